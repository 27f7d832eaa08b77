/*
 * Turns pinch and drag gestures into axis zoom and scroll. onTouch reloads the plot rectangle and
 * gives each event to a scale detector, then to a gesture detector unless a pinch is in progress;
 * a release that neither consumes ends scaling and redraws. The scale listener hides the tooltip,
 * records the pinch focus and scales the Y and X axes according to the zoom mode and axis origins.
 * The gesture listener pans every axis of a direction whose main axis is zoomed in. Both listeners
 * read plotRect set by onTouch and share the chart's currentlyScalingOrPanning flag.
 */
package com.norronex.xuni.flexchart.listeners.impl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.core.view.GestureDetectorCompat;

import com.norronex.xuni.chartcore.ChartTooltip;
import com.norronex.xuni.chartcore.IXamarinOverrideTooltip;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.flexchart.ChartAxis;
import com.norronex.xuni.flexchart.ChartAxisType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.ZoomMode;
import com.norronex.xuni.flexchart.listeners.BaseOnFlexChartTouchListener;

public class ZoomTouchListener extends BaseOnFlexChartTouchListener {
    private GestureDetectorCompat simpleGestureHandler;
    private ScaleGestureDetector scaleGestureDetectorHandler;

    /**
     * Set in onTouch before either detector runs; the onScale and onScroll bounds checks depend on
     * it.
     */
    private RectF plotRect;

    /**
     * Holds the last factor from ScaleGestureDetector.getScaleFactor, which is relative to the
     * last handled scale event, not a total zoom level.
     */
    private float scale = 1.0f;
    /**
     * Pinch focus captured at scale begin and used as the pivot for every axis scale in that
     * pinch.
     */
    private PointF scaleCenter = new PointF();

    public ZoomTouchListener(FlexChart flexChart) {
        super(flexChart);
        simpleGestureHandler = new GestureDetectorCompat(flexChart.getContext(), new MySimpleGestureListener());
        scaleGestureDetectorHandler = new ScaleGestureDetector(flexChart.getContext(), new ScaleListener());
    }

    /**
     * The scale goes back to 1 and the scale center to 0, 0.
     */
    public void resetScalePan() {
        // Only this listener's state is reset; axis scales and scroll positions are left as they
        // are.
        scale = 1;

        scaleCenter.x = 0.0f;
        scaleCenter.y = 0.0f;
    }

