/*
 * Renders PilihMejaItems as table tiles in pilih_meja_timer_frag, each showing the table name and
 * a timer string built from the item's millisecond count. The time is formatted only when getView
 * runs, so the text on screen changes only when the list redraws its rows.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.TextViewSerif;
import gbs.rizki.menuresto.pos.PilihMejaItems;

import java.util.ArrayList;

public class ListMejaTimerAdapter extends ArrayAdapter<PilihMejaItems>{
	String TAG = "ListMejaTimerAdapter";
	private Context mContext;
	private final ArrayList<PilihMejaItems> menu;
	    public ListMejaTimerAdapter(Context context, ArrayList<PilihMejaItems> menu) {
	        super(context, R.layout.pilih_meja_timer_frag, menu);
	        this.mContext = context;
	        this.menu = menu;
	    }	
	  	@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // 1. Create inflater 
	        View rowView = convertView;
	        if(rowView == null){
	        	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	new View(mContext);
		        rowView = inflater.inflate(R.layout.pilih_meja_timer_frag, parent,false);
	        }
	        final RelativeLayout rlMeja = (RelativeLayout) rowView.findViewById(R.id.rl_mejafrag);
			TextViewSerif txtNoMeja = (TextViewSerif) rowView.findViewById(R.id.txt_noMeja);
			TextViewSerif txtTimer = (TextViewSerif) rowView.findViewById(R.id.txt_timer);
			txtNoMeja.setText(menu.get(position).getMeja());
			// Cleared first so a recycled tile never keeps the previous table's time if the item
			// below is null.
			txtTimer.setText("");
			PilihMejaItems item = menu.get(position);

			if (item != null && txtTimer != null) {
				// count is in milliseconds; shown as hh:mm:ss, prefixed with "-" when overdue
				long seconds = (item.getCount() / 1000);
				// Example: a count of 3725000 gives 3725 seconds, hours 1, minutes 125 / 60 = 2,
				// seconds 5, so "01:02:05". Hours are not wrapped at 24, so 90000000 shows
				// "25:00:00". Leftover milliseconds are dropped by integer division.
				long hours = seconds / 3600;
				long minutes = (seconds % 3600) / 60;
				seconds = seconds % 60;
				String time = String.format("%02d:%02d:%02d",
						hours, minutes, seconds);
				time = item.getLoss() ? "-" + time : time;
				txtTimer.setText(time);
			}
	        return rowView;
	    }
}
