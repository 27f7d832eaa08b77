/*
 * Holds one chart series' data binding, styling and legend drawing for a FlexChart. getValues
 * lazily reads each item of the series' own collection view, or the chart's when it has none,
 * through the getter named by the binding. resolveValue converts each raw value, and the list
 * stays cached until clearValues, setItemsSource or setBindingX resets it. Colour and width
 * getters fall back from series settings to the chart's selection styling or palette, indexed by
 * the series' position in chart.getSeries(). renderLegend uses those getters to draw a key shaped
 * by the effective chart type, and most setters ask the chart to invalidate, rebind or refresh.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Color;
import android.graphics.RectF;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.core.CollectionView;
import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.core.IEventHandler;
import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.core.NotifyCollectionChangedEventArgs;
import com.norronex.xuni.core.util.ColorUtil;
import com.norronex.xuni.core.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Represents a series of data points displayed in a <see cref="FlexChart"/>.
 */
public class ChartSeries {

    private float borderWidth = 0.0f;
    private float symbolBorderWidth = 0.0f;
    /**
     * Null means getSymbolSize uses the chart's symbol size.
     */
    private Float symbolSize = null;
    private MarkerType symbolMarker = MarkerType.DOT;
    /**
     * Null means getChartType uses the chart's chart type.
     */
    private ChartType chartType = null;
    private ChartSeriesVisibilityType visibility = ChartSeriesVisibilityType.VISIBLE;
    private float opacity = 1.0f;
    private FlexChart chart;
    private Integer borderColor;
    private Integer symbolColor;
    private Integer symbolBorderColor;
    /**
     * Type of the last item resolved for Y and X values, written by resolveValue and read by
     * getDataType and interpolation.
     */
    private DataType valueDataType, xValueDataType;
    /**
     * Cached Y and X value lists; null means the list is rebuilt on the next getValues call.
     */
    private List<Object> values, xValues;
    private List<? extends Object> itemsSource;
    private String name;
    private String binding;
    private String bindingX;
    private String axisXname, axisYname;
    private Integer color;
    /**
     * Resolved from the axis names by setAxisX and setAxisY; null when no name is set or no axis
     * matches.
     */
    ChartAxis axisX, axisY;
    /**
     * Wraps itemsSource; when set, it takes priority over the chart's collection view in
     * getValues.
     */
    private ICollectionView<?> collectionView;

    /**
     * Leaves itemsSource, colours and axes unset, so data and most styling come from the chart
     * until set.
     */
    public ChartSeries(FlexChart chart, String name, String binding) {
        this.chart = chart;
        this.name = name;
        this.binding = binding;
    }

    /**
     * Drops only the Y cache; X values stay cached.
     */
    public void clearValues() {
        values = null;
    }

    /**
     * Axis 0 returns Y values, axis 1 returns X values, and any other value returns null.
     */
    public List<Object> getValues(final double axis) {
        List<?> items = null;
        if (axis == 0) {
            if (values == null) {
                // Reset so it ends as the type of the last item resolved, or stays null when there
                // are no items.
                valueDataType = null;
                values = new ArrayList<Object>();

                // First comma-separated part of the binding, e.g. "high,low" gives "high".
                String valBinding = this.getBinding(0);
                if(collectionView != null) {
                    items =  collectionView.getItems();
                } else {
                    if(chart.getCollectionView() != null)
                        items = chart.getCollectionView().getItems();
                }
                // With no binding or no items the cached list stays empty, not null.
                if (valBinding != null && !valBinding.isEmpty() && items != null && items.size() > 0) {
                    for (int i = 0, n = items.size(); i < n; i++) {
                        Object item = items.get(i);
                        // Each value comes from the getter named by the binding, called on the
                        // item.
                        Object valBindingObject = ReflectionUtil.invokeGetterMethod(item, valBinding);

                        resolveValue(valBindingObject, true, i);
                    }
                }
            }
            // Runs on every call, cached or not; once every null is filled, a later pass changes
            // nothing.
            if (chart.isInterpolateNulls()) {
                addInterpolateValues();
            }
            return values;
        } else if (axis == 1) {
            if (xValues == null) {
                // The series' own X binding wins; a blank one falls back to the chart's.
                String xBinding = (bindingX != null && !bindingX.isEmpty()) ? bindingX : chart.getBindingX();
                if (xBinding != null && !xBinding.isEmpty()) {
                    xValueDataType = null;
                    if(collectionView != null) {
                        items =  collectionView.getItems();
                    } else {
                        if(chart.getCollectionView() != null)
                            items = chart.getCollectionView().getItems();
                    }
                    if (items != null && items.size() > 0) {
                        // Allocated only when a binding and items exist; while xValues stays null,
                        // the chart's X values are returned below.
                        xValues = new ArrayList<Object>();
                    }
                }
            }
            return xValues != null ? xValues : chart.getXvals();
        }
        return null;
    }

