/*
 * Places and draws pie data labels. getDataLabelRect takes a slice's middle angle and picks a
 * radius from the label position and the selection settings. It then centers a box the size of the
 * measured label text on that point. drawDataLabel draws the background, the border and then the
 * text inside the rectangle stored in the slice's AngleIndex. Measuring and drawing build the text
 * with the same template substitution, so the box matches the drawn text.
 */
package com.norronex.xuni.flexpie;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.core.SizeF;

import java.util.List;

public class DefaultRenderDataLabel implements IRenderDataLabel {
    /**
     * Supplies the value formatter in generateDatalabelDisplayString; the other methods take their
     * own flexPie argument, which hides this field inside them.
     */
    private FlexPie flexPie;
    public DefaultRenderDataLabel(FlexPie _flexPie){
        flexPie=_flexPie;
    }

    @Override
    public Object execute(Object... objects) {
        // The arguments must be the chart, the data label, the hit-test info and the render
        // engine, in that order; the result is always null.
        this.drawDataLabel((FlexPie) objects[0], (PieDataLabel) objects[1], (FlexPieHitTestInfo) objects[2], (CanvasRenderEngine) objects[3]);
        return null;
    }

    private void drawDataLabel(FlexPie flexPie, PieDataLabel dataLabel, FlexPieHitTestInfo hitTestInfo, CanvasRenderEngine renderEngine) {
        // The slice's dataLabelRect must already be filled in, normally from getDataLabelRect;
        // this method only reads it.
        Rect dataLabelRect = hitTestInfo.angleIndex.dataLabelRect;

        //绘制矩形背景色
        if (flexPie.getDataLabel().getDataLabelBackgroundColor() != 0) {
            renderEngine.setFill(flexPie.getDataLabel().getDataLabelBackgroundColor());
            renderEngine.drawRect(dataLabelRect.left, dataLabelRect.top, dataLabelRect.right - dataLabelRect.left, dataLabelRect.bottom - dataLabelRect.top);
        }
        //绘制矩形边框
        if (flexPie.getDataLabel().getDataLabelBorderWidth() > 0) {
            renderEngine.setStrokeWidth(flexPie.getDataLabel().getDataLabelBorderWidth());
            renderEngine.setFill(flexPie.getDataLabel().getDataLabelBorderColor());
            renderEngine.drawRectEmpty(dataLabelRect.left, dataLabelRect.top, dataLabelRect.right - dataLabelRect.left, dataLabelRect.bottom - dataLabelRect.top);
        }
        //绘制DataLabel文本
        renderEngine.setFill(flexPie.getDataLabel().getDataLabelFontColor());
        renderEngine.setTextSize(flexPie.getDataLabel().getDataLabelFontSize());
        renderEngine.setTypeface(flexPie.getDataLabel().getDataLabelFontTypeface());
        // A separate engine does the text layout, but it draws onto renderEngine's canvas with
        // renderEngine's paint, the paint that the color, size and typeface calls above were made
        // on.
        com.norronex.xuni.chartcore.CanvasRenderEngine canvasRenderEngine = new com.norronex.xuni.chartcore.CanvasRenderEngine(false);
        canvasRenderEngine.drawString(generateDatalabelDisplayString(dataLabel, hitTestInfo.dataPoint.name, hitTestInfo.dataPoint.pointIndex, hitTestInfo.dataPoint.value, hitTestInfo.dataPoint.percentage), dataLabelRect, null, Gravity.CENTER, com.norronex.xuni.chartcore.CanvasRenderEngine.TruncateType.NONE, 0, renderEngine.canvas, renderEngine.paint);
    }

    /**
     * Replaces placeholders in a fixed order: {value} formatted with the label's format, then
     * {name}, {pointIndex} as a decimal integer, and {percent} as percent times 100 formatted with
     * "#". Because the order is fixed, a name that itself contains "{pointIndex}" or "{percent}"
     * is also replaced. A template "{name} {percent}%" with name "A" and percent 0.25 yields "A "
     * followed by 25 formatted with "#" and then "%". A null name throws NullPointerException.
     */
    private String generateDatalabelDisplayString(PieDataLabel dataLabel, String name, int index, Double value, float percent) {
        return dataLabel.getContent()
                .replace("{value}", this.flexPie.getValueFormatter().format(value, dataLabel.getDataLabelFormat()))
                .replace("{name}", name)
                .replace("{pointIndex}", "" + index)
                .replace("{percent}", this.flexPie.getValueFormatter().format(percent * 100, "#"));
    }

