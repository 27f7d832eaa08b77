package gbs.rizki.report.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import gbs.rizki.report.model.Cell;

/**
 * Holder of one cell of table_cell_layout: shows the cell's data as text.
 */
public class CellViewHolder extends AbstractViewHolder {

    public final TextView cell_textview;

    public CellViewHolder(View itemView) {
        super(itemView);
        cell_textview = textViewOf(itemView);
    }

    public void setCell(Cell cell) {
        cell_textview.setText(String.valueOf(cell.getData()));
    }

    /**
     * The first TextView inside the view (or the view itself). A layout that holds none gets one
     * added, so a plain container layout still shows its text.
     */
    public static TextView textViewOf(View view) {
        if (view instanceof TextView)
            return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView)
                    return (TextView) group.getChildAt(i);
            }
            TextView text = new TextView(view.getContext());
            text.setTextColor(0xFF212121);
            group.addView(text);
            return text;
        }
        return new TextView(view.getContext());
    }
}
