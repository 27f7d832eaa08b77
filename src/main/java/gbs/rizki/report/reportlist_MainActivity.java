/*
 * Entry screen of the reports section, listing the departments that have reports for the logged-in
 * staff's jabatan; tapping one opens reportlist_ListJudul with it as "Jenis". handler_status is
 * static and reaches only static fields (btn_login, text_status, the progress dialog,
 * contextstatic), so reportlist_Koneksiku can report connection status without holding this
 * activity. konek runs the department query synchronously during initOnCreate. TAX staff see only
 * PAJAK, while everyone else sees every department except PAJAK and ACCOUNTING.
 */
package gbs.rizki.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

public class reportlist_MainActivity extends AbstractAllActivity {

	/**
	 * Backing list of the adapter; konek refills it and then notifies the adapter.
	 */
	ArrayList<String> Dept = new ArrayList<String>();
	ListView listview;
	reportlist_MainAdapter adapter;
	/**
	 * Static so handler_status can show its dialog; it must be set before any "MUL" message is
	 * handled.
	 */
	static Context contextstatic;
	static reportlist_Koneksiku koneksiku;
	static Button btn_login;
	static TextView text_status;
	ArrayAdapter<String> arrayAdapter;
	Connection conn;
	int temp;
	static ProgressDialog ringProgressDialogX;

	@Override
	public void initOnCreate() {
		setContentView(R.layout.reportlist_main);

		// Allows network access on the main thread, which konek's query needs because it runs
		// directly in initOnCreate.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		temp=0;
		
		LinearLayout layoutlin= (LinearLayout)findViewById(R.id.lay_lin);
		listview = (ListView)findViewById(R.id.list);
		btn_login =(Button)findViewById(R.id.btn_login);
		text_status= (TextView)findViewById(R.id.tv_status);
		// Assigned before konek, which passes it to SQLEksekPembayaran.
		contextstatic =this;
		
		adapter = new reportlist_MainAdapter(this, Dept);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Each list item is a department name string from Dept.
				final String item = (String) listview.getItemAtPosition(position);
				Intent i = new Intent(getApplicationContext(), reportlist_ListJudul.class);
				i.putExtra("Jenis", item);
				startActivity(i);
				
				
			}
		});

		konek();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.reportlist_menu, menu);
		
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true; 
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case android.R.id.home:
				finish();
				break;
			case R.id.act_search:
				startActivity(new Intent(this, ActivitySearchReportlist.class));
				break;
		}		
		return false;
	}

	// Shows the connection state reported by reportlist_Koneksiku
	final static Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg2) {
			Bundle b2 = msg2.getData();
			String status = b2.getString("status");
			if (status != null) {
				if (status.equals("OK")) {
					btn_login.setEnabled(true);
					text_status.setText("Ready");
					// Checked because the dialog may never have been shown or may already be
					// cancelled by the user.
					if (ringProgressDialogX != null && ringProgressDialogX.isShowing()) ringProgressDialogX.dismiss();
				} else if (status.equals("MUL")) {
					text_status.setText("Connecting to server ...");
					ringProgressDialogX = ProgressDialog.show(contextstatic, "Harap tunggu", "Connecting to database..", true);
					ringProgressDialogX.setCancelable(true);
				} else if (status.equals("ERR")) {
					text_status.setText("Offline");
					if (ringProgressDialogX != null && ringProgressDialogX.isShowing()) ringProgressDialogX.dismiss();
				}
			}

		}
	};
	
	private void konek(){
		// Empties the list so a repeated call does not duplicate departments.
		Dept.removeAll(Dept);
		
		try {
			String sql = "";
			
			if(Login_Activity.jabatan_staff.equals("TAX")){
				sql = "SELECT DISTINCT(Dept) FROM MenuGrup m WITH(NOLOCK), ReportList r WITH(NOLOCK) " +
						"WHERE m.ObjectName LIKE 'R____' AND m.ObjectName='R'+CAST(r.ID AS VARCHAR(100)) " +
						"AND r.Dept='PAJAK' " +
						"AND m.Jabatan='TAX' " +
						"ORDER BY Dept";
			}else{
				sql = "SELECT DISTINCT(Dept) FROM MenuGrup m WITH(NOLOCK), ReportList r WITH(NOLOCK) " +
						"WHERE m.ObjectName LIKE 'R____' AND m.ObjectName='R'+CAST(r.ID AS VARCHAR(100)) " +
						"AND r.Dept NOT IN('PAJAK', 'ACCOUNTING') " +
						"AND m.Jabatan='"+Login_Activity.jabatan_staff+"' " +
						"ORDER BY Dept";
			}

			SQLEksekPembayaran bantuSQL = new SQLEksekPembayaran(contextstatic);
			ResultSet rs= bantuSQL.EksekQuery(sql,0);
			while(rs.next()){
				Dept.add(rs.getString(1));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// A null jabatan_staff or a failed query ends here; only the toast reports it.
			Toast.makeText(this, "Failed to load the report list", Toast.LENGTH_LONG).show();
		}
		// Runs after success or failure, so any departments read before an error still appear.
		adapter.notifyDataSetChanged();
	}
	
}
