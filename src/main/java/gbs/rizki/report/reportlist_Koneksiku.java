/*
 * Opens a jTDS SQL Server connection inside the constructor and reports progress through
 * reportlist_MainActivity.handler_status. It sends "MUL" before connecting, then "OK" after the
 * connection opens, or "ERR" if anything throws. conn stays null unless the connection succeeded,
 * so callers must check it.
 */
package gbs.rizki.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;

public class reportlist_Koneksiku {
	
	/**
	 * Set only when getConnection returns; stays null after any failure.
	 */
	public Connection conn = null;
	String alamat, port, nama, instance, uname, pword;
	Context context;
	

	public reportlist_Koneksiku(Context context, String alamat, String port, String nama, String instance, String uname, String pword) {
		this.alamat=alamat;
		this.port=port;
		this.nama=nama;
		this.instance=instance;
		this.uname=uname;
		this.pword=pword;
		this.context=context;
		
		try {
			// The start status is queued before connecting, so the handler can show its progress
			// dialog and "Connecting" text.
			Message msg2 = reportlist_MainActivity.handler_status.obtainMessage();
			Bundle b2 = new Bundle();
			b2.putString("status", "MUL");
			msg2.setData(b2);
			reportlist_MainActivity.handler_status.sendMessage(msg2);
			
			Log.i("Connection","mulai");

			Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
			// Host, port, database and instance form the jTDS URL, with login and socket timeouts
			// set as URL properties.
			conn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + alamat + ":" + port + "/" + nama + ";instance="+instance+";loginTimeout=10;socketTimeout=60;",
			uname, pword);
		
			Log.i("Connection","open");
	        Message msg = reportlist_MainActivity.handler_status.obtainMessage();
	        Bundle b = new Bundle();
	        b.putString("status","OK");
	        msg.setData(b);
	        reportlist_MainActivity.handler_status.sendMessage(msg);
	
		} catch (Exception ee) {
			ee.printStackTrace();
			Log.e("", "salah metu");
	        Message msg2 = reportlist_MainActivity.handler_status.obtainMessage();
	        Bundle b2 = new Bundle();
	        b2.putString("status","ERR");
	        msg2.setData(b2);
	        reportlist_MainActivity.handler_status.sendMessage(msg2);
		}
		
	}
	

}
