/*
 * Binds a list of reportlist_ItemJudul to reportlist_judul_row rows, with the title in label and
 * the number in value. getID and getName read the same list by position, so a click handler can
 * pass the chosen report's number and title on.
 */
package gbs.rizki.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class reportlist_JudulAdapter extends ArrayAdapter<reportlist_ItemJudul>{
		private final Context context;
		private final ArrayList<reportlist_ItemJudul> itemsArrayList;
		public reportlist_JudulAdapter(Context context,ArrayList<reportlist_ItemJudul> itemsArrayList){
			super(context,R.layout.reportlist_judul_row,itemsArrayList);
			this.context=context;
			this.itemsArrayList=itemsArrayList;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A new row is inflated on every call with convertView ignored; false leaves attaching
			// the row to the ListView.
			View rowView = inflater.inflate(R.layout.reportlist_judul_row, parent, false);

			TextView labelView = (TextView) rowView.findViewById(R.id.label);
			TextView valueView = (TextView) rowView.findViewById(R.id.value);

			labelView.setText(itemsArrayList.get(position).getTitle());
			valueView.setText(itemsArrayList.get(position).getDescription());
			
			return rowView;
		}
		
		public String getID(int position){
			return itemsArrayList.get(position).getDescription();
		}
		
		public String getName(int position){
			return itemsArrayList.get(position).getTitle();
		}
}
