/*
 * Shows a preview of a saved sale receipt, prints it on the configured POS printer, and also holds
 * a Bitcoin payment path. On start, most static receipt fields are reset and GetData loads the
 * sale's rows from the server into the shared data table. CanvasViewPrintBillUlang draws that
 * table, and the drawing is also saved as an image file. The print button reloads the table and
 * reads the printer type from the local SQLite configuration. printStruk then turns the table and
 * the static header and payment fields into plain receipt text, repeated jml_print times for the
 * chosen transport. The Bitcoin path runs CekStokMinus, dialog_staffcashier, LoadingDataBitcoin
 * and GetDataKurs in turn, each step starting the next when it succeeds.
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
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.ACP;
import gbs.rizki.elsa.CariPrinter;
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.Cetak_Struk;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.StaffCashierAdapter;
import gbs.rizki.menuresto.TextViewSerif;
import gbs.rizki.setting.ShowMsg;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONObject;

/**
 * Implements initSelesaiCetak for InterfacePrint and the two Epson ePOS status listeners. Most
 * receipt state is kept in static fields, so the static helpers below reach the screen and the
 * data through ctx and these fields rather than through an instance.
 */
public class PrintBillUlang extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint,StatusChangeEventListener, BatteryStatusChangeEventListener{
/**
 * bitmap holds the last rendered preview, which is also written to Bill.jpg. Both bitmaps are
 * passed through FungsiUmum.recycleBitmap before they are replaced and when the screen is
 * destroyed.
 */
public static  Bitmap bitmap,mBitmap;
/**
 * Pixel height of the last preview view, stored from ambilTinggi each time the preview is rebuilt.
 */
public static int tinggi;
/**
 * Set to true for each row read in ambil_data_coba, and set from the customer's pkp flag in
 * GetVariabelKategori.
 */
public static boolean isPPN;
/**
 * Tax percentages come from column 4 of each receipt row, or from Kategori through
 * GetVariabelKategori. When the customer is not PKP, GetVariabelKategori sets both to 0.
 */
public static double PajakPOSRetail,PajakPOSResto,JasaPelayanan;
/**
 * ShowPPN decides whether unit prices fill column 4 of data and whether printStruk prints the full
 * breakdown or only the Total line. PayBitcoin is true while a Bitcoin payment is active. selesai
 * becomes true when the user confirms cancelling that payment.
 */
public static boolean PriceListIncPPn,ShowPPN,ServiceChargePPn,selesai,PayBitcoin;
/**
 * Bitcoin settings read from Kategori by LoadingDataBitcoin. GetDataKurs may raise
 * ConfidenceBitCoin according to the sale total, capped at 1.
 */
public static double ConfidenceBitCoin,MarginKursBitCoin,FeeBitCoin;
/**
 * EmailTujuan is the cashier picked in dialog_staffcashier. FeeBitCoin_string keeps the fee as the
 * server text, while FeeBitCoin keeps the parsed number.
 */
public static String EmailTujuan,PostingBitCoin,FeeBitCoin_string,WalletAddress,TokenAPI;
/**
 * Bitcoin rate. It is first loaded from MasterKurs, then replaced by ReadFileJsonKurs with the
 * downloaded rate minus MarginKursBitCoin percent.
 */
public static double kurs;
static ACP acp;
/**
 * Device address returned by the device list in onActivityResult; it is also copied to
 * MAC_address.
 */
String address;
/**
 * Booking flag of the sales order behind this sale. It is passed with kodeMeja to the FungsiCek
 * checks that choose the table line, the delivery address and the shipping row.
 */
static boolean booking;
public static String penerbitKartuKredit;
private String namadevice_connect = null;
private BluetoothAdapter bluetooth_adapter=null;

// Member object for the services
private service_bluetooth service_data_io=null;
/**
 * Local SQLite database opened in initOnCreate. It holds the printer configuration, the checklist
 * flags and the PayWithBitCoin requests, and it is static so the static helpers and nested tasks
 * can use it.
 */
private static SQLiteDatabase db;
// Intent request codes
private static final int REQUEST_CONNECT_DEVICE = 1;
/**
 * Request code for the system enable-Bluetooth prompt; onActivityResult prints when this result
 * comes back OK.
 */
private static final int REQUEST_ENABLE_BT = 2;


// Message types sent from the service_bluetooth Handler
public static final int MESSAGE_STATE_CHANGE = 1;
/**
 * Message kinds from the Bluetooth service; mHandler switches on msg.what using these values.
 */
public static final int MESSAGE_READ = 2;
public static final int MESSAGE_WRITE = 3;
public static final int MESSAGE_DEVICE_NAME = 4;
public static final int MESSAGE_TOAST = 5;
/**
 * Sale code from the launching intent. ambil_data_coba splits it on "/" and needs at least three
 * parts.
 */
static String kodeNota;
Button btn_print,btn_show_ppn;
CariPrinter cp;
/**
 * Number of TCPIP copies finished so far. printStruk resets it and initSelesaiCetak advances it.
 */
int position_jml_print=0;
/**
 * Receipt text and printer address kept so that initSelesaiCetak can resend the same receipt for
 * further TCPIP copies.
 */
String isi_ip_printer="";
String alamat_ip_printer="";
/**
 * Integer copy of maxChar, used as the substring bounds in printStruk.
 */
int maxchar=0;
FungsiCetakanStruk fcs;
ProgressDialog pDialogPrint,pDialogCariPrinter;
public ImageView btn_zoom_minus,btn_zoom_plus;
// Key names received from the service_bluetooth Handler
public static final String DEVICE_NAME = "device_name";
public static final String TOAST = "toast";

/**
 * Debug switch that gates the state-change log in mHandler.
 */
private static final boolean D = true;
private static final String TAG = "Tes Bluetooth";
/**
 * Timeout passed to Print.sendData in printText.
 */
static final int SEND_TIMEOUT = 10000;
static TextView tx_statusbitcoin;
private ArrayAdapter<String> ouput_teks_array;
/**
 * Buffer created by setup and cleared by sendMessage.
 */
private StringBuffer output_string;
Runnable run_disable;
Handler handler;
/**
 * True when the credit-card field names an e-wallet, as judged by FungsiCek.cekEWalletKartuKredit.
 * printStruk then labels the credit amount with the issuer name instead of "Credit".
 */
public static boolean bayarPakaiEWallet=false;

// Print var
static int jml_print;

/**
 * Receipt rows, one per sale line, each with 21 text columns filled by ambil_data_coba. 0 note
 * code, 1 customer name, 2 quantity, 3 item name, 4 unit price (only when ShowPPN), 5 line
 * subtotal, 6 kodeMeja, 7 noMeja, 8 description, 9 empty, 10 subtotal, 11 tax, 12 service charge,
 * 13 grand total, 14 paid, 15 change, 16 modifier flag, 17 unit, 18 note, 19 item discount, 20
 * sales charge. Columns 10 to 15 and 18 to 20 repeat order-level values, so printStruk reads them
 * from row 0.
 */
static String[][] data;
/**
 * Customer code from column 38. It is used for the deposit balance and the pkp lookup.
 */
static String kodeCust;
static String kodeMeja;
/**
 * Delivery receipt number from NoResi, printed as "ID Delivery" when it is not empty.
 */
public static String noResiCetakan;
Print printer;
public static String nama_printer_usb;
String MAC_address = "";

/**
 * Sale date reformatted to dd/MM/yyyy. If parsing fails, the server text is kept unchanged.
 */
public static String tgltransaksi;
static String kodeStaff;
/**
 * Holds a MasterJual note code; buatKodeNotaMJ produces codes in that format.
 */
public static String kodeNotaMJ;
/**
 * Sale total compared against the confidence tiers in GetDataKurs.
 */
static double total_semua;

/**
 * Payment amounts copied from each receipt row. They are order-level, so the values from the last
 * row read stay in effect. Each one is printed only when it is above zero.
 */
public static double kredit;
public static double debit;
public static double tunai;
public static double deposit;
/**
 * Remaining deposit of kodeCust. It is fetched only when the sale used a deposit.
 */
public static double currentDeposit;
/**
 * Order discount from column 17. It is also subtracted when the grand total in data column 13 is
 * built.
 */
public static double potongan;
/**
 * Discount before tax from column 26, printed as its own line when positive.
 */
public static double DiscBeforeTax;
/**
 * claim is the klaim column. sisaPiutang is the remaining amount computed by the server expression
 * in column 42, printed as "Remaining Pay" when positive.
 */
public static double claim;
public static double sisaPiutang;

/**
 * Branch header lines from the receipt query. Each is printed centred at the top of the receipt.
 */
public static String nama_cabang;
public static String alamat_cabang;
public static String telp_cabang;
public static String kota_cabang;
/**
 * Delivery address, loaded only for delivery sales that are not bookings, and wrapped by
 * printStruk.
 */
public static String alamat_cust;
public static String nama_pelayan;
/**
 * Receipt footer text from FooterResto. It is empty when CetakFooterPOSResto is 0.
 */
public static String footer;
/**
 * Generated Bitcoin address and transaction hash. dialog_staffcashier restores them from
 * PayWithBitCoin.
 */
public static String address_baru,tx_hash;
/**
 * Handler and runnables that check the Bitcoin payment state. The staff dialog and GetDataKurs
 * post them.
 */
static Handler handler_cek;
static Runnable cek_tx,cek_confidence;
/**
 * Posts stopfindaddress as the timeout for the USB printer search.
 */
static Handler handlerstop;
static double subtotalbitcoin;
static Runnable stopfindaddress;
/**
 * Table or vehicle label printed on the receipt. It comes from MasterJual.nopol or from the
 * norentobject column.
 */
static String noMeja;
/**
 * Cashier e-mails listed in dialog_staffcashier, indexed the same way as the list rows.
 */
static ArrayList<String> staffcashier;
/**
 * Time part taken from column 36 by FungsiUmum.getJamCreateDate. It is printed after the date when
 * FungsiCek.isCetakJam allows it.
 */
public static String jamCreateDate="";
/**
 * Receipt width in characters from dbHelp.getMaxChar. It drives the truncation of the customer
 * name and the wrapping of the address.
 */
static float maxChar=0;
static RelativeLayout rl_preview,rl_status;
/**
 * The current activity, set in initOnCreate. The static helpers use it for dialogs, SQLEksek and
 * file paths, so they rely on initOnCreate having run first.
 */
static Context ctx;
public static String telpPelanggan="",alamatPelanggan="";
static ProgressDialog pDialogPleaseWait;
/**
 * Total quantity of main items. It is reset in both ambil_data_coba and printStruk and counts only
 * rows whose modifier flag is 0.
 */
static double jumlahBrg=0;
static Button btn_paybitcoin;
/**
 * Point values formatted with thousands separators, or empty when the value is zero. printStruk
 * uses the empty text to decide whether a line appears.
 */
public static String pointBalanceCetakan="",pointDebitCetakan="",pointKreditCetakan="";
/**
 * Customer name taken from Keterangan1, falling back to NamaPelanggan.
 */
static String namacust;
public static String namaSales;
/**
 * External storage root, read once when the class loads. It is used for file paths below API 30.
 */
static File rootDir = Environment.getExternalStorageDirectory();

private DatabaseHelper dbHelp=null;

