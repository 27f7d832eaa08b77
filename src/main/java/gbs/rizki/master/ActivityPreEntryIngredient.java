/*
 * Ingredient master list screen that plugs into BaseMaster by handing over its widgets, list,
 * adapter and data hooks. getPartialData fetches one 30-row page from the server into the
 * itemBrgFromQuery buffer, and addItemFromQueryToList appends that buffer to itemBrg, which the
 * adapter shows. Tapping a row opens ActivityEntryIngredient with request code 1. The barcode and
 * new buttons are hidden.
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

public class ActivityPreEntryIngredient extends BaseMaster {
	//Deklarasi variabel tampilan UI
	EditText edt_search;
	RelativeLayout btn_go;
	ImageView img_del;
	ListView listBarang;
	Button btn_barcode,btn_new;
	TextView txt_result;
	ProgressBar mLoading;

	//Deklarasi array
	ArrayList<PreEntryListItem> itemBrg=new ArrayList<>();
	/**
	 * Static context set in initVariable and used by getPartialData to open the server connection,
	 * so initVariable must run before any query.
	 */
	static Context ctx;
	ArrayAdapter<PreEntryListItem> adapterBrg;
	ArrayList<PreEntryListItem> itemBrgFromQuery = new ArrayList<PreEntryListItem>();

	/**
	 * Request code given to the scanner intent started by the barcode button.
	 */
	final int SCAN_QR=222;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle("Master Ingredient");
	}



	/***
	 * Method Untuk Melakukan Query ke SQL Server, fungsi ini akan meggenerate data dari dapur pusat
	 * untuk ditampilkan di layar. Di dalam ini Copy data yang ada pada query ke "itemBrgFromQuery"
	 *
	 * @param keyword Kata yang akan dicari (dibaca dari search box)
	 * @param hal	Halaman yang akan ditampilkan (dimulai dari halaman pertama)
	 * @return Data kosong atau tidak?
	 */
	@Override
	public boolean getPartialData(String keyword, int hal) {
		// The buffer holds only the page being fetched; itemBrg keeps the pages already shown.
		itemBrgFromQuery.clear();
		// Rows are numbered by Keterangan, and page hal covers rows (hal-1)*30+1 to hal*30. For
		// example, hal 3 gives rows 61 to 90. Hrg is the newest HrgJual by Tgl for the item, and
		// the branch match has wildcards on both sides.
		String query = "SELECT * FROM (SELECT *,rownum=ROW_NUMBER() OVER(ORDER BY Keterangan) from (select b.Keterangan,b.kode,b.Gambar,(select TOP(1) HrgJual from BrgPrice where Brg like b.Kode ORDER BY Tgl DESC) as Hrg,k.keterangan as kategori,golongan,TampilMenu from Barang b,BrgKategori k where b.Kode like '%" + quoteLiteral(Login_Activity.branch) + "/%' and b.Keterangan like '%" + quoteLiteral(keyword) + "%' and b.kategori=k.kode) as Tbl) as Tbl2 where rownum between "+((((hal)-1)*30)+1)+" and "+((hal)*30);
		SQLEksekPembayaran con = new SQLEksekPembayaran(ctx);
		ResultSet result = con.EksekQuery(query,0);
		try {
			// Returns false only when the first page is empty. An empty later page still returns
			// true, with an empty buffer.
			if(!result.isBeforeFirst() && hal == 1) return false; // Kosong nih!
			while(result.next()) {
				// Maps columns by position: description, code, picture, price as an int, category,
				// group and the menu-display flag, plus an empty last field.
				itemBrgFromQuery.add(new PreEntryListItem(result.getString(1), result.getString(2), result.getString(3),
						result.getInt(4), result.getString(5), result.getString(6), result.getString(7),""));
			}
		} catch (SQLException e) {
			// After an SQLException it starts a reconnect but still reports data, keeping any rows
			// added before the failure.
			reconnecting();
			e.printStackTrace();
		}
		return true;
	}

	private static String quoteLiteral(String value) {
		return value == null ? "" : value.replace("'", "''");
	}



	@Override
	public Activity getMyActivity() {
		return this;
	}

	/**
	 * Gives the base class no new-item button; btn_new is also hidden in initWidget.
	 */
	@Override
	public Button getNewButton() {
		return null;
	}



	/***
	 * Unutk memanggil Loading Bar
	 * @return
	 */
	@Override
	public ProgressBar getLoadingBar() {
		return mLoading;
	}


	@Override
	public ListView getListView() {
		return listBarang;
	}


	@Override
	public TextView getTextResult() {
		return txt_result;
	}

	@Override
	public ArrayAdapter<?> getListAdapter() {
		return adapterBrg;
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
		return itemBrg;
	}
	@Override
	public void initVariable() {
		ctx = this;
	}
	@Override
	public void initWidget() {
		img_del=(ImageView)findViewById(R.id.img_del);
		edt_search=(EditText)findViewById(R.id.edt_searchKode);
		btn_go=(RelativeLayout)findViewById(R.id.btn_go);
		btn_barcode=(Button)findViewById(R.id.btn_barcode);
		listBarang=(ListView)findViewById(R.id.list_barang);
		txt_result=(TextView)findViewById(R.id.txt_result);
		mLoading=(ProgressBar)findViewById(R.id.mainSpinner1);
		btn_new = (Button)findViewById(R.id.btn_new);
		btn_new.setVisibility(View.GONE);
		
		// The adapter wraps itemBrg, so anything appended by addItemFromQueryToList shows up in
		// the list.
		adapterBrg = new PreEntryIngredientAdapter(this, itemBrg);
		listBarang.setAdapter(adapterBrg);

		btn_barcode.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		// Calls the base class first so its listeners are set before the ones added here.
		super.initListener();
		
		btn_barcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
				startActivityForResult(intent, SCAN_QR);
			}
		});

		listBarang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									final int position, long arg3) {
				Intent intent = new Intent(ActivityPreEntryIngredient.this, ActivityEntryIngredient.class);
				// The item's barcode value is passed as kodeMenu, along with its group and menu
				// flag.
				intent.putExtra("kodeMenu", itemBrg.get(position).getBarcode());
				intent.putExtra("golongan", itemBrg.get(position).getGol());
				intent.putExtra("menu", itemBrg.get(position).getMenu());
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode,
			Intent data) {

	}

	@Override
	public void addItemFromQueryToList() {
		// Appends rather than replaces, so pages add up: after pages 1 and 2, itemBrg holds up to
		// 60 items.
		itemBrg.addAll(itemBrgFromQuery);
	}

	
	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_search_entrybarang;
	}
}
