/*
 * Pooled drawing record for a line element. It holds the coordinate arrays, an optional Path, a
 * value, scale factors and nullable clip bounds. finalizePoolObject clears only the path and the
 * two coordinate arrays; the flags, scales and clip bounds keep their last values until they are
 * overwritten.
 */
package com.norronex.xuni.flexchart.plotter.elements.draw;

import android.graphics.Path;

import com.norronex.xuni.flexchart.plotter.elements.line.PointPlottedElement;

public class LineElementToDraw extends BaseElementToDraw<PointPlottedElement> {

    public Float[] xCoordinates;
    public Float[] yCoordinates;
    public boolean hasSymbols = false;
    public Path path = null;
    public float value;
    public float scaleX;
    public float scaleY;
    public Float clipLeft;
    public Float clipRight;
    public Float clipBottom;
    public Float clipTop;

    @Override
    public void finalizePoolObject() {
        path = null;
        xCoordinates = null;
        yCoordinates = null;
    }
}
