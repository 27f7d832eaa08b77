/*
 * Loads every staff record of the logged-in branch whose email starts with the search text,
 * without paging, and shows it in a list. The search and show-all buttons both start a LoadingData
 * task. That task runs generateStaff off the UI thread, then replaces itemStaff on the UI thread
 * and toggles the spinner. Tapping a row opens the edit screen, and a long press deletes the
 * staff's branch link after confirmation, then reloads. PrepareStmt opens a jTDS SQL Server
 * connection from Setting_variabel_OC into the static conn and offers a retry dialog on failure.
 * The static handler_status reports the outcome of reconnect attempts as toasts.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekTT;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityPreEntryStaffTemp extends AbstractAllActivity{
	PreEntryStaffAdapter adapterStaff;
	static Connection conn;
	/**
	 * onResume reloads the list only when this equals 1, and initOnCreate resets it to 0.
	 */
	static int resume;
	static Context mContext;
	EditText edt_search;
	ListView listview;
	View btn_search;
	ProgressBar mLoading;
	Button btn_show;
	ArrayList<PreEntryStaffItem> itemStaff = new ArrayList<PreEntryStaffItem>(); 
	
	@Override
	public void initOnCreate() {
		setContentView(R.layout.activity_search_staff);

		// Stored statically so the SQL helpers, PrepareStmt's dialogs and handler_status can reach
		// the current screen.
		mContext = ActivityPreEntryStaffTemp.this;
		resume=0;
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		adapterStaff=new PreEntryStaffAdapter(ActivityPreEntryStaffTemp.this, itemStaff);
		edt_search=(EditText)findViewById(R.id.edt_search);
		btn_search=findViewById(R.id.btn_go);
		btn_show=(Button)findViewById(R.id.btn_showAll);
		listview=(ListView)findViewById(R.id.list_staff);
		mLoading=(ProgressBar)findViewById(R.id.mainSpinner1);
		listview.setAdapter(adapterStaff);
		
		btn_show.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The button is hidden once a load starts, so it cannot launch a second load by
				// the same route.
				btn_show.setVisibility(View.INVISIBLE);
				// On API 11 and later, plain execute queues AsyncTasks on one serial thread.
				// Naming THREAD_POOL_EXECUTOR lets the load run alongside other tasks. Older
				// versions fall back to execute.
				if (Build.VERSION.SDK_INT >= 11) 
				{
					new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} 
				else
				{
					new LoadingData().execute();
				}
			}
		});
		
		btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn_show.setVisibility(View.INVISIBLE);
				if (Build.VERSION.SDK_INT >= 11) 
				{
					new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} 
				else
				{
					new LoadingData().execute();
				}
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(ActivityPreEntryStaffTemp.this,
						ActivityEntryStaff.class);

				i.putExtra("operasi", "update");

				i.putExtra("kodeStaff", itemStaff.get(arg2).getKode());

				i.putExtra("email", itemStaff.get(arg2).getUser());

				i.putExtra("jabatan", itemStaff.get(arg2).getJabatan());

				i.putExtra("asposso", itemStaff.get(arg2).getAsPOSSO());

				i.putExtra("asposbycust", itemStaff.get(arg2).getAsPOSbyCust());

				// Started without a request code, so nothing is returned here. A reload after
				// editing depends on onResume.
				startActivity(i);
			}
		});
		
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View v,
					final int pos, long arg3) {
				AlertDialog.Builder dialogCancelUpdateStaff = new AlertDialog.Builder(
						ActivityPreEntryStaffTemp.this);
				dialogCancelUpdateStaff.setTitle("Deactivation");
				dialogCancelUpdateStaff
						.setMessage("De-active this staff ?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										try{
											// After the delete succeeds, the whole list is
											// reloaded in the background.
											new SQLEksek(mContext).EksekQuery("DELETE StaffCabang WHERE Staff = '"+itemStaff.get(pos).getKode().replace("'", "''")+"'",1);
											if (Build.VERSION.SDK_INT >= 11) 
											{
												new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											} 
											else
											{
												new LoadingData().execute();
											}
										}catch(Exception e){
											e.printStackTrace();
											if(e.getMessage()==null)
											{
												Toast.makeText(ActivityPreEntryStaffTemp.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
												Login_Activity.reconnecting2(handler_status);
											}
											else{
												Log.e("Error", e.getMessage());
												if (e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")))
												{	
													Toast.makeText(ActivityPreEntryStaffTemp.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
													Login_Activity.reconnecting2(handler_status);
												}
												else
												{
													Toast.makeText(ActivityPreEntryStaffTemp.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
													Login_Activity.reconnecting2(handler_status);
												}
											}
										}
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = dialogCancelUpdateStaff
						.create();
				alert.show();
				return true;
			}
		});

		
	}
	
	/**
	 * Runs on the LoadingData worker thread. It returns a new list, which the caller swaps into
	 * itemStaff on the UI thread.
	 */
	private ArrayList<PreEntryStaffItem> generateStaff(String kondisi) {
		ArrayList<PreEntryStaffItem> hasil = new ArrayList<PreEntryStaffItem>();
		try{
			// single quotes doubled so the keyword stays inside the SQL literal
			String keyword = kondisi == null ? null : kondisi.replace("'", "''");
			// Column order used below: 1 Kode, 2 Email (empty string when null), 3 Jabatan, 4
			// MobilePOSasSOOnly, 5 MobilePOSByCust.
			String cmd = "SELECT Kode,isnull(Email,''),Jabatan,MobilePOSasSOOnly,MobilePOSByCust from Staff WHERE Kode LIKE '" + Login_Activity.branch + "%' and Email LIKE '"+keyword+"%'";
			ResultSet rset = new SQLEksek(mContext).EksekQuery(cmd,0);
			PreEntryStaffItem item;
			String kodeEmail = "";
			while (rset.next()) {
				hasil.add(
						item = new PreEntryStaffItem(rset.getString(1),
						rset.getString(2),
						rset.getString(3),
						"",
						"",
						rset.getString(4),
						rset.getString(5)
						));
				// Same IN-list building as the paged screen. For example, emails a@x and b@y
				// become 'a@x','b@y', and empty emails are skipped.
				if (!rset.getString(2).equals("")){
					if (kodeEmail.equals("")){
						kodeEmail=kodeEmail+"'"+rset.getString(2).replace("'", "''")+"'";
					}
					else{
						kodeEmail=kodeEmail+",'"+rset.getString(2).replace("'", "''")+"'";
					}
				}
			}
			if (!kodeEmail.equals("")){
				ResultSet rstt = new SQLEksekTT(mContext).EksekQuery(
						"select UserID,NamaLengkap,email from MasterPengguna where email in ("+kodeEmail+")", 0);
				while(rstt.next()){
					for (int i =0 ;i<hasil.size();i++){
						
						// Unlike the paged screen, this comparison is case-sensitive, and it
						// copies both the user ID and the full name onto every row with that
						// email.
						if (hasil.get(i).getUser().equals(rstt.getString(3))){
							
							hasil.get(i).setKodeTT(rstt.getString(1));
							hasil.get(i).setNamaTT(rstt.getString(2));
						}
					}
				}
			}
		}catch(Exception e){
			// Toasts are posted with runOnUiThread because this code runs off the UI thread. Every
			// branch reconnects, and the rows read before the failure are still returned.
			if(e.getMessage()==null)
			{
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ActivityPreEntryStaffTemp.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});

				Login_Activity.reconnecting2(handler_status);
			}
			else{
				Log.e("Error", e.getMessage());
				if (e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")))
				{

					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(ActivityPreEntryStaffTemp.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});

					Login_Activity.reconnecting2(handler_status);
				}
				else
				{
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(ActivityPreEntryStaffTemp.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});

					Login_Activity.reconnecting2(handler_status);
				}
			}
		}
		
		return hasil;
	}
	
	class PrepareStmt extends AsyncTask<String, String, String> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute. Both run on the UI thread around
		 * the background connect.
		 */
		private ProgressDialog pDialog;
		String pesan = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(ActivityPreEntryStaffTemp.mContext);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			pesan = "";

		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				Log.i("Connection", "mulai");
				// Loading the jTDS driver class registers it with DriverManager before
				// getConnection is called.
				Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();

				// loginTimeout and socketTimeout are given to jTDS in seconds, 20 and 30 here. The
				// instance name selects the named SQL Server instance.
				String connString = "jdbc:jtds:sqlserver://"
						+ Setting_variabel_OC.alamat_ip + ":"
						+ Setting_variabel_OC.port + "/"
						+ Setting_variabel_OC.nama_db + ";instance="
						+ Setting_variabel_OC.instance
						+ ";loginTimeout=20;socketTimeout=30" + ";useUnicode=true;characterEncoding=UTF-8;";

				String userdb = Setting_variabel_OC.userdb;
				String passdb = Setting_variabel_OC.passdb;

				Log.i("connString", connString);

				conn = DriverManager.getConnection(connString, userdb, passdb);

			} catch (Exception e) {
				Log.e("e", e.toString());
				// A non-empty pesan marks the attempt as failed for onPostExecute. It is reset in
				// onPreExecute so each run starts clean.
				pesan = e.getMessage();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String b) {
			pDialog.dismiss();
			// On failure the user may retry. Yes starts a fresh PrepareStmt, because an AsyncTask
			// instance can only be executed once.
			if (!pesan.equals(""))
				new AlertDialog.Builder(mContext)
						.setCancelable(false)
						.setTitle("ERROR")
						.setMessage(
								"Connection Error. Do you want to try again?")
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0,
											int arg1) {
										if (Build.VERSION.SDK_INT >= 11) 
										{
											new PrepareStmt().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
										} 
										else 
										{
											new PrepareStmt().execute();
										}

									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								})
						.setIcon(android.R.drawable.ic_dialog_alert).show();

		}
	}
	
	/**
	 * Static so that reconnect code can post to it regardless of which activity instance exists.
	 * It reads the "status" entry of the message bundle: "OK" and "ERR" show a toast, and any
	 * other value is ignored.
	 */
	static final Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// mContext is null after onDestroy, so results arriving then are dropped instead of
			// shown on a dead screen.
			if (mContext == null) return;
			String stat = msg.getData().getString("status");
			if (stat != null && stat.equals("OK")) {
				Log.e("berhasil", "reconnect");
				Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
			} 
			else if(stat!=null && stat.equals("ERR")){
				Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if this instance is the one stored, so a newer instance's context is not
		// wiped.
		if (mContext == this) {
			mContext = null;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.search_entry_barang, menu);

		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.act_new:

			Intent i = new Intent(ActivityPreEntryStaffTemp.this,
					ActivityEntryStaff.class);
			i.putExtra("operasi", "new");
			startActivity(i);
			return true;
		// The home arrow enabled in onCreateOptionsMenu simply closes this screen.
		case android.R.id.home:
			
			finish();
			return true;
		default:
			// Unrecognised items are also reported as handled.
			return true;
		}
	}
	
	class LoadingData extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute already runs on the UI thread, so runOnUiThread executes this at once.
			// Disabling the list blocks taps while the data is being swapped.
			runOnUiThread(new Runnable() {
				public void run() {
					listview.setEnabled(false);
					mLoading.setVisibility(View.VISIBLE);

				}
			});
		}

		@Override
		protected String doInBackground(String... params){
			// The search text is read when the task runs, not when the button was pressed.
			final ArrayList<PreEntryStaffItem> hasil = generateStaff(edt_search.getText().toString());
			// The list is cleared and refilled on the UI thread, so the adapter never sees
			// itemStaff change from the worker thread.
			runOnUiThread(new Runnable() {
				public void run() {

					itemStaff.clear();
					itemStaff.addAll(hasil);
					adapterStaff.notifyDataSetChanged();

				}
			});
			return null;
		}
		
		@Override
		protected void onPostExecute(String b) {
			runOnUiThread(new Runnable() {
				public void run() {
					listview.setEnabled(true);
					mLoading.setVisibility(View.INVISIBLE);
					// The list is made visible here as well, covering the case where the layout
					// starts with it hidden.
					listview.setVisibility(View.VISIBLE);
				}
			});
		}
		
	}
	
	@Override
	 protected void onResume() {
	  super.onResume();
	  if (resume==1)
	  {
		  // GONE rather than INVISIBLE, so the show-all button also gives up its layout space once
		  // the list is reloading on resume.
		  btn_show.setVisibility(View.GONE);
		  listview.setVisibility(View.VISIBLE);
		  if (Build.VERSION.SDK_INT >= 11) 
		  {
				new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		  } 
		  else
		  {
			new LoadingData().execute();
		  }
	  }
	 }
}
