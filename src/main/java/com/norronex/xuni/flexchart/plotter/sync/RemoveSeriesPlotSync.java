/*
 * Animates out every old element of a removed series. Keys "index:i" for i below itemSourceSize
 * are looked up, and each hit is marked removed and animated over half the update duration. Each
 * hit is then inserted at the front of elementsToPlot before synchronizePostRemove runs.
 */
package com.norronex.xuni.flexchart.plotter.sync;

import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.plotter.BasePlotter;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

public class RemoveSeriesPlotSync<E extends PlottedElement> extends BaseRemovePlotSync<E> {

    public RemoveSeriesPlotSync(BasePlotter<?, E> plotter) {
        super(plotter);
    }

    @Override
    public void synchronize() {
        for (int i = 0; i < itemSourceSize; i++) {
            String key = index + ":" + i;
            if (this.oldElementsToPlot.containsKey(key)) {
                PlottedElement old = this.oldElementsToPlot.get(key);
                // The first object of the chart's last removed collection becomes the element's
                // series; the cast requires it to be a ChartSeries.
                old.series = (ChartSeries)this.plotter.chart.lastCollectionChangeRemovedObjects.get(0);
                old.removeThisOldElement();
                old.initAnimator(
                        updateAnimation.getInterpolator(),
                        halfUpdateDuration,
                        updateAnimation.getStartDelay());

                this.plotter.elementsToPlot.add(0, (E) old);
            }
        }

        synchronizePostRemove();
    }
}
