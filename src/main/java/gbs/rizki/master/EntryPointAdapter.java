/*
 * Shows each points entry as a row with its date, branch name, currency, nominal and points,
 * inflating a new row on each call. The date and nominal are formatted by FungsiUmum helpers, and
 * the points are shown as a plain Double string.
 */
package gbs.rizki.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiUmum;

import java.util.ArrayList;

public class EntryPointAdapter extends ArrayAdapter<EntryPointItem> {
	private final ArrayList<EntryPointItem> listPoint;
	Context mContext;
	/**
	 * Unlike the other adapters here, this constructor takes the list before the context.
	 */
	public EntryPointAdapter(ArrayList<EntryPointItem> listPoint, Context mContext) {
		super(mContext, R.layout.frag_list_point, listPoint);
		this.listPoint = listPoint;
		this.mContext = mContext;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.frag_list_point, parent, false);
		TextView txtTgl 		= (TextView) rowView.findViewById(R.id.txt_tgl);
		TextView txtCabang 		= (TextView) rowView.findViewById(R.id.txt_cabang);
		TextView txtCurrency 	= (TextView) rowView.findViewById(R.id.txt_currency);
		TextView txtNominal		= (TextView) rowView.findViewById(R.id.txt_nominal);
		TextView txtPoint 		= (TextView) rowView.findViewById(R.id.txt_point);
		
		txtTgl.setText(FungsiUmum.getDateTglDariDatabaseKeTglIndo(listPoint.get(position).getTgl()));
		txtCabang.setText(listPoint.get(position).getNamaCabang());
		txtCurrency.setText(listPoint.get(position).getMataUang());
		txtNominal.setText(FungsiUmum.currencyFormat(listPoint.get(position).getNominal()));
		// getPoint returns a Double, so 10 is shown as "10.0" and null as "null".
		txtPoint.setText(String.valueOf(listPoint.get(position).getPoint()));
		
		return rowView;
	}
}
