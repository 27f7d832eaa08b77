/*
 * Shows a paged, keyword-filtered list of ItemHoliday rows, opens ActivityEntryHoliday for a
 * tapped row or a new one, and can delete a row in the background. The page query comes from
 * FungsiGetQuery.getQueryListHoliday. getPartialData fills itemFromQuery, and
 * addItemFromQueryToList appends it to item, which the ListHolidayAdapter built in initWidget
 * shows. executeDelete starts DeleteHoliday, which runs the delete statement off the UI thread and
 * calls refreshData when its message is empty.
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
import gbs.rizki.menuresto.ItemsAndAdapter.ItemHoliday;
import gbs.rizki.menuresto.ItemsAndAdapter.ListHolidayAdapter;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ActivityPreEntryHoliday extends BaseMaster{

	ProgressBar mLoading;
	ListView list;
	ArrayList<ItemHoliday> item = new ArrayList<ItemHoliday>();
	ArrayList<ItemHoliday> itemFromQuery = new ArrayList<ItemHoliday>();
	ArrayAdapter<ItemHoliday> adapter;
	EditText edt_search;
	RelativeLayout btn_go;
	Button btn_new;
	TextView txt_result;
	ImageView img_del;
	Context ctx;
	
	@Override
	public boolean getPartialData(String keyword, int page) {
		itemFromQuery.clear();
		// escape single quotes so the keyword stays inside the SQL string literal
		String escapedKeyword = keyword == null ? null : keyword.replace("'", "''");
		// Row bounds for the page: page 1 asks for rows 1 to 30, page 4 for rows 91 to 120.
		String ssql = FungsiGetQuery.getQueryListHoliday((page-1)*30 + 1, page*30, escapedKeyword);
	    ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(ssql, 0);
	    
		try {
			// Only an empty first page returns false. Later pages return true even when no rows
			// come back.
			if (rs.isBeforeFirst()||page!=1){
				while (rs.next()){
					// The first column keeps only the text before its first space, or stays empty
					// when it is empty. Columns 2 and 3 pass through unchanged.
					itemFromQuery.add(new ItemHoliday(!rs.getString(1).equals("")?rs.getString(1).split(" ")[0]:"", rs.getString(2), rs.getString(3)));
				}
			}else{
				return false;
			}
		} catch (Exception e) {
			reconnecting();
			e.printStackTrace();
		}
		return true;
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
		ctx = this;
	}
	
	@Override
	public void initWidget() {
		img_del = (ImageView) findViewById(R.id.img_del);
		edt_search = (EditText) findViewById(R.id.edt_searchKode);
		btn_go = (RelativeLayout) findViewById(R.id.btn_go);
		btn_new = (Button) findViewById(R.id.btn_new);
		txt_result = (TextView) findViewById(R.id.txt_result);
		list = (ListView) findViewById(R.id.list_item);
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
		adapter = new ListHolidayAdapter(this, item);
		list.setAdapter(adapter);
	}
	
	@Override
	public void initListener() {
		super.initListener();
		getListView().setOnItemClickListener(onListItemClickListener);
		btn_new.setOnClickListener(onNewClickListener);
	}
	
	private android.widget.AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> main, View view, int position,
				long id) {
			// The tapped row is looked up in item, the list the adapter shows, and is sent as an
			// update.
			startActivityForResult(getNewIntent(item.get(position),false), 1);
		}
	};
	
	private View.OnClickListener onNewClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A blank ItemHoliday built from three empty strings is passed, so the same intent
			// builder serves new entries.
			startActivityForResult(getNewIntent(new ItemHoliday("", "", ""),true), 1);
		}
	};
	
	/**
	 * Both the list tap and the new button build their intent here, so the entry screen always
	 * receives the same four extras: tipe, tgl, keterangan and cabang.
	 */
	Intent getNewIntent (ItemHoliday item,boolean isNew){
		Intent i = new Intent(getMyActivity() ,ActivityEntryHoliday.class);
		i.putExtra("tipe", isNew?"new":"update");
		i.putExtra("tgl", item.getTgl());
		i.putExtra("keterangan", item.getKeterangan());
		i.putExtra("cabang", item.getCabang());
		return i;
	}
	
	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode, Intent data) {
		
	}
	
	public void executeDelete(String tgl,String cabang){
		// From Honeycomb on, execute() queues tasks on a serial executor. The thread pool executor
		// is named so the delete does not wait behind other tasks; older versions fall back to
		// execute().
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			new DeleteHoliday(tgl, cabang).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else new DeleteHoliday(tgl, cabang).execute();
	}
	
	/**
	 * Carries the tgl and cabang to delete and the resulting message in pesan. The AsyncTask type
	 * parameters go unused, since doInBackground returns null.
	 */
	class DeleteHoliday extends AsyncTask<String, String, String>{

		ProgressDialog pDialogBasMaster;
		String tgl,cabang,pesan;
		public DeleteHoliday(String tgl, String cabang) {
			this.tgl = tgl;
			this.cabang = cabang;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The non-cancelable dialog blocks the screen until onPostExecute dismisses it.
			pDialogBasMaster = new ProgressDialog(ctx);
			pDialogBasMaster.setMessage("Please wait...");
			pDialogBasMaster.setIndeterminate(false);
			pDialogBasMaster.setCancelable(false);
			pDialogBasMaster.show();
		}
		@Override
		protected String doInBackground(String... args) {
			try {
				String ssql = FungsiGetQuery.getQueryDeleteListHoliday(tgl, cabang);
				SQLEksekPembayaran jConn = new SQLEksekPembayaran(ctx); 
				jConn.EksekQuery(ssql, 1);
				// The result message is read back from the connection. An exception puts its
				// description in pesan.
				pesan = jConn.pesan_error();
			} catch (Exception e) {
				pesan = e.toString();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialogBasMaster.dismiss();
			// An empty pesan means success: a toast is shown and refreshData reloads the list. Any
			// other text appears in a warning dialog titled ERROR.
			if (pesan.equals("")) {
				Toast.makeText(ctx, "Success", Toast.LENGTH_LONG).show();
				refreshData();
			} else {
				FungsiDialog.pesan_peringatan(pesan, false, "ERROR", ctx);
			}
		}
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_search_master;
	}

	@Override
	public Activity getMyActivity() {
		return this;
	}

}
