/*
 * Holds the drawable result of one annotation (a filled shape, a bitmap, text, or a line) and
 * paints it on a CanvasRenderEngine. Each constructor sets only the fields its kind needs, and
 * draw decides what to paint from which fields are non-null. A startPoint means a line, which is
 * drawn on its own before draw returns. Otherwise a bitmap is stretched into the region's bounds,
 * or, when there is no bitmap, the path is filled and its border optionally stroked; any non-empty
 * text is then drawn centred on textPoint.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.SizeF;

class ChartAnnotationPlottedElement {

    /**
     * 图形对应的标注
     **/
    protected ChartAnnotation annotation;

    /**
     * 绘制的图形
     */
    protected Path path;
    /**
     * 图形的区域大小
     */
    protected Region region;

    protected RectF bitmapRect;

    /**
     * 如果有关联的图片，那就直接画图片
     */
    protected Bitmap bitmap;

    /**
     * 边框颜色
     */
    protected int borderColor;

    protected float borderWidth;

    /**
     * 背景颜色
     */
    protected int backColor;

    protected Typeface fontFamily;

    protected float fontSize;

    /**
     * 标注内容对应文字的颜色
     */
    protected int fontColor;

    protected String text;

    protected PointF textPoint;

    protected PointF startPoint;

    protected PointF endPoint;

    public ChartAnnotationPlottedElement(
        ChartAnnotation annotation,
        Region region,Path path,
        int borderColor,
        int backColor, float borderWidth,
        int fontColor,
        float fontSize,
        Typeface fontFamily,
        String text,
        PointF textPoint)
    {
        this.annotation = annotation;
        this.region = region;
        this.path = path;
        this.borderColor = borderColor;
        this.backColor = backColor;
        this.fontColor = fontColor;
        this.text = text;
        this.fontSize = fontSize;
        this.fontFamily = fontFamily;
        this.textPoint = textPoint;
        this.borderWidth = borderWidth;
    }

    /**
     * Shape without text: text stays null, so draw paints only the fill and the border.
     */
    public ChartAnnotationPlottedElement(
        ChartAnnotation annotation,
        Region region,
        Path path,
        int borderColor,
        int backColor,
        float borderWidth)
    {
        this.annotation = annotation;
        this.region = region;
        this.path = path;
        this.borderColor = borderColor;
        this.backColor = backColor;
        this.borderWidth = borderWidth;
    }

    /**
     * Line element: the drawn line goes from start to end, and a band path and region are built
     * around it. The band's half-thickness is borderWidth/2 + 10 px, so it is wider than the
     * stroke.
     */
    public ChartAnnotationPlottedElement(
        ChartAnnotation annotation,
        int borderColor,
        float borderWidth,
        PointF startPoint,
        PointF endPoint)
    {
        this.annotation = annotation;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        float offsetX = 0.0f;
        float offsetY = 0.0f;
        float halfThickness = borderWidth / 2.0f + 10.0f;
        // A vertical line widens the band along x; every other line, diagonal ones included,
        // widens along y. With borderWidth 2 the half-thickness is 11, so (0, 50)–(100, 50) gives
        // a band from y 39 to y 61.
        if (startPoint.x == endPoint.x)
        {
            offsetX = halfThickness;
        }
        if (offsetX == 0.0f)
        {
            offsetY = halfThickness;
        }

        path = new Path();
        path.moveTo(startPoint.x - offsetX, (startPoint.y - offsetY));
        path.lineTo(endPoint.x - offsetX, (endPoint.y - offsetY));
        path.lineTo(endPoint.x + offsetX, (endPoint.y + offsetY));
        path.lineTo(startPoint.x + offsetX, (startPoint.y + offsetY));
        path.lineTo(startPoint.x - offsetX, (startPoint.y - offsetY));

        region = new Region();

        RectF oval=new RectF();
        path.computeBounds(oval, true);
        // Region.setPath needs a clip region, so the path's bounds, truncated to int, are used as
        // the clip.
        region.setPath(path, new Region((int)oval.left, (int)oval.top,(int)oval.right,(int)oval.bottom));

    }

    /**
     * Text element: borderWidth and borderColor stay 0, so draw skips the border, and backColor
     * stays 0, which is a transparent colour int, when the path is filled.
     */
    public ChartAnnotationPlottedElement(
        ChartAnnotation annotation,
        Region region,
        Path path,
        int fontColor,
        float fontSize,
        Typeface fontFamily,
        String text,
        PointF textPoint)
    {
        this.annotation = annotation;
        this.region = region;
        this.path = path;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
        this.fontFamily = fontFamily;
        this.text = text;
        this.textPoint = textPoint;
    }

    /**
     * Bitmap element: draw stretches the bitmap into region.getBounds(), so region must be
     * non-null here.
     */
    public ChartAnnotationPlottedElement(
        ChartAnnotation annotation,
        Region region,
        Bitmap bitmap)
    {
        this.annotation = annotation;
        this.bitmap = bitmap;
        this.region = region;
    }

    protected void draw(CanvasRenderEngine engine)
    {
        if (startPoint != null)
        {
            // A line is drawn in borderColor using setFill, and the early return keeps the path,
            // bitmap and text steps from running for it.
            engine.setFill((int)borderColor);
            engine.setStrokeWidth(borderWidth);
            engine.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
            return;
        }
        if (bitmap != null)
        {
            engine.drawBitmap(bitmap, null, new RectF(region.getBounds()));
        }
        if (region != null && bitmap == null)
        {
            engine.setFill((int)backColor);
            engine.drawPath(path);
            // The border is stroked only when both the width is positive and the colour is
            // non-zero.
            if (borderWidth > 0&& borderColor != 0)
            {
                engine.setStrokeWidth(borderWidth);
                engine.setFill(borderColor);
                engine.drawPathEmpty(path);
            }
        }
        if (text != null&& text.length() > 0)
        {
            engine.setTextSize(fontSize);
            engine.setFill(fontColor);
            engine.setTypeface(fontFamily);
            // The multi-line block is centred on textPoint and then moved down by 5/6 of one
            // line's height. For example, textPoint (100, 50), a 60×30 block and a 12 px line give
            // x 70, y 50 − 15 + 10 = 45.
            float textHeight = engine.measureString(text).height;
            SizeF layoutSize = engine.measureStringWithMultiplLines(text);
            engine.drawStringWithMutipleLines(text,
                (int)Math.round(textPoint.x - layoutSize.width / 2.0f),
                (int)Math.round(textPoint.y - layoutSize.height / 2.0f
                    + textHeight * 5.0f / 6.0f));

        }
    }
}
