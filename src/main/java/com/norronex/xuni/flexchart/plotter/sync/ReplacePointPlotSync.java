/*
 * After a point is replaced, every current element is synced with the old element under its
 * "seriesIndex:seriesElementIndex" key and gets the base class's simultaneous animator; no
 * elements are added or removed.
 */
package com.norronex.xuni.flexchart.plotter.sync;

import com.norronex.xuni.flexchart.plotter.BasePlotter;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

public class ReplacePointPlotSync<E extends PlottedElement> extends BasePlotSync<E> {

    public ReplacePointPlotSync(BasePlotter<?, E> plotter) {
        super(plotter);
    }

    @Override
    public void synchronize() {
        for (PlottedElement element : plotter.elementsToPlot) {
            syncWithOld(element, element.seriesIndex + ":" + element.seriesElementIndex);
            initSimultaneousAnimator((E) element);
        }
    }
}
