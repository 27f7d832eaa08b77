/*
 * Shows unit brand rows, each with brand and vehicle type text and a delete area, in a list hosted
 * by an ActivityPreEntryUnitBrand. Tapping the delete area opens a yes/no dialog that shows the
 * brand. A yes answer passes the row's item to the activity's executeSaveUpdateDelete, with null
 * as the second item.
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
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.master.ActivityPreEntryUnitBrand;

import java.util.ArrayList;

public class ListUnitBrandAdapter extends ArrayAdapter<ItemUnitBrand> {
	 Context mContext;
	    private final ArrayList<ItemUnitBrand> itemUnitBrand;
	    /**
	     * The host activity, cast from the constructor's context; confirmed deletes are sent to
	     * it.
	     */
	    ActivityPreEntryUnitBrand act;
	 public ListUnitBrandAdapter(Context context,
	                final ArrayList<ItemUnitBrand> itemsArrayList) {
	        super(context, R.layout.frag_list_unit_brand, itemsArrayList);
	 
	        	mContext = context;
	            this.itemUnitBrand = itemsArrayList;
	            // The context must be an ActivityPreEntryUnitBrand, or this cast throws
	            // ClassCastException when the adapter is built.
	            act   =(ActivityPreEntryUnitBrand)context;
	    }
	 
	   
	 
	    @Override
	    public View getView(final int position, View convertView,
	            ViewGroup parent) {
	 
	        View view = null;
	 
	            // A recycled row is reused as it is. Both texts and the click listener are set
	            // again below, so nothing from its earlier position survives.
	            if (convertView == null) {
	 
	                final LayoutInflater inflater = (LayoutInflater) mContext
	                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 
	            
	                view = new View(mContext);
	                view = inflater.inflate(R.layout.frag_list_unit_brand, parent, false);
	            } else {
	                view = (View) convertView;
	            }
	         RelativeLayout rl_delete = (RelativeLayout)view.findViewById(R.id.rl_delete);   
	         TextView txt_brand  = (TextView)view.findViewById(R.id.txt_brand);
	    	 TextView txt_tipe_kendaraan  = (TextView)view.findViewById(R.id.txt_tipe_kendaraan);
	    	 
	    	 txt_brand.setText(itemUnitBrand.get(position).getBrand());
	    	 txt_tipe_kendaraan.setText(itemUnitBrand.get(position).getTipeKendaraan());
	    	 // The listener captures this call's position. Replacing it on every bind stops a
	    	 // recycled row from deleting the item it showed before.
	    	 rl_delete.setOnClickListener(new View.OnClickListener() {
	    		 @Override
                 public void onClick(View v) {	 
	    			 InterfaceUmum.interfaceDialogYESNO interfaceDialogYESNO = new InterfaceUmum.interfaceDialogYESNO() {
			        	    @Override
			        	    public void getAnswer(boolean answer) {
			        	        // A no answer does nothing, so the list stays unchanged.
			        	        if (answer)
			        	        	act.executeSaveUpdateDelete(itemUnitBrand.get(position), (ItemUnitBrand)null);
			        	    }
			        	};
			        	FungsiDialog.dialogYESNO(itemUnitBrand.get(position).getBrand(),mContext,interfaceDialogYESNO);
	    		 }
	    	 });  
	 
	        return view;
	    }
	}
