/*
 * Orders plotted elements ascending by the sum of their seriesIndex and seriesElementIndex.
 */
package com.norronex.xuni.flexchart.plotter.elements.comparator;

import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

import java.util.Comparator;

public class BySeriesAndPointIndexComparator implements Comparator<PlottedElement> {

    @Override
    public int compare(PlottedElement p1, PlottedElement p2) {
        int v1 = p1.seriesIndex + p1.seriesElementIndex;
        int v2 = p2.seriesIndex + p2.seriesElementIndex;

        // Different pairs can tie: series 1 point 2 and series 2 point 1 both sum to 3 and compare
        // as 0.
        return v1 > v2 ? 1 : v1 >= v2 ? 0 : -1;
    }
}
