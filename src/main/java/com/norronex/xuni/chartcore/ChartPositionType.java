/*
 * Maps position ids 0 to 5 to constants; fromId scans the values and returns AUTO for any
 * unmatched id, e.g. fromId(9).
 */
package com.norronex.xuni.chartcore;

public enum ChartPositionType {
	NONE(0),
    LEFT(1),
    TOP(2),
    RIGHT(3),
    BOTTOM(4),
	AUTO(5);

    int id;
    ChartPositionType(int id) {
        this.id = id;
    }

    public static ChartPositionType fromId(int id) {
        for (ChartPositionType type : ChartPositionType.values()) {
            if (type.id == id) {
                return type;
            }
        }
        return AUTO;
    }
}
