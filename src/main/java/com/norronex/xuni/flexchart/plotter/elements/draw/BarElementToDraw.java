/*
 * Pooled drawing record for one bar element, holding float x, y, width and height.
 */
package com.norronex.xuni.flexchart.plotter.elements.draw;

import com.norronex.xuni.flexchart.plotter.elements.BarPlottedElement;

public class BarElementToDraw extends BaseElementToDraw<BarPlottedElement> {

    public BarPlottedElement elementToPlot;
    public float x;
    public float y;
    public float width;
    public float height;
}
