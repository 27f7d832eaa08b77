/*
 * Shows a touch ripple as a full-size overlay that adds itself to a parent layout and stays hidden
 * until touched. Every onTouchEvent overload ends in the Rect-and-Path version, which records the
 * area and touch point, shows the view and starts an animator. The animator grows a circle from
 * the touch point while fading it from opaque to clear, redrawing on each frame, and hides the
 * view when it ends. onDraw reads the fields the animator updates, clips to clipRect and clipPath
 * when set, draws the circle and can flash the area's rectangle at half the circle's alpha.
 */
package com.norronex.xuni.core.touch;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class RippleTouchEffectAnimator extends FrameLayout {
    private final int DEFAULT_ANIM_DURATION = 1000;
    private final int MAX_RIPPLE_ALPHA = 255;

    private int mLeft, mTop;
    private int mWidth, mHeight;
    private float mRadius;
    private float mDownX, mDownY;
    private int requiredRadius;

    public Rect clipRect;
    private Path clipPath = null;

    private int animDuration = DEFAULT_ANIM_DURATION;
    private int mCircleAlpha = MAX_RIPPLE_ALPHA;
    private int mRectAlpha = 0;
    private Paint mCirclePaint = new Paint();
    private Paint mRectPaint = new Paint();
    private boolean enabledRectFlash = true;

    private ValueAnimator va = null;

    @SuppressWarnings("deprecation")
    public RippleTouchEffectAnimator(Context context, ViewGroup parentLayout) {
        super(context);
        parentLayout.addView(this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(View.GONE);
        // ViewGroups skip onDraw by default, so without this the ripple would never be painted.
        setWillNotDraw(false);
        mCirclePaint.setColor(Color.WHITE);
        mRectPaint.setColor(Color.WHITE);
        if (Build.VERSION.SDK_INT < 16 && getLayerType() != View.LAYER_TYPE_SOFTWARE) {
            // 旧版本系统上使用软件绘制
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setAnimDuration(int duration){
        animDuration = duration;
    }

    /**
     * 设置颜色
     */
    public void setEffectColor(int color) {
        // setColor also replaces the paint's alpha with the colour's own, so the current animated
        // alphas are put back straight after.
        mCirclePaint.setColor(color);
        mCirclePaint.setAlpha(mCircleAlpha);
        mRectPaint.setColor(color);
        mRectPaint.setAlpha(mRectAlpha);
    }

    public void onTouchEvent(int radius, int offsetX, int offsetY) {
        clipRect = null; //对clipRect重置，防止involidate对错误的clipRect参数进行裁剪。
        // Builds a square of side 2*radius around the touch point: radius 20 at (50,50) gives
        // (30,30,70,70).
        Rect area = new Rect(offsetX - radius, offsetY - radius, offsetX + radius, offsetY + radius);
        onTouchEvent(area, offsetX, offsetY, null);
    }

    public void onTouchEvent(RectF clipArea, int x, int y, Path path) {
        // Rounds each edge to whole pixels and leaves clipRect as an earlier call set it.
        Rect rect = new Rect(Math.round(clipArea.left), Math.round(clipArea.top), Math.round(clipArea.right), Math.round(clipArea.bottom));
        onTouchEvent(rect, x, y, path);
    }

    public void onTouchEvent(Rect clipArea, int x, int y) {
        // Unlike the other overloads, this one stores the area as the clip, so onDraw draws
        // nothing outside it.
        clipRect = clipArea;
        onTouchEvent(clipArea, x, y, null);
    }

    public void onTouchEvent(Rect clipArea, int x, int y, Path path) {
        // A zero or negative duration turns the effect off: the view is not shown and nothing
        // animates.
        if (animDuration <= 0)
            return;

        if (va != null) {
            // Cancelling a running animator also fires its end callback, which hides the view, so
            // the view is made visible only after this.
            va.cancel();
        }

        this.clipPath = path;

        setVisibility(View.VISIBLE);

        mLeft = clipArea.left;
        mTop = clipArea.top;
        mWidth = clipArea.right - clipArea.left;
        mHeight = clipArea.bottom - clipArea.top;
        // The final radius is 1.2 times the longer side, so the circle covers the area from any
        // touch point inside it: a 100x50 area gives 120.
        requiredRadius = (int)(1.2 * (Math.max(mWidth, mHeight)));

        mDownX = x;
        mDownY = y;

        mCircleAlpha = MAX_RIPPLE_ALPHA;
        mRectAlpha = 0;
        // "radius" and "alpha" are only keys that the update listener reads back, because the
        // animator has no target object.
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("radius", 0, requiredRadius);
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofInt("alpha", MAX_RIPPLE_ALPHA, 0);
        va = ValueAnimator.ofPropertyValuesHolder(pvh1, pvh2);
        va.setDuration(animDuration);
        // The circle grows quickly at first and then slows down.
        va.setInterpolator(new DecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (float) animation.getAnimatedValue("radius");
                mCircleAlpha = (int) animation.getAnimatedValue("alpha");
                invalidate();
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on normal completion and after a cancel, so the overlay disappears in both
                // cases.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        
        va.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(clipRect != null) {
            canvas.clipRect(clipRect);
        }

        if(clipPath != null) {
            // When both are set, this clip intersects with the rectangle clip, so drawing stays
            // inside both shapes.
            canvas.clipPath(clipPath);
        }
        
        mCirclePaint.setAlpha(mCircleAlpha);
        canvas.drawCircle(mDownX, mDownY, mRadius, mCirclePaint);

        if (enabledRectFlash) {
            // While the circle is still fully opaque, the rectangle keeps its reset alpha of 0.
            // After that it follows half the circle's alpha, for example 200 gives 100, so both
            // fade out together.
            if(mCircleAlpha != MAX_RIPPLE_ALPHA )
                mRectAlpha = (int)(mCircleAlpha / 2);
            mRectPaint.setAlpha(mRectAlpha);
            canvas.drawRect(mLeft, mTop, mLeft+mWidth, mTop+mHeight, mRectPaint);
        }
    }

    public void setEnabledRectFlash(boolean enabledRectFlash) {
        this.enabledRectFlash = enabledRectFlash;
    }
}
