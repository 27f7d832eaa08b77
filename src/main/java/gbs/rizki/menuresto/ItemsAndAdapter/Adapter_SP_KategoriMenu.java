/*
 * Spinner-style adapter that shows the category name of each ListKategoriItems entry in a single
 * text row, reusing a recycled row when one is given.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class Adapter_SP_KategoriMenu extends BaseAdapter {
	private final ArrayList<ListKategoriItems> itemKategori;
	/**
	 * Static, so every instance shares it, and the context of the last adapter constructed is the
	 * one used to inflate rows.
	 */
	static Context mContext;

	public Adapter_SP_KategoriMenu(Context context, ArrayList<ListKategoriItems> itemKategori) {
		mContext = context;
		this.itemKategori = itemKategori;
	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if(row == null){
            LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=inflater.inflate(R.layout.frag_list_sp_menu_kategori, parent, false);
        }
        TextView txtKategori = (TextView)row.findViewById(R.id.txt_nama_kategori);
        txtKategori.setText(itemKategori.get(position).getKat());

        return row;
    }   	

	@Override
	public int getCount() {
		return itemKategori.size();
	}

	@Override
	public Object getItem(int position) {
		return itemKategori.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Drop-down rows come through here as well, since BaseAdapter's getDropDownView falls back
		// to getView.
		return getCustomView(position, convertView, parent);
	}
	
	
}
