/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting.formatter.ValueFormatter), written from the
 * app's callers: turns values into the text of axis labels and value labels. Subclasses override
 * getFormattedValue, or one of the specific forms.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return new DecimalFormat("###,###,##0.##").format(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getPieLabel(float value, PieEntry pieEntry) {
        return getFormattedValue(value);
    }
}
