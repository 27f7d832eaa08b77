/*
 * Binds a list of PreOutStandingPurchaseOrder entries to list rows: the constructor gives the list
 * to ArrayAdapter and keeps its own reference to it. getView then fills one freshly inflated row
 * per position from that reference. Each row shows the nota, the tgl and the value returned by
 * getSupllier.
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

public class PreOutStandingPurchaseOrderAdapter extends ArrayAdapter<PreOutStandingPurchaseOrder> {

    /**
     * Context of this adapter instance, used to inflate its rows.
     */
    Context mContext;
    /**
     * This is the same reference passed to super, and getView reads each row's data from it by
     * position.
     */
    private final ArrayList<PreOutStandingPurchaseOrder> listbarang;

    public PreOutStandingPurchaseOrderAdapter(Context context, ArrayList<PreOutStandingPurchaseOrder> values) {
        super(context, R.layout.frag_list_nota_penerimaan_intransit, values);
        this.mContext = context;
        this.listbarang = values;
    }

    /**
     * A new row is inflated on every call, and convertView is never reused. The layout is the one
     * PrePenerimaanIntransitAdapter uses, so both lists look alike. Here txt_keterangan is filled
     * from getSupllier, and a position past the end makes get throw IndexOutOfBoundsException.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /*
         * Membuat inflater untuk create object atau view secara dinamis
    	 */
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // memanggil desain ui frag_list_nota_penerimaan_intransit.xml
        View rowView = inflater.inflate(R.layout.frag_list_nota_penerimaan_intransit, parent, false);

        TextView txtNota = (TextView) rowView.findViewById(R.id.txt_nota);
        TextView txtTgl = (TextView) rowView.findViewById(R.id.txt_tgl);
        TextView txtKeterangan = (TextView) rowView.findViewById(R.id.txt_keterangan);

        txtNota.setText(listbarang.get(position).getNota());
        txtTgl.setText(listbarang.get(position).getTgl());
        txtKeterangan.setText(listbarang.get(position).getSupllier());

        return rowView;
    }

}
