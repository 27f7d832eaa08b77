/*
 * Turns series values into bar or column rectangles and animates how they are drawn. plotSeries
 * and GenerateBarRect build one BarPlottedElement per non-null value into elementsToPlot and
 * register hit-test regions with the chart. The render methods (load by series, by point or all at
 * once, update, and non-animated) rebuild elementsToDraw from elementsToPlot using pooled
 * BarElementToDraw entries. draw() paints those entries, returns them to the pool and sets
 * animatorHasDrawn, which every animator listener checks with compareAndSet, so a new frame is
 * built only after the previous one was painted. When inverted is set, the category and value axes
 * swap and the bars lie horizontally.
 */
package com.norronex.xuni.flexchart.plotter;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.core.pooling.ObjectPool;
import com.norronex.xuni.core.util.RectUtil;
import com.norronex.xuni.flexchart.ChartAxis;
import com.norronex.xuni.flexchart.ChartDataLabel;
import com.norronex.xuni.flexchart.ChartDataPoint;
import com.norronex.xuni.flexchart.ChartPlotElementEventArgs;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartSeriesVisibilityType;
import com.norronex.xuni.flexchart.ChartStackingType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.DataInfo;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.plotter.elements.BarPlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.comparator.BySeriesAndPointIndexComparator;
import com.norronex.xuni.flexchart.plotter.elements.comparator.PlottedElementComparator;
import com.norronex.xuni.flexchart.plotter.elements.draw.BarElementToDraw;
import com.norronex.xuni.flexchart.plotter.elements.draw.pooling.BarElementToDrawPoolObjectFactory;
import com.norronex.xuni.flexchart.plotter.elements.grouped.GroupedBarPlottedElements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BarPlotter extends BasePlotter<BarElementToDraw, BarPlottedElement> {
    /**
     * Holds the rectangle most recently built in GenerateBarRect; a new Rect is made for each
     * point and passed to that point's BarPlottedElement.
     */
    private Rect barRect;
    /**
     * When true, plotSeries works out its own slot index and slot count from all chart series of
     * the same chart type on the same axis. plotSeriesCollection clears it so that its own running
     * index and length are used, and recycle sets it back to true.
     */
    private boolean renderUniqleSeries = true;
    /**
     * Set for each entry in draw() just before finishDrawBarColumn; DefaultBarColumnRender reads
     * it for border colour, border width and path effect.
     */
    private boolean isSelected;
    private String label;
    private Double yValue;
    /**
     * maxHeight and maxWidth track the tallest and widest bar after clipping; onLoadAllRender
     * starts its offset from one of them depending on orientation.
     */
    private float maxHeight = 0f;
    private float maxWidth = 0f;
    /**
     * Series index for which elementsToPlot was last re-sorted; -1 means no series is selected.
     */
    private int lastSeriesIndex = -1;

    /**
     * constructor.
     *
     * @param chart flexchart
     */
    public BarPlotter(FlexChart chart) {
        super(chart);
    }

    @Override
    public void recycle() {
        super.recycle();
        maxHeight = 0f;
        maxWidth = 0f;
        barRect = null;
        isSelected = false;
        label = null;
        yValue = null;
        renderUniqleSeries = true;
    }

    @Override
    public void seriesSelectionChanged() {
        // Re-sorts and rebuilds the draw list only when the selection moves to a different series;
        // the view is invalidated in every case. indexOf yields -1 if the selection is not in the
        // series list.
        if (chart.getSelection() != null) {
            int index = chart.getSeries().indexOf(chart.getSelection());
            if (lastSeriesIndex != index) {
                sortElements(index);
                onNonAnimationRender();
                lastSeriesIndex = index;
            }
        } else {
            lastSeriesIndex = -1;
        }
        chart.plotAreaView.invalidate();
    }

    private void sortElements(int seriesIndex) {
        // On Xamarin the elements of the selected series are moved to the end without sorting.
        if (chart.isXamarinImplementation()) {
            List<BarPlottedElement> elements = new ArrayList<>();
            List<BarPlottedElement> elementsOfSelectedSeries = new ArrayList<>();
            // Splits the elements in one pass, keeping their relative order, then appends the
            // selected series last; since draw() paints in list order, its bars are painted after
            // the others.
            for (BarPlottedElement element : this.elementsToPlot) {
                if (element.seriesIndex == seriesIndex) {
                    elementsOfSelectedSeries.add(element);
                } else {
                    elements.add(element);
                }
            }
            this.elementsToPlot.clear();
            this.elementsToPlot.addAll(elements);
            this.elementsToPlot.addAll(elementsOfSelectedSeries);
        } else {
            Collections.sort(this.elementsToPlot, new PlottedElementComparator(seriesIndex));
        }
    }

    @Override
    public RectF adjustLimits(DataInfo dataInfo, ChartAxis axis) {
        return super.adjustLimitsWithOrigin(dataInfo, axis, 0.5F);
    }

    @Override
    public void plotSeriesCollection(List<ChartSeries> seriesCollection) {
        // The baseline is refreshed from the current axes before any series is plotted, because
        // GenerateBarRect converts it into the zero pixel position.
        generateBaseLine(axisX, axisY);
        renderUniqleSeries = false;
        int renderCount = seriesCollection.size();
        int index = 0;
        // index counts only plottable series, so hidden series leave no empty slot. For example,
        // with three series and the middle one hidden, the visible ones get slots 0 and 1.
        int len = getRealLen(seriesCollection);
        for (int i = 0; i < renderCount; i++) {
            ChartSeries series = seriesCollection.get(i);
            if (ChartSeriesVisibilityType.canPlot(series.getSeriesVisibility())) {
                plotSeries(series, index, len, chart.getChartType());
                index++;
            }
        }
    }

    @Override
    protected void onLoadBySeriesRender() {
        // Groups the elements by seriesIndex from 0 to size-1 and drops empty groups. Each group
        // then grows in turn over an equal share of the load duration.
        int size = chart.getSeries().size();
        if (size > 0) {
            final List<GroupedBarPlottedElements> groupedElementsToPlot = new ArrayList<GroupedBarPlottedElements>();
            for (int i = 0; i < size; ++i) {
                GroupedBarPlottedElements ele = new GroupedBarPlottedElements(chart.getInnerPlotRect(), inverted);
                for (BarPlottedElement element : elementsToPlot) {
                    if (element.seriesIndex == i) {
                        ele.elementsToPlot.add(element);
                    }
                }
                if (ele.elementsToPlot.size() > 0) {
                    groupedElementsToPlot.add(ele);
                }
            }

            // The share divides by the total series count, not by the number of non-empty groups.
            // For example, a duration of 1000 ms with 4 series gives 250 ms per group, started at
            // delay, delay+250, delay+500 and so on.
            long segmentDuration = Math.round(chart.getLoadAnimation().getDuration() / size);
            long startDelay = chart.getLoadAnimation().getStartDelay();
            for (GroupedBarPlottedElements ele1 : groupedElementsToPlot) {
                ele1.initAnimator(chart.getLoadAnimation().getInterpolator(), segmentDuration, startDelay);
                startDelay += segmentDuration;
            }

            // drives the redraws over the whole load animation
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            valueAnimator.setStartDelay(chart.getLoadAnimation().getStartDelay());
            valueAnimator.setDuration(chart.getLoadAnimation().getDuration() + 15L);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Rebuilds the frame only if draw() has painted the previous one, then clears
                    // the flag until the next draw.
                    if (animatorHasDrawn.compareAndSet(true, false)) {
                        elementsToDraw.clear();
                        for (GroupedBarPlottedElements group : groupedElementsToPlot) {
                            for (BarPlottedElement ele : group.elementsToPlot) {
                                if (inverted) {
                                    // The group's animated length is capped at each bar's own
                                    // size. Horizontal bars grow rightward from their left edge,
                                    // and columns grow upward from their bottom.
                                    float w = group.valueAnimatorValue < ele.rect.width() ? group.valueAnimatorValue : ele.rect.width();
                                    if (w > 0) {
                                        BarPlotter.this.drawBarColumn(ele.rect.left, ele.rect.top, w, ele.rect.height(), ele);
                                    }
                                } else {
                                    float h = group.valueAnimatorValue < ele.rect.height() ? group.valueAnimatorValue : ele.rect.height();
                                    // Keeps the bottom edge fixed. For example, with top 100,
                                    // height 80 and an animated value of 30, the column is drawn
                                    // from y=150 with height 30.
                                    float top = ele.rect.top + ele.rect.height() - h;
                                    if (h > 0) {
                                        BarPlotter.this.drawBarColumn(ele.rect.left, top, ele.rect.width(), h, ele);
                                    }
                                }
                            }
                        }
                    }
                }
            });

            // Adds the per-group animators and the redraw animator to the chart's animator list.
            for (GroupedBarPlottedElements ele : groupedElementsToPlot) {
                chart.getValueAnimators().add(ele.valueAnimator);
            }
            chart.getValueAnimators().add(valueAnimator);
        }
    }

    @Override
    protected void onLoadByPointRender() {
        if (elementsToPlot.size() > 0) {
            // Orders the elements by series and then by point so that the staggered start delays
            // follow that order.
            Collections.sort(elementsToPlot, new BySeriesAndPointIndexComparator());

            long duration = chart.getLoadAnimation().getDuration();
            // Each point grows for a quarter of the duration, and the remaining time is spread as
            // start offsets. For example, 1000 ms and 5 elements give a segment of 250 and a delta
            // of 750/4=187, so the last element starts at delay+748. A single element uses a
            // divisor of 1.
            long segmentDuration = Math.round(duration / 4);
            int elementCount = elementsToPlot.size() - 1;
            long delta = (duration - segmentDuration) / (elementCount > 0 ? elementCount : 1);
            long startDelay = chart.getLoadAnimation().getStartDelay();
            for (BarPlottedElement element : elementsToPlot) {
                element.initAnimator(chart.getLoadAnimation().getInterpolator(), segmentDuration, startDelay);
                startDelay += delta;
            }

            // drives the redraws over the whole load animation
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            valueAnimator.setStartDelay(chart.getLoadAnimation().getStartDelay());
            valueAnimator.setDuration(chart.getLoadAnimation().getDuration() + 15L);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (animatorHasDrawn.compareAndSet(true, false)) {
                        elementsToDraw.clear();
                        for (BarPlottedElement element : elementsToPlot) {
                            if (inverted) {
                                // Unlike the by-series path, the element's animated value is used
                                // here without capping it to the rect size.
                                if (element.valueAnimatorValue > 0) {
                                    BarPlotter.this.drawBarColumn(element.rect.left, element.rect.top, element.valueAnimatorValue, element.rect.height(), element);
                                }
                            } else {
                                float h = element.valueAnimatorValue;
                                float top = element.rect.top + element.rect.height() - h;
                                if (h > 0) {
                                    BarPlotter.this.drawBarColumn(element.rect.left, top, element.rect.width(), h, element);
                                }
                            }
                        }
                    }
                }
            });

            for (BarPlottedElement element : elementsToPlot) {
                chart.getValueAnimators().add(element.valueAnimator);
            }
            chart.getValueAnimators().add(valueAnimator);
        }
    }

    @Override
    protected void onLoadAllRender() {
        // Animates one shared offset from the largest bar extent down to 0. Each bar shows its
        // extent minus the offset, so shorter bars appear later and all of them finish together.
        // For example, with maxHeight 200, a bar of height 50 shows once the offset drops below
        // 150.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(inverted ? maxWidth : maxHeight, 0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (animatorHasDrawn.compareAndSet(true, false)) {
                    elementsToDraw.clear();
                    Float animatedValue = (Float) valueAnimator.getAnimatedValue();
                    for (BarPlottedElement element : elementsToPlot) {
                        if (inverted) {
                            float v = element.rect.width() - animatedValue;
                            if (v > 0) {
                                BarPlotter.this.drawBarColumn(element.rect.left, element.rect.top, v, element.rect.height(), element);
                            }
                        } else {
                            float offset = animatedValue;
                            // Shifting the top down by the offset while shortening the height
                            // keeps the column anchored at its bottom edge.
                            float top = element.rect.top + offset;
                            float h = element.rect.height() - offset;
                            if (h > 0) {
                                BarPlotter.this.drawBarColumn(element.rect.left, top, element.rect.width(), h, element);
                            }
                        }
                    }
                }
            }
        });
        chart.getValueAnimators().add(valueAnimator);
    }

    @Override
    protected void onNonAnimationRender() {
        // Draws every element at its final rectangle with no animation; seriesSelectionChanged
        // also uses this to rebuild the draw list after re-sorting.
        elementsToDraw.clear();
        for (BarPlottedElement element : elementsToPlot) {
            BarPlotter.this.drawBarColumn(element.rect.left, element.rect.top, element.rect.width(), element.rect.height(), element);
        }
    }

    @Override
    protected void onUpdateRender() {
        // Draws each element at the interpolated valueAnimatorRect, skipping any that currently
        // have zero or negative width or height.
        super.onUpdateRender(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (animatorHasDrawn.compareAndSet(true, false)) {
                    elementsToDraw.clear();
                    for (BarPlottedElement element : elementsToPlot) {
                        if (element.valueAnimatorRect.width() > 0 && element.valueAnimatorRect.height() > 0) {
                            BarPlotter.this.drawBarColumn(element.valueAnimatorRect.left, element.valueAnimatorRect.top, element.valueAnimatorRect.width(), element.valueAnimatorRect.height(), element);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void plotSeries(ChartSeries series, double xSeriesElement, double seriesCount, ChartType chartType) {
        // The double parameters carry the series slot index and the number of side-by-side series;
        // both may be replaced below when renderUniqleSeries is set.
        int seriesIndex = (int) xSeriesElement;
        int numberOfOverlappedSeries = (int) seriesCount;

        generateBaseLine(axisX, axisY);

        // The draw pool is created lazily on the first plotSeries call; until then drawBarColumn
        // adds nothing.
        if (elementsToDrawPool == null) {
          elementsToDrawPool = new ObjectPool<BarElementToDraw>(new BarElementToDrawPoolObjectFactory(), chart.getElementToDrawObjectPoolCount(this));
        }

        if (renderUniqleSeries) {
            ObservableList<ChartSeries> seriesCollection = chart.getSeries();
            int index = 0, count = 0;
            // Counts the series sharing this series' chart type and category axis name, where two
            // null names also match, and records this series' position among them. For example,
            // with three matching series A, B and C, plotting C gives index 2 and count 3.
            for (ChartSeries existingSeries : seriesCollection) {
                boolean axisMatch;
                if (isInverted()) {
                    String existingAxisYName = existingSeries.getAxisY();
                    String myAxisYName = series.getAxisY();
                    axisMatch = ((existingAxisYName == null && myAxisYName == null) || (existingAxisYName != null && existingAxisYName.equals(myAxisYName)));
                } else {
                    String existingAxisXName = existingSeries.getAxisX();
                    String myAxisXName = series.getAxisX();
                    axisMatch = ((existingAxisXName == null && myAxisXName == null) || (existingAxisXName != null && existingAxisXName.equals(myAxisXName)));
                }
                if (existingSeries.getChartType() == series.getChartType() && axisMatch) {
                    if (existingSeries.equals(series)) {
                        index = count;
                    }
                    count++;
                }
            }
            seriesIndex = index;
            numberOfOverlappedSeries = count;
        }

        // Stack totals are reset by the xSeriesElement argument, so the reset happens for the
        // caller's first series even when the slot index was recomputed above.
        if (xSeriesElement == 0) {
            // initialize stacked value records
            stackNeg = new HashMap<Double, Double>();
            stackPos = new HashMap<Double, Double>();
        }
        List<Object> yvals = series.getValues(0);
        List<Object> xvals = series.getValues(1);

        // stop plotting
        if (yvals == null || yvals.size() == 0) {
            return;
        }
        // use dataInfo xvals if series has no binding values
        if ((xvals == null || xvals.size() == 0) && dataInfo != null) {
            xvals = dataInfo.getXvals();
        }
        // Only as many points are plotted as both lists can supply.
        int eleCount = yvals.size();
        if (xvals != null) {
            eleCount = Math.min(eleCount, xvals.size());
        }

        if (!inverted) {
            GenerateBarRect(axisX, axisY, series, seriesIndex, numberOfOverlappedSeries, xvals, yvals, eleCount);
        } else {
            GenerateBarRect(axisY, axisX, series, seriesIndex, numberOfOverlappedSeries, xvals, yvals, eleCount);
        }
    }

    /**
     * xAxis is the category axis and yAxis the value axis; plotSeries swaps the chart axes when
     * inverted so that the same maths serves horizontal bars.
     */
    private void GenerateBarRect(ChartAxis xAxis, ChartAxis yAxis, ChartSeries series, int seriesIndex, double overlappedSeriesCount, List<Object> xvals, List<Object> yvals, int eleCount) {
        double xPos, yPos;
        double minx, maxx, miny, maxy, width, height;
        double groupWidth = this.chart.Options.getGroupWidth();
        // Pixel position of the baseline on the value axis, used as the base of unstacked bars.
        double yzero = yAxis.convert(baseLine.floatValue());
        for (int i = 0; i < eleCount; i++) {
            // get current x pos
            double currentX = ((Number) (xvals != null && xvals.size() > i ? xvals.get(i) : Integer.valueOf(i))).doubleValue();
            xPos = currentX;

            Double currentY = null;
            if (yvals.get(i) != null) {
                currentY = ((Number) yvals.get(i)).doubleValue();
            }
            // A null value produces no element and no hit-test region, which leaves a gap at that
            // category.
            if (currentY == null) {
                continue;
            }
            yPos = currentY;

            // Stacked bars span the full group width and sit on the running total for their x
            // value. Positive and negative values are kept in separate stacks, and a zero value
            // takes the negative branch, giving a bar of zero height. For example, values 3 and
            // then 2 at x=1 span 0..3 and 3..5.
            if (!ChartStackingType.NONE.equals(stackingType)) {
                minx = xAxis.convert(xPos - 0.5 * groupWidth);
                maxx = xAxis.convert(xPos + 0.5 * groupWidth);
                // For 100% stacking, each value becomes its share of the absolute sum at that x;
                // for example, 3 of an absolute sum of 10 becomes 0.3.
                if (ChartStackingType.STACKED100PC.equals(stackingType)) {
                    double v = (double) dataInfo.getStackedAbsSum(xPos);
                    yPos = yPos / v;
                }
                if (yPos > 0) {
                    double sval = stackPos.containsKey(xPos) ? stackPos.get(xPos) : 0.0;
                    miny = Math.min(yAxis.convert(sval), yAxis.convert(sval + yPos));
                    maxy = Math.max(yAxis.convert(sval), yAxis.convert(sval + yPos));
                    stackPos.put(xPos, sval + yPos);
                } else {
                    double sval = stackNeg.containsKey(xPos) ? stackNeg.get(xPos) : 0.0;
                    miny = Math.min(yAxis.convert(sval), yAxis.convert(sval + yPos));
                    maxy = Math.max(yAxis.convert(sval), yAxis.convert(sval + yPos));
                    stackNeg.put(xPos, sval + yPos);
                }
            } else {
                // Unstacked bars split the group width into equal slots, one per overlapped
                // series. For example, with a group width of 0.8, 2 series, slot 1 and x=3, the
                // bar spans from 3.0 to 3.4 in data units before conversion.
                minx = xAxis.convert(xPos - 0.5 * groupWidth + seriesIndex * groupWidth / overlappedSeriesCount);
                maxx = xAxis.convert(xPos - 0.5 * groupWidth + (seriesIndex + 1) * groupWidth / overlappedSeriesCount);
                double yval = yAxis.convert(yPos);
                miny = Math.min(yval, yzero);
                maxy = Math.max(yval, yzero);
            }
            width = maxx - minx;
            height = maxy - miny;
            // The converted width can be negative, for example on a reversed axis, so the border
            // width is taken off its magnitude in either case.
            if (width < 0) {
                // shrink the width by the border width
                width += this.chart.renderEngine.getDimensionSize(series.getBorderWidth());
            } else {
                width -= this.chart.renderEngine.getDimensionSize(series.getBorderWidth());
            }

            if (inverted) {
                // When inverted, the value range lies across and the category range lies down. The
                // bar is clipped to the plot area only along the value direction.
                barRect = new Rect((int) miny, (int) minx, (int) (miny + height), (int) (minx + width));
                RectUtil.normalizeRect(barRect);
                if (barRect.right > chart.getInnerPlotRect().right) {
                    barRect.right = (int) chart.getInnerPlotRect().right;
                }
                if (barRect.left < chart.getInnerPlotRect().left) {
                    barRect.left = (int) chart.getInnerPlotRect().left;
                }
                if (barRect.width() > maxWidth) {
                    maxWidth = barRect.width();
                }
            } else {
                barRect = new Rect((int) minx, (int) miny, (int) (minx + width), (int) (miny + height));
                RectUtil.normalizeRect(barRect);
                if (barRect.bottom > chart.getInnerPlotRect().bottom) {
                    barRect.bottom = (int) chart.getInnerPlotRect().bottom;
                }
                if (barRect.top < chart.getInnerPlotRect().top) {
                    barRect.top = (int) chart.getInnerPlotRect().top;
                }
                if (barRect.height() > maxHeight) {
                    maxHeight = barRect.height();
                }
            }
            // The label comes from the category axis labels by point index. When that yields an
            // empty string and x values exist, it falls back to the x value's text.
            List<String> labels = xAxis.getLabels();
            if (labels != null && xAxis.getLabels().size() > i) {
                label = xAxis.getLabels().get(i);
            } else {
                label = "";
            }
            // This is read again from yvals at index i, where the value is known to be non-null
            // because null values were skipped above.
            yValue = (yvals != null && yvals.size() > i) ? ((Number) yvals.get(i)).doubleValue() : 0.0;

            if (label == null || (label.isEmpty() && xvals != null)) {
                label = xvals.size() > i ? xvals.get(i).toString() : "";
            }

            // calculate hit test info for click/touch event
            FlexChart chart = this.chart;
            PointF point = new PointF(barRect.left, barRect.top);
            FlexChartHitTestInfo hitTestInfo = new FlexChartHitTestInfo(chart, point);
            hitTestInfo.chartElement = ChartElement.SeriesPoint;

            float tooltipThreshold = this.chart.getTooltip_2() != null ? this.chart.getTooltip_2().getThreshold() : 0.0F;

            int leftPoint = barRect.left;
            int rightPoint = barRect.right;
            int topPoint = barRect.top;
            int bottomPoint = barRect.bottom;

            // originalRegion keeps the exact bar, while region may be widened below by the tooltip
            // threshold.
            hitTestInfo.originalRegion = new Rect(leftPoint, topPoint, rightPoint, bottomPoint);

            // consider threshold in region
            if (overlappedSeriesCount > 1) {
                if (seriesIndex == 0) {
                    if (inverted) {
                        bottomPoint = (int) (bottomPoint + tooltipThreshold);
                    } else {
                        leftPoint = (int) (leftPoint - tooltipThreshold);
                    }
                }

                if (seriesIndex == overlappedSeriesCount - 1) {
                    if (inverted) {
                        topPoint = (int) (topPoint - tooltipThreshold);
                    } else {
                        rightPoint = (int) (rightPoint + tooltipThreshold);
                    }
                }
            }

            Rect rect = new Rect(leftPoint, topPoint, rightPoint, bottomPoint);
            hitTestInfo.region = rect;

            // save to internal list
            BarPlottedElement element = new BarPlottedElement(series, i, this.barRect, label, yValue, this.loadAnimationMode == AnimationMode.POINT, this.inverted);
            getDataPoint(element);
            elementsToPlot.add(element);

            // add to hit test collection
            hitTestInfo.dataPoint = super.getDataPoint(elementsToPlot.get(elementsToPlot.size() - 1));
            if (this.inverted) {
                hitTestInfo.dataPoint.x = rightPoint;
                hitTestInfo.dataPoint.y = (double) (topPoint + bottomPoint) / 2.0D;
            } else {
                hitTestInfo.dataPoint.x = (double) (leftPoint + rightPoint) / 2.0D;
                hitTestInfo.dataPoint.y = topPoint;
            }
            this.chart.getPlotElementHitTestInfoCollection().add(hitTestInfo);
        }
    }

    @Override
    protected void generateBaseLine(ChartAxis xAxis, ChartAxis yAxis) {
        // The baseline is read from the axis chosen by orientation and defaults to 0 when that
        // axis has none.
        if (inverted) {
            baseLine = yAxis.getBaseLine() != null ? yAxis.getBaseLine().floatValue() : 0f;
        } else {
            baseLine = xAxis.getBaseLine() != null ? xAxis.getBaseLine().floatValue() : 0f;
        }
    }

    private void drawBarColumn(float x, float y, float width, float height, BarPlottedElement elementToPlot) {
        // Takes a pooled entry rather than allocating one for each frame; draw() returns it once
        // it has been painted.
        if (elementsToDrawPool != null) {
            BarElementToDraw elementToDraw = elementsToDrawPool.newObject();
            elementToDraw.x = x;
            elementToDraw.y = y;
            elementToDraw.width = width;
            elementToDraw.height = height;
            elementToDraw.elementToPlot = elementToPlot;
            elementsToDraw.add(elementToDraw);
        }
    }

    @Override
    public void draw() {
        super.draw();
        for (BarElementToDraw element : elementsToDraw) {
            // Selection is evaluated per entry and stored in the field so that the
            // DefaultBarColumnRender built next picks it up.
            isSelected = isSelected(chart.getSelectedSeriesElementIndex(), element.elementToPlot.seriesElementIndex, element.elementToPlot.series);
            this.chart.plotRenderEngine.setFill(element.elementToPlot.series.getDefaultOrPaletteFillColor());
            finishDrawBarColumn(element);
            elementsToDrawPool.freeObject(element);
        }
        // Marks the frame as painted so that the next animator update may rebuild elementsToDraw.
        animatorHasDrawn.getAndSet(true);
    }

    private void finishDrawBarColumn(final BarElementToDraw barElement) {
        BarPlottedElement ele = barElement.elementToPlot;
        int leftPoint = ele.rect.left;
        int rightPoint = ele.rect.right;
        int topPoint = ele.rect.top;
        int bottomPoint = ele.rect.bottom;
        // Skips bars whose full final rectangle lies entirely outside the drawing boundaries; the
        // animated draw size is not considered here.
        if (rightPoint < leftBoundary || leftPoint > rightBoundary || topPoint > bottomBoundary || bottomPoint < topBoundary) {
            return;
        }

        IFunction action = new DefaultBarColumnRender(barElement);

        // With custom plot elements, the data point is moved to the bar's top-left corner and the
        // default render is passed in the event, so the handler can choose whether to run it.
        if (useCustomPlotElement()) {
            ChartDataPoint dataPoint = ele.dataPoint;
            dataPoint.x = (double) leftPoint;
            dataPoint.y = (double) topPoint;

            chart.onPlotElementLoading(new ChartPlotElementEventArgs(chart.plotRenderEngine, dataPoint, barElement.elementToPlot.rect, action));
        } else {
            action.execute();
        }
    }

    @Override
    public void drawDataLabel() {
        ChartDataLabel dataLabel = chart.dataLabel;
        ChartType chartType = chart.getChartType();
        CanvasRenderEngine _renderEngine = chart.renderEngine;
        // The size is re-checked inside the loop so that the index stays valid if elementsToDraw
        // shrinks during labelling.
        int count = elementsToDraw.size();
        for (int i = 0; i < count; i++) {
            if (elementsToDraw.size() > i) {
                BarElementToDraw element = elementsToDraw.get(i);
                BarPlottedElement ele = (BarPlottedElement) element.elementToPlot;
                PointF labelLocation;

                if (inverted) {
                    double yvalue = (Double) ele.yValue;
                    float y = element.y + element.height / 2;
                    // Places the label at the bar's outer end: the right edge for values
                    // above the baseline, otherwise the left edge.
                    float x = yvalue > baseLine ? element.x + element.width : element.x;
                    labelLocation = new PointF(x, y);

                } else {
                    double yvalue = (Double) ele.yValue;

                    float x = element.x + element.width / 2;
                    float y = yvalue > baseLine ? element.y : element.y + element.height;
                    labelLocation = new PointF(x, y);
                }

                chart.renderDataLabel.execute(chart, dataLabel, chartType, ele.series, ele.seriesElementIndex, ele.xValue, ele.yValue, ele.rect, 0.0f, 0.0f, 0.0f, 0.0f, labelLocation, _renderEngine);

            }
        }
    }

    /**
     * Captures the fill colour, plus border colour and width for the current isSelected value,
     * when it is constructed; execute draws with those captured values.
     */
    class DefaultBarColumnRender extends DefaultPlotElementRender {
        private BarElementToDraw elementToDraw;

        public DefaultBarColumnRender(BarElementToDraw element) {
            this.elementToDraw = element;
            this.fillColor = element.elementToPlot.series.getDefaultOrPaletteFillColor();
            this.borderColor = element.elementToPlot.series.getBorderColor(isSelected);
            this.borderWidth = element.elementToPlot.series.getBorderWidth(isSelected);
        }

        @Override
        public Object execute(Object... arguments) {
            super.parseArguments(arguments);

            // The fill is drawn first, then the optional border is stroked over it using the
            // selected or plain path effect.
            chart.plotRenderEngine.setFill(this.fillColor);
            // draw column
            chart.plotRenderEngine.drawRect(elementToDraw.x, elementToDraw.y, elementToDraw.width, elementToDraw.height);

            // draw border
            if (isSelected) {
                chart.plotRenderEngine.setPathEffect(chart.getSelectedBorderPathEffect());
            } else {
                chart.plotRenderEngine.setPathEffect(null);
            }

            if (borderWidth > 0) {
                chart.plotRenderEngine.setFill(this.borderColor);
                chart.plotRenderEngine.setStrokeWidth(borderWidth);
                chart.plotRenderEngine.drawRectEmpty(elementToDraw.x, elementToDraw.y, elementToDraw.width, elementToDraw.height);
            }

            // clear state
            chart.plotRenderEngine.setPathEffect(null);

            return null;
        }
    }
}
