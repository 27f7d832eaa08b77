/*
 * Draws a grid panel's cells onto the canvas through the grid's render engine, and runs the
 * in-place editors for those cells. drawCells puts per-panel state into fields: cell type, colors,
 * font, padding, origin and border flags. renderColumnRows then walks the view range and, for each
 * visible cell, sets the clip, paints the background and borders, picks the text color and draws
 * the content. Group-row captions and selection adorners are drawn after the cell loop.
 * createCellEditor positions one of the views built in the constructor, or toggles a boolean value
 * directly, and the two listeners write edited input back into the data.
 */
package com.norronex.xuni.flexgrid;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.norronex.xuni.core.Aggregate;
import com.norronex.xuni.core.CollectionViewGroup;
import com.norronex.xuni.core.DataType;
import com.norronex.xuni.core.IEditableCollectionView;
import com.norronex.xuni.core.Margin;
import com.norronex.xuni.core.PropertyGroupDescription;
import com.norronex.xuni.core.SizeF;
import com.norronex.xuni.chartcore.CanvasRenderEngine;
import com.norronex.xuni.core.util.ReflectionUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * One instance serves one FlexGrid and adds its editor and checkbox views to that grid. Most
 * fields are shared drawing state for the current pass, so every method except the editing ones
 * relies on drawCells having set them up for the panel being drawn.
 */
public class GridCellFactory {

	/**
	 * Cell padding in pixels, recomputed from the grid's padding settings by setupPadding on every
	 * drawCells call.
	 */
	private Margin padding = new Margin();
    /**
     * Unscaled bounds of the current column, or of a merged block's columns, spanning the viewport
     * height. Text positions in createCellContent and drawCellString are measured from its left
     * and top, plus the row position.
     */
    private Rect columnRect = new Rect();
    /**
     * Screen-space rectangle (scaled and panned) that is clipped before each cell's content is
     * drawn. Subclasses can read it.
     */
    protected Rect columnClipRect = new Rect();
    /**
     * Unscaled bounds of the current cell, or of the whole merged block when the cell belongs to
     * one.
     */
    private Rect cellBounds = new Rect();
    /**
     * Range of the cell being drawn. For a merged cell it is replaced by a new range built from
     * the merged range, and drawCellString checks isSingleCell on it to choose centered text.
     */
    private GridCellRange cellRange = new GridCellRange();
    /**
     * One listener of each kind is built here and attached in the constructor to the single
     * spinner and the single edit text.
     */
    private DropdownItemSelectedListener dropdownItemSelectedListener = new DropdownItemSelectedListener();
    private EditTextWatcher editTextWatcher = new EditTextWatcher();

	/**
	 * Maps a group row index to the summed render width of its caption area. Columns are visited
	 * right to left: a column without an aggregate adds its width, and an aggregate column resets
	 * the sum to 0. Example with widths 100, 80, 60 and an aggregate only in column 1: 60, then 0,
	 * then 100, so the caption is clipped at 100 pixels. It is emptied by clearCache.
	 */
	private SparseIntArray groupColumnWidthMap = new SparseIntArray();

    /**
     * Drawn as the collapse glyph in row headers. It is centered using the measured size of PLUS.
     */
    private static final String MINUS = "\u2212";
    private static final String PLUS = "+";
    private GridRowCollection rows;
    private GridColumnCollection columns;

	int gridHeight, gridWidth;
	GridColumn column1;
	GridRow row1;
	GridColumn column2;
	GridRow row2;
	int h;
	GridCellRange selection;

	/**
	 * Font size and typeface chosen for the current panel by setTextStyleNew, using header
	 * overrides when they are set.
	 */
	Float fontSize;
	Typeface textTypeface;
	/**
	 * Loop cursors of renderColumnRows, held in fields rather than locals.
	 */
	int columnIndex, rowIndex;
	/**
	 * Scratch screen or grid coordinates reused by drawCheckbox and the selection adorner methods.
	 */
	int cellX, cellY;
	int checkBoxX, checkBoxY;
	private GridCellType cellType;
	/**
	 * Colors resolved once per drawCells call. fillColor is scratch, overwritten by each
	 * background, border and text-color step.
	 */
	int defaultFillColor, fillColor, selectedFillColor, altRowFillColor;
	/**
	 * Set per row in renderColumnRows. They choose between group-row drawing, detail-row border
	 * rules and normal drawing.
	 */
	boolean isGridGroupRow = false;
	boolean isDetailRow = false;
	boolean skip = false;
	boolean considerPanXOffset;
	boolean considerPanYOffset;
	/**
	 * Computed per drawCells from the grid-lines visibility. Both are false when gridLinesColor is
	 * 0, which suppresses every border line.
	 */
	boolean canDrawRightBorder = false;
	boolean canDrawBottomBorder = false;

	protected FlexGrid flexGrid;

	/**
	 * Panel origin in unscaled grid coordinates. Cell and column positions are added to it.
	 */
	private int originX, originY;
	private int viewportWidth, viewportHeight;
	private int height;

	private Set<String> renderedCells = new HashSet<String>();

	/**
	 * Editor views created once in the constructor and reused for every edit. They stay GONE until
	 * an editor is started.
	 */
	private GridEditText editText;
    private Spinner dropdownSpinner;
    /**
     * Drawn onto the canvas by drawCheckbox as images of the two states; they are never used as
     * interactive controls.
     */
    private CheckBox checkboxChecked;
    private CheckBox checkboxUnchecked;

	GridCellRange viewRange;
    /**
     * Size of PLUS in the current panel font, used to center both expand and collapse glyphs in
     * row headers.
     */
    private SizeF plusSize = new SizeF();
	private int oldColumnClipRectRight;

	/**
	 * The checkboxes are added as INVISIBLE rather than GONE, so layout still gives them a size.
	 * drawCheckbox reads that size to center them, while they stay out of normal view drawing.
	 */
	public GridCellFactory(FlexGrid flexGrid) {
		this.flexGrid = flexGrid;
        this.checkboxChecked = new CheckBox(flexGrid.getContext());
        this.checkboxChecked.setChecked(true);
        this.checkboxUnchecked = new CheckBox(flexGrid.getContext());
        this.checkboxChecked.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.checkboxUnchecked.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.checkboxChecked.setVisibility(View.INVISIBLE);
        this.checkboxUnchecked.setVisibility(View.INVISIBLE);
        flexGrid.addView(this.checkboxChecked);
        flexGrid.addView(this.checkboxUnchecked);

        // The edit text and spinner start GONE and become visible only when an editor is started
        // for a cell.
        editText = new GridEditText(flexGrid, flexGrid.getContext());
        editText.addTextChangedListener(editTextWatcher);
        editText.setVisibility(View.GONE);
        flexGrid.addView(editText);

        dropdownSpinner = new Spinner(flexGrid.getContext());
        dropdownSpinner.setOnItemSelectedListener(dropdownItemSelectedListener);
        dropdownSpinner.setVisibility(View.GONE);
        flexGrid.addView(dropdownSpinner);
	}

