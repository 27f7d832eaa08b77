package com.norronex.xuni.flexchart;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * FlexChart rectangle annotation class.
 *
 * The rectangle is drawn in the plotted rectangle of the annotation, using the
 * border color, color, border width, text color, font and text of the annotation.
 */
public class ChartRectangleAnnotation extends ChartShapeAnnotation {

    protected ChartAnnotationPlottedElement getPlotElement(FlexChart chart) {
        RectF rect = this.getPlottedRect(chart);

        // Region takes integer bounds, so the plotted rectangle is rounded to whole pixels.
        Region r = new Region(Math.round(rect.left), Math.round(rect.top),
                Math.round(rect.right), Math.round(rect.bottom));

        Path path = new Path();

        path.moveTo(rect.left , rect.top );
        path.lineTo(rect.right, rect.top );
        path.lineTo(rect.right , rect.bottom);
        path.lineTo(rect.left , rect.bottom);
        // Closing the path joins the left edge so the border is drawn on all four sides.
        path.close();

        // The text is centered in the rectangle.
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
                new PointF(rect.centerX(), rect.centerY()));
    }
}
