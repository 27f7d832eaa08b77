package com.norronex.xuni.flexchart;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.norronex.xuni.core.Event;

/**
 * Abstract class for line marker content of FlexChart.
 *
 * Use the FlexChart {@link ChartLineMarker#setContent(ChartMarkerView)} property to add content
 * to the line marker.
 */
public abstract class ChartMarkerView extends FrameLayout {
    private IChartMarkerRendering rendering;

    /**
     * The ChartLineMarker that is the owner of this content.
     */
    public ChartLineMarker marker = null;

    public int x;

    public int y;

    /**
     * The last position applied as a translation. Null forces the next measure to apply it again.
     */
    private Integer lastX = null;

    private Integer lastY = null;

    /**
     * The width of this view's bounding box.
     */
    public int width = 0;

    /**
     * The height of this view's bounding box.
     */
    public int height = 0;

    protected Event onMeasureEvent = new Event();

    /**
     * Create a new view of the line marker with the chart provided.
     *
     * @param chart The chart where the marker view is to be put on.
     */
    public ChartMarkerView(FlexChart chart, Context context, ChartLineMarker lineMarker) {
        super(context);

        this.marker = lineMarker;

        this.chart = chart;

        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        this.setLayoutParams(params);

        // Starts hidden and becomes visible only through show().
        this.setVisibility(View.GONE);
    }

    public FlexChart chart;

    @Override
    protected void onMeasure(int width, int height) {

        super.onMeasure(width, height);

        this.width = this.getMeasuredWidth();
        this.height = this.getMeasuredHeight();

        onMeasureEvent.raise(this, null);

        // Position is applied with a zero-duration, fill-after TranslateAnimation, which moves the
        // drawing without changing layout. It restarts only when x or y changed.
        if(this.width > 0 && this.height > 0 && this.getVisibility() == VISIBLE)
        {
            if(this.lastX == null || this.lastY == null ||
                    this.x != lastX || this.y != lastY){

                TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.ABSOLUTE,
                        x,
                        TranslateAnimation.ABSOLUTE,
                        x,
                        TranslateAnimation.ABSOLUTE,
                        y,
                        TranslateAnimation.ABSOLUTE,
                        y);

                anim.setDuration(0);

                anim.setFillAfter(true);

                lastX = this.x;

                lastY = this.y;

                this.startAnimation(anim);
            }
        }

        setMeasuredDimension(this.width, this.height);
    }

    public void hide() {
        if (this.getVisibility() == View.VISIBLE) {
            // Clearing the animation drops the translation applied in onMeasure.
            clearAnimation();

            this.setVisibility(View.GONE);

        }
    }

    public void show() {
        if (this.marker.isVisible() && this.getVisibility() == View.GONE) {
            // Reset because hide() cleared the translation, so the next measure must apply it
            // again.
            this.lastX = null;

            this.lastY = null;

            this.setVisibility(View.VISIBLE);

        }
    }

    public IChartMarkerRendering getRendering() {
        return rendering;
    }

    public void setRendering(IChartMarkerRendering rendering) {
        this.rendering = rendering;
    }
}
