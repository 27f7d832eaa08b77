/*
 * Row list of the grid. On top of the shared base it adds the vertical pan limit, default row and
 * group-row heights derived from font size and cell padding, and frozen rows counted from the top.
 * Before passing on a removal, it also removes a detail row found at the removed index.
 */
package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.NotifyCollectionChangedAction;
import com.norronex.xuni.core.NotifyCollectionChangedEventArgs;
import com.norronex.xuni.chartcore.CanvasRenderEngine;

public class GridRowCollection extends GridRowColCollection<GridRow>
{
    //#region field
    private static final long serialVersionUID = 1L;
    
    /**
     * Integer.MIN_VALUE until setDefaultGroupSize runs; a GridGroupRow with no explicit size
     * renders at this value.
     */
    private int defaultGroupSize = Integer.MIN_VALUE;
    //#endregion

    //#region ctor
    public GridRowCollection(FlexGrid grid, int height)
    {
        super(grid, height);
    }
    //#endregion ctor

    //#region override
    @Override
    protected void updateMaxPan()
    {
        // When column headers are shown, the top-left panel's height is added to the vertical pan
        // limit.
        switch (flexGrid.getHeadersVisibility()) {
            case NONE:
            case ROW:
                flexGrid.gestureHandler.setMaxPanY(totalSize);
                break;
            case COLUMN:
            case ALL:
                // Example: rows totalling 600 with a top-left panel 30 high give a limit of 630.
                flexGrid.gestureHandler.setMaxPanY(totalSize + flexGrid.getTopLeftCells().getHeight());
                break;
        }
    }

    @Override
    public void setDefaultSize(int rowHeight)
    {
        // Integer.MIN_VALUE means derive the height: the larger of the row-header and grid font
        // sizes plus top and bottom padding. Fonts 14 and 16 with padding 4 and 4 give 24 before
        // the base setter converts it.
        if (rowHeight == Integer.MIN_VALUE)
            super.setDefaultSize((int) Math.round(Math.max(this.flexGrid.getRowHeaderFontSize() != null ? (float) this.flexGrid.getRowHeaderFontSize() : 0f, this.flexGrid.getFontSize()) + flexGrid.getCellPaddingTop() + flexGrid.getCellPaddingBottom()));
        else
            super.setDefaultSize(rowHeight);
    }

    public int getDefaultGroupSize()
    {
        return defaultGroupSize;
    }

    public void setDefaultGroupSize(int rowHeight)
    {
        // Same rule as the row default, but each term is converted here because this value
        // bypasses the base setter.
        if (rowHeight == Integer.MIN_VALUE)
            defaultGroupSize = (int) Math.round(CanvasRenderEngine.getDimensionTextSize((float) Math.max(this.flexGrid.getRowHeaderFontSize() != null ? (float) this.flexGrid.getRowHeaderFontSize() : 0f, this.flexGrid.getFontSize())) + CanvasRenderEngine.getDimensionSize(flexGrid.getCellPaddingTop()) + CanvasRenderEngine.getDimensionSize(flexGrid.getCellPaddingBottom()));
        else
            defaultGroupSize = (int) Math.round(CanvasRenderEngine.getDimensionSize((int) rowHeight));
        
        this.flexGrid.invalidate();
    }

    @Override
    boolean isFrozen(int index)
    {
        // True for the first frozenRows rows; with zero frozen rows, none is frozen.
        return index <= flexGrid.frozenRows - 1;
    }

    @Override
    public void onCollectionChanged(NotifyCollectionChangedEventArgs e)
    {
        // On a removal, if the grid's rows still hold a GridDetailRow at the old index, its host
        // view and cache entry are dropped and the row is removed before the base handling runs.
        if (e.action == NotifyCollectionChangedAction.REMOVE && this.flexGrid.gridDetailProvider != null
                && this.flexGrid.rows.size() > e.oldStartingIndex && this.flexGrid.rows.get(e.oldStartingIndex) instanceof GridDetailRow)
        {
            GridDetailRow gridDetailRow = (GridDetailRow) this.flexGrid.rows.get(e.oldStartingIndex);
            this.flexGrid.removeView(gridDetailRow.parentFrame);
            this.flexGrid.gridDetailProvider.detailRowCache.remove(gridDetailRow.index);
            this.flexGrid.rows.remove(e.oldStartingIndex);
        }
        super.onCollectionChanged(e);
    }
    //#endregion override
}
