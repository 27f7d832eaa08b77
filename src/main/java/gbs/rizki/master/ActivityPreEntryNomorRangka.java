/*
 * Shows a searchable list of ItemNoRangka records loaded from the database 30 rows at a time, and
 * lets the user open a record, create a blank one or delete one by its kode. The overrides give
 * the base class this screen's widgets, adapter and list. getPartialData fills itemFromQuery with
 * one page, and addItemFromQueryToList then appends that page to item, which is the list the
 * adapter displays. Deletion runs its query on an AsyncTask, then reports the outcome and calls
 * refreshData on success.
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
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemNoRangka;
import gbs.rizki.menuresto.ItemsAndAdapter.ListNomorRangkaMasterAdapter;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ActivityPreEntryNomorRangka extends BaseMaster {

	ListView list;
	ProgressBar mLoading;
	TextView txt_result;
	Context ctx;
	ArrayAdapter<ItemNoRangka> adapter;

	ImageView img_del;
	EditText edt_search;
	RelativeLayout btn_go;
	Button btn_new;

	/**
	 * item is the list the adapter is built over, so it grows page by page; itemFromQuery holds
	 * only the page most recently read.
	 */
	ArrayList<ItemNoRangka> item = new ArrayList<ItemNoRangka>();
	ArrayList<ItemNoRangka> itemFromQuery = new ArrayList<ItemNoRangka>();

	@Override
	public boolean getPartialData(String search, int pageNumber) {
		// Cleared on each call so the next append to item adds only this page, not earlier ones
		// again.
		itemFromQuery.clear();
		ResultSet rs = null;

		// Asks for an inclusive row range: page 1 gives rows 1 to 30, and page 3 gives rows 61 to
		// 90.
		String textQuery = FungsiGetQuery.getQueryListNomorRangka(
				((pageNumber - 1) * 30) + 1, pageNumber * 30, search);

		rs = new SQLEksekPembayaran(ctx).EksekQuery(textQuery, 0);
		try {
			// Only an empty first page returns false. An empty later page still returns true,
			// leaving itemFromQuery empty so nothing is appended.
			if (rs.isBeforeFirst() || pageNumber != 1) {

				while (rs.next()) {
					// Column 8 is cut at its first space, so "a b" becomes "a", and an empty value
					// stays empty. Column 13 is not read, and columns 14 and 15 fill the last two
					// arguments.
					itemFromQuery
							.add(new ItemNoRangka(
									rs.getString(1),
									rs.getString(2),
									rs.getString(3),
									rs.getString(4),
									rs.getString(5),
									rs.getString(6),
									rs.getString(7),
									!rs.getString(8).equals("") ? rs.getString(8)
											.split(" ")[0] : "", rs
											.getString(9), rs.getString(10), rs
											.getString(11),rs.getString(12),rs.getString(14),rs.getString(15)));
				}
			} else if (!rs.isBeforeFirst() && pageNumber == 1) {
				return false;
			}
		} catch (Exception e) {
			// On any failure the method still returns true, and itemFromQuery keeps the rows read
			// before the error.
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
	public Activity getMyActivity() {
		return ActivityPreEntryNomorRangka.this;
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
	public int getLayoutResourceId() {
		return R.layout.activity_search_master;
	}

	@Override
	public void initVariable() {
		// ctx must be set before getPartialData or the delete task runs, because both pass it to
		// SQLEksekPembayaran.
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
		// The adapter wraps item itself, not a copy, so rows added through addItemFromQueryToList
		// are the ones it can show.
		adapter = new ListNomorRangkaMasterAdapter(
				ActivityPreEntryNomorRangka.this, item);
		list.setAdapter(adapter);
	}

	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode,
			Intent data) {
		// none
	}

	@Override
	public void initListener() {
		super.initListener();
		getListView().setOnItemClickListener(onListItemClickListener);
		btn_new.setOnClickListener(onNewClickListener);
	}

	private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> a, View v, int position, long id) {

			// The clicked position indexes item directly, because item is the list the adapter is
			// built on.
			startActivityForResult(getNewIntent(item.get(position), false), 1);
		}
	};

	private View.OnClickListener onNewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// A placeholder with all fourteen fields empty, the same arity as the constructor in
			// getPartialData, is sent with isNew set to true.
			startActivityForResult(getNewIntent(new ItemNoRangka("", "", "",
					"", "", "", "", "", "", "", "", "","",""), true), 1);
		}
	};

	/**
	 * 
	 * @param item
	 *            item to open in the entry screen
	 * @param isNew
	 *            true when a new entry is being created
	 */
	Intent getNewIntent(ItemNoRangka item, boolean isNew) {
		return FungsiUmum.intentActivityEntryNoRangka(getMyActivity(), item,
				isNew);
	}

	/*
	 * ----------------------------------------------------------------
	 * BACKGROUNDTASK DELETE : entry with the given kode -------------------
	 */
	public void executeDelete(String kode) {
		// On Honeycomb and later, the thread pool executor lets this delete run alongside other
		// AsyncTasks. Older versions use plain execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new DeleteMasterUnitExclusion(kode).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			new DeleteMasterUnitExclusion(kode).execute(new String[0]);
		}
	}

	class DeleteMasterUnitExclusion extends AsyncTask<String, String, String> {
		ProgressDialog pDialogBasMaster;
		String pesan, kode;

		public DeleteMasterUnitExclusion(String kode) {
			this.kode = kode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The non-cancelable dialog blocks input until onPostExecute dismisses it.
			pDialogBasMaster = new ProgressDialog(ctx);
			pDialogBasMaster.setMessage("Please wait...");
			pDialogBasMaster.setIndeterminate(false);
			pDialogBasMaster.setCancelable(false);
			pDialogBasMaster.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				String textQuery = FungsiGetQuery
						.getQueryListDeleteNoRangka(kode);
				SQLEksekPembayaran sqlEksekPembayaran = new SQLEksekPembayaran(
						ctx);
				sqlEksekPembayaran.EksekQuery(textQuery, 1);
				// An empty error text from the executor means success, and onPostExecute depends
				// on that.
				pesan = sqlEksekPembayaran.pesan_error();

			} catch (Exception e) {
				// The exception text takes the place of the executor's message, so onPostExecute
				// shows it as an error.
				pesan = e.toString();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			pDialogBasMaster.dismiss();
			// A successful delete shows a toast and reloads the list through refreshData. Any
			// other text is shown in a warning dialog, and the list stays unchanged.
			if (pesan.equals("")) {
				Toast.makeText(ctx, "Success", Toast.LENGTH_LONG).show();
				refreshData();
			} else {
				FungsiDialog.pesan_peringatan(pesan, false, "ERROR", ctx);
			}
		}
	}
}
