/*
 * Orders plotted elements ascending by seriesElementIndex only, ignoring which series they belong
 * to.
 */
package com.norronex.xuni.flexchart.plotter.elements.comparator;

import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

import java.util.Comparator;

public class ByPointIndexComparator implements Comparator<PlottedElement> {

    @Override
    public int compare(PlottedElement p1, PlottedElement p2) {
        int v1 = p1.seriesElementIndex;
        int v2 = p2.seriesElementIndex;

        // Uses comparison rather than subtraction, so extreme indices cannot overflow; for 3 and 7
        // this returns -1, and equal indices return 0.
        return v1 > v2 ? 1 : v1 >= v2 ? 0 : -1;
    }
}
