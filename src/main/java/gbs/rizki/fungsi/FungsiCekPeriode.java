/*
 * Checks, behind a progress dialog, whether a period is set and reports the answer through
 * InterfaceCekPeriode.initSelesaiCekPeriode. When a period exists the callback fires at once with
 * true. When none exists and OFFLINE_MODE is off, a warning dialog fires the callback with false
 * after OK. In offline mode the user may sync, which downloads period data and reruns the whole
 * check on success, or close, which finishes the Activity without any callback.
 */
package gbs.rizki.fungsi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.model.OfflineEnum;

public class FungsiCekPeriode {
	InterfaceCekPeriode interfaceCekPeriode;
	Context ctx;
	
	public FungsiCekPeriode(Context ctx, InterfaceCekPeriode interfaceCekPeriode) {
		this.ctx=ctx;
		this.interfaceCekPeriode=interfaceCekPeriode;
	}
	
	public void prosesCekPeriode(){
		if (Build.VERSION.SDK_INT >= 11) {
			// executeOnExecutor exists from API 11; older devices use execute.
			new CekPeriode().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		}
		else{
			new CekPeriode().execute(new String[0]);
		}
	}
	
	class CekPeriode extends AsyncTask<String, String, String>{
		boolean adaPeriode=false;
		ProgressDialog pDialog;
		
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
			// The query runs on the worker thread; its answer is kept in adaPeriode for
			// onPostExecute.
			adaPeriode=new FungsiGetQuery(ctx).cekAdaPeriode();
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Any exception from dismissing is swallowed so the rest of onPostExecute still runs,
			// and pDialog is cleared either way.
			try{
				if(pDialog!=null && pDialog.isShowing()){
					pDialog.dismiss();
				}
			}
			catch(Exception e){
				
			}
			finally{
				pDialog=null;
			}
			
			if(!adaPeriode){
				if(!Setting_variabel_OC.OFFLINE_MODE){
		        	new AlertDialog.Builder(ctx).setCancelable(false).setTitle("WARNING")
		        		.setMessage("Period has not been set or closed, please call our customer service to set period")
		        		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        	
		        	@Override
		        		public void onClick(DialogInterface dialog, int which) {
		        			dialog.dismiss();
		        			
		        			// Fires only after the user presses OK, always with false.
		        			interfaceCekPeriode.initSelesaiCekPeriode(adaPeriode);
		        		}
		        	}).show();
				}
				else{
					new AlertDialog.Builder(ctx).setCancelable(false).setTitle("WARNING")
						.setMessage("Period has not been set or closed, You want to sync?")
						.setPositiveButton("Sync", new DialogInterface.OnClickListener() {
				        	
			        	@Override
			        		public void onClick(DialogInterface dialog, int which) {
			        			// Reloads in offline or online mode depending on
			        			// FungsiCek.cekOfflineModeDanSudahDownloadData; on success
			        			// prosesCekPeriode starts a new task, so the dialog and check
			        			// repeat, while gagal is empty and leaves the user with no dialog
			        			// and the caller with no callback.
			        			FungsiDownloadAll fda=new FungsiDownloadAll(ctx, (FungsiCek.cekOfflineModeDanSudahDownloadData()?OfflineEnum.RELOAD_OFFLINE:OfflineEnum.RELOAD_ONLINE), new InterfaceDownloadAll() {
	        						
	        						@Override
	        						public void updateProgress(String... arg0) {
	        							
	        						}
	        						
	        						@Override
	        						public void sukses() {
	        							prosesCekPeriode();
	        						}
	        						
	        						@Override
	        						public void gagal(String nama_laporan, String err_desc) {
	        							
	        						}
	        					}, Login_Activity.dbHelp);
	        						
	        					fda.eksekusiAsynctaskDownloadPeriode();
			        		}
						}).setNegativeButton("Close", new DialogInterface.OnClickListener() {
			        		
			        		@Override
			        		public void onClick(DialogInterface dialog, int which) {
			        			((Activity)ctx).finish();
			        		}
			        		
			        	}).show();
				}
			}
			else{
				interfaceCekPeriode.initSelesaiCekPeriode(adaPeriode);
			}
			
		}
	}
}
