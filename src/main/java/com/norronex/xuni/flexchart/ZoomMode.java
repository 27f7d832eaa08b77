package com.norronex.xuni.flexchart;

/** Defines the zoom mode of a Window for the FlexChart. */
public enum ZoomMode{

    /** Zoom is disabled. */
    DISABLED(0),
    /** Zoom horizontally. */
    X(1),
    /** Zoom vertically. */
    Y(2),
    /** Zoom both horizontally and vertically. */
    XY(3);

    int id;

    ZoomMode(int id){
        this.id = id;
    }

    /**
     * Unknown ids give DISABLED instead of failing; known ids are 0 to 3.
     */
    public static ZoomMode fromId(int id){
        ZoomMode[] list = ZoomMode.values();
        for(ZoomMode item : list) {
            if (item.id == id) {
                return item;
            }
        }
        return DISABLED;
    }
}
