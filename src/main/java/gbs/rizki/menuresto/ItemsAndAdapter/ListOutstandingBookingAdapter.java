/*
 * Lists outstanding bookings (PilihMejaItems) in frag_list_outstanding_booking rows with plate,
 * customer and date, and lets the user void one from its row. The adapter does no voiding itself.
 * After a yes in a custom-message confirmation it calls the supplied interfaceProsesVoid with the
 * booking's table code and client. It also passes along the AlertDialog it was built with, so the
 * callback receives that same dialog.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.app.AlertDialog;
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
import gbs.rizki.menuresto.pos.PilihMejaItems;

import java.util.ArrayList;

public class ListOutstandingBookingAdapter extends ArrayAdapter<PilihMejaItems>{
	Context mContext;
	/**
	 * Stored only to be handed to prosesGetOutstandingBooking; this class never shows or dismisses
	 * it.
	 */
	AlertDialog builder;
	private final ArrayList<PilihMejaItems> item;
		InterfaceUmum.interfaceProsesVoid interProsesVoid;
	    public ListOutstandingBookingAdapter (Context context, ArrayList<PilihMejaItems> itm, InterfaceUmum.interfaceProsesVoid interProsesVoid, AlertDialog builder) {
	        super(context, R.layout.frag_list_outstanding_booking, itm);
	        this.mContext = context;
	        this.item = itm;
	        this.interProsesVoid = interProsesVoid;
	        this.builder = builder;
	    }
	  	@Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // 1. Create inflater
	        View rowView = convertView;
	        // A row is inflated only when no recycled view is supplied. All three text fields and
	        // the listener are set again below for the current item.
	        if(rowView == null){
	        	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	new View(mContext);
		        rowView = inflater.inflate(R.layout.frag_list_outstanding_booking, parent,false);
	        }
	        // The rl_delete view serves as the void button in this layout.
	        final RelativeLayout voidbtn = (RelativeLayout) rowView.findViewById(R.id.rl_delete);
			TextView txtNopol = (TextView) rowView.findViewById(R.id.txt_nopol);
			TextView txtCust = (TextView) rowView.findViewById(R.id.txt_cust);
			TextView txtTgl = (TextView) rowView.findViewById(R.id.txt_tgl);
			txtNopol.setText(item.get(position).getNopol());
			txtCust.setText(item.get(position).getNamaCustomer());
			txtTgl.setText(item.get(position).getTgl());
			voidbtn.setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							InterfaceUmum.interfaceDialogYESNO dialogYesNo = new InterfaceUmum.interfaceDialogYESNO() {

								@Override
								public void getAnswer(boolean Answer) {
									if(Answer){
										interProsesVoid.prosesGetOutstandingBooking(item.get(position).getKodeMeja(), item.get(position).getClient(), builder);
									}
								}
							};
							// The message is built from the booking's nopol, so a nopol of AB123
							// gives "Are you sure to void AB123?". A null nopol is concatenated as
							// the text "null".
							FungsiDialog.dialogYESNOCustomPesan("Are you sure to void "+ item.get(position).getNopol()+"?", mContext, dialogYesNo);
						}
					}
					);
	        return rowView;
	    }

}
