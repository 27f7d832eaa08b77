/*
 * Pooled drawing record for one bubble element, holding float x, y and r.
 */
package com.norronex.xuni.flexchart.plotter.elements.draw;

import com.norronex.xuni.flexchart.plotter.elements.BubblePlottedElement;

public class BubbleElementToDraw extends BaseElementToDraw<BubblePlottedElement> {

    public BubblePlottedElement elementToPlot;
    public float x;
    public float y;
    public float r;
}
