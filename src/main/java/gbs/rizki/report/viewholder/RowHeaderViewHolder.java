/*
 * Holds a row header cell view for the TableView library, looking up its text view once so binding
 * code can set the text without repeated lookups.
 */
package gbs.rizki.report.viewholder;

import android.view.View;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import gbs.omegabiz.cloud.R;

public class RowHeaderViewHolder extends AbstractViewHolder {

    public final TextView row_header_textview;


    public RowHeaderViewHolder(View itemView) {
        super(itemView);
        row_header_textview = itemView.findViewById(R.id.row_header_textview);
    }
}
