/*
 * Runs the app's start-up and login. onCreate binds the views and starts Mulai, which reads the
 * setup files, patches the local database and fills the connection statics through
 * bacaSettingKoneksi. It also looks for a saved account: with one it calls mulaiLogin, otherwise
 * it shows the form or the registration questions. ProsesLogin connects, checks the staff, picks
 * the branch, checks the device binding and due date (the saved due date when offline) and loads
 * the branch settings. setelahLogin then saves the account, starts the services and opens
 * MenuOmega; fungsisetelahexit resets the static session on exit.
 */
package gbs.rizki.elsa;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import gbs.omegabiz.cloud.R;
import gbs.omegabizcloud.imagecaching.ImageLoader;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCekDeviceIDOCMasterpengguna;
import gbs.rizki.fungsi.FungsiCekInternet;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiDownloadAll;
import gbs.rizki.fungsi.FungsiEnkrip1;
import gbs.rizki.fungsi.FungsiGetFileDariTT;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiKirimACP;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.fungsi.FungsiPilihCabang;
import gbs.rizki.fungsi.FungsiSetSharedPreferencesSettingVariabel;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.FungsiUpdateDataLokalLewatFile;
import gbs.rizki.fungsi.InterfaceDownloadAll;
import gbs.rizki.fungsi.SharedPrefference;
import gbs.rizki.kurir.ActivityCourier;
import gbs.rizki.master.ActivityEntryStaff;
import gbs.rizki.menuresto.ActivityRequestOrder;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.CourierBranch;
import gbs.rizki.menuresto.ItemsAndAdapter.EwalletItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemBarang;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenuDiskon;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsStatusOrder;
import gbs.rizki.menuresto.ItemsAndAdapter.ModifierItems;
import gbs.rizki.model.OfflineEnum;
import gbs.rizki.service.ACPService;
import gbs.rizki.service.ProcessTimerReceiver;

import java.io.BufferedWriter;
import java.io.File;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The launcher and login screen. It reads the ThumbsTalk/ELSA files and the connection settings,
 * applies the local database patch file, offers the registration wizard (Activity_registrasi)
 * when this device has no account, logs the staff in against the server, checks the device
 * binding and the company's due date, downloads the master data and opens MenuOmega.
 * Its static members are the session state that every other screen reads.
 */
public class Login_Activity extends Activity {

    /* ===================== Connection settings ===================== */

    /**
     * Keys of the connection settings in the app's default preferences (SharedPrefference). They
     * are not cleared on sign out, so the server stays set; a run points them at its own server.
     */
    public static final String KEY_IP_SERVER = "ip_server";
    /**
     * Read with the other keys by bacaSettingKoneksi; a blank port falls back to 1433.
     */
    public static final String KEY_PORT_SERVER = "port_server";
    public static final String KEY_NAMA_DB = "nama_db";
    public static final String KEY_INSTANCE = "instance_db";
    /**
     * The database user and password are read without trimming, unlike the address, port, database
     * name and instance.
     */
    public static final String KEY_USER_DB = "user_db";
    public static final String KEY_PASSWORD_DB = "password_db";

    /** Address and port the SQLEksek classes use now: the ELSA tunnel (state 1) or direct (2). */
    public static String s_alamatip = "";
    /**
     * Overwritten by bacaSettingKoneksi: 2112 on the tunnel route, otherwise the direct port from
     * preferences.
     */
    public static String s_port = "1433";
    /**
     * Database name; on the tunnel route it comes from the setup file rather than from
     * preferences.
     */
    public static String s_nama = "";
    /**
     * Instance the connections use; on the tunnel route it is replaced by the setup file's
     * instance.
     */
    public static String s_instance = "";
    public static String s_username = "";
    public static String s_password = "";
    /** The direct route to the server. */
    public static String ip_langsung = "";
    /**
     * Kept as the direct port even while the tunnel route is in use, so a switch to direct can use
     * it.
     */
    public static String s_port_langsung = "1433";
    /** The ELSA instance when it differs from the direct one; SQLEksekPembayaran then tunnels. */
    public static String s_instance_beda = "";
    /** 1 = through the ELSA tunnel (127.0.0.1:2112), 2 = direct. */
    public static int state_koneksi = 2;
    /**
     * Set together with state_koneksi by bacaSettingKoneksi; setelahLogin starts the ACP client
     * when this or ada_tt is true.
     */
    public static boolean pakai_elsa = false;
    /** 1 once the first connection was made, so TCPClient opens Koneksiku again on #CONNECTED#. */
    public static int insialisasi_konek = 0;

    /* ===================== Open connections ===================== */

    public static Connection conn, conn_pembayaran, conn_order_hub, conn_service, conn_tt;
    /**
     * Created by ProsesLogin for an online login; a null conn inside it fails the login with
     * KONEKSI.
     */
    public static Koneksiku koneksiku;
    public static ACP acp;
    /**
     * Turned true when the relay sends the login acknowledgement to the client made by mulaiACP;
     * reset by fungsisetelahexit.
     */
    public static boolean acp_ok = false;
    /**
     * Not set anywhere in this class; they start empty.
     */
    public static String SPID1 = "", SPID2 = "";
    /** Receives "MUL", then "OK" or "ERR" from Koneksiku. */
    public static Handler handler_status;

    /* ===================== Logged-in staff, branch and company ===================== */

    /** The staff e-mail of the session. */
    public static String username = "";
    /**
     * Static references to the current form's fields; Mulai and onActivityResult fill them before
     * calling mulaiLogin.
     */
    public static EditText uname, pass;
    /**
     * The plain password of the session, set by ProsesLogin once the staff check matches.
     */
    public static String password_no_enkrip = "";
    /**
     * Each cek_Staff call that matches overwrites these three; a failed check leaves the previous
     * values.
     */
    public static String kode_staff = "", nama_staff = "", jabatan_staff = "";
    /** Company code (5 characters) and branch code (branch/NN). */
    public static String branch = "", kodeKat = "";
    /**
     * Copied by pilihCabang from the chosen branch row, each passed through FungsiUmum.getCekNull.
     */
    public static String nama_cabang = "", alamatpkp_cabang = "", telp_cabang = "", npwp_cabang = "";
    public static String CoverResto = "";
    public static ArrayList<CourierBranch> courierBranches = new ArrayList<CourierBranch>();
    public static ArrayList<EwalletItems> ewalletItems = new ArrayList<EwalletItems>();

    /* ===================== ThumbsTalk / ELSA account and registration ===================== */

    public static boolean ada_tt = false;
    /**
     * Set to the login's e-mail and password by each successful ProsesLogin, before the branch
     * step.
     */
    public static String username_tt = "", password_tt = "";
    public static String username_registrasi = "", password_registrasi = "";
    public static RadioButton rb_yes_tt, rb_no_tt, rb_yes_oc, rb_no_oc;
    public static RelativeLayout rl_daftar_tt, rl_daftar_oc, rl_splash_screen;
    public static Button btn_prev_oc;

    /* ===================== Licence, expiry and version ===================== */

    public static boolean expired = false;
    /**
     * Set only by setStatusLisensi; a date already past makes expired true and akan_expired false,
     * never both.
     */
    public static boolean akan_expired = false;
    /** Days left until the due date. */
    public static int selisih_hari_tampilan_pesan = 0;
    /** Days before the due date from which the menus warn. */
    static final int BATAS_HARI_PERINGATAN = 7;
    /** True once a login against the server has been done. */
    public static boolean login = false;
    /**
     * When true, the version text shown on this screen gets a -D suffix.
     */
    public static boolean debug = false;

    /* ===================== App state and UI ===================== */

