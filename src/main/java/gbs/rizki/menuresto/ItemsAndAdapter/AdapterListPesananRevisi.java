/*
 * Binds each order line of a revision list to a row that shows the menu name, an optional package
 * name, the unit price, the ordered quantity and the line total, plus a revision quantity field
 * and a check box. The adapter reads from and writes to the same list it is given, so the caller
 * sees the edits in that list. The plus and minus buttons only change the field's text. The
 * field's text watcher then parses that text into the item's revision quantity. The check box goes
 * through setCheck, which stores the item's revision flag and redraws the list.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.TextViewOpenSans;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemPesanan;
import gbs.rizki.menuresto.pos.ActivityPOS;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AdapterListPesananRevisi extends ArrayAdapter<ItemPesanan> {
	/**
	 * Static, so every instance shares one context and each new adapter replaces it for all of
	 * them.
	 */
	static Context mContext;
	private final ArrayList<ItemPesanan> itempesanan;
	private Cursor dbCursor = null;

	private DatabaseHelper dbHelp;
	private SQLiteDatabase db;
	ActivityPOS activityPOS;

	public AdapterListPesananRevisi(Context context, ArrayList<ItemPesanan> _itempesanan, DatabaseHelper dbHelper, SQLiteDatabase _db) {
		super(context, R.layout.frag_list_pesanan_revisi, _itempesanan);
		mContext = context;
		itempesanan = _itempesanan;
		dbHelp = dbHelper;
		db = _db;
		// The context must be an ActivityPOS, or this cast throws ClassCastException.
		activityPOS = (ActivityPOS) context;
	}

	double total;
	String namaMenu, jumlah, harga;

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Rows are recycled, so the layout is inflated only when no old row is passed in, and
		// every view below is set again on each bind.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = new View(mContext);
			rowView = inflater.inflate(R.layout.frag_list_pesanan_revisi, parent, false);

			view = rowView;
		}

		RelativeLayout rlPadding = (RelativeLayout) view.findViewById(R.id.rl_padding);
		final RelativeLayout relLay = (RelativeLayout) view.findViewById(R.id.rel_lay);
		final TextViewOpenSans txtMenu = (TextViewOpenSans) view.findViewById(R.id.txt_menu_pesanan);
		final TextViewOpenSans txtHarga = (TextViewOpenSans) view.findViewById(R.id.txt_harga_satuan);
		final TextViewOpenSans txtJmlh = (TextViewOpenSans) view.findViewById(R.id.txt_jmlh_pesanan);
		final TextViewOpenSans txtTotal = (TextViewOpenSans) view.findViewById(R.id.txt_total_pesanan);
		final TextViewOpenSans txtKeterangan = (TextViewOpenSans) view.findViewById(R.id.txt_keterangan);
		final TextViewOpenSans txtNamaPaket = (TextViewOpenSans) view.findViewById(R.id.txt_nama_paket);
		final TextViewOpenSans txtJumlahPaket = (TextViewOpenSans) view.findViewById(R.id.txt_jumlah_paket);

		final CheckBox chkCek = (CheckBox) view.findViewById(R.id.chk_cek);
		final RelativeLayout btnPlus = (RelativeLayout) view.findViewById(R.id.btn_plus);
		final RelativeLayout btnMinus = (RelativeLayout) view.findViewById(R.id.btn_minus);
		final EditText edt_jumlah = (EditText) view.findViewById(R.id.edt_jumlah);

		// The tag holds the watcher from this row's last bind, which captured another position.
		// Removing it before setText stops that old watcher from writing this row's value into a
		// different item.
		if (edt_jumlah.getTag() instanceof TextWatcher) {
			edt_jumlah.removeTextChangedListener((TextWatcher) edt_jumlah.getTag());
		}
		// US formatting adds grouping commas, so 1500 shows as "1,500". The listeners pass the
		// text through FungsiUmum.removeComa before parsing it.
		edt_jumlah.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(itempesanan.get(position).getJmlhRevisi())));
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every change, including those made by setText from the plus and minus
				// buttons, so the item's revision quantity always follows the field. The text must
				// parse as a double.
				itempesanan.get(position).setJmlhRevisi(Double.parseDouble(FungsiUmum.removeComa(mContext, edt_jumlah.getText().toString())));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		};
		edt_jumlah.addTextChangedListener(watcher);
		edt_jumlah.setTag(watcher);

		// Plus is capped at the original quantity, minus at zero
		btnPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an original quantity of 3, a field at 2 goes up to 3. A field at 3 stays as
				// it is, because 4 is more than 3.
				if ((Double.parseDouble(FungsiUmum.removeComa(mContext, edt_jumlah.getText().toString())) + 1) <= itempesanan.get(position).getJmlhAsliRevisi()) {
					edt_jumlah.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(FungsiUmum.removeComa(mContext, edt_jumlah.getText().toString())) + 1)));
				}
			}
		});

		btnMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A field at 1 goes down to 0. A field at 0 stays as it is, because -1 is below
				// zero.
				if ((Double.parseDouble(FungsiUmum.removeComa(mContext, edt_jumlah.getText().toString())) - 1) >= 0) {
					edt_jumlah.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(FungsiUmum.removeComa(mContext, edt_jumlah.getText().toString())) - 1)));
				}
			}
		});

		// Removing the listener before setChecked keeps a recycled listener from calling setCheck
		// while the box is being loaded from data.
		chkCek.setOnCheckedChangeListener(null);
		chkCek.setChecked(itempesanan.get(position).isCheckRevisi());
		chkCek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				setCheck(position, b);
			}
		});
		notifyDataSetChanged();

		txtNamaPaket.setText("(" + itempesanan.get(position).getNamaPaket() + ")");
		// The text is always set, as "()" when the package name is empty, but an empty name hides
		// the view.
		if (itempesanan.get(position).getNamaPaket().equals("")) {
			txtNamaPaket.setVisibility(View.GONE);
		} else {
			txtNamaPaket.setVisibility(View.VISIBLE);
		}

		// Both branches set the same price and total. The first branch also clears the package
		// quantity view's background.
		if (FungsiCek.cekSettingEditDiscDanJabatanAdmin()) {
			txtJumlahPaket.setText("");
			txtJumlahPaket.setBackgroundDrawable(null);

			txtHarga.setText("@" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan.get(position).getHrg())));
			// The total uses the ordered quantity, not the revision quantity. For example, "12500"
			// times "2" gives 25000, which shows as "25,000".
			total = Double.parseDouble(itempesanan.get(position).getHrg()) * Double.parseDouble(itempesanan.get(position).getJumlah());

			if (itempesanan.get(position).getKodePaket().equals("_")) {

			}
		} else {
			txtJumlahPaket.setText("");
			txtHarga.setText("@" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan.get(position).getHrg())));
			total = Double.parseDouble(itempesanan.get(position).getHrg()) * Double.parseDouble(itempesanan.get(position).getJumlah());
		}

		txtMenu.setText(itempesanan.get(position).getMenu());
		txtJmlh.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan.get(position).getJumlah())) + " x ");
		txtTotal.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(total)));

		itempesanan.get(position).getLink();
		txtKeterangan.setVisibility(View.GONE); // Keterangan fix di GONE

		// Every row gets a white background and a hidden padding view, whatever its state.
		relLay.setBackgroundColor(Color.parseColor("#FFFFFF"));
		rlPadding.setVisibility(View.GONE);

		return view;
	}

	/**
	 * Stores the check state on the item and asks the list to redraw.
	 */
	void setCheck(int pos, boolean val) {
		itempesanan.get(pos).setCheckRevisi(val);
		notifyDataSetChanged();
	}

}
