/*
 * Shows and hides detail rows, each inserted into the grid's row list directly below its master
 * row and backed by a FrameLayout child view of the grid when content is supplied. The constructor
 * registers the provider on the grid. showDetail raises the detail-cell-created event so that
 * handlers can supply the frame's content. detailRowCache maps each detail row's position to the
 * row, and single inserts and removals shift the later keys so they keep matching positions in
 * flexGrid.rows. A rowHasDetail function can limit which rows may expand, and the visibility mode
 * decides whether opening one detail collapses others and whether the master row becomes the
 * selection.
 */
package com.norronex.xuni.flexgrid;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.IFunction;
import com.norronex.xuni.chartcore.CanvasRenderEngine;

import java.util.Iterator;

public class FlexGridDetailProvider {

    private final FlexGrid flexGrid;
    private Event detailCellCreated;
    private Integer maxHeight;
    private IFunction rowHasDetail;
    boolean showExpandButton = true;
    int detailVisibilityMode = 2;
    /**
     * Keys are positions of detail rows in flexGrid.rows, which is the master row's index plus
     * one.
     */
    SparseArray<GridDetailRow> detailRowCache = new SparseArray<>();

    public FlexGridDetailProvider(FlexGrid flexGrid) {
        detailCellCreated = new Event();
        this.flexGrid = flexGrid;
        flexGrid.gridDetailProvider = this;
    }

    public void onDetailCellCreated(DetailCellCreatedEventArgs args) {
        detailCellCreated.raise(flexGrid, args);
    }

    /**
     * Acts only when rowHasDetail allows the row. A detail row removes itself; a master row
     * removes the row just below it if that row is a detail row, and otherwise nothing changes.
     */
    public void hideDetail(GridRow row) {

        if (isDetailAvailable(row)) {

            if (row instanceof GridDetailRow) {
                removeView(row.index);
            } else {
                if (flexGrid.rows.size() > row.index + 1) {

                    GridRow targetRow = flexGrid.rows.get(row.index + 1);

                    if (targetRow instanceof GridDetailRow) {
                        removeView(row.index + 1);
                    }
                }
            }
        }
    }

    /**
     * Removes the frame view, the row and its cache entry, then rebuilds the cache with every key
     * above index lowered by one. Example: keys {3, 7} with index 3 leave {6}.
     */
    private void removeView(int index) {
        flexGrid.removeView(((GridDetailRow) flexGrid.rows.get(index)).parentFrame);
        flexGrid.rows.remove(index);
        detailRowCache.remove(index);

        SparseArray<GridDetailRow> shifted = new SparseArray<>();
        for (int i = 0; i < detailRowCache.size(); i++) {
            int key = detailRowCache.keyAt(i);
            shifted.put(key > index ? key - 1 : key, detailRowCache.valueAt(i));
        }
        detailRowCache = shifted;
    }

    public void hideDetail(int rowIndex) {
        hideDetail(flexGrid.rows.get(rowIndex));
    }

    /**
     * Removes every detail row and its frame in one batch between beginUpdate and endUpdate, then
     * empties the cache; rowHasDetail is not consulted.
     */
    public void hideDetail() {
        flexGrid.rows.beginUpdate();
        Iterator<GridRow> iterator = flexGrid.rows.iterator();

        while (iterator.hasNext()) {
            GridRow row = iterator.next();

            if (row instanceof GridDetailRow) {
                iterator.remove();
                flexGrid.removeView(((GridDetailRow) row).parentFrame);
            }
        }

        detailRowCache.clear();
        flexGrid.rows.endUpdate();
    }

    public boolean isDetailAvailable(int rowIndex) {
        return isDetailAvailable(flexGrid.rows.get(rowIndex));
    }

    /**
     * With no function set, every row qualifies; a result that is not a Boolean, null included,
     * counts as no detail.
     */
    public boolean isDetailAvailable(GridRow row) {

        if (rowHasDetail == null) {
            return true;

        } else {
            Object result = rowHasDetail.execute(row);

            if (result instanceof Boolean) {
                return (Boolean) result;
            } else {
                return false;
            }
        }
    }

    /**
     * A detail row counts as visible itself; a master row is visible when the next row is a detail
     * row.
     */
    public boolean isDetailVisible(GridRow row) {

        if (row instanceof GridDetailRow) {
            return true;
        } else {

            if (flexGrid.rows.size() > row.index + 1) {

                GridRow targetRow = flexGrid.rows.get(row.index + 1);

                return targetRow instanceof GridDetailRow;
            }

            return false;
        }
    }

