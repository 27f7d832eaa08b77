/*
 * Runs one screen for entering a new stock conversion or editing an existing one: a warehouse, an
 * item, a unit with its ratio, a quantity, and the detail lines held by FragmentEntryDetailSC. The
 * screen opens in the mode given by the "operasi" extra. In "update" mode, LoadingData fills the
 * fields from the stored note before the detail fragment is attached; otherwise the fragment is
 * attached at once. The browse handlers query the server through SQLEksekPembayaran and store the
 * chosen codes and ratio in fields that SaveTask later writes into a single T-SQL batch. That
 * batch inserts or updates the master row, appends the fragment's detail SQL, checks stock, and
 * then commits or rolls back.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The text fields show names only. The codes and the ratio that the save writes come from kodeGdg,
 * kodeBrg, golongan and rasio, which only the browse handlers and LoadingData set.
 */
public class ActivityEntryStockConversion extends AbstractAllActivity{
	Button btn_browseWareHouse, btn_browseItem, btn_browseUnit;
	EditText edt_wareHouse, edt_item, edt_unit, edt_qty;
	private ProgressDialog dialog;
	/**
	 * operasi is compared only against "new" and "update". kodeNota stays null in "new" mode until
	 * the insert returns the generated note code.
	 */
	String operasi ="", kodeNota, kodeGdg, kodeBrg, keterangan, namaBarang, golongan;
	/**
	 * Unit ratio from the chosen Satuan row. String.valueOf writes it into the save SQL, e.g. 12.0
	 * becomes "12.0".
	 */
	double  rasio;
	/**
	 * Static context assigned in initOnCreate. Every query helper and most toasts use it, so it
	 * must be set before any handler runs.
	 */
	static Context mContext;
	/**
	 * Always points to the fragment placed most recently by addDetailItem. The save reads the
	 * detail SQL from this instance.
	 */
	FragmentEntryDetailSC fragmentEntryDetailSC;
	ProgressBar mLoading;
	@Override
	public void initOnCreate() {
	// Keeps the display awake while this screen is shown, but only when the login screen's setting
	// asks for it.
	if(Login_Activity.keep_screen_on){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	setContentView(R.layout.activity_entry_stok_conversion);
	mContext = this;

	
	edt_wareHouse 		= (EditText) findViewById(R.id.edt_wareHouse);
	edt_item 			= (EditText) findViewById(R.id.edt_item);
	edt_unit 			= (EditText) findViewById(R.id.edt_unit);
	edt_qty 			= (EditText) findViewById(R.id.edt_qty);
	
	btn_browseWareHouse = (Button) findViewById(R.id.btn_browseWareHouse);
	btn_browseItem      = (Button) findViewById(R.id.btn_browseItem);
	btn_browseUnit      = (Button) findViewById(R.id.btn_browseUnit);
	mLoading			= (ProgressBar) findViewById(R.id.mainSpinner1);
	
	// The caller must pass "operasi", because it is later compared without a null check.
	operasi = getIntent().getStringExtra("operasi");
	// The save refuses notes whose description contains "<BATAL>", so an existing cancelled note
	// cannot be changed here.
	keterangan = getIntent().getStringExtra("keterangan");
	
	// Gaining focus runs the item search with whatever text is typed. One match is filled in
	// directly, several matches open a picker, and no match leaves the field as it is. Unlike
	// browseItem, this path does not clear the unit or rebuild the detail fragment.
	edt_item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				Dialog dialog = new Dialog(ActivityEntryStockConversion.this);
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						ActivityEntryStockConversion.this);
				final AlertDialog popUpBrowse = alertDialog.create();
				popUpBrowse.setCancelable(true);
				popUpBrowse.setTitle("Selection..");
				popUpBrowse.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						if (edt_item.length() == 0) {
							edt_item.requestFocus();
						}
					}
				});
				final ListView listBrowse = new ListView(ActivityEntryStockConversion.this);
				
				int i = 0;
				final ArrayList listNama = new ArrayList();
				final ArrayList kodeBarang = new ArrayList();    
				final ArrayList listgolongan = new ArrayList();     
						
				try {
					// single quotes are doubled so the search text stays inside the SQL literal
					String kataCari = edt_item.getText().toString().replace("'", "''");
					
					// Matches the text anywhere in the code, description, hint, brand, alias or
					// origin code. It keeps only active items with golongan 1 or 2 and Mode 0
					// whose code starts with a branch listed in #kategori. Results are sorted by
					// description, and the loop reads column 1 (code), 2 (description) and 9
					// (golongan).
					String _qry = "select b.Kode, b.Keterangan, b.Kategori, b.Merek, b.Variant, b.Hint"
							+ "\n, b.AliasKode, b.AliasKode2, b.Golongan, b.Spesifikasi, b.Berat, b.PLU, b.Mode"
							+ "\n, b.Lokasi, b.Info, b.Konsinyasi, b.Recommended, b.Tag, b.Area, b.KodeBarangOrigin"
							+ "\nfrom barang b WITH(NOLOCK), #kategori kk"
							+ "\nwhere"
							+ "\n(  (b.kode like '%' + '"+kataCari+"' + '%' )"
							+ "\n       or (b.keterangan like '%'+ '"+kataCari+"' +'%' )"								
							+ "\n        or (b.hint like '%'+ '"+kataCari+"' +'%' )"								
							+ "\n       or (b.merek like '%'+ '"+kataCari+"' +'%' )"
							+ "\n       or (b.aliaskode like '%'+ '"+kataCari+"' +'%' )"
							+ "\n       or (b.KodeBarangOrigin like '%'+ '"+kataCari+"' +'%' )"
							+ "\n    ) and b.aktif=1 and ((b.golongan=1)or(b.golongan=2))"
							+ "\nand b.kode like kk.branch + '%'"
							+ "\nand b.Mode=0"
							+ "\norder by b.keterangan";
					ResultSet rsMaster =  
							new SQLEksekPembayaran
							(mContext).EksekQuery(_qry, 0);	
					
					
					// The three lists are filled in step, so a position in the visible name list
					// maps to the same position in the code and golongan lists.
					while (rsMaster.next()) {
						listNama.add(rsMaster.getString(2));
						kodeBarang.add(rsMaster.getString(1));
						listgolongan.add(rsMaster.getString(9));
						i++;
					}
					
					
				} catch (Exception e) {
					Toast.makeText(mContext, "Connection error",
							Toast.LENGTH_SHORT).show();
				}
				
				
				ArrayAdapter adapterStaff = new ArrayAdapter(
						ActivityEntryStockConversion.this,
						android.R.layout.simple_list_item_1,
						android.R.id.text1,
						listNama);
				listBrowse.setAdapter(adapterStaff);
				
				
				
				// i counts the rows read. With exactly one row the item is taken without showing a
				// dialog.
				if(i==1){
					edt_item.setText(listNama.get(0).toString());
					kodeBrg = kodeBarang.get(0).toString();
					golongan = listgolongan.get(0).toString();
					
				}
				else if(i>1){
					
					// The clicked position indexes the parallel lists to recover the code and
					// golongan behind the shown name.
					listBrowse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view,
								int position, long id) {
							edt_item.setText(listNama.get(position).toString());
							kodeBrg = kodeBarang.get(position).toString();
							golongan = listgolongan.get(position).toString();
							popUpBrowse.dismiss();
						}
					});
					popUpBrowse.setView(listBrowse);
					popUpBrowse.show();
					
				}
				
			}
			
		}
	});
	// Lists the warehouses of the logged-in branch. The same batch rebuilds #Kategori from the
	// Kategori rows whose cabang equals Login_Activity.kodeKat, then selects warehouses whose code
	// begins with that cabang.
	btn_browseWareHouse.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Dialog dialog = new Dialog(ActivityEntryStockConversion.this);
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					ActivityEntryStockConversion.this);
			final AlertDialog popUpBrowse = alertDialog.create();
			popUpBrowse.setCancelable(true);
			popUpBrowse.setTitle("Selection..");
			popUpBrowse.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					if (edt_wareHouse.length() == 0) {
						edt_wareHouse.requestFocus();
					}
				}
			});
			final ListView listBrowse = new ListView(ActivityEntryStockConversion.this);
			int i = 0;
			final ArrayList listNama = new ArrayList();
			final ArrayList kodeGudang = new ArrayList(); 
			try {
				String _qry = "";
				// Dropping the temp table first lets the browse run again on the same session
				// without a "table already exists" error.
				_qry = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
							+ "SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat+"' ";
			
				_qry = _qry + "select g.kode, g.keterangan "
					+ "\nfrom Gudang g WITH(NOLOCK), #Kategori k"
					+ "\nwhere kode like k.Cabang+'%'"
					+ "\nand g.kode not like k.branch+'/01/ZZ'";
				ResultSet rsMaster = new SQLEksekPembayaran
						(mContext).EksekQuery(_qry, 0);
				
				while (rsMaster.next()) {
					listNama.add(rsMaster.getString(2));
					kodeGudang.add(rsMaster.getString(1));
					i++;
				}
				
				
				
			} catch (Exception e) {
				Toast.makeText(mContext, "Connection error",
						Toast.LENGTH_SHORT).show();
			}
			
			ArrayAdapter adapterStaff = new ArrayAdapter(
					ActivityEntryStockConversion.this,
					android.R.layout.simple_list_item_1,
					android.R.id.text1,
					listNama);
			listBrowse.setAdapter(adapterStaff);
			
			// One row is selected directly, several rows open the picker, and no rows shows "Data
			// not found".
			if(i==1){
				edt_wareHouse.setText(listNama.get(0).toString());
				kodeGdg = kodeGudang.get(0).toString();
				
			}
			else if(i>1){
				listBrowse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
						edt_wareHouse.setText(listNama.get(position).toString());
						kodeGdg = kodeGudang.get(position).toString();
						popUpBrowse.dismiss();
					}
				});
				popUpBrowse.setView(listBrowse);
				popUpBrowse.show();
				
			}
			else if(i==0){
				Toast.makeText(mContext, "Data not found", Toast.LENGTH_LONG).show();
			}
			
			// If nothing was chosen, focus returns to the warehouse field.
			if (edt_wareHouse.getText().toString().equals("")) {
				edt_wareHouse.requestFocus();
			}
		} 
	});
	
	// In update mode, picking another item rebuilds the detail fragment, so the user must confirm
	// first. On YES the item text is cleared before browsing, which makes the search pattern '%' +
	// '' + '%' match every eligible item.
	btn_browseItem.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(operasi.equals("update")){
				AlertDialog.Builder alert = new AlertDialog.Builder(ActivityEntryStockConversion.this);
				alert.setTitle("Confirm Delete Detail Item");
				alert.setMessage("Are you sure yo want delete detail item ? ");
				alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						edt_item.setText("");
						browseItem();
					}
				});
				alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alert.show();
			}else{
				browseItem();
			}
		}
	});
	
	// Units are filtered by the selected item's code, so with no item text the unit is cleared
	// instead of queried.
	btn_browseUnit.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(edt_item.getText().toString() == null || edt_item.getText().toString().isEmpty()){
				edt_unit.setText("");
			}else{
				browseUnit();
			}
		}
	});

	// In update mode the title shows the note code and the stored record loads asynchronously. On
	// Honeycomb and later, executeOnExecutor puts the task on the thread pool instead of the
	// default serial executor.
	if(operasi.equals("update")){
		kodeNota = getIntent().getStringExtra("kodeNota");
		setTitleSC();
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			new LoadingData().execute();
		}
		
	}else{
		
		// In "new" mode nothing has been chosen yet, so kodeNota, kodeGdg and golongan all go into
		// the bundle as null.
		Bundle bundle = new Bundle();
		bundle.putString("kodeNota", kodeNota);
		bundle.putString("kodeGudang", kodeGdg);
		bundle.putString("golongan", golongan);
		addDetailItem(bundle);
	}	
}

	/**
	 * Runs the same item search as the focus listener. In addition, it clears the unit, whose
	 * ratio belonged to the previous item, and replaces the detail fragment for the new item's
	 * golongan and the current warehouse. This bundle carries no kodeNota.
	 */
	private void browseItem(){
		Dialog dialog = new Dialog(ActivityEntryStockConversion.this);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				ActivityEntryStockConversion.this);
		final AlertDialog popUpBrowse = alertDialog.create();
		popUpBrowse.setCancelable(true);
		popUpBrowse.setTitle("Selection..");
		popUpBrowse.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (edt_item.length() == 0) {
					edt_item.requestFocus();
				}
			}
		});
		final ListView listBrowse = new ListView(ActivityEntryStockConversion.this);
		
		int i = 0;
		final ArrayList listNama = new ArrayList();
		final ArrayList kodeBarang = new ArrayList();    
		final ArrayList listGolongan = new ArrayList();
				
		try {
			// single quotes are doubled so the search text stays inside the SQL literal
			String kataCari = edt_item.getText().toString().replace("'", "''");
			
			String _qry = "select b.Kode, b.Keterangan, b.Kategori, b.Merek, b.Variant, b.Hint"
					+ "\n, b.AliasKode, b.AliasKode2, b.Golongan, b.Spesifikasi, b.Berat, b.PLU, b.Mode"
					+ "\n, b.Lokasi, b.Info, b.Konsinyasi, b.Recommended, b.Tag, b.Area, b.KodeBarangOrigin"
					+ "\nfrom barang b WITH(NOLOCK), #kategori kk"
					+ "\nwhere"
					+ "\n(  (b.kode like '%' + '"+kataCari+"' + '%' )"
					+ "\n       or (b.keterangan like '%'+ '"+kataCari+"' +'%' )"  							
					+ "\n        or (b.hint like '%'+ '"+kataCari+"' +'%' )"  							
					+ "\n       or (b.merek like '%'+ '"+kataCari+"' +'%' )"
					+ "\n       or (b.aliaskode like '%'+ '"+kataCari+"' +'%' )"
					+ "\n       or (b.KodeBarangOrigin like '%'+ '"+kataCari+"' +'%' )"
					+ "\n    ) and b.aktif=1 and ((b.golongan=1)or(b.golongan=2))"
					+ "\nand b.kode like kk.branch + '%'"
					+ "\nand b.Mode=0"
					+ "\norder by b.keterangan";
			ResultSet rsMaster =  
					new SQLEksekPembayaran
					(mContext).EksekQuery(_qry, 0);	
			
			
			while (rsMaster.next()) {
				kodeBarang.add(rsMaster.getString(1));
				listNama.add(rsMaster.getString(2));
				listGolongan.add(rsMaster.getString(9));
				i++;
			}
			
			
		} catch (Exception e) {
			Toast.makeText(mContext, "Connection error",
					Toast.LENGTH_SHORT).show();
		}
		
		ArrayAdapter adapterStaff = new ArrayAdapter(
				ActivityEntryStockConversion.this,
				android.R.layout.simple_list_item_1,
				android.R.id.text1,
				listNama);
		listBrowse.setAdapter(adapterStaff);
		
		if(i==1){
			edt_item.setText(listNama.get(0).toString());
			// The unit list depends on the item, so the old unit is cleared and must be browsed
			// again.
			edt_unit.setText("");
			kodeBrg = kodeBarang.get(0).toString();
			golongan = listGolongan.get(0).toString();
			// Replacing the fragment discards any detail lines entered for the previous item.
			Bundle bundle = new Bundle();
			bundle.putString("kodeGudang", kodeGdg);
			bundle.putString("golongan", golongan);
			addDetailItem(bundle);
			
		}
		else if(i>1){
			
			listBrowse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					edt_item.setText(listNama.get(position).toString());
					edt_unit.setText("");
					kodeBrg = kodeBarang.get(position).toString();
					golongan = listGolongan.get(position).toString();
					popUpBrowse.dismiss();
					// A failure while swapping the fragment is only logged; the item selection
					// itself is kept.
					try {

						Bundle bundle = new Bundle();
						bundle.putString("kodeGudang", kodeGdg);
						bundle.putString("golongan", golongan);
						addDetailItem(bundle);
						
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			popUpBrowse.setView(listBrowse);
			popUpBrowse.show();
			
		}else if(i==0){
			Toast.makeText(mContext, "Data not found", Toast.LENGTH_LONG).show();
		}
		
		if (edt_item.getText().equals("")) {
			edt_item.requestFocus();
		}
	}
	/**
	 * Lists the active units of the item in kodeBrg, ordered by ratio. Each row supplies the
	 * ratio, the unit name and the item code. Choosing a row stores its ratio for the save.
	 */
	private void browseUnit(){
		Dialog dialog = new Dialog(ActivityEntryStockConversion.this);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				ActivityEntryStockConversion.this);
		final AlertDialog popUpBrowse = alertDialog.create();
		popUpBrowse.setCancelable(true);
		popUpBrowse.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (edt_unit.length() == 0) {
					edt_unit.requestFocus();
				}
			}
		});
		final ListView listBrowse = new ListView(ActivityEntryStockConversion.this);

		int i = 0;
		final ArrayList list_satuan = new ArrayList();
		final ArrayList kode_barang = new ArrayList(); 
		final ArrayList list_rasio = new ArrayList(); 	
		try {
			String _qry = "";

			

			// The query joins #kategori but does not create it, and it reads kodeBrg as set by the
			// last item selection.
			_qry = "select s.Rasio, s.Satuan, s.Brg, s.SatuanAktif"
					+ "\nfrom Satuan s WITH(NOLOCK), #kategori kk"
					+ "\nwhere s.satuanaktif=1"
					+ "\nand s.brg like kk.branch + '%'"
					+ "\nand s.brg= '" + kodeBrg +"'"
					+ "\norder by s.rasio";
			ResultSet rsMaster = new SQLEksekPembayaran(mContext).EksekQuery(_qry, 0);

			while (rsMaster.next()) {
				// Ratios are stored boxed and later parsed back from text, e.g. 12.0 → "12.0" →
				// 12.0.
				list_rasio.add(rsMaster.getDouble(1));
				list_satuan.add(rsMaster.getString(2));
				kode_barang.add(rsMaster.getString(3));
				i++;
			}

		} catch (Exception e) {
			Toast.makeText(ActivityEntryStockConversion.this, "Connection error",
					Toast.LENGTH_SHORT).show();
		}

		ArrayAdapter adapterStaff = new ArrayAdapter(
				ActivityEntryStockConversion.this,
				android.R.layout.simple_list_item_1, android.R.id.text1,
				list_satuan);
		listBrowse.setAdapter(adapterStaff);

		if (i == 1) {
			edt_unit.setText(list_satuan.get(0).toString());
			// The WHERE clause pins s.Brg to kodeBrg, so this assignment leaves the code
			// unchanged.
			kodeBrg = kode_barang.get(0).toString();
			rasio = Double.parseDouble(String.valueOf(list_rasio.get(0)));
		} else if (i > 1) {
			listBrowse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					edt_unit.setText(list_satuan.get(position).toString());
					kodeBrg = kode_barang.get(position).toString();
					rasio = Double.parseDouble(String.valueOf(list_rasio.get(position).toString()));
					
					popUpBrowse.dismiss();
				}
			});
			popUpBrowse.setView(listBrowse);
			popUpBrowse.show();

		} else if (i == 0) {
			Toast.makeText(mContext, "Data not found", Toast.LENGTH_LONG).show();
		}

		if (edt_unit.getText().equals("")) {
			edt_unit.requestFocus();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		// Uses the activity_po menu, which contains act_save, and turns the app icon into an Up
		// button handled as android.R.id.home.
		getMenuInflater().inflate(R.menu.activity_po, menu);
		// Show the Up button in the action bar.
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle item selection
			switch (item.getItemId()) {
			// Checks run in order, and the first failing check shows its toast: no detail SQL,
			// duplicate detail items, a cancelled note, then missing header fields. The quantity
			// check rejects only blank text or the exact text "0", so "0.0" passes it.
			case R.id.act_save:
		
			
				try{
					if(fragmentEntryDetailSC.getQueryInsertSCStok().isEmpty()){
						Toast.makeText(mContext, "Please insert detail item ", Toast.LENGTH_SHORT).show();
					}
					else if(FragmentEntryDetailSC.getDuplicate()){
						Toast.makeText(mContext, "Duplicate item in detail", Toast.LENGTH_SHORT).show();
					}
					else if(keterangan.contains("<BATAL>")){
						Toast.makeText(mContext, "Data that has been canceled cannot be edited", Toast.LENGTH_LONG).show();
					}
					else if(edt_wareHouse.getText().toString().isEmpty() || 
							edt_item.getText().toString().isEmpty() ||
							edt_qty.getText().toString().equals("0") ||
							edt_qty.getText().toString().trim().isEmpty()){
						
						Toast.makeText(this, "Please insert into data completly", Toast.LENGTH_SHORT).show();
					}else{
						// The save starts only after every check passes, using the same executor
						// choice as LoadingData.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
							new SaveTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
						}else{
							new SaveTask(this).execute(new Void[0]);
						}
					}
				}catch(Exception e){
					// Any exception during validation, such as the fragment not being attached
					// yet, is only printed, and the save does not start.
					e.printStackTrace();
				}
				break;

			case android.R.id.home:
				// Up and back both close the screen without saving.
				finish();
				break;
				
			}
			return true;
		}
		
		void setTitleSC(){
			String str_title = "Stock Conversion ";
			// For example, the title reads "Stock Conversion " followed by the note code, and the
			// code is null in "new" mode.
			setTitle(str_title+kodeNota);
		}
		
		/**
		 * Loads an existing note into the header fields. The query is posted to the UI thread from
		 * doInBackground, so it runs there. onPostExecute is queued on the same main thread
		 * afterwards, so the fields are filled before its bundle is built.
		 */
		class LoadingData extends AsyncTask<String, String, String>{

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
			
			@SuppressWarnings("deprecation")
			@Override
			protected String doInBackground(String... params) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							kodeNota = getIntent().getStringExtra("kodeNota");
							String _qry = "";
							// Reads columns by position. Golongan at 19 means m.* supplies columns
							// 1 to 14, followed by OtomatisSN, Satuan, NamaBarang and NamaGudang.
							// Gudang, Brg, Jml and Rasio sit at 3 to 6. Joining Satuan on the
							// ratio recovers the unit name that was saved.
							_qry = _qry + "\nselect m.*,  cast(0 as bit) OtomatisSN, s.Satuan , b.Keterangan as NamaBarang, g.Keterangan NamaGudang, b.Golongan"
									+ "\nfrom MasterKonversiStok m JOIN Barang b WITH(NOLOCK) ON m.Brg=b.Kode JOIN Gudang g WITH(NOLOCK) ON m.Gudang=g.Kode JOIN Satuan s WITH(NOLOCK) ON m.Brg=s.Brg and m.rasio = s.rasio "
									+ "\nwhere (m.Kodenota='"+sqlText(kodeNota)+"')";
							
							ResultSet resultSet = new SQLEksekPembayaran(mContext).EksekQuery(_qry, 0);
							if(resultSet.next()){
								golongan = resultSet.getString(19);
								edt_wareHouse.setText(resultSet.getString(18));
								edt_item.setText(resultSet.getString(17));
								edt_unit.setText(resultSet.getString(16));
								// Removes zero padding from the stored decimal, e.g. 5.0000 → "5"
								// and 1.2500 → "1.25".
								edt_qty.setText(resultSet.getBigDecimal(5).stripTrailingZeros().toPlainString());
								kodeGdg = resultSet.getString(3);
								kodeBrg = resultSet.getString(4);
								rasio = resultSet.getDouble(6);
							}
						} catch (Exception e) {
						}
					}
				});
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mLoading.setVisibility(View.INVISIBLE);
					}
				});
				// Passes the loaded note, warehouse and golongan so the fragment can show the
				// stored detail lines.
				Bundle bundle = new Bundle();
				bundle.putString("kodeNota", kodeNota);
				bundle.putString("kodeGudang", kodeGdg);
				bundle.putString("golongan", golongan);
				addDetailItem(bundle);
			}
		}
		
		/**
		 * Replaces whatever fragment occupies R.id.fragment and keeps a reference to the new one,
		 * which the save uses for its detail SQL.
		 */
		public void addDetailItem(Bundle bundle){
			
				
				fragmentEntryDetailSC = new FragmentEntryDetailSC();
				fragmentEntryDetailSC.setArguments(bundle);
				
				getFragmentManager().beginTransaction().replace(R.id.fragment, fragmentEntryDetailSC).commit();
				
		}
		
		/**
		 * Writes the note. The result is recorded in sukses, and pesanError holds the server
		 * message.
		 */
		private class SaveTask extends AsyncTask<Void, Void, Void> {
			boolean sukses = false;
			String pesanError = "";
			public SaveTask(ActivityEntryStockConversion activity) {
					// The progress dialog lives in the activity field, so each new SaveTask
					// replaces it.
					dialog = new ProgressDialog(activity);
			}
			
			@Override
			protected void onPreExecute() {
				dialog.setMessage("Progressing Please Wait...");
				dialog.setCancelable(false);
				dialog.show();
			};
		
			protected Void doInBackground(Void... params) {
				// Repeats the field check off the UI thread. If it fails, only a toast appears and
				// sukses stays false, so onPostExecute also shows its failure toast.
				if(edt_wareHouse.getText().toString().isEmpty() || 
						edt_item.getText().toString().isEmpty() ||
						edt_qty.getText().toString().trim().isEmpty()){
					runOnUiThread(new Runnable() {
				        public void run() {
				        	Toast.makeText(ActivityEntryStockConversion.this, "Please insert into data completly", Toast.LENGTH_SHORT).show();
				        }
				    });
				}else{
				
				String qInsert, qUpdate;
				// Builds the next note number. @kode is this year's highest note starting with
				// kodeKat, and @inc is the six characters from position 18 plus one, or 1 when no
				// note exists yet. For example, a last counter of "000041" gives @inc 42, which
				// dbo.fill formats with width 6 and '0' into a note of the form
				// Cabang/V/year/counter. Position 18 only matches when the cabang code is nine
				// characters long.
				if(operasi.equals("new")){
						qInsert = " declare @kode varchar (50) "
								+ " declare @kode2 varchar (50) "
								+ " declare @nota varchar (50) "
								+ " declare @inc integer "
								+ " declare @tgl date "+FungsiGetQuery.getSetVarTgl()
								+ " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
								+ " SELECT * INTO #Kategori FROM Kategori where cabang= '" + Login_Activity.kodeKat +"' "
								+ " set @kode = ( select top 1 m.KodeNota  from MasterKonversiStok m, #kategori kk  where m.KodeNota like '"+Login_Activity.kodeKat+"%'  "
								+ " and m.kodenota like kk.branch + '%' and YEAR(m.Tgl) = YEAR(@tgl)  order by m.KodeNota desc) "
								+ " if @kode is null "
								+ " begin "
								+ " set @inc = 1 "
								+ " end "
								+ " else  "
								+ " begin "
								+ " set @inc = cast (substring(@kode,18,6) as integer)+1  "
								+ " end "
								+ " set @nota = (select Cabang+'/'+'V'+'/'+cast(year(@tgl) as varchar(5))+'/'+dbo.fill(@inc,6,'0',1) from #kategori) ";
						try {

							qUpdate = qInsert;
							qUpdate = qUpdate + " BEGIN TRY ";
							qUpdate = qUpdate + " BEGIN TRAN ";
							// The quantity is parsed by BigDecimal, so text such as "1,5" throws
							// and sets sukses to false. A value like "2.50" is sent as 2.50.
							// Operator and CreateBy both take the logged-in staff code.
							qUpdate = qUpdate + " insert into MasterKonversiStok (KodeNota, Tgl, Gudang, Brg, Jml, Rasio, "
									+ " Keterangan, Operator, CreateBy, TglEntry, CreateDate) values "
									+ " (@nota, @tgl, '"+kodeGdg+"', '"+kodeBrg+"', "+new BigDecimal(edt_qty.getText().toString().trim()).toPlainString()+", "+String.valueOf(rasio)+", '', '"+Login_Activity.kode_staff+"', '"+Login_Activity.kode_staff+"', GETDATE(), GETDATE() ) " ;

							// The fragment's detail SQL uses the @nota variable declared above, so
							// the detail rows share the new note number.
							qUpdate = qUpdate + fragmentEntryDetailSC.getQueryInsertSCStok();


							// Selects at most one offending item for the current note. It looks
							// for period stock for that item and warehouse that falls below zero
							// from the period containing the note date onward, serial stock below
							// zero or above one, or batch stock below zero. Any hit raises a
							// severity-16 error, which jumps to the CATCH block.
							qUpdate = qUpdate
									+ " DECLARE @BrgCekStok Varchar(100) "
									+ " DECLARE @SNCekStok Varchar(100) "
									+ "  Select @BrgCekStok=x.brg, @SNCekStok=x.batchsn "
									+ " from ( " +
									"   SELECT TOP 1 d.Brg, '' as batchsn FROM PeriodeBrg p, MstPeriode mp," +
									" (Select * from DetailKonversiStok where kodenota= @nota) d, MasterKonversiStok m, PeriodeBranch pb, #kategori k "
									+"  WHERE p.Brg=d.Brg and p.Gudang=d.Gudang and p.Periode>=mp.Kode  and m.Tgl between mp.TglMulai and mp.TglAkhir and p.StokAkhir<0 and m.KodeNota=d.KodeNota "
									+ " and m.Kodenota= @nota and (mp.kode = pb.periode) and (pb.branch = k.branch) "
									+ " UNION "
									+ " SELECT TOP 1 m.Brg, '' as batchsn FROM PeriodeBrg p, MstPeriode mp, (Select * from MasterKonversiStok where kodenota= @nota) m, PeriodeBranch pb, #kategori k " +
									"  WHERE p.Brg=m.Brg and p.Gudang=m.Gudang and p.Periode>=mp.Kode " +
									" and m.Tgl between mp.TglMulai and mp.TglAkhir and p.StokAkhir<0  and m.Kodenota= @nota and (mp.kode = pb.periode) and (pb.branch = k.branch) "
									+ " UNION "
									+ " SELECT TOP 1 s.Brg, s.batchsn FROM StokSN s, (Select * from DetailKonversiStokSN where kodenota= @nota) d  WHERE s.batchsn=d.batchsn and s.gudang=d.gudang and s.brg=d.brg "
									+ " and ((s.Stok<0) or (s.stok>1)) "
									+ " and d.Kodenota= @nota "
									+ " UNION   SELECT TOP 1 s.Brg, s.batchsn FROM StokSN s, masterkonversistok ms,(Select * from MasterKonversiStokSN where kodenota= @nota) m  WHERE s.batchsn=m.batchsn and s.gudang=ms.gudang "
									+ " and s.brg=ms.brg and ms.kodenota=m.kodenota  and ((s.Stok<0) or (s.stok>1)) and m.Kodenota= @nota  "
									+ " union  "
									+ " SELECT TOP 1 s.Brg, s.batchsn FROM StokSN s, (Select * from DetailKonversiStokBatch where kodenota=@nota) d  WHERE s.batchsn=d.batch and s.gudang=d.gudang and s.brg=d.brg "
									+ " and (s.Stok<0) and d.Kodenota= @nota  "
									+ " UNION   SELECT TOP 1 s.Brg, s.batchsn FROM StokSN s, masterkonversistok ms,(Select * from MasterKonversiStokBatch where kodenota= @nota) m  WHERE s.batchsn=m.batch and "
									+ " s.gudang=ms.gudang and s.brg=ms.brg and ms.kodenota=m.kodenota  and (s.Stok<0)  and m.Kodenota= @nota  "
									+ " ) x "
									+ " IF (select @BrgCekStok ) is not NULL RAISERROR('Stok barang %s ( %s ) tidak mencukupi / sudah pernah ada ',16,1,@BrgCekStok,@SNCekStok) ";

							// The CATCH block rolls back and then re-raises the original message
							// and severity, so the failure reaches the client as an error.
							qUpdate = qUpdate
									+ " COMMIT TRAN END TRY BEGIN CATCH IF (@@TRANCOUNT > 0) "
									+ " ROLLBACK "
									+ " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()"
									+ " RAISERROR(@ErrMsg, @ErrSeverity, 1) END CATCH";

							// Returns the generated note number so kodeNota can be set from the
							// first column.
							qUpdate=qUpdate+" SELECT @nota ";

							Log.i("query", qUpdate);
							SQLEksekPembayaran psInsert = new SQLEksekPembayaran(mContext);
							ResultSet RsInsert = psInsert.EksekQuery(qUpdate, 0);
							pesanError = psInsert.pesan_error();

							// Success means pesan_error() returned an empty string after the batch
							// ran.
							sukses = pesanError.equals("") ? true : false;

							try {
								if(RsInsert.next()){
									kodeNota = RsInsert.getString(1);
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							if(e.getMessage()!=null)
								Log.e("error insert", e.getMessage());
							sukses = false;
						}
				}else if(operasi.equals("update")){
					// Updates the master row, deletes the old detail rows and reinserts the
					// fragment's rows, all in one transaction with the same stock check. The
					// detail SQL's @nota is replaced by the quoted note code, e.g. @nota → 'X'.
					try {
						String notaSql = sqlText(kodeNota);
						qUpdate = "";
						qUpdate = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
								+ "SELECT * INTO #Kategori FROM Kategori where Cabang='"+Login_Activity.kodeKat+"' ";
						qUpdate = qUpdate + "BEGIN TRY BEGIN TRAN \n";
						
						// Jml is sent here as a quoted string and converted by the server, unlike
						// the numeric literal used by the insert.
						qUpdate = qUpdate + " UPDATE MasterKonversiStok"
								+ " SET Gudang = '"+kodeGdg+"', Brg = '"+kodeBrg+"', Jml= '"+sqlText(edt_qty.getText().toString())+"',"
								+ " Rasio = "+String.valueOf(rasio)+",  Operator = '"+Login_Activity.kode_staff+"',    TglEntry = getDate()"
								+ " where KodeNota = '"+notaSql+"'\n" ;
						
						qUpdate = qUpdate + " DELETE DetailKonversiStok where KodeNota = '"+notaSql+"'\n" ;
						qUpdate = qUpdate + (fragmentEntryDetailSC.getQueryInsertSCStok()).replaceAll("@nota", "'"+notaSql+"'");
						
						qUpdate = qUpdate
								+ " DECLARE @BrgCekStok Varchar(100) "
								+ " DECLARE @SNCekStok Varchar(100) "
								+ " Select @BrgCekStok=x.brg, @SNCekStok=x.batchsn "
								+ " from ( " +		
								"   SELECT TOP 1 d.Brg, '' as batchsn FROM PeriodeBrg p, MstPeriode mp," +
								" (Select * from DetailKonversiStok where kodenota= '"+notaSql+"') d, MasterKonversiStok m, PeriodeBranch pb, #kategori k "
								+" WHERE p.Brg=d.Brg and p.Gudang=d.Gudang and p.Periode>=mp.Kode "
								+ " and m.Tgl between mp.TglMulai and mp.TglAkhir and p.StokAkhir<0 and m.KodeNota=d.KodeNota "
								+ " and m.Kodenota= '"+notaSql+"' and (mp.kode = pb.periode) and (pb.branch = k.branch) "
								+ " UNION "
								+ " SELECT TOP 1 m.Brg, '' as batchsn FROM PeriodeBrg p, MstPeriode mp, (Select * from MasterKonversiStok where kodenota= '"+notaSql+"') m, PeriodeBranch pb, #kategori k " +
								" WHERE p.Brg=m.Brg and p.Gudang=m.Gudang and p.Periode>=mp.Kode "
								+ " and m.Tgl between mp.TglMulai and mp.TglAkhir and p.StokAkhir<0  and m.Kodenota= '"+notaSql+"' and (mp.kode = pb.periode) and (pb.branch = k.branch) "
								+ " UNION "
								+ " SELECT TOP 1 s.Brg, s.batchsn FROM StokSN s, (Select * from DetailKonversiStokSN where kodenota= '"+notaSql+"') d  WHERE s.batchsn=d.batchsn and s.gudang=d.gudang and s.brg=d.brg "
								+ " and ((s.Stok<0) or (s.stok>1)) "
								+ " and d.Kodenota= '"+notaSql+"' "
								+ " UNION   SELECT TOP 1 s.Brg, s.batchsn FROM StokSN s, masterkonversistok ms,(Select * from MasterKonversiStokSN where kodenota= '"+notaSql+"') m  WHERE s.batchsn=m.batchsn and s.gudang=ms.gudang "
								+ " and s.brg=ms.brg and ms.kodenota=m.kodenota  and ((s.Stok<0) or (s.stok>1)) and m.Kodenota= '"+notaSql+"'  "
								+ " union  "
								+ " SELECT TOP 1 s.Brg, s.batchsn FROM StokSN s, (Select * from DetailKonversiStokBatch where kodenota='"+notaSql+"') d  WHERE s.batchsn=d.batch and s.gudang=d.gudang and s.brg=d.brg "
								+ " and (s.Stok<0) and d.Kodenota= '"+notaSql+"'  "
								+ " UNION   SELECT TOP 1 s.Brg, s.batchsn FROM StokSN s, masterkonversistok ms,(Select * from MasterKonversiStokBatch where kodenota= '"+notaSql+"') m  WHERE s.batchsn=m.batch and "
								+ " s.gudang=ms.gudang and s.brg=ms.brg and ms.kodenota=m.kodenota  and (s.Stok<0)  and m.Kodenota= '"+notaSql+"'  "
								+ "  ) x "
								+ " IF (select @BrgCekStok ) is not NULL RAISERROR('Stok barang %s ( %s ) tidak mencukupi / sudah pernah ada ',16,1,@BrgCekStok,@SNCekStok) ";
						
						qUpdate = qUpdate
								+ " COMMIT TRAN END TRY BEGIN CATCH IF (@@TRANCOUNT > 0) "
								+ " ROLLBACK "
								+ " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()"
								+ " RAISERROR(@ErrMsg, @ErrSeverity, 1) END CATCH";
				
						SQLEksekPembayaran sqlEksekPembayaran = new SQLEksekPembayaran(mContext);
						// Mode 1 is used here, and no result rows are read after the update.
						sqlEksekPembayaran.EksekQuery(qUpdate, 1);
						
						pesanError = sqlEksekPembayaran.pesan_error();
						sukses = pesanError.equals("") ? true : false;
					} catch (Exception e) {
						if(e.getMessage()!=null)
							Log.e("error update", e.getMessage());
						sukses = false;
					}
				}}
				return null;
			}
			
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				// On success the screen closes. Any other outcome, not only a stock error, shows
				// the same stock message.
				if(sukses){
					Toast.makeText(ActivityEntryStockConversion.this, "Success", Toast.LENGTH_SHORT).show();
					finish();
				}
				else{
					Toast.makeText(ActivityEntryStockConversion.this, "Insufficient stock of goods ", Toast.LENGTH_SHORT).show();
				}
				
			}
		}
		
		// single quotes are doubled so the text stays inside the SQL literal
		private static String sqlText(String s){
			// Doubling quotes keeps text such as O'Neil as one literal, 'O''Neil'. Null is
			// returned as null.
			return s == null ? null : s.replace("'", "''");
		}
		
		public static String tglDeviceString(){
			Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR); // current year
			int mMonth = c.get(Calendar.MONTH); // current month
			int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
			int mHour = c.get(Calendar.HOUR_OF_DAY);
			int mMinute = c.get(Calendar.MINUTE);
			
			return null;
					
		}
}
