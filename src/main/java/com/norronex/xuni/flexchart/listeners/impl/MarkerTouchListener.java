/*
 * Moves the chart's line marker in response to touches. onTouch drops events that have no hit
 * result, arrive with no visible marker or come during an animation. It clamps the hit point into
 * the inner plot rectangle, stores it in info and hands the event to a gesture detector. The
 * detector's onDown and onScroll callbacks read info for the position. In Move mode the marker
 * follows the finger; in Drag mode only a touch near a marker line or its content moves it, and
 * flags lock the drag to its axes until the finger lifts.
 */
package com.norronex.xuni.flexchart.listeners.impl;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import com.norronex.xuni.flexchart.ChartLineMarker;
import com.norronex.xuni.flexchart.ChartMarkerInteraction;
import com.norronex.xuni.flexchart.ChartMarkerLines;
import com.norronex.xuni.flexchart.ChartMarkerView;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.IChartMarkerRendering;
import com.norronex.xuni.flexchart.IXamarinOverrideMarkerRendering;
import com.norronex.xuni.flexchart.ProcessingAnimationType;
import com.norronex.xuni.flexchart.listeners.BaseOnFlexChartTouchListener;

/**
 * Class MarkerTouchListener
 *
 * Represent a listener for the touch to marker.
 */
public class MarkerTouchListener extends BaseOnFlexChartTouchListener {

    /**
     * Last finger position used for content dragging. Each scroll moves the marker by the change
     * from here and then updates it.
     */
    private float touchedX = Float.NaN;
    private float touchedY = Float.NaN;
    private FlexChartHitTestInfo lastInfo = null;
    /**
     * Half-width of the band around a marker line or the content box in which a touch grabs it, in
     * the same units as the touch points.
     */
    static final double CAN_DRAG_SHADOW_DISTANCE = 50;
    private FlexChartHitTestInfo info;
    private GestureDetectorCompat simpleGestureHandler;
    private ChartLineMarker marker;
    /**
     * Axis locks set once a drag grabs a line and cleared on ACTION_UP, so the drag keeps moving
     * even if the finger leaves the grab band.
     */
    private boolean isDraggingVerticalLine = false;
    private boolean isDraggingHorizontalLine = false;

    /**
     * Constructor of MarkerTouchListener.
     *
     * Also initialize the simple gesture handler.
     * @param flexChart
     */
    public MarkerTouchListener(FlexChart flexChart) {
        super(flexChart);
        // The listener is an inner class, so its callbacks read and write this object's fields.
        simpleGestureHandler = new GestureDetectorCompat(flexChart.getContext(), new MySimpleGestureListener());
    }

    /**
     * This method handles touch of the associated view.
     *
     * @param ev
     * @param hti
     */
    @Override
    public void onTouch(MotionEvent ev, FlexChartHitTestInfo hti) {
        if (hti == null) {
            return;
        }
        if (flexChart.getMarker() == null || !flexChart.getMarker().isVisible()) {
            return;
        }

        RectF innerPlot = flexChart.getInnerPlotRect();
        // Clamping keeps the marker inside the plot. It changes hti.point itself, so the caller
        // sees the clamped point too.
        hti.point.x = Math.max(innerPlot.left, Math.min(hti.point.x, innerPlot.right));
        hti.point.y = Math.max(innerPlot.top, Math.min(hti.point.y, innerPlot.bottom));

        if (this.lastInfo == null) {
            this.lastInfo = hti;
        }

        // While an animation runs, the event is dropped before it reaches the detector.
        if (flexChart.currentlyProcessingAnimationType != ProcessingAnimationType.NONE) {
            return;
        }

        // Must be set before onTouchEvent, because the detector calls onDown and onScroll
        // synchronously from it and they read info.
        this.info = hti;

        if (MotionEvent.ACTION_UP == ev.getAction()) {
            // The flags are cleared before the detector sees the lift.
            this.isDraggingVerticalLine = false;
            this.isDraggingHorizontalLine = false;
        }

        this.simpleGestureHandler.onTouchEvent(ev);
    }

    class MySimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Records the press position as the starting point for content dragging.
            touchedX = info.point.x;
            touchedY = info.point.y;
            marker = flexChart.getMarker();
            if (marker == null || !marker.isVisible() || marker.getContent() == null) {
                return false;
            }

