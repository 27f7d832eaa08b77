package com.norronex.xuni.flexgrid;

/**
 * Whether a cell lies in the selection.
 */
public enum GridSelectedState {
    NONE,
    SELECTED
}
