/*
 * Opens a SQL Server connection through the jTDS JDBC driver in the constructor and reports
 * progress to Login_Activity.handler_status as messages whose bundle holds "status": "MUL" before
 * trying, then "OK" on success or "ERR" on any exception. The connection is left in the public
 * conn field, which stays null when the attempt fails.
 */
package gbs.rizki.elsa;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;

public class Koneksiku {

	public Connection conn;

	String alamat;
	String port;
	String nama;
	String instance;
	String uname;
	String pword;
	Context context;

	public Koneksiku(Context context, String alamat, String port, String nama, String instance, String uname, String pword) {
		this.alamat = alamat;
		this.port = port;
		this.nama = nama;
		this.instance = instance;
		this.uname = uname;
		this.pword = pword;
		this.context = context;

		try {
			Message m = Login_Activity.handler_status.obtainMessage();
			Bundle b = new Bundle();
			b.putString("status", "MUL");
			m.setData(b);
			Login_Activity.handler_status.sendMessage(m);

			Log.i("Connection", "mulai");
			// Loading the driver class registers it with DriverManager so the jdbc:jtds URL can be
			// resolved. A null or empty port leaves ":port" out of the URL, and the URL's
			// loginTimeout and socketTimeout bound how long this constructor blocks.
			Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
			//membuat koneksi ke database melalui jtds driver
			conn = DriverManager.getConnection("jdbc:jtds:sqlserver://" + alamat + (port == null || port.isEmpty() ? "" : ":" + port) + "/" + nama + ";instance=" + instance + ";loginTimeout=20;socketTimeout=30;useUnicode=true;characterEncoding=UTF-8;", uname, pword);
			Log.i("Connection", "open");

			Message m2 = Login_Activity.handler_status.obtainMessage();
			Bundle b2 = new Bundle();
			b2.putString("status", "OK");
			m2.setData(b2);
			Login_Activity.handler_status.sendMessage(m2);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("", "salah metu");

			Message m1 = Login_Activity.handler_status.obtainMessage();
			Bundle b1 = new Bundle();
			b1.putString("status", "ERR");
			m1.setData(b1);
			Login_Activity.handler_status.sendMessage(m1);
		}

	}

}