	/**
	 * Drops cached group caption widths and rendered-cell keys. Group widths otherwise keep
	 * accumulating across drawCells calls.
	 */
	void clearCache() {
		groupColumnWidthMap.clear();
		renderedCells.clear();
	}

	/**
	 * Entry point for drawing one panel. Nothing is drawn when the panel's view range is invalid.
	 */
	public void drawCells(GridPanel gridPanel) {
		viewRange = gridPanel.getViewRange();
		if(!viewRange.isValid()) {
			return;
		}

		// Must be set first, because setTextStyleNew, setupPanOffset and the color choices below
		// all branch on the cell type.
		this.cellType = gridPanel.getCellType();

		setTextStyleNew();

		// Body cells start from the row background color. Top-left and column-header panels switch
		// to the column header color, and row-header panels to the row header color, when those
		// are set.
		defaultFillColor = flexGrid.rowBackgroundColor;

		if(GridCellType.TOP_LEFT == this.cellType || GridCellType.COLUMN_HEADER == this.cellType){
			if(flexGrid.columnHeaderBackgroundColor != null) {
				defaultFillColor = flexGrid.columnHeaderBackgroundColor;
			}

		} else if(GridCellType.ROW_HEADER == this.cellType){
			if(flexGrid.rowHeaderBackgroundColor != null) {
				defaultFillColor = flexGrid.rowHeaderBackgroundColor;
			}
		}

		// Missing alternate-row or selection colors fall back to the panel default, so those cells
		// simply look unstyled.
		altRowFillColor = flexGrid.alternatingRowBackgroundColor != null ? flexGrid.alternatingRowBackgroundColor : defaultFillColor;

		selectedFillColor = flexGrid.selectionBackgroundColor != null ? flexGrid.selectionBackgroundColor : defaultFillColor;

		if(flexGrid.gridLinesColor != 0) {
			this.canDrawRightBorder = GridLinesVisibility.canDrawBorder(flexGrid.getGridLinesVisibility(), false);
			this.canDrawBottomBorder = GridLinesVisibility.canDrawBorder(flexGrid.getGridLinesVisibility(), true);
		} else {
			this.canDrawRightBorder = false;
			this.canDrawBottomBorder = false;
		}

		originX = gridPanel.originX;
		originY = gridPanel.originY;
		rows = gridPanel.getRows();
		columns = gridPanel.getColumns();
		selection = flexGrid.getSelection();
		height = gridPanel.getHeight();
		setupPadding();

		gridHeight = flexGrid.getActualGridHeight();
		gridWidth = flexGrid.getActualGridWidth();
		// The drawing height is the smaller of the panel height and the actual grid height.
		viewportHeight = height > gridHeight ? gridHeight : height;
		viewportWidth = gridWidth;
		setupPanOffset();

		isGridGroupRow = false;
		skip = false;
		// Main pass over the scrollable view range. Frozen regions are repainted afterwards so
		// they sit on top of scrolled content.
		renderColumnRows(gridPanel, viewRange.col2, viewRange.col, viewRange.row2, viewRange.row);

		// Three extra passes: frozen columns against the visible rows, visible columns against the
		// frozen rows, then the frozen corner. A frozen count of 0 gives an upper bound of -1, so
		// the matching pass draws nothing.
		if(flexGrid.frozenColumns > 0 || flexGrid.frozenRows > 0) {
            //for top left, frozen columns and rows
            renderColumnRows(gridPanel, flexGrid.frozenColumns-1, 0, viewRange.row2, viewRange.row);
            renderColumnRows(gridPanel, viewRange.col2, viewRange.col, flexGrid.frozenRows-1, 0);
			renderColumnRows(gridPanel, flexGrid.frozenColumns-1, 0, flexGrid.frozenRows-1, 0);
        }
	}

