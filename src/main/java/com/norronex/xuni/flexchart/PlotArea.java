package com.norronex.xuni.flexchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import com.norronex.xuni.chartcore.BasePlotArea;
import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.flexchart.plotter.BasePlotter;

/**
 * Contains the plot area for a FlexChart widget, on which the series will be rendered.
 */
public class PlotArea extends BasePlotArea {

    private FlexChart flexChart;
    /**
     * Layer type captured at construction, and restored while an animation is running.
     */
    final int originalLayerType = getLayerType();

    public PlotArea(Context context) {
        this(context, null);
    }

    /**
     * Constructor using Context for the PlotArea
     *
     * @param context   the context of the view.
     * @param flexChart the chart whose series are plotted.
     */
    public PlotArea(Context context, FlexChart flexChart) {
        super(context);


        this.flexChart = flexChart;

        // Use a hardware layer below Jelly Bean.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
		
		/*
		   Set all necessary items for new instance of renderEngine where future drawing will happen.
		*/
        CanvasRenderEngine chartEngine = flexChart.plotRenderEngine;
        // Points the shared plot render engine at this frame's canvas and clip before any plotter
        // draws.
        chartEngine.canvas = canvas;
        chartEngine.clipRect(clipRect);

		/*
		   Use a software layer once no animation is running; otherwise
		   restore the original layer type.
		*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (flexChart.currentlyProcessingAnimationType == ProcessingAnimationType.NONE) {
                if (getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } else {
                if (getLayerType() != originalLayerType) {
                    setLayerType(originalLayerType, null);

                }
            }

        }

        // Plotters draw in series order, so later series paint over earlier ones.
        for (BasePlotter plotter : flexChart.plotterListInSeriesOrder) {
            if (plotter != null) {
                if (plotter.inUse) {
                    plotter.draw();
                }
            }

            // When the label position is NONE, the chart's renderDataLabel callback draws the
            // labels instead of the plotter.
            if (flexChart.dataLabel.getPosition() != null) {
                if (flexChart.dataLabel.getPosition() == ChartLabelPosition.NONE) {
                    IFunction renderDataLabel = flexChart.renderDataLabel;
                    renderDataLabel.execute(new Object[]{flexChart, flexChart.dataLabel});
                } else if (plotter != null) {
                    plotter.drawDataLabel();
                }
            }
        }

		/*
		   While the chart is animating, do NOT draw the marker, axes or annotations.
		*/
        if (!flexChart.isAnimated() || flexChart.currentlyProcessingAnimationType == ProcessingAnimationType.NONE) {

            ChartLineMarker marker = flexChart.getMarker();
            // The marker is drawn only when it is visible and holds at least one data point.
            if (marker != null && marker.isVisible() && marker.getDataPoints().size() > 0) {
                RectF rect = flexChart.getInnerPlotRect();
                if (marker.getLines() == ChartMarkerLines.HORIZONTAL ||
                        marker.getLines() == ChartMarkerLines.BOTH) {
                    chartEngine.setFill(marker.getHorizontalLineColor());
                    chartEngine.setStrokeWidth(marker.getHorizontalLineWidth());
                    // Marker lines are clamped into the inner plot rectangle. For example, a y of
                    // -5 with a top of 10 is drawn at 10.
                    float y = Math.max(rect.top, Math.min((float) marker.y, rect.bottom));
                    chartEngine.drawLine(rect.left, y, rect.right, y);
                }
                if (marker.getLines() == ChartMarkerLines.VERTICAL ||
                        marker.getLines() == ChartMarkerLines.BOTH) {
                    chartEngine.setFill(marker.getVerticalLineColor());
                    chartEngine.setStrokeWidth(marker.getVerticalLineWidth());
                    float x = Math.max(rect.left, Math.min((float) marker.x, rect.right));
                    chartEngine.drawLine(x, rect.top, x, rect.bottom);

                }
            }

            if (flexChart.currentlyProcessingAnimationType == ProcessingAnimationType.NONE) {
                // Axes are drawn over the series here only when no animation is in progress.
                flexChart.drawAxis(canvas, false);
            }

            // Annotations are drawn last, above the series, marker and axes.
            if (flexChart.annotations.size() > 0) {
                for (ChartAnnotationPlottedElement cape : flexChart.annotationElements) {
                    cape.draw(chartEngine);
                }
            }
        }
    }
}
