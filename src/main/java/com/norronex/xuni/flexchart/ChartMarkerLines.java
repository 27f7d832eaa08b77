package com.norronex.xuni.flexchart;

/**
 * The lines the line marker draws.
 */
public enum ChartMarkerLines {
    VERTICAL,
    HORIZONTAL,
    BOTH
}
