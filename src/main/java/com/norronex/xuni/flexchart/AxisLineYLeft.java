/*
 * Draws a vertical axis for the LEFT position. Ticks, labels and the border sit against the right
 * edge of the axis rect, facing the plot. The title is drawn rotated along the left edge.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;

import com.norronex.xuni.chartcore.RenderText;
import com.norronex.xuni.core.SizeF;

class AxisLineYLeft extends AxisLineY {
    public AxisLineYLeft(ChartAxis axis, com.norronex.xuni.chartcore.CanvasRenderEngine chartCoreEngine, int labelColor, float labelSize, Typeface labelTypeface, int titleColor, float titleSize, Typeface titleTypeface) {
        super(axis, chartCoreEngine, labelColor, labelSize, labelTypeface, titleColor, titleSize, titleTypeface);
    }



    /**
     * Ticks run leftward from the right edge: right 60, offset 0 and offsetBottom 5 draw from x 60
     * to 55.
     */
    @Override
    public void drawLabelLine(int position, RectF axisRect, double offset, double offsetBottom) {

        renderEngine.drawLine((float)(axisRect.right - offset), position, (float)(axisRect.right - offsetBottom), position);
    }

    /**
     * Labels are right-aligned 4dp left of offsetLabel, with position as y and as the centre of
     * the per-label slot.
     */
    @Override
    public void drawLabelText(int position, String text, RectF axisRect, double offsetLabel, float angle, double rawVal) {

        renderLabelText(axis,renderEngine, text, (int)(axisRect.right - offsetLabel - 4 * FlexChart.DENSITY), position,labelColor, Gravity.RIGHT | Gravity.CENTER, labelSize, labelTypeface, null, angle, rawVal, axisRect, position);
    }

    /**
     * The title turns by -90 degrees about its own anchor, half a title height in from the left
     * edge and halfway down the rect. For example, left 0, title height 16, top 20 and height 200
     * give (8,120).
     */
    @Override
    public void drawAxisTitle(RectF axisRect, SizeF titleSize, String title) {
        int x = (int) Math.floor(axisRect.left + (titleSize.getHeight() * 0.5));
        int y = (int) Math.floor(axisRect.top + (axisRect.height() * 0.5));

        Point center = new Point(x, y);
        RenderText.renderRotatedText(renderEngine, title, x, y, center, -90, titleColor, Gravity.CENTER, this.titleSize, titleTypeface);
    }

    /**
     * The border runs down the rect's right edge.
     */
    @Override
    public void drawAxisBorderLine(RectF axisRect) {
        renderEngine.drawLine(axisRect.right, axisRect.top, axisRect.right, axisRect.bottom);
    }

    /**
     * Left is autoPlotHeight (or position) minus the label height, top is labelwidth, right adds
     * rawvalue to that left, and bottom is labelwidth plus the label height. For example, 60, 20,
     * 10 and 30 give (40,10)-(70,30).
     */
    @Override
    public RectF getAxisRect(SizeF labelSize, int gridPosition, int labelwidth, double labelHeight, double rawvalue, int autoTop, int autoLeft, int autoPlotHeight, int autoPlotWidth, boolean overridePosition, Double position) {
        RectF rect = null;
        if(!overridePosition){
            rect = new RectF(autoPlotHeight - labelSize.getHeight(), labelwidth, (float) rawvalue + autoPlotHeight - labelSize.getHeight(), labelSize.getHeight() + labelwidth);
        } else {
            rect = new RectF(position.floatValue() - labelSize.getHeight(), labelwidth, (float) rawvalue + position.floatValue() - labelSize.getHeight(), labelSize.getHeight() + labelwidth);
        }
        return rect;
    }
}
