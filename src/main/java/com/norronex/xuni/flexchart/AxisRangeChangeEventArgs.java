package com.norronex.xuni.flexchart;

import com.norronex.xuni.core.EventArgs;

/**
 * Raised when an axis is zoomed or scrolled: the new scroll position and scale (null when only
 * the position changed).
 */
public class AxisRangeChangeEventArgs extends EventArgs {

    public final Float scrollPosition;
    public final Float scale;

    public AxisRangeChangeEventArgs(Float scrollPosition, Float scale) {
        this.scrollPosition = scrollPosition;
        this.scale = scale;
    }
}
