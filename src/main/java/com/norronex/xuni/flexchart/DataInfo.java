/*
 * Derives the axis ranges and per-x stack totals that the chart needs from its series. Each
 * analyse call resets the results and seeds the X range from the shared x values. Then, for each
 * plottable series, it widens X from values(1.0) and Y from values(0.0) while summing Y into
 * positive, negative and absolute stacks keyed by x. Candle and HLOC charts then widen Y from two
 * bound fields of each item, and the stacking mode finally moves the Y extremes to stack totals.
 * The getters and getStackedAbsSum read the results afterwards.
 */
package com.norronex.xuni.flexchart;

import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.core.util.ReflectionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataInfo {
    private Double minY = null;
    private Double maxY = null;
    private Double maxX = null;
    private Double minX = null;

    private DataType dataTypeX;
    private DataType dataTypeY;

    /**
     * Absolute sums per x value from the last completed analyse; it is replaced only at the end of
     * that call, so getStackedAbsSum answers from the previous run until then.
     */
    private Map<Double,Double> stackAbs;

    private List<Object> xvals;

    /**
     * Analyze the data for multiple series.
     *
     * @param seriesList The series to analyze.
     * @param stacking The stacking type.
     * @param xvals The xvals to analyze.
     */
    public void analyse(ObservableList<ChartSeries> seriesList, ChartStackingType stacking, List<Object> xvals)
    {
        // Reset every result so a repeated call keeps no ranges or types from earlier data.
        minY = null;
        maxY = null;
        minX = null;
        maxX = null;
        dataTypeX = null;
        dataTypeY = null;
        this.xvals = xvals;

        Map<Double, Double> stack = new HashMap<Double, Double>();
        Map<Double, Double> negStack = new HashMap<Double, Double>();
        Map<Double, Double> stackAbs = new HashMap<Double, Double>();

        // Every shared x value must be a Number; the cast throws otherwise.
        if (xvals!= null){
            int count = xvals.size();
            for (int i = 0; i < count; i++) {
                Object val = xvals.get(i);
                if (minX == null || minX > ((Number)val).doubleValue()) {
                    minX = ((Number)val).doubleValue();
                }
                if (maxX == null || maxX < ((Number)val).doubleValue()){
                    maxX = ((Number)val).doubleValue();
                }
            }
        }

        if (seriesList != null && seriesList.size() > 0) {
            for (int s = 0; s < seriesList.size(); s++) {
                ChartSeries series = seriesList.get(s);
                // Series whose visibility cannot be plotted add nothing to ranges or stacks.
                if (!ChartSeriesVisibilityType.canPlot(series.getSeriesVisibility()))
                    continue;
                List<Object> oneVals = series.getValues(1.0);
                processSeriesOneValues(series, oneVals);
                processSeriesZeroValues(oneVals, series, stack, negStack, stackAbs);
            }

            // The chart type comes from the first series even when that series is hidden.
            ChartType chartType = seriesList.get(0).getChart().getChartType();
            if (chartType == ChartType.CANDLE || chartType == ChartType.HLOC) {
                updateMaxMinYValuesForFinanceChart(seriesList);
            }
        }

        // Stacking widens Y to the stack totals; for example values 3 and 4 at the same x make a
        // positive stack of 7, which raises maxY from 4 to 7.
        if (ChartStackingType.STACKED.equals(stacking)) {
            processStackedChart(stack, negStack);
        }
        else if (ChartStackingType.STACKED100PC.equals(stacking)) {
            // For 100% stacking, values 3 and -1 at one x give an absolute sum of 4, so the shares
            // are 0.75 and -0.25; the range starts at 0 to 1 and only widens, here to -0.25 to 1.
            process100pcStackedChart(stack, negStack, stackAbs);
        }

        this.stackAbs = stackAbs;
    }

    private void updateMaxMinYValuesForFinanceChart(ObservableList<ChartSeries> seriesList) {
        int count = seriesList.size();
        for (int s = 0; s < count; s++)
        {
            ChartSeries series = seriesList.get(s);
            if (!ChartSeriesVisibilityType.canPlot(series.getSeriesVisibility()))
                continue;
            List<Object> oneVals = series.getValues(1.0);

            if (oneVals == null || oneVals.size() == 0)
            {
                continue;
            }

            // loop through values
            for (Object item: oneVals) {
                if (item == null)
                {
                    continue;
                }
                // Binding 0 is read as the high and binding 1 as the low; a missing binding counts
                // as 0.0, and each value is parsed from the text of the getter result.
                String getIndex0Name = series.getBinding(0);
                String getIndex1Name = series.getBinding(1);
                Double val0 = null;
                Double val1 = null;
                double low = 0.0;
                try {
                    val0 = getIndex0Name != null?Double.parseDouble(ReflectionUtil.invokeGetterMethod(item, getIndex0Name).toString()):0.0;
                    if (getIndex1Name != null) {
                        low = Double.parseDouble(ReflectionUtil.invokeGetterMethod(item, getIndex1Name).toString());
                    }
                    val1 = low;
                } catch (Exception ex) {
                    // values that cannot be parsed are left out of the range
                }

                // If parsing the low fails after the high succeeded, only maxY can change for this
                // item.
                if (val0 != null && (maxY == null || val0 > maxY))
                {
                    maxY = val0;
                }

                if (val1 != null && (minY == null || val1 < minY))
                {
                    minY = val1;
                }
            }
        }
    }
    
    
    private void processSeriesOneValues(ChartSeries series, List<Object> oneVals) {
        if (oneVals != null && oneVals.size() > 0){

            // The X data type is taken from the first plottable series that has x values.
            if (dataTypeX == null) {
                dataTypeX = series.getDataType(1);
            }
            
            for(final Object val: oneVals){
                // Non-numeric x entries, such as category text, do not affect the X range.
                if (val != null && val instanceof Number){
                    evaluateMinMax((double) ((Number) val).doubleValue(), true);
                }
            }
        }
    }


    /**
     * Analyze the data for a single series.
     *
     * @param oneVals The x values of the series.
     * @param series The series to analyze.
     * @param stack The positive stack.
     * @param negStack The negative stack.
     * @param stackAbs The absolute stack.
     */
    private void processSeriesZeroValues(List<Object> oneVals, ChartSeries series, Map<Double, Double> stack,
                                         Map<Double, Double> negStack, Map<Double, Double> stackAbs)
    {

        List<Object> zeroVals = series.getValues(0.0);

        if (zeroVals != null && zeroVals.size() > 0) {

            if (dataTypeY == null) {
                dataTypeY = series.getDataType(0);
            }

            // Without numeric x values the points sit at their indexes, so the X range starts at 0
            // and reaches at least the last index; five values give maxX 4, while a larger
            // existing maxX is kept.
            if (minX == null) {
                minX = 0.0;
            }

            if (maxX == null) {
                maxX = (double) zeroVals.size() - 1;
            }
            else{
                maxX = Math.max(maxX, zeroVals.size() - 1);
            }
            
            int count = zeroVals.size();
            
            for (int i = 0; i < count; i++) {
            	Number val = null;
            	Number xval = null;
            	if(zeroVals.size() > i){
                    val = ((Number)zeroVals.get(i));
                }
            	// The x key for stacking is the series' own x value if numeric, else the shared x
            	// value at the same index, else the index itself.
            	if (oneVals != null && oneVals.size() > i && oneVals.get(i) instanceof Number){
                    xval = (Number) oneVals.get(i);
                }else if (xvals != null && xvals.size() > i){
                    xval = (Number)xvals.get(i);
                }
                else{
                    xval = Double.valueOf(i);
                }
            	// A null y is skipped after its x is chosen, so it adds to neither the range nor
            	// the stacks.
            	if(val == null)continue;
                evaluateMinMax((double) ((Number)val).doubleValue(), false);

                // keep s positive and negative stacks
                if (val.doubleValue() > 0) {
                    addToStack(stack, (double) xval.doubleValue(), (double) val.doubleValue());
                }
                else {
                    // Zero and negative values are summed here; a zero leaves the sum unchanged.
                    addToStack(negStack, (double) xval.doubleValue(), (double)val.doubleValue());
                }

                // keep s absolute sum
                addToStack(stackAbs, (double)xval.doubleValue(), (double) Math.abs(val.doubleValue()));
            }
        }
    }


    private void process100pcStackedChart(Map<Double, Double> stack, Map<Double, Double> negStack, Map<Double, Double> stackAbs) {
        minY = 0.0;
        maxY = 1.0;

        // find ranges
        for (Double key: stackAbs.keySet()) {
            Double abs = stackAbs.get(key);

            // avoid divisions by zero
            if (abs == 0) {
                continue;
            }

            Double pos = stack.get(key);
            Double neg = negStack.get(key);

            if (pos == null) {
                pos = 0.0;
            }

            if (neg == null) {
                neg = 0.0;
            }

            // update maximum Y value
            Double relVal = pos / abs;
            if (relVal > maxY) {
                maxY = relVal;
            }

            // update minimum Y value
            relVal = neg / abs;
            if (relVal < minY) {
                minY = relVal;
            }
        }
    }
    
    /**
     * Totals only raise maxY and lower minY; they never narrow the range found from single values.
     */
    private void processStackedChart(Map<Double, Double> stack, Map<Double, Double> negStack) {
        for (Double key: stack.keySet()) {
            if (stack.get(key) > maxY) {
                maxY = stack.get(key);
            }
        }

        for(Double key: negStack.keySet()) {
            if (negStack.get(key) < minY) {
                minY = negStack.get(key);
            }
        }
    }

    /**
     * The flag picks the axis: true widens minX and maxX, false widens minY and maxY; a null bound
     * takes the first value seen.
     */
    private void evaluateMinMax(Double value, boolean xval)
    {
        if (xval) {
            if (minX == null || minX > value) {
                minX = value;
            }
            if (maxX == null || maxX < value){
                maxX = value;
            }
        }
        else{
            if (minY == null || minY > value) {
                minY = value;
            }
            if (maxY == null || maxY < value){
                maxY = value;
            }
        }
    }

    /**
     * Sums val into the entry for xVal, treating an absent or null entry as empty; keys are boxed
     * Double, so x values share a total only when exactly equal.
     */
    private void addToStack(Map<Double, Double> stack, Double xVal, Double val)
    {
        if (!stack.containsKey(xVal)|| stack.get(xVal) == null) {
            stack.put(xVal, val);
        }
        else{
            stack.put(xVal, stack.get(xVal) + val);
        }
    }


    
    /**
     * Returns 0.0 before any analyse or when xVal was never a stack key; the lookup needs the same
     * double, so 1.0 and 1.0000001 are different keys.
     */
    public double getStackedAbsSum(double xVal)
    {
    	return stackAbs != null && stackAbs.containsKey(xVal) ? stackAbs.get(xVal):0.0;
        
    }


    /**
     * Range getters return null when the last analyse found no value for that bound.
     */
    public Double getMinY() {
        return minY;
    }

    public Double getMaxY() {
        return maxY;
    }

    public Double getMaxX() {
        return maxX;
    }

    public Double getMinX() {
        return minX;
    }

    public List<Object> getXvals() {
        return xvals;
    }

    public DataType getDataTypeX() {
        return dataTypeX;
    }

    public void setDataTypeX(DataType dataTypeX) {
        this.dataTypeX = dataTypeX;
    }

    public DataType getDataTypeY() {
        return dataTypeY;
    }

    public void setDataTypeY(DataType dataTypeY) {
        this.dataTypeY = dataTypeY;
    }
}
