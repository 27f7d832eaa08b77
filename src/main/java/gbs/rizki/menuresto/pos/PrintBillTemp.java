/*
 * Shows a temporary bill for an open order, prints it on the configured POS printer and can settle
 * the order by Bitcoin. On start the activity loads tax and service settings
 * (ProsesGetVariabelKategori). For delivery orders it then asks who delivers (LoaddataDeliverBy),
 * and it loads the receipt lines (Loaddataprint) into the static itempesanan_struk, which
 * tampildata turns into the on-screen preview and a saved bitmap. Printing runs cekprint then
 * printStruk, which composes plain text and hands it to FungsiCetakanStruk by printer type; a
 * successful print calls back initSelesaiCetak, which raises the order's print count. The Bitcoin
 * path runs CekStokMinus, a cashier picker, LoadingDataBitcoin and GetDataKurs, and
 * SavingDataBitcoin turns the order into a sale with prosesPembayaran, all sharing static fields
 * that initOnCreate resets.
 */
package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.ACP;
import gbs.rizki.elsa.CariPrinter;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiKirimAPIGuestMenuOffline;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.Cetak_Struk;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemPesanan;
import gbs.rizki.menuresto.ItemsAndAdapter.StaffCashierAdapter;
import gbs.rizki.menuresto.TextViewSerif;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONObject;

/**
 * The activity receives FungsiCetakanStruk's completion callback through
 * InterfacePengirimProsesPrint (initSelesaiCetak) and registers itself as status and battery
 * listener on the Epson Print object created in initOnCreate. Almost all working state is static,
 * so the static AsyncTasks and helpers below can reach it without an activity reference.
 */
public class PrintBillTemp extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener {
    /**
     * Receipt lines of the open order, rebuilt from scratch by each Loaddataprint run. Only the
     * first element's subtotal, tax, service charge, total, discount and receivable fields are
     * read as order totals, by ambil_data_coba2 and printStruk. tampildata assumes the list
     * exists, and printStruk also assumes it is non-empty.
     */
    static ArrayList<ItemPesanan> itempesanan_struk;
    /**
     * Local SQLite database opened writable in initOnCreate; it holds the printer setting, the
     * checklist row for the tax display toggle and pending PayWithBitCoin records.
     */
    private static SQLiteDatabase db;
    private static Cursor dbCursor;
    /**
     * Grid handed to CanvasViewPrintBill2.setDataPiutang: one row per receipt line and twenty
     * columns, filled by ambil_data_coba2.
     */
    static String[][] data;
    /**
     * Order identity from the starting intent. kodeNota;kodeMeja is the key of the temporary lock
     * released in onBackPressed, and noMeja and namacust can be replaced by values Loaddataprint
     * reads from the server.
     */
    static String noMeja, namacust, email_cust, kodeNota, kodeMeja, kodeCust, operasi;
    public static String telpPelanggan, alamatPelanggan, alamat_cust;
    /**
     * Value of the operasi extra for view-only use: the print and delivery-staff buttons are
     * hidden, but the bill is still loaded and previewed.
     */
    public static final String operasiLihatStrukSementara = "LihatSementara";
    public static final String operasiCetakStrukSementara = "CetakSementara";
    /**
     * Second part of the NoPenagihan text "WalletAddress;address_baru;kurs" that prosesPembayaran
     * writes and dialog_staffcashier splits when resuming a payment.
     */
    public static String address_baru;
    /**
     * Bitcoin fee kept both as a number and as the text it was read from; the text form is what
     * prosesPembayaran writes into MasterPiutang.FeeBitCoin.
     */
    public static double FeeBitCoin;
    public static String FeeBitCoin_string;
    /**
     * Value written to MasterPiutang.SetorKeBank. LoadingDataBitcoin sets it to empty first and
     * fills it only when Kategori has a PostingBitCoin column.
     */
    public static String PostingBitCoin;
    /**
     * Threshold that cekconfidence compares the estimated confidence against; GetDataKurs raises
     * it for larger totals and caps it at 1.
     */
    public static double ConfidenceBitCoin;
    /**
     * EmailTujuan is the cashier email chosen in dialog_staffcashier and the target of the
     * Firebase print request sent after a successful Bitcoin sale.
     */
    public static String WalletAddress, TokenAPI, tx_hash, EmailTujuan;
    /**
     * total_semua is the order total in IDR taken from the first receipt line; subtotalbitcoin is
     * that total converted at kurs and rounded to eight decimals. ambil_data_coba2 sets both.
     */
    static double subtotalbitcoin, total_semua;
    static Button btn_paybitcoin;
    static TextView tx_statusbitcoin;
    static ProgressDialog pDialogPleaseWait;
    /**
     * handler_cek runs cek_tx and cek_confidence on the main thread; handlerstop holds the
     * stopfindaddress timeout that handler_status cancels once a USB printer address arrives.
     */
    static Handler handler_cek;
    static Handler handlerstop;
    static Runnable cek_tx, cek_confidence;
    static int counter_print;
    /**
     * Static pointer to the current activity, set in initOnCreate. Static tasks and helpers build
     * dialogs, SQL executors and file paths from it, so they assume the activity that set it is
     * still alive.
     */
    static Context ctx;
    static ArrayList<String> staffcashier;
    /**
     * Request codes told apart in onActivityResult: one for choosing a Bluetooth device, one for
     * asking the user to switch Bluetooth on.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private BluetoothAdapter bluetooth_adapter = null;
    /**
     * Bluetooth I/O service built in setup with mHandler, so its connection events arrive as
     * MESSAGE_* messages there.
     */
    private service_bluetooth service_data_io = null;
    private String namadevice_connect = null;
    private ArrayAdapter<String> ouput_teks_array;
    private StringBuffer output_string;
    // Message types sent from the bluetooth service handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    private static final String TAG = "Tes Bluetooth";
    private static final boolean D = true;
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    static final int SEND_TIMEOUT = 10000;
    String address;
    Button btn_print;
    public ImageView btn_zoom_plus, btn_zoom_minus;
    Button btn_show_ppn, btn_ubah_staff;
    /**
     * Epson printer object created in initOnCreate. cekprint sets it to null on failure, and
     * PrintStrukUSB creates a new one when it finds it null.
     */
    Print printer;
    /**
     * Bluetooth address saved from the device picker result in onActivityResult.
     */
    String MAC_address = "";
    private DatabaseHelper dbHelp = null;

    /**
     * True while a Bitcoin payment is in progress. It blocks the tax toggle, changes what the back
     * key does, makes ambil_data_coba2 compute the BTC amount and lets cekconfidence keep polling;
     * cancelling sets it back to false.
     */
    public static boolean PayBitcoin = false;
    ProgressDialog pDialogCariPrinter, pDialogPrint;
    /**
     * MarginKursBitCoin is a percentage taken off the market rate. kurs is the resulting IDR price
     * of one BTC, read from MasterKurs or a stored payment, or fetched by getkurs.
     */
    public static double MarginKursBitCoin,
        kurs;
    /**
     * Tax percentages. GetVariabelKategori fills them from Kategori and the customer's PKP flag,
     * then each Loaddataprint row overwrites both with that row's PPn_Persen; ambil_data_coba2
     * picks the resto or retail one by FungsiCek.cekModeResto.
     */
    public static double PajakPOSRetail = 0;
    public static double PajakPOSResto = 0;
    public static double JasaPelayanan = 0;
    public static boolean PriceListIncPPn = false;
    public static boolean ServiceChargePPn = false;
    public static boolean selesai = false;
    static Runnable stopfindaddress;
    CariPrinter cp;
    static RelativeLayout rl_status, rl_preview;
    FungsiCetakanStruk fcs;
    /**
     * Set once Loaddataprint has produced at least one line and reset in initOnCreate; the print
     * button refuses delivery orders until it is true.
     */
    static boolean loadData = false;
    /**
     * booking together with kodeMeja drives every FungsiCek delivery and car-wash check in this
     * class.
     */
    static boolean booking;
    public static String namaSales = "";
    static ACP acp;
    /**
     * Delivery staff code and name chosen in LoaddataDeliverBy (empty when none), plus the
     * delivery-charge job type from Kategori that printStruk passes to the receipt detail builder.
     */
    public static String kode_delivery = "", nama_delivery = "", kode_ongkos_kirim = "";
    public static int tinggi = 0;
    /**
     * Base for files on releases before API 30; from API 30 the app-specific external files
     * directory is used instead.
     */
    static File rootDir = Environment.getExternalStorageDirectory();
    /**
     * Footer text, taken from Setting_variabel_OC.KetStrukSementara by GetVariabelKategori and
     * centred under the lines by printStruk when ShowPPN is on.
     */
    public static String footer = "";
    /**
     * isPPN mirrors Setting_variabel_OC.isPPN and keeps tax on even for non-PKP customers; ShowPPN
     * chooses the footer layout in printStruk.
     */
    public static boolean isPPN = false, ShowPPN = true;
    /**
     * Preview bitmaps. Because they are static, both are recycled before reuse and again in
     * onDestroy.
     */
    public static Bitmap mBitmap = null;
    public static Bitmap bitmap = null;
    /**
     * Receipt header and meta fields copied from the last row of the Loaddataprint result and
     * printed by printStruk.
     */
    public static String CompanyHeader, Kasir, NamaPelayan, tanggal, NoUrut, NPWP, AlamatHeader, TelpHeader, KotaHeader, operator;
    public static String kodeNotaMJ;

    Handler handler;
    Runnable run_disable;

    /**
     * Set from the warningJikaBelumPrint extra; while true, onBackPressed asks for confirmation.
     * UpdateStatusCetak clears it once the print count has been stored.
     */
    boolean isWarningJikaBelumPrint = false;
    /**
     * Printable characters per line from dbHelp.getMaxChar. It is refreshed at the start of
     * printStruk and used for wrapping names and addresses.
     */
    float maxChar = 0.0F;