    /**
     * Receives bundles with the keys "status" and "isi". "ADDRESS" means the USB printer search
     * found a device whose address is in "isi": the search dialog, the search and its timeout are
     * stopped, and PrintStrukUSB is started. "PRINT_WIFI" with "isi" equal to "selesai" counts one
     * finished print in MasterJual.StatusCetak; any other "isi" is only logged. A missing status
     * is ignored.
     */
    Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String status = msg.getData().getString("status");
            if (status != null) {
                if (status.equals("ADDRESS")) {
                    pDialogCariPrinter.dismiss();
                    try {
                        cp.stopfind();
                        // Removes the pending timeout so stopfindaddress cannot dismiss the dialog
                        // or stop the search again after the address has already been used.
                        handlerstop.removeCallbacks(stopfindaddress);

                        // From API 11 the task goes to the thread pool so it does not queue behind
                        // other AsyncTasks on the default serial executor; older versions only
                        // offer execute().
                        if (Build.VERSION.SDK_INT >= 11) {
                            new PrintStrukUSB(msg.getData().getString("isi")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new PrintStrukUSB(msg.getData().getString("isi")).execute();
                        }
                    } catch (Exception e) {
                        Toast.makeText(ctx, "print struk error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (status.equals("PRINT_WIFI")) {
                    if (msg.getData().getString("isi").equals("selesai")) {
                        Log.e("print wifi", "selesai");
                        // The T-SQL reads StatusCetak into a variable, adds one and writes it back
                        // for this note. For example, 2 becomes 3. escapeSqlString doubles any
                        // single quote so that kodeNota stays inside its string literal.
                        String statuscetak = " declare @statuscetak numeric(18, 0) " +
                                " select @statuscetak=statuscetak+1 from MasterJual where KodeNota ='"+escapeSqlString(kodeNota)+"' " +
                                " update MasterJual set StatusCetak=@statuscetak where KodeNota='"+escapeSqlString(kodeNota)+"'";
                        // Mode 1 is used for statements that write data, and mode 0 where a
                        // ResultSet is read, as in the other SQLEksek calls here.
                        new SQLEksek(ctx).EksekQuery(statuscetak,1);
                    } else {
                        Log.e("print wifi", "error");
                    }
                }
            }
        }
    };

    /**
     * Sets up the screen, then resets most static receipt fields because static fields keep the
     * previous bill's values from one activity instance to the next. It wires the buttons and the
     * Epson printer object, and finally starts GetData to load and draw the sale.
     */
    @Override
    public void initOnCreate() {
        setContentView(R.layout.print_bill);

        // Keeps the display awake while this screen is open when the login setting asks for it.
        if(Login_Activity.keep_screen_on)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        // Frees any bitmaps left from an earlier instance before new ones are drawn.
        bitmap = FungsiUmum.recycleBitmap(bitmap);
        mBitmap = FungsiUmum.recycleBitmap(mBitmap);

        deposit = 0;
        currentDeposit = 0;
        DiscBeforeTax = 0;
        // Default of one copy. ambil_data_coba replaces it with PrintRestoBrgKatCount.
        jml_print=1;
        
        jamCreateDate = "";
        penerbitKartuKredit = "";
        namaSales = "";
        alamat_cust="";
        footer="";
        tgltransaksi="";
        tunai=0;
        kredit=0;
        debit=0;
        potongan=0;
        nama_cabang="";
        alamat_cabang="";
        telp_cabang="";
        nama_pelayan = "";
        nama_printer_usb="";
        // ctx must be set before any static helper or task below runs, since they all go through
        // it.
        ctx = this;
        ShowPPN=true;
        PayBitcoin=false;
        selesai=false;
        tinggi=0;
        namacust="";
        noMeja="";
        kodeMeja="";
        telpPelanggan="";
        alamatPelanggan="";
        pointDebitCetakan = "";
        pointKreditCetakan = "";
        pointBalanceCetakan = "";

        Intent intent = getIntent();
        // Both codes come from the launching intent. ambil_data_coba also reads the "tgl" extra
        // from the same intent.
        kodeNota = intent.getStringExtra("kodenota");
        kodeStaff = intent.getStringExtra("kodestaff");
        kodeCust="";
        noResiCetakan="";

        // Cleared so that a "connection lost" message from the Bluetooth service is shown until
        // this screen has printed (see mHandler).
        Login_Activity.sudah_print = false;

        // get bluetooth adapter
        bluetooth_adapter =  BluetoothAdapter.getDefaultAdapter();

        dbHelp = new DatabaseHelper(PrintBillUlang.this);
        // Opens the local database used for the printer configuration, the checklist and the
        // Bitcoin requests.
        db = dbHelp.getWritableDatabase();


        rl_status = (RelativeLayout)findViewById(R.id.rl_status);


        btn_paybitcoin = (Button)findViewById(R.id.btn_paybitcoin);
        btn_paybitcoin.setVisibility(View.GONE);
        btn_print = (Button)findViewById(R.id.btn_print);
        btn_show_ppn = (Button)findViewById(R.id.btn_show_ppn);

        tx_statusbitcoin = (TextView)findViewById(R.id.tx_statusbitcoin);

        btn_zoom_plus = (ImageView)findViewById(R.id.img_zoom_plus);
        btn_zoom_minus = (ImageView)findViewById(R.id.img_zoom_minus);
        // Kept so the print handler can put the zoom back to its default size before it reprints.
        final CanvasViewPrintBillUlang c2 = new CanvasViewPrintBillUlang(ctx,null);
        c2.setSizeDefault(20f,0);

        // The view built here is never attached. tampildata then builds and attaches a fresh
        // preview after the size change.
        btn_zoom_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanvasViewPrintBillUlang cvnb = new CanvasViewPrintBillUlang(ctx,null);
                cvnb.PlusSize(5f,5);
                tampildata();
            }
        });

        btn_zoom_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanvasViewPrintBillUlang cvnb = new CanvasViewPrintBillUlang(ctx,null);
                cvnb.MinusSize(-5f,-5);
                tampildata();
            }
        });

        // Toggles whether tax and service charge are shown. The choice is also stored in
        // checklist.ppnservicecharge (1 or 0), and tampildata rebuilds data so that column 4 and
        // the printed breakdown follow ShowPPN.
        btn_show_ppn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle is refused while the Bitcoin button reads ON, and a wait message is
                // shown instead.
                if(btn_paybitcoin.getText().toString().equals("Pay with Bitcoin : OFF"))
                {
                    if(btn_show_ppn.getText().toString().equals("Show tax and service charge : ON"))
                    {
                        btn_show_ppn.setText("Show tax and service charge : OFF");
                        ShowPPN = false;
                        db.execSQL("UPDATE checklist SET ppnservicecharge=0");
                        tampildata();
                    }
                    else
                    {
                        btn_show_ppn.setText("Show tax and service charge : ON");
                        ShowPPN = true;
                        db.execSQL("UPDATE checklist SET ppnservicecharge=1");
                        tampildata();
                    }

                }
                else
                {
                    Toast.makeText(ctx, "Please wait until the loading process has been completed", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Hidden right after its listener is set, so the toggle cannot be reached by touch while
        // it stays GONE.
        btn_show_ppn.setVisibility(View.GONE);
        rl_preview = (RelativeLayout)findViewById(R.id.rl_preview);

        // Two behaviours depend on the button label. When it reads ON, the user may cancel the
        // payment. When it is off, the payment flow starts with a stock check.
        btn_paybitcoin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(btn_paybitcoin.getText().toString().equals("Pay with Bitcoin : ON"))
                {
                    // Cancelling is allowed only while the status asks for a QR scan; at any other
                    // status a toast refuses it.
                    if(tx_statusbitcoin.getText().toString().equals("Scan QR Code with your smartphone"))
                    {
                            AlertDialog.Builder builder=new AlertDialog.Builder(ctx);
                            builder.setTitle("Warning");
                            builder.setMessage("Are you sure you want to cancel the process?");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    pDialogPleaseWait = new ProgressDialog(ctx);
                                    pDialogPleaseWait.setMessage("Please wait...");
                                    pDialogPleaseWait.setIndeterminate(false);
                                    pDialogPleaseWait.setCancelable(false);
                                    pDialogPleaseWait.show();
                                    // Confirming shows a non-cancelable wait dialog, marks the
                                    // flow finished and clears PayBitcoin.
                                    selesai=true;
                                    PayBitcoin=false;
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.cancel();
                                }
                            });
                            builder.show();
                    }
                    else
                    {
                        Toast.makeText(ctx, "You cannot cancel the process", Toast.LENGTH_LONG).show();
                    }

                }
                else
                {
                    // CekStokMinus opens the cashier dialog only when no ordered item would go
                    // below zero stock.
                    if (Build.VERSION.SDK_INT >= 11) {
                        new CekStokMinus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new CekStokMinus().execute();
                    }

                }

            }
        });

        // Epson ePOS print object with this activity as its status and battery listener.
        // PrintStrukUSB opens it and printText sends through it.
        printer = new Print(getApplicationContext());
        printer.setStatusChangeEventCallback(this);
        printer.setBatteryStatusChangeEventCallback(this);
        
        // Reloads the sale, finds the configured printer and sends the receipt. Each printer type
        // except BLUETOOTH with the adapter off goes straight to printStruk, which builds the text
        // and dismisses the progress dialog.
        btn_print.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("static-access")
            @Override
            public void onClick(View v) {

                // Resets the zoom and rebuilds data from the server so the print matches the sale.
                // After a connection error, tampildata leaves data empty, and the length check
                // then shows the no-data warning.
                c2.setSizeDefault(20f,0);
                tampildata();
                FungsiUmum.showLog("data", data.length + "");
             try {
                    if (data.length > 0) {

                        fcs = new FungsiCetakanStruk(ctx,"Activity",db,dbHelp,
                                PrintBillUlang.this,"");

                        // query_cek_printer_pos selects the configured POS printer. printStruk
                        // reads column 1 as the address and column 2 as the type.
                        Cursor csr_print = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos,
                                null);

                        int jml_printer = csr_print.getCount();
                        Log.e("jml_printer",jml_printer+"");

                        // Printing needs at least one printer row and a copy count above zero.
                        // jml_print comes from PrintRestoBrgKatCount, so a value of 0 also shows
                        // the set-printer toast.
                        if (jml_printer > 0 && jml_print > 0) {

                                pDialogPrint = new ProgressDialog(ctx);
                                pDialogPrint.setMessage("Printing. Please wait...");
                                pDialogPrint.setIndeterminate(false);
                                pDialogPrint.setCancelable(false);
                                pDialogPrint.show();

                                if (csr_print.moveToNext()) {
                                    Log.e("csr.getString(2)",csr_print.getString(2));

                                    // This check stands alone, so for MINIPOSXA10 the chain that
                                    // starts with HARVARD also runs. It ends in its final else,
                                    // which dismisses the dialog.
                                    if(csr_print.getString(2).equals("MINIPOSXA10"))
                                    {
                                        printStruk();
                                    }
                                    if(csr_print.getString(2).equals("HARVARD"))
                                    {
                                        printStruk();
                                    } else if (csr_print.getString(2).equals("BLUETOOTH")) {

                                        // If Bluetooth is off, the system prompt is shown first.
                                        // Printing then continues in onActivityResult under
                                        // REQUEST_ENABLE_BT.
                                        if (!bluetooth_adapter.isEnabled()) {
                                            Intent enableIntent = new Intent(
                                                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                            startActivityForResult(enableIntent,
                                                    REQUEST_ENABLE_BT);

                                        } else {
                                            printStruk();
                                        }
                                    } else if (csr_print.getString(2).equals("USB")) {
                                            // For USB the progress dialog is closed before
                                            // printStruk runs.
                                            pDialogPrint.dismiss();
                                            printStruk();
                                    } else if (csr_print.getString(2)
                                            .equals("TCPIP")) {
                                        printStruk();
                                    } else if (csr_print.getString(2)
                                            .equals("POSLAB")) {
                                        printStruk();

                                    } else if (csr_print.getString(2)
                                            .equals("MKO")) {
                                        printStruk();

                                    } else if (csr_print.getString(2)
                                            .equals("KASSEN")) {
                                        printStruk();

                                    } else {
                                        // An unrecognised printer type only closes the dialog, and
                                        // nothing is printed.
                                        pDialogPrint.dismiss();
                                    }
                                }

                        } else {

                            Toast.makeText(PrintBillUlang.this,
                                    "You must set printer first in setting menu",
                                    Toast.LENGTH_LONG).show();

                        }
                        // Runs after every branch. It is skipped only when an exception jumps to
                        // the catch below.
                        csr_print.close();


                    } else {
                        FungsiDialog.pesan_peringatan(
                                getResources().getString(R.string.pesan_error_jika_tidak_ada_data_yang_dicetak),
                                false,"ERROR",ctx);
                    }

                } catch (final Exception e) {
                    // On any failure the dialog is closed and the Epson object is dropped;
                    // PrintStrukUSB makes a new one when it finds null. The exception is then
                    // shown to the user.
                    pDialogPrint.dismiss();

                    printer = null;

                    Log.e("error print",e.getMessage());

                    ShowMsg.showException(e, "openPrinter", PrintBillUlang.this);

                }
                
            }
        });

        // Timeout pieces for the USB printer search. If no address arrives first, stopfindaddress
        // closes the search dialog and stops CariPrinter.
        handlerstop = new Handler();

        stopfindaddress = new Runnable() {

            @Override
            public void run() {
                Log.e("proses", "stopfindaddress");
                pDialogCariPrinter.dismiss();
                cp.stopfind();
            }
        };

        // Initial load of the sale off the UI thread. GetData draws the preview when it finishes.
        if (Build.VERSION.SDK_INT >= 11) {
            new GetData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            new GetData().execute();
        }
    }

    /**
     * Called when a print job completes. For TCPIP it resends the stored receipt until jml_print
     * copies are done. With 3 copies: the first call sets the counter to 1 and resends, the second
     * sets it to 2 and resends, and the third reaches 3 and resets to 0. When allprint is false,
     * it resets without resending. For MINIPOSXA10 with allprint, StatusCetak grows by jml_print.
     * Other types are ignored.
     */
    @Override
    public void initSelesaiCetak(boolean allprint, String config_printer) {
        if(config_printer.equals("TCPIP")){
            position_jml_print +=1;

            if(position_jml_print < jml_print){
                if(allprint){
                    fcs.sendKePrinter(alamat_ip_printer, isi_ip_printer);
                }else{
                    position_jml_print=0;
                }
            }else{
                position_jml_print=0;
            }
        }else if(config_printer.equals("MINIPOSXA10")) {
            if (allprint) {
                String statuscetak = " declare @statuscetak numeric(18, 0) " +
                        " select @statuscetak=statuscetak+" + jml_print + " from MasterJual where KodeNota ='"+escapeSqlString(kodeNota)+"' " +
                        " update MasterJual set StatusCetak=@statuscetak where KodeNota='"+escapeSqlString(kodeNota)+"'";

                new SQLEksek(ctx).EksekQuery(statuscetak,1);
            }
        }
    }

    /**
     * Lets the user pick a cashier e-mail, then resumes a Bitcoin request already saved for this
     * table and note, or starts a new one through LoadingDataBitcoin.
     */
    private void dialog_staffcashier()
    {
       
            View dialogLayout = LayoutInflater.from(ctx).inflate(R.layout.dialog_staff_cashier, null);
            final AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
            // Cleared so that closing the dialog without a choice leaves no earlier recipient.
            EmailTujuan = "";

            alertDialog.setCancelable(true);
            final ListView listView = (ListView) dialogLayout.findViewById(R.id.lv_staffcashier);
            final TextViewSerif tx_empty = (TextViewSerif) dialogLayout.findViewById(R.id.tx_empty);
            final TextViewSerif txt_search_result = (TextViewSerif) dialogLayout.findViewById(R.id.txt_search_result);
            
                txt_search_result.setText("CASHIER STAFF");
                 
            
            staffcashier = new ArrayList<String>();
            ResultSet rskat = null;


            try {

                // Lists staff whose JABATAN is KASIR and whose KODE starts with the current branch
                // code. Any error leaves the list empty, which shows tx_empty.
                String queryStaff = "SELECT Email FROM Staff WHERE JABATAN = 'KASIR' AND KODE LIKE '"+Login_Activity.kodeKat+"%'";
                rskat = new SQLEksek(ctx).EksekQuery(queryStaff,0);

                while (rskat.next()) {
                    staffcashier.add(rskat.getString(1));
                }

            } catch (Exception e) {
            }


            if (staffcashier.size() == 0) {
                tx_empty.setVisibility(View.VISIBLE);
               
            } else {
                tx_empty.setVisibility(View.GONE);
            }

            listView.setAdapter(new StaffCashierAdapter(ctx, staffcashier));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> listView1, View view, int i, long l) {
                	
                	EmailTujuan = staffcashier.get(i);
                	
    				alertDialog.dismiss();         
                    
    				// A local PayWithBitCoin row for this table and note means a request was
    				// already created. It is restored and checking resumes without fetching a new
    				// rate.
    				String query = "select NoPenagihan,HashBitCoin,BitCoinSblmFee,FeeBitCoin,Confidence,PostingBitCoin from PayWithBitCoin where KodeMeja=? and KodeNota=?";
					Cursor cursor = db.rawQuery(query, new String[]{kodeMeja, kodeNota});
					if(cursor.moveToNext())
                	{
                		// NoPenagihan holds three ";"-separated fields: wallet address, generated
                		// address and rate. For example, "w;a;1.5" gives WalletAddress w,
                		// address_baru a and kurs 1.5. Fewer fields throw
                		// ArrayIndexOutOfBoundsException.
                		String data[] = cursor.getString(0).split(";");
                		
                		PrintBillUlang.WalletAddress = data[0];
						PrintBillUlang.address_baru = data[1];						
						PrintBillUlang.kurs = Double.parseDouble(data[2]);		
						PrintBillUlang.ConfidenceBitCoin =  Double.parseDouble(cursor.getString(4));
						btn_paybitcoin.setText("Pay with Bitcoin : ON");		
						PrintBillUlang.FeeBitCoin = Double.parseDouble(cursor.getString(3));		    			
		    			FeeBitCoin_string = cursor.getString(3);
		    			PrintBillUlang.PayBitcoin = true;
		    			PrintBillUlang.PostingBitCoin = cursor.getString(5);
		    			tampildata();
		    			tx_statusbitcoin.setText("Please wait");
    					rl_status.setVisibility(View.VISIBLE);
						
    					tx_hash = cursor.getString(1);						
    					handler_cek.post(cek_confidence);
                	}
                	else
                	{
                		// Deletes by table only, so an older request for a different note on the
                		// same table is removed as well.
                		db.execSQL("DELETE FROM PayWithBitCoin where kodemeja=?", new Object[]{kodeMeja});
                		
                		if (Build.VERSION.SDK_INT >= 11) {
                            new LoadingDataBitcoin().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }else{
                            new LoadingDataBitcoin().execute();
                        }
                	}
                }
            });

            alertDialog.setView(dialogLayout);
            alertDialog.show();
    }

    /**
     * Runs one ping to the host and reduces the output to "OK" when there was no packet loss, or
     * "" when there was loss or errors. If neither pattern matches, the raw output is returned
     * unchanged, and it is "" if the command fails with an IOException.
     */
    public static String ping(String url) {
	    String str = ""; //The ping output
	    try {
	     // The host text is appended directly to the command line of the system ping binary, which
	     // sends one echo request.
	     Process process = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + url);
	     BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
	     int i;
	     char[] buffer = new char[4096];
	     StringBuffer output = new StringBuffer();
	     // Reads the whole standard output in chunks of up to 4096 characters until the stream
	     // ends.
	     while ((i = reader.read(buffer)) > 0)
	      output.append(buffer, 0, i);
	     reader.close();
	  
	     process.getInputStream().close();
	     process.getOutputStream().close();
	     process.getErrorStream().close();

	     str = output.toString(); //Output is stored in str
	  
	     //Pattern for extracting the received packets
	     try{
	      // Captures the number between "received," and "%". In standard ping output this is the
	      // packet-loss percentage. For "1 packets transmitted, 1 received, 0% packet loss" the
	      // group is "0", so the result is "OK"; a loss of 100 gives "".
	      String pingssl = "[\\w\\W\\s]*received[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*";
	      Pattern patternssl = Pattern.compile(pingssl, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	      Matcher matcherssl = patternssl.matcher(str);
	      if(matcherssl.matches()){
	       int recPakExt = Integer.parseInt(matcherssl.group(1).trim());
	       if(recPakExt > 0){
	        str = "";
	       }else{
	        str = "OK";
	       }
	      }
	      }catch(PatternSyntaxException e){
	      }
	  
	   //Pattern for extracting the error
	   try{
	    // Matches the number before "%" after "errors,". It runs on the current str, so it only
	    // takes effect when the first pattern did not replace the raw output.
	    String pingssl = "[\\w\\W\\s]*errors[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*";
	    Pattern patternssl = Pattern.compile(pingssl, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	    Matcher matcherssl = patternssl.matcher(str);
	    if(matcherssl.matches()){
	     int recPakExt = Integer.parseInt(matcherssl.group(1).trim());
	     if(recPakExt > 0){
	      str = "";
	     }
	    }
	    }catch(PatternSyntaxException e){
	    }
	   
	   // Ends the process once its output has been read.
	   process.destroy();

	  } catch (IOException e) {
	   e.printStackTrace();
	   }
	  
	  return str;
	 }

    /**
     * Returns true when some network reports CONNECTED and the ping to a fixed public host comes
     * back as "OK". Any exception, or no connected network, gives false.
     */
    public static boolean isConnectingToInternet() {

    	try {  	
    		// Prepares a Looper on threads that do not have one, before the system service is
    		// used.
    		if (Looper.myLooper() == null)
                Looper.prepare();

    		ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

    		if (connectivity != null) {
    			NetworkInfo[] info = connectivity.getAllNetworkInfo();

    			if (info != null)
    				for (int i = 0; i < info.length; i++)
    					if (info[i].getState() == NetworkInfo.State.CONNECTED)
    					{
    						// Only the first connected network is tested; its ping result becomes
    						// the answer.
    						return !ping("www.google.com").equals("");
    					}
    		}

    		return false;
    	}
    	catch(Exception e)
    	{
    		return false;
    	}

    }

    /**
     * Frees both bitmaps when the screen closes, since the static fields would otherwise keep them
     * in memory.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bitmap = FungsiUmum.recycleBitmap(bitmap);
        mBitmap = FungsiUmum.recycleBitmap(mBitmap);
    }

    /**
     * During a Bitcoin payment, back behaves like the cancel button and asks for confirmation
     * while the QR scan status is shown. Otherwise it returns RESULT_OK and closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (PayBitcoin) {
            if (tx_statusbitcoin.getText().toString().equals("Scan QR Code with your smartphone")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Warning");
                builder.setMessage("Are you sure you want to cancel the process?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        pDialogPleaseWait = new ProgressDialog(ctx);
                        pDialogPleaseWait.setMessage("Please wait...");
                        pDialogPleaseWait.setIndeterminate(false);
                        pDialogPleaseWait.setCancelable(false);
                        pDialogPleaseWait.show();
                        pDialogPleaseWait.show();
                        selesai = true;
                        PayBitcoin = false;
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.cancel();
                    }
                });
                builder.show();
            } else {
                Toast.makeText(ctx, "You cannot cancel the process", Toast.LENGTH_LONG).show();
            }
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Builds the next voucher note code for MasterPiutang. It takes the newest code for this
     * branch that contains "VC", adds one to the number after its last "/", and pads it. For
     * example, a last code ending "/000041" gives "000042", returned as kodeKat/VC/current
     * year/000042. With no rows the number is "000001"; on any error the result is null.
     */
    private static String getAngkaAkhir() {
        String query = "select top 1 KodeNota from masterpiutang where KodeNota like '" + Login_Activity.kodeKat
                + "%' and KodeNota like '%VC%' order by KodeNota desc";
        String kode = null;
        try {
            ResultSet rs = new SQLEksek(ctx).EksekQuery(query, 0);
            if (rs.next()) {
                int panjang = rs.getString(1).length();
                int posisiGaris = rs.getString(1).lastIndexOf("/");
                kode = fillKW(String.valueOf(Integer.parseInt(rs.getString(1).substring(posisiGaris + 1, panjang)) + 1),
                        7, '0', true, "VC");
            } else {
                kode = fillKW("1", 7, '0', true, "VC");
            }
        } catch (Exception e) {
        }
        return kode;
    }

    /**
     * Pads the number to one character short of panjang, then prefixes the branch code, the type
     * and the current year separated by "/". The loop runs panjang minus length minus 1 times, so
     * "1" with panjang 7 becomes "000001". Numbers already six characters or longer stay as they
     * are.
     */
    private static String fillKW(String nomor, Integer panjang, char pengisi, boolean diDepan, String jenis) {
        int tahun = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = nomor.length() + 1; i < panjang; i++) {
            if (diDepan) {
                nomor = pengisi + nomor;
            } else {
                nomor = nomor + pengisi;
            }
        }
        return Login_Activity.kodeKat + "/" + jenis + "/" + String.valueOf(tahun) + "/" + nomor;
    }

    /**
     * Counts the DetailSO rows of the note by walking the ResultSet and returns the count as text.
     * On any error it returns null.
     */
    private static String getJumlahJual(String kodenota) {
        String jumlah = null;
        try {
            String query = "SELECT Brg FROM DetailSO WHERE kodenota = '" + escapeSqlString(kodenota) + "' ";
            SQLEksek eksek = new SQLEksek(ctx);
            int count = 0;
            ResultSet rs = eksek.EksekQuery(query, 0);
            while (rs.next()) {
                count++;
            }
            jumlah = String.valueOf(count);
        } catch (Exception e) {
        }
        return jumlah;
    }

    /**
     * Builds the next MasterJual note code from the newest branch code that contains "V", using
     * kodeStruk. With no rows it starts at "000001"; on any error it returns null.
     */
    private static String buatKodeNotaMJ() {
        int tahun = Calendar.getInstance().get(Calendar.YEAR);
        String kode = null;
        try {
            String query = "select top 1 KodeNota from MasterJual where KodeNota like '" + Login_Activity.kodeKat
                    + "%' and KodeNota like '%V%' order by KodeNota desc";
            ResultSet rs = new SQLEksek(ctx).EksekQuery(query, 0);
            Log.i("Connection kodeNotaMJ", query);
            if (rs.next()) {
                Log.i("Kat", rs.getString(1));
                kode = kodeStruk(Login_Activity.kodeKat, tahun, rs.getString(1));
                Log.i("kodeNotaMJ", kode);
            } else {
                kode = kodeStruk(Login_Activity.kodeKat, tahun, "");
            }
        } catch (Exception e) {
        }
        return kode;
    }

    /**
     * The prefix is branch/V/year/. The next number is read from characters 14 to 18 of the
     * previous code, so this relies on that fixed layout. For example, "00041" there gives 42,
     * padded to "000042". A shorter previous code throws, and buatKodeNotaMJ then returns null.
     */
    private static String kodeStruk(String cabang, int tahun, String notaTerakhir) {
        String awalan = cabang + "/V/" + String.valueOf(tahun) + "/";
        String nomor;
        if (!notaTerakhir.isEmpty()) {
            Log.i("Nonota", "increment");
            nomor = fill(String.valueOf(Integer.parseInt(notaTerakhir.substring(14, 19)) + 1), 7, '0', true);
        } else {
            Log.i("Nonota", "membuat nilai 000001");
            nomor = fill("1", 7, '0', true);
        }
        return awalan + nomor;
    }

    /**
     * Doubles each single quote so the value can sit inside a T-SQL string literal. For example,
     * it's becomes it''s. null stays null.
     */
    private static String escapeSqlString(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Same padding as fillKW, without the prefix. The result is panjang minus 1 characters long
     * when the input is shorter.
     */
    private static String fill(String nomor, Integer panjang, char pengisi, boolean diDepan) {
        for (int i = nomor.length() + 1; i < panjang; i++) {
            if (diDepan) {
                nomor = pengisi + nomor;
            } else {
                nomor = nomor + pengisi;
            }
        }
        return nomor;
    }
    
    /**
     * Reads the Bitcoin settings for the branch from Kategori and MasterKurs in the background,
     * then starts GetDataKurs when every required value is present.
     */
    class LoadingDataBitcoin extends AsyncTask<String,String,String>
    {
    	ProgressDialog pDialog;
    	boolean sukses;
    	String pesan,cek;
    	
    	@Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            if(pDialog != null){
                pDialog = null;
            }
            
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Loading data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            // sukses starts as true. If no row matches, it stays true and the rate fetch still
            // starts.
            sukses=true;
            PostingBitCoin = "";
            cek = "";
            pesan = "";
       }

	@Override
	protected String doInBackground(String... params) {
		
		try {
			ResultSet rs_cek = null;

			// Asks the server whether Kategori has a PostingBitCoin column. It returns one value,
			// "ada" when the column exists and "tidak ada" when it does not.
			rs_cek = new SQLEksek(ctx).EksekQuery(" IF NOT EXISTS(SELECT * "
							+ "FROM syscolumns WHERE id in(SELECT id FROM sysobjects WHERE  NAME='Kategori') and NAME='PostingBitCoin') "
							+ " BEGIN "
							+ " select 'tidak ada' "
							+ " END "
							+ " ELSE "
							+ " BEGIN "
							+ " select 'ada' "
							+ " END ", 0);
			
			while (rs_cek.next()) {
				cek = rs_cek.getString(1);
			}

			String query;
			
			// The column list depends on that answer, so column 9 is read only when it exists.
			if(cek.equals("tidak ada"))
				query = "select WalletAddress,TokenAPI,FeeBitCoin,Kurs,Tgl,TglTransaksi,ConfidenceBitCoin,MarginKursBitCoin from Kategori k left outer join MasterKurs mk on k.Branch=mk.Branch " +
						"where k.branch = '" + Login_Activity.branch + "' and Cabang='"+Login_Activity.kodeKat+"' ";
			else
				query = "select WalletAddress,TokenAPI,FeeBitCoin,Kurs,Tgl,TglTransaksi,ConfidenceBitCoin,MarginKursBitCoin,PostingBitCoin from Kategori k left outer join MasterKurs mk on k.Branch=mk.Branch " +
						"where k.branch = '" + Login_Activity.branch + "' and Cabang='"+Login_Activity.kodeKat+"' ";
			
			ResultSet rs = new SQLEksek(ctx).EksekQuery(query,0);
								
			// Each required column checked below stops the task with sukses false as soon as it is
			// null. With several rows, the values from the last row remain.
			while(rs.next())
			{				
				if(rs.getString(1) == null)
				{
					sukses = false;
					return null;					
				}else{
					
					WalletAddress = rs.getString(1);
					sukses = true;
				}
				
				if(rs.getString(2) == null)
				{
					sukses = false;
					return null;					
				}else{
					TokenAPI = rs.getString(2);					 
					sukses = true;
				}
				
				if(rs.getString(3) == null)
				{
					sukses = false;
					return null;					
				}else{
					FeeBitCoin_string = rs.getString(3);
					Log.e("FeeBitCoin",rs.getString(3) + "");
					Log.e("FeeBitCoin",rs.getDouble(3) + "");
					// The fee is parsed from its text form. The getDouble value above is only
					// logged.
					FeeBitCoin = Double.parseDouble(rs.getString(3));	
					Log.e("FeeBitCoin",FeeBitCoin + "");
					sukses = true;				
				}
				
				if(rs.getString(4) == null)
				{
					sukses = false;
					return null;					
				}else
				{
					sukses = true;
					kurs = Double.parseDouble(rs.getString(4));
				}
				
				if(rs.getString(7) == null)
				{
					sukses = false;
					return null;					
				}else{
					ConfidenceBitCoin = Double.parseDouble(rs.getString(7));
					Log.e("ConfidenceBitCoin",ConfidenceBitCoin + "");
					sukses = true;
				}
				
				if(rs.getString(8) == null)
				{
					sukses = false;
					return null;					
				}else{
					MarginKursBitCoin = Double.parseDouble(rs.getString(8));
					Log.e("MarginKursBitCoin",MarginKursBitCoin + "");
					sukses = true;
				}
				
				if(cek.equals("ada")){
					if(rs.getString(9) == null)
					{
						sukses = false;
						return null;					
					}else{
						sukses = true;											
						PostingBitCoin = rs.getString(9);
					}
				}					
			}						
			
		} catch (Exception e) {
			// Any exception sets pesan to "ERROR", which onPostExecute shows as it is instead of
			// the settings hint.
			sukses = false;
			pesan = "ERROR";
			Log.e("Error", e.getMessage());						
		}
		
		return null;
	}
	
		@Override
		protected void onProgressUpdate(String... args)
		{
			pDialog.setMessage(args[0]);
		}

		@Override
		protected void onPostExecute(String result) {

			pDialog.dismiss();
		
			if(!sukses)
			{
				// An explicit error text takes priority. Otherwise the hint names the settings to
				// fill in, and PostingBitCoin is included only when that column exists.
				if(!pesan.equals(""))
				{
					pesan_peringatan(pesan);	
				}
				else
				{
					if(cek.equals("ada"))
						pesan_peringatan("You must set wallet address, token API, fee BitCoin, BitCoin rate, Confidence, MarginKursBitCoin and PostingBitCoin first in setting menu");
					else
						pesan_peringatan("You must set wallet address, token API, fee BitCoin, BitCoin rate, Confidence and MarginKursBitCoin  first in setting menu");
				}				
				
	
			}
			else
			{
				Log.e("proses","getdatakurs");
				// Success moves on to downloading the rate, again on the thread pool where
				// available.
				if (Build.VERSION.SDK_INT >= 11) {
					new GetDataKurs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	            }else{
	            	new GetDataKurs().execute();
	            }									
				
			}
			
		}
    }
    
	/**
	 * Static so the static helpers can warn the user. It builds the dialog on ctx, so ctx must
	 * still be a live activity.
	 */
	private static void pesan_peringatan(String pesan)
	{
       
        AlertDialog.Builder builder=new AlertDialog.Builder(ctx);
	        builder.setTitle("Warning");
	        builder.setMessage(pesan);
	        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface arg0, int arg1) {
	                arg0.cancel();	              
	            }
	        });

        builder.show();
    }
	
	/**
	 * Downloads the exchange-rate JSON for BTC from the Coinbase API into
	 * OmegaBizCloud/response.json, then parses it with ReadFileJsonKurs. Any failure, including
	 * network or file errors, returns false.
	 */
	private static boolean getkurs() {

		boolean berhasil=false;
		
		try {

			URL url = new URL ("https://api.coinbase.com/v2/exchange-rates?currency=BTC");
			// The connection opened here is only connected and its length read. The download
			// itself comes from url.openStream below, which opens its own stream.
			URLConnection conection = url.openConnection();
			conection.connect();
			conection.getContentLength();
			
			InputStream input = new BufferedInputStream(url.openStream(), 8192);

			// membuat folder
			File folder;
			// From API 30 the folder is placed under the app's external files directory; older
			// versions use the external storage root.
			if (Build.VERSION.SDK_INT >= 30) {			
				folder = new File(ctx.getExternalFilesDir(null), "OmegaBizCloud");
			} else {
				folder = new File(rootDir + "/OmegaBizCloud");
			}
			
			folder.mkdirs();
			
			// output stream
			OutputStream outpt = null;
			if (Build.VERSION.SDK_INT >= 30){
				outpt = new FileOutputStream(ctx.getExternalFilesDir(null).getPath() + "/OmegaBizCloud/response.json");
			}else {
				outpt = new FileOutputStream(rootDir + "/OmegaBizCloud/response.json");
			}
			
			byte data[] = new byte[1024];
			int count;
			// Copies 1024-byte chunks until read returns -1. The file is overwritten on each call.
			while ((count = input.read(data)) != -1) {
				outpt.write(data, 0, count);
			}

			outpt.flush();
			outpt.close();
			input.close();
			
			// Success depends on parsing the saved file, not only on the download.
			berhasil = ReadFileJsonKurs();

		} catch (Exception e) {

		}

        return berhasil;
	}
	
	/**
	 * Reads response.json, takes data.rates.IDR, lowers it by MarginKursBitCoin percent into kurs,
	 * and writes that value to MasterKurs for BTC in this branch. berhasil becomes false on any
	 * exception, including a missing file or a missing JSON key.
	 */
	public static boolean ReadFileJsonKurs(){
		
		boolean berhasil = false;
		
		try{
			
	  		berhasil = true;
	  		
			FileInputStream fstream;
	  		if (Build.VERSION.SDK_INT >= 30) {			
				fstream = new FileInputStream(new File(ctx.getExternalFilesDir(null), "OmegaBizCloud/response.json"));	  		
			} else {
				fstream = new FileInputStream(new File(rootDir + "/OmegaBizCloud/","response.json"));
			}
	  		
	  		DataInputStream in = new DataInputStream(fstream);
	  		// Decodes the file as cp1252 and joins the lines without separators, which still gives
	  		// valid JSON text.
	  		BufferedReader br = new BufferedReader(new InputStreamReader(in,"cp1252"));
	  		String strLine = ""; 
	  		String data="";	  		
	  		
		    while ((strLine = br.readLine()) != null) {
		    	data += strLine;
		    }	
		    
		    JSONObject results = new JSONObject(data);
		    
		    // The rates are nested as data then rates, and each level is read as a string and
		    // parsed again.
		    JSONObject jdata = new JSONObject(results.getString("data"));
		    
		    JSONObject jrates = new JSONObject(jdata.getString("rates"));
		    
		    Log.e("IDR",jrates.getString("IDR"));
		    
		    double rate = Double.parseDouble(jrates.getString("IDR"));
		    
		    // For example, a rate of 1,000,000,000 with a margin of 2 gives 1,000,000,000 minus
		    // 20,000,000, so 980,000,000.
		    kurs = rate - (MarginKursBitCoin * rate / 100);
		    
		    // Creates #Kategori for this branch when it does not exist yet, adds the date fragment
		    // from FungsiGetQuery.getSetVarTgl, then updates both Tgl and Kurs on the BTC row.
		    String query = "declare @tgl datetime" +
		    		" if (select object_id('tempdb..#Kategori')) is null begin SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat+"' end " +
		    		FungsiGetQuery.getSetVarTgl() +
		    		"UPDATE MasterKurs SET Tgl=@tgl,Kurs='" + kurs + "' WHERE Branch='"+Login_Activity.branch+"' and MataUang='BTC' ";
		    
		    new SQLEksek(ctx).EksekQuery(query, 1);
		    
		    Log.e("kurs",kurs+"");
		    
		    // Only the data stream is closed here. It is reached only when everything above
		    // succeeded.
		    in.close();	
	  		
		}catch(Exception e){
			berhasil = false;
			Log.e("isi error",e.getMessage());
		}
			
		
		return berhasil;
	}
	
	/**
	 * Fetches the rate, then asks generateData for the QR data. On success it switches the screen
	 * into Bitcoin payment mode and starts the transaction check.
	 */
	class GetDataKurs extends AsyncTask<String,String,String>
	{
		ProgressDialog pDialog;
		String pesan;
		boolean sukses;
		
		@Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        
	        pDialog = new ProgressDialog(ctx);
	        pDialog.setMessage("Get BitCoin rate. Please wait...");
	        pDialog.setIndeterminate(false);
	        pDialog.setCancelable(false);
	        pDialog.show();

	        sukses=true;
	        pesan = "";
	   }		

		@Override
		protected String doInBackground(String... params) {
			// generateData returns text that is treated as an error message. Any non-empty text
			// marks failure.
			sukses = getkurs();
			if(sukses)
			{
				publishProgress("Generate QR Code. Please wait...");
				// generateData returns "ERROR" for any arguments, so this path always sets sukses
				// to false and shows that text.
				pesan = generateData(WalletAddress,TokenAPI);
				if(!pesan.equals(""))
				{
					sukses=false;
				}
			}
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(String... args)
		{
			pDialog.setMessage(args[0]);
		}

		@Override
		protected void onPostExecute(String result) {

			pDialog.dismiss();
		
			if(!sukses)
			{
				// An empty pesan means the rate download failed; that dialog cannot be dismissed
				// without closing the screen. Otherwise the generateData message is shown.
				if(pesan.equals(""))
				{
					AlertDialog.Builder builder=new AlertDialog.Builder(ctx);
					builder.setTitle("Error");
					builder.setMessage("Cannot get BitCoin rate");
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.cancel();
							((Activity) ctx).finish();
						}
					});
					builder.setCancelable(false);
					builder.show();
				}
				else
				{
					pesan_peringatan(pesan);
				}
				
			}
			else
			{
				btn_paybitcoin.setText("Pay with Bitcoin : ON");
				PayBitcoin = true;												
    			tampildata();
    			
    			// Raises the required confidence with the sale total, capped at 1. Below 1,000,000
    			// it is unchanged; up to 10,000,000 it rises by 0.01; up to 100,000,000 by 0.02;
    			// up to 1,000,000,000 by 0.03; above that by 0.04. For example, 0.95 with a total
    			// of 50,000,000 becomes 0.97, and 0.99 with 2,000,000,000 becomes 1.
    			if(total_semua < 1000000)
				{
    				ConfidenceBitCoin=ConfidenceBitCoin;
				}else if(total_semua >= 1000000 && total_semua < 10000000)
				{
					ConfidenceBitCoin+=0.01;
					if(ConfidenceBitCoin > 1)
    					ConfidenceBitCoin = 1;
				}else if(total_semua >= 10000000 && total_semua < 100000000)
				{
					ConfidenceBitCoin+=0.02;
					if(ConfidenceBitCoin > 1)
    					ConfidenceBitCoin = 1;
				}else if(total_semua >= 100000000 && total_semua < 1000000000)
				{
					ConfidenceBitCoin+=0.03;
					if(ConfidenceBitCoin > 1)
    					ConfidenceBitCoin = 1;
				}else if(total_semua >= 1000000000)
				{
					ConfidenceBitCoin+=0.04;
					if(ConfidenceBitCoin > 1)
    					ConfidenceBitCoin = 1;
				}
    			
    			// This is the same text that the cancel button and onBackPressed compare against,
    			// so changing it changes when cancelling is allowed.
    			tx_statusbitcoin.setText("Scan QR Code with your smartphone");
				rl_status.setVisibility(View.VISIBLE);
				Log.e("proses","cek_tx");
            	handler_cek.post(cek_tx);
				
			}			
		}
	}
    
    /**
     * Loads the sale in the background, then draws the preview on the UI thread and saves it as an
     * image. On a connection error it offers to retry.
     */
    class GetData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String pesan="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // An empty return from ambil_data_coba means success; any other text is the error
            // message.
            pesan = ambil_data_coba();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            pDialog.dismiss();

            mBitmap = FungsiUmum.recycleBitmap(mBitmap);

            if(pesan.equals(""))
            {
                try {
                    // An empty sale draws nothing. Errors while drawing are ignored.
                    if (data.length > 0) {

                        CanvasViewPrintBillUlang c2 = new CanvasViewPrintBillUlang(ctx,null);
                        c2.setDataPiutang(data);
                        ScrollView mScrollView = new ScrollView(ctx);
                        mScrollView.addView(c2);
                        rl_preview.removeAllViews();
                        rl_preview.addView(mScrollView);
                        tinggi = c2.ambilTinggi();

                        // cetak screenshot
                        bitmap = FungsiUmum.recycleBitmap(bitmap);

                        // The bitmap is 560 pixels wide and as tall as the preview view. It is
                        // drawn from the view and saved with simpan_foto_ke_sd.
                        bitmap = Bitmap.createBitmap(560, c2.ambilTinggi(), Bitmap.Config.ARGB_8888);

                        c2.draw(new Canvas(bitmap));

                        // Save to folder
                        simpan_foto_ke_sd(bitmap);


                    }
                } catch (Exception e) {
                }

            }else
            {
                new AlertDialog.Builder(ctx)
                        .setCancelable(false)
                        .setTitle("ERROR")
                        .setMessage("Connection Error. Do you want to try again?")
                        .setPositiveButton(
                                "Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {

                                        (new SQLEksek(PrintBillUlang.ctx)).SetNullConnection();

                                        if (Build.VERSION.SDK_INT >= 11) {
                                            new GetData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }else{
                                            new GetData().execute();
                                        }
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }

        }
    }

    /**
     * Same load-and-draw steps as GetData, but ambil_data_coba runs on the calling thread; from
     * the click handlers that is the UI thread.
     */
    void tampildata() {

        mBitmap = FungsiUmum.recycleBitmap(mBitmap);

        try {
            // jalankan data
            String pesan = ambil_data_coba();
            if (!"".equals(pesan)) {
                // On a load error, data becomes an empty array. Later length checks then see no
                // rows instead of the previous sale.
                data = new String[0][21];
                Toast.makeText(ctx, "Connection Error", Toast.LENGTH_LONG).show();
                return;
            }

            CanvasViewPrintBillUlang c2 = new CanvasViewPrintBillUlang(ctx,null);
            c2.setDataPiutang(data);

            ScrollView mScrollView = new ScrollView(ctx);
            mScrollView.addView(c2);
            rl_preview.removeAllViews();
            rl_preview.addView(mScrollView);

            tinggi = c2.ambilTinggi();

            bitmap = FungsiUmum.recycleBitmap(bitmap);

            bitmap = Bitmap.createBitmap(560, c2.ambilTinggi(), Bitmap.Config.ARGB_8888);

            c2.draw(new Canvas(bitmap));

            // Save to folder
            simpan_foto_ke_sd(bitmap);



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the path under the app's external files directory (API 30 and later) or the
     * external storage root. It returns false only when the folder is missing and mkdirs fails.
     */
    public static boolean createDirIfNotExists(String path) {
        boolean ret = true;

        File file = null;
        if (Build.VERSION.SDK_INT >= 30) {
            file = new File(ctx.getExternalFilesDir(null), path);
        } else {
            file = new File(Environment.getExternalStorageDirectory(), path);
        }

        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("TravellerLog :: ", "Problem creating Image folder");
                ret = false;
            }
        }
        return ret;
    }

    // Simpan foto ke sd
    @SuppressWarnings("static-access")
    public static void simpan_foto_ke_sd(Bitmap bitmap) {

    // Writes the bitmap to OmegaBizCloud/Bill.jpg, replacing any earlier file. The bytes are
    // PNG-encoded, and the quality value has no effect for PNG. File errors are only printed.
    String nama_gmbr = "Bill.jpg";

    File file, myDir = null;
    // File with directory
    createDirIfNotExists("/OmegaBizCloud/");

    if (Build.VERSION.SDK_INT >= 30) {
        myDir = new File(ctx.getExternalFilesDir(null),"OmegaBizCloud/" + nama_gmbr);
    } else {
        myDir = new File(Environment.getExternalStorageDirectory(), "/OmegaBizCloud/" + nama_gmbr);
    }

    file = myDir;

    try {
    FileOutputStream out = new FileOutputStream(file);

    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

    out.flush();   //Flushed the stream
    out.close();   //Closed the stream

    } catch (FileNotFoundException e1) {
        e1.printStackTrace();
    } catch (IOException e2) {
        e2.printStackTrace();
    }
    }

    /**
     * Fills data and the static receipt fields for kodeNota from the server, and returns "" on
     * success or the exception message on failure. It counts the lines first, runs the receipt
     * procedure, copies each returned row into data, trims data to the rows read, then loads the
     * copy count, footer, deposit balance and delivery address.
     */
    String ambil_data_coba() {
        String pesan="";
        jumlahBrg=0;
        // The split happens before any try block, so a kodeNota with fewer than three "/" parts
        // throws out of this method when ckNota[2] is read.
        String ckNota[] = kodeNota.split("/");
        SQLEksekPembayaran conec_jalan2 = new SQLEksekPembayaran(ctx);
        // Allows the receipt queries up to 30 on the payment connection.
        conec_jalan2.setTimeout(30);

        String tgl_confirm="";
        Log.e("proses", "ubah inisial");
        try {
            SimpleDateFormat sdf_simpan = new SimpleDateFormat(
                    "dd/MM/yyyy HH:mm");
            SimpleDateFormat sdf_format_tgl = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.SSS");

            Intent intent = ((Activity) ctx).getIntent();
            // The "tgl" extra is parsed and formatted with the same pattern, which keeps only
            // dates that pattern can parse. On failure the date becomes "".
            String tglLama = intent.getStringExtra("tgl");
            tgl_confirm = sdf_format_tgl.format(sdf_format_tgl
                    .parse(tglLama));

        } catch (Exception e) {
            e.printStackTrace();
            tgl_confirm = "";
        }

        FungsiGetQuery fgqInisial = new FungsiGetQuery(ctx);
        // Gets the note prefix for MasterPiutang from the third part of the note code and the
        // date. It feeds getQueryKodeNota below.
        String init = fgqInisial.getInisialKodeNota(ckNota[2], tgl_confirm);


        try {

            // One row holds the counts from DetailJual and DetailJualnonstok, MasterJual.nopol (as
            // "" when null), and the booking flag of the sales order referenced by refno.
            String kat2 = " declare @nopol varchar(50)  declare @isBooking bit "
                    + " set @nopol =(select isnull(nopol,'') from masterjual where kodenota='"+escapeSqlString(kodeNota)+"') "
                    + " set @isBooking =(select ms.isBooking from masterso ms, masterjual mj where mj.kodenota='"+escapeSqlString(kodeNota)+"' and ms.kodenota=mj.refno)"
            
                    + " select ( select COUNT( KodeNota) from DetailJual where kodenota = '" + escapeSqlString(kodeNota) + "'),(select count(KodeNota) from DetailJualnonstok where kodenota = '" +escapeSqlString(kodeNota) + "'),@nopol,@isBooking";
            ResultSet rs_kat2 = conec_jalan2.EksekQuery(kat2,0);

            int rowCount = 0;
            int rowCount1 = 0;

            while (rs_kat2.next()) {
                rowCount = rs_kat2.getInt(1);
                rowCount1 = rs_kat2.getInt(2);
                booking = FungsiUmum.getBooleanFromBit(rs_kat2.getInt(4));
                noMeja = FungsiUmum.getCekNull(rs_kat2.getString(3));
            }

            // The sum sizes data before the receipt rows are read. The copy after the loop trims
            // it to the rows that actually arrived.
            rowCount += rowCount1;
            data = new String[rowCount][21];

            Log.e("jml data", rowCount + "");

            Log.e("Pass 2", "====PAS");

            String tgl = "";
            try {
                SimpleDateFormat sdf_simpan = new SimpleDateFormat(
                        "dd/MM/yyyy HH:mm");

                SimpleDateFormat sdf_format_tgl = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss.SSS");

                Intent intent = ((Activity) ctx).getIntent();
                String tglLama = intent.getStringExtra("tgl");
                tgl = sdf_format_tgl.format(sdf_format_tgl.parse(tglLama));

            } catch (Exception e) {

            }

            Log.e("proses", "ubah inisial2");
            // StrukPOSMasterPOSNet fills a global temp table with a unique name: "##StrukPOS" plus
            // a new GUID with "-" replaced by "_". The columns are selected in a fixed order, then
            // the table is dropped. The column numbers read below follow this select list.
            // @uangmuka is the total of the matching MasterPiutang note, or 0 when there is none.
            String resultsname = "DECLARE @resultname varchar(100) , @uangmuka numeric(18,4),@kodenota varchar(50),@tgl datetime"
            		+ " set @tgl = CONVERT(datetime,'"+tgl+"',120)"
            		+ " set @kodenota='"+escapeSqlString(kodeNota)+"'"
                    + " set @uangmuka=isnull((select total from masterpiutang where kodenota= "+new FungsiGetQuery(ctx).getQueryKodeNota(init, "MasterPiutang", "@kodenota", false, true,"@tgl")+"),0) "
                    + " SET @resultname=replace('##StrukPOS'+cast(newid() as varchar(100)), '-', '_')" + " EXEC StrukPOSMasterPOSNet '"+escapeSqlString(kodeStaff)+"', @uangmuka, '"+escapeSqlString(kodeNota)+"', '"+Login_Activity.kodeKat+"', @resultname, "+(FungsiUmum.getIntFromBoolean(Setting_variabel_OC.modeNetDiCetakanStruk))+"" +
            		" EXEC ('"+
            		"select kodenota,norentobject,HrgSatuanIncludePPn,PPnPersen,NoRentObjectKet,HrgSatuan,DiscItem,jml,namabarang,Deskripsi,Total,0,xDisc,PPN,JasaPelayanan,TotalBayar,Potongan,dibayar,Kembalian,Tunai,KartuKredit,KartuDebit,"
                    +
                    "DepositUangMuka,Urutan,IsModifier,PotonganSblmPPN,Keterangan,Kasir,Tgl,CompanyHeader,AlamatHeader,TelpHeader,NamaPelanggan,Keterangan1,KotaHeader,tgl,satuan,cust,namapaket,namaSales," +
                    "klaim,((TotalBayar+BiayaPenjualan-Potongan-klaim-Voucher)+(Kembalian)-(Dibayar)),PenerbitKartuKredit,CreateDate,KartuKreditSetorKeBank,"
                    +
                    "telpPelanggan,AlamatPelanggan,PointDebet,PointKredit,pointbalance,NoResi,biayapenjualan from '+@resultname) "
                    + " EXEC ('DROP TABLE '+@resultname) ";

            ResultSet rs = conec_jalan2.EksekQuery(resultsname,0);

            Log.e("Pass 3", "====PAS");

            String ewallet_kartukredit = "";
            int i = 0;
            while (rs.next()) {

                // The name comes from Keterangan1 (column 34). NamaPelanggan (column 33) is used
                // only when that is empty.
                if (rs.getString(34) == null) {
                    namacust = "";
                } else {
                    namacust = rs.getString(34);
                }

                if (rs.getString(33) == null) {
                    if (!namacust.equals("")) {
                    } else {
                        namacust = "";
                    }
                } else {
                    if (!namacust.equals("")) {
                    } else {
                        namacust = rs.getString(33);
                    }
                }

                // Column 3 is read as text and compared with "1"; any other value, including "0",
                // means prices exclude tax.
                if (rs.getString(3).equals("1")) {
                    PriceListIncPPn = true;
                }
                else {
                    PriceListIncPPn = false;
                }

                isPPN = true;
                PajakPOSRetail = rs.getDouble(4);
                PajakPOSResto = rs.getDouble(4);
                Log.e("Pass 4", "====PAS");

                // kodeMeja comes from NoRentObjectKet. A null value becomes "" so the FungsiCek
                // checks and the startsWith tests in printStruk can run.
                kodeMeja = rs.getString(5);

                if (noMeja == null)
                	noMeja = "";

                if (kodeMeja == null) {
                    kodeMeja = "";
                }

                // The nopol label is kept only for a non-booking car wash order with a non-empty
                // nopol. Otherwise the norentobject column is used. Laundry and coin businesses
                // show "Drop Off" for Take Out and "Self Service" for Delivery.
                if (!FungsiCek.isBukanBookingDanOrderCarWash(kodeMeja, booking) && !noMeja.equals("")) {
                	
                } else {

                    if (FungsiCek.isJenisUsahaLaundryorCoin()) {

                        if (rs.getString(2).contains("Take Out")) {
                            noMeja = "Drop Off";
                        } else if (rs.getString(2).contains("Delivery")) {
                            noMeja = "Self Service";
                        } else {
                            noMeja = rs.getString(2);
                        }

                    } else {
                        noMeja = rs.getString(2);
                    }

                }

                Log.e("Pass 4,1", "====PAS " + kodeMeja);

                tgltransaksi = rs.getString(36);
                try{
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    SimpleDateFormat sdf_format_tgl = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    // Turns the server timestamp into dd/MM/yyyy. A parse failure is logged and
                    // the raw text is kept.
                    tgltransaksi = sdf.format(sdf_format_tgl.parse(tgltransaksi));
                }
                catch (Exception e){
                    try {
                        Log.e("error tgl","error iki "+e.getMessage());
                    }
                    catch (Exception e2){}
                }
                double HrgSatuan=0;
                // For example, a unit price of 10,000 with an item discount of 1,000 and quantity
                // 3 gives a line subtotal of (10,000 - 1,000) x 3, so 27,000.
                HrgSatuan = rs.getDouble(6);
                HrgSatuan-=rs.getDouble(7);
                data[i][0] = kodeNota;
                data[i][1] = namacust;
                data[i][2] = String.valueOf(rs.getDouble(8));
                // Adds the package name in parentheses unless it is empty or gabungNamaPaket is
                // set.
                data[i][3] = rs.getString(9)+(rs.getString(39).equals("")||Setting_variabel_OC.gabungNamaPaket?"":" ("+rs.getString(39)+")");
                if (ShowPPN) {
                    // When ShowPPN is off, column 4 is left unset.
                    data[i][4] = String.valueOf(rs.getDouble(6));
                }
                double subtotal = 0;
                subtotal = HrgSatuan * rs.getDouble(8);
                data[i][5] = String.valueOf(subtotal);
                data[i][6] = kodeMeja;
                Log.e("Pass 4,1 " + i, "====PAS " + data[i][6]);
                data[i][7] = noMeja;
                Log.w("PAss 5", "====PAS");
                data[i][8] = rs.getString(10);
                if (data[i][8] == null) {
                    data[i][8] = "";
                }

                Log.e("", data[i][8]);
                data[i][9] = "";
                Log.w("PAss 6", "====PAS");
                // Subtotal is Total minus xDisc.
                data[i][10] = String.valueOf(rs.getDouble(11)-rs.getDouble(13));
                data[i][11] = String.valueOf(rs.getDouble(14));
                data[i][12] = String.valueOf(rs.getDouble(15));
                // Grand total is TotalBayar minus Potongan plus biayapenjualan. For example,
                // 100,000 - 5,000 + 2,000 gives 97,000.
                data[i][13] = String.valueOf(rs.getDouble(16)-rs.getDouble(17)+rs.getDouble("biayapenjualan"));//grand total
                data[i][14] = String.valueOf(rs.getDouble(18));
                data[i][15] = String.valueOf(rs.getDouble(19));
                Log.w("PAss 7", "====PAS");
                // IsModifier stored as "0" or another integer. printStruk prints non-zero rows as
                // indented sub-items that are not counted.
                data[i][16] = String.valueOf(rs.getInt(25));
                data[i][17] = rs.getString(37);
                data[i][18] = new FungsiUmum(ctx).getCekNull(rs.getString(27));
                data[i][19] = String.valueOf(rs.getString(7));
                data[i][20] = String.valueOf(rs.getDouble("biayapenjualan"));// Biaya Penjualan

                Log.w("PAss 8", "====PAS" + String.valueOf(rs.getInt(25)));
                if (rs.getInt(25) == 0) {
                    jumlahBrg += rs.getDouble(8);
                }
                // These order-level fields are overwritten on each row, so the last row's values
                // stay in effect.
                tunai = rs.getDouble(20);
                kredit = rs.getDouble(21);
                debit = rs.getDouble(22);
                deposit = rs.getDouble(23);
                claim = rs.getDouble(41);
                sisaPiutang = rs.getDouble(42);
                penerbitKartuKredit = FungsiUmum.getCekNull(rs.getString(43));
                jamCreateDate = FungsiUmum.getJamCreateDate(FungsiUmum.getCekNull(rs.getString(36)),false);
                ewallet_kartukredit = rs.getString(45);
                telpPelanggan=FungsiUmum.getCekNull(rs.getString(46));
                
                alamatPelanggan=FungsiUmum.getCekNull(rs.getString(47));
                
                pointDebitCetakan=(rs.getDouble(48)==0?"":FungsiUmum.setSaparatorUang(rs.getDouble(48)));
                pointKreditCetakan=(rs.getDouble(49)==0?"":FungsiUmum.setSaparatorUang(rs.getDouble(49)));
                pointBalanceCetakan=(rs.getDouble(50)==0?"":FungsiUmum.setSaparatorUang(rs.getDouble(50)));
                potongan = rs.getDouble(17);

                nama_cabang = new FungsiUmum(ctx).getCekNull(rs.getString(30));
                alamat_cabang = new FungsiUmum(ctx).getCekNull(rs.getString(31));
                telp_cabang = new FungsiUmum(ctx).getCekNull(rs.getString(32));
                kota_cabang = new FungsiUmum(ctx).getCekNull(rs.getString(35));
                kodeCust = rs.getString(38);

                nama_pelayan = rs.getString(28);
                DiscBeforeTax = rs.getDouble(26) ;
                namaSales = FungsiUmum.getCekNull(rs.getString(40));
                // Read by column name. printStruk compares it with "" when deciding whether to
                // print the delivery ID.
                noResiCetakan=rs.getString("NoResi");

                i++;
            }

            // Decides from the KartuKreditSetorKeBank column of the last row whether the credit
            // payment is an e-wallet.
            bayarPakaiEWallet=FungsiCek.cekEWalletKartuKredit(FungsiUmum.getCekNull(ewallet_kartukredit));

            // Rebuilds data with exactly i rows, copying all 21 columns. The 19-column array
            // created here is replaced by data on the next line.
            String[][] temp_data = new String[i][19];
            temp_data = data;
            data = new String[i][21];
            for (int j = 0; j < i; j++) {
                for (int k = 0; k < 21; k++) {
                    data[j][k] = temp_data[j][k];
                }
            }

            // Rebuilds #Kategori for this branch. PrintRestoBrgKatCount becomes the copy count,
            // and the footer is used only when CetakFooterPOSResto is non-zero.
            String main = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
            		+ " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "
                    + " select PrintRestoBrgKatCount,isnull(CetakFooterPOSResto,0),isnull(FooterResto,'') from #kategori ";

            ResultSet kat = conec_jalan2.EksekQuery(main,0);

            while (kat.next()) {
                jml_print = kat.getInt(1);
                if(kat.getInt(2)==0)
                    footer = "";
                else
                    footer = kat.getString(3);

            }

            // The remaining deposit is fetched only when the sale used a deposit.
            if (deposit > 0) {
                FungsiGetQuery fgq = new FungsiGetQuery(ctx);
                currentDeposit = fgq.getSisaDeposit(kodeCust);
            }
            // For a delivery that is not a booking, the address comes from the sales order itself,
            // or from its draft order when NoRefDraftSO is set. Column 2 is the address in both
            // result shapes.
            if(FungsiCek.cekDeliveryDanBukanBooking(kodeMeja,booking)){
            	alamat_cust="";
            	SQLEksekPembayaran eksekpem = new SQLEksekPembayaran(ctx);
                ResultSet rskat2 = eksekpem.EksekQuery(" declare @kodenota varchar(50) "
                		+ " select @kodenota=ms.kodenota from masterjual mj, masterso ms where mj.refno=ms.kodenota and mj.kodenota='"+escapeSqlString(kodeNota)+"' "
                		+ " if isnull((select NoRefDraftSO from MasterSO where kodenota=@kodenota),'') = '' "
                		+ " begin "
                		+ "  select isnull(namakirim,'') nama,isnull(alamatkirim,'') alamat,isnull(TelpKirim,'') telp from MasterSO where kodenota=@kodenota "
                		+ " end "
                		+ " else "
                		+ " begin "
                		+ "  select isnull(mds.keterangan1,'') nama,isnull(mds.alamatkirim,'') alamat,isnull(p.Telp,'') telp,isnull(mds.Kota,'') kota,isnull(mds.KodePOS,'') kodepos from MasterSO ms,MasterDraftSO mds,Pelanggan p where ms.NoRefDraftSO=mds.KodeNota and ms.kodenota=@kodenota and ms.cust=p.kode "
                		+ " end",0);

                while (rskat2.next()) {
                	alamat_cust = rskat2.getString(2);
                }
                
            }
            
        }
        catch (Exception e) {

            Log.e("eror", e.getMessage());
            // The exception message becomes the return value, so callers see a non-empty text as a
            // connection error.
            pesan = e.getMessage();
        }
        
        return pesan;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Shows the up arrow in the action bar; onOptionsItemSelected handles it.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item closes the screen with RESULT_OK. Every item is reported as handled.
        switch (item.getItemId()){
            case android.R.id.home:
            this.setResult(Activity.RESULT_OK);
            this.finish();
        }
        return true;
    }

    /**
     * Builds the receipt as plain text: header, customer block, items, totals and payments, then
     * footer. It then sends jml_print copies to the transport named in the printer configuration,
     * using fcs created by the print button. It ends by dismissing the print progress dialog.
     */
    private void printStruk() {

        // Loads the printer width in characters into both the float and the int field before any
        // wrapping below.
        this.maxchar = (int) (maxChar = dbHelp.getMaxChar());

        String dateBuy = new SimpleDateFormat("dd/MM/yyyy HH:mm")
                .format(new Date());

        String s = "";

        s += FungsiUmum.setTeksRataTengah(nama_cabang);
        s += FungsiUmum.setTeksRataTengah(alamat_cabang);
        s += FungsiUmum.setTeksRataTengah(kota_cabang);
        s += FungsiUmum.setTeksRataTengah(telp_cabang);

        s+="\r\n";

        // jika mode pos maka nomor meja tidak ditampilkan
        Log.e("kodeMeja",kodeMeja);
        // In POS mode (modePos 1) no table or car line is printed.
        if(Setting_variabel_OC.modePos!=1){
            //jika bukan booking dan order car wash
            if(!FungsiCek.isBukanBookingDanOrderCarWash(kodeMeja,booking)){
                s += "Car  : " + noMeja + " \r\n";
            }else{

                // Codes starting with T or D and containing no "/" print the label alone. All
                // other codes get the "Table : " prefix.
                if (kodeMeja.startsWith("T") && !kodeMeja.contains("/")) {
                    s += noMeja + " \r\n";
                } else if (kodeMeja.startsWith("D") && !kodeMeja.contains("/") && kodeMeja.contains("DN")) {
                    s += noMeja + " \r\n";
                }else if (kodeMeja.startsWith("D") && !kodeMeja.contains("/") && !kodeMeja.contains("DN")) {
                    s += noMeja + " \r\n";
                } else {
                    s += "Table : " + noMeja + " \r\n";
                }

            }
        }


        // "Customer : " is 11 characters. If the line would exceed the width, the name is cut to
        // width minus 15 and "..." is added. For example, with width 32 and a 25-character name,
        // 36 > 32, so 17 characters and "..." are printed.
        if (namacust.length() + 11 > maxChar)
            s += "Customer : " + namacust.substring(0, (this.maxchar - 15)) + "...\r\n";
        else
            s += "Customer : " + namacust + "\r\n";


        s += (Setting_variabel_OC.cetakNamaKasir? Setting_variabel_OC.LabelNamaKasir+" : " + nama_pelayan + "\r\n" : "");
        s += (Setting_variabel_OC.cetakNamaSales? Setting_variabel_OC.LabelNamaSales+" : " + namaSales + "\r\n" : "");

        // The time is appended only when FungsiCek.isCetakJam allows it.
        s += "Date   : " + tgltransaksi + " " + (FungsiCek.isCetakJam()?jamCreateDate:"") + "\r\n";

        s+=(Setting_variabel_OC.tampilKodeNota?"Rcp "+kodeNota+"\r\n":"");

        if(FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking) && !FungsiCek.isJenisUsahaLaundryorCoin())
        {
        	// Wraps the address by its length divided by the width. At 3 or more it prints three
        	// pieces, ending with "...". At 2 it prints two pieces, the second holding the rest.
        	// Otherwise it prints one line. With width 32, a 100-character address prints
        	// characters 0-21, 22-53 and 54-80. A 70-character address prints 0-21 and then the
        	// remaining 48. A 40-character address prints on one line.
        	if((PrintBillUlang.alamat_cust.length() >= maxChar) && (PrintBillUlang.alamat_cust.length()/maxChar) >= 3)
                s += "Address : " + PrintBillUlang.alamat_cust.substring(0, (this.maxchar - 10)) + "\r\n"
                    + PrintBillUlang.alamat_cust.substring(this.maxchar-10, (this.maxchar + this.maxchar - 10)) + "\r\n"
                    + PrintBillUlang.alamat_cust.substring((this.maxchar + this.maxchar - 10),(this.maxchar + this.maxchar + 17)) + "...\r\n";
            else if((PrintBillUlang.alamat_cust.length() >= maxChar) && ((PrintBillUlang.alamat_cust.length()/maxChar) > 2 && (PrintBillUlang.alamat_cust.length()/maxChar) <= 3))
                s += "Address : " + PrintBillUlang.alamat_cust.substring(0, (this.maxchar - 10)) + "\r\n"
                    + PrintBillUlang.alamat_cust.substring(this.maxchar-10, (this.maxchar + this.maxchar - 10)) + "\r\n"
                    + PrintBillUlang.alamat_cust.substring((this.maxchar + this.maxchar - 10),Math.min(PrintBillUlang.alamat_cust.length(), (this.maxchar + this.maxchar + 17))) + "...\r\n";
            else if((PrintBillUlang.alamat_cust.length() >= maxChar) && ((PrintBillUlang.alamat_cust.length()/maxChar) > 1 && (PrintBillUlang.alamat_cust.length()/maxChar) <= 2))
                s += "Address : " + PrintBillUlang.alamat_cust.substring(0, (this.maxchar - 10)) + "\r\n"
                    + PrintBillUlang.alamat_cust.substring(this.maxchar-10) + "\r\n";
            else
            	s += "Address : " + PrintBillUlang.alamat_cust + "\r\n";
        }
        else
        {
        	// For other sales, the customer address from the receipt query is printed only when
        	// cetakAlamatCust is on and the address is not empty. It wraps the same way.
        	if(Setting_variabel_OC.cetakAlamatCust)
        	{
        		if(!alamatPelanggan.equals(""))
	        	{
	        		if(alamatPelanggan.length() >= maxChar && (alamatPelanggan.length()/maxChar) >= 3)
		        		s += "Address : " + alamatPelanggan.substring(0, (this.maxchar - 10)) + "\r\n"
		            			+ alamatPelanggan.substring(this.maxchar-10, (this.maxchar + this.maxchar - 10)) + "\r\n"
		            			+ alamatPelanggan.substring((this.maxchar + this.maxchar - 10),(this.maxchar + this.maxchar + 17)) + "...\r\n";
	            	else if(alamatPelanggan.length() >= maxChar && ((alamatPelanggan.length()/maxChar) > 2 && (alamatPelanggan.length()/maxChar) <= 3))
	            		s += "Address : " + alamatPelanggan.substring(0, (this.maxchar - 10)) + "\r\n"
	            			+ alamatPelanggan.substring(this.maxchar-10, (this.maxchar + this.maxchar - 10)) + "\r\n"
	            			+ alamatPelanggan.substring((this.maxchar + this.maxchar - 10),Math.min(alamatPelanggan.length(), (this.maxchar + this.maxchar + 17))) + "...\r\n";
	            	else if(alamatPelanggan.length() >= maxChar && ((alamatPelanggan.length()/maxChar) > 1 && (alamatPelanggan.length()/maxChar) <= 2))
	            		s += "Address : " + alamatPelanggan.substring(0, (this.maxchar - 10)) + "\r\n"
	            			+ alamatPelanggan.substring(this.maxchar-10) + "\r\n";
	            	else
	            		s += "Address : " + alamatPelanggan + "\r\n";
	        	}
        	}
        }

        if(Setting_variabel_OC.cetakTelpCust && !telpPelanggan.equals(""))
			s += "Phone : " + telpPelanggan + "\r\n";

        // Shared column header from FungsiCetakanStruk, placed before the item lines.
        s += FungsiCetakanStruk.cetakanHeader();

        // Restarts the quantity total so that it counts only printed main items.
        jumlahBrg = 0;
        double total_item = 0;
        double biayaKirim = 0;

        // Totalkan semua qty

        for (int a = 0; a < data.length; a++) {
        	
        	// For a delivery that is not a booking, the KRM "Kirim" row is taken out of the item
        	// list. Its subtotal becomes the shipping cost shown under Sub Total.
        	if((data[a][17].equals("KRM") && data[a][8].equals("Kirim"))  && (FungsiCek.cekDeliveryDanBukanBooking(kodeMeja,booking))){
        		
        		biayaKirim = Double.parseDouble(data[a][5]);
        		
        	} else {
        		
                // Main items print quantity and name, an optional description, and a price line
                // with unit price, item discount in parentheses when above zero, and subtotal.
                // Only these rows add to Total QTY and Total Item.
                if (data[a][16].equals("0")) {
                    FungsiRataKanandanKiri fungsikiri = new FungsiRataKanandanKiri();

                    s += fungsikiri.untukstruknama(" "
                            + NumberFormat.getNumberInstance(Locale.US).format(
                            Double.parseDouble(data[a][2]))+ "  "
                            + data[a][3], generate.maxchar)
                            + "\r\n";

                    if (Setting_variabel_OC.cetakDeskripsi && !data[a][8].equals("")) {
                        fungsikiri = new FungsiRataKanandanKiri();
                        s += fungsikiri.untukstruknama("  *   " + data[a][8],
                                generate.maxchar) + "\r\n";
                    }

                    fungsikiri = new FungsiRataKanandanKiri();
                    s += fungsikiri.untukstruk("      @"
                                    + NumberFormat.getNumberInstance(Locale.US).format(
                                    new FungsiUmum(ctx).getRound(Double.parseDouble(data[a][4]),2))
                                    ,
                            " " + (Double.parseDouble(data[a][19])>0?"("+NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(data[a][19]),2))+") ":""),
                            " "
                                    + NumberFormat.getNumberInstance(Locale.US).format(
                                    new FungsiUmum(ctx).getRound( Double.parseDouble(data[a][5]),2))+" ", generate.maxchar)
                            + "\r\n";
                    jumlahBrg += Double.parseDouble(data[a][2]);
                    total_item += 1;
                }
                else{
                    // Modifier rows are indented with "*" and print the same price line, but are
                    // left out of both counts.
                    FungsiRataKanandanKiri fungsikiri = new FungsiRataKanandanKiri();
                    s += fungsikiri.untukstruknama("  *   " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(data[a][2]))+ "  "+
                            data[a][3], generate.maxchar) + "\r\n";

                    if (Setting_variabel_OC.cetakDeskripsi && !data[a][8].equals("")) {
                        fungsikiri = new FungsiRataKanandanKiri();
                        s += fungsikiri.untukstruknama("  *   " + data[a][8],
                                generate.maxchar) + "\r\n";
                    }

                    fungsikiri = new FungsiRataKanandanKiri();
                    s += fungsikiri.untukstruk("      @"
                                    + NumberFormat.getNumberInstance(Locale.US).format(
                                    new FungsiUmum(ctx).getRound(Double.parseDouble(data[a][4]),2))
                                    ,
                            " "+ (Double.parseDouble(data[a][19])>0?"("+NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(data[a][19]),2))+") ":""),
                            " "
                                    + NumberFormat.getNumberInstance(Locale.US).format(
                                    new FungsiUmum(ctx).getRound( Double.parseDouble(data[a][5]),2))+" ", generate.maxchar)
                            + "\r\n";
                }
        	}
        }
        Log.e("tes didalam ","dalam");
        
        // generate.equal draws the separator line, and generate.maxchar is the width passed to
        // each aligned line.
        s += generate.equal
                + new FungsiRataKanandanKiri()
                .untukstruk(
                        "",
                        "Total QTY      : ",
                        " "
                                + NumberFormat.getNumberInstance(Locale.US).format(jumlahBrg) + " ",
                        generate.maxchar) + "\r\n";

        s += new FungsiRataKanandanKiri()
                .untukstruk(
                        "",
                        "Total Item     : ",
                        " "
                                + NumberFormat.getNumberInstance(Locale.US).format(total_item) + " ",
                        generate.maxchar) + "\r\n";

        // With ShowPPN off, only the grand total and the end message are printed.
        if (ShowPPN) {
        	// For a delivery that is not a booking, the shipping cost is taken out of Sub Total
        	// and shown as its own line. For example, 150,000 with 10,000 shipping prints 140,000
        	// and 10,000.
        	if(FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking))
            {
        		s += new FungsiRataKanandanKiri()
                .untukstruk(
                        "",
                        "Sub Total      : ",
                        " "
                                + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(data[0][10]) - biayaKirim,2)) + " ",
                        generate.maxchar) + "\r\n";
        		
        		s += new FungsiRataKanandanKiri()
                .untukstruk(
                        "",
                        "Shipping Cost  : ",
                        " "
                                + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(biayaKirim,2)) + " ",
                        generate.maxchar) + "\r\n";
            	
            }
        	else
        	{
        		s += new FungsiRataKanandanKiri()
                .untukstruk(
                        "",
                        "Sub Total      : ",
                        " "
                                + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(data[0][10]),2)) + " ",
                        generate.maxchar) + "\r\n";
        	}
            

            if(DiscBeforeTax > 0)
            {
            	s += new FungsiRataKanandanKiri()
            			.untukstruk(
            					"",
            					"Disc Before Tax: ",
            					" "
            							+ NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(DiscBeforeTax,2)) + " ",
            					generate.maxchar) + "\r\n";
            }

            // serviceChargeSblmPPN lists the service charge before the tax; otherwise the tax
            // comes first. Each line appears only when its value is above zero.
            if(Setting_variabel_OC.serviceChargeSblmPPN){

                if(Double.parseDouble(data[0][12]) > 0){
                    s += new FungsiRataKanandanKiri()
                            .untukstruk(
                                    "",
                                    "Service Charge : ",
                                    " "
                                            + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(data[0][12]),2)) + " ",
                                    generate.maxchar) + "\r\n";

                }

                if(Double.parseDouble(data[0][11])>0){
                    s += new FungsiRataKanandanKiri()
                            .untukstruk(
                                    "",
                                    "Tax            : ",
                                    " "
                                            + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(data[0][11]),2)) + " ",
                                    generate.maxchar) + "\r\n";
                }

            }
            else{
                if (Double.parseDouble(data[0][11]) > 0) {
                    s += new FungsiRataKanandanKiri()
                            .untukstruk(
                                    "",
                                    "Tax            : ",
                                    " "
                                            + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(data[0][11]),2)) + " ",
                                    generate.maxchar) + "\r\n";
                }

                if(Double.parseDouble(data[0][12]) > 0){
                    s += new FungsiRataKanandanKiri()
                            .untukstruk(
                                    "",
                                    "Service Charge : ",
                                    " "
                                            + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(data[0][12]),2)) + " ",
                                    generate.maxchar) + "\r\n";

                }
            }

            if(potongan > 0){
                s += new FungsiRataKanandanKiri()
                        .untukstruk(
                                "",
                                "Disc           : ",
                                " "
                                        + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(potongan,2)) + " ",
                                generate.maxchar) + "\r\n";
            }

            // Charge is the sales charge (biayapenjualan) from column 20.
            if (Double.parseDouble(data[0][20]) > 0) {
                s += new FungsiRataKanandanKiri()
                        .untukstruk(
                                "",
                                "Charge         : ",
                                " "
                                        + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(data[0][20]),2)) + " ",
                                generate.maxchar) + "\r\n";
            }


            s += new FungsiRataKanandanKiri()
                    .untukstruk(
                            "",
                            "Total          : ",
                            " "
                                    + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(data[0][13]),2)) + " ",
                            generate.maxchar) + "\r\n";

            // Counts the payment methods used. A "Pay" total is printed only when more than one
            // applies; for example, cash plus credit gives 2.
            int bayar=0;
            // jika dp ditambahi baris bayar
            if (deposit > 0) {
                s += new FungsiRataKanandanKiri()
                        .untukstruk(
                                "",
                                "Merchant Pay   : ",
                                " "
                                        + NumberFormat.getNumberInstance(Locale.US)
                                        .format(new FungsiUmum(ctx).getRound(deposit,2)) + " ",
                                generate.maxchar) + "\r\n";
                bayar+=1;
            }
            if (kredit > 0) {

                String penerbitkartukredit = "";
                // An e-wallet issuer name is padded with spaces to 15 characters and followed by
                // ": ", giving the same 17-character width as the fixed labels. A 4-character name
                // gets 11 spaces.
                if (bayarPakaiEWallet) {
                    String penerbit = penerbitKartuKredit;

                    if (penerbit.length() < 15) {
                        int selisih = 15-penerbit.length();

                        for (int i = 0; i < selisih; i++) {
                            penerbit = penerbit + " ";
                        }
                    }

                    penerbitkartukredit = penerbit + ": ";
                }

                s += new FungsiRataKanandanKiri()
                        .untukstruk(
                                "",
                                FungsiCek.cekCetakanPakaiTMoney(penerbitKartuKredit)?"T-Money        : ":(bayarPakaiEWallet?penerbitkartukredit:"Credit         : "),
                                " "
                                        + NumberFormat.getNumberInstance(Locale.US)
                                        .format(new FungsiUmum(ctx).getRound(kredit,2)) + " ",
                                generate.maxchar) + "\r\n";
                bayar+=1;
            }

            if (debit > 0) {
                s += new FungsiRataKanandanKiri()
                        .untukstruk("", "Debit          : ",
                                " "
                                        + NumberFormat.getNumberInstance(Locale.US)
                                        .format(new FungsiUmum(ctx).getRound(debit,2)) + " ",
                                generate.maxchar) + "\r\n";
                bayar+=1;
            }

            if (tunai > 0) {

                s += new FungsiRataKanandanKiri()
                        .untukstruk("", "Cash           : ",
                                " "
                                        + NumberFormat.getNumberInstance(Locale.US)
                                        .format(new FungsiUmum(ctx).getRound(tunai,2)) + " ",
                                generate.maxchar) + "\r\n";
                bayar+=1;
            }

            if (PrintBillUlang.claim > 0) {

                s += new FungsiRataKanandanKiri()
                        .untukstruk("", "Claim          : ",
                                " "
                                        + NumberFormat.getNumberInstance(Locale.US)
                                        .format(new FungsiUmum(ctx).getRound(PrintBillUlang.claim,2)) + " ",
                                generate.maxchar) + "\r\n";
                bayar+=1;
            }

            if(bayar>1){
                s += new FungsiRataKanandanKiri()
                        .untukstruk("", "Pay            : ",
                                " "
                                        + NumberFormat.getNumberInstance(Locale.US)
                                        .format(new FungsiUmum(ctx).getRound(Double.parseDouble(data[0][14]),2)) + " ",
                                generate.maxchar) + "\r\n";
            }

            s += new FungsiRataKanandanKiri()
                    .untukstruk("", "Change         : ",
                            " "
                                    + NumberFormat.getNumberInstance(Locale.US)
                                    .format(new FungsiUmum(ctx).getRound( Double.parseDouble(data[0][15]),2)) + " ",
                            generate.maxchar) + "\r\n";

            if (sisaPiutang > 0) {

                s += new FungsiRataKanandanKiri()
                        .untukstruk("", "Remaining Pay  : ",
                                " "
                                        + NumberFormat.getNumberInstance(Locale.US)
                                        .format(new FungsiUmum(ctx).getRound(sisaPiutang,2)) + " ",
                                generate.maxchar) + "\r\n";

            }

            if (deposit > 0) {

                s += new FungsiRataKanandanKiri()
                        .untukstruk(
                                "",
                                "Current Merchant Pay: ",
                                " "
                                        + NumberFormat.getNumberInstance(Locale.US)
                                        .format(new FungsiUmum(ctx).getRound(currentDeposit,2)) + " ",
                                generate.maxchar) + "\r\n";

            }

            // Debit and credit point lines appear when they have a value, or when the setting
            // forces them to appear, in which case they show "0". The balance line needs both a
            // value and its setting.
            if(!pointDebitCetakan.equals("") || Setting_variabel_OC.isTampilPointDebet){
                s += new FungsiRataKanandanKiri()
                        .untukstruk("", "Debit Point    : ",
                                " "
                                        + (pointDebitCetakan.equals("")?"0":pointDebitCetakan)+" ",
                                generate.maxchar) + "\r\n";
            }

            if(!pointKreditCetakan.equals("") || Setting_variabel_OC.isTampilPointKredit){
                s += new FungsiRataKanandanKiri()
                        .untukstruk("", "Credit Point   : ",
                                " "
                                        + (pointKreditCetakan.equals("")?"0":pointKreditCetakan)+" ",
                                generate.maxchar) + "\r\n";
            }

            if(!pointBalanceCetakan.equals("") && Setting_variabel_OC.isTampilSaldoPoint){
                s += new FungsiRataKanandanKiri()
                        .untukstruk("", "Current Point  : ",
                                " "
                                        + pointBalanceCetakan + " ",
                                generate.maxchar) + "\r\n";
            }
            
            // idDelivery
            if (!noResiCetakan.equals("")) {
                s += "ID Delivery: " + noResiCetakan + "\r\n";
            }

            if(!data[0][18].equals(""))
                s += "Note           : " + data[0][18] + "\r\n";

            s+="\r\n";

            // Without a footer an extra blank line is added. In both cases the centred print time
            // and the closing message follow.
            if(footer.equals("")){
                s += "\r\n";

                s += FungsiUmum.setTeksRataTengah(dateBuy);
                s += Setting_variabel_OC.pesanCetakanAkhir;
            }else{
                s += FungsiUmum.setTeksRataTengah(footer) + "\r\n";
                s += FungsiUmum.setTeksRataTengah(dateBuy);
                s += Setting_variabel_OC.pesanCetakanAkhir;
            }
        }
        else{
            s += "Total : " + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(data[0][13]),2)) + (Setting_variabel_OC.pesanCetakanAkhir);
        }

        Log.e("isi print", s);

        String tipe = "";
        String address="";
        try {
            // Reads the printer's address and type again. If the lookup fails, the type stays ""
            // and nothing is sent.
            Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos,null);
            if(csr.moveToNext()) {
                address = csr.getString(1);
                tipe = csr.getString(2);
            }

            csr.close();
        } catch (Exception e) {
        }

        // Each transport gets a list holding jml_print copies of the same receipt text. TCPIP is
        // the exception: it sends one copy, and initSelesaiCetak sends the rest.
        if(tipe.equals("MINIPOSXA10")){
            ArrayList<String> tmp = new ArrayList<>();
            for(int x=0;x<jml_print;x++) {
                tmp.add(s);
            }
            fcs.sendKePrinterMiniPOSXA10DariStringArray(tmp,true);
        }
        else if(tipe.equals("TCPIP")){
            // The counter is reset and the address and text are kept, so that initSelesaiCetak can
            // resend the remaining copies.
            position_jml_print=0;
            if(jml_print>0) {
                alamat_ip_printer = address;
                isi_ip_printer = s;
                fcs.sendKePrinter(address,s);
            }
            // For TCPIP, StatusCetak grows by the full copy count as soon as the first send
            // starts.
            String statuscetak = " declare @statuscetak numeric(18, 0) " +
                    " select @statuscetak=statuscetak+" + jml_print + " from MasterJual where KodeNota ='"+escapeSqlString(kodeNota)+"' " +
                    " update MasterJual set StatusCetak=@statuscetak where KodeNota='"+escapeSqlString(kodeNota)+"'";
            new SQLEksek(ctx).EksekQuery(statuscetak,1);

        }
        else if(tipe.equals("USB")){
            ArrayList<String> tmp = new ArrayList<>();
            for(int x=0;x<jml_print;x++) {
                tmp.add(s);
            }
            fcs.sendKePrinterUSBPOSDariStringArray(tmp,false);
        }
        else if(tipe.equals("BLUETOOTH")){
            ArrayList<String> tmp = new ArrayList<>();
            for(int x=0;x<jml_print;x++) {
                tmp.add(s);
            }
            fcs.sendKePrinterBluetoothPOSDariStringArray(tmp,false);
        }
        else if(tipe.equals("POSLAB")){
            ArrayList<String> tmp = new ArrayList<>();
            for(int x=0;x<jml_print;x++) {
                tmp.add(s);
            }
            fcs.sendKePrinterArrayStringPOSLAB(tmp,false);
        }
        else if(tipe.equals("MKO")){
            ArrayList<String> tmp = new ArrayList<>();
            for(int x=0;x<jml_print;x++) {
                tmp.add(s);
            }
            fcs.sendKePrinterArrayMKO(tmp,false);
        }
        else if(tipe.equals("HARVARD")){
            ArrayList<String> tmp = new ArrayList<>();
            for(int x=0;x<jml_print;x++) {
                tmp.add(s);
            }
            fcs.sendKePrinterArrayHARVARD(tmp,false);
        }
        else if(tipe.equals("KASSEN")){
            ArrayList<String> tmp = new ArrayList<>();
            for(int x=0;x<jml_print;x++) {
                tmp.add(s);
            }
            fcs.sendKePrinterArrayKassen(tmp,false);
        }

        // Closes the progress dialog opened by the print button or the Bluetooth flow, whatever
        // the transport.
        pDialogPrint.dismiss();

    }

    /**
     * Returns the fixed text "ERROR" for any arguments, so GetDataKurs treats the QR step as
     * failed and shows that text.
     */
    private static String generateData(String WalletAddress, String TokenAPI) {
        return "ERROR";
    }

    /**
     * Fixed Epson builder settings: alignment 0, feed unit 30, language 0, line spacing 20, bold
     * 0, underline 0 and x-position 0.
     */
    private static int getBuilderAlign() {
        return 0;
    }

    private static int getBuilderFeedUnit() {
        return 30;
    }

    /**
     * Font, height and width depend on nama_printer_usb. The two model names checked get font 0
     * and size 1, and any other name gets font 1 and size 2.
     */
    private static int getBuilderFont() {
        if(nama_printer_usb.equals("TM-T82") || nama_printer_usb.equals("TM-T82II"))
            return 0;
        else
            return 1;
    }

    private static int getBuilderLanguage() {
        return 0;
    }

    private static int getBuilderLineSpace() {
        return 20;
    }

    private static int getBuilderSizeH() {
        if(nama_printer_usb.equals("TM-T82") || nama_printer_usb.equals("TM-T82II"))
            return 1;
        else
            return 2;
    }

    private static int getBuilderSizeW() {
        if(nama_printer_usb.equals("TM-T82") || nama_printer_usb.equals("TM-T82II"))
            return 1;
        else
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

    /**
     * Sends text to a network printer through Cetak_Struk on port 9100, using the local database.
     * It always returns null.
     */
    class connectTaskPrint extends AsyncTask<String, String, Cetak_Struk> {
        String ip;
        String isi;

        public connectTaskPrint(String ip, String isi) {
            this.ip = ip;
            this.isi = isi;
        }

        @Override
        protected Cetak_Struk doInBackground(String... params) {
            Cetak_Struk struk = new Cetak_Struk(ip, 9100, db);
            Log.e("tcpclient", "run");
            struk.run(isi);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }

    /**
     * Runs after the USB search reports an address. It saves that address to the local USB printer
     * row, opens the Epson printer over USB with a timeout of 1000, and prints. Any error drops
     * the printer object so the next attempt makes a new one.
     */
    public class PrintStrukUSB extends AsyncTask<String,String,String>
    {
        ProgressDialog pDialog;
        String address;
        public PrintStrukUSB(String address){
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
        protected String doInBackground(String... params) {
            try {
                cp.stopfind();

                // Saves the found address so the USB printer row keeps it for later prints.
                db.execSQL("update printer set Address=? where tipe='USB'", new Object[]{this.address});

                if (printer == null) {
                    printer = new Print(PrintBillUlang.this);
                }

                printer.openPrinter(Print.DEVICE_TYPE_USB, address,Print.FALSE,1000);

                printStruk();

            } catch (Exception e) {
                printer = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String pesan) {
            pDialog.dismiss();
        }
    }

    /**
     * Checks every stock-tracked item of the note's sales order against its closing stock for the
     * period that covers the order date. An empty result opens the cashier dialog; otherwise a
     * warning lists the short items.
     */
    class CekStokMinus extends AsyncTask<String, String, String> {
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
        protected String doInBackground(String... params) {

            try {

                // Lists items where closing stock minus (Jml x Rasio + JmlBonus x RasioBonus) is
                // below zero. For example, stock 5 with 2 ordered at ratio 3 and no bonus gives 5
                // - 6 = -1, so the item is listed. Only items with AutoKonversi 0 and Golongan 1
                // or more in the same warehouse are checked.
                String stok = "select p.StokAkhir, d.Brg, (d.Jml*d.rasio)+(d.JmlBonus*d.RasioBonus) Jml " +
                        " from MasterSO m, DetailSO d, PeriodeBrg p, MstPeriode mp, Barang b " +
                        " where m.Kodenota='"+escapeSqlString(kodeNota)+"' " +
                        " and m.Kodenota=d.Kodenota " +
                        " and d.Brg=b.Kode " +
                        " and b.AutoKonversi=0 " +
                        " and b.Golongan>=1 " +
                        " and m.Tgl between mp.TglMulai and mp.TglAkhir " +
                        " and mp.Kode=p.Periode " +
                        " and d.Gudang=p.Gudang " +
                        " and b.Kode=p.Brg " +
                        " and p.StokAkhir-((d.Jml*d.Rasio)+(d.JmlBonus*d.RasioBonus))<0";

                ResultSet rsstok = new SQLEksek(ctx).EksekQuery(stok,0);

                // Builds "A stock,B stock" from the item codes. Any query error leaves it empty,
                // which is treated as enough stock.
                while (rsstok.next()) {
                	if(brg.equals(""))
                		brg = rsstok.getString(2) + " stock";
                	else
                		brg+="," + rsstok.getString(2) + " stock";
                }

            }catch(Exception e){
                
            }

            return null;
        }

        @Override
        protected void onPostExecute(String pesan) {
            pDialog.dismiss();
            
          if(brg.equals(""))
          {
          	dialog_staffcashier();
          }
          else
          {
          	pesan_peringatan("Error: "+brg+" is not sufficient");
          }
        }
    }

	/**
	 * Sends the text to the USB Epson printer jml_print times. Each copy is sent in two parts, the
	 * body builder and then the "AKHIR" builder, and each builder's command buffer is cleared
	 * after sending. Send errors are ignored per part, so a failed part does not stop later
	 * copies.
	 */
	private void printText(String isi_cetak_miniposxa10) {

        Builder builder = null;
        try {
            Intent intent = getIntent();

            nama_printer_usb="";

            Cursor c = db.rawQuery("select * from printer where tipe='USB'", null);

            // The printer name is the first column of the local USB printer row;
            // FungsiFormatPrinterUSB formats the text by that name.
            if(c.moveToNext())
                nama_printer_usb = c.getString(0);

            int[] status = new int[1];
            int[] battery = new int[1];

            for(int b=0;b<jml_print;b++) {
                try {

                    builder = new FungsiFormatPrinterUSB(nama_printer_usb, isi_cetak_miniposxa10,ctx).GetBuilder2("");
                    printer.sendData(builder, SEND_TIMEOUT, status, battery);
                } catch (EposException e) {
                }
                if (builder != null) {
                    try{
                        builder.clearCommandBuffer();

                    }catch(Exception e){}
                    builder = null;
                }

                try {
                    builder = new FungsiFormatPrinterUSB(nama_printer_usb, isi_cetak_miniposxa10,ctx).GetBuilder2("AKHIR");
                    printer.sendData(builder, SEND_TIMEOUT, status, battery);
                } catch (EposException e) {
                }
                if (builder != null) {
                    try {
                        builder.clearCommandBuffer();
                    }
                    catch(Exception ex){}
                    builder = null;
                }
            }
        }
        catch(Exception e){
        }
        finally {
            if (builder != null) {
                try{
                    builder.clearCommandBuffer();
                }
                catch (Exception e){
                }
            }
        }
    }


    /**
     * Required by the Epson status listener; status events are ignored.
     */
    @Override
    public void onStatusChangeEvent(String s, int i) {
    }

    /**
     * Required by the Epson battery listener; battery events are ignored.
     */
    @Override
    public void onBatteryStatusChangeEvent(String status, int battery) {
    }
	
    private Connection getZebraPrinterConn() {

        // Opens a Zebra Bluetooth connection to MAC_address, which onActivityResult fills after a
        // device is chosen.
        return new BluetoothConnection(getMacAddressFieldText());
    }

    private String getMacAddressFieldText() {
        return MAC_address;
    }

    /**
     * Creates the Bluetooth service that reports back through mHandler, and a fresh output buffer.
     * sendMessage calls it again when no device is connected.
     */
    private void setup() {
        Log.d(TAG, "setup()");

        // Initialize the service_bluetooth to perform bluetooth connections
        service_data_io = new service_bluetooth(this, mHandler);

        // Initialize the buffer for outgoing messages
        output_string = new StringBuffer();
    }

    /**
     * Handles messages from the Bluetooth service. When a device name arrives, the receipt is
     * printed and sudah_print is set. A later "Device connection was lost" is then silenced once
     * and the flag cleared; before printing, that message is shown. "Unable to connect device"
     * also closes the print dialog. The read and write cases only build strings from the buffers.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if(D)
                        Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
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
                    namadevice_connect = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(
                            ctx,
                            "Connected to " + namadevice_connect,
                            Toast.LENGTH_SHORT).show();

                    // Printing starts as soon as the connection is reported, using the fcs
                    // prepared by the print button.
                    printStruk();
                    Login_Activity.sudah_print = true;

                    break;

                case MESSAGE_TOAST:
                    	if(msg.getData().getString(TOAST).equals("Device connection was lost")) {
                    	
                    		if(!Login_Activity.sudah_print)
                    			Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
                    		else
                    			Login_Activity.sudah_print = false;
                    	}
                    	else
                    	{
                    		Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();

                    		if(msg.getData().getString(TOAST).equals("Unable to connect device")){
                    			if (pDialogPrint != null) {
                    				pDialogPrint.dismiss();
                    			}
                    		}
                    	}
                    break;
            }
        }
    };


    /**
     * REQUEST_CONNECT_DEVICE connects to the chosen device. REQUEST_ENABLE_BT prints when
     * Bluetooth was turned on; otherwise it shows a toast, disables the adapter and closes the
     * print dialog. Inside this method, data is the result Intent, which hides the static receipt
     * table.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + resultCode);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                // When device_list returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    // Get the device MAC address
                    address = data.getExtras().getString(
                            device_list.EXTRA_DEVICE_ADDRESS);
                    BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address);
                    Log.d(TAG, "Alamat: " + address);
                    MAC_address = address;
                    // Attempt to connect to the device
                    service_data_io.connect(device);
                }
                break;
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled, so print the receipt
                    printStruk();

                } else {
                    // User did not enable Bluetooth or an error occurred
                    Log.e("enable bt","bt off");
                    Log.d(TAG, "BT not enabled");
                    Toast.makeText(this, R.string.bt_not_enabled_leaving,
                            Toast.LENGTH_SHORT).show();
                    // A refused prompt also calls disable on the adapter.
                    bluetooth_adapter.disable();
                    if (pDialogPrint != null) {
                        pDialogPrint.dismiss();
                    }
                }
        }
    }

    /**
     * State 3 is treated as connected. Without a connection, a toast is shown and setup builds a
     * new service. When connected, a non-empty message only clears the buffer; nothing is written
     * to the service here.
     */
    private void sendMessage(String message) {
        // Check that we're actually connected (state 3) before trying anything
        if (service_data_io.getState() != 3) {
            Toast.makeText(this, "There is no device paired. Please select one.",
                    Toast.LENGTH_SHORT).show();
            setup();
            return;
        }

        // Check that there's actually something to send
        if (message.length() > 0) {
            output_string.setLength(0);
        }
    }

    /**
     * Loads the tax settings for the current customer and branch. The tax column depends on resto
     * mode. A pkp of 1 keeps the tax rate, and 0 sets isPPN false and zeroes both rates. A SQL
     * NULL pkp reads as 0 through getInt and so counts as non-PKP. The other two flags change only
     * on an exact 1 or 0. Errors are ignored and leave the earlier values.
     */
    void GetVariabelKategori(){
        try {

            String query = " declare @pkp bit "+
                    " select @pkp=pkp from pelanggan where kode='"+kodeCust+"' "+
                    " if (select object_id('tempdb..#Kategori')) is null begin SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat+"' end " +
                    "SELECT "+(FungsiCek.cekModeResto()?"PajakPOSResto":"PajakPOSRetail")+" PajakPOSRetail,@pkp,PriceListIncPPn,ServiceChargePPn,JasaPelayanan FROM #Kategori ";

            ResultSet cursor = new SQLEksek(ctx).EksekQuery(query,0);

            while (cursor.next()) {

                PajakPOSRetail = cursor.getDouble(1);
                PajakPOSResto = cursor.getDouble(1);

                if (cursor.getInt(2) == 1) {
                    isPPN = true;
                    PajakPOSRetail = cursor.getDouble(1);
                    PajakPOSResto = cursor.getDouble(1);

                } else if (cursor.getInt(2) == 0) {

                    isPPN = false;
                    PajakPOSRetail = 0;
                    PajakPOSResto = 0;

                }

                if (cursor.getInt(3) == 1) {
                    PriceListIncPPn = true;
                } else if (cursor.getInt(3) == 0) {
                    PriceListIncPPn = false;
                }

                if (cursor.getInt(4) == 1) {
                    ServiceChargePPn = true;
                } else if (cursor.getInt(4) == 0) {
                    ServiceChargePPn = false;
                }

                JasaPelayanan = cursor.getDouble(5);

            }

        }
        catch(Exception e){
        }

    }

    /**
     * Only calls the parent's onStart; all setup is in initOnCreate.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

}
