/*
 * A read-only adapter where each PreEntryPelangganItem becomes a frag_list_pelanggan_pos row
 * showing the values of getPer, getEmailTT and getTelp. It adds no click handling, so anything
 * done with a tapped row is left to the list's owner.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.master.PreEntryPelangganItem;

import java.util.ArrayList;

public class ListPelangganAdapter extends ArrayAdapter<PreEntryPelangganItem>{
	Context mContext;
	private final ArrayList<PreEntryPelangganItem> pelangganItem;
	    public ListPelangganAdapter(Context context, ArrayList<PreEntryPelangganItem> driver) {
	        super(context, R.layout.frag_list_pelanggan_pos, driver);
	        this.mContext = context;
	        this.pelangganItem = driver;
	    }	
	  	@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // 1. Create inflater 
	        View rowView = convertView;
	        // Inflation happens only when the list offers no recycled row. The three text views
	        // are all overwritten below, so a reused row never shows a previous customer's name,
	        // email or phone.
	        if(rowView == null){
	        	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	new View(mContext);
		        rowView = inflater.inflate(R.layout.frag_list_pelanggan_pos, parent,false);
	        }
			TextView txtNama = (TextView) rowView.findViewById(R.id.txt_nama);
			TextView txtEmail = (TextView) rowView.findViewById(R.id.txt_email);
			TextView txtTelp = (TextView) rowView.findViewById(R.id.txt_telp);
			txtNama.setText(pelangganItem.get(position).getPer());
			txtEmail.setText(pelangganItem.get(position).getEmailTT());
			txtTelp.setText(pelangganItem.get(position).getTelp());
	        return rowView;
	    }
}
