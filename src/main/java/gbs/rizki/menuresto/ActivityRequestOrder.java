package gbs.rizki.menuresto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.ACP;
import gbs.rizki.elsa.CariPrinter;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCekPeriode;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.fungsi.InterfaceCekPeriode;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemIPPrint;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemRequestOrder;
import gbs.rizki.menuresto.ItemsAndAdapter.RequestOrderAdapter;
import gbs.rizki.menuresto.pos.service_bluetooth;
import java.util.ArrayList;

/**
 * Order hub screen. It lists incoming requests from ActivityMonitor and answers them through
 * Firebase messages. It prints through Epson, Bluetooth or USB printers. Most state is static and
 * outlives the activity instance, so initOnCreate resets it.
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class ActivityRequestOrder extends AbstractAllActivity implements InterfaceCekPeriode, InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener, InterfaceUmum.interfacePembayaran {
    private static DatabaseHelper dbHelp;
    public static SQLiteDatabase db;
    static ArrayList<String> isi_print;
    static ArrayList<ItemPesanan> itempesanan_struk;
    static ArrayList<ItemIPPrint> ipprint;
    static ArrayList<String> antrian;
    public static ACP acp;
    static Print printer;
    public static Handler handler;
    public static double latitude_resto, longitude_resto;
    /**
     * Matched against a row's jenis to treat it as a take-away order.
     */
    public static String jenisTakeAway = "TAKE OUT";
    public static String nama_cust, alamat_cust, telp_cust, city_cust, email_cust, postalcode_cust;
    public static boolean status_query, status_query_cek, status_query_berhenti;
    public static Runnable run_cek;
    public static Animation animasi_blink;
    static CariPrinter cp;
    static String tipe_print, kodeMeja, nama_captain;
    static String kodeNotaMasterSO;
    static String kodeNotaMJ;
    static String kodeCust;
    static String kodenota_captain;
    static ArrayList<ItemPesanan> items_captain;
    static String kodenota_ik;
    static String noMeja;
    static Handler handlerstop;
    static Runnable stopfindaddress;
    static boolean status_exit;
    static ListView listview;
    static Runnable run_disable;
    static RelativeLayout rl_background, rl_status;
    static ProgressDialog pDialogCariPrinter;
    static MediaPlayer mp3;
    static RequestOrderAdapter requestorderAdapter;
    static int pos;
    static String cust, sales;
    static Context ctx;
    static final int SEND_TIMEOUT = 10000;
    static int printcaptainorder, printkitchentopos;
    static ArrayList<ItemRequestOrder> itemrequestorder;
    static String CompanyHeader, NPWP, AlamatHeader, TelpHeader, KotaHeader;
    static int counter_print;
    static int StatusCetak;
    static int StatusCetakDetail;
    static String nama_printer_usb;
    static String jenis_printstruk;
    static String nama_delivery;
    static String kode_delivery;
    public static double PajakPOSRetail;
    static boolean PriceListIncPPn;
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    private static BluetoothAdapter bluetooth_adapter;
    static String address;
    private static service_bluetooth service_data_io;
    static String MAC_address = "";
    private static StringBuffer output_string;
    private static String namadevice_connect;
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final String TAG = "Tes Bluetooth";
    /**
     * Enables the state-change log in mHandler.
     */
    private static final boolean D = true;
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    FungsiCetakanStruk fcs;
    IntentFilter intentFilter;
    private ArrayAdapter<String> ouput_teks_array;
    BroadcastReceiver receiver;
    boolean adaRequestRefresh = false;
    boolean isPrintKitchenDivisi = false;


    /**
     * Receives the Bluetooth service callbacks, with codes MESSAGE_STATE_CHANGE to MESSAGE_TOAST.
     * It uses the static ctx, so ctx must be set first.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (D) Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    break;
                case MESSAGE_READ:
                    byte[] buf = (byte[]) msg.obj;
                    // construct a string from the valid bytes in the buffer
                    String readMessage = new String(buf, 0, msg.arg1);
                    break;
                case MESSAGE_WRITE:
                    byte[] buf1 = (byte[]) msg.obj;
                    String writeMessage = new String(buf1);
                    break;
                case MESSAGE_DEVICE_NAME:
                    namadevice_connect = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(ctx, "Connected to " + namadevice_connect, Toast.LENGTH_SHORT).show();

                    // Once a Bluetooth device reports its name, printing starts. "POS" prints the
                    // receipt and any other value prints the captain order. jenis_printstruk must
                    // be non-null, and initOnCreate sets it to "".
                    if (jenis_printstruk.equals("POS"))
                        printStruk();
                    else printcaptain();
                    Login_Activity.sudah_print = true;

                    break;
                case MESSAGE_TOAST:
                    // The first "connection lost" after a print is expected and is not shown. The
                    // flag is cleared so a later loss is shown.
                    if (msg.getData().getString(TOAST).equals("Device connection was lost")) {
                        if (!Login_Activity.sudah_print)
                            Toast.makeText(ctx, msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
                        else Login_Activity.sudah_print = false;

                    } else {
                        Toast.makeText(ctx, msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

    };

    String tanggalCetak = "";

    // Handles printer-search results and refresh/cancel notifications received from other devices
    public final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String status = msg.getData().getString("status");
            if (status != null) {
                if (status.equals("ADDRESS")) {
                    pDialogCariPrinter.dismiss();
                    try {
                        cp.stopfind();
                        // Cancels the search timeout so stopfindaddress does not report a failed
                        // print after an address was found.
                        handlerstop.removeCallbacks(stopfindaddress);
                        // From API 11 the task runs on the thread pool, so it does not wait behind
                        // other AsyncTasks on the serial executor.
                        if (Build.VERSION.SDK_INT >= 11)
                            new PrintStrukUSB(msg.getData().getString("isi")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else new PrintStrukUSB(msg.getData().getString("isi")).execute();
                    } catch (Exception e) {
                        Toast.makeText(ctx, "print struk error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (!status.equals("REFRESH") && !status.equals("CONFIRM") && !msg.getData().getString("isi").contains("ListOutstandingTableOrderFm#CALLWAITRESS#")) {
                    if (status.equals("CancelOrder")) {
                        final String kdntdraftSO = msg.getData().getString("kodenota");
                        new AlertDialog.Builder(ctx).setCancelable(false).setTitle("Message")
                                .setMessage("Order " + kdntdraftSO + " has been canceled")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (Build.VERSION.SDK_INT >= 11)
                                            new CheckOutstanding(ctx, pos, kdntdraftSO).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        else new CheckOutstanding(ctx, pos, kdntdraftSO).execute();
                                    }
                                }).show();
                    } else if (status.equals("CloseNotifPopUp")) {
                        if (Build.VERSION.SDK_INT >= 11)
                            new LoadingData(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else new LoadingData(true).execute();
                    }
                } else if (msg.getData().getString("isi").contains("ListOutstandingTableOrderFm#CALLWAITRESS#") || msg.getData().getString("isi").contains("ListOutstandingTableOrderFm#REFRESH") || msg.getData().getString("isi").contains("Delivery#CONFIRM") || msg.getData().getString("isi").contains("Delivery#REFRESH")) {
                    Log.e("request order", "terima acp");
                    // Splits the payload on "#". A waitress call is read by position and needs at
                    // least eight fields: ss[1] is the branch code, ss[4] the requestor, ss[5] the
                    // name, ss[6] the table (used for both KodeMeja and nama_meja) and ss[7] the
                    // draft SO number.
                    String[] ss = msg.getData().getString("isi").split("#");
                    // a waitress call addressed to another branch is ignored
                    if (!(msg.getData().getString("isi").contains("ListOutstandingTableOrderFm#CALLWAITRESS#") && !ss[1].equals(Login_Activity.kodeKat))) {
                        // A waitress call is written to ActivityMonitor only on this path, with no
                        // load running or stopped. One that arrives during a load adds only a
                        // queue entry below.
                        if (!status_query && !status_query_berhenti) {
                            if (msg.getData().getString("isi").contains("ListOutstandingTableOrderFm#CALLWAITRESS#")) {
                                // Stores each call once per draft SO, requestor and branch, so a
                                // repeated message does not add a second row.
                                Cursor c = db.rawQuery("select * from ActivityMonitor where kodenotadraftso=? and  jenis='CALL WAITRESS' and requestor=? and cabang=?", new String[]{ss[7], ss[4], String.valueOf(Login_Activity.kodeKat)});
                                if (c.getCount() == 0) {
                                    // The three dates use local time with fractional seconds (%f).
                                    // The new row starts as 'BARU', and its numeric fields start
                                    // at '0'.
                                    db.execSQL("insert into ActivityMonitor (KodeMeja,requestor,requestdate,createdate,nama_meja,nama,kodenotadraftso,jenis,hargainclppn,ppn,latitude,longitude,StatusDelivery,kodenotaso,kodecust,status,deliverydate,cabang,alamat,city,postalcode,telp,keterangan) values (?,?,strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime'),strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime'),?,?,?,'CALL WAITRESS','0','0','0','0','0','','','BARU',strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime'),?,'','','','','')",
                                            new Object[]{ss[6], ss[4], ss[6], ss[5], ss[7], String.valueOf(Login_Activity.kodeKat)});
                                }
                                c.close();
                            }
                            Log.e("proses handler", "refresh");
                            if (Build.VERSION.SDK_INT >= 11)
                                new LoadingData(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else new LoadingData(true).execute();
                        } else {
                            Log.e("proses handler", "masuk antrian");
                            // Each deferred refresh adds one entry, and the options menu is
                            // rebuilt so it can reflect the queue.
                            antrian.add("ada");
                            ((Activity) ctx).invalidateOptionsMenu();
                        }
                    }
                }
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initOnCreate() {
        setContentView(R.layout.activity_request_order);

        getIntent().putExtra("aksi", "");
        if (Login_Activity.keep_screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        Setting_variabel_OC.activityOrderHub = true;
        clearNotifikasiApprovalOnlineClaimError();
        tipe_print = "";
        kodeNotaMasterSO = "";
        noMeja = "";
        printcaptainorder = 0;
        printkitchentopos = 0;
        CompanyHeader = "";
        NPWP = "";
        AlamatHeader = "";
        TelpHeader = "";
        KotaHeader = "";
        nama_printer_usb = "";
        // Static lists and strings are recreated here because the previous instance's values would
        // otherwise carry over.
        isi_print = new ArrayList<>();
        items_captain = new ArrayList<>();
        jenis_printstruk = "";
        nama_cust = "";
        alamat_cust = "";
        nama_delivery = "";
        kode_delivery = "";

        PajakPOSRetail = 0;
        PriceListIncPPn = false;
        itempesanan_struk = new ArrayList<>();
        ipprint = new ArrayList<>();

        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();

        kodeCust = "";

        status_query_berhenti = false;

        rl_background = (RelativeLayout) findViewById(R.id.rl_background);
        rl_background.setVisibility(View.GONE);

        // Fades from 0 to 1 over 1000 ms and then reverses without end, so one full blink takes
        // 2000 ms, starting after 20 ms.
        animasi_blink = new AlphaAnimation(0.0f, 1.0f);
        animasi_blink.setDuration(1000);
        animasi_blink.setStartOffset(20);
        animasi_blink.setRepeatMode(Animation.REVERSE);
        animasi_blink.setRepeatCount(Animation.INFINITE);

        // Must be set before the adapter and handlers are created, because they all use the static
        // ctx.
        ctx = this;

        mp3 = null;

        printer = new Print(getApplicationContext());
        printer.setStatusChangeEventCallback(this);
        printer.setBatteryStatusChangeEventCallback(this);

        handlerstop = new Handler();
        // Timeout for the printer search. handler_status removes it when an address arrives. If it
        // runs, the search is abandoned and the list is reloaded.
        stopfindaddress = new Runnable() {
            public void run() {
                Log.e("proses", "stopfindaddress");
                pDialogCariPrinter.dismiss();
                cp.stopfind();
                Toast.makeText(ctx, "Failed to print captain order", Toast.LENGTH_LONG).show();
                reload();
            }
        };

        status_exit = false;
        itemrequestorder = new ArrayList<>();
        requestorderAdapter = new RequestOrderAdapter(ctx, itemrequestorder);
        listview = (ListView) findViewById(R.id.list_request);
        rl_status = (RelativeLayout) findViewById(R.id.rl_status);
        listview.setAdapter(requestorderAdapter);

        antrian = new ArrayList<>();
        pos = 0;
        status_query = false;


        // Any touch on the list silences the alert sound. It returns false so the item click is
        // still delivered.
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stopPlaying();
                return false;
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // This pos parameter shadows the static pos field.
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                stopPlaying();

                Log.i("status ", status_query + ";" + status_query_cek + ";" + itemrequestorder.get(pos).getStatus() + ";" + itemrequestorder.get(pos).getbutton_status());

                // Clicks are ignored while a load or check is running. They are also ignored for
                // rows that are LUNAS, CHECKIN, FEEDBACK or REJECT, or whose button status is 3.
                if (!(status_query || status_query_cek || itemrequestorder.get(pos).getStatus().equals("LUNAS") || itemrequestorder.get(pos).getbutton_status() == 3 || itemrequestorder.get(pos).getStatus().equals("CHECKIN") || itemrequestorder.get(pos).getStatus().equals("FEEDBACK") || itemrequestorder.get(pos).getStatus().equals("REJECT"))) {

                    Log.e("jenis", itemrequestorder.get(pos).getJenis() + "");

                    if (itemrequestorder.get(pos).getJenis().equals("DINE IN") || itemrequestorder.get(pos).getJenis().equals("DELIVERY") || itemrequestorder.get(pos).getJenis().equals("QUICK ORDER") || itemrequestorder.get(pos).getJenis().equals(jenisTakeAway)) {

                        Log.e("status_query", status_query + "");
                        if (!(status_query || status_query_cek)) {
                            if (Build.VERSION.SDK_INT >= 11)
                                new CheckOutstanding(ctx, pos, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else new CheckOutstanding(ctx, pos, "").execute();
                        } else
                            Toast.makeText(ctx, "Please try again later", Toast.LENGTH_LONG).show();
                    } else if (itemrequestorder.get(pos).getJenis().equals("CALL WAITRESS")) {
                        // Replies to the requestor with CALLWAITRESSYES, marks the call 'LAMA' so
                        // it is treated as handled, and reloads through run_cek.
                        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(itemrequestorder.get(pos).getRequestor(), "CALL WAITRESS", "#" + Login_Activity.kodeKat + "#" + "ListOutstandingTableOrderFm" + "#CALLWAITRESSYES#" + Login_Activity.username_tt + "#" + itemrequestorder.get(pos).getNama_meja() + "#" + itemrequestorder.get(pos).getKodenota(), FungsiKirimFirebase.TujuanApp.IK);
                        db.execSQL("update ActivityMonitor set Status='LAMA' where requestor=? and jenis='CALL WAITRESS' and kodenotadraftso=? and cabang=?",
                                new Object[]{itemrequestorder.get(pos).getRequestor(), itemrequestorder.get(pos).getKodenota(), String.valueOf(Login_Activity.kodeKat)});
                        handler.post(run_cek);
                    } else if (itemrequestorder.get(pos).getJenis().equals("CLAIM ERROR")) {

                        FungsiDialog.dialogYESNOCustomPesan(getResources().getString(R.string.pertanyaan_approval_online_claim_error), ctx,
                                new InterfaceUmum.interfaceDialogYESNO() {
                                    @Override
                                    public void getAnswer(boolean yes) {
                                        // Runs for both answers. Every CLAIM ERROR row of this
                                        // requestor is deleted, the YES or NO reply is sent with
                                        // the row's random code, and the decision is written to
                                        // the audit log.
                                        db.execSQL("delete from ActivityMonitor where requestor=? and jenis='CLAIM ERROR' ", new Object[]{itemrequestorder.get(pos).getRequestor()});
                                        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(
                                                itemrequestorder.get(pos).getRequestor(),
                                                "CLAIM ERROR",
                                                "#" + Login_Activity.kodeKat + "#APPROVAL_ONLINE#CLAIM_ERROR#" + (yes ? "YES" : "NO") + "#" + Login_Activity.username_tt + "#" + itemrequestorder.get(pos).getKodeAcak(),
                                                FungsiKirimFirebase.TujuanApp.IK);
                                        UpdateAuditLOG log;
                                        log = new UpdateAuditLOG(Login_Activity.kode_staff, "Autorisasi claim error lewat approval online", "Approval Online", yes ? "YES" : "NO");
                                        log.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                });

                    }

                } else
                    Log.e("id", itemrequestorder.get(pos).getid() + "");


            }
        });

        handler = new Handler();
        // Reloads only while the screen is not exiting and cekfileclose() returns false.
        run_cek = new Runnable() {
            public void run() {
                Log.e("exit", cekfileclose() + "");
                if (!status_exit)
                    if (!cekfileclose())

                        if (Build.VERSION.SDK_INT >= 11)
                            new LoadingData(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else new LoadingData(false).execute();

            }
        };

        intentFilter = new IntentFilter("omega.orderhub");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // While the order hub is active, a broadcast reloads at once. Otherwise it only
                // sets adaRequestRefresh for later.
                if (Setting_variabel_OC.activityOrderHub)
                    eksekusiLoadingData();

                else adaRequestRefresh = true;

            }
        };
        registerBroadcastReceiverOrderHub();

        new FungsiCekPeriode(ctx, this).prosesCekPeriode();

        // Returns null on a device without Bluetooth.
        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Unregisters first so the receiver is never registered twice. Exceptions are swallowed
     * because unregistering a receiver that is not registered throws.
     */
    void registerBroadcastReceiverOrderHub() {
        unRegisterBroadcastReceiverOrderHub();

        try {
            registerReceiver(receiver, intentFilter);
        } catch (Exception err) {
        }
    }

    /**
     * Safe to call when the receiver is not registered, because the resulting exception is
     * ignored.
     */
    void unRegisterBroadcastReceiverOrderHub() {

        try {
            unregisterReceiver(receiver);
        } catch (Exception err) {
        }
    }
}
