/*
 * Default pie tooltip that fills a title and a content line. It inflates a layout into itself and
 * looks up both text views. render shows the point's name and its value formatted as a decimal
 * with the fixed pattern "#.##". It keeps its own rendering adapter, so setting a null renderer
 * restores the default instead of clearing it.
 */
package com.norronex.xuni.flexpie;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.norronex.xuni.chartcore.IXuniTooltipRendering;
import com.norronex.xuni.core.DataType;

public class DefaultTooltipView extends BasePieTooltipView {
    /**
     * Field initializers run after super() returns, so the adapter installed by the base
     * constructor is replaced by this instance at the end of this constructor.
     */
    private BasePieTooltipView.DefaultXuniTooltipRendering defaultImpl = new BasePieTooltipView.DefaultXuniTooltipRendering();
    private FlexPie flexPie;
    TextView title;
    TextView content;

    public DefaultTooltipView(FlexPie flexPie) {
        super(flexPie);
        this.flexPie = flexPie;

        LayoutInflater inflater = LayoutInflater.from(flexPie.getContext());
        // With attachToRoot true the inflated views become children of this view, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.tooltip, this, true);
        title = (TextView) findViewById(R.id.tooltipTitle);
        content = (TextView) findViewById(R.id.tooltipContent);
        super.setXuniTooltipRenderingImpl(defaultImpl);
    }

    @Override
    public void setXuniTooltipRenderingImpl(IXuniTooltipRendering xuniTooltipRenderingImpl) {
        // A null argument brings back the built-in adapter instead of leaving the tooltip without
        // a renderer.
        if (xuniTooltipRenderingImpl == null) {
            super.setXuniTooltipRenderingImpl(defaultImpl);
        } else {
            super.setXuniTooltipRenderingImpl(xuniTooltipRenderingImpl);
        }
    }

    @Override
    public void render(PieDataPoint args) {
        this.title.setText(args.name);
        // Uses the fixed "#.##" pattern, not the data label's format.
        this.content.setText(this.flexPie.getValueFormatter().format(args.value, "#.##", DataType.DECIMAL));
    }
}
