/*
 * Builds the FlexChart legend, with one entry for each series whose visibility allows a legend
 * entry. getDesiredSize passes those names to the base measurement. render lays out item
 * rectangles into legendItemsToDraw, following textIndexesInLines when the items were split into
 * lines and otherwise placing them in one row or column, in which case it also rebuilds the
 * chart's hit-test collection. draw sets each item's on/off state and then draws the series
 * symbols, so render must run before draw.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.norronex.xuni.chartcore.BaseChart;
import com.norronex.xuni.chartcore.ChartElement;
import com.norronex.xuni.chartcore.ChartLegend;
import com.norronex.xuni.chartcore.ChartPositionType;
import com.norronex.xuni.chartcore.LegendItem;
import com.norronex.xuni.core.SizeF;

import java.util.ArrayList;
import java.util.List;

class Legend extends ChartLegend {
    public Legend(BaseChart c) {
        super(c);
    }

    @Override
    public SizeF getDesiredSize() {
        // Clears the base legend's state before measuring again.
        super.reset();
        List<String> items = new ArrayList<>();
        for (ChartSeries series : ((FlexChart) chart).getSeries()) {
            if (ChartSeriesVisibilityType.showLegend(series.getSeriesVisibility())) {
                items.add(series.getName());
            }
        }
        return super.getDesiredSize(items);
    }

    @Override
    public void render(Point topOrLeft) {
        if (ChartPositionType.NONE != position) {
            super.render(topOrLeft);
            // Items start inside the padding and the border width converted to a pixel size; for
            // example, padding 5 and border 2 put the first item 7 px in from topOrLeft.
            float offset = legendBoxPadding + chart.renderEngine.getDimensionSize(borderWidth);
            float rectTop = topOrLeft.y + offset;
            float rectLeft = topOrLeft.x + offset;
            float legendItemRectWidth = legendItemSymbolSize + legendItemTextLeftMargin;
            FlexChart chartImpl = (FlexChart) chart;
            int legendItemCount = chartImpl.getSeries().size();
            int lines = textIndexesInLines.size();
            // A non-empty textIndexesInLines means the items were split into lines, and each inner
            // list holds series indexes.
            if (lines > 0) {
                for (int i = 0; i < lines; i++) {
                    List<Integer> items = textIndexesInLines.get(i);
                    int itemCount = items.size();
                    for (int j = 0; j < itemCount; j++) {
                        ChartSeries series = chartImpl.getSeries().get(items.get(j));
                        String text = series.getName();
                        SizeF textSize = legendItemTextSizeMap.get(text);
                        // A name missing from the size map is given zero size so that the layout
                        // can continue.
                        if (textSize == null) {
                            textSize = new SizeF(0, 0);
                        }
                        RectF rect = new RectF(rectLeft, rectTop,
                                rectLeft + legendItemRectWidth + textSize.getWidth(),
                                rectTop + textSize.getHeight());
                        // The stored item box covers only the symbol area: legendItemRectWidth
                        // wide and half the symbol size tall.
                        legendItemsToDraw.add(
                                new LegendItem(rect.left, rect.top, rect.left + legendItemRectWidth,
                                        rect.top + legendItemSymbolSize / 2.0f, series.getName()));
                        // For example, with left 7, item width 20, text 40 and margin 4, the next
                        // item starts at 71.
                        rectLeft += legendItemRectWidth + textSize.getWidth() + legendItemSiblingMargin;
                    }
                    // Each new line moves down by the symbol size plus the margin and starts again
                    // at the left edge.
                    rectTop += legendItemSymbolSize + legendItemSiblingMargin;
                    rectLeft = topOrLeft.x + offset;
                }
            } else {
                // The whole hit-test collection is cleared before the legend entries are added.
                chartImpl.getHitTestInfoCollection().clear();
                for (int i = 0; i < legendItemCount; i++) {
                    ChartSeries series = chartImpl.getSeries().get(i);
                    String legendText = series.getName();
                    // These skip conditions must match those in draw, or its item counter would go
                    // out of step.
                    if (legendText == null || legendText.isEmpty()) {
                        continue;
                    }
                    if (!ChartSeriesVisibilityType.showLegend(series.getSeriesVisibility())) {
                        continue;
                    }
                    SizeF textSize = legendItemTextSizeMap.get(legendText);
                    if (textSize == null) {
                        textSize = new SizeF(0, 0);
                    }
                    RectF rect = new RectF(rectLeft, rectTop, rectLeft + legendItemRectWidth + textSize.getWidth(),
                            rectTop + textSize.getHeight());
                    legendItemsToDraw.add(
                            new LegendItem(rect.left, rect.top, rect.left + legendItemRectWidth,
                                    rect.top + legendItemSymbolSize / 2.0f, series.getName()));
                    // A horizontal legend advances x; otherwise each item moves down by one symbol
                    // height plus the margin.
                    if (isHorizontal()) {
                        rectLeft += legendItemRectWidth + textSize.getWidth() + legendItemSiblingMargin;
                    } else {
                        rectTop += legendItemSymbolSize + legendItemSiblingMargin;
                    }

                    // The hit region is the rounded full item rectangle, text included, and it is
                    // linked to a data point for series i.
                    FlexChartHitTestInfo hti = new FlexChartHitTestInfo(((FlexChart) chart), new PointF(rect.left, rect.top));
                    hti.chartElement = ChartElement.LegendSeries;
                    hti.region = new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
                    hti.dataPoint = ((FlexChart) chart).getNewChartDataPoint(((FlexChart) chart), i);
                    chartImpl.getHitTestInfoCollection().add(hti);

                }
            }
        }
    }

    @Override
    public void draw() {
        if (ChartPositionType.NONE != position) {
            int legendItemCount = ((FlexChart) chart).getSeries().size();
            // i runs over every series, but j counts only the shown items, so it follows the order
            // in which render added them to legendItemsToDraw.
            for (int i = 0, j = 0; i < legendItemCount; i++) {
                ChartSeries series = ((FlexChart) chart).getSeries().get(i);
                String legendText = series.getName();
                if (legendText == null || legendText.isEmpty()) {
                    continue;
                }
                if (!ChartSeriesVisibilityType.showLegend(series.getSeriesVisibility())) {
                    continue;
                }
                // An item is marked off when its series visibility is LEGEND.
                legendItemsToDraw.get(j).isTurnedOn = ChartSeriesVisibilityType.LEGEND != series.getSeriesVisibility();
                j++;
            }
            // Base drawing runs between the two passes, and each series then draws its symbol in a
            // square of legendItemSymbolSize at its item's corner.
            super.draw();
            for (int i = 0, j = 0; i < legendItemCount; i++) {
                ChartSeries series = ((FlexChart) chart).getSeries().get(i);
                String legendText = series.getName();
                if (legendText == null || legendText.isEmpty()) {
                    continue;
                }
                if (!ChartSeriesVisibilityType.showLegend(series.getSeriesVisibility())) {
                    continue;
                }
                LegendItem item = legendItemsToDraw.get(j);
                RectF rect = new RectF(item.rectLeft, item.rectTop,
                        item.rectLeft + legendItemSymbolSize, item.rectTop + legendItemSymbolSize);
                series.drawLegendItem(rect);
                j++;
            }
        }
    }
}
