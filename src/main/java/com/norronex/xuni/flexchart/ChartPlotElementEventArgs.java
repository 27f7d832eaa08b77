/*
 * Carries the data for an event about one plotted element: the render engine, the data point, the
 * element's region and a callback that performs the default rendering.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Rect;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.EventArgs;
import com.norronex.xuni.core.IFunction;

public class ChartPlotElementEventArgs extends EventArgs {
    /**
     * ChartDataPoint
     */
    public ChartDataPoint dataPoint;

    /**
     * Region of the plotted element.
     */
    public Rect region;

    /**
     * Default rendering callback.
     */
    public IFunction defaultRender;

    /**
     * RenderEngine
     */
    public CanvasRenderEngine renderEngine;

    /**
     * Use this constructor when the element's screen area is known.
     */
    public ChartPlotElementEventArgs(CanvasRenderEngine renderEngine, ChartDataPoint dataPoint, Rect region,
                                     IFunction defaultRender) {
        this.renderEngine = renderEngine;
        this.region = region;
        this.dataPoint = dataPoint;
        this.defaultRender = defaultRender;
    }

    /**
     * The region is left null here, so handlers must check it before use.
     */
    public ChartPlotElementEventArgs(CanvasRenderEngine renderEngine, ChartDataPoint dataPoint,
                                     IFunction defaultRender) {
        this.renderEngine = renderEngine;
        this.dataPoint = dataPoint;
        this.defaultRender = defaultRender;
    }
}
