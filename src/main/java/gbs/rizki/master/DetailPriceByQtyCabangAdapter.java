/*
 * Shows each CabangItem's namaCabang in the TextView with id text1 of the given layout, for both
 * the closed view and the drop-down list. Rows are recycled through a ViewHolder kept in the view
 * tag.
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

import java.util.List;

public class DetailPriceByQtyCabangAdapter extends ArrayAdapter<CabangItem> {

	private Activity mActivity;
	private int mResource;
	
	/**
	 * Takes the backing list directly and casts the context to Activity to reach its layout
	 * inflater, so it must be built with an Activity or the cast throws ClassCastException.
	 */
	public DetailPriceByQtyCabangAdapter(Context context, int resource, List<CabangItem> objects) {
		super(context, resource, objects);
		mActivity = (Activity) context;
		mResource = resource;
	}
	
	private class ViewHolder {
		private TextView mTextBranch;
	}
	
	private View getCustomView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		
		// A row is inflated and its holder cached only when no recycled view is offered; otherwise
		// the stored holder is reused.
		if (row == null) {
			LayoutInflater inflater = mActivity.getLayoutInflater();
			row = inflater.inflate(mResource, parent, false);
			
			holder = new ViewHolder();
			holder.mTextBranch = (TextView) row.findViewById(R.id.text1);
			
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		CabangItem item = getItem(position);
		holder.mTextBranch.setText(item.getNamaCabang());
		
		return row;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

}
