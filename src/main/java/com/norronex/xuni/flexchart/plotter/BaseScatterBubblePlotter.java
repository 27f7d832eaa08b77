/*
 * Turns the plotted bubble or scatter elements into a per-frame queue of pooled draw entries and
 * renders that queue. There is one queue-building path for each load-animation mode, plus an
 * update path and a static path. Each path clears the queue, refills it through drawSymbol with an
 * x, y and radius, and registers its animators on the chart. draw() then renders every queued
 * entry and sets animatorHasDrawn. Animator listeners rebuild the queue only when compareAndSet
 * flips that flag from true to false, so the queue is rebuilt at most once per rendered frame.
 * BubblePlotter fills elementsToPlot and actualMaxSize in plotSeries.
 */
package com.norronex.xuni.flexchart.plotter;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.util.SparseArray;

import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.MarkerType;
import com.norronex.xuni.flexchart.plotter.elements.BubblePlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.draw.BubbleElementToDraw;
import com.norronex.xuni.flexchart.plotter.elements.grouped.GroupedBubblePlottedElements;

import java.util.ArrayList;
import java.util.List;

public class BaseScatterBubblePlotter extends BasePlotter<BubbleElementToDraw, BubblePlottedElement> {
    /**
     * When true, draw() forces the DOT marker in place of the series' symbol marker.
     */
    private boolean isBubble;
    /**
     * Converted axis ends. BubblePlotter sets them in plotSeriesCollection and uses xMin and yMax
     * as the origin of each hit-test info.
     */
    protected float xMin, xMax, yMin, yMax;
    /**
     * Largest bubble size met while plotting. Each animated group receives it, and the all-at-once
     * load animates from 0 up to it.
     */
    protected float actualMaxSize = 0;

    public BaseScatterBubblePlotter(FlexChart chart, boolean isBubble) {
        super(chart);
        this.isBubble = isBubble;
    }

    @Override
    public void recycle() {
        super.recycle();
    }

