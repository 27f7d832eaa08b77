/*
 * Draws chart shapes and text onto an Android Canvas through one shared Paint. A caller assigns
 * the canvas field, sets colour, stroke width and text size, and then calls draw methods, most of
 * which do nothing while canvas is null. Each draw method sets the paint style itself; the
 * overloads taking a Paint.Style also pick fillColor or strokeColor through applyStyle, while the
 * others draw with whatever colour the paint last got. getLinesPath, getSplinePath, getPolygonPath
 * and getSplinePolygonPath turn point arrays into paths; they share the xPrev/yPrev/xNext/yNext
 * and i fields with handleNullPoint to skip null points, so one path must finish building before
 * another starts. Sizes are given in dp and sp and turned into pixels by the static converters.
 */
package com.norronex.xuni.chartcore;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import com.norronex.xuni.core.MarginF;
import com.norronex.xuni.core.SizeF;

/**
 * 通用的图形绘制
 */

public class CanvasRenderEngine {
    private Context context;
    /**
     * Text size in sp as last passed to setTextSize; the paint holds the pixel value.
     */
    protected float textSize = 0;
    /**
     * Stroke width in dp as last passed to setStrokeWidth.
     */
    private float strokeWidth = 0;

    public Canvas canvas;
    private boolean isInEditMode = false;
    /**
     * Scratch matrix for rotate, reset before each use.
     */
    private Matrix matrix = new Matrix();
    public float currentRotateDegrees = 0;
    /**
     * Zoom and pan used by scale() and getPolygonPath: polygon points are multiplied by the scale
     * and then shifted left and up by the pan.
     */
    public float scaleX = 1;
    public float scaleY = 1;
    public float panX;
    public float panY;
    /**
     * Cache bounds set by the sizing constructor; resetClipRect replaces the clip with them.
     */
    public RectF resetRect = null;
    /**
     * Previous and next scaled points of the path builders, nulled before and after each build so
     * no point carries over.
     */
    private Float xPrev = null;
    private Float xNext = null;
    private Float yPrev = null;
    private Float yNext = null;
    private int size = 0;
    /**
     * Loop index shared with handleNullPoint, which advances it past null entries.
     */
    private int i = 0;
    /**
     * 成员变量，drawSpline 复用的路径
     */
    Path path = new Path();
    private float x2;
    private float y2;
    public float widthMultiplier;
    public float heightMultiplier;
    public Paint paint = new Paint();

    /**
     * 重置ClipRect的范围
     */
    public void resetClipRect() {
        if (canvas == null) return;
        // REPLACE swaps the current clip for this rectangle instead of intersecting with it.
        canvas.clipRect(resetRect, Region.Op.REPLACE);
    }

    public void clipRect(RectF clipRect){
        if (canvas == null) return;
        canvas.clipRect(clipRect, Region.Op.REPLACE);
    }

    public void clipRect(float left, float top, float right, float bottom) {
        if (canvas == null) return;
        canvas.clipRect(left, top, right, bottom, Region.Op.REPLACE);
    }

    public void scale(float scaleX, float scaleY) {
        if (canvas == null) return;
        // Saved first so that a matching restore() undoes the scale; each call adds one save
        // level.
        canvas.save();
        canvas.scale(scaleX, scaleY);
    }

    public void scale() {
        scale(scaleX, scaleY);
    }

    public void setPathEffect(PathEffect pathEffect) {
        paint.setPathEffect(pathEffect);
    }

    public void save() {
        canvas.save();
    }

    public void restore() {
        canvas.restore();
    }

    /**
     * 绘制旋转专用
     *
     * @param degree
     */
    public void rotate(float degree, float px, float py) {
        currentRotateDegrees = degree;
        matrix.reset();
        matrix.postRotate(degree, px, py);
        // setMatrix replaces the whole canvas matrix and drops any earlier scale or translation,
        // whereas rotateCanvas adds a rotation to the current matrix.
        canvas.setMatrix(matrix);
    }

