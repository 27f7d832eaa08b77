/*
 * Adds point-chain handling for line and area plots to the filler cleanup that runs after an
 * update animation. A change to a whole series uses the base cleanup. Otherwise each filler is
 * unlinked from its prev and next neighbours before it is dropped, so the chain closes over the
 * gap.
 */
package com.norronex.xuni.flexchart.plotter.sync;

import com.norronex.xuni.flexchart.plotter.BasePlotter;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.line.HeadPointPlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.line.PointPlottedElement;

import java.util.Iterator;

public abstract class BaseLineAreaPlotSync<E extends PlottedElement> extends BasePlotSync<E> {
    protected BaseLineAreaPlotSync(BasePlotter<?, E> plotter) {
        super(plotter);
    }

    /**
     * Remove filler after update animation, refresh link of PointPlottedElement
     */
    @Override
    public void removeUpdateAnimationFiller(){
        // When the last change was to a whole series, fillers are simply dropped and no links are
        // repaired.
        if(this.plotter.chart.lastCollectionChangeEventForSeries){
            super.removeUpdateAnimationFiller();
        }else{
            for (Iterator<E> elementIterator = plotter.elementsToPlot.iterator(); elementIterator.hasNext();){
                PointPlottedElement index = (PointPlottedElement)elementIterator.next();
                if (index.isFiller) {
                    // A filler head hands the start of the line back to the head after it. This
                    // pairs with the deactivateForRemovalAnimation call made when the filler was
                    // created.
                    if(index.isHead()){
                        ((HeadPointPlottedElement)index.next).activatePostRemovalAnimation();
                    }

                    // Joins the neighbours directly so that walking prev or next never reaches a
                    // removed filler.
                    if (index.prev != null) {
                        index.prev.next = index.next;
                    }
                    if (index.next != null) {
                        index.next.prev = index.prev;
                    }

                    // Removing through the iterator keeps the ongoing iteration valid.
                    elementIterator.remove();
                }
            }
        }
    }
}
