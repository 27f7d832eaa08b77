/*
 * Builds the path and hit region of a polygon annotation from its list of vertex offsets. Each
 * vertex is resolved through getAbsoluteEndPoint relative to the annotation's anchor point. The
 * returned element also carries a label position at the average of the vertices.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.List;

public class ChartPolygonAnnotation extends ChartShapeAnnotation {

    private List<PointF> points = new ArrayList<PointF>();

    /**
     * Gets or sets an array with coordinates of the polygon annotation items
     * points, as PointF objects.
     */
    public List<PointF> getPoints() {
        return points;
    }

    public void setPoints(List<PointF> value) {
        points = value;
    }

    protected ChartAnnotationPlottedElement getPlotElement(FlexChart chart) {
        int pointCount = points.size();

        List<PointF> points;

        // For these attachments the offsets are scaled by FlexChart.DENSITY into a new list, so
        // the stored points stay unscaled.
        if(attachment == ChartAnnotationAttachment.Absolute || attachment==ChartAnnotationAttachment.DataIndex){
            points =
                    new ArrayList<PointF>(pointCount);
            for(PointF p : this.points){
                points.add(new PointF(p.x * FlexChart.DENSITY,
                        p.y * FlexChart.DENSITY));
            }
        }
        else{
            points = this.points;
        }

        Path path = new Path();

        PointF pt = this.getAbsolutePointWithOffsets(this.point, chart);

        // If the anchor cannot be resolved, no element is plotted for this annotation.
        if(pt == null) {
            return null;
        }

        // The list must hold at least one point, since vertex 0 starts the path.
        PointF ePt = this.getAbsoluteEndPoint(pt, points.get(0), chart);

        
        path.moveTo(ePt.x,ePt.y);

        float sumx = 0;
        float sumy = 0;

        // The index wraps with i % pointCount, so the last step returns to vertex 0 and closes the
        // outline; with 3 points it visits 1, 2, 0, and each vertex is summed exactly once.
        for (int i = 1; i<=pointCount; i++)
        {
            ePt = this.getAbsoluteEndPoint(pt, points.get(i % pointCount), chart);
            sumx += ePt.x;
            sumy += ePt.y;

            path.lineTo(ePt.x, ePt.y);
        }

        // compute region
        Region r = new Region();
        RectF rectF = new RectF();

        path.computeBounds(rectF, true);

        // The clip region is the path's bounds with each edge truncated to an int, so the region
        // follows the polygon's shape.
        r.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

        return new ChartAnnotationPlottedElement(
                this,
                r,
                path,
                this.borderColor,
                this.color,
                this.borderWidth,
                this.textColor,
                this.fontSize,
                this.fontFamily,
                this.text,
                new PointF(sumx/pointCount, sumy/pointCount));

    }
}
