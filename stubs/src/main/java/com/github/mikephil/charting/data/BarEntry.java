/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting.data.BarEntry), written from the app's
 * callers: one bar's value at x.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
