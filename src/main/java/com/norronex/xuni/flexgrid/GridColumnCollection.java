package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.NotifyCollectionChangedEventArgs;

/**
 * Represents a collection of {@link GridColumn} objects representing the columns on
 * a {@link FlexGrid}.
 */

public class GridColumnCollection extends GridRowColCollection<GridColumn> {

	private static final long serialVersionUID = 1L;

	/**
	 * Initializes a new instance of a {GridColumnCollection}.
	 *
	 * @param flexGrid         {FlexGrid} that owns the columns.
	 * @param defaultCapacity Default capacity to create the collection with.
	 */
    public GridColumnCollection(FlexGrid flexGrid, int defaultCapacity){
        super(flexGrid, defaultCapacity);
	}

	/**
	 * Star widths are recomputed before listeners run. The first column is enough because
	 * onWidthChanged walks the whole collection. An empty collection skips this.
	 */
	@Override
	public void onCollectionChanged(NotifyCollectionChangedEventArgs e) {

		if (super.size() > 0)
			super.get(0).onWidthChanged();

		super.onCollectionChanged(e);
	}

	/**
	 * Gets the column with the specified name or binding.
	 *
	 * @param name Column name or binding as a string.
	 * @return GridColumn with the specified name or binding.
	 */
    public GridColumn getColumn(String name) {

		// Names are checked across all columns before any binding, so a name beats another
		// column's equal binding. Returns null when neither matches.
		for (GridColumn column : this) {
			if (column.getName() != null && column.getName().equals(name))
				return column;
		}

		for (GridColumn column : this) {
			if (column.getBinding() != null && column.getBinding().equals(name))
				return column;
		}

		return null;
	}

	@Override
	protected void updateMaxPan() {

        // With row headers shown, the top-left cell width is added to the horizontal pan range.
        switch(flexGrid.getHeadersVisibility()) {

            case ROW:
            case ALL:
                flexGrid.gestureHandler.setMaxPanX(totalSize + flexGrid.getTopLeftCells().getWidth());
                break;
            case NONE:
            case COLUMN:
                flexGrid.gestureHandler.setMaxPanX(totalSize);
                break;
        }
	}

	@Override
    boolean isFrozen(int index) {
		// True for indices below frozenColumns; a value of 0 freezes none.
		return index <= flexGrid.frozenColumns -1;
	}
}
