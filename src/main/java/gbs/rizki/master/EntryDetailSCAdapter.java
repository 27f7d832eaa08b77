/*
 * Shows each EntryDetailSCItem as a row with its name, unit, quantity and description. A tap on
 * the row's delete area opens a YES/NO confirmation, and YES hands the row's position to the
 * listener. A new row is inflated on every getView call, so convertView is never reused. The
 * adapter does not delete anything itself; removing the item and refreshing the list are left to
 * the listener.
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

public class EntryDetailSCAdapter extends ArrayAdapter<EntryDetailSCItem> {
	private Context mContext;
	private ArrayList<EntryDetailSCItem> listbarang;
	private FragmentEntryDetailSC.ConfirmationDeleteSCListener listener;


	/**
	 * The same list is given to ArrayAdapter and kept in listbarang. getView reads from listbarang
	 * while the count comes from the superclass, so both refer to one list.
	 */
	public EntryDetailSCAdapter(Context mContext, ArrayList<EntryDetailSCItem> listbarang, FragmentEntryDetailSC.ConfirmationDeleteSCListener listener) {
		super(mContext, R.layout.frag_list_detail_sc, listbarang);
		this.mContext = mContext;
		this.listbarang = listbarang;
		this.listener = listener;
	 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.frag_list_detail_sc, parent,
				false);
		TextView txtbarang = (TextView) rowView.findViewById(R.id.tvx_item);
		TextView txtjumlah = (TextView) rowView.findViewById(R.id.tvx_qty);
		TextView txtketerangan = (TextView) rowView.findViewById(R.id.tvx_description);
		TextView txtsatuan = (TextView) rowView.findViewById(R.id.tvx_unit);
		
		txtbarang.setText(listbarang.get(position).getNamaBarang());
		txtsatuan.setText(listbarang.get(position).getSatuan());
		// Quantity is a long formatted with US grouping whatever the device locale, e.g. 1234567
		// is shown as "1,234,567".
		txtjumlah.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position)
				.getJumlah())));
		txtketerangan.setText(listbarang.get(position).getDeskripsi());
		
		
		
		
		RelativeLayout rl_delete = (RelativeLayout) rowView.findViewById(R.id.rl_delete);
		rl_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
				// set pesan dari dialog
				alertDialogBuilder
				.setTitle("Confirm Delete Item")
				.setMessage("Are you sure want to delete this item ?")
				.setPositiveButton("YES",new DialogInterface.OnClickListener() {
					// position is the index captured when this row was built. YES passes that
					// number, not the item, to the listener.
					public void onClick(DialogInterface dialog,int id) {
						// With no listener, YES only closes the dialog and the list stays
						// unchanged.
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
