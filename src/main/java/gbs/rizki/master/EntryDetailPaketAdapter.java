/*
 * Renders each EntryDetailPaketItem as a row with its getJumlah text, US-grouped getHarga,
 * getNamaBrg and getJenis, and deletes the item from the database after a Yes confirmation.
 * getJenis picks the table. PRODUCT rows go to DetailPaket keyed by Brg, and SERVICE rows go to
 * DetailPaketNonStok keyed by JenisPekerjaan; both are also filtered by Kode and
 * Login_Activity.branch. After the query, the item is dropped from the shared list and the hosting
 * ActivityEntryDetailPaket is told to refresh.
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
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EntryDetailPaketAdapter extends ArrayAdapter<EntryDetailPaketItem> {
	
	/**
	 * This field is static, so all instances share it and it holds the context of whichever
	 * instance last ran the constructor or getView.
	 */
	static Context mContext;
	private final ArrayList<EntryDetailPaketItem> listbarang;	

public EntryDetailPaketAdapter(Context context, ArrayList<EntryDetailPaketItem> listbarang) {
			super(context, R.layout.frag_list_detail_paket,listbarang);
			this.mContext=context;
			this.listbarang = listbarang;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			 // Re-reads this adapter's own context so the dialog and the queries below use it.
			 mContext = getContext();
			final LayoutInflater mInflater = (LayoutInflater)
					mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View mView = mInflater.inflate(R.layout.frag_list_detail_paket, parent, false);
			ImageView btDel=(ImageView)mView.findViewById(R.id.btn_del);
			TextView txtJumlah	 =(TextView)mView.findViewById(R.id.txt_jumlah);
			TextView txtMenu	 =(TextView)mView.findViewById(R.id.txt_menu);
			TextView txtHarga	 =(TextView)mView.findViewById(R.id.txt_harga);
			TextView txtJenis	 =(TextView)mView.findViewById(R.id.txt_jenis);
			
			txtJumlah.setText(listbarang.get(position).getJumlah());
			txtHarga.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getHarga())));
			txtMenu.setText(listbarang.get(position).getNamaBrg());			
			txtJenis.setText(listbarang.get(position).getJenis());
			
			btDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);					
				builder.setTitle("Deletion");
				builder.setMessage("Delete this item ?").setCancelable(false).setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				try{
					// A jenis other than PRODUCT or SERVICE runs no query, yet the item is still
					// removed below. A null jenis throws and ends up in the catch.
					if(listbarang.get(position).getJenis().equals("PRODUCT"))
					new SQLEksekPembayaran(mContext).EksekQuery("DELETE DetailPaket WHERE " +
						"Kode = '"+escapeLiteral(listbarang.get(position).getKodePaket())+"' AND Brg = '"+escapeLiteral(listbarang.get(position).getKodeItem())+"' " +
								"and branch = '"+escapeLiteral(Login_Activity.branch)+"'", 1);
					else if(listbarang.get(position).getJenis().equals("SERVICE"))
					new SQLEksekPembayaran(mContext).EksekQuery("DELETE DetailPaketNonStok WHERE " +
							"Kode = '"+escapeLiteral(listbarang.get(position).getKodePaket())+"' AND JenisPekerjaan = '"+escapeLiteral(listbarang.get(position).getKodeItem())+"'" +
							" and branch = '"+escapeLiteral(Login_Activity.branch)+"'", 1);
								
					// Runs after the query, so a query that throws leaves the list untouched.
					// position is the index captured when this row was built.
					listbarang.remove(position);
					Toast.makeText(mContext, "Data has been deleted", Toast.LENGTH_LONG).show();
					((ActivityEntryDetailPaket) mContext).refreshData();
				}
				catch (Exception e){
					// Catches any exception from the query, the list removal or the cast below.
					// Only a toast follows, with no retry.
					e.printStackTrace();
					Toast.makeText(mContext, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
				}
				}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
				});
			AlertDialog alert = builder.create();
			alert.show();
				}
			});
			return mView;
		}

		/**
		 * Doubles each single quote so a value fits inside a quoted SQL literal, turning it's into
		 * it''s. A null passes through and is concatenated as the text null.
		 */
		private static String escapeLiteral(String value) {
			return value == null ? null : value.replace("'", "''");
		}
		
}
