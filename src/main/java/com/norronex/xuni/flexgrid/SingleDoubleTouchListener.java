/*
 * Turns taps on the grid into grid actions: a tap first raises the cell-tapped event, then either
 * sorts by a tapped column header or updates the selection, toggles a group row's collapse state
 * and shows or hides a row's details. The listener remembers the last range it selected and that
 * range's cell type in two fields. A later single tap inside that range on the same cell type is
 * handled as a double tap. A double tap raises its own event, then toggles details, opens or
 * closes a group row, or starts cell editing. Down, move, long-press, up and draw calls are
 * ignored.
 */
package com.norronex.xuni.flexgrid;

import com.norronex.xuni.core.ICollectionView;
import com.norronex.xuni.core.IXamarinCollectionView;
import com.norronex.xuni.core.ObservableList;
import com.norronex.xuni.core.SortDescription;

class SingleDoubleTouchListener implements ITouchListener 
{

	private final FlexGrid flexGrid;
	/**
	 * Cell type of the last selection stored here; it is compared with the next tap's type to
	 * detect a repeat tap.
	 */
	GridCellType cellType = GridCellType.NONE;
	/**
	 * Bounds of the last selection made by this listener; the helpers below overwrite its fields
	 * in place, and the grid gets a copy.
	 */
	GridCellRange range = new GridCellRange();

	public SingleDoubleTouchListener(FlexGrid flexGrid) {
		this.flexGrid = flexGrid;
	}

	@Override
	public void onSingleTap(HitTestInfo hitTest) {
	    // A tap on the same cell type inside the range already selected goes to onDoubleTap, so
	    // tapping a selected editable cell again can start editing instead of reselecting it.
	    if (cellType == hitTest.cellType && range.containsCell(hitTest.row, hitTest.column))
	        onDoubleTap(hitTest);
	    else
	    {    
	        // The tapped cell is widened to its merged range, so the event and a later cell
	        // selection cover the whole merged block.
	        GridCellRange gcr = flexGrid.mergeManager.getMergedRange(hitTest.cellType, new GridCellRange(hitTest.row, hitTest.column));
	        GridCellRangeEventArgs e = new GridCellRangeEventArgs(hitTest.gridPanel, gcr);
	        flexGrid.onCellTapped(e);
	       
	        // Only an uncancelled tap sorts or selects, and any current edit is finished before
	        // either.
	        if (!e.isCancel()){
				flexGrid.finishEditing(false);

				if (flexGrid.isAllowSorting() && hitTest.cellType == GridCellType.COLUMN_HEADER) {
	                ICollectionView collectionView = flexGrid.getCollectionView();
	                if (collectionView != null) {
						GridColumn col = hitTest.gridPanel.getColumns().get(hitTest.column);
	   
	                    // The previously sorted column loses its sort arrow before the new index
	                    // is stored; if it is the same column, its direction is set again below.
	                    if (flexGrid.sortedColumnIndex != -1) {
	                        flexGrid.getColumns().get(flexGrid.sortedColumnIndex).setSortDirection(SortDirection.NONE);
	                    }
	     
	                    flexGrid.sortedColumnIndex = col.index;
	                    
	                    boolean isSortingApplied = false;
		                // In the Xamarin implementation the sort is handed to the collection view,
		                // ascending, and the local toggle below is skipped.
		                if (this.flexGrid.isXamarinImplementation() && 
		                		collectionView instanceof  IXamarinCollectionView) {		    
		                    
		                    ((IXamarinCollectionView) collectionView).addSortDescription(col.getBinding(), true);
		                    isSortingApplied = true;
		                }
	                    
	                    if (!isSortingApplied) {	               
	                    
	                        ObservableList sortDescriptions = collectionView.getSortDescriptions();
	                        boolean result = false;
	                        int count = sortDescriptions.size();
	                        if (count > 0) {
	                            // If this column's binding already has a sort description, its
	                            // direction is flipped and written back with set; no sorting
	                            // events are raised on this path.
	                            for (int i = 0; i < count ; i++){
	                                SortDescription sd = (SortDescription) sortDescriptions.get(i);
	                                if (sd.getProperty().equals(col.getBinding()))
	                                {
	                                    sd.setAscending(!sd.isAscending());
	                                    col.setSortDirection(sd.isAscending() ? SortDirection.ASCENDING: SortDirection.DESCENDING);
	                                    sortDescriptions.set(i,sd);
	                                    result = true;
	                                    break;
	                                }
	                            }
	                        }
	                        // For a new sort column, the sorting event is raised, every existing
	                        // description is replaced by one ascending description inside
	                        // beginUpdate/endUpdate so other columns stop sorting, then the sorted
	                        // event is raised.
	                        if (!result)
	                        {
	                            flexGrid.onSortingColumn(e);
	                            col.setSortDirection(SortDirection.ASCENDING);
	                       
	                            sortDescriptions.beginUpdate();
	                            sortDescriptions.clear();
	                            SortDescription sd = new SortDescription(col.getBinding(), true);
	                            sortDescriptions.add(sd);
	                            sortDescriptions.endUpdate();
	                            flexGrid.onSortedColumn(e);
	                        }
	                    }
	                }
				} else {
					handleSelectionGroupCollapse(hitTest, gcr);
				}
	        }else {
	        	
				// In the Xamarin implementation a cancelled tap still selects and toggles groups
				// and details, except on column headers.
				if (this.flexGrid.isXamarinImplementation() && 
						hitTest.cellType != GridCellType.COLUMN_HEADER) {  
					handleSelectionGroupCollapse(hitTest, gcr);
				}
	        }
	    }         
	}

