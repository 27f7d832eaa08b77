/*
 * Pool factory that builds a new, empty LineElementToDraw each time the pool asks for one.
 */
package com.norronex.xuni.flexchart.plotter.elements.draw.pooling;

import com.norronex.xuni.core.pooling.PoolObjectFactory;
import com.norronex.xuni.flexchart.plotter.elements.draw.LineElementToDraw;

public class LineElementToDrawPoolObjectFactory implements PoolObjectFactory<LineElementToDraw> {

    @Override
    public LineElementToDraw createPoolObject() {
        return new LineElementToDraw();
    }
}
