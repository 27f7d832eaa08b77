/*
 * Screen that displays the string passed in the sqlQ extra. It then runs a fixed query on
 * Pelanggan, ignoring that string, and collects the first three columns of each row into rep,
 * which is stored in datagrid under key A.
 */
package gbs.rizki.report;

import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

public class reportlist_Report extends AbstractAllActivity {
	ArrayList<reportlist_IsiReport> asdf;
	String sqlnya;
	TextView q;

	ArrayList<reportlist_IsiReport> rep =new ArrayList<reportlist_IsiReport>();
	HashMap<String, ArrayList<reportlist_IsiReport>> datagrid = new HashMap<String, ArrayList<reportlist_IsiReport>>();

	@Override
	public void initOnCreate() {
		setContentView(R.layout.reportlist_data_grid);
		q=(TextView) findViewById(R.id.text_q) ;
		// Requires an intent with extras; without them getExtras returns null and this throws.
		sqlnya=getIntent().getExtras().getString("sqlQ");
		q.setText(sqlnya);


		try
		{
			ResultSet rs =new SQLEksek(this).EksekQuery("select * from Pelanggan where Perusahaan like 'bintang%'",0);
			while(rs.next())
			{
				rep.add(new reportlist_IsiReport(rs.getString(1),rs.getString(2),rs.getString(3)));
			}
			// Reached only if every row was read; on failure the toast shows and datagrid stays
			// without key A.
			datagrid.put("A", rep);
		}catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(this, "Report query failed", Toast.LENGTH_LONG).show();
		}


	}
}
