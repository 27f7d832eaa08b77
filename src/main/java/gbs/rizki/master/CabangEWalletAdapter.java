/*
 * Lists CabangEWalletItem rows from frag_list_cabang_ewallet, showing namaCabang and the status
 * text coloured by that status.
 */
package gbs.rizki.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.List;

public class CabangEWalletAdapter extends ArrayAdapter<CabangEWalletItem> {
	
	LayoutInflater inflater;
	
	public CabangEWalletAdapter(Context context, List<CabangEWalletItem> objects) {
		super(context, R.layout.frag_list_cabang_ewallet, objects);
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
		
		CabangEWalletItem item = getItem(position);
		// A new row is inflated on every call and convertView is never reused, so no holder is
		// needed.
		View rootView = inflater.inflate(R.layout.frag_list_cabang_ewallet, parent, false);
		TextView txCabang = (TextView) rootView.findViewById(R.id.tx_cabang);
		TextView txStatus = (TextView) rootView.findViewById(R.id.tx_status);
		
		txCabang.setText(item.getNamaCabang());
		txStatus.setText(item.getStatus());
		// Green only for the exact, case-sensitive string ACTIVATED; any other status, such as
		// activated, is red. A null status throws NullPointerException here.
		txStatus.setTextColor(getContext().getResources().getColor(
                item.getStatus().equals("ACTIVATED") ? R.color.green : R.color.red));
		
		return rootView;
	}
	
}