    /**
     * Runs the start-up sequence: resets statics, reads the intent extras, wires the buttons and
     * finally starts ProsesGetVariabelKategori, which leads on to loading the bill.
     */
    @Override
    public void initOnCreate() {
        setContentView(R.layout.print_bill);
        if (Login_Activity.keep_screen_on)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //inisialisasi nilai untuk menghindari error out of memory
        bitmap = FungsiUmum.recycleBitmap(bitmap);
        mBitmap = FungsiUmum.recycleBitmap(mBitmap);
        // Static fields outlive the activity, so each value a previous bill could have left behind
        // is reset before this bill's extras are read.
        loadData = false;
        namaSales = "";
        footer = "";
        kode_delivery = "";
        nama_delivery = "";
        kode_ongkos_kirim = "";
        operator = "";
        alamat_cust = "";
        ctx = this;
        ShowPPN = true;
        PayBitcoin = false;
        selesai = false;
        tinggi = 0;
        namacust = "";
        email_cust = "";
        telpPelanggan = "";
        alamatPelanggan = "";
        namacust = getIntent().getStringExtra("namacust");
        noMeja = getIntent().getStringExtra("noMeja");
        kodeMeja = getIntent().getStringExtra("kodeMeja");
        kodeNota = getIntent().getStringExtra("kodeNota");
        kodeCust = getIntent().getStringExtra("kodeCust");
        // operasi is compared with equals further down, so it goes through getCekNull first; the
        // other id extras are used as delivered.
        operasi = FungsiUmum.getCekNull(getIntent().getStringExtra("operasi"));
        // Integer.parseInt throws on a null or non-numeric value, so the starting intent must
        // carry booking as a numeric string such as "0" or "1".
        booking = FungsiUmum.getBooleanFromBit(Integer.parseInt(getIntent().getStringExtra("booking")));
        // Unlike booking, this extra is first passed through getCekNullAtauKosongJadi0, so a
        // caller may leave it out.
        isWarningJikaBelumPrint = FungsiUmum.getBooleanFromBit(Integer.parseInt(FungsiUmum.getCekNullAtauKosongJadi0(getIntent().getStringExtra("warningJikaBelumPrint"))));
        // Reset so mHandler can tell a disconnect that follows a finished Bluetooth print from one
        // that interrupts it.
        Login_Activity.sudah_print = false;
        // Default adapter; cekprint checks it, onActivityResult resolves devices through it and
        // disables it when the user refuses to enable Bluetooth.
        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();
        rl_status = (RelativeLayout) findViewById(R.id.rl_status);

        btn_paybitcoin = (Button) findViewById(R.id.btn_paybitcoin);
        btn_print = (Button) findViewById(R.id.btn_print);
        btn_show_ppn = (Button) findViewById(R.id.btn_show_ppn);
        btn_ubah_staff = (Button) findViewById(R.id.btn_ubah_staff);
        btn_show_ppn.setVisibility(View.GONE);

        tx_statusbitcoin = (TextView) findViewById(R.id.tx_statusbitcoin);
        btn_zoom_plus = (ImageView) findViewById(R.id.img_zoom_plus);
        btn_zoom_minus = (ImageView) findViewById(R.id.img_zoom_minus);

        // Kept only so the print button can restore the default preview size with setSizeDefault
        // before the printed bitmap is drawn.
        final CanvasViewPrintBill2 canvasView = new CanvasViewPrintBill2(ctx, null);
        canvasView.setSizeDefault(20, 0);
        // Zoom changes are made through a new CanvasViewPrintBill2, and then tampildata rebuilds
        // the preview, which creates its own view. tampildata needs itempesanan_struk, which
        // exists once Loaddataprint has started.
        btn_zoom_plus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Log.e("NFL", "Zoom Plus");
                CanvasViewPrintBill2 canvasView = new CanvasViewPrintBill2(ctx, null);
                canvasView.PlusSize(5, 5);
                tampildata();
            }
        });
        btn_zoom_minus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Log.e("NFL", "Zoom minus");
                CanvasViewPrintBill2 canvasView = new CanvasViewPrintBill2(ctx, null);
                canvasView.MinusSize(-5, -5);
                tampildata();
            }
        });

        // View-only mode still loads and draws the bill; it only removes the actions that print or
        // change delivery staff.
        if (operasi.equals(operasiLihatStrukSementara)) {
            btn_print.setVisibility(View.GONE);
            btn_ubah_staff.setVisibility(View.GONE);
        }

        // The checklist table is expected to hold one row. An empty table gets one with
        // ppnservicecharge=1, so the UPDATEs in the tax toggle below have a row to change.
        Cursor dbCursor = db.rawQuery("Select ppnservicecharge from checklist", null);
        if (dbCursor.getCount() == 0) {
            db.execSQL("INSERT into checklist (ppnservicecharge) values (1)");
            ShowPPN = true;
        } else {
            while (dbCursor.moveToNext()) {
                if (dbCursor.getInt(0) == 1) {
                    btn_show_ppn.setText("Show tax and service charge : ON");
                    ShowPPN = true;
                } else {
                    btn_show_ppn
                        .setText("Show tax and service charge : OFF");
                    ShowPPN = false;
                }
            }
        }
        dbCursor.close();
        btn_show_ppn.setText("Show tax and service charge : ON");
        ShowPPN = true;
        // Lets the user pick the delivery staff again; LoaddataDeliverBy writes the choice to
        // MasterSO and reloads the bill.
        btn_ubah_staff.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new LoaddataDeliverBy().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new LoaddataDeliverBy().execute();

            }
        });
        // The tax toggle stores its state in checklist and redraws the preview. It only acts while
        // the Bitcoin button shows OFF; otherwise a toast asks the user to wait.
        btn_show_ppn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (btn_paybitcoin.getText().toString()
                    .equals("Pay with Bitcoin : OFF")) {
                    if (btn_show_ppn
                        .getText()
                        .toString()
                        .equals("Show tax and service charge : ON")) {
                        btn_show_ppn
                            .setText("Show tax and service charge : OFF");
                        ShowPPN = false;
                        db.execSQL("UPDATE checklist SET ppnservicecharge=0");
                        tampildata();
                    } else {
                        btn_show_ppn
                            .setText("Show tax and service charge : ON");
                        ShowPPN = true;
                        db.execSQL("UPDATE checklist SET ppnservicecharge=1");
                        tampildata();

                    }
                } else {//jika   btn_paybitcoin.getText().toString().equals("Pay with Bitcoin : ON")
                    Toast.makeText(ctx,
                            "Please wait until the loading process has been completed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        rl_preview = (RelativeLayout) findViewById(R.id.rl_preview);
        // With Bitcoin OFF, a click starts the payment chain CekStokMinus, dialog_staffcashier,
        // LoadingDataBitcoin, GetDataKurs. With it ON, cancelling is offered only while the status
        // shows the QR-scan text, the same rule onBackPressed applies.
        btn_paybitcoin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (btn_paybitcoin.getText().toString()
                    .equals("Pay with Bitcoin : ON")) {
                    if (tx_statusbitcoin
                        .getText()
                        .toString()
                        .equals("Scan QR Code with your smartphone")) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                ctx);
                        builder.setTitle("Warning");
                        builder.setMessage("Are you sure you want to cancel the process?");
                        builder.setPositiveButton(
                                "Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        pDialogPleaseWait = new ProgressDialog(
                                                ctx);
                                        pDialogPleaseWait
                                            .setMessage("Please wait...");
                                        pDialogPleaseWait
                                            .setIndeterminate(false);
                                        pDialogPleaseWait
                                            .setCancelable(false);
                                        pDialogPleaseWait.show();
                                        // Setting PayBitcoin to false stops cekconfidence from
                                        // posting cek_confidence again.
                                        selesai = true;
                                        PayBitcoin = false;
                                    }
                                });
                        builder.setNegativeButton(
                                "No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();

                                    }
                                });
                        builder.show();
                    } else {
                        Toast.makeText(ctx, "You cannot cancel the process",
                                Toast.LENGTH_LONG).show();
                    }

                } else {// jika  btn_paybitcoin.getText().toString().equals("Pay with Bitcoin : OFF"))

                    // The stock check must pass before a cashier is chosen; on success
                    // CekStokMinus opens dialog_staffcashier.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        new CekStokMinus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new CekStokMinus().execute();

                }
            }
        });
        handlerstop = new Handler();
        // Timeout for the USB printer search: it closes the search dialog and stops cp.
        // handler_status removes it from handlerstop when an address arrives first.
        stopfindaddress = new Runnable() {

            @Override
            public void run() {
                Log.e("proses", "stopfindaddress");
                pDialogCariPrinter.dismiss();
                cp.stopfind();
            }
        };
        // Epson print object with this activity as status and battery listener; PrintStrukUSB
        // opens it on a found address.
        printer = new Print(getApplicationContext());
        printer.setStatusChangeEventCallback(this);
        printer.setBatteryStatusChangeEventCallback(this);
        btn_print.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets the zoom and redraws, so the saved bill bitmap is at default size before
                // printing.
                canvasView.setSizeDefault(20, 0);
                tampildata();
                // A new FungsiCetakanStruk is made per click, with this activity as its
                // InterfacePrint receiver, so initSelesaiCetak is called when the job ends.
                fcs = new FungsiCetakanStruk(ctx, "Activity", db, dbHelp,
                        PrintBillTemp.this, "");
                // Non-delivery orders print at once. Delivery orders that are not bookings wait
                // until loadData shows the bill was loaded after the delivery staff step.
                if (!FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking)) {
                    cekprint();
                } else {
                    if (loadData) {
                        cekprint();
                    } else {
                        Toast.makeText(PrintBillTemp.this,
                                "You must set staff who will deliver the goods first", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // cek_tx and cek_confidence are posted on handler_cek by GetDataKurs, dialog_staffcashier
        // and cekconfidence.
        handler_cek = new Handler();
        cek_tx = new Runnable() {

            @Override
            public void run() {
            }
        };
        cek_confidence = new Runnable() {

            @Override
            public void run() {
            }
        };
        // Always the first server step: tax and footer settings must be known before Loaddataprint
        // builds lines and before anything is printed.
        new ProsesGetVariabelKategori().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called by FungsiCetakanStruk when a print job ends. Only a success for an order with a
     * non-empty kodeNota stores the print in MasterSO through UpdateStatusCetak; a failure changes
     * nothing here.
     */
    @Override
    public void initSelesaiCetak(boolean sukses, String pesan) {
        if (sukses && !kodeNota.equals(""))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new UpdateStatusCetak().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new UpdateStatusCetak().execute();
    }

    public double getconfidence(final String addressbaru) {
        double estimated_value = 0;
        return estimated_value;
    }

    /**
     * Decides the next step of a Bitcoin payment from an estimated confidence. Above
     * ConfidenceBitCoin the status panel is hidden and the sale is saved; otherwise the estimate
     * is shown and checked again.
     */
    void cekconfidence(Double estimated_value) {
        Log.e("ConfidenceBitCoin", "" + estimated_value + ";"
                + ConfidenceBitCoin);

        if (estimated_value > ConfidenceBitCoin) {
            rl_status.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new SavingDataBitcoin().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new SavingDataBitcoin().execute();
        } else {
            // Shows the estimate rounded to two decimals: 0.876 becomes Math.round(87.6) = 88,
            // then 0.88.
            tx_statusbitcoin.setText("Please wait "
                    + (Math.round(estimated_value * 100) / 100.0d));
            if (PayBitcoin) {
                // Re-checks every 10 seconds, but only while PayBitcoin is true, so cancelling
                // ends the loop.
                handler_cek.postDelayed(cek_confidence, 10000);
            }
        }
    }

    /**
     * Reads the configured printer and starts printing for the known types, Bluetooth only after
     * it is switched on. Expects fcs to have been set by the print button.
     */
    void cekprint() {
        try {
            // The query yields the printer row: column 1 is the address and column 2 the type, as
            // printStruk also reads them. With no row the user is told to configure a printer
            // first.
            Cursor dbCursor = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            if (dbCursor.getCount() > 0) {
                pDialogPrint = new ProgressDialog(ctx);
                pDialogPrint.setMessage("Printing. Please wait...");
                pDialogPrint.setIndeterminate(false);
                pDialogPrint.setCancelable(false);
                pDialogPrint.show();
                if (dbCursor.moveToNext()) {
                    Log.e("csr.getString(2)", dbCursor.getString(2));
                    if (dbCursor.getString(2).equals("MINIPOSXA10")) {
                        printStruk();
                    } else if (dbCursor.getString(2).equals("BLUETOOTH")) {
                        // With Bluetooth off, the system enable prompt is shown and printing
                        // continues in onActivityResult under REQUEST_ENABLE_BT; the progress
                        // dialog stays up until then.
                        if (!bluetooth_adapter.isEnabled()) {
                            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
                        } else {
                            printStruk();
                        }
                    } else if (dbCursor.getString(2).equals("USB")) {
                        pDialogPrint.dismiss();
                        printStruk();
                    } else if (dbCursor.getString(2).equals("TCPIP")) {
                        printStruk();
                    } else if (dbCursor.getString(2).equals("POSLAB")) {
                        printStruk();
                    } else if (dbCursor.getString(2).equals("MKO")) {
                        printStruk();
                    } else if (dbCursor.getString(2).equals("HARVARD")) {
                        printStruk();
                    } else if (dbCursor.getString(2).equals("KASSEN")) {
                        printStruk();
                    } else {
                        pDialogPrint.dismiss();
                    }
                }
            } else {
                Toast.makeText(this, "You must set printer first in setting menu", Toast.LENGTH_LONG).show();
            }
            dbCursor.close();
        } catch (Exception e) {
            // On any failure the dialog is closed and printer is set to null, which PrintStrukUSB
            // checks before opening a new one.
            pDialogPrint.dismiss();
            printer = null;
            e.printStackTrace();
        }
    }

    /**
     * The batch part that turns the open order into a sale. It declares @tgl, @kodenota and the
     * other variables it uses, and leaves the new sale number in @kodenota. Also used by
     * ActivityPembayaran.
     */
    static String getQueryJualDariSO(String kodeNota, String kodeMeja) {
        // The new sale number follows the highest MasterJual.KodeNota with prefix
        // kodeKat/V/<current year>/. Its last six characters are parsed, increased by one and
        // left-padded to six digits: a last suffix 000041 gives 000042, and with no match isnull
        // yields 0, so the number ends 000001.
        int tahun = Calendar.getInstance().get(Calendar.YEAR);
        // Batch order: copy the branch Kategori row to #Kategori, compute @kodenota, pick resto or
        // retail tax, read the SO fields, and add missing PeriodeBrg rows for every good and
        // auto-converted ingredient in the prepos and SO lines. It then runs GenPOS in modes 1 and
        // 2 and copies MasterSO, DetailSO and DetailSONonStok into MasterJual, DetailJual and
        // DetailJualNonStok under @kodenota. Every inserted value goes through kutip.
        return " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='"
            + kutip(Login_Activity.kodeKat)
            + "'  declare @tgl datetime , @pajakposretail money,@JamMulai datetime, @JamAkhir datetime, @sales varchar(20), @HrgSatuanIncludePPn bit "
            + FungsiGetQuery.getSetVarTgl()
            + " declare @kodenota varchar(50)  declare @lastkodenota varchar(50)  declare @lastnomornota int  select @lastkodenota=max(kodenota) from MasterJual where kodenota like '"
            + kutip(Login_Activity.kodeKat)
            + "/V/"
            + tahun
            + "/' + '%'  set @lastnomornota=isnull(cast(substring(@lastkodenota,len(@lastkodenota)-5,6) as int),0)  set @lastnomornota=@lastnomornota+1  set @kodenota='"
            + kutip(Login_Activity.kodeKat)
            + "/V/"
            + tahun
            + "/' + right('0000000000'+cast(@lastnomornota as varchar),6) "
            + (FungsiCek.cekModeResto() ?
            " select @pajakposretail=PajakPOSResto from #kategori k " :
            " select @pajakposretail=PajakPOSRetail from #kategori k ")
            + " select @JamMulai=JamMulai,@JamAkhir=JamAkhir,@sales=sales,@HrgSatuanIncludePPn=HrgSatuanIncludePPn from MasterSO where KodeNota ='"
            + kutip(kodeNota)
            + "'  INSERT INTO PeriodeBrg(Gudang, Brg, Periode)  SELECT t.Gudang, t.Brg, t.Periode  FROM   (    SELECT p.Kode as Periode, i.Gudang, i.Brg, SUM((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)) Total    FROM DetailPrePOS i, MasterPrePOS m, MstPeriode p    WHERE(i.kodenota=m.kodenota) and (m.Tgl between p.TglMulai and p.TglAkhir) and ((i.Jml*i.Rasio)>=0)    and m.kodenota= '"
            + kutip(kodeNota)
            + "'    GROUP BY p.Kode, i.Gudang, i.Brg    UNION    SELECT p.Kode as Periode, i.Gudang, ig.BahanBaku, SUM(((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus))*ig.qty) Total    FROM DetailPrePOS i, MasterPrePOS m, MstPeriode p, Ingredient ig, Barang b    WHERE(i.kodenota=m.kodenota) and (m.Tgl between p.TglMulai and p.TglAkhir) and ((i.Jml*i.Rasio)>=0)    and (i.Brg=ig.brgjadi) and ig.BahanBaku=b.Kode and b.Golongan=1 and b.AutoKonversi=1    and m.KodeNota= '"
            + kutip(kodeNota)
            + "'    GROUP BY p.Kode, i.Gudang, ig.BahanBaku      UNION      SELECT p.Kode as Periode, i.Gudang, i.Brg, SUM((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)) Total    FROM DetailSO i, MasterSO m, MstPeriode p    WHERE(i.kodenota=m.kodenota) and (m.Tgl between p.TglMulai and p.TglAkhir) and ((i.Jml*i.Rasio)>=0)    and m.kodenota= '"
            + kutip(kodeNota)
            + "'    GROUP BY p.Kode, i.Gudang, i.Brg    UNION    SELECT p.Kode as Periode, i.Gudang, ig.BahanBaku, SUM(((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus))*ig.qty) Total    FROM DetailSO i, MasterSO m, MstPeriode p, Ingredient ig, Barang b    WHERE(i.kodenota=m.kodenota) and (m.Tgl between p.TglMulai and p.TglAkhir) and ((i.Jml*i.Rasio)>=0)    and (i.Brg=ig.brgjadi) and ig.BahanBaku=b.Kode and b.Golongan=1 and b.AutoKonversi=1    and m.KodeNota= '"
            + kutip(kodeNota)
            + "'    GROUP BY p.Kode, i.Gudang, ig.BahanBaku  ) t  WHERE not exists(select p.* from Periodebrg p where p.Brg=t.Brg and p.Gudang=t.Gudang and p.Periode=t.Periode)  exec GenPOS @tgl, '"
            + kutip(kodeNota)
            + ";"
            + kutip(kodeMeja)
            + "', '"
            + kutip(Login_Activity.kode_staff)
            + "', @kodenota, "
            + "1"
            + "  exec GenPOS @tgl, '"
            + kutip(kodeNota)
            + ";"
            + kutip(kodeMeja)
            + "', '"
            + kutip(Login_Activity.kode_staff)
            + "', @kodenota, "
            + "2"
            + "  insert into MasterJual (KodeNota, Tgl, Cust, ShipTo, SellTo, Sales,     RefSource, RefNo, MataUang, Kurs, Keterangan, Lain2,    HrgSatuanIncludePPn, PPNPersenManual,  StatusCetak, StatusKirim,    DeliveryDate, TglKembali, Operator, TglEntry, CreateBy, CreateDate,KartuKreditExpiredDate,KartuKredit2ExpiredDate, JamMulai,    JamAkhir, NoRentObject, Jml, JasaPelayanan, BiayaPenjualan,  Voucher, NoVoucher,  Keterangan1)        select @kodenota , @tgl, Cust, Shipto, SellTo, Sales, 'Penjualan Langsung', '"
            + kutip(kodeNota)
            + "', 'IDR', 1, '', SOvia, @HrgSatuanIncludePPn,  @pajakposretail, 0, 0, getdate() ,getdate(), '"
            + kutip(Login_Activity.kode_staff)
            + "', getdate(), '"
            + kutip(Login_Activity.kode_staff)
            + "', getdate() ,getdate() ,getdate() , JamMulai, JamAkhir, NoRentObject,  Jml, 0,0, Voucher, NoVoucher,  keterangan1   from masterso where kodenota = '"
            + kutip(kodeNota)
            + "'        insert into DetailJual   (KodeNota, Brg, Gudang, Jml, Rasio, JmlBonus, RasioBonus, HrgSatuan,  DiscValuePre, Disc1, Disc2, Disc3, Disc4,      DiscValuePost, Invoice, AliasKode2,Keterangan, NoItem, Paket, JmlPaket, NamaBrg, SatuanCustom, NoPrePOS)     select @kodenota, Brg, Gudang, Jml,Rasio, JmlBonus, RasioBonus, HrgSatuan,  DiscValuePre, Disc1, Disc2, Disc3, Disc4,    DiscValuePost, '', '',Keterangan, NoItem, Paket, JmlPaket, NamaBrg, SatuanCustom, '"
            + kutip(kodeNota)
            + "'  from DetailSO where kodenota = '"
            + kutip(kodeNota)
            + "'         insert into DetailJualNonStok (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, Disc1,  Paket, JmlPaket, JenisPekerjaan,NoPrePos)     select @kodenota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, Disc1,  Paket, JmlPaket, JenisPekerjaan, '"
            + kutip(kodeNota)
            + "'  from DetailSONonStok where kodenota = '"
            + kutip(kodeNota)
            + "' ";
    }

    /**
     * Turns the order into a paid sale in one server batch: the sale from getQueryJualDariSO, a
     * receivable entry for the Bitcoin payment, a stock check and the SO close. It returns an
     * empty string on success, with kodeNotaMJ then holding the new sale number, and the error
     * text otherwise. It runs on SavingDataBitcoin's background thread.
     */
    private static String prosesPembayaran() {
        Calendar mcurrenttime = Calendar.getInstance();

        int year = mcurrenttime.get(Calendar.YEAR);
        int month = mcurrenttime.get(Calendar.MONTH);
        int date = mcurrenttime.get(Calendar.DAY_OF_MONTH);
        String query = "";
        String getkodenota = "";
        String errormessage = "";
        kodeNotaMJ = "";
        getJumlahJual(kodeNota);
        Log.i("INSERT MJ", "kodenota berhasil dibuat");

        // The sale batch declares @tgl and @kodenota, so it must come first; the receivable and
        // stock-check parts refer to both.
        getkodenota = getQueryJualDariSO(kodeNota, kodeMeja);
        Log.i("INSERT MJ", getkodenota);

        // The receivable number reuses the sale number: its first nine characters, then VC, then
        // its last twelve characters.
        String getKodeNotaPiutang = " DECLARE @KodenotaPiutangBitcoin varchar(50)    set @KodenotaPiutangBitcoin=left(@kodenota,9)+'VC'+RIGHT(@kodenota,12)  ";

        // MasterPiutang.NoPenagihan stores WalletAddress;address_baru;kurs, the layout
        // dialog_staffcashier splits on ';'. Amounts are rounded to whole IDR, so 150000.6 becomes
        // 150001. DetailPiutang ties the receivable to the sale for that same amount.
        query = getkodenota + getKodeNotaPiutang
            + " Insert into MasterPiutang (kodenota, tgl,NoPenagihan, cust, matauang, total, status, tglcair, keterangan, Operator, TglEntry, CreateBy, CreateDate, BGStatus, NoCekBG,  SetorKeBank, Bank, Refno,HashBitCoin,BitCoinSblmFee,FeeBitCoin)  values (@KodenotaPiutangBitcoin,@tgl,'"
            + kutip(WalletAddress)
            + ";"
            + kutip(address_baru)
            + ";"
            + kurs
            + "','"
            + kutip(kodeCust)
            + "','IDR',"
            + (int) Math.round(total_semua)
            + ",'TRANSFER',getdate(),@kodenota,'"
            + kutip(Login_Activity.kode_staff)
            + "',getdate(),'"
            + kutip(Login_Activity.kode_staff)
            + "',getdate(),'SUDAH','','"
            + kutip(PostingBitCoin)
            + "','BitCoin','','"
            + kutip(tx_hash)
            + "',"
            + subtotalbitcoin
            + ",'"
            + kutip(FeeBitCoin_string)
            + "')  insert into DetailPiutang(kodenota, faktur, jml) values ( @KodenotaPiutangBitcoin,@kodenota,"
            + (int) Math.round(total_semua) + ")";
        // Logs the receivable statement with the raw values, without kutip's doubled quotes.
        Log.e("INSERT MP",
            " Insert into MasterPiutang (kodenota, tgl,NoPenagihan, cust, matauang, total, status, tglcair, keterangan, Operator, TglEntry, CreateBy, CreateDate, BGStatus, NoCekBG,  SetorKeBank, Bank, Refno,HashBitCoin,BitCoinSblmFee,FeeBitCoin)  values (@KodenotaPiutangBitcoin,@tgl,'"
            + WalletAddress
            + ";"
            + address_baru
            + ";"
            + kurs
            + "','"
            + kodeCust
            + "','IDR',"
            + (int) Math.round(total_semua)
            + ",'TRANSFER',getdate(),@kodenota,'"
            + Login_Activity.kode_staff
            + "',getdate(),'"
            + Login_Activity.kode_staff
            + "',getdate(),'SUDAH','','"
            + PostingBitCoin
            + "','BitCoin','','"
            + tx_hash
            + "',"
            + subtotalbitcoin
            + ",'"
            + FeeBitCoin_string
            + "')  insert into DetailPiutang(kodenota, faktur, jml) values ( @KodenotaPiutangBitcoin,@kodenota,"
            + (int) Math.round(total_semua) + ")");
        //cek stok
        query = query
            + " if (select object_id('tempdb..#tempcekstok')) is not null drop table #tempcekstok  select x.*  INTO #tempcekstok  FROM  (  SELECT d.Brg, Kurang=sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))-(sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))+p.stokakhir),b.keterangan  FROM barang b, PeriodeBrg p, MstPeriode mp, (select kodenota,brg,gudang,Jml,rasio,JmlBonus,RasioBonus from DetailJual where kodenota=@kodenota) d, MasterJual m  WHERE b.kode=d.brg and b.golongan>=1 and b.autokonversi=0 and p.Brg=d.Brg and p.Gudang=d.Gudang and p.Periode>=mp.Kode and m.Tgl between mp.TglMulai and mp.TglAkhir and p.StokAkhir<0 and m.KodeNota=d.KodeNota  and m.Kodenota=@kodenota and m.kodenota like '%V%'  group by d.brg,p.stokakhir,b.keterangan  )x  if (select count(*) from #tempcekstok)>0 begin RAISERROR('stok minus',16,1) end  if (select object_id('tempdb..#tempcekstok')) is not null drop table #tempcekstok ";
        // The stock check appended above fills #tempcekstok with goods of this sale that have
        // Golongan 1 or more and no auto-conversion, and whose PeriodeBrg.StokAkhir is below zero
        // in the sale's period or a later one. Any such row raises 'stok minus', which aborts the
        // batch.
        Log.i("INSERT MJ", "cek stok");
        // Closes the SO and records who closed it and when. Calendar.MONTH is zero-based, hence
        // month + 1, so January is written as 1.
        query = query + " update masterSO  set   Keterangan = '<CLOSE> BY "
            + kutip(Login_Activity.kode_staff) + " ON " + String.valueOf(date) + '/'
            + String.valueOf(month + 1) + '/' + String.valueOf(year)
            + "',   StatusCetak = '0',  Closed=1  where   KodeNota = '"
            + kutip(kodeNota) + "' ";

        final String cekprint = Setting_variabel_OC.query_cek_printer_pos;
        Cursor cekPrintCursor = db.rawQuery(cekprint, null);
        cekPrintCursor.getCount();
        cekPrintCursor.close();

        try {
            SQLEksekPembayaran ulang = new SQLEksekPembayaran(ctx);
            ulang.setTimeout(60);
            // Everything runs in one transaction. Any error, including 'stok minus', rolls back
            // the sale, the receivable and the SO close together, and the CATCH re-raises the
            // original message. The trailing select @kodenota returns the new sale number as the
            // result set.
            query = "/*CACHE=0*/ "
                + " BEGIN TRY "
                + " BEGIN TRANSACTION " + query + " select @kodenota"
                + " COMMIT "
                + " END TRY "
                + " BEGIN CATCH "
                + " IF (@@TRANCOUNT > 0) ROLLBACK "
                + " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int "
                + " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() "
                + " RAISERROR(@ErrMsg, @ErrSeverity, 1) " + " END CATCH";
            ResultSet rs = ulang.EksekQuery(query, 0);
            Log.e("query insert", "berhasil");
            errormessage = ulang.pesan_error();
            // The result is read only when SQLEksekPembayaran reports no error; the last row seen
            // wins, leaving the new sale number in kodeNotaMJ.
            if (errormessage.equals("")) {
                while (rs.next()) {
                    kodeNotaMJ = rs.getString(1);
                }

            }
            Log.e("pesan", errormessage);
            Log.e("query insert", "berhasil");
        } catch (final Exception ex) {
            // An exception becomes the returned message, so SavingDataBitcoin treats it as a
            // failure like any other non-empty return.
            errormessage = String.valueOf(ex);
            Log.e("error pembayaran", ex.getMessage());

        }
        return errormessage;
    }

    private static String getAngkaAkhir(String kodekategori) {
        String getkodenotaAngkaTerakhir = null;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String angkaSistem = String.valueOf(year);
        String sqlgetid = "select top 1 KodeNota from masterpiutang where KodeNota like '"
            + kutip(Login_Activity.kodeKat) + "/VC/" + angkaSistem + "%' order by KodeNota desc";
        try {
            SQLEksek eksekutor = new SQLEksek(ctx);
            ResultSet records = eksekutor.EksekQuery(sqlgetid, 0);
            if (records.next()) {
                int len = records.getString(1).length();
                int posisi = records.getString(1).lastIndexOf("/");
                String angkaakhir = records.getString(1).substring(
                    posisi + 1, len);
                int abc = Integer.parseInt(angkaakhir) + 1;
                String str = String.valueOf(abc);
                getkodenotaAngkaTerakhir = fillKW(str, 7, '0', true, "VC", kodekategori);

            } else {
                String str = String.valueOf(1);
                getkodenotaAngkaTerakhir = fillKW(str, 7, '0', true, "VC",
                    kodekategori);
            }
        } catch (Exception ex) {
        }

        return getkodenotaAngkaTerakhir;
    }

    private static String fillKW(String str, Integer length, char c,
                                 boolean left, String namakode, String kodenota) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String[] header = kodenota.split("/");
        int indexterakhir = header.length - 1;
        String kodenotaakhir = header[indexterakhir];
        return Login_Activity.kodeKat + "/" + namakode + "/"
            + String.valueOf(year) + "/" + kodenotaakhir;
    }

    /**
     * Counts the DetailSO lines of an SO by walking the result set and returns the count as text,
     * or null if the query throws.
     */
    private static String getJumlahJual(String kodenotaso) {
        String jumlahsonota = null;
        try {
            String getidbarang = "SELECT Brg FROM DetailSO WHERE kodenota = '"
                + kutip(kodenotaso) + "' ";
            SQLEksek eksekutor = new SQLEksek(ctx);
            ResultSet records = eksekutor.EksekQuery(getidbarang, 0);
            int jml = 0;
            while (records.next()) {
                jml++;
            }
            jumlahsonota = String.valueOf(jml);

        } catch (Exception ex) {
        }
        return jumlahsonota;
    }

    private static String buatKodeNotaMJ() {
        //Mendapatkan tahun (yyyy)
        int year = Calendar.getInstance().get(Calendar.YEAR);

        String kodenotaso = null;
        try {
            //Query untuk mendapatkan kode nota terbaru
            String getKodeNota = "select top 1 KodeNota from MasterJual where KodeNota like '" + kutip(Login_Activity.kodeKat)
                + "/V/" + year + "%' order by KodeNota desc";
            SQLEksek eksekutor = new SQLEksek(ctx);
            ResultSet records = eksekutor.EksekQuery(getKodeNota,0);
            Log.i("Connection kodeNotaMJ", getKodeNota);


            if (records.next()) {
                Log.i("Kat", records.getString(1));

                kodenotaso = kodeStruk(Login_Activity.kodeKat, year, records.getString(1));

                Log.i("kodeNotaMJ", kodenotaso);
            } else {
                kodenotaso = kodeStruk(Login_Activity.kodeKat, year, "");
            }

        } catch (Exception e) { }

        return kodenotaso;
    }

    private static String kodeStruk(final String kodeCabang,final int tahun, final String nomorNota) {

        //Kode cabang dengan tahun sebagai awalan
        String awalan = kodeCabang + "/V/" + String.valueOf(tahun) + "/";
        String angka;
        String hasil;

        Integer nilaiawal = 7;
        if (!nomorNota.isEmpty()) {
            Log.i("Nonota", "increment");
            angka = String.valueOf(Integer.parseInt(nomorNota.substring(17,22))+1);
            hasil = fill(angka, nilaiawal, '0', true);
        } else {
            Log.i("Nonota", "membuat nilai 000001");
            angka = "1";
            hasil = fill(angka, nilaiawal, '0', true);
        }
        hasil = awalan + hasil;
        return hasil;
    }
    /**
     * Doubles every single quote so a value can sit inside a SQL string literal: Joe's becomes
     * Joe''s. Null stays null, and string concatenation then inserts the word null.
     */
    private static String kutip(String nilai) {
        return nilai == null ? null : nilai.replace("'", "''");
    }

    private static String fill(String str, Integer length, char c, boolean left) {

        for (int i = str.length() + 1; i < length; i++) {
            if (left)
                str = c + str;
            else
                str += c;
        }

        return str;
    }

    /**
     * Shows a simple OK warning on ctx. It must run on the main thread, which holds for its
     * callers here, all onPostExecute methods.
     */
    private static void pesan_peringatan(String pesan) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Warning");
        builder.setMessage(pesan);
        builder.setPositiveButton("Ok",
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        builder.show();
    }

    /**
     * Downloads the current BTC exchange rates as JSON into OmegaBizCloud/response.json. It
     * returns whether ReadFileJsonKurs could parse the file and store the adjusted rate. It runs
     * on GetDataKurs's background thread, and any exception is logged and gives false.
     */
    private static boolean getkurs() {

        boolean sukses = false;
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL("https://api.coinbase.com/v2/exchange-rates?currency=BTC");
            URLConnection conection = url.openConnection();
            conection.connect();

            conection.getContentLength();

            // download the file
            input = new BufferedInputStream(url.openStream(), 8192);

            // Same location ReadFileJsonKurs reads: the app-specific external files directory on
            // API 30 and later, the external storage root before that.
            File folder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                folder = new File(ctx.getExternalFilesDir(null), "OmegaBizCloud");
            } else {
                folder = new File(rootDir + "/OmegaBizCloud");
            }
            folder.mkdirs();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            output = new FileOutputStream(ctx.getExternalFilesDir(null).getPath() + "/OmegaBizCloud/response.json");
            } else {
                output = new FileOutputStream(rootDir + "/OmegaBizCloud/response.json");
            }

            byte data[] = new byte[1024];

            int count;
            // Copies the response in 1 KB chunks until read returns -1 at the end of the stream.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();
            // Parsing starts only after both streams are closed, so the whole response is on disk.
            sukses = ReadFileJsonKurs();
        } catch (Exception e) {
            Log.e("getkurs", String.valueOf(e));
        } finally {
            // tutup skips nulls and ignores IOException, so passing the already closed streams
            // again raises nothing.
            tutup(input);
            tutup(output);
        }
        return sukses;

    }

    /**
     * Reads the saved rate file, takes data.rates.IDR, subtracts the margin and writes the result
     * to the BTC row of MasterKurs for this branch. Returns false when reading, parsing or the
     * update throws.
     */
    public static boolean ReadFileJsonKurs() {

        String Filename = "";
        boolean sukses = true;
        FileInputStream fis = null;
        try {
            File file;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Filename = "OmegaBizCloud/response.json";
                file = new File(ctx.getExternalFilesDir(null), Filename);
            } else {
                Filename = "response.json";
                file = new File(rootDir + "/OmegaBizCloud/", Filename);
            }
            fis = new FileInputStream(file);
            DataInputStream in = new DataInputStream(fis);
            BufferedReader br = new BufferedReader(
                new InputStreamReader(in, "cp1252"));
            String data = "";
            String strLine = "";
            while ((strLine = br.readLine()) != null) {
                data += strLine;
            }
            final JSONObject jo = new JSONObject(data);
            // The rate path is data, then rates, then IDR; a missing key throws and the method
            // returns false.
            final JSONObject jsonObjectRates = new JSONObject(jo.getString("data"));
            final JSONObject jsonObjectRate = new JSONObject(jsonObjectRates.getString("rates"));

            Log.e("IDR", String.valueOf(jsonObjectRate.getString("IDR")));
            double kursStringToDouble = Double.parseDouble(jsonObjectRate.getString("IDR"));
            // The margin is a percentage off the market rate: with IDR 1,000,000,000 and
            // MarginKursBitCoin 2, kurs = 1,000,000,000 − 20,000,000 = 980,000,000.
            kurs = kursStringToDouble - ((MarginKursBitCoin * kursStringToDouble) / 100);
            SQLEksek ulang = new SQLEksek(ctx);
            // @tgl comes from getSetVarTgl, and #Kategori is created only if this session lacks
            // it. The stored rate is what LoadingDataBitcoin reads on a later payment.
            String Query = "declare @tgl datetime if (select object_id('tempdb..#Kategori')) is null begin SELECT * INTO #Kategori FROM Kategori where cabang='"
                + kutip(Login_Activity.kodeKat)
                + "' end "
                + FungsiGetQuery.getSetVarTgl()
                + "UPDATE MasterKurs SET Tgl=@tgl,Kurs='"
                + kurs
                + "' WHERE Branch='"
                + kutip(Login_Activity.branch) + "' and MataUang='BTC' ";
            ulang.EksekQuery(Query, 1);
            Log.e("kurs", "" + kurs);
            in.close();
        } catch (Exception e) {
            sukses = false;
            Log.e("isi error", e.getMessage());
            return sukses;
        } finally {
            tutup(fis);
        }
        return sukses;
    }

    /**
     * Closes quietly: null is skipped and an IOException on close is ignored.
     */
    private static void tutup(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
        }
    }

    /**
     * Rebuilds the preview from itempesanan_struk: it fills data, draws it in a fresh
     * CanvasViewPrintBill2 inside a new ScrollView, renders that view into a 560-pixel-wide
     * RGB_565 bitmap of the view's height and saves the bitmap. It touches views, so it must run
     * on the main thread. It needs itempesanan_struk to exist, and an empty list leaves the old
     * preview in place.
     */
    static void tampildata() {
        mBitmap = FungsiUmum.recycleBitmap(mBitmap);
        if (itempesanan_struk.size() > 0) {
            ambil_data_coba2();
            final CanvasViewPrintBill2 canvasView = new CanvasViewPrintBill2(
                    ctx, null);
            canvasView.setDataPiutang(data);
            final ScrollView scrollView = new ScrollView(ctx);
            scrollView.addView(canvasView);
            rl_preview.removeAllViews();
            rl_preview.addView(scrollView);
            tinggi = canvasView.ambilTinggi();
            // The old bitmap is recycled before the new one is allocated, so two full-height
            // bitmaps are not held at once.
            bitmap = FungsiUmum.recycleBitmap(bitmap);
            bitmap = Bitmap.createBitmap(560, canvasView.ambilTinggi(),
                    Bitmap.Config.RGB_565);
            final Canvas c = new Canvas(bitmap);
            canvasView.draw(c);
            simpan_foto_ke_sd(bitmap);
        }

    }

    static void ambil_data_coba2() {
        data = new String[itempesanan_struk.size()][20];
        Log.e("size ambil_data_coba2", "" + (itempesanan_struk.size()));
        double subtotal = 0;
        for (int i = 0; i < itempesanan_struk.size(); i++) {
            // The unit price must parse as a double, otherwise the preview build throws.
            subtotal = Double.parseDouble(itempesanan_struk.get(i).getHrg());
            data[i][0] = kodeNota;
            data[i][1] = namacust;
            data[i][2] = itempesanan_struk.get(i).getJumlah();
            data[i][3] = itempesanan_struk.get(i).getMenu();
            data[i][4] = String.valueOf(subtotal);
            data[i][5] = itempesanan_struk.get(i).gethrgtotal();
            data[i][6] = kodeMeja;
            data[i][7] = noMeja;
            Log.e("isi ke ", "" + i);
            data[i][8] = itempesanan_struk.get(i).getketerangan();// keterangan pesanan
            Log.e("isi ke 8",
                "'" + itempesanan_struk.get(i).getketerangan() + "'"
                    + data[i][8] + "'");

            data[i][9] = namacust;
            data[i][10] = itempesanan_struk.get(0).getsubtotal();
            data[i][11] = itempesanan_struk.get(0).gettax();
            data[i][12] = itempesanan_struk.get(0).getservicecharge();
            data[i][13] = itempesanan_struk.get(0).gettotalsemua();
            Log.e("parentstok parentitem", itempesanan_struk.get(i)
                .getparentstok()
                + ";" + itempesanan_struk.get(i).getparentnoitem());
            data[i][14] = String.valueOf(itempesanan_struk.get(i)
                .getismodifier());
            data[i][15] = itempesanan_struk.get(i).getKode();
            data[i][16] = itempesanan_struk.get(i).getDiscitem();
            data[i][17] = itempesanan_struk.get(0).getPpnsblmppn();
            data[i][18] = itempesanan_struk.get(0).getpotonganpiutang();
            data[i][19] = itempesanan_struk.get(0).getbiayapiutang();
        }
        total_semua = 0;
        if (!ServiceChargePPn) {
            double pajakPer = FungsiCek.cekModeResto() ? PajakPOSResto : PajakPOSRetail;
            total_semua = ((pajakPer / 100) * total_semua);
            total_semua = total_semua
                + ((JasaPelayanan / 100) * total_semua);
        } else {
            total_semua = ((JasaPelayanan / 100) * total_semua)
                + (((FungsiCek.cekModeResto() ? PajakPOSResto : PajakPOSRetail) / 100) * ( total_semua +((JasaPelayanan / 100) * total_semua)));
        }
        // total_semua ends as the server total stored on the first line; it is what the BTC
        // conversion and GetDataKurs's confidence brackets use.
        total_semua = Double.parseDouble(itempesanan_struk.get(0).gettotalsemua());
        if (!ShowPPN) {
            total_semua = Double.parseDouble(itempesanan_struk.get(0).gettotalsemua());
        }
        if (PayBitcoin) {
            Log.e("PrintBillTemp.kurs", "" + PrintBillTemp.kurs);
            Log.e("total_semua", "" + total_semua);
            // Converts the rounded IDR total to BTC and rounds to eight decimals: 150,000 /
            // 1,500,000,000 = 0.0001, times 100,000,000 gives 10,000, which is rounded and divided
            // back to 0.0001.
            subtotalbitcoin = ((Math.round(total_semua) / PrintBillTemp.kurs) * 100000000);
            subtotalbitcoin = Math.round(subtotalbitcoin) / 100000000.0d;
            Log.e("subtotalbitcoin", "" + subtotalbitcoin);
        }
    }

    /**
     * Creates the folder under the app-specific external files directory on API 30 and later, or
     * under the storage root before that. Returns false only when the folder is missing and mkdirs
     * fails.
     */
    public static boolean createDirIfNotExists(String namafolder) {
        boolean sukses = true;
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(ctx.getExternalFilesDir(null), namafolder);
        } else  {
            file = new File(Environment.getExternalStorageDirectory(), namafolder);
        }
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("TravellerLog :: ", "Problem creating Image folder");
                sukses = false;
            }
        }
        return sukses;
    }

    /**
     * Menyimpan gambar yang berbentuk BitMap ke Sdcard
     *
     */
    public static void simpan_foto_ke_sd(Bitmap bitmap) {
        // Writes to OmegaBizCloud/Bill.jpg in the same base directory createDirIfNotExists used;
        // each redraw overwrites the same file.
        createDirIfNotExists("/OmegaBizCloud/");
        final File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(ctx.getExternalFilesDir(null),
                    "OmegaBizCloud/"
                            + "Bill"
                            + ".jpg");
        } else {
            Environment.getExternalStorageDirectory();
            file = new File(Environment.getExternalStorageDirectory(),
                    "/OmegaBizCloud/"
                            + "Bill"
                            + ".jpg");
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The data is PNG-encoded regardless of the .jpg name, and the quality argument has no
            // effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (final FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Shows the Up arrow; onOptionsItemSelected sends it to onBackPressed, so the same lock
        // release and warnings apply.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * First step after start. It loads tax settings in the background, then opens the delivery
     * staff picker for delivery orders (which loads the bill after a choice) or loads the bill
     * directly. On failure the user can retry or leave.
     */
    class ProsesGetVariabelKategori extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String pesan;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Getting data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... param) {
            if (!GetVariabelKategori()) {
                // Any failure, including an exception inside GetVariabelKategori, shows the same
                // resource message.
                pesan = ctx.getResources().getString(R.string.pesan_error_gagal_getvariabelkategori_printtemp);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            if (pesan.equals("")) {
                // Delivery orders that are not bookings show the staff button and ask for delivery
                // staff first, and the bill is loaded after the pick. Other orders load the bill
                // straight away under the key kodeNota;kodeMeja.
                if (FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking)) {
                    btn_ubah_staff.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        new LoaddataDeliverBy().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new LoaddataDeliverBy().execute();
                } else {
                    btn_ubah_staff.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        new Loaddataprint(kodeNota + ";" + kodeMeja, kodeNota, ctx).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new Loaddataprint(kodeNota + ";" + kodeMeja, kodeNota, ctx).execute();
                }
            } else {
                // The dialog cannot be dismissed: Yes runs the whole task again, and No closes the
                // activity.
                FungsiDialog.dialogYESNOCustomPesanCancelableFalse(pesan, ctx, new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean answer) {
                        if (answer) {//ya
                            new ProsesGetVariabelKategori().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {//tidak
                            finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads the branch's tax, service and delivery-charge settings into the static fields. Online
     * it runs one SQL batch; offline it asks FungsiKirimAPIGuestMenuOffline for the same column
     * list. Returns true on success, and every exception gives false.
     */
    boolean GetVariabelKategori() {
        boolean sukses = false;
        try {
            /**
             * Get informasi dari kategori
             */
            ResultSet rsGetKategori = null;
            String query = "";
            if (!Setting_variabel_OC.OFFLINE_MODE) {
                // @pkp is the customer's PKP flag. An unknown customer or a NULL flag leaves @pkp
                // NULL, which reads back as 0 through JDBC getInt.
                query = " declare @pkp bit "
                    + " select @pkp=pkp from pelanggan where kode='" + kutip(kodeCust) + "' ";
                // Resto mode reads PajakPOSResto and retail mode PajakPOSRetail into the same
                // first column. Delivery orders also read JenisPekerjaanJasaKirim, and others get
                // ''.
                query = query + (FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking) ?
                    " if (select object_id('tempdb..#Kategori')) is null begin SELECT * INTO #Kategori FROM Kategori where cabang='" + kutip(Login_Activity.kodeKat) + "' end " +
                        (FungsiCek.cekModeResto() ?
                            "SELECT PajakPOSResto,@pkp,PriceListIncPPn,ServiceChargePPn,JasaPelayanan,isnull(JenisPekerjaanJasaKirim,''),isnull(CetakFooterPOSResto,0),isnull(FooterResto,'') FROM #Kategori " :
                            "SELECT PajakPOSRetail,@pkp,PriceListIncPPn,ServiceChargePPn,JasaPelayanan,isnull(JenisPekerjaanJasaKirim,''),isnull(CetakFooterPOSResto,0),isnull(FooterResto,'') FROM #Kategori ") :
                    " if (select object_id('tempdb..#Kategori')) is null begin SELECT * INTO #Kategori FROM Kategori where cabang='" + kutip(Login_Activity.kodeKat) + "' end " +
                        (FungsiCek.cekModeResto() ?
                            "SELECT PajakPOSResto,@pkp,PriceListIncPPn,ServiceChargePPn,JasaPelayanan,'',isnull(CetakFooterPOSResto,0),isnull(FooterResto,'') FROM #Kategori " :
                            "SELECT PajakPOSRetail,@pkp,PriceListIncPPn,ServiceChargePPn,JasaPelayanan,'',isnull(CetakFooterPOSResto,0),isnull(FooterResto,'') FROM #Kategori "));
                SQLEksekPembayaran eksekutor = new SQLEksekPembayaran(ctx);
                rsGetKategori = eksekutor.EksekQuery(query, 0);
                while (rsGetKategori.next()) {
                    PajakPOSRetail = rsGetKategori.getDouble(1);
                    PajakPOSResto = rsGetKategori.getDouble(1);
                    isPPN = Setting_variabel_OC.isPPN;
                    // Tax applies when the customer is PKP or the app-wide isPPN is set, and a PKP
                    // flag of 0 without isPPN zeroes both rates. With rate 11, pkp 0 and isPPN
                    // false the rates become 0; pkp 0 with isPPN true keeps 11.
                    if (rsGetKategori.getInt(2) == 1 || isPPN) {
                        PajakPOSRetail =  rsGetKategori.getDouble(1);
                        PajakPOSResto = rsGetKategori.getDouble(1);
                    } else if (rsGetKategori.getInt(2) == 0){
                        PajakPOSRetail =0;
                        PajakPOSResto =0;
                    }
                    if (rsGetKategori.getInt(3) == 1) {
                        PriceListIncPPn = true;
                    } else if (rsGetKategori.getInt(3) == 0) {
                        PriceListIncPPn = false;
                    }
                    if (rsGetKategori.getInt(4) == 1) {
                        ServiceChargePPn = true;
                    } else if (rsGetKategori.getInt(4) == 0) {
                        ServiceChargePPn = false;
                    }
                    JasaPelayanan = rsGetKategori.getDouble(5);
                    kode_ongkos_kirim = rsGetKategori.getString(6);
                    //footer diambil dari setting variabel
                    footer = Setting_variabel_OC.KetStrukSementara;
                    Log.e("footer", footer);
                }
                sukses = true;
            } else {
                FungsiKirimAPIGuestMenuOffline fungsiGuestMenu = new FungsiKirimAPIGuestMenuOffline(ctx);
                int pkp = Integer.parseInt(fungsiGuestMenu.getPKPFromPelanggan(kodeCust));
                // In resto mode PajakPOSResto is aliased as PajakPOSRetail, so both modes return
                // the column names listed in namakolom. The PKP flag comes from a separate API
                // call and is inlined as a literal.
                query = (FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking) ?
                    (FungsiCek.cekModeResto() ?
                        "SELECT PajakPOSResto PajakPOSRetail,'" + pkp + "' pkp,PriceListIncPPn,ServiceChargePPn,JasaPelayanan,coalesce(JenisPekerjaanJasaKirim,'') JenisPekerjaanJasaKirim,coalesce(CetakFooterPOSResto,'0') CetakFooterPOSResto,coalesce(FooterResto,'') FooterResto FROM Kategori where cabang='" + kutip(Login_Activity.kodeKat) + "'" :
                        "SELECT PajakPOSRetail,'" + pkp + "' pkp,PriceListIncPPn,ServiceChargePPn,JasaPelayanan,coalesce(JenisPekerjaanJasaKirim,'') JenisPekerjaanJasaKirim,coalesce(CetakFooterPOSResto,'0') CetakFooterPOSResto,coalesce(FooterResto,'') FooterResto FROM Kategori where cabang='" + kutip(Login_Activity.kodeKat) + "'") :
                    (FungsiCek.cekModeResto() ?
                        "SELECT PajakPOSResto PajakPOSRetail,'" + pkp + "' pkp,PriceListIncPPn,ServiceChargePPn,JasaPelayanan,'' JenisPekerjaanJasaKirim,coalesce(CetakFooterPOSResto,'0') CetakFooterPOSResto,coalesce(FooterResto,'') FooterResto FROM Kategori where cabang='" + kutip(Login_Activity.kodeKat) + "' " :
                        "SELECT PajakPOSRetail,'" + pkp + "' pkp,PriceListIncPPn,ServiceChargePPn,JasaPelayanan,'' JenisPekerjaanJasaKirim,coalesce(CetakFooterPOSResto,'0') CetakFooterPOSResto,coalesce(FooterResto,'') FooterResto FROM Kategori where cabang='" + kutip(Login_Activity.kodeKat) + "' "));
                ArrayList<String> namakolom = new ArrayList<>();
                namakolom.add("PajakPOSRetail");
                namakolom.add("pkp");
                namakolom.add("PriceListIncPPn");
                namakolom.add("ServiceChargePPn");
                namakolom.add("JasaPelayanan");
                namakolom.add("JenisPekerjaanJasaKirim");
                namakolom.add("CetakFooterPOSResto");
                namakolom.add("FooterResto");
                ArrayList<ArrayList<String>> hasil = fungsiGuestMenu.getValueFromQuery(namakolom, query);
                // Values arrive as text and are parsed; a non-numeric value throws and the method
                // returns false.
                for (int getinfo = 0; getinfo < hasil.size(); getinfo++) {
                    ArrayList<String> arraykategori = hasil.get(getinfo);
                    PajakPOSRetail = Double.parseDouble(arraykategori.get(0));
                    PajakPOSResto = Double.parseDouble(arraykategori.get(0));
                    int pkpVar = Integer.parseInt(arraykategori.get(1));
                    isPPN = Setting_variabel_OC.isPPN;
                    if (pkpVar == 1 || isPPN) {
                        PajakPOSRetail = Double.parseDouble(arraykategori.get(0));
                        PajakPOSResto = Double.parseDouble(arraykategori.get(0));
                    } else if (pkpVar == 0){
                        PajakPOSRetail = 0;
                        PajakPOSResto = 0;
                    }
                    PriceListIncPPn = Integer.parseInt(arraykategori.get(2)) == 1;
                    ServiceChargePPn = Integer.parseInt(arraykategori.get(3)) == 1;
                    JasaPelayanan = Double.parseDouble(arraykategori.get(4));
                    kode_ongkos_kirim = arraykategori.get(5);
                    //footer dari setting variabel saja yg diambil
                    footer = Setting_variabel_OC.KetStrukSementara;
                }
                // Offline, success is the API helper's own status after the query, even when no
                // row arrived.
                sukses = fungsiGuestMenu.getSukses();
            }
        } catch (Exception e) {
            sukses = false;
        }
        return sukses;
    }

    /**
     * Prints in the background to an Epson USB printer at a found address: it stores the address,
     * opens the printer and prints. Errors are swallowed, and the dialog closes in onPostExecute
     * either way.
     */
    public class PrintStrukUSB extends AsyncTask<String, String, String> {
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
        protected String doInBackground(String... arg0) {
            try {
                cp.stopfind();
                // Saves the found address in the local printer row of type USB for later prints.
                String query = "update printer set Address=? where tipe='USB'";
                db.execSQL(query, new Object[]{address});
                if (printer == null)
                    printer = new Print(ctx);
                printer.openPrinter(2,
                        address, 0, 1000);
                printStruk();
            } catch (final Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
        }
    }

    /**
     * Fetches the BTC rate and prepares the payment request in the background, then switches the
     * screen into Bitcoin mode. A rate failure shows an error that closes the activity; a message
     * from generateData is shown as a warning.
     */
    public static class GetDataKurs extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        boolean sukses;
        String pesan;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Get BitCoin rate. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            sukses = true;
            pesan = "";
        }

        @Override
        protected String doInBackground(String... param) {
            if (getkurs()) {
                sukses = true;
                this.publishProgress("Generate QR Code. Please wait...");
                pesan = generateData(WalletAddress, TokenAPI);
                if (!pesan.equals("")) {
                    sukses = false;
                }
            } else {
                sukses = false;
            }
            return (null);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            pDialog.setMessage(progress[0]);
        }

        @Override
        protected void onPostExecute(final String unused) {
            pDialog.dismiss();
            // Without a message the rate fetch failed: a non-cancelable error dialog closes the
            // activity on OK.
            if (!sukses) {
                if (pesan.equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            ctx);
                    builder.setTitle("Error");
                    builder.setMessage("Cannot get BitCoin rate");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.cancel();
                                    ((Activity) ctx).finish();
                                }
                            });
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    pesan_peringatan(pesan);
                }
            } else {
                // Bitcoin mode: the button shows ON, tampildata recomputes subtotalbitcoin, and
                // the confidence threshold rises with the order total.
                btn_paybitcoin.setText("Pay with Bitcoin : ON");
                PayBitcoin = true;
                tampildata();
                // Brackets are in IDR: under 1,000,000 there is no change, below 10,000,000 +0.01,
                // below 100,000,000 +0.02, below 1,000,000,000 +0.03, and from there +0.04, capped
                // at 1. A total of 5,000,000 with threshold 0.95 gives 0.96; a total of
                // 2,000,000,000 with 0.98 gives 1.02, capped to 1.00.
                if (total_semua < 1000000) {
                    ConfidenceBitCoin = ConfidenceBitCoin;
                } else if (total_semua >= 1000000 && total_semua < 10000000) {
                    ConfidenceBitCoin += 0.01;
                    if (ConfidenceBitCoin > 1) {
                        ConfidenceBitCoin = 1.00;
                    }
                } else if (total_semua >= 10000000 && total_semua < 100000000) {
                    ConfidenceBitCoin += 0.02;
                    if (ConfidenceBitCoin > 1) {
                        ConfidenceBitCoin = 1.00;
                    }
                } else if (total_semua >= 100000000
                    && total_semua < 1000000000) {
                    ConfidenceBitCoin += 0.03;
                    if (ConfidenceBitCoin > 1) {
                        ConfidenceBitCoin = 1.00;
                    }
                } else if (total_semua >= 1000000000) {
                    ConfidenceBitCoin += 0.04;
                    if (ConfidenceBitCoin > 1) {
                        ConfidenceBitCoin = 1.00;
                    }
                }
                // The QR-scan status text is what the cancel button and onBackPressed check before
                // allowing a cancel.
                tx_statusbitcoin.setText("Scan QR Code with your smartphone");
                rl_status.setVisibility(View.VISIBLE);
                Log.e("proses", "cek_tx");
                handler_cek.post(cek_tx);


            }

        }
    }

    /**
     * Wraps raw bytes in a Star command document for the given emulation. The same bytes are
     * appended once in font A and once in font B, and the built command bytes are returned.
     */
    static byte[] createData2(final StarIoExt.Emulation emulation, byte[] data) {

        byte[] commands = null;

        final ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);

        builder.beginDocument();

        builder.appendFontStyle(ICommandBuilder.FontStyleType.A);
        builder.append(data);

        builder.appendFontStyle(ICommandBuilder.FontStyleType.B);
        builder.append(data);

        builder.endDocument();

        commands = builder.getCommands();

        return commands;
    }

    // Handler of the address found while searching for a USB printer
    Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handles messages from the printer search. Only status ADDRESS acts, with the found
            // address under isi. The search dialog, the timeout and the search are all stopped
            // before PrintStrukUSB starts, so the timeout cannot fire afterwards.
            String status = msg.getData().getString("status");
            if (status != null && status.equals("ADDRESS")) {
                pDialogCariPrinter.dismiss();
                try {
                    handlerstop.removeCallbacks(stopfindaddress);
                    cp.stopfind();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        new PrintStrukUSB(msg.getData().getString("isi")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new PrintStrukUSB(msg.getData().getString("isi")).execute();
                } catch (Exception e) {
                    Toast.makeText(ctx, "print struk error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    // Handler of messages from the bluetooth service
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread for events posted by service_bluetooth. Only device-name and
            // toast messages change state.
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (D) {
                        Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    }
                    break;
                case MESSAGE_WRITE:
                    byte[] writeBuf = (byte[]) msg.obj;
                    // construct a string from the buffer
                    String writeMessage = new String(writeBuf);
                    break;
                case MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;
                    // construct a string from the valid bytes in the buffer
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    break;
                case MESSAGE_DEVICE_NAME:
                    // save the connected device's name
                    namadevice_connect = msg.getData().getString(
                            DEVICE_NAME);
                    Toast.makeText(ctx,
                            "Connected to " + namadevice_connect,
                            Toast.LENGTH_SHORT).show();
                    // Printing starts once the service reports the connected device. sudah_print
                    // is then set, so the disconnect that follows is not shown as an error.
                    printStruk();
                    Login_Activity.sudah_print = true;
                    break;
                case MESSAGE_TOAST:
                    // A lost connection after a print only clears sudah_print; before a print it
                    // is shown. Any other toast is shown, and a failed connect also closes the
                    // print progress dialog.
                    if (msg.getData().getString("toast")
                        .equals("Device connection was lost")) {
                        if (!Login_Activity.sudah_print) {

                            Toast.makeText(getApplicationContext(),
                                    msg.getData().getString("toast"),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Login_Activity.sudah_print = false;
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                msg.getData().getString("toast"),
                                Toast.LENGTH_SHORT).show();
                        if (msg.getData().getString("toast").equals("Unable to connect device")) {
                            if (pDialogPrint != null)
                                pDialogPrint.dismiss();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onBatteryStatusChangeEvent(String deviceName, int batteryStatus) {
    }

    @Override
    public void onStatusChangeEvent(String deviceName, int eventType) {
    }

    private static String generateData(String walletaddress, String tokenapi) {

        return "ERROR";

    }

    /**
     * Saves the paid Bitcoin sale in the background with prosesPembayaran. On success it sends a
     * print request to the chosen cashier, returns RESULT_OK and closes; otherwise it shows the
     * server's message.
     */
    public static class SavingDataBitcoin extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String pesan = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Saving. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... arg0) {
            pesan = prosesPembayaran();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            if (pesan.equals("")) {
                // The chosen cashier (EmailTujuan) gets a print request carrying the branch and
                // the new sale number. The activity then returns RESULT_OK and closes.
                Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(EmailTujuan, "Print Struk",
                        "#" + Login_Activity.branch + "#LapFakStrukPenjualanFm#PRINT#" + kodeNotaMJ,
                        FungsiKirimFirebase.TujuanApp.OC);
                Toast.makeText(ctx, "The transaction is successful ",
                        Toast.LENGTH_LONG).show();
                ((Activity) (ctx)).setResult(Activity.RESULT_OK);
                ((Activity) (ctx)).finish();
            } else {
                pesan_peringatan(pesan);
            }

        }
    }

    /**
     * Checks before payment that every stocked good in the SO still has enough stock in the SO's
     * period. Goods short of stock are listed in a warning; otherwise the cashier picker opens.
     */
    public static class CekStokMinus extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String brg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Check stock. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            brg = "";
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Selects SO lines of goods with Golongan 1 or more and no auto-conversion whose
                // period stock minus the line quantity in base units is negative. With StokAkhir
                // 2, Jml 3 and Rasio 1, 2 − 3 = −1, so that Brg is listed.
                String query = "select p.StokAkhir, d.Brg, (d.Jml*d.rasio)+(d.JmlBonus*d.RasioBonus) Jml "
                    + " from MasterSO m, DetailSO d, PeriodeBrg p, MstPeriode mp, Barang b "
                    + " where m.Kodenota='" + kutip(kodeNota) + "' "
                    + " and m.Kodenota=d.Kodenota "
                    + " and d.Brg=b.Kode "
                    + " and b.AutoKonversi=0 "
                    + " and b.Golongan>=1 "
                    + " and m.Tgl between mp.TglMulai and mp.TglAkhir "
                    + " and mp.Kode=p.Periode "
                    + " and d.Gudang=p.Gudang "
                    + " and b.Kode=p.Brg "
                    + " and p.StokAkhir-((d.Jml*d.Rasio)+(d.JmlBonus*d.RasioBonus))<0";
                SQLEksek eksekutor = new SQLEksek(ctx);
                ResultSet records = eksekutor.EksekQuery(query, 0);
                while (records.next()) {
                    // Builds a comma list such as "B1 stock,B2 stock" from the Brg codes.
                    if (brg.equals("")) {
                        brg = records.getString(2) + " stock";
                    } else {
                        brg += "," + records.getString(2) + " stock";
                    }
                }
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // An empty brg means either no shortage or a failed query, because the exception is
            // swallowed; both open the cashier picker.
            if (brg.equals("")) {
                dialog_staffcashier();
            } else {
                pesan_peringatan("Error: " + brg + " is not sufficient");
            }

        }
    }

    /**
     * Lets the user pick a cashier email. After the pick, a stored PayWithBitCoin record for this
     * table and order resumes that payment; otherwise old records for the table are deleted and a
     * new payment starts with LoadingDataBitcoin. It runs on the main thread, including its server
     * and local queries.
     */
    private static void dialog_staffcashier() {
        LayoutInflater mInflater = LayoutInflater.from(ctx);
        View layout = mInflater.inflate(R.layout.dialog_staff_cashier, null);
        final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
        // Cleared on every opening; only a pick from the list sets it again.
        EmailTujuan = "";
        dialog.setCancelable(true);
        ListView lv = (ListView) layout.findViewById(R.id.lv_staffcashier);
        TextViewSerif empty = (TextViewSerif) layout.findViewById(R.id.tx_empty);
        TextViewSerif title = (TextViewSerif) layout.findViewById(R.id.txt_search_result);
        title.setText("CASHIER STAFF");
        staffcashier = new ArrayList<>();
        try {
            // Cashier candidates are staff with JABATAN 'KASIR' whose code starts with kodeKat; a
            // failed query leaves the list empty.
            String query = "SELECT Email FROM Staff WHERE JABATAN = 'KASIR' AND KODE LIKE '" + kutip(Login_Activity.kodeKat) + "%'";
            SQLEksek eksekutor = new SQLEksek(ctx);
            ResultSet records = eksekutor.EksekQuery(query, 0);
            while (records.next()) {
                staffcashier.add(records.getString(1));
            }
        } catch (Exception ex) {
        }
        // An empty list shows the empty label; the dialog can still be dismissed because it is
        // cancelable.
        if (staffcashier.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
        StaffCashierAdapter adapter = new StaffCashierAdapter(ctx, staffcashier);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // The chosen email later receives the print request from SavingDataBitcoin.
                EmailTujuan = staffcashier.get(position);
                dialog.dismiss();

                // Looks for a payment already started for this table and order in the local
                // PayWithBitCoin table.
                Cursor dbCursor = db.rawQuery(
                        "select NoPenagihan,HashBitCoin,BitCoinSblmFee,FeeBitCoin,Confidence,PostingBitCoin from PayWithBitCoin"
                            + " where KodeMeja=?"
                            + " and KodeNota=?",
                        new String[]{kodeMeja, kodeNota});
                if (dbCursor.moveToNext()) {
                    // NoPenagihan is split on ';' into wallet, payment address and rate:
                    // "w1;a1;1500000000" gives WalletAddress w1, address_baru a1 and kurs
                    // 1,500,000,000. Fewer than three parts throws ArrayIndexOutOfBoundsException.
                    String bitcoin[] = dbCursor.getString(0).split(";");
                    WalletAddress = bitcoin[0];
                    address_baru = bitcoin[1];
                    kurs = Double.parseDouble(bitcoin[2]);
                    ConfidenceBitCoin = Double.parseDouble(dbCursor
                        .getString(4));
                    btn_paybitcoin.setText("Pay with Bitcoin : ON");
                    FeeBitCoin = Double.parseDouble(dbCursor.getString(3));
                    FeeBitCoin_string = dbCursor.getString(3);
                    PayBitcoin = true;
                    PostingBitCoin = dbCursor.getString(5);
                    tampildata();
                    tx_statusbitcoin.setText("Please wait");
                    rl_status.setVisibility(View.VISIBLE);
                    tx_hash = dbCursor.getString(1);
                    // Resuming goes straight to confidence polling with the stored hash and skips
                    // the rate fetch.
                    handler_cek.post(cek_confidence);

                } else {
                    // With no record for this order, any record left for the table is removed
                    // before a new payment is set up.
                    db.execSQL("DELETE FROM PayWithBitCoin where kodemeja=?", new Object[]{kodeMeja});
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        new LoadingDataBitcoin().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new LoadingDataBitcoin().execute();


                }
                dbCursor.close();

            }
        });
        dialog.setView(layout);
        dialog.show();
    }

    /**
     * Pings a host once with the system ping binary and reduces the output. It returns "OK" when
     * the received part shows 0% loss, and "" when it shows any loss or when errors are reported
     * with a loss percentage. If neither pattern matches it returns the raw output, and an
     * IOException leaves "".
     */
    public static String ping(String url) {
        String str = "";
        try {
            Process process = Runtime.getRuntime().exec(
                    "/system/bin/ping -c 1 " + url);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            int i;
            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            while ((i = reader.read(buffer)) > 0)
                output.append(buffer, 0, i);
            reader.close();

            process.getInputStream().close();
            process.getOutputStream().close();
            process.getErrorStream().close();

            str = output.toString();
            try {
                // For "1 packets transmitted, 1 received, 0% packet loss" the pattern captures 0
                // and gives OK; for "1 packets transmitted, 0 received, 100% packet loss" it
                // captures 100 and gives "".
                Pattern pattern = Pattern.compile(
                        "[\\w\\W\\s]*received[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*",
                        Pattern.CASE_INSENSITIVE + Pattern.UNICODE_CASE);
                Matcher ma = pattern.matcher(str);
                if (ma.matches()) {
                    if (Integer.parseInt(ma.group(1).trim()) > 0) {
                        str = "";
                    } else
                        str = "OK";
                }
            } catch (PatternSyntaxException ex) {
            }
            try {
                // Acts only on raw output left when the first pattern failed, e.g. "0 received, +1
                // errors, 100% packet loss", where '+1' follows received; this pattern then
                // captures 100 and gives "". After OK or "" it cannot match.
                Pattern pattern = Pattern.compile(
                        "[\\w\\W\\s]*errors[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*",
                        Pattern.CASE_INSENSITIVE + Pattern.UNICODE_CASE);
                Matcher ma = pattern.matcher(str);
                if (ma.matches()) {
                    if (Integer.parseInt(ma.group(1).trim()) > 0) {
                        str = "";
                    }
                }

            } catch (PatternSyntaxException ex) {
            }

            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static boolean isConnectingToInternet() {
        try {
            ConnectivityManager cm;
            // Prepares a Looper when called from a thread that has none.
            if (Looper.myLooper() == null)
                Looper.prepare();
            cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null)
                    for (int i = 0; i < info.length; i++)
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            try {
                                String internet = ping("www.google.com");
                                if (!internet.equals("")) {
                                    return true;
                                } else {
                                    return false;
                                }
                            } catch (Exception e) {
                                return false;
                            }

                        }

            }
        } catch (Exception e) {
            return false;
        }

        return false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static bitmaps are released when the activity is destroyed.
        bitmap = FungsiUmum.recycleBitmap(bitmap);
        mBitmap = FungsiUmum.recycleBitmap(mBitmap);
    }

    @Override
    public void onBackPressed() {
        // The temporary lock on kodeNota;kodeMeja, the key Loaddataprint is started with, is
        // released only when the user confirms leaving or cancelling here.
        // While a Bitcoin payment runs, leaving is offered only during the QR-scan stage, as with
        // the cancel button.
        if (PayBitcoin) {
            if (tx_statusbitcoin.getText().toString()
                    .equals("Scan QR Code with your smartphone")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        this);
                builder.setTitle("Warning");
                builder.setMessage("Are you sure you want to cancel the process?");
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                pDialogPleaseWait = new ProgressDialog(ctx
                                );
                                pDialogPleaseWait
                                        .setMessage("Please wait...");
                                pDialogPleaseWait.setIndeterminate(false);
                                pDialogPleaseWait.setCancelable(false);
                                pDialogPleaseWait.show();
                                pDialogPleaseWait.show();
                                Login_Activity.releaseTempLock(ctx, kodeNota + ";" + kodeMeja, kodeMeja);
                                selesai = true;
                                PayBitcoin = false;
                            }
                        });
                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.cancel();

                            }
                        });
                builder.show();
            } else {
                Toast.makeText(ctx, "You cannot cancel the process",
                        Toast.LENGTH_LONG).show();
            }
        } else {//bukan paybitcoin
            // The warning applies while the print has not been counted; UpdateStatusCetak clears
            // the flag after a successful print.
            if (isWarningJikaBelumPrint) {
                FungsiDialog.dialogYESNOCustomPesan(ctx.getResources().getString(R.string.pesan_warning_belum_print_printbill), ctx, new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean answer) {
                        if (answer) {
                            Login_Activity.releaseTempLock(ctx, kodeNota + ";" + kodeMeja, kodeMeja);
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                });
            } else {
                Login_Activity.releaseTempLock(ctx, kodeNota + ";" + kodeMeja, kodeMeja);
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    private Connection getZebraPrinterConn() {
        return new BluetoothConnection(getMacAddressFieldText());
    }

    private String getMacAddressFieldText() {
        return MAC_address;
    }

    private int getBuilderAlign() {
        return 0;
    }

    private int getBuilderLanguage() {
        return 0;
    }

    private int getBuilderFeedUnit() {
        return 30;
    }

    private int getBuilderFont() {
        return 1;
    }

    private int getBuilderStyleUnderline() {
        return 0;
    }

    private int getBuilderStyleBold() {
        return 0;
    }

    private int getBuilderXPosition() {
        return 0;
    }

    private int getBuilderLineSpace() {
        return 20;
    }

    private int getBuilderSizeH() {
        return 2;
    }

    private int getBuilderSizeW() {
        return 2;
    }

    /**
     * Creates the Bluetooth service bound to mHandler and a fresh output buffer.
     */
    private void setup() {
        Log.d(TAG, "setup()");
        service_data_io = new service_bluetooth(this, mHandler);
        output_string = new StringBuffer();
    }

    /**
     * Continues flows that left the activity. After the device picker it connects to the chosen
     * device, and mHandler prints once the device name arrives. After the Bluetooth enable prompt
     * it prints or gives up.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + resultCode);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    address = data.getExtras().getString(
                            device_list.EXTRA_DEVICE_ADDRESS);
                    BluetoothDevice device = bluetooth_adapter
                            .getRemoteDevice(address);
                    Log.d(TAG, "Alamat: " + address);
                    MAC_address = address;
                    // service_data_io must have been created by setup before this result arrives.
                    service_data_io.connect(device);
                }
                break;
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {

                    // Bluetooth is now on, so printing resumes where cekprint stopped.
                    printStruk();
                } else {
                    Log.e("enable bt", "bt off");
                    Log.d(TAG, "BT not enabled");
                    Toast.makeText(this, R.string.bt_not_enabled_leaving,
                            Toast.LENGTH_SHORT).show();
                    // On refusal the adapter is disabled, a toast is shown and the print dialog is
                    // closed; nothing is printed.
                    bluetooth_adapter.disable();
                    if (pDialogPrint != null)
                        pDialogPrint.dismiss();
                }
        }
    }

    private void sendMessage(String message) {
        // state 3: connected
        if (service_data_io.getState() != 3) {
            Toast.makeText(this,
                    "There is no device paired. Please select one.",
                    Toast.LENGTH_SHORT).show();
            setup();
            return;
        }
        if (message.length() > 0) {
            output_string.setLength(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Sends receipt text to a network printer in the background through Cetak_Struk on port 9100,
     * the usual raw printing port.
     */
    class connectTaskPrint extends AsyncTask<String, String, Cetak_Struk> {
        String ip;
        String isi;

        public connectTaskPrint(String ip, String isi) {
            this.ip = ip;
            this.isi = isi;
        }

        @Override
        protected Cetak_Struk doInBackground(String... message) {
            Cetak_Struk cetakStruk = new Cetak_Struk(ip, 9100, db);
            Log.e("tcpclient", "run");
            cetakStruk.run(isi);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }

    /**
     * Loads the branch's Bitcoin settings: wallet, token, fee, rate, confidence, margin and, when
     * the column exists, PostingBitCoin. Any missing value stops the task with a message listing
     * what to configure; success starts GetDataKurs.
     */
    public static class LoadingDataBitcoin extends
            AsyncTask<String, String, String> {

        String cek, pesan;
        ProgressDialog pDialog;
        boolean sukses;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pDialog != null) {
                pDialog = null;
            }
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Loading data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            sukses = true;
            PostingBitCoin = "";
            cek = "";
            pesan = "";
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                String querySelect = "";

                // cek apakah kolom PostingBitCoin ada di tabel Kategori
                String cek_url = " IF NOT EXISTS(SELECT * FROM syscolumns WHERE id in(SELECT id FROM sysobjects WHERE  NAME='Kategori') and NAME='PostingBitCoin') "
                        + " BEGIN "
                        + " select 'tidak ada' "
                        + " END "
                        + " ELSE " + " BEGIN "
                        + " select 'ada' " + " END ";

                // First checks syscolumns for a PostingBitCoin column in Kategori, so the select
                // works on databases with and without it; cek becomes 'ada' or 'tidak ada'.
                ResultSet urlBuku;
                urlBuku = new SQLEksek(ctx).EksekQuery(cek_url, 0);
                while (urlBuku.next()) {
                    cek = urlBuku.getString(1);
                }

                // Without the column the select has eight columns, and the check of column 9
                // further down is skipped.
                if (cek.equals("tidak ada")) {
                    querySelect = "select WalletAddress,TokenAPI,FeeBitCoin,Kurs,Tgl,TglTransaksi,ConfidenceBitCoin,MarginKursBitCoin"
                            + " from Kategori k left outer join MasterKurs mk on k.Branch=mk.Branch"
                            + " where k.branch = '" + kutip(Login_Activity.branch)
                            + "' and Cabang='" + kutip(Login_Activity.kodeKat) + "' ";
                } else {
                    querySelect = "select WalletAddress,TokenAPI,FeeBitCoin,Kurs,Tgl,TglTransaksi,ConfidenceBitCoin,MarginKursBitCoin,PostingBitCoin"
                            + " from Kategori k left outer join MasterKurs mk on k.Branch=mk.Branch"
                            + " where k.branch = '" + kutip(Login_Activity.branch)
                            + "' and Cabang='" + kutip(Login_Activity.kodeKat) + "' ";
                }

                SQLEksek ulang = new SQLEksek(ctx);
                ResultSet rs = ulang.EksekQuery(querySelect, 0);
                // Each required column is checked in order, and the first NULL ends the task with
                // sukses false.
                while (rs.next()) {
                    if (rs.getString(1) == null) {
                        sukses = false;
                        return (null);
                    } else {
                        WalletAddress = rs.getString(1);
                        sukses = true;
                    }

                    if (rs.getString(2) == null) {
                        sukses = false;
                        return (null);
                    } else {
                        TokenAPI = rs.getString(2);
                        sukses = true;
                    }

                    if (rs.getString(3) == null) {
                        sukses = false;
                        return (null);
                    } else {
                        FeeBitCoin_string = rs.getString(3);
                        Log.e("FeeBitCoin", "" + rs.getString(3));
                        Log.e("FeeBitCoin", "" + rs.getDouble(3));
                        // The fee is parsed from text, so a non-numeric value lands in the catch
                        // and shows ERROR.
                        FeeBitCoin = Double.parseDouble(rs.getString(3));
                        Log.e("FeeBitCoin", "" + FeeBitCoin);
                        sukses = true;
                    }

                    if (rs.getString(4) == null) {
                        sukses = false;
                        return (null);
                    } else {
                        sukses = true;
                        kurs = Double.parseDouble(rs.getString(4));
                    }

                    if (rs.getString(7) == null) {
                        sukses = false;
                        return (null);
                    } else {
                        ConfidenceBitCoin = Double.parseDouble(rs.getString(7));
                        Log.e("ConfidenceBitCoin", "" + ConfidenceBitCoin);
                        sukses = true;
                    }

                    if (rs.getString(8) == null) {
                        sukses = false;
                        return (null);
                    } else {
                        MarginKursBitCoin = Double
                                .parseDouble(rs.getString(8));
                        Log.e("MarginKursBitCoin", "" + MarginKursBitCoin);
                        sukses = true;
                    }

                    if (cek.equals("ada")) {

                        if (rs.getString(9) == null) {
                            sukses = false;
                            return (null);
                        } else {
                            sukses = true;
                            PostingBitCoin = rs.getString(9);
                        }
                    }

                }

                return (null);
            } catch (Exception ex) {
                // An exception sets pesan to ERROR, which onPostExecute shows instead of the
                // configuration hint.
                sukses = false;
                pesan = "ERROR";
                Log.e("Error", ex.getMessage());
            }
            return (null);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            pDialog.setMessage(progress[0]);
        }

        @Override
        protected void onPostExecute(final String unused) {
            pDialog.dismiss();
            // With no exception message, the hint names PostingBitCoin only when the column
            // exists.
            if (!sukses) {
                if (!pesan.equals("")) {
                    pesan_peringatan(pesan);
                } else {
                    if (cek.equals("ada")) {
                        pesan_peringatan("You must set wallet address, token API, fee BitCoin, BitCoin rate, Confidence, MarginKursBitCoin and PostingBitCoin first in setting menu");
                    } else {
                        pesan_peringatan("You must set wallet address, token API, fee BitCoin, BitCoin rate, Confidence and MarginKursBitCoin  first in setting menu");
                    }
                }
            } else {
                Log.e("proses", "getdatakurs");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new GetDataKurs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new GetDataKurs().execute();
            }
        }
    }

    /**
     * Loads the bill lines and receipt header for kodenotaso, online through the StrukOrderNet
     * procedure or offline through FungsiKirimAPIGuestMenuOffline. Any error offers a retry, and
     * an empty result shows a warning. Otherwise loadData is set and the preview is drawn.
     */
    class Loaddataprint extends
            AsyncTask<String, String, String> {

        String gabungrentobject, kodenotaso, dari;
        ProgressDialog pDialog;
        String pesan;
        Context ctx;

        public Loaddataprint(String gabungrentobject, String kodenota,
                             Context ctx) {
            this.gabungrentobject = gabungrentobject;
            this.kodenotaso = kodenota;
            this.ctx = ctx;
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
            // A new list each run, so a retry or a reload after the delivery step never adds lines
            // twice.
            itempesanan_struk = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... params) {

            if (!Setting_variabel_OC.OFFLINE_MODE) {
                try {
                    // For delivery orders the name and address come from the SO's delivery fields.
                    // When the SO refers to a draft SO, they come from that draft instead, with
                    // the phone from the customer.
                    if (FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking)) {
                        SQLEksekPembayaran eksekutor = new SQLEksekPembayaran(ctx);
                        String tambahQuery = " declare @kodenota varchar(50) "
                                + " set @kodenota='" + kutip(kodenotaso) + "' "
                                + " if isnull((select NoRefDraftSO from MasterSO where kodenota=@kodenota),'') = '' "
                                + " begin "
                                + "  select isnull(namakirim,'') nama,isnull(alamatkirim,'') alamat,isnull(TelpKirim,'') telp from MasterSO where kodenota=@kodenota "
                                + " end " + " else " + " begin "
                                + "  select isnull(mds.keterangan1,'') nama,isnull(mds.alamatkirim,'') alamat,isnull(p.Telp,'') telp,isnull(mds.Kota,'') kota,isnull(mds.KodePOS,'') kodepos from MasterSO ms,MasterDraftSO mds,Pelanggan p where ms.NoRefDraftSO=mds.KodeNota and ms.kodenota=@kodenota and ms.cust=p.kode "
                                + " end";
                        ResultSet infopengiriman = eksekutor.EksekQuery(tambahQuery, 0);
                        while (infopengiriman.next()) {
                            namacust = infopengiriman.getString(1);
                            alamat_cust = infopengiriman.getString(2);
                        }
                    }
                    // StrukOrderNet writes into a global temp table named '##StrukOrder' plus a
                    // new GUID with '-' replaced by '_', so parallel runs use different tables.
                    // The rows are selected in a fixed 38-column order and the table is dropped in
                    // the same batch.
                    String query = " DECLARE @resultname varchar(100) "
                        + " SET @resultname=replace('##StrukOrder'+cast(newid() as varchar(100)), '-', '_') "
                        + " EXEC StrukOrderNet '"
                        + kutip(Login_Activity.kode_staff) + "', 0, '"
                        + kutip(kodenotaso) + "', '" + kutip(Login_Activity.kodeKat) + "', @resultname , "+FungsiUmum.getIntFromBoolean(Setting_variabel_OC.modeNetDiCetakanStruk)+" "
                        + " EXEC ('select Jml,namabarang,HrgSatuan,deskripsi,total,xdisc,ppn,JasaPelayanan,TotalBayar,ismodifier "
                        + ",kodenota,norentobject,HrgSatuanIncludePPn,PPn_Persen,discitem,NoRentObjectKet,Kasir,Brg,NamaPelanggan,Keterangan1 "
                        + ",CompanyHeader,NPWP,AlamatHeader,TelpHeader,Kasir,NamaPelayan,PotonganSblmPPN,PPN_Persen,ServiceCharge,KotaHeader "
                        + ",namapaket,tgl,namaSales,telpPelanggan,AlamatPelanggan, PotonganPiutang, BiayaPiutang, NoUrut from '+@resultname) "
                        + "  EXEC ('DROP TABLE '+@resultname) ";
                    // The result set is read by column position, so the select order in the batch
                    // must not change.
                    ResultSet records = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);

                    while (records.next()) {
                        // The queue number is formatted with US grouping, so 1234 becomes 1,234.
                        // NULL gives an empty string, which printStruk treats as no queue number.
                        NoUrut = records.getString(38) == null ? "" : NumberFormat.getNumberInstance(Locale.US).format(records.getDouble(38));
                        operator = records.getString(17);
                        // kodeNotaMJ takes the kodenota column of each row, so the last row wins.
                        kodeNotaMJ = records.getString(11);

                        // For non-booking, non-car-wash orders the table text becomes the row's
                        // norentobject; laundry and coin businesses show Take Out as Drop Off and
                        // Delivery as Self Service.
                        if (FungsiCek.isBukanBookingDanOrderCarWash(kodeMeja, booking)) {
                            if (FungsiCek.isJenisUsahaLaundryorCoin()) {
                                if (records.getString(12).contains("Take Out"))
                                    noMeja = "Drop Off";
                                else if (records.getString(12).contains("Delivery"))
                                    noMeja = "Self Service";
                                else
                                    noMeja = records.getString(12);
                            } else {
                                noMeja = records.getString(12);
                            }
                        }
                        // Each row overwrites the price-includes-tax flag and both tax rates with
                        // that row's values, so the last row wins.
                        PriceListIncPPn = records.getString(13).equals("1");
                        PajakPOSRetail = records.getDouble(14);
                        PajakPOSResto = records.getDouble(14);
                        Log.e("Pass 4", "====PAS");
                        Double HrgSatuan = 0.00;
                        Log.e("Pass 4.1", "====PAS");
                        HrgSatuan = records.getDouble(3);
                        Log.e("Pass 4.2", "====PAS");
                        Log.e("Pass 4.3", "====PAS");
                        Log.e("Pass 4.4", "====PAS");
                        Double Disc2 = records.getDouble(15);

                        Log.e("Pass 4.5", "====PAS");
                        Log.e("Pass 4.", "====PAS");
                        // Line total after the per-item discount: price 25,000, discount 2,000 and
                        // quantity 3 give (25,000 − 2,000) × 3 = 69,000.
                        double hrgtotal = (HrgSatuan - Disc2) * records.getDouble(1);
                        Log.w("PAss 5","====PAS");
                        Log.w("PAss 6","====PAS");
                        // The arguments follow the column order: quantity, name plus ' (package)'
                        // unless the package is empty or gabungNamaPaket is set, unit price, line
                        // total, description, total minus xdisc, tax, service charge, total to
                        // pay, two zeros, modifier flag and item code. They continue with
                        // discount, discount before tax, formatted tax percent, formatted service
                        // charge, package name, and the receivable discount and fee.
                        final ItemPesanan ourItem = new ItemPesanan(String
                                .valueOf(records.getDouble(1)), records
                                .getString(2)
                            + ((records.getString(31).equals("") || Setting_variabel_OC.gabungNamaPaket) ? "" : " (" + records.getString(31) + ")"),
                                String.valueOf(HrgSatuan),
                                String.valueOf(hrgtotal), (records
                            .getString(4)), (String
                            .valueOf(records.getDouble(5)
                                - records.getDouble(6))),
                                String.valueOf(records.getDouble(7)),
                                String.valueOf(records.getDouble(8)),
                                String.valueOf(records.getDouble(9)),
								"0", "0", records.getInt(10), records
                            .getString(18), String
                            .valueOf(records.getDouble(15)), String.valueOf(records
                            .getDouble(27)),
                            String.valueOf(NumberFormat
                                    .getNumberInstance(Locale.US)
                                    .format(records.getDouble(28))),
                            String.valueOf(NumberFormat
                                    .getNumberInstance(Locale.US)
                                    .format(records.getDouble(29))),
                            records.getString(31),
                            records.getString("potonganPiutang"),
                            records.getString("biayaPiutang"));

                        itempesanan_struk.add(ourItem);
                        // Keterangan1 wins as the customer name; NamaPelanggan is used only when
                        // Keterangan1 is NULL or empty.
                        if (records.getString(20) == null) {
                            namacust = "";
                        } else {
                            namacust = records.getString(20);
                        }
                        if (records.getString(19) == null) {
                            if (namacust.equals("")) {
                                namacust = "";
                            }
                        } else {
                            if (namacust.equals("")) {
                                namacust = records.getString(19);
                            }

                        }
                        try {
                            // A date that cannot be converted keeps the previous tanggal and is
                            // only logged.
                            tanggal = FungsiUmum.getDateTglDariDatabaseKeTglIndo(records.getString(32));
                        } catch (Exception e) {
                            try {
                                Log.e("error tgl", "error iki " + e.getMessage());
                            } catch (Exception ex) {
                            }
                        }
                        namaSales = FungsiUmum.getCekNull(records.getString(33));
                        // Header fields are overwritten per row, so the last row's values are
                        // printed.
                        CompanyHeader = new FungsiUmum(ctx).getCekNull(records.getString(21));
                        NPWP = new FungsiUmum(ctx).getCekNull(records.getString(22));
                        AlamatHeader = new FungsiUmum(ctx).getCekNull(records.getString(23));
                        TelpHeader = new FungsiUmum(ctx).getCekNull(records.getString(24));
                        Kasir = new FungsiUmum(ctx).getCekNull(records.getString(25));
                        NamaPelayan = new FungsiUmum(ctx).getCekNull(records.getString(26));
                        KotaHeader = new FungsiUmum(ctx).getCekNull(records.getString(30));

                        telpPelanggan = FungsiUmum.getCekNull(records.getString(34));
                        alamatPelanggan = FungsiUmum.getCekNull(records.getString(35));
                    }
                } catch (Exception ex) {
                    pesan = "error";
                    Log.e("pesan", ex.getMessage());
                }
            } else {

                // Offline mode reads the same fields from lists whose indices are the JDBC columns
                // minus one. It builds ItemPesanan with the constructor that takes no receivable
                // discount and fee.
                FungsiKirimAPIGuestMenuOffline fungsiGuestMenu = new FungsiKirimAPIGuestMenuOffline(ctx);
                try {
                    if (FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking)) {
                        ArrayList<String> infoPengiriman = fungsiGuestMenu.ambilNamadanAlamatcus(kodenotaso);
                        if (fungsiGuestMenu.getSukses()) {
                            if (infoPengiriman.size() > 0) {
                                namacust = infoPengiriman.get(0);
                                alamat_cust = infoPengiriman.get(1);
                            }
                        } else {
                            pesan = "Get Info Cust Error";
                        }
                    }
                    // An unsuccessful API call sets pesan, which leads to the retry dialog.
                    ArrayList<ArrayList<String>> hasil = fungsiGuestMenu.printBillOffline(kodenotaso);
                    if (fungsiGuestMenu.getSukses()) {
                        for (int getinfo = 0; getinfo < hasil.size(); getinfo++) {
                            // Indices are the JDBC columns minus one: operator at 16, kodenota at
                            // 10, table at 11, tax at 13 and discount at 14.
                            operator = hasil.get(getinfo).get(16);
                            kodeNotaMJ = hasil.get(getinfo).get(10);

                            if (FungsiCek.isBukanBookingDanOrderCarWash(kodeMeja, booking)) {
                                if (FungsiCek.isJenisUsahaLaundryorCoin()) {
                                    if (hasil.get(getinfo).get(11).contains("Take Out"))
                                        noMeja = "Drop Off";
                                    else if (hasil.get(getinfo).get(11).contains("Delivery"))
                                        noMeja = "Self Service";
                                    else
                                        noMeja = hasil.get(getinfo).get(11);
                                } else {
                                    noMeja = hasil.get(getinfo).get(11);
                                }
                            }
                            PriceListIncPPn = hasil.get(getinfo).get(12).equals("1");
                            PajakPOSRetail = Double.valueOf(hasil.get(getinfo).get(13));
                            PajakPOSResto = Double.valueOf(hasil.get(getinfo).get(13));
                            Log.e("Pass 4", "====PAS");
                            Double HrgSatuan = 0.00;
                            Log.e("Pass 4.1", "====PAS");
                            HrgSatuan = Double.valueOf(hasil.get(getinfo).get(2));
                            Log.e("Pass 4.2", "====PAS");
                            Log.e("Pass 4.3", "====PAS");
                            Log.e("Pass 4.4", "====PAS");
                            Double Disc2 = Double.valueOf(hasil.get(getinfo).get(14));

                            Log.e("Pass 4.5", "====PAS");
                            Log.e("Pass 4.", "====PAS");
                            double hrgtotal = (HrgSatuan - Disc2) * Double.valueOf(hasil.get(getinfo).get(0));
                            Log.w("PAss 5","====PAS");
                            Log.w("PAss 6","====PAS");
                            final ItemPesanan ourItem = new ItemPesanan(String
                                    .valueOf(hasil.get(getinfo).get(0)), hasil.get(getinfo).get(1)
                                + ((hasil.get(getinfo).get(30).equals("") || Setting_variabel_OC.gabungNamaPaket) ? "" : " (" + hasil.get(getinfo).get(30) + ")"),
                                    String.valueOf(HrgSatuan),
                                    String.valueOf(hrgtotal), (hasil.get(getinfo).get(3)), (String
                                .valueOf(Double.valueOf(hasil.get(getinfo).get(4))
                                        - Double.valueOf(hasil.get(getinfo).get(5)))),
                                    hasil.get(getinfo).get(6),
                                    hasil.get(getinfo).get(7),
                                    hasil.get(getinfo).get(8),
                                    "0", "0", Integer.valueOf(hasil.get(getinfo).get(9)), hasil.get(getinfo).get(17),
                                    hasil.get(getinfo).get(14), hasil.get(getinfo).get(26),
                                    String.valueOf(NumberFormat
                                            .getNumberInstance(Locale.US)
                                            .format(Double.valueOf(hasil.get(getinfo).get(27)))),
                                    String.valueOf(NumberFormat
                                            .getNumberInstance(Locale.US)
                                            .format(Double.valueOf(hasil.get(getinfo).get(28)))),
                                    hasil.get(getinfo).get(30));

                            itempesanan_struk.add(ourItem);
                            if (hasil.get(getinfo).get(19) == null) {
                                namacust = "";
                            } else {
                                namacust = hasil.get(getinfo).get(19);
                            }
                            if (hasil.get(getinfo).get(18) == null) {
                                if (namacust.equals("")) {
                                    namacust = "";
                                }
                            } else {
                                if (namacust.equals("")) {
                                    namacust = hasil.get(getinfo).get(18);
                                }

                            }
                            try {
                                ArrayList<String> arraykategori = hasil.get(getinfo);
                                // The offline date is used as delivered, without the conversion
                                // the online branch applies.
                                tanggal = arraykategori.get(31);
                            } catch (Exception e) {
                                try {
                                    Log.e("error tgl", "error iki " + e.getMessage());
                                } catch (Exception ex) {
                                }
                            }
                            namaSales = FungsiUmum.getCekNull(hasil.get(getinfo).get(32));
                            CompanyHeader = new FungsiUmum(ctx).getCekNull(hasil.get(getinfo).get(20));
                            NPWP = new FungsiUmum(ctx).getCekNull(hasil.get(getinfo).get(21));
                            AlamatHeader = new FungsiUmum(ctx).getCekNull(hasil.get(getinfo).get(22));
                            TelpHeader = new FungsiUmum(ctx).getCekNull(hasil.get(getinfo).get(23));
                            Kasir = new FungsiUmum(ctx).getCekNull(hasil.get(getinfo).get(24));
                            NamaPelayan = new FungsiUmum(ctx).getCekNull(hasil.get(getinfo).get(25));
                            KotaHeader = new FungsiUmum(ctx).getCekNull(hasil.get(getinfo).get(29));

                            telpPelanggan = FungsiUmum.getCekNull(hasil.get(getinfo).get(33));
                            alamatPelanggan = FungsiUmum.getCekNull(hasil.get(getinfo).get(34));
                        }
                    } else {
                        pesan = "Error get data";
                    }
                } catch (Exception ex) {
                    pesan = "error";
                    Log.e("pesan", ex.getMessage());
                }

            }
            return (null);
        }

        @Override
        protected void onPostExecute(final String unused) {

            pDialog.dismiss();

            // A non-cancelable retry dialog; Yes starts a new Loaddataprint with the same
            // arguments.
            if (!pesan.equals("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ctx);
                builder.setCancelable(false);
                builder.setTitle("ERROR");
                builder.setMessage("Connection Error. Do you want to try again?");
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    new Loaddataprint(
                                            gabungrentobject,
                                            kodenotaso,
                                            ctx).executeOnExecutor(
                                            AsyncTask.THREAD_POOL_EXECUTOR);
                                else
                                    new Loaddataprint(
                                            gabungrentobject,
                                            kodenotaso,
                                            ctx).execute();

                            }
                        });
                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                dialog.cancel();

                            }
                        });
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();
            } else {
                if (itempesanan_struk.size() == 0) {
                    // With no lines a non-cancelable warning is shown and loadData is not set
                    // here.
                    FungsiDialog.pesan_peringatanCancelableFalse(ctx.getResources().getString(R.string.pesan_tidak_ada_data_untuk_printbill_sementara), true, ctx.getResources().getString(R.string.judul_warning), ctx);
                } else {
                    // Marks the bill as loaded so delivery orders can be printed, then draws it.
                    loadData = true;
                    tampildata();
                }
            }


        }

    }

    /**
     * Lists the branch's staff and lets the user pick who delivers. The pick is written to
     * MasterSO (StatusDelivery=1, delivery date, DeliverBy) and the bill is then loaded; a failed
     * update leaves the bill unloaded.
     */
    class LoaddataDeliverBy extends
            AsyncTask<String, String, String> {

        String gabungrentobject, kodenotaso, email, dari;
        ArrayList<String> kodestaff, namastaff;
        ProgressDialog pDialog;
        String pesan;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
            // Cleared before loading, so a new pick or an empty list replaces the previous choice.
            nama_delivery = "";
            kode_delivery = "";
            kodestaff = new ArrayList<String>();
            namastaff = new ArrayList<String>();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Staff whose code starts with the branch code; the alias is shown when it is not
                // empty, the name otherwise.
                String query = "select kode,ISNULL(NULLIF(NamaAlias, ''), Nama) from staff where kode like '"
                        + kutip(Login_Activity.branch) + "%' ";
                SQLEksekPembayaran eksekutor = new SQLEksekPembayaran(ctx);

                ResultSet records = eksekutor.EksekQuery(query, 0);
                while (records.next()) {
                    kodestaff.add(records.getString(1));
                    namastaff.add(records.getString(2));
                }
            } catch (Exception ex) {
                pesan = "Connection Error";
            }

            return (null);
        }

        @Override
        protected void onPostExecute(final String unused) {

            pDialog.dismiss();

            if (!pesan.equals("")) {

                pesan_peringatan(pesan);

            } else {
                if (namastaff.size() > 0) {

                    final AlertDialog dialog = new AlertDialog.Builder(ctx)
                            .create();
                    dialog.setCancelable(true);
                    dialog.setTitle("Choose staff who will deliver the goods");
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            ctx, android.R.layout.simple_list_item_1,
                            android.R.id.text1, namastaff);
                    ListView list = new ListView(ctx);
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            try {
                                // Code and name share the list position, so the pick maps to the
                                // same staff in both lists.
                                kode_delivery = kodestaff.get(position);
                                nama_delivery = namastaff.get(position);
                                String query = "UPDATE MASTERSO set StatusDelivery=1, Deliverydate=getdate(), TglEntry=getdate(),DeliverBy='"
                                        + kutip(kode_delivery)
                                        + "' where kodenota='"
                                        + kutip(kodeNota) + "'";
                                SQLEksek eksekutor = new SQLEksek(ctx);
                                eksekutor.EksekQuery(query, 1);
                                // The bill is reloaded only when the update reported no error; the
                                // dialog closes either way.
                                if (eksekutor.pesan_error().equals("")) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                        new Loaddataprint(
                                                kodeNota
                                                        + ";"
                                                        + kodeMeja,
                                                kodeNota, ctx)
                                                .executeOnExecutor(
                                                        AsyncTask.THREAD_POOL_EXECUTOR);
                                    else
                                        new Loaddataprint(
                                                kodeNota
                                                        + ";"
                                                        + kodeMeja,
                                                kodeNota, ctx)
                                                .execute();
                                }
                                dialog.dismiss();
                            } catch (Exception ex) {
                                dialog.dismiss();
                            }
                        }
                    });
                    list.setAdapter(adapter);
                    dialog.setView(list);
                    dialog.show();

                } else {
                    // With no staff found, the order is marked with an empty DeliverBy and
                    // printing starts at once.
                    try {
                        kode_delivery = "";
                        nama_delivery = "";
                        String query = "UPDATE MASTERSO set StatusDelivery=1, Deliverydate=getdate(), TglEntry=getdate(),DeliverBy='"
                                + kutip(kode_delivery)
                                + "' where kodenota='"
                                + kutip(kodeNota) + "'";
                        SQLEksek eksekutor = new SQLEksek(ctx);
                        eksekutor.EksekQuery(query, 1);
                        cekprint();
                    } catch (Exception ex) {

                    }
                }
            }


        }

    }

    /**
     * Adds one to MasterSO.statuscetak for the order and, on success, clears the unprinted
     * warning. Errors offer a retry.
     */
    class UpdateStatusCetak extends
            AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        String pesan;
        FungsiKirimAPIGuestMenuOffline fungsiKirimAPIGuestMenuOffline = new FungsiKirimAPIGuestMenuOffline(ctx);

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
        protected String doInBackground(String... params) {
            try {
                // The SQL path runs unless offline mode is on and the app type is "Buku Menu" at
                // the same time; only that combination uses the offline API.
                if (!Setting_variabel_OC.OFFLINE_MODE || !Login_Activity.jenisapp.equals("Buku Menu")) {
                    String Query = "Update masterso set statuscetak=statuscetak+1, tglentry = getdate() where kodenota='" + kutip(kodeNota) + "' ";
                    SQLEksekPembayaran ulang = new SQLEksekPembayaran(ctx);
                    ulang.EksekQuery(Query, 1);
                } else {
                    fungsiKirimAPIGuestMenuOffline.updateStatusCetakPrintBill(kodeNota);
                    if (!fungsiKirimAPIGuestMenuOffline.getSukses()) {
                        pesan = "error";
                    }
                }
            } catch (Exception ex) {
                pesan = "error";
                Log.e("pesan", ex.getMessage());
            }
            return (null);
        }

        @Override
        protected void onPostExecute(final String unused) {
            pDialog.dismiss();
            if (!pesan.equals("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ctx);
                builder.setCancelable(false);
                builder.setTitle("ERROR");
                builder.setMessage("Connection Error. Do you want to try again?");
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    new UpdateStatusCetak()
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                else
                                    new UpdateStatusCetak().execute();

                            }
                        });
                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                dialog.cancel();

                            }
                        });
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();
            } else {
                // Once the count is stored, leaving the screen no longer asks for confirmation.
                if (isWarningJikaBelumPrint) {
                    isWarningJikaBelumPrint = false;
                }
            }
        }
    }

    /**
     * Builds the receipt as plain text lines ending in \r\n: the header, an order block by order
     * type, an optional address and phone, the line details and the footer. It then sends the text
     * through fcs to the configured printer type and closes pDialogPrint. It needs fcs,
     * pDialogPrint and a non-empty itempesanan_struk.
     */
    private void printStruk() {
        // lebar is maxChar truncated to an int and gives the substring positions, while some
        // comparisons use the float maxChar itself.
        maxChar = dbHelp.getMaxChar();
        int lebar = (int) maxChar;
        String tulisan = "";
        tulisan += FungsiUmum.setTeksRataTengah(CompanyHeader);
        if (!Setting_variabel_OC.SubCompanyHeader.equals("")) {
            tulisan += FungsiUmum.setTeksRataTengah(Setting_variabel_OC.SubCompanyHeader);
        }
        tulisan += FungsiUmum.setTeksRataTengah(AlamatHeader);
        tulisan += FungsiUmum.setTeksRataTengah(KotaHeader);
        tulisan += FungsiUmum.setTeksRataTengah(TelpHeader);
        tulisan += "\r\n";

        // The order block depends on kodeMeja. Codes starting with T and D codes containing DN,
        // both without '/', print the table text and customer. Delivery orders add operator,
        // delivery staff, date and receipt number, and other orders print a Table line. Bookings
        // and car-wash orders print a Car line.
        if (FungsiCek.isBukanBookingDanOrderCarWash(kodeMeja, booking)) {
            if (kodeMeja.startsWith("T") && !kodeMeja.contains("/")) {
                tulisan += noMeja + " \r\n";
                if (!namacust.equals("")) {
                    // Long names wrap after the 11-character label. With lebar 32 a 40-character
                    // name prints 21 characters, then the rest. At 80 characters, 80 / 32.0 = 2.5
                    // > 2, so characters 21 to 48 follow with '...' and the remainder is dropped.
                    if (namacust.length() + 11 > maxChar) {
                        tulisan += "Customer : " + namacust.substring(0, lebar - 11);
                        if (namacust.length() / maxChar > 2) {
                            tulisan += namacust.substring(lebar - 11, lebar + lebar - 15) + "...\r\n";
                        } else {
                            tulisan += namacust.substring(lebar - 11) + "\r\n";
                        }
                    } else
                        tulisan += "Customer : " + namacust + " \r\n";
                }
            } else if (kodeMeja.startsWith("D") && !kodeMeja.contains("/") && kodeMeja.contains("DN")) {
                tulisan += noMeja + " \r\n";
                if (!namacust.equals("")) {
                    if (namacust.length() + 10 > maxChar) {
                        tulisan += "Customer : " + namacust.substring(0, lebar - 10);
                        if (namacust.length() / maxChar > 2) {
                            tulisan += namacust.substring(lebar - 10, lebar + lebar - 15) + "...\r\n";
                        } else {
                            tulisan += namacust.substring(lebar - 10) + "\r\n";
                        }
                    } else
                        tulisan += "Customer : " + namacust + " \r\n";
                }
            } else if (FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking)) {
                tulisan += noMeja + " \r\n";

                // A delivery order always prints a Customer line, even with an empty name. Here
                // the ratio divides by lebar in integer arithmetic, so an 80-character name at
                // lebar 32 gives 2, which is not greater than 2, and the whole remainder is
                // printed.
                if (namacust.length() + 10 > maxChar) {
                    tulisan += "Customer : " + namacust.substring(0, lebar - 10);
                    if (namacust.length() / lebar > 2) {
                        tulisan += namacust.substring(lebar - 10, lebar + lebar - 15) + "...\r\n";
                    } else {
                        tulisan += namacust.substring(lebar - 10) + "\r\n";
                    }
                } else
                    tulisan += "Customer : " + namacust + " \r\n";


                tulisan += "Operator : " + operator + " \r\n";

                tulisan += "DeliverBy : " + nama_delivery + "\r\n";
                tulisan += "Date   : " + tanggal + " " + (FungsiCek.isCetakJam() ? FungsiUmum.getCurrentTime() : "") + "\r\n";
                if (Setting_variabel_OC.tampilKodeNota) {
                    tulisan += "Rcp " + kodeNota + "\r\n";
                }
            } else {
                tulisan += "Table  : " + noMeja + " \r\n";
                if (!namacust.equals("")) {
                    if (namacust.length() + 10 > maxChar) {
                        tulisan += "Customer : " + namacust.substring(0, lebar - 10);
                        if (namacust.length() / lebar > 2) {
                            tulisan += namacust.substring(lebar - 10, lebar + lebar - 15) + "...\r\n";
                        } else {
                            tulisan += namacust.substring(lebar - 10) + "\r\n";
                        }
                    } else
                        tulisan += "Customer : " + namacust + " \r\n";
                }
            }
        } else {
            tulisan += "Car  : " + noMeja + " \r\n";
            if (!namacust.equals("")) {
                if (namacust.length() + 11 > maxChar) {
                    tulisan += "Customer : " + namacust.substring(0, lebar - 11);
                    if (namacust.length() / lebar > 2) {
                        tulisan += namacust.substring(lebar - 11, lebar + lebar - 15) + "...\r\n";
                    } else {
                        tulisan += namacust.substring(lebar - 11) + "\r\n";
                    }
                } else
                    tulisan += "Customer : " + namacust + " \r\n";
            }
        }
        // Non-delivery receipts add optional cashier and sales lines with the configured labels,
        // then the date, an optional queue number and an optional receipt number.
        if (!FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking)) {
            tulisan += (Setting_variabel_OC.cetakNamaKasir) ? Setting_variabel_OC.LabelNamaKasir + " : " + operator + "\r\n" : "";
            tulisan += (Setting_variabel_OC.cetakNamaSales) ? Setting_variabel_OC.LabelNamaSales + " : " + namaSales + "\r\n" : "";
            tulisan += "Date   : " + tanggal + " " + (FungsiCek.isCetakJam() ? FungsiUmum.getCurrentTime() : "") + "\r\n";
            // The queue number line appears only when the feature is on and Loaddataprint found a
            // number.
            if (Setting_variabel_OC.POSuseQueueNumber && !NoUrut.equals("")) {
                tulisan += "Queue Number : " + NoUrut + "\r\n";
            }
            if (Setting_variabel_OC.tampilKodeNota) {
                tulisan += "Rcp " + kodeNota + "\r\n";
            }
        }

        if (FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking) && !FungsiCek.isJenisUsahaLaundryorCoin()) {
            // Delivery orders outside laundry and coin businesses always print the delivery
            // address after 'Address : '. With maxChar 32, 100 characters (ratio 3.125) print
            // characters 0–21, 22–53 and 54–80 plus '...'. 70 characters (2.19) print three lines
            // with the full rest, 50 characters (1.56) print two lines, and exactly 32 (ratio 1.0)
            // prints on one line.
            if (alamat_cust.length() >= maxChar && alamat_cust.length() / maxChar >= 3) {
                tulisan += "Address : " + alamat_cust.substring(0, lebar - 10) + "\r\n";
                tulisan += alamat_cust.substring(lebar - 10, lebar + lebar - 10) + "\r\n";
                tulisan += alamat_cust.substring(lebar + lebar - 10, lebar + lebar + 17) + "...\r\n";
            } else if (alamat_cust.length() >= maxChar && alamat_cust.length() / maxChar > 2 && alamat_cust.length() / maxChar <= 3) {
                tulisan += "Address : " + alamat_cust.substring(0, lebar - 10) + "\r\n";
                tulisan += alamat_cust.substring(lebar - 10, lebar + lebar - 10) + "\r\n";
                tulisan += alamat_cust.substring(lebar + lebar - 10) + "\r\n";
            } else if (alamat_cust.length() >= maxChar && alamat_cust.length() / maxChar > 1 && alamat_cust.length() / maxChar <= 2) {
                tulisan += "Address : " + alamat_cust.substring(0, lebar - 10) + "\r\n";
                tulisan += alamat_cust.substring(lebar - 10) + "\r\n";
            } else {
                tulisan += "Address : " + alamat_cust + "\r\n";
            }
        } else {
            // Other orders print the customer's stored address only when cetakAlamatCust is on and
            // the address is not empty, wrapped the same way.
            if (Setting_variabel_OC.cetakAlamatCust && !alamatPelanggan.equals("")) {
                if (alamatPelanggan.length() >= maxChar && alamatPelanggan.length() / maxChar >= 3) {
                    tulisan += "Address : " + alamatPelanggan.substring(0, lebar - 10) + "\r\n";
                    tulisan += alamatPelanggan.substring(lebar - 10, lebar + lebar - 10) + "\r\n";
                    tulisan += alamatPelanggan.substring(lebar + lebar - 10, lebar + lebar + 17) + "...\r\n";
                } else if (alamatPelanggan.length() >= maxChar && alamatPelanggan.length() / maxChar > 2 && alamatPelanggan.length() / maxChar <= 3) {
                    tulisan += "Address : " + alamatPelanggan.substring(0, lebar - 10) + "\r\n";
                    tulisan += alamatPelanggan.substring(lebar - 10, lebar + lebar - 10) + "\r\n";
                    tulisan += alamatPelanggan.substring(lebar + lebar - 10) + "\r\n";
                } else if (alamatPelanggan.length() >= maxChar && alamatPelanggan.length() / maxChar > 1 && alamatPelanggan.length() / maxChar <= 2) {
                    tulisan += "Address : " + alamatPelanggan.substring(0, lebar - 10) + "\r\n";
                    tulisan += alamatPelanggan.substring(lebar - 10) + "\r\n";
                } else {
                    tulisan += "Address : " + alamatPelanggan + "\r\n";
                }
            }
        }

        if (Setting_variabel_OC.cetakTelpCust && !telpPelanggan.equals("")) {
            tulisan += "Phone : " + telpPelanggan + "\r\n";
        }
        // The item lines and totals come from FungsiCetakanStruk, built from the same list the
        // preview uses.
        tulisan += FungsiCetakanStruk.isiDetailCetakanStrukSementaraItemPesanan(ctx, itempesanan_struk, kode_ongkos_kirim, kodeMeja);
        Log.e("isi tes didalam2 ", "" + tulisan);
        Log.e("isi ", "" + itempesanan_struk.get(0).getsubtotal() + ";"
            + itempesanan_struk.get(0).gettax() + ";"
            + itempesanan_struk.get(0).getservicecharge() + ";"
            + itempesanan_struk.get(0).gettotalsemua() + ";"
            + itempesanan_struk.get(0).getbayar() + ";"
            + itempesanan_struk.get(0).getkembalian());

        // Isi footer
        if (ShowPPN) {
            // With ShowPPN on, the footer, if set, is centred after a blank line and before the
            // closing message.
            if (footer.equals("")) {
                tulisan += Setting_variabel_OC.pesanCetakanAkhir;
            } else {
                tulisan += "\r\n";
                tulisan += FungsiUmum.setTeksRataTengah(footer);
                tulisan += Setting_variabel_OC.pesanCetakanAkhir;
            }
        } else {
            if (FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking)) {
                tulisan += "Address        : " + alamat_cust
                        + Setting_variabel_OC.pesanCetakanAkhir;
            } else {
                tulisan += Setting_variabel_OC.pesanCetakanAkhir;
            }
            tulisan += Setting_variabel_OC.pesanCetakanAkhir;
        }
        Log.e("isi print", tulisan);


        // The printer row is read again here: column 1 is the address used for TCPIP and column 2
        // the type. A failed read leaves the type empty, and nothing is sent.
        String cekPrinter = Setting_variabel_OC.query_cek_printer_pos;
        String printerType = "";
        String ipAddressPrinter = "";
        try {
            Cursor dbCursor = db.rawQuery(cekPrinter, null);
            if (dbCursor.moveToNext()) {
                dbCursor.getString(0);
                ipAddressPrinter = dbCursor.getString(1);
                printerType = dbCursor.getString(2);
            }
            dbCursor.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        // Each printer type has its own FungsiCetakanStruk sender; TCPIP also needs the address.
        if (printerType.equals("MINIPOSXA10")) {
            fcs.sendKePrinterStringMiniPOSXA10(tulisan, false);
        } else if (printerType.equals("TCPIP")) {
            fcs.sendKePrinter(ipAddressPrinter, tulisan);
        } else if (printerType.equals("USB")) {
            fcs.sendKePrinterUSBPOS(tulisan, false);
        } else if (printerType.equals("BLUETOOTH")) {
            fcs.sendKePrinterBluetoothPOS(tulisan, false);
        } else if (printerType.equals("POSLAB")) {
            fcs.sendKePrinterStringPOSLAB(tulisan, false);
        } else if (printerType.equals("MKO")) {
            fcs.sendKePrinterStringMKO(tulisan, "", false);
        } else if (printerType.equals("HARVARD")) {
            fcs.sendKePrinterHarvard(tulisan, false);
        } else if (printerType.equals("KASSEN")) {
            fcs.sendKePrinterStringKassen(tulisan, "", false);
        }

        // Closes the dialog cekprint opened, whether or not a sender matched.
        pDialogPrint.dismiss();

    }

    private void printText(String isi) {
        Builder builder = null;
        try {
            getIntent();
            Cursor dbCursor = db.rawQuery("select * from printer where tipe='USB'", null);
            String alamatPrinter;
            if (dbCursor.moveToNext()) {
                alamatPrinter = dbCursor.getString(0);
            } else {
                alamatPrinter = "";
            }
            int[] status = new int[1];
            int[] battery = new int[1];
            // the closing part is only sent when the first part did not fail outside the printer driver
            boolean kirimPenutup = true;
            Builder builderAwal = new FungsiFormatPrinterUSB(alamatPrinter, isi, ctx).GetBuilder2("");
            try {
                printer.sendData(builderAwal, SEND_TIMEOUT, status, battery);
                try {
                    builderAwal.clearCommandBuffer();
                } catch (Exception e) {
                }
            } catch (EposException e) {
                builder = builderAwal;
            } catch (Exception e) {
                builder = builderAwal;
                kirimPenutup = false;
            }
            if (kirimPenutup) {
                builder = new FungsiFormatPrinterUSB(alamatPrinter, isi, ctx).GetBuilder2("AKHIR");
                printer.sendData(builder, SEND_TIMEOUT, status, battery);
            }
        } catch (Exception e) {
        }
        if (builder != null) {
            try {
                builder.clearCommandBuffer();
            } catch (Exception e) {
            }
        }
    }
}