    public void rotateCanvas(float degree, float px, float py) {
        canvas.rotate(degree, px, py);
    }

    public void clear() {
        if (canvas == null) return;
        currentRotateDegrees = 0;
        matrix.reset();
        // CLEAR mode wipes the pixels to transparent instead of blending, so the canvas can be
        // redrawn from empty.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /**
     * 绘制实心多边形
     */
    public void drawPath(Path path) {
        if (canvas == null || path == null) return;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制空心多边形
     */
    public void drawPathEmpty(Path path) {
        if (canvas == null || path == null) return;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制实心圆
     *
     * @param cx
     * @param cy
     * @param r
     * @param widthMultiplier
     * @param heightMultiplier
     */
    public void drawCircle(float cx, float cy, float r, float widthMultiplier, float heightMultiplier) {
        if (canvas == null) return;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx * widthMultiplier, cy * heightMultiplier, r, paint);
    }

    /**
     * 绘制空心圆
     *
     * @param cx
     * @param cy
     * @param r
     * @param widthMultiplier
     * @param heightMultiplier
     */
    public void drawCircleEmpty(float cx, float cy, float r, float widthMultiplier, float heightMultiplier) {
        if (canvas == null) return;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx * widthMultiplier, cy * heightMultiplier, r, paint);
    }

    /**
     * 绘制实心圆
     *
     * @param cx
     * @param cy
     * @param r
     */
    public void drawCircle(float cx, float cy, float r) {
        drawCircle(cx, cy, r, 1, 1);
    }


    /**
     * 绘制空心圆
     *
     * @param cx
     * @param cy
     * @param r
     */
    public void drawCircleEmpty(float cx, float cy, float r) {
        drawCircleEmpty(cx, cy, r, 1, 1);
    }

    /**
     * 绘制实心矩形
     *
     * @param x
     * @param y
     * @param w
     * @param h
     */
    public void drawRect(float x, float y, float w, float h) {
        if (canvas == null) return;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + w, y + h, paint);
    }

