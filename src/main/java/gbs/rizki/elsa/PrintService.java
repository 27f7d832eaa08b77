/*
 * Android service that prints kitchen orders. Requests are kept as 'kodenota#email' entries; for
 * each one it loads the order from the server database, formats the tickets and sends them to the
 * printer type set in the local SQLite printer table. That type can be a USB Epson printer (first
 * located with CariPrinter), bluetooth through service_bluetooth, TCP/IP through Cetak_Struk, or
 * the MiniPOS formatter. A request comes as a PRINT message on handler_status or from the
 * OutstandingTPrint scan in CekTabelTPrint; ProsesPrintStruk then runs printkitchen, which saves
 * the job in the static *_backup fields, and each printer path ends in printStruk. The requester
 * gets a YES or NO message; a YES also deletes the OutstandingTPrint row, and cekantrian then
 * starts the next entry, while the static state_print and state_cek flags decide whether a new
 * request starts at once or waits in antrian.
 */
package gbs.rizki.elsa;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;

import gbs.rizki.fungsi.FungsiCetakanStruk2;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.Cetak_Struk;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemIPPrint;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;
import gbs.rizki.menuresto.pos.service_bluetooth;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Runs as a sticky started service that can also be bound through LocalBinder; nearly all job
 * state sits in static fields so the nested AsyncTasks, the handlers and the delayed runnables all
 * read and write the same values.
 */
public class PrintService extends Service implements StatusChangeEventListener, BatteryStatusChangeEventListener, InterfacePrint.InterfacePengirimProsesPrint {
    public static String indikatorNull;
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    /**
     * mHandler switches on these values of msg.what, and DEVICE_NAME and TOAST are the bundle keys
     * it reads from those messages.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    static final String ACTION_FOREGROUND = "gbs.omegabiz.cloud.FOREGROUND";
    static final String ACTION_BACKGROUND = "gbs.omegabiz.cloud.BACKGROUND";
    static final int SEND_TIMEOUT = 10000;
    public static int SERVERPORT = 30000;
    /**
     * Looked up by reflection in onCreate; each stays null when the platform has no such method,
     * which sends the compat wrappers to their NotificationManager fallback.
     */
    private Method mStartForeground;

