package com.norronex.xuni.flexpie;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.IFunction;

/**
 * Draws a slice in place of the default drawing; calling defaultFormat.execute() draws the
 * default slice.
 */
public interface IItemFormatter {

    void format(CanvasRenderEngine renderEngine, FlexPieHitTestInfo hitTestInfo, IFunction defaultFormat);
}
