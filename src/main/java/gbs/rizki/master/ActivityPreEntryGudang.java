/*
 * Lists rows of the gudang table, 30 per page, and opens ActivityEntryGudang to edit a tapped row
 * or add a new one. Only codes that start with the cabang of the kategori row matching
 * Login_Activity.kodeKat are listed, and only names containing the keyword. getPartialData fills
 * itemGudangFromQuery, and addItemFromQueryToList appends it to itemGudang, which the adapter from
 * initWidget displays.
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

public class ActivityPreEntryGudang extends BaseMaster{

	EditText edt_search;
	RelativeLayout btn_search;
	ImageView img_del;
	ListView listview;
	TextView txt_result;
	ProgressBar mLoading;
	Button btn_new;
	
	/**
	 * Set by initVariable and initWidget, which must run before any query or list refresh.
	 */
	ArrayAdapter<PreEntryGudangItem> adapterGudang;
	/**
	 * Passed to SQLEksekPembayaran for the page query.
	 */
	Context mContext;
	
	ArrayList<PreEntryGudangItem> itemGudang = new ArrayList<PreEntryGudangItem>();
	/**
	 * Holds only the latest page and is cleared at the start of each getPartialData.
	 */
	ArrayList<PreEntryGudangItem> itemGudangFromQuery = new ArrayList<PreEntryGudangItem>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setMyTitle("Warehouse");
    }

	@Override
	public boolean getPartialData(String keyword, int page) {
	itemGudangFromQuery.clear();
	// escape single quotes so the keyword stays inside the SQL string literal
	String safeKeyword = keyword == null ? null : keyword.replace("'", "''");
	// The kategori subquery yields the cabang values equal to kodeKat, and the join keeps gudang
	// rows whose kode starts with one of them. The keyword is matched against keterangan only.
	// Rows are numbered by kode and cut to one page: page 2 gives rows 31 to 60. If no kategori
	// row matches, the join is empty and page 1 returns false.
	String ssql = "select * from (select *,rownum=row_number() over(order by kode) from "
			+ "(select kode, keterangan, alamat from gudang) as g, "
			+ "(select cabang from kategori where cabang='"+Login_Activity.kodeKat+"') as k "
			+ "where g.kode like k.cabang+'%' "
			+ "and g.keterangan like '%"+safeKeyword+"%') "
			+ "as tbl where rownum between " + ((page-1)*30 + 1) +" and " + (page*30);
	ResultSet rs = new SQLEksekPembayaran(mContext).EksekQuery(ssql, 0);
				
				try {
					// An empty first page returns false. Later pages return true even when no rows
					// come back.
					if (rs.isBeforeFirst()||page!=1){
						while (rs.next()){
							// A null alamat is stored as an empty string, so each item gets a
							// non-null third value.
							if (rs.getString(3)!=null) {
								itemGudangFromQuery.add(new PreEntryGudangItem(rs.getString(1), rs.getString(2), rs.getString(3)));
							}else {
								itemGudangFromQuery.add(new PreEntryGudangItem(rs.getString(1), rs.getString(2), ""));
							}
						}
					}else {
						return false;
					}
				} catch (SQLException e) {
					// A SQLException calls reconnecting() and still returns true with the rows
					// read so far.
					reconnecting();
					e.printStackTrace();
				}
				
		return true;
	}

	@Override
	public ProgressBar getLoadingBar() {
		return mLoading;
	}

	@Override
	public ListView getListView() {
		return listview;
	}

	@Override
	public TextView getTextResult() {
		return txt_result;
	}

	@Override
	public ArrayAdapter<?> getListAdapter() {
		return adapterGudang;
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
		return itemGudang;
	}

	@Override
	public void initVariable() {
		mContext = this;
	}

	@Override
	public void initWidget() {
		edt_search = (EditText) findViewById(R.id.edt_search);
		btn_search = (RelativeLayout) findViewById(R.id.btn_go);
		img_del = (ImageView) findViewById(R.id.img_del);
		listview = (ListView) findViewById(R.id.list_barang);
		txt_result = (TextView) findViewById(R.id.txt_result);
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
		btn_new = (Button) findViewById(R.id.btn_new);
		adapterGudang = new PreEntryGudangAdapter(this, itemGudang);
		listview.setAdapter(adapterGudang);
	}

	@Override
	public View getSearchButton() {
		return btn_search;
	}

	@Override
	public Button getNewButton() {
		return btn_new;
	}

	@Override
	public void initListener() {
		super.initListener();
		getListView().setOnItemClickListener(onItemClickListener);
		btn_new.setOnClickListener(onNewClickListener);
	}
	
	private android.widget.AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i  = new Intent(ActivityPreEntryGudang.this,ActivityEntryGudang.class);
			i.putExtra("operasi", "update");
			// The position indexes itemGudang, the list the adapter displays, and that row's kode
			// goes to the entry screen as kodeGudang.
			i.putExtra("kodeGudang", itemGudang.get(position).getKode());
			startActivityForResult(i, 1);
		}
	};
	
	private android.view.View.OnClickListener onNewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Intent i  = new Intent(ActivityPreEntryGudang.this,ActivityEntryGudang.class);
			// A new entry gets operasi new and no kodeGudang. Both this button and list taps use
			// request code 1.
			i.putExtra("operasi", "new");
			startActivityForResult(i, 1);
		}
	};

	@Override
	public void addItemFromQueryToList() {
		itemGudang.addAll(itemGudangFromQuery);
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_search_gudang;
	}

	@Override
	public Activity getMyActivity() {
		return this;
	}

	/**
	 * This screen adds no handling of its own for results.
	 */
	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode, Intent data) {
		
	}

}
