/*
 * Builds and draws filled area series for the chart. plotSeries turns one series' values into
 * pixel coordinates, stacks them through the shared stackPos and stackNeg maps when stacking is
 * on, and hands the point lists to createElementsToPlot in the base class. draw then walks the
 * queued elementsToDraw, fills and outlines each area through drawArea, and returns each item to
 * the pool. The stacking maps are cleared only when series index 0 is plotted, so series must be
 * plotted in index order for the stacked totals to add up.
 */
package com.norronex.xuni.flexchart.plotter;

import android.graphics.Color;

import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.pooling.ObjectPool;
import com.norronex.xuni.flexchart.ChartAxis;
import com.norronex.xuni.flexchart.ChartDataPoint;
import com.norronex.xuni.flexchart.ChartPlotElementEventArgs;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartStackingType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.ProcessingAnimationType;
import com.norronex.xuni.flexchart.plotter.elements.draw.LineElementToDraw;
import com.norronex.xuni.flexchart.plotter.elements.draw.pooling.LineElementToDrawPoolObjectFactory;
import com.norronex.xuni.flexchart.plotter.elements.line.HeadPointPlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.line.PointPlottedElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AreaPlotter extends BaseLineAreaPlotter{
    public AreaPlotter(FlexChart chart) {
        super(chart, true);
        // Default line thickness is 6 scaled by the render engine's height multiplier, or 6 when
        // no engine exists yet.
        float heightMultiplier = chart.plotRenderEngine != null ? chart.plotRenderEngine.heightMultiplier : 1f;
        this.defaultThickness = 6f * heightMultiplier;
    }

    @Override
    public void recycle() {
        super.recycle();
        // Recomputed after recycling, because the render engine and its multiplier may have
        // changed since construction.
        float heightMultiplier = chart.plotRenderEngine != null ? chart.plotRenderEngine.heightMultiplier : 1f;
        this.defaultThickness = 6f * heightMultiplier;
    }

    @Override
    public void seriesSelectionChanged() {
        //重新渲染
        onNonAnimationRender();
        chart.plotAreaView.invalidate();
    }

    @Override
    public void draw() {
        super.draw();
        // While an animation runs, the whole pass is clipped to clipRect; the matching reset comes
        // after the loop.
        if(chart.currentlyProcessingAnimationType != ProcessingAnimationType.NONE && hasLines) {
            chart.plotRenderEngine.clipRect(clipRect);
        }
        for (LineElementToDraw itemToBeDrawn : elementsToDraw){
            //可能存在clip的情况
            if(itemToBeDrawn.clipLeft != null) {
                // A per-item clip applies only to this item and is reset after the item is drawn,
                // before the next one.
                chart.plotRenderEngine.clipRect(itemToBeDrawn.clipLeft.floatValue(),
                        itemToBeDrawn.clipTop.floatValue(),
                        itemToBeDrawn.clipRight.floatValue(),
                        itemToBeDrawn.clipBottom.floatValue());
            }
            // The queued element is always cast to HeadPointPlottedElement, so only such elements
            // can be queued by this plotter.
            drawArea(itemToBeDrawn, (HeadPointPlottedElement) itemToBeDrawn.elementToPlot, itemToBeDrawn.scaleX, itemToBeDrawn.scaleY);

            if(useCustomPlotElement()) {
                ChartDataPoint info = ((PointPlottedElement)itemToBeDrawn.elementToPlot).dataPoint;
                // The data point's x and y are overwritten with the plotted element's coordinates
                // before the loading event is raised.
                info.x = ((PointPlottedElement)itemToBeDrawn.elementToPlot).x;
                info.y = ((PointPlottedElement)itemToBeDrawn.elementToPlot).y;

                ChartPlotElementEventArgs dataa = new ChartPlotElementEventArgs(chart.plotRenderEngine, info, new IFunction() {
                    @Override
                    public Object execute(Object... params) {
                        return null;
                    }
                });
                chart.onPlotElementLoading(dataa);
            }

            //要恢复clip
            if (itemToBeDrawn.clipLeft != null){
                chart.plotRenderEngine.resetClipRect();
            }

            //回收object
            elementsToDrawPool.freeObject(itemToBeDrawn);
        }
        // Marks that at least one drawing pass has finished.
        animatorHasDrawn.getAndSet(true);

        if(chart.currentlyProcessingAnimationType != ProcessingAnimationType.NONE && hasLines) {
            chart.plotRenderEngine.resetClipRect();
        }
    }

    @Override
    public void plotSeries(ChartSeries series, double index, double seriesCount, ChartType type) {
        generateBaseLine(axisX, axisY);
        if (elementsToDrawPool==null){
            // The pool is created lazily on first plot, with a size the chart chooses for this
            // plotter.
            elementsToDrawPool = new ObjectPool<LineElementToDraw>(new LineElementToDrawPoolObjectFactory(), chart.getElementToDrawObjectPoolCount(this));
        }
        boolean isStacked;
        // Stack totals carry over from series to series and restart when the first series is
        // plotted.
        if (index == 0) {
            stackNeg = new HashMap<Double, Double>();
            stackPos = new HashMap<Double, Double>();
        }

        List<Object> yvals = series.getValues(0d);
        List<Object> xvals = series.getValues(1d);
        // A series with no y values adds nothing to the plot.
        if (yvals == null || yvals.size() == 0) {
            return;
        }

        // use x values calculated for the whole chart
        if (xvals == null || xvals.size() == 0) {
            xvals = dataInfo.getXvals();
        }

        // series data could be of different lengths,
        // clip it to smallest:
        int len = yvals.size();
        // When neither the series nor the chart supplies x values, the list stays empty and each
        // point's index is used as its x. With 5 y values and 3 x values, only 3 points are
        // plotted.
        if (xvals == null || xvals.size() == 0) {
            xvals = new ArrayList<Object>();
        } else if (xvals.size() < len) {
            len = xvals.size();
        }

        List<Float> xs = new ArrayList<Float>();
        List<Float> ys = new ArrayList<Float>();

        List<Float> txs = new ArrayList<Float>();
        List<Float> tys = new ArrayList<Float>();

        isStacked = stackingType != ChartStackingType.NONE;
        boolean isStacked100 = ChartStackingType.STACKED100PC.equals(stackingType);
        boolean inverted = this.inverted;
        // Bounds of the axes' data range, converted to pixels.
        xMin = axisX.convert(axisX.getActualDataMin()).floatValue();
        xMax = axisX.convert(axisX.getActualDataMax()).floatValue();
        yMin = axisY.convert(axisY.getActualDataMin()).floatValue();
        yMax = axisY.convert(axisY.getActualDataMax()).floatValue();

        for (int i = 0; i < len; i++) {
            // get x value:
            Double x = null;
            if (xvals != null && xvals.size() > i && xvals.get(i) != null) {
                Number dbX = (Number) xvals.get(i);
                x = dbX.doubleValue();
            } else {
                x = Double.valueOf(i);
            }

            Double y = null;
            if (yvals != null && yvals.size() > i && yvals.get(i) != null) {
                Number dbY = (Number) yvals.get(i);
                y = dbY.doubleValue();
            }

            // save point and calculate bounds:
            if (y != null) {
                float x0;
                if (inverted) {
                    // In an inverted chart the x value lies on the vertical axis, so it is
                    // converted through axisY.
                    x0 = axisY.convert(x).floatValue();
                } else {
                    x0 = axisX.convert(x).floatValue();
                }

                if (isStacked) {
                    // adjust to 100%:
                    if (isStacked100) {
                        // For 100% stacking, each value becomes a share of the absolute sum at
                        // that x: y 2 with total 10 gives 0.2.
                        double total = dataInfo.getStackedAbsSum(x);
                        y = y / total;
                    }
                    // stack level below this point, used as the area's lower edge
                    double base;
                    // Positive and negative values stack apart. Example: series 0 has y 3 at x 1,
                    // so base is 0 and the top is 3. Series 1 then has y 2 at x 1, so base is 3
                    // and the top is 5. The stored top becomes y, and base becomes this series'
                    // lower edge.
                    if (y >= 0) {
                        base = stackPos.containsKey(x) ? stackPos.get(x) : 0;
                        stackPos.put(x, base + y);
                        y = stackPos.get(x);
                    } else {
                        base = stackNeg.containsKey(x) ? stackNeg.get(x) : 0;
                        stackNeg.put(x, base + y);
                        y = stackNeg.get(x);
                    }

                    float i0;
                    if (inverted) {
                        i0 = axisX.convert(base).floatValue();
                        // The lower edge is stored in screen order with x and y swapped, as for
                        // the top edge.
                        txs.add(i0);
                        tys.add(x0);  // reverse coordinates
                    } else {
                        i0 = axisY.convert(base).floatValue();
                        txs.add(x0);
                        tys.add(i0);
                    }
                }
                if (inverted) {
                    xs.add(axisX.convert(y).floatValue());
                    ys.add(x0);  // reverse coordinates
                } else {
                    xs.add(x0);
                    ys.add(axisY.convert(y).floatValue());
                }
            } else if (!isStacked) {
                // use null to indicate missing value
                xs.add(null);
                ys.add(null);
            }
        }

        // close path
        if (isStacked) {// stacked100Percent or stacked
            // Reversing the lower edge makes the path run left to right along the top and back
            // right to left along the base, so the lists form one closed outline.
            Collections.reverse(txs);
            xs.addAll(txs);
            Collections.reverse(tys);
            ys.addAll(tys);
        } else if (inverted) {
            xs.add(xMin);
            xs.add(xMin);
            ys.add(yMax);
            ys.add(yMin);
        } else {
            xs.add(xMax);
            xs.add(xMin);
            ys.add(yMin);
            ys.add(yMin);
        }
        // Stacked lists are passed on whole, with the lower edge. Non-stacked lists are cut back
        // to the points added in the loop, null gap markers included.
        xs = isStacked ? xs : xs.subList(0, xs.size() - 2);
        ys = isStacked ? ys : ys.subList(0, ys.size() - 2);
        super.createElementsToPlot(axisX, xs, ys, yvals, xvals, series);
    }

    @Override
    protected void generateBaseLine(ChartAxis axisX, ChartAxis axisY) {
        if (inverted) {
            // The baseline comes from axisY when inverted and from axisX otherwise, and falls back
            // to 0 when the axis has none.
            baseLine = axisY.getBaseLine() != null ? axisY.getBaseLine().floatValue() : 0.0f;
        } else {
            baseLine = axisX.getBaseLine() != null ? axisX.getBaseLine().floatValue() : 0.0f;
        }
    }

    private void drawArea(LineElementToDraw itemToBeDrawn, HeadPointPlottedElement itemToDraw, float scalingX, float scalingY) {

        int rgb = itemToDraw.series.getDefaultOrPaletteFillColor();
        chart.plotRenderEngine.setFill(rgb);
        float alpha = Color.alpha(rgb);
        // The fill keeps its colour but gets 90% of its alpha: 255 becomes 229.5, which rounds to
        // 230.
        rgb = Color.argb((int) Math.round(alpha * 0.9F), Color.red(rgb), Color.green(rgb), Color.blue(rgb));
        chart.plotRenderEngine.setFill(rgb);
        // During a loading animation only the value axis is scaled (y, or x when inverted) and the
        // element's own path is drawn. While scaling or panning, both axes are scaled. Otherwise
        // the item's path is used when it is set.
        if (ProcessingAnimationType.isLoadingType(chart.currentlyProcessingAnimationType)) {
            if (inverted) {
                chart.plotRenderEngine.scale(scalingX, 1F);
            } else {
                chart.plotRenderEngine.scale(1F, scalingY);
            }
            chart.plotRenderEngine.drawPath(itemToDraw.path);
        } else if (chart.currentlyScalingOrPanning) {
            chart.plotRenderEngine.scale(scalingX, scalingY);
            chart.plotRenderEngine.drawPath(itemToDraw.path);
        } else {
            chart.plotRenderEngine.drawPath(itemToBeDrawn.path == null ? itemToDraw.path : itemToBeDrawn.path);
        }

        boolean selected = false;
        // The series counts as selected only in series selection mode, and then only when it
        // matches the selected element index.
        if (ChartSelectionModeType.SERIES == chart.getSelectionMode()
                && isSelected(chart.getSelectedSeriesElementIndex(), itemToDraw.seriesElementIndex, itemToDraw.series)) {
            selected = true;
        }
        // draw border as well
        if (itemToDraw.series.getBorderWidth(selected) > 0) {
            // A selected border uses the chart's selected path effect, and an unselected one uses
            // none.
            chart.plotRenderEngine.setPathEffect(selected ? chart.getSelectedBorderPathEffect() : null);
            chart.plotRenderEngine.setStrokeWidth(itemToDraw.series.getBorderWidth(selected));
            chart.plotRenderEngine.setFill(itemToDraw.series.getBorderColor(selected));
            if (ProcessingAnimationType.isLoadingType(chart.currentlyProcessingAnimationType)) {
                chart.plotRenderEngine.drawPathEmpty(itemToDraw.path);
            } else {
                chart.plotRenderEngine.drawPathEmpty(itemToBeDrawn.path == null ? itemToDraw.path : itemToBeDrawn.path);
            }
        }
        // restore is called only in the two branches that called scale above, so this test must
        // match those branches.
        if (ProcessingAnimationType.isLoadingType(chart.currentlyProcessingAnimationType) || chart.currentlyScalingOrPanning) {
            chart.plotRenderEngine.restore();
        }
    }
}
