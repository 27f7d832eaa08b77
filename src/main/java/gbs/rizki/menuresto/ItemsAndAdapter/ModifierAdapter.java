/*
 * Shows modifiers in a grid using the grid_modifier layout, with each cell labeled by the
 * modifier's keterangan. Cells are recycled from convertView when one is given and refilled for
 * the current position.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class ModifierAdapter extends ArrayAdapter<ModifierItems> {
    private Context mContext;
    private final ArrayList<ModifierItems> menu;

 public ModifierAdapter(Context context,
                final ArrayList<ModifierItems> itemsArrayList) {
        super(context, R.layout.grid_modifier, itemsArrayList);
 
        	mContext = context;
            this.menu = itemsArrayList;
    }
 
   

    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent) {
 
        View view = null;
 
            // Only a missing convertView costs an inflation. A recycled cell keeps its views and
            // gets new values below.
            if (convertView == null) {
 
                final LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
            
                view = new View(mContext);
                view = inflater.inflate(R.layout.grid_modifier, parent, false);
            } else {
                view = (View) convertView;
            }
        LinearLayout laylin_node = (LinearLayout)view.findViewById(R.id.laylin_grid_frag);
        // Every cell gets the same background resource. It is reapplied on each bind, so a
        // recycled cell looks the same whatever it showed before.
        laylin_node.setBackgroundResource(R.drawable.corner_relativelayout_pilihmeja_available_lengkung);
        
         TextView txt_nama_modifier = (TextView)view.findViewById(R.id.txt_nama_modifier);
         // getKeterangan returns null for items built by the constructors that do not set it, and
         // a TextView shows null text as empty.
         txt_nama_modifier.setText(menu.get(position).getKeterangan());
    	
        return view;
    }
}
