/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting.highlight.Highlight): a selected value,
 * by its x, y and data set, as passed to Chart.highlightValues and MarkerView.refreshContent.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
