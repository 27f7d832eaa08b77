package com.norronex.xuni.core;

import android.animation.TimeInterpolator;

/**
 <p> Cubic interpolation time interpolator </p>
 */
public class CubicInInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float fraction) {
        // Cubic ease-in: 0.5 maps to 0.125, so motion starts slowly and speeds up.
        return fraction * fraction * fraction;
    }
}
