/*
 * Base for FlexChart tooltip views. It installs a default rendering that passes the hit-test data
 * point to the subclass's render. It also registers a measure handler that moves the measured
 * tooltip relative to its anchor and then clamps it within the chart's screen width and height.
 */
package com.norronex.xuni.flexchart;

import com.norronex.xuni.chartcore.BaseXuniTooltipView;
import com.norronex.xuni.chartcore.IXuniTooltipRendering;
import com.norronex.xuni.core.IEventHandler;

public abstract class BaseChartTooltipView extends BaseXuniTooltipView {

	protected class DefaultXuniTooltipRendering implements IXuniTooltipRendering
	{
		public DefaultXuniTooltipRendering() {}

		@Override
		public void renderTooltip(Object... args) {
			// args[1] must be a FlexChartHitTestInfo or the cast fails; args[0] is not read.
			FlexChartHitTestInfo hitTestInfo = (FlexChartHitTestInfo)args[1];
			BaseChartTooltipView.this.render(hitTestInfo.dataPoint);
		}
	}
			
	protected BaseChartTooltipView(FlexChart flexChart) {
		super(flexChart, flexChart.getTooltip_2());
		super.setXuniTooltipRenderingImpl(new DefaultXuniTooltipRendering());
		onMeasureEvent.addHandler(new IEventHandler() {
			@Override
			public void call(Object sender, Object arg) {
				BaseXuniTooltipView tooltip = (BaseXuniTooltipView)sender;
				if (flexChart.getSelection() != null)
				{
					// Horizontal bars (BAR unrotated, COLUMN rotated) keep the left edge at the
					// point and centre the tooltip vertically on it. All other types centre it
					// above the point: x 100, y 80, width 40 and height 20 become x 80, y 60.
					if ((ChartType.BAR.equals(flexChart.getSelection().getChartType())&& !flexChart.isRotated())
							|| (ChartType.COLUMN.equals(flexChart.getSelection().getChartType()) && flexChart.isRotated()))
					{
						tooltip.y -= tooltip.height / 2;
					}
					else
					{
						tooltip.x -= tooltip.width / 2;
						tooltip.y -= tooltip.height;
					}
					
					if (tooltip.y <= 0)
					{
						tooltip.y = 0;
					}
					// The right edge is clamped before the left, so a tooltip wider than the
					// screen ends at x 0. Likewise, the last y < 0 check overrides the bottom
					// clamp.
					if (tooltip.x + tooltip.width >= flexChart.screenWidth)
					{
						tooltip.x = flexChart.screenWidth - tooltip.width;
					}
					if (tooltip.x < 0)
					{
						tooltip.x = 0;
					}
					
					if (tooltip.y + tooltip.height >= flexChart.screenHeight)
					{
						tooltip.y = flexChart.screenHeight - tooltip.height;
					}
					if (tooltip.y < 0)
					{
						tooltip.y = 0;
					}
				}
			}
			
		}
		, this);
	}
	
	public abstract void render(ChartDataPoint point);
	
}
