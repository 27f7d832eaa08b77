/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting.components.XAxis), written from the app's
 * callers: the x axis and the side its labels are on.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
