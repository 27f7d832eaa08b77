/*
 * Shows and edits the detail lines of one transfer request, identified by the note code and the
 * source and destination warehouse codes passed in the launching intent. A LoadingData task
 * queries DetailTransferRequest joined with Barang on a worker thread, refills the shared itemTR
 * list in place and then asks the adapter to redraw. Tapping a row opens a dialog that changes
 * that line's quantity with an UPDATE, while the "new" menu action opens the same dialog layout to
 * INSERT a line numbered by getLastNoItem. Both dialogs turn a typed product name into a product
 * code through lookups on barang, leaving the chosen code in the kodeProd field that the save
 * button reads. A failed load starts a reconnect whose outcome comes back through handler_status.
 */
package gbs.rizki.menuresto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.fungsi.CurrencyFormatter;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityEntryDetailTR extends AbstractAllActivity{	
	/**
	 * Set to the activity in initOnCreate and read by the static handler_status for its toasts, so
	 * it holds whichever instance was created last.
	 */
	static Context mContext;
	EditText edt_search;
	ImageButton btn_go;
	ImageView img_del;
	TextView txt_result;		
	ListView listItem;	
	/**
	 * Product code shared between the product-lookup callbacks and the save buttons; whichever
	 * lookup set it last decides the Brg value that is written.
	 */
	String kodeProd;	
	ProgressBar mLoading;	
	/**
	 * Backing list of adapterTR; generateDataBrg empties and refills this same instance, so the
	 * adapter never needs to be replaced.
	 */
	ArrayList<TransferReqItem> itemTR = new ArrayList<TransferReqItem>();	
	ArrayAdapter<TransferReqItem> adapterTR;
	/**
	 * Read once from the intent extras; every query passes them through sqlText before embedding
	 * them in its text.
	 */
	String kodeNota, kodeGudS, kodeGudD;
	@Override
	public void initOnCreate() {
		setContentView(R.layout.activity_list_detail_ts);
		mContext=this;	
		
		img_del = (ImageView)findViewById(R.id.img_del);
		edt_search = (EditText)findViewById(R.id.edt_search);
		btn_go = (ImageButton)findViewById(R.id.btn_go);
		txt_result = (TextView)findViewById(R.id.txt_result);
		listItem = (ListView)findViewById(R.id.list_item);
		mLoading = (ProgressBar)findViewById(R.id.mainSpinner1);
		
		kodeNota = getIntent().getStringExtra("kodeNota");
		kodeGudS = getIntent().getStringExtra("kodeGudS");
		kodeGudD = getIntent().getStringExtra("kodeGudD");		
		adapterTR = new TransferReqAdapter(this, itemTR);
		listItem.setAdapter(adapterTR);
		
		// The watcher only shows or hides the clear icon; the list is filtered when btn_go is
		// pressed, not while typing.
		edt_search.addTextChangedListener(new TextWatcher() {										
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if(edt_search.length()>0){							
					img_del.setVisibility(View.VISIBLE);				
				}
				else{	
					img_del.setVisibility(View.INVISIBLE);			
				}								
			}
		});
		
		btn_go.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {		
				// From API 11, plain execute() runs tasks one after another on a single background
				// thread, so the thread pool is requested explicitly there; older versions fall
				// back to execute().
				if(android.os.Build.VERSION.SDK_INT>=11)
					new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);    
				else
					new LoadingData().execute();
				listItem.setVisibility(View.VISIBLE);
			}
		});
		
		listItem.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,final int position, long id) {
				LayoutInflater li = LayoutInflater.from(ActivityEntryDetailTR.this);  
				final View dialogView = li.inflate(R.layout.dialog_add_produk_tr, null);
				final AlertDialog builder  = new AlertDialog.Builder(ActivityEntryDetailTR.this).create();	
				EditText edt_prod = (EditText)dialogView.findViewById(R.id.edt_prod);
				final EditText edt_jumlah = (EditText)dialogView.findViewById(R.id.edt_jumlah);
				TextView txt_batas = (TextView)dialogView.findViewById(R.id.txt_batas);
				Button btnBrowse = (Button)dialogView.findViewById(R.id.btn_browseProd);
				Button btnAdd = (Button)dialogView.findViewById(R.id.btn_addProduk);
				
				final EditText edt_prodfinal = edt_prod; 
				
				txt_batas.setVisibility(View.GONE);
				
				// Preloading kodeProd with the tapped row's product means saving without a new
				// lookup updates the same product.
				kodeProd = itemTR.get(position).getKodeBrg();
				edt_prod.setText(itemTR.get(position).getNama());
				edt_jumlah.setText(itemTR.get(position).getJumlah());
				
				// Attached after setText, so the preloaded quantity is not passed through the
				// formatter; only later edits are.
				edt_jumlah.addTextChangedListener(new CurrencyFormatter(edt_jumlah));
			
				// On losing focus, searches barang for codes that start with the user's branch
				// followed by "/" and whose description contains the typed text.
				edt_prod.setOnFocusChangeListener(new OnFocusChangeListener() {															
					@Override
						public void onFocusChange(View addView, boolean hasFocus) {
							if(!hasFocus){
								new Dialog(ActivityEntryDetailTR.this);
								final AlertDialog builders = new AlertDialog.Builder(ActivityEntryDetailTR.this).create();
								builders.setCancelable(true);		
								builders.setTitle("Selection..");  
								// Cancelling the picker while the product field is still empty
								// puts the focus back on that field.
								builders.setOnCancelListener(new DialogInterface.OnCancelListener() {									
									@Override
									public void onCancel(DialogInterface dialog) {
										if(edt_prodfinal.length()==0)
											edt_prodfinal.requestFocus();
									}																	
								});									
								final ListView listView = new ListView(ActivityEntryDetailTR.this);		    			
								final ArrayList<String> listNama = new ArrayList<String>();
								final ArrayList<String> kodekat = new ArrayList<String>();								
								// Counts the matching rows; it decides below whether a picker is
								// shown at all.
								int retval = 0;
								try{									
									String query = " select kode, keterangan from barang " +
											" where kode like '"+Login_Activity.branch+"/%' and keterangan like '%"+edt_prodfinal.getText().toString().replace("'", "''")+"%'";
									SQLEksek eksek = new SQLEksek(mContext);
									// Mode 0 returns a ResultSet that is read here; the save
									// buttons pass 1 and do not read a result.
									ResultSet rs = eksek.EksekQuery(query, 0);
									while(rs.next()){										
										listNama.add(rs.getString(2));
										kodekat.add(rs.getString(1));
										retval++;
									}										
								}catch(Exception e){	
									// "Reconnecting" is shown when the message is null or mentions
									// "close" or "socket", but this catch only shows toasts and
									// starts no reconnect itself.
									Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();	
									if(e.getMessage()==null){
										Log.e("getmessage null","null");
										Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
									}
									if(e.getMessage()!=null){
										if(e.getMessage().toString().contains("close")||e.getMessage().toString().contains("socket"))
											Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
									}		
								}								
								// With zero matches nothing further happens: no picker appears and
								// kodeProd keeps its previous value.
								listView.setAdapter(new ArrayAdapter<String>(ActivityEntryDetailTR.this, android.R.layout.simple_list_item_1,android.R.id.text1, listNama));
								// a single match is taken directly, several matches are offered for selection
								if(retval==1){										
									edt_prodfinal.setText(listNama.get(0).toString());	
									kodeProd = kodekat.get(0).toString();
								}
								else if(retval>1){
									listView.setOnItemClickListener(new OnItemClickListener() {											
										@Override
										public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
												edt_prodfinal.setText(listNama.get(position).toString());		
												kodeProd = kodekat.get(position).toString();
												builders.dismiss();												
										}
									});
									builders.setView(listView);
									builders.show();	
								}																			
							}
						}
					});//end of edt_prod
				
					// Lists the same branch products as the focus-loss search; picking one copies
					// only the name back into the field, and kodeProd is not changed here.
					btnBrowse.setOnClickListener(new View.OnClickListener() {									
						@Override
						public void onClick(View v) {
							new Dialog(ActivityEntryDetailTR.this);
							
							final AlertDialog builders = new AlertDialog.Builder(ActivityEntryDetailTR.this).create();
							builders.setCancelable(true);		
							builders.setTitle("Selection..");  
							final ListView listView = new ListView(ActivityEntryDetailTR.this);		    			
							final ArrayList<String> listNama = new ArrayList<String>();	
							final ArrayList<String> listKode = new ArrayList<String>();
							
							try{
								String query = " select kode, keterangan from barang " +
										" where kode like '"+Login_Activity.branch+"/%' and keterangan like '%"+edt_prod.getText().toString().replace("'", "''")+"%'";
								SQLEksek eksek = new SQLEksek(mContext);
								ResultSet rs = eksek.EksekQuery(query, 0);
								while(rs.next()){									
									listNama.add(rs.getString(2));
									listKode.add(rs.getString(1));															
								}
								
							}catch(Exception e){	
								Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();	
								if(e.getMessage()==null){
									Log.e("getmessage null","null");
									Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
								}
								if(e.getMessage()!=null){
									if(e.getMessage().toString().contains("close")||e.getMessage().toString().contains("socket"))
										Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
								}
							}									
							listView.setAdapter(new ArrayAdapter<String>(ActivityEntryDetailTR.this, android.R.layout.simple_list_item_1,android.R.id.text1, listNama));
							
							listView.setOnItemClickListener(new OnItemClickListener() {											
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
										edt_prod.setText(listNama.get(position).toString());
										builders.dismiss();												
								}
							});
							
							builders.setView(listView);
							builders.show();
						}
					});//end of btn Prod								
				// Saves the edited line with a T-SQL batch: @rasio is taken from the product's
				// active unit in Satuan, limited to branches listed in the session temporary table
				// #kategori, which must already exist on the connection SQLEksek uses.
				btnAdd.setOnClickListener(new View.OnClickListener() {									
					@Override
					public void onClick(View v) {
						try{		
									// If the product field still has focus, moving focus here
									// fires its focus-loss lookup first, so a single match updates
									// kodeProd before the query text below reads it.
									edt_jumlah.requestFocus();		
									// The row is matched by note, item number, product and both
									// warehouses; the quantity is stored as the typed text and
									// Keterangan is cleared.
									String queryAdd = 						 
											" declare @rasio int "+
											" set @rasio = (select s.Rasio from Satuan s, #kategori k where " +
											"  s.satuanaktif=1 and s.brg = '"+kodeProd+"' and s.brg like k.branch+'%') "+								
	
											" update DetailTransferRequest set Jml = '"+edt_jumlah.getText().toString().replace("'", "''")+"'," +
																  "Rasio = @rasio," +
																  "Keterangan = '' " +
											" where KodeNota = '"+sqlText(kodeNota)+"' and NoItem = '"+itemTR.get(position).getNoItem()+"' and Brg = '"+kodeProd+"' and "+
													" TujuanGudang = '"+sqlText(kodeGudD)+"' and AsalGudang = '"+sqlText(kodeGudS)+"' ";								

									SQLEksek eksek = new SQLEksek(mContext);								
									eksek.EksekQuery(queryAdd, 1);																			
									
									Toast.makeText(mContext, "Data has been updated", Toast.LENGTH_LONG).show();									
									builder.dismiss();
									// Reloads the list so the edited quantity is shown, using the
									// same executor choice as btn_go.
									if(android.os.Build.VERSION.SDK_INT>=11)
										new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);    
									else
										new LoadingData().execute();
								
							}catch(Exception e){
								Toast.makeText(mContext, "Error while updating", Toast.LENGTH_LONG).show();								
							}
					}
				});
				
				builder.setCancelable(true);				
				builder.setView(dialogView);
				builder.show();
				
			}
		});
		
		// Emptying the text also makes the watcher hide this icon again.
		img_del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edt_search.setText("");
			}
		});
		
		// The first load runs with an empty filter, and like '%%' matches every detail line of the
		// note.
		if(android.os.Build.VERSION.SDK_INT>=11)
			new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);    
		else
			new LoadingData().execute();
	}
	
	
	/**
	 * Runs on LoadingData's worker thread: it empties itemTR, adds one item per detail row whose
	 * product description contains name (for "kopi" the condition is like '%kopi%'), and posts
	 * every view change through runOnUiThread. It returns the itemTR field itself; its caller does
	 * not use the return value.
	 */
	private ArrayList<TransferReqItem> generateDataBrg(String name){
    	itemTR.removeAll(itemTR);
    	try {
    		// The columns are read by position: product code, product name, quantity, unit ratio
    		// cast to text, then the item number.
    		String query = " select d.brg, b.keterangan as namaBarang, d.Jml, cast(d.rasio as varchar ) as Satuan,d.noItem " +
    						" from DetailTransferRequest d, Barang b " +
    						" where (d.KodeNota='"+sqlText(kodeNota)+"') and (b.Kode=d.Brg) and b.keterangan like '%"+name.replace("'", "''")+"%'";
    		
			Log.e("E",query);
	    	ResultSet rs =new SQLEksek(mContext).EksekQuery(query, 0);					
			int a=0;
			try {
				while (rs.next()) {					
					a++;	
					// String.valueOf turns a null product name into the text "null"; the quantity
					// is read as an int and stored as text.
					itemTR.add(new TransferReqItem(rs.getString(1),String.valueOf(rs.getString(2)),String.valueOf(rs.getInt(3)),rs.getString(4),false,""));
					
					Log.e("",rs.getString(1));	
				}
				
				// txt_result is shown only when the note has no matching lines and hidden
				// otherwise, posted to the UI thread because this method runs off it.
				if (a == 0) {
					runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							txt_result.setVisibility(View.VISIBLE);	
						}
					});					
				}else{
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							txt_result.setVisibility(View.INVISIBLE);	
						}
					});
					
				}

			} catch (Exception e) {
				// A failure while reading rows is only logged; rows added before the failure stay
				// in itemTR.
				Log.e("",e.getMessage().toString());
			}
		}catch(Exception e){
			// In each of the three branches below the user sees the same toast and a reconnect is
			// started, whatever the message says.
			Log.e("generateDataBrg",e.toString());			
			if(e.getMessage()==null){
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						Toast.makeText(ActivityEntryDetailTR.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});
				// handler_status receives the reconnect outcome as a "status" value in the message
				// bundle.
				Login_Activity.reconnecting2(handler_status);
			}else{
				Log.e("Error",e.getMessage());
				if(e.getMessage()!=null){
					if(e.getMessage().toString().contains("close")||e.getMessage().toString().contains("socket")){
						runOnUiThread(new Runnable() {					
							@Override
							public void run() {
								Toast.makeText(ActivityEntryDetailTR.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							}
						});
						Login_Activity.reconnecting2(handler_status);
					}else{		
						runOnUiThread(new Runnable() {					
							@Override
							public void run() {
								Toast.makeText(ActivityEntryDetailTR.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							}
						});
						Login_Activity.reconnecting2(handler_status);
					}
				}
			}
		}
    	return itemTR;		
	}		
	
	/**
	 * Reuses the activity_bank menu for its act_new item and turns on the action-bar home arrow
	 * handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.activity_bank, menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}		
	
	/**
	 * act_new opens the add-product dialog; the home arrow closes the activity. Every item returns
	 * true, including unknown ones.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.act_new:		
			// Same dialog layout as the row-edit dialog, but it starts empty and its save button
			// inserts instead of updating.
			final LayoutInflater li = LayoutInflater.from(ActivityEntryDetailTR.this);  
			final View addView = li.inflate(R.layout.dialog_add_produk_tr, null);
			final AlertDialog builder  = new AlertDialog.Builder(ActivityEntryDetailTR.this).create();	
			final EditText edt_prod = (EditText)addView.findViewById(R.id.edt_prod);
			final EditText edt_jumlah = (EditText)addView.findViewById(R.id.edt_jumlah);
			TextView txt_batas = (TextView)addView.findViewById(R.id.txt_batas);
			Button btnBrowse = (Button)addView.findViewById(R.id.btn_browseProd);
			Button btnAdd = (Button)addView.findViewById(R.id.btn_addProduk);
			
			final EditText edt_prodfinal = edt_prod; 
			
			txt_batas.setVisibility(View.GONE);
			
			edt_jumlah.addTextChangedListener(new CurrencyFormatter(edt_jumlah));
		
			// Same branch-limited lookup as in the edit dialog: one match fills the field and
			// kodeProd, several open a picker, none changes nothing.
			edt_prod.setOnFocusChangeListener(new OnFocusChangeListener() {															
				@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(!hasFocus){
							new Dialog(ActivityEntryDetailTR.this);
							final AlertDialog builders = new AlertDialog.Builder(ActivityEntryDetailTR.this).create();
							builders.setCancelable(true);		
							builders.setTitle("Selection..");  
							builders.setOnCancelListener(new DialogInterface.OnCancelListener() {									
								@Override
								public void onCancel(DialogInterface dialog) {
									if(edt_prodfinal.length()==0)
										edt_prodfinal.requestFocus();
								}																	
							});									
							final ListView listView = new ListView(ActivityEntryDetailTR.this);		    			
							final ArrayList<String> listNama = new ArrayList<String>();
							final ArrayList<String> kodekat = new ArrayList<String>();								
							int retval = 0;
							try{									
								String query = " select kode, keterangan from barang " +
										" where kode like '"+Login_Activity.branch+"/%' and keterangan like '%"+edt_prodfinal.getText().toString().replace("'", "''")+"%'";
								SQLEksek eksek = new SQLEksek(mContext);
								ResultSet rs = eksek.EksekQuery(query, 0);
								while(rs.next()){										
									listNama.add(rs.getString(2));
									kodekat.add(rs.getString(1));
									retval++;
								}										
							}catch(Exception e){	
								Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();	
								if(e.getMessage()==null){
									Log.e("getmessage null","null");
									Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
								}
								if(e.getMessage()!=null){
									if(e.getMessage().toString().contains("close")||e.getMessage().toString().contains("socket"))
										Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
								}		
							}								
							listView.setAdapter(new ArrayAdapter<String>(ActivityEntryDetailTR.this, android.R.layout.simple_list_item_1,android.R.id.text1, listNama));
							// a single match is taken directly, several matches are offered for selection
							if(retval==1){										
								edt_prodfinal.setText(listNama.get(0).toString());	
								kodeProd = kodekat.get(0).toString();
							}
							else if(retval>1){
								listView.setOnItemClickListener(new OnItemClickListener() {											
									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
											edt_prodfinal.setText(listNama.get(position).toString());		
											kodeProd = kodekat.get(position).toString();
											builders.dismiss();												
									}
								});
								builders.setView(listView);
								builders.show();	
							}																			
						}
					}
				});//end of edt_prod
			
				// This browse searches active products of the #kategori branches whose code,
				// description, hint, brand or alias code contains the typed text, sorted by
				// description; it also fetches the closing stock in the source warehouse for the
				// highest period code in mstperiode, shown nowhere here.
				btnBrowse.setOnClickListener(new View.OnClickListener() {									
					@Override
					public void onClick(View v) {
						new Dialog(ActivityEntryDetailTR.this);
						
						final AlertDialog builders = new AlertDialog.Builder(ActivityEntryDetailTR.this).create();
						builders.setCancelable(true);		
						builders.setTitle("Selection..");  
						final ListView listView = new ListView(ActivityEntryDetailTR.this);		    			
						final ArrayList<String> listNama = new ArrayList<String>();	
						final ArrayList<String> listKode = new ArrayList<String>();
						
						try{
							String query = " select barang.kode,barang.keterangan , isnull(s.StokAkhir,0) stokaktif "+
											" from barang left outer join periodebrg s on s.brg=barang.kode and s.gudang='"+sqlText(kodeGudS)+"' and s.periode=(select max(kode) from mstperiode)  , #kategori k "+
											" where  ( (barang.kode like '%'+ :Kode +'%') "+
											" or (barang.keterangan like '%'+ :Kode +'%') "+
											" or (barang.hint like '%'+ :Kode +'%') "+
											" or (barang.merek like '%'+ :Kode +'%') "+
											" or (barang.aliaskode like '%'+ :Kode +'%')  ) "+
											" and barang.aktif=1 and barang.kode like k.branch+'%' "+
											" order by keterangan ";
							// Each :Kode placeholder becomes the typed text as a quoted literal
							// with its single quotes doubled.
							query = query.replaceAll(":Kode", "'"+edt_prod.getText().toString().replace("'", "''")+"'");								
							SQLEksek eksek = new SQLEksek(mContext);
							ResultSet rs = eksek.EksekQuery(query, 0);
							while(rs.next()){									
								listNama.add(rs.getString(2));
								listKode.add(rs.getString(1));															
							}
							
						}catch(Exception e){	
							Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();	
							if(e.getMessage()==null){
								Log.e("getmessage null","null");
								Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
							}
							if(e.getMessage()!=null){
								if(e.getMessage().toString().contains("close")||e.getMessage().toString().contains("socket"))
									Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
							}
						}									
						listView.setAdapter(new ArrayAdapter<String>(ActivityEntryDetailTR.this, android.R.layout.simple_list_item_1,android.R.id.text1, listNama));
						
						listView.setOnItemClickListener(new OnItemClickListener() {											
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
									// Only the name is copied back; kodeProd still comes from the
									// focus-loss lookup.
									edt_prod.setText(listNama.get(position).toString());
									builders.dismiss();												
							}
						});
						
						builders.setView(listView);
						builders.show();
					}
				});//end of btn Prod								
			btnAdd.setOnClickListener(new View.OnClickListener() {									
				@Override
				public void onClick(View v) {
					try{		
								edt_jumlah.requestFocus();
								// An empty kodeProd skips the insert silently; if no product was
								// ever chosen kodeProd is null, isEmpty throws, and the catch
								// shows the insert error.
								if(!kodeProd.isEmpty()){
									// The new line gets Rasio 1, HrgSatuan 0, an empty Keterangan
									// and the next item number from getLastNoItem; the quantity is
									// the typed text.
									String queryUpdate = 						 
											" declare @rasio int "+
											" set @rasio = (select s.Rasio from Satuan s, #kategori k where " +
											" s.satuanaktif=1 and s.brg = '"+kodeProd+"' and s.brg like k.branch+'%') "+											

											" insert into DetailTransferRequest (KodeNota, Brg, TujuanGudang, AsalGudang, Jml, Rasio, Keterangan,NoItem,HrgSatuan) " +
											" values    ('"+sqlText(kodeNota)+"', '"+kodeProd+"', '"+sqlText(kodeGudD)+"', '"+sqlText(kodeGudS)+"', '"+edt_jumlah.getText().toString().replace("'", "''")+"', 1, '','"+getLastNoItem(kodeNota)+"',0) ";
	
									SQLEksek eksek = new SQLEksek(mContext);								
									eksek.EksekQuery(queryUpdate, 1);									
									
									Toast.makeText(mContext, "Data has been inserted", Toast.LENGTH_LONG).show();									
									builder.dismiss();
									if(android.os.Build.VERSION.SDK_INT>=11)
										new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);    
									else
										new LoadingData().execute();
								}								
							
						}catch(Exception e){
							Toast.makeText(mContext, "Error while inserting new data" , Toast.LENGTH_LONG).show();	
							Log.e("q", e.toString());
						}
				}
			});
			
			builder.setCancelable(true);				
			builder.setView(addView);
			builder.show();
			break;
			
							
		case android.R.id.home:
			finish();
			break;			
		}
		return true;
	}											
	
	/**
	 * onPreExecute shows the spinner and hides the list, doInBackground reloads itemTR from the
	 * current search text, and onPostExecute hides the spinner and shows the list; the String
	 * parameters and result are not used.
	 */
	class LoadingData extends AsyncTask<String, String, String>	{	
		@Override
		protected void onPreExecute() {			
			super.onPreExecute();			
			mLoading.setVisibility(View.VISIBLE);
			listItem.setVisibility(View.GONE);			
		}
		@Override
		protected String doInBackground(String... params) {    
			 
			// The filter is read from edt_search when the task runs, not passed in as a parameter.
			generateDataBrg(edt_search.getText().toString());	
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// The adapter is notified on the UI thread after itemTR has been refilled.
					adapterTR.notifyDataSetChanged();
				}
			});			
			return null;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			mLoading.setVisibility(View.GONE);
			listItem.setVisibility(View.VISIBLE);						
		}
	}
	
	
	/**
	 * Returns the next item number for a note: the highest stored NoItem plus one (highest 7 gives
	 * 8), 1 when the note has no lines, and 0 when the query fails, since the exception is
	 * swallowed.
	 */
	public int getLastNoItem(String KodeNota){
		int lastNo = 0;
		try{		
            String query = "SELECT TOP(1) NoItem FROM DetailTransferRequest WHERE KodeNota='"+sqlText(KodeNota)+"' ORDER BY NoItem DESC";
            ResultSet result = new SQLEksek(mContext).EksekQuery(query,0); 
            if(result.next()){
            	lastNo = result.getInt(1);
                lastNo++;
            }else{
            	lastNo=1;
            }
               
        }catch(Exception e){}
		return lastNo;
	}
	
	// doubles single quotes so the value stays inside its SQL string literal
	private static String sqlText(String value){
		// A null value stays null; for example it's becomes it''s.
		return value == null ? null : value.replace("'", "''");
	}
	
	// reports the outcome of Login_Activity.reconnecting2
	static final Handler handler_status = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Expects a "status" string in the message bundle: "OK" and "ERR" each show a toast
			// through mContext, and a missing or other value is ignored.
			Bundle b = msg.getData();
			String status = b.getString("status");	
			
			if(status != null){
				if(status.equals("OK")){
					Log.e("berhasil","reconnect");						
					Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();						
				}
				else if(status.equals("ERR")){
					Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}						
			}			
		}
	};



}
