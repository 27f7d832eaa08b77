/*
 * Image view that draws through a rounded-rectangle clip the size of the view, with a 13 dp corner
 * radius in a static field. The radius is computed once when the class loads, via dpToPx and the
 * context in ActivityGuestMenuLandscape.ctx, so that context has to be set by then.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class CustomImageViewLandscape extends ImageView {
    public static float radius = dpToPx(13);

    public CustomImageViewLandscape(Context context) {
        super(context);
    }

    public CustomImageViewLandscape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageViewLandscape(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomImageViewLandscape(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path clipPath = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
    public static int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = ActivityGuestMenuLandscape.ctx.getResources().getDisplayMetrics();
        // Uses the physical horizontal dpi rather than the density bucket: with xdpi 320, 13 dp
        // becomes round(13 × 2) = 26 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }
}