    @Override
    public Rect getDataLabelRect(FlexPie flexPie, RectF renderRect, float offsetDataLabelMinusThickness, float middleWidth, float thickness, FlexPieHitTestInfo hitTestInfo, float beginAngle, boolean isSelectedItem, float selectedAngle, CanvasRenderEngine renderEngine) {
        AngleIndex item = hitTestInfo.angleIndex;
        // Finds the slice's middle in degrees, shifts it by the chart's begin angle and turns it
        // into radians; angle 30, sweep 60 and beginAngle -90 give 0 degrees, so the label sits to
        // the right of the center.
        double pointAngle = ((item.angle + (item.sweep) / 2.0f) + beginAngle) * Math.PI * 2.0 / 360.0;//角度转弧度
        double x;
        double y;


        // Radius of the largest circle that fits in renderRect.
        float radius = Math.min(renderRect.width(), renderRect.height()) / 2.0f;//表示落在正圆内的椭圆，实际是扇形

        //可选中时，为选中偏移预留空间
        float innerRadius = radius;
        // When selection is on, the radius shrinks by the fractional selected offset; radius 100
        // with offset 0.1 gives 90.
        if (flexPie.getSelectionMode() != ChartSelectionModeType.NONE) {
            innerRadius -= flexPie.getSelectedItemOffset() * radius;
        }

        float labelRadius;//label在圆上的半径
        if (flexPie.getDataLabel().getPosition() == PieLabelPosition.CENTER) {
            //扇形中间的半径
            labelRadius = innerRadius - (offsetDataLabelMinusThickness - offsetDataLabelMinusThickness * middleWidth) / 2f;
        }
        //当label Position 处于Inside 状态下时，
        else if (flexPie.getDataLabel().getPosition() == PieLabelPosition.INSIDE) {
            labelRadius = innerRadius - thickness;
        }
        //label处于外部时
        else {
            // OUTSIDE, and also NONE, land in this branch and move the label outward by thickness.
            labelRadius = innerRadius + thickness;
        }
        if (isSelectedItem) {
            // A selected slice moves out again by radius times selectedAngle, plus the selected
            // border width.
            labelRadius = labelRadius + radius * selectedAngle + flexPie.getSelectedBorderWidth();
        }
        // On Android's canvas y grows downward, so growing angles run clockwise from the positive
        // x axis.
        x = renderRect.centerX() + labelRadius * Math.cos(pointAngle);
        y = renderRect.centerY() + labelRadius * Math.sin(pointAngle);

        //以下描述DateLabel左上右下的坐标
        SizeF labelSize = this.getDataLabelSizeF(flexPie, hitTestInfo, renderEngine);
        //左上右下绝对坐标
        float halfWidth = labelSize.width / 2;
        float halFheight = labelSize.height / 2;

        // Centers the box on the point and rounds each edge on its own; x 150.4 with width 41
        // gives left 130 and right 171.
        int left = (int) Math.round(x - halfWidth);
        int right = (int) Math.round(x + halfWidth);
        int top = (int) Math.round(y - halFheight);
        int bottom = (int) Math.round(y + halFheight);

        return new Rect(left, top, right, bottom);
    }

    @Override
    public SizeF getMaxDataLabelSizeF(FlexPie flexPie, PieDataLabel pieDataLabel, List<String> labels, List<Double> data, CanvasRenderEngine renderEngine) {
        // Returns 0×0 for empty data. labels must have at least as many entries as data, and
        // percent is measured at its widest value, 100.
        SizeF maxSize = new SizeF(0f, 0f);
        for (int i = 0; i < data.size(); i++) {
            Double d = data.get(i);
            // Passing 1f fills {percent} with 100, the longest value it can take.
            SizeF fSize = renderEngine.measureString(generateDatalabelDisplayString(pieDataLabel, labels.get(i), i, d, 1f));
            if (fSize.width > maxSize.width) {
                maxSize.setWidth(fSize.width);
            }
            if (fSize.height > maxSize.height) {
                maxSize.setHeight(fSize.height);
            }
        }
        return maxSize;
    }

    @Override
    public SizeF getDataLabelSizeF(FlexPie flexPie, FlexPieHitTestInfo hitTestInfo, CanvasRenderEngine renderEngine) {
        // Measures exactly the string that drawDataLabel draws.
        return renderEngine.measureString(generateDatalabelDisplayString(flexPie.getDataLabel(), hitTestInfo.dataPoint.name, hitTestInfo.dataPoint.pointIndex, hitTestInfo.dataPoint.value, hitTestInfo.dataPoint.percentage));
    }
}
