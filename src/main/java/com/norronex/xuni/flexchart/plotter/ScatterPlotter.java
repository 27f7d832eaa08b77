/*
 * Turns scatter series into bubble plotted elements at pixel positions and registers a touch
 * hit-test region for each point. plotSeriesCollection clears the previous elements, records the
 * pixel span of both axes, and calls plotSeries for each visible series with a running index that
 * counts only the series actually plotted. plotSeries reads y and x values, stacks them per x
 * value when stacking is on, converts them through the axes, then creates one BubblePlottedElement
 * and one FlexChartHitTestInfo per point. Stacking totals live in stackPos and stackNeg and are
 * reset only by the series with index 0.
 */
package com.norronex.xuni.flexchart.plotter;

import android.graphics.PointF;
import android.graphics.Rect;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.core.pooling.ObjectPool;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartSeriesVisibilityType;
import com.norronex.xuni.flexchart.ChartStackingType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.plotter.elements.BubblePlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.draw.pooling.BubbleElementToDrawPoolObjectFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScatterPlotter extends com.norronex.xuni.flexchart.plotter.BaseScatterBubblePlotter {
    // #region ctor
    public ScatterPlotter(FlexChart chart) {
        super(chart, false);
    }

    @Override
    public void recycle() {
        super.recycle();
        // recycle sets actualMaxSize back to 5 so a reused plotter starts from that value.
        actualMaxSize = 5f;
    }
    // #endregion

    @Override
    public void plotSeriesCollection(List<ChartSeries> seriesList) {
        // Elements from the previous plot are dropped first, since plotSeries only appends.
        this.elementsToPlot.clear();

        int len = seriesList.size();
        int realLen = getRealLen(seriesList);
        int seriesIndex = 0;

        // Pixel bounds come from each axis' actual range; on a reversed axis the ends swap, so
        // xMin then holds the pixel of the axis' maximum.
        xMin = this.axisX.convert(this.axisX.isReversed() ? this.axisX.getActualMax() : this.axisX.getActualMin()).floatValue();
        xMax = this.axisX.convert(this.axisX.isReversed() ? this.axisX.getActualMin() : this.axisX.getActualMax()).floatValue();
        yMin = this.axisY.convert(this.axisY.isReversed() ? this.axisY.getActualMax() : this.axisY.getActualMin()).floatValue();
        yMax = this.axisY.convert(this.axisY.isReversed() ? this.axisY.getActualMin() : this.axisY.getActualMax()).floatValue();

        for (int seriesGroupIndex = 0; seriesGroupIndex < len; seriesGroupIndex++) {
            final ChartSeries currentSeries = seriesList.get(seriesGroupIndex);

            // Hidden series do not use up an index, so the first visible series gets groupIndex 0
            // and resets the stacks; with A hidden and B, C visible, B is plotted with index 0 and
            // C with 1.
            if (ChartSeriesVisibilityType.canPlot(currentSeries.getSeriesVisibility())) {
                this.plotSeries(currentSeries, seriesIndex, realLen, chart.getChartType());
                seriesIndex++;
            }
        }
    }

    @Override
    public void plotSeries(ChartSeries series, double groupIndex, double seriesCount, ChartType plotType) {
        if (elementsToDrawPool == null)
            elementsToDrawPool = new ObjectPool<>(new BubbleElementToDrawPoolObjectFactory(), chart.getElementToDrawObjectPoolCount(this));
        // collect values
        List<Object> yvalsTemp = series.getValues(0.0);
        List<Object> xvalsTemp = series.getValues(1.0);
        if (yvalsTemp == null || yvalsTemp.size() == 0)
            return;

        // if there's no x values, data is indexed 0..N-1
        if (xvalsTemp == null || xvalsTemp.size() == 0)
            xvalsTemp = dataInfo.getXvals();
        // cnt is limited to the shorter of the two lists; with no x values at all, the empty list
        // makes each x fall back to the index i.
        int cnt = yvalsTemp.size();
        if (xvalsTemp != null && xvalsTemp.size() != 0) {
            cnt = Math.min(cnt, xvalsTemp.size());
        } else {
            xvalsTemp = new ArrayList<Object>();
        }
        java.util.List<Double> xs = new java.util.ArrayList<Double>();
        java.util.List<Double> ys = new java.util.ArrayList<Double>();
        boolean inv = this.inverted;
        boolean stacking = !ChartStackingType.NONE.equals(stackingType);
        boolean percent = ChartStackingType.STACKED100PC.equals(stackingType);

        // collect cumulative values by x value
        if (groupIndex == 0) { // first series, reset hashes
            stackNeg = new HashMap<Double, Double>();
            stackPos = new HashMap<Double, Double>();
        }
        for (int i = 0; i < cnt; i++) {
            Number xDate = ((xvalsTemp != null && xvalsTemp.size() > i) ? (Number)xvalsTemp.get(i) : i);
            Number x = xDate;
            Number y = (Number)yvalsTemp.get(i);
            // A null y keeps its slot in xs and ys so the second loop's index still matches
            // yvalsTemp and the axis labels; its x stays the unconverted data value and its y
            // becomes 0 below.
            if (y == null) {
                xs.add(x.doubleValue());
                ys.add(null);
                continue;
            }
            // stack if required
            if (stacking) {
                // 100% stacking turns the value into its share of the absolute total at x; then
                // positive values add to stackPos and zero or negative ones to stackNeg, so 2 and
                // 3 at the same x end at 2 and 5.
                if (percent) {
                    double stackedAbsSum = dataInfo.getStackedAbsSum(xDate.doubleValue());
                    y = y.doubleValue() / stackedAbsSum;
                }
                if (y.doubleValue() > 0) {
                    double stack = (stackPos.size() > 0 && stackPos.containsKey(x.doubleValue())) ? stackPos.get(x.doubleValue()) : 0;
                    stack += y.doubleValue();
                    y = stack;
                    if (stackPos.size() == 0)
                        stackPos = new java.util.HashMap<Double, Double>();
                    stackPos.put(x.doubleValue(), stack);
                } else {
                    double stack = (!stackNeg.containsKey(x.doubleValue())) ? 0 : stackNeg.get(x.doubleValue());
                    stack += y.doubleValue();
                    stackNeg.put(x.doubleValue(), stack);
                    y = stack;
                }
            }

            // On an inverted chart the value axis is horizontal, so the pixel x comes from the
            // stacked y and the pixel y from the data x.
            if (inv) {
                x = this.axisX.convert(y.doubleValue());
                y = this.axisY.convert(xDate.doubleValue());
            } else {
                x = this.axisX.convert(x.doubleValue());
                y = y != null ? this.axisY.convert(y.doubleValue()) : null;
            }

            xs.add(x.doubleValue());
            ys.add(y.doubleValue());
        }

        for (int i = 0; i < xs.size(); i++) {
            Float x = (float)xs.get(i).floatValue();
            Float y = (ys.get(i) != null) ? ys.get(i).floatValue() : 0;
            Object value = yvalsTemp.get(i);
            // An axis label at index i is preferred; otherwise the label is the data x value as text.
            String pointLabel = (this.axisX.getLabels() != null && this.axisX.getLabels().size() > i) ? this.axisX.getLabels().get(i) : "";
            if (pointLabel == null || pointLabel.isEmpty()) {
                pointLabel = (xvalsTemp.size() > i) ? Double.toString(((Number)xvalsTemp.get(i)).doubleValue()) : Double.toString(i);
            }

            // The bubble size is the series symbol size, and the unconverted y value is kept with
            // the element.
            elementsToPlot.add(new BubblePlottedElement(x, y, series, i, series.getSymbolSize(), pointLabel, value));

            // add hit-test info
            FlexChartHitTestInfo ht = new FlexChartHitTestInfo(this.chart, new PointF(x, y));
            ht.chartElement = ChartElement.SeriesPoint;
            // The touch region is a square reaching FlexChart.TOUCH_POINT_THRESHOLD on each side
            // of the point, with its edges rounded to whole pixels.
            ht.region = new Rect(Math.round(ht.point.x - FlexChart.TOUCH_POINT_THRESHOLD), Math.round(ht.point.y - FlexChart.TOUCH_POINT_THRESHOLD), Math.round(ht.point.x + FlexChart.TOUCH_POINT_THRESHOLD), Math.round(ht.point.y + FlexChart.TOUCH_POINT_THRESHOLD));
            // The hit-test data point is built from the element just added, then its x and y are
            // replaced by the point's pixel coordinates.
            ht.dataPoint = getDataPoint(elementsToPlot.get(elementsToPlot.size() - 1));
            ht.dataPoint.x = x.doubleValue();
            ht.dataPoint.y = y.doubleValue();

            chart.getPlotElementHitTestInfoCollection().add(ht);
        }
    }
}
