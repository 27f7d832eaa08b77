/*
 * Draws one chart data label per call, invoked through IFunction with a fixed list of fourteen
 * arguments. It formats the point's y value, optionally fills a content template, measures the
 * text, and caches text and size by series name and point index so unchanged points skip
 * formatting and measuring. It then places a rectangle beside the point's pixel according to the
 * label position, clamps it into the chart's inner plot rectangle, and paints background, border
 * and text with the chart's data label settings.
 */
package com.norronex.xuni.flexchart;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.core.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class DefaultRenderDataLabel implements IFunction {
    /**
     * Formatted text and measured size of one label, together with the inputs they came from.
     */
    private class DataLabelCache{
        private String dataLabel;
        private SizeF size;
        private Object xVal;
        private Object yVal;
        private String content;
        private String format;
        DataLabelCache(String dataLabel, SizeF size, Object xVal, Object yVal, String content, String format){
            this.dataLabel = dataLabel;
            this.size = size;
            this.xVal = xVal;
            this.yVal = yVal;
            this.content = content;
            this.format = format;
        }
    }
    /**
     * Set at the start of each draw and read by getDataLabelRectF, so that method must run only
     * after it.
     */
    private RectF plotRect;
    private Map<String, List<DataLabelCache>> dataLabelCacheMap = new HashMap<String, List<DataLabelCache>>();
    /**
     * An index at or past the list end is appended, so list positions match point indexes only
     * when points are first cached in order from 0.
     */
    private void setDataLabelCache(String seriesName, int index, DataLabelCache cache){
        List<DataLabelCache> list = dataLabelCacheMap.get(seriesName);
        if(list == null){
            list = new ArrayList<DataLabelCache>();
            dataLabelCacheMap.put(seriesName, list);
        }
        if (index < list.size()){
            list.set(index, cache);
        }else{
            list.add(cache);
        }
    }

    private DataLabelCache getDataLabelCache(String seriesName, int index){
        List<DataLabelCache> list = dataLabelCacheMap.get(seriesName);
        if (list!= null && list.size() > index){
            return list.get(index);
        }else{
            return null;
        }
    }

    /**
     * Half the font's bottom metric, taken from the paint on the first draw and then kept; it
     * lifts the text baseline off the rectangle bottom.
     */
    private float halfFontMetricsBottom = 0;
    @Override
    public Object execute(Object... objects) {
        //chart, dataLabel, chartType, series, index, xVal, yVal, plotRect, w, h, low, high, pixel, renderEngine
        ChartDataLabel dataLab = (ChartDataLabel)objects[1];
        if(dataLab == null){
            return null;
        }

        if(dataLab.getPosition()== ChartLabelPosition.NONE){
            return null;
        }
        // Positions must match the order noted above, and a wrong type in any slot throws on its
        // cast; every path returns null.
        drawDataLabel((FlexChart)objects[0], (ChartDataLabel)objects[1], (ChartType)objects[2], (ChartSeries)objects[3], (int)objects[4], objects[5], objects[6],
                (Rect)objects[7], (Float)objects[8], (Float)objects[9], (Float)objects[10], (Float)objects[11], (PointF) objects[12], (CanvasRenderEngine)objects[13]);
        return null;
    }

    private void drawDataLabel(FlexChart chart,
                               ChartDataLabel dataLabel, ChartType
                                       chartType, ChartSeries series, int index, Object xVal, Object
                                       yVal, Rect plotRect, Float w, Float h, Float low, Float high, PointF pixel, CanvasRenderEngine renderEngine) {

        // The plot rectangle is taken on every draw, so clamping follows the current layout.
        this.plotRect = chart.getInnerPlotRect();

        String name = series.getName();
        String text = null;
        SizeF size = null;
        // Cached text and size are reused only while the point keeps the x and y values, and the
        // label the content and format, they were made from.
        if(!dataLabelCacheMap.isEmpty()) {
            DataLabelCache cache = getDataLabelCache(name, index);
            if(cache!=null && Objects.equals(cache.xVal, xVal) && Objects.equals(cache.yVal, yVal)
                    && Objects.equals(cache.content, dataLabel.getContent()) && Objects.equals(cache.format, chart.getDataLabel().getDataLabelFormat())){
                text = cache.dataLabel;
                size = cache.size;
            }
        }
        if (text == null){
            // The label is treated as a date when the series' bound property on the first source
            // item is a Date, and y is then read as milliseconds since the epoch.
            if(ReflectionUtil.invokeGetterMethod(chart.getItemsSource().get(0), series.getBinding()) instanceof Date) {
                Date date = new Date(((Number)yVal).longValue());
                text = chart.getValueFormatter().format(date, chart.getDataLabel().getDataLabelFormat());
            }else{
                text = chart.getValueFormatter().format(yVal, chart.getDataLabel().getDataLabelFormat());
            }
            // {value} and {y} both become the formatted y, {x} the raw x text, {seriesName} and
            // {name} the series name, and {pointIndex} the index.
            if(dataLabel != null && dataLabel.getContent() != null && !dataLabel.getContent().isEmpty()){
                text = dataLabel.getContent().replace("{seriesName}", name).replace("{pointIndex}", index+"")
                        .replace("{value}", text).replace("{x}", xVal+"").replace("{y}", text).replace("{name}", name);
            }
            // Font size and typeface are set before measuring so the size matches the text as
            // drawn later.
            chart.plotRenderEngine.setTextSize(chart.getDataLabel().getDataLabelFontSize());
            chart.plotRenderEngine.setTypeface(chart.getDataLabel().getDataLabelFontTypeface());
            size = chart.plotRenderEngine.measureString(text);

            setDataLabelCache(name, index, new DataLabelCache(text, size, xVal, yVal, dataLabel.getContent(), chart.getDataLabel().getDataLabelFormat()));
        }
        //draw the dataLabel to the final pos
        drawDataLabel(chart, dataLabel, text, getDataLabelRectF(chart, text, size, pixel.x, pixel.y));
    }

    private RectF getDataLabelRectF(FlexChart chart, String text, SizeF size, float x, float y) {
        float left = x;
        float top = y;
        float right = x;
        float bottom = y;
        // The pixel is the anchor; for TOP, a 40 by 20 label at (100, 50) gets left 80, right 120,
        // top 30 and bottom 50.
        ChartLabelPosition position = chart.dataLabel.getPosition();
        if (position == ChartLabelPosition.LEFT) {
            left -= size.width;
            top -= size.height/2;
            bottom += size.height/2;
        }
        else if (position == ChartLabelPosition.RIGHT) {
            right += size.width;
            top -= size.height/2;
            bottom = Math.round(y + size.height/2);
        }
        else if (position == ChartLabelPosition.TOP) {
            left -= size.width/2;
            right += size.width/2;
            top -= size.height;
        }
        else if (position == ChartLabelPosition.BOTTOM) {
            left -= size.width/2;
            right += size.width/2;
            bottom += size.height;
        }
        else if (position == ChartLabelPosition.CENTER) {
            left -= size.width/2;
            right += size.width/2;
            top -= size.height/2;
            bottom += size.height/2;
        }
        else {
            // Any other position starts from an empty box at the origin before clamping.
            left = 0;
            top = 0;
            right = 0;
            bottom = 0;
        }

        // Clamping moves the box and keeps its size; when a label is wider or taller than the
        // plot, the right and bottom checks run last and win.
        if(left < plotRect.left) {
            left = plotRect.left;
            right = left + size.width;
        }
        if(right > plotRect.right){
            right = plotRect.right;
            left = right - size.width;
        }
        if(top < plotRect.top){
            top = plotRect.top;
            bottom = plotRect.top + size.height;
        }
        if(bottom > plotRect.bottom){
            bottom = plotRect.bottom;
            top = bottom - size.height;
        }
        return new RectF(left, top, right, bottom);
    }

    private void drawDataLabel(FlexChart chart, ChartDataLabel dataLabel, String text, RectF rect) {
        CanvasRenderEngine renderEngine = chart.plotRenderEngine;

        if(halfFontMetricsBottom == 0)
            halfFontMetricsBottom = renderEngine.paint.getFontMetrics().bottom / 2f;

        // A zero background color means no background, and a border is drawn only for a positive
        // width; both come before the text so it stays on top.
        if (dataLabel.getDataLabelBackgroundColor()!=0) {
            renderEngine.setFill(chart.getDataLabel().getDataLabelBackgroundColor());
            renderEngine.drawRect(rect.left, rect.top, rect.width(), rect.height());
        }

        if (dataLabel.getDataLabelBorderWidth()>0) {
            renderEngine.setStrokeWidth(chart.getDataLabel().getDataLabelBorderWidth());
            renderEngine.setFill(chart.getDataLabel().getDataLabelBorderColor());
            renderEngine.drawRectEmpty(rect.left, rect.top, rect.width(), rect.height());
        }

        renderEngine.setTextSize(chart.getDataLabel().getDataLabelFontSize());
        renderEngine.setTypeface(chart.getDataLabel().getDataLabelFontTypeface());
        renderEngine.setFill(chart.getDataLabel().getDataLabelFontColor());
        // Text starts at the box left, with its baseline half the font's bottom metric above the
        // box bottom.
        renderEngine.drawString(text, (int) rect.left, (int)(rect.bottom - halfFontMetricsBottom));
    }
}
