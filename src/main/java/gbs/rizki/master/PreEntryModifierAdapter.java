/*
 * Fills frag_search_entry_modifier rows from PreEntryModifierItem entries, showing each modifier's
 * description and group. Each call inflates a new row using the static context stored by the most
 * recent constructor.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class PreEntryModifierAdapter extends ArrayAdapter<PreEntryModifierItem> {
	private final ArrayList<PreEntryModifierItem> listbarang;
	/**
	 * Static, so all instances share it and each new adapter replaces it.
	 */
	static Context mContext;
	public PreEntryModifierAdapter(Context context,ArrayList<PreEntryModifierItem> plistbarang) {
		super(context, R.layout.frag_search_entry_modifier,plistbarang);
		this.mContext = context;
		this.listbarang = plistbarang;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = mInflater.inflate(R.layout.frag_search_entry_modifier,
				parent, false);
		ImageView img_mod = (ImageView) mView
				.findViewById(R.id.img_mod);
		TextView txt_ket = (TextView) mView.findViewById(R.id.txt_ketMod);
		TextView txt_grup = (TextView) mView.findViewById(R.id.txt_grupMod);

		
		// Values come from listbarang, the same list handed to the superclass, so the row count
		// and row contents stay aligned.
		txt_ket.setText(listbarang.get(position).getKet());
		txt_grup.setText(listbarang.get(position).getGrupMod());

		return mView;
	}
}
