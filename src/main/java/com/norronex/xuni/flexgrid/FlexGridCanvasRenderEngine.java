/*
 * Wraps the base canvas render engine so that drawing calls made in unscaled grid coordinates land
 * on the canvas zoomed by scale and shifted by panX/panY. Point and rectangle coordinates go
 * through adjustXPanOffset or adjustYPanOffset, which multiply by scale and add the pan only when
 * the matching consider flag is set. Callers therefore set scale, pan and those flags before
 * drawing. Widths, radii, stroke width and text size are scaled but never panned. It also manages
 * the canvas clip, caches paint colors and stroke width to skip repeated base calls, and breaks or
 * measures text across lines.
 */
package com.norronex.xuni.flexgrid;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.norronex.xuni.core.MarginF;
import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.chartcore.CanvasRenderEngine;

public class FlexGridCanvasRenderEngine extends CanvasRenderEngine {

    /**
     * Zoom factor used by the draw, measure and paint-size methods below; 1 leaves coordinates and
     * sizes unchanged.
     */
    public  float scale = 1;
    /**
     * Pixel offsets added after scaling, each only while its consider flag is true.
     */
    public   int panX = 0;
    public   int panY = 0;
    public int calculatedMaxPanX = 0;
    public int calculatedMaxPanY = 0;
    /**
     * Covers the whole canvas, from (0,0) to the width and height fixed at construction;
     * resetClipRect restores the clip to it.
     */
    private Rect resetRect = null;

    /**
     * When false, positions on that axis are scaled but not panned.
     */
    public boolean considerPanYOffset;
    public boolean considerPanXOffset;
    public final int canvasWidth;
    public  final int canvasHeight;

    public FlexGridCanvasRenderEngine(boolean isHardwareAccelerated, int canvasWidth, int canvasHeight) {
        super(isHardwareAccelerated);
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;

        resetRect = new Rect(0,0,canvasWidth,canvasHeight);
    }

    /**
     * Draws within the drawable's own bounds; no scale or pan is applied here.
     */
    public void drawDrawable(Drawable b) {
        b.draw(canvas);
    }

    /**
     * Tests an untransformed screen point against the rect after mapping the rect to screen space;
     * a null rect never contains anything.
     */
    public boolean containsPoint(RectF rect, float x, float y) {
        if (rect != null) {
            rect = adjustRectWithPanOffset(rect);
            return rect.contains(x, y);
        } else
            return false;
    }

    /**
     * Returns a new rect and keeps fractions. Example: with scale 2, panX -30 and
     * considerPanXOffset set, left 50 maps to 70.
     */
    public RectF adjustRectWithPanOffset(RectF rect) {
        return new RectF(adjustXPanOffset(rect.left), adjustYPanOffset(rect.top), adjustXPanOffset(rect.right), adjustYPanOffset(rect.bottom));
    }

    /**
     * The int overloads round each scaled edge before adding the pan, so edges stay on whole
     * pixels.
     */
    public Rect adjustRectWithPanOffset(int left, int top, int right, int bottom) {
        return new Rect(adjustXPanOffset(left), adjustYPanOffset(top), adjustXPanOffset(right), adjustYPanOffset(bottom));
    }

    public Rect adjustRectWithPanOffset(Rect rect) {
        return new Rect(Math.round(adjustXPanOffset(rect.left)),  Math.round(adjustYPanOffset(rect.top)),  Math.round(adjustXPanOffset(rect.right)),   Math.round(adjustYPanOffset(rect.bottom)));
    }

    /**
     * Mutates the given rect in place, so applying it twice scales and pans twice; pass only a
     * rect still in grid coordinates.
     */
    public void adjustRectWithPanOffsetDontAllocate(Rect rect) {
        rect.left  = Math.round(adjustXPanOffset(rect.left));
        rect.top = Math.round(adjustYPanOffset(rect.top));
        rect.right    = Math.round(adjustXPanOffset(rect.right));
        rect.bottom  = Math.round(adjustYPanOffset(rect.bottom));
    }

