/*
 * Shows a per-item gross sales report for a chosen date range. On creation a background task runs
 * a SQL query that builds preset ranges (today up to last year) into the date spinner. Picking a
 * spinner entry copies that entry's start and end dates into kode_tglawal and kode_tglakhir as
 * yyyyMMdd strings. The apply button, or applying a custom range in the dialog, starts
 * LoadingData, which runs generateDataBrg off the UI thread: it clears the list, sums quantity and
 * gross per item, and posts the rows back to the UI thread. A failed query asks Login_Activity to
 * reconnect, and handler_status turns the outcome into a toast.
 */
package gbs.rizki.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.ItemsAndAdapter.GrossItemReportAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.GrossItemReportItem;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ActivityGrossItemReport extends AbstractAllActivity {

	RelativeLayout btn_set, rl_btn_apply;
	/**
	 * Static so the static handler_status can show toasts; it is assigned in initOnCreate before
	 * any task or dialog uses it.
	 */
	static Context ctx;
	static boolean tmp_refresh, searching;
	Spinner spin_tgl, spin_cabang;
	ListView listGross;
	TextView txt_result;
	ProgressBar mLoading;
	ProgressDialog pDialog;
	/**
	 * The currently chosen range as yyyyMMdd strings. They stay empty until a spinner entry is
	 * selected or the custom dialog is applied.
	 */
	String kode_tglawal = "", kode_tglakhir = "", set_tgl, set_bln, set_thn;
	ArrayList<GrossItemReportItem> itemGross = new ArrayList<GrossItemReportItem>();
	ArrayAdapter<GrossItemReportItem> adapterGross;
	static int resume;
	static boolean masihAdaData = true;
	/**
	 * jml_data_pilihan counts the preset rows loaded by populateSpinTgl and is also the index of
	 * the one custom-range slot after them. generateDataBrg counts with its own local counter, not
	 * this field.
	 */
	int jml_data_pilihan = 0, counter = 0;
	/**
	 * pilihan and type are parallel lists: type holds the labels that spin_tgl shows, and pilihan
	 * holds the waktu with the dates at the same index.
	 */
	ArrayList<waktu> pilihan = new ArrayList<waktu>();
	ArrayList<String> type = new ArrayList<String>();
	ArrayAdapter<String> NoCoreAdapter;
	LinearLayout ll_table_header;

	ArrayAdapter cabangAdapter;
	SimpleDateFormat toStringDate1 = new SimpleDateFormat("dd/MM/yyyy");
	SimpleDateFormat toStringDate2 = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Both lists start with "ALL" and then take rows whose first column is CABANG, filled in
	 * populateSpinTgl.
	 */
	ArrayList<String> listKodeCabang = new ArrayList<String>();
	ArrayList<String> listCabang = new ArrayList<String>();

	@Override
	public void initOnCreate() {
		if (Login_Activity.keep_screen_on)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_gross_item_report);

		// Must be set before the tasks below run, since their progress dialogs and queries use
		// ctx.
		ctx = this;
		resume = 0;

		btn_set = (RelativeLayout) findViewById(R.id.btn_set);
		rl_btn_apply = (RelativeLayout) findViewById(R.id.rl_btn_apply);
		spin_tgl = (Spinner) findViewById(R.id.spin_tgl);
		spin_cabang = (Spinner) findViewById(R.id.spin_cabang);
		listGross = (ListView) findViewById(R.id.list_gross_item);
		txt_result = (TextView) findViewById(R.id.txt_result);
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
		ll_table_header = (LinearLayout) findViewById(R.id.ll_table_header);

		adapterGross = new GrossItemReportAdapter(this, itemGross);
		listGross.setAdapter(adapterGross);
		// The date codes are read when the button is clicked, so the latest spinner or dialog
		// choice is used.
		rl_btn_apply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// From HONEYCOMB on, execute() uses a serial executor, so the thread pool is
				// requested explicitly; older releases already run tasks in parallel with
				// execute().
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new LoadingData(kode_tglawal, kode_tglakhir)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new LoadingData(kode_tglawal, kode_tglakhir).execute();
				}
			}
		});
		itemGross.removeAll(itemGross);
		listGross.setClickable(false);
		listGross.setFocusableInTouchMode(false);

		// The adapter is backed by type, so adding to type and calling notifyDataSetChanged
		// updates the spinner.
		NoCoreAdapter = new ArrayAdapter<String>(ctx,
				android.R.layout.simple_list_item_1, type);
		spin_tgl.setAdapter(NoCoreAdapter);

		btn_set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogPilihTgl();
			}
		});

		spin_tgl.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The loop does not break, so with duplicate labels the last match wins. Removing
				// dashes and keeping 8 characters turns "yyyy-MM-dd HH:mm:ss" into "yyyyMMdd", and
				// a custom entry already in yyyyMMdd form stays as it is. A value shorter than 8
				// characters throws StringIndexOutOfBoundsException.
				String selected = spin_tgl.getSelectedItem().toString();
				for (int i = 0; i < pilihan.size(); i++) {
					if (pilihan.get(i).getKeterangan().equals(selected)) {
						kode_tglawal = pilihan.get(i).getTglAwal().trim()
								.replace("-", "").substring(0, 8);
						kode_tglakhir = pilihan.get(i).getTglAkhir().trim()
								.replace("-", "").substring(0, 8);
					}

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		// Started after the listener is attached, so selections that follow the load reach it.
		runTaskPopulateSpinTgl();

	}

	private void runTaskPopulateSpinTgl() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new TaskPopulateSpinTgl()
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new TaskPopulateSpinTgl().execute();
		}

	}

	/**
	 * Shows a dialog the user cannot cancel while populateSpinTgl fills type and pilihan, then
	 * dismisses it and refreshes the spinner on the UI thread.
	 */
	class TaskPopulateSpinTgl extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Loading data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			populateSpinTgl();
			return null;
		}

		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			pDialog.dismiss();
			NoCoreAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Takes its dates in the constructor, so later changes to the activity's fields do not affect
	 * a running load.
	 */
	class LoadingData extends AsyncTask<String, String, String> {
		boolean isEmpty = true;
		String kode_tglawal, kode_tglakhir;

		public LoadingData(String kode_tglawal, String kode_tglakhir) {
			this.kode_tglawal = kode_tglawal;
			this.kode_tglakhir = kode_tglakhir;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stored in the activity's pDialog field, not in the task.
			pDialog = new ProgressDialog(ActivityGrossItemReport.this);
			pDialog.setMessage("Loading Data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			// isEmpty is true both when no rows came back and when the query failed.
			isEmpty = generateDataBrg(kode_tglawal, kode_tglakhir);
			return null;
		}

		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			adapterGross.notifyDataSetChanged();
			mLoading.setVisibility(View.INVISIBLE);
			listGross.setEnabled(true);

			listGross.setVisibility(View.VISIBLE);
			// With rows, the table header is shown and the result message hidden; when empty, the
			// reverse.
			if (!isEmpty) {
				txt_result.setVisibility(View.INVISIBLE);
				ll_table_header.setVisibility(View.VISIBLE);
			} else {
				txt_result.setVisibility(View.VISIBLE);
				ll_table_header.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * One spinner choice: a label plus start and end date strings, either datetime text from the
	 * query or yyyyMMdd from the custom dialog.
	 */
	class waktu {
		private String Keterangan;
		private String TglAwal, TglAkhir;

		public waktu(String keterangan, String tglAwal, String tglAkhir) {
			super();
			this.Keterangan = keterangan;
			this.TglAwal = tglAwal;
			this.TglAkhir = tglAkhir;

		}

		public String getKeterangan() {
			return Keterangan;
		}

		public String getTglAwal() {
			return TglAwal;
		}

		public String getTglAkhir() {
			return TglAkhir;
		}
	}

	public void hideSoftKeyboard() {
		// Without a focused view there is no window token to hide the keyboard from.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Shows the up arrow; onOptionsItemSelected handles it by finishing the activity.
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is reported handled by returning true, even when it is not the home item.
		if (item.getItemId() == android.R.id.home)
			finish();

		return true;
	}

	/**
	 * Runs on the background thread of TaskPopulateSpinTgl, so the toast on failure is posted to
	 * the UI thread.
	 */
	private void populateSpinTgl() {
		try {
			listKodeCabang.add("ALL");
			listCabang.add("ALL");

			// @Now is today truncated to midnight. Each row gives a Title, start and end
			// datetimes, and empty branch columns. Weeks come from the week count since day 0 plus
			// -1 and 5 days, a seven-day span. Month and year ends are the first day of the next
			// period minus one day.
			String queryTgl = "DECLARE @Now DATETIME SET @Now=DATEADD(day, DATEDIFF(Day, 0, getdate()), 0)"
					+ " SELECT 'TODAY' Title, @Now TglAwal, @Now TglAkhir,'' Cabang, '' NamaCabang"
					+ " UNION ALL SELECT 'YESTERDAY' Title, DATEADD(d,-1,@Now) TglAwal, DATEADD(d,-1,@Now) TglAkhir,'' Cabang, '' NamaCabang"
					+ " UNION ALL SELECT 'THIS WEEK' Title, DATEADD(wk,DATEDIFF(wk,0,@Now),-1) TglAwal, DATEADD(wk,DATEDIFF(wk,0,@Now),5) TglAkhir,'' Cabang, '' NamaCabang"
					+ " UNION ALL SELECT 'LAST WEEK' Title, DATEADD(wk,DATEDIFF(wk,7,@Now),-1) TglAwal, DATEADD(wk,DATEDIFF(wk,7,@Now),5) TglAkhir,'' Cabang, '' NamaCabang"
					+ " UNION ALL SELECT 'THIS MONTH' Title, DATEADD(mm,DATEDIFF(mm,0,@Now),0) TglAwal, DATEADD(dd,-1,DATEADD(mm,0,DATEADD(mm,DATEDIFF(mm,0,@Now)+1,0))) TglAkhir,'' Cabang, '' NamaCabang"
					+ " UNION ALL SELECT 'LAST MONTH' Title, DATEADD(mm,-1,DATEADD(mm,DATEDIFF(mm,0,@Now),0)) TglAwal, DATEADD(dd,-1,DATEADD(mm,0,DATEADD(mm,DATEDIFF(mm,0,@Now),0))) TglAkhir,'' Cabang, '' NamaCabang"
					+ " UNION ALL SELECT 'THIS YEAR' Title, DATEADD(yy,DATEDIFF(yy,0,@Now),0) TglAwal, DATEADD(dd,-1,DATEADD(yy,0,DATEADD(yy,DATEDIFF(yy,0,@Now)+1,0))) TglAkhir,'' Cabang, '' NamaCabang"
					+ " UNION ALL SELECT 'LAST YEAR' Title, DATEADD(yy,-1,DATEADD(yy,DATEDIFF(yy,0,@Now),0)) TglAwal, DATEADD(dd,-1,DATEADD(yy,0,DATEADD(yy,DATEDIFF(yy,0,@Now),0))) TglAkhir,'' Cabang, '' NamaCabang ";
			SQLEksek sq = new SQLEksek(ctx);
			ResultSet rsTgl = sq.EksekQueryWithGetCountColumn(queryTgl, 0, 5,
					"Title", "NamaCabang");
			// Columns are read by position: 1 Title, 2 start, 3 end, 4 and 5 branch code and name.
			while (rsTgl.next()) {
				String cabang = rsTgl.getString(1);
				if (cabang.equals("CABANG")) {
					listKodeCabang.add(rsTgl.getString(4));
					listCabang.add(rsTgl.getString(5));
				} else {
					String key = rsTgl.getString(1);
					String buka = rsTgl.getString(2);
					String tutup = rsTgl.getString(3);
					waktu time = new waktu(key, buka, tutup);
					if (!pilihan.contains(time))
						pilihan.add(time);

					// Each non-branch row adds a label and bumps jml_data_pilihan, which keeps the
					// custom slot right after the presets.
					type.add(key);
					jml_data_pilihan++;
				}

			}

		} catch (Exception e) {
			// On failure the lists keep whatever rows were added before the error.
			Log.e("error", String.valueOf(e));
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(ActivityGrossItemReport.this,
							"Failed to load date ranges",
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSqlLiteral(String value) {
		// Null passes through unchanged; for example a'b becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns true when the result is empty or any step fails, and false when at least one row was
	 * read. The caller uses this to choose between the table header and the result message.
	 */
	private boolean generateDataBrg(String tglAwal, String tglAkhir) {
		String query;
		final ArrayList<GrossItemReportItem> hasil = new ArrayList<GrossItemReportItem>();
		// Posted to the UI thread because the adapter's list may only change there; it runs
		// asynchronously, ahead of the rows posted later.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				itemGross.removeAll(itemGross);
				adapterGross.notifyDataSetChanged();
			}
		});
		ResultSet rs;
		int counter = 0;
		try {
			// Copies the login's Kategori rows into a temp table, then sums DetailJual quantity
			// times Rasio and quantity times unit price per item code. Only MasterJual notes in
			// the range whose tenth Kodenota character is N or V, that start with a category's
			// cabang, and that are not marked <BATAL> are counted.
			query = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
					+ "SELECT * INTO #Kategori FROM Kategori where cabang='"
					+ Login_Activity.kodeKat
					+ "'"
					+ "declare @TglAwal datetime "
					+ "declare @TglAkhir datetime "
					+ "set @TglAwal = '"
					+ escapeSqlLiteral(tglAwal)
					+ "' "
					+ "set @TglAkhir = '"
					+ escapeSqlLiteral(tglAkhir)
					+ "' "
					+ "select x.NamaBarang NamaBrg, sum(x.JumlahJual) JumlahJual, sum(x.GrossSales) GrossSales from "
					+ "(select b.Kode, b.Keterangan NamaBarang, d.Jml*d.Rasio JumlahJual, d.Jml*d.HrgSatuan GrossSales from MasterJual m, DetailJual d, Barang b, #Kategori k "
					+ "where m.Kodenota=d.Kodenota and m.Tgl between @TglAwal and @TglAkhir and m.Kodenota like k.cabang+'%' "
					+ "and isnull(m.Keterangan,'') not like '%<BATAL>%' and substring(m.Kodenota,10,1)='N' and d.Brg=b.Kode "
					+ "union all "
					+ "select b.Kode, b.Keterangan NamaBarang, d.Jml*d.Rasio JumlahJual, d.Jml*d.HrgSatuan GrossSales from MasterJual m, DetailJual d, Barang b, #Kategori k "
					+ "where m.Kodenota=d.Kodenota and m.Tgl between @TglAwal and @TglAkhir and m.Kodenota like k.cabang+'%' "
					+ "and isnull(m.Keterangan,'') not like '%<BATAL>%' and substring(m.Kodenota,10,1)='V' and d.Brg=b.Kode) x "
					+ "group by x.Kode, x.NamaBarang";
			SQLEksek sq = new SQLEksek(ctx);
			// The three columns are read below as item name, quantity and gross sales.
			rs = sq.EksekQueryWithGetCountColumn(query, 0, 3, "NamaBrg",
					"GrossSales");

		} catch (Exception ex) {
			Log.e("generateDataBrg", ex.toString());
			// All three branches do the same thing: show a reconnect toast, ask
			// Login_Activity.reconnecting2 to reconnect with handler_status, and return true so
			// the screen shows the empty-result text.
			if (ex.getMessage() == null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(ActivityGrossItemReport.this,
								"Connection error. Reconnecting",
								Toast.LENGTH_LONG).show();
					}
				});
				Login_Activity.reconnecting2(handler_status);

				return true;
			} else {
				Log.e("Error", ex.getMessage());
				if (ex.getMessage() != null
						&& (ex.getMessage().toString().contains("close") || ex
								.getMessage().toString().contains("socket"))) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(ActivityGrossItemReport.this,
									"Connection error. Reconnecting",
									Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
					return true;
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(ActivityGrossItemReport.this,
									"Connection error. Reconnecting",
									Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
					return true;
				}

			}
		}

		try {
			while (rs.next()) {
				counter++;
				hasil.add(new GrossItemReportItem(rs.getString(1), rs
						.getInt(2), rs.getInt(3)));
			}
			// Rows are gathered into hasil first and added in one UI-thread step, so the adapter's
			// list is never changed from this background thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					itemGross.addAll(hasil);
					adapterGross.notifyDataSetChanged();
				}
			});
			// counter == 0 means the query ran but matched nothing.
			if (counter == 0) {
				return true;
			} else
				return false;
		} catch (Exception ex) {
			// A read failure part-way through also reports empty, and rows read before the
			// failure are not shown.
			Log.e("generateDataBrg", String.valueOf(ex));
			return true;
		}
	}

	/**
	 * Builds the custom range dialog. Both date fields are filled by DialogDateTime, and applying
	 * stores the range in the custom spinner slot.
	 */
	private void DialogPilihTgl() {
		LayoutInflater inflater = LayoutInflater.from(ActivityGrossItemReport.this);
		final View myCustomView = inflater.inflate(R.layout.dialog_tgl_awal_akhir,
				null);
		final AlertDialog builder = new AlertDialog.Builder(
				ActivityGrossItemReport.this).create();
		final Button btn_apply = (Button) myCustomView.findViewById(R.id.dlg_btn_ok);
		final EditText edt_tglawal = (EditText) myCustomView.findViewById(R.id.edt_tglawal);
		final EditText edt_tglakhir = (EditText) myCustomView
				.findViewById(R.id.edt_tglakhir);
		RelativeLayout rl_calendar_awal, rl_calendar_akhir;
		rl_calendar_awal = (RelativeLayout) myCustomView
				.findViewById(R.id.rl_calendar_awal);
		rl_calendar_akhir = (RelativeLayout) myCustomView
				.findViewById(R.id.rl_calendar_akhir);
		rl_calendar_awal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogDateTime(edt_tglawal);

			}
		});
		rl_calendar_akhir.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogDateTime(edt_tglakhir);
			}
		});

		btn_apply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!edt_tglawal.getText().toString().isEmpty()
						&& !edt_tglakhir.getText().toString().isEmpty()) {
					// DialogDateTime writes unpadded "year-month-day", so single-digit parts are
					// padded: "y-3-5" becomes y + "03" + "05", matching the yyyyMMdd form of the
					// preset codes.
					String[] awal = edt_tglawal.getText().toString().trim()
							.split("-");
					String[] akhir = edt_tglakhir.getText().toString().trim()
							.split("-");
					if (awal[1].length() == 1) {
						awal[1] = "0" + awal[1];
					}
					if (akhir[1].length() == 1) {
						akhir[1] = "0" + akhir[1];
					}
					if (awal[2].length() == 1) {
						awal[2] = "0" + awal[2];
					}
					if (akhir[2].length() == 1) {
						akhir[2] = "0" + akhir[2];
					}
					kode_tglawal = awal[0] + awal[1] + awal[2];
					kode_tglakhir = akhir[0] + akhir[1] + akhir[2];
					Log.i("kode_tglawal lewat set", "" + kode_tglawal);
					Log.i("kode_tglakhir lewat set", "" + kode_tglakhir);
					String keterangan = FungsiUmum.setTanggal(kode_tglawal)
							+ " - "
							+ FungsiUmum.setTanggal(kode_tglakhir);
					// The first custom range is appended at index jml_data_pilihan; later ones
					// overwrite that slot, so the spinner keeps a single custom entry.
					if (pilihan.size() == jml_data_pilihan) {
						pilihan.add(new waktu(keterangan, kode_tglawal,
								kode_tglakhir));
						type.add(keterangan);
					} else {
						pilihan.set(jml_data_pilihan, new waktu(keterangan,
								kode_tglawal, kode_tglakhir));
						type.set(jml_data_pilihan, keterangan);
					}
					NoCoreAdapter.notifyDataSetChanged();

					// Loads at once only when the custom slot was already selected. Otherwise
					// setSelection moves the spinner there, and its listener only sets the date
					// codes, leaving the load to the apply button.
					if (spin_tgl.getSelectedItemPosition() == jml_data_pilihan) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							new LoadingData(kode_tglawal, kode_tglakhir)
									.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							new LoadingData(kode_tglawal, kode_tglakhir).execute();
						}
					}
					spin_tgl.setSelection(jml_data_pilihan);

					builder.dismiss();
				} else {
					Toast.makeText(ActivityGrossItemReport.this,
							"You must fill in the start date and end date",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		builder.setView(myCustomView);
		builder.setCancelable(true);
		builder.show();
	}

	/**
	 * A date-picker dialog that writes the picked date into ed_tgl as "year-month-day"; the month
	 * gets +1 because DatePicker months count from zero.
	 */
	private void DialogDateTime(final EditText ed_tgl) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View myCustomView = inflater.inflate(R.layout.dialog_datepicker, null);
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		final Button btn_ok = (Button) myCustomView.findViewById(R.id.dlg_btn_ok);
		final DatePicker dp = (DatePicker) myCustomView
				.findViewById(R.id.datePicker1);

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ed_tgl.setText(dp.getYear() + "-" + (dp.getMonth() + 1) + "-"
						+ dp.getDayOfMonth());
				builder.dismiss();

			}
		});

		builder.setView(myCustomView);
		builder.setCancelable(true);
		builder.show();
	}

	/**
	 * Receives the reconnect result as the "status" string in the message bundle. OK and ERR each
	 * show a toast; other values and a missing status are ignored.
	 */
	static final Handler handler_status = new Handler() {

		public void handleMessage(Message msg) {
			String req = msg.getData().getString("status");
			if (req != null) {
				if (req.equals("OK")) {
					Log.e("berhasil", "reconnect");
					Toast.makeText(ctx, "Reconnecting Success",
							Toast.LENGTH_LONG).show();

				} else if (req.equals("ERR")) {
					Toast.makeText(ctx, "Reconnecting Failed",
							Toast.LENGTH_LONG).show();
				}
			}
		}

	};

	/**
	 * A mutable holder for day, month and year strings.
	 */
	class set {
		private String d, m, y;

		public set(String d, String m, String y) {
			this.d = d;
			this.m = m;
			this.y = y;
		}

		public String getd() {
			return d;
		}

		public String getm() {
			return m;
		}

		public String gety() {
			return y;
		}

		public void setd(String d) {
			this.d = d;
		}

		public void setm(String m) {
			this.m = m;
		}

		public void sety(String y) {
			this.y = y;
		}

	}

	/**
	 * Accepts an edit only when the field's current text followed by the new characters parses as
	 * an integer in range; returning "" drops the input. For min 1 and max 12, "1" then "2" gives
	 * 12 and is kept, "1" then "3" gives 13 and is dropped. Non-numeric text fails to parse and is
	 * dropped.
	 */
	public class InputFilterMinMax implements InputFilter {

		private int min, max;

		public InputFilterMinMax(int min, int max) {
			this.min = min;
			this.max = max;
		}

		/**
		 * Throws NumberFormatException when either bound is not an integer string.
		 */
		public InputFilterMinMax(String min, String max) {
			this.min = Integer.parseInt(min);
			this.max = Integer.parseInt(max);
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			try {
				int input = Integer.parseInt(dest.toString() + source.toString());
				if (isInRange(min, max, input))
					return null;
			} catch (NumberFormatException nfe) {
			}
			return "";
		}

		private boolean isInRange(int first, int second, int value) {
			// Bounds may come in either order: isInRange(12, 1, 5) is true.
			return second > first ? value >= first && value <= second : value >= second && value <= first;
		}
	}
}
