package com.norronex.xuni.flexgrid;

/**
 * Represents a range of cells in a {@link FlexGrid}.<br/>
 * 
 **/
public class GridCellRange {

	/**
	 * Initializes a new instance of the {@link GridCellRange} class.<br/>
	 */
	public GridCellRange() {
	}

	/**
	 * Initializes a new instance of the {@link GridCellRange} class that
	 * contains the same cells as another {@link GridCellRange}.
	 * 
	 * @param cellRange
	 *            {@link GridCellRange} to clone.
	 */
	public GridCellRange(GridCellRange cellRange) {
		this.row = cellRange.row;
		this.row2 = cellRange.row2;
		this.col = cellRange.col;
		this.col2 = cellRange.col2;
	}

	/**
	 * Initializes a new instance of the {@link GridCellRange} class
	 * corresponding to a single cell.<br/>
	 * 
	 * @param row
	 *            Index of the row that contains the cell.
	 * @param col
	 *            Index of the column that contains the cell.
	 */
	public GridCellRange(int row, int col) {
		this.row = row;
		this.row2 = row;
		this.col = col;
		this.col2 = col;
	}

	/**
	 * Initializes a new instance of the {@link GridCellRange} class that
	 * contains the specified cells.
	 * 
	 * @param row
	 *            Index of the first row in the range.
	 * @param col
	 *            Index of the first column in the range.
	 * @param row2
	 *            Index of the second row in the range.
	 * @param col2
	 *            Index of the second column in the range.
	 */
	public GridCellRange(int row, int row2, int col, int col2) {
		// Argument order is row, row2, col, col2, unlike the two-argument (row, col) form.
		this.row = row;
		this.row2 = row2;
		this.col = col;
		this.col2 = col2;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
			return true;
		if (!(obj instanceof GridCellRange))
			return false;

		GridCellRange cellRange = (GridCellRange)obj;
		// Compares raw corners, so rows 2..5 and 5..2 are unequal even though they cover the same
		// rows.
		return (this.row == cellRange.row && this.row2 == cellRange.row2 && this.col == cellRange.col && this.col2 == cellRange.col2);
	}

	@Override
	public int hashCode()
	{
		int result = row;
		result = 31 * result + row2;
		result = 31 * result + col;
		result = 31 * result + col2;
		return result;
	}

	/**
	 * Invalidates the range.
	 */
	public void invalidate()
	{
		// -1 in every corner makes isValid false.
		row = col = row2 = col2 = -1;
	}
	
    //#region ** object model
    
    /**
     * Gets the number of rows in the range. 
     */
	public int getRowSpan() {
		// abs allows reversed corners: row 5 and row2 2 give 4 rows.
		return Math.abs(row2 - row) + 1;
	}

	/**
     * Gets the number of columns in the range. 
     */
	public int getColumnSpan() {
		return Math.abs(col2 - col) + 1;
	}

	/**
     * Gets the index of the first row in the range. 
     */
	public int getTopRow() {
		return Math.min(row, row2);
	}
    
	/**
     * Gets the index of the last row in the range. 
     */
	public int getBottomRow() {
		return Math.max(row, row2);
	}
    
	/**
     * Gets the index of the first column in the range. 
     */
	public int getLeftCol() {
		return Math.min(col, col2);
	}
    
	/**
     * Gets the index of the last column in the range. 
     */
	public int getRightCol() {
		return Math.max(col, col2);
	}

    /**
     * Gets a value that indicates whether this range is valid. 
     */
	public boolean isValid() {
		return row > -1 && col > -1 && row2 > -1 && col2 > -1;
	}
    
	/**
     * Gets a value that indicates whether this range contains a single cell. 
     */
	public boolean isSingleCell() {
		// An invalidated range (all -1) also counts as a single cell.
		return row == row2 && col == col2;
	}
    
	/**
	 * Returns a value indicating whether the range contains a row and column.
	 */
	public boolean containsCell(int rowIndex, int colIndex) {
		// Uses the ordered bounds, so reversed corners are handled as getRowSpan counts them.
		return rowIndex >= getTopRow() && rowIndex <= getBottomRow() && colIndex >= getLeftCol() && colIndex <= getRightCol();
	}
	
	boolean containsCellRange(GridCellRange gridCellRange)
	{
		// True when the ranges share any cell, not only when the whole argument lies inside. It
		// visits every cell of the argument; an argument with col2 < col or row2 < row gives
		// false.
		for (int i = gridCellRange.col; i <= gridCellRange.col2; i++)
		{
			for (int j = gridCellRange.row; j <= gridCellRange.row2; j++)
				if (containsCell(j, i))
					return true;
		}

		return false;
	}
    
	/**
	 * Returns a value indicating whether the range contains a row.
	 */
	public boolean containsRow(int rowIndex) {
		return rowIndex >= this.row && rowIndex <= this.row2;
	}
	
	/**
	 * Returns a value indicating whether the range contains a column.
	 */
	public boolean containsColumn(int colIndex) {
		return colIndex >= this.col && colIndex <= this.col2;
	}
    
    //#endregion
	
    //#region ** fields

    public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getRow2() {
		return row2;
	}

	public void setRow2(int row2) {
		this.row2 = row2;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public int getCol2() {
		return col2;
	}

	public void setCol2(int col2) {
		this.col2 = col2;
	}

	/**
	 * The -1 defaults leave a new range invalid until its corners are set.
	 */
	public int row = -1;
	public int row2 = -1;
	public int col = -1;
	public int col2 = -1;
    
    //#endregion
}
