/*
 * Base for chart annotations. It stores an anchor point, offset, size, position and attachment
 * mode, and turns them into a pixel rectangle on the chart. setPoint keeps the caller's point and
 * derives a working point from it: under Absolute attachment the working point is scaled by
 * FlexChart.DENSITY, and otherwise it is the same object. getPlottedRect resolves the working
 * point through getAbsolutePoint, adds the density-scaled offset, and places a width-by-height box
 * around the result according to position. Subclasses build their drawable output in
 * getPlotElement.
 */
package com.norronex.xuni.flexchart;

import android.graphics.PointF;
import android.graphics.RectF;

public abstract class ChartAnnotation {
    public FlexChart flexChart;

    /**
     * Defaults to Absolute, so a new annotation's point is treated as a density-scaled offset from
     * the plot's top-left corner.
     */
    protected ChartAnnotationAttachment attachment = ChartAnnotationAttachment.Absolute;
    protected boolean isVisible = true;
    //offset的是dp为单位  ,之前传进来的是dp的，需要转成px
    protected PointF offset = new PointF();
    //point 是px 单位     ,之间传进来的有的是dp，需要转成px
    protected PointF point = new PointF();
    /**
     * Holds the point exactly as passed to setPoint and returned by getPoint; the field point is
     * always derived from it.
     */
    private PointF pointInDP = new PointF();

    protected int pointIndex = 0;
    protected int seriesIndex = 0;
    protected String tooltipText;

    protected ChartAnnotationPosition position = ChartAnnotationPosition.Center;

    protected float width;

    protected float height;

    public ChartAnnotationAttachment getAttachment() {return this.attachment;}

