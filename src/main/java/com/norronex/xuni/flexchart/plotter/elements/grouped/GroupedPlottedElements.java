/*
 * Shared state for a group of elements animated together: the element list, one ValueAnimator, its
 * latest value and a started flag. Subclass constructors must assign valueAnimator, because
 * initAnimator and startValueAnimator call it without a null check. Call initAnimator to set
 * timing before startValueAnimator begins the run.
 */
package com.norronex.xuni.flexchart.plotter.elements.grouped;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupedPlottedElements<T> {

    public List<T> elementsToPlot;
    public ValueAnimator valueAnimator;
    public float valueAnimatorValue = 0;
    public long startDelay = 0;
    public boolean started = false;

    protected GroupedPlottedElements() {
        elementsToPlot = new ArrayList<>();
    }

    public void initAnimator(TimeInterpolator interpolator, long duration, long startDelay) {
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(startDelay);
        // The delay is also kept in a field so callers can read it without querying the animator.
        this.startDelay = startDelay;
    }

    public void startValueAnimator() {
        // A call made while the animator is running is ignored, so a running animation is never
        // restarted; started stays true afterwards.
        if (!valueAnimator.isRunning()) {
            started = true;
            valueAnimator.start();
        }
    }
}
