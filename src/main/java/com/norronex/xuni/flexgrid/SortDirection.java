package com.norronex.xuni.flexgrid;

/**
 * The sort order shown in a column header.
 */
public enum SortDirection {
    NONE,
    ASCENDING,
    DESCENDING
}
