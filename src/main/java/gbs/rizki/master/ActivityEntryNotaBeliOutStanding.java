/*
 * Shows one outstanding purchase order as a goods-receipt form, lets the user adjust received
 * quantities, and saves it as a purchase note. When the intent's "operasi" is "OutStanding", the
 * form is filled from intent extras, and then a chain of AsyncTasks runs in order: cekAdaHutang
 * checks whether payable records already reference kodeNota and hides the save item if so,
 * LoadingData reloads the header, and LoadDataDetailMasterBeli puts the still-open PO lines into
 * itemDetail. Tapping a line opens dialogBarang or dialogService, which edit the
 * EntryDetailNotaBeliItem in place. The save menu item validates the lines and runs SaveTask,
 * which executes the insert query built by FungsiGetQuery, prints a receipt through cekPrint and
 * printStruk, and finishes the activity. The next menu item runs BackgroundTask instead, which
 * inserts a MasterBeli header and opens the detail screen.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.Print;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.ActivityOutStandingPurchaseOrder;
import gbs.rizki.menuresto.DatabaseHelper;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ActivityEntryNotaBeliOutStanding extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint{

	/**
	 * Static reference to the most recently created instance, set in initOnCreate. Dialogs, toasts
	 * and background tasks use it, so it must be assigned before any of them run.
	 */
	static Context mContext;

	/**
	 * Reads the "status" string from the message bundle: "OK" shows a success toast and "ERR"
	 * shows a failure toast, both on ActivityEntryBarang.mContext. A missing or different status
	 * is ignored.
	 */
	static final Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String status = msg.getData().getString("status");
			if (status != null) {
				if (status.equals("OK")) {
					Log.e("berhasil", "reconnect");
					Toast.makeText(ActivityEntryBarang.mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
				} else if (status.equals("ERR")) {
					Toast.makeText(ActivityEntryBarang.mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	ImageView iv_delete;
	TextView txt_tgl;
	/**
	 * Header state shared by the dialogs and tasks. kodePO holds the sentinel "WITHOUT PO" until a
	 * PO is loaded, and the quantity watchers compare against it. ppn must stay numeric text
	 * because SaveTask parses it with Double.parseDouble. refSource goes into both the save query
	 * and the MasterBeli insert.
	 */
	String operasi = "", ref = "", kodeCur = "", kodeSup = "", kodeNota = "", supSegment = "", ppn = "0", kodeGudang = "", Mkurs = "", lamakredit = "", kodePO = "WITHOUT PO", KodeNotaNew = "", refSource = "Pembelian Langsung";
	EditText edt_supplier, edt_kredit, edt_disc, edt_ppn, edt_curr, edt_noPO, edt_keterangan;
	/**
	 * All three callbacks are empty, so attaching this watcher to the supplier and currency fields
	 * leaves their text unchanged.
	 */
	TextWatcher edt = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	Button btn_browseCur, btn_browseSup, btn_pilihTgl, btn_browsePO, btn_new, btn_show_more, btn_hide;
	ListView lv_item;
	View footerView;
	CheckBox cb_ppn;
	ProgressBar mLoading;
	private ProgressDialog dialog;

	/**
	 * Backing list of adapterDetail. The list view has two header views, so row position p maps to
	 * itemDetail index p - 2.
	 */
	ArrayList<EntryDetailNotaBeliItem> itemDetail = new ArrayList<>();
	ArrayAdapter<EntryDetailNotaBeliItem> adapterDetail;
	/**
	 * Copy of the lines returned by the last detail load. It holds the same item objects as
	 * itemDetail, so edits made in the dialogs show up in both lists.
	 */
	ArrayList<EntryDetailNotaBeliItem> itemDetailListOld = new ArrayList<>();
	/**
	 * Accumulates delete statements through addQueryDelete, each separated by spaces.
	 */
	String queryDelete = "";
	/**
	 * Controls whether the first menu item is visible in onPrepareOptionsMenu. cekAdaHutang sets
	 * it to false when a payable already references this note.
	 */
	boolean tombolSimpan = true;

	private Print printer;
	String tipe_print, namaDevicePrinter;

	/**
	 * Request code used when asking the system to turn on Bluetooth before a Bluetooth print.
	 */
	private static final int REQUEST_ENABLE_BT		= 2;
	private static BluetoothAdapter 				bluetooth_adapter;
	FungsiCetakanStruk							    fcs;

	private SQLiteDatabase db = null;
	private Cursor dbCursor = null;
	private DatabaseHelper dbHelp = null;

	String isi_ip_printer = "", alamat_ip_printer = "";

	TableLayout tbl;
	TableRow tr_btn_hide, tr_btn_show;
	/**
	 * Number of children in the header table, captured once in initOnCreate. showOrHideFields
	 * toggles rows from index 6 up to this count.
	 */
	int tblRowCount;

	@Override
	public void initOnCreate() {
		setContentView(R.layout.activity_entry_nota_beli);
		if(Login_Activity.keep_screen_on)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// Assigned before anything else uses mContext, because the inflater lookup on the next
		// lines and every dialog depend on it.
		mContext = this;

		// The caller must supply "operasi". Several later equals calls are made on it, and a null
		// value would throw there.
		operasi = getIntent().getStringExtra("operasi");

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated once and kept. notifyAdapter adds this footer only while the list has items and
		// removes it when the list becomes empty.
		footerView = inflater.inflate(R.layout.footer_list_master, null, false);

		LayoutInflater inflater1 = getLayoutInflater();
		lv_item = (ListView) findViewById(R.id.lv_item);
		ViewGroup header = (ViewGroup) inflater1.inflate(R.layout.header_activity_entry_nota_beli,lv_item, false);

		// Second header, placed under the form header. Because there are two headers, item clicks
		// subtract 2 from the list position.
		ViewGroup poHeader = (ViewGroup) inflater1.inflate(R.layout.header_detail_outstanding_po,lv_item, false);

		edt_supplier = (EditText) header.findViewById(R.id.edt_supplier);
		edt_kredit = (EditText) header.findViewById(R.id.edt_kredit);
		edt_disc = (EditText) header.findViewById(R.id.edt_disc);
		edt_ppn = (EditText) header.findViewById(R.id.edt_ppn);
		edt_curr = (EditText) header.findViewById(R.id.edt_curr);
		edt_noPO = (EditText) header.findViewById(R.id.edt_noPO);
		edt_keterangan = (EditText) header.findViewById(R.id.edt_keterangan);


		tbl = (TableLayout)header.findViewById(R.id.tbl);
		tr_btn_show = (TableRow) header.findViewById(R.id.tr_btn_show);
		tr_btn_hide = (TableRow) header.findViewById(R.id.tr_btn_hide);

		btn_browseCur = (Button) header.findViewById(R.id.btn_browseCur);
		btn_browseSup = (Button) header.findViewById(R.id.btn_browseSupp);
		btn_pilihTgl = (Button) header.findViewById(R.id.btn_pilihTgl);
		btn_browsePO = (Button) header.findViewById(R.id.btn_browsePO);
		btn_new = (Button) findViewById(R.id.btn_new);
		btn_show_more = (Button) header.findViewById(R.id.btn_show_more);
		btn_hide = (Button) header.findViewById(R.id.btn_hide);

		txt_tgl = (TextView) header.findViewById(R.id.txt_delivery);
		cb_ppn = (CheckBox) header.findViewById(R.id.cb_ppn);
		mLoading = (ProgressBar) header.findViewById(R.id.mainSpinner1);
		iv_delete = (ImageView) header.findViewById(R.id.iv_delete);

		// The count is taken before any toggling. The first showOrHideFields call then applies
		// whatever visibility tr_btn_show has in the layout.
		tblRowCount = tbl.getChildCount();
		showOrHideFields();
		btn_show_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding the "show more" row before calling showOrHideFields makes the loop reveal
				// the extra rows. btn_hide does the reverse by making the row visible again.
				tr_btn_show.setVisibility(View.GONE);
				showOrHideFields();
			}
		});
		btn_hide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tr_btn_show.setVisibility(View.VISIBLE);
				showOrHideFields();
			}
		});

		// On this screen the supplier, currency, PO and date pickers, the PPN checkbox and the new
		// button are never offered. Header values come only from the intent and the loaded data.
		btn_browsePO.setVisibility(View.GONE);
		btn_browseSup.setVisibility(View.GONE);
		btn_browseCur.setVisibility(View.GONE);
		btn_pilihTgl.setVisibility(View.GONE);
		cb_ppn.setVisibility(View.GONE);
		btn_new.setVisibility(View.GONE);

		// The order of these two calls sets the list offsets: position 0 is the form header,
		// position 1 the PO header, and position 2 the first item.
		lv_item.addHeaderView(header);
		lv_item.addHeaderView(poHeader);

		adapterDetail = new EntryDetailNotaBeliAdapterOutStanding(this, itemDetail);
		lv_item.setAdapter(adapterDetail);
		lv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
				// Converts the list position to an itemDetail index. A Jenis of "PRODUCT" opens
				// the stock dialog and any other value opens the service dialog. insertNew is
				// false, so the existing item is edited in place.
				if(itemDetail.get(pos - 2).getJenis().equals("PRODUCT")) dialogBarang(itemDetail.get(pos - 2), false, null);
				else dialogService(itemDetail.get(pos - 2), false, null);
			}
		});
		iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only when a PO is attached are the lines, supplier and currency cleared and the
				// pickers re-enabled. The PO field and refSource are reset in every case.
				if(!edt_noPO.getText().toString().equals("WITHOUT PO")) {
					itemDetail.clear();
					notifyAdapter();
					edt_supplier.setText("");
					kodeSup = "";
					supSegment = "";
					edt_curr.setText("");
					kodeCur = "";
					enableEdtBtn(true);
				}

				edt_noPO.setText("WITHOUT PO");
				refSource = "Pembelian Langsung";
			}
		});

		edt_supplier.addTextChangedListener(edt);
		edt_curr.addTextChangedListener(edt);

		final Calendar c = Calendar.getInstance();
		// Today's date in the form yyyy-MM-dd. getNota later drops the last six characters of this
		// 10-character text, keeping only the 4-character year.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = dateFormat.format(c.getTime());
		txt_tgl.setText(strDate);
		notifyAdapter();

		// Locks the note, credit and PO controls, then fills the header from intent extras. The
		// same "kodeNota" extra becomes both kodeNota and kodePO, so kodePO no longer holds
		// "WITHOUT PO".
		if (operasi.equals("OutStanding")) {
			edt_keterangan.setFocusable(false);
			edt_kredit.setFocusable(false);
			btn_browsePO.setEnabled(false);
			btn_browsePO.setBackgroundResource(R.drawable.corner_btn_grey);
			iv_delete.setEnabled(false);
			kodeNota = getIntent().getStringExtra("kodeNota");
			kodePO = getIntent().getStringExtra("kodeNota");
			kodeSup = getIntent().getStringExtra("KodeSup");
			edt_supplier.setText(getIntent().getStringExtra("Supplier"));
			edt_kredit.setText(getIntent().getStringExtra("Kredit"));
			edt_noPO.setText(getIntent().getStringExtra("kodeNota"));
			edt_keterangan.setText(getIntent().getStringExtra("Keterangan"));
			// The "Currency" extra is assigned first and then replaced by the default currency, so
			// after this block kodeCur is Setting_variabel_OC.defaultMataUang. LoadingData sets it
			// from the extra again later.
			kodeCur = getIntent().getStringExtra("Currency");
			edt_curr.setText(Setting_variabel_OC.defaultKeteranganMataUang);
			kodeCur = Setting_variabel_OC.defaultMataUang;
		}

		// Local SQLite database. cekPrint and printStruk read the printer configuration from it,
		// and it is passed to FungsiCetakanStruk.
		db = (dbHelp = new DatabaseHelper(this)).getWritableDatabase();

		//////////////printer//////////////////////
		bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
		printer = new Print(mContext);
		///////////////////////////////////////////

		fcs = new FungsiCetakanStruk(mContext,"Activity",db, dbHelp, this,"");

		edt_kredit.requestFocus();

		// Starts the load chain. On API 11 and above the task runs on the thread-pool executor; on
		// older versions it uses plain execute.
		if(Build.VERSION.SDK_INT>=11){ new cekAdaHutang().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
		else { new cekAdaHutang().execute(); }
	}

	/**
	 * Opens an edit dialog for a stock line in which only the quantity can change. Price, discount
	 * and fulfill rows and both browse buttons are hidden, and the product name is read-only. OK
	 * writes the quantity and warehouse back into item. When insertNew is true the item is also
	 * inserted at the front of itemDetail. dialog1, if given, is dismissed together with this
	 * dialog.
	 */
	void dialogBarang(final EntryDetailNotaBeliItem item, final boolean insertNew, final AlertDialog dialog1) {
		View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_edit_nota_beli_stok, null);
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		final TableRow tblRowFulfill = (TableRow)mView.findViewById(R.id.tr_fulfill);
		final TableRow tblRowPrice = (TableRow)mView.findViewById(R.id.tr_Price);
		final TableRow tblRowPreDisc = (TableRow)mView.findViewById(R.id.tr_PreDisc);
		final TableRow tblRowDisc1 = (TableRow)mView.findViewById(R.id.tr_disc1);
		final TableRow tblRowDisc2 = (TableRow)mView.findViewById(R.id.tr_disc2);
		final TableRow tblRowDisc3 = (TableRow)mView.findViewById(R.id.tr_disc3);
		final TableRow tblRowDisc4 = (TableRow)mView.findViewById(R.id.tr_disc4);
		final TableRow tblRowPostDisc = (TableRow)mView.findViewById(R.id.tr_PostDisc);

		final EditText edt_barang = (EditText) mView.findViewById(R.id.edt_barang);
		final EditText edt_jumlah = (EditText) mView.findViewById(R.id.edt_jumlah);
		final EditText edt_harga = (EditText) mView.findViewById(R.id.edt_harga);
		final EditText edt_discPre = (EditText) mView.findViewById(R.id.edt_discPre);
		final EditText edt_discPost = (EditText) mView.findViewById(R.id.edt_discPost);
		final EditText edt_disc1 = (EditText) mView.findViewById(R.id.edt_disc1);
		final EditText edt_disc2 = (EditText) mView.findViewById(R.id.edt_disc2);
		final EditText edt_disc3 = (EditText) mView.findViewById(R.id.edt_disc3);
		final EditText edt_disc4 = (EditText) mView.findViewById(R.id.edt_disc4);
		final EditText edt_fulfill = (EditText) mView.findViewById(R.id.edt_fulfill);
		final EditText edt_satuan = (EditText) mView.findViewById(R.id.edt_satuan);
		Button btn_browseSatuan = (Button) mView.findViewById(R.id.btn_browseSatuan);
		Button btn_browseBrg = (Button) mView.findViewById(R.id.btn_browseBrg);
		Button btn_ok = (Button) mView.findViewById(R.id.btn_ok);

		tblRowFulfill.setVisibility(View.GONE);
		tblRowPrice.setVisibility(View.GONE);
		tblRowPreDisc.setVisibility(View.GONE);
		tblRowDisc1.setVisibility(View.GONE);
		tblRowDisc2.setVisibility(View.GONE);
		tblRowDisc3.setVisibility(View.GONE);
		tblRowDisc4.setVisibility(View.GONE);
		tblRowPostDisc.setVisibility(View.GONE);
		btn_browseBrg.setVisibility(View.GONE);
		btn_browseSatuan.setVisibility(View.GONE);
		edt_barang.setEnabled(false);

		edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
		edt_barang.setText(item.getItem());
		edt_jumlah.setText(String.valueOf(item.getJmlh()));
		// Fulfill starts as a copy of the quantity rather than the item's stored filled value, and
		// the watcher below keeps it in step.
		edt_fulfill.setText(edt_jumlah.getText().toString());
		edt_harga.setText(String.valueOf(item.getHrg()));
		edt_disc1.setText(String.valueOf(item.getDisc1()));
		edt_disc2.setText(String.valueOf(item.getDisc2()));
		edt_disc3.setText(String.valueOf(item.getDisc3()));
		edt_disc4.setText(String.valueOf(item.getDisc4()));
		edt_discPre.setText(String.valueOf(item.getDiscPre()));
		edt_discPost.setText(String.valueOf(item.getDiscPost()));
		edt_satuan.setText(String.valueOf(item.getSatuan()));

		edt_jumlah.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Replacing empty text with "0" fires this watcher once more. The text is then
				// non-empty, so the recursion stops after one extra call.
				if(edt_jumlah.getText().toString().isEmpty()) edt_jumlah.setText("0");
				// Both branches copy the quantity, so fulfill always mirrors the quantity in this
				// dialog.
				if (kodePO.equals("WITHOUT PO"))
					edt_fulfill.setText(edt_jumlah.getText().toString());
				else {
					edt_fulfill.setText(edt_jumlah.getText().toString());
				}
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pesan = "";
				try {
					// A line is accepted only when unit and item code are set, quantity and
					// fulfill are non-zero, and quantity does not exceed getJml_awal. For example,
					// with a starting amount of 10, entering 12 is rejected and entering 10 is
					// accepted. Non-numeric text throws from parseDouble; the catch below only
					// logs it, so the dialog stays open.
					if(item.getSatuan().isEmpty() || item.getKodeItem().isEmpty() || Double.parseDouble(edt_jumlah.getText().toString()) == 0 || Double.parseDouble(edt_fulfill.getText().toString()) == 0 || Double.parseDouble(edt_jumlah.getText().toString()) > item.getJml_awal()) {
						if(item.getSatuan().equals("")) pesan = "Unit cannot be empty";
						else if(item.getKodeItem().equals("")) pesan = "Product cannot be empty";
						else if(Double.parseDouble(edt_jumlah.getText().toString()) == 0) pesan = "Quantity should not be 0";
						else if(Double.parseDouble(edt_fulfill.getText().toString()) == 0) pesan = "Fullfill should not be 0";
						else if(Double.parseDouble(edt_jumlah.getText().toString()) > item.getJmlh()) pesan = "Quantity should not greater than " + item.getJml_awal();
						Toast.makeText(mContext,pesan,Toast.LENGTH_LONG).show();
					}
					else {
						// Only the quantity and a warehouse code of kodeKat + "/01" are written
						// back. Price and discounts keep their loaded values.
						item.setJml(Double.parseDouble(edt_jumlah.getText().toString()));
						item.setKodeGudang(Login_Activity.kodeKat + "/01");
						// New lines get NoItem "1" and are inserted at index 0, so they appear
						// first in the list.
						if(insertNew) item.setNoItem("1");
						if(insertNew) itemDetail.add(0,item);
						notifyAdapter();
						if(dialog1 != null) dialog1.dismiss();
						dialog.dismiss();
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		dialog.setView(mView);
		dialog.show();
	}

	/**
	 * Opens an edit dialog for a non-stock (service) line, reading the description, quantity,
	 * fulfill, price, unit and first discount from item. The fulfill, price and discount rows and
	 * the service browse button are hidden, and the description is read-only. OK writes everything
	 * back, sets the line's Jenis to "SERVICE", and inserts the item at the front of itemDetail
	 * when insertNew is true.
	 */
	void dialogService(final EntryDetailNotaBeliItem item, final boolean insertNew, final AlertDialog dialog1) {
		View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_edit_nota_beli_non_stok, null);
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		final TableRow tblRowFulfill = (TableRow)mView.findViewById(R.id.tr_fulfill);
		final TableRow tblRowPrice = (TableRow)mView.findViewById(R.id.tr_Price);
		final TableRow tblRowPreDisc = (TableRow)mView.findViewById(R.id.tr_PreDisc);
		final TableRow tblRowDisc1 = (TableRow)mView.findViewById(R.id.tr_disc1);
		final TableRow tblRowDisc2 = (TableRow)mView.findViewById(R.id.tr_disc2);
		final TableRow tblRowDisc3 = (TableRow)mView.findViewById(R.id.tr_disc3);
		final TableRow tblRowDisc4 = (TableRow)mView.findViewById(R.id.tr_disc4);
		final TableRow tblRowPostDisc = (TableRow)mView.findViewById(R.id.tr_PostDisc);

		final EditText edt_barang = (EditText) mView.findViewById(R.id.edt_keterangan);
		final EditText edt_jumlah = (EditText) mView.findViewById(R.id.edt_jumlah);
		final EditText edt_harga = (EditText) mView.findViewById(R.id.edt_harga);
		final EditText edt_satuan= (EditText) mView.findViewById(R.id.edt_unit);
		final EditText edt_disc1 = (EditText) mView.findViewById(R.id.edt_disc1);
		final EditText edt_fulfill  = (EditText) mView.findViewById(R.id.edt_fulfill);
		Button btn_browseService = (Button) mView.findViewById(R.id.btn_browseService);
		Button btn_ok = (Button) mView.findViewById(R.id.btn_ok);

		/////////////////hideview///////////////////
		if(kodePO.equals("WITHOUT PO")) tblRowFulfill.setVisibility(View.GONE);
		/////////////////////////////////////////////

		edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
		edt_barang.setText(item.getItem());
		edt_jumlah.setText(String.valueOf(item.getJmlh()));
		edt_fulfill.setText(String.valueOf(item.getFilled()));
		edt_harga.setText(String.valueOf(item.getHrg()));
		edt_satuan.setText(item.getSatuan());
		edt_disc1.setText(String.valueOf(item.getDisc1()));

		// Hides the fulfill row in every case, not only when no PO is attached as in the check
		// above.
		tblRowFulfill.setVisibility(View.GONE);
		tblRowPrice.setVisibility(View.GONE);
		tblRowPreDisc.setVisibility(View.GONE);
		tblRowDisc1.setVisibility(View.GONE);
		tblRowDisc2.setVisibility(View.GONE);
		tblRowDisc3.setVisibility(View.GONE);
		tblRowDisc4.setVisibility(View.GONE);
		tblRowPostDisc.setVisibility(View.GONE);

		btn_browseService.setVisibility(View.GONE);
		edt_barang.setEnabled(false);

		// Looks up JenisPekerjaan rows for the user's branch whose name contains the current
		// description text. The query runs on the calling UI thread. Exactly one match fills the
		// fields directly; several matches open a picker list; no match changes nothing. The
		// fourth column is the literal 0, so the price always becomes "0.0".
		btn_browseService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				final Dialog lPopUpScreen = new Dialog(mContext);
				final AlertDialog dialog = new AlertDialog.Builder(ActivityEntryNotaBeliOutStanding.mContext ).create();
				dialog.setCancelable(true);
				dialog.setTitle("Selection..");

				final ListView lv = new ListView(mContext);
				final ArrayList<String> itm = new ArrayList<String>();
				final ArrayList<String> itemKode = new ArrayList<String>();
				final ArrayList<String> itemnoPerkiraan = new ArrayList<String>();
				final ArrayList<String> itemHrg = new ArrayList<String>();
				ResultSet q;
				int ada = 0;
				try {
					String temp = "select Kode,JenisPekerjaan,noperkiraan, 0 from JenisPekerjaan jp where Branch = '" + Login_Activity.branch + "' and JenisPekerjaan like '%" + edt_barang.getText().toString() + "%'";
					q = new SQLEksekPembayaran(mContext).EksekQuery(temp,0);
					while (q.next()) {
						itemKode.add(q.getString(1));
						itm.add(q.getString(2));
						itemnoPerkiraan.add(q.getString(3));
						itemHrg.add(String.valueOf(q.getDouble(4)));
						ada++;
					}
				} catch (Exception ex) {
					// An exception with no message is treated as a lost connection and shown to
					// the user; any other exception is only logged.
					if (ex.getMessage() == null) Toast.makeText(mContext, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					else Log.e("Error", ex.getMessage());
				}
				lv.setAdapter(new ArrayAdapter<String>(mContext,android.R.layout.simple_list_item_1, android.R.id.text1, itm));
				if (ada == 1) {
					edt_barang.setText(itm.get(0).toString());
					edt_harga.setText(itemHrg.get(0).toString());
					item.setKodeItem(itemKode.get(0).toString());
					item.setNoPerkiraan(itemnoPerkiraan.get(0).toString());
				} else if (ada > 1) {
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							edt_barang.setText(itm.get(i).toString());
							edt_harga.setText(itemHrg.get(i).toString());
							item.setKodeItem(itemKode.get(i).toString());
							item.setNoPerkiraan(itemnoPerkiraan.get(i).toString());
							dialog.dismiss();
						}
					});
					dialog.setView(lv);
					dialog.show();
				}
			}
		});

		// The unit is written into item on every keystroke, so it changes even if the dialog is
		// closed without pressing OK.
		edt_satuan.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				item.setSatuan(s.toString());
			}
		});
		// Keeps the price from being empty. Setting "0" triggers this watcher again, but the text
		// is then non-empty.
		edt_harga.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(edt_harga.getText().toString().isEmpty()) edt_harga.setText("0");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		edt_disc1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(edt_disc1.getText().toString().isEmpty()) edt_disc1.setText("0");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Caps fulfill at the quantity and turns empty text into "0". For example, with quantity
		// 5, typing 8 resets fulfill to 5.
		edt_fulfill.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (edt_fulfill.length() == 0) {
					edt_fulfill.setText("0");
				} else if (Double.parseDouble(edt_jumlah.getText().toString()) < Double.parseDouble(edt_fulfill.getText().toString())) {
					edt_fulfill.setText(edt_jumlah.getText().toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Without a PO, fulfill follows the quantity exactly. With a PO it keeps its own value,
		// still capped by the watcher above.
		edt_jumlah.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(edt_jumlah.getText().toString().isEmpty()) edt_jumlah.setText("0");
				if (kodePO.equals("WITHOUT PO"))
					edt_fulfill.setText(edt_jumlah.getText().toString());
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pesan = "";
				try {
					// The message comes from the first check that fails, in the same order as the
					// condition above: service code, then quantity, then fulfill.
					if (item.getKodeItem().isEmpty() || Double.parseDouble(edt_jumlah.getText().toString()) == 0 || Double.parseDouble(edt_fulfill.getText().toString()) == 0) {
						if(item.getKodeItem().equals("")) pesan = "Service cannot be empty";
						else if(Double.parseDouble(edt_jumlah.getText().toString()) == 0) pesan = "Quantity should not be 0";
						else if(Double.parseDouble(edt_fulfill.getText().toString()) == 0) pesan = "Fullfill should not be 0";
						Toast.makeText(mContext,pesan,Toast.LENGTH_LONG).show();
					}
					else {
						// Discount and price text go through FungsiUmum.removeComa before parsing,
						// because the price field is formatted by CurrencyFormatter.
						item.setDisc1(Double.parseDouble(FungsiUmum.removeComa(mContext, edt_disc1.getText().toString())));
						item.setHrg(Double.parseDouble(FungsiUmum.removeComa(mContext, edt_harga.getText().toString())));
						// Marks the line as "SERVICE", so a later click on it opens this dialog
						// again rather than the stock dialog.
						item.setJenis("SERVICE");
						item.setJml(Double.parseDouble(edt_jumlah.getText().toString()));
						item.setNamaItem(edt_barang.getText().toString());
						if(insertNew) item.setNoItem("1");
						item.setTerpenuhi(Double.parseDouble(edt_fulfill.getText().toString()));
						if(insertNew) itemDetail.add(0,item);
						notifyAdapter();
						if(dialog1 != null) dialog1.dismiss();
						dialog.dismiss();
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		dialog.setView(mView);
		dialog.show();
	}

	/**
	 * Enables or disables the currency and supplier pickers together, and shows a grey background
	 * when disabled or orange when enabled.
	 */
	void enableEdtBtnTanpaKeteranganPPN(boolean enable) {
		btn_browseCur.setEnabled(enable);
		btn_browseSup.setEnabled(enable);
		if (!enable) {
			btn_browseSup.setBackgroundResource(R.drawable.corner_btn_grey);
			btn_browseCur.setBackgroundResource(R.drawable.corner_btn_grey);
		} else {
			btn_browseSup.setBackgroundResource(R.drawable.corner_btn_oranye);
			btn_browseCur.setBackgroundResource(R.drawable.corner_btn_oranye);
		}
	}

	/**
	 * Same as enableEdtBtnTanpaKeteranganPPN, and additionally toggles the PPN checkbox.
	 */
	void enableEdtBtnTanpaKeterangan(boolean enable) {
		enableEdtBtnTanpaKeteranganPPN(enable);
		cb_ppn.setEnabled(enable);
	}

	void enableEdtBtn(boolean enable) {
		enableEdtBtnTanpaKeterangan(enable);
	}

	/**
	 * Print-failure prompt. "No" closes the activity, while "Yes" only dismisses the prompt and
	 * leaves the saved screen open.
	 */
	private void dialogGagalPrint(String hasil, final int jenis) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false).setTitle("Error").setMessage(hasil + ", Try Again?")
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id)
							{
								finish();
								dialog.dismiss();
							}
						})
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id)
							{
								dialog.dismiss();
							}
						})
				.show();
	}

	/**
	 * Called by FungsiCetakanStruk when printing ends. On success UpdateStatusPrint runs; its
	 * result is null, so the activity finishes. On failure the retry prompt is shown.
	 */
	@Override
	public void initSelesaiCetak(boolean is_sukses,String pesan)
	{
		if(is_sukses)
		{
			new UpdateStatusPrint().execute();
		}
		else
		{
			dialogGagalPrint("Print failed", 0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.activity_nota_beli, menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// The up arrow just closes the screen, without saving.
			case android.R.id.home:
				finish();
				break;
			// Creates the purchase header through BackgroundTask and moves to the detail screen.
			case R.id.act_next:
				try {
					if(Build.VERSION.SDK_INT>=11){ new BackgroundTask(ActivityEntryNotaBeliOutStanding.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
					else { new BackgroundTask(ActivityEntryNotaBeliOutStanding.this).execute(); }
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case R.id.act_save:
				try {
					boolean tampung = false;
					// tampung ends up true only when supplier and currency are set, the list is
					// non-empty, and every line has a non-zero quantity. For example, quantities
					// [3, 0, 2] stop at index 1 with false.
					if (!kodeCur.equals("") && !kodeSup.equals("") && itemDetail.size() != 0) {
						if (itemDetail.size() > 0) {
							for (int i = 0; i < itemDetail.size(); i++) {
								if (itemDetail.get(i).getJmlh() == 0) {
									tampung = false;
									break;
								} else tampung = true;
							}
						}
					}

					if (tampung) {
						// An empty credit term becomes "0" before saving.
						if (edt_kredit.getText().toString().equals("")) edt_kredit.setText("0");
						if (Build.VERSION.SDK_INT >= 11) new SaveTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						else new SaveTask(this).execute();
					} else {
						// With supplier and currency present, a zero-quantity line also produces
						// the "Item cannot be empty" message.
						Toast.makeText(mContext, !kodeCur.equals("") && !kodeSup.equals("") ? "Item cannot be empty" : "Supplier and Currency cannot be empty", Toast.LENGTH_LONG).show();
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			default:
				break;
		};
		return true;
	}

	/**
	 * Reads the printer configuration from local SQLite and switches on column 2, the printer
	 * type. Each known type records tipe_print and calls printStruk. For Bluetooth, if the adapter
	 * is off, it asks to enable it and does not print now. An unknown type prints nothing. No
	 * configured printer shows a toast and closes the screen.
	 */
	void cekPrint() {
		try {
			tipe_print = "";
			namaDevicePrinter = "";
			dbCursor = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos,null);
			int i = dbCursor.getCount();
			Log.e("query insert","berhasil");
			if(i>0) {
				if(dbCursor.moveToNext()) {
					Log.e("csr.getString(2)",dbCursor.getString(2));
					if(dbCursor.getString(2).equals("MINIPOSXA10")) {
						tipe_print = "MINIPOSXA10";
						printStruk();
					}
					else if(dbCursor.getString(2).equals("BLUETOOTH")) {
						tipe_print = "BLUETOOTH";
						if(bluetooth_adapter.isEnabled()==false) {
							Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
							((Activity)mContext).startActivityForResult(enableBluetooth, REQUEST_ENABLE_BT);
						}
						else
						{
							printStruk();
						}
					}
					else if(dbCursor.getString(2).equals("USB")) {
						tipe_print = "USB";
						printStruk();
					}
					else if(dbCursor.getString(2).equals("TCPIP")) {
						tipe_print = "TCPIP";
						namaDevicePrinter = dbCursor.getString(0);
						printStruk();
					}
					else if(dbCursor.getString(2).equals("POSLAB")) {
						tipe_print = "POSLAB"; //POSLAB
						printStruk();
					}
					else if(dbCursor.getString(2).equals("HARVARD")) {
						tipe_print = "HARVARD";
						printStruk();
					}
					else if(dbCursor.getString(2).equals("MKO")) {
						tipe_print = "MKO";
						printStruk();
					}
					else if(dbCursor.getString(2).equals("KASSEN")) {
						tipe_print = "KASSEN";
						printStruk();
					}
				}
			} else {
				Toast.makeText(mContext, "Print not found", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		catch(Exception e)
		{
			// Any exception is swallowed; the print object is dropped only when the failing type
			// was USB.
			if(tipe_print.equals("USB")) printer=null;
		}
	}

	/**
	 * Finds the highest DetailBeli KodeNota that starts with the branch code and contains the
	 * note's year, and stores its first column in KodeNotaNew. If the query reports an error or
	 * returns no row, KodeNotaNew keeps its previous value, which starts as "".
	 */
	void getNota() {
		try {
			SQLEksekPembayaran SQLEks = new SQLEksekPembayaran(mContext);
			ResultSet q;
			String tglOri   = txt_tgl.getText().toString();
			// For a date such as yyyy-MM-dd (length 10), length - 6 is 4, so only the year is
			// matched.
			String inDate = tglOri.substring(0,tglOri.length() - 6);
			String temp = "select top 1 KodeNota, NamaBrg, Jml from DetailBeli where KodeNota like '"+ Login_Activity.kodeKat+ "/%" +inDate+ "%' order by KodeNota DESC";
			q = SQLEks.EksekQuery(temp,0);

			if (SQLEks.pesan_error().isEmpty()) {
				while(q.next()) {
					KodeNotaNew = q.getString(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the receipt text. It holds the centered company header lines, the title, the note
	 * number from getNota, and the supplier name (wrapped when longer than generate.maxchar). Each
	 * line shows its name and quantity, followed by a grand total and the date. It then sends the
	 * text to the sender matching the configured printer type.
	 */
	private void printStruk() {
		String data = "";
		data+= FungsiUmum.setTeksRataTengah(Setting_variabel_OC.companyHeader);
		data+= FungsiUmum.setTeksRataTengah(Setting_variabel_OC.alamatHeader);
		data+= FungsiUmum.setTeksRataTengah(Setting_variabel_OC.kotaHeader);
		data+= FungsiUmum.setTeksRataTengah(Setting_variabel_OC.telpHeader);
		data+= "\r\n";
		data+= FungsiUmum.setTeksRataTengah("Good Receive");
		getNota();
		data += FungsiUmum.setTeksRataTengah(KodeNotaNew);
		data += "\r\n";
		String suppText = "Supplier : " + edt_supplier.getText().toString();
		data += (suppText.length() > generate.maxchar ? FungsiUmum.setTextLebihdariMax("Supplier : ", edt_supplier.getText().toString()) : suppText) + "\r\n";
		data += FungsiUmum.getBatasTeks();
		data += FungsiUmum.setTeksRataKananKiri("Item Name", "Total");
		data+= FungsiUmum.getBatasTeks();
		double total = 0;
		for (int i = 0; i < itemDetail.size(); i++) {
			data+= FungsiUmum.setTeksRataKananKiri(itemDetail.get(i).getItem(), ""+itemDetail.get(i).getJmlh());
			data+="\r\n";
			// The grand total adds quantities, not amounts. For example, lines of 2 and 3.5 print
			// "Grand Total 5.5".
			total += itemDetail.get(i).getJmlh();
		}
		data += FungsiUmum.getBatasTeks();
		data += FungsiUmum.setTeksRataKananKiri("Grand Total ", "" + total);
		data+="\r\n";

		//timestamp
		final Calendar c = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = dateFormat.format(c.getTime());
		data += FungsiUmum.setTeksRataTengah(strDate);
		//-------------------------------------------------------------------
		data += Setting_variabel_OC.pesanCetakanAkhir;
		data+="\r\n";
		data+="\r\n";

		String tipe_print_func="", alamatDevicePrinter_func="";
		try {
			// The printer row is read again here, independently of cekPrint. If the read fails,
			// the type stays "" and none of the branches below send anything.
			Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos,null);
			if (csr.moveToNext()) {
				namaDevicePrinter = csr.getString(0);
				alamatDevicePrinter_func = csr.getString(1);
				tipe_print_func = csr.getString(2);
			}
			csr.close();
		}
		catch (Exception e) {}

		if(tipe_print_func.equals("MINIPOSXA10"))
		{
			// Every sender except TCP/IP receives the whole receipt as a single-element list.
			ArrayList<String> a = new ArrayList();
			a.add(data);
			fcs.sendKePrinterMiniPOSXA10DariStringArray(a,true);
		}
		else if(tipe_print_func.equals("TCPIP"))
		{
			// The TCP/IP address and text are also kept in fields before sending.
			alamat_ip_printer = alamatDevicePrinter_func;
			isi_ip_printer = data;
			fcs.sendKePrinterJenis(alamatDevicePrinter_func,data,"");
		}
		else if(tipe_print_func.equals("USB"))
		{
			ArrayList<String> a = new ArrayList();
			a.add(data);
			fcs.sendKePrinterUSBPOSDariStringArray(a,true);
		}
		else if(tipe_print_func.equals("BLUETOOTH"))
		{
			ArrayList<String> a = new ArrayList();
			a.add(data);
			fcs.sendKePrinterBluetoothPOSDariStringArray(a,true);
		}
		else if(tipe_print_func.equals("POSLAB")) //POSLAB
		{
			ArrayList<String> a = new ArrayList();
			a.add(data);
			fcs.sendKePrinterArrayStringPOSLAB(a,true);
		}
		else if(tipe_print_func.equals("HARVARD"))
		{
			ArrayList<String> a = new ArrayList();
			a.add(data);
			fcs.sendKePrinterArrayHARVARD(a,true);
		}
		else if(tipe_print_func.equals("MKO"))
		{
			ArrayList<String> a = new ArrayList();
			a.add(data);
			fcs.sendKePrinterArrayMKO(a,true);
		}
		else if(tipe_print_func.equals("KASSEN"))
		{
			ArrayList<String> a = new ArrayList();
			a.add(data);
			fcs.sendKePrinterArrayKassen(a,true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The request code is not checked, so any OK result is handled as a supplier selection.
		// The supplier code comes from the "kodeSup" extra, the company name is looked up through
		// a temporary category table with the last matching row winning, and the supplier, picker
		// and date controls are then locked.
		if (resultCode == RESULT_OK) {
			kodeSup = data.getStringExtra("kodeSup");
			try {
				String temp = "" +
						" if (select object_id('tempdb..#TempKategoriSupplier')) is not null drop table #TempKategoriSupplier " +
						" SELECT * INTO #TempKategoriSupplier FROM Kategori  where branch = '" + Login_Activity.branch + "' " +
						" select Perusahaan  from supplier s, #tempkategorisupplier k " +
						" where ((kode like '%' + '" + kodeSup + "' + '%') or (perusahaan like '%' + '" + kodeSup + "' + '%')) " +
						" and s.kode like k.cabang+'%' ";
				ResultSet q = new SQLEksekPembayaran(mContext).EksekQuery(temp, 0);
				while (q.next()) edt_supplier.setText(q.getString(1));

				edt_supplier.setEnabled(false);
				btn_browseSup.setEnabled(false);
				btn_pilihTgl.setEnabled(false);
			} catch (Exception ex) {
				Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Refreshes the list, then keeps exactly one footer while there are items and none when the
	 * list is empty. The footer count check stops the same footer from being added twice.
	 */
	void notifyAdapter() {
		adapterDetail.notifyDataSetChanged();
		if(itemDetail.size() > 0) {
			if (lv_item.getFooterViewsCount() == 0)
				lv_item.addFooterView(footerView, null, false);
		}
		else if (lv_item.getFooterViewsCount() > 0)
			lv_item.removeFooterView(footerView);
	}

	/**
	 * position is an itemDetail index, not a list-view position, so callers must already have
	 * removed the two-header offset.
	 */
	public void deleteItem(int position) {
		itemDetail.remove(position);
		notifyAdapter();
	}

	/**
	 * Appends a delete statement built by FungsiGetQuery for this item under the current kodeNota.
	 */
	public void addQueryDelete(EntryDetailNotaBeliItem item) {
		queryDelete += " " + FungsiGetQuery.getQueryDeleteDetailNotaBeli(item, kodeNota) + " ";
	}

	//Menu///////////////////////////////////////////
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Relies on the item order in R.menu.activity_nota_beli: item 1 is always hidden, and item
		// 0 follows tombolSimpan.
		menu.getItem(1).setVisible(false);
		if (tombolSimpan) menu.getItem(0).setVisible(true);
		else menu.getItem(0).setVisible(false);

		return super.onPrepareOptionsMenu(menu);
	}
	//Menu///////////////////////////////////////////

	class cekAdaHutang extends AsyncTask<String,String,String> {
		ProgressDialog pDialog;
		boolean ada = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ActivityEntryNotaBeliOutStanding.mContext);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... args) {
			if (operasi.equals("OutStanding")) {
				try {
					String qry = " " +
							" select m.Kodenota " +
							" from MasterHutang m, DetailHutang d " +
							" where m.KodeNota=d.KodeNota " +
							" and d.Faktur='" + kodeNota + "' " +
							" and m.Keterangan not like '%<BATAL>%' " +
							" and substring(m.Kodenota,10,1)='H' " +
							" ";
					ResultSet q = new SQLEksekPembayaran(mContext).EksekQuery(qry,0);
					while (q.next()) {
						ada = true;
					}
				}
				catch (Exception ex) {}
			}
			return null;
		}
		@Override
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			if (ada)
				tombolSimpan = false;
			invalidateOptionsMenu();

			if (operasi.equals("OutStanding")) {
				if(Build.VERSION.SDK_INT>=11){ new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
				else { new LoadingData().execute(); }
			}
		}
	}

	/**
	 * The background step only constructs an SQLEksek and returns null, so onPostExecute always
	 * finishes the activity.
	 */
	class UpdateStatusPrint  extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) {
			SQLEksek SQLEks = new SQLEksek(mContext);

			return null;
		}

		@Override
		protected void onPostExecute(String pesan) {
			super.onPostExecute(pesan);
			if(pesan == null)
			{
				finish();
			}
			else
			{
				Toast.makeText(mContext, pesan, Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * The constructor replaces the activity's shared dialog field, which BackgroundTask also uses.
	 * pesan stays "" unless the note is rejected or the insert reports an error, and onPostExecute
	 * takes the print-and-finish path only when it is empty.
	 */
	private class SaveTask extends AsyncTask<Void, Void, Void> {

		String pesan = "";
		public SaveTask(ActivityEntryNotaBeliOutStanding activity) {
			dialog = new ProgressDialog(activity);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Progressing, Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if(pesan.equals(""))
			{
				cekPrint();

				// After printing starts, the result is set to OK, RefreshData(1) is called on a
				// newly constructed ActivityOutStandingPurchaseOrder, and the screen closes.
				setResult(RESULT_OK);
				new ActivityOutStandingPurchaseOrder().RefreshData(1);
				finish();
			}
			else
			{
				FungsiDialog.pesan_peringatan(pesan, false, "WARNING", mContext);
			}
		}

		@Override
		protected Void doInBackground(Void... args) {
			if (edt_supplier.getText().toString().isEmpty() || edt_curr.getText().toString().isEmpty()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityEntryNotaBeliOutStanding.this, "Please insert data completly", Toast.LENGTH_LONG).show();
					}
				});
			}
			else {
				boolean aman = true;
				// Notes containing "<BATAL>" are refused, because cekAdaHutang uses that text to
				// recognise cancelled records.
				if (edt_keterangan.getText().toString().contains("<BATAL>"))  {
					aman = false;
					pesan = "Info shall not contain the word '<BATAL>'";
				}

				if (aman)
				{
					if (operasi.equals("OutStanding")) {
						SQLEksekPembayaran q = new SQLEksekPembayaran(mContext);
						// The whole save is one query string from FungsiGetQuery, built from the
						// header fields and every line in itemDetail and executed in mode 1. Any
						// error text from the executor becomes pesan.
						String tempQuery = FungsiGetQuery.insertMasterBeliOutStanding(kodeSup,edt_kredit.getText().toString(),refSource,kodeCur,Double.parseDouble(ppn),txt_tgl.getText().toString(),kodePO, itemDetail, edt_keterangan.getText().toString());
						q.EksekQuery(tempQuery,1);
						pesan = q.pesan_error();
					}
				}
			}

			return null;
		}
	}

	/**
	 * Reloads the header for kodeNota: the supplier invoice date, supplier, currency description,
	 * warehouse and PO number.
	 */
	class LoadingData extends AsyncTask<String,String,String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLoading.setVisibility(View.VISIBLE);
				}
			});
		}

		@Override
		protected String doInBackground(String... args) {
			// The query and field updates are posted to the UI thread and run there.
			// doInBackground returns at once, and since this runnable is posted before the task's
			// result, it runs before onPostExecute starts the detail load.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						String qry = " " +
								" declare @gudang varchar(50) " +
								" declare @kodeGud varchar(12) " +
								" declare @kodePO varchar(25) " +
								" set @kodeGud = (SELECT DISTINCT Gudang FROM DetailBeli WHERE KodeNota = '" + kodeNota + "') " +
								" set @gudang = (SELECT Keterangan FROM Gudang WHERE Kode = @kodeGud) " +
								" set @kodePO = isnull((SELECT DISTINCT (select nopo FROM DetailBeli WHERE KodeNota = '" + kodeNota + "' union select nopo FROM DetailBelinonstok WHERE KodeNota = '" + kodeNota + "') ),'WITHOUT PO') " +
								" select TglFakturSupplier,supplier,perusahaan,mb.LamaKredit,RefSource,RefInv,PPNPersenManual,MataUang, mu.keterangan, @kodeGud, @gudang,@kodePO,mb.keterangan from MasterBeli mb,Supplier s,MataUang mu " +
								" where  mb.kodenota = '" + kodeNota + "' " +
								" and mb.supplier=s.kode " +
								" and mu.Kode = mb.MataUang ";
						ResultSet q = new SQLEksekPembayaran(mContext).EksekQuery(qry,0);
						if (q.next()) {
							Log.e("isi query", String.valueOf(q.getDate(1)));

							try {
								// If the date column cannot be read, a placeholder is shown
								// instead.
								txt_tgl.setText(String.valueOf(q.getDate(1)));
							}
							catch (Exception ex) {
								Log.e("error tgl", ex.getMessage());
								txt_tgl.setText("__-__-____");
							}

							// Supplier, credit, note and currency codes come from the intent
							// extras again. Only the date and the currency description (column 9)
							// come from the query.
							kodeSup = getIntent().getStringExtra("KodeSup");
							edt_supplier.setText(getIntent().getStringExtra("Supplier"));
							edt_kredit.setText(getIntent().getStringExtra("Kredit"));
							edt_noPO.setText(getIntent().getStringExtra("KodeNota"));
							edt_keterangan.setText(getIntent().getStringExtra("Keterangan"));
							kodeCur = getIntent().getStringExtra("Currency");
							edt_curr.setText(q.getString(9));
						}
					}
					catch (Exception ex) {
						Log.e("error", ex.getMessage());
					}
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(String args) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLoading.setVisibility(View.INVISIBLE);
				}
			});

			// The detail lines load only after the header, which keeps the spinner and the
			// progress dialog from overlapping.
			if (Build.VERSION.SDK_INT >= 11)
				new LoadDataDetailMasterBeli().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new LoadDataDetailMasterBeli().execute();
		}
	}

	/**
	 * Loads the PO lines of kodeNota that still have outstanding quantity or bonus, joined to
	 * active items and their base unit (Rasio 1), ordered by NoItem. Results go into itemDetailQ
	 * first and are moved into itemDetail on the UI thread in onPostExecute.
	 */
	class LoadDataDetailMasterBeli  extends AsyncTask<String,String,String> {

		ProgressDialog pDialog;
		boolean sukses = false;
		ArrayList<EntryDetailNotaBeliItem> itemDetailQ = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ActivityEntryNotaBeliOutStanding.mContext);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... args) {
			try {
				itemDetail.removeAll(itemDetail);
				try {
					// Outstanding quantity is Jml*Rasio - Terpenuhi in base units. For example,
					// Jml 3, Rasio 12 and Terpenuhi 20 give 16, HasilMod 16 % 12 = 4, and HasilDiv
					// floor(16/12) = 1.
					String qry = " " +
							" select d.KodeNota, d.brg, d.keterangan, d.HrgSatuan, d.Jml, d.Rasio, d.Terpenuhi,d.JmlBonus,d.RasioBonus,d.TerpenuhiBonus, " +
							" d.Disc1, d.Disc2, d.Disc3, d.Disc4, d.DiscValuePost,d.DiscValuePre," +
							" (d.Jml*d.Rasio)-d.Terpenuhi outstandingjml,b.UbahHargaJual,b.Mode,m.Total, m.Disc, m.PPn, m.matauang ,s.Satuan,m.PPh, " +
							" isnull(d.SatuanCustom,'') NamaSatuanCustom, " +
							" namaBarang=case when (b.UbahHargaJual=0) OR (isnull(d.namabrg,'')='') then b.Keterangan else d.NamaBrg end , " +
							" HasilMod = ((d.Jml*d.Rasio)-d.Terpenuhi) % d.Rasio, " +
							" HasilDiv = floor(((d.Jml*d.Rasio)-d.Terpenuhi) / d.Rasio), " +
                            " NoPOReq,'PRODUCT' as Jenis, '' as NoPerkiraan, " +
							" NoItem " +
							" from DetailPO d, barang b, MasterPO m, satuan s " +
							" where (d.KodeNota= '" + kodeNota + "') " +
							" and (((d.jml*d.rasio)>d.Terpenuhi) or ((d.jmlbonus*d.rasiobonus)>d.TerpenuhiBonus)) " +
							" and (b.Kode=d.Brg) and (m.KodeNota=d.KodeNota) and (s.Brg=d.Brg) and (s.Rasio=1) and (b.aktif = 1) " +
							" order by d.NoItem ";
					ResultSet q = new SQLEksekPembayaran(mContext).EksekQuery(qry,0);
					while (q.next()) {
						// Each value is read by its 1-based column position in the select list
						// above, so any change to that column order must also be made here.
						itemDetailQ.add(new EntryDetailNotaBeliItem(q.getString(1),q.getString(33),q.getString(2),q.getString(27),q.getDouble(17),q.getDouble(4),q.getDouble(21),q.getDouble(16),q.getDouble(11), q.getDouble(12), q.getDouble(13), q.getDouble(15),q.getString(24),q.getDouble(7),q.getString(30),q.getString(31),q.getString(32),false,q.getDouble(14),q.getDouble(6)));
						q.getDouble(17);
					}
					itemDetailListOld.clear();
					itemDetailListOld.addAll(itemDetailQ);
					sukses= true;
				}
				catch (final Exception ex) {
					Log.e("generateDataBrg", ex.toString());
					// A message-less exception is reported as a lost connection; other errors are
					// only logged. In both cases sukses stays false.
					if (ex.getMessage() == null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							}
						});
					}
					else Log.e("Error", ex.getMessage());
				}

			}
			catch (Exception ex) {}
			return null;
		}
		@Override
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			if (sukses) {
				// Clearing and notifying before adding makes notifyAdapter remove the footer and
				// then add it again. Afterwards the supplier, currency and PPN controls are
				// locked, because they are fixed by the PO.
				itemDetail.clear();
				notifyAdapter();
				itemDetail.addAll(itemDetailQ);
				notifyAdapter();
				enableEdtBtnTanpaKeterangan(false);
			}
			else {
				Log.e("error","3");
				Toast.makeText(mContext, "Error please try again", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Creates a new MasterBeli header for the current supplier and currency, stores the generated
	 * number in kodeNota, and then opens ActivityEntryDetailNotaBeli. onPostExecute navigates
	 * whether or not a row was inserted.
	 */
	private class BackgroundTask extends AsyncTask<Void, Void, Void> {

		public BackgroundTask(ActivityEntryNotaBeliOutStanding activity) {
			dialog = new ProgressDialog(activity);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Progressing, Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			Intent a = new Intent(ActivityEntryNotaBeliOutStanding.this, ActivityEntryDetailNotaBeli.class);
			a.putExtra("kodeNota", kodeNota);
			a.putExtra("kodeGud", kodeGudang);
			a.putExtra("kodePO", edt_noPO.getText().toString());
			a.putExtra("operasi", operasi);
			finish();
			startActivity(a);
		}

		@Override
		protected Void doInBackground(Void... args) {
			if (edt_supplier.getText().toString().isEmpty() || edt_curr.getText().toString().isEmpty()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityEntryNotaBeliOutStanding.this, "Please insert data completly", Toast.LENGTH_LONG).show();
					}
				});
			}
			else {
				// A checked box means no tax (PPN "0"); otherwise the retail POS tax setting is
				// used.
				if (cb_ppn.isChecked()) ppn = "0";
				else ppn = "" + Setting_variabel_OC.PajakPOSRetail;

				if (operasi.equals("OutStanding")) {
					// The next note number comes from the highest MasterBeli note for this branch
					// prefix and the current year. Six characters from position 18 are read as an
					// integer and incremented. When no note exists yet, @kode is '0', so @inc
					// becomes 1. The number is then built as Cabang/B/year/ followed by
					// dbo.fill(@inc,6,'0',1).
					String tempQuery = " " +
							" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
							" declare @tgl datetime "+FungsiGetQuery.getSetVarTgl()+" "+
							" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " +
							" declare @kode varchar (23) " +
							" declare @kode2 varchar (23) " +
							" declare @nota varchar (23) " +
							" declare @inc integer " +
							" set @kode =   (case when (select top 1 m.KodeNota from MasterBeli m, #kategori k " +
							" where m.KodeNota like '" + Login_Activity.kodeKat + "/B/'+cast(year(@tgl) as varchar(5))+'/%' and m.kodenota like k.branch + '%' " +
							" order by m.KodeNota desc) is null " +
							" then '0' else (select top 1 m.KodeNota as Kodenota " +
							" from MasterBeli m, #kategori k " +
							" where m.KodeNota like '" + Login_Activity.kodeKat + "/B/'+cast(year(@tgl) as varchar(5))+'/%' "+
							" and m.kodenota like k.branch + '%' " +
							" order by m.KodeNota desc) " +
							" end) " +
							"   " +
							" set @inc = cast (substring(@kode,18,6) as integer)+1 " +
							" set @nota = (select Cabang+'/'+'B'+'/'+cast(year(@tgl) as varchar(5))+'/'+dbo.fill(@inc,6,'0',1) from #kategori) " +
							" ";
					try {
						tempQuery += " " +
								" insert into MasterBeli (KodeNota, Tgl, Supplier, ShipFrom, SellFrom, LamaKredit, RefSource, MataUang, Kurs, Keterangan, Operator, " +
								" CreateBy, PPNPersenManual, TglFakturSupplier) values " +
								" (@nota, @tgl, '" + kodeSup + "', '" + kodeSup + "', '" + kodeSup + "', " + edt_kredit.getText().toString() + ", '" + refSource +  "', '" + kodeCur + "',1,'', '" + Login_Activity.kode_staff + "', '" + Login_Activity.kode_staff + "', " + ppn + ",'"+txt_tgl.getText().toString()+"') " +
								" SELECT @nota ";

						Log.e("qIns", tempQuery);
						ResultSet q = new SQLEksekPembayaran(mContext).EksekQuery(tempQuery,0);
						try {
							if(q.next()) {
								kodeNota = q.getString(1);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (final Exception ex) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ActivityEntryNotaBeliOutStanding.this, "Error : " + ex.getMessage(), Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}
			return null;
		}

	}

	/**
	 * Rows from index 6 onward are hidden while the "show more" row is visible and shown
	 * otherwise; the first six rows are never touched. For example, with 10 children, rows 6 to 9
	 * are toggled.
	 */
	private void showOrHideFields() {
		int visible = tr_btn_show.getVisibility();
		for(int i = 6; i < tblRowCount; i++) {
			View tableRow = tbl.getChildAt(i);
			if(visible == View.VISIBLE) {
				tableRow.setVisibility(View.GONE);
			} else {
				tableRow.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}
}
