package com.norronex.xuni.flexchart;

/**
 * The animation the chart is running: a load animation (all at once, point by point or series by
 * series), an update after a data change, a selection, or none.
 */
public enum ProcessingAnimationType {
    NONE,
    LOADING,
    LOADING_ALL,
    LOADING_POINT,
    LOADING_SERIES,
    UPDATE,
    SELECTION;

    public static boolean isLoadingType(ProcessingAnimationType type) {
        return type == LOADING || type == LOADING_ALL || type == LOADING_POINT || type == LOADING_SERIES;
    }
}
