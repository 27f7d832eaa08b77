/*
 * Keeps a line or area plotter in step after a whole series is removed. Each current element whose
 * "seriesIndex:seriesElementIndex" key matches an old element takes that old state and the update
 * animation. The removed series' old head element, stored under "index:0", is then put back into
 * elementsToPlot as a filler with its own load-style animator.
 */
package com.norronex.xuni.flexchart.plotter.sync;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.flexchart.plotter.BasePlotter;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.line.HeadPointPlottedElement;

/**
 * Line/Area series are treated as ONE removed element.
 */
public class RemoveLineAreaSeriesPlotSync<E extends PlottedElement> extends BaseLineAreaPlotSync<E> {

    public RemoveLineAreaSeriesPlotSync(BasePlotter<?, E> plotter) {
        super(plotter);
    }

    @Override
    public void synchronize() {
        // The loop runs before the filler is appended, so the filler is never matched against old
        // state itself.
        for (PlottedElement element : this.plotter.elementsToPlot) {
            String key = element.seriesIndex + ":" + element.seriesElementIndex;
            if (oldElementsToPlot.containsKey(key)) {
                // elements that existed before are synced with their old state
                element.syncWithOld(oldElementsToPlot.get(key));
                element.initAnimator(updateAnimation);
            }
        }

        // re-add the removed series as a filler element
        HeadPointPlottedElement oldOne = (HeadPointPlottedElement) oldElementsToPlot.get(index + ":0");
        // If the removed series left no old head element, no filler is added and only the sync
        // above takes effect.
        if (oldOne == null) {
            return;
        }
        oldOne.isFiller = true;
        // Interpolator, duration and start delay all come from the update animation; the last flag
        // is true only when the load animation mode is POINT.
        oldOne.initIndividualLoadAnimator(
                updateAnimation.getInterpolator(),
                inverted,
                plotter.chart.getInnerPlotRect(),
                updateAnimation.getDuration(),
                updateAnimation.getStartDelay(),
                AnimationMode.POINT == loadAnimation.getAnimationMode());
        this.plotter.elementsToPlot.add((E) oldOne);
    }
}
