/*
 * Shows each ingredient entry as a row with its amount, formatted by FungsiUmum.setSaparatorUang,
 * and its ingredient name. A new row is inflated on every call.
 */
package gbs.rizki.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiUmum;

import java.util.ArrayList;

public class EntryIngredientAdapter extends ArrayAdapter<EntryIngredientItem> {
	/**
	 * Static, so all instances share it; each new adapter replaces it with its own context.
	 */
	static Context mContext;
	private final ArrayList<EntryIngredientItem> listbarang;

	public EntryIngredientAdapter(Context context,  ArrayList<EntryIngredientItem> listbarang) {
		super(context, R.layout.frag_list_ingredient, listbarang);
		this.mContext = context;
		this.listbarang = listbarang;
	 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.frag_list_ingredient, parent,
				false);
		TextView txtjumlah = (TextView) rowView.findViewById(R.id.txt_jumlah);
		TextView txtIng = (TextView) rowView.findViewById(R.id.txt_ingredient);
		txtjumlah.setText(FungsiUmum.setSaparatorUang(listbarang.get(position)
				.getJumlah()));
		txtIng.setText(listbarang.get(position).getBahan());
	
		return rowView;

	}

}
