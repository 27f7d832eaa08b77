package com.norronex.xuni.flexchart;

import android.graphics.PointF;
import android.graphics.Rect;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.core.XuniHitTestInfo;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Hit testing in this stage refers to obtaining useful information about a given point,
 * like what <code>ChartElement</code> is located at that point or what {@link ChartDataPoint} at that point.
 *
 */
public class FlexChartHitTestInfo extends XuniHitTestInfo {

    /**
     * The <code>ChartAnnotation</code> at the position specified for testing.
     */
    public ChartAnnotation annotation;
    /**
     * The <code>ChartElement</code> at the position specified for testing.
     */
    public ChartElement chartElement;
    /**
     * The <code>ChartDataPoint</code> at the position specified for testing.
     */
    public ChartDataPoint dataPoint;
    /**
     * The region reserved to render the ChartElement specified.
     */
    public Rect region;
    /**
     * Set alongside region and carried over by copyTo.
     */
    public Rect originalRegion;
    /**
     * A reference to the Chart.
     */
    public FlexChart chart;

    public FlexChartHitTestInfo(FlexChart chart, PointF point) {
        super(point);
        this.chart = chart;
    }

    public FlexChartHitTestInfo(FlexChart chart, ChartDataPoint dataPoint, PointF position) {
        super(position);
        this.chart = chart;
        this.dataPoint = dataPoint;
    }

    public FlexChartHitTestInfo(FlexChart chart, ChartDataPoint dataPoint, PointF position, Rect region) {
        super(position);
        this.chart = chart;
        this.dataPoint = dataPoint;
        this.region = region;
    }

    /**
     * Return JSON String to translate for Xamarin.
     *
     * @return JSON string.
     */
    public String toXamarinJSON() {
        // Only fields that are set are written. Without a data point, the index and value keys are
        // absent.
        JSONObject json = new JSONObject();

        try {
            if (point != null) {
                json.put("pointX", point.x);
                json.put("pointY", point.y);
            }
            if (dataPoint != null) {
                json.put("seriesElementIndex", dataPoint.pointIndex);
            }
            if (dataPoint != null) {
                json.put("seriesIndex", dataPoint.seriesIndex);
            }
            if (dataPoint != null) {
                json.put("xValue", dataPoint.xValue);
            }
            if (dataPoint != null) {
                json.put("yValue", dataPoint.yValue);
            }

            if (chartElement != null) {
                // The element name is upper-cased, so LegendSeries becomes "LEGENDSERIES".
                json.put("chartElement", chartElement.toString().toUpperCase(Locale.ROOT));
            }

            if (region != null) {
                json.put("width", region.width());
                json.put("height", region.height());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Copy FlexChartHitTestInfo to another FlexChartHitTestInfo object.
     *
     * @param hti Target FlexChartHitTestInfo object.
     */
    protected void copyTo(FlexChartHitTestInfo hti) {
        if (hti == null) {
            hti = new FlexChartHitTestInfo(chart, point);
        }
        // Only the element, data point and both regions are copied. The target keeps its own chart
        // and point.
        hti.chartElement = chartElement;
        hti.dataPoint = dataPoint;
        hti.region = region;
        hti.originalRegion = originalRegion;
    }
}
