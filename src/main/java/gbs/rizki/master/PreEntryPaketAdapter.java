/*
 * Builds the rows of a package list: each getView call inflates a fresh frag_search_paket row and
 * fills it from the PreEntryPaketItem at that position, showing the description, the price with
 * grouping separators and a thumbnail. The image goes through a loader held by Login_Activity,
 * using a static image-path prefix joined with the item's gambar name.
 */
package gbs.rizki.master;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;

import java.sql.Statement;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PreEntryPaketAdapter extends ArrayAdapter<PreEntryPaketItem> {

    static Context mContext;

    static Statement stmt;
    private final ArrayList<PreEntryPaketItem> listbarang;

    public PreEntryPaketAdapter(Context mContext, ArrayList<PreEntryPaketItem> listbarang) {
        // The same list is handed to ArrayAdapter, so the row count follows listbarang, and
        // calling notifyDataSetChanged after changing it redraws these rows.
        super(mContext, R.layout.frag_search_paket, listbarang);
        this.mContext = mContext;
        this.listbarang = listbarang;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.frag_search_paket, parent, false);


        ImageView imageMenu = (ImageView) itemView.findViewById(R.id.img_thumb);
        TextView txtNama = (TextView) itemView.findViewById(R.id.txt_nama);
        TextView txtHarga = (TextView) itemView.findViewById(R.id.txt_harga);

        // US grouping is used whatever the device locale, so an hrg of 1500000 shows as
        // "1,500,000".
        txtHarga.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getHrg())));
        txtNama.setText(listbarang.get(position).getKet());

        // A failure in the image loader is only logged under the tag "image loader"; the row is
        // still returned with its text but no image.
        try {
            Login_Activity.imgLoader.DisplayImage(Setting_variabel_OC.alamatImage + listbarang.get(position).getGambar()
                    , imageMenu);
        } catch (Exception ie) {
            Log.e("image loader", ie.toString());
        }

        return itemView;
    }


}
