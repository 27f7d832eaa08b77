/*
 * Pie legend that lists the chart's labels, each after a square symbol. getDesiredSize measures a
 * copy of the labels through the base class. render lays out items from just inside the padding
 * and border. It uses the base layout's line groups (textIndexesInLines) when there are any, and
 * otherwise one row or one column. draw paints each laid-out symbol with the palette color at its
 * position in the list. Position NONE skips both render and draw.
 */
package com.norronex.xuni.flexpie;

import android.graphics.Point;

import com.norronex.xuni.chartcore.BaseChart;
import com.norronex.xuni.chartcore.ChartLegend;
import com.norronex.xuni.chartcore.ChartPositionType;
import com.norronex.xuni.chartcore.LegendItem;
import com.norronex.xuni.core.SizeF;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ChartLegend {
    public Legend(BaseChart chart) {
        super(chart);
    }

    @Override
    public SizeF getDesiredSize() {
        // Clears the base layout state before measuring again.
        super.reset();

        FlexPie flexPie = (FlexPie)chart;
        List<String> items = new ArrayList<>();
        for (String item : flexPie.labels) {
            items.add(item);
        }

        return super.getDesiredSize(items);
    }

    @Override
    public void render(Point point) {
        if (ChartPositionType.NONE != this.position) {
            super.render(point);

            // The start point sits inside the box padding and the border width, which
            // getDimensionSize converts first.
            float ax = point.x + legendBoxPadding + chart.renderEngine.getDimensionSize(borderWidth);
            float ay = point.y + legendBoxPadding + chart.renderEngine.getDimensionSize(borderWidth);
            // Horizontal space for a symbol and the gap before its text; the text width is added
            // when stepping.
            float offsetWidth = legendItemSymbolSize + legendItemTextLeftMargin;
            List items = ((FlexPie)chart).labels;
            int countNum = items.size();

            // Each entry of textIndexesInLines holds the label indexes of one line.
            int lineNumCount = textIndexesInLines.size();
            if(lineNumCount>0) {
                for (int i = 0; i < lineNumCount; i++) {
                    List<Integer> ls = textIndexesInLines.get(i);
                    int lsCount = ls.size();
                    for (int j = 0; j < lsCount; j++) {

                        String n = (String) items.get(ls.get(j));

                        SizeF textSize = legendItemTextSizeMap.get(n);
                        // A label with no measured size counts as zero width.
                        if (textSize == null) {
                            textSize = new SizeF(0, 0);
                        }
                        legendItemsToDraw.add(new LegendItem(ax, ay, ax + offsetWidth, ay + legendItemSymbolSize / 2f, n));
                        // Steps right by margin, text width and symbol width: ax 10, margin 8,
                        // text 40 and offsetWidth 20 give 78.
                        ax += legendItemSiblingMargin + textSize.width + offsetWidth;
                    }
                    // Each new line starts one symbol height plus one margin lower, back at the
                    // left edge.
                    ay += legendItemSiblingMargin + legendItemSymbolSize;
                    ax = point.x + legendBoxPadding + chart.renderEngine.getDimensionSize(borderWidth);
                }
            }else{
                for (int i = 0; i < countNum; i++) {
                    String n = (String) items.get(i);
                    SizeF textSize = legendItemTextSizeMap.get(n);
                    legendItemsToDraw.add(new LegendItem(ax, ay, ax + offsetWidth, ay + legendItemSymbolSize / 2f, n));
                    // A horizontal legend grows to the right; a vertical one stacks downward.
                    if (isHorizontal()) {
                        ax += legendItemSiblingMargin + textSize.width + offsetWidth;
                    } else {
                        ay += legendItemSiblingMargin + legendItemSymbolSize;
                    }
                }
            }
        }
    }

    @Override
    public void draw() {
        if (ChartPositionType.NONE != this.position) {
            super.draw();

            int len = legendItemsToDraw.size();
            FlexPie flexPie = (FlexPie)chart;
            for (int i = 0; i < len; i++) {
                LegendItem item = legendItemsToDraw.get(i);
                // The palette index is the item's position in legendItemsToDraw.
                drawLegendSymbol(item, flexPie, i);
            }
        }
    }

    @Override
    public void setPosition(ChartPositionType position) {
        // Only a real change resets the chart's rotation and selection and then passes the new
        // position on.
        if (this.position != position) {
            ((FlexPie)chart).resetRotateSelected();
            super.setPosition(position);
        }
    }

    private void drawLegendSymbol(LegendItem legendItem, FlexPie chart, int index) {
        // Draws a square of legendItemSymbolSize from the item's left and top.
        chart.renderEngine.setFill(chart.getPaletteFillColor(index));
        chart.renderEngine.drawRect(legendItem.rectLeft, legendItem.rectTop, legendItemSymbolSize, legendItemSymbolSize);
    }
}
