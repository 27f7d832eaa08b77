/*
 * Shows purchase note detail rows for outstanding entry using the outstanding layout. Each row
 * shows quantity, fulfilled amount, item name and kind, with no price field. The constructor casts
 * its context to ActivityEntryNotaBeliOutStanding, and confirmed deletes go back to that activity.
 * Unsaved items go only through deleteItem, while stored items go through addQueryDelete followed
 * by deleteItem.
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

public class EntryDetailNotaBeliAdapterOutStanding extends ArrayAdapter<EntryDetailNotaBeliItem>
{
	private final ArrayList<EntryDetailNotaBeliItem> listbarang;
	Context mContext;
	ActivityEntryNotaBeliOutStanding act;

	public EntryDetailNotaBeliAdapterOutStanding(Context context, ArrayList<EntryDetailNotaBeliItem> values)
	{
		super(context, R.layout.frag_list_detail_nota_beli_outstanding, values);
		this.mContext = context;
		this.listbarang = values;
		// Constructing with any other context type throws ClassCastException here.
		act = (ActivityEntryNotaBeliOutStanding)context;
		
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		mContext = getContext();
		final LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This layout must match the one given to super and contain btn_del, txt_jumlah, txt_menu,
		// txt_jenis and txt_fulfill; otherwise findViewById returns null and the setText calls
		// below fail.
		final View theView = inflater.inflate(R.layout.frag_list_detail_nota_beli_outstanding, parent, false);
		
		final ImageView btnDel = (ImageView) theView.findViewById(R.id.btn_del);
		final TextView txtJumlah = (TextView) theView.findViewById(R.id.txt_jumlah);
		final TextView txtMenu = (TextView) theView.findViewById(R.id.txt_menu);
		final TextView txtJenis = (TextView) theView.findViewById(R.id.txt_jenis);
		final TextView txtFulfill = (TextView) theView.findViewById(R.id.txt_fulfill);
		
		txtJumlah.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getJmlh())));
		// The fulfilled amount uses the same US format, e.g. 2500 prints as "2,500".
		txtFulfill.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getFilled())));
		txtMenu.setText(listbarang.get(position).getItem());
		txtJenis.setText(listbarang.get(position).getJenis());
		btnDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

				builder.setTitle("Deletion");
				builder.setMessage("Delete this item ?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							if(listbarang.get(position).isInsertNew()){
								act.deleteItem(position);
							}
							else {
								// The item is handed over while it is still at position, so
								// addQueryDelete receives it before deleteItem acts on that index.
								act.addQueryDelete(listbarang.get(position));
								act.deleteItem(position);
							}
							

						} catch (Exception e) {
							// Any exception from either activity call is logged and reported with
							// the connection toast.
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
