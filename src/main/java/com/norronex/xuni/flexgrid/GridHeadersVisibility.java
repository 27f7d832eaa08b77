package com.norronex.xuni.flexgrid;

public enum GridHeadersVisibility {
    /**
     * The grid has no headers.
     */
    NONE(0),
    /**
     * The grid has a column header, but no row header.
     */
    COLUMN(1),
    /**
     * The grid has a row header, but no column header.
     */
    ROW(2),
    /**
     * The grid has both column and row headers.
     */
    ALL(3);

    final int id;

    GridHeadersVisibility(int id) {
        this.id = id;
    }

    /**
     * Unknown ids fall back to NONE.
     */
    static GridHeadersVisibility fromId(int id) {

        for (GridHeadersVisibility type : GridHeadersVisibility.values()) {
            if (type.id == id)
                return type;
        }

        return NONE;
    }

    /*
     * Returns true if the row headers are visible.
     *
     * @param value The headers visibility.
     */
    static boolean areRowHeadersVisible(GridHeadersVisibility value) {
        // True for ROW and ALL.
        return value != NONE && value != COLUMN;
    }

    /**
     * Returns a value indicating whether the specified {@see GridHeadersVisibility} flag
     * includes at least one column header.
     *
     * @param value The {@see GridHeadersVisibility} flags to inspect.
     */
    static boolean areColumnHeadersVisible(GridHeadersVisibility value) {
        // True for COLUMN and ALL.
        return value != NONE && value != ROW;
    }
}
