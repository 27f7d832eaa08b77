/*
 * Runs the screen for receiving an in-transit stock transfer. initOnCreate takes the note code,
 * reference, date, remark and proposed destination warehouse from the launching intent. It then
 * starts LoadingData, which queries the note's detail lines into itemTR on a background thread,
 * shows them in the list and takes the source warehouse from the first row. The two browse buttons
 * open warehouse pickers that overwrite kodeGudSrc and kodeGudDest. The next menu action checks
 * the fields and starts SavingData, which runs a stored procedure to generate the receipt and
 * finishes the screen when it returns a row. The tasks, the pickers and the static handler all use
 * the shared static mContext for toasts and database calls.
 */
package gbs.rizki.menuresto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import gbs.rizki.fungsi.FungsiGetQuery;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityPenerimaanIntransit extends AbstractAllActivity
{
	/* Layout Global Variable */
	Button btn_browseSrc;
	Button btn_browseDest;
	ListView listItem;
	ProgressBar mLoading;
	TextView txt_result;
	EditText edt_kodeNota;
	EditText edt_src;
	EditText edt_dest;
	
	/* Main Global Variable */
	String noRef;
	String tgl;
	String ket;
	String kodeGudSrc;
	String kodeGudDest;
	String kodeProd;
	int jmlBatas = 0;
	static int resume;
	/**
	 * Set to the activity in initOnCreate and replaced in onDestroy. The static handler, the
	 * toasts and every SQLEksekPembayaran call read it, so it must be assigned before any task or
	 * picker runs.
	 */
	static Context mContext;
	/**
	 * Backing list of adapterTransStok. generateDataBrg clears and refills it off the UI thread
	 * while LoadingData keeps the adapter detached from the ListView.
	 */
	ArrayList<DetailTransferStokItem> itemTR = new ArrayList<DetailTransferStokItem>();
	ArrayAdapter<DetailTransferStokItem> adapterTransStok;
	
	// Shows the result of a reconnect attempt
	static final Handler handler_status = new Handler() 
    {
    	public void handleMessage(Message msg)
    	{
    		String status = msg.getData().getString("status");
    		if (status != null)
    		{
    			if(status.equals("OK"))
				{						
				 	Log.e("berhasil", "reconnect");
				 	Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
				}
    			else if(status.equals("ERR"))
				{
    				Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
    		}	 				
    	}
    };
    
	@Override
	public void initOnCreate() 
	{
		if(Login_Activity.keep_screen_on==true)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_penerimaan_intransit);
		// Assigned before the listeners and the loading task exist, so that their toasts and
		// queries already have a context.
		mContext = this;
		doBind();
		
		// Created after doBind because listItem must be bound before the adapter can be set on it.
		adapterTransStok = new DetailTransferStokAdapter(this, itemTR);
		
		listItem.setAdapter(adapterTransStok);
		
		btn_browseSrc.setOnClickListener(new View.OnClickListener() 
        {	
    		@Override
    		public void onClick(View v) 
    		{
    			Dialog dialog = new Dialog(ActivityPenerimaanIntransit.this);
    			// A new dialog is built on every click, so each browse reruns the warehouse search
    			// with the field's current text.
    			AlertDialog alt = new AlertDialog.Builder(ActivityPenerimaanIntransit.this).create();
    			cariSourceGudang(alt);
    		}
        });
		
		btn_browseDest.setOnClickListener(new View.OnClickListener() 
        {
    		@Override
    		public void onClick(View v) 
    		{
    			Dialog dialog = new Dialog(ActivityPenerimaanIntransit.this);
    			AlertDialog alt = new AlertDialog.Builder(ActivityPenerimaanIntransit.this).create();
    			cariDestGudang(alt);
    		}
        });
		
		try 
		{
			// getStringExtra returns null for an absent extra. A null kodeGudDest keeps the next
			// action blocked until a destination is picked, and ket is later used in SavingData
			// without a null check.
			edt_kodeNota.setText(getIntent().getStringExtra("kodeNota"));
			noRef = getIntent().getStringExtra("noRef");
			tgl = getIntent().getStringExtra("tgl");
			ket = getIntent().getStringExtra("ket");
			kodeGudDest = getIntent().getStringExtra("calonGud");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// From Honeycomb on, execute() runs tasks serially, so the thread pool executor lets this
		// task run alongside any other AsyncTask.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
	    	new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    }
	    else 
	    {
		    new LoadingData().execute();
	    }
	}
	
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    super.onCreateOptionsMenu(menu);
	    // The inflated menu supplies the act_next item handled below.
	    getMenuInflater().inflate(R.menu.kitchen_order, menu);
	    getActionBar().setHomeButtonEnabled(true); 
		getActionBar().setDisplayHomeAsUpEnabled(true);
	    return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{	
		case android.R.id.home:
			finish();
			break;
		
		case R.id.act_next:
			// kodeGudSrc is only set from the first loaded detail row or by the source picker. A
			// note with no detail rows therefore needs a manual source pick before saving.
			if(kodeGudDest==null || kodeGudSrc==null || edt_kodeNota.getText().toString().trim().equals(""))
				Toast.makeText(mContext, "Please fill blank fields.", Toast.LENGTH_LONG).show();
			
			else {
				// Compares warehouse codes rather than the displayed names, so two warehouses with
				// the same name can still be different.
				if(!kodeGudDest.equals(kodeGudSrc))
				{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				    {			    	
				    	new SavingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				    }
				    else 
				    {
					    new SavingData().execute();
				    }
					
				}
				else //when source and destination are equal
				{
					Toast.makeText(mContext, "Source and Destination must be different", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}		
		// Returns true for every item, including ones this switch does not handle.
		return true;
	}

	@Override
	protected void onDestroy()
	{
		// Only replaced while it still points at this instance, so a newer instance that already
		// claimed the static field keeps it. The application context stops the static field from
		// holding on to the destroyed activity.
		if (mContext == this)
			mContext = getApplicationContext();
		super.onDestroy();
	}

	private static String escapeLiteral(String value)
	{
		// Doubles single quotes so a value fits inside a SQL string literal, for example O'Neil
		// becomes O''Neil. Null stays null, and string concatenation then writes the text null
		// between the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	private void doBind(){
		edt_kodeNota = (EditText)findViewById(R.id.edt_kodenota);
		edt_src = (EditText)findViewById(R.id.edt_source);
		edt_dest = (EditText)findViewById(R.id.edt_dest);
		btn_browseSrc = (Button)findViewById(R.id.btn_browseSrc);		
		btn_browseDest = (Button)findViewById(R.id.btn_browseDest);
		listItem = (ListView)findViewById(R.id.list_barang);
		mLoading = (ProgressBar)findViewById(R.id.pb_loading);
		txt_result = (TextView)findViewById(R.id.txt_result);
	}
	
	class LoadingData extends AsyncTask<String, String, String>
    {		
		protected void onPreExecute()
		{
			super.onPreExecute();		
			mLoading.setVisibility(View.VISIBLE);
			// Detaching the adapter keeps the ListView from reading itemTR while generateDataBrg
			// rebuilds it on the worker thread.
			listItem.setAdapter(null);
		}
						
		protected String doInBackground(String... args) 
		{
		    generateDataBrg();	
			return null;
		}
		
		protected void onPostExecute(String result)
		{					
			mLoading.setVisibility(View.INVISIBLE);
			// Reattaches the adapter only after the background refill is done, then refreshes it
			// with the new rows.
			listItem.setAdapter(adapterTransStok);
	        adapterTransStok.notifyDataSetChanged();		   
		}	
    }
	
    private ArrayList<DetailTransferStokItem> generateDataBrg()
    {	
    	// Removing the list from itself empties it, so repeated loads never duplicate rows.
    	itemTR.removeAll(itemTR);
    	
    	try
    	{  
    			// Joins the note's DetailTransfer lines with Barang on the item code. Asal is
    			// looked up per row from the line's own source warehouse, while Tujuan always
    			// comes from the current kodeGudDest. The result columns are 1 brg, 2 keterangan,
    			// 3 jml, 4 AsalGudang, 5 TujuanGudang, 6 Asal, 7 Tujuan, 8 HrgSatuan, 9 NoItem and
    			// 10 Rasio.
    			String sql = " select dt.brg,b.keterangan, dt.jml, dt.AsalGudang, dt.TujuanGudang, " +
	    				" (select Keterangan from Gudang where Kode = dt.AsalGudang) as Asal, " +
		    			" (select Keterangan from Gudang where Kode = '"+escapeLiteral(kodeGudDest)+"') as Tujuan, " +
		    			" HrgSatuan, NoItem, dt.Rasio  " +	    			 	
		    			" from DetailTransfer dt, Barang b  " +
		    			" where dt.brg = b.kode " + 	
		    			" and dt.kodenota = '"+edt_kodeNota.getText().toString().replace("'", "''")+"'";	
    	    	
    			SQLEksekPembayaran tran = new SQLEksekPembayaran(ActivityPenerimaanIntransit.mContext);
    			ResultSet result = tran.EksekQuery(sql, 0);
    			
    			int jmldata = 0;
    			try {
	    		while(result.next())
	    		{	
	    			// Columns are passed in the order 1, 2, 3, 4, 6, 5, 7, 8, 9, 10, with literal
	    			// zeros as the fourth and eleventh arguments. The source name (6) therefore
	    			// precedes the destination code (5).
	    			ActivityPenerimaanIntransit.this.itemTR.add(new DetailTransferStokItem
	    					(result.getString(1), result.getString(2), result.getDouble(3), 
	    					0, result.getString(4), result.getString(6),
	    					result.getString(5), result.getString(7), result.getString(8),
	    					result.getString(9), 0, result.getDouble(10)
	    					));
	    			jmldata++;	
	        	}
	    		
	    		// txt_result is visible only when the note has no detail rows and is hidden
	    		// otherwise. Both changes are posted to the UI thread.
	    		if(jmldata==0)
	    		{
		    		runOnUiThread(new Runnable(){		    			
						public void run() 
						{
							txt_result.setVisibility(View.VISIBLE);										
						}
		    		});
	    		}
	    		else
	    		{
	    			runOnUiThread(new Runnable(){		    			
						public void run() 
						{
							txt_result.setVisibility(View.INVISIBLE);										
						}
		    		});
	    		}
	    		
	    		// Takes the source name and code from the first row, and the destination text from
	    		// that row's Tujuan. Since Tujuan comes from kodeGudDest, the destination field
	    		// matches the intent's proposed warehouse.
	    		if(jmldata > 0)
	    		{
	    		runOnUiThread(new Runnable(){		    			
					public void run() 
					{
						edt_src.setText(ActivityPenerimaanIntransit.this.itemTR.get(0).getGudS());
						kodeGudSrc = ActivityPenerimaanIntransit.this.itemTR.get(0).getKodeGudS();
						edt_dest.setText(ActivityPenerimaanIntransit.this.itemTR.get(0).getGudD());
					}
	    		});
	    		}
			}
    			catch(Exception e)
    			{
    				e.printStackTrace();
    				// Rethrown so the outer catch handles reconnection in one place.
    				throw e;
    			}
    		}  
    	    
    	catch(Exception e)
    	{	
    		Log.e("generateDataBrg", e.toString());
			// All three branches (a null message, a message containing close or socket, and any
			// other message) show the same toast and call reconnecting2.
			if(e.getMessage()==null)
			{
				runOnUiThread(new Runnable(){		    			
					public void run() 
					{
						Toast.makeText(ActivityPenerimaanIntransit.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
	    		});
				Login_Activity.reconnecting2(handler_status);
			}
			else
			{
				 Log.e("Error", e.getMessage());
				 if(e.getMessage() != null &&(e.getMessage().toString().contains("close")  || e.getMessage().toString().contains("socket") ) )
				 {
					 runOnUiThread(new Runnable(){		    			
							public void run() 
							{
								Toast.makeText(ActivityPenerimaanIntransit.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							}
			    		});
					Login_Activity.reconnecting2(handler_status);
				 }
				 else
				 {
					 runOnUiThread(new Runnable(){		    			
							public void run() 
							{
								Toast.makeText(ActivityPenerimaanIntransit.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							}
			    		});
					Login_Activity.reconnecting2(handler_status);
				 }
			}
    	} 
   		return itemTR;
	}
    
    
    /**
     * Builds the source warehouse picker. The batch recreates the #Kategori temp table from the
     * Kategori rows whose Cabang equals Login_Activity.kodeKat. It keeps warehouses whose code
     * starts with a Kategori Cabang and with the temp table's branch, excludes branch + '/01/ZZ',
     * and matches the filter text against the code or the name.
     */
    private void cariSourceGudang(final AlertDialog alt)
    {
    				alt.setCancelable(true);
 
  				AlertDialog alert = alt;
  				alert.setTitle("Selection..");					
  				final ListView lv = new ListView(ActivityPenerimaanIntransit.this);
  				// Parallel lists kept at the same index. listNama feeds the dialog and listKode
  				// supplies the code for the clicked position.
  				final ArrayList<String> listNama = new ArrayList<String>();
  				final ArrayList<String> listKode = new ArrayList<String>();
  				try
  				{
  					String sqlall = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
  							" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " +
  							" select g.kode, g.keterangan " +
  							" from Gudang g, Kategori k, #kategori kk " +
    			    		" where kode like k.Cabang+'%' " +
    			    		" and g.kode not like kk.branch+'/01/ZZ' " +    			    				
    			    		" and  ( (g.kode like '%'+ :Kode +'%') or " +
    			    		" (g.keterangan like '%'+ :Kode +'%')) " +    			    		
    			    		" and g.kode like kk.branch+'%' "; 
  						
  					// The :Kode placeholder becomes the quoted, escaped text of edt_src. Typing GD
  					// yields like '%GD%', and an empty field yields '%''%', which matches every
  					// warehouse that passes the other conditions.
  					sqlall = sqlall.replace(":Kode", "'"+edt_src.getText().toString().replace("'", "''")+"'");		    				
  					SQLEksekPembayaran tran = new SQLEksekPembayaran(mContext);
    		    	ResultSet result = tran.EksekQuery(sqlall, 0); 																	
    	                    
    	                    String listBaru;      							                    
  	                    while(result.next())
  	    				{		
  	    					    listBaru = result.getString(2);	  	    					  
    	                    	listNama.add(listBaru);
    	                    	listKode.add(result.getString(1));
  	    			    }		
    		    			
    			    }
    	            catch(Exception e)
    	    		{
    	            	// The dialog is still shown after a failure, listing only the rows read
    	            	// before it. A reconnect starts only when the message is null or mentions
    	            	// close or socket.
    	            	Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
    	                if(e.getMessage()==null)
    	    			{
    	                	Log.e("getmessage null", "null");
    	                	Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
    	    				Login_Activity.reconnecting2(handler_status);
    	    			}
    	    			
    	                if(e.getMessage()!=null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")))
    	                {
    	                	Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
    	                	///connection lost
    	    				Login_Activity.reconnecting2(handler_status);  				
    	                } 
    			    }
                      					
  				lv.setAdapter(new ArrayAdapter<String>(ActivityPenerimaanIntransit.this,
  	                    android.R.layout.simple_list_item_1, android.R.id.text1,listNama));
  							
  				AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() 
  				{
  					@Override
  					public void onItemClick(AdapterView<?> parent, View view,
  							int position, long id) 
  					{
  						// The name and code come from the same index, so the visible text and
  						// kodeGudSrc stay paired.
  						edt_src.setText(listNama.get(position).toString());
  						kodeGudSrc = listKode.get(position).toString();
  						alt.dismiss();    						    					
  					}
  				};
  							
  				lv.setOnItemClickListener(listener);
  							
  				alert.setView(lv);
  				alert.show();		
  		}
     	
  	
    /**
     * Same as the source picker, but the query joins only #kategori, without Kategori, and filters
     * with edt_dest's text. A pick sets kodeGudDest.
     */
    private void cariDestGudang(final AlertDialog alt)
    {
    				alt.setCancelable(true);
 
  				AlertDialog alert = alt;
  				alert.setTitle("Selection..");					
  				final ListView lv = new ListView(ActivityPenerimaanIntransit.this);
  				final ArrayList<String> listNama = new ArrayList<String>();
  				final ArrayList<String> listKode = new ArrayList<String>();
  				try
  				{
  					String sqlall = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
  							" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " +
  							" select g.kode, g.keterangan " +
  							" from gudang g, #kategori k " +
    			    		" where g.kode not like k.branch+'/01/ZZ' " +    			    				
    			    		" and  ( (g.kode like '%'+ :Kode +'%') or " +
    			    		"    (g.keterangan like '%'+ :Kode +'%')) " +    			    		
    			    		" and g.kode like k.branch+'%' "; 
  						
  					sqlall = sqlall.replace(":Kode", "'"+edt_dest.getText().toString().replace("'", "''")+"'");		    				
  					SQLEksekPembayaran tran = new SQLEksekPembayaran(mContext);
    		    	ResultSet result = tran.EksekQuery(sqlall, 0); 																	
    	                    
  				String listBaru;      							                    
  	                    while(result.next())
  	    				{		
  	    					    listBaru = result.getString(2);	  	    					  
    	                    	listNama.add(listBaru);
    	                    	listKode.add(result.getString(1));
  	    			    }		
    		    			
    			    }
    	            catch(Exception e)
    	    		{
    	            	Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
    	                if(e.getMessage()==null)
    	    			{
    	                	Log.e("getmessage null", "null");
    	                	Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
    	    				Login_Activity.reconnecting2(handler_status);
    	    			}
    	    			
    	                if(e.getMessage()!=null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")))
    	                {
    	                	Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
    	                	///connection lost
    	    				Login_Activity.reconnecting2(handler_status);  				
    	                } 
    			    }
                      					
  				lv.setAdapter(new ArrayAdapter<String>(ActivityPenerimaanIntransit.this,
  	                    android.R.layout.simple_list_item_1, android.R.id.text1,listNama));
  							
  				AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() 
  				{
  					@Override
  					public void onItemClick(AdapterView<?> parent, View view,
  							int position, long id) 
  					{
  						// Overwrites the destination proposed by the intent's calonGud extra.
  						edt_dest.setText(listNama.get(position).toString());
  						kodeGudDest = listKode.get(position).toString();
  						alt.dismiss();    						    					
  					}
  				};
  							
  				lv.setOnItemClickListener(listener);
  							
  				alert.setView(lv);
  				alert.show();		
  		}
    
    
    /**
     * Posts the receipt in the background while a blocking progress dialog is shown.
     */
    class SavingData extends AsyncTask < String, String, String >
    {
    	ProgressDialog pDialog;
		/**
		 * hasil becomes true only if the procedure's result table returns at least one row. pesan
		 * holds the exception message on failure and stays empty otherwise.
		 */
		boolean hasil = false;
		String pesan = "";
    	
    	@SuppressWarnings("deprecation")
		protected void onPreExecute()
		{
    		super.onPreExecute();
    		pDialog = new ProgressDialog(mContext);
    		pDialog.setMessage("Saving Data. Please wait...");
    		pDialog.setIndeterminate(false);
    		// Not cancelable, so the user cannot leave the screen before onPostExecute dismisses
    		// the dialog.
    		pDialog.setCancelable(false);
    		pDialog.show();
		}
		
    	@Override
		protected String doInBackground(String... arg0) 
		{
    		
    		// The batch recreates #Kategori and declares @tgl, and the
    		// FungsiGetQuery.getSetVarTgl() fragment is placed before @tgl is used. @kodenotaAwal
    		// is kodeKat + '/B/' + the year of @tgl + '/'. @resultname is a unique global temp
    		// table name built from newid() with dashes turned into underscores.
    		// GenerateTransferTerima writes into that table, which is then selected and dropped.
    		// ket must be non-null because replaceAll runs before the try block.
    		String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " + 
    				" " +
    				" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " +
    				" declare @tgl datetime " +
    				" declare @kodenotaAwal varchar(30) " +
    				""+FungsiGetQuery.getSetVarTgl()+
    				" set @kodenotaAwal='"+Login_Activity.kodeKat+"/B/'+CONVERT(varchar(10), YEAR(@tgl))+'/' " +
    				" DECLARE @resultname varchar(100) " +
    				" SET @resultname=replace('##TransferKirim'+cast(newid() as varchar(100)), '-', '_') " + 
    				" EXEC GenerateTransferTerima '"+edt_kodeNota.getText().toString().replace("'", "''")+"', @kodenotaAwal, '"+Login_Activity.kode_staff+"', " +
    				"'"+ket.replaceAll("'", "''")+"', '', @tgl, '"+escapeLiteral(kodeGudSrc)+"', '"+escapeLiteral(kodeGudDest)+"', @resultname " +
    				" EXEC ('SELECT * FROM '+@resultname) " +
    				" EXEC ('DROP TABLE '+@resultname) ";
    		
    		try {
    			SQLEksekPembayaran tran = new SQLEksekPembayaran(mContext);
    	    	ResultSet result = tran.EksekQuery(query, 0);
    			
    			// Any returned row counts as success. The row contents are not read.
    			while(result.next())
    	    	{
    	    		hasil = true;		    			
    	    	}
    	    }
    		catch(Exception e)
    		{
    			pesan = e.getMessage();
    		}
    		
			return null;
		}
    	
    	 protected void onPostExecute(String file_url)
    	 {
    		 pDialog.dismiss();
    		 
    		 if(hasil)
 			 {    				 
 				 Toast.makeText(mContext, "Transaction received", Toast.LENGTH_LONG).show();				
 				 // Sets the static resume flag on ActivityPrePenerimaanIntransit to 1 before this
 				 // screen finishes.
 				 ActivityPrePenerimaanIntransit.resume = 1;
				 finish();
 			 }
    		 
 			 else
 			 {
 				 // When the query returned no rows without throwing, pesan is still empty, so an
 				 // empty toast is shown.
 				 Toast.makeText(mContext, pesan, Toast.LENGTH_LONG).show();
 			 }	
    	 }
    }
}
