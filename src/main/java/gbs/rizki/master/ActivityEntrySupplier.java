/*
 * Shows a form for creating or editing one supplier row in a SQL Server database, reached through
 * SQLEksekPembayaran with hand-built T-SQL batches. The launching intent's "operasi" extra picks
 * the mode, and in "update" mode LoadingData fills the fields from the row keyed by kodeSup. The
 * segment is picked by a prefix lookup when the segment field loses focus, or from a full list
 * behind the browse button; both store the chosen code in kodeSegment. The act_next menu item then
 * sends an INSERT or an UPDATE. Connection failures start Login_Activity.reconnecting2, whose
 * outcome comes back through handler_status.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.omegabiz.cloud.R.id;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityEntrySupplier extends AbstractAllActivity{
	
	/**
	 * Form inputs bound in initOnCreate; every save reads its values straight from these fields.
	 */
	EditText edt_badan,
			 edt_alamat,
		 	 edt_prsh,
			 edt_kota,
			 edt_telp,
			 edt_segment,
			 edt_penghubung;
	
	Button  btn_browseSegment;
	
	
	
	/**
	 * operasi is expected to be "new" or "update", and kodeSup is only read from the intent in
	 * "update" mode. An empty kodeSegment means no segment has been picked, so a save in "new"
	 * mode resolves it from the typed text.
	 */
	String operasi,
		   kodeSup,
		   kodeSegment = "";
	
	/**
	 * Static so the static handler_status can show toasts; it holds the most recently created
	 * instance, set in initOnCreate.
	 */
	static Context mContext;
	
	ProgressBar mLoading;
	
	// Doubles single quotes so user text stays inside its SQL string literal
	private static String escapeSql(String value) {
		// Example: O'Brien becomes O''Brien; null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Binds the views, reads the mode from the intent, starts loading in update mode and wires the
	 * two segment pickers.
	 */
	public void initOnCreate() {
		if(Login_Activity.keep_screen_on){getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}
		setContentView(R.layout.activity_entry_supplier);	
		getActionBar().setTitle("Master Supplier");
		// Must be set before any query runs, because SQLEksekPembayaran and the toasts all use
		// mContext.
		mContext = this;
		
		edt_badan = (EditText)findViewById(id.edt_badan_hukum);
		edt_alamat = (EditText)findViewById(id.edt_alamat);
		edt_prsh = (EditText)findViewById(id.edt_perusahaan);
		edt_kota = (EditText)findViewById(id.edt_kota);
		edt_telp = (EditText)findViewById(id.edt_telp);
		edt_segment = (EditText)findViewById(id.edt_segment);
		edt_penghubung =(EditText)findViewById(id.edt_penghubung);
		btn_browseSegment = (Button)findViewById(id.btn_browseSegment);
		mLoading = (ProgressBar)findViewById(id.mainSpinner1);
		
		// The intent must carry "operasi"; without it, the equals call below throws.
		operasi = getIntent().getStringExtra("operasi");
		if(operasi.equals("update")){
	   		kodeSup = getIntent().getStringExtra("kodeSup");
	 
	    	// executeOnExecutor with the thread pool only exists from API 11; older devices fall
	    	// back to plain execute.
	    	if (Build.VERSION.SDK_INT>= 11)
	    	 {
	    	    new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
	    	 }
	    	else
	    	{
	    	    new LoadingData().execute(new String[] {}); 
	    	}
		}
		
		
		edt_segment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			  public void onFocusChange(View v, boolean hasFocus) {
			    // Lookup runs only when focus leaves the field. The empty-text check at the end
			    // runs on both gain and loss.
			    if (!hasFocus) {
			    	Dialog d = new Dialog(ActivityEntrySupplier.this);
					
					final AlertDialog builder = new AlertDialog.Builder(ActivityEntrySupplier.this).create();
					builder.setCancelable(true);
					builder.setTitle("Selection..");
					builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
				 	   
				 	   @Override
				 	   public void onCancel(DialogInterface di){
				 		   if(edt_segment.length()==0){edt_segment.requestFocus();}
				 	      }
				 	});
					ListView v2 = new ListView(ActivityEntrySupplier.this);
					final ArrayList<String> listNama = new ArrayList<String>();
					final ArrayList<String> kodekat = new ArrayList<String>();
					int itm =0;
					
					try{
						// Copies the Kategori rows for the logged-in Cabang into temp table
						// #Kategori, then lists SegmentSup rows of those branches whose
						// Description starts with the typed text. Example: typing "Foo" matches
						// "Food".
						String query2 = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
								" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+
								" select s.Kode, s.Description from SegmentSup s, #kategori k where s.branch=k.branch and s.Description like '"+escapeSql(edt_segment.getText().toString())+"%' order by s.Kode";
						SQLEksekPembayaran sk = new SQLEksekPembayaran(mContext);
						ResultSet rset =sk.EksekQuery(query2, 0);
						
						// Kode and Description go into two parallel lists, so one index maps a
						// shown name back to its code.
						while(rset.next())
						{
							listNama.add(rset.getString(2));
							kodekat.add(rset.getString(1));
							itm++;
						}
					}catch(Exception ex){
						Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
						if(ex.getMessage()== null ){
							Log.e("getmessage null", "null");
							Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
							Login_Activity.reconnecting2(handler_status);
						}
						if(ex.getMessage()!= null  ){
							if( ex.getMessage().toString().contains("close")|| ex.getMessage().toString().contains("socket")){
							Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
							Login_Activity.reconnecting2(handler_status);
							}
						}
					}
					
					
					ArrayAdapter<String> aa;
					aa = new ArrayAdapter<String>(ActivityEntrySupplier.this,
							android.R.layout.simple_list_item_1,
							android.R.id.text1, listNama);
					
					v2.setAdapter(aa);
					
					// With exactly one match the field is filled with no dialog. Several matches
					// open a picker, and zero matches only show a toast.
					if(itm==1){
						  edt_segment.setText(listNama.get(0).toString());
						  kodeSegment = kodekat.get(0).toString();
					}else if (itm>1){
						v2.setOnItemClickListener(new OnItemClickListener()
				        {

				            public void onItemClick(AdapterView<?> arg0,
				                    View arg1, int pos, long id) {
				            	// pos indexes both parallel lists, so the shown name and the
				            	// stored code come from the same row.
				            	edt_segment.setText(listNama.get(pos).toString());	
				                builder.dismiss();	
				                kodeSegment = kodekat.get(pos).toString();
				                
				            }       
				        });
				        builder.setView(v2);
				        builder.show();
					}else if (itm ==0){
						Toast.makeText(mContext, "Item not found.", Toast.LENGTH_LONG).show();
					}
			    }
			    // Pulls focus back while the segment is empty, so the user cannot leave the field
			    // blank.
			    if(edt_segment.getText().toString().equals("")){edt_segment.requestFocus();}
			  }
		});
		
		
		// Works like the focus lookup, but lists every segment of the branch with no prefix
		// filter.
		btn_browseSegment.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						Dialog d = new Dialog(ActivityEntrySupplier.this);
						
						final AlertDialog builder = new AlertDialog.Builder(ActivityEntrySupplier.this).create();
						builder.setCancelable(true);
						builder.setTitle("Selection..");
						builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
					 	   
					 	   @Override
					 	   public void onCancel(DialogInterface di){
					 		   if(edt_segment.length()==0){edt_segment.requestFocus();}
					 	      }
					 	});
						ListView v2 = new ListView(ActivityEntrySupplier.this);
						final ArrayList<String> listNama = new ArrayList<String>();
						final ArrayList<String> kodekat = new ArrayList<String>();
						int itm =0;
						
						try{
							String query2 = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
									" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+
									" select s.Kode, s.Description from SegmentSup s, #kategori k where s.branch=k.branch order by s.Kode ";
							SQLEksekPembayaran sk = new SQLEksekPembayaran(mContext);
							ResultSet rset =sk.EksekQuery(query2, 0);
							
							while(rset.next())
							{
								listNama.add(rset.getString(2));
								kodekat.add(rset.getString(1));
								itm++;
							}
						}catch(Exception ex){
							Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
							if(ex.getMessage()== null ){
								Log.e("getmessage null", "null");
								Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
								Login_Activity.reconnecting2(handler_status);
							}
							if(ex.getMessage()!= null  ){
								if( ex.getMessage().toString().contains("close")|| ex.getMessage().toString().contains("socket")){
								Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
								Login_Activity.reconnecting2(handler_status);
								}
							}
						}
						
						
						ArrayAdapter<String> aa;
						aa = new ArrayAdapter<String>(ActivityEntrySupplier.this,
								android.R.layout.simple_list_item_1,
								android.R.id.text1, listNama);
						
						v2.setAdapter(aa);
						
						// Same one, many or zero handling as the focus lookup: one result is taken
						// directly.
						if(itm==1){
							  edt_segment.setText(listNama.get(0).toString());
							  kodeSegment = kodekat.get(0).toString();
						}else if (itm>1){
							v2.setOnItemClickListener(new OnItemClickListener()
					        {

					            public void onItemClick(AdapterView<?> arg0,
					                    View arg1, int pos, long id) {
					            	edt_segment.setText(listNama.get(pos).toString());	
					                builder.dismiss();	
					                kodeSegment = kodekat.get(pos).toString();
					                
					            }       
					        });
					        builder.setView(v2);
					        builder.show();
						}else if (itm ==0){
							Toast.makeText(mContext, "Item not found.", Toast.LENGTH_LONG).show();
						}
						
					}
				});
	}
	
	
	/**
	 * Shows the spinner, reads the supplier row for kodeSup and fills the form; on failure it
	 * shows a toast and closes the activity.
	 */
	class LoadingData extends AsyncTask<String, String, String>
	{
		/**
		 * Set by the query's catch block and turned into the task's result.
		 */
		boolean gagal = false;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params)
		{
			// The Runnable is invoked directly with run(), so the query runs on the background
			// thread of doInBackground. Only the view updates are posted to the UI thread.
			new Runnable() {


				public void run() {
			
					try{
						  // #TempKategoriSupplier holds the Kategori rows for
						  // Login_Activity.branch, and the supplier's Kode must start with one of
						  // their Cabang values. The columns come back in the order Perusahaan,
						  // BadanHukum, Alamat, Kota, Telp, Segment, segment Description,
						  // Penghubung, which are indexes 0 to 7 of row.
						  String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
						  		" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " +
								  " if (select object_id('tempdb..#TempKategoriSupplier')) is not null drop table #TempKategoriSupplier " +
								  " SELECT * INTO #TempKategoriSupplier FROM Kategori "+ 
								  " where branch = '"+Login_Activity.branch+"' "+
						  		  " select s.Perusahaan, s.BadanHukum, s.Alamat, s.Kota, s.Telp, s.Segment, ss.Description, s.Penghubung " +
						  		  " from Supplier s, #tempKategorisupplier k, SegmentSup ss  " +
								  " where s.kode like k.Cabang+'%' "+
						  		  " and s.Branch = ss.Branch and s.Segment = ss.Kode and s.Kode = '"+escapeSql(kodeSup)+"' ";
					    Log.e("qSel", query);
					   
					   
						SQLEksekPembayaran sk = new SQLEksekPembayaran(mContext);
				    	ResultSet rset =sk.EksekQuery(query, 0);
					    while(rset.next()){
					    		// Copies the eight columns into a fresh array before posting,
					    		// since the UI runnable runs later and reads no ResultSet.
					    		final String[] row = new String[8];
					    		for(int i = 0; i < 8; i++){row[i] = rset.getString(i + 1);}
					    		runOnUiThread(new Runnable() {
					    		public void run() {
					    		edt_alamat.setText(row[2]);
					    		edt_badan.setText(row[1]);
					    		edt_kota.setText(row[3]);
					    		edt_prsh.setText(row[0]);
					    		edt_telp.setText(row[4]);
					    		edt_penghubung.setText(row[7]);
					    		// The segment code (column 5) is kept for saving, while the field
					    		// shows its description (column 6).
					    		kodeSegment = row[5];
					    		edt_segment.setText(row[6]);
					    		}
					    		});
					    	}
					    	
					    	}catch(Exception ex){
					    		gagal = true;
							}
				}
			}.run();
		
		// null means success; onPostExecute treats any non-null result as a failure.
		return gagal ? "ERR" : null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			mLoading.setVisibility(View.INVISIBLE);
			if(result != null){
				Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		
	}

	
	/**
	 * Enables the action-bar home button as up navigation, which onOptionsItemSelected handles by
	 * finishing.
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
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()){
  		case android.R.id.home: 
			finish();
			break;
  		case R.id.act_next:
  			try{
  				// The company name is the only field checked; an empty name blocks the save.
  				if(!edt_prsh.getText().toString().equals("")){
  					
  					if(operasi.equals("new")){
  						
  						// When no segment was picked, the first SegmentSup code by Kode whose
  						// description starts with the typed text is used. If none is found, break
  						// leaves the switch without saving.
  						if(kodeSegment.equals("")){
  							String querya = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
  									" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+
  									" select s.Kode, s.Description from SegmentSup s, #kategori k where s.branch=k.branch and s.Description like '"+escapeSql(edt_segment.getText().toString())+"%' order by s.Kode";
							SQLEksekPembayaran seka = new SQLEksekPembayaran(mContext);
							ResultSet r =seka.EksekQuery(querya, 0);
							
							while(r.next())
							{
								kodeSegment = r.getString(1);
								break;
							}
							if(kodeSegment.equals("")){
								Toast.makeText(mContext, "Segment not found", Toast.LENGTH_SHORT).show();
								break;
							}
  						}
  						
  						// @kode is the highest existing supplier code (descending order) under the
  						// branch's categories whose code starts with a #Kategori Cabang. @kode2 is
  						// that Cabang plus "/" plus dbo.incalfno3 applied to characters 13 to 18
  						// of @kode, the last six of an 18-character code.
  						String query2=" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
						  		" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " +
								  " if (select object_id('tempdb..#TempKategoriSupplier')) is not null drop table #TempKategoriSupplier " +
								  " SELECT * INTO #TempKategoriSupplier FROM Kategori "+ 
								  " where branch = '"+Login_Activity.branch+"' "+
								  " declare @kode varchar (18) "+
								  " declare @kode2 varchar (18) "+
								  " set @kode = (Select top 1 x.kode from  (select s.*  "+
								  " from Supplier s, #tempKategorisupplier k  where s.kode like k.Cabang+'%'  ) x "+ 
							      " , #kategori k  where x.kode like k.cabang + '%' order by x.kode Desc) "+
							      " set @kode2 = (select cabang+'/'+dbo.incalfno3(substring(@kode,13,6),6,'0',1) from #kategori) ";
  						
  						
						// The declarations are sent in the same batch as the INSERT because T-SQL
						// variables live only within one batch. @kode2 fills Kode, BillFrom and
						// SellFrom, the credit, discount and tax fields are 0, and Posting is the
						// branch plus "/01/01".
						String qIns = query2+" insert into Supplier (Kode, Perusahaan, BadanHukum, Penghubung, Alamat, Kota, Telp, BillFrom, "+
						" SellFrom, LamaKredit, Disc1, PKP, PPn, PPh, Segment, Operator, TglEntry, CreateBy, CreateDate, Branch, Posting, SupplierPusat) "+
						" values  (@kode2, '"+escapeSql(edt_prsh.getText().toString())+"', '"+escapeSql(edt_badan.getText().toString())+"', '"+escapeSql(edt_penghubung.getText().toString())+"', " +
								"  '"+escapeSql(edt_alamat.getText().toString())+"', '"+escapeSql(edt_kota.getText().toString())+"', '"+escapeSql(edt_telp.getText().toString())+"', "+
								"  @kode2, @kode2,  0,0, 0, 0, 0, '"+escapeSql(kodeSegment)+"', '"+Login_Activity.kode_staff+"', "+
								"  getDate(), '"+Login_Activity.kode_staff+"', getDate(), '"+Login_Activity.branch+"','"+Login_Activity.branch+"/01/01','00001')";
						Log.i("qIns", qIns);
						  // Mode 1 is used here for writes, while reads above pass 0 and use the
						  // returned ResultSet.
						  new SQLEksekPembayaran(mContext).EksekQuery(qIns, 1);
						  Toast.makeText(mContext, "Data has been added", Toast.LENGTH_LONG).show();
  					}else if (operasi.equals("update")){
  						
  						// Only the editable columns change, and the row is matched by kodeSup from
  						// the intent.
  						String qIns = "UPDATE Supplier SET Perusahaan = '"+escapeSql(edt_prsh.getText().toString())+"',  BadanHukum = '"+escapeSql(edt_badan.getText().toString())+"', "+
  								" Penghubung = '"+escapeSql(edt_penghubung.getText().toString())+"',  Alamat = '"+escapeSql(edt_alamat.getText().toString())+"',  Kota = '"+escapeSql(edt_kota.getText().toString())+"',  "+
  								" Telp = '"+escapeSql(edt_telp.getText().toString())+"',  Segment = '"+escapeSql(kodeSegment)+"' where  Kode = '"+escapeSql(kodeSup)+"'";
  						new SQLEksekPembayaran(mContext).EksekQuery(qIns, 1);
  						Toast.makeText(mContext, "Data has been updated", Toast.LENGTH_LONG).show();
  					}
  					// Reached after either save branch, so the caller sees RESULT_OK for both
  					// insert and update.
  					this.setResult(RESULT_OK);
  					finish();
  				}else{
  					Toast.makeText(mContext, "The company's name can not be empty", Toast.LENGTH_SHORT).show();
  				}
  				
  			}catch (Exception ex){
  				// Same reconnect rule as the segment lookups: only a null message or one
  				// mentioning "close" or "socket" triggers reconnecting2.
  				ex.printStackTrace();
				Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
				if(ex.getMessage()== null ){
					Log.e("getmessage null", "null");
					Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
					Login_Activity.reconnecting2(handler_status);
				}
				if(ex.getMessage()!= null  ){
					if( ex.getMessage().toString().contains("close")|| ex.getMessage().toString().contains("socket")){
					Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
					Login_Activity.reconnecting2(handler_status);
					}
				}
  			}
  		}
  		
		// Every menu item is reported as handled, including ones matched by neither case.
		return true;
	}
	
 /**
  * Receives reconnect results under the Bundle key "status". "OK" and "ERR" each show a toast; a
  * missing or other value is ignored.
  */
 static final Handler handler_status = new Handler(){
	   public void handleMessage(Message msg) {
		String res  = msg.getData().getString("status");
		if(res!=null){
		if(res.equals("OK")){
		Log.e("berhasil", "reconnect");
		Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
		}else if(res.equals("ERR")){
			Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
		}
	   }
	   }};
	
	
}
