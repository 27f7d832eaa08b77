/*
 * Pool factory that builds a new, empty BarElementToDraw each time the pool asks for one.
 */
package com.norronex.xuni.flexchart.plotter.elements.draw.pooling;

import com.norronex.xuni.core.pooling.PoolObjectFactory;
import com.norronex.xuni.flexchart.plotter.elements.draw.BarElementToDraw;

public class BarElementToDrawPoolObjectFactory implements PoolObjectFactory<BarElementToDraw> {

    @Override
    public BarElementToDraw createPoolObject() {
        return new BarElementToDraw();
    }
}
