/*
 * Holds one region of the grid, selected by cellType (cells, row headers, column headers or
 * top-left corner), with its row and column collections and the pixel origin its cells are laid
 * out from. It works out which rows and columns are in view from the render engine's pan and
 * scale. Drawing, final view-range adjustment and pan offsets are handed to the grid's cell
 * factory.
 */
package com.norronex.xuni.flexgrid;

import android.graphics.Rect;

public class GridPanel
{
    public int originX;
    public int originY;
    
    private GridCellRange viewRange;
    
    private final FlexGrid flexGrid;
    
    final GridCellType cellType;
    private GridRowCollection rows;
    private GridColumnCollection columns;
    
    //#region ctor
    
    public GridPanel(FlexGrid grid, GridCellType cellType, GridRowCollection rows, GridColumnCollection cols)
    {
        this.viewRange = new GridCellRange();
        
        this.flexGrid = grid;
        
        this.cellType = cellType;
        
        this.rows = rows;
        
        this.columns = cols;
        
    }
    
    //#endregion ctor
    
    //#region helpers
    public void calculateViewRange()
    {
        // The cells panel takes the grid's own view range. Other panels derive theirs from pan
        // divided by scale: panX -300 at scale 1.5 gives offset 200, so col is the column
        // containing x=200 and col2 the column containing 200 plus canvasWidth.
        if(cellType == GridCellType.CELL)
            viewRange = new GridCellRange(flexGrid.getViewRange());
        else
        {
            viewRange.col = columns.getItemAt((int) java.lang.Math.round(java.lang.Math.abs(flexGrid.renderEngine.panX / flexGrid.renderEngine.scale)));
            viewRange.col2 = columns.getItemAt((int) java.lang.Math.round(java.lang.Math.abs(flexGrid.renderEngine.panX / flexGrid.renderEngine.scale)) + flexGrid.renderEngine.canvasWidth);
            
            viewRange.row = rows.getItemAt((int) java.lang.Math.round(java.lang.Math.abs(flexGrid.renderEngine.panY / flexGrid.renderEngine.scale)));
            viewRange.row2 = rows.getItemAt((int) java.lang.Math.round(java.lang.Math.abs(flexGrid.renderEngine.panY / flexGrid.renderEngine.scale)) + flexGrid.renderEngine.canvasHeight);
        }
        
        // The cell factory gets the final say on the range after the panel's own computation.
        flexGrid.getCellFactory().calculateViewRange(this, viewRange);
    }
    
    void draw()
    {
        flexGrid.getCellFactory().drawCells(this);
    }
    
    /**
     * Bounds are the origin plus the row's and column's position from the last collection update,
     * sized by render size, then shifted by the pan offset the cell factory sets for this panel
     * type.
     */
    public Rect getCellBounds(int rowIndex, int columnIndex)
    {
        GridRow row = rows.get(rowIndex);
        GridColumn column = columns.get(columnIndex);
        
        Rect rect = new Rect();
        rect.left = originX + column.position;
        rect.top = originY + row.position;
        rect.right = rect.left + column.getRenderSize();
        rect.bottom = rect.top + row.getRenderSize();
        
        flexGrid.getCellFactory().setupPanOffset(cellType);
        
        flexGrid.renderEngine.adjustRectWithPanOffsetDontAllocate(rect);

        
        return rect;
    }
    
    /**
     * Pixel height of all rows; getTotalSize first relays out the collection if it is dirty.
     */
    public int getHeight()
    {
        return rows.getTotalSize();
    }
    
    public int getWidth()
    {
        return columns.getTotalSize();
    }
    
    public FlexGrid getFlexGrid()
    {
        return flexGrid;
    }
    
    public GridCellType getCellType()
    {
        return this.cellType;
    }
    
    public GridRowCollection getRows()
    {
        return rows;
    }
    
    public GridColumnCollection getColumns()
    {
        return columns;
    }
    
    /**
     * Recomputes on every call and returns the panel's viewRange field, so callers see the current
     * view.
     */
    public GridCellRange getViewRange()
    {
        calculateViewRange();
        
        return viewRange;
    }
    //#endregion helpers
}
