/*
 * Returns the axis line drawer for the axis's current innerPosition, passing the engine and the
 * label and title style straight to that drawer's constructor.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Typeface;

class AxisLineFactory {
    public static AxisLineInterface getIAxisLine(ChartAxis axis, com.norronex.xuni.chartcore.CanvasRenderEngine chartCoreEngine,
                                                 int labelColor, float labelSize, Typeface labelTypeface,
                                                 int titleColor, float titleSize, Typeface titleTypeface) {
        // Any other position, AUTO included, falls through to null, so the position must already
        // be LEFT, RIGHT, TOP or BOTTOM. A null innerPosition throws NullPointerException at the
        // switch.
        switch (axis.innerPosition) {
            case LEFT:
                return new AxisLineYLeft(axis, chartCoreEngine, labelColor, labelSize, labelTypeface,
                        titleColor, titleSize, titleTypeface);
            case RIGHT:
                return new AxisLineYRight(axis, chartCoreEngine, labelColor, labelSize, labelTypeface,
                        titleColor, titleSize, titleTypeface);
            case TOP:
                return new AxisLineXTop(axis, chartCoreEngine, labelColor, labelSize, labelTypeface,
                        titleColor, titleSize, titleTypeface);
            case BOTTOM:
                return new AxisLineXBottom(axis, chartCoreEngine, labelColor, labelSize, labelTypeface,
                        titleColor, titleSize, titleTypeface);
        }
        return null;
    }
}
