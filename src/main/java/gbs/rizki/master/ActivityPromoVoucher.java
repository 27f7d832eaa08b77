/*
 * Lists the promo vouchers of the current branch one page at a time and opens the entry screen to
 * add or edit a voucher. The overridden getters give BaseMaster the widgets and lists it works
 * with. getPartialData fills itemPromoQuery with one page from MasterPromoVoucher, and
 * addItemFromQueryToList appends that page to itemPromo, the list the adapter shows. The New
 * button and a row tap both start ActivityEntryPromoVoucher with request code 1, passing the
 * operation and, for an edit, the voucher code.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ActivityPromoVoucher extends BaseMaster {
	/**
	 * Static so that the static handler_status can show toasts with it. It is set in initVariable.
	 */
	static Context mContext;
	static int resume;
	static boolean tmp_refresh;
	static boolean searching;	
	static boolean masihAdaData=true;
	EditText edt_search;
	ImageButton btn_search;
	ImageView img_del;
	ProgressBar mLoading;
	ListView listview;
	
	TextView txt_result;
	ProgressDialog pDialog;
	Button btn_new;
	ArrayAdapter<PromoVoucherItem> adapterPromo;
	/**
	 * Backs adapterPromo directly, so every page appended here shows in the list once the adapter
	 * is notified.
	 */
	ArrayList<PromoVoucherItem> itemPromo =new ArrayList<PromoVoucherItem>();
	/**
	 * Holds only the rows of the most recent page, because getPartialData clears it first.
	 */
	ArrayList<PromoVoucherItem> itemPromoQuery =new ArrayList<PromoVoucherItem>();
	int counter=0;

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
		return adapterPromo;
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
		return itemPromo;
	}
	@Override
	public void addItemFromQueryToList() {
		// itemPromo is not cleared here, so pages add up. After pages 1 and 2 it holds up to 60
		// rows.
		itemPromo.addAll(itemPromoQuery);
	}	
	@Override
	public Button getNewButton() {
		return btn_new;
	}
	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_promo_voucher;
	}
	@Override
	public void initVariable() {
		// initWidget passes mContext to PromoVoucherAdapter, so it relies on this having run
		// first.
		mContext=this;
		resume=0;
	}
	@Override
	public void initWidget() {
		edt_search = (EditText) findViewById(R.id.edt_search);
		btn_search = (ImageButton) findViewById(R.id.btn_go);
		img_del		= (ImageView)findViewById(R.id.img_del);
		listview = (ListView)findViewById(R.id.list_promo);
		txt_result = (TextView)findViewById(R.id.txt_result);
		mLoading = (ProgressBar)findViewById(R.id.mainSpinner1);
		btn_new = (Button)findViewById(R.id.btn_new);
		
		adapterPromo = new PromoVoucherAdapter(mContext, itemPromo);
		listview.setAdapter(adapterPromo);
	}
	@Override
	public void initListener() {
		super.initListener();
		btn_new.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityPromoVoucher.this,ActivityEntryPromoVoucher.class);
				intent.putExtra("operasi", "new");
				startActivityForResult(intent, 1);
			}
		});
		
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ActivityPromoVoucher.this,ActivityEntryPromoVoucher.class);
				intent.putExtra("operasi", "update");
				// position indexes itemPromo, the same list the adapter shows, so the code passed
				// is the tapped row's code.
				intent.putExtra("kode", itemPromo.get(position).getKode());
				startActivityForResult(intent, 1);
			}
		});
	}
	@Override
	public boolean getPartialData(String cari, int page) {
		// pages of 30 rows, numbered from 1
		int cursorawal=1+((page-1)*30);
		try{
			itemPromoQuery.clear();
			// Rows are numbered in kode order among the vouchers whose kode starts with the
			// branch, then cut down to the page window.
			String query="select * from (SELECT Kode,Title,Note,TglMulai,TglAkhir,MataUang,Disc," +
					"DiscInNominal,MinPurchase,Suspended,rownum=row_number() over(order by kode) " +
					"FROM MasterPromoVoucher where kode like '"+Login_Activity.branch+"%')" +
					" tbl where rownum between "+cursorawal+" and "+(page*30);
			
			Log.e("", query);
			ResultSet rs = new SQLEksek(mContext).EksekQuery(query, 0);
			try {
				// An empty first page reports false. An empty later page still returns true and
				// leaves itemPromoQuery empty.
				if (!rs.isBeforeFirst() && page==1) {
					return false;
				}
				while(rs.next()){
					
					// Columns 1 to 6 are read as strings, and 7 to 10 (Disc, DiscInNominal,
					// MinPurchase, Suspended) as ints.
					itemPromoQuery.add(new PromoVoucherItem(
							rs.getString(1), rs.getString(2), 
							rs.getString(3), rs.getString(4), 
							rs.getString(5), rs.getString(6), 
							rs.getInt(7), rs.getInt(8), 
							rs.getInt(9), rs.getInt(10)));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failure while reading returns false even if some rows of this page were
				// already added to itemPromoQuery.
				return false;
			}
			
		}catch(Exception e){
			e.printStackTrace();
			return false;
		
		}
		
		return true;
	}
	/**
	 * Expects a Bundle holding a "status" string. OK and ERR each show a toast; any other value,
	 * or none, is ignored.
	 */
	static final Handler handler_status = new Handler() {
		public void handleMessage(Message msg) {
			String cs = msg.getData().getString("status");
			if(cs!=null){
				if (cs.equals("OK")) {
					Log.e("berhasil", "reconnect");
					Toast.makeText(mContext, "Reconnecting Success",Toast.LENGTH_LONG).show();
				}else if (cs.equals("ERR")) {
					Toast.makeText(mContext, "Reconnecting Failed",Toast.LENGTH_LONG).show();
				}
			}
		}

	};
	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode,
			Intent intent) {		
	}	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()){
		case android.R.id.home:
			// Only the home item finishes the activity, yet true is returned for every item, so
			// all of them count as handled.
			finish();
		}
		
		return true;
	}
	@Override
	public Activity getMyActivity() {
		return this;
	}
}
