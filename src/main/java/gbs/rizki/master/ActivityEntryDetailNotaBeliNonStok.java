/*
 * Adds or edits one non-stock line of a purchase note in DetailBeliNonStok. The intent extras
 * kodeNota and operasi select the mode; in "update" mode LoadingData copies the line's values from
 * the intent into the form. Choosing act_next builds an INSERT (numbered by getLastNoItem) or an
 * UPDATE and runs it synchronously. It then sets the static resume fields of two other note
 * activities and finishes. onActivityResult fills the form from a returned item and locks every
 * field except quantity.
 */
package gbs.rizki.master;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.ResultSet;

public class ActivityEntryDetailNotaBeliNonStok extends AbstractAllActivity {
	
	/**
	 * Set in initOnCreate and used by the queries and the error toast.
	 */
	static Context mContext;
	
	EditText edt_keterangan, edt_jumlah, edt_harga, edt_unit, edt_disc, edt_disc1;
	
	ImageView btn_close;
	Button btn_ok;
	
	/**
	 * Stored as NoPO for new lines unless onActivityResult or the update extras replace it.
	 */
	String kodePO = "WITHOUT PO";
	
	int limit;
	
	/**
	 * operasi is expected to be "new" or "update"; with any other value query_apprv stays empty.
	 */
	String operasi = "", NoItem = "", kodeNota;

	@Override
	public void initOnCreate() {
		if(Login_Activity.keep_screen_on){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		setContentView(R.layout.dialog_add_edit_nota_beli_non_stok);
		
		mContext = this;
		
		edt_keterangan = (EditText) findViewById(R.id.edt_keterangan);
		edt_jumlah = (EditText) findViewById(R.id.edt_jumlah);
		edt_harga = (EditText) findViewById(R.id.edt_harga);
		edt_unit = (EditText) findViewById(R.id.edt_unit);
		edt_disc = (EditText) findViewById(R.id.edt_disc);
		edt_disc1 = (EditText) findViewById(R.id.edt_disc1);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_close = (ImageView) findViewById(R.id.btn_close);
		// Both buttons are hidden, so saving happens only through the menu's act_next item.
		btn_close.setVisibility(View.GONE);
		btn_ok.setVisibility(View.GONE);
		
		kodeNota = getIntent().getStringExtra("kodeNota");
		
		operasi = getIntent().getStringExtra("operasi");
		
		// The "operasi" extra must be present, because equals is called on it directly.
		if(operasi.equals("update")) {
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
				new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new LoadingData().execute();
			}
		}
	}
	
