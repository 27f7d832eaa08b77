/*
 * Adapts a list of GridItems to an ArrayAdapter built on the over_pic_frag layout. It keeps its
 * own reference to the same list, so getID and getName can read fields of the item at a given
 * position.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class CustomListAdapter extends ArrayAdapter<GridItems> {
	 private final Context context;
	 private final ArrayList<GridItems> itemsArrayList;
	  
	 public CustomListAdapter(Context context, ArrayList<GridItems> itemsArrayList) {

	  super(context,R.layout.over_pic_frag, itemsArrayList);
	  this.context = context;
	  this.itemsArrayList = itemsArrayList;
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		  
	  // 1. Create inflater 
	  LayoutInflater inflater = (LayoutInflater) context
	    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	  // 2. Get rowView from inflater
	 View rowView = inflater.inflate(R.layout.over_pic_frag, parent, false);
	 return rowView;
	}
	
	/**
	 * getID returns the menu value of the item at index, and getName returns its harga value. An
	 * index outside the list throws IndexOutOfBoundsException.
	 */
	public String getID(int index){
		String id=itemsArrayList.get(index).getMenu();
		return id;
	}
	
	public String getName(int index){
		String name=itemsArrayList.get(index).getHarga();
		return name;
	}
}