	/**
	 * Draws the cells of one column and row range, with inclusive bounds. Columns go from right to
	 * left and rows from bottom to top, so lower-indexed cells are painted after their neighbours.
	 * Afterwards it draws group captions and selection adorners for that range.
	 */
	private void renderColumnRows(GridPanel gridPanel, int viewRangeCol2, int viewRangeCol, int viewRangeRow2, int viewRangeRow) {
		columnIndex = viewRangeCol2;
		// Clamps the start column to the last existing column. Row indices past the end are
		// skipped inside the loop instead.
		if(columnIndex >= columns.size()) {
			columnIndex = columns.size()-1;
		}
		for (; columnIndex >= viewRangeCol; columnIndex--) {

			GridColumn column = columns.get(columnIndex);
			for (rowIndex = viewRangeRow2; rowIndex >= viewRangeRow; rowIndex--) {
				if (rows.size() <= rowIndex) {
					continue;
				}

				columnRect.left = originX + column.position;
				columnRect.right = columnRect.left + column.getRenderSize();
				columnRect.top = originY;
				columnRect.bottom = originY + viewportHeight;

				// A column counts as frozen when its index is below frozenColumns, and frozen
				// columns are not shifted by panX. Example: left 10, padding 4, scale 2 gives
				// round(14 × 2) = 28 for a frozen column, or 28 + panX otherwise.
				if(columnIndex + 1 <= flexGrid.frozenColumns) {
					columnClipRect.left = Math.round((columnRect.left + padding.left) * flexGrid.renderEngine.scale);
					columnClipRect.right = Math.round((columnRect.right - padding.right) * flexGrid.renderEngine.scale);
				} else {
					columnClipRect.left = Math.round((columnRect.left + padding.left) * flexGrid.renderEngine.scale) + flexGrid.renderEngine.panX;
					columnClipRect.right = Math.round((columnRect.right - padding.right) * flexGrid.renderEngine.scale) + flexGrid.renderEngine.panX;
				}
				// Clip edges are clamped to the visible area. Row-header panels always clip to the
				// full viewport width.
				if(columnClipRect.right > this.viewportWidth || this.cellType == GridCellType.ROW_HEADER) {
					columnClipRect.right = this.viewportWidth;
				}
				if(columnClipRect.left < 0) {
					columnClipRect.left = 0;
				}
				oldColumnClipRectRight = columnClipRect.right;

				GridRow row = rows.get(rowIndex);


				// Column-header rows and frozen rows ignore vertical panning. Other rows are
				// shifted by panY.
				if(this.cellType == GridCellType.COLUMN_HEADER || rowIndex + 1 <= flexGrid.frozenRows) {
					columnClipRect.top = Math.round((columnRect.top + row.position) * flexGrid.renderEngine.scale);
					columnClipRect.bottom = Math.round((columnRect.top + row.position + row.getRenderSize()) * flexGrid.renderEngine.scale);
				} else {
					columnClipRect.top = Math.round((columnRect.top + row.position) * flexGrid.renderEngine.scale) + flexGrid.renderEngine.panY;
					columnClipRect.bottom = Math.round((columnRect.top + row.position + row.getRenderSize()) * flexGrid.renderEngine.scale) + flexGrid.renderEngine.panY;
				}


				if(columnClipRect.top < 0) {
					columnClipRect.top = 0;
				}

				// Keeps the clip bottom inside the canvas height.
				if(columnClipRect.bottom > flexGrid.renderEngine.canvasHeight) {
					columnClipRect.bottom = flexGrid.renderEngine.canvasHeight;
				}
				columnClipRect.right = oldColumnClipRectRight;

				if(row instanceof GridDetailRow) {
					isDetailRow = true;
				} else {
					// In body cells of a group row, this column's width is added to the caption
					// area, or the area is reset when the column carries an aggregate. See
					// groupColumnWidthMap.
					if(GridCellType.CELL == this.cellType && row instanceof GridGroupRow) {
						isGridGroupRow = true;
						if(column.getAggregate() == Aggregate.NONE) {
							groupColumnWidthMap.append(row.index, groupColumnWidthMap.get(row.index) + column.getRenderSize());
						} else {
							groupColumnWidthMap.append(row.index, 0);
						}
					} else {
						isGridGroupRow = false;
						isDetailRow = false;
					}
				}

				// Rows that are not visible draw nothing.
				if (row.isVisible()) {
					cellBounds.left = originX + column.position;
					cellBounds.top = originY + row.position;
					cellBounds.right = cellBounds.left + column.getRenderSize();
					cellBounds.bottom = cellBounds.top + row.getRenderSize();


					cellRange.row = row.index;
					cellRange.row2 = row.index;
					cellRange.col = column.index;
					cellRange.col2 = column.index;

					// Reset the engine's pan flags for this panel on every cell, because a
					// previous cell or adorner may have changed them. The values saved here are
					// restored once the cell is drawn.
					setupPanOffset();
					considerPanXOffset = flexGrid.renderEngine.considerPanXOffset;
					considerPanYOffset = flexGrid.renderEngine.considerPanYOffset;
					// Frozen columns and frozen rows must not move when scrolling, so the engine
					// is told to skip the pan offset for them.
					if(cellRange.col + 1 <= flexGrid.frozenColumns) {
						flexGrid.renderEngine.considerPanXOffset = false;
					}

					if(cellRange.row + 1 <= flexGrid.frozenRows) {
						flexGrid.renderEngine.considerPanYOffset = false;
					}

					// Row used for alternate-row coloring. A merged block uses its top row, so the
					// whole block gets one color.
					int cellRangeRow = row.index;

					// For a merged block, the range is clamped to the range being rendered. Bounds
					// and clip are then rebuilt around the whole block, and columnRect is widened
					// so text starts at the block's left edge. The clip uses adjustXPanOffset and
					// adjustYPanOffset, which honor the pan flags just set.
					GridCellRange mergedRange = flexGrid.mergeManager.getMergedRange(this.cellType, cellRange);
					if(!mergedRange.isSingleCell()) {

						if(mergedRange.row < viewRangeRow) {
							mergedRange.row = viewRangeRow;
						}
						if(mergedRange.row2 > viewRangeRow2) {
							mergedRange.row2 = viewRangeRow2;
						}
						if(mergedRange.col < viewRangeCol) {
							mergedRange.col = viewRangeCol;
						}
						if(mergedRange.col2 > viewRangeCol2) {
							mergedRange.col2 = viewRangeCol2;
						}

						GridRow row1 = gridPanel.getRows().get(mergedRange.row);
						GridRow row2 = gridPanel.getRows().get(mergedRange.row2);
						GridColumn column1 = gridPanel.getColumns().get(mergedRange.col);
						GridColumn column2 = gridPanel.getColumns().get(mergedRange.col2);

						cellBounds.left = originX + column1.position;
						cellBounds.top = originY + row1.position;
						cellBounds.right = originX + column2.position + column2.getRenderSize();
						cellBounds.bottom = originY + row2.position + row2.getRenderSize();

						columnClipRect.left = flexGrid.renderEngine.adjustXPanOffset(Math.round(cellBounds.left));
						columnClipRect.top = flexGrid.renderEngine.adjustYPanOffset(Math.round(cellBounds.top));
						columnClipRect.right = flexGrid.renderEngine.adjustXPanOffset(Math.round(cellBounds.right));
						columnClipRect.bottom = flexGrid.renderEngine.adjustYPanOffset(Math.round(cellBounds.bottom));

						if(columnClipRect.right > viewportWidth) {
							columnClipRect.right = viewportWidth;
						}

						this.columnRect.left = originX + column1.position;
						this.columnRect.right = originX + column2.position + column2.getRenderSize();
						this.columnRect.top = originY;
						this.columnRect.bottom = originY + viewportHeight;

						cellRange = new GridCellRange(mergedRange);
						cellRangeRow = mergedRange.row;
					}

					// Group rows get the group background, and right borders only around aggregate
					// values. A border is drawn on an aggregate column, and on the column just
					// before one. Example: with an aggregate in column 3, columns 2 and 3 get
					// right borders.
					if(isGridGroupRow) {
						drawBackgroundGroupRow(row, column);

						if(this.cellType == GridCellType.CELL) {
							if(column.getAggregate() != Aggregate.NONE) {
								drawRightBorder(row, column, cellBounds);
							} else {
								if(columns.size() > column.index + 1 && columns.get(column.index + 1).getAggregate() != Aggregate.NONE) {
									drawRightBorder(row, column, cellBounds);
								}
							}
						}

					} else {
						// In detail rows, right borders appear only in the row header and on the
						// last body column, so the detail area is not split by column lines.
						drawBackgroundNew(row, column, cellRange, cellBounds, cellRangeRow);

						if(!isDetailRow || (this.cellType == GridCellType.ROW_HEADER && isDetailRow)
								|| (this.cellType == GridCellType.CELL && isDetailRow && column.index == columns.size()-1)) {
							drawRightBorder(row, column, cellBounds);
						}
					}

					// Row-header cells skip the bottom border when the row's detail is available
					// and visible, so the header joins the detail row below. Every other case
					// draws it.
					if(this.cellType != GridCellType.ROW_HEADER || flexGrid.gridDetailProvider == null || !(flexGrid.gridDetailProvider.isDetailAvailable(row) && flexGrid.gridDetailProvider.isDetailVisible(row))
							|| isDetailRow) {
						drawBottomBorder(row, column, cellBounds);
					}
					// Text color is chosen before the clip is set, because content drawing uses
					// the current fill color.
					setTextColor(row, column, cellRange);

					flexGrid.renderEngine.clipRect(columnClipRect);

					// When the grid reports this mode, content is handed to the overridable hook,
					// whose base version draws nothing.
					if(flexGrid.isXamarinImplementation()) {
						xamarinCreateCellContent(gridPanel, flexGrid.renderEngine, cellRange, cellBounds, gridPanel.getCellType(),
								cellRange.col, cellRange.col2, cellRange.row, cellRange.row2);
					}
					else {
						createCellContent(gridPanel, flexGrid.renderEngine, cellRange, cellBounds);
					}
					flexGrid.renderEngine.resetClipRect();

					// Restores the pan flags saved before the frozen-cell adjustments.
					flexGrid.renderEngine.considerPanXOffset = considerPanXOffset;
					flexGrid.renderEngine.considerPanYOffset = considerPanYOffset;

				} else {
					skip = false;
				}
			}

			flexGrid.renderEngine.resetClipRect();

		}

		// Group captions are drawn after all cells, so they overlay the column backgrounds in
		// their row. Each caption is clipped on the right by its accumulated width minus the right
		// padding, and rows below the frozen ones are shifted by panY.
		if(this.cellType == GridCellType.CELL && groupColumnWidthMap.size() > 0) {
			for (int i = 0; i < groupColumnWidthMap.size(); i++) {
				int key = groupColumnWidthMap.keyAt(i);
				// get the object by the key.
				GridRow row = flexGrid.rows.get(key);
				if(row instanceof  GridGroupRow) {
					int width = groupColumnWidthMap.get(row.index);
					columnClipRect.right = originX + width - padding.right;
					columnClipRect.top = Math.round((columnRect.top + row.position) * flexGrid.renderEngine.scale);
					columnClipRect.bottom = Math.round((columnRect.top + row.position + row.getRenderSize()) * flexGrid.renderEngine.scale);

					if(row.index >= flexGrid.frozenRows) {
						columnClipRect.top = columnClipRect.top + flexGrid.renderEngine.panY;
						columnClipRect.bottom = columnClipRect.bottom + flexGrid.renderEngine.panY;
					}
					flexGrid.renderEngine.clipRect(columnClipRect);
					drawGroupRow((GridGroupRow) row, columnRect, padding);
				}

			}
		}
		flexGrid.renderEngine.resetClipRect();

		// Selection adorners are drawn only on body panels with a valid selection in cell-range or
		// row-range mode. Rows are used when the row header was selected or in row-range mode;
		// otherwise the two opposite cell corners are used.
		if (GridCellType.CELL == gridPanel.getCellType() && flexGrid.selection.isValid()
				&&( GridSelectionMode.CELL_RANGE == flexGrid.selectionMode || GridSelectionMode.ROW_RANGE == flexGrid.selectionMode)) {

			if(flexGrid.selectionHandler.rowHeaderSelected || GridSelectionMode.ROW_RANGE == flexGrid.selectionMode) {
				GridRow row1 = flexGrid.rows.get(flexGrid.selection.row);
				GridRow row2 = flexGrid.rows.get(flexGrid.selection.row2);
				drawSelectionAdornersRow(row1, viewRangeRow, viewRangeRow2, true);
				drawSelectionAdornersRow(row2, viewRangeRow, viewRangeRow2, false);
			} else if(!flexGrid.selectionHandler.rowHeaderSelected && GridSelectionMode.CELL_RANGE == flexGrid.selectionMode) {
				GridColumn column1 = flexGrid.columns.get(flexGrid.selection.col);
				GridRow row1 = flexGrid.rows.get(flexGrid.selection.row);
				GridColumn column2 = flexGrid.columns.get(flexGrid.selection.col2);
				GridRow row2 = flexGrid.rows.get(flexGrid.selection.row2);
				drawSelectionAdorners(row1, column1, viewRangeCol2, viewRangeCol, viewRangeRow2, viewRangeRow, true);
				drawSelectionAdorners(row2, column2, viewRangeCol2, viewRangeCol, viewRangeRow2, viewRangeRow, false);
			}

		}
	}

