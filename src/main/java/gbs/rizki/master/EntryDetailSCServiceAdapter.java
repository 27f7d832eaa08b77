/*
 * Shows each EntryDetailPOServiceItem as a row with its quantity, description, price and unit. It
 * uses the same delete flow as the goods adapter: a tap on the delete area opens a YES/NO dialog,
 * and YES sends the row position to a FragmentEntryDetailSC.ConfirmationDeleteSCListener. Each
 * call inflates a fresh row and ignores convertView. The adapter never changes the list itself.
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

public class EntryDetailSCServiceAdapter extends ArrayAdapter<EntryDetailPOServiceItem> {
	private Context mContext;
	private final ArrayList<EntryDetailPOServiceItem> listbarang;
	private FragmentEntryDetailSC.ConfirmationDeleteSCListener listener;

	public EntryDetailSCServiceAdapter(Context mContext, ArrayList<EntryDetailPOServiceItem> listbarang, FragmentEntryDetailSC.ConfirmationDeleteSCListener listener) {
		super(mContext, R.layout.frag_list_detail_sc_service, listbarang);
		this.mContext = mContext;
		this.listbarang = listbarang;
		this.listener = listener;
	 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.frag_list_detail_sc_service, parent,
				false);
		TextView txtjumlah = (TextView) rowView.findViewById(R.id.txt_jumlah);
		TextView txtmenu = (TextView) rowView.findViewById(R.id.txt_menu);
		TextView txtharga = (TextView) rowView.findViewById(R.id.txt_harga);
		TextView txtunit = (TextView) rowView.findViewById(R.id.txt_unit);
		// Quantity and price are both formatted with US grouping, e.g. 25000 becomes "25,000". A
		// fractional value is shown with at most three decimals.
		txtjumlah.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position)
				.getJml())));
		txtmenu.setText(listbarang.get(position).getKet());
		txtharga.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position)
				.getHrg())));
		txtunit.setText(listbarang.get(position).getSatuan());
		
		
		
		
		RelativeLayout rl_delete = (RelativeLayout) rowView.findViewById(R.id.rl_delete);
		rl_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
				// set pesan dari dialog
				alertDialogBuilder
				.setMessage("Are you sure want to delete this item?")
				.setPositiveButton("YES",new DialogInterface.OnClickListener() {
					// The index passed is the position in this service list, which the listener
					// gets through the same onConfirm call the goods list uses.
					public void onClick(DialogInterface dialog,int id) {
						// If no listener was supplied, YES just dismisses the dialog.
						if (listener != null){
							listener.onConfirm(position);
						}
						dialog.dismiss();
					}
				})

				.setNegativeButton("NO",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();

			}


		});
		
		
		return rowView;

	}

}
