/*
 * Lists stock transfer lines, showing each item's name and the quantity still outstanding. That
 * quantity is worked out from the item on every redraw rather than being stored, so a change made
 * through the item's setJml shows up the next time the row is drawn.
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

public class DetailTransferStokAdapter extends ArrayAdapter<DetailTransferStokItem> {
    static Context mContext;
    private final ArrayList<DetailTransferStokItem> listbarang;

    public DetailTransferStokAdapter(Context context, ArrayList<DetailTransferStokItem> listbarang) {
        super(context, R.layout.frag_list_detail_ts, listbarang);
        this.mContext = context;
        this.listbarang = listbarang;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // As in the other list adapters, convertView is ignored and each row is freshly inflated.
        View rowView = inflater.inflate(R.layout.frag_list_detail_ts, parent, false);

        TextView Txt_menu = (TextView) rowView.findViewById(R.id.txt_menu);
        TextView Txt_jumlah = (TextView) rowView.findViewById(R.id.txt_jumlah);

        Txt_menu.setText(String.valueOf(listbarang.get(position).getBrg()));
        // The remaining quantity is the requested amount minus the amount already fulfilled, e.g.
        // 10 − 4 gives 6.0; as a double it always prints with a decimal part.
        double finalQty = listbarang.get(position).getJumlah() - listbarang.get(position).getTerpenuhi();
        Txt_jumlah.setText(String.valueOf(finalQty));

        return rowView;
    }
}
