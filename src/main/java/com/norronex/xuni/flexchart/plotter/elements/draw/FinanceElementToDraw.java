/*
 * Pooled drawing record for one finance element, whose six drawing values are all ints.
 */
package com.norronex.xuni.flexchart.plotter.elements.draw;

import com.norronex.xuni.flexchart.plotter.elements.FinancePlottedElement;

public class FinanceElementToDraw extends BaseElementToDraw<FinancePlottedElement> {

    public int x;
    public int o;
    public int h;
    public int l;
    public int c;
    public int w;
}
