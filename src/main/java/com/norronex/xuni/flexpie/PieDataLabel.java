/*
 * Pie data label settings: adds a slice-relative position to the base DataLabel and makes each
 * setter update the chart. A position change rebinds the chart, while the style setters only
 * invalidate the view so it redraws. initProperty reads the XML attributes, including the
 * position.
 */
package com.norronex.xuni.flexpie;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;

import com.norronex.xuni.chartcore.ChartCoreResource;
import com.norronex.xuni.chartcore.DataLabel;

public class PieDataLabel extends DataLabel {
    /**
     * NONE until a setter or initProperty changes it.
     */
    private PieLabelPosition position = PieLabelPosition.NONE;
    FlexPie flexPie;

    public PieDataLabel(FlexPie flexPie) {
        this.flexPie = flexPie;
        position = PieLabelPosition.NONE;
    }

    public PieLabelPosition getPosition() {
        return position;
    }

    public void setPosition(PieLabelPosition position) {
        // Setting the current position again does nothing.
        if (this.position != position) {
            this.position = position;
            // Calls bindChart where the style setters only invalidate; getDataLabelRect picks the
            // label radius from this value.
            this.flexPie.bindChart();
        }
    }

    public void initProperty(Context context, TypedArray a, ChartCoreResource chartCoreResource) {
        super.initBaseDataLabel(context, a, chartCoreResource, flexPie);
        //init position
        this.position = PieLabelPosition.fromId(this.flexPie.getResourceIntDefaultRealInt(this.flexPie.getContext(), a, R.styleable.FlexPie_flexPie_datalabel_position, 0));
    }

    //更改DataLabel的属性后重绘chart
    @Override
    public void setContent(String value) {
        // Like each style setter below, it stores the value through the base class and then
        // invalidates the chart, with no check for an unchanged value.
        super.setContent(value);
        flexPie.invalidate();
    }

    @Override
    public void setDataLabelBackgroundColor(int dataLabelBackgroundColor) {
        super.setDataLabelBackgroundColor(dataLabelBackgroundColor);
        flexPie.invalidate();
    }

    @Override
    public void setDataLabelBorderColor(int dataLabelBorderColor) {
        super.setDataLabelBorderColor(dataLabelBorderColor);
        flexPie.invalidate();
    }

    @Override
    public void setDataLabelBorderWidth(float dataLabelBorderWidth) {
        super.setDataLabelBorderWidth(dataLabelBorderWidth);
        flexPie.invalidate();
    }

    @Override
    public void setDataLabelFontSize(float dataLabelFontSize) {
        super.setDataLabelFontSize(dataLabelFontSize);
        flexPie.invalidate();
    }

    @Override
    public void setDataLabelFontTypeface(Typeface dataLabelFontTypeface) {
        super.setDataLabelFontTypeface(dataLabelFontTypeface);
        flexPie.invalidate();
    }

    @Override
    public void setDataLabelFontColor(int dataLabelFontColor) {
        super.setDataLabelFontColor(dataLabelFontColor);
        flexPie.invalidate();
    }

    @Override
    public void setDataLabelFormat(String dataLabelFormat) {
        super.setDataLabelFormat(dataLabelFormat);
        flexPie.invalidate();
    }
}
