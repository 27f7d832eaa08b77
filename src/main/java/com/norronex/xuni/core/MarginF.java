package com.norronex.xuni.core;

/**
 * Space left free on each side of an area, in floating point.
 */
public class MarginF {

    public float left;
    public float top;
    public float right;
    public float bottom;

    public MarginF(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
