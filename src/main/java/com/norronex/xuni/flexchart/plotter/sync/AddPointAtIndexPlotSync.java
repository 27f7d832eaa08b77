/*
 * Synchronizes the plot after a block of size points is inserted at index. Elements outside the
 * block are matched to their old counterparts and animated with the update animation. Elements
 * inside the block are collected as new, then given a start position from their neighbours and
 * animated by plotter type.
 */
package com.norronex.xuni.flexchart.plotter.sync;

import com.norronex.xuni.flexchart.plotter.BasePlotter;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

import java.util.ArrayList;
import java.util.List;

public class AddPointAtIndexPlotSync<E extends PlottedElement> extends BasePlotSync<E> {
    protected AddPointAtIndexPlotSync(BasePlotter<?, E> plotter) {
        super(plotter);
    }

    @Override
    public void synchronize() {
        List<E> newElements = new ArrayList<E>();
        for(E index : plotter.elementsToPlot){
            // Elements past the block sat size places earlier before the insert. Example: index 2
            // and size 3 put the new points at 2 to 4, so element 6 is matched to old element 3.
            if(index.seriesElementIndex > this.index + (this.size - 1)){
                // item is behind new point area.
                syncWithOld(index, index.seriesIndex + ":" + (index.seriesElementIndex - this.size));
                initSimultaneousAnimator(index);
            }else if (index.seriesElementIndex < this.index) {
                // item is in front of new point area.
                syncWithOld(index, index.seriesIndex + ":" + index.seriesElementIndex);
                initSimultaneousAnimator(index);
            }else{
                // Elements in the range index to index + size - 1 have no old counterpart.
                index.isNewPoint = true;
                newElements.add(index);
            }
        }

        if(newElements.size() > 0) {
            for (E index : newElements) {
                index.syncWithOld(null);

                if(this.isLineAreaPlotter){
                    initSimultaneousAnimator(index);
                }else{
                    initSequentialAnimator(index);
                    // move the new element to the end of the plot list
                    plotter.elementsToPlot.remove(index);
                    plotter.elementsToPlot.add(index);
                }
            }
        }
    }
}
