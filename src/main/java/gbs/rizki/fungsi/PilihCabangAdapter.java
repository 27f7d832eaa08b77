/*
 * An ArrayAdapter that shows itemCabang entries from one layout, reusing a recycled row view when
 * one is passed in. getView shows only the name and hides the code. getDropDownView fills both
 * fields and leaves the code's visibility as the layout sets it.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class PilihCabangAdapter extends ArrayAdapter<itemCabang> {
    private Context ctx;
    /**
     * Holds the same list passed to the superclass, so rows are read from what the caller owns.
     */
    private final ArrayList<itemCabang> itemCabangs;

    public PilihCabangAdapter(Context context, ArrayList<itemCabang> values) {
        super(context, R.layout.pilih_cabang_grid_frag, values);
        ctx = context;
        itemCabangs = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // inflate the layout

            convertView = new View(ctx);
            // Inflating with parent and false takes layout params from the parent without
            // attaching the view; the caller adds it.
            convertView = inflater.inflate(R.layout.pilih_cabang_grid_frag, parent, false);
        }


        TextView txtNama = (TextView) convertView.findViewById(R.id.txt_nama_cabang);
        TextView txtKode = (TextView) convertView.findViewById(R.id.txt_kode_cabang);


        txtNama.setText(itemCabangs.get(position).getNamaCabang());
        txtKode.setText(itemCabangs.get(position).getKodeCabang());
        // The code is hidden only in the closed view; the drop-down rows show it.
        txtKode.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // inflate the layout

            v = new View(ctx);
            // A recycled view keeps whatever code visibility it already had.
            v = inflater.inflate(R.layout.pilih_cabang_grid_frag, parent, false);
        }

        TextView txtNama = (TextView) v.findViewById(R.id.txt_nama_cabang);
        TextView txtKode = (TextView) v.findViewById(R.id.txt_kode_cabang);

        txtNama.setText(itemCabangs.get(position).getNamaCabang());
        txtKode.setText(itemCabangs.get(position).getKodeCabang());


        return v;
    }


}
