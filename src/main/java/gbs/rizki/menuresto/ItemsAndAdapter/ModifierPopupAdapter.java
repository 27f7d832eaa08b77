/*
 * Lists modifiers in a popup with the frag_list_modifier layout, showing each description and
 * coloring each row by its pilih flag. Rows are recycled from convertView, and both the color and
 * the text are reset for each position.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class ModifierPopupAdapter extends ArrayAdapter<ModifierItems> {
    private Context mContext;
    private final ArrayList<ModifierItems> menu;

 public ModifierPopupAdapter(Context context,
                final ArrayList<ModifierItems> itemsArrayList) {
        super(context, R.layout.frag_list_modifier, itemsArrayList);
 
        	mContext = context;
            this.menu = itemsArrayList;
    }
 
   

    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent) {
 
        View view = null;
 
            if (convertView == null) {
 
                final LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
            
                view = new View(mContext);
                view = inflater.inflate(R.layout.frag_list_modifier, parent, false);
            } else {
                view = (View) convertView;
            }
        RelativeLayout rl_node = (RelativeLayout)view.findViewById(R.id.rel_lay);
        // Both branches set a color, so a recycled row that was selected before does not keep that
        // color. Selected rows get one fixed color and all other rows get another.
        if(menu.get(position).getPilih())
        	rl_node.setBackgroundColor(Color.parseColor("#AAFF8800"));
        else
        	rl_node.setBackgroundColor(Color.parseColor("#FFFFFF"));
    	 TextView txt_menu = (TextView)view.findViewById(R.id.txt_menu);
         // The text is refreshed on every bind for the same reason.
         txt_menu.setText(menu.get(position).getKeterangan());
    	
        return view;
    }
}
