/*
 * Holds a chart's load animation: an XuniAnimation given a cubic-in interpolator at construction,
 * with an animation mode that starts as POINT. setAnimationMode asks the owning chart to refresh
 * only when the mode actually changes, while setAnimationModeNotRefresh stores a new mode without
 * a refresh.
 */
package com.norronex.xuni.chartcore;

import com.norronex.xuni.core.CubicInInterpolator;
import com.norronex.xuni.core.XuniAnimation;

public class ChartLoadAnimation extends XuniAnimation {
        protected BaseChart control;

        protected AnimationMode animationMode = AnimationMode.POINT;

        public ChartLoadAnimation(BaseChart control) {
            super();
            this.control = control;
            this.setInterpolator(new CubicInInterpolator());
        }

        /**
     * @return the animationMode
     */
    public AnimationMode getAnimationMode() {
        return animationMode;
    }

    /**
     * @param animationMode the animationMode to set
     */
    public void setAnimationMode(AnimationMode animationMode) {
        if (animationMode != this.animationMode) {
            this.animationMode = animationMode;
            this.control.refreshChart();
        }
    }
       /**
     * @param animationMode the animationMode to set
     */
    public void setAnimationModeNotRefresh(AnimationMode animationMode) {
        if (animationMode != this.animationMode) {
            this.animationMode = animationMode;
        }
    }
       
}
