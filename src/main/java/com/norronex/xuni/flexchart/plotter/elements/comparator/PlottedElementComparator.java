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

        // Only o2 is read: the result is -1 whenever o2 belongs to the selected series and 1
        // otherwise, whatever o1 is.
        if (o2.seriesIndex == selectedSeriesIndex) {
            return -1;
        } else {
            return 1;
        }
    }

}