    private Method mStopForeground;
    /**
     * Argument arrays reused by the reflective calls; they are filled just before each invoke, so
     * the wrappers rely on being called from one thread at a time.
     */
    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];
    private static final Class[] mStartForegroundSignature = new Class[]{
            int.class, Notification.class};
    private static final Class[] mStopForegroundSignature = new Class[]{
            boolean.class};
    private NotificationManager mNM;
    private boolean mRun = false;
    private static final boolean D = true;
    private static final String TAG = "Tes Bluetooth";
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    String userlogin = "";
    String passlogin = "";
    String kodeunik = "";
    String userid = "";
    /**
     * Local SQLite database opened in onCreate; it is static so the static printText and
     * connectTaskPrint can read the printer table.
     */
    private static SQLiteDatabase db = null;
    private DatabaseHelper dbHelp = null;
    private Timer timerCekPING;
    private final IBinder myBinder = new LocalBinder();
    /**
     * Epson handle for USB jobs: created in ProsesPrintStruk.onPostExecute or ProsesPrintStrukUSB,
     * opened in ProsesPrintStrukUSB, and closed and set to null by printStruk after a USB print,
     * so every USB job starts from a new handle.
     */
    static Print printer ;
    /**
     * handler runs the table scan runnable, handlerstop holds the 10-second USB search timeout,
     * and handler_print_bluetooth holds the two timers that end a bluetooth job.
     */
    static Handler handler, handlerstop, handler_print_bluetooth;
    private static String namadevice_connect = null;
    private static BluetoothAdapter bluetooth_adapter = null;
    private static service_bluetooth service_data_io = null;
    static String MAC_address = "";
    static String address;
    private ArrayAdapter<String> ouput_teks_array;
    /**
     * Created in setup and emptied after each bluetooth write.
     */
    private static StringBuffer output_string;
    DataOutputStream dos;
    BufferedReader in;
    PrintWriter out;
    InetAddress serverAddr;
    private String serverMessage;
    Socket socket;
    String last_status = "Connecting";
    boolean aktif = false;
    /**
     * Set to the service in onCreate and used by static members and tasks that need a Context.
     */
    public static Context ctx;
    /**
     * state_print is true while a job is running and state_cek while CekTabelTPrint runs;
     * handler_status starts a request at once only when both are false.
     * state_tunggu_printbluetooth_mati is true while the service itself has stopped the bluetooth
     * link after a print, so a toast about the lost link then leaves state_print alone.
     */
    static boolean state_print, state_cek, state_tunggu_printbluetooth_mati;
    static boolean ada_print_kitchen;
    static int position;
    /**
     * antrian is the job queue of 'kodenota#email' strings, guarded by the PrintService class
     * lock; position is the index of the next entry cekantrian will start. The list is emptied and
     * position set back to 0 once every entry has been started, or when sendno reports a failure.
     */
    static ArrayList<String> antrian, listkodenota, listnoitem;
    static Runnable run_cek, run_disable, run_ceklagi, stopfindaddress;
    /**
     * Details of the current job saved by printkitchen, so callbacks with no parameters (bluetooth
     * connect, USB address found, timers, TCP/IP result) can call printStruk or report the result
     * later.
     */
    static String tipe, kodemeja_backup, meja_backup, kodenota_backup, email_backup, noitem_backup, email_ik, kodenota_ik, noitem_ik, cycle_backup, nama_cust_backup, nomeja_backup;
    static int counter_print;
    /**
     * Ticket header values taken from the StrukPesanan3 result and the Kategori labels; printStruk
     * passes them to the formatter.
     */
    static String jmltamu, Kapasitas, Cycle, CycleToday, NamaPelayan, NamaSales, LabelNamaPelayan, LabelNamaSales;
    static int StatusCetakDetail, StatusCetak;
    /**
     * One entry per category seen in the current order, pairing the category code with the printer
     * column of its first row; rebuilt for each job in printkitchen.
     */
    static ArrayList<ItemIPPrint> ipprint;
    static ArrayList<ScrollPesananItem> items_backup;
    /**
     * Printer search of the current USB job, created in ProsesPrintStruk.onPostExecute and stopped
     * when an address is found or the 10-second timer fires.
     */
    static CariPrinter cp;

    // Receives the state and connection messages of the bluetooth printer
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Bundle keys and msg.what codes come from the bluetooth helper set up in setup, which
            // is given this handler.
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    break;
                case MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;
                    new String(readBuf, 0, msg.arg1);
                    break;
                case MESSAGE_WRITE:
                    byte[] writeBuf = (byte[]) msg.obj;
                    new String(writeBuf);
                    break;
                // Once the bluetooth link reports a connected device, the job saved by
                // printkitchen is printed, and sudah_print marks that a print went out on this
                // connection.
                case MESSAGE_DEVICE_NAME:
                    namadevice_connect = msg.getData().getString(DEVICE_NAME);
                    Log.e("print bluetooth", "Connected to " + namadevice_connect);
                    printStruk(kodemeja_backup, items_backup, meja_backup, kodenota_backup, email_backup, noitem_backup, cycle_backup, nama_cust_backup);
                    Login_Activity.sudah_print = true;
                    break;
                case MESSAGE_TOAST:
                    // A lost link before anything was printed means the job failed: the requester
                    // gets NO, sendno empties the queue and cekantrian finds nothing to start.
                    // After a print the drop is expected; if run_disable is waiting, state_print
                    // stays true until run_ceklagi clears it, otherwise it is cleared here without
                    // a queue check.
                    if (msg.getData().getString(TOAST).equals("Device connection was lost")) {
                        if (Login_Activity.sudah_print == false) {
                            Log.e("state_print Device connection was lost1", "false");
                            state_print = false;
                            sendno(email_backup);
                            cekantrian();
                        } else {
                            if (state_tunggu_printbluetooth_mati == false) {
                                Log.e("state_print Device connection was lost2", "false");
                                state_print = false;
                            }
                            Login_Activity.sudah_print = false;
                        }
                    } else {
                        Log.e("printer bluetooth", msg.getData().getString(TOAST));
                        // Failing to connect is handled the same way as a lost link, with
                        // sudah_print telling a failed job apart from a link dropped after
                        // printing.
                        if (msg.getData().getString(TOAST).equals("Unable to connect device")) {
                            if (Login_Activity.sudah_print == false) {
                                Log.e("state_print Unable to connect device1", "false");
                                state_print = false;
                                sendno(email_backup);
                                cekantrian();
                            } else {
                                if (state_tunggu_printbluetooth_mati == false) {
                                    Log.e("state_print Unable to connect device2", "false");
                                    state_print = false;
                                }
                                Login_Activity.sudah_print = false;
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Handles two statuses: PRINT, a new job whose '#'-separated isi holds the nota code at index
     * 4 and the requester's email at index 5, and PRINT_WIFI, the result for a TCP/IP print, since
     * printStruk hands this handler to the captain-order task.
     */
    public Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String status = msg.getData().getString("status");
            if (status != null) {
                if (status.equals("PRINT")) {
                    String[] isi = msg.getData().getString("isi").split("#");
                    // The requester is told RECEIVED before the job is started or queued.
                    Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(isi[5], "PRINT", "#" + Login_Activity.branch + "#NOTAPRINTMENUFM#RECEIVED#", FungsiKirimFirebase.TujuanApp.IK);
                    // Starts at once only when no job is printing and no table scan is running,
                    // and removes a pending scan first; otherwise the entry is appended under the
                    // class lock for cekantrian to pick up later.
                    if (state_print == false && state_cek == false) {
                        PrintService.handler.removeCallbacks(run_cek);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // The thread pool executor lets this task run beside other AsyncTasks
                            // instead of waiting in the serial default queue; older platforms fall
                            // back to execute.
                            new ProsesPrintStruk(isi[4], isi[5]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new ProsesPrintStruk(isi[4], isi[5]).execute();
                        }
                    } else {
                        synchronized (PrintService.class) {
                            antrian.add(isi[4] + "#" + isi[5]);
                        }
                        Log.e("jml_antrian", "" + antrian.size());
                    }
                } else if (status.equals("PRINT_WIFI")) {
                    // On 'selesai' the saved job is reported YES and its OutstandingTPrint row,
                    // matched by nota and item number, is deleted; then the service is freed and
                    // the next queued job is checked.
                    if (msg.getData().getString("isi").equals("selesai")) {
                        Log.e("print wifi", "selesai");
                        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email_backup, "PRINT", "#" + Login_Activity.branch + "#NOTAPRINTMENUFM#YES#", FungsiKirimFirebase.TujuanApp.IK);
                        new SQLEksekService(ctx).EksekQuery("Delete from OutstandingTPrint where kodenota='" + sqlText(kodenota_backup) + "' and noitem =" + noitem_backup, 1);
                        state_print = false;
                        counter_print = 0;
                        cekantrian();
                    } else {
                        Log.e("print wifi", "error");
                        sendno(email_backup);
                        state_print = false;
                        counter_print = 0;
                        cekantrian();
                    }
                }
            }
        }
    };

    /**
     * Receives CariPrinter's result for a USB job; on ADDRESS the search and its 10-second timeout
     * are cancelled, the found address is stored, and ProsesPrintStrukUSB opens that printer and
     * prints.
     */
    Handler handler_status_print = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String status = msg.getData().getString("status");
            if (status != null) {
                if (status.equals("ADDRESS")) {
                    try {
                        cp.stopfind();
                        handlerstop.removeCallbacks(stopfindaddress);
                        // The address goes into the USB row of the local printer table; it is
                        // built into the SQL text as is, without sqlText.
                        db.execSQL("update printer set Address='" + msg.getData().getString("isi") + "' where tipe='USB'");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new ProsesPrintStrukUSB(msg.getData().getString("isi")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new ProsesPrintStrukUSB(msg.getData().getString("isi")).execute();

                        }
                    } catch (Exception ex) {
                        PrintService.isitexterror("epson error:" + ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent arg0) {
        // Bound clients get LocalBinder, whose getService returns this instance.
        return myBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Static flags and fields are reset here because they can keep values from an earlier
        // instance of the service in the same process.
        ctx = this;
        state_print = false;
        state_cek = false;
        state_tunggu_printbluetooth_mati = false;
        position = 0;
        tipe = "";
        email_ik = "";
        kodenota_ik = "";
        noitem_ik = "";
        this.dbHelp = new DatabaseHelper(this);
        this.db = this.dbHelp.getWritableDatabase();

        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();

        handlerstop = new Handler();
        // Posted 10 seconds after a USB printer search starts; if no ADDRESS message cancels it
        // first, the search stops, the job is reported NO, and the next queued job is checked.
        stopfindaddress = new Runnable() {
            @Override
            public void run() {
                PrintService.isitext("stopfindaddress");
                cp.stopfind();
                PrintService.sendno(email_backup);
                state_print = false;
                cekantrian();
            }
        };

        counter_print = 0;
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Both methods are resolved once here; a NoSuchMethodException leaves both null and makes
        // the compat wrappers use the notification manager.
        try {
            mStartForeground = getClass().getMethod("startForeground",
                    mStartForegroundSignature);
            mStopForeground = getClass().getMethod("stopForeground",
                    mStopForegroundSignature);
        } catch (NoSuchMethodException e) {
            // Running on an older platform.
            mStartForeground = mStopForeground = null;
        }

        System.out.println("SERVIS utama oncreate");
        handler = new Handler();
        ipprint = new ArrayList<>();
        // Scans OutstandingTPrint for waiting jobs unless the .close file exists; handler_status
        // removes it from handler before starting a job.
        run_cek = new Runnable() {
            @Override
            public void run() {
                Log.e("exit", "" + cekfileclose());
                if (!cekfileclose()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new CekTabelTPrint().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new CekTabelTPrint().execute();
                    }
                }
            }
        };
        Log.e("print service", "jalan");
    }

    /**
     * Makes a new bluetooth helper tied to mHandler and a new output buffer; called before each
     * bluetooth connection and again when a write finds the helper not connected.
     */
    private void setup() {
        Log.d(TAG, "setup()");
        // Initialize the service_bluetooth to perform bluetooth connections
        service_data_io = new service_bluetooth(ctx, mHandler);

        output_string = new StringBuffer();
    }

    /**
     * Writes text to the bluetooth printer as bytes in the platform default charset. If the
     * helper's state is not 3 the text is dropped and setup replaces the helper; an empty text is
     * not written.
     */
    private void sendMessage(String message) {
        // Check that we're actually connected before trying anything
        if (service_data_io.getState() != 3) {
            Log.e("printer bluetooth", "There is no device paired. Please select one.");
            setup();
            return;
        }

        // Check that there's actually something to send
        if (message.length() > 0) {
            // Get the message bytes and tell the service_bluetooth to write
            byte[] send = message.getBytes();
            service_data_io.write(send);

            // Reset out string buffer to zero
            output_string.setLength(0);
        }
    }

    public void IsBoundable() {
    }

    /**
     * True when a file named .close exists in the OmegaBizCloud folder under
     * Login_Activity.rootDir, with any exception counted as no file; while it exists cekantrian,
     * run_cek and CekTabelTPrint start nothing.
     */
    public static boolean cekfileclose() {
        boolean cek = false;
        try {
            File f = new File(Login_Activity.rootDir + "/OmegaBizCloud/", ".close");
            if (f.exists()) {
                cek = true;
            }
        } catch (Exception ex) {
            cek = false;
        }
        return cek;
    }

    // Binder that gives bound clients access to this service
    public class LocalBinder extends Binder {
        /**
         * Returns this service instance so a bound client can call its public methods.
         */
        public PrintService getService() {
            System.out.println("I am in Localbinder ");
            // Return this instance of the service so clients can call public methods
            return PrintService.this;
        }
    }

    /**
     * Calls startForeground through the reflected method when one was found, ignoring errors from
     * the call; otherwise it only posts the notification under the same id.
     */
    void startForegroundCompat(int id, Notification notification) {
        // If we have the new startForeground API, then use it.
        if (mStartForeground != null) {
            mStartForegroundArgs[0] = Integer.valueOf(id);
            mStartForegroundArgs[1] = notification;
            try {
                mStartForeground.invoke(this, mStartForegroundArgs);
            } catch (InvocationTargetException e) {
                // Should not happen.
            } catch (IllegalAccessException e) {
                // Should not happen.
            }
            return;
        }

        // Fall back on the old API.
        mNM.notify(id, notification);
    }

    /**
     * This is a wrapper around the new stopForeground method, using the older
     * APIs if it is not available.
     */
    void stopForegroundCompat(int id) {
        // If we have the new stopForeground API, then use it.
        if (mStopForeground != null) {
            // TRUE asks stopForeground to remove the notification as well.
            mStopForegroundArgs[0] = Boolean.TRUE;
            try {
                mStopForeground.invoke(this, mStopForegroundArgs);
            } catch (InvocationTargetException e) {
                // Should not happen.
            } catch (IllegalAccessException e) {
                // Should not happen.
            }
            return;
        }

        // Fall back on the old API.
        mNM.cancel(id);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command replaces the queue lists with new empty ones, so entries queued
        // before it are dropped; START_STICKY asks the system to recreate the service after it is
        // killed.
        super.onStartCommand(intent, flags, startId);
        antrian = new ArrayList<>();
        listkodenota = new ArrayList<>();
        listnoitem = new ArrayList<>();
        jalanRunCek();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This is called if the user completely removes the app from recents.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Schedule a restart of this service one second later
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        // setPackage keeps the restart intent inside this app's package.
        restartServiceIntent.setPackage(getPackageName());
        PendingIntent restartServicePendingIntent = null;
        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // there; FLAG_ONE_SHOT lets it fire only once.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        }

        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so the restart comes one second later or at
        // the next wake.
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartServicePendingIntent);

        super.onTaskRemoved(rootIntent);
    }

    static void jalanRunCek() {
    }

    /**
     * Starts the next queued job: it reads the entry at position, moves position on, tells the
     * requester RECEIVED and runs ProsesPrintStruk for that nota and email. Once position reaches
     * the list size the list is emptied and position reset. E.g. with two entries calls start
     * entry 0, then entry 1, and the third call empties the list. All of it runs under the class
     * lock shared with the code that adds entries.
     */
    void cekantrian() {
      synchronized (PrintService.class) {
        try {
            Log.e("proses cek antrian", "selesai");
            // Nothing starts and nothing is reset while the .close file exists, so the queue waits
            // as it is.
            if (antrian.size() > 0 && position != antrian.size() && cekfileclose() == false) {
                // Entries are 'kodenota#email', so arr[0] is the nota and arr[1] the address that
                // receives messages.
                String[] arr = antrian.get(position).split("#");
                position++;
                Log.e("send acp", "setelah query");
                Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(arr[1], "PRINT", "#" + Login_Activity.branch + "#NOTAPRINTMENUFM#RECEIVED#", FungsiKirimFirebase.TujuanApp.IK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new ProsesPrintStruk(arr[0], arr[1]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ProsesPrintStruk(arr[0], arr[1]).execute();
                }
            } else {
                if (cekfileclose() == false) {
                    position = 0;
                    antrian.clear();
                    jalanRunCek();
                }
            }
        } catch (Exception e) {
            Log.e("error cek antrian", String.valueOf(e.getMessage()));
            position = 0;
            if (antrian != null) antrian.clear();
        }
      }
    }

    /**
     * Runs on the ProsesPrintStruk background thread. It loads the job's outstanding rows, builds
     * ticket items and category printers, saves everything in the backup fields, then chooses the
     * printer type from the local configuration, starting the connection for bluetooth. Returns
     * true when a printer type was accepted. It sends NO when none was accepted or on an
     * exception, and returns false without a message when no outstanding row yields a table.
     */
    boolean printkitchen(String kodenota, String email) {
        boolean cek = false;
        tipe = "";
        try {
            String noitem = "0";
            // Joins the outstanding print rows with the order header and its table for this nota,
            // oldest request first; the columns are nota, item number, requestor, request date,
            // table number and the customer note, with an empty note for null.
            String sql = "select p.Kodenota,NoItem,Requestor,RequestDate," +
                    "r.NoRentObject,isnull(m.Keterangan1,'') from outstandingtprint p," +
                    "MasterSO m, RentObject r " +
                    "where m.kodenota=p.kodenota and r.Kode=m.norentobject and " +
                    "p.kodenota = '" + sqlText(kodenota) + "' ORDER BY RequestDate asc";
            ResultSet hasil = null;
            hasil = new SQLEksekService(ctx).EksekQuery(sql, 0);
            String meja = "";
            String namacust = "";
            // The first row with a non-empty table fills noitem, meja and namacust; every row
            // after it is queued again as 'kodenota#requestor', so each further outstanding
            // request for the same nota becomes its own job.
            while (hasil.next()) {
                if (meja.equals("") == false) {
                    synchronized (PrintService.class) {
                        antrian.add(hasil.getString(1) + "#" + hasil.getString(3));//kodenota#email
                        Log.e("jml_antrian", "" + antrian.size());
                    }
                } else {
                    noitem = hasil.getString(2);
                    meja = hasil.getString(5);
                    namacust = hasil.getString(6);
                }
            }
            Log.e("meja " + noitem, "'" + meja + "'");
            isitext("proses printkitchen cek noitem ");
            if (!meja.equals("")) {
                String cycle = "1";
                // Cycle is 1 for item numbers below 1000, otherwise the thousands part plus one;
                // e.g. noitem 2345 gives 2345 / 1000 = 2, so cycle is 3. A non-numeric noitem
                // throws and the job ends with NO.
                if (Integer.parseInt(noitem) < 1000) {
                    Log.e("cycle <1000", cycle + "");
                    isitext("proses printkitchen cek noitem 2");
                } else {
                    isitext("proses printkitchen cek noitem 3");
                    if (Integer.parseInt(noitem) > 0) {
                        int a = (Integer.parseInt(noitem) / 1000);
                        if (a > 0) {
                            a = a + 1;
                            cycle = a + "";

                            Log.e("cycle > 0", "" + cycle);
                        } else {
                            cycle = "1";
                            Log.e("cycle =0", cycle + "");
                        }
                    } else {
                        cycle = "";
                    }

                    isitext("proses printkitchen cek noitem 4");
                }
                isitext("proses printkitchen cek noitem 5");

                // ipprint is rebuilt for each job so categories of an earlier order do not carry
                // over.
                ipprint = new ArrayList<>();
                ArrayList<ScrollPesananItem> items = new ArrayList<>();
                ResultSet hasilstruk = null;
                // Runs the StrukPesanan3 procedure into a global temporary table named from a
                // fresh newid with dashes turned into underscores, so concurrent runs get distinct
                // names, then selects its rows and drops it. The cycle passed is one less than the
                // computed one, e.g. 0 for cycle 1.
                hasilstruk = new SQLEksekService(PrintService.this.ctx).EksekQuery
                        (" DECLARE @resultname varchar(100), @gabungrentobject" +
                                " varchar(50)  SET @resultname=replace('##StrukPesanan3'+cast(newid() as varchar(100)), '-', '_')  " +
                                "SET @gabungrentobject=(select gabungrentobject from MasterSO where kodenota ='" + sqlText(kodenota) + "')" +
                                "   EXEC StrukPesanan3 '" + Login_Activity.kode_staff + "', '%', '" + sqlText(kodenota) + "', @gabungrentobject, '%', '"
                                + Login_Activity.kodeKat + "', " + (Integer.valueOf(cycle) - 1) + ", @resultname    " +
                                "EXEC ('select Brg,Jml,namaBarang,KetDetail,Satuan,Urutan,Ismodifier,IPPrinter," +
                                "kategori,pesananbaru,cycletoday,jmltamu,Kapasitas,NamaPelayan,NamaSales," +
                                "GabungRentObject,NoItem,StatusCetakDetail,StatusCetak,KodePaket,NamaPaket from '+@resultname)    " +
                                "EXEC ('DROP TABLE '+@resultname) ", 0);
                // The header fields are written on every row, so the values kept are those of the
                // last row.
                while (hasilstruk.next()) {
                    Cycle = hasilstruk.getString(10);
                    CycleToday = hasilstruk.getString(11);
                    jmltamu = hasilstruk.getString(12);
                    Kapasitas = hasilstruk.getString(13);
                    NamaPelayan = hasilstruk.getString(14);
                    NamaSales = hasilstruk.getString(15);
                    // The second ';' part of GabungRentObject becomes the table code; a value with
                    // no ';' throws and the job ends with NO.
                    kodemeja_backup = hasilstruk.getString(16).split(";")[1];
                    StatusCetakDetail = hasilstruk.getInt(18);
                    StatusCetak = hasilstruk.getInt(19);
                    String kode_kategori = hasilstruk.getString(9);
                    if (hasilstruk.getInt(7) == 0) {
                        items.add(new ScrollPesananItem(
                                hasilstruk.getString(1),
                                hasilstruk.getString(3),
                                String.valueOf(hasilstruk.getInt(2)),
                                hasilstruk.getString(4),
                                hasilstruk.getString(9),
                                hasilstruk.getInt(7),
                                hasilstruk.getInt(17),
                                hasilstruk.getString(5),
                                hasilstruk.getString(20),
                                hasilstruk.getString(21)));
                    } else {
                        items.add(new ScrollPesananItem(hasilstruk.getString(1),
                                hasilstruk.getString(3),
                                String.valueOf(hasilstruk.getInt(2)),
                                hasilstruk.getString(4),
                                kode_kategori,
                                hasilstruk.getInt(7),
                                hasilstruk.getInt(17),
                                hasilstruk.getString(5),
                                hasilstruk.getString(20),
                                hasilstruk.getString(21)));
                    }
                    // A category is added to ipprint only the first time it appears, with the
                    // printer column of that row; a non-empty value sets ada_print_kitchen.
                    boolean sudah_ada = false;

                    if (ipprint.size() > 0) {
                        for (int x = 0; x < ipprint.size(); x++) {
                            if (ipprint.get(x).getkodekategori().equals(kode_kategori)) {
                                sudah_ada = true;
                                break;
                            }
                        }
                        if (sudah_ada == false) {
                            ipprint.add(new ItemIPPrint(kode_kategori, hasilstruk.getString(8)));
                            if (hasilstruk.getString(8).equals("") == false) {
                                ada_print_kitchen = true;
                            }
                        }
                    } else {
                        ipprint.add(new ItemIPPrint(kode_kategori, hasilstruk.getString(8)));
                        if (hasilstruk.getString(8).equals("") == false) {
                            ada_print_kitchen = true;
                        }
                    }
                }

                isitext("proses printkitchen cek noitem 5.1");
                // Reads the waiter and sales label captions from this branch's Kategori rows
                // through a temporary copy; with several rows the last one wins.
                ResultSet rs = new SQLEksekService(ctx).EksekQuery("" +
                        "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                        "SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "'" +
                        " select isnull(k.LabelNamaPelayan,''),isnull(k.LabelNamaSales,'') " +
                        " from #kategori k", 0);
                while (rs.next()) {
                    LabelNamaPelayan = rs.getString(1);
                    LabelNamaSales = rs.getString(2);
                }
                isitext("proses printkitchen cek noitem 5.2");
                // Saved only now, after all queries succeeded, so the callbacks that print later
                // see a complete job.
                items_backup = items;
                meja_backup = meja;
                kodenota_backup = kodenota;
                email_backup = email;
                noitem_backup = noitem;
                cycle_backup = cycle;
                nama_cust_backup = namacust;
                isitext("proses printkitchen cek noitem 6");
                // Each configured printer row is checked by its third column, and a later row can
                // overwrite both tipe and cek; e.g. a BLUETOOTH row read with bluetooth off sets
                // cek back to false.
                Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
                cek = false;
                if (csr.getCount() > 0) {
                    while (csr.moveToNext()) {
                        Log.e("csr.getString(2)",csr.getString(2));
                        if(csr.getString(2).equals("MINIPOSXA10")) {
                            tipe = "MINIPOSXA10";
                            cek = true;
                        }else if(csr.getString(2).equals("POSLAB")) {
                            tipe="POSLAB";
                            cek = true;
                        }else if (csr.getString(2).equals("BLUETOOTH")) {
                            tipe = csr.getString(2);
                            // Only with bluetooth on: the job is marked running, the helper is
                            // created and started, and the saved address is dialled; the printing
                            // itself happens in mHandler once the device name arrives. With no
                            // saved address cek is not set by this row.
                            if (bluetooth_adapter.isEnabled()) {
                                state_print = true;
                                setup();
                                service_data_io.start();

                                // Connect to the bluetooth printer saved in the local table
                                Cursor cc = db.rawQuery("SELECT Address FROM printer where tipe='BLUETOOTH'", null);
                                if (cc.moveToNext()) {
                                    Log.e("Address", cc.getString(0));
                                    address = cc.getString(0);
                                    BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address);
                                    Log.d(TAG, "Alamat: " + address);
                                    MAC_address = address;
                                    service_data_io.connect(device);
                                    cek = true;
                                }
                                cc.close();
                            } else {
                                cek = false;
                            }
                        } else if (csr.getString(2).equals("USB")) {
                            tipe = csr.getString(2);
                            isitext("proses printkitchen cek noitem 7");
                            cek = true;
                        } else if (csr.getString(2).equals("TCPIP")) {
                            tipe = csr.getString(2);
                            isitext("proses printkitchen cek noitem 7");
                            cek = true;
                        }
                    }
                } else {
                    isitext("error printkitchen kosong");
                }
                csr.close();
                // No accepted printer type means the job cannot print, so the requester gets NO
                // and the queue is emptied.
                if (cek == false) {
                    sendno(email_backup);
                }
            }
            return cek;
        } catch (Exception e) {
            Log.e("error", e.getMessage());
            printer = null;
            isitexterror(e.getMessage());
            sendno(email);
            return false;
        }
    }

    /**
     * Overwrites isiprintusb.txt in the OmegaBizCloud folder with the given text, because
     * FileOutputStream without append truncates; errors are ignored.
     */
    public static void isitextprintusb(String a) {
        try {
            File f = new File(Login_Activity.rootDir + "/OmegaBizCloud/", "isiprintusb.txt");
            f.createNewFile();
            FileOutputStream fio = new FileOutputStream(f);
            OutputStreamWriter sw = new OutputStreamWriter(fio);
            sw.append(a);
            sw.close();
            fio.close();
        } catch (Exception e) {

        }
    }

    public static void isitext(String a) {
        Log.e("proses", a);
    }

    public static void isitexterror(String a) {
    }

    /**
     * Reports a failed job with a NO message and, under the class lock, empties the queue and
     * resets position, so every queued request is dropped together with the failed one.
     */
    static void sendno(String email) {
        counter_print = 0;
        synchronized (PrintService.class) {
            antrian.clear();
            position = 0;
        }
        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email, "PRINT", "#" + Login_Activity.branch + "#NOTAPRINTMENUFM#NO#", FungsiKirimFirebase.TujuanApp.IK);
    }

    /**
     * Sends a USB print through the already opened Epson printer: each extra ticket in
     * listIsiPrint is sent followed by a builder made with 'AKHIR', then the captain-order text
     * the same way. Any failed send sets terkirim to false; if all succeed the requester gets YES
     * and the outstanding row is deleted, otherwise NO. Each builder's command buffer is cleared
     * once sent.
     */
    private static void printText(String isi,
                                  String email, String kodenota, String noitem, ArrayList<String> listIsiPrint) {
        Log.e("isi print", isi);
        Builder builder = null;
        String printAddress = "";
        int[] pStatus = new int[1];
        int[] cStatus = new int[1];
        boolean terkirim = true;
        try {
            // printAddress is the first column of the first USB row in the local printer table, or
            // empty if there is none; a failed read ends the job with NO before anything is sent.
            Cursor cAddress = db.rawQuery("select * from printer where tipe='USB'", null);
            if (cAddress.moveToNext()) {
                printAddress = cAddress.getString(0);
            }
            cAddress.close();
        } catch (Exception e) {
            isitext("error printText2 coba lagi ");
            sendno(email);
            return;
        }
        try {
            if (listIsiPrint.size() > 0) {
                for (int x = 0; x < listIsiPrint.size(); x++) {
                    try {
                        String item = listIsiPrint.get(x);
                        builder = new FungsiFormatPrinterUSB(printAddress, item, ctx).GetBuilder2("");
                        // Waits up to 10000 ms; the one-element arrays receive status values from
                        // sendData. A failure marks the job failed but the remaining sends still
                        // go ahead.
                        printer.sendData(builder, 10000, pStatus, cStatus);
                    } catch (Exception e) {
                        terkirim = false;
                    }
                    if (builder != null) {
                        try {
                            builder.clearCommandBuffer();
                        } catch (Exception e) {

                        }
                        builder = null;
                    }
                    try {
                        builder = new FungsiFormatPrinterUSB(printAddress, "", ctx).GetBuilder2("AKHIR");
                        printer.sendData(builder, 10000, pStatus, cStatus);
                    } catch (Exception e) {
                        terkirim = false;
                    }
                    if (builder != null) {
                        try {
                            builder.clearCommandBuffer();
                        } catch (Exception e) {

                        }
                        builder = null;
                    }
                }
            }
            try {
                builder = new FungsiFormatPrinterUSB(printAddress, isi, ctx).GetBuilder2("");
                printer.sendData(builder, 10000, pStatus, cStatus);
            } catch (Exception e) {
                terkirim = false;
            }

            if (builder != null) {
                try {
                    builder.clearCommandBuffer();
                } catch (Exception e) {

                }
                builder = null;
            }
            try {
                builder = new FungsiFormatPrinterUSB(printAddress, isi, ctx).GetBuilder2("AKHIR");
                printer.sendData(builder, 10000, pStatus, cStatus);
            } catch (Exception e) {
                terkirim = false;
            }

            // The result depends on every send, so one failed ticket reports NO for the whole job
            // and keeps the outstanding row.
            if (terkirim) {
                Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email, "PRINT", "#" + Login_Activity.branch + "#NOTAPRINTMENUFM#YES#", FungsiKirimFirebase.TujuanApp.IK);
                new SQLEksekService(ctx).EksekQuery("Delete from OutstandingTPrint where kodenota='" + sqlText(kodenota) + "' and noitem =" + noitem, 1);
            } else {
                isitext("error printText1 coba lagi ");
                sendno(email);
            }
        } catch (Exception e) {
            try {
                isitext("error printText1 coba lagi ");
                sendno(email);
            } catch (Exception ex) {
                isitext("error printText2 coba lagi ");
                sendno(email);
            }
        }
        if (builder != null) {
            try {
                builder.clearCommandBuffer();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Doubles single quotes so text can sit inside a quoted SQL literal, e.g. O'Neil becomes
     * O''Neil; String.valueOf turns null into the text 'null'.
     */
    private static String sqlText(String s) {
        return String.valueOf(s).replace("'", "''");
    }

    /**
     * Returns the text before the first '.', e.g. '12.50' gives '12'; with no dot indexOf gives
     * -1, substring throws and the result is '0', as it is for null.
     */
    private static String removeDecimal(String s) {
        String code = "";
        try {
            code = s.substring(0, s.indexOf("."));
        } catch (Exception ex) {
            if (ex.getMessage() != null) Log.e("remove decimal gagal", ex.getMessage());
            code = "0";
        }
        return code;
    }

    /**
     * Sends one text to a TCP/IP printer on port 9100 through Cetak_Struk in the background,
     * passing on the given handler; printStruk gives a null handler for the extra tickets.
     */
    static class connectTaskPrint extends AsyncTask<String, String, Cetak_Struk> {

        Handler handler;
        String ip, isi;

        public connectTaskPrint(String address, String isi, Handler handler) {
            this.handler = handler;
            this.ip = address;
            this.isi = isi;
        }

        @Override
        protected Cetak_Struk doInBackground(String... message) {
            Cetak_Struk mTcpClient = new Cetak_Struk(ip, 9100, handler, db, "", new ArrayList<String>());

            Log.e("tcpclient", "run");
            mTcpClient.run(isi);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Formats the saved job with FungsiCetakanStruk2, which yields a captain-order text and a list
     * of extra texts, then sends them by the type printkitchen chose. Exceptions are only logged,
     * so the caller's path decides when state_print is cleared.
     */
    private void printStruk(String kodemeja, ArrayList<ScrollPesananItem> hasilstruk, String meja, String kodenota, String email, String noitem, String cycle, String namacust) {
        try {
            FungsiCetakanStruk2 fpen = new FungsiCetakanStruk2(ctx, "Service",this);
            fpen.PrintKitchen(kodemeja, meja, LabelNamaPelayan, NamaPelayan, LabelNamaSales, NamaSales, ipprint, kodenota, null, hasilstruk, db, Cycle, CycleToday, jmltamu, Kapasitas, StatusCetakDetail, StatusCetak, "");
            String isi_print_captain = fpen.getIsi_print_captain();
            ArrayList<String> stringArrayList=new ArrayList<>();
            stringArrayList.addAll(fpen.getIsi_print());
            Log.e("isi print tes", isi_print_captain);
            // MINIPOSXA10 and POSLAB both go through the formatter's own sender with the list of
            // extra texts.
            if(tipe.equals("MINIPOSXA10")==true){
                fpen.sendKePrinterMiniPOSXA10DariStringArray(stringArrayList,false);
            }else if(tipe.equals("POSLAB")==true){
                fpen.sendKePrinterMiniPOSXA10DariStringArray(stringArrayList,false);
            }else if (tipe.equals("USB")==true|| tipe.equals("TEST")==true) {
                printText(isi_print_captain, email, kodenota, noitem, stringArrayList);
                try {
                    if (printer != null) {
                        printer.closePrinter();
                        printer = null;
                    }
                } catch (Exception e) {
                    printer = null;
                }
            }else if (tipe.equals("BLUETOOTH")==true) {
                // Perform the write to the service_bluetooth
                if (stringArrayList.size() > 0) {
                    // The extra texts are joined in order in front of the captain text so one
                    // write carries every ticket.
                    String isi="";
                    for (int x = 0; x < stringArrayList.size(); x++) {
                        isi+=stringArrayList.get(x);
                    }
                    isi_print_captain=isi+isi_print_captain;
                }
                sendMessage(isi_print_captain);

                // Five seconds after the write, run_disable stops the link, reports YES and
                // deletes the outstanding row; 18 seconds later run_ceklagi frees the service and
                // checks the queue, 23 seconds in all.
                handler_print_bluetooth = new Handler();
                run_disable = new Runnable() {
                    @Override
                    public void run() {
                        state_tunggu_printbluetooth_mati = true;
                        Log.e("matikan bluetooth", "stop");
                        service_data_io.stop();
                        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email_backup, "PRINT", "#" + Login_Activity.branch + "#NOTAPRINTMENUFM#YES#", FungsiKirimFirebase.TujuanApp.IK);
                        new SQLEksekService(ctx).EksekQuery("Delete from OutstandingTPrint where kodenota='" + sqlText(kodenota_backup) + "' and noitem =" + noitem_backup, 1);
                        handler_print_bluetooth.postDelayed(run_ceklagi, 18000);

                    }
                };
                run_ceklagi = new Runnable() {
                    @Override
                    public void run() {
                        Log.e("state_print", false + "");
                        state_print = false;
                        state_tunggu_printbluetooth_mati = false;
                        counter_print = 0;
                        cekantrian();

                    }
                };
                handler_print_bluetooth.postDelayed(run_disable, 5000);
            }else if (tipe.equals("TCPIP")==true) {
                try {
                    String ipprinter = "";
                    Cursor conn = db.rawQuery("select * from printer where cek=1", null);
                    if (conn.moveToNext()) {
                        conn.getString(0);
                        ipprinter = conn.getString(1);
                        conn.getString(2);
                    }
                    conn.close();
                    if (stringArrayList.size() > 0) {
                        for (int x = 0; x < stringArrayList.size(); x++) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                new connectTaskPrint(ipprinter, stringArrayList.get(x), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new connectTaskPrint(ipprinter, stringArrayList.get(x), null).execute();
                            }
                        }
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new connectTaskPrint(ipprinter, isi_print_captain, handler_status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new connectTaskPrint(ipprinter, isi_print_captain, handler_status).execute();
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            Log.e("error captain order", e.getMessage());
        }
    }

    private static int getBuilderAlign() {
        return 0;
    }

    private static int getBuilderFeedUnit() {
        return 30;
    }

    private static int getBuilderFont() {
        return 1;
    }

    private static int getBuilderLanguage() {
        return 0;
    }

    private static int getBuilderLineSpace() {
        return 20;
    }

    private static int getBuilderSizeH() {
        return 2;
    }

    private static int getBuilderSizeW() {
        return 2;
    }

    private static int getBuilderStyleBold() {
        return 0;
    }

    private static int getBuilderStyleUnderline() {
        return 0;
    }

    private static int getBuilderXPosition() {
        return 0;
    }

    @Override
    public void initSelesaiCetak(boolean sukses, String isi) {
    }

    @Override
    public void onBatteryStatusChangeEvent(String deviceName, int battery) {
    }

    @Override
    public void onStatusChangeEvent(String deviceName, int status) {
    }

    /*
     * Opens the USB printer at the found address (or prints directly for TEST),
     * then checks the queue again.
     */
    public class ProsesPrintStrukUSB extends AsyncTask<String, String, String> {
        /**
         * USB address from CariPrinter, or 'TEST' to print without opening a device.
         */
        String address;
        public ProsesPrintStrukUSB(String address) {
            this.address = address;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                // TEST goes straight to printStruk, which handles it like USB.
                if(address.equals("TEST")){
                    printStruk(kodemeja_backup, items_backup, meja_backup, kodenota_backup, email_backup, noitem_backup, cycle_backup, nama_cust_backup);
                }else {
                    cp.stopfind();
                    handlerstop.removeCallbacks(stopfindaddress);
                    // An existing handle is reused; openPrinter opens the USB device at the found
                    // address with a 1000 ms timeout.
                    if (printer == null)
                        printer = new Print(ctx);
                    isitext("proses printkitchen cek noitem 7");
                    printer.openPrinter(Print.DEVTYPE_USB, address, Print.FALSE, 1000);
                    isitext("proses printkitchen cek noitem 8");
                    printStruk(kodemeja_backup, items_backup, meja_backup, kodenota_backup, email_backup, noitem_backup, cycle_backup, nama_cust_backup);
                    isitext("proses printkitchen cek noitem 9");
                }
            } catch (Exception ex) {
                printer = null;
                isitexterror("epson error:" + ex.getMessage());
                sendno(email_backup);

            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after every attempt, successful or not, so the service is
            // always freed and the queue checked.
            state_print = false;
            counter_print = 0;
            cekantrian();
        }

    }

    /**
     * Runs one job: onPreExecute marks it running, doInBackground calls printkitchen, and
     * onPostExecute continues on the main thread according to the printer type chosen.
     */
    public class ProsesPrintStruk extends AsyncTask<String, String, String> {
        String kodenota, email;
        boolean ada_printer;

        public ProsesPrintStruk(String kodenota, String email) {
            this.kodenota = kodenota;
            this.email = email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("proses", "mulai");
            state_print = true;
            counter_print = 0;
            ada_printer = false;
        }

        @Override
        protected String doInBackground(String... param) {
            // Cleared first because printkitchen only ever sets it to true.
            ada_print_kitchen = false;
            ada_printer = printkitchen(kodenota, email);
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // Bluetooth jobs continue from mHandler once connected. For USB no Print object is
            // made on the device named POSLABECON-Z83; otherwise empty status listeners are set.
            // CariPrinter then searches for the printer, with stopfindaddress posted to give up
            // after 10 seconds.
            if (ada_printer) {
                if (tipe.equals("USB")) {
                    try {
                        printer=null;
                        try {
                            if (FungsiUmum.getDeviceKodeNameTanpaSpasi().equals("POSLABECON-Z83") == false) {
                                printer = new Print(getApplicationContext());
                            }
                        }catch (Exception e){

                        }
                        if (printer != null) {
                            printer.setStatusChangeEventCallback(new StatusChangeEventListener() {
                                @Override
                                public void onStatusChangeEvent(String s, int i) {
                                }
                            });
                            printer.setBatteryStatusChangeEventCallback(new BatteryStatusChangeEventListener() {
                                @Override
                                public void onBatteryStatusChangeEvent(String s, int i) {
                                }
                            });
                        }
                        Log.e("proses", "selesai");
                        cp = new CariPrinter(ctx, handler_status_print);
                        cp.findstart();
                        handlerstop.postDelayed(stopfindaddress, 10000);
                    } catch (Exception e) {
                        isitexterror(e.getMessage());
                    }
                } else if (tipe.equals("TCPIP")) {
                    // TCP/IP needs no device search, so the saved job is printed at once.
                    printStruk(kodemeja_backup, items_backup, meja_backup, kodenota_backup, email_backup, noitem_backup, cycle_backup, nama_cust_backup);
                } else if (tipe.equals("TEST")) {
                    Log.e("tipe",tipe);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new ProsesPrintStrukUSB("TEST").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new ProsesPrintStrukUSB("TEST").execute();
                    }
                }
            } else {
                state_print = false;
                cekantrian();
            }
        }

    }

    /**
     * Refills the queue from OutstandingTPrint; state_cek is set while it runs so handler_status
     * queues new requests instead of starting them.
     */
    class CekTabelTPrint extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("proses cek CekTabelTPrint", "mulai");
            state_cek = true;
        }

        @Override
        protected String doInBackground(String... param) {
            Log.e("proses cek CekTabelTPrint", "onbackground");
            String sql;
            try {
                // Only when no job is printing, the queue is empty and the .close file is absent;
                // rows must have a nota beginning with Login_Activity.kodeKat and a target email
                // equal to the text of Login_Activity.uname.
                if (state_print == false && antrian.size() == 0 && cekfileclose() == false) {
                    sql = "SELECT Kodenota,NoItem,Requestor,RequestDate from OutstandingTPrint where kodenota like '"+Login_Activity.kodeKat+"%' and emailtujuan='"+Login_Activity.uname.getText().toString()+"'";
                    ResultSet hasilstruk = new SQLEksekService(ctx).EksekQuery(sql, 0);
                    while (hasilstruk.next()) {
                        if (antrian.size() > 0) {
                            for (int x = 0; x < antrian.size(); x++) {
                            }
                        } else {
                            // Stored in the same 'kodenota#email' form, with Requestor as the
                            // email.
                            antrian.add(hasilstruk.getString(1) + "#" + hasilstruk.getString(3));
                            Log.e("jml_antrian", "" + antrian.size());

                        }
                    }
                    hasilstruk.close();
                }
            } catch (Exception e) {

            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            try {
                Log.e("proses cek onPostExecute", "selesai");
                // Errors in the background are swallowed, so this always runs; it clears state_cek
                // and starts the first queued job, if any.
                state_cek = false;
                cekantrian();
            } catch (Exception e) {
            }

        }

    }

}
