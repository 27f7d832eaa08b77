/*
 * Shows the bar-chart marker text: the entry's x label from the axis formatter passed in, a colon,
 * then the y value. The marker sits centred above the point.
 */
package gbs.dashboard;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

import gbs.omegabiz.cloud.R;
import gbs.rizki.report.viewholder.CellViewHolder;

/**
 * Marker of the bar charts: shows the selected bar's x label (through the axis formatter) and
 * its value.
 */
public class XYMarkerView extends MarkerView {
    private final TextView tvContent;
    /**
     * Using the axis formatter makes the marker label match the axis text. With
     * XAxisValueFormatter, an x outside its label list gives an empty label, leaving only ":
     * value".
     */
    private final ValueFormatter xAxisValueFormatter;
    private final DecimalFormat format = new DecimalFormat("###,###,##0.##");

    public XYMarkerView(Context context, ValueFormatter xAxisValueFormatter) {
        super(context, R.layout.custom_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        tvContent = CellViewHolder.textViewOf(getChildAt(0));
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // With labels {Mon, Tue, Wed}, an entry at x 2.0 with y 1500 shows "Wed: 1,500" in an
        // English locale.
        tvContent.setText(xAxisValueFormatter.getFormattedValue(e.getX()) + ": " + format.format(e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Same offset as the other marker: the bottom centre of the view lands on the highlighted
        // point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