	/**
	 * Draws one circle on the top edge of the first selected row (startAdorner) or the bottom edge
	 * of the last one. Nothing is drawn outside the rendered rows. x is half the grid width
	 * divided by the scale, and horizontal panning is off, so the circle stays centered. Example:
	 * width 1000 and scale 2 give 250.
	 */
	private void drawSelectionAdornersRow(GridRow row, int viewRangeRow, int viewRangeRow2, boolean startAdorner) {
		if(row.index > viewRangeRow2 || row.index < viewRangeRow) {
			return;
		}
		flexGrid.renderEngine.considerPanYOffset = row.index + 1 > flexGrid.frozenRows;
		flexGrid.renderEngine.considerPanXOffset = false;
		cellX = Math.round(flexGrid.getActualGridWidth()/2/flexGrid.renderEngine.scale);
		cellY = originY + row.position + (startAdorner? 0 : row.getRenderSize());

		if(flexGrid.selectionAdornerColor != null) {
			flexGrid.renderEngine.setFillColor(flexGrid.selectionAdornerColor);
			flexGrid.renderEngine.drawCircle(cellX, cellY, FlexGrid.ADORNER_RADIUS, Paint.Style.FILL);
		}

		if(flexGrid.selectionAdornerBorderColor != null) {
			flexGrid.renderEngine.setStrokeColor(flexGrid.selectionAdornerBorderColor);
			flexGrid.renderEngine.setStrokeWidth(2.0f);
			flexGrid.renderEngine.drawCircle(cellX, cellY, FlexGrid.ADORNER_RADIUS, Paint.Style.STROKE);
		}
	}

	/**
	 * Draws one circle at the top-left corner of the first selected cell, or the bottom-right
	 * corner of the last one. It returns when that cell lies outside the rendered range, and pans
	 * the circle only along axes that are not frozen.
	 */
	private void drawSelectionAdorners(GridRow row1, GridColumn column1, int viewRangeCol2, int viewRangeCol, int viewRangeRow2, int viewRangeRow, boolean startAdorner) {
		if(column1.index > viewRangeCol2 || column1.index < viewRangeCol || row1.index > viewRangeRow2 || row1.index < viewRangeRow) {
			return;
		}
		flexGrid.renderEngine.considerPanXOffset = column1.index + 1 > flexGrid.frozenColumns;
		flexGrid.renderEngine.considerPanYOffset = row1.index + 1 > flexGrid.frozenRows;
		cellX = originX + column1.position + (startAdorner ? 0 : column1.getRenderSize());

		cellY = originY + row1.position + (startAdorner ? 0 : row1.getRenderSize());
		if(flexGrid.selectionAdornerColor != null) {
			flexGrid.renderEngine.setFillColor(flexGrid.selectionAdornerColor);
			flexGrid.renderEngine.drawCircle(cellX, cellY, FlexGrid.ADORNER_RADIUS, Paint.Style.FILL);
		}

		if(flexGrid.selectionAdornerBorderColor != null) {
			flexGrid.renderEngine.setStrokeColor(flexGrid.selectionAdornerBorderColor);
			flexGrid.renderEngine.setStrokeWidth(2.0f);
			flexGrid.renderEngine.drawCircle(cellX, cellY, FlexGrid.ADORNER_RADIUS, Paint.Style.STROKE);
		}
	}

