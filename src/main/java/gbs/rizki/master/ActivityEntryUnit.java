/*
 * Android screen for creating or editing one vehicle unit record. initOnCreate builds an ItemUnit
 * from intent extras, binds three spinners to shared string lists and starts LoadData, which reads
 * brand/vehicle-type pairs and exclusion entries, fills the spinner lists without duplicates and,
 * when tipe is "update", prefills the form. Picking a brand rebuilds the vehicle-type list from
 * the loaded pairs, and a one-shot flag lets the first rebuild after prefill select the stored
 * type. The next action copies the form into the item, and SaveUpdate runs an insert or update
 * query, closing with RESULT_OK when no error text comes back.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMasterUnitExclusion;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemUnit;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemUnitBrand;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ActivityEntryUnit extends AbstractAllActivity {

	int	layout	= R.layout.activity_entry_unit;

	ItemUnit item;
	
	EditText edt_keterangan, edt_model, edt_class, edt_flatrate, edt_jeniskendaraan;
	Spinner sp_brand, sp_tipekendaraan, sp_unit_exclusion;
	CheckBox chk_aktif;
	/**
	 * "new" makes SaveUpdate build an insert query and "update" makes LoadData prefill the form;
	 * any other non-null value gets an update query with no prefill.
	 */
	String tipe = "";
	
	Context ctx;
	
	/**
	 * One entry per row of the brand query, so a brand with three vehicle types appears three
	 * times; listBrand below holds the distinct brand names.
	 */
	ArrayList<ItemUnitBrand> listUnitBrand = new ArrayList<ItemUnitBrand>();
	ArrayList<ItemMasterUnitExclusion> listUnitExclusion = new ArrayList<ItemMasterUnitExclusion>();
	List<String> listBrand = new ArrayList<String>();
	ArrayAdapter brandAdapter;
	List<String> listTipeKendaraan = new ArrayList<String>();
	ArrayAdapter tipeKendaraanAdapter;
	/**
	 * Parallel lists kept at the same index: the spinner shows only the names, and the save step
	 * maps the selected position back to the code.
	 */
	List<String> listKodeUnitExclusion = new ArrayList<String>();
	List<String> listNamaUnitExclusion = new ArrayList<String>();
	ArrayAdapter unitExclusionAdapter;
	
	/**
	 * One-shot flag set just before the prefill selects a brand, so the rebuild it triggers also
	 * selects the stored vehicle type.
	 */
	boolean setAwalProsesUpdateTipeKendaraanByBrand = false;
	
	@Override
	public void initOnCreate() {
		setContentView(layout);		

		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		edt_keterangan = (EditText)findViewById(R.id.edt_keterangan);
		edt_model = (EditText)findViewById(R.id.edt_model);		
		edt_class = (EditText)findViewById(R.id.edt_class);
		edt_flatrate = (EditText)findViewById(R.id.edt_flatrate);
		edt_jeniskendaraan = (EditText)findViewById(R.id.edt_jeniskendaraan);		
		sp_brand = (Spinner)findViewById(R.id.sp_brand);
		sp_tipekendaraan = (Spinner)findViewById(R.id.sp_tipekendaraan);
		sp_unit_exclusion = (Spinner)findViewById(R.id.sp_unit_exclusion);				
		chk_aktif = (CheckBox) findViewById(R.id.chk_aktif);
		
		ctx = this;
		
		tipe = this.getIntent().getStringExtra("tipe");
		
		// The "aktif" extra must be a numeric string, because Integer.parseInt throws on null or
		// non-numeric text and would stop the screen during creation.
		item = new ItemUnit(getIntent().getStringExtra("kode"),
				getIntent().getStringExtra("keterangan"),
				getIntent().getStringExtra("model"),
				getIntent().getStringExtra("brand"),
				getIntent().getStringExtra("kelas"),
				getIntent().getStringExtra("tipeKendaraan"),
				getIntent().getStringExtra("exclusionUnit"),
				getIntent().getStringExtra("flatRate"),
				getIntent().getStringExtra("jenisKendaraan"),
				getIntent().getStringExtra("gambar1"),
				getIntent().getStringExtra("gambar2"),
				getIntent().getStringExtra("gambar3"),
				FungsiUmum.getBooleanFromBit(Integer.parseInt(getIntent().getStringExtra("aktif"))));
		
		// The adapters wrap the live lists, so later adds followed by notifyDataSetChanged update
		// the spinners without new adapters.
		brandAdapter = new ArrayAdapter(ctx, android.R.layout.simple_list_item_1, listBrand);
		sp_brand.setAdapter(brandAdapter);
		
		tipeKendaraanAdapter = new ArrayAdapter(ctx, android.R.layout.simple_list_item_1, listTipeKendaraan);
		sp_tipekendaraan.setAdapter(tipeKendaraanAdapter);
		
		unitExclusionAdapter = new ArrayAdapter(ctx, android.R.layout.simple_list_item_1, listNamaUnitExclusion);
		sp_unit_exclusion.setAdapter(unitExclusionAdapter);
		
		// From Honeycomb on, execute() runs tasks serially, so the thread pool executor is chosen
		// explicitly there.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			new LoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new LoadData().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.master_unit, menu);
		return true;
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem it) {
		// Handle action bar item clicks here.
		switch(it.getItemId()){
		case(android.R.id.home):
			setResult(Activity.RESULT_OK);
			ActivityEntryUnit.this.finish();
			break;
		case(R.id.act_next):
			// Only the description is required; every other field may be saved empty.
			if(!edt_keterangan.getText().toString().equals("")){
				item.setKeterangan(edt_keterangan.getText().toString());
				item.setModel(edt_model.getText().toString());
				// getSelectedItem is non-null here because LoadData and the brand listener always
				// leave at least a blank entry in each list.
				item.setBrand(sp_brand.getSelectedItem().toString());
				item.setKelas(edt_class.getText().toString());
				item.setTipeKendaraan(sp_tipekendaraan.getSelectedItem().toString());
				// With no exclusion rows loaded, position 0 maps to the placeholder code
				// "NonExclusion".
				item.setExclusionUnit(listKodeUnitExclusion.get(sp_unit_exclusion.getSelectedItemPosition()));
				item.setFlatRate(edt_flatrate.getText().toString());
				item.setJenisKendaraan(edt_jeniskendaraan.getText().toString());
				item.setAktif(chk_aktif.isChecked());
				
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
					new SaveUpdate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					new SaveUpdate().execute();
			}
			else
				Toast.makeText(ctx, "Unit name cannot be empty", Toast.LENGTH_LONG).show();
			break;
		}
		// Returns true for every id, so unmatched menu items are also reported as handled.
		return true;
	}

