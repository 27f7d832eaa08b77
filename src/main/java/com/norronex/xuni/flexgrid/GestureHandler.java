/*
 * Turns touches on a FlexGrid into pan positions, tap, long-press and down notifications, and an
 * overscroll glow. Events pass through onTouchEvent into a GestureDetectorCompat whose listener
 * hit-tests each down, forwards taps to the grid's touch listeners, and moves
 * currentPanX/currentPanY on scroll or fling. Pan values are clamped to the range from minus the
 * calculated max pan up to 0, where max pan is the scaled content extent minus the visible grid
 * size and is mirrored into the render engine. After a scroll, a fling step or scrollToPosition,
 * calculateAndRenderSubsets passes scale and pan to the grid to redraw.
 */
package com.norronex.xuni.flexgrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.EdgeEffectCompat;

class GestureHandler
{

    private FlexGrid flexGrid;
    private GestureDetectorCompat simpleGestureHandler;
    private MySimpleGestureListener gestureListener;
    private EdgeEffectCompat mEdgeEffectTop;
    private EdgeEffectCompat mEdgeEffectBottom;

    // minimum velocity ratio for a fling to move along an axis
    private static final float FLING_RAILS_DISTANCE_THRESHOLD = 0.4F;
    /**
     * Zoom factor: it multiplies the content extent for max pan and scroll area, is passed to
     * rendering, and divides fling velocities.
     */
    private float scale = 1.0F;
    public float canvasScale = 1.0F;
    public float canvasLeft = 0.0F;
    public float canvasTop = 0.0F;
    // current pan position in pixels
    public int currentPanX = 0;
    /**
     * After checkCurrentPanMinMax each pan value lies in [-max(calculatedMaxPan, 0), 0]: 0 is the
     * start of the content and -calculatedMaxPan its far end.
     */
    public int currentPanY = 0;
    // minimum pan distance to process scroll event
    private static final int SCROLL_RAILS_DISTANCE_THRESHOLD = 15;
    // max allowed value for pan pixels
    private int minPanX = 0;
    /**
     * minPanX and minPanY are passed as the upper fling bounds, so a fling stops at pan 0.
     */
    private int minPanY = 0;
    /**
     * Unscaled content extent from setMaxPanX/setMaxPanY; scale is applied only when max pan or
     * scroll area is derived.
     */
    private float origMaxPanX = 0F;
    private float origMaxPanY = 0F;
    /**
     * Negative when the content is smaller than the grid; the clamp and allowPan then treat that
     * axis as not pannable.
     */
    private int calculatedMaxPanX = 0;               // Max Pan in pixel
    int calculatedMaxPanY = 0;               // Max Pan in pixel

    public Float firstFocusX = null;
    public Float firstFocusY = null;

    public boolean scaleInProgress = false;
    /**
     * True while the fling animator runs; set by its start and end callbacks, and cancel also
     * delivers the end callback.
     */
    boolean scrollingInProgress = false;
    /**
     * Hit test of the latest down, reused by the tap and long-press callbacks that follow it.
     */
    HitTestInfo downHitTestInfo;
    /**
     * Cell of the previous single tap; the next tap is compared with it to detect a double tap.
     */
    private HitTestInfo tapUpHitTestInfo;

    public GestureHandler(FlexGrid flexGrid) {
        this.flexGrid = flexGrid;
        gestureListener = new MySimpleGestureListener();
        simpleGestureHandler = new GestureDetectorCompat(flexGrid.getContext(), gestureListener);
        mEdgeEffectTop = new EdgeEffectCompat(flexGrid.getContext());
        mEdgeEffectBottom = new EdgeEffectCompat(flexGrid.getContext());
    }

    public boolean onTouchEvent(MotionEvent event){
        // finish editing when running under Xamarin or when an item is current
        if(flexGrid.isXamarinImplementation() || (flexGrid.getCollectionView() != null && flexGrid.getCollectionView().getCurrentItem() != null))
        {
            flexGrid.finishEditing(false);
        }

         // For a down event the detector returns onDown's true, which keeps the rest of the
         // gesture coming to this view.
         return simpleGestureHandler.onTouchEvent(event);
    }

