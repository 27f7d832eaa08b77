/*
 * Plays a ripple animation as touch feedback when a series point or legend entry is tapped.
 * onTouch clips the ripple to the inner plot rectangle, then stores the hit-test result and
 * forwards the event to a gesture detector when the hit is on an element and no animation runs. On
 * a single tap, the nested listener chooses an inner effect shaped to the tapped element for area,
 * bubble and bar-like series. It chooses a sized outer effect for line, scatter and spline points
 * and for legend entries. The stored hit is cleared after each tap.
 */
package com.norronex.xuni.flexchart.listeners.impl;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.chartcore.ChartPositionType;
import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.core.touch.RippleTouchEffectAnimator;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.ProcessingAnimationType;
import com.norronex.xuni.flexchart.listeners.BaseOnFlexChartTouchListener;

public class TouchFeedbackListener extends BaseOnFlexChartTouchListener {
    private GestureDetectorCompat simpleGestureHandler;
    /**
     * Draws the feedback over the chart view; its clip rectangle is set in onTouch before any
     * effect starts.
     */
    private RippleTouchEffectAnimator rippleEffect = null;

    public TouchFeedbackListener(FlexChart flexChart) {
        super(flexChart);
        simpleGestureHandler = new GestureDetectorCompat(flexChart.getContext(), new MySimpleGestureListener());
        rippleEffect = new RippleTouchEffectAnimator(flexChart.getContext(), flexChart);
    }

    private FlexChartHitTestInfo info;

    @Override
    public void onTouch(MotionEvent event, FlexChartHitTestInfo info) {
        // Clip the ripple to the plot area
        if (rippleEffect.clipRect == null || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The clip is computed at the start of every touch, so it follows the current plot area.
            // Each plot edge is rounded to the nearest pixel.
            RectF plotRect = flexChart.getInnerPlotRect();

            // Each edge is rounded separately, so a plot rect of left 10.4 and right 300.6 clips
            // to 10 and 301.
            rippleEffect.clipRect = new Rect(Math.round(plotRect.left), Math.round(plotRect.top), Math.round(plotRect.right), Math.round(plotRect.bottom));
        }

        if (info != null && info.chartElement != null) {
            if (flexChart.currentlyProcessingAnimationType == ProcessingAnimationType.NONE) {
                // Must be stored before the detector runs, because onSingleTapUp reads this field.
                this.info = info;
                simpleGestureHandler.onTouchEvent(event);
            }
        }
    }

    /**
     * Uses the inner colour and duration with the rectangle flash on. Area and bubble points
     * ripple inside their path bounds and shape, and get no effect when they have no path.
     * Bar-like points use originalRegion when present, otherwise region. Other chart types show
     * nothing here.
     */
    private void showInnerEffect(int touchedPosX, int touchedPosY, FlexChartHitTestInfo info) {
        rippleEffect.setEffectColor(flexChart.getInnerRippleColor());
        rippleEffect.setAnimDuration(flexChart.getInnerRippleDuration());
        rippleEffect.setEnabledRectFlash(true);
        if (ChartType.isArea(info.dataPoint.chartType) || ChartType.BUBBLE == info.dataPoint.chartType) {
            RectF rect = new RectF();

            if (info.dataPoint.path != null) {
                info.dataPoint.path.computeBounds(rect, true);

                rippleEffect.onTouchEvent(rect, touchedPosX, touchedPosY, info.dataPoint.path);
            }
        } else if (ChartType.isBarPlotter(info.dataPoint.chartType)) {
            rippleEffect.onTouchEvent(info.originalRegion != null ? info.originalRegion : info.region, touchedPosX, touchedPosY);
        }
    }

    private void showOuterEffect(int touchedPosX, int touchedPosY) {
        rippleEffect.setEffectColor(flexChart.getOuterRippleColor());
        rippleEffect.setAnimDuration(flexChart.getOuterRippleDuration());
        rippleEffect.setEnabledRectFlash(false);
        // The configured outer size goes through the render engine's dimension conversion and is
        // then rounded to whole pixels.
        rippleEffect.onTouchEvent(Math.round(flexChart.renderEngine.getDimensionSize(flexChart.getOuterRippleSize())), touchedPosX, touchedPosY);
    }

    class MySimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (flexChart.getTouchFeedback()) {
                if (info.chartElement == ChartElement.SeriesPoint) {
                    // Point feedback appears only when a tap has a visible result, that is, when
                    // tooltips are visible or selection is enabled.
                    if (flexChart.getTooltip_2().isVisible() || flexChart.getSelectionMode() != ChartSelectionModeType.NONE) {
                        if (ChartType.isLineScatterOrSpline(info.dataPoint.chartType)) {
                            showOuterEffect((int) e.getX(), (int) e.getY());
                        } else {
                            showInnerEffect((int) e.getX(), (int) e.getY(), info);
                        }
                    }
                } else if (info.chartElement == ChartElement.LegendSeries) {
                    // Legend feedback requires a shown legend with toggling enabled.
                    if (ChartPositionType.NONE != flexChart.getLegend().getPosition() && flexChart.isToggleLegend()) {
                        showOuterEffect((int) e.getX(), (int) e.getY());
                    }
                }
            }

            // onTouch sets the field again before the next event reaches the detector.
            info = null;

            return false;
        }
    }
}