	/**
	 * Builds the caption from a collapsed or expanded glyph plus the grid's group header format.
	 * {level} and {count} are filled in for every group. {name} and {value} are filled in only for
	 * property groups: {name} uses the name of the column bound to the property, or the property
	 * name itself. {value} uses the data map's display value, or else the group name.
	 */
	private void drawGroupRow(GridGroupRow gridGroupRow, Rect columnRect, Margin padding) {
		if(gridGroupRow.getDataItem() instanceof CollectionViewGroup) {
			CollectionViewGroup dataItem = (CollectionViewGroup) gridGroupRow.getDataItem();
			String groupRowText = (gridGroupRow.isCollapsed()? "\u25B6\uFE0E" : "\u25E2") + " " + flexGrid.getGroupHeaderFormat();
			groupRowText = groupRowText.replace("{level}", dataItem.getLevel()+"");
			groupRowText = groupRowText.replace("{count}", dataItem.getItems().size()+"");
			if(dataItem.getGroupDescription() instanceof PropertyGroupDescription) {
				GridColumn column = null;
				String propName = ((PropertyGroupDescription) dataItem.getGroupDescription()).getPropertyName();
                for(GridColumn _column : flexGrid.getColumns()) {
                    if (_column.getBinding().equals(propName)) {
						column = _column;
						break;
					}
				}
				if(column != null) {
					groupRowText = groupRowText.replace("{name}", column.getName());
					if (column.getDataMap() != null) {
						Object value = column.getDataMap().getDisplayValueForGroupedKey(dataItem.getName());
						if(value != null) {
							groupRowText = groupRowText.replace("{value}", value.toString());
						}
					}
				} else {
					groupRowText = groupRowText.replace("{name}", propName);
				}
				if(groupRowText.contains("{value}")) {
					groupRowText = groupRowText.replace("{value}", dataItem.getName());
				}
			}
			// The caption scrolls vertically unless its row is frozen, and horizontally only when
			// no columns are frozen.
			flexGrid.renderEngine.considerPanYOffset = gridGroupRow.index >= flexGrid.frozenRows;
			flexGrid.renderEngine.considerPanXOffset = flexGrid.frozenColumns <= 0;

			setGroupRowFontColor();
			flexGrid.renderEngine.drawString(groupRowText, originX + padding.left, columnRect.top + gridGroupRow.position + gridGroupRow.getRenderSize() - padding.bottom);
		}
	}

	/**
	 * The aggregate value is drawn with its baseline at the row bottom minus the bottom padding,
	 * starting at the column's left padding.
	 */
	private void drawGroupRowAggregateText(GridGroupRow gridGroupRow, GridColumn column, Rect columnRect, Margin padding) {
		setGroupRowFontColor();
		flexGrid.renderEngine.drawString(flexGrid.getDisplayValue(gridGroupRow, column), columnRect.left + padding.left, columnRect.top + gridGroupRow.position + gridGroupRow.getRenderSize() - padding.bottom);
	}

	/**
	 * Group rows use their own font color when one is set, otherwise the grid font color.
	 */
	private void setGroupRowFontColor() {
		Integer groupRowFontColor = flexGrid.getGroupRowFontColor();
		if(groupRowFontColor == null) {
			groupRowFontColor = flexGrid.getFontColor();
		}
		flexGrid.renderEngine.setFillColor(groupRowFontColor);
	}

	void setupPanOffset() {
		setupPanOffset(this.cellType);
	}

