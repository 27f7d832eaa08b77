/*
 * Contract for pie data label rendering: execute, inherited from IFunction, does the drawing, and
 * the three methods here give a label's box, the largest label size and one label's size.
 * DefaultRenderDataLabel implements it.
 */
package com.norronex.xuni.flexpie;

import android.graphics.Rect;
import android.graphics.RectF;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.SizeF;

import java.util.List;

public interface IRenderDataLabel extends IFunction {

    /**
     * Returns the label box in canvas pixels, centered on the point found from the slice's middle
     * angle and the radius chosen for its label position.
     */
    Rect getDataLabelRect(FlexPie flexPie, RectF renderRect, float offsetDataLabelMinusThickness, float middleWidth, float thickness, FlexPieHitTestInfo hitTestInfo, float beginAngle, boolean isSelectedItem, float selectedAngle, CanvasRenderEngine renderEngine);

    /**
     * labels and data are indexed together, so labels needs at least as many entries as data.
     */
    SizeF getMaxDataLabelSizeF(FlexPie flexPie, PieDataLabel pieDataLabel, List<String> labels, List<Double> data, CanvasRenderEngine renderEngine);

    SizeF getDataLabelSizeF(FlexPie flexPie, FlexPieHitTestInfo hitTestInfo, CanvasRenderEngine renderEngine);
}