    /** Set by any screen to close every menu on its next resume. */
    public static boolean exit = false;
    public static boolean kill = false;
    /** True while a logged-in session runs, so notifications come through this screen. */
    public static boolean active = false;
    /** True while this screen is in front. */
    public static boolean aktif = false;
    /**
     * Read in onCreate to keep the display on while this screen shows.
     */
    public static boolean keep_screen_on = true;
    public static String jenisapp = "POS";
    public static boolean klik_entry = false;
    public static boolean sudah_print = false;
    public static boolean cek_print_kitchen = false;
    public static boolean tampilan_pilihmeja = true;
    public static boolean setting_editdisc = false;
    public static boolean setting_modifier = false;
    public static boolean salah = false;
    public static int listNewsInfoCount = 0;
    /** Queued order-hub requests; a menu opens ActivityRequestOrder while it is not empty. */
    public static ArrayList<String> antrian = new ArrayList<String>();
    /**
     * Height in pixels and density of the default display, taken in onCreate.
     */
    public static int height = 0;
    public static int densityDpi = 0;
    public static Typeface tf_serif;
    /**
     * Two loaders, each with its own memory cache and thread pool but sharing one ImageCache
     * folder.
     */
    public static ImageLoader imgLoader, imgLoaderCB;
    /**
     * Copied from Setting_variabel_OC when the class loads; the app folder uses it below Android
     * 11.
     */
    public static String rootDir = Setting_variabel_OC.rootDir;
    /**
     * The Login_Activity created last. handler_status, getImageEx, CekKoneksiInternet and
     * reconnecting2 use it.
     */
    public static Context contextstatic;
    /**
     * Writable database opened in onCreate; Mulai, ProsesLogin and setelahLogin use it through
     * this field.
     */
    public static SQLiteDatabase db;
    public static DatabaseHelper dbHelp;

    /* ===================== In-memory caches ===================== */

    public static ArrayList<ItemBarang> itembarang = new ArrayList<ItemBarang>();
    public static ArrayList<ItemMenuDiskon> itemdiskon = new ArrayList<ItemMenuDiskon>();
    public static ArrayList<ModifierItems> itemmodifier = new ArrayList<ModifierItems>();
    public static ArrayList<ItemsStatusOrder> itemsStatusPrePOS = new ArrayList<ItemsStatusOrder>();

    /**
     * onActivityResult uses this to tell the registration result from a return from MenuOmega
     * (REQUEST_MENU).
     */
    static final int REQUEST_REGISTRASI = 2;
    static final int REQUEST_MENU = 1;

    Context ctx;
    View ll_login;
    Button btn_login;
    TextView txt_daftar, txt_versi, txt_status_splash;
    ProgressDialog pDialog;
    /**
     * Guards mulaiLogin, so a second tap or Go key while ProsesLogin runs starts nothing; reset in
     * its onPostExecute.
     */
    boolean prosesLoginJalan = false;
    /** True when the last branch list could not be read. */
    boolean cabangGagalDibaca = false;
    /**
     * Courier packet to forward once MenuOmega opens; bukaMenuOmega clears it after handing it on,
     * so it is forwarded once.
     */
    String isiPaketKurir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A notification of the order hub opens this screen; while a session runs it goes on to
        // the order hub, otherwise the request waits in antrian until a menu is open.
        boolean dariOrderHub = "orderhub".equals(getIntent().getStringExtra("activity"));
        // A courier notification (ActivityNotificationCourier) hands its packet on to ActivityCourier.
        isiPaketKurir = getIntent().getStringExtra("isiPaket");
        // With a session already running, this instance only forwards and closes, leaving the
        // session statics untouched.
        if (active) {
            if (dariOrderHub)
                startActivity(new Intent(this, ActivityRequestOrder.class));
            else if (isiPaketKurir != null)
                startActivity(new Intent(this, ActivityCourier.class).putExtra("isiPaket", isiPaketKurir));
            finish();
            return;
        }
        // The entry only marks that a request is waiting; its text is not read here.
        if (dariOrderHub)
            antrian.add("ada");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        if (keep_screen_on)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Lifts the main-thread limits on network and disk access for this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        ctx = this;
        // Set before the status handler is made, so its cast finds this instance.
        contextstatic = this;
        exit = false;

