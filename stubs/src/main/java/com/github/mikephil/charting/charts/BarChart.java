/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.BarChart), written from the app's
 * callers: draws each entry as a bar from zero (or the axis minimum) to its value, in its data
 * set's color, with the value above it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws every bar flat and at once, with its value above it. MPAndroidChart instead animates the
 * bars when asked and paints a highlighted bar with a highlight overlay, which this stub never
 * does.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    @Override
    protected float xSpacing() {
        return mData.getBarWidth() / 2f + 0.05f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        float base = Math.max(getAxisLeft().getAxisMinimum(), Math.min(0f, getAxisLeft().getAxisMaximum()));
        ValueFormatter formatter = mData.getValueFormatter();
        textPaint.setTextSize(dp(mData.getValueTextSize()));
        textPaint.setColor(mData.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = toPx(e.getX() - half);
                float right = toPx(e.getX() + half);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                float top = toPy(Math.max(e.getY(), base));
                float bottom = toPy(Math.min(e.getY(), base));
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, top, right, bottom, paint);
                String text = formatter != null ? formatter.getFormattedValue(e.getY())
                        : getAxisLeft().getValueFormatter().getFormattedValue(e.getY());
                canvas.drawText(text, (left + right) / 2f, top - dp(2), textPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }
}
