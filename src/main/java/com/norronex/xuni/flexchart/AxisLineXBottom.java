/*
 * Draws a horizontal axis for the BOTTOM position. Ticks, labels and the border hang from the top
 * edge of the axis rect, and the title sits on its bottom edge.
 */
package com.norronex.xuni.flexchart;

import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;

import com.norronex.xuni.chartcore.RenderText;
import com.norronex.xuni.core.SizeF;

class AxisLineXBottom extends AxisLineX {
    public AxisLineXBottom(ChartAxis axis, com.norronex.xuni.chartcore.CanvasRenderEngine chartCoreEngine, int labelColor, float labelSize, Typeface labelTypeface, int titleColor, float titleSize, Typeface titleTypeface) {
        super(axis, chartCoreEngine, labelColor, labelSize, labelTypeface, titleColor, titleSize, titleTypeface);
    }

    /**
     * Ticks run downward from the top edge: top 100, offset 0 and offsetBottom 5 draw from 100 to
     * 105.
     */
    @Override
    public void drawLabelLine(int position, RectF axisRect, double offset, double offsetBottom) {
        renderEngine.drawLine(position, (float)(axisRect.top + offset), position, (float)(axisRect.top + offsetBottom));
    }

    /**
     * Labels anchor 4dp below offsetLabel. Position serves both as x and as the centre of the
     * per-label slot in renderLabelText.
     */
    @Override
    public void drawLabelText(int position, String text, RectF axisRect, double offsetLabel, float angle, double rawVal) {
        renderLabelText(axis,renderEngine,text, position, (int)(axisRect.top + offsetLabel + 4 * FlexChart.DENSITY), labelColor, Gravity.TOP | Gravity.CENTER, labelSize, labelTypeface,null, angle, rawVal, axisRect, position);
    }

    /**
     * The title is centred horizontally and aligned to the rect's bottom edge.
     */
    @Override
    public void drawAxisTitle(RectF axisRect, SizeF titleSize, String title) {
        int x = (int) Math.floor(axisRect.left + (axisRect.width() * 0.5));
        int y = (int) axisRect.bottom;
        RenderText.renderText(renderEngine, title, x, y, titleColor, Gravity.BOTTOM | Gravity.CENTER, this.titleSize, titleTypeface);
    }

    @Override
    public void drawAxisBorderLine(RectF axisRect) {
        renderEngine.drawLine(axisRect.left, axisRect.top, axisRect.right, axisRect.top);
    }

    /**
     * The rect starts at x = gridPosition and is as wide as the truncated labelHeight. It runs
     * down by the label height from autoTop, or from position when overridePosition is set, in
     * which case position must be non-null. Example: gridPosition 10, labelHeight 300.7, autoTop
     * 400 and height 20 give (10,400)-(310,420).
     */
    @Override
    public RectF getAxisRect(SizeF labelSize, int gridPosition, int labelwidth, double labelHeight, double rawvalue, int autoTop, int autoLeft, int autoPlotHeight, int autoPlotWidth, boolean overridePosition, Double position) {
        RectF rect = null;
        if(!overridePosition){
            rect = new RectF(gridPosition, autoTop, (int) labelHeight + gridPosition, autoTop + labelSize.getHeight());
        } else {
            rect = new RectF(gridPosition, position.floatValue(), (int) labelHeight + gridPosition, position.floatValue() + labelSize.getHeight());
        }
        return rect;
    }
}
