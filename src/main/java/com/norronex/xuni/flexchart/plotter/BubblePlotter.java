/*
 * Lays out bubble series. recycle() reads the size binding of every bubble series to find one
 * shared value range and sets default minimum and maximum bubble sizes. plotSeriesCollection
 * converts the axis bounds and calls plotSeries for each plottable series. plotSeries maps each
 * point through the axes with optional stacking, reads the point's size from the item at the same
 * index, and scales it between the size options. It then adds a BubblePlottedElement and a
 * hit-test record for the point, and the base class animates and draws those elements. Size
 * scaling depends on the range that recycle() finds.
 */
package com.norronex.xuni.flexchart.plotter;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.core.pooling.ObjectPool;
import com.norronex.xuni.core.util.ReflectionUtil;
import com.norronex.xuni.flexchart.ChartAxis;
import com.norronex.xuni.flexchart.ChartDataPoint;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartSeriesVisibilityType;
import com.norronex.xuni.flexchart.ChartStackingType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.DataInfo;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.plotter.elements.BubblePlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.draw.pooling.BubbleElementToDrawPoolObjectFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BubblePlotter extends BaseScatterBubblePlotter {
    /**
     * Largest and smallest size-binding values over all bubble series; each stays null until
     * recycle() finds a numeric value.
     */
    private Double maxValue;
    private Double minValue;

    public BubblePlotter(FlexChart chart) {
        super(chart,true);
    }

    /**
     * Resets state for a new layout and gathers the size range that plotSeries uses.
     */
    @Override
    public void recycle() {
        super.recycle();
        xMin = xMax = yMin = yMax = 0;
        minValue = maxValue = null;
        actualMaxSize = 0;
        // A negative option means unset. The defaults are 2 and 15 passed through
        // getDimensionSize, or 1 when no render engine exists yet.
        if (chart.Options.getBubbleMinSize()<0)
            chart.Options.setBubbleMinSize(this.chart.plotRenderEngine!=null?this.chart.plotRenderEngine.getDimensionSize(2):1);
        if (chart.Options.getBubbleMaxSize()<0)
            chart.Options.setBubbleMaxSize(this.chart.plotRenderEngine!=null?this.chart.plotRenderEngine.getDimensionSize(15):1);
        List<ChartSeries> seriesList = this.chart.getSeries();
        int len = seriesList.size();
        for (int i = 0; i < len; i++) {
            ChartSeries series = seriesList.get(i);
            // Only BUBBLE series with a size binding (binding index 1) feed the range, so all such
            // series share one scale.
            if (series.getBinding(1) != null && ChartType.BUBBLE == series.getChartType()) {
                // Items come from the series, else the chart, else the chart's collection view.
                List<?> values = series.getItemsSource()!=null?series.getItemsSource():
                        this.chart.getItemsSource();
                if (values == null && this.chart.getCollectionView() != null) {
                    values = this.chart.getCollectionView().getItems();
                }
                if (values != null) {
                    int valuesCount = values.size();
                    for(int j = 0; j < valuesCount; j++){
                        Object obj = values.get(j);
                        Object val = ReflectionUtil.invokeGetterMethod(obj,series.getBinding(1));
                        // A null or non-numeric size value is skipped.
                        Double value;
                        try {
                            value = Double.parseDouble(String.valueOf(val));
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        // Example: sizes 10, 40 and 25 leave minValue at 10 and maxValue at 40.
                        if (maxValue == null || value > maxValue) {
                            maxValue = value;
                        }
                        if (minValue == null || value < minValue) {
                            minValue = value;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the data limits with half a unit of padding on each x side, so x from 1 to 5 gives
     * 0.5 to 5.5 while y is unchanged. Returns an empty RectF if any bound is missing. dataInfo is
     * kept for plotSeries.
     */
    @Override
    public RectF adjustLimits(DataInfo dataInfo, ChartAxis axis) {
        this.dataInfo = dataInfo;
        Double xMin = dataInfo.getMinX();
        Double yMin = dataInfo.getMinY();
        Double xMax = dataInfo.getMaxX();
        Double yMax = dataInfo.getMaxY();
        if (xMin != null && yMin != null && xMax != null && yMax != null)
            return new RectF((float) (xMin.doubleValue() - 0.5), (float) yMin.doubleValue(),
                    (float) (xMax.doubleValue() + 0.5), (float) yMax.doubleValue());
        else
            return new RectF();
    }

    @Override
    public void plotSeriesCollection(List<ChartSeries> seriesList) {
        // Elements from the previous layout are dropped before re-plotting.
        elementsToPlot.clear();

        int len = seriesList.size();
        double realLen = getRealLen(seriesList);
        // Each min field gets the converted actual min, or the actual max when that axis is
        // reversed, and the max fields the other way round. xMin and yMax become the origin of the
        // hit-test infos.
        xMin = axisX.convert(axisX.isReversed()?axisX.getActualMax(): axisX.getActualMin()).floatValue();
        xMax = axisX.convert(axisX.isReversed()?axisX.getActualMin(): axisX.getActualMax()).floatValue();
        yMin = axisY.convert(axisY.isReversed()?axisY.getActualMax(): axisY.getActualMin()).floatValue();
        yMax = axisY.convert(axisY.isReversed()?axisY.getActualMin(): axisY.getActualMax()).floatValue();

        // index among the series that can be plotted
        int index = 0;
        for (int srLen = 0; srLen < len; srLen++) {
            ChartSeries series = seriesList.get(srLen);
            // only series that can be plotted
            if (ChartSeriesVisibilityType.canPlot(series.getSeriesVisibility())) {
                // Passing the plottable index instead of srLen means the first plottable series
                // always sees seriesIndex 0 and resets the stacks.
                plotSeries(series, index, realLen, chart.getChartType());
                index++;
            }
        }
    }

    @Override
    public void plotSeries(ChartSeries series, double seriesIndex, double realLen, ChartType chartType) {
        // The draw-entry pool is created once, on the first plot, with a size the chart supplies.
        if (elementsToDrawPool == null)
            elementsToDrawPool = new ObjectPool<>(new BubbleElementToDrawPoolObjectFactory(), chart.getElementToDrawObjectPoolCount(this));

        // Values at index 0 give each point's y value and values at index 1 its x. x falls back to
        // the chart's x values, then to the point index.
        List<Object> xsrc = series.getValues(0.0);
        List<Object> ysrc = series.getValues(1.0);
        if (xsrc != null && xsrc.size() != 0) {
            if (ysrc == null || ysrc.size() == 0) {
                ysrc = dataInfo.getXvals();
            }
            int len = xsrc.size();
            // round 1. if no x, plot with x=index
            if (ysrc != null && ysrc.size() != 0) {
                // Only as many points as both lists hold are plotted.
                len = Math.min(len, ysrc.size());
            } else {
                ysrc = new ArrayList<Object>();
            }
            List<Double> arg = new ArrayList<Double>();
            List<Double> val = new ArrayList<Double>();
            boolean swapXY = this.inverted;
            Number ax, ay;
            boolean stacked = !ChartStackingType.NONE.equals(stackingType), stacked100pc = ChartStackingType.STACKED100PC.equals(stackingType);
            // All series in one layout share the stack totals, which restart with the first
            // series.
            if (seriesIndex == 0) { // first series
                stackNeg = new HashMap<Double, Double>();
                stackPos = new HashMap<Double, Double>();
            }
            // regular plot path
            for (int s = 0; s < len; s++) {

                ax = (ysrc != null && ysrc.size() > s) ? (Number) ysrc.get(s) : s;
                Number ySource = (Number) xsrc.get(s);
                ay = ySource;

                // A null y keeps its slot, with an unconverted x, so positions stay aligned with
                // item indexes; the size loop skips that slot.
                if (ySource == null) {
                    arg.add(ax.doubleValue());
                    val.add(null);
                    continue;
                }

                if (stacked) {
                    // For 100% stacking, each value is first divided by the absolute sum at its x.
                    if (stacked100pc) {
                        double dVal = dataInfo.getStackedAbsSum(ax.doubleValue());
                        ay = new Double(ay.doubleValue() / dVal);
                    }
                    // Positive values stack on the running positive total at this x: 2 then 3 at
                    // the same x plot at 2 and 5.
                    if (ay.doubleValue() > 0) {
                        double d = ((stackPos.size() > 0 && stackPos.containsKey(ax.doubleValue())) ? stackPos.get(ax.doubleValue()).doubleValue() : 0) + ay.doubleValue();
                        if (stackPos.size() == 0) {
                            stackPos = new HashMap<Double, Double>();
                        }
                        stackPos.put(ax.doubleValue(), d);
                        ay = d;

                    } else {
                        double d = 0;
                        // The first negative value at an x is drawn at its own value and starts
                        // the total; later ones add to it, so -1 then -2 plot at -1 and -3.
                        if (!stackNeg.containsKey(ax.doubleValue())) {
                            stackNeg.put(ax.doubleValue(), ay.doubleValue());
                            d = 0;
                        } else {
                            d = stackNeg.get(ax.doubleValue()).doubleValue();
                            stackNeg.put(ax.doubleValue(), d + ay.doubleValue());
                        }
                        ay = ay.doubleValue() + d; // normal
                    }
                }
                // reference:x,y
                if (swapXY) {
                    double adjust = axisX.convert(ay.doubleValue());
                    ay = axisY.convert(ax.doubleValue());
                    ax = adjust;
                } else {
                    ax = axisX.convert(ax.doubleValue());
                    ay = axisY.convert(ay.doubleValue());
                }
                arg.add(ax.doubleValue());
                val.add(ay.doubleValue());
            }
            List<Double> bubbleValues = new ArrayList<>();
            // Size values are read from the items the series values come from (the series' own
            // items, else the chart's collection view) at the same index i as the series values.
            List<?> items = series.getItemsSource()!=null?series.getItemsSource():
                    (this.chart.getCollectionView() != null ? this.chart.getCollectionView().getItems() : null);
            for (int i = 0; i < arg.size(); i++){
                // A point with a null y, no matching item, or a size that is not numeric gets no
                // element and no hit-test entry.
                if (val.get(i)!=null && items != null && i < items.size()){
                    Object bubbleObj = items.get(i);
                    Object bubbleVal = ReflectionUtil.invokeGetterMethod(bubbleObj,series.getBinding(1));
                    Double bubbleValue;
                    try {
                        bubbleValue = Double.parseDouble(String.valueOf(bubbleVal));
                    } catch (NumberFormatException e) {
                        continue;
                    }

                    bubbleValues.add(bubbleValue);
                    Float eleX = arg.get(i).floatValue();
                    Float eleY = val.get(i).floatValue();
                    String dataLabel= "";
                    if (axisX.getLabels()!=null&&axisX.getLabels().size()>i)
                        dataLabel = (String) axisX.getLabels().get(i);

                    Object val2 = xsrc.get(i);

                    // size scales with the square root of the normalized value
                    float ratio = minValue == maxValue ? 1 : (float) Math.sqrt((bubbleValue.doubleValue() - minValue.doubleValue()) / (maxValue.doubleValue() - minValue.doubleValue()));
                    // Example: a range of 0 to 100 and a value of 25 give ratio 0.5; with sizes 2
                    // and 15 the bubble size is 2 + 13 × 0.5 = 8.5.
                    bubbleValue = Double.valueOf(chart.Options.getBubbleMinSize() + (chart.Options.getBubbleMaxSize() - chart.Options.getBubbleMinSize()) * ratio);

                    // actualMaxSize keeps the full size, while the element below stores half of it
                    // as its size.
                    if (bubbleValue.floatValue( )> actualMaxSize){
                        actualMaxSize= bubbleValue.floatValue();
                    }
                    Path bubblePath = new Path();
                    bubblePath.addCircle(eleX, eleY, chart.plotRenderEngine.getDimensionSize(bubbleValue.floatValue()), Path.Direction.CW);

                    // The hit area is a circle around the point whose radius is the size plus the
                    // tooltip threshold. It is stored as its rounded bounding box and also kept as
                    // the data point's path.
                    Double threshold = bubbleValue + chart.getTooltip_2().getThreshold();
                    Path hitTestPath = new Path();

                    hitTestPath.addCircle(eleX,eleY, threshold.floatValue(),Path.Direction.CW);
                    RectF hitTestBounds = new RectF();
                    hitTestPath.computeBounds(hitTestBounds, true);
                    Rect hitBounds = new Rect(Math.round(hitTestBounds.left),Math.round(hitTestBounds.top),Math.round(hitTestBounds.right),Math.round(hitTestBounds.bottom));
                    FlexChartHitTestInfo hitTestInfo = new FlexChartHitTestInfo(chart, new PointF(xMin, yMax));
                    hitTestInfo.region = hitBounds;
                    hitTestInfo.chartElement = ChartElement.SeriesPoint;
                    BubblePlottedElement element = new BubblePlottedElement(
                            eleX,
                            eleY,
                            series,
                            i,
                            bubbleValue.floatValue()/2,
                            dataLabel,
                            val2
                            );
                    ChartDataPoint dataPoint = getDataPoint(element, bubbleValue);

                    elementsToPlot.add(element);
                    // The data point gets pixel coordinates and the hit circle, then is attached
                    // to the hit-test info that is added to the chart's collection.
                    dataPoint = getDataPoint(elementsToPlot.get(elementsToPlot.size()-1), bubbleValue);
                    dataPoint.x = eleX;
                    dataPoint.y = eleY;
                    dataPoint.path = hitTestPath;
                    hitTestInfo.dataPoint = dataPoint;
                    chart.getPlotElementHitTestInfoCollection().add(hitTestInfo);
                }
            }

        }
    }
}
