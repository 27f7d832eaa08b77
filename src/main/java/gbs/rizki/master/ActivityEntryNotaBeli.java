/*
 * Runs the screen for entering a new purchase receipt note or updating an existing one. The header
 * form (supplier, currency, credit term, tax switch, PO number, date and notes) sits as the list
 * header, and the product and service lines fill the list below it. Browse buttons and item
 * dialogs query the remote database through SQLEksekPembayaran and write the picks into shared
 * fields such as kodeSup, kodeCur and kodePO, which setVisibleBtn_new and the save tasks read
 * back. In update mode, startup runs a chain of tasks in which each one is started from the
 * previous task's onPostExecute: cekAdaHutang, then LoadingData, then LoadDataDetailMasterBeli,
 * and LoadDataDetailPO when the note came from a PO. The save action runs SaveTask, which checks
 * the PO quantities and writes the header with its lines, and then cekPrint and printStruk build a
 * receipt text and send it to the configured printer. The next action runs BackgroundTask instead,
 * which writes only the header and opens the detail screen.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import gbs.rizki.menuresto.DatabaseHelper;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements the print-result callback: fcs is created with this activity as its listener, and the
 * outcome of each print arrives in initSelesaiCetak.
 */
public class ActivityEntryNotaBeli extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint{
	EditText edt_supplier, edt_kredit, edt_disc, edt_ppn, edt_curr, edt_noPO, edt_keterangan;
	CheckBox cb_ppn;
	ImageView iv_delete;
	Button btn_browseSup, btn_browseCur, btn_pilihTgl, btn_browsePO, btn_new;
	TextView txt_tgl;
	ListView lv_item;
	private ProgressDialog dialog;
	/**
	 * Receipt totals filled by getNota: grandTotal adds up line quantities and grandPrice adds up
	 * quantity times unit price, and printStruk prints both on the grand total row.
	 */
	double grandTotal, grandPrice;
	ProgressBar mLoading;
	Button btn_show_more, btn_hide;
	TableRow tr_btn_show;
	View footerView;
	TableLayout tbl;
	/**
	 * Child count of the header table, taken once at creation; showOrHideFields toggles the rows
	 * from index 6 up to this count.
	 */
	int tblRowCount;
	
	FungsiCetakanStruk fcs;
	
	/**
	 * kodeSup, kodeCur and kodeNota hold the codes behind the supplier text, the currency text and
	 * the note being edited. An empty kodeSup or kodeCur keeps btn_new hidden and blocks the save
	 * action.
	 */
	String operasi="",ref="",kodeCur="",kodeSup="",kodeNota="",supSegment="";
	/**
	 * kodePO follows edt_noPO through its text watcher, and the literal "WITHOUT PO" marks a
	 * direct purchase; many branches compare against it to decide whether lines can be edited. ppn
	 * is kept as text and is derived again from cb_ppn before each write.
	 */
	String ppn="0", kodeGudang="", Mkurs="", lamakredit="", kodePO="WITHOUT PO", refSource="Pembelian Langsung";
	
	ArrayAdapter<EntryDetailNotaBeliItem> adapterDetail;
	/**
	 * itemDetail backs the list adapter and is what gets saved. itemDetailListOld is a snapshot of
	 * the lines loaded from the database in update mode, and SaveTask passes it together with
	 * itemDetail to the PO stock check queries.
	 */
	ArrayList<EntryDetailNotaBeliItem> itemDetail=new ArrayList<EntryDetailNotaBeliItem>(), itemDetailListOld=new ArrayList<EntryDetailNotaBeliItem>();
	/**
	 * Three parallel lists filled row by row in getNota and read by index in printStruk, so the
	 * same index in all three lists belongs to one receipt line.
	 */
	ArrayList<String> listNamaBarang = new ArrayList<String>();
	ArrayList<String> listJml = new ArrayList<String>();
	ArrayList<String> listTotal = new ArrayList<String>();
	
	/**
	 * Collects delete statements from addQueryDelete; in update mode SaveTask hands the whole
	 * string to updateMasterNotaBeli together with the current lines.
	 */
	String queryDelete="";
	
	/**
	 * Set to false by cekAdaHutang when a payment already references this note. While it is false,
	 * onPrepareOptionsMenu hides the first menu item and setVisibleBtn_new keeps btn_new hidden.
	 */
	boolean tombolSimpan=true;
	
	private static BluetoothAdapter bluetooth_adapter;
	private Print printer;
	
