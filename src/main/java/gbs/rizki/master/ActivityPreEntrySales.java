/*
 * Backs a searchable, paged list of salespeople that opens ActivityEntrySales to create or edit
 * one, filling the hooks that BaseMaster calls. getPartialData queries one 30-row page of
 * salespeople into a scratch buffer, and addItemFromQueryToList appends that buffer to itemSales,
 * the list the adapter shows, so the list grows page by page. initVariable stores the activity in
 * the static mContext, which initWidget and getPartialData both rely on. Clicking a row or the new
 * button starts ActivityEntrySales with an "operasi" extra of "update" or "new".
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

public class ActivityPreEntrySales extends BaseMaster {
	Button btn_new;
	/**
	 * Static, so it is shared by every instance of this activity; the latest initVariable call
	 * decides which context the adapter and query helper get.
	 */
	static Context mContext;
  static ArrayAdapter<PreEntrySalesItem> adapterSales;
  ArrayList<PreEntrySalesItem> itemSales = new ArrayList<PreEntrySalesItem>();
  /**
   * Scratch buffer for the page just queried, kept apart from itemSales so the shown list changes
   * only when addItemFromQueryToList copies it over.
   */
  ArrayList<PreEntrySalesItem> itemSalesFromQuery = new ArrayList<PreEntrySalesItem>();
  
  EditText edt_search;
  RelativeLayout btn_search;
  
  ImageView img_del;
  ListView listview;
  TextView txt_result;  
  ProgressBar mLoading;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
  	super.onCreate(savedInstanceState);
  }
  
	@Override
	public boolean getPartialData(String keyword, int page) {
  	// Clearing first means the buffer holds only this page, so addItemFromQueryToList never
  	// appends a row twice.
  	itemSalesFromQuery.clear();
		// escape single quotes so the keyword and branch code stay inside their SQL string literals
		String safeKeyword = keyword == null ? null : keyword.replace("'", "''");
		String kodeKat = String.valueOf(Login_Activity.kodeKat).replace("'", "''");
		// Keeps salespeople whose kode starts with a cabang value from kategori matching the
		// login's kodeKat and whose nama contains the keyword, numbers them by kode, and keeps one
		// 30-row window: page 1 gives rownum 1 to 30, page 3 gives (3-1)*30+1 = 61 to 90.
		String QueryKategori =
				"select * from (select *,rownum=row_number() over(order by kode) from " +
						"(select kode,nama,alamat,kota,telp from salesperson) as s, " +
						"(select cabang from kategori where cabang='"+kodeKat+"') as k where s.kode like k.cabang+'%' and s.nama like '%"+safeKeyword+"%' " +
						") as tbl " +
						"where rownum between "+((page-1)*30+1)+" and "+(page*30)+"";
		SQLEksekPembayaran sep = new SQLEksekPembayaran(mContext);
		ResultSet rs= sep.EksekQuery(QueryKategori, 0);
		try {
			// An empty result on page 1 returns false; on a later page an empty result skips this
			// branch, the loop adds nothing, and the method returns true.
			if(!rs.isBeforeFirst()){
				if(page==1){
					return false;		
				}
			}
			while (rs.next()) {
				// Columns 1 to 5 are kode, nama, alamat, kota and telp in select order; the
				// row_number column comes sixth and is not read.
				itemSalesFromQuery.add(new PreEntrySalesItem(rs.getString(1),
						rs.getString(2), rs.getString(3),
						rs.getString(4), rs.getString(5)));
			}
		} catch (SQLException e) {
			// After reconnecting the method still reaches return true, keeping any rows added
			// before the failure.
			reconnecting();
			e.printStackTrace();
		} finally {
			SQLEksekPembayaran.tutupResultSet(rs);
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
		return adapterSales;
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
		return btn_search;
	}

	@Override
	public List<?> getList() {
		return itemSales;
	}
	
	@Override
	public void initVariable() {
		// Must run before initWidget and getPartialData, since both pass mContext on.
		mContext=this;
	}

	@Override
	public void initWidget() {
		edt_search= (EditText) findViewById(R.id.edt_search);
		btn_search = (RelativeLayout) findViewById(R.id.btn_go);
		img_del= (ImageView) findViewById(R.id.img_del);
		listview = (ListView) findViewById(R.id.list_pelanggan);
		txt_result = (TextView)findViewById(R.id.txt_result);
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
		btn_new = (Button) findViewById(R.id.btn_new);
		
		// The adapter wraps itemSales itself, so rows appended by addItemFromQueryToList appear
		// once the adapter is notified.
		adapterSales = new PreEntrySalesAdapter(mContext, itemSales);

		listview.setAdapter(adapterSales);
	}

	@Override
	public void initListener() {
		super.initListener();
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActivityPreEntrySales.this,ActivityEntrySales.class);
				intent.putExtra("operasi", "update");
				// position indexes itemSales directly because that list backs the adapter.
				intent.putExtra("kodeSales",itemSales.get(position).getKode());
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
		itemSales.addAll(itemSalesFromQuery);
	}
	
	
	
	private View.OnClickListener onNewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent it = new Intent(ActivityPreEntrySales.this,ActivityEntrySales.class);
			it.putExtra("operasi", "new");
			// Uses the same request code 1 as the row click, so a returned result does not show
			// which action started the editor.
			startActivityForResult(it, 1);
		}
	};

	 @Override
	public int getLayoutResourceId() {
		return R.layout.activity_search_sales;
	}

	@Override
	public Activity getMyActivity() {
		return this;
	}

	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode, Intent data) {
		
	}

}
