/*
 * Keeps a tooltip view inside a chart and moves it there. The constructor adds it, hidden, to the
 * chart, and show and hide switch its visibility after an optional delay. Each measure pass takes
 * the measured size, lets a subclass set x and y in changeTooltipPosition, clamps the box into the
 * chart's rectChart, and then moves the view with a translate animation. The allow flag gates that
 * move: it is cleared after one move pass with a non-zero size, so a caller sets it again before
 * the next position should take effect. lastX and lastY hold the last target, so a first placement
 * jumps and later ones slide.
 */
package com.norronex.xuni.chartcore;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.view.FlexFrameLayout;

public abstract class BaseXuniTooltipView extends FrameLayout {
    private IXuniTooltipRendering xuniTooltipRenderingImpl;
    private BaseChart parent;
    /**
     * Last target position; null means the next visible measure places the tooltip without a
     * slide.
     */
    private Integer lastX = null;
    private Integer lastY = null;
    public int x;
    public int y;
    public int width = 0;
    public int height = 0;
    private ChartTooltip xuniTooltip;
    private TranslateAnimation anim;

    protected Event onMeasureEvent = new Event();
    public boolean allow = true;//是否允许可以更新布局信息（即：控制是否执行位置/动画更新）

    public BaseXuniTooltipView(FlexFrameLayout parent, ChartTooltip xuniTooltip) {
        super(parent.getContext());
        // The cast requires the parent to be a BaseChart, whose rectChart bounds the tooltip.
        this.parent = (BaseChart) parent;
        this.xuniTooltip = xuniTooltip;

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        this.setVisibility(View.INVISIBLE);
        parent.addView(this);
    }

    /**
     * Clamps the box into rectChart with the right and bottom checks last, so a box larger than
     * the chart ends flush with the right or bottom edge. Example: right 300, width 80 and x 250
     * give x 220.
     */
    private void reLocateTooltipPosition() {
        if (x < parent.rectChart.left) {
            x = (int) parent.rectChart.left;
        }
        if (x + width > parent.rectChart.right) {
            x = (int) (parent.rectChart.right - width);
        }
        if (y < parent.rectChart.top) {
            y = (int) parent.rectChart.top;
        }
        if (y + height > parent.rectChart.bottom) {
            y = (int) (parent.rectChart.bottom - height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Listeners and the changeTooltipPosition hook run after width and height are stored, so
        // they can position the tooltip by its current size.
        onMeasureEvent.raise(this, null);
        changeTooltipPosition();
        //修正Tooltip超出chart范围
        reLocateTooltipPosition();

        if (allow) {

            if (anim == null || anim.hasEnded()) {

                if (width > 0 && height > 0) {
                    if (this.getVisibility() == View.VISIBLE) {
                        // First placement since show: a zero-length animation with fill-after pins
                        // the view at x, y without a visible slide.
                        if (lastX == null || lastY == null) {
                            anim = new TranslateAnimation(
                                    Animation.ABSOLUTE, x,
                                    Animation.ABSOLUTE, x,
                                    Animation.ABSOLUTE, y,
                                    Animation.ABSOLUTE, y
                            );
                            anim.setDuration(0);// 无动画，直接定位
                            anim.setFillAfter(true);// 动画执行完后是否停留在执行完的状态

                            lastX = x;
                            lastY = y;
                            this.startAnimation(anim);
                        } else if (x != lastX || y != lastY) {

                            // Slides from the previous target to the new one over half a second;
                            // offsets are pixels relative to the view's laid-out position and are
                            // kept after the end by fill-after.
                            anim = new TranslateAnimation(
                                    Animation.ABSOLUTE, lastX,
                                    Animation.ABSOLUTE, x,
                                    Animation.ABSOLUTE, lastY,
                                    Animation.ABSOLUTE, y
                            );

                            anim.setDuration(500);// 动画持续的时间为0.5s
                            anim.setFillAfter(true);// 动画执行完后是否停留在执行完的状态

                            lastX = x;
                            lastY = y;
                            this.startAnimation(anim);
                        }

                    }

                    // Set once the size is non-zero, visible or not, so later measures keep the
                    // current position until allow is set again.
                    allow = false;
                }

            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Does nothing here; an override sets x and y before they are clamped.
     */
    protected void changeTooltipPosition() {
    }

    public void hide(View view) {


        if (this.getVisibility() == View.VISIBLE) {
            if (xuniTooltip != null && xuniTooltip.getHideDelay() > 0) {
                try {
                    // Blocks the calling thread for the delay before hiding.
                    Thread.sleep(xuniTooltip.getHideDelay());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // clearAnimation drops the fill-after offset, so the view goes back to its
                // laid-out position while hidden.
                this.clearAnimation();
                this.setVisibility(View.INVISIBLE);
                return;
            }
            this.clearAnimation();
            this.setVisibility(View.INVISIBLE);
        }

    }

    public void show(View view) {

        if (xuniTooltip.isVisible() && this.getVisibility() == View.INVISIBLE) {
            // Cleared so the first measure after showing jumps to the new place instead of sliding
            // from the old one.
            lastX = null;
            lastY = null;
            if (xuniTooltip != null && xuniTooltip.getShowDelay() > 0) {
                try {
                    Thread.sleep(xuniTooltip.getShowDelay());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.setVisibility(View.VISIBLE);
                return;
            }
            this.setVisibility(View.VISIBLE);
        }
    }


    public IXuniTooltipRendering getXuniTooltipRenderingImpl() {
        return xuniTooltipRenderingImpl;
    }

    public void setXuniTooltipRenderingImpl(IXuniTooltipRendering impl) {
        xuniTooltipRenderingImpl = impl;
    }

}
