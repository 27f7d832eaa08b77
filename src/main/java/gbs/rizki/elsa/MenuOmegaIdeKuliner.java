/*
 * Runs a branch menu screen whose tiles open the delivery settings, product visibility and promo
 * voucher screens, plus an about dialog, a back button and a payment button. On create and again
 * on every resume it starts a Login_Activity.connectTask whose status messages arrive in
 * handler_status. It also opens ActivityRequestOrder whenever Login_Activity.antrian holds queued
 * entries, and then empties that queue. The static ctx and activity_menuomegaidekuliner are shared
 * by the static helpers and handlers. The flag is true between create or resume and the next pause
 * or stop, and FungsiCek receives it together with REFRESH and CONFIRM messages.
 */
package gbs.rizki.elsa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCekPembayaranOmega;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.master.ActivityPromoVoucher;
import gbs.rizki.master.Utility;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.ActivityProductVisibility;
import gbs.rizki.menuresto.ActivityRequestOrder;
import gbs.rizki.menuresto.ActivitySettingDelivery;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.MCrypt;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.regex.Pattern;

public class MenuOmegaIdeKuliner extends AbstractAllActivity implements NewsInfoInterface.Menu {
    public static ArrayList<String> gambar = new ArrayList<String>();
    public static SQLiteDatabase db = null;
    public static Cursor dbCursor = null;
    public static DatabaseHelper dbHelp = null;
    /**
     * Set true in initOnCreate and onResume, and false in onPause and onStop, so it reflects
     * whether this screen is in the foreground when handler_status passes it on.
     */
    static boolean activity_menuomegaidekuliner;
    /**
     * Assigned to this activity in initOnCreate. pesan_peringatan, doBindService, updtKategori and
     * handler_status all depend on it, so calling them before that point works on a null context.
     */
    static Context ctx;
    static ProgressDialog pDialog;
    static ProgressDialog pDialogConnect;

    static boolean mIsBound;
    static Handler handler;
    static Runnable run_disable;
    static Timer timersplash;
    static String MAC_address = "";
    public final static String TOAST = "toast";
    private static StringBuffer output_string;
    public static PrintService tcpclient;

