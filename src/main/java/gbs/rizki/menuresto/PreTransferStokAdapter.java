/*
 * Renders PreTransferStokItem entries as rows of frag_list_transfer_stok, inflating a fresh row
 * per getView call. Each row's txt_nota is filled from getKodeNota and its txt_ketApp from
 * getKetApp.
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

public class PreTransferStokAdapter extends ArrayAdapter<PreTransferStokItem> {

    /**
     * The field is static, so every instance shares it, and the last constructor call decides
     * which context all of them inflate with.
     */
    static Context mContext;
    private final ArrayList<PreTransferStokItem> listbarang;

    public PreTransferStokAdapter(Context context, ArrayList<PreTransferStokItem> values) {
        super(context, R.layout.frag_list_transfer_stok, values);
        this.mContext = context;
        this.listbarang = values;
    }

    /**
     * Only two fields are shown per row, and a position past the end of listbarang makes get throw
     * IndexOutOfBoundsException.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /*
         * Membuat inflater untuk create object atau view secara dinamis
    	 */
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // memanggil desain ui frag_list_transfer_stok.xml
        View rowView = inflater.inflate(R.layout.frag_list_transfer_stok, parent, false);

        TextView txtNota = (TextView) rowView.findViewById(R.id.txt_nota);
        TextView txtKetApp = (TextView) rowView.findViewById(R.id.txt_ketApp);

        txtNota.setText(listbarang.get(position).getKodeNota());
        txtKetApp.setText(listbarang.get(position).getKetApp());

        return rowView;
    }

}
