/*
 * Shows one financed order received as Intent extras and lets the user check, approve or cancel
 * it, each by one SQL statement. IsChecked decides whether Check or Approve is offered, so an
 * order is checked first and approved on a later visit; Cancel's visibility is not changed here.
 * When its statement does not throw, each action sets the list screen's static resume flag and
 * closes this screen. The list then reloads, and an order that no longer qualifies drops out.
 */
package gbs.rizki.kitchenorder;

import android.content.Context;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.text.NumberFormat;
import java.util.Locale;

public class ActivityRegisterUnapprovedFinancialDetail extends AbstractAllActivity {
	
	
	/**
	 * Static and overwritten by each new detail screen; the queries and the Toast use it.
	 */
	static Context ctx;

	@SuppressWarnings("deprecation")
	@Override
	public void initOnCreate() {
		if(Login_Activity.keep_screen_on==true)
		{
			getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);	 // Keep the screen on when enabled in the login settings
		}

		setContentView(R.layout.detail_register_unapproved_financial);
		
		ctx = this;
		
		Button btnCheck = (Button)findViewById(R.id.btn_check);
		Button btnApprove = (Button)findViewById(R.id.btn_approve);
		Button btnCancel = (Button)findViewById(R.id.btn_cancel);
		
		TextView txt_KodeNota = (TextView)findViewById(R.id.txt_KodeNota);
		TextView txt_tgl = (TextView)findViewById(R.id.txt_tgl);
		TextView txt_total = (TextView)findViewById(R.id.txt_total);
		TextView txt_KodePelanggan = (TextView)findViewById(R.id.txt_KodePelanggan);
		TextView txt_CIF = (TextView)findViewById(R.id.txt_CIF);
		TextView txt_Pelanggan = (TextView)findViewById(R.id.txt_Pelanggan);
		TextView txt_Rank = (TextView)findViewById(R.id.txt_Rank);
		TextView txt_KodeFinanceProduct = (TextView)findViewById(R.id.txt_KodeFinanceProduct);
		TextView txt_FinanceProduct = (TextView)findViewById(R.id.txt_FinanceProduct);
		TextView txt_Sifat = (TextView)findViewById(R.id.txt_Sifat);
		TextView txt_Tenor = (TextView)findViewById(R.id.txt_Tenor);
		TextView txt_Bunga = (TextView)findViewById(R.id.txt_Bunga);
		TextView txt_TglJatuhTempo = (TextView)findViewById(R.id.txt_TglJatuhTempo);
		TextView txt_NoPerkiraan = (TextView)findViewById(R.id.txt_NoPerkiraan);
		
		final String KodeNota = getIntent().getStringExtra("KodeNota");
		final String Tgl = getIntent().getStringExtra("Tgl");
		// Falls back to 123 when the extra is missing; the list screen always sends Total.
		double total = getIntent().getDoubleExtra("Total", 123);
		final String KodePelanggan = getIntent().getStringExtra("KodePelanggan");
		final String CIF = getIntent().getStringExtra("CIF");
		final String Pelanggan = getIntent().getStringExtra("Pelanggan");
		final String Rank = getIntent().getStringExtra("Rank");
		final String KodeFinanceProduct = getIntent().getStringExtra("KodeFinanceProduct");
		final String FinanceProduct = getIntent().getStringExtra("FinanceProduct");
		final String Sifat = getIntent().getStringExtra("Sifat");
		final String Tenor = getIntent().getStringExtra("Tenor");
		final String Bunga = getIntent().getStringExtra("Bunga");
		final String TglJatuhTempo = getIntent().getStringExtra("TglJatuhTempo");
		final String NoPerkiraan = getIntent().getStringExtra("NoPerkiraan");
		final Boolean IsChecked = getIntent().getBooleanExtra("IsChecked", false);

		// Checked orders show Approve and unchecked ones show Check; only one of the two is
		// visible.
		if(IsChecked == true){
			btnApprove.setVisibility(View.VISIBLE);
			btnCheck.setVisibility(View.GONE);
		}else{
			btnApprove.setVisibility(View.GONE);
			btnCheck.setVisibility(View.VISIBLE);
		}
		
