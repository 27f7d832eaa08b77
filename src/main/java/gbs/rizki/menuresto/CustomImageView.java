/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view, with a 13 dp
 * corner radius shared by all instances through a static field. dpToPx scales by the screen's
 * horizontal dpi over the default density of 160. It reads ActivityGuestMenuLandscape.ctx, which
 * must be set before the class loads because the radius is computed in the static initialiser.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
    public static float radius = dpToPx(13);

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path clipPath = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip covers only what super.onDraw draws; the background is drawn before onDraw, so
        // it keeps square corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
    public static int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = ActivityGuestMenuLandscape.ctx.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }
}
