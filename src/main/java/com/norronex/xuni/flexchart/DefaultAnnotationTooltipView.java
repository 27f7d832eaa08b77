/*
 * Shows annotation tooltip text in a view inflated from a layout, with rendering routed through an
 * inner class that hands the second render argument to render.
 */
package com.norronex.xuni.flexchart;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.norronex.xuni.chartcore.BaseXuniTooltipView;
import com.norronex.xuni.chartcore.IXuniTooltipRendering;

public class DefaultAnnotationTooltipView extends BaseXuniTooltipView {
    TextView content;
    private DefaultXuniTooltipRendering defaultImpl = new DefaultXuniTooltipRendering();//default implementation

    public DefaultAnnotationTooltipView(FlexChart chart) {
        //here, the chart should not be null
        super(chart, chart.getAnnotationTooltip());
        //suppress the base impl to render the tooltip, because it has not been inflated yet
        super.setXuniTooltipRenderingImpl(new DefaultXuniTooltipRendering());

        final LayoutInflater inflater =
                LayoutInflater.from(chart.getContext());
        inflater.inflate(R.layout.annotation_tooltip, this, true);
        content = (TextView) findViewById(R.id.annotationTooltipContent);

        // The shared instance is installed only once content exists, since render writes to it.
        super.setXuniTooltipRenderingImpl(defaultImpl);
    }


    public void render(String tip) {
        content.setText(tip);
    }

    protected class DefaultXuniTooltipRendering implements IXuniTooltipRendering{
        @Override
        public void renderTooltip(Object... params) {
            // The second argument must be the tip text as a String; any other type throws on the
            // cast.
            String tip = (String)params[1];
            render(tip);
        }
    }
}
