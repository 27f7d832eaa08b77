/*
 * Shows order lines for a chosen kitchen status and lets the user move checked lines to another
 * status, optionally assigning a staff member. LoadingStatus fills the staff and status lists from
 * the SQL server off the UI thread, then attaches the status spinner listener; each selection runs
 * LoadingData, which rebuilds orderItem through generateData and refreshes the list. The set
 * dialog starts LoadingSet, which turns every checked item into an UPDATE or INSERT, sends the
 * batch in a transaction wrapper and reloads the list on success. The name and code lists are
 * filled in pairs, so a spinner position is also an index into the matching code list.
 */
package gbs.rizki.menuresto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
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
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;

import java.sql.ResultSet;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ActivityStatusPrePOS extends AbstractAllActivity {

	/**
	 * Sentinel code put at index 0 of listKodeStaff; choosing it in the set dialog runs LoadingSet
	 * without a staff code.
	 */
	private final String kodeListStaffPilih = "CHOOSE STAFF";
	/**
	 * Code of the last row returned by generateStatus (ordered by urutan, then Kode); LoadingSet
	 * compares its target status with it to set isCetak.
	 */
	private String kodeStatusTerakhir = "";
	DatabaseHelper dbHelp;
	TextView txt_keterangan;
	ListView list_item;
	Spinner spin_status, spin_staff;
	/**
	 * Static so refreshList can reach it without an instance; each initOnCreate replaces it with
	 * an adapter over this activity's orderItem.
	 */
	static StatusPrePOSAdapter orderAdapter;
	ProgressBar mLoading;
	TextView txt_result;
	Context mContext;
	/**
	 * listNamaStatus and listKodeStatus are appended together, so position i in the status spinner
	 * maps to code i; the staff pair below follows the same rule.
	 */
	ArrayList<String> listNamaStatus = new ArrayList<String>();
	ArrayList<String> listKodeStatus = new ArrayList<String>();
	ArrayList<String> listNamaStaff = new ArrayList<String>();
	ArrayList<String> listKodeStaff = new ArrayList<String>();
	ArrayAdapter<String> adapterStatusDialog, adapterStaff, adapterStatus;

	private BluetoothAdapter bluetooth_adapter = null;
	/**
	 * onActivityResult compares its request code against this value to recognise the
	 * Bluetooth-enable result.
	 */
	final int REQUEST_ENABLE_BT = 1;

	/**
	 * Receives the result of Login_Activity.reconnecting2 through the "status" key of the message
	 * Bundle; "OK" and "ERR" each show a toast, while a missing key or any other value is ignored.
	 */
	final Handler handler_status = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bb = msg.getData();
			String status = bb.getString("status");

			if (status != null) {
				if (status.equals("OK")) {
					Log.e("berhasil", "reconnect");
					Toast.makeText(mContext, "Reconnecting Success",
							Toast.LENGTH_LONG).show();
				} else if (status.equals("ERR")) {
					Toast.makeText(mContext, "Reconnecting Failed",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	public void initOnCreate() {
		if (Login_Activity.keep_screen_on == true)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_status_prepos);

		mContext = ActivityStatusPrePOS.this;
		bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
		dbHelp = new DatabaseHelper(mContext);

		txt_keterangan = (TextView) findViewById(R.id.txt_keterangan);
		list_item = (ListView) findViewById(R.id.list_item);
		spin_status = (Spinner) findViewById(R.id.spin_status);
		spin_staff = (Spinner) findViewById(R.id.spin_staff);
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
		txt_result = (TextView) findViewById(R.id.txt_result);

		// The adapter holds orderItem itself, so generateData's in-place clear and refill appears
		// once notifyDataSetChanged is called.
		orderAdapter = new StatusPrePOSAdapter(ActivityStatusPrePOS.this,
				orderItem);
		list_item.setAdapter(orderAdapter);

		// The status spinner is bound to listNamaStatus while that list is still empty;
		// LoadingStatus fills it and notifies this adapter.
		adapterStatus = new ArrayAdapter<String>(ActivityStatusPrePOS.this,
				android.R.layout.simple_dropdown_item_1line, listNamaStatus);
		spin_status.setAdapter(adapterStatus);

		// executeOnExecutor with the thread pool exists only from API 11; older versions fall back
		// to execute().
		if (Build.VERSION.SDK_INT >= 11) {
			new LoadingStatus().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else
			new LoadingStatus().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.activity_status_prepos, menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case R.id.act_edit:
			intent = new Intent(ActivityStatusPrePOS.this,
					ActivityEditStatusPrePOS.class);
			startActivity(intent);
			break;
		case R.id.act_set:
			showDialogSet();
			break;
		case R.id.act_refresh:
			// Unlike the path in initOnCreate, refresh calls executeOnExecutor with no API-level
			// check.
			new LoadingData().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
			break;
		case android.R.id.home:
			finish();
			break;

		default:
			break;

		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Items are addressed by index: the first menu item is always hidden, and the third is
		// shown only while isCentang is true. Reordering the menu resource changes which items
		// these calls affect.
		menu.getItem(0).setVisible(false);
		menu.getItem(2).setVisible(isCentang);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Appends branch statuses to both status lists without clearing them, so it is only called
	 * once, from LoadingStatus. With no rows, get(size - 1) is get(-1), which throws; the catch
	 * then shows "Connection Error" and kodeStatusTerakhir stays empty.
	 */
	private void generateStatus() {
		String query = "select Kode,Keterangan from StatusPrePOS where "
				+ "Branch = '" + sqlText(Login_Activity.branch)
				+ "' ORDER BY urutan, Kode asc";
		try {
			SQLEksek sqk = new SQLEksek(mContext);
			ResultSet data = sqk.EksekQuery(query, 0);
			while (data.next()) {
				listKodeStatus.add(data.getString(1));
				listNamaStatus.add(data.getString(2));
			}
			kodeStatusTerakhir = listKodeStatus
					.get((listKodeStatus.size() - 1));
		} catch (Exception ex) {
			// Runs inside doInBackground, so the toast has to be posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(),
							"Connection Error", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void generateStaff() {
		// #Kategori holds the Kategori rows for Login_Activity.kodeKat; a staff row matches when
		// its Kode starts with one of their Branch values, and code '99/99/SA' is excluded.
		String query = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
				+ " SELECT * INTO #Kategori FROM Kategori "
				+ "WHERE Cabang='"
				+ sqlText(Login_Activity.kodeKat)
				+ "' "
				+ " select s.Kode, s.Nama, s.Email, s.NamaAlias "
				+ " from Staff s, #kategori k "
				+ " where s.Kode like k.Branch+'%' "
				+ " and s.Kode<>'99/99/SA'";
		try {
			SQLEksek sqk = new SQLEksek(mContext);
			ResultSet data = sqk.EksekQuery(query, 0);
			// The sentinel is added only after EksekQuery returns; if the query throws, both staff
			// lists stay empty, the dialog's staff spinner has no selection, and its OK button
			// does nothing.
			listKodeStaff.add(kodeListStaffPilih);
			listNamaStaff.add(getString(R.string.judul_pilih_staff_tambah_edit_status_pre_pos));
			while (data.next()) {
				listKodeStaff.add(data.getString(1));
				listNamaStaff.add(data.getString(2));
			}
		} catch (Exception ex) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(),
							"Connection Error", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private ArrayList<StatusPrePOSItem> generateData() {
		try {
			// Clears the same list instance the adapter holds instead of creating a new one, so
			// the adapter needs no rebind.
			orderItem.removeAll(orderItem);

			// @status is the chosen status code. #tbStatusPrepos collects unsaved lines: stock
			// lines from DetailSO (Mode 1) and non-stock lines from DetailSONonStok (Mode 2) that
			// have no row in the matching StatusPrePOS table and whose Status equals @status.
			// #tbStatusPreposSaved collects lines already in those tables whose StatusPrePOS
			// equals @status, with the staff name. Orders whose Keterangan contains <BATAL> or
			// <CLOSE> are left out of both. The final four-part union takes each set once joined
			// to RentObject and once labelled by NoRentObject.
			String query = " declare @status varchar(10) "
					+ " set @status = :status "
					+ " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori  "
					+ " SELECT * INTO #Kategori FROM Kategori "
					+ "WHERE Cabang='" + sqlText(Login_Activity.kodeKat) + "' ; "
					+ "   "
					// AMBIL LIST ITEM YANG BELUM PERNAH DISIMPAN
					+ " if (select object_id('tempdb..#tbStatusPrepos')) is not null drop table #tbStatusPrepos  "
					+ " if (select object_id('tempdb..#tbStatusPreposSaved')) is not null drop table #tbStatusPreposSaved   "
					+ " select * into #tbStatusPrepos from ("
					+ "    select kunci=d.Kodenota+d.brg+cast(d.noitem as varchar(8)), d.Kodenota, b.Keterangan NamaBarang"
					+ "    , cast('' as varchar(11)) OperatorKerja, cast(0 as bit) Pilih, d.NoItem, d.Brg, d.Gudang, 1 Mode, isnull(m.NoRentObject,'') NoRentObject, d.jml jml, m."
					+ Setting_variabel_OC.namaKolomNamaCustAlias
					+ " namaAlias, m.Cust  "
					+ " from DetailSO d, #Kategori k, Barang b, MasterSO m   "
					+ " where d.Kodenota like k.Cabang+'%'   "
					+ " and m.Kodenota=d.Kodenota   "
					+ " and isnull(m.Keterangan,'') not like '%<BATAL>%'   "
					+ " and isnull(m.Keterangan,'') not like '%<CLOSE>%'   "
					+ " and not exists(select * from DetailSOStatusPrePOS ds where d.Kodenota=ds.Kodenota and d.Brg=ds.Brg and d.Gudang=ds.Gudang and d.NoItem=ds.NoItem)   "
					+ " and d.[Status]=@status  "
					+ " and d.Brg=b.Kode   "
					+ " union all   "
					+ " select kunci=d.Kodenota+d.JenisPekerjaan+cast(d.noitem as varchar(8)), d.Kodenota, b.JenisPekerjaan NamaBarang   "
					+ " , cast('' as varchar(11)) OperatorKerja, cast(0 as bit) Pilih, d.NoItem, d.JenisPekerjaan Brg, k.GudangUtama Gudang, 2 Mode, isnull(m.NoRentObject,'') NoRentObject, d.jml jml, m."
					+ Setting_variabel_OC.namaKolomNamaCustAlias
					+ " namaAlias, m.Cust  "
					+ " from DetailSONonStok d, #Kategori k, JenisPekerjaan b, MasterSO m   "
					+ " where d.Kodenota like k.Cabang+'%'   "
					+ " and m.Kodenota=d.Kodenota   "
					+ " and b.Branch=k.Branch   "
					+ " and isnull(m.Keterangan,'') not like '%<BATAL>%'   "
					+ " and isnull(m.Keterangan,'') not like '%<CLOSE>%'   "
					+ " and not exists(select * from DetailSONonStokStatusPrePOS ds where d.Kodenota=ds.Kodenota and d.NoItem=ds.NoItem)   "
					+ " and d.[Status]=@status  "
					+ " and d.JenisPekerjaan=b.Kode   "
					+ " )a     "
					// AMBIL LIST ITEM YANG SUDAH PERNAH DISIMPAN
					+ " select * into #tbStatusPreposSaved from"
					+ " (select kunci=d.Kodenota+d.Brg+cast(d.NoItem as varchar(8)), m.Kodenota, b.Keterangan NamaBarang, d.OperatorKerja,  "
					+ " d.Brg, d.Noitem, d.Gudang, 1 Mode, (select nama from Staff where kode=d.operatorkerja ) namaStaff, isnull(m.NoRentObject,'') NoRentObject, cast(0 as bit) Pilih, ds.jml jml, m."
					+ Setting_variabel_OC.namaKolomNamaCustAlias
					+ " namaAlias, m.Cust  "
					+ " from DetailSOStatusPrePOS d, #kategori k, MasterSO m, Barang b, DetailSO ds   "
					+ " where d.Kodenota like k.Cabang+'%'   "
					+ " and m.Kodenota=d.Kodenota   "
					+ " and isnull(m.Keterangan,'') not like '%<CLOSE>%'   "
					+ " and isnull(m.Keterangan,'') not like '%<BATAL>%'   "
					+ " and d.StatusPrePOS=@status  "
					+ " and d.Brg=b.Kode    "
					+ " and d.kodenota=ds.kodenota  "
					+ " and d.NoItem=ds.NoItem and d.Brg=ds.Brg and d.Gudang=ds.Gudang  "
					+ " union all   "
					+ " select kunci=d.Kodenota+ds.JenisPekerjaan+cast(ds.NoItem as varchar(8)), m.Kodenota, b.JenisPekerjaan NamaBarang, d.OperatorKerja   "
					+ " , ds.JenisPekerjaan brg, d.Noitem, k.GudangUtama Gudang, 2 Mode, (select nama from Staff where kode=d.operatorkerja ) namaStaff, isnull(m.NoRentObject,'') NoRentObject, cast(0 as bit) Pilih, ds.jml jml, m."
					+ Setting_variabel_OC.namaKolomNamaCustAlias
					+ " namaAlias, m.Cust  "
					+ " from DetailSONonStokStatusPrePOS d, #kategori k, MasterSO m, JenisPekerjaan b, DetailSONonStok ds   "
					+ " where d.Kodenota like k.Cabang+'%'   "
					+ " and m.Kodenota=d.Kodenota   "
					+ " and d.Kodenota=ds.Kodenota   "
					+ " and d.NoItem=ds.NoItem   "
					+ " and isnull(m.Keterangan,'') not like '%<CLOSE>%'   "
					+ " and isnull(m.Keterangan,'') not like '%<BATAL>%'   "
					+ " and d.StatusPrePOS=@status  "
					+ " and ds.JenisPekerjaan=b.Kode   "
					+ " and b.Branch=k.Branch   "
					+ " ) b     "
					// UNION UNTUK SELECT RENTOBJECT
					+ " select t.kunci, t.Kodenota, t.NamaBarang, t.OperatorKerja, t.Pilih, t.NoItem, t.Brg, t.Gudang, t.Mode,   "
					+ " r.NoRentObject, '' namaStaff, jml, case isnull(t.namaAlias,'') when '' then p.perusahaan else isnull(t.namaAlias,'') end namacust "
					+ "  from #tbStatusPrepos t, RentObject r, #kategori k, pelanggan p  "
					+ "  where r.kode like k.branch+'%' and t.kodenota like k.cabang+'%' and t.NoRentObject = r.kode and t.cust = p.kode   "
					+ "   union all   "
					// --UNION UNTUK SELECT NON RENTOBJECT
					+ "   select t.kunci, t.Kodenota, t.NamaBarang, t.OperatorKerja, t.Pilih, t.NoItem, t.Brg, t.Gudang, t.Mode,"
					+ " NoRentObject=   "
					+ " case   "
					+ " when (left(t.NoRentObject,1)='D') and (substring(t.NoRentObject,6,1)<>'/') then 'DELIVERY'   "
					+ " when (left(t.NoRentObject,1)='T') and (substring(t.NoRentObject,6,1)<>'/') then 'TAKE AWAY'   "
					+ " ELSE 'DINE IN'   "
					+ " end, '' namaStaff, jml, case isnull(t.namaAlias,'') when '' then p.perusahaan else isnull(t.namaAlias,'') end namacust   "
					+ " from #tbStatusPrepos t,  #kategori k, pelanggan p   "
					+ "  where t.kodenota like k.cabang+'%' and substring(t.NoRentObject,6,1)<>'/'  and t.cust = p.kode   "
					+ "     union all   "
					// --UNION UNTUK SELECT RENTOBJECT
					+ "     select t.kunci, t.Kodenota, t.NamaBarang, t.OperatorKerja, t.Pilih, t.NoItem, t.Brg, t.Gudang, t.Mode,   "
					+ "  r.NoRentObject, namaStaff, jml, case isnull(t.namaAlias,'') when '' then p.perusahaan else isnull(t.namaAlias,'') end namacust  "
					+ " from #tbStatusPreposSaved t, RentObject r, #kategori k, pelanggan p   "
					+ " where r.kode like k.branch+'%' and t.kodenota like k.cabang+'%' and t.NoRentObject = r.kode  and t.cust = p.kode   "
					+ "  union all   "
					// --UNION UNTUK SELECT NON RENTOBJECT
					+ "   select t.kunci, t.Kodenota, t.NamaBarang, t.OperatorKerja, t.Pilih, t.NoItem, t.Brg, t.Gudang, t.Mode,"
					+ " NoRentObject=   "
					+ " case   "
					+ " when (left(t.NoRentObject,1)='D') and (substring(t.NoRentObject,6,1)<>'/') then 'DELIVERY'   "
					+ " when (left(t.NoRentObject,1)='T') and (substring(t.NoRentObject,6,1)<>'/') then 'TAKE AWAY'   "
					+ " ELSE 'DINE IN'   "
					+ " end, namaStaff, jml, case isnull(t.namaAlias,'') when '' then p.perusahaan else isnull(t.namaAlias,'') end namacust   "
					+ " from #tbStatusPreposSaved t,  #kategori k, pelanggan p   "
					+ "  where t.kodenota like k.cabang+'%' and substring(t.NoRentObject,6,1)<>'/'  and t.cust = p.kode ";

			// Fills the :status placeholder with the quoted, escaped code at the spinner's
			// position. If nothing is selected the position is -1, get throws, and the outer catch
			// handles it.
			query = query
					.replace(
							":status",
							"'"
									+ sqlText(listKodeStatus.get(spin_status
											.getSelectedItemPosition()))
									+ "'");

			Log.i("q", query);

			SQLEksek sqk = new SQLEksek(mContext);
			ResultSet data = sqk.EksekQuery(query, 0);


			// Columns are read by position: 2 Kodenota, 3 NamaBarang, 4 OperatorKerja, 6 NoItem, 7
			// Brg, 8 Gudang, 9 Mode, 10 NoRentObject, 11 namaStaff, 12 jml, 13 namacust. A failure
			// while reading shows "There is no data" and keeps the rows already added.
			try {
				while (data.next()) {
					Log.e("x", data.getString(3));
					// Every row starts unchecked. An empty OperatorKerja (always the case for
					// unsaved rows) gives the label "Not assigned" and the flag false, so
					// LoadingSet later updates DETAILSO or inserts rather than updating a
					// StatusPrePOS row. A non-empty one uses namaStaff and sets the flag true.
					orderItem
							.add(new StatusPrePOSItem(
									data.getString(2),
									data.getString(3),
									data.getString(4),
									data.getString(6),
									data.getString(7),
									data.getString(8),
									data.getString(9),
									false,
									data.getString(4).equals("") ? "Not assigned"
											: data.getString(11), data
											.getString(10), data
											.getString(4).equals("") ?
											false : true, data.getDouble(12), data.getString(13)));
				}
			}
			catch (Exception e){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"There is no data", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (Exception ex) {
			Log.e("genData",ex.toString());
			// Each of the three branches below shows the same toast and calls reconnecting2 with
			// handler_status; they differ only in what they log.
			if(ex.getMessage()==null){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityStatusPrePOS.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});
				Login_Activity.reconnecting2(handler_status);
			}
			else {
				Log.e("Error",ex.getMessage());
				if(ex.getMessage()!=null && (ex.getMessage().contains("close")||ex.getMessage().contains("socket"))){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityStatusPrePOS.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				}
				else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityStatusPrePOS.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				}
			}
		}
		return orderItem;
	}

	/**
	 * Lets code holding no instance redraw the list after changing entries of orderItem.
	 */
	public static void refreshList() {
		orderAdapter.notifyDataSetChanged();
	}

	/**
	 * Doubles single quotes so a value stays inside one SQL string literal, for example O'Neil
	 * becomes O''Neil. A null returns null, and string concatenation then inserts the text "null".
	 */
	private static String sqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private void setIsiCetakan(ArrayList<StatusPrePOSItem> data) {
		// The conversion must run first, because the next line reads its output through
		// getIsiCetakanKitchenDivisi.
		fcs.convertandSetIsiCetakanKDFromStatusPrePOSItemToKitchenDivisi(data);
		fcs.setIsiCetakanPrintLangsung(fcs.getIsiCetakanKitchenDivisi());
	}

	FungsiCetakanStruk fcs = null;
	/**
	 * True while at least one list item is checked; cekCentang sets it, LoadingData resets it, and
	 * onPrepareOptionsMenu reads it.
	 */
	boolean isCentang = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs the printer check through fcs once Bluetooth was enabled; a refusal only shows a
		// toast.
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == Activity.RESULT_OK) {
				fcs.cekprinterArrayString(true, false);
			} else {
				Toast.makeText(this, R.string.bt_not_enabled_leaving,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Stops at the first checked item; invalidateOptionsMenu makes onPrepareOptionsMenu run again
	 * so the set item matches the new isCentang.
	 */
	public void cekCentang() {
		boolean cek = false;
		for (StatusPrePOSItem x : orderItem) {
			if (x.getSel() == true) {
				cek = true;
				break;
			}
		}
		isCentang = cek;
		invalidateOptionsMenu();
	}

	/**
	 * Shared by the adapter, generateData, LoadingSet and cekCentang; it is never reassigned,
	 * which keeps the adapter's reference valid.
	 */
	ArrayList<StatusPrePOSItem> orderItem = new ArrayList<StatusPrePOSItem>();

	/**
	 * Hides the list, disables the status spinner and shows a non-cancelable dialog while
	 * generateData runs, so the selection cannot change during a load; onPostExecute restores the
	 * views and refreshes the adapter and the menu.
	 */
	class LoadingData extends AsyncTask<String, String, String> {

		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoading.setVisibility(View.VISIBLE);
			list_item.setVisibility(View.GONE);
			spin_status.setEnabled(false);
			isCentang = false;

			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Getting data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			generateData();
			return null;
		}

		protected void onPostExecute(String data) {
			pDialog.dismiss();
			mLoading.setVisibility(View.INVISIBLE);
			orderAdapter.notifyDataSetChanged();
			list_item.setVisibility(View.VISIBLE);
			spin_status.setEnabled(true);
			invalidateOptionsMenu();
		}
	}

	/**
	 * Loads staff before statuses. The spinner listener is set only after both lists are filled,
	 * so no data load can read an empty listKodeStatus; this listener is also what starts the
	 * first LoadingData.
	 */
	class LoadingStatus extends AsyncTask<String, String, String> {

		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoading.setVisibility(View.VISIBLE);

			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Getting status data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			generateStaff();
			generateStatus();
			return null;
		}

		protected void onPostExecute(String data) {
			pDialog.dismiss();
			mLoading.setVisibility(View.INVISIBLE);
			adapterStatus.notifyDataSetChanged();
			spin_status
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@SuppressLint("NewApi")
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							if (Build.VERSION.SDK_INT >= 11) {
								new LoadingData()
										.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR);
							} else
								new LoadingData().execute();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		}
	}

	/**
	 * kodeStatus is the target status; kodeOP is the chosen staff code, or empty when the sentinel
	 * was chosen.
	 */
	class LoadingSet extends AsyncTask<String, String, String> {

		ProgressDialog pDialog;
		String pesanError = "", kodeStatus = "", kodeOP = "";
		boolean tanpaStaff = true, isCetak = false;
		ArrayList<StatusPrePOSItem> itemCetak = new ArrayList<StatusPrePOSItem>();

		public LoadingSet(String kodeStatus) {
			this.kodeStatus = kodeStatus;
		}

		public LoadingSet(String kodeStatus, String kodeOP) {
			this.kodeStatus = kodeStatus;
			this.kodeOP = kodeOP;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

			// An empty kodeOP means no staff; isCetak is true when the target is the last status
			// from generateStatus.
			tanpaStaff = kodeOP.equals("") ? true : false;
			isCetak = kodeStatus.equals(kodeStatusTerakhir) ? true : false;
		}

		@Override
		protected String doInBackground(String... params) {
			String s = "";
			try {
				// Builds one batch string from every checked item. For example, an unsaved Mode 1
				// line without staff becomes UPDATE DETAILSO SET STATUS, and with staff an INSERT
				// into DetailSOStatusPrePOS, after which generateData lists it among the saved
				// rows. A Mode other than "1" or "2" adds nothing.
				for (int x = 0; x < orderItem.size(); x++) {
					if (orderItem.get(x).getSel()) {
						if (isCetak) {
							itemCetak.add(orderItem.get(x));
						}
						Log.e("true", String.valueOf(x));
						// A row already in a *StatusPrePOS table is updated in place. Without
						// staff, OperatorKerja is left out of the SET list, so the saved operator
						// stays and only StatusPrePOS, Operator and TglEntry change.
						if (orderItem.get(x).isSavedPrepos()) {
							if (orderItem.get(x).getMode().equals("1")) {
								s += " UPDATE DetailSOStatusPrePOS SET "
										+ "StatusPrePOS='" + sqlText(kodeStatus)
										+ "',"
										+ (tanpaStaff ? ""
												: " OperatorKerja = '" + sqlText(kodeOP)
														+ "',")
										+ "Operator = '"
										+ sqlText(Login_Activity.kode_staff)
										+ "', TglEntry = getDate() "
										+ " WHERE Kodenota = '"
										+ sqlText(orderItem.get(x).getKodeNota())
										+ "' and Brg = '"
										+ sqlText(orderItem.get(x).getKodeBrg())
										+ "' and NoItem = '"
										+ sqlText(orderItem.get(x).getNoItem())
										+ "' and Gudang = '"
										+ sqlText(orderItem.get(x).getKodeGudang())
										+ "' ";
							} else if (orderItem.get(x).getMode().equals("2")) {
								s += " UPDATE DetailSONonStokStatusPrePOS SET "
										+ "StatusPrePOS='" + sqlText(kodeStatus)
										+ "',"
										+ (tanpaStaff ? ""
												: " OperatorKerja = '" + sqlText(kodeOP)
														+ "',")
										+ "Operator = '"
										+ sqlText(Login_Activity.kode_staff)
										+ "',TglEntry = getDate() "
										+ " WHERE Kodenota = '"
										+ sqlText(orderItem.get(x).getKodeNota())
										+ "' and NoItem = '"
										+ sqlText(orderItem.get(x).getNoItem()) + "' ";
							}
						} else {
							if (orderItem.get(x).getMode().equals("1")) {
								Log.e("mode", "1");
								if (tanpaStaff) {
									s += "UPDATE DETAILSO SET STATUS='"
											+ sqlText(kodeStatus) + "' where Kodenota = '"
											+ sqlText(orderItem.get(x).getKodeNota())
											+ "' and brg = '"
											+ sqlText(orderItem.get(x).getKodeBrg())
											+ "' and noitem = '"
											+ sqlText(orderItem.get(x).getNoItem()) + "' ";
								} else {
									// The INSERTs end with ';' and the UPDATEs with a space, so
									// the statements stay separate when concatenated into one
									// batch.
									s += "INSERT INTO DetailSOStatusPrePOS (Kodenota\n"
											+ "      ,Brg\n"
											+ "      ,Gudang\n"
											+ "      ,NoItem\n"
											+ "      ,OperatorKerja\n"
											+ "      ,StatusPrePOS\n"
											+ "      ,Operator\n"
											+ "      ,TglEntry\n"
											+ "      ,CreateBy\n"
											+ "      ,CreateDate) VALUES ('"
											+ sqlText(orderItem.get(x).getKodeNota())
											+ "', '"
											+ sqlText(orderItem.get(x).getKodeBrg())
											+ "', '"
											+ sqlText(orderItem.get(x).getKodeGudang())
											+ "', '"
											+ sqlText(orderItem.get(x).getNoItem())
											+ "', '" + sqlText(kodeOP) + "', '"
											+ sqlText(kodeStatus) + "', '"
											+ sqlText(Login_Activity.kode_staff)
											+ "', getDate(), '"
											+ sqlText(Login_Activity.kode_staff)
											+ "', getDate());";
								}

							} else if (orderItem.get(x).getMode().equals("2")) {
								Log.e("mode", "2");
								if (tanpaStaff) {
									s += "UPDATE DETAILSONonStok SET STATUS='"
											+ sqlText(kodeStatus) + "' where Kodenota = '"
											+ sqlText(orderItem.get(x).getKodeNota())
											+ "' and JenisPekerjaan = '"
											+ sqlText(orderItem.get(x).getKodeBrg())
											+ "' and noitem = '"
											+ sqlText(orderItem.get(x).getNoItem()) + "' ";
								} else {
									s += "INSERT INTO DetailSONonStokStatusPrePOS (Kodenota\n"
											+ "      ,NoItem\n"
											+ "      ,OperatorKerja\n"
											+ "      ,StatusPrePOS\n"
											+ "      ,Operator\n"
											+ "      ,TglEntry\n"
											+ "      ,CreateBy\n"
											+ "      ,CreateDate\n"
											+ "      ,JENISPEKERJAAN) VALUES ('"
											+ sqlText(orderItem.get(x).getKodeNota())
											+ "', '"
											+ sqlText(orderItem.get(x).getNoItem())
											+ "', '" + sqlText(kodeOP) + "', '"
											+ sqlText(kodeStatus) + "', '"
											+ sqlText(Login_Activity.kode_staff)
											+ "', getDate(), '"
											+ sqlText(Login_Activity.kode_staff)
											+ "', getDate(), '"
											+ sqlText(orderItem.get(x).getKodeBrg())
											+ "');";
								}
							}
						}
					}
				}
				Log.e("", s);
				// When nothing is checked, s stays empty and is still wrapped and sent. Mode 1 is
				// passed here, while reads use 0; an empty pesan_error() is treated as success.
				String query = FungsiGetQuery.queryDalamBeginTransCommit(s);
				SQLEksek sqk = new SQLEksek(mContext);
				sqk.EksekQuery(query, 1);
				pesanError = sqk.pesan_error();
			} catch (Exception ex) {

				// Falls back to toString() so pesanError is never empty after an exception, which
				// forces the error dialog.
				pesanError = ex.getMessage() != null ? ex.getMessage() : ex.toString();
			}
			return null;
		}

		protected void onPostExecute(String data) {
			pDialog.dismiss();
			// On success the list is reloaded, which rebuilds every row unchecked and resets
			// isCentang.
			if (pesanError.equals("")) {
				new LoadingData().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				FungsiDialog.pesan_peringatan(pesanError, false, "ERROR",
						mContext);
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void showDialogSet() {
		LayoutInflater li = LayoutInflater.from(mContext);
		View promptsView = li.inflate(R.layout.dialog_set_master_status_prepos,
				null);

		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();

		final Spinner sp_status = (Spinner) promptsView
				.findViewById(R.id.sp_status);
		final Spinner sp_staff = (Spinner) promptsView
				.findViewById(R.id.sp_staff);
		Button btn_ok = (Button) promptsView.findViewById(R.id.btn_ok);

		adapterStatusDialog = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_dropdown_item_1line,
				listNamaStatus);
		adapterStaff = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_dropdown_item_1line, listNamaStaff);
		sp_status.setAdapter(adapterStatusDialog);
		sp_staff.setAdapter(adapterStaff);

		sp_status.setSelection(spin_status.getSelectedItemPosition());

		// Button OK
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
				// A position of -1 means that spinner has no items; the dialog is already
				// dismissed, so nothing happens.
				if (sp_staff.getSelectedItemPosition() < 0
						|| sp_status.getSelectedItemPosition() < 0)
					return;
				// The sentinel at index 0 runs LoadingSet with only a status; any other staff also
				// passes that staff's code.
				if (listKodeStaff.get(sp_staff.getSelectedItemPosition())
						.equals(kodeListStaffPilih)) {
					new LoadingSet(listKodeStatus.get(sp_status
							.getSelectedItemPosition()))
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new LoadingSet(listKodeStatus.get(sp_status
							.getSelectedItemPosition()),
							listKodeStaff.get(sp_staff
									.getSelectedItemPosition()))
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
				}

			}
		});
		dialog.setView(promptsView);
		dialog.show();
	}

}
