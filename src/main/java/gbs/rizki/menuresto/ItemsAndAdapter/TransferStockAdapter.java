/*
 * Lists TransferStockItem entries in frag_list_detail_tr rows showing quantity, name and a delete
 * control, and sends deletions back to the hosting ActivityEntryTransferStock. The constructor
 * casts the context to that activity and reads its edit flag once, so later changes to the flag
 * are not seen by this adapter. A delete tap opens a yes/no dialog, and a yes calls the activity's
 * deleteItem with the row's position.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ActivityEntryTransferStock;

import java.util.ArrayList;

public class TransferStockAdapter extends ArrayAdapter<TransferStockItem> {
    Context mContext;
    private final ArrayList<TransferStockItem> listBarang;
    ActivityEntryTransferStock act;
    boolean edit;

    public TransferStockAdapter(Context mContext, ArrayList<TransferStockItem> listBarang) {
        super(mContext, R.layout.frag_list_detail_tr, listBarang);
        this.mContext = mContext;
        this.listBarang = listBarang;
        // The cast throws a ClassCastException if the context is any other kind of Context.
        act = (ActivityEntryTransferStock) mContext;
        edit = act.getEdit();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.frag_list_detail_tr, parent, false);
        TextView txt_jumlah = (TextView) rowView.findViewById(R.id.txt_jumlah);
        TextView txt_menu = (TextView) rowView.findViewById(R.id.txt_menu);
        RelativeLayout rl_delete = (RelativeLayout) rowView.findViewById(R.id.rl_delete);
        txt_jumlah.setText(String.valueOf(listBarang.get(position).getJumlah()));
        txt_menu.setText(listBarang.get(position).getNama());
        // edit was captured in the constructor, so every row of this adapter uses the same
        // visibility for the delete control.
        if (edit) {
            rl_delete.setVisibility(View.GONE);
        } else {
            rl_delete.setVisibility(View.VISIBLE);
        }

        rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterfaceUmum.interfaceDialogYESNO dialogYESNO = new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean success) {
                        if (success) {
                            // Both branches call deleteItem with the same position, so whether the
                            // item is new does not change what happens.
                            if (listBarang.get(position).isItemBaru()) {
                                act.deleteItem(position);
                            } else {
                                act.deleteItem(position);
                            }
                        }
                    }
                };
                // The item's name is the dialog text. The position used on a yes is the one
                // captured when this row was drawn.
                FungsiDialog.dialogYESNO(listBarang.get(position).getNama(), mContext, dialogYESNO);

            }
        });
        return rowView;
    }

}
