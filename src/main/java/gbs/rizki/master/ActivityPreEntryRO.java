/*
 * Lists rent objects whose code starts with the logged-in category code and whose number contains
 * the search text, and loads them 30 rows per page. The widget and list getters give BaseMaster
 * what it needs to drive the screen. getPartialData fills a one-page buffer, and
 * addItemFromQueryToList appends that buffer to the list the adapter shows. getPartialData uses
 * the static context that initVariable sets. Tapping a row opens ActivityEntryRentObject in update
 * mode with that row's fields. The new button opens the same screen in new mode.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class ActivityPreEntryRO extends BaseMaster{

	/**
	 * Static, so every instance shares it; it is reassigned to the newest activity each time
	 * initVariable runs.
	 */
	static Context ctx;
	Button btn_new;
	ImageView img_del;
	EditText edt_search;
	TextView txt_result;
	ListView listMeja;
	RelativeLayout btn_go;
	ProgressBar mLoading;
	
	ArrayAdapter<PreEntryROItem> adapterRO;
	/**
	 * Backing list of the adapter created in initWidget; rows accumulate here page by page.
	 */
	ArrayList<PreEntryROItem> itemRO = new ArrayList<PreEntryROItem>();
	/**
	 * Holds only the rows of the most recent page until addItemFromQueryToList copies them into
	 * itemRO.
	 */
	ArrayList<PreEntryROItem> itemROFromQuery = new ArrayList<PreEntryROItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		return adapterRO;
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
	public List<?> getList() {
		return itemRO;
	}

	@Override
	public boolean getPartialData(String stringSearch, int pagePosition) {
		// Cleared first so that a later append adds only this page's rows, not those of earlier
		// pages.
		itemROFromQuery.clear();
		
		int dataPerPage = 30;
		
		// escape quotes so the search text and category code cannot break out of the SQL literal
		String safeSearch = stringSearch == null ? null : stringSearch.replace("'", "''");
		String kodeKatLiteral = String.valueOf(Login_Activity.kodeKat).replace("'", "''");
		
		// fetch only the rows of the requested page
		String query_kode;
		// The row_number window picks one page. For pagePosition 1 that is rows 1 to 30, and for
		// page 2 it is rows 31 to 60, numbered in order of kode.
		query_kode = "select * from (select ro.kode,ro.norentobject,ro.keterangan,ro.grup,"
				+ "ro.kapasitas,rownum=row_number() over(order by ro.kode), ro.Aktif "
				+ "from RentObject ro "
				+ "where ro.kode like '"+ kodeKatLiteral +"%' and ro.norentobject like '%"+ safeSearch +"%') as tbl "
				+ "where rownum between "+ ((dataPerPage*(pagePosition-1))+1) +" and " + (dataPerPage*pagePosition);
		ResultSet rs_kode = new SQLEksekPembayaran(ctx).EksekQuery(query_kode, 0);
		try {
			// False is returned only when the first page is empty. An empty later page returns
			// true with no rows added. The finally block still closes the result set on this early
			// return.
			if(!rs_kode.isBeforeFirst() && pagePosition == 1){
				return false;
			}
			
			while(rs_kode.next()){
				// The column indices follow the select list, so the constructor receives grup,
				// kode, norentobject, keterangan, then kapasitas and Aktif.
				itemROFromQuery.add(new PreEntryROItem(rs_kode.getString(4),
													   rs_kode.getString(1),
													   rs_kode.getString(2), rs_kode.getString(3),
													   rs_kode.getInt(5), rs_kode.getBoolean("Aktif")));
			}
			
		} catch (SQLException e) {
			// On a query failure the method still returns true, keeping any rows read before the
			// error.
			reconnecting();
			e.printStackTrace();
		} finally {
			SQLEksekPembayaran.tutupResultSet(rs_kode);
		}
		
		return true;
	}

	@Override
	public void initVariable() {
		ctx = this;
	}

	@Override
	public void initWidget() {
		img_del = (ImageView)findViewById(R.id.img_del);
		edt_search = (EditText)findViewById(R.id.edt_searchKode);
		btn_go = (RelativeLayout)findViewById(R.id.btn_go);
		btn_new = (Button)findViewById(R.id.btn_new);
		txt_result = (TextView)findViewById(R.id.txt_result);
		listMeja = (ListView)findViewById(R.id.list_barang);
		mLoading = (ProgressBar)findViewById(R.id.mainSpinner1);
		
		adapterRO = new PreEntryROAdapter(this, itemRO);
		// The adapter is bound to itemRO, so rows appear only after addItemFromQueryToList adds to
		// that list and the adapter is refreshed.
		listMeja.setAdapter((PreEntryROAdapter)adapterRO);
	}
	
	@Override
	public void initListener() {
		// The base class sets up its listeners first; this screen then adds its row-click and
		// new-button handlers.
		super.initListener();
		
		getListView().setOnItemClickListener(onListItemClickListener);
		btn_new.setOnClickListener(onNewClickListener);
	}
	
	private OnItemClickListener onListItemClickListener =
			new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {
					
					Intent detailRO = new Intent(getMyActivity(), ActivityEntryRentObject.class);
					// The position indexes itemRO directly, because that list is the one the
					// adapter displays.
					detailRO.putExtra("kodeRO", itemRO.get(position).getKodeRO());
					detailRO.putExtra("noRent", itemRO.get(position).getNamaRO());
					detailRO.putExtra("keterangan", itemRO.get(position).getKetRO());
					detailRO.putExtra("grup", itemRO.get(position).getGrup());
					// Capacity is sent as a String, unlike aktif, which is put with its own type.
					detailRO.putExtra("kapasitas", String.valueOf(itemRO.get(position).getCapacity()));
					detailRO.putExtra("operasi", "update");
					detailRO.putExtra("aktif", itemRO.get(position).getAktif());
					
					// Request code 1 is used for both update and new. The base class receives the
					// result, and selainRequestCodeBaseMaster is its hook for other codes.
					startActivityForResult(detailRO, 1);
				}
	};
	
	private OnClickListener onNewClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			Intent detailRO = new Intent(getMyActivity(), ActivityEntryRentObject.class);
			detailRO.putExtra("operasi", "new");
			
			startActivityForResult(detailRO, 1);
		}
	};

	@Override
	public View getSearchButton() {
		return btn_go;
	}

	@Override
	public Button getNewButton() {
		return btn_new;
	}

	@Override
	public void addItemFromQueryToList() {
		itemRO.addAll(itemROFromQuery);
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_search_ro;
	}
	
	@Override
	public Activity getMyActivity() {
		return this;
	}
	
	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode, Intent data) {
		
	}
}
