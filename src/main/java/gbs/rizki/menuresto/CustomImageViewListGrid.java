/*
 * Image view for list and grid items that clips its content to a rounded rectangle over its full
 * bounds before the normal image drawing. The 13 dp corner radius is computed once in the static
 * initialiser through dpToPx. dpToPx reads display metrics from ActivityPOS.ctx, so that context
 * must be set before the class loads.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import gbs.rizki.menuresto.pos.ActivityPOS;

public class CustomImageViewListGrid extends ImageView {
    public static float radius = dpToPx(13);

    public CustomImageViewListGrid(Context context) {
        super(context);
    }

    public CustomImageViewListGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageViewListGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        DisplayMetrics displayMetrics = ActivityPOS.ctx.getResources().getDisplayMetrics();
        // Example: xdpi 240 gives 13 × 1.5 = 19.5, which Math.round turns into 20 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }
}
