/*
 * Base for removal syncs. After a removal, each remaining element that is not a filler is matched
 * to its pre-removal counterpart and animated over the second half of the update animation.
 */
package com.norronex.xuni.flexchart.plotter.sync;

import com.norronex.xuni.flexchart.plotter.BasePlotter;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

public abstract class BaseRemovePlotSync<E extends PlottedElement> extends BasePlotSync<E> {

    protected BaseRemovePlotSync(BasePlotter<?, E> plotter) {
        super(plotter);
    }

    protected void synchronizePostRemove() {
        for (E indexer : this.plotter.elementsToPlot)
        {
            // Fillers are old elements kept only for the removal animation, so they have no
            // counterpart to sync with.
            if (indexer.isFiller) {
                continue;
            }

            int index = indexer.seriesElementIndex;
            // For a point removal, elements at or after the removed index sat one place later
            // before the removal. Example: with index 3 removed, new element 3 was old element 4.
            // For a series change the indices are unchanged.
            index = isSeriesChange || index < this.index ? index : index + 1;

            String key = indexer.seriesIndex + ":" + index;
            if (this.oldElementsToPlot.containsKey(key))
            {
                PlottedElement oldItem = this.oldElementsToPlot.get(key);
                indexer.syncWithOld(oldItem);
                // Starts halfway into the update animation and lasts the remaining half.
                indexer.initAnimator(updateAnimation.getInterpolator(), halfUpdateDuration, updateAnimation.getStartDelay() + halfUpdateDuration);
            }
        }
    }
}
