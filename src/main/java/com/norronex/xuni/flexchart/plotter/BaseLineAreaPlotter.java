/*
 * Turns chart series into line or area plotted elements, records a hit-test region and data point
 * for each, and then, for whichever render mode runs, queues LineElementToDraw records telling the
 * draw step how each series path is scaled, revealed or clipped. plotSeriesCollection refills
 * elementsToPlot as runs of one head element followed by that series' plain points, and the render
 * methods walk that list, emitting one draw record per head or per run of points. The animated
 * modes share plotRect, clipRect, inverted and elementsToDraw, and each frame rebuilds
 * elementsToDraw only when animatorHasDrawn flips from true to false, so there is at most one
 * rebuild per drawn frame. recycle must run before rendering so plotRect holds the chart's current
 * inner plot rect.
 */
package com.norronex.xuni.flexchart.plotter;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.chartcore.ChartLoadAnimation;
import com.norronex.xuni.flexchart.ChartAxis;
import com.norronex.xuni.flexchart.ChartDataPoint;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartSeriesVisibilityType;
import com.norronex.xuni.flexchart.ChartStackingType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.DataInfo;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.plotter.elements.draw.LineElementToDraw;
import com.norronex.xuni.flexchart.plotter.elements.line.AreaHeadPointPlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.line.HeadPointPlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.line.PointPlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.line.PointPlottedElementLinkedList;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLineAreaPlotter extends
        BasePlotter<LineElementToDraw, PointPlottedElement> {

    /**
     * Subtracted from both coordinates of every point before its hit-test point is built in
     * createElementsToPlot.
     */
    public float defaultThickness;

    /**
     * Inner plot rect read from the chart in recycle; its edges give the animation start and end
     * values, the default reveal value and the clip bounds.
     */
    protected RectF plotRect;

    /**
     * These four hold the screen positions of the axes' actual minimum and maximum, set in
     * plotSeriesCollection and reset to 0 by recycle.
     */
    protected float xMax;
    protected float xMin;
    protected float yMax;
    protected float yMin;

    /**
     * Series indices of the heads in plot order, captured only when the chart is not scaling or
     * panning; during a gesture it is replayed to regroup elements so the series keep their draw
     * order.
     */
    protected List<Integer> zoomRenderOrder = new ArrayList<>();

    /**
     * Selects area heads, the area conversion of coordinates in renderLineOrAreaUpdate, and the
     * halved loop count for stacked areas.
     */
    private boolean isAreaChart = false;

    /**
     * Rebuilt from plotRect at the start of most render methods; load by point then moves its
     * right edge, or its top edge when inverted, frame by frame.
     */
    protected RectF clipRect = new RectF(0, 0, 0, 0);

    public BaseLineAreaPlotter(FlexChart chart, boolean isAreaChart) {
        super(chart);
        this.isAreaChart = isAreaChart;
        // The render loops rely on this list both for iteration in order and for get(index) in
        // onUpdateRender.
        this.elementsToPlot = new PointPlottedElementLinkedList();
    }

    @Override
    public void recycle() {
        // Clears the base state, then re-reads the plot rect so later renders use the current
        // layout rather than a stale one.
        super.recycle();
        this.plotRect = chart.getInnerPlotRect();
        this.xMin = 0;
        this.xMax = 0;
        this.yMin = 0;
        this.yMax = 0;
        this.clipRect = new RectF(0, 0, 0, 0);
    }

    /**
     * Builds a draw record with a fresh path from coordinates collected this frame; for area
     * charts convertToArea first turns the line into a polygon closed at originInScreen, passing
     * whether stacking is on. Nothing is queued when the pool is null.
     */
    private void renderLineOrAreaUpdate(HeadPointPlottedElement elementToPlot, float originInScreen, Float[] xArr, Float[] yArr) {
        if (this.elementsToDrawPool != null) {
            LineElementToDraw lineElementToDraw = this.elementsToDrawPool.newObject();
            lineElementToDraw.elementToPlot = elementToPlot;
            if (isAreaChart) {
                Float[][] areaXY = AreaHeadPointPlottedElement.convertToArea(xArr, yArr, this.inverted, this.plotRect, originInScreen, this.chart.getStackingType() != ChartStackingType.NONE);
                lineElementToDraw.path = getChartTypePath(elementToPlot.series, areaXY[0], areaXY[1]);
            } else {
                lineElementToDraw.path =  getChartTypePath(elementToPlot.series, xArr, yArr);
            }

            // Symbol positions are kept only for series that draw symbols; otherwise the record
            // keeps whatever coordinates it already had.
            if (elementToPlot.hasSymbols) {
                lineElementToDraw.xCoordinates = xArr;
                lineElementToDraw.yCoordinates = yArr;
            }
            lineElementToDraw.scaleX = 1.0f;
            lineElementToDraw.scaleY = 1.0f;
            // Full reveal: the top of the clip when inverted, the plot's right edge otherwise.
            lineElementToDraw.value = this.inverted ? clipRect.top : plotRect.right;
            lineElementToDraw.clipLeft = null;
            lineElementToDraw.clipTop = null;
            lineElementToDraw.clipRight = null;
            lineElementToDraw.clipBottom = null;
            lineElementToDraw.hasSymbols = elementToPlot.hasSymbols;

            elementsToDraw.add(lineElementToDraw);
        }
    }

    /**
     * Unlike renderLineOrAreaUpdate it builds no path and sets no coordinates; the record carries
     * the head plus the scale, the reveal value and optional clip edges, where null leaves that
     * edge unset.
     */
    private void renderLineOrArea(HeadPointPlottedElement elementToPlot,
                                   float scaleX, float scaleY, float value,
                                   Float clipLeft, Float clipTop, Float clipRight, Float clipBottom) {
        if (this.elementsToDrawPool != null) {
            LineElementToDraw lineElementToDraw = this.elementsToDrawPool.newObject();
            lineElementToDraw.elementToPlot = elementToPlot;
            lineElementToDraw.scaleX = scaleX;
            lineElementToDraw.scaleY = scaleY;
            lineElementToDraw.value = value;
            lineElementToDraw.clipLeft = clipLeft;
            lineElementToDraw.clipTop = clipTop;
            lineElementToDraw.clipRight = clipRight;
            lineElementToDraw.clipBottom = clipBottom;
            lineElementToDraw.hasSymbols = elementToPlot.hasSymbols;

            elementsToDraw.add(lineElementToDraw);
        }
    }

    /**
     * Maps the series chart type to a render-engine path builder with unit scale. isRotated is
     * true when the chart is rotated or its own type is BAR, and only the spline builders receive
     * it; any type not listed yields null.
     */
    public static Path getChartTypePath(ChartSeries series, Float[] xArr, Float[] yArr) {
        ChartType chartType = series.getChartType();
        boolean isRotated = series.getChart().isRotated() || series.getChart().getChartType() == ChartType.BAR;
        switch (chartType) {
            case AREA:
                return series.getChart().plotRenderEngine.getPolygonPath(xArr, yArr, 1, 1);
            case SPLINEAREA:
                return series.getChart().plotRenderEngine.getSplinePolygonPath(xArr, yArr, 1, 1, isRotated);
            case LINE:
            case LINESYMBOLS:
                return series.getChart().plotRenderEngine.getLinesPath(xArr, yArr, 1, 1);
            case SPLINE:
            case SPLINESYMBOLS:
                return series.getChart().plotRenderEngine.getSplinePath(xArr, yArr, 1, 1, isRotated);
            default:
                return null;
        }
    }

    @Override
    protected void onLoadBySeriesRender() {
        // With nothing to plot no animator is registered at all.
        if (elementsToPlot == null || elementsToPlot.size() <= 0) return;
        clipRect = new RectF(plotRect.left, plotRect.top, plotRect.right, plotRect.bottom);

        // Divides the load duration by the chart's full series count, not by the number of heads:
        // 1000 ms over 4 series gives 250 ms each, and heads start at startDelay, then +250, +500
        // and +750, so series appear one after another.
        int seriesCount = chart.getSeries().size();
        final long duration = Math.round(chart.getLoadAnimation().getDuration() / seriesCount);
        final long startDelay = chart.getLoadAnimation().getStartDelay();
        long delay = startDelay;

        for (PointPlottedElement element : elementsToPlot) {
            if (element.isHead()) {
                ((HeadPointPlottedElement) element).initIndividualLoadAnimator(chart.getLoadAnimation().getInterpolator(), this.inverted, this.plotRect, duration, delay, false);
                delay += duration;
            }
        }

        // This animator only drives redraws; its own value is never read. Each head's own
        // valueAnimatorValue supplies the growing scale, on Y when upright and on X when inverted.
        // The extra 15 ms keeps it running until the last head's animator has finished.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        valueAnimator.setStartDelay(startDelay);
        valueAnimator.setDuration(chart.getLoadAnimation().getDuration() + 15);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animatorHasDrawn.compareAndSet(true, false)) {
                    elementsToDraw.clear();
                    for (PointPlottedElement plottedElement : elementsToPlot) {
                        if (plottedElement.isHead()) {
                            HeadPointPlottedElement head = (HeadPointPlottedElement)plottedElement;
                            if (!inverted) {
                                renderLineOrArea(head, 1.0f, head.valueAnimatorValue, plotRect.right, null, null, null, null);
                            } else {
                                renderLineOrArea(head, head.valueAnimatorValue , 1.0f, plotRect.right, null, null, null, null);
                            }
                        }
                    }
                }
            }
        });

        // The per-head animators must be registered with the chart too, or their
        // valueAnimatorValue would never change.
        for (PointPlottedElement plottedElement : elementsToPlot) {
            if (plottedElement.isHead()) {
                chart.getValueAnimators().add(((HeadPointPlottedElement)plottedElement).valueAnimator);
            }
        }
        chart.getValueAnimators().add(valueAnimator);
    }

    @Override
    protected void onLoadByPointRender() {
        if (elementsToPlot == null || elementsToPlot.size() <= 0) return;

        // The clip's top edge comes from the whole chart rect rather than the plot rect, so
        // drawing above the plot area stays visible while the reveal moves.
        clipRect = new RectF(plotRect.left, chart.rectChart.top, plotRect.right, plotRect.bottom);
        // Upright charts reveal from the left edge toward the right; inverted charts reveal from
        // the bottom toward the top. With plotRect.left 40 and right 440 the value runs 40 to 440.
        float startValue = clipRect.left;
        if (inverted) {
            startValue = clipRect.bottom;
        }

        ValueAnimator valueAnimator;
        if (inverted) {
            valueAnimator = ValueAnimator.ofFloat(startValue, plotRect.top);
        } else {
            valueAnimator = ValueAnimator.ofFloat(startValue, plotRect.right);
        }

        ChartLoadAnimation loadAnimation = chart.getLoadAnimation();
        valueAnimator.setStartDelay(loadAnimation.getStartDelay());
        valueAnimator.setDuration(loadAnimation.getDuration());
        valueAnimator.setInterpolator(loadAnimation.getInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            Float value;
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
            if (animatorHasDrawn.compareAndSet(true, false)) {
                    elementsToDraw.clear();

                    value = (Float)animator.getAnimatedValue();

                    // The clip edge moves only when the plotter draws lines; the animated value
                    // still goes to every draw record as its reveal value.
                    if (BaseLineAreaPlotter.this.hasLines) {
                        if (BaseLineAreaPlotter.this.inverted) {
                            clipRect.top = value;
                        } else {
                            clipRect.right = value;
                        }
                    }

                    for (PointPlottedElement plottedElement : elementsToPlot) {
                        if (plottedElement.isHead()) {
                            HeadPointPlottedElement head = (HeadPointPlottedElement)plottedElement;
                            renderLineOrArea(head, 1, 1, value, null, null, null, null);
                        }
                    }
                }
            }
        });

        chart.getValueAnimators().add(valueAnimator);
    }

    @Override
    protected void onLoadAllRender() {
        if (elementsToPlot == null || elementsToPlot.size() <= 0) return;
        clipRect = new RectF(plotRect.left, plotRect.top, plotRect.right, plotRect.bottom);

        // min is used only for upright charts; the inverted start is computed from the width
        // inline below.
        final float min = this.plotRect.height() / 20.0f;
        final float max = this.inverted ? plotRect.width() : plotRect.height();

        // The animation starts at 1/20 of the plot extent. Not inverted with height 400: the value
        // runs 20 to 400, so scaleY = value / 400 grows from 0.05 to 1. Inverted with width 300: the
        // value runs 15 to 300, so scaleX = value / 300 grows from 0.05 to 1.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(this.inverted ? plotRect.width()/20 : min, max);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            Float value;
            // Kept across frames; only the scale for the current orientation changes, and the
            // other stays 1.
            float scaleX = 1.0f;
            float scaleY = 1.0f;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animatorHasDrawn.compareAndSet(true, false)) {
                    elementsToDraw.clear();

                    value = (Float)animation.getAnimatedValue();
                    if (!inverted) {
                        scaleY = value / plotRect.height();
                    } else {
                        scaleX = value / plotRect.width();
                    }


                    for (PointPlottedElement plottedElement : elementsToPlot) {
                        if (plottedElement.isHead()) {
                            HeadPointPlottedElement head = (HeadPointPlottedElement)plottedElement;
                            renderLineOrArea(head, scaleX, scaleY, plotRect.right, null, null, null, null);
                        }
                    }
                }
            }
        });

        chart.getValueAnimators().add(valueAnimator);
    }

    @Override
    protected void onNonAnimationRender() {
        // Draws the final state at once with no animator, at unit scale and full reveal.
        elementsToDraw.clear();
        clipRect = new RectF(plotRect.left, plotRect.top, plotRect.right, plotRect.bottom);

        // -1 when nothing is selected, so no head is held back.
        int seriesIndex = chart.getSelection() != null ? chart.getSeries().indexOf(chart.getSelection()) : -1;

        HeadPointPlottedElement selectedHead = null;
        for (PointPlottedElement element : elementsToPlot) {
            if (element.isHead()) {
                if (seriesIndex != -1 && seriesIndex == element.seriesIndex)
                    selectedHead = (HeadPointPlottedElement) element;
                else
                    renderLineOrArea((HeadPointPlottedElement) element, 1f, 1f,
                            this.inverted ? chart.getInnerPlotRect().top : chart.getInnerPlotRect().right, null, null, null, null);
            }
        }
        // The selected series is queued last so it draws over the others.
        if (selectedHead != null) {
            renderLineOrArea(selectedHead, 1f, 1f,
                    this.inverted ? chart.getInnerPlotRect().top : chart.getInnerPlotRect().right, null, null, null, null);
        }
    }

    @Override
    protected void onUpdateRender() {

        clipRect = new RectF(plotRect.left, plotRect.top, plotRect.right, plotRect.bottom);

        // Screen position of the baseline that area polygons close against: the plot's bottom
        // edge, or its left edge when inverted, when no baseLine is set, else baseLine converted
        // through the matching axis.
        float originInScreen;
        if(inverted){
            originInScreen = (this.baseLine == null ? plotRect.left : chart.getAxisX().convert(this.baseLine.floatValue()).floatValue());
        } else {
            originInScreen = (this.baseLine == null ? plotRect.bottom : chart.getAxisY().convert(this.baseLine.floatValue()).floatValue());
        }

        // Both flags are read once here so every frame of this update uses the same choice.
        final boolean isSeriesChange = chart.lastCollectionChangeEventForSeries;
        final boolean loadByPoint = chart.getLoadAnimation().getAnimationMode() == AnimationMode.POINT;

        // Each frame walks the elements in order, collecting the animated coordinates of
        // consecutive points and flushing them as one path when the next head starts or the list
        // ends. For H0, p, p, H1, p the run of 3 coordinates is flushed for H0 when H1 is reached,
        // and the run of 2 for H1 at the last index.
        super.onUpdateRender(new ValueAnimator.AnimatorUpdateListener() {

            // The loop index lives on the listener so the last-element check below can compare
            // against it.
            int index;
            List<Float> xCoords = new ArrayList<>();
            List<Float> yCoords = new ArrayList<>();

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (animatorHasDrawn.compareAndSet(true, false)) {

                    elementsToDraw.clear();
                    xCoords.clear();
                    yCoords.clear();

                    HeadPointPlottedElement head = null;
                    int size = elementsToPlot.size();

                    for(index = 0; index < size; index++){
                        PointPlottedElement element = elementsToPlot.get(index);

                        // Heads of newly added series animate on their own; existing points are collected into paths
                        if(isSeriesChange && element.isHead() && (element.isNewPoint || element.isFiller)){
                            // Flushes the previous series' pending run first so its points are not
                            // merged into a later path.
                            if(xCoords.size() > 0){
                                renderLineOrAreaUpdate(head, originInScreen, xCoords.toArray(new Float[xCoords.size()]), yCoords.toArray(new Float[yCoords.size()]));
                                xCoords.clear();
                                yCoords.clear();
                            }

                            // In point mode the head is revealed by a clip edge that follows its
                            // valueAnimatorValue, the right edge upright or the top edge inverted;
                            // otherwise the head is scaled from that value along Y, or along X
                            // when inverted.
                            if (loadByPoint) {
                                if (!inverted) {
                                    HeadPointPlottedElement plottedElementToPlot = (HeadPointPlottedElement)element;
                                    renderLineOrArea(plottedElementToPlot, 1, 1, plottedElementToPlot.valueAnimatorValue,
                                            clipRect.left, clipRect.top, plottedElementToPlot.valueAnimatorValue, clipRect.bottom);
                                } else {
                                    HeadPointPlottedElement plottedElementToPlot = (HeadPointPlottedElement)element;
                                    renderLineOrArea(plottedElementToPlot, 1, 1, plottedElementToPlot.valueAnimatorValue,
                                            clipRect.left, plottedElementToPlot.valueAnimatorValue, clipRect.right, clipRect.bottom);
                                }
                            } else {
                                if (!inverted) {
                                    HeadPointPlottedElement plottedElementToPlot = (HeadPointPlottedElement)element;
                                    renderLineOrArea(plottedElementToPlot, 1, plottedElementToPlot.valueAnimatorValue, plotRect.right, null, null, null, null);
                                } else {
                                    HeadPointPlottedElement plottedElementToPlot = (HeadPointPlottedElement)element;
                                    renderLineOrArea(plottedElementToPlot, plottedElementToPlot.valueAnimatorValue, 1, plotRect.right, null, null, null, null);
                                }
                            }
                        } else {
                            // Same as !isSeriesChange || (!isNewPoint && !isFiller): during a
                            // series change, non-head elements marked new or filler are left out
                            // of every run.
                            if(!isSeriesChange || (isSeriesChange && !element.isNewPoint && !element.isFiller)){
                                if(element.isHead()){
                                    // A head starting an empty run is simply adopted; if a run is
                                    // pending it is flushed for the old head before this head is
                                    // adopted.
                                    if(xCoords.size() == 0){
                                        head = (HeadPointPlottedElement) element;
                                    }

                                    if(xCoords.size() > 0){
                                        renderLineOrAreaUpdate(head, originInScreen, xCoords.toArray(new Float[xCoords.size()]), yCoords.toArray(new Float[yCoords.size()]));
                                        xCoords.clear();
                                        yCoords.clear();
                                        head = (HeadPointPlottedElement)element;
                                    }
                                }

                                // Heads contribute their own coordinates too, so each run begins
                                // with its head's point.
                                this.xCoords.add((float) element.valueAnimatorX);
                                this.yCoords.add((float) element.valueAnimatorY);

                                 // Flushes the final run at the last element; without it the last
                                 // series would produce no draw record.
                                 if (index == (size - 1)) {
                                     renderLineOrAreaUpdate(head, originInScreen, xCoords.toArray(new Float[xCoords.size()]), yCoords.toArray(new Float[yCoords.size()]));
                                     xCoords.clear();
                                     yCoords.clear();
                                 }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The first point with non-null x and y becomes the series head and receives the full
     * coordinate arrays; later points become plain elements. Points with a null coordinate are
     * skipped but keep their index i, so element indices still match the source data.
     */
    protected void createElementsToPlot(ChartAxis axis, List<Float> x, List<Float> y,
                                        List<Object> tags,
                                        List<Object> xLabels,
                                        ChartSeries series) {
        boolean newSeries = true;
        PointPlottedElement element;
        AreaHeadPointPlottedElement head = null;

        // For STACKED and STACKED100PC area charts only the first half of x is looped over; 10
        // coordinates give 5 plotted points.
        int loopCount = isAreaChart ?
                (!ChartStackingType.STACKED.equals(stackingType) && !ChartStackingType.STACKED100PC.equals(stackingType) ? x.size() : x.size() / 2)
                : x.size();
        Float[] xArray = new Float[x.size()];
        xArray = x.toArray(xArray);
        Float[] yArray = new Float[y.size()];
        yArray = y.toArray(yArray);
        // For area charts baseLine must be non-null here, since floatValue is called on it; it is
        // converted on the X axis when inverted, otherwise on the Y axis.
        Double basePoint = isAreaChart ? (this.inverted ? axisX.convert(this.baseLine.floatValue()) : axisY.convert(this.baseLine.floatValue())) : null;
        for (int i = 0; i < loopCount; i++) {
            if (xArray[i] == null || yArray[i] == null)
                continue;

            // The label falls back in turn from the axis labels, to xLabels, to axis.tempLabels,
            // and finally to an empty string.
            String label = (axis.getLabels() != null && axis.getLabels().size() > i) ? axis.getLabels().get(i) : "";
            if ((label == null || label.isEmpty()) && (xLabels != null)) {
                label = xLabels.size() > i ? xLabels.get(i).toString() : "";
            }

            if (label == null || label.trim().isEmpty()) {
                label = (axis.tempLabels != null && axis.tempLabels.size() > i) ?
                        axis.tempLabels.get(i).toString() : "";
            }

            if (newSeries) {
                if (isAreaChart) {
                    int xInt = Math.round(xArray[i]);
                    int yInt = Math.round(yArray[i]);
                    // A missing tag defaults to 0.
                    Object tag = tags.size() > i ? tags.get(i) : 0;
                    head = new AreaHeadPointPlottedElement(series, i, xInt, yInt, label, tag, xArray, yArray, this.hasSymbols,
                            this.inverted, this.plotRect, basePoint.floatValue());
                    element = head;
                } else {
                    int xInt = Math.round(xArray[i]);
                    int yInt = Math.round(yArray[i]);
                    Object tag = tags.size() > i ? tags.get(i) : 0;

                    element = new HeadPointPlottedElement(series, i, xInt, yInt, label, tag, xArray, yArray, this.hasSymbols,
                            this.inverted);
                }
                newSeries = false;
            }
            else {
                int xInt = Math.round(xArray[i]);
                int yInt = Math.round(yArray[i]);
                Object tag = tags.size() > i ? tags.get(i) : 0;

                element = new PointPlottedElement(series, i, xInt, yInt, label, tag);
            }

            this.elementsToPlot.add(element);

            FlexChart chart = this.chart;
            // The hit region is a square of twice TOUCH_POINT_THRESHOLD around the offset point;
            // with a threshold of 20, point (100, 50) gets Rect(80, 30, 120, 70) after rounding.
            float x_coord = x.get(i) - defaultThickness;
            float y_coord = y.get(i) - defaultThickness;
            FlexChartHitTestInfo hitTestInfo = new FlexChartHitTestInfo(chart, new PointF(x_coord, y_coord));
            hitTestInfo.chartElement = ChartElement.SeriesPoint;

            int left = Math.round(hitTestInfo.point.x - FlexChart.TOUCH_POINT_THRESHOLD);
            int top = Math.round(hitTestInfo.point.y - FlexChart.TOUCH_POINT_THRESHOLD);
            int right = Math.round(hitTestInfo.point.x + FlexChart.TOUCH_POINT_THRESHOLD);
            int bottom = Math.round(hitTestInfo.point.y + FlexChart.TOUCH_POINT_THRESHOLD);
            hitTestInfo.region = new Rect(left, top, right, bottom);

            /* Data Point */
            ChartDataPoint dataPoint = getDataPoint(element);
            // The data point keeps the unrounded coordinates, while the plotted element keeps
            // rounded integers.
            dataPoint.x = x.get(i).doubleValue();
            dataPoint.y = y.get(i).doubleValue();
            // Area points also carry the head's path, so the whole filled shape is available with
            // each point.
            if (isAreaChart)
                dataPoint.path = head.path;

            hitTestInfo.dataPoint = dataPoint;

            this.chart.getPlotElementHitTestInfoCollection().add(hitTestInfo);
        }
    }

    @Override
    public void plotSeriesCollection(List<ChartSeries> currentSeries) {
        // The baseline is generated before any series is plotted, so area conversions can read
        // baseLine.
        generateBaseLine(axisX, axisY);
        elementsToPlot.clear();
        // The recorded order is kept while scaling or panning so it can be replayed below.
        if(!chart.currentlyScalingOrPanning){
            this.zoomRenderOrder.clear();
        }

        int seriesCount = currentSeries.size();
        int realLen = getRealLen(currentSeries);

        xMin = axisX.convert(axisX.getActualMin()).floatValue();
        xMax = axisX.convert(axisX.getActualMax()).floatValue();
        yMin = axisY.convert(axisY.getActualMin()).floatValue();
        yMax = axisY.convert(axisY.getActualMax()).floatValue();

        // Counts only plottable series, so hidden series leave no gap in the render index.
        int currentRenderIndex = 0;

        for (int i = 0; i < seriesCount; i++) {
            ChartSeries series = currentSeries.get(i);

            if (ChartSeriesVisibilityType.canPlot(series.getSeriesVisibility())) {
                plotSeries(series, currentRenderIndex, realLen, this.chart.getChartType());
                currentRenderIndex++;
            }
        }

        // Outside a gesture the head order is recorded; during one, elements are regrouped series
        // by series in that recorded order. An order of [2, 0] puts all of series 2's elements
        // before series 0's, and elements whose series is not in the order are dropped.
        if(!chart.currentlyScalingOrPanning){
            for(PointPlottedElement element: elementsToPlot){
                if(element.isHead()){
                    zoomRenderOrder.add(element.seriesIndex);
                }
            }
        } else {
            PointPlottedElementLinkedList newElements = new PointPlottedElementLinkedList();
            for(Integer index: zoomRenderOrder){
                for(PointPlottedElement element: elementsToPlot){
                    if(element.seriesIndex == index){
                        newElements.add(element);
                    }
                }
            }

            elementsToPlot = newElements;
        }
    }

    @Override
    public void drawDataLabel() {
        chart.plotRenderEngine.setTextSize(this.chart.getDataLabel().getDataLabelFontSize());
        chart.plotRenderEngine.setFill(this.chart.getDataLabel().getDataLabelFontColor());

        // The scale of the first draw record is applied to every label, so during load-all scaling
        // labels move with the shrunken paths: y = 300 at scaleY 0.5 is drawn at 150. Both stay 1
        // when nothing has been drawn.
        float scaleX = 1f;
        float scaleY = 1f;

        if(this.elementsToDraw != null && this.elementsToDraw.size() > 0){
            LineElementToDraw element = this.elementsToDraw.get(0);
            scaleX = element.scaleX;
            scaleY = element.scaleY;
        }

        for (int i = 0; i < this.elementsToPlot.size(); i++) {
            PointPlottedElement element = this.elementsToPlot.get(i);
            float x = element.x * scaleX;
            float y = element.y * scaleY;
            PointF point = new PointF(x, y);
            chart.renderDataLabel.execute(chart, chart.dataLabel, chart.getChartType(), element.series, element.seriesElementIndex, element.xValue, element.yValue, null,
                    0, 0, 0, 0, point, chart.renderEngine);
        }
    }

    @Override
    public RectF adjustLimits(DataInfo settings, ChartAxis axis) {
        // Delegates to the base limit adjustment, passing 0 as the origin.
        return super.adjustLimitsWithOrigin(settings, axis, 0);
    }
}