            IChartMarkerRendering content = marker.getContent().getRendering();
            // Move mode shows the marker on every press. Drag mode shows it only when its content
            // is not already shown, so pressing a visible marker does not make it jump.
            if (marker.getInteraction() == ChartMarkerInteraction.Move) {
                marker.show(info.point.x, info.point.y);
            }
            else {
                if (marker.getInteraction() == ChartMarkerInteraction.Drag) {
                    // This rendering kind reports its state through isContentInShow instead of
                    // through view visibility.
                    if (content instanceof IXamarinOverrideMarkerRendering) {
                        if (!marker.isContentInShow()) {
                            marker.show(info.point.x, info.point.y);
                        }
                    }
                    else {
                        if (marker.getContent().getVisibility() != View.VISIBLE) {
                            marker.show(info.point.x, info.point.y);
                        }
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            marker = flexChart.getMarker();
            if (marker == null) {
                return false;
            }
            float x = info.point.x;
            float y = info.point.y;

            // Move mode follows the finger on every scroll step.
            if (marker.getInteraction() == ChartMarkerInteraction.Move) {
                marker.show(x, y);
            }
            else {
                if (marker.getInteraction() == ChartMarkerInteraction.Drag) {
                    boolean inVertLine;
                    boolean inHorizLine;
                    // inVertLine is true when a horizontal line is drawn and y is within 50 of
                    // marker.y. inHorizLine applies the same test to x against marker.x for a
                    // vertical line. With marker.y = 200, a touch at y = 230 sets inVertLine.
                    inVertLine = marker.getLines() == ChartMarkerLines.BOTH || marker.getLines() == ChartMarkerLines.HORIZONTAL
                            ? y >= marker.y - CAN_DRAG_SHADOW_DISTANCE && y <= marker.y + CAN_DRAG_SHADOW_DISTANCE : false;
                    inHorizLine = marker.getLines() == ChartMarkerLines.BOTH || marker.getLines() == ChartMarkerLines.VERTICAL
                            ? x >= marker.x - CAN_DRAG_SHADOW_DISTANCE && x <= marker.x + CAN_DRAG_SHADOW_DISTANCE : false;
                    // Near both lines, or already locked to both, the crossing point follows the
                    // finger on both axes.
                    if (isDraggingVerticalLine && isDraggingHorizontalLine || (inVertLine && inHorizLine)) {
                        marker.show(x, y);
                        isDraggingVerticalLine = true;
                        isDraggingHorizontalLine = true;
                    }
                    else {
                        // Near the horizontal line only, x is kept and y follows, and the lock set
                        // here keeps later steps on this axis. The vertical case mirrors it.
                        if (isDraggingHorizontalLine || inVertLine) {
                            marker.show(marker.x, y);
                            isDraggingHorizontalLine = true;
                        }
                        else if (isDraggingVerticalLine || inHorizLine) {
                            marker.show(x, marker.y);
                            isDraggingVerticalLine = true;
                        }
                    }

                    // With content dragging on, the marker shifts by the finger's movement since
                    // the last step in two cases. One is a touch within 50 of the content box,
                    // measured from its x and y corner. The other is a drag already locked to both
                    // axes. With touchedX = 100, x = 112 and marker.x = 300, the marker goes to
                    // 312.
                    if (marker.getDragContent()) {
                        ChartMarkerView content = marker.getContent();
                        float deltaX = x - content.x;
                        float deltaY = y - content.y;
                        if (isDraggingVerticalLine && isDraggingHorizontalLine
                                || deltaX >= -CAN_DRAG_SHADOW_DISTANCE
                                && deltaX <= content.width + CAN_DRAG_SHADOW_DISTANCE
                                && deltaY >= -CAN_DRAG_SHADOW_DISTANCE
                                && deltaY <= content.height + CAN_DRAG_SHADOW_DISTANCE) {

                            // Locking both axes keeps the whole marker following the finger for
                            // the rest of the drag.
                            isDraggingHorizontalLine = true;
                            isDraggingVerticalLine = true;
                            marker.show(marker.x + x - touchedX, marker.y + y - touchedY);
                            touchedX = x;
                            touchedY = y;
                        }
                    }
                }
            }
            return false;
        }
    }
}
