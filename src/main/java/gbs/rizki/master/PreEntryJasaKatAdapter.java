/*
 * Shows PreEntryJasaKatItem entries in the frag_list_jasa_kategori layout, inflating a fresh row
 * for each position with the description, print value and order number. It inflates with the
 * static context stored by the constructor.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.sql.Statement;
import java.util.ArrayList;

public class PreEntryJasaKatAdapter extends ArrayAdapter<PreEntryJasaKatItem> {
	private final ArrayList<PreEntryJasaKatItem> listbarang;
	static Context mContext;
	static Statement stmt;
	public PreEntryJasaKatAdapter(Context context,
			ArrayList<PreEntryJasaKatItem> plistbarang) {
		super(context, R.layout.frag_list_jasa_kategori,plistbarang);
		this.mContext = context;
		this.listbarang = plistbarang;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Uses the static mContext, so the row is inflated with the context of the most recently
		// built adapter.
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = mInflater.inflate(R.layout.frag_list_jasa_kategori, parent,
				false);

		TextView txtJasa = (TextView) mView.findViewById(R.id.txt_ket);
		TextView txtPrint = (TextView) mView.findViewById(R.id.txt_print);
		TextView txtUrut = (TextView) mView.findViewById(R.id.txt_urutan);

		txtJasa.setText(listbarang.get(position).getKet());
		txtPrint.setText(listbarang.get(position).getPrint());
		// Appending "" turns the int into text; passing the int alone would make setText treat it
		// as a string resource id.
		txtUrut.setText(listbarang.get(position).getUrutan()+"");

		return mView;
	}
}
