/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting.components.YAxis), written from the app's
 * callers: a y axis, where its labels are and the room left above and below the data (in percent
 * of the data's range).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spaceTop = 10f;
    private float spaceBottom = 10f;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            range = Math.max(1f, Math.abs(dataMax));
        }
        float min = hasCustomMinimum() ? getAxisMinimum() : dataMin - range / 100f * spaceBottom;
        float max = Math.max(dataMax, min) + range / 100f * spaceTop;
        mAxisMinimum = min;
        mAxisMaximum = max;
    }
}
