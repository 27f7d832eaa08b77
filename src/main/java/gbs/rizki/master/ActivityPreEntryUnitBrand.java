/*
 * Lists unit brands, each a brand paired with a vehicle type, in a paged, searchable list and
 * edits them through a dialog on this screen. BaseMaster calls the overridden hooks.
 * getPartialData loads one page of 30 rows into a staging list, and addItemFromQueryToList appends
 * it to the list behind the adapter. A row tap or the new button opens showDialogNewEdit, which
 * checks the two fields and hands the old and new item to a SaveUpdateDelete task. That task picks
 * an insert, update or delete query according to which items are null, runs it off the main thread
 * and calls refreshData on success.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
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
import gbs.rizki.menuresto.ItemsAndAdapter.ItemUnitBrand;
import gbs.rizki.menuresto.ItemsAndAdapter.ListUnitBrandAdapter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActivityPreEntryUnitBrand extends BaseMaster{
	
    //WIDGET
    EditText edt_search;
    RelativeLayout btn_go;
    ImageView img_del;
    ListView list;
    TextView txt_result;
    ProgressBar mLoading;
    Button btn_new;
    
    //adapter
    ArrayAdapter<ItemUnitBrand> adapter; //List adapter   
    
    
    ArrayList<ItemUnitBrand> item = new ArrayList<ItemUnitBrand>(); //List item yg muncul di listview
    ArrayList<ItemUnitBrand> itemFromQuery = new ArrayList<ItemUnitBrand>(); //hasil query superclass, dari query ini di masukan ke item[]
    
    Context ctx;

    @Override
    public boolean getPartialData(String kataKunci, int nomerHalaman) {
    	itemFromQuery.clear();
        // Page 4, for example, asks for rows 91 through 120.
        int drHalaman = 1+(nomerHalaman-1)*30; //30 : JML BARIS DITAMPILKAN
        int sampai = nomerHalaman*30;
        String StGetMasterUnit = "";
        StGetMasterUnit = FungsiGetQuery.getQueryListUnitBrandPerPageMaster(drHalaman,sampai,kataKunci);

        SQLEksekPembayaran EksekQuery = new SQLEksekPembayaran(ctx);
        ResultSet rs = EksekQuery.EksekQuery(StGetMasterUnit, 0);
    
        try {
            //jika halaman pertama tidak punya record sama sekali, hentikan proses
            if (rs.isBeforeFirst()==false && nomerHalaman==1)  return false;
            while(rs.next()){
                // Only the first two columns are read, passed in the constructor's order of brand,
                // then vehicle type.
                itemFromQuery.add(new ItemUnitBrand(rs.getString(1),rs.getString(2)));
            }
        } catch (SQLException ex) {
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
		// This appends, so each loaded page adds to the rows already in item.
		item.addAll(itemFromQuery);
	}

	@Override
	public Button getNewButton() {
		return btn_new;
	}

	@Override
	public void initVariable() {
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
        adapter = new ListUnitBrandAdapter(this, item);	        
        list.setAdapter(adapter);
	}
	
	private AdapterView.OnItemClickListener onListItemClickListener=
            new AdapterView.OnItemClickListener() {
         
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
            	// The tapped row's item becomes itemOld, which the update query receives together
            	// with the edited item.
            	showDialogNewEdit(item.get(position),false);
            }
    };
    
    private View.OnClickListener onNewClickListener=
            new View.OnClickListener() {
             
            @Override
            public void onClick(View v) {
            	// A blank item with insertNew true makes the dialog start empty and title itself
            	// NEW ITEM.
            	showDialogNewEdit(new ItemUnitBrand("",""),true);
            }
    };
    
    @Override
	public void initListener() {
		super.initListener();
		getListView().setOnItemClickListener(onListItemClickListener);
		btn_new.setOnClickListener(onNewClickListener);
	}
	
    /**
     * For a new item both fields start empty and the title reads NEW ITEM; for an existing one the
     * fields hold its values and the title is its brand. A save is passed on only when both fields
     * are non-blank.
     */
    void showDialogNewEdit(final ItemUnitBrand itemOld, final boolean insertNew){
        
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View v = inflater.inflate(R.layout.dialog_new_edit_unit_brand, null);
		// The dialog is created first so the OK handler can close it; its view is attached just
		// before it is shown.
		final AlertDialog builder = new AlertDialog.Builder(ctx).create();
		

		//WIDGET
		TextView txtTitle = (TextView)v.findViewById(R.id.txt_judul);
		
		final EditText edt_brand = (EditText)v.findViewById(R.id.edt_brand);
		final EditText edt_tipe_kendaraan = (EditText)v.findViewById(R.id.edt_tipe_kendaraan);
		
		Button button = (Button)v.findViewById(R.id.btn_ok);

		//ASIGN WIDGET
		edt_brand.setText(insertNew==true?"":itemOld.getBrand());
		edt_tipe_kendaraan.setText(insertNew==false?itemOld.getTipeKendaraan():"");
		
		//FORMAT
		txtTitle.setText(insertNew?"NEW ITEM":itemOld.getBrand());
				
		
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The blank check trims, but the saved item keeps the text exactly as typed,
            	// spaces included.
            	if(edt_brand.getText().toString().trim().equals("") 
            		|| 
            	   edt_tipe_kendaraan.getText().toString().trim().equals("")
            		){ 
            	   // On a failed check the dialog stays open, since dismiss is only reached in the
            	   // else branch.
            	   Toast.makeText(ctx, "Brand and Vehicle type cannot be empty", Toast.LENGTH_LONG).show();
            	} else {
            		builder.dismiss();
            		ItemUnitBrand item = new ItemUnitBrand(
                			  edt_brand.getText().toString(),
                			  edt_tipe_kendaraan.getText().toString()
                	);
            		
            		// When insertNew is true, itemOld becomes null so the task chooses the insert
            		// query; otherwise the old and new items go to the update query. The new item
            		// is never null here, so this dialog does not reach the delete branch.
            		executeSaveUpdateDelete(insertNew?null:itemOld,item);
            	}
            }
        });
        
        builder.setView(v);
		builder.show();
    }
	
	public void executeSaveUpdateDelete(ItemUnitBrand itemOld,ItemUnitBrand item){
		// From Honeycomb on, the task runs on the thread pool executor so it can run alongside
		// other AsyncTasks; older versions use plain execute.
		if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB)
		new SaveUpdateDelete(itemOld,item).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else new SaveUpdateDelete(itemOld,item).execute();
	}

    /**
     * Runs one insert, update or delete of a unit brand in the background behind a non-cancelable
     * progress dialog, then shows a success toast or the error text.
     */
    class SaveUpdateDelete extends AsyncTask<String, String, String>{
        
		ProgressDialog pDialogBasMaster;
        
		String pesan;
        boolean insertNew = false;
		boolean isNotEmpty;
		
		ItemUnitBrand item;
		ItemUnitBrand itemOld;
        
        public SaveUpdateDelete(ItemUnitBrand itemOld, ItemUnitBrand item){
        	this.item = item;
        	this.itemOld = itemOld;
        }

        //DIALOG MUNCUL SAAT MULAI
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialogBasMaster = new ProgressDialog(ctx);
            pDialogBasMaster.setMessage("Please wait...");
            pDialogBasMaster.setIndeterminate(false);
            pDialogBasMaster.setCancelable(false);
            pDialogBasMaster.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                //itemOld null : insert, item null : delete, selain itu update
                String StQuery;
                if(itemOld==null) StQuery = FungsiGetQuery.getQueryInsertUnitBrand(item);
                else StQuery =  item==null?FungsiGetQuery.getQueryDeleteUnitBrand(itemOld)
                		:
                	    FungsiGetQuery.getQueryUpdateUnitBrand(itemOld,item);
                
            // Execute Query
                SQLEksekPembayaran EksekQuery = new SQLEksekPembayaran(ctx);
                // The statement is run with mode 1, the same mode the unit screen's delete task
                // uses.
                EksekQuery.EksekQuery(StQuery, 1);
                
                // onPostExecute treats empty text from pesan_error as success; any other text, or
                // an exception's text from the catch below, is shown in an error dialog.
                pesan = EksekQuery.pesan_error();  
            } catch (Exception e) {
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
                // refreshData from BaseMaster is called only after a success, so a failed save
                // leaves the shown list unchanged.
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
