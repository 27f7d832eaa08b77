/*
 * Works out which block of neighbouring cells should be drawn as one merged cell, by comparing the
 * display text FlexGrid gives for each cell. The public getMergedRange picks the panel and the
 * first merge direction for a cell type, gated by the grid's allow-merging setting. The worker
 * overload first grows the cell along one axis with getVerticallyMergedRange or
 * getHorizontallyMergedRange, then can widen that run across the other axis into a rectangle.
 * Every walk stays inside the panel's current view range and stops at the boundary between frozen
 * and scrolling rows or columns.
 */
package com.norronex.xuni.flexgrid;

public class GridMergeManager
{
    /**
     * Grid whose panels, frozen counts and display values every merge check reads.
     */
    public final FlexGrid flexGrid;
    
    public GridMergeManager(FlexGrid flexGrid)
    {
        super();
        
        this.flexGrid = flexGrid;
    }
    
    /**
     * Only a single-cell range is merged; a multi-cell range is returned as given. A cell type
     * whose merge check fails, or that matches no case, also gets rng back. Cells, row headers and
     * the top-left panel merge down the column first and then sideways, while column headers merge
     * along the row first and then up and down.
     */
    public GridCellRange getMergedRange(GridCellType cellType, GridCellRange rng)
    {
        if(rng.isSingleCell())
        {
            GridAllowMerging grdMrgFlag = flexGrid.getAllowMerging();
            
            GridCellRange cellRangeResult = rng;
            
            switch(cellType)
            {
                case CELL:
                    if(GridAllowMerging.canMergeCells(grdMrgFlag))
                        cellRangeResult = getMergedRange(flexGrid.cells, rng, true, true);
                    break;
                case COLUMN_HEADER:
                    if(GridAllowMerging.canMergeColumnHeaders(grdMrgFlag))
                        cellRangeResult = getMergedRange(flexGrid.columnHeaders, rng, false, true);
                    break;
                case ROW_HEADER:
                    if(GridAllowMerging.canMergeRowHeaders(grdMrgFlag))
                        cellRangeResult = getMergedRange(flexGrid.rowHeaders, rng, true, true);
                    break;
                case TOP_LEFT:
                    if(GridAllowMerging.canMergeTopLeftCells(grdMrgFlag))
                        cellRangeResult = getMergedRange(flexGrid.topLeftCells, rng, true, true);
                    break;
            }
            
            return cellRangeResult;
        }
        
        return rng;
        
    }
    
    //#region Merging support
    protected GridCellRange getMergedRange(GridPanel panel, GridCellRange rng)
    {
        // Defaults to vertical, single-axis merging.
        return getMergedRange(panel, rng, true, false);
    }
    
    protected GridCellRange getMergedRange(GridPanel panel, GridCellRange rng, boolean byRow)
    {
        // Single-axis merging in the chosen direction, with no widening across the other axis.
        return getMergedRange(panel, rng, byRow, false);
    }
    
