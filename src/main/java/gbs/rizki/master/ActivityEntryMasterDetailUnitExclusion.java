/*
 * Screen for creating or editing a unit exclusion, which is a description plus a list of service
 * (work type) entries. initOnCreate reads the "tipe", "kode" and "keterangan" intent extras and
 * binds the itemDetail list to the adapter. In "update" mode it loads the stored rows with
 * LoadDataDetail. The add button opens a search dialog, and each pick passes through
 * cekJenisPekerjaanDiLokal, which rejects a code already in the list. The next menu action runs
 * SaveUpdate, which builds one insert or update query from the description, itemDetail and the
 * accumulated queryUpdate text, then returns RESULT_OK on success.
 */
package gbs.rizki.master;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemDetailUnitExclusion;
import gbs.rizki.menuresto.ItemsAndAdapter.ListDetailUnitExclusionAdapter;
import gbs.rizki.menuresto.TextViewSerif;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityEntryMasterDetailUnitExclusion extends AbstractAllActivity {
	int layout = R.layout.activity_entry_master_detial_unit_exclusion;

	/**
	 * tipe is compared with "new" and "update". queryUpdate gathers extra SQL text through
	 * setQueryUpdate and is only sent on the update path.
	 */
	String tipe = "", kode = "", keterangan = "", queryUpdate = "";
	
	Button btn_new;
	TextViewSerif txt_result;
	EditText edt_keterangan;
	ListView list_item;
	Context ctx;
	
	View footerView;
	ArrayAdapter<ItemDetailUnitExclusion> adapter;
	/**
	 * itemDetail is the list the adapter shows and the save sends. itemDetailFromQuery is filled
	 * on the worker thread and merged into itemDetail only in onPostExecute, so the adapter's list
	 * changes only on the UI thread.
	 */
	ArrayList<ItemDetailUnitExclusion> itemDetail = new ArrayList<ItemDetailUnitExclusion>(), itemDetailFromQuery = new ArrayList<ItemDetailUnitExclusion>();
	
	@Override
	public void initOnCreate() {
		setContentView(layout);
    	getActionBar().setDisplayHomeAsUpEnabled(true);
    	
    	btn_new = (Button) findViewById(R.id.btn_new);
    	txt_result = (TextViewSerif) findViewById(R.id.txt_result);
    	edt_keterangan = (EditText) findViewById(R.id.edt_keterangan);
    	list_item = (ListView) findViewById(R.id.list_item);
    	ctx = this;
    	
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A single footer instance is inflated here, and notifyAdapter adds and removes this same
		// view.
		footerView =  inflater.inflate(R.layout.footer_list_master, null, false);
    	
		tipe = getIntent().getStringExtra("tipe");
		kode = getIntent().getStringExtra("kode");
    	keterangan = getIntent().getStringExtra("keterangan");
		
		adapter = new ListDetailUnitExclusionAdapter(ctx, itemDetail);
		list_item.setAdapter(adapter);
		
		edt_keterangan.setText(keterangan);
		
		btn_new.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InterfaceUmum.interfaceDialogSearchJenisPekerjaan pilihServiceDetailRate = new InterfaceUmum.interfaceDialogSearchJenisPekerjaan() {
					public void prosesGetJenisPekerjaan(PreEntryServiceItem serviceDetailRate) {
						// Picked services are built with true, while rows loaded from the database
						// use false.
						cekJenisPekerjaanDiLokal(new ItemDetailUnitExclusion(serviceDetailRate.getKode(), serviceDetailRate.jenis, true));
					}
				};
				
				FungsiDialog.dialogCariJenisPekerjaan("", ctx, pilihServiceDetailRate);
			}
		});
		
		// Only update mode loads stored rows; a new entry starts with an empty list.
		if(tipe.equals("update")) {
			// From Honeycomb on, execute() queues tasks serially, so the thread pool executor is
			// used to let the load run without waiting on other tasks.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				new LoadDataDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	        } else {
	        	new LoadDataDetail().execute();
	        }
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.master_detial_unit_exclusion_menu, menu);
	    
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
            
        case R.id.act_next:
        	// Only the description is required; saving with an empty service list is still
        	// allowed.
        	if(!edt_keterangan.getText().toString().equals("")) {
        		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
	    			new SaveUpdate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    	    } else {
	    	    	new SaveUpdate().execute();
	    	    }
			} else {
				Toast.makeText(ctx, "Unit exclusion name cannot be empty", Toast.LENGTH_LONG).show();
			}
            break;         
        }
		
		return true;
	}

	public void setQueryUpdate(String queryUpdate) {
		// Each call appends its fragment padded with spaces. For example, starting from "", calls
		// with "A" then "B" give " A " and then " A  B ".
		this.queryUpdate = this.queryUpdate + " " + queryUpdate + " ";
	}

	public String getTipe() {
		return tipe;
	}

	public String getKode() {
		return kode;
	}
	
	public void deleteItem(int posisi) {
		// posisi must be a valid index into itemDetail. Removing the last row also removes the
		// footer through notifyAdapter.
		itemDetail.remove(posisi);
		notifyAdapter();
	}
	
	/**
	 * Scans the list and compares work-type codes with equals. With codes "A" and "B" present,
	 * picking "B" shows the toast and picking "C" appends a fresh item copied from the argument.
	 */
	void cekJenisPekerjaanDiLokal(ItemDetailUnitExclusion itemDetail) {
		boolean status = false;
		
		if(this.itemDetail.size() > 0) {
			for(int i = 0; i < this.itemDetail.size(); i++) {
				if(itemDetail.getJenisPekerjaan().equals(this.itemDetail.get(i).getJenisPekerjaan())) {
					status = true;
					break;
				}
			}
		}
		
		if(status == false) {
			this.itemDetail.add(new ItemDetailUnitExclusion(itemDetail.getJenisPekerjaan(), itemDetail.getKeteranganJenisPekerjaan(), true));
			notifyAdapter();
		} else {
			Toast.makeText(ctx, "Service already exists", Toast.LENGTH_LONG).show();
		}
	}
	
	void notifyAdapter() {
		adapter.notifyDataSetChanged();
		
		if(itemDetail.size() > 0) {
			// getFooterViewsCount guards against adding the footer twice. The footer is added as
			// not selectable.
			if(list_item.getFooterViewsCount() == 0) {
				list_item.addFooterView(footerView, null, false);
			}
		} else {
			if(list_item.getFooterViewsCount() > 0) {
				list_item.removeFooterView(footerView);
			}
		}
	}
	
	class LoadDataDetail extends AsyncTask<String, String, String>  {
		ProgressDialog pDialogBasMaster;
		String pesan = "";
        
        protected void onPreExecute() {
            super.onPreExecute();
            pDialogBasMaster = new ProgressDialog(ctx);
            pDialogBasMaster.setMessage("Please wait...");
            pDialogBasMaster.setIndeterminate(false);
            pDialogBasMaster.setCancelable(false);
            pDialogBasMaster.show();
        }
        
    	protected String doInBackground(String... args) {
    		try {
    			// The buffer is cleared on each run, so it holds only this query's rows.
    			itemDetailFromQuery.clear();
    			String query = FungsiGetQuery.getQueryListDetailUnitExclusion(kode);
				SQLEksekPembayaran con = new SQLEksekPembayaran(ctx);
				ResultSet rs = con.EksekQuery(query, 0);

				while (rs.next()) {
					// Column 1 is the work-type code and column 2 its description.
					itemDetailFromQuery.add(new ItemDetailUnitExclusion(rs.getString(1), rs.getString(2), false));
				}
			}
			catch (Exception e) {
				// Any failure is kept as text, and onPostExecute shows it instead of merging rows.
				pesan = e.toString();
				
			}
			
			return null;
		}
    	
	    protected void onPostExecute(String file_url) {
	        super.onPostExecute(file_url);
	        pDialogBasMaster.dismiss();
	        
	        if(pesan.equals("")) {
	        	// addAll appends to whatever itemDetail already holds.
	        	itemDetail.addAll(itemDetailFromQuery);
				notifyAdapter();
			} else {
				FungsiDialog.pesan_peringatan(pesan, false, "ERROR", ctx);
			}
	    }
	}
	
	class SaveUpdate extends AsyncTask<String, String, String>  {
		ProgressDialog pDialogBasMaster;
		String pesan;
        
        protected void onPreExecute() {
            super.onPreExecute();
            pDialogBasMaster = new ProgressDialog(ctx);
            pDialogBasMaster.setMessage("Please wait...");
            pDialogBasMaster.setIndeterminate(false);
            pDialogBasMaster.setCancelable(false);
            pDialogBasMaster.show();
        }
        
    	protected String doInBackground(String... args) {
    		try {
    			String queryFinal = "";
    			
				// Any tipe other than "new" takes the update path, which also sends kode and the
				// accumulated queryUpdate.
				if(tipe.equals("new")) {
					queryFinal = FungsiGetQuery.getQueryInsertMasterDetailUnitExclusion(edt_keterangan.getText().toString(), itemDetail);
				} else {
					queryFinal = FungsiGetQuery.getQueryUpdateMasterDetailUnitExclusion(kode, edt_keterangan.getText().toString(), queryUpdate, itemDetail);
				}
				
				SQLEksekPembayaran con = new SQLEksekPembayaran(ctx);
			    con.EksekQuery(queryFinal, 1);
			    // An empty pesan_error result is treated as success in onPostExecute.
			    pesan = con.pesan_error();  
				}
				catch (Exception er) {
					pesan = er.toString();
					
				}
			
			return null;
		}
    	
	    protected void onPostExecute(String file_url) {
	        super.onPostExecute(file_url);
	        pDialogBasMaster.dismiss();
			
			if(pesan.equals("")) {
				// RESULT_OK tells the calling screen that the save went through.
				setResult(RESULT_OK);
				finish();
			} else {
				FungsiDialog.pesan_peringatan(pesan, false, "ERROR", ctx);
			}
	    }
	}
}