	private SQLiteDatabase db = null;
	private Cursor dbCursor = null;
	private DatabaseHelper dbHelp=null;
	String isi_ip_printer="", alamat_ip_printer="";
	String tipe_print,namaDevicePrinter;
	/**
	 * Builds the header view and wires every header button and watcher. It then sets defaults for
	 * new or update mode and starts cekAdaHutang, which in update mode goes on to load the stored
	 * note.
	 */
	@Override
	public void initOnCreate() {
		setContentView(R.layout.activity_entry_nota_beli);
		
		if(Login_Activity.keep_screen_on){
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    }
		
		// mContext is a static field used by every dialog and task in this class, so it is
		// assigned before any of them is created.
		mContext = this;
		// operasi is expected to be "new" or "update". Later code calls equals on it directly, so
		// the activity must be started with this extra.
		operasi = getIntent().getStringExtra("operasi");
		
		//inisialisasi footer
		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is only attached by notifyAdapter while the list holds at least one line, so
		// it is inflated here once and reused.
		footerView =  li.inflate(R.layout.footer_list_master, null, false);
		
		LayoutInflater inflater = getLayoutInflater();
		lv_item=(ListView) findViewById(R.id.lv_item);
		// The header form is inflated with lv_item as parent but not attached, then added below as
		// a list header, so the header fields scroll together with the item lines.
		ViewGroup header =(ViewGroup) inflater.inflate(R.layout.header_activity_entry_nota_beli, lv_item, false);
		edt_supplier=(EditText) header.findViewById(R.id.edt_supplier);
		edt_kredit=(EditText) header.findViewById(R.id.edt_kredit);
		edt_disc=(EditText) header.findViewById(R.id.edt_disc);
		edt_ppn=(EditText) header.findViewById(R.id.edt_ppn);
		edt_curr=(EditText) header.findViewById(R.id.edt_curr);
		edt_noPO=(EditText) header.findViewById(R.id.edt_noPO);
		edt_keterangan=(EditText) header.findViewById(R.id.edt_keterangan);
		tbl = (TableLayout) header.findViewById(R.id.tbl);
		tr_btn_show = (TableRow) header.findViewById(R.id.tr_btn_show);
		btn_browseCur = (Button) header.findViewById(R.id.btn_browseCur);
		btn_browseSup = (Button) header.findViewById(R.id.btn_browseSupp);
		btn_pilihTgl = (Button) header.findViewById(R.id.btn_pilihTgl);
		btn_browsePO= (Button) header.findViewById(R.id.btn_browsePO);
		btn_new= (Button) findViewById(R.id.btn_new);
		btn_show_more = (Button) header.findViewById(R.id.btn_show_more);
		btn_hide= (Button) header.findViewById(R.id.btn_hide);
		txt_tgl=(TextView) header.findViewById(R.id.txt_delivery);
		cb_ppn = (CheckBox) header.findViewById(R.id.cb_ppn);
		mLoading = (ProgressBar)header.findViewById(R.id.mainSpinner1);
		iv_delete = (ImageView)header.findViewById(R.id.iv_delete);
		dbHelp = new DatabaseHelper(ActivityEntryNotaBeli.this);
		db= dbHelp.getWritableDatabase();
		bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
		printer= new Print(mContext);
		
		// The "Activity" mode and the shared local database let FungsiCetakanStruk report back
		// through initSelesaiCetak on this activity.
		fcs=new FungsiCetakanStruk(mContext, "Activity", db, dbHelp, this, "");
		tblRowCount = tbl.getChildCount();	
		// Called once now so the extra header rows start in the state that matches tr_btn_show's
		// initial visibility. Each show or hide button below first flips tr_btn_show and then
		// calls it again.
		showOrHideFields();
		btn_show_more.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				tr_btn_show.setVisibility(View.GONE);
				showOrHideFields();
			}
		});
		
		btn_hide.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				tr_btn_show.setVisibility(View.VISIBLE);
				showOrHideFields();
			}
		});
		
		// btn_new starts hidden; setVisibleBtn_new shows it only once a supplier and a currency
		// are set and no PO is in use.
		btn_new.setVisibility(View.GONE);
		
		// The header is added before setAdapter, because on older Android versions adding a header
		// after the adapter is set throws.
		lv_item.addHeaderView(header);
		
		adapterDetail=new EntryDetailNotaBeliAdapter(this, itemDetail);
		lv_item.setAdapter(adapterDetail);
		
		lv_item.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Position 0 is the header view, so item rows start at position 1 and position-1
				// indexes itemDetail. The line's type picks the product dialog or the service
				// dialog, both opened in edit mode with no chooser dialog to dismiss.
				Log.e("itemDetail.get(position).getJenis(", itemDetail.get(position-1).getJenis());
				if(itemDetail.get(position-1).getJenis().equals("PRODUCT")){
					dialogBarang(itemDetail.get(position-1), false, null);
				}else{
					dialogService(itemDetail.get(position-1), false, null);
				}
			}
		});
		
		iv_delete.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Leaving a PO discards its lines, supplier and currency and unlocks the browse
				// buttons. A direct purchase keeps its lines and only has its PO text reset.
				if(!edt_noPO.getText().toString().equals("WITHOUT PO")){
					itemDetail.clear();
					notifyAdapter();
					edt_supplier.setText("");
					kodeSup="";
					supSegment="";
					edt_curr.setText("");
					kodeCur="";
					
					enableEdtBtn(true);
				}
				// Setting the text fires edt_noPO's watcher, which copies "WITHOUT PO" into kodePO
				// and refreshes btn_new.
				edt_noPO.setText("WITHOUT PO");
				refSource="Pembelian Langsung";
			}
		});
		
		btn_new.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Lines can only be added freely to a direct purchase; lines of a PO-based note
				// come from LoadDataDetailPO.
				if(kodePO.equals("WITHOUT PO") ){
					dialogAddEditItem(true);
				}else{
					Toast.makeText(mContext, "Can't add item from PO", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		btn_browsePO.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// POs are listed per supplier, so a supplier has to be picked first. The list
				// shows the codes returned by getQueryListPO with an empty nota filter.
				if(!kodeSup.equals("")){
					final Dialog dialogs = new Dialog(ActivityEntryNotaBeli.this);
					final AlertDialog builder = new AlertDialog.Builder(ActivityEntryNotaBeli.this).create();
					builder.setCancelable(true);
					builder.setTitle("Selection..");
					final ListView listView = new ListView(ActivityEntryNotaBeli.this);

					final ArrayList<String> list = new ArrayList<String>();
					final ArrayList<String> listkodePO = new ArrayList<String>();
					
					try{
						String filterNota="";
						String query = FungsiGetQuery.getQueryListPO(filterNota, kodeSup);
						SQLEksekPembayaran sqleks=new SQLEksekPembayaran(mContext);	
						ResultSet rs = sqleks.EksekQuery(query, 0);
						while (rs.next()) {
							list.add("\n"+rs.getString(1)+"\n");
							listkodePO.add(rs.getString(1));
						}
					}catch(Exception e){
						Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();

						// A null message, or one that mentions close or socket, is treated as a
						// dropped connection and triggers Login_Activity.reconnecting2, which
						// reports its result through handler_status.
						if(e.getMessage()==null){
							Log.e("getmessage null", "null");
							Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
							Login_Activity.reconnecting2(handler_status);
						}
						if(e.getMessage()!=null){
							if(e.getMessage().toString().contains("close")||e.getMessage().toString().contains("socket")){
								Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
								Login_Activity.reconnecting2(handler_status);
							}
						}
					}

					listView.setAdapter(new ArrayAdapter<String>(ActivityEntryNotaBeli.this,android.R.layout.simple_list_item_1, android.R.id.text1, list));
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> myAdapter,View myView, int myItemInt, long mylng){
							String kodePOPilihan=listkodePO.get(myItemInt).toString();
							refSource="Purchase Order";
							// From API 11 on, the task goes to THREAD_POOL_EXECUTOR so that it can
							// run alongside other tasks instead of waiting in the default serial
							// queue; older versions use plain execute.
							if(Build.VERSION.SDK_INT>=11){
								new CekKodeNotaPODanLoadData(kodePOPilihan).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[] {});
	        				} else {
	        					new CekKodeNotaPODanLoadData(kodePOPilihan).execute(new String[] {});
	        				}
							builder.dismiss();
						}
					});
					builder.setView(listView);
					builder.show();
				}else{
					Toast.makeText(mContext, "You must choose supplier first", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		edt_noPO.addTextChangedListener(new TextWatcher(){
			// Every text change of the PO field resets refSource and copies the text into kodePO,
			// so kodePO always follows whatever is shown, including text set by the load tasks.
			public void afterTextChanged(Editable s){
				refSource="Pembelian Langsung";
				kodePO=edt_noPO.getText().toString();
				setVisibleBtn_new();
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			
			public void onTextChanged(CharSequence s, int start, int before, int count){}	
		});
		
		// Supplier and currency share one watcher, so each time either is filled or cleared
		// btn_new and the browse buttons are re-evaluated.
		edt_supplier.addTextChangedListener(edt);
		edt_curr.addTextChangedListener(edt);
		
		cb_ppn.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				// A checked box means no tax, so ppn becomes "0"; unchecked applies the configured
				// PajakPOSRetail rate. SaveTask and BackgroundTask read the checkbox again before
				// writing, so its state is what reaches the database.
				if(isChecked){
					ppn="0";
				}else{
					ppn=Setting_variabel_OC.PajakPOSRetail+"";
				}
			}
		});
		
		btn_pilihTgl.setOnClickListener(new OnClickListener(){
			public void onClick(View v){				
				FungsiDialog.DialogDateTime2TextView(mContext, txt_tgl);
			}
		});

		btn_browseCur.setOnClickListener(new OnClickListener(){
			public void onClick(View v){	
				// The currency can only change while the list is empty. With exactly one currency
				// row it is taken directly without showing the list, and with no rows a "Data not
				// found" toast appears.
				if(itemDetail.size()==0){
					final Dialog dialogs = new Dialog(ActivityEntryNotaBeli.this);
					final AlertDialog builder = new AlertDialog.Builder(ActivityEntryNotaBeli.this).create();
					builder.setCancelable(true);
					builder.setTitle("Selection..");
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (edt_curr.length() == 0) {
								edt_curr.requestFocus();
							}
						}
					});
					final ListView listView = new ListView(ActivityEntryNotaBeli.this);

					final ArrayList<String> listNama = new ArrayList<String>();
					final ArrayList<String> kodekat = new ArrayList<String>();
					final ArrayList<String> kurs = new ArrayList<String>();

					int noItem=0;
					try{
						String query = "select kode,keterangan,kurs from matauang";
						SQLEksekPembayaran sqleks=new SQLEksekPembayaran(mContext);	
						ResultSet rs = sqleks.EksekQuery(query, 0);
						while (rs.next()) {
							listNama.add(rs.getString(2));
							kodekat.add(rs.getString(1));
							kurs.add(rs.getString(3));
							noItem=noItem+1;
						}
					}catch(Exception e){
						Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
					}

					listView.setAdapter(new ArrayAdapter<String>(ActivityEntryNotaBeli.this,android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
					if(noItem==1){
						kodeCur=kodekat.get(0).toString();
						// Mkurs keeps the rate of the chosen currency, while the header writes in
						// BackgroundTask set the exchange rate column to 1.
						Mkurs=kurs.get(0).toString();
						edt_curr.setText(listNama.get(0).toString());
					}else if(noItem>1){
						listView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> myAdapter,View myView, int myItemInt, long mylng){
								kodeCur = kodekat.get(myItemInt).toString();
								Mkurs = kurs.get(myItemInt).toString();
								edt_curr.setText(listNama.get(myItemInt).toString());
								builder.dismiss();
							}
						});
						builder.setView(listView);
						builder.show();
					}else if(noItem==0){
						Toast.makeText(mContext, "Data not found", Toast.LENGTH_LONG).show();
					}

					if(edt_curr.getText().equals("")){
						edt_curr.requestFocus();
					}
				}
			}
		});

		btn_browseSup.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// The supplier can only change while the list is empty, because line prices come
				// from the supplier's segment.
				if(itemDetail.size()==0){
					final Dialog dialogs = new Dialog(ActivityEntryNotaBeli.this);
					final AlertDialog builder = new AlertDialog.Builder(ActivityEntryNotaBeli.this).create();
					builder.setCancelable(true);
					builder.setTitle("Selection..");
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (edt_supplier.length() == 0) {
								edt_supplier.requestFocus();
							}
						}
					});
					final ListView listView = new ListView(ActivityEntryNotaBeli.this);

					final ArrayList<String> listNama = new ArrayList<String>();
					final ArrayList<String> kodekat = new ArrayList<String>();
					final ArrayList<String> segment = new ArrayList<String>();

					int noItem=0;
					try{
						// The batch rebuilds a temporary table with the branch's categories. It
						// then lists active suppliers whose code starts with a category's cabang
						// value and with the login's kodeKat, and skips suppliers that have a
						// RefCustOrigin. Column 8, the segment, is kept so that product search can
						// price items.
						String query = " if (select object_id('tempdb..#TempKategoriSupplier')) is not null drop table #TempKategoriSupplier "+
								" SELECT * INTO #TempKategoriSupplier FROM Kategori  where branch = '"+Login_Activity.branch+"' "+ 
								" select Kode, Perusahaan, sellfrom, billfrom,PKP,lamakredit,PPn,segment,disc1 "+ 
								" from supplier s, #tempkategorisupplier k "+ 
								" where  s.kode like k.cabang+'%' and ISNULL(s.RefCustOrigin,'')='' and s.Aktif = '1'"+
								"and Kode like '"+Login_Activity.kodeKat+"%'";						
						SQLEksekPembayaran sqleks=new SQLEksekPembayaran(mContext);	
						ResultSet rs = sqleks.EksekQuery(query, 0);
						while (rs.next()) {
							listNama.add(rs.getString(2));
							kodekat.add(rs.getString(1));
							segment.add(rs.getString(8));
							noItem=noItem+1;
						}
					}catch(Exception e){
						Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
					}

					listView.setAdapter(new ArrayAdapter<String>(ActivityEntryNotaBeli.this,android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
					// A single match is taken without showing the dialog. No match leaves the
					// fields unchanged and shows nothing beyond a connection toast if the query
					// failed.
					if(noItem==1){
						kodeSup=kodekat.get(0).toString();
						supSegment=segment.get(0).toString();
						edt_supplier.setText(listNama.get(0).toString());
					}else if(noItem>1){
						listView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> myAdapter,View myView, int myItemInt, long mylng){
								kodeSup = kodekat.get(myItemInt).toString();
								supSegment=segment.get(myItemInt).toString();
								edt_supplier.setText(listNama.get(myItemInt).toString());
								builder.dismiss();
							}
						});
						builder.setView(listView);
						builder.show();
					}

					if(edt_supplier.getText().equals("")){
						edt_supplier.requestFocus();
					}
				}
			}
		});
		
		//set Tanggal Today
		Calendar cal = Calendar.getInstance();
		// The date field defaults to today in yyyy-MM-dd form; getNota later relies on that width
		// when it cuts the year out of this text.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String tglHariIni = sdf.format(cal.getTime());
		txt_tgl.setText(tglHariIni);
		
		notifyAdapter();
		
		// In update mode the PO cannot be changed or removed, and the note code, tax text and date
		// come from the intent that opened the screen.
		if(operasi.equals("update")){
			btn_browsePO.setEnabled(false);
			btn_browsePO.setBackgroundResource(R.drawable.corner_btn_grey);
			iv_delete.setEnabled(false);
			kodeNota=getIntent().getStringExtra("kodeNota");
			edt_ppn.setText(getIntent().getStringExtra("ppn"));
			txt_tgl.setText(getIntent().getStringExtra("tglDelivery"));					
		}else{
			// New notes start with tax applied and with the configured default currency, so only
			// the supplier has to be picked before lines can be added.
			cb_ppn.setChecked(false);
			edt_curr.setText(Setting_variabel_OC.defaultKeteranganMataUang);
			kodeCur = Setting_variabel_OC.defaultMataUang;
		}
		
		edt_kredit.requestFocus();
		
		// Started last so that it runs after all fields are wired; in update mode its
		// onPostExecute starts LoadingData, which fills the header.
		if(Build.VERSION.SDK_INT>=11){
			new cekAdaHutang().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[] {});
		} else {
			new cekAdaHutang().execute(new String[] {});
		}
	}
	
	/**
	 * Shared by the supplier and currency fields; setVisibleBtn_new reads kodeSup and kodeCur,
	 * which the browse handlers set alongside the text.
	 */
	TextWatcher edt= new TextWatcher(){
		public void afterTextChanged(Editable s){
			setVisibleBtn_new();
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after){}
		
		public void onTextChanged(CharSequence s, int start, int before, int count){}	
	 };
	
	/**
	 * Shows a chooser between a product line and a service line and opens the matching dialog with
	 * a blank new line.
	 */
	void dialogAddEditItem(final boolean insertNew){
		final Dialog dialogs = new Dialog(mContext);
		final AlertDialog builder = new AlertDialog.Builder(mContext).create();
		builder.setCancelable(true);
		builder.setTitle("Selection..");
		
		final ListView listView = new ListView(mContext);

		final ArrayList<String> listNama = new ArrayList<String>();
		listNama.add(getString(R.string.judul_stock_entry_nota_beli));
		listNama.add(getString(R.string.judul_service_entry_nota_beli));
		
		listView.setAdapter(new ArrayAdapter<String>(mContext,android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> myAdapter,View myView, int myItemInt, long mylng){
				if(myItemInt==0){
					// The blank line has empty codes and zero amounts, and insertNew marks it as
					// new. The chooser builder is passed on so that the line dialog's OK handler
					// can close both dialogs.
					dialogBarang(new EntryDetailNotaBeliItem("", "", "", "", 0, 0, 0, 0, 0, 0, 0, 0, "", 1, "", "", "", insertNew, 0, 1), true, builder);
				}else if(myItemInt==1){
					dialogService(new EntryDetailNotaBeliItem("", "", "", "", 0, 0, 0, 0, 0, 0, 0, 0, "", 1, "", "", "", insertNew, 0, 1), true, builder);
				}
			}
		});
		builder.setView(listView);
		builder.show();
	}
	
	/**
	 * Shows the add or edit dialog for a product line. The fields edit the given item in place and
	 * are only copied back when OK passes validation; new lines are added to the front of
	 * itemDetail.
	 */
	void dialogBarang(final EntryDetailNotaBeliItem item, final boolean insertNew, final AlertDialog builder2){
		View view= LayoutInflater.from(mContext).inflate(R.layout.dialog_add_edit_nota_beli_stok, null);
		
		final AlertDialog builder = new AlertDialog.Builder(mContext).create();
		TableRow tr_fulfill = (TableRow) view.findViewById(R.id.tr_fulfill);
		
		final EditText edt_brg=(EditText) view.findViewById(R.id.edt_barang);
		final EditText edt_jumlahBarang=(EditText) view.findViewById(R.id.edt_jumlah);
		final EditText edt_harga=(EditText) view.findViewById(R.id.edt_harga);
		final EditText edt_discPre=(EditText) view.findViewById(R.id.edt_discPre);
		final EditText edt_discPost=(EditText) view.findViewById(R.id.edt_discPost);
		final EditText edt_disc1=(EditText) view.findViewById(R.id.edt_disc1);
		final EditText edt_disc2=(EditText) view.findViewById(R.id.edt_disc2);
		final EditText edt_disc3=(EditText) view.findViewById(R.id.edt_disc3);
		final EditText edt_disc4=(EditText) view.findViewById(R.id.edt_disc4);
		final EditText edt_fulfill=(EditText) view.findViewById(R.id.edt_fulfill);
		final EditText edt_satuan=(EditText) view.findViewById(R.id.edt_satuan);
		
		Button btn_sat=(Button) view.findViewById(R.id.btn_browseSatuan);
		Button btn_barang=(Button) view.findViewById(R.id.btn_browseBrg);
		Button btn_ok=(Button) view.findViewById(R.id.btn_ok);

		// The fulfilled row is only shown for PO-based notes; for a direct purchase the quantity
		// watcher keeps the fulfilled value equal to the quantity.
		if(kodePO.equals("WITHOUT PO")){
			tr_fulfill.setVisibility(View.GONE);
		}else{
			tr_fulfill.setVisibility(View.VISIBLE);
		}
		
		// The price and discount texts go through FungsiUmum.removeComa before parsing in the OK
		// handler, while the quantity and fulfilled texts are parsed as they are.
		edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
		
		edt_brg.setText(item.getItem());
		edt_jumlahBarang.setText(String.valueOf(item.getJmlh()));
		edt_fulfill.setText(String.valueOf(item.getFilled()));
		edt_harga.setText(String.valueOf(item.getHrg()));
		edt_disc1.setText(String.valueOf(item.getDisc1()));
		edt_disc2.setText(String.valueOf(item.getDisc2()));
		edt_disc3.setText(String.valueOf(item.getDisc3()));
		edt_disc4.setText(String.valueOf(item.getDisc4()));
		edt_discPre.setText(String.valueOf(item.getDiscPre()));
		edt_discPost.setText(String.valueOf(item.getDiscPost()));
		edt_satuan.setText(String.valueOf(item.getSatuan()));
		
		// For a PO line everything except the fulfilled amount is locked, since product, quantity,
		// price and discounts come from the PO.
		if(!kodePO.equals("WITHOUT PO")){
			edt_brg.setEnabled(false);
			edt_jumlahBarang.setEnabled(false);
			edt_harga.setEnabled(false);
			btn_barang.setEnabled(false);
			btn_sat.setEnabled(false);
			edt_disc1.setEnabled(false);
			edt_disc2.setEnabled(false);
			edt_disc3.setEnabled(false);
			edt_disc4.setEnabled(false);
			edt_discPre.setEnabled(false);
			edt_discPost.setEnabled(false);
			edt_fulfill.setEnabled(true);
			edt_satuan.setEnabled(false);
		}
		
		btn_sat.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				final Dialog dialogs = new Dialog(mContext);
				final AlertDialog builder = new AlertDialog.Builder(mContext).create();
				builder.setCancelable(true);
				builder.setTitle("Selection..");
				final ListView listView = new ListView(mContext);

				final ArrayList<String> listBrg = new ArrayList<String>();
				final ArrayList<String> listKodeBrg = new ArrayList<String>();

				int noItem=0;
				try{
					// Lists the active units of the current product ordered by purchase priority,
					// then by ratio. Column 2, the ratio, is parsed and stored on the item
					// together with the chosen unit name.
					String query = "select s.satuan,s.rasio "+
							" from Satuan s "+
							" where s.Brg= '"+item.getKodeItem()+"' "+
							" and s.satuanaktif=1 "+
							" order by s.prioritasbeli,s.rasio ";						
					SQLEksekPembayaran sqleks=new SQLEksekPembayaran(mContext);	
					ResultSet rs = sqleks.EksekQuery(query, 0);
					while (rs.next()) {
						listKodeBrg.add(rs.getString(2));
						listBrg.add(rs.getString(1));
						noItem=noItem+1;
					}
				}catch(Exception e){
					if(e.getMessage()==null){
						Toast.makeText(mContext, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}else{
						Log.e("Error", e.getMessage());
					}
				}

				listView.setAdapter(new ArrayAdapter<String>(mContext,android.R.layout.simple_list_item_1, android.R.id.text1, listBrg));
				// With one unit it is applied directly; with none nothing changes and the unit
				// stays as it was.
				if(noItem==1){
					edt_satuan.setText(listBrg.get(0).toString());
					item.setSatuan(listBrg.get(0).toString());
					item.setRasio(Double.parseDouble(listKodeBrg.get(0).toString()));
				}else if(noItem>1){
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> myAdapter,View myView, int myItemInt, long mylng){
							
							edt_satuan.setText(listBrg.get(myItemInt).toString());
							item.setSatuan(listBrg.get(myItemInt).toString());
							item.setRasio(Double.parseDouble(listKodeBrg.get(myItemInt).toString()));
							builder.dismiss();
						}
					});
					builder.setView(listView);
					builder.show();
				}	
			}
		});
		
		btn_barang.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				final Dialog dialogs = new Dialog(mContext);
				final AlertDialog builder = new AlertDialog.Builder(mContext).create();
				builder.setCancelable(true);
				builder.setTitle("Selection..");
				final ListView listView = new ListView(mContext);

				final ArrayList<String> listBrg = new ArrayList<String>();
				final ArrayList<String> listKodeBrg = new ArrayList<String>();
				final ArrayList<String> list2 = new ArrayList<String>();
				final ArrayList<String> listHrg = new ArrayList<String>();

				int noItem=0;
				try{
					// The search text is matched as a substring against the product code,
					// description, hint, brand and alias code, limited to active products of the
					// user's categories that have a ratio-1 unit. The price is the most recent
					// ratio-1 price recorded for the chosen supplier segment and branch.
					String query = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
							" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+
							" select barang.kode, barang.keterangan, s.Rasio, s.Satuan, " +
							" (select top 1 ISNULL(hrgSatuan,0) from BrgSupplierSegment where brg = barang.kode and rasio=1 and segsupplier='"+supSegment+"' and branch='"+Login_Activity.branch+"'  order by tgl desc) from barang,#kategori, Satuan s"+ 
							" where  (barang.kode like #kategori.branch + '%') and "+
							" ((barang.kode like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') " +
							" or (barang.keterangan like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') " +
							" or (barang.hint like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') " +
							" or (barang.merek like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') " +
							" or (barang.aliaskode like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%')) " +
							" and barang.aktif=1"+
							" and s.Brg = barang.kode and s.Rasio = 1"+
							" order by keterangan";						
					SQLEksekPembayaran sqleks=new SQLEksekPembayaran(mContext);	
					ResultSet rs = sqleks.EksekQuery(query, 0);
					while (rs.next()) {
						listKodeBrg.add(rs.getString(1));
						listBrg.add(rs.getString(2));
						list2.add(rs.getString(4));
						// getDouble returns 0 for a NULL price, so a product with no supplier
						// price shows 0.
						listHrg.add(String.valueOf(rs.getDouble(5)));
						noItem=noItem+1;
					}
				}catch(Exception e){
					if(e.getMessage()==null){
						Toast.makeText(mContext, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}else{
						Log.e("Error", e.getMessage());
					}
				}

				listView.setAdapter(new ArrayAdapter<String>(mContext,android.R.layout.simple_list_item_1, android.R.id.text1, listBrg));
				if(noItem==1){
					edt_brg.setText(listBrg.get(0).toString());
					edt_harga.setText(FungsiUmum.setSaparatorUang(Double.parseDouble(listHrg.get(0).toString())));
					item.setKodeItem(listKodeBrg.get(0).toString());
					// After a product is picked, its default unit is loaded so that the line has a
					// unit and a ratio without opening the unit list.
					getSatuanTerkecilFromBarang(edt_satuan, item);
				}else if(noItem>1){
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> myAdapter,View myView, int myItemInt, long mylng){
							
							edt_brg.setText(listBrg.get(myItemInt).toString());
							edt_harga.setText(FungsiUmum.setSaparatorUang(Double.parseDouble(listHrg.get(myItemInt).toString())));
							item.setKodeItem(listKodeBrg.get(myItemInt).toString());
							getSatuanTerkecilFromBarang(edt_satuan, item);
							builder.dismiss();
						}
					});
					builder.setView(listView);
					builder.show();
				}	
			}
		});
		
		// Each of these watchers writes "0" back when its field is emptied, so the discount and
		// price texts the OK handler parses are not left empty. Setting the text fires the watcher
		// again, which then finds "0" and stops; edt_disc4 has no such watcher.
		edt_harga.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s){}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void onTextChanged(CharSequence s, int start, int before, int count){
				if(edt_harga.getText().toString().isEmpty()){
					edt_harga.setText("0");
				}
			}
		});
		
		edt_disc1.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s){}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void onTextChanged(CharSequence s, int start, int before, int count){
				if(edt_disc1.getText().toString().isEmpty()){
					edt_disc1.setText("0");
				}
			}
		});
		edt_disc2.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s){}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void onTextChanged(CharSequence s, int start, int before, int count){
				if(edt_disc2.getText().toString().isEmpty()){
					edt_disc2.setText("0");
				}
			}
		});
		
		edt_disc3.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s){}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void onTextChanged(CharSequence s, int start, int before, int count){
				if(edt_disc3.getText().toString().isEmpty()){
					edt_disc3.setText("0");
				}
			}
		});
		
		edt_discPre.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s){}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void onTextChanged(CharSequence s, int start, int before, int count){
				if(edt_discPre.getText().toString().isEmpty()){
					edt_discPre.setText("0");
				}
			}
		});
		
		edt_discPost.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s){}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void onTextChanged(CharSequence s, int start, int before, int count){
				if(edt_discPost.getText().toString().isEmpty()){
					edt_discPost.setText("0");
				}
			}
		});
		
		final EditText edt_jumlah=edt_jumlahBarang;
		edt_jumlah.addTextChangedListener(new TextWatcher(){
			// An emptied quantity becomes "0". For a direct purchase the fulfilled amount is kept
			// equal to the quantity, since its row is hidden then.
			public void afterTextChanged(Editable s){
				if(edt_jumlah.getText().toString().isEmpty()){
					edt_jumlah.setText("0");
				}
				if(kodePO.equals("WITHOUT PO")){
					edt_fulfill.setText(edt_jumlah.getText().toString());
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			
			public void onTextChanged(CharSequence s, int start, int before, int count){}	
		 });
		
		edt_fulfill.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s){}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void onTextChanged(CharSequence s, int start, int before, int count){
				// The fulfilled amount is capped at the quantity: with quantity 5, typing 7 resets
				// the field to 5. Setting the text re-enters this watcher, which then finds 5 not
				// above 5 and stops.
				if(edt_fulfill.length()==0){ 
					edt_fulfill.setText("0");
				}else{
					if(Double.parseDouble(edt_jumlah.getText().toString())<Double.parseDouble(edt_fulfill.getText().toString())){
						edt_fulfill.setText(edt_jumlah.getText().toString());
					}
				}
			}
		});
		
		btn_ok.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				try{
					String pesan="";
					// The line is accepted only with a unit, a product code, a non-zero quantity
					// and a non-zero fulfilled amount. Otherwise the first failing condition in
					// that order chooses the toast.
					if(!item.getSatuan().isEmpty() && !item.getKodeItem().isEmpty() 
							&& Double.parseDouble(edt_jumlah.getText().toString())!=0 
							&& Double.parseDouble(edt_fulfill.getText().toString())!=0){
						item.setDisc1(Double.parseDouble(FungsiUmum.removeComa(mContext,edt_disc1.getText().toString())));
						item.setDisc2(Double.parseDouble(FungsiUmum.removeComa(mContext,edt_disc2.getText().toString())));
						item.setDisc3(Double.parseDouble(FungsiUmum.removeComa(mContext,edt_disc3.getText().toString())));
						item.setDisc4(Double.parseDouble(FungsiUmum.removeComa(mContext,edt_disc4.getText().toString())));
						item.setDiscPost(Double.parseDouble(FungsiUmum.removeComa(mContext,edt_discPost.getText().toString())));
						item.setDiscPre(Double.parseDouble(FungsiUmum.removeComa(mContext,edt_discPre.getText().toString())));
						item.setHrg(Double.parseDouble(FungsiUmum.removeComa(mContext,edt_harga.getText().toString())));
						item.setJenis("PRODUCT");
						item.setJml(Double.parseDouble(edt_jumlah.getText().toString()));
						item.setNamaItem(edt_brg.getText().toString());
						item.setTerpenuhi(Double.parseDouble(edt_fulfill.getText().toString()));
						item.setNoPerkiraan("");
						// Product lines are booked to the warehouse kodeKat plus "/01"; for
						// example a kodeKat of "AB" gives "AB/01".
						item.setKodeGudang(Login_Activity.kodeKat+"/01");
						
						// New lines only get NoItem "1" here. Edited lines get an update statement
						// built from the current note and PO, which the save query picks up later.
						if(insertNew){
							item.setNoItem("1");
						}else{
							item.setQueryUpdate(FungsiGetQuery.updateDetailNotaBeli(item, kodeNota, kodePO));
						}
						
						// New lines go to index 0, so the newest line shows first. Edited lines
						// already sit in itemDetail and only need the refresh.
						if(insertNew){
							itemDetail.add(0, item);
						}
						notifyAdapter();
						if(builder2!=null){
							builder2.dismiss();
						}
						builder.dismiss();
					}else{
						if(item.getSatuan().equals("")){
							pesan="Unit cannot be empty";
						}else if(item.getKodeItem().equals("")){
							pesan="Product cannot be empty";
						}else if(Double.parseDouble(edt_jumlah.getText().toString())==0){
							pesan="Quantity should not be 0";
						}else if(Double.parseDouble(edt_fulfill.getText().toString())==0){
							pesan="Fullfill should not be 0";
						}
						Toast.makeText(mContext, pesan, Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		builder.setView(view);
		builder.show();
	}

	/**
	 * Loads the first active unit of the item by purchase priority, then by ratio, and sets it on
	 * both the field and the item. Unlike the other lookups it closes its result set and
	 * connection in finally.
	 */
	void getSatuanTerkecilFromBarang(EditText edt_satuan, EntryDetailNotaBeliItem item){
		SQLEksekPembayaran sqleks =new SQLEksekPembayaran(mContext);
		ResultSet rs=null;
		try{
			String query = "select top 1 s.satuan,s.rasio "+
					" from Satuan s "+
					" where s.Brg= '"+item.getKodeItem()+"' "+
					" and s.satuanaktif=1 "+
					" order by s.prioritasbeli,s.rasio ";					
			rs = sqleks.EksekQuery(query, 0);
			while (rs.next()) {
				edt_satuan.setText(rs.getString(1));
				item.setSatuan(rs.getString(1));
				item.setRasio(rs.getDouble(2));
			}
		}catch(Exception e){
			if(e.getMessage()==null){
				Toast.makeText(mContext, "Connection error when getting unit", Toast.LENGTH_LONG).show();
			}else{
				Log.e("Error", e.getMessage());
			}
		}finally{
			try{
				// rs is still null when EksekQuery itself throws, so the close is wrapped in its
				// own try.
				rs.close();
			}catch(Exception ee){}
			sqleks.closeConnectionAndResultSet();
		}	
	}
	
	/**
	 * Shows the add or edit dialog for a service line, with the same pattern as dialogBarang but
	 * with fewer discount fields. Services are looked up by name, and the unit is free text
	 * written straight to the item.
	 */
	void dialogService(final EntryDetailNotaBeliItem item, final boolean insertNew, final AlertDialog builder2){
		View view= LayoutInflater.from(mContext).inflate(R.layout.dialog_add_edit_nota_beli_non_stok, null);
		
		final AlertDialog builder = new AlertDialog.Builder(mContext).create();
		TableRow tr_fulfill = (TableRow) view.findViewById(R.id.tr_fulfill);
		
		final EditText edt_keterangan=(EditText) view.findViewById(R.id.edt_keterangan);
		final EditText edt_jumlah=(EditText) view.findViewById(R.id.edt_jumlah);
		final EditText edt_harga=(EditText) view.findViewById(R.id.edt_harga);
		final EditText edt_satuan=(EditText) view.findViewById(R.id.edt_unit);
		final EditText edt_disc1=(EditText) view.findViewById(R.id.edt_disc1);
		final EditText edt_fulfill=(EditText) view.findViewById(R.id.edt_fulfill);
		
		Button btn_service=(Button) view.findViewById(R.id.btn_browseService);
		Button btn_ok=(Button) view.findViewById(R.id.btn_ok);
		
		// Here the fulfilled row is only hidden for direct purchases; for a PO line it keeps the
		// visibility set in the layout.
		if(kodePO.equals("WITHOUT PO")){
			tr_fulfill.setVisibility(View.GONE);
		}
		
		edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
		
		edt_keterangan.setText(item.getItem());
		edt_jumlah.setText(String.valueOf(item.getJmlh()));
		edt_fulfill.setText(String.valueOf(item.getFilled()));
		edt_harga.setText(String.valueOf(item.getHrg()));
		edt_satuan.setText(item.getSatuan());
		edt_disc1.setText(String.valueOf(item.getDisc1()));
		
		if(!kodePO.equals("WITHOUT PO")){
			edt_keterangan.setEnabled(false);
			edt_jumlah.setEnabled(false);
			edt_harga.setEnabled(false);
			edt_satuan.setEnabled(false);
			edt_disc1.setEnabled(false);
			edt_fulfill.setEnabled(true);
		}
		
		btn_service.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				final Dialog dialogs = new Dialog(mContext);
				final AlertDialog builder = new AlertDialog.Builder(mContext).create();
				builder.setCancelable(true);
				builder.setTitle("Selection..");
				final ListView listView = new ListView(mContext);

				final ArrayList<String> listBrg = new ArrayList<String>();
				final ArrayList<String> listKodeBrg = new ArrayList<String>();
				final ArrayList<String> listnoPerkiraan = new ArrayList<String>();
				final ArrayList<String> listHrg = new ArrayList<String>();

				int noItem=0;
				try{
					// Lists the branch's work types whose name contains the typed text. The fourth
					// column is a literal 0, so a picked service always starts at price 0, and the
					// noperkiraan column is stored so that SaveTask can match service lines
					// against the PO.
					String query = "select Kode,JenisPekerjaan,noperkiraan, 0"+
							" from JenisPekerjaan jp"+
							" where Branch = '"+Login_Activity.branch+"'"+
							" and JenisPekerjaan like '%"+escapeSql(edt_keterangan.getText().toString())+"%'";						
					SQLEksekPembayaran sqleks=new SQLEksekPembayaran(mContext);	
					ResultSet rs = sqleks.EksekQuery(query, 0);
					while (rs.next()) {
						listKodeBrg.add(rs.getString(1));
						listBrg.add(rs.getString(2));
						listnoPerkiraan.add(rs.getString(3));
						listHrg.add(String.valueOf(rs.getDouble(4)));
						noItem=noItem+1;
					}
				}catch(Exception e){
					if(e.getMessage()==null){
						Toast.makeText(mContext, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}else{
						Log.e("Error", e.getMessage());
					}
				}

				listView.setAdapter(new ArrayAdapter<String>(mContext,android.R.layout.simple_list_item_1, android.R.id.text1, listBrg));
				if(noItem==1){
					edt_keterangan.setText(listBrg.get(0).toString());
					edt_harga.setText(listHrg.get(0).toString());
					item.setKodeItem(listKodeBrg.get(0).toString());
					item.setNoPerkiraan(listnoPerkiraan.get(0).toString());
				}else if(noItem>1){
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> myAdapter,View myView, int myItemInt, long mylng){
							
							edt_keterangan.setText(listBrg.get(myItemInt).toString());
							edt_harga.setText(listHrg.get(myItemInt).toString());
							item.setKodeItem(listKodeBrg.get(myItemInt).toString());
							item.setNoPerkiraan(listnoPerkiraan.get(myItemInt).toString());
							builder.dismiss();
						}
					});
					builder.setView(listView);
					builder.show();
				}	
			}
		});

		// The unit is typed rather than picked, so every edit is copied straight to the item, even
		// if the dialog is later cancelled.
		edt_satuan.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s){
				item.setSatuan(s.toString());
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void onTextChanged(CharSequence s, int start, int before, int count){}
		});
		
		edt_harga.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s){}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void onTextChanged(CharSequence s, int start, int before, int count){
				if(edt_harga.getText().toString().isEmpty()){
					edt_harga.setText("0");
				}
			}
		});
		
		edt_disc1.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s){}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void onTextChanged(CharSequence s, int start, int before, int count){
				if(edt_disc1.getText().toString().isEmpty()){
					edt_disc1.setText("0");
				}
			}
		});
		
		edt_fulfill.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s){}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void onTextChanged(CharSequence s, int start, int before, int count){
				if(edt_fulfill.length()==0){ 
					edt_fulfill.setText("0");
				}else{
					if(Double.parseDouble(edt_jumlah.getText().toString())<Double.parseDouble(edt_fulfill.getText().toString())){
						edt_fulfill.setText(edt_jumlah.getText().toString());
					}
				}
			}
		});
		
		edt_jumlah.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s){
				if(edt_jumlah.getText().toString().isEmpty()){
					edt_jumlah.setText("0");
				}
				if(kodePO.equals("WITHOUT PO")){
					edt_fulfill.setText(edt_jumlah.getText().toString());
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			
			public void onTextChanged(CharSequence s, int start, int before, int count){}	
		 });
		
		btn_ok.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				String pesan="";
				try{
					// A service line needs a service code, a non-zero quantity and a non-zero
					// fulfilled amount. The unit is not checked here, unlike in the product
					// dialog.
					if(!item.getKodeItem().isEmpty() && Double.parseDouble(edt_jumlah.getText().toString())!=0 
							&& Double.parseDouble(edt_fulfill.getText().toString())!=0){
						item.setDisc1(Double.parseDouble(FungsiUmum.removeComa(mContext,edt_disc1.getText().toString())));
						item.setHrg(Double.parseDouble(FungsiUmum.removeComa(mContext,edt_harga.getText().toString())));
						item.setJenis("SERVICE");
						item.setJml(Double.parseDouble(edt_jumlah.getText().toString()));
						item.setNamaItem(edt_keterangan.getText().toString());
						if(insertNew){
							item.setNoItem("1");
						}else{
							item.setQueryUpdate(FungsiGetQuery.updateDetailNotaBeli(item, kodeNota, kodePO));
						}
						item.setTerpenuhi(Double.parseDouble(edt_fulfill.getText().toString()));
						
						if(insertNew){
							itemDetail.add(0, item);
						}
						notifyAdapter();
						if(builder2!=null){
							builder2.dismiss();
						}
						builder.dismiss();
					}else{
						if(item.getKodeItem().equals("")){
							pesan="Service cannot be empty";
						}else if(Double.parseDouble(edt_jumlah.getText().toString())==0){
							pesan="Quantity should not be 0";
						}else if(Double.parseDouble(edt_fulfill.getText().toString())==0){
							pesan="Fullfill should not be 0";
						}
						Toast.makeText(mContext, pesan, Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		builder.setView(view);
		builder.show();
	}
	
	/**
	 * Locks or unlocks the supplier and currency browse buttons and swaps their background between
	 * grey and orange. The tax checkbox is left as it is, so setVisibleBtn_new can call this while
	 * the tax setting stays editable.
	 */
	void enableEdtBtnTanpaKeteranganPPN(boolean parbool){
		btn_browseCur.setEnabled(parbool);
		btn_browseSup.setEnabled(parbool);
		
		if(parbool==false){
			btn_browseSup.setBackgroundResource(R.drawable.corner_btn_grey);
			btn_browseCur.setBackgroundResource(R.drawable.corner_btn_grey);
		}else{
			btn_browseSup.setBackgroundResource(R.drawable.corner_btn_oranye);
			btn_browseCur.setBackgroundResource(R.drawable.corner_btn_oranye);
		}
	}
	
	/**
	 * Also toggles the tax checkbox; used once a stored note or a PO fixes the header.
	 */
	void enableEdtBtnTanpaKeterangan(boolean parbool){
		enableEdtBtnTanpaKeteranganPPN(parbool);
		cb_ppn.setEnabled(parbool);
	}
	
	/**
	 * Same as enableEdtBtnTanpaKeterangan; used when a PO is chosen or removed.
	 */
	void enableEdtBtn(boolean parbool){
		enableEdtBtnTanpaKeterangan(parbool);
	}
	
	/**
	 * Called by FungsiCetakanStruk after a print attempt: success moves on to UpdateStatusPrint,
	 * and failure offers a retry that reprints.
	 */
	@Override
	public void initSelesaiCetak(boolean sukses,String err) {
		if(sukses){
			new UpdateStatusPrint().execute();
		}else{
			dialogGagalPrint("Print failed", 0);
		}
	}
	
	/**
	 * jenis chooses what "Yes" retries: 0 reprints the receipt and 1 runs UpdateStatusPrint again.
	 * "No" finishes the activity.
	 */
	private void dialogGagalPrint(String pesan, final int jenis){
		new AlertDialog.Builder(mContext)
	    .setCancelable(false)
	    .setTitle("Error")
	    .setMessage(pesan+", Try Again?")
	    .setNegativeButton("No", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	finish();
	            dialog.dismiss();
	        }
	     })
	    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
	            if(jenis==0){
	            	printStruk();
	            }else if(jenis==1){
	            	new UpdateStatusPrint().execute();
	            }
	        }
	     }).show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.activity_nota_beli, menu);
		// getActionBar is used without a null check, so this relies on the activity's theme having
		// an action bar.
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The next action writes only the header through BackgroundTask and then opens the
			// detail screen; no line validation is done on this path.
			case R.id.act_next:				
				try{
					if(Build.VERSION.SDK_INT>=11){
						new BackgroundTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[] {});
					}else{
						new BackgroundTask(this).execute(new Void[] {});						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.act_save:
				try {
					boolean bisa = true;
					// Saving needs a currency, a supplier, at least one line and a non-zero
					// fulfilled amount on every line. For example, with both codes set and one
					// line at fulfilled 0, bisa ends false and the toast reads "Item cannot be
					// empty" even though lines exist.
					if (!kodeCur.equals("") && !kodeSup.equals("") && itemDetail.size() != 0) {
						if (itemDetail.size() > 0) {
							for (int i = 0; i < itemDetail.size(); i++) {
								if (itemDetail.get(i).getTerpenuhi() == 0) {
									bisa = false;
									break;
								}
							}
						}
					} else {
						bisa = false;
					}

					if (bisa) {
						// An empty credit term is written as "0" before the task reads it, because
						// the insert and update queries take the field text as it is.
						if (edt_kredit.getText().toString().equals("")) {
							edt_kredit.setText("0");
						}

						if (Build.VERSION.SDK_INT >= 11) {
							new SaveTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							new SaveTask(this).execute();
						}
					} else {
						Toast.makeText(mContext, kodeCur.equals("") || kodeSup.equals("") ? "Supplier and Currency cannot be empty" : "Item cannot be empty", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case android.R.id.home:
				finish();
				break;
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK result is treated as a supplier pick: the returned code is looked up by
		// code or company name, the last matching row's name is shown, and the supplier field and
		// browse button are then locked.
		if(resultCode==RESULT_OK){
			kodeSup=data.getStringExtra("kodeSup");
			try{
				final SQLEksekPembayaran supplier=new SQLEksekPembayaran(mContext);

				String query = " if (select object_id('tempdb..#TempKategoriSupplier')) is not null drop table #TempKategoriSupplier "+
						" SELECT * INTO #TempKategoriSupplier FROM Kategori  where branch = '"+Login_Activity.branch+"' "+ 
						" select Perusahaan "+ 
						" from supplier s, #tempkategorisupplier k "+ 
						" where ((kode like '%' + '"+escapeSql(kodeSup)+"' + '%')"+ 
						" or (perusahaan like '%' + '"+escapeSql(kodeSup)+"' + '%'))"+
						"  and s.kode like k.cabang+'%' ";						
				ResultSet rs=supplier.EksekQuery(query, 0);
				while(rs.next()){
					edt_supplier.setText(rs.getString(1));
				}
				edt_supplier.setEnabled(false);
				btn_browseSup.setEnabled(false);
			}catch (Exception a){
				Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Validates and writes the whole note on a worker thread while a modal progress dialog is
	 * shown, then prints or asks about printing. pesan carries the first error from doInBackground
	 * to onPostExecute; empty means continue.
	 */
	private class SaveTask extends AsyncTask<Void, Void, Void>{
		String pesan="";
		public SaveTask(ActivityEntryNotaBeli activity) {
			// dialog is the activity's shared field, also reused by BackgroundTask, so only one of
			// the two tasks can own it at a time.
			dialog = new ProgressDialog(activity);
		}
		
		@Override
		protected void onPreExecute(){
			dialog.setMessage("Progressing, Please Wait...");
			dialog.setCancelable(false);
			dialog.show();
		}
		
		@Override
		protected void onPostExecute(Void result){
			if (dialog.isShowing()) dialog.dismiss();
			// A new note prints at once and then closes with RESULT_OK. An updated note first asks
			// whether to print, and both answers close the screen with RESULT_OK.
			if(pesan.equals("")){
			  if(operasi.equals("new")){
				  cekPrint();
				  setResult(Activity.RESULT_OK);
					finish();
				}else if(operasi.equals("update")){
					AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
					builder.setTitle("PRINT GOOD RECEIVE UPDATE");
					builder.setMessage("Do you want to print Good Receive Update "+kodeNota+"?");
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int index) {
							cekPrint();
							setResult(Activity.RESULT_OK);
							finish();
						}
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int index) {
							dialog.cancel();
							setResult(Activity.RESULT_OK);
							finish();
						}
					});
					builder.show();
				}
			}else{
				FungsiDialog.pesan_peringatan(pesan, false, "WARNING", mContext);
			}
		}
		
		@Override
		protected Void doInBackground(Void... par) {
			// All checks run only while the supplier and currency texts are filled; otherwise a
			// toast is posted to the UI thread and nothing is written.
			if(!edt_supplier.getText().toString().isEmpty() && !edt_curr.getText().toString().isEmpty()){
				boolean bolehsimpan=true;
				// The text "<BATAL>" is refused in the notes because other queries use it to mark
				// cancelled records, such as the payment check in cekAdaHutang.
				if(edt_keterangan.getText().toString().contains("<BATAL>")){
					bolehsimpan=false;
					pesan="Info shall not contain the word '<BATAL>'";
				}
				
				// For a PO-based note three server checks run in order. A non-zero value from the
				// realisation check rejects the PO outright; otherwise the stock and non-stock
				// checks compare old and new lines, and a negative remaining quantity on any row
				// stops the save.
				if(!kodePO.equals("WITHOUT PO")){
					try{
						SQLEksekPembayaran sqleks=new SQLEksekPembayaran(mContext);	
						String query=FungsiGetQuery.getQueryCekRealisasiPO(kodePO);
						ResultSet rs=sqleks.EksekQuery(query, 0);
						int idx=0;
						while(rs.next()){
							idx=rs.getInt(1);
						}
						
						if(idx!=0){
							bolehsimpan=false;
							pesan="PO can not be used because it is already used by other transactions";
						}else{
							String query2=FungsiGetQuery.getQueryCekStokPO(kodePO, itemDetailListOld, itemDetail);
							if(!query2.equals("")){
								rs=new SQLEksekPembayaran(mContext).EksekQuery(query2, 0);
								while(rs.next()){
									// Column 1 is the product code and column 2 the remaining
									// quantity. The first negative row is matched back to a line
									// by product code so that the message can name it; for
									// example, a row with -2 gives "Error quantity on item <name>
									// -2".
									if(rs.getInt(2)<0){
										bolehsimpan=false;
										for(int i=0;i<itemDetail.size();i++){
											if(rs.getString(1).equals(itemDetail.get(i).getKodeItem())){
												pesan="Error quantity on item "+itemDetail.get(i).getItem()+" "+rs.getInt(2);
												break;
											}
										}
										break;
									}
								}
							}
							
							// The non-stock check runs only if the stock check passed, and its
							// rows are matched by account number (NoPerkiraan) because service
							// lines carry that instead of a product code.
							query2=FungsiGetQuery.getQueryCekNonStokPO(kodePO, itemDetailListOld, itemDetail);
							if(!query2.equals("") && bolehsimpan==true){
								rs=new SQLEksekPembayaran(mContext).EksekQuery(query2, 0);
								while(rs.next()){
									if(rs.getInt(2)<0){
										bolehsimpan=false;
										for(int i=0;i<itemDetail.size();i++){
											if(rs.getString(1).equals(itemDetail.get(i).getNoPerkiraan())){
												pesan="Error quantity on item "+itemDetail.get(i).getItem()+" "+rs.getInt(2);
												break;
											}
										}
										break;
									}
								}
							}
						}
					}catch(Exception e){}
				}
				
				if(bolehsimpan==true){
					if(cb_ppn.isChecked()){
						ppn="0";
					}else{
						ppn=Setting_variabel_OC.PajakPOSRetail+"";
					}
					
					// A new note is inserted in one batch built by insertMasterBeli, and the
					// executor's error text becomes pesan, so a database error stops the
					// print-and-finish path.
					if(operasi.equals("new")){
						SQLEksekPembayaran sqleks = new SQLEksekPembayaran(mContext);
						String query= FungsiGetQuery.insertMasterBeli(kodeSup, edt_kredit.getText().toString(), refSource,
								kodeCur, Double.parseDouble(ppn), txt_tgl.getText().toString(), edt_noPO.getText().toString(),
								itemDetail, edt_keterangan.getText().toString());
						sqleks.EksekQuery(query, 1);
						pesan=sqleks.pesan_error();
					}else if(operasi.equals("update")){
						final String query=FungsiGetQuery.updateMasterNotaBeli(edt_kredit.getText().toString(),
								edt_keterangan.getText().toString(), kodeNota, kodePO, itemDetail, queryDelete,
								txt_tgl.getText().toString());
						Log.e("qUpdate", query);
						try{
							SQLEksekPembayaran sqleks = new SQLEksekPembayaran(mContext);
							sqleks.EksekQuery(query, 1);
						}catch(Exception k){
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(ActivityEntryNotaBeli.this, "Error : "+k.getMessage(), Toast.LENGTH_LONG).show();
									}
								});
						}
					}
				}
			}else{
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ActivityEntryNotaBeli.this, "Please insert data completly", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}
	
	/**
	 * Writes or updates only the header, then opens ActivityEntryDetailNotaBeli for the same note.
	 * For a new note the note number is produced by the server inside the same batch and read back
	 * into kodeNota.
	 */
	private class BackgroundTask extends AsyncTask<Void, Void, Void>{
	    public BackgroundTask(ActivityEntryNotaBeli activity) {
	        dialog = new ProgressDialog(activity);
	    }
	    
	    @Override
	    protected void onPreExecute(){
	        dialog.setMessage("Progressing, Please Wait...");
	        dialog.setCancelable(false);
	        dialog.show();
	    }
	    
	    @Override
	    protected void onPostExecute(Void result){
	    	if(dialog.isShowing())dialog.dismiss();
	        // The detail screen receives the note code, warehouse, PO number and mode. This
	        // activity finishes before starting it, so going back from the detail screen does not
	        // return here.
	        Intent i=new Intent(ActivityEntryNotaBeli.this,ActivityEntryDetailNotaBeli.class);
	    	
			i.putExtra("kodeNota", kodeNota);
			i.putExtra("kodeGud", kodeGudang);
			i.putExtra("kodePO", edt_noPO.getText().toString());
			i.putExtra("operasi", operasi);
			finish();
			
			startActivity(i);
	    }
	    
	    @Override
	    protected Void doInBackground(Void... par) {
			if(!edt_supplier.getText().toString().isEmpty() && !edt_curr.getText().toString().isEmpty()){
				if(cb_ppn.isChecked()){
					ppn="0";
				}else{
					ppn=Setting_variabel_OC.PajakPOSRetail+"";
				}
				
				if(operasi.equals("new")){
					// @kode takes the highest existing MasterBeli number of the branch that starts
					// with kodeKat, then "/B/", then the year of @tgl, or '0' if there is none.
					// Characters 18 to 23 of it are cast to an integer and incremented, so with no
					// earlier note the empty substring of '0' casts to 0 and @inc is 1. @nota is
					// built from the category's Cabang, 'B', the year and @inc passed through
					// dbo.fill.
					String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori  " +
							" declare @tgl datetime "+FungsiGetQuery.getSetVarTgl() +
							" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"'  " +
							" declare @kode varchar (23)  " +
							" declare @kode2 varchar (23)  " +
							" declare @nota varchar (23)  " +
							" declare @inc integer " + 
							" set @kode = " +
							"  (case when (select top 1 m.KodeNota from MasterBeli m, #kategori k "+
							"  where m.KodeNota like '"+Login_Activity.kodeKat+"/B/'+cast(year(@tgl) as varchar(5))+'/%'"+
							" and m.kodenota like k.branch + '%' "+
							"  order by m.KodeNota desc) is null "+
							"  then '0' else (select top 1 m.KodeNota as Kodenota "+
							"  from MasterBeli m, #kategori k "+
							"  where m.KodeNota like '"+Login_Activity.kodeKat+"/B/'+cast(year(@tgl) as varchar(5))+'/%' "+
							" and m.kodenota like k.branch + '%' "+
							"  order by m.KodeNota desc) "+
							"  end)    " +
							" set @inc = cast (substring(@kode,18,6) as integer)+1  " +
							" set @nota = (select Cabang+'/'+'B'+'/'+cast(year(@tgl) as varchar(5))+'/'+dbo.fill(@inc,6,'0',1) from #kategori)  ";
					try{
						// The supplier code fills Supplier, ShipFrom and SellFrom, the exchange
						// rate is written as 1, and the tax percent goes in unquoted as the ppn
						// text derived just above.
						query = query+
								" insert into MasterBeli (KodeNota, Tgl, Supplier, ShipFrom, SellFrom, LamaKredit, RefSource, MataUang,"+
								" Kurs, Keterangan, Operator, "+
								" CreateBy, PPNPersenManual, TglFakturSupplier) values "+
								" (@nota, @tgl, '"+escapeSql(kodeSup)+"', '"+escapeSql(kodeSup)+"', '"+escapeSql(kodeSup)+"', '"+escapeSql(edt_kredit.getText().toString())+"', '"+escapeSql(refSource)+"', '"+escapeSql(kodeCur)+"',1,'', '"+Login_Activity.kode_staff+"',"+
								" '"+Login_Activity.kode_staff+"', "+ppn+",'"+escapeSql(txt_tgl.getText().toString())+"') " +
							" SELECT @nota ";
						Log.e("qIns", query);
						SQLEksekPembayaran sqleks = new SQLEksekPembayaran(mContext);
						ResultSet rs = sqleks.EksekQuery(query, 0);
						try{
							// The trailing SELECT @nota returns the generated number, which
							// becomes kodeNota for the detail screen. If nothing comes back,
							// kodeNota keeps its previous value.
							if(rs.next()){
								kodeNota = rs.getString(1);
							}
						}catch(Exception d){
							d.printStackTrace();
						}
					}catch(Exception e){
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(ActivityEntryNotaBeli.this, "Error : "+e.getMessage(), Toast.LENGTH_LONG).show();
							}
						});
					}
				}else if(operasi.equals("update")){
					// The update rewrites the supplier fields, credit term, currency and supplier
					// invoice date of the existing note and stamps TglEntry with the server time.
					// The tax and notes are not touched on this path.
					final String query="update MasterBeli set TglFakturSupplier = '"+escapeSql(txt_tgl.getText().toString())+"', "+
							" Supplier = '"+escapeSql(kodeSup)+"', "+
							" ShipFrom = '"+escapeSql(kodeSup)+"', "+
							" SellFrom = '"+escapeSql(kodeSup)+"', "+
							" LamaKredit = '"+escapeSql(edt_kredit.getText().toString())+"', "+
							" MataUang = '"+escapeSql(kodeCur)+"',"+
							" Kurs = '1',"+
							" Operator = '"+Login_Activity.kode_staff+"',"+
							" TglEntry = getDate() "+
							" where KodeNota = '"+kodeNota+"'";
					Log.e("qUpdate", query);
					try{
						SQLEksekPembayaran sqleks = new SQLEksekPembayaran(mContext);
						sqleks.EksekQuery(query, 1);
					}catch(Exception k){
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(ActivityEntryNotaBeli.this, "Error : "+k.getMessage(), Toast.LENGTH_LONG).show();
								}
							});
					}
				}
			}else{
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ActivityEntryNotaBeli.this, "Please insert data completly", Toast.LENGTH_LONG).show();
					}
				});
			}
		
	        return null;
	    }
	}
	
	/**
	 * Refreshes the list and keeps the footer in step with the data: it is attached when the first
	 * line appears and removed when the list empties. The footer count checks stop it from being
	 * added twice. btn_new is then re-evaluated because its rules depend on the line count.
	 */
	void notifyAdapter(){
		adapterDetail.notifyDataSetChanged();
		if(itemDetail.size()>0){
			if(lv_item.getFooterViewsCount()==0){
				lv_item.addFooterView(footerView, null, false);
			}
		}else{
			if(lv_item.getFooterViewsCount()>0){
				lv_item.removeFooterView(footerView);
			}
		}
		
		setVisibleBtn_new();
	}
	
	/**
	 * Removes one line from the list only; in update mode the stored line is deleted through the
	 * statement collected by addQueryDelete.
	 */
	public void deleteItem(int index){
		itemDetail.remove(index);
		notifyAdapter();
	}
	
	public void addQueryDelete(EntryDetailNotaBeliItem item){
		// Each call appends one delete statement built for the current kodeNota, so removing three
		// stored lines queues three statements for SaveTask's update batch.
		queryDelete+=" "+FungsiGetQuery.getQueryDeleteDetailNotaBeli(item,kodeNota)+" ";
	}

	/**
	 * Runs after a successful print. doInBackground always returns null, so onPostExecute always
	 * reaches finish() and the toast branch is not used.
	 */
	class UpdateStatusPrint extends AsyncTask<String, String, String>{
		
		public UpdateStatusPrint() {
			
		}
		@Override
		protected String doInBackground(String... params) {
			new SQLEksek(mContext);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if(result==null){
				finish();
			}else{
				Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
			}
		}	
		
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		// Menu items are addressed by position in the activity_nota_beli menu: the second one is
		// always hidden, and the first one follows tombolSimpan.
		menu.getItem(1).setVisible(false);
		if(tombolSimpan){
			menu.getItem(0).setVisible(true);
		}else{
			menu.getItem(0).setVisible(false);
		}
		
		setVisibleBtn_new();

		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Rows 0 to 5 of the header table stay visible at all times. While tr_btn_show is visible the
	 * remaining rows are hidden, and while it is hidden they are shown; for example, with 10 rows,
	 * rows 6 to 9 switch.
	 */
	private void showOrHideFields(){
		int btnVisibility=tr_btn_show.getVisibility();
		View view22;
		for(int i = 6; i < tblRowCount; i++){
			view22 = tbl.getChildAt(i);			
			if(btnVisibility==View.VISIBLE){
				view22.setVisibility(View.GONE);
			}else{
				view22.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Loads the stored header of the note being updated and then starts LoadDataDetailMasterBeli.
	 * The query and the field updates are posted with runOnUiThread, so they run on the UI thread
	 * ahead of this task's onPostExecute.
	 */
	class LoadingData extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			runOnUiThread(new Runnable() {
				public void run() {
					mLoading.setVisibility(View.VISIBLE);
				}
			});
		}
		
		@Override
		protected String doInBackground(String... para) {
			runOnUiThread(new Runnable() {
				public void run() {
					try{
						// The batch reads the note's warehouse from its product lines and its PO
						// number from the product or service lines, falling back to 'WITHOUT PO'.
						// It then selects the header joined with its supplier and currency names;
						// column 12 is that PO number.
						String query =" declare @gudang varchar(50) " +
							" declare @kodeGud varchar(12) " +
							" declare @kodePO varchar(25) " +
							" set @kodeGud = (SELECT DISTINCT Gudang FROM DetailBeli WHERE KodeNota = '"+kodeNota+"') " +
							" set @gudang = (SELECT Keterangan FROM Gudang WHERE Kode = @kodeGud) " +
							" set @kodePO = isnull((SELECT DISTINCT" +
							" (select nopo FROM DetailBeli WHERE KodeNota = '"+kodeNota+"'" +							
							" union select nopo FROM DetailBelinonstok WHERE KodeNota = '"+kodeNota+"')" +
							" ),'WITHOUT PO') " +
							" select TglFakturSupplier,supplier,perusahaan,mb.LamaKredit,RefSource,RefInv,PPNPersenManual,MataUang, " +
							" mu.keterangan, @kodeGud, @gudang,@kodePO,mb.keterangan from MasterBeli mb,Supplier s,MataUang mu where  mb.kodenota = '"+kodeNota+"' and" +
							" mb.supplier=s.kode and mu.Kode = mb.MataUang ";
						SQLEksekPembayaran sqleks = new SQLEksekPembayaran(mContext);
						ResultSet rs=sqleks.EksekQuery(query, 0);
						if(rs.next()){
							Log.e("isi query", String.valueOf(rs.getDate(1)));
							try{
								// A NULL invoice date leaves the date text as it was, and a
								// failure while reading it shows a placeholder.
								if(rs.getDate(1)!=null) txt_tgl.setText(String.valueOf(rs.getDate(1)));
							}catch(Exception e){
								Log.e("error tgl", e.getMessage());
								txt_tgl.setText("__-__-____");
							}
							
							kodeSup=rs.getString(2);
	    					edt_supplier.setText(rs.getString(3));
	    					edt_kredit.setText(rs.getString(4));
	    					// Setting the PO text fires edt_noPO's watcher, which copies the value
	    					// into kodePO; LoadDataDetailMasterBeli later reads kodePO to decide
	    					// whether to merge PO quantities.
	    					edt_noPO.setText(rs.getString(12));
	    					ppn = String.valueOf(rs.getDouble(7));
	    					edt_keterangan.setText(rs.getString(13));
	    					
	    					if(ppn.equals(0)){
	        					cb_ppn.setChecked(true);
	        				}else{
	        					cb_ppn.setChecked(false);
	        				}

	    					kodeCur=rs.getString(8);
	    					edt_curr.setText(rs.getString(9));
	    				}
					}catch(Exception w){
						Log.e("error", w.getMessage());
					}
				}
			});
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result){
			runOnUiThread(new Runnable() {
				public void run() {
					mLoading.setVisibility(View.INVISIBLE);
				}
			});
			
			// Line loading is chained here so that it starts only after the header has been read
			// and kodePO has been set.
			if(Build.VERSION.SDK_INT>=11){
				new LoadDataDetailMasterBeli().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				new LoadDataDetailMasterBeli().execute();
			}
		}
	}
	
	/**
	 * Decides btn_new's visibility and, outside update mode, whether the supplier and currency can
	 * still change. For example, in a new direct purchase with both codes set and 2 lines, the
	 * button shows and the browse buttons are locked; with 0 lines they are unlocked again.
	 */
	void setVisibleBtn_new(){
		if(tombolSimpan){
			if(kodePO.equals("WITHOUT PO")){
				if(kodeCur.equals("") || kodeSup.equals("")){
					btn_new.setVisibility(View.GONE);
					if(!operasi.equals("update")){
						enableEdtBtnTanpaKeteranganPPN(true);
					}
				}else{
					btn_new.setVisibility(View.VISIBLE);
					if(!operasi.equals("update") && itemDetail.size()>0){
						enableEdtBtnTanpaKeteranganPPN(false);
					}else if(!operasi.equals("update") && itemDetail.size()==0){
						enableEdtBtnTanpaKeteranganPPN(true);
					}
				}
			}else{
				// A PO-based note or a note with an existing payment never shows the add button.
				btn_new.setVisibility(View.GONE);
			}
		}else{
			btn_new.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Checks a chosen PO on the server and, when it passes, copies the PO header into this form
	 * and loads the PO lines. sukses carries the outcome from the worker thread to onPostExecute.
	 */
	class CekKodeNotaPODanLoadData extends AsyncTask<String, String, String>{
		String kodeNotaPO;
		ProgressDialog pDialog;
		String supplier="", kodeSupplier="", kredit="", currency="", kodeCurrency="", keterangan="";
		String pesanError="";
		boolean sukses=false;
		double ppn=0;

		public CekKodeNotaPODanLoadData(String kodePO){
			this.kodeNotaPO=kodePO;
		}
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			pDialog=new ProgressDialog(mContext);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		
		@Override
		protected String doInBackground(String... para) {
			try{
				// The first query returns '1' when the PO code exists either as a PO or as a
				// packing list recap dated on or before the category's transaction date. Otherwise
				// it returns '0', which getBooleanFromBit turns into false.
				String query =FungsiGetQuery.getQueryKategori()+
					" if exists (" +
					"  select m.tgl" +
					"  from masterpo m, #kategori k" +
					"  where m.kodenota='"+kodeNotaPO+"'" +
					"  and m.tgl<=k.tgltransaksi" +
					"  UNION ALL" +
					"  select m.tgl" +
					"  from masterrekappackinglist m, #kategori k" +
					"  where m.kodenota='"+kodeNotaPO+"'" +
					"  and m.tgl<=k.tgltransaksi)" +
					"  begin" + 
					"   select '1'" +
					"  end" +
					"  else" +
					"  begin" +
					"  select '0'" +
					"  end ";
				ResultSet rs=new SQLEksekPembayaran(mContext).EksekQuery(query, 0);
				while (rs.next()) {
					sukses = FungsiUmum.getBooleanFromBit(rs.getInt(1));
				}
				
				// When the date check passes, sukses is reset and only set again if the PO still
				// appears in getQueryListPO for the current supplier with an exactly equal code.
				if(sukses==true){
					sukses=false;
					query =FungsiGetQuery.getQueryListPO(kodeNotaPO,kodeSup);
					rs = new SQLEksekPembayaran(mContext).EksekQuery(query, 0);
					while (rs.next()) {
						if(rs.getString(1).equals(kodeNotaPO)){
							sukses=true;
							break;
						}
					}	

				}
				
				// Reads the PO header, limited to the user's branch: supplier name and code,
				// credit term, currency name and code, and the manual tax percent. Each row it
				// returns sets sukses to true.
				query=
						" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
						" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+
						" select (select perusahaan from supplier where kode = m.supplier), " +
						" (select keterangan from matauang where kode=m.matauang),m.supplier,lamaKredit,matauang,keterangan,ppnPersenManual from masterPO m, #kategori k " +
						" where m.kodenota like k.branch+'%' and m.kodenota = '"+kodeNotaPO+"'";
				Log.e("", query);
				rs = new SQLEksekPembayaran(mContext).EksekQuery(query, 0);
				while (rs.next()) {
					supplier=rs.getString(1);
					kodeSupplier=rs.getString(3);
					kredit=rs.getString(4);
					currency=rs.getString(2);
					kodeCurrency=rs.getString(5);
					ppn=rs.getDouble(7);
					sukses=true;
				}				
			}catch(Exception e){
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String kodeNota){
			pDialog.dismiss();
			if(sukses==true){
				edt_noPO.setText(kodeNotaPO);
				edt_supplier.setText(supplier);
				kodeSup=kodeSupplier;
				edt_kredit.setText(kredit);
				edt_curr.setText(currency);
				kodeCur=kodeCurrency;
				// A PO with tax 0 checks the box, which the checkbox listener maps back to ppn
				// "0"; the header is then locked because it now comes from the PO.
				cb_ppn.setChecked((ppn == 0) ? true : false);
				enableEdtBtn(false);
				
				if(Build.VERSION.SDK_INT>=11){
					new LoadDataDetailPO(kodeNotaPO).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}else{
					new LoadDataDetailPO(kodeNotaPO).execute();
				}
			}else{
				Log.e("error", "1");
				Toast.makeText(mContext, "Error please try again", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Loads the stored lines of the note being updated into itemDetail and keeps a copy in
	 * itemDetailListOld for SaveTask's PO checks. For a PO-based note it then starts
	 * LoadDataDetailPO to merge the PO quantities.
	 */
	class LoadDataDetailMasterBeli extends AsyncTask<String, String, String>{
		ProgressDialog pDialog;
		ArrayList<EntryDetailNotaBeliItem> itemDetailQ=new ArrayList<EntryDetailNotaBeliItem>();
		boolean sukses=false;
		@Override
        protected void onPreExecute(){
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
		
		@Override
		protected String doInBackground(String... params) {
			try{
				itemDetail.removeAll(itemDetail);
				try{
					// Product lines and service lines are shaped into the same 19 columns so that
					// one constructor reads both: service rows fill the product-only discount
					// columns with 0, add their account number, and use ratio 1. The Jenis column
					// tells the click handler which dialog to open.
					String query=" select d.kodenota,d.NoItem,d.brg,b.keterangan,d.jml,d.HrgSatuan, d.Disc,d.DiscValuePre, "+
							" d.Disc1,d.Disc2,d.Disc3,d.DiscValuePost,s.Satuan,0,d.noPO," +
							"'PRODUCT' as Jenis, " +
							"'' as NoPerkiraan,disc4,d.rasio " +
							" from detailbeli d, Barang b,satuan s "+
							" where s.Brg=d.Brg and s.rasio=d.rasio " +
							"and (d.KodeNota='"+kodeNota+"')" +
							" and (b.Kode=d.Brg)" +
							"  UNION " +
							" select d.kodenota,d.noitem,d.jenispekerjaan,j.jenispekerjaan,d.jml,d.HrgSatuan, d.Disc,0,d.Disc1,0,0,0,satuan,0,noPO, " +
							" 'SERVICE' as Jenis," +
							" d.NoPerkiraan,0,1" +
							" from DetailBeliNonStok d, MasterPerkiraan p, JenisPekerjaan j  " +
							" where (d.KodeNota='"+kodeNota+"') and (p.Nomor=d.NoPerkiraan)" +
							" and  d.jenispekerjaan=j.kode" +
							" and j.branch='"+Login_Activity.branch+"' ";
					
					SQLEksekPembayaran sqleks=new SQLEksekPembayaran(mContext);
					ResultSet rs = sqleks.EksekQuery(query, 0);
					while (rs.next()) {
						itemDetailQ.add(new EntryDetailNotaBeliItem(
								rs.getString(1),
								rs.getString(2),
								rs.getString(3),
								rs.getString(4),
								rs.getDouble(5),
								rs.getDouble(6),
								rs.getDouble(7),
								rs.getDouble(8),
								rs.getDouble(9),
								rs.getDouble(10),
								rs.getDouble(11),
								rs.getDouble(12),
								rs.getString(13),
								rs.getDouble(5),
								rs.getString(15),
								rs.getString(16),
								rs.getString(17),
								false,
								rs.getDouble(18),
								rs.getDouble(19)));
						
						double subtotal=rs.getDouble(5)*rs.getDouble(6)-(rs.getDouble(7)*rs.getDouble(6)); 
					}
					// The snapshot is replaced, not extended, so it always holds only the lines
					// read by the latest load.
					itemDetailListOld.clear();
					itemDetailListOld.addAll(itemDetailQ);
					
					sukses=true;
				}catch(Exception e){
					Log.e("generateDataBrg", e.toString());
					if(e.getMessage()==null){
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(mContext, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							}
						});
					}else{
						Log.e("Error", e.getMessage());
					}
				}
			}catch(Exception d){}
			
			return null;
		}
		
		@Override
        protected void onPostExecute(String xx){
			pDialog.dismiss();
			// The list is cleared and refreshed before the new lines are added, so the footer is
			// removed and added again according to the new count. The header is then locked
			// because a stored note keeps its supplier, currency and tax.
			if(sukses==true){
				itemDetail.clear();
				notifyAdapter();
				itemDetail.addAll(itemDetailQ);
				notifyAdapter();
				
				enableEdtBtnTanpaKeterangan(false);
				if(!kodePO.equals("WITHOUT PO")){
					if(Build.VERSION.SDK_INT>=11){
						new LoadDataDetailPO(kodePO).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}else{
						new LoadDataDetailPO(kodePO).execute();
					}
				}
			}else{
				Log.e("error", "3");
				Toast.makeText(mContext, "Error please try again", Toast.LENGTH_LONG).show();
			}
		}
	}
	
		/**
		 * Loads the lines of a PO. For a new note they replace itemDetail; for an updated note
		 * they only adjust the quantities of matching lines.
		 */
		class LoadDataDetailPO extends AsyncTask<String, String, String>{
			ProgressDialog pDialog;
			ArrayList<EntryDetailNotaBeliItem> itemDetailQ=new ArrayList<EntryDetailNotaBeliItem>();
			String kodeNotaPO;
			boolean sukses=false;
			public LoadDataDetailPO(String kodePO){
				this.kodeNotaPO=kodePO;
			}

			@Override
	        protected void onPreExecute(){
	            super.onPreExecute();
	            pDialog = new ProgressDialog(mContext);
	            pDialog.setMessage("Please wait...");
	            pDialog.setIndeterminate(false);
	            pDialog.setCancelable(false);
	            pDialog.show();
	        }
			@Override
			protected String doInBackground(String... para) {
				try{
					String query=FungsiGetQuery.getDetailNotaPO(this.kodeNotaPO);
					SQLEksekPembayaran sqleks=new SQLEksekPembayaran(mContext);
					ResultSet rs = sqleks.EksekQuery(query, 0);
					
					while (rs.next()) {
						// The quantity passed to each line is column 6 times the difference of
						// columns 5 and 7; for example 10, 2 and 4 give 10*2-4*2 = 12. The PO code
						// is passed in as each line's PO number.
						itemDetailQ.add(new EntryDetailNotaBeliItem(
							rs.getString(1),
							rs.getString(27),
							rs.getString(2),
							rs.getString(26),
							(rs.getDouble(5)*rs.getDouble(6))-(rs.getDouble(7)*rs.getDouble(6)),
							rs.getDouble(4),
							rs.getDouble(20),
							rs.getDouble(16),
							rs.getDouble(11),
							rs.getDouble(12),
							rs.getDouble(13),
							rs.getDouble(15),
							rs.getString(23),
							0,
							this.kodeNotaPO,
							rs.getString(32),
							rs.getString(28),
							false,
							"",
							rs.getDouble(14),
							rs.getDouble(6)));
					}
					sukses=true;
				}catch(Exception e){
					Log.e("error query", e.getMessage());
				}
				return null;
			}
			
			@Override
	        protected void onPostExecute(String xx){
				pDialog.dismiss();
				if(sukses==true){
					// In update mode each stored line whose item code matches a PO row gets
					// quantity = the PO row's quantity plus the line's fulfilled amount; for
					// example, 3 from the PO and 5 fulfilled on this note give 8.
					if(operasi.equals("update")){
						for(int i=0;i<itemDetail.size();i++){
							for(int k=0;k<itemDetailQ.size();k++){
								if(itemDetail.get(i).getKodeItem().equals(itemDetailQ.get(k).getKodeItem())){
									itemDetail.get(i).setJml(itemDetailQ.get(k).getJmlh()+itemDetail.get(i).getTerpenuhi());
									notifyAdapter();
								}
							}
						}
					}else{
						itemDetail.clear();
				    	notifyAdapter();
				    	itemDetail.addAll(itemDetailQ);
					}
			    	
			    	notifyAdapter();
				}else{
					Log.e("error", "2");
					Toast.makeText(mContext, "Error please try again", Toast.LENGTH_LONG).show();
				}
			}
		}
	
		/**
		 * Checks whether a non-cancelled payment record already references this note. If one does,
		 * saving and adding are disabled, and in update mode the header load is then started.
		 */
		class cekAdaHutang extends AsyncTask<String, String, String>{
			ProgressDialog pDialog;
			boolean adaData=false;
			
			@Override
	        protected void onPreExecute(){
	            super.onPreExecute();
	            pDialog = new ProgressDialog(mContext);
	            pDialog.setMessage("Please wait...");
	            pDialog.setIndeterminate(false);
	            pDialog.setCancelable(false);
	            pDialog.show();
	        }
			
			@Override
			protected String doInBackground(String... params) {
				if(operasi.equals("update")){
					try{
						// Payments are found through DetailHutang.Faktur equal to this note's
						// code. Only records whose code has 'H' at position 10 and whose notes
						// lack "<BATAL>" count.
						String query = " select m.Kodenota "+
								" from MasterHutang m, DetailHutang d "+
								" where m.KodeNota=d.KodeNota "+
								" and d.Faktur='"+kodeNota+"' "+
								" and m.Keterangan not like '%<BATAL>%' "+
								" and substring(m.Kodenota,10,1)='H' ";						
						SQLEksekPembayaran sqleks=new SQLEksekPembayaran(mContext);	
						ResultSet rs = sqleks.EksekQuery(query, 0);
						while (rs.next()) {
							adaData=true;
						}
					}catch(Exception v){}
				}
				return null;
			}
			
			@Override
	        protected void onPostExecute(String xx){
				pDialog.dismiss();
				if(adaData==true){
					tombolSimpan=false;
				}
				// invalidateOptionsMenu makes onPrepareOptionsMenu run again, so a changed
				// tombolSimpan takes effect on the menu straight away.
				invalidateOptionsMenu();
				if(operasi.equals("update")){
					if(Build.VERSION.SDK_INT>=11){
						new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}else{
						new LoadingData().execute();
					}
				}
			}
		}
		
		/**
		 * Reads the local printer setting and, when its type (column 2) is a known one, calls
		 * printStruk. With no setting the screen shows "Print not found" and finishes.
		 */
		void cekPrint(){
			try{
				tipe_print="";
				namaDevicePrinter="";
				Cursor csr =db.rawQuery(Setting_variabel_OC.query_cek_printer_pos,null);
				int jd=csr.getCount();
				Log.e("query insert","berhasil");
				if(jd>0){
					if (csr.moveToNext()) {				
						Log.e("csr.getString(2)", csr.getString(2));
						if(csr.getString(2).equals("MINIPOSXA10")){
							tipe_print="MINIPOSXA10";
							printStruk();
						}else if(csr.getString(2).equals("BLUETOOTH")){
							tipe_print="BLUETOOTH";
							// When Bluetooth is off, the user is asked to enable it, and
							// printStruk is not called from this method.
							if(!bluetooth_adapter.isEnabled()){
								Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
								((Activity)mContext).startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
							}else{
								printStruk();
							}
						}else if(csr.getString(2).equals("USB")){
							tipe_print="USB";
							printStruk();
						}else if(csr.getString(2).equals("TCPIP")){
							tipe_print="TCPIP";
							namaDevicePrinter=csr.getString(0);
							printStruk();
						}else if(csr.getString(2).equals("POSLAB")){
							tipe_print="POSLAB";
							printStruk();
						}else if(csr.getString(2).equals("HARVARD")){
							tipe_print="HARVARD";
							printStruk();
						}else if(csr.getString(2).equals("MKO")){
							tipe_print="MKO";
							printStruk();
						}else if(csr.getString(2).equals("KASSEN")){
							tipe_print="KASSEN";
							printStruk();
						}
					}
				}else{
					Toast.makeText(mContext, "Print not found", Toast.LENGTH_SHORT).show();
					finish();
				}
			}catch(Exception f){
				// Any failure is dropped; a USB printer additionally has the printer reference
				// cleared.
				if(tipe_print.equals("USB")){
					printer=null;
				}
			}
		}

		/**
		 * Static handler that receives the result of Login_Activity.reconnecting2 from the PO
		 * browse handler and shows a toast for the "OK" and "ERR" statuses; other values are
		 * ignored.
		 */
		static final Handler handler_status = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String text = msg.getData().getString("status");
				if (text != null) {
					if (text.equals("OK")) {
						Log.e("berhasil", "reconnect");
						Toast.makeText(ActivityEntryBarang.mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
					} else if (text.equals("ERR")) {
						Toast.makeText(ActivityEntryBarang.mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
					}
				}
			}
		};
		static Context mContext;
		/**
		 * Request code for the Bluetooth enable request started by cekPrint.
		 */
		private static final int REQUEST_ENABLE_BT = 2;
		
		/**
		 * Finds the note code to print and loads its product lines and totals into the parallel
		 * lists. For a new note the code is taken as the highest DetailBeli note of the user's
		 * category that contains the year.
		 */
		void getNota(){
			if(operasi.equals("new")){
				try{
					SQLEksekPembayaran sqlEks= new SQLEksekPembayaran(mContext);

					String tglOri = txt_tgl.getText().toString();
					// Cuts the last 6 characters off the date text; with the yyyy-MM-dd text set
					// at startup, 10 - 6 = 4 characters remain, which is the year. A text shorter
					// than 6 characters throws, and the exception is caught below.
					String tgl = tglOri.substring(0,tglOri.length()-6);

					String query = "select top 1 KodeNota from DetailBeli where KodeNota like '"+Login_Activity.kodeKat+"/%"+escapeSql(tgl)+"%' order by KodeNota DESC;";
					ResultSet rs = sqlEks.EksekQuery(query, 0);
					if(sqlEks.pesan_error().isEmpty()){
					while(rs.next()){
						kodeNota = rs.getString(1);
					}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			try{
				grandTotal =0;
				grandPrice = 0;
				// grandTotal adds up quantities and grandPrice adds up HrgSatuan*Jml. For example,
				// lines of 3 at 1000 and 2 at 500 give grandTotal 5 and grandPrice 4000.
				ResultSet rs = new SQLEksek(mContext).EksekQuery("select " +
						"m.KodeNota, s.Perusahaan, b.Keterangan, d.Jml, d.HrgSatuan, (d.HrgSatuan*d.Jml) as hargatotal " +
						"from MasterBeli m, Supplier s, DetailBeli d, Barang b " +
						"where m.KodeNota = '"+kodeNota+"' and m.KodeNota=d.KodeNota and m.Supplier=s.Kode and d.Brg=b.Kode;", 0);
				while(rs.next()){
					listNamaBarang.add(rs.getString(3));
					listJml.add(""+rs.getDouble(4));
					listTotal.add(""+rs.getDouble(6));

					grandTotal +=rs.getDouble(4);
					grandPrice +=rs.getDouble(6);
				}
			}catch(Exception e){	e.printStackTrace();	}
		}

		/**
		 * Builds the receipt as one text with the company header, the note code, the supplier, one
		 * row per line, the grand total, today's date and the closing message, then sends it to
		 * the printer type stored in the local database.
		 */
		private void printStruk(){
			String gabunganStruk="";
			String alamatDevice="", tipePrinter="";
			
			
			//header
			gabunganStruk+= FungsiUmum.setTeksRataTengah(Setting_variabel_OC.companyHeader);
			gabunganStruk+= FungsiUmum.setTeksRataTengah(Setting_variabel_OC.alamatHeader);
			gabunganStruk+= FungsiUmum.setTeksRataTengah(Setting_variabel_OC.kotaHeader);
			gabunganStruk+= FungsiUmum.setTeksRataTengah(Setting_variabel_OC.telpHeader);
			gabunganStruk+="\r\n";
			gabunganStruk+= FungsiUmum.setTeksRataTengah("Purchase Order");
			// getNota has to run before the note code is printed, because for a new note it is
			// what loads kodeNota and the line lists.
			getNota();
			gabunganStruk+=FungsiUmum.setTeksRataTengah(kodeNota);

			gabunganStruk+= "\r\n";

			String supp="Supplier : "+edt_supplier.getText().toString();
			// A supplier line longer than generate.maxchar is passed to setTextLebihdariMax for
			// printing; a shorter one is printed as it is.
			gabunganStruk+= (supp.length()>generate.maxchar)?FungsiUmum.setTextLebihdariMax("Supplier : ",edt_supplier.getText().toString()):supp;

			gabunganStruk+="\r\n";

			gabunganStruk+= FungsiUmum.getBatasTeks();//batas teks
			gabunganStruk+= FungsiUmum.setTeksRataKananKiriTengah("Item Name", "Total", "Price");
			gabunganStruk+= FungsiUmum.getBatasTeks();//batas teks

			for(int i = 0; i < listNamaBarang.size(); i++){
				gabunganStruk+= FungsiUmum.setTeksRataKananKiriTengah(listNamaBarang.get(i), listJml.get(i),listTotal.get(i));
				gabunganStruk+="\r\n";
			}

			gabunganStruk+= FungsiUmum.getBatasTeks();//batas teks
			gabunganStruk+= FungsiUmum.setTeksRataKananKiriTengah("Grand Total ",""+grandTotal,""+grandPrice);
			gabunganStruk+="\r\n";
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String tglHariIni = sdf.format(cal.getTime());
			gabunganStruk+= FungsiUmum.setTeksRataTengah(tglHariIni);
			gabunganStruk+=Setting_variabel_OC.pesanCetakanAkhir;
			gabunganStruk+="\r\n\r\n";

			try{
				// The printer name, address and type are read again here, so printStruk also works
				// when called from the retry dialog without cekPrint.
				Cursor csr =db.rawQuery(Setting_variabel_OC.query_cek_printer_pos,null);
				if (csr.moveToNext()) {				
					namaDevicePrinter=csr.getString(0);
					alamatDevice=csr.getString(1);
					tipePrinter=csr.getString(2);
				}
				csr.close();
			}catch(Exception e33){}

			// Each printer type gets the same text; only TCPIP takes it as a plain string together
			// with the device address, and the other types take it wrapped in a one-element list.
			// An unknown or empty type sends nothing.
			if(tipePrinter.equals("MINIPOSXA10")){
				ArrayList<String> arrStruk=new ArrayList<String>();
				arrStruk.add(gabunganStruk);

				fcs.sendKePrinterMiniPOSXA10DariStringArray(arrStruk, true);
			}else if(tipePrinter.equals("TCPIP")){
				alamat_ip_printer=alamatDevice;
				isi_ip_printer=gabunganStruk;

				fcs.sendKePrinterJenis(alamatDevice, gabunganStruk, "");
			}else if(tipePrinter.equals("USB")){
				ArrayList<String> arrStruk=new ArrayList<String>();
				arrStruk.add(gabunganStruk);
				fcs.sendKePrinterUSBPOSDariStringArray(arrStruk, true);
			}else if(tipePrinter.equals("BLUETOOTH")){
				ArrayList<String> arrStruk=new ArrayList<String>();
				arrStruk.add(gabunganStruk);
				fcs.sendKePrinterBluetoothPOSDariStringArray(arrStruk, true);
			}else if(tipePrinter.equals("POSLAB")){
				ArrayList<String> arrStruk=new ArrayList<String>();
				arrStruk.add(gabunganStruk);
				fcs.sendKePrinterArrayStringPOSLAB(arrStruk, true);
			}else if(tipePrinter.equals("HARVARD")){
				ArrayList<String> arrStruk=new ArrayList<String>();
				arrStruk.add(gabunganStruk);
				fcs.sendKePrinterArrayHARVARD(arrStruk, true);
			}else if(tipePrinter.equals("MKO")){
				ArrayList<String> arrStruk=new ArrayList<String>();
				arrStruk.add(gabunganStruk);
				fcs.sendKePrinterArrayMKO(arrStruk, true);
			}else if(tipePrinter.equals("KASSEN")){
				ArrayList<String> arrStruk=new ArrayList<String>();
				arrStruk.add(gabunganStruk);
				fcs.sendKePrinterArrayKassen(arrStruk, true);
			}
		}

		/**
		 * Doubles every single quote so that the value can sit inside a quoted SQL literal: "it's"
		 * becomes "it''s". String.valueOf turns a null value into the text "null".
		 */
		private static String escapeSql(String value){
			return String.valueOf(value).replace("'", "''");
		}

		@Override
		public void onPointerCaptureChanged(boolean hasCapture) {
			
		}
}
