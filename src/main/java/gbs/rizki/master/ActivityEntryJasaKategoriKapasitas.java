/*
 * Edits one capacity record that ties a service category, a day code and a branch to a numeric
 * capacity. initOnCreate builds the three spinners, builds item from the launching intent's
 * "kode", "hari", "cabang" and "kapasitas" extras, and starts LoadData in the background. LoadData
 * loads the category and branch lists, then, when "tipe" is "update", fills in the stored capacity
 * and selects the matching spinner entries. The next menu action copies the selections into item,
 * keeping a copy of the previous values when updating, and runs SaveUpdate. SaveUpdate finishes
 * with RESULT_OK on success and shows the error otherwise.
 */
package gbs.rizki.master;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.fungsi.itemCabang;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemJasaKategoriKapasitas;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ActivityEntryJasaKategoriKapasitas extends AbstractAllActivity {

	Spinner sp_jasakategori, sp_hari, sp_cabang;
	EditText edt_kapasitas;
	ArrayAdapter jasaKategoriAdapter, hariAdapter, cabangAdapter;
	Context ctx;
	ItemJasaKategoriKapasitas item;
	String tipe;
	int layout = R.layout.activity_entry_jasakategorikapasitas;
	List<String> listJasaKategoriSP = new ArrayList<String>();
	/**
	 * Index-aligned with listJasaKategoriSP, so spinner position i maps to listJasaKategori.get(i)
	 * when saving and when preselecting.
	 */
	ArrayList<PreEntryJasaKatItem> listJasaKategori = new ArrayList<PreEntryJasaKatItem>();
	/**
	 * Index-aligned with listNamaHariSP: code 0 is Holiday, then 1 (Sunday) through 7 (Saturday).
	 */
	List<String> listKodeHari = new ArrayList<String>();
	List<String> listNamaHariSP = new ArrayList<String>();
	ArrayList<itemCabang> listCabang = new ArrayList<itemCabang>();
	/**
	 * Index-aligned with listCabang, in the same way as the category lists.
	 */
	List<String> listNamaCabangSP = new ArrayList<String>();

	@Override
	public void initOnCreate() {
		setContentView(layout);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		sp_jasakategori = (Spinner) findViewById(R.id.sp_jasakategori);
		sp_hari = (Spinner) findViewById(R.id.sp_hari);
		sp_cabang = (Spinner) findViewById(R.id.sp_cabang);
		edt_kapasitas = (EditText) findViewById(R.id.edt_kapasitas);

		ctx = this;

		listKodeHari.add("0"); listNamaHariSP.add("Holiday");
		listKodeHari.add("1"); listNamaHariSP.add("Sunday");
		listKodeHari.add("2"); listNamaHariSP.add("Monday");
		listKodeHari.add("3"); listNamaHariSP.add("Tuesday");
		listKodeHari.add("4"); listNamaHariSP.add("Wednesday");
		listKodeHari.add("5"); listNamaHariSP.add("Thursday");
		listKodeHari.add("6"); listNamaHariSP.add("Friday");
		listKodeHari.add("7"); listNamaHariSP.add("Saturday");

		jasaKategoriAdapter = new ArrayAdapter<String>(ctx,
				android.R.layout.simple_list_item_1, listJasaKategoriSP);
		sp_jasakategori.setAdapter(jasaKategoriAdapter);

		hariAdapter = new ArrayAdapter<String>(ctx,
				android.R.layout.simple_list_item_1, listNamaHariSP);
		sp_hari.setAdapter(hariAdapter);

		cabangAdapter = new ArrayAdapter<String>(ctx,
				android.R.layout.simple_list_item_1, listNamaCabangSP);
		sp_cabang.setAdapter(cabangAdapter);

		tipe = getIntent().getStringExtra("tipe");
		// Double.parseDouble throws NullPointerException on a missing extra, so callers must pass
		// "kapasitas" even for a new record.
		item = new ItemJasaKategoriKapasitas(
				getIntent().getStringExtra("kode"), 
				getIntent().getStringExtra("hari"), 
				getIntent().getStringExtra("cabang"), 
				(Double.parseDouble(getIntent().getStringExtra("kapasitas"))));
		
		// From Honeycomb onward, execute() runs tasks one at a time, so the thread-pool executor
		// is used to run this task in parallel with other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new LoadData().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
		} else {
			new LoadData().execute(new String[] {});
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.jasa_kategori_kapasitas_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up button also reports RESULT_OK, even when nothing was saved.
			setResult(RESULT_OK);
			ActivityEntryJasaKategoriKapasitas.this.finish();
			break;
		case R.id.act_next:
			// Without any branch, the sp_cabang position cannot be mapped to a branch code.
			if (listCabang.size() == 0) {
				Toast.makeText(ctx, "Branch cannot be empty", Toast.LENGTH_LONG).show();
				break;
			}
			// An empty selection is the placeholder LoadData adds when no categories load.
			// Indexing listJasaKategori is only safe when this check passes.
			if (!sp_jasakategori.getSelectedItem().equals("")) {
				// The old key values are captured before item is overwritten, so
				// getQueryUpdateJasaKategoriKapasitas receives both the old and the new values.
				// For a new record itemOld stays null.
				ItemJasaKategoriKapasitas itemOld = null;
				if (tipe.equals("update")) 
					itemOld = new ItemJasaKategoriKapasitas(
								this.item.getKode(), 
								this.item.getHari(), 
								this.item.getCabang(), 
								this.item.getKapasitas());
				
				this.item.setKode(listJasaKategori.get(sp_jasakategori.getSelectedItemPosition()).getKode());
				this.item.setHari(listKodeHari.get(sp_hari.getSelectedItemPosition()));
				this.item.setCabang(listCabang.get(sp_cabang.getSelectedItemPosition()).getKodeCabang());
				double kapasitas = 0.0;
				try {
					// Blank or non-numeric input leaves the capacity at 0.0.
					kapasitas = Double.parseDouble(edt_kapasitas.getText().toString());
				} catch (Exception e) {
				}
				this.item.setKapasitas(kapasitas);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new SaveUpdate(itemOld).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
				} else {
					new SaveUpdate(itemOld).execute(new String[] {});
				}
			} else {
				Toast.makeText(
								ctx,
								"Service category cannot be empty", Toast.LENGTH_LONG)
								.show();
			}

			break;

		}
		return true;

	}

	/**
	 * Loads the category and branch lists off the UI thread, then fills the spinners and, in
	 * update mode, restores the stored selection.
	 */
	class LoadData extends AsyncTask<String, String, String> {
		ProgressDialog pDialogBasMaster;
		String pesan = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialogBasMaster = new ProgressDialog(ctx);
			pDialogBasMaster.setMessage("Please wait...");
			pDialogBasMaster.setIndeterminate(false);
			pDialogBasMaster.setCancelable(false);
			pDialogBasMaster.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The backing lists are cleared here, but the spinner label lists are only
				// appended to, so this task is run only once per screen.
				listJasaKategori.clear();
				String query = FungsiGetQuery.getQueryListJasaKategori();
				ResultSet result = new SQLEksekPembayaran(ctx).EksekQuery(
						query, 0);
				while (result.next()) {
					listJasaKategori.add(new PreEntryJasaKatItem(result
							.getString(1), result.getString(2)));
				}

				listCabang.clear();
				query = FungsiGetQuery.getQueryListCabang();
				result = new SQLEksekPembayaran(ctx).EksekQuery(
						query, 0);
				while (result.next()) {
					listCabang.add(new itemCabang(
							result.getString(2), 
							result.getString(1)));
				}
				
			} catch (Exception e) {
				// The error is kept for onPostExecute, which shows it on the UI thread. Rows read
				// before the error stay in the lists.
				pesan = e.toString();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialogBasMaster.dismiss();
			if (!pesan.equals(""))
				FungsiDialog.pesan_peringatan(pesan, false, "ERROR", ctx);
			if (listJasaKategori.size() == 0) {
				// An empty placeholder keeps the spinner non-empty and is what the next action
				// checks for.
				listJasaKategoriSP.add("");
				jasaKategoriAdapter.notifyDataSetChanged();
			}
			else {
				for (int i = 0; i < listJasaKategori.size(); i++) {
					listJasaKategoriSP.add(listJasaKategori.get(i).getKet());
					jasaKategoriAdapter.notifyDataSetChanged();
				}
			}
			
			if (listCabang.size() == 0)
				listNamaCabangSP.add("");
			else {
				for (int i = 0; i < listCabang.size(); i++) {
					listNamaCabangSP.add(listCabang.get(i).getNamaCabang());
					cabangAdapter.notifyDataSetChanged();
				}
			}
			
			if (tipe.equals("update")) {
				// The capacity is truncated to a whole number for display, so 12.7 is shown as
				// "12".
				edt_kapasitas.setText(((int)ActivityEntryJasaKategoriKapasitas.this.item.getKapasitas())+"");
				ActivityEntryJasaKategoriKapasitas.this.searchKodeHariCabang(
						ActivityEntryJasaKategoriKapasitas.this.item.getKode(),
						ActivityEntryJasaKategoriKapasitas.this.item.getHari(),
						ActivityEntryJasaKategoriKapasitas.this.item.getCabang());
			}
		
		}
	}
	
	/**
	 * Selects, in each spinner, the first entry whose code equals the given one. A code with no
	 * match leaves that spinner's selection unchanged.
	 */
	void searchKodeHariCabang(String kodeJasa, String kodeHari, String kodeCabang) {
		for (int i = 0; i < listJasaKategori.size(); i++) {
			if (listJasaKategori.get(i).getKode().equals(kodeJasa)) {
				sp_jasakategori.setSelection(i);
				break;
			}
		}
		
		for (int i = 0; i < listCabang.size(); i++) {
			if (listCabang.get(i).getKodeCabang().equals(kodeCabang)) {
				sp_cabang.setSelection(i);
				break;
			}
		}
		
		for (int i = 0; i < listKodeHari.size(); i++) {
			if (listKodeHari.get(i).equals(kodeHari)) {
				sp_hari.setSelection(i);
				break;
			}
		}
		
	}

	/**
	 * Runs the insert or update for item in the background, choosing by tipe, and closes the
	 * screen when it succeeds.
	 */
	class SaveUpdate extends AsyncTask<String, String, String> {
		ProgressDialog pDialogBasMaster;
		String pesan;
		ItemJasaKategoriKapasitas itemOld;
		
		public SaveUpdate(ItemJasaKategoriKapasitas itemOld) {
			super();
			this.itemOld = itemOld;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialogBasMaster = new ProgressDialog(ctx);
			pDialogBasMaster.setMessage("Please wait...");
			pDialogBasMaster.setIndeterminate(false);
			pDialogBasMaster.setCancelable(false);
			pDialogBasMaster.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String query = "";
				if (tipe.equals("new"))
					query = FungsiGetQuery
							.getQueryInsertJasaKategoriKapasitas(item);
				else
					query = FungsiGetQuery
							.getQueryUpdateJasaKategoriKapasitas(itemOld, item);

				SQLEksekPembayaran ekse = new SQLEksekPembayaran(ctx);
				ekse.EksekQuery(query, 1);
				// An empty pesan_error means the statement succeeded. Otherwise an exception's
				// text takes its place.
				pesan = ekse.pesan_error();

			} catch (Exception e) {
				pesan = e.toString();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialogBasMaster.dismiss();
			// Only an empty message counts as success. Anything else stays on screen in an error
			// dialog so the user can retry.
			if (pesan.equals("")) {
				setResult(RESULT_OK);
				ActivityEntryJasaKategoriKapasitas.this.finish();
			} else
				FungsiDialog.pesan_peringatan(pesan, false, "ERROR", ctx);
		}
	}

}
