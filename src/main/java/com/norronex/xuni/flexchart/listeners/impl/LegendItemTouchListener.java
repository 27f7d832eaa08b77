/*
 * Toggles a series between showing on the plot and showing only in the legend when a touch lands
 * on its legend entry.
 */
package com.norronex.xuni.flexchart.listeners.impl;

import android.view.MotionEvent;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartSeriesVisibilityType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.listeners.BaseOnFlexChartTouchListener;

/**
 * Class LegendItemTouchListener
 *
 * Represent a listener for the touch to legend item.
 */
public class LegendItemTouchListener extends BaseOnFlexChartTouchListener {

    /**
     * Constructor of class.
     *
     * @param flexChart
     */
    public LegendItemTouchListener(FlexChart flexChart) {
        super(flexChart);
    }

    /**
     * This method handles touch of the associated view.
     *
     * @param ev
     * @param hti
     */
    @Override
    public void onTouch(MotionEvent ev, FlexChartHitTestInfo hti) {
        // Only a hit that resolved to a chart element is considered.
        if (hti != null && hti.chartElement != null) {
            // Reacting on ACTION_DOWN alone flips the state once per touch, not on every move or
            // lift.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // The series is found by hti.dataPoint.seriesIndex. VISIBLE becomes LEGEND and
                // LEGEND becomes VISIBLE, while any other visibility is left unchanged.
                if (hti.chartElement == ChartElement.LegendSeries) {
                    // change the visibility of ChartSeries
                    if (ChartSeriesVisibilityType.VISIBLE == ((ChartSeries) flexChart.getSeries().get(hti.dataPoint.seriesIndex)).getSeriesVisibility()) {
                        ((ChartSeries) flexChart.getSeries().get(hti.dataPoint.seriesIndex)).setVisibility(ChartSeriesVisibilityType.LEGEND);
                    } else if (ChartSeriesVisibilityType.LEGEND == ((ChartSeries) flexChart.getSeries().get(hti.dataPoint.seriesIndex)).getSeriesVisibility()){
                        ((ChartSeries) flexChart.getSeries().get(hti.dataPoint.seriesIndex)).setVisibility(ChartSeriesVisibilityType.VISIBLE);
                    }
                }
            }
        }
    }

}
