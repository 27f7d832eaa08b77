/*
 * Supplies a list of ItemJualB2B records to a list widget, one row per record showing nota code,
 * customer name, date and remark. The constructor stores the caller's list itself, so later
 * changes to it only appear after notifyDataSetChanged is called.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.List;

public class JualB2BListAdapter extends BaseAdapter {
    private Context ctx;
    private List<ItemJualB2B> itemJualB2B;

    public JualB2BListAdapter(Context ctx, List<ItemJualB2B> itemJualB2B){
        this.ctx = ctx;
        this.itemJualB2B = itemJualB2B;
    }
    @Override
    public int getCount() {
        return itemJualB2B.size();
    }

    @Override
    public Object getItem(int i) {
        return itemJualB2B.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, and the recycled view passed in is not used.
        View v = View.inflate(ctx, R.layout.item_jualb2b_list, null);

        TextView tNota = (TextView) v.findViewById(R.id.txt_kode_nota);
        TextView tCust = (TextView) v.findViewById(R.id.txt_gudang);
        TextView tTgl = (TextView) v.findViewById(R.id.txt_tgl);
        TextView tKet = (TextView) v.findViewById(R.id.txt_ket);
        LinearLayout llKet = (LinearLayout) v.findViewById(R.id.lin_ket);

        tNota.setText(itemJualB2B.get(i).getKodenota());
        tCust.setText(itemJualB2B.get(i).getNamaCust());
        tTgl.setText(itemJualB2B.get(i).getTgl());
        // An empty remark is shown as "-"; a null remark throws NullPointerException.
        tKet.setText(itemJualB2B.get(i).getKeterangan().isEmpty() ? "-" : itemJualB2B.get(i).getKeterangan());
        // Tagging the row with the nota code lets code that holds the row view read it without
        // knowing the position.
        v.setTag(itemJualB2B.get(i).getKodenota());
        return v;
    }
}
