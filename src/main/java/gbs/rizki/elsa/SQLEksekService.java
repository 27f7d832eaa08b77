/*
 * Runs SQL statements against a SQL Server database through the jTDS JDBC driver, sharing one
 * connection across instances through Login_Activity.conn_service. EksekQuery opens that
 * connection through Deklarasi when it has none, then runs either a query or an update. On failure
 * it first waits for network access through isConnectingToInternet, which shells out to ping. If
 * the message names a connection problem it closes the shared connection and reruns the same
 * statement, giving up after three reruns in a row. Other failures are written to an error file
 * and kept for pesan_error().
 */
package gbs.rizki.elsa;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;

import gbs.rizki.fungsi.FungsiUmum;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SQLEksekService {

    private Statement stmt;
    private ResultSet rs;
    private String query;
    private Connection conn;
    /**
     * Reconnect attempts made so far by Deklarasi, from 0 to 3; set back to 0 after a success or
     * after the last attempt fails.
     */
    private int counter = 0;
    /**
     * Consecutive reruns of a failed statement in EksekQuery; set back to 0 after a success or
     * once the rerun limit is hit.
     */
    private int ulang = 0;
    /**
     * Message of the latest failure, read through pesan_error(); a later successful statement does
     * not clear it.
     */
    String pesan_error = "";
    /**
     * Built from Login_Activity's static settings when the instance is created, so later changes
     * there only reach new instances.
     */
    private String connString = "jdbc:jtds:sqlserver://" + Login_Activity.ip_langsung + ":"
            + Login_Activity.s_port_langsung + "/" + Login_Activity.s_nama + ";instanceName=" +
            Login_Activity.s_instance +
            ";loginTimeout=10;socketTimeout=20;" +
            "useUnicode=true;characterEncoding=UTF-8;";
    private String username = Login_Activity.s_username;
    private String password = Login_Activity.s_password;
    /**
     * Static, so all instances share one value; every construction resets it to 30 and setTimeout
     * changes it for all of them.
     */
    static int timeout;
    private Context ctx;

    public SQLEksekService(Context ctx) {
        this.ctx = ctx;
        // Picks up whatever shared connection exists now, possibly null; connecting is deferred to
        // the first EksekQuery.
        conn = Login_Activity.conn_service;
        pesan_error = "";
        timeout = 30;
    }

    public void setTimeout(int timeout) {
        SQLEksekService.timeout = timeout;
    }

    /**
     * Makes up to four attempts, the first plus three retries 3 s apart. On success the connection
     * is stored both here and in the shared field. After the fourth failure pesan_error holds the
     * exception message and conn keeps its previous value.
     */
    void Deklarasi() {
        Log.e("proses", "deklarasi koneksi");
        try {
            FungsiUmum.showLog("connString serv", connString);
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            Login_Activity.conn_service = conn = DriverManager.getConnection(connString, username,
                    password);
            counter = 0;
        } catch (Exception e) {
            if (counter < 3) {
                counter++;
                try {
                    Thread.sleep(3000);
                } catch (Exception s) {
                }
                Deklarasi();
            } else {
                counter = 0;
                pesan_error = "" + e.getMessage();
            }
            Log.e("pakai_elsa service",Login_Activity.pakai_elsa+"");
        }
    }

    /**
     * noResult 0 runs executeQuery and stores the rows in rs; any other value runs executeUpdate
     * and leaves rs as an earlier call set it. The rs field is returned even after reruns, because
     * the recursive call on this same instance sets it. Returns null when no connection could be
     * opened or the rerun limit is reached.
     */
    public ResultSet EksekQuery(String query, int noResult) {
        Log.e("pakai_elsa",Login_Activity.pakai_elsa+"");
        this.query = query;
        if (conn == null) {
            Deklarasi();
            if (conn == null) {
                return null;
            }
        }
        try {
            stmt = conn.createStatement();
            stmt.setQueryTimeout(timeout);
            Log.e("timeout", "" + timeout);
            if (noResult == 0) {
                rs = stmt.executeQuery(query);
            } else {
                stmt.executeUpdate(query);
            }
            Log.e("eksekusi query", "selesai");
            ulang = 0;
        } catch (Exception sqlExp) {
            // deret u ngetes internet
            int tunggu = 0;
            // Polls every 2 s while the network looks down, adding 2 to tunggu per wait; with
            // timeout 30 that is up to 15 waits, about 30 s, before the message is examined.
            while (!isConnectingToInternet() && tunggu < timeout) {
                tunggu += 2;
                Log.e("cek koneksi", "cek");
                Log.e("isConnectingToInternet", "false");
                // sleep 2s
                try {
                    Thread.sleep(2000);
                } catch (Exception s) {
                }
            }
            Log.e("cek koneksi", "selesai");
            String pesan = "" + sqlExp.getMessage();
            Log.e("eksekusi query service", "gagal " + sqlExp.getMessage());
            try {
                // Any of these words marks a connection problem. The "" + prefix turns a null
                // message into "null", which also matches.
                if (pesan.matches("[\\w\\W\\s]*(closed|invalid|null|timed|EPIPE|Unknown|ECONNRESET|ETIMEDOUT|abort|Connection|reset)[\\w\\W\\s]*")) {
                    counter = 0;
                    // ulang goes 0→1→2→3 over three reruns; a fourth failure in a row returns null
                    // with the message kept.
                    if (ulang >= 3) {
                        ulang = 0;
                        pesan_error = pesan;
                        return null;
                    }
                    ulang++;
                    // untuk deklar ulang
                    if (pesan.contains("closed") || pesan.contains("invalid") || pesan.contains("null")
                            || pesan.contains("EPIPE") || pesan.contains("Unknown") || pesan.contains("ECONNRESET")
                            || pesan.contains("ETIMEDOUT")
                            || pesan.contains("abort")
                            || pesan.contains("Connection") || pesan.contains("reset")) {
                        Log.e("proses", "deklar ulang");
                        try {
                            // Closes the shared field and the local one separately, since they may
                            // differ; errors are ignored. Nulling conn then makes the rerun call
                            // Deklarasi.
                            if (!Login_Activity.conn_service.isClosed()) {
                                Login_Activity.conn_service.close();
                            }
                            Log.e("pakai_elsa",Login_Activity.pakai_elsa+"");
                        } catch (Exception e) {
                        }
                        try {
                            if (!conn.isClosed()) {
                                conn.close();
                            }
                        } catch (Exception e) {
                        }
                        conn = null;
                    }
                    EksekQuery(query, noResult);
                } else if (noResult == 1 || noResult == 0) {
                    //  logError
                    FungsiUmum.createFile("errorQuery", sqlExp.getMessage() + "\n" + query);
                    if (sqlExp.getMessage().toLowerCase().contains("deadlock") && sqlExp.getMessage().toLowerCase().contains("rerun the transaction")) {
                        pesan_error = "Please try again";
                    } else {
                        pesan_error = sqlExp.getMessage();
                    }
                }
            } catch (PatternSyntaxException ex) {
            }
        }
        return rs;
    }

    public String pesan_error() {
        return pesan_error;
    }

    /**
     * Runs one system ping and reads its output in 4096-char chunks. For "1 received, 0% packet
     * loss" the first pattern captures 0 and gives "OK"; a loss above 0 gives "". The errors
     * pattern only applies when the first did not match, so unmatched output is returned raw. An
     * IOException returns "".
     */
    public static String ping(String URL) {
        String result = "";
        try {
            Process p1 = java.lang.Runtime.getRuntime().exec(
                    "/system/bin/ping -c 1 " + URL);
            // hasil dari ping
            BufferedReader reader = new BufferedReader(new InputStreamReader(p1.getInputStream()));
            int c;
            char[] cha = new char[4096];
            StringBuffer output = new StringBuffer();
            while ((c = reader.read(cha)) > 0)
                output.append(cha, 0, c);
            reader.close();
            // close
            p1.getInputStream().close();
            p1.getOutputStream().close();
            p1.getErrorStream().close();
            // hasil
            result = output.toString();
            // cek hasil
            try {
                Matcher m = Pattern
                        .compile(
                                "[\\w\\W\\s]*received[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*",
                                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(result);
                if (m.matches()) {
                    if (Integer.parseInt(m.group(1).trim()) > 0) {
                        result = "";
                    } else {
                        result = "OK";
                    }
                }
            } catch (PatternSyntaxException ex) {
            }
            // cek hasil
            try {
                Matcher m = Pattern
                        .compile(
                                "[\\w\\W\\s]*errors[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*",
                                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(result);
                if (m.matches()) {
                    if (Integer.parseInt(m.group(1).trim()) > 0) {
                        result = "";
                    }
                }
            } catch (PatternSyntaxException ex) {
            }
            p1.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the ping verdict for the first network found CONNECTED, where true means a non-empty
     * result. It returns false when no network is connected or on any exception.
     */
    boolean isConnectingToInternet() {
        try {
            // Gives the calling thread a Looper if it has none before the system service is
            // fetched.
            if (Looper.myLooper() == null)
                Looper.prepare();
            ConnectivityManager connectivity = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null)
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            try {
                                String hasilping = "";
                                try {
                                    hasilping = ping("www.google.com");
                                } catch (Exception e) {
                                }
                                return !hasilping.equals("");
                            } catch (Exception e) {
                            }
                        }
                    }
            }
        } catch (Exception e) {

        }
        return false;
    }
}
