/*
 * Shared state and helpers for the objects that reconcile a plotter's elements with their state
 * before a collection change. The constructor reads the last change event and the animation
 * settings from the chart. It also records the plotter's current elements by
 * "seriesIndex:seriesElementIndex" key, so subclasses can find each element's old counterpart when
 * synchronize runs. The helpers link an element to its old state and start either an update
 * animation or a load animation that runs after the update.
 */
package com.norronex.xuni.flexchart.plotter.sync;

import android.animation.TimeInterpolator;
import android.graphics.RectF;

import com.norronex.xuni.chartcore.ChartLoadAnimation;
import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.core.XuniAnimation;
import com.norronex.xuni.flexchart.plotter.AreaPlotter;
import com.norronex.xuni.flexchart.plotter.BasePlotter;
import com.norronex.xuni.flexchart.plotter.LinePlotter;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BasePlotSync<E extends PlottedElement> {
    protected final BasePlotter<?, E> plotter;
    /**
     * If two elements have the same key, the later one overwrites the earlier one.
     */
    protected Map<String, E> oldElementsToPlot = new HashMap<String, E>();
    final NotifyCollectionChangedAction action;
    final boolean isLineAreaPlotter;
    final boolean isSeriesChange;
    /**
     * The number of items in the last collection change and the position where it starts.
     */
    final int size, index;
    final int itemSourceSize;
    final ChartLoadAnimation loadAnimation;
    final XuniAnimation updateAnimation;
    /**
     * The second half of the update animation is used by the removal sync. The division is on
     * longs and truncates, so 301 gives 150.
     */
    final long halfUpdateDuration;
    final boolean inverted;
    final RectF plotRect;

    protected BasePlotSync(BasePlotter<?, E> plotter) {
        this.plotter = plotter;
        this.action = plotter.chart.lastCollectionChangeEventAction;
        // An exact class comparison, so subclasses of these plotters do not count as line or area
        // plotters.
        this.isLineAreaPlotter = (plotter.getClass() == AreaPlotter.class || plotter.getClass() == LinePlotter.class);
        this.isSeriesChange = plotter.chart.lastCollectionChangeEventForSeries;
        this.size = plotter.chart.lastCollectionChangeEventSize;
        this.index = plotter.chart.lastCollectionChangeEventIndex;
        ICollectionView coll = plotter.chart.getCollectionView();
        // Counts as 0 when the chart has no collection view or the view has no items.
        this.itemSourceSize = (coll != null && coll.getItems() != null) ? coll.getItems().size() : 0;
        this.loadAnimation = plotter.chart.getLoadAnimation();
        this.updateAnimation = plotter.chart.getUpdateAnimation();
        this.halfUpdateDuration = Math.round(updateAnimation.getDuration() / 2);
        this.inverted = plotter.isInverted();
        this.plotRect = plotter.chart.getInnerPlotRect();

        // Snapshots the elements present when the sync object is built; the synchronize methods
        // look up old counterparts here.
        if(plotter.elementsToPlot != null && plotter.elementsToPlot.size() > 0){
            for (E element : plotter.elementsToPlot) {
                oldElementsToPlot.put(element.seriesIndex + ":" + element.seriesElementIndex, element);
            }
        }
    }

    /**
     * Perform synchronization job based on collection changed event, need to be implement by each situation.
     */
    public abstract void synchronize();

    /**
     * Remove plotter's filler after update animation.
     */
    public void removeUpdateAnimationFiller(){
        // Removes through the iterator so the loop over elementsToPlot stays valid.
        for (Iterator<E> index = this.plotter.elementsToPlot.iterator(); index.hasNext();) {
            PlottedElement element = index.next();
            if (element.isFiller) {
                index.remove();
            }
        }
    }

    protected void syncWithOld(PlottedElement plottedElement, String key){
        // A key that is not present yields null, which the element treats as having no old state.
        plottedElement.syncWithOld(oldElementsToPlot.get(key));
    }

    protected void initSimultaneousAnimator(PlottedElement plottedElement){
        // Runs with the update animation; a REPLACE action is flagged to the element.
        plottedElement.initAnimator(updateAnimation, NotifyCollectionChangedAction.REPLACE == this.action);
    }

    protected void initSequentialAnimator(PlottedElement plottedElement){
        TimeInterpolator interpolator = loadAnimation.getInterpolator();
        long duration = loadAnimation.getDuration();
        // The load animation begins once the update animation has finished. Example: an update
        // delay of 100, an update duration of 500 and a load delay of 50 start it at 650.
        long delay = updateAnimation.getStartDelay() + loadAnimation.getStartDelay();
        plottedElement.initAnimator(interpolator, duration, updateAnimation.getDuration() + delay, NotifyCollectionChangedAction.REPLACE == this.action);
    }

}
