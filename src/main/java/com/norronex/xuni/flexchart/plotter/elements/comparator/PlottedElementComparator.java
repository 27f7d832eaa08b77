package com.norronex.xuni.flexchart.plotter.elements.comparator;

import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

import java.util.Comparator;

/**
 * Comparator built around one selected series index, given at construction.
 */
public class PlottedElementComparator implements Comparator<PlottedElement> {

    int selectedSeriesIndex;


    public PlottedElementComparator(int selectedSeriesIndex) {
        this.selectedSeriesIndex = selectedSeriesIndex;
    }

    @Override
    public int compare(PlottedElement o1, PlottedElement o2) {

        // Elements of the selected series order after all others; elements on the same side
        // compare as equal.
        boolean o1Selected = o1.seriesIndex == selectedSeriesIndex;
        boolean o2Selected = o2.seriesIndex == selectedSeriesIndex;
        if (o1Selected == o2Selected) {
            return 0;
        } else if (o2Selected) {
            return -1;
        } else {
            return 1;
        }
    }

}
