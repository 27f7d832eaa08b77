/*
 * Data label for FlexChart. It adds a label position to the shared DataLabel settings, and each
 * setter it overrides redraws the chart's plot area after storing the value. initProperty loads
 * the base settings and the position from the FlexChart styled attributes, with the position
 * defaulting to id 0.
 */
package com.norronex.xuni.flexchart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;

import com.norronex.xuni.chartcore.ChartCoreResource;
import com.norronex.xuni.chartcore.DataLabel;

/**
 *  flexchart data label属性
 */
public class ChartDataLabel extends DataLabel {
    /**
     * Starts as NONE until initProperty or setPosition changes it.
     */
    private ChartLabelPosition position = ChartLabelPosition.NONE;




    /**
     * Must be non-null: every overridden setter calls invalidate on its plotAreaView.
     */
    private FlexChart flexChart;

    public ChartDataLabel(FlexChart flexChart)
    {
        this.flexChart = flexChart;
    }
    /**
     *  获取dataLabel的位置
     */
    public ChartLabelPosition getPosition()
    {
        return this.position;
    }

    /**
     *  设置dataLabel的位置
     */
    public void setPosition(ChartLabelPosition value)
    {
        // The position redraws only when the value actually changes, while the inherited setters
        // below redraw on every call, even when the value is the same.
        if (position!= value)
        {
            position = value;
            flexChart.plotAreaView.invalidate();
        }
    }

    /**
     * 加载datalabel资源
     * @param tContext
     * @param typedArray
     * @param res
     */
    public void initProperty(Context tContext, TypedArray typedArray, ChartCoreResource res)
    {
        // The base settings load first, using the same typed array, and the position is read
        // afterwards.
        super.initBaseDataLabel(tContext,typedArray,res,flexChart);

        // Assigns the field directly instead of calling setPosition, so loading causes no redraw.
        this.position = ChartLabelPosition.fromId(flexChart.getResourceIntDefaultRealInt(tContext,typedArray,R.styleable.FlexChart_flexChart_datalabel_position,0));
    }

    @Override
    public void setContent(String value) {
        super.setContent(value);
        // The redraw follows the super call, so the plot is repainted with the new value already
        // stored.
        flexChart.plotAreaView.invalidate();
    }

    @Override
    public void setDataLabelBackgroundColor(int value) {
        super.setDataLabelBackgroundColor(value);
        flexChart.plotAreaView.invalidate();
    }

    @Override
    public void setDataLabelBorderColor(int value) {
        super.setDataLabelBorderColor(value);
        flexChart.plotAreaView.invalidate();
    }

    @Override
    public void setDataLabelBorderWidth(float value) {
        super.setDataLabelBorderWidth(value);
        flexChart.plotAreaView.invalidate();
    }

    @Override
    public void setDataLabelFontSize(float value) {
        super.setDataLabelFontSize(value);
        flexChart.plotAreaView.invalidate();
    }

    @Override
    public void setDataLabelFontTypeface(Typeface face) {
        super.setDataLabelFontTypeface(face);
        flexChart.plotAreaView.invalidate();
    }

    @Override
    public void setDataLabelFontColor(int value) {
        super.setDataLabelFontColor(value);
        flexChart.plotAreaView.invalidate();
    }

    @Override
    public void setDataLabelFormat(String value) {
        super.setDataLabelFormat(value);
        flexChart.plotAreaView.invalidate();
    }
}
