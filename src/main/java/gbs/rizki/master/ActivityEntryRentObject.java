/*
 * Lets a user create or edit one row of the RentObject table, with the intent extra "operasi"
 * ("new" or "update") steering every step. initOnCreate binds the fields, fills them from intent
 * extras when updating, wires the group pickers and starts LoadingData. That task either proposes
 * the next code through nextKodeRO or reloads the row by kodeRO. The add menu item builds an
 * INSERT or UPDATE from the fields and runs it through SQLEksek. Failed SQL calls in the UI paths
 * show a toast and call Login_Activity.reconnecting2, which reports back through handler_status.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityEntryRentObject extends AbstractAllActivity {
	String operasi;
	/**
	 * Static so the static handler_status can show toasts; it is set in initOnCreate, so the
	 * handler always uses the most recently created instance.
	 */
	static Context ctx;
	EditText edt_kodeRO, edt_keterangan, edt_grup, edt_noRO, edt_kapasitas;
	Button btn_browseGrup;
	ProgressBar mLoading;
	Switch chk_active;
	/**
	 * Key of the row that LoadingData reloads in update mode.
	 */
	String kodeRO;

	/**
	 * grup holds the last chosen group and starts as the SQL wildcard "%". qKat holds the SQL
	 * batch that rebuilds the #Kategori temp table; it must be set before nextKodeRO runs, because
	 * that method puts it in front of its own query.
	 */
	String grup = "%", qKat;

	// Doubles single quotes so a value cannot break out of an SQL string literal
	private static String escapeSql(String value) {
		// For example O'Neil becomes O''Neil. A null stays null, and string concatenation then
		// writes it as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public void initOnCreate() {

		// The screen-on flag is a global setting taken from Login_Activity and applied to this
		// window before the layout is set.
		if (Login_Activity.keep_screen_on) {
			getWindow()
					.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		setContentView(R.layout.activity_entry_rentobject);

		ctx = this;
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);

		edt_kodeRO = (EditText) findViewById(R.id.edt_kodeRO);
		edt_noRO = (EditText) findViewById(R.id.edt_noRO);
		edt_keterangan = (EditText) findViewById(R.id.edt_keterangan);
		edt_grup = (EditText) findViewById(R.id.edt_grup);
		btn_browseGrup = (Button) findViewById(R.id.btn_browseGrup);
		edt_kapasitas = (EditText) findViewById(R.id.edt_kapasitas);
		chk_active = (Switch) findViewById(R.id.chk_active);
		
		// Callers must supply this extra. Only "new" and "update" trigger any behaviour, and the
		// equals calls below throw if the extra is missing.
		operasi = getIntent().getStringExtra("operasi");

		if (operasi.equals("update")) {
			edt_kodeRO.setText(getIntent().getStringExtra("kodeRO"));
			edt_noRO.setText(getIntent().getStringExtra("noRent"));
			edt_keterangan.setText(getIntent().getStringExtra("keterangan"));
			edt_grup.setText(getIntent().getStringExtra("grup"));
			edt_kapasitas.setText(getIntent().getStringExtra("kapasitas"));
			// When the caller omits "aktif" the switch defaults to active.
			chk_active.setChecked(getIntent().getBooleanExtra("aktif", true));
		}

		edt_kapasitas.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The check runs only when the field loses focus, and only the exact text "0" is
				// rejected. "00" or an empty field passes, while "0" is replaced by 4.
				if(!hasFocus){
					if(edt_kapasitas.getText().toString().equals("0")){
						Toast.makeText(ctx, "Invalid input capacity. Please enter any number except 0.", Toast.LENGTH_LONG).show();
						edt_kapasitas.setText("4");
					}
				}
			}
		});
		
		edt_grup.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// On losing focus the typed text is used as a prefix to look up matching groups.
				// The query runs synchronously inside this listener on the UI thread.
				if (!hasFocus) {

					new Dialog(ActivityEntryRentObject.this);
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							ActivityEntryRentObject.this);
					final AlertDialog macBuilder = builder.create();
					macBuilder.setCancelable(true);
					macBuilder.setTitle("Selection..");
					// Cancelling the picker while the group is still empty sends focus back to the
					// field, so the user is prompted again.
					macBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							if (edt_grup.length() == 0) {
								edt_grup.requestFocus();
							}
						}
					});

					final ListView listView = new ListView(
							ActivityEntryRentObject.this);
					final ArrayList<String> listGrup = new ArrayList<String>();
					ResultSet result = null;
					int count = 0;

					try {

						// Mode 0 returns a ResultSet. The two LIKE patterns limit rows to codes
						// starting with the current category code and groups starting with the
						// typed text. For example, category A and text VI give kode like 'A%' and
						// grup like 'VI%'.
						result = new SQLEksek(ctx)
								.EksekQuery(
										"select distinct grup from RentObject where kode like '"
												+ escapeSql(Login_Activity.kodeKat)
												+ "%' and grup like '"
												+ escapeSql(edt_grup.getText().toString())
												+ "%'", 0);

						while (result.next()) {
							listGrup.add(result.getString(1));
							// The count decides below whether to fill the field directly or to
							// show the picker.
							count++;
						}

					} catch (Exception e) {
						// Every branch shows the same toast and starts reconnecting2. The message
						// check only decides whether the message is logged first.
						if (e.getMessage() == null) {
							Toast.makeText(ActivityEntryRentObject.this,
									"Connection error. Reconnecting",
									Toast.LENGTH_LONG).show();
							Login_Activity
									.reconnecting2(handler_status);
						} else {

							Log.e("Error", e.getMessage());
							if (e.getMessage() != null
									&& (e.getMessage().toString().contains("close")
									|| e.getMessage().toString()
											.contains("socket"))) {
								Toast.makeText(
										ActivityEntryRentObject.this,
										"Connection error. Reconnecting",
										Toast.LENGTH_LONG).show();
								Login_Activity
										.reconnecting2(handler_status);
							} else {
								Toast.makeText(ActivityEntryRentObject.this,
										"Connection error. Reconnecting",
										Toast.LENGTH_LONG).show();
								Login_Activity
										.reconnecting2(handler_status);
							}
						}
					}

					listView.setAdapter(new ArrayAdapter<String>(
							ActivityEntryRentObject.this,
							android.R.layout.simple_list_item_1,
							android.R.id.text1, listGrup));

					// With exactly one match the field is filled without a dialog. With no match
					// the typed text stays and no dialog opens. With two or more matches the list
					// is shown and a tap fills both the field and grup.
					if (count == 1) {
						edt_grup.setText(listGrup.get(0).toString());
						grup = listGrup.get(0).toString();
					} else if (count > 1) {
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> adapter,
									View itemView, int position, long id) {
								edt_grup.setText(listGrup.get(position).toString());
								grup = listGrup.get(position).toString();
								macBuilder.dismiss();
							}
						});
						macBuilder.setView(listView);
						macBuilder.show();
					}
				}

				if (edt_grup.getText().equals("")) {
					edt_grup.requestFocus();
				}
			}
		});

		// Runs the same prefix query as the focus listener, but always shows the list, even when
		// it has zero or one entry.
		btn_browseGrup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new Dialog(ActivityEntryRentObject.this);
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivityEntryRentObject.this);
				final AlertDialog macBuilder = builder.create();
				macBuilder.setCancelable(true);
				macBuilder.setTitle("Selection..");
				macBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (edt_grup.length() == 0) {
							edt_grup.requestFocus();
						}
					}
				});

				final ListView listView = new ListView(
						ActivityEntryRentObject.this);
				final ArrayList<String> listGrup = new ArrayList<String>();
				ResultSet result = null;

				try {

					// Pressing browse with an empty field gives the pattern '%', which lists every
					// group under the current category.
					result = new SQLEksek(ctx)
							.EksekQuery(
									"select distinct grup from RentObject where kode like '"
											+ escapeSql(Login_Activity.kodeKat)
											+ "%' and grup like '"
											+ escapeSql(edt_grup.getText().toString())
											+ "%'", 0);

					while (result.next()) {
						listGrup.add(result.getString(1));
					}

				} catch (Exception e) {
					if (e.getMessage() == null) {
						Toast.makeText(ActivityEntryRentObject.this,
								"Connection error. Reconnecting",
								Toast.LENGTH_LONG).show();
						Login_Activity.reconnecting2(handler_status);
					} else {

						Log.e("Error", e.getMessage());
						if (e.getMessage() != null
								&& (e.getMessage().toString().contains("close")
								|| e.getMessage().toString()
										.contains("socket"))) {
							Toast.makeText(ActivityEntryRentObject.this,
									"Connection error. Reconnecting",
									Toast.LENGTH_LONG).show();
							Login_Activity.reconnecting2(handler_status);
						} else {
							Toast.makeText(ActivityEntryRentObject.this,
									"Connection error. Reconnecting",
									Toast.LENGTH_LONG).show();
							Login_Activity.reconnecting2(handler_status);
						}
					}
				}

				listView.setAdapter(new ArrayAdapter<String>(
						ActivityEntryRentObject.this,
						android.R.layout.simple_list_item_1,
						android.R.id.text1, listGrup));

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter, View itemView,
							int which, long id) {
						edt_grup.setText(listGrup.get(which).toString());
						grup = listGrup.get(which).toString();
						macBuilder.dismiss();
					}
				});
				macBuilder.setView(listView);
				macBuilder.show();
			}
		});

		// From API 11 a plain execute() runs tasks one after another on a single thread; the
		// thread pool lets this load run without waiting behind other tasks.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			new LoadingData().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			new LoadingData().execute(new String[0]);
		}
	}

	/**
	 * Finds the highest code among rows whose code starts with a Cabang listed in #Kategori. It
	 * takes the digits after the last '/', adds one, and left-pads the result to four digits under
	 * the current category code. Any error returns an empty string.
	 */
	private String nextKodeRO() {

		String kode = "";
		ResultSet result = null;
		try {
			result = new SQLEksek(ctx)
			.EksekQuery(qKat
					+ "select top (1) kode from RentObject g,  #Kategori k where g.Kode like k.Cabang+'%' ORDER BY kode DESC", 0);			

			// Example: the top code X/0041 gives 41, then 42, then "42" padded to "0042", so the
			// result is kodeKat + "/0042". A code without '/' has index -1, so the whole string is
			// parsed. A non-numeric tail throws and falls into the catch, which returns "".
			if (result.next()) {
				String kode1 = result.getString(1);
				int index = kode1.lastIndexOf("/");
				int lastKode = Integer.parseInt(result.getString(1).substring(
						index + 1, result.getString(1).length()));
				lastKode++;
				String stringKdAgt = String.valueOf(lastKode);
				int len = stringKdAgt.length();

				// When the number already has four or more digits, 4 - len is zero or negative and
				// no zeros are added.
				for (int i = 0; i < 4 - len; i++)
					kode += "0";
				kode = Login_Activity.kodeKat + "/" + kode + stringKdAgt;
			} else {
				// When no row matches, numbering starts at 0001 for the category.
				kode = Login_Activity.kodeKat + "/0001";
			}

		} catch (Exception e) {
			if (e.getMessage() == null) {
				Utility.showToast("Connection error. Reconnecting", ActivityEntryRentObject.this);
				Login_Activity.reconnecting2(handler_status);
			} else {

				Log.e("Error", e.getMessage());
				if (e.getMessage() != null
						&& (e.getMessage().toString().contains("close")
						|| e.getMessage().toString().contains("socket"))) {
					Utility.showToast("Connection error. Reconnecting", ActivityEntryRentObject.this);
					Login_Activity.reconnecting2(handler_status);
				} else {
					Utility.showToast("Connection error. Reconnecting", ActivityEntryRentObject.this);
					Login_Activity.reconnecting2(handler_status);
				}
			}
		}

		return kode;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.new_entry_barang, menu);
		// Enables the up arrow, which the android.R.id.home case handles by closing the activity.
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items

		switch (item.getItemId()) {
		case R.id.act_add:
			String query = "";
			if (operasi.equals("new")) {
				// An empty group is stored as the literal '%', the same value grup starts with.
				if (edt_grup.getText().toString().equals("")) {
					// Unik is always 0, and both Operator and CreateBy take the logged-in staff
					// code. Both dates come from the server's getDate(). Kapasitas is sent as a
					// quoted string, and Aktif as 1 or 0 from the switch.
					query = "insert into RentObject (Kode, NoRentObject, Keterangan, Unik, Operator, TglEntry, CreateBy, CreateDate, grup, Kapasitas, Aktif)"
							+ " values ('"
							+ escapeSql(edt_kodeRO.getText().toString())
							+ "', '"
							+ escapeSql(edt_noRO.getText().toString())
							+ "', '"
							+ escapeSql(edt_keterangan.getText().toString())
							+ "', 0, '"
							+ escapeSql(Login_Activity.kode_staff)
							+ "', getDate()"
							+ ", '"
							+ escapeSql(Login_Activity.kode_staff)
							+ "', getDate(), '%', '"
							+ escapeSql(edt_kapasitas.getText().toString())
							+ "', "
							+ (chk_active.isChecked() ? "1" : "0") + " )";
				} else {
					// Copies the typed group into grup so the field state and the stored value
					// agree.
					grup = edt_grup.getText().toString();
					query = "insert into RentObject (Kode, NoRentObject, Keterangan, Unik, Operator, TglEntry, CreateBy, CreateDate, grup, Kapasitas, Aktif)"
							+ " values ('"
							+ escapeSql(edt_kodeRO.getText().toString())
							+ "', '"
							+ escapeSql(edt_noRO.getText().toString())
							+ "', '"
							+ escapeSql(edt_keterangan.getText().toString())
							+ "', 0, '"
							+ escapeSql(Login_Activity.kode_staff)
							+ "', getDate()"
							+ ", '"
							+ escapeSql(Login_Activity.kode_staff)
							+ "', getDate(), '"
							+ escapeSql(grup)
							+ "', '"
							+ escapeSql(edt_kapasitas.getText().toString())
							+ "', "
							+ (chk_active.isChecked() ? "1" : "0") + " )";
				}
			} else if (operasi.equals("update")) {
				// The row is found by the code in edt_kodeRO. The code itself is never changed by
				// an update, and neither are the creator fields.
				query = "UPDATE RentObject SET NoRentObject = '"
						+ escapeSql(edt_noRO.getText().toString())
						+ "', Keterangan = '"
						+ escapeSql(edt_keterangan.getText().toString())
						+ "', grup = '"
						+ escapeSql(edt_grup.getText().toString())
						+ "', kapasitas = '"
						+ escapeSql(edt_kapasitas.getText().toString())
						+ "', Aktif = "
						+ (chk_active.isChecked() ? "1" : "0")
						+ " WHERE kode = '"
						+ escapeSql(edt_kodeRO.getText().toString())
						+ "'";
			}
			try {
				// Mode 1 is used when no result is read. Every reading call in this class passes 0
				// and reads the returned ResultSet.
				new SQLEksek(ctx).EksekQuery(query, 1);

				if (operasi.equals("new")) {

					new Dialog(this);
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

					alertDialog.setCancelable(true);
					alertDialog
							.setMessage("New data has been added. Would you like to add new again ?");
					alertDialog
							.setPositiveButton(
									"OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// qKat is rebuilt before nextKodeRO because that
											// method depends on it. The new code is shown and the
											// description and number are cleared, while group,
											// capacity and the active switch keep their values for
											// the next entry.
											qKat = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"
													+ escapeSql(Login_Activity.kodeKat)
													+ "'";

											edt_kodeRO.setText(nextKodeRO());
											edt_keterangan.setText("");
											edt_noRO.setText("");
										}
									});
					alertDialog
							.setNegativeButton(
									"Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// RESULT_OK tells the calling screen that data
											// changed; cancel and home finish without setting a
											// result.
											setResult(RESULT_OK);
											finish();
										}
									});
					alertDialog.show();
				} else if (operasi.equals("update")) {
					Toast.makeText(ActivityEntryRentObject.this,
							"Data has been updated", Toast.LENGTH_LONG).show();
					setResult(RESULT_OK);
					finish();
				}

			} catch (Exception e) {
				if (e.getMessage() == null) {
					Toast.makeText(ActivityEntryRentObject.this,
							"Connection error. Reconnecting",
							Toast.LENGTH_LONG).show();
					Login_Activity.reconnecting2(handler_status);
				} else {

					Log.e("Error", e.getMessage());
					if (e.getMessage() != null
							&& (e.getMessage().toString().contains("close")
							|| e.getMessage().toString().contains("socket"))) {
						Toast.makeText(ActivityEntryRentObject.this,
								"Connection error. Reconnecting",
								Toast.LENGTH_LONG).show();
						Login_Activity.reconnecting2(handler_status);
					} else {
						Toast.makeText(ActivityEntryRentObject.this,
								"Connection error. Reconnecting",
								Toast.LENGTH_LONG).show();
						Login_Activity.reconnecting2(handler_status);
					}
				}
			}

			break;
		case R.id.act_cancel:
			finish();
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		// Returns true for every item, including unknown ones, so the event is always treated as
		// handled.
		return true;
	}

	/**
	 * Background load run once from initOnCreate. The spinner is shown in onPreExecute and hidden
	 * in onPostExecute, so it stays visible for the whole database round trip.
	 */
	class LoadingData extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				ResultSet result = null;
				// Builds the temp-table batch first, because nextKodeRO prefixes its query with
				// qKat.
				qKat = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"
						+ escapeSql(Login_Activity.kodeKat) + "'";
				
				if (operasi.equals("new")) {
					final String kode = nextKodeRO();
					// Database work runs on the background thread, but view updates are posted to
					// the UI thread through runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							edt_kodeRO.setText(kode);
						}
					});
				} else if (operasi.equals("update")) {
					try {
						result = new SQLEksek(ctx)
								.EksekQuery(
										"select Kode,NoRentObject,Keterangan,grup, Aktif from RentObject WITH(NOLOCK) where Kode = '"
												+ escapeSql(kodeRO) + "'",
										0);
						if (result.next()) {
							final String keterangan = result.getString(3), noRO = result.getString(2),
									kode = result.getString(1), grup = result.getString(4);
							// Columns 1 to 4 are read by position in select-list order, and Aktif
							// is read by name as a boolean. Capacity is not selected, so it keeps
							// the value from the intent extra.
							final boolean aktif = result.getBoolean("Aktif");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									edt_keterangan.setText(keterangan);
									edt_noRO.setText(noRO);
									edt_kodeRO.setText(kode);
									edt_grup.setText(grup);
									chk_active.setChecked(aktif);
								}
							});
						}
					} catch (Exception e) {
						if (e.getMessage() == null) {
							Utility.showToast("Connection error. Reconnecting", ActivityEntryRentObject.this);
							Login_Activity.reconnecting2(handler_status);
						} else {

							Log.e("Error", e.getMessage());
							if (e.getMessage() != null
									&& (e.getMessage().toString().contains("close")
									|| e.getMessage().toString()
											.contains("socket"))) {
								Utility.showToast("Connection error. Reconnecting", ActivityEntryRentObject.this);
								Login_Activity
										.reconnecting2(handler_status);
							} else {
								Utility.showToast("Connection error. Reconnecting", ActivityEntryRentObject.this);
								Login_Activity.reconnecting2(handler_status);
							}
						}
					}
				}
			} catch (Exception e) {
			}
			// Exceptions not handled by the inner catch are dropped by the empty outer catch, so
			// the task still returns null and onPostExecute hides the spinner.
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			mLoading.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Receives the outcome of reconnecting2 as a "status" string in the message bundle. "OK" shows
	 * a success toast and "ERR" a failure toast; any other or missing value is ignored.
	 */
	static final Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String status = b.getString("status");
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
		};
	};

}
