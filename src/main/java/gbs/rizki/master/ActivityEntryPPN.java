/*
 * Lets the user view and edit a branch's tax and service-charge settings in the Kategori table.
 * initOnCreate binds two number fields and three checkboxes into static fields, then starts
 * GetKategori, which reads the row for Login_Activity.kodeKat off the UI thread, copies it into
 * the public static values and fills the views. The next action writes the current field and
 * checkbox values back with an UPDATE for the same branch and closes the screen. The nested task
 * reaches the views and context only through the static fields, so initOnCreate must assign them
 * before starting it.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.math.BigDecimal;
import java.sql.ResultSet;

public class ActivityEntryPPN extends AbstractAllActivity
{
	/**
	 * Set in initOnCreate; the static task uses it to build its dialog, run queries, show toasts
	 * and finish the screen.
	 */
	static Context ctx;

	static EditText edt_pajakposretail;
	static EditText edt_jasapelayanan;

	static CheckBox chk_isppn;
	static CheckBox chk_pricelistincppn;
	static CheckBox chk_servicechargeppn;
	
	/**
	 * Filled by GetKategori and kept in static fields, so they hold the last loaded row until a
	 * later load overwrites them.
	 */
	public static double PajakPOSRetail;
	public static double JasaPelayanan;
	public static boolean isPPN = false;
	public static boolean PriceListIncPPn = false;
	public static boolean ServiceChargePPn = false;

	public ActivityEntryPPN() {
	}

	@Override
	public void initOnCreate() 
	{
		if (Login_Activity.keep_screen_on)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		setContentView(R.layout.activity_entry_ppn);
		ctx = this;

		edt_pajakposretail = (EditText) findViewById(R.id.edt_pajakposretail);
		edt_jasapelayanan = (EditText) findViewById(R.id.edt_jasapelayanan);
		
		chk_isppn = (CheckBox) findViewById(R.id.chk_isppn);
		chk_pricelistincppn = (CheckBox) findViewById(R.id.chk_pricelistincppn);
		chk_servicechargeppn= (CheckBox) findViewById(R.id.chk_servicechargeppn);
		
		edt_pajakposretail.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) 
			{
				// Keeps the field from being empty so parseDouble on save gets a number; setting
				// "0" fires this watcher again, but the text is then not empty, so it stops.
				// selectAll lets the next keystroke replace the 0.
				if (edt_pajakposretail.getText().toString().isEmpty())
				{
					edt_pajakposretail.setText("0");	
					edt_pajakposretail.selectAll();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) 
			{
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
		});
		
		edt_jasapelayanan.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) 
			{
				if (edt_jasapelayanan.getText().toString().isEmpty())
				{
					edt_jasapelayanan.setText("0");	
					edt_jasapelayanan.selectAll();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) 
			{
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
		});

		
		// From API 11 the task is put on the thread pool executor so it does not wait behind other
		// AsyncTasks on the default serial executor.
		if (Build.VERSION.SDK_INT >= 11)
		    new GetKategori().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
		    new GetKategori().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.kitchen_order, menu);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) {
		case android.R.id.home:
		    finish();
		    break;
		    
		case R.id.act_next:
		{
			try {
				
				// Checkbox states become 1 or 0, the same integer form GetKategori reads back.
				int isppn = 0;
				int pricelistincppn = 0;
				int servicechargeppn = 0;
				
				if (chk_isppn.isChecked()) isppn = 1;
				
				if (chk_pricelistincppn.isChecked()) pricelistincppn = 1;
				
				if (chk_servicechargeppn.isChecked()) servicechargeppn = 1;
				
				// parseDouble throws on text such as "." and control goes to the catch, so the
				// screen stays open. Example: fields 10 and 5 give "PajakPOSRetail=10.0" and
				// "JasaPelayanan =5.0".
				String querykategori = " UPDATE Kategori set PajakPOSRetail="+Double.parseDouble(edt_pajakposretail.getText().toString())+""
						+ ",isPPN="+isppn+",PriceListIncPPn="+pricelistincppn+",ServiceChargePPn="+servicechargeppn+",JasaPelayanan ="+Double.parseDouble(edt_jasapelayanan.getText().toString())+""
						+ " WHERE Cabang='"+Login_Activity.kodeKat+"' ";

				Log.e("querykategori", querykategori);
				
				new SQLEksek(ctx).EksekQuery(querykategori, 1);
				
				Toast.makeText(ctx, "Success", Toast.LENGTH_LONG).show();
				// Reached only when EksekQuery returned without throwing.
				finish();
			}
			catch (Exception e)
			{
				Log.e("querykategori", "Save failed", e);
				Toast.makeText(ctx, "Failed to save: " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		break;
		
		}
		return true;
	}

	/**
	 * Shared so onPreExecute and onPostExecute reach the same dialog.
	 */
	static ProgressDialog pd_kategori;
	public static class GetKategori extends AsyncTask<String, String, String> 
	{
		/**
		 * 0 means no row matched, 1 at least one row was read, -1 an exception; with 0 the views
		 * keep the values they already had and the screen stays open.
		 */
		int sukses = 0;
		String pesan;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pd_kategori = new ProgressDialog(ctx);
			pd_kategori.setMessage("Loading PPN. Please wait...");
			pd_kategori.setIndeterminate(false);
			pd_kategori.setCancelable(false);
			pd_kategori.show();

			sukses = 0;
		}

		protected String doInBackground(String... args) 
		{
			try 
			{
				ResultSet rsdkategori;
				String querykategori = " SELECT PajakPOSRetail,isPPN,PriceListIncPPn,ServiceChargePPn,JasaPelayanan FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' ";
				rsdkategori = new SQLEksek(ctx).EksekQuery(querykategori, 0);
				// If several rows match, each overwrites the statics, so the last row wins.
				while (rsdkategori.next())
				{
					PajakPOSRetail = rsdkategori.getDouble(1);
					
					int isppn = rsdkategori.getInt(2);
					// A value other than 0 or 1 leaves the flag as it was before this load.
					if (isppn == 1) isPPN = true;
					else if (isppn == 0) isPPN = false;
					
					int pricelistincppn = rsdkategori.getInt(3);
					if (pricelistincppn == 1) PriceListIncPPn = true;
					else if (pricelistincppn == 0) PriceListIncPPn = false;
					
					int servicechargeppn = rsdkategori.getInt(4);
					if (servicechargeppn == 1) ServiceChargePPn = true;
					else if (servicechargeppn == 0) ServiceChargePPn = false;
					
					JasaPelayanan = rsdkategori.getDouble(5);
					
					sukses = 1;
				}
				rsdkategori.close();

				
				
			} 
			catch (Exception e) 
			{
				sukses = -1;
				pesan = e.getMessage();
			}

			return null;
			
		}
		protected void onPostExecute(String file_url) 
		{
			pd_kategori.dismiss();
			if (sukses == 1)
			{
				// valueOf goes through Double.toString, then trailing zeros are dropped and plain
				// notation is kept: 10.0 becomes "10", not "1E+1"; 2.50 becomes "2.5".
				edt_pajakposretail.setText(BigDecimal.valueOf(PajakPOSRetail).stripTrailingZeros().toPlainString());
				edt_jasapelayanan.setText(BigDecimal.valueOf(JasaPelayanan).stripTrailingZeros().toPlainString());
				
				chk_isppn.setChecked(isPPN);
				chk_pricelistincppn.setChecked(PriceListIncPPn);
				chk_servicechargeppn.setChecked(ServiceChargePPn);
			}
			else if (sukses == -1)
			{
				// The task holds the screen only as a Context, so it casts to Activity to close it
				// after a failed load.
				Toast.makeText(ctx, "Failed to load PPN: " + pesan, Toast.LENGTH_LONG).show();
				((Activity) ctx).finish();
			}
	    }
	}
}
