/*
 * Shows ItemJasaKategoriKapasitas records in a searchable list that is filled one 30-row page at a
 * time from the database, and opens ActivityEntryJasaKategoriKapasitas to add or edit a record.
 * BaseMaster reaches this screen's widgets, adapter and list through the overridden getters.
 * getPartialData reads one page into itemFromQuery, and addItemFromQueryToList appends it to item,
 * the list the adapter displays. ctx, set in initVariable, is the context used for every query and
 * dialog. executeDelete removes a record on a background task and refreshes the list when it
 * succeeds.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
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
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemJasaKategoriKapasitas;
import gbs.rizki.menuresto.ItemsAndAdapter.ListJasaKategoriKapasitasAdapter;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ActivityPreEntryJasaKategoriKapasitas extends BaseMaster{
	
	RelativeLayout btn_go;
	EditText edt_search;
	Button btn_new;
	ImageView img_del; 
	ProgressBar mLoading;
	TextView txt_result;
	ListView list;
	Context ctx;
	ArrayAdapter<ItemJasaKategoriKapasitas> adapter;
		
	/**
	 * item keeps every row shown so far and is the list the adapter wraps; itemFromQuery holds
	 * only the latest page.
	 */
	ArrayList<ItemJasaKategoriKapasitas> item = new ArrayList<ItemJasaKategoriKapasitas>();
	ArrayList<ItemJasaKategoriKapasitas> itemFromQuery = new ArrayList<ItemJasaKategoriKapasitas>();
	
	@Override
	public boolean getPartialData(String searchKeyword, int halaman) {
		itemFromQuery.clear();
		// The row window is 1-based and 30 wide: halaman 1 asks for rows 1 to 30, and halaman 3
		// for rows 61 to 90.
		String query = FungsiGetQuery.getQueryListJasaKategoriKapasitas(
				(halaman - 1) * 30 + 1, halaman * 30, searchKeyword);
		ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
		try {
			// Only an empty first page returns false, meaning nothing matched; an empty later page
			// returns true with no rows added.
			if (!rs.isBeforeFirst()) {
				if (halaman == 1)
					return false;
			}
			while (rs.next()) {
				itemFromQuery.add(new ItemJasaKategoriKapasitas(rs
						.getString(1), rs.getString(2), rs.getString(3), rs.getDouble(4),rs.getString(5),rs.getString(6)));
			}
		} catch (Exception e) {
			// Rows read before a failure stay in itemFromQuery, reconnecting() is called, and the
			// method still returns true.
			reconnecting();
			e.printStackTrace();
		}

		return true;
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_search_master;
	}

	@Override
	public ProgressBar getLoadingBar() {
		return mLoading;
	}

	@Override
	public ListView getListView() {
		return list;
	}

	@Override
	public TextView getTextResult() {
		return txt_result;
	}

	@Override
	public ArrayAdapter<?> getListAdapter() {
		return adapter;
	}

	@Override
	public ImageView getImageDel() {
		return img_del;
	}

	@Override
	public EditText getSearchBox() {
		return edt_search;
	}

	@Override
	public View getSearchButton() {
		return btn_go;
	}

	@Override
	public Activity getMyActivity() {
		return this;
	}

	@Override
	public List<?> getList() {
		return item;
	}

	@Override
	public void addItemFromQueryToList() {
		item.addAll(itemFromQuery);
	}

	@Override
	public Button getNewButton() {
		return btn_new;
	}

	@Override
	public void initVariable() {
		ctx=this;
	}
	
	@Override
	public void initWidget() {
		img_del=(ImageView)findViewById(R.id.img_del);
		edt_search=(EditText)findViewById(R.id.edt_searchKode);
		btn_go=(RelativeLayout)findViewById(R.id.btn_go);
		btn_new=(Button)findViewById(R.id.btn_new);
		txt_result=(TextView)findViewById(R.id.txt_result);
		list=(ListView)findViewById(R.id.list_item);
		mLoading=(ProgressBar)findViewById(R.id.mainSpinner1);
		// The adapter is handed item itself, so the rows that addItemFromQueryToList appends are
		// the rows it shows.
		adapter = new ListJasaKategoriKapasitasAdapter(this, item);
		list.setAdapter(adapter);
	}

	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode,
			Intent data) {
		
	}
	
	
	private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			startActivityForResult(getNewIntent(item.get(position), false), 1);
		}
	};

	@Override
	public void initListener() {
		super.initListener();
		getListView().setOnItemClickListener(onListItemClickListener);
		
		btn_new.setOnClickListener(onNewClickListener);
	}
	
	private View.OnClickListener onNewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A blank item with zero capacity fills the extras, so the entry screen receives empty
			// kode, hari and cabang and a kapasitas of "0.0".
			startActivityForResult(getNewIntent(new ItemJasaKategoriKapasitas("", "", "", 0.0), true), 1);
		}
	};
	
	Intent getNewIntent(ItemJasaKategoriKapasitas item, boolean newItem) {
		Intent intent = new Intent(getMyActivity(), ActivityEntryJasaKategoriKapasitas.class);
		intent.putExtra("tipe", newItem? "new" : "update");
		intent.putExtra("kode", item.getKode());
		intent.putExtra("hari", item.getHari());
		intent.putExtra("cabang",item.getCabang());
		// Capacity is sent as text built from the double, so 12.5 becomes "12.5".
		intent.putExtra("kapasitas", "" + item.getKapasitas());
		return intent;
	}

	class DeleteUnit extends AsyncTask<String, String, String> {
		ProgressDialog pDialogBasMaster;
		String kode;
		String hari;
		String cabang;
		String pesan;

		public DeleteUnit(String kode,String hari,String cabang) {
			this.kode = kode;
			this.hari = hari;
			this.cabang=cabang;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the screen stays blocked from here until
			// onPostExecute dismisses it.
			pDialogBasMaster = new ProgressDialog(ctx);
			pDialogBasMaster.setMessage("Please wait...");
			pDialogBasMaster.setIndeterminate(false);
			pDialogBasMaster.setCancelable(false);
			pDialogBasMaster.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String query = FungsiGetQuery.getQueryListDeleteJasaKategori(
						kode,hari,cabang);
				SQLEksekPembayaran SQLM;
				SQLM = new SQLEksekPembayaran(ctx);
				SQLM.EksekQuery(query, 1);
				// The outcome is read from pesan_error() instead of a return value; an exception's
				// text takes its place below.
				pesan = SQLM.pesan_error();
			} catch (Exception ex) {
				pesan = ex.toString();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialogBasMaster.dismiss();
			// Only an empty message counts as success and reloads the list through refreshData;
			// any other text is shown in an ERROR dialog.
			if (pesan.equals("")) {
				Toast.makeText(ctx, "Success", Toast.LENGTH_LONG).show();
				refreshData();
			} else {
				FungsiDialog.pesan_peringatan(pesan, false, "ERROR", ctx);
			}
		}
	}
	
	public void executeDelete( String kode,String hari,String cabang) {
		// From API 11, execute() runs tasks one at a time on a shared serial executor, so the
		// thread pool lets this delete run without queueing behind other tasks.
		if (Build.VERSION.SDK_INT >= 11) {

			DeleteUnit deleteUnit = new DeleteUnit(kode,hari,cabang);
			deleteUnit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		else {

			DeleteUnit deleteUnit = new DeleteUnit(kode,hari,cabang);
			deleteUnit.execute();
		}
	}

}