	private void handleSelectionGroupCollapse(HitTestInfo hitTest, GridCellRange gcr) {
		
		
		// Details and group collapse are toggled before the selection is updated, on every tap
		// that reaches this method.
		toggleDetailsRow(hitTest);
		openCloseGroupRow(hitTest);
		
		if (hitTest.gridPanel != null) {
			
			GridSelectionMode selectionMode = flexGrid.getSelectionMode();
			
			// This local cellType comes from the panel and shadows the field; the field is set
			// only where a selection is stored.
			GridCellType cellType = hitTest.gridPanel == null ? 
					GridCellType.NONE : hitTest.gridPanel.getCellType();

			// The top-left corner selects the whole grid: with 10 rows and 4 columns the range
			// becomes rows 0..9 and columns 0..3; with no rows row2 becomes -1.
			if (cellType == GridCellType.TOP_LEFT) {
				range.col = 0;
				range.col2 = flexGrid.columns.size() - 1;
				range.row = 0;
				range.row2 = flexGrid.rows.size() - 1;
				this.cellType = cellType;
			} else if (GridSelectionMode.CELL == selectionMode) {				
		        selectCell(hitTest, gcr);

			} else if (GridSelectionMode.CELL_RANGE == selectionMode) {
				// In CELL_RANGE mode a row-header tap selects the row and a cell tap selects the
				// merged cell; taps on other panels leave the range as it was.
				if (GridCellType.ROW_HEADER == cellType) {
					selectEntireRow(hitTest);
				} else if (GridCellType.CELL == cellType) {
			        selectCell(hitTest, gcr);
				}
			} else if (GridSelectionMode.ROW == selectionMode || 
					GridSelectionMode.ROW_RANGE == selectionMode) {
				selectEntireRow(hitTest);
			}
	        
	        // This runs even when no branch changed the range, as in NONE mode, so the previous
	        // bounds are applied again; a new object is passed, so later writes to range don't
	        // reach it.
	        flexGrid.setSelection(new GridCellRange(range.row, range.row2, range.col, range.col2));
		}			
	}

	/**
	 * True only when groups are shown and the tapped row is a group row.
	 */
	private boolean selectedGroupRow(HitTestInfo hitTest) {
		
		boolean selectedGroupRow = false;
		
		if(hitTest.gridPanel != null) {
			GridRowCollection rows = hitTest.gridPanel.getRows();			
			GridRow gridRow = rows.get(hitTest.row);
			selectedGroupRow = this.flexGrid.isShowGroups() && gridRow instanceof GridGroupRow;
		}
		
		return selectedGroupRow;
	}

	private void openCloseGroupRow(HitTestInfo hitTest) {
		
		if (hitTest.gridPanel != null) {
			GridRowCollection rows = hitTest.gridPanel.getRows();			
			GridRow gridRow = rows.get(hitTest.row);
		
			if (this.flexGrid.isShowGroups()) {
				if(gridRow instanceof GridGroupRow) {
					GridGroupRow groupRow = (GridGroupRow) gridRow;
					// Each call flips the state, so a repeat tap on the same selected group row,
					// routed to onDoubleTap, toggles it back.
					groupRow.setIsCollapsed(!groupRow.isCollapsed());
				}
			}
		}
	}

	private void selectCell(HitTestInfo hitTest, GridCellRange gcr) {
		
		// Cell selection clears the row-header flag kept by the selection handler, then copies the
		// merged bounds.
		flexGrid.selectionHandler.rowHeaderSelected = false;
        range.col = gcr.col;
		range.col2 = gcr.col2;
        range.row = gcr.row;
        range.row2 = gcr.row2;
        	        
        cellType = hitTest.cellType;
				
		if (!flexGrid.isReadOnly()) {			
			GridColumn column = hitTest.gridPanel.getColumns().get(hitTest.column);
			
        	// A single tap opens the editor at once only on a writable column that shows a
        	// drop-down and has a data map.
        	if (!column.isReadOnly() && column.isShowDropDown() && column.getDataMap() != null) {
        		this.flexGrid.startEditing(hitTest.row, hitTest.column);
        	}
		}
	}