    /**
     * 绘制空心矩形
     *
     * @param x
     * @param y
     * @param w
     * @param h
     */
    public void drawRectEmpty(float x, float y, float w, float h) {
        if (canvas == null) return;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y, x + w, y + h, paint);
    }

    /**
     * 绘制线条
     *
     * @param xBegin
     * @param yBegin
     * @param xEnd
     * @param yEnd
     */
    public void drawLine(float xBegin, float yBegin, float xEnd, float yEnd) {
        if (canvas == null) return;
        paint.setStyle(Paint.Style.STROKE);
        // Unlike the style-taking methods, only a stroke colour that was set changes the paint
        // here; otherwise the last colour stays.
        if (strokeColor != null) paint.setColor(strokeColor);
        canvas.drawLine(xBegin, yBegin, xEnd, yEnd, paint);
    }

    /**
     * 绘制直线
     *
     * @param xBegin
     * @param yBegin
     * @param xEnd
     * @param yEnd
     */
    public void drawLineAsPath(float xBegin, float yBegin, float xEnd, float yEnd) {
        if (canvas == null) return;
        paint.setStyle(Paint.Style.STROKE);
        Path lineGraph = new Path();
        lineGraph.moveTo(xBegin, yBegin);
        lineGraph.lineTo(xEnd, yEnd);
        canvas.drawPath(lineGraph, paint);
    }

    /**
     * Draws one S-shaped curve between two points as two quadratic halves that meet at the
     * midpoint, with each control level with its end. Example: (0,0) to (10,10) gives the midpoint
     * (5,5) and controls (2.5,0) and (7.5,10).
     */
    public void drawSpline(float xPrev, float yPrev, float xNext, float yNext) {
        if (canvas == null) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        //canvas.drawPath 之前需要执行路径清空
        path.rewind();
        path.moveTo(xPrev, yPrev);
        x2 = (xNext + xPrev) / 2;
        y2 = (yNext + yPrev) / 2;
        path.quadTo((xPrev + x2) / 2, yPrev, x2, y2);
        path.quadTo((x2 + xNext) / 2, yNext, xNext, yNext);
        canvas.drawPath(path, paint);
    }

    /**
     * 获取样条曲线的路径
     *
     * @param x        数据点的X坐标
     * @param y        数据点的Y坐标
     * @param factorX  点的X坐标放大或缩小的因子 一般 = length / 数据点数量  或者 = Width / (数据点数量 - 1) 按实际情况而定
     * @param factorY  点的Y坐标放大或缩小的因子 可根据实际而定，一般45°角时 =1， 大于45°角的 >1
     * @param isSymmtl 是否对称曲线 两边弯度都相等 True = 对称 False = 非对称
     */
    public Path getSplinePath(Float[] x, Float[] y, float factorX, float factorY, boolean isSymmtl) {

        Path path = new Path();
        if (x == null || y == null || x.length != y.length)
            return path;
        xPrev = null;
        xNext = null;
        yPrev = null;
        yNext = null;

        size = x.length;

        // Each segment starts with its own moveTo, so the result is a chain of separate curves,
        // not one contour.
        for (i = 0; i < size; i++) {

            // A run of null points is skipped and the next valid point becomes xPrev, so no curve
            // crosses the gap.
            if (handleNullPoint(x, y, factorX, factorY, path)) continue;

            if (xPrev != null) {
                xNext = x[i] * factorX;
                yNext = y[i] * factorY;
                path.moveTo(xPrev, yPrev);
                x2 = (xNext + xPrev) / 2;
                y2 = (yNext + yPrev) / 2;

                // Symmetric curves put each control vertically in line with its end instead: (0,0)
                // to (10,10) gives controls (0,2.5) and (10,7.5).
                if (isSymmtl) {//对称曲线 两边弯度相等
                    path.quadTo(xPrev, (yPrev + y2) / 2, x2, y2);
                    path.quadTo(xNext, (y2 + yNext) / 2, xNext, yNext);
                } else {//非对称曲线 两边弯度不同
                    path.quadTo((xPrev + x2) / 2, yPrev, x2, y2);
                    path.quadTo((x2 + xNext) / 2, yNext, xNext, yNext);
                }
            }

            // Points are multiplied by the factors; for example, an x value of 3 with factorX 20
            // lands at 60.
            xPrev = x[i] * factorX;
            yPrev = y[i] * factorY;
        }
        xPrev = null;
        xNext = null;
        yPrev = null;
        yNext = null;

        return path;
    }

    /**
     * 画样条曲线
     *
     * @param x        数据点的X坐标
     * @param y        数据点的Y坐标
     * @param factorX  点的X坐标放大或缩小的因子 一般 = length / 数据点数量  或者 = Width / (数据点数量 - 1) 按实际情况而定
     * @param factorY  点的Y坐标放大或缩小的因子 可根据实际而定，一般45°角时 =1， 大于45°角的 >1
     * @param isSymmtl 是否对称曲线 两边弯度都相等 True = 对称 False = 非对称
     */
    public void drawSplines(Float[] x, Float[] y, float factorX, float factorY, boolean isSymmtl) {
        if (canvas == null) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(getSplinePath(x, y, factorX, factorY, isSymmtl), paint);
    }

    /**
     * draw text
     *
     * @param text
     * @param x
     * @param y
     */
    public void drawString(String text, int x, int y) {
        // Whole-pixel positions go through the float form, which subclasses (the grid) override.
        drawString(text, (float) x, (float) y);
    }

    public void drawStringWithMutipleLines(String text, int x, int y) {
        if (canvas == null) return;
        paint.setStyle(Paint.Style.FILL);
        // Each line's baseline moves down by the text size in pixels, not by font metrics; where
        // 1sp is 2px, a size of 12 steps 24 pixels.
        float textSize = CanvasRenderEngine.getDimensionTextSize(this.textSize);
        String[] texts = text.split("\n");
        for (String s : texts) {
            // Lines are trimmed, so spaces at the start and end of each line are dropped.
            s = s.trim();
            canvas.drawText(s, x, y, paint);
            y += textSize;
        }
    }


    public void drawStringRotated(String text, int x, int y, Point point, float degree) {
        if (canvas == null) return;
        paint.setStyle(Paint.Style.FILL);
        // Save and restore confine the rotation to this one text, which turns about point rather
        // than about x, y.
        canvas.save();
        canvas.rotate(degree, point.x, point.y);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }

    /**
     * 获取点之间的折线
     *
     * @param x
     * @param y
     * @param factorX
     * @param factorY
     */
    public Path getLinesPath(Float[] x, Float[] y, float factorX, float factorY) {

        Path path = new Path();

        if (x == null || y == null || x.length != y.length)
            return path;

        xPrev = null;
        xNext = null;
        yPrev = null;
        yNext = null;

        int size = x.length;

        for (i = 0; i < size; i++) {

            //如果是null则继续查找跳过，找到有值的点
            if (handleNullPoint(x, y, factorX, factorY, path)) continue;

            if (xPrev != null) {

                xNext = x[i] * factorX;
                yNext = y[i] * factorY;

                // Each pair of points is its own moveTo/lineTo subpath, so the corners between
                // segments are not joined.
                path.moveTo(xPrev, yPrev);
                path.lineTo(xNext, yNext);
            }

            xPrev = x[i] * factorX;
            yPrev = y[i] * factorY;
        }

        xPrev = null;
        xNext = null;
        yPrev = null;
        yNext = null;
        return path;
    }

    /**
     * 画点之间的折线
     *
     * @param x
     * @param y
     * @param factorX
     * @param factorY
     */
    public void drawLines(Float[] x, Float[] y, float factorX, float factorY) {
        if (canvas == null) return;
        paint.setStyle(Paint.Style.STROKE);

        if (x == null || y == null || x.length != y.length)
            return;

        xPrev = null;
        xNext = null;
        yPrev = null;
        yNext = null;

        int size = x.length;

        for (i = 0; i < size; i++) {

            // The null skip records the next valid point as xPrev, so no line spans the gap.
            if (handleNullPoint(x, y, factorX, factorY, path)) continue;

            if (xPrev != null) {

                xNext = x[i] * factorX;
                yNext = y[i] * factorY;

                canvas.drawLine(xPrev, yPrev, xNext, yNext, paint);
            }

            xPrev = x[i] * factorX;
            yPrev = y[i] * factorY;

        }

        xPrev = null;
        xNext = null;
        yPrev = null;
        yNext = null;
    }

    public Path getPolygonPath(Float[] xArray, Float[] yArray, float factorX, float factorY) {

        // Zoom is folded into the factors, and the pan is subtracted after scaling: factorX 2,
        // scaleX 1.5 and panX 10 turn an x value of 4 into 4 × 3 − 10 = 2.
        factorX *= scaleX;
        factorY *= scaleY;

        Path path = new Path();
        // EVEN_ODD fill leaves areas covered twice by overlapping contours unfilled.
        path.setFillType(Path.FillType.EVEN_ODD);

        if (xArray == null || yArray == null || xArray.length != yArray.length)
            return path;

        xPrev = null;
        xNext = null;
        yPrev = null;
        yNext = null;

        size = xArray.length;

        for (i = 0; i < size; i++) {

            // handleNullPoint stores the next valid point without the pan, so the pan is
            // subtracted here and the contour restarts there; when the gap runs to the end, i
            // equals size and nothing is moved.
            if (handleNullPoint(xArray, yArray, factorX, factorY, path)) {
                if (i < size) {
                    xPrev -= panX;
                    yPrev -= panY;
                    path.moveTo(xPrev.intValue(), yPrev.intValue());
                }
                continue;
            }

            if (xPrev != null) {

                xNext = xArray[i] * factorX - panX;
                yNext = yArray[i] * factorY - panY;

                // When index 0 holds a point, the contour starts there only once index 1 is
                // reached; later points join with lineTo into one contour, which a fill closes
                // back to its start.
                if (i == 1) {
                    path.moveTo(xPrev.intValue(), yPrev.intValue());
                }

                // intValue cuts coordinates to whole pixels, dropping the fraction instead of
                // rounding.
                path.lineTo(xNext.intValue(), yNext.intValue());

            }

            xPrev = xArray[i] * factorX - panX;
            yPrev = yArray[i] * factorY - panY;
        }
        xPrev = null;
        xNext = null;
        yPrev = null;
        yNext = null;

        return path;
    }

    /**
     * 跳过空点，并把路径移动到下一个有值的点
     *
     * @param xArray
     * @param yArray
     * @param factorX
     * @param factorY
     * @param path
     * @return 是否跳过了空点
     */
    private boolean handleNullPoint(Float[] xArray, Float[] yArray, float factorX, float factorY, Path path) {
        boolean handled = false;
        //如果是null则继续查找，找到有值的点
        while (xArray[i] == null || yArray[i] == null) {
            handled = true;
            i++;
            if (i >= xArray.length) break;
        }
        // A following valid point becomes the previous point and starts a new contour, scaled but
        // without any pan.
        if (handled && i < xArray.length) {
            xPrev = xArray[i] * factorX;
            yPrev = yArray[i] * factorY;
            path.moveTo(xPrev.intValue(), yPrev.intValue());
        }
        return handled;
    }


    public void drawPolygon(Float[] xArray, Float[] yArray, float factorX, float factorY) {
        if (canvas == null) return;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(getPolygonPath(xArray, yArray, factorX, factorY), paint);
    }

    public void drawPolygonEmpty(Float[] xArray, Float[] yArray, float factorX, float factorY) {
        if (canvas == null) return;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(getPolygonPath(xArray, yArray, factorX, factorY), paint);
    }

    /**
     * Works like getPolygonPath but uses the two-quadratic curves of getSplinePath and applies no
     * scale or pan; after the moveTo at index 1, the halves join into one contour.
     */
    public Path getSplinePolygonPath(Float[] xArray, Float[] yArray, float factorX, float factorY, boolean isSymmetrical) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        if (xArray == null || yArray == null || xArray.length != yArray.length)
            return path;

        xPrev = null;
        xNext = null;
        yPrev = null;
        yNext = null;

        size = xArray.length;

        for (i = 0; i < size; i++) {

            if (handleNullPoint(xArray, yArray, factorX, factorY, path)) continue;

            if (xPrev != null) {

                xNext = xArray[i] * factorX;
                yNext = yArray[i] * factorY;

                x2 = (xNext + xPrev) / 2;
                y2 = (yNext + yPrev) / 2;

                if (i == 1) {
                    path.moveTo(xPrev.intValue(), yPrev.intValue());
                }

                if (isSymmetrical) {
                    path.quadTo(xPrev, (yPrev + y2) / 2, x2, y2);

                    path.quadTo(xNext, (y2 + yNext) / 2, xNext, yNext);
                } else {
                    path.quadTo((xPrev + x2) / 2, yPrev, x2, y2);

                    path.quadTo((x2 + xNext) / 2, yNext, xNext, yNext);
                }
            }

            xPrev = xArray[i] * factorX;
            yPrev = yArray[i] * factorY;
        }

        xPrev = null;
        xNext = null;
        yPrev = null;
        yNext = null;

        return path;
    }

    public void drawSplinePolygon(Float[] xArray, Float[] yArray, float factorX, float factorY, boolean isSymmetrical) {
        if (canvas == null) return;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(getSplinePolygonPath(xArray, yArray, factorX, factorY, isSymmetrical), paint);
    }

    /**
     * set paint color
     *
     * @param color
     */
    public void setFill(int color) {
        paint.setColor(color);
    }

    /**
     * get String Bounds
     *
     * @param text
     * @return
     */
    public SizeF measureString(String text) {
        SizeF r = new SizeF(0, 0);
        if (text == null) return r;
        // Width is the advance width of the text; height is the text size in pixels, not its ink
        // height.
        return new SizeF(text != null ? paint.measureText(text) : 0, CanvasRenderEngine.getDimensionTextSize(textSize));
    }

    public SizeF measureStringWithMultiplLines(String text) {
        SizeF r = new SizeF(0, 0);
        if (text == null) return r;
        String[] texts = text.split("\n");
        for (String s : texts) {
            s = s.trim();
            SizeF line = measureString(s);
            // The widest line sets the width and the heights add up, so three lines measure three
            // text sizes high.
            r.width = line.width > r.width ? line.width : r.width;
            r.height += line.height;
        }
        return r;
    }

    public SizeF measureString(String text, float degree) {
        // Multiples of 180 degrees leave the box upright, so the plain measure is used.
        if (degree % 180 == 0) return measureString(text);
        SizeF r = new SizeF(0, 0);
        if (text == null) return r;
        r = new SizeF(text != null ? paint.measureText(text) : 0, CanvasRenderEngine.getDimensionTextSize(textSize));
        Path path = new Path();
        // Rotates the text box about its corner and takes its bounding box; at 90 degrees a 40 ×
        // 10 box measures 10 × 40.
        path.addRect(0, 0, r.width, r.height, Path.Direction.CW);
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        path.transform(matrix);
        RectF rect = new RectF();
        path.computeBounds(rect, true);
        return new SizeF(rect.width(), rect.height());
    }

    public void drawStringVerticalCenterToPoint(String text, float centerX, float bottom){
        Rect bound = new Rect();
        paint.getTextBounds(text, 0, text.length(), bound);
        // The bounds top is negative above the baseline and the bottom positive below it, so
        // subtracting their mean puts the ink's centre on the given y: a top of −20 and a bottom
        // of 4 move the baseline 8 down.
        bottom = bottom - (bound.bottom + bound.top) / 2;
        canvas.drawText(text, centerX, bottom, paint);
    }


    public SizeF measureStringBounds(String text) {
        SizeF sz = new SizeF(0, 0);
        if (text == null || text.length() <= 0) return sz;
        Rect bound = new Rect();
        paint.getTextBounds(text, 0, text.length(), bound);
        // These are the tight ink bounds of the glyphs, narrower than the advance width from
        // measureString.
        return new SizeF(bound.right - bound.left, bound.bottom - bound.top);
    }

    public void setTypeface(Typeface tf) {
        // Edit mode keeps the default typeface.
        if (!isInEditMode) {
            paint.setTypeface(tf);
        }
    }

    public void setTextSize(float size) {
        // The unconverted size is compared, so repeated calls with the same size skip the
        // conversion; since the field starts at 0, a size of 0 never reaches the paint.
        if (textSize != size) {
            textSize = size;
            paint.setTextSize(CanvasRenderEngine.getDimensionTextSize(size));
        }
    }

    public void setStrokeWidth(float value) {
        if (strokeWidth != value) {
            strokeWidth = value;
            paint.setStrokeWidth(getDimensionSize(value));
        }
    }

    /**
     * An engine without a cache of its own: the caller sets canvas before drawing. Grid and
     * label drawing use it, with colours given by setFillColor and setStrokeColor.
     */
    public CanvasRenderEngine(boolean isInEditMode) {
        this.isInEditMode = isInEditMode;
        this.paint.setAntiAlias(true);
    }

    public CanvasRenderEngine(int cacheWidth, int cacheHeight, boolean isInEditMode, Context context) {
        this.isInEditMode = isInEditMode;
        // The clip reset rectangle covers the whole cache from the origin.
        this.resetRect = new RectF(0, 0, cacheWidth, cacheHeight);
        this.paint.setAntiAlias(true);
        this.context = context;
    }

    /**
     * Converts dp to pixels for the device display. Static, so sizes can be computed before any
     * view exists.
     */
    public static float getDimensionSize(float value) {
        // Uses the system display metrics, so the result does not depend on any context.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Converts a text size in sp to pixels for the device display.
     */
    public static float getDimensionTextSize(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                Resources.getSystem().getDisplayMetrics());
    }

    public void drawArc(RectF rectF, float startAngle, float sweepAngle, Matrix matrix) {
        paint.setStyle(Paint.Style.FILL);
        drawRealArc(rectF, startAngle, sweepAngle, matrix);
    }

    public void drawArcEmpty(RectF rectF, float startAngle, float sweepAngle, Matrix matrix) {
        paint.setStyle(Paint.Style.STROKE);
        drawRealArc(rectF, startAngle, sweepAngle, matrix);
    }

    private void drawRealArc(RectF rectF, float startAngle, float sweepAngle, Matrix matrix) {
        if (canvas == null) return;
        if (matrix != null) {
            // Saved before setMatrix replaces the canvas matrix and restored afterwards, so the
            // caller's matrix comes back.
            canvas.save();
            canvas.setMatrix(matrix);
        }
        // useCenter true draws a wedge from the oval's centre, as for a pie slice.
        canvas.drawArc(rectF, startAngle, sweepAngle, true, paint);
        if (matrix != null) {
            canvas.restore();
        }
    }

    /**
     * 画图片
     * @param image
     * @param src
     * @param dst
     */
    public void drawBitmap(Bitmap image, Rect src, RectF dst){
        // A null src draws the whole bitmap, scaled to fill dst.
        canvas.drawBitmap(image, src, dst, paint);
    }

    /**
     * 设置Paint style
     * @param style
     */
    public void setPaintStyle(Paint.Style style){
        paint.setStyle(style);
    }

    public float getTextBottom(){
        return paint.getFontMetrics().bottom;
    }

    /**
     * How text longer than its rectangle is handled by drawString(String, Rect, ...): NONE draws
     * it whole.
     */
    public enum TruncateType {
        NONE
    }

    /**
     * Colours set by setFillColor and setStrokeColor; null until set. Shapes drawn with a style,
     * texts placed by drawString(String, float, float) or by rectangle, and lines use them, so a
     * fill colour and a stroke colour can be kept apart on the one paint.
     */
    private Integer fillColor = null;
    private Integer strokeColor = null;

    /**
     * Also sets the paint at once, so the draw methods that take no style use the latest colour of
     * either kind.
     */
    public void setFillColor(int color) {
        fillColor = color;
        paint.setColor(color);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        paint.setColor(color);
    }

    private void applyStyle(Paint.Style style) {
        paint.setStyle(style);
        // STROKE takes the stroke colour, while FILL and FILL_AND_STROKE take the fill colour; a
        // colour not yet set leaves the paint's current colour.
        Integer color = style == Paint.Style.STROKE ? strokeColor : fillColor;
        if (color != null) paint.setColor(color);
    }

    public Paint.FontMetrics getFontMetrics() {
        return paint.getFontMetrics();
    }

    public void drawCircle(float cx, float cy, float r, Paint.Style style) {
        if (canvas == null) return;
        applyStyle(style);
        canvas.drawCircle(cx, cy, r, paint);
    }

    public void drawRect(float x, float y, float w, float h, Paint.Style style) {
        if (canvas == null) return;
        applyStyle(style);
        canvas.drawRect(x, y, x + w, y + h, paint);
    }

    public void drawRect(RectF rect, Paint.Style style) {
        if (canvas == null || rect == null) return;
        applyStyle(style);
        canvas.drawRect(rect, paint);
    }

    public void drawRect(RectF rect) {
        drawRect(rect, Paint.Style.FILL);
    }

    public void drawPath(Path path, Paint.Style style) {
        if (canvas == null || path == null) return;
        applyStyle(style);
        canvas.drawPath(path, paint);
    }

    /**
     * Draws text with its baseline at y.
     */
    public void drawString(String text, float x, float y) {
        if (canvas == null) return;
        applyStyle(Paint.Style.FILL);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Draws text from the left of the rectangle, centred vertically in it.
     */
    public void drawString(String text, RectF rect) {
        if (canvas == null || text == null || rect == null) return;
        applyStyle(Paint.Style.FILL);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting half of ascent plus descent centres the font's height on the rectangle's
        // middle: an ascent of −30 and a descent of 8 put the baseline 11 below centerY.
        canvas.drawText(text, rect.left, rect.centerY() - (fm.ascent + fm.descent) / 2, paint);
    }

    public void drawString(String text, Rect rect, MarginF padding, int gravity, TruncateType overflow) {
        drawString(text, rect, padding, gravity, overflow, 0);
    }

    public void drawString(String text, Rect rect, MarginF padding, int gravity, TruncateType overflow, int angle) {
        if (canvas == null || text == null) return;
        applyStyle(Paint.Style.FILL);
        drawString(text, rect, padding, gravity, overflow, angle, canvas, paint);
    }

    /**
     * Places the text box in the rectangle (less the padding) by gravity, as Gravity.apply does:
     * a box larger than the rectangle keeps the gravity side on the rectangle's side and overflows
     * on the other, so a 2x2 rectangle with TOP hangs the text below a point. The text is then
     * turned by angle degrees about the gravity corner of its box. Draws on the given canvas with
     * the given paint; a null rectangle draws nothing.
     */
    public void drawString(String text, Rect rect, MarginF padding, int gravity, TruncateType overflow, int angle,
                           Canvas canvas, Paint paint) {
        if (canvas == null || paint == null || text == null || rect == null) return;
        Rect container = new Rect(rect);
        if (padding != null) {
            // Padding is rounded to whole pixels and shrinks the rectangle from each side.
            container.left += Math.round(padding.left);
            container.top += Math.round(padding.top);
            container.right -= Math.round(padding.right);
            container.bottom -= Math.round(padding.bottom);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        int w = Math.round(paint.measureText(text));
        // The box is the advance width by the font's full height, so each gravity places the same
        // box whatever glyphs the text holds.
        int h = Math.round(fm.descent - fm.ascent);
        Rect box = new Rect();
        Gravity.apply(gravity, w, h, container, box);

        // Example: a 100 × 40 rectangle at the origin with CENTER and a 60 × 20 box gives the box
        // (20,10)–(80,30) and the pivot (50,20).
        float pivotX = box.exactCenterX();
        float pivotY = box.exactCenterY();
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) pivotX = box.left;
        else if (horizontal == Gravity.RIGHT) pivotX = box.right;
        if (vertical == Gravity.TOP) pivotY = box.top;
        else if (vertical == Gravity.BOTTOM) pivotY = box.bottom;

        // This overload sets only the style on the given paint; the colour comes from the caller,
        // and the six-argument form applies the fill colour first.
        paint.setStyle(Paint.Style.FILL);
        // Angles that are whole turns, such as 0 or −360, skip the save and rotate.
        boolean rotated = angle % 360 != 0;
        if (rotated) {
            canvas.save();
            canvas.rotate(angle, pivotX, pivotY);
        }
        // Subtracting the negative ascent from box.top places the baseline so that the font's
        // ascent touches the top of the box.
        canvas.drawText(text, box.left, box.top - fm.ascent, paint);
        if (rotated) {
            canvas.restore();
        }
    }
}