    /**
     * Turns one raw item value into what the plotters use and records its DataType, which each
     * call overwrites, so the last item decides the series type. Null stays null as OBJECT,
     * Integer and Long become INTEGER, other Numbers DECIMAL, and Date and Calendar become OA
     * dates tagged DATE.
     */
    private void resolveValue(final Object objValue, final boolean isValue, final int index) {
        DataType dataType = DataType.OBJECT;
        Object deVal = objValue;
        if (deVal != null) {
            if (deVal instanceof Integer) {
                dataType = DataType.INTEGER;
            } else if (deVal instanceof Long) {
                dataType = DataType.INTEGER;
            } else if (deVal instanceof Number) {
                dataType = DataType.DECIMAL;
            } else if (deVal instanceof Date) {
                deVal = TimeHelper.toOADate((Date) objValue);
                dataType = DataType.DATE;
            } else if (deVal instanceof Calendar) {
                deVal = TimeHelper.toOADate(((Calendar) deVal).getTime());
                dataType = DataType.DATE;
            } else if (deVal instanceof String) {
                // Strings with a dot try a double: "3.5" becomes 3.5 as DECIMAL, while "1.2.3"
                // fails and stays a String with type OBJECT.
                if (deVal.toString().contains(".")) {
                    try {
                        deVal = Double.parseDouble(deVal.toString());
                        dataType = DataType.DECIMAL;
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        deVal = Integer.parseInt((String) deVal);
                        dataType = DataType.INTEGER;
                    } catch (Exception e) {
                        // A string without a dot that is not an int, such as "abc", is replaced by
                        // the item's index, so the third item plots as 2.
                        deVal = index;
                        dataType = DataType.INTEGER;
                    }
                }
            }
        }

        // The isValue flag picks the target list, which must already be allocated.
        if (isValue) {
            values.add(deVal);
            valueDataType = dataType;
        } else {
            xValues.add(deVal);
            xValueDataType = dataType;
        }
    }

