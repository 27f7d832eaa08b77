/*
 * Groups bar elements under one animator. It sweeps from 0 to the clip rectangle's width when
 * inverted and to its height otherwise, so a 300 by 200 rectangle that is not inverted gives 0 to
 * 200. The update listener copies each animated value into valueAnimatorValue.
 */
package com.norronex.xuni.flexchart.plotter.elements.grouped;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import com.norronex.xuni.flexchart.plotter.elements.BarPlottedElement;

public class GroupedBarPlottedElements extends GroupedPlottedElements<BarPlottedElement> {

    public GroupedBarPlottedElements(RectF clipRect, boolean inverted) {

        this.valueAnimator = ValueAnimator.ofFloat(0, inverted ? clipRect.width() : clipRect.height());
        this.valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                valueAnimatorValue = (float) animation.getAnimatedValue();
            }
        });
    }
}
