/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.Chart), written from the app's
 * callers: a View that draws its ChartData plainly, with a legend and an optional marker at the
 * selected values. Animations are taken but not played: the chart is drawn complete at once.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * Holds the data, legend, marker and selected values, lays out the drawing area from the padding
 * and extra offsets, hands that area to the subclass, and then draws the marker at each highlight.
 * In this stub the animate methods only redraw, where MPAndroidChart plays the animation over the
 * given duration, and the description is never drawn.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private MarkerView marker;
    protected Highlight[] highlighted;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Takes in changes to the data's entries; the chart is drawn again. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    /** Selects these values, or none for null. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTap;
    }

    /**
     * The clamped value is kept but never read, since this stub has no fling; the library uses it
     * to slow the chart after a drag.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    /** Extra room around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        float pad = dp(4);
        RectF area = new RectF(getPaddingLeft() + dp(extraLeft) + pad, getPaddingTop() + dp(extraTop) + pad,
                getWidth() - getPaddingRight() - dp(extraRight) - pad,
                getHeight() - getPaddingBottom() - dp(extraBottom) - pad);
        drawChart(canvas, area);
        if (highlighted != null && marker != null) {
            for (Highlight h : highlighted) {
                Entry e = entryFor(h);
                float[] pos = e == null ? null : markerPosition(e, h);
                if (pos != null) {
                    marker.refreshContent(e, h);
                    marker.draw(canvas, pos[0], pos[1]);
                }
            }
        }
    }

    /** Draws the data in the area left inside the chart's offsets. */
    protected abstract void drawChart(Canvas canvas, RectF area);

    /** Where the marker for this entry goes, or null for none. */
    protected float[] markerPosition(Entry e, Highlight h) {
        return null;
    }

    protected Entry entryFor(Highlight h) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    /**
     * Draws the legend at the edge of area its alignment and orientation name, and returns the area
     * left for the chart (all of it when the legend is drawn inside or is off).
     */
    protected RectF drawLegend(Canvas canvas, RectF area, List<String> labels, List<Integer> colors) {
        if (!legend.isEnabled() || labels.isEmpty()) {
            return area;
        }
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float form = dp(8);
        float formGap = dp(3);
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float widest = 0;
        float rowWidth = 0;
        for (String label : labels) {
            float w = form + formGap + textPaint.measureText(label == null ? "" : label);
            widest = Math.max(widest, w);
            rowWidth += w + dp(legend.getXEntrySpace());
        }
        float blockWidth = vertical ? widest : rowWidth;
        float blockHeight = vertical ? labels.size() * (lineHeight + dp(legend.getYEntrySpace())) : lineHeight;
        boolean right = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT;
        boolean top = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float x = right ? area.right - blockWidth : area.left;
        float y = top ? area.top + dp(legend.getYOffset()) : area.bottom - blockHeight;
        for (int i = 0; i < labels.size(); i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors.get(i));
            float mid = y + lineHeight / 2f;
            if (legend.getForm() == Legend.LegendForm.LINE) {
                paint.setStrokeWidth(dp(2));
                canvas.drawLine(x, mid, x + form, mid, paint);
            } else {
                canvas.drawRect(x, mid - form / 2f, x + form, mid + form / 2f, paint);
            }
            String label = labels.get(i) == null ? "" : labels.get(i);
            canvas.drawText(label, x + form + formGap, y - fm.ascent, textPaint);
            if (vertical) {
                y += lineHeight + dp(legend.getYEntrySpace());
            } else {
                x += form + formGap + textPaint.measureText(label) + dp(legend.getXEntrySpace());
            }
        }
        if (legend.isDrawInsideEnabled()) {
            return area;
        }
        RectF left = new RectF(area);
        if (vertical) {
            if (right) {
                left.right -= blockWidth + dp(4);
            } else {
                left.left += blockWidth + dp(4);
            }
        } else if (top) {
            left.top += blockHeight + dp(legend.getYOffset());
        } else {
            left.bottom -= blockHeight + dp(4);
        }
        return left;
    }
}
