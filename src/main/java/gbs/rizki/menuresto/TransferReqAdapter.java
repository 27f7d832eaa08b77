/*
 * Lists the items of a transfer request with their quantity and name, and offers a delete control
 * on each row unless the request is approved. The context must be an ActivityEntryTransReq: the
 * adapter reads the approval state from it and passes deletions back to it.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.InterfaceUmum;

import java.util.ArrayList;

public class TransferReqAdapter extends ArrayAdapter<TransferReqItem> {
    Context mContext;
    private final ArrayList<TransferReqItem> listbarang;
    ActivityEntryTransReq act;
    boolean approved;
    public TransferReqAdapter(Context mContext, ArrayList<TransferReqItem> listbarang) {
        super(mContext, R.layout.frag_list_detail_tr, listbarang);
        this.mContext = mContext;
        this.listbarang = listbarang;
        act = (ActivityEntryTransReq) mContext;
        // The approval state is read once here, so a later change in the activity does not show
        // until a new adapter is built.
        approved = act.getApproved();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is not reused.
        View rowView = inflater.inflate(R.layout.frag_list_detail_tr,
                parent, false);
        TextView txt_jumlah = (TextView) rowView.findViewById(R.id.txt_jumlah);
        TextView txt_menu = (TextView) rowView.findViewById(R.id.txt_menu);
        final RelativeLayout rl_delete = (RelativeLayout) rowView.findViewById(R.id.rl_delete);

        txt_jumlah.setText(String.valueOf(listbarang.get(position).getJumlah()));
        txt_menu.setText(listbarang.get(position).getNama());
        if(approved){
            rl_delete.setVisibility(View.GONE);
        }else{
            rl_delete.setVisibility(View.VISIBLE);
        }
        rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterfaceUmum.interfaceDialogYESNO interfaceDialogYESNO = new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean ans) {
                        // Declining the confirmation leaves the list unchanged.
                        if(ans){
                            // An item entered in this session is only removed from the list. An
                            // item that already existed also queues a delete query built from the
                            // document's nota code, before it is removed.
                            if(listbarang.get(position).isItemBaru()){ //delete hanya item yang di entrykan
                                act.deleteItem(position);
                            }else{
                                act.setQueryUpdate(FungsiGetQuery.getQueryDeleteBarangTR(act.getKodeNota(), listbarang.get(position)));
                                act.deleteItem(position);
                            }
                        }
                    }
                };
                FungsiDialog.dialogYESNO(listbarang.get(position).getNama(), mContext, interfaceDialogYESNO);
            }
        });
        return rowView;
    }

}
