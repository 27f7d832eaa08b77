/*
 * Renders each EntryDetailPaketServiceItem as a row showing getJumlah, US-grouped getHarga and
 * getNamaBrg, and deletes the item from DetailPaketNonStok after a Yes confirmation that names its
 * getKeterangan. The delete is keyed by Kode and JenisPekerjaan. On success the item leaves the
 * shared list and the hosting ActivityEntryDetailPaket refreshes. On any exception a toast is
 * shown and Login_Activity.reconnecting2 is started with handler_status, whose messages report the
 * reconnect result.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EntryDetailPaketServiceAdapter extends ArrayAdapter<EntryDetailPaketServiceItem> {
	
	/**
	 * This field is static and shared by all instances. handler_status also reads it, so its
	 * toasts use the context last set by a constructor or getView.
	 */
	static Context mContext;
	private final ArrayList<EntryDetailPaketServiceItem> listbarang;	
	/**
	 * A static Handler bound to the looper of the thread that loads the class. It reads a Bundle
	 * string stored under the key status.
	 */
	static final Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String reconnect_message = msg.getData().getString("status");
			// A missing status, or any value other than OK or ERR, is ignored.
			if (reconnect_message != null) {
				if (reconnect_message.equals("OK")) {
					Log.e("berhasil","reconnect");
					Toast.makeText(mContext,"Reconnecting Success", Toast.LENGTH_LONG).show();
				} else if (reconnect_message.equals("ERR")) {
					Toast.makeText(mContext,"Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			} 
		}
	};

	public EntryDetailPaketServiceAdapter(Context context, ArrayList<EntryDetailPaketServiceItem> listbarang) {
			super(context, R.layout.frag_list_paket_service,listbarang);
			this.mContext=context;
			this.listbarang = listbarang;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Refreshes the static context from this adapter, so the handler and the dialog use
			// the current one.
			mContext = getContext();
			final LayoutInflater mInflater = (LayoutInflater)
					mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View mView = mInflater.inflate(R.layout.frag_list_paket_service, parent, false);
			ImageView btDel=(ImageView)mView.findViewById(R.id.btn_del);
			TextView txtJumlah	 =(TextView)mView.findViewById(R.id.txt_jumlah);
			TextView txtMenu	 =(TextView)mView.findViewById(R.id.txt_menu);
			TextView txtHarga	 =(TextView)mView.findViewById(R.id.txt_harga);
			
			txtJumlah.setText(listbarang.get(position).getJumlah());
			txtHarga.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getHarga())));
			txtMenu.setText(listbarang.get(position).getNamaBrg());			
			
			btDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);					
				builder.setTitle("Deletion");
				// The prompt uses getKeterangan while the row shows getNamaBrg, so a getKeterangan
				// of Filter gives Delete Filter item ?.
				builder.setMessage("Delete "+listbarang.get(position).getKeterangan()+" item ?").setCancelable(false).setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				try{
					new SQLEksek(mContext).EksekQuery("DELETE DetailPaketNonStok WHERE " +
							"Kode = '"+escapeLiteral(listbarang.get(position).getKodePaket())+"' AND JenisPekerjaan = '"+escapeLiteral(listbarang.get(position).getKodeService())+"'", 1);
					// Only reached when the query returns normally, so a failed delete leaves the
					// list as it was.
					listbarang.remove(position);
					Toast.makeText(mContext, "Data has been deleted", Toast.LENGTH_LONG).show();				
					((ActivityEntryDetailPaket) mContext).refreshData();
				}
				catch (Exception e){
					e.printStackTrace();
					// Every branch below shows the same toast and starts reconnecting2. The only
					// difference is that a non-null message is logged first.
					if(e.getMessage()==null){
						Toast.makeText(mContext, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						Login_Activity.reconnecting2(handler_status);
					}
					else{
					Log.e("Error",e.getMessage());
					if(e.getMessage()!=null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
					Toast.makeText(mContext, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					Login_Activity.reconnecting2(handler_status);
					}
					else
					{
						Toast.makeText(mContext, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						Login_Activity.reconnecting2(handler_status);
					}
					}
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
		 * Doubles single quotes for the SQL literals above, turning it's into it''s. A null is
		 * returned unchanged.
		 */
		private static String escapeLiteral(String value) {
			return value == null ? null : value.replace("'", "''");
		}
		
}
