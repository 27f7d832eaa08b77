/*
 * Fills each menu grid cell from a list of MenuItems: title and price text, a background colour
 * taken from the item's colour, an image loaded by ImageLoader from the item's link, and a
 * quantity label shown only when the item's status is "BELI". Every call to getView inflates a
 * fresh cell and builds its loader with the context held in TestView.konteks.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.omegabizcloud.imagecaching.FileCache;
import gbs.omegabizcloud.imagecaching.ImageLoader;
import gbs.rizki.menuresto.TestView;

import java.io.File;
import java.util.ArrayList;

public class ScrollAdapter extends ArrayAdapter<MenuItems> {
	private final Context context;
	private final ArrayList<MenuItems> itemsArrayList;
	private ImageLoader imgLoader;
	private FileCache fileCache;
	File file;


	public ScrollAdapter(Context context, ArrayList<MenuItems> itemsArrayList) {

		super(context, R.layout.scrollview_grid_frag, itemsArrayList);

		this.context = context;
		this.itemsArrayList = itemsArrayList;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 1. Create inflater
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imgLoader = new ImageLoader(TestView.konteks);

		// 2. Get rowView from inflater

		View rowView = inflater.inflate(R.layout.scrollview_grid_frag, parent, false);

		// 3. Get icon, title & Counter views from the rowView
		ImageView imgView;
		TextView titleView,hargaView,jmlView;

		imgView = (ImageView) rowView.findViewById(R.id.img_cover_scroll);
		titleView = (TextView) rowView.findViewById(R.id.txt_menu_scroll);
		hargaView = (TextView) rowView.findViewById(R.id.txt_harga);
		jmlView = (TextView) rowView.findViewById(R.id.txt_jumlah);

		titleView.setText(itemsArrayList.get(position).getTitle());

		hargaView.setText(itemsArrayList.get(position).getHarga());

		final String status = itemsArrayList.get(position).getStatus();
		final String kode = itemsArrayList.get(position).getLink();
		// Masks off the alpha byte and formats the remaining six hex digits, so 0xFF336699 becomes
		// "#336699" and the background is always painted opaque.
		final String sKode = String.format("#%06X", (0xFFFFFF & itemsArrayList.get(position).getColor()));

		// The colour is set before the image load so it shows behind the image, or alone if the
		// load fails; any parse or load exception is only logged and the cell is still returned.
		try {
			imgView.setBackgroundColor(Color.parseColor(sKode));
			imgLoader.DisplayImage(kode,imgView);
		}
		catch (Exception e){

			Log.e("Load Image", e.toString());
		}

		// "ADA" hides the quantity with INVISIBLE, which keeps its space in the layout; a status
		// other than "ADA" or "BELI" leaves the view as the layout inflates it.
		if(status.equals("ADA"))
		{
			jmlView.setVisibility(View.INVISIBLE);

		}
		else if(status.equals("BELI"))
		{
            jmlView.setVisibility(View.VISIBLE);
			jmlView.setText(itemsArrayList.get(position).getJumlah());


		}


		return rowView;
	}

	/**
	 * Keeps the text after the last backslash, or the whole string when there is none, and appends
	 * it to a fixed base address, so "C:\img\a.jpg" yields the base followed by "a.jpg".
	 */
	private String getPictFile(String sFoto) {
		String retval;

		// Pattern untuk karakter '\ '
		retval = "http://www.store.example/images/"
				+ sFoto.substring(sFoto.lastIndexOf("\\") + 1, sFoto.length());

		return retval;
	}


}
