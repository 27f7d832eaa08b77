package com.norronex.xuni.flexchart;

public enum ChartOverlappingLabels {
    /**
     * Labels are automatically hidden to avoid overlapping.
     */
    Auto(0),

    /**
     * All labels are shown regardless of whether they overlap or not.
     */
    Show(1);

    int id;

    ChartOverlappingLabels(int value) {
        this.id = value;
    }

    /**
     * An unknown id falls back to Auto, which hides overlapping labels.
     */
    public static ChartOverlappingLabels fromId(int value) {
        for (ChartOverlappingLabels type : ChartOverlappingLabels.values()) {
            if (type.id == value) {
                return type;
            }
        }
        return ChartOverlappingLabels.Auto;
    }
}
