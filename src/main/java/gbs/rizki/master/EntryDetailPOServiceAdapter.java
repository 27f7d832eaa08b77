/*
 * Renders each EntryDetailPOServiceItem as a row from frag_list_detail_po_service, showing getJml
 * and getHrg grouped in US style beside the getKet text and the getSatuan unit. Unlike
 * EntryDetailPOAdapter, the amount is shown as stored, with no discount taken off. The delete area
 * asks YES/NO, and on YES passes the row position to the ConfirmationPOListener given at
 * construction. The list itself is not changed here.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EntryDetailPOServiceAdapter extends ArrayAdapter<EntryDetailPOServiceItem> {

    private Context mContext;
    /**
     * Shared with the ArrayAdapter superclass, and getView indexes it directly by position.
     */
    private final ArrayList<EntryDetailPOServiceItem> listbarang;
    /**
     * Null is allowed, in which case YES just dismisses the dialog.
     */
    private FragmentEntryDetailPO.ConfirmationPOListener listener;
    public EntryDetailPOServiceAdapter(Context context, ArrayList<EntryDetailPOServiceItem> listbarang, FragmentEntryDetailPO.ConfirmationPOListener listener)
    {
        super(context, R.layout.frag_list_detail_po_service, listbarang);
        this.mContext=context;
        this.listbarang = listbarang;
        this.listener = listener;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.frag_list_detail_po_service, parent, false);
        TextView txtJumlah	 =(TextView)mView.findViewById(R.id.txt_jumlah);
        TextView txtMenu	 =(TextView)mView.findViewById(R.id.txt_menu);
        TextView txtHarga	 =(TextView)mView.findViewById(R.id.txt_harga);
        TextView txtUnit	 =(TextView)mView.findViewById(R.id.txt_unit);
        // US grouping turns 2500 into 2,500 whatever the device locale.
        txtJumlah.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getJml())));
        txtMenu.setText(listbarang.get(position).getKet());
        // Uses the raw getHrg, so 75000 shows as 75,000 and any getDisc value plays no part in the
        // display.
        txtHarga.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getHrg())));
        txtUnit.setText(listbarang.get(position).getSatuan());
        RelativeLayout btnDel	 =(RelativeLayout)mView.findViewById(R.id.rl_delete);
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder	= new AlertDialog.Builder(mContext);
                builder.setMessage("Are you sure want to delete this item?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null)
                        {
                            // The listener decides what deletion means, and this adapter keeps no
                            // record of it.
                            listener.onConfirm(position);
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                // The dialog is built on mContext, so that context has to be able to host a dialog
                // window.
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        return mView;
    }

}
