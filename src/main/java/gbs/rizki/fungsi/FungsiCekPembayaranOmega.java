/*
 * Confirms a payment with the server after the user comes back from a payment page and shows the
 * matching success dialog. cekStatusBayar does nothing unless setDariWebPembayaran(true) was
 * called first; it then runs a background task behind a progress dialog that reads the current
 * user's due date and status from ElsaID. A due date later than
 * Setting_variabel_OC.tanggalJthTempo counts as a new payment and replaces it. Back on the UI
 * thread the flag is cleared and, only after a new payment, one of two dialogs appears depending
 * on the status, the trial setting and Login_Activity.ada_tt.
 */
package gbs.rizki.fungsi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FungsiCekPembayaranOmega {
	Context ctx;
	
	boolean dariWebPembayaran;
	
	public FungsiCekPembayaranOmega(Context ctx) {
		this.ctx=ctx;
	}
	
	public void setDariWebPembayaran(boolean dariWebPembayaran){
		this.dariWebPembayaran=dariWebPembayaran;
	}
	
	public boolean getDariWebPembayaran(){
		return this.dariWebPembayaran;
	}
	
	public void cekStatusBayar(){
		if(dariWebPembayaran){
			// executeOnExecutor exists from API 11; older devices fall back to execute.
			if(Build.VERSION.SDK_INT >= 11){
				new CekStatusPembayaran().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			}
			else{
				new CekStatusPembayaran().execute(new String[0]);
			}
		}
	}
	
	class CekStatusPembayaran extends AsyncTask<String, String, String>{
		ProgressDialog pDialog;
		boolean sudahBayar=false;
		String statusQuery="";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				
				
				// Filters by account ID when Setting_variabel_OC.ELSAUser is set, otherwise by
				// login email; single quotes are doubled so the value stays inside the SQL string
				// literal.
				String param=Setting_variabel_OC.ELSAUser.equals("") ? " c.Email='"+String.valueOf(Login_Activity.username_tt).replace("'", "''")+"' " : " c.ID='"+String.valueOf(Setting_variabel_OC.ELSAUser).replace("'", "''")+"' ";
				SQLEksekPembayaran eksek= new SQLEksekPembayaran(ctx);
				ResultSet rs = eksek.EksekQuery("select tanggaljthTempo,status from ElsaID c where "+param+" ", 0);
				// Each row is compared against the date raised by earlier rows, so tanggalJthTempo
				// ends at the latest date seen, sudahBayar is true if any row was later, and
				// statusQuery holds the last row's status.
				while (rs.next()) {
					statusQuery=rs.getString(2);
					// The due date text carries a time after a space; only the part before the
					// first space is parsed as yyyy-MM-dd.
					String [] a= rs.getString(1).split(" ");
					Date tanggalpembayaran= sdf.parse(a[0]);
					if(tanggalpembayaran.after(Setting_variabel_OC.tanggalJthTempo)){
						sudahBayar=true;
						Setting_variabel_OC.tanggalJthTempo=tanggalpembayaran;
					}
					
				}
				
				
			} catch (Exception e) {
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			// Cleared so a later cekStatusBayar does nothing until the flag is set again.
			dariWebPembayaran=false;
			
			Log.e("sudahBayar", ""+sudahBayar);
			
			if(sudahBayar){
				
				// The install-or-login dialog appears only for status "1", a non-trial account and
				// ada_tt false; every other new payment gets the plain success dialog.
				if(statusQuery.equals("1") && !Setting_variabel_OC.statusTrial.equals("1") && !Login_Activity.ada_tt){
					// Stores the login username and password for the companion app before the
					// dialog is shown.
					FungsiUmum.setFileUsernamePasswordUntukTT(Login_Activity.username_tt, Login_Activity.password_tt);
					LayoutInflater inflat = LayoutInflater.from(ctx);
					View v = inflat.inflate(R.layout.dialog_pembayaran_sukses_install_tt, null);
					final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
					
					TextView tx_isi =(TextView)v.findViewById(R.id.tx_isi);
					
					Button btn_ok = (Button)v.findViewById(R.id.btn_ok);
					
					// Only the text and button label depend on whether
					// Setting_variabel_OC.packageTT is installed; the click handler is the same in
					// both cases.
					if(!FungsiCek.isPackageInstalled(Setting_variabel_OC.packageTT, ctx)){
						tx_isi.setText("Before you use Omega POS full version. you are required to install the application ThumbsTalk first!");
						btn_ok.setText("INSTALL THUMBSTALK");
					}
					else{
						tx_isi.setText("Before you use Omega POS full version. you are required to login ThumbsTalk first!");
						btn_ok.setText("OK");
					}
					
					
					btn_ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							// Sets the global flags, then casts ctx to Activity and finishes it,
							// so ctx must be an Activity here.
							Setting_variabel_OC.setelahBayarOnline=true;
							Login_Activity.exit=true;
							((Activity)ctx).finish();
						}
					});
			        dialog.setCancelable(false);
			        dialog.setView(v);
			        dialog.show();
					
					
					
				}
				else{
					LayoutInflater inflat = LayoutInflater.from(ctx);
					View v = inflat.inflate(R.layout.dialog_pembayaran_sukses_tanpa_tt, null);
					
					final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
					
					Button btn_ok = (Button)v.findViewById(R.id.btn_ok);
					
					btn_ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
			        dialog.setCancelable(false);
			        dialog.setView(v);
			        dialog.show();
					
					
				}
			}
		}
	}
}