    public void setAttachment(ChartAnnotationAttachment value) {
        // Re-running setPoint recomputes point under the new mode; for example, switching from
        // Absolute to Relative drops the density scaling.
        this.attachment = value;
        this.setPoint(pointInDP);
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    /**
     * 返回相对于默认位置的偏移， 比如坐标
     **/
    public PointF getOffset() {
        return offset;
    }

    /**
     * 设置偏移
     **/
    public void setOffset(PointF value) {
        offset = value;
    }

    public PointF getPoint() {
        return pointInDP;
    }

    public void setPoint(PointF value) {
        pointInDP = value;
        if (this.attachment == ChartAnnotationAttachment.Absolute) {
            // For example, (10, 20) at a DENSITY of 2 becomes (20, 40) px.
            point = new PointF(pointInDP.x*FlexChart.DENSITY, pointInDP.y*FlexChart.DENSITY);
        } else {
            // For the other modes, point and pointInDP are the same PointF, so later changes to
            // the object passed in show up in both.
            point = pointInDP;
        }
    }
    /**
     * 指定图形所关联的数据点在源数据中的索引位置
     **/
    public int getPointIndex() { return pointIndex;}

    public void setPointIndex(int pointIndex) {this.pointIndex = pointIndex;}

    /**
     * 指定图形所关联的系列在源数据中的索引位置
     **/
    public int getSeriesIndex() { return seriesIndex;}

    public void setSeriesIndex(int seriesIndex) {this.seriesIndex = seriesIndex;}

    /**
     * 指定鼠标接近图形时显示的工具提示文本
     **/
    public String getTooltipText() { return tooltipText;}
    public void setTooltipText(String tooltipText) { this.tooltipText= tooltipText;}

    /**
     * 指定图形在要追加标注的点的位置
     **/
    public ChartAnnotationPosition getPosition() { return position;}
    public void setPosition(ChartAnnotationPosition position) { this.position = position;}

    public float getWidth() { return width; }
    public void setWidth(float width) {this.width = width; }
    public float getHeight() { return height; }
    public void setHeight(float height) { this.height = height; }

    protected PointF getAbsolutePoint(PointF p, FlexChart flexChart) {
        // Absolute mode uses p as a pixel offset from the inner plot's top-left corner.
        if (ChartAnnotationAttachment.Absolute == attachment) {
            RectF plotRect = flexChart.getInnerPlotRect();
            return new PointF(plotRect.left + p.x , plotRect.top+ p.y );
        }
        // Relative mode uses p as fractions of the plot: (0.5, 0.25) in a 200×100 plot at left 40,
        // top 10 gives (140, 35).
        if (ChartAnnotationAttachment.Relative == attachment) {
            RectF plotRect = flexChart.getInnerPlotRect();
            return new PointF(plotRect.left + plotRect.width() * p.x ,
                plotRect.top + plotRect.height() * p.y);
        }
        // DataIndex ignores p and takes the plotted x and y of the chosen data point. If there is
        // no such point it returns null, and callers then produce null or an empty rectangle.
        if (ChartAnnotationAttachment.DataIndex == attachment) {
            ChartDataPoint dp = flexChart.getDataPoint(seriesIndex, pointIndex);
            if (null == dp) {
                return null;
            }
            return new PointF(
                dp.x.floatValue(),
                dp.y.floatValue());
        }
        // Any other mode treats p as data values and maps each one through its axis's convert.
        float x = p.x;
        float y = p.y;
        return new PointF(
            flexChart.getAxisX().convert(x).floatValue(),
            flexChart.getAxisY().convert(y).floatValue());
    }

    protected PointF getAbsoluteEndPoint(
        PointF startPoint, PointF endPoint, FlexChart flexChart) {
        // A null start returns null, so the end point is not resolved.
        if (startPoint == null) { return null; }
        // In DataIndex mode, endPoint is an offset from the resolved start: start (50, 60) and end
        // (10, -5) give (60, 55).
        if (ChartAnnotationAttachment.DataIndex == this.attachment) {
            //当为数据索引的模式的时候，认为定位是start point ,end point是相对偏移
            return new PointF(startPoint.x + endPoint.x, startPoint.y + endPoint.y);
        }
        return this.getAbsolutePoint(endPoint, flexChart);
    }

    protected PointF getAbsolutePointWithOffsets(PointF start, FlexChart flexChart) {
        // Resolves this.point, not the argument, then adds the offset scaled by DENSITY: an offset
        // of (3, -2) at a DENSITY of 2 adds (6, -4).
        PointF p = this.getAbsolutePoint(this.point, flexChart);
        return p != null? new PointF(p.x + offset.x * FlexChart.DENSITY,p.y + offset.y * FlexChart.DENSITY):null;
    }

    protected abstract ChartAnnotationPlottedElement getPlotElement(FlexChart flexChart);

    protected RectF getPlottedRect(FlexChart flexChart) {
        // Width and height are stored in dp and scaled here; the overload below expects pixel
        // values.
        return this.getPlottedRect(flexChart, width* FlexChart.DENSITY, height * FlexChart.DENSITY);
    }

    protected RectF getPlottedRect(FlexChart flexChart, float width, float height) {
        final PointF plotted = this.getAbsolutePointWithOffsets(this.point, flexChart);
        // An unresolved point gives an empty RectF rather than null.
        if (plotted == null) return new RectF();
        // Left ends the box at the point and Right starts it there, both centred vertically. Top
        // places it above the point and Bottom below, both centred horizontally. Center and any
        // other value centre it on the point. For example, point (100, 50) with width 40, height
        // 20 and Top gives (80, 30, 120, 50).
        switch (this.position) {
            case Left:{
                return new RectF(
                    plotted.x - width ,
                    plotted.y - height / 2,
                    plotted.x ,
                    plotted.y + height/2 );
            }
            case Right:
            {
                return new RectF(
                    plotted.x,
                    plotted.y- height / 2,
                    plotted.x + width,
                    plotted.y+ height/ 2 );
            }
            case Top:
            {
                return new RectF(
                    plotted.x - width/2 ,
                    plotted.y - height,
                    plotted.x + width/2 ,
                    plotted.y);
            }
            case Bottom:
            {
                return new RectF(
                    plotted.x - width/2 ,
                    plotted.y ,
                    plotted.x + width/2 ,
                    plotted.y + height);
            }
            case Center:
            {
                return new RectF(
                    plotted.x - width/2 ,
                    plotted.y - height/2,
                    plotted.x + width/2,
                    plotted.y + height/2);
            }
            default:return new RectF(
                plotted.x - width/2 ,
                plotted.y - height/2,
                plotted.x + width/2,
                plotted.y + height/2);
        }
    }
}
