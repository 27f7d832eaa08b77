/*
 * Builds a row for each menu item with its name, price and description, and hands the item's image
 * link to an ImageLoader that puts the picture in the cover view. A new ImageLoader is created on
 * every getView call from CircleMenu's static context. The link drawn last stays in lastLink.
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
import gbs.omegabizcloud.imagecaching.ImageLoader;
import gbs.rizki.menuresto.CircleMenu;

import java.util.ArrayList;

public class CircleAdapter extends ArrayAdapter<CircleItems> {
	/**
	 * Holds the link of whichever row was drawn most recently, not that of a fixed position.
	 */
	String lastLink;
	Context mContext;
	private final ArrayList<CircleItems> circleitems;
	ImageLoader imgLoader;

	public CircleAdapter(Context context, ArrayList<CircleItems> object){
		super(context, R.layout.custom_items, object);
		mContext = context;
		// The same list object given to ArrayAdapter, so the row count and the rows drawn come
		// from one list.
		circleitems = object;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imgLoader = new ImageLoader(CircleMenu.konteks);

		View itemView = inflater.inflate(R.layout.custom_items, parent, false);
		ImageView cover = (ImageView) itemView.findViewById(R.id.imgCover);
		TextView judul = (TextView) itemView.findViewById(R.id.t_menu);
		TextView harga = (TextView) itemView.findViewById(R.id.t_hrg);
		TextView keterangan = (TextView) itemView.findViewById(R.id.t_ket);

		judul.setText(circleitems.get(position).getMenu());
		harga.setText(circleitems.get(position).getHarga());
		keterangan.setText(circleitems.get(position).getKeterangan());

		lastLink = circleitems.get(position).getLink();

		imgLoader.DisplayImage(lastLink, cover);

		return itemView;
	}

}
