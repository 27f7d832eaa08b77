package gbs.rizki.report.viewholder;

import android.view.View;
import android.widget.TextView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import gbs.rizki.report.model.ColumnHeader;

/**
 * Holder of one column header of table_column_header_layout: shows the column's title. The
 * TableView is taken as the library's holders take it; this one does not need it.
 */
public class ColumnHeaderViewHolder extends AbstractViewHolder {

    public final TextView column_header_textview;

    public ColumnHeaderViewHolder(View itemView, TableView tableView) {
        super(itemView);
        column_header_textview = CellViewHolder.textViewOf(itemView);
    }

    public void setColumnHeader(ColumnHeader columnHeader) {
        column_header_textview.setText(String.valueOf(columnHeader.getData()));
    }
}