    /**
     * byRow selects the first axis: true grows down the column, false along the row.
     * mergeOnMultipleRowCol decides whether that run may then be widened across the other axis,
     * which only adds whole rows or columns with an identical run.
     */
    protected GridCellRange getMergedRange(GridPanel panel, GridCellRange rng, boolean byRow, boolean mergeOnMultipleRowCol)
    {
        if(!mergeOnMultipleRowCol)
        {
            // start with the original range
            // expand if adjacent cells are equal
            return byRow ? getVerticallyMergedRange(panel, rng) : getHorizontallyMergedRange(panel, rng);
        }
        else
        {
            if(byRow)
            {
                // Grows down the column first. Example: "A" in rows 2 to 4 of both columns 3 and 4
                // gives rows 2-4, columns 3-4. If column 4 held "A" in rows 2 to 5, its run would
                // differ, so the block stays in column 3.
                GridCellRange rngResult = getVerticallyMergedRange(panel, rng);
                GridCellRange rngViewCell = panel.getViewRange();
                // Vertical merging only moves row and row2, so col here is still the anchor
                // column.
                boolean bFrozenCol = rngResult.col < flexGrid.frozenColumns;
                
                // frozen cells only merge with other frozen cells
                if(bFrozenCol)
                {
                    // Confines the sideways walk to columns 0 to frozenColumns - 1. With 2 frozen
                    // columns, a frozen anchor can only widen over columns 0 and 1.
                    rngViewCell.col = 0;
                    rngViewCell.col2 = flexGrid.frozenColumns - 1;
                }
                
                GridRow row = panel.getRows().get(rngResult.row);
                
                GridColumn column = panel.getColumns().get(rngResult.col);
                
                // Text is read from the top row of the vertical run. Neighbouring columns are
                // compared in that row only; their vertical extent is checked separately below.
                String sValue = flexGrid.getDisplayValue(panel.cellType, row, column);
                
                // Blank or whitespace-only text never merges; the vertical pass has already
                // returned such a cell unmerged.
                if(sValue == null || sValue.trim().isEmpty())
                    return rngResult;
                
                // Walks left until a column changes frozen status, disallows merging, shows
                // different text in the anchor row, or has a vertical run with a different top or
                // bottom.
                for(int nColumn = rngResult.col -1; nColumn >= rngViewCell.col; --nColumn)
                {
                    boolean bFrozenColCur = nColumn < flexGrid.frozenColumns;
                    if(bFrozenColCur != bFrozenCol)
                        break;
                    
                    if(!panel.getColumns().get(nColumn).isAllowMerging())
                        break;
                    
                    GridColumn columnCur = panel.getColumns().get(nColumn);
                    
                    String sValueCur = flexGrid.getDisplayValue(panel.cellType, row, columnCur);
                    
                    // String.equals is case- and whitespace-sensitive, and sValue is non-null
                    // here, so a null neighbour never matches.
                    if(!sValue.equals(sValueCur))
                        break;
                    
                    // A column joins only if its own vertical merge from the anchor row covers
                    // exactly the same rows, which keeps the block rectangular.
                    GridCellRange rngCur = getVerticallyMergedRange(panel, new GridCellRange(rngResult.row, nColumn));
                    
                    if(rngCur.row == rngResult.row && rngCur.row2 == rngResult.row2)
                        rngResult.col = nColumn;
                    else
                        break;
                }
                
                // The same tests walking right up to the view's last column; each accepted column
                // moves col2.
                for(int nColumn = rngResult.col + 1; nColumn <= rngViewCell.col2; ++nColumn)
                {
                    boolean bFrozenColCur = nColumn < flexGrid.frozenColumns;
                    if(bFrozenColCur != bFrozenCol)
                        break;
                    
                    if(!panel.getColumns().get(nColumn).isAllowMerging())
                        break;
                    
                    GridColumn columnCur = panel.getColumns().get(nColumn);
                    
                    String sValueCur = flexGrid.getDisplayValue(panel.cellType, row, columnCur);
                    
                    if(!sValue.equals(sValueCur))
                        break;
                    
                    GridCellRange rngCur = getVerticallyMergedRange(panel, new GridCellRange(rngResult.row, nColumn));
                    
                    if(rngCur.row == rngResult.row && rngCur.row2 == rngResult.row2)
                        rngResult.col2 = nColumn;
                    else
                        break;
                }
                
                return rngResult;
            }
            else
            {
                // Mirror of the branch above with the axes swapped: grow along the row, then add
                // rows above and below whose horizontal run spans the same columns.
                GridCellRange rngResult = getHorizontallyMergedRange(panel, rng);
                GridCellRange rngViewCell = panel.getViewRange();
                boolean bFrozenRow = rngResult.row < flexGrid.frozenRows;
                
                // frozen cells only merge with other frozen cells
                if(bFrozenRow)
                {
                    // A frozen anchor row can only widen over rows 0 to frozenRows - 1.
                    rngViewCell.row = 0;
                    rngViewCell.row2 = flexGrid.frozenRows - 1;
                }
                
                GridRow row = panel.getRows().get(rngResult.row);
                
                GridColumn column = panel.getColumns().get(rngResult.col);
                
                String sValue = flexGrid.getDisplayValue(panel.cellType, row, column);
                
                if(sValue == null || sValue.trim().isEmpty())
                    return rngResult;
                
                // Walks up until a row changes frozen status, disallows merging, is a
                // GridGroupRow, shows different text in the anchor column, or has a horizontal run
                // covering other columns.
                for(int nRowCur = rngResult.row -1; nRowCur >= rngViewCell.row; --nRowCur)
                {
                    boolean bFrozenRowCur = nRowCur < flexGrid.frozenRows;
                    if(bFrozenRowCur != bFrozenRow)
                        break;
                    
                    if(!panel.getRows().get(nRowCur).isAllowMerging())
                        break;
                    
                    if(panel.getRows().get(nRowCur) instanceof GridGroupRow)
                        break;
                    
                    GridRow rowCur = panel.getRows().get(nRowCur);
                    
                    String sValueCur = flexGrid.getDisplayValue(panel.cellType, rowCur, column);
                    
                    if(!sValue.equals(sValueCur))
                        break;
                    
                    GridCellRange rngCur = getHorizontallyMergedRange(panel, new GridCellRange(nRowCur, rngResult.col));
                    
                    if(rngCur.col == rngResult.col && rngCur.col2 == rngResult.col2)
                        rngResult.row = nRowCur;
                    else
                        break;
                }
                
                for(int nRowCur = rngResult.row + 1; nRowCur <= rngViewCell.row2; ++nRowCur)
                {
                    boolean bFrozenRowCur = nRowCur < flexGrid.frozenRows;
                    if(bFrozenRowCur != bFrozenRow)
                        break;
                    
                    // Stops at the end of the row list when the view range reaches past it.
                    if(panel.getRows().size() <= nRowCur)
                        break;
                    
                    if(!panel.getRows().get(nRowCur).isAllowMerging())
                        break;
                    
                    if(panel.getRows().get(nRowCur) instanceof GridGroupRow)
                        break;
                    
                    GridRow nRowCur2 = panel.getRows().get(nRowCur);
                    
                    String sValueCur = flexGrid.getDisplayValue(panel.cellType, nRowCur2, column);
                    
                    if(!sValue.equals(sValueCur))
                        break;
                    
                    // The candidate row must merge horizontally to the same col and col2 as the
                    // anchor before row2 is moved down to it.
                    GridCellRange rngCur = getHorizontallyMergedRange(panel, new GridCellRange(nRowCur, rngResult.col));
                    
                    if(rngCur.col == rngResult.col && rngCur.col2 == rngResult.col2)
                        rngResult.row2 = nRowCur;
                    else
                        break;
                }
                
                return rngResult;
            }
        }
    }
    
