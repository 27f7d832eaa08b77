/*
 * Runs statements against a second SQL Server database with the same retry scheme as the service
 * variant, taking address and credentials from Setting_variabel_OC and sharing the connection
 * through Login_Activity.conn_tt. The constructors build the JDBC URL and pick up the shared
 * connection. EksekQuery connects lazily through Deklarasi and runs the statement. On failure it
 * waits briefly for network access, then for connection-type errors, deadlocks included here,
 * reconnects and reruns up to three times; other errors are logged to a file. The Context is held
 * statically, so the static isConnectingToInternet, and through it ping, works without an
 * instance, using whichever Context the latest constructor received.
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

/**
 * Class ini adalah class untuk melakukan Deklarasi dan Eksekusi
 * Fungsi yang ditampilkan oleh class ini adalah menangkap error dan mengulang-ulang pekerjaan
 * Pengulangan pekerjaan bisa dilihat pada fungsi EksekQuery yang akan melakukan pengulangan sebnyak "int counter" yang di nilai di fungsi Deklarasi.
 * <p/>
 * Class ini berpatokan pada String query yang ada di dalam fungsi EksekQuery, untuk mendukung kerja class ini, baik itu untuk deklarasi ulang, pengulangan pekerjaan dan penumpan error ke file
 */

public class SQLEksekTT {

    private Statement stmt;
    private ResultSet rs;
    private String query;
    private Connection conn;
    /**
     * Reconnect attempts made by Deklarasi, from 0 to 3; reset by a successful connect, by each
     * constructor and by each rerun in EksekQuery.
     */
    private int counter = 0;
    /**
     * Consecutive reruns of a failed statement; reset on success, when the limit is reached, or
     * when a non-connection error is logged.
     */
    private int ulang = 0;
    String pesan_error = "";
    /**
     * Set by the constructor; the two constructors use different login and socket timeouts.
     */
    private String connString;
    private String username;
    private String password;
    /**
     * Static, so all instances share one value; each constructor overwrites it, 10 for the
     * one-argument form and 30 for the two-argument form.
     */
    static int timeout;
    /**
     * Static and overwritten by every constructor; isConnectingToInternet uses the latest one.
     */
    private static Context ctx;

    /**
     * URL with a 20 s login timeout, a 30 s socket timeout and Unicode options; the URL and user
     * name are logged only in debug mode.
     */
    public SQLEksekTT(Context ctx) {
        connString = "jdbc:jtds:sqlserver://" + Setting_variabel_OC.alamat_ip + ":"
                + Setting_variabel_OC.port + "/" + Setting_variabel_OC.nama_db + ";instanceName=" +
                Setting_variabel_OC.instance +
                ";loginTimeout=20;socketTimeout=30;" +
                "useUnicode=true;characterEncoding=UTF-8;";
        username = Setting_variabel_OC.userdb;
        password = Setting_variabel_OC.passdb;
        if (Login_Activity.debug) {
            Log.e("connstring", connString);
            Log.e("username", username);
        }
        SQLEksekTT.ctx = ctx;
        conn = Login_Activity.conn_tt;
        pesan_error = "";
        timeout = 10;
        counter = 0;
    }

    /**
     * The flag argument is not read. The URL form depends on Login_Activity.salah, which is
     * cleared here, so only the first instance built after it is set gets the first form. Both
     * forms use 10 s login and 12 s socket timeouts without the Unicode options.
     */
    public SQLEksekTT(Context ctx, boolean flag) {
        if (Login_Activity.salah) {
            Login_Activity.salah = false;
            connString = "jdbc:jtds:sqlserver://" + Setting_variabel_OC.alamat_ip + ":"
                    + Setting_variabel_OC.port +"asas"+"/" + Setting_variabel_OC.nama_db + ";instance=" +
                    Setting_variabel_OC.instance +
                    ";loginTimeout=10;socketTimeout=12;";
        } else {
            connString = "jdbc:jtds:sqlserver://" + Setting_variabel_OC.alamat_ip + ":"
                    + Setting_variabel_OC.port + "/" + Setting_variabel_OC.nama_db + ";instanceName=" +
                    Setting_variabel_OC.instance +
                    ";loginTimeout=10;socketTimeout=12;";
        }
        username = Setting_variabel_OC.userdb;
        password = Setting_variabel_OC.passdb;
        SQLEksekTT.ctx = ctx;
        conn = Login_Activity.conn_tt;
        pesan_error = "";
        timeout = 30;
        counter = 0;
    }

