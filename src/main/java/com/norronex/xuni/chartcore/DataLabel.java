/*
 * Holds the styling of chart data labels: content text, colors, border width, font and number
 * format. initBaseDataLabel fills the colors, border width and font from a ChartCoreResource
 * through the chart's resource helpers; content and format keep their initial values unless their
 * own setters are called. Every setter only stores its argument, with no check and no chart
 * refresh.
 */
package com.norronex.xuni.chartcore;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;

public class DataLabel {
    private String content = "{value}";
    /**
     * These three fields have no initializer and stay 0 until initBaseDataLabel or a setter sets
     * them; a color int of 0 is fully transparent in Android's ARGB form.
     */
    private int dataLabelBackgroundColor;
    private int dataLabelBorderColor;
    private float dataLabelBorderWidth;
    /**
     * Size 10 and a normal sans-serif typeface apply only until initBaseDataLabel replaces them
     * with resolved values.
     */
    private float dataLabelFontSize = 10f;
    private Typeface dataLabelFontTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    private int dataLabelFontColor = Color.BLACK;
    private String dataLabelFormat = "#.##";

    /**
     * Each resource-backed field is resolved by passing a pair's resId and default value to the
     * matching chart helper and storing the result through the public setter, so an overriding
     * setter in a subclass receives these values. Every pair's value is unboxed here, so it must
     * be non-null.
     */
    protected void initBaseDataLabel(Context context, TypedArray typedArray, ChartCoreResource resource,BaseChart chart) {
        this.setDataLabelBackgroundColor(chart.getResourceColorDefaultRealColor(context,typedArray,
            resource.dataLabelBackgroundColor.resId, resource.dataLabelBackgroundColor.value.intValue()));
        this.setDataLabelBorderColor(chart.getResourceColorDefaultRealColor(context,typedArray,
                resource.dataLabelBorderColor.resId, resource.dataLabelBorderColor.value.intValue()));
        this.setDataLabelBorderWidth(chart.getResourceFloatDefaultRealFloat(context,typedArray,
                resource.dataLabelBorderWidth.resId, resource.dataLabelBorderWidth.value.floatValue()));
        this.setDataLabelFontColor(chart.getResourceColorDefaultRealColor(context,typedArray,
                resource.dataLabelFontColor.resId, resource.dataLabelFontColor.value.intValue()));
        this.setDataLabelFontSize(chart.getResourceFloatDefaultRealFloat(context,typedArray,
                resource.dataLabelFontSize.resId, resource.dataLabelFontSize.value.floatValue()));
        // The typeface pair and the weight pair go into one getResourceTypefaceDefaultRealTypeface
        // call, which yields a single Typeface.
        this.setDataLabelFontTypeface(chart.getResourceTypefaceDefaultRealTypeface(context,typedArray,
                resource.dataLabelFontTypeface.resId, resource.dataLabelFontTypeface.value,
                resource.dataLabelFontWeight.resId, resource.dataLabelFontWeight.value.intValue()));

    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }
 
    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }
 
    /**
    * @return the dataLabelBackgroundColor
    */
    public int getDataLabelBackgroundColor() {
        return dataLabelBackgroundColor;
    }
 
    /**
    * @param dataLabelBackgroundColor the dataLabelBackgroundColor to set
    */
    public void setDataLabelBackgroundColor(int dataLabelBackgroundColor) {
        this.dataLabelBackgroundColor = dataLabelBackgroundColor;
    }
 
    /**
    * @return the dataLabelBorderColor
    */
    public int getDataLabelBorderColor() {
        return dataLabelBorderColor;
    }
 
    /**
    * @param dataLabelBorderColor the dataLabelBorderColor to set
    */
    public void setDataLabelBorderColor(int dataLabelBorderColor) {
        this.dataLabelBorderColor = dataLabelBorderColor;
    }
 
    /**
    * @return the dataLabelBorderWidth
    */
    public float getDataLabelBorderWidth() {
        return dataLabelBorderWidth;
    }
 
    /**
    * @param dataLabelBorderWidth the dataLabelBorderWidth to set
    */
    public void setDataLabelBorderWidth(float dataLabelBorderWidth) {
        this.dataLabelBorderWidth = dataLabelBorderWidth;
    }
 
    /**
    * @return the dataLabelFontSize
    */
    public float getDataLabelFontSize() {
        return this.dataLabelFontSize;
    }
 
    /**
    * @param dataLabelFontSize the dataLabelFontSize to set
    */
    public void setDataLabelFontSize(float dataLabelFontSize) {
        this.dataLabelFontSize = dataLabelFontSize;
    }
 
    /**
    * @return the dataLabelFontTypeface
    */
    public Typeface getDataLabelFontTypeface() {
        return this.dataLabelFontTypeface;
    }
 
    /**
    * @param typeface the dataLabelFontTypeface to set
    */
    public void setDataLabelFontTypeface(Typeface typeface) {
        this.dataLabelFontTypeface = typeface;
    }
    
    /**
    * @return the dataLabelFontColor
    */
    public int getDataLabelFontColor() {
        return this.dataLabelFontColor;
    }
 
    /**
    * @param dataLabelFontColor the dataLabelFontColor to set
    */
    public void setDataLabelFontColor(int dataLabelFontColor) {
        this.dataLabelFontColor = dataLabelFontColor;
    }
    
    /**
    * @return the dataLabelFormat
    */
    public String getDataLabelFormat() {
        return this.dataLabelFormat;
    }
 
    /**
     * @param dataLabelFormat the dataLabelFormat to set
     */
    public void setDataLabelFormat(String dataLabelFormat) {
        // The pattern is stored as given, with no check that it parses.
        this.dataLabelFormat = dataLabelFormat;
    }
 
}
