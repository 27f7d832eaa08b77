/*
 * Abstract base for chart plotters. It holds the plot boundaries, the axes, the stacking and
 * inversion flags, and the lists of elements to plot and draw; subclasses fill these through
 * plotSeries or plotSeriesCollection and supply the five render hooks. render() picks a hook from
 * the chart's current animation type; in the update case it first synchronizes the elements
 * through the sync object that saveElementsToPlot() created. draw() copies the chart's plot
 * rectangle into the boundary fields, and drawSymbol() culls against them. The adjustLimits
 * methods turn DataInfo ranges into data-space rectangles, and recycle() resets per-use state so
 * the instance can be reused.
 */
package com.norronex.xuni.flexchart.plotter;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.norronex.xuni.chartcore.AnimationMode;
import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.chartcore.ChartSelectionModeType;
import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.core.XuniAnimation;
import com.norronex.xuni.core.pooling.ObjectPool;
import com.norronex.xuni.flexchart.ChartAxis;
import com.norronex.xuni.flexchart.ChartAxisType;
import com.norronex.xuni.flexchart.ChartDataPoint;
import com.norronex.xuni.flexchart.ChartPlotElementEventArgs;
import com.norronex.xuni.flexchart.ChartSeries;
import com.norronex.xuni.flexchart.ChartSeriesVisibilityType;
import com.norronex.xuni.flexchart.ChartStackingType;
import com.norronex.xuni.flexchart.ChartType;
import com.norronex.xuni.flexchart.DataInfo;
import com.norronex.xuni.flexchart.FlexChart;
import com.norronex.xuni.flexchart.FlexChartHitTestInfo;
import com.norronex.xuni.flexchart.MarkerType;
import com.norronex.xuni.flexchart.ProcessingAnimationType;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;
import com.norronex.xuni.flexchart.plotter.elements.draw.BaseElementToDraw;
import com.norronex.xuni.flexchart.plotter.sync.BasePlotSync;
import com.norronex.xuni.flexchart.plotter.sync.PlotSyncFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * T is the per-frame draw object tied to the plotted element type E, so the pool, elementsToDraw
 * and elementsToPlot all share one element type.
 */
public abstract class BasePlotter<T extends BaseElementToDraw<E>, E extends PlottedElement> {
    protected ChartStackingType stackingType = ChartStackingType.NONE;
    protected boolean inverted = false;
    /**
     * The four boundaries hold whatever the last draw() call copied from the chart's plot
     * rectangle and stay 0 before the first call; drawSymbol() compares rounded pixel coordinates
     * against them.
     */
    protected float leftBoundary;
    protected float rightBoundary;
    protected float topBoundary;
    protected float bottomBoundary;
    protected ChartAxis axisX;
    protected ChartAxis axisY;
    protected AnimationMode loadAnimationMode = AnimationMode.ALL;
    protected Map<Double, Double> stackPos = new HashMap<>();
    protected Map<Double, Double> stackNeg = new HashMap<>();
    protected DataInfo dataInfo = null;
    public FlexChart chart;


    public ObjectPool<T> elementsToDrawPool;
    public boolean inUse = false;
    protected boolean hasSymbols = false;
    protected boolean hasLines = false;
    protected boolean hasSplines = false;
    protected FlexChartHitTestInfo info;
    /**
     * A null baseline means no baseline is applied; generateBaseLine() sets it from one of the two
     * axes.
     */
    protected Float baseLine = null;

    /**
     * Starts true, and recycle() sets it back to true.
     */
    protected AtomicBoolean animatorHasDrawn = new AtomicBoolean(true);

    /**
     * Stays null until saveElementsToPlot() runs; each later call replaces it, and both users
     * check for null first.
     */
    private BasePlotSync<E> plotSync = null;
    /**
     * When onUpdateRender(listener) runs, each element here with a non-null valueAnimator has it
     * added to the chart's animator list.
     */
    public List<E> elementsToPlot = new ArrayList<>();
    // 每次需要绘制的元素
    protected List<T> elementsToDraw = new ArrayList<>();

