/*
 * Carries the result of a pie hit test: the chart, the touched point, the data point, the chart
 * element and its region. The constructor leaves angleIndex null.
 */
package com.norronex.xuni.flexpie;

import android.graphics.PointF;
import android.graphics.Region;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.core.XuniHitTestInfo;

public class FlexPieHitTestInfo extends XuniHitTestInfo {
    public FlexPie flexPie;
    /**
     * Must be assigned before DefaultRenderDataLabel uses this object, because it reads angle,
     * sweep and dataLabelRect from it.
     */
    public AngleIndex angleIndex;
    public PieDataPoint dataPoint;
    public ChartElement chartElement;
    public Region region;


    /**
     * flexPie is the owning chart.
     */
    public FlexPieHitTestInfo(FlexPie flexPie, PointF point, PieDataPoint dataPoint, ChartElement chartElement, Region region) {
        super(point);

        this.flexPie = flexPie;
        this.dataPoint = dataPoint;
        this.chartElement = chartElement;
        this.region = region;
    }
}
