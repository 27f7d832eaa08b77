package com.norronex.xuni.flexchart;

/**
 * Represents the stacking type used in a chart.
 * The default stacking type is None stacking.
 */
public enum ChartStackingType {

    /**
     * The series are drawn side to side.
     */
    NONE(0),

    /**
     * The series segments are drawn stacked on top of one another.
     */
    STACKED(1),

    /**
     * The series segments are drawn stacked on top of one another as ratio of total value.
     */
    STACKED100PC(2);

    int id;
    ChartStackingType(int value){
        id = value;
    }

    /**
     * An unknown id falls back to NONE rather than returning null.
     */
    public static ChartStackingType fromId(int id) {
        for (ChartStackingType e: values()) {
            if (e.id == id) return e;
        }
        return NONE;
    }

    @Override
    public String toString() {
        // STACKED100PC is shown as "STACKED 100%" instead of its constant name.
        return id == 2 ? "STACKED 100%" : super.toString();
    }
}
