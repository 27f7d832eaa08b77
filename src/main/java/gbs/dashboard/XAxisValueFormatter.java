package gbs.dashboard;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Labels a chart's x axis from a fixed list: x value i shows labels[i] (day names, hours, the
 * persediaan captions). Values outside the list show no label.
 */
public class XAxisValueFormatter extends ValueFormatter {
    private final String[] labels;

    public XAxisValueFormatter(String[] labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= labels.length)
            return "";
        return labels[index];
    }
}
