/*
 * Holds one bubble's target centre and size and animates the bubble toward them. syncWithOld takes
 * the start from the matching previous bubble, or grows a new bubble from size zero at its own
 * centre. removeThisOldElement shrinks the bubble to size zero in place. Both then build an
 * animator that moves x, y and size into the valueAnimated fields. A cancel copies those values
 * back into the targets, so a following element resumes from there.
 */
package com.norronex.xuni.flexchart.plotter.elements;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import com.norronex.xuni.flexchart.ChartSeries;

public class BubblePlottedElement extends PlottedElement {
    //元素的最终的位置
    public float x;
    public float y;
    public float size;
    public Float oldX;
    public Float oldY;
    public Float oldSize;
    /**
     * These are the values for the current frame; they equal the old values until an animator
     * updates them.
     */
    public Float valueAnimatedX;
    public Float valueAnimatedY;
    public Float valueAnimatedSize;

    public BubblePlottedElement(float x, float y, ChartSeries series, int index, float size, Object xValue, Object yValue) {
        super(series, index, xValue, yValue);
        this.x = x;
        this.y = y;
        this.size = size;
    }

    @Override
    public void syncWithOld(PlottedElement oldElement) {
        super.syncWithOld(oldElement);
        // Casting a null old element gives null without error, and the branch below handles that
        // case before any field is read.
        BubblePlottedElement oldBubbleElement = (BubblePlottedElement) oldElement;
        if (oldElement == null) {
            //新加入的点在原位置从大小 0 开始增长
            oldX = x;
            oldY = y;
            oldSize = (float) 0;
        } else {
            oldX = oldBubbleElement.x;
            oldY = oldBubbleElement.y;
            oldSize = oldBubbleElement.size;
        }
        initializeUpdateAnimator();
    }

    @Override
    public void removeThisOldElement() {
        isFiller = true;
        oldX = x;
        oldY = y;
        oldSize = size;
        // The centre stays where it is, so the bubble shrinks on the spot.
        size = 0;
        initializeUpdateAnimator();
    }

    private void initializeUpdateAnimator() {
        valueAnimatedX = oldX;
        valueAnimatedY = oldY;
        valueAnimatedSize = oldSize;

        //如果起始点和结束点都相同, 那么就不需要动画效果
        if (oldX.equals(x) && oldY.equals(y) && oldSize.equals(size)) {
            return;
        }

        valueAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("x", oldX, x),
                PropertyValuesHolder.ofFloat("y", oldY, y),
                PropertyValuesHolder.ofFloat("size", oldSize, size)
        );

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                valueAnimatedX = (Float) animation.getAnimatedValue("x");
                valueAnimatedY = (Float) animation.getAnimatedValue("y");
                valueAnimatedSize = (Float) animation.getAnimatedValue("size");
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                onUpdateAnimationCancel();
                // Unboxing is safe from null here, because initializeUpdateAnimator set these
                // fields from the old values before the animator existed.
                x = valueAnimatedX;
                y = valueAnimatedY;
                size = valueAnimatedSize;
            }
        });
    }
}
