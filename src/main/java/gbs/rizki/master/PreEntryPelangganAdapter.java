/*
 * Renders one customer row per getView call by inflating frag_list_pelanggan and copying the
 * badan, company name, address, city and unit of the PreEntryPelangganItem at that position into
 * text views.
 */
package gbs.rizki.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.sql.Statement;
import java.util.ArrayList;

public class PreEntryPelangganAdapter extends ArrayAdapter<PreEntryPelangganItem> {

    static Context mContext;

    static Statement stmt;
    private final ArrayList<PreEntryPelangganItem> listpelanggan;

    public PreEntryPelangganAdapter(Context mContext, ArrayList<PreEntryPelangganItem> listpelanggan) {
        // Rows read badan, alamat, kota and unit, and only the six-argument PreEntryPelangganItem
        // constructor fills those, so items in this list are expected to come from that
        // constructor.
        super(mContext, R.layout.frag_list_pelanggan, listpelanggan);
        this.mContext = mContext;
        this.listpelanggan = listpelanggan;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.frag_list_pelanggan, parent, false);

        TextView txtBadan = (TextView) itemView.findViewById(R.id.txt_badan);
        TextView txtNama = (TextView) itemView.findViewById(R.id.txt_nama);
        TextView txtAlamat = (TextView) itemView.findViewById(R.id.txt_alamat);
        TextView txtKota = (TextView) itemView.findViewById(R.id.txt_kota);
        TextView txtUnit = (TextView) itemView.findViewById(R.id.txt_unit);
        // An empty unit string hides the unit line with GONE, so it takes no space; any other
        // value shows it. Each call inflates a new view, so there is no earlier visibility to
        // reset.
        txtUnit.setVisibility(listpelanggan.get(position).getUnit()
                .equals("") ? View.GONE : View.VISIBLE);

        txtBadan.setText(listpelanggan.get(position).getBadan());
        txtNama.setText(listpelanggan.get(position).getPer());
        txtAlamat.setText(listpelanggan.get(position).getAlamat());
        txtKota.setText(listpelanggan.get(position).getKota());
        txtUnit.setText(listpelanggan.get(position).getUnit());
        return itemView;
    }


}
