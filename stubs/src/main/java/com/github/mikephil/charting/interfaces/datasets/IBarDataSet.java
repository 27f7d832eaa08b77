/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting.interfaces.datasets.IBarDataSet), written
 * from the app's callers: a data set of bars.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
