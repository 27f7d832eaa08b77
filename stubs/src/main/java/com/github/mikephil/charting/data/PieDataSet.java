/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting.data.PieDataSet), written from the app's
 * callers: the slices of a pie, with the gap between slices.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** Gap between slices in dp. */
    public void setSliceSpace(float space) {
        sliceSpace = Math.max(0f, Math.min(20f, space));
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** How far a selected slice moves out, in dp; slices are not selected in this stand-in. */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }
}
