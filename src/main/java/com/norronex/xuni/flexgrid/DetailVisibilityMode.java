package com.norronex.xuni.flexgrid;

/**
 * Modes are bit flags and may be combined with |.
 */
public class DetailVisibilityMode {

    static boolean isSingle(int detailVisibilityMode) {
        // True whenever the EXPAND_MULTI bit is clear, so 0 counts as single. The EXPAND_SINGLE
        // bit is never checked.
        return !isMultiple(detailVisibilityMode);
    }

    static boolean isMultiple(int detailVisibilityMode) {
        return ((detailVisibilityMode & EXPAND_MULTI) != 0);
    }

    /**
     * Tested on its own bit, independently of the expand flags.
     */
    static boolean useSelection(int detailVisibilityMode) {
        return ((detailVisibilityMode & SELECTION) != 0);
    }

    /**
     * Use expand multi mode to expand detail for multiple rows at the same time.
     */
    public static final int EXPAND_MULTI = 0x00000001;
    /**
     * Use to expand detail for single row at a time.
     */
    public static final int EXPAND_SINGLE = 0x00000002;
    /**
     * Use Selection mode should work with expand single mode. With fingertap detail can be shown hidden and with selection current selected row detail will be visible.
     */
    public static final int SELECTION = 0x00000004;
}
