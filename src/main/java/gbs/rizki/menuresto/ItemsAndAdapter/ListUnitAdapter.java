/*
 * Binds ItemUnit records to frag_list_unit rows showing keterangan, brand and vehicle type, each
 * with a delete control. Tapping delete shows a yes/no dialog labelled with the keterangan. A yes
 * answer sends the item's code to executeDelete on the owning ActivityPreEntryUnit. The adapter
 * leaves removing the record and reloading the list to that activity.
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
import gbs.rizki.master.ActivityPreEntryUnit;

import java.util.ArrayList;

public class ListUnitAdapter extends ArrayAdapter<ItemUnit>{
	Context mContext;
	private final ArrayList<ItemUnit> itemUnit;
		ActivityPreEntryUnit act;
	    public ListUnitAdapter (Context context, ArrayList<ItemUnit> items) {
	        super(context, R.layout.frag_list_unit, items);
	        this.mContext = context;
	        this.itemUnit = items;
	        // The context must be an ActivityPreEntryUnit, or this cast throws ClassCastException
	        // when the adapter is created.
	        act = (ActivityPreEntryUnit)mContext;
	    }	
	  	@Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // 1. Create inflater 
	        View rowView = convertView;
	        // A row is inflated only when no recycled view is passed in. Each field and the
	        // listener are rebound below, so reuse shows only the current unit.
	        if(rowView == null){
	        	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	new View(mContext);
		        rowView = inflater.inflate(R.layout.frag_list_unit, parent,false);
	        }
	        final RelativeLayout deletebtn = (RelativeLayout) rowView.findViewById(R.id.rl_delete);
	        TextView txtKeterangan = (TextView) rowView.findViewById(R.id.txt_keterangan);
	        TextView txtBrand = (TextView) rowView.findViewById(R.id.txt_brand);
	        TextView txtTipeKendaraan = (TextView) rowView.findViewById(R.id.txt_tipekendaraan);
	        txtKeterangan.setText(itemUnit.get(position).getKeterangan());
	        txtBrand.setText(itemUnit.get(position).getBrand());
	        txtTipeKendaraan.setText(itemUnit.get(position).getTipeKendaraan());
	        // The listener is set on every bind so a recycled row targets this position. The code
	        // is read from the list when the user answers, not when the row was bound.
	        deletebtn.setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							InterfaceUmum.interfaceDialogYESNO dialogYesNo = new InterfaceUmum.interfaceDialogYESNO() {
								
								@Override
								public void getAnswer(boolean Answer) {
									if(Answer){
										act.executeDelete(itemUnit.get(position).getKode());
									}
								}
							};
							FungsiDialog.dialogYESNO(itemUnit.get(position).getKeterangan(), mContext, dialogYesNo);
						}
					}
					);
	        return rowView;
	    }
}