    /**
     * Scaled content extent, not reduced by the grid size as the max pan is.
     */
    public float getScrollAreaX(){
        return this.origMaxPanX * this.scale;
    }

    public float getScrollAreaY(){
        return this.origMaxPanY * this.scale;
    }

    /**
     * Recomputes max pan at once, which may clamp the current pan without redrawing.
     */
    public void setMaxPanX(float maxPanPixel)
    {
        this.origMaxPanX = maxPanPixel;
        calculateMaxPanX();
    }

    public void setMaxPanY(float maxPanPixel)
    {
        this.origMaxPanY = maxPanPixel;
        calculateMaxPanY();
    }

    /**
     * calcuates Max Pan X Position
     */
    private void calculateMaxPanX(){
        // Example: extent 1500, scale 1, grid width 1000 gives 500, so X pan ranges from -500 to
        // 0; extent 800 gives -200.
        this.calculatedMaxPanX = Math.round(this.origMaxPanX * this.scale - flexGrid.getActualGridWidth());
        // Kept in step with the render engine so drawing uses the same limit.
        flexGrid.renderEngine.calculatedMaxPanX = this.calculatedMaxPanX;
        checkCurrentPanMinMax();
    }

    private void calculateMaxPanY(){
        this.calculatedMaxPanY = Math.round(this.origMaxPanY * this.scale - flexGrid.getActualGridHeight());
        flexGrid.renderEngine.calculatedMaxPanY = this.calculatedMaxPanY;
        checkCurrentPanMinMax();
    }

    /**
     * manually set scroll position
     */
    public void scrollToPosition(int panPixX, int panPixY){
        this.currentPanX = panPixX;
        this.currentPanY = panPixY;
        checkCurrentPanMinMax();
        calculateAndRenderSubsets();
    }

    public void calculateAndRenderSubsets(){

        flexGrid.refreshRenderingByScalePan(
                    this.scale,                   // scale factor
                    this.currentPanX,             // pan position X
                    this.currentPanY              // pan position Y
            );
    }

    /**
     * A null info means no frozen area was hit-tested; otherwise gestures starting in a frozen
     * column (for frozenColumns 2, columns 0 and 1) do not pan horizontally.
     */
    private boolean allowPanX(HitTestInfo info)
    {
        return (info == null || info.column > flexGrid.frozenColumns - 1) && calculatedMaxPanX > 0;
    }

    private boolean allowPanY(HitTestInfo info)
    {
        return (info == null || info.row > flexGrid.frozenRows - 1) && calculatedMaxPanY > 0;
    }

    /**
     * Only the lower bounds are tested, so touches left of or above the cell area (headers) never
     * start a pan.
     */
    private boolean touchEventInsideDataCellGrid(MotionEvent event){
        boolean insideGrid = false;

        float x = event.getX();
        float y = event.getY();

        if(x >= flexGrid.getCells().originX && y >= flexGrid.getCells().originY){
                insideGrid = true;
        }

        return  insideGrid;
    }

    /**
     * checks if current Pan Position within Pan min max. Set to min/max otherwise
     */
    private void checkCurrentPanMinMax(){
        // Math.max keeps a negative max pan from opening a positive range; that axis is then
        // pinned to 0.
        if(this.currentPanX < Math.max(this.calculatedMaxPanX, 0) * -1){
            this.currentPanX = Math.max(this.calculatedMaxPanX, 0) * -1;
        } else if(this.currentPanX > 0){
            this.currentPanX = 0;
        }

        if(this.currentPanY < Math.max(this.calculatedMaxPanY, 0) * -1){
            this.currentPanY = Math.max(this.calculatedMaxPanY, 0) * -1;
        } else if(this.currentPanY > 0){
            this.currentPanY = 0;
        }
    }

    class MySimpleGestureListener extends GestureDetector.SimpleOnGestureListener
    {

        /**
         * The scroller computes fling positions; the animator is only a 0-to-1 clock that polls it
         * each frame.
         */
        private Scroller scroller = new Scroller(flexGrid.getContext());
        private ValueAnimator scrollAnimator = ValueAnimator.ofFloat(0f, 1f);

