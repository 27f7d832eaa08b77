/*
 * Shows each ItemListBarangBeliB2B line with its display name, quantity, unit, price and quantity
 * times price. All numbers are formatted with comma grouping and a dot decimal separator.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class BarangBeliB2BListAdapter extends BaseAdapter {
	
	private Context ctx;
	private List<ItemListBarangBeliB2B> itemBeliB2B;
 
    public BarangBeliB2BListAdapter( Context ctx, List<ItemListBarangBeliB2B> itemBeliB2B) {
        this.ctx = ctx;
        this.itemBeliB2B = itemBeliB2B;
    }
    
	@Override
	public int getCount() {
		return itemBeliB2B.size();
	}

	@Override
	public Object getItem(int position) {
		return itemBeliB2B.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View view = View.inflate(ctx, R.layout.item_barang_belib2b_list, null);
		
		TextView txtKodeBarang = (TextView) view.findViewById(R.id.txt_kode_barang);
		TextView txtJumlah = (TextView) view.findViewById(R.id.txt_jumlah);
		TextView txtSatuan = (TextView) view.findViewById(R.id.txt_satuan);
		TextView txtHarga = (TextView) view.findViewById(R.id.txt_harga);
		TextView txtSubtotal = (TextView) view.findViewById(R.id.txt_subtotal);
		
		// Quantity and price are stored as strings and parsed here, and a non-numeric value makes
		// parseDouble throw before the row is built. Quantity 3 and price 1250.5 give 3751.5.
		double subtotal = Double.parseDouble(itemBeliB2B.get(position).getJml())*Double.parseDouble(itemBeliB2B.get(position).getHarga());
		
		double jml = Double.parseDouble(itemBeliB2B.get(position).getJml());
		double harga = Double.parseDouble(itemBeliB2B.get(position).getHarga());
		
		// The symbols are fixed so output does not depend on the device locale. The pattern keeps
		// at most two decimals and drops trailing zeros, so 3751.5 reads "3,751.5" and 2.0 reads
		// "2".
		DecimalFormatSymbols symbols1 = new DecimalFormatSymbols();
		symbols1.setGroupingSeparator(',');
		symbols1.setDecimalSeparator('.');
		DecimalFormat decimalFormat1 = new DecimalFormat("#,##0.##", symbols1);
		
		txtKodeBarang.setText(itemBeliB2B.get(position).getDispBarang());
		txtJumlah.setText(decimalFormat1.format(jml));
		txtSatuan.setText(itemBeliB2B.get(position).getSatuan());
		txtHarga.setText(decimalFormat1.format(harga));
		txtSubtotal.setText(decimalFormat1.format(subtotal));
		
		return view;
	}

}
