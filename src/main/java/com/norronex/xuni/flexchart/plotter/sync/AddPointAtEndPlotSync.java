/*
 * Synchronizes the plot after points or series are appended, by comparing each current element
 * with the snapshot of old elements under its "seriesIndex:seriesElementIndex" key. A first pass
 * marks missing keys as new, counts them and notes whether any element is kept. The timing for
 * staggered load animations is worked out from that. A second pass animates kept elements from
 * their old state and starts new elements in a way chosen by plotter type and animation mode.
 */
package com.norronex.xuni.flexchart.plotter.sync;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.flexchart.plotter.BasePlotter;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.line.HeadPointPlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.line.PointPlottedElement;

public class AddPointAtEndPlotSync<E extends PlottedElement> extends BasePlotSync<E> {
    protected AddPointAtEndPlotSync(BasePlotter<?, E> plotter) {
        super(plotter);
    }

    @Override
    public void synchronize() {
        long itemLoadDelay = plotter.chart.getLoadAnimation().getStartDelay();
        // Starts at -1 so that it ends as the number of gaps between new points, not the number of
        // points.
        int newItemCount = -1;
        boolean hasAdd = false, hasKeep = false;
        for(E index : plotter.elementsToPlot){
            String key = index.seriesIndex + ":" + index.seriesElementIndex;
            if (!this.oldElementsToPlot.containsKey(key)) {
                hasAdd = true;
                index.isNewPoint = true;
                newItemCount++;
            } else {
                hasKeep = true;
            }
        }

        long perItemDuration = 0, delta = 0;
        if(hasAdd) {
            long loadDuration = this.loadAnimation.getDuration();
            perItemDuration = Math.round(loadDuration / 4);
            // Spreads the start times of the new points over the load duration. Example: duration
            // 800 and 3 new points give perItemDuration 200 and delta (800 - 200) / 2 = 300, so
            // the points start at 0, 300 and 600 after the delay and all finish by 800. A single
            // new point divides by 1.
            delta = (loadDuration - perItemDuration) / (newItemCount <= 0 ? 1 : newItemCount);
            if(hasKeep){
                // keeping item, update animation hasn't finished
                itemLoadDelay += updateAnimation.getStartDelay() + updateAnimation.getDuration();
            }
        }

        for(E index : plotter.elementsToPlot){
            String key = index.seriesIndex + ":" + index.seriesElementIndex;
            if (this.oldElementsToPlot.containsKey(key)) {
                syncWithOld(index, key);
                initSimultaneousAnimator(index);
            } else {
                // On line and area plots, a new series animates each new head with the update
                // animation's timing. A point added to an existing series moves in together with
                // the kept points.
                if(this.isLineAreaPlotter){
                    if(this.isSeriesChange && ((PointPlottedElement)index).isHead() && index.isNewPoint){
                        ((HeadPointPlottedElement)index).initIndividualLoadAnimator(updateAnimation.getInterpolator(), inverted, plotRect, updateAnimation.getDuration(), updateAnimation.getStartDelay(), AnimationMode.POINT == loadAnimation.getAnimationMode());
                    } else if(!this.isSeriesChange && index.isNewPoint){
                        // A null old element makes the point start from its nearest neighbours
                        // that are not new.
                        index.syncWithOld(null);
                        initSimultaneousAnimator(index);
                    }
                } else {
                    index.syncWithOld(null);
                    if(index.isNewPoint && loadAnimation.getAnimationMode() == AnimationMode.POINT){
                        index.initAnimator(loadAnimation.getInterpolator(), perItemDuration, itemLoadDelay);
                        // Each following new point starts delta later than this one.
                        itemLoadDelay += delta;
                    }else {
                        initSequentialAnimator(index);
                    }
                }
            }
        }
    }
}
