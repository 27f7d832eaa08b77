/*
 * Binds a list of KategoriItems to rows of frag_list_kategori, writing each category name into the
 * row's text view. The same list is passed to ArrayAdapter and kept here, and getView reads it by
 * position.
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

public class KategoriAdapter extends ArrayAdapter<KategoriItems> {

	Context mContext;
	private final ArrayList<KategoriItems> bookitems;
	 
	public KategoriAdapter(Context mContext, ArrayList<KategoriItems> bookitems) {
		super(mContext, R.layout.frag_list_kategori, bookitems);
		this.mContext = mContext;
		this.bookitems = bookitems;
	}
	
	public View getView(int mPosition, View mView, ViewGroup mParent) {
		// Inflates only when no recycled row is supplied; otherwise the old row is reused and only
		// its text is rewritten.
		if(mView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View mViewItems = new View(mContext);
			// Passing the parent with attachToRoot false gives the row the parent's layout params
			// without adding it, since the list adds the returned row itself.
			mViewItems = mInflater.inflate(R.layout.frag_list_kategori, mParent, false);

			mView = mViewItems;
		}

		TextView txt_kategori = (TextView) mView.findViewById(R.id.txt_kategori);

		txt_kategori.setText(bookitems.get(mPosition).getNama());
		

		return mView;
	}
}