    public BasePlotter(FlexChart chart)
    {
        this.chart = chart;
    }

    /**
     * Builds a fresh data point from the element's series chart type, series and element indices
     * and x/y values, stores it on the element, and returns that same object; the overloads below
     * only append extra values.
     */
    protected ChartDataPoint getDataPoint(PlottedElement element) {
        element.dataPoint = chart.getNewChartDataPoint(
                chart,
                element.series.getChartType(),
                element.seriesIndex,
                element.seriesElementIndex,
                element.xValue,
                element.yValue);
        return element.dataPoint;
    }

    protected ChartDataPoint getDataPoint(PlottedElement element, Double extra1) {
        element.dataPoint = chart.getNewChartDataPoint(
                chart,
                element.series.getChartType(),
                element.seriesIndex,
                element.seriesElementIndex,
                element.xValue,
                element.yValue,
                extra1);
        return element.dataPoint;
    }

    protected ChartDataPoint getDataPoint(PlottedElement element, Double extra1, Double extra2, Double extra3, Double extra4) {
        element.dataPoint = chart.getNewChartDataPoint(
                chart,
                element.series.getChartType(),
                element.seriesIndex,
                element.seriesElementIndex,
                element.xValue,
                element.yValue,
                extra1,
                extra2,
                extra3,
                extra4
        );
        return element.dataPoint;
    }

    /**
     * Each Number is unboxed with doubleValue(), so passing a null extra throws a
     * NullPointerException.
     */
    protected ChartDataPoint getDataPoint(PlottedElement element, Number extra1, Number extra2, Number extra3, Number extra4) {
        element.dataPoint = chart.getNewChartDataPoint(
                chart,
                element.series.getChartType(),
                element.seriesIndex,
                element.seriesElementIndex,
                element.xValue,
                element.yValue,
                extra1.doubleValue(),
                extra2.doubleValue(),
                extra3.doubleValue(),
                extra4.doubleValue()
        );
        return element.dataPoint;
    }

    /**
     * Compares the exact runtime class, so a subclass of a listed plotter gets false; LinePlotter
     * accepts both line and spline types.
     */
    public boolean plotsChartType(ChartType chartType)
    {
        Class<?> plotterClass = this.getClass();
        if (plotterClass == BarPlotter.class)
            return ChartType.isBarPlotter(chartType);
        if (plotterClass == AreaPlotter.class)
            return ChartType.isArea(chartType);
        if (plotterClass == LinePlotter.class)
            return ChartType.isLine(chartType) || ChartType.isSpline(chartType);
        if (plotterClass == FinancePlotter.class)
            return ChartType.isFinancePlotter(chartType);
        if (plotterClass == BubblePlotter.class)
            return ChartType.BUBBLE == chartType;
        if (plotterClass == ScatterPlotter.class)
            return ChartType.SCATTER == chartType;

        return false;
    }

    /**
     * Checks run in this order and the first match wins, so a type that passes both isBarPlotter
     * and isArea maps to BarPlotter. Only isLine is tested here, so a type that passes only
     * isSpline falls through and returns null, as does any unmatched type.
     */
    public static Class<?> getPlotterClass(ChartType chartType)
    {
        if (ChartType.isBarPlotter(chartType))
            return BarPlotter.class;
        if (ChartType.isArea(chartType))
            return AreaPlotter.class;
        if (ChartType.isLine(chartType))
            return LinePlotter.class;
        if (ChartType.SCATTER == chartType)
            return ScatterPlotter.class;
        if (ChartType.BUBBLE == chartType)
            return BubblePlotter.class;
        if (ChartType.isFinancePlotter(chartType))
            return FinancePlotter.class;
        return null;
    }


    public abstract void plotSeries(ChartSeries series, final double pw, double current, final ChartType chartType);



    /**
     * Builds the sync object from the chart's last collection-change action; this must happen
     * before an UPDATE render for syncElementsToPlot() to have anything to run.
     */
    public void saveElementsToPlot()
    {
        plotSync = PlotSyncFactory.getPlot(chart.lastCollectionChangeEventAction, this);
    }

