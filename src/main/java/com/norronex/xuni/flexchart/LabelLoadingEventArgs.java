package com.norronex.xuni.flexchart;

import android.graphics.Rect;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.EventArgs;
import com.norronex.xuni.core.IFunction;

/**
 * Provides data for label rendering event notifications.
 */
public class LabelLoadingEventArgs extends EventArgs {
    /**
     * A default rendering action.
     */
    public final IFunction defaultRender;
    /**
     * The label being rendered.
     */
    public String label;
    /**
     * The value of the label being rendered.
     */
    public final double value;
    /**
     * Rendering engine used for rendering the labels.
     */
    public final CanvasRenderEngine renderEngine;
    /**
     * The region reserved to render the label.
     */
    public final Rect region;

    /**
     * Every field except label is final, so label is the only value a handler can replace.
     * defaultRender carries the default rendering action.
     */
    public LabelLoadingEventArgs(CanvasRenderEngine iRenderEngine, String iLabel, double iValue, Rect iRegion,
                          IFunction iDefaultRender) {
        super();
        renderEngine = iRenderEngine;
        region = iRegion;
        label = iLabel;
        value = iValue;
        defaultRender = iDefaultRender;
    }
}
