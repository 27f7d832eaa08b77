/*
 * Lists the operations one axis side provides: drawing its title, border, ticks, grid lines and
 * labels, and computing the rect of its label area. AxisLineX and AxisLineY implement it, and the
 * classes extending them override the parts for their side.
 */
package com.norronex.xuni.flexchart;

import android.graphics.RectF;

import com.norronex.xuni.core.SizeF;

public interface AxisLineInterface {

    void drawAxisTitle(RectF axisRect, SizeF titleSize, String title);
    void drawAxisBorderLine(RectF axisRect);
    void drawLabelLine(int position, RectF axisRect, double offset, double scaledRadiusLength);
    void drawGridLine(int position, RectF axisRect);
    void drawLabelText(int position, String text, RectF axisRect, double offsetLabel, float angle, double rawVal);

    //传入label大小, 返回获取绘制坐标
    RectF getAxisRect(SizeF labelSize, int gridPosition, int labelwidth,
                                  double labelHeight,double rawvalue,
                               int autoTop, int autoLeft, int autoPlotHeight,
                               int autoPlotWidth, boolean overridePosition, Double position);
}