    public void removeUpdateAnimationFiller()
    {
        if (plotSync != null)
            plotSync.removeUpdateAnimationFiller();
    }

    /**
     * Skips when there is no recorded action or the action is RESET.
     */
    private void syncElementsToPlot()
    {
        NotifyCollectionChangedAction action = chart.lastCollectionChangeEventAction;
        if (action != null && action != NotifyCollectionChangedAction.RESET)
        {
            if (plotSync != null)
                plotSync.synchronize();
        }
    }


    /**
     * Clears per-use state so the plotter can be reused; the load animation mode is read again
     * from the chart, so chart must be set.
     */
    public void recycle()
    {
        elementsToDraw.clear();
        elementsToPlot.clear();
        inUse = false;
        stackingType = ChartStackingType.NONE;
        inverted = false;
        loadAnimationMode = chart.getLoadAnimation().getAnimationMode();
        // The old value returned by getAndSet is discarded, so this behaves as a plain set(true).
        animatorHasDrawn.getAndSet(true);
        elementsToDrawPool = null;
    }

    /**
     * Counts only series whose visibility allows plotting; a null or empty list gives 0.
     */
    public int getRealLen(List<ChartSeries> seriesList)
    {
        int count = 0;
        if (seriesList != null && seriesList.size() > 0)
        {
            for (ChartSeries series : seriesList)
            {
                if (ChartSeriesVisibilityType.canPlot(series.getSeriesVisibility()))
                    count++;
            }
        }
        return count;
    }

    /**
     * In POINT mode both the element index h and the selected series must match; in SERIES mode
     * only the series is compared. Any other mode, or no selection, gives false.
     */
    protected boolean isSelected(int si, int h, ChartSeries series)
    {
        if (chart.getSelection() != null)
        {
            if (ChartSelectionModeType.POINT == chart.getSelectionMode())
            {
                if (chart.getSelectedSeriesElementIndex() == h && series.equals(chart.getSelection()))
                    return true;
            }
            else if (ChartSelectionModeType.SERIES == chart.getSelectionMode())
            {
                return series.equals(chart.getSelection());
            }
        }
        return false;
    }

    /**
     * The animated hooks are reached only when the chart is animated and the load animation's
     * duration is positive; this holds even in the UPDATE case.
     */
    public void render()
    {
        if (chart.isAnimated() &&  chart.getLoadAnimation().getDuration() > 0){
            switch(chart.currentlyProcessingAnimationType)
            {
                case LOADING_ALL:{
                    onLoadAllRender();
                    break;
                }
                case LOADING_POINT:{
                    onLoadByPointRender();
                    break;
                }
                case LOADING_SERIES:{
                    onLoadBySeriesRender();
                    break;
                }
                // Synchronization runs before the hook so that onUpdateRender sees the element
                // lists as adjusted for the last collection change.
                case UPDATE:{
                    syncElementsToPlot();
                    onUpdateRender();
                    break;
                }
                // Resetting the processing type to NONE means later renders also land here until
                // the chart sets another type.
                default:{
                    onNonAnimationRender();
                    chart.currentlyProcessingAnimationType = ProcessingAnimationType.NONE;
                    break;
                }
            }
        }
        else
        {
            onNonAnimationRender();
        }
    }

    protected abstract void onLoadAllRender();
    protected abstract void onLoadBySeriesRender();
    protected abstract void onLoadByPointRender();
    protected abstract void onUpdateRender();
    protected abstract void onNonAnimationRender();

