/*
 * Lists modifier rows for the logged-in branch, searched by keterangan and loaded 30 at a time,
 * and opens ActivityEntryModifier to add or edit one. getPartialData builds the paged SQL itself
 * and reads one page into itemModFromQuery. addItemFromQueryToList appends that page to itemMod,
 * the list behind adapterMod. mContext is a static field set in initVariable, so it is shared by
 * every instance and holds the most recently initialised one.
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

public class ActivityPreEntryModifier extends BaseMaster {
	RelativeLayout btn_search; 
	Button btn_new;
	ImageView img_del;
	EditText edt_search;
	ListView listview;
	ProgressBar mLoading;
	static Context mContext;
	TextView txt_result;
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent(ActivityPreEntryModifier.this,ActivityEntryModifier.class);
			// The tapped row's ket and grupMod values go across with operasi set to update, under
			// request code 1.
			i.putExtra("ketMod", itemMod.get(position).getKet());
			i.putExtra("grupMod", itemMod.get(position).getGrupMod());
			i.putExtra("operasi", "update");
			startActivityForResult(i, 1);
		}
	};
	
	ArrayAdapter<PreEntryModifierItem> adapterMod;
	ArrayList<PreEntryModifierItem> itemMod = new ArrayList<PreEntryModifierItem>();
	ArrayList<PreEntryModifierItem> itemModFromQuery = new ArrayList<PreEntryModifierItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private View.OnClickListener onNewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(ActivityPreEntryModifier.this,ActivityEntryModifier.class);
			// A new entry passes only operasi, so the entry screen gets no ketMod or grupMod
			// extras.
			i.putExtra("operasi", "new");
			startActivityForResult(i, 1);
		}
	};
	
	@Override
	public boolean getPartialData(String searchKeyword, int halaman) {
		itemModFromQuery.clear();
		// escape quotes so the keyword and branch stay inside the SQL string literals
		String keyword = escapeLiteral(searchKeyword);
		String branch = escapeLiteral(String.valueOf(Login_Activity.branch));
		// row_number(), ordered by keterangan, numbers the matches for this branch, and the outer
		// filter keeps the page window: halaman 2 gives rows 31 to 60.
		String query="select * from (select m.keterangan,m.gambar,m.groupmodifier," +
				"rownum=row_number() over(order by m.keterangan) from modifier m" +
				" where m.branch = '"+branch+"' and m.keterangan like '%"+keyword+"%') as tbl where rownum between "+((halaman-1)*30+1)+" and "+ (halaman*30);
		ResultSet dbresult = new SQLEksekPembayaran(mContext).EksekQuery(query, 0);
		 
		try {
			// An empty first page returns false for no matches; later empty pages return true with
			// nothing added.
			if (!dbresult.isBeforeFirst()) {
				if (halaman == 1)
					return false;
			}
			while (dbresult.next()) {
				// Columns go to the constructor in the order 1, 3, 2, that is keterangan,
				// groupmodifier, then gambar.
				itemModFromQuery.add(
						new PreEntryModifierItem(dbresult.getString(1),
								dbresult.getString(3), dbresult.getString(2)));
			}
		} catch (SQLException e) {
			// Only SQLException is caught here; when one occurs, the rows read so far remain,
			// reconnecting() is called and true is returned.
			reconnecting();
		e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns null for null and otherwise doubles each single quote, so it's becomes it''s.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public int getLayoutResourceId() {
		// Uses a modifier-specific layout, which is why the widget ids below (edt_search,
		// list_barang) differ from the other master screens.
		return R.layout.activity_search_modifier;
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
		return adapterMod;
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
		return itemMod;
	}

	@Override
	public void initVariable() {
		mContext=this;
	}

	@Override
	public void initWidget() {
		edt_search = (EditText)findViewById(R.id.edt_search);
		btn_search = (RelativeLayout)findViewById(R.id.btn_go);
		btn_new = (Button)findViewById(R.id.btn_new);
		img_del = (ImageView)findViewById(R.id.img_del);
		listview = (ListView)findViewById(R.id.list_barang);
		txt_result = (TextView)findViewById(R.id.txt_result);
		mLoading=(ProgressBar)findViewById(R.id.mainSpinner1); 
		// adapterMod wraps itemMod itself, so the rows appended by addItemFromQueryToList are the
		// rows it shows.
		adapterMod = new PreEntryModifierAdapter(this, itemMod);
		listview.setAdapter(adapterMod);
		
	}
	
	@Override
	public void initListener() {
		super.initListener();
		getListView().setOnItemClickListener(onItemClickListener);
		btn_new.setOnClickListener(onNewClickListener);
		
		
	}

	@Override
	public Activity getMyActivity() {
		return this;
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
	public void addItemFromQueryToList() {
		itemMod.addAll(itemModFromQuery);

	}

	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode,
			Intent data) {

	}
}
