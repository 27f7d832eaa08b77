package com.norronex.xuni.core;

/**
 * Space left free on each side of an area, in whole pixels.
 */
public class Margin {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public Margin() {
    }

    public Margin(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
