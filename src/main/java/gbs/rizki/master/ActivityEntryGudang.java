/*
 * Creates or edits a warehouse record in the Gudang table, choosing the mode from the "operasi"
 * intent extra. For an update, LoadingData reads the record in the background and posts its fields
 * to the form, and saving runs one UPDATE keyed on that code. A new warehouse gets its code
 * computed by the server in the same batch as the insert. A save failure that looks like a dropped
 * connection starts a reconnect, whose outcome comes back through the static handler_status as a
 * toast.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.ResultSet;

public class ActivityEntryGudang extends AbstractAllActivity {

	/**
	 * Static so the static handler can show toasts with it; onDestroy swaps in the application
	 * context.
	 */
	static Context mContext;

	String kodeSegment, operasi, kodeGudang;
	EditText edt_keterangan, edt_alamat;
	CheckBox cb_permanent;
	Button btn_browseSegment;
	ProgressBar mLoading;

	// Doubles single quotes so text stays inside its SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public void initOnCreate() {
		if (Login_Activity.keep_screen_on)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_entry_gudang);

		getActionBar().setTitle("Warehouse");

		mContext = this;

		edt_keterangan = (EditText) findViewById(R.id.edt_keterangan);
		edt_alamat = (EditText) findViewById(R.id.edt_alamat);
		cb_permanent = (CheckBox) findViewById(R.id.cb_permanent);
		mLoading = (ProgressBar)findViewById(R.id.mainSpinner1);

		// operasi must be in the intent; kodeGudang is read only for an update, where it keys both
		// the load and the save.
		operasi = getIntent().getStringExtra("operasi");

		if(operasi.equals("update")){
			kodeGudang = getIntent().getStringExtra("kodeGudang");

			if(Build.VERSION.SDK_INT >= 11)
				new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);    		
			else
				new LoadingData().execute(); 
		}


	}

	@Override
	public void onDestroy() {
		// Keep only the application context once this screen is gone.
		if (mContext == this) mContext = getApplicationContext();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.kitchen_order, menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			// The up button closes without setting a result.
			finish();

			return true;

		case R.id.act_next:
			try {

				String permanent = "";

				// The checkbox maps to the text 1 or 0 stored in Permanen.
				if(cb_permanent.isChecked()) permanent = "1";
				else permanent = "0";

				if(operasi.equals("new")){

					// The batch copies the user's branch categories into a temp table. It then
					// takes the highest warehouse code under that branch, skipping Branch plus
					// /01/ZZ. The new code is the branch, a slash, and the output of dbo.incalfno3
					// applied to characters 10 and 11 of that highest code.
					String query = " if (select object_id('tempdb..#Kategori')) is not null " + 
							"drop table #Kategori " + 
							"SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " +
							" " +
							"declare @kode varchar (15) " +
							"declare @kode2 varchar (15) " +

							"set @kode = (Select top 1 x.kode " +
							"from  " +
							" (select g.* " +
							" from Gudang g, #Kategori k " +
							" where g.kode like k.Cabang+'%' " +
							" ) x, #kategori k " +
							" where x.kode <> k.Branch+'/01/ZZ' " +
							" order by x.kode Desc) " +

							"set @kode2 = (select cabang+'/'+dbo.incalfno3(substring(@kode,10,2),2,'0',1) from #kategori) ";


					// Appending the insert to the same batch lets it use @kode2 directly, so the
					// new code is never returned to the client before it is stored.
					String q = query +
							" insert into Gudang (Kode, Keterangan, Permanen, Operator, TglEntry, CreateBy, CreateDate, Alamat) values " +
							"(@kode2, '"+escapeSql(edt_keterangan.getText().toString())+"', '"+permanent+"', '"+Login_Activity.kode_staff+"', GETDATE(), '"+Login_Activity.kode_staff+"',  GETDATE(), '"+escapeSql(edt_alamat.getText().toString())+"')";

					Log.i("qIns", q);

					new SQLEksek(mContext).EksekQuery(q, 1);

					Toast.makeText(mContext, "Data has been added", Toast.LENGTH_LONG).show();
				}else if(operasi.equals("update")){
					// An update also rewrites CreateBy and CreateDate, so they end up holding the
					// last editor and time.
					String q = " UPDATE Gudang  " +
							"SET  " +
							"Keterangan = '"+escapeSql(edt_keterangan.getText().toString())+"',  " +
							"Permanen = '"+permanent+"',  " +
							"Operator = '"+Login_Activity.kode_staff+"',  " +
							"TglEntry = GETDATE(),  " +
							"CreateBy = '"+Login_Activity.kode_staff+"',  " +
							"CreateDate =  GETDATE(),  " +
							"Alamat = '"+escapeSql(edt_alamat.getText().toString())+"'  " +
							"where  " +
							"Kode = '"+escapeSql(kodeGudang)+"'";

					new SQLEksek(mContext).EksekQuery(q, 1);

					Toast.makeText(mContext, "Data has been updated", Toast.LENGTH_LONG).show();
				}
				// RESULT_OK is set for both operations; an exception skips this and keeps the
				// screen open.
				setResult(Activity.RESULT_OK);
				finish();

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
				// A null message, or one containing close or socket, triggers a reconnect; other
				// errors only show the toast.
				if(e.getMessage() == null)
				{
					Log.e("getmessage null", "null");
					Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
					Login_Activity.reconnecting2(handler_status);
				}
				if(e.getMessage()!=null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")))
				{
					Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
					Login_Activity.reconnecting2(handler_status);
				}
			}

			break;
		}
		return true;
	}

	/**
	 * The handler is static and uses the static mContext, so its toasts use the most recently
	 * created screen, or the application context once that screen is destroyed.
	 */
	static final Handler handler_status = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Only a status of OK or ERR produces a toast; a missing or other status is ignored.
			Bundle b = msg.getData();
			String re_status = b.getString("status");
			if(re_status!=null)
				if (re_status.equals("OK"))
				{
					Log.e("berhasil", "reconnect");
					Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
				}
				else if (re_status.equals("ERR"))
				{
					Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
		}
	};

	class LoadingData extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The spinner stays visible until onPostExecute, which runs on the UI thread after the
			// query finishes.
			mLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... is) {
			// The query runs here; only the view updates are posted to the UI thread.
					try {

						// Gudang is joined to the temp table with no linking condition, so a
						// matching warehouse returns once per category row, and each row posts the
						// same values.
						String query = " if (select object_id('tempdb..#Kategori')) is not null " + 
								"drop table #Kategori " + 
								"SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " +
								" " +
								"select g.Keterangan, g.Permanen, g.Alamat " +
								" from Gudang g, #Kategori k " +
								" where g.kode = '"+escapeSql(kodeGudang)+"' ";

						Log.e("qSel", query);

						ResultSet res = new SQLEksek(mContext).EksekQuery(query, 0);

						while(res.next()){
							final String alamat = res.getString(3);
							final String keterangan = res.getString(1);
							final int permanen = res.getInt(2);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									edt_alamat.setText(alamat);
									edt_keterangan.setText(keterangan);

									// Permanen is read as an integer, and any value other than 1
									// leaves the box unchecked.
									if(permanen == 1) cb_permanent.setChecked(true);
									else cb_permanent.setChecked(false);
								}
							});
						}

					} catch (Exception e) {
						e.printStackTrace();
						// A non-null result makes onPostExecute report a connection error and
						// close the form. An unknown code returns no rows and null, which leaves
						// the fields empty.
						return "error";
					}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			mLoading.setVisibility(View.INVISIBLE);
			if(result != null){
				Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

}
