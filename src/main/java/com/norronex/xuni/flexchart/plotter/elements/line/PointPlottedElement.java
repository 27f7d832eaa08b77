package com.norronex.xuni.flexchart.plotter.elements.line;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

/**
 * One data point of a line or area series. prev and next link it to its neighbours in the same
 * series, so it can take its start or end position from them when points are added or removed.
 */
public class PointPlottedElement extends PlottedElement {
    /**
     * The x-coordinate of the point on the plot area.
     */
    public int x;
    /**
     * The y-coordinate of the point on the plot area.
     */
    public int y;
    /**
     * The old x-coordinate of the point on the plot area.
     */
    public Integer oldX = null;
    /**
     * The old y-coordinate of the point on the plot area.
     */
    public Integer oldY = null;
    /**
     * Used to store animated x value
     */
    public int valueAnimatorX;
    /**
     * Used to store animated y value
     */
    public int valueAnimatorY;
    /**
     * Points to previous element in the data
     */
    public PointPlottedElement prev = null;
    /**
     * Points to next element in the data
     */
    public PointPlottedElement next = null;

    /**
     * Initializes a new instance of the PointPlottedElement class.
     * @param series The series it belongs to.
     * @param seriesElementIndex The index of the point in the series.
     * @param x The x value of the point on the plot area.
     * @param y The y value of the point on the plot area.
     */
    public PointPlottedElement(ChartSeries series, int seriesElementIndex, int x, int y, Object item, Object value) {
        super(series, seriesElementIndex, item, value);
        this.x = x;
        this.y = y;
    }

    @Override
    public void syncWithOld(PlottedElement oldItem) {
        super.syncWithOld(oldItem);

        PointPlottedElement oldPPE = (PointPlottedElement)oldItem;
        if (oldItem == null) {
            // This is the first point in its chain, so it starts where the first non-new point
            // after it was (or is, if that point has no old position).
            if (prev == null) {
                PointPlottedElement nextNew = getNoneNewNext();
                oldX = nextNew.oldX != null ? nextNew.oldX : nextNew.x;
                oldY = nextNew.oldY != null ? nextNew.oldY : nextNew.y;
            } else if (next == null) {
                PointPlottedElement prevNew = getNoneNewPrev();
                oldX = prevNew.oldX != null ? prevNew.oldX : prevNew.x;
                oldY = prevNew.oldY != null ? prevNew.oldY : prevNew.y;
            } else {
                PointPlottedElement prevNew = getNoneNewPrev();
                PointPlottedElement nextNew = getNoneNewNext();
                if (prevNew != null && nextNew != null && prevNew.oldX != null && nextNew.oldX != null) {
                    int maxX = prevNew.oldX > nextNew.oldX ? prevNew.oldX : nextNew.oldX;
                    int minX = prevNew.oldX < nextNew.oldX ? prevNew.oldX : nextNew.oldX;
                    // Midpoint of the two neighbours' old positions, computed as min plus half the
                    // gap. For example, old x 40 and 100 give 70.
                    oldX = minX + (maxX - minX) / 2;
                    int maxY = prevNew.oldY > nextNew.oldY ? prevNew.oldY : nextNew.oldY;
                    int minY = prevNew.oldY < nextNew.oldY ? prevNew.oldY : nextNew.oldY;
                    oldY = minY + (maxY - minY) / 2;
                } else {
                    // Only one neighbour has an old position, so it is copied. prev is preferred
                    // whenever it exists.
                    oldX = prevNew != null ? prevNew.oldX : nextNew.oldX;
                    oldY = prevNew != null ? prevNew.oldY : nextNew.oldY;
                }
            }
        } else {
            oldX = oldPPE.x;
            oldY = oldPPE.y;
        }

        initializeUpdateAnimator();
    }

    /**
     * A plain point is never a head. The linked list and the sync code branch on this.
     */
    public boolean isHead()
    {
        return false;
    }

    /**
     * Walks backwards past points flagged isNewPoint. Returns null if none are left.
     */
    private PointPlottedElement getNoneNewPrev() {
        PointPlottedElement temp = prev;
        while (temp != null && temp.isNewPoint) temp = temp.prev;
        return temp;
    }

    private PointPlottedElement getNoneNewNext() {
        PointPlottedElement temp = next;
        while (temp != null && temp.isNewPoint) temp = temp.next;
        return temp;
    }

    @Override
    public void removeThisOldElement(){
        isFiller = true;
        oldX = x;
        oldY = y;

        if(prev == null){
            ((HeadPointPlottedElement)next).deactivateForRemovalAnimation(this);
            x = next.x;
            y = next.y;
        }else if(next == null){
            x = prev.x;
            y = prev.y;
        }else{
            int prevX = prev.x;
            int nextX = next.x;
            int maxX = prevX > nextX ? prevX : nextX;
            int minX = prevX >= nextX ? nextX : prevX;
            // Collapse to the midpoint of the neighbours. For example, prev.x 20 and next.x 60
            // give 40.
            x = minX + (maxX - minX) / 2;

            int prevY = prev.y;
            int nextY = next.y;
            int maxY = prevY > nextY ? prevY : nextY;
            int minY = prevY >= nextY ? nextY : prevY;
            y = minY + (maxY - minY) / 2;
        }

        initializeUpdateAnimator();
    }

    /**
     * oldX and oldY must be set before this call, because they are unboxed here. The drawn
     * position starts at the old one. No animator is created when the old and new positions are
     * equal.
     */
    private void initializeUpdateAnimator(){
        valueAnimatorX = oldX;
        valueAnimatorY = oldY;
        if (!oldX.equals(x) || !oldY.equals(y)) {
            valueAnimator = android.animation.ValueAnimator.ofPropertyValuesHolder(
                    PropertyValuesHolder.ofInt("x", oldX, x),
                    PropertyValuesHolder.ofInt("y", oldY, y));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    valueAnimatorX = (int)animation.getAnimatedValue("x");
                    valueAnimatorY = (int)animation.getAnimatedValue("y");
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // Commits the in-between position as the current one, so a later sync starts
                    // from where the point is drawn.
                    onUpdateAnimationCancel();

                    x = valueAnimatorX;
                    y = valueAnimatorY;
                }
            });
        }
    }
}
