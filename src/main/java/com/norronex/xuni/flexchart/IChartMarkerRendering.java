package com.norronex.xuni.flexchart;

/**
 * Fills the line marker's content with the data points under it.
 */
public interface IChartMarkerRendering {

    void renderMarker();
}
