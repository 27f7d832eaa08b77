/*
 * Whether columns may be resized, with int ids; fromId returns COLUMNS for an id it does not know.
 */
package com.norronex.xuni.flexgrid;

public enum GridAllowResizing
{
    NONE(0),
    COLUMNS(1);

    GridAllowResizing(int id)
    {
        this.id = id;
    }

    static GridAllowResizing fromId(int id)
    {
        for (GridAllowResizing f : values())
        {
            if (f.id == id) return f;
        }
        return COLUMNS;
    }

    final int id;
};
