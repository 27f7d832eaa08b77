/*
 * Lists the reports of one department (the "Jenis" extra) that the logged-in staff's jabatan may
 * open, and starts reportlist_Activity_Parsing for the one tapped. generateData reads reportlist
 * rows that have a menugrup entry whose objectname is "R" plus the report ID. Reports 9002 and
 * 9017 appear only when their Setting_variabel_OC flags are on. The adapter and the click handler
 * share the items list, so the position clicked maps to that report's ID and title.
 */
package gbs.rizki.report;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;

import java.sql.ResultSet;
import java.util.ArrayList;

public class reportlist_ListJudul extends ListActivity{
	
	String par;

	/**
	 * Filled by generateData and handed to the adapter, which reads it by position.
	 */
	ArrayList<reportlist_ItemJudul> items = new ArrayList<reportlist_ItemJudul>();
	reportlist_JudulAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);		
			
		// The department name also serves as the screen title and as the Dept filter in
		// generateData.
		par=this.getIntent().getExtras().getString("Jenis");
		setTitle(par);
		
		adapter = new reportlist_JudulAdapter(this,generateData());
		setListAdapter(adapter);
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
		// Returns false even after handling home or search.
		return false;
	}
	
	private ArrayList<reportlist_ItemJudul> generateData(){
		try {
			
			SQLEksekPembayaran bantuSQL= new SQLEksekPembayaran(this);
			// "R"+id links each report to its menugrup entry. Quotes in the department name are
			// doubled before it goes into the literal.
			ResultSet rs= bantuSQL.EksekQuery("SELECT DISTINCT r.Title, r.ID "
										+"FROM menugrup m WITH(NOLOCK), reportlist r WITH(NOLOCK) "
										+"WHERE m.objectname LIKE 'R%' AND m.objectname='R'+cast(r.id as varchar(100))"
										+"AND r.Dept='"+par.toString().replace("'", "''")+"' "
										+"AND m.Jabatan='"+Login_Activity.jabatan_staff+"' "
										+"ORDER BY r.title",0);

			while (rs.next()){
				// Column "ID" is the same value as rs.getString(2), the number stored in each
				// item.
				if(rs.getString("ID").equals("9002")){
					if(Setting_variabel_OC.TaxTampilR9002){
						items.add(new reportlist_ItemJudul(rs.getString(1),rs.getString(2)));
					}
				} else if(rs.getString("ID").equals("9017")){
					if(Setting_variabel_OC.TaxTampilR9017){
						items.add(new reportlist_ItemJudul(rs.getString(1),rs.getString(2)));
					}
				} else {
					items.add(new reportlist_ItemJudul(rs.getString(1),rs.getString(2)));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the rows read before the error stay in items and are still returned.
			Toast.makeText(this, "Failed to load the report list: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
		return items;
		
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	
		super.onListItemClick(l, v, position, id);
		Intent i = new Intent(this,
				reportlist_Activity_Parsing.class);
		// The ID and title read here become the ID and JUDUL extras that
		// reportlist_Activity_Parsing needs.
		i.putExtra("ID", adapter.getID(position));
		i.putExtra("JUDUL", adapter.getName(position));
		startActivity(i);
	}

}
