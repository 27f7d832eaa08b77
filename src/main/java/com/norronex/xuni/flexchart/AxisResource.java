/*
 * Groups an axis's style settings, one ResourceDefaultValuePair per setting. They cover label and
 * title fonts, the axis line, major and minor grid and tick styling, the label angle and
 * visibility, the number format, origin, units, title, name, log base and overlapping-label
 * handling. The class has no logic, only public fields that each start as a new empty pair, so
 * every field is non-null from construction and code elsewhere fills and reads the pairs directly.
 * The type parameter fixes each value's kind: colours, font weights and overlap settings are
 * Integer, sizes, widths, angle, origin and log base are Float, and the two units are Double.
 */
package com.norronex.xuni.flexchart;

import com.norronex.xuni.core.view.style.ResourceDefaultValuePair;

class AxisResource
{
    /**
     * Label font settings come as a group of four: colour, size, typeface name and weight. The
     * title settings below mirror them.
     */
    public ResourceDefaultValuePair<Integer> labelFontColor = new ResourceDefaultValuePair<Integer>();
    public ResourceDefaultValuePair<Float> labelFontSize = new ResourceDefaultValuePair<Float>();
    public ResourceDefaultValuePair<String> labelFontTypeface = new ResourceDefaultValuePair<String>();
    public ResourceDefaultValuePair<Integer> labelFontWeight = new ResourceDefaultValuePair<Integer>();
    public ResourceDefaultValuePair<Integer> titleFontColor = new ResourceDefaultValuePair<Integer>();
    public ResourceDefaultValuePair<Float> titleFontSize = new ResourceDefaultValuePair<Float>();
    public ResourceDefaultValuePair<String> titleFontTypeface = new ResourceDefaultValuePair<String>();
    public ResourceDefaultValuePair<Integer> titleFontWeight = new ResourceDefaultValuePair<Integer>();
    /**
     * The axis line has a colour and a width only; whether it is shown is held separately in
     * lineVisible.
     */
    public ResourceDefaultValuePair<Integer> lineColor = new ResourceDefaultValuePair<Integer>();
    public ResourceDefaultValuePair<Float> lineWidth = new ResourceDefaultValuePair<Float>();
    public ResourceDefaultValuePair<Integer> majorGridColor = new ResourceDefaultValuePair<Integer>();
    public ResourceDefaultValuePair<Float> majorGridWidth = new ResourceDefaultValuePair<Float>();
    public ResourceDefaultValuePair<Integer> majorTickColor = new ResourceDefaultValuePair<Integer>();
    public ResourceDefaultValuePair<Float> majorTickWidth = new ResourceDefaultValuePair<Float>();
    /**
     * Visibility is a Boolean flag, while the tick overlap and grid fill beside it are Integer
     * settings and not flags.
     */
    public ResourceDefaultValuePair<Boolean> majorGridVisible = new ResourceDefaultValuePair<Boolean>();
    public ResourceDefaultValuePair<Integer> majorTickOverlap = new ResourceDefaultValuePair<Integer>();
    public ResourceDefaultValuePair<Integer> majorGridFill = new ResourceDefaultValuePair<Integer>();
    /**
     * The minor grid and tick settings mirror the major ones field for field, so a change to one
     * group usually needs the same change to the other.
     */
    public ResourceDefaultValuePair<Integer> minorGridColor = new ResourceDefaultValuePair<Integer>();
    public ResourceDefaultValuePair<Float> minorGridWidth = new ResourceDefaultValuePair<Float>();
    public ResourceDefaultValuePair<Integer> minorTickColor = new ResourceDefaultValuePair<Integer>();
    public ResourceDefaultValuePair<Float> minorTickWidth = new ResourceDefaultValuePair<Float>();
    public ResourceDefaultValuePair<Boolean> minorGridVisible = new ResourceDefaultValuePair<Boolean>();
    public ResourceDefaultValuePair<Integer> minorTickOverlap = new ResourceDefaultValuePair<Integer>();
    public ResourceDefaultValuePair<Integer> minorGridFill = new ResourceDefaultValuePair<Integer>();
    /**
     * The angle is stored as a Float, so fractional angles can be held.
     */
    public ResourceDefaultValuePair<Float> labelAngle = new ResourceDefaultValuePair<Float>();
    public ResourceDefaultValuePair<Boolean> labelsVisible = new ResourceDefaultValuePair<Boolean>();
    public ResourceDefaultValuePair<Boolean> lineVisible = new ResourceDefaultValuePair<Boolean>();
    /**
     * The format is kept as a String pattern and is not parsed here.
     */
    public ResourceDefaultValuePair<String> format = new ResourceDefaultValuePair<String>();
    public ResourceDefaultValuePair<Float> origin = new ResourceDefaultValuePair<Float>();
    /**
     * The major and minor units are the only Double settings, which gives full precision to the
     * step sizes on the axis scale.
     */
    public ResourceDefaultValuePair<Double> majorUnit = new ResourceDefaultValuePair<Double>();
    public ResourceDefaultValuePair<Double> minorUnit = new ResourceDefaultValuePair<Double>();
    public ResourceDefaultValuePair<String> title = new ResourceDefaultValuePair<String>();
    public ResourceDefaultValuePair<String> name = new ResourceDefaultValuePair<String>();
    public ResourceDefaultValuePair<Float> logBase = new ResourceDefaultValuePair<Float>();
    /**
     * Overlapping-label handling is an Integer setting, not a Boolean.
     */
    public ResourceDefaultValuePair<Integer> overlappingLabels = new ResourceDefaultValuePair<Integer>();
}
