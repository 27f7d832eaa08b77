/*
 * Shows and edits the detail lines of one purchase order, whose key arrives as the intent extra
 * "kodeNota": stock lines from DetailPO (joined with Barang) and non-stock lines from
 * DetailPONonStok (joined with MasterPerkiraan), each in its own list, toggled by two buttons.
 * Tapping a row opens a dialog that issues an UPDATE for that row, and the options menu offers a
 * STOK/NON-STOK chooser that leads to dialogs issuing an INSERT. Lookup dialogs fill the shared
 * fields kodeBrg, brgrasio, brgsatuan, kodeService and noPerkiraan, and the OK handlers read them
 * later, so a lookup must run before OK. Every successful write starts LoadingData, which clears
 * and refills the two static lists and rebinds their adapters. Save runs SaveTask, which
 * recomputes MasterPO.PPn from both detail tables and closes the screen only if that succeeds.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.ArrayList;

/**
 * SQL text is built by string concatenation throughout. Every text value passes through escapeSql,
 * and money fields that carry CurrencyFormatter pass through removeComa.
 */
public class ActivityEntryDetailPO extends AbstractAllActivity {
/**
 * Static, and overwritten in initOnCreate by the newest instance. Every SQLEksekPembayaran and
 * FungsiUmum in this class is built with it, including those built from background work.
 */
static Context mContext;
ListView listviewP, listviewS; 
/**
 * Static backing list of adapterDetail, so it is shared by every instance of the screen.
 * generateDataStok empties it and refills it in NoItem order. Click handlers index it by list
 * position, so it must not change while an edit dialog for one of its rows is open.
 */
static ArrayList<EntryDetailPOItem> itemDetail = new ArrayList<EntryDetailPOItem>();
static ArrayAdapter<EntryDetailPOItem> adapterDetail;
/**
 * Static backing list of adapterDetailS, emptied and refilled by generateDataNonStok. The service
 * edit dialog reads and updates the row at the clicked position.
 */
static ArrayList<EntryDetailPOServiceItem> itemDetailS = new ArrayList<EntryDetailPOServiceItem>();
static ArrayAdapter<EntryDetailPOServiceItem> adapterDetailS;
Button btn_service, btn_produk;
/**
 * kodeNota is set from the intent just before the first load, and every query in this class
 * filters on it. The lookup dialogs write kodeBrg, brgrasio and brgsatuan (stock) and kodeService
 * and noPerkiraan (non-stock), and later OK clicks read these values, so each one keeps whatever
 * the most recent lookup left.
 */
String kodeNota, kodeBrg, kodeService, noPerkiraan, brgrasio, brgsatuan, supSegment;
/**
 * Assigned by the SaveTask constructor and shown while the PPn recalculation runs. Inside the
 * act_new case, a local variable of the same name refers to the type chooser instead.
 */
private ProgressDialog dialog;
TextView txt_total;
ProgressBar mLoading;
	/**
	 * Inflates the layout, binds both lists to their static adapters, installs the row-edit
	 * dialogs and the tab buttons, and then starts the first LoadingData. kodeNota must be read
	 * before that task starts, because the task's queries use it.
	 */
	@Override
	public void initOnCreate() {
		// The flag is read only once, when the screen is built. Changing it later does not affect
		// a screen that is already open.
		if (Login_Activity.keep_screen_on == true) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		setContentView(R.layout.activity_entry_detail_po);
		mContext = this;
		listviewP = (ListView) findViewById(R.id.listviewproduk);
		listviewS = (ListView) findViewById(R.id.listviewservice);
		btn_produk = (Button) findViewById(R.id.btn_produk);
        btn_service = (Button) findViewById(R.id.btn_service);
        mLoading = (ProgressBar) findViewById(R.id.pb_loading); 
        txt_total = (TextView) findViewById(R.id.txt_total);
        // The label shows the order key passed in the intent, not a computed amount.
        txt_total.setText(getIntent().getStringExtra("kodeNota"));
		
		// The adapters wrap the static lists directly. Calling notifyDataSetChanged after
		// generateDataStok or generateDataNonStok therefore shows the refilled rows without
		// building new adapters.
		adapterDetail = new ArrayAdapter<EntryDetailPOItem>(this, android.R.layout.simple_list_item_1, itemDetail);
		adapterDetailS = new ArrayAdapter<EntryDetailPOServiceItem>(this, android.R.layout.simple_list_item_1, itemDetailS);
		// The product list starts with no adapter. LoadingData.onPostExecute attaches
		// adapterDetail once the rows are loaded, and onPreExecute detaches both lists again on
		// every reload.
		listviewP.setAdapter(null);
		listviewS.setAdapter(adapterDetailS);
		
		// Opens the edit dialog for the stock row at pos. The fields are prefilled from
		// itemDetail, the item itself is locked, and OK updates that DetailPO row, which is
		// identified by KodeNota, Brg and Noitem.
		listviewP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, final int pos, long arg3) {
				LayoutInflater inflate = LayoutInflater.from(ActivityEntryDetailPO.this);
				View view = inflate.inflate(R.layout.dialog_add_edit_po_stok, null);
				final AlertDialog builder = new AlertDialog.Builder(ActivityEntryDetailPO.this).create();
				
				final EditText 	edt_brg = (EditText) view.findViewById(R.id.edt_barang);
				final EditText 	edt_jumlah = (EditText) view.findViewById(R.id.edt_jumlah);
				final EditText 	edt_harga = (EditText) view.findViewById(R.id.edt_harga);
				final EditText 	edt_discPre = (EditText) view.findViewById(R.id.edt_discPre);
				final EditText 	edt_discPost = (EditText) view.findViewById(R.id.edt_discPost);
				final EditText 	edt_disc1 = (EditText) view.findViewById(R.id.edt_disc1);
				final EditText 	edt_disc2 = (EditText) view.findViewById(R.id.edt_disc2);
				final EditText 	edt_disc3 = (EditText) view.findViewById(R.id.edt_disc3);
				final Button 	btn_browse = (Button) view.findViewById(R.id.btn_browseBrg);
				final Button 	btn_ok = (Button) view.findViewById(R.id.btn_ok);
				final ImageView btn_close = (ImageView) view.findViewById(R.id.btn_close);

		        // kodeBrg gets the row's item code so that the DetailPaket duplicate check in OK
		        // tests this row's item, even though no lookup runs.
		        kodeBrg = itemDetail.get(pos).getKode();
		        edt_brg.setText(itemDetail.get(pos).getMenu());
		        edt_jumlah.setText(String.valueOf(itemDetail.get(pos).getJmlh()));
		        edt_harga.setText(String.valueOf(itemDetail.get(pos).getHrg()));
		        edt_disc1.setText(String.valueOf(itemDetail.get(pos).getDisc1()));
		        edt_disc2.setText(String.valueOf(itemDetail.get(pos).getDisc2()));
		        edt_disc3.setText(String.valueOf(itemDetail.get(pos).getDisc3()));
		        edt_discPre.setText(String.valueOf(itemDetail.get(pos).getDiscPre()));
		        edt_discPost.setText(String.valueOf(itemDetail.get(pos).getDiscPost()));
				
				// Locking the item field and the browse button keeps the item fixed. The UPDATE
				// matches on the row's original Brg, so changing the item here would not change
				// the row's key anyway.
				edt_brg.setEnabled(false);
				btn_browse.setEnabled(false);
				// The price field and the two value-discount fields show formatted amounts. At OK
				// these three go through removeComa, while quantity and the three percentage
				// discounts go through escapeSql only.
				edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
				edt_discPre.addTextChangedListener(new CurrencyFormatter(edt_discPre));
				edt_discPost.addTextChangedListener(new CurrencyFormatter(edt_discPost));
				
				// Parallel lists filled row by row from a lookup: item code, description, ratio
				// and unit. Index i in each list belongs to the same result row, and the picker's
				// click position indexes all four.
				final ArrayList<String> listBrg = new ArrayList<String>();
				final ArrayList<String> listKodeBrg = new ArrayList<String>();
				final ArrayList<String> rasio = new ArrayList<String>();
				final ArrayList<String> satuan = new ArrayList<String>();
				
				// Keeps quantity from ever being empty. Deleting the last digit of "5" leaves "",
				// so onTextChanged writes "0". That write fires the watcher again, but the text is
				// now non-empty, so the recursion stops after one pass.
				edt_jumlah.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if(edt_jumlah.getText().toString().isEmpty()){
							edt_jumlah.setText("0");
						}
					}
					
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					public void afterTextChanged(Editable s) {
						if(edt_jumlah.length() == 0){
							edt_jumlah.setText("0");
						}
					}
				});
				// Selecting all on focus lets the user type over a value, including a "0" placed
				// by the empty-field watcher, without having to delete it first.
				edt_harga.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		            public void onFocusChange(View v, boolean hasFocus) {
		                if (hasFocus) {
		                	edt_harga.selectAll();
		                }
		            }
		        });
				// Same empty-to-"0" rule as quantity, applied to the price field. The price field
				// also carries the CurrencyFormatter added above, so both watchers react to every
				// edit.
				edt_harga.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if(edt_harga.getText().toString().isEmpty()){
							edt_harga.setText("0");
						}
					}
					
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					public void afterTextChanged(Editable s) {
						if(edt_harga.length() == 0){
							edt_harga.setText("0");
						}
					}
				});
				// The percentage discount fields only reset to "0" in onTextChanged, so an emptied
				// field becomes "0" before the value is read at OK.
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
				// Search over items by the text in edt_brg. No results leaves everything
				// unchanged, exactly one result is taken directly, and several results open a
				// picker.
				btn_browse.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 try {
							  	new Dialog(ActivityEntryDetailPO.this);
								final AlertDialog builder = new AlertDialog.Builder(ActivityEntryDetailPO.this).create();
								builder.setCancelable(true);
								
								builder.setTitle("Selection..");
								final ListView listView = new ListView(ActivityEntryDetailPO.this);
								ResultSet rs;
								int count = 0;
								
								try{
									// Rebuilds the temporary #Kategori from the Kategori rows of
									// one fixed Cabang value. An item matches when its code starts
									// with some category's branch prefix, it is active, and the
									// search text appears in its code, description, hint, brand or
									// alias code. The join with Satuan keeps only unit rows with
									// Rasio=1.
									String query = "if (select object_id('tempdb..#Kategori')) is not null "+
											"drop table #Kategori "+
											" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='11/01' "+

											" select barang.kode, barang.keterangan, s.Rasio, s.Satuan from barang,#kategori, Satuan s where "+
									        " (barang.kode like #kategori.branch + '%') and  ((barang.kode like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') "+ 
									        " or (barang.keterangan like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') " +

									        " or (barang.hint like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') " +
									        " or (barang.merek like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') " +
									        " or (barang.aliaskode like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%')) "+
									        
									        " and barang.aktif=1 and s.Brg = barang.kode and s.Rasio=1 order by keterangan";
									
									// The second argument is 0 wherever a ResultSet is read, and 1
									// wherever the statement writes.
									SQLEksekPembayaran eksK = new SQLEksekPembayaran(mContext);
									rs = eksK.EksekQuery(query, 0);
									count = 0;
									// Each result row adds one entry to all four lists and counts
									// it, so count equals the number of rows read before any
									// failure.
									while(rs.next()){
										listKodeBrg.add(rs.getString(1));
										listBrg.add(rs.getString(2));
										rasio.add(rs.getString(3));
										satuan.add(rs.getString(4));
									count++;
									}
								}catch(Exception ex){
									// The same pattern is used throughout: an exception without a
									// message is reported as a connection problem in a toast, and
									// any other exception is only logged.
									if( ex.getMessage() == null ) {
										Toast.makeText(ActivityEntryDetailPO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
									} else {
										Log.e("Error", ex.getMessage());
									}
								}
								
								listView.setAdapter(new ArrayAdapter<String>(ActivityEntryDetailPO.this,android.R.layout.simple_list_item_1, android.R.id.text1,
										listBrg));
								
								// With count 1 the single match is applied at once and no dialog
								// appears. With count 0 neither branch runs, so the text and the
								// shared fields keep their previous values.
								if(count == 1){
									edt_brg.setText(listBrg.get(0).toString());
									kodeBrg = listKodeBrg.get(0).toString();
									// In this branch brgrasio takes the item code, the same value
									// as kodeBrg.
									brgrasio = listKodeBrg.get(0).toString();
								}else if(count >1){
									// The picker's position indexes the parallel lists because its
									// adapter is built over listBrg, which was filled in the same
									// order.
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> arg0, View v, int pos,
												long arg3) {
											edt_brg.setText(listBrg.get(pos).toString());
											kodeBrg = listKodeBrg.get(pos).toString();
											brgrasio = listKodeBrg.get(pos).toString();
											builder.dismiss();
										}
									});
									
									builder.setView(listView);
									builder.show();
								}
							 }
						 	 catch(Exception er){
						 		Log.e("er", er.toString());
						 	 }
					}
				});
				// When the item field loses focus, runs the same search as browse but without the
				// Rasio=1 filter. An item with several units therefore appears once per unit, and
				// here brgrasio and brgsatuan take that row's ratio and unit. Results are appended
				// to the four shared lists without clearing them first.
				edt_brg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(!hasFocus){
							  	new Dialog(ActivityEntryDetailPO.this);
								final AlertDialog builder = new AlertDialog.Builder(ActivityEntryDetailPO.this).create();
								builder.setCancelable(true);
								
								builder.setTitle("Selection..");
								final ListView listView = new ListView(ActivityEntryDetailPO.this);
								ResultSet rs;
								int count = 0;
								
								try{
	                                String query = "if (select object_id('tempdb..#Kategori')) is not null " +
	                                         "drop table #Kategori "  +
	                                         " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='11/01' " +
	                                   
	                                         " select barang.kode, barang.keterangan, s.Rasio, s.Satuan from barang,#kategori, Satuan s where " +
	                                         " (barang.kode like #kategori.branch + '%') and  ((barang.kode like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') " + 
	                                         " or (barang.keterangan like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') " +
	                                   
	                                         " or (barang.hint like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') " +
	                                         " or (barang.merek like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') " +
	                                         " or (barang.aliaskode like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%')) " + 
	                                  
	                                         " and barang.aktif=1 and s.Brg = barang.kode order by keterangan";
									SQLEksekPembayaran eksK = new SQLEksekPembayaran(mContext);
									rs = eksK.EksekQuery(query, 0);
									count = 0;
									while(rs.next()){
										listKodeBrg.add(rs.getString(1));
										listBrg.add(rs.getString(2));
										rasio.add(rs.getString(3));
										satuan.add(rs.getString(4));
									count++;
									}
								}catch(Exception ex){
									if( ex.getMessage() == null ) {
										Toast.makeText(ActivityEntryDetailPO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
									} else {
										Log.e("Error", ex.getMessage());
									}
								}
								listView.setAdapter(new ArrayAdapter<String>(ActivityEntryDetailPO.this,android.R.layout.simple_list_item_1, android.R.id.text1,
										listBrg)); 
								if(count == 1){
									edt_brg.setText(listBrg.get(0).toString());
									kodeBrg = listKodeBrg.get(0).toString();
									brgrasio = rasio.get(0).toString();
									brgsatuan = satuan.get(0).toString();
								}else if(count >1){
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> arg0, View v, int pos,
												long arg3) {
											edt_brg.setText(listBrg.get(pos).toString());
											kodeBrg = listKodeBrg.get(pos).toString();
											brgrasio = rasio.get(pos).toString();
											brgsatuan = satuan.get(pos).toString();
											builder.dismiss();
										}
									});
									
									builder.setView(listView);
									builder.show();
								}
							 }
					}
				});
				
				// OK first looks in DetailPaket for a row whose Kode is this order's key and whose
				// Brg is kodeBrg. If one exists, it shows a toast and writes nothing.
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String query = "select Kode,Brg from DetailPaket WHERE Kode = '"+escapeSql(kodeNota)+"' and Brg = '"+escapeSql(kodeBrg)+"'";
					    try{
							SQLEksekPembayaran eksK = new SQLEksekPembayaran(mContext); 
							ResultSet rs = eksK.EksekQuery(query, 0);
							if(rs.next() == true){
								
								Toast.makeText(ActivityEntryDetailPO.this, "This item already exist", Toast.LENGTH_LONG).show();
							}
							else
							{
								 
								 // The WHERE clause takes Brg and Noitem from itemDetail at pos
								 // rather than from kodeBrg, so exactly the tapped row is
								 // targeted. The money fields are unformatted by removeComa, and
								 // the other fields only have their quotes doubled.
								 query = "update DetailPO set Jml = '"+escapeSql(edt_jumlah.getText().toString())+"', HrgSatuan = '"+removeComa(edt_harga.getText().toString())+"',  Disc1 = '"+escapeSql(edt_disc1.getText().toString())+"', Disc2 = '"+escapeSql(edt_disc2.getText().toString())+"', Disc3 = '"+escapeSql(edt_disc3.getText().toString())+"',  DiscValuePre = '"+removeComa(edt_discPre.getText().toString())+"', DiscValuePost = '"+removeComa(edt_discPost.getText().toString())+"'  where  KodeNota = '"+escapeSql(kodeNota)+"' and  Brg = '"+escapeSql(itemDetail.get(pos).getKode())+"' and Noitem = '"+itemDetail.get(pos).getnoItem()+"'";
							   
								 try{
							    	 Log.i("q Insert", query);
							    	SQLEksekPembayaran eks = new SQLEksekPembayaran(mContext); 
							    	eks.EksekQuery(query, 1);
									// From API 11 on, the reload runs on the shared thread pool;
									// older versions use execute().
									if (Build.VERSION.SDK_INT >= 11) {
										new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									} else {
										new LoadingData().execute();
									}
									Toast.makeText(ActivityEntryDetailPO.this, "Data has been updated", Toast.LENGTH_LONG).show();
							     	// The dialog closes only after the update and the reload start
							     	// succeed. When the update throws, a toast shows the error and
							     	// the dialog stays open with its input.
							     	builder.dismiss();
							     }
							     catch(Exception ex)
							     {
							    	 Toast.makeText(mContext, "Insert gagal : "+ex.toString(), Toast.LENGTH_LONG).show();
						 		 }
						 	}						   
						}
						 catch(Exception e){
							 e.printStackTrace();
							 if( e.getMessage() == null ) {
									Toast.makeText(ActivityEntryDetailPO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
								} else {
									Log.e("Error", e.getMessage());
								}
						 }
					}
				});
				 
				// Closes the dialog without writing anything.
				btn_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
				  		builder.dismiss();
					}
				});
				
		       // Cancelable, so the back key closes this edit dialog. The add dialogs opened from
		       // the menu are not cancelable.
		       builder.setCancelable(true); 
     		   builder.setView(view);
    		   builder.show();

			}
		});
		// Opens the edit dialog for the non-stock row at pos, prefilled from itemDetailS. OK
		// updates DetailPONonStok for that row's NoItem.
		listviewS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, final int pos, long arg3) {
				LayoutInflater inflate = LayoutInflater.from(ActivityEntryDetailPO.this);
				View view = inflate.inflate(R.layout.dialog_add_edit_po_nonstok, null);
				final AlertDialog builder = new AlertDialog.Builder(ActivityEntryDetailPO.this).create();
				
				final EditText 	edt_keterangan = (EditText) view.findViewById(R.id.edt_keterangan);
				final EditText 	edt_jumlah = (EditText) view.findViewById(R.id.edt_jumlah);
				final EditText 	edt_harga = (EditText) view.findViewById(R.id.edt_harga);
				final EditText 	edt_unit = (EditText) view.findViewById(R.id.edt_unit);
				final EditText 	edt_disc = (EditText) view.findViewById(R.id.edt_disc);
				final EditText 	edt_disc1 = (EditText) view.findViewById(R.id.edt_disc1);
				final Button 	btn_browse = (Button) view.findViewById(R.id.btn_browseService);
				final Button 	btn_ok = (Button) view.findViewById(R.id.btn_ok);
				final ImageView btn_close = (ImageView) view.findViewById(R.id.btn_close);
				
		        edt_keterangan.setText(itemDetailS.get(pos).getKet());
		        edt_jumlah.setText(String.valueOf(itemDetailS.get(pos).getJml()));
		        edt_harga.setText(String.valueOf(itemDetailS.get(pos).getHrg()));
		        edt_unit.setText(itemDetailS.get(pos).getSatuan());
		        edt_disc.setText(String.valueOf(itemDetailS.get(pos).getDisc()));
		        edt_disc1.setText(String.valueOf(itemDetailS.get(pos).getDisc1()));
				
				// Only the price field is formatted here. At OK, HrgSatuan receives this field's
				// text with only its quotes doubled.
				edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
				
				// Searches JenisPekerjaan rows of the logged-in branch whose name contains the
				// description text. The same count rule applies: none changes nothing, one is
				// applied directly, and several open a picker. The chosen row sets kodeService and
				// noPerkiraan.
				btn_browse.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new Dialog(ActivityEntryDetailPO.this);
						final AlertDialog builder = new AlertDialog.Builder(ActivityEntryDetailPO.this).create();
					  	
						builder.setCancelable(true);
						
						builder.setTitle("Selection..");
						final ListView listView = new ListView(ActivityEntryDetailPO.this);
						ResultSet rs;
						final ArrayList<String> listBrg = new ArrayList<String>();
						final ArrayList<String> listKodeBrg = new ArrayList<String>();
						final ArrayList<String> listnoPerkiraan = new ArrayList<String>();
						int count = 0;
						try{
					      	// The search text sits between % wildcards, so an empty description
					      	// matches every row of the branch that has a non-null name.
					      	String query = "select Kode,JenisPekerjaan,noperkiraan from JenisPekerjaan where Branch = '"+escapeSql(Login_Activity.branch)+"' and JenisPekerjaan like '%"+escapeSql(edt_keterangan.getText().toString())+"%'";
							SQLEksekPembayaran eksp = new SQLEksekPembayaran(mContext);
							rs = eksp.EksekQuery(query, 0);
							count = 0;
							while(rs.next()){
								listKodeBrg.add(rs.getString(1));
								listBrg.add(rs.getString(2));
								listnoPerkiraan.add(rs.getString(3));
							count++;
							}
						  	}
						catch(Exception ex){
							if( ex.getMessage() == null ) {
								Toast.makeText(ActivityEntryDetailPO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							} else {
								Log.e("Error", ex.getMessage());
							}
						}
						listView.setAdapter(new ArrayAdapter<String>( ActivityEntryDetailPO.this ,android.R.layout.simple_list_item_1, android.R.id.text1,
								listBrg));
						
						if(count == 1){
							edt_keterangan.setText(listBrg.get(0).toString());
							kodeService = listKodeBrg.get(0).toString();
							noPerkiraan = listnoPerkiraan.get(0).toString();
						}else if(count >1){
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View v, int pos,
										long arg3) {
									edt_keterangan.setText(listBrg.get(pos).toString());
									kodeService = listKodeBrg.get(pos).toString();
									noPerkiraan = listnoPerkiraan.get(pos).toString();
									builder.dismiss();
								}
							});
							
							builder.setView(listView);
							builder.show();
						}
							
					}
				});
				edt_harga.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		            public void onFocusChange(View v, boolean hasFocus) {
		                if (hasFocus) {
		                	edt_harga.selectAll();
		                }
		            }
		        });
				// Only resets the price to "0" when it is emptied; the other fields in this dialog
				// have no such watcher.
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
				
				// The UPDATE's WHERE clause also requires NoPerkiraan to equal the noPerkiraan
				// field. The row is therefore changed only when the most recent service lookup
				// left that row's account number. This field is not filled when the dialog opens.
				btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String query = "update DetailPONonStok set Keterangan = '"+escapeSql(edt_keterangan.getText().toString())+"', "+
									   "Jml = '"+escapeSql(edt_jumlah.getText().toString())+"', Satuan = '"+escapeSql(edt_unit.getText().toString())+"', "+
									   "HrgSatuan = '"+escapeSql(edt_harga.getText().toString())+"', Disc = '"+escapeSql(edt_disc.getText().toString())+"', Disc1 = '"+escapeSql(edt_disc1.getText().toString())+"'  "+
									   "where KodeNota = '"+escapeSql(kodeNota)+"' and NoItem = '"+itemDetailS.get(pos).noItem()+"' and NoPerkiraan = '"+escapeSql(noPerkiraan)+"' ";
	
					    try{
					    	Log.i("q Insert", query);
					    	SQLEksekPembayaran eks = new SQLEksekPembayaran(mContext); 
					    	eks.EksekQuery(query, 1);
    						if (Build.VERSION.SDK_INT >= 11) {
    							new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    						} else {
    							new LoadingData().execute();
    						}
   	   						Toast.makeText(ActivityEntryDetailPO.this, "Data has been added", Toast.LENGTH_LONG).show();
  					     	builder.dismiss();
					     }
					     catch(Exception ex)
					     {
					    	 Toast.makeText(mContext, "Insert Failed : "+ex.toString(), Toast.LENGTH_LONG).show();
				 		 }
					}
				});
				 
				btn_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
				  		builder.dismiss();
					}
				});
				
				builder.setCancelable(true);
				builder.setView(view);
				builder.show();	        	
			}
		});
		// The two buttons act as tabs. Each shows its own list, hides the other, and swaps the red
		// and orange backgrounds to mark which one is active.
		btn_service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listviewP.setVisibility(View.GONE);
				listviewS.setVisibility(View.VISIBLE);
				btn_service.setBackgroundResource(R.drawable.corner_btn_merah);
				btn_produk.setBackgroundResource(R.drawable.corner_btn_oranye);
			}
		});
		btn_produk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listviewP.setVisibility(View.VISIBLE);
				listviewS.setVisibility(View.GONE);
				btn_service.setBackgroundResource(R.drawable.corner_btn_oranye);
				btn_produk.setBackgroundResource(R.drawable.corner_btn_merah);
			}
		});
		// Read last, but before the first load starts. The click handlers above read this field
		// only later, when they run.
		kodeNota = getIntent().getStringExtra("kodeNota");
		if (Build.VERSION.SDK_INT >= 11) {
   			new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
   		} else {
			new LoadingData().execute();
   		}
	}
	/**
	 * Rebuilds the static stock list for one order. The displayed name is the Barang description
	 * when UbahHargaJual is 0 or the stored name is empty or null, and the stored NamaBrg
	 * otherwise. Columns 11 (Satuan) and 12 (SubTotal) are selected but not read; columns 13 and
	 * 14 carry the value discounts.
	 */
	private ArrayList<EntryDetailPOItem> generateDataStok(String kodeBukti){
		
    	// Removing the list from itself empties it. This happens before the query, so a failed
    	// query leaves only the rows read before the failure.
    	itemDetail.removeAll(itemDetail);
    	try
        {
    		String query = " select d.brg,namaBarang=case when (b.UbahHargaJual=0) OR (isnull(d.namabrg,'')='')  then b.Keterangan else d.NamaBrg end "
    					+",d.Jml,d.HrgSatuan,d.Disc,d.Disc1,d.Disc2,d.Disc3,d.Terpenuhi,d.NoItem,  cast ( d.rasio as varchar ) as Satuan, cast (0 as numeric(18,3)) as SubTotal, discValuePre, discValuePost  from DetailPO d, Barang b "
    					+"where (d.KodeNota='"+escapeSql(kodeBukti)+"') and (b.Kode=d.Brg)  order by d.noitem ";
    		
    	SQLEksekPembayaran eksK = new SQLEksekPembayaran(mContext);
    	ResultSet rs = eksK.EksekQuery(query, 0);
    	// Quantity, price and every discount are read with getInt, and NoItem is read as a string.
    	while(rs.next()) 
    			itemDetail.add(new EntryDetailPOItem(rs.getString(1), rs.getString(2),
    	 								rs.getInt(3), rs.getInt(4),rs.getInt(5),
    	 								rs.getInt(6), rs.getInt(7), rs.getInt(8),
    	 								rs.getInt(9), rs.getString(10), rs.getInt(13), rs.getInt(14)));
        	  
        }catch(Exception e){
        	// The toast is posted through runOnUiThread, so it shows on the main thread whichever
        	// thread calls this method.
        	Log.e("generateDataBrg", e.toString());
			if( e.getMessage() == null ) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityEntryDetailPO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});
			} else {
				Log.e("Error", e.getMessage());
			}
        }
        
        // Returns the shared static list itself, so the adapter and the caller see the same
        // object.
        return itemDetail;
    }
	/**
	 * Rebuilds the static non-stock list. Because the query selects d.*, the positional reads (2,
	 * 4, 5, 6, 7, 8, 9, 11 and 3) depend on DetailPONonStok's column order, and adding or
	 * reordering columns in that table shifts every one of them.
	 */
	private ArrayList<EntryDetailPOServiceItem> generateDataNonStok(String noBukti){
    	itemDetailS.removeAll(itemDetailS);
    	try
        {
    		String query = " select d.*, NamaPerkiraan=p.Keterangan, cast (0 as numeric(35,10)) as SubTotal  from DetailPONonStok d, MasterPerkiraan p "
    					+ " where (d.KodeNota='"+escapeSql(noBukti)+"') and (p.Nomor=d.NoPerkiraan) ";
    		
    	SQLEksekPembayaran eksK = new SQLEksekPembayaran(mContext);
    	ResultSet rs = eksK.EksekQuery(query, 0);
    	while(rs.next()) 
        	itemDetailS.add(new EntryDetailPOServiceItem(rs.getString(2), rs.getString(4),
        	 								rs.getInt(5), rs.getString(6),
        	 								rs.getInt(7), rs.getInt(8),
        	 								rs.getInt(9), rs.getInt(11),
        	 								rs.getString(3)));
        	  
        }catch(Exception e){
        	Log.e("generateDataBrg", e.toString());
			if( e.getMessage() == null ) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityEntryDetailPO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});
			} else {
				Log.e("Error", e.getMessage());
			}
        }
        
        return itemDetailS;
    }
	/**
	 * Adds the screen menu and turns on the action-bar home button, which onOptionsItemSelected
	 * handles as a close.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.activity_detail_po, menu);
		
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	/**
	 * act_new opens a two-entry type chooser, act_save starts SaveTask, and home closes the screen
	 * without saving. Every branch returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
        case R.id.act_new:
        	new Dialog(ActivityEntryDetailPO.this);
			// This chooser stays open underneath the add dialog, and a successful OK in either add
			// dialog dismisses both.
			final AlertDialog dialog = new AlertDialog.Builder(ActivityEntryDetailPO.this).create();
			dialog.setCancelable(true);
			
			dialog.setTitle("Selection..");
			final ListView listView = new ListView(ActivityEntryDetailPO.this);
			ArrayList<String> type = new ArrayList<String>();
			type.add("STOK");
			type.add("NON-STOK");
			listView.setAdapter(new ArrayAdapter<String>(ActivityEntryDetailPO.this,android.R.layout.simple_list_item_1, android.R.id.text1,
					type));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v, final int pos, long arg3) {
					// Position 0 ("STOK") opens the stock add dialog and position 1 ("NON-STOK")
					// opens the service add dialog, matching the order the entries were added to
					// type.
					if( pos == 0 ) {
						LayoutInflater inflate = LayoutInflater.from(ActivityEntryDetailPO.this);
						View view = inflate.inflate(R.layout.dialog_add_edit_po_stok, null);
						final AlertDialog builder = new AlertDialog.Builder(ActivityEntryDetailPO.this).create();
						
						final EditText 	edt_brg = (EditText) view.findViewById(R.id.edt_barang);
						final EditText 	edt_jumlah = (EditText) view.findViewById(R.id.edt_jumlah);
						final EditText 	edt_harga = (EditText) view.findViewById(R.id.edt_harga);
						final EditText 	edt_discPre = (EditText) view.findViewById(R.id.edt_discPre);
						final EditText 	edt_discPost = (EditText) view.findViewById(R.id.edt_discPost);
						final EditText 	edt_disc1 = (EditText) view.findViewById(R.id.edt_disc1);
						final EditText 	edt_disc2 = (EditText) view.findViewById(R.id.edt_disc2);
						final EditText 	edt_disc3 = (EditText) view.findViewById(R.id.edt_disc3);
						final Button 	btn_browse = (Button) view.findViewById(R.id.btn_browseBrg);
						final Button 	btn_ok = (Button) view.findViewById(R.id.btn_ok);
						final ImageView btn_close = (ImageView) view.findViewById(R.id.btn_close);

						// Formatted money fields, converted back to plain numbers by removeComa
						// when the row is inserted.
						edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
						edt_discPre.addTextChangedListener(new CurrencyFormatter(edt_discPre));
						edt_discPost.addTextChangedListener(new CurrencyFormatter(edt_discPost));
						
						// Parallel lookup lists for this add dialog, indexed the same way as the
						// lists in the edit dialog.
						final ArrayList<String> listBrg = new ArrayList<String>();
						final ArrayList<String> listKodeBrg = new ArrayList<String>();
						final ArrayList<String> rasio = new ArrayList<String>();
						final ArrayList<String> satuan = new ArrayList<String>();
						
						edt_jumlah.addTextChangedListener(new TextWatcher() {
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								if(edt_jumlah.getText().toString().isEmpty()){
									edt_jumlah.setText("0");
								}
							}
							
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								
							}
							
							public void afterTextChanged(Editable s) {
								if(edt_jumlah.length() == 0){
									edt_jumlah.setText("0");
								}
							}
						});
						edt_harga.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				            public void onFocusChange(View v, boolean hasFocus) {
				                if (hasFocus) {
				                	edt_harga.selectAll();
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
								if(edt_harga.length() == 0){
									edt_harga.setText("0");
								}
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
						btn_browse.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								 try {
										// Clearing all four lists before each search keeps the
										// picker positions aligned with this search's results
										// only.
										listBrg.clear();
										listKodeBrg.clear();
										rasio.clear();
										satuan.clear();
									  	new Dialog(ActivityEntryDetailPO.this);
										final AlertDialog builder = new AlertDialog.Builder(ActivityEntryDetailPO.this).create();
										builder.setCancelable(true);
										
										builder.setTitle("Selection..");
										final ListView listView = new ListView(ActivityEntryDetailPO.this);
										ResultSet rs;
										int count = 0;
										
										try{
											// The category filter here uses
											// Login_Activity.kodeKat, and no Rasio=1 filter is
											// applied, so an item can appear once per unit row.
											String query = "if (select object_id('tempdb..#Kategori')) is not null "+
													"drop table #Kategori "+
													" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+escapeSql(Login_Activity.kodeKat)+"' "+

													" select barang.kode, barang.keterangan, s.Rasio, s.Satuan from barang,#kategori, Satuan s where "+
											        " (barang.kode like #kategori.branch + '%') and  ((barang.kode like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') "+ 
											        " or (barang.keterangan like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') " +

											        " or (barang.hint like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') " +
											        " or (barang.merek like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') " +
											        " or (barang.aliaskode like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%')) "+
											        
											        " and barang.aktif=1 and s.Brg = barang.kode order by keterangan";
											
											SQLEksekPembayaran eksK = new SQLEksekPembayaran(mContext);
											rs = eksK.EksekQuery(query, 0);
											count = 0;
											while(rs.next()){
												listKodeBrg.add(rs.getString(1));
												listBrg.add(rs.getString(2));
												rasio.add(rs.getString(3));
												satuan.add(rs.getString(4));
											count++;
											}
										}catch(Exception ex){
											if( ex.getMessage() == null ) {
												Toast.makeText(ActivityEntryDetailPO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
											} else {
												Log.e("Error", ex.getMessage());
											}
										}
										
										listView.setAdapter(new ArrayAdapter<String>(ActivityEntryDetailPO.this,android.R.layout.simple_list_item_1, android.R.id.text1,
												listBrg));
										
										// As in the edit dialog, brgrasio takes the item code
										// here, and the INSERT writes brgrasio into the Brg
										// column.
										if(count == 1){
											edt_brg.setText(listBrg.get(0).toString());
											kodeBrg = listKodeBrg.get(0).toString();
											brgrasio = listKodeBrg.get(0).toString();
										}else if(count >1){
											listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												@Override
												public void onItemClick(AdapterView<?> arg0, View v, int pos,
														long arg3) {
													edt_brg.setText(listBrg.get(pos).toString());
													kodeBrg = listKodeBrg.get(pos).toString();
													brgrasio = listKodeBrg.get(pos).toString();
													builder.dismiss();
												}
											});
											
											builder.setView(listView);
											builder.show();
										}
									 }
								 	 catch(Exception er){
								 		Log.e("er", er.toString());
								 	 }
							}
						});
						// Searches only when the field is left empty. An empty search makes each
						// LIKE pattern '%%', which matches every active item in the categories, so
						// all of them are listed. The four lists are not cleared in this handler.
						edt_brg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								if(!hasFocus && edt_brg.getText().toString().isEmpty()){
									  	new Dialog(ActivityEntryDetailPO.this);
										final AlertDialog builder = new AlertDialog.Builder(ActivityEntryDetailPO.this).create();
										builder.setCancelable(true);
										
										builder.setTitle("Selection..");
										final ListView listView = new ListView(ActivityEntryDetailPO.this);
										ResultSet rs;
										int count = 0;
										
										try{
											String query = "if (select object_id('tempdb..#Kategori')) is not null "+
													"drop table #Kategori "+
													" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+escapeSql(Login_Activity.kodeKat)+"' "+

													" select barang.kode, barang.keterangan, s.Rasio, s.Satuan from barang,#kategori, Satuan s where "+
											        " (barang.kode like #kategori.branch + '%') and  ((barang.kode like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') "+ 
											        " or (barang.keterangan like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') " +

											        " or (barang.hint like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') " +
											        " or (barang.merek like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%') " +
											        " or (barang.aliaskode like '%'+ '"+escapeSql(edt_brg.getText().toString())+"' +'%')) "+
											        
											        " and barang.aktif=1 and s.Brg = barang.kode order by keterangan";
											SQLEksekPembayaran eksK = new SQLEksekPembayaran(mContext);
											rs = eksK.EksekQuery(query, 0);
											count = 0;
											while(rs.next()){
												listKodeBrg.add(rs.getString(1));
												listBrg.add(rs.getString(2));
												rasio.add(rs.getString(3));
												satuan.add(rs.getString(4));
											count++;
											}
										}catch(Exception ex){
											if( ex.getMessage() == null ) {
												Toast.makeText(ActivityEntryDetailPO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
											} else {
												Log.e("Error", ex.getMessage());
											}
										}
										listView.setAdapter(new ArrayAdapter<String>(ActivityEntryDetailPO.this,android.R.layout.simple_list_item_1, android.R.id.text1,
												listBrg)); 
										if(count == 1){
											edt_brg.setText(listBrg.get(0).toString());
											kodeBrg = listKodeBrg.get(0).toString();
											brgrasio = listKodeBrg.get(0).toString();
										}else if(count >1){
											listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												@Override
												public void onItemClick(AdapterView<?> arg0, View v, int pos,
														long arg3) {
													edt_brg.setText(listBrg.get(pos).toString());
													kodeBrg = listKodeBrg.get(pos).toString();
													brgrasio = listKodeBrg.get(pos).toString();
													builder.dismiss();
												}
											});
											
											builder.setView(listView);
											builder.show();
										}
									 }
							}
						});
						
						btn_ok.setOnClickListener(new View.OnClickListener() {
							@Override
								public void onClick(View v) {	
								// The same DetailPaket check as in the edit dialog: if a matching
								// row exists, nothing is inserted. kodeBrg comes from the last
								// lookup, so without a lookup it still holds a code set earlier in
								// this screen, or null.
								String query = "select Kode,Brg from DetailPaket WHERE Kode = '"+escapeSql(kodeNota)+"' and Brg = '"+escapeSql(kodeBrg)+"'";
							    try{
									SQLEksekPembayaran eksK = new SQLEksekPembayaran(mContext); 
									ResultSet rs = eksK.EksekQuery(query, 0);
									if(rs.next() == true){
										Toast.makeText(ActivityEntryDetailPO.this, "This item already exist", Toast.LENGTH_LONG).show();
									}
									else
									{

										 // Inserts with Rasio fixed at 1 and an empty Keterangan,
										 // and with Noitem set to one above the highest existing
										 // Noitem for this order. For example, existing items 1, 2
										 // and 5 give 6, and an order with no stock rows gives 1.
										 query = "insert into DetailPO (KodeNota, Brg, Jml, Rasio,  HrgSatuan, Disc1, Disc2, Disc3, Keterangan, Noitem, DiscValuePre, DiscValuePost)  values "+
												 "('"+escapeSql(kodeNota)+"', '"+escapeSql(brgrasio)+"', '"+escapeSql(edt_jumlah.getText().toString())+"', 1,  '"+removeComa(edt_harga.getText().toString())+"',  '"+escapeSql(edt_disc1.getText().toString())+"', '"+escapeSql(edt_disc2.getText().toString())+"','"+escapeSql(edt_disc3.getText().toString())+"',  '', '"+String.valueOf(getLastNoItem(kodeNota, 1))+"','"+removeComa(edt_discPre.getText().toString())+"','"+removeComa(edt_discPost.getText().toString())+"') ";
										   
										 try{
									    	 Log.i("q Insert", query);
									    	SQLEksekPembayaran eks = new SQLEksekPembayaran(mContext); 
									    	eks.EksekQuery(query, 1);
		    								if (Build.VERSION.SDK_INT >= 11) {
		    									new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		    								} else {
		    									new LoadingData().execute();
		    								}
		    								Toast.makeText(ActivityEntryDetailPO.this, "Data has been added", Toast.LENGTH_LONG).show();
									     	builder.dismiss();
						     				// Dismisses the type chooser as well, so a successful
						     				// add returns straight to the lists.
						     				dialog.dismiss();
									     }
									     catch(Exception ex)
									     {
									    	 Toast.makeText(mContext, "Insert gagal : "+ex.toString(), Toast.LENGTH_LONG).show();
								 		 }
								 	}						   
								}
								 catch(Exception e){
									 e.printStackTrace();
									 if( e.getMessage() == null ) {
												Toast.makeText(ActivityEntryDetailPO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
											} else {
												Log.e("Error", e.getMessage());
											}
								 }
							}
						});
						 
						btn_close.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
						  		builder.dismiss();
							}
						});

			     		// Not cancelable, so this dialog closes only through the close icon or a
			     		// successful OK.
			     		builder.setCancelable(false);
						builder.setView(view);
						builder.show();	             
					} else if( pos == 1 ) {
						LayoutInflater inflate = LayoutInflater.from(ActivityEntryDetailPO.this);
						View view = inflate.inflate(R.layout.dialog_add_edit_po_nonstok, null);
						final AlertDialog builder = new AlertDialog.Builder(ActivityEntryDetailPO.this).create();
						
						final EditText 	edt_keterangan = (EditText) view.findViewById(R.id.edt_keterangan);
						final EditText 	edt_jumlah = (EditText) view.findViewById(R.id.edt_jumlah);
						final EditText 	edt_harga = (EditText) view.findViewById(R.id.edt_harga);
						final EditText 	edt_unit = (EditText) view.findViewById(R.id.edt_unit);
						final EditText 	edt_disc = (EditText) view.findViewById(R.id.edt_disc);
						final EditText 	edt_disc1 = (EditText) view.findViewById(R.id.edt_disc1);
						final Button 	btn_browse = (Button) view.findViewById(R.id.btn_browseService);
						final Button 	btn_ok = (Button) view.findViewById(R.id.btn_ok);
						final ImageView btn_close = (ImageView) view.findViewById(R.id.btn_close);
						
						edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
						
						// Service lookup; it fills kodeService and noPerkiraan, which the INSERT
						// below reads.
						btn_browse.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								new Dialog(ActivityEntryDetailPO.this);
								final AlertDialog builder = new AlertDialog.Builder(ActivityEntryDetailPO.this).create();
							  	
								builder.setCancelable(true);
								
								builder.setTitle("Selection..");
								final ListView listView = new ListView(ActivityEntryDetailPO.this);
								ResultSet rs;
								final ArrayList<String> listBrg = new ArrayList<String>();
								final ArrayList<String> listKodeBrg = new ArrayList<String>();
								final ArrayList<String> listnoPerkiraan = new ArrayList<String>();
								int count = 0;
								try{
							      	String query = "select Kode,JenisPekerjaan,noperkiraan from JenisPekerjaan where Branch = '"+escapeSql(Login_Activity.branch)+"' and JenisPekerjaan like '%"+escapeSql(edt_keterangan.getText().toString())+"%'";
									SQLEksekPembayaran eksp = new SQLEksekPembayaran(mContext);
									rs = eksp.EksekQuery(query, 0);
									count = 0;
									while(rs.next()){
										listKodeBrg.add(rs.getString(1));
										listBrg.add(rs.getString(2));
										listnoPerkiraan.add(rs.getString(3));
									count++;
									}
								  	}
								catch(Exception ex){
									if( ex.getMessage() == null ) {
										Toast.makeText(ActivityEntryDetailPO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
									} else {
										Log.e("Error", ex.getMessage());
									}
								}
								listView.setAdapter(new ArrayAdapter<String>( ActivityEntryDetailPO.this ,android.R.layout.simple_list_item_1, android.R.id.text1,
										listBrg));
								
								if(count == 1){
									Log.e("","1");
									edt_keterangan.setText(listBrg.get(0).toString());
									kodeService = listKodeBrg.get(0).toString();
									noPerkiraan = listnoPerkiraan.get(0).toString();
								}else if(count >1){
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> arg0, View v, int pos,
												long arg3) {
											edt_keterangan.setText(listBrg.get(pos).toString());
											kodeService = listKodeBrg.get(pos).toString();
											noPerkiraan = listnoPerkiraan.get(pos).toString();
											builder.dismiss();
										}
									});
									
									builder.setView(listView);
									builder.show();
								}
									
							}
						});
						edt_harga.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				            public void onFocusChange(View v, boolean hasFocus) {
				                if (hasFocus) {
				                	edt_harga.selectAll();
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
						
						// Inserts with an empty Keterangan, the next NoItem taken from
						// DetailPONonStok, the noPerkiraan and kodeService left by the lookup, and
						// the price text with only its quotes doubled. Without a lookup in this
						// dialog, those two fields keep earlier values.
						btn_ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String query = "insert into DetailPONonStok (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, Disc, Disc1,jenisPekerjaan) values  "+
											   "('"+escapeSql(kodeNota)+"','"+String.valueOf(getLastNoItem(kodeNota, 0))+"', '"+escapeSql(noPerkiraan)+"', '', '"+escapeSql(edt_jumlah.getText().toString())+"','"+escapeSql(edt_unit.getText().toString())+"', "+
											   "'"+escapeSql(edt_harga.getText().toString())+"', '"+escapeSql(edt_disc.getText().toString())+"', '"+escapeSql(edt_disc1.getText().toString())+"','"+escapeSql(kodeService)+"')";

							    try{
							    	Log.i("q Insert", query);
							    	SQLEksekPembayaran eks = new SQLEksekPembayaran(mContext); 
							    	eks.EksekQuery(query, 1);
		    						if (Build.VERSION.SDK_INT >= 11) {
		    							new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		    						} else {
		    							new LoadingData().execute();
		    						}
		   	   						Toast.makeText(ActivityEntryDetailPO.this, "Data has been added", Toast.LENGTH_LONG).show();
		  					     	builder.dismiss();
		    	   					dialog.dismiss();
							     }
							     catch(Exception ex)
							     {
							    	 Toast.makeText(mContext, "Insert Failed : "+ex.toString(), Toast.LENGTH_LONG).show();
						 		 }
							}
						});
						 
						btn_close.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
						  		builder.dismiss();
							}
						});

			     		// Not cancelable, as with the stock add dialog.
			     		builder.setCancelable(false);
						builder.setView(view);
						builder.show();	                       	            
					}
				}
			});
			
			dialog.setView(listView);
			dialog.show();	

        break;
        case R.id.act_save:
        	// SaveTask recalculates MasterPO.PPn in the background. Its onPostExecute calls
        	// finish() once the recalculation has succeeded.
        	if (Build.VERSION.SDK_INT >= 11) {
   			 new SaveTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
   		 } else {
             new SaveTask(this).execute();
   		 } 			
        break;
        case android.R.id.home:
            finish();
        break;
		}
		return true;
	}
	
	/**
	 * Back closes the screen without running SaveTask, so MasterPO.PPn is not recalculated.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * Returns the next item number for the order: the highest NoItem plus 1 when rows exist, and 1
	 * when none do. stok 1 reads DetailPO, and any other value reads DetailPONonStok. On an
	 * exception it returns 0.
	 */
	public int getLastNoItem(String noBukti, int stok){
		int last = 0;
		try{
			String query = "";
			if( stok == 1 ) {
            	query = "SELECT TOP(1) NoItem FROM DetailPO WHERE KodeNota='"+escapeSql(noBukti)+"' ORDER BY NoItem DESC";
			} else {
            	query = "SELECT TOP(1) NoItem FROM DetailPONonStok WHERE KodeNota='"+escapeSql(noBukti)+"' ORDER BY NoItem DESC";
			}
			SQLEksekPembayaran eks = new SQLEksekPembayaran(mContext);
			ResultSet result = eks.EksekQuery(query, 0);
			if( result.next() ) {
				last = result.getInt(1) + 1;
			} else {
				last = 1;
			}
		} catch(Exception e){
			Log.e("error noItem", e.toString());
			if( e.getMessage() == null ) {
				Toast.makeText(ActivityEntryDetailPO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
			} else {
				Log.e("Error", e.getMessage());
			}
		}
		return last;
	}
	/**
	 * Parses the formatted text with FungsiUmum and returns String.valueOf of the resulting
	 * double, so the text always carries a decimal part, such as "1500.0".
	 */
	public String removeComa(String num){
		double hasil = 0;
		FungsiUmum fun = new FungsiUmum(mContext);
		hasil = fun.UbahSaparatorMenjadiDouble(num);
		
		return String.valueOf(hasil);
	} 
	/**
	 * Doubles every single quote so that the value stays inside its SQL string literal; for
	 * example, 5' pipe becomes 5'' pipe. null is returned unchanged, and concatenation then writes
	 * the text null.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	/**
	 * Recalculates the PO's VAT in the background behind a blocking progress dialog, then closes
	 * the screen when the recalculation succeeded.
	 */
	private class SaveTask extends AsyncTask<Void, Void, Void> {        
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask runs onPostExecute on the
         * main thread after doInBackground returns.
         */
        private Exception error;

        /**
         * Creates the activity's shared progress dialog, which onPreExecute shows and
         * onPostExecute dismisses.
         */
        public SaveTask(ActivityEntryDetailPO activityEntryPembelian) {
            dialog = new ProgressDialog(activityEntryPembelian);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Progressing, Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            // The progress dialog is dismissed on both outcomes, before the result is checked.
            if (dialog.isShowing()) {
            		dialog.dismiss();
            }
            // On failure the screen stays open and the toast shows the error. Only success closes
            // the screen.
            if (error != null) {
            	Toast.makeText(ActivityEntryDetailPO.this, "Save Failed : "+error.toString(), Toast.LENGTH_LONG).show();
            	return;
            }
            finish();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try
            {
            	// Recalculates the PO's VAT from the stock and non-stock detail totals
        		String query = " declare @stok float "+ 
        		 " declare @nonstok float "+
        		 " declare @subtotal float "+ 
        		 " declare @total int "+ 
        		 " declare @ppn float "+
        		 " declare @totalPPn float "+
                 " set @stok = (select isnull(SUM((HrgSatuan-Disc)*Jml),0) from DetailPO where kodenota = '"+escapeSql(kodeNota)+"'); " +
                 " set @nonstok = (select isnull(SUM((HrgSatuan-Disc)*Jml),0) from DetailPONonStok where kodenota = '"+escapeSql(kodeNota)+"'); " +
                 " set @ppn = (SELECT isnull(PPNPersenManual,0) FROM MasterPO WHERE KodeNota = '"+escapeSql(kodeNota)+"'); " +
                 " set @subtotal = @stok+@nonstok; " +
                 " set @totalPPn = @subtotal*@ppn/100; " +
                
                 " UPDATE MasterPO SET PPn = @totalPPn WHERE KodeNota = '"+escapeSql(kodeNota)+"'; ";
            	SQLEksekPembayaran eks = new SQLEksekPembayaran(mContext);
            	eks.EksekQuery(query, 1);
            	// A failure reported only as error text by the executor is turned into an
            	// exception, so onPostExecute treats it like a thrown error.
            	if (!eks.pesan_error().isEmpty()) error = new Exception(eks.pesan_error());
            }catch(Exception e){
            	error = e;
            	
            }
			return null;
		}
	}
	/**
	 * Reloads both lists: it detaches their adapters and disables them, rebuilds the static lists,
	 * then reattaches and refreshes. Each add or edit starts a new instance of this task.
	 */
	public class LoadingData extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute already runs on the main thread, so this runnable executes immediately.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLoading.setVisibility(View.VISIBLE);
				}
			});
			// Disabling and detaching both lists keeps taps and drawing away from the static lists
			// while they are being cleared and refilled.
			listviewP.setEnabled(false);
			listviewS.setEnabled(false);
			listviewP.setAdapter(null);
		    listviewS.setAdapter(null);
		}

		@Override
		protected String doInBackground(String... params) {
			// The two loaders are posted to the main thread, so their database queries run there
			// and not on the worker. This post happens before doInBackground returns, so it is
			// queued ahead of onPostExecute and the lists are filled before the adapters are
			// reattached.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					generateDataStok(kodeNota);
					generateDataNonStok(kodeNota);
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
			// Reattaches the static adapters and notifies them so the rebuilt rows are drawn, then
			// re-enables tapping.
			listviewP.setAdapter(adapterDetail);
			listviewS.setAdapter(adapterDetailS);
			adapterDetail.notifyDataSetChanged();
			adapterDetailS.notifyDataSetChanged();
			listviewP.setEnabled(true);
			listviewS.setEnabled(true);
		}

	}
}
