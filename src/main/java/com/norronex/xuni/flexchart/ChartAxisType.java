package com.norronex.xuni.flexchart;

/**
 * Whether an axis is the horizontal (X) or the vertical (Y) one.
 */
public enum ChartAxisType {
    X,
    Y
}