    /**
     * Grows a single cell left and right across columns whose display text in the same row equals
     * its own. Only the row's allow-merging flag is checked here, not each column's. A multi-cell
     * range, or a row that forbids merging, comes back with the bounds of rng.
     */
    private GridCellRange getHorizontallyMergedRange(GridPanel panel, GridCellRange rng)
    {
        // start with the original range

        GridCellRange range = new GridCellRange(rng);
        
        // The frozen test uses the anchor column. A frozen anchor is limited to columns 0 to
        // frozenColumns - 1; a scrolling one is limited to the visible columns.
        GridCellRange rngViewCell = panel.getViewRange();
        boolean bFrozenCol = range.col < flexGrid.frozenColumns;
        if (bFrozenCol)
        {
            rngViewCell.col = 0;
            rngViewCell.col2 = flexGrid.frozenColumns - 1;
        }
        
        if (!range.isSingleCell() || !panel.getRows().get(range.row).isAllowMerging() )
            return range;
        
        GridRow row = panel.getRows().get(range.row);
        GridColumn column = panel.getColumns().get(range.col);
        String sValue = flexGrid.getDisplayValue(panel.cellType, row, column);
        
        // walk columns left
        if(sValue != null && !sValue.trim().isEmpty())
        {
            // Each matching column to the left moves col. The walk ends at the first mismatch, the
            // view's left edge or the frozen boundary.
            for (int nColumn = range.col - 1; nColumn >= rngViewCell.col; --nColumn)
            {
                boolean bFrozenColCur = nColumn < flexGrid.frozenColumns;
                if (bFrozenColCur != bFrozenCol)
                    break;
                
                GridColumn columnCur = panel.getColumns().get(nColumn);
                
                String sValuecur = flexGrid.getDisplayValue(panel.cellType, row, columnCur);
                
                if (!sValue.equals(sValuecur))
                    break;
                        
                range.col = nColumn;
            }

            // walk columns right
            for (int nColumn = range.col + 1; nColumn <= rngViewCell.col2; ++nColumn)
            {
                boolean bFrozenColCur = nColumn < flexGrid.frozenColumns;
                if (bFrozenColCur != bFrozenCol)
                    break;
                
                GridColumn columnCur = panel.getColumns().get(nColumn);
                
                String sValuecur = flexGrid.getDisplayValue(panel.cellType, row, columnCur);
                
                if (!sValue.equals(sValuecur))
                    break;
                
                // col2 ends on the last consecutive matching column to the right.
                range.col2 = nColumn;
            }
        }
        
        // done
        return range;
    }
    
