/*
 * Shows each ItemListBarangJualB2B line with its display name, quantity, unit, price and the
 * product of quantity and price, inflating a fresh row on every getView call.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.List;

public class BarangJualB2BListAdapter extends BaseAdapter {
	
	private Context ctx;
	private List<ItemListBarangJualB2B> itemJualB2B;
 
    public BarangJualB2BListAdapter( Context ctx, List<ItemListBarangJualB2B> itemJualB2B) {
        this.ctx = ctx;
        this.itemJualB2B = itemJualB2B;
    }
    
	@Override
	public int getCount() {
		return itemJualB2B.size();
	}

	@Override
	public Object getItem(int position) {
		return itemJualB2B.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(ctx, R.layout.item_barang_jualb2b_list, null);
		
		TextView txtKodeBarang = (TextView) view.findViewById(R.id.txt_kode_barang);
		TextView txtJumlah = (TextView) view.findViewById(R.id.txt_jumlah);
		TextView txtSatuan = (TextView) view.findViewById(R.id.txt_satuan);
		TextView txtHarga = (TextView) view.findViewById(R.id.txt_harga);
		TextView txtSubtotal = (TextView) view.findViewById(R.id.txt_subtotal);
		
		// Both strings are parsed only for the subtotal; a non-numeric value makes parseDouble
		// throw.
		double subtotal = Double.parseDouble(itemJualB2B.get(position).getJml())*Double.parseDouble(itemJualB2B.get(position).getHarga());
		
		txtKodeBarang.setText(itemJualB2B.get(position).getDispBarang());
		// Quantity and price are shown exactly as stored, without formatting.
		txtJumlah.setText(itemJualB2B.get(position).getJml());
		txtSatuan.setText(itemJualB2B.get(position).getSatuan());
		txtHarga.setText(itemJualB2B.get(position).getHarga());
		// String.valueOf on a double gives no grouping and keeps a decimal part, so quantity "3"
		// and price "2500" show 7500.0.
		txtSubtotal.setText(String.valueOf(subtotal));
		
		return view;
	}

}