	/**
	 * Maps each panel to the axes it scrolls along. Column headers follow horizontal scrolling
	 * only, row headers vertical only, the top-left corner neither, and body cells both.
	 */
	void setupPanOffset(GridCellType cellType) {
		switch (cellType) {
		case TOP_LEFT:
			flexGrid.renderEngine.considerPanXOffset = false;
			flexGrid.renderEngine.considerPanYOffset = false;
			break;
		case COLUMN_HEADER:
			flexGrid.renderEngine.considerPanXOffset = true;
			flexGrid.renderEngine.considerPanYOffset = false;
			break;
		case ROW_HEADER:
			flexGrid.renderEngine.considerPanXOffset = false;
			flexGrid.renderEngine.considerPanYOffset = true;
			break;
		case CELL:
			flexGrid.renderEngine.considerPanXOffset = true;
			flexGrid.renderEngine.considerPanYOffset = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Each padding value passes through the engine's dimension conversion and is rounded to whole
	 * pixels.
	 */
	private void setupPadding(){
		padding.left = Math.round(FlexGridCanvasRenderEngine.getDimensionSize(flexGrid.getCellPaddingLeft()));
		padding.top = Math.round(FlexGridCanvasRenderEngine.getDimensionSize(flexGrid.getCellPaddingTop()));
		padding.right = Math.round(FlexGridCanvasRenderEngine.getDimensionSize(flexGrid.getCellPaddingRight()));
		padding.bottom = Math.round(FlexGridCanvasRenderEngine.getDimensionSize(flexGrid.getCellPaddingBottom()));
	}

	/**
	 * A selected group cell uses the selection background only when that color is set. Otherwise
	 * it keeps the group row color.
	 */
	private void drawBackgroundGroupRow(GridRow row, GridColumn column) {
		fillColor = flexGrid.getGroupRowBackgroundColor();
		
		if(selection != null && selection.containsCell(row.index, column.index) && flexGrid.getSelectionBackgroundColor() != null) {
			fillColor = flexGrid.getSelectionBackgroundColor();
		}

		flexGrid.renderEngine.setFillColor(fillColor);
		flexGrid.renderEngine.drawRect(originX + column.position, originY + row.position, column.getRenderSize(), row.getRenderSize(), Paint.Style.FILL);
	}

	/**
	 * Body panels use the grid line color and header panels the header line color. The right edge
	 * of the last frozen column (index frozenColumns − 1, e.g. 1 when two are frozen) uses the
	 * frozen-line color in body and column-header panels.
	 */
	protected void drawRightBorder(GridRow row, GridColumn column, Rect itemRect) {
		if(this.canDrawRightBorder) {
			fillColor = GridCellType.CELL == this.cellType ? flexGrid.gridLinesColor : flexGrid.headerGridLinesColor;
			if(GridCellType.CELL == this.cellType || GridCellType.COLUMN_HEADER == this.cellType) {
				if (column.index == flexGrid.frozenColumns - 1) {
					fillColor = flexGrid.frozenRowColLineColor;
				}
			}

			flexGrid.renderEngine.setStrokeColor(fillColor);
			flexGrid.renderEngine.setStrokeWidth(flexGrid.getGridLinesWidth());
			flexGrid.renderEngine.drawLine(itemRect.right, itemRect.top, itemRect.right, itemRect.bottom);
		}
	}

	/**
	 * Works like drawRightBorder on the horizontal axis. Row frozenRows − 1 gets the frozen-line
	 * color in body and row-header panels.
	 */
	protected void drawBottomBorder(GridRow row, GridColumn column, Rect itemRect) {
		if(this.canDrawBottomBorder) {
			fillColor = GridCellType.CELL == this.cellType ? flexGrid.gridLinesColor : flexGrid.headerGridLinesColor;
			if(GridCellType.CELL == this.cellType || GridCellType.ROW_HEADER == this.cellType) {
				if (row.index == flexGrid.frozenRows - 1) {
					fillColor = flexGrid.frozenRowColLineColor;
				}
			}

			flexGrid.renderEngine.setStrokeColor(fillColor);
			flexGrid.renderEngine.setStrokeWidth(flexGrid.getGridLinesWidth());
			flexGrid.renderEngine.drawLine(itemRect.left, itemRect.bottom, itemRect.right, itemRect.bottom);
		}
	}

	/**
	 * Applies the panel's font to the engine before any drawing. PLUS is measured here so the
	 * expand glyphs use the same font they are drawn with.
	 */
	private void setTextStyleNew(){

		fontSize = flexGrid.getFontSize();
		textTypeface = flexGrid.getFontTypeface();

		if(GridCellType.TOP_LEFT == this.cellType || GridCellType.COLUMN_HEADER == this.cellType){
			if(flexGrid.getColumnHeaderFontSize() != null) {
				fontSize = flexGrid.getColumnHeaderFontSize();
			}
			if(flexGrid.getColumnHeaderFontTypeface() != null) {
				textTypeface = flexGrid.getColumnHeaderFontTypeface();
			}
		} else if(GridCellType.ROW_HEADER == this.cellType){
			if(flexGrid.getRowHeaderFontSize() != null) {
				fontSize = flexGrid.getRowHeaderFontSize();
			}
			if(flexGrid.getRowHeaderFontTypeface() != null) {
				textTypeface = flexGrid.getRowHeaderFontTypeface();
			}
		}

		flexGrid.renderEngine.setTextSize(fontSize);
		flexGrid.renderEngine.setTypeface(textTypeface);
        plusSize = flexGrid.renderEngine.measureString(PLUS);
	}

	/**
	 * Header panels use their header font colors when set. Body cells inside the selection use the
	 * selection font color when set. Everything else uses the grid font color.
	 */
	protected void setTextColor(GridRow row, GridColumn column, GridCellRange itemRect) {
		fillColor = flexGrid.getFontColor();

		if(GridCellType.TOP_LEFT == this.cellType || GridCellType.COLUMN_HEADER == this.cellType){
			if(flexGrid.getColumnHeaderFontColor() != null) {
				fillColor = flexGrid.getColumnHeaderFontColor();
			}
		} else if(GridCellType.ROW_HEADER == this.cellType){
			if(flexGrid.getRowHeaderFontColor() != null) {
				fillColor = flexGrid.getRowHeaderFontColor();
			}
		} else if(selection.containsCellRange(itemRect)) {
			if(flexGrid.getSelectionFontColor() != null) {
				fillColor = flexGrid.getSelectionFontColor();
			}
		}
		flexGrid.renderEngine.setFillColor(fillColor);
	}

	/**
	 * In body panels, selected cells, or all cells when there is no selection, get the selection
	 * color. Otherwise non-group rows with an even index (0, 2, 4…) get the alternate color. The
	 * rectangle height comes from cellBounds, so a merged block is filled to its full height.
	 */
	private void drawBackgroundNew(GridRow row, GridColumn column, GridCellRange itemRect, Rect cellBounds, int rowIndex) {

		fillColor = defaultFillColor;

		if(this.cellType == GridCellType.CELL) {
			if(selection == null || (selection.containsCellRange(itemRect))) {
				fillColor = selectedFillColor;

			} else if(!isGridGroupRow && (rowIndex % 2) == 0) {
				fillColor = altRowFillColor;
			}
		}

		flexGrid.renderEngine.setFillColor(fillColor);
		flexGrid.renderEngine.drawRect(originX + column.position, cellBounds.top, column.getRenderSize(),
                cellBounds.height(), Paint.Style.FILL);
	}

    /**
     * Converts the cell to screen space and draws one of the hidden checkbox views centered in it.
     * Both states are centered using the checked box's size. Example: cellX 100, width 80 at scale
     * 1.5 gives 120, and a 48-pixel box gives x = 100 + 60 − 24 = 136.
     */
    private void drawCheckbox(int left, int top, int width, int height, boolean checked) {
        cellX = flexGrid.renderEngine.adjustXPanOffset(left);
        cellY = flexGrid.renderEngine.adjustYPanOffset(top);
        width = Math.round(width * flexGrid.renderEngine.scale);
        height = Math.round(height * flexGrid.renderEngine.scale);
        checkBoxX = cellX + width/2 - checkboxChecked.getWidth()/2;
        checkBoxY = cellY + height/2 - checkboxChecked.getHeight()/2;

        flexGrid.renderEngine.canvas.save();
        flexGrid.renderEngine.canvas.translate(checkBoxX, checkBoxY);
        if (checked) {
            checkboxChecked.draw(flexGrid.renderEngine.canvas);
        } else {
            checkboxUnchecked.draw(flexGrid.renderEngine.canvas);
        }
        flexGrid.renderEngine.canvas.restore();
    }

	/**
	 * Positions the views of cached detail rows, and only on body panels when a detail provider
	 * exists. Each wrapper is made visible and its margins are set to the panned screen position
	 * of the panel origin and the row. Assigning the layout params again makes the frame lay out
	 * at the new margins.
	 */
	public void calculateViewRange(GridPanel gridPanel, GridCellRange viewRange) {
		if (gridPanel.cellType == GridCellType.CELL && flexGrid.gridDetailProvider != null) {
            flexGrid.renderEngine.considerPanXOffset = true;
            flexGrid.renderEngine.considerPanYOffset = true;

            for (int gridPosition = 0; gridPosition < flexGrid.gridDetailProvider.detailRowCache.size(); gridPosition++) {
                GridDetailRow detailRow = flexGrid.gridDetailProvider.detailRowCache.valueAt(gridPosition);
                FrameLayout detailWrapper = detailRow.parentFrame;
                if (detailWrapper == null) {
                    continue;
                }

				if (detailWrapper.getVisibility() == View.GONE) {
					detailWrapper.setVisibility(View.VISIBLE);
				}

                ((FrameLayout.LayoutParams) detailWrapper.getLayoutParams()).leftMargin = flexGrid.renderEngine.adjustXPanOffset(gridPanel.originX);
                ((FrameLayout.LayoutParams) detailWrapper.getLayoutParams()).topMargin = flexGrid.renderEngine.adjustYPanOffset(gridPanel.originY + detailRow.position);

                detailWrapper.setLayoutParams((FrameLayout.LayoutParams) detailWrapper.getLayoutParams());
            }
        }
	}

	/**
	 * Draws one cell's content by panel type. Positions are derived from columnRect and the row,
	 * with the text baseline at the row bottom minus the bottom padding.
	 */
	public void createCellContent(GridPanel gridPanel, FlexGridCanvasRenderEngine renderEngine, GridCellRange itemRect, Rect cellBounds) {
		GridRow row = gridPanel.getRows().get(itemRect.row);
		GridColumn column = gridPanel.getColumns().get(itemRect.col);

		switch (this.cellType) {
		case CELL:
			// Body branch order: group aggregates; cells being edited, where the editor view
			// covers the cell; item formatters, where only String results are drawn here; boolean
			// checkboxes; then plain text. Dropdown columns draw text only when they have a data
			// map and the cell is not being edited.
			if (Aggregate.NONE != column.getAggregate() &&  row instanceof GridGroupRow) {
				drawGroupRowAggregateText((GridGroupRow) row, column, columnRect, padding);
			} else if (flexGrid.getEditRange().containsCell(row.index, column.index) && DataType.BOOLEAN != column.getDataType()) {
                //draw nothing because edit textbox appeared on this cell
                if(DataType.BOOLEAN == column.getDataType()) {
                    drawCheckbox(originX + column.position, originY + row.position, column.getRenderSize(), row.getRenderSize(), (Boolean) column.getValue(row.getDataItem()));
                }
            } else if (column.getItemFormatter() != null) {
				Object itemFormatterResult = column.getItemFormatter().formatItem(gridPanel, renderEngine, itemRect, cellBounds);
				if(itemFormatterResult != null) {
					if (itemFormatterResult instanceof String) {
						flexGrid.renderEngine.drawString(itemFormatterResult.toString(), columnRect.left + padding.left, columnRect.top + row.position + row.getRenderSize() - padding.bottom);
					}
				}
			} else if(DataType.BOOLEAN == column.getDataType()) {
                if(row.getDataItem() != null && column.getValue(row.getDataItem()) != null) {
                    Object value = column.getValue(row.getDataItem());
                    if(value instanceof Boolean) {
                        drawCheckbox(originX + column.position, cellBounds.top, column.getRenderSize(), cellBounds.height(), (Boolean) value);
                    }
                }
			} else if (!column.isShowDropDown() || (column.isShowDropDown() && column.getDataMap() != null && !flexGrid.getEditRange().containsCell(row.index, column.index))) {
                drawCellString(flexGrid.getDisplayValue(row, column), row, column, cellBounds);
            }
			break;
		case COLUMN_HEADER:
			// Blank or missing column names draw nothing. A sorted column gets a glyph for its
			// direction appended to its name.
			if (column.getName() != null && !column.getName().trim().isEmpty()) {
				String headerText = column.getName();
				if(column.getSortDirection() != SortDirection.NONE) {
					headerText += (column.getSortDirection() == SortDirection.ASCENDING ? "\u25B2" : "\u25BC");
				}
				flexGrid.renderEngine.drawString(headerText, columnRect.left + padding.left,  columnRect.top + row.position + row.getRenderSize() - padding.bottom);
			}
			break;
		case ROW_HEADER:
			// render detail cell
			if (flexGrid.gridDetailProvider != null && flexGrid.gridDetailProvider.showExpandButton
					&& flexGrid.gridDetailProvider.isDetailAvailable(row) && !(row instanceof GridDetailRow)) {
				setTextColor(row, column, itemRect);
				if(flexGrid.gridDetailProvider.isDetailVisible(row)) {
					flexGrid.renderEngine.drawString(MINUS, columnRect.left + column.getRenderSize()/2 - plusSize.width/2, columnRect.top + row.position + row.getRenderSize()/2 + plusSize.height/2);
                } else {
					flexGrid.renderEngine.drawString(PLUS, columnRect.left + column.getRenderSize()/2 - plusSize.width/2, columnRect.top + row.position + row.getRenderSize()/2 + plusSize.height/2);
                }
				break;
			}

			String rowHeaderText = flexGrid.getDisplayValue(GridCellType.COLUMN_HEADER, row, column);
			flexGrid.renderEngine.drawString(rowHeaderText, columnRect.left + padding.left, columnRect.top + row.position + row.getRenderSize() - padding.bottom);
			break;
		default:
			break;
		}
	}

    /**
     * Draws text without wrapping at the bottom baseline, or vertically centered for merged
     * ranges. Wrapped text is measured within the padded column width: if it is taller than the
     * row it starts at the top, otherwise it is aligned to the bottom. The coordinates for the
     * line-breaking call are converted to screen space first, unlike those for drawString.
     */
    protected void drawCellString(String text, GridRow row, GridColumn column, Rect cellBounds) {
        if (!column.wordWrap) {
            if(this.cellRange.isSingleCell()) {
                flexGrid.renderEngine.drawString(text, columnRect.left + padding.left, columnRect.top + row.position + row.getRenderSize() - padding.bottom);
            } else {
                SizeF textSize = flexGrid.renderEngine.measureString(text);
                flexGrid.renderEngine.drawString(text,  columnRect.left + padding.left, cellBounds.centerY() + textSize.height/4);
            }
        } else {

            float multilineHeight = flexGrid.renderEngine.measureMultilineText(column.getRenderSize() - padding.left - padding.right, text, true);

            // Example of bottom alignment: row 40, bottom padding 4, text height 30 and line
            // height 15 put the first baseline at row top + 40 − 4 − 30 + 15 = 21.
            if (multilineHeight > row.getRenderSize()) {
                flexGrid.renderEngine.drawTextAndBreakLine(flexGrid.renderEngine.adjustXPanOffset(columnRect.left + padding.left),
                        flexGrid.renderEngine.adjustYPanOffset(columnRect.top + row.position + CanvasRenderEngine.getDimensionSize(fontSize) + padding.top), columnRect.width() - padding.left - padding.right, text);

            } else if (multilineHeight > 0) {
                flexGrid.renderEngine.drawTextAndBreakLine(flexGrid.renderEngine.adjustXPanOffset(columnRect.left + padding.left),
                        flexGrid.renderEngine.adjustYPanOffset(columnRect.top + row.position + row.getRenderSize() - padding.bottom - multilineHeight + flexGrid.renderEngine.getMultilineTextHeight()), columnRect.width() - padding.left - padding.right, text);
            } else {
                flexGrid.renderEngine.drawString(text, columnRect.left + padding.left, columnRect.top + row.position + row.getRenderSize() - padding.bottom);
            }
        }
    }

	/**
	 * Returns the editor view for the edit range's top-left cell, or null when the column is
	 * read-only. Dropdown columns with a data map get the spinner, and other columns get the edit
	 * text. Boolean columns get no view, because their value is toggled at once.
	 */
	public View createCellEditor(GridPanel gridPanel, GridCellRange editRange, Rect cellBounds) {
		if(flexGrid.isXamarinImplementation()) {
			return xamarinCreateCellEditor(editRange.row, editRange.col, editRange.row2, editRange.col2,
                    cellBounds.left,  cellBounds.top, cellBounds.right, cellBounds.bottom);
		} else {
			GridColumn column = flexGrid.getColumns().get(editRange.col);
			if(!column.isReadOnly()) {
                GridRow row = flexGrid.getRows().get(editRange.row);
                if (column.getDataMap() != null && column.isShowDropDown()) {
                    return startEditingDropdownSpinner(row, column, cellBounds);
                } else {
                    switch (column.getDataType()) {
                        case BOOLEAN:
                            this.startEditingCheckbox(column);
                            break;
                        default:
                            return startEditingEditText(column, cellBounds, editRange);
                    }
                }
            }
		}

		return null;
	}

	/**
	 * Overridable hook that replaces createCellContent in the alternate mode. The base version
	 * draws nothing.
	 */
	public void xamarinCreateCellContent(GridPanel gridPanel, FlexGridCanvasRenderEngine renderEngine, GridCellRange itemRect, Rect cellBounds, GridCellType cellType, int col, int col2, int row, int row2) {
	}

	/**
	 * Overridable hook for creating editors in the alternate mode. The base version returns no
	 * view.
	 */
	public View xamarinCreateCellEditor(int row, int col, int row2, int col2, int left, int top, int right, int bottom) {
		return null;
	}

	/**
	 * Sizes the view to the given bounds and places it through its left and top margins inside the
	 * grid's frame.
	 */
	protected void setLayoutParams(View editView, Rect cellBounds) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Math.round(cellBounds.width()), Math.round(cellBounds.height()));
		layoutParams.leftMargin = Math.round(cellBounds.left);
		layoutParams.topMargin = Math.round(cellBounds.top);
		editView.setLayoutParams(layoutParams);
	}

