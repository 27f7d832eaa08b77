/*
 * Extends PointPlottedElement with the full coordinate arrays, a symbol flag, a drawing Path and
 * load-animation setup. Construction stores the arrays and, unless a subclass passes false, builds
 * the path from them at once through BaseLineAreaPlotter. The element reports itself as head until
 * it is deactivated for a removal animation; during that time prev is set to the earlier element
 * passed in, and activatePostRemovalAnimation undoes both. initIndividualLoadAnimator replaces
 * valueAnimator with a by-point or by-series animator whose listener keeps valueAnimatorValue
 * current, then applies the timing.
 */
package com.norronex.xuni.flexchart.plotter.elements.line;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.RectF;

import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.plotter.BaseLineAreaPlotter;

public class HeadPointPlottedElement extends PointPlottedElement {

    public Float[] xCoordinates = null;
    public Float[] yCoordinates = null;
    public boolean hasSymbols = false;
    public Path path = null;
    /**
     * While true, isHead returns false and prev holds the element passed to
     * deactivateForRemovalAnimation.
     */
    protected boolean deactivated = false;

    /**
     * Always builds the path from the given coordinates.
     */
    public HeadPointPlottedElement(ChartSeries series,
                                   int seriesIndex,
                                   int seriesElementIndex,
                                   int index,
                                   Object xValue,
                                   Object yValue,
                                   Float[] xCoordinates,
                                   Float[] yCoordinates,
                                   boolean hasSymbols,
                                   boolean isInverted) {
        super(series, seriesIndex, seriesElementIndex, index, xValue, yValue);
        init(xCoordinates, yCoordinates, hasSymbols, isInverted, true);
    }

    /**
     * Lets subclasses defer path building by passing false, for when they rewrite the coordinates
     * first.
     */
    protected HeadPointPlottedElement(ChartSeries series,
                                      int seriesIndex,
                                      int seriesElementIndex,
                                      int index,
                                      Object xValue,
                                      Object yValue,
                                      Float[] xCoordinates,
                                      Float[] yCoordinates,
                                      boolean hasSymbols,
                                      boolean isInverted,
                                      boolean setLine) {
        super(series, seriesIndex, seriesElementIndex, index, xValue, yValue);
        init(xCoordinates, yCoordinates, hasSymbols, isInverted, setLine);
    }

    private void init(Float[] xCoordinates, Float[] yCoordinates, boolean hasSymbols, boolean isInverted, boolean setPath) {
        this.xCoordinates = xCoordinates;
        this.yCoordinates = yCoordinates;
        this.hasSymbols = hasSymbols;

        if (setPath) {
            updatePath();
        }
    }

    @Override
    public boolean isHead() {
        // Any element that is not deactivated is a head.
        return !deactivated;
    }

    protected void deactivateForRemovalAnimation(PointPlottedElement previousHead) {
        deactivated = true;
        prev = previousHead;
    }

    public void activatePostRemovalAnimation() {
        // Calling this when the element is not deactivated does nothing, so prev is left
        // untouched.
        if (deactivated) {
            deactivated = false;
            prev = null;
        }
    }

    protected void updatePath() {
        // The path reflects the coordinate fields at call time, so call this again after changing
        // them.
        path = BaseLineAreaPlotter.getChartTypePath(series, xCoordinates, yCoordinates);
    }

    public void initIndividualLoadAnimator(TimeInterpolator animationTimeInterpolator, boolean isInverted, RectF clipRect, long duration, long startDelay, boolean byPoint) {

        // The helper creates a new ValueAnimator, so duration, delay and interpolator must be set
        // after it; set earlier, they would be lost with the replaced animator.
        if (byPoint) {
            initIndividualLoadAnimatorByPoint(isInverted, clipRect);
        } else {
            initIndividualLoadAnimatorBySeries(isInverted, clipRect);
        }

        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(startDelay);
        valueAnimator.setInterpolator(animationTimeInterpolator);
    }

    private void initIndividualLoadAnimatorByPoint(boolean isInverted, RectF rect) {

        // For a filler, the by-point animator runs backwards, from right to left or from top to
        // bottom when inverted. No starting value is stored before the first update.
        if (isFiller) {
            valueAnimator = ValueAnimator.ofFloat(isInverted ? rect.top : rect.right, isInverted ? rect.bottom : rect.left);
        } else {
            // Otherwise the value starts at the left edge, or at the bottom when inverted, before
            // any update; with left 0 and right 400 it sweeps from 0 to 400.
            valueAnimatorValue = isInverted ? rect.bottom : rect.left;
            valueAnimator = ValueAnimator.ofFloat(isInverted ? rect.bottom : rect.left, isInverted ? rect.top : rect.right);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                valueAnimatorValue = (float) animation.getAnimatedValue();
            }
        });
    }

    private void initIndividualLoadAnimatorBySeries(final boolean isInverted, final RectF rect) {

        // For a filler, the value starts at 1, and the animator counts the height (or width when
        // inverted) down to 0, so the stored fraction falls from 1 to 0.
        if (isFiller) {
            valueAnimatorValue = 1;
            valueAnimator = ValueAnimator.ofFloat((isInverted ? rect.width() : rect.height()), 0);
        } else {
            // Otherwise the animator counts up from 0 and the fraction rises toward 1; before the
            // first update it holds 1/height, which is 0.005 for a height of 200.
            valueAnimatorValue = (isInverted ? 1 / rect.width() : 1 / rect.height());
            valueAnimator = ValueAnimator.ofFloat(0, (isInverted ? rect.width() : rect.height()));
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            Float value;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                value = (float) animation.getAnimatedValue();
                // The rect is read on every update, so a change to the RectF after setup changes
                // the fraction. When inverted, the value is divided by the width instead.
                if (isInverted) {
                    valueAnimatorValue = value / rect.width();
                } else {
                    // Otherwise it is the fraction of the height reached: with height 200 and
                    // value 50 it is 0.25.
                    valueAnimatorValue = value / rect.height();
                }
            }
        });

    }


}
