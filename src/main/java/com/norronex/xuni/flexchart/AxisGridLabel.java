/*
 * Holds one axis grid label's data. The constructor copies its eight arguments into public fields:
 * the label text, its measured size, a major-unit flag and several numeric values. Callers read
 * and change these fields directly.
 */
package com.norronex.xuni.flexchart;

import com.norronex.xuni.core.SizeF;

class AxisGridLabel {
    public double tth;
    public int xy;
    public double t1;
    public double t2;
    public String sval;
    public boolean isMajorUnit;
    public SizeF size;
    public double value;

    public AxisGridLabel(double tickOffset, int position, double tickStart, double tickEnd, String sval, boolean isMajorUnit, SizeF labelSizeF, double value) {
        this.tth = tickOffset;
        this.xy = position;
        this.t1 = tickStart;
        this.t2 = tickEnd;
        this.sval = sval;
        this.isMajorUnit = isMajorUnit;
        this.size = labelSizeF;
        this.value = value;
    }
}
