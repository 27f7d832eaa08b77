/*
 * Shows a list of stock items whose closing stock can be edited by typing or with minus and plus
 * buttons. For each item code it keeps the entered stock and that stock's difference from the
 * original stock. Three parallel arrays share an index and hold the codes, the entered values and
 * the differences. Each edit sends all three arrays to SimpanSelisihData on an ActivityTambahUsage
 * instance. getView draws the row first and attaches the listeners afterwards, filter narrows the
 * shown list by item name, and ResetTampungan clears the held state.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.master.ActivityTambahUsage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BarangUsageListAdapter extends BaseAdapter {

	private Context ctx;
	private List<ItemListBarangUsage> itemUsages;
	/**
	 * Copy of the full list, used as the source while a search is active; filled in the
	 * constructor and refreshed by filter.
	 */
	private List<ItemListBarangUsage> filteritemUsages = null;
	/**
	 * Item codes held so far; slot i here pairs with slot i of tampunganData and selisihStokAkhir,
	 * and unused slots stay null.
	 */
	public String[] tampungKodeBarang;
	public double[] selisihStokAkhir;
	/**
	 * Scratch values for the row being drawn, shared by every getView call.
	 */
	private double tStokAkhir, tSelisih;
	public double[] tampunganData;
	ActivityTambahUsage act = new ActivityTambahUsage();
	/**
	 * lokasiTampungan is the last slot used and is raised before each write. So the first new code
	 * goes into slot 1, and slot 0 keeps a null code and zero values.
	 */
	int jumlahTampungan = 10, lokasiTampungan = 0;
	private boolean ketDetail1KejadianStok;
	private boolean costCenter;
	private boolean terfilter = false;

	public BarangUsageListAdapter (Context ctx, List<ItemListBarangUsage> itemUsages) {
		this.ctx = ctx;
		this.itemUsages = itemUsages;
		this.filteritemUsages = new ArrayList<ItemListBarangUsage>();
		this.filteritemUsages.addAll(itemUsages);

		tampunganData = new double[jumlahTampungan];
		tampungKodeBarang = new String[jumlahTampungan];
		selisihStokAkhir = new double[jumlahTampungan];
	}

	/**
	 * Restores ten empty slots and position 0, so rows drawn afterwards take their stock from the
	 * items again instead of from stored values.
	 */
	public void ResetTampungan () {
		jumlahTampungan = 10;
		lokasiTampungan = 0;
		tampunganData = new double[jumlahTampungan];
		tampungKodeBarang = new String[jumlahTampungan];
		selisihStokAkhir = new double[jumlahTampungan];
	}

	/**
	 * Writes the integer c as the difference text of item b, for example c = 5 gives "5"; b must
	 * be a valid index in the shown list.
	 */
	public void SetA (int b, int c) {
		itemUsages.get(b)
				.setSelisih(c + "");
	}

	@Override
	public int getCount () {
		return itemUsages.size();
	}

	@Override
	public Object getItem (int position) {
		return itemUsages.get(position);
	}

	@Override
	public long getItemId (int position) {
		return position;
	}

	// An empty field, a lone minus or a lone point counts as 0, as in the text watcher.
	private BigDecimal parseStok (String data) {
		if (data.equals("") || data.equals("-") || data.equals(".")) {
			data = "0";
		}
		return new BigDecimal(data);
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		View itemView = View.inflate(ctx, R.layout.item_barang_usage_list,
				null);

		ImageView imgThumb = (ImageView) itemView
				.findViewById(R.id.img_thumb);
		TextView txtMenu = (TextView) itemView.findViewById(R.id.txt_menu);
		TextView txtKategori = (TextView) itemView
				.findViewById(R.id.txt_kategori);
		Button btnMin = (Button) itemView.findViewById(R.id.btn_min);
		Button btnPlus = (Button) itemView.findViewById(R.id.btn_plus);
		final EditText edt_stok = (EditText) itemView
				.findViewById(R.id.edt_stok);
		final TextView txt_Selisih = (TextView) itemView
				.findViewById(R.id.txt_Selisih);
		TextView txtSatuan = (TextView) itemView.findViewById(R.id.txt_Satuan);

		// Edit field widths in pixels: narrower when the thumbnail is shown, wider when it is
		// hidden.
		LinearLayout.LayoutParams paramsThumbShown = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams paramsThumbHidden = new LinearLayout.LayoutParams(135, LinearLayout.LayoutParams.MATCH_PARENT);

		try {

			// Any exception while filling the row, such as a stock string that is not a number, is
			// caught below and only shows a short message.
			if (itemUsages.size() > 0) {

				txtMenu.setText(itemUsages.get(position)
						.getNamaBarang());

				txtKategori.setText(itemUsages.get(position)
						.getKodeBarang());

				txtSatuan.setText(itemUsages.get(position)
						.getSatuan());

				// Only the exact string "1" shows the thumbnail, which is loaded from the image
				// base address plus the item's thumbnail name.
				if (itemUsages.get(position).getShowImage().equals("1")) {
					imgThumb.setVisibility(View.VISIBLE);
					edt_stok.setLayoutParams(paramsThumbShown);
					Login_Activity.imgLoader.DisplayImage(
							Setting_variabel_OC.alamatImage
									+ itemUsages.get(position)
											.getImgThumb(), imgThumb);
				}	else {
					imgThumb.setVisibility(View.GONE);
					edt_stok.setLayoutParams(paramsThumbHidden);
				}

				double a = Double.parseDouble(itemUsages.get(position)
						.getStokAkhir());

				// Zero is formatted without decimals, so it shows "0" rather than "0.0"; other
				// values use Double's text, for example 3 shows "3.0" and 12.5 shows "12.5".
				if (a == 0) {
					edt_stok.setText(String.format("%.0f", a));
				} else {
					edt_stok.setText(a + "");
				}

				String dataKodeBarangNow = itemUsages.get(position)
						.getKodeBarang();

				// A code that is already held means this item was edited before, so the stored
				// value replaces the item's own closing stock.
				if (Arrays.asList(tampungKodeBarang)
						.contains(dataKodeBarangNow)) {
					int indexNum = Arrays.asList(tampungKodeBarang)
							.indexOf(dataKodeBarangNow);
					tStokAkhir = Double.parseDouble(itemUsages.get(position)
							.getStokAkhirAsli());

					double tData = Double
							.parseDouble(String.valueOf(tampunganData[indexNum]));

					if (tData == 0) {
						edt_stok.setText(String.format("%.0f", tData));
					} else {
						edt_stok.setText(tData + "");
					}

					edt_stok.setTransformationMethod(new NumericKeyBoardTransformationMethod());

					// Subtracting BigDecimals built from Double.toString avoids binary rounding
					// noise: 0.3 minus 0.1 gives 0.2 here, while plain double subtraction gives
					// 0.19999999999999998.
					BigDecimal X = new BigDecimal(Double.toString(tData));
					BigDecimal Y = new BigDecimal(Double.toString(tStokAkhir));
					tSelisih = (X.subtract(Y)).doubleValue();
					if (tSelisih == 0) {
						txt_Selisih.setText(String.format("%.0f", tSelisih));
					} else {
						txt_Selisih.setText(tSelisih + "");
					}

				} else {
					edt_stok.setTransformationMethod(new NumericKeyBoardTransformationMethod());

					// Only the exact text "0.0" is reformatted to "0"; any other stored difference
					// is shown as written.
					if ("0.0".equals(itemUsages.get(position).getSelisih())) {
						txt_Selisih.setText(String
								.format("%.0f", Double.parseDouble(itemUsages.get(position)
										.getSelisih())));
					} else {
						txt_Selisih.setText(itemUsages.get(position)
								.getSelisih() + "");
					}

				}
			}
		} catch (Exception e) {
			Toast.makeText(ctx, "Please try again to load data",
					Toast.LENGTH_SHORT).show();
		}

		// Steps the field down by one, for example "4.5" becomes "3.5". setText then runs the text
		// watcher, which stores the value and redraws the difference.
		btnMin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick (View v) {
				BigDecimal a = parseStok(edt_stok.getText().toString());
				BigDecimal b = new BigDecimal(Double.toString((1)));
				double c = (a.subtract(b)).doubleValue();

				edt_stok.setText(c + "");
			}
		});

		// Works like minus but adds one, for example an empty field counts as 0 and becomes "1.0".
		btnPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick (View v) {

				BigDecimal a = parseStok(edt_stok.getText().toString());
				BigDecimal b = new BigDecimal(Double.toString((1)));
				double c = (a.add(b)).doubleValue();

				edt_stok.setText(c + "");
			}
		});

		edt_stok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick (View v) {
				edt_stok.setTransformationMethod(new NumericKeyBoardTransformationMethod());
			}
		});

		edt_stok.setSelectAllOnFocus(true);
		edt_stok.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
				50, 4) });
		// Added only after the row's text is set above, so the setText calls made while drawing
		// don't reach it; typed edits and button steps do. position is the one this row was drawn
		// for.
		edt_stok.addTextChangedListener(new TextWatcher() {

			double nowStokAkhir;
			double asliStokAkhir;

			@Override
			public void onTextChanged (CharSequence s, int start, int before, int count) {

				String data = s.toString();

				if (data.equals("") || data.equals("-") || data.equals(".")) {
					data = "0";
				}

				if (itemUsages.size() > 0) {
					Log.e("masuk", "onTextChanged awal");

					// Text that parseDouble cannot read, such as "-.", makes this call throw
					// NumberFormatException.
					nowStokAkhir = Double.parseDouble(data);
					asliStokAkhir = Double.parseDouble(itemUsages.get(position)
							.getStokAkhirAsli());

					Log.e(" ", "onTextChanged;" + nowStokAkhir + ";"
							+ asliStokAkhir + ";"
							+ itemUsages.get(position).getDispBarang());

					// The item keeps the typed value, so a redraw shows it even for a code that is
					// not yet held.
					itemUsages.get(position).setStokAkhir(
							nowStokAkhir + "");

					String dataKodeBarangNow = itemUsages.get(position)
							.getKodeBarang();
					// For a code already held, its slot is overwritten in place; for a new code,
					// all three arrays grow by one and the next slot is written.
					if (Arrays.asList(tampungKodeBarang).contains(
							dataKodeBarangNow)) {

						int indexNum = Arrays.asList(tampungKodeBarang)
								.indexOf(dataKodeBarangNow);

						tampunganData[indexNum] = nowStokAkhir;

						BigDecimal b = new BigDecimal(
								Double.toString(nowStokAkhir));

						BigDecimal c = new BigDecimal(
								Double.toString(asliStokAkhir));
						BigDecimal d = b.subtract(c);

						selisihStokAkhir[indexNum] = d.doubleValue();

						// Writes the same code back into its own slot, so the index does not
						// change.
						tampungKodeBarang[indexNum] = itemUsages.get(position)
								.getKodeBarang();

						if (selisihStokAkhir[indexNum] == 0) {
							txt_Selisih.setText(String.format("%.0f",
									selisihStokAkhir[indexNum]));
						} else {
							txt_Selisih.setText(selisihStokAkhir[indexNum]
									+ "");
						}

						itemUsages.get(position).setSelisih(
								selisihStokAkhir[indexNum] + "");

						// The full arrays, empty slots included, are passed on every text change.
						act.SimpanSelisihData(selisihStokAkhir,
								tampungKodeBarang, tampunganData);

					} else {
						// Example: with 10 slots and lokasiTampungan at 0, the first new code
						// grows each array to 11 and lands in slot 1, and the next grows them to
						// 12 and lands in slot 2. Since the arrays start with ten spare slots,
						// slot lokasiTampungan always exists.
						jumlahTampungan++;
						tampungKodeBarang = Arrays.copyOf(tampungKodeBarang,
								tampungKodeBarang.length + 1);
						tampunganData = Arrays.copyOf(tampunganData,
								tampunganData.length + 1);
						selisihStokAkhir = Arrays.copyOf(selisihStokAkhir,
								selisihStokAkhir.length + 1);

						lokasiTampungan++;

						tampunganData[lokasiTampungan] = nowStokAkhir;

						BigDecimal b = new BigDecimal(
								Double.toString(nowStokAkhir));

						BigDecimal c = new BigDecimal(
								Double.toString(asliStokAkhir));
						BigDecimal d = b.subtract(c);

						selisihStokAkhir[lokasiTampungan] = d.doubleValue();

						tampungKodeBarang[lokasiTampungan] = itemUsages.get(
								position).getKodeBarang();

						if (selisihStokAkhir[lokasiTampungan] == 0) {
							txt_Selisih
									.setText(String.format("%.0f",
											selisihStokAkhir[lokasiTampungan]));
						} else {
							txt_Selisih
									.setText(selisihStokAkhir[lokasiTampungan]
											+ "");
						}

						itemUsages.get(position).setSelisih(
								selisihStokAkhir[lokasiTampungan] + "");

						act.SimpanSelisihData(selisihStokAkhir,
								tampungKodeBarang, tampunganData);
					}

					// Slot 1 always exists because the arrays start with ten slots.
					Log.e("masuk", "onTextChanged akhir;" + selisihStokAkhir[1]);
				}
			}

			@Override
			public void beforeTextChanged (CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged (Editable s) {

			}
		});

		return itemView;
	}

	private class NumericKeyBoardTransformationMethod extends
			PasswordTransformationMethod {
		@Override
		public CharSequence getTransformation (CharSequence source, View view) {
			return source;
		}
	}

	class DecimalDigitsInputFilter implements InputFilter {

		Pattern mPattern;

		public DecimalDigitsInputFilter (int digitsBeforeZero,
				int digitsAfterZero) {
			// Both limits are lowered by one, so (50, 4) allows up to 49 digits and up to 3
			// decimals. The pattern has three alternatives: digits with an optional point and
			// decimals, an empty string, or a lone point.
			mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1)
					+ "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
		}

		@Override
		public CharSequence filter (CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// The check runs on the field's current text (dest), not on the incoming characters.
			// If the current text matches, returning null keeps the edit as typed; otherwise the
			// inserted characters are replaced by nothing.
			Matcher matcher = mPattern.matcher(dest);
			if (!matcher.matches())
				return "";
			return null;
		}
	}

	// Filters the list by item name
	public void filter (String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		// The contents of itemUsages become the source only while no search is applied, so a later
		// search, or clearing it, works on the whole list and brings back what an earlier search
		// took out. Matching ignores case in the default locale.
		if (!terfilter) {
			filteritemUsages.clear();
			filteritemUsages.addAll(itemUsages);
		}
		terfilter = charText.length() > 0;
		itemUsages.clear();
		if (charText.length() == 0) {

			itemUsages.addAll(filteritemUsages);

		} else {

			for (ItemListBarangUsage wp : filteritemUsages) {
				if (wp.getNamaBarang().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					itemUsages.add(wp);
				}
			}
		}
		// Redraws the list with the narrowed or restored items.
		notifyDataSetChanged();
	}
}
