/*
 * Shows each ListKategoriItems entry as a one-line row in frag_list_kategori, displaying only the
 * category name returned by getKat.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class ListKategoriAdapter extends ArrayAdapter<ListKategoriItems>{
	private Context mContext;
	private final ArrayList<ListKategoriItems> kat;
	    public ListKategoriAdapter(Context context, ArrayList<ListKategoriItems> kat) {
	        super(context, R.layout.frag_list_kategori, kat);
	        this.mContext = context;
	        this.kat = kat;
	    }	
	  	/**
	  	 * Inflates a fresh row on every call and ignores convertView, so no view from an earlier
	  	 * row is reused and nothing from a previous item can carry over.
	  	 */
	  	@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // 1. Create inflater 
	        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // 2. Get rowView from inflater
	        View rowView = inflater.inflate(R.layout.frag_list_kategori, parent,false);
			TextView txtKategori = (TextView) rowView.findViewById(R.id.txt_kategori);
			txtKategori.setText(kat.get(position).getKat());

	        return rowView;
	    }
}
