/*
 * Pool factory that builds a new, empty FinanceElementToDraw each time the pool asks for one.
 */
package com.norronex.xuni.flexchart.plotter.elements.draw.pooling;

import com.norronex.xuni.core.pooling.PoolObjectFactory;
import com.norronex.xuni.flexchart.plotter.elements.draw.FinanceElementToDraw;

public class FinanceElementToDrawPoolObjectFactory implements PoolObjectFactory<FinanceElementToDraw> {

    @Override
    public FinanceElementToDraw createPoolObject() {
        return new FinanceElementToDraw();
    }
}
