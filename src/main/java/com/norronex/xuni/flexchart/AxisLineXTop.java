/*
 * Draws a horizontal axis for the TOP position, mirroring the bottom axis. Ticks and labels grow
 * upward from the bottom edge of the axis rect, the border runs just above that edge, and the
 * title sits on the top edge.
 */
package com.norronex.xuni.flexchart;

import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;

import com.norronex.xuni.chartcore.RenderText;
import com.norronex.xuni.core.SizeF;

class AxisLineXTop extends AxisLineX {
    public AxisLineXTop(ChartAxis axis, com.norronex.xuni.chartcore.CanvasRenderEngine chartCoreEngine, int labelColor, float labelSize, Typeface labelTypeface, int titleColor, float titleSize, Typeface titleTypeface) {
        super(axis, chartCoreEngine, labelColor, labelSize, labelTypeface, titleColor, titleSize, titleTypeface);
    }

    @Override
    public void drawLabelLine(int position, RectF axisRect, double offset, double offsetBottom) {
        // The tick runs upward from the bottom edge. For
        // example, bottom 100 and offset 2 put its far end at 98.
        renderEngine.drawLine(position, (float)(axisRect.bottom - offset), position, (float)(axisRect.bottom - offsetBottom));
    }

    @Override
    public void drawLabelText(int position, String text, RectF axisRect, double offsetLabel, float angle, double rawVal) {
        // A 4dp gap is added here; the label anchors at bottom - offsetLabel - 4dp.
        renderLabelText(axis,renderEngine, text, position, (int)(axisRect.bottom - offsetLabel - 4 * FlexChart.DENSITY), labelColor, Gravity.BOTTOM | Gravity.CENTER, labelSize, labelTypeface, null, angle, rawVal, axisRect, position);
    }

    /**
     * The title is centred horizontally and aligned to the rect's top edge, opposite the ticks.
     */
    @Override
    public void drawAxisTitle(RectF axisRect, SizeF titleSize, String title) {
        int x = (int) Math.floor(axisRect.left + (axisRect.width() * 0.5));
        int y = (int) axisRect.top;
        RenderText.renderText(renderEngine, title, x, y, titleColor, Gravity.TOP | Gravity.CENTER, this.titleSize, titleTypeface);
    }

    /**
     * The border is drawn one unit above the rect's bottom edge, on the same side the ticks start
     * from.
     */
    @Override
    public void drawAxisBorderLine(RectF axisRect) {
        renderEngine.drawLine(axisRect.left, axisRect.bottom - 1, axisRect.right, axisRect.bottom - 1);
    }

    /**
     * The rect ends at autoLeft, or at position when overridePosition is set (position must then
     * be non-null), and extends upward by the label height. autoLeft 50 and height 20 give top 30
     * and bottom 50; the width is the truncated labelHeight from gridPosition.
     */
    @Override
    public RectF getAxisRect(SizeF labelSize, int gridPosition, int labelwidth, double labelHeight, double rawvalue, int autoTop, int autoLeft, int autoPlotHeight, int autoPlotWidth, boolean overridePosition, Double position) {
        RectF rect = null;
        if(!overridePosition){
            rect = new RectF(gridPosition, autoLeft - labelSize.getHeight(), (int) labelHeight + gridPosition, autoLeft);
        } else {
            rect = new RectF(gridPosition, position.floatValue() - labelSize.getHeight(), (int) labelHeight + gridPosition, position.floatValue());
        }
        return rect;
    }
}
