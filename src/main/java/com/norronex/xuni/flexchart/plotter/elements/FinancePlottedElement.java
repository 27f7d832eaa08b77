/*
 * Animates one candlestick-style element made of x, width and the high, low, open and close
 * levels. syncWithOld takes the start values from the matching previous element. For a new element
 * it collapses all four levels to the midpoint of high and low, keeping the same x and width.
 * removeThisOldElement does the reverse and collapses the targets to that midpoint.
 * initializeUpdateAnimator then moves all six integers into the valueAnimated fields, and a cancel
 * writes them back as the new targets so the next sync starts from the interrupted state.
 */
package com.norronex.xuni.flexchart.plotter.elements;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.norronex.xuni.flexchart.ChartSeries;

public class FinancePlottedElement extends PlottedElement {
    //元素的最终的位置
    public int x;
    public int width;
    public int high;
    public int low;
    public int open;
    public int close;

    //终点
    public Rect rect;

    /**
     * Start values, set by syncWithOld or removeThisOldElement. initializeUpdateAnimator calls
     * equals on them, so one of those two methods must run first.
     */
    public Integer oldX;
    public Integer oldWidth;
    public Integer oldHigh;
    public Integer oldLow;
    public Integer oldOpen;
    public Integer oldClose;

    /**
     * These are the values for the current frame; they equal the start values until the animator
     * updates them.
     */
    public Integer valueAnimatedX;
    public Integer valueAnimatedWidth;
    public Integer valueAnimatedHigh;
    public Integer valueAnimatedLow;
    public Integer valueAnimatedOpen;
    public Integer valueAnimatedClose;

    public FinancePlottedElement(ChartSeries series, int index, int x, int width, int high,
                                 int low, int open, int close, Object xValue, Object yValue, Rect rect, boolean animate) {
        super(series, index, xValue, yValue);

        this.x = x;
        this.width = width;
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;

        this.rect = rect;
    }

    @Override
    public void syncWithOld(PlottedElement oldElement) {
        super.syncWithOld(oldElement);
        FinancePlottedElement oldFinanceElement = (FinancePlottedElement) oldElement;
        if (oldElement == null) {
            //新加入的点从 high 与 low 的中点开始展开
            oldX = x;
            // x and width start at their targets, so a new element only opens vertically.
            oldWidth = width;
            // The midpoint uses integer division. For example, high 40 and low 101 give 40 + 61 /
            // 2 = 40 + 30 = 70, and all four levels start there.
            int mid = Math.round(high + (low - high) / 2);
            oldHigh = mid;
            oldLow = mid;
            oldOpen = mid;
            oldClose = mid;
        } else {
            oldX = oldFinanceElement.x;
            oldWidth = oldFinanceElement.width;
            oldHigh = oldFinanceElement.high;
            oldLow = oldFinanceElement.low;
            oldOpen = oldFinanceElement.open;
            oldClose = oldFinanceElement.close;
        }

        initializeUpdateAnimator();
    }

    @Override
    public void removeThisOldElement() {
        isFiller = true;
        // The current targets become the start values before they are overwritten below.
        oldX = x;
        oldWidth = width;
        oldHigh = high;
        oldLow = low;
        oldOpen = open;
        oldClose = close;

        // This is the same midpoint a new element starts from, so removal reverses the entry
        // animation.
        int mid = Math.round(high + (low - high) / 2);
        high = mid;
        low = mid;
        open = mid;
        close = mid;

        initializeUpdateAnimator();
    }

    private void initializeUpdateAnimator() {
        valueAnimatedX = oldX;
        valueAnimatedWidth = oldWidth;
        valueAnimatedHigh = oldHigh;
        valueAnimatedLow = oldLow;
        valueAnimatedOpen = oldOpen;
        valueAnimatedClose = oldClose;

        //如果起始点和结束点都相同, 那么就不需要动画效果
        if (oldX.equals(x) && oldWidth.equals(width) && oldHigh.equals(high) &&
                oldLow.equals(low) && oldOpen.equals(open) && oldClose.equals(close)) {
            // When nothing changes, valueAnimator is left as it was and the animated values hold
            // the start state.
            return;
        }

        valueAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofInt("x", oldX, x),
                PropertyValuesHolder.ofInt("width", oldWidth, width),
                PropertyValuesHolder.ofInt("high", oldHigh, high),
                PropertyValuesHolder.ofInt("low", oldLow, low),
                PropertyValuesHolder.ofInt("open", oldOpen, open),
                PropertyValuesHolder.ofInt("close", oldClose, close)
        );

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                valueAnimatedX = (Integer) animation.getAnimatedValue("x");
                valueAnimatedWidth = (Integer) animation.getAnimatedValue("width");
                valueAnimatedHigh = (Integer) animation.getAnimatedValue("high");
                valueAnimatedLow = (Integer) animation.getAnimatedValue("low");
                valueAnimatedOpen = (Integer) animation.getAnimatedValue("open");
                valueAnimatedClose = (Integer) animation.getAnimatedValue("close");
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                onUpdateAnimationCancel();

                // The interrupted values become the targets, and the next element copies them as
                // its start in syncWithOld.
                x = valueAnimatedX.intValue();
                width = valueAnimatedWidth.intValue();
                high = valueAnimatedHigh.intValue();
                low = valueAnimatedLow.intValue();
                open = valueAnimatedOpen.intValue();
                close = valueAnimatedClose.intValue();
            }
        });
    }
}
