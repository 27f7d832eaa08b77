/*
 * Adapts ItemTipeMeja entries to frag_list_tipemeja rows. getView and getDropDownView both
 * delegate to getCustomView, so the closed view and the drop-down rows look the same. Each row
 * shows only the entry's getNamaMeja text, and a passed-in convertView is reused.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.TextViewSerif;

import java.util.ArrayList;

public class TipeMejaAdapter extends ArrayAdapter<ItemTipeMeja> {
    /**
     * Static, so building another adapter replaces the context every instance uses when inflating
     * rows.
     */
    static Context mContext;
    private final ArrayList<ItemTipeMeja> itemTipeMeja;
    String namaMenu, jumlah, harga;
    int total;
    public TipeMejaAdapter(Context mContext, ArrayList<ItemTipeMeja> listMenu) {
        super(mContext, R.layout.frag_list_tipemeja, listMenu);
        this.mContext = mContext;
        this.itemTipeMeja = listMenu;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Inflation happens only on a null convertView. A recycled row just has its text replaced.
        if (rowView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = new View(mContext);
            rowView = (View) inflater.inflate(R.layout.frag_list_tipemeja, parent, false);
        }
        TextViewSerif txt_tipe_meja = (TextViewSerif)rowView.findViewById(R.id.txt_tipe_meja);
        txt_tipe_meja.setText(itemTipeMeja.get(position).getNamaMeja());
        return rowView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

}
