/*
 * Lists SearchNotaBeliNonStokItem lines in the frag_search_notabeli_nonstok layout, showing for
 * each line the noPO, the keterangan text, the quantity still open and the price net of disc.
 * getView inflates a fresh row per call and computes both numbers from the item at that position
 * at display time; neither result is stored back in the item.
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

public class SearchNotaBeliNonStokAdapter extends ArrayAdapter<SearchNotaBeliNonStokItem> {

    private final ArrayList<SearchNotaBeliNonStokItem> listbarang;
    static Context mContext;


    public SearchNotaBeliNonStokAdapter(Context context, ArrayList<SearchNotaBeliNonStokItem> lstbarang) {
        super(context, R.layout.frag_search_notabeli_nonstok, lstbarang);

        mContext = context;
        this.listbarang = lstbarang;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.frag_search_notabeli_nonstok, parent,
                false);
        TextView txkt_noPO = (TextView) itemView.findViewById(R.id.txt_noPO);
        TextView txkt_jumlah = (TextView) itemView.findViewById(R.id.txt_jumlah);
        TextView txkt_menu = (TextView) itemView.findViewById(R.id.txt_menu);
        TextView txkt_harga = (TextView) itemView.findViewById(R.id.txt_harga);

        // The open quantity is jml minus terpenuhi: jml 10 with 4 filled shows "6", and a
        // terpenuhi above jml shows a negative number.
        txkt_jumlah.setText(String.valueOf(NumberFormat.getNumberInstance(java.util.Locale.US).
                format(listbarang.get(position).getJml() - listbarang.get(position).getFilled())));
        txkt_menu.setText(listbarang.get(position).getKet());
        // Only disc is subtracted from the unit price, and the result is printed with US grouping:
        // 125000 less 5000 gives "120,000"; disc1 plays no part here.
        txkt_harga.setText(String.valueOf(NumberFormat.getNumberInstance(java.util.Locale.US).
                format(listbarang.get(position).getHrg() - listbarang.get(position).getDisc())));
        txkt_noPO.setText(listbarang.get(position).getnoPO());

        return itemView;
    }
}
