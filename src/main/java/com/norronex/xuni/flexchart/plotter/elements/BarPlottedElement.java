/*
 * Holds one bar's target rectangle and animates the bar toward it from a start rectangle. When
 * animate is set, the constructor builds a load animator that runs a float from zero to the bar's
 * height, or to its width when inverted. syncWithOld or removeThisOldElement then chooses the
 * start and end rectangles. If the two differ, it replaces that animator with one that moves all
 * four edges into valueAnimatorRect. A cancelled update writes the in-between rectangle back into
 * rect, so the next element synced against this one starts where the bar stopped.
 */
package com.norronex.xuni.flexchart.plotter.elements;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.norronex.xuni.flexchart.ChartSeries;

public class BarPlottedElement extends PlottedElement {

    //元素的最终的位置
    public Rect rect;
    /**
     * Start rectangle of the update animation, set by syncWithOld or removeThisOldElement; it can
     * be the very object that is the previous element's rect.
     */
    public Rect oldRect;
    /**
     * Rectangle for the current frame; it starts equal to oldRect and keeps that value when no
     * update animator is built.
     */
    public Rect valueAnimatorRect = new Rect();
    /**
     * When true, the bar grows and collapses along its width from the left edge rather than along
     * its height from the bottom edge.
     */
    private final boolean inverted;

    public BarPlottedElement(ChartSeries series, int index, Rect rect, Object xValue, Object yValue,
                             boolean animate, boolean inverted) {
        super(series, index, xValue, yValue);
        this.rect = rect;
        this.inverted = inverted;
        if (animate) {
            initializeLoadAnimator();
        }
    }

    public boolean isInverted() {
        return inverted;
    }

    @Override
    public void syncWithOld(PlottedElement oldElement) {
        super.syncWithOld(oldElement);

        if (oldElement == null) {
            isNewPoint = true;

            //新加入的点从零宽度(倒置时)或零高度的矩形开始增长
            if (inverted) {
                // Example: rect (10, 20, 70, 40) gives (10, 20, 10, 40), a zero-width bar on the
                // left edge.
                oldRect = new Rect(rect.left, rect.top, rect.left, rect.bottom);
            } else {
                // Example: rect (10, 20, 30, 80) gives (10, 80, 30, 80), a zero-height bar on the
                // bottom edge, so the bar rises upward.
                oldRect = new Rect(rect.left, rect.bottom, rect.right, rect.bottom);
            }
        } else {
            BarPlottedElement oldBarElement = (BarPlottedElement) oldElement;
            oldRect = oldBarElement.rect;
        }

        initializeUpdateAnimator();
    }

    @Override
    public void removeThisOldElement() {
        isFiller = true;
        // This is a copy, because rect is reassigned below and the start must keep the full bar.
        oldRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);

        // The bar collapses to the same edge a new bar grows from, so removal mirrors the entry
        // animation.
        if (inverted) {
            rect = new Rect(rect.left, rect.top, rect.left, rect.bottom);
        } else {
            rect = new Rect(rect.left, rect.bottom, rect.right, rect.bottom);
        }

        initializeUpdateAnimator();
    }

    private void initializeLoadAnimator() {
        // The end value is the bar's length along its growth axis, for example 60 for an upright
        // bar 60 pixels high.
        valueAnimator = ValueAnimator.ofFloat(0f, inverted ? rect.width() : rect.height());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                valueAnimatorValue = (float) animation.getAnimatedValue();
            }
        });
    }

    private void initializeUpdateAnimator() {
        // The edges are copied one by one instead of aliasing the object, so the update listener
        // never writes into oldRect or the previous element's rect.
        valueAnimatorRect.left = oldRect.left;
        valueAnimatorRect.top = oldRect.top;
        valueAnimatorRect.right = oldRect.right;
        valueAnimatorRect.bottom = oldRect.bottom;

        //如果起始点和结束点都相同, 那么就不需要动画效果
        if (oldRect.left == rect.left && oldRect.top == rect.top
                && oldRect.right == rect.right && oldRect.bottom == rect.bottom) {
            // Returning here leaves valueAnimator as it was, which is either the load animator or
            // null.
            return;
        }

        // The property names only act as keys; the listener reads the values back with
        // getAnimatedValue, and no target object is set.
        valueAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofInt("left", oldRect.left, rect.left),
                PropertyValuesHolder.ofInt("top", oldRect.top, rect.top),
                PropertyValuesHolder.ofInt("right", oldRect.right, rect.right),
                PropertyValuesHolder.ofInt("bottom", oldRect.bottom, rect.bottom)
        );

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                valueAnimatorRect.left = (int) animation.getAnimatedValue("left");
                valueAnimatorRect.top = (int) animation.getAnimatedValue("top");
                valueAnimatorRect.right = (int) animation.getAnimatedValue("right");
                valueAnimatorRect.bottom = (int) animation.getAnimatedValue("bottom");
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                onUpdateAnimationCancel();

                // The interrupted position becomes the new target, and a newer element takes it as
                // its oldRect in syncWithOld.
                rect = new Rect(valueAnimatorRect.left, valueAnimatorRect.top,
                        valueAnimatorRect.right, valueAnimatorRect.bottom);
            }
        });
    }
}
