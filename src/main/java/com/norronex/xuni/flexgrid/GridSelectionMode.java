package com.norronex.xuni.flexgrid;

/**
 * Determines how the user can select items in the grid.<br><br>
 * Determines whether the grid selects cells, rows, or ranges.<br>
 * See also: {@link FlexGrid#setSelectionMode(GridSelectionMode)} method and {@link FlexGrid#getSelectionMode()} property, {@link FlexGrid#setSelection(GridCellRange)} property and {@link FlexGrid#getSelection()} property.<br>
 */
public enum GridSelectionMode {

    /**
     * Selection is disabled.
     */
    NONE(0),

    /**
     * A single cell can be selected at a time.
     */
    CELL(1),

    /**
     * Cell Ranges can be selected at a time.
     */
    CELL_RANGE(2),

    /**
     * Rows can be selected at a time.
     */
    ROW(3),

    /**
     * Ranges can be selected at a time.
     */
    ROW_RANGE(4);

    /**
     * Numeric code that fromId matches against.
     */
    final int id;

    GridSelectionMode(int id) {
        this.id = id;
    }

    /**
     * Unknown ids fall back to NONE instead of failing, so any int maps to a mode and the result
     * is never null.
     */
    static GridSelectionMode fromId(int id) {
        for (GridSelectionMode mode : values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        return NONE;
    }
}
