/*
 * An Android screen for choosing a restaurant type from a spinner, loading that type's menu rows
 * from the database, and saving the checked, priced rows as new goods in one T-SQL transaction.
 * initOnCreate resets the shared static state, binds both adapters and starts
 * LoadingDataMenuJenis, which fills the spinner through getJenisResto. Picking a spinner entry
 * starts LoadingDataMenu, which fills itemmenu through generateJenisRestoMenu. Both loaders build
 * their rows off the main thread and swap them into the displayed lists on it. On a load or save
 * error, Login_Activity.reconnecting2 is called with handler_status, which reloads the type list
 * after a successful reconnect while state_jenis is still set.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ActivityEntryJenisRestoran extends AbstractAllActivity {

	ListView list_menu;
	/**
	 * Replaced in initOnCreate before the menu adapter is built, so the adapter and every later
	 * clear or addAll work on the same list instance.
	 */
	static ArrayList<EntryJenisRestoMenuItem> itemmenu=new ArrayList<EntryJenisRestoMenuItem>();
	EntryJenisRestoMenuAdapter adapterjenisrestomenu;
	ProgressBar mLoading;
	boolean state_menu=false;
	/**
	 * Code of the type whose menu should be on screen; menu results for any other code are dropped
	 * in generateJenisRestoMenu.
	 */
	String kodeMenuAktif;

	
	/**
	 * Static, so it points at the most recently created instance; the static task and
	 * handler_status use it for dialogs and toasts.
	 */
	static Context mContext;
	Spinner sp_jenisresto;
	/**
	 * Kept one index behind jenisrestolist, whose index 0 is the prompt text.
	 */
	static  ArrayList<EntryJenisRestoItem> jenisrestoitem;	
	static List<String> jenisrestolist;
	static ArrayAdapter<String> jenisrestoadapter;
	static ProgressDialog pDialogJenis;

	/**
	 * Name of the last chosen type, written into KATEGORI on save; selecting the prompt again does
	 * not clear it.
	 */
	static String pilihjenisresto="";
	/**
	 * True while the type list has not loaded successfully; handler_status uses it to retry that
	 * load after a reconnect.
	 */
	static boolean state_jenis=false;
	
	@Override
	public void initOnCreate(){
		if(Login_Activity.keep_screen_on){
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		setContentView(R.layout.activity_entry_jenisrestoran);
		// The static fields outlive the activity, so each new instance resets them here before any
		// loader runs.
		mContext=this;
		pilihjenisresto="";
		state_jenis=false;
		state_menu=false;
		jenisrestolist=new ArrayList<String>();
		itemmenu=new ArrayList<EntryJenisRestoMenuItem>();
		list_menu=(ListView)findViewById(R.id.list_menu);
		mLoading=(ProgressBar)findViewById(R.id.pb_loading);
		sp_jenisresto=(Spinner)findViewById(R.id.sp_jenisresto);
		jenisrestoitem = new ArrayList<EntryJenisRestoItem>();		
		jenisrestoadapter=new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, jenisrestolist);
		jenisrestoadapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
		sp_jenisresto.setAdapter(jenisrestoadapter);
		// On HONEYCOMB and later the thread pool is chosen so the loads do not queue behind other
		// tasks on the default serial executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new LoadingDataMenuJenis().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			new LoadingDataMenuJenis().execute();
		}
		adapterjenisrestomenu=new EntryJenisRestoMenuAdapter(ActivityEntryJenisRestoran.this, itemmenu);
		list_menu.setAdapter(adapterjenisrestomenu);
		
		sp_jenisresto.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the prompt: clearing kodeMenuAktif makes any menu load still in
				// flight drop its rows instead of showing them.
				if (position==0){
					kodeMenuAktif=null;
					itemmenu.clear();
					adapterjenisrestomenu.notifyDataSetChanged();
				}else{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						// Spinner positions are shifted by the prompt, e.g. position 2 reads
						// jenisrestoitem index 1.
						new LoadingDataMenu(jenisrestoitem.get(position-1).getKodeJenisResto()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}else{
						new LoadingDataMenu(jenisrestoitem.get(position-1).getKodeJenisResto()).execute();
					}
					pilihjenisresto=jenisrestoitem.get(position-1).getNamaJenisResto();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
	}


	
	/**
	 * Runs on the background thread and returns "error" after any exception, "" otherwise. Rows
	 * read before a failure are still posted, and the prompt entry is always included.
	 */
	public static String getJenisResto(){
		String hasil="";
		ResultSet res;	
		final List<String> nama=new ArrayList<String>();
		final ArrayList<EntryJenisRestoItem> baris=new ArrayList<EntryJenisRestoItem>();
		try{
			nama.add("Choose type of restaurant");
			String query="Select Kode, Keterangan FROM JenisRestoran";
			
			//-- GENERATE RESULT SET--//
			SQLEksek sqlex=new SQLEksek(mContext);
			res=sqlex.EksekQuery(query,0);
			
			//-- AKSES RESULT SET--//
			while ( res.next() )
			{
				nama.add(res.getString(2));
				baris.add(new EntryJenisRestoItem(
						res.getString(1),
						res.getString(2)));
			}
		}
		catch ( Exception e ){
			hasil="error";
		}
		// The spinner's backing lists are replaced together on the main thread, so the adapter
		// never sees them changed off that thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				jenisrestolist.clear();
				jenisrestoitem.clear();
				jenisrestolist.addAll(nama);
				jenisrestoitem.addAll(baris);
				jenisrestoadapter.notifyDataSetChanged();
			}
		});
		return hasil;
	}
	
	
	
	
	/**
	 * Static so it can be restarted from handler_status; pesan is set in doInBackground and read
	 * in onPostExecute.
	 */
	public static class LoadingDataMenuJenis extends AsyncTask<String, String, String> {
		String pesan;
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();		
			state_jenis=true;
			pDialogJenis = new ProgressDialog(mContext);
			pDialogJenis.setMessage("Download type of restaurant. Please wait...");
			pDialogJenis.setIndeterminate(false);
			// Non-cancelable, so the user cannot pick from the spinner until the type load ends.
			pDialogJenis.setCancelable(false);
			pDialogJenis.show();			
		}
		
		@Override
		protected String doInBackground(String... params) {				
			pesan=getJenisResto();
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			pDialogJenis.dismiss();
			jenisrestoadapter.notifyDataSetChanged();
			// On error state_jenis stays true, so a later "OK" reconnect status reloads the types.
			if (pesan.equals("error")) {
				Toast.makeText(mContext, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
				Login_Activity.reconnecting2(handler_status);
				
			}else{
				state_jenis=false;
			}
		}
	}
	
	

	
	/**
	 * One task is started per selection and several can overlap; kodeMenuAktif decides which
	 * result reaches the screen.
	 */
	class LoadingDataMenu extends AsyncTask<String, String, String> {
		String pesan,kode;
		
		public LoadingDataMenu(String kode){
			this.kode=kode;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
			mLoading.setVisibility(View.VISIBLE);
			// Set before the background work starts, so the newest selection wins even if an older
			// task finishes later.
			kodeMenuAktif=kode;
			itemmenu.clear();
			pesan="";	
			adapterjenisrestomenu.notifyDataSetChanged();
		}
		
		@Override
		protected String doInBackground(String... params) {				
			pesan=generateJenisRestoMenu(kode);
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			adapterjenisrestomenu.notifyDataSetChanged();
			mLoading.setVisibility(View.INVISIBLE);
			// pesan is never null here: it starts as "" and doInBackground stores a non-null
			// string.
			if (pesan.equals("error")) {
				Toast.makeText(ActivityEntryJenisRestoran.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
				// handler_status reloads only the type list, so after a reconnect the menu for the
				// current type is not fetched again here.
				Login_Activity.reconnecting2(handler_status);
				
			}
		}
	}
	
	/**
	 * Returns "error" after any exception, "" otherwise; each row starts unchecked with the price
	 * "0", which the save action treats as not filled in.
	 */
	public String generateJenisRestoMenu(final String kode){
		String hasil="";
		ResultSet res;	
		final ArrayList<EntryJenisRestoMenuItem> baris=new ArrayList<EntryJenisRestoMenuItem>();
		try{
			String query="Select Brg, Keterangan, Gambar FROM DetailJenisRestoran WHERE JenisRestoran='"+sqlText(kode)+"'";
			
			//-- GENERATE RESULT SET--//
			SQLEksek sqlex=new SQLEksek(mContext);
			res=sqlex.EksekQuery(query,0);
			
			//-- AKSES RESULT SET--//
			while ( res.next() )
			{
				baris.add(new EntryJenisRestoMenuItem(
					res.getString(1),
					res.getString(2),
					res.getString(3),
					false,
					"0")
				);
			}
		}
		catch ( Exception e ){
			hasil="error";
		}
		// the list the screen shows changes on the UI thread only, with its adapter told at once
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Null-safe comparison of the requested code with the active one; e.g. a load for
				// "A" finishing after the user switched to "B" returns here and leaves the list
				// alone.
				if(kode==null ? kodeMenuAktif!=null : !kode.equals(kodeMenuAktif)){
					return;
				}
				itemmenu.clear();
				itemmenu.addAll(baris);
				adapterjenisrestomenu.notifyDataSetChanged();
			}
		});
		return hasil;
	}
	
	/**
	 * Doubles every single quote so a value stays inside its SQL string literal, e.g. a'b becomes
	 * a''b; null becomes an empty string.
	 */
	private static String sqlText(String value){
		return value==null ? "" : value.replace("'", "''");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.entryjenisresto, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch(id){
		case android.R.id.home:
			finish();
		
		break;
		case R.id.act_save:
			// cek counts checked rows with a price; cek1 becomes 1 once such a row is seen and is
			// reset to 0 when a checked row has no price.
			int cek=0,cek1=0;
			for(int i=0;i<itemmenu.size();i++){
				if(itemmenu.get(i).getCek()==true){
					// Only the exact string "0" counts as a missing price.
					if(itemmenu.get(i).getHarga().equals("0")){
						Toast.makeText(ActivityEntryJenisRestoran.this, "You must fill price", Toast.LENGTH_LONG).show();
						// a checked item without price cancels the save
						cek1=0;
						break;
					}else{	
						cek++;	
						cek1=1;
					}
				}
			}
			
			if(cek>0 && cek1==1){
					
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(true);
				// The count picks singular or plural wording, e.g. 3 gives "add 3 items".
				if(cek>1){
					builder.setMessage("Are you sure to add "+cek+" items ?");
				}else{
					builder.setMessage("Are you sure to add "+cek+" item ?");
				}				
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {		
			               @Override
			               public void onClick(DialogInterface dialog, int which) {
			            	   // One batch is built: each checked row adds an insert into Barang,
			            	   // satuan and BrgPrice, all keyed by branch plus "/" plus the row's
			            	   // menu code.
			            	   String sql="";
			            	   for(int j=0;j<itemmenu.size();j++){
			            		   if(itemmenu.get(j).getCek()==true){
			            			   sql=sql+
			            			   " insert into Barang (Kode, Kategori, Merek, Variant, Keterangan, Operator, CreateBy, Gambar, AutoKonversi, TampilMenu,Golongan,Info,PictColor,GambarThumbnail, brgppn, brgservicecharge) VALUES " +
			            			   		"('"+sqlText(Login_Activity.branch)+"/"+sqlText(itemmenu.get(j).getKodeMenu())+"',"+
			            			   		"'"+sqlText(Login_Activity.branch)+"/001','"+sqlText(Login_Activity.branch)+"/001','"+sqlText(Login_Activity.branch)+"/001'," +
			            			   		"'"+sqlText(itemmenu.get(j).getNamaMenu())+"'," +
			            			   		"'"+sqlText(Login_Activity.kode_staff)+"','"+sqlText(Login_Activity.kode_staff)+"','"+sqlText(itemmenu.get(j).getGambar())+"',1,1,2,'', 0,'"+sqlText(itemmenu.get(j).getGambar())+"',1,1) ";  
			            			   sql=sql+
	        			            		" insert into satuan (Brg, Rasio, Satuan, Operator, CreateBy) VALUES ('"+sqlText(Login_Activity.branch)+"/"+sqlText(itemmenu.get(j).getKodeMenu())+"',1,'PCS','"+sqlText(Login_Activity.kode_staff)+"','"+sqlText(Login_Activity.kode_staff)+"') ";
			            		   sql=sql+
			            			   " insert into BrgPrice (Brg, Rasio, MataUang, Cabang, HrgJual, HrgAkhir, HrgBandrol, CreateBy, Operator,Tgl) VALUES " +
			            			   "('"+sqlText(Login_Activity.branch)+"/"+sqlText(itemmenu.get(j).getKodeMenu())+"',1,'IDR','%','"+sqlText(itemmenu.get(j).getHarga())+"','"+sqlText(itemmenu.get(j).getHarga())+"','"+sqlText(itemmenu.get(j).getHarga())+"','"+sqlText(Login_Activity.kode_staff)+"','"+sqlText(Login_Activity.kode_staff)+"',getdate()) "; 
			            		   }
		            		   }
				            	   try{
				            		   // Logs the batch text without the XACT_ABORT wrapper that
				            		   // the executed statement has.
				            		   Log.e("query", "BEGIN TRANSACTION "+sql+" UPDATE KATEGORI SET JenisResto='"+sqlText(pilihjenisresto)+"' WHERE Cabang='"+sqlText(Login_Activity.kodeKat)+"'"+"  COMMIT");
				            		   // XACT_ABORT ON makes any failing statement roll back the
				            		   // whole transaction, so the inserts and the KATEGORI update
				            		   // succeed or fail together; the query runs inside this
				            		   // click handler.
				            		   new SQLEksekPembayaran(mContext).EksekQuery(
				            				   "SET XACT_ABORT ON BEGIN TRANSACTION "+sql+ " UPDATE KATEGORI SET JenisResto='"+sqlText(pilihjenisresto)+"' WHERE Cabang='"+sqlText(Login_Activity.kodeKat)+"'"+ "  COMMIT SET XACT_ABORT OFF", 1);
				            		   Toast.makeText(ActivityEntryJenisRestoran.this, "Success", Toast.LENGTH_LONG).show();
				            		   // The screen closes only after the batch returned without
				            		   // an exception.
				            		   finish();
				            	   }catch (Exception e) {
									// Every branch shows the same toast and starts a reconnect;
									// the message is only logged when it is not null.
									if(e.getMessage()==null){
										Toast.makeText(ActivityEntryJenisRestoran.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
										Login_Activity.reconnecting2(handler_status);
									}else{
										Log.e("Error", e.getMessage());
										if(e.getMessage()!=null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
											Toast.makeText(ActivityEntryJenisRestoran.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
											Login_Activity.reconnecting2(handler_status);
										}else{
											Toast.makeText(ActivityEntryJenisRestoran.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
											Login_Activity.reconnecting2(handler_status);
										}
									}
								}
				            	   
			            	   
			               }         		
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			               
			               @Override
			               public void onClick(DialogInterface dialog, int which) {
			                  return;
			               }
			           });
				builder.show();
			}else if(cek==0){
				Toast.makeText(ActivityEntryJenisRestoran.this, "You must choose type of restaurant and item menu", Toast.LENGTH_LONG).show();
			}
			
			break;			
		}
		return true;
	}
	
	/**
	 * Reads "status" from the message data: "OK" retries the type load when it is still pending
	 * and shows success, "ERR" shows failure, and any other value or null is ignored.
	 */
	static final Handler handler_status = new Handler() {
		public void handleMessage(Message msg) {
			String status=msg.getData().getString("status");
			if(status!=null){
				if(status.equals("OK")){
					Log.e("berhasil", "reconnect");
					if(state_jenis){
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							new LoadingDataMenuJenis().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}else{
							new LoadingDataMenuJenis().execute();
						}
					}
					Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
				}else if(status.equals("ERR")){
					Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	};
}