    /**
     * 使用update渲染的基类方法
     */
    protected void onUpdateRender(ValueAnimator.AnimatorUpdateListener listener){
        // Builds a 0→1 animator whose duration depends on the last collection action. Example for
        // ADD with update delay 100, update duration 300, load delay 50 and load duration 400: a
        // bar plotter gets 850, while a line or area plotter gets 400. Both REMOVE branches give
        // update delay plus duration, and REPLACE uses the update duration alone. Any other action
        // leaves ValueAnimator's default duration. Nothing is started here; the animators are only
        // queued on the chart.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.f, 1.0f);
        Class<?> plotterClass = this.getClass();
        XuniAnimation load = chart.getLoadAnimation();
        XuniAnimation update = chart.getUpdateAnimation();
        NotifyCollectionChangedAction action = chart.lastCollectionChangeEventAction;
        // Exact class comparison, so subclasses of AreaPlotter or LinePlotter take the non-line
        // timing.
        boolean isLineTypePlotter = plotterClass == AreaPlotter.class || plotterClass == LinePlotter.class;

        if (NotifyCollectionChangedAction.ADD == action){
            if(isLineTypePlotter){
                valueAnimator.setDuration(update.getDuration() + update.getStartDelay());
            }
            else {
                long duration = update.getStartDelay() + update.getDuration() +
                        load.getStartDelay() + load.getDuration();
                valueAnimator.setDuration(duration);
            }
        }
        else if (NotifyCollectionChangedAction.REMOVE == action){
            if(isLineTypePlotter)
                valueAnimator.setDuration(update.getDuration() + update.getStartDelay());
            else
                valueAnimator.setDuration(update.getStartDelay() + update.getDuration());
        }
        else if (NotifyCollectionChangedAction.REPLACE == action){
            long duration = update.getDuration();
            valueAnimator.setDuration(duration);
        }

        valueAnimator.addUpdateListener(listener);

        // Each element's own animator is queued before the shared one, so the shared animator ends
        // up last in the chart's list.
        for(E ele: elementsToPlot){
            if(ele.valueAnimator != null)
                this.chart.getValueAnimators().add(ele.valueAnimator);
        }
        this.chart.getValueAnimators().add(valueAnimator);
    }

    /**
     * Subclasses drawing symbols need this copy to run first, or the culling in drawSymbol() uses
     * stale or zero bounds.
     */
    public void draw()
    {
        final RectF plotRect = this.chart.getPlotRect();
        leftBoundary = plotRect.left;
        rightBoundary = plotRect.right;
        topBoundary = plotRect.top;
        bottomBoundary = plotRect.bottom;
    }

    public abstract void drawDataLabel();

    /**
     * The rectangle is in data space: left/right carry the x range and top/bottom the y range. If
     * any of the four limits is null, an all-zero rectangle is returned.
     */
    public RectF adjustLimits(DataInfo dataInfo, ChartAxis axis)
    {
        this.dataInfo = dataInfo;
        Double xmin = dataInfo.getMinX();
        Double ymin = dataInfo.getMinY();
        Double xmax = dataInfo.getMaxX();
        Double ymax = dataInfo.getMaxY();
        if (xmin != null && ymin != null && xmax != null && ymax != null)
        {
            return new RectF(xmin.floatValue(), ymin.floatValue(), xmax.floatValue(), ymax.floatValue());
        }
        return new RectF(0.f, 0.f, 0.f, 0.f);
    }

