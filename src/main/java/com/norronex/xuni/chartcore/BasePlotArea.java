package com.norronex.xuni.chartcore;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * PlotArea Base for Realtime Chart
 */

public abstract class BasePlotArea extends FrameLayout {
    /**
     * get or set PlotArea bound
     */
    public RectF plotRect;

    /**
     * clip the draw area
     */
    protected RectF clipRect;

    /**
     * Starts with empty plot and clip rectangles and fills the parent in both directions, so a
     * subclass can draw before bounds are set.
     */
    public BasePlotArea(Context context) {
        super(context);
        plotRect = new RectF(0, 0, 0, 0);
        clipRect = new RectF(0, 0, 0, 0);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        //如果一个 ViewGroup 不需要绘制任何内容，你可以设置此项优化，系统会做相应的优化处理。
        //默认情况下，ViewGroup 是不启用该项，View 默认启用。
        this.setWillNotDraw(false);
    }

    /**
     * set PlotArea bounds
     *
     * @param rect
     */
    public void setPlotAreaBounds(RectF rect) {
        // Keeps the caller's RectF itself, so later changes to that object show up here without
        // another call.
        plotRect = rect;
    }

    /**
     * set clip rect
     *
     * @param rect
     */
    public void setClipRect(RectF rect) {
        // Same as plotRect: the reference is stored, not copied.
        clipRect = rect;
    }
}
