/*
 * Shows one customer order line per row. Each entry is a "name;quantity;price" string that is
 * split on semicolons, and the two numbers are formatted with US grouping.
 */
package gbs.rizki.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AdapterPesananCust extends ArrayAdapter<String> {
     
	private final ArrayList<String> itemPesanan;
    private Context mContext;
    
    public AdapterPesananCust(Context context, ArrayList<String> itemPesanan) {
    	
        super(context, R.layout.frag_list_pesanan_cust_display, itemPesanan);
        this.mContext = context;
        this.itemPesanan = itemPesanan;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	// Reuses a recycled row when one is given and inflates a new one only otherwise.
    	View rowView = convertView;
    	
        if (rowView == null) {
        	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	View rowView1 = new View(mContext);
        	rowView = inflater.inflate(R.layout.frag_list_pesanan_cust_display, parent, false);
        }
        
        TextView txt_menu 	 = (TextView) rowView.findViewById(R.id.txt_menu);
        TextView txt_jumlah	 = (TextView) rowView.findViewById(R.id.txt_jumlah);
        TextView txt_harga	 = (TextView) rowView.findViewById(R.id.txt_harga);
        
        String isiMenuString = itemPesanan.get(position);
        // Needs at least three fields, and fields 1 and 2 must parse as doubles, or this throws.
        // For example, "Tea;2;15000" shows "Tea", "2" and "15,000".
        String[] isiMenu	 = isiMenuString.split(";");
        
        txt_menu.setText(isiMenu[0]);
        // `Locale.US` groups with commas and uses a dot for decimals, so 1234.5 becomes "1,234.5"
        // whatever the device locale.
        txt_jumlah.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(isiMenu[1])));
		txt_harga.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(isiMenu[2])));
 
        return rowView;
    }
}
