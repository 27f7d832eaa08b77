/*
 * Displays service lines of a purchase note as read-only rows, each inflated fresh from the
 * service layout. Each row shows quantity and unit price in US number format, along with the
 * description and unit. Unlike the other detail adapters, it has no delete button and does not
 * cast its context to any activity.
 */
package gbs.rizki.master;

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

public class EntryDetailNotaBeliServiceAdapter extends ArrayAdapter<EntryDetailNotaBeliServiceItem>
{
	private final ArrayList<EntryDetailNotaBeliServiceItem> listbarang;
	/**
	 * Per-instance context passed to the constructor.
	 */
	Context mContext;

	public EntryDetailNotaBeliServiceAdapter(Context context, ArrayList<EntryDetailNotaBeliServiceItem> values)
	{
		super(context, R.layout.frag_list_detail_nota_beli_service, values);
		this.mContext = context;
		this.listbarang = values;
		
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Uses this instance's mContext, the context given to its constructor.
		final LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated on every call without reusing convertView. Passing parent with false applies
		// its layout params without attaching the row.
		final View theView = inflater.inflate(R.layout.frag_list_detail_nota_beli_service, parent, false);
		

		final TextView txtJumlah = (TextView) theView.findViewById(R.id.txt_jumlah);
		final TextView txtMenu = (TextView) theView.findViewById(R.id.txt_menu);
		final TextView txtHarga = (TextView) theView.findViewById(R.id.txt_harga);
		final TextView txtUnit = (TextView) theView.findViewById(R.id.txt_unit);
		
		// getJml and getHrg return int, so the format shows grouping only, e.g. 12500 becomes
		// "12,500".
		txtJumlah.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getJml())));
		txtMenu.setText(listbarang.get(position).getKet());
		txtHarga.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getHrg())));
		txtUnit.setText(listbarang.get(position).getSatuan());
        

		return theView;
	}


	

}