//SAVE UPDATE DATA
	class SaveUpdate extends AsyncTask<String, String, String>{
		/**
		 * Error text from the query or the exception; an empty string means the save succeeded.
		 */
		String pesan;
		ProgressDialog pDialogBasMaster;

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
		protected String doInBackground(String... params) {
			try{
				String nsql = "";
				// A null tipe throws inside the try, and the catch turns that into an error
				// message instead of a crash.
				if(tipe.equals("new"))
					nsql = FungsiGetQuery.getQueryInsertUnit(item);
				else
					nsql = FungsiGetQuery.getQueryUpdateUnit(item);
				SQLEksekPembayaran eksek = new SQLEksekPembayaran(ctx);
				// The result of EksekQuery is not used; failure is read back through
				// pesan_error().
				eksek.EksekQuery(nsql, 1);
				pesan = eksek.pesan_error();
			}
			catch(Exception e){
				pesan = e.toString();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			pDialogBasMaster.dismiss();
			// On failure the screen stays open with the form intact, so the user can correct it
			// and press next again.
			if(pesan.equals("")){
				ActivityEntryUnit.this.setResult(Activity.RESULT_OK);
				ActivityEntryUnit.this.finish();
			}else{
				FungsiDialog.pesan_peringatan(pesan, false, "ERROR", ctx);
			}
		}
	}

//LOADDDATA
	class LoadData extends AsyncTask<String, String, String>{
		ProgressDialog pDialogBasMaster;
		String pesan = "";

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
		protected String doInBackground(String... params) {
			try{
				// The shared lists are filled on the worker thread but read by the UI only in
				// onPostExecute, after this method has returned.
				listUnitBrand.clear();
				String nsql = FungsiGetQuery.getQueryListUnitBrand();
				SQLEksekPembayaran eksekBasmaster = new SQLEksekPembayaran(ctx);
				ResultSet result = eksekBasmaster.EksekQuery(nsql, 0);

				while(result.next()){
					listUnitBrand.add(new ItemUnitBrand(result.getString(1), result.getString(2)));
				}
				
				// If the brand query throws, this second query is skipped and the exclusion list
				// stays empty, giving only the placeholder entry.
				listUnitExclusion.clear();
				nsql = FungsiGetQuery.getQueryListUnitExclusion();
				eksekBasmaster = new SQLEksekPembayaran(ctx);
				result = eksekBasmaster.EksekQuery(nsql, 0);

				while(result.next()){
					listUnitExclusion.add(new ItemMasterUnitExclusion(result.getString(1), result.getString(2)));
				}
										
		    }
			catch(Exception e){
				pesan = e.toString();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);

			pDialogBasMaster.dismiss();
			
			// The error is shown but filling continues with whatever rows were read before the
			// failure.
			if(!pesan.equals("")){
				FungsiDialog.pesan_peringatan(pesan, false, "ERROR", ctx);
			}
			
			// A blank entry keeps the spinner non-empty so the save step can still read a
			// selection.
			if(listUnitBrand.size()==0){
				listBrand.add("");
			}else{
				boolean ada;
				// Keeps the first occurrence of each brand in query order; for rows (A,x), (A,y),
				// (B,z) listBrand becomes [A, B].
				for(int x=0;x<listUnitBrand.size();x++){
					ada = false;
					for(int y=0;y<listBrand.size();y++){
						if(listUnitBrand.get(x).getBrand().equals(listBrand.get(y))){
							ada = true;
							break;
						}
					}
					if(ada==false){
						listBrand.add(listUnitBrand.get(x).getBrand());
						brandAdapter.notifyDataSetChanged();
					}
				}
			}
			
			// Placeholder pair with a blank display name and the code "NonExclusion".
			if(listUnitExclusion.size()==0){
				listKodeUnitExclusion.add("NonExclusion");
				listNamaUnitExclusion.add("");
			}else{
				boolean ada;
				for(int x=0;x<listUnitExclusion.size();x++){
					ada = false;
					// Deduplicates by code, so a repeated code keeps the name from its first row.
					for(int y=0;y<listKodeUnitExclusion.size();y++){
						if(listUnitExclusion.get(x).getKode().equals(listKodeUnitExclusion.get(y))){
							ada = true;
							break;
						}
					}
					if(ada==false){
						listKodeUnitExclusion.add(listUnitExclusion.get(x).getKode());
						listNamaUnitExclusion.add(listUnitExclusion.get(x).getKeterangan());
						unitExclusionAdapter.notifyDataSetChanged();
					}
				}
			}
			
			// Blank placeholder until a brand selection rebuilds the list from listUnitBrand.
			listTipeKendaraan.add("");
			tipeKendaraanAdapter.notifyDataSetChanged();
			
			// The listener is attached only after listBrand is filled, so the position it receives
			// always indexes the finished list.
			sp_brand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The spinner position indexes listBrand directly because the adapter wraps
					// that same list.
					getDataTipeKendaraanDariBrand(listBrand.get(arg2));
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
									
			if(tipe.equals("update")){
				edt_keterangan.setText(item.getKeterangan());		
				edt_model.setText(item.getModel());
				edt_class.setText(item.getKelas());
				edt_flatrate.setText(item.getFlatRate());
				edt_jeniskendaraan.setText(item.getJenisKendaraan());
			
				sp_brand = (Spinner)findViewById(R.id.sp_brand);
				sp_tipekendaraan = (Spinner)findViewById(R.id.sp_tipekendaraan);
				
				chk_aktif.setChecked(item.isAktif());
			
				// Restores spinner choices by value; fields already set from the item are not
				// touched again.
				searchBrandTipeKendaraanUnitExclusion(item.getBrand(), item.getTipeKendaraan(), item.getExclusionUnit()); 
			}
		}
	}
	
	void searchBrandTipeKendaraanUnitExclusion(String brand, String tipeKendaraan, String exclusionUnit){
		for(int x=0;x<listBrand.size();x++){
			if(listBrand.get(x).equals(brand)){
				// The flag must be set before setSelection, because the selection callback that
				// follows is what reads and clears it.
				setAwalProsesUpdateTipeKendaraanByBrand = true;
				sp_brand.setSelection(x);
				break;
			}
		}
		
		// Matches by code, not name; an unknown code leaves the spinner at its current position.
		for(int x=0;x<listKodeUnitExclusion.size();x++){
			if(listKodeUnitExclusion.get(x).equals(exclusionUnit)){
				sp_unit_exclusion.setSelection(x);
				break;
			}
		}
	}
	
	void getDataTipeKendaraanDariBrand(String brand){
		// Clears before rebuilding, so types of the previous brand never remain in the list.
		listTipeKendaraan.clear();
		tipeKendaraanAdapter.notifyDataSetChanged();
		// Scans every loaded pair and collects the types whose brand matches, in query order; for
		// rows (A,x), (A,y), (B,z) and brand A the list becomes [x, y].
		for(int x=0;x<listUnitBrand.size();x++){			
			if(listUnitBrand.get(x).getBrand().equals(brand)){
				listTipeKendaraan.add(listUnitBrand.get(x).getTipeKendaraan());
				tipeKendaraanAdapter.notifyDataSetChanged();
			}
		}
		
		// A brand with no types still gets a blank entry, keeping getSelectedItem non-null when
		// saving.
		if(listTipeKendaraan.size()==0){
			listTipeKendaraan.add("");
			tipeKendaraanAdapter.notifyDataSetChanged();
		}
		
		// Cleared at once so later brand changes by the user do not force the stored type again; a
		// stored type not in the list leaves the first entry selected.
		if(setAwalProsesUpdateTipeKendaraanByBrand == true){
			setAwalProsesUpdateTipeKendaraanByBrand = false;
			for(int y=0;y<listTipeKendaraan.size();y++){
				// Logs each candidate beside the stored type to trace why a match does or does not
				// happen.
				FungsiUmum.showLog("listTipeKend", listTipeKendaraan.get(y) + ";" + item.getTipeKendaraan());
				if(listTipeKendaraan.get(y).equals(item.getTipeKendaraan())){
					sp_tipekendaraan.setSelection(y);
					break;
				}
			}
		}
	}

}
