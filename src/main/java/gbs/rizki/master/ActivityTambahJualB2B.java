/*
 * Runs a screen that records a business-to-business stock transfer as a sale: a source warehouse
 * sends items to a destination customer, and the result is saved on a remote SQL Server database
 * and then printed as a receipt. InitialGudang fills both spinners and creates the line-list
 * adapter. dialogTambahBarang then uses SearchData, dialogPilihBarang and browseUnit to pick an
 * item, its unit and ratio, and adds a line to itemListBarangJualB2B. SimpanJualB2B writes
 * MasterJual and DetailJual in one transaction and stores the new note code in kodenota.
 * PrintStruk reads that note back into itemCetakanJualB2B, cekprint and printStruk send it to the
 * printer configured in local SQLite, and initSelesaiCetak starts UpdateStatusPrint to mark the
 * note printed and close the screen. The shared fields kodeGudangAsal, kodeGudangTujuan,
 * kode_barang, rasio, rasioLama and kodenota carry state between these steps, so the steps must
 * run in this order.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.Print;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.BarangJualB2BListAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanJualB2B;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemListBarangJualB2B;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsBarangJualB2B;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsGudang;
import gbs.rizki.menuresto.pos.EntryProductDialog;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements InterfacePengirimProsesPrint so that the FungsiCetakanStruk built in onCreate, which
 * receives this activity, can report the end of printing through initSelesaiCetak.
 */
public class ActivityTambahJualB2B extends Activity implements InterfacePrint.InterfacePengirimProsesPrint{

	Context ctx;
	LinearLayout ll_description;
	RelativeLayout lin_all;
	/**
	 * Maximum length of the description field; it sets both the input filter and the "n/100"
	 * counter text.
	 */
	int max_ket=100;
	Button btn_simpan;
	Button btn_showhide;
	EditText edt_keterangan;
	EditText edt_satuan;
	FungsiCetakanStruk fcs;
	ArrayAdapter<ItemsGudang> itemsGudangArrayAdapter;
	ArrayAdapter<ItemsGudang> itemsGudangTujuanArrayAdapter;
	ArrayList<ItemsGudang> itemsGudangs;
	ArrayList<ItemsGudang> itemsGudangsTujuan;
	ListView lv_barang;
	Spinner spin_gudang_asal;
	Spinner spin_gudang_tujuan;
	/**
	 * Codes of the chosen source warehouse and destination customer. The save, search and opname
	 * queries read these, not the spinners.
	 */
	String kodeGudangAsal,kodeGudangTujuan;
	BarangJualB2BListAdapter barangJualB2BListAdapter;
	/**
	 * Lines the user has added. A non-empty list locks both spinners, and the list is what
	 * SimpanJualB2B turns into DetailJual rows.
	 */
	ArrayList<ItemListBarangJualB2B> itemListBarangJualB2B;
	String kodeBrg;
	/**
	 * Unit ratio of the unit currently chosen. onSelect sets it to the item's base ratio,
	 * browseUnit can replace it, and btn_add uses it for the stock check and for the stored line.
	 */
	double rasio;
	/**
	 * Ratio of the unit the item arrived with from SearchData. btn_add divides by it to rescale
	 * the base price to the chosen unit.
	 */
	double rasioLama;
	String satuan;
	/**
	 * Note code returned by the save batch; PrintStruk, printStruk and UpdateStatusPrint all
	 * address the saved transfer by it.
	 */
	String kodenota;
	/**
	 * Rows read back from the database for the receipt. printStruk reads index 0 for the header,
	 * so it needs PrintStruk to have filled at least one row.
	 */
	ArrayList<ItemCetakanJualB2B> itemCetakanJualB2B;
	String tipe_print;


	private static BluetoothAdapter bluetooth_adapter;
	private Print printer;
	String namaDevicePrinter;
	String isi_ip_printer = "";
	/**
	 * Target address and text of the last TCPIP print, kept in fields by printStruk.
	 */
	String alamat_ip_printer = "";


	//Variabel Intent
	private static final int REQUEST_CONNECT_DEVICE = 1;

	//Bluetooth
	private static final int REQUEST_ENABLE_BT = 2;

