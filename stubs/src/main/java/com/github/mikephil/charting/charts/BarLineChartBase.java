/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.BarLineChartBase), written from the
 * app's callers: a chart with an x axis and left and right y axes, their labels and grid lines.
 * A tap selects the nearest value and shows the marker there. Zoom and drag settings are taken
 * but the chart always shows all its data.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the axes, labels, grid lines and the content rectangle that subclasses draw into, and
 * on a tap highlights the entry nearest the touch. The pinch-zoom, double-tap-zoom, drag and scale
 * flags are stored but never read here, so the view always shows all its data and cannot be panned
 * or zoomed. In MPAndroidChart, dragging and scaling are on by default.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean drawGridBackground;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    protected RectF content = new RectF();
    protected float xMin;
    protected float xMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** Room on each side of the first and last x value, in x units. */
    protected abstract float xSpacing();

    protected abstract void drawData(Canvas canvas);

    protected float toPx(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float toPy(float y) {
        float min = axisLeft.getAxisMinimum();
        float max = axisLeft.getAxisMaximum();
        return content.bottom - (y - min) / (max - min) * content.height();
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        List<String> labels = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
        area = drawLegend(canvas, area, labels, colors);

        axisLeft.calculate(mData.getYMin(), mData.getYMax());
        axisRight.calculate(mData.getYMin(), mData.getYMax());
        xMin = mData.getXMin() - xSpacing();
        xMax = mData.getXMax() + xSpacing();
        if (xMax - xMin == 0f) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }

        textPaint.setTextSize(dp(axisLeft.getTextSize()));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float[] leftValues = yValues(axisLeft);
        float[] rightValues = yValues(axisRight);
        float leftWidth = axisLeft.isEnabled() ? labelWidth(axisLeft, leftValues) + dp(6) : 0;
        float rightWidth = axisRight.isEnabled() ? labelWidth(axisRight, rightValues) + dp(6) : 0;
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float xLabels = xAxis.isEnabled() ? textHeight + dp(4) : 0;
        content = new RectF(area.left + leftWidth, area.top + (xTop ? xLabels : textHeight / 2f),
                area.right - rightWidth, area.bottom - (xTop ? textHeight / 2f : xLabels));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }

        Paint grid = new Paint(Paint.ANTI_ALIAS_FLAG);
        grid.setStyle(Paint.Style.STROKE);
        grid.setColor(Color.GRAY);
        grid.setStrokeWidth(dp(0.5f));

        // y grid lines and labels
        if (axisLeft.isEnabled()) {
            setDash(grid, axisLeft.isGridDashedLineEnabled() ? axisLeft.getGridDash() : null);
            textPaint.setColor(axisLeft.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            for (float v : leftValues) {
                float y = toPy(v);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(content.left, y, content.right, y, grid);
                }
                canvas.drawText(axisLeft.getValueFormatter().getAxisLabel(v, axisLeft), content.left - dp(3),
                        y + textHeight / 3f, textPaint);
            }
        }
        // The right axis gets labels only, never grid lines, whatever its grid setting, whereas
        // MPAndroidChart draws the right axis's grid lines too.
        if (axisRight.isEnabled()) {
            textPaint.setColor(axisRight.getTextColor());
            textPaint.setTextAlign(Paint.Align.LEFT);
            float min = axisRight.getAxisMinimum();
            float max = axisRight.getAxisMaximum();
            for (float v : rightValues) {
                float y = content.bottom - (v - min) / (max - min) * content.height();
                canvas.drawText(axisRight.getValueFormatter().getAxisLabel(v, axisRight), content.right + dp(3),
                        y + textHeight / 3f, textPaint);
            }
        }

        // x grid lines and labels
        if (xAxis.isEnabled()) {
            setDash(grid, xAxis.isGridDashedLineEnabled() ? xAxis.getGridDash() : null);
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            float step = Math.max(xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f,
                    (float) Math.ceil((xMax - xMin) / xAxis.getLabelCount()));
            for (float v = (float) Math.ceil(xMin / step) * step; v <= xMax; v += step) {
                if (v == 0f) {
                    v = 0f; // not -0, which would be labelled "-0"
                }
                float x = toPx(v);
                if (xAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(x, content.top, x, content.bottom, grid);
                }
                float y = xTop ? content.top - dp(3) - fm.descent : content.bottom + dp(3) - fm.ascent;
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(v, xAxis), x, y, textPaint);
            }
            textPaint.setTextAlign(Paint.Align.LEFT);
        }

        setDash(grid, null);
        grid.setColor(Color.DKGRAY);
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, grid);
        canvas.drawLine(content.left, content.top, content.left, content.bottom, grid);

        drawData(canvas);
    }

    private void setDash(Paint p, float[] dash) {
        p.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dash[0], dash[1]}, dash[2]));
    }

    private static float[] yValues(YAxis axis) {
        int n = axis.getLabelCount();
        float[] values = new float[n];
        float step = (axis.getAxisMaximum() - axis.getAxisMinimum()) / (n - 1);
        for (int i = 0; i < n; i++) {
            values[i] = axis.getAxisMinimum() + i * step;
        }
        return values;
    }

    private float labelWidth(YAxis axis, float[] values) {
        float w = 0;
        for (float v : values) {
            w = Math.max(w, textPaint.measureText(axis.getValueFormatter().getAxisLabel(v, axis)));
        }
        return w;
    }

    @Override
    protected float[] markerPosition(Entry e, Highlight h) {
        return new float[]{toPx(e.getX()), toPy(e.getY())};
    }

    /**
     * Only a finger lifting is acted on: no drag, fling or zoom gesture is recognised, and every
     * event is consumed while data is laid out.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || mData == null || content.width() <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && isHighlightPerTapEnabled()) {
            Highlight nearest = null;
            float best = Float.MAX_VALUE;
            for (int d = 0; d < mData.getDataSetCount(); d++) {
                IDataSet<? extends Entry> set = mData.getDataSetByIndex(d);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float dist = Math.abs(toPx(e.getX()) - event.getX()) + Math.abs(toPy(e.getY()) - event.getY()) / 4f;
                    if (dist < best) {
                        best = dist;
                        nearest = new Highlight(e.getX(), e.getY(), d);
                    }
                }
            }
            highlightValues(nearest == null ? null : new Highlight[]{nearest});
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
