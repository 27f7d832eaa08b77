/*
 * Creates or edits one product row and its related rows over the shared SQL connection.
 * initOnCreate binds the views and starts LoadData, which reads the branches, the copy list and,
 * when editing, the product on a background thread, then fills the form on the UI thread. The
 * menu's next item calls simpan, which checks the form, copies it into a DataSimpan and hands it
 * to SaveData, whose background work runs every write in one transaction. Price-by-quantity steps
 * are edited in dialogs against listPriceByQty, and priceByQtyDiubah marks them for rewriting. A
 * picked picture goes through CropImage, whose callbacks set the preview, path and file; the file
 * is uploaded only after a successful save.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;

import it.sauronsoftware.ftp4j.FTPClient;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Product editor. The "operasi" extra is "new" or "update"; in update mode "kodeMenu" holds the
 * Barang code. Saving writes, in one transaction:
 * - Barang (a new code from dbo.GeneratekodeBrg, as the POS product dialog makes it, plus its
 *   Satuan row PCS ratio 1),
 * - the selling price as a BrgPrice row (ratio 1, IDR) dated dbo.GetTransDate of the branch, for
 *   all branches ('%') or one branch; a changed price adds a new dated row,
 * - the branches that sell it (BarangCabang), only when the branch keeps products per branch
 *   (Kategori.BarangPerCabang), as the POS product query reads them,
 * - its price-by-quantity steps: one MasterPricebyQty row per product (code = product code,
 *   segment '%') and its DetailPricebyQty rows (minimum quantity, unit price, discount %,
 *   discount value, points, branch or '%').
 * A new product can copy category, type, modifier group and flags from an existing one.
 * Returns RESULT_OK after a save, so the product list reloads.
 */
public class ActivityEntryBarang extends AbstractAllActivity implements ICropImage.Views {

	/**
	 * Set in initOnCreate and used by the static helpers and by the static handler_status for
	 * Toasts, so it holds the most recently created instance of this screen.
	 */
	static Context mContext;

	/**
	 * Request codes that onActivityResult uses to tell a barcode scan from a picked picture.
	 */
	private static final int RESULT_LOAD_IMAGE = 1, SCAN_QR_CODE_PRODUCT = 200;
	private static final String MATA_UANG = "IDR";
	/**
	 * The spinner position (0, 1 or 2) is what gets stored in Barang.Golongan as text, so the
	 * order of these entries must stay as it is; position 2 is the default.
	 */
	private static final String[] LIST_GOLONGAN = {"INGREDIENT", "HALF-COOKED", "COOKED"};

	/**
	 * kodeKategori is set only by picking from browseKategori or by a loaded product, never by
	 * typing; kodeMerek and kodeVariant start as branch-prefixed defaults; pathImage stays null
	 * until CropImage reports a path, and null means "keep the stored picture" on update.
	 */
	String operasi, kodeMenu, kodeKategori = "", kodeMerek, kodeVariant, pathImage;
	/** Kategori.BarangPerCabang of the logged-in branch: products are sold per branch. */
	boolean barangPerCabang;
	/** Set when the price-by-quantity steps were changed, so only then are they rewritten. */
	boolean priceByQtyDiubah;
	/**
	 * The cropped picture file, uploaded after a committed save; when null, nothing is uploaded.
	 */
	File mediaFile;
	/** The price as loaded, so an unchanged price adds no new BrgPrice row. */
	String hargaAwal, poinAwal, cabangHargaAwal;

	EditText edt_barcode, edt_keterangan, edt_kategori, edt_harga, edt_poin, edt_gMod, edt_info;
	ImageButton btn_barcode;
	Button btn_browseKat, btn_browseGMod, btn_addQty;
	Spinner spin_golongan, spin_cabangHarga, spin_copy;
	CheckBox cb_tampil, cb_recommended, cb_aktif;
	ImageView img_preview;
	LinearLayout ll_cabang, ll_listCabang, ll_priceByQty, ll_copy;
	ProgressBar mLoading;

	/** Branches of the company (Kategori rows of Login_Activity.branch). */
	final ArrayList<CabangItem> listCabang = new ArrayList<CabangItem>();
	/** "All branches" ('%') followed by listCabang, for the price spinners. */
	final ArrayList<CabangItem> listCabangHarga = new ArrayList<CabangItem>();
	/**
	 * One CheckBox per listCabang entry, built in the same order, so index i of this list and
	 * index i of listCabang describe the same branch; simpan and LoadData rely on that pairing.
	 */
	final ArrayList<CheckBox> listCbCabang = new ArrayList<CheckBox>();
	/** The product's BarangCabang rows as loaded. */
	final ArrayList<EntryBarangItem> listBarangCabang = new ArrayList<EntryBarangItem>();
	/**
	 * The steps as currently edited; each carries a kunci taken from kunciBerikut, which the
	 * delete button uses to find it.
	 */
	final ArrayList<DetailPriceByQtyItem> listPriceByQty = new ArrayList<DetailPriceByQtyItem>();
	/** Products to copy from: this branch's products (per branch) or the company's. */
	final ArrayList<EntryBarangItem> listProdukCabang = new ArrayList<EntryBarangItem>();
	/**
	 * Copy list used when products are not per branch; entry 0 is the "-" placeholder.
	 */
	final ArrayList<ProductItem> listProduk = new ArrayList<ProductItem>();
	/**
	 * Backs spin_cabangHarga and is refilled with listCabangHarga by tampilAwal.
	 */
	CabangAdapter cabangHargaAdapter;
	/**
	 * Source of step keys, unique within this screen: loading three steps hands out "0", "1" and
	 * "2", so the next added step gets "3".
	 */
	int kunciBerikut = 0;

