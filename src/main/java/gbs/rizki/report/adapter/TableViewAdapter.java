/*
 * Connects the library's table view to the report's column header, row header and cell models.
 * Each create method inflates a fixed layout and wraps it in the matching view holder, and each
 * bind method casts the model it is given and hands it to that holder. Every header and cell uses
 * the single view type 0. The corner view switches the row header sort order when clicked.
 */
package gbs.rizki.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.sort.SortState;

import gbs.omegabiz.cloud.R;
import gbs.rizki.report.model.Cell;
import gbs.rizki.report.model.ColumnHeader;
import gbs.rizki.report.model.RowHeader;
import gbs.rizki.report.viewholder.CellViewHolder;
import gbs.rizki.report.viewholder.ColumnHeaderViewHolder;
import gbs.rizki.report.viewholder.RowHeaderViewHolder;

public class TableViewAdapter extends AbstractTableAdapter<ColumnHeader,
        RowHeader,
        gbs.rizki.report.model.Cell> {

    /**
     * The context is passed to the base adapter, which keeps it as mContext for inflating the
     * corner view.
     */
    public TableViewAdapter(Context p_jContext) {
        super(p_jContext);
    }

    @Override
    public AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        // Get cell xml layout
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_cell_layout, parent, false);

        // Create a Cell ViewHolder
        return new CellViewHolder(layout);
    }

    @Override
    public void onBindCellViewHolder(AbstractViewHolder holder, Object rowItemModel, int columnPosition, int rowPosition) {
        // The models placed in the cell list must be Cell objects, or this cast throws
        // ClassCastException.
        gbs.rizki.report.model.Cell p_jCell = (gbs.rizki.report.model.Cell) rowItemModel;
        CellViewHolder l_jCellViewHolder = (CellViewHolder) holder;
        l_jCellViewHolder.setCell(p_jCell);

    }

    @Override
    public int getColumnHeaderItemViewType(int position) {
        // A single column header view type, so every column header uses the same layout.
        return 0;
    }

    @Override
    public AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the table view attaches the header view itself.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_column_header_layout, parent, false);

        // Create a ColumnHeader ViewHolder
        return new ColumnHeaderViewHolder(layout, getTableView());
    }

    @Override
    public void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItemModel, int columnPosition) {
        ColumnHeader columnHeader = (ColumnHeader) columnHeaderItemModel;
        ColumnHeaderViewHolder l_jColumnViewHolder = (ColumnHeaderViewHolder) holder;
        // Column headers are built with the table view so that their holder can work with the
        // table.
        l_jColumnViewHolder.setColumnHeader(columnHeader);
    }

    @Override
    public int getRowHeaderItemViewType(int position) {
        return 0;
    }

    @Override
    public AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_row_header_layout, parent, false);

        // Create a Row Header ViewHolder
        return new RowHeaderViewHolder(layout);
    }

    @Override
    public void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel, int rowPosition) {
        // Get Row Header Model
        RowHeader l_jRowHeader = (RowHeader) rowHeaderItemModel;
        RowHeaderViewHolder l_jRowHeaderViewHolder = (RowHeaderViewHolder) holder;
        // String.valueOf turns a null value into the text "null" instead of throwing.
        l_jRowHeaderViewHolder.row_header_textview.setText(String.valueOf(l_jRowHeader.getData()));
    }

    @Override
    public View onCreateCornerView() {
        // Inflated with no parent, since the corner view is handed back to the table view, which
        // places it itself.
        View l_jView = LayoutInflater.from(mContext).inflate(R.layout.table_corner_layout, null);
        // Clicking the corner toggles the row header sort order
        l_jView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than ascending, including unsorted, sorts ascending; only an
                // ascending table switches to descending, so repeated clicks alternate between the
                // two.
                if (getTableView().getRowHeaderSortingStatus() != SortState.ASCENDING) {
                    getTableView().sortRowHeader(SortState.ASCENDING);
                } else {
                    getTableView().sortRowHeader(SortState.DESCENDING);
                }
            }
        });
        return l_jView;
    }

    @Override
    public int getCellItemViewType(int position) {
        // A single cell view type, so every cell uses the same layout.
        return 0;
    }

}