        // Shows the status strings of Koneksiku on the splash text. A message without a status, or
        // one arriving while contextstatic is not a Login_Activity, is dropped.
        handler_status = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String status = msg.getData().getString("status");
                if (status == null || !(contextstatic instanceof Login_Activity))
                    return;
                Login_Activity la = (Login_Activity) contextstatic;
                if (status.equals("MUL"))
                    la.tampilStatus("Connecting to server...");
                else if (status.equals("OK"))
                    la.tampilStatus("Connected");
                else if (status.equals("ERR"))
                    la.tampilStatus("Cannot connect to server");
            }
        };

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        densityDpi = metrics.densityDpi;
        tf_serif = Typeface.create(Typeface.SERIF, Typeface.NORMAL);

        dbHelp = new DatabaseHelper(this);
        // Tables are created and their columns checked here, before Mulai reads any setting from
        // them.
        db = dbHelp.getWritableDatabase();
        dbHelp.createTable(db);
        dbHelp.cekkolomtabel(db);
        new FungsiUmum(this);
        // the app folder, as the bill screens make it: the crash log, the device id and the database export write into it
        File folderApp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new File(getExternalFilesDir(null), "OmegaBizCloud") : new File(rootDir + "/OmegaBizCloud");
        folderApp.mkdirs();
        imgLoader = new ImageLoader(this);
        // A second loader with its own memory cache and pool over the same cache folder.
        imgLoaderCB = new ImageLoader(this);
        Setting_variabel_OC.activityAktif = true;
        // Made only when absent, so a sender from a running session is reused; fungsisetelahexit
        // sets it to null on exit.
        if (Setting_variabel_OC.fungsiKirimFirebase == null)
            Setting_variabel_OC.fungsiKirimFirebase = new FungsiKirimFirebase(getApplicationContext());

        ll_login = findViewById(R.id.ll_login);
        btn_login = (Button) findViewById(R.id.btn_login);
        txt_daftar = (TextView) findViewById(R.id.txt_daftar);
        txt_versi = (TextView) findViewById(R.id.txt_versi);
        uname = (EditText) findViewById(R.id.uname);
        pass = (EditText) findViewById(R.id.pass);
        rl_splash_screen = (RelativeLayout) findViewById(R.id.rl_splash_screen);
        txt_status_splash = (TextView) findViewById(R.id.txt_status_splash);
        rl_daftar_tt = (RelativeLayout) findViewById(R.id.rl_daftar_tt);
        rl_daftar_oc = (RelativeLayout) findViewById(R.id.rl_daftar_oc);
        rb_yes_tt = (RadioButton) findViewById(R.id.rb_yes_tt);
        rb_no_tt = (RadioButton) findViewById(R.id.rb_no_tt);
        rb_yes_oc = (RadioButton) findViewById(R.id.rb_yes_oc);
        rb_no_oc = (RadioButton) findViewById(R.id.rb_no_oc);
        btn_prev_oc = (Button) findViewById(R.id.btn_prev_oc);
        Button btn_next_tt = (Button) findViewById(R.id.btn_next_tt);
        Button btn_next_oc = (Button) findViewById(R.id.btn_next_oc);

        try {
            // A failed package lookup leaves the layout's own text in place.
            txt_versi.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + (debug ? "-D" : ""));
        } catch (Exception e) {
        }

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mulaiLogin();
            }
        });
        pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action starts a login; other editor actions keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    mulaiLogin();
                    return true;
                }
                return false;
            }
        });
        txt_daftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tampilPertanyaanTT();
            }
        });
        // "Yes": Activity_registrasi creates the user account, then comes back to the company
        // question. "No": straight to the company question.
        btn_next_tt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb_yes_tt.isChecked()) {
                    bukaRegistrasi("TT");
                } else {
                    rl_daftar_tt.setVisibility(View.GONE);
                    rl_daftar_oc.setVisibility(View.VISIBLE);
                    // The back button of the company question shows only when it was reached
                    // through the first question; onBackPressed checks that visibility.
                    btn_prev_oc.setVisibility(View.VISIBLE);
                }
            }
        });
        btn_prev_oc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_daftar_oc.setVisibility(View.GONE);
                rl_daftar_tt.setVisibility(View.VISIBLE);
            }
        });
        btn_next_oc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bukaRegistrasi("OC");
            }
        });

        tampilStatus("Loading...");
        // Runs on the shared pool; its onPostExecute may start the login at once when an account
        // is saved.
        new Mulai().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        aktif = true;
        // Lets a screen that set exit close this one on its next resume.
        if (exit)
            finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        aktif = false;
    }

    @Override
    protected void onDestroy() {
        // Dismissed so the dialog does not outlive the window.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        // Leaving the app (exit from a menu or back here) ends the session.
        if (isFinishing() && exit && contextstatic == this)
            fungsisetelahexit();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back has three steps. A company question reached through the first question returns to
        // it. Any other open question returns to the login form. Otherwise exit is set and the
        // screen closes, which ends the session in onDestroy.
        if (rl_daftar_oc.getVisibility() == View.VISIBLE && btn_prev_oc.getVisibility() == View.VISIBLE) {
            rl_daftar_oc.setVisibility(View.GONE);
            rl_daftar_tt.setVisibility(View.VISIBLE);
        } else if (rl_daftar_oc.getVisibility() == View.VISIBLE || rl_daftar_tt.getVisibility() == View.VISIBLE) {
            rl_daftar_oc.setVisibility(View.GONE);
            rl_daftar_tt.setVisibility(View.GONE);
            tampilFormLogin();
        } else {
            // Set before finishing, so the exit check in onDestroy sees it.
            exit = true;
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTRASI) {
            // A cancelled or empty result leaves the questions as they are.
            if (resultCode == RESULT_OK && data != null) {
                rl_daftar_tt.setVisibility(View.GONE);
                rl_daftar_oc.setVisibility(View.GONE);
                String user = data.getStringExtra("username");
                String password = data.getStringExtra("password");
                // Both values are needed to log in at once; otherwise only the form is shown to
                // fill by hand.
                if (user != null && !user.equals("") && password != null && !password.equals("")) {
                    uname.setText(user);
                    pass.setText(password);
                    mulaiLogin();
                } else {
                    tampilFormLogin();
                }
            }
        } else if (requestCode == REQUEST_MENU) {
            // On return from MenuOmega, the app closes if that screen set exit; otherwise the form
            // shows for another login.
            if (exit)
                finish();
            else
                tampilFormLogin();
        }
    }

    void tampilStatus(String status) {
        // Null before onCreate binds the views, when a status arrives early.
        if (txt_status_splash != null)
            txt_status_splash.setText(status);
    }

    void tampilFormLogin() {
        rl_splash_screen.setVisibility(View.GONE);
        ll_login.setVisibility(View.VISIBLE);
    }

    void tampilPertanyaanTT() {
        rl_splash_screen.setVisibility(View.GONE);
        rl_daftar_oc.setVisibility(View.GONE);
        rl_daftar_tt.setVisibility(View.VISIBLE);
    }

    /**
     * pertanyaan is TT from the first question's button and OC from the company question's; the
     * result comes back under REQUEST_REGISTRASI.
     */
    void bukaRegistrasi(String pertanyaan) {
        Intent i = new Intent(this, Activity_registrasi.class);
        i.putExtra("pertanyaan", pertanyaan);
        startActivityForResult(i, REQUEST_REGISTRASI);
    }

    void mulaiLogin() {
        if (prosesLoginJalan)
            return;
        // The e-mail is trimmed but the password is taken as typed, so leading or trailing spaces
        // in it count.
        if (uname.getText().toString().trim().equals("") || pass.getText().toString().equals("")) {
            Toast.makeText(ctx, "Email and password can not be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        new ProsesLogin(uname.getText().toString().trim(), pass.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reads the connection settings: the direct server from the app's preferences, the database
     * and instance of the ELSA file when ELSA is in use (en:1), which route through the local
     * tunnel.
     */
    static void bacaSettingKoneksi(Context c, FungsiGetFileDariTT fileTT, boolean adaElsa) {
        SharedPrefference sp = new SharedPrefference(c);
        ip_langsung = sp.getData(KEY_IP_SERVER).trim();
        // Read twice; a blank or spaces-only value gives 1433.
        s_port_langsung = sp.getData(KEY_PORT_SERVER).trim().equals("") ? "1433" : sp.getData(KEY_PORT_SERVER).trim();
        s_nama = sp.getData(KEY_NAMA_DB).trim();
        s_instance = sp.getData(KEY_INSTANCE).trim();
        s_username = sp.getData(KEY_USER_DB);
        s_password = sp.getData(KEY_PASSWORD_DB);
        // Reset on every call, so a differing instance from an earlier call does not carry over.
        s_instance_beda = "";
        if (adaElsa) {
            // Compared with the preference value before it is overwritten. s_instance_beda gets
            // the file's instance only when the two differ: preference A with file B gives B, A
            // with A stays empty.
            if (!fileTT.getInstance().equals(s_instance))
                s_instance_beda = fileTT.getInstance();
            s_nama = fileTT.getNamaDB();
            s_instance = fileTT.getInstance();
            pakai_elsa = true;
            state_koneksi = 1;
            // The tunnel route ignores the stored address and port; ip_langsung and
            // s_port_langsung keep them.
            s_alamatip = "127.0.0.1";
            s_port = "2112";
        } else {
            pakai_elsa = false;
            state_koneksi = 2;
            s_alamatip = ip_langsung;
            s_port = s_port_langsung;
        }
    }

    /**
     * Start-up in the background: the ThumbsTalk/ELSA files, the local patch file, the connection
     * settings and the saved account.
     */
    class Mulai extends AsyncTask<String, String, String> {
        /**
         * Filled on the background thread and read in onPostExecute, which runs after
         * doInBackground returns.
         */
        String userTersimpan = "", passTersimpan = "";

        @Override
        protected String doInBackground(String... args) {
            try {
                FungsiGetFileDariTT fileTT = new FungsiGetFileDariTT(ctx);
                // Its return value is not used here.
                fileTT.getFileUserX();
                boolean adaElsa = fileTT.getFileElSa();
                // ELSAUser is replaced only when the user file is found. When it stays empty,
                // bacaJatuhTempo looks the due date up by branch instead of by ID.
                if (fileTT.getFileElsaUser())
                    Setting_variabel_OC.ELSAUser = fileTT.getElsaUser();

                // Runs before any setting below is read from the local database.
                FungsiUpdateDataLokalLewatFile.checkFileUpdateDatabaseLokal(dbHelp);
                dbHelp.initawalIPTabelTambahan(new SharedPrefference(ctx).getData(KEY_IP_SERVER));
                dbHelp.getTambahan();
                generate.maxchar = dbHelp.getMaxChar();
                generate.equal = FungsiUmum.getBatasTeks();

                // Needs adaElsa from the file check above to pick the route.
                bacaSettingKoneksi(ctx, fileTT, adaElsa);

                ada_tt = FungsiCek.isPackageInstalled(Setting_variabel_OC.packageTT, ctx);
                Setting_variabel_OC.OFFLINE_MODE = dbHelp.getIsModeOffline();
                if (Setting_variabel_OC.OFFLINE_MODE)
                    Setting_variabel_OC.getStatusSudahDownloadOffline(dbHelp);

                // The stored login that both sign-outs delete (tb_username), not the preferences alone.
                Cursor c = db.rawQuery("select ifnull(Username,''), ifnull(password,'') from tb_username", null);
                // Only the first row is taken.
                if (c.moveToNext()) {
                    userTersimpan = c.getString(0);
                    passTersimpan = c.getString(1);
                }
                c.close();
                // The setup file's account is used only when nothing is stored locally.
                if (userTersimpan.equals("") && ada_tt) {
                    userTersimpan = fileTT.getUsername();
                    passTersimpan = fileTT.getPassword();
                }
            } catch (Exception e) {
                // Any failure leaves the saved account empty unless already read, so onPostExecute
                // falls back to the form or the questions.
                Log.e("Login_Activity", "mulai: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Nothing is shown or started once the screen is closing.
            if (isFinishing())
                return;
            // Needs both values; a stored e-mail without a password leads to the form or the
            // questions.
            if (!userTersimpan.equals("") && !passTersimpan.equals("")) {
                uname.setText(userTersimpan);
                pass.setText(passTersimpan);
                mulaiLogin();
            } else if (adaAkunDiDevice()) {
                tampilFormLogin();
            } else {
                // No account on this device: offer the registration.
                tampilPertanyaanTT();
            }
        }
    }

    /** An account was used on this device before (the preferences keep its e-mail after the Setting sub-menu's sign-out). */
    boolean adaAkunDiDevice() {
        return !new FungsiSetSharedPreferencesSettingVariabel(ctx).getUsername().equals("");
    }

    /**
     * The login: connection, staff, branch, device binding and due date. Afterwards the master
     * data is downloaded and MenuOmega opened.
     */
    class ProsesLogin extends AsyncTask<String, String, String> {
        final String user, password;
        /**
         * Result codes from doInBackground to onPostExecute; any result other than OK, SALAH,
         * CABANG or DEVICE is shown as a connection error.
         */
        static final String OK = "OK", SALAH = "SALAH", KONEKSI = "KONEKSI", CABANG = "CABANG", DEVICE = "DEVICE";

        ProsesLogin(String user, String password) {
            this.user = user;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            // Set on the main thread before the task starts; mulaiLogin reads it to refuse a
            // second start.
            prosesLoginJalan = true;
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Login. Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user waits for the result.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Cleared first so a failed login leaves no old branch. With kodeKat empty,
            // cek_Staff's like pattern becomes % and matches the staff in any branch.
            kodeKat = "";
            branch = "";
            if (!Setting_variabel_OC.OFFLINE_MODE) {
                // Without an address there is nothing to connect to; onPostExecute then says the
                // address is not set.
                if (s_alamatip.equals(""))
                    return KONEKSI;
                koneksiku = new Koneksiku(ctx, s_alamatip, s_port, s_nama, s_instance, s_username, s_password);
                if (koneksiku.conn == null)
                    return KONEKSI;
                insialisasi_konek = 1;
            }

            // A null handler means cek_Staff posts no status message.
            int hasil = cek_Staff(user, password, ctx, null);
            if (hasil == 0)
                return SALAH;
            // 2, or any other value but 0 and 1, counts as a connection failure.
            if (hasil != 1)
                return KONEKSI;
            // The session credentials are set before the branch step, so they stay set even when
            // the branch or device check fails.
            username = user;
            password_no_enkrip = password;
            username_tt = user;
            password_tt = password;

            // A read error gives KONEKSI and an empty branch list gives CABANG.
            if (!pilihCabang())
                return cabangGagalDibaca ? KONEKSI : CABANG;

            if (!Setting_variabel_OC.OFFLINE_MODE) {
                // The device check is skipped while Setting_variabel_OC.isTTDown is true.
                if (!new FungsiCekDeviceIDOCMasterpengguna(ctx).isCocokDeviceIDdanELSAUser() && !Setting_variabel_OC.isTTDown)
                    return DEVICE;
                if (!bacaJatuhTempo())
                    return KONEKSI;
                // ACPService runs ChatService under this ThumbsTalk id; nothing else stores it.
                new FungsiSetSharedPreferencesSettingVariabel(ctx).setUserIDTT(cariUserIDTT(user));
            } else {
                // Offline, the saved due date is looked up with the encrypted password, the form
                // in which it is compared.
                bacaJatuhTempoOffline(user, enkripsidekrip(password, 1));
            }
            // Runs in both modes after the branch is known, since it loads that branch's settings.
            setVariabelKategori();
            return OK;
        }

        @Override
        protected void onPostExecute(String hasil) {
            // Cleared before any outcome is handled, so another attempt can start.
            prosesLoginJalan = false;
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            if (isFinishing())
                return;
            if (hasil.equals(OK)) {
                // Continues on the main thread with saving, services, download and the menu.
                setelahLogin(user, password);
                return;
            }
            // Every failure returns to the form before its message shows.
            tampilFormLogin();
            if (hasil.equals(SALAH)) {
                // A wrong password clears the saved account in both preferences and tb_username,
                // so the next start does not try it again.
                new FungsiSetSharedPreferencesSettingVariabel(ctx).setUsernamePassword("", "");
                db.delete("tb_username", null, null);
                FungsiDialog.pesan_peringatan("Wrong email or password", false, "Login", ctx);
            } else if (hasil.equals(CABANG)) {
                FungsiDialog.pesan_peringatan("This account has no branch", false, "Login", ctx);
            } else if (hasil.equals(DEVICE)) {
                // A device mismatch signs the account out on this device before the warning.
                FungsiUmum.prosesSignOutTanpaFinish(ctx);
                FungsiDialog.pesan_peringatan(getResources().getString(R.string.judul_peringatan_jika_elsa_dipakai_didevice_lain), false,
                        getResources().getString(R.string.judul_warning), ctx);
            } else {
                FungsiDialog.pesan_peringatan(s_alamatip.equals("") ? "The server address is not set" : "Cannot connect to server. Please try again", false, "Connection", ctx);
            }
        }
    }

    /**
     * Picks the branch of the logged-in staff: the one saved at the last login or chosen in
     * FungsiPilihCabang, else the first. Returns false when the staff has no branch.
     */
    boolean pilihCabang() {
        ArrayList<ArrayList<String>> listCabang = new ArrayList<ArrayList<String>>();
        // Reset on each call, so an earlier read failure is not reported again.
        cabangGagalDibaca = false;
        try {
            if (Setting_variabel_OC.OFFLINE_MODE) {
                listCabang = dbHelp.getListCabang();
            } else {
                ResultSet rs = new SQLEksek(ctx).EksekQuery(new FungsiPilihCabang(ctx).queryGetCabang(), 0);
                try {
                    while (rs.next()) {
                        ArrayList<String> baris = new ArrayList<String>();
                        // Eleven columns are kept per row; the indexes below assume the column
                        // order of queryGetCabang's select.
                        for (int i = 1; i <= 11; i++)
                            baris.add(rs.getString(i));
                        listCabang.add(baris);
                    }
                } finally {
                    // The statement is taken before the result set closes and is then closed too.
                    java.sql.Statement st = rs.getStatement();
                    rs.close();
                    if (st != null)
                        st.close();
                }
            }
        } catch (Exception e) {
            Log.e("Login_Activity", "cabang: " + e.getMessage());
            cabangGagalDibaca = true;
        }
        // Also reached when reading failed; cabangGagalDibaca tells the two cases apart.
        if (listCabang.size() == 0)
            return false;
        String cabangTersimpan = Setting_variabel_OC.OFFLINE_MODE ? dbHelp.getCabangModeOffline()
                : new FungsiSetSharedPreferencesSettingVariabel(ctx).getCabang();
        // The first row is the default when none matches the saved code: saved X with rows A and B
        // picks A.
        ArrayList<String> pilih = listCabang.get(0);
        for (ArrayList<String> baris : listCabang) {
            // Column 1 holds the branch code compared with the saved one and later saved again by
            // setelahLogin.
            if (baris.get(1).equals(cabangTersimpan)) {
                pilih = baris;
                break;
            }
        }
        kodeKat = pilih.get(1);
        nama_cabang = FungsiUmum.getCekNull(pilih.get(2));
        npwp_cabang = FungsiUmum.getCekNull(pilih.get(3));
        alamatpkp_cabang = FungsiUmum.getCekNull(pilih.get(4));
        telp_cabang = FungsiUmum.getCekNull(pilih.get(6));
        // Column 7 goes to branch as it is, without getCekNull.
        branch = pilih.get(7);
        CoverResto = FungsiUmum.getCekNull(pilih.get(8));
        Setting_variabel_OC.jenisUsaha = FungsiUmum.getCekNull(pilih.get(9));
        // An empty flag column keeps the previous value; see bit.
        Setting_variabel_OC.fastfood = bit(FungsiUmum.getCekNull(pilih.get(5)), Setting_variabel_OC.fastfood);
        // isStok_Minus is an int flag, so it is turned into a boolean for bit and back to 1 or 0.
        Setting_variabel_OC.isStok_Minus = bit(FungsiUmum.getCekNull(pilih.get(10)), Setting_variabel_OC.isStok_Minus == 1) ? 1 : 0;
        Setting_variabel_OC.modeGuestMenuSatuMeja = dbHelp.getModeGuestMenu1MejaTabelTambahan();
        Setting_variabel_OC.kodeMejaGuestMenuSatuMeja = dbHelp.getKodeMejaGuestMenu1MejaTabelTambahanPerCabang();
        return true;
    }

    /**
     * Reads the company's due date from the server (ElsaID, else CompanyID) and sets the licence
     * state. The dates are the server's, so the device clock cannot move them. Without any row
     * the application counts as expired. Returns false on a connection error.
     */
    boolean bacaJatuhTempo() {
        // Reuses conn when one is open; a null connection is reported as a connection error.
        Connection c = bukaKoneksi(ctx);
        if (c == null)
            return false;
        // The ELSA connection timer is cleared while these queries run and set again after they
        // succeed.
        Setting_variabel_OC.clearTimerKoneksiELSA();
        try {
            // With no ELSA user the row is found by branch, otherwise by its ID; the value is
            // bound as a parameter in both cases.
            String filter = Setting_variabel_OC.ELSAUser.equals("") ? "e.Branch = ?" : "e.ID = ?";
            // Only the row with the latest due date is read. getdate() supplies the server's
            // current time, which setStatusLisensi compares against.
            PreparedStatement ps = c.prepareStatement("select top 1 e.ID, e.Status, e.TanggalJthTempo, getdate(), isnull(e.JenisProduk,0), isnull(e.Aktif,0), isnull(e.Memo,''), isnull(e.unbox,0) " +
                    "from ElsaID e where " + filter + " order by e.TanggalJthTempo desc");
            ps.setString(1, Setting_variabel_OC.ELSAUser.equals("") ? branch : Setting_variabel_OC.ELSAUser);
            ResultSet rs = ps.executeQuery();
            boolean ada = false;
            if (rs.next()) {
                ada = true;
                Timestamp jthTempo = rs.getTimestamp(3);
                Timestamp sekarang = rs.getTimestamp(4);
                setStatusLisensi(rs.getString(2), jthTempo, sekarang, rs.getInt(5));
                // Saved to ELSAIDSETTING with the due date as yyyy-MM-dd HH:mm:ss;
                // bacaJatuhTempoOffline parses the first ten characters of it.
                dbHelp.insertELSAIDSETTING(rs.getString(1), username, branch, rs.getString(2),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(jthTempo), rs.getInt(5), rs.getInt(6), 0, 0,
                        rs.getString(7), rs.getInt(8), 0);
            }
            rs.close();
            ps.close();
            // CompanyID is asked only when ElsaID has no row. It is always filtered by branch and
            // its row is not saved locally.
            if (!ada) {
                ps = c.prepareStatement("select top 1 c.Status, c.TanggalJthTempo, getdate(), isnull(c.JenisProduk,0) from CompanyID c where c.Branch = ? order by c.TanggalJthTempo desc");
                ps.setString(1, branch);
                rs = ps.executeQuery();
                if (rs.next()) {
                    ada = true;
                    setStatusLisensi(rs.getString(1), rs.getTimestamp(2), rs.getTimestamp(3), rs.getInt(4));
                }
                rs.close();
                ps.close();
            }
            // With no row at all, the current trial status and product pass on without dates, so
            // expired becomes true.
            if (!ada)
                setStatusLisensi(Setting_variabel_OC.statusTrial, null, null, Setting_variabel_OC.jenisProduk);
            Setting_variabel_OC.setTimerClearKoneksiELSA();
            return true;
        } catch (Exception e) {
            Log.e("Login_Activity", "jatuh tempo: " + e.getMessage());
            Setting_variabel_OC.setNullConnectionSQLEksek();
            return false;
        }
    }

    /**
     * The branch's settings into Setting_variabel_OC, from the local KategoriSetting in the order
     * of DatabaseHelper.getVariabelKategoriUntukSetAwal; online the table is first fetched from the
     * server's Kategori. A number or flag that is NULL keeps the field's value.
     */
    void setVariabelKategori() {
        if (!Setting_variabel_OC.OFFLINE_MODE) {
            try {
                // A failed download is logged, and the local table, possibly from an earlier
                // login, is read anyway.
                new FungsiGetQuery(ctx).downloadKategoriSetting(dbHelp);
            } catch (Exception e) {
                Log.e("Login_Activity", "kategori: " + e.getMessage());
            }
        }
        ArrayList<String> k = dbHelp.getVariabelKategoriUntukSetAwal();
        // An empty result leaves every setting as it was.
        if (k.isEmpty())
            return;
        // Each index is a column position in the row from getVariabelKategoriUntukSetAwal, and
        // indexes not listed are not used here. Numbers go through angka and flags through bit, so
        // an empty value keeps the current setting. Text columns are copied as they are, empty
        // included.
        Setting_variabel_OC.PajakPOSRetail = angka(k.get(0), Setting_variabel_OC.PajakPOSRetail);
        Setting_variabel_OC.isPPN = bit(k.get(1), Setting_variabel_OC.isPPN);
        Setting_variabel_OC.ServiceChargePPn = bit(k.get(3), Setting_variabel_OC.ServiceChargePPn);
        Setting_variabel_OC.JasaPelayanan = angka(k.get(4), Setting_variabel_OC.JasaPelayanan);
        Setting_variabel_OC.tampilBayarKlaim = bit(k.get(12), Setting_variabel_OC.tampilBayarKlaim);
        Setting_variabel_OC.AddCustDariPOS = bit(k.get(13), Setting_variabel_OC.AddCustDariPOS);
        Setting_variabel_OC.kursPoint = angka(k.get(14), Setting_variabel_OC.kursPoint);
        Setting_variabel_OC.IsiNamaTakeAway = bit(k.get(18), Setting_variabel_OC.IsiNamaTakeAway);
        Setting_variabel_OC.cetakSatuanPOS = bit(k.get(20), Setting_variabel_OC.cetakSatuanPOS);
        Setting_variabel_OC.custFastFood = k.get(21);
        Setting_variabel_OC.salesFastFood = k.get(22);
        Setting_variabel_OC.namaSalesFastFood = k.get(23);
        // Parsed as a double and cast, so "2" and "2.0" give 2 and "2.7" gives 2.
        Setting_variabel_OC.printCaptainRestoCount = (int) angka(k.get(24), Setting_variabel_OC.printCaptainRestoCount);
        Setting_variabel_OC.LabelNamaPelayan = k.get(25);
        Setting_variabel_OC.LabelNamaSales = k.get(26);
        Setting_variabel_OC.sharePelanggan = bit(k.get(28), Setting_variabel_OC.sharePelanggan);
        Setting_variabel_OC.depositReward = angka(k.get(29), Setting_variabel_OC.depositReward);
        Setting_variabel_OC.takeAwayNameFromCust = bit(k.get(30), Setting_variabel_OC.takeAwayNameFromCust);
        Setting_variabel_OC.freeTextModifier = bit(k.get(31), Setting_variabel_OC.freeTextModifier);
        Setting_variabel_OC.gabungNamaPaket = bit(k.get(38), Setting_variabel_OC.gabungNamaPaket);
        Setting_variabel_OC.namaCustFastFood = k.get(39);
        Setting_variabel_OC.userEditHari = bit(k.get(40), Setting_variabel_OC.userEditHari);
        Setting_variabel_OC.userEdit = bit(k.get(41), Setting_variabel_OC.userEdit);
        Setting_variabel_OC.companyHeader = k.get(44);
        Setting_variabel_OC.alamatHeader = k.get(45);
        Setting_variabel_OC.telpHeader = k.get(46);
        Setting_variabel_OC.kotaHeader = k.get(47);
        Setting_variabel_OC.cetakNamaSales = bit(k.get(48), Setting_variabel_OC.cetakNamaSales);
        Setting_variabel_OC.verifikasiPotongan = bit(k.get(49), Setting_variabel_OC.verifikasiPotongan);
        Setting_variabel_OC.editHrgJual = bit(k.get(51), Setting_variabel_OC.editHrgJual);
        Setting_variabel_OC.cetakJam = bit(k.get(52), Setting_variabel_OC.cetakJam);
        Setting_variabel_OC.konfirmasiTutupKasir = k.get(53);
        Setting_variabel_OC.kasirInvisibleLaporan = bit(k.get(54), Setting_variabel_OC.kasirInvisibleLaporan);
        Setting_variabel_OC.minimumDeposit = angka(k.get(55), Setting_variabel_OC.minimumDeposit);
        Setting_variabel_OC.kelipatanDeposit = angka(k.get(56), Setting_variabel_OC.kelipatanDeposit);
        Setting_variabel_OC.defaultSegmentCustIK = k.get(57);
        Setting_variabel_OC.SUPPORT_OFFLINE_MODE = bit(k.get(59), Setting_variabel_OC.SUPPORT_OFFLINE_MODE);
        Setting_variabel_OC.tampilKodeNota = bit(k.get(60), Setting_variabel_OC.tampilKodeNota);
        Setting_variabel_OC.serviceChargeSblmPPN = bit(k.get(62), Setting_variabel_OC.serviceChargeSblmPPN);
        Setting_variabel_OC.fixedLengthItemCode = (int) angka(k.get(63), Setting_variabel_OC.fixedLengthItemCode);
        Setting_variabel_OC.hotSpotProfileName = k.get(64);
        Setting_variabel_OC.BKCetakSisaPiutang = bit(k.get(66), Setting_variabel_OC.BKCetakSisaPiutang);
        Setting_variabel_OC.jenisPekerjaanJasaKirim = k.get(67);
        Setting_variabel_OC.ipServerOffline = k.get(68);
        Setting_variabel_OC.KetStrukSementara = k.get(70);
        Setting_variabel_OC.tampilJamTutupKasir = bit(k.get(72), Setting_variabel_OC.tampilJamTutupKasir);
        Setting_variabel_OC.publishToMarketPlace = bit(k.get(73), Setting_variabel_OC.publishToMarketPlace);
        Setting_variabel_OC.cetakAlamatCust = bit(k.get(74), Setting_variabel_OC.cetakAlamatCust);
        Setting_variabel_OC.cetakTelpCust = bit(k.get(75), Setting_variabel_OC.cetakTelpCust);
        Setting_variabel_OC.TutupKasirMutasiKas = bit(k.get(76), Setting_variabel_OC.TutupKasirMutasiKas);
        Setting_variabel_OC.KasPos = k.get(77);
        Setting_variabel_OC.isTampilPointDebet = bit(k.get(79), Setting_variabel_OC.isTampilPointDebet);
        Setting_variabel_OC.isTampilPointKredit = bit(k.get(80), Setting_variabel_OC.isTampilPointKredit);
        Setting_variabel_OC.isTampilSaldoPoint = bit(k.get(81), Setting_variabel_OC.isTampilSaldoPoint);
        Setting_variabel_OC.isRegisterPOSSatuHari = bit(k.get(82), Setting_variabel_OC.isRegisterPOSSatuHari);
        // Coordinates also keep their old value when the column is empty or not a number.
        Setting_variabel_OC.latitudeResto = angka(k.get(86), Setting_variabel_OC.latitudeResto);
        Setting_variabel_OC.longitudeResto = angka(k.get(87), Setting_variabel_OC.longitudeResto);
        Setting_variabel_OC.QtyMinusCekStatusCetak = bit(k.get(88), Setting_variabel_OC.QtyMinusCekStatusCetak);
        Setting_variabel_OC.cetakDeskripsi = bit(k.get(92), Setting_variabel_OC.cetakDeskripsi);
        Setting_variabel_OC.cetakNamaKasir = bit(k.get(93), Setting_variabel_OC.cetakNamaKasir);
        Setting_variabel_OC.LabelNamaKasir = k.get(94);
        Setting_variabel_OC.PajakPOSResto = angka(k.get(95), Setting_variabel_OC.PajakPOSResto);
        Setting_variabel_OC.NotifJamAkhir = bit(k.get(96), Setting_variabel_OC.NotifJamAkhir);
        Setting_variabel_OC.PenjualanTdkDptUbahCust = bit(k.get(101), Setting_variabel_OC.PenjualanTdkDptUbahCust);
        Setting_variabel_OC.TampilCycleOrder = bit(k.get(102), Setting_variabel_OC.TampilCycleOrder);
        Setting_variabel_OC.PembelianLihatLaporan = bit(k.get(103), Setting_variabel_OC.PembelianLihatLaporan);
        Setting_variabel_OC.GudangLihatLaporan = bit(k.get(104), Setting_variabel_OC.GudangLihatLaporan);
        Setting_variabel_OC.POSuseQueueNumber = bit(k.get(105), Setting_variabel_OC.POSuseQueueNumber);
        Setting_variabel_OC.SubCompanyHeader = k.get(106);
        Setting_variabel_OC.TampilNPWP = bit(k.get(107), Setting_variabel_OC.TampilNPWP);
        Setting_variabel_OC.TaxTampilR9002 = bit(k.get(108), Setting_variabel_OC.TaxTampilR9002);
        Setting_variabel_OC.TaxTampilR9017 = bit(k.get(109), Setting_variabel_OC.TaxTampilR9017);
        Setting_variabel_OC.DetailCetakKasir = bit(k.get(110), Setting_variabel_OC.DetailCetakKasir);
        Setting_variabel_OC.NoKlaim = k.get(111);
    }

    static boolean bit(String nilai, boolean lama) {
        // Empty keeps the old value; "1" or "true" in any letter case gives true, and any other
        // text, such as "0", "2" or "yes", gives false.
        return nilai.equals("") ? lama : nilai.equals("1") || nilai.equalsIgnoreCase("true");
    }

    static double angka(String nilai, double lama) {
        try {
            // "10" gives 10.0, while empty or unparsable text such as "abc" keeps the old value.
            return Double.parseDouble(nilai);
        } catch (NumberFormatException e) {
            return lama;
        }
    }

    /** The due date kept from the last online login (ELSAIDSETTING) when offline. */
    void bacaJatuhTempoOffline(String email, String passwordEnkrip) {
        // The saved row comes back as a list of column strings, and the indexes below depend on
        // its order.
        ArrayList<String> elsa = dbHelp.getELSAIDSETTING(Setting_variabel_OC.ELSAUser, email, passwordEnkrip);
        // Index 10 is the sales-order-only flag; a list of ten or fewer columns gives false.
        Setting_variabel_OC.mobile_Pos_as_SO_Only = elsa.size() > 10 && "1".equals(elsa.get(10));
        // At least twelve columns are needed, because index 11 holds the product type.
        if (elsa.size() >= 12) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                // Only the first ten characters, the date part, are parsed; a shorter or malformed
                // value throws and falls through to the trial state.
                Date jthTempo = f.parse(elsa.get(6).substring(0, 10));
                Date sekarang = f.parse(elsa.get(7).substring(0, 10));
                int jenisProduk = 0;
                try {
                    // A product type that does not parse stays 0.
                    jenisProduk = Integer.parseInt(elsa.get(11));
                } catch (Exception e) {
                }
                setStatusLisensi(elsa.get(4), jthTempo, sekarang, jenisProduk);
                return;
            } catch (Exception e) {
            }
        }
        // Reached when the row is too short or a date is unreadable; with no dates the app counts
        // as expired.
        setStatusLisensi(Setting_variabel_OC.statusTrial, null, null, Setting_variabel_OC.jenisProduk);
    }

    /**
     * expired: the due date has passed; akan_expired: it comes within BATAS_HARI_PERINGATAN days.
     * Without a due date the application counts as expired.
     */
    static void setStatusLisensi(String status, Date jthTempo, Date sekarang, int jenisProduk) {
        // The status is trimmed, and null becomes empty.
        Setting_variabel_OC.statusTrial = status == null ? "" : status.trim();
        Setting_variabel_OC.jenisProduk = jenisProduk;
        if (jthTempo == null || sekarang == null) {
            expired = true;
            akan_expired = false;
            selisih_hari_tampilan_pesan = 0;
            return;
        }
        Setting_variabel_OC.tanggalJthTempo = tanpaJam(jthTempo);
        // Counts whole days between the two midnights, rounded so a daylight-saving hour does not
        // change the count. Due 10 March with today 3 March gives 7, so akan_expired is true; due
        // 1 March with today 3 March gives -2, so expired is true.
        selisih_hari_tampilan_pesan = (int) Math.round((tanpaJam(jthTempo).getTime() - tanpaJam(sekarang).getTime()) / 86400000.0);
        expired = selisih_hari_tampilan_pesan < 0;
        // Zero days, due today, is not expired but does warn.
        akan_expired = !expired && selisih_hari_tampilan_pesan <= BATAS_HARI_PERINGATAN;
    }

    /**
     * Returns midnight of the same day in the device's default time zone.
     */
    static Date tanpaJam(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /** Saves the account, subscribes to messaging, downloads the master data, opens MenuOmega. */
    void setelahLogin(String user, String password) {
        // login stays false offline, marking that no server login has been done.
        login = !Setting_variabel_OC.OFFLINE_MODE;
        // From here on, notification launches of this screen forward straight on instead of
        // starting a login.
        active = true;
        FungsiSetSharedPreferencesSettingVariabel sp = new FungsiSetSharedPreferencesSettingVariabel(ctx);
        sp.setUsernamePassword(user, password);
        // The chosen branch code is saved, so pilihCabang picks it again next time.
        sp.setCabang(kodeKat);
        dbHelp.insertTb_username(user, password);
        dbHelp.setTambahanPerCabang();

        // Offline skips messaging, services and the download and opens the menu at once.
        if (Setting_variabel_OC.OFFLINE_MODE) {
            bukaMenuOmega();
            return;
        }
        Setting_variabel_OC.fungsiKirimFirebase.subscribeFireBase(user);
        // Nothing else starts these: the ACP keep-alive (ACPService, which runs ChatService) and,
        // with ThumbsTalk installed, its account session (SocketService).
        ContextCompat.startForegroundService(ctx, new Intent(ctx, ACPService.class));
        if (ada_tt)
            startService(new Intent(ctx, SocketService.class));
        // mulaiACP returns at once if a client already exists.
        if (ada_tt || pakai_elsa)
            mulaiACP();

        // FungsiDownloadAll offers the retry itself; gagal comes when the user declines it.
        new FungsiDownloadAll(ctx, OfflineEnum.RELOAD_ONLINE, new InterfaceDownloadAll() {
            @Override
            public void sukses() {
                // The menu opens only after the download succeeds.
                bukaMenuOmega();
            }

            @Override
            public void gagal(String kodeGagal, String pesan) {
                // login and active stay as set above; the form shows for another attempt.
                tampilFormLogin();
                Toast.makeText(ctx, "Download data failed: " + pesan, Toast.LENGTH_LONG).show();
            }

            @Override
            public void updateProgress(String... progress) {
            }
        }, dbHelp).eksekusiAsynctaskDownloadAll(true);
    }

    void bukaMenuOmega() {
        Intent i = new Intent(ctx, MenuOmega.class);
        // Started for a result, so onActivityResult learns when MenuOmega closes.
        startActivityForResult(i, REQUEST_MENU);
        // A courier packet from start-up opens ActivityCourier over the menu and is then cleared,
        // so it opens only once.
        if (isiPaketKurir != null) {
            startActivity(new Intent(ctx, ActivityCourier.class).putExtra("isiPaket", isiPaketKurir));
            isiPaketKurir = null;
        }
    }

    /** The account's ThumbsTalk id (MasterPengguna.UserID, e.g. ACM_12), "" when it has none. */
    static String cariUserIDTT(String email) {
        String id = "";
        try {
            // A null conn_tt throws inside the try, so the error is logged and the id stays empty.
            PreparedStatement ps = conn_tt.prepareStatement("select isnull(UserID,'') from MasterPengguna where Email=?");
            ps.setString(1, email);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
                id = rs.getString(1);
            // Closing the statement also closes its result set, by JDBC rule.
            ps.close();
        } catch (Exception e) {
            Log.e("Login_Activity", "userID TT: " + e.getMessage());
        }
        return id;
    }

    /** The ACP client on the local relay (ThumbsTalk/ELSA), listening in its own thread. */
    static void mulaiACP() {
        // One client per session; fungsisetelahexit sets it to null, so the next login makes a new
        // one.
        if (acp != null)
            return;
        acp = new ACP(new ACP.OnMessageReceived() {
            @Override
            public void messageReceived(String message) {
                // acp_ok turns true on the first acknowledgement, and this listener never sets it
                // back.
                if (message.contains("<ACKACPLOGIN>OK</ACKACPLOGIN>"))
                    acp_ok = true;
            }
        });
        // The client is given the login packet and run on its own thread, off the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                acp.run("<ACPLOGIN><apps>OC</apps></ACPLOGIN>");
            }
        }).start();
    }

    /* ===================== Helpers the other screens call ===================== */

    /** Opens the SQLEksek connection (Login_Activity.conn) when there is none. */
    static Connection bukaKoneksi(Context c) {
        // Returns conn as it stands after Deklarasi; callers treat null as a connection error.
        if (conn == null)
            new SQLEksek(c).Deklarasi();
        return conn;
    }

    /**
     * Checks a staff e-mail and password in the current branch (any branch before one is
     * chosen) and makes that staff the current one. Returns 1 when it matches, 0 when it does not,
     * 2 on a connection error.
     */
    public static int cek_Staff(String user, String password, Context c, Handler handler) {
        // Starts at 2, so any failure before a result is reached reports a connection error.
        int hasil = 2;
        // The stored password is compared in encrypted form, while the e-mail is compared
        // case-insensitively on both paths.
        String passwordEnkrip = enkripsidekrip(password, 1);
        String[] staff = null;
        if (Setting_variabel_OC.OFFLINE_MODE) {
            try {
                // A fresh helper is used when this runs before onCreate has set dbHelp.
                DatabaseHelper helper = dbHelp != null ? dbHelp : new DatabaseHelper(c);
                // The pattern kodeKat% matches that branch code and any code starting with it;
                // with kodeKat empty it matches every branch.
                Cursor cur = helper.getReadableDatabase().rawQuery("select s.Kode, (Case WHEN ifnull(s.NamaAlias,'') = '' THEN s.Email ELSE s.NamaAlias END), ifnull(s.Jabatan,'') " +
                        "from Staff s, StaffCabang sc where sc.Staff = s.Kode and sc.Cabang like ? and upper(s.Email) = upper(?) and s.[Password] = ? limit 1",
                        new String[]{kodeKat + "%", user, passwordEnkrip});
                if (cur.moveToNext())
                    staff = new String[]{cur.getString(0), cur.getString(1), cur.getString(2)};
                cur.close();
                hasil = staff == null ? 0 : 1;
            } catch (Exception e) {
                Log.e("cek_Staff", "" + e.getMessage());
            }
        } else {
            // The online path opens conn if needed; a null connection leaves the result at 2.
            Connection koneksi = bukaKoneksi(c);
            if (koneksi != null) {
                Setting_variabel_OC.clearTimerKoneksiELSA();
                try {
                    PreparedStatement ps = koneksi.prepareStatement("select top 1 s.Kode, case isnull(s.NamaAlias,'') when '' then s.Email else s.NamaAlias end, isnull(s.Jabatan,''), isnull(s.MobilePOSasSOOnly,0) " +
                            "from Staff s, StaffCabang sc where sc.Staff = s.Kode and sc.Cabang like ? and upper(s.Email) = upper(?) and s.Password = ?");
                    ps.setString(1, kodeKat + "%");
                    ps.setString(2, user);
                    ps.setString(3, passwordEnkrip);
                    ResultSet rs = ps.executeQuery();
                    if (rs.next()) {
                        staff = new String[]{rs.getString(1), rs.getString(2), rs.getString(3)};
                        // Set only online and only on a match; offline, bacaJatuhTempoOffline sets
                        // this flag.
                        Setting_variabel_OC.mobile_Pos_as_SO_Only = rs.getInt(4) == 1;
                    }
                    rs.close();
                    ps.close();
                    hasil = staff == null ? 0 : 1;
                    Setting_variabel_OC.setTimerClearKoneksiELSA();
                } catch (Exception e) {
                    Log.e("cek_Staff", "" + e.getMessage());
                    Setting_variabel_OC.setNullConnectionSQLEksek();
                }
            }
        }
        // A failed check leaves the previous staff fields in place.
        if (staff != null) {
            kode_staff = staff[0];
            nama_staff = staff[1];
            jabatan_staff = staff[2];
        }
        // Both 0 and 2 are sent as ERR.
        kirimStatus(handler, hasil == 1 ? "OK" : "ERR");
        return hasil;
    }

    static void kirimStatus(Handler handler, String status) {
        if (handler == null)
            return;
        // The status goes into the bundle under the key "status", the key handler_status reads.
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("status", status);
        m.setData(b);
        handler.sendMessage(m);
    }

    /** The cipher of Staff.Password. */
    public static String enkripsidekrip(String data, int kodenum) {
        return ActivityEntryStaff.enkripsidekrip(data, kodenum);
    }

    /**
     * Drops the server connection and opens it again in the background, then posts "OK" or "ERR"
     * to the handler (which may be null).
     */
    public static void reconnecting2(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The connection is dropped first, so conn is null and bukaKoneksi opens a new
                // one.
                Setting_variabel_OC.setNullConnectionSQLEksek();
                Connection c = bukaKoneksi(contextstatic);
                kirimStatus(handler, c != null ? "OK" : "ERR");
            }
        }).start();
    }

    /** Drops the locks of a table (kodeNotaLama is "kodeNota;kodeMeja"). */
    public static void releaseTempLock(Context c, String kodeNotaLama, String kodeMeja) {
        FungsiGetQuery.releaseTempLockAll(c, kodeNotaLama, kodeMeja);
    }

    /** Tells the customer app that the QR code with this PIN has been used. */
    public static void kirim_acp_ke_customer_close_qrcode(String emailCustomer, String pin, Context c) {
        // Fields are joined with #: company code, qrcode, CLOSE, the session e-mail, branch name
        // and PIN.
        kirimKeCustomer(emailCustomer, "CLOSE QRCODE", "#" + kodeKat + "#qrcode#CLOSE#" + username + "#" + nama_cabang + "#" + pin);
    }

    /** Tells the customer app that its order was closed ("CLOSE") or checked out ("CHECKOUT"). */
    public static void kirim_acp_ke_customer_tanpa_pengecekan(String kodeNota, String status, Context c, String emailCustomer, String kodeMeja) {
        // Same layout as the QR close message, with the status in place of CLOSE and the order
        // code and table at the end.
        kirimKeCustomer(emailCustomer, status, "#" + kodeKat + "#qrcode#" + status + "#" + username + "#" + nama_cabang + "#" + kodeNota + "#" + kodeMeja);
    }

    /** Tells the customer app about a deposit top-up ("TOPUP") or refund ("REFUND"). */
    public static void kirim_acp_ke_customer_topup_qrcode(String emailCustomer, String nominal, Context c, String tipe, String totalDeposit) {
        // Same layout again, with TOPUP or REFUND as the type and the amount and deposit total at
        // the end.
        kirimKeCustomer(emailCustomer, tipe, "#" + kodeKat + "#qrcode#" + tipe + "#" + username + "#" + nama_cabang + "#" + nominal + "#" + totalDeposit);
    }

    static void kirimKeCustomer(String emailCustomer, String judul, String pesan) {
        // Skipped for a missing customer e-mail, or when no sender exists, as after
        // fungsisetelahexit.
        if (emailCustomer == null || emailCustomer.equals("") || Setting_variabel_OC.fungsiKirimFirebase == null)
            return;
        // The text is passed through FungsiEnkrip1 and marked with the ENC_ prefix before sending.
        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(emailCustomer, judul, "ENC_" + FungsiEnkrip1.encriptDecrip(pesan), FungsiKirimFirebase.TujuanApp.IK);
    }

    /** The address of a product picture. */
    public static String getImageEx(String gambar) {
        return new FungsiUmum(contextstatic).getImageEx(gambar);
    }

    /** Cleans up before the app closes or restarts. */
    public static void fungsisetelahexit() {
        // tutup ignores null and already closed connections and swallows close errors, so each
        // call here is independent.
        tutup(conn);
        tutup(conn_pembayaran);
        tutup(conn_order_hub);
        tutup(conn_service);
        tutup(conn_tt);
        if (koneksiku != null)
            tutup(koneksiku.conn);
        // The fields are set to null, so bukaKoneksi opens a new connection next time.
        conn = conn_pembayaran = conn_order_hub = conn_service = conn_tt = null;
        koneksiku = null;
        Setting_variabel_OC.clearTimerKoneksiELSA();
        Setting_variabel_OC.clearTimerKoneksiLangsung();
        if (acp != null)
            acp.stopClient();
        acp = null;
        acp_ok = false;
        if (Setting_variabel_OC.fungsiKirimFirebase != null)
            Setting_variabel_OC.fungsiKirimFirebase.stopProsesKirim();
        // a stopped sender is not started again; the next start makes a new one
        Setting_variabel_OC.fungsiKirimFirebase = null;
        // Caches and queued requests are emptied, while the list objects stay the same.
        itembarang.clear();
        itemdiskon.clear();
        itemmodifier.clear();
        itemsStatusPrePOS.clear();
        antrian.clear();
        // The session flags go back to their start values, so this screen runs the full start-up
        // again.
        login = false;
        active = false;
        insialisasi_konek = 0;
    }

    static void tutup(Connection c) {
        try {
            if (c != null && !c.isClosed())
                c.close();
        } catch (Exception e) {
        }
    }

    /** Cancels the alarm of the automatic offline sync (ProcessTimerReceiver). */
    public static void cancelAlarmManagerAutoSyncOffline(Context c) {
        Intent intent = new Intent(c, ProcessTimerReceiver.class);
        // From API 31 a mutability flag must be given; FLAG_CANCEL_CURRENT replaces any matching
        // pending intent, which is then cancelled.
        int flag = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT;
        // For cancel to find the alarm, the intent must match the one the alarm was set with, by
        // Intent.filterEquals, under request code 0.
        PendingIntent pIntent = PendingIntent.getBroadcast(c, 0, intent, flag);
        AlarmManager alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pIntent);
        // The PendingIntent itself is cancelled as well as the alarm.
        pIntent.cancel();
    }

    public static boolean CekKoneksiInternet() {
        return FungsiCekInternet.isConnectingToInternet(contextstatic);
    }

    /**
     * Sends an ACP packet through the local relay ("KIRIM": from this user to email, for the app
     * appTujuan, OC or IK) or registers handler for the packets that arrive ("TERIMA").
     */
    public static class connectTask extends AsyncTask<String, String, String> {
        String email, tipe, deskripsi, pesan, perintah, appTujuan;
        Handler handler;

        public connectTask(String email, String tipe, String deskripsi, String pesan, Handler handler, String perintah, String appTujuan) {
            this.email = email;
            this.tipe = tipe;
            this.deskripsi = deskripsi;
            this.pesan = pesan;
            this.handler = handler;
            this.perintah = perintah;
            this.appTujuan = appTujuan;
        }

        @Override
        protected String doInBackground(String... args) {
            // TERIMA sends nothing. It only hands the handler to the running ACP client and, when
            // a sender exists, to FungsiKirimACP.
            if ("TERIMA".equals(perintah)) {
                if (handler != null) {
                    if (acp != null)
                        acp.setHandler(handler);
                    if (Setting_variabel_OC.fungsiKirimFirebase != null)
                        FungsiKirimACP.setHandlerTerimaACP(handler);
                }
                return null;
            }
            Socket socket = null;
            try {
                // Each send opens a fresh socket to the relay's address and port, and the finally
                // block closes it.
                socket = new Socket(InetAddress.getByName(ACP.SERVERIP), ACP.SERVERPORT);
                PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                // Tags, in order: sender (the session e-mail), recipient, target app, type,
                // description and payload.
                out.print("<STARTACPTT><ACPTT><e_asal>" + username + "</e_asal><e_dest>" + email + "</e_dest><app_tujuan>" + appTujuan
                        + "</app_tujuan><type>" + tipe + "</type><des>" + deskripsi + "</des><paket>" + pesan + "</paket></ACPTT>");
                out.flush();
                // PrintWriter does not throw on write errors, so OK means the socket opened and
                // the text was handed to it.
                return "OK";
            } catch (Exception e) {
                Log.e("connectTask", "" + e.getMessage());
                return "ERR";
            } finally {
                try {
                    if (socket != null)
                        socket.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /** "OMEGA POS UPDATE": shows the installed version and opens the store page of the app. */
    public static class CheckingVersi extends AsyncTask<String, String, String> {
        Context c;
        ProgressDialog dialog;

        public CheckingVersi(Context c) {
            this.c = c;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(c);
            dialog.setMessage("Checking version...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // The installed version name is read off the main thread; a failed lookup gives an
                // empty string.
                return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String versi) {
            dialog.dismiss();
            new AlertDialog.Builder(c).setTitle("OMEGA POS UPDATE")
                    .setMessage("Installed version: " + versi + ". Open the store to check for an update?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            try {
                                // Opens the store page by package name; when no app handles the
                                // link, a toast says so.
                                c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + c.getPackageName())));
                            } catch (Exception e) {
                                Toast.makeText(c, "No application can open the store", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        }
    }
}
