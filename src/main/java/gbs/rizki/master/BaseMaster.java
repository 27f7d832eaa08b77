/*
 * Base activity for a searchable, paged list screen. Subclasses supply the layout, widgets, list,
 * adapter and row handling, and this class wires search, paging and activity results around them.
 * initOnCreate calls initVariable, initWidget and initListener in that order, then starts the
 * first load. Each load runs TaskGetPartialData, which fetches one page for the current search
 * text and mCurrentPage on a background thread, then appends the rows and sets up paging on the UI
 * thread. The prosesLoadData flag is shared by runTaskGetPartialData, the scroll listener and the
 * task, so a new load starts only when none is pending. resetList empties the list and returns to
 * page 1 before every new search.
 */
package gbs.rizki.master;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.util.List;

public abstract class BaseMaster extends AbstractAllActivity implements
		InterfacePartialLoad {

	/* variabel global */
	public final int ROWS_PER_PAGE = 30; // load 30 item per request
											// pagination
	public final int VISIBLE_THRESHOLD = 2; // offset first item visible
	public final int INIT_PAGE = 1; // page awal
	/**
	 * Page passed to the next fetch. 0 means nothing has been loaded yet, which
	 * onActivityBringToTop uses to trigger the first load; real pages start at INIT_PAGE.
	 */
	public int mCurrentPage = 0;

	/* activity result request code */
	public final int REQUEST_CODE = 1;

	/* variable footer listview */
	View footerView;

	/* variable local */
	boolean prosesLoadData = false;

	/**************************************************************************************
	 * abstract method
	 ***********************************************************************
	 * ***************************/
	public abstract int getLayoutResourceId();

	/**
	 * Called first in initOnCreate, before widgets and listeners exist.
	 */
	public abstract void initVariable();

	/**
	 * Runs on the UI thread after each fetch and must move the fetched rows into getList(); the
	 * adapter is notified right after.
	 */
	public abstract void addItemFromQueryToList();

	/**
	 * Receives every activity result whose request code is not REQUEST_CODE.
	 */
	public abstract void selainRequestCodeBaseMaster(int requestCode,
			int resultCode, Intent data);

	public abstract ArrayAdapter<?> getListAdapter();

	public abstract Activity getMyActivity();

	public abstract List<?> getList();

	/**
	 * May return null; hideFeature checks for that.
	 */
	public abstract Button getNewButton();

	public abstract ListView getListView();

	public abstract ProgressBar getLoadingBar();

	public abstract EditText getSearchBox();

	public abstract ImageView getImageDel();

	public abstract TextView getTextResult();

	public abstract View getSearchButton();

	public Context getMyContext() {
		return this;
	}

	/**
	 * Loads one page: it prepares the UI, fetches in the background, then updates the list and
	 * paging on the UI thread. Start it only through runTaskGetPartialData so the prosesLoadData
	 * guard holds.
	 */
	public class TaskGetPartialData extends AsyncTask<String, String, String> {

		/**
		 * Fetch result, written in the background and read in onPostExecute.
		 */
		boolean isNotEmpty;
		ProgressDialog pDialogBasMaster;

		protected void onPreExecute() {
			super.onPreExecute();
			// Non-cancellable, so it stays up until onPostExecute dismisses it.
			pDialogBasMaster = new ProgressDialog(getMyActivity());
			pDialogBasMaster.setMessage("Please wait...");
			pDialogBasMaster.setIndeterminate(false);
			pDialogBasMaster.setCancelable(false);
			pDialogBasMaster.show();
			getLoadingBar().setVisibility(View.VISIBLE);
			getTextResult().setVisibility(View.INVISIBLE);
			Log.e("proses", "onPreExecute TaskGetPartialData");
		}

		protected String doInBackground(String... args) {
			Log.i("mCurrentPage doInBackground", "" + mCurrentPage);
			// Reads the search text and mCurrentPage when the background work runs, not when the
			// task was created.
			isNotEmpty = getPartialData(getSearchBox().getText().toString(),
					mCurrentPage);
			Log.e("proses", "doInBackground TaskGetPartialData");
			return null;
		}

		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);

			addItemFromQueryToList();
			getListAdapter().notifyDataSetChanged();

			getLoadingBar().setVisibility(View.INVISIBLE);
			getListView().setEnabled(true);
			getListView().setVisibility(View.VISIBLE);

			// The no-result text appears only when the fetch reported nothing and the list is
			// still empty. A later page that returns nothing keeps the earlier rows and the text
			// hidden.
			onEmptyResult(isNotEmpty || !getList().isEmpty());

			pDialogBasMaster.dismiss();

			// Cleared only here, so the next load can start only after this one has finished.
			prosesLoadData = false;

			// pagination
			if (mCurrentPage == 1) {
				// After page 1 the footer is kept only if rows exist, and the footer count check
				// adds it at most once.
				if (getList().size() > 0) {
					if (getListView().getFooterViewsCount() == 0) {
						getListView().addFooterView(footerView, null, false);
					}
				} else {
					if (getListView().getFooterViewsCount() > 0) {
						getListView().removeFooterView(footerView);
					}

				}
				// Reattaches the loading scroll listener that resetList replaced with a no-op;
				// later pages leave the listener as it is.
				setListViewOnScrollListener(true);
			}

			 Log.e("proses", "onPostExecute TaskGetPartialData");
		}

	}

	/**************************************************************************************
	 * method
	 *********************************************************************************/

	@Override
	public void initOnCreate() {

		int id = getLayoutResourceId();
		setContentView(id);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		initVariable();
		// initWidget must run before initListener, because the listeners attach to the widgets the
		// getters return.
		initWidget();
		initListener();

		// deklarasi footer listview
		LayoutInflater inflater = (LayoutInflater) getMyActivity()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup header = null;
		// Inflated with no parent. It must exist before the first load finishes, which is why it
		// is built before onActivityBringToTop.
		footerView = inflater.inflate(R.layout.footer_list_master,
				header, false);

		// In the FREE version the new button is hidden.
		if (Utility.checkVersion(getMyContext(), false, Utility.Version.FREE)) {
			hideFeature();
		}

		// Starts the first load when the list is empty.
		onActivityBringToTop();

	}

	  @Override
	  protected void onResume() {
		  super.onResume();
	  }

	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;
		}

		// Returns true for every item, including those this switch ignores.
		return true;

	}

	/*
	 * inisialisasi widget
	 */
	public abstract void initWidget();

	/*
	 * inisialisasi listener class global
	 */
	public void initListener() {
		// Typing resets the list, the search button runs the fetch, and the delete icon clears the
		// box and reloads.
		getSearchBox().addTextChangedListener(onSearchKeywordChangedListener);

		getSearchButton().setOnClickListener(onSearchClickListener);

		getImageDel().setOnClickListener(onImgDelClickListener);

	}

	public void setMyTitle(String title) {
		getActionBar().setTitle(title);
	}

	/**
	 * The no-result text is shown when isNotEmpty is false; INVISIBLE keeps its layout space.
	 */
	public void onEmptyResult(boolean isNotEmpty) {
		if (isNotEmpty) {
			getTextResult().setVisibility(View.INVISIBLE);
		} else {
			getTextResult().setVisibility(View.VISIBLE);
		}
	}

	/*
	 * proses reconnect saat error jaringan network
	 */

	public final Handler handler_status = new Handler() {

		// Only OK and ERR produce a toast; a missing status or any other value is ignored.
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String status = bundle.getString("status");
			if (status != null) {
				if (status.equals("OK")) {
					Log.e("berhasil", "reconnect");
					Utility.showToast("Reconnecting Success",
							getMyActivity());

				} else if (status.equals("ERR")) {
					Utility.showToast("Reconnecting Failed",
							getMyActivity());
				}
			}
		}
	};

	/**
	 * handler_status is passed along so that status messages posted to it are shown as toasts.
	 */
	public void reconnecting() {

		Utility.showToast("Connection error. Reconnecting",
				getMyActivity());

		// reconnecting
		Login_Activity.reconnecting2(handler_status);
	}

	/**************************************************************************************
	 * event class global
	 *********************************************************************************/

	public OnClickListener onSearchClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Search always starts from an empty list at page 1, then fetches for the typed text.
			resetList();
			runTaskGetPartialData();
			Utility.hideSoftKeyboard(getMyActivity());
		}

	};

	public OnClickListener onImgDelClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clearing the box also fires the text watcher, which resets the list and hides this
			// icon. The list is then reset again and page 1 is reloaded for an empty search.
			getSearchBox().setText("");
			resetList();
			runTaskGetPartialData();
		}
	};

	public TextWatcher onSearchKeywordChangedListener = new TextWatcher() {

		public void afterTextChanged(Editable s) {
			// Editing only empties the list; nothing is fetched until the search button or delete
			// icon is used.
			resetList();
			// The delete icon is visible only while the box holds text.
			if (getSearchBox().length() > 0) {
				getImageDel().setVisibility(View.VISIBLE);
			} else {
				getImageDel().setVisibility(View.INVISIBLE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	};

	/**
	 * A call made while a load is pending is dropped, not queued. The flag is set before the task
	 * starts and cleared in onPostExecute.
	 */
	@SuppressLint("NewApi")
	@Override
	public void runTaskGetPartialData() {
		if (!this.prosesLoadData) {

			this.prosesLoadData = true;

			// From HONEYCOMB, plain execute() runs tasks one at a time on a shared serial
			// executor, so the thread pool is named explicitly; older versions use execute().
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				new TaskGetPartialData().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
			} else {
				new TaskGetPartialData().execute(new String[] {});
			}
		}
	}

	@Override
	public void resetList() {
		// The scroll listener is swapped for a no-op first, so emptying the list cannot trigger a
		// load-more; TaskGetPartialData reattaches it after page 1.
		setListViewOnScrollListener(false);
		// Removing the list from itself empties it in place.
		getList().removeAll(getList());
		getListAdapter().notifyDataSetChanged();
		mCurrentPage = INIT_PAGE;
	}

	/**
	 * Rebuilds mCurrentPage from the list length and starts a load only if nothing has been
	 * loaded.
	 */
	@Override
	public void onActivityBringToTop() {

		/* size dari list */
		int size = getList().size();
		Log.i("size", "" + size);
		/* hitung jumlah row per pagenya */
		if (size > 0) {
			// Integer division by min(size, 30): 10 rows give 10/10 = 1, 45 give 45/30 = 1, 60
			// give 2, 75 give 2. Any non-empty list yields at least 1, so no fetch follows.
			mCurrentPage = size / (size < ROWS_PER_PAGE ? size : ROWS_PER_PAGE);
		}

		// refresh list
		if (mCurrentPage == 0) {
			// Reached only when the list is empty and no page was set. An empty list with
			// mCurrentPage already non-zero loads nothing.
			mCurrentPage = INIT_PAGE;
			Log.i("mCurrentPage", "" + mCurrentPage);
			runTaskGetPartialData();
		}
	}

	@Override
	public void setListViewOnScrollListener(boolean isAddScroll) {
		// true installs a listener that loads the page it reports; false installs one that does
		// nothing, which stops paging.
		if (isAddScroll) {
			getListView().setOnScrollListener(
					new EndlessScrollListener(VISIBLE_THRESHOLD, 2) {

						@Override
						public void onLoadMore(int page) {
							// Skips the request while a load is running, so mCurrentPage changes
							// only when a load will actually start.
							if (!prosesLoadData) {
								mCurrentPage = page;
								runTaskGetPartialData();
								Log.e("proses", "setListViewOnScrollListener");
							}

						}
					});
		} else {
			getListView().setOnScrollListener(
					new EndlessScrollListener(VISIBLE_THRESHOLD, 2) {

						@Override
						public void onLoadMore(int page) {
						}
					});
		}

	}

	/**
	 * Same as a search: empty list, page 1, then a new fetch for the current search text.
	 */
	public void refreshData() {
		resetList();
		runTaskGetPartialData();
	}

	/*
	 * method untuk menyembunyikan fitur yang hanya bisa diakses full version
	 * hanya untuk button new
	 */
	public void hideFeature() {
		// Only the new button is affected, and only when the subclass provides one.
		Button btnNew = getNewButton();
		if (btnNew != null) {
			btnNew.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only REQUEST_CODE with RESULT_OK reloads the list. REQUEST_CODE with any other result does
	 * nothing, and every other code goes to selainRequestCodeBaseMaster.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		// The keyboard is hidden for every result, before dispatch.
		FungsiUmum.hideKeyboard2(getMyContext());
		
		switch (requestCode) {
		case REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				refreshData();
			}
			break;
		default:
			selainRequestCodeBaseMaster(requestCode, resultCode, intent);
			break;
		}
	}
}
