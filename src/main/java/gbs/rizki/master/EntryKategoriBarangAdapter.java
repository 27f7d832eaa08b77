/*
 * Lists item categories with their order number, description and a show switch. Each switch change
 * is saved straight to the database. A switch starts on only when the category's aktif value is
 * exactly "1". Toggling it runs an UPDATE that sets Barang.TampilMenu to '1' or '0' for the row
 * whose Kode equals the category code. The item's aktif value in memory is not changed by the
 * toggle.
 */
package gbs.rizki.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksek;

import java.util.ArrayList;

public class EntryKategoriBarangAdapter extends ArrayAdapter<EntryKategoriBarangItem> {

	/**
	 * Static and shared by all instances; getView replaces it with the adapter's own context on
	 * each bind.
	 */
	static Context mContext;
	private final ArrayList<EntryKategoriBarangItem> listbarang;

	public EntryKategoriBarangAdapter(Context context,  ArrayList<EntryKategoriBarangItem> listbarang) {

		super(context, R.layout.frag_list_kategori_barang, listbarang);
		this.mContext = context;
		this.listbarang = listbarang;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {


		mContext = getContext();
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.frag_list_kategori_barang, parent,
				false);

		Switch sw = (Switch) rowView.findViewById(R.id.sw_show);
		TextView txtUrutan	 	= (TextView) rowView.findViewById(R.id.txt_urutan);
		TextView txtKeterangan	 	= (TextView) rowView.findViewById(R.id.txt_keterangan);
		// Any value other than "1", such as "0" or "", shows the switch off.
		if(listbarang.get(position).getAktif().equals("1")){
			sw.setChecked(true);
		}else{
			sw.setChecked(false);
		}
		// The listener is attached after the initial setChecked, so binding a row does not run an
		// UPDATE.
		sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// quotes in the code are doubled so they stay inside the SQL literal
				if(isChecked){
					SQLEksek conn = new SQLEksek(mContext);
					// String.valueOf turns a null code into the text null, so the WHERE clause
					// would then compare against 'null'.
					conn.EksekQuery("UPDATE Barang SET TampilMenu = '1' WHERE Kode = '" + String.valueOf(listbarang.get(position).getKode()).replace("'", "''") + "'", 1);
				}else if(!isChecked){
					SQLEksek conn = new SQLEksek(mContext);
					conn.EksekQuery("UPDATE Barang SET TampilMenu = '0' WHERE Kode = '" + String.valueOf(listbarang.get(position).getKode()).replace("'", "''") + "'", 1);
				}
			}
		});
		txtUrutan.setText(listbarang.get(position).getUrutan());

		txtKeterangan.setText(listbarang.get(position).getKeterangan());


		return rowView;

	}


}
