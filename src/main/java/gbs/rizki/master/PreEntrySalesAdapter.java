/*
 * Inflates one frag_list_sales row per getView call and fills it with the name, city, address and
 * phone number of the PreEntrySalesItem at that position.
 */
package gbs.rizki.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class PreEntrySalesAdapter extends ArrayAdapter<PreEntrySalesItem> {

    static Context mContext;

    private final ArrayList<PreEntrySalesItem> listsales;

    public PreEntrySalesAdapter(Context mContext, ArrayList<PreEntrySalesItem> listsales) {
        // Passing the list to ArrayAdapter ties the row count to listsales, so adding or removing
        // entries and then calling notifyDataSetChanged updates the list.
        super(mContext, R.layout.frag_list_sales, listsales);
        this.mContext = mContext;
        this.listsales = listsales;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, so no text from an earlier item can remain in a
        // reused view.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.frag_list_sales, parent, false);

        TextView txtNama = (TextView) itemView.findViewById(R.id.txt_nama);
        TextView txtKota = (TextView) itemView.findViewById(R.id.txt_kota);
        TextView txtAlamat = (TextView) itemView.findViewById(R.id.txt_alamat);
        TextView txtTelp = (TextView) itemView.findViewById(R.id.txt_Telp);

        txtNama.setText(listsales.get(position).getNama());
        txtKota.setText(listsales.get(position).getKota());
        txtAlamat.setText(listsales.get(position).getAlamat());
        txtTelp.setText(listsales.get(position).getNoTel());

        return itemView;
    }
}
