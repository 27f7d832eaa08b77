/*
 * Binds a list of warehouse items to rows of frag_list_gudang, showing each item's description and
 * address; the code is held by the item but not displayed.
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

public class PreEntryGudangAdapter extends ArrayAdapter<PreEntryGudangItem>
{

    /**
     * Static, so each new adapter overwrites it, and every instance inflates rows with the context
     * of the most recently built adapter.
     */
    static Context mContext;
    private final ArrayList<PreEntryGudangItem> listgudang;

    public PreEntryGudangAdapter(Context context, ArrayList<PreEntryGudangItem> listgudang)
    {
        super(context, R.layout.frag_list_gudang, listgudang);
        this.mContext = context;
        this.listgudang = listgudang;
    }

    /**
     * Inflates a new row on every call instead of reusing convertView, then fills it from the item
     * at the same position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.frag_list_gudang, parent, false);
        TextView txt_keterangan = (TextView) rowView.findViewById(R.id.txt_keterangan);
        TextView txt_alamat = (TextView) rowView.findViewById(R.id.txt_alamat);


        txt_keterangan.setText(listgudang.get(position).getKet());
        txt_alamat.setText(listgudang.get(position).getAlamat());


        return rowView;
    }
}
