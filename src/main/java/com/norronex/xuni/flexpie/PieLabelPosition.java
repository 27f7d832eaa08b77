/*
 * Where a data label sits relative to its slice, each constant with an integer id used by XML
 * attributes.
 */
package com.norronex.xuni.flexpie;

//标签位置
public enum PieLabelPosition {
    NONE(0),
    CENTER(1),
    INSIDE(2),
    OUTSIDE(3);

    int id;

    PieLabelPosition(int v) {
        id = v;
    }

    /**
     * Scans the constants in order; 2 gives INSIDE, and an id with no match, such as 7, gives
     * NONE.
     */
    public static PieLabelPosition fromId(int value) {
        PieLabelPosition[] arr = PieLabelPosition.values();
        for (PieLabelPosition item : arr) {
            if (item.id == value) {
                return item;
            }
        }
        return NONE;
    }
}
