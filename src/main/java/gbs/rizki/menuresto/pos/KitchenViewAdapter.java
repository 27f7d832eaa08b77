/*
 * Lists KitchenViewItem entries, with one inflated frag_list_kitchenview row per item showing its
 * quantity and menu text. Recycled rows are reused and rebound to the current position, and each
 * item's status is not displayed. The adapter reads from the same list it passes to ArrayAdapter,
 * so it shows whatever that list holds at draw time.
 */
package gbs.rizki.menuresto.pos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class KitchenViewAdapter extends ArrayAdapter<KitchenViewItem> {
    private Context mContext;
    private final ArrayList<KitchenViewItem> menu;

    public KitchenViewAdapter(Context context, ArrayList<KitchenViewItem> menu) {
        super(context, R.layout.frag_list_kitchenview, menu);
        this.mContext = context;
        this.menu = menu;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = new View(mContext);
            rowView = inflater.inflate(R.layout.frag_list_kitchenview, parent, false);

            TextView txtJumlah = (TextView) rowView
                    .findViewById(R.id.txt_jumlah);
            TextView txtMenu = (TextView) rowView.findViewById(R.id.txt_menu);

            // The quantity is turned into a String because setText with an int would be treated as
            // a resource id.
            txtJumlah.setText(String.valueOf(menu.get(position).getJumlah()));
            txtMenu.setText(menu.get(position).getMenu());
        } else {
            // A recycled row still shows the text of an earlier position, so both fields are set
            // again below.
            rowView = convertView;

            TextView txtJumlah = (TextView) rowView
                    .findViewById(R.id.txt_jumlah);
            TextView txtMenu = (TextView) rowView.findViewById(R.id.txt_menu);

            txtJumlah.setText(String.valueOf(menu.get(position).getJumlah()));
            txtMenu.setText(menu.get(position).getMenu());
        }

        return rowView;
    }
}
