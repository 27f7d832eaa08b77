package com.norronex.xuni.flexchart;

/**
 * How an annotation's point is read: pixels from the plot corner (Absolute), fractions of the
 * plot (Relative), a data point by series and point index (DataIndex), or data values on the axes
 * (DataCoordinate).
 */
public enum ChartAnnotationAttachment {
    Absolute,
    Relative,
    DataIndex,
    DataCoordinate
}
