package com.norronex.xuni.flexchart;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import com.norronex.xuni.core.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * FlexChart  LineMarker.
 *
 * Draws horizontal and/or vertical lines at a position on the chart and shows
 * a {@link ChartMarkerView} content next to them. The data points close to the
 * marker position are available through {@link #getDataPoints()}, and
 * {@link #getPositionChanged()} is raised when the marker position changes.
 */
public class ChartLineMarker {
    private FlexChart chart = null;

    /**
     * Gets or sets a value indicating which lines should be drawn for the marker.
     */
    private ChartMarkerLines lines = ChartMarkerLines.VERTICAL;

    /**
     * Gets or sets a value indicating if and how the user can change
     * the position of the marker.
     */
    private ChartMarkerInteraction interaction = ChartMarkerInteraction.Move;

    /**
     * Gets or sets the alignment of the content with respect to
     * the marker's position.
     */
    private ChartMarkerAlignment alignment = ChartMarkerAlignment.BottomRight;

    /**
     * Gets or sets a value indicating whether the marker is visible.
     */
    private boolean isVisible = false;

    /**
     * Gets or sets marker position indicator as a fraction of the
     * horizontal plot area size.
     * A value of 0 is the left edge of the plot area,
     * and a value of 1 is the right edge.
     */
    private double horizontalPosition = Double.NaN;

    /**
     * Gets or sets marker position indicator as a fraction of the
     * vertical plot area size. A value of 0 is the top edge of the plot area,
     * and a value of 1 is the bottom edge.
     */
    private double verticalPosition = Double.NaN;

    /**
     * Gets or sets marker horizontal line color.
     */
    private int horizontalLineColor = Color.rgb(127, 127, 127);

    /**
     * Gets or sets marker horizontal line width.
     */
    private float horizontalLineWidth = 3;

    /**
     * Gets or sets marker vertical line color.
     */
    private int verticalLineColor = Color.rgb(127, 127, 127);

    /**
     * Gets or sets marker vertical line width.
     */
    private float verticalLineWidth = 3;

    /**
     * point list
     */
    private List<ChartDataPoint> points = new ArrayList<ChartDataPoint>();

    /**
     * Only a non-negative index makes show snap the marker to that series' point. A negative value
     * turns snapping off.
     */
    private int seriesIndex = 0;

    /**
     * Marker x location.
     */
    public double x = -1;

    /**
     * Marker y location.
     */
    public double y = -1;

    /**
     * Gets or sets the content of the marker.
     */
    private ChartMarkerView content = null;

    /**
     * Gets or sets a value indicating if there is a contentInShow.
     */
    private boolean isContentInShow = false;

    private boolean dragContent;

    /**
     * This constructor initializes class.
     *
     * @param chart The FlexChart where the marker is to be displayed.
     */
    public ChartLineMarker(FlexChart chart) {
        this.chart = chart;
    }

    private Event positionChanged = new Event();

    public void onPositionChanged(ChartMarkerPositionChangedEventArgs e) {
        positionChanged.raise(this, e);
    }

    /**
     * Occurs when the marker position change.
     */
    public Event getPositionChanged(){
        return this.positionChanged;
    }

    /**
     * Gets or sets a value indicating which lines should be drawn for the marker.
     */
    public ChartMarkerLines getLines() {
        return this.lines;
    }

    public void setLines(ChartMarkerLines value) {
        this.lines = value;
    }

    /**
     * Gets or sets a value indicating if and how the user can change the
     * position of the marker.
     */
    public ChartMarkerInteraction getInteraction() {
        return this.interaction;
    }

    public void setInteraction(ChartMarkerInteraction value) {
        this.interaction = value;
    }

    /**
     * Gets or sets the alignment of the content with respect to the marker's
     * position.
     */
    public ChartMarkerAlignment getAlignment() {
        return this.alignment;
    }

    public void setAlignment(ChartMarkerAlignment value) {
        this.alignment = value;

        // Shows again at the stored position so the content is placed for the new alignment.
        this.show(false);

        this.chart.invalidate();
    }

    /**
     * Gets or sets a value indicating whether the marker is visible.
     */
    public boolean isVisible() {
        return this.isVisible;
    }

    /**
     * Hiding dereferences content, so content is expected to be set before the marker is hidden.
     */
    public void setVisible(boolean value) {
        if (this.isVisible != value) {
            this.isVisible = value;
            if (!value) {
                this.content.hide();
            }

            this.chart.refreshChart();
        }
    }

    /**
     * Gets or sets marker position indicator as a fraction of the horizontal
     * plot area size. A value of 0 is the left edge of the plot area, and a
     * value of 1 is the right edge.
     */
    public double getHorizontalPosition() {
        return this.horizontalPosition;
    }

    public void setHorizontalPosition(double value) {
        if (this.horizontalPosition != value) {
            // Values outside 0..1 are silently ignored. NaN passes both checks and switches back
            // to absolute x coordinates.
            if (value < 0 || value > 1) {
                return;
            }
            this.horizontalPosition = value;

            this.show(false);

            this.chart.invalidate();
        }
    }

    /**
     * Gets or sets marker position indicator as a fraction of the vertical plot
     * area size. A value of 0 is the top edge of the plot area, and a value of
     * 1 is the bottom edge.
     */
    public double getVerticalPosition() {
        return this.verticalPosition;
    }

    public void setVerticalPosition(double value) {
        if (value != this.verticalPosition) {
            // Same rule as the horizontal position: out-of-range values are ignored, and NaN
            // restores absolute y.
            if (value < 0 || value > 1) {
                return;
            }
            this.verticalPosition = value;

            this.show(false);

            this.chart.invalidate();
        }
    }

    /**
     * Gets or sets the content of the marker.
     */
    public ChartMarkerView getContent() {
        return this.content;
    }

    public void setContent(ChartMarkerView value) {
        this.content = value;
    }


    /**
     * Gets or sets marker horizontal line color.
     */
    public int getHorizontalLineColor() {
        return this.horizontalLineColor;
    }

    public void setHorizontalLineColor(int value) {
        this.horizontalLineColor = value;
    }

    /**
     * Gets or sets marker horizontal line width.
     */
    public float getHorizontalLineWidth() {
        return this.horizontalLineWidth;
    }

    public void setHorizontalLineWidth(float value) {
        this.horizontalLineWidth = value;
    }

    /**
     * Gets or sets marker vertical line color.
     */
    public int getVerticalLineColor() {
        return this.verticalLineColor;
    }

    public void setVerticalLineColor(int value) {
        this.verticalLineColor = value;
    }

    /**
     * Gets or sets marker vertical line width.
     */
    public float getVerticalLineWidth() {
        return this.verticalLineWidth;
    }

    public void setVerticalLineWidth(float value) {
        this.verticalLineWidth = value;
    }

    /**
     * Gets data points close to marker location.
     */
    public List<ChartDataPoint> getDataPoints() {
        return Collections.unmodifiableList(this.points);
    }

    protected void setPoints(List<ChartDataPoint> values) {
        this.points = values != null ? (List<ChartDataPoint>) values : new ArrayList<ChartDataPoint>();
    }

    /**
     * Gets or sets the index of the series with which the marker should interact.
     */
    public int getSeriesIndex() {
        return this.seriesIndex;
    }

    public void setSeriesIndex(int value) {
        if (this.seriesIndex != value) {
            this.seriesIndex = value;

            this.show(false);

            this.chart.invalidate();
        }
    }

    /**
     * Gets marker x location.
     */
    public double getX() {
        // if chart is inverted, we return Y
        if (chart.isInverted()) {
            // x is stored in pixels. When the chart is inverted, the horizontal pixel maps to the
            // Y axis, so that axis converts it back.
            return this.chart.getAxisY().convertBack(x);
        }
        return this.chart.getAxisX().convertBack(x);
    }

    /**
     * Gets marker y location.
     */
    public double getY() {
        // if chart is inverted, we return X
        if (chart.isInverted()) {
            return this.chart.getAxisX().convertBack(y);
        }
        return this.chart.getAxisY().convertBack(y);
    }

    public boolean getDragContent() {
        return dragContent;
    }

    public void setDragContent(boolean value) {
        dragContent = value;
    }

    /**
     * Shows the marker and its content at the specified relative
     * coordinates in respect to the chart.

     * @param x X-coordinate relative to the chart.
     * @param y Y-coordinate relative to the chart.
     * @param onlyIfHidden if true, the marker is only shown when its content is currently hidden.
     */
    protected void show(double x, double y, boolean onlyIfHidden) {

        // Does nothing while the marker is invisible.
        if (!this.isVisible) {
            return;
        }

        // A rendering that implements IXamarinOverrideMarkerRendering shows the content itself, so
        // the view's own show, measure and placement path is skipped.
        boolean supportMarkerOverride = this.content != null &&
                this.content.getRendering() instanceof IXamarinOverrideMarkerRendering;

        // With onlyIfHidden, returns early when there is no content, the content is already
        // visible, or override rendering is in use.
        if (onlyIfHidden && (this.content == null || this.content.getVisibility() ==
                View.VISIBLE || supportMarkerOverride)) {
            return;
        }

        // use relative coordinates if present
        if (!Double.isNaN(this.horizontalPosition)) {
            if (this.chart.getPlotRect() != null) {
                this.x = this.chart.getPlotRect().left +
                        this.chart.getPlotRect().width()*this.horizontalPosition;
            }
            // If the plot rectangle is not ready yet, the last stored x is used.
            x = this.x; // up-date x-coordinate
        }
        if (!Double.isNaN(this.verticalPosition)) {
            if (this.chart.getPlotRect() != null) {
                this.y = this.chart.getPlotRect().top +
                        this.chart.getPlotRect().height()*this.verticalPosition;
            }
            y = this.y; // up-date y-coordinate
        }

        // Only both coordinates negative means no position. One negative coordinate still looks up
        // points.
        if (x < 0 && y < 0) {
            return;
        }

        this.setPoints(this.chart.getDataPointsAt(x, y));

        // With no nearby points, the stored position and content state are left as they were.
        if (this.points == null || this.points.size() == 0) {
            return;
        }

        if(!supportMarkerOverride && this.content != null){
            this.content.show();
            this.setContentInShow(true);
        }

        // Stored before snapping, so a matching series point below can overwrite it.
        this.x = x;
        this.y = y;

        // we first check series index
        if (this.seriesIndex >= 0) {
            // Snaps to the first nearby point of the selected series only.
            for (ChartDataPoint p : this.points) {
                // only the coordinates without a relative position are snapped to the point
                if (p.seriesIndex == this.seriesIndex) {
                    if(Double.isNaN(horizontalPosition))
                        this.x = p.x.doubleValue();
                    if(Double.isNaN(verticalPosition))
                        this.y = p.y.doubleValue();
                    break;
                }
            }
        }

        // A width of 0 means the content was never measured. It is measured with unspecified specs
        // (0, 0) so that the placement has a real size.
        int oldWidth = this.content != null ? this.content.width : -1;

        if(!supportMarkerOverride && this.content != null) {
            this.content.getRendering().renderMarker();

            if (oldWidth == 0) {
                this.content.measure(0, 0);
            }

            this.content.invalidate();

            this.content.requestLayout();

            // 根据content宽高自动计算位置
            this.calculateContentPosition(this.content.width,
                    this.content.height);

            chart.plotAreaView.postInvalidate();

        } else if(this.content != null){
            chart.plotAreaView.postInvalidate();

            ((IXamarinOverrideMarkerRendering)this.content.getRendering()).show(this.chart);

            this.setContentInShow(true);
        }

        ChartMarkerPositionChangedEventArgs eventArgs = new ChartMarkerPositionChangedEventArgs(this.points);
        // Raised after x, y and points are updated, on both rendering paths.
        this.onPositionChanged(eventArgs);

        /* 宽度改变了(oldWidth = 0的情况)，需要再show一遍，重新计算content位置 */
        if (this.content != null && oldWidth == 0) {
            this.show(x, y, onlyIfHidden);
        }
    }

    /**
     * Places the content beside the marker lines. It is shifted by half of each drawn line's
     * width, clamped to the inner plot rectangle, and flipped to the other side when it would
     * overflow. Expects content to be set.
     */
    public Point calculateContentPosition(int contentWidth, int contentHeight) {
        Point pt = new Point();

        float offsetY = (this.chart.marker.lines == ChartMarkerLines.BOTH || this.chart.marker.lines == ChartMarkerLines.HORIZONTAL) ?
                this.chart.renderEngine.getDimensionSize(this.chart.marker.horizontalLineWidth / 2) : .0f;
        float offsetX = (this.chart.marker.lines == ChartMarkerLines.BOTH || this.chart.marker.lines == ChartMarkerLines.VERTICAL) ?
                this.chart.renderEngine.getDimensionSize(this.chart.marker.verticalLineWidth / 2) : .0f;

        float adjustContentHeight = contentHeight + offsetY;
        float adjustContentWidth = contentWidth + offsetX;

        RectF bouds = this.chart.getInnerPlotRect();
        float t = bouds.top;
        float b = bouds.bottom;
        float l = bouds.left;
        float r = bouds.right;

        float x = (float) this.x;
        float y = (float) this.y;

        x = Math.min(r, Math.max(l, x));
        y = Math.min(b, Math.max(t, y));

        // 调整位置，防止溢出
        if (this.alignment == ChartMarkerAlignment.TopLeft || this.alignment == ChartMarkerAlignment.BottomLeft) {
            // Left alignment: the content goes left of x only if it fits. For example, with l = 0,
            // x = 30 and an adjusted width of 62, it goes to the right, at x = 30 + offsetX.
            if (!(x >= l + adjustContentWidth)) {
                x = x +  offsetX;
            } else {
                x = x - adjustContentWidth;
            }
        } else {
            // Right alignment: with r = 300, x = 280 and an adjusted width of 62, 280 > 238, so
            // the content flips to the left at x = 218.
            if (!(x <= r - adjustContentWidth)) {
                 x = x - adjustContentWidth;
            } else {
                 x = x + offsetX;
            }
        }

        if (this.alignment == ChartMarkerAlignment.BottomLeft || this.alignment == ChartMarkerAlignment.BottomRight) {
            // Bottom alignment puts the content below the marker unless it would pass the bottom
            // edge. In that case it moves above.
            if (y >= b - adjustContentHeight) {
                 y = y - adjustContentHeight;
            } else {
                 y = y + offsetY;
            }
        } else {
            // Top alignment puts the content above the marker unless it would pass the top edge.
            // In that case it moves below.
            if (y <= t + adjustContentHeight) {
                 y = y + offsetY;
            } else {
                 y = y - adjustContentHeight;
            }

        }

        pt.x = (int)x;
        pt.y = (int)y;

        // ChartMarkerView.onMeasure reads these values and applies the position as a translation.
        this.content.x = pt.x;
        this.content.y = pt.y;
        this.content.width = contentWidth;
        this.content.height = contentHeight;
        this.content.requestLayout();

        return pt;
    }

    public void show(double x, double y) {
        show(x, y, false);
    }

    public void show(boolean onlyIfHidden) {
        // Re-shows at the last stored pixel position.
        show(x, y, onlyIfHidden);
    }

    public boolean isContentInShow() {
        return isContentInShow;
    }

    public void setContentInShow(boolean contentInShow) {
        isContentInShow = contentInShow;
    }
}
