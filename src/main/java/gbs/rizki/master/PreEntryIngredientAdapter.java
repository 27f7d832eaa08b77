/*
 * Binds PreEntryListItem rows into the frag_search_entrybarang layout, filling in the name,
 * category, thumbnail and a US-grouped price for each position. A show-on-menu checkbox is set
 * from the item's show flag and kept hidden. When its listener fires, it writes TampilMenu '1' or
 * '0' for the item's Kode through SQLEksek and then asks the hosting ActivityPreEntryBarang to
 * reload. The context is held in a static field, so every instance and the static status handler
 * share whichever context was stored last.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class PreEntryIngredientAdapter extends ArrayAdapter<PreEntryListItem> {
	private final ArrayList<PreEntryListItem> listbarang;
	/**
	 * Static, so each constructor and each getView call overwrites it; the handler and the
	 * checkbox listener read whatever value it holds when they run.
	 */
	static Context mContext;
	static Statement stmt;
	/**
	 * Shows a long toast when the message bundle's "status" is "OK" or "ERR"; a missing or
	 * different status is ignored.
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
              
	public PreEntryIngredientAdapter(Context context,
			ArrayList<PreEntryListItem> plistbarang) {
		super(context, R.layout.frag_search_entrybarang, plistbarang);
		this.mContext=context;
		this.listbarang = plistbarang;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Refreshes the shared context from this adapter before it is used to inflate the row and,
		// later, to run queries.
		mContext = this.getContext();
		Log.e("e", "LOAD");
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused, so no state from an
		// earlier row carries over.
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
		chkShowMenu.setVisibility(View.GONE);
		txt_menu.setText(listbarang.get(position).getMenu());
		txt_ktg.setText(listbarang.get(position).getKtg());
		
		// getShow must not be null here, and only the exact string "1" counts as checked.
		if (listbarang.get(position).getShow().equals("1")) {
			chkShowMenu.setChecked(true);
		}else{
			chkShowMenu.setChecked(false);
		}

		// The image URL is the configured base address followed by the item's image file name.
		Login_Activity.imgLoader.DisplayImage(Setting_variabel_OC.alamatImage+ listbarang.get(position).getImg(), imgThumb);

		// Grouped with US separators, so a price of 25000 shows as "25,000".
		txt_barcode
				.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US)
						.format(listbarang.get(position).getHrg())));
		// The listener is attached after setChecked, so the initial state set above does not
		// trigger an update.
		chkShowMenu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					new SQLEksek(mContext).EksekQuery(
							"UPDATE Barang SET TampilMenu = '1' WHERE Kode = '"
									+ sqlLiteral(listbarang.get(position).getBarcode())
									+ "'", 1);
				} else if (!isChecked) {
					new SQLEksek(mContext)
							.EksekQuery(
									"UPDATE Barang SET TampilMenu = '0' WHERE Kode = '"
											+ sqlLiteral(listbarang.get(position)
													.getBarcode()) + "'", 1);
				}
				((ActivityPreEntryBarang)mContext).refreshData();
			}
		});
		
		
		return mView;
	}

	/**
	 * Doubles each single quote so the value stays inside the quoted SQL literal, e.g. O'Brien
	 * becomes O''Brien; null passes through as null.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
