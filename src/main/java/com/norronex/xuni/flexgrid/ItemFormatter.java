package com.norronex.xuni.flexgrid;

import android.graphics.Rect;

/**
 * Draws the cells of a column in place of the default text. A String result is drawn as the cell
 * text; any other non-null result means the formatter drew the cell itself.
 */
public interface ItemFormatter {

    Object formatItem(GridPanel panel, FlexGridCanvasRenderEngine renderEngine, GridCellRange range, Rect cellBounds);
}
