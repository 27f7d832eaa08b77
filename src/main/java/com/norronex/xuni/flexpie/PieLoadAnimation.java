/*
 * Load animation for a pie chart. Changing its mode marks the chart as running a loading
 * animation, then rebinds and refreshes it.
 */
package com.norronex.xuni.flexpie;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.chartcore.ChartLoadAnimation;

class PieLoadAnimation extends ChartLoadAnimation {
    public PieLoadAnimation(FlexPie control) {
        super(control);
        this.control = control;
    }

    @Override
    public void setAnimationMode(AnimationMode value) {
        //check if same value
        if (value == this.animationMode) {
            // An unchanged mode returns before any rebind or refresh.
            return;
        }

        FlexPie flexpie = (FlexPie)this.control;

        this.animationMode = value;
        // Set before bindChart and refreshChart run, so both see the loading state.
        flexpie.currentlyProcessingAnimationType = ProcessingAnimationType.LOADING;
        flexpie.bindChart();
        flexpie.refreshChart();
    }
}
