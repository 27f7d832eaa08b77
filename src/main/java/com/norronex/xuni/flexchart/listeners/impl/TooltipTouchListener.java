/*
 * Turns taps on the chart into tooltip display and selection changes. onTouch stores the hit-test
 * result in a field and passes the event to a gesture detector, but only when the hit lands on a
 * chart element and no animation is running; the nested listener reads that field when a single
 * tap completes. A tap on a series point shows the data tooltip, placed according to the chart
 * type, and selects the series and point. A tap on an annotation shows the annotation tooltip at
 * the finger, and a tap on a legend entry selects its series. Releasing a touch outside every
 * element hides both tooltips and clears any selection.
 */
package com.norronex.xuni.flexchart.listeners.impl;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.chartcore.ChartTooltip;
import com.norronex.xuni.chartcore.IXamarinOverrideTooltip;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.ProcessingAnimationType;
import com.norronex.xuni.flexchart.listeners.BaseOnFlexChartTouchListener;

public class TooltipTouchListener extends BaseOnFlexChartTouchListener {
    /**
     * Built in the constructor around the nested listener, and fed events only from onTouch.
     */
    private GestureDetectorCompat simpleGestureHandler;

    /**
     * Hit-test result of the latest event handed to the detector; onSingleTapUp reads it, so it
     * has to be stored before onTouchEvent is called.
     */
    private FlexChartHitTestInfo info;

    /**
     * The tooltip and annotationTooltip fields keep the tooltips shown by the last tap, so the
     * next tap or an outside release can hide them.
     */
    private ChartSeries series;
    private ChartTooltip tooltip;
    private ChartTooltip annotationTooltip;

    /**
     * Region of the tapped point. It centres bar, column and candle tooltips and gives the
     * container size for override tooltips.
     */
    private Rect bounds;

    public TooltipTouchListener(FlexChart flexChart) {
        super(flexChart);
        simpleGestureHandler = new GestureDetectorCompat(flexChart.getContext(), new MySimpleGestureListener());
    }

    @Override
    public void onTouch(MotionEvent event, FlexChartHitTestInfo info) {
        if (info != null && info.chartElement != null) {
            // Touches that arrive while an animation runs are dropped, so no tap can be recognised
            // mid-animation.
            if (flexChart.currentlyProcessingAnimationType == ProcessingAnimationType.NONE) {
                this.info = info;
                simpleGestureHandler.onTouchEvent(event);
            }
        } else {
            // Tapping outside any chart element hides tooltips and clears the selection
            if (MotionEvent.ACTION_UP == event.getAction()) {
                hide(tooltip);
                hide(annotationTooltip);

                // The selection is reset and the change event raised only when something was
                // selected, so repeated taps on empty space raise nothing. The event carries a
                // hit-test built from the release point.
                if (flexChart.getSelectedSeriesElementIndex() != -1 || flexChart.getSelection() != null) {
                    flexChart.setSelectedSeriesElementIndex(-1);
                    flexChart.innerSetSelection(null);
                    flexChart.onSelectionChanged(new FlexChartHitTestInfo(flexChart, new PointF(event.getX(), event.getY())));
                }
            }
        }
    }

    /**
     * Does nothing when tooltips are switched off or the tooltip is null, invisible or without
     * content. Otherwise an override rendering implementation hides itself; every other tooltip is
     * hidden through its content.
     */
    private void hide(ChartTooltip tooltip) {
        if (flexChart.getShowTooltips() && tooltip != null && tooltip.isVisible() && tooltip.content != null) {
            if (!(tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip)) {
                tooltip.content.hide(flexChart);
            } else {
                ((IXamarinOverrideTooltip) tooltip.content.getXuniTooltipRenderingImpl()).hide(flexChart);
            }
        }
    }

    class MySimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (info.chartElement == ChartElement.SeriesPoint) {
                // The annotation tooltip is hidden first, so only one of the two tooltips is on
                // screen at a time.
                hide(annotationTooltip);

