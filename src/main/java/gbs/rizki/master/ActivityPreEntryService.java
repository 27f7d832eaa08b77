/*
 * Backs a searchable, paged list of service jobs with their latest price, opening
 * ActivityEntryService to add or edit one, and fills the hooks that BaseMaster calls.
 * getPartialData loads one 30-row page into itemServiceFromQuery, and addItemFromQueryToList
 * appends it to itemService, which the adapter displays, so pages build up in one list.
 * initVariable stores the activity in the static ctx that the query helper uses. A row click
 * passes the job code and category with "operasi" set to "update"; the new button passes "new".
 */
package gbs.rizki.master;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActivityPreEntryService extends BaseMaster {

	/**
	 * Static, so it is shared across instances; getPartialData reads it, so initVariable has to
	 * run before any query.
	 */
	static Context ctx;
	RelativeLayout btn_go;
	ImageView img_del;
	EditText edt_search;
	
	Button btn_new;
	
	ArrayList<PreEntryServiceItem> itemService = new ArrayList<PreEntryServiceItem>();
	/**
	 * Holds only the most recently queried page until addItemFromQueryToList copies it into
	 * itemService.
	 */
	ArrayList<PreEntryServiceItem> itemServiceFromQuery = new ArrayList<PreEntryServiceItem>();
	
	ArrayAdapter<PreEntryServiceItem> adapterService;
	ListView listMeja;
	TextView txt_result;
   ProgressBar mLoading;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
  	super.onCreate(savedInstanceState);
      setMyTitle("Master Service");
  }

  @Override
  public boolean getPartialData(String keyword, int page) {
  	// Emptying the buffer here stops a page from being appended twice when several pages are
  	// loaded.
  	itemServiceFromQuery.clear();
  	// escape single quotes so the keyword and branch code stay inside their SQL string literals
  	String safeKeyword = keyword == null ? null : keyword.replace("'", "''");
  	String kodeKat = String.valueOf(Login_Activity.kodeKat).replace("'", "''");
  	// Joins jenispekerjaan with the kategori rows whose Cabang equals the login's kodeKat, keeping
  	// jobs in the same branch whose Kode starts with that divisi and whose name contains the
  	// keyword. HrgJual is the top-1 JenisPekerjaanPrice row for the job and branch ordered by Tgl
  	// descending, i.e. the newest price. Rows are numbered by kode and a 30-row window is kept:
  	// page 2 gives 31 to 60.
  	String query = "select * from (select *,rownum=row_number() over(order by kode) from "+ 
  							"( select j.Kode,j.JenisPekerjaan,j.Gambar, "+ 
  							  "(select top 1 jp.HrgJual from JenisPekerjaanPrice jp where jp.kode = j.kode and jp.branch=k.branch order by jp.Tgl desc) as HrgJual, j.Kategori "+
  							"from jenispekerjaan j, (SELECT branch,divisi FROM Kategori WHERE Cabang='"+kodeKat+"') k where j.kode like k.divisi+'%' and j.branch=k.branch and j.branch=k.branch and j.jenispekerjaan like '%"+safeKeyword+"%') as Tbl "+
  							") as Tbl2 where rownum between "+((page-1)*30+1)+" and "+(page*30)+"";
		SQLEksekPembayaran sep = new SQLEksekPembayaran(ctx);
		ResultSet rs= sep.EksekQuery(query, 0);
		try {
			// Only an empty first page returns false; an empty later page falls through and
			// returns true with nothing added.
			if(!rs.isBeforeFirst()){
				if(page==1){
					return false;		
				}
			}
			while (rs.next()) {
				// Reads Kode, JenisPekerjaan, Gambar, HrgJual and Kategori by position; HrgJual is
				// read with getInt, which per JDBC yields 0 when the subquery found no price.
				itemServiceFromQuery.add(new PreEntryServiceItem(
						rs.getString(1), rs.getString(2),
						rs.getString(3),rs.getInt(4),
						rs.getString(5)));
			}
		} catch (SQLException e) {
			// The method still returns true after this, with whatever rows were read before the
			// exception.
			reconnecting();
			e.printStackTrace();
		} finally {
			// Closing in finally releases the result set whether the loop completed, returned
			// early on an empty first page, or threw.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return true;
	}

  
	@Override
	public ProgressBar getLoadingBar() {
		return mLoading;
	}

	@Override
	public ListView getListView() {
		return listMeja;
	}
	
	@Override
	public TextView getTextResult() {
		return txt_result;
	}

	@Override
	public ArrayAdapter<?> getListAdapter() {
		return adapterService;
	}

	@Override
	public ImageView getImageDel() {
		return img_del;
	}

	@Override
	public EditText getSearchBox() {
		return edt_search;
	}

	@Override
	public View getSearchButton() {
		return btn_go;
	}

	@Override
	public List<?> getList() {
		return itemService;
	}
	
	@Override
	public void initVariable() {
		ctx=this;
	}

	@Override
	public void initWidget() {
		img_del= (ImageView) findViewById(R.id.img_del);
		edt_search= (EditText) findViewById(R.id.edt_search);
		btn_go = (RelativeLayout) findViewById(R.id.btn_go);
		
		btn_new = (Button) findViewById(R.id.btn_new);
		
		txt_result = (TextView)findViewById(R.id.txt_result);
		listMeja = (ListView) findViewById(R.id.list_barang);
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
		
		// The adapter holds itemService itself, so appending pages to that list changes what it
		// shows.
		adapterService = new PreEntryServiceAdapter(this, itemService);

		listMeja.setAdapter(adapterService);
	}

	@Override
	public void initListener() {
		super.initListener();
		
		listMeja.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(ActivityPreEntryService.this,ActivityEntryService.class);
				// position indexes itemService, the list behind the adapter, so the clicked row's
				// code and category are sent.
				intent.putExtra("kodeService",itemService.get(position).getKode());
				intent.putExtra("kategori",itemService.get(position).getKodeKat());

				intent.putExtra("operasi", "update");
				startActivityForResult(intent, 1);
			}

		});
		
		btn_new.setOnClickListener(onNewClickListener);
	}
	
	@Override
	public Button getNewButton(){
		return btn_new;
	}
	
	@Override
	public void addItemFromQueryToList() {
		itemService.addAll(itemServiceFromQuery);
	}
	
	private View.OnClickListener onNewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent it = new Intent(ActivityPreEntryService.this,ActivityEntryService.class);
			it.putExtra("operasi", "new");
			// Shares request code 1 with the row click, so both editor results arrive with the
			// same code.
			startActivityForResult(it, 1);
		}
	};

	 @Override
	public int getLayoutResourceId() {
		return R.layout.activity_search_service;
	}

	@Override
	public Activity getMyActivity() {
		return this;
	}

	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode, Intent data) {
		
	}
	

}
