/*
 * Shows PreEntrySupplierItem records as rows of the frag_list_supplier layout, with one text view
 * each for the badan, company name, alamat and kota values. getView inflates a new row per call
 * and reads the item at the given position from the list kept by the constructor. That is the same
 * list ArrayAdapter counts, so the row count always follows its size.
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

public class PreEntrySupplierAdapter extends ArrayAdapter<PreEntrySupplierItem>
{
    private final ArrayList<PreEntrySupplierItem> listsupplier;
    static Context mContext;
    static Statement stmt = null;

    public PreEntrySupplierAdapter(Context context, ArrayList<PreEntrySupplierItem> lstsupplier)
    {
        super(context, R.layout.frag_list_supplier, lstsupplier);

        mContext = context;
        this.listsupplier = lstsupplier;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.frag_list_supplier, parent,
                false);
        TextView txtBadan = (TextView) itemView.findViewById(R.id.txt_badan);
        TextView txtNama = (TextView) itemView.findViewById(R.id.txt_nama);
        TextView txtAlamat = (TextView) itemView.findViewById(R.id.txt_alamat);
        TextView txtKota = (TextView) itemView.findViewById(R.id.txt_kota);

        txtBadan.setText(listsupplier.get(position).getBadan());
        // The txt_nama view receives getComp, which returns the perusahaan field.
        txtNama.setText(listsupplier.get(position).getComp());
        txtAlamat.setText(listsupplier.get(position).getAlamat());
        txtKota.setText(listsupplier.get(position).getKota());

        return itemView;
    }
}