        public MySimpleGestureListener() {
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Frame updates stop once the grid is disposed.
                    if (flexGrid.disposed)
                        return;

                    if (!scroller.isFinished()) {
                        if (scroller.computeScrollOffset()) {
                            currentPanX = scroller.getCurrX();
                            currentPanY = scroller.getCurrY();

                            calculateAndRenderSubsets();
                        }
                    } else {
                        // The scroller can finish before the animator's duration ends; cancelling
                        // ends the animation and clears scrollingInProgress.
                        scrollAnimator.cancel();
                    }
                }
            });

            scrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    scrollingInProgress = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    scrollingInProgress = false;
                }
            });
        }

        public void dispose(){
            this.scrollAnimator.cancel();
            this.scroller.abortAnimation();
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            boolean singleTap = true;
            // a second tap on the same data cell (not a group row) counts as a double tap
            if (tapUpHitTestInfo != null &&
            tapUpHitTestInfo.cellType == GridCellType.CELL &&
            tapUpHitTestInfo.row == downHitTestInfo.row && tapUpHitTestInfo.column == downHitTestInfo.column &&
            tapUpHitTestInfo.cellType == downHitTestInfo.cellType &&
            !(tapUpHitTestInfo.gridPanel.getRows().get(tapUpHitTestInfo.row) instanceof GridGroupRow)){

                for(ITouchListener tl : flexGrid.touchListeners){
                    tl.onDoubleTap(tapUpHitTestInfo);
                }

                singleTap = false;
            }

            if(singleTap){
                tapUpHitTestInfo = downHitTestInfo;
                for(ITouchListener tl : flexGrid.touchListeners){
                    tl.onSingleTap(tapUpHitTestInfo);
                }
            }

            // Returning false keeps the tap from being treated as consumed by the detector.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            for(ITouchListener tl : flexGrid.touchListeners){
                tl.onLongPress(downHitTestInfo);
            }
        }

         @Override
         public boolean onDown(MotionEvent e) {
            // A touch during a fling stops it. The onDown listeners are skipped, but the hit test
            // still runs so a following tap or long press reports the touched cell.
            if(scrollAnimator.isRunning()) {
                scrollAnimator.cancel();
                downHitTestInfo = flexGrid.hitTest(new Point(Math.round(e.getX()), Math.round(e.getY())));
            }
            else{
                int downX = Math.round(e.getX());
                int downY = Math.round(e.getY());


                downHitTestInfo = flexGrid.hitTest(new Point(downX, downY));

                for(ITouchListener tl : flexGrid.touchListeners){
                    tl.onDown(downHitTestInfo);
                }
            }

            // Returning true is needed for the detector to go on to deliver scroll, fling and tap
            // callbacks.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // only pan when scroll gesture starts inside grid
            if(touchEventInsideDataCellGrid(e1) == false){
                return true;
            }


            HitTestInfo hitTestInfo = null;
            if(flexGrid.frozenColumns > 0 || flexGrid.frozenRows > 0)
            {
                hitTestInfo = flexGrid.hitTest(new Point(Math.round(e1.getX()), Math.round(e1.getY())));
            }

            // fling gesture recognized if scroll pivot finger is moving fast enough
            boolean fling = Math.abs(velocityX) > 500 || Math.abs(velocityY) > 500;

            if (fling)
            {
                // Axis rails: an axis moves only if its velocity ratio exceeds 0.4. Example vx
                // 1000, vy 3000: slopeX 0.33 blocks X, slopeY 3 allows Y. A zero velocity gives an
                // infinite float ratio, not an exception.
                float slopeX = velocityX / velocityY;
                float slopeY = velocityY / velocityX;

                int startX = Math.round(currentPanX);
                // When an axis may not pan, its minimum equals its start and its velocity is 0, so
                // the fling leaves it in place.
                int minX = allowPanX(hitTestInfo) ? Math.round(calculatedMaxPanX) * -1 : startX;
                int vX = 0;
                if (Math.abs(slopeX) > FLING_RAILS_DISTANCE_THRESHOLD)
                {
                    // Velocity is divided by scale so a zoomed grid flings the same content
                    // distance.
                    vX = allowPanX(hitTestInfo) ? Math.round(velocityX / scale) : 0;
                }

                int startY = Math.round(currentPanY);
                int minY = allowPanY(hitTestInfo) ? Math.round(calculatedMaxPanY) * -1 : startY;
                int vY = 0;
                if (Math.abs(slopeY) > FLING_RAILS_DISTANCE_THRESHOLD)
                {
                    vY = allowPanY(hitTestInfo) ? Math.round(velocityY / scale) : 0;
                }

                // Bounds per axis are [-calculatedMaxPan, 0], matching checkCurrentPanMinMax.
                scroller.fling(startX, startY, vX, vY, minX, minPanX, minY, minPanY);

                // The animator runs exactly as long as the scroller needs.
                scrollAnimator.setDuration(scroller.getDuration());
                scrollAnimator.start();
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // only pan when scroll gesture starts inside grid
            if(touchEventInsideDataCellGrid(e1) == false){
                return false;
            }

            HitTestInfo hitTestInfo = null;
            if(flexGrid.frozenColumns > 0 || flexGrid.frozenRows > 0)
            {
                hitTestInfo = flexGrid.hitTest(new Point(Math.round(e1.getX()), Math.round(e1.getY())));
            }


            if (allowPanX(hitTestInfo) && Math.abs(distanceX) > SCROLL_RAILS_DISTANCE_THRESHOLD)
            {
                // The cast truncates the fractional part of the new position.
                currentPanX = (int) (currentPanX - distanceX);
            }

            if (allowPanY(hitTestInfo) && Math.abs(distanceY) > SCROLL_RAILS_DISTANCE_THRESHOLD){
                currentPanY = (int) (currentPanY - distanceY);

                if (flexGrid.touchFeedback)
                {
                    // The overshoot is read before clamping: a pan above 0 pulls the top glow and
                    // one past -calculatedMaxPanY pulls the bottom glow.
                    if (distanceY < 0 && currentPanY > 0)
                    {
                        mEdgeEffectTop.onPull(distanceY / flexGrid.mContentRect.height(), 0.5f);
                    }
                    else if (Math.abs(currentPanY) > calculatedMaxPanY)
                    {
                        mEdgeEffectBottom.onPull(distanceY / flexGrid.mContentRect.height(), 0.5f);
                    }
                }
            }

            // Clamped only after the glow check, since that check needs the unclamped overshoot.
            checkCurrentPanMinMax();

            if (allowPanX(hitTestInfo) || allowPanY(hitTestInfo))
            {
                calculateAndRenderSubsets();
            }

            return false;
        }
    }

    /**
     * Draws pending overscroll glows on top of the grid and requests another frame while either
     * still animates.
     */
    void drawEdgeEffectsUnclipped(Canvas canvas)
    {
        boolean needsInvalidate = false;
        final Rect mContentRect = flexGrid.mContentRect;

        if (!mEdgeEffectTop.isFinished())
        {
            final int restoreCount = canvas.save();

            canvas.translate(mContentRect.left, mContentRect.top);
            mEdgeEffectTop.setSize(mContentRect.width(), mContentRect.height());

            if (mEdgeEffectTop.draw(canvas))
            {
                needsInvalidate = true;
            }

            canvas.restoreToCount(restoreCount);
        }

        if (!mEdgeEffectBottom.isFinished())
        {
            final int restoreCount = canvas.save();

            // Translating to (left - width, bottom) then rotating 180 degrees about (width, 0)
            // maps a glow point (x, y) to (right - x, bottom - y), so the glow sits on the bottom
            // edge facing upward.
            canvas.translate(mContentRect.left * 2 - mContentRect.right, mContentRect.bottom);
            canvas.rotate(180, mContentRect.width(), 0);
            mEdgeEffectBottom.setSize(mContentRect.width(), mContentRect.height());

            if (mEdgeEffectBottom.draw(canvas))
            {
                needsInvalidate = true;
            }

            canvas.restoreToCount(restoreCount);
        }

        if (needsInvalidate)
        {
            // Schedules the next frame so the glow animation continues.
            ViewCompat.postInvalidateOnAnimation(flexGrid);
        }
    }

    /**
     * Stops any running fling and its animator.
     */
    public void dispose(){
        gestureListener.dispose();
    }
}
