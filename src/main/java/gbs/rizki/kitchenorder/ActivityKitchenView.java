/*
 * Shows a kitchen's open order lines from a T-SQL database, lets staff tick lines to move them to
 * the next status, and rings a looping bell when a new pending line appears. On creation
 * LoadingDataKategori fills the category spinner and then registers handler_status, so outside
 * refresh requests reach refreshData. Each refresh runs LoadingData, whose background step
 * generateData fills kitchenItemData and decides the bell, and whose UI step copies the rows into
 * the list the adapter shows. prosesQueryRefresh and adaRequestRefresh keep at most one
 * LoadingData running and fold requests made meanwhile into one follow-up load. ExecuteUpdate
 * writes the ticked lines' status changes as one batch and then triggers a reload.
 */
package gbs.rizki.kitchenorder;

import android.content.Context;
import android.media.MediaPlayer;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiKirimACP;
import gbs.rizki.fungsi.FungsiUmum;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * initOnCreate and initSetelahDetikSelesai override hooks of AbstractRefreshTiapDetik, and
 * setProsesQuery and resetRefresh are inherited from it and called around every query.
 */
public class ActivityKitchenView extends AbstractRefreshTiapDetik{

	Button btn_refresh;
	ListView listview;
	ProgressBar mLoading;
	/**
	 * Set to this activity in initOnCreate; the tasks use it for their progress dialogs and SQL
	 * connections, so it must be set before any task starts.
	 */
	static Context ctx;
	/**
	 * Created lazily by startBell and released and nulled by stopBell, so null means no bell is
	 * playing.
	 */
	MediaPlayer mp3;
	Spinner spin_kat;
	ArrayAdapter<String>adapterKat;
	/**
	 * Spinner labels and their filter codes; the spinner position indexes both lists, so they are
	 * appended together in LoadingDataKategori.onPostExecute. The first row is ALL with code '%'.
	 */
	ArrayList<String>listKat= new ArrayList<String>();
	ArrayList<String>listkodeKat= new ArrayList<String>();

	/**
	 * Rows from the last generateData run; written on a worker thread and copied into kitchenItem
	 * only in LoadingData.onPostExecute.
	 */
	ArrayList<KitchenViewItem>kitchenItemData=new ArrayList<KitchenViewItem>();
	/**
	 * The adapter's backing list; changed only on the UI thread, so the ListView never sees it
	 * change from a worker thread.
	 */
	ArrayList<KitchenViewItem>kitchenItem=new ArrayList<KitchenViewItem>();
	/**
	 * Snapshot of the previous generateData result, used to tell whether the newest pending line
	 * is new.
	 */
	ArrayList<KitchenViewItem>kitchenItemSebelumnya=new ArrayList<KitchenViewItem>();
	KitchenViewAdapter kitchenAdapter;
	/**
	 * Set true in LoadingData.onPreExecute, possibly cleared by generateData, and read in
	 * LoadingData.onPostExecute to start the bell.
	 */
	boolean bunyi=false;
	/**
	 * True while a LoadingData task is in flight; cleared near the end of its onPostExecute.
	 */
	boolean prosesQueryRefresh=false;
	/**
	 * Records that refreshData was called during a running load, so one more load runs afterwards
	 * however many calls arrived meanwhile.
	 */
	boolean adaRequestRefresh=false;

	/**
	 * Built with the default constructor while the activity is constructed, so messages are
	 * handled on the main looper, where refreshData may start tasks. It is passed to
	 * FungsiKirimACP and Login_Activity.reconnecting2; only the REQUESTREFRESHKITCHENDISPLAY
	 * status starts a load.
	 */
	Handler handler_status = new Handler() {
		public void handleMessage(Message msg) {
			String status = msg.getData().getString("status");
			String isi = msg.getData().getString("isi");
			if (status != null && status.equals("REQUESTREFRESHKITCHENDISPLAY")){
				FungsiUmum.showLog("proses dari acp", "refresh");
				refreshData();
			}
		}
	};


