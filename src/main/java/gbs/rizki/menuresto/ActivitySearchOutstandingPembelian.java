/*
 * Shows a searchable list of notes sent to the logged-in branch by other branches that no
 * uncancelled purchase has recorded yet. A tap on Show All or Go starts LoadingData. Its worker
 * thread runs generateDataBrg against the database through SQLEksek, filters the rows by the
 * search text, and passes the list to the UI thread, where itemOP and its adapter are refreshed.
 * Tapping a row checks the database again before opening the detail screen. A failed load shows a
 * toast and calls Login_Activity.reconnecting2, which reports back through the static
 * handler_status using the static ctx.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivitySearchOutstandingPembelian extends AbstractAllActivity{

	 TextView txt_result;
	 
	 ProgressBar mLoading;
	 
	 Button btn_show; 

	 ListView listPO;
	 
	 EditText edt_search;
	 
	 ImageView img_del;
	 
	 ImageButton btn_go;
		
	 /**
	  * Backing list for adapterOP. It is changed only inside the UI-thread runnable of
	  * LoadingData, and row clicks index into it by list position.
	  */
	 ArrayList<SearchOutstandingPembelianItem> itemOP = new ArrayList<SearchOutstandingPembelianItem>();
	 ArrayAdapter<SearchOutstandingPembelianItem> adapterOP;
	
	 /**
	  * Shared with the static handler_status and used to build each SQLEksek. Each new instance
	  * sets it in initOnCreate.
	  */
	 static Context ctx;
		
	 String operasi = "";
	 
	 //untuk reOpen
	 static int resume = 0;
	 
	 @Override
	 public void initOnCreate() {
		 setContentView(R.layout.activity_search_outstanding_pembelian);
		 
		 
		 ctx = this;
		 // Reset on every create, so a fresh screen waits for a button tap; onResume reloads only
		 // when resume is 1.
		 resume = 0;
		 
		 
		 img_del = (ImageView)findViewById(R.id.img_del);
		 edt_search = (EditText)findViewById(R.id.edt_searchKode);
		 btn_go = (ImageButton)findViewById(R.id.btn_go);
		 btn_show = (Button)findViewById(R.id.btn_showAll);
		 txt_result = (TextView)findViewById(R.id.txt_result);
		 listPO = (ListView)findViewById(R.id.list_barang);
		 mLoading= (ProgressBar)findViewById(R.id.mainSpinner1);
		
		 
		 // The adapter is given itemOP itself, so LoadingData refreshes the rows by refilling that
		 // same list and calling notifyDataSetChanged.
		 adapterOP = new SearchOutstandingPembelianAdapter(this, itemOP);
		 listPO.setAdapter(adapterOP);
		 
		 this.operasi = getIntent().getStringExtra("operasi");
		 // logging a missing extra throws, which falls back to an empty value
		 try{Log.e("",operasi);}catch(Exception e){operasi = "";}
		 
		 
		 edt_search.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				    
				}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
					
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
					
					if(edt_search.length()>0){
						img_del.setVisibility(View.VISIBLE);
					}else{
						 img_del.setVisibility(View.INVISIBLE);
					}
					
				}
			});
			
		 btn_show.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					btn_show.setVisibility(View.INVISIBLE);
					
					// From Honeycomb on, execute() runs tasks one at a time on a shared serial
					// executor, so the thread pool is named to let this load run alongside other
					// AsyncTasks.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
						new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						new LoadingData().execute();
					
					listPO.setVisibility(View.VISIBLE);
				}
			}); 
		 
		 btn_go.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// Go runs the same load as Show All. The search text is read inside
					// doInBackground, so the filter uses the text present when the worker starts.
					btn_show.setVisibility(View.INVISIBLE);
					
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
						new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						new LoadingData().execute();
					
					listPO.setVisibility(View.VISIBLE);
				}
			});
				
			listPO.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
				        int position, long arg3) {
					try{
						
						// NotaKirim is the sales note code. Each MasterBeli row whose NoRefJual
						// equals it and whose Keterangan lacks <BATAL> counts as a recorded
						// purchase. If one such row exists, x is 1, nothing opens and no message
						// is shown. This query runs on the UI thread during the click.
						String query = "select Kodenota from MasterBeli where NoRefJual='"+sqlLiteral(itemOP.get(position).getNotaKirim())+"' and isnull(Keterangan,'') not like '%<BATAL>%'";
						SQLEksek eksek = new SQLEksek(ctx);
						ResultSet rs = eksek.EksekQuery(query, 0);
						
						int x = 0;
						while(rs.next()){
							x++;
						}
						
						// only open notes that have no purchase recorded yet
						if(x==0){
							Intent i = new Intent(ActivitySearchOutstandingPembelian.this, ActivityDetailOutstandingPembelian.class);
							i.putExtra("kodeNota", itemOP.get(position).getNotaKirim());
							startActivity(i);
						}
						
				    }
			        catch(Exception e){
			        	// Any failure, including a lost connection, is only logged and the detail
			        	// screen is not opened.
			        	Log.e("",e.toString());
			        }
				}
				
			});
		 
			img_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					edt_search.setText("");
				}
			});
			
	 }
	
		/**
		 * A new task is made for each tap or resume because an AsyncTask runs once. Several can
		 * overlap, and the last one to post its runnable leaves its rows on screen.
		 */
		class LoadingData extends AsyncTask<String, String, String>{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mLoading.setVisibility(View.VISIBLE);
			}

			@Override
			protected String doInBackground(String... params) {
				
				 // generateDataBrg returns a new list even on failure, so data is never null here.
				 final ArrayList<SearchOutstandingPembelianItem> data = generateDataBrg(edt_search.getText().toString());
				 
				 runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Clearing and refilling happen in one UI-thread runnable, so the adapter
						// never draws the list half-filled.
						itemOP.clear();
						itemOP.addAll(data);
						adapterOP.notifyDataSetChanged();
					}
				});
				
				return null;
		    }

			@Override
			protected void onPostExecute(String result) {
				// Runs on the UI thread after doInBackground returns, so the spinner hides whether
				// the load worked or failed.
				mLoading.setVisibility(View.INVISIBLE);
			}
	
		}
	 
		/**
		 * Doubles each single quote so the value stays inside a quoted SQL literal; for example
		 * A'B becomes A''B. A null value becomes the text null.
		 */
		private static String sqlLiteral(Object value){
			return String.valueOf(value).replace("'", "''");
		}
	 
		/**
		 * Runs on the AsyncTask worker thread. Builds a new list, which the caller copies into
		 * itemOP on the UI thread, and returns it even on failure.
		 */
		private ArrayList<SearchOutstandingPembelianItem> generateDataBrg(String no){
			
			final ArrayList<SearchOutstandingPembelianItem> data = new ArrayList<SearchOutstandingPembelianItem>();
			
			String query = "";
			ResultSet rs;
			int x = 0;
			try{
				
				
				// Copies the Kategori rows of the logged-in branch into temp table #Kategori,
				// first dropping any earlier copy in the session. It then unions two sets, ordered
				// by note code. The first set holds PI purchase orders of this branch whose
				// supplier maps to another branch, followed through MasterSO to their sales note,
				// with no live DetailBeli on the order and no live MasterBeli naming the sales
				// note. The second set holds FI sales notes whose customer's RefSuppOrigin maps to
				// this branch, with no linked MasterSO carrying a PO reference and no live
				// MasterBeli naming them. Live means Keterangan lacks <BATAL>.
				query = 
						" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
						" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + sqlLiteral(Login_Activity.kodeKat) + "' " +
						
						" select x.* from ( " +
						" select kunci=mp.kodenota, mp.KodeNota, mp.Tgl, k2.NamaCabang as Sender, k2.AlamatHeader as SenderAlamat, k.NamaCabang as SendTo, mp.Keterangan, mj.Kodenota NotaKirim " +
						" from MasterPO mp, #kategori k, Supplier s, Kategori k2, masterjual mj, MasterSO ms " +
						" where mp.KodeNota like k.cabang + '%' + '%/PI/%' and mp.supplier=s.kode and isnull(s.RefCustCabang,'') like k2.cabang + '%' " +
						" and mj.RefNo=ms.KodeNota and ms.norefPO=mp.KodeNota "+
						" and Not exists(select top 1 db.NoPO from DetailBeli db, MasterBeli mb where mb.KodeNota=db.KodeNota " +
						" and isnull(mb.Keterangan,'') not like '%<BATAL>%' and db.NoPO=mp.KodeNota) " +
						" and Not exists(select isnull(mb.NoRefJual,'') from MasterBeli mb where isnull(mb.Keterangan,'') not like '%<BATAL>%' " +
						" and isnull(mb.NoRefJual,'')<>'' and isnull(mb.NoRefJual,'')=mj.kodenota ) " +
						" and isnull(mp.Keterangan,'') not like '%<BATAL>%' " +
						" and isnull(mj.Keterangan,'') not like '%<BATAL>%' " +
						" union all "+
				        " select kunci=mp.kodenota, mp.KodeNota, mp.Tgl, k2.NamaCabang as Sender, k2.AlamatHeader as SenderAlamat, k.NamaCabang as SendTo, mp.Keterangan, mp.Kodenota NotaKirim " +
				        " from MasterJual mp, #kategori k, pelanggan p, Kategori k2 " +
				        " where mp.KodeNota like k2.cabang + '%' + '%/'+ 'FI' +'/%' and mp.cust=p.kode and isnull(p.RefSuppOrigin,'') like k.cabang + '%' " +
				        " and not exists(select top 1 ms.kodenota from MasterSO ms where mp.RefNo=ms.KodeNota and isnull(ms.norefPO,'')<>'') " +
				        " and Not exists(select isnull(mb.NoRefJual,'') from MasterBeli mb where isnull(mb.Keterangan,'') not like '%<BATAL>%' " +
				        " and isnull(mb.NoRefJual,'')<>'' and isnull(mb.NoRefJual,'')=mp.kodenota ) " +
				        " and isnull(mp.Keterangan,'') not like '%<BATAL>%' "+
				        " ) x order by x.kodenota ";
				
				Log.w("",Login_Activity.kodeKat);
				Log.e("",query);
				
				SQLEksek eksek = new SQLEksek(ctx);
				// rs is set only here. Every catch path returns, so rs is assigned whenever the
				// reading loop below runs.
				rs = eksek.EksekQuery(query, 0);
				
			}catch (Exception e) {
				Log.e("generateDataBrg",e.toString());
				
				// An exception with no message takes this path, returning before its message would
				// be logged.
				if(e.getMessage()==null){
					runOnUiThread(new Runnable() {
						
	  					@Override
	  					public void run() {
	  						Toast.makeText(ActivitySearchOutstandingPembelian.this,"Connection error. Reconnecting", Toast.LENGTH_LONG).show();
	  					}
	  			    });
					
					// handler_status receives the reconnect outcome. The returned empty list still
					// replaces the rows on screen.
					Login_Activity.reconnecting2(handler_status);
					return data;
				}
				
				
				Log.e("Error",e.getMessage());
				
				if (e.getMessage() != null
						&& (e.getMessage().toString().contains("close") || e
								.getMessage().toString().contains("socket"))) {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(ActivitySearchOutstandingPembelian.this,"Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});

				}else{
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivitySearchOutstandingPembelian.this,"Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});
				}
				
				// Every failure that has a message also ends with a reconnect and an empty list.
				Login_Activity.reconnecting2(handler_status);
				return data;
			}
			
			try{
				// Matching ignores case, and an empty search keeps every row; for example, the
				// search pi keeps the code AB/PI/001. A null code throws, which ends the loop.
				while(rs.next()){
					// only notes whose code holds the search text
					if(!rs.getString(2).toUpperCase().contains(no.toUpperCase())) continue;
					// Columns are read by position: 2 KodeNota, 3 Tgl, 4 Sender, 5 SenderAlamat, 6
					// SendTo, 7 Keterangan, 8 NotaKirim. Column 1, kunci, is not read. A null date
					// becomes the text null.
					data.add(new SearchOutstandingPembelianItem(
							rs.getString(2),rs.getDate(3)+"",rs.getString(4),rs.getString(5),rs.getString(6),rs.getString(7),rs.getString(8)
							));
					x++;
				}
				
				// x counts only the rows kept, so the no-result text shows when the filter leaves
				// nothing, even if the query returned rows.
				if(x==0){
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
			}catch (Exception e) {
				// rows read before the failure are kept
			}
			
			return data;
		}
		
		
		/**
		 * Static so Login_Activity.reconnecting2 can report to it; it toasts through the static
		 * ctx, which is the most recently created instance (the application context once that
		 * instance is destroyed). Status values other than "OK" and
		 * "ERR" are ignored.
		 */
		final static Handler handler_status = new Handler() {
			@Override
			public void handleMessage(Message msg) {

                // A message without a status, or with any other value, does nothing.
                String result = msg.getData().getString("status");

                if (result != null) {
					if (result.equals("OK")) {
						Log.e("berhasil","reconnect");
						Toast.makeText(ctx, "Reconnecting Success",Toast.LENGTH_LONG).show();
					} else if (result.equals("ERR")) {
						Toast.makeText(ctx, "Reconnecting Failed",Toast.LENGTH_LONG).show();	
					}
                }
			}
		};
		
		

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			super.onCreateOptionsMenu(menu);
		
			// Turns the app icon into an up button, whose press arrives below as
			// android.R.id.home.
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayHomeAsUpEnabled(true);
		
			return true;
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Every item returns true, so no selection is passed on to the superclass.
			switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				break;
			}
			
			return true;
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			
			// When resume is 1, the list reloads with the current search text each time the screen
			// comes back, and Show All is removed from the layout.
			if(resume==1){
			btn_show.setVisibility(View.GONE);
			listPO.setVisibility(View.VISIBLE);
			
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new LoadingData().execute();
			}
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// The stored context is replaced only when it is this instance, so a newer instance's
			// ctx is left in place.
			if(ctx == this){
				ctx = getApplicationContext();
			}
		}
		
}
