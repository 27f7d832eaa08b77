/*
 * Stand-in for the TableView library (com.evrencoskun.tableview.TableView), written from the
 * app's callers: a scrolling table whose first row is the corner view and the column headers, and
 * whose other rows are a row header and its cells, all made by the adapter. Columns line up as in
 * a TableLayout. Sorting the row headers reorders the rows.
 */
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.sort.SortState;

import java.util.List;

/**
 * All rows sit in one TableLayout that scrolls as a whole, so column headers and row headers
 * scroll away with the cells, unlike the library, where they stay pinned; refresh also creates and
 * binds new view holders for every item each time instead of recycling them.
 */
public class TableView extends FrameLayout {
    private final TableLayout table;
    private AbstractTableAdapter<?, ?, ?> adapter;
    private View cornerView;
    private SortState rowHeaderSortState = SortState.UNSORTED;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        table = new TableLayout(context);
        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        horizontal.addView(table, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView vertical = new ScrollView(context);
        vertical.addView(horizontal, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(vertical, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(AbstractTableAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
        cornerView = null;
        if (adapter != null) {
            adapter.setTableView(this);
        }
        refresh();
    }

    public AbstractTableAdapter<?, ?, ?> getAdapter() {
        return adapter;
    }

    public SortState getRowHeaderSortingStatus() {
        return rowHeaderSortState;
    }

    public void sortRowHeader(SortState sortState) {
        rowHeaderSortState = sortState;
        if (adapter != null) {
            adapter.sortRows(sortState);
        }
        refresh();
    }

    /** Builds the rows again from the adapter's items. */
    public void refresh() {
        table.removeAllViews();
        if (adapter == null) {
            return;
        }
        TableRow header = new TableRow(getContext());
        if (cornerView == null) {
            cornerView = adapter.onCreateCornerView();
        }
        if (cornerView != null) {
            if (cornerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) cornerView.getParent()).removeView(cornerView);
            }
            header.addView(cornerView);
        } else {
            header.addView(new View(getContext()));
        }
        List<?> columns = adapter.getColumnHeaderItems();
        for (int c = 0; c < columns.size(); c++) {
            AbstractViewHolder holder = adapter.onCreateColumnHeaderViewHolder(header,
                    adapter.getColumnHeaderItemViewType(c));
            adapter.onBindColumnHeaderViewHolder(holder, columns.get(c), c);
            header.addView(holder.itemView);
        }
        table.addView(header);

        List<?> rowHeaders = adapter.getRowHeaderItems();
        List<? extends List<?>> cells = adapter.getCellItems();
        int rows = Math.max(rowHeaders.size(), cells.size());
        for (int r = 0; r < rows; r++) {
            TableRow row = new TableRow(getContext());
            if (r < rowHeaders.size()) {
                AbstractViewHolder holder = adapter.onCreateRowHeaderViewHolder(row, adapter.getRowHeaderItemViewType(r));
                adapter.onBindRowHeaderViewHolder(holder, rowHeaders.get(r), r);
                row.addView(holder.itemView);
            } else {
                row.addView(new View(getContext()));
            }
            List<?> rowCells = r < cells.size() ? cells.get(r) : null;
            if (rowCells != null) {
                for (int c = 0; c < rowCells.size(); c++) {
                    AbstractViewHolder holder = adapter.onCreateCellViewHolder(row, adapter.getCellItemViewType(c));
                    adapter.onBindCellViewHolder(holder, rowCells.get(c), c, r);
                    row.addView(holder.itemView);
                }
            }
            table.addView(row);
        }
    }
}
