/*
 * Shows seasonal discount rows: getView inflates frag_list_season_disc for each position and fills
 * in the item name in bold, the nominal discount with US grouping and the percentage with a
 * percent sign, all from the PreEntrySDItem at that position.
 */
package gbs.rizki.master;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.TextViewSerif;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PreEntrySDAdapter extends ArrayAdapter<PreEntrySDItem>{

    static Context mContext;

    private final ArrayList<PreEntrySDItem> listbarang;

    public PreEntrySDAdapter(Context mContext, ArrayList<PreEntrySDItem> listbarang) {
        super(mContext, R.layout.frag_list_season_disc, listbarang);
        this.mContext = mContext;
        this.listbarang = listbarang;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.frag_list_season_disc, parent, false);

        TextViewSerif txtBarang = (TextViewSerif) itemView.findViewById(R.id.txt_barang);
        TextViewSerif txtDiscN = (TextViewSerif) itemView.findViewById(R.id.txt_discN);
        TextViewSerif txtDiscP = (TextViewSerif) itemView.findViewById(R.id.txt_discP);

        txtBarang.setTypeface(Typeface.DEFAULT_BOLD);
        txtBarang.setText(listbarang.get(position).getBrg());
        // A discN of 2500.5 is formatted as "2,500.5"; a whole 10000.0 shows as "10,000" because
        // the number format drops a zero fraction.
        txtDiscN.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getDiscN())));
        // Uses the plain double text, so a discP of 10.0 appears as "10.0%".
        txtDiscP.setText(String.valueOf(listbarang.get(position).getDiscP()) + "%");

        return itemView;
    }
}