	/**
	 * Fills the spinner from the data map's values and selects the position of the row's current
	 * key before showing it over the cell.
	 */
	private View startEditingDropdownSpinner(GridRow row, GridColumn column, Rect cellBounds) {
        ArrayAdapter<?> adapter = new ArrayAdapter<>(
                flexGrid.getContext(),android.R.layout.simple_spinner_item,column.getDataMap().values);
        dropdownSpinner.setAdapter(adapter);
        dropdownSpinner.setSelection(column.getDataMapKeyPosition(row.getDataItem()));
        setLayoutParams(dropdownSpinner,cellBounds);
        dropdownSpinner.setVisibility(View.VISIBLE);
        return dropdownSpinner;
    }

    /**
     * Any value other than Boolean.TRUE, including the empty-string fallback, becomes true, and
     * true becomes false. The result is written to every cell of the edit range.
     */
    private void startEditingCheckbox(GridColumn column) {
        setValue(column, !Boolean.TRUE.equals(getEditingItemProperty(column)));
    }

	/**
	 * The frozen flags are passed on so the edit text can tell whether its cell moves with
	 * panning. Its text size is scaled like the canvas. Padding is 5% of the cell height on the
	 * left and 1% on top; a 40-pixel cell gives round(2.0) = 2 and round(0.4) = 0.
	 */
	private View startEditingEditText(GridColumn column, Rect cellBounds, GridCellRange editRange) {
	    this.editText.setCellRect(cellBounds, editRange.col < flexGrid.frozenColumns, editRange.row < flexGrid.frozenRows);
        this.editText.setTextColor(flexGrid.getFontColor());
        this.editText.setTextSize(flexGrid.getFontSize() * flexGrid.renderEngine.scale);
        this.editText.setPadding(Math.round(cellBounds.height()*0.05f), Math.round(cellBounds.height()*0.01f), 0, 0);
        setLayoutParams(this.editText, cellBounds);
        this.editText.setInputType(column.getInputType());

        // Setting the text runs the edit watcher once, which writes the converted current value
        // back. The caret is then moved to the end and the keyboard is shown.
        this.editText.setText(getEditingItemStringValue(column));
        this.editText.setVisibility(View.VISIBLE);
        this.editText.requestFocus();
        this.editText.setSelection(editText.getText().length());
        flexGrid.toggleKeyboard(true);
        return this.editText;
    }