    public void setTimeout(int newTimeout) {
        timeout = newTimeout;
    }

    /**
     * Makes up to four attempts, 3 s apart, and stores a success in both conn and conn_tt. Giving
     * up records no message and leaves counter at 3, so a later call makes a single attempt unless
     * EksekQuery has reset counter in between.
     */
    void Deklarasi() {
        Log.e("proses", "deklarasi koneksi sql TT");
        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            Login_Activity.conn_tt = conn = DriverManager.getConnection(connString, username,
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
            }
        }
    }

    public ResultSet EksekQuery(String query, int noResult) {
        Log.e("pakai_elsa",Login_Activity.pakai_elsa+"");
        Log.e("proses", "mulai");
        this.query = query;
        // If Deklarasi could not connect, conn stays null and createStatement below throws; that
        // exception goes through the same catch and rerun path.
        if (conn == null) {
            Deklarasi();
        }
        try {
            stmt = conn.createStatement();
            stmt.setQueryTimeout(timeout);
            Log.e("timeout", "" + timeout);
            // noResult
            // 0 -> ada return, 1 -> tidak ada return
            // query SELECT saja
            if (Login_Activity.debug) {
                Log.e("eksekusi query TT",query);
            }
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
            // tunggu++ < 3 allows at most three 2 s waits, about 6 s, whatever timeout is set to.
            while (!isConnectingToInternet() && tunggu++ < 3) {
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
            Log.e("eksekusi query", "gagal " + sqlExp.getMessage());
            try {
                // Same words as the service variant plus lowercase "deadlock", so a message
                // containing it is rerun here instead of being logged.
                if (pesan
                        .matches("[\\w\\W\\s]*(closed|invalid|null|timed|EPIPE|Unknown|ECONNRESET|ETIMEDOUT|abort|Connection|reset|deadlock)[\\w\\W\\s]*")) {
                    // After three reruns it returns the current rs field, which may still hold
                    // rows from an earlier query; the failure message is in pesan_error.
                    if (ulang >= 3) {
                        ulang = 0;
                        pesan_error = sqlExp.getMessage();
                        return rs;
                    }
                    ulang++;
                    // Lets the reconnect below make its full four attempts even if an earlier
                    // Deklarasi used them up.
                    counter = 0;
                    // untuk deklar ulang
                    if (pesan.contains("closed") || pesan.contains("invalid") || pesan.contains("null")
                            || pesan.contains("EPIPE") || pesan.contains("Unknown") || pesan.contains("ECONNRESET")
                            || pesan.contains("ETIMEDOUT")
                            || pesan.contains("abort")
                            || pesan.contains("Connection") || pesan.contains("reset") ||
                            pesan.toLowerCase().contains("deadlock")) {
                        Log.e("proses", "deklar ulang");
                        try {
                            if (!Login_Activity.conn_tt.isClosed()) {
                                Login_Activity.conn_tt.close();
                            }
                            Log.e("pakai_elsa",Login_Activity.pakai_elsa+";"+ Login_Activity.s_instance_beda);
                        } catch (Exception e) {
                        }
                        // Closes both references separately, ignoring errors, then nulls conn so
                        // the rerun calls Deklarasi.
                        try {
                            if (!conn.isClosed()) {
                                conn.close();
                            }
                        } catch (Exception e) {
                        }
                        conn = null;
                    }
                    // The returned value is not used here; the rerun sets rs on this instance,
                    // which is what the method returns.
                    EksekQuery(query, noResult);
                } else if (noResult == 1 || noResult == 0) {
                    //  logError
                    ulang = 0;
                    FungsiUmum.createFile("errorQuery", sqlExp.getMessage() + "\n" + query);
                    // A deadlock that reaches this branch and asks to rerun the transaction is
                    // shown as "Please try again"; other messages are kept as they are.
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
     * Pings once and reduces the output to "OK" when the received line reports 0% and to "" when
     * it reports more. Output matching neither pattern is returned raw, and an IOException returns
     * "".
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
     * Ping verdict for the first network found CONNECTED, where true means a non-empty result. If
     * no instance has been built, ctx is null; the resulting exception is caught and the method
     * returns false.
     */
    public static boolean isConnectingToInternet() {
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
                                if (hasilping.equals("")) {
                                    return false;
                                } else {
                                    return true;
                                }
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
