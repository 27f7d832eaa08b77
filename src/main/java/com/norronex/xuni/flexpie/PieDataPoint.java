package com.norronex.xuni.flexpie;

/**
 * One slice of a FlexPie: its value, the item it comes from, its label, its index and its share
 * of the total (0 to 1).
 */
public class PieDataPoint {

    public final Double value;
    public final Object dataItem;
    public final String name;
    public final int pointIndex;
    public final float percentage;

    public PieDataPoint(Double value, Object dataItem, String name, int pointIndex, float percentage) {
        this.value = value;
        this.dataItem = dataItem;
        this.name = name;
        this.pointIndex = pointIndex;
        this.percentage = percentage;
    }
}