	@Override
	public void initOnCreate() {
		if(Login_Activity.keep_screen_on)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_kitchen_view);

		ctx=this;
		btn_refresh=(Button)findViewById(R.id.btn_refresh);
		listview=(ListView) findViewById(R.id.list_kitchen);
		mLoading=(ProgressBar)findViewById(R.id.mainSpinner1);
		spin_kat=(Spinner)findViewById(R.id.spin_kat);

		// The adapter holds kitchenItem itself, so loads refresh the list by changing it in place,
		// never by replacing the reference.
		kitchenAdapter=new KitchenViewAdapter(this, kitchenItem);
		listview.setAdapter(kitchenAdapter);
		Log.e("pass", "pass");

		// A manual refresh takes the same path as the countdown, so the in-flight check applies to
		// it too.
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSetelahDetikSelesai();
			}
		});

		// Changing the category reloads, since LoadingData reads the selected position when it
		// starts.
		spin_kat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
			{
				Log.i("spin_kat", "proses");
				initSetelahDetikSelesai();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});


		// listKat starts empty; LoadingDataKategori fills it later and notifies this adapter.
		adapterKat=new ArrayAdapter<String>(ActivityKitchenView.this, android.R.layout.simple_spinner_item,listKat);
		adapterKat.setDropDownViewResource(android.R.layout.simple_list_item_1);
		spin_kat.setAdapter(adapterKat);

		// From Honeycomb on, execute() runs tasks one at a time, so the thread pool is asked for
		// to let this task run alongside others.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new LoadingDataKategori().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new LoadingDataKategori().execute();
	}

	/**
	 * Reads the category rows on a worker thread into local lists and merges them into the
	 * spinner's lists only on the UI thread.
	 */
	class LoadingDataKategori extends AsyncTask<String, String, String>{
		FungsiDialog pDialog;
		ArrayList<String> katBaru=new ArrayList<String>();
		ArrayList<String> kodeKatBaru=new ArrayList<String>();
		@Override
		protected void onPreExecute() { 
			super.onPreExecute();
			// Marks a query running and disables the refresh button; neither is undone in this
			// task, which is left to LoadingData.onPostExecute.
			setProsesQuery(true);
			pDialog=new FungsiDialog(ctx);
			pDialog.setProgressDialog("Please wait...");
			btn_refresh.setEnabled(false);
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				// Copies this branch's Kategori rows into a temp table, dropped first if it exists
				// so a repeat run on the same connection works, then returns an ALL row with code
				// '%' followed by each distinct SetPrint of categories whose code starts with the
				// branch prefix; SetPrint serves as both label and code.
				String query=" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
						" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+sqlText(Login_Activity.kodeKat)+"'"+
						"select 'ALL' as Kategori, '%' as Kode union all "+
						" select distinct b.SetPrint as Kategori, b.SetPrint as Kode "+
						" from brgkategori b, "+
						" #Kategori k "+
						" where b.SetPrint is not null and b.kode like k.branch+'%'  "+
						" Group by b.SetPrint ";
				SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx); 
				ResultSet rs = sql.EksekQuery(query, 0); 
				while(rs.next())
				{
					// katBaru and kodeKatBaru are filled in step and must stay index-aligned.
					kodeKatBaru.add(rs.getString(2));
					katBaru.add(rs.getString(1));
				}
			} catch (Exception e) {
				// Every failure path shows the same toast on the UI thread and calls reconnecting2
				// with handler_status; rows read before the failure are kept and still added in
				// onPostExecute.
				e.printStackTrace();
				if(e.getMessage()==null){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityKitchenView.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				}else{
					Log.e("Error", e.getMessage());
					if(e.getMessage()!=null && (e.getMessage().contains("close")||e.getMessage().contains("socket"))){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ActivityKitchenView.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							}
						});
						Login_Activity.reconnecting2(handler_status);
					}
					else{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ActivityKitchenView.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							}
						});
						Login_Activity.reconnecting2(handler_status);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Codes and labels are appended in the same order so spinner positions stay aligned.
			// handler_status is registered with FungsiKirimACP only after the categories exist.
			pDialog.getProgressDialog().dismiss();
			listkodeKat.addAll(kodeKatBaru);
			listKat.addAll(katBaru);
			adapterKat.notifyDataSetChanged();
			FungsiKirimACP.setHandlerTerimaACP(handler_status);
		}

	}

	/**
	 * Must run on the UI thread, since it starts an AsyncTask and reads flags that
	 * LoadingData.onPostExecute clears there.
	 */
	void refreshData(){
		if(prosesQueryRefresh==false){
			prosesQueryRefresh=true;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new LoadingData().execute();
		}else{
			adaRequestRefresh=true;
		}
	}

	/**
	 * Looping keeps the bell ringing until stopBell, which onUserInteraction calls.
	 */
	void startBell() {
		if (mp3 == null) {
			mp3 = MediaPlayer.create(ctx, R.raw.bell);
		}
		mp3.setLooping(true);
		mp3.start();
	}

	/**
	 * A released MediaPlayer can't be started again, so the field is nulled and the next startBell
	 * creates a new one.
	 */
	void stopBell() {
		if (mp3 != null) {
			mp3.stop();
			mp3.release();
			mp3 = null;
		}
	}

	/**
	 * Doubles single quotes so a value can sit inside a T-SQL string literal, e.g. it's becomes
	 * it''s; a null value turns into the text null.
	 */
	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Runs on a worker thread (LoadingData.doInBackground or TimerGenerate): it refills
	 * kitchenItemData, may clear bunyi and replaces kitchenItemSebelumnya. filKat must already be
	 * quote-escaped, because it is spliced into LIKE patterns.
	 */
	private void generateData(String filKat) {
		try {
			// Empties the list first, so a failed query leaves it empty.
			kitchenItemData.removeAll(kitchenItemData);

			// One batch: temp tables for this branch's Kategori rows and its status rows with
			// codes 01 and 02, then four UNION ALL selects with the same 22 columns: JenisBrg 1
			// and 2 are stock and non-stock lines of PrePOS notes, 3 and 4 the same for SO notes
			// whose tenth note-code character is K. Notes marked <CLOSE> or <BATAL> are skipped
			// and only lines with status 01 or 02 appear. *= is the old T-SQL left outer join, so
			// a missing package or table row still yields the line. A table code starting with T
			// shows Take Away, with D Delivery.
			String q = 	" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
					" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+sqlText(Login_Activity.kodeKat)+"'"+

					" if (select object_id('tempdb..#StatusPrePOS')) is not null drop table #StatusPrePOS "+
					" SELECT sp.* "+
					" INTO #StatusPrePOS "+
					" FROM StatusPrePOS sp, #Kategori k "+
					" WHERE sp.Branch = k.Branch "+
					" AND (sp.Kode = '01' or sp.Kode = '02') "+
					" select kunci=m.kodenota+b.kode+isnull(mp.Kode,'_')+s.satuan+cast(d.noitem as varchar(100)) "+
					" , cast(0 as bit) Pilih, m.Kodenota "+
					" , b.Kode, b.keterangan as NamaBrg, (d.jmlPaket*((d.Jml*d.rasio)+(d.JmlBonus*d.rasioBonus))) Jml "+
					" , s.Satuan, mp.keterangan as Paket "+
					" , case left(m.norentobject,1) when 'T' then 'Take Away' "+
					" when 'D' then 'Delivery' else r.norentobject end KetRentObject "+
					" , sp.Kode KodeStatus, sp.Keterangan KeteranganStatus "+
					" , m.GabungRentObject, m.CreateDate CreateDate "+
					" , 1 JenisBrg, isnull(mp.Kode,'_') KodePaket "+
					" , d.WaktuPesan, d.Keterangan Modifier "+
					" , NamaBrg2=case isnull(d.Keterangan,'') when '' then isnull(b.Keterangan,'') else isnull(b.Keterangan,'')+' ('+isnull(d.Keterangan,'')+')' end "+
					" , case when isnull(b.gambarthumbnail,'')='' then '' "+
					" when charindex(':', b.gambarthumbnail)=0 then 'C:\\Windows\\Temp\\'+b.gambarthumbnail "+
					" else b.gambarthumbnail end Gambar, b.kategori, bk.keterangan,d.noitem "+
					" from masterprepos m, detailprepos d, barang b, satuan s "+
					", (select mp.* from masterpaket mp, "+
					" #Kategori k where mp.Branch = k.Branch) mp "+
					", rentobject r, #kategori k, #StatusPrePOS sp, brgKategori bk "+
					" where m.kodenota=d.kodenota  AND d.brg=b.kode "+
					" AND s.brg=d.brg AND s.rasio=1  AND d.paket*=mp.kode   AND m.norentobject*=r.kode "+
					" AND m.kodenota like k.Cabang+'%' "+
					" and sp.branch=k.branch and sp.kode=d.status "+
					" and isnull(m.Keterangan,'') not like '%<CLOSE>%' "+
					" and isnull(m.Keterangan,'') not like '%<BATAL>%' "+
					" and bk.kode = b.kategori "+
					" and (bk.SetPrint like :kategori or bk.SetPrint is null) "+
					" union all "+
					" select kunci=m.kodenota+b.kode+isnull(mp.Kode,'_')+d.satuan+cast(d.noitem as varchar(100)) "+
					" , cast(0 as bit) Pilih, m.Kodenota "+
					" , b.Kode, b.Jenispekerjaan as NamaBrg,(d.jmlPaket*(d.Jml)) Jml "+
					" , d.Satuan, mp.Keterangan as Paket "+
					" , case left(m.norentobject,1) when 'T' then 'Take Away' "+
					" when 'D' then 'Delivery' else r.norentobject "+
					" end KetRentObject "+
					" , sp.Kode KodeStatus, sp.Keterangan KeteranganStatus "+
					" , m.Gabungrentobject, m.CreateDate "+
					" , 2 JenisBrg, isnull(mp.Kode,'_') KodePaket "+
					" , d.WaktuPesan, d.Keterangan Modifier "+
					" , NamaBrg2=case isnull(d.Keterangan,'') when '' then isnull(b.JenisPekerjaan,'') else isnull(b.JenisPekerjaan,'')+' ('+isnull(d.Keterangan,'')+')' end "+
					" , case when isnull(b.gambar,'')='' then '' "+
					" when charindex(':', b.gambar)=0 then 'C:\\Windows\\Temp\\'+b.gambar "+
					" else b.gambar end Gambar, '', '',d.noitem "+

					" from masterprepos m, detailpreposnonstok d, jenispekerjaan b "+
					", (select mp.* from masterpaket mp "+
					", #Kategori k where mp.Branch = k.Branch) mp "+
					", rentobject r, #kategori k, #StatusPrePOS sp "+
					" where m.kodenota=d.kodenota "+
					" and d.jenispekerjaan=b.kode "+
					" and d.paket*=mp.kode "+
					"   "+
					" and b.branch=k.branch "+
					"   and m.norentobject*=r.kode "+
					" and m.kodenota like k.Cabang+'%' "+
					" and sp.branch=k.branch and sp.kode=d.status "+
					" and isnull(m.Keterangan,'') not like '%<CLOSE>%' "+
					" and isnull(m.Keterangan,'') not like '%<BATAL>%' "+

					" UNION ALL "+
					" select kunci=m.kodenota+b.kode+isnull(mp.Kode,'_')+s.satuan+cast(d.noitem as varchar(100)) "+
					" , cast(0 as bit) Pilih, m.Kodenota "+
					" , b.Kode, b.Keterangan as NamaBrg, (d.jmlPaket*((d.Jml*d.rasio)+(d.JmlBonus*d.rasioBonus))) Jml "+
					" , s.Satuan, mp.keterangan as Paket "+
					" , case left(m.norentobject,1) when 'T' then 'Take Away' "+
					" when 'D' then 'Delivery' else r.norentobject "+
					" end KetRentObject "+
					" , sp.Kode KodeStatus, sp.Keterangan KeteranganStatus "+
					" , m.GabungRentObject, m.CreateDate "+
					" , 3 JenisBrg, isnull(mp.Kode,'_') KodePaket "+
					" , d.WaktuPesan, d.Keterangan Modifier "+
					" , NamaBrg2=case isnull(d.Keterangan,'') when '' then isnull(b.Keterangan,'') else isnull(b.Keterangan,'')+' ('+isnull(d.Keterangan,'')+')' end "+
					" , case when isnull(b.gambarthumbnail,'')='' then '' "+
					" when charindex(':', b.gambarthumbnail)=0 then 'C:\\Windows\\Temp\\'+b.gambarthumbnail "+
					" else b.gambarthumbnail end Gambar, b.kategori, bk.Keterangan,d.noitem "+
					" from masterso m, detailso d, barang b, satuan s "+
					", (select mp.* from masterpaket mp, "+
					" #Kategori k where mp.Branch = k.Branch) mp "+
					", rentobject r, #kategori k, #StatusPrePOS sp, BrgKategori bk "+
					" where m.kodenota=d.kodenota  AND d.brg=b.kode "+
					" AND s.brg=d.brg AND s.rasio=1  AND d.paket*=mp.kode   "+
					" AND m.norentobject*=r.kode "+
					" and substring(m.kodenota,10,1) = 'K' "+
					" AND m.kodenota like k.Cabang+'%' "+
					" and sp.branch=k.branch and sp.kode=d.status "+
					" and isnull(m.Keterangan,'') not like '%<CLOSE>%' "+
					" and isnull(m.Keterangan,'') not like '%<BATAL>%' "+
					" and bk.kode = b.kategori "+
					" and (bk.SetPrint like :kategori or bk.SetPrint is null) "+
					" union all "+
					" select kunci=m.kodenota+b.kode+isnull(mp.Kode,'_')+d.satuan+cast(d.noitem as varchar(100)) "+
					" , cast(0 as bit) Pilih, m.Kodenota "+
					" , b.Kode, b.jenispekerjaan as NamaBrg,(d.jmlPaket*(d.Jml)) Jml "+
					" , d.Satuan, mp.keterangan as Paket "+
					" , case left(m.norentobject,1) when 'T' then 'Take Away' "+
					" " +
					" when 'D' then 'Delivery' else r.norentobject "+
					" " +
					" end KetRentObject "+
					" , sp.Kode KodeStatus, sp.Keterangan KeteranganStatus "+
					" , m.GabungRentObject, m.CreateDate "+
					" , 4 JenisBrg, isnull(mp.Kode,'_') KodePaket "+
					" , d.WaktuPesan, d.Keterangan Modifier "+
					" , NamaBrg2=case isnull(d.Keterangan,'') " +
					"when '' " +
					"then isnull(b.JenisPekerjaan,'') " +
					"else isnull(b.JenisPekerjaan,'')+' ('+isnull(d.Keterangan,'')+')' " +
					"end "+
					" , case when isnull(b.gambar,'')='' then '' "+
					" when charindex(':', b.gambar)=0 then 'C:\\Windows\\Temp\\'+b.gambar "+
					" else b.gambar end Gambar, '', '',d.noitem "+

					" from masterso m, detailsononstok d, jenispekerjaan b "+
					", (select mp.* from masterpaket mp "+
					", #Kategori k where mp.Branch = k.Branch) mp "+
					", rentobject r, #kategori k, #StatusPrePOS sp "+
					" where m.kodenota=d.kodenota "+
					" and d.jenispekerjaan=b.kode "+
					" and d.paket*=mp.kode   "+

					" and m.norentobject*=r.kode "+
					" and substring(m.kodenota,10,1) = 'K' "+
					" and m.kodenota like k.Cabang+'%' "+
					" and b.branch=k.branch   "+
					" and sp.branch=k.branch and sp.kode=d.status "+
					" and isnull(m.Keterangan,'') not like '%<CLOSE>%' "+
					" and isnull(m.Keterangan,'') not like '%<BATAL>%'"+
					" ORDER BY KodeStatus DESC,WaktuPesan DESC ";
			// :kategori occurs only in selects 1 and 3, the ones joined to brgKategori, so
			// JenisBrg 2 and 4 lines ignore the spinner. The code is wrapped as '%code%'; the ALL
			// code '%' gives '%%%', which matches any SetPrint, and rows with null SetPrint are
			// always kept.
			String qNew=q.replaceAll(Pattern.quote(":kategori"), "'%"+filKat+"%'");
			Log.i("q", qNew);
			SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx); 
			ResultSet rs = sql.EksekQuery(qNew, 0);

			String paket;
			KitchenViewItem kvItem;
			try {
				while(rs.next())
				{
					Log.i("q", rs.getString(5)+" "+rs.getString(10));
					// Column 15 is KodePaket, already '_' when the line has no package; this keeps
					// '_' should a null still arrive.
					if (rs.getString(15)==null)
						paket = "_";
					else
						paket = rs.getString(15);

					// Passes by position Jml (6), kunci (1), KodeStatus (10), NamaBrg (5),
					// Kodenota (3), item code (4), package code, JenisBrg (14), unticked,
					// KetRentObject (9), Modifier (17) and noitem (22). For stock lines Jml is
					// jmlPaket*(Jml*rasio+JmlBonus*rasioBonus), e.g. 2*(3*1+1*1) = 8; for
					// non-stock lines it is jmlPaket*Jml.
					kvItem = new KitchenViewItem(rs.getDouble(6), rs.getString(1), rs.getString(10), rs.getString(5)
							, rs.getString(3),  rs.getString(4), paket, rs.getString(14), false
							, rs.getString(9), rs.getString(17), rs.getString(22));
					kitchenItemData.add(kvItem);
				}

			}catch(Exception e){
				// A failure while reading rows drops the rows read so far and is handled as a
				// connection error below.
				kitchenItemData.clear();
				throw e;
			}

		} catch (Exception e) {
			// Every branch below shows the same toast and calls reconnecting2 with handler_status.
			// Either failure point leaves kitchenItemData empty, so the checks below end with
			// bunyi false.
			Log.e("genData",e.toString());
			if(e.getMessage()==null){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityKitchenView.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});
				Login_Activity.reconnecting2(handler_status);
			}else{
				Log.e("Error", e.getMessage());
				if(e.getMessage()!=null && (e.getMessage().contains("close")||e.getMessage().contains("socket"))){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityKitchenView.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityKitchenView.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				}
			}
		}

		// no bell when the first new-order item was already shown last time
		if(kitchenItemSebelumnya.size()>0){
			// Rows are ordered 02 before 01 and newest first, so the first 01 row is the newest
			// pending line, and only that row is compared. With an empty previous snapshot this
			// check is skipped, and any data rings.
			for(int i=0;i<kitchenItemData.size();i++){
				// Example: the last snapshot held pending note A item 1; if the newest 01 row now
				// is note B item 2, nothing matches and bunyi stays true, while A item 1 again
				// clears it.
				if(kitchenItemData.get(i).getStatus().equals("01")){
					for(int j=0;j<kitchenItemSebelumnya.size();j++){
						if(kitchenItemSebelumnya.get(j).getStatus().equals("01") 
								&& kitchenItemData.get(i).getKodeNota().equals(kitchenItemSebelumnya.get(j).getKodeNota())
								&& kitchenItemData.get(i).getNoItem().equals(kitchenItemSebelumnya.get(j).getNoItem())){
							bunyi=false;
							break;
						}
					}
					break;
				}
			}
		}

		// An empty result, including one left by a failed query, never rings.
		if(kitchenItemData.size()==0){
			bunyi=false;
		}
		// Without any 01 row there is no new order, so the bell stays silent.
		boolean adaPesananBaru=false;
		for(int i=0;i<kitchenItemData.size();i++){
			if(kitchenItemData.get(i).getStatus().equals("01")){
				adaPesananBaru=true;
				break;
			}
		}
		if(!adaPesananBaru){
			bunyi=false;
		}
		// The snapshot is replaced even after a failed query, so the next load finds it empty,
		// skips the comparison and lets any pending line ring.
		kitchenItemSebelumnya.clear();
		kitchenItemSebelumnya.addAll(kitchenItemData);
	}

	/**
	 * One display reload: reads the filter on the UI thread, queries on a worker thread, then
	 * swaps the rows into the adapter's list and settles the bell and the refresh flags.
	 */
	class LoadingData extends AsyncTask<String, String, String>{
		FungsiDialog pDialog;
		String filKat="%";
		@Override
		protected void onPreExecute() { 
			super.onPreExecute();
			pDialog=new FungsiDialog(ctx);
			pDialog.setProgressDialog("Loading order data...");
			btn_refresh.setEnabled(false);
			// Assumes a new order until generateData clears it.
			bunyi=true;
			// With no selection (position -1) or before categories arrive, filKat stays '%', so
			// every category is loaded.
			int pos=spin_kat.getSelectedItemPosition();
			if(pos>=0 && pos<listkodeKat.size())
				filKat=sqlText(listkodeKat.get(pos));

		}

		@Override
		protected String doInBackground(String... params) {
			// filKat is the code of the category picked in the spinner.
			generateData(filKat);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
					// kitchenItem changes only here on the UI thread, each change followed by a
					// notify.
					pDialog.getProgressDialog().dismiss();
					kitchenItem.clear();
					kitchenAdapter.notifyDataSetChanged();
					kitchenItem.addAll(kitchenItemData);
					kitchenAdapter.notifyDataSetChanged();
					mLoading.setVisibility(View.INVISIBLE);
					btn_refresh.setEnabled(true);
					setProsesQuery(false);
					Toast.makeText(ctx, "Refreshed", Toast.LENGTH_LONG).show();
					resetRefresh();
					// The bell starts after the list is shown; when it is already looping,
					// startBell reuses the playing player and it keeps ringing.
					if(bunyi){
						startBell();
					}
					// Cleared before the pending check, otherwise refreshData would only set
					// adaRequestRefresh again and the follow-up load would never start.
					prosesQueryRefresh=false;
					if(adaRequestRefresh){
						adaRequestRefresh=false;
						refreshData();
					}
		}
	}

	/**
	 * Adds the act_next action and the up arrow, which onOptionsItemSelected maps to ExecuteUpdate
	 * and finish.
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
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.act_next:
			// The reload started by ExecuteUpdate.onPostExecute clears this flag in its own
			// onPostExecute.
			setProsesQuery(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new ExecuteUpdate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new ExecuteUpdate().execute();
			break;
		case android.R.id.home://tombol back
			finish();
			break;
		}
		return true;
	}

	class ExecuteUpdate extends AsyncTask<String, String, String>{
		FungsiDialog pDialog;
		ArrayList<KitchenViewItem> kitchenItem;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog=new FungsiDialog(ctx);
			pDialog.setProgressDialog("Updating data...");
			// The update loop reads this copy of the displayed lines.
			kitchenItem=new ArrayList<KitchenViewItem>(ActivityKitchenView.this.kitchenItem);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String query ="";
				for (int i = 0; i < kitchenItem.size(); i++) {
					if(kitchenItem.get(i).getCheck()){
						// Moves each ticked line one status on: '01' parses to 1, becomes 2 and is
						// written as '02'; '02' becomes '03', outside the codes generateData
						// selects, so the line leaves the display after the reload.
						int status = Integer.parseInt(kitchenItem.get(i).getStatus())+1;
						Log.i("status", String.valueOf(status));
						// Codes 1 to 4 match the JenisBrg values of the four selects in
						// generateData; the non-stock tables match the item on JenisPekerjaan
						// instead of Brg.
						if(kitchenItem.get(i).getJenis().equals("1")){
							query += " UPDATE DetailPrePOS" +
									" SET Status='0"+ String.valueOf(status)+"'" +
									" WHERE Kodenota= '"+sqlText(kitchenItem.get(i).getKodeNota())+"'" +
									" AND Brg='"+sqlText(kitchenItem.get(i).getKodeBrg())+"'" +
									" AND Paket='"+ sqlText(kitchenItem.get(i).getPaket()) +"'" +
									"  AND noItem = '" + sqlText(kitchenItem.get(i).getNoItem())+"' ";
						}else if(kitchenItem.get(i).getJenis().equals("2")){
							query += " UPDATE DetailPrePOSNonStok" +
									" SET Status='0" + String.valueOf(status)+"'" +
									" WHERE Kodenota='"+sqlText(kitchenItem.get(i).getKodeNota())+"'" +
									" AND JenisPekerjaan='"+sqlText(kitchenItem.get(i).getKodeBrg())+"'" +
									" AND Paket='"+ sqlText(kitchenItem.get(i).getPaket()) +"'" +
									"  AND noItem = '" + sqlText(kitchenItem.get(i).getNoItem())+"' ";
						}else if(kitchenItem.get(i).getJenis().equals("3")){
							// Every update is also matched on noItem, so only the ticked line moves.
							query += " UPDATE DetailSO" +
									" SET Status='0"+ String.valueOf(status)+"'" +
									" WHERE Kodenota= '"+sqlText(kitchenItem.get(i).getKodeNota())+"'" +
									" AND Brg='"+sqlText(kitchenItem.get(i).getKodeBrg())+"'" +
									" AND Paket= '"+ sqlText(kitchenItem.get(i).getPaket()) +"'" +
									"  AND noItem = '" + sqlText(kitchenItem.get(i).getNoItem())+"' ";
						}else if(kitchenItem.get(i).getJenis().equals("4")){
							query +=" UPDATE DetailSONonStok" +
									" SET Status='0" + String.valueOf(status)+"'" +
									" WHERE Kodenota='" + sqlText(kitchenItem.get(i).getKodeNota()) + "'" +
									" AND JenisPekerjaan='"+sqlText(kitchenItem.get(i).getKodeBrg())+"'" +
									" AND Paket='"+ sqlText(kitchenItem.get(i).getPaket()) +"'" +
									"  AND noItem = '" + sqlText(kitchenItem.get(i).getNoItem())+"' ";
						}
					}
				}
				// Nothing is sent when no line is ticked; otherwise all UPDATEs go in one batch
				// wrapped by FungsiGetQuery.queryDalamBeginTransCommit.
				if (!query.equals("")) {
					SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
					sql.EksekQuery(FungsiGetQuery.queryDalamBeginTransCommit(query), 1);
				}

			} catch (Exception e) {
				// Toast needs a looper thread, hence the UI thread; a failed update still reaches
				// onPostExecute and its reload.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Error while execute update", Toast.LENGTH_SHORT).show();
						Log.e("error update", e.toString());
					}
				});

			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			pDialog.getProgressDialog().dismiss();
			mLoading.setVisibility(View.INVISIBLE);
			// Reloads so lines moved past 02 disappear and the others show their new status.
			initSetelahDetikSelesai();
		}
	}

	/**
	 * Android calls this on every touch, key or trackball event, so any interaction silences the
	 * bell and calls resetRefresh.
	 */
	@Override
	public void onUserInteraction() {
		resetRefresh();
		stopBell();
	}

	@Override
	public void initSetelahDetikSelesai() {
		setProsesQuery(true);
		if(prosesQueryRefresh==false){ //dicheck lagi utk menghindari query dobel
			refreshData();
		}else{
			resetRefresh();
		}
	}

	/**
	 * Runs generateData for all categories on the timer's own thread, then posts an adapter notify
	 * and a short toast to the UI thread; bunyi is not set true first, so generateData can only
	 * keep or clear it.
	 */
	class TimerGenerate extends TimerTask {
		@Override
		public void run() {
			Log.i("TimerGenerate", "generateData");
			generateData("%");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					kitchenAdapter.notifyDataSetChanged();
					Toast.makeText(ActivityKitchenView.this, "Refreshed", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

}
