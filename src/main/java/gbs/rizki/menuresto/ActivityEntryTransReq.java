/*
 * Creates or edits a transfer request, in which the user picks a source and a destination
 * warehouse and builds a list of products with quantities. The "operasi" intent extra picks the
 * mode: "update" fills and locks the header from other extras, and any other value leaves it
 * editable. LoadDataGudang loads the branch warehouses and, when a note code is set, that note's
 * stored items, using one query whose rows are told apart by their first column. The item dialog
 * adds products, rejecting duplicate codes, or changes a row's quantity, and rows already stored
 * also get an update query attached. SaveUpdate checks the header, runs one insert or update batch
 * and returns RESULT_OK on success.
 */
package gbs.rizki.menuresto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceUmum;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityEntryTransReq extends AbstractAllActivity {
	Context mContext;
	EditText edt_kodenota, edt_gudangD, edt_gudangS,edt_keterangan;
	Button btn_browseGudS,btn_browseGudD;
	Button btn_addProd;
	ListView list_item;
	/**
	 * kodeProd holds the product code chosen in the item dialog and is shared by its browse list
	 * and its add button. operasi is the mode from the intent. kodeNota stays empty for a new
	 * note, which keeps the item part out of the load query. queryUpdate collects statements from
	 * setQueryUpdate.
	 */
	String kodeProd = "", operasi="", kodeNota="",queryUpdate="";

	View footerView;

	/**
	 * Codes of the chosen warehouses, kept apart from the names shown in the edit texts; saving
	 * sends the codes, while validation only looks at the names.
	 */
	String kodeGudS,kodeGudD;

	/**
	 * Parallel lists: index i of the names matches index i of the codes, and both the picker
	 * dialog and searchGudang depend on that alignment.
	 */
	ArrayList<String> listNamaGudang = new ArrayList<String>();
	ArrayList<String> listKodeGudang = new ArrayList<String>();

	ArrayAdapter <TransferReqItem> adapterTR;
	ArrayList <TransferReqItem> itemTR = new ArrayList<TransferReqItem>();
	/**
	 * itemTR backs the adapter. itemTRFromQuery is filled on the background thread and only merged
	 * into itemTR in onPostExecute, so the adapter's list is only changed on the UI thread.
	 */
	ArrayList <TransferReqItem> itemTRFromQuery = new ArrayList<TransferReqItem>();

	/**
	 * When true, the note is read only: no add button, row taps are ignored and the next action
	 * finishes without saving.
	 */
	boolean approved=false;



	@Override
	public void initOnCreate() {

		if (Login_Activity.keep_screen_on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		setContentView(R.layout.activity_entry_trans_req);
		mContext = this;

		edt_gudangD = (EditText) findViewById(R.id.edt_gudangTujuan);
		edt_gudangS = (EditText) findViewById(R.id.edt_gudangAsal);
		edt_keterangan = (EditText) findViewById(R.id.edt_keterangan);
		edt_kodenota = (EditText) findViewById(R.id.edt_kodenota);
		btn_browseGudS = (Button) findViewById(R.id.btn_browseGudS);
		btn_browseGudD = (Button) findViewById(R.id.btn_browseGudD);
		btn_addProd = (Button) findViewById(R.id.btn_addProduk);
		list_item = (ListView) findViewById(R.id.list_item);

		operasi = getIntent().getStringExtra("operasi");
		// The "operasi" extra must be present; in update mode the "approved" extra must be a
		// numeric string, because it goes through Integer.parseInt.
		if (operasi.equals("update")){
			edt_kodenota.setText(getIntent().getStringExtra("kodeNota"));
			kodeGudS = getIntent().getStringExtra("gudangA");
			kodeGudD = getIntent().getStringExtra("gudangT");
			edt_keterangan.setText(getIntent().getStringExtra("keterangan"));
			kodeNota = getIntent().getStringExtra("kodeNota");
			approved = FungsiUmum.getBooleanFromBit(Integer.parseInt(getIntent().getStringExtra("approved")));

			if (approved)
					btn_addProd.setVisibility(View.GONE);

			edt_gudangD.setText(getIntent().getStringExtra("namaGudangT"));
			edt_gudangS.setText(getIntent().getStringExtra("namaGudangA"));

			// In update mode the header cannot change, and only the item list can still be edited.
			btn_browseGudS.setEnabled(false);
			btn_browseGudD.setEnabled(false);
			edt_keterangan.setKeyListener(null);

			btn_browseGudS.setBackgroundResource(R.drawable.corner_btn_grey);
			btn_browseGudD.setBackgroundResource(R.drawable.corner_btn_grey);
			edt_gudangS.setBackgroundResource(R.drawable.corner_relativelayout_ed_enable_false);
			edt_gudangD.setBackgroundResource(R.drawable.corner_relativelayout_ed_enable_false);
			edt_keterangan.setBackgroundResource(R.drawable.corner_relativelayout_ed_enable_false);
		}

		// The adapter wraps itemTR itself, so changes to that list show once notifyAdapter is
		// called.
		adapterTR = new TransferReqAdapter(ActivityEntryTransReq.this, itemTR);

		list_item.setAdapter(adapterTR);

		LayoutInflater inflater2 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once so notifyAdapter can add and remove the same footer instance.
		footerView = inflater2.inflate(R.layout.footer_list_master, null, false);


		list_item.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if (!approved)
					showDialogBarang(itemTR.get(position),false,position);
			}
		});

		btn_addProd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank item with quantity "1" opens the dialog in insert mode, where the
				// position argument is not used.
				showDialogBarang(new TransferReqItem("","","1","1",true,""),true,0);
			}
		});

		btn_browseGudS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				InterfaceUmum.interfaceSearchGudang inter = new InterfaceUmum.interfaceSearchGudang() {

					@Override
					public void getDataGudang(String kode, String nama) {
						kodeGudS = kode;
						edt_gudangS.setText(nama);
					}
				};
				showDialogPilihGudang("Source", inter);
			}
		});

		btn_browseGudD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				InterfaceUmum.interfaceSearchGudang inter = new InterfaceUmum.interfaceSearchGudang() {

					@Override
					public void getDataGudang(String kode, String nama) {
						kodeGudD = kode;
						edt_gudangD.setText(nama);
					}
				};
				showDialogPilihGudang("Destination", inter);
			}
		});

		// From API 11 the task runs on the thread pool executor, so it does not wait behind other
		// tasks on the serial executor.
		if (Build.VERSION.SDK_INT >= 11) {
			new LoadDataGudang().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[0]);
		} else {
			new LoadDataGudang().execute(new String[0]);
		}

	}

	class LoadDataGudang extends AsyncTask<String, String, String> {

		ProgressDialog pDialog;
		String pesan = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {


				// Clearing first keeps a repeated load from duplicating warehouses or items.
				listKodeGudang.clear();
				listNamaGudang.clear();
				itemTRFromQuery.clear();

				// Warehouses of the branch, plus the existing items of the note when editing
				String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
						" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " +

						" select 'gudang' jenis," +
						"g.kode, g.keterangan,0 jml,'1' satuan, 1 noitem " +
						" from gudang g, #kategori k " +
						" where g.kode not like k.branch+'/01/ZZ' " +
						" and g.kode like k.branch+'%'" +
						(!kodeNota.equals("") ?
								" UNION " +
								" select 'barang' jenis," +
								"d.brg kode, b.keterangan ," +
								" d.Jml jml," +
								" cast(d.rasio as varchar ) as satuan," +
								"d.noItem noitem" +
								" from DetailTransferRequest d," +
								" Barang b " +
								" where (d.KodeNota='"+ kodeNota.replace("'", "''") + "')" +
								" and (b.Kode=d.Brg)"

								:"");


				// Columns are read by position: 1 type tag, 2 code, 3 description, 4 quantity, 6
				// item number; column 5 is not read.
				ResultSet res = new SQLEksek(ActivityEntryTransReq.this).EksekQueryWithGetCountColumn(
						query, 0, 6,"jenis","noitem");

				while (res.next()) {

					// Rows tagged 'gudang' fill the warehouse lists; every other row becomes a
					// stored item, created with false where dialog-added items use true. A stored
					// quantity of 5 becomes the string "5.0" through getDouble.
					if(res.getString(1).equals("gudang")){
						listNamaGudang.add(res.getString(3));
						listKodeGudang.add(res.getString(2));
					}else{
						itemTRFromQuery.add(new TransferReqItem(res.getString(2), String.valueOf(res.getString(3)),
								String.valueOf(res.getDouble(4)), res.getString(6),false,""));
					}

				}

			} catch (Exception e) {
				// Any failure, a lost connection included, only sets the message; rows already
				// read stay and are still merged in onPostExecute.
				pesan = "Connection error";
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			pDialog.dismiss();

			if (!pesan.equals("")) {
				Toast.makeText(mContext, pesan, Toast.LENGTH_LONG).show();
			}

			itemTR.addAll(itemTRFromQuery);
			notifyAdapter();

			// Replaces the intent names with names from the loaded list when a code matches; with
			// no match the intent name stays.
			if (operasi.equals("update")){
				searchGudang(edt_gudangS, kodeGudS);
				searchGudang(edt_gudangD, kodeGudD);
			}

		}

		void searchGudang(EditText edt, String kode){
			for (int i = 0; i < listKodeGudang.size(); i++) {
				if (listKodeGudang.get(i).equals(kode)){
					edt.setText(listNamaGudang.get(i));
					break;
				}
			}
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.kitchen_order, menu);

		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:

				FungsiUmum.hideKeyboard(mContext);
				this.finish();

				break;
			case R.id.act_next:

				FungsiUmum.hideKeyboard(mContext);
				// An approved note is not saved again; the next action only reports RESULT_OK.
				if (!approved) {
					if (Build.VERSION.SDK_INT >= 11) {
						new SaveUpdate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
					} else {
						new SaveUpdate().execute(new String[0]);
					}
				} else {

					setResult(RESULT_OK);
					finish();
				}
		}

		return true;
	}

	class SaveUpdate extends AsyncTask<String, String, String> {

		ProgressDialog pDialogBasMaster;
		/**
		 * Every path through doInBackground assigns this, and onPostExecute treats an empty string
		 * as success.
		 */
		String pesan;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialogBasMaster = new ProgressDialog(mContext);
			pDialogBasMaster.setMessage("Please wait...");
			pDialogBasMaster.setIndeterminate(false);
			pDialogBasMaster.setCancelable(false);
			pDialogBasMaster.show();
		}

		@Override
		protected String doInBackground(String... arg0) {

			String query = "";

			try{

				String gudangD = edt_gudangD.getText().toString();
				String gudangS = edt_gudangS.getText().toString();


				// Validation checks the displayed names, so a header shows its message whenever
				// either text is blank after trimming.
				if (gudangS.trim().length() == 0 && gudangD.trim().length() == 0) {
					pesan = "You must choose Source & Destination";

				} else if (gudangS.trim().length() > 0 && gudangD.trim().length() == 0) {
					pesan = "You must choose Destination";

				} else if (gudangS.trim().length() == 0 && gudangD.trim().length() > 0) {
					pesan = "You must choose Source";

				}else{
					if (itemTR.size() > 0 ){

						// A new note sends the header with the description and all items. An
						// update sends the note code and items, then appends the statements
						// gathered through setQueryUpdate in the same batch.
						if (operasi.equals("new")){

							query = FungsiGetQuery.getQueryInsertMasterTR(itemTR, kodeGudD,kodeGudS,edt_keterangan.getText().toString());

						}else {
							query = FungsiGetQuery.getQueryUpdateMasterTR(kodeNota, itemTR, kodeGudD, kodeGudS);

							query += " "+queryUpdate;

						}

						SQLEksekPembayaran sqlNonQuery = new SQLEksekPembayaran(mContext);
						sqlNonQuery.EksekQuery(query, 1);
						// The executor's error text becomes the result message; an empty one means
						// the batch succeeded.
						pesan = sqlNonQuery.pesan_error();


					}else{
						pesan = "Product list must have at least 1 product";
					}
				}

			}catch (Exception e) {
				pesan = "Error while saving: " + e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {

			super.onPostExecute(file_url);
			pDialogBasMaster.dismiss();

			if (pesan.equals("")) {

				setResult(RESULT_OK);
				finish();
			} else {
				FungsiDialog.pesan_peringatan(pesan, false, "ERROR", mContext);
			}
		}
	}


	void showDialogPilihGudang(String title,
							   final InterfaceUmum.interfaceSearchGudang inter) {

		FungsiUmum.hideKeyboard(mContext);

		Dialog dialog = new Dialog(ActivityEntryTransReq.this);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ActivityEntryTransReq.this);
		final AlertDialog dialog2 = builder.create();

		dialog2.setCancelable(true);
		dialog2.setTitle(title);

		ListView gen_list = new ListView(ActivityEntryTransReq.this);

		// With no warehouses loaded, for example after a failed load, neither branch runs and
		// tapping browse does nothing.
		int size = listNamaGudang.size();
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				ActivityEntryTransReq.this, android.R.layout.simple_list_item_1,
				android.R.id.text1, listNamaGudang);

		gen_list.setAdapter(arrayAdapter);

		// A single warehouse is picked without showing the list
		if (size == 1) {
			inter.getDataGudang(listKodeGudang.get(0).toString(), listNamaGudang
					.get(0).toString());
		} else if (size > 1) {

			gen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					inter.getDataGudang(
							listKodeGudang.get(position).toString(),
							listNamaGudang.get(position).toString());
					dialog2.dismiss();

				}
			});
			dialog2.setView(gen_list);
			dialog2.show();
		}

	}


	/**
	 * Each call appends with spaces on both sides, so several statements join into one string. It
	 * is never reset in this class and is only read by the update path of SaveUpdate.
	 */
	public void setQueryUpdate(String queryUpdate) {
		this.queryUpdate += " "+queryUpdate+" ";
	}

	/**
	 * Removing shifts every later row down by one; notifyAdapter also drops the footer when the
	 * last row goes.
	 */
	public void deleteItem(int position){
		itemTR.remove(position);
		notifyAdapter();
	}

	public String getKodeNota() {
		return kodeNota;
	}

	public boolean getApproved() {
		return approved;
	}

	/**
	 * Keeps the footer present only while the list has rows; the count checks stop it being added
	 * twice or removed when absent.
	 */
	void notifyAdapter() {
		adapterTR.notifyDataSetChanged();

		if(itemTR.size()>0){
			if (list_item.getFooterViewsCount() == 0 ){

				list_item.addFooterView(footerView, null, false);
			}
		}else{

			if (list_item.getFooterViewsCount() > 0 ){

				list_item.removeFooterView(footerView);
			}
		}
	}

	/**
	 * insertNew true lets the user search and pick a product for a new row; false edits only the
	 * quantity of the row at position.
	 */
	void showDialogBarang(final TransferReqItem item, final boolean insertNew, final int position) {

		FungsiUmum.hideKeyboard(mContext);

		LayoutInflater li = LayoutInflater.from(mContext);

		final View dialogview = li.inflate(R.layout.dialog_add_produk_tr, null);


		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

		final AlertDialog dialog = alertDialogBuilder.create();

		final EditText edt_prod = (EditText) dialogview
				.findViewById(R.id.edt_prod);

		final EditText edt_jumlah = (EditText) dialogview.findViewById(R.id.edt_jumlah);
		final TextView txt_batas = (TextView) dialogview.findViewById(R.id.txt_batas);

		final Button btn_browseProd = (Button) dialogview
				.findViewById(R.id.btn_browseProd);

		Button btnAddProduk = (Button) dialogview
				.findViewById(R.id.btn_addProduk);

		// Existing rows keep their product, so only the quantity field stays editable.
		if (!insertNew){
			btn_browseProd.setEnabled(false);
			edt_prod.setKeyListener(null);

			btn_browseProd.setBackgroundResource(R.drawable.corner_btn_grey);
			edt_prod.setBackgroundResource(R.drawable.corner_relativelayout_ed_enable_false);

		}

		txt_batas.setVisibility(View.GONE);
		kodeProd = item.getKodeBrg();
		edt_prod.setText(item.getNama());
		edt_jumlah.setText(item.getJumlah());

		edt_jumlah.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// An emptied quantity is reset to "1" and selected so the next keystroke replaces
				// it. The setText re-triggers this watcher, but the text is then not empty, so it
				// stops.
				if (edt_jumlah.getText().toString().isEmpty()) {
					edt_jumlah.setText("1");
					edt_jumlah.selectAll();
				}

			}
		});


		btn_browseProd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {



				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(dialogview.getWindowToken(), 0);

				Dialog dialogPilihProd = new Dialog(mContext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mContext);
				final AlertDialog dialog2 = builder.create();

				dialog2.setCancelable(true);
				dialog2.setTitle("Selection..");

				ListView gen_list = new ListView(mContext);

				final ArrayList<String> listNama = new ArrayList<String>();
				final ArrayList<String> kodeKat = new ArrayList<String>();

				try {

					// Matches the typed text as a substring of the product description within the
					// branch code prefix, with single quotes doubled. Empty text lists every
					// product of the branch.
					String query = " select kode, keterangan from barang " +
							" where kode like '"+ Login_Activity.branch +"/%'" +
							" and keterangan like '%" + edt_prod.getText().toString().replace("'", "''") + "%'";

					SQLEksekPembayaran appQuery = new SQLEksekPembayaran(mContext);
					ResultSet rsKat = appQuery.EksekQuery(query, 0);

					while (rsKat.next()) {
						listNama.add(rsKat.getString(2));
						kodeKat.add(rsKat.getString(1));
					}

				} catch (Exception e) {
					// On failure the list stays empty, but the selection dialog is still shown.
					Toast.makeText(
							ActivityEntryDetailTR.mContext,
							"Connection error", Toast.LENGTH_SHORT)
							.show();

					if (e.getMessage() == null) {
						Log.e("getmessage null", "null");

						Toast.makeText(
								ActivityEntryDetailTR.mContext,
								"Reconnecting", Toast.LENGTH_SHORT)
								.show();

					}

					// Messages containing "close" or "socket" get the extra reconnect toast as
					// well.
					if (e.getMessage() != null
							&& (e.getMessage().toString().contains("close") || e
							.getMessage().toString().contains("socket"))) {

						Toast.makeText(
								ActivityEntryDetailTR.mContext,
								"Reconnecting", Toast.LENGTH_SHORT)
								.show();


					}
				}

				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
						mContext, android.R.layout.simple_list_item_1,
						android.R.id.text1, listNama);

				gen_list.setAdapter(arrayAdapter);


				gen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {

						// A pick sets the code, the text and the tag; the add button checks the
						// tag, so typing a name without picking is not enough.
						kodeProd  = kodeKat.get(position).toString();
						edt_prod.setText(listNama.get(position).toString());
						edt_prod.setTag(listNama.get(position).toString());

						dialog2.dismiss();
					}
				});
				dialog2.setView(gen_list);
				dialog2.show();
			}
		});

		btnAddProduk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FungsiUmum.hideKeyboard(mContext);

				try {

					if (insertNew) {

						// A null tag means no product was ever picked from the search list. The
						// stored name comes from the tag, not from the current text.
						if (edt_prod.getTag() == null) {
							Toast.makeText(mContext, "Please choose a product", Toast.LENGTH_LONG).show();
							return;
						}

						// The quantity string is stored exactly as typed; the watcher only
						// guarantees it is not empty.
						TransferReqItem item = new TransferReqItem(kodeProd, edt_prod.getTag().toString(),
								edt_jumlah.getText().toString(),"1",true,"");

						cekBarangDiLokal(item, dialog);

					}else{

						// The row is changed in place, so the list shows the new quantity at once.
						itemTR.get(position).setJumlah(edt_jumlah.getText().toString());
						notifyAdapter();

						// Items already stored in the database also need an update query
						if (!item.isItemBaru()){
							edt_jumlah.requestFocus();

							// The update query is built from the already changed item and stored
							// on the item; it is not executed here.
							String query = FungsiGetQuery.getQueryUpdateBarangTR(kodeNota, itemTR.get(position), kodeGudD,kodeGudS);
							itemTR.get(position).setQuery(query);
							Log.i("query update", itemTR.get(position).getQuery());
						}

						notifyAdapter();
						Toast.makeText(mContext, "Data has been updated", Toast.LENGTH_LONG).show();
						dialog.dismiss();
					}

				}catch (Exception e){

					Toast.makeText(mContext, "Error while updating", Toast.LENGTH_LONG).show();
				}

			}
		});
		dialog.setCancelable(true);

		dialog.setView(dialogview);
		dialog.show();

	}

	/**
	 * Adds the item only if no row has the same product code and closes the dialog only then. For
	 * example, with product A in the list, adding A again shows "Product already exists" and the
	 * dialog stays open.
	 */
	void cekBarangDiLokal(TransferReqItem item, AlertDialog dialog) {
		boolean ada = false;

		if (itemTR.size() > 0) {
			for (int i = 0; i < itemTR.size(); i++) {
				if (item.getKodeBrg().equals(itemTR.get(i).getKodeBrg())) {
					ada = true;
					break;
				}
			}
		}

		if(!ada) {
			itemTR.add(item);
			notifyAdapter();
			Toast.makeText(mContext, "Data has been added", Toast.LENGTH_LONG).show();
			dialog.dismiss();
		}else{
			Toast.makeText(mContext, "Product already exists", Toast.LENGTH_LONG).show();
		}
	}


}
