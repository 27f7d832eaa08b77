/*
 * Binds a list of EntrySPPItem rows into frag_list_spp views and sends each row's delete tap back
 * to the host activity. The context passed in must be an ActivityEntryStatusPrePos, because the
 * constructor casts it to that type and keeps it for the delete callback.
 */
package gbs.rizki.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class EntrySPPAdapter extends ArrayAdapter<EntrySPPItem> {

	private final ArrayList<EntrySPPItem> listSPP;
	static Context mContext;
	ActivityEntryStatusPrePos activityEntryStatusPrePos;
	

	public EntrySPPAdapter(Context context, ArrayList<EntrySPPItem> itemSPP) {
		super(context, R.layout.frag_list_spp, itemSPP);
		mContext = context;
		listSPP = itemSPP;
		
		activityEntryStatusPrePos = (ActivityEntryStatusPrePos) context;
		
	}

	@Override
	public View getView(final int position, View getView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and the recycled view passed in is not used, so each
		// row gets its own click listener.
		View v = mInflater.inflate(R.layout.frag_list_spp, parent,false);
		TextView txt_tanggal = (TextView) v.findViewById(R.id.txt_tgl);
		TextView txt_ket = (TextView) v.findViewById(R.id.txt_keterangan);
		RelativeLayout rl_delete = (RelativeLayout) v.findViewById(R.id.rl_delete);
		
		rl_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is captured when the row is built, so dialogDelete receives the index
				// the row had in the list at that moment.
				activityEntryStatusPrePos.dialogDelete(position);
			}
		});

			txt_tanggal.setText(listSPP.get(position).getKode());
			txt_ket.setText(listSPP.get(position).getKeterangan());
		
		return v;

	}

}
