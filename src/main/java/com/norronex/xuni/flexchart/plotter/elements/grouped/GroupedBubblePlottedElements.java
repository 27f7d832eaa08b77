/*
 * Groups bubble elements under one animator that runs from 0 to the given axis value. Its listener
 * copies each animated value into valueAnimatorValue.
 */
package com.norronex.xuni.flexchart.plotter.elements.grouped;

import android.animation.ValueAnimator;

import com.norronex.xuni.flexchart.plotter.elements.BubblePlottedElement;

public class GroupedBubblePlottedElements extends GroupedPlottedElements<BubblePlottedElement> {

    public GroupedBubblePlottedElements(float targetAxisValue) {
        // A negative targetAxisValue makes the animated value fall below 0 instead of rising.
        this.valueAnimator = ValueAnimator.ofFloat(0, targetAxisValue);
        this.valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                valueAnimatorValue = (float) animation.getAnimatedValue();
            }
        });
    }

}