    /**
     * The baseline is resolved first from the X/Y pair, whichever axis was passed, because the
     * y-range adjustment below reads it.
     */
    protected RectF adjustLimitsWithOrigin(DataInfo dataInfo, ChartAxis axis, float padding)
    {
        if (axis.getAxisType() == ChartAxisType.X){
            generateBaseLine(axis, axis.getChart().getAxisY());
        }
        else{
            generateBaseLine(axis.getChart().getAxisX(), axis);
        }
        this.dataInfo = dataInfo;
        Double xmin = dataInfo.getMinX();
        Double ymin = dataInfo.getMinY();
        Double xmax = dataInfo.getMaxX();
        Double ymax = dataInfo.getMaxY();
        Float logBase = axis.getLogBase();
        if (xmin != null && ymin != null && xmax != null && ymax != null)
        {
            // Date-typed Y values keep their raw range, with no baseline or log adjustment.
            if(dataInfo.getDataTypeY() != DataType.DATE){
                if(logBase == null)
                {
                    if(baseLine != null)
                    {
                        // Extends the y range on one side only. Example: baseline 0 with data
                        // 5..20 gives ymin 0; baseline 30 with the same data gives ymax 30.
                        if(baseLine < ymin)
                        {
                            ymin = baseLine.doubleValue();
                        }
                        else if(baseLine > ymax)
                        {
                            ymax = baseLine.doubleValue();
                        }
                    }
                }
                else{
                    // Snaps ymin down one decade below its power. Example with logBase 10 and ymin
                    // 250: floor(log10 250)=2, minus 1 gives 1, so ymin becomes 10. An ymin of 0
                    // yields log=-Infinity and Math.pow returns 0. The baseline is ignored on log
                    // axes.
                    if(ymin >= 0)
                    {
                        double base = Math.log(logBase),
                                exp = Math.floor(Math.log(ymin) / base);
                        ymin = exp - 1;
                        ymin = Math.pow(logBase, ymin);
                    }
                    else
                    {
                        // A negative minimum only logs an error, and ymin keeps its raw value.
                        Log.e(getClass().getName(), "All data should be positive if logBase is setted.");
                    }
                }
            }
            // Padding widens only the x range, on both sides; y gets none.
            return new RectF(xmin.floatValue() - padding, ymin.floatValue(), xmax.floatValue() + padding, ymax.floatValue());
        }
        return new RectF(0.f, 0.f, 0.f, 0.f);
    }

    /**
     * A point is drawn only if its rounded position lies inside the boundaries; for example
     * x=100.4 with rightBoundary 100 rounds to 100 and is kept. With a custom handler, the event
     * receives the render function so the handler may draw natively itself; otherwise native
     * drawing happens only when showNative is true.
     */
    protected void drawSymbol(PlottedElement pe,
                              float x, float y, int fillColor, int borderColor, float borderWidth, float size, MarkerType marker, boolean showNative)
    {
        if (!(Math.round(x) > rightBoundary ||
                Math.round(x) < leftBoundary ||
                Math.round(y) < topBoundary ||
                Math.round(y) > bottomBoundary))
        {
            IFunction function = new DefaultPlotElementRender(x, y, borderWidth, size, fillColor, borderColor, marker);
            if (useCustomPlotElement())
            {
                // Each getDataPoint call builds a new point and stores it on pe. The hit-test info
                // keeps the first one, while pe ends up holding the second, whose x and y are
                // overwritten with pixel coordinates.
                info = new FlexChartHitTestInfo(chart, getDataPoint(pe), new PointF(x, y));

                ChartDataPoint dataPoint = getDataPoint(pe);
                dataPoint.x = x;
                dataPoint.y = y;

                // The bounds are the symbol's square centered on (x, y); the int cast truncates
                // each edge toward zero.
                Rect rect = new Rect((int) (x - size * 0.5), (int) (y - size * 0.5), (int) (x + size * 0.5), (int) (y + size * 0.5));

                chart.onPlotElementLoading(new ChartPlotElementEventArgs(chart.plotRenderEngine, dataPoint, rect, function));
            }
            else if (showNative)
            {
                function.execute();
            }
        }
    }

    /**
     * Xamarin hosts use a flag set on the chart; otherwise a custom element is used only when the
     * loading event exists and has handlers.
     */
    protected boolean useCustomPlotElement()
    {
        if (chart.isXamarinImplementation()){
            return chart.isXamarinUsingCustomPlotElement;
        }
        else{
            return chart.getPlotElementLoading() != null && chart.getPlotElementLoading().hasHandlers();
        }
    }

    public ChartStackingType getStackingType() {
        return stackingType;
    }

    public void setStackingType(ChartStackingType stackingType) {
        this.stackingType = stackingType;
    }

    public boolean isInverted() {
        return inverted;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public boolean isHasSymbols() {
        return hasSymbols;
    }

    public void setHasSymbols(boolean hasSymbols) {
        this.hasSymbols = hasSymbols;
    }

    public boolean isHasLines() {
        return hasLines;
    }

    public void setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
    }

    public void setHasSplines(boolean hasSplines) {
        this.hasSplines = hasSplines;
    }

    public void setDataInfo(DataInfo dataInfo) {
        this.dataInfo = dataInfo;
    }

