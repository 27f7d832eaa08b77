/*
 * Binds ItemNoRangka records to frag_list_norangka rows showing nopol, unit name and customer
 * name, each with a delete control. The confirmation dialog is labelled with the nopol. A yes
 * answer passes getNoRangka, not the displayed nopol, to executeDelete on the owning
 * ActivityPreEntryNomorRangka, which does the actual removal.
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
import gbs.rizki.master.ActivityPreEntryNomorRangka;

import java.util.ArrayList;

public class ListNomorRangkaMasterAdapter extends ArrayAdapter<ItemNoRangka>{
	Context mContext;
	private final ArrayList<ItemNoRangka> itemNoRangka;
		ActivityPreEntryNomorRangka act;
	    public ListNomorRangkaMasterAdapter (Context context, ArrayList<ItemNoRangka> items) {
	        super(context, R.layout.frag_list_norangka, items);
	        this.mContext = context;
	        this.itemNoRangka = items;
	        // The context must be an ActivityPreEntryNomorRangka; any other context makes this
	        // cast throw ClassCastException.
	        act = (ActivityPreEntryNomorRangka)mContext;
	    }	
	  	@Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // 1. Create inflater 
	        View rowView = convertView;
	        // A row is inflated only when no recycled view exists. Every text view and the
	        // listener are reset below, so reuse is safe for the displayed data.
	        if(rowView == null){
	        	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	new View(mContext);
		        rowView = inflater.inflate(R.layout.frag_list_norangka, parent,false);
	        }
	        final RelativeLayout deletebtn = (RelativeLayout) rowView.findViewById(R.id.rl_delete);
			TextView txtNopol = (TextView) rowView.findViewById(R.id.txt_nopol);
			TextView txtUnit = (TextView) rowView.findViewById(R.id.txt_unit);
			TextView txtCust = (TextView) rowView.findViewById(R.id.txt_cust);
			txtNopol.setText(itemNoRangka.get(position).getNopol());
			txtUnit.setText(itemNoRangka.get(position).getNamaUnit());
			txtCust.setText(itemNoRangka.get(position).getNamaCust());
			// The listener is reattached on each bind so it refers to the item at this position.
			// The item is looked up again when the dialog answers, so it uses the list as it is at
			// that time.
			deletebtn.setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							InterfaceUmum.interfaceDialogYESNO dialogYesNo = new InterfaceUmum.interfaceDialogYESNO() {
								
								@Override
								public void getAnswer(boolean Answer) {
									if(Answer){
										act.executeDelete(itemNoRangka.get(position).getNoRangka());
									}
								}
							};
							FungsiDialog.dialogYESNO(itemNoRangka.get(position).getNopol(), mContext, dialogYesNo);
						}
					}
					);
	        return rowView;
	    }
}
