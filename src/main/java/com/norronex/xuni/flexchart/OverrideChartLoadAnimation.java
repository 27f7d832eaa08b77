/*
 * An animation mode change recycles the plotters, stores the new mode, resets the animation and
 * refreshes the chart; setting the same mode again does nothing.
 */
package com.norronex.xuni.flexchart;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.chartcore.ChartLoadAnimation;

class OverrideChartLoadAnimation extends ChartLoadAnimation {
    public OverrideChartLoadAnimation(FlexChart chart) {
        super(chart);
    }

    @Override
    public void setAnimationMode(AnimationMode animationMode) {
        if (animationMode != this.animationMode) {
            FlexChart chart = (FlexChart) this.control;
            chart.recyclePlotters();
            this.animationMode = animationMode;
            chart.resetAnimation();
            chart.refreshChart();
        }
    }
}
