package com.norronex.xuni.flexgrid;

/**
 * The kind of cells a grid panel holds.
 */
public enum GridCellType {
    NONE,
    CELL,
    COLUMN_HEADER,
    ROW_HEADER,
    TOP_LEFT
}
