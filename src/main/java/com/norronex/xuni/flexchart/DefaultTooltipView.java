/*
 * Fills the chart's tooltip with text for one data point, using an inflated layout that has a
 * title and a content text view. The constructor inflates that layout, looks up both views and
 * installs a default rendering implementation; the setter override puts that default back whenever
 * it is handed null. render reads the series' axis data types, builds the content string by chart
 * type (bubble, high-low-open-close or candle, or plain x and y), passes values through the
 * chart's value formatter, and then hides whichever text view was left blank.
 */
package com.norronex.xuni.flexchart;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norronex.xuni.chartcore.IXuniTooltipRendering;
import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.globalization.IXuniValueFormatter;

import java.util.Date;

class DefaultTooltipView extends BaseChartTooltipView {


    FlexChart flexChart;
    TextView title;
    TextView content;

    /**
     * Kept as a field so that passing null to setXuniTooltipRenderingImpl can restore this same
     * instance.
     */
    private BaseChartTooltipView.DefaultXuniTooltipRendering defaultImpl = new BaseChartTooltipView.DefaultXuniTooltipRendering();

    public DefaultTooltipView(FlexChart flexChartView) {
        super(flexChartView);
        flexChart = flexChartView;

        // Attaching to this view is what lets the findViewById calls below locate the two text
        // views.
        LayoutInflater.from(flexChartView.getContext()).inflate(R.layout.tooltip, this, true);

        title = findViewById(R.id.tooltipTitle);
        content = findViewById(R.id.tooltipContent);

        super.setXuniTooltipRenderingImpl(defaultImpl);


    }

    @Override
    public void setXuniTooltipRenderingImpl(IXuniTooltipRendering xuniTooltipRendering) {
        if (xuniTooltipRendering == null) {
            super.setXuniTooltipRenderingImpl(defaultImpl);
        } else {
            super.setXuniTooltipRenderingImpl(xuniTooltipRendering);
        }
    }


    /**
     * For DATE, the value is first read as a Number of epoch milliseconds; if it is not a Number,
     * its string form is parsed as a long, and if that also fails the unformatted toString is
     * returned. For example, the String "1000" fails the cast, then parses to 1000 ms. INTEGER and
     * DECIMAL use the chart's defaultFormat and ignore formatString. Any other type returns
     * toString, so o must not be null.
     */
    private String getFormattedText(IXuniValueFormatter vf, Object o, DataType type, String formatString) {
        Object result = o;
        if (DataType.DATE == type) {
            try {
                result = vf.format(new Date(((Number) o).longValue()), formatString);
            } catch (ClassCastException cce) {
                try {
                    result = vf.format(new Date(Long.parseLong(o.toString())), formatString);
                } catch (Exception ex2) {
                    // leave the value unformatted
                }
            }
        } else if (DataType.INTEGER == type || DataType.DECIMAL == type) {
            result = vf.format(o, flexChart.defaultFormat);
        }
        return result.toString();
    }

    @Override
    public void render(ChartDataPoint dp) {

        // dp.seriesIndex must be a valid index into the chart's series list.
        ChartSeries cs = flexChart.getSeries().get(dp.seriesIndex);
        DataType xType = cs.axisX.getDataType();
        DataType yType = cs.axisY.getDataType();

        if (ChartType.BUBBLE.equals(dp.chartType)) {
            title.setText(dp.seriesName);
            // Bubble content reads "x y (size)", with size formatted by defaultFormat.
            StringBuffer sb = new StringBuffer()
                    .append(getFormattedText(dp.flexChart.getValueFormatter(), dp.xValue, xType, dp.flexChart.getAxisX().getFormat()))
                    .append(" ")
                    .append(getFormattedText(dp.flexChart.getValueFormatter(), dp.yValue, yType, dp.flexChart.getAxisY().getFormat()))
                    .append(" (")
                    .append(dp.flexChart.getValueFormatter().format(dp.size, flexChart.defaultFormat))
                    .append(")");
            content.setText(sb.toString());

        } else if (ChartType.HLOC.equals(dp.chartType) || ChartType.CANDLE.equals(dp.chartType)) {
            title.setText(dp.seriesName);
            // The x value goes in unformatted, followed by high, low, open and close on separate
            // lines.
            StringBuffer sb = new StringBuffer()
                    .append(dp.xValue)
                    .append("\n")
                    .append("H: ").append(dp.flexChart.getValueFormatter().format(dp.high, flexChart.defaultFormat))
                    .append("\n")
                    .append("L: ").append(dp.flexChart.getValueFormatter().format(dp.low, flexChart.defaultFormat))
                    .append("\n")
                    .append("O: ").append(dp.flexChart.getValueFormatter().format(dp.open, flexChart.defaultFormat))
                    .append("\n")
                    .append("C: ").append(dp.flexChart.getValueFormatter().format(dp.close, flexChart.defaultFormat));

            content.setText(sb.toString());

        } else {
            title.setText(dp.seriesName);
            StringBuffer sb = new StringBuffer()
                    .append(getFormattedText(dp.flexChart.getValueFormatter(), dp.xValue, xType, dp.flexChart.getAxisX().getFormat()))
                    .append(" ")
                    .append(getFormattedText(dp.flexChart.getValueFormatter(), dp.yValue, yType, dp.flexChart.getAxisY().getFormat()));
            content.setText(sb.toString());
        }
        // A null or whitespace-only text hides the view and non-blank text shows it again; only
        // GONE and VISIBLE are swapped, so INVISIBLE is left as it is.
        if (title.getText() != null && !title.getText().toString().trim().equals("")) {
            if (title.getVisibility() == View.GONE)
                title.setVisibility(View.VISIBLE);
        } else {
            if (title.getVisibility() == View.VISIBLE) title.setVisibility(View.GONE);
        }
        if (content.getText() != null && !content.getText().toString().trim().equals("")) {
            if (content.getVisibility() == View.GONE)
                content.setVisibility(View.VISIBLE);
        } else {
            if (content.getVisibility() == View.VISIBLE) content.setVisibility(View.GONE);
        }


    }
}
