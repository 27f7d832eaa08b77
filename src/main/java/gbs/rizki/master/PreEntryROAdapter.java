/*
 * Inflates one frag_search_entry_ro row per getView call and fills it from the PreEntryROItem at
 * that position with its group, name, description and capacity; kodeRO and aktif are held by the
 * item but not shown here.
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

public class PreEntryROAdapter extends ArrayAdapter<PreEntryROItem>   {
    static Context mContext;
    private final ArrayList<PreEntryROItem> listbarang;

    public PreEntryROAdapter(Context mContext, ArrayList<PreEntryROItem> listbarang) {
        // The list is handed to ArrayAdapter, so the row count follows its size.
        super(mContext, R.layout.frag_search_entry_ro, listbarang);
        this.mContext = mContext;
        this.listbarang = listbarang;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.frag_search_entry_ro, parent, false);

        TextView txtGrup = (TextView) itemView.findViewById(R.id.txt_grup);
        TextView txtNoRO = (TextView) itemView.findViewById(R.id.txt_noRO);
        TextView txtKeterangan = (TextView) itemView.findViewById(R.id.txt_keterangan);
        TextView txtKapasitas = (TextView) itemView.findViewById(R.id.txt_kapasitas);

        txtGrup.setText(listbarang.get(position).getGrup());
        txtNoRO.setText(listbarang.get(position).getNamaRO());
        txtKeterangan.setText(listbarang.get(position).getKetRO());
        // Capacity goes through String.valueOf because setText with an int would treat the number
        // as a string resource id; a capacity of 12 shows as "12".
        txtKapasitas.setText(String.valueOf(listbarang.get(position).getCapacity()));

        return itemView;
    }
}
