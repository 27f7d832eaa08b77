/*
 * One point of a chart series, built for a given chart. It records the series and point indexes,
 * the raw x and y values, optional size and high/low/open/close values, and a mutable plotted x, y
 * and path. Every shorter constructor chains to the full one with nulls for missing values. The
 * full constructor looks up the series name, so seriesIndex must be a valid index into the chart's
 * series list. getDataObject returns the source item at pointIndex.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Path;

public class ChartDataPoint
{
    public final FlexChart flexChart;
    public final ChartType chartType;
    public Path path;
    public final String seriesName;
    public final int seriesIndex;
    public final int pointIndex;
    public final Object xValue;
    public final Object yValue;
    public final Double size;
    /**
     * x and y are left mutable for the plotted position; ChartAnnotation reads them as the anchor
     * in DataIndex mode.
     */
    public Number x;
    public Number y;
    public final Double high;
    public final Double low;
    public final Double open;
    public final Double close;

    public ChartDataPoint(FlexChart flexChart,
        int seriesIndex)
    {
        // Series-only point: chartType, values and size are null and pointIndex is -1.
        this(flexChart, null, seriesIndex, -1, null,null, null );
    }

    public ChartDataPoint(FlexChart flexChart, ChartType chartType, int seriesIndex,
        int pointIndex, Object xValue, Object yValue){
        this(flexChart, chartType, seriesIndex, pointIndex, xValue, yValue, null, null, null, null, null );
    }


    public ChartDataPoint(FlexChart flexChart, ChartType chartType, int seriesIndex,
        int pointIndex, Object xValue, Object yValue, Double size){
        this(flexChart, chartType, seriesIndex, pointIndex, xValue, yValue, size, null, null, null, null );
    }


    public ChartDataPoint(FlexChart flexChart, ChartType chartType, int seriesIndex,
        int pointIndex, Object xValue, Object yValue, Double high, Double low, Double open, Double close){
        this(flexChart, chartType, seriesIndex, pointIndex, xValue, yValue, null, high, low, open, close );
    }

    public ChartDataPoint(FlexChart flexChart, ChartType chartType, int seriesIndex,
        int pointIndex, Object xValue, Object yValue, Double size, Double high, Double low, Double open, Double close) {
        this.flexChart = flexChart;
        this.chartType = chartType;
        this.seriesIndex = seriesIndex;
        this.pointIndex = pointIndex;
        this.xValue = xValue;
        this.yValue = yValue;
        this.size = size;
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;
        // Reads the name when the point is created, so later renaming of the series is not
        // reflected here.
        this.seriesName = flexChart.getSeries().get(seriesIndex).getName();

    }

    public Object getDataObject(){
        // A collection view takes precedence over the items source; with neither set the result is
        // null.
        if(this.flexChart.getCollectionView() != null) {
            return this.flexChart.getCollectionView().getItems().get(this.pointIndex);
        } else if(this.flexChart.getItemsSource() != null){
            return this.flexChart.getItemsSource().get(this.pointIndex);
        } else {
            return null;
        }
    }
}