    public void showDetail(GridRow row, boolean collapseOthers) {

        // Does nothing when a detail row is already cached just below this row.
        if (detailRowCache.indexOfKey(row.index + 1) < 0) {

            GridRow masterRow = row;
            // Hiding all details shifts row indices, so the master row is looked up again by its
            // data item's position in the collection view items.
            if (collapseOthers && !DetailVisibilityMode.isMultiple(detailVisibilityMode)) {
                Object dataItem = row.getDataItem();
                int index =  flexGrid.getCollectionView().getItems().indexOf(dataItem);
                hideDetail();
                masterRow = flexGrid.getRows().get(index);
            }

            // shift cached detail rows below the new one down by one
            for (int i = 0; i < detailRowCache.size(); i++) {
                int rowIndex = detailRowCache.keyAt(i);

                if (rowIndex > masterRow.index + 1) {
                    GridDetailRow targetRow = detailRowCache.get(rowIndex);
                    detailRowCache.remove(rowIndex);
                    detailRowCache.append(rowIndex + 1, targetRow);
                }
            }

            // The frame spans the grid's actual width and starts at its content's natural height.
            FrameLayout frameLayout = new FrameLayout(flexGrid.getContext());
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    flexGrid.getActualGridWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Handlers receive the row passed in, not the re-fetched master row, and fill
            // args.content.
            DetailCellCreatedEventArgs args = new DetailCellCreatedEventArgs(row, frameLayout);
            onDetailCellCreated(args);

            GridDetailRow detailRow = new GridDetailRow(masterRow, flexGrid);

            if (args.content != null) {
                frameLayout.addView(args.content);
                // The frame is added hidden; measure(0, 0) passes UNSPECIFIED specs so the content
                // reports its natural size.
                frameLayout.setVisibility(View.GONE);
                flexGrid.addView(frameLayout);
                frameLayout.measure(0, 0);

                // When the content is taller than maxHeight, the frame is capped at maxHeight; the
                // row height is the frame's pixel height times SCALE_DOWN_FACTOR, rounded.
                if (maxHeight != null && maxHeight < frameLayout.getMeasuredHeight()) {
                    detailRow.setHeight(Math.round(maxHeight * ColumnResizeTouchListener.SCALE_DOWN_FACTOR));
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(flexGrid.getActualGridWidth(), maxHeight));
                } else {
                    detailRow.setHeight(Math.round(frameLayout.getMeasuredHeight() * ColumnResizeTouchListener.SCALE_DOWN_FACTOR));
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                            flexGrid.getActualGridWidth(),
                            frameLayout.getMeasuredHeight()));
                }

                // Without content the detail row is still inserted, but it has no parentFrame.
                detailRow.parentFrame = frameLayout;
            }

            if (DetailVisibilityMode.useSelection(detailVisibilityMode)) {
                flexGrid.selection.row = masterRow.index;
                flexGrid.selection.row2 = masterRow.index;
            }

            // The cache and the row list both take the detail row at masterRow.index + 1.
            detailRowCache.put(masterRow.index + 1, detailRow);
            flexGrid.rows.add(masterRow.index + 1, detailRow);
        }
    }

    public void showDetail(int rowIndex, boolean collapseOthers) {
        this.showDetail(flexGrid.rows.get(rowIndex), collapseOthers);
    }

    public Event getDetailCellCreated() {
        return detailCellCreated;
    }

    public FlexGrid getFlexGrid() {
        return flexGrid;
    }

    public Integer getMaxHeight() {
        return maxHeight;
    }

    /**
     * Stores the value converted by CanvasRenderEngine.getDimensionSize and rounded, so
     * getMaxHeight returns the converted value. It writes only when nullness changes or the
     * converted value differs.
     */
    public void setMaxHeight(Integer value) {
        if (this.maxHeight == null && value != null || this.maxHeight != null && (value == null
                || this.maxHeight != Math.round(CanvasRenderEngine.getDimensionSize(value)))) {
            if (value == null) {
                this.maxHeight = null;
            } else {
                this.maxHeight = Math.round(CanvasRenderEngine.getDimensionSize(value == null ? 0 : value));
            }
        }
    }

    public IFunction getRowHasDetail() {
        return rowHasDetail;
    }

    /**
     * The function is executed with a GridRow, and only a Boolean result is used as the answer.
     */
    public void setRowHasDetail(IFunction rowHasDetail) {
        this.rowHasDetail = rowHasDetail;
    }

    public int getDetailVisibilityMode() {
        return detailVisibilityMode;
    }

    public void setDetailVisibilityMode(int detailVisibilityMode) {
        this.detailVisibilityMode = detailVisibilityMode;
    }

    public boolean isShowExpandButton() {
        return showExpandButton;
    }

    public void setShowExpandButton(boolean showExpandButton) {
        this.showExpandButton = showExpandButton;
    }
}
