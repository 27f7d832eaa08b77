package com.norronex.xuni.flexchart;

/**
 * The side of its point an annotation lies on.
 */
public enum ChartAnnotationPosition {
    Center,
    Top,
    Bottom,
    Left,
    Right
}
