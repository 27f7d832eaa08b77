/*
 * Lists rows of the Barang table for the logged-in branch, 30 per page, filtered by a keyword
 * matched against Keterangan or kode. A tapped row or the new button opens ActivityEntryBarang.
 * getPartialData runs one page query into itemBrgQuery, and addItemFromQueryToList appends those
 * rows to itemBrg, which the adapter built in initWidget shows. A scanner result is written into
 * the search box, then resetList and runTaskGetPartialData query again with it.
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
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiGetQuery;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActivityPreEntryBarang extends BaseMaster{

	/**
	 * Static, and set to the current instance in initVariable. onDestroy clears it only while it
	 * still points at this instance, so a newer instance that has already replaced it keeps its
	 * reference.
	 */
	static Context ctx;
	EditText edt_search;
	ImageView img_del;
	RelativeLayout btn_go;
	Button btn_barcode,btn_new;
	ListView listBarang;
	TextView txt_result;
	ProgressBar mLoading;
	ArrayAdapter<PreEntryListItem> adapterBrg;
	/**
	 * Differs from the request code 1 used for the entry screens, so selainRequestCodeBaseMaster
	 * can pick out scan results.
	 */
	final int SCAN_QR = 222;
	
	ArrayList<PreEntryListItem> itemBrg = new ArrayList<PreEntryListItem>();
	/**
	 * Holds only the rows of the latest page query and is cleared at the start of each
	 * getPartialData.
	 */
	ArrayList<PreEntryListItem> itemBrgQuery = new ArrayList<PreEntryListItem>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }

	@Override
	protected void onDestroy() {
		if (ctx == this) {
			ctx = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean getPartialData(String keyword, int page) {
		itemBrgQuery.clear();
		
		// escape single quotes so the keyword stays inside the SQL string literal
		String safeKeyword = keyword == null ? null : keyword.replace("'", "''");
		// The batch copies the branch's BrgKategori rows into a temp table and sets @tgl with the
		// getSetVarTgl fragment. For each item it takes the newest HrgJual dated on or before @tgl
		// with rasio 1.0 and IDR. Rows are numbered by kode and one window is kept: page 3 gives
		// rows 61 to 90. The temp table is dropped before and after, so a leftover copy does not
		// break the select into.
		String ssql = " if (select object_id('tempdb..#brgKategori')) is not null drop table #brgKategori "
				+ " select * into #brgkategori from BrgKategori where Kode like '"+Login_Activity.branch+"/%' "
				+ " DECLARE @tgl datetime "+FungsiGetQuery.getSetVarTgl()
						+ "select * from (select *,rownum=row_number() over(order by kode) from"
						+ " (select b.Keterangan,b.kode,b.Gambar,(select TOP(1) HrgJual from BrgPrice where Brg like b.Kode and tgl <= @tgl and rasio = 1.0 and MataUang = 'IDR' ORDER BY Tgl DESC) as Hrg,k.keterangan as kategori,golongan,tampilmenu,recommended from Barang b,#brgkategori k where b.Kode like '"+Login_Activity.branch+"/%' and (b.Keterangan like '%"+safeKeyword+"%' or b.kode like '%"+safeKeyword+"%') and b.kategori=k.kode ) as Tbl)"
						+ " as Tbl2 where rownum between " + ((page-1)*30 + 1) +" and " + (page*30) +
						"  if (select object_id('tempdb..#brgKategori')) is not null drop table #brgKategori ";
		
		ResultSet rs = new SQLEksek(this).EksekQueryWithGetCountColumn(ssql, 0, 9, "Keterangan", "rownum");
		try {
			// An empty first page returns false. Later pages run the loop even with no rows and
			// return true with itemBrgQuery empty.
			if (rs.isBeforeFirst()||page!=1){
				while (rs.next()){
					// Columns follow the select order. getInt yields 0 when the price subquery
					// finds no row.
					itemBrgQuery.add(new PreEntryListItem(rs.getString(1), rs.getString(2), rs.getString(3), rs.getInt(4), rs.getString(5), rs.getString(6),rs.getString(7),rs.getString(8)));
				}
			}else {
				return false;
			}
		} catch (SQLException e) {
			// A SQLException calls reconnecting() and still returns true with the rows read before
			// the failure.
			reconnecting();
			e.printStackTrace();
		} finally {
			SQLEksekPembayaran.tutupResultSet(rs);
		}
		return true;
	}
	@Override
	public
	ProgressBar getLoadingBar() {
		return mLoading;
	}
	@Override
	public
	ListView getListView() {
		return listBarang;
	}
	@Override
	public
	TextView getTextResult() {
		return txt_result;
	}
	@Override
	public
	ArrayAdapter<?> getListAdapter() {
		return adapterBrg;
	}
	@Override
	public
	ImageView getImageDel() {
		return img_del;
	}
	@Override
	public
	EditText getSearchBox() {
		return edt_search;
	}
	@Override
	public
	List<?> getList() {
		return itemBrg;
	}

	@Override
	public
	void initVariable() {
		ctx = this;
	}

	@Override
	public
	void initWidget() {
		img_del = (ImageView) findViewById(R.id.img_del);
		edt_search = (EditText) findViewById(R.id.edt_searchKode);
		btn_go = (RelativeLayout) findViewById(R.id.btn_go);
		btn_barcode = (Button) findViewById(R.id.btn_barcode);
		btn_new = (Button) findViewById(R.id.btn_new);
		listBarang = (ListView) findViewById(R.id.list_barang);
		txt_result = (TextView) findViewById(R.id.txt_result);
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
		// The adapter is built over itemBrg, not the query list, so rows appear only after
		// addItemFromQueryToList copies them.
		adapterBrg = new PreEntryListAdapter(this,itemBrg);
		listBarang.setAdapter(adapterBrg);
	}

	@Override
	public
	void initListener() {
		super.initListener();
		 btn_barcode.setOnClickListener(onBarcodeClickListener);
		 btn_new.setOnClickListener(onNewClickListener);
		 getListView().setOnItemClickListener(onListBarangClickListener);
	}

	@Override
	public
	View getSearchButton() {
		return btn_go;
	}

	private AdapterView.OnItemClickListener onListBarangClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent(ActivityPreEntryBarang.this,ActivityEntryBarang.class);
			// The position indexes itemBrg, the adapter's list, and that row's getBarcode value
			// goes out as kodeMenu with operasi update.
			i.putExtra("kodeMenu", itemBrg.get(position).getBarcode());
			i.putExtra("operasi", "update");
			startActivityForResult(i, 1);
		}
		
	};

	@Override
	public
	Button getNewButton() {
		return btn_new;
	}

	private View.OnClickListener onNewClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Intent i = new Intent(ActivityPreEntryBarang.this,ActivityEntryBarang.class);
			i.putExtra("operasi", "new");
			startActivityForResult(i, 1);
		}
	};

	private View.OnClickListener onBarcodeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Implicit intent for the ZXing scanner. SCAN_MODE accepts both QR codes and product
			// barcodes, and the answer returns under SCAN_QR.
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			intent.putExtra("SCAN_MODE","QR_CODE_MODE,PRODUCT_MODE");
			startActivityForResult(intent, SCAN_QR);
		}
	};
	
	@Override
	public
	void addItemFromQueryToList() {
		itemBrg.addAll(itemBrgQuery);
	}
	@Override
	public
	void selainRequestCodeBaseMaster(int requestCode, int resultCode, Intent data) {
		// Only successful scans are handled; a cancelled scan leaves the search text unchanged.
		if(requestCode == SCAN_QR && resultCode == RESULT_OK){
			String Order = data.getStringExtra("SCAN_RESULT");
			edt_search.setText(Order);
			resetList();
			runTaskGetPartialData();
		}
	}
	@Override
	public
	int getLayoutResourceId() {
		return R.layout.activity_search_entrybarang;
	}
	@Override
	public
	Activity getMyActivity() {
		return this;
	}

}
