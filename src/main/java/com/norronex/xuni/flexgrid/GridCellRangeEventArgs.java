package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.CancelEventArgs;

/**
 * Event arguments naming a range of cells of a grid panel; handlers may cancel the action.
 */
public class GridCellRangeEventArgs extends CancelEventArgs {

    private final GridPanel panel;
    private final GridCellRange cellRange;

    public GridCellRangeEventArgs(GridPanel panel, GridCellRange cellRange) {
        this.panel = panel;
        this.cellRange = cellRange;
    }

    public GridPanel getPanel() {
        return panel;
    }

    public GridCellRange getCellRange() {
        return cellRange;
    }
}
