/*
 * Builds a marker panel in code that shows, for the marker's current data points, a flag image and
 * title from the first point's x value and one line per point with its series name and y value.
 * The constructor installs the rendering, lays out the child views and adds the panel to the
 * chart; each render then fills those views and asks the plot area to redraw.
 */
package com.norronex.xuni.flexchart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

public class DefaultChartMarkerView extends ChartMarkerView{

    private DefaultChartMarkerRenderingImpl impl = new DefaultChartMarkerRenderingImpl();
    ImageView mFlag;
    TextView mTitle;
    TextView mContent;
    String mParentPackage;

    /**
     * Get the view context and the overview chart you want to decorated
     */
    public DefaultChartMarkerView(FlexChart chart, Context context, ChartLineMarker marker) {
        super(chart, context, marker);
        // Package used below to look up drawables by name.
        mParentPackage = context.getPackageName();
        setRendering(impl);
        LinearLayout rows =new LinearLayout(getContext());
        rows.setBackgroundColor(Color.parseColor("#AA00FF00"));
        rows.setOrientation(LinearLayout.VERTICAL);
        LinearLayout leftColumn = new LinearLayout(getContext());
        leftColumn.setOrientation(LinearLayout.HORIZONTAL);
        mFlag = new ImageView(getContext());
        mTitle = new TextView(getContext());
        mContent = new TextView(getContext());
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTypeface(mTitle.getTypeface(), Typeface.BOLD);
        mTitle.setPadding(10,0,0,0);
        mContent.setTextColor(Color.BLACK);
        
        leftColumn.addView(mFlag);
        leftColumn.addView(mTitle);
        rows.addView(leftColumn);
        rows.addView(mContent);
        // The panel attaches itself to the chart, so the caller need not add it.
        this.addView(rows);
        chart.addView(this);        
    }


    private class DefaultChartMarkerRenderingImpl
            implements IChartMarkerRendering{
        @Override
        public void renderMarker() {
            List<ChartDataPoint> points = marker.getDataPoints();
            if(points == null || points.size() == 0) return;

            String title = points.get(0).xValue.toString();
            // The drawable name is the first point's x value in lower case, so an x value of Red
            // looks up red; 0 means no such drawable.
            int id = getResources().getIdentifier(points.get(0).xValue.toString().toLowerCase(Locale.getDefault()), "drawable", mParentPackage);
            String content = "";
            for (int i = 0; i < points.size(); i++) {
                ChartDataPoint point = points.get(i);
                content += point.seriesName + " : " + point.yValue+"\r\n";
            }
            content += "---- End ----";
            if(title.length()>0||content.length()>0){
                mTitle.setText(title);
                mContent.setText(content);
                // When no drawable matches, the flag keeps whatever image it showed before.
                if(id != 0) mFlag.setImageResource(id);
            }
            chart.plotAreaView.invalidate();
        }
    }
}
