/*
 * Shows and edits the detail rows of one note, identified by the intent extra kodeNota, in a list
 * backed by the shared static list itemDetail and the adapter adapterDetail. LoadingData refills
 * that list on a background thread, either from the DetailBeli and DetailBeliNonStok tables or,
 * when kodePO names a PO and operasi is "new", from DetailPO and DetailPONonStok. When kodePO is
 * "WITHOUT PO", each add or edit dialog writes straight to the database and then starts
 * LoadingData again. Otherwise, for PO rows, the edit dialog changes only the fulfilled amount;
 * with operasi "new" that amount stays in memory until the act_next menu item inserts every row in
 * one batch. The intent extras must be read before the first LoadingData runs, because its
 * doInBackground branches on kodePO and operasi.
 */
package gbs.rizki.master;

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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ActivityEntryDetailNotaBeli extends AbstractAllActivity {

	ListView listview;
	/**
	 * Static and shared with the adapter: the generate methods clear and refill this same instance
	 * instead of replacing it, so adapterDetail, which was built around it, sees each reload after
	 * notifyDataSetChanged.
	 */
	static ArrayList<EntryDetailNotaBeliItem> itemDetail = new ArrayList<EntryDetailNotaBeliItem>();
	/**
	 * Static adapter over itemDetail; LoadingData detaches and reattaches it around each reload,
	 * and refreshData only notifies it.
	 */
	static ArrayAdapter<EntryDetailNotaBeliItem> adapterDetail;
	/**
	 * Points to the current activity instance and is passed as the context for every
	 * SQLEksekPembayaran helper, every connection from ActivityEntryBarang.koneksi and most
	 * toasts.
	 */
	static Context mContext;

	Button btn_addItem;
	TextView txt_nota,txt_total;
	/**
	 * kodeNota, kodePO and operasi come from the intent at the end of initOnCreate; noPerkiraan is
	 * null until a service is picked in the add dialog, and the non-stock insert refuses to run
	 * while it is still null.
	 */
	String kodeNota,operasi,kodePO,noPerkiraan;
	/**
	 * Empty until an item is picked through the browse button; the stock insert checks isEmpty()
	 * on it and shows "Insert an item" instead of writing a row.
	 */
	String kodeBrg = "";
	String kodeService;
	ProgressBar mLoading;
	private ProgressDialog dialog;

	String brgsatuan, brgrasio, kodeGudang;
	/**
	 * Static flag read only by onResume: a reload is started there only when it holds 1.
	 */
	public static int resume = 0;
	
	/**
	 * Builds the screen, wires the add button and the list-row click to their dialogs, then reads
	 * the intent extras and starts the first LoadingData. Listeners registered here read kodeNota,
	 * kodePO and operasi only when clicked, which is why it is enough to assign those fields after
	 * the listeners are set.
	 */
	@Override
	public void initOnCreate() {
		
		setContentView(R.layout.activity_entry_detail_nota_beli);
		// Keeps the display awake while this screen is visible when the login screen's
		// keep_screen_on switch is on.
		if (Login_Activity.keep_screen_on)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Must be set before any dialog or query runs, since the click handlers and generate
		// methods use mContext rather than this.
		mContext = this;
		listview 		= (ListView) findViewById(R.id.listItem);
		mLoading 		= (ProgressBar) findViewById(R.id.pb_loading);
		
		txt_nota 		= (TextView) findViewById(R.id.txt_nota);
		txt_total 		= (TextView) findViewById(R.id.txt_total);
		btn_addItem 	= (Button) findViewById(R.id.btn_addItem);
		
		// The adapter gets the static list itself, not a copy, so later clear-and-refill cycles in
		// the generate methods show up without creating a new adapter.
		adapterDetail = new EntryDetailNotaBeliAdapter2(ActivityEntryDetailNotaBeli.this, itemDetail);
		listview.setAdapter(adapterDetail);
		
		btn_addItem.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Rows of a PO-based note come only from the PO tables, so adding is blocked and
				// only a toast is shown; the type picker opens only for "WITHOUT PO".
				if(!kodePO.equals("WITHOUT PO")){
					
					Toast.makeText(mContext, "Can't add item from PO", Toast.LENGTH_LONG).show();
					
				} else {
					
				new Dialog(ActivityEntryDetailNotaBeli.this);
				// Picker with two entries: position 0 ("STOK") opens the stock-item dialog,
				// position 1 ("NON-STOK") opens the service dialog.
				AlertDialog typeDialog = new AlertDialog.Builder(ActivityEntryDetailNotaBeli.this).create();
				typeDialog.setCancelable(true);
				typeDialog.setTitle("Selection..");

				ListView listType = new ListView(ActivityEntryDetailNotaBeli.this);

				ArrayList<String> itemType = new ArrayList();
				itemType.add("STOK");
				itemType.add("NON-STOK");
				listType.setAdapter(new ArrayAdapter(ActivityEntryDetailNotaBeli.this, android.R.layout.simple_list_item_1, android.R.id.text1, itemType));
				listType.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						/*stok*/
						if(position == 0) {
							// Cleared so an item chosen in an earlier dialog cannot be inserted
							// under a new, still-empty selection; the OK button checks this field.
							kodeBrg = "";

							View dialogLayout = LayoutInflater.from(ActivityEntryDetailNotaBeli.this).inflate(R.layout.dialog_add_edit_nota_beli_stok, null);
							AlertDialog dialog_stock = new AlertDialog.Builder(ActivityEntryDetailNotaBeli.this).create();

							final EditText edt_brg 		= (EditText) dialogLayout.findViewById(R.id.edt_barang);
							final EditText edt_jumlah 	= (EditText) dialogLayout.findViewById(R.id.edt_jumlah);
							final EditText edt_harga 	= (EditText) dialogLayout.findViewById(R.id.edt_harga);
							final EditText edt_discPre 	= (EditText) dialogLayout.findViewById(R.id.edt_discPre);
							final EditText edt_discPost	= (EditText) dialogLayout.findViewById(R.id.edt_discPost);
							final EditText edt_disc1 	= (EditText) dialogLayout.findViewById(R.id.edt_disc1);
							final EditText edt_disc2 	= (EditText) dialogLayout.findViewById(R.id.edt_disc2);
							final EditText edt_disc3 	= (EditText) dialogLayout.findViewById(R.id.edt_disc3);
							final EditText edt_fulfill 	= (EditText) dialogLayout.findViewById(R.id.edt_fulfill);

							final Button btn_browseBrg 	= (Button) dialogLayout.findViewById(R.id.btn_browseBrg);
							final Button btn_ok 		= (Button) dialogLayout.findViewById(R.id.btn_ok);
							
							// Disabled here because new rows in "WITHOUT PO" mode have no separate
							// fulfilled amount; only the PO edit path enables it.
							edt_fulfill.setEnabled(false);
							// Because the price field runs through CurrencyFormatter, its text is
							// passed through removeComa before it is stored in HrgSatuan.
							edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
							
							// Runs the item search when browse is tapped; the query is executed
							// inside this click handler and the results are read before any dialog
							// is shown.
							btn_browseBrg.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {

									new Dialog(ActivityEntryDetailNotaBeli.this);
									AlertDialog dialog = new AlertDialog.Builder(ActivityEntryDetailNotaBeli.this).create();
									dialog.setCancelable(true);
									dialog.setTitle("Selection..");

									final ListView listType = new ListView(ActivityEntryDetailNotaBeli.this);

									final ArrayList<String> itemBrg = new ArrayList();
									final ArrayList<String> itemKode = new ArrayList();
									final ArrayList<String> satuan = new ArrayList();
									final ArrayList<String> hrgBrg = new ArrayList();
									int count = 0;
									try {
										// Rebuilds the temp table #Kategori from Kategori rows for
										// Login_Activity.kodeKat, then selects active barang whose
										// kode starts with a #kategori.branch prefix and whose
										// kode, keterangan, hint, merek or aliaskode contains the
										// typed text. The join on Satuan with Rasio=1 keeps one
										// unit row per item, and the fifth column is the highest
										// hrgjual in brgprice for that item, or 0 when none. Typed
										// text goes through escapeSql, so a quote in the search
										// box becomes a doubled quote.
										String queryGetBrg = 
												"if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori"
														+" "
														+" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"'"
														+" "
														+" select barang.kode, barang.keterangan, s.Rasio, s.Satuan, " +
														" (select ISNULL(MAX(hrgjual),0) from brgprice where brg = barang.kode) " +
														"from barang," +
														"#kategori, Satuan s where " +
														" (barang.kode like #kategori.branch + '%') " +
														"and  ((barang.kode like '%'+ '" +escapeSql(edt_brg.getText().toString())+"' +'%')  " +
														"or (barang.keterangan like '%'+ '" +escapeSql(edt_brg.getText().toString())+"' +'%') " +
														" or (barang.hint like '%'+ '" +escapeSql(edt_brg.getText().toString())+"' +'%') " +
														" or (barang.merek like '%'+ '" +escapeSql(edt_brg.getText().toString())+"' +'%') " +
														" or (barang.aliaskode like '%'+ '" +escapeSql(edt_brg.getText().toString())+"' +'%')) " +
														" and barang.aktif=1 and s.Brg = barang.kode and s.Rasio=1 " +
														"order by keterangan";
										SQLEksekPembayaran mSqlBrg = new SQLEksekPembayaran(mContext);
										ResultSet rsBrg = mSqlBrg.EksekQuery(queryGetBrg, 0);
										// The four lists are filled in step, so the same index
										// gives code, name, price (column 5) and unit (column 4)
										// of one match.
										while (rsBrg.next()) {
											itemKode.add(rsBrg.getString(1));
											itemBrg.add(rsBrg.getString(2));
											hrgBrg.add(rsBrg.getString(5));
											satuan.add(rsBrg.getString(4));
											count++;
										}

									} catch (Exception e) {
										// An exception without a message is reported to the user
										// as a connection problem; any other message only goes to
										// the log, and the dialog carries on with whatever rows
										// were read.
										if (e.getMessage() == null) {

											Toast.makeText(ActivityEntryDetailNotaBeli.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
										}
										else {
											Log.e("Error", e.getMessage());
										}
									}
									listType.setAdapter(new ArrayAdapter(ActivityEntryDetailNotaBeli.this, android.R.layout.simple_list_item_1, android.R.id.text1, itemBrg));

									// Exactly one match fills name, price and kodeBrg at once
									// without showing a list; two or more open the picker; zero
									// matches changes nothing, so kodeBrg keeps its earlier value.
									if(count == 1){
										edt_brg.setText(itemBrg.get(0).toString());
										edt_harga.setText(hrgBrg.get(0).toString());
										kodeBrg = itemKode.get(0).toString();
									}else if(count > 1){

										listType.setOnItemClickListener(new OnItemClickListener() {
											@Override
											public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
												edt_brg.setText(itemBrg.get(position).toString());
												edt_harga.setText(hrgBrg.get(position).toString());
												kodeBrg = itemKode.get(position).toString();
												dialog.dismiss();
											}
										});
										dialog.setView(listType);
										dialog.show();
									}

								}			
							});

							// Puts "0" back whenever the field is emptied, so the value read on OK
							// is never an empty string. The setText inside onTextChanged fires
							// this watcher once more, but with "0" the text is not empty and the
							// loop stops.
							edt_harga.addTextChangedListener(new TextWatcher() {
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									if(edt_harga.getText().toString().isEmpty()){
										edt_harga.setText("0");
									}
								}
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								}

								public void afterTextChanged(Editable s) {
								}
							});

							// Same empty-to-"0" rule as the price field; the disc2, disc3,
							// discPre, discPost and jumlah watchers below repeat it for their own
							// fields.
							edt_disc1.addTextChangedListener(new TextWatcher() {
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									if(edt_disc1.getText().toString().isEmpty()){
										edt_disc1.setText("0");
									}
								}
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								}

								public void afterTextChanged(Editable s) {
								}
							});

							edt_disc2.addTextChangedListener(new TextWatcher() {
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									if(edt_disc2.getText().toString().isEmpty()){
										edt_disc2.setText("0");
									}
								}
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								}

								public void afterTextChanged(Editable s) {
								}
							});

							edt_disc3.addTextChangedListener(new TextWatcher() {
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									if(edt_disc3.getText().toString().isEmpty()){
										edt_disc3.setText("0");
									}
								}
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								}

								public void afterTextChanged(Editable s) {
								}
							});

							edt_discPre.addTextChangedListener(new TextWatcher() {
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									if(edt_discPre.getText().toString().isEmpty()){
										edt_discPre.setText("0");
									}
								}
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								}

								public void afterTextChanged(Editable s) {
								}
							});

							edt_discPost.addTextChangedListener(new TextWatcher() {
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									if(edt_discPost.getText().toString().isEmpty()){
										edt_discPost.setText("0");
									}
								}
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								}

								public void afterTextChanged(Editable s) {
								}
							});

							edt_jumlah.addTextChangedListener(new TextWatcher() {
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									if(edt_jumlah.getText().toString().isEmpty()){
										edt_jumlah.setText("0");
									}
								}
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								}

								public void afterTextChanged(Editable s) {
								}
							});

							// Keeps the fulfilled amount at or below the quantity: with jumlah
							// "10" and "12" typed, the field is reset to "10"; that setText fires
							// the watcher again, 10 < 10 is false, and it stops. An empty field
							// becomes "0".
							edt_fulfill.addTextChangedListener(new TextWatcher() {
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									if(edt_fulfill.length()==0){
										edt_fulfill.setText("0");
									}else if(Double.parseDouble(edt_jumlah.getText().toString()) < Double.parseDouble(edt_fulfill.getText().toString())){
										edt_fulfill.setText(edt_jumlah.getText().toString());
									}
								}
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								}

								public void afterTextChanged(Editable s) {
								}
							});

							// Inserts one DetailBeli row from the dialog, then reloads the list
							// from the database and closes both the stock dialog and the type
							// picker.
							btn_ok.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View layoutM) {
									try {

										if(!kodeBrg.isEmpty()){

											// Rasio is fixed at 1 and Keterangan at an empty
											// string; the other values come from the dialog, the
											// note and the PO code.
											String Query = "insert into DetailBeli (KodeNota, Brg, Gudang, Jml, Rasio, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, DiscValuePost, Keterangan, NoItem, NoPO) values" +
													" " +
													" (?, ?, ?, ?, 1, ?, ?, ?, ?, ?, ?, '', ?, ?) ";

											// The arguments after the query follow the order of
											// the ? placeholders. Gudang is kodeKat followed by
											// "/01", and NoItem comes from getLastNoItem on
											// DetailBeli, so a note whose highest NoItem is 3 gets
											// item 4.
											ActivityEntryBarang.jalankan(ActivityEntryBarang.koneksi(mContext), Query, kodeNota, kodeBrg, Login_Activity.kodeKat+"/01", edt_jumlah.getText().toString(), removeComa(edt_harga.getText().toString()),
													edt_discPre.getText().toString(), edt_disc1.getText().toString(), edt_disc2.getText().toString(), edt_disc3.getText().toString(), edt_discPost.getText().toString(),
													getLastNoItem(kodeNota,1), kodePO);

											// From API 11 on, executeOnExecutor puts the reload on
											// the shared thread pool; plain execute is used on
											// older releases.
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
												new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											} else {
												new LoadingData().execute();
											}

											// Both dialogs close only after a successful insert;
											// on an exception the catch shows "Failed to add item"
											// and leaves them open for a retry.
											typeDialog.dismiss();
											dialog_stock.dismiss();

										} else {

											Toast.makeText(mContext, "Insert an item", Toast.LENGTH_LONG).show();
										}

									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(mContext, "Failed to add item", Toast.LENGTH_LONG).show();
									}
								}

							});
							dialog_stock.setView(dialogLayout);
							dialog_stock.show();

							/*non-stok*/
						} else if(position == 1) {
							// Reset so the OK button requires a service to be picked in this
							// dialog before it will insert.
							noPerkiraan = null;

							View dialogLayout = LayoutInflater.from(ActivityEntryDetailNotaBeli.this).inflate(R.layout.dialog_add_edit_nota_beli_non_stok, null);
							AlertDialog dialog_nonstock = new AlertDialog.Builder(ActivityEntryDetailNotaBeli.this).create();

							final EditText edt_keterangan 	= (EditText) dialogLayout.findViewById(R.id.edt_keterangan);
							final EditText edt_jumlah 		= (EditText) dialogLayout.findViewById(R.id.edt_jumlah);
							final EditText edt_harga 		= (EditText) dialogLayout.findViewById(R.id.edt_harga);
							final EditText edt_unit 		= (EditText) dialogLayout.findViewById(R.id.edt_unit);
							final EditText edt_disc1 		= (EditText) dialogLayout.findViewById(R.id.edt_disc1);
							final EditText edt_fulfill 		= (EditText) dialogLayout.findViewById(R.id.edt_fulfill);

							final Button btn_ok 			= (Button) dialogLayout.findViewById(R.id.btn_ok);
							final Button btn_browseService 	= (Button) dialogLayout.findViewById(R.id.btn_browseService);
							
							edt_fulfill.setEnabled(false);
							// As in the stock dialog, the formatted price text is converted by
							// removeComa before it is stored.
							edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
							
							if(!kodePO.equals("WITHOUT PO")){
								
								edt_keterangan.setEnabled(false);
								edt_jumlah.setEnabled(false);
								edt_harga.setEnabled(false);
								edt_unit.setEnabled(false);
								edt_disc1.setEnabled(false);

								edt_fulfill.setEnabled(true);
							}

							// Same clamp as the stock dialog: the fulfilled amount cannot exceed
							// the quantity field, and an empty field becomes "0".
							edt_fulfill.addTextChangedListener(new TextWatcher() {
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									if(edt_fulfill.length()==0){
										edt_fulfill.setText("0");
									}else if(Double.parseDouble(edt_jumlah.getText().toString()) < Double.parseDouble(edt_fulfill.getText().toString())){
										edt_fulfill.setText(edt_jumlah.getText().toString());
									}
								}
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								}

								public void afterTextChanged(Editable s){
								}
							});

							// The harga, disc1 and jumlah watchers below refill an emptied field
							// with "0" so OK never reads an empty number.
							edt_harga.addTextChangedListener(new TextWatcher() {
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									if(edt_harga.getText().toString().isEmpty()){
										edt_harga.setText("0");
									}
								}
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								}

								public void afterTextChanged(Editable s){
								}
							});

							edt_disc1.addTextChangedListener(new TextWatcher() {
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									if(edt_disc1.getText().toString().isEmpty()){
										edt_disc1.setText("0");
									}
								}
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								}

								public void afterTextChanged(Editable s){
								}
							});

							edt_jumlah.addTextChangedListener(new TextWatcher() {
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									if(edt_jumlah.getText().toString().isEmpty()){
										edt_jumlah.setText("0");
									}
								}
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								}

								public void afterTextChanged(Editable s){
								}
							});

							// Searches services for the typed description; like the item search,
							// it runs inside the click handler and only shows a list when more
							// than one row matches.
							btn_browseService.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									new Dialog(ActivityEntryDetailNotaBeli.this);
									AlertDialog dialog = new AlertDialog.Builder(ActivityEntryDetailNotaBeli.this).create();
									dialog.setCancelable(true);
									dialog.setTitle("Selection..");

									final ListView listType = new ListView(ActivityEntryDetailNotaBeli.this);

									final ArrayList<String> itemBrg = new ArrayList();
									final ArrayList<String> itemKode = new ArrayList();
									final ArrayList<String> listNoPerkiraan = new ArrayList();
									final ArrayList<String> hrgService = new ArrayList();

									int count = 0;

									try {
										// Selects JenisPekerjaan rows of Login_Activity.branch
										// whose JenisPekerjaan contains the typed text; the fourth
										// column is the hrgjual from jenispekerjaanprice for the
										// same branch and code, or 0 when no price row exists.
										String queryGetBrg = "select Kode,JenisPekerjaan,noperkiraan, ISNULL((select hrgjual from jenispekerjaanprice where branch = '"+Login_Activity.branch+"' and kode=jp.kode),0) from JenisPekerjaan jp where " +
												"Branch = '"+Login_Activity.branch+"' and JenisPekerjaan like '%"+ escapeSql(edt_keterangan.getText().toString()) +"%'";
										SQLEksekPembayaran mSqlBrg = new SQLEksekPembayaran(mContext);
										ResultSet rsBrg = mSqlBrg.EksekQuery(queryGetBrg, 0);

										// Index i in the four lists describes the same service:
										// code, name, noperkiraan and price.
										while (rsBrg.next()) {
											itemKode.add(rsBrg.getString(1));
											itemBrg.add(rsBrg.getString(2));
											listNoPerkiraan.add(rsBrg.getString(3));
											hrgService.add(rsBrg.getString(4));
											count++;
										}

									} catch (Exception e) {
										if (e.getMessage() == null) {

											Toast.makeText(ActivityEntryDetailNotaBeli.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
										}
										else {
											Log.e("Error", e.getMessage());
										}
									}
									listType.setAdapter(new ArrayAdapter(ActivityEntryDetailNotaBeli.this, android.R.layout.simple_list_item_1, android.R.id.text1, itemBrg));

									// One match fills the dialog and sets kodeService and
									// noPerkiraan directly; several open the picker; none leaves
									// noPerkiraan as it was, so OK still refuses if nothing was
									// picked before.
									if(count == 1){
										edt_keterangan.setText(itemBrg.get(0).toString());
										edt_harga.setText(hrgService.get(0).toString());
										kodeService = itemKode.get(0).toString();
										noPerkiraan = listNoPerkiraan.get(0).toString();
									}else if(count > 1){

										listType.setOnItemClickListener(new OnItemClickListener() {
											@Override
											public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
												edt_keterangan.setText(itemBrg.get(position).toString());
												edt_harga.setText(hrgService.get(position).toString());
												kodeService = itemKode.get(position).toString();
												noPerkiraan = listNoPerkiraan.get(position).toString();
												dialog.dismiss();
											}
										});
										dialog.setView(listType);
										dialog.show();
									}
								}			
							});

							// Writes a DetailBeliNonStok row only when a description is present
							// and a service was picked, so noPerkiraan is filled; otherwise it
							// shows "Select a service".
							btn_ok.setOnClickListener(new OnClickListener(){
								public void onClick(View v){
									try{
										if(!edt_keterangan.getText().toString().isEmpty() && noPerkiraan != null){

											String Query = "INSERT INTO DetailBeliNonStok (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, Disc1, NoPO) " +
													"VALUES " +
													" (?, ?, ?, ?, ?, ?, ?, ?, ?)";

											// NoItem is counted separately from DetailBeli:
											// getLastNoItem with 0 reads the highest NoItem in
											// DetailBeliNonStok for this note and adds one.
											ActivityEntryBarang.jalankan(ActivityEntryBarang.koneksi(mContext), Query, kodeNota, getLastNoItem(kodeNota,0), noPerkiraan, edt_keterangan.getText().toString(), edt_jumlah.getText().toString(),
													edt_unit.getText().toString(), removeComa(edt_harga.getText().toString()), edt_disc1.getText().toString(), kodePO);

											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
												new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											} else {
												new LoadingData().execute();
											}
											
											// Both dialogs close after the insert and the reload
											// start; exceptions are only printed, leaving the
											// dialogs open.
											dialog_nonstock.dismiss();
											typeDialog.dismiss();
										} else {
											Toast.makeText(mContext, "Select a service", Toast.LENGTH_LONG).show();
										}
									}catch(Exception e){
										e.printStackTrace();
									}
								}
							});
							dialog_nonstock.setView(dialogLayout);
							dialog_nonstock.show();

						}
					} 
				});

				typeDialog.setView(listType);
				typeDialog.show();
				}
			}
		});

		// Tapping a row opens the matching edit dialog, chosen by the row's Jenis value: "PRODUCT"
		// uses the stock layout and "SERVICE" the non-stock layout.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {

				//stok
				if(itemDetail.get(pos).getJenis().equals("PRODUCT")){

					View dialogLayout = LayoutInflater.from(ActivityEntryDetailNotaBeli.this).inflate(R.layout.dialog_add_edit_nota_beli_stok, null);
					AlertDialog dialog_stock = new AlertDialog.Builder(ActivityEntryDetailNotaBeli.this).create();

					final EditText edt_brg 		= (EditText) dialogLayout.findViewById(R.id.edt_barang);
					final EditText edt_jumlah 	= (EditText) dialogLayout.findViewById(R.id.edt_jumlah);
					final EditText edt_harga 	= (EditText) dialogLayout.findViewById(R.id.edt_harga);
					final EditText edt_discPre 	= (EditText) dialogLayout.findViewById(R.id.edt_discPre);
					final EditText edt_discPost	= (EditText) dialogLayout.findViewById(R.id.edt_discPost);
					final EditText edt_disc1 	= (EditText) dialogLayout.findViewById(R.id.edt_disc1);
					final EditText edt_disc2 	= (EditText) dialogLayout.findViewById(R.id.edt_disc2);
					final EditText edt_disc3 	= (EditText) dialogLayout.findViewById(R.id.edt_disc3);
					final EditText edt_fulfill 	= (EditText) dialogLayout.findViewById(R.id.edt_fulfill);

					final Button btn_browseBrg 	= (Button) dialogLayout.findViewById(R.id.btn_browseBrg);
					final Button btn_ok 		= (Button) dialogLayout.findViewById(R.id.btn_ok);

					edt_fulfill.setEnabled(false);
					edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));

					// Fields are prefilled from the row in itemDetail; numeric values go through
					// String.valueOf, so a quantity of 2 appears as "2.0".
					edt_brg.setText(itemDetail.get(pos).getItem());
					edt_jumlah.setText(String.valueOf(itemDetail.get(pos).getJmlh()));
					edt_fulfill.setText(String.valueOf(itemDetail.get(pos).getFilled()));
					edt_harga.setText(String.valueOf(itemDetail.get(pos).getHrg()));
					edt_disc1.setText(String.valueOf(itemDetail.get(pos).getDisc1()));
					edt_disc2.setText(String.valueOf(itemDetail.get(pos).getDisc2()));
					edt_disc3.setText(String.valueOf(itemDetail.get(pos).getDisc3()));
					edt_discPre.setText(String.valueOf(itemDetail.get(pos).getDiscPre()));
					edt_discPost.setText(String.valueOf(itemDetail.get(pos).getDiscPost()));

					// For PO rows only the fulfilled field stays editable; all other fields and
					// the browse button are locked.
					if(!kodePO.equals("WITHOUT PO")){

						edt_brg.setEnabled(false);
						edt_jumlah.setEnabled(false);
						edt_harga.setEnabled(false);
						btn_browseBrg.setEnabled(false);
						edt_disc1.setEnabled(false);
						edt_disc2.setEnabled(false);
						edt_disc3.setEnabled(false);
						edt_discPre.setEnabled(false);
						edt_discPost.setEnabled(false);

						edt_fulfill.setEnabled(true);
					}

					btn_browseBrg.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {

							new Dialog(ActivityEntryDetailNotaBeli.this);
							AlertDialog dialog = new AlertDialog.Builder(ActivityEntryDetailNotaBeli.this).create();
							dialog.setCancelable(true);
							dialog.setTitle("Selection..");

							final ListView listType = new ListView(ActivityEntryDetailNotaBeli.this);

							final ArrayList<String> itemBrg = new ArrayList();
							final ArrayList<String> itemKode = new ArrayList();
							final ArrayList<String> satuan = new ArrayList();
							final ArrayList<String> hrgBrg = new ArrayList();
							int count = 0;
							try {
								// Same search as in the add dialog except that the Satuan join has
								// no Rasio=1 filter, so an item with several unit rows can appear
								// once per unit.
								String queryGetBrg = 
										"if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori"
												+" "
												+" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"'"
												+" "
												+" select barang.kode, barang.keterangan, s.Rasio, s.Satuan, " +
												" (select ISNULL(MAX(hrgjual),0) from brgprice where brg = barang.kode) " +
												"from barang," +
												"#kategori, Satuan s where " +
												" (barang.kode like #kategori.branch + '%') " +
												"and  ((barang.kode like '%'+ '" +escapeSql(edt_brg.getText().toString())+"' +'%')  " +
												"or (barang.keterangan like '%'+ '" +escapeSql(edt_brg.getText().toString())+"' +'%') " +
												" or (barang.hint like '%'+ '" +escapeSql(edt_brg.getText().toString())+"' +'%') " +
												" or (barang.merek like '%'+ '" +escapeSql(edt_brg.getText().toString())+"' +'%') " +
												" or (barang.aliaskode like '%'+ '" +escapeSql(edt_brg.getText().toString())+"' +'%')) " +
												" and barang.aktif=1 and s.Brg = barang.kode " +
												"order by keterangan";
								SQLEksekPembayaran mSqlBrg = new SQLEksekPembayaran(mContext);
								ResultSet rsBrg = mSqlBrg.EksekQuery(queryGetBrg, 0);
								while (rsBrg.next()) {
									itemKode.add(rsBrg.getString(1));
									itemBrg.add(rsBrg.getString(2));
									satuan.add(rsBrg.getString(4));
									// The price is read as a double here, so a price of 12500 is
									// shown as "12500.0" before CurrencyFormatter handles it.
									hrgBrg.add(String.valueOf(rsBrg.getDouble(5)));
									count++;
								}

							} catch (Exception e) {
								if (e.getMessage() == null) {

									Toast.makeText(ActivityEntryDetailNotaBeli.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
								}
								else {
									Log.e("Error", e.getMessage());
								}
							}
							listType.setAdapter(new ArrayAdapter(ActivityEntryDetailNotaBeli.this, android.R.layout.simple_list_item_1, android.R.id.text1, itemBrg));

							if(count == 1){
								edt_brg.setText(itemBrg.get(0).toString());
								edt_harga.setText(hrgBrg.get(0).toString());
								kodeBrg = itemKode.get(0).toString();
							}else if(count > 1){

								listType.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										edt_brg.setText(itemBrg.get(position).toString());
										edt_harga.setText(hrgBrg.get(position).toString());
										kodeBrg = itemKode.get(position).toString();
										dialog.dismiss();
									}
								});
								dialog.setView(listType);
								dialog.show();
							}

						}			
					});

					edt_harga.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(edt_harga.getText().toString().isEmpty()){
								edt_harga.setText("0");
							}
						}
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						public void afterTextChanged(Editable s) {
						}
					});

					edt_disc1.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(edt_disc1.getText().toString().isEmpty()){
								edt_disc1.setText("0");
							}
						}
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						public void afterTextChanged(Editable s) {
						}
					});

					edt_disc2.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(edt_disc2.getText().toString().isEmpty()){
								edt_disc2.setText("0");
							}
						}
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						public void afterTextChanged(Editable s) {
						}
					});

					edt_disc3.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(edt_disc3.getText().toString().isEmpty()){
								edt_disc3.setText("0");
							}
						}
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						public void afterTextChanged(Editable s) {
						}
					});

					edt_discPre.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(edt_discPre.getText().toString().isEmpty()){
								edt_discPre.setText("0");
							}
						}
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						public void afterTextChanged(Editable s) {
						}
					});

					edt_discPost.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(edt_discPost.getText().toString().isEmpty()){
								edt_discPost.setText("0");
							}
						}
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						public void afterTextChanged(Editable s) {
						}
					});

					edt_jumlah.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(edt_jumlah.getText().toString().isEmpty()){
								edt_jumlah.setText("0");
							}
						}
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						public void afterTextChanged(Editable s) {
						}
					});

					edt_fulfill.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(edt_fulfill.length()==0){
								edt_fulfill.setText("0");
							}else if(Double.parseDouble(edt_jumlah.getText().toString()) < Double.parseDouble(edt_fulfill.getText().toString())){
								edt_fulfill.setText(edt_jumlah.getText().toString());
							}
						}
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						public void afterTextChanged(Editable s) {
						}
					});

					// Saves the edited row only when the item name is not empty; which table write
					// happens depends on whether the note is tied to a PO.
					btn_ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View layoutM) {
							try {

								if(!edt_brg.getText().toString().isEmpty()){

									// For "WITHOUT PO" rows the update is keyed by KodeNota, the
									// row's stored Brg and NoItem, so picking another item through
									// browse changes the name and price shown in the dialog but
									// not which row is updated.
									if(kodePO.equals("WITHOUT PO")){
										
										String Query = "UPDATE DetailBeli " +
												"SET " +
												"Jml = ?, " +
												"Disc1 = ?, " +
												"Disc2 = ?," +
												"Disc3 = ?," +
												"DiscValuePre = ?," +
												"DiscValuePost = ?, " +
												"HrgSatuan = ?  " +
												"WHERE KodeNota = ? " +
												"AND Brg = ? " +
												"AND NoItem = ? " +
												"AND NoPO = 'WITHOUT PO'";

										// removeComa turns the formatted price text into a plain
										// number before it is bound to HrgSatuan; the list is then
										// reloaded from the database.
										ActivityEntryBarang.jalankan(ActivityEntryBarang.koneksi(mContext), Query, edt_jumlah.getText().toString(), edt_disc1.getText().toString(), edt_disc2.getText().toString(),
												edt_disc3.getText().toString(), edt_discPre.getText().toString(), edt_discPost.getText().toString(), removeComa(edt_harga.getText().toString()),
												kodeNota, itemDetail.get(pos).getKodeItem(), itemDetail.get(pos).getnoItem());

										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
											new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
										} else {
											new LoadingData().execute();
										}

									} else {

										// For PO rows the new fulfilled amount is stored on the
										// in-memory row, and the list is redrawn from memory
										// without any reload.
										itemDetail.get(pos).setTerpenuhi(Double.parseDouble(edt_fulfill.getText().toString()));
										adapterDetail.notifyDataSetChanged();

										// Only when the note already exists (operasi "update") is
										// Jml written back at once; for "new" the value waits for
										// the act_next batch insert.
										if(operasi.equals("update")){
											String Query = "UPDATE DetailBeli " +
													"SET Jml = '"+String.valueOf(Double.parseDouble(edt_fulfill.getText().toString()))+"' " +
													"WHERE KodeNota = '"+kodeNota+"' " +
													"AND Brg = '"+itemDetail.get(pos).getKodeItem()+"' " +
													"AND NoItem = '"+itemDetail.get(pos).getnoItem()+"'";

											SQLEksekPembayaran mSqlUpd = new SQLEksekPembayaran(mContext);
											mSqlUpd.EksekQuery(Query, 1);
										}

									}

									// Shown after either branch; any exception skips it and leaves
									// the dialog open, with the error only printed.
									Toast.makeText(mContext, "Updated", Toast.LENGTH_LONG).show();
									dialog_stock.dismiss();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					dialog_stock.setView(dialogLayout);
					dialog_stock.show();
					
					//non-stok
				} else if(itemDetail.get(pos).getJenis().equals("SERVICE")){
					
					View dialogLayout = LayoutInflater.from(ActivityEntryDetailNotaBeli.this).inflate(R.layout.dialog_add_edit_nota_beli_non_stok, null);
					AlertDialog dialog_nonstock = new AlertDialog.Builder(ActivityEntryDetailNotaBeli.this).create();

					final EditText edt_keterangan 	= (EditText) dialogLayout.findViewById(R.id.edt_keterangan);
					final EditText edt_jumlah 		= (EditText) dialogLayout.findViewById(R.id.edt_jumlah);
					final EditText edt_harga 		= (EditText) dialogLayout.findViewById(R.id.edt_harga);
					final EditText edt_unit 		= (EditText) dialogLayout.findViewById(R.id.edt_unit);
					final EditText edt_disc1 		= (EditText) dialogLayout.findViewById(R.id.edt_disc1);
					final EditText edt_fulfill 		= (EditText) dialogLayout.findViewById(R.id.edt_fulfill);

					final Button btn_ok 			= (Button) dialogLayout.findViewById(R.id.btn_ok);
					final Button btn_browseService 	= (Button) dialogLayout.findViewById(R.id.btn_browseService);

					edt_fulfill.setEnabled(false);
					edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
					
					edt_keterangan.setText(itemDetail.get(pos).getItem());
					edt_jumlah.setText(String.valueOf(itemDetail.get(pos).getJmlh()));
					edt_fulfill.setText(String.valueOf(itemDetail.get(pos).getFilled()));
					edt_harga.setText(String.valueOf(itemDetail.get(pos).getHrg()));
					edt_unit.setText(itemDetail.get(pos).getSatuan());
					edt_disc1.setText(String.valueOf(itemDetail.get(pos).getDisc1()));

					// Same lock as for stock rows: a PO row allows only the fulfilled amount to
					// change.
					if(!kodePO.equals("WITHOUT PO")){
						edt_keterangan.setEnabled(false);
						edt_jumlah.setEnabled(false);
						edt_harga.setEnabled(false);
						edt_unit.setEnabled(false);
						edt_disc1.setEnabled(false);
						edt_fulfill.setEnabled(true);
					}

					btn_browseService.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							new Dialog(ActivityEntryDetailNotaBeli.this);
							AlertDialog dialog = new AlertDialog.Builder(ActivityEntryDetailNotaBeli.this).create();
							dialog.setCancelable(true);
							dialog.setTitle("Selection..");

							final ListView listType = new ListView(ActivityEntryDetailNotaBeli.this);

							final ArrayList<String> itemBrg = new ArrayList();
							final ArrayList<String> itemKode = new ArrayList();
							final ArrayList<String> listNoPerkiraan = new ArrayList();
							final ArrayList<String> hrgService = new ArrayList();

							int count = 0;

							try {
								// Same service search as in the add dialog, but the price column
								// is read as a double and turned into text, so 0 shows as "0.0".
								String queryGetBrg = "select Kode,JenisPekerjaan,noperkiraan, ISNULL((select hrgjual from jenispekerjaanprice where branch = '"+Login_Activity.branch+"' and kode=jp.kode),0) from JenisPekerjaan jp where " +
										"Branch = '"+Login_Activity.branch+"' and JenisPekerjaan like '%"+ escapeSql(edt_keterangan.getText().toString()) +"%'";
								SQLEksekPembayaran mSqlBrg = new SQLEksekPembayaran(mContext);
								ResultSet rsBrg = mSqlBrg.EksekQuery(queryGetBrg, 0);

								while (rsBrg.next()) {
									itemKode.add(rsBrg.getString(1));
									itemBrg.add(rsBrg.getString(2));
									listNoPerkiraan.add(rsBrg.getString(3));
									hrgService.add(String.valueOf(rsBrg.getDouble(4)));
									count++;
								}

							} catch (Exception e) {
								if (e.getMessage() == null) {

									Toast.makeText(ActivityEntryDetailNotaBeli.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
								}
								else {
									Log.e("Error", e.getMessage());
								}
							}
							listType.setAdapter(new ArrayAdapter(ActivityEntryDetailNotaBeli.this, android.R.layout.simple_list_item_1, android.R.id.text1, itemBrg));

							if(count == 1){
								edt_keterangan.setText(itemBrg.get(0).toString());
								edt_harga.setText(hrgService.get(0).toString());
								kodeService = itemKode.get(0).toString();
								noPerkiraan = listNoPerkiraan.get(0).toString();
							}else if(count > 1){

								listType.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										edt_keterangan.setText(itemBrg.get(position).toString());
										edt_harga.setText(hrgService.get(position).toString());
										kodeService = itemKode.get(position).toString();
										noPerkiraan = listNoPerkiraan.get(position).toString();
										dialog.dismiss();
									}
								});
								dialog.setView(listType);
								dialog.show();
							}

						}			
					});

					edt_harga.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(edt_harga.getText().toString().isEmpty()){
								edt_harga.setText("0");
							}
						}
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						public void afterTextChanged(Editable s){
						}
					});

					edt_disc1.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(edt_disc1.getText().toString().isEmpty()){
								edt_disc1.setText("0");
							}
						}
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						public void afterTextChanged(Editable s) {
						}
					});

					edt_fulfill.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(edt_fulfill.length()==0){
								edt_fulfill.setText("0");
							}else if(Double.parseDouble(edt_jumlah.getText().toString()) < Double.parseDouble(edt_fulfill.getText().toString())){
								edt_fulfill.setText(edt_jumlah.getText().toString());
							}
						}
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						public void afterTextChanged(Editable s) {
						}
					});

					edt_jumlah.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(edt_jumlah.getText().toString().isEmpty()){
								edt_jumlah.setText("0");
							}
						}
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						public void afterTextChanged(Editable s) {
						}
					});

					btn_ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								if(!edt_keterangan.getText().toString().isEmpty()){

									// "WITHOUT PO" service rows are updated by KodeNota and
									// NoItem, including a new description, unit, price and disc1,
									// and the list is then reloaded.
									if(kodePO.equals("WITHOUT PO")){
									
										String Query = "UPDATE DetailBeliNonStok " +
												"SET " +
												"Keterangan = ?, " +
												"Jml = ?, " +
												"Satuan = ?, " +
												"HrgSatuan = ?, " +
												"Disc1 = ? " +
												"WHERE KodeNota = ? " +
												"AND NoItem = ? " +
												"AND NoPO = 'WITHOUT PO'";

										ActivityEntryBarang.jalankan(ActivityEntryBarang.koneksi(mContext), Query, edt_keterangan.getText().toString(), edt_jumlah.getText().toString(), edt_unit.getText().toString(),
												removeComa(edt_harga.getText().toString()), edt_disc1.getText().toString(), kodeNota, itemDetail.get(pos).getnoItem());

										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
											new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
										} else {
											new LoadingData().execute();
										}

									} else {

										// For PO service rows only the fulfilled amount changes in
										// memory; the database is written at once only for operasi
										// "update".
										itemDetail.get(pos).setTerpenuhi(Double.parseDouble(edt_fulfill.getText().toString()));
										adapterDetail.notifyDataSetChanged();

										if(operasi.equals("update")){
											String Query = "UPDATE DetailBeliNonStok " +
													"SET Jml = '"+String.valueOf(Double.parseDouble(edt_fulfill.getText().toString()))+"' " +
													"WHERE KodeNota = '"+kodeNota+"' " +
													"AND NoItem = '"+itemDetail.get(pos).getnoItem()+"'";

											SQLEksekPembayaran mSqlUpd = new SQLEksekPembayaran(mContext);
											mSqlUpd.EksekQuery(Query, 1);
										}

									}

									Toast.makeText(mContext, "Updated", Toast.LENGTH_LONG).show();
									dialog_nonstock.dismiss();
									
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					dialog_nonstock.setView(dialogLayout);
					dialog_nonstock.show();
					
				}

			}
		});


		// Read after the listeners are registered but before the first load, which needs kodePO
		// and operasi to choose its data source.
		kodeNota 			= getIntent().getStringExtra("kodeNota");
		txt_nota.setText(kodeNota);
		
		kodePO 	= getIntent().getStringExtra("kodePO");
		operasi = getIntent().getStringExtra("operasi");

		// First load of the rows; its doInBackground reads the three extras assigned just above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new LoadingData().execute();
		}
	}

	/**
	 * Rebuilds itemDetail from the note's DetailBeli rows (as "PRODUCT") and DetailBeliNonStok
	 * rows (as "SERVICE") in one UNION query, and sets the total label. Called from
	 * LoadingData.doInBackground, so it runs off the UI thread and posts the label update with
	 * runOnUiThread. Each row's Jml is passed both as quantity and as fulfilled amount.
	 */
	private ArrayList<EntryDetailNotaBeliItem> generateDataFromMasterBeli(String mKodeNota){

		// Removing all of the list's own elements empties it while keeping the same instance that
		// the adapter holds.
		itemDetail.removeAll(itemDetail);
		try {

			// Both halves return 17 columns in the same order; for service rows the missing stock
			// columns are filled with '' or 0, and column 14 is a constant 0 in both halves.
			String queryGetBrg = 
					" select d.kodenota,d.NoItem,d.brg,b.keterangan,d.jml,d.HrgSatuan, d.Disc,"
							+"d.DiscValuePre,  d.Disc1,d.Disc2,d.Disc3,d.DiscValuePost,"
							+"SatuanCustom,0,d.noPO,'PRODUCT' as Jenis, '' as NoPerkiraan "
							+" from detailbeli d, Barang b "
							+" where (d.KodeNota='"+mKodeNota+"') and (b.Kode=d.Brg) "
							+" UNION "
							+" select d.kodenota,d.noitem,'',d.Keterangan,d.jml,d.HrgSatuan, d.Disc,0,d.Disc1,0,0,0,"
							+"satuan,0,noPO, "
							+" 'SERVICE' as Jenis, NoPerkiraan"
							+" from DetailBeliNonStok d, MasterPerkiraan p  "
							+" where (d.KodeNota='"+mKodeNota+"') and (p.Nomor=d.NoPerkiraan) ";

			SQLEksekPembayaran mSqlBrg = new SQLEksekPembayaran(mContext);
			ResultSet rsBrg = mSqlBrg.EksekQuery(queryGetBrg, 0);

			double total = 0;
			while (rsBrg.next()) {

				// Column 5 (Jml) is passed twice: once as the quantity and once in the fulfilled
				// slot, because stored note rows have no separate fulfilled value.
				itemDetail.add(new EntryDetailNotaBeliItem(rsBrg.getString(1),rsBrg.getString(2),rsBrg.getString(3),
						rsBrg.getString(4),rsBrg.getDouble(5),rsBrg.getDouble(6),rsBrg.getDouble(7),
						rsBrg.getDouble(8),rsBrg.getDouble(9),rsBrg.getDouble(10),rsBrg.getDouble(11),
						rsBrg.getDouble(12),rsBrg.getString(13),rsBrg.getDouble(5),rsBrg.getString(15),
						rsBrg.getString(16),rsBrg.getString(17),false,0,1));
				// Total adds Jml times (HrgSatuan minus Disc) for each row: rows (2, 15000, 500)
				// and (1, 8000, 0) give 29000 + 8000 = 37000.
				total = total + (rsBrg.getDouble(5) * (rsBrg.getDouble(6) - rsBrg.getDouble(7)));
	        }

			// Formatted with US grouping, so 37000 becomes "37,000"; the label is set on the UI
			// thread because this method runs in the background.
			final String mTotal = String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(total));
			runOnUiThread(new Runnable() {
				public void run() {
					txt_total.setText(mTotal);
				}
			});

		} catch (Exception e) {
			Log.e("generateDataBrg",e.toString());
			// A null message is shown as a connection error through the UI thread; whatever rows
			// were added before the failure stay in the list.
			if (e.getMessage() == null) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ActivityEntryDetailNotaBeli.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});
			}
			else {
				Log.e("Error", e.getMessage());
			}
		}
		// Returns the shared list itself, which callers in this class ignore since the list was
		// already filled in place.
		return itemDetail;
	}

	/**
	 * Loads the rows of the PO kodePO from DetailPO and DetailPONonStok into itemDetail for a new
	 * note, so the user can set how much of each row is fulfilled. Results are ordered by Jenis,
	 * which puts "PRODUCT" rows before "SERVICE" rows. Like the other loader, it runs in
	 * LoadingData's background thread.
	 */
	private ArrayList<EntryDetailNotaBeliItem> generateDataFromPO(String mKodePO){

		itemDetail.removeAll(itemDetail);
		try {

			// Service rows take JenisPekerjaan (or '') as their item code; the act_next insert
			// later writes that code into the jenispekerjaan column.
			String queryGetBrg = 
					" select d.kodenota,d.NoItem,b.kode,b.keterangan,d.jml,d.HrgSatuan, d.Disc,"
							+"d.DiscValuePre,  d.Disc1,d.Disc2,d.Disc3,d.DiscValuePost,"
							+"SatuanCustom, Terpenuhi,'PRODUCT' as Jenis, '' as NoPerkiraan"
							+" from DetailPO d, Barang b  " 
							+" where (d.KodeNota='"+mKodePO+"') and (b.Kode=d.Brg)  " 
							+" UNION "
							+" select d.kodenota,d.noitem,isnull(d.JenisPekerjaan,''),d.Keterangan,d.jml,d.HrgSatuan, d.Disc,0,d.Disc1,0,0,0,"
							+"Satuan, terpenuhi,'SERVICE' as Jenis, NoPerkiraan " 
							+" from DetailPONonStok d, MasterPerkiraan p"
							+" where (d.KodeNota='"+mKodePO+"') and (p.Nomor=d.NoPerkiraan) " 
							+" order by Jenis ";

			SQLEksekPembayaran mSqlBrg = new SQLEksekPembayaran(mContext);
			ResultSet rsBrg = mSqlBrg.EksekQuery(queryGetBrg, 0);

			double total = 0;
			while (rsBrg.next()) {
				// quantity still open = ordered minus already fulfilled
				itemDetail.add(new EntryDetailNotaBeliItem(rsBrg.getString(1),rsBrg.getString(2),rsBrg.getString(3),
						rsBrg.getString(4),rsBrg.getDouble(5)-rsBrg.getDouble(14),rsBrg.getDouble(6),rsBrg.getDouble(7),
						rsBrg.getDouble(8),rsBrg.getDouble(9),rsBrg.getDouble(10),rsBrg.getDouble(11),
						rsBrg.getDouble(12),rsBrg.getString(13),rsBrg.getDouble(14),mKodePO,
						rsBrg.getString(15),rsBrg.getString(16),false,0,1));

				// The total uses the full ordered Jml, not the open amount, so the example above
				// adds 10 × (HrgSatuan − Disc).
				total = total + (rsBrg.getDouble(5) * (rsBrg.getDouble(6) - rsBrg.getDouble(7)));

			}

			final String mTotal = String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(total));
			runOnUiThread(new Runnable() {
				public void run() {
					txt_total.setText(mTotal);
				}
			});

		} catch (Exception e) {
			Log.e("generateItemFromPO",e.toString());
			if (e.getMessage() == null) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ActivityEntryDetailNotaBeli.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});
			}
			else {
				Log.e("Error", e.getMessage());
			}
		}
		return itemDetail;
	}


	/**
	 * Only redraws from the current itemDetail contents; it does not query the database.
	 */
	public void refreshData() {
		adapterDetail.notifyDataSetChanged();
	}

	/**
	 * Returns the next free NoItem for a note: mJenis 1 reads DetailBeli, any other value reads
	 * DetailBeliNonStok. TOP(1) with descending order gives the highest existing number, so a
	 * highest of 3 returns 4, and a note with no rows returns 1. If the query throws, hasil is
	 * still 0 and 0 is returned. It is called from dialog click handlers, so the toast in the
	 * catch shows directly.
	 */
	public int getLastNoItem(String nota,int mJenis) {
		int hasil = 0; 
		try {

			String QUERY = "";
			if(mJenis == 1){
				QUERY = "SELECT TOP(1) NoItem FROM DetailBeli WHERE KodeNota='"+nota+"' ORDER BY NoItem DESC";
			} else {
				QUERY = "SELECT TOP(1) NoItem FROM DetailBeliNonStok WHERE KodeNota='"+nota+"' ORDER BY NoItem DESC";
			}
			SQLEksekPembayaran mSqlBaru = new SQLEksekPembayaran(mContext);
			ResultSet rsBaru = mSqlBaru.EksekQuery(QUERY, 0);

			if(rsBaru.next()){
				int vDet = rsBaru.getInt(1); 
				hasil= vDet + 1;
				return hasil;
			}else{

				return 1;
			}
		} catch (Exception e) {
			Log.e("error noItem", e.toString());
			if (e.getMessage() == null) {
				Toast.makeText(this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
			}
			else {
				Log.e("Error", e.getMessage());
			}
		}
		return	hasil; 

	}

	/**
	 * Inflates the kitchen_order menu, which supplies act_next, and turns on the up arrow that
	 * onOptionsItemSelected handles as android.R.id.home.
	 */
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

		// The up arrow closes the screen without saving anything held only in memory.
		case android.R.id.home:
			finish();
			break;

		// For a new note built from a PO, writes every row of itemDetail in one batch and closes
		// the screen; in every other case it only closes, since those edits were already written
		// row by row.
		case R.id.act_next:

			try {

				if(operasi.equals("new")){
					
					if(!kodePO.equals("WITHOUT PO")){
						
						String query = "";

						// Builds one INSERT per row, ended with "; ", and joins them into one
						// query string. For both kinds of row the saved Jml is the fulfilled
						// amount, not the open quantity, and NoItem is taken over from the PO row.
						for(int i = 0; i < itemDetail.size(); i++){
							if(itemDetail.get(i).getJenis().equals("PRODUCT")){
	
								query = query + "insert into DetailBeli (KodeNota, Brg, Gudang, Jml, Rasio, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, DiscValuePost, Keterangan, NoItem, NoPO) values " +
										" ('"+kodeNota+"', '"+itemDetail.get(i).getKodeItem()+"', '"+Login_Activity.kodeKat+"/01', '"+String.valueOf(itemDetail.get(i).getFilled())+"', 1, '"+String.valueOf(itemDetail.get(i).getHrg())+"', " +
	                                    "'"+String.valueOf(itemDetail.get(i).getDiscPre())+"', '"+String.valueOf(itemDetail.get(i).getDisc1())+"', '"+String.valueOf(itemDetail.get(i).getDisc2())+"', '"+String.valueOf(itemDetail.get(i).getDisc3())+"', " +
	                                    "'"+String.valueOf(itemDetail.get(i).getDiscPost())+"', '', '"+itemDetail.get(i).getnoItem()+"', '"+itemDetail.get(i).getNoPO()+"'); ";
	
							} else if(itemDetail.get(i).getJenis().equals("SERVICE")){
	
								query = query + "INSERT INTO DetailBeliNonStok (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, Disc1, NoPO,jenispekerjaan) " +
										"VALUES  ('"+kodeNota+"', '"+itemDetail.get(i).getnoItem()+"', '"+itemDetail.get(i).getNoPerkiraan()+"', '"+escapeSql(itemDetail.get(i).getItem())+"', '"+String.valueOf(itemDetail.get(i).getFilled())+"', " +
										"'"+itemDetail.get(i).getSatuan()+"', '"+String.valueOf(itemDetail.get(i).getHrg())+"', '"+String.valueOf(itemDetail.get(i).getDisc1())+"',  '"+itemDetail.get(i).getNoPO()+"','"+itemDetail.get(i).getKodeItem()+"');";
	
							}
						}
	
						Log.e("qIns", query);
	
						// No rows means no statement is sent, and the screen closes without a
						// toast.
						if(!query.equals("")){
							SQLEksekPembayaran mSqlIns = new SQLEksekPembayaran(mContext);
							ResultSet rsIns = mSqlIns.EksekQuery(query, 1);
							// A non-empty pesan_error means the batch failed: the toast is shown
							// and break leaves the switch before finish, so the screen stays open
							// with the in-memory values intact.
							if(!mSqlIns.pesan_error().isEmpty()){
								Toast.makeText(mContext, "Failed to save data", Toast.LENGTH_LONG).show();
								break;
							}

							Toast.makeText(mContext, "Data inserted", Toast.LENGTH_LONG).show();
					
						}
					} 
				}

				// Reached after a successful batch and for every case that needs no batch; an
				// exception goes to the catch instead and leaves the screen open.
				finish();

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, "Failed to save data", Toast.LENGTH_LONG).show();
			}

			break;
		}
		return true;
	}


	/**
	 * Doubles each single quote so typed text stays inside its SQL string literal, for example
	 * "it's" becomes "it''s"; null becomes an empty string.
	 */
	private String escapeSql(String mValue){
		return mValue == null ? "" : mValue.replace("'", "''");
	}

	/**
	 * Converts the formatted price text into a number with FungsiUmum.UbahSaparatorMenjadiDouble,
	 * then returns it as text through String.valueOf, so a whole value comes back as e.g.
	 * "15000.0".
	 */
	public String removeComa(String mValue){
		double value = 0;

		value = new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(mValue);

		return String.valueOf(value);
	}
	
	/**
	 * Reloads itemDetail in the background and puts it back on screen. The adapter is detached and
	 * the list disabled before the shared list is cleared and refilled, and reattached afterwards,
	 * so no row can be tapped while the list is being rebuilt.
	 */
	public class LoadingData extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the progress bar; it is hidden again in onPostExecute.
			runOnUiThread(new Runnable() {
				public void run() {
					mLoading.setVisibility(View.VISIBLE);
				}
			});
			// Detaching the adapter before doInBackground empties itemDetail keeps the ListView
			// from reading the list while it changes on another thread.
			listview.setAdapter(null);
			listview.setEnabled(false);
		}
		@Override
		protected String doInBackground(String... params) {

			Log.e("kodePO",kodePO);
			// Picks the source: "WITHOUT PO" always loads the stored note; otherwise operasi "new"
			// loads the PO rows and "update" loads the stored note. Any other operasi value loads
			// nothing and leaves the list as it was.
			if(kodePO.equals("WITHOUT PO")){
				generateDataFromMasterBeli(kodeNota);
			} else if(operasi.equals("new")){
				generateDataFromPO(kodePO);
			} else if(operasi.equals("update")){
				generateDataFromMasterBeli(kodeNota);
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {

			runOnUiThread(new Runnable() {
				public void run() {
					mLoading.setVisibility(View.INVISIBLE);
				}
			});

			// Reattaching the same static adapter and notifying it shows the refilled list; the
			// list accepts taps again only after this.
			listview.setAdapter(adapterDetail);
			adapterDetail.notifyDataSetChanged();
			listview.setEnabled(true);

		}
	}

	/**
	 * Reloads the rows on return to this screen only when the static resume flag is 1; any other
	 * value leaves the current list in place.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(resume == 1){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new LoadingData().execute();
				} 
		}
	}
}