    /**
     * Grows a cell up and down its column across rows with equal display text. Only the column's
     * allow-merging flag is checked, not the rows' flags, and a GridGroupRow always ends the run.
     * Unlike the horizontal walk, it does not require a single-cell start, and the downward walk
     * begins just below row2.
     */
    private GridCellRange getVerticallyMergedRange(GridPanel panel, GridCellRange rng)
    {
        // start with the original range

        GridCellRange range = new GridCellRange(rng);
        
        GridCellRange rngViewCell = panel.getViewRange();
        // Frozen rows merge only among rows 0 to frozenRows - 1, and scrolling rows only within
        // the visible rows.
        boolean bFrozenRow = range.row < flexGrid.frozenRows;
        if (bFrozenRow)
        {
            rngViewCell.row = 0;
            rngViewCell.row2 = flexGrid.frozenRows - 1;
        }
        
        if (!panel.getColumns().get(range.col).isAllowMerging())
            return range;
        
        GridRow row = panel.getRows().get(range.row);
        GridColumn column = panel.getColumns().get(range.col);
        String sValue = flexGrid.getDisplayValue(panel.cellType, row, column);
        // Blank or whitespace-only cells never merge, so runs of empty cells stay separate.
        if (sValue == null || sValue.trim().isEmpty())
            return range;
        
        // walk rows up
        for (int nRowCur = range.row - 1; nRowCur >= rngViewCell.row; --nRowCur)
        {
            boolean bFrozenRowCur = nRowCur < flexGrid.frozenRows;
            if (bFrozenRowCur != bFrozenRow)
                break;
            
            // Group rows split runs, so equal values in different groups stay separate blocks.
            if(panel.getRows().get(nRowCur) instanceof GridGroupRow)
                break;
            
            GridRow nRowCur2 = panel.getRows().get(nRowCur);
            
            String sValueCur = flexGrid.getDisplayValue(panel.cellType, nRowCur2, column);
            
            if (!sValue.equals(sValueCur))
                break;
                    
            range.row = nRowCur;
        }

        // walk rows down
        for (int nRowCur = range.row2 + 1; nRowCur <= rngViewCell.row2; ++nRowCur)
        {
            boolean bFrozenRowCur = nRowCur < flexGrid.frozenRows;
            if (bFrozenRowCur != bFrozenRow)
                break;
            
            // The view range can reach past the last row, so the walk stops there instead of
            // indexing out of range.
            if (panel.getRows().size() <= nRowCur)
                break;
            
            if(panel.getRows().get(nRowCur) instanceof GridGroupRow)
                break;
            
            GridRow nRowCur2 = panel.getRows().get(nRowCur);
            
            String sValueCur = flexGrid.getDisplayValue(panel.cellType, nRowCur2, column);
            
            if (!sValue.equals(sValueCur))
                break;

            range.row2 = nRowCur;
        }

        // done
        return range;
    }
    //#endregion Merging support
}
