/*
 * Turns SearchOutstandingPembelianItem entries into rows of frag_list_outstanding_pembelian.
 * getView inflates a new row for each position and copies seven item strings into seven TextViews,
 * one field per view.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class SearchOutstandingPembelianAdapter extends ArrayAdapter<SearchOutstandingPembelianItem> {

    /**
     * Context of this adapter instance, used to inflate its rows.
     */
    Context mContext;
    /**
     * This is the same list reference passed to super, and getView reads rows from it by position.
     */
    private final ArrayList<SearchOutstandingPembelianItem> listbarang;

    public SearchOutstandingPembelianAdapter(Context context, ArrayList<SearchOutstandingPembelianItem> values) {
        super(context, R.layout.frag_list_outstanding_pembelian, values);
        this.mContext = context;
        this.listbarang = values;
    }

    /**
     * convertView is not reused, so every call pays for a full inflate and seven findViewById
     * lookups. A null string from the item leaves its TextView empty.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /*
         * Membuat inflater untuk create object atau view secara dinamis
    	 */
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // memanggil desain ui frag_list_outstanding_pembelian.xml
        View rowView = inflater.inflate(R.layout.frag_list_outstanding_pembelian, parent, false);

        TextView txtNota = (TextView) rowView.findViewById(R.id.txt_nota);
        TextView txtTgl = (TextView) rowView.findViewById(R.id.txt_tgl);
        TextView txtSender = (TextView) rowView.findViewById(R.id.txt_sender);
        TextView txtSendTo = (TextView) rowView.findViewById(R.id.txt_sendTo);
        // txt_address receives the sender's address, because getAlamat returns alamatsender. It is
        // not the address of the recipient shown in txt_sendTo.
        TextView txtAddress = (TextView) rowView.findViewById(R.id.txt_address);
        TextView txtKeterangan = (TextView) rowView.findViewById(R.id.txt_keterangan);
        TextView txtNotaKirim = (TextView) rowView.findViewById(R.id.txt_notaKirim);

        txtNota.setText(listbarang.get(position).getKodeNota());
        txtTgl.setText(listbarang.get(position).getTgl());
        txtSender.setText(listbarang.get(position).getSender());
        // getSend returns the sendTo field.
        txtSendTo.setText(listbarang.get(position).getSend());
        txtAddress.setText(listbarang.get(position).getAlamat());
        txtKeterangan.setText(listbarang.get(position).getKeterangan());
        txtNotaKirim.setText(listbarang.get(position).getNotaKirim());

        return rowView;
    }

}
