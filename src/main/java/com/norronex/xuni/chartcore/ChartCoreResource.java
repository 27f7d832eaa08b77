/*
 * Groups the styling settings a chart reads at setup, each as a ResourceDefaultValuePair holding a
 * resource id (resId) and a fallback value. ChartLegend.init and DataLabel.initBaseDataLabel pass
 * each legend or data-label pair's resId and value to the chart's getResource...DefaultReal...
 * helpers, which return the value actually used. Both methods unbox value with intValue or
 * floatValue, so every pair they read needs a non-null value before they run.
 */
package com.norronex.xuni.chartcore;

import com.norronex.xuni.core.view.style.ResourceDefaultValuePair;

/**
 * All fields are public and start as freshly constructed pairs, so whoever prepares an instance
 * sets resId and value on each pair directly before a view reads them.
 */
public class ChartCoreResource {
    public ResourceDefaultValuePair<Integer> plotAreaBackgroundColor = new ResourceDefaultValuePair<>();
    /**
     * The palette entry holds a whole int array, while every other entry holds a single scalar or
     * string.
     */
    public ResourceDefaultValuePair<int[]> palette = new ResourceDefaultValuePair<>();

    //chart
    public ResourceDefaultValuePair<String> header = new ResourceDefaultValuePair<>();
    /**
     * Font settings are split into size, typeface, weight, gravity and color pairs; in the legend
     * and data-label groups, typeface and weight are later combined in one typeface lookup.
     */
    public ResourceDefaultValuePair<Float> headerFontSize = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair<String> headerFontTypeface = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair<Integer> headerFontWeight = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair<Integer> headerFontGravity = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair<Integer> headerFontColor = new ResourceDefaultValuePair<>();

    public ResourceDefaultValuePair<String> footer = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair<Float> footerFontSize = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair<String> footerFontTypeface = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair<Integer> footerFontWeight = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair<Integer> footerFontGravity = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair<Integer> footerFontColor = new ResourceDefaultValuePair<>();

    /**
     * These chart-wide box settings sit apart from the legend and data-label groups, which carry
     * their own background, border and font pairs.
     */
    public ResourceDefaultValuePair<Integer> backgroundColor = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair<Integer> borderColor = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair<Float> borderWidth = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair<Integer> selectedBorderColor = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair<Float> selectedBorderWidth = new ResourceDefaultValuePair<>();

    //legend
    public ResourceDefaultValuePair< Integer> legendBackgroundColor = new ResourceDefaultValuePair<>();
    /**
     * ChartLegend.init reads every one of the nine legend pairs, from the unnumbered background
     * color through position.
     */
    public ResourceDefaultValuePair< Integer> legendBorderColor = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair< Float> legendBorderWidth = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair< Integer> legendFontColor = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair< Float> legendFontSize = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair< String> legendFontTypeface = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair< Integer> legendFontWeight = new ResourceDefaultValuePair<>();
    /**
     * Orientation and position are stored as ints; ChartLegend.init turns them into enums with
     * LegendOrientation.fromId and ChartPositionType.fromId, and the latter yields AUTO for an id
     * it does not know.
     */
    public ResourceDefaultValuePair< Integer> legendOrientation = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair< Integer> legendPosition = new ResourceDefaultValuePair<>();

    //dataLabel
    public ResourceDefaultValuePair< Integer> dataLabelBackgroundColor = new ResourceDefaultValuePair<>();
    /**
     * DataLabel.initBaseDataLabel reads all seven data-label pairs, including the unnumbered
     * background color; this group has no orientation or position.
     */
    public ResourceDefaultValuePair< Integer> dataLabelBorderColor = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair< Float> dataLabelBorderWidth = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair< Integer> dataLabelFontColor = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair< Float> dataLabelFontSize = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair< String> dataLabelFontTypeface = new ResourceDefaultValuePair<>();
    public ResourceDefaultValuePair< Integer> dataLabelFontWeight = new ResourceDefaultValuePair<>();


}
