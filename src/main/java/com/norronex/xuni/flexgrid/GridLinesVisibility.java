package com.norronex.xuni.flexgrid;

/**
 * Specifies which borders to draw around cells in the grid.
 */
public enum GridLinesVisibility {
    /**
     * No cell borders are drawn.
     */
    NONE(0),
    /**
     * Only vertical cell borders are drawn.
     */
    COLUMN(1),
    /**
     * Only horizontal cell borders are drawn.
     */
    ROW(2),
    /**
     * Both horizontal and vertical cell borders are drawn.
     */
    ALL(3);

    final int id;

    GridLinesVisibility(int id) {
        this.id = id;
    }

    /**
     * Unknown ids fall back to NONE.
     */
    static GridLinesVisibility fromId(int id) {

        for (GridLinesVisibility v : GridLinesVisibility.values()) {
            if (v.id == id)
                return v;
        }

        return NONE;
    }

    /**
     * Returns true if a border of the given direction should be drawn.
     *
     * @param value    The grid lines visibility.
     * @param isRowSep Indicates whether separators are horizontal (true) or vertical (false).
     */
    static boolean canDrawBorder(GridLinesVisibility value, boolean isRowSep) {

        // ALL draws both directions and NONE draws neither. ROW draws only horizontal separators
        // and COLUMN only vertical ones.
        if (isRowSep && (ROW == value || ALL == value))
            return true;
        else if (!isRowSep && (COLUMN == value || ALL == value))
            return true;
        else
            return false;
    }
}
