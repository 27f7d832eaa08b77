/*
 * Lists vehicle units in a paged, searchable list and opens the unit entry screen to create or
 * edit one, passing the whole unit through intent extras. BaseMaster calls the overridden hooks.
 * getPartialData loads one page of 30 rows into a staging list, using a query built by
 * FungsiGetQuery, and addItemFromQueryToList appends it to the list behind the adapter. The new
 * button and a row tap both go through getNewIntent; they differ only in the item given and the
 * new-or-update flag. A DeleteUnit task runs a delete query off the main thread and calls
 * refreshData when the database reports no error.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemUnit;
import gbs.rizki.menuresto.ItemsAndAdapter.ListUnitAdapter;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ActivityPreEntryUnit extends BaseMaster{
	
    //WIDGET
    EditText edt_search;
    RelativeLayout btn_go;
    ImageView img_del;
    ListView list;
    TextView txt_result;
    ProgressBar mLoading;
    Button btn_new;
    
    //adapter
    ArrayAdapter<ItemUnit> adapter; //List adapter   
    
    
    ArrayList<ItemUnit> item = new ArrayList<ItemUnit>(); //List item yg muncul di listview
    ArrayList<ItemUnit> itemFromQuery = new ArrayList<ItemUnit>(); //hasil query superclass, dari query ini di masukan ke item[]
    
    /**
     * initVariable sets this to the activity; the query executor, the delete task's dialog and the
     * toasts use it as their context.
     */
    Context ctx;

    @Override
    public boolean getPartialData(String kataKunci, int nomerHalaman) {
    	itemFromQuery.clear();
        // Page 2, for example, asks for rows 31 through 60.
        int drHalaman = 1+(nomerHalaman-1)*30; //30 : JML BARIS DITAMPILKAN
        int sampai = nomerHalaman*30;
        String StGetMasterUnit = "";
        StGetMasterUnit = FungsiGetQuery.getQueryListMasterUnit(drHalaman,sampai,kataKunci);

        SQLEksekPembayaran EksekQuery = new SQLEksekPembayaran(ctx);
        ResultSet rs = EksekQuery.EksekQuery(StGetMasterUnit, 0);
    
        try {
            //jika halaman pertama tidak punya record sama sekali, hentikan proses
            if (rs.isBeforeFirst()==false && nomerHalaman==1)  return false;
            // Rows are mapped by column position: the first twelve as strings, and the thirteenth
            // as a bit turned into the unit's active flag.
            while(rs.next()){
                itemFromQuery.add(new ItemUnit(rs.getString(1),rs.getString(2),rs.getString(3),rs.getString(4),rs.getString(5),rs.getString(6)	
                	,rs.getString(7),rs.getString(8),rs.getString(9),rs.getString(10),rs.getString(11),rs.getString(12),FungsiUmum.getBooleanFromBit(rs.getInt(13))));
            }
        } catch (Exception ex) {
        	reconnecting();
            ex.printStackTrace();
        }
		return true;
    }

	@Override
	public ProgressBar getLoadingBar() {
		return mLoading;
	}

	@Override
	public ListView getListView() {
		return list;
	}

	@Override
	public TextView getTextResult() {
		return txt_result;
	}

	@Override
	public ArrayAdapter<?> getListAdapter() {
		return adapter;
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
		return item;
	}

	@Override
	public void addItemFromQueryToList() {
		// This appends, so successive pages build up in item, which is also the list the adapter
		// was given in initWidget.
		item.addAll(itemFromQuery);
	}

	@Override
	public Button getNewButton() {
		return btn_new;
	}

	@Override
	public void initVariable() {
		// This must be set before a query or the delete task runs, since both use ctx.
		ctx = this;
	}

	@Override
	public void initWidget() {
		img_del = (ImageView)findViewById(R.id.img_del);
        edt_search = (EditText) findViewById(R.id.edt_searchKode);
        btn_go = (RelativeLayout)findViewById(R.id.btn_go);
        btn_new = (Button)findViewById(R.id.btn_new);
        txt_result = (TextView)findViewById(R.id.txt_result);
        list = (ListView)this.findViewById(R.id.list_item);
        mLoading = (ProgressBar)findViewById(R.id.mainSpinner1);
        //SET ADAPTER
        adapter = new ListUnitAdapter(this, item);	        
        list.setAdapter(adapter);
	}
	
	private AdapterView.OnItemClickListener onListItemClickListener=
            new AdapterView.OnItemClickListener() {
         
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                // position indexes item, the adapter's backing list, so the unit from the tapped
                // row is sent for editing.
                startActivityForResult(getNewIntent(item.get(position),false), 1);
            }
    };
    
    private View.OnClickListener onNewClickListener=
            new View.OnClickListener() {
             
            @Override
            public void onClick(View v) {
                // A blank unit, with twelve empty strings and active set to true, fills the form
                // for a new record.
                startActivityForResult(
                		   getNewIntent(
                		   new ItemUnit(
                				   "",
                				   "",
                				   "",
                				   "",
                				   "",
                				   "",
                               "","","","","","",true), true), 1);
            }
    };
    
    @Override
	public void initListener() {
		super.initListener();
		getListView().setOnItemClickListener(onListItemClickListener);
		btn_new.setOnClickListener(onNewClickListener);
	}
	

	Intent getNewIntent(ItemUnit unit,boolean isNew){
        Intent in = new Intent(getMyActivity(),ActivityEntryUnit.class);

        // The entry screen gets "new" or "update" under the key "tipe", and the unit's fields
        // follow as extras.
        in.putExtra("tipe", (isNew)?"new":"update");
        
        in.putExtra("kode", unit.getKode());
        in.putExtra("keterangan", unit.getKeterangan());
        in.putExtra("model", unit.getModel());
        in.putExtra("brand", unit.getBrand());
        in.putExtra("brand", unit.getBrand());
        in.putExtra("kelas", unit.getKelas());
        in.putExtra("tipeKendaraan", unit.getTipeKendaraan());
        in.putExtra("exclusionUnit", unit.getExclusionUnit());
        in.putExtra("flatRate", unit.getFlatRate());
        in.putExtra("jenisKendaraan", unit.getJenisKendaraan());

        in.putExtra("gambar1", unit.getGambar1()); //KIRIM GAMBAR
        in.putExtra("gambar2", unit.getGambar2()); //KIRIM GAMBAR
        in.putExtra("gambar3", unit.getGambar3()); //KIRIM GAMBAR
        in.putExtra("gambar3", unit.getGambar3()); //KIRIM GAMBAR
        
        // The active flag travels as the text of an int made from the boolean by FungsiUmum, not
        // as a boolean extra.
        in.putExtra("aktif", ""+FungsiUmum.getIntFromBoolean(unit.isAktif()));
        
        return in;
    }
    
    public void executeDelete(String kode){
    	// From Honeycomb on, the task runs on the thread pool executor so it does not wait behind
    	// other AsyncTasks on the serial default; older versions use plain execute.
    	if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB)
		new DeleteUnit(kode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else new DeleteUnit(kode).execute();
    }

    /**
     * Deletes one unit by code in the background behind a blocking progress dialog; the code comes
     * from the constructor, not from the execute arguments.
     */
    class DeleteUnit extends AsyncTask<String, String, String>{
        
		ProgressDialog pDialogBasMaster;
        
		String pesan;
		String kode;
        
        public DeleteUnit(String kode){
        	this.kode = kode;
        }

        //DIALOG MUNCUL SAAT MULAI
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialogBasMaster = new ProgressDialog(ctx);
            pDialogBasMaster.setMessage("Please wait...");
            pDialogBasMaster.setIndeterminate(false);
            // The dialog cannot be cancelled, so the user cannot dismiss it while the delete runs.
            pDialogBasMaster.setCancelable(false);
            pDialogBasMaster.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String StQuery = FungsiGetQuery.getQueryDeleteUnit(kode);
                
            // Execute Query
                SQLEksekPembayaran EksekQuery = new SQLEksekPembayaran(ctx);
                EksekQuery.EksekQuery(StQuery, 1);
                
                // onPostExecute treats an empty string from pesan_error as success and shows any
                // other text as an error.
                pesan = EksekQuery.pesan_error();  
            } catch (Exception e) {
                // The exception's text takes the place of the database message, so it reaches the
                // error dialog.
                pesan = e.toString();
            }                
            return null;
        }
    
        //SETELAH SELESAI BACKGOUND, MUNCULKAN PESAN INI
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialogBasMaster.dismiss();
            
            if(pesan.equals("")){ //SUKSES
                Toast.makeText(ctx, "Success", Toast.LENGTH_LONG).show();
                // refreshData from BaseMaster is called only after a successful delete.
                refreshData();
            } else FungsiDialog.pesan_peringatan(pesan,false,"ERROR",ctx);
        }
    }

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_search_master;
	}

	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode,
			Intent data) {	}

	@Override
	public Activity getMyActivity() {
		return this;
	}



	

}
