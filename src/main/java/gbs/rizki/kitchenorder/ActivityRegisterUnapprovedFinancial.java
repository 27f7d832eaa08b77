/*
 * Lists sales orders that carry a finance product and are neither cancelled, closed nor already
 * billed, and opens a detail screen for the tapped one. Each load is a LoadingData task whose
 * background step, CekMasterRank, looks for MasterRank rows of the login branch. It then runs
 * generateData (ranked, unchecked orders only) or generateData2 (blank rank, checked or not).
 * Either one builds a fresh list and hands it to setItemRUF, which swaps it into ItemRUF and
 * rebuilds the adapter on the main thread. The static resume flag, set by the detail screen or the
 * next menu item, makes onResume start another load.
 */
package gbs.rizki.kitchenorder;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityRegisterUnapprovedFinancial extends AbstractAllActivity {

	
	Button btn_refresh;
	ProgressBar mLoading;
	ListView listview;
	/**
	 * Static so the loading task and the query helpers can reach the screen; each initOnCreate
	 * overwrites it with the newest instance.
	 */
	static Context ctx;
	/**
	 * Backs both the adapter and the row click handler, so a clicked position indexes the same
	 * rows that are shown; setItemRUF is the only place it changes.
	 */
	ArrayList<RegisterUnapprovedFinancialItem> ItemRUF = new ArrayList<RegisterUnapprovedFinancialItem>();
	RegisterUnapprovedFinancialAdapter RegisterUnapprovedFinancialAdapter;
	/**
	 * Static so the detail screen can set it. It is 0 after initOnCreate, and 1 makes every later
	 * onResume reload; nothing shown here sets it back to 0.
	 */
	static int resume;

	@Override
	public void initOnCreate() {
		if(Login_Activity.keep_screen_on==true)
		{
			getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);	 // Keep the screen on when enabled in the login settings
		}
		
		setContentView(R.layout.activity_register_unapproved_financial);
		ctx=this;
		resume = 0;
		
		btn_refresh = (Button)findViewById(R.id.btn_refresh);
		
		listview = (ListView)findViewById(R.id.list_register_unapproved_financial);
		mLoading = (ProgressBar)findViewById(R.id.mainSpinner1);
		
		Log.e("pass", "pass");
		
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// On API 11 and later the task goes to the thread pool, so a refresh tapped during
				// a load runs alongside it; each load fills its own list, and the last one to
				// reach setItemRUF wins.
				if (Build.VERSION.SDK_INT >= 11) {
				    new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
				    new LoadingData().execute();
				}

			}
		});
		
		
		// The first load starts as soon as the screen is built, without waiting for a tap.
		if (Build.VERSION.SDK_INT >= 11) {
		    new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
		    new LoadingData().execute();
		}
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
				@SuppressWarnings("deprecation")
				@Override
				public void onItemClick(AdapterView<?> parent, View view, 
							int position, long id) { 
					 
					// Every field of the tapped row travels as an extra under the key the detail
					// screen reads, so renaming a key means changing both sides.
					Intent intent = new Intent(ActivityRegisterUnapprovedFinancial.this, ActivityRegisterUnapprovedFinancialDetail.class);
					
					intent.putExtra("KodeNota", ItemRUF.get(position).getKodeNota());
					intent.putExtra("Tgl", ItemRUF.get(position).getTgl());
					intent.putExtra("Total", ItemRUF.get(position).getTotal());
					intent.putExtra("KodePelanggan", ItemRUF.get(position).getKodePelanggan());
					intent.putExtra("CIF", ItemRUF.get(position).getCIF());
					intent.putExtra("Pelanggan", ItemRUF.get(position).getPelanggan());
					intent.putExtra("Rank", ItemRUF.get(position).getRank());
					intent.putExtra("KodeFinanceProduct", ItemRUF.get(position).getKodeFinanceProduct());
					intent.putExtra("FinanceProduct", ItemRUF.get(position).getFinanceProduct());
					intent.putExtra("Sifat", ItemRUF.get(position).getSifat());
					intent.putExtra("Tenor", ItemRUF.get(position).getTenor());
					intent.putExtra("Bunga", ItemRUF.get(position).getBunga());
					intent.putExtra("TglJatuhTempo", ItemRUF.get(position).getTglJatuhTempo());
					intent.putExtra("NoPerkiraan", ItemRUF.get(position).getNoPerkiraan());
					// On the detail screen, IsChecked decides whether Check or Approve is offered.
					intent.putExtra("IsChecked", ItemRUF.get(position).getIsChecked());
					startActivity(intent);
					
				} 
		});
		
	}
	
	//ADD DATA KE ListView
	public void populateList(){		
		// A new adapter is built each time rather than notifying the old one, so the list redraws
		// from ItemRUF as it stands.
		RegisterUnapprovedFinancialAdapter = new RegisterUnapprovedFinancialAdapter(this, ItemRUF);
		listview.setAdapter(RegisterUnapprovedFinancialAdapter);
	}
	
	Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                // Only what 1, sent by onPostExecute, triggers a rebuild; it runs over ItemRUF
                // again after setItemRUF has already rebuilt it.
                if (msg.what==1)
                {
                       populateList();
                }
        }
	};
	
	public class LoadingData extends AsyncTask<String, String, String> {
        FungsiDialog pDialog;
        @Override
		
        protected void onPreExecute() {
               super.onPreExecute();
               // Built with the static ctx, so it is tied to the most recently created list
               // screen.
               pDialog = new FungsiDialog(ctx);
                 pDialog.setProgressDialog("Loading data ...");
        }
               
        @Override
        protected String doInBackground(String... params) {
        	CekMasterRank();
			return null;
        }
        
        @Override
        protected void onPostExecute(String result) {
               // Runs on the main thread once doInBackground returns, whichever query ran and even
               // if that query failed.
               pDialog.getProgressDialog().dismiss();
               Message msg = Message.obtain();
               msg.what = 1;
               handler_status.sendMessage(msg);
               // The spinner hides once the first load finishes; later loads leave it hidden.
               mLoading.setVisibility(View.INVISIBLE);
               listview.setVisibility(View.VISIBLE);
        }
	}
	
	private void CekMasterRank(){
		ResultSet rs_cek;
		try {
			// Matches rank codes that start with the branch, e.g. branch 01 matches a Kode of 01A.
			String query_cek = "select * from MasterRank where Kode like '"+sqlText(Login_Activity.branch)+"%'";
			Log.e("q CekMasterRank ", query_cek);
			rs_cek = new SQLEksekPembayaran(ctx).EksekQuery(query_cek, 0);
			
			// The next() call only tests for at least one row; its values are never read. With no
			// rank rows, the query without the MasterRank join runs, since that join would drop
			// every order.
			if(rs_cek.next() == false){
			      System.out.println("ResultSet in empty in Java");
			      generateData2();
			      
			  }else{
				  generateData();
			  }
			
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Doubles each single quote so a value stays inside its quoted SQL literal, e.g. a'b becomes
	 * a''b; null turns into the text null.
	 */
	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	private void generateData2() {
		try {
			// Filled off the main thread in a list of this load's own, then handed to ItemRUF on the
			// main thread by setItemRUF, so two loads never fill ItemRUF together and the adapter and
			// the click handler only see it change there.
			ArrayList<RegisterUnapprovedFinancialItem> q = new ArrayList<RegisterUnapprovedFinancialItem>();
			
			// One batch: drop #kategori if a previous run left it, fill it with the kategori rows
			// of kodeKat, then select. Rank is an empty string and IsChecked is not filtered, so
			// checked orders still appear. Orders whose KodeNota is already the RefNo of a
			// financed MasterJual row with the same branch prefix are left out.
			String query = "IF (SELECT OBJECT_ID('tempdb..#kategori')) is NOT NULL DROP TABLE #kategori "+
			 "select * INTO #kategori from kategori where cabang = '"+sqlText(Login_Activity.kodeKat)+"' "+
			 "select m.KodeNota, m.Tgl, m.Total, p.Kode KodePelanggan, p.CIF CIF, p.perusahaan Pelanggan, '' [Rank], f.Kode KodeFinanceProduct, f.Keterangan FinanceProduct, f.Sifat, f.Tenor, f.Bunga, DATEADD(DD, m.LamaKredit, m.Tgl) TglJatuhTempo, d.NoPerkiraan, m.IsChecked from MasterSO m, DetailSONonStok d, FinanceProduct f, Pelanggan p, #kategori k "+
			 "where isnull(m.FinanceProduct, '')<>'' "+
			 "and ((ISNULL(m.Keterangan,'') NOT LIKE '%BATAL%') and (ISNULL(m.Keterangan,'') NOT LIKE '%CLOSE%')) "+
			 "and m.Kodenota=d.Kodenota "+
			 "and m.cust=p.kode "+
			 "and f.Kode=m.FinanceProduct "+
			 "and m.Kodenota like k.Cabang + '%' "+
			
			 "and m.kodenota not in (select distinct j.RefNo from MasterJual j where ISNULL(j.FinanceProduct,'')<>'' and j.KodeNota like k.cabang + '%')";

			Log.i("q", query);
			
			ResultSet rs = null;
			rs = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
			try {
				 
	            while (rs.next()) {
	            	Log.i("q hasil", rs.getString(1)+" "+rs.getString(3));
	            	// Reads the 15 columns by position in select order; Total comes back as a
	            	// double and IsChecked as a boolean, matching the item constructor.
	            	RegisterUnapprovedFinancialItem qq = new RegisterUnapprovedFinancialItem(rs.getString(1), rs.getString(2), rs.getDouble(3), rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9), rs.getString(10), rs.getString(11), rs.getString(12), rs.getString(13), rs.getString(14), rs.getBoolean(15));
	            	q.add(qq);	 
	            }
	        } catch (Exception e2) {
	            // A failure partway through reading lands here; rows read before it are kept and
	            // still handed to setItemRUF below.
	            Log.e("q hasil", "No data");
	        }
			// Reached after any read error and on an empty result, which then clears the list on
			// screen; only an exception from EksekQuery itself skips it and leaves the old rows
			// shown.
			setItemRUF(q);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void generateData(){
		try {
			// A list of this load's own, handed over by setItemRUF as in generateData2.
			ArrayList<RegisterUnapprovedFinancialItem> q = new ArrayList<RegisterUnapprovedFinancialItem>();
			
			// Same as generateData2 except for the rank. dbo.GetRankCustCMD gives each customer's
			// rank code, which is joined to MasterRank for its text, so a customer whose code has
			// no MasterRank row drops out. The final IsChecked=0 keeps only unchecked orders, so a
			// Check on the detail screen removes the order from this list on reload.
			String query = "IF (SELECT OBJECT_ID('tempdb..#kategori')) is NOT NULL DROP TABLE #kategori "+
			 "select * INTO #kategori from kategori where cabang = '"+sqlText(Login_Activity.kodeKat)+"' "+
			 "select m.KodeNota, m.Tgl, m.Total, p.Kode KodePelanggan, p.CIF CIF, p.perusahaan Pelanggan, mr.Keterangan [Rank], f.Kode KodeFinanceProduct, f.Keterangan FinanceProduct, f.Sifat, f.Tenor, f.Bunga, DATEADD(DD, m.LamaKredit, m.Tgl) TglJatuhTempo, d.NoPerkiraan, m.IsChecked from MasterSO m, DetailSONonStok d, FinanceProduct f, Pelanggan p, MasterRank mr , #kategori k "+
			 "where isnull(m.FinanceProduct, '')<>'' "+
			 "and ((ISNULL(m.Keterangan,'') NOT LIKE '%BATAL%') and (ISNULL(m.Keterangan,'') NOT LIKE '%CLOSE%')) "+
			 "and m.Kodenota=d.Kodenota "+
			 "and m.cust=p.kode "+
			 "and f.Kode=m.FinanceProduct "+
			 "and dbo.GetRankCustCMD(p.CIF, k.Cabang, k.Branch)=mr.Kode "+
			 "and m.Kodenota like k.Cabang + '%' "+
			 
			 "and m.kodenota not in (select distinct j.RefNo from MasterJual j where ISNULL(j.FinanceProduct,'')<>'' and j.KodeNota like k.cabang + '%') "+
			 "and m.IsChecked=0";

			Log.i("q", query);
			
			ResultSet rs = null;
			rs = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
			try {
				 
	            while (rs.next()) {
	            	Log.i("q hasil", rs.getString(1)+" "+rs.getString(3));
	            	RegisterUnapprovedFinancialItem qq = new RegisterUnapprovedFinancialItem(rs.getString(1), rs.getString(2), rs.getDouble(3), rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9), rs.getString(10), rs.getString(11), rs.getString(12), rs.getString(13), rs.getString(14), rs.getBoolean(15));
	            	q.add(qq);	 
	            }
	        } catch (Exception e2) {
	            Log.e("q hasil", "No data");
	        }
			setItemRUF(q);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * On the main thread, ItemRUF takes the rows a load has read, in place so the click handler
	 * keeps the same instance, and the list is rebuilt over them at once.
	 */
	private void setItemRUF(final ArrayList<RegisterUnapprovedFinancialItem> rows) {
		// Called from the background thread, so the swap and rebuild are posted to the main
		// thread, where the adapter reads the list.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cleared and refilled rather than replaced, keeping the one instance that the
				// click handler and the adapter hold.
				ItemRUF.clear();
				ItemRUF.addAll(rows);
				populateList();
			}
		});
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.kitchen_order, menu);
		getActionBar().setHomeButtonEnabled(true);
	    getActionBar().setDisplayHomeAsUpEnabled(true);
	    getActionBar().setTitle("REGISTER UNAPPROVED FINANCIAL");
	    // The shared kitchen_order menu is reused with its act_next item hidden.
	    menu.findItem(R.id.act_next).setVisible(false);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	    case android.R.id.home:
	        // app icon in action bar clicked; go home
	    	finish();
	        return true;
	    case R.id.act_next:
	    	// Marks later resumes to reload as well, then starts a load right away.
	    	resume = 1;
			if (Build.VERSION.SDK_INT >= 11) {
			    new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
			    new LoadingData().execute();
			}
	        return true;
	    default:
		}
		// Every item, handled or not, is reported as consumed.
		return true;
	}
	
	@SuppressWarnings("deprecation")
	@Override
    protected void onResume() {
        super.onResume();
        
        // Reloads only once resume is 1, so the first resume after initOnCreate does not start a
        // second load on top of the one started there.
        if(resume == 1){
        	listview.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= 11) {
			    new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
			    new LoadingData().execute();
			}
		}
        
	}

}
