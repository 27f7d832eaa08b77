/*
 * Lists stock transfer notes of type 'A' (tenth character of the note code) that no live 'B'
 * transfer refers to, and lets the user open one for receiving. LoadingData runs generateDataBrg
 * on a background thread. That method fills the shared itemTR list from one SQL query built from
 * the search text and the tglAwal to tglAkhir period, while the adapter is detached from the list
 * view, and reattaches it afterwards. Tapping a row runs CheckingData, which checks that note
 * again through checkingDataItem. The result either starts ActivityPenerimaanIntransit with the
 * row's fields, reports a failed check, or reports the note as already received and reloads. Query
 * failures start a reconnect whose outcome arrives at the static handler_status.
 */
package gbs.rizki.menuresto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceUmum;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityPrePenerimaanIntransit extends AbstractAllActivity {
	EditText edt_search;

	RelativeLayout btn_go;
	Button btn_show, btn_new;
	TextView txt_result;
	ImageView img_del;
	ListView listNota;

	/**
	 * Static so the static handler_status can show toasts; initOnCreate sets it, so it refers to
	 * the most recently created instance.
	 */
	static Context mContext;
	/**
	 * Rows behind the list; generateDataBrg clears and refills it on a background thread, and
	 * CheckingData reads rows from it by tapped position.
	 */
	ArrayList <PrePenerimaanIntransitItem> itemTR = new ArrayList<PrePenerimaanIntransitItem>();
	ArrayAdapter<PrePenerimaanIntransitItem> adapterTransReq;
	
	/**
	 * Reload flag read by onResume: when it is 1 the list is reloaded once and the flag goes back
	 * to 0; initOnCreate starts it at 0.
	 */
	static int resume;

	/**
	 * Set by checkingDataItem when its query throws, so a false result from a failure can be told
	 * apart from a note that did not pass the check.
	 */
	boolean gagalCek = false;

	ProgressBar mLoading;
	
	/**
	 * Period bounds in yyyy-MM-dd, quoted into the list query and changed through the date menu
	 * item.
	 */
	String tglAwal = "", tglAkhir = "";
	
	@Override
	public void initOnCreate() {
		// Keeps the display awake on this screen when the login-wide keep_screen_on setting is on.
		if (Login_Activity.keep_screen_on == true)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_search_trans_req);

		mContext = this;
		
		resume = 0;

		img_del = (ImageView)findViewById(R.id.img_del);
		edt_search = (EditText)findViewById(R.id.edt_searchKode);
		btn_go = (RelativeLayout)findViewById(R.id.btn_go);
		btn_show = (Button)findViewById(R.id.btn_showAll);
		txt_result = (TextView)findViewById(R.id.txt_result);
		listNota = (ListView)findViewById(R.id.list_barang);
		
		mLoading = (ProgressBar)findViewById(R.id.mainSpinner1);

		btn_new = (Button)findViewById(R.id.btnNew);

		// The adapter is built over itemTR; LoadingData detaches it before each refill and
		// reattaches and notifies it afterwards.
		adapterTransReq = new PrePenerimaanIntransitAdapter(this, itemTR);
		listNota.setAdapter(adapterTransReq);

		edt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is visible only while the search box holds text.
				if(edt_search.length()>0){
					img_del.setVisibility(View.VISIBLE);
				}else{
					img_del.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Show-all and go do the same thing: hide show-all and reload using the current search
		// text. An empty box puts '%%' into the item LIKE patterns, which does not narrow by item.
		btn_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_show.setVisibility(View.INVISIBLE);

				// From Honeycomb on, executeOnExecutor with THREAD_POOL_EXECUTOR lets tasks run in
				// parallel instead of one after another; older versions only have execute().
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{ new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
				else
				{ new LoadingData().execute(); }

				listNota.setVisibility(View.VISIBLE);
			}
		});

		
		btn_go.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn_show.setVisibility(View.INVISIBLE);
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{ new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
				else
				{ new LoadingData().execute(); }
				
				listNota.setVisibility(View.VISIBLE);
			}
		});
		
		// The position indexes itemTR; the tapped note is checked against the database before
		// anything opens, rather than trusting the loaded row.
		listNota.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{ new CheckingData(position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
				else
				{ new CheckingData(position).execute(); }


			}
		});

		// Emptying the box fires afterTextChanged, which hides this icon again.
		img_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_search.setText("");
			}
		});

		// The default period runs from getCalculatedDate offset -7 to offset 0, and it is put in
		// the title before the first load.
		tglAwal = FungsiUmum.getCalculatedDate("yyyy-MM-dd", -7);
		tglAkhir = FungsiUmum.getCalculatedDate("yyyy-MM-dd", 0);
		setTitleB2BGoodReceive(tglAwal, tglAkhir);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{ new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
		else
		{ new LoadingData().execute(); }
		listNota.setVisibility(View.VISIBLE);

		// New notes are not created from this screen, so the button is hidden.
		btn_new.setVisibility(View.GONE);
	}

	/**
	 * Runs on LoadingData's background thread. It clears itemTR, runs the query and adds one item
	 * per row, and it posts the no-result text's visibility to the UI thread. Because the list is
	 * cleared first and cleared again if reading fails, itemTR ends up empty on any failure. The
	 * returned list is itemTR itself.
	 */
	private ArrayList<PrePenerimaanIntransitItem> generateDataBrg(String cari){
		itemTR.removeAll(itemTR);
		
		try {
			// Two branches joined by UNION ALL. Both take 'A' notes dated within the period and
			// not after @tgl that are not marked <BATAL>. The candidate receiving warehouse must
			// start with the branch code and the note code must start with a branch from the
			// #Kategori copy. The first branch keeps notes that no 'B' transfer refers to. The
			// second keeps notes whose referring 'B' transfers are all marked <BATAL>. Subquery d
			// keeps notes having an item whose code or description contains the search text; *=
			// and =* are legacy T-SQL outer joins.
			String queryNya = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori   declare @tgl datetime "+FungsiGetQuery.getSetVarTgl()+" SELECT * INTO #Kategori FROM Kategori WHERE Cabang=:Cabang " +

					" select m.*,TotalBayar=m.Total-m.Disc+m.PPn, g1.keterangan as NamaCalonGudangPenerima, g2.keterangan as NamaAsalGudang, g3.keterangan as NamaTujuanGudang, s1.nama as NamaCreateBy, s2.Nama as NamaOperator " +
					" , SudahAdaDiPackingList= case when exists(select mp2.kodenota from DetailPackingList dp2, masterPackingList mp2 where dp2.Faktur =m.kodenota and mp2.kodenota=dp2.kodenota and isnull(mp2.keterangan,'') not like '%<BATAL>%') " +
					"  then cast(1 as bit) ELSE cast(0 as bit) end " +

					" , ISNULL((SELECT sp.perusahaan from masterrekappackinglist mrp, detailrekappackinglist drp, supplier sp " +
					" WHERE mrp.kodenota=drp.kodenota AND drp.picklist=dp.kodenota AND isnull(mrp.Keterangan,'') NOT like '%<BATAL>%' AND mrp.supplier=sp.kode),'') SupplierGlobalPackingList " +

					" , ISNULL((SELECT mrp.noresi from masterrekappackinglist mrp, detailrekappackinglist drp " +
					" WHERE mrp.kodenota=drp.kodenota AND drp.picklist=dp.kodenota AND isnull(mrp.Keterangan,'') NOT like '%<BATAL>%'),'') NoResi " +

					" ,TglKirim= (SELECT m2.tgl from masterrekappackinglist m2, detailrekappackinglist d2 " +
					"    WHERE m2.kodenota=d2.kodenota and d2.picklist=dp.kodenota AND ISNULL(m2.keterangan,'') NOT LIKE '%<BATAL>%' )  " +

					" , [Tgl Terima]=case when substring(m.kodenota,10,1)='A' then m2.Tgl when substring(m.kodenota,10,1)='B' then m.tgl ELSE NULL end " +
					" , [Status Terima]=case when substring(m.kodenota,10,1)='A' and isnull(m2.kodenota,'')='' then cast(0 as bit) else cast(1 as bit) end " +
					" , [Nama Penerima]=case when substring(m.kodenota,10,1)='A' then (select s3.nama from staff s3 where s3.kode=m2.createby) " +
					" else s1.nama end " +

					" from MasterTransfer m, (select distinct d1.kodenota, d1.asalgudang, d1.tujuangudang from detailtransfer d1, barang b where d1.brg=b.kode and (b.kode like '%'+ :filter +'%' or b.keterangan like '%'+ :filter +'%') ) d, staff s1, staff s2, " +
					"  gudang g1, gudang g2, gudang g3, detailpackinglist dp, mastertransfer m2, #kategori kk " +
					" where (m.tgl between :tglawal and :tglakhir) " +
					" and m.tgl <= :tgl2 " +
					" and m.keterangan not like '%<BATAL>%' and (m.calongudangpenerima like :Cabang +'%') and substring(m.kodenota,10,1)='A' " +

					" AND not exists " +
					" (SELECT * FROM MasterTransfer m1 WHERE substring(m1.KodeNota,10,1)='B' and m1.NoRef=m.KodeNota) " +

					" and (m.kodenota = d.kodenota) " +
					"  and (g1.kode =* m.calongudangpenerima) " +
					"  and (g2.kode = d.asalgudang)  " +
					"  and (g3.kode = d.tujuangudang) AND (s1.kode=m.createby) AND (s2.kode=m.operator) " +
					"  AND m.kodenota*=dp.faktur " +
					" AND m.kodenota*=m2.noref " +
					" AND isnull(m2.keterangan,'') not like '%<BATAL>%' " +
					" AND isnull(dp.jml,0)<>0 and m.kodenota like kk.branch + '%' " +

					" union all " +
					" select m.*,TotalBayar=m.Total-m.Disc+m.PPn, g1.keterangan as NamaCalonGudangPenerima, g2.keterangan as NamaAsalGudang, g3.keterangan as NamaTujuanGudang, s1.nama as NamaCreateBy, s2.Nama as NamaOperator " +
					" , SudahAdaDiPackingList= case when exists(select mp2.kodenota from DetailPackingList dp2, masterPackingList mp2 where dp2.Faktur =m.kodenota and mp2.kodenota=dp2.kodenota and isnull(mp2.keterangan,'') not like '%<BATAL>%') " +
					"  then cast(1 as bit) ELSE cast(0 as bit) end " +

					" , ISNULL((SELECT sp.perusahaan from masterrekappackinglist mrp, detailrekappackinglist drp, supplier sp " +
					" WHERE mrp.kodenota=drp.kodenota AND drp.picklist=dp.kodenota AND isnull(mrp.Keterangan,'') NOT like '%<BATAL>%' AND mrp.supplier=sp.kode),'') SupplierGlobalPackingList " +

					" , ISNULL((SELECT mrp.noresi from masterrekappackinglist mrp, detailrekappackinglist drp " +
					" WHERE mrp.kodenota=drp.kodenota AND drp.picklist=dp.kodenota AND isnull(mrp.Keterangan,'') NOT like '%<BATAL>%'),'') NoResi " +

					" ,TglKirim= (SELECT m2.tgl from masterrekappackinglist m2, detailrekappackinglist d2 " +
					"    WHERE m2.kodenota=d2.kodenota and d2.picklist=dp.kodenota AND ISNULL(m2.keterangan,'') NOT LIKE '%<BATAL>%' )  " +

					" , [Tgl Terima]=case when substring(m.kodenota,10,1)='A' then m2.Tgl when substring(m.kodenota,10,1)='B' then m.tgl ELSE NULL end " +
					" , [Status Terima]=case when substring(m.kodenota,10,1)='A' and isnull(m2.kodenota,'')='' then cast(0 as bit) else cast(1 as bit) end " +
					" , [Nama Penerima]=case when substring(m.kodenota,10,1)='A' then (select s3.nama from staff s3 where s3.kode=m2.createby) " +
					" else s1.nama end " +
					" from MasterTransfer m, (select distinct d1.kodenota, d1.asalgudang, d1.tujuangudang from detailtransfer d1, barang b where d1.brg=b.kode and (b.kode like '%'+ :filter +'%' or b.keterangan like '%'+ :filter +'%') ) d, staff s1, staff s2, " +
					"  gudang g1, gudang g2, gudang g3, detailpackinglist dp, mastertransfer m2, #kategori kk " +
					" where (m.tgl between :tglawal and :tglakhir) " +
					" and m.tgl <= :tgl2 " +
					" and m.keterangan not like '%<BATAL>%' and (m.calongudangpenerima like :Cabang +'%') and substring(m.kodenota,10,1)='A' " +

					" AND exists " +
					" (SELECT * FROM MasterTransfer m1 WHERE substring(m1.KodeNota,10,1)='B' and m1.NoRef=m.KodeNota and m1.keterangan like '%<BATAL>%' " +
					"  AND not exists (SELECT * FROM MasterTransfer m2 WHERE substring(m2.KodeNota,10,1)='B' and m2.NoRef=m1.noref and m2.keterangan not like '%<BATAL>%'))" +

					" and (m.kodenota = d.kodenota) " +
					"  and (g1.kode =* m.calongudangpenerima) " +
					"  and (g2.kode = d.asalgudang)  " +
					" and (g3.kode = d.tujuangudang) AND (s1.kode=m.createby) AND (s2.kode=m.operator) " +
					" AND m.kodenota*=dp.faktur " +
					" and m.kodenota*=m2.noref " +
					" AND isnull(m2.keterangan,'') not like '%<BATAL>%' " +
					" AND isnull(dp.jml,0)<>0 and m.kodenota like kk.branch + '%' " +
					" order by m.KodeNota ";

			// String.replace swaps every occurrence, so both UNION branches receive the same
			// quoted branch code and search text.
			queryNya = queryNya.replace(":Cabang", sqlLiteral(Login_Activity.kodeKat));
			// search text is user input: quotes are doubled and inserted literally
			queryNya = queryNya.replace(":filter", sqlLiteral(edt_search.getText().toString()));
			// :tgl2 becomes the variable @tgl declared at the top of the script, unquoted; as a
			// regex the pattern has no special characters, so it matches literally.
			queryNya = queryNya.replaceAll(":tgl2", "@tgl");

			queryNya = queryNya.replace(":tglawal", sqlLiteral(tglAwal));
			queryNya = queryNya.replace(":tglakhir", sqlLiteral(tglAkhir));

			SQLEksekPembayaran Koneksi  = new SQLEksekPembayaran(mContext);

			int jmlData =0;
			ResultSet RsTemp = Koneksi.EksekQuery(queryNya, 0);

			try {
				while (RsTemp.next()) {
					// Columns are read by index, so their meaning depends on the column order of
					// MasterTransfer selected through m.*. Column 20 fills both the fourth and the
					// seventh argument. getDate(2)+"" gives yyyy-mm-dd from java.sql.Date, or the
					// text "null" when the column is NULL.
					itemTR.add(new PrePenerimaanIntransitItem(
							RsTemp.getString(1),
							RsTemp.getDate(2)+"",
							RsTemp.getString(4),
							RsTemp.getString(20),
							RsTemp.getString(19),
							RsTemp.getString(18),
							RsTemp.getString(20)
					));
					jmlData++;
				}
				// The no-result text is shown only when zero rows came back. If reading fails
				// mid-loop, the rows added so far are cleared and the error goes to the outer handler.
				if(jmlData==0){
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
				e.printStackTrace();
				itemTR.clear();
				throw e;
			}
		} catch (final Exception er) {
			// Every path below ends the same way. It shows a reconnect toast on the UI thread and
			// calls Login_Activity.reconnecting2 with handler_status. A null message, a message
			// naming close or socket, and any other message are all handled identically.
			Log.e("generateDataBrg",er.toString());
			if(er.getMessage() == null){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityPrePenerimaanIntransit.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});
				Login_Activity.reconnecting2(handler_status);
			}else{
				Log.e("Error", er.getMessage());
				if (er.getMessage()!=null && (er.getMessage().toString().contains("close") || er.getMessage().toString().contains("socket")) ){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityPrePenerimaanIntransit.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityPrePenerimaanIntransit.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				}
			}
		}
		return itemTR;
	}
	
	/**
	 * Wraps the value in single quotes and doubles inner quotes, so it's becomes 'it''s'; null
	 * turns into 'null' through String.valueOf.
	 */
	private static String sqlLiteral(Object value){
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * The period is shown in the activity title, and every change of tglAwal or tglAkhir calls
	 * this.
	 */
	void setTitleB2BGoodReceive(String tgla, String tglb){
		setTitle("Accept Intransit Stock Transfer ("+tgla + " to "+tglb+")");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		// Enabling home-as-up makes the action bar icon send android.R.id.home, which
		// onOptionsItemSelected answers by finishing.
		getMenuInflater().inflate(R.menu.pre_penerimaan_intransit, menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// Opens the period dialog preset with the current bounds; the callback below runs once
			// the user has picked both dates.
			case R.id.act_date:
				InterfaceUmum.interfaceDialogSetTglAwalAkhir interfacePeriode = new InterfaceUmum.interfaceDialogSetTglAwalAkhir() {
					@Override
					public void getTglAwalAkhir(String tglsatu, String tgldua) {

						// The new bounds are stored before the title and the reload use them, so
						// the query quotes the chosen dates.
						ActivityPrePenerimaanIntransit.this.tglAwal = tglsatu;
						ActivityPrePenerimaanIntransit.this.tglAkhir = tgldua;
						ActivityPrePenerimaanIntransit.this.setTitleB2BGoodReceive(tglAwal, tglAkhir);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						{ new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
						else
						{ new LoadingData().execute(); }
					}
				};

				FungsiDialog.DialogPilihTglAwalAkhir(mContext, interfacePeriode, tglAwal, tglAkhir, "", "");
				break;

			case android.R.id.home:
				finish();
				break;
		}
		// Reports every item as handled, including ids not listed above.
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads only when resume was set to 1, and resets it so later resumes do not reload
		// again.
		if(resume==1){
			resume = 0;
			btn_show.setVisibility(View.GONE);
			listNota.setVisibility(View.VISIBLE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{ new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
			else
			{ new LoadingData().execute(); }
		}
	}

	/**
	 * Receives reconnect results. The Bundle's "status" string "OK" or "ERR" picks the toast, and
	 * any other or missing value is ignored. Toasts use the static mContext.
	 */
	static final Handler handler_status = new Handler () {
		@Override
		public void handleMessage(Message msg) {
			Bundle bn = msg.getData();
			final String nilai = bn.getString("status");
			if(nilai!=null){
				if(nilai.equals("OK")){
					Log.e("berhasil", "reconnect");
					Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
				}else if(nilai.equals("ERR")){
					Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	};


	/**
	 * True if the note exists and either has referencing transfers that are all marked <BATAL> or
	 * is referenced by no transfer at all. Any exception, including an invalid position, yields
	 * false and sets gagalCek, which the caller reports as an error.
	 */
	boolean checkingDataItem(int position){
		boolean hasil = false;
		// Reset on each call so an earlier failure is not reported for this check.
		gagalCek = false;
		try{
			String query =
					" select m.kodenota from mastertransfer m, mastertransfer m1 " +
					"  where m.kodenota = :kodenota " +
					"  and m1.noref=m.kodenota and m1.Keterangan LIKE '%<BATAL>%' " +
					"  AND NOT EXISTS ( select * from MasterTransfer m2 WHERE m2.noref=m.kodenota and isnull(m2.Keterangan,'') NOT LIKE '%<BATAL>%' ) " +
					"  union " +
					" select kodenota from mastertransfer m " +
					"  where kodenota = :kodenota " +
					"  AND NOT EXISTS " +
					"  ( select * from MasterTransfer m1 WHERE m1.noref=m.kodenota )";

			// Quotes the tapped row's note code; a position outside itemTR throws here and ends in
			// the catch below.
			query = query.replace(":kodenota", sqlLiteral(itemTR.get(position).getNota()));

			SQLEksekPembayaran Koneksi  = new SQLEksekPembayaran(mContext);

			ResultSet RsTemp = Koneksi.EksekQuery(query, 0);
			// Any returned row means the note passed; the loop only drains the result set.
			while (RsTemp.next()) {
				hasil = true;
			}
		}catch (Exception e){
			Log.e("checkingDataItem", e.toString());
			gagalCek = true;
		}

		return hasil;
	}

	/**
	 * Shows the spinner and a non-cancelable dialog, rebuilds itemTR in the background through
	 * generateDataBrg, then hides both and shows the refreshed rows.
	 */
	class LoadingData extends AsyncTask<String, String, String> {

		//Show loading screen
		ProgressDialog pDialog ;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mLoading.setVisibility(View.VISIBLE);
			// The list view is detached while generateDataBrg clears and refills itemTR on another
			// thread, so it does not read the list mid-update.
			listNota.setAdapter(null);

			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Loading data...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			generateDataBrg(edt_search.getText().toString());
			return null;
		}

		@Override
		protected void onPostExecute(String hasil) {

			pDialog.dismiss();

			mLoading.setVisibility(View.INVISIBLE);
			// Reattaching and notifying after the refill makes the list show the new contents of
			// itemTR.
			listNota.setAdapter(adapterTransReq);
			runOnUiThread(new Runnable() {
				public void run() {
					adapterTransReq.notifyDataSetChanged();
				}
			});
		}
	}


	/**
	 * Checks one tapped row in the background, then on the UI thread opens it, reports a failure,
	 * or reloads the list; pos is the row index in itemTR.
	 */
	class CheckingData extends AsyncTask<String, String, String> {

		//Show loading screen
		ProgressDialog pDialog ;

		boolean hasil = false;
		boolean gagal = false;
		int pos;
		public CheckingData(int pos){
			this.pos = pos;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Checking Data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			hasil = checkingDataItem(pos);
			// gagalCek is a shared activity field, so it is copied right after the call that set
			// it.
			gagal = gagalCek;
			return null;
		}

		@Override
		protected void onPostExecute(String hasil) {

			pDialog.dismiss();

			// The parameter hasil is the null from doInBackground and hides the field, so the
			// check result is read through CheckingData.this.
			if(CheckingData.this.hasil){
				// Each row field travels as an extra under its own key for the receiving screen.
				Intent intent = new Intent(ActivityPrePenerimaanIntransit.this, ActivityPenerimaanIntransit.class);
				intent.putExtra("kodeNota", itemTR.get(pos).getNota());
				intent.putExtra("tgl", itemTR.get(pos).getTgl());
				intent.putExtra("noTR", itemTR.get(pos).getNoTR());
				intent.putExtra("noRef", itemTR.get(pos).getNoRef());
				intent.putExtra("calonGud", itemTR.get(pos).getCalonGud());
				intent.putExtra("ketCalon", itemTR.get(pos).getKetCalon());
				intent.putExtra("ket", itemTR.get(pos).getKet());
				startActivity(intent);
			}else if(gagal){
				// The check threw, so nothing is known about the note and the list is left
				// unchanged.
				Toast.makeText(mContext, "Checking data failed. Please try again.", Toast.LENGTH_LONG).show();
			}else{
				// The note no longer passed the check, so the list is reloaded to match the
				// database.
				Toast.makeText(mContext, "Already received.", Toast.LENGTH_LONG).show();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{ new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); }
				else
				{ new LoadingData().execute(); }
			}

		}
	}

}
