/*
 * Shows the highlighted entry's y value as grouped text in a chart marker that sits centred above
 * the touched point.
 */
package gbs.dashboard;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

import gbs.rizki.report.viewholder.CellViewHolder;

/**
 * Marker of the hourly sales chart: shows the selected value above the point.
 */
public class MyMarkerView extends MarkerView {
    private final TextView tvContent;
    /**
     * Groups thousands and keeps at most two decimals, using the default locale's symbols; with an
     * English locale 1234.5 shows as 1,234.5 and 7 as 7.
     */
    private final DecimalFormat format = new DecimalFormat("###,###,##0.##");

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = CellViewHolder.textViewOf(getChildAt(0));
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(format.format(e.getY()));
        // The text is set first, so the base class lays the view out again with the new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves left by half the width and up by the full height, so the bottom centre lands on
        // the point; a 100 by 40 marker is offset by (-50, -40).
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
