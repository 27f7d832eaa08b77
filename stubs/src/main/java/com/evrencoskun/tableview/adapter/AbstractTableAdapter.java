/*
 * Stand-in for the TableView library (com.evrencoskun.tableview.adapter.AbstractTableAdapter),
 * written from the app's callers: holds the column headers, row headers and rows of cells, and
 * makes and binds their views for the TableView.
 */
package com.evrencoskun.tableview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.sort.ISortableModel;
import com.evrencoskun.tableview.sort.SortState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps its own copies of the column headers, row headers and cell rows: setAllItems clears all
 * three lists, copies in what it is given (a null list adds nothing, a null row becomes empty) and
 * refreshes the attached TableView, if any. sortRows orders row indexes by header content and
 * moves each cell row with its header, filling missing rows with empty ones. It compares nulls
 * first, numbers by value, same-class Comparables by compareTo and anything else by its text.
 */
public abstract class AbstractTableAdapter<CH, RH, C> {
    protected Context mContext;

    private TableView tableView;
    private final List<CH> columnHeaderItems = new ArrayList<CH>();
    private final List<RH> rowHeaderItems = new ArrayList<RH>();
    private final List<List<C>> cellItems = new ArrayList<List<C>>();

    public AbstractTableAdapter(Context context) {
        mContext = context;
    }

    public TableView getTableView() {
        return tableView;
    }

    public void setTableView(TableView tableView) {
        this.tableView = tableView;
    }

    /** Replaces all items; cellItems holds one list of cells per row. */
    public void setAllItems(List<CH> columnHeaderItems, List<RH> rowHeaderItems, List<List<C>> cellItems) {
        this.columnHeaderItems.clear();
        this.rowHeaderItems.clear();
        this.cellItems.clear();
        if (columnHeaderItems != null) {
            this.columnHeaderItems.addAll(columnHeaderItems);
        }
        if (rowHeaderItems != null) {
            this.rowHeaderItems.addAll(rowHeaderItems);
        }
        if (cellItems != null) {
            for (List<C> row : cellItems) {
                this.cellItems.add(row == null ? new ArrayList<C>() : new ArrayList<C>(row));
            }
        }
        if (tableView != null) {
            tableView.refresh();
        }
    }

    public List<CH> getColumnHeaderItems() {
        return columnHeaderItems;
    }

    public List<RH> getRowHeaderItems() {
        return rowHeaderItems;
    }

    public List<List<C>> getCellItems() {
        return cellItems;
    }

    /** Reorders the rows (row headers with their cells) by row header content. */
    public void sortRows(final SortState state) {
        if (state == SortState.UNSORTED || rowHeaderItems.isEmpty()) {
            return;
        }
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < rowHeaderItems.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                int c = compareContent(rowHeaderItems.get(a), rowHeaderItems.get(b));
                return state == SortState.DESCENDING ? -c : c;
            }
        });
        List<RH> headers = new ArrayList<RH>();
        List<List<C>> rows = new ArrayList<List<C>>();
        for (int i : order) {
            headers.add(rowHeaderItems.get(i));
            rows.add(i < cellItems.size() ? cellItems.get(i) : new ArrayList<C>());
        }
        rowHeaderItems.clear();
        rowHeaderItems.addAll(headers);
        cellItems.clear();
        cellItems.addAll(rows);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareContent(Object a, Object b) {
        Object x = a instanceof ISortableModel ? ((ISortableModel) a).getContent() : a;
        Object y = b instanceof ISortableModel ? ((ISortableModel) b).getContent() : b;
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : -1) : 1;
        }
        if (x instanceof Number && y instanceof Number) {
            return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        }
        if (x instanceof Comparable && x.getClass() == y.getClass()) {
            return ((Comparable) x).compareTo(y);
        }
        return String.valueOf(x).compareTo(String.valueOf(y));
    }

    public abstract int getColumnHeaderItemViewType(int position);

    public abstract int getRowHeaderItemViewType(int position);

    public abstract int getCellItemViewType(int position);

    public abstract AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(AbstractViewHolder holder, Object cellItemModel, int columnPosition,
                                              int rowPosition);

    public abstract AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItemModel,
                                                      int columnPosition);

    public abstract AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel,
                                                   int rowPosition);

    public abstract View onCreateCornerView();
}