	@Override
	public void initOnCreate() {
		// Assigned before anything else, because the listeners and static helpers below read it
		// for Toasts.
		mContext = this;
		setContentView(R.layout.activity_entry_barang);

		// A missing extra is treated as a new product.
		operasi = getIntent().getStringExtra("operasi");
		if (operasi == null) operasi = "new";
		kodeMenu = getIntent().getStringExtra("kodeMenu");
		getActionBar().setTitle(operasi.equals("update") ? "Edit Product" : "New Product");

		// Branch-prefixed brand and variant codes used when nothing else is known; a loaded or
		// copied product replaces them when its values are non-null.
		kodeMerek = Login_Activity.branch + "/001";
		kodeVariant = Login_Activity.branch + "/001";

		edt_barcode = (EditText) findViewById(R.id.edt_barcode);
		edt_keterangan = (EditText) findViewById(R.id.edt_keterangan);
		edt_kategori = (EditText) findViewById(R.id.edt_kategori);
		edt_harga = (EditText) findViewById(R.id.edt_harga);
		edt_poin = (EditText) findViewById(R.id.edt_poin);
		edt_gMod = (EditText) findViewById(R.id.edt_gMod);
		edt_info = (EditText) findViewById(R.id.edt_info);
		btn_barcode = (ImageButton) findViewById(R.id.btn_barcode);
		btn_browseKat = (Button) findViewById(R.id.btn_browseKat);
		btn_browseGMod = (Button) findViewById(R.id.btn_browseGMod);
		btn_addQty = (Button) findViewById(R.id.btn_addQty);
		spin_golongan = (Spinner) findViewById(R.id.spin_golongan);
		spin_cabangHarga = (Spinner) findViewById(R.id.spin_cabangHarga);
		spin_copy = (Spinner) findViewById(R.id.spin_copy);
		cb_tampil = (CheckBox) findViewById(R.id.cb_tampil);
		cb_recommended = (CheckBox) findViewById(R.id.cb_recommended);
		cb_aktif = (CheckBox) findViewById(R.id.cb_aktif);
		img_preview = (ImageView) findViewById(R.id.img_preview);
		ll_cabang = (LinearLayout) findViewById(R.id.ll_cabang);
		ll_listCabang = (LinearLayout) findViewById(R.id.ll_listCabang);
		ll_priceByQty = (LinearLayout) findViewById(R.id.ll_priceByQty);
		ll_copy = (LinearLayout) findViewById(R.id.ll_copy);
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);

		// CurrencyFormatter formats the typed price while editing; angka strips that formatting
		// back to a plain number when saving and comparing.
		edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
		edt_harga.addTextChangedListener(new TextWatcherOnEmptySetZero(edt_harga));
		edt_poin.addTextChangedListener(new TextWatcherOnEmptySetZero(edt_poin));

