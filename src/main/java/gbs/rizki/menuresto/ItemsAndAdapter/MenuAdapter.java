/*
 * Supplies grid cells from the grid_frag layout for a list of strings. getView inflates a new cell
 * on every call without using convertView. It stores the cell's image view in the shared img_icon
 * field, which each call overwrites.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<String> {
	private Context context;
	private ArrayList<String> menu;
	TextView judul;
	TextView harga;
	ImageView img_icon;

	public MenuAdapter(Context context, ArrayList<String> menu) {
		super(context, R.layout.grid_frag, menu);
		this.context = context;
		this.menu = menu;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.grid_frag, parent, false);
		
		// After each call, img_icon refers only to the cell built by the latest getView call.
		img_icon=(ImageView)rowView.findViewById(R.id.img_cover);
		
		return rowView;
	}
}
