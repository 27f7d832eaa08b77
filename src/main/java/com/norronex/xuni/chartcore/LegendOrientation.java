/*
 * Lists the legend orientations, each tagged with an integer id that fromId maps back to its
 * constant.
 */
package com.norronex.xuni.chartcore;

/**
 * 图例的方向。
 */
public enum LegendOrientation {
    /**
     * 自动设置图例的方向。
     */
    AUTO(0),

    /**
     * 水平方向显示图例。
     */
    HORIZONTAL(1),

    /**
     * 垂直方向显示图例。
     */
    VERTICAL(2);

    int id;

    LegendOrientation(int type) {
        this.id = type;
    }

    public static LegendOrientation fromId(int id) {
        for (LegendOrientation type : values()) {
            if (type.id == id) {
                return type;
            }
        }

        // An id that matches no constant, such as 5, falls back to AUTO.
        return AUTO;
    }
}
