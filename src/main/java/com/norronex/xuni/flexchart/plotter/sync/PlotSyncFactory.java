/*
 * Chooses the sync strategy for a collection change from the action, the chart's last change event
 * and the plotter type. Additions are sorted into appends and inserts, and removals into point or
 * series removals, each for line and area plots or for other plots.
 */
package com.norronex.xuni.flexchart.plotter.sync;

import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.flexchart.plotter.AreaPlotter;
import com.norronex.xuni.flexchart.plotter.BasePlotter;
import com.norronex.xuni.flexchart.plotter.LinePlotter;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

public final class PlotSyncFactory {
    private PlotSyncFactory() { }

    @SuppressWarnings("unchecked")
    public static <E extends PlottedElement> BasePlotSync<E> getPlot(NotifyCollectionChangedAction action, BasePlotter<?, E> plotter) {
        boolean isSeriesChange = plotter.chart.lastCollectionChangeEventForSeries;
        boolean isLineAreaPlotter = (plotter.getClass() == AreaPlotter.class || plotter.getClass() == LinePlotter.class);
        int size = plotter.chart.lastCollectionChangeEventSize;
        int index = plotter.chart.lastCollectionChangeEventIndex;
        ICollectionView coll = plotter.chart.getCollectionView();
        int itemSourceSize = (coll != null && coll.getItems() != null) ? coll.getItems().size() : 0;

        BasePlotSync<E> plot = null;
        switch (action) {
            case REPLACE:
                plot = new ReplacePointPlotSync<E>(plotter);
                break;
            case ADD:
                // An append is a series change, a single item at the last index, or a block that
                // ends at the last item. Example: 10 items with size 3 at index 7 is an append.
                if(isSeriesChange ||
                        (size == 1 && index == itemSourceSize - 1) ||
                        (size > 1 && itemSourceSize - size == index)) {
                    plot = new AddPointAtEndPlotSync<E>(plotter);
                } else if((size == 1 && index < itemSourceSize - 1) ||
                        (size > 1 && index < itemSourceSize - 1)) {
                    plot = new AddPointAtIndexPlotSync<E>(plotter);
                }
                break;
            case REMOVE:
                // Line and area plots use strategies that keep the prev and next links of their
                // point chains intact.
                if(isLineAreaPlotter){
                    plot =  isSeriesChange ?
                            new RemoveLineAreaSeriesPlotSync<E>(plotter) :
                            new RemoveLineAreaPointPlotSync<E>(plotter);
                }else {
                    plot = isSeriesChange ?
                            new RemoveSeriesPlotSync<E>(plotter) :
                            new RemovePointPlotSync<E>(plotter);
                }
                break;
        }

        return plot;
    }
}
