/*
 * Synchronizes a line or area plot after one point is removed from each series. Remaining points
 * are matched to their shifted old counterparts and animated. The removed old points are then put
 * back into the plot list as fillers, one per series, and collapse into their neighbours during
 * the update animation. The baseline cleanup drops them afterwards.
 */
package com.norronex.xuni.flexchart.plotter.sync;

import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartSeriesVisibilityType;
import com.norronex.xuni.flexchart.plotter.BasePlotter;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.line.PointPlottedElement;

import java.util.ArrayList;
import java.util.List;

public class RemoveLineAreaPointPlotSync<E extends PlottedElement> extends BaseLineAreaPlotSync<E> {
    public RemoveLineAreaPointPlotSync(BasePlotter<?, E> plotter) {
        super(plotter);
    }

    @Override
    public void synchronize() {
        //Point of oldItems is index+1 if at or after the removing index
        for (E currentItem : this.plotter.elementsToPlot){
            int index = currentItem.seriesElementIndex;
            index = index < this.index ?  index : index + 1;

            String key = currentItem.seriesIndex + ":" + index;
            if (this.oldElementsToPlot.containsKey(key)) {
                PlottedElement oldItem = this.oldElementsToPlot.get(key);

                currentItem.syncWithOld(oldItem);
                // Kept points move from their old position with the update animation.
                currentItem.initAnimator(this.updateAnimation);
            }
        }

        //Insert oldItem with key to new items list, oldItem position is the current head.
        int seriesCount = plotter.elementsToPlot.size();
        // Finds where the removed old points go: just before each current element at the removed
        // index. Each earlier insertion shifts later positions by one, so matches at 3 and 7 give
        // positions 3 and 8. seriesCount here holds the element count.
        List<Integer> headIndexList = new ArrayList<Integer>();
        for(int i = 0; i < seriesCount; i++){
            PlottedElement item = this.plotter.elementsToPlot.get(i);
            if(item.seriesElementIndex == this.index){
                headIndexList.add(i + headIndexList.size());
            }
        }
        // When no element sits at the removed index, the removed point was the last in its series.
        // Its filler then goes at the end of each series: before every head except the first, and
        // at the end of the list. Example: 10 elements with heads at 0 and 5 give positions 5 and
        // 11.
        if(headIndexList.size() == 0){
            for(int i = 0; i < seriesCount; i++){
                PointPlottedElement item = (PointPlottedElement) this.plotter.elementsToPlot.get(i);
                if(item.isHead() && i != 0){
                    headIndexList.add(i + headIndexList.size());
                }else if(i == seriesCount - 1){
                    headIndexList.add(seriesCount + headIndexList.size());
                }
            }
        }

        List<ChartSeries> series = plotter.chart.getSeries();
        seriesCount = series.size();
        for(int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex ++){
            // Only series that can be plotted get a filler, and the insert position is read by
            // series index.
            if(ChartSeriesVisibilityType.canPlot(series.get(seriesIndex).getSeriesVisibility())) {
                String key = seriesIndex + ":" + this.index;
                if (this.oldElementsToPlot.containsKey(key)) {
                    E oldItem = this.oldElementsToPlot.get(key);

                    // Marked as a filler so the post-removal sync skips it and the cleanup after
                    // the update animation removes it.
                    oldItem.isFiller = true;
                    this.plotter.elementsToPlot.add(headIndexList.get(seriesIndex), oldItem);
                    // Sets the point's target to its neighbour or to the midpoint of its
                    // neighbours. It reads prev and next, so it must come after the insertion.
                    oldItem.removeThisOldElement();
                    oldItem.initAnimator(this.updateAnimation);
                }
            }
        }
    }
}
