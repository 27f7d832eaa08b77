/*
 * Pool factory that builds a new, empty BubbleElementToDraw each time the pool asks for one.
 */
package com.norronex.xuni.flexchart.plotter.elements.draw.pooling;

import com.norronex.xuni.core.pooling.PoolObjectFactory;
import com.norronex.xuni.flexchart.plotter.elements.draw.BubbleElementToDraw;

public class BubbleElementToDrawPoolObjectFactory implements PoolObjectFactory<BubbleElementToDraw> {

    @Override
    public BubbleElementToDraw createPoolObject() {
        return new BubbleElementToDraw();
    }
}
