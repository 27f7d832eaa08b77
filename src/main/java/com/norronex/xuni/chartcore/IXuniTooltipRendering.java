package com.norronex.xuni.chartcore;

/**
 * Fills a tooltip view with the content of the hit element.
 */
public interface IXuniTooltipRendering {

    void renderTooltip(Object... args);
}
