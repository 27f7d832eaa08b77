/*
 * A grid row: a pixel height on top of GridRowCol's position and flags, plus the data object the
 * row is bound to.
 */
package com.norronex.xuni.flexgrid;

import com.norronex.xuni.chartcore.CanvasRenderEngine;

import java.util.HashMap;
import java.util.Map;

public class GridRow extends GridRowCol
{

    public GridRow(FlexGrid grid)
    {
        super(grid);
        // 23 sets the 1 bit that getVisible tests but not 8, 128 or 512, so a new row is visible,
        // isReadOnly is false and isAllowMerging is false until changed.
        rowColFlags = 23;
    }

    public GridRow(FlexGrid grid, Object dataItem)
    {
        this(grid);

        this.dataItem = dataItem;
    }

    Map<Integer, Object> columnHeaderValues = new HashMap<Integer, Object>();

    //get/set for Height
    public int getHeight()
    {
        return size;
    }

    public void setHeight(int value)
    {
        if (size != value)
        {
            // Stored after conversion by CanvasRenderEngine.getDimensionSize and rounding.
            // onPropertyChanged marks the list dirty so positions are recalculated.
            size = Math.round(CanvasRenderEngine.getDimensionSize(value));
            onPropertyChanged();
        }
    }

    //get/set for RowData
    private Object dataItem;

    public Object getDataItem()
    {
        // A row without data gets an empty HashMap on first read, so callers never receive null.
        if(dataItem == null)
            dataItem = new HashMap<>();
        
        return dataItem;
    }

    public void setDataItem(Object value)
    {
        this.dataItem = value;
    }
}
