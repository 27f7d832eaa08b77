/*
 * Base for pie tooltip views, placed centered above the hovered point. Subclasses supply
 * render(PieDataPoint), and the built-in rendering adapter turns the tooltip machinery's argument
 * array into a PieDataPoint for it.
 */
package com.norronex.xuni.flexpie;

import com.norronex.xuni.chartcore.BaseXuniTooltipView;
import com.norronex.xuni.chartcore.IXuniTooltipRendering;

//提供悬浮数据点时，跟随显示的提示信息，其中提示框内容需要有一个绘制接口，以method形式提供。

public abstract class BasePieTooltipView extends BaseXuniTooltipView {
    protected BasePieTooltipView(FlexPie flexPie) {
        super(flexPie, flexPie.getTooltip_2());
        super.setXuniTooltipRenderingImpl(new BasePieTooltipView.DefaultXuniTooltipRendering());
    }

    public abstract void render(PieDataPoint args);

    @Override
    protected void changeTooltipPosition() {
        // Moves the anchor so the box is centered on it horizontally and sits wholly above it; for
        // example x 200, y 300, width 100 and height 40 give a top-left corner of (150, 260).
        x -= (width / 2);
        y -= height;
    }

    protected class DefaultXuniTooltipRendering implements IXuniTooltipRendering{
        @Override
        public void renderTooltip(Object... objects) {
            // objects[1] to objects[5] must be a Double, the data item, a String name, an Integer
            // and a Float, in that order; objects[0] is not read. A wrong type throws
            // ClassCastException.
            BasePieTooltipView.this.render(new PieDataPoint((double)objects[1], objects[2], (String)objects[3], (Integer)objects[4],(Float)objects[5]));
        }
    }
}
