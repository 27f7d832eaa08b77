/*
 * Renders each PreEntryTransReqItem as a list row showing kodeNota, namaGudA, namaGudT, tgl and
 * the approval state, and wires two row buttons back to the hosting ActivityPreEntryTransReq. The
 * approve button is visible only to ADMINISTRATOR staff; it asks for confirmation, then calls
 * prosesApprove or prosesUnApprove depending on the item's current value. The void button asks for
 * confirmation and requires an administrator login when the current staff is not one. It then
 * collects a reason through dialogAlasan and passes it to prosesVoid.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.InterfaceUmum;

import java.util.ArrayList;

public class PreEntryTransReqAdapter extends ArrayAdapter<PreEntryTransReqItem> {
	/**
	 * Static, so every adapter instance shares the context of the most recently constructed one;
	 * dialogAlasan reads it through the class name.
	 */
	static Context mContext;
	private final ArrayList<PreEntryTransReqItem> listbarang;
	ActivityPreEntryTransReq act;

    public PreEntryTransReqAdapter(Context context,ArrayList<PreEntryTransReqItem> lb) {
        super(context, R.layout.frag_list_trans_req, lb);
        mContext = context;
        listbarang = lb;
        // The context must be an ActivityPreEntryTransReq, or this cast throws ClassCastException;
        // the approve, unapprove and void actions all run on it.
        act=(ActivityPreEntryTransReq)context;
    }

	/**
	 * A new row is inflated on every call without reusing convertView, so each row's listeners and
	 * icons are set from scratch for its position.
	 */
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //mengambil inflater dari adapter ui context
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //set layout rowView dari layout Xml yg sudah kita buat
        View theRow =
                inflater.inflate(R.layout.frag_list_trans_req, parent, false);

        //mengenalkan masing2 layout komponen yang ada pada layout xml
        // yg telah kita buat
        TextView txtAsal = (TextView) theRow.findViewById(R.id.txt_asal);
        TextView txtTujuan = (TextView) theRow.findViewById(R.id.txt_tujuan);
        TextView txtTgl = (TextView) theRow.findViewById(R.id.txt_tgl);
        TextView txtApproved = (TextView) theRow.findViewById(R.id.txt_approved);
        TextView txtKodeNota = (TextView) theRow.findViewById(R.id.txt_kodenota);
        RelativeLayout rlApproved=(RelativeLayout)theRow.findViewById(R.id.rl_approved);
        RelativeLayout rlDelete=(RelativeLayout)theRow.findViewById(R.id.rl_delete);
        ImageView ivApprove=(ImageView) theRow.findViewById(R.id.iv_approve);

        //setting isi row berdasarkan komponen di layout
        txtKodeNota.setText(listbarang.get(position).getKodeNota());
        txtAsal.setText(listbarang.get(position).getNamaGudA());
        txtTujuan.setText(listbarang.get(position).getNamaGudT());
        txtTgl.setText((listbarang.get(position).getTgl()));

        rlApproved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterfaceUmum.interfaceDialogYESNO interfaceDialogYESNO=new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean isOK) {
                        if (isOK){
                            // Only an approval value of "0" takes the approve path; any other
                            // value unapproves.
                            if(listbarang.get(position).getApp().equals("0"))
                                act.prosesApprove(listbarang.get(position).getKodeNota());
                            else
                                act.prosesUnApprove(listbarang.get(position).getKodeNota());
                        }
                    }
                };

                // The prompt uses the same test as the callback: for example, a value of "1" asks
                // "Are you sure to unapprove <kodeNota>?" and a yes answer calls prosesUnApprove.
                FungsiDialog.dialogYESNOCustomPesan("Are you sure to "+(listbarang.get(position).getApp().equals("0")?"approve":"unapprove")+" "+listbarang.get(position).getKodeNota()+"?",mContext,interfaceDialogYESNO);

            }
        });

        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterfaceUmum.interfaceDialogYESNO interfaceDialogYESNO=new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean isOK) {
                        if (!isOK){
                            return;
                        }else{
                            // An ADMINISTRATOR goes straight to the reason dialog. Anyone else
                            // goes through tampilDialogLogin2CekAdministrator, and dialogAlasan is
                            // reached only from its jikaAdministrator callback.
                            if (Login_Activity.jabatan_staff.equals("ADMINISTRATOR")){
                                dialogAlasan(position);
                            }else{
                                InterfaceUmum.interfaceCekIsAdministrator interfaceCekIsAdministrator=new InterfaceUmum.interfaceCekIsAdministrator() {
                                    @Override
                                    public void jikaAdministrator() {
                                        dialogAlasan(position);
                                    }
                                };

                                FungsiDialog.tampilDialogLogin2CekAdministrator(mContext,"Authorization",interfaceCekIsAdministrator);
                            }
                        }
                    }
                };

                FungsiDialog.dialogYESNOCustomPesan("Are you sure to void "+listbarang.get(position).getKodeNota() +"?",mContext,interfaceDialogYESNO);

            }
        });
        cekVisibleTombolApprove(rlApproved);

        // Rows with "1" show the APPROVED label and the unapprove icon. Other rows hide the label
        // with INVISIBLE, which keeps its space in the layout, and show the checked icon.
        if(listbarang.get(position).getApp().equals("1")){
            txtApproved.setText("APPROVED");
            txtApproved.setVisibility(View.VISIBLE);
            ivApprove.setImageResource(R.drawable.unapprove_icon);
        }else{
            txtApproved.setVisibility(View.INVISIBLE);
            ivApprove.setImageResource(R.drawable.icon_checked_black);
        }

        //kembalikan rowView
        return theRow;
    }

    /**
     * Shows the given layout only when Login_Activity.jabatan_staff equals ADMINISTRATOR, and
     * removes it with GONE otherwise.
     */
    void cekVisibleTombolApprove(RelativeLayout rl){
        if (Login_Activity.jabatan_staff.equals("ADMINISTRATOR")){
            rl.setVisibility(View.VISIBLE);
        }else {
            rl.setVisibility(View.GONE);
        }

    }


    /**
     * Opens the reason dialog for the item's kodeNota. Once a reason is supplied, it voids that
     * kodeNota through the activity along with the reason.
     */
    void dialogAlasan(final int position){
        InterfaceUmum.interfaceDialogSetAlasan interfaceDialogSetAlasan = new InterfaceUmum.interfaceDialogSetAlasan() {
            @Override
            public void prosesGetAlasan(String alasan) {
                act.prosesVoid(listbarang.get(position).getKodeNota(),alasan);
            }
        };

        FungsiDialog.dialogSetAlasanTR(PreEntryTransReqAdapter.mContext,interfaceDialogSetAlasan,listbarang.get(position).getKodeNota());
    }
}