	private void selectEntireRow(HitTestInfo hitTest) {
		
		flexGrid.selectionHandler.rowHeaderSelected = true;
       
		// The range spans every column the column headers report, on the tapped row only: 5
		// columns and row 7 give rows 7..7 and columns 0..4.
		range.col = 0;
		int totalColumns = hitTest.flexGrid.getColumnHeaders().getColumns().size();
		range.col2 = totalColumns  - 1;
        range.row = hitTest.row;
        range.row2 = hitTest.row;
       
        cellType = hitTest.cellType;		
	}

	private boolean toggleDetailsRow(HitTestInfo hitTest) {
		
		boolean showDetail = false;
		
		// Details are handled only outside the Xamarin implementation and only when a detail
		// provider is set.
		if (!hitTest.flexGrid.isXamarinImplementation() && hitTest.flexGrid.gridDetailProvider != null) {
			
			int visibilityDetailMode = hitTest.flexGrid.gridDetailProvider.detailVisibilityMode;
			
			GridCellType cellType = hitTest.gridPanel == null ? 
					GridCellType.NONE : hitTest.gridPanel.getCellType();

			// A row-header tap, or a cell tap when the mode uses selection, qualifies, but only if
			// the mode is single or multiple.
			boolean showDetailMode = (cellType == GridCellType.ROW_HEADER || 
					(cellType == GridCellType.CELL && 
					DetailVisibilityMode.useSelection(visibilityDetailMode))) &&
					(DetailVisibilityMode.isSingle(visibilityDetailMode) ||
					DetailVisibilityMode.isMultiple(visibilityDetailMode));
			
			if (showDetailMode) {				
				GridRow row = hitTest.getRow();
				if (hitTest.flexGrid.gridDetailProvider.isDetailAvailable(row)) {
					if(hitTest.flexGrid.gridDetailProvider.isDetailVisible(row))
					{
						hitTest.flexGrid.gridDetailProvider.hideDetail(row);
					} 
					else 
					{
						hitTest.flexGrid.gridDetailProvider.showDetail(row, 
								DetailVisibilityMode.isSingle(visibilityDetailMode));
					}	
				}
				
				// This is set whenever the mode qualifies, even if the row has no detail, so
				// onDoubleTap then skips editing and group toggling.
				showDetail = true;
			} 			
		}
		
		return showDetail;
	}

	@Override
	public void onDoubleTap (HitTestInfo hitTest) {
		
		GridCellRange gcr = flexGrid.mergeManager.getMergedRange(hitTest.cellType, new GridCellRange(hitTest.row, hitTest.column));
        GridCellRangeEventArgs e = new GridCellRangeEventArgs(hitTest.gridPanel, gcr);
        flexGrid.onCellDoubleTapped(e);
        // Only an uncancelled double tap acts, and a detail toggle takes precedence over editing
        // and group toggling.
        if (!e.isCancel()) {
			boolean showDetail = toggleDetailsRow(hitTest);
			
			if (hitTest.gridPanel != null &&
					hitTest.gridPanel.getRows() != null && 
					!showDetail)
			{
				GridRow row = hitTest.gridPanel.getRows().get(hitTest.row);
				
				// Detail rows are neither edited nor toggled; a group row toggles its collapse
				// state, and any other row starts editing when the tap hit a cell and the grid
				// isn't read-only.
				if (!(row instanceof GridDetailRow)) {

					if(!selectedGroupRow(hitTest)) {
						if (hitTest.cellType == GridCellType.CELL && !flexGrid.isReadOnly()) {
							flexGrid.startEditing(hitTest.row, hitTest.column);
						}
					} else {
						openCloseGroupRow(hitTest);
					}
				}
			}	
		}
	}

	/**
	 * Only taps matter here; the remaining callbacks are accepted and ignored, so no press or drag
	 * state is kept.
	 */
	@Override
	public void onDown(HitTestInfo hitTest) {
		// Do nothing
	}

	@Override
	public void onMove(int x, int y) {
		// Do nothing
	}

	@Override
	public void onLongPress(HitTestInfo hitTest) {
		// Do nothing
	}

	@Override
	public void onUp(int x, int y) {
		// Do nothing
	}

	@Override
	public void draw() {
		// Do nothing
	}

}
