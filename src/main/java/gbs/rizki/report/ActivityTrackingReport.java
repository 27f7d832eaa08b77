/*
 * Lists shipment tracking rows for a date range the user picks, and opens a detail screen when a
 * row is tapped. initOnCreate sets up the RecyclerView, its adapter and tap handler, then opens
 * the date dialog. The dialog's callback stores the range and starts GetListHistoryOrder. That
 * task runs a three-part query on a worker thread into listItemQ, and onPostExecute moves the rows
 * into listItem, the list the adapter shows. The intent extra "operasi" decides whether
 * undelivered orders or delivered ones are listed.
 */
package gbs.rizki.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.fungsi.RecyclerItemClickListener;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.report.adapter.ListTrackingAdapter;
import gbs.rizki.report.model.ItemTrackingReport;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityTrackingReport extends AbstractAllActivity {
	/**
	 * Filled by the background task and moved into listItem only on the main thread; listItem is
	 * the list the adapter holds and the tap handler indexes by position.
	 */
	ArrayList<ItemTrackingReport> listItemQ = new ArrayList<>();
	ArrayList<ItemTrackingReport> listItem = new ArrayList<>();
	ListTrackingAdapter listTrackingAdapter;

	RecyclerView rv_tracking_report;
	/**
	 * Read from the launching intent. "trackingReport" selects tracked rows not yet at
	 * '04-Delivered' plus outstanding orders; any other value selects only rows whose last status
	 * is '04-Delivered'.
	 */
	private String operasi;
	/**
	 * The last range picked in the dialog; null until the first pick. Both are handed back to the
	 * dialog as its starting values and used in the query.
	 */
	private String tglAwal ;
	private String tglAkhir ;
	Context ctx;

	@Override
	public void initOnCreate() {
		setContentView(R.layout.activity_tracking_report);
		rv_tracking_report = (RecyclerView) findViewById(R.id.rv_tracking_report);
		ctx = this	;
		Intent i = getIntent();
		operasi =  i.getStringExtra("operasi");
		// 1 is the vertical orientation, which matches the LinearLayoutManager's default.
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ctx,1);
		dividerItemDecoration.setDrawable(ContextCompat.getDrawable(ctx,R.drawable.line_divider_recycleview));
		rv_tracking_report.addItemDecoration(dividerItemDecoration);

		rv_tracking_report.addOnItemTouchListener(new RecyclerItemClickListener(ctx, rv_tracking_report, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Copies the tapped row's fields, looked up by its position in listItem, into
				// extras for the detail screen; the receipt number travels under the key "id".
				Intent i = new Intent(ctx, ActivityTrackingDetailReport.class);
				i.putExtra("kodeNota",listItem.get(position).getKodeNota());
				i.putExtra("id",listItem.get(position).getNoResi());
				i.putExtra("namaOrigin",listItem.get(position).getNamaCabang());
				i.putExtra("alamatOrigin",listItem.get(position).getAlamatCabang());
				i.putExtra("namaDestination",listItem.get(position).getNamaTerima());
				i.putExtra("alamatDestination",listItem.get(position).getAlamatTerima());
				i.putExtra("tgl",listItem.get(position).getTgl2());
				i.putExtra("branch",listItem.get(position).getBranch());
				i.putExtra("status",listItem.get(position).getStatus());
				startActivity(i);
			}

			@Override
			public void onLongItemClick(View view, int position) {

			}
		}));

		// The adapter is given listItem itself, so clearing or filling that list and then calling
		// notifyDataSetChanged refreshes what is shown.
		listTrackingAdapter = new ListTrackingAdapter(listItem);
		LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
		rv_tracking_report.setLayoutManager(layoutManager);
		rv_tracking_report.setAdapter(listTrackingAdapter);
		// The dialog opens at once, so the first load happens only after the user confirms a
		// range.
		showDialogDate();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.tracking_menu, menu);
		getActionBar().setDisplayHomeAsUpEnabled(true); // Back button in actionbar
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Returns true for every item, including ones not handled here.
		switch (item.getItemId()){

			case android.R.id.home:
				finish();
				break;
			case R.id.act_date:
				showDialogDate();
				break;
			default:
				break;
		}
		return true;
	}

	private void showDialogDate() {
		// The callback saves the picked range before starting the task, because doInBackground
		// reads the fields, not the callback's arguments.
		FungsiDialog.DialogPilihTglAwalAkhir(ctx, new InterfaceUmum.interfaceDialogSetTglAwalAkhir() {
			@Override
			public void getTglAwalAkhir(String tglAwal, String tglAkhir) {
				ActivityTrackingReport.this.tglAwal = tglAwal;
				ActivityTrackingReport.this.tglAkhir = tglAkhir;
				//call asynctask
				new GetListHistoryOrder().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}, tglAwal, tglAkhir, "","");
	}

	/**
	 * Doubles each single quote so the value can sit inside a '...' SQL literal, for example
	 * O'Neil becomes O''Neil. A null stays null, and string concatenation then writes the text
	 * null between the quotes.
	 */
	private static String sqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Shows a blocking spinner, loads rows on a worker thread, then swaps them into the shown
	 * list. doInBackground returns null on success or the exception text on failure.
	 */
	class GetListHistoryOrder extends AsyncTask<String,String,String>{
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setProgressStyle(progressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Getting Data");
			progressDialog.setCancelable(false);
			progressDialog.show();
			listItem.clear();
		}

		@Override
		protected String doInBackground(String... params){
			// Runs on the worker thread; listItemQ is touched only here and in onPostExecute,
			// which runs after this method returns.
			listItemQ.clear();
			SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
			String awal = sqlText(tglAwal);
			String akhir = sqlText(tglAkhir);
			String branch = sqlText(Login_Activity.branch);
			String query ="";
			// Three SELECTs are joined with UNION ALL. The first gives tracked shipments filtered
			// by last status, ship date and a branch prefix on the nota code or receipt number.
			// The second gives open, uncancelled orders of this branch whose job type has a branch
			// origin. The third gives open orders whose job type's origin is this branch. Parts
			// two and three get "1 = 1" only for trackingReport; otherwise "1 <> 1" drops them.
			// LEFT(KodeNota,8) is matched to Kategori.Cabang. SQL Server CONVERT style 106 gives
			// day-month-year, and style 0 gives month, day, year and time. Rows are ordered by
			// creation date, newest first.
			query+="SELECT k.CompanyHeader, k.AlamatHeader, m.KodeNota,convert(varchar, mt.createdate, 106) tgl1, mt.noresi, convert(varchar, mt.createdate, 0) tgl2, m.namakirim, m.alamatKirim, k.branch, mt.laststatus, mt.createdate tglurut\n" +
							"FROM MasterSO m WITH(NOLOCK), MasterJual mj WITH(NOLOCK), MasterTracking mt WITH(NOLOCK), Kategori k WITH(NOLOCK)\n" +
							"WHERE m.kodenota = mt.kodenota AND mj.refno = m.kodenota \n" +
							"AND mt.LastStatus "+(operasi.equals("trackingReport")?"<>":"=")+" '04-Delivered' \n"+
							"AND k.Cabang = LEFT(m.KodeNota,8)\n"+
						  	"AND mt.tglkirim BETWEEN '"+awal+"' and '"+akhir+"'\n"+
						  	"AND (mj.KodeNota LIKE '"+branch+"%' OR mt.NoResi LIKE '"+branch+"%')\n"+


						  	"UNION ALL\n"+
						  	"SELECT k.CompanyHeader, k.AlamatHeader, m.KodeNota, convert(varchar, m.createdate, 106) tgl1, '' noresi, convert(varchar, m.createdate, 0) tgl2, m.NamaKirim, m.AlamatKirim, k.Branch, 'OutstandingNextOrder' laststatus, m.createdate tglurut\n"+
						  	"FROM MasterSO m WITH(NOLOCK), DetailSONonStok d WITH(NOLOCK), Kategori k WITH(NOLOCK), JenisPekerjaan j WITH(NOLOCK)\n"+
						  	"WHERE LEFT(m.KodeNota,8) = k.Cabang\n"+
						  	"AND m.KodeNota=d.KodeNota\n"+
						  	"AND d.JenisPekerjaan=j.Kode\n"+
						  	"AND ISNULL(j.BranchOrigin,'')<>''\n"+
						  	"AND j.Branch=k.Branch\n"+
						  	"AND m.KodeNota LIKE '"+branch+"%'\n"+
						  	"AND m.Tgl BETWEEN '"+awal+"' and '"+akhir+"'\n"+
						  	"AND m.Closed=0\n"+
						  	"AND m.Batal=0\n"+
						  	"AND 1 "+(operasi.equals("trackingReport") ? "=" : "<>")+" 1 \n"+


						  	"UNION ALL\n"+
						  	"SELECT k.CompanyHeader, k.AlamatHeader, m.KodeNota, convert(varchar, m.createdate, 106) tgl1, '' noresi, convert(varchar, m.createdate, 0) tgl2, m.NamaKirim, m.AlamatKirim, k.Branch, 'OutstandingNextOrder' laststatus, m.createdate tglurut\n"+
						  	"FROM MasterSO m WITH(NOLOCK), DetailSONonStok d WITH(NOLOCK), Kategori k WITH(NOLOCK), JenisPekerjaan j WITH(NOLOCK)\n"+
						  	"WHERE LEFT(m.KodeNota,8) = k.Cabang\n"+
						  	"AND m.KodeNota=d.KodeNota\n"+
						  	"AND d.JenisPekerjaan=j.Kode\n"+
						  	"AND ISNULL(j.BranchOrigin,'')='"+branch+"'\n"+
						  	"AND j.Branch=k.Branch\n"+
						  	"AND m.Tgl BETWEEN '"+awal+"' and '"+akhir+"'\n"+
						  	"AND m.Closed=0\n"+
						  	"AND m.Batal=0\n"+
						  	"AND 1 "+(operasi.equals("trackingReport") ? "=" : "<>")+" 1 \n"+
						  	"ORDER BY tglurut DESC";
			ResultSet rs = sql.EksekQuery(query,0);
			try {
				while (rs.next()){
					// Columns are read by position. Column 6 (tgl2) comes before column 5 (noresi)
					// because that is the constructor's argument order. The raw last status is
					// mapped through FungsiUmum.getStatusCourier.
					listItemQ.add(new ItemTrackingReport(
							rs.getString(1), //namaCabang
							rs.getString(2), //alamatCabang
							rs.getString(3), //kodeNota
							rs.getString(4), //tgl1
							rs.getString(6), //tgl2
							rs.getString(5), //noresi
							rs.getString(7), //namaTerima
							rs.getString(8), // alamatTerima
							rs.getString(9), // branch
							FungsiUmum.getStatusCourier(rs.getString(10)) // status
					));
				}

			}catch (Exception e){
				// Any exception ends the read. Its text is shown in a toast, and the rows already
				// added stay in listItemQ and are still displayed.
				return e.toString();
			}finally {
				// Errors from closing the result set are ignored, so the connection is still
				// closed.
				try{rs.close();}catch (Exception e){}
				sql.closeConnectionAndResultSet();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String st) {
			super.onPostExecute(st);
			// The adapter is notified after emptying and again after refilling. listItemQ is then
			// cleared so the next run starts from nothing. A null result means the load succeeded.
			listItem.clear();
			listTrackingAdapter.notifyDataSetChanged();
			listItem.addAll(listItemQ);
			listTrackingAdapter.notifyDataSetChanged();
			listItemQ.clear();
			progressDialog.dismiss();
			if (st != null) {
				Toast.makeText(ctx, "Failed to load data: " + st, Toast.LENGTH_LONG).show();
			}
		}
	}

}
