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
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.elsa.SQLEksekOrderHub;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.bluetooth.BluetoothDevice;
import android.view.Menu;
import android.view.MenuItem;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.fungsi.FungsiAksesWebServer;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;
import gbs.rizki.menuresto.pos.device_list;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.ResultSet;
import org.json.JSONObject;
import android.app.NotificationManager;
import gbs.rizki.elsa.TCPClient;
import java.util.Random;
import gbs.rizki.fungsi.FungsiKirimACP;
import java.util.Calendar;
import org.json.JSONArray;
import com.google.common.base.Splitter;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import java.util.List;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class ActivityRequestOrder extends AbstractAllActivity implements InterfaceCekPeriode, InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener, InterfaceUmum.interfacePembayaran {
    /**
     * Local SQLite helper and its writable database, both opened in initOnCreate; the static
     * helpers generatePesanan, deleteitem and printText use them directly, so they only work after
     * initOnCreate has run.
     */
    private static DatabaseHelper dbHelp;
    public static SQLiteDatabase db;
    /**
     * Lines of the kitchen or captain printout. initSelesaiCetak refills it from fcs with the
     * lines that still need a local printer, and printcaptain passes the whole list to the
     * array-based send methods.
     */
    static ArrayList<String> isi_print;
    /**
     * Receipt rows filled by Loaddataprint. printStruk reads the order totals from element 0, so
     * the list must hold at least one row when a receipt is printed; with an empty list the
     * exception is caught and nothing is sent.
     */
    static ArrayList<ItemPesanan> itempesanan_struk;
    static ArrayList<ItemIPPrint> ipprint;
    /**
     * One entry is added for each refresh message that arrives while a load is running or a detail
     * screen is open. Only its size is used, shown as the count in the REFRESH menu title, and the
     * REFRESH item clears it.
     */
    static ArrayList<String> antrian;
    public static ACP acp;
    /**
     * ePOS Print object for the USB path. printcaptain closes it and sets it to null after a USB
     * print, cekprint drops it on a USB error, and PrintStrukUSB creates a new one when it finds
     * null.
     */
    static Print printer;
    /**
     * Main-thread handler. Posting run_cek on it starts a load; callers use removeCallbacks before
     * post so that at most one pending run is queued.
     */
    public static Handler handler;
    public static double latitude_resto, longitude_resto;
    public static String jenisTakeAway = "TAKE OUT";
    public static String nama_cust, alamat_cust, telp_cust, city_cust, email_cust, postalcode_cust;
    /**
     * status_query is true while a task owns a remote query (LoadingData, ConfirmRequest,
     * CekMasterDraftSODineIn); status_query_cek is true while a load or dine-in check shows its
     * dialog; status_query_berhenti is true while the detail screen or a kitchen print is active,
     * and handler_status then queues refresh messages instead of loading.
     */
    public static boolean status_query, status_query_cek, status_query_berhenti;
    public static Runnable run_cek;
    public static Animation animasi_blink;
    static CariPrinter cp;
    /**
     * tipe_print is the printer type last read by cekprint; the other two are not given values by
     * the code in this class except through initOnCreate resets.
     */
    static String tipe_print, kodeMeja, nama_captain;
    /**
     * Sales-order code whose StatusCetak counter cekprint and initSelesaiCetak increment.
     * Loaddataprint sets it before printing and printStruk clears it when the receipt is done.
     */
    static String kodeNotaMasterSO;
    /**
     * Receipt number read from column 10 of the receipt query in Loaddataprint and printed on the
     * "Rcp" line.
     */
    static String kodeNotaMJ;
    static String kodeCust;
    static String kodenota_captain;
    static ArrayList<ItemPesanan> items_captain;
    /**
     * Code of the sales order created or extended by ConfirmRequest; its onPostExecute passes it
     * to printkitchen and to the YES reply sent to the requestor.
     */
    static String kodenota_ik;
    static String noMeja;
    static Handler handlerstop;
    static Runnable stopfindaddress;
    /**
     * Set by onExit. run_cek and LoadingData check it so that no new server query starts once the
     * screen is leaving.
     */
    static boolean status_exit;
    static ListView listview;
    static Runnable run_disable;
    static RelativeLayout rl_background, rl_status;
    static ProgressDialog pDialogCariPrinter;
    static MediaPlayer mp3;
    static RequestOrderAdapter requestorderAdapter;
    /**
     * Row index used by CheckOutstanding calls that do not come from a tap (cancel messages,
     * cancelDelivery results, a rejected delivery confirmation); initOnCreate sets it to 0 and the
     * tap handlers use their own parameter of the same name.
     */
    static int pos;
    /**
     * Filled by ConfirmRequest: first with the fast-food customer and waitress settings for
     * validation, then cust is replaced by the code of the customer found or created for the
     * requestor's email.
     */
    static String cust, sales;
    /**
     * Context of the current instance, set in initOnCreate. Dialogs, toasts and tasks created from
     * static code use it, so a task started from an older instance still targets whichever
     * instance last ran initOnCreate.
     */
    static Context ctx;
    static final int SEND_TIMEOUT = 10000;
    /**
     * Both are reset to 0 in initOnCreate. isicaptain drops its header when printkitchentopos is 0
     * and only builds the captain body when printcaptainorder is 1.
     */
    static int printcaptainorder, printkitchentopos;
    /**
     * List shown by requestorderAdapter. Only LoadingData.onPostExecute replaces its contents, in
     * place, so the adapter keeps the same reference. Tasks keep an index into it, so they stop
     * polling with removeCallbacks before they run to keep the list unchanged until they read it
     * again.
     */
    static ArrayList<ItemRequestOrder> itemrequestorder;
    /**
     * Receipt header texts read from columns 16 to 20 of the receipt query in Loaddataprint;
     * values are passed through getCekNull before they are stored.
     */
    static String CompanyHeader, NPWP, AlamatHeader, TelpHeader, KotaHeader;
    static int counter_print;
    static int StatusCetak;
    static int StatusCetakDetail;
    static String nama_printer_usb;
    /**
     * "POS" for a customer receipt, "kitchen" for a kitchen or captain printout. It chooses
     * between printStruk and printcaptain in cekprint, mHandler, onActivityResult and
     * PrintStrukUSB, and decides whether StatusCetak is incremented.
     */
    static String jenis_printstruk;
    /**
     * Staff member chosen as courier in LoaddataDeliverBy; the name goes on the receipt's
     * DeliverBy line and printStruk clears it afterwards.
     */
    static String nama_delivery;
    static String kode_delivery;
    /**
     * Tax rate read from column 13 of the receipt query; PriceListIncPPn below is true when column
     * 12 is "1".
     */
    public static double PajakPOSRetail;
    static boolean PriceListIncPPn;
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    private static BluetoothAdapter bluetooth_adapter;
    static String address;
    /**
     * Bluetooth connection service created in setup with mHandler as its message target;
     * sendMessage and the device-picked result in onActivityResult use it.
     */
    private static service_bluetooth service_data_io;
    static String MAC_address = "";
    private static StringBuffer output_string;
    private static String namadevice_connect;
    /**
     * These request codes match the literal case labels 1 and 2 in onActivityResult and the code
     * cekprint passes when it asks the user to turn Bluetooth on.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final String TAG = "Tes Bluetooth";
    private static final boolean D = true;
    /**
     * Message codes dispatched by mHandler; the handler is given to service_bluetooth in setup.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    /**
     * Print helper. getDataForPrintKitchen and Loaddataprint create a new one before each print,
     * and initSelesaiCetak, printStruk and printcaptain dereference it, so a print has to start
     * through one of those tasks.
     */
    FungsiCetakanStruk fcs;
    IntentFilter intentFilter;
    private ArrayAdapter<String> ouput_teks_array;
    BroadcastReceiver receiver;
    /**
     * Set by the broadcast receiver when a refresh request arrives while the screen is paused;
     * onResume then reloads. Constructing any LoadingData clears it, because that load serves the
     * pending request.
     */
    boolean adaRequestRefresh = false;
    /**
     * Set after kitchen data has loaded when a per-division kitchen printer is configured.
     * initSelesaiCetak then starts one more print round with the division contents and clears the
     * flag, so the round runs once per kitchen print.
     */
    boolean isPrintKitchenDivisi = false;


    /**
     * Receives the Bluetooth service's messages on the main thread; only the device-name and toast
     * messages change anything.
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
                // A device-name message means the connection was made, so the print that was
                // waiting for it is sent now. Login_Activity.sudah_print is set so that the
                // connection drop that follows the print stays silent once.
                case MESSAGE_DEVICE_NAME:
                    namadevice_connect = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(ctx, "Connected to " + namadevice_connect, Toast.LENGTH_SHORT).show();

                    if (jenis_printstruk.equals("POS"))
                        printStruk();
                    else printcaptain();
                    Login_Activity.sudah_print = true;

                    break;
                case MESSAGE_TOAST:
                    // After a print the connection loss is expected: the first loss after printing
                    // only resets sudah_print, while a loss with nothing printed, and any other
                    // toast text, is shown to the user.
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

    /**
     * Order date for the receipt's Date line, converted from column 21 in Loaddataprint; if the
     * conversion fails the previous value stays.
     */
    String tanggalCetak = "";

    // Handles printer-search results and refresh/cancel notifications received from other devices
    public final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message carries a "status" and an "isi" string in its bundle; messages without
            // a status are ignored.
            String status = msg.getData().getString("status");
            if (status != null) {
                // ADDRESS is the result of a printer search. The search dialog is closed, the
                // finder stopped and the stopfindaddress timeout cancelled before PrintStrukUSB
                // prints to the address carried in isi; if any step throws, the error is shown as
                // a toast.
                if (status.equals("ADDRESS")) {
                    pDialogCariPrinter.dismiss();
                    try {
                        cp.stopfind();
                        handlerstop.removeCallbacks(stopfindaddress);
                        // On API 11 and later tasks go to the thread-pool executor so they can run
                        // in parallel with other tasks; older versions only offer execute(). The
                        // same choice is made at every task start in this class.
                        if (Build.VERSION.SDK_INT >= 11)
                            new PrintStrukUSB(msg.getData().getString("isi")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else new PrintStrukUSB(msg.getData().getString("isi")).execute();
                    } catch (Exception e) {
                        Toast.makeText(ctx, "print struk error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (!status.equals("REFRESH") && !status.equals("CONFIRM") && !msg.getData().getString("isi").contains("ListOutstandingTableOrderFm#CALLWAITRESS#")) {
                    // A cancelled order is announced in a dialog; after OK, CheckOutstanding
                    // re-reads the draft on the server and updates or removes the local row, using
                    // the static pos for the row index.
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
                    // isi is split on '#'. Because it starts with '#', field 0 is empty:
                    // "#B1#ListOutstandingTableOrderFm#CALLWAITRESS#r@x#Ann#T5#D9" gives field 1
                    // "B1" (branch), 4 "r@x" (requestor), 5 "Ann", 6 "T5" (table) and 7 "D9"
                    // (draft code), which the insert below uses.
                    String[] ss = msg.getData().getString("isi").split("#");
                    // a waitress call addressed to another branch is ignored
                    if (!(msg.getData().getString("isi").contains("ListOutstandingTableOrderFm#CALLWAITRESS#") && !ss[1].equals(Login_Activity.kodeKat))) {
                        // With no query running and no detail screen open the list loads now;
                        // otherwise the message is only counted in antrian and the REFRESH title
                        // shows how many are waiting.
                        if (!status_query && !status_query_berhenti) {
                            if (msg.getData().getString("isi").contains("ListOutstandingTableOrderFm#CALLWAITRESS#")) {
                                // A waitress call is stored only when no row with the same draft
                                // code, requestor and branch exists, so a repeated call does not
                                // add a second row.
                                Cursor c = db.rawQuery("select * from ActivityMonitor where kodenotadraftso=? and  jenis='CALL WAITRESS' and requestor=? and cabang=?", new String[]{ss[7], ss[4], String.valueOf(Login_Activity.kodeKat)});
                                if (c.getCount() == 0) {
                                    // The call is stored with status BARU so LoadingData sorts it
                                    // first and rings the bell; the order fields get zero or empty
                                    // values. LoadingData's delete skips CALL WAITRESS rows, so
                                    // the call survives reloads until it is answered or onExit
                                    // removes it.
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
                            // invalidateOptionsMenu makes onPrepareOptionsMenu run again so the
                            // REFRESH title shows the new count.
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
        // Setup for the screen; the first load is not started here but in initSelesaiCekPeriode,
        // after the period check started at the end of this method succeeds.
        setContentView(R.layout.activity_request_order);

        // Clears the "aksi" extra so that onResume does not treat a REFRESH request in the
        // launching intent as pending.
        getIntent().putExtra("aksi", "");
        if (Login_Activity.keep_screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Read by the broadcast receiver: true while this screen is in the foreground. onResume
        // sets it again and onPause and onDestroy clear it.
        Setting_variabel_OC.activityOrderHub = true;
        clearNotifikasiApprovalOnlineClaimError();
        // The static fields outlive the activity instance, so each one is reset here to keep
        // values from an earlier instance out of new prints and queries.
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

        // All later database access in this class, static or not, uses this db.
        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();

        kodeCust = "";

        status_query_berhenti = false;

        rl_background = (RelativeLayout) findViewById(R.id.rl_background);
        rl_background.setVisibility(View.GONE);

        // Blink animation from transparent to opaque over one second, reversing and repeating
        // without end.
        animasi_blink = new AlphaAnimation(0.0f, 1.0f);
        animasi_blink.setDuration(1000);
        animasi_blink.setStartOffset(20);
        animasi_blink.setRepeatMode(Animation.REVERSE);
        animasi_blink.setRepeatCount(Animation.INFINITE);

        // Stored statically so that static methods and tasks reach this instance for dialogs,
        // toasts and database helpers.
        ctx = this;

        mp3 = null;

        // Created with the application context; status and battery events come back to this
        // activity's two listener methods.
        printer = new Print(getApplicationContext());
        printer.setStatusChangeEventCallback(this);
        printer.setBatteryStatusChangeEventCallback(this);

        handlerstop = new Handler();
        // Timeout action for a printer search: it closes the search dialog, stops the finder,
        // reports that the captain order failed and reloads. handler_status removes it when a
        // search result arrives first.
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
        // The adapter holds itemrequestorder itself, so notifyDataSetChanged after the in-place
        // refill in LoadingData is enough to redraw.
        requestorderAdapter = new RequestOrderAdapter(ctx, itemrequestorder);
        listview = (ListView) findViewById(R.id.list_request);
        rl_status = (RelativeLayout) findViewById(R.id.rl_status);
        listview.setAdapter(requestorderAdapter);

        antrian = new ArrayList<>();
        pos = 0;
        status_query = false;


        // Any touch on the list silences the bell; returning false leaves the touch to the normal
        // click handling.
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stopPlaying();
                return false;
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The pos parameter here shadows the static pos field; everything in this listener
            // uses the tapped row.
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                stopPlaying();

                Log.i("status ", status_query + ";" + status_query_cek + ";" + itemrequestorder.get(pos).getStatus() + ";" + itemrequestorder.get(pos).getbutton_status());

                // Rows that are paid (LUNAS), checked in, waiting for feedback, rejected, or have
                // button status 3 do not react to taps, and neither does any row while a load or
                // check is running.
                if (!(status_query || status_query_cek || itemrequestorder.get(pos).getStatus().equals("LUNAS") || itemrequestorder.get(pos).getbutton_status() == 3 || itemrequestorder.get(pos).getStatus().equals("CHECKIN") || itemrequestorder.get(pos).getStatus().equals("FEEDBACK") || itemrequestorder.get(pos).getStatus().equals("REJECT"))) {

                    Log.e("jenis", itemrequestorder.get(pos).getJenis() + "");

                    // Order rows are checked again on the server by CheckOutstanding before the
                    // detail screen opens, since the local copy may be older than the last load.
                    if (itemrequestorder.get(pos).getJenis().equals("DINE IN") || itemrequestorder.get(pos).getJenis().equals("DELIVERY") || itemrequestorder.get(pos).getJenis().equals("QUICK ORDER") || itemrequestorder.get(pos).getJenis().equals(jenisTakeAway)) {

                        Log.e("status_query", status_query + "");
                        if (!(status_query || status_query_cek)) {
                            if (Build.VERSION.SDK_INT >= 11)
                                new CheckOutstanding(ctx, pos, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else new CheckOutstanding(ctx, pos, "").execute();
                        } else
                            Toast.makeText(ctx, "Please try again later", Toast.LENGTH_LONG).show();
                    } else if (itemrequestorder.get(pos).getJenis().equals("CALL WAITRESS")) {
                        // Answering a waitress call sends a CALLWAITRESSYES reply to the requestor
                        // with this user, table and draft code, marks the row LAMA so the bell
                        // stops (LoadingData only rings for BARU) and reloads.
                        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(itemrequestorder.get(pos).getRequestor(), "CALL WAITRESS", "#" + Login_Activity.kodeKat + "#" + "ListOutstandingTableOrderFm" + "#CALLWAITRESSYES#" + Login_Activity.username_tt + "#" + itemrequestorder.get(pos).getNama_meja() + "#" + itemrequestorder.get(pos).getKodenota(), FungsiKirimFirebase.TujuanApp.IK);
                        db.execSQL("update ActivityMonitor set Status='LAMA' where requestor=? and jenis='CALL WAITRESS' and kodenotadraftso=? and cabang=?",
                                new Object[]{itemrequestorder.get(pos).getRequestor(), itemrequestorder.get(pos).getKodenota(), String.valueOf(Login_Activity.kodeKat)});
                        handler.post(run_cek);
                    } else if (itemrequestorder.get(pos).getJenis().equals("CLAIM ERROR")) {

                        // A claim-error approval asks yes or no. Either answer deletes that
                        // requestor's CLAIM ERROR rows, sends YES or NO with the row's kodeacak
                        // value back to the requestor, and writes an audit record of the decision.
                        FungsiDialog.dialogYESNOCustomPesan(getResources().getString(R.string.pertanyaan_approval_online_claim_error), ctx,
                                new InterfaceUmum.interfaceDialogYESNO() {
                                    @Override
                                    public void getAnswer(boolean yes) {
                                        db.execSQL("delete from ActivityMonitor where requestor=? and jenis='CLAIM ERROR' ", new Object[]{itemrequestorder.get(pos).getRequestor()});
                                        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(
                                                itemrequestorder.get(pos).getRequestor(),
                                                "CLAIM ERROR",
                                                "#" + Login_Activity.kodeKat + "#APPROVAL_ONLINE#CLAIM_ERROR#" + (yes ? "YES" : "NO") + "#" + Login_Activity.username_tt + "#" + itemrequestorder.get(pos).getKodeAcak(),
                                                FungsiKirimFirebase.TujuanApp.IK);
                                        UpdateAuditLOG log;
                                        log = new UpdateAuditLOG(Login_Activity.kode_staff, "Autorisasi claim error lewat approval online", "Approval Online", yes ? "YES" : "NO");
                                        // The audit task removes run_cek while it runs and posts
                                        // it again when done, so the list reloads after the
                                        // decision.
                                        log.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                });

                    }

                } else
                    Log.e("id", itemrequestorder.get(pos).getid() + "");


            }
        });

        handler = new Handler();
        // Each run starts at most one LoadingData(false); it does nothing while the screen is
        // exiting or while the close marker file exists.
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

        // The "omega.orderhub" broadcast reloads at once when the screen is in the foreground;
        // otherwise it only sets adaRequestRefresh for onResume.
        intentFilter = new IntentFilter("omega.orderhub");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Setting_variabel_OC.activityOrderHub)
                    eksekusiLoadingData();

                else adaRequestRefresh = true;

            }
        };
        // Registered both here and in onResume; the helper unregisters first so a second call does
        // not leave two registrations.
        registerBroadcastReceiverOrderHub();

        // The period check finishes asynchronously in initSelesaiCekPeriode, which starts the
        // first load or closes the screen.
        new FungsiCekPeriode(ctx, this).prosesCekPeriode();

        // Default Bluetooth adapter, used by cekprint to see whether Bluetooth is on and by
        // onActivityResult to look up the picked device.
        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Unregisters first so repeated calls leave a single registration; registerReceiver errors are
     * swallowed.
     */
    void registerBroadcastReceiverOrderHub() {
        unRegisterBroadcastReceiverOrderHub();

        try {
            registerReceiver(receiver, intentFilter);
        } catch (Exception err) {
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * the catch lets this run before any registration and run twice.
     */
    void unRegisterBroadcastReceiverOrderHub() {

        try {
            unregisterReceiver(receiver);
        } catch (Exception err) {
        }
    }


    /**
     * setIntent makes getIntent in onResume return the newest intent, so a REFRESH "aksi" sent
     * while the screen is already open is seen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * On resume the screen reclaims the incoming-message handler, and reloads when a broadcast
     * came in while paused or when the intent asks for REFRESH.
     */
    @Override
    public void onResume(){
        super.onResume();
        Log.e("resume","ok");
        Setting_variabel_OC.activityOrderHub=true;
        registerBroadcastReceiverOrderHub();
        Setting_variabel_OC.fungsiKirimFirebase.setHandlerReceiver(handler_status);

        // String.valueOf turns a missing extra into "null", which does not equal "REFRESH", so an
        // intent without "aksi" causes no load.
        boolean perluLoad=false;
        try{

            if(adaRequestRefresh){
                perluLoad=true;

            }else{
                if(String.valueOf(getIntent().getStringExtra("aksi")).equals("REFRESH")){
                    perluLoad=true;
                }
            }
        }catch (Exception ey){

        }

        if(perluLoad){
            // The extra is cleared so the next resume does not reload again for the same request.
            getIntent().putExtra("aksi","");

            eksekusiLoadingData();

        }
    }

    /**
     * While paused, broadcasts only set adaRequestRefresh; the bell is stopped here.
     */
    @Override
    public void onPause(){
        super.onPause();
        Setting_variabel_OC.activityOrderHub=false;
        stopPlaying();
    }

    /**
     * Also stops the bell and drops the broadcast registration so no broadcast reaches a destroyed
     * screen.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        Setting_variabel_OC.activityOrderHub=false;
        stopPlaying();
        unRegisterBroadcastReceiverOrderHub();

    }

    /**
     * Creates the Bluetooth service bound to mHandler and a fresh output buffer; sendMessage and
     * the device-picked result need it to have run.
     */
    private void setup() {
        Log.d("Tes Bluetooth","setup()");

        service_data_io = new service_bluetooth(ctx,mHandler);
        output_string = new StringBuffer();

    }
    /**
     * Reads the first printer row (column 2 is the type) and sets tipe_print. With adaPrint false
     * it only detects the type; with true it also counts the print in MASTERSO.StatusCetak and
     * prints via printStruk or printcaptain. Example: initSelesaiCetak calls cekprint(false),
     * checks tipe_print, then calls cekprint(true) to print.
     */
    void cekprint(boolean adaPrint){
        Log.e("proses","cek print");
        tipe_print="";
        try {
            Cursor c=db.rawQuery(Setting_variabel_OC.query_cek_printer_pos,null);
            int hitung=c.getCount();
            Log.e("query insert","berhasil");

            // When the query returns no row, tipe_print stays "" and nothing is printed.
            if(hitung>0 && c.moveToNext()){
                Log.e("csr.getString(2)",c.getString(2));
                if(c.getString(2).equals("MINIPOSXA10")){
                    tipe_print="MINIPOSXA10";
                    if(adaPrint) {
                        // StatusCetak counts receipt prints per sales order; kitchen printouts do
                        // not count, and the order code is joined into the statement text as it
                        // is.
                        if(!jenis_printstruk.equals("kitchen")) new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);
                        if (jenis_printstruk.equals("POS")) {
                            printStruk();
                        } else {
                            printcaptain();
                        }
                    }
                }else if(c.getString(2).equals("BLUETOOTH")){
                    tipe_print="BLUETOOTH";
                    if(adaPrint) {
                        if(!jenis_printstruk.equals("kitchen"))  new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);

                        // With Bluetooth off the user is asked to enable it using request code 2;
                        // the print then continues in onActivityResult when the answer is OK, or
                        // ends as a failed print otherwise.
                        if (!bluetooth_adapter.isEnabled()) {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            ((Activity) this.ctx).startActivityForResult(enableBtIntent, 2);

                        } else {
                            if (jenis_printstruk.equals("POS")) {
                                printStruk();
                            } else {
                                printcaptain();
                            }
                        }
                    }
                }else if(c.getString(2).equals("USB")){
                    tipe_print="USB";
                    if(adaPrint) {
                        if(!jenis_printstruk.equals("kitchen"))  new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);
                        if (jenis_printstruk.equals("POS")) {
                            printStruk();
                        } else {
                            printcaptain();
                        }
                    }
                }else if(c.getString(2).equals("TCPIP")){
                    tipe_print="TCPIP";
                    if(adaPrint) {

                        // For the network printer type the counter is raised only for a "POS"
                        // receipt, while the other types raise it for anything that is not
                        // "kitchen".
                        if (jenis_printstruk.equals("POS")) {
                            new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);
                            printStruk();
                        } else {
                            printcaptain();
                        }
                    }
                }else if(c.getString(2).equals("POSLAB")){
                    tipe_print="POSLAB";
                    if(adaPrint) {
                        if(!jenis_printstruk.equals("kitchen"))  new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);
                        if (jenis_printstruk.equals("POS")) {
                            printStruk();
                        } else {
                            printcaptain();
                        }
                    }
                }else if(c.getString(2).equals("MKO")){
                    tipe_print="MKO";
                    if(adaPrint) {
                        if(!jenis_printstruk.equals("kitchen"))  new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);
                        if (jenis_printstruk.equals("POS")) {
                            printStruk();
                        } else {
                            printcaptain();
                        }
                    }
                }else if(c.getString(2).equals("HARVARD")){
                    tipe_print="HARVARD";
                    if(adaPrint) {
                        if(!jenis_printstruk.equals("kitchen"))  new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);
                        if (jenis_printstruk.equals("POS")) {
                            printStruk();
                        } else {
                            printcaptain();
                        }
                    }
                }else if(c.getString(2).equals("KASSEN")){
                    tipe_print="KASSEN";
                    if(adaPrint) {
                        if(!jenis_printstruk.equals("kitchen"))  new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);
                        if (jenis_printstruk.equals("POS")) {
                            printStruk();
                        } else {
                            printcaptain();
                        }
                    }
                }
            }
            c.close();
        }catch (Exception ex){
            // On a failure with the USB type the print object is dropped, so the next USB print
            // through PrintStrukUSB opens a new one.
            if(tipe_print.equals("USB")){
                Log.e("proses","masuk catch");
                printer = null;
            }
        }
    }

    /**
     * Clears the local order tables and downloads the order into SQLite; note that meja is
     * forwarded before nota. Errors are only logged, so callers continue with whatever the tables
     * then hold.
     */
    public static void generatePesanan(String nota,String meja){
        dbHelp.clearPesanan( db);
        try {
            new FungsiGetQuery(ctx).GetPesananInsertSQLite(dbHelp,db,meja,nota,true);
        }catch (Exception ex){
            Log.e("error",ex.getMessage());
        }

    }
    /**
     * Callback from FungsiCetakanStruk after a print. For the network type it collects the lines
     * that still need a local printer and prints them if the local type is a direct one; otherwise
     * it runs the per-division round if pending, or reloads. For other types it counts a receipt
     * print, runs any division round, and reloads.
     */
    @Override
    public void initSelesaiCetak(boolean sukses,String jenisPrinter){
        if(jenisPrinter.equals("TCPIP")){
            isi_print.clear();
            // Example: a kitchen print on the network type leaves two lines without a printer IP;
            // with a USB local printer isi_print has size 2, tipe_print becomes USB, and
            // cekprint(true) sends them through printcaptain.
            isi_print.addAll(fcs.getIsi_kitchen_tidak_ada_ip_dan_Isi_print_captain());

            if(jenisPrinter.equals("PrintIP")) {
                reload();
            }else {
                // First pass only sets tipe_print so the condition below can test it.
                cekprint(false);
                if (isi_print.size() > 0 && ((tipe_print.equals("USB") || tipe_print.equals("BLUETOOTH") || tipe_print.equals("MINIPOSXA10") || tipe_print.equals("POSLAB") || tipe_print.equals("HARVARD") || tipe_print.equals("MKO") || tipe_print.equals("KASSEN") ))) {
                    cekprint(true);
                } else {
                    if(isPrintKitchenDivisi){
                        isPrintKitchenDivisi=false;
                        // The division contents become the direct-print contents and the division
                        // print round starts; its completion calls this method again with the flag
                        // now false.
                        fcs.setIsiCetakanPrintLangsung(fcs.getIsiCetakanKitchenDivisi());
                        fcs.cekprinterKitchenDivisiArrayString(true,false);
                    }else{
                        reload();
                    }
                }
            }
        }else {
            // Counts one more receipt print for the order when the finished print was a "POS"
            // receipt.
            if(jenis_printstruk.equals("POS")) new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);
            else{
                if(isPrintKitchenDivisi){
                    isPrintKitchenDivisi=false;
                    fcs.setIsiCetakanPrintLangsung(fcs.getIsiCetakanKitchenDivisi());
                    fcs.cekprinterKitchenDivisiArrayString(true,false);
                    //clear kitchen divisi
                    fcs.setClear_Isi_kitchen_tidak_ada_ip_dan_Isi_print_captain();
                }
            }

            // This path ends with a reload, which also clears status_query_berhenti so queued
            // refresh messages are handled again.
            reload();
        }
    }


    /**
     * Builds the customer receipt as text: centered header lines, customer, operator, courier,
     * date, receipt number and address, one block per item, quantity totals, money totals from
     * element 0, and the closing message, then sends it to the printer type in the printer table.
     * Errors are logged; the customer, courier and order code are cleared afterwards so the next
     * receipt starts empty.
     */
    private void printStruk() {

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        String tanggal = df.format(new Date());
        double total_qty=0;
        int jumlah_item=0;
        try {
            //header struk
            String struk="";
            struk+=FungsiUmum.setTeksRataTengah(CompanyHeader);
            struk+=FungsiUmum.setTeksRataTengah(AlamatHeader);
            struk+=FungsiUmum.setTeksRataTengah(KotaHeader);
            struk+=FungsiUmum.setTeksRataTengah(TelpHeader);
            struk+="\r\n";
            struk+="Customer  : "+nama_cust+" \r\n";
            struk+="Operator  : "+Login_Activity.nama_staff+" \r\n";
            struk+="DeliverBy : "+nama_delivery+"\r\n";
            // The time is appended only when the print-time setting is on.
            struk+="Date      : "+tanggalCetak+" "+(FungsiCek.isCetakJam()?FungsiUmum.getCurrentTime():"")+"\r\n";
            struk+="Rcp "+kodeNotaMJ+"\r\n";
            struk+="Address   : "+alamat_cust+"\r\n";
            struk+=FungsiCetakanStruk.cetakanHeader();

            //pesanan
            Log.e("jml itempesanan_struk",""+itempesanan_struk.size());
            String paketSebelumnya="";
            String orderPaketSebelumnya="";
            // KodePaket "_" marks an item outside any package and resets the package tracking;
            // both branches of the package test below print the same item line.
            for(int x=0;x< itempesanan_struk.size();x++){
                if(itempesanan_struk.get(x).getKodePaket().equals("_")){
                    paketSebelumnya="";
                    orderPaketSebelumnya="";
                }
                // Only non-modifier rows add to the totals. Example: rows "2" burger, a modifier,
                // "1" tea give total_qty 3 and jumlah_item 2. Modifier rows (else branch) print
                // "*" with the raw quantity text and are not counted.
                if(itempesanan_struk.get(x).getismodifier()==0) {
                    total_qty += Double.parseDouble(itempesanan_struk.get(x).getJumlah());
                    jumlah_item += 1;


                    Log.i("Tes Bluetooth", "printStruk: testorderpaket "+itempesanan_struk.get(x).getKodePaket()+";"+itempesanan_struk.get(x).getKode());
                    Log.i("Tes Bluetooth", "printStruk: "+paketSebelumnya+";"+orderPaketSebelumnya);
                    if((!itempesanan_struk.get(x).getKodePaket().equals("_"))&&(!paketSebelumnya.equals(itempesanan_struk.get(x).getKodePaket())   ||
                            (paketSebelumnya.equals(itempesanan_struk.get(x).getKodePaket()) && orderPaketSebelumnya.equals(itempesanan_struk.get(x).getKode())))) {
                        paketSebelumnya=itempesanan_struk.get(x).getKodePaket();
                        orderPaketSebelumnya=itempesanan_struk.get(x).getKode();

                        // NumberFormat with Locale.US drops a zero fraction and groups thousands
                        // with commas: quantity "2.0" prints as 2 and 12500 as 12,500.
                        struk+=new FungsiRataKanandanKiri().untukstruknama("  " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(x).getJumlah())) + "  " + itempesanan_struk.get(x).getMenu(), generate.maxchar) + "\r\n";
                    } else
                    struk+=new FungsiRataKanandanKiri().untukstruknama("  " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(x).getJumlah())) + "  " + itempesanan_struk.get(x).getMenu(), generate.maxchar) + "\r\n";
                    if (!itempesanan_struk.get(x).getketerangan().equals("")) {
                        struk += new FungsiRataKanandanKiri().untukstruknama("  *  " + itempesanan_struk.get(x).getketerangan(), generate.maxchar) + "\r\n";
                    }
                    // Second line of an item: unit price after "@" and the line total, aligned by
                    // FungsiRataKanandanKiri to generate.maxchar columns.
                    struk += new FungsiRataKanandanKiri().untukstruk("      ", "@" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(x).getHrg())), " " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(x).gethrgtotal())) + " ", generate.maxchar) + "\r\n";
                }else{
                    //modifier
                    struk+=new FungsiRataKanandanKiri().untukstruknama("  *  " + itempesanan_struk.get(x).getJumlah() + "  " + itempesanan_struk.get(x).getMenu(), generate.maxchar) + "\r\n";
                    if (!itempesanan_struk.get(x).getketerangan().equals("")) {
                        struk += new FungsiRataKanandanKiri().untukstruknama("  *  " + itempesanan_struk.get(x).getketerangan(), generate.maxchar) + "\r\n";
                    }
                    struk += new FungsiRataKanandanKiri().untukstruk("      ", "@" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(x).getHrg())), " " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(x).gethrgtotal())) + " ", generate.maxchar) + "\r\n";

                }

            }
            Log.e("tes didalam ","dalam");
            Log.e("isi tes didalam ",struk+"");
            // generate.equal is the separator line printed before the totals.
            struk+=generate.equal+new FungsiRataKanandanKiri().untukstruk("","Total QTY      : "," "+NumberFormat.getNumberInstance(Locale.US).format(total_qty)+" ", generate.maxchar)+"\r\n";
            struk+=new FungsiRataKanandanKiri().untukstruk("","Total Item     : "," "+String.valueOf(jumlah_item)+" ", generate.maxchar)+"\r\n";
            Log.e("isi tes didalam2 ",struk+"");
            //footer
            Log.e("isi ",itempesanan_struk.get(0).getsubtotal()+";"+itempesanan_struk.get(0).gettax()+";"+itempesanan_struk.get(0).getservicecharge()+";"+itempesanan_struk.get(0).gettotalsemua()+";"+itempesanan_struk.get(0).getbayar()+";"+itempesanan_struk.get(0).getkembalian());

            // Sub total, tax, service charge and total come from the first row only, rounded to
            // two decimals before formatting.
            struk+= new FungsiRataKanandanKiri().untukstruk("","Sub Total      : "," "+NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.valueOf(itempesanan_struk.get(0).getsubtotal()),2))+" ", generate.maxchar)+"\r\n";
            struk+= new FungsiRataKanandanKiri().untukstruk("","Tax            : "," "+NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.valueOf(itempesanan_struk.get(0).gettax()),2))+" ", generate.maxchar)+"\r\n";
            struk+= new FungsiRataKanandanKiri().untukstruk("","Service Charge : "," "+NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.valueOf(itempesanan_struk.get(0).getservicecharge()),2))+" ", generate.maxchar)+"\r\n";
            struk+= new FungsiRataKanandanKiri().untukstruk("","Total          : "," "+NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.valueOf(itempesanan_struk.get(0).gettotalsemua()),2))+" ", generate.maxchar)+"\r\n";

            //foot
            struk+=Setting_variabel_OC.pesanCetakanAkhir;

            Log.e("isi print",""+struk);

            // printer setting: address and type
            String ip_printpos="",tipe_printpos="";
            try {
                // Column 1 of the printer row is the address used for the network printer and
                // column 2 is its type.
                Cursor cekprinter=db.rawQuery(Setting_variabel_OC.query_cek_printer_pos,null);
                if(cekprinter.moveToNext()){
                    ip_printpos=cekprinter.getString(0);
                    ip_printpos=cekprinter.getString(1);
                    tipe_printpos=cekprinter.getString(2);
                }
                cekprinter.close();
            }catch (Exception ex){

            }
            // Each printer type has its own send method in FungsiCetakanStruk; an unknown or
            // missing type sends nothing.
            if(tipe_printpos.equals("MINIPOSXA10")){
                fcs.sendKePrinterStringMiniPOSXA10( struk,false);
            }else if(tipe_printpos.equals("TCPIP")){
                fcs.sendKePrinter(ip_printpos, struk);
            } else if(tipe_printpos.equals("USB")){
                fcs.sendKePrinterUSBPOS(struk,false);
            }else if(tipe_printpos.equals("BLUETOOTH")){
                fcs.sendKePrinterBluetoothPOS(struk,false);
            } else if(tipe_printpos.equals("POSLAB")){
                fcs.sendKePrinterStringPOSLAB(struk,false);
            }else if(tipe_printpos.equals("MKO")){
                fcs.sendKePrinterStringMKO(struk,"",false);
            } else if(tipe_printpos.equals("HARVARD")){
                fcs.sendKePrinterHarvard(struk,false);
            }else if(tipe_printpos.equals("KASSEN")){
                fcs.sendKePrinterStringKassen(struk,"",false);
            }
        }catch (Exception ex){
            Log.e("errror print",ex.getMessage());
        }
        // Cleared whether or not the print succeeded.
        nama_cust="";
        nama_delivery="";
        kodeNotaMasterSO = "";
    }
    /**
     * Returns early with a toast when the Bluetooth service is not in state 3 (connected); setup
     * must have created the service first.
     */
    private static void sendMessage(String message) {
        // 3 = connected
        if (service_data_io.getState() != 3) {

            Toast.makeText(ctx, "Can't print, device not connected.", Toast.LENGTH_SHORT).show();
            return;
        }
        // For a non-empty message only the output buffer is reset.
        if (message.length() > 0) {
            output_string.setLength(0);


        }
    }

    /**
     * Prints Data on the USB printer in two passes, the body and then the builder made for
     * "AKHIR", each sent with a 10-second timeout. The model name comes from column 0 of the USB
     * printer row. Send errors are ignored and each builder's command buffer is cleared after use.
     */
    private static void printText(String Data) {
        Builder builder = null;
        try{

            nama_printer_usb="";

            // If there is no USB printer row the model name stays "" and the builders are made for
            // that name.
            Cursor c = db.rawQuery("select * from printer where tipe='USB'", null);
            if(c.moveToNext()){
                nama_printer_usb=c.getString(0);
            }

            int[] status = {0};
            int[] battery = {0};

            try {
                // status and battery are one-element arrays that sendData fills with the printer's
                // reported state.
                builder=new FungsiFormatPrinterUSB(nama_printer_usb,Data,ctx).GetBuilder2("");
                printer.sendData(builder, 10000, status, battery);
            } catch (EposException e) {
                // print errors are ignored
            }

            if(builder != null){
                try{
                    builder.clearCommandBuffer();
                }catch (Exception e){

                }
            }

            try {
                builder=new FungsiFormatPrinterUSB(nama_printer_usb,Data,ctx).GetBuilder2("AKHIR");
                printer.sendData(builder, 10000, status, battery);
            } catch (EposException e) {
                // print errors are ignored
            }


        }catch (Exception e ){

        }finally {
            if(builder != null){
                try{
                    builder.clearCommandBuffer();
                }catch (Exception e){

                }
            }
        }

    }
    /**
     * The two listed models get font 0 and single width and height; any other model name gets font
     * 1 and double size. These read nama_printer_usb, which printText sets.
     */
    private static int getBuilderFont(){
        if(nama_printer_usb.equals("TM-T82") || nama_printer_usb.equals("TM-T82II")){
            return 0;
        }
        return 1;
    }

    private static int getBuilderSizeW(){
        if(nama_printer_usb.equals("TM-T82") || nama_printer_usb.equals("TM-T82II")){
            return 1;
        }
        return 2;
    }
    private static int getBuilderSizeH(){
        if(nama_printer_usb.equals("TM-T82") || nama_printer_usb.equals("TM-T82II")){
            return 1;
        }
        return 2;
    }

    /**
     * Results arrive here for three request codes: 1 when a Bluetooth device was picked, 2 for the
     * enable-Bluetooth answer, and 0 from ActivityDetailDelivery, opened by CheckOutstanding.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // a printer was picked from the device list
            case 1:
                // The picked device's address is kept in MAC_address and the service connects;
                // when it connects, mHandler sends the waiting print.
                if (resultCode == Activity.RESULT_OK) {
                    address = data.getExtras().getString(
                            device_list.EXTRA_DEVICE_ADDRESS);


                    BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address);
                    Log.d("Tes Bluetooth","Alamat: "+address);

                    MAC_address = address;
                    // Attempt to connect to the device
                    service_data_io.connect(device);
                }

                break;

            // answer to the request to enable Bluetooth
            case 2:
                // Bluetooth is on now, so the print that cekprint postponed runs.
                if (resultCode == Activity.RESULT_OK) {

                    if(jenis_printstruk.equals("POS"))
                        printStruk();
                    else
                        printcaptain();

                } else {
                    // User did not enable Bluetooth or an error occurred
                    Log.d("Tes Bluetooth","BT not enabled");
                    Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                    // Refusing Bluetooth is treated as a finished non-network print, which counts
                    // a receipt print for "POS" and reloads.
                    initSelesaiCetak(false,"BLUETOOTH");
                }
                break;
            case 0:
                // The detail screen returns kodeResultSetDeliveryOH with a "tipe" extra naming the
                // action; any other result just reloads, which also clears status_query_berhenti.
                if(resultCode==Setting_variabel_OC.kodeResultSetDeliveryOH)
                {
                    if(data.getStringExtra("tipe").equals("custcome"))
                    {
                        // The customer has arrived: sets the flag on the sales order, then polling
                        // resumes.
                        prosesSetIsCustCome(data.getStringExtra("kodenotaso"));
                    }else if(data.getStringExtra("tipe").equals("deliver"))
                    {
                        // The customer name and address are kept statically for the receipt.
                        // Polling stops while a courier is chosen; Loaddataprint posts run_cek
                        // again after printing.
                        nama_cust=data.getStringExtra("nama_cust");
                        Log.e("isi nama_cust",""+nama_cust);
                        alamat_cust=data.getStringExtra("alamat");
                        handler.removeCallbacks(run_cek);
                        if(Build.VERSION.SDK_INT>=11)
                            new LoaddataDeliverBy(data.getStringExtra("gabungrentobject"),data.getStringExtra("kodenotaso"),data.getStringExtra("requestor"),ctx,"ActivityDetail",nama_cust,data.getStringExtra("alamat"),data.getStringExtra("city"),data.getStringExtra("postalcode"),data.getStringExtra("telp")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
                        else
                            new LoaddataDeliverBy(data.getStringExtra("gabungrentobject"),data.getStringExtra("kodenotaso"),data.getStringExtra("requestor"),ctx,"ActivityDetail",nama_cust,data.getStringExtra("alamat"),data.getStringExtra("city"),data.getStringExtra("postalcode"),data.getStringExtra("telp")).execute(new String[0]);
                    }else if(data.getStringExtra("tipe").equals("acceptDelivery"))
                    {
                        // Accepting a delivery: the booking extra must be a number (0 or 1) or
                        // parseInt throws here.
                        if(Build.VERSION.SDK_INT>=11)
                            new ConfirmRequestDelivery(1,ctx,data.getStringExtra("requestor"),data.getStringExtra("kodeNotaSO"),data.getStringExtra("namaCust"),Integer.parseInt(data.getStringExtra("booking")),data.getStringExtra("kodeMeja"), data.getStringExtra("labelNamaPelayan"),data.getStringExtra("labelNamaSales"),data.getStringExtra("cust"),data.getStringExtra("sales")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
                        else
                            new ConfirmRequestDelivery(1,ctx,data.getStringExtra("requestor"),data.getStringExtra("kodeNotaSO"),data.getStringExtra("namaCust"),Integer.parseInt(data.getStringExtra("booking")),data.getStringExtra("kodeMeja"), data.getStringExtra("labelNamaPelayan"),data.getStringExtra("labelNamaSales"),data.getStringExtra("cust"),data.getStringExtra("sales")).execute(new String[0]);
                    }else if(data.getStringExtra("tipe").equals("confirmDelivery"))
                    {
                        // tipeConfirm selects the action in ConfirmRequestDelivery: 2 rejects with
                        // the given reason, 3 sends the ignored items back as feedback.
                        if(Build.VERSION.SDK_INT>=11)
                            new ConfirmRequestDelivery(Integer.parseInt(data.getStringExtra("tipeConfirm")),data.getStringExtra("alasan"),ctx,data.getStringExtra("requestor"),data.getStringExtra("kodeNotaDraftSO")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
                        else
                            new ConfirmRequestDelivery(Integer.parseInt(data.getStringExtra("tipeConfirm")),data.getStringExtra("alasan"),ctx,data.getStringExtra("requestor"),data.getStringExtra("kodeNotaDraftSO")).execute(new String[0]);
                    }else if(data.getStringExtra("tipe").equals("cancelDelivery"))
                    {
                        // The order was cancelled while open, so its status is checked again using
                        // the static pos.
                        if(Build.VERSION.SDK_INT>=11)
                            new CheckOutstanding(ctx,pos,data.getStringExtra("kodeNotaDraftSO")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
                        else
                            new CheckOutstanding(ctx,pos,data.getStringExtra("kodeNotaDraftSO")).execute(new String[0]);
                    }
                    else
                    {
                        // Any other tipe opens the POS screen for the order through ChoosePOS,
                        // with booking converted from its bit value.
                        if(Build.VERSION.SDK_INT>=11)
                            new ChoosePOS(data.getStringExtra("noRentObject"),data.getStringExtra("kodeNotaSO"), data.getStringExtra("kodeCust"),data.getStringExtra("namaCust"),ctx,data.getStringExtra("noRangka"),data.getStringExtra("nopol"),FungsiUmum.getBooleanFromBit(Integer.parseInt(data.getStringExtra("booking")))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
                        else
                            new ChoosePOS(data.getStringExtra("noRentObject"),data.getStringExtra("kodeNotaSO"), data.getStringExtra("kodeCust"),data.getStringExtra("namaCust"),ctx,data.getStringExtra("noRangka"),data.getStringExtra("nopol"),FungsiUmum.getBooleanFromBit(Integer.parseInt(data.getStringExtra("booking")))).execute(new String[0]);
                    }

                }else
                {
                    reload();
                }
                break;

        }
    }

    /**
     * Stops and releases the bell and clears the reference, so calling it twice is harmless and
     * LoadingData can create a new player.
     */
    public static void stopPlaying() {
        if (mp3 != null) {
            mp3.stop();
            mp3.release();
            mp3 = null;
        }
    }

    /**
     * The presence of a .close file under rootDir/OmegaBizCloud stops run_cek from loading; any
     * error while checking counts as absent.
     */
    public static boolean cekfileclose(){
        try {
            File f = new File(Login_Activity.rootDir+"/OmegaBizCloud/.close");
            if (f.exists()){
           return true;
            }
        }catch (Exception e){
        }
        return false;
    }


    /**
     * Item 0 of the inflated menu is the refresh item; with three queued messages its title
     * becomes "REFRESH(3)".
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        if(antrian.size()>0)
            menu.getItem(0).setTitle("REFRESH("+antrian.size()+")");
        else
            menu.getItem(0).setTitle("REFRESH");
        return super.onPrepareOptionsMenu(menu);
    }
    /**
     * Builds kode + "/K/" + tahun + "/" + a six-digit sequence. With an empty last code the
     * sequence is 000001, so kode "AB" and tahun 7 give "AB/K/7/000001"; otherwise characters 14
     * to 18 of the last code are read as the number and incremented, so the last code must be at
     * least 19 characters long.
     */
    private static String kodeStruk(String kode,int tahun,String kodeterakhir)
    {
        String KodeNota="";
        String noterakhir="";
        Log.e("year", String.valueOf(tahun));
        KodeNota=kode+"/K/"+String.valueOf(tahun)+"/";

        if(!kodeterakhir.isEmpty())
        {
            Log.i("Nonota","increment");
            noterakhir = String.valueOf(Integer.parseInt(kodeterakhir.substring(14, 19)) + 1);
            noterakhir = fill(noterakhir, 7, '0', true);
        }
        else
        {
            Log.i("Nonota","membuat nilai 000001");
            noterakhir =String.valueOf(1);
            noterakhir = fill(noterakhir,7,'0',true);
        }

        KodeNota=KodeNota+noterakhir;
        return KodeNota;
    }
    // pads until the text is one character shorter than size
    private static String fill(String text, Integer size, char c, boolean front) {
        // Example: fill("42", 7, '0', true) prepends four zeros and returns "000042", six
        // characters.
        int length = text.length();
        while (++length < size)
            if (front)
                text = c + text;
            else
                text = text + c;

        return text;
    }

    /**
     * Home is shown as Up, so the home button reaches onOptionsItemSelected and leaves through
     * onExit; the action bar must exist for this call.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.request_order_menu, menu);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }


    /**
     * Returns true for every item, so no item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onExit();
                return true;
            // A refresh while a load is running is ignored; otherwise the queued count is cleared,
            // the title reset and a one-shot load started.
            case R.id.act_refresh:
                if(!status_query){
                    antrian.clear();
                    ((Activity) ctx).invalidateOptionsMenu();
                    if(Build.VERSION.SDK_INT>=11)
                        new LoadingData(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
                    else
                        new LoadingData(true).execute(new String[0]);
                }

                return true;
        }
        return true;
    }

    @Override
    public void onBackPressed()
    {
        onExit();
    }

    /**
     * Leaves the screen: removes the branch's unanswered waitress calls, stops the bell, detaches
     * the message handler, marks the exit so pending runs do nothing, brings MenuOmega to the
     * front (reused if already open) and finishes.
     */
    void onExit()
    {
        db.execSQL("delete from activitymonitor where jenis='CALL WAITRESS' and status='BARU' and cabang='"+ Login_Activity.kodeKat+"'");
        stopPlaying();
        Setting_variabel_OC.fungsiKirimFirebase.setNullHandler();
        status_exit=true;
        handler.removeCallbacks(run_cek);
        Intent i=new Intent(ctx,MenuOmega.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(i,212);
        finish();
    }

    public  static String queryInsertDetailSOdanSONonStok(String kodenota)
    {
        return " INSERT INTO DETAILSO ([KodeNota]" +
                ",[Brg]" +
                "        ,[Gudang]" +
                "        ,[Keterangan]" +
                "        ,[Jml]" +
                "        ,[Rasio]" +
                "        ,[JmlBonus]" +
                "        ,[RasioBonus]" +
                "        ,[HrgSatuan]" +
                "        ,[DiscValuePre]" +
                "        ,[Disc1]" +
                "        ,[Disc2]" +
                "        ,[Disc3]" +
                "        ,[Disc4]" +
                "        ,[DiscValuePost]" +
                "        ,[Terpenuhi]" +
                "        ,[NoItem]" +
                "        ,[Paket]" +
                "        ,[JmlPaket]" +
                "        ,[NamaBrg]" +
                "        ,[TerpenuhiBonus]" +
                "        ,[SatuanCustom]" +
                "        ,[Status]" +
                "        ,[Notifications]" +
                "        ,[WaktuPesan]" +
                "        ,[StatusCetak],point,parentstok,parentnoitem,operatorpesan) " +
                " SELECT @kodenota" +
                ",[Brg]" +
                "        ,[Gudang]" +
                "        ,[Keterangan]" +
                "        ,[Jml]" +
                "        ,[Rasio]" +
                "        ,[JmlBonus]" +
                "        ,[RasioBonus]" +
                "        ,[HrgSatuan]" +
                "        ,[DiscValuePre]" +
                "        ,[Disc1]" +
                "        ,[Disc2]" +
                "        ,[Disc3]" +
                "        ,[Disc4]" +
                "        ,[DiscValuePost]" +
                "        ,[Terpenuhi]" +
                "        ,[NoItem]" +
                "        ,[Paket]" +
                "        ,[JmlPaket]" +
                "        ,[NamaBrg]" +
                "        ,[TerpenuhiBonus]" +
                "        ,[SatuanCustom]" +
                "        ,[Status]" +
                "        ,[Notifications]" +
                "        ,[WaktuPesan]" +
                "        ,[StatusCetak],point,parentstok,parentnoitem,'"+ quoteSqlString(Login_Activity.kode_staff)+"'  from DetailDraftSO where kodenota='"+quoteSqlString(kodenota)+"' " +
                " insert into detailsononstok ( [KodeNota]" +
                "        ,[NoItem]" +
                "        ,[NoPerkiraan]" +
                "        ,[Keterangan]" +
                "        ,[Jml]" +
                "        ,[Satuan]" +
                "        ,[HrgSatuan]" +
                "        ,DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost" +
                "        ,[Terpenuhi]" +
                "        ,[Paket]" +
                "        ,[JmlPaket]" +
                "        ,[JenisPekerjaan]" +
                "        ,[NoCostCenter]" +
                "        ,[Status]" +
                "        ,[WaktuPesan]" +
                "        ,[StatusCetak],point,parentstok,parentnoitem,operatorpesan) " +
                " select @kodenota" +
                "        ,[NoItem]" +
                "        ,[NoPerkiraan]" +
                "        ,[Keterangan]" +
                "        ,[Jml]" +
                "        ,[Satuan]" +
                "        ,[HrgSatuan]" +
                "        ,DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost" +
                "        ,[Terpenuhi]" +
                "        ,[Paket]" +
                "        ,[JmlPaket]" +
                "        ,[JenisPekerjaan]" +
                "        ,[NoCostCenter]" +
                "        ,[Status]" +
                "        ,[WaktuPesan]" +
                "        ,[StatusCetak],point,parentstok,parentnoitem,'"+ quoteSqlString(Login_Activity.kode_staff)+"' from DetailDraftSONonStok where kodenota ='"+quoteSqlString(kodenota)+"' ";
    }

    /**
     * Doubles single quotes for use inside an SQL string literal: O'Neil becomes O''Neil. A null
     * value stays null, which string concatenation writes as null.
     */
    private static String quoteSqlString(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Shows a plain warning dialog on the static ctx.
     */
    private static void pesan_peringatan(String isi){
        AlertDialog.Builder adb = new AlertDialog.Builder(ctx);
        adb.setTitle("Warning");
        adb.setMessage(isi);
        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        adb.show();
    }

    /**
     * Returns the order's state as five '#'-separated fields: closed, cancelled, delivery status,
     * made-by-app flag and feedback-sent flag. A missing draft gives "0#0#-2#0#0". A closed, sent,
     * uncancelled draft reports its sales order with "1" and "0" as the last fields; any other
     * draft reports its own flags with status -1. An error gives "", and with several result rows
     * the last one wins.
     */
    public static String cekoutstandingstatusdelivery(String kodeNota,Context context)
    {
        ResultSet rs=null;
        String message="";
        try
        {
            // The branch prefix and draft code are quoted with quoteSqlString before being joined
            // into the batch; mode 0 returns a result set.
            rs=new SQLEksekOrderHub(context).EksekQuery(
                    " Declare @makemyorder bit " +
                            " Declare @batal bit " +
                            " Declare @closed bit, @isFeedbackSent bit " +
                            "  if not exists(select makemyorder from masterdraftso where kodenota='"+quoteSqlString(kodeNota)+"') " +
                            " begin " +
                            "  select 0,0,'-2',0,0 " +
                            " end " +
                            " else " +
                            " begin " +
                            "  \tselect @makemyorder=makemyorder, @batal=batal, @closed=closed, @isFeedbackSent=IsFeedbackSent from masterdraftso where kodenota='"+quoteSqlString(kodeNota)+"' " +
                            " \tif (((@makemyorder=1) or (@makemyorder=0 and @isFeedbackSent=1)) and @batal=0 and @closed=1) " +
                            " \tbegin " +
                            "  \t\tselect closed,batal,statusdelivery,'1', '0' from MasterSO where kodenota like '" + quoteSqlString(Login_Activity.kodeKat) +
                            "%' and NoRefDraftSO='"+quoteSqlString(kodeNota)+"' " +
                            " \tend " +
                            " \telse " +
                            " \tbegin " +
                            "  \t\tselect @closed,@batal,'-1',@makemyorder, @isFeedbackSent " +
                            " \tend " +
                            " end "
                    ,0);

            while(rs.next()) {
                message=rs.getString(1)+"#"+rs.getString(2)+"#"+rs.getString(3) + "#"+rs.getString(4) + "#"+rs.getString(5);
            }
        }catch(Exception e){
            message="";
        }
        return message;
    }
    /**
     * Starts the dine-in and quick-order check for the tapped row; the context argument is passed
     * through unchanged by callers.
     */
    public  void cekoutstandingstatusquickorder(String kodeNotaDraftSO, Context context, int position){
        if(Build.VERSION.SDK_INT>=11)
            new CekMasterDraftSODineIn(kodeNotaDraftSO,position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
        else
            new CekMasterDraftSODineIn(kodeNotaDraftSO,position).execute(new String[0]);
    }

    public static URI setUriPort(String url, int port)
    {
        URI uri = null;
        try {
            uri = new URI(url);
            return new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), port, uri.getPath(), uri.getQuery(), uri.getFragment());
        } catch (URISyntaxException e) {
            return uri;
        }
    }

    /**
     * Posts a form with act=OC_email and the given fields; ConfirmRequest passes them already
     * encrypted and hex-encoded. The last two arguments are forwarded to the web helper unchanged.
     */
    static String postHttpResponse(String url, String branch, String pin, String date, String database)
    {
        FungsiAksesWebServer server = new FungsiAksesWebServer();
        ArrayList<ParameterPOSTItems> params = new ArrayList<>();
        params.add(new ParameterPOSTItems("act", "OC_email"));
        params.add(new ParameterPOSTItems("branch", branch));
        params.add(new ParameterPOSTItems("date", date));
        params.add(new ParameterPOSTItems("PIN", pin));
        params.add(new ParameterPOSTItems("db", database));
        return server.postHttpResponse(url, params, 0, 80);
    }

    /**
     * Deletes one local request row by its ID, with the ID bound as a parameter.
     */
    public static void deleteitem(String id)
    {
        db.execSQL("delete from ActivityMonitor WHERE ID=?", new Object[]{id});
    }

    // returns the part before the decimal point, or "0" when there is none
    private static String removeDecimal(String angka)
    {
        String hasil;
        try {
            // Example: "12.50" gives "12"; "12" has no point, indexOf returns -1, substring throws
            // and the result is "0".
            hasil = angka.substring(0, angka.indexOf("."));
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e("remove decimal gagal", e.getMessage());
            hasil = "0";
        }
        return hasil;
    }

    /**
     * Does nothing for an empty number. The number is normalised first, then the message is posted
     * to the messaging web service with app name, body, phone and type "wa"; any failure is
     * swallowed.
     */
    public void sendWA(String noTelp, String pesan)
    {
        if(!noTelp.equals("")) {
            String noTelpWA = FungsiUmum.validasiNoTelpforWA(noTelp);
            try {
                FungsiAksesWebServer server = new FungsiAksesWebServer();
                ArrayList<ParameterPOSTItems> params = new ArrayList<>();
                ArrayList<ParameterPOSTItems> headers = new ArrayList<>();
                new JSONObject();
                headers.add(new ParameterPOSTItems("Key", "YOUR_API_KEY"));
                params.add(new ParameterPOSTItems("app_name", "OmegaPOS"));
                params.add(new ParameterPOSTItems("body", pesan));
                params.add(new ParameterPOSTItems("phone", noTelpWA));
                params.add(new ParameterPOSTItems("type", "wa"));
                Log.e("notelp", "" + noTelpWA);
                server.kirimKeWebService("https://sms-api.enkripsilintasnusa.com/v1/message/send", params, headers, 1, "POST");
            } catch (Exception e) {
            }
        }
    }

    /**
     * The arguments map by position onto getDataForPrintKitchen's kodeNota, nama, kodeMeja,
     * waitress label and sales label; callers pass the table or rent-object code in the third
     * place.
     */
    public void printkitchen(String kodeSO, String nama,String alamatDelivery, String telp, String keterangan)
    {
        if(Build.VERSION.SDK_INT>=11)
            new getDataForPrintKitchen(kodeSO, nama,alamatDelivery, telp, keterangan).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
        else
            new getDataForPrintKitchen(kodeSO, nama,alamatDelivery, telp, keterangan).execute(new String[0]);
    }


    /**
     * Prints to a USB printer found by the printer search: it saves the address to the USB printer
     * row, opens the printer, prints a receipt or captain order, and reloads when done. Errors in
     * the background step are ignored.
     */
    class PrintStrukUSB extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String address;

        public PrintStrukUSB(String address) {
            this.address = address;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Printing. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... s) {
            try {

                // The search is stopped again in the background before the address is saved.
                cp.stopfind();
                db.execSQL("update printer set Address=? where tipe='USB'", new Object[]{address});
                if (printer == null) {
                    printer = new Print(ctx);
                }
                // The address comes from the search result passed to the constructor; the printer
                // object is created here if an earlier print dropped it.
                printer.openPrinter(2, address, 0, 1000);
                if (jenis_printstruk.equals("POS")) {
                    printStruk();
                } else {
                    printcaptain();
                }

            } catch (Exception e) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(String k) {
            pDialog.dismiss();
            // Reload resumes polling whether or not the print worked.
            reload();
        }
    }


    private static int getBuilderLanguage() {
        return 0;
    }


    private static int getBuilderStyleUnderline() {
        return 0;
    }

    private static int getBuilderStyleBold() {
        return 0;
    }

    private static int getBuilderLineSpace() {
        return 20;
    }

    private static int getBuilderXPosition() {
        return 0;
    }

    private static int getBuilderAlign() {
        return 0;
    }

    private static int getBuilderFeedUnit() {
        return 30;
    }

    /**
     * Builds the captain-order text. When printkitchentopos is 0 the given header is dropped; when
     * printcaptainorder is 1 it adds the centered branch name, customer, date, nota, type, a
     * column header, one line per item with an optional note line, a closing separator and eight
     * blank lines. Otherwise the result is just the header. Any exception returns "".
     */
    static String isicaptain(String kodeNota, String namaCustomer, String infoTambahan, ArrayList<ItemPesanan> items, String header) {
        String hasil = "";
        try {
            Log.e("jml", "" + items.size());
            String tanggal = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
            if (printkitchentopos == 0) {
                header = "";
            }
            // Centering pads the header with (maxchar - name length) / 2 spaces: with maxchar 32
            // and a 10-character branch name, 11 spaces are added.
            if (printcaptainorder == 1) {
                // pad with spaces so the branch name is centered
                if (Login_Activity.nama_cabang.length() < generate.maxchar) {
                    for (int j = 0; j < (generate.maxchar - Login_Activity.nama_cabang.length()) / 2; j++) {
                        header = header + " ";
                    }
                }
                String isi = header + Login_Activity.nama_cabang + "\r\n";
                isi = isi + "\r\n";
                isi = isi + " Customer : " + namaCustomer + " \r\n";
                isi = isi + " Date     : " + tanggal + "\r\n Nota     : " + kodeNota + " \r\n";
                isi = isi + " Type     : Delivery \r\n";
                isi = isi + generate.equal + "  QTY  Product                          \r\n" + generate.equal;
                for (int i = 0; i < items.size(); i++) {
                    String jumlah;
                    if (items.get(i).getismodifier() == 0) {
                        // Non-modifier quantities must parse as whole numbers; a value such as
                        // "2.5" throws here and the whole method returns "".
                        Integer.parseInt(items.get(i).getJumlah());
                        // The regex splits between characters, so digit.length is the number of
                        // characters: "5" becomes "  5", "12" becomes " 12" and "120" stays as is,
                        // keeping the quantity column three characters wide.
                        String[] digit = items.get(i).getJumlah().trim().split("(?!^)");
                        if (digit.length == 1) {
                            jumlah = "  " + items.get(i).getJumlah().trim();
                        } else if (digit.length == 2) {
                            jumlah = " " + items.get(i).getJumlah().trim();
                        } else {
                            jumlah = items.get(i).getJumlah().trim();
                        }
                    } else {
                        // Modifier quantities of one or two characters get a " * " prefix; longer
                        // ones are printed without it.
                        String[] digit = items.get(i).getJumlah().trim().split("(?!^)");
                        if (digit.length == 1) {
                            jumlah = " * " + items.get(i).getJumlah().trim();
                        } else if (digit.length == 2) {
                            jumlah = " * " + items.get(i).getJumlah().trim();
                        } else {
                            jumlah = items.get(i).getJumlah().trim();
                        }
                    }
                    if (items.get(i).getketerangan().equals("")) {
                        isi = isi + new FungsiRataKanandanKiri().untukstruknama("  " + jumlah + "  " + items.get(i).getMenu(), generate.maxchar) + "  \r\n";
                    } else {
                        isi = isi + new FungsiRataKanandanKiri().untukstruknama("  " + jumlah + "  " + items.get(i).getMenu(), generate.maxchar) + "  \r\n";
                        isi = isi + new FungsiRataKanandanKiri().untukstruknama(" *     " + items.get(i).getketerangan(), generate.maxchar) + "  \r\n";
                    }
                }
                header = isi + generate.equal + "\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n";
            }
            Log.e("errolr", header);
            hasil = header;
        } catch (Exception e) {
            Log.e("error printstruk", e.getMessage());
        }
        return hasil;
    }

    /**
     * Sends isi_print to the printer type in the printer table. For the network type nothing is
     * sent here, since FungsiCetakanStruk handles network printers itself; for USB the printer is
     * closed and dropped after sending. Errors are swallowed.
     */
    public void printcaptain() {
        String isi = "";
        try {
            Log.e("isi print captain", "");
            Cursor c = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            String tipePrinter;
            if (c.moveToNext()) {
                c.getString(0);
                c.getString(1);
                tipePrinter = c.getString(2);
            } else {
                tipePrinter = "";
            }
            c.close();
            // A missing printer row gives an empty type, which matches none of the branches, so
            // nothing is printed.
            if (tipePrinter.equals("MINIPOSXA10")) {
                fcs.sendKePrinterMiniPOSXA10DariStringArray(isi_print, false);
            } else if (!tipePrinter.equals("TCPIP")) {
                if (tipePrinter.equals("USB")) {
                    fcs.sendKePrinterUSBPOSDariStringArray(isi_print, false);
                    try {
                        printer.closePrinter();
                        printer = null;
                    } catch (Exception e) {
                        printer = null;
                    }
                } else if (tipePrinter.equals("BLUETOOTH")) {
                    if (isi_print.size() > 0) {
                        for (int i = 0; i < isi_print.size(); i++) {
                            isi = isi + isi_print.get(i);
                        }
                    }
                    fcs.sendKePrinterBluetoothPOSDariStringArray(isi_print, false);
                } else if (tipePrinter.equals("POSLAB")) {
                    fcs.sendKePrinterArrayStringPOSLAB(isi_print, false);
                } else if (tipePrinter.equals("MKO")) {
                    fcs.sendKePrinterArrayMKO(isi_print, false);
                } else if (tipePrinter.equals("HARVARD")) {
                    fcs.sendKePrinterArrayHARVARD(isi_print, false);
                } else if (tipePrinter.equals("KASSEN")) {
                    fcs.sendKePrinterArrayKassen(isi_print, false);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Callback of the period check: success starts the first load and attaches the message
     * handler; failure closes the screen.
     */
    @Override
    public void initSelesaiCekPeriode(boolean x) {
        if (x) {
            handler.post(run_cek);
            Setting_variabel_OC.fungsiKirimFirebase.setHandlerReceiver(handler_status);
        } else {
            finish();
        }
    }

    /**
     * Polling is stopped here; setIsCustCome posts run_cek again when it finishes.
     */
    public void prosesSetIsCustCome(String kodeNota) {
        handler.removeCallbacks(run_cek);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new setIsCustCome(kodeNota).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new setIsCustCome(kodeNota).execute();
        }
    }

    /**
     * Sets iscustcome=1 on the sales order. Any error text from the SQL helper or from an
     * exception is shown as a warning, and polling resumes in every case.
     */
    class setIsCustCome extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        String kodenotaso;
        String pesan;

        public setIsCustCome(String kodenotaso) {
            this.kodenotaso = kodenotaso;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                SQLEksekOrderHub sql = new SQLEksekOrderHub(ctx);
                // The order code has its quotes doubled before it is joined into the statement;
                // mode 1 runs it as an update.
                String query_updateiscustcome = "update masterso set iscustcome=1 where kodenota ='" + kodenotaso.replaceAll("'", "''") + "'";
                sql.EksekQuery(query_updateiscustcome, 1);
                pesan = sql.pesan_error();

            } catch (Exception e) {
                pesan = String.valueOf(e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String h) {
            pDialog.dismiss();
            if (!pesan.equals("")) {
                pesan_peringatan(pesan);
            }
            handler.post(run_cek);
        }
    }

    /**
     * Tap handling by row index: paid, checked-in, feedback, rejected and button-status-3 rows are
     * ignored, as is everything while a query runs. Quick order, take out and dine in go to
     * CekMasterDraftSODineIn, delivery goes to CheckOutstanding, and every remaining kind gets the
     * waitress reply.
     */
    public void klikPerItemList(int position) {
        stopPlaying();
        Log.i("status ", "" + status_query + ";" + status_query_cek + ";" + itemrequestorder.get(position).getStatus() + ";" + itemrequestorder.get(position).getbutton_status());
        if (status_query || status_query_cek || itemrequestorder.get(position).getStatus().equals("LUNAS") || itemrequestorder.get(position).getbutton_status() == 3 || itemrequestorder.get(position).getStatus().equals("CHECKIN") || itemrequestorder.get(position).getStatus().equals("FEEDBACK") || itemrequestorder.get(position).getStatus().equals("REJECT")) {
            Log.e("id", "" + itemrequestorder.get(position).getid());
        } else {
            Log.e("jenis", "" + itemrequestorder.get(position).getJenis());
            if (itemrequestorder.get(position).getJenis().equals("QUICK ORDER") || itemrequestorder.get(position).getJenis().equals("TAKE OUT")) {
                Log.e("proses", "cekoutstandingstatusquickorder" + itemrequestorder.get(position).getJenis());
                cekoutstandingstatusquickorder(itemrequestorder.get(position).getKodenota(), ctx, position);
            } else {
                if (itemrequestorder.get(position).getJenis().equals("DELIVERY")) {
                    Log.e("status_query", "" + status_query);

                    if (status_query || status_query_cek) {
                        Toast.makeText(ctx, "Please try again later", Toast.LENGTH_LONG).show();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new CheckOutstanding(ctx, position, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new CheckOutstanding(ctx, position, "").execute();
                        }
                    }
                } else {
                    if (itemrequestorder.get(position).getJenis().equals("DINE IN")) {
                        Log.e("Tes Bluetooth","klikPerItemList: status_query DINE IN");
                        cekoutstandingstatusquickorder(itemrequestorder.get(position).getKodenota(), ctx, position);
                    } else {
                        // Same waitress reply as in the list listener: CALLWAITRESSYES with this
                        // user, table and draft code, then the row becomes LAMA and the list
                        // reloads.
                        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(itemrequestorder.get(position).getRequestor(),
                                "CALL WAITRESS", "#" + Login_Activity.kodeKat + "#ListOutstandingTableOrderFm#CALLWAITRESSYES#" +
                                        "" + Login_Activity.username_tt + "#" +
                                        itemrequestorder.get(position).getNama_meja() + "#" +
                                        itemrequestorder.get(position).getKodenota(), FungsiKirimFirebase.TujuanApp.IK);
                        db.execSQL("update ActivityMonitor set Status='LAMA' where requestor=? and jenis='CALL WAITRESS' and kodenotadraftso=? and cabang=?",
                                new Object[]{itemrequestorder.get(position).getRequestor(), itemrequestorder.get(position).getKodenota(), Login_Activity.kodeKat});
                        handler.post(run_cek);
                    }
                }
            }
        }
    }

    /**
     * The payment screen has closed, so the list reloads.
     */
    @Override
    public void initKeluarDariPembayaran(int tipe) {
        reload();
    }

    /**
     * Sends isi as raw text to the printer at ip on port 9100, the usual raw printing port,
     * through Cetak_Struk in the background; no result is returned.
     */
    public static class connectTask extends AsyncTask<String, String, TCPClient> {

        String ip;
        String isi;

        public connectTask(String ip, String isi) {
            this.ip = ip;
            this.isi = isi;
        }

        @Override
        protected TCPClient doInBackground(String... message) {

            Cetak_Struk ngeprinter = new Cetak_Struk(ip, 9100, ActivityRequestOrder.db);
            Log.e("tcpclient", "run");

            ngeprinter.run(isi);

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }
    }

    /**
     * Inserts an AuditLOG row with the server's current time; description and module have their
     * quotes doubled. Polling is paused while it runs and resumed afterwards, and errors are
     * ignored.
     */
    class UpdateAuditLOG extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        String loginName, deskripsi, modul, status;

        public UpdateAuditLOG(String loginName, String deskripsi, String modul, String status) {
            this.loginName = loginName;
            this.deskripsi = deskripsi;
            this.modul = modul;
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            handler.removeCallbacks(run_cek);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                SQLEksekOrderHub sql = new SQLEksekOrderHub(ctx);
                sql.EksekQuery("insert into AuditLOG (LoginName,Tanggal,Deskripsi,Modul,Status) values ('" + Login_Activity.kode_staff + "',getdate(),'" + deskripsi.replaceAll("'", "''") + "','" + modul.replaceAll("'", "''") + "','" + status + "') ", 1);
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String h) {
            pDialog.dismiss();
            handler.post(run_cek);
        }
    }


    /**
     * Loads kitchen-print data for an order and starts the kitchen or captain print. The pre step
     * makes a new fcs for the table; the background step runs the receipt stored procedure and
     * hands the rows to fcs; the post step decides about division printing and starts the print
     * checks.
     */
    class getDataForPrintKitchen extends AsyncTask<String, String, String>
    {
        ProgressDialog pDialog;
        String pesan;
        String nama = "", kodeNota = "", kodeMeja = "", LabelNamaPelayan = "", LabelNamaSales = "";
        String NamaPelayan = "", NamaSales = "", Cycle = "", CycleToday = "", jmltamu = "", Kapasitas = "";
        int total = 0, grandtotal = 0, jumlah = 0;
        int bayar = 0;
        int jml_printer = 0;
        int totalItem = 0;
        String email, alasan;
        ItemRequestOrder iro;
        ArrayList<ItemPesanan> items;
        int tipe;

        public getDataForPrintKitchen(String kodeNota, String nama, String kodeMeja, String labelpelayan, String labelnamasales) {
            this.nama = nama;
            this.kodeNota = kodeNota;
            this.kodeMeja = kodeMeja;
            this.LabelNamaPelayan = labelpelayan;
            this.LabelNamaSales = labelnamasales;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Getting data. Please wait..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
            // fcs is made here on the UI thread so the background step and the print callbacks all
            // use the same helper for this order.
            fcs = new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, ActivityRequestOrder.this, kodeMeja);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // From here incoming refresh messages are only queued; reload, reached from
                // initSelesaiCetak, clears the flag again.
                status_query_berhenti = true;
                Log.e("PROSES", "PRINT KITCHEN");
                isi_print = new ArrayList<>();
                jenis_printstruk = "kitchen";
                SQLEksekOrderHub sql = new SQLEksekOrderHub(ctx);
                // The procedure writes into a global temporary table with a name made unique by
                // newid() (dashes replaced by underscores), so concurrent prints do not collide
                // and the dynamic SELECT and DROP, which run in their own scope, can still see it.
                String query_kitchen = " DECLARE @resultname varchar(100) " +
                        " SET @resultname=replace('##StrukPesanan3'+cast(newid() as varchar(100)), '-', '_')   " +
                        " EXEC StrukPesanan3 '" + Login_Activity.kode_staff + "', '%', '" + kodeNota.replaceAll("'", "''") + "', '" + kodeNota.replaceAll("'", "''") + ";" + kodeMeja.replaceAll("'", "''") + "', '%', '" + Login_Activity.kodeKat + "',-1, @resultname   " +
                        " EXEC ('select JmlStok,JmlNonStok,Brg,Jml,namaBarang,KetDetail,Satuan,Urutan,Ismodifier,IPPrinter,kategori,pesananbaru,cycletoday,jmltamu,Kapasitas,NamaPelayan,NamaSales,NoItem,StatusCetakDetail,StatusCetak,Brg,NoRentObject,GabungRentObject,KodePaket,NamaPaket from '+@resultname) " +
                        "  " +
                        " EXEC ('DROP TABLE '+@resultname) ";
                ResultSet rs_kitchen = sql.EksekQuery(query_kitchen, 0);
                // fcs parses the result set; if the query failed, the exception is swallowed and
                // fcs gets no rows.
                fcs.prosesAmbilDataDariQuerySP(rs_kitchen, "Activity", kodeNota, kodeMeja);
            } catch (Exception k) {


            }
            return null;
        }

        @Override
        protected void onPostExecute(String k) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // The division flag is read before the print starts so that initSelesaiCetak knows
            // whether a second round follows.
            isPrintKitchenDivisi = dbHelp.adaSettinganPrinterKitchenDivisi();
            fcs.setNamaCustomerDanUrutan(nama);
            fcs.pengecekanUntukPrintKitchenCaptain();
        }
    }

    /**
     * Removes the approval notification by its id; failures are only logged.
     */
    void clearNotifikasiApprovalOnlineClaimError() {
        try {

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(Setting_variabel_OC.idNotifApprovalOnline);
            Log.e("notificationManager", "sukses close");
        } catch (Exception g) {
            Log.e("notificationManager gagal", g.getMessage());
        }
    }

    /**
     * Clears the approval notification and replaces any pending run_cek with an immediate one.
     */
    void eksekusiLoadingData() {
        clearNotifikasiApprovalOnlineClaimError();
        handler.removeCallbacks(run_cek);
        handler.post(run_cek);
    }

    /**
     * Clears status_query_berhenti so refresh messages are handled directly again, then restarts
     * polling at once.
     */
    void reload() {
        status_query_berhenti = false;
        handler.removeCallbacks(run_cek);
        handler.post(run_cek);
    }

    /**
     * The ten arguments map by position onto LoaddataDeliverBy's gabungrentobject, kodenotaso,
     * email, ctx, dari, nama_cust, alamat, city, postalcode and telp, not by their names here.
     */
    public void loadDataStaffDeliverBy(String kode, String nama, String nota, Context ctx, String user, String notes, String groupmaster, String date, String paymethod, String paytotal) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new LoaddataDeliverBy(kode, nama, nota, ctx, user, notes, groupmaster, date, paymethod, paytotal).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new LoaddataDeliverBy(kode, nama, nota, ctx, user, notes, groupmaster, date, paymethod, paytotal).execute();
        }
    }

    /**
     * Synchronises the local list with the server: reads the branch's position, runs the order
     * query, deletes the local order rows and writes one row per result, then reads all branch
     * rows back in display order into ir. onPostExecute replaces the shown list and starts or
     * stops the bell.
     */
    class LoadingData extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        ItemRequestOrder iro;
        ArrayList<ItemRequestOrder> ir;
        boolean sekali;
        boolean proses_query_cek;

        /**
         * Creating any load clears adaRequestRefresh, since this load serves the pending request.
         */
        public LoadingData(boolean sekali) {
            adaRequestRefresh = false;
            this.sekali = sekali;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            proses_query_cek = false;
            // Set by every load and cleared in every onPostExecute, so taps are refused while the
            // dialog is up.
            status_query_cek = true;
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            rl_status.setVisibility(View.VISIBLE);
            // Re-attaches handler_status as receiver of incoming messages before each load.
            Setting_variabel_OC.fungsiKirimFirebase.setHandlerReceiver(handler_status);
        }


        @Override
        protected String doInBackground(String... params) {


                Log.e("proses", "mulai " + sekali);
                // When another query runs or the screen is exiting, the background step does
                // nothing and ir stays null, so onPostExecute keeps the old list.
                if (!status_query && status_exit == false) {
                    try {

                        // proses_query_cek records that this run took status_query, so that only
                        // this run releases it in onPostExecute.
                        proses_query_cek = true;
                        status_query = true;
                        SQLEksekOrderHub sql = new SQLEksekOrderHub(ctx);

                        // The branch row is copied into a temporary #Kategori table; missing
                        // coordinates come back as '0', and the loop keeps the last row read.
                        String selectcabang = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='"+ Login_Activity.kodeKat +"' " +

                                "select isnull([Latitude],'0'),isnull([Longitude],'0') from #kategori ";

                        ResultSet rscab = sql.EksekQuery(selectcabang,0);

                        while (rscab.next()) {

                            latitude_resto = rscab.getDouble(1);
                            longitude_resto = rscab.getDouble(2);

                        }
                        // Three parts joined with UNION ALL, all limited to the branch and to
                        // orders with at least one detail line: accepted delivery orders whose
                        // sales order is still open and undelivered (status column 'LAMA'), open
                        // app drafts or drafts with feedback sent (status 'BARU', delivery status
                        // -1), and delivery drafts cancelled after feedback within the last two
                        // days ('CANCELFROMCUST'). Vehicle joins are left joins, so orders without
                        // vehicle data still appear with empty fields.
                        String query_nota=" if (select object_id('tempdb..#kategori')) is not null drop table #kategori " +
                                "   SELECT * INTO #kategori FROM Kategori WHERE Cabang='"+ Login_Activity.kodeKat +"' " +
                                /*1*/" select md.Kodenota, md.Tgl, m.Cust, md.ShipTo, md.MataUang, md.CreateDate," +
                                "md.Total, md.XDisc, md.Potongan, md.Disc, md.PPN, md.PPN_Persen, md.TotalBayar, md.HrgSatuanincludeppn, " +
                                /*15*/"md.Dibatalkan, md.SOvia, md.PPNPersenManual, md.StatusCetak,m.TglEntry,m.norentobject,  " +
                                /*21*/"p.perusahaan, p.email, p.IDTTEmail, s.Nama as Sales_ , md.Keterangan KeteranganNota,md.Latitude,md.Longitude," +
                                /*28*/" m.StatusDelivery,m.Kodenota,'LAMA', md.Keterangan1,m.DeliveryDate,isnull(md.AlamatKirim,''),isnull(md.kota,'')," +
                                /*35*/"isnull(md.KodePOS,''),isnull(md.Keterangan,''),'DELIVERY',m.isBooking,m.isCustCome," +
                                "ISNULL(u.Kode,'') KodeUnit, ISNULL(u.Keterangan,'') keteranganUnit, " +
                                "ISNULL(u.Brand,'') BRAND, ISNULL(u.TipeKendaraan,'') TipeKendaraan, ISNULL(u.ExclusionUnit,'') KodeExclusionUnit," +
                                " ISNULL(mue.Keterangan,'') KeteranganExclusionUnit, isnull(md.nopol,'') nopol, " +
                                "isnull(md.jamMulai,getdate()) jamMulai, isnull(md.jamAkhir,getdate()) jamAkhir, isnull(md.noRangka,'') noRangka, " +
                                "CASE WHEN m.closed = 1 then 'HAVE BEEN PAID' WHEN m.batal = 1 then 'ALREADY VOIDED' ELSE 'ACCEPTED' END statusOrder,  " +
                                "isnull(md.notelpik,'') notelpik, md.IsFeedbackSent ," +
                                " p.Telp as TelpPengirim, p.Alamat as AlamatPengirim " +


                                "from MasterSO m, #kategori k, Pelanggan p, SalesPerson s, MasterDraftSO md " +
                                " left outer join NomorRangka nr on md.nopol = nr.nopol and md.NoRangka = nr.NoRangka and nr.NoRangka like '"+Login_Activity.branch+"'+'%' " +
                                " left outer join Unit u on nr.Unit = u.Kode and u.kode like '"+Login_Activity.branch+"'+'%' " +
                                " left outer join MasterUnitExclusion mue on u.ExclusionUnit = mue.Kode and mue.kode like '"+Login_Activity.branch+"'+'%' " +
                                " where m.Kodenota like k.cabang+'%'  and m.NoRefDraftSO=md.Kodenota  and m.Kodenota like '%/"+ new FungsiGetQuery
                                (ctx).getInisialKodeNota("K","") +"/%' " +
                                " and md.Closed=1  and md.MakeMyOrder=1  and m.Cust=p.Kode  and m.Sales=s.Kode  and m.batal=0  and m.closed=0  " +
                                "and m.StatusDelivery<>3  and substring(m.norentobject,6,1) <> '/'  and substring(md.norentobject,6,1) <> '/'  and LEFT(md.NoRentObject,1)='D'" +
                                " \n" +
                                " AND (EXISTS(SELECT ds.KodeNota FROM DetailDraftSO ds WITH(NOLOCK) WHERE ds.KodeNota=md.KodeNota AND ds.KodeNota LIKE k.Cabang+'%') \n" +
                                "     OR EXISTS(SELECT dn.KodeNota FROM DetailDraftSONonStok dn WITH(NOLOCK) WHERE dn.KodeNota=md.KodeNota AND dn.KodeNota LIKE k.Cabang+'%')) \n" +
                                " AND SUBSTRING(md.norentobject,2,1)<>'N'"+
                                " union all  select " +
                                /*1*/"md.Kodenota, md.Tgl, md.Cust, md.ShipTo, md.MataUang, md.TglEntry, md.Total, md.XDisc, md.Potongan, md.Disc, md.PPN, md.PPN_Persen, md.TotalBayar, md.HrgSatuanincludeppn," +
                                /*15*/" md.Dibatalkan, md.SOvia, md.PPNPersenManual, md.StatusCetak,md.TglEntry,md.norentobject, " +
                                /*21*/"p.perusahaan, p.email, p.IDTTEmail, s.Nama as Sales_ , md.Keterangan KeteranganNota,md.Latitude,md.Longitude," +
                                /*28*/" -1 StatusDelivery,'','BARU', md.Keterangan1, md.createdate, isnull(md.AlamatKirim,''), isnull(md.kota,''), " +
                                /*35*/"isnull(md.KodePOS,''), isnull(md.Keterangan,''), ro.norentobject, md.isBooking,'0' isCustCome, " +
                                "ISNULL(u.Kode,'') KodeUnit, ISNULL(u.Keterangan,'') keteranganUnit," +
                                "ISNULL(u.Brand,'') BRAND," +
                                "ISNULL(u.TipeKendaraan,'') TipeKendaraan," +
                                "ISNULL(u.ExclusionUnit,'') KodeExclusionUnit,ISNULL(mue.Keterangan,'') KeteranganExclusionUnit, " +
                                "isnull(md.nopol,'') nopol,isnull(md.jamMulai,getdate()) jamMulai," +
                                "isnull(md.jamAkhir,getdate()) jamAkhir, isnull(md.noRangka,'') noRangka," +
                                " 'BARU' statusOrder, isnull(md.notelpik,'') notelpik, md.IsFeedbackSent , " +
                                "p.Telp as TelpPengirim, p.Alamat as AlamatPengirim " +

                                "from MasterDraftSO md LEFT OUTER JOIN RentObject ro ON substring(md.norentobject,6,1) = '/'  and md.norentobject=ro.kode and ro.kode like '"+Login_Activity.branch+"'+'%'  " +
                                "left outer join NomorRangka nr on mD.nopol = nr.nopol and mD.NoRangka = nr.NoRangka and nr.NoRangka like '"+Login_Activity.branch+"'+'%' " +
                                " left outer join Unit u on nr.Unit = u.Kode and u.kode like '"+Login_Activity.branch+"'+'%' " +
                                " left outer join MasterUnitExclusion mue on u.ExclusionUnit = mue.Kode and mue.kode like '"+Login_Activity.branch+"'+'%'," +
                                " #kategori k, Pelanggan p, SalesPerson s " +

                                " where md.Kodenota like k.Cabang+'%'  and md.Batal=0  and md.Closed=0  and ((md.MakeMyorder=1) OR " +
                                "(md.MakeMyOrder=0 AND md.IsFeedbackSent=1))  and md.Cust=p.Kode  and md.Sales=s.Kode" +
                                " \n" +
                                " AND (EXISTS(SELECT ds.KodeNota FROM DetailDraftSO ds WITH(NOLOCK) WHERE ds.KodeNota=md.KodeNota AND ds.KodeNota LIKE k.Cabang+'%') \n" +
                                "     OR EXISTS(SELECT dn.KodeNota FROM DetailDraftSONonStok dn WITH(NOLOCK) WHERE dn.KodeNota=md.KodeNota AND dn.KodeNota LIKE k.Cabang+'%')) \n " +
                                "UNION ALL\n" +
                                " SELECT md.Kodenota, md.Tgl, md.Cust, md.ShipTo, md.MataUang, md.TglEntry, md.Total, md.XDisc, md.Potongan, md.Disc,\n" +
                                " md.PPN, md.PPN_Persen, md.TotalBayar, md.HrgSatuanincludeppn, md.Dibatalkan, md.SOvia, md.PPNPersenManual, md.StatusCetak,md.TglEntry,md.norentobject,\n" +
                                " p.perusahaan, p.email, p.IDTTEmail, s.Nama as Sales_ , md.Keterangan KeteranganNota,md.Latitude,md.Longitude, -1 StatusDelivery,'','CANCELFROMCUST',\n" +
                                " md.Keterangan1, md.createdate, isnull(md.AlamatKirim,''), isnull(md.kota,''), isnull(md.KodePOS,''), isnull(md.Keterangan,''), 'DELIVERY', md.isBooking,'0' isCustCome, ISNULL(u.Kode,'') KodeUnit,\n" +
                                " ISNULL(u.Keterangan,'') keteranganUnit,ISNULL(u.Brand,'') BRAND,ISNULL(u.TipeKendaraan,'') TipeKendaraan,ISNULL(u.ExclusionUnit,'') KodeExclusionUnit,ISNULL(mue.Keterangan,'') KeteranganExclusionUnit, " +
                                "isnull(md.nopol,'') nopol,isnull(md.jamMulai,getdate()) jamMulai,isnull(md.jamAkhir,getdate()) jamAkhir, isnull(md.noRangka,'') noRangka, 'LAMA' statusOrder,\n" +
                                " isnull(md.notelpik,'') notelpik, md.IsFeedbackSent , p.Telp as TelpPengirim, p.Alamat as AlamatPengirim\n" +
                                " FROM MasterDraftSO md LEFT JOIN NomorRangka nr ON md.NoPol = nr.NoPol AND md.NoRangka = nr.NoRangka AND nr.NoRangka LIKE '"+Login_Activity.branch+"'+'%' \n" +
                                " LEFT JOIN Unit u ON nr.Unit = u.Kode AND u.kode LIKE '"+Login_Activity.branch+"'+'%' \n" +
                                " LEFT JOIN MasterUnitExclusion mue ON u.ExclusionUnit = mue.Kode AND mue.Kode LIKE '"+Login_Activity.branch+"'+'%', #kategori k, Pelanggan p, SalesPerson s \n" +
                                " WHERE md.Kodenota LIKE k.Cabang+'%' \n" +
                                " AND md.Batal=1 \n" +
                                " AND md.Closed=0 \n" +
                                " AND md.MakeMyOrder=0 \n" +
                                " AND md.IsFeedbackSent=1\n" +
                                " AND md.Cust=p.Kode\n" +
                                " AND md.Sales=s.Kode\n" +
                                " AND LEFT(md.NoRentObject,1)='D' \n" +
                                " AND SUBSTRING(md.NoRentObject,6,1) <> '/' \n" +
                                " AND DATEDIFF(d, md.Tgl, CAST(FLOOR(CAST(GETDATE() AS FLOAT)) AS DATETIME))<2 \n" +
                                " AND (EXISTS(SELECT ds.KodeNota FROM DetailDraftSO ds WITH(NOLOCK) WHERE ds.KodeNota=md.KodeNota AND ds.KodeNota LIKE k.Cabang+'%') \n" +
                                "     OR EXISTS(SELECT dn.KodeNota FROM DetailDraftSONonStok dn WITH(NOLOCK) WHERE dn.KodeNota=md.KodeNota AND dn.KodeNota LIKE k.Cabang+'%')) AND SUBSTRING(md.norentobject,2,1)<>'N'";

                        // Columns are read by position below, so any change to the select lists
                        // has to keep the same column order in all three parts.
                        ResultSet rs_delivery = new SQLEksekOrderHub(ctx).EksekQuery(query_nota,0);

                        String insertrowquery="";
                        String updaterowquery="";

                        // Every load deletes all order rows before writing the server rows;
                        // waitress calls and claim errors are created locally and are kept. Local
                        // statuses set between loads therefore last only until the next load, and
                        // the update branch below runs only when the server result repeats a key.
                        db.execSQL("delete from ActivityMonitor where jenis not in ('CALL WAITRESS','CLAIM ERROR')");

                        while (rs_delivery.next()) {

                            String jenis_data="";



                            // Column 20 is the rent-object code: one containing '/' is a quick
                            // order; otherwise the FungsiCek tests decide delivery, take out or
                            // dine in, and anything else is stored as CALL WAITRESS.
                            if (rs_delivery.getString(20).contains("/")){
                                jenis_data = "QUICK ORDER";
                            } else  if (FungsiCek.CekDelivery(rs_delivery.getString(20))) {
                                jenis_data="DELIVERY";
                            } else  if (FungsiCek.cekTA(rs_delivery.getString(20))) {
                                jenis_data = "TAKE OUT";
                            } else if (FungsiCek.cekDineIn(rs_delivery.getString(20))) {
                                jenis_data="DINE IN";
                            } else {
                                jenis_data="CALL WAITRESS";
                            }

                            String requestdate = "";

                            // Despite its name, requestdate ends up in the status column: take out
                            // uses column 50 (the order-state text), other kinds column 30
                            // ('LAMA', 'BARU' or 'CANCELFROMCUST').
                            if (jenis_data.equals(jenisTakeAway)) {
                                requestdate = rs_delivery.getString(50);
                            } else {
                                requestdate = rs_delivery.getString(30);
                            }

                            // A local row is identified by draft code, kind, requestor (column 16)
                            // and branch.
                            Cursor cekrow = db.rawQuery("select * from ActivityMonitor where kodenotadraftso=? and  jenis=? and requestor=? and cabang=?",
                                    new String[]{String.valueOf(rs_delivery.getString(1)), jenis_data,
                                            String.valueOf(rs_delivery.getString(16)), String.valueOf(Login_Activity.kodeKat)});


                            if (cekrow.getCount() == 0) {
                                Log.e("rs_delivery.getString(20)", rs_delivery.getString(20)+";"+rs_delivery.getString(37));
                                insertrowquery = "insert into ActivityMonitor (KodeMeja, requestor, requestdate, createdate, nama_meja," +
                                        "nama, kodenotadraftso, jenis, hargainclppn, ppn,latitude, longitude, StatusDelivery, kodenotaso, kodecust," +
                                        "status, deliverydate, cabang, alamat, city," +
                                        "postalcode, telp, keterangan, isbooking, isCustCome," +
                                        "keteranganUnit, BRAND, TipeKendaraan, KeteranganExclusionUnit, KodeExclusionUnit," +
                                        "nopol, jamMulai, jamAkhir, noRangka, IsFeedbackSent," +
                                        "NamaPengirim,TelpPengirim,AlamatPengirim) values" +
                                        " (?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?,?,?,?,?,?)";
                                // Values follow the insert's column list one to one, 38 in all;
                                // for quick orders nama_meja takes column 37 (the joined
                                // rent-object code) instead of the raw code in column 20.
                                Object[] insertargs = new Object[]{
                                        String.valueOf(rs_delivery.getString(20)),
                                        String.valueOf(rs_delivery.getString(16)),
                                        String.valueOf(rs_delivery.getString(19)),
                                        String.valueOf(rs_delivery.getString(6)),
                                        String.valueOf(rs_delivery.getString(20).contains("/")?rs_delivery.getString(37):rs_delivery.getString(20)),
                                        rs_delivery.getString(31),
                                        String.valueOf(rs_delivery.getString(1)),
                                        jenis_data,
                                        String.valueOf(rs_delivery.getInt(14)),
                                        String.valueOf(rs_delivery.getDouble(17)),
                                        String.valueOf(rs_delivery.getDouble(26)),
                                        String.valueOf(rs_delivery.getDouble(27)),
                                        String.valueOf(rs_delivery.getInt(28)),
                                        String.valueOf(rs_delivery.getString(29)),
                                        String.valueOf(rs_delivery.getString(3)),
                                        String.valueOf(requestdate),
                                        String.valueOf(rs_delivery.getString(32)),
                                        String.valueOf(Login_Activity.kodeKat),
                                        String.valueOf(rs_delivery.getString(33)),
                                        String.valueOf(rs_delivery.getString(34)),
                                        String.valueOf(rs_delivery.getString(35)),
                                        String.valueOf(rs_delivery.getString(51)),
                                        rs_delivery.getString(36),
                                        rs_delivery.getInt(38),
                                        rs_delivery.getInt(39),
                                        rs_delivery.getString(41),
                                        rs_delivery.getString(42),
                                        rs_delivery.getString(43),
                                        rs_delivery.getString(45),
                                        rs_delivery.getString(44),
                                        rs_delivery.getString(46),
                                        rs_delivery.getString(47),
                                        rs_delivery.getString(48),
                                        rs_delivery.getString(49),
                                        String.valueOf(rs_delivery.getInt(52)),
                                        String.valueOf(rs_delivery.getString(21)),
                                        String.valueOf(rs_delivery.getString(53)),
                                        String.valueOf(rs_delivery.getString(54))};
                                db.execSQL(insertrowquery, insertargs);

                            } else {
                                // Refreshes the server-side fields of an existing row, including
                                // status from requestdate, without touching its ID.
                                updaterowquery = "update ActivityMonitor set keterangan=?,KodeMeja=?,DeliveryDate=?, requestdate=?,kodenotaso=?"
                                        +",StatusDelivery=?"
                                        +",Status=?"
                                        +",latitude=?,longitude=?"
                                        +",kodecust=?,isCustCome=?"
                                        +",jamMulai=?,jamAkhir=?"
                                        +",isFeedbackSent=? where requestor=?"
                                        + " and jenis=? and kodenotadraftso=? and cabang=?";
                                Object[] updateargs = new Object[]{
                                        rs_delivery.getString(36),
                                        String.valueOf(rs_delivery.getString(20)),
                                        String.valueOf(rs_delivery.getString(32)),
                                        String.valueOf(rs_delivery.getString(19)),
                                        String.valueOf(rs_delivery.getString(29)),
                                        String.valueOf(rs_delivery.getInt(28)),
                                        String.valueOf(requestdate),
                                        String.valueOf(rs_delivery.getDouble(26)),
                                        String.valueOf(rs_delivery.getDouble(27)),
                                        String.valueOf(rs_delivery.getString(3)),
                                        rs_delivery.getInt(39),
                                        rs_delivery.getString(47),
                                        rs_delivery.getString(48),
                                        String.valueOf(rs_delivery.getInt(52)),
                                        String.valueOf(rs_delivery.getString(16)),
                                        jenis_data,
                                        String.valueOf(rs_delivery.getString(1)),
                                        String.valueOf(Login_Activity.kodeKat)};
                                db.execSQL(updaterowquery, updateargs);

                            }
                            cekrow.close();

                        }
                        // The inner select ranks BARU rows 1, LAMA 2 and all others 3; rows are
                        // ordered by that rank, then by delivery status, then newest request
                        // first. Column 0 is the local ID and column 15 kodeacak.
                        Cursor cek_data = db.rawQuery("select  ID,KodeMeja,requestor,requestdate,createdate,nama_meja," +
                                "nama,kodenotadraftso,jenis,hargainclppn,ppn," +
                                " latitude,longitude,kodenotaso,StatusDelivery,kodeacak,status,kodecust," +
                                "noitem,deliverydate,alamat,city,postalcode,telp,keterangan,isbooking,isCustCome," +
                                "keteranganUnit,BRAND,TipeKendaraan,KeteranganExclusionUnit,KodeExclusionUnit,nopol,jamMulai,jamAkhir,noRangka," +
                                " IsFeedbackSent,NamaPengirim,TelpPengirim,AlamatPengirim from " +

                                "(select  ID,KodeMeja,requestor,requestdate,createdate,nama_meja," +
                                "nama,kodenotadraftso,jenis,hargainclppn,ppn," +
                                " latitude,longitude,kodenotaso,StatusDelivery,kodeacak,status,kodecust," +
                                "noitem,deliverydate,alamat,city,postalcode,telp,keterangan,isbooking,isCustCome," +
                                "keteranganUnit,BRAND,TipeKendaraan,KeteranganExclusionUnit,KodeExclusionUnit,nopol,jamMulai,jamAkhir,noRangka, " +
                                "CASE WHEN status='BARU' THEN 1 " +
                                "WHEN status='LAMA' THEN 2 " +
                                "ELSE 3 END Urutan, " +
                                "IsFeedbackSent,NamaPengirim,TelpPengirim,AlamatPengirim from ActivityMonitor where cabang=? ) x" +

                                " order by Urutan, StatusDelivery, requestdate desc", new String[]{String.valueOf(Login_Activity.kodeKat)});

                        ir = new ArrayList<>();

                        while (cek_data.moveToNext()) {

                            // All branches build the same item from the same columns; DELIVERY and
                            // QUICK ORDER pass the kind as a literal.
                            if (cek_data.getString(8).equals("DELIVERY")) {

                                ir.add(new ItemRequestOrder(cek_data.getString(1), cek_data.getString(2),

                                        cek_data.getString(3), cek_data.getString(4), cek_data.getString(5), cek_data.getString(6),
                                        cek_data.getString(7), "DELIVERY", cek_data.getInt(9), cek_data.getDouble(10),
                                        cek_data.getDouble(11), cek_data.getDouble(12), cek_data.getInt(14), cek_data.getString(13),
                                        cek_data.getString(17), cek_data.getString(16), cek_data.getString(19), cek_data.getString(0),
                                        cek_data.getString(20), cek_data.getString(21), cek_data.getString(22), cek_data.getString(23),
                                        cek_data.getString(24), FungsiUmum.getBooleanFromBit(cek_data.getInt(25)), FungsiUmum.getBooleanFromBit(cek_data.getInt(26)),cek_data.getString(27),
                                        cek_data.getString(28),cek_data.getString(29),cek_data.getString(30),cek_data.getString(31),
                                        cek_data.getString(32),cek_data.getString(33),cek_data.getString(34),cek_data.getString(35),cek_data.getInt(36),
                                        cek_data.getString(37), cek_data.getString(38),cek_data.getString(39)));
                            } else if (cek_data.getString(8).equals("QUICK ORDER")) {

                                ir.add(new ItemRequestOrder(cek_data.getString(1), cek_data.getString(2),

                                        cek_data.getString(3), cek_data.getString(4), cek_data.getString(5), cek_data.getString(6),
                                        cek_data.getString(7), "QUICK ORDER", cek_data.getInt(9), cek_data.getDouble(10),
                                        cek_data.getDouble(11), cek_data.getDouble(12), cek_data.getInt(14), cek_data.getString(13),
                                        cek_data.getString(17), cek_data.getString(16), cek_data.getString(19), cek_data.getString(0),
                                        cek_data.getString(20), cek_data.getString(21), cek_data.getString(22),cek_data.getString(23),
                                        cek_data.getString(24), FungsiUmum.getBooleanFromBit(cek_data.getInt(25)), FungsiUmum.getBooleanFromBit(cek_data.getInt(26)),cek_data.getString(27),
                                        cek_data.getString(28),cek_data.getString(29),cek_data.getString(30),cek_data.getString(31),
                                        cek_data.getString(32),cek_data.getString(33),cek_data.getString(34),cek_data.getString(35),cek_data.getInt(36),
                                        cek_data.getString(37), cek_data.getString(38),cek_data.getString(39)));

                            } else if (cek_data.getString(8).equals("TAKE OUT")) {
                                ir.add(new ItemRequestOrder(cek_data.getString(1), cek_data.getString(2),

                                        cek_data.getString(3), cek_data.getString(4), cek_data.getString(5), cek_data.getString(6),
                                        cek_data.getString(7), cek_data.getString(8), cek_data.getInt(9), cek_data.getDouble(10),
                                        cek_data.getDouble(11), cek_data.getDouble(12), cek_data.getInt(14), cek_data.getString(13),
                                        cek_data.getString(17), cek_data.getString(16), cek_data.getString(19), cek_data.getString(0),
                                        cek_data.getString(20), cek_data.getString(21), cek_data.getString(22),cek_data.getString(23),
                                        cek_data.getString(24), FungsiUmum.getBooleanFromBit(cek_data.getInt(25)), FungsiUmum.getBooleanFromBit(cek_data.getInt(26)),cek_data.getString(27),
                                        cek_data.getString(28),cek_data.getString(29),cek_data.getString(30),cek_data.getString(31),
                                        cek_data.getString(32),cek_data.getString(33),cek_data.getString(34),cek_data.getString(35),cek_data.getInt(36),
                                        cek_data.getString(37), cek_data.getString(38),cek_data.getString(39)));
                            } else if (cek_data.getString(8).equals("DINE IN")){
                                ir.add(new ItemRequestOrder(cek_data.getString(1), cek_data.getString(2),

                                        cek_data.getString(3), cek_data.getString(4), cek_data.getString(5), cek_data.getString(6),
                                        cek_data.getString(7), cek_data.getString(8), cek_data.getInt(9), cek_data.getDouble(10),
                                        cek_data.getDouble(11), cek_data.getDouble(12), cek_data.getInt(14), cek_data.getString(13),
                                        cek_data.getString(17), cek_data.getString(16), cek_data.getString(19), cek_data.getString(0),
                                        cek_data.getString(20), cek_data.getString(21), cek_data.getString(22),cek_data.getString(23),
                                        cek_data.getString(24), FungsiUmum.getBooleanFromBit(cek_data.getInt(25)), FungsiUmum.getBooleanFromBit(cek_data.getInt(26)),cek_data.getString(27),
                                        cek_data.getString(28),cek_data.getString(29),cek_data.getString(30),cek_data.getString(31),
                                        cek_data.getString(32),cek_data.getString(33),cek_data.getString(34),cek_data.getString(35),cek_data.getInt(36),
                                        cek_data.getString(37), cek_data.getString(38),cek_data.getString(39)));
                            } else {

                                // Remaining kinds (waitress calls and claim errors) use the longer
                                // constructor that also carries kodeacak from column 15, which the
                                // claim-error reply reads through getKodeAcak.
                                ir.add(new ItemRequestOrder(cek_data.getString(1), cek_data.getString(2),

                                        cek_data.getString(3), cek_data.getString(4), cek_data.getString(5), cek_data.getString(6),
                                        cek_data.getString(7), cek_data.getString(8), cek_data.getInt(9), cek_data.getDouble(10),
                                        cek_data.getDouble(11), cek_data.getDouble(12), cek_data.getInt(14), cek_data.getString(13),
                                        cek_data.getString(17), cek_data.getString(16), cek_data.getString(19), cek_data.getString(0),
                                        cek_data.getString(20), cek_data.getString(21), cek_data.getString(22),cek_data.getString(23),
                                        cek_data.getString(24), FungsiUmum.getBooleanFromBit(cek_data.getInt(25)), FungsiUmum.getBooleanFromBit(cek_data.getInt(26)),cek_data.getString(27),
                                        cek_data.getString(28),cek_data.getString(29),cek_data.getString(30),cek_data.getString(31),
                                        cek_data.getString(32),cek_data.getString(33),cek_data.getString(34),cek_data.getString(35),
                                        cek_data.getString(15), cek_data.getInt(36), cek_data.getString(37), cek_data.getString(38),cek_data.getString(39)));

                            }

                        }
                        cek_data.close();

                    } catch (Exception sqle) {

                        // Errors are logged; ir then holds whatever rows were built before the
                        // failure, or null if it was never created.
                        Log.e("error", String.valueOf(sqle.getMessage()));
                        sqle.printStackTrace();

                    }
                }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            rl_status.setVisibility(View.GONE);

            // the rows read in the background replace the list the adapter shows here, on the UI thread
            if (ir != null) {
                itemrequestorder.clear();
                itemrequestorder.addAll(ir);
            }
            Log.e("jml", itemrequestorder.size() + "");
            requestorderAdapter.notifyDataSetChanged();

            // status_query and proses_query_cek are reset only by the run that set
            // proses_query_cek. status_query_cek, set by every run, is always cleared.
            if(proses_query_cek){
                status_query=false;
                proses_query_cek=false;
            }
            status_query_cek=false;

            // The bell is stopped first, so each load restarts it only if a BARU row is still
            // present.
            stopPlaying();
            rl_background.clearAnimation();
            rl_background.setVisibility(View.GONE);
            if (itemrequestorder.size() > 0) {

                // ring the bell while at least one order is still new
                for (int i = 0; i < itemrequestorder.size(); i++) {
                    if (itemrequestorder.get(i).getStatus().equals("BARU")) {
                        // The bell loops until a touch, a tap, a pause or the next load without
                        // BARU rows stops it.
                        if(mp3 == null){
                            mp3 = MediaPlayer.create(ctx, R.raw.bell);
                            mp3.setLooping(true);
                            mp3.start();
                        }
                        break;
                    }
                }

            }else{
                stopPlaying();
                // An empty list also clears the shared Login_Activity.antrian queue.
                Login_Activity.antrian.clear();
                rl_background.clearAnimation();
                rl_background.setVisibility(View.GONE);
            }

            if(!sekali && !status_exit && !cekfileclose() && !status_query_berhenti){
            }
        }
    }

    @Override
    public void onStatusChangeEvent(String s, int i) {

    }

    @Override
    public void onBatteryStatusChangeEvent(String s, int i) {


    }


    /**
     * Doubles single quotes for SQL string literals in the same way as quoteSqlString; null stays
     * null.
     */
    private static String sqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Loads the receipt data for a sales order and prints it: the background step fills
     * itempesanan_struk and the header fields; the post step makes a new fcs, marks a "POS"
     * receipt, runs cekprint(true) and resumes polling. A failure offers a retry dialog.
     */
    class Loaddataprint extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        String pesan;
        String kodenotaso;
        Context ctx;
        String gabungrentobject;
        String dari;

        public Loaddataprint(String gabungrentobject2, String kodenotaso, Context ctx, String dari) {
            gabungrentobject = gabungrentobject2;
            this.kodenotaso = kodenotaso;
            this.ctx = ctx;
            this.dari = dari;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... strings){
            try{
                // the receipt is built into a temporary table, read and then dropped
                String sql=
                        " DECLARE @resultname varchar(100) " +
                                " SET @resultname=replace('##StrukOrder'+cast(newid() as varchar(100)), '-', '_') " +
                                " EXEC StrukOrderNet '" + sqlLiteral(Login_Activity.kode_staff) +
                                "', 0, '" + sqlLiteral(kodenotaso) +
                                "', '" + sqlLiteral(Login_Activity.kodeKat) +
                                "', @resultname , " + FungsiUmum.getIntFromBoolean(Setting_variabel_OC.modeNetDiCetakanStruk) +
                                "  EXEC ('select Jml,namabarang,HrgSatuan,deskripsi,total-disc,ppn,JasaPelayanan,TotalBayar,ismodifier,kodenota,norentobject,HrgSatuanIncludePPn,PPn_Persen,discitem,NoRentObjectKet,CompanyHeader,NPWP,AlamatHeader,TelpHeader,KotaHeader,Tgl from '+@resultname) " +
                                " EXEC ('DROP TABLE '+@resultname) ";

                SQLEksekOrderHub dbEks = new SQLEksekOrderHub(ctx);
                // Mode 0 returns the rows of the dynamic SELECT; the receipt list is emptied only
                // after the query returned.
                ResultSet rset = dbEks.EksekQuery(sql, 0);

                itempesanan_struk.clear();

                while (rset.next()) {
                    kodeNotaMJ = rset.getString(10);
                    noMeja = rset.getString(11);
                    // Column 12 "1" means prices already include tax.
                    if(rset.getString(12).equals("1")){
                        PriceListIncPPn=true;
                        Log.e("PriceListIncPPn", rset.getString(12));
                    }
                    else{
                        PriceListIncPPn=false;
                    }
                    // Column 13 holds the tax percentage.
                    PajakPOSRetail = rset.getDouble(13);
                    Log.e("Pass 4", "====PAS");

                    // kodeMeja becomes column 15. Column 15 must not be empty: split drops a
                    // trailing empty field, part[1] then throws, and the load ends as an error
                    // with the retry dialog.
                    String kodemeja = rset.getString(10) + ";" + rset.getString(15);

                    String[] part = kodemeja.split(";");
                    kodeMeja = part[1];

                    double disc = 0;

                    // Promo price is unit price (column 3) minus item discount (column 14), and
                    // disc is quantity times that price. Example: quantity 2, price 15000,
                    // discount 2000 gives 13000 and 26000.
                    double harga_promo = rset.getDouble(3) - rset.getDouble(14);
                    disc = rset.getDouble(1) * harga_promo;

                    Log.w("PAss 5", "====PAS");
                    Log.w("PAss 6", "====PAS");
                    ItemPesanan ip = new ItemPesanan(
                            String.valueOf(rset.getDouble(1)),
                            rset.getString(2),
                            String.valueOf(harga_promo),
                            String.valueOf(disc),
                            rset.getString(4),
                            String.valueOf(rset.getDouble(5)),
                            String.valueOf(rset.getDouble(6)),
                            String.valueOf(rset.getDouble(7)),
                            String.valueOf(rset.getDouble(8)),
                            "0",
                            "0",
                            rset.getInt(9)
                    );
                    itempesanan_struk.add(ip);
                    // Header fields are overwritten on each row, so the values of the last row are
                    // kept.
                    CompanyHeader = new FungsiUmum(ctx).getCekNull(rset.getString(16));
                    NPWP = new FungsiUmum(ctx).getCekNull(rset.getString(17));
                    AlamatHeader = new FungsiUmum(ctx).getCekNull(rset.getString(18));
                    TelpHeader = new FungsiUmum(ctx).getCekNull(rset.getString(19));
                    KotaHeader = new FungsiUmum(ctx).getCekNull(rset.getString(20));
                    try{
                        tanggalCetak = FungsiUmum.getDateTglDariDatabaseKeTglIndo(rset.getString(21));
                    }catch (Exception ee){
                        try{
                            Log.e("error tgl","error iki " + ee.getMessage());
                        }catch (Exception eee){
                        }
                    }
                }
            }catch (Exception e){
                pesan="error";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            // A new fcs is created for the table of this receipt before printing.
            fcs = new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, ActivityRequestOrder.this, kodeMeja);

            // An empty pesan means the data loaded; the receipt is printed and polling resumes.
            if(pesan.equals("")) {
                dari.equals("ActivityDetail");
                jenis_printstruk = "POS";
                kodeNotaMasterSO=kodenotaso;
                cekprint(true);
                handler.post(run_cek);
            }
            else{
                new AlertDialog.Builder(ctx)
                        .setCancelable(false)
                        .setTitle("ERROR")
                        .setMessage("Connection Error. Do you want to try again?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= 11) {
                                            new Loaddataprint(gabungrentobject, kodenotaso, ctx, dari).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                                        } else {
                                            new Loaddataprint(gabungrentobject, kodenotaso, ctx, dari).execute(new String[0]);
                                        }
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }
    }

    /**
     * Marks a sales order as delivered and prints its receipt. The constructor stores the customer
     * details statically for the receipt; the background step reads branch staff and the order's
     * phone number; the post step lets the user pick a courier (or uses none when the branch has
     * no staff), updates the order, notifies the requestor, sends a message to the customer and
     * starts Loaddataprint.
     */
    public class LoaddataDeliverBy extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        String pesan;
        String pesanWA;
        String kodenotaso, notelp;
        String gabungrentobject;
        Context ctx;
        String dari;
        String email;
        ArrayList<String> kodestaff, namastaff;

        public LoaddataDeliverBy(String gabungrentobject, String kodenotaso, String email,
                                 Context ctx, String dari, String nama_cust,
                                 String alamat_cust, String city_cust,String postalcode_cust, String telp_cust) {
            this.gabungrentobject = gabungrentobject;
            this.kodenotaso = kodenotaso;
            this.email = email;
            this.ctx = ctx;
            this.dari = dari;
            ActivityRequestOrder.nama_cust = nama_cust;
            ActivityRequestOrder.alamat_cust = alamat_cust;
            ActivityRequestOrder.city_cust = city_cust;
            ActivityRequestOrder.postalcode_cust = postalcode_cust;
            ActivityRequestOrder.telp_cust = telp_cust;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
            nama_delivery = "";
            kode_delivery = "";

            kodestaff = new ArrayList<>();
            namastaff = new ArrayList<>();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Staff codes starting with the branch prefix; the alias is used when not empty,
                // otherwise the name.
                String sql = "select kode,ISNULL(NULLIF(NamaAlias, ''), Nama) from staff where kode like '"+sqlLiteral(Login_Activity.branch)+"%' ";
                SQLEksekOrderHub dbEks = new SQLEksekOrderHub(ctx);
                ResultSet rset = dbEks.EksekQuery(sql, 0);
                while (rset.next()) {
                    kodestaff.add(rset.getString(1));
                    namastaff.add(rset.getString(2));
                }
                notelp = "";
                ResultSet rs = new SQLEksekOrderHub(ctx).EksekQuery("SELECT TOP 1 NoTelpIK FROM MasterSO WITH(NOLOCK) WHERE KodeNota='" + sqlLiteral(kodenotaso) + "'", 0);
                while (rs.next()) {
                    notelp = rs.getString("NoTelpIK");
                }
            } catch (Exception e) {
                // An error is reported only when no staff was loaded; if the phone query fails
                // afterwards, delivery goes on with an empty phone and no customer message.
                if (namastaff.isEmpty()) pesan = "Connection error. Please try again.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            if(!pesan.equals("")){
                pesan_peringatan(pesan);
            }else{
                // Tapping a name picks that courier; the dialog closes whether the update worked
                // or not.
                if(namastaff.size() > 0){
                    // let the user pick the staff member who delivers the order
                    final AlertDialog builder2 = new AlertDialog.Builder(ctx).create();
                    builder2.setCancelable(true);
                    builder2.setTitle("Selection..");

                    ArrayAdapter<String> adpt = new ArrayAdapter<String>(ctx,
                            android.R.layout.simple_list_item_1, android.R.id.text1, namastaff);
                    ListView lv = new ListView(ctx);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            try{
                                kode_delivery=kodestaff.get(i);
                                nama_delivery=namastaff.get(i);

                                SQLEksekOrderHub dbEks = new SQLEksekOrderHub(ctx);
                                // Sets delivery status 1, delivery and entry time to the server's
                                // current time, and the chosen courier on the sales order.
                                String skr="UPDATE MASTERSO set StatusDelivery=1, Deliverydate=getdate(), TglEntry=getdate(),DeliverBy='"+sqlLiteral(kode_delivery)+"' "+
                                        "where kodenota='"+sqlLiteral(kodenotaso)+"'";
                                dbEks.EksekQuery(skr, 1);

                                // The requestor notification, customer message and receipt only
                                // follow a successful update.
                                if(dbEks.pesan_error().equals("")){
                                    Random rand = new Random();
                                    // A random number below 100000 is appended to each REFRESH
                                    // message sent to the requestor.
                                    int n = rand.nextInt(100000);
                                    Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email,
                                            "REFRESH", "#"+Login_Activity.branch+"#Delivery#REFRESH#"+kodenotaso+"#"+n, FungsiKirimFirebase.TujuanApp.IK);

                                    pesanWA = "Your order is delivered to its destination.\n" +
                                            "powered by Sampleshop.example";

                                    sendWA(notelp, pesanWA);

                                    // Printing goes through Loaddataprint, which reloads the
                                    // receipt data from the server first.
                                    if (Build.VERSION.SDK_INT >= 11) {
                                        new Loaddataprint(gabungrentobject, kodenotaso, ctx, dari).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                                    } else {
                                        new Loaddataprint(gabungrentobject, kodenotaso, ctx, dari).execute(new String[0]);
                                    }
                                }

                                builder2.dismiss();
                            }catch (Exception e){
                                builder2.dismiss();
                            }
                        }
                    });
                    lv.setAdapter(adpt);
                    builder2.setView(lv);
                    builder2.show();
                }else{
                    // With no staff the order is still marked delivered, with an empty courier.
                    try {
                        kode_delivery = "";
                        nama_delivery = "";

                        SQLEksekOrderHub dbEks = new SQLEksekOrderHub(ctx);
                        String skr = "UPDATE MASTERSO set StatusDelivery=1, Deliverydate=getdate(), TglEntry=getdate(),DeliverBy='" + sqlLiteral(kode_delivery) + "' " +
                                "where kodenota='" + sqlLiteral(kodenotaso) + "'";
                        dbEks.EksekQuery(skr, 1);

                        if (dbEks.pesan_error().equals("")) {
                            Random rand = new Random();
                            int n = rand.nextInt(100000);
                            Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email,
                                    "REFRESH", "#" + Login_Activity.branch + "#Delivery#REFRESH#" + kodenotaso + "#" + n, FungsiKirimFirebase.TujuanApp.IK);

                            pesanWA = "Your order is delivered to its destination.\n" +
                                    "powered by Sampleshop.example";

                            sendWA(notelp, "Your order is delivered to its destination.\n" +
                                    "powered by Sampleshop.example");

                            if (Build.VERSION.SDK_INT >= 11) {
                                new Loaddataprint(gabungrentobject, kodenotaso, ctx, dari).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                            } else {
                                new Loaddataprint(gabungrentobject, kodenotaso, ctx, dari).execute(new String[0]);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }

        }
    }


    /**
     * Acts on a dine-in, quick-order or take-away request: tipe 1 creates a new sales order from
     * the draft, tipe 2 appends the draft lines to the open sales order already stored in the row,
     * and any other value rejects the draft. Success marks the local row CHECKIN or REJECT and the
     * post step prints the kitchen order and replies to the requestor.
     */
    public class ConfirmRequest extends AsyncTask<String, String, String> {
        int pos, tipe;
        String email,
                pesan, kodeNotaDraftSO, kodecust, nama, alamat, hp, emailTT, userIDTT, gender, tgllahir, LabelNamaPelayan = "", LabelNamaSales = "";
        ItemRequestOrder iro;
        ProgressDialog pDialog;
        String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
        boolean lanjutPelangganJatuhTempoSO = false;

        public ConfirmRequest(int tipe, String email, int pos, String kodeNotaDraftSO, String kodecust) {
            this.tipe = tipe;
            this.email = email;
            this.pos = pos;
            this.kodeNotaDraftSO = kodeNotaDraftSO;
            this.kodecust = kodecust;
        }

        /**
         * The extra flag is passed to the master-order query builder, used when the user chose to
         * go on after the unpaid-transactions warning.
         */
        public ConfirmRequest(int tipe, String email, int pos, String kodeNotaDraftSO, String kodecust, boolean lanjutPelangganJatuhTempoSO) {
            this.tipe = tipe;
            this.email = email;
            this.pos = pos;
            this.kodeNotaDraftSO = kodeNotaDraftSO;
            this.kodecust = kodecust;
            this.lanjutPelangganJatuhTempoSO = lanjutPelangganJatuhTempoSO;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ActivityRequestOrder.ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
            nama = "";
            alamat = "";
            hp = "";
            emailTT = "";
            userIDTT = "";
            gender = "";
            tgllahir = "";
        }
        @Override
        protected String doInBackground(String... params) {

            try{
                // wait until no other query is running
                while(status_query==true){
                    try {
                        // Waits in three-second steps until no other query is running; the loop
                        // keeps waiting as long as the flag stays set.
                        Thread.sleep(3000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                // Only this branch and the reject branch take status_query; this branch releases
                // it on every outcome, including the catch below.
                if(tipe==1) {
                    status_query=true;
                    String kategori = Login_Activity.kodeKat;
                    cust = Setting_variabel_OC.custFastFood;
                    sales = Setting_variabel_OC.salesFastFood;

                    // Both the fast-food customer and waitress settings are required; without them
                    // the user gets a message and no order is created.
                    if(cust.equals("") || sales.equals("")){
                            pesan="You must set customer and waitress first";
                            status_query=false;
                    }else {

                        String email2="";
                        cust="";
                            if(!email.matches(emailPattern)){
                               String query ="select IDTTEmail from Pelanggan where Kode = '" +kodecust.replaceAll("'", "''")+"' and Branch = '"+Login_Activity.branch+"'";
                                SQLEksekOrderHub sq = new SQLEksekOrderHub(ctx);
                                ResultSet res = sq.EksekQuery(query,0);
                                while(res.next()){
                                    email2 = res.getString(1);
                                }
                                email = email2;
                            }

                        String query;
                        ResultSet res;
                        SQLEksekOrderHub sq;

                        // Looks for an existing customer with this email; when found, its code is
                        // read from column 2 of that query.
                        query = FungsiGetQuery.getQueryPelangganTambahanWhere("", " and IDTTEmail = '" + email.replaceAll("'", "''") + "' ", false);
                        sq = new SQLEksekOrderHub(ctx);
                        res = sq.EksekQuery(query, 0);
                        if (!res.next()) {
                            // No customer yet: member data is fetched from the member web service
                            // with the branch, email, today and database name, each encrypted and
                            // hex-encoded, and the last member in the returned array is used.
                            MCrypt mcrypt = new MCrypt(2);
                            Calendar calendar2 = Calendar.getInstance();
                            SimpleDateFormat formatdate = new SimpleDateFormat("yyyy-MM-dd");

                            String response = postHttpResponse("https://member-api.example/e_memberOC.php",
                                    MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.branch)), MCrypt.bytesToHex(mcrypt.encrypt(email)),
                                    MCrypt.bytesToHex(mcrypt.encrypt(formatdate.format(calendar2.getTime()))), MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.s_nama)));
                            Log.e("response", response);
                            Log.d("responseemail", email);
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray dataMember;
                            dataMember = jsonObj.getJSONArray("datamember");

                            for (int i = 0; i < dataMember.length(); i++) {
                                JSONObject onlyData = dataMember.getJSONObject(i);
                                nama = onlyData.getString("NamaLengkap");
                                alamat = onlyData.getString("Alamat");
                                hp = onlyData.getString("NoHp");
                                emailTT = onlyData.getString("Email");
                                userIDTT = onlyData.getString("UserID");
                                gender = onlyData.getString("Gender");
                                tgllahir = onlyData.getString("TglLahir");
                            }

                            // Gender and birth date become quoted SQL literals, or the bare word
                            // null when empty.
                            if (!(gender.equals(""))) {
                                gender = "'" + gender.replaceAll("'", "''") + "'";
                            } else {
                                gender = "null";
                            }

                            if (!(tgllahir.equals(""))) {
                                tgllahir = "'" + tgllahir.replaceAll("'", "''") + "'";
                            } else {
                                tgllahir = "null";
                            }

                            /*untuk Tambah Pelanggan*/
                            query = " BEGIN TRY BEGIN TRAN " +
                                    " if (select object_id('tempdb..#Kategori')) is not null" +
                                    " drop table #Kategori " +
                                    " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " +
                                    " declare @kodenota varchar(50) " +
                                    " declare @lastkodenota varchar(50) " +
                                    " declare @lastnomornota int " +
                                    " set @lastkodenota=(Select top 1 x.Kode" +
                                    " from( " +
                                    " select p.* " +
                                    " from Pelanggan p, " +
                                    " #Kategori k " +
                                    " where p.kode like k.Cabang+'%' " +
                                    " ) x, #kategori k where x.kode like k.cabang+ '%' order by x.Kode desc) " +
                                    " set @kodenota = (select cabang+'/'+dbo.incalfno3(right(@lastkodenota,6),6,'0',1) from #kategori) ";

                            query = query +
                            " insert into Pelanggan (Kode, Perusahaan,Penghubung, Alamat, Telp, Segment, Sales, Branch, Email, Posting, Gudang, CustCabang, TglEntry," +
                                    "CreateBy,CreateDate,BillTo,SellTo, disc1, Komisi, PKP, IDTTNomor,IDTTEmail,TglLahir,jeniskelamin) values  " +
                                    "(@kodenota, '" + nama.replaceAll("'", "''") + "'," +
                                    "'" + nama.replaceAll("'", "''") + "', '" + alamat.replaceAll("'", "''") + "', '" + hp.replaceAll("'", "''") + "', " +
                                    "'" + Setting_variabel_OC.defaultSegmentCustIK + "', '" + Login_Activity.kodeKat + "/0001', '" + Login_Activity.branch + "', " +
                                    "'" + emailTT.replaceAll("'", "''") + "', '" + Login_Activity.branch + "/01/01', '" + Login_Activity.kodeKat + "/01','', getDate(), " +
                                    "'" + Login_Activity.kode_staff + "', getDate(), @kodenota,@kodenota,0, '" + Login_Activity.branch + "/00001','1','"+userIDTT.replaceAll("'", "''")+"','"+emailTT.replaceAll("'", "''")+"'," +
                                    tgllahir + "," + gender + ")";

                            query = query +
                                    " COMMIT TRAN " +
                                    " END TRY " +
                                    " BEGIN CATCH " +
                                    " IF (@@TRANCOUNT > 0) ROLLBACK " +
                                    " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
                                    " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() " +
                                    " RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
                                    " END CATCH ";


                            query = query + " SELECT @kodenota ";
                            Log.e("",query);
                            sq = new SQLEksekOrderHub(ctx);
                            res = sq.EksekQuery(query, 0);
                            while (res.next()) {
                                cust = res.getString(1);
                            }
                        } else {
                            cust = res.getString(2);
                        }
                        Calendar cal = Calendar.getInstance();
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH);
                        int day = cal.get(Calendar.DAY_OF_MONTH);
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        int minute = cal.get(Calendar.MINUTE);
                        // Month and day are not zero-padded, so month index 2 and day 5 give
                        // "…-3-5"; the time is built the same way.
                        String tglpesan = (year + "-" + (month + 1) + "-" + day);
                        String waktu = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());

                        year = Calendar.getInstance().get(Calendar.YEAR);
                        // The order-code prefix is K for the two restaurant business types and SO
                        // otherwise.
                        String kodenota = "SO";
                        if(Setting_variabel_OC.jenisUsaha.equals(Setting_variabel_OC.jenisUsahaALLYOUCANEAT)
                                || Setting_variabel_OC.jenisUsaha.equals(Setting_variabel_OC.jenisUsahaRestoCafe)){
                            kodenota = "K";
                        }
                        /*menyimpan data order*/
                        String query_simpan_Nota_order = new FungsiGetQuery(ctx).getQueryInsertMasterSOOnly(cust, itemrequestorder.get(pos).getNama(),
                                tglpesan + " " + String.valueOf(hour) + ":" + String.valueOf(minute), tglpesan + " " + String.valueOf(hour) + ":" + String.valueOf(minute),
                                "1", sales, kodenota, itemrequestorder.get(pos).getNorentobject(),
                                "", "", "", itemrequestorder.get(pos).getRequestor(), itemrequestorder.get(pos).getKodeAcak(),kodeNotaDraftSO,
                                "",2, false,lanjutPelangganJatuhTempoSO);

                        // The batch inserts the master sales order (declaring @kodenota), removes
                        // the outstanding row by its NoItem, copies the draft lines, closes the
                        // draft, recalculates amounts and points, and selects the new code with
                        // its row count and the branch labels.
                        query = query_simpan_Nota_order + " delete from OutstandingTOrder where NoItem="+itemrequestorder.get(pos).getNoitem()+" ";
                        query = query + queryInsertDetailSOdanSONonStok(kodeNotaDraftSO);
                            query = query + "  UPDATE MasterDraftSO set closed=1 where kodenota='" + kodeNotaDraftSO + "' ";

                        query = query + FungsiGetQuery.getQueryUpdateMasterSONominalDanPointDebet("@kodenota");
                        query = query + " select @kodenota,count(kodenota),isnull(k.LabelNamaPelayan,''),isnull(k.LabelNamaSales,'') from masterso m,#kategori k where m.kodenota=@kodenota and m.kodenota like k.cabang+'%' group by m.kodenota,k.LabelNamaPelayan,k.LabelNamaSales ";

                        sq = new SQLEksekOrderHub(ctx);
                        // Everything runs in one transaction: a failure rolls the whole batch back
                        // and re-raises the error, which pesan_error reports.
                        res = sq.EksekQuery("/*CACHE=0*/ "+
                                " BEGIN TRY "+
                                " BEGIN TRANSACTION "+
                                query+
                                " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH",0);

                        if (sq.pesan_error().equals("")) {
                            int hasil = 0;
                            while (res.next()) {
                                kodenota_ik = res.getString(1);
                                hasil = res.getInt(2);
                                LabelNamaPelayan=res.getString(3);
                                LabelNamaSales=res.getString(4);
                            }
                            // A count of 1 means the sales order exists, so the local row becomes
                            // CHECKIN; any other count is reported as an error.
                            if (hasil == 1) {
                                db.execSQL("update Activitymonitor set status='CHECKIN' where id='"+itemrequestorder.get(pos).getid()+"'");
                            }else {
                                pesan="error";
                            }
                        }else{
                            pesan=sq.pesan_error();
                        }
                        status_query=false;
                    }
                }else if(tipe==2){
                    // Appended lines are numbered in a new block of thousands after the existing
                    // ones: with a highest NoItem of 2003 the block is 3 and draft item 1 becomes
                    // 3001, and parent item numbers shift by the same amount. With no existing
                    // lines MAX is NULL, getInt reads 0 and draft numbers are kept as they are.
                    Log.i("Tes Bluetooth", "doInBackground: insert notaSO lama "+itemrequestorder.get(pos).getKodenotaso());
                    //get max NoItem stok dan nonStok
                    String query = "select floor((MAX(NoItem) / 1000) + 1) as maxNoItem, 'stok' as jenis from DetailSO where KodeNota = '"
                            + itemrequestorder.get(pos).getKodenotaso()
                            + "'\nunion all\nselect floor((MAX(NoItem) / 1000) + 1) as maxNoItem, 'nonstok' as jenis from DetailSONonStok where KodeNota = '"
                            + itemrequestorder.get(pos).getKodenotaso() + "'";
                    SQLEksekOrderHub sq = new SQLEksekOrderHub(ctx);
                    ResultSet res = sq.EksekQuery(query, 0);

                    int noItemStok =1;
                    int noItemNonStok =1;
                    while (res.next()){
                        if(res.getString(2).equals("stok")){
                            noItemStok = res.getInt(1);
                        }else if(res.getString(2).equals("nonstok")){
                            noItemNonStok = res.getInt(1);
                        }
                    }

                    Log.i("Tes Bluetooth", "doInBackground: noitemstoknonstok "+noItemStok+";"+noItemNonStok);

                    // Stock lines of the draft go into the open sales order with the shifted
                    // numbers and the current staff as operator.
                    String queryStok = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                            "SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat+"'" +
                            "\n INSERT INTO DETAILSO (KodeNota," +
                            "Brg," +
                            "Gudang," +
                            "Keterangan," +
                            "Jml," +
                            "Rasio," +
                            "JmlBonus," +
                            "RasioBonus," +
                            "HrgSatuan," +
                            "DiscValuePre," +
                            "Disc1," +
                            "Disc2," +
                            "Disc3," +
                            "Disc4," +
                            "DiscValuePost," +
                            "Terpenuhi," +
                            "NoItem," +
                            "Paket," +
                            "JmlPaket," +
                            "NamaBrg," +
                            "TerpenuhiBonus," +
                            "SatuanCustom," +
                            "Status," +
                            "Notifications," +
                            "WaktuPesan," +
                            "StatusCetak," +
                            "Point," +
                            "ParentStok," +
                            "ParentNoItem," +
                            "OperatorPesan) " +
                            "\n select '"+itemrequestorder.get(pos).getKodenotaso()+"' as kodenota,Brg,Gudang,Keterangan,Jml,Rasio,JmlBonus," +
                            "\nRasioBonus,HrgSatuan,DiscValuePre,Disc1,Disc2,Disc3,Disc4,DiscValuePost,Terpenuhi,NoItem + ("+noItemStok+"*1000) as NoItem,Paket," +
                            "\nJmlPaket,NamaBrg,TerpenuhiBonus,SatuanCustom,Status,Notifications,WaktuPesan," +
                            "\nStatusCetak,Point,ParentStok,ParentNoItem + ("+noItemStok+"*1000) as ParentNoItem,'"+Login_Activity.kode_staff+"' " +
                            "\nfrom DetailDraftSO where KodeNota = '"+itemrequestorder.get(pos).getKodenota()+"'\n";

                    String queryNonStok = queryStok + " insert into DetailSONonStok (KodeNota,NoItem,NoPerkiraan,Keterangan," +
                            "Jml,Satuan,HrgSatuan,DiscValuePre,Disc1,Disc2,Disc3,Disc4,DiscValuePost,Terpenuhi,Paket,JmlPaket,JenisPekerjaan," +
                            "NoCostCenter,Status,WaktuPesan,StatusCetak,Point,ParentStok,ParentNoItem,OperatorPesan)" +
                            "\nselect '"+itemrequestorder.get(pos).getKodenotaso()+"' as kodenota, NoItem + ("+noItemNonStok+"*1000) as NoItem, NoPerkiraan," +
                            "Keterangan,Jml,Satuan,HrgSatuan,DiscValuePre,Disc1,Disc2,Disc3,Disc4,DiscValuePost,Terpenuhi,Paket," +
                            "JmlPaket,JenisPekerjaan,NoCostCenter,Status,WaktuPesan,StatusCetak,Point,ParentStok,ParentNoItem + ("+noItemNonStok+"*1000) as ParentNoItem," +
                            "'"+Login_Activity.kode_staff+"' from DetailDraftSONonStok where KodeNota = '"+itemrequestorder.get(pos).getKodenota()+"' ";

                    // The draft is closed and the sales order's amounts and points are
                    // recalculated in the same transaction.
                    String queryUpdate = queryNonStok + " UPDATE MasterDraftSO set closed=1 where kodenota='"+kodeNotaDraftSO+"' ";
                    queryUpdate = queryUpdate + FungsiGetQuery.getQueryUpdateMasterSONominalDanPointDebet(itemrequestorder.get(pos).getKodenotaso());

                    queryUpdate = queryUpdate + " select '"+itemrequestorder.get(pos).getKodenotaso()+"',count(kodenota),isnull(k.LabelNamaPelayan,''),isnull(k.LabelNamaSales,'') from masterso m,#kategori k where m.kodenota='"+ itemrequestorder.get(pos).getKodenotaso() +"' and m.kodenota like k.cabang+'%' group by m.kodenota,k.LabelNamaPelayan,k.LabelNamaSales ";
                    Log.i("Tes Bluetooth", "doInBackground: query "+queryUpdate);
                    sq = new SQLEksekOrderHub(ctx);
                    res = sq.EksekQuery("/*CACHE=0*/ " +
                            " BEGIN TRY " +
                            " BEGIN TRANSACTION " +
                            queryUpdate +
                            " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH",0);
                    if (sq.pesan_error().equals("")) {
                        int hasil = 0;
                        while (res.next()) {
                            kodenota_ik = res.getString(1);
                            hasil = res.getInt(2);
                            LabelNamaPelayan=res.getString(3);
                            LabelNamaSales=res.getString(4);
                        }
                        if (hasil == 1) {
                            db.execSQL("update Activitymonitor set status='CHECKIN' where id='"+itemrequestorder.get(pos).getid()+"'");
                        }else {
                            pesan="error";
                        }
                    }else{
                        pesan=sq.pesan_error();
                    }

                }else{
                    // Rejecting marks the draft cancelled with a note naming the staff member and
                    // the date, and the local row becomes REJECT.
                    status_query=true;
                    SQLEksekOrderHub sq = new SQLEksekOrderHub(ctx);
                    sq.EksekQuery("update MasterDraftSO set Keterangan='<BATAL> REJECT BY " + Login_Activity.kode_staff + " ON '+CONVERT(VARCHAR(10),GETDATE(),103),batal=1 where kodenota='" + kodeNotaDraftSO + "'", 1);
                    db.execSQL("update Activitymonitor set status='REJECT' where id='"+itemrequestorder.get(pos).getid()+"'");
                    status_query=false;
                }
            }
            catch(Exception ex){
                // Any exception is reported as "error"; for tipe 1 the query flag is released here
                // as well.
                pesan="error";
                if(tipe==1) status_query=false;
                ex.printStackTrace();
                FungsiUmum.CetakErrorLog(ex,"ActivityRequestOrderConfirmRequest");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            rl_background.clearAnimation();
            rl_background.setVisibility(View.GONE);
            if (pesan.equals("")) {
                // Accepted or appended: kitchen view is notified, the kitchen order printed using
                // the sales-order code and the row's rent object, and the requestor gets a YES
                // reply with that code.
                if (tipe == 1 || tipe == 2) {
                    FungsiKirimACP.kirimKeKitchenView(handler_status);
                    printkitchen(kodenota_ik, "", itemrequestorder.get(pos).getNorentobject(), LabelNamaPelayan, LabelNamaSales);
                    Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(itemrequestorder.get(pos).getRequestor(),
                            "PESAN MEJA", "#"+Login_Activity.branch+"#ListOutstandingTableOrderFm#YES#"+kodenota_ik+"#", FungsiKirimFirebase.TujuanApp.IK);

                } else {
                    Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(itemrequestorder.get(pos).getRequestor(),
                            "PESAN MEJA", "#"+Login_Activity.branch+"#ListOutstandingTableOrderFm#NO#KodeNota#REJECT", FungsiKirimFirebase.TujuanApp.IK);

                    reload();
                    Toast.makeText(ctx, "Success", Toast.LENGTH_LONG).show();
                }
            } else if (pesan.equals("refresh")) {
                // "refresh" only reloads the list.
                reload();
            }else if(pesan.equals("There are transactions that have not paid off. Do you still want to continue?")){
                // For the unpaid-transactions question, Yes runs the same request again with
                // lanjutPelangganJatuhTempoSO true.
                new AlertDialog.Builder(ctx)
                        .setTitle("Warning!")
                        .setMessage(pesan)
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (Build.VERSION.SDK_INT >= 11) {
                                    new ConfirmRequest(tipe, email, pos, kodeNotaDraftSO, kodecust,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    new ConfirmRequest(tipe, email, pos, kodeNotaDraftSO, kodecust,true).execute();
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                Toast.makeText(ctx, pesan+"", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Handles the detail screen's delivery decisions: tipe 1 accepts, tipe 2 rejects with a
     * reason, tipe 3 returns ignored items as feedback. The background step reads the order's
     * phone and loyalty app name, and the emails of active administrators and cashiers of the
     * branch, before acting.
     */
    class ConfirmRequestDelivery extends AsyncTask<String, String, String> {
        int tipe;
        String email, pesan, kodeNota, alasan, notelp, pesanWA, appName, namaCust, sales,
                cust;
        ItemRequestOrder iro;
        ProgressDialog pDialog;
        String kodeMeja;
        String LabelNamaPelayan, LabelNamaSales, emailCancelNotif;
        boolean booking;


        /**
         * Constructor for acceptance; booking is given as a bit and converted to a boolean.
         */
        public ConfirmRequestDelivery(int tipe, Context ctx, String email, String kodeNota, String namaCust, int booking, String kodeMeja, String namaPelayan, String namaSales, String cust, String sales) {
            this.tipe = tipe;
            this.email = email;
            this.kodeNota = kodeNota;
            this.namaCust = namaCust;
            this.booking = FungsiUmum.getBooleanFromBit(booking);
            this.kodeMeja = kodeMeja;
            this.LabelNamaPelayan = namaPelayan;
            this.LabelNamaSales = namaSales;
            this.cust = cust;
            this.sales = sales;
        }
        /**
         * Constructor for reject and feedback; customer, table and labels stay unset.
         */
        public ConfirmRequestDelivery(int tipe, String alasan, Context ctx, String email, String kodeNota) {
            this.tipe = tipe;
            this.alasan = alasan;
            this.email = email;
            this.kodeNota = kodeNota;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ActivityRequestOrder.ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
            LabelNamaPelayan = "";
            LabelNamaSales = "";
            emailCancelNotif = "";
        }

        /**
         * String.valueOf turns null into the text null before quotes are doubled.
         */
        private String sqlString(Object value) {
            return String.valueOf(value).replace("'", "''");
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                notelp = "";
                SQLEksekOrderHub sqleoh = null;
                sqleoh = new SQLEksekOrderHub(ctx);

                ResultSet rs = null;
                // Phone and app name come from the sales order or, if none, the draft; with rows
                // from both, the draft row is read last and wins.
                rs = sqleoh.EksekQuery("SELECT TOP 1 NoTelpIK, ISNULL((SELECT TOP 1 LoyaltyName FROM ListLoyalty WITH(NOLOCK) WHERE Branch='" + Login_Activity.branch + "'),'') AppName FROM MasterSO WITH(NOLOCK) WHERE KodeNota='" + sqlString(kodeNota) + "' \n" +
                        "UNION ALL SELECT TOP 1 NoTelpIK, ISNULL((SELECT TOP 1 LoyaltyName FROM ListLoyalty WITH(NOLOCK) WHERE Branch='" + Login_Activity.branch + "'),'') AppName FROM MasterDraftSO WITH(NOLOCK) WHERE KodeNota='" + sqlString(kodeNota) + "' ", 0);
                while (rs.next()) {
                    notelp = rs.getString("NoTelpIK");
                    appName = rs.getString("AppName");
                }
                Log.e("notelp awal", notelp + "");
                rs = new SQLEksekOrderHub(ctx).EksekQuery("SELECT s.Email FROM StaffCabang stc WITH(NOLOCK), Staff s WITH(NOLOCK) WHERE stc.Staff=s.Kode and stc.Cabang='" + Login_Activity.branch + "/01' and  s.Email like '%@%' and  s.Jabatan IN ('ADMINISTRATOR', 'KASIR') and s.Aktif=1", 0);
                while (rs.next()) {
                    // Staff emails are joined with "~#" into one recipient string.
                    if (emailCancelNotif.equals("")) {
                        emailCancelNotif = rs.getString("Email");
                    } else {
                        emailCancelNotif += "~#" + rs.getString("Email");
                    }
                }
                if (tipe == 1) {
                    // Acceptance only validates customer and waitress here and copies kodeCust;
                    // the actual work happens in onPostExecute.
                    if (cust.equals("") || sales.equals("")) {
                        pesan = "You must set customer and waitress";
                    } else {
                        cust = kodeCust;
                    }
                } else if (tipe == 2) {

                    sqleoh = new SQLEksekOrderHub(ctx);
                    // The draft is cancelled only if not already cancelled; otherwise the batch
                    // raises 'Order Canceled', which onPostExecute compares against to re-check
                    // the order.
                    sqleoh.EksekQuery("if((select batal from MasterDraftSO where kodenota = '" + sqlString(kodeNota) + "')=0)\n" +
                            "Begin update MasterDraftSO set Keterangan='<BATAL> " + alasan.replaceAll("'", "''") + " BY " + sqlString(Login_Activity.kode_staff) + " ON '+CONVERT(VARCHAR(10),GETDATE(),103),batal=1 where kodenota='" + sqlString(kodeNota) + "' end ELSE  BEGIN RAISERROR('Order Canceled', 16, 1) END", 1);
                    pesan = sqleoh.pesan_error();

                } else if (tipe == 3) {
                    // Ignored items may be skipped by the customer unless the reason is one of the fixed replies
                    String ubahQuery = "";
                    for (int i = 0; i < ActivityDetailDelivery.itempesanan.size(); i++) {
                        if (ActivityDetailDelivery.itempesanan.get(i).getJenis() == 1 && ActivityDetailDelivery.itempesanan.get(i).getCek()) {
                            // Reasons are compared after doubling quotes and lowercasing, so the
                            // fixed reply with an apostrophe appears as "we''re close". Fixed
                            // replies set FeedbackCanSkipped=0, any other reason 1.
                            if (ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''").toLowerCase().equals("unavailable") ||
                                    ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''").toLowerCase().equals("we''re close") ||
                                    ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''").toLowerCase().equals("dine in only") ||
                                    ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''").toLowerCase().equals("sold out")) {
                                // Stock items (jenis 1) are matched by Brg and NoItem; non-stock
                                // items (jenis 2) below by JenisPekerjaan and NoItem.
                                ubahQuery += " update DetailDraftSO set ignored=1, FeedbackCanSkipped=0, catatan='" + ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''") + "' where kodenota='" + sqlString(kodeNota) + "' and Brg='" + sqlString(ActivityDetailDelivery.itempesanan.get(i).getKode()) + "' and noitem='" + sqlString(ActivityDetailDelivery.itempesanan.get(i).getNoItem()) + "' ";
                            } else {
                                ubahQuery += " update DetailDraftSO set ignored=1, FeedbackCanSkipped=1, catatan='" + ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''") + "' where kodenota='" + sqlString(kodeNota) + "' and Brg='" + sqlString(ActivityDetailDelivery.itempesanan.get(i).getKode()) + "' and noitem='" + sqlString(ActivityDetailDelivery.itempesanan.get(i).getNoItem()) + "' ";
                            }

                        } else if (ActivityDetailDelivery.itempesanan.get(i).getJenis() == 2 && ActivityDetailDelivery.itempesanan.get(i).getCek()) {
                            if (ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''").toLowerCase().equals("unavailable") ||
                                    ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''").toLowerCase().equals("we''re close") ||
                                    ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''").toLowerCase().equals("dine in only") ||
                                    ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''").toLowerCase().equals("sold out")) {
                                ubahQuery += " update DetailDraftSONonStok set ignored=1, FeedbackCanSkipped=0,catatan='" + ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''") + "' where kodenota='" + sqlString(kodeNota) + "' and JenisPekerjaan='" + sqlString(ActivityDetailDelivery.itempesanan.get(i).getKode()) + "' and noitem='" + sqlString(ActivityDetailDelivery.itempesanan.get(i).getNoItem()) + "' ";
                            } else {
                                ubahQuery += " update DetailDraftSONonStok set ignored=1, FeedbackCanSkipped=1,catatan='" + ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''") + "' where kodenota='" + sqlString(kodeNota) + "' and JenisPekerjaan='" + sqlString(ActivityDetailDelivery.itempesanan.get(i).getKode()) + "' and noitem='" + sqlString(ActivityDetailDelivery.itempesanan.get(i).getNoItem()) + "' ";
                            }
                        }
                    }
                    // With no checked items no query runs, pesan stays empty and the post step
                    // reports success.
                    if (!ubahQuery.equals("")) {
                        sqleoh = new SQLEksekOrderHub(ctx);
                        // Item updates and the switch to feedback mode (MakeMyorder 0,
                        // IsFeedbackSent 1) run in one transaction, and only while the draft is
                        // not cancelled.
                        sqleoh.EksekQuery("/*CACHE=0*/  BEGIN TRY  BEGIN TRANSACTION if((select batal from MasterDraftSO where kodenota = '" + sqlString(kodeNota) + "')=0)\n" +
                                "BEGIN " + ubahQuery + " update MasterDraftSO set MakeMyorder=0, IsFeedbackSent=1 where kodenota ='" + sqlString(kodeNota) + "' END ELSE  BEGIN RAISERROR('Order Canceled', 16, 1) END COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH", 1);
                        pesan = sqleoh.pesan_error();
                    }
                }


            } catch (Exception e) {
                // Connection errors are reported only for reject and feedback; for acceptance
                // pesan stays as set before the error.
                if (tipe == 2 || tipe == 3) pesan = "Connection error. Please try again.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            if (pesan.equals("")) {
                // Acceptance notifies kitchen view, sends ACCEPT with a random number to the
                // requestor, messages the customer and alerts branch staff.
                if (tipe == 1) {
                    FungsiKirimACP.kirimKeKitchenView(handler_status);
                    Random random = new Random();
                    int n = random.nextInt(100000);
                    Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email, "ACCEPT", "#" + Login_Activity.branch + "#Delivery#ACCEPT#" + kodeNota + "#" + n, FungsiKirimFirebase.TujuanApp.IK);


                    pesanWA = "Your order has been received and processed.\npowered by SampleResto.example";
                    sendWA(notelp, pesanWA);
                    if (!emailCancelNotif.equals("")) {
                        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(emailCancelNotif, "CANCELNOTIF", "#" + Login_Activity.branch + "#LISTOUTSTANDINGTABLEORDERFM#CANCELNOTIFONLY#", FungsiKirimFirebase.TujuanApp.OC);
                    }
                    // Bookings are not printed to the kitchen now; polling just resumes.
                    if (!booking) {
                        printkitchen(kodeNota, namaCust, kodeMeja, LabelNamaPelayan, LabelNamaSales);
                    } else {
                        handler.post(run_cek);
                    }
                } else if (tipe == 2) {
                    Random random = new Random();
                    int n = random.nextInt(100000);
                    Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email, "REJECT", "#" + Login_Activity.branch + "#Delivery#REJECT#" + kodeNota + "#" + alasan + "#" + n, FungsiKirimFirebase.TujuanApp.IK);
                    // The local row becomes REJECT at once; the next load replaces it from the
                    // server.
                    db.execSQL("update ActivityMonitor set status='REJECT' where requestor=? and kodenotadraftso=? ", new Object[]{email, kodeNota});

                    pesanWA = "Sorry we were unable to process your order.\n" + alasan + "\npowered by SampleResto.example";
                    sendWA(notelp, pesanWA);
                    if (!emailCancelNotif.equals("")) {
                        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(emailCancelNotif, "CANCELNOTIF", "#" + Login_Activity.branch + "#LISTOUTSTANDINGTABLEORDERFM#CANCELNOTIFONLY#", FungsiKirimFirebase.TujuanApp.OC);
                    }
                    reload();

                } else if (tipe == 3) {


                    // Feedback sends FEEDBACK to the requestor and asks the customer to confirm in
                    // the app, naming it when a loyalty app name is set.
                    Random random = new Random();
                    int n = random.nextInt(100000);
                    Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email, "FEEDBACK", "#" + Login_Activity.branch + "#Delivery#FEEDBACK#" + kodeNota + "#" + n, FungsiKirimFirebase.TujuanApp.IK);

                    db.execSQL("update ActivityMonitor set status='FEEDBACK' where requestor=? and kodenotadraftso=? ", new Object[]{email, kodeNota});
                    pesanWA = "Please check your order " + (appName.equals("") ? "in apps" : appName + " apps") + ".\nWe need your confirmation.\npowered by SampleResto.example";
                    sendWA(notelp, pesanWA);
                    if (!emailCancelNotif.equals("")) {
                        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(emailCancelNotif, "CANCELNOTIF", "#" + Login_Activity.branch + "#LISTOUTSTANDINGTABLEORDERFM#CANCELNOTIFONLY#", FungsiKirimFirebase.TujuanApp.OC);
                    }
                    reload();

                }
                Toast.makeText(ctx, "Success", Toast.LENGTH_LONG).show();
            }   else if (!pesan.equals("refresh")) {
                // Errors are shown as toasts; "refresh" is silent.
                Toast.makeText(ctx, pesan, Toast.LENGTH_LONG).show();
                // A cancelled order is checked again, using the static pos as row index.
                if (pesan.equals("Order Canceled")) {
                    if (Build.VERSION.SDK_INT >= 11)
                        new CheckOutstanding(ctx, pos, kodeNota).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new CheckOutstanding(ctx, pos, kodeNota).execute();
                }
            }
        }
    }


    /**
     * Re-reads an order's state before acting on a row: pauses polling, fetches the five-field
     * status, and either opens ActivityDetailDelivery when the order is still open and matches the
     * row's delivery status, or updates or deletes the local row and reloads.
     */
    class CheckOutstanding extends AsyncTask<String, String, String> {
        int pos;
        Context ctx;
        String kodenotadraftso;
        ProgressDialog pDialog;
        String hasil;
        String pesan;

        public CheckOutstanding(Context ctx, int pos, String kodenota) {
            this.ctx = ctx;
            this.pos = pos;
            // An empty code means the tapped row's draft code is used.
            if (kodenota.isEmpty()) {
                this.kodenotadraftso = itemrequestorder.get(pos).getKodenota();
            } else {
                this.kodenotadraftso = kodenota;
            }
            pesan = "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Checking data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            handler.removeCallbacks(run_cek);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // An empty result means the query failed, and onPostExecute then only reloads.
                hasil = cekoutstandingstatusdelivery(kodenotadraftso, ctx);
            } catch (Exception e) {
                pesan = "error";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            String str = "";

            if (pesan.equals("") && !hasil.equals("")) {
                Log.i("iniiiii", String.valueOf(itemrequestorder.get(pos).getIsFeedbackSent()));
                // the status record comes back as '#'-separated fields
                List<String> items = Splitter.on("#").splitToList(hasil);
                // Opens the detail screen when the order is not closed and not cancelled, was made
                // in the app or has feedback sent, and its delivery status is not 3 and equals the
                // row's button status. Example: "0#0#-1#1#0" for a row with button status -1 opens
                // it.
                if (items.get(0).equals("0") && items.get(1).equals("0") && (items.get(3).equals("1") || items.get(3).equals("0") && items.get(4).equals("1")) &&
                        !items.get(2).equals("3") && items.get(2).equals(itemrequestorder.get(pos).getbutton_status()+"")) {
                    Intent i = new Intent(ctx, ActivityDetailDelivery.class);
                    i.putExtra("nama_cust", itemrequestorder.get(pos).getNama());
                    i.putExtra("kodenota", itemrequestorder.get(pos).getKodenota());
                    i.putExtra("requestor", itemrequestorder.get(pos).getRequestor());
                    i.putExtra("hargainclppn", itemrequestorder.get(pos).gethargainclppn()+"");
                    i.putExtra("ppn", itemrequestorder.get(pos).getppn()+"");
                    i.putExtra("latitude", itemrequestorder.get(pos).getlaltitude()+"");
                    i.putExtra("longitude", itemrequestorder.get(pos).getlongitude()+"");
                    i.putExtra("statusdelivery", itemrequestorder.get(pos).getbutton_status()+"");
                    i.putExtra("norentobject", itemrequestorder.get(pos).getNorentobject());
                    i.putExtra("kodecust", itemrequestorder.get(pos).getKodeCust());
                    i.putExtra("kodenotaSO", itemrequestorder.get(pos).getKodenotaso());
                    i.putExtra("alamat", itemrequestorder.get(pos).getalamat());
                    i.putExtra("city", itemrequestorder.get(pos).getcity());
                    i.putExtra("postalcode", itemrequestorder.get(pos).getpostalcode());
                    i.putExtra("id", itemrequestorder.get(pos).getid());
                    // The detail screen returns this code so onActivityResult recognises a
                    // delivery result.
                    i.putExtra("kodeResultSet", Setting_variabel_OC.kodeResultSetDeliveryOH +"");

                    i.putExtra("brand", itemrequestorder.get(pos).getBrand());
                    i.putExtra("tipeKendaraan", itemrequestorder.get(pos).getTipeKendaraan());
                    i.putExtra("keteranganUnit", itemrequestorder.get(pos).getKeteranganUnit());
                    i.putExtra("kodeExclusionUnit", itemrequestorder.get(pos).getKodeExclusionUnit());
                    i.putExtra("booking", FungsiUmum.getIntFromBoolean(itemrequestorder.get(pos).isBooking())+"");
                    i.putExtra("custCome", FungsiUmum.getIntFromBoolean(itemrequestorder.get(pos).isCustCome())+"");
                    i.putExtra("nopol", itemrequestorder.get(pos).getNopol());
                    i.putExtra("jamMulai", itemrequestorder.get(pos).getJamMulai());
                    i.putExtra("noRangka", itemrequestorder.get(pos).getNoRangka());
                    i.putExtra("jenis", itemrequestorder.get(pos).getJenis());
                    i.putExtra("telp", itemrequestorder.get(pos).gettelp());
                    i.putExtra("isfeedbacksent", ""+itemrequestorder.get(pos).getIsFeedbackSent());
                    i.putExtra("pos", ""+pos);
                    i.putExtra("NamaPengirim", itemrequestorder.get(pos).getNamaPengirim());
                    i.putExtra("TelpPengirim", itemrequestorder.get(pos).getTelpPengirim());
                    i.putExtra("AlamatPengirim", itemrequestorder.get(pos).getAlamatPengirim());
                    // While the detail screen is open, refresh messages are queued; the reload
                    // after its result clears the flag again.
                    status_query_berhenti = true;
                    ((Activity)ctx).startActivityForResult(i, 0);
                } else {
                    handler.removeCallbacks(run_cek);
                    // Status -1 means only the draft exists: a cancelled draft makes the row
                    // REJECT, an open draft not made in the app makes it FEEDBACK. The checks
                    // below still run afterwards.
                    if (items.get(2).equals("-1")) {
                        if (items.get(1).equals("1")) {
                            db.execSQL("update ActivityMonitor set StatusDelivery=?" +
                                    ",Status='REJECT'" + " where requestor=? and kodenotadraftso=?" +
                                    " and cabang=?",
                                    new Object[]{items.get(2), String.valueOf(itemrequestorder.get(pos).getRequestor()),
                                            String.valueOf(itemrequestorder.get(pos).getKodenota()), String.valueOf(Login_Activity.kodeKat)});
                        } else if (items.get(0).equals("0") && items.get(1).equals("0") && items.get(3).equals("0")) {
                            db.execSQL("update ActivityMonitor set StatusDelivery=?" +
                                    ",Status='FEEDBACK'" + " where requestor=? and kodenotadraftso=?" +
                                    " and cabang=?",
                                    new Object[]{items.get(2), String.valueOf(itemrequestorder.get(pos).getRequestor()),
                                            String.valueOf(itemrequestorder.get(pos).getKodenota()), String.valueOf(Login_Activity.kodeKat)});
                        }
                    }
                    // -2 means the draft no longer exists, so the local row is deleted.
                    if (items.get(2).equals("-2")) {
                        db.execSQL("delete from ActivityMonitor where requestor=?" +
                                " and kodenotadraftso=? and cabang=?",
                                new Object[]{String.valueOf(itemrequestorder.get(pos).getRequestor()),
                                        String.valueOf(itemrequestorder.get(pos).getKodenota()), String.valueOf(Login_Activity.kodeKat)});
                    } else if (items.get(1).equals("1")) {
                        // A cancelled order makes the row REJECT with the server's delivery
                        // status.
                        db.execSQL("update ActivityMonitor set StatusDelivery=?" +
                                ",Status='REJECT'" + " where requestor=? and kodenotadraftso=?" +
                                " and cabang=?",
                                new Object[]{items.get(2), String.valueOf(itemrequestorder.get(pos).getRequestor()),
                                        String.valueOf(itemrequestorder.get(pos).getKodenota()), String.valueOf(Login_Activity.kodeKat)});
                    } else {
                        // Otherwise the row takes the server's delivery status; take away is
                        // marked DONE and other kinds get an empty status.
                        db.execSQL("update ActivityMonitor set StatusDelivery=?" +
                                ",Status=?" + " where requestor=? and kodenotadraftso=?" +
                                " and cabang=?",
                                new Object[]{items.get(2), (itemrequestorder.get(pos).getJenis().equals(jenisTakeAway) ? "DONE" : str),
                                        String.valueOf(itemrequestorder.get(pos).getRequestor()),
                                        String.valueOf(itemrequestorder.get(pos).getKodenota()), String.valueOf(Login_Activity.kodeKat)});
                    }
                    reload();
                }
            }else {
                reload();
            }
        }
    }

/**
 * Opens the POS screen for an order: reads the salesperson name, makes sure the local menu data
 * exists (clearing only the order tables, or downloading everything), reads the order's entry
 * date, loads the order into SQLite, then checks and takes the table lock on the server.
 * onPostExecute opens POS unless the table is locked or an error was returned.
 */
public class ChoosePOS extends AsyncTask<String, String, String> {
        String norentobject;
        String kodeNotaSO;
        ProgressDialog pDialog;
        String kodecust,nama_cust;
        Context ctx;
        String pesan = "", noRangka, nopol, namaSales = "";
        boolean booking;
        public ChoosePOS(String norentobject, String kodeNotaSO, String kodecust, String nama_cust, Context ctx,
                         String noRangka, String nopol, boolean booking) {
            this.norentobject = norentobject;
            this.kodeNotaSO = kodeNotaSO;
            this.kodecust = kodecust;
            this.nama_cust = nama_cust;
            this.ctx = ctx;
            this.noRangka = noRangka;
            this.nopol = nopol;
            this.booking = booking;
        }
        /**
         * hslcek is 1 when another user holds the table lock.
         */
        int hslcek = 0;
        String tglEntry = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Loading data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Cursor cursor = null;
            String sql;
            try {
                ResultSet data;
                // Salesperson name of the sales order, used on the POS screen.
                data = new SQLEksek(ctx).EksekQueryWithGetCountColumn(
                        "select isnull(s.nama,'') as 'nama' from salesperson s, MasterSO m" +
                                " where s.kode=m.sales and m.kodenota='"+kodeNotaSO+"'", 0,1,"nama", "nama");
                while (data.next()) {
                    namaSales = data.getString(1);
                }
                // Local menu data for the branch decides between clearing only the order tables
                // and a full download.
                cursor = db.rawQuery("SELECT namakat FROM " + "varian" + " where Cabang=?" +
                        " and jenis=1", new String[]{String.valueOf(Login_Activity.kodeKat)});
                if (cursor.moveToNext()) {
                    dbHelp.clearPesanan(db);
                    Log.i("db", "exist then clear");
                } else {
                    Log.i("db", "create");
                    pesan = FungsiGetQuery.downloadAll(dbHelp, ctx, null, "", "", "", "", true);
                }
                cursor.close();

                data = new SQLEksekPembayaran(ctx).EksekQuery("select TglEntry from masterso where kodenota ='" + kodeNotaSO + "' ", 0);
                while (data.next()) {
                    tglEntry = data.getString(1);
                }

                // Arguments go in as rent object then order code, matching generatePesanan's
                // parameter order.
                generatePesanan(norentobject, kodeNotaSO);
                String query_getcekquerylock = "";
                String query_createtable = "";
                query_getcekquerylock = FungsiGetQuery.getCekQueryLock(2,
                        kodeNotaSO+";"+norentobject, true, norentobject );
                query_createtable = FungsiGetQuery.getQueryCreateTableLock(Login_Activity.kode_staff, 2,
                        kodeNotaSO+";"+norentobject, true );
                // The batch returns '1' when the lock check finds a lock; otherwise it creates the
                // lock and returns '0'.
                sql = query_getcekquerylock + " BEGIN select '1' END ELSE BEGIN " + query_createtable + " SELECT '0' END";
            } catch (Exception e) {
                // Any failure rebuilds the local tables and downloads everything; the lock check
                // is skipped, so with a successful download POS opens with hslcek 0.
                Log.i("db", "fail then create");
                dbHelp.clearData(db);
                dbHelp.createTable(db);
                pesan = FungsiGetQuery.downloadAll(dbHelp, ctx, null, "", "", "", "", true);
                return null;
            }

            try {
                ResultSet data;
                data = new SQLEksekOrderHub(ctx).EksekQuery(sql, 0);
                if (data.next()) {
                    hslcek = data.getInt(1);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            if (pesan.equals("")) {
                if (hslcek == 1) {
                    Toast.makeText(ctx, "This table still in progress.\n Please try again later.", Toast.LENGTH_SHORT).show();
                } else {
                    // The plate number is shown as the table label when present, otherwise the
                    // rent-object code.
                    FungsiUmum.menujuActivityPOS(ctx, 0, nama_cust, (nopol.equals("") ? norentobject : nopol), norentobject, kodeNotaSO,
                            kodecust, "", false, "", "", namaSales, "Order Hub", noRangka,
                            nopol, booking, "", "", "", tglEntry);
                }
            } else {
                // "ERROR" starts a reconnect. Other messages must contain ':' and reconnect only
                // when the text after it mentions null or Reconnecting.
                if (pesan.equals("ERROR")) {
                    Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                    Login_Activity.reconnecting2(handler_status);
                } else {
                    String[] error = pesan.split(":");
                    if (error[1].contains("null")) {
                        Log.e("getmessage null", "null");
                        Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }
                    if (error[1].contains("Reconnecting")) {
                        Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }
                }
            }
        }
    }


    // Checks whether a request is still an open draft order and whether the customer already has an open order on the table
    public class CekMasterDraftSODineIn extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String kodeNota ,hasil="";
        boolean cekAdaMasterSO = false;
        int pos;
        int batal=0;
        int closed=0;
        /**
         * pos is the tapped row; the task reads and may update that row of itemrequestorder.
         */
        public CekMasterDraftSODineIn(String kodeNota,int pos) {
            this.kodeNota = kodeNota;
            this.pos = pos;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Marks a check in progress so taps are refused until onPostExecute.
            status_query_cek =true;
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... args) {
            // When a query runs or the screen is exiting nothing is read; hasil stays empty and
            // the row is then marked LAMA and the list reloads.
            if (status_query || status_exit)
                return null;
            try {
                status_query =true;
                ResultSet rs = new SQLEksekOrderHub(ctx).EksekQuery(
                        "select batal,closed,makemyorder from masterdraftso where kodenota ='" + quoteLiteral(kodeNota) + "'", 0);
                while (rs.next()) {
                    // "ada" means the draft is open, not cancelled and made in the app; otherwise
                    // its cancelled and closed flags are kept for onPostExecute.
                    if (rs.getInt(1) == 0 && rs.getInt(2) == 0 && rs.getInt(3) == 1) {
                        hasil = "ada";
                    }else{
                        batal = rs.getInt(1);
                        closed = rs.getInt(2);
                    }
                }

                // The first ten characters of the row's creation time are its date part, used to
                // find a sales order of the same day.
                String datetrasansi = itemrequestorder.get(pos).getCreatedate().substring(0,10);
                System.out.println(datetrasansi);
                cekAdaMasterSO=false;
                // An open sales order for the same table, customer and day makes this an add-on
                // order, and its code is stored in the row for ConfirmRequest tipe 2.
                ResultSet rs2 = new SQLEksekOrderHub(ctx).EksekQuery("select Closed,Batal,Cust,NoRentObject,KodeNota from MasterSO where KodeNota like '"+Login_Activity.kodeKat+"%' and Tgl = '" + quoteLiteral(datetrasansi) + "' and NoRentObject = '" + quoteLiteral(itemrequestorder.get(pos).getNorentobject()) + "' and Cust = '" + quoteLiteral(itemrequestorder.get(pos).getKodeCust()) + "'", 0);
                while (rs2.next()) {
                    if (rs2.getInt("Closed") == 0 && rs2.getInt("Batal") == 0) {
                        cekAdaMasterSO=true;
                        itemrequestorder.get(pos).setKodenotaso(rs2.getString("KodeNota"));
                    }
                }
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
            return null;
        }

        private String quoteLiteral(String value) {
            return value == null ? null : value.replace("'", "''");
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            status_query_cek =false;
            status_query = false;
            if (hasil.equals("ada")) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
                dialog.setCancelable(true);
                // The question differs for an add-on order, take away, dine in and quick order;
                // Yes runs ConfirmRequest tipe 2 for an add-on and tipe 1 otherwise.
                if (cekAdaMasterSO == true) {
                    dialog.setMessage("There are already orders on the table with the same customer, want to add an order?");
                } else {
                    if (itemrequestorder.get(pos).getJenis().equals(jenisTakeAway)) {
                        dialog.setMessage("Do you want to accept take away request from " + itemrequestorder.get(pos).getRequestor() + "?");
                    }else if (itemrequestorder.get(pos).getJenis().equals("DINE IN")){
                        dialog.setMessage("Do you want to accept Dine In request from " + itemrequestorder.get(pos).getRequestor() + "?");
                    }else{
                        dialog.setMessage("Do you want to accept quick order request from "+itemrequestorder.get(pos).getRequestor()+" table "+itemrequestorder.get(pos).getNama_meja()+"?");
                    }
                }
                dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Log.e("email","" + itemrequestorder.get(pos).getRequestor());
                        if (cekAdaMasterSO==false) {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                                new ConfirmRequest(1,itemrequestorder.get(pos).getRequestor(),pos,itemrequestorder.get(pos).getKodenota(),itemrequestorder.get(pos).getKodeCust()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                new ConfirmRequest(1,itemrequestorder.get(pos).getRequestor(),pos,itemrequestorder.get(pos).getKodenota(),itemrequestorder.get(pos).getKodeCust()).execute();
                            }else {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                                new ConfirmRequest(2,itemrequestorder.get(pos).getRequestor(),pos,itemrequestorder.get(pos).getKodenota(),itemrequestorder.get(pos).getKodeCust()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                new ConfirmRequest(2,itemrequestorder.get(pos).getRequestor(),pos,itemrequestorder.get(pos).getKodenota(),itemrequestorder.get(pos).getKodeCust()).execute();
                        }
                    }
                });

                // No rejects the request through ConfirmRequest with tipe 0.
                dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            new ConfirmRequest(0,itemrequestorder.get(pos).getRequestor(),pos,itemrequestorder.get(pos).getKodenota(),itemrequestorder.get(pos).getKodeCust()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }else {
                            new ConfirmRequest(0,itemrequestorder.get(pos).getRequestor(),pos,itemrequestorder.get(pos).getKodenota(),itemrequestorder.get(pos).getKodeCust()).execute();
                        }
                    }
                });
                dialog.show();
            }else{
                // For a draft that is no longer open, the row becomes CHECKIN when closed, REJECT
                // when cancelled, and LAMA otherwise, then the list reloads.
                handler.removeCallbacks(run_cek);
                if (closed==1) {
                    db.execSQL("update Activitymonitor set status='CHECKIN' where id=?", new Object[]{itemrequestorder.get(pos).getid()});
                    // canceled
                }else if (batal==1) {
                    db.execSQL("update Activitymonitor set status='REJECT' where id=?", new Object[]{itemrequestorder.get(pos).getid()});
                }else{
                    db.execSQL("update Activitymonitor set status='LAMA' where id=?", new Object[]{itemrequestorder.get(pos).getid()});
                }
                reload();
            }
        }
    }
}