		txt_KodeNota.setText(KodeNota);
		txt_tgl.setText(Tgl);
		// Uses US grouping whatever the device locale, e.g. 1234567.5 shows as 1,234,567.5.
		txt_total.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(total)));
		txt_KodePelanggan.setText(KodePelanggan);
		txt_CIF.setText(CIF);
		txt_Pelanggan.setText(Pelanggan);
		txt_Rank.setText(Rank);
		txt_KodeFinanceProduct.setText(KodeFinanceProduct);
		txt_FinanceProduct.setText(FinanceProduct);
		txt_Sifat.setText(Sifat);
		txt_Tenor.setText(Tenor);
		txt_Bunga.setText(Bunga);
		txt_TglJatuhTempo.setText(TglJatuhTempo);
		txt_NoPerkiraan.setText(NoPerkiraan);
		
		// The click handlers capture the final extras, so each action works on the order this
		// screen was opened for.
		btnCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("Check","update check");
				Check(KodeNota);
			}
		});
		
		btnApprove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("Approve","exec approve");
				Approve(KodeNota, KodePelanggan, CIF, KodeFinanceProduct);
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("Cancel","Cancel data");
				cancel(KodeNota);
			}
		});
	}
	
	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Marks the order as checked. On reload, generateData hides it, while generateData2 still
	 * lists it, now with Approve.
	 */
	void Check(String kodenota){
		try{
			String query = "update MasterSO set IsChecked = 1 where KodeNota = '"+sqlText(kodenota)+"'";
			Log.e("q isCheck ", query);
			new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
			
			// Set before finish, so the flag is already 1 when the list screen resumes.
			ActivityRegisterUnapprovedFinancial.resume = 1;
			finish();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes a note starting with <BATAL> into Keterangan and sets Dibatalkan; both list queries
	 * exclude any Keterangan containing BATAL, so the order disappears on reload.
	 */
	void cancel(String kodenota){
		String curDate = FungsiUmum.getCurrentDate("yyy/MM/dd"); 
		try{
			// The note reads <BATAL> BY, then the staff code, ON and the current date, all inside
			// one quoted literal.
			String query = "UPDATE MasterSO set Keterangan = '<BATAL> BY "
					+ "" + sqlText(Login_Activity.kode_staff) + " ON " + sqlText(curDate) + "', Dibatalkan = 1 WHERE "
					+ "KodeNota = '" + sqlText(kodenota) + "'";
			Log.e("q Cancel", query);
			new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
			
			ActivityRegisterUnapprovedFinancial.resume = 1;
			finish();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes the order, customer, CIF, finance product, staff code, branch and kodeKat, in that
	 * order, to the ApprovePinjaman procedure.
	 */
	void Approve(String kodenota, String KodePelanggan, String CIF, String KodeFinanceProduct){
		try{
			String query = "exec ApprovePinjaman '"+sqlText(kodenota)+"','"+sqlText(KodePelanggan)+"', '"+sqlText(CIF)+"', '"+sqlText(KodeFinanceProduct)+"', '"+sqlText(Login_Activity.kode_staff)+"', '"+sqlText(Login_Activity.branch)+"', '"+sqlText(Login_Activity.kodeKat)+"'";
			Log.e(" q Approve ", query);
			new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
			
			ActivityRegisterUnapprovedFinancial.resume = 1;
			finish();
			
		}catch(Exception e){
			e.printStackTrace();
			// Unlike Check and cancel, a failure here is shown to the user; the screen stays open
			// and resume is left as it was.
			Toast.makeText(ctx, "Approve failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.kitchen_order, menu);
		getActionBar().setHomeButtonEnabled(true);
	    getActionBar().setDisplayHomeAsUpEnabled(true);
	    getActionBar().setTitle("REGISTER UNAPPROVED FINANCIAL DETAIL");
	    // Same menu as the list screen, with act_next hidden.
	    menu.findItem(R.id.act_next).setVisible(false);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	    case android.R.id.home:
	        // app icon in action bar clicked; go home
	    	finish();
	    	// finish does not resume the list screen at once, so the flag is set before that
	    	// screen's onResume runs.
	    	ActivityRegisterUnapprovedFinancial.resume = 1;
	        return true;
	    default:
		}
		// Any item is reported as consumed.
		return true;
	}

}
