/*
 * Shows a branch's outstanding sales orders as a paged list, lets the user replace it with an item
 * search by description, and opens a tapped row in ActivityEntryBarang for update. On create, and
 * whenever the list is scrolled to its last row, LoadingPartialData raises counter and loadPartial
 * fetches that page of ten orders on a background thread, then appends them to itemBrg on the UI
 * thread. The search button, a scan result or onResume run LoadingData, whose generateDataBrg
 * clears itemBrg and refills it from the item query. The static flags tmp_refresh, masihAdaData
 * and searching decide whether a scroll may start another page load, and query failures show a
 * toast and call Login_Activity.reconnecting2 with handler_status.
 */
package gbs.rizki.master;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityPreEntryOutstandingSORetail extends AbstractAllActivity {
	EditText edt_search;
	ProgressBar mLoading;
	/**
	 * onResume reruns the search only when this is 1; initOnCreate sets it to 0 and nothing in
	 * this class sets it to 1.
	 */
	static int resume;
	ListView listBarang;
	/**
	 * Backing list of adapterBrg. Both loaders write into it, and item clicks index it by list
	 * position.
	 */
	ArrayList<PreEntryListItem> itemBrg = new ArrayList<PreEntryListItem>();
	static boolean tmp_refresh, searching;
	ArrayAdapter<PreEntryListItem> adapterBrg;
	TextView txt_result;
	Button btn_new;
	/**
	 * Number of the last page requested: 0 before the first load, raised before each page load and
	 * lowered again when that load fails.
	 */
	int counter = 0;
	static boolean masihAdaData = true;
	/**
	 * Collects the second constructor value of every row loaded by either method; it is never
	 * cleared in this class.
	 */
	ArrayList<String> kodeBrg = new ArrayList<String>();
	ImageButton btn_go;
	ImageView img_del;

	@Override
	public void initOnCreate() {
		if (Login_Activity.keep_screen_on == true)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_search_outstandingsoretail);
		getActionBar().setTitle("Outstanding SO");
		ctx = this;
		resume = 0;
		searching = false;
		// Input fields
		img_del = (ImageView) findViewById(R.id.img_del);
		edt_search = (EditText) findViewById(R.id.edt_searchKode);
		btn_go = (ImageButton) findViewById(R.id.btn_go);
		listBarang = (ListView) findViewById(R.id.list_barang);
		txt_result = (TextView) findViewById(R.id.txt_result);
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
		// The adapter holds itemBrg itself, so changes to that list appear after
		// notifyDataSetChanged.
		adapterBrg = new PreEntryListAdapter(ActivityPreEntryOutstandingSORetail.this, itemBrg);
		listBarang.setAdapter(adapterBrg);

		// Empties the list before the first page load so pages start from an empty list.
		itemBrg.removeAll(itemBrg);

		edt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int start, int before,
					int after) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear icon only while the box holds text; clearing it through img_del
				// hides the icon again through this watcher.
				if (edt_search.length() > 0)
					img_del.setVisibility(View.VISIBLE);
				else
					img_del.setVisibility(View.INVISIBLE);
			}
		});

		btn_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the search starts so that later scroll events stop appending order
				// pages over the search results.
				searching = true;
				// From API 11 the task runs on the shared thread pool rather than the default
				// serial executor, so a search need not wait behind a running page load.
				if (Build.VERSION.SDK_INT >= 11)
					new LoadingData().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, "");
				else
					new LoadingData().execute("");

				listBarang.setVisibility(View.VISIBLE);
			}
		});

		listBarang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				Intent i = new Intent(ActivityPreEntryOutstandingSORetail.this,
						ActivityEntryBarang.class);
				// position indexes itemBrg, which is the adapter's own list, so the extras come
				// from the tapped row.
				i.putExtra("kodeMenu", itemBrg.get(position).getBarcode());
				i.putExtra("golongan", itemBrg.get(position).getGol());
				i.putExtra("menu", itemBrg.get(position).getMenu());
				i.putExtra("operasi", "update");
				startActivity(i);
			}
		});
		img_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_search.setText("");
			}
		});

		// Loads page 1. counter is 0 here and is raised inside the task.
		if (Build.VERSION.SDK_INT >= 11)
			new LoadingPartialData().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, "");
		else
			new LoadingPartialData().execute("");

		listBarang.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				try {
					// True when the last row is on screen, for example first visible 5 plus 5
					// visible equals 10 total. The nonzero check stops an empty list, before page
					// 1 arrives, from starting a load.
					if (firstVisibleItem + visibleItemCount == totalItemCount
							&& totalItemCount != 0) {
						// tmp_refresh stops a second page load while one is running. masihAdaData
						// stops paging after an empty page. searching stops SO pages being
						// appended to search results; it is cleared only when the screen is created.
						if (!tmp_refresh
								&& masihAdaData == true
								&& searching == false)
							if (Build.VERSION.SDK_INT >= 11)
								new LoadingPartialData()
										.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR,
												"");
							else
								new LoadingPartialData().execute("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Runs off the UI thread. It fetches page number page, ten rows per page, and appends them to
	 * itemBrg on the UI thread. It always returns the shared itemBrg list, and its caller ignores
	 * the result.
	 */
	private ArrayList<PreEntryListItem> loadPartial(int page) {
		int count = 0;
		ResultSet r;
		String query;

		try {
			// The batch rebuilds temp tables, copies the Kategori row of branch kodeKat, and
			// branches on its SO1INV1 flag. With 0, an order qualifies while a stock line's
			// jml×rasio (or bonus quantity) exceeds what is fulfilled, or a non-stock line's jml
			// exceeds terpenuhi. With 1, it qualifies while no non-cancelled masterjual row names
			// it in refno. Both exclude cancelled or <Close> orders and customers with
			// RefSuppOrigin set. Page 3 returns rows 21–30 numbered by KodeNota. Single quotes in
			// kodeKat are doubled so it stays one SQL literal.
			query = " "
					+ "if (select object_id('tempdb..#kategori')) is not null drop table #kategori "
					+ " if (select object_id('tempdb..#ListKodenota1')) is not null drop table #ListKodenota1 "
					+ " if (select object_id('tempdb..#ListKodenota2')) is not null drop table #ListKodenota2 "
					+ " SELECT * INTO #kategori FROM Kategori Where Cabang = '" + String.valueOf(Login_Activity.kodeKat).replace("'", "''") + "' "
					+ " declare @cabang varchar(50), @tgl1 datetime, @tgl2 datetime "
					+ " DECLARE @PageNumber AS INT, @RowspPage AS INT "
					+ " SET @PageNumber = '"+page+"'   "
					+ " set @cabang='" + String.valueOf(Login_Activity.kodeKat).replace("'", "''") + "' " + " "
					+ " IF (select SO1INV1 from #kategori )=0 "
					+ " BEGIN   "
					+ " select distinct x.* into #ListKodenota1 from   "
					+ " ( " 
					+ "		 select distinct m.Kodenota,m.Tgl,m.Cust,m.ShipTo,m.MataUang,m.DeliveryDate,m.Total,m.XDisc,m.Potongan,m.Disc,m.PPN,m.PPN_Persen,m.TotalBayar,m.HrgSatuanincludeppn,m.Dibatalkan,m.NopoReq,m.SOvia,m.PPNPersenManual,m.StatusCetak,p.*,s.Nama as Sales_ "
					+ " 		, m.Keterangan KeteranganNota     "
					+ " 		, sc.Description SegmentDescription, m.ETA, m.ETD   "
					+ " 		 from masterso m, detailso d , pelanggan p , salesperson s, segmentcust sc, #kategori k "
					+ " 		where m.kodenota=d.kodenota and  m.dibatalkan=0 and (isnull(m.keterangan,'') not like '%<Close>%') "
					+ " 		and (((d.jml*d.rasio)>d.terpenuhi) or ((d.jmlBonus*d.rasioBonus)>d.terpenuhiBonus)) and (m.Kodenota like @cabang +'%') and (p.kode=m.shipto) and (m.Sales=s.Kode)     "
					+ " 		and p.segment=sc.kode  	     "
					+ " 		and sc.branch=k.branch and m.kodenota like k.branch+'%' "
					+ " 		and isnull(p.RefSuppOrigin,'')=''     "
					+ " 		union all "
					+ " 		select distinct m.Kodenota,m.Tgl,m.Cust,m.ShipTo,m.MataUang,m.DeliveryDate,m.Total,m.XDisc,m.Potongan,m.Disc,m.PPN,m.PPN_Persen,m.TotalBayar,m.HrgSatuanincludeppn,m.Dibatalkan,m.NopoReq,m.SOvia,m.PPNPersenManual,m.StatusCetak,p.*,s.Nama as Sales_ "
					+ " 		, m.Keterangan KeteranganNota     "
					+ " 		, sc.Description SegmentDescription, m.ETA, m.ETD   "
					+ " 		 from masterso m, detailsononstok d , pelanggan p , salesperson s, segmentcust sc, #kategori k "
					+ " 		where m.kodenota=d.kodenota and  m.dibatalkan=0 and (isnull(m.keterangan,'') not like '%<Close>%') "
					+ "			and ((d.jml)>d.terpenuhi)and (m.Kodenota like @cabang +'%') and (p.kode=m.shipto) and (m.Sales=s.Kode)     "
					+ " 		and p.segment=sc.kode   "
					+ " 		and sc.branch=k.branch and m.kodenota like k.branch+'%' "
					+ " 		and isnull(p.RefSuppOrigin,'')=''     "
					+ " 		)x     " 
					+ " order by  x.Tgl desc  " 
					+ " SET @RowspPage = 10"
					+ " SELECT * " 
					+ " FROM (select ROW_NUMBER() "
					+ "    OVER(ORDER BY t.KodeNota) AS Nomor,* from #ListKodenota1 t) " 
					+ " as tbl  " 
					+ "    WHERE Nomor BETWEEN ((@PageNumber - 1) * @RowspPage + 1) AND (@PageNumber * @RowspPage) "
					+ " END " 
					+ " ELSE IF (select SO1INV1 from #kategori )=1 "
					+ " BEGIN   "
					+ " select distinct x.* into #ListKodenota2 from   "
					+ " ( " 
					+ "		 select distinct m.Kodenota,m.Tgl,m.Cust,m.ShipTo,m.MataUang,m.DeliveryDate,m.Total,m.XDisc,m.Potongan,m.Disc,m.PPN,m.PPN_Persen,m.TotalBayar,m.HrgSatuanincludeppn,m.Dibatalkan,m.NopoReq,m.SOvia,m.PPNPersenManual,m.StatusCetak,p.*,s.Nama as Sales_ "
					+ " 		, m.Keterangan KeteranganNota     "
					+ " 		, sc.Description SegmentDescription   "
					+ " 		 from masterso m, detailso d , pelanggan p , salesperson s, segmentcust sc, #kategori k "
					+ " 		where m.kodenota=d.kodenota and  m.dibatalkan=0 and (isnull(m.keterangan,'') not like '%<Close>%') "
					+ " and m.kodenota not in(select distinct(isnull(m1.refno,'')) from masterjual m1  where isnull(m1.keterangan,'') not like '%<BATAL>%')  "
					+ " 		and (m.Kodenota like @cabang +'%') and (p.kode=m.shipto) and (m.Sales=s.Kode)     "
					+ " 		and p.segment=sc.kode   "
					+ " 		and sc.branch=k.branch and m.kodenota like k.branch+'%' "
					+ " 		and isnull(p.RefSuppOrigin,'')=''     "
					+ " 		union all "
					+ " 		select distinct m.Kodenota,m.Tgl,m.Cust,m.ShipTo,m.MataUang,m.DeliveryDate,m.Total,m.XDisc,m.Potongan,m.Disc,m.PPN,m.PPN_Persen,m.TotalBayar,m.HrgSatuanincludeppn,m.Dibatalkan,m.NopoReq,m.SOvia,m.PPNPersenManual,m.StatusCetak,p.*,s.Nama as Sales_ "
					+ " 		, m.Keterangan KeteranganNota     "
					+ " 		, sc.Description SegmentDescription     "
					+ " 		 from masterso m, detailsononstok d , pelanggan p , salesperson s, segmentcust sc, #kategori k "
					+ " 		where m.kodenota=d.kodenota and  m.dibatalkan=0 and (isnull(m.keterangan,'') not like '%<Close>%') "
					+ " and m.kodenota not in(select distinct(isnull(m1.refno,'')) from masterjual m1  where isnull(m1.keterangan,'') not like '%<BATAL>%') "
					+ "			and (m.Kodenota like @cabang +'%') and (p.kode=m.shipto) and (m.Sales=s.Kode)     "
					+ " 		and p.segment=sc.kode     "
					+ " 		and sc.branch=k.branch and m.kodenota like k.branch+'%' "
					+ " 		and isnull(p.RefSuppOrigin,'')=''     "
					+ " 		)x     " 
					+ " order by  x.Tgl desc  " 
					+ " SET @RowspPage = 10"
					+ " SELECT * " 
					+ " FROM (select ROW_NUMBER() "
					+ "    OVER(ORDER BY t.KodeNota) AS Nomor,* from #ListKodenota2 t) " 
					+ " as tbl  " 
					+ "    WHERE Nomor BETWEEN ((@PageNumber - 1) * @RowspPage + 1) AND (@PageNumber * @RowspPage) "
					+ " END " 
					+ " ";

			r = new SQLEksek(ctx).EksekQuery(query, 0);

		} catch (Exception e) {
			Log.e("generateDataBrg", e.toString());
			// All three branches below show the same toast and call reconnecting2 with
			// handler_status; they differ only in what is logged.
			if (e.getMessage() == null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityPreEntryOutstandingSORetail.this,
								"Connection error. Reconnecting",
								Toast.LENGTH_LONG).show();
					}
				});
				Login_Activity.reconnecting2(handler_status);
			} else {
				Log.e("Error", e.getMessage());
				if (e.getMessage() != null
						&& (e.getMessage().toString().contains("close") || e
								.getMessage().toString().contains("socket"))) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityPreEntryOutstandingSORetail.this,
									"Connection error. Reconnecting",
									Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityPreEntryOutstandingSORetail.this,
									"Connection error. Reconnecting",
									Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				}
			}
			// On failure the list is returned unchanged and masihAdaData keeps its value. counter
			// is stepped back, so the next scroll asks for the same page again.
			counter--;
			return itemBrg;
		}
		try {
			final ArrayList<PreEntryListItem> rows = new ArrayList<PreEntryListItem>();
			while (r.next()) {
				// Column 1 of this result is the row number Nomor, so each index is one higher
				// than the matching index in generateDataBrg, for example 2 here against 1 there
				// for the first value.
				PreEntryListItem item = new PreEntryListItem(r.getString(2), r
						.getString(3), r.getString(4), r.getInt(6),
						r.getString(5), r.getString(7), r.getString(8),
						r.getString(9));
				rows.add(item);
				kodeBrg.add(r.getString(3));
				count++;
			}
			// An empty page means there is nothing more to load on scroll
			if (count == 0) {
				masihAdaData = false;
			} else {
				masihAdaData = true;
			}
			// Rows are gathered in a local list and added to itemBrg only on the UI thread, and
			// are dropped if a search started while the page was loading.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!searching) {
						itemBrg.addAll(rows);
						adapterBrg.notifyDataSetChanged();
					}
				}
			});
		} catch (Exception e) {
			Log.e("loadPartial", e.toString());
			// A failure while reading rows also steps the page back and keeps masihAdaData true,
			// so a later scroll retries the same page.
			counter--;
			masihAdaData = true;
		}
		return itemBrg;
	}

	/** Hide keyboard when not needed */
	public void hideSoftKeyboard() {
		// The window token comes from the focused view, so without a focused view there is nothing
		// to hide from.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Runs off the UI thread and replaces the contents of itemBrg with items matching cariItem. It
	 * shows txt_result when nothing matched and returns the shared list.
	 */
	private ArrayList<PreEntryListItem> generateDataBrg(String cariItem) {
		itemBrg.removeAll(itemBrg);
		ResultSet r;
		String query;
		try {
			// Matches items whose code starts with the branch followed by "/" and whose
			// description contains cariItem. For example, branch B1 and text "teh" give Kode like
			// 'B1/%' and Keterangan like '%teh%'. An empty text matches every item of the branch
			// with a non-null description. The price is the HrgJual of the newest BrgPrice row by
			// Tgl, or 0 when there is none.
			query = "select b.Keterangan,b.kode,b.Gambar,k.keterangan,ISNULL((select TOP(1) HrgJual from BrgPrice where Brg like b.Kode ORDER BY Tgl DESC),0) as HrgJual,golongan,tampilmenu,recommended from Barang b,BrgKategori k where b.Kode like '"
					+ String.valueOf(Login_Activity.branch).replace("'", "''")
					+ "/%' and b.Keterangan like '%"
					+ cariItem.replace("'", "''") + "%' and b.kategori=k.kode";
			r = new SQLEksek(ctx).EksekQuery(query, 0);

		} catch (Exception e) {
			Log.e("generateDataBrg", e.toString());
			if (e.getMessage() == null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityPreEntryOutstandingSORetail.this,
								"Connection error. Reconnecting",
								Toast.LENGTH_LONG).show();
					}
				});
				Login_Activity.reconnecting2(handler_status);
			} else {
				Log.e("Error", e.getMessage());
				if (e.getMessage() != null
						&& (e.getMessage().toString().contains("close") || e
								.getMessage().toString().contains("socket"))) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityPreEntryOutstandingSORetail.this,
									"Connection error. Reconnecting",
									Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityPreEntryOutstandingSORetail.this,
									"Connection error. Reconnecting",
									Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				}
			}
			// itemBrg was already cleared above, so after a failed query the list shows no rows.
			return itemBrg;
		}

		int count = 0;

		try {
			while (r.next()) {
				// Columns are passed in the order 1, 2, 3, 5, 4, 6, 7, 8 to fill the same
				// constructor slots that loadPartial fills.
				PreEntryListItem item = new PreEntryListItem(r.getString(1), r
						.getString(2), r.getString(3), r.getInt(5),
						r.getString(4), r.getString(6), r.getString(7),
						r.getString(8));
				itemBrg.add(item);
				kodeBrg.add(r.getString(2));
				count++;
			}
			// Copied into a final local because the Runnable below can only read final or
			// effectively final locals.
			final int found = count;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (found == 0) {
						txt_result.setVisibility(View.VISIBLE);
					} else {
						txt_result.setVisibility(View.INVISIBLE);
					}
				}
			});
		} catch (Exception e) {
			Log.e("generateDataBrg", e.toString());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ActivityPreEntryOutstandingSORetail.this,
							"Failed to load items", Toast.LENGTH_LONG).show();
				}
			});
		}
		return itemBrg;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if ((item.getItemId()) == android.R.id.home) {
			this.finish();
		}
		return true;
	}

	/**
	 * Request code compared in onActivityResult. No call in this class starts an activity with it.
	 */
	private static int SCAN_QR = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// On a successful result, the scanned SCAN_RESULT text goes into the search box and the
		// search runs with it.
		if (requestCode == SCAN_QR) {
			if (resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				edt_search.setText(contents);
				if (Build.VERSION.SDK_INT >= 11)
					new LoadingData().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, "");
				else
					new LoadingData().execute("");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the list again and reruns the current search when resume is 1.
		if (resume == 1) {
			listBarang.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= 11)
				new LoadingData().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, "");
			else
				new LoadingData().execute("");
		}
	}

	static Context ctx;
	/**
	 * Static handler that uses the static ctx set in initOnCreate for its toasts. Messages whose
	 * status is "OK" or "ERR" show a toast; a missing or other status does nothing.
	 */
	static final Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String status = msg.getData().getString("status");
			if (status != null) {
				if (status.equals("OK")) {
					Log.e("berhasil", "reconnect");
					Toast.makeText(ctx, "Reconnecting Success",
							Toast.LENGTH_LONG).show();
				} else if (status.equals("ERR")) {
					Toast.makeText(ctx, "Reconnecting Failed",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * Runs the search again with the current text in the search box.
	 */
	public void refreshData() {
		if (Build.VERSION.SDK_INT >= 11)
			new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"");
		else
			new LoadingData().execute("");
	}

	/** Loads the next page of outstanding SO entries in the background */
	class LoadingPartialData extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoading.setVisibility(View.VISIBLE);
			// onPreExecute runs on the calling UI thread before execute returns, so the flag is
			// already set when the next scroll event checks it.
			tmp_refresh = true;
		}

		protected String doInBackground(String... args) {
			// counter is the page number to load
			counter++;
			loadPartial(counter);
			// The page's rows are already posted to the UI thread by loadPartial. This refreshes
			// the adapter once more after that post.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapterBrg.notifyDataSetChanged();

				}
			});
			return null;
		}

		protected void onPostExecute(String file_url) {
			mLoading.setVisibility(View.INVISIBLE);
			// Clearing the flag here, on the UI thread after the load has finished, lets the next
			// bottom-of-list scroll request the following page.
			tmp_refresh = false;

		}

	}

	class LoadingData extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoading.setVisibility(View.VISIBLE);
			// The list is hidden and disabled while generateDataBrg rewrites itemBrg, and
			// onPostExecute shows it again.
			listBarang.setEnabled(false);
			listBarang.setVisibility(View.GONE);
		}

		protected String doInBackground(String... args) {
			// The return value is ignored because generateDataBrg fills the adapter's own list.
			generateDataBrg(edt_search.getText().toString());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapterBrg.notifyDataSetChanged();

				}

			});
			return null;
		}

		protected void onPostExecute(String file_url) {
			mLoading.setVisibility(View.INVISIBLE);
			listBarang.setEnabled(true);
			listBarang.setVisibility(View.VISIBLE);

		}

	}
}
