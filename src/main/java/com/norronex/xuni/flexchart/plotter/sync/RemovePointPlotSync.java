/*
 * Animates out one removed data point across every series that can be plotted. For series i it
 * looks up the old element at "i:index", marks it removed, gives it half the update duration, and
 * inserts it at the front of elementsToPlot. synchronizePostRemove runs after all series are done.
 * Series whose visibility rules out plotting are skipped, so their old points are not re-added.
 */
package com.norronex.xuni.flexchart.plotter.sync;

import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartSeriesVisibilityType;
import com.norronex.xuni.flexchart.plotter.BasePlotter;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

import java.util.List;

public class RemovePointPlotSync<E extends PlottedElement> extends BaseRemovePlotSync<E> {

    public RemovePointPlotSync(BasePlotter<?, E> plotter) {
        super(plotter);
    }

    @Override
    public void synchronize() {
        List<? extends ChartSeries> rendredSeries = this.plotter.chart.getSeries();
        int rendredSeriesCount = rendredSeries.size();
        for (int i = 0; i < rendredSeriesCount; i++) {
            ChartSeries s = rendredSeries.get(i);
            ChartSeriesVisibilityType sv = s.getSeriesVisibility();
            if (!ChartSeriesVisibilityType.canPlot(sv)) continue;

            String key = i + ":" + index;
            if (oldElementsToPlot.containsKey(key)) {
                PlottedElement old = oldElementsToPlot.get(key);
                old.removeThisOldElement();
                old.initAnimator(
                        this.updateAnimation.getInterpolator(),
                        this.halfUpdateDuration,
                        this.updateAnimation.getStartDelay());

                // Inserting at 0 puts the outgoing points ahead of the current elements in the
                // list.
                this.plotter.elementsToPlot.add(0, (E) old);
            }
        }

        synchronizePostRemove();
    }
}
