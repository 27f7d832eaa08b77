package com.norronex.xuni.flexchart;

/**
 * The numeric ids are what fromId matches. An unknown id falls back to NONE, which hides labels.
 */
public enum ChartLabelPosition {
    /**
     * No position; labels are hidden.
     */
    NONE(0),

    /**
     * Labels are displayed in the center of the bar, bubble, or pie.
     */
    CENTER(1),

    /**
     * Labels are displayed to the left of the bar, bubble, or pie.
     */
    LEFT(2),

    /**
     * Labels are displayed to the right of the bar, bubble, or pie.
     */
    RIGHT(3),

    /**
     * Labels are displayed above the bar, bubble, or pie.
     */
    TOP(4),

    /**
     * Labels are displayed below the bar, bubble, or pie.
     */
    BOTTOM(5);

    int id;

    ChartLabelPosition(int value) {
        this.id = value;
    }

    public static ChartLabelPosition fromId(int value) {
        for (ChartLabelPosition type : ChartLabelPosition.values()) {
            if (type.id == value) {
                return type;
            }
        }
        return ChartLabelPosition.NONE;
    }
}
