/*
 * Turns each series of a line chart into pixel coordinates, then draws its line and point markers
 * from them. plotSeries reads the y values and the x values, or else the shared x values or plain
 * indexes. It stacks them per x value when stacking is on, converts them through the axes and
 * passes the coordinate lists to the inherited createElementsToPlot. draw walks the pooled
 * LineElementToDraw list, drawing each series' line with drawLines and its markers with
 * drawSymbol, and frees every element back to the pool. The stacking maps stackPos and stackNeg
 * carry running totals from one series to the next, so series must be plotted in group order
 * starting at index 0.
 */
package com.norronex.xuni.flexchart.plotter;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.core.pooling.ObjectPool;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartStackingType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.MarkerType;
import com.norronex.xuni.flexchart.ProcessingAnimationType;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.draw.LineElementToDraw;
import com.norronex.xuni.flexchart.plotter.elements.draw.pooling.LineElementToDrawPoolObjectFactory;
import com.norronex.xuni.flexchart.plotter.elements.line.HeadPointPlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.line.PointPlottedElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LinePlotter extends com.norronex.xuni.flexchart.plotter.BaseLineAreaPlotter {
    // #region ctor
    public LinePlotter(FlexChart chart) {
        super(chart, false);
        // The default line width is one dimension unit converted to pixels; drawLines uses it
        // whenever a series has a border width of 0.
        defaultThickness = com.norronex.xuni.chartcore.CanvasRenderEngine.getDimensionSize(1);
    }

    @Override
    public void recycle() {
        super.recycle();
        // A recycled plotter gets the same default width again, so a reused instance starts from
        // the constructor's state.
        defaultThickness = com.norronex.xuni.chartcore.CanvasRenderEngine.getDimensionSize(1);
    }

    // #endregion

    @Override
    public void plotSeries(ChartSeries series, double groupIndex, double seriesCount, ChartType plotType) {
        // The pool is created lazily for the first plotted series and then kept, sized by the
        // chart for this plotter.
        if (elementsToDrawPool == null)
            elementsToDrawPool = new ObjectPool<LineElementToDraw>(new LineElementToDrawPoolObjectFactory(), chart.getElementToDrawObjectPoolCount(this));
        // collect cumulative values by x value
        if (groupIndex == 0) { // first series, reset hashes
            // Only the first series clears the running totals; later series add onto the totals
            // that earlier series left for the same x value, which places their lines on top of
            // each other.
            stackNeg = new HashMap<Double, Double>();
            stackPos = new HashMap<Double, Double>();
        }

        // Index 0.0 yields the values plotted as y, and 1.0 the values used as x.
        List<Object> values = series.getValues(0.0);
        List<Object> xvals = series.getValues(1.0);

        if (values != null && values.size() != 0) {
            // if there's no x values, data is indexed 0..N-1
            if (xvals == null || xvals.size() == 0)
                xvals = dataInfo.getXvals();
            // Only as many points are plotted as both lists hold; with 5 y values and 3 x values,
            // cntx is 3.
            int cntx = values.size();
            if (xvals != null && xvals.size() != 0) {
                cntx = Math.min(cntx, xvals.size());
            } else {
                // With no x values at all, the empty list makes the loop below use the point index
                // i as the x value.
                xvals = new ArrayList<Object>();
            }
            java.util.List<Float> xs = new java.util.ArrayList<Float>();
            java.util.List<Float> ys = new java.util.ArrayList<Float>();

            boolean inv = inverted;
            boolean stacking = !ChartStackingType.NONE.equals(stackingType);
            boolean percent = ChartStackingType.STACKED100PC.equals(stackingType);

            // convert values to pixels
            for (int i = 0; i < cntx; i++) {
                Number xNum = ((xvals != null && xvals.size() > i) ? (Number)xvals.get(i) : i);
                Number x = xNum;
                // A missing y or x value adds a null pair instead of being skipped, so positions
                // in xs and ys still match the source indexes.
                if (values.get(i) == null || xNum == null) {
                    xs.add(null);
                    ys.add(null);
                    continue;
                }

                Number y = (Number)values.get(i);

                // stack if required
                if (stacking) {
                    // For 100% stacking each value first becomes a share of the absolute total at
                    // its x; if getStackedAbsSum returns 5, a value of 2 becomes 0.4.
                    if (percent) {
                        double stackedAbsSum = dataInfo.getStackedAbsSum(xNum.doubleValue());
                        y = y.doubleValue() / stackedAbsSum;
                    }
                    // Positive values stack upward in stackPos and zero or negative values stack
                    // downward in stackNeg, each keyed by the raw x value; two series with 2 and 3
                    // at x = 1 get y = 2 and y = 5, and with -1 and -4 they get -1 and -5.
                    if (y.doubleValue() > 0) {
                        double stack = (stackPos.size() > 0 && stackPos.containsKey(xNum.doubleValue())) ? stackPos.get(xNum.doubleValue()) : 0;
                        stack += y.doubleValue();
                        y = stack;
                        if (stackPos.size() == 0)
                            stackPos = new HashMap<Double, Double>();
                        stackPos.put(xNum.doubleValue(), stack);
                    } else {
                        double stack = (!stackNeg.containsKey(xNum.doubleValue())) ? 0 : stackNeg.get(xNum.doubleValue());
                        stack += y.doubleValue();
                        stackNeg.put(xNum.doubleValue(), stack);
                        y = stack;
                    }
                }

                // On an inverted chart the value axis is horizontal, so the pixel x comes from the
                // stacked y value and the pixel y from the data x.
                if (inv) {
                    x = axisX.convert(y.doubleValue());
                    y = axisY.convert(xNum.doubleValue());
                } else {
                    x = axisX.convert(x.doubleValue());
                    y = axisY.convert(y.doubleValue());
                }

                // add arrays
                xs.add(Float.valueOf(x.floatValue()));
                ys.add(Float.valueOf(y.floatValue()));
            }

            createElementsToPlot(axisX, xs, ys, values, xvals, series);
        }
    }

    // #region draw
    private void drawLines(LineElementToDraw lineElementToDraw, HeadPointPlottedElement plottedElement, float scaleX, float scaleY) {
        // Sets the pen, then strokes one series' line. In series selection mode a selected series
        // gets the chart's selected border path effect, color and width, and the color falls back
        // to the series fill color.
        if (ChartSelectionModeType.SERIES == this.chart.getSelectionMode() && isSelected(chart.getSelectedSeriesElementIndex(), plottedElement.seriesElementIndex, plottedElement.series)) {
            int selectedBorderColor = chart.getSelectedBorderColor() != null ? chart.getSelectedBorderColor() : plottedElement.series.getDefaultOrPaletteFillColor();
            this.chart.plotRenderEngine.setPathEffect(this.chart.getSelectedBorderPathEffect());
            this.chart.plotRenderEngine.setFill(selectedBorderColor);
            this.chart.plotRenderEngine.setStrokeWidth(this.chart.getSelectedBorderWidth());
        } else {
            this.chart.plotRenderEngine.setPathEffect(null);
            this.chart.plotRenderEngine.setFill(plottedElement.series.getDefaultOrPaletteFillColor());
            this.chart.plotRenderEngine.setStrokeWidth(plottedElement.series.getBorderWidth() == 0 ? defaultThickness : plottedElement.series.getBorderWidth());
        }

        // The line is drawn without animation scaling unless a loading animation runs, or an
        // update animation runs in a mode other than POINT after a series collection change and
        // this element is a filler or a new point.
        if (!ProcessingAnimationType.isLoadingType(this.chart.currentlyProcessingAnimationType) && (ProcessingAnimationType.UPDATE != this.chart.currentlyProcessingAnimationType  || AnimationMode.POINT == this.chart.getLoadAnimation().getAnimationMode() || !this.chart.lastCollectionChangeEventForSeries || (!plottedElement.isFiller && !plottedElement.isNewPoint))) {
            // While the user scales or pans, the stored coordinates are drawn with the current
            // scale factors; otherwise the draw element's prepared path is preferred over the
            // plotted element's path.
            if (this.chart.currentlyScalingOrPanning) {
                this.chart.plotRenderEngine.drawLines(plottedElement.xCoordinates, plottedElement.yCoordinates, scaleX, scaleY);
            } else {
                this.chart.plotRenderEngine.drawPathEmpty(lineElementToDraw.path == null ? plottedElement.path : lineElementToDraw.path);
            }
        } else {
            // animated
            if (inverted) {
                this.chart.plotRenderEngine.scale(scaleX, 1);
            } else {
                this.chart.plotRenderEngine.scale(1, scaleY);
            }
            this.chart.plotRenderEngine.drawPathEmpty(plottedElement.path);
            this.chart.plotRenderEngine.restore();
        }

        // The path effect is cleared so a selection effect does not carry over to the markers or
        // to the next series.
        this.chart.plotRenderEngine.setPathEffect(null);
    }

    @Override
    public void draw() {
        super.draw();
        // During any animation the lines are clipped to the plotter's clipRect, and the clip is
        // reset once all elements are drawn.
        if (this.chart.currentlyProcessingAnimationType != ProcessingAnimationType.NONE && hasLines) {
            this.chart.plotRenderEngine.clipRect(clipRect);
        }

        // Each draw element is freed back to the pool in the same pass that draws it, so its
        // objects must not be used after this loop.
        for (LineElementToDraw lineElementToDraw : elementsToDraw) {
            HeadPointPlottedElement plottedElement = (HeadPointPlottedElement) lineElementToDraw.elementToPlot;
            if (this.hasLines) {
                // A per-element clip applies only when clipLeft is set, and it is reset right
                // after the line, so it never limits the markers.
                if (lineElementToDraw.clipLeft != null) {
                    this.chart.plotRenderEngine.clipRect(lineElementToDraw.clipLeft,
                            lineElementToDraw.clipTop,
                            lineElementToDraw.clipRight,
                            lineElementToDraw.clipBottom);
                }
                drawLines(lineElementToDraw, plottedElement, lineElementToDraw.scaleX, lineElementToDraw.scaleY);

                if (lineElementToDraw.clipLeft != null) {
                    this.chart.plotRenderEngine.resetClipRect();
                }
            }
            // Markers are drawn whether or not hasLines is set.
            drawSymbol(lineElementToDraw, plottedElement, lineElementToDraw.value, lineElementToDraw.scaleX, lineElementToDraw.scaleY);
            elementsToDrawPool.freeObject(lineElementToDraw);
        }
        animatorHasDrawn.getAndSet(true);

        if (this.chart.currentlyProcessingAnimationType != ProcessingAnimationType.NONE && this.hasLines) {
            this.chart.plotRenderEngine.resetClipRect();
        }
    }

    private void drawSymbol(LineElementToDraw lineElementToDraw, HeadPointPlottedElement plottedElement, float value, float scaleX, float scaleY) {
        // Walks the linked point list from the head element, drawing markers while the point lies
        // within the bound value: while its pixel x is at most value, or on an inverted chart also
        // while its pixel y is at least value. With value 120 and points at x 50, 100 and 150,
        // only the first two markers are drawn.
        PointPlottedElement elementToPlot = plottedElement;
        if (plottedElement.hasSymbols) {
            Float[] xCoordinates;
            Float[] yCoordinates;
            // During an update animation, points that are neither new nor fillers from a series
            // collection change use the draw element's coordinates; all other cases use the
            // plotted element's own coordinates.
            if (ProcessingAnimationType.UPDATE == this.chart.currentlyProcessingAnimationType && (!this.chart.lastCollectionChangeEventForSeries || (this.chart.lastCollectionChangeEventForSeries && (!plottedElement.isNewPoint && !plottedElement.isFiller)))) {
                xCoordinates = lineElementToDraw.xCoordinates;
                yCoordinates = lineElementToDraw.yCoordinates;
            }
            else {
                xCoordinates = plottedElement.xCoordinates;
                yCoordinates = plottedElement.yCoordinates;
            }

            // index counts the points walked so far; it selects the coordinate slot and the
            // selection check, and a missing or null slot falls back to the point's own x or y.
            int index = 0;
            int length = xCoordinates != null ? xCoordinates.length : 0;

            while (elementToPlot != null && (value >= elementToPlot.x || (inverted && value <= elementToPlot.y))) {
                boolean isSeleted = isSelected(chart.getSelectedSeriesElementIndex(), index, plottedElement.series);
                int fillColor = plottedElement.series.getDefaultOrPaletteFillColor();
                // A series symbol color overrides the fill color. For an unselected point, a
                // symbol border color and a positive symbol border width override the series
                // border; a selected point keeps the selected border and gets the selection path
                // effect.
                if (plottedElement.series.getSymbolColor() != null) {
                    fillColor = plottedElement.series.getSymbolColor();
                }
                int borderColor = plottedElement.series.getBorderColor(isSeleted);
                float borderWidth = plottedElement.series.getBorderWidth(isSeleted);
                float symbolSize = chart.plotRenderEngine.getDimensionSize(plottedElement.series.getSymbolSize());
                MarkerType symbolMarker = plottedElement.series.getSymbolMarker();
                if (!isSeleted) {
                    chart.plotRenderEngine.setPathEffect(null);
                    if (plottedElement.series.getSymbolBorderColor() != null) {
                        borderColor = plottedElement.series.getSymbolBorderColor();
                    }
                    if (plottedElement.series.getSymbolBorderWidth() > 0) {
                        borderWidth = plottedElement.series.getSymbolBorderWidth();
                    }
                } else {
                    this.chart.plotRenderEngine.setPathEffect(this.chart.getSelectedBorderPathEffect());
                }

                float x = (xCoordinates != null && length > index && xCoordinates[index] != null) ? xCoordinates[index] : elementToPlot.x;
                // Both coordinates are multiplied by the draw element's scale factors, the same
                // factors used for the line.
                x *= scaleX;

                float y = (yCoordinates != null && length > index && yCoordinates[index] != null) ? yCoordinates[index] : elementToPlot.y;
                y *= scaleY;

                if (inverted) {
                    this.drawItemFormattedSymbol(elementToPlot, plottedElement.series, x, y,
                            fillColor, borderColor, borderWidth, plottedElement.hasSymbols, symbolSize,
                            symbolMarker);
                } else {
                    this.drawItemFormattedSymbol(elementToPlot, plottedElement.series, x, y,
                            fillColor, borderColor, borderWidth, plottedElement.hasSymbols, symbolSize,
                            symbolMarker);
                }
                this.chart.plotRenderEngine.setPathEffect(null);
                elementToPlot = elementToPlot.next;
                index++;
            }
        }
    }

    // draw symbol or item
    private void drawItemFormattedSymbol(PlottedElement element, ChartSeries series, float x, float y, int fillColor, int borderColor, float borderWidth, boolean symbols, float size, MarkerType marker) {
        // draw when symbols are shown or plot element loading has handlers
        if (symbols || (this.chart.getPlotElementLoading() != null && this.chart.getPlotElementLoading().hasHandlers())) {
            // A marker is drawn when the series shows symbols or when the chart's plot element
            // loading event has handlers; otherwise nothing is drawn for the point.
            drawSymbol(element, x, y, fillColor, borderColor, borderWidth, size, marker, symbols);
        }
    }
    // #endregion
}
