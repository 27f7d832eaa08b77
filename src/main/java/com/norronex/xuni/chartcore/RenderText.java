/*
 * Draws a string on a CanvasRenderEngine, shifting the given point by alignment flags. The text is
 * measured with the given typeface and size. x then moves left by the full or half width for right
 * or centre alignment, and y moves down by the full or half height for top or vertical-centre
 * alignment. The rotated variant applies the same shift, then rotates about an anchor.
 */
package com.norronex.xuni.chartcore;

import android.graphics.Point;
import android.graphics.Typeface;

import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.core.util.GravityUtil;

public class RenderText {
    public static void renderText(CanvasRenderEngine ctx, String s, int x, int y, int fillcolor, int align, float textSize, Typeface typeface) {
        if (s == null || "".equals(s)) { return;  }

        // Typeface, fill and size are set before measuring, so the measured size matches what
        // drawString renders.
        ctx.setTypeface(typeface);

        ctx.setFill(fillcolor);
        ctx.setTextSize(textSize);
        SizeF size = ctx.measureString(s);

        if (GravityUtil.isRightAligned(align)){
            x -=  size.getWidth();
        }else if (GravityUtil.isHorizontalCenterAligned(align)) {
            // Compound assignment truncates back to int: width 41 at x 100 gives 79.5, stored as
            // 79.
            x -= size.getWidth() * 0.5;
        }

        if (GravityUtil.isTopAligned(align)) {
            y += size.getHeight() ;
        } else if (GravityUtil.isVerticalCenterAligned(align)) {
            y += size.getHeight() * 0.5;
        }

        ctx.drawString(s, x, y);
    }

    public static void renderRotatedText(CanvasRenderEngine ctx, String s, int x, int y, Point anchor,
                                         float rotate, int fillcolor, int align, float textSize, Typeface typeface) {
        ctx.setTypeface(typeface);
        ctx.setFill(fillcolor);
        ctx.setTextSize(textSize);
        SizeF size = ctx.measureString(s);

        if (GravityUtil.isRightAligned(align)) {
            x -= size.getWidth();
        } else if (GravityUtil.isHorizontalCenterAligned(align)) {
            x -= size.getWidth() * 0.5;
        }
        if (GravityUtil.isTopAligned(align)) {
            y += size.getHeight();
        } else if (GravityUtil.isVerticalCenterAligned(align)) {
            y += size.getHeight() * 0.5;
        }

        Point p = anchor;
        if (anchor == null) {
            p = new Point();
            // Without an anchor, the pivot is the text centre, because width minus half width is
            // half width: x 60 with width 40 gives pivot x 80.
            p.x = Math.round(x + (size.width - size.width / 2.0F));
            p.y = Math.round(y + (size.height - size.height / 2.0F));
        }

        ctx.drawStringRotated(s, x, y, p, rotate);
    }
}
