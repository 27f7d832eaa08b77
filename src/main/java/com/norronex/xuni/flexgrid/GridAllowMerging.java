/*
 * Which grid areas may merge cells, each with an int id; fromId returns NONE for an unknown id.
 * ALL covers cells and both header kinds, ALL_HEADERS both header kinds, and top-left cells merge
 * only when both headers can, that is for ALL_HEADERS or ALL.
 */
package com.norronex.xuni.flexgrid;

public enum GridAllowMerging
{
    ALL(0),
    ALL_HEADERS(1),
    CELLS(2),
    COLUMN_HEADERS(3),
    ROW_HEADERS(4),
    NONE(5);

    GridAllowMerging(int id)
    {
        this.id = id;
    }

    static GridAllowMerging fromId(int id)
    {
        for (GridAllowMerging f : values())
        {
            if (f.id == id) return f;
        }
        return NONE;
    }

    final int id;

    static boolean canMergeCells(GridAllowMerging allowMerging)
    {
        return allowMerging == CELLS || allowMerging == ALL;
    }

    static boolean canMergeColumnHeaders(GridAllowMerging allowMerging)
    {
        return allowMerging == COLUMN_HEADERS || allowMerging == ALL_HEADERS || allowMerging == ALL;
    }

    static boolean canMergeRowHeaders(GridAllowMerging allowMerging)
    {
        return allowMerging == ROW_HEADERS || allowMerging == ALL_HEADERS || allowMerging == ALL;
    }
    static boolean canMergeTopLeftCells(GridAllowMerging allowMerging)
    {
        return canMergeColumnHeaders(allowMerging) && canMergeRowHeaders(allowMerging);
    }
};
