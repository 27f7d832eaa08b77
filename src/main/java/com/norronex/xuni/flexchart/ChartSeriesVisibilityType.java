package com.norronex.xuni.flexchart;

/**
 * Specifies series visibility.
 * It can be one of the following values: visible,
 * hide from the plot area but visible in the legend,
 * visible in the plot area but hide from the legend,
 * or hide from both the plot area and legend.
 */
public enum ChartSeriesVisibilityType  {
    /**
     * The series is visible in plot area and in the legend.
     */
    VISIBLE(0),

    /**
     * The series is visible in plot area but not in the legend.
     */
    PLOT(1),

    /**
     * The series is visible in legend but not in the plot area.
     */
    LEGEND(2),

    /**
     * The series is not visible in plot area and in the legend.
     */
    HIDDEN(3);

    ChartSeriesVisibilityType(int value) {
        id = value;
    }

    int id;

    /**
     * True only for VISIBLE and PLOT; LEGEND and HIDDEN series are left out of the plot area.
     */
    public static boolean canPlot(ChartSeriesVisibilityType type) {
        return VISIBLE == type || PLOT == type;
    }

    public static boolean showLegend(ChartSeriesVisibilityType type) {
        return VISIBLE == type || LEGEND == type;
    }

    /**
     * An unknown id falls back to VISIBLE rather than returning null.
     */
    public static ChartSeriesVisibilityType fromId(int id) {
        for (ChartSeriesVisibilityType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return VISIBLE;
    }
}
