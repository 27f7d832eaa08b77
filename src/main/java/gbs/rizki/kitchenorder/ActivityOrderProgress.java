/*
 * Shows the kitchen's order lines that sit at one chosen status and moves the lines the user
 * checks on to the next status. On create, LoadingStatus reads the branch's status codes on a
 * background thread and fills the spinner with transition labels. Only then does it attach the
 * spinner listener, so each selection runs LoadingData, which refills the shared orderItem list
 * that the list adapter displays. The action-bar next item runs ExecuteUpdate, which writes the
 * new status for checked lines in one call and then reloads. Dropped connections start
 * Login_Activity.reconnecting2, whose outcome comes back through handler_status as a toast.
 */
package gbs.rizki.kitchenorder;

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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class ActivityOrderProgress extends AbstractAllActivity
{
	ListView list_item;
	Spinner spin_status;
	ProgressBar mLoading;
	TextView txt_result;

	/**
	 * Static so the static handler_status can show toasts; initOnCreate sets it, and the dialogs
	 * and SQL executors also take it as their context.
	 */
	static Context mContext;
	/**
	 * Receives the reconnect result under the bundle key "status"; only "OK" and "ERR" produce a
	 * toast, and a missing or other value is ignored.
	 */
	static final Handler handler_status = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			String hasil = msg.getData().getString("status");
			if(hasil!=null)
			{
				if(hasil.equals("OK"))
				{
					Log.e("berhasil", "reconnect");
					Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
				}
				else if(hasil.equals("ERR"))
				{
					Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * listKodeStatus holds the codes in Kode order, and listNamaStatus holds one "from to next"
	 * label per adjacent pair, so it is one entry shorter. Spinner position i therefore means the
	 * lines now at listKodeStatus[i]. Example: codes 1, 2, 3 named Order, Cook, Done give the
	 * labels "Order to Cook" and "Cook to Done", and position 1 selects code 2.
	 */
	ArrayList<String> listNamaStatus = new ArrayList<String>(), listKodeStatus = new ArrayList<String>();
	ArrayAdapter<String> adapterStatus;
	OrderProgressAdapter orderAdapter;
	/**
	 * The adapter keeps this same list instance, so generateData clears and refills it rather than
	 * replacing it, and a notifyDataSetChanged call is enough to redraw.
	 */
	ArrayList<OrderProgressItem> orderItem = new ArrayList<OrderProgressItem>();

	@Override
	public void initOnCreate()
	{
		// Screen stay-on follows the setting held by Login_Activity.
		if(Login_Activity.keep_screen_on)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_order_progress);

		mContext = this;
		list_item = (ListView) findViewById(R.id.list_item);
		spin_status = (Spinner) findViewById(R.id.spin_status);
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
		txt_result = (TextView) findViewById(R.id.txt_result);

		orderAdapter = new OrderProgressAdapter(this, orderItem);
		list_item.setAdapter(orderAdapter);

		adapterStatus = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, listNamaStatus);
		spin_status.setAdapter(adapterStatus);

		list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			}
		});

		// On API 11 and later, execute() runs tasks one at a time, so the thread-pool executor is
		// chosen there to let tasks run in parallel.
		if (Build.VERSION.SDK_INT >= 11)
			new LoadingStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new LoadingStatus().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.kitchen_order, menu);
		// Enabling home-as-up makes the action-bar icon deliver android.R.id.home, which closes
		// the screen below.
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;

		// Advances every checked line from the spinner's status to the next one, then reloads the
		// list.
		case R.id.act_next:
			if (Build.VERSION.SDK_INT >= 11)
				new ExecuteUpdate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new ExecuteUpdate().execute();
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Doubles single quotes so a value can sit inside a quoted SQL literal, e.g. O'Brien becomes
	 * O''Brien. A null passes through and is then concatenated as the text "null".
	 */
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	private void generateStatus()
	{
		// The Kode sort order defines what "next status" means for the spinner labels and for
		// ExecuteUpdate.
		String sql="select Kode,Keterangan from StatusPrePOS where Branch = '"+ escapeSql(Login_Activity.branch)+"' ORDER BY Kode";

		try
		{
			ResultSet rsetStatus = new SQLEksek(mContext).EksekQueryWithGetCountColumn(sql, 0, 2, "Kode", "Keterangan");
			ArrayList<String> nama = new ArrayList();
			// Columns are read by index: 1 is Kode and 2 is Keterangan.
			while(rsetStatus.next())
			{
				listKodeStatus.add(rsetStatus.getString(1));
				nama.add(rsetStatus.getString(2));
			}
			// Each entry describes a transition from one status to the next
			for(int i=0; i < nama.size()-1; i++)
			{
				try
				{
					listNamaStatus.add(nama.get(i).toString()+" to "+nama.get(i+1).toString());
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch(Exception e)
		{
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Called on background threads by LoadingData and ExecuteUpdate. It runs the order query for
	 * the selected status and rebuilds orderItem in place. Errors are reported by toast here and
	 * are never thrown to the caller.
	 */
	private ArrayList<OrderProgressItem> generateData()
	{
		try
		{
			// Removing the list from itself empties it, so a failed query leaves the screen empty
			// rather than stale.
			orderItem.removeAll(orderItem);
			
			// Copies the branch's Kategori rows and status rows into temp tables and takes @Branch
			// and @Cabang from the Kategori copy. It then unions four sources: stock and non-stock
			// lines from the pre-POS tables, and stock and non-stock lines from the SO tables. The
			// JenisBrg column marks each source as 1 to 4. Every source keeps only the lines at
			// status :mode1 and drops notes whose Keterangan contains <CLOSE> or <BATAL>. The SO
			// sources also require 'K' as the tenth character of KodeNota. Results are sorted by
			// status and then by order time.
			String sql = "IF (SELECT OBJECT_ID('tempdb..#Kategori')) IS NOT NULL DROP TABLE #Kategori "
					+ " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+escapeSql(Login_Activity.kodeKat)+"'\n"+
					"IF (SELECT OBJECT_ID('tempdb..#StatusPrePOS')) IS NOT NULL DROP TABLE #StatusPrePOS\n"+
					"DECLARE @Branch VARCHAR(5), @Cabang VARCHAR(8)\n"+
					"SELECT @Branch=Branch, @Cabang=Cabang FROM #kategori\n"+
					"SELECT sp.* INTO #StatusPrePOS FROM StatusPrePOS sp WITH(NOLOCK) WHERE sp.Branch = @Branch\n"

					+ "SELECT kunci=m.kodenota+b.kode+ISNULL(mp.Kode,'_')+s.satuan+CAST(d.noitem AS\nVARCHAR(100))  , CAST(0 AS BIT) Pilih, m.Kodenota  , b.Kode, b.keterangan AS NamaBrg, (d.jmlPaket*((d.Jml*d.rasio)+(d.JmlBonus*d.rasioBonus))) Jml  , s.Satuan, mp.keterangan AS Paket\n"
					+ ", CASE LEFT(m.norentobject,1) WHEN 'T' THEN 'Take Away' WHEN 'D' THEN 'Delivery' ELSE r.norentobject END KetRentObject\n"
					+ ", sp.Kode KodeStatus, sp.Keterangan KeteranganStatus, m.GabungRentObject, m.CreateDate CreateDate, 1 JenisBrg, ISNULL(mp.Kode,'_') KodePaket, d.WaktuPesan, d.Keterangan Modifier\n"
					+ ", NamaBrg2=CASE ISNULL(d.Keterangan,'') WHEN '' THEN ISNULL(b.Keterangan,'') ELSE ISNULL(b.Keterangan,'')+' ('+ISNULL(d.Keterangan,'')+')' END\n"
					+ ", CASE WHEN ISNULL(b.gambarthumbnail,'')='' THEN '' WHEN CHARINDEX(':', b.gambarthumbnail)=0 THEN 'C:\\Windows\\Temp\\'+b.gambarthumbnail\n"
					+ "ELSE b.gambarthumbnail END Gambar, b.kategori, bk.keterangan,0 AS noitem\n"
					+ "FROM masterprepos m, detailprepos d, barang b, satuan s, masterpaket mp, rentobject r, #kategori k, #StatusPrePOS sp, brgKategori bk\n"
					+ "WHERE m.kodenota=d.kodenota\n"
					+ "AND d.brg=b.kode\n"
					+ "AND s.brg=d.brg\n"
					+ "AND s.rasio=1\n"
					+ "AND d.paket*=mp.kode\n"
					+ "AND k.branch*=mp.branch\n"
					+ "AND m.norentobject*=r.kode\n"
					+ "AND m.kodenota LIKE k.Cabang+'%'\n"
					+ "AND sp.branch=k.branch\n"
					+ "AND sp.kode=d.status\n"
					+ "AND (sp.kode= :mode1 )\n"
					+ "AND ISNULL(m.Keterangan,'') NOT LIKE '%<CLOSE>%'\n"
					+ "AND ISNULL(m.Keterangan,'') NOT LIKE '%<BATAL>%'\n"
					+ "AND bk.kode = b.kategori\n"
					+ "AND (bk.SetPrint LIKE :kategori or bk.SetPrint is null)\n"
					+ "union all\n"
					+ "SELECT kunci=m.kodenota+b.kode+ISNULL(mp.Kode,'_')+d.satuan+CAST(d.noitem AS VARCHAR(100))  , CAST(0 AS BIT) Pilih,\n"
					+ "m.Kodenota  , b.Kode, b.Jenispekerjaan AS NamaBrg,(d.jmlPaket*(d.Jml)) Jml  , d.Satuan, mp.Keterangan AS Paket\n"
					+ ", CASE LEFT(m.norentobject,1) WHEN 'T' THEN 'Take Away'  WHEN 'D' THEN 'Delivery'  ELSE r.norentobject   END KetRentObject\n"
					+ ", sp.Kode KodeStatus, sp.Keterangan KeteranganStatus  , m.Gabungrentobject, m.CreateDate  , 2 JenisBrg, ISNULL(mp.Kode,'_') KodePaket  , d.WaktuPesan, d.Keterangan Modifier\n"
					+ ", NamaBrg2=CASE ISNULL(d.Keterangan,'') WHEN '' THEN ISNULL(b.JenisPekerjaan,'') ELSE ISNULL(b.JenisPekerjaan,'')+' ('+ISNULL(d.Keterangan,'')+')' END\n"
					+ ", CASE WHEN ISNULL(b.gambar,'')='' THEN ''  WHEN CHARINDEX(':', b.gambar)=0 THEN 'C:\\Windows\\Temp\\'+b.gambar  ELSE b.gambar END Gambar\n"
					+ ", '', '',0 AS noitem\n"
					+ "FROM masterprepos m, detailpreposnonstok d, jenispekerjaan b, masterpaket mp, rentobject r, #kategori k, #StatusPrePOS sp\n"
					+ "WHERE m.kodenota=d.kodenota\n"
					+ "AND d.jenispekerjaan=b.kode\n"
					+ "AND d.paket*=mp.kode\n"
					+ "AND k.branch*=mp.branch\n"
					+ "AND m.norentobject*=r.kode\n"
					+ "AND b.branch=k.branch\n"
					+ "AND m.kodenota LIKE k.Cabang+'%'\n"
					+ "AND sp.branch=k.branch\n"
					+ "AND sp.kode=d.status\n"
					+ "AND  (sp.kode= :mode1 )\n"
					+ "AND ISNULL(m.Keterangan,'') NOT LIKE '%<CLOSE>%'\n"
					+ "AND ISNULL(m.Keterangan,'') NOT LIKE '%<BATAL>%'\n"
					
					+ "UNION ALL\n"
					+ "SELECT kunci=m.KodeNota+b.Kode+ISNULL(mp.Kode,'_')+s.Satuan+CAST(d.NoItem AS VARCHAR(100)), CAST(0 AS BIT) Pilih, m.Kodenota\n"
					+ ", b.Kode, b.Keterangan AS NamaBrg, (d.JmlPaket*((d.Jml*d.Rasio)+(d.JmlBonus*d.RasioBonus))) Jml, s.Satuan, mp.Keterangan AS Paket  \n"
					+ ", CASE LEFT(m.NoRentObject,1) WHEN 'T' THEN 'Take Away' WHEN 'D' THEN 'Delivery' ELSE r.NoRentObject END KetRentObject  \n"
					+ ", sp.Kode KodeStatus, sp.Keterangan KeteranganStatus, m.GabungRentObject, m.CreateDate, 3 JenisBrg, ISNULL(mp.Kode,'_') KodePaket, d.WaktuPesan, d.Keterangan Modifier  \n"
					+ ", NamaBrg2=CASE ISNULL(d.Keterangan,'') WHEN '' THEN ISNULL(b.Keterangan,'') ELSE ISNULL(b.Keterangan,'')+' ('+ISNULL(d.Keterangan,'')+')' END  \n"
					+ ", CASE WHEN ISNULL(b.GambarThumbnail,'')='' THEN '' WHEN CHARINDEX(':', b.GambarThumbnail)=0 THEN 'C:\\Windows\\Temp\\'+b.GambarThumbnail ELSE b.GambarThumbnail END Gambar\n"
					+ ", b.Kategori, bk.Keterangan, d.NoItem  \n"
					+ "FROM MasterSO m WITH(NOLOCK) JOIN DetailSO d WITH(NOLOCK) ON m.KodeNota LIKE @Cabang+'%' AND m.KodeNota=d.KodeNota AND ISNULL(m.Keterangan,'') NOT LIKE '%<CLOSE>%' AND ISNULL(m.Keterangan,'') NOT LIKE '%<BATAL>%' AND SUBSTRING(m.KodeNota,10,1)='K'\n"
					+ "                             JOIN Barang b WITH(NOLOCK) ON d.Brg=b.Kode AND b.Kode LIKE @Branch+'%'\n"
					+ "                             JOIN Satuan s WITH(NOLOCK) ON s.Brg=d.Brg AND s.Rasio=1\n"
					+ "                             JOIN BrgKategori bk WITH(NOLOCK) ON b.Kategori=bk.Kode AND ISNULL(bk.SetPrint,'') LIKE :kategori\n"
					+ "                             JOIN #StatusPrePOS sp ON sp.Kode=d.Status AND sp.Kode=:mode1 AND sp.Branch=@Branch\n"
					+ "                             LEFT JOIN MasterPaket mp WITH(NOLOCK) ON d.Paket=mp.Kode AND mp.Branch=@Branch\n"
					+ "                             LEFT JOIN RentObject r WITH(NOLOCK) ON m.NoRentObject=r.Kode AND r.Kode LIKE @Cabang+'%'\n"
					+ "UNION ALL\n"
					+ "SELECT kunci=m.KodeNota+b.Kode+ISNULL(mp.Kode,'_')+d.Satuan+CAST(d.NoItem AS VARCHAR(100)), CAST(0 AS BIT) Pilih, m.KodeNota\n"
					+ ", b.Kode, b.JenisPekerjaan AS NamaBrg, (d.jmlPaket*(d.Jml)) Jml, d.Satuan, mp.Keterangan AS Paket\n"
					+ ", CASE LEFT(m.NoRentObject,1) WHEN 'T' THEN 'Take Away' WHEN 'D' THEN 'Delivery' ELSE r.norentobject END KetRentObject\n"
					+ ", sp.Kode KodeStatus, sp.Keterangan KeteranganStatus, m.GabungRentObject, m.CreateDate, 4 JenisBrg, ISNULL(mp.Kode,'_') KodePaket, d.WaktuPesan, d.Keterangan Modifier\n"
					+ ", NamaBrg2=CASE ISNULL(d.Keterangan,'') WHEN '' THEN ISNULL(b.JenisPekerjaan,'') ELSE ISNULL(b.JenisPekerjaan,'')+' ('+ISNULL(d.Keterangan,'')+')' END\n" 
					+ ", CASE WHEN ISNULL(b.Gambar,'')='' THEN '' WHEN CHARINDEX(':', b.Gambar)=0 THEN 'C:\\Windows\\Temp\\'+b.Gambar ELSE b.Gambar END Gambar\n" 
					+ ", '', '', 0 AS NoItem\n" 
					+ "FROM MasterSO m WITH(NOLOCK) JOIN DetailSONonStok d WITH(NOLOCK) ON m.KodeNota LIKE @Cabang+'%' AND m.KodeNota=d.KodeNota AND ISNULL(m.Keterangan,'') NOT LIKE '%<CLOSE>%' AND ISNULL(m.Keterangan,'') NOT LIKE '%<BATAL>%' AND SUBSTRING(m.KodeNota,10,1)='K' \n"
					+ "                             JOIN JenisPekerjaan b WITH(NOLOCK) ON d.JenisPekerjaan=b.Kode AND b.Branch=@Branch\n"
					+ "                             JOIN #StatusPrePOS sp ON sp.Kode=d.Status AND sp.Kode=:mode1 AND sp.Branch=@Branch\n"
					+ "                             LEFT JOIN MasterPaket mp WITH(NOLOCK) ON d.Paket=mp.Kode AND mp.Branch=@Branch\n"
					+ "                             LEFT JOIN RentObject r WITH(NOLOCK) ON m.NoRentObject=r.Kode AND r.Kode LIKE @Cabang+'%'\n"
					+ "ORDER BY KodeStatus, WaktuPesan";
			
			// Substitutes the code at the spinner position into every :mode1 occurrence. With no
			// selection the position is -1, and get throws into the outer catch below.
			sql = sql.replace(":mode1", "'" + escapeSql(listKodeStatus.get(spin_status.getSelectedItemPosition()).toString()) + "'");
			// Pattern.quote keeps the placeholder literal. The value '%' lets LIKE accept any
			// SetPrint value, and nulls also pass through the OR clause or the ISNULL wrapper.
			sql = sql.replaceAll(Pattern.quote(":kategori"), "'%'");
			
			ResultSet rset = new SQLEksekPembayaran(mContext).EksekQuery(sql, 0);

			try
			{	
				while (rset.next()) 
				{  
					Log.e("x", rset.getString(3));
					// Passes, in order, columns 3 Kodenota, 19 Gambar, 4 Kode, 5 NamaBrg, 6 Jml as
					// text (2 becomes "2.0"), 7 Satuan, 9 KetRentObject, 15 KodePaket, 17
					// Modifier, 14 JenisBrg and 10 KodeStatus. Each item starts unchecked.
					orderItem.add(new OrderProgressItem(rset.getString(3), rset.getString(19), rset.getString(4), rset.getString(5), String.valueOf(rset.getDouble(6)), rset.getString(7), rset.getString(9), rset.getString(15), "", rset.getString(17), false, rset.getString(14), rset.getString(10)));
				}
			}
			catch (final Exception e) 
			{ 
				// A failure while reading rows keeps the rows already added and only shows this
				// toast.
				runOnUiThread(new Runnable() {
					@Override
					public void run() 
					{
						Toast.makeText(getApplicationContext(), "There is no data", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		catch (Exception e) 
		{
			// A null message is taken as a dropped connection, and so is a message containing
			// "close" or "socket"; both start a reconnect. Any other message is shown to the user
			// as it is.
			Log.e("genData", e.toString());

			if(e.getMessage()==null)
			{
				runOnUiThread(new Runnable() {
					@Override
					public void run() 
					{
						Toast.makeText(ActivityOrderProgress.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});

				Login_Activity.reconnecting2(handler_status);
			}
			else
			{
				Log.e("Error", e.getMessage());
				if ( e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))) 
				{
					runOnUiThread(new Runnable() {
						@Override
						public void run() 
						{
							Toast.makeText(ActivityOrderProgress.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});

					Login_Activity.reconnecting2(handler_status);
				}
				else
				{
					final String pesan = e.getMessage();
					runOnUiThread(new Runnable() {
						@Override
						public void run() 
						{
							Toast.makeText(ActivityOrderProgress.this, pesan, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}

		// Returns the shared list itself; the shown callers ignore the value and read orderItem
		// directly.
		return orderItem;
	}

	/**
	 * Loads the status lists behind a progress dialog, then on the UI thread refreshes the spinner
	 * and only afterwards attaches its listener. Because of this order, any selection event,
	 * including the spinner's first one, finds listKodeStatus already filled before LoadingData
	 * reads it.
	 */
	class LoadingStatus extends AsyncTask<String, String, String>
	{
		FungsiDialog pDialog;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = new FungsiDialog(mContext);
			pDialog.setProgressDialog("Loading data..");
		}

		@Override
		protected String doInBackground(String... arg0) 
		{
			generateStatus();
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			pDialog.getProgressDialog().dismiss();
			adapterStatus.notifyDataSetChanged();
			spin_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) 
				{
					Log.i("LoadingData", "proses LoadingData");

					if (Build.VERSION.SDK_INT >= 11)
						new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						new LoadingData().execute();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			orderAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Hides the list and disables the spinner while loading, because generateData reads the
	 * spinner position from the background thread.
	 */
	class LoadingData extends AsyncTask<String, String, String>
	{
		FungsiDialog pDialog;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = new FungsiDialog(mContext);
			pDialog.setProgressDialog("Loading order data...");
			list_item.setVisibility(View.GONE);
			spin_status.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... arg0) 
		{
			generateData();
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			pDialog.getProgressDialog().dismiss();
			// Hides the initial loading indicator once the first load has finished.
			mLoading.setVisibility(View.INVISIBLE);
			orderAdapter.notifyDataSetChanged();
			list_item.setVisibility(View.VISIBLE);
			spin_status.setEnabled(true);
		}
	}

	/**
	 * Hides the list while updating, then reloads the data in the same background pass so the
	 * moved lines drop out of the current view.
	 */
	class ExecuteUpdate extends AsyncTask<String, String, String>
	{
		FungsiDialog pDialog;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = new FungsiDialog(mContext);
			pDialog.setProgressDialog("Updating data...");
			list_item.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... arg0) 
		{
			try 
			{
				String query = "";
				String status="";
				for (int i = 0; i < orderItem.size(); i++) 
				{
					if (orderItem.get(i).getCheck()) 
					{
						// Move to the next status; the last status stays as it is
						try
						{
							// Example: codes 1, 2, 3 with position 0 selected give the new status
							// "2".
							status=listKodeStatus.get(spin_status.getSelectedItemPosition()+1).toString();
						}
						catch (Exception e)
						{
							status=listKodeStatus.get(spin_status.getSelectedItemPosition()).toString();
						}

						Log.i("status", ""+status);
						
						// JenisBrg picks the table that matches the union branch the line came
						// from, and any other value adds no statement. Each WHERE matches on nota,
						// item code and package only, so every row sharing those three values
						// moves together.
						if(orderItem.get(i).getJenis().equals("1"))//DetailPrePOS
						{
							query += " UPDATE DetailPrePOS SET Status='"+escapeSql(status)+"' WHERE Kodenota= '"+ escapeSql(orderItem.get(i).getKodeNota()) +"' AND Brg='"+ escapeSql(orderItem.get(i).getKodeBrg()) +"' AND Paket='"+ escapeSql(orderItem.get(i).getPaket()) +"' ";
						}
						else if(orderItem.get(i).getJenis().equals("2"))//DetailPrePOSNonStok
						{
							query += " UPDATE DetailPrePOSNonStok SET Status='"+escapeSql(status)+"' WHERE Kodenota='"+ escapeSql(orderItem.get(i).getKodeNota()) +"' AND JenisPekerjaan='"+ escapeSql(orderItem.get(i).getKodeBrg()) +"' AND Paket='"+ escapeSql(orderItem.get(i).getPaket()) +"' ";
						}
						else if(orderItem.get(i).getJenis().equals("3"))//DetailSO
						{
							query += " UPDATE DetailSO SET Status='"+escapeSql(status)+"' WHERE Kodenota= '"+ escapeSql(orderItem.get(i).getKodeNota()) +"' AND Brg='"+ escapeSql(orderItem.get(i).getKodeBrg()) +"' AND Paket= '"+ escapeSql(orderItem.get(i).getPaket()) +"' ";
						}
						else if(orderItem.get(i).getJenis().equals("4"))//DetailSONonStok
						{
							query += " UPDATE DetailSONonStok SET Status='"+escapeSql(status)+"' WHERE Kodenota='"+ escapeSql(orderItem.get(i).getKodeNota()) +"' AND JenisPekerjaan='"+ escapeSql(orderItem.get(i).getKodeBrg()) +"' AND Paket='"+ escapeSql(orderItem.get(i).getPaket()) +"' ";
						}
						Log.e("update", "sukses");
					}
				}
				// With nothing checked the string stays empty and no update is sent, but the list
				// is still reloaded.
				if(!query.equals(""))
				{
					// The concatenated statements are wrapped by
					// FungsiGetQuery.queryDalamBeginTransCommit and sent in one call.
					new SQLEksekPembayaran(mContext).EksekQuery(FungsiGetQuery.queryDalamBeginTransCommit(query), 1);
				}

				generateData();
			} 
			catch (Exception e) 
			{
				// generateData handles its own errors, so this catch sees failures from building
				// or sending the updates.
				runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						Toast.makeText(getApplicationContext(), "Error while execute update", Toast.LENGTH_SHORT).show();
						Log.e("error update", e.toString());
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			// Runs on the UI thread after the reload, so the adapter now shows the rebuilt
			// orderItem.
			pDialog.getProgressDialog().dismiss();
			mLoading.setVisibility(View.INVISIBLE);
			orderAdapter.notifyDataSetChanged();
			list_item.setVisibility(View.VISIBLE);
		}
	}
}
