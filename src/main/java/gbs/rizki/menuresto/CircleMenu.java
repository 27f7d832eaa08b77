package gbs.rizki.menuresto;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.ItemsAndAdapter.CircleAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.CircleItems;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class CircleMenu extends AbstractAllActivity {

	public static Context konteks;

	Connection conn;

	ListView list_custom;

	ArrayList<CircleItems> listitem = new ArrayList<CircleItems>();

	 ArrayAdapter<CircleItems> listAdapter;

	@Override
	public void initOnCreate() {
		setContentView(R.layout.custom_list);
		// CircleAdapter makes its image loaders with this context.
		konteks = getApplicationContext();
	            // Permits network work on the UI thread, as the login screen does.
	            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	            StrictMode.setThreadPolicy(policy);
		list_custom = (ListView) findViewById(R.id.list_custom);
		// generateData waits on the database server, so it runs on its own thread and the list is
		// filled on the UI thread when it returns.
		new Thread(new Runnable() {
			public void run() {
				final ArrayList<CircleItems> rows = generateData();
				runOnUiThread(new Runnable() {
					public void run() {
						listAdapter = new CircleAdapter(CircleMenu.this, rows);
						list_custom.setAdapter(listAdapter);
					}
				});
			}
		}).start();
	}

	/**
	 * Loads every TestMenu row through jTDS. Column 4 and column 2 come from the row, while the
	 * description and price are fixed text. On any failure it returns the rows collected so far,
	 * which may be none. Rows are appended to the listitem field, so each call adds to earlier
	 * results.
	 */
	private ArrayList<CircleItems> generateData(){

		try{
			ResultSet rs = null;
			Log.i("Connection", "mulai");
			Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
			conn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + System.getProperty("omega.testdb.host", "203.0.113.10") + ":1433/OmegaPOS;instance=OPC;loginTimeout=10;socketTimeout=60;", "db_user", "DB_PASSWORD");
			Log.i("Connection", "open");
			Statement stat = null;
			stat = conn.createStatement();
			String querySQL = "SELECT * FROM TestMenu";
			rs = stat.executeQuery(querySQL);
			while (rs.next()) {
				listitem.add(new CircleItems(rs.getString(4),"Detail Keterangan disini disini disini","30 k",rs.getString(2)));
			}
			conn.close();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return listitem;
	 }

}