    /**
     * Calendar values are shown through their Date form; everything else uses toString.
     * getEditingItemProperty never returns null, so toString has a value to work on.
     */
    protected String getEditingItemStringValue(GridColumn column){
        Object propValue = getEditingItemProperty(column);
        if(propValue instanceof Calendar) {
            return ((Calendar) propValue).getTime().toString();
        } else {
            return propValue.toString();
        }
    }

    /**
     * The grid's collection view must implement IEditableCollectionView, or this cast fails.
     */
    protected Object getEditingItem(){
        return ((IEditableCollectionView)flexGrid.getCollectionView()).currentEditItem();
    }

    /**
     * In unbound mode the value is read from the grid at the edit row. A null value becomes a
     * typed default (0, 0.0f, false or the current date) for integer, decimal, boolean and date
     * columns. In bound mode the getter named by the column binding is called by reflection on the
     * item being edited. Any remaining null becomes an empty string.
     */
    protected Object getEditingItemProperty(GridColumn column){
        Object value = null;
        if(this.flexGrid.inUnboundMode()){
            value = flexGrid.getValue(flexGrid.getEditRange().row, column.index);
            if(value == null){
                if(DataType.INTEGER == column.getDataType()){
                    return 0;
                } else if(DataType.DECIMAL == column.getDataType()){
                    return 0.0f;
                } else if(DataType.BOOLEAN == column.getDataType()) {
                    return false;
                } else if(DataType.DATE == column.getDataType()){
                    return new Date();
                }
            }
        } else {
            value = ReflectionUtil.invokeGetterMethod(getEditingItem(), column.getBinding());
        }
        return value != null ? value : "";
    }

    /**
     * Writes the same value into every cell of the edit range, visiting columns in the outer loop
     * and rows in the inner one. The column argument does not select the cells.
     */
    protected void setValue(GridColumn column, Object value) {
        GridCellRange editRange = this.flexGrid.getEditRange();
        for(int i = editRange.col; i <= editRange.col2; i++) {
            GridColumn gridColumn = this.flexGrid.columns.get(i);
            for(int j = editRange.row; j <= editRange.row2; j++) {
                GridRow gridRow = this.flexGrid.rows.get(j);
                this.flexGrid.setValue(gridRow, gridColumn, value);
            }
        }
    }

    /**
     * Converts typed text using the runtime type of the current value. Boolean text maps through
     * Boolean.valueOf, and numbers parse into their own wrapper type; e.g. a current Integer 5 and
     * text "42" give Integer 42. Calendar and Date values are updated in place through Date.parse
     * while the text is returned. Bad input throws from the parse call.
     */
    protected Object convertStringToObjectValue(GridColumn column, String strValue) {

        Object result = strValue;
        Object propValue = getEditingItemProperty(column);

        if(propValue instanceof Boolean){
            result = Boolean.valueOf(strValue);
        }

        if(propValue instanceof Calendar){
            ((Calendar)propValue).setTimeInMillis(java.util.Date.parse(strValue));
        } else if(propValue instanceof java.util.Date){
            ((java.util.Date)propValue).setTime(java.util.Date.parse(strValue));
        }

        if(propValue instanceof Byte){
            result = Byte.parseByte(strValue);
        } else if(propValue instanceof Short){
            result = Short.parseShort(strValue);
        } else if(propValue instanceof Integer){
            result = Integer.parseInt(strValue);
        } else if(propValue instanceof Long){
            result = Long.parseLong(strValue);
        } else if(propValue instanceof Float){
            result = Float.parseFloat(strValue);
        } else if(propValue instanceof Double){
            result = Double.parseDouble(strValue);
        }

        return result;
    }

	/**
	 * Looks up the data map key at the selected position and sets it on the edited item's bound
	 * property through reflection. Null keys are skipped. Nothing happens when no column is being
	 * edited.
	 */
	private class DropdownItemSelectedListener implements AdapterView.OnItemSelectedListener{

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if (flexGrid.editingGidColumn != null) {
                Object key = flexGrid.editingGidColumn.getDataMap().keys.get(i);
                if (key != null) {
                    ReflectionUtil.invokeSetterMethod(getEditingItem(), flexGrid.editingGidColumn.getBinding(),
                            key);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * After every text change, the whole text is converted and written to every cell of the edit
     * range, so the data follows each keystroke.
     */
    private class EditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                if (flexGrid.editingGidColumn != null) {
                    setValue(flexGrid.editingGidColumn, convertStringToObjectValue(flexGrid.editingGidColumn, editText.getText().toString()));
                }
            } catch(Exception e){
                // unparsable input is ignored while typing
            }
        }
    }
	
}