    /**
     * Draws one line per breakText chunk that fits maxWidth (at least one character), each a full line height below the
     * last. The loop stops once a chunk takes all remaining text. Empty text still draws one empty
     * line.
     */
    void drawTextAndBreakLine(float x, float y, float maxWidth, String text) {
        int count=0;
        float lineHeight = paint.descent() - paint.ascent();
        float lineAddHeight=lineHeight;
        int textLength=text.length();
        do {
            // textLength is refreshed to the remaining length on each pass, so the loop condition
            // means this chunk did not consume the rest.
            textLength=text.length();
            char[] chars = text.toCharArray();
            count = paint.breakText(chars, 0, chars.length, maxWidth, null);
            // When not even one character fits maxWidth, force one so the text shrinks on each
            // pass and the loop ends.
            if (count == 0 && textLength > 0)
                count = 1;
            String line= text.substring(0, count);
            text=text.substring(count,text.length());
            canvas.drawText(line,x, y, paint);
            // y is the baseline of the current line; each following line moves down by one
            // ascent-to-descent height.
            y += lineAddHeight;

        } while (count < textLength);
    }

    /**
     * Runs the same breaking as drawTextAndBreakLine without drawing and adds one line height per
     * chunk. Example: a line height of 20 and text that breaks into three chunks gives 60; text
     * that fits on one line, or empty text, gives -1.
     */
    float measureMultilineText(float maxWidth, String text, boolean isRow) {
        int count=0;
        float lineHeight = paint.descent() - paint.ascent();

        int textLength=text.length();
        float measureTextSize=0;
        do {
            textLength=text.length();
            char[] chars = text.toCharArray();
            count = paint.breakText(chars, 0, chars.length, maxWidth, null);
            if (count == 0 && textLength > 0)
                count = 1;
            text=text.substring(count,text.length());

            measureTextSize += lineHeight;

        } while (count < textLength);

        // a single line yields -1
        return measureTextSize == lineHeight ? -1: measureTextSize;
    }

    /**
     * Height of one line for the current paint, the same step used between lines above.
     */
    float getMultilineTextHeight() {
        return  paint.descent() - paint.ascent();
    }


    public   float adjustXPanOffset(float x)
    {
        if (considerPanXOffset)
            return (x * scale) + panX;
        else
            return (x * scale);
    }

    /**
     * Example: scale 1.5 and x 7 give round(10.5) = 11, plus panX when the flag is set.
     */
    public int adjustXPanOffset(int x)
    {
        if (considerPanXOffset)
            return Math.round(x * scale) + panX;
        else
            return Math.round(x * scale);
    }

    public  float adjustYPanOffset(float y)
    {
        if (considerPanYOffset)
            return (y * scale) + panY;
        else
            return (y * scale);
    }

    public  int adjustYPanOffset(int y)
    {
        if (considerPanYOffset)
            return  Math.round(y * scale) + panY;
        else
            return  Math.round(y * scale);
    }

    /**
     * REPLACE discards any earlier clip instead of intersecting with it; nothing happens while no
     * canvas is attached.
     */
    public void resetClipRect() {
        if (canvas!=null)
            canvas.clipRect(resetRect, Region.Op.REPLACE);
    }

    /**
     * Clamps the bottom of the caller's rect to the canvas height, changing the passed object,
     * then replaces the current clip with it.
     */
    public void clipRect(Rect rect) {
        if (canvas!=null) {
            if (rect.bottom>canvasHeight)
                rect.bottom=canvasHeight;
            canvas.clipRect(rect, Region.Op.REPLACE);
        }
    }
    /**
     * Remembers the last color sent to the base class so repeated calls skip it; because the field
     * starts at 0, a first call with color 0 is skipped too.
     */
    int strokeColor;
    @Override
    public void setStrokeColor(int color) {
        if (color != strokeColor) {
            super.setStrokeColor(color);
            strokeColor = color;
        }
    }

    /**
     * Same caching as strokeColor, applied to the fill color.
     */
    int fillColor;
    @Override
    public void setFillColor(int color) {
        if (fillColor != color) {
            super.setFillColor(color);
            fillColor = color;
        }
    }

    /**
     * Returns 0 by 0 for null or empty text. Otherwise it divides the current textSize by scale
     * for the measurement, so the width is in unscaled grid units, then calls setTextSize with the
     * textSize field, which multiplies by scale again.
     */
    @Override
    public SizeF measureString(String str) {
        SizeF size = new SizeF(0,0);
        if (str != null && str.length() > 0) {
            super.setTextSize(this.textSize / this.scale);
            size = new SizeF(paint.measureText(str), getDimensionSize(this.textSize));
            setTextSize(this.textSize);
        }
        return size;
    }

