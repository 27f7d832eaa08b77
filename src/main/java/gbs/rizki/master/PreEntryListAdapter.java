/*
 * Binds PreEntryListItem rows into frag_search_entrybarang with the name, category, thumbnail and
 * US-grouped price, plus an icon that toggles whether the item appears on the menu. The icon's tag
 * holds the current state as 1 or 0. A click starts an updateDataShowMenu task, which writes the
 * opposite TampilMenu value and the server date for the item's Kode through SQLEksek. Once the
 * write finishes, the task swaps the icon and tag, shows a toast and asks the hosting
 * ActivityPreEntryBarang to reload. The static context is shared by all instances, the status
 * handler and the task.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.TextViewSerif;

import java.sql.Statement;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PreEntryListAdapter extends ArrayAdapter<PreEntryListItem> {
	private final ArrayList<PreEntryListItem> listbarang;
	/**
	 * Static and reassigned in each getView, so the task's dialog, its query and its cast all use
	 * the last stored context.
	 */
	static Context mContext;
	static Statement stmt;
	/**
	 * Shows a long toast when the bundle's "status" is "OK" or "ERR" and ignores any other value.
	 */
	static final Handler handler_status = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String status = bundle.getString("status");

            if (status != null) {
	                  if (status.equals("OK")) {
	                       Log.e("berhasil", "reconnect");
	                       Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
	                  } else if (status.equals("ERR")) {
	                       Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
	                  }
	             }
             }
         };
              
	public PreEntryListAdapter(Context context,
			ArrayList<PreEntryListItem> plistbarang) {
		super(context, R.layout.frag_search_entrybarang, plistbarang);
		this.mContext=context;
		this.listbarang = plistbarang;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		mContext = this.getContext();
		Log.e("e", "LOAD");
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = mInflater.inflate(R.layout.frag_search_entrybarang, parent,
				false);
		TextViewSerif txt_menu = (TextViewSerif) mView.findViewById(R.id.txt_menu);
		TextViewSerif txt_barcode = (TextViewSerif) mView
				.findViewById(R.id.txt_barcode);

		
		ImageView imgThumb = (ImageView) mView
				.findViewById(R.id.img_thumb);
		TextViewSerif txt_ktg = (TextViewSerif) mView
				.findViewById(R.id.txt_kategori);
		CheckBox chkShowMenu = (CheckBox) mView
				.findViewById(R.id.cb_tampilMenu);
		
		final ImageView img_menu = (ImageView) mView
				.findViewById(R.id.img_menu);
		
		txt_menu.setText(listbarang.get(position).getMenu());
		txt_ktg.setText(listbarang.get(position).getKtg());
		
		// The icon and tag must start out matching the stored flag, because the click handler
		// decides the new value from the tag alone.
		if (listbarang.get(position).getShow().equals("1")) {
			chkShowMenu.setChecked(true);
			img_menu.setImageResource(R.drawable.ic_action_restaurant_menu_enable);
			img_menu.setTag(1);
		}else{
			chkShowMenu.setChecked(false);
			img_menu.setImageResource(R.drawable.ic_action_restaurant_menu_disable);
			img_menu.setTag(0);
		}
		
		// From HONEYCOMB on, the task runs on the thread pool executor, so it runs alongside other
		// tasks instead of waiting in the serial queue that execute() uses on those versions;
		// older versions call execute().
		img_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// tag "0" means the item is currently hidden, so a click shows it
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
					new updateDataShowMenu(img_menu.getTag().toString().equals("0"),position,img_menu).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else new updateDataShowMenu(img_menu.getTag().toString().equals("0"),position,img_menu).execute();
			}
		});
		
		Login_Activity.imgLoader.DisplayImage(Setting_variabel_OC.alamatImage+ listbarang.get(position).getImg(), imgThumb);

		// Formatted with US grouping, e.g. 15000 becomes "15,000".
		txt_barcode
				.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US)
						.format(listbarang.get(position).getHrg())));
		
		
		return mView;
	}

	/**
	 * Doubles single quotes so a barcode such as O'Brien is written as O''Brien inside the quoted
	 * literal; null stays null.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Runs one TampilMenu update off the UI thread behind a non-cancelable progress dialog. check
	 * is the requested new state, position picks the item from listbarang, and img is the icon
	 * refreshed once the query returns.
	 */
	class updateDataShowMenu extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		String pesan ="";
		boolean check;
		int position;ImageView img;
		public updateDataShowMenu(boolean check,int position,ImageView img){
			this.check=check;
			this.position=position;
			this.img=img;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Updateing data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Tglentry is set with the database's getdate(), so the timestamp comes from the
			// server rather than the device.
			if (check) {
				new SQLEksek(mContext).EksekQuery(
						"UPDATE Barang SET TampilMenu = '1',Tglentry=getdate() WHERE Kode = '"
								+ sqlLiteral(listbarang.get(position).getBarcode())
								+ "'", 1);
			} else if (!check) {
				new SQLEksek(mContext)
						.EksekQuery(
								"UPDATE Barang SET TampilMenu = '0',Tglentry=getdate() WHERE Kode = '"
										+ sqlLiteral(listbarang.get(position)
												.getBarcode()) + "'", 1);
			}
			// No result is passed on; onPostExecute works only from check.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The icon and tag are set from the requested state, so the next click on this icon
			// asks for the opposite value.
			pDialog.dismiss();
			if(check){
				img.setImageResource(R.drawable.ic_action_restaurant_menu_enable);
				img.setTag(1);
			}else{
				img.setImageResource(R.drawable.ic_action_restaurant_menu_disable);
				img.setTag(0);
			}
			
			// The refresh that follows casts the shared context, so that context must be an
			// ActivityPreEntryBarang.
			Toast.makeText(mContext, "Success", Toast.LENGTH_LONG).show();
			((ActivityPreEntryBarang)mContext).refreshData();
		}
	}
}
