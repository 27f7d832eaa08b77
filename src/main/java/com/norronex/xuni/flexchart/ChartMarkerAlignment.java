package com.norronex.xuni.flexchart;

/**
 * Where the marker content sits relative to the marker point.
 */
public enum ChartMarkerAlignment {
    TopLeft,
    TopRight,
    BottomLeft,
    BottomRight
}
