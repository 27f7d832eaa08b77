/*
 * Lists the suppliers of the logged-in branch in a paged, searchable list and opens the supplier
 * entry screen to add a record or edit one. BaseMaster drives the screen through the overridden
 * hooks. initVariable, initWidget and initListener set up the context, views and clicks.
 * getPartialData fetches one page of 30 rows into a staging list, and addItemFromQueryToList
 * appends that page to the list behind the adapter. The getters hand the widgets, adapter and list
 * back to BaseMaster.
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

public class ActivityPreEntrySupplier extends BaseMaster{
	
    //WIDGET
    EditText edt_search;
    RelativeLayout btn_search;
    ImageView img_del;
    ListView listview;
    TextView txt_result;
    ProgressBar mLoading;
    Button btn_new;
     
    //Adapter
    ArrayAdapter<PreEntrySupplierItem> adapterSupplier;
     
    //List Item
    ArrayList<PreEntrySupplierItem> itemSupplier = new ArrayList<PreEntrySupplierItem>();
    /**
     * getPartialData fills this one page at a time and clears it at the start of each call, so it
     * holds only the latest page.
     */
    ArrayList<PreEntrySupplierItem> itemSupplierFromQuery = new ArrayList<PreEntrySupplierItem>(); //tampung hasil query superclass
     
    /**
     * initVariable sets it, and it serves as the context for the adapter and the query executor.
     */
    static Context mContext;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitle("Master Supplier");
    }
    
    private View.OnClickListener onNewClickListener=
            new View.OnClickListener() {
         
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(ActivityPreEntrySupplier.this,ActivityEntrySupplier.class);
            	intent.putExtra("operasi", "new");
            	// Request code 1 is also used by the update path in initListener, so the code
            	// alone does not tell the two apart on return.
            	startActivityForResult(intent,1);
            }
    };

	@Override
	public Button getNewButton() {
		return btn_new;
	}
	
	@Override
	public Activity getMyActivity() {
		return this;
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
		return adapterSupplier;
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
		return itemSupplier;
	}
	
	@Override
	public void initVariable() {
		// This has to run before initWidget, which passes mContext to the adapter.
		mContext = this;
	}
	
	@Override
	public void initWidget() {
        edt_search = (EditText)findViewById(R.id.edt_search);
        btn_search = (RelativeLayout)findViewById(R.id.btn_go);
        img_del = (ImageView)findViewById(R.id.img_del);
        listview = (ListView)findViewById(R.id.list_pelanggan);
        txt_result = (TextView)findViewById(R.id.txt_result);
        mLoading = (ProgressBar)findViewById(R.id.mainSpinner1);
        btn_new = (Button)findViewById(R.id.btn_new);
         
        // The adapter is given itemSupplier itself, the list that addItemFromQueryToList grows, so
        // the list view shows the accumulated pages.
        adapterSupplier = new  PreEntrySupplierAdapter(mContext, itemSupplier);        
        listview.setAdapter(adapterSupplier);
	}
	
	@Override
	public void initListener() {
		super.initListener();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Intent intent = new Intent(ActivityPreEntrySupplier.this,ActivityEntrySupplier.class);
            	intent.putExtra("operasi", "update");
            	// The clicked row's supplier code is the key the entry screen receives for an
            	// update; position indexes itemSupplier, which is the adapter's backing list.
            	intent.putExtra("kodeSup", itemSupplier.get(position).getKode());
            	
            	startActivityForResult(intent,1);
            }
		});
		
		btn_new.setOnClickListener(onNewClickListener);
	}
	
	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode,
			Intent data) {
	}
	
	
	
	@Override
	public void addItemFromQueryToList() {
		// This appends rather than replaces, so each loaded page adds to the rows already shown.
		itemSupplier.addAll(itemSupplierFromQuery);		
	}
	
	

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_search_supplier;
	}
	
	
	@Override
	public boolean getPartialData(String kataKunci, int nomerHalaman) {
		itemSupplierFromQuery.clear();
	    // Page n covers row numbers 1+(n-1)*30 through n*30, and BETWEEN includes both ends; page
	    // 1 is rows 1 to 30 and page 3 is rows 61 to 90.
	    int drHalaman = 1+(nomerHalaman-1)*30;
	    int sampai = nomerHalaman*30;
	    //petik tunggal digandakan agar kata kunci dan branch tidak merusak query
	    String kataKunciAman = kataKunci == null ? null : kataKunci.replace("'", "''");
	    String cabangLogin = String.valueOf(Login_Activity.branch).replace("'", "''");
	    String StGetCust = "";
	    // The query numbers matching suppliers by kode. It keeps only those whose kode starts with
	    // a cabang value that kategori lists for the login branch, and whose perusahaan contains
	    // the keyword anywhere. It then cuts out the requested row range.
	    StGetCust = "select * from (" //Subquery (select rownum terus from)
 	    		 +"select *,rownum=row_number() over(order by kode) from "
 	    		 +"(select * from supplier) as s, "
  	    		 +"(select cabang from kategori where branch='"+cabangLogin+"') as k "
	             +"where s.kode like k.cabang+'%' and s.perusahaan like '%"+kataKunciAman+"%' ) "
	              +  "as tbl where rownum between "+drHalaman+" and "+sampai ;
	    SQLEksekPembayaran EksekQuery = new SQLEksekPembayaran(mContext);
	    ResultSet rsGetCust = EksekQuery.EksekQuery(StGetCust, 0);
	    try {
	        //jika halaman pertama tidak punya record sama sekali, hentikan proses
	        if (rsGetCust.isBeforeFirst()==false && nomerHalaman==1)  return false;
	        // On a later page with no rows the loop adds nothing, and the method still returns
	        // true.
	        while(rsGetCust.next()){
	            // Columns are read by position from the joined row; column 4 is skipped and column
	            // 3 is trimmed.
	            itemSupplierFromQuery.add(
	            		new PreEntrySupplierItem(rsGetCust.getString(1),
	            		rsGetCust.getString(2),
	            		Utility.trim(rsGetCust.getString(3)),
	            		rsGetCust.getString(5),
		                rsGetCust.getString(6)));
	    }
	}catch (SQLException ex) {
		// After an SQL error the method still returns true and keeps any rows read before the
		// failure.
		reconnecting();
	    ex.printStackTrace();
	 }
	return true;
	}

	
}