    /**
     * Stores the PrintService obtained by casting the binder to PrintService.LocalBinder, and
     * clears it on disconnect. Any static caller of tcpclient must therefore handle null.
     */
    private static ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder name) {
            tcpclient = ((PrintService.LocalBinder) name).getService();

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            tcpclient = null;
        }
    };
    /**
     * Shows a dialog that cannot be dismissed by tapping outside it. The positive button encrypts
     * the branch, the typed email and the typed password with MCrypt(1), hex-encodes them and
     * opens a browser with them as query parameters. Any exception there is swallowed and the
     * dialog simply closes.
     */
    private static void pesan_peringatan(String pesan) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Warning");
        builder.setMessage(pesan);
        builder.setCancelable(false);
        builder.setPositiveButton("I'd like to get full version", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                try {
                    MCrypt mcrypt = new MCrypt(1);
                    String eBranch = MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.branch));
                    String eEmail = MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.uname.getText().toString()));
                    String ePassword = MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.pass.getText().toString()));

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://payment.vendor.example/payment/privatelogNew?branch=" + eBranch + "&email=" + eEmail + "&pass=" + ePassword));
                    ((Activity) ctx).startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
        builder.setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
            }
        });
        builder.show();
    }
    /**
     * Each digest byte becomes two uppercase hex digits and the result is then lowercased, so a
     * 16-byte MD5 digest yields 32 lowercase characters (byte 0x0A becomes "0A", then "0a"). Any
     * exception, including a null argument, returns an empty string.
     */
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                sb.append(String.format("%02X", bytes[i]));
            }
            return sb.toString().toLowerCase();
        } catch (Exception exc) {
            return "";
        }
    }
    /**
     * bindService is asynchronous, so tcpclient is only filled later by onServiceConnected.
     * IsBoundable therefore runs only if an earlier binding already set tcpclient, and mIsBound
     * turns true whatever the bind outcome.
     */
    private static void doBindService() {
        // Establish a connection with the service using an explicit class name.
        ((Activity) ctx).bindService(new Intent(ctx,
                PrintService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
        if (tcpclient != null) {
            tcpclient.IsBoundable();
        }
    }
    // Resets the branch's transaction date once the one-day limit has passed.
    private static String updtKategori() {

        // The batch copies the branch's Kategori row into the temp table #Kategori. Style 108 cut
        // to char(5) turns Batas1hari into an hh:mm time. When now minus (TglTransaksi plus that
        // time) reaches one day, TglTransaksi becomes today at midnight, via style 112. Each
        // scalar subquery expects exactly one #Kategori row.
        String query =
                " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                        "SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' " +
                        " select distinct r.Grup,TglTransaksi from rentobject r, #kategori k " +
                        "where r.kode like k.cabang +'%' " +
                        " declare @TglSekarang datetime, @TglTransaksi datetime " +
                        " declare @batas1hari datetime " +
                        " set @TglSekarang  = (select getdate()) " +
                        " set @TglTransaksi = (select TglTransaksi from #Kategori) " +
                        " set @batas1hari   = (select convert (char(5), Batas1hari,108)" +
                        "from #Kategori) " +
                        " if (@TglSekarang-(@TglTransaksi+@batas1hari)) >= 1 " +
                        " begin " +
                        " update kategori " +
                        " set TglTransaksi = cast(convert(varchar(30), getdate(), 112) as datetime) " +
                        " where cabang = :cabang " +
                        " end ";
        // The result stays empty on success. Otherwise it is "ERROR", "ERROR:null" when the
        // exception has no message, or "ERROR:Reconnecting" for connection-related messages.
        String message = "";
        try {

            Calendar today = Calendar.getInstance();
            String format = new SimpleDateFormat("yyyyMMdd").format(today.getTime());
            // Pattern.quote makes the colon placeholder match literally, and the branch code is
            // wrapped in single quotes as a SQL string literal.
            query = query.replaceAll(Pattern.quote(":cabang"), "'" + Login_Activity.kodeKat + "'");

            Log.w("Tgl", format);
            Log.w("query", query);
            new SQLEksek(ctx).EksekQuery(query, 1);

        } catch (Exception e) {
            message = "ERROR";
            if(e.getMessage() == null){
                Log.e("getmessage null", "null");
                message = "ERROR:null";
            }
            if(e.getMessage() != null){
                Log.e("getmessage", e.getMessage().toString());
            }
            if (e.getMessage() != null) {
                // The match is case-sensitive: "Socket closed" matches through "close", while a
                // message containing only "Socket" would not match "socket".
                if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
                    message = "ERROR:Reconnecting";
                }
            }


        }

        return message;

    }
    /**
     * Reads the "status" string from the message bundle: OK and ERR show toasts, IMAGE_DONE only
     * logs, and REFRESH or CONFIRM hand the whole message to FungsiCek. A missing or unknown
     * status is ignored.
     */
    static final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String status = "";
            status = b.getString("status");

            if (status != null) {
                if (status.equals("OK")) {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
                }  else if (status.equals("ERR")) {
                    Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                } else if (status.equals("IMAGE_DONE")) {
                    Log.e("berhasil", "IMAGEDONE");
                } else if (status.equals("REFRESH") || status.equals("CONFIRM")) {
                    FungsiCek.cekACPListOutstandingMejaCallWaitress(ctx, msg, activity_menuomegaidekuliner);

                }
            }
        }

    }
            ;

    File file;
    String address;
    private TextView mTxvNotification;
    private Button mBtnPayment;
    private RelativeLayout mBtnNotification;

    CariPrinter cp;
    public ProgressDialog dialog;
    File SDCardRoot = Environment.getExternalStorageDirectory();
    int pos = 0;


    ImageView iv_master;
    RelativeLayout Button01;
    RelativeLayout rl_master;
    Runnable stopfindaddress;
    /**
     * On "ADDRESS" it stops the printer search, closes the progress dialog and cancels the pending
     * stopfindaddress timeout. cp, pDialog, handlerstop and stopfindaddress must all be non-null
     * by the time such a message arrives.
     */
    Handler handler_get_address = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String status = "";
            status = b.getString("status");

            if (status != null) {


                if (status.equals("ADDRESS")) {
                    Log.e("berhasil", "reconnect");
                    cp.stopfind();
                    pDialog.dismiss();
                    handlerstop.removeCallbacks(stopfindaddress);

                }
            }
        }

    };
    Handler handlerstop;
    RelativeLayout rl_setting_delivery, rl_product_visibility, rl_promo_announcement;
    private TextView mTxvAppName;
    private TextView txt_akan_expired;
    private View.OnClickListener onNotificationBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onNotificationBtnClick();
        }
    };
    /**
     * When online payment is allowed, it opens the payment page and marks the checker as having
     * come from the web payment. onResume then calls cekStatusBayar on that same checker when the
     * user returns. Otherwise it shows a warning instead.
     */
    private View.OnClickListener onPaymentBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (Setting_variabel_OC.bisaBayarOnline) {
                Uri uri = Uri.parse(Utility.getPaymentUri());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

                fungsiCekPembayaranOmega.setDariWebPembayaran(true);
            } else {
                FungsiDialog.pesan_peringatan("You cannot use this online payment feature. Please contact our customer service.", false, "", ctx);
            }
        }
    };
    FungsiCekPembayaranOmega fungsiCekPembayaranOmega;

    @Override
    public void initOnCreate() {
        // Android requires the window feature to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.e("aktif", Login_Activity.aktif + "");
        activity_menuomegaidekuliner = true;
        if (Login_Activity.keep_screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setContentView(R.layout.menu_omega_idekuliner);
        // Must be set before any handler or dialog helper here runs, because they all use the
        // static ctx.
        ctx = MenuOmegaIdeKuliner.this;
        rl_setting_delivery = (RelativeLayout) findViewById(R.id.rl_setting_delivery);
        rl_product_visibility = (RelativeLayout) findViewById(R.id.rl_product_visibility);
        rl_promo_announcement = (RelativeLayout) findViewById(R.id.rl_promo_announcement);
        mBtnNotification = (RelativeLayout) findViewById(R.id.btn_notification);

        // The notification button starts hidden, but its listener is still attached so it works
        // once it is made visible.
        mBtnNotification.setVisibility(View.GONE);
        mBtnNotification.setOnClickListener(onNotificationBtnClickListener);

        mTxvNotification = (TextView) findViewById(R.id.txv_jumlahnotif);
        mBtnPayment = findViewById(R.id.btn_payment);
        mBtnPayment.setOnClickListener(onPaymentBtnClickListener);

        mTxvAppName = findViewById(R.id.txt_nama);
        txt_akan_expired = findViewById(R.id.txt_akan_expired);
        // Trial status "1" labels the button "Online Payment" and any other value "Get Full
        // Version". A null statusTrial would throw here.
        if (Setting_variabel_OC.statusTrial.equals("1")) {
            mBtnPayment.setText("Online Payment");
        } else {
            mBtnPayment.setText("Get Full Version");
        }

        rl_promo_announcement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent i = new Intent(MenuOmegaIdeKuliner.this, ActivityPromoVoucher.class);
                startActivity(i);

            }
        });
        rl_product_visibility.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent i = new Intent(MenuOmegaIdeKuliner.this, ActivityProductVisibility.class);
                startActivity(i);

            }
        });

        rl_setting_delivery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent i = new Intent(MenuOmegaIdeKuliner.this, ActivitySettingDelivery.class);
                startActivity(i);

            }
        });
        ((TextView) findViewById(R.id.txt_nama_cabang)).setText(Login_Activity.nama_cabang);
        ((RelativeLayout) findViewById(R.id.rl_center_icon)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FungsiDialog.dialogAbout(ctx);
            }
        });

        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // onResume dereferences this checker, so it has to exist before the first resume.
        fungsiCekPembayaranOmega = new FungsiCekPembayaranOmega(ctx);
        activity_menuomegaidekuliner = true;
        // From API 11 the task runs on the thread pool, so it does not wait behind other
        // AsyncTasks. Older versions use the default execute.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new Login_Activity.connectTask("", "", "", "", handler_status, "TERIMA", "OC").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new Login_Activity.connectTask("", "", "", "", handler_status, "TERIMA", "OC").execute();
        }
        // Opens the request-order screen with request code 1 and then clears the queue, so the
        // same entries don't reopen it on the next resume.
        if (Login_Activity.antrian.size() > 0) {
            Intent i = new Intent(ctx, ActivityRequestOrder.class);
            ((Activity) ctx).startActivityForResult(i, 1);
            Login_Activity.antrian.clear();
        }

        // Fills txt_akan_expired with the expiry or free-use notice.
        FungsiUmum.cekExpiredAtauFree(ctx, txt_akan_expired, false);

    }

    /**
     * Re-runs the connection task and the queue check on every return to this screen. The finish
     * call on exit does not stop the remaining refreshes of the badge count, app title and payment
     * status.
     */
    public void onResume() {
        super.onResume();
        Log.e("resume menuomega", Login_Activity.exit + "");
        activity_menuomegaidekuliner = true;
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new Login_Activity.connectTask("", "", "", "", handler_status, "TERIMA", "OC").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new Login_Activity.connectTask("", "", "", "", handler_status, "TERIMA", "OC").execute();
        }
        if (Login_Activity.antrian.size() > 0) {
            Intent i = new Intent(ctx, ActivityRequestOrder.class);
            ((Activity) ctx).startActivityForResult(i, 1);
            Login_Activity.antrian.clear();
        }

        if (Login_Activity.exit) {
            this.finish();
        }

        setTotalNotification(Login_Activity.listNewsInfoCount);
        checkOmegaVersionTitle();

        fungsiCekPembayaranOmega.cekStatusBayar();

    }

    protected void onPause() {
        Log.e("onPause", "onPause menuomega");
        // Cleared before super so that later REFRESH or CONFIRM handling sees this screen as no
        // longer in front.
        activity_menuomegaidekuliner = false;
        super.onPause();
    }

    protected void onStop() {
        Log.e("onStop", "onStop menuomega");
        activity_menuomegaidekuliner = false;
        super.onStop();
    }

    private void checkOmegaVersionTitle() {
        new FungsiUmum(ctx).ubahNamaAppDiMenu(mTxvAppName);
    }

    /**
     * A count of 3 shows "3". A count of 0 still sets the text "0" but hides the badge with
     * INVISIBLE, which keeps its layout space, unlike GONE.
     */
    public void setTotalNotification(int count) {
        mTxvNotification.setText(count + "");
        if (count != 0) {
            mTxvNotification.setVisibility(View.VISIBLE);
        } else {
            mTxvNotification.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the platform FragmentManager to show a new NewsInfoFragment dialog with an empty tag on
     * each click.
     */
    public void onNotificationBtnClick() {
        FragmentManager fragmentManager = getFragmentManager();
        NewsInfoFragment newsInfoFragment = new NewsInfoFragment();
        newsInfoFragment.show(fragmentManager, "");
    }
}
