/*
 * Turns a list of PreEntryServiceItem records into rows of the frag_list_service layout for a list
 * widget. The constructor hands the list to ArrayAdapter, which reports the row count, and keeps
 * its own reference so getView can read items by position. Each getView call inflates a new row,
 * writes the item's jenis and its harga formatted with US grouping, and asks the shared image
 * loader held by Login_Activity to fetch the picture at Setting_variabel_OC.alamatImage followed
 * by the item's gambar.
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
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;

import java.sql.Statement;
import java.text.NumberFormat;
import java.util.ArrayList;

public class PreEntryServiceAdapter extends ArrayAdapter<PreEntryServiceItem>
{
    private final ArrayList<PreEntryServiceItem> listservice;
    static Context mContext;
    static Statement stmt = null;

    public PreEntryServiceAdapter(Context context, ArrayList<PreEntryServiceItem> lstservice)
    {
        super(context, R.layout.frag_list_service, lstservice);

        mContext = context;
        this.listservice = lstservice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.frag_list_service, parent,
                false);
        ImageView imgPreview = (ImageView) itemView.findViewById(R.id.img_preview);
        TextView txtNama = (TextView) itemView.findViewById(R.id.txt_nama);
        TextView txtHarga = (TextView) itemView.findViewById(R.id.txt_harga);

        txtNama.setText(listservice.get(position).getJenis());
        // US grouping is used whatever the device locale, so a harga of 1500000 shows as
        // "1,500,000".
        txtHarga.setText(String.valueOf(NumberFormat.getNumberInstance(java.util.Locale.US).
                format(listservice.get(position).getHarga())));

        Login_Activity.imgLoader.DisplayImage(Setting_variabel_OC.alamatImage + listservice.get(position).getGambar(),
                imgPreview);

        return itemView;
    }
}
