/*
 * Shows each CabangItem's namaCabang in one TextView and uses the same row layout for the closed
 * view and the drop-down list, which suits a spinner. The layout resource must contain a TextView
 * with id text1. Rows are recycled through a ViewHolder stored as the view tag.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

public class CabangAdapter extends ArrayAdapter<CabangItem>{
	private int resource;
	private Activity activity;
	/**
	 * Starts empty; items are added later through ArrayAdapter's add methods.
	 */
	public CabangAdapter(Activity activity, int resource) {
		super(activity, resource);
		
		this.activity = activity;
		this.resource = resource;
	}
	
	private class ViewHolder {
		private TextView mTextBranch;
	}
	
	private View getCustomView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		
		// A row is inflated and its holder cached only when no recycled view is offered.
		if (row == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(resource, parent, false);
			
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