    @Override
    public void onTouch(MotionEvent event, FlexChartHitTestInfo info) {
        // The plot rect is read on every touch, so the gesture checks follow the current layout.
        plotRect = flexChart.getInnerPlotRect();

        scaleGestureDetectorHandler.onTouchEvent(event);

        // Because of the short circuit, the gesture detector sees no events while a pinch is in
        // progress, so panning cannot start mid-pinch.
        if (!scaleGestureDetectorHandler.isInProgress() && !simpleGestureHandler.onTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Ending here after an unconsumed release, together with onScaleEnd, lets the
                // chart draw its settled state once the gesture finishes.
                flexChart.currentlyScalingOrPanning = false;

                flexChart.refreshChart();
            }
        }
    }

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Starts at zero so the first scale event passes the throttle.
         */
        private long lastScaleTime = 0;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Stays set for the whole pinch until onScaleEnd clears it.
            flexChart.currentlyScalingOrPanning = true;

            ChartTooltip tooltip = flexChart.getTooltip_2();

            if (tooltip != null && tooltip.isVisible() && tooltip.content != null) {
                if (!(tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip)) {
                    tooltip.content.hide(flexChart);
                } else {
                    ((IXamarinOverrideTooltip) tooltip.content.getXuniTooltipRenderingImpl()).hide(flexChart);
                }
            }

            // Captured only once, so the pivot stays fixed even if the fingers drift during the
            // pinch.
            scaleCenter.x = detector.getFocusX();
            scaleCenter.y = detector.getFocusY();

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            flexChart.currentlyScalingOrPanning = false;

            flexChart.refreshChart();
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Only pinches focused inside the plot rectangle, edges included, change the axes.
            if (detector.getFocusX() >= plotRect.left && detector.getFocusX() <= plotRect.right && detector.getFocusY() >= plotRect.top && detector.getFocusY() <= plotRect.bottom) {
                // Throttle scale updates
                if (lastScaleTime == 0 || System.currentTimeMillis() > lastScaleTime + 100) {
                    lastScaleTime = System.currentTimeMillis();
                    // Spreading the fingers from 100 to 110 px apart since the last handled event
                    // gives a factor of 1.1.
                    scale = detector.getScaleFactor();

                    ZoomMode zoomMode = flexChart.getZoomMode();
                    ObservableList<ChartAxis> axes = flexChart.getAxes();

                    // Any axis with an origin marks its direction; every axis that is not of type
                    // X counts as Y.
                    boolean hasXOrigin = false;
                    boolean hasYOrigin = false;
                    for(ChartAxis axis : axes) {
                        if(axis.hasOrigin()) {
                            if(axis.getAxisType() == ChartAxisType.X) {
                                hasXOrigin = true;
                            }
                            else {
                                hasYOrigin = true;
                            }
                        }
                    }

                    boolean needToRefresh = false;

                    // An axis is not scaled when the other axis has an origin set
                    if ((ZoomMode.Y == zoomMode || ZoomMode.XY == zoomMode) && !hasXOrigin) {
                        for (ChartAxis axis : axes) {
                            if (axis.getAxisType().equals(ChartAxisType.Y)) {
                                // Every Y axis gets the same factor and the same pivot y.
                                axis.setScale(scale, scaleCenter.y, false);
                            }
                        }
                        needToRefresh = true;
                    }

                    if ((ZoomMode.X == zoomMode || ZoomMode.XY == zoomMode) && !hasYOrigin) {
                        for (ChartAxis axis : axes) {
                            if (axis.getAxisType().equals(ChartAxisType.X)) {
                                axis.setScale(scale, scaleCenter.x, false);
                            }
                        }
                        needToRefresh = true;
                    }

                    // One redraw covers both directions.
                    if (needToRefresh) {
                        flexChart.refreshChart();
                    }

                    // Throttled or out-of-plot events return false, so ScaleGestureDetector keeps
                    // accumulating the factor until the next handled event and no pinch movement
                    // is lost.
                    return true;
                }
            }

            return false;
        }
    }

    class MySimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Starts at zero so the first scroll passes the throttle.
         */
        private long lastScrollTime = 0;

        /**
         * Finger position at the last applied pan step, reset on every down.
         */
        float lastPositionX = 0.0f;
        float lastPositionY = 0.0f;

        ChartAxis axisX;
        ChartAxis axisY;

        @Override
        public boolean onDown(MotionEvent e) {
            // Axes are read at each down, so a drag uses the axes current when it started.
            axisX = flexChart.getAxisX();
            axisY = flexChart.getAxisY();

            lastPositionX = e.getX();
            lastPositionY = e.getY();

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Throttle scroll updates
            if (lastScrollTime == 0 || System.currentTimeMillis() > lastScrollTime + 50) {
                // The tooltip is hidden only when no pinch or pan step is flagged.
                if (!flexChart.currentlyScalingOrPanning) {
                    ChartTooltip tooltip = flexChart.getTooltip_2();

                    if (tooltip != null && tooltip.isVisible() && tooltip.content != null) {
                        if (!(tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip)) {
                            tooltip.content.hide(flexChart);
                        } else {
                            ((IXamarinOverrideTooltip) tooltip.content.getXuniTooltipRenderingImpl()).hide(flexChart);
                        }
                    }
                }

                lastScrollTime = System.currentTimeMillis();

                // A drag pans only if its first touch (e1) began inside the plot rectangle.
                if (e1.getX() >= plotRect.left && e1.getX() <= plotRect.right && e1.getY() >= plotRect.top && e1.getY() <= plotRect.bottom) {
                    flexChart.currentlyScalingOrPanning = true;

                    boolean needToRefresh = false;

                    float scaleX = axisX.getScale();
                    float scaleY = axisY.getScale();

                    // Panning is only possible on a zoomed-in axis
                    if (scaleX < 1) {
                        for (ChartAxis axis : flexChart.getAxes()) {
                            if (axis.getAxisType().equals(ChartAxisType.X)) {
                                // X uses last minus current and Y uses current minus last.
                                // Dragging left from 200 to 170 gives +30 on X, and dragging down
                                // 30 px gives +30 on Y.
                                axis.setScrollPosition(lastPositionX - e2.getX(), false);

                                needToRefresh = true;
                            }
                        }

                        // Updated only when X pans, so an unzoomed X keeps the position recorded
                        // at down.
                        lastPositionX = e2.getX();
                    }

                    if (scaleY < 1) {
                        for (ChartAxis axis : flexChart.getAxes()) {
                            if (axis.getAxisType().equals(ChartAxisType.Y)) {
                                axis.setScrollPosition(e2.getY() - lastPositionY, false);

                                needToRefresh = true;
                            }
                        }

                        lastPositionY = e2.getY();
                    }

                    if(needToRefresh) {
                        flexChart.refreshChart();
                    }

                    // Cleared after each handled step, so the flag is set only while that step
                    // runs.
                    flexChart.currentlyScalingOrPanning = false;

                    return true;
                }
            }

            // Returned for throttled moves and drags that started outside the plot.
            return false;
        }
    }
}