	//SQLITE
	private SQLiteDatabase db = null;
	/**
	 * Local SQLite handles. They serve only the printer-setting lookup, while sales data goes
	 * through SQLEksek and SQLEksekPembayaran.
	 */
	private Cursor dbCursor = null;
	private DatabaseHelper dbHelp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tambah_jualb2b);

		ctx = this;
		// Keeps the display awake when the login screen's setting asks for it.
		if(Login_Activity.keep_screen_on)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		kodeGudangAsal="";
		kodeGudangTujuan="";
		spin_gudang_asal = (Spinner)findViewById(R.id.spin_gudang_asal);
		spin_gudang_tujuan = (Spinner)findViewById(R.id.spin_gudang_tujuan);
		final TextView txt_max = (TextView)findViewById(R.id.txt_max);
		txt_max.setText("0/"+max_ket);

		edt_keterangan = (EditText)findViewById(R.id.edt_keterangan);
		// The length filter enforces max_ket on input, and the watcher below updates the counter
		// after every change, e.g. "12/100".
		edt_keterangan.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_ket)});
		edt_keterangan.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				txt_max.setText(s.toString().length()+"/"+max_ket);
			}
		});
		lv_barang = (ListView)findViewById(R.id.lv_barang);
		lin_all = (RelativeLayout)findViewById(R.id.lin_all);
		btn_simpan = (Button)findViewById(R.id.btn_simpan);

		btn_showhide = (Button)findViewById(R.id.btn_showhide);
		ll_description = (LinearLayout)findViewById(R.id.ll_description);

		itemListBarangJualB2B = new ArrayList<ItemListBarangJualB2B>();


		getActionBar().setTitle("New B2B Stock Transfer");


		itemsGudangs = new ArrayList<ItemsGudang>();
		itemsGudangArrayAdapter = new ArrayAdapter<ItemsGudang>(ctx,android.R.layout.simple_spinner_dropdown_item, itemsGudangs);
		spin_gudang_asal.setAdapter(itemsGudangArrayAdapter);
		spin_gudang_asal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				ItemsGudang ig;
				ig=(ItemsGudang)parent.getSelectedItem();

				// The stored code changes only when the picked entry has a non-empty, different
				// code. Picking the blank first entry after "G1" leaves kodeGudangAsal as "G1".
				if(!kodeGudangAsal.equalsIgnoreCase(ig.getKode()) && !ig.getKode().equals("")){
					kodeGudangAsal=ig.getKode();
				}

				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});




		itemsGudangsTujuan = new ArrayList<ItemsGudang>();
		itemsGudangTujuanArrayAdapter = new ArrayAdapter<ItemsGudang>(ctx,android.R.layout.simple_spinner_dropdown_item, itemsGudangsTujuan);
		spin_gudang_tujuan.setAdapter(itemsGudangTujuanArrayAdapter);
		spin_gudang_tujuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ItemsGudang ig;
				ig=(ItemsGudang)parent.getSelectedItem();

				// Same rule as the source spinner: selecting the blank entry does not clear an
				// earlier destination code.
				if(!kodeGudangTujuan.equalsIgnoreCase(ig.getKode()) && !ig.getKode().equals("")){
					kodeGudangTujuan=ig.getKode();
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});


		lv_barang.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The list has one header view added in InitialGudang, so row positions shift
					// by one. Tapping the header gives x = -1, and the get call in dialogRemove
					// then throws, which is caught here.
					int x=position-lv_barang.getHeaderViewsCount();
					dialogRemove(x);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		btn_simpan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving needs a description without the <BATAL> marker, at least one line, and
				// spinner selections whose text is not empty. The first entry of each spinner list
				// is a blank ItemsGudang added in InitialGudang.
				if (!edt_keterangan.getText().toString().contains("<BATAL>") && itemListBarangJualB2B.size() > 0 && !spin_gudang_asal.getSelectedItem().toString().equals("") && !spin_gudang_tujuan.getSelectedItem().toString().equals("")){
					new SimpanJualB2B().execute();
				} else if (edt_keterangan.getText().toString().contains("<BATAL>")){
					Toast.makeText(ctx, "Captions may not contain the word <BATAL>", Toast.LENGTH_SHORT).show();
				} else if (itemListBarangJualB2B.size() == 0){
					Toast.makeText(ctx, "Items may not be empty", Toast.LENGTH_SHORT).show();
				} else if (spin_gudang_asal.getSelectedItem().toString().equals("")){
					Toast.makeText(ctx, "Original Warehouse may not be empty", Toast.LENGTH_SHORT).show();
				} else if (spin_gudang_tujuan.getSelectedItem().toString().equals("")){
					Toast.makeText(ctx, "Destination Warehouse may not be empty", Toast.LENGTH_SHORT).show();
				}

			}
		});

		btn_showhide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(btn_showhide.getText().toString().equalsIgnoreCase("hide")){
					btn_showhide.setText("Show");
					ll_description.setVisibility(View.GONE);
					txt_max.setVisibility(View.GONE);
				}else{
					btn_showhide.setText("Hide");
					ll_description.setVisibility(View.VISIBLE);
					txt_max.setVisibility(View.VISIBLE);
				}
				
				
			}
		});

		// The writable local database is opened before FungsiCetakanStruk is built, because the
		// printer helper receives both db and dbHelp.
		dbHelp = new DatabaseHelper(this);
		db = dbHelp.getWritableDatabase();

		bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
		printer = new Print(ctx);

		fcs = new FungsiCetakanStruk(ctx,"Activity",db,dbHelp,this,"");


		// From Honeycomb on, the thread-pool executor lets this load run in parallel with other
		// AsyncTasks instead of queuing behind them.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			new InitialGudang().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new InitialGudang().execute();
		}

	}

	/**
	 * Asks for confirmation, then removes line x. When the last line is removed, both warehouse
	 * spinners are unlocked again, since the lines no longer bind the choice.
	 */
	private void dialogRemove(final int x){
		FungsiDialog.dialogYESNOCustomPesan("Are you sure you want to delete "+itemListBarangJualB2B.get(x).getDispBarang(), ctx, new InterfaceUmum.interfaceDialogYESNO() {
			
			@Override
			public void getAnswer(boolean jawab) {
				if(jawab){
					itemListBarangJualB2B.remove(x);
					barangJualB2BListAdapter.notifyDataSetChanged();
					if(itemListBarangJualB2B.size()==0){
						spin_gudang_asal.setClickable(true);
						spin_gudang_asal.setEnabled(true);
						spin_gudang_tujuan.setClickable(true);
						spin_gudang_tujuan.setEnabled(true);
					}
				}
				
			}
		});
	}

	/**
	 * Code of the item last picked in the add dialog; browseUnit filters the Satuan query by it.
	 */
	String kode_barang = "";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.jualb2b_entry_barang, menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
		 
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	
		 // Handle item selection		
		 switch (item.getItemId()) {		
		 		
		 case android.R.id.home:
		 // Going up reports RESULT_OK to the caller whether or not anything was saved.
		 setResult(Activity.RESULT_OK);
			finish();
		   break;

		 case R.id.act_new:
			 FragmentManager fm = getFragmentManager();
			 // Opens the product entry dialog with argument 1; it is shown through the fragment
			 // manager under the tag "PRODUCT".
			 EntryProductDialog productDialog = new EntryProductDialog(1);
			 productDialog.show(fm, "PRODUCT");
		 	break;

		 case R.id.act_add:
			 dialogTambahBarang();
			 break;
		 
		 default:	
		 	break;
		 
		 }	

		 return true;	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes resume printing when the user accepts. A refusal closes the screen,
		// and by then the transfer is already saved.
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			if (resultCode == Activity.RESULT_OK) {
				printStruk();
			} else {
				finish();
			}
			break;

		case REQUEST_ENABLE_BT:
			if (resultCode == Activity.RESULT_OK) {
				printStruk();
			} else {
				finish();
			}
			break;
		}
	}

	/**
	 * Builds the add-line dialog. The one-element arrays let the anonymous listeners below change
	 * the picked item's code, name, price, unit, ratio and stock after setup, which plain local
	 * variables captured by inner classes cannot do.
	 */
	private void dialogTambahBarang(){

		View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_tambah_jualb2b, null);


		final AlertDialog al = new AlertDialog.Builder(this).create();
		final String[] kodebarangpilihan = {""};
		final String[] ketbarangpilihan = {""};
		final double[] hrgbrgpilihan = {0};
		final String[] satuanpilihan = {""};
		final double[] rasiopilihan = {0};
		final double[] saldoAktif = {0};

		al.setView(rootView);
		al.setCancelable(false);

		al.show();

		final EditText edt_kode = (EditText)rootView.findViewById(R.id.edt_kode_barang);

		final EditText edt_ket = (EditText)rootView.findViewById(R.id.edt_keterangan);

		// edt_satuan is a field, not a local, because browseUnit writes the chosen unit into it.
		edt_satuan = (EditText)rootView.findViewById(R.id.edt_satuan);

		final EditText edt_jumlah = (EditText)rootView.findViewById(R.id.edt_jumlah);

		Button btn_browseSatuan = (Button)rootView.findViewById(R.id.btn_browseSatuan);
		final ImageButton btn_search_1 = (ImageButton)rootView.findViewById(R.id.btn_search_1);
		Button btn_add = (Button)rootView.findViewById(R.id.btn_add);
		Button btn_cancel = (Button)rootView.findViewById(R.id.btn_cancel);


		// Receives the picked item. It locks the code field and search button so the line cannot
		// change item afterwards, and it sets both rasio and rasioLama to the item's base ratio
		// before any unit change.
		final InterfaceUmum.cariJualB2B intercari = new InterfaceUmum.cariJualB2B() {

			@Override
			public void onSelect(String kodeBarang, String ketbarang,double harga, double rasio,String satuan,double saldo) {
				edt_kode.setText(ketbarang+" ("+kodeBarang+")");
				edt_satuan.setText(satuan);
				kode_barang = kodeBarang;
				kodebarangpilihan[0] = kodeBarang;
				ketbarangpilihan[0] = ketbarang;
				hrgbrgpilihan[0] = harga;
				rasiopilihan[0] = rasio;
				ActivityTambahJualB2B.this.rasio = rasio;
				rasioLama = rasio;
				satuanpilihan[0] = satuan;
				saldoAktif[0] = saldo;
				edt_kode.setEnabled(false);
				btn_search_1.setEnabled(false);

			}

			@Override
			public void onCancel() {
				edt_kode.requestFocus();
			}



		};


			// The typed text is sent to SearchData as a filter. Its results go to
			// dialogPilihBarang, which calls intercari.onSelect directly when exactly one item
			// matches.
			btn_search_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!edt_kode.getText().toString().isEmpty()){
					InterfaceUmum.cariBarangJualB2B searchlistener = new InterfaceUmum.cariBarangJualB2B() {

						@Override
						public void onSukses(ArrayList<ItemsBarangJualB2B> itemBarangJualB2B) {
							dialogPilihBarang(intercari, itemBarangJualB2B);
						}

						@Override
						public void onGagal(String pesan) {
							Toast.makeText(ctx, pesan, Toast.LENGTH_SHORT).show();
						}
					};

					new SearchData(edt_kode.getText().toString(), searchlistener).execute();
				}else{
					Toast.makeText(ctx, "Item cannot be empty", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		 

		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the visible code text and a picked code are needed, so typed text that was
				// never searched is rejected.
				if (edt_kode.getText().toString().isEmpty() || kodebarangpilihan[0].isEmpty()){
					Toast.makeText(ctx, "Item cannot be empty or you must search item first", Toast.LENGTH_SHORT).show();
				} else {
					// Only the exact text "0" and the empty string are rejected here.
					if (edt_jumlah.getText().toString().equals("0") || edt_jumlah.getText().toString().isEmpty()){
					Toast.makeText(ctx, "Quantity must not be less than 0 and may not be 0", Toast.LENGTH_SHORT).show();
				} else {
					// Stock is compared in base units: quantity 3 in a unit of ratio 12 needs 36,
					// which passes against a stock of 40 and fails against 30.
					if ( Double.valueOf(edt_jumlah.getText().toString()) *rasio<=saldoAktif[0]) {
					Log.e("satuan-rasio", satuanpilihan[0] + " - " + rasiopilihan[0]);

					// The unit name is taken from the text field, because browseUnit may have
					// replaced the one that came with the search result.
					satuanpilihan[0] = edt_satuan.getText().toString();


					rasiopilihan[0] = rasio;

					// Rescales the base-unit price to the chosen unit. A price of 5000 at
					// rasioLama 1, with a box of rasio 12, becomes 5000 × 12 / 1 = 60000.
					hrgbrgpilihan[0] = hrgbrgpilihan[0] * (rasiopilihan[0]/rasioLama);

					Log.e("hargaBarang",""+hrgbrgpilihan[0]);
					Log.e("satuanBarang",""+satuanpilihan[0] + " - "+rasio + " - "+rasiopilihan[0] + " - "+rasioLama);

					// The line keeps the item code and name, the text shown in the code field, the
					// line note, the raw quantity text, the rescaled price, the current rasio, the
					// unit name and the available stock, all as strings.
					itemListBarangJualB2B.add(new ItemListBarangJualB2B(
							kodebarangpilihan[0],
							ketbarangpilihan[0],
							edt_kode.getText().toString(),
							edt_ket.getText().toString(),
							edt_jumlah.getText().toString(),
							String.valueOf(hrgbrgpilihan[0]),
							String.valueOf(rasio),
							satuanpilihan[0],
							String.valueOf(saldoAktif[0])));
					// barangJualB2BListAdapter is only created in InitialGudang.onPostExecute, so
					// adding lines depends on that task having finished.
					barangJualB2BListAdapter.notifyDataSetChanged();
					// Once a line exists, both spinners are locked. Every line is saved against
					// kodeGudangAsal, and searches use both codes, so changing them now would
					// mismatch the lines already added.
					if(itemListBarangJualB2B.size()>0){
						spin_gudang_asal.setClickable(false);
						spin_gudang_asal.setEnabled(false);
						spin_gudang_tujuan.setClickable(false);
						spin_gudang_tujuan.setEnabled(false);
					}
					al.dismiss();
					} else {
						Toast.makeText(ctx, "Out of stock, Stock : " + saldoAktif[0], Toast.LENGTH_SHORT).show();
					}
				}
				}
			}
		});
		 
		 
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				al.dismiss();
			}
		});

		// Unit browsing needs a picked item, because browseUnit queries the Satuan table by
		// kode_barang.
		btn_browseSatuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (edt_kode.getText().toString().isEmpty() || kodebarangpilihan[0].isEmpty()){
					Toast.makeText(ctx, "Item cannot be empty or you must search item first", Toast.LENGTH_SHORT).show();
				} else {
					browseUnit();
				}
			}
		});
	}

	/**
	 * Shows the search results. With more than one item it lists them for a tap. With exactly one
	 * it selects it at once and closes. With none it closes and tells the user. Cancelling calls
	 * the callback's onCancel, which returns focus to the code field.
	 */
	void dialogPilihBarang(final InterfaceUmum.cariJualB2B cariBarangJualB2B, final ArrayList<ItemsBarangJualB2B> itemBarangJualB2B){
		View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_change_barang, null);
		final AlertDialog al = new AlertDialog.Builder(this).create();
		al.setView(rootView);
		al.setCancelable(true);
		al.show();

		ListView listBarang = (ListView)rootView.findViewById(R.id.lv_barang);
		try {
			if (itemBarangJualB2B.size()>0) {
				if (itemBarangJualB2B.size()>1){
					ArrayAdapter<ItemsBarangJualB2B> arrayAdapter = new ArrayAdapter<ItemsBarangJualB2B>(ctx,
							android.R.layout.simple_list_item_1,itemBarangJualB2B);
					listBarang.setAdapter(arrayAdapter);
				} else {
					// A single match skips the list: its code, name, price, ratio, unit and stock
					// go straight to onSelect.
					cariBarangJualB2B.onSelect(itemBarangJualB2B.get(0).getKode(),
							itemBarangJualB2B.get(0).getKeterangan(),
							itemBarangJualB2B.get(0).getHarga(), itemBarangJualB2B.get(0).getRasio(), itemBarangJualB2B.get(0).getSatuan(),itemBarangJualB2B.get(0).getSaldo());
					al.dismiss();
				}
			} else {
				al.dismiss();
				Toast.makeText(ctx, "Items not found", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e){
			e.printStackTrace();
		}

		listBarang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				cariBarangJualB2B.onSelect(itemBarangJualB2B.get(position).getKode(),
						itemBarangJualB2B.get(position).getKeterangan(),
						itemBarangJualB2B.get(position).getHarga(),itemBarangJualB2B.get(position).getRasio(),
						itemBarangJualB2B.get(position).getSatuan(),itemBarangJualB2B.get(position).getSaldo());
				al.dismiss();
			}
		});

		// Back or an outside tap cancels the dialog and reports it through onCancel, so the add
		// dialog can refocus its code field.
		al.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				cariBarangJualB2B.onCancel();
			}
		});
	}


	/**
	 * Prepares a value for a single-quoted SQL literal by doubling each quote, so O'Neil becomes
	 * O''Neil. String.valueOf turns null into the text "null".
	 */
	private static String sqlText(String value){
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Joins the line item codes into a quoted, comma-separated SQL list, e.g. codes A and B give
	 * 'A', 'B', and an empty list gives an empty string. Each code passes through sqlText.
	 */
	String pengecekanBarang(){
		String hasil = "";
		for (int a=0;a<itemListBarangJualB2B.size();a++){
			hasil = hasil + "'"+sqlText(itemListBarangJualB2B.get(a).getKodeBarang()) + "'";
			// A separator follows every code except the last; with one line, the result has no
			// comma.
			if (a!= itemListBarangJualB2B.size()-1 && itemListBarangJualB2B.size()>1){
				hasil = hasil + ", ";
			}
		}
		return hasil;
	}

	/**
	 * Reads the printer row from local SQLite and chooses the print path from column 2. Bluetooth
	 * may first ask the system to switch the adapter on, and onActivityResult then continues. With
	 * no printer row, the screen just closes, because the transfer is already stored. Any
	 * exception offers a retry that reruns PrintStruk.
	 */
	void cekprint(){
		Cursor csr = null;
		try {
			tipe_print = "";
			namaDevicePrinter = "";
			// The result is read from column 0 (device name) and column 2 (printer type).
			// printStruk later reads the same query again for column 1 (address).
			csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
			int num_rows = csr.getCount();
			Log.e("query insert", "berhasil");
			if (num_rows>0){
				if (csr.moveToNext()) {
					Log.e("csr.getString(2)", csr.getString(2));
					if (csr.getString(2).equals("MINIPOSXA10")){
						tipe_print = "MINIPOSXA10";
						printStruk();
					} else if (csr.getString(2).equals("BLUETOOTH")){
						tipe_print = "BLUETOOTH";
						// If Bluetooth is off, an enable request is started and printing waits for
						// REQUEST_ENABLE_BT in onActivityResult.
						if (!bluetooth_adapter.isEnabled()) {
							Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
							((Activity)ctx).startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
						} else {
							printStruk();
						}
					} else if (csr.getString(2).equals("USB")){
						tipe_print = "USB";
						printStruk();
					} else if (csr.getString(2).equals("TCPIP")){
						tipe_print = "TCPIP";
						namaDevicePrinter = csr.getString(0);
						printStruk();
					} else if (csr.getString(2).equals("POSLAB")){
						tipe_print = "POSLAB";
						printStruk();
					} else if (csr.getString(2).equals("HARVARD")){
						tipe_print = "HARVARD";
						printStruk();
					} else if (csr.getString(2).equals("MKO")){
						tipe_print = "MKO";
						printStruk();
					} else if (csr.getString(2).equals("KASSEN")){
						tipe_print = "KASSEN";
						printStruk();
					}

				}
			} else {
				// With no configured printer, the screen closes without marking the note printed.
				Toast.makeText(ctx, "Print not found", Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (Exception e){
			// After a failure with a USB printer, the Print field is dropped before the retry
			// dialog is shown.
			if (tipe_print.equals("USB")){
				printer=null;
			}
			dialogGagalPrint("Print failed",0);
		} finally {
			if (csr != null) {
				csr.close();
			}
		}
	}

	/**
	 * Builds the receipt as one text block, in this order: company header lines, title, note code,
	 * date, a warehouse and creator block, then item lines, a total, the description, the print
	 * time and the closing message. It then looks up the printer again and hands the text to the
	 * matching FungsiCetakanStruk method. A type that matches none of the branches sends nothing.
	 */
	private void printStruk(){
		Log.e("masuk printstruk", "yes "+itemCetakanJualB2B.get(0).getTgl());
		String strprint = "";
		strprint+= FungsiUmum.setTeksRataTengah(Setting_variabel_OC.companyHeader);
		strprint+= FungsiUmum.setTeksRataTengah(Setting_variabel_OC.alamatHeader);
		strprint+= FungsiUmum.setTeksRataTengah(Setting_variabel_OC.kotaHeader);
		strprint+= FungsiUmum.setTeksRataTengah(Setting_variabel_OC.telpHeader);
		strprint = strprint + "\r\n";
		strprint+= FungsiUmum.setTeksRataTengah("B2B STOCK TRANSFER");
		strprint+= FungsiUmum.setTeksRataTengah(kodenota);
		// The sale date comes back as yyyy-MM-dd and is reformatted to dd-MMM-yyyy before being
		// added to the receipt.
		String tgldisp = FungsiUmum.gantiFormatTanggal(itemCetakanJualB2B.get(0).getTgl(),"yyyy-MM-dd","dd-MMM-yyyy");
		strprint+= FungsiUmum.setTeksRataTengah(tgldisp);
		Log.e("setelah tanggal",""+strprint);

		strprint += "\r\n";

		String gdgAsal = "Original Warehouse : "+itemCetakanJualB2B.get(0).getGudangAsal();
		// Each label is padded to 21 characters so the colons line up. When label plus value
		// exceed generate.maxchar, FungsiUmum.setTextLebihdariMax gets the label and value
		// separately instead of the joined string.
		strprint+= gdgAsal.length()>generate.maxchar? FungsiUmum.setTextLebihdariMax("Original Warehouse : ",itemCetakanJualB2B.get(0).getGudangAsal()):gdgAsal;
		strprint += "\r\n";
		gdgAsal = "   Dest. Warehouse : "+itemCetakanJualB2B.get(0).getGudangTujuan();
		strprint+= gdgAsal.length()>generate.maxchar? FungsiUmum.setTextLebihdariMax("   Dest. Warehouse : ",itemCetakanJualB2B.get(0).getGudangTujuan()):gdgAsal;
		strprint += "\r\n";
		gdgAsal = "          CreateBy : "+itemCetakanJualB2B.get(0).getNamaPrintedBy();
		strprint+= gdgAsal.length()>generate.maxchar? FungsiUmum.setTextLebihdariMax("          CreateBy : ",itemCetakanJualB2B.get(0).getNamaPrintedBy()):gdgAsal;
		strprint += "\r\n";

		strprint+= FungsiUmum.getBatasTeks();

		strprint+= "Product"+"\r\n";
		strprint+= FungsiUmum.setTeksRataKiri("Qty Unit"+"");
		strprint+= FungsiUmum.getBatasTeks();
		// The grand total adds up quantities, not amounts: lines of 2 box and 5 pcs give 7.0.
		double grandTotal=0;
		for (int a=0;a<itemCetakanJualB2B.size();a++){
			strprint+= itemCetakanJualB2B.get(a).getNamaBarang()+"\r\n";
			strprint+= FungsiUmum.setTeksRataKiri(itemCetakanJualB2B.get(a).getJml()+" "+itemCetakanJualB2B.get(a).getSatuan());
			strprint+= "\r\n";
			grandTotal+=itemCetakanJualB2B.get(a).getJml();
		}
		strprint+= FungsiUmum.getBatasTeks();
		strprint+= FungsiUmum.setTeksRataKananKiri("Grand Total ",grandTotal+"");

		strprint+= "\r\n";

		strprint+= "Description : \r\n";
		strprint+= FungsiUmum.setTextPanjang(itemCetakanJualB2B.get(0).getKeterangan())+"\r\n";
		strprint+= "\r\n";

		strprint+= FungsiUmum.setTeksRataTengah(FungsiUmum.getCurrentDate("yyyy/MM/dd HH:mm:ss")); // tgl print
		strprint+= Setting_variabel_OC.pesanCetakanAkhir;
		strprint+= "\r\n\r\n";

		Log.e("isi print", ""+strprint);

		String iptuj="";
		String tipeprint="";

		// Printer settings are read again here because this method can also be reached from
		// onActivityResult. If the read fails, the type stays empty and nothing is sent.
		try {
			Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos,  null);
			if (csr.moveToNext()) {
				namaDevicePrinter = csr.getString(0);
				iptuj = csr.getString(1);
				tipeprint = csr.getString(2);
			}
			try {
				csr.close();
			} catch (Exception ignored) {
				// a failed close does not stop printing
			}
		} catch (Exception e) {
			iptuj = "";
			tipeprint = "";
		}

		// Each printer type except TCPIP receives a one-element list holding the whole receipt
		// text. TCPIP receives the address and the text directly.
		if (tipeprint.equals("MINIPOSXA10")){
			ArrayList<String> arrayStruk = new ArrayList<>();
			arrayStruk.add(strprint);
			fcs.sendKePrinterMiniPOSXA10DariStringArray(arrayStruk,true);
		} else if (tipeprint.equals("TCPIP")){
			alamat_ip_printer = iptuj;
			isi_ip_printer = strprint;
			fcs.sendKePrinterJenis(iptuj,strprint,"");
		} else if (tipeprint.equals("USB")){
			ArrayList<String> arrayStruk = new ArrayList<>();
			arrayStruk.add(strprint);
			fcs.sendKePrinterUSBPOSDariStringArray(arrayStruk,true);
		} else if (tipeprint.equals("BLUETOOTH")){
			ArrayList<String> arrayStruk = new ArrayList<>();
			arrayStruk.add(strprint);
			fcs.sendKePrinterBluetoothPOSDariStringArray(arrayStruk,true);
		}else if (tipeprint.equals("POSLAB")){
			ArrayList<String> arrayStruk = new ArrayList<>();
			arrayStruk.add(strprint);
			fcs.sendKePrinterArrayStringPOSLAB(arrayStruk,true);
		}else if (tipeprint.equals("HARVARD")){
			ArrayList<String> arrayStruk = new ArrayList<>();
			arrayStruk.add(strprint);
			fcs.sendKePrinterArrayHARVARD(arrayStruk,true);
		}else if (tipeprint.equals("MKO")){
			ArrayList<String> arrayStruk = new ArrayList<>();
			arrayStruk.add(strprint);
			fcs.sendKePrinterArrayMKO(arrayStruk,true);
		}else if (tipeprint.equals("KASSEN")){
			ArrayList<String> arrayStruk = new ArrayList<>();
			arrayStruk.add(strprint);
			fcs.sendKePrinterArrayKassen(arrayStruk,true);
		}

	}

	/**
	 * Offers a retry after a print or status failure. "No" closes the screen. "Yes" with jenis 0
	 * reloads the receipt and prints again, and jenis 1 retries only the StatusCetak update.
	 */
	private void dialogGagalPrint(String message,final int jenis){
		new AlertDialog.Builder(ctx).setCancelable(false).setTitle("Error").setMessage(message + ", Try Again?")
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						dialog.dismiss();
					}
				})
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (jenis==0){
							new PrintStruk().execute();
						} else if (jenis==1){
							new UpdateStatusPrint().execute();
						}
					}
				}).show();
	}

	/**
	 * Callback from the print helper. Success marks the note printed, which then closes the
	 * screen; failure offers to reprint from a fresh PrintStruk load.
	 */
	@Override
	public void initSelesaiCetak(boolean cetak_berhasil, String pesan) {
		if(cetak_berhasil){
			new UpdateStatusPrint().execute();
		}else{
			dialogGagalPrint("Print failed",0);
		}
	}


	/**
	 * Loads the active units of kode_barang from the remote database, smallest ratio first, and
	 * applies the choice to edt_satuan, kodeBrg and rasio. One unit is applied without a dialog,
	 * several units open a list, and none gives a message.
	 */
	private void browseUnit(){
		//for units layout
		Dialog dialogunit = new Dialog(this);
		final AlertDialog builderunit = new AlertDialog.Builder(this).create();
		builderunit.setCancelable(true);
		builderunit.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				if(edt_satuan.length()==0){
					edt_satuan.requestFocus();
				}
				
			}
		});
		final ListView view = (ListView)new ListView(this);
		final ArrayList<String> list_satuan = new ArrayList<String>();
		final ArrayList<String> list_kodeBarang = new ArrayList<String>();
		final ArrayList<Double> list_rasio = new ArrayList<Double>();

		//for variables
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {

		try {
			// The query joins the #kategori temporary table of the same session and keeps only
			// active units whose item code starts with the branch.
			String query = "SELECT s.Rasio, s.Satuan, s.Brg, s.SatuanAktif\n" +
					"FROM Satuan s WITH(NOLOCK), #kategori kk\n" +
					"WHERE s.SatuanAktif=1\n" +
					"AND s.Brg LIKE kk.Branch + '%'\n" +
					"AND s.Brg= '"+sqlText(kode_barang)+"'\n" +
					"ORDER BY s.Rasio";
			SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
			ResultSet rs = sql.EksekQuery(query,0);
			while(rs.next()){
				list_rasio.add(rs.getDouble(1));
				list_satuan.add(rs.getString(2));
				list_kodeBarang.add(rs.getString(3));
			}
		}catch(Exception e){
			// A failed query still reaches onPostExecute with empty lists, so the user sees the
			// connection message and then the "Item cannot be empty" message.
			return "Connection error";
		}	
		
		return null;
			}

			@Override
			protected void onPostExecute(String result) {
		if (result != null) {
			Toast.makeText(ActivityTambahJualB2B.this,result,Toast.LENGTH_SHORT).show();
		}
		int item = list_satuan.size();
		//for using adapter
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityTambahJualB2B.this,android.R.layout.simple_list_item_1 ,android.R.id.text1, list_satuan);
		view.setAdapter(adapter);
		
		// With a single unit, its ratio replaces rasio at once. btn_add then rescales the price by
		// rasio / rasioLama.
		if(item==1){
			edt_satuan.setText(list_satuan.get(0));
			edt_satuan.requestFocus();
			kodeBrg=list_kodeBarang.get(0);
			// list_rasio already holds Double values; the String round trip just yields the same
			// number.
			rasio=Double.parseDouble(String.valueOf(list_rasio.get(0)));
		}else if(item>1){
			view.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
					edt_satuan.setText(list_satuan.get(position));
					edt_satuan.requestFocus();
					kodeBrg=list_kodeBarang.get(position);
					Log.e("browseUnit",""+String.valueOf(list_rasio.get(position)));
					rasio=Double.parseDouble(String.valueOf(list_rasio.get(position)));

					builderunit.dismiss();
				}
				
			});
			builderunit.setView(view);
			builderunit.show();
		}else if(item==0){
			Toast.makeText(ctx, "Item cannot be empty", Toast.LENGTH_LONG).show();
		}
		if (!list_rasio.isEmpty()) {
			Log.e("browseUnit2", list_rasio.get(0)+" - "+rasio);
		}

		if(edt_satuan.getText().toString().equals("")){
			edt_satuan.requestFocus();
		}
			}
		}.execute();
		
	}

	/**
	 * Fills both spinner lists from the remote database behind a blocking progress dialog. When it
	 * finishes, it also creates the line adapter and the header row that the rest of the screen
	 * relies on.
	 */
	class InitialGudang extends AsyncTask<String, String, String> {
		ProgressDialog pd;
		/**
		 * Clearing happens in the constructor, on the calling thread, before the background step
		 * fills the lists again.
		 */
		public InitialGudang() {
			itemsGudangs.clear();
			itemsGudangsTujuan.clear();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ctx);
			pd.setMessage("Setting Up. Please wait ...");
			pd.setCancelable(false);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				SQLEksek sql = new SQLEksek(ctx);

				// Copies the branch's Kategori row into #Kategori, then lists warehouses whose
				// code starts with the branch Cabang, leaving out the one coded Branch + '/01/ZZ'.
				String query = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='"+sqlText(Login_Activity.kodeKat)+"' \n" +
						"SELECT g.Kode, g.Keterangan \n" +
						"FROM Gudang g WITH(NOLOCK), #Kategori k \n" +
						"WHERE g.Kode LIKE k.Cabang+'%' \n" +
						"AND g.Kode NOT LIKE k.Branch+'/01/ZZ'";

				ResultSet rs = sql.EksekQuery(query, 0);
				// A blank entry goes first so that each spinner starts with no warehouse chosen;
				// the save check rejects it.
				itemsGudangs.add(new ItemsGudang("",""));
				while (rs.next()) {
					itemsGudangs.add(new ItemsGudang(rs.getString(1), rs.getString(2)));
				}

				SQLEksek sqlTujuan = new SQLEksek(ctx);

				// Destinations are customers of the same branch that have a non-empty
				// RefSuppCabang, shown by company name.
				String queryTujuan = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='"+sqlText(Login_Activity.kodeKat)+"' \n" +
						"SELECT c.Kode, c.Perusahaan Keterangan \n" +
						"FROM Pelanggan c WITH(NOLOCK), #Kategori k \n" +
						"WHERE c.Kode LIKE k.Cabang+'%' \n" +
						"AND ISNULL(c.RefSuppCabang,'')<>''";

				ResultSet rsTujuan = sqlTujuan.EksekQuery(queryTujuan,0);
				itemsGudangsTujuan.add(new ItemsGudang("",""));
				while (rsTujuan.next()) {
					itemsGudangsTujuan.add(new ItemsGudang(rsTujuan.getString(1), rsTujuan.getString(2)));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// An error stops the loading. If the first query fails, the destination list is
				// not filled, and the error text is shown as a long toast.
				return e.toString();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
				if (result != null)
					Toast.makeText(ctx, result, Toast.LENGTH_LONG).show();
				lin_all.setVisibility(View.VISIBLE);
				if (itemsGudangs.size()>0)
					itemsGudangArrayAdapter.notifyDataSetChanged();
				if (itemsGudangsTujuan.size()>0)
					itemsGudangTujuanArrayAdapter.notifyDataSetChanged();

				// The line adapter exists only from this point, so adding or removing lines needs
				// this task to have completed.
				barangJualB2BListAdapter = new BarangJualB2BListAdapter(ctx, itemListBarangJualB2B);
				lv_barang.setAdapter(barangJualB2BListAdapter);

				// The header view shifts list positions by one, which the item click handler
				// corrects.
				ViewGroup headerZero = (ViewGroup) getLayoutInflater().inflate(R.layout.header_barang_jualb2b_list, lv_barang, false);
				lv_barang.addHeaderView(headerZero);
			pd.dismiss();
		}
	}

	/**
	 * Saves the transfer as one SQL Server batch inside a transaction. It numbers a new note,
	 * inserts the master and detail rows, rejects items with a recent stock count in the source
	 * warehouse, rejects stock shortfalls, and returns the note code. Success continues to
	 * PrintStruk; an error is shown in a dialog.
	 */
	class SimpanJualB2B extends AsyncTask<String, String, String> {
		ProgressDialog pd;
		String query = "";
		int year = 0;
		int sukses = 0;

		/**
		 * The year is fixed when the task is created and used in the note prefix kodeKat/FI/year/.
		 */
		public SimpanJualB2B() {
			year = Calendar.getInstance().get(Calendar.YEAR);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ctx);
			pd.setMessage("Saving, Please wait ...");
			pd.setCancelable(false);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				SQLEksekPembayaran sqleksek = new SQLEksekPembayaran(ctx);
				// Numbering: the highest existing note with this prefix is found, its last six
				// characters are read as a number and incremented, and the result is zero-padded.
				// A last note ending in 000041 gives 000042, and no earlier note gives 000001.
				query = query + " DECLARE @kodenotaso VARCHAR(50) \n DECLARE @lastkodenota VARCHAR(50) \n" +
						" DECLARE @lastnomornota INT, @MataUangUtama VARCHAR(10), @PriceListIncPPN BIT, @PajakPOSRetail NUMERIC(18,4) " +
						"\nDECLARE @kodenota VARCHAR(30), @kodedepan VARCHAR(30), @cabang VARCHAR(15), @staff VARCHAR(15), " +
						"@kode_tanggal VARCHAR(5), @inisial VARCHAR(5), @sales VARCHAR(20) " +
						"\nSET @kodedepan = '"+sqlText(Login_Activity.kodeKat)+"'+'/'+'FI'+'/'+'"+ year +"'+'/' \n SELECT @lastkodenota= MAX(kodenota) " +
						"FROM MasterJual WHERE KodeNota LIKE '" + sqlText(Login_Activity.kodeKat) + "/FI/" + year + "%' \n  " +
						"SET @lastnomornota=ISNULL(CAST(SUBSTRING(@lastkodenota,LEN(@lastkodenota)-5,6) AS INT),0) \n" +
						" SET @lastnomornota=@lastnomornota+1 \n SET @kodenota=@kodedepan + RIGHT('000000'+CAST(@lastnomornota AS VARCHAR),6)\n " +
						"SET @sales=(SELECT TOP 1 Kode FROM SalesPerson WITH(NOLOCK) WHERE Kode LIKE '"+sqlText(Login_Activity.kodeKat)+"%' ORDER BY Kode) \n" +
						"IF (SELECT OBJECT_ID('tempdb..#Kategori')) IS NOT NULL " +
						"DROP TABLE #Kategori " +
						"SELECT * INTO #Kategori " +
						"FROM Kategori " +
						"WHERE Cabang='"+sqlText(Login_Activity.kodeKat)+"' " +
						"\nSELECT @MataUangUtama=MataUangUtama, @PriceListIncPPN=PriceListIncPPN, @PajakPOSRetail=PajakPOSRetail FROM #kategori \n";


				// Cust, ShipTo and SellTo are all set to the destination code. The description
				// gets its quotes doubled directly rather than through sqlText.
				query = query + " INSERT INTO MasterJual\n" +
						" (KodeNota, Tgl, Cust, ShipTo, SellTo, Sales, LamaKredit, Total, xDisc, Potongan," +
						" RefSource, RefNo, MataUang, Kurs, Keterangan, HrgSatuanIncludePPn, " +
						"PPNPersenManual\n , PointRecieved, PointKredit, KursPoint, " +
						"NoPickList, StatusCetak, StatusKirim, Retur, TglKembali, Operator, " +
						"TglEntry, CreateBy, CreateDate, Voucher, NoVoucher, BiayaPenjualan, PointDebet)\n " +
						"VALUES\n " +
						"(@kodenota, '"+FungsiUmum.getCurrentDate("yyyy-MM-dd")+"', " +
						"'"+sqlText(kodeGudangTujuan)+"', " +
						"'"+sqlText(kodeGudangTujuan)+"', " +
						"'"+sqlText(kodeGudangTujuan)+"', @sales, " +
						"0, 0, 0, 0, 'Penjualan Langsung', '', @MataUangUtama, 1, '"+edt_keterangan.getText().toString().replace("'", "''")+"'," +
						" @PriceListIncPPN, " +
						"@PajakPOSRetail \n , " +
						"1, 0, 1, '', 0, 0, " +
						"0, '"+FungsiUmum.getCurrentDate("yyyy-MM-dd")+"', " +
						"'"+sqlText(Login_Activity.kode_staff)+"', " +
						"GETDATE(), " +
						"'"+sqlText(Login_Activity.kode_staff)+"', " +
						"GETDATE(), 0, '', 0, 0)\n";

				// NoItem counts lines from 1 in list order. Every detail row uses the source
				// warehouse, and the quantity, ratio and price strings are inserted unquoted as
				// numbers.
				int a = 1;
				for (ItemListBarangJualB2B i : itemListBarangJualB2B){
					query = query + " INSERT INTO DetailJual\n" +
							" (KodeNota, Brg, Gudang, Jml, Rasio, JmlBonus, RasioBonus, " +
							"HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost\n " +
							", Invoice, Keterangan, NoItem, Paket, JmlPaket, SatuanCustom, PPNNol, " +
							"ServiceChargeNol, Point)\n VALUES\n (@kodenota, " +
							"'"+sqlText(i.getKodeBarang())+"', '"+sqlText(kodeGudangAsal)+"', "+i.getJml()+", " +
							i.getRasio()+", 0, 1, "+i.getHarga()+", 0, 0, 0, 0, " +
							"0, 0 , '', '', "+a+", '_', 1, '', 0, 0, 0) \n";
					a++;
				}


				// Raises an error when any non-cancelled stock event in the source warehouse,
				// dated today or later, with 'F' as the tenth note-code character and updatestok =
				// 1, touches one of these items. pengecekanBarang is never empty here, because
				// saving requires at least one line.
				query = query + " IF Exists (select top 1 m.kodenota, m.tgl, m.gudang, d.brg, d.batchsn \n" +
						" from \n (\n select d.kodenota, d.brg, '' as batchSN from detailkejadianstok d, #kategori k where d.kodenota like k.branch+'%'\n ) d, masterkejadianstok m\n" +
						" where m.kodenota = d.kodenota and gudang='" + sqlText(kodeGudangAsal) + "' " +
						"and d.brg in (" + pengecekanBarang() + ") " +
						"and m.tgl >= '" + FungsiUmum.getCurrentDate("yyyy/MM/dd") + "' " +
						"and m.keterangan not like '%<BATAL>%' \n and substring(d.KodeNota,10,1)='F' and m.updatestok=1 ) " +
						"RAISERROR('Barang sudah di opname',16,1) \n";

		// Checks the just-inserted lines against period stock rows that are negative. With
		// StokAkhir below zero, Kurang works out to -StokAkhir: a StokAkhir of -3 gives 3, which
		// is above 0 and raises the shortage error. Otherwise the batch ends by selecting
		// @kodenota.
		query = query + " DECLARE @BrgCekStok Varchar(250)\n DECLARE @CekStok Varchar(100) " +
						"\n Select @BrgCekStok=x.Keterangan+'('+x.brg+')', @CekStok=x.kurang from ( \n" +
						" SELECT d.Brg, Kurang=\ncase \n when p.stokakhir = 0 \n" +
						" then sum((d.jml*d.rasio)) \n else \n" +
						" sum((d.jml*d.rasio))-(sum((d.jml*d.rasio))+p.stokakhir) \n end,\n" +
						" b.keterangan FROM barang b, PeriodeBrg p, MstPeriode mp, (select kodenota,brg,Jml,rasio,Gudang " +
						"from DetailJual where KodeNota = @kodenota) d, " +
						"MasterJual m, PeriodeBranch pb, #kategori k  " +
						"WHERE b.kode=d.brg and b.autokonversi=0 " +
						"and p.Brg=d.Brg and p.Gudang=d.Gudang and p.Periode>=mp.Kode  " +
						" and m.Tgl between mp.TglMulai and mp.TglAkhir and p.StokAkhir<0 " +
						"and m.KodeNota=d.KodeNota  and (mp.kode = pb.periode) and (pb.branch = k.branch)" +
						" group by d.brg,p.stokakhir,b.keterangan  \n ) x \n IF " +
						"(select @BrgCekStok ) is not NULL and (select cast(@CekStok as float) ) > 0" +
						" RAISERROR('Stok barang %s kurang ( %s ). tidak mencukupi / sudah pernah ada ',16,1,@BrgCekStok,@CekStok) " +
						"else  select @kodenota ";
				// Any error rolls the whole transaction back and is raised again, so no partial
				// note remains and the error text reaches sqleksek.pesan_error.
				ResultSet rs = sqleksek.EksekQuery(" BEGIN TRY " +
						" BEGIN TRANSACTION " +
						query +
						" COMMIT " +
						" END TRY " +
						" BEGIN CATCH " +
						" IF (@@TRANCOUNT > 0) ROLLBACK " +
						" DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
						" SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() " +
						" RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
						" END CATCH ",0);
				// Success is judged by the helper's error text, not by an exception. The note code
				// is taken from the last row returned.
				if (sqleksek.pesan_error().isEmpty()){
					sukses = 1;
					while (rs.next()){
						kodenota = rs.getString(1);
					}
				} else {
					return sqleksek.pesan_error();
				}
			} catch (Exception e){
				return e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				new PrintStruk().execute();
			} else {
				boolean restart = false;
				String pesan = "";
				// An error containing "Invalid column" gets a generic message, and pressing OK
				// closes the screen. Other errors are shown as they are, and the screen stays
				// open.
				if (result.contains("Invalid column")){
					pesan = "Sorry, an error occurred while saving. You must repeat the process.";
					restart = true;
				} else {
					pesan = result;
				}

				final boolean finalRestart = restart;
				new AlertDialog.Builder(ctx).setCancelable(true).setTitle("Error").setMessage(pesan)
						.setNegativeButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if (finalRestart){
									finish();
								}
							}
						}).show();
			}
			pd.dismiss();
		}
	}

	/**
	 * Loads the saved note's lines with names, unit names and amounts into itemCetakanJualB2B. It
	 * then hands over to cekprint, or offers a retry if the load fails.
	 */
	class PrintStruk extends AsyncTask<String, String, String> {
		ProgressDialog pd;

		/**
		 * A new list per run means a retry through dialogGagalPrint does not print lines twice.
		 */
		public PrintStruk() {
			itemCetakanJualB2B = new ArrayList<ItemCetakanJualB2B>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ctx);
			pd.setMessage("Printing, Please wait ...");
			pd.setCancelable(false);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				SQLEksek sql = new SQLEksek(ctx);
				// The unit name is matched by item code and by the ratio stored on the detail row.
				// The creator name is the logged-in staff member's name.
				String query = "SELECT m.KodeNota, m.Tgl, g.Keterangan GudangAsal, p.Perusahaan GudangTujuan, m.Keterangan, m.StatusCetak" +
						"\n, (SELECT Nama FROM Staff st WITH(NOLOCK) WHERE Kode= '"+ sqlText(Login_Activity.kode_staff) +"') AS NamaPrintedBy" +
						"\n, b.Keterangan NamaBarang, '' Deskripsi, d.Jml, s.Satuan, d.HrgSatuan, d.Jml*d.HrgSatuan SubTotal" +
						"\nFROM MasterJual m WITH(NOLOCK), DetailJual d WITH(NOLOCK), Pelanggan p WITH(NOLOCK), Gudang g WITH(NOLOCK), Barang b WITH(NOLOCK), Satuan s WITH(NOLOCK)" +
						"\nWHERE m.KodeNota=d.KodeNota" +
						"\nAND m.KodeNota='"+sqlText(kodenota)+"'" +
						"\nAND m.Cust=p.Kode" +
						"\nAND d.Gudang=g.Kode" +
						"\nAND d.Brg=b.Kode" +
						"\nAND d.Rasio=s.Rasio" +
						"\nAND b.Kode=s.Brg";
				ResultSet rs = sql.EksekQuery(query, 0);
				while (rs.next()) {
					itemCetakanJualB2B.add(new ItemCetakanJualB2B(rs.getString("KodeNota"), rs.getString("Tgl"), rs.getString("GudangAsal"), rs.getString("GudangTujuan"), rs.getString("Keterangan")
							, rs.getInt("StatusCetak"), rs.getString("NamaPrintedBy"), rs.getString("NamaBarang"), rs.getString("Deskripsi"), rs.getDouble("Jml")
							, rs.getString("Satuan"), rs.getDouble("HrgSatuan"), rs.getDouble("SubTotal")));
				}
			} catch (Exception e) {
				return e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// cekprint runs on the main thread after the rows are loaded, because printStruk reads
			// index 0 of the list.
			if (result == null) {
				cekprint();
			} else {
				dialogGagalPrint(result,0);
			}
			pd.dismiss();
		}
	}


	/**
	 * Sets StatusCetak to 1 for kodenota. Success closes the screen; a failure only shows a toast
	 * and leaves the screen open.
	 */
	class UpdateStatusPrint extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			SQLEksek sqleksek = new SQLEksek(ctx);
			// The second argument of EksekQuery is 1 here, while the SELECT calls in this class
			// pass 0.
			sqleksek.EksekQuery("UPDATE MasterJual SET StatusCetak = 1" +
							" WHERE KodeNota = '"+sqlText(kodenota)+"'"
					, 1);
			if (sqleksek.pesan_error().isEmpty()){
				return null;
			} else {
				return sqleksek.pesan_error();
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				finish();
			} else {
				Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();

			}
		}
	}

	/**
	 * Searches items that can be sent from the source warehouse to the chosen destination. It
	 * reports the matches, or the error text, to the callback on the main thread.
	 */
	class SearchData extends AsyncTask<String, String, String>{

		int type;
		ProgressDialog pd;
		InterfaceUmum.cariBarangJualB2B interBarang;
		ArrayList<ItemsBarangJualB2B> itemsBarangJualB2B;
		String filter;

		/**
		 * The filter is escaped once here, so the query below inserts it without a further sqlText
		 * call.
		 */
		public SearchData(String filter, InterfaceUmum.cariBarangJualB2B interBarang) {
			// quotes are doubled so the search text stays a SQL string literal
			this.filter = filter.replace("'", "''");
			this.interBarang = interBarang;
			itemsBarangJualB2B = new ArrayList<ItemsBarangJualB2B>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ctx);
			pd.setMessage("Searching, Please wait ...");
			pd.setCancelable(false);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Items must be active, have a KodeBarangOrigin pointing at this branch, and have
				// positive stock in the source warehouse for the latest period. They must also
				// match the filter in code, name, hint, brand, alias or origin code, and not
				// already be in the list. The price is taken from the customer-segment price
				// (priority 2) before the general price (priority 3), then the newest date, then
				// branch before group before wildcard. Unit and ratio come from the smallest-ratio
				// unit.
				String query = "IF (SELECT OBJECT_ID('tempdb..#Kategori')) IS NOT NULL DROP TABLE #Kategori SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + sqlText(Login_Activity.kodeKat) + "' " +
						"\nIF (SELECT OBJECT_ID('tempdb..#TempHrgbrgOptimasi')) IS NOT NULL DROP TABLE #TempHrgbrgOptimasi" +
						"\nIF (SELECT OBJECT_ID('tempdb..#TempHrgCabang')) IS NOT NULL DROP TABLE #TempHrgCabang" +
						"\nIF (SELECT OBJECT_ID('tempdb..#TempBrg')) IS NOT NULL DROP TABLE #TempBrg" +
						"\n\n-------Inisialisasi Awal" +
						"\nDECLARE @Cust VARCHAR(20), @Segment VARCHAR(20), @Branch VARCHAR(5), @Cabang VARCHAR(8), @MataUangUtama VARCHAR(10), @Grup VARCHAR(10), @CabangOrigin VARCHAR(20)" +
						"\nSELECT @Branch=Branch, @Cabang=Cabang, @MataUangUtama=MataUangUtama, @Grup=Grup" +
						"\nFROM #kategori" +
						"\n\nSET @Cust='" + sqlText(kodeGudangTujuan) + "'" +
						"\nSELECT @Segment=p.Segment, @CabangOrigin=RefSuppCabang FROM Pelanggan p WITH(NOLOCK) where p.Kode=@Cust" +
						" \n\n------Get Brg" +
						"\nSELECT b.KodeBarangOrigin Kode" +
						"\nINTO #tempBrg" +
						"\nFROM Barang b WITH(NOLOCK)" +
						"\nWHERE b.Kode LIKE LEFT(@CabangOrigin,5)+'%'" +
						"\nAND b.Aktif=1" +
						"\nAND b.Mode=0" +
						"\nAND LEFT(ISNULL(b.KodeBarangOrigin,''),5)=LEFT(@Branch,5)" +
						"\n\n------Price List" +
						"\nSELECT @Cabang Cabang, priority=1" +
						"\nINTO #TempHrgCabang" +
						"\nUNION " +
						"\nSELECT @Grup AS Cabang, priority=2" +
						"\nUNION" +
						"\nSELECT '%' AS Cabang, priority=3" +
						"\n\nSELECT Priority=3, b.Brg, b.Tgl, HrgSatuan=b.HrgJual, k.priority AS urutan, b.Point " +
						"\nINTO #TempHrgbrgOptimasi" +
						"\nFROM BrgPrice b WITH(NOLOCK), #TempHrgCabang k, #tempBrg t" +
						"\nWHERE b.Tgl<=CAST(FLOOR(CAST(GETDATE() AS FLOAT)) AS DATETIME) AND b.MataUang=@MataUangUtama AND b.Rasio=1 AND b.Cabang=k.Cabang AND b.Brg LIKE @Branch+'%' AND t.Kode = b.Brg" +
						"\nUNION ALL" +
						"\nSELECT Priority=2, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan, k.priority, b.Point" +
						"\nFROM dbo.BrgCustSegment b WITH(NOLOCK), #TempHrgCabang k, #tempBrg t" +
						"\nWHERE b.SegCust=@Segment AND b.Tgl<=CAST(FLOOR(CAST(GETDATE() AS FLOAT)) AS DATETIME) AND b.MataUang=@MataUangUtama AND b.Rasio=1 AND b.Cabang=k.Cabang AND b.Brg LIKE @Branch+'%' and b.Branch=@Branch AND t.Kode=b.Brg" +
						"\nSELECT b.Kode, b.Keterangan, ISNULL(b.Hint,'') Hint, b.KodeBarangOrigin, b.BrgPPN, b.BrgServiceCharge, ISNULL(p.StokAkhir,0) StokAkhir " +
						"\n, ISNULL((SELECT TOP 1 x.HrgSatuan FROM #TempHrgbrgOptimasi x WHERE x.Brg=b.Kode ORDER BY x.Priority, x.Tgl DESC, x.Urutan),0) HrgBrg " +
						"\n, (SELECT TOP 1 Satuan FROM Satuan s WITH(NOLOCK) WHERE s.Brg=b.Kode ORDER BY s.Rasio) Satuan " +
						"\n, (SELECT MIN(s.Rasio) Rasio FROM Satuan s WITH(NOLOCK) WHERE s.Brg=b.Kode) Rasio " +
						"\nFROM Barang b WITH(NOLOCK) LEFT JOIN PeriodeBrg p WITH(NOLOCK) ON b.Kode=p.Brg AND p.Periode=(SELECT MAX(Kode) FROM MstPeriode) AND p.Gudang='" + sqlText(kodeGudangAsal) + "' " +
						"\n, #kategori k, #tempbrg t " +
						"\nWHERE (b.Kode LIKE k.Branch + '%')" +
						"\nAND ( (b.Kode LIKE '%'+ '" + filter + "' +'%')" +
						"\n       OR (b.Keterangan LIKE '%'+ '" + filter + "' +'%')" +
						"\n       OR (b.Hint LIKE '%'+ '" + filter + "' +'%')" +
						"\n       OR (b.Merek LIKE '%'+ '" + filter + "' +'%')" +
						"\n       OR (b.AliasKode LIKE '%'+ '" + filter + "' +'%')" +
						"\n       OR (b.KodeBarangOrigin LIKE '%'+ '" + filter + "' +'%')" +
						"\n    )" +
						"\n "+(itemListBarangJualB2B.size() < 1 ? "" : " AND b.Kode NOT IN (" + pengecekanBarang() + ") ")+"" +
						"\nAND b.Aktif=1" +
						"\nAND b.Mode=0" +
						"\n--AND LEFT(ISNULL(b.KodeBarangOrigin,''),5)=LEFT(@CabangOrigin,5) " +
						"\nAND b.Kode=t.Kode " +
						"\nAND ISNULL(p.StokAkhir,0)>0 " +
						"\nORDER BY b.Keterangan";
				SQLEksek sql = new SQLEksek(ctx);
				ResultSet rs = sql.EksekQuery(query, 0);

				// The list starts empty from the constructor; clearing guards against duplicate
				// rows if it was already filled.
				if (itemsBarangJualB2B.size() != 0) {
					itemsBarangJualB2B.clear();
				}

				while (rs.next()) {
					itemsBarangJualB2B.add(new ItemsBarangJualB2B(rs.getString("Kode"), rs.getString("Keterangan"), rs.getString("Hint")
							, rs.getString("KodeBarangOrigin"), rs.getInt("BrgServiceCharge"), rs.getInt("BrgPPN")
							, rs.getDouble("HrgBrg"), rs.getDouble("StokAkhir"), rs.getDouble("Rasio"), rs.getString("Satuan")));
				}
			} catch (Exception e){
				e.printStackTrace();
				return e.toString();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Callbacks run after doInBackground, so the dialog code in onSukses runs on the main
			// thread.
			if (result == null) {
				interBarang.onSukses(itemsBarangJualB2B);
			} else {
				interBarang.onGagal(result);
			}
			pd.dismiss();
		}
	}

}
