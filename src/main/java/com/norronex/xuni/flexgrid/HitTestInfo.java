package com.norronex.xuni.flexgrid;

import android.graphics.Point;

/**
 * Provides information about a specific point in a {@link FlexGrid} control.
 * 
 */
public class HitTestInfo
{

	/**
	 * The point that was tested.
	 */
	public final Point point;
	
	/**
	 * The {@link FlexGrid} that was tested.
	 */
	public final FlexGrid flexGrid;

	/**
	 * The index of the row that was tested.
	 */
	final public int row;

	/**
	 * The index of the column that was tested.
	 */
	final public int column;

	/**
	 * The {@link GridPanel} that was tested.
	 */
	public final GridPanel gridPanel;

	/**
	 * The type of {@link GridCellType} that was tested.
	 */
	public final GridCellType cellType;

	/**
	 * Initializes a new instance of the {@link HitTestInfo} class based on a 
	 * point relative to the {@link FlexGrid} control.
	 *
	 * @param flexGrid The {@link FlexGrid} that was tested.
	 *
	 * @param p The point, in control coordinates, that was tested.
	 */
	public HitTestInfo(FlexGrid flexGrid, Point p) {
		this.flexGrid = flexGrid;
		point = p;

		GridPanel topLeft = flexGrid.getTopLeftCells();

		// These stay 0 when that header is hidden, so that band takes no width in the panel tests
		// below.
		int topLeftWidth = 0;
		int topLeftHeight = 0;

		if (GridHeadersVisibility.areRowHeadersVisible(flexGrid
				.getHeadersVisibility()))
			topLeftWidth = topLeft.getWidth();

		if (GridHeadersVisibility.areColumnHeadersVisible(flexGrid
				.getHeadersVisibility()))
			topLeftHeight = topLeft.getHeight();

		// The order of these tests matters. Points outside the control come first, then the corner
		// where both header bands meet, then each band alone. Anything left is in the cells.
		if (point.x < 0 || point.y < 0
				|| point.x > flexGrid.getActualGridWidth()
				|| point.y > flexGrid.getActualGridHeight()) {
			// Outside the control there is no panel; row and column become -1 and the cell type
			// NONE.
			gridPanel = null;
		} else if (point.x <= Math.round(flexGrid.renderEngine.scale
				* topLeftWidth)
				&& point.y <= Math.round(flexGrid.renderEngine.scale
						* topLeftHeight)) {
			gridPanel = flexGrid.getTopLeftCells();
		} else if (point.x <= Math.round(flexGrid.renderEngine.scale
				* topLeftWidth)) {
			gridPanel = flexGrid.getRowHeaders();
		} else if (point.y <= Math.round(flexGrid.renderEngine.scale
				* topLeftHeight)) {
			gridPanel = flexGrid.getColumnHeaders();
		} else {
			gridPanel = flexGrid.getCells();
		}

		if (null != gridPanel) {
			cellType = gridPanel.getCellType();

			// frozen rows and columns are located without the pan offset,
			// the scrollable ones with it
			if (flexGrid.frozenColumns > 0 || flexGrid.frozenRows > 0) {
				// This first lookup leaves out the pan. It decides whether the point lies in the
				// frozen area, which does not scroll.
				int frozenRow = gridPanel.getRows().getItemAt(
						Math.round((point.y - gridPanel.originY)
								/ flexGrid.renderEngine.scale));
				int frozenColumn = gridPanel.getColumns().getItemAt(
						Math.round((point.x - gridPanel.originX)
								/ flexGrid.renderEngine.scale));

				// Only an index past the frozen count is looked up again with |panX| added.
				// Example: frozenColumns 2 and an unpanned column 3 means the column is recomputed
				// with the pan.
				if (frozenColumn > flexGrid.frozenColumns - 1) {
					// outside the frozen columns: include the horizontal pan
					column = gridPanel.getColumns().getItemAt(
							Math.round((point.x - gridPanel.originX + Math
									.abs(flexGrid.renderEngine.panX))
									/ flexGrid.renderEngine.scale));

				} else {
					column = frozenColumn;
				}

				if (frozenRow > flexGrid.frozenRows - 1) {
					// outside the frozen rows: include the vertical pan
					row = gridPanel.getRows().getItemAt(
							Math.round((point.y - gridPanel.originY + Math
									.abs(flexGrid.renderEngine.panY))
									/ flexGrid.renderEngine.scale));
				} else {
					row = frozenRow;
				}
			} else {
				// The screen offset plus the pan magnitude is divided by scale to get grid units.
				// Example: offset 100, panX -40, scale 2 gives (100 + 40) / 2 = 70.
				row = gridPanel.getRows().getItemAt(
						Math.round((point.y - gridPanel.originY + Math
								.abs(flexGrid.renderEngine.panY))
								/ flexGrid.renderEngine.scale));
				column = gridPanel.getColumns().getItemAt(
						Math.round((point.x - gridPanel.originX + Math
								.abs(flexGrid.renderEngine.panX))
								/ flexGrid.renderEngine.scale));
			}
		} else {
			row = -1;
			column = -1;
			cellType = GridCellType.NONE;
		}
	}

	/**
	 * Builds a hit test for a known cell in the main cell panel. The point is the cell's top-left
	 * corner, taken from origin plus position with no pan or scale applied.
	 */
	public HitTestInfo(FlexGrid flexGrid, int row, int col) {
		this.flexGrid = flexGrid;
		this.row = row;
		column = col;

		gridPanel = flexGrid.getCells();
		cellType = GridCellType.CELL;
		GridRow gridRow = gridPanel.getRows().get(row);
		GridColumn gridColumn = gridPanel.getColumns().get(col);

		point = new Point(gridPanel.originX + gridColumn.position,
				gridPanel.originY + gridRow.position);
	}

	/**
	 * gridPanel is null for a point outside the control, so call this and getColumn only when
	 * gridPanel is set.
	 */
	public GridRow getRow() {
		return gridPanel.getRows().get(row);
	}

	public GridColumn getColumn() {
		return gridPanel.getColumns().get(column);
	}

}
