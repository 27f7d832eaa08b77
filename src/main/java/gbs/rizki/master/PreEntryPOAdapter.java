/*
 * Lists purchase orders in frag_list_po rows with the code, date and net total. Tapping a row's
 * delete area reports the order code to the listener supplied at construction, if one was given;
 * the adapter itself deletes nothing.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PreEntryPOAdapter extends ArrayAdapter<PreEntryPOItem> {
	private final ArrayList<PreEntryPOItem> listPO;
	private Context mContext;
	/**
	 * Static ints shared by every instance and overwritten for each row.
	 */
	static int total,subtotal,ppn;
	ActivityPreEntryPO.PreEntryPOListener.List listener;
	public PreEntryPOAdapter(Context context,ArrayList<PreEntryPOItem> plistbarang,ActivityPreEntryPO.PreEntryPOListener.List mListener) {
		super(context, R.layout.frag_list_po,plistbarang);
		this.mContext = context;
		this.listPO = plistbarang;
		listener=mListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = mInflater.inflate(R.layout.frag_list_po, parent,
				false);

		TextView txtNota = (TextView) mView.findViewById(R.id.txt_nota);
		TextView txtTgl = (TextView) mView.findViewById(R.id.txt_tgl);
		TextView txtTotal = (TextView) mView.findViewById(R.id.txt_total);
		RelativeLayout rlDelete = (RelativeLayout) mView.findViewById(R.id.rl_delete);
		
		rlDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With a null listener, tapping the delete area does nothing.
				if (listener != null) {
					listener.onClickDelete(listPO.get(position).getKodeNota());
				}
			}
		});

		// Integer arithmetic: 200000 - 10000 + 19000 gives 209000, shown as "209,000".
		subtotal = listPO.get(position).getTotal()-listPO.get(position).getDisc();
		ppn = listPO.get(position).getPpn();
		total = subtotal+ppn;
		txtNota.setText(listPO.get(position).getKodeNota());
		txtTgl.setText(listPO.get(position).getTglDel());
		txtTotal.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(total)));

		return mView;
	}
}
