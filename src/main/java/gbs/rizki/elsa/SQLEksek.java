/*
 * Runs SQL text against a SQL Server database over JDBC with the jTDS driver, opening a connection
 * on demand and retrying when an error looks like a lost connection. The address, port, database
 * name, instance and credentials come from static fields of Login_Activity. A connection that
 * opens successfully is stored back in Login_Activity.conn, where later instances pick it up in
 * the constructor. EksekQuery and EksekQueryWithGetCountColumn both call Deklarasi when no
 * connection is held, and after a failure they block until isConnectingToInternet reports true.
 * They call Setting_variabel_OC.clearTimerKoneksiELSA before the work and setTimerClearKoneksiELSA
 * afterwards; error text is kept for pesan_error().
 */
package gbs.rizki.elsa;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import gbs.rizki.fungsi.FungsiCekInternet;
import gbs.rizki.fungsi.FungsiUmum;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLEksek {
    private Connection conn;
    private Statement stmt;
    private ResultSet rs;
    private String query;
    private Context ctx;

    private String connString;
    private String username;
    private String password;
    /**
     * counter counts failed connection attempts inside Deklarasi's own retries, and ulang counts
     * reconnect-and-retry rounds in EksekQuery; both are kept per instance.
     */
    private int counter = 0;
    private int ulang = 0;
    /**
     * Last error text for the caller, read with pesan_error(). It is set only on failures and is
     * reset to empty only in the constructor.
     */
    String pesan_error = "";
    int timeout;

    public SQLEksek(Context ctx) {
        connString = setConnString();

        username = Login_Activity.s_username;
        password = Login_Activity.s_password;
        this.ctx = ctx;

        this.conn = Login_Activity.conn;
        pesan_error = "";
        // Query timeout in seconds, applied with setQueryTimeout to each statement created
        // afterwards; setTimeout changes it for later statements.
        timeout = 30;
    }

    public void setTimeout(int times) {
        this.timeout = times;
    }

    String setConnString()
    {
        String is = "";
        // A loopback address uses the instance property and any other address uses instanceName,
        // both filled from Login_Activity.s_instance. The string is built from the static fields
        // at call time, so changes made by switchKoneksi take effect only once this runs again.
        if(!Login_Activity.s_alamatip.equals("127.0.0.1")){
            is = "instanceName";
        }else{
            is = "instance";
        }
        return "jdbc:jtds:sqlserver://"+Login_Activity.s_alamatip+":"+Login_Activity.s_port+"/"+Login_Activity.s_nama+";"+is+"="+Login_Activity.s_instance+";loginTimeout=10;socketTimeout=12;useUnicode=true;characterEncoding=UTF-8;";
    }

	void Deklarasi(){
	    Log.e("proses","deklarasi koneksi");
        try{
            if(Login_Activity.debug)Log.e("connStringSQLEksek", connString);
			// Connects, then runs SELECT @@spid so the server session id is recorded in
			// Login_Activity.SPID1, which also checks that the connection works.
			Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
			conn = DriverManager.getConnection(connString, username, password);
            try {
                stmt = conn.createStatement();
                stmt.setQueryTimeout(timeout);
                Log.e("TAG","Deklarasi: timeout"+timeout);
                rs = stmt.executeQuery("SELECT @@spid as SPID");
                while(rs.next()){
                    Login_Activity.SPID1 = rs.getString("SPID");
                    Log.i("TAG", "Deklarasi: SPID BARU "+Login_Activity.SPID1);
                }
                Setting_variabel_OC.setTimerClearKoneksiELSA();
            } catch (Exception e) {
                // Any failure after the connection exists closes and drops it before rethrowing,
                // so conn is null when the outer catch runs.
                e.printStackTrace();
                try {
                    conn.close();
                } catch (Exception ec) {
                }
                conn = null;
                throw e;
            }

            // Only a fully working connection is published to Login_Activity.conn and resets the
            // attempt counter.
            Login_Activity.conn = conn;
			counter = 0;
            Log.e("proses", "deklarasi koneksi berhasil");
		}catch(Exception e){
			// Retries up to three more times, 3 seconds apart, by recursion. Attempts run with
			// counter at 0, 1, 2 and 3, so four failures in a row end with conn still null and no
			// exception raised. The broadcast goes out only after the first failure, and only when
			// Login_Activity.pakai_elsa is set.
			if(counter < 3){
                    if(counter == 0){
                        if(Login_Activity.pakai_elsa){
                            sendBroadcastRestartTT();
                        }
                    }

					counter++;

					try {
					    Thread.sleep(3000);
                    } catch (Exception e1){
					    //sleep
                    }

					Deklarasi();
			}
			Log.e("pakai_elsa", Login_Activity.pakai_elsa+"");
		}
	}

    void sendBroadcastRestartTT()
    {
        Log.e("proses","sendBroadcast");
        // Creates a marker file under Login_Activity.rootDir if it is missing, then broadcasts the
        // action set below, with the extra aksi set to restart, through ctx.
        String alamatroot = Login_Activity.rootDir;

        //kirim broadcast untuk retart apk thumbstalk
        String path = alamatroot+ "/Thumbstalk/run.oc";
        File f = new File(path);
        if(!f.exists()){
            try {
                f.createNewFile();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        Intent intent = new Intent();//buat broadcaster
        intent.setAction("com.omega.biz");
        intent.putExtra("aksi", "restart");

        ctx.sendBroadcast(intent);			//kirim aksinya ke broadcaster
    }

    public ResultSet EksekQuery(String query, int tipe){
        Log.e("pakai_elsa", Login_Activity.pakai_elsa+"");
        Log.e("proses","mulai tipe:"+tipe);
        Setting_variabel_OC.clearTimerKoneksiELSA();
        this.query = query;
        // If Deklarasi gives up, conn stays null and createStatement below throws, which lands in
        // the same catch as any other failure.
        if(conn == null)Deklarasi();
        try
        {
            // rs is cleared first so that a failed select, or any non-select statement, returns
            // null.
            rs = null;
            stmt = conn.createStatement();
            stmt.setQueryTimeout(timeout);
            Log.e("timeout",timeout+"");
            if(Login_Activity.debug)Log.e("eksekusi query", query);
            if(tipe == 0){//select
                rs = stmt.executeQuery(query);
            }else{//update, delete, insert
                stmt.executeUpdate(query);
                stmt.close();
            }

            Log.e("eksekusi query", "selesai dan null");
            ulang = 0;
            Setting_variabel_OC.setTimerClearKoneksiELSA();
        } catch(Exception sqlex){
            // Before the error is examined, this checks every 2 seconds, with no limit, until the
            // device reports connectivity again.
            while(!isConnectingToInternet()){
                Log.e("cek koneksi","cek");
                Log.e("isConnectingToInternet", "false");
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                }
            }
            Log.e("cek koneksi","selesai");

            // Prefixing an empty string turns a null message into the text "null", which the
            // pattern below treats as a connection error.
            String error = ""+sqlex.getMessage();
            Log.e("eksekusi query","gagal "+sqlex.getMessage());

            try{
                Pattern p = Pattern.compile("[\\w\\W\\s]*(closed|invalid|null|timed|EPIPE|Unknown|ECONNRESET|ETIMEDOUT|abort|Connection|reset)[\\w\\W\\s]*");
                Matcher m = p.matcher(error);
                // A match on any keyword counts as a lost connection. Up to three
                // reconnect-and-retry rounds follow, so a select can run four times. After that,
                // ulang is reset, the text goes to pesan_error, and rs is returned as null.
                if(m.matches()) {
                    counter = 0;
                    if(ulang >= 3){
                        ulang = 0;
                        pesan_error = error;
                        return rs;
                    }
                    ulang++;
                    // This list lacks "timed", so an error matched only by that word retries on
                    // the same connection without closing it.
                    if(error.contains("closed") || error.contains("invalid") || error.contains("null") || error.contains("EPIPE") || error.contains("Unknown") || error.contains("ECONNRESET") || error.contains("ETIMEDOUT") || error.contains("abort") || error.contains("Connection") || error.contains("reset")){
                        Log.e("proses","deklar ulang");
                        try {
                            if(!Login_Activity.conn.isClosed()){
                                Login_Activity.conn.close();
                            }
                            Log.e("pakai_elsa",Login_Activity.pakai_elsa+";"+Login_Activity.s_instance_beda);
                            if(Login_Activity.pakai_elsa){
                                // The connection string is rebuilt only when
                                // Login_Activity.pakai_elsa is set and s_instance_beda is empty;
                                // otherwise the next Deklarasi uses the old string.
                                if (Login_Activity.s_instance_beda.equals("")) {
                                    connString = setConnString();
                                }
                            }
                        } catch (Exception ec) {
                            if(Login_Activity.pakai_elsa){
                                if (Login_Activity.s_instance_beda.equals("")) {
                                    connString = setConnString();
                                }
                            }
                        }

                        try {
                            if(!conn.isClosed()){
                                conn.close();
                            }
                        } catch (Exception ec) {
                        }
                        conn = null;

                    }
                    // With conn null, the recursive call reconnects through Deklarasi. Its return
                    // value is dropped, but its result still reaches the caller because it is left
                    // in the rs field that the return below reads.
                    EksekQuery(query,tipe);
                } else {
                    // Other errors end the attempt. For tipe 0 or 1, the message and the query are
                    // written with FungsiUmum.createFile under the name errorQuery, and a deadlock
                    // message asking to rerun the transaction becomes "Please try again".
                    if(tipe == 1 || tipe == 0){
                        FungsiUmum.createFile("errorQuery", sqlex.getMessage()+"\n"+this.query);
                        if(sqlex.getMessage().toLowerCase().contains("deadlock") && sqlex.getMessage().toLowerCase().contains("rerun the transaction")){
                            pesan_error = "Please try again";
                        }else{
                            pesan_error = sqlex.getMessage();
                        }
                    }
                }
            }catch(java.util.regex.PatternSyntaxException e1){
            }
        }
        return rs;
    }

	/**
	 * Loops until the statement succeeds, with no attempt limit. A select counts as done only when
	 * the result has jumlah_kolom columns and the first and last column names equal kolom_pertama
	 * and kolom_terakhir, ignoring case; for example 3, "Title" and "TglMulai" accept a select of
	 * Title,Keterangan,TglMulai. A mismatch or a connection-type error waits 3 seconds, drops the
	 * connection and tries again. A different error for tipe 0 or 1 returns null with pesan_error
	 * set.
	 */
	public ResultSet EksekQueryWithGetCountColumn(String query, int tipe, int jumlah_kolom, String kolom_pertama, String kolom_terakhir){
        Setting_variabel_OC.clearTimerKoneksiELSA();
        boolean jalan = false;
        while(!jalan) {
            Log.e("pakai_elsa", Login_Activity.pakai_elsa+"");
            Log.e("proses","mulai tipe:"+tipe);
            this.query = query;
            if(conn == null)Deklarasi();
            try
            {
                stmt = conn.createStatement();
                stmt.setQueryTimeout(timeout);
                Log.e("timeout",timeout+"");
                if(Login_Activity.debug)Log.e("eksekusi query", query);
                if(tipe == 0){
                    rs = stmt.executeQuery(query);
                    ResultSetMetaData rsmd = rs.getMetaData();
                    if(rsmd.getColumnCount() == jumlah_kolom) {
                        if(kolom_pertama.equalsIgnoreCase(rsmd.getColumnName(1))) {
                            if (kolom_terakhir.equalsIgnoreCase(rsmd.getColumnName(jumlah_kolom))) {
                                jalan = true;
                            }
                        }
                    }
                }else{//update, delete, insert
                    stmt.executeUpdate(query);
                    jalan = true;
                }

                Log.e("eksekusi query sukses?", jalan+"");
            } catch(Exception sqlex){
                while(!isConnectingToInternet()){
                    Log.e("cek koneksi","cek");
                    Log.e("isConnectingToInternet", "false");
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e) {
                    }
                }
                Log.e("cek koneksi","selesai");

                String error = ""+sqlex.getMessage();
                Log.e("eksekusi query EksekQueryWithGetCountColumn","gagal "+sqlex.getMessage());

                try{
                    Pattern p = Pattern.compile("[\\w\\W\\s]*(closed|invalid|null|timed|EPIPE|Unknown|ECONNRESET|ETIMEDOUT|abort|Connection|reset)[\\w\\W\\s]*");
                    Matcher m = p.matcher(error);
                    if(m.matches()) {
                        counter = 0;
                        // Unlike EksekQuery, a connection error here has no retry counter and does
                        // not rebuild the connection string itself; SetNullConnection2 does that
                        // before the next pass.
                        if(error.contains("closed") || error.contains("invalid") || error.contains("null") || error.contains("EPIPE") || error.contains("Unknown") || error.contains("ECONNRESET") || error.contains("ETIMEDOUT") || error.contains("abort") || error.contains("Connection") || error.contains("reset")){
                            Log.e("proses","deklar ulang");
                            try {
                                if(!Login_Activity.conn.isClosed()){
                                    Login_Activity.conn.close();
                                }
                                Log.e("pakai_elsa",Login_Activity.pakai_elsa+";"+Login_Activity.s_instance_beda);
                            } catch (Exception ec) {

                            }

                            try {
                                if(!conn.isClosed()){
                                    conn.close();
                                }
                            } catch (Exception ec) {
                            }
                            conn = null;

                        }
                    } else {
                        // For any other tipe, a non-connection error does not end the loop, so the
                        // same statement is retried.
                        if(tipe == 1 || tipe == 0){
                            FungsiUmum.createFile("errorQuery", sqlex.getMessage()+"\n"+this.query);
                            if(sqlex.getMessage().toLowerCase().contains("deadlock") && sqlex.getMessage().toLowerCase().contains("rerun the transaction")){
                                pesan_error = "Please try again";
                            }else{
                                pesan_error = sqlex.getMessage();
                            }
                            // a query error that is not a connection problem ends the retry loop
                            rs = null;
                            jalan = true;
                        }
                    }
                }catch(java.util.regex.PatternSyntaxException e1){
                }
            }
            if(!jalan){
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                    }
                SetNullConnection2();
            }
        }
        // Reached after a success or a final non-connection error; the timer is restarted in both
        // cases, whereas EksekQuery restarts it only on success.
        Setting_variabel_OC.setTimerClearKoneksiELSA();
        return rs;
    }

    /**
     * Closes this instance's connection and sets it to null so the next pass reconnects through
     * Deklarasi. It then rebuilds the connection string when pakai_elsa is set and s_instance_beda
     * is empty.
     */
    public void SetNullConnection2(){
        try {
            if(!conn.isClosed()){
                conn.close();
            }
            conn = null;
        } catch (Exception ec) {
        }
        if(Login_Activity.pakai_elsa){
            if (Login_Activity.s_instance_beda.equals("")) {
                connString = setConnString();
            }
        }
    }

    void switchKoneksi()
    {
        // Toggles between two targets. From state 1 (the loopback address with its fixed port) it
        // moves to the direct address and port as state 2, and from any other state it moves back
        // to loopback. Only the static fields change; setConnString must run afterwards for the
        // switch to take effect.
        if(Login_Activity.state_koneksi == 1)
        {
            Log.e("ganti koneksi 2","langsung");
            Login_Activity.s_alamatip = Login_Activity.ip_langsung;
            Login_Activity.s_port = Login_Activity.s_port_langsung;
            Login_Activity.state_koneksi = 2;
        }
        else
        {
            Log.e("ganti koneksi 2","elsa");
            Login_Activity.s_alamatip = "127.0.0.1";
            Login_Activity.s_port = "2112";
            Login_Activity.state_koneksi = 1;
        }
    }

    public void SetNullConnection(){
    }

    public String pesan_error(){
        return pesan_error;
    }

    /**
     * Runs the system ping for one packet and reduces its output. It gives "OK" when the
     * percentage after "received" is 0 and an empty string when that percentage is above 0;
     * otherwise it keeps the raw output, which is emptied if an "errors" count with a percentage
     * above 0 appears. For example, "1 received, 0% packet loss" gives "OK" and "0 received, 100%
     * packet loss" gives an empty string.
     */
    public static String ping( String url ) {
        String str = "";
        try {
            java.lang.Process process = java.lang.Runtime.getRuntime().exec( "/system/bin/ping -c 1 " + url);
            //untuk mengecek keberadaan perangkat lain di lokal area network menggunakan alamat IP paket. (RFC792)
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int i;
            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            // Reads all of standard output before parsing; standard error is closed without being
            // read.
            while ((i = reader.read(buffer)) > 0)
                output.append(buffer, 0, i);
            reader.close();
            process.getInputStream().close();process.getOutputStream().close();process.getErrorStream().close();

            str = output.toString();

            try{
                Pattern p = Pattern.compile("[\\w\\W\\s]*received[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*",Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                Matcher m = p.matcher(str);
                if(m.matches()) {
                    if(Integer.parseInt(m.group(1).trim()) > 0){
                        str = "";
                    }else{
                        str = "OK";
                    }
                }
            }catch(java.util.regex.PatternSyntaxException e){

            }
            try{
                Pattern p = Pattern.compile("[\\w\\W\\s]*errors[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*",Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                Matcher m = p.matcher(str);
                if(m.matches()) {
                    if(Integer.parseInt(m.group(1).trim()) > 0){
                        str = "";
                    }
                }
            }catch(java.util.regex.PatternSyntaxException e){
            }
            process.destroy();
        } catch ( IOException e ) {
            e.printStackTrace();
        }
        return str;
    }// end of ping

    public boolean isConnectingToInternet(){
        // Delegates to FungsiCekInternet with the Context given to the constructor; both query
        // methods poll this after a failure.
        return FungsiCekInternet.isConnectingToInternet(ctx);
    }
}
