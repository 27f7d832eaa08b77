/*
 * Binds PreEntryIPPrinterItem entries to rows of frag_search_entry_modifier, showing each entry's
 * category and printer IP address. FramePreEntryIPPrinter hands it the same list it later refills,
 * so notifyDataSetChanged shows the new entries.
 */
package gbs.rizki.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class PreEntryIPPrintAdapter extends ArrayAdapter<PreEntryIPPrinterItem>
{

    /**
     * Static, so the context of the latest constructed adapter is the one used by every instance
     * when inflating rows.
     */
    static Context mContext;
    private final ArrayList<PreEntryIPPrinterItem> listbarang;

    public PreEntryIPPrintAdapter(Context context, ArrayList<PreEntryIPPrinterItem> listbarang)
    {
        super(context, R.layout.frag_search_entry_modifier, listbarang);
        this.mContext = context;
        this.listbarang = listbarang;
    }

    /**
     * A fresh row is inflated per call; the category goes into txt_ketMod and the printer IP into
     * txt_grupMod.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.frag_search_entry_modifier, parent, false);
        ImageView img_mod = (ImageView) rowView.findViewById(R.id.img_mod);
        TextView txt_ketMod = (TextView) rowView.findViewById(R.id.txt_ketMod);
        TextView txt_grupMod = (TextView) rowView.findViewById(R.id.txt_grupMod);

        txt_ketMod.setText(listbarang.get(position).getKategori());
        txt_grupMod.setText(listbarang.get(position).getIpprint());

        return rowView;
    }
}
