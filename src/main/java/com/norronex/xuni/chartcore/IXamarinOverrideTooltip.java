package com.norronex.xuni.chartcore;

import android.view.View;

/**
 * setContainerDimensions takes the four edges, including right and bottom, not a width and height.
 */
public interface IXamarinOverrideTooltip extends IXuniTooltipRendering {
    /**
     * show tool tip
     * @param view
     */
    public void show(View view);
    /**
     * hide tool tip
     * @param view
     */
    public void hide(View view);
    /**
     * set the content and the bounds Rect size of android element.
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
	public void setContainerDimensions(View view, float left, float top,
			float right, float bottom);

}
