/*
 * Shows each reference item as a row with its item code, description and reference text, plus a
 * check box. The adapter reads from and writes to the same list it is given. Toggling a box goes
 * through setCheck, which stores the choice and marks the item as edited, so the caller can find
 * the changed rows by scanning that list.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.TextViewOpenSans;
import gbs.rizki.master.ActivityEntryBarang;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemReference;

import java.util.ArrayList;

public class AdapterListReference extends ArrayAdapter<ItemReference> {
	/**
	 * Static, so every instance shares one context and each new adapter replaces it for all of
	 * them.
	 */
	static Context mContext;
	private final ArrayList<ItemReference> itemreference;
	private Cursor dbCursor = null;

	private DatabaseHelper dbHelp;
	private SQLiteDatabase db;
	ActivityEntryBarang activityEntryBarang;

	public AdapterListReference(Context context, ArrayList<ItemReference> _itemreference, DatabaseHelper dbHelper, SQLiteDatabase _db) {
		super(context, R.layout.frag_list_reference, _itemreference);
		mContext = context;
		itemreference = _itemreference;
		dbHelp = dbHelper;
		db = _db;
		// The context must be an ActivityEntryBarang, or this cast throws ClassCastException.
		activityEntryBarang = (ActivityEntryBarang) context;
	}

	String kodebrg, keterangan, reference;
	boolean pilih, edited;

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// The layout is inflated only when no recycled row is passed in.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = new View(mContext);
			rowView = inflater.inflate(R.layout.frag_list_reference, parent, false);

			view = rowView;
		}

		RelativeLayout rlPadding = (RelativeLayout) view.findViewById(R.id.rl_padding);
		final RelativeLayout relLay = (RelativeLayout) view.findViewById(R.id.rel_lay);
		final TextViewOpenSans txtKodeBarang = (TextViewOpenSans) view.findViewById(R.id.txt_kode_barang);
		final TextViewOpenSans txtKeterangan = (TextViewOpenSans) view.findViewById(R.id.txt_keterangan);
		final TextViewOpenSans txtReference = (TextViewOpenSans) view.findViewById(R.id.txt_reference);
		final CheckBox chkCek = (CheckBox) view.findViewById(R.id.chk_cek);

		// Removing the listener before setChecked keeps loading the box from data from calling
		// setCheck. A recycled listener would otherwise mark an item as edited on a plain redraw.
		chkCek.setOnCheckedChangeListener(null);
		chkCek.setChecked(itemreference.get(position).isPilih());
		txtKodeBarang.setText(itemreference.get(position).getKodebrg());
		txtKeterangan.setText(itemreference.get(position).getKeterangan());
		txtReference.setText(itemreference.get(position).getReference());

		// The new listener captures this bind's position, so a toggle updates the item shown in
		// this row.
		chkCek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				setCheck(position, b);
			}
		});
		notifyDataSetChanged();

		// Every row gets a white background and a hidden padding view, whatever its state.
		relLay.setBackgroundColor(Color.parseColor("#FFFFFF"));
		rlPadding.setVisibility(View.GONE);

		return view;
	}

	/**
	 * Every toggle sets edited to true, and nothing here sets it back. An item checked and then
	 * unchecked still counts as edited.
	 */
	void setCheck(int pos, boolean val) {
		itemreference.get(pos).setPilih(val);
		itemreference.get(pos).setEdited(true);
		notifyDataSetChanged();
	}
}
