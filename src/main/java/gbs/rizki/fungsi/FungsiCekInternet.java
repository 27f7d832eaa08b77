/*
 * Decides whether the device can reach the internet and reports the answer to a caller's callback.
 * checkInternet starts a background task that shows a progress dialog, runs the static
 * isConnectingToInternet probe off the UI thread, then dismisses the dialog and passes the boolean
 * to InterfaceCheckInternet.isInternetConnection on the UI thread. The probe needs a connectivity
 * service with network info, then tries up to three rounds of one ping followed by one HTTP
 * request, stopping at the first success. A private helper runs ping and reduces its text output
 * to "OK", an empty string or the raw output.
 */
package gbs.rizki.fungsi;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FungsiCekInternet {
	InterfaceCheckInternet inter;
	Context ctx;
	
	public FungsiCekInternet(Context ctx, InterfaceCheckInternet inter) {
		this.ctx=ctx;
		this.inter=inter;
	}
	
	public void checkInternet() {
		// Uses the thread pool executor so this check is not queued behind other AsyncTasks on the
		// default serial executor; the empty array fills the varargs parameter.
		new CheckingInternet().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}
	
	
	/**
	 * The result travels in the field isInternet, not in the return value: doInBackground always
	 * returns null and onPostExecute reads the field.
	 */
	private class CheckingInternet extends AsyncTask<String, String, String>{
		ProgressDialog pDialog;
		String pesan ="";
		boolean isInternet=false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Checking Internet. Please wait..");
			pDialog.setIndeterminate(false);
			// Not cancelable, so the user cannot close it before the result callback runs.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		
		@Override
		protected String doInBackground(String... params) {
			try {
				// If the probe throws, isInternet stays false and the callback reports no
				// connection; the message is kept in pesan.
				isInternet = isConnectingToInternet(ctx);
				
			} catch (Exception e) {
				pesan=e.getMessage();
			}

			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(pDialog.isShowing()){
				pDialog.dismiss();
			}
				// Runs whether or not the dialog was still showing, so the callback fires after
				// every completed check.
				inter.isInternetConnection(isInternet);
				
			
		}
		
	}
	

	
	public static boolean isConnectingToInternet(Context ctx){
        boolean isOnline = false;

        try {
			// Prepares a Looper only when the current thread, such as an AsyncTask worker, has
			// none, because preparing twice on one thread throws.
			if(Looper.myLooper() == null) {Looper.prepare();}

			ConnectivityManager cm =
					(ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm == null)
			{
				return isOnline;
			}
			if(cm.getAllNetworkInfo() == null)
			{
				return  isOnline;
			}
			// Round counter; with the pre-increment in the loop condition the body runs with 0, 1
			// and 2, so the worst case is three pings plus three HTTP tries of up to 3 s connect
			// and 3 s read each.
			int jumlahper=0;
			// up to three attempts: ping first, then an HTTP request
			do
			{
				try
				{
					// -c 1 sends a single packet and -W2 waits up to two seconds for the reply;
					// exit code 0 means a reply arrived.
					Process process =Runtime.getRuntime().exec("ping -c 1 -W2 google.com"); 

					try {
						isOnline = process.waitFor()==0?true:false;
					} finally {
						// Destroyed in finally so the child process is released even when waitFor
						// is interrupted.
						process.destroy();
					}
					if(isOnline)
					{
						break;
					}
					if(!isOnline)
					{
						try {  

				            // Fallback when ping gets no reply: an HTTP request where only a 200
				            // response counts as online; other codes and I/O errors leave isOnline
				            // false and the loop continues.
				            URL url = new URL("http://www.google.com");  

				           HttpURLConnection urlConnect = (HttpURLConnection)url.openConnection();  

				           try {
				           urlConnect.setConnectTimeout(3000);
				           urlConnect.setReadTimeout(3000);
				           urlConnect.connect();

				           	if(urlConnect.getResponseCode()==HttpURLConnection.HTTP_OK)
							{
				           		isOnline = (new Boolean(true));
								if(isOnline)
								{
									break;
								}
								
							}
				           } finally {
				           // Disconnected in finally whether the response code was read or an
				           // exception was thrown.
				           urlConnect.disconnect();
				           }
				            

				          } catch (MalformedURLException e) {  

				            e.printStackTrace();  

				          } catch (IOException e) {  

				            e.printStackTrace();  

				        }
					}
				}
				catch (Exception e){}
			}while(++jumlahper<3);
				
        } catch (Exception e) {
			// A failure outside the per-round handler, such as from getSystemService, yields
			// false.
			isOnline = false;

        }
        return isOnline;
    }
	
	/**
	 * Worked case: output containing "1 received, 0% packet loss" captures "0", so the result is
	 * "OK"; "0 received, 100% packet loss" captures "100", so the result is empty; output matching
	 * neither pattern is returned as read.
	 */
	private String ping( final String addr )
	{
		String summary = "";   
		try{ 

			Process process = Runtime.getRuntime().exec( "/system/bin/ping -c 1 " + addr );

			BufferedReader reader = new BufferedReader( new InputStreamReader( process.getInputStream() ) );
			char buf[] = new char[4096];
			StringBuffer output = new StringBuffer();
			int read = 0;
			// Reads 4096-char chunks until read reports end of stream.
			while( (read=reader.read(buf)) > 0 ) {
				output.append(buf, 0, read);
			}
			reader.close();

			process.getInputStream().close();
			process.getOutputStream().close();
			process.getErrorStream().close();

			summary = output.toString();

			try {

				Pattern pattern = Pattern.compile( "[\\w\\W\\s]*received[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE );

				Matcher matcher = pattern.matcher( summary );
				if( matcher.matches() ) {

					int percent = Integer.parseInt( matcher.group(1).trim() );

					if( percent > 0 ) {

						summary =  "";
					}
					else {

						summary =  "OK";
					}
				}

			}
			catch( PatternSyntaxException e ) {}

			try {

				// Matches against the value left by the previous step, so it only applies when the
				// received pattern did not already reduce summary to "OK" or empty.
				Pattern pattern = Pattern.compile( "[\\w\\W\\s]*errors[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE );

				Matcher matcher = pattern.matcher( summary );
				if( matcher.matches() ) {
					int percent = Integer.parseInt( matcher.group(1).trim() );


					if( percent > 0 ) {

						summary =  "";
					}
				}
			}
			catch( PatternSyntaxException e ) {}
			process.destroy();
		} 

		catch( IOException e ) { e.printStackTrace(); }

		return summary;
	}


	
}
