package torrivo.reza.elsa;

import android.content.Context;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import gbs.rizki.elsa.Setting_variabel_OC;

/**
 * Setting dan status bersama layanan ACP ThumbsTalk (ChatService, ACPService, logger).
 */
public class Setting_variabel {

    public static Context context;
    /** Aplikasi pengirim paket ACP, mis. "OC". */
    public static String APP = "";
    /** Email yang login. */
    public static String UserLogin = "";
    /** Id ACP, mis. "OC_123"; kosong berarti belum login. */
    public static String UserID = "";
    public static String UserID_ORI = "";
    public static int toggleAlamat = 0;
    public static boolean IS_SIGNOUT = false;
    public static boolean Enable_Foreground = false;
    public static int jml_usaha_connecting_stopself = 0;
    public static String versiOmega = "";

    /**
     * Server ThumbsTalk (database akun dan broker MQTT), dibaca ChatService dari ThumbsTalk/.root.tt.
     * Selama masih null dipakai server ThumbsTalk di Setting_variabel_OC.
     */
    public static String alamat_ip;
    public static int port;
    public static String nama_db;
    public static String instance;
    public static String userdb;
    public static String passdb;

    /** Penerima log UDP (torrivo.reza.elsa.logger). */
    public static String LOGGER_ADDRESS = "log.example";
    public static int LOGGER_PORT = 12201;

    public static ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(5, 5, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    private static int nomorKodeACP = 0;

    /** Kode unik satu paket ACP dari pengirim userID. */
    public static synchronized String generate_kodeACP(String userID) {
        nomorKodeACP = (nomorKodeACP + 1) % 100000;
        return userID + "/" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date())
                + "/" + String.format(Locale.US, "%05d", nomorKodeACP);
    }

    public static String getDeviceKodeName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Menjalankan SELECT di database ThumbsTalk. Hasilnya array JSON, satu objek per baris dengan
     * nama kolom sebagai kunci dan isinya sebagai teks (NULL menjadi "").
     */
    public static String getFormatSELECTPOST(String query) throws Exception {
        Connection conn = bukaKoneksi();
        try {
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(query);
            ResultSetMetaData meta = rs.getMetaData();
            JSONArray hasil = new JSONArray();
            while (rs.next()) {
                JSONObject baris = new JSONObject();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    String isi = rs.getString(i);
                    baris.put(meta.getColumnLabel(i), isi == null ? "" : isi);
                }
                hasil.put(baris);
            }
            return hasil.toString();
        } finally {
            conn.close();
        }
    }

    /** Menjalankan INSERT/UPDATE/DELETE di database ThumbsTalk; hasilnya jumlah baris yang berubah. */
    public static String getFormatINSERTUPDATEPOST(String query) throws Exception {
        Connection conn = bukaKoneksi();
        try {
            return String.valueOf(conn.createStatement().executeUpdate(query));
        } finally {
            conn.close();
        }
    }

    private static Connection bukaKoneksi() throws Exception {
        boolean dariRootTT = alamat_ip != null;
        String connString = "jdbc:jtds:sqlserver://"
                + (dariRootTT ? alamat_ip : Setting_variabel_OC.alamat_ip) + ":"
                + (dariRootTT ? port : Setting_variabel_OC.port) + "/"
                + (dariRootTT ? nama_db : Setting_variabel_OC.nama_db) + ";instanceName="
                + (dariRootTT ? instance : Setting_variabel_OC.instance)
                + ";loginTimeout=20;socketTimeout=30;useUnicode=true;characterEncoding=UTF-8;";
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        return DriverManager.getConnection(connString,
                dariRootTT ? userdb : Setting_variabel_OC.userdb,
                dariRootTT ? passdb : Setting_variabel_OC.passdb);
    }
}
