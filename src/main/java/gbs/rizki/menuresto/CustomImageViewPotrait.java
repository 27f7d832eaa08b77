/*
 * Draws its image clipped to a rounded rectangle whose corner radius is converted from 13 dp once,
 * when the class is first loaded, using the display metrics of ActivityGuestMenuPotrait.ctx.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class CustomImageViewPotrait extends ImageView {

    /**
     * Evaluated during static initialization, so ActivityGuestMenuPotrait.ctx must already be set
     * before this class is first touched.
     */
    public static float radius = dpToPx(13);

    public static int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = ActivityGuestMenuPotrait.ctx.getResources().getDisplayMetrics();
        // Scales by horizontal dpi over the 160 dpi baseline: at an xdpi of 320, 13 dp becomes 13
        // × 2 = 26 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public CustomImageViewPotrait(Context context) {
        super(context);
    }

    public CustomImageViewPotrait(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageViewPotrait(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Path clipPath = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip is applied before super.onDraw so that the image is painted only inside the
        // rounded outline; clipping afterwards would leave the corners already drawn.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
