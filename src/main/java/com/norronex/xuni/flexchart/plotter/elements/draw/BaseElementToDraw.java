/*
 * Base for pooled drawing records that holds the element to draw. Both pool hooks do nothing here,
 * so no field is reset between uses unless a subclass overrides them.
 */
package com.norronex.xuni.flexchart.plotter.elements.draw;

import com.norronex.xuni.core.pooling.PoolObject;
import com.norronex.xuni.flexchart.plotter.elements.PlottedElement;

public abstract class BaseElementToDraw<T extends PlottedElement> implements PoolObject {

    public T elementToPlot;

    @Override
    public void initializePoolObject() {

    }

    @Override
    public void finalizePoolObject() {
    }
}