		spin_golongan.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item_entry_barang, R.id.text1, LIST_GOLONGAN));
		// Index 2 is the default for a new product; onPostExecute replaces it with the loaded
		// value.
		spin_golongan.setSelection(2);
		cabangHargaAdapter = new CabangAdapter(this, R.layout.spinner_item_entry_barang);
		spin_cabangHarga.setAdapter(cabangHargaAdapter);

		// In update mode the code field, the scan button and the copy section are disabled or
		// hidden, since the code identifies the row being updated.
		if (operasi.equals("update")) {
			// the code of an existing product is not changed
			edt_barcode.setText(kodeMenu);
			edt_barcode.setEnabled(false);
			btn_barcode.setVisibility(View.GONE);
			ll_copy.setVisibility(View.GONE);
		} else {
			// A new product starts shown in the menu and active.
			cb_tampil.setChecked(true);
			cb_aktif.setChecked(true);
		}

		btn_barcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The scanner's result comes back to onActivityResult under SCAN_QR_CODE_PRODUCT
				// and is written into the code field.
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
				startActivityForResult(intent, SCAN_QR_CODE_PRODUCT);
			}
		});
		btn_browseKat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				browseKategori();
			}
		});
		btn_browseGMod.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				browseGroupModifier();
			}
		});
		btn_addQty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogPriceByQty(null);
			}
		});
		img_preview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picked image comes back under RESULT_LOAD_IMAGE and is then sent on to
				// CropImage.
				startActivityForResult(FungsiUmum.getIntentAmbilGambar(), RESULT_LOAD_IMAGE);
			}
		});
		// Choosing a product to copy starts a LoadData that overwrites only the attribute fields
		// of the form.
		spin_copy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// the first row is "-": nothing to copy
				if (position <= 0) return;
				// The position indexes whichever list backs the adapter; tampilAwal chose that
				// adapter with the same barangPerCabang test, so the two stay in step.
				String kode = barangPerCabang ? listProdukCabang.get(position).getBarang() : listProduk.get(position).getKode();
				// With salin true, awal is false, so the branch lists and checkboxes are not
				// rebuilt and the code, name and steps are not taken.
				new LoadData(kode, true).execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The first load, with awal true, also builds the branch lists; in update mode it also
		// reads the product named by kodeMenu.
		new LoadData(operasi.equals("update") ? kodeMenu : null, false).execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The menu layout supplies act_next, which onOptionsItemSelected treats as save.
		getMenuInflater().inflate(R.menu.kitchen_order, menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen without saving, so no RESULT_OK is set.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.act_next:
				simpan();
				break;
		}
		return true;
	}

	/* ------------------------------------------------------------------ save */

	void simpan() {
		// Only the name and the category are required; an empty price or point becomes "0" through
		// angka.
		if (edt_keterangan.getText().toString().trim().isEmpty()) {
			Toast.makeText(mContext, "Please insert product name.", Toast.LENGTH_LONG).show();
			edt_keterangan.requestFocus();
			return;
		}
		if (kodeKategori == null || kodeKategori.isEmpty()) {
			Toast.makeText(mContext, "Please insert product category.", Toast.LENGTH_LONG).show();
			return;
		}
		DataSimpan d = new DataSimpan();
		d.barcode = edt_barcode.getText().toString().trim();
		d.nama = edt_keterangan.getText().toString().trim();
		d.harga = angka(edt_harga.getText().toString());
		d.poin = angka(edt_poin.getText().toString());
		// The selected position is stored as the golongan value, for example "2" for the third
		// entry.
		d.golongan = String.valueOf(spin_golongan.getSelectedItemPosition());
		// An empty group modifier is saved as "%", and onPostExecute shows "%" as empty again.
		d.gMod = edt_gMod.getText().toString().trim().isEmpty() ? "%" : edt_gMod.getText().toString().trim();
		d.info = edt_info.getText().toString();
		d.tampil = cb_tampil.isChecked() ? 1 : 0;
		d.recommended = cb_recommended.isChecked() ? 1 : 0;
		d.aktif = cb_aktif.isChecked() ? 1 : 0;
		// The spinner has no selection when the first load failed, and the price then goes to all
		// branches ("%").
		CabangItem cabangHarga = (CabangItem) spin_cabangHarga.getSelectedItem();
		d.cabangHarga = cabangHarga == null ? "%" : cabangHarga.getCabang();
		d.cabangDipilih = new ArrayList<String>();
		// Relies on the index pairing between listCbCabang and listCabang.
		for (int i = 0; i < listCbCabang.size(); i++) {
			if (listCbCabang.get(i).isChecked()) d.cabangDipilih.add(listCabang.get(i).getCabang());
		}
		// All view values are read here on the UI thread, so SaveData's background work never
		// touches views.
		new SaveData(d).execute();
	}

	/**
	 * A snapshot of the form: numbers are plain strings from angka, and the flags are 0 or 1.
	 */
	static class DataSimpan {
		String barcode, nama, harga, poin, golongan, gMod, info, cabangHarga;
		int tampil, recommended, aktif;
		List<String> cabangDipilih;
	}

	class SaveData extends AsyncTask<Void, Void, String> {
		final DataSimpan d;
		ProgressDialog dialog;

		SaveData(DataSimpan d) {
			this.d = d;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(ActivityEntryBarang.this);
			dialog.setMessage("Saving, please wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... voids) {
			Connection conn = null;
			try {
				// This is the shared Login_Activity.conn; auto-commit is switched off so all
				// writes below commit or roll back together, and finally switches it back on.
				conn = koneksi(mContext);
				conn.setAutoCommit(false);
				// An update keeps its code; a new product asks kodeBaru, and null means the
				// generated code is already in Barang.
				String kode = operasi.equals("update") ? kodeMenu : kodeBaru(conn, d.barcode);
				if (kode == null) {
					conn.rollback();
					return "This product code already exists.";
				}
				// The logged-in branch's transaction date from the database dates both the price
				// row and a new step master row; with no date the whole save is rolled back.
				Timestamp tgl = ambilTimestamp(conn, "select dbo.GetTransDate(?)", Login_Activity.kodeKat);
				if (tgl == null) throw new SQLException("No transaction date for " + Login_Activity.kodeKat);
				// Barang is written first, then the rows keyed by its code.
				simpanBarang(conn, kode);
				simpanHarga(conn, kode, tgl);
				// Branch rows are written only when the branch keeps products per branch, which is
				// also when the branch checkboxes are visible.
				if (barangPerCabang) simpanBarangCabang(conn, kode);
				// Steps are rewritten only when the dialog changed them, so an untouched list
				// leaves the stored steps as they are.
				if (priceByQtyDiubah) simpanPriceByQty(conn, kode, tgl);
				conn.commit();
				// Updated only after the commit, so a failed save leaves kodeMenu unchanged.
				kodeMenu = kode;
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (conn != null) conn.rollback();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				cekReconnect(e);
				return e.getMessage() == null ? "Connection error" : e.getMessage();
			} finally {
				try {
					// Restored even after errors, so later users of the shared connection are not
					// left inside a transaction.
					if (conn != null) conn.setAutoCommit(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPostExecute(String error) {
			if (dialog.isShowing()) dialog.dismiss();
			if (error != null) {
				Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
				return;
			}
			// The upload starts only after a committed save and only when a picture was cropped.
			// It runs on its own thread and is not awaited before finish, and a failed upload is
			// only logged, while Barang already holds the new path.
			if (mediaFile != null) {
				final File file = mediaFile;
				new Thread(new Runnable() {
					@Override
					public void run() {
						uploadFile(file);
					}
				}).start();
			}
			Toast.makeText(mContext, operasi.equals("update") ? "Data has been updated" : "Data has been added", Toast.LENGTH_LONG).show();
			setResult(RESULT_OK);
			finish();
		}

		/** The code for a new product, or null when the scanned or typed code is taken. */
		String kodeBaru(Connection conn, String barcode) throws SQLException {
			// dbo.GeneratekodeBrg gets the logged-in branch and the typed or scanned code; an
			// empty result is an error, while a result already present in Barang returns null so
			// the user sees "already exists".
			String kode = ambilString(conn, "select dbo.GeneratekodeBrg(?, ?)", Login_Activity.kodeKat, barcode);
			if (kode == null || kode.trim().isEmpty()) throw new SQLException("Cannot make a product code");
			if (ambilString(conn, "select Kode from Barang where Kode = ?", kode) != null) return null;
			return kode;
		}

		void simpanBarang(Connection conn, String kode) throws SQLException {
			String staff = Login_Activity.kode_staff;
			// For a new product, the posting, commission and supplier codes are the first ones by
			// sort order with the branch prefix (the supplier uses the kodeKat prefix); when none
			// exists the value is null and is bound as SQL NULL.
			if (operasi.equals("new")) {
				String branch = Login_Activity.branch + "/%";
				String posting = ambilString(conn, "select top 1 Kode from SettingPostingBrg where Kode like ? order by Kode", branch);
				String komisi = ambilString(conn, "select top 1 Kode from Komisi where Kode like ? order by Kode", branch);
				String supplier = ambilString(conn, "select top 1 Kode from Supplier where Kode like ? order by Kode", Login_Activity.kodeKat + "%");
				// Eighteen placeholders match the eighteen arguments in order; fixed values are
				// AutoKonversi 1, PictColor 0, Mode 0, Bonus 0, BrgPPN 1 and BrgServiceCharge 1,
				// and the picture path fills both Gambar and GambarThumbnail.
				jalankan(conn, "insert into Barang (Kode, Kategori, Merek, Variant, Keterangan, Operator, TglEntry, CreateBy, CreateDate, "
								+ "Gambar, GambarThumbnail, AutoKonversi, TampilMenu, Golongan, Info, PictColor, GroupModifier, Recommended, "
								+ "Aktif, Mode, Posting, Komisi, Supplier, Bonus, BrgPPN, BrgServiceCharge) "
								+ "values (?, ?, ?, ?, ?, ?, getdate(), ?, getdate(), ?, ?, 1, ?, ?, ?, 0, ?, ?, ?, 0, ?, ?, ?, 0, 1, 1)",
						kode, kodeKategori, kodeMerek, kodeVariant, d.nama, staff, staff, pathImage, pathImage,
						d.tampil, d.golongan, d.info, d.gMod, d.recommended, d.aktif, posting, komisi, supplier);
				// A new product gets its base unit row, PCS with ratio 1, in the same transaction.
				jalankan(conn, "insert into Satuan (Brg, Rasio, Satuan, Operator, TglEntry, CreateBy, CreateDate) values (?, 1, 'PCS', ?, getdate(), ?, getdate())",
						kode, staff, staff);
			} else {
				// The update rewrites the attributes but not the picture, which changes only when
				// a new path was reported by CropImage.
				jalankan(conn, "update Barang set Keterangan = ?, Kategori = ?, Merek = ?, Variant = ?, Golongan = ?, TampilMenu = ?, "
								+ "Recommended = ?, Aktif = ?, GroupModifier = ?, Info = ?, Operator = ?, TglEntry = getdate() where Kode = ?",
						d.nama, kodeKategori, kodeMerek, kodeVariant, d.golongan, d.tampil, d.recommended, d.aktif, d.gMod, d.info, staff, kode);
				if (pathImage != null) {
					jalankan(conn, "update Barang set Gambar = ?, GambarThumbnail = ?, TglGambar = getdate() where Kode = ?", pathImage, pathImage, kode);
				}
			}
		}

		/** A new price row for the transaction date, or the row of that date updated. */
		void simpanHarga(Connection conn, String kode, Timestamp tgl) throws SQLException {
			// Both sides come from angka, so formatting does not count as a change; a price loaded
			// as 15000 and shown formatted compares equal after saving unedited, and no row is
			// written.
			if (operasi.equals("update") && d.harga.equals(hargaAwal) && d.poin.equals(poinAwal) && d.cabangHarga.equals(cabangHargaAwal))
				return;
			String staff = Login_Activity.kode_staff;
			BigDecimal harga = new BigDecimal(d.harga), poin = new BigDecimal(d.poin);
			// Update first, insert only if no row matched: saving twice on the same transaction
			// date rewrites one row, while a later date adds a new dated row. HrgJual and HrgAkhir
			// both get the price, and HrgBandrol is 0 on insert.
			int n = jalankan(conn, "update BrgPrice set HrgJual = ?, HrgAkhir = ?, Point = ?, Operator = ?, TglEntry = getdate() "
							+ "where Brg = ? and Rasio = 1 and MataUang = ? and Cabang = ? and Tgl = ?",
					harga, harga, poin, staff, kode, MATA_UANG, d.cabangHarga, tgl);
			if (n == 0) {
				jalankan(conn, "insert into BrgPrice (Brg, Rasio, MataUang, Cabang, Tgl, HrgJual, HrgAkhir, HrgBandrol, CreateDate, CreateBy, TglEntry, Operator, Point) "
								+ "values (?, 1, ?, ?, ?, ?, ?, 0, getdate(), ?, getdate(), ?, ?)",
						kode, MATA_UANG, d.cabangHarga, tgl, harga, harga, staff, staff, poin);
			}
		}

		void simpanBarangCabang(Connection conn, String kode) throws SQLException {
			String staff = Login_Activity.kode_staff;
			// Writes only the difference between the checkboxes and the loaded rows: with A and B
			// loaded and B and C checked, C is inserted, A is deleted and B is left alone. A new
			// product has no loaded rows, so every checked branch is inserted.
			for (CabangItem c : listCabang) {
				boolean dipilih = d.cabangDipilih.contains(c.getCabang());
				boolean sudahAda = false;
				for (EntryBarangItem bc : listBarangCabang) {
					if (bc.getCabang().equals(c.getCabang())) sudahAda = true;
				}
				if (dipilih && !sudahAda) {
					jalankan(conn, "insert into BarangCabang (Barang, Cabang, Operator, TglEntry, CreateBy, CreateDate) values (?, ?, ?, getdate(), ?, getdate())",
							kode, c.getCabang(), staff, staff);
				} else if (!dipilih && sudahAda) {
					jalankan(conn, "delete from BarangCabang where Barang = ? and Cabang = ?", kode, c.getCabang());
				}
			}
		}

		void simpanPriceByQty(Connection conn, String kode, Timestamp tgl) throws SQLException {
			// The newest master for the product is reused; its details are all deleted and
			// inserted again from the list, and an empty list removes the master as well.
			String kodeMaster = ambilString(conn, "select top 1 Kode from MasterPricebyQty where Brg = ? order by Tgl desc", kode);
			if (kodeMaster != null) {
				jalankan(conn, "delete from DetailPricebyQty where Kode = ?", kodeMaster);
				if (listPriceByQty.isEmpty()) {
					jalankan(conn, "delete from MasterPricebyQty where Kode = ?", kodeMaster);
					return;
				}
			} else {
				if (listPriceByQty.isEmpty()) return;
				// A new master takes the product code as its own code, dated with the transaction
				// date.
				kodeMaster = kode;
				jalankan(conn, "insert into MasterPricebyQty (Kode, Brg, Tgl, Segment, MataUang, Keterangan, Branch) values (?, ?, ?, '%', ?, ?, ?)",
						kodeMaster, kode, tgl, MATA_UANG, d.nama, Login_Activity.branch);
			}
			for (DetailPriceByQtyItem item : listPriceByQty) {
				// Values are plain number strings from angka or teksAngka, so each BigDecimal
				// parse succeeds.
				jalankan(conn, "insert into DetailPricebyQty (Kode, Qty, HrgSatuan, Disc3, DiscValuePost, Cabang, Point) values (?, ?, ?, ?, ?, ?, ?)",
						kodeMaster, new BigDecimal(item.getQty()), new BigDecimal(item.getHargaSatuan()), new BigDecimal(item.getDisc3()),
						new BigDecimal(item.getDiscValuePost()), item.getCabang(), new BigDecimal(item.getPoint()));
			}
		}
	}

	/* ------------------------------------------------------------------ load */

	/** What LoadData read, shown on the UI thread afterwards. */
	static class DataBarang {
		String kode, nama, kategori, namaKategori, merek, variant, golongan, gMod, info, gambar;
		/**
		 * Defaults kept when the product has no price row: price and points 0, for all branches.
		 */
		String harga = "0", poin = "0", cabangHarga = "%";
		boolean tampil, recommended, aktif;
	}

	/**
	 * Loads the branches and the copy list (first call), then the product kodeBarang when given.
	 * With salin (copy from another product) only the attributes are taken, not the code, name,
	 * picture, branches or steps.
	 */
	class LoadData extends AsyncTask<Void, Void, String> {
		/**
		 * salin and awal are always opposites: the first load reads lists, while a copy load reads
		 * only the source product's attributes and price.
		 */
		final String kodeBarang;
		final boolean salin;
		final boolean awal;
		DataBarang data;
		/**
		 * Results collect in these task-local lists on the background thread and are copied into
		 * the activity's lists in onPostExecute, so the UI-bound lists change only on the UI
		 * thread.
		 */
		final ArrayList<CabangItem> cabang = new ArrayList<CabangItem>();
		final ArrayList<EntryBarangItem> barangCabang = new ArrayList<EntryBarangItem>();
		final ArrayList<DetailPriceByQtyItem> priceByQty = new ArrayList<DetailPriceByQtyItem>();
		final ArrayList<EntryBarangItem> produkCabang = new ArrayList<EntryBarangItem>();
		final ArrayList<ProductItem> produk = new ArrayList<ProductItem>();
		boolean perCabang;

		LoadData(String kodeBarang, boolean salin) {
			this.kodeBarang = kodeBarang;
			this.salin = salin;
			this.awal = !salin;
		}

		@Override
		protected void onPreExecute() {
			mLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... voids) {
			try {
				Connection conn = koneksi(mContext);
				if (awal) bacaAwal(conn);
				if (kodeBarang != null) bacaBarang(conn);
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				cekReconnect(e);
				return e.getMessage() == null ? "Connection error" : e.getMessage();
			}
		}

		void bacaAwal(Connection conn) throws SQLException {
			// BarangPerCabang is cast to int with null read as 0, so only a stored 1 turns on
			// per-branch mode.
			perCabang = "1".equals(ambilString(conn, "select cast(isnull(BarangPerCabang, 0) as int) from Kategori where Cabang = ?", Login_Activity.kodeKat));
			// The branches are the Kategori rows whose Branch is the logged-in company branch.
			PreparedStatement ps = conn.prepareStatement("select Cabang, Branch, Divisi, NamaCabang from Kategori where Branch = ? order by Cabang");
			try {
				isiParameter(ps, Login_Activity.branch);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) cabang.add(new CabangItem(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)));
			} finally {
				ps.close();
			}
			// The copy lists are needed only for a new product, since the copy section is hidden
			// in update mode.
			if (!operasi.equals("new")) return;
			if (perCabang) {
				// The "-" entry at index 0 is what the spinner guard skips.
				produkCabang.add(new EntryBarangItem("", "", "-", "", "", "", "", "", ""));
				// Products sold in the logged-in branch, with the product name for display; each
				// item's key is "barang;cabang".
				ps = conn.prepareStatement("select bc.Barang, b.Keterangan, bc.Cabang, k.NamaCabang, bc.Operator, bc.TglEntry, bc.CreateBy, bc.CreateDate "
						+ "from BarangCabang bc, Barang b, Kategori k where bc.Cabang = ? and b.Kode = bc.Barang and k.Cabang = bc.Cabang order by b.Keterangan");
				try {
					isiParameter(ps, Login_Activity.kodeKat);
					ResultSet rs = ps.executeQuery();
					while (rs.next()) {
						produkCabang.add(new EntryBarangItem(rs.getString(1) + ";" + rs.getString(3), rs.getString(1), rs.getString(2),
								rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8)));
					}
				} finally {
					ps.close();
				}
			} else {
				produk.add(new ProductItem("", "-", "", "", ""));
				// The company's products, found by the branch prefix of their code.
				ps = conn.prepareStatement("select Kode, Keterangan, Kategori, Merek, Variant from Barang where Kode like ? order by Keterangan");
				try {
					isiParameter(ps, Login_Activity.branch + "/%");
					ResultSet rs = ps.executeQuery();
					while (rs.next()) {
						produk.add(new ProductItem(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5)));
					}
				} finally {
					ps.close();
				}
			}
		}

		void bacaBarang(Connection conn) throws SQLException {
			// The left join keeps the product when its category row is missing, leaving the
			// category name null.
			PreparedStatement ps = conn.prepareStatement("select b.Kode, b.Keterangan, b.Kategori, k.Keterangan, b.Merek, b.Variant, b.Golongan, "
					+ "b.TampilMenu, b.Recommended, b.Aktif, b.GroupModifier, b.Info, b.Gambar "
					+ "from Barang b left join BrgKategori k on k.Kode = b.Kategori where b.Kode = ?");
			try {
				isiParameter(ps, kodeBarang);
				ResultSet rs = ps.executeQuery();
				if (rs.next()) {
					data = new DataBarang();
					data.kode = rs.getString(1);
					data.nama = rs.getString(2);
					data.kategori = rs.getString(3);
					data.namaKategori = rs.getString(4);
					data.merek = rs.getString(5);
					data.variant = rs.getString(6);
					data.golongan = rs.getString(7);
					data.tampil = benar(rs.getString(8));
					data.recommended = benar(rs.getString(9));
					data.aktif = benar(rs.getString(10));
					data.gMod = rs.getString(11);
					data.info = rs.getString(12);
					data.gambar = rs.getString(13);
				}
			} finally {
				ps.close();
			}
			// No product row leaves data null, which onPostExecute reports as not found.
			if (data == null) return;

			// Takes the newest row valid for all branches or for the logged-in branch: an older
			// "%" row and a newer branch row give the branch row.
			ps = conn.prepareStatement("select top 1 HrgJual, Point, Cabang from BrgPrice where Brg = ? and Rasio = 1 and MataUang = ? "
					+ "and (Cabang = '%' or Cabang = ?) order by Tgl desc");
			try {
				isiParameter(ps, kodeBarang, MATA_UANG, Login_Activity.kodeKat);
				ResultSet rs = ps.executeQuery();
				if (rs.next()) {
					data.harga = teksAngka(rs.getBigDecimal(1));
					data.poin = teksAngka(rs.getBigDecimal(2));
					data.cabangHarga = rs.getString(3);
				}
			} finally {
				ps.close();
			}
			// A copy takes attributes and price only.
			if (salin) return;

			ps = conn.prepareStatement("select bc.Barang, b.Keterangan, bc.Cabang, k.NamaCabang, bc.Operator, bc.TglEntry, bc.CreateBy, bc.CreateDate "
					+ "from BarangCabang bc join Barang b on b.Kode = bc.Barang left join Kategori k on k.Cabang = bc.Cabang where bc.Barang = ?");
			try {
				isiParameter(ps, kodeBarang);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					barangCabang.add(new EntryBarangItem(rs.getString(1) + ";" + rs.getString(3), rs.getString(1), rs.getString(2),
							rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8)));
				}
			} finally {
				ps.close();
			}

			// Only the newest master's steps are shown, ordered by branch and then quantity,
			// matching the master that simpanPriceByQty rewrites.
			String kodeMaster = ambilString(conn, "select top 1 Kode from MasterPricebyQty where Brg = ? order by Tgl desc", kodeBarang);
			if (kodeMaster == null) return;
			ps = conn.prepareStatement("select Kode, Qty, HrgSatuan, Disc3, DiscValuePost, Cabang, Point from DetailPricebyQty "
					+ "where Kode = ? order by Cabang, Qty");
			try {
				isiParameter(ps, kodeMaster);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					DetailPriceByQtyItem item = new DetailPriceByQtyItem();
					// Keys come from the same counter the dialog uses, so loaded and added steps
					// never share a key.
					item.setKunci(String.valueOf(kunciBerikut++));
					item.setKode(rs.getString(1));
					item.setQty(teksAngka(rs.getBigDecimal(2)));
					item.setHargaSatuan(teksAngka(rs.getBigDecimal(3)));
					item.setDisc3(teksAngka(rs.getBigDecimal(4)));
					item.setDiscValuePost(teksAngka(rs.getBigDecimal(5)));
					item.setCabang(rs.getString(6));
					item.setPoint(teksAngka(rs.getBigDecimal(7)));
					priceByQty.add(item);
				}
			} finally {
				ps.close();
			}
		}

		@Override
		protected void onPostExecute(String error) {
			mLoading.setVisibility(View.INVISIBLE);
			if (error != null) {
				// Any load failure shows this Toast and leaves the form at its current values.
				Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
				return;
			}
			// The branch lists are filled before the price spinner selection below, which searches
			// listCabangHarga.
			if (awal) tampilAwal();
			if (data == null) {
				if (kodeBarang != null) Toast.makeText(mContext, "Product not found", Toast.LENGTH_SHORT).show();
				return;
			}
			// A copy also overwrites the category and its displayed name.
			kodeKategori = data.kategori;
			edt_kategori.setText(data.namaKategori);
			if (data.merek != null) kodeMerek = data.merek;
			if (data.variant != null) kodeVariant = data.variant;
			try {
				// A missing or non-numeric golongan falls back to index 2.
				spin_golongan.setSelection(Integer.parseInt(data.golongan.trim()));
			} catch (Exception e) {
				spin_golongan.setSelection(2);
			}
			edt_gMod.setText(data.gMod == null || data.gMod.equals("%") ? "" : data.gMod);
			cb_tampil.setChecked(data.tampil);
			cb_recommended.setChecked(data.recommended);
			edt_harga.setText(data.harga);
			edt_poin.setText(data.poin);
			// When no entry matches the loaded branch, the spinner keeps its current selection.
			for (int i = 0; i < listCabangHarga.size(); i++) {
				if (listCabangHarga.get(i).getCabang().equals(data.cabangHarga)) spin_cabangHarga.setSelection(i);
			}
			if (salin) return;

			edt_barcode.setText(data.kode);
			edt_keterangan.setText(data.nama);
			edt_info.setText(data.info);
			cb_aktif.setChecked(data.aktif);
			// Baselines for simpanHarga's unchanged-price check, normalized the same way as the
			// saved values.
			hargaAwal = angka(data.harga);
			poinAwal = angka(data.poin);
			cabangHargaAwal = data.cabangHarga;
			if (data.gambar != null && !data.gambar.isEmpty() && Login_Activity.imgLoader != null) {
				// The stored path is shown by joining it to the image base address.
				Login_Activity.imgLoader.DisplayImage(Setting_variabel_OC.alamatImage + data.gambar, img_preview);
			}
			listBarangCabang.clear();
			listBarangCabang.addAll(barangCabang);
			// Each checkbox is ticked when its branch has a loaded BarangCabang row, so the form
			// starts from the stored state that simpanBarangCabang later compares against.
			for (int i = 0; i < listCabang.size(); i++) {
				boolean ada = false;
				for (EntryBarangItem bc : listBarangCabang) {
					if (bc.getCabang().equals(listCabang.get(i).getCabang())) ada = true;
				}
				listCbCabang.get(i).setChecked(ada);
			}
			listPriceByQty.clear();
			listPriceByQty.addAll(priceByQty);
			tampilPriceByQty();
		}

		void tampilAwal() {
			barangPerCabang = perCabang;
			listCabang.clear();
			listCabang.addAll(cabang);
			listCabangHarga.clear();
			// "%" comes first, so index 0 of every price spinner means all branches.
			listCabangHarga.add(new CabangItem("%", Login_Activity.branch, "", "ALL BRANCHES"));
			listCabangHarga.addAll(cabang);
			cabangHargaAdapter.clear();
			cabangHargaAdapter.addAll(listCabangHarga);
			cabangHargaAdapter.notifyDataSetChanged();

			ll_listCabang.removeAllViews();
			listCbCabang.clear();
			for (CabangItem c : listCabang) {
				CheckBox cb = new CheckBox(ActivityEntryBarang.this);
				cb.setText(c.getNamaCabang());
				// a new product is sold in the logged-in branch
				cb.setChecked(operasi.equals("new") && c.getCabang().equals(Login_Activity.kodeKat));
				ll_listCabang.addView(cb);
				listCbCabang.add(cb);
			}
			// When not per branch the section is hidden and SaveData skips the branch rows.
			ll_cabang.setVisibility(barangPerCabang ? View.VISIBLE : View.GONE);

			if (operasi.equals("new")) {
				listProdukCabang.clear();
				listProdukCabang.addAll(produkCabang);
				listProduk.clear();
				listProduk.addAll(produk);
				if (barangPerCabang) {
					// The adapter choice matches the list that onItemSelected reads.
					spin_copy.setAdapter(new EntryBarangSpinnerAdapter(ActivityEntryBarang.this, R.layout.spinner_item_entry_barang, listProdukCabang));
				} else {
					spin_copy.setAdapter(new ProductItemAdapter(ActivityEntryBarang.this, R.layout.spinner_item_entry_barang, listProduk));
				}
			}
		}
	}

	/* ------------------------------------------------------------------ price by quantity */

	void tampilPriceByQty() {
		// Rebuilt from scratch after every change; each row opens the dialog on its own item for
		// editing or deleting.
		ll_priceByQty.removeAllViews();
		for (final DetailPriceByQtyItem item : listPriceByQty) {
			TextView tv = new TextView(this);
			tv.setPadding(8, 12, 8, 12);
			tv.setTextColor(0xFF212121);
			// Shows the minimum quantity, unit price, discount percent, discount value, points and
			// branch name of one step.
			tv.setText("Qty >= " + item.getQty() + " : " + CurrencyFormatter.replace(item.getHargaSatuan())
					+ "  Disc " + item.getDisc3() + "% / " + CurrencyFormatter.replace(item.getDiscValuePost())
					+ "  Point " + item.getPoint() + "  (" + namaCabang(item.getCabang()) + ")");
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogPriceByQty(item);
				}
			});
			ll_priceByQty.addView(tv);
		}
	}

	/**
	 * Falls back to the raw code when the branch is not in listCabangHarga.
	 */
	String namaCabang(String cabang) {
		for (CabangItem c : listCabangHarga) {
			if (c.getCabang().equals(cabang)) return c.getNamaCabang();
		}
		return cabang;
	}

	/** Adds a step (item null) or edits or deletes one. */
	void dialogPriceByQty(final DetailPriceByQtyItem item) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_entry_barang_price_qty, null);
		final EditText edt_qty = (EditText) view.findViewById(R.id.edt_qty);
		final EditText edt_hrg = (EditText) view.findViewById(R.id.edt_hrgSatuan);
		final EditText edt_disc = (EditText) view.findViewById(R.id.edt_disc3);
		final EditText edt_discValue = (EditText) view.findViewById(R.id.edt_discValuePost);
		final EditText edt_point = (EditText) view.findViewById(R.id.edt_point);
		final Spinner spin_cabang = (Spinner) view.findViewById(R.id.spin_cabang);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_del = (Button) view.findViewById(R.id.btn_del);

		// All five number fields start at "0", and a cleared field returns to a number, so angka
		// below always sees a value.
		edt_hrg.addTextChangedListener(new CurrencyFormatter(edt_hrg));
		edt_discValue.addTextChangedListener(new CurrencyFormatter(edt_discValue));
		EditText[] angka = {edt_qty, edt_hrg, edt_disc, edt_discValue, edt_point};
		for (EditText e : angka) {
			e.setText("0");
			e.addTextChangedListener(new TextWatcherOnEmptySetZero(e));
		}
		// The branch choices are the same as the price spinner's, "%" first.
		spin_cabang.setAdapter(new DetailPriceByQtyCabangAdapter(this, R.layout.spinner_item_entry_barang, listCabangHarga));

		// Editing fills the fields from the step and preselects its branch; a new step has no
		// delete button.
		if (item != null) {
			edt_qty.setText(item.getQty());
			edt_hrg.setText(item.getHargaSatuan());
			edt_disc.setText(item.getDisc3());
			edt_discValue.setText(item.getDiscValuePost());
			edt_point.setText(item.getPoint());
			for (int i = 0; i < listCabangHarga.size(); i++) {
				if (listCabangHarga.get(i).getCabang().equals(item.getCabang())) spin_cabang.setSelection(i);
			}
		} else {
			btn_del.setVisibility(View.GONE);
		}

		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Price by quantity").setView(view).create();
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String qty = angka(edt_qty.getText().toString());
				// The quantity must be above zero; the other values may be 0.
				if (new BigDecimal(qty).signum() <= 0) {
					Toast.makeText(mContext, "Please insert quantity.", Toast.LENGTH_SHORT).show();
					return;
				}
				CabangItem cabang = (CabangItem) spin_cabang.getSelectedItem();
				// An edited step is changed in place, keeping its list position; a new one gets
				// the next key and is appended.
				DetailPriceByQtyItem baru = item != null ? item : new DetailPriceByQtyItem();
				if (item == null) {
					baru.setKunci(String.valueOf(kunciBerikut++));
					listPriceByQty.add(baru);
				}
				baru.setQty(qty);
				baru.setHargaSatuan(angka(edt_hrg.getText().toString()));
				baru.setDisc3(angka(edt_disc.getText().toString()));
				baru.setDiscValuePost(angka(edt_discValue.getText().toString()));
				baru.setPoint(angka(edt_point.getText().toString()));
				baru.setCabang(cabang == null ? "%" : cabang.getCabang());
				// Marks the steps for rewriting at save.
				priceByQtyDiubah = true;
				tampilPriceByQty();
				dialog.dismiss();
			}
		});
		btn_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finds the step by key and removes the first match.
				for (int i = 0; i < listPriceByQty.size(); i++) {
					if (listPriceByQty.get(i).getKunci().equals(item.getKunci())) {
						listPriceByQty.remove(i);
						break;
					}
				}
				priceByQtyDiubah = true;
				tampilPriceByQty();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/* ------------------------------------------------------------------ browse */

	void browseKategori() {
		final ArrayList<String> listNama = new ArrayList<String>();
		final ArrayList<String> listKode = new ArrayList<String>();
		try {
			// Matches the typed text as a name prefix among the company's categories (code prefix
			// branch + "/").
			PreparedStatement ps = koneksi(mContext).prepareStatement("select Kode, Keterangan from BrgKategori where Kode like ? and Keterangan like ? order by Keterangan");
			try {
				isiParameter(ps, Login_Activity.branch + "/%", edt_kategori.getText().toString() + "%");
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					listKode.add(rs.getString(1));
					listNama.add(rs.getString(2));
				}
			} finally {
				ps.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
			cekReconnect(e);
			return;
		}
		if (listNama.isEmpty()) {
			Toast.makeText(mContext, "No match found.", Toast.LENGTH_LONG).show();
			return;
		}
		pilihDariDaftar(listNama, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking sets both the shown name and kodeKategori, the code that is saved.
				edt_kategori.setText(listNama.get(position));
				kodeKategori = listKode.get(position);
			}
		});
	}

	void browseGroupModifier() {
		final ArrayList<String> listNama = new ArrayList<String>();
		try {
			// Distinct group modifier names of the branch matching the typed prefix; only the text
			// is set and saved as shown.
			PreparedStatement ps = koneksi(mContext).prepareStatement("select distinct GroupModifier from Modifier where Branch = ? and GroupModifier like ?");
			try {
				isiParameter(ps, Login_Activity.branch, edt_gMod.getText().toString() + "%");
				ResultSet rs = ps.executeQuery();
				while (rs.next()) listNama.add(rs.getString(1));
			} finally {
				ps.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
			cekReconnect(e);
			return;
		}
		if (listNama.isEmpty()) {
			Toast.makeText(mContext, "No match found.", Toast.LENGTH_LONG).show();
			return;
		}
		pilihDariDaftar(listNama, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				edt_gMod.setText(listNama.get(position));
			}
		});
	}

	/**
	 * Shows the names as a list; a tap runs the caller's handler and then closes the dialog.
	 */
	void pilihDariDaftar(ArrayList<String> listNama, final AdapterView.OnItemClickListener onPilih) {
		final AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setCancelable(true);
		alert.setTitle("Selection..");
		ListView lv = new ListView(this);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onPilih.onItemClick(parent, view, position, id);
				alert.dismiss();
			}
		});
		alert.setView(lv);
		alert.show();
	}

	/* ------------------------------------------------------------------ picture and scan */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result is ignored for both requests.
		if (resultCode != RESULT_OK || data == null) return;
		if (requestCode == SCAN_QR_CODE_PRODUCT) {
			edt_barcode.setText(FungsiUmum.getHasilQRCODE(data));
		} else if (requestCode == RESULT_LOAD_IMAGE) {
			try {
				Uri selectedImage = data.getData();
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
				// The bitmap goes to CropImage through static setters, not through the Intent, and
				// this activity is registered to receive the crop callbacks.
				bitmap = new FungsiUmum(mContext).scaleDown(bitmap, 800F, true);
				Intent passData = new Intent(this, CropImage.class);
				passData.putExtra("operasi", "barang");
				CropImage.setICropImage(this);
				CropImage.setRawImage(bitmap);
				startActivity(passData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * ICropImage.Views callbacks: the preview, the file uploaded after save, and the path written
	 * to Barang.
	 */
	@Override
	public void setImagePreview(Bitmap bitmap) {
		img_preview.setImageBitmap(bitmap);
	}

	@Override
	public void setMediaFile(File imageFile) {
		mediaFile = imageFile;
	}

	@Override
	public void setImagePath(String imagePath) {
		pathImage = imagePath;
	}

	/** Sends the picture to the image host, as the POS product dialog does. */
	void uploadFile(File file) {
		// Runs on the worker thread started after saving; ftp4j's upload here has no transfer
		// listener, and a failure is only logged after trying to disconnect.
		FTPClient client = new FTPClient();
		try {
			client.connect("ftp.example", 21);
			client.login("FTP_USERNAME", "FTP_PASSWORD");
			client.upload(file, null);
			client.disconnect(true);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				client.disconnect(true);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/* ------------------------------------------------------------------ database helpers */

	/** The shared connection of SQLEksek (Login_Activity.conn), opened through it when closed. */
	static Connection koneksi(Context ctx) throws SQLException {
		// When the shared connection is missing or closed, a trivial query through SQLEksek is
		// run, and the code relies on it leaving Login_Activity.conn set; if it is still null an
		// SQLException follows.
		if (Login_Activity.conn == null || Login_Activity.conn.isClosed()) {
			new SQLEksek(ctx).EksekQuery("select 1", 0);
		}
		if (Login_Activity.conn == null) throw new SQLException("Connection closed");
		return Login_Activity.conn;
	}

	static void isiParameter(PreparedStatement ps, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			// Parameters are 1-based, and a null is bound as a VARCHAR null because setObject
			// cannot infer a type from null.
			if (params[i] == null) ps.setNull(i + 1, java.sql.Types.VARCHAR);
			else ps.setObject(i + 1, params[i]);
		}
	}

	/**
	 * Returns the affected row count, which simpanHarga uses to choose between update and insert.
	 */
	static int jalankan(Connection conn, String sql, Object... params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			isiParameter(ps, params);
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/** The first column of the first row, or null. */
	static String ambilString(Connection conn, String sql, Object... params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			isiParameter(ps, params);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			ps.close();
		}
	}

	static Timestamp ambilTimestamp(Connection conn, String sql, Object... params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			isiParameter(ps, params);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getTimestamp(1) : null;
		} finally {
			ps.close();
		}
	}

	/**
	 * True only for "1" or "true" in any case, after trimming; null, "0" and other text give
	 * false.
	 */
	static boolean benar(String nilai) {
		return nilai != null && (nilai.trim().equals("1") || nilai.trim().equalsIgnoreCase("true"));
	}

	/** A number typed in a field (thousand separators removed) as plain text; "0" when not a number. */
	static String angka(String teks) {
		try {
			// toPlainString keeps whole numbers plain: 100 strips to 1E+2 but comes out as "100";
			// text that does not parse gives "0".
			return new BigDecimal(CurrencyFormatter.parse(teks).trim()).stripTrailingZeros().toPlainString();
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * Same normalization as angka, and null becomes "0", so loaded values compare equal to
	 * unedited saved ones.
	 */
	static String teksAngka(BigDecimal nilai) {
		return nilai == null ? "0" : nilai.stripTrailingZeros().toPlainString();
	}

	void cekReconnect(Exception e) {
		// A null message or one mentioning "close" or "socket" starts a reconnect reported to
		// handler_status; other errors are only returned to the caller.
		if (e.getMessage() == null || e.getMessage().contains("close") || e.getMessage().contains("socket")) {
			Log.e("reconnect", "" + e.getMessage());
			Login_Activity.reconnecting2(handler_status);
		}
	}

	/**
	 * Runs on the main looper and reports the reconnect outcome as a Toast; statuses other than
	 * "OK" and "ERR" are ignored.
	 */
	static final Handler handler_status = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String status = b.getString("status");
			if (status != null) {
				if (status.equals("OK")) {
					Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
				} else if (status.equals("ERR")) {
					Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	};
}
