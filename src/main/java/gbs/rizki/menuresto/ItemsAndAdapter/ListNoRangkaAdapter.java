/*
 * A read-only adapter that fills frag_list_norangka_pos rows with each ItemNoRangka's nopol, unit
 * name and customer name. It attaches no click handling of its own, so selecting a row is left to
 * the list's owner.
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

public class ListNoRangkaAdapter extends ArrayAdapter<ItemNoRangka>{
	Context mContext;
	private final ArrayList<ItemNoRangka> noRangkaItem;
	    public ListNoRangkaAdapter(Context context, ArrayList<ItemNoRangka> cashbank) {
	        super(context, R.layout.frag_list_norangka_pos, cashbank);
	        this.mContext = context;
	        this.noRangkaItem = cashbank;
	    }	
	  	@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // 1. Create inflater 
	        View rowView = convertView;
	        // Reuses the recycled row when there is one. All three text views are overwritten
	        // below, so no earlier item's text survives.
	        if(rowView == null){
	        	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	new View(mContext);
		        rowView = inflater.inflate(R.layout.frag_list_norangka_pos, parent,false);
	        }
			TextView txtNopol = (TextView) rowView.findViewById(R.id.txt_nopol);
			TextView txtUnit = (TextView) rowView.findViewById(R.id.txt_unit);
			TextView txtCust = (TextView) rowView.findViewById(R.id.txt_cust);
			txtNopol.setText(noRangkaItem.get(position).getNopol());
			txtUnit.setText(noRangkaItem.get(position).getNamaUnit());
			txtCust.setText(noRangkaItem.get(position).getNamaCust());
	        return rowView;
	    }
}
