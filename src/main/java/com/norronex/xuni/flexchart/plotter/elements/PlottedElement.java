/*
 * Base state for one plotted data point: its series, its index, its values and the ValueAnimator
 * that the subclasses build. A subclass creates valueAnimator in syncWithOld or
 * removeThisOldElement, and initAnimator then applies the interpolator, the delay and the
 * duration. When an update animation is cancelled in replace mode, onUpdateAnimationCancel stores
 * the remaining delay and duration on the old element. syncWithOld on the new element copies them,
 * so its animation continues the old timing instead of restarting.
 */
package com.norronex.xuni.flexchart.plotter.elements;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import com.norronex.xuni.core.XuniAnimation;
import com.norronex.xuni.flexchart.ChartDataPoint;
import com.norronex.xuni.flexchart.ChartSeries;

/**
 * 一个图例的自己的实体类, 包括系列, 值和动画等信息
 */
public abstract class PlottedElement {
    public ChartSeries series;
    public int seriesIndex = -1;
    public int seriesElementIndex = -1;
    /**
     * Progress of a load animator; only subclasses that build one, such as the bar element, update
     * it.
     */
    public float valueAnimatorValue = 0f;

    public Object xValue;
    public Object yValue;

    public ChartDataPoint dataPoint;

    /**
     * 是否是新图例点
     */
    public boolean isNewPoint = false;
    //是否是填充物
    public boolean isFiller = false;

    /**
     * Each initAnimator call sets it, and onUpdateAnimationCancel records the remaining time only
     * when it is true.
     */
    protected boolean isReplaceAction = false;

    /**
     * 记录上一次被取消的动画剩余的动画时间
     */
    protected Long canceledAnimationDuration;
    /**
     * 同 canceledAnimationDuration, 记录剩余的延迟时间
     */
    protected Long canceledAnimationStartDelay;
    /**
     * Remaining times written when this element's animation is cancelled; they are handed to the
     * next element and are not used by this one.
     */
    protected Long oldCanceledAnimationDuration;
    protected Long oldCanceledAnimationStartDelay;

    public ValueAnimator valueAnimator;

    public PlottedElement(ChartSeries series, int index, Object xValue, Object yValue) {
        this.series = series;
        // This is the position of the series in the chart's series list; indexOf gives -1 when the
        // series is not in the list.
        this.seriesIndex = series.getChart().getSeries().indexOf(series);
        this.seriesElementIndex = index;
        this.xValue = xValue;
        this.yValue = yValue;
    }

    public void initAnimator(XuniAnimation animation, boolean isReplaceAction) {
        initAnimator(animation.getInterpolator(), animation.getDuration(), animation.getStartDelay(), isReplaceAction);
    }

    public void initAnimator(XuniAnimation animation) {
        initAnimator(animation.getInterpolator(), animation.getDuration(), animation.getStartDelay(), false);
    }

    public void initAnimator(TimeInterpolator interpolator, long duration, long startDelay) {
        initAnimator(interpolator, duration, startDelay, false);
    }

    public void initAnimator(TimeInterpolator interpolator, long duration, long startDelay, boolean isReplaceAction) {
        this.isReplaceAction = isReplaceAction;

        // This does nothing without an animator, so it must run after the subclass has built one.
        if (valueAnimator != null) {
            valueAnimator.setInterpolator(interpolator);
            //如果是 replace 动画模式, 那么需要修改剩余时间和延迟
            valueAnimator.setStartDelay(isReplaceAction && canceledAnimationStartDelay != null? canceledAnimationStartDelay : startDelay);
            // The stored remainders are used only in replace mode, and only if a previous cancel
            // recorded them; otherwise the values passed in are used.
            valueAnimator.setDuration(isReplaceAction && canceledAnimationDuration != null? canceledAnimationDuration : duration);
        }
    }

    protected void onUpdateAnimationCancel() {
        if (isReplaceAction) {
            //记录当前时间和动画总时长和延迟, 如果数据更新并且动画 ReplaceAction 时, 时间会进行衔接
            long delay = valueAnimator.getStartDelay();
            long duration = valueAnimator.getDuration();
            long currentTime = valueAnimator.getCurrentPlayTime();
            oldCanceledAnimationStartDelay = currentTime < delay ? delay - currentTime : null;

            if (currentTime > delay) {
                oldCanceledAnimationDuration = currentTime - delay < duration ?
                        duration - (currentTime - delay) : null;
            } else {
                oldCanceledAnimationDuration = duration;
            }
        }
    }

    public void syncWithOld(PlottedElement oldElement) {
        // Only non-null remainders overwrite, so values already set on this element are kept.
        if (oldElement != null) {
            if (oldElement.oldCanceledAnimationDuration != null) {
                this.canceledAnimationDuration = oldElement.oldCanceledAnimationDuration;
            }

            if (oldElement.oldCanceledAnimationStartDelay != null) {
                this.canceledAnimationStartDelay = oldElement.oldCanceledAnimationStartDelay;
            }
        }
    }

    /**
     * 将该老元素变为用于移除动画的填充物
     */
    public abstract void removeThisOldElement();
}
