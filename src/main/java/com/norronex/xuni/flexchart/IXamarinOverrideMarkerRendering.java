package com.norronex.xuni.flexchart;

import android.view.View;

/**
 * An interface used to create a custom marker.
 */
public interface IXamarinOverrideMarkerRendering extends IChartMarkerRendering {
    /**
     * Shows the specified view if it is hidden.
     *
     * @param view view that will be shown.
     */
    public void show(View view);

    /**
     * Hide the specified view if it is showing.
     *
     * @param view view that will be hidden.
     */
    public void hide(View view);

    /**
     * Set the container dimensions of the specified view.
     *
     * @param view   view whose container dimensions will be set.
     * @param left   position of the left side of the container.
     * @param top    position of the top side of the container.
     * @param right  position of the right side of the container.
     * @param bottom position of the bottom side of the container.
     */
    public void setContainerDimensions(View view, float left, float top, float right, float bottom);
}
