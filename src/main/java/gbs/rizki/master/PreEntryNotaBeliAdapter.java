/*
 * Lists purchase notes in frag_list_nota_beli rows showing the code, date and net total. A delete
 * icon opens a yes/no dialog titled with the note code, and a yes answer passes the item to the
 * hosting ActivityPreEntryNotaBeli's batalNota. When the setting jenisUsahaKatCabangUtama is "1",
 * both the delete icon and the total are hidden.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.InterfaceUmum;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PreEntryNotaBeliAdapter extends ArrayAdapter<PreEntryNotaBeliItem> {
	private final ArrayList<PreEntryNotaBeliItem> listNB;
	Context mContext;
	/**
	 * Static scratch values shared by all instances and overwritten each time a row is bound.
	 */
	static double total,subtotal,ppn;
	ActivityPreEntryNotaBeli act;
	public PreEntryNotaBeliAdapter(Context context,ArrayList<PreEntryNotaBeliItem> plistbarang) {
		super(context, R.layout.frag_list_nota_beli,plistbarang);
		this.mContext = context;
		this.listNB = plistbarang;
		// The context must be an ActivityPreEntryNotaBeli, or construction throws a
		// ClassCastException.
		act = (ActivityPreEntryNotaBeli)context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = mInflater.inflate(R.layout.frag_list_nota_beli, parent,
				false);

		TextView txtNota = (TextView) mView.findViewById(R.id.txt_nota);
		TextView txtTgl = (TextView) mView.findViewById(R.id.txt_tgl);
		TextView txtTotal = (TextView) mView.findViewById(R.id.txt_total);
		final ImageView imgDel = (ImageView) mView.findViewById(R.id.btn_del);

		if(Setting_variabel_OC.jenisUsahaKatCabangUtama.equals("1"))imgDel.setVisibility(View.GONE);
		
		// The net total is gross minus discount plus tax: 100000 - 5000 + 9500 gives 104500, shown
		// as "104,500".
		subtotal = listNB.get(position).getTotal()-listNB.get(position).getDisc();
		ppn = listNB.get(position).getPpn();
		total = subtotal+ppn;
		txtNota.setText(listNB.get(position).getKodeNota());
		txtTgl.setText(listNB.get(position).getTglDel());
		
		if(Setting_variabel_OC.jenisUsahaKatCabangUtama.equals("1")){
			txtTotal.setVisibility(View.GONE);
		}else {
			txtTotal.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(total)));
		}
		
		imgDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This local named act hides the field, so the callback reaches the activity
				// through PreEntryNotaBeliAdapter.this.act.
				InterfaceUmum.interfaceDialogYESNO act = new InterfaceUmum.interfaceDialogYESNO() {
					
					@Override
					public void getAnswer(boolean answer) {
						if(answer){
							PreEntryNotaBeliAdapter.this.act.batalNota(listNB.get(position));
						}
					}
				};
				FungsiDialog.dialogYESNO(listNB.get(position).getKodeNota(), mContext, act);
			}
		});

		return mView;
	}
}
