/*
 * Shows a screen of sales totals for a chosen date range, read from the database on background
 * tasks. At startup TaskPopulateSpinTgl fills the spinner with preset ranges from a SQL query.
 * Picking a range looks up its waktu entry and starts LoadingData, which runs generateDataBrg and
 * posts the result rows into itemSummary, the list behind the adapter. DialogPilihTgl lets the
 * user type a custom range that fills one extra slot after the presets. A failed query starts a
 * reconnect whose outcome arrives on handler_status.
 */
package gbs.rizki.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.ItemsAndAdapter.SummarySalesReportAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.SummarySalesReportItem;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivitySummarySalesReport extends AbstractAllActivity{
	/**
	 * Static so that handler_status, which has no activity reference, can show toasts; it holds
	 * the most recently created instance.
	 */
	static Context ctx;
	ListView listSummary;
	TextView txt_result;
	ProgressBar mLoading;
	ArrayList<SummarySalesReportItem> itemSummary;
	ArrayAdapter<SummarySalesReportItem> adapterSummary; 
	ProgressDialog pDialog;
	static boolean masihAdaData = true, tmp_refresh, searching;
	static int resume;
	RelativeLayout btn_set;
	Spinner spin_tgl;
	ArrayList<String> type;
	ArrayAdapter NoCoreAdapter;
	/**
	 * Start and end dates of the current range as yyyyMMdd strings; both the spinner listener and
	 * the custom-range dialog overwrite them.
	 */
	String kode_tglawal="", kode_tglakhir="";
	
	/**
	 * Number of preset rows read from the database, and so also the index of the single
	 * custom-range slot after them.
	 */
	int jml_data_pilihan=0;
	
	int counter=0;
	
	/**
	 * Parallel to type: entry i of pilihan holds the dates for the label at spinner position i.
	 */
	ArrayList<waktu> pilihan = new ArrayList<>();
	
	/**
	 * The list is created here, before initOnCreate, because the adapter built there wraps this
	 * same instance and later updates must mutate it rather than replace it.
	 */
	public ActivitySummarySalesReport() {
		itemSummary = new ArrayList<SummarySalesReportItem>();
	}

	@Override
	public void initOnCreate() {
		if (Login_Activity.keep_screen_on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		setContentView(R.layout.activity_summary_sales);
		
		ctx = this;
		resume = 0;
		btn_set = (RelativeLayout) findViewById(R.id.btn_set);
		spin_tgl = (Spinner) findViewById(R.id.spin_tgl);
		listSummary = (ListView) findViewById(R.id.list_summary);
		txt_result = (TextView) findViewById(R.id.txt_result);
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
		adapterSummary = new SummarySalesReportAdapter(this, itemSummary);
		listSummary.setAdapter(adapterSummary);
		// Empties the list the adapter has just wrapped.
		itemSummary.removeAll(itemSummary);
		
		listSummary.setClickable(false);
		listSummary.setFocusableInTouchMode(false);
		
		try {
			type = new ArrayList<>();
			NoCoreAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, type);
			spin_tgl.setAdapter(NoCoreAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		spin_tgl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Maps the chosen label back to its dates by searching pilihan by label. The loop
				// does not stop early, so the last match wins. With no match, the previous range
				// is kept.
				String kategori = spin_tgl.getSelectedItem().toString();
				for (int i = 0; i < pilihan.size(); i++) {
				    if (pilihan.get(i).getKeterangan().equals(kategori)) {
				    	// Preset dates come from the database as strings such as yyyy-MM-dd
				    	// hh:mm:ss; removing the dashes and keeping 8 characters gives yyyyMMdd.
				    	// Custom entries are already yyyyMMdd, so this leaves them unchanged.
				    	kode_tglawal = pilihan.get(i).getTglAwal().replace("-", "").substring(0, 8);
				    	kode_tglakhir = pilihan.get(i).getTglAkhir().replace("-", "").substring(0, 8);
				    }
				}
				
				Log.i("kode_tglawal", ""+kode_tglawal);
				Log.i("kode_tglakhir", ""+kode_tglakhir);
				
				// From API 11 the default execute() runs tasks one at a time, so the thread pool
				// is named explicitly to let loads run alongside other tasks.
				if(Build.VERSION.SDK_INT>=11){
					new LoadingData(kode_tglawal, kode_tglakhir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}else{
					new LoadingData(kode_tglawal, kode_tglakhir).execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		btn_set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogPilihTgl();
			}
		});
		
		// Loading the presets is what gives the spinner its entries, so no range can be chosen
		// until this task finishes.
		runTaskPopulateSpinTgl();
	}
	
	private void runTaskPopulateSpinTgl(){
		if(Build.VERSION.SDK_INT >= 11){
			new TaskPopulateSpinTgl().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			new TaskPopulateSpinTgl().execute();
		}
	}
	
	/**
	 * Uses its own dialog field, which hides the activity's pDialog, so it does not clash with
	 * LoadingData's dialog.
	 */
	class TaskPopulateSpinTgl extends AsyncTask<String, String, String>{
		
		ProgressDialog pDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Loading data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... aurl) {
			// Fills pilihan and type off the UI thread. The adapter is told of the new entries
			// only in onPostExecute.
			populateSpinTgl();
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			
			pDialog.dismiss();
			NoCoreAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * The query returns eight rows of label, start and end, all worked out in SQL Server from
	 * today's date with the time cut off. Weeks run from the Sunday before each DATEDIFF week
	 * boundary through the following Saturday. Months and years end one day before the next period
	 * starts.
	 */
	private void populateSpinTgl(){
		try {
			ResultSet rs = new SQLEksek(ctx).EksekQueryWithGetCountColumn("DECLARE @Now DATETIME "+
					"SET @Now=DATEADD(day, DATEDIFF(Day, 0, getdate()), 0) "+
					"SELECT 'TODAY' Title, @Now TglAwal, @Now TglAkhir "+
					"UNION ALL "+
					"SELECT 'YESTERDAY' Title, DATEADD(d,-1,@Now) TglAwal, DATEADD(d,-1,@Now) TglAkhir "+
					"UNION ALL "+
					"SELECT 'THIS WEEK' Title, DATEADD(wk,DATEDIFF(wk,0,@Now),-1) TglAwal, DATEADD(wk,DATEDIFF(wk,0,@Now),5) TglAkhir "+
					"UNION ALL "+
					"SELECT 'LAST WEEK' Title, DATEADD(wk,DATEDIFF(wk,7,@Now),-1) TglAwal, DATEADD(wk,DATEDIFF(wk,7,@Now),5) TglAkhir "+
					"UNION ALL "+
					"SELECT 'THIS MONTH' Title, DATEADD(mm,DATEDIFF(mm,0,@Now),0) TglAwal, DATEADD(dd,-1,DATEADD(mm,0,DATEADD(mm,DATEDIFF(mm,0,@Now)+1,0))) TglAkhir "+
					"UNION ALL "+
					"SELECT 'LAST MONTH' Title, DATEADD(mm,-1,DATEADD(mm,DATEDIFF(mm,0,@Now),0)) TglAwal, DATEADD(dd,-1,DATEADD(mm,0,DATEADD(mm,DATEDIFF(mm,0,@Now),0))) TglAkhir "+
					"UNION ALL "+
					"SELECT 'THIS YEAR' Title, DATEADD(yy,DATEDIFF(yy,0,@Now),0) TglAwal, DATEADD(dd,-1,DATEADD(yy,0,DATEADD(yy,DATEDIFF(yy,0,@Now)+1,0))) TglAkhir "+
					"UNION ALL "+
					"SELECT 'LAST YEAR' Title, DATEADD(yy,-1,DATEADD(yy,DATEDIFF(yy,0,@Now),0)) TglAwal, DATEADD(dd,-1,DATEADD(yy,0,DATEADD(yy,DATEDIFF(yy,0,@Now),0))) TglAkhir", 0, 3, "Title", "TglAkhir");
			
			while (rs.next()) {
				String Keterangan = rs.getString(1);
				String TglAwal = rs.getString(2);
				String TglAkhir = rs.getString(3);
				// waktu does not override equals, so contains compares references and a fresh
				// instance is never found.
				if (!pilihan.contains(new waktu(Keterangan, TglAwal, TglAkhir))) {
					pilihan.add(new waktu(Keterangan, TglAwal, TglAkhir));
				}
				// type is appended on every row, keeping its index in step with pilihan.
				type.add(Keterangan);
				
				// After the loop this counts the rows read, for example 8 when the query succeeds,
				// which fixes where the custom range goes.
				jml_data_pilihan++;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	public void hideSoftKeyboard() {
        // The window token comes from the focused view, so with nothing focused there is no
        // keyboard to hide.
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including ones it does not handle; the up button closes the
		// screen.
		boolean handle = true;
		if(item.getItemId() == android.R.id.home){
			finish();
		}
		
		return handle;
	}
	
	/**
	 * Loads the totals for one date range. The dates are copied in at construction, so later
	 * changes to the activity's fields do not affect a task that is already running.
	 */
	class LoadingData extends AsyncTask<String, String, String>
	{
		String kode_tglawal, kode_tglakhir;
		
		public LoadingData(String kode_tglawal, String kode_tglakhir) {
			this.kode_tglawal = kode_tglawal;
			this.kode_tglakhir = kode_tglakhir;
		}
		
		@Override
        protected void onPreExecute() 
		{
            super.onPreExecute();
            
            // Stored in the activity's pDialog field, which onPostExecute dismisses.
            pDialog = new ProgressDialog(ActivitySummarySalesReport.this);
			pDialog.setMessage("Loading Data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
        }
 
        @Override
        protected String doInBackground(String... args) {
        	
        	// Rows reach itemSummary through replaceRows, which posts to the UI thread, so the
        	// list is changed only there.
        	generateDataBrg(kode_tglawal, kode_tglakhir);
        	
        	// Posted after generateDataBrg's own posts, so on the UI thread it runs after the rows
        	// have been replaced.
        	runOnUiThread(new Runnable()
        	{
				public void run() 
				{
					adapterSummary.notifyDataSetChanged();
				}
			});
        	
            return null;
        }
        
        /**
         * Runs on the UI thread after doInBackground, hiding the spinner and showing the list
         * whatever the query result was.
         */
        protected void onPostExecute(String unused) 
        {  
        	pDialog.dismiss();
        	
        	mLoading.setVisibility(View.INVISIBLE);
       		listSummary.setEnabled(true);
       		listSummary.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * Runs the totals query, then replaces the screen's rows with what it read. Every path ends in
	 * replaceRows, so the list is always replaced, with an empty list on query failure. It returns
	 * the shared itemSummary, not the local rows.
	 */
	private ArrayList<SummarySalesReportItem> generateDataBrg(String kode_tglawal, String kode_tglakhir)
	{
		final ArrayList<SummarySalesReportItem> rows = new ArrayList<SummarySalesReportItem>();
		
		int num = 0;
		ResultSet rs;
		try {
			// Copies the branch's Kategori rows into a temp table, dropping any left from an
			// earlier run. Two inner selects total sales whose 10th note-code character is N or V,
			// skip notes marked BATAL, and subtract any POTONGAN receivable. The outer select adds
			// the two, and AvgSales is grand total divided by transaction count.
			String s_query="if (select object_id('tempdb..#Kategori')) is not null "+
					"drop table #Kategori "+
					"SELECT * "+
					"INTO #Kategori "+
					"FROM Kategori "+
					"where cabang='"+literalSql(Login_Activity.kodeKat)+"' "+
					"declare @TglAwal datetime "+
					"declare @TglAkhir datetime "+
					"set @TglAwal = '"+literalSql(kode_tglawal)+"' set @TglAkhir = '"+literalSql(kode_tglakhir)+"' "+
					"select sum(x.GrossSales) GrossSales, sum(x.NetSales) NetSales, sum(x.NumberOfTransactions) NumberOfTransactions, "+
					"sum(x.GrandTotalSales)/sum(x.NumberOfTransactions) AvgSales,sum(x.GrandTotalSales) GrandTotalSales "+
					"from ( "+
					"select sum(m.Total) GrossSales, sum(m.DPP) NetSales, count(*) NumberOfTransactions,( sum((m.Total-m.Disc)+m.JasaPelayanan+m.PPN-ISNULL(mp.Total,0))) GrandTotalSales "+
					"from MasterJual m LEFT JOIN MasterPiutang mp ON m.KodeNota=mp.Keterangan AND mp.Status='POTONGAN', #kategori k "+
					"where m.Tgl between @TglAwal and @TglAkhir and m.Kodenota like k.Cabang+'%' and isnull(m.Keterangan,'') not like '%<BATAL>%' and "+
					"substring(m.Kodenota,10,1)='N' "+
					"union all "+
					"select sum(m.Total) GrossSales, sum(m.DPP) NetSales, count(*) NumberOfTransactions,( sum((m.Total-m.Disc)+m.JasaPelayanan+m.PPN-ISNULL(mp.Total,0))) GrandTotalSales "+
					"from MasterJual m LEFT JOIN MasterPiutang mp ON m.KodeNota=mp.Keterangan AND mp.Status='POTONGAN', #kategori k "+
					"where m.Tgl between @TglAwal and @TglAkhir and m.Kodenota like k.Cabang+'%' and isnull(m.Keterangan,'') not like '%<BATAL>%' and "+
					"substring(m.Kodenota,10,1)='V' "+
					") x";
			
			// The result columns are read by position below, in the order GrossSales, NetSales,
			// NumberOfTransactions, AvgSales and GrandTotalSales.
			rs = new SQLEksek(ctx).EksekQueryWithGetCountColumn(s_query, 0, 5, "GrossSales", "GrandTotalSales");
			
		} catch (Exception e) {
			Log.e("generateDataBrg", e.toString());
			// Each branch below, whether the message is null, names a socket or closed connection,
			// or is anything else, shows the same toast and starts a reconnect reported to
			// handler_status.
			if(e.getMessage()==null){
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(ActivitySummarySalesReport.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});
				Login_Activity.reconnecting2(handler_status);
			}
			else{
				Log.e("Error", e.getMessage());
				if(e.getMessage() != null){
					if(e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")){
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(ActivitySummarySalesReport.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							}
						});
						Login_Activity.reconnecting2(handler_status);
					}
					else{
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(ActivitySummarySalesReport.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							}
						});
						Login_Activity.reconnecting2(handler_status);
					}
				}
			}
			// On a query failure the list is emptied, so the screen shows no rows.
			replaceRows(rows);
			return itemSummary;
		}
		
		try {
			// Column 3 is read as an int because it is a count; the other four are money totals
			// read as doubles.
			while (rs.next()) {
				rows.add(new SummarySalesReportItem(rs.getDouble(1), rs.getDouble(2), rs.getInt(3), 
						rs.getDouble(4), rs.getDouble(5)));
				Log.i("data", ""+ rs.getInt(3));
				num++;
			}
			
			// Copied into a final local so the UI-thread runnable can read it. The empty-result
			// text shows only when no row was read.
			final boolean kosong = num==0;
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(kosong){
						txt_result.setVisibility(View.VISIBLE);
					}else{
						txt_result.setVisibility(View.INVISIBLE);
					}
				}
			});
		} catch (Exception e) {
			Log.e("generateDataBrg", e.toString());
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(ActivitySummarySalesReport.this, "Failed to read data", Toast.LENGTH_LONG).show();
				}
			});
		}
		// A read error partway leaves the rows gathered so far, and those are what get shown.
		replaceRows(rows);
		return itemSummary;
	}
	
	/**
	 * itemSummary backs the adapter, so it is changed only on the UI thread, together with the
	 * notify call.
	 */
	private void replaceRows(final ArrayList<SummarySalesReportItem> rows) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Clearing and refilling the same list keeps the adapter's reference valid;
				// assigning a new list would leave the adapter showing the old one.
				itemSummary.clear();
				itemSummary.addAll(rows);
				adapterSummary.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Doubles each single quote so the value stays inside a SQL string literal: ab'c becomes
	 * ab''c. A null value becomes the text null through String.valueOf.
	 */
	private static String literalSql(String value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Receives the outcome of Login_Activity.reconnecting2 as a status string in the message's
	 * data bundle.
	 */
	static final Handler handler_status = new Handler() {
		public void handleMessage(Message msg) {
			// Only OK and ERR produce a toast; a missing or other status is ignored.
			String reconnect = msg.getData().getString("status");
			
			if (reconnect != null) {
				if (reconnect.equals("OK")) {
					Log.e("berhasil", "reconnect");
					Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
				} else if (reconnect.equals("ERR")) {
					Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	/**
	 * Builds a dialog with two date fields, each filled from a date picker. On OK it turns them
	 * into yyyyMMdd strings, stores the range in the custom slot and selects it.
	 */
	private void DialogPilihTgl() {
		LayoutInflater li = LayoutInflater.from(ActivitySummarySalesReport.this);
		View promptsView = li.inflate(R.layout.dialog_tgl_awal_akhir, null);
		
		final AlertDialog.Builder builder =  new AlertDialog.Builder(ActivitySummarySalesReport.this);
		final AlertDialog b = builder.create(); 
		
		final Button dlg_btn_ok = (Button) promptsView.findViewById(R.id.dlg_btn_ok);
		final EditText edt_tglawal = (EditText) promptsView.findViewById(R.id.edt_tglawal);
		final EditText edt_tglakhir = (EditText) promptsView.findViewById(R.id.edt_tglakhir);
		RelativeLayout rl_calendar_awal = (RelativeLayout) promptsView.findViewById(R.id.rl_calendar_awal);
		RelativeLayout rl_calendar_akhir = (RelativeLayout) promptsView.findViewById(R.id.rl_calendar_akhir);
		
		rl_calendar_awal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogDateTime(edt_tglawal);
				
			}
		});
		
		rl_calendar_akhir.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogDateTime(edt_tglakhir);
				
			}
		});
		
		dlg_btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both fields must hold text; otherwise the dialog stays open and shows a toast.
				if(!edt_tglawal.getText().toString().isEmpty() && !edt_tglakhir.getText().toString().isEmpty()){
					
					// Expects text in year-month-day form with at least three dash-separated
					// parts, as DialogDateTime writes it.
					String kode_tglawalset[] = edt_tglawal.getText().toString().trim().split("-");
					String kode_tglakhirset[] = edt_tglakhir.getText().toString().trim().split("-");
					
					// Pads one-digit months and days so each range is exactly yyyyMMdd; month 3
					// and day 7 become 03 and 07.
					if(kode_tglawalset[1].length() == 1)
						kode_tglawalset[1] = "0"+kode_tglawalset[1];
					if(kode_tglakhirset[1].length() == 1)
						kode_tglakhirset[1] = "0"+kode_tglakhirset[1];
					if(kode_tglawalset[2].length() == 1)
						kode_tglawalset[2] = "0"+kode_tglawalset[2];
					if(kode_tglakhirset[2].length() == 1)
						kode_tglakhirset[2] = "0"+kode_tglakhirset[2];
					
					kode_tglawal = kode_tglawalset[0]+kode_tglawalset[1]+kode_tglawalset[2];
					kode_tglakhir = kode_tglakhirset[0]+kode_tglakhirset[1]+kode_tglakhirset[2];
					
					Log.i("kode_tglawal lewat set", ""+kode_tglawal);
					Log.i("kode_tglakhir lewat set", ""+kode_tglakhir);
					
					// The label that appears in the spinner for the custom range.
					String keterangan = FungsiUmum.setTanggal(kode_tglawal)+" - "+FungsiUmum.setTanggal(kode_tglakhir);

					// With only presets present the custom range is appended; once the slot exists
					// it is overwritten, so the list never holds more than one custom entry.
					if (pilihan.size() == jml_data_pilihan) {
						pilihan.add(new waktu(keterangan,
								kode_tglawal,
								kode_tglakhir));
						type.add(keterangan);
					} else{
						pilihan.set(jml_data_pilihan, new waktu(keterangan,
								kode_tglawal,
								kode_tglakhir));
						type.set(jml_data_pilihan, keterangan);
					}
					
					NoCoreAdapter.notifyDataSetChanged();
					
					// Selecting the position that is already selected does not fire
					// onItemSelected, so in that case the load is started here. Otherwise
					// setSelection below fires the listener, which starts it.
					if(spin_tgl.getSelectedItemPosition() == jml_data_pilihan){
						if(Build.VERSION.SDK_INT>=11){
							new LoadingData(kode_tglawal, kode_tglakhir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			        	}else{
			        		new LoadingData(kode_tglawal, kode_tglakhir).execute();
			        	}
					}
					
					spin_tgl.setSelection(jml_data_pilihan);
					
					b.dismiss();
				} else {
					Toast.makeText(ActivitySummarySalesReport.this, "You must fill in the start date and end date",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		b.setView(promptsView);
		b.setCancelable(true);
		b.show();
	}
	
	/**
	 * One spinner entry: its label and its start and end dates as strings, either the database's
	 * date text or yyyyMMdd.
	 */
	class waktu {
		private String Keterangan, TglAwal, TglAkhir;
		
		public waktu(String keterangan, String tglAwal, String tglAkhir) {
			Keterangan = keterangan;
			TglAwal = tglAwal;
			TglAkhir = tglAkhir;
		}
		
		public String getKeterangan() {
			return Keterangan;
		}
		
		public String getTglAwal() {
			return TglAwal;
		}
		
		public String getTglAkhir() {
			return TglAkhir;
		}
	}
	
	/**
	 * Shows a date picker and, on OK, writes the chosen date into ed_tgl as year-month-day without
	 * zero padding; padding is added in DialogPilihTgl.
	 */
	private void DialogDateTime(final EditText ed_tgl){
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.dialog_datepicker, null);
		
		final AlertDialog.Builder builder =  new AlertDialog.Builder(ActivitySummarySalesReport.this);
		final AlertDialog b = builder.create(); 

		Button dlg_btn_ok = (Button) promptsView.findViewById(R.id.dlg_btn_ok);
		final DatePicker dp = (DatePicker) promptsView.findViewById(R.id.datePicker1);
		
		dlg_btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// DatePicker months count from 0, so 1 is added to give January as 1.
				ed_tgl.setText(dp.getYear()+"-"+(dp.getMonth()+1)+"-"+dp.getDayOfMonth());
				
				b.dismiss();
			}
		});
		
		b.setView(promptsView);
		b.setCancelable(true);
		b.show();
		
	}
}
