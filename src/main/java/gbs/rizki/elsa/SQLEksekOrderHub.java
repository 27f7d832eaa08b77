/*
 * Runs SQL Server statements over a jTDS JDBC connection held in Login_Activity.conn_order_hub, so
 * every instance reuses one connection and any instance can reconnect it for the others. The
 * constructor builds the connection URL from Login_Activity settings. EksekQuery opens the
 * connection through Deklarasi when none is held, then runs the statement. On failure it waits for
 * network, drops the connection for connection-type errors and calls itself again, up to three
 * times in a row. Callers read the returned ResultSet, check pesan_error(), then call
 * closeConnectionAndResultSet.
 */
package gbs.rizki.elsa;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;

import gbs.rizki.fungsi.FungsiUmum;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SQLEksekOrderHub {
	private Connection conn;
	private Statement stmt;
	private ResultSet rs;
	private Context ctx;
	
	private String query;
	/**
	 * Attempt count for Deklarasi. A successful connect resets it, and so does EksekQuery before
	 * each retry.
	 */
	private int counter = 0;
	/**
	 * Consecutive EksekQuery retries. It is reset to 0 on success and once a failure is recorded.
	 */
	private int ulang = 0;
	/**
	 * Static, so the constructor's reset to 70 and any setTimeout call apply to every instance. It
	 * is passed to setQueryTimeout as seconds.
	 */
	static int timeout;
	private String username;
	private String password;
	String pesan_error = "";
	
	private String connString;
	
	//constructor, susun connString jTDS dari setting di Login_Activity
	public SQLEksekOrderHub(Context context){
		// With pakai_elsa set and a non-empty s_instance_beda, the URL uses s_alamatip and s_port
		// with the instance property. Otherwise it uses ip_langsung and s_port_langsung with
		// instanceName.
		if(Login_Activity.pakai_elsa && !Login_Activity.s_instance_beda.equals("")){
			
			connString = "jdbc:jtds:sqlserver://"+
					Login_Activity.s_alamatip+":"+
					Login_Activity.s_port+"/"+
					Login_Activity.s_nama+";instance="+
					Login_Activity.s_instance+";loginTimeout=50;socketTimeout=60;useUnicode=true;characterEncoding=UTF-8;";
		}else{
			
			connString = "jdbc:jtds:sqlserver://"+
					Login_Activity.ip_langsung+":"+
					Login_Activity.s_port_langsung+"/"+
					Login_Activity.s_nama+";instanceName="+
					Login_Activity.s_instance+";loginTimeout=50;socketTimeout=60;useUnicode=true;characterEncoding=UTF-8;";
		}
		username = Login_Activity.s_username;password = Login_Activity.s_password;
		ctx = context;
		conn = Login_Activity.conn_order_hub;
		pesan_error = "";
		timeout = 70;
	}
	
	void DeklarasiKoneksi(){
		if(conn == null){
			Deklarasi();
		}
	}
	
	public void setTimeout(int ptimeout){
		this.timeout = ptimeout;
	}
	
	void Deklarasi(){
		Log.e("proses", "deklarasi koneksi");
		try{
			FungsiUmum.showLog("connString orderhub", connString);
			Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
			Connection conn2 = DriverManager.getConnection(connString, username, password);
			// Stored in the shared field first, so instances created later start with this
			// connection.
			Login_Activity.conn_order_hub = conn2;
			conn = Login_Activity.conn_order_hub;
			counter = 0;
		} catch (Exception ex){
			if(counter<3){				
				// Only the first failed attempt, and only while logged in with pakai_elsa, creates
				// the run.oc marker file if absent and sends a broadcast carrying aksi=restart.
				if(counter == 0 && Login_Activity.login && Login_Activity.pakai_elsa){
					Log.e("proses", "sendBroadcast");
					String filePath = Login_Activity.rootDir + "/Thumbstalk/run.oc";
					File thumbstalk = new File(filePath);
					if (!thumbstalk.exists()) {
						try {
							thumbstalk.createNewFile();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					Intent local_intent = new Intent();
					local_intent.setAction("com.omega.biz");
					local_intent.putExtra("aksi", "restart");
					ctx.sendBroadcast(local_intent);
				}
			
				// Each failure sleeps 3 s and recurses while counter goes 0, 1, 2, 3, so at most
				// four attempts are made. If all fail, conn keeps its previous value, possibly
				// null.
				counter += 1;
				try{Thread.sleep(3000);}catch (Exception e){}
				Deklarasi();
			}
			Log.e("pakai_elsa",Login_Activity.pakai_elsa+"");
		}	
	}

	public ResultSet EksekQuery(String pquery, int queryNum){
		Log.e("pakai_elsa",Login_Activity.pakai_elsa+"");
		Log.e("proses", "mulai");
		query = pquery;
		if(conn == null){Deklarasi();}
		try{
			stmt = conn.createStatement();
			stmt.setQueryTimeout(timeout);
			Log.e("timeout",""+timeout);
			if(Login_Activity.debug){Log.e("eksekusi query order hub", pquery); }
			// queryNum 0 runs a select and replaces rs. Any other value runs an update and leaves
			// rs as it was, and that value is still returned.
			if(queryNum == 0){
				rs = stmt.executeQuery(query);
			}else{
				stmt.executeUpdate(query);
			}
			Log.e("eksekusi query","selesai");
			ulang = 0;
		} catch (Exception ex){
			// Polls every 2 s until a network check passes, so the call stalls for as long as the
			// device stays offline.
			while(!isConnectingToInternet()){
				Log.e("cek koneksi","cek");
				Log.e("isConnectingToInternet","false");
				try{Thread.sleep(2000);}catch(Exception e){}
				continue;
			}
			Log.e("cek koneksi","selesai");
			String error = ex.getMessage()+"";
			Log.e("eksekusi query langsung","gagal "+ex.getMessage());
	
			// error koneksi: tutup koneksi lama lalu ulangi query
			String pola = "(closed|invalid|null|timed|EPIPE|Unknown|ECONNRESET|ETIMEDOUT|abort|Connection|reset)";
			try{
				if(ulang < 3 && error.matches("[\\w\\W\\s]*"+pola+"[\\w\\W\\s]*")){
					counter = 0;
					ulang += 1;
					// This list lacks "timed", so a message matching only "timed" retries on the
					// same connection without reconnecting.
					if(error.contains("closed")||
					   error.contains("invalid")||
					   error.contains("null") ||
					   error.contains("EPIPE")||
					   error.contains("Unknown")||
					   error.contains("ECONNRESET")||
					   error.contains("ETIMEDOUT")||
					   error.contains("abort")||
					   error.contains("Connection")||
					   error.contains("reset")){
						Log.e("proses", "deklar ulang");
						try{
							if(Login_Activity.conn_order_hub.isClosed()==false){Login_Activity.conn_order_hub.close();};
							Log.e("pakai_elsa",Login_Activity.pakai_elsa+";"+Login_Activity.s_instance_beda);
						}catch (Exception eex){}
						try{
							if(conn.isClosed()==false){conn.close();};
						}catch (Exception eex){}
						conn = null;
					}
					closeStmt();
					EksekQuery(pquery, queryNum);
				}else{
					ulang = 0;
					// Only queryNum 0 and 1 write the errorQuery file and set pesan_error. A
					// message containing both "deadlock" and "rerun the transaction" becomes
					// "Please try again".
					if(queryNum == 1 || queryNum == 0){
						FungsiUmum.createFile("errorQuery", ex.getMessage()+"\n"+pquery);
						if(error.toLowerCase().contains("deadlock") &&
			  			   error.toLowerCase().contains("rerun the transaction")){
							pesan_error = "Please try again";
						}else{
							pesan_error = error;
						}
					}
				}
			}catch (PatternSyntaxException ee){}
		}
		return rs;
	}
	
	public String pesan_error(){
		return pesan_error;
	}
	
	/**
	 * Runs one system ping. It returns "OK" when the loss percentage after "received" is 0, ""
	 * when it is above 0, or the raw output when that pattern fails.
	 */
	public static String ping(String ipAdd){		
		String str = "";
		try {		
			Process p = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + ipAdd);
	
			BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
			char[] buffer = new char[4096];
			StringBuffer output = new StringBuffer();
	 		for (int read = 0; (read = stdInput.read(buffer)) > 0;) {
	     			output.append(buffer, 0, read);	
	 		}
	 		stdInput.close();
	 		p.getInputStream().close();
	   		p.getOutputStream().close();
	   		p.getErrorStream().close();
	   		String isi = output.toString();
	   		str = isi;
	   		try{		   			
	   			// For "1 packets transmitted, 1 received, 0% packet loss", group 1 is "0", giving
	   			// "OK"; "100%" gives "".
	   			String pola = "[\\w\\W\\s]*received[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*";	   			
	   			Pattern T = Pattern.compile(pola, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	   			Matcher m3 = T.matcher(isi);		
				if (m3.matches()) {
					int x = Integer.parseInt(m3.group(1).trim());		
					if(x>0){
						str = "";
					}else{
						str = "OK";
					}
				}
			}catch(PatternSyntaxException ex){}
	   		try{		   			
	   			// Matches against str, not isi, so only a result still holding raw output can
	   			// change; an "errors, N%" value above 0 turns it into "".
	   			String pola = "[\\w\\W\\s]*errors[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*";	   			
	   			Pattern T = Pattern.compile(pola, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	   			Matcher m3 = T.matcher(str);	
				if (m3.matches()) {
					int x = Integer.parseInt(m3.group(1).trim());	
					if(x>0){
						str = "";
					}
				}
			}catch(PatternSyntaxException ex){}			
			p.destroy();
		}catch (IOException e){
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Returns FungsiUmum.isConnectingToInternet once any network reports CONNECTED. It returns
	 * false when none does or on any exception, and first prepares a Looper on threads lacking
	 * one.
	 */
	boolean isConnectingToInternet(){
		try{
			if(Looper.myLooper() == null){Looper.prepare();}
			ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	        	if (connectivity != null){
	        		NetworkInfo[] info = connectivity.getAllNetworkInfo();
	        		if (info != null){
	        			for (int i = 0; i < info.length; i++){
	        				if (info[i].getState() == NetworkInfo.State.CONNECTED){
	        					try{
	        						return FungsiUmum.isConnectingToInternet(ctx);	        						
	        					}catch (Exception ee){}
	        					return false;
	    				    }
	        			}
	    			}
	    		}
		}catch (Exception e){return false;}
		return false;
	}
	
	/**
	 * Closes only the result set and statement; the shared connection stays open for the next
	 * query.
	 */
	public void closeConnectionAndResultSet(){
		try{rs.close();}catch(Exception ex){}
		closeStmt();
	}
	public void closeStmt(){
		try{stmt.close();stmt = null; Log.i("status stmt", "sudah close");}catch(Exception ex){}	
	}
}
