/*
 * Base for vertical axis drawers. It supplies the grid line, a horizontal line at y = position,
 * and leaves every other operation empty, with getAxisRect returning null, for the side-specific
 * subclasses to override.
 */
package com.norronex.xuni.flexchart;

import android.graphics.RectF;
import android.graphics.Typeface;

import com.norronex.xuni.core.SizeF;

class AxisLineY extends AxisBaseLine implements AxisLineInterface {

    protected AxisLineY(ChartAxis axis, com.norronex.xuni.chartcore.CanvasRenderEngine coreEngine, int labelColor, float labelSize, Typeface labelTypeface, int titleColor, float titleSize, Typeface titleTypeface) {
       super(axis, coreEngine, labelColor, labelSize, labelTypeface, titleColor, titleSize, titleTypeface);
    }


    /**
     * The line is drawn as a path across the rect's full width. For example, position 80 over left
     * 40 and right 400 runs from (40,80) to (400,80).
     */
    @Override
    public void drawGridLine(int position, RectF axisRect) {
        renderEngine.drawLineAsPath(axisRect.left, position, axisRect.right, position);
    }

    @Override
    public void drawAxisBorderLine(RectF axisRect) {

    }

    @Override
    public void drawAxisTitle(RectF axisRect, SizeF titleSize, String title) {

    }

    @Override
    public void drawLabelLine(int position, RectF axisRect, double offset, double offsetBottom) {

    }

    @Override
    public void drawLabelText(int position, String text, RectF axisRect, double offsetLabel, float angle, double rawVal) {

    }

    @Override
    public RectF getAxisRect(SizeF labelSize, int gridPosition, int labelwidth, double labelHeight, double rawvalue, int autoTop, int autoLeft, int autoPlotHeight, int autoPlotWidth, boolean overridePosition, Double position) {
        return null;
    }
}
