package com.norronex.xuni.chartcore;

/**
 * The part of a chart found at a point by hit testing.
 */
public enum ChartElement {
    ChartArea,
    Header,
    Footer,
    SeriesPoint,
    LegendSeries,
    Annotation
}
