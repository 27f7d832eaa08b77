/*
 * Styles the shape drawn around a text annotation with a fill colour, a border colour and a border
 * width. Each is a plain field with a getter and setter, and subclasses read the fields when they
 * draw.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Color;

/**
 * A text annotation with a shape around it: fill colour, border colour and border width.
 */
public abstract class ChartShapeAnnotation extends ChartTextAnnotation {

    /**
     * Transparent by default, so a new shape shows only its border until a fill is set.
     */
    protected int color = Color.TRANSPARENT;

    protected int borderColor = Color.BLACK;

    protected float borderWidth = 1f;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }
}
