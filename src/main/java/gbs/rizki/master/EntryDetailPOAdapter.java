/*
 * Renders each EntryDetailPOItem as a row from frag_list_detail_po, showing the getJmlh value, the
 * getMenu text and getHrg less getDisc, with both numbers grouped in US style. Each row's delete
 * area opens a YES/NO dialog. YES hands the row position to the
 * FragmentEntryDetailPO.ConfirmationPOListener given at construction, so removing the item and
 * refreshing the list are left to that listener.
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

public class EntryDetailPOAdapter extends ArrayAdapter<EntryDetailPOItem> {

    private Context mContext;
    /**
     * The same list is given to the ArrayAdapter superclass, so getView reads the rows the adapter
     * counts.
     */
    private ArrayList<EntryDetailPOItem> listbarang;
    /**
     * May be null, in which case YES only closes the dialog.
     */
    private FragmentEntryDetailPO.ConfirmationPOListener listener;
    public EntryDetailPOAdapter(Context context, ArrayList<EntryDetailPOItem> listbarang, FragmentEntryDetailPO.ConfirmationPOListener listener)
    {
        super(context, R.layout.frag_list_detail_po, listbarang);
        this.mContext=context;
        this.listbarang = listbarang;
        this.listener =listener;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call, so nothing from an earlier row carries into this
        // one.
        View mView = mInflater.inflate(R.layout.frag_list_detail_po, parent, false);
        TextView txtJumlah	 =(TextView)mView.findViewById(R.id.txt_jumlah);
        TextView txtMenu	 =(TextView)mView.findViewById(R.id.txt_menu);
        TextView txtHarga	 =(TextView)mView.findViewById(R.id.txt_harga);
        txtJumlah.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getJmlh())));
        txtMenu.setText(listbarang.get(position).getMenu());
        // Shows the value after discount: getHrg 150000 and getDisc 25000 give 125000, printed as
        // 125,000.
        txtHarga.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getHrg() - listbarang.get(position).getDisc())));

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
                            // Passes the index this row had when getView built it.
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

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        return mView;
    }

}
