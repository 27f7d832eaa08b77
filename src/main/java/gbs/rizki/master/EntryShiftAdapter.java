/*
 * Turns each EntryShiftItem into a frag_list_shift row showing its kode, keterangan, start time
 * and end time. Both times go through FungsiUmum.gantiFormatTanggal with the server date format as
 * source and "HH:mm" as target, so only the hour and minute are shown.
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

public class EntryShiftAdapter extends ArrayAdapter<EntryShiftItem> {

	private final ArrayList<EntryShiftItem> list_shift;
	Context mContext;

	public EntryShiftAdapter(ArrayList<EntryShiftItem> entryShiftItems,
			Context c) {
		super(c, R.layout.frag_list_shift, entryShiftItems);
		list_shift = entryShiftItems;
		mContext = c;

	}

	@Override
	public View getView(int position, View getView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The parameter is reassigned to a freshly inflated row on each call, so a recycled
			// view is never reused and every row comes from this layout.
			getView = mInflater.inflate(R.layout.frag_list_shift, parent,false);

		TextView txt_kode = (TextView) getView.findViewById(R.id.txt_kode);
		TextView txt_keterangan = (TextView) getView.findViewById(R.id.txt_keterangan);
		TextView txt_jam_masuk = (TextView) getView.findViewById(R.id.txt_jam_mulai);
		TextView txt_jam_keluar = (TextView) getView.findViewById(R.id.txt_jam_akhir);

		txt_kode.setText(list_shift.get(position).getKode());
		txt_keterangan.setText(list_shift.get(position).getKeterangan());
		txt_jam_masuk.setText(FungsiUmum.gantiFormatTanggal(list_shift.get(position).getJamMulai(),FungsiUmum.formatTglServer,"HH:mm"));
		txt_jam_keluar.setText(FungsiUmum.gantiFormatTanggal(list_shift.get(position).getJamAkhir(),FungsiUmum.formatTglServer,"HH:mm"));
		
		return getView;

	}

}
