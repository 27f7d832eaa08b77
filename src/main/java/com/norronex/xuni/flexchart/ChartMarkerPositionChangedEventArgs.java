package com.norronex.xuni.flexchart;

import com.norronex.xuni.core.EventArgs;

import java.util.List;

/**
 * Raised when the line marker moves; holds the data points now under it.
 */
public class ChartMarkerPositionChangedEventArgs extends EventArgs {

    public final List<ChartDataPoint> points;

    public ChartMarkerPositionChangedEventArgs(List<ChartDataPoint> points) {
        this.points = points;
    }
}
