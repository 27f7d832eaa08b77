/*
 * Shows service discounts in the same frag_list_season_disc layout that is used for item
 * discounts. Each getView call inflates a row and fills in the service name in bold, the nominal
 * discount with US grouping and the percentage with a percent sign, all taken from the
 * PreEntrySDJasaItem at that position.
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

public class PreEntrySDJasaAdapter extends ArrayAdapter<PreEntrySDJasaItem>{

    private Context mContext;
    private final ArrayList<PreEntrySDJasaItem> listbarang;

    public PreEntrySDJasaAdapter(Context mContext, ArrayList<PreEntrySDJasaItem> listbarang) {
        // Reuses the item-discount layout, so the text view ids below are the same ones
        // PreEntrySDAdapter fills.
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
        txtBarang.setText(listbarang.get(position).getNamaJenisPekerjaan());
        // A null discNominal is shown as an empty text.
        Object discNominal = listbarang.get(position).getDiscNominal();
        // NumberFormat.format accepts the boxed Double as a Number, so 15000.0 shows as "15,000".
        txtDiscN.setText(discNominal == null ? "" : String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(discNominal)));
        // String concatenation uses the Double's own text, so a disc of 12.5 shows as "12.5%".
        txtDiscP.setText(listbarang.get(position).getDisc()+"%");

        return itemView;
    }
}
