/*
 * Lists stock conversion entries: getView inflates a frag_list_sc row per position, shows the kode
 * nota, date, quantity and item name from the PreEntrySCItem, and wires a delete area that reports
 * that row's kode nota to the listener passed in by the stock conversion screen. Rows whose
 * keterangan contains the "<BATAL>" marker get another background and lose the delete area.
 */
package gbs.rizki.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class PreEntrySCAdapter extends ArrayAdapter<PreEntrySCItem> {

    private Context mContext;
    private final ArrayList<PreEntrySCItem> listSC;

    ActivityPreEntryStockConversion.PreEntrySCListener.List listener;

    public PreEntrySCAdapter(Context mContext, ArrayList<PreEntrySCItem> listSC,
                             ActivityPreEntryStockConversion.PreEntrySCListener.List listener) {
        super(mContext, R.layout.frag_list_sc, listSC);
        this.mContext = mContext;
        this.listSC = listSC;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.frag_list_sc, parent, false);

        TextView txtKodeNota = (TextView) itemView.findViewById(R.id.tvx_kodenota);
        TextView txtTgl = (TextView) itemView.findViewById(R.id.tvx_tgl);
        TextView txtJml = (TextView) itemView.findViewById(R.id.tvx_jml);
        TextView txtNamaBarang = (TextView) itemView.findViewById(R.id.tvx_namabarang);
        RelativeLayout rlDelete = (RelativeLayout) itemView.findViewById(R.id.rl_delete);
        LinearLayout lnSc = (LinearLayout) itemView.findViewById(R.id.ln_sc);

        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( listener != null){
                    listener.onClickDelete(listSC.get(position).getKodeNota());
                }
            }
        });

        txtKodeNota.setText(listSC.get(position).getKodeNota());
        txtTgl.setText(listSC.get(position).getTanggal());
        // String.valueOf is needed because setText with a bare int would be taken as a string
        // resource id.
        txtJml.setText(String.valueOf(listSC.get(position).getJumlah()));

        txtNamaBarang.setText(listSC.get(position).getNamaBarang());

        // No else branch is needed: every call inflates a new row, so rows without the marker keep
        // the layout's default background and a visible delete area.
        if (listSC.get(position).getKeterangan().contains("<BATAL>")) {
            itemView.setBackgroundResource(R.drawable.corner_relativelayout_pilihmeja_available);
            rlDelete.setVisibility(View.GONE);
        }

        return itemView;
    }
}