    /**
     * Measures at the paint's current, already scaled size.
     */
    public SizeF measureStringNoScale(String str) {
        return super.measureString(str);
    }

    /**
     * Callers pass unscaled sizes; the paint receives them multiplied by scale.
     */
    @Override
    public void setTextSize(float sizePx) {
        super.setTextSize(sizePx * this.scale);
    }

    /**
     * Holds the unscaled width last set and is used for the comparison, while the paint receives
     * width times scale.
     */
    float strokeWidth;
    @Override
    public void setStrokeWidth(float width) {
        if (strokeWidth != width) {
            super.setStrokeWidth(width * this.scale);
            strokeWidth = width;
        }
    }

    /**
     * The center is scaled and panned; the radius is only scaled.
     */
    @Override
    public void drawCircle(float centerX, float centerY, float radius, Paint.Style style) {
        super.drawCircle(adjustXPanOffset(centerX), adjustYPanOffset(centerY), radius * this.scale, style);
    }

    @Override
    public void drawCircle(float centerX, float centerY, float radius) {
        super.drawCircle(adjustXPanOffset(centerX), adjustYPanOffset(centerY), radius * this.scale);
    }

    /**
     * Only the origin is panned; width and height are scaled so the rect grows with zoom.
     */
    @Override
    public void drawRect(float x, float y, float width, float height, Paint.Style style) {
        super.drawRect(adjustXPanOffset(x), adjustYPanOffset(y), width * this.scale, height * this.scale, style);
    }

    @Override
    public void drawRect(float x, float y, float width, float height) {
        super.drawRect(adjustXPanOffset(x), adjustYPanOffset(y), width * this.scale, height * this.scale);
    }

    @Override
    public void drawRect(RectF r, Paint.Style style) {
        RectF rect = adjustRectWithPanOffset(r);
        super.drawRect(rect, style);
    }

    @Override
    public void drawRect(RectF r) {
        RectF rect = adjustRectWithPanOffset(r);
        super.drawRect(rect);
    }

    /**
     * Paths pass through unchanged, with no scale or pan applied.
     */
    @Override
    public void drawPath(Path path, Paint.Style style) {
        super.drawPath(path, style);
    }

    @Override
    public void drawPath(Path path) {
        super.drawPath(path);
    }

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY) {
        super.drawLine(adjustXPanOffset(startX), adjustYPanOffset(startY), adjustXPanOffset(stopX), adjustYPanOffset(stopY));
    }

    @Override
    public void drawString(String str, float x, float y) {
        super.drawString(str, adjustXPanOffset(x), adjustYPanOffset(y));
    }

    /**
     * isScroll keeps x as given and isRow keeps y as given, skipping the transform on that axis.
     */
    public void drawString(String str, float x, float y, boolean isScroll, boolean isRow) {
        super.drawString(str, isScroll ? x : adjustXPanOffset(x), isRow ? y : adjustYPanOffset(y));
    }

    @Override
    public void drawString(String str, RectF rect) {
        RectF _rect = adjustRectWithPanOffset(rect);
        super.drawString(str, _rect);
    }

    /**
     * The rect is mapped to screen space first; the base class then lays the text out within the
     * mapped rect.
     */
    @Override
    public void drawString(String str, Rect rect, MarginF padding, int align, TruncateType overflow) {
        Rect _rect = adjustRectWithPanOffset(rect);
        super.drawString(str, _rect, padding, align, overflow);
    }

    @Override
    public void drawString(String str, Rect rect, MarginF padding, int align, TruncateType overflow, int valign) {
        Rect _rect = adjustRectWithPanOffset(rect);
        super.drawString(str, _rect, padding, align, overflow, valign);
    }

    @Override
    public void drawString(String str, Rect rect, MarginF padding, int align, TruncateType overflow, int valign, Canvas canvas, Paint paint) {
        Rect _rect = adjustRectWithPanOffset(rect);
        super.drawString(str, _rect, padding, align, overflow, valign, canvas, paint);
    }

}