	/**
	 * Every view change is posted with runOnUiThread, since views may only be touched on the UI
	 * thread. The runnables in onPreExecute and onPostExecute are empty.
	 */
	public class LoadingData extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					
				}
			});
		}

		@Override
		protected String doInBackground(String... params) {
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					edt_keterangan.setText(getIntent().getStringExtra("keterangan"));
					edt_jumlah.setText(getIntent().getStringExtra("jumlah"));
					edt_harga.setText(getIntent().getStringExtra("harga"));
					edt_disc.setText(getIntent().getStringExtra("disc"));
					edt_disc1.setText(getIntent().getStringExtra("disc1"));
					edt_unit.setText(getIntent().getStringExtra("satuan"));
					
					// noItem, kodePO and kodeNota are kept for the WHERE clause of the UPDATE.
					NoItem = getIntent().getStringExtra("noItem");
					kodePO = getIntent().getStringExtra("kodePO");
					kodeNota = getIntent().getStringExtra("kodeNota");
				}
			});
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String s){
			
			runOnUiThread(new Runnable() {
				
				
			
				@Override
				public void run() {
					
					
				}
			});				
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		super.onCreateOptionsMenu(menu);
		
		// add to action bar if it's present
		getMenuInflater().inflate(R.menu.kitchen_order, menu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()){
		
		case R.id.act_next:
			try{
				
				String query_apprv = "";
				
				if(operasi.equals("new")) { // tambah baru
					
					// NoItem comes from getLastNoItem, so a new line gets the highest existing
					// number plus 1. NoPerkiraan is a fixed literal. Of the two discount fields,
					// only edt_disc1 is written (as Disc1).
					query_apprv = "INSERT INTO DetailBeliNonStok (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, " +
							"Disc1, NoPO) " +
							"VALUES " +
							" ('"+quoteText(kodeNota)+"', '"+getLastNoItem(kodeNota)+"', " +
							"'01/01/1110101', '"+edt_keterangan.getText().toString().replaceAll("'", "''")+"', " +
							"'"+edt_jumlah.getText().toString().replaceAll("'", "''")+"', '"+edt_unit.getText().toString().replaceAll("'", "''")+"', " +
							"'"+edt_harga.getText().toString().replaceAll("'", "''")+"', '"+edt_disc1.getText().toString().replaceAll("'", "''")+"', " +
							" '"+quoteText(kodePO)+"')";
					
				} else if(operasi.equals("update")) { // update
					
					// The row is identified by KodeNota, NoItem and NoPO together, as loaded from
					// the intent.
					query_apprv = "UPDATE DetailBeliNonStok SET Keterangan = '"+edt_keterangan.getText().toString().replaceAll("'", "''")+"', " +
							"Jml = '"+edt_jumlah.getText().toString().replaceAll("'", "''")+"', Satuan = '"+edt_unit.getText().toString().replaceAll("'", "''")+"', " +
							"HrgSatuan = '"+edt_harga.getText().toString().replaceAll("'", "''")+"', Disc1 = '"+edt_disc1.getText().toString().replaceAll("'", "''")+"' " +
							"WHERE KodeNota = '"+quoteText(kodeNota)+"' AND NoItem = '"+quoteText(NoItem)+"' AND NoPO = '"+quoteText(kodePO)+"'";
				}

				SQLEksek SQLEksek = new SQLEksek(mContext);
				SQLEksek.EksekQuery(query_apprv, 1);
				
				// Each resume field is set to 1 just before finishing, so the two other note
				// screens can see it when they come back.
				ActivityPreEntryNotaBeli.resume=1;
				
				ActivityEntryDetailNotaBeli.resume = 1;
				
				finish();
				
			} catch(Exception e) {
				// Any exception, including one rethrown by getLastNoItem, is shown as a toast and
				// the activity stays open.
				Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
			}
			break;
		}
		
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// A chosen item fixes description, price, unit and discounts, leaving only quantity
		// editable, which gets focus.
		if(resultCode==RESULT_OK)
		{
			edt_keterangan.setText(data.getStringExtra("keterangan"));
			edt_jumlah.setText(data.getStringExtra("jumlah"));
			edt_harga.setText(data.getStringExtra("harga"));
			edt_disc.setText(data.getStringExtra("disc"));
			edt_disc1.setText(data.getStringExtra("disc1"));
			
			edt_unit.setText(data.getStringExtra("satuan"));
			kodePO = data.getStringExtra("kodePO");
			
			edt_keterangan.setEnabled(false);
			edt_harga.setEnabled(false);
			edt_unit.setEnabled(false);
			edt_disc.setEnabled(false);
			edt_disc1.setEnabled(false);
			
			edt_jumlah.requestFocus();
		}
	}
	
	/**
	 * Next item number for the nota: highest NoItem + 1, or 1 when it has no rows. For example,
	 * existing rows 1, 2, 3 give 4. Throws an unchecked exception if the query fails.
	 */
	public int getLastNoItem(String kodeNota) {
		
		int lastNoItem = 0;
		
		try {
			
			String query = "SELECT TOP(1) NoItem FROM DetailBeliNonStok WHERE KodeNota='"+quoteText(kodeNota)+"' ORDER BY NoItem DESC";
			
			SQLEksek SQLEksek = new SQLEksek(mContext);
			
			ResultSet rs = SQLEksek.EksekQuery(query, 0);
			
			if (rs.next()) {
				
				// NoItem is read as an int; a value of 3 becomes 4.
				lastNoItem = rs.getInt(1);
	
				lastNoItem++;
				
			} else {
				
				lastNoItem = 1;
			}
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return lastNoItem;
	}
	
	private static String quoteText(String value) {
		// String.valueOf makes null become the text "null". Doubling quotes keeps the value inside
		// a T-SQL literal, so O'Neil becomes O''Neil.
		return String.valueOf(value).replaceAll("'", "''");
	}

}