    public void seriesSelectionChanged() {
    }

    public abstract void plotSeriesCollection(List<ChartSeries>seriesList);

    /**
     * When inverted, the baseline comes from the orthogonal axis instead of the given one.
     */
    protected void generateBaseLine(ChartAxis axis, ChartAxis orthogonalAxis)
    {
        if(inverted){
            baseLine = orthogonalAxis.getBaseLine();
        }else{
            baseLine = axis.getBaseLine();
        }
    }

    public void setAxes(ChartAxis axisX, ChartAxis axisY)
    {
        this.axisX = axisX;
        this.axisY = axisY;
    }

    /**
     * Captures one symbol's position, size, colors and marker so it can be drawn later. Either
     * drawSymbol() runs it directly, or a custom handler runs it with optional overrides.
     */
    class DefaultPlotElementRender implements IFunction
    {
        public DefaultPlotElementRender(){}
        public DefaultPlotElementRender(float x, float y, float borderWidth, float size, int fillColor, int borderColor, MarkerType marker)
        {
            this.x = x;
            this.y = y;
            this.borderWidth = borderWidth;
            this.symbolSize = size;
            this.borderColor = borderColor;
            this.symbolMarker = marker;
            this.fillColor = fillColor;
        }
        protected float opacity = 1f;
        protected int fillColor;
        protected int symbolBorderColor;
        protected int borderColor;
        protected float symbolBorderWidth;
        protected float borderWidth;
        protected float x;
        protected float y;
        protected float symbolSize;
        protected MarkerType symbolMarker;
        @Override
        public Object execute(Object... args) {
            parseArguments(args);
            chart.plotRenderEngine.setFill(fillColor);

            if (MarkerType.DOT == symbolMarker)
                chart.plotRenderEngine.drawCircle(x, y, symbolSize);
            else
                chart.plotRenderEngine.drawRect(x - symbolSize / 2f, y - symbolSize / 2f, symbolSize, symbolSize);

            // The outline is drawn after the fill so it sits on top, and it is skipped entirely
            // when the width is 0 or less; the renderer's fill color doubles as the stroke color
            // here.
            if (borderWidth > 0){
                chart.plotRenderEngine.setFill(borderColor);
                chart.plotRenderEngine.setStrokeWidth(borderWidth);
                if (MarkerType.DOT == symbolMarker)
                    chart.plotRenderEngine.drawCircleEmpty(x, y, symbolSize);
                else
                    chart.plotRenderEngine.drawRectEmpty(x - symbolSize / 2f, y - symbolSize / 2f, symbolSize, symbolSize);
            }
            return null;
        }

        /**
         * Once args is non-empty, indexes 0 through 5 are all read, and each non-null entry
         * overrides its field; casting requires Integer values for colors and Float values for
         * widths and opacity.
         */
        protected void parseArguments(Object... args)
        {
            if (args != null && args.length > 0)
            {
                // args -> [fillColor, borderColor, borderWidth, opacity, symbolBorderColor, symbolBorderWidth]
                if (args[0] != null){
                    fillColor = (int)args[0];
                }
                if (args[1] != null){
                    borderColor = (int)args[1];
                }
                if (args[2] != null){
                    borderWidth = (float)args[2];
                }
                // Opacity replaces the fill's alpha and keeps its RGB. Because index 0 is handled
                // first, it applies to any overridden fill; for example 0.5 gives alpha
                // round(127.5)=128.
                if (args[3] != null){
                    opacity = (float)args[3];
                    int red = Color.red(fillColor);
                    int green = Color.green(fillColor);
                    int blue = Color.blue(fillColor);
                    fillColor = Color.argb(Math.round(opacity * 255), red, green, blue);
                }
                // Index 4 sets both border fields, overriding any color from index 1; likewise
                // index 5 overrides the width from index 2.
                if (args[4] != null){
                    symbolBorderColor = borderColor = (int)args[4];
                }
                if (args[5] != null){
                    symbolBorderWidth = borderWidth = (float)args[5];
                }
            }
        }
    }
}
