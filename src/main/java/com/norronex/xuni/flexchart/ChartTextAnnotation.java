/*
 * A text annotation whose plotted element is the rectangle from getPlottedRect, used as both a hit
 * region and an outline path, with its text centred in it. The rectangle's size comes from
 * measuring the text in its font when width or height is zero; otherwise it comes from the set
 * width and height scaled by FlexChart.DENSITY.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;

import com.norronex.xuni.core.SizeF;

public class ChartTextAnnotation extends ChartAnnotation {
    protected String text;

    protected int textColor = Color.BLACK;

    protected float fontSize = 14f;

    protected Typeface fontFamily = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);

    @Override
    protected ChartAnnotationPlottedElement getPlotElement(FlexChart chart) {

        // The region and the path both use this one rectangle, so hit testing matches the drawn
        // box.
        RectF cal = getPlottedRect(chart);

        Path path = new Path();
        // Region needs integer bounds, so the edges are rounded while the path keeps float edges.
        Region region = new Region(Math.round(cal.left), Math.round(cal.top), Math.round(cal.right), Math.round(cal.bottom));
        path.moveTo(cal.left, cal.top);
        path.lineTo(cal.right, cal.top);
        path.lineTo(cal.right, cal.bottom);
        path.lineTo(cal.left, cal.bottom);
        path.close();

        // The text is anchored at the rectangle's centre.
        return new ChartAnnotationPlottedElement(this, region,
                path,
                textColor,
                fontSize,
                fontFamily, text, new PointF(cal.centerX(), cal.centerY()));
    }

    public String getText() {
        return text;
    }

    public void setText(String newValue) {
        text = newValue;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int newValue) {
        textColor = newValue;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float newValue) {
        fontSize = newValue;
    }

    public Typeface getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(Typeface newValue) {
        fontFamily = newValue;
    }

    /**
     * For performance consideration,  compute element box height/width only if needed
     *
     * If both width and height of the annotation has been set, we don't compute the box dimensions.
     */
    @Override
    protected RectF getPlottedRect(FlexChart chart) {
        float w, h;
        // If either dimension is zero, both come from measurement, so a set width is ignored while
        // height is 0.
        if (width == 0 || height == 0) {
            // Size and typeface are set on the shared render engine before measuring, since
            // measurement uses them, and they stay set afterward.
            chart.renderEngine.setTextSize(fontSize);
            chart.renderEngine.setTypeface(fontFamily);
            SizeF size = chart.renderEngine.measureStringWithMultiplLines(text);
            w = size.width;
            h = size.height;
        } else {
            // Set sizes are scaled by DENSITY, e.g. 50 by 20 with DENSITY 2 gives 100 by 40.
            w = width * FlexChart.DENSITY;
            h = height * FlexChart.DENSITY;
        }

        return super.getPlottedRect(chart, w, h);
    }

}
