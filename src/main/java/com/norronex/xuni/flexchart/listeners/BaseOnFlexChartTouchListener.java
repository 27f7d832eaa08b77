package com.norronex.xuni.flexchart.listeners;

import android.view.MotionEvent;

import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;

/**
 * A touch handler of a FlexChart: it gets every touch event with what the chart found at it.
 */
public abstract class BaseOnFlexChartTouchListener {

    protected final FlexChart flexChart;

    public BaseOnFlexChartTouchListener(FlexChart flexChart) {
        this.flexChart = flexChart;
    }

    public abstract void onTouch(MotionEvent event, FlexChartHitTestInfo hitTestInfo);
}
