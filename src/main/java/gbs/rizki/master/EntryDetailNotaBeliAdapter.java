/*
 * Shows purchase note detail rows in a list, each row displaying quantity, price and fulfilled
 * amount in US number format, plus the item name and kind. The constructor casts its context to
 * ActivityEntryNotaBeli, so the adapter must be built from that activity. The row's delete button
 * hands removal back to that activity. After the user confirms in a dialog, unsaved items go only
 * to deleteItem, while stored items are first passed to addQueryDelete and then to deleteItem.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EntryDetailNotaBeliAdapter extends ArrayAdapter<EntryDetailNotaBeliItem>
{
	private final ArrayList<EntryDetailNotaBeliItem> listbarang;
	Context mContext;
	ActivityEntryNotaBeli act;

	public EntryDetailNotaBeliAdapter(Context context, ArrayList<EntryDetailNotaBeliItem> values)
	{
		super(context, R.layout.frag_list_detail_nota_beli, values);
		this.mContext = context;
		this.listbarang = values;
		// A context of any other type throws ClassCastException here, at construction rather than
		// at the first delete.
		act = (ActivityEntryNotaBeli)context;
		
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		mContext = getContext();
		final LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is not reused, so the listeners
		// below belong to this position alone.
		final View theView = inflater.inflate(R.layout.frag_list_detail_nota_beli, parent, false);
		
		final ImageView btnDel = (ImageView) theView.findViewById(R.id.btn_del);
		final TextView txtJumlah = (TextView) theView.findViewById(R.id.txt_jumlah);
		final TextView txtMenu = (TextView) theView.findViewById(R.id.txt_menu);
		final TextView txtHarga = (TextView) theView.findViewById(R.id.txt_harga);
		final TextView txtJenis = (TextView) theView.findViewById(R.id.txt_jenis);
		final TextView txtFulfill = (TextView) theView.findViewById(R.id.txt_fulfill);
		
		// US grouping with a dot decimal, e.g. 1234.5 becomes "1,234.5"; the default number
		// instance keeps at most three fraction digits.
		txtJumlah.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getJmlh())));
		txtHarga.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getHrg())));
		txtFulfill.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getFilled())));
		txtMenu.setText(listbarang.get(position).getItem());
		txtJenis.setText(listbarang.get(position).getJenis());
		btnDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

				builder.setTitle("Deletion");
				// setCancelable(false) means the dialog closes only through Yes or No; back
				// presses and outside taps do not dismiss it.
				builder.setMessage("Delete this item ?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Items flagged insertNew skip addQueryDelete. Stored items hand the
							// item object to addQueryDelete before deleteItem receives its
							// position.
							if(listbarang.get(position).isInsertNew()){
								act.deleteItem(position);
							}
							else {
								act.addQueryDelete(listbarang.get(position));
								act.deleteItem(position);
							}
							

						} catch (Exception e) {
							// Any exception from either activity call is logged and reported with
							// the same connection toast.
							e.printStackTrace();
							Toast.makeText(mContext, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();

						}
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();
			}
		});
		




		return theView;
	}


	

}
