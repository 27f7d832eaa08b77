/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting.utils.MPPointF), written from the app's
 * callers: a point or offset in pixels.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
