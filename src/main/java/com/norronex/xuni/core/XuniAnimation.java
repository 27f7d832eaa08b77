/*
 * Holds animation timing as plain mutable values, defaulting to 400 ms, no start delay and a
 * linear interpolator. The setters store what they are given, without checks.
 */
package com.norronex.xuni.core;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Timing of an animation: duration and start delay in milliseconds, and the interpolator.
 */
public class XuniAnimation {

    private long duration = 400;
    private long startDelay = 0;
    /**
     * Each instance starts with its own interpolator object.
     */
    private TimeInterpolator interpolator = new LinearInterpolator();

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }
}