    /**
     * Fills each null Y value from its left neighbour and the next non-null value to the right,
     * treating a missing side as 0 and dividing the gap by the index distance. With integers [2,
     * null, null, 8], index 1 gives 2+(8-2)/3 = 4, then index 2 sees the filled 4 on its left and
     * gives 4+(8-4)/2 = 6. A trailing null in [4, null] finds no right value and gives 4+(0-4)/2 =
     * 2.
     */
    private void addInterpolateValues() {
        Number zeroVal = 0;
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i) == null) {
                Object left = null, right = null;
                int iLeft = i - 1, iRight = i + 1;
                if (iLeft >= 0) {
                    left = values.get(iLeft);
                }
                while (iRight < values.size()) {
                    right = values.get(iRight);
                    if (right != null) {
                        break;
                    }
                    ++iRight;
                }
                // Neighbours are cast to Number, so this expects numeric values.
                Number leftVal = left == null ? zeroVal : (Number) left;
                Number rightVal = right == null ? zeroVal : (Number) right;
                int x = iRight - iLeft;
                // Any type other than DECIMAL uses long division, so fractions are dropped, e.g.
                // 1+(2-1)/2 = 1.
                if (valueDataType == DataType.DECIMAL) {
                    Double interpolatedValue = leftVal.doubleValue() + (rightVal.doubleValue() - leftVal.doubleValue()) / x;
                    values.set(i, interpolatedValue);
                } else {
                    Long interpolatedValue = leftVal.longValue() + (rightVal.longValue() - leftVal.longValue()) / x;
                    values.set(i, interpolatedValue);
                }
            }
        }
    }

    /**
     * Method drawLegendItem
     * Draws the legend key for a series.
     */
    public void drawLegendItem(RectF legendRect) {
        // Series whose visibility is PLOT or HIDDEN get no legend key.
        if (ChartSeriesVisibilityType.showLegend(visibility)) {
            renderLegend(legendRect);
        }
    }

    /**
     * Gets the width of the series line.
     */
    public float getBorderWidth(boolean renderSelectionInfo) {
        // While selected, the chart's selection width replaces the series width.
        return renderSelectionInfo ? chart.getSelectedBorderWidth() :  borderWidth;
    }

    public float getActualSymbolBorderWidth(boolean renderSelectionInfo) {
        if(renderSelectionInfo) return chart.getSelectedBorderWidth();
        // A symbol border width of 0 or less falls back to the line width.
        return symbolBorderWidth > 0 ? symbolBorderWidth : borderWidth;  // border width for symbol at first
    }

    /**
     * Gets the color used to draw all borders.
     * If null, border color is based on the series color or the color palette.
     * */
    public int getBorderColor(boolean renderSelectionInfo) {
        // When selected but the chart has no selection colour, this falls through to the derived
        // default colour, not the series' own border colour.
        if(renderSelectionInfo) {
            if(chart.getSelectedBorderColor() !=null)
                return chart.getSelectedBorderColor();
        } else {
            if(borderColor != null) return borderColor;
        }
        return getDefaultOrPaletteBorderColor();
    }

    public int getActualSymbolBorderColor(boolean renderSelectionInfo) {
        if (renderSelectionInfo) {
            return chart.getSelectedBorderColor() != null ? chart.getSelectedBorderColor() : getDefaultOrPaletteBorderColor();
        }
        // Unselected order is the symbol border colour, then the border colour, then the derived
        // default.
        return symbolBorderColor != null ? symbolBorderColor : (borderColor != null) ? borderColor : getDefaultOrPaletteBorderColor();
    }

    public int getDefaultOrPaletteFillColor() {
        // An explicit colour wins; otherwise the palette is indexed by the series' position, and a
        // series not yet in the chart's list takes the next slot, its list size.
        int color = this.color != null ? this.color : chart.getSeries().indexOf(this) == -1 ? chart.getPaletteFillColor(chart.getSeries().size()) :
                chart.getPaletteFillColor(chart.getSeries().indexOf(this));
        // Opacity below 1 replaces the alpha channel, e.g. 0.5 gives round(127.5) = 128, keeping
        // red, green and blue.
        return opacity < 1f  ? Color.argb(Math.round(opacity * 255), Color.red(color), Color.green(color), Color.blue(color)) : color;
    }

    public int getDefaultOrPaletteBorderColor() {
        int color;
        if (this.color != null) {
            // darken the series color for its border
            float[] hsv = new float[3];
            Color.colorToHSV(this.color, hsv);
            // Scaling the HSV value by 0.9 gives a border 10% darker than the series colour.
            hsv[2] *= 0.9f;
            color = Color.HSVToColor(hsv);
        } else {
            // Same index rule as the fill colour, using the palette's border colours.
            color = chart.getSeries().indexOf(this) == -1 ? chart.getPaletteBorderColor(chart.getSeries().size()) : chart.getPaletteBorderColor(chart.getSeries().indexOf(this));
        }
        return opacity < 1f  ? Color.argb(Math.round(opacity * 255), Color.red(color), Color.green(color), Color.blue(color)) : color;
    }



    /**
     * Sets the color that will be used to render the data points for this <see cref="ChartSeries"/>.
     */
    public void setColor(Integer color) {
        // The last test compares Integer references, so an equal colour in a different boxed
        // object also counts as a change and invalidates.
        if(this.color == null && color != null || this.color != null && color == null || this.color != color) {
            this.color = color;
            if( this.chart != null) {
                this.chart.invalidate();
            }
        }
    }

    private void renderLegend(RectF legendRect) {
        // Unnamed series draw no legend key.
        if (name == null || name.isEmpty()) return;
        int alpha = 255;
        // LEGEND series are not plotted, so their key is dimmed to alpha 100 of 255.
        if (ChartSeriesVisibilityType.LEGEND == visibility) alpha = 100;
        // Selection styling applies only in series selection mode when this series is the chart's
        // selection.
        boolean renderSelectionInfo = ChartSelectionModeType.SERIES == chart.getSelectionMode() && equals(chart.getSelection());
        ChartType chartType = getChartType();
        // Chart types not listed here draw nothing.
        switch (chartType) {
            case LINE:
            case SPLINE:
            case CANDLE:
            case HLOC:
                renderLineLegend(chart.renderEngine, legendRect, renderSelectionInfo, alpha);
                break;
            case LINESYMBOLS:
            case SPLINESYMBOLS:
                renderLineSymbolsLegend(chart.renderEngine, legendRect, renderSelectionInfo, alpha);
                break;
            case AREA:
            case SPLINEAREA:
            case BAR:
            case COLUMN:
                renderAreaBarColumnLegend(chart.renderEngine, legendRect, renderSelectionInfo, alpha);
                break;
            case BUBBLE:
                renderScatterLegend(chart.renderEngine, legendRect, renderSelectionInfo, alpha);
                break;
            case SCATTER:
                // Scatter series with a non-dot marker show a square key like bars.
                if(MarkerType.DOT == symbolMarker) {
                    renderScatterLegend(chart.renderEngine, legendRect, renderSelectionInfo, alpha);
                } else {
                    renderAreaBarColumnLegend(chart.renderEngine, legendRect, renderSelectionInfo, alpha);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the whole key rectangle, then outlines it only when the effective border width is
     * positive; setFill also sets the outline colour.
     */
    private void renderAreaBarColumnLegend(final CanvasRenderEngine rengine, final RectF legendRect, final boolean renderSelectionInfo, final int alpha) {
        rengine.setFill(ColorUtil.applyAlpha(getDefaultOrPaletteFillColor(), alpha));
        rengine.drawRect(legendRect.left, legendRect.top, legendRect.width(), legendRect.height());

        float strokeWidth = getBorderWidth(renderSelectionInfo);
        if (strokeWidth > 0) {
            rengine.setFill(ColorUtil.applyAlpha(getBorderColor(renderSelectionInfo), alpha));
            rengine.setStrokeWidth(strokeWidth);
            // The selection path effect is set only while selected and is cleared otherwise, since
            // the render engine is shared between keys.
            rengine.setPathEffect(renderSelectionInfo ? chart.getSelectedBorderPathEffect() : null);
            rengine.drawRectEmpty(legendRect.left, legendRect.top, legendRect.width(), legendRect.height());
        }
    }

    private void renderScatterLegend(final CanvasRenderEngine rengine, final RectF legendRect, final boolean renderSelectionInfo, final int alpha) {
        // The circle spans the key's full width, centred in the key.
        float radius = legendRect.width() * 0.5f;
        float cx =  legendRect.left + legendRect.width() * 0.5f;
        float cy = legendRect.top + legendRect.height() * 0.5f;

        rengine.setFill(ColorUtil.applyAlpha(getDefaultOrPaletteFillColor(), alpha));
        rengine.drawCircle(cx, cy, radius);

        float strokeWidth =  getBorderWidth(renderSelectionInfo);

        if (strokeWidth > 0) {
            rengine.setFill(ColorUtil.applyAlpha(getBorderColor(renderSelectionInfo), alpha));
            rengine.setStrokeWidth(strokeWidth);
            rengine.drawCircleEmpty(cx, cy, radius);
        }
    }

    private void renderLineLegend(final CanvasRenderEngine rengine, final RectF legendRect, final boolean renderSelectionInfo, final int alpha) {
        float midY = legendRect.top + legendRect.height() / 2;

        rengine.setFill(ColorUtil.applyAlpha(getBorderColor(renderSelectionInfo), alpha));
        float strokeWidth;
        strokeWidth = getBorderWidth(renderSelectionInfo);
        // A zero width, as by default, falls back to the line plotter's default thickness so the
        // legend line stays visible.
        strokeWidth = strokeWidth == 0 ? chart.linePlotter.defaultThickness : strokeWidth;
        if (strokeWidth > 0) {
            rengine.setStrokeWidth(strokeWidth);
            rengine.setPathEffect(renderSelectionInfo ? chart.getSelectedBorderPathEffect() : null);
        }

        // Horizontal line through the vertical middle of the key.
        rengine.drawLine(legendRect.left, midY, legendRect.right, midY);
    }

    private void renderLineSymbolsLegend(final CanvasRenderEngine rengine, final RectF legendRect, final boolean renderSelectionInfo, final int alpha) {
        // The symbol radius is 0.2 of the key width, smaller than the scatter key's half width, so
        // the line shows on both sides.
        float radius = legendRect.width() * 0.2f;
        float cx =  legendRect.left + legendRect.width() * 0.5f;
        float cy = legendRect.top + legendRect.height() * 0.5f;

        int color = ColorUtil.applyAlpha(getBorderColor(renderSelectionInfo), alpha);
        rengine.setFill(ColorUtil.applyAlpha(color, alpha));
        float strokeWidth;

        strokeWidth = getBorderWidth(renderSelectionInfo);
        strokeWidth = strokeWidth == 0 ? chart.linePlotter.defaultThickness : strokeWidth;
        if (strokeWidth > 0) {
            rengine.setStrokeWidth(strokeWidth);
            rengine.setPathEffect(renderSelectionInfo ? chart.getSelectedBorderPathEffect() : null);
        }
        rengine.drawLine(legendRect.left, cy, legendRect.right, cy);
        // Reread without the default-thickness fallback, so the symbol border below is drawn only
        // for a positive width.
        strokeWidth = getBorderWidth(renderSelectionInfo);
        if (strokeWidth > 0) {
            rengine.setStrokeWidth(strokeWidth);
            rengine.setPathEffect(renderSelectionInfo ? chart.getSelectedBorderPathEffect() : null);
        }
        // Cleared so the symbol is never drawn with the selection path effect.
        rengine.setPathEffect(null);
        rengine.setFill(ColorUtil.applyAlpha(symbolColor != null ? symbolColor : getDefaultOrPaletteFillColor(), alpha));
        if(MarkerType.DOT == symbolMarker) {
            rengine.drawCircle(cx, cy, radius);
        }else{
            // Non-dot markers draw a square over the middle half, e.g. a 20 by 20 key gets a 10 by
            // 10 square at offset 5.
            rengine.drawRect(legendRect.left + legendRect.width()*0.25f, legendRect.top + legendRect.height()*0.25f, legendRect.width()*0.5f, legendRect.height()*0.5f);
        }

        // Symbol border
        if (strokeWidth > 0) {
            // Uses the symbol border colour unless selected, otherwise the line colour.
            int symbolborderColor = symbolBorderColor != null && !renderSelectionInfo  ? symbolBorderColor : color;
            rengine.setFill(ColorUtil.applyAlpha(symbolborderColor, alpha));
            rengine.setStrokeWidth(strokeWidth);
            if(MarkerType.DOT == symbolMarker) {
                rengine.drawCircleEmpty(cx, cy, radius);
            }else{
                rengine.drawRectEmpty(legendRect.left + legendRect.width()*0.25f, legendRect.top + legendRect.height()*0.25f, legendRect.width()*0.5f, legendRect.height()*0.5f);
            }
        }
    }

    /**
     * Meaningful only after getValues has resolved that axis; before then it is null, and after a
     * cache reset it keeps the previous type until rebuilt.
     */
    public DataType getDataType(int nAxis) {
        if (nAxis == 0) {
            return valueDataType;
        }
        if (nAxis == 1) {
            return xValueDataType;
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String newValue) {
        name = newValue;
    }

    public String getBinding() {
        String result = null;
        // A null or blank series binding falls back to the chart's binding.
        if(binding == null || binding.trim().isEmpty()) {
            result = chart != null ? chart.getBinding() : null;
        } else {
            result = binding;
        }
        return result;
    }

    public String getBinding(int nAxis) {
        String result = getBinding();
        if (result != null && result.trim().length() > 0) {
            // Bindings are comma separated per axis, e.g. "high, low" with nAxis 1 gives "low"; an
            // index past the parts gives null.
            String[] sBindings = result.split(",");
            if (sBindings != null && sBindings.length > nAxis) {
                result = sBindings[nAxis].trim();
            } else {
                result = null;
            }
        } else {
            result = null;
        }
        return result;
    }

    public void setBinding(String newValue) {
        binding = newValue;
    }


    public FlexChart getChart() {
        return chart;
    }

    public void setChart(FlexChart chart) {
        this.chart = chart;
    }

    /**
     * Gets or sets the series type.  Note that changing the series type allows you to have different types in the same chart.
     */
    public ChartType getChartType() {
        // A null series type means the chart's type.
        return chartType == null ?  chart.getChartType() : chartType;
    }

    public void setChartType(ChartType chartType) {
        if (this.chartType != chartType) {
            // Plotters are recycled while the old type is still set, then the chart is refreshed
            // with the new one.
            chart.recyclePlotters();
            this.chartType = chartType;
            chart.refreshChart();
        }
    }

    /**
     * Gets the color used to draw lines and symbol borders.
     */
    public Integer getBorderColor() {
        return borderColor;
    }

    /**
     * Sets the color used to draw lines and symbol borders.
     */
    public void setBorderColor(Integer newValue) {
        borderColor = newValue;
    }

    /**
     * Gets the width of the border for series line.
     */
    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * Sets the width of the border for series line.
     */
    public void setBorderWidth(float newValue) {
        borderWidth = newValue;
    }

    /**
     * Gets the color used to draw symbol.
     */
    public Integer getSymbolColor() {
        return symbolColor;
    }

    /**
     * Sets the color used to draw symbol.
     */
    public void setSymbolColor(Integer value) {
        symbolColor = value;
    }

    /**
     * Gets the color used to draw symbol borders.
     */
    public Integer getSymbolBorderColor() {
        return symbolBorderColor;
    }

    /**
     * Sets the color used to draw symbol borders.
     */
    public void setSymbolBorderColor(Integer newValue) {
        symbolBorderColor = newValue;
    }

    /**
     * Gets the width of the border for symbol.
     */
    public float getSymbolBorderWidth() {
        return symbolBorderWidth;
    }

    /**
     * Sets the width of the border for symbol.
     */
    public void setSymbolBorderWidth(float newValue) {
        symbolBorderWidth = newValue;
    }

    public ChartSeriesVisibilityType getSeriesVisibility() {
        return visibility;
    }

    /**
     * Sets a value indicating whether a series is visible, included in the plot area, or included in the legend.
     */
    public void setVisibility(ChartSeriesVisibilityType visibility) {
        if (this.visibility != visibility) {
            this.visibility = visibility;
            // Notifications go out only when the series belongs to the chart's list.
            if(this.chart.getSeries() != null && this.chart.getSeries().size() > 0 && this.chart.getSeries().indexOf(this) != -1) {
                this.chart.onSeriesVisibilityChanged(this.chart.getSeries().indexOf(this));

                // A REPLACE event carrying itemsSource goes through the chart's collection-changed
                // handler, so the chart reacts as it would to a data change.
                NotifyCollectionChangedEventArgs args = new NotifyCollectionChangedEventArgs();
                args.action = NotifyCollectionChangedAction.REPLACE;
                args.oldStartingIndex = 0;
                args.newStartingIndex = 0;
                args.oldItems = itemsSource;
                chart.cvCollectionChanged.call(null, args);

            }
        }
    }

    /**
     * Gets or sets the opacity of the series' color in the range from 0 to 1.
     * @default 1
     */
    public float getOpacity() {
        return opacity;
    }

    /**
     * Sets the opacity of the series' color in the range from 0 to 1.
     */
    public void setOpacity(float newValue) {
        // Clamps to 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0; the chart redraws only on an
        // actual change.
        if(newValue < 0) {
            newValue = 0.0f;
        }
        if(newValue > 1.0f) {
            newValue = 1.0f;
        }
        if(opacity != newValue) {
            opacity = newValue;
            chart.invalidate();
        }
    }


    /**
     * Gets the series items source.
     */
    public List<? extends Object> getItemsSource() {
        return itemsSource;
    }

    /**
     * Sets the series items source.
     */
    public void setItemsSource(List<? extends Object> value) {
        if (this.itemsSource != value) {
            // The handler on the previous view is detached before the view is replaced.
            if(collectionView != null) {
                collectionView.getCollectionChanged().removeHandler(cvCollectionChanged(), this);
                collectionView = null;
            }
            itemsSource = value;
            // Wraps the new list so its change events rebind the chart.
            collectionView = new CollectionView<>(value);
            collectionView.getCollectionChanged().addHandler(cvCollectionChanged(), this);
            // Both caches are dropped so the next getValues reads the new items.
            xValues = null;
            values = null;
            chart.bindChart();
        }
    }

    private IEventHandler cvCollectionChanged() {
        return new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                // Any change in the series' own collection rebinds the whole chart.
                chart.bindChart();
            }
        };
    }

    public String getBindingX() {
        return bindingX;
    }

    /**
     * Sets the name or index of the property that contains X values.
     */
    public void setBindingX(String value) {
        // Changes only when the value differs; both caches are reset so X and Y are rebuilt.
        if (bindingX == null && value != null || bindingX != null && !bindingX.equals(value)) {
            bindingX = value;
            xValues = null;
            clearValues();
        }
    }

    /**
     * Gets the size of the symbol used to draw the series.
     */
    public Float getSymbolSize() {
        // A null series size uses the chart's symbol size.
        return symbolSize == null ? chart.getSymbolSize() : symbolSize;
    }

    /**
     * Sets the size of the symbol used to draw the series.
     */
    public void setSymbolSize(Float value) {
        symbolSize = value;
    }

    /**
     * Gets or sets a symbol used to render the scatter type series.
     */
    public MarkerType getSymbolMarker() {
        return symbolMarker;
    }

    /**
     * Sets a symbol used to render the scatter type series.
     */
    public void setSymbolMarker(MarkerType value) {
        symbolMarker = value;
    }

    /**
     * Gets or sets the name of the X axis.
     */
    public String getAxisX() {
        return axisXname;
    }

    /**
     * Sets the name of the X axis.
     */
    public void setAxisX(String value) {
        axisXname = value;
        if (value != null && !value.isEmpty()) {
            // The axis is looked up only here, so an axis added to the chart later is not picked
            // up until the name is set again; no match leaves null.
            axisX = findAxis(ChartAxisType.X, value);
        } else {
            axisX = null;
        }
    }

    /**
     * Gets or sets the name of the Y axis.
     */
    public String getAxisY() {
        return axisYname;
    }

    /**
     * Sets the name of the Y axis.
     */
    public void setAxisY(String value) {
        axisYname = value;
        if (value != null && !value.isEmpty()) {
            // Same lookup as setAxisX, for Y axes.
            axisY = findAxis(ChartAxisType.Y, value);
        } else {
            axisY = null;
        }
    }

    private ChartAxis findAxis(ChartAxisType type, String name) {
        // Returns the first axis of the given type with exactly that name, or null.
        for (ChartAxis axis : chart.getAxes()) {
            if (type.equals(axis.getAxisType()) && name.equals(axis.getName())) {
                return axis;
            }
        }
        return null;
    }
}