                series = (ChartSeries) flexChart.getSeries().get(info.dataPoint.seriesIndex);
                // The tooltip is fetched from the chart on every tap rather than cached from
                // construction.
                tooltip = flexChart.getTooltip_2();

                if (flexChart.getShowTooltips() && tooltip != null && tooltip.isVisible() && tooltip.content != null) {
                    // Override implementations are not shown here; they are shown further down,
                    // after their container dimensions are set.
                    if (!(tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip)) {
                        tooltip.content.allow = true;
                        tooltip.content.show(flexChart);
                    }

                    tooltip.content.getXuniTooltipRenderingImpl().renderTooltip(flexChart, info);
                    bounds = info.region;

                    int x, y;

                    if (!(tooltip.content.getXuniTooltipRenderingImpl() instanceof IXamarinOverrideTooltip)) {
                        ChartType type = series.getChartType();

                        // Anchored at the bar's centre line and following the finger along the
                        // other direction. For example, region left 100 and width 40 on a
                        // non-inverted chart gives x = 120, with y taken from the tap; an inverted
                        // chart swaps the two roles.
                        if (ChartType.BAR == type || ChartType.COLUMN == type || ChartType.CANDLE == type) {
                            int xPos = bounds.left + bounds.width() / 2;
                            int yPos = bounds.top + bounds.height() / 2;

                            if (flexChart.isInverted()) {
                                x = Math.round(e.getX());
                                y = yPos;
                            } else {
                                x = xPos;
                                y = Math.round(e.getY());
                            }
                        } else if (ChartType.LINE == type || ChartType.SPLINE == type || ChartType.AREA == type || ChartType.SPLINEAREA == type) {
                            // Line-like series anchor at the data point, raised by the tooltip
                            // gap; a point at y 200 with gap 10 gives y 190.
                            x = (int) info.point.x;
                            y = (int) (info.point.y - flexChart.getTooltip_2().getGap());
                        } else {
                            // Every other chart type places the tooltip at the rounded tap
                            // position.
                            x = Math.round(e.getX());
                            y = Math.round(e.getY());
                        }

                        tooltip.content.x = x;
                        tooltip.content.y = y;
                    } else {
                        ((IXamarinOverrideTooltip) tooltip.content.getXuniTooltipRenderingImpl()).setContainerDimensions(flexChart, bounds.left, bounds.top, bounds.right, bounds.bottom);
                        ((IXamarinOverrideTooltip) tooltip.content.getXuniTooltipRenderingImpl()).show(flexChart);
                    }
                }

                flexChart.innerSetSelection(series);
                // The selected index falls back to -1 when the hit carries no data point.
                flexChart.setSelectedSeriesElementIndex(info != null && info.dataPoint != null ? info.dataPoint.pointIndex : -1);
                flexChart.onSelectionChanged(info);
            } else if (info.chartElement == ChartElement.Annotation) {
                hide(tooltip);

                String tooltipText = info.annotation.getTooltipText();

                annotationTooltip = flexChart.getAnnotationTooltip();

                // The annotation tooltip needs non-empty text as well as an enabled, visible
                // tooltip with content.
                if (tooltipText != null && tooltipText.length() > 0 && flexChart.getShowTooltips() && annotationTooltip != null && annotationTooltip.isVisible() && annotationTooltip.content != null) {
                    annotationTooltip.content.allow = true;
                    annotationTooltip.content.show(flexChart);

                    annotationTooltip.content.getXuniTooltipRenderingImpl().renderTooltip(flexChart, tooltipText);

                    annotationTooltip.content.x = Math.round(e.getX());
                    annotationTooltip.content.y = Math.round(e.getY());
                }
            } else if (info.chartElement == ChartElement.LegendSeries) {
                hide(tooltip);
                hide(annotationTooltip);

                // A legend tap selects the whole series and leaves the selected element index
                // unchanged.
                series = (ChartSeries) flexChart.getSeries().get(info.dataPoint.seriesIndex);

                flexChart.innerSetSelection(series);
                flexChart.onSelectionChanged(info);
            }

            // onTouch does not read what the detector returns, so this value has no effect there.
            return false;
        }
    }
}
