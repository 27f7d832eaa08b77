/*
 * Binds ItemMasterUnitExclusion records to frag_list_master_unit_exclusion rows that show the
 * item's code in the txt_tgl view and its keterangan beside it, each with a delete control.
 * Tapping delete asks for confirmation with the keterangan as the dialog text. A yes answer hands
 * the item's code to executeDelete on the owning ActivityPreEntryMasterUnitExclusion, and this
 * adapter never changes its own list.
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
import gbs.rizki.master.ActivityPreEntryMasterUnitExclusion;

import java.util.ArrayList;

public class ListMasterUnitExclusionAdapter extends ArrayAdapter<ItemMasterUnitExclusion>{
	Context mContext;
	private final ArrayList<ItemMasterUnitExclusion> itemMasterUnitExclusion;
		ActivityPreEntryMasterUnitExclusion act;
	    public ListMasterUnitExclusionAdapter (Context context, ArrayList<ItemMasterUnitExclusion> items) {
	        super(context, R.layout.frag_list_master_unit_exclusion, items);
	        this.mContext = context;
	        this.itemMasterUnitExclusion = items;
	        // The context must be an ActivityPreEntryMasterUnitExclusion, or this cast throws
	        // ClassCastException at construction.
	        act = (ActivityPreEntryMasterUnitExclusion)mContext;
	    }	
	  	@Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // 1. Create inflater 
	        View rowView = convertView;
	        // A row is inflated only when no recycled view is supplied; both text views are
	        // overwritten below, so a reused row shows only the current item.
	        if(rowView == null){
	        	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	new View(mContext);
		        rowView = inflater.inflate(R.layout.frag_list_master_unit_exclusion, parent,false);
	        }
	        final RelativeLayout deletebtn = (RelativeLayout) rowView.findViewById(R.id.rl_delete);
	        TextView txtTgl = (TextView) rowView.findViewById(R.id.txt_tgl);
	        TextView txtKeterangan = (TextView) rowView.findViewById(R.id.txt_keterangan);
	        txtTgl.setText(itemMasterUnitExclusion.get(position).getKode());
	        txtKeterangan.setText(itemMasterUnitExclusion.get(position).getKeterangan());
	        // The listener is replaced on every bind so a reused row never deletes the item it
	        // showed before. The code passed to executeDelete is read at answer time from the
	        // current list position, not at bind time.
	        deletebtn.setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							InterfaceUmum.interfaceDialogYESNO dialogYesNo = new InterfaceUmum.interfaceDialogYESNO() {
								
								@Override
								public void getAnswer(boolean Answer) {
									if(Answer){
										act.executeDelete(itemMasterUnitExclusion.get(position).getKode());
									}
								}
							};
							FungsiDialog.dialogYESNO(itemMasterUnitExclusion.get(position).getKeterangan(), mContext, dialogYesNo);
						}
					}
					);
	        return rowView;
	    }
}
