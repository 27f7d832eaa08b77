/*
 * Renders PreEntryServiceItem records in the same frag_list_service row as the priced service
 * adapter, but with the harga view hidden. getView inflates a fresh row on each call, fills the
 * name from jenis, fills and then hides the harga text, and loads the picture from
 * Setting_variabel_OC.alamatImage plus gambar through the image loader held by Login_Activity. The
 * constructor's list is shared with ArrayAdapter, which reports the row count, so each position
 * passed to getView indexes straight into it.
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

public class PreEntryServiceNoPriceAdapter extends ArrayAdapter<PreEntryServiceItem>
{
    private final ArrayList<PreEntryServiceItem> listservice;
    static Context mContext;
    static Statement stmt = null;

    public PreEntryServiceNoPriceAdapter(Context context, ArrayList<PreEntryServiceItem> lstservice)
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

        // GONE also drops the space the view would take in layout, and the text set on it below
        // stays in the view without being shown.
        txtHarga.setVisibility(View.GONE);

        txtNama.setText(listservice.get(position).getJenis());
        txtHarga.setText(String.valueOf(NumberFormat.getNumberInstance(java.util.Locale.US).
                format(listservice.get(position).getHarga())));

        Login_Activity.imgLoader.DisplayImage(Setting_variabel_OC.alamatImage + listservice.get(position).getGambar(),
                imgPreview);

        return itemView;
    }
}
