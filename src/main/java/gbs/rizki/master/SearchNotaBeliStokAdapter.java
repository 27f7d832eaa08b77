/*
 * Lists SearchNotaBeliStokItem lines in the frag_search_notabeli_stok layout with the noPO, the
 * menu text, the remaining quantity and the net price. getView inflates a new row for every
 * position and derives both numbers from the item when the row is built: jml minus terpenuhi for
 * the quantity and hrg minus disc for the price. The list passed to the constructor is the same
 * one ArrayAdapter counts.
 */
package gbs.rizki.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.text.NumberFormat;
import java.util.ArrayList;

public class SearchNotaBeliStokAdapter extends ArrayAdapter<SearchNotaBeliStokItem> {

    private final ArrayList<SearchNotaBeliStokItem> listbarang;
    static Context mContext;

    public SearchNotaBeliStokAdapter(Context context, ArrayList<SearchNotaBeliStokItem> lstbarang) {
        super(context, R.layout.frag_search_notabeli_stok, lstbarang);

        mContext = context;
        this.listbarang = lstbarang;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.frag_search_notabeli_stok, parent,
                false);
        TextView txkt_noPO = (TextView) itemView.findViewById(R.id.txt_noPO);
        TextView txkt_jumlah = (TextView) itemView.findViewById(R.id.txt_jumlah);
        TextView txkt_menu = (TextView) itemView.findViewById(R.id.txt_menu);
        TextView txkt_harga = (TextView) itemView.findViewById(R.id.txt_harga);
        TextView txkt_satuan = (TextView) itemView.findViewById(R.id.txt_unit);

        // For jml 12 with terpenuhi 12 this shows "0"; with US grouping a remainder of 1200 shows
        // as "1,200".
        txkt_jumlah.setText(String.valueOf(NumberFormat.getNumberInstance(java.util.Locale.US).
                format(listbarang.get(position).getJmlh() - listbarang.get(position).getFilled())));
        txkt_menu.setText(listbarang.get(position).getMenu());
        // Only the first discount is taken off here: disc1, disc2, disc3, discPre and discPost are
        // carried by the item but not used in this row, so hrg 50000 with disc 2500 shows
        // "47,500".
        txkt_harga.setText(String.valueOf(NumberFormat.getNumberInstance(java.util.Locale.US).
                format(listbarang.get(position).getHrg() - listbarang.get(position).getDisc())));
        txkt_noPO.setText(listbarang.get(position).getNoPO());

        return itemView;
    }
}
