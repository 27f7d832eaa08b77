/*
 * Shows purchase detail lines in a list, one inflated row per DetailOutstandingPembelianItem, with
 * the quantity, the item name and the price. The rows are read by position straight from the list
 * that was passed to the constructor, so changes to that list show up the next time the rows are
 * redrawn.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DetailOutstandingPembelianAdapter extends ArrayAdapter<DetailOutstandingPembelianItem> {
    Context mContext;
    private final ArrayList<DetailOutstandingPembelianItem> listbarang;

    public DetailOutstandingPembelianAdapter(Context context, ArrayList<DetailOutstandingPembelianItem> listbarang) {
        super(context, R.layout.frag_list_detail_outstanding_pembelian, listbarang);
        // Each instance inflates rows with the context it was constructed with.
        this.mContext = context;
        this.listbarang = listbarang;
    }

    /**
     * A new row is inflated on every call and convertView is never reused, so no recycled row can
     * carry values over from another position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.frag_list_detail_outstanding_pembelian, parent, false);

        TextView Txt_jumlah = (TextView) rowView.findViewById(R.id.txt_jumlah);
        TextView Txt_menu = (TextView) rowView.findViewById(R.id.txt_menu);
        TextView Txt_harga = (TextView) rowView.findViewById(R.id.txt_harga);

        Txt_jumlah.setText(String.valueOf(listbarang.get(position).getJml()));
        Txt_menu.setText(listbarang.get(position).getNamaBrg());
        // The price is formatted with US number grouping, so an hrg of 1500000 is shown as
        // "1,500,000" whatever the device locale.
        Txt_harga.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getHrg())));

        return rowView;
    }
}
