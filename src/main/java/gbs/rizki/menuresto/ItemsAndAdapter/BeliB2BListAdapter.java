/*
 * Builds a list row for each business-to-business purchase note, showing its note code, date,
 * description, sender and sender address. A note whose received flag is the string "1" gets the
 * print icon and a light grey background. Any other value hides the icon and uses white. Both
 * branches set both properties, so a row's look depends only on its own flag.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class BeliB2BListAdapter extends ArrayAdapter<ItemBeliB2B> {
	/**
	 * Static, so it is shared by every instance: all adapters inflate with the context of the one
	 * constructed last.
	 */
	static Context mContext;
	/**
	 * The same list handed to ArrayAdapter, read directly by getView.
	 */
	private final ArrayList<ItemBeliB2B> listbarang;

	public BeliB2BListAdapter(Context context, ArrayList<ItemBeliB2B> listbarang1){
		super(context, R.layout.item_belib2b_list, listbarang1);
		mContext = context;
		this.listbarang = listbarang1;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating against parent without attaching gives the row the parent's layout parameters;
		// convertView is not reused.
		View itemView = inflater.inflate(R.layout.item_belib2b_list, parent, false);

		TextView txtKodeNota = (TextView) itemView
				.findViewById(R.id.txt_kodenota);
		TextView txtTgl = (TextView) itemView
				.findViewById(R.id.txt_tgl);
		TextView txtKet = (TextView) itemView
				.findViewById(R.id.txt_ket);
		TextView txtSender = (TextView) itemView
				.findViewById(R.id.txt_sender);
		TextView txtSenderAlamat = (TextView) itemView
				.findViewById(R.id.txt_senderalamat);
		ImageView imgPrint = (ImageView)itemView.findViewById(R.id.imagePrint);
		LinearLayout llUtama = (LinearLayout) itemView.findViewById(R.id.ll_utama);

		txtKodeNota.setText(listbarang.get(position).getKodeNota());
		txtTgl.setText(listbarang.get(position).getTgl());
		txtKet.setText(listbarang.get(position).getKeterangan());
		txtSender.setText(listbarang.get(position).getSender());
		txtSenderAlamat.setText(listbarang.get(position).getSenderAlamat());

		if (listbarang.get(position).getIsReceived().equals("1")) {
			imgPrint.setVisibility(View.VISIBLE);
			llUtama.setBackgroundColor(Color.LTGRAY);
		} else {
			imgPrint.setVisibility(View.GONE);
			llUtama.setBackgroundColor(Color.WHITE);
		}
		
		return itemView;
	}

}
