/*
 * Shows units with description, brand and vehicle type, and always hides the row's delete area, so
 * the rows cannot be deleted from here. Rows are recycled from convertView and refilled for each
 * position.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class ListUnitTanpaDeleteAdapter extends ArrayAdapter<ItemUnit>{

	 Context mContext;
	    private final ArrayList<ItemUnit> itemUnit;

	    public ListUnitTanpaDeleteAdapter(Context context,
	                final ArrayList<ItemUnit> itemsArrayList) {
	        super(context, R.layout.frag_list_unit, itemsArrayList);
	 
	        mContext = context;
	        this.itemUnit = itemsArrayList;
    
	    }
	 
	   
	 
	    @Override
	    public View getView(final int position, View convertView,
	            ViewGroup parent) {
	 
	        View view = null;
	 
	            // Only a missing convertView is inflated. Otherwise the old row is reused, and the
	            // setText calls below overwrite its contents.
	            if (convertView == null) {
	 
	                final LayoutInflater inflater = (LayoutInflater) mContext
	                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 
	            
	                view = new View(mContext);
	                view = inflater.inflate(R.layout.frag_list_unit, parent, false);
	            } else {
	                view = (View) convertView;
	            }
	         RelativeLayout rl_delete = (RelativeLayout)view.findViewById(R.id.rl_delete);   
	         TextView txt_keterangan  = (TextView)view.findViewById(R.id.txt_keterangan);
	    	 TextView txt_brand  = (TextView)view.findViewById(R.id.txt_brand);
	    	 TextView txt_tipekendaraan  = (TextView)view.findViewById(R.id.txt_tipekendaraan);
	    	 txt_keterangan.setText(itemUnit.get(position).getKeterangan());
	    	 txt_brand.setText(itemUnit.get(position).getBrand());
	    	 txt_tipekendaraan.setText(itemUnit.get(position).getTipeKendaraan());
	    	// GONE also removes the area from the layout space. Setting it on every bind keeps
	    	// recycled rows hidden as well.
	    	rl_delete.setVisibility(View.GONE);
	 
	        return view;
	    }
	}
