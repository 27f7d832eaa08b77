/*
 * Draws one tick label for an axis line and, when the axis uses customized labels, works out the
 * box reserved for it. Subclasses hold the axis plus label and title colours, sizes and typefaces,
 * and call renderLabelText for each label. renderLabelText measures the text and wraps the actual
 * draw in a DefaultLabelRender. When the axis uses customized labels, it raises the axis label
 * loading event before any drawing. DefaultLabelRender draws through one static engine that it
 * points at the caller's canvas on every call. It picks an anchor box and gravity from the axis
 * label angle and position.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;

import com.norronex.xuni.chartcore.ChartPositionType;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.chartcore.CanvasRenderEngine;

abstract class AxisBaseLine {

    /**
     * Every instance and every DefaultLabelRender share this engine. Its canvas, fill, text size
     * and typeface are overwritten on each execute call, so it draws wherever the most recent
     * caller's engine points.
     */
    private static CanvasRenderEngine coreEngine = new CanvasRenderEngine(false);

    /**
     * Subclasses draw tick lines, grid lines, borders and titles through this engine.
     */
    protected com.norronex.xuni.chartcore.CanvasRenderEngine renderEngine;

    /**
     * DefaultLabelRender.execute reads the label fields; the subclasses' title drawing uses the
     * title fields.
     */
    protected int labelColor;
    protected float labelSize;
    protected Typeface labelTypeface;
    protected int titleColor;
    protected float titleSize;
    protected Typeface titleTypeface;


    protected ChartAxis axis;

    protected AxisBaseLine(ChartAxis axis, com.norronex.xuni.chartcore.CanvasRenderEngine coreEngine,
                           int labelColor, float labelSize, Typeface labelTypeface,
                           int titleColor, float titleSize, Typeface titleTypeface) {
        this.renderEngine = coreEngine;
        this.labelColor = labelColor;
        this.labelSize = labelSize;
        this.labelTypeface = labelTypeface;
        this.titleColor = titleColor;
        this.titleSize = titleSize;
        this.titleTypeface = titleTypeface;
        this.axis = axis;
    }

    /*
     * Draws a label; with customized labels the label loading event is raised first
     * with the area reserved for the label.
     */
    protected void renderLabelText(ChartAxis axis, com.norronex.xuni.chartcore.CanvasRenderEngine canvasRenderEngine, String text, int x, int y, int drawFillColor, int labelAlign, float textSize, Typeface typeface, Point anchor, float angle, double rawVal, RectF labelRect, int labelCenter) {
        // The axis argument replaces the stored axis, so DefaultLabelRender.execute, which reads
        // the outer field, works with the axis passed in here.
        this.axis = axis;
        // Null or empty text draws nothing and raises no event.
        if (text == null || text.length() <= 0) {
            return;
        }

        // The style is applied before measuring so the measured size matches this font; that size
        // is the label box whenever no per-label slot can be computed.
        canvasRenderEngine.setTypeface(typeface);
        canvasRenderEngine.setFill(drawFillColor);
        canvasRenderEngine.setTextSize(textSize);

        SizeF textSizeF = canvasRenderEngine.measureString(text);

        // The render is created with angle 0, but execute takes the angle from the axis and the
        // style from the stored label fields.
        DefaultLabelRender labelRender = new AxisBaseLine.DefaultLabelRender(canvasRenderEngine, x, y, text, 0);
        if (axis.isUsingCustomizedLabels()) {
            // The default box is the measured text with its top-left corner at (x, y); the
            // branches below replace one or both of its dimensions with the axis slot.
            int drawPositionLeft = x;
            int drawPositionTop = y;
            int drawPositionRight = drawPositionLeft + Math.round(textSizeF.getWidth());
            int drawPositionBottom = drawPositionTop + Math.round(textSizeF.getHeight());

            double tickLength = axis.getOutsideMajorTickLength();

            // On a vertical axis the title width is cut from the outer side and the tick length
            // from the side facing the plot. For example, a left axis with rect 0..60, title width
            // 15 and tick 5 gives 15..55.
            if (axis.isVertical) {
                float spacing = axis.getTitleSizeF().getWidth();
                int axisRectLeft = Math.round(labelRect.left);
                int axisRectRight = Math.round(labelRect.right);
                if (axis.innerPosition == ChartPositionType.LEFT) {
                    drawPositionLeft = (int) (axisRectLeft + spacing);
                    drawPositionRight = (int) (axisRectRight - tickLength);
                } else {
                    drawPositionLeft = (int) (axisRectLeft + tickLength);
                    drawPositionRight = (int) (axisRectRight - spacing);
                }

                // calc initial top position
                int heightPerLabel = Math.round(labelRect.height() / axis.majorGridLabelsToDraw.size());
                // Each label gets an equal share of the rect height, centred on labelCenter. A
                // height of 200 with 5 labels gives 40, so centre 100 yields 80..120; a share of 0
                // keeps the measured-text top and bottom.
                if (heightPerLabel > 0) {
                    int halfH = heightPerLabel / 2;
                    drawPositionTop = labelCenter - halfH;
                    drawPositionBottom = labelCenter + halfH;
                }
            } else {
                // The horizontal case mirrors the vertical one, using the title height and the
                // rect's top and bottom edges.
                float spacing = axis.getTitleSizeF().getHeight();
                int axisRectTop = Math.round(labelRect.top);
                int axisRectBottom = Math.round(labelRect.bottom);
                if (axis.innerPosition == ChartPositionType.BOTTOM) {
                    drawPositionTop = (int) (axisRectTop + tickLength);
                    drawPositionBottom = (int) (axisRectBottom - spacing);
                } else {
                    drawPositionBottom = (int) (axisRectBottom - tickLength);
                    drawPositionTop = (int) (axisRectTop + spacing);
                }

                // calc initial left position
                int widthPerLabel = Math.round(labelRect.width() / axis.majorGridLabelsToDraw.size());
                // The width share works the same way: width 300 with 6 labels gives 50, so centre
                // 75 yields 50..100.
                if (widthPerLabel > 0) {
                    int halfW = widthPerLabel / 2;
                    drawPositionLeft = labelCenter - halfW;
                    drawPositionRight = labelCenter + halfW;
                }
            }

            // The event carries the text, the raw value, the reserved box and the render function,
            // so a handler can see where the label goes and change e.label.
            LabelLoadingEventArgs e = new LabelLoadingEventArgs(canvasRenderEngine, text, rawVal,
                    new Rect(drawPositionLeft, drawPositionTop, drawPositionRight, drawPositionBottom), labelRender);
            axis.onLabelLoading(e);
            // The default render draws here only when e.label is a different string reference from
            // text, and then uses the new text; otherwise this method draws nothing.
            if (text != e.label) {
                labelRender.setText(e.label);
                labelRender.execute();
            }
        } else {
            labelRender.execute();
        }
    }


    /**
     * Inner class so that execute can read the enclosing line's label style and axis. One is built
     * per label and is run either directly or after the label loading event.
     */
    class DefaultLabelRender implements IFunction {

        private int x;
        private int y;
        private String text;
        private float angle;
        private com.norronex.xuni.chartcore.CanvasRenderEngine engine;

        public DefaultLabelRender(com.norronex.xuni.chartcore.CanvasRenderEngine canvasRenderEngine, int x, int y, String text, float angle) {
            this.x = x;
            this.y = y;
            this.text = text;
            this.angle = angle;
            engine = canvasRenderEngine;
        }

        protected void setText(String text) {
            this.text = text;
        }

        @Override
        public Object execute(Object... params) {

            // The shared engine is pointed at this label's canvas before the stored label style is
            // applied, since another line may have used it last.
            coreEngine.canvas = engine.canvas;
            coreEngine.setFillColor(labelColor);
            coreEngine.setTextSize(labelSize);
            coreEngine.setTypeface(labelTypeface);

            //compute rotations
            angle = axis.getLabelAngle() % 360;
            // Java's % keeps the sign, so -45 stays -45 and is shifted to 315; the angle ends in
            // the range 0 up to below 360.
            if (angle < 0) {
                angle = 360 + angle;
            }
            Rect rectLabel;
            int gravity = Gravity.CENTER;

            // Multiples of 90 use a 2x2 box at (x, y), with gravity set by the axis side. Other
            // angles use a box one text height wide that runs across the tick.
            float remain = angle % 90;
            if (remain == 0) {
                rectLabel = new Rect(x - 1, y - 1, x + 1, y + 1);
                // An AUTO position keeps Gravity.CENTER in this branch.
                if (axis.innerPosition == ChartPositionType.BOTTOM) {
                    gravity = Gravity.TOP;
                } else if (axis.innerPosition == ChartPositionType.TOP) {
                    gravity = Gravity.BOTTOM;
                } else if (axis.innerPosition == ChartPositionType.LEFT) {
                    gravity = Gravity.RIGHT;
                } else if (axis.innerPosition == ChartPositionType.RIGHT) {
                    gravity = Gravity.LEFT;
                }
            } else {
                // The box's span across the tick is half the font's top-to-bottom extent on each
                // side. For example, top -20 and bottom 6 give 13.
                Paint.FontMetrics fontMetrics = coreEngine.getFontMetrics();
                int halfTextHeight = (int) ((fontMetrics.bottom - fontMetrics.top) / 2);

                // AUTO is treated as bottom for a horizontal axis and as left for a vertical one.
                if (axis.innerPosition == ChartPositionType.BOTTOM ||
                        axis.innerPosition == ChartPositionType.AUTO && !axis.isVertical) {
                    rectLabel = new Rect(x - halfTextHeight, y, x + halfTextHeight, y + 1);
                    // Angles in (0,90) or (180,270) take one corner gravity and all other angles
                    // take the opposite one. For example, 45 on a bottom axis uses TOP|LEFT and
                    // 135 uses TOP|RIGHT.
                    if ((angle > 0 && angle < 90) || (angle > 180 && angle < 270)) {
                        gravity = Gravity.TOP | Gravity.LEFT;
                    } else {
                        gravity = Gravity.TOP | Gravity.RIGHT;
                    }
                } else if (axis.innerPosition == ChartPositionType.TOP) {
                    rectLabel = new Rect(x - halfTextHeight, y - 1, x + halfTextHeight, y);
                    if ((angle > 0 && angle < 90) || (angle > 180 && angle < 270)) {
                        gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    } else {
                        gravity = Gravity.BOTTOM | Gravity.LEFT;
                    }
                } else if (axis.innerPosition == ChartPositionType.LEFT ||
                        axis.innerPosition == ChartPositionType.AUTO && axis.isVertical) {
                    rectLabel = new Rect(x - 1, y - halfTextHeight, x, y + halfTextHeight);
                    if ((angle > 0 && angle < 90) || (angle > 180 && angle < 270)) {
                        gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    } else {
                        gravity = Gravity.RIGHT | Gravity.TOP;
                    }
                } else if (axis.innerPosition == ChartPositionType.RIGHT) {
                    rectLabel = new Rect(x, y - halfTextHeight, x + 1, y + halfTextHeight);
                    if ((angle > 0 && angle < 90) || (angle > 180 && angle < 270)) {
                        gravity = Gravity.LEFT | Gravity.TOP;
                    } else {
                        gravity = Gravity.LEFT | Gravity.BOTTOM;
                    }
                } else {
                    rectLabel = null;
                }
            }
            // The normalized angle is truncated to int, so 22.5 rotates as 22.
            coreEngine.drawString(text, rectLabel, null, gravity, CanvasRenderEngine.TruncateType.NONE, (int) angle);
            return null;
        }
    }



}