    /**
     * Groups elements by seriesIndex and plays the groups one after another, each growing its
     * bubbles in its own slot of the load duration.
     */
    @Override
    protected void onLoadBySeriesRender() {
        // i is the series count, including series that end up with no elements; it sets both the
        // grouping range and the slot length.
        int i = chart.getSeries().size();
        if (i > 0) {
            final List<GroupedBubblePlottedElements> groupedElementsToPlot = new ArrayList<>();

            for (int j = 0; j < i; ++j) {
                GroupedBubblePlottedElements groupedElements = new GroupedBubblePlottedElements(actualMaxSize);
                for (BubblePlottedElement element : this.elementsToPlot) {
                    if (element.seriesIndex == j) {
                        groupedElements.elementsToPlot.add(element);
                    }
                }
                // A series with no elements gets no group and no animator, but it still counts in
                // the division below, so the slots of the other groups stay the same length.
                if (groupedElements.elementsToPlot.size() > 0) {
                    groupedElementsToPlot.add(groupedElements);
                }
            }

            // Example: a 1000 ms load over 4 series gives each group 250 ms, starting at the base
            // delay plus 0, 250, 500 and 750 ms.
            long durationLength = Math.round(chart.getLoadAnimation().getDuration() / i);
            long baseStartDelay = chart.getLoadAnimation().getStartDelay();
            long startDelay = baseStartDelay;

            for (GroupedBubblePlottedElements groupedElements : groupedElementsToPlot) {
                groupedElements.initAnimator(chart.getLoadAnimation().getInterpolator(),
                        durationLength, startDelay);
                startDelay += durationLength;
            }

            // This animator's own value is not used for drawing. Its updates drive the queue
            // rebuild while the group animators supply the radii, so it starts with the first
            // group and runs past the end of the last one.
            ValueAnimator timingAnimator = ValueAnimator.ofFloat(0f, 1f);
            timingAnimator.setStartDelay(baseStartDelay);
            timingAnimator.setDuration(chart.getLoadAnimation().getDuration() + 15);// 15 ms longer than the load animation
            timingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Rebuild only after draw() has rendered the previous queue; draw() sets the
                    // flag back to true at its end.
                    if (animatorHasDrawn.compareAndSet(true, false)) {
                        clearElementsToDraw();
                        for (GroupedBubblePlottedElements groupedElements : groupedElementsToPlot) {
                            for (BubblePlottedElement element : groupedElements.elementsToPlot) {
                                // The group's value is capped at each element's own size, so a
                                // small bubble stops growing while larger ones in the group keep
                                // going.
                                if (groupedElements.valueAnimatorValue <= element.size) {
                                    drawSymbol(element, element.x, element.y, groupedElements.valueAnimatorValue);
                                }else{
                                    drawSymbol(element, element.x, element.y, element.size);
                                }
                            }
                        }
                    }
                }
            });

            // The animators are only added to the chart's list here, not started.
            for (GroupedBubblePlottedElements groupedElements : groupedElementsToPlot) {
                chart.getValueAnimators().add(groupedElements.valueAnimator);
            }
            chart.getValueAnimators().add(timingAnimator);
        }
    }

    /**
     * Groups elements by point index across all series, so the same point of every series grows
     * together, and staggers the groups in key order.
     */
    @Override
    protected void onLoadByPointRender() {
        final SparseArray<GroupedBubblePlottedElements> groupedElementsToPlot = new SparseArray<>();

        for (BubblePlottedElement element : this.elementsToPlot) {
            // SparseArray keeps its keys sorted, so valueAt below walks the groups by ascending
            // point index.
            if (groupedElementsToPlot.get(element.seriesElementIndex)==null) {
                GroupedBubblePlottedElements groupedElements = new GroupedBubblePlottedElements(actualMaxSize);
                groupedElementsToPlot.append(element.seriesElementIndex, groupedElements);
            }
            groupedElementsToPlot.get(element.seriesElementIndex).elementsToPlot.add(element);
        }

        int size = groupedElementsToPlot.size();
        if (size> 0) {
            long duration = chart.getLoadAnimation().getDuration();
            long baseStartDelay = chart.getLoadAnimation().getStartDelay();
            // Each group runs for a quarter of the load. The start delays spread over the
            // remaining three quarters, so the last group ends at about the full duration.
            long tempDuration = duration / 4; // duration of each point's animation
            long totalPeriodTime = duration - tempDuration;
            long tempStartDelay = baseStartDelay;
            // Example: 1000 ms and 5 groups give 250 ms each and a 187 ms step (integer division),
            // so the delays are the base plus 0, 187, 374, 561 and 748 ms. A single group gets
            // step 0 and starts at the base delay.
            long startDelayStep = size > 1 ? totalPeriodTime / (groupedElementsToPlot.size() - 1) : 0;
            for (int i = 0; i < size; ++i) {
                GroupedBubblePlottedElements groupedElements = groupedElementsToPlot.valueAt(i);
                groupedElements.initAnimator(chart.getLoadAnimation().getInterpolator(),
                        tempDuration, tempStartDelay);
                tempStartDelay += startDelayStep;
            }

            ValueAnimator timingAnimator = ValueAnimator.ofFloat(0f, 1f);
            timingAnimator.setStartDelay(baseStartDelay);
            timingAnimator.setDuration(chart.getLoadAnimation().getDuration() + 15);// 15 ms longer than the load animation
            timingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animatorHasDrawn.compareAndSet(true, false)) {
                        clearElementsToDraw();
                        for (int i = 0; i < size; ++i) {
                            GroupedBubblePlottedElements groupedElements = groupedElementsToPlot.valueAt(i);
                            for (BubblePlottedElement element : groupedElements.elementsToPlot) {
                                if (groupedElements.valueAnimatorValue <= element.size) {
                                    drawSymbol(element, element.x, element.y, groupedElements.valueAnimatorValue);
                                }else{
                                    drawSymbol(element, element.x, element.y, element.size);
                                }
                            }
                        }
                    }
                }
            });

            for (int i = 0; i < size; ++i) {
                chart.getValueAnimators().add(groupedElementsToPlot.valueAt(i).valueAnimator);
            }
            chart.getValueAnimators().add(timingAnimator);
        }
    }

    /**
     * Grows every bubble together with one animator from 0 to actualMaxSize; no duration or start
     * delay is set here.
     */
    @Override
    protected void onLoadAllRender() {
        ValueAnimator timingAnimator = ValueAnimator.ofFloat(0f, actualMaxSize);

        timingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animatorHasDrawn.compareAndSet(true, false)) {
                    clearElementsToDraw();
                    Float valueAnimatedValue = (Float) animation.getAnimatedValue();
                    for (BubblePlottedElement element : elementsToPlot) {
                        // As in the grouped modes, the shared value is clamped to each element's
                        // size.
                        if (valueAnimatedValue <= element.size) {
                            drawSymbol(element, element.x, element.y, valueAnimatedValue);
                        }else{
                            drawSymbol(element, element.x, element.y, element.size);
                        }
                    }
                }
            }
        });
        chart.getValueAnimators().add(timingAnimator);
    }

    /**
     * Fills the queue with every element at its final position and size in one pass, with no
     * animator.
     */
    @Override
    protected void onNonAnimationRender(){
        clearElementsToDraw();
        for (BubblePlottedElement element : elementsToPlot) {
            drawSymbol(element, element.x, element.y, element.size);
        }
    }

    /**
     * Passes the base class a listener that redraws from each element's animated position and size
     * fields; null entries in elementsToPlot are skipped.
     */
    @Override
    protected void onUpdateRender() {
        super.onUpdateRender(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animatorHasDrawn.compareAndSet(true, false)) {
                    clearElementsToDraw();
                    for (BubblePlottedElement element : elementsToPlot) {
                        if (element != null) {
                            drawSymbol(element, element.valueAnimatedX, element.valueAnimatedY
                                    , element.valueAnimatedSize);
                        }
                    }
                }
            }
        });
    }

    /**
     * Renders the queued entries after the base drawing, then re-arms animatorHasDrawn.
     */
    @Override
    public void draw() {
        super.draw();
        for (BubbleElementToDraw bubbleTodraw : elementsToDraw) {
            boolean isElementSelected = isSelected(chart.getSelectedSeriesElementIndex(), bubbleTodraw.elementToPlot.seriesElementIndex, bubbleTodraw.elementToPlot.series);
            int borderColor =  bubbleTodraw.elementToPlot.series.getBorderColor(isElementSelected);
            float borderWidth = bubbleTodraw.elementToPlot.series.getBorderWidth(isElementSelected);
            // The series' symbol border color and width override the series border only for
            // unselected elements, and only when the color is non-null or the width is positive.
            if (!isElementSelected) {
                if (bubbleTodraw.elementToPlot.series.getSymbolBorderColor()!=null)
                    borderColor = bubbleTodraw.elementToPlot.series.getSymbolBorderColor();
                if (bubbleTodraw.elementToPlot.series.getSymbolBorderWidth()>0)
                    borderWidth = bubbleTodraw.elementToPlot.series.getSymbolBorderWidth();
            }
            // The stored radius goes through getDimensionSize before drawing, and the fill always
            // comes from the series' default or palette color.
            super.drawSymbol(
                    bubbleTodraw.elementToPlot,
                    bubbleTodraw.x,
                    bubbleTodraw.y,
                    bubbleTodraw.elementToPlot.series.getDefaultOrPaletteFillColor(),
                    borderColor,
                    borderWidth,
                    chart.plotRenderEngine.getDimensionSize(bubbleTodraw.r),
                    isBubble?MarkerType.DOT:bubbleTodraw.elementToPlot.series.getSymbolMarker(),
                    true
            );
        }
        // Setting the flag last lets the next animator update rebuild the queue now that this one
        // has been rendered.
        animatorHasDrawn.getAndSet(true);
    }

    /**
     * Takes a pooled entry and queues it. If no pool exists yet nothing is queued, so a render
     * path that runs before plotSeries creates the pool draws nothing.
     */
    private void drawSymbol(BubblePlottedElement elementToDraw, float x, float y, float r) {
        if (elementsToDrawPool != null) {
            BubbleElementToDraw elementToDraw1 = elementsToDrawPool.newObject();
            elementToDraw1.elementToPlot = elementToDraw;
            elementToDraw1.x = x;
            elementToDraw1.y = y;
            elementToDraw1.r = r;
            elementsToDraw.add(elementToDraw1);
        }
    }

    private void clearElementsToDraw() {
        // Entries go back to the pool before the list is cleared, so each rebuild reuses objects
        // instead of allocating new ones every frame.
        for (BubbleElementToDraw queued : elementsToDraw) {
            elementsToDrawPool.freeObject(queued);
        }
        elementsToDraw.clear();
    }

    /**
     * Draws one data label per queued entry at the entry's current x and y, so labels follow the
     * animation; the element's size is passed as the extra value.
     */
    @Override
    public void drawDataLabel() {
        for (int index =0;index<elementsToDraw.size();index++){
            BubbleElementToDraw bubbleTodraw = elementsToDraw.get(index);
            BubblePlottedElement element = bubbleTodraw.elementToPlot;
            BubblePlottedElement bubblePlottedElement = (BubblePlottedElement) element;
            PointF point = new PointF((float)bubbleTodraw.x, (float)bubbleTodraw.y);
            this.chart.renderDataLabel.execute(chart,this.chart.dataLabel,chart.getChartType(),element.series, element.seriesElementIndex,element.xValue,element.yValue
                    ,null, bubblePlottedElement.size,0,0,0,point
                    ,chart.renderEngine);
        }
    }

    /**
     * Left empty here; BubblePlotter overrides both plotting methods.
     */
    @Override
    public void plotSeriesCollection(List<ChartSeries> seriesList) {

    }

    @Override
    public void plotSeries(ChartSeries series, double seriesIndex, double realLen, ChartType chartType) {

    }
}
