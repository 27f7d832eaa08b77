package com.norronex.xuni.flexgrid;

/**
 * Represents a row of the {FlexGrid} which displays an aggregate of the items in a
 * {CollectionViewGroup} object.
 *
 * <p> Group rows have a level property that indicates the group's nesting level. Group rows
 * inside a collapsed group are hidden along with the other rows of that group.</p>
 */
public class GridGroupRow extends GridRow {
    private int level = -1;

    public GridGroupRow(FlexGrid flexGrid) {
        super(flexGrid);
        super.setFlagNonPropertyChanged(512, true);
    }

    public boolean hasChildren() {
        boolean result = false;
        if (this.flexGrid != null && this.list != null) {

            // The list is updated before index is used to read the next row.
            this.list.update();

            // True when the next row is a plain row or a deeper group; the last row has no
            // children.
            if (index < list.size() - 1) {
                GridRow next = (GridRow) this.list.get(index + 1);
                GridGroupRow nextAsGroupRow = (next instanceof GridGroupRow) ? (GridGroupRow) next : null;

                if (next != null
                        &&
                        (nextAsGroupRow == null || nextAsGroupRow.getLevel() > this.level))
                    result = true;
            }
        }

        return result;
    }

    public boolean isCollapsed() {
        return super.hasFlag(64);
    }

    public void setIsCollapsed(boolean isCollapsed) {
        // Acts only on a real change and only when the row is in a list. setCollapsed has neither
        // guard and raises both events on every call.
        if (isCollapsed != isCollapsed() && this.list != null) {
            setCollapsed(isCollapsed);
        }
    }

	/*
        Hides or shows the detail rows associated with this group.
	 */

    public void setCollapsed(boolean collapsed) {
        GridCellRangeEventArgs cellRangeEventArgs = new GridCellRangeEventArgs(flexGrid.getCells(), new GridCellRange(this.index, -1));

        flexGrid.onGroupCollapsedChanging(cellRangeEventArgs);

        // A cancelled changing event leaves every flag untouched.
        if (cellRangeEventArgs.isCancel())
            return;

        GridRowCollection rows = flexGrid.getRows();
        int rowCount = rows.size();
        GridCellRange range = getCellRange();

        super.setFlag(64, collapsed);
        // hide or show the rows of the group
        for (int r = range.getTopRow() + 1; r <= range.getBottomRow() && r > -1 && r < rowCount; r++) {

            GridRow row = rows.get(r);
            row.setFlag(128, collapsed);
            // skip inner groups if we're collapsing
            if (row instanceof GridGroupRow) {
                GridGroupRow gr = (GridGroupRow) row;
                if (gr.isCollapsed()) { // these rows are already hidden...
                    // Skipping to the inner group's last row leaves its rows' flag as it was when
                    // this group expands.
                    r = gr.getCellRange().getBottomRow();
                }
            }
        }

        flexGrid.onGroupCollapsedChanged(cellRangeEventArgs);
    }

    /**
     * The range ends at the row before the next group of the same or an outer level, or at the
     * last row, and spans all columns. For example, a level-0 group at row 2 followed by another
     * at row 9 covers rows 2 to 8.
     */
    public GridCellRange getCellRange() {
        int rowIndex = this.index;
        int lastRow = this.list.size() - 1;
        for (int r = rowIndex + 1; r <= lastRow; r++) {
            GridRow row = (GridRow) this.list.get(r);
            if (row != null &&
                    row instanceof GridGroupRow &&
                    ((GridGroupRow) row).getLevel() <= this.level) {
                lastRow = r - 1;
                break;
            }
        }

        return new GridCellRange(rowIndex, lastRow, 0, flexGrid.getColumns().size() - 1);
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
