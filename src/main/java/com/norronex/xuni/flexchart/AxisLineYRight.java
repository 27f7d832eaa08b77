/*
 * Draws a Y axis that sits to the right of the plot on a CanvasRenderEngine: tick lines, label
 * text, a rotated title, a border line, and the rectangle the axis takes up. Each drawing method
 * measures from the left edge of the rectangle it is given, so ticks and labels extend rightward,
 * and the title is placed right of the label rectangle. Colours, sizes and typefaces are handed
 * once to the AxisLineY constructor and read back from its fields.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.chartcore.RenderText;
import com.norronex.xuni.core.SizeF;

class AxisLineYRight extends AxisLineY
{
    public AxisLineYRight(ChartAxis axis,
        CanvasRenderEngine engine, int axisColor,
        float axisLineSize,
        Typeface textTypeface,
        int textFontColor,
        float textSize,
        Typeface textStyle)

    {
        super(axis,engine, axisColor, axisLineSize,textTypeface, textFontColor, textSize, textStyle);
    }

    /*
     * Draw Y axis line.
     */
    @Override
    public void drawLabelLine(int y, RectF YAxisRect, double offset, double width)
    {
        // The tick runs horizontally along row y, from left+offset to left+width; for example,
        // left 300, offset 0 and width 6 draw from x 300 to x 306.
        this.renderEngine.drawLine((float)(YAxisRect.left + offset), y,
            (float)(YAxisRect.left + width), y);
    }

    /*
     * Draw y axis text.
     */
    @Override
    public void drawLabelText(int y, String yText, RectF YAxisRect,
        double offsetX, float offsetY, double textHeight)
    {
        // The text is left-aligned and vertically centred, and starts 4 density-scaled pixels past
        // left+offsetX so it clears the tick; at a DENSITY of 2 that gap is 8 px.
        renderLabelText(this.axis, renderEngine, yText,
            (int)(YAxisRect.left + offsetX + 4 * FlexChart.DENSITY), y, labelColor,
            Gravity.LEFT | Gravity.CENTER_VERTICAL, labelSize, labelTypeface, null,
            offsetY, textHeight, YAxisRect, y);
    }

    /*
     * Draw Y axis titile.
     */
    @Override
    public void drawAxisTitle(RectF yLabelRect, SizeF yTitleSize,
        String yTitle)
    {
        String title = yTitle;
        SizeF yAxisTitleSize = yTitleSize;
        // The gap uses the title's height because the text is turned 90 degrees, so its height
        // lies along x. For example, right 340 and height 20 give floor(346) = 346.
        int yTitleStartX = (int)Math.floor(yLabelRect.right + yAxisTitleSize.getHeight() *0.3);
        int yTitleStartY = (int)Math.floor(yLabelRect.top + yLabelRect.height() * 0.5);

        Point yTitleStartPoint = new Point(yTitleStartX, yTitleStartY);
        float angle = 90.0f;

        RenderText.renderRotatedText(renderEngine, title, yTitleStartX,yTitleStartY,
            yTitleStartPoint, angle, titleColor,Gravity.CENTER_HORIZONTAL | Gravity.TOP,
            titleSize, titleTypeface);


    }

    /*
     * Draw y axis border line
     */
    @Override
    public void drawAxisBorderLine(RectF yLabelRect)
    {
        // The border is the left edge of the label rectangle, drawn from top to bottom.
        this.renderEngine.drawLine(yLabelRect.left,yLabelRect.top,
            yLabelRect.left,yLabelRect.bottom);
    }

    @Override
    public RectF getAxisRect(SizeF yAxisSize, int beginX, int beginY,
        double titleWidth, double labelWidth, int axisWidth, int axisHeight,
        int axisTitleSize, int axisLabelSize, boolean hasXAxis,
        Double xBegin)
    {
        // Without an X axis the rectangle starts axisLabelSize pixels from the left. Otherwise it
        // starts at xBegin, which is unboxed and so must be non-null on that path. The width is
        // labelWidth truncated to int, and the height is yAxisSize's height measured from beginY.
        if (!hasXAxis)
        {
            return  new RectF(axisLabelSize, beginY, (int)labelWidth+axisLabelSize, beginY+yAxisSize.getHeight());
        }
        else
        {
            return  new RectF(xBegin.floatValue(), beginY, (int)labelWidth+xBegin.floatValue(), beginY+yAxisSize.getHeight());
        }
    }
}
