/*
 * Lists purchase note detail rows like the activity-driven adapter, but its delete button removes
 * stored rows by running SQL directly through SQLEksek. It then drops the item from the shared
 * list and asks ActivityEntryDetailNotaBeli to refresh. Deletion goes ahead only for stored items
 * whose noPO is "WITHOUT PO". PRODUCT rows are removed from DetailBeli by note code, item code and
 * noItem, and SERVICE rows from DetailBeliNonStok by note code and noItem. Rows tied to a PO only
 * get a refusal toast.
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
import gbs.rizki.elsa.SQLEksek;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Variant that deletes stored rows straight from the database instead of through the activity.
 * mContext holds the context of this adapter instance.
 */
public class EntryDetailNotaBeliAdapter2 extends ArrayAdapter<EntryDetailNotaBeliItem>
{
	private final ArrayList<EntryDetailNotaBeliItem> listbarang;
	Context mContext;

	public EntryDetailNotaBeliAdapter2(Context context, ArrayList<EntryDetailNotaBeliItem> values)
	{
		super(context, R.layout.frag_list_detail_nota_beli, values);
		this.mContext = context;
		this.listbarang = values;
	}
	
	// Doubles single quotes so values can be embedded in SQL string literals
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// mContext is reset on each call to the adapter's own context, which is the one given to
		// the constructor; the dialog, the SQLEksek calls and the refresh cast all use it.
		mContext = getContext();
		final LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View theView = inflater.inflate(R.layout.frag_list_detail_nota_beli, parent, false);
		
		final ImageView btnDel = (ImageView) theView.findViewById(R.id.btn_del);
		final TextView txtJumlah = (TextView) theView.findViewById(R.id.txt_jumlah);
		final TextView txtMenu = (TextView) theView.findViewById(R.id.txt_menu);
		final TextView txtHarga = (TextView) theView.findViewById(R.id.txt_harga);
		final TextView txtJenis = (TextView) theView.findViewById(R.id.txt_jenis);
		final TextView txtFulfill = (TextView) theView.findViewById(R.id.txt_fulfill);
		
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
				builder.setMessage("Delete this item ?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Items flagged insertNew fall through with no query, no removal and
							// no toast, so pressing Yes does nothing for them.
							if(!listbarang.get(position).isInsertNew()){
								// The string comparisons are exact and case-sensitive. A null noPO
								// or jenis throws NullPointerException, which the catch below
								// turns into the connection toast.
								if(listbarang.get(position).getNoPO().equals("WITHOUT PO")){
									if(listbarang.get(position).getJenis().equals("PRODUCT")){
									// Each value goes through escapeSql before being placed
									// between quotes, e.g. an item code A'1 is written as A''1
									// inside the literal.
									new SQLEksek(mContext).EksekQuery("DELETE FROM DetailBeli WHERE KodeNota = '"+escapeSql(listbarang.get(position).getKodeNota())+"' and Brg = '"+escapeSql(listbarang.get(position).getKodeItem())+"' and noItem = '"+escapeSql(listbarang.get(position).getnoItem())+"'", 1);
									}
									else if(listbarang.get(position).getJenis().equals("SERVICE")){
										new SQLEksek(mContext).EksekQuery("DELETE FROM DetailBeliNonStok WHERE KodeNota = '"+escapeSql(listbarang.get(position).getKodeNota())+"' and noItem = '"+escapeSql(listbarang.get(position).getnoItem())+"'", 1);
										
									}
									// Reached for any jenis once the PO check passes, so a kind
									// other than PRODUCT or SERVICE is removed from the list and
									// reported as deleted without running a query.
									listbarang.remove(position);
									// After the toast, the context is cast to
									// ActivityEntryDetailNotaBeli to call refreshData; any other
									// context type throws at that point, after the row has already
									// left the list.
									Toast.makeText(mContext, "Data has been deleted", Toast.LENGTH_LONG).show();
									((ActivityEntryDetailNotaBeli)mContext).refreshData();

								}
								else {
									Toast.makeText(mContext, "Not allowed to delete from PO", Toast.LENGTH_LONG).show();
								}
							}
							

						} catch (Exception e) {
							// Any failure here, whether from SQLEksek, a null field or the cast,
							// is logged and shown as the same connection toast.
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
