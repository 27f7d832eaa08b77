/*
 * Binds KitchenViewItem rows to a list layout showing quantity, menu, NoRO and modifier, with a
 * checkbox and a background tinted by status. The list passed to the ArrayAdapter is also kept as
 * menu, and the selection lives in each item's check flag, so it survives row recycling. Every
 * bind restores the checkbox from the flag, and a tap on the row or the checkbox flips the flag
 * and the box together.
 */
package gbs.rizki.kitchenorder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class KitchenViewAdapter extends ArrayAdapter<KitchenViewItem>{
	
	private Context mContext;
	/**
	 * The same list the superclass holds, so items changed here are the ones the adapter counts.
	 */
	private final ArrayList<KitchenViewItem> menu;

    public KitchenViewAdapter(Context context, ArrayList<KitchenViewItem> itm) {
	    super(context, R.layout.frag_list_kitchenview, itm);
	    mContext = context;
	    menu = itm;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView=convertView;
        
        // A recycled row is reused as is, so every field below must be set on each bind.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            rowView = new View(mContext);
            rowView = inflater.inflate(R.layout.frag_list_kitchenview, parent, false);
            
        }

        TextView txtJumlah = (TextView) rowView.findViewById(R.id.txt_jumlah);
        TextView txtMenu = (TextView) rowView.findViewById(R.id.txt_menu);
        TextView txtNoMeja = (TextView) rowView.findViewById(R.id.txt_noMeja);
        TextView txtModifier = (TextView) rowView.findViewById(R.id.txt_modifier);
        final RelativeLayout layout = (RelativeLayout)rowView.findViewById(R.id.rel_back);
        final CheckBox cb_select = (CheckBox)rowView.findViewById(R.id.cb_selection);
        
        // Quantity is formatted with US grouping, e.g. 1500 shows as 1,500.
        txtJumlah.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(menu.get(position).getJumlah())));
        txtMenu.setText(menu.get(position).getMenu());
        txtNoMeja.setText(menu.get(position).getNoRO());
        // An empty modifier shows as a dash.
        if(menu.get(position).getMod().equals("")){
        	txtModifier.setText("-");
        }else{
        	txtModifier.setText(menu.get(position).getMod());
        }
        
        
        if(menu.get(position).getCheck() == true)
        	cb_select.setChecked(true);
        else if(menu.get(position).getCheck() == false)
        	cb_select.setChecked(false);
        
        // Statuses 01 and 03 give white, and 02 and 04 a translucent orange; any other status
        // keeps whatever background the recycled row had.
        if(menu.get(position).getStatus().equals("01")){
        	layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        else if(menu.get(position).getStatus().equals("02")){
        	layout.setBackgroundColor(Color.parseColor("#AAFF6600"));
        }else if(menu.get(position).getStatus().equals("03")){
        	layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }else if(menu.get(position).getStatus().equals("04")){
        	layout.setBackgroundColor(Color.parseColor("#AAFF6600"));
        }
        
        // Handlers are set again on each bind so they capture this position, not the one the
        // recycled row had before.
        layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(menu.get(position).getCheck() == false){
					cb_select.setChecked(true);
					menu.get(position).setCheck(true);
				}
		        else{
		        	cb_select.setChecked(false);
		        	menu.get(position).setCheck(false);
		        }
		        
				
			}
		});
        
cb_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The checkbox toggles itself on click, and the handler then sets it from the
				// flipped flag, so box and flag end up matching, e.g. a false flag gives a checked
				// box and a true flag.
				if(menu.get(position).getCheck() == false){
					cb_select.setChecked(true);
					menu.get(position).setCheck(true);
				}
		        else{
		        	cb_select.setChecked(false);
		        	menu.get(position).setCheck(false);
		        }
		        
				
			}
		});
        
        return rowView;
    }
}
