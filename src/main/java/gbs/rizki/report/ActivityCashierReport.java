/*
 * Builds, shows and prints a cashier's close-of-day cash report from a SQL Server database reached
 * through SQLEksek, and records the closing in that database. initOnCreate wires the views and
 * then either syncs offline data or checks for unsynced local rows. The next menu action runs
 * getData: directly for administrators, and for other staff only after getTglTutupKasir's date and
 * login checks. When TutupKasirMutasiKas is set, saveMutasiKas runs first and chains getData
 * itself. getData runs one large query batch for the chosen date and operator, upserts a
 * BeritaAcaraKasir record whose code becomes nomorBK, and renders the totals into TextViews.
 * print() turns those TextViews into fixed-width receipt text for the printer type stored in local
 * SQLite; many fields are static, so views, db, operator and nomorBK are shared with the nested
 * tasks.
 */
package gbs.rizki.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.CariPrinter;
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.fungsi.OfflineDataSyncTask;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.Cetak_Struk;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.pos.device_list;
import gbs.rizki.menuresto.pos.service_bluetooth;
import gbs.rizki.service.ProcessTimerReceiver;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class ActivityCashierReport extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint,
        StatusChangeEventListener, BatteryStatusChangeEventListener {
    /**
     * Report value views, kept static so the nested AsyncTasks and print() can reach them without
     * an instance. initOnCreate reassigns every one, so they point at the views of the newest
     * instance. print() reads their text back instead of the double fields, so the receipt shows
     * exactly what the screen shows, including the US grouping and two-place rounding applied in
     * getData.
     */
    public static TextView txt_nama_header, txt_alamat_header, txt_notel_header, txt_time_footer,
            txt_tanggal_header, txt_kasir_header,
            txt_penjualan, txt_disc, txt_ppn, txt_voucher, txt_service_charge, txt_biaya_penjualan,
            txt_point, txt_potongan, txt_v_b_tax, txt_total_penjualan, txt_tunai, txt_klaim, txt_debit,
            txt_kredit, txt_total_kartu, txt_total_pembayaran, txt_total_bayar, txt_saldo_awal_fisik,
            txt_total_cash_in_hand, txt_total_tunai, txt_saldo_akhir, txt_saldo_akhir_fisik, txt_selisih_tunai,
            txt_deposit, txt_sisa_piutang, txt_deposit_tunai, txt_deposit_debit, txt_deposit_kredit,
            txt_deposit_refund, txt_total_deposit, txt_selisih, txt_no_bk;
    /**
     * Statistic views filled by getData from the note counts, the voided-note total and the
     * outstanding order count; print() copies their text into the Statistic section.
     */
    public static TextView txt_total_nota_batal_all,
            txt_jml_nota_jual, txt_jml_nota_batal_all, txt_jml_outstanding_order;
    /**
     * Amount inputs. Each gets a CurrencyFormatter plus a watcher that puts "0" back when the
     * field is emptied, so the parse calls on their comma-stripped text in getData and
     * saveMutasiKas never see empty text. The two description fields have no watcher;
     * saveMutasiKas embeds their text in its SQL with single quotes doubled.
     */
    public static EditText edt_saldo_awal, edt_saldo_akhir, edt_kas_in, edt_kas_out, edt_ket_kas_in, edt_ket_kas_out;
    /**
     * Cash transfer result views, filled only when TutupKasirMutasiKas is set; they show kasMasuk,
     * kasKeluar and their difference.
     */
    public static TextView txt_in_cash, txt_out_cash, txt_transfer_diff;
    /**
     * Chooses whose sales the report covers, the logged-in staff or ALL, and through that sets
     * kodeOperator.
     */
    public static Button btn_nama_staff;
    TableLayout tl;
    private ArrayAdapter<String> ouput_teks_array;
    /**
     * Detail table, visible only to administrators. getData inserts one row per card issuer into
     * it at fixed child indexes, so the order of its rows in the layout must stay as it is.
     */
    TableLayout tl_isi;
    /**
     * Rows toggled at run time: tr_no_bk appears after a successful getData, tr_sisa_piutang
     * follows the BKCetakSisaPiutang rule, and tr_operator is shown only to administrators.
     */
    public TableRow tr_no_bk, tr_sisa_piutang, tr_operator;
    /**
     * Cash transfer block and rows, made visible only when TutupKasirMutasiKas is set; otherwise
     * they keep their layout visibility.
     */
    public TableLayout tl_cash_transfer;
    public TableRow tr_c_in, tr_c_out, tr_c_in_ket, tr_c_out_ket;
    /**
     * Print helper, built fresh by prosesCetak before each print. print() calls its senders, so it
     * must exist before print() runs.
     */
    FungsiCetakanStruk fcs;
    Calendar c;
    Connection conn;
    /**
     * This activity, set in initOnCreate before any dialog, toast or task is created. The nested
     * tasks and static helpers all use it in place of an outer reference.
     */
    public static Context ctx;
    Button btn_tgl;
    private static String namadevice_connect;

    /**
     * Local SQLite database opened readable in initOnCreate. Its printer table holds the chosen
     * printer type and address, which cekprint, print() and printText read. PrintStrukUSB writes
     * the USB address back into that table.
     */
    private static SQLiteDatabase db;
    /**
     * Default Bluetooth adapter. cekprint checks that it is enabled before a BLUETOOTH print, and
     * onActivityResult resolves a picked address to a device through it.
     */
    private static BluetoothAdapter bluetooth_adapter;
    private static service_bluetooth service_data_io;

    private static StringBuffer output_string;
    private static final String TAG = "Tes Bluetooth";
    private static final boolean D = true;

    /**
     * Printer finder. Its search is stopped when an address arrives through handler_status, or
     * when stopfindaddress runs.
     */
    static CariPrinter cp;
    static Handler handler, handlerstop;
    /**
     * tipe_print records the printer type chosen by cekprint; address holds the Bluetooth address
     * returned by the device picker.
     */
    static String tipe_print, address;
    /**
     * Request codes that onActivityResult matches to tell the enable-Bluetooth result apart from
     * the device-picker result.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    /**
     * Dialog shown during a printer search; stopfindaddress or an ADDRESS message in
     * handler_status dismisses it.
     */
    static ProgressDialog pDialogCariPrinter;
    /**
     * Bluetooth address last chosen in the device picker. It is cleared on each initOnCreate
     * because the field is static.
     */
    static String MAC_address = "";
    /**
     * stopfindaddress ends a printer search and closes its dialog; handler_status removes it from
     * handlerstop when an address is found first.
     */
    static Runnable run_disable, stopfindaddress;
    /**
     * Epson printer object created in initOnCreate with this activity as status and battery
     * listener. PrintStrukUSB opens it on a found address, and printText sends builders through
     * it.
     */
    static Print printer;
    /**
     * Milliseconds that each sendData call in printText may wait.
     */
    static final int SEND_TIMEOUT = 10000;
    /**
     * Helper that opens db. It is also handed to FungsiCetakanStruk and to the supervisor login
     * dialog, and getCekDataOffline queries it.
     */
    private DatabaseHelper dbHelp = null;

    // .. for Close Cash Report
    double total, tunai, klaim, debit, kredit, totaldeposit, topupdepositcash, topupdepositdebit, topupdepositkredit,
            refunddeposit, potongan, potongan2, voucher, kembalian, biayapenjualan,
            ppn, sisapiutang, uangmuka, jasapelayanan, saldo_awal, saldo_akhir,
            kasMasuk, kasKeluar,
            xDisc, disc, pointKredit,
            totalNotaJualBatal, totalBayarNotaJualBatal, totalNotaJual,
            totalbayaran;

    ProgressDialog pDialogPrinterBluetooth = null;

    /**
     * Device date string taken at start; saveMutasiKas writes it into the TglCair column of
     * cash-in vouchers.
     */
    String tgl_sekarang = "";
    /**
     * Outstanding order count, read from column 35 of the first ISI row.
     */
    int jumlahPesananOutstanding = 0;

    /**
     * False until getData finishes successfully. The print action and the visibility of menu item
     * 0 both depend on it, so nothing prints before the report is loaded.
     */
    boolean sudah_dicentang;
    /**
     * Name shown and printed as Cashier. getData sets it from column 1 of the first ISI row, which
     * the query fills with the staff name or 'ALL'. While it is empty, the header falls back to
     * the login name.
     */
    static String operator = "";

    /**
     * Cash-in and cash-out voucher codes returned by saveMutasiKas. getData reads each voucher's
     * Total as KasMasuk or KasKeluar, uses 0 when a code is empty, and stores both codes in
     * BeritaAcaraKasir.
     */
    String noVoucherMasuk = "";
    String noVoucherKeluar = "";
    /**
     * Substituted for :operator in getData's report query. It is the login staff code, or "%" when
     * ALL is chosen; the query widens "%" to every staff code that starts with the first five
     * characters of the branch.
     */
    static String kodeOperator = "";
    /**
     * Per-issuer card totals from getData; each entry holds {amount text, issuer name}. They are
     * cleared at the start of each getData and on failure. Their sizes also tell onPreExecute how
     * many issuer rows to remove from tl_isi.
     */
    ArrayList<String[]> kartu_debit = new ArrayList<>();
    ArrayList<String[]> kartu_kredit = new ArrayList<>();
    /**
     * Close record code returned by the BeritaAcaraKasir query. It is shown in txt_no_bk and
     * printed centered under the title.
     */
    static String nomorBK = "";

    /**
     * Timestamp format for the footer. initOnCreate and print() replace it with a date-only format
     * when tampilJamTutupKasir is off.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy, HH:mm");

    /**
     * Registered for the "broadCastSync" action in initOnCreate. It closes the background sync
     * dialog when the broadcast's isSync is false; an extras bundle without that key also reads as
     * false.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isSync = intent.getExtras().getBoolean("isSync");
            if (pDialog != null && pDialog.isShowing() && !isSync)
                pDialog.dismiss();
            Log.e("newmesage", "" + isSync);
        }
    };

    /**
     * Handles printer search and reconnect messages by the "status" string in their data. ADDRESS
     * ends the search and prints to the address carried in "isi". OK and ERR only show a toast,
     * and any other or missing status is ignored.
     */
    final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String status = msg.getData().getString("status");
            if (status != null) {
                if (status.equals("ADDRESS")) {
                    pDialogCariPrinter.dismiss();
                    try {
                        cp.stopfind();
                        // Removes the pending timeout, so it cannot dismiss the dialog or stop a
                        // search after the address has already been used.
                        handlerstop.removeCallbacks(stopfindaddress);
                        // executeOnExecutor exists only from API 11. The thread pool lets the
                        // print run alongside other tasks instead of queuing behind them.
                        if (Build.VERSION.SDK_INT >= 11)
                            new PrintStrukUSB(msg.getData().getString("isi")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            new PrintStrukUSB(msg.getData().getString("isi")).execute();
                    } catch (Exception e) {
                        Toast.makeText(ctx, "print struk error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (status.equals("OK")) {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
                } else if (status.equals("ERR")) {
                    Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                }
            }
        }
    };
    ProcessTimerReceiver processTimerReceiver;
    /**
     * Sync dialog shown in offline mode while background sync runs; broadcastReceiver dismisses
     * it.
     */
    ProgressDialog pDialog;

    /**
     * The entry point
     */
    @Override
    public void initOnCreate() {
        setContentView(R.layout.activity_cashier_report);
        // Keeps the display awake on this screen when the login setting asks for it.
        if (Login_Activity.keep_screen_on) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Permits network and disk work on the main thread. Main-thread code such as cekprint and
        // print() queries db and starts printer I/O directly.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // These fields are static and outlive the previous instance, so they are reset before this
        // one uses them.
        MAC_address = "";
        service_data_io = null;
        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();

        handlerstop = new Handler();
        // Timeout action for the printer search: it closes the search dialog and stops cp.
        // handler_status removes it from handlerstop when an address arrives first.
        stopfindaddress = new Runnable() {
            @Override
            public void run() {
                Log.e("proses", "stopfindaddress");
                pDialogCariPrinter.dismiss();
                cp.stopfind();
            }
        };
        printer = new Print(getApplicationContext());
        tgl_sekarang = FungsiUmum.getDateTglDeviceString();

        // Registers this activity for status and battery events. Both callbacks are empty, so
        // these events are received and ignored.
        if (printer != null) {
            printer.setStatusChangeEventCallback(this);
            printer.setBatteryStatusChangeEventCallback(this);
        }

        // Clears state held in static fields or left from earlier use, so a new screen starts
        // unloaded and unprinted.
        sudah_dicentang = false;
        tipe_print = "";
        dbHelp = null;
        db = null;
        dbHelp = new DatabaseHelper(this);
        // Readable handle, reused by every printer lookup in this class.
        db = dbHelp.getReadableDatabase();
        operator = "";
        ctx = this; // biar fungsi DialogDateTime2Button(ctx, btn_tgl); bisa dipakai

        // .. buat Adapter edit text
        edt_saldo_awal = (EditText) findViewById(R.id.edt_saldo_awal);
        // Formats the typed amount; removeComa strips that formatting again before parsing.
        edt_saldo_awal.addTextChangedListener(new CurrencyFormatter(edt_saldo_awal));

        edt_saldo_akhir = (EditText) findViewById(R.id.edt_saldo_akhir);
        edt_saldo_akhir.addTextChangedListener(new CurrencyFormatter(edt_saldo_akhir));

        edt_kas_in = (EditText) findViewById(R.id.edt_kas_masuk);
        edt_kas_in.addTextChangedListener(new CurrencyFormatter(edt_kas_in));

        edt_kas_out = (EditText) findViewById(R.id.edt_kas_keluar);
        edt_ket_kas_in = (EditText) findViewById(R.id.edt_kas_masuk_ket);
        edt_ket_kas_out = (EditText) findViewById(R.id.edt_kas_keluar_ket);

        btn_nama_staff = (Button) findViewById(R.id.btn_nama_staff);
        // By default the report covers the logged-in staff.
        btn_nama_staff.setText(Login_Activity.nama_staff);
        kodeOperator = Login_Activity.kode_staff;
        // Offers the login name or ALL. The first choice sets kodeOperator back to the login code;
        // ALL sets "%", which getData's query turns into a branch-wide staff pattern. The choice
        // affects only the report query, since the BeritaAcaraKasir record is still filed under
        // the login code.
        btn_nama_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "onClick: edt_nama_staff");
                Dialog dialog = null;
                AlertDialog.Builder builder = null;

                dialog = new Dialog(ctx);
                builder = new AlertDialog.Builder(ctx);
                final AlertDialog dialog_timer = builder.create();
                dialog_timer.setCancelable(true);
                dialog_timer.setTitle("Set Timer");

                ListView lv = new ListView(ctx);
                ArrayList arrayList = new ArrayList();
                arrayList.add(Login_Activity.nama_staff);
                arrayList.add("ALL");
                lv.setAdapter(new ArrayAdapter(ctx, android.R.layout.simple_list_item_1, android.R.id.text1, arrayList));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        if (position == 0) {
                            btn_nama_staff.setText(Login_Activity.nama_staff);
                            kodeOperator = Login_Activity.kode_staff;
                        } else {
                            btn_nama_staff.setText("ALL");
                            kodeOperator = "%";
                        }
                        dialog_timer.dismiss();
                    }
                });

                dialog_timer.setView(lv);
                dialog_timer.show();
            }
        });
        // Added after the staff button wiring but still before the watcher below, so every amount
        // field has its formatter ahead of its empty check.
        edt_kas_out.addTextChangedListener(new CurrencyFormatter(edt_kas_out));

        // Puts "0" back when the field is emptied and selects it, so the next key press replaces
        // it. setText re-enters the watchers, but "0" is not empty, so the second pass changes
        // nothing and the recursion ends.
        edt_saldo_awal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (edt_saldo_awal.getText().toString().isEmpty()) {
                    edt_saldo_awal.setText("0");
                    edt_saldo_awal.selectAll();
                }
            }
        });

        edt_saldo_akhir.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (edt_saldo_akhir.getText().toString().isEmpty()) {
                    edt_saldo_akhir.setText("0");
                    edt_saldo_akhir.selectAll();
                }
            }
        });

        // Also rejects any text with a minus sign, so cash in is never negative. saveMutasiKas
        // relies on this, because it only tells amounts above zero from exactly zero.
        edt_kas_in.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (edt_kas_in.getText().toString().isEmpty() || edt_kas_in.getText().toString().contains("-")) {
                    edt_kas_in.setText("0");
                    edt_kas_in.selectAll();
                }
            }
        });

        // Same rule as for cash in: cash out stays at zero or more for the same saveMutasiKas
        // branches.
        edt_kas_out.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (edt_kas_out.getText().toString().isEmpty() || edt_kas_out.getText().toString().contains("-")) {
                    edt_kas_out.setText("0");
                    edt_kas_out.selectAll();
                }
            }
        });

        tl = (TableLayout) findViewById(R.id.tl);
        tl_isi = (TableLayout) findViewById(R.id.tl_isi);

        txt_deposit = (TextView) findViewById(R.id.txt_deposit);
        txt_sisa_piutang = (TextView) findViewById(R.id.txt_sisa_piutang);
        txt_selisih = (TextView) findViewById(R.id.txt_selisih);

        txt_penjualan = (TextView) findViewById(R.id.txt_penjualan);
        txt_ppn = (TextView) findViewById(R.id.txt_ppn);
        txt_service_charge = (TextView) findViewById(R.id.txt_service_charge);
        txt_biaya_penjualan = (TextView) findViewById(R.id.txt_biaya_penjualan);
        txt_potongan = (TextView) findViewById(R.id.txt_potongan);
        txt_disc = (TextView) findViewById(R.id.txt_disc);
        txt_voucher = (TextView) findViewById(R.id.txt_voucher);
        txt_v_b_tax = (TextView) findViewById(R.id.txt_voucher_bfr_tax);
        txt_point = (TextView) findViewById(R.id.txt_point);
        txt_total_penjualan = (TextView) findViewById(R.id.txt_total_penjualan);
        txt_tunai = (TextView) findViewById(R.id.txt_tunai);
        txt_klaim = (TextView) findViewById(R.id.txt_klaim);
        txt_debit = (TextView) findViewById(R.id.txt_debit);
        txt_kredit = (TextView) findViewById(R.id.txt_kredit);
        txt_total_kartu = (TextView) findViewById(R.id.txt_total_kartu);
        txt_total_pembayaran = (TextView) findViewById(R.id.txt_total_pembayaran);
        txt_total_bayar = (TextView) findViewById(R.id.txt_total_bayar);
        txt_saldo_awal_fisik = (TextView) findViewById(R.id.txt_saldo_awal_fisik);
        txt_total_cash_in_hand = (TextView) findViewById(R.id.txt_total_cash_in_hand);
        txt_total_tunai = (TextView) findViewById(R.id.txt_total_tunai);
        txt_saldo_akhir = (TextView) findViewById(R.id.txt_saldo_akhir);
        txt_saldo_akhir_fisik = (TextView) findViewById(R.id.txt_saldo_akhir_fisik);
        txt_selisih_tunai = (TextView) findViewById(R.id.txt_selisih_tunai);
        txt_deposit_tunai = (TextView) findViewById(R.id.txt_deposit_tunai);
        txt_deposit_debit = (TextView) findViewById(R.id.txt_deposit_debit);
        txt_deposit_kredit = (TextView) findViewById(R.id.txt_deposit_kredit);
        txt_deposit_refund = (TextView) findViewById(R.id.txt_deposit_refund);
        txt_total_deposit = (TextView) findViewById(R.id.txt_total_deposit);

        txt_in_cash = (TextView) findViewById(R.id.txt_kas_masuk);
        txt_out_cash = (TextView) findViewById(R.id.txt_kas_keluar);
        txt_transfer_diff = (TextView) findViewById(R.id.txt_cash_transfer_diff);

        txt_jml_nota_jual = (TextView) findViewById(R.id.txt_jml_nota_jual);
        txt_jml_nota_batal_all = (TextView) findViewById(R.id.txt_jml_nota_batal_all);
        txt_total_nota_batal_all = (TextView) findViewById(R.id.txt_total_nota_batal_all);
        txt_jml_outstanding_order = (TextView) findViewById(R.id.txt_jml_outstanding_order);

        txt_time_footer = (TextView) findViewById(R.id.txt_jam_footer);
        // Without tampilJamTutupKasir, the footer shows the date only.
        if (!Setting_variabel_OC.tampilJamTutupKasir)
            sdf = new SimpleDateFormat("dd-MM-yyyy");

        tr_no_bk = (TableRow) findViewById(R.id.tr_no_bk);
        tr_sisa_piutang = (TableRow) findViewById(R.id.tr_sisa_piutang);
        tr_c_in = (TableRow) findViewById(R.id.tr_c_in);
        tr_c_out = (TableRow) findViewById(R.id.tr_c_out);
        tr_c_in_ket = (TableRow) findViewById(R.id.tr_c_in_ket);
        tr_c_out_ket = (TableRow) findViewById(R.id.tr_c_out_ket);
        tr_operator = (TableRow) findViewById(R.id.tr_operator);

        // Only administrators can pick another operator, so other staff always report on their own
        // code.
        if (FungsiCek.isJabatanAdministrator())
            tr_operator.setVisibility(View.VISIBLE);
        else
            tr_operator.setVisibility(View.GONE);

        tl_cash_transfer = (TableLayout) findViewById(R.id.tl_cash_transfer);

        // The cash transfer input and result rows appear only with TutupKasirMutasiKas; print()
        // checks the same flag for its Cash Transfer section.
        if(Setting_variabel_OC.TutupKasirMutasiKas){
            tr_c_in.setVisibility(View.VISIBLE);
            tr_c_out.setVisibility(View.VISIBLE);
            tr_c_in_ket.setVisibility(View.VISIBLE);
            tr_c_out_ket.setVisibility(View.VISIBLE);
            tl_cash_transfer.setVisibility(View.VISIBLE);
        }

        txt_nama_header = (TextView) findViewById(R.id.txt_nama_header);
        txt_alamat_header = (TextView) findViewById(R.id.txt_alamat_header);
        txt_notel_header = (TextView) findViewById(R.id.txt_notel_header);

        txt_tanggal_header = (TextView) findViewById(R.id.txt_tgl_header);
        txt_kasir_header = (TextView) findViewById(R.id.txt_kasir_header);
        txt_no_bk = (TextView) findViewById(R.id.txt_no_bk);

        txt_nama_header.setText(Login_Activity.nama_cabang);
        txt_alamat_header.setText(Login_Activity.alamatpkp_cabang);
        txt_notel_header.setText(Login_Activity.telp_cabang);
        // operator was just reset to "", so this shows the login name until getData sets it.
        txt_kasir_header.setText("Cashier : " + (operator.equals("") ? Login_Activity.nama_staff : operator));

        btn_tgl = (Button) findViewById(R.id.btn_tgl);
        // Administrators see the detail table and print by hand. For other staff it stays hidden,
        // and getData prints automatically after loading.
        if (FungsiCek.isJabatanAdministrator())
            tl_isi.setVisibility(View.VISIBLE);
        else
            tl_isi.setVisibility(View.GONE);
        // .. for date
        c = Calendar.getInstance();
        // Writes today's date as yyyy-MM-dd with zero padding; Calendar months start at 0, hence
        // the +1, so month index 2 and day 9 become "-03-09". getData substitutes this text for
        // :tanggal and strips its hyphens for the close record prefix, so the format must not
        // change.
        btn_tgl.setText(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1 > 9 ? (c.get(Calendar.MONTH) + 1) : "0" + (c.get(Calendar.MONTH) + 1)) + "-" +
                (c.get(Calendar.DAY_OF_MONTH) > 9 ? c.get(Calendar.DAY_OF_MONTH) : "0" + c.get(Calendar.DAY_OF_MONTH)));

        btn_tgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker is given btn_tgl to update. A new date affects only the next
                // getData.
                FungsiDialog.DialogDateTime2Button(ctx, btn_tgl);
            }
        });

        // .. for text date
        txt_tanggal_header.setText(FungsiUmum.gantiFormatTanggal(btn_tgl.getText().toString(), "yyyy-MM-dd", "dd-MM-yyyy"));

        // .. progress dialog
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Please wait, Background Sync in Progress..");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // Unregistered in onDestroy, and also when Home is pressed.
        registerReceiver(broadcastReceiver, new IntentFilter("broadCastSync"));
        txt_time_footer.setText("Printed at " + sdf.format(new Date()));

        // In offline mode with isSync off, offline data is synced in the background. With isSync
        // on, the screen needs a connection: it shows the sync dialog until broadcastReceiver
        // dismisses it, or toasts and closes when offline. Outside offline mode, getCekDataOffline
        // first checks for unsynced local rows.
        if (Setting_variabel_OC.OFFLINE_MODE) {
            if (!Setting_variabel_OC.isSync) {
                new OfflineDataSyncTask(ctx, false, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); // untuk mensinkronan offline data
            } else {
                if (new SQLEksek(ctx).isConnectingToInternet() && Setting_variabel_OC.isSync) {
                    pDialog.show();
                } else {
                    Toast.makeText(ctx, "You must be online to access this feature", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } else
            new getCekDataOffline().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onActivityResult(int reqCode, int res, Intent data) {
        if(D) Log.d(TAG, "onActivityResult " + res);
        switch(reqCode) {
            case REQUEST_ENABLE_BT:
                if(res == RESULT_OK) {
                    print();
                } else {
                    Log.d(TAG, "BT not enabled");
                    Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();

                }
                break;
            case REQUEST_CONNECT_DEVICE:
                if(res == Activity.RESULT_OK) {
                    String add = data.getExtras().getString(device_list.EXTRA_DEVICE_ADDRESS);
                    address = add;
                    BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address);
                    if(D) Log.d(TAG, "Alamat: "+address);
                    MAC_address = address;
                    service_data_io.connect(device);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cashier_report, menu);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        return true;
    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
        }
        super.onDestroy();
    }

    /**
     * Reads the first printer settings row, takes the type from column 2, and calls print() for
     * any known type. For BLUETOOTH with the adapter off, it asks the user to enable it, and
     * print() runs later from onActivityResult on success. An unknown type does nothing, and an
     * empty table yields a toast asking for a printer.
     */
    void cekprint(){
        Log.e("proses", "cek print");
        try {
            Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            int countb = csr.getCount();
            Log.e("query insert", "berhasil");
            if (countb > 0) {
                if (csr.moveToNext()) {
                    Log.e("csr.getString(2)", csr.getString(2));
                    if (csr.getString(2).equals("MINIPOSXA10")) {
                        tipe_print = "MINIPOSXA10";
                        print();
                    } else if (csr.getString(2).equals("BLUETOOTH")) {
                        tipe_print = "BLUETOOTH";
                        if (!bluetooth_adapter.isEnabled()) {
                            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            ((Activity) ctx).startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                        } else {
                            print();
                        }
                    } else if (csr.getString(2).equals("USB")) {
                        tipe_print = "USB";
                        print();
                    } else if (csr.getString(2).equals("TCPIP")) {
                        tipe_print = "TCPIP";
                        print();
                    } else if (csr.getString(2).equals("POSLAB")) {
                        tipe_print = "POSLAB";
                        print();
                    } else if (csr.getString(2).equals("MKO")) {
                        tipe_print = "MKO";
                        print();
                    } else if (csr.getString(2).equals("HARVARD")) {
                        tipe_print = "HARVARD";
                        print();
                    } else if (csr.getString(2).equals("KASSEN")) {
                        tipe_print = "KASSEN";
                        print();
                    }
                }
            }else{
                Toast.makeText(ActivityCashierReport.this, "You must set printer first in setting menu", Toast.LENGTH_LONG).show();
            }
            csr.close();
        } catch (Exception ex) {
            Toast.makeText(ctx, "Print error " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates a new FungsiCetakanStruk bound to db and to this activity as print callback, then
     * checks the printer. print() depends on fcs, so every print from the UI starts here.
     */
    void prosesCetak() {
        fcs = new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, this, "");
        cekprint();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.act_next) { // cek tutup kasir OK dan cek apakah bisa save data
            if (Setting_variabel_OC.OFFLINE_MODE) {
                if (new SQLEksek(ctx).isConnectingToInternet()) {
                    if(FungsiCek.isJabatanAdministrator()){
                        if(Setting_variabel_OC.TutupKasirMutasiKas)
                            new saveMutasiKas().execute();
                        else
                            new getData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }else
                        new getTglTutupKasir().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else
                    Toast.makeText(ctx, "You must be online to access this feature", Toast.LENGTH_SHORT).show();
            } else {
                if (FungsiCek.isJabatanAdministrator()) {
                    if(Setting_variabel_OC.TutupKasirMutasiKas)
                        new saveMutasiKas().execute();
                    else
                        new getData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else
                    new getTglTutupKasir().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        } else if (id == R.id.act_print) {
            if (sudah_dicentang) {
                prosesCetak();
            }
        } else if (id == android.R.id.home) {
            unregisterReceiver(broadcastReceiver);
            finish();
        }
        return (true);
    }

    @Override
    public void initSelesaiCetak(boolean isSukses, String keterangan) {
        if (isSukses)
            if (Build.VERSION.SDK_INT >= 11)
                new updateTglTutupKasir().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new updateTglTutupKasir().execute();
    }

    /**
     * Builds the receipt from the TextViews filled in getData's onPostExecute, so it must run
     * after a successful load. The sections come in a fixed order: header, BK code, report date,
     * cashier, Sales, Payment, Deposit only when any deposit value is nonzero, Cash Transfer only
     * with TutupKasirMutasiKas, Cash Summary, Statistic, then the footer. It then reads the
     * printer row again and hands the text to the fcs sender for that type.
     */
    void print() {
        if (!Setting_variabel_OC.tampilJamTutupKasir)
            sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date dates = new Date();
        String tglCetak = sdf.format(dates);
        String isi_tutup_kasir = "";
        isi_tutup_kasir = isi_tutup_kasir + FungsiUmum.setTeksRataTengah(Login_Activity.nama_cabang);
        isi_tutup_kasir = isi_tutup_kasir + FungsiUmum.setTeksRataTengah(Login_Activity.alamatpkp_cabang);
        isi_tutup_kasir = isi_tutup_kasir + FungsiUmum.setTeksRataTengah(Login_Activity.telp_cabang);
        isi_tutup_kasir = isi_tutup_kasir + "\r\n";
        isi_tutup_kasir = isi_tutup_kasir + FungsiUmum.setTeksRataTengah("CLOSE CASH REPORT");

        isi_tutup_kasir = isi_tutup_kasir + generate.equal;

        String ar_tgl_print[] = tglCetak.split(" ");
        // Centers nomorBK by padding (maxchar - length) / 2 spaces; with maxchar 32 and a
        // 22-character code that is 5 spaces. Text as long as maxchar or longer is left out
        // entirely rather than wrapped.
        if (nomorBK.length() < generate.maxchar) {
            for (int a = 0; a < ((generate.maxchar - nomorBK.length()) / 2); a++) {
                isi_tutup_kasir = isi_tutup_kasir + " ";
            }
            isi_tutup_kasir = isi_tutup_kasir + nomorBK + "\r\n";
        }
        // The date line uses the header text, which holds the report date, and is centered the
        // same way.
        String tgl = txt_tanggal_header.getText().toString();
        if (tgl.length() < generate.maxchar) {
            for (int a = 0; a < ((generate.maxchar - tgl.length()) / 2); a++) {
                isi_tutup_kasir = isi_tutup_kasir + " ";
            }
            isi_tutup_kasir = isi_tutup_kasir + tgl + "\r\n";
        }
        txt_tanggal_header.setText(tgl);
        // operator holds the staff name or ALL, as set by getData.
        isi_tutup_kasir = isi_tutup_kasir + " Cashier : " + operator + "\r\n";


        // Divider with a centered title: (maxchar - 5) / 2 dashes, then the title, then dashes
        // from index (maxchar + 5) / 2 up to maxchar. With maxchar 32 that is 13 dashes, "Sales"
        // and 14 dashes, exactly 32 characters, and any odd remainder goes to the right. Each
        // later divider repeats this with its own title length in place of 5.
        if (5 < generate.maxchar) {
            for (int a = 0; a < ((generate.maxchar - 5) / 2); a++) {
                isi_tutup_kasir = isi_tutup_kasir + "-";
            }

            String ar_huruf_pdl = "Sales";
            int z1 = (generate.maxchar + 5) / 2;

            for (int a = z1; a < generate.maxchar; a++) {
                ar_huruf_pdl = ar_huruf_pdl + "-";
            }
            isi_tutup_kasir = isi_tutup_kasir + ar_huruf_pdl + "\r\n";
        }

        // The first four Sales lines are marked + and the rest -. The total line comes from
        // txt_total_penjualan, which getData computed as total - disc + ppn + jasapelayanan +
        // biayapenjualan - potongan - voucher.
        isi_tutup_kasir = isi_tutup_kasir +
                new FungsiRataKanandanKiri().untukstruk("     +", " Sales ", txt_penjualan.getText().toString() + "        ", generate.maxchar) + "\r\n" +
                new FungsiRataKanandanKiri().untukstruk("     +", " Tax ", txt_ppn.getText().toString() + "        ", generate.maxchar) + "\r\n" +
                new FungsiRataKanandanKiri().untukstruk("     +", " Charge ", txt_service_charge.getText().toString() + "        ", generate.maxchar) + "\r\n" +
                new FungsiRataKanandanKiri().untukstruk("     +", " Sales Cost ", txt_biaya_penjualan.getText().toString() + "        ", generate.maxchar) + "\r\n" +
                new FungsiRataKanandanKiri().untukstruk("     -", " DiscAfterTax", txt_potongan.getText().toString() + "        ", generate.maxchar) +  "\r\n" +
                new FungsiRataKanandanKiri().untukstruk("     -", " Disc ", txt_disc.getText().toString() + "        ", generate.maxchar) + "\r\n" +
                new FungsiRataKanandanKiri().untukstruk("     -", " Point ", txt_point.getText().toString() + "        ", generate.maxchar) + "\r\n" +
                new FungsiRataKanandanKiri().untukstruk("     -", " Voucher ", txt_voucher.getText().toString() + "        ", generate.maxchar) + "\r\n\r\n" +
                new FungsiRataKanandanKiri().untukstruk("     -", " VoucherBfrTax ", txt_v_b_tax.getText().toString()+ "        ", generate.maxchar) +"\r\n\r\n"+
                new FungsiRataKanandanKiri().untukstruk(" ", "Total Cashier Sales ", txt_total_penjualan.getText().toString(), generate.maxchar) + "\r\n\r\n";

        // Payment has a 7-character title, so with maxchar 32 the divider is 12 dashes, "Payment"
        // and 13 dashes.
        if (7 < generate.maxchar) {
            for (int a = 0; a < ((generate.maxchar - 7) / 2); a++) {
                isi_tutup_kasir = isi_tutup_kasir + "-";
            }

            String ar_huruf_pdl = "Payment";
            int z1 = (generate.maxchar + 7) / 2;

            for (int a = z1; a < generate.maxchar; a++) {
                ar_huruf_pdl = ar_huruf_pdl + "-";
            }
            isi_tutup_kasir = isi_tutup_kasir + ar_huruf_pdl + "\r\n";
        }

        isi_tutup_kasir = isi_tutup_kasir +
                new FungsiRataKanandanKiri().untukstruk(" ", "Cash ", txt_tunai.getText().toString(), generate.maxchar) + "\r\n" +
                new FungsiRataKanandanKiri().untukstruk(" ", "Claim ", txt_klaim.getText().toString(), generate.maxchar) + "\r\n" +
                new FungsiRataKanandanKiri().untukstruk(" ", "Deposit Pay ", txt_deposit.getText().toString(), generate.maxchar) + "\r\n";
        // Remaining Receivables is printed when BKCetakSisaPiutang is set, and otherwise only for
        // a nonzero sisapiutang. getData applies the same rule to tr_sisa_piutang, so screen and
        // receipt agree.
        if (Setting_variabel_OC.BKCetakSisaPiutang) {
            isi_tutup_kasir = isi_tutup_kasir + new FungsiRataKanandanKiri().untukstruk(" ", "Remaining Receivables ", txt_sisa_piutang.getText().toString(), generate.maxchar) + "\r\n";
        }
        else{
            if(sisapiutang != 0){
                isi_tutup_kasir = isi_tutup_kasir + new FungsiRataKanandanKiri().untukstruk(" ", "Remaining Receivables ", txt_sisa_piutang.getText().toString(), generate.maxchar) + "\r\n";
            }
        }
        isi_tutup_kasir = isi_tutup_kasir +
                "\r\n";
        // Prints one line per debit issuer. Entry [1] is the issuer name, and entry [0] is the
        // amount text from the query, parsed and US-grouped, so "1500000.0000" prints as
        // "1,500,000". The Total Debit line after the list uses the debit total from the query,
        // not a sum of these lines.
        for(int i = 0; i < kartu_debit.size(); i++){
            isi_tutup_kasir = isi_tutup_kasir + new FungsiRataKanandanKiri().untukstruk("      ", kartu_debit.get(i)[1] + " ", NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(kartu_debit.get(i)[0]))+"      ", generate.maxchar)+"\r\n";
        }
        isi_tutup_kasir = isi_tutup_kasir + new FungsiRataKanandanKiri().untukstruk("   ", "Total Debit ", txt_debit.getText().toString()+ "        ", generate.maxchar)+"\r\n";

        // Same layout for the credit issuers, followed by the credit total from the query.
        for(int i = 0; i < kartu_kredit.size(); i++){
            isi_tutup_kasir = isi_tutup_kasir + new FungsiRataKanandanKiri().untukstruk("      ", kartu_kredit.get(i)[1]+ " ", NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(kartu_kredit.get(i)[0]))+"      ", generate.maxchar)+"\r\n";
        }
        isi_tutup_kasir = isi_tutup_kasir +
            new FungsiRataKanandanKiri().untukstruk("   ", "Total Credit ", txt_kredit.getText().toString() + "        ", generate.maxchar) + "\r\n" +
                "\r\n" +
                new FungsiRataKanandanKiri().untukstruk(" ", "Total All Card ", txt_total_kartu.getText().toString(), generate.maxchar) + "\r\n" +
                "\r\n" +
                new FungsiRataKanandanKiri().untukstruk(" ", "Total Payment ", txt_total_pembayaran.getText().toString(), generate.maxchar) + "\r\n" +
                "\r\n";

        // The Deposit section appears only when at least one deposit view reads something other
        // than "0". getData formats each through US NumberFormat after rounding, so a zero amount
        // reads exactly "0", and a section of zeros is replaced by a blank line.
        if (!txt_deposit_tunai.getText().toString().equals("0") || !txt_deposit_debit.getText().toString().equals("0") || !txt_deposit_kredit.getText().toString().equals("0") || !txt_deposit_refund.getText().toString().equals("0") || !txt_deposit_tunai.getText().toString().equals("0") || !txt_total_deposit.getText().toString().equals("0")) {

            if (7 < generate.maxchar) {
                for (int a = 0; a < ((generate.maxchar - 7) / 2); a++) {
                    isi_tutup_kasir = isi_tutup_kasir + "-";
                }

                String ar_huruf_pdl = "Deposit";
                int z1 = (generate.maxchar + 7) / 2;

                for (int a = z1; a < generate.maxchar; a++) {
                    ar_huruf_pdl = ar_huruf_pdl + "-";
                }
                isi_tutup_kasir = isi_tutup_kasir + ar_huruf_pdl + "\r\n";
            }

            isi_tutup_kasir = isi_tutup_kasir +
                    new FungsiRataKanandanKiri().untukstruk(" ", "+ Cash Deposit ", txt_deposit_tunai.getText().toString() + "        ", generate.maxchar) + "\r\n" +
                    new FungsiRataKanandanKiri().untukstruk(" ", "+ Debit Deposit ", txt_deposit_debit.getText().toString() + "        ", generate.maxchar) + "\r\n" +
                    new FungsiRataKanandanKiri().untukstruk(" ", "+ Credit Deposit ", txt_deposit_kredit.getText().toString() + "        ", generate.maxchar) + "\r\n" +
                    new FungsiRataKanandanKiri().untukstruk(" ", "- Refund Deposit ", txt_deposit_refund.getText().toString() + "        ", generate.maxchar) + "\r\n" + "\r\n" +
                    new FungsiRataKanandanKiri().untukstruk(" ", "Total Cash Deposit ", txt_deposit_tunai.getText().toString(), generate.maxchar) + "\r\n" +
                    new FungsiRataKanandanKiri().untukstruk(" ", "Total Deposit ", txt_total_deposit.getText().toString(), generate.maxchar) + "\r\n\r\n";
        } else {
            isi_tutup_kasir = isi_tutup_kasir + "\r\n";
        }

        // Printed only with TutupKasirMutasiKas, mirroring the rows shown in initOnCreate. "Cash
        // Transfer" has 13 characters, so with maxchar 32 the divider is 9 dashes, the title and
        // 10 dashes.
        if(Setting_variabel_OC.TutupKasirMutasiKas){
            if (13 < generate.maxchar) {
                for (int a = 0; a < ((generate.maxchar - 13) / 2); a++) {
                    isi_tutup_kasir = isi_tutup_kasir + "-";
                }

                String ar_huruf_pdl = "Cash Transfer";
                int z1 = (generate.maxchar + 13) / 2;

                for (int a = z1; a < generate.maxchar; a++) {
                    ar_huruf_pdl = ar_huruf_pdl + "-";
                }
                isi_tutup_kasir = isi_tutup_kasir + ar_huruf_pdl + "\r\n";
            }

            isi_tutup_kasir = isi_tutup_kasir +
                    new FungsiRataKanandanKiri().untukstruk(" ", "+ In Cash Transfer ", txt_in_cash.getText().toString() + "        ", generate.maxchar) + "\r\n" +
                    new FungsiRataKanandanKiri().untukstruk(" ", "- Out Cash Transfer ", txt_out_cash.getText().toString() + "        ", generate.maxchar) + "\r\n\r\n" +
                    new FungsiRataKanandanKiri().untukstruk(" ", "Cash Transfer Difference ", txt_transfer_diff.getText().toString(), generate.maxchar) + "\r\n\r\n";

        }

        // Cash Summary lists the opening balance typed by the user, the total cash, the expected
        // and closing balances, and their difference, all as computed in getData.
        if (12 < generate.maxchar) {
            for (int a = 0; a < ((generate.maxchar - 12) / 2); a++) {
                isi_tutup_kasir = isi_tutup_kasir + "-";
            }

            String ar_huruf_pdl = "Cash Summary";
            int z1 = (generate.maxchar + 12) / 2;

            for (int a = z1; a < generate.maxchar; a++) {
                ar_huruf_pdl = ar_huruf_pdl + "-";
            }
            isi_tutup_kasir = isi_tutup_kasir + ar_huruf_pdl + "\r\n";
        }

        isi_tutup_kasir = isi_tutup_kasir +
                new FungsiRataKanandanKiri().untukstruk(" ", "Opening Balance ", txt_saldo_awal_fisik.getText().toString(), generate.maxchar) + "\r\n" +
                new FungsiRataKanandanKiri().untukstruk(" ", "Total Cash ", txt_total_tunai.getText().toString(), generate.maxchar) + "\r\n" +
                new FungsiRataKanandanKiri().untukstruk(" ", "Expected Balance ", txt_saldo_akhir.getText().toString(), generate.maxchar) + "\r\n" +
                new FungsiRataKanandanKiri().untukstruk(" ", "Closing Balance ", txt_saldo_akhir_fisik.getText().toString(), generate.maxchar) + "\r\n" + "\r\n" +
                new FungsiRataKanandanKiri().untukstruk(" ", "Cash Difference ", txt_selisih_tunai.getText().toString(), generate.maxchar) + "\r\n\r\n";

        // "Statistic" has 9 characters, so with maxchar 32 the divider is 11 dashes, the title and
        // 12 dashes.
        if (9 < generate.maxchar) {
            for (int a = 0; a < ((generate.maxchar - 9) / 2); a++) {
                isi_tutup_kasir = isi_tutup_kasir + "-";
            }

            String ar_huruf_pdl = "Statistic";
            int z1 = (generate.maxchar + 9) / 2;

            for (int a = z1; a < generate.maxchar; a++) {
                ar_huruf_pdl = ar_huruf_pdl + "-";
            }

            isi_tutup_kasir = isi_tutup_kasir + ar_huruf_pdl + "\r\n";
        }

        isi_tutup_kasir = isi_tutup_kasir + new FungsiRataKanandanKiri().untukstruk(" ", "Total Bill", txt_jml_nota_jual.getText().toString(), generate.maxchar) + "\r\n";
        isi_tutup_kasir = isi_tutup_kasir + new FungsiRataKanandanKiri().untukstruk(" ", "Voided Bill (All Cashier)", txt_jml_nota_batal_all.getText().toString(), generate.maxchar) + "\r\n";
        isi_tutup_kasir = isi_tutup_kasir + new FungsiRataKanandanKiri().untukstruk(" ", "Total Voided Bill (All Cashier)", txt_total_nota_batal_all.getText().toString(), generate.maxchar) + "\r\n";
        isi_tutup_kasir = isi_tutup_kasir + new FungsiRataKanandanKiri().untukstruk(" ", "Outstanding Table", txt_jml_outstanding_order.getText().toString(), generate.maxchar) + "\r\n";

        isi_tutup_kasir = isi_tutup_kasir + "\r\n";

        isi_tutup_kasir = isi_tutup_kasir + generate.equal;

        // Centers the print time like the other lines and copies it to the screen footer, so the
        // screen shows the same time as the receipt.
        if (("Printed at " + tglCetak).length() < generate.maxchar) {
            for (int a = 0; a < ((generate.maxchar - ("Printed at " + tglCetak).length()) / 2); a++) {
                isi_tutup_kasir = isi_tutup_kasir + " ";
            }
            isi_tutup_kasir = isi_tutup_kasir + "Printed at " + tglCetak + "\r\n";
        }
        txt_time_footer.setText("Printed at " + tglCetak);

        isi_tutup_kasir = isi_tutup_kasir + Setting_variabel_OC.pesanCetakanAkhir;

        String isi = "" +isi_tutup_kasir;
        Log.e("isi tes", isi);

        String tipe = "";
        String ip_add = "";
        // Reads the printer row again for the IP in column 1 and the type in column 2. If the
        // query fails, tipe stays empty and none of the branches below sends anything.
        try {
            Cursor cb = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);

            if (cb.moveToNext()) {
                cb.getString(0);
                ip_add = cb.getString(1);
                tipe = cb.getString(2);
            }
            cb.close();
        } catch (Exception ex) {
            Toast.makeText(ctx, "Printer setting error " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        // Each known type goes to its own FungsiCetakanStruk sender, and only TCPIP also takes the
        // IP address. An unknown type sends nothing.
        if (tipe.equals("MINIPOSXA10")) {
            fcs.sendKePrinterStringMiniPOSXA10(isi, false);
        } else if(tipe.equals("TCPIP")){
            fcs.sendKePrinter(ip_add, isi);
        } else if(tipe.equals("USB")){
            fcs.sendKePrinterUSBPOS(isi, false);
        } else if(tipe.equals("BLUETOOTH")){
            fcs.sendKePrinterBluetoothPOS(isi, false);
        } else if(tipe.equals("POSLAB")){
            fcs.sendKePrinterStringPOSLAB(isi, false);
        } else if(tipe.equals("MKO")){
            fcs.sendKePrinterStringMKO(isi, "", true);
        } else if(tipe.equals("HARVARD")){
            fcs.sendKePrinterHarvard(isi, false);
        } else if(tipe.equals("KASSEN")){
            fcs.sendKePrinterStringKassen(isi, "", false);
        }
    }

    private static int getBuilderFont() {
        return 1;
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

    private static int getBuilderLanguage() {
        return 0;
    }

    private static int getBuilderSizeW() {
        return 2;
    }

    private static int getBuilderSizeH() {
        return 2;
    }

    private static int getBuilderFeedUnit() {
        return 30;
    }

    private static int getBuilderLineSpace() {
        return 20;
    }

    private static int getBuilderAlign() {
        return 0;
    }

    /**
     * Sends text to the Epson USB printer in two steps, first the builder from GetBuilder2("") and
     * then the one from GetBuilder2("AKHIR"). Each send catches its own EposException, so a failed
     * first send does not stop the second. The address is column 0 of the USB row in the printer
     * table, or empty when there is none; the last builder's command buffer is cleared at the end.
     */
    private static void printText(String str) {

        Builder builder = null;

        try {
            // Address of the USB printer
            String printerAddress = "";
            Cursor ChkLogin = db.rawQuery("select * from printer where tipe='USB'", null);
            if(ChkLogin.moveToNext()) {
                printerAddress = ChkLogin.getString(0);
            }

            int[] pStatus = new int[1];
            int[] battery = new int[1];

            try {

                FungsiFormatPrinterUSB fungsiFormatPrinterUSB = new FungsiFormatPrinterUSB(printerAddress, str, ctx);
                builder = fungsiFormatPrinterUSB.GetBuilder2("");
                printer.sendData(builder, SEND_TIMEOUT, pStatus, battery);
            } catch (EposException e) {
            }

            try {
                FungsiFormatPrinterUSB fungsiFormatPrinterUSB = new FungsiFormatPrinterUSB(printerAddress, str, ctx);
                builder = fungsiFormatPrinterUSB.GetBuilder2("AKHIR");
                printer.sendData(builder, SEND_TIMEOUT, pStatus, battery);
            } catch (EposException e) {
            }


        }catch (Exception e){
        }

        if (builder != null) {
            try {
                builder.clearCommandBuffer();
            } catch (Exception e) {
            }
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (sudah_dicentang) {
            if(FungsiCek.isJabatanAdministrator()) {
                menu.getItem(0).setVisible(true);
            } else
                menu.getItem(0).setVisible(false);
        } else
            menu.getItem(0).setVisible(false);


        return (super.onPrepareOptionsMenu(menu));
    }

    /**
     * Strips comma formatting from amount text before parsing, by delegating to
     * FungsiUmum.removeComa with ctx.
     */
    public String removeComa(String str) {
        return FungsiUmum.removeComa(ctx, str);
    }

    /**
     * Required by the Epson listeners registered in initOnCreate; status and battery changes are
     * ignored.
     */
    @Override
    public void onStatusChangeEvent(String deviceName, int status) {
    }

    @Override
    public void onBatteryStatusChangeEvent(String deviceName, int battery) {
    }

    /**
     * Static, so it holds no activity reference. It sends text to the printer at the given IP on
     * port 9100 through Cetak_Struk, using the static db, and returns null.
     */
    static class connectTaskPrint extends AsyncTask<String, String, Cetak_Struk> {
        String ip, isi;
        public connectTaskPrint(String ip, String isi){
            this.ip = ip;
            this.isi = isi;
        }
        @Override
        protected Cetak_Struk doInBackground(String... message) {
            // Port 9100 is the raw printing port that network receipt printers listen on.
            Cetak_Struk tcpclient = new Cetak_Struk(ip, 9100, db);
            Log.e("tcpclient", "run");
            tcpclient.run(isi);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }
    }

    /**
     * Runs at start outside offline mode. It asks DatabaseHelper whether local offline rows are
     * still unsynced, and if so shows a non-cancelable yes/no dialog. With no such rows, it only
     * closes its progress dialog.
     */
    class getCekDataOffline extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        boolean isAdaDataOffline = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Checking data. Please wait..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread; the flag is read only in onPostExecute.
            isAdaDataOffline = dbHelp.isDataOfflineBelumSync();
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if (isAdaDataOffline)
                FungsiDialog.dialogYESNOCustomPesanCancelableFalse(ActivityCashierReport.this.getResources().getString(R.string.pesan_jika_ingin_sinkron_transaksi_offline), ActivityCashierReport.ctx, new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean answer) {
                        // Yes starts OfflineDataSyncTask; no leaves the rows unsynced and the
                        // report usable.
                        if (answer)
                            new OfflineDataSyncTask(ctx, false, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); // untuk mensinkronan offline data
                    }
                });
        }
    }

    // .. class' for update tanggal_tutup_kasir user
    class updateTglTutupKasir extends AsyncTask<String, String, String> {
        /**
         * Updates the stored closing date through FungsiGetQuery.updateTglTutupKasir after a
         * successful print. An empty returned string counts as success; any other text, or an
         * exception's message, goes into the failure toast.
         */
        ProgressDialog pDialog;
        String pesan;
        boolean sukses = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                pesan = FungsiGetQuery.updateTglTutupKasir(ctx);
                sukses = pesan.equals("");
            } catch (Exception ex) {
                pesan = ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // The message is appended only when non-null, so an exception without a message shows
            // the bare text.
            if (!sukses)
                Toast.makeText(ctx, "Failed to update closing date" + (pesan == null ? "" : ": " + pesan), Toast.LENGTH_LONG).show();
        }

    }

    // .. class for get tanggal tutup kasir
    class getTglTutupKasir extends AsyncTask<String, String, String> {
        /**
         * Gatekeeper for non-administrators, comparing the date from
         * FungsiGetQuery.getTglTutupKasir with the device date. A later stored date blocks
         * printing, an earlier one lets the report load without a login, and an equal one requires
         * a login first. If reading or parsing fails, both flags keep their true defaults, so the
         * login is required.
         */
        ProgressDialog pDialog;
        String pesan;
        boolean autorisasi = true;
        boolean bolehCetak = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // tgl_server is taken from the device clock, not from the database.
                Date tgl_pergantian_user = FungsiUmum.getStringToDate(FungsiGetQuery.getTglTutupKasir(ctx));
                Date tgl_server = FungsiUmum.getDateTglDevice();

                if (tgl_pergantian_user.compareTo(tgl_server) == 1) {
                    bolehCetak = false;
                } else if (tgl_pergantian_user.compareTo(tgl_server) < 0) {
                    autorisasi = false;
                }
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();

            // The blocked case shows an error dialog and starts nothing else.
            if (bolehCetak == false) {
                FungsiDialog.pesan_peringatan("You cannot print if the print date is greater than the current date", false, "ERROR", ActivityCashierReport.ctx);
            } else if (autorisasi) {
                // isKonfirmasiTutupKasirAdalahKasir picks which login dialog confirms the close.
                // Either way, a successful login continues with the same saveMutasiKas or getData
                // step as the administrator path.
                if(FungsiCek.isKonfirmasiTutupKasirAdalahKasir()){
                    InterfaceUmum.interfaceCekIsAdministratorSupervisorPenjualanPOSKasir interfaceCekIsAdministratorSupervisorPenjualanPOSKasir = new InterfaceUmum.interfaceCekIsAdministratorSupervisorPenjualanPOSKasir() {
                        @Override
                        public void jikaAdministratorSupervisorPenjualanPOSKasir() {
                            if(Setting_variabel_OC.TutupKasirMutasiKas)
                                new saveMutasiKas().execute();
                            else
                                new getData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    };

                    FungsiDialog.tampilDialogLogin2CekAdministratorSupervisorPenjualanPOSKasir(ctx, "Authoritation", interfaceCekIsAdministratorSupervisorPenjualanPOSKasir);
                }else {
                    InterfaceUmum.interfaceCekIsAdministrator interfaceCekIsAdministrator = new InterfaceUmum.interfaceCekIsAdministrator() {
                        @Override
                        public void jikaAdministrator() {
                            if(Setting_variabel_OC.TutupKasirMutasiKas)
                                new saveMutasiKas().execute();
                            else
                                new getData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    };
                    FungsiDialog.tampilDialogLogin2CekAdministratorSupervisor(ctx, "Administrator authoritation", interfaceCekIsAdministrator, false, dbHelp);
                }
            } else {
                // A stored date earlier than the device date loads the report with no login.
                if(Setting_variabel_OC.TutupKasirMutasiKas)
                    new saveMutasiKas().execute();
                else
                    new getData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

    }

    /**
     * Prints over USB once a printer address has been found. It stops the search, stores the
     * address in the USB row of the printer table, opens the Epson printer on it, and builds and
     * sends the receipt through print(). Exceptions are caught without a message, and the dialog
     * still closes in onPostExecute.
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
        protected String doInBackground(String... args) {
            try {
                cp.stopfind();
                db.execSQL("update printer set Address='" + address + "' where tipe='USB'");

                // printer is static, so it is recreated here in case it is null.
                if (printer == null) {
                    printer = new Print(ctx);
                }
                // USB device, 1000 ms timeout
                printer.openPrinter(2, address, 0, 1000);
                print();
            } catch (Exception ex) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
        }
    }

    /**
     * Loads the report. onPreExecute removes the issuer rows from the last run. doInBackground
     * runs the report query and the BeritaAcaraKasir upsert. onPostExecute renders the report,
     * printing it for non-administrators, or offers a retry; it reads the voucher codes, so
     * saveMutasiKas must finish first when it is used.
     */
    class getData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String pesan = "";
        boolean sukses = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            // Removes the issuer rows that the previous run inserted. Debit rows start at index
            // 29, so removing index 29 once per entry drops them all; the credit rows then start
            // at 31 and go the same way. These indexes must match where onPostExecute inserts, and
            // both depend on the row order in the layout.
            if (kartu_debit.size() > 0) {
                for (int a = 0; a < kartu_debit.size(); a++) {
                    tl_isi.removeViewAt(29);
                }
            }

            if (kartu_kredit.size() > 0) {
                for (int a = 0; a < kartu_kredit.size(); a++) {
                    tl_isi.removeViewAt(31);
                }
            }
            // Cleared only after the removal loops, because their sizes decide how many rows are
            // removed.
            kartu_debit.clear();
            kartu_kredit.clear();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Dirty reads keep the report from waiting on locks held by ongoing sales. The
                // batch ends by restoring READ COMMITTED for the rest of the session.
                String strqry = "SET TRANSACTION ISOLATION LEVEL READ UNCOMMITTED\n\n";
                // The query prefix from FungsiGetQuery must create #kategori, because the batch
                // reads @Cabang from its Cabang column.
                strqry = strqry + FungsiGetQuery.getQueryKategori();
                // The batch first drops leftover temp tables, so SELECT INTO cannot fail on a
                // session where they still exist. @Staff is the operator code, or for "%" the
                // first five branch characters plus %, and is used with LIKE. Five temp tables
                // hold the operator's sales and payments, branch-wide sales and payments, and
                // numbered POS expenses. The final select sums a UNION ALL of sale, deposit
                // top-up, refund and expense rows into one 'ISI' row per operator and date, then
                // adds one 'NOL' row of counts.
                strqry = strqry + "if (select object_id('tempdb..#tTutupKasirJual')) is not null drop table #tTutupKasirJual\n" +
                        "if (select object_id('tempdb..#tTutupKasirPiutang')) is not null drop table #tTutupKasirPiutang\n" +
                        "if (select object_id('tempdb..#tTutupKasirJualAll')) is not null drop table #tTutupKasirJualAll\n" +
                        "if (select object_id('tempdb..#tTutupKasirPiutangAll')) is not null drop table #tTutupKasirPiutangAll\n" +
                        "if (select object_id('tempdb..#tTutupKasirBiayaKas')) is not null drop table #tTutupKasirBiayaKas\n\n" +
                        "DECLARE @Cabang VARCHAR(8), @Staff VARCHAR(20), @Tgl DATETIME, @KasMasuk NUMERIC(18,4), @KasKeluar NUMERIC(18,4), @JumlahJualBatal NUMERIC(18,4), @TotalJualBatal NUMERIC(18,4)\n" +
                        "SELECT @Cabang=Cabang FROM #kategori\n" +
                        "SET @Tgl=:tanggal\n\n" +
                        "IF :operator = '%'\n"+
                        "BEGIN\n"+
                        "  SET @Staff=LEFT(@Cabang,5)+'%'\n"+
                        "END ELSE\n"+
                        "BEGIN\n"+
                        "  SET @Staff=:operator\n"+
                        "END\n\n" +
                        "SET @KasMasuk=" + (noVoucherMasuk.isEmpty() ? "0" : "ISNULL((SELECT Total FROM MasterBank WHERE NoVoucher='" + noVoucherMasuk + "'),0)") + "\n" +
                        "SET @KasKeluar=" + (noVoucherKeluar.isEmpty() ? "0" : "ISNULL((SELECT Total FROM MasterBank WHERE NoVoucher='" + noVoucherKeluar + "'),0)") + "\n\n" +
                        "SET @JumlahJualBatal=(SELECT COUNT(mm.KodeNota) FROM MasterJual mm WITH(NOLOCK) WHERE mm.KodeNota LIKE @Cabang+'%' AND mm.Keterangan LIKE '%<BATAL>%' AND CAST(FLOOR(CAST(mm.TglEntry AS FLOAT)) AS DATETIME)=@Tgl AND SUBSTRING(mm.KodeNota,10,1)='V')\n" +
                        "SET @TotalJualBatal=\n" +
                        "(\n" +
                        "SELECT ISNULL(SUM(x.Total),0) Total\n" +
                        "FROM \n" +
                        "(\n" +
                        "SELECT ISNULL(SUM(d.LastJml*(d.HrgSatuanPPN-d.Disc)),0) Total\n" +
                        "FROM MasterJual m WITH(NOLOCK), DetailJual d WITH(NOLOCK)\n" +
                        "WHERE m.KodeNota LIKE @Cabang+'%' AND m.Keterangan LIKE '%<BATAL>%' AND CAST(FLOOR(CAST(m.TglEntry AS FLOAT)) AS DATETIME)=@Tgl AND SUBSTRING(m.KodeNota,10,1)='V' AND m.KodeNota=d.KodeNota\n" +
                        "UNION ALL\n" +
                        "SELECT ISNULL(SUM(d.LastJml*(d.HrgSatuanPPN-d.Disc)),0) Total\n" +
                        "FROM MasterJual m WITH(NOLOCK), DetailJualNonStok d WITH(NOLOCK)\n" +
                        "WHERE m.KodeNota LIKE @Cabang+'%' AND m.Keterangan LIKE '%<BATAL>%' AND CAST(FLOOR(CAST(m.TglEntry AS FLOAT)) AS DATETIME)=@Tgl AND SUBSTRING(m.KodeNota,10,1)='V' AND m.KodeNota=d.KodeNota\n" +
                        ") x\n" +
                        ")\n\n" +
                        "SELECT m.Kodenota, m.Tgl, m.Total, m.Disc, m.JasaPelayanan, m.PPN, m.SisaBayar, m.TotalBayar, m.Kurs, m.CreateBy, m.xDisc, m.Potongan, m.PointKredit, m.KursPoint\n" +
                        "INTO #tTutupKasirJual\n" +
                        "FROM MasterJual m WITH(NOLOCK)\n" +
                        "WHERE m.CreateBy LIKE @Staff \n" +
                        "AND m.Tgl=@Tgl\n" +
                        "AND m.Keterangan NOT LIKE '%<BATAL>%'\n" +
                        "AND SUBSTRING(m.KodeNota,10,1)='V'\n" +
                        "AND m.KodeNota LIKE @Cabang+'%'\n\n" +
                        "SELECT m.KodeNota, m.Tgl, m.Total, m.Deposit, m.Kurs, m.Status, m.Keterangan, m.CreateBy\n" +
                        "INTO #tTutupKasirPiutang\n" +
                        "FROM MasterPiutang m WITH(NOLOCK)\n" +
                        "WHERE m.CreateBy LIKE @Staff\n" +
                        "AND m.Tgl=@Tgl\n" +
                        "AND m.Keterangan NOT LIKE '%<BATAL>%'\n" +
                        "AND m.KodeNota LIKE @Cabang+'%'\n" +
                        "UNION ALL\n" +
                        "SELECT m.KodeNota, m.Tgl, d.Jml Total, m.Deposit, m.Kurs, d.Keterangan Status, m.Keterangan, m.CreateBy\n" +
                        "FROM MasterPiutang m WITH(NOLOCK), DetailPiutangLain d WITH(NOLOCK)\n" +
                        "WHERE m.CreateBy LIKE @Staff\n" +
                        "AND m.Tgl=@Tgl\n" +
                        "AND m.Keterangan NOT LIKE '%<BATAL>%'\n" +
                        "AND m.KodeNota=d.KodeNota\n" +
                        "AND d.Keterangan IN('KEMBALIAN', 'BIAYA PENJUALAN')\n" +
                        "AND m.KodeNota LIKE @Cabang+'%'\n\n" +
                        "SELECT @Cabang Cabang, SUM(m.Total*m.Kurs) TotalAll, SUM(m.Disc*m.Kurs) DiscAll, SUM(m.PPN*m.Kurs) PPNAll, SUM(m.JasaPelayanan*m.Kurs) JasaPelayananAll, SUM(m.Jml) JmlAll\n" +
                        "INTO #tTutupKasirJualAll\n" +
                        "FROM MasterJual m WITH(NOLOCK)\n" +
                        "WHERE m.Tgl=@Tgl\n" +
                        "AND m.Keterangan NOT LIKE '%<BATAL>%'\n" +
                        "AND SUBSTRING(m.KodeNota,10,1)='V'\n" +
                        "AND m.KodeNota LIKE @Cabang+'%'\n\n" +
                        "SELECT @Cabang Cabang, m.Total, m.Kurs, m.Keterangan, m.Kodenota, m.Status\n" +
                        "INTO #tTutupKasirPiutangAll\n" +
                        "FROM MasterPiutang m WITH(NOLOCK)\n" +
                        "WHERE m.Tgl=@Tgl\n" +
                        "AND m.Keterangan NOT LIKE '%<BATAL>%'\n" +
                        "AND m.KodeNota LIKE @Cabang+'%'\n" +
                        "AND m.Status IN('POTONGAN', 'KLAIM')\n" +
                        "UNION ALL\n" +
                        "SELECT @Cabang Cabang, d.Jml Total, m.Kurs, m.Keterangan, m.KodeNota, d.Keterangan Status\n" +
                        "FROM MasterPiutang m WITH(NOLOCK), DetailPiutangLain d WITH(NOLOCK)\n" +
                        "WHERE m.Tgl=@Tgl\n" +
                        "AND m.Keterangan NOT LIKE '%<BATAL>%'\n" +
                        "AND m.KodeNota=d.KodeNota\n" +
                        "AND d.Keterangan='BIAYA PENJUALAN'\n" +
                        "AND m.KodeNota LIKE @Cabang+'%'\n\n" +
                        "SELECT ROW_NUMBER() OVER(ORDER BY d.NoPerkiraan) AS NumRow,d.NoPerkiraan, SUM(d.jml) Jml, p.Keterangan, m.Tgl\n" +
                        "INTO #tTutupKasirBiayaKas\n" +
                        "from MasterBank m WITH(NOLOCK), detailbank d WITH(NOLOCK), masterperkiraan p WITH(NOLOCK)\n" +
                        "where\n" +
                        "m.createby like @Staff\n" +
                        "AND m.Keterangan NOT LIKE '%<BATAL>%'\n" +
                        "AND m.NoVoucher=d.NoVoucher\n" +
                        "and m.tgl = @Tgl\n" +
                        "AND m.SourceFrom = 'BIAYA POS'\n" +
                        "AND d.noperkiraan=p.nomor\n" +
                        "AND m.NoVoucher LIKE @Cabang+'%'\n" +
                        "GROUP BY d.NoPerkiraan, p.Keterangan, m.Tgl\n" +
                        "Select Operator, Tanggal, sum(Total) AS Total,\n " +
                        "sum(Potongan) AS Potongan, sum(TotalBayar) AS TotalBayar, sum(Debit) AS Debit, sum(Kredit) AS Kredit,\n " +
                        "sum(DepositDebit) DepositDebit, sum(DepositKredit) DepositKredit,\n " +
                        "sum(Tunai) as Tunai, sum(ppn) as PPN, sum(Jasapelayanan) as JasaPelayanan,\n " +
                        "sum(xDisc) as xDisc, sum(PointKredit) as PointKredit, sum(Potongan2) as Potongan2, \n " +
                        "sum(BiayaPenjualan) as BiayaPenjualan, \n " +
                        "sum(voucher) as Voucher, sum(Kembalian) as Kembalian, sum(Disc) as Disc, sum(UangMuka) as UangMuka, sum(SisaPiutang) as SisaPiutang,\n " +
                        "sum(TotalAll) TotalAll, sum(PotonganAll) PotonganAll, sum(PPNAll) PPNAll, sum(JasaPelayananAll) JasaPelayananAll, sum(BiayaPenjualanAll) BiayaPenjualanAll,\n " +
                        "sum(VoucherAll) VoucherAll, sum(DiscAll) DiscAll, sum(TerimaDepositTunai) TerimaDepositTunai, sum(Refund) Refund, sum(JumlahNotaBatal) JumlahNotaBatal, sum(TotalNotaBatal) TotalNotaBatal, SUM(JumlahNotaJual) JumlahNotaJual, SUM(JumlahNotaJualBatal) JumlahNotaJualBatal, SUM(JumlahPesananOutstanding) JumlahPesananOutstanding, SUM(TotalPesananOutstanding) TotalPesananOutstanding\n" +
                        " , @KasMasuk KasMasuk, @KasKeluar KasKeluar, SUM(TotalNotaJualBatal) TotalJualBatal, SUM(JmlAll) JmlAll\n" +
                        " , MAX(BiayaKasPos1) BiayaKasPos1, SUM(JumBiayaKasPos1) JumBiayaKasPos1 \n" +
                        " , MAX(BiayaKasPos2) BiayaKasPos2, SUM(JumBiayaKasPos2) JumBiayaKasPos2 \n" +
                        " , MAX(BiayaKasPos3) BiayaKasPos3, SUM(JumBiayaKasPos3) JumBiayaKasPos3 \n" +
                        " , MAX(BiayaKasPos4) BiayaKasPos4, SUM(JumBiayaKasPos4) JumBiayaKasPos4 \n" +
                        " , MAX(BiayaKasPos5) BiayaKasPos5, SUM(JumBiayaKasPos5) JumBiayaKasPos5 \n" +
                        " , MAX(BiayaKasPos6) BiayaKasPos6, SUM(JumBiayaKasPos6) JumBiayaKasPos6 \n" +
                        " , SUM(TotalBiayaKasPos) TotalBiayaKasPos, SUM(Klaim) Klaim, 'ISI' jenis\n" +
                        " from (\n" +
                        " \n" +
                        "--dari MasterJual\n" +
                        "SELECT (CASE RIGHT(@Staff,1) WHEN '%' THEN 'ALL' ELSE (SELECT s.Nama FROM Staff s WITH(NOLOCK) WHERE s.Kode=@Staff) END) Operator\n" +
                        ", m.Tgl AS Tanggal\n" +
                        ", SUM(m.Total*m.Kurs) AS Total, SUM(m.Disc*m.Kurs) AS Disc, SUM(m.PPN*m.Kurs) AS PPN, SUM(m.JasaPelayanan*m.Kurs) AS JasaPelayanan\n" +
                        ", SUM(m.xDisc*m.Kurs) as xDisc, SUM(m.PointKredit*m.KursPoint*m.Kurs) as PointKredit, SUM(m.Potongan*m.Kurs) as Potongan2\n" +
                        ", SUM(m.TotalBayar*m.Kurs) AS TotalBayar, SUM(m.SisaBayar*m.Kurs) AS SisaPiutang\n" +
                        ", (SELECT SUM(mp.Total*mp.Kurs) FROM #tTutupKasirPiutang mp, #tTutupKasirJual mj WHERE mp.Status='TUNAI' AND mj.KodeNota=mp.Keterangan AND SUBSTRING(mp.KodeNota,10,1)='V') Tunai\n" +
                        ", (SELECT SUM(mp.Total*mp.Kurs) FROM #tTutupKasirPiutang mp, #tTutupKasirJual mj WHERE mp.Status='TRANSFER' AND mj.KodeNota=mp.Keterangan AND SUBSTRING(mp.KodeNota,10,1)='V') Debit\n" +
                        ", (SELECT SUM(mp.Total*mp.Kurs) FROM #tTutupKasirPiutang mp, #tTutupKasirJual mj WHERE mp.Status='KARTU KREDIT' AND mj.KodeNota=mp.Keterangan AND SUBSTRING(mp.KodeNota,10,1)='V') Kredit\n" +
                        ", 0 DepositDebit\n" +
                        ", 0 DepositKredit\n" +
                        ", (SELECT SUM(mp.Total*mp.Kurs) FROM #tTutupKasirPiutang mp, #tTutupKasirJual mj WHERE mp.Status='POTONGAN' AND mj.KodeNota=mp.Keterangan AND SUBSTRING(mp.KodeNota,10,1)='V') Potongan\n" +
                        ", (SELECT SUM(mp.Total*mp.Kurs) FROM #tTutupKasirPiutang mp, #tTutupKasirJual mj WHERE mp.Status='KLAIM' AND mj.KodeNota=mp.Keterangan AND (SUBSTRING(mp.KodeNota,10,3) LIKE 'V%V%' OR SUBSTRING(mp.KodeNota,10,3) LIKE 'V%W%')) Voucher\n" +
                        ", (SELECT SUM(mp.Total*mp.Kurs) FROM #tTutupKasirPiutang mp, #tTutupKasirJual mj WHERE mp.Status='UANG MUKA' AND mj.KodeNota=mp.Keterangan AND (SUBSTRING(mp.KodeNota,10,3) LIKE 'V%A%' OR SUBSTRING(mp.KodeNota,10,3) LIKE 'V%N%')) UangMuka\n" +
                        ", (SELECT SUM(mp.Total*mp.Kurs) FROM #tTutupKasirPiutang mp, #tTutupKasirJual mj WHERE mp.Status='BIAYA PENJUALAN' AND mj.KodeNota=mp.Keterangan AND SUBSTRING(mp.KodeNota,10,1)='V') BiayaPenjualan\n" +
                        ", (SELECT SUM(mp.Total*mp.Kurs) FROM #tTutupKasirPiutang mp, #tTutupKasirJual mj WHERE mp.Status='KEMBALIAN' AND mj.KodeNota=mp.Keterangan AND SUBSTRING(mp.KodeNota,10,1)='V') Kembalian\n" +
                        ", ma.TotalAll, ma.DiscAll, ma.PPNAll, ma.JasaPelayananAll\n" +
                        ", (SELECT SUM(mp.Total*mp.Kurs) FROM #tTutupKasirPiutangAll mp WHERE mp.Status='POTONGAN' AND SUBSTRING(mp.KodeNota,10,1)='V') PotonganAll\n" +
                        ", (SELECT SUM(mp.Total*mp.Kurs) FROM #tTutupKasirPiutangAll mp WHERE mp.Status='KLAIM' AND (SUBSTRING(mp.KodeNota,10,3) LIKE 'V%V%' OR SUBSTRING(mp.KodeNota,10,3) LIKE 'V%W%')) VoucherAll\n" +
                        ", (SELECT SUM(mp.Total*mp.Kurs) FROM #tTutupKasirPiutangAll mp WHERE mp.Status='BIAYA PENJUALAN' AND SUBSTRING(mp.KodeNota,10,1)='V') BiayaPenjualanAll\n" +
                        ", 0 TerimaDepositTunai, 0 Refund\n" +
                        ", (select count(*) from CancelFastFood m where m.Tgl=@Tgl AND m.Operator LIKE @Staff ) AS JumlahNotaBatal\n" +
                        ", (select sum(Total) from CancelFastFood m where m.Tgl=@Tgl AND m.Operator LIKE @Staff ) AS TotalNotaBatal\n" +
                        ", COUNT(*) JumlahNotaJual\n" +
                        ", @JumlahJualBatal JumlahNotaJualBatal\n" +
                        ", (select count(*) from MasterSO m2 where m2.Tgl=@Tgl AND m2.CreateBy LIKE @Staff and m2.KodeNota like @Cabang+'%' and m2.Keterangan not like '%<CLOSE>%' and m2.Keterangan not like '%<BATAL>%' AND SUBSTRING(m2.Kodenota,10,1)='K' ) AS JumlahPesananOutstanding\n" +
                        ", (select sum(m2.totalbayar) from MasterSO m2 WITH(NOLOCK) where m2.Tgl=@Tgl AND m2.CreateBy LIKE @Staff and m2.KodeNota like @Cabang+'%' and m2.Keterangan not like '%<CLOSE>%' and m2.Keterangan not like '%<BATAL>%' AND SUBSTRING(m2.Kodenota,10,1)='K') AS TotalPesananOutstanding\n" +
                        ", @TotalJualBatal TotalNotaJualBatal, ma.JmlAll\n" +
                        ", '' BiayaKasPos1, 0 JumBiayaKasPos1, '' BiayaKasPos2, 0 JumBiayaKasPos2," +
                        "'' BiayaKasPos3, 0 JumBiayaKasPos3," +
                        "'' BiayaKasPos4, 0 JumBiayaKasPos4," +
                        "'' BiayaKasPos5, 0 JumBiayaKasPos5," +
                        "'' BiayaKasPos6, 0 JumBiayaKasPos6\n" +
                        ", 0 TotalBiayaKasPos " +
                        ", (SELECT SUM(mp.Total*mp.Kurs) FROM #tTutupKasirPiutang mp, #tTutupKasirJual mj WHERE mp.Status='KLAIM' AND mj.KodeNota=mp.Keterangan AND (SUBSTRING(mp.KodeNota,10,3) LIKE 'V%L%' OR SUBSTRING(mp.KodeNota,10,3) LIKE 'V%M%')) Klaim\n" +
                        "FROM #tTutupKasirJual m, #tTutupKasirJualAll ma\n" +
                        "GROUP BY m.Tgl, ma.TotalAll, ma.DiscAll, ma.PPNAll, ma.JasaPelayananAll, ma.JmlAll\n" +
                        "--dari MasterPiutang untuk terima Deposit\n" +
                        "UNION ALL\n" +
                        "SELECT (CASE RIGHT(@Staff,1) WHEN '%' THEN 'ALL' ELSE (SELECT s.Nama FROM Staff s WITH(NOLOCK) WHERE s.Kode=@Staff) END) Operator\n" +
                        ", m.Tgl AS Tanggal, 0 Total, 0 Disc, 0 PPN, 0 JasaPelayanan, 0 xDisc, 0 PointKredit, 0 Potongan2, 0 TotalBayar, 0 SisaPiutang\n" +
                        ", 0 Tunai, 0 Debit, 0 Kredit, 0 DepositDebit, 0 DepositKredit\n" +
                        ", 0 Potongan, 0 Voucher, 0 UangMuka, 0 BiayaPenjualan, 0 Kembalian\n" +
                        ", 0 TotalAll, 0 DiscAll, 0 PPNAll, 0 JasaPelayananAll\n" +
                        ", 0 PotonganAll, 0 VoucherAll, 0 BiayaPenjualanAll\n" +
                        ", sum(m.Total) TerimaDepositTunai, 0 Refund, 0 JumlahNotaBatal, 0 TotalNotaBatal, 0 JumlahNotaJual, 0 as JumlahNotaJualBatal, 0 as JumlahPesananOutstanding\n" +
                        ", 0 AS TotalPesananOutstanding, 0 AS TotalNotaJualBatal, 0 AS JmlAll\n" +
                        ", '' BiayaKasPos1, 0 JumBiayaKasPos1, '' BiayaKasPos2, 0 JumBiayaKasPos2," +
                        "'' BiayaKasPos3, 0 JumBiayaKasPos3," +
                        "'' BiayaKasPos4, 0 JumBiayaKasPos4," +
                        "'' BiayaKasPos5, 0 JumBiayaKasPos5," +
                        "'' BiayaKasPos6, 0 JumBiayaKasPos6\n" +
                        ", 0 TotalBiayaKasPos, 0 Klaim \n" +
                        "FROM #tTutupKasirPiutang m\n" +
                        "WHERE m.status='TUNAI'\n" +
                        "AND substring(m.kodenota,10,1)='P'\n" +
                        "AND m.Deposit>0\n" +
                        "GROUP BY m.Tgl   \n" +
                        "UNION ALL\n" +
                        "SELECT (CASE RIGHT(@Staff,1) WHEN '%' THEN 'ALL' ELSE (SELECT s.Nama FROM Staff s WITH(NOLOCK) WHERE s.Kode=@Staff) END) Operator\n" +
                        ", m.Tgl AS Tanggal, 0 Total, 0 Disc, 0 PPN, 0 JasaPelayanan, 0 xDisc, 0 PointKredit, 0 Potongan2, 0 TotalBayar, 0 SisaPiutang\n" +
                        ", 0 Tunai, 0 Debit, 0 Kredit, 0 DepositDebit, 0 DepositKredit\n" +
                        ", 0 Potongan, 0 Voucher, 0 UangMuka, 0 BiayaPenjualan, 0 Kembalian\n" +
                        ", 0 TotalAll, 0 DiscAll, 0 PPNAll, 0 JasaPelayananAll\n" +
                        ", 0 PotonganAll, 0 VoucherAll, 0 BiayaPenjualanAll\n" +
                        ", 0 TerimaDepositTunai, sum(m.Total) Refund, 0 JumlahNotaBatal, 0 TotalNotaBatal, 0 JumlahNotaJual, 0 as JumlahNotaJualBatal, 0 as JumlahPesananOutstanding\n" +
                        ", 0 AS TotalPesananOutstanding, 0 AS TotalNotaJualBatal, 0 AS JmlAll\n" +
                        ", '' BiayaKasPos1, 0 JumBiayaKasPos1, '' BiayaKasPos2, 0 JumBiayaKasPos2," +
                        "'' BiayaKasPos3, 0 JumBiayaKasPos3," +
                        "'' BiayaKasPos4, 0 JumBiayaKasPos4," +
                        "'' BiayaKasPos5, 0 JumBiayaKasPos5," +
                        "'' BiayaKasPos6, 0 JumBiayaKasPos6\n" +
                        ", 0 TotalBiayaKasPos, 0 Klaim \n" +
                        "FROM #tTutupKasirPiutang m\n" +
                        "WHERE m.status='TUNAI'\n" +
                        "AND substring(m.kodenota,10,1)='P'\n" +
                        "AND m.Deposit<0\n" +
                        "GROUP BY m.Tgl \n" +
                        "--\n" +
                        "UNION ALL\n" +
                        "SELECT (CASE RIGHT(@Staff,1) WHEN '%' THEN 'ALL' ELSE (SELECT s.Nama FROM Staff s WITH(NOLOCK) WHERE s.Kode=@Staff) END) Operator\n" +
                        ", m.Tgl AS Tanggal, 0 Total, 0 Disc, 0 PPN, 0 JasaPelayanan, 0 xDisc, 0 PointKredit, 0 Potongan2, 0 TotalBayar, 0 SisaPiutang\n" +
                        ", 0 Tunai, 0 Debit, 0 Kredit, 0 DepositDebit, sum(m.Total) DepositKredit\n" +
                        ", 0 Potongan, 0 Voucher, 0 UangMuka, 0 BiayaPenjualan, 0 Kembalian\n" +
                        ", 0 TotalAll, 0 DiscAll, 0 PPNAll, 0 JasaPelayananAll\n" +
                        ", 0 PotonganAll, 0 VoucherAll, 0 BiayaPenjualanAll\n" +
                        ", 0 TerimaDepositTunai, 0 Refund, 0 JumlahNotaBatal, 0 TotalNotaBatal, 0 JumlahNotaJual, 0 as JumlahNotaJualBatal, 0 as JumlahPesananOutstanding\n" +
                        ", 0 AS TotalPesananOutstanding, 0 AS TotalNotaJualBatal, 0 AS JmlAll\n" +
                        ", '' BiayaKasPos1, 0 JumBiayaKasPos1, '' BiayaKasPos2, 0 JumBiayaKasPos2," +
                        "'' BiayaKasPos3, 0 JumBiayaKasPos3," +
                        "'' BiayaKasPos4, 0 JumBiayaKasPos4," +
                        "'' BiayaKasPos5, 0 JumBiayaKasPos5," +
                        "'' BiayaKasPos6, 0 JumBiayaKasPos6\n" +
                        ", 0 TotalBiayaKasPos, 0 Klaim \n" +
                        "FROM #tTutupKasirPiutang m\n" +
                        "WHERE m.status='KARTU KREDIT'\n" +
                        "AND substring(m.kodenota,10,1)='P'\n" +
                        "AND m.Deposit>0\n" +
                        "GROUP BY m.Tgl  \n" +
                        "UNION ALL\n" +
                        "SELECT (CASE RIGHT(@Staff,1) WHEN '%' THEN 'ALL' ELSE (SELECT s.Nama FROM Staff s WITH(NOLOCK) WHERE s.Kode=@Staff) END) Operator\n" +
                        ", m.Tgl AS Tanggal, 0 Total, 0 Disc, 0 PPN, 0 JasaPelayanan, 0 xDisc, 0 PointKredit, 0 Potongan2, 0 TotalBayar, 0 SisaPiutang\n" +
                        ", 0 Tunai, 0 Debit, 0 Kredit, sum(m.Total) DepositDebit, 0 DepositKredit\n" +
                        ", 0 Potongan, 0 Voucher, 0 UangMuka, 0 BiayaPenjualan, 0 Kembalian\n" +
                        ", 0 TotalAll, 0 DiscAll, 0 PPNAll, 0 JasaPelayananAll\n" +
                        ", 0 PotonganAll, 0 VoucherAll, 0 BiayaPenjualanAll\n" +
                        ", 0 TerimaDepositTunai, 0 Refund, 0 JumlahNotaBatal, 0 TotalNotaBatal, 0 JumlahNotaJual, 0 as JumlahNotaJualBatal, 0 as JumlahPesananOutstanding\n" +
                        ", 0 AS TotalPesananOutstanding, 0 AS TotalNotaJualBatal, 0 AS JmlAll\n" +
                        ", '' BiayaKasPos1, 0 JumBiayaKasPos1, '' BiayaKasPos2, 0 JumBiayaKasPos2," +
                        "'' BiayaKasPos3, 0 JumBiayaKasPos3," +
                        "'' BiayaKasPos4, 0 JumBiayaKasPos4," +
                        "'' BiayaKasPos5, 0 JumBiayaKasPos5," +
                        "'' BiayaKasPos6, 0 JumBiayaKasPos6\n" +
                        ", 0 TotalBiayaKasPos, 0 Klaim \n" +
                        "FROM #tTutupKasirPiutang m\n" +
                        "WHERE m.status='TRANSFER'\n" +
                        "AND substring(m.kodenota,10,1)='P'\n" +
                        "AND m.Deposit>0\n" +
                        "GROUP BY m.Tgl \n" +
                        "--biaya kas pos\n" +
                        "UNION ALL\n" +
                        "SELECT (CASE RIGHT(@Staff,1) WHEN '%' THEN 'ALL' ELSE (SELECT s.Nama FROM Staff s WITH(NOLOCK) WHERE s.Kode=@Staff) END) Operator\n" +
                        ", m.Tgl AS Tanggal, 0 Total, 0 Disc, 0 PPN, 0 JasaPelayanan, 0 xDisc, 0 PointKredit, 0 Potongan2, 0 TotalBayar, 0 SisaPiutang\n" +
                        ", 0 Tunai, 0 Debit, 0 Kredit, 0 DepositDebit, 0 DepositKredit\n" +
                        ", 0 Potongan, 0 Voucher, 0 UangMuka, 0 BiayaPenjualan, 0 Kembalian\n" +
                        ", 0 TotalAll, 0 DiscAll, 0 PPNAll, 0 JasaPelayananAll\n" +
                        ", 0 PotonganAll, 0 VoucherAll, 0 BiayaPenjualanAll\n" +
                        ", 0 TerimaDepositTunai, 0 Refund, 0 JumlahNotaBatal, 0 TotalNotaBatal, 0 JumlahNotaJual, 0 as JumlahNotaJualBatal, 0 as JumlahPesananOutstanding, 0 AS TotalPesananOutstanding, 0 AS TotalNotaJualBatal, 0 AS JmlAll\n" +
                        ", (select isnull(mt.Keterangan, '') from #tTutupKasirBiayaKas mt where mt.numrow=1) BiayaKasPos1" +
                        ",(select isnull(mt.Jml, 0) from #tTutupKasirBiayaKas mt where mt.numrow=1) JumBiayaKasPos1\n" +
                        ", (select isnull(mt.Keterangan, '') from #tTutupKasirBiayaKas mt where mt.numrow=2) BiayaKasPos2" +
                        ",(select isnull(mt.Jml, 0) from #tTutupKasirBiayaKas mt where mt.numrow=2) JumBiayaKasPos2\n" +
                        ", (select isnull(mt.Keterangan, '') from #tTutupKasirBiayaKas mt where mt.numrow=3) BiayaKasPos3" +
                        ",(select isnull(mt.Jml, 0) from #tTutupKasirBiayaKas mt where mt.numrow=3) JumBiayaKasPos3\n" +
                        ", (select isnull(mt.Keterangan, '') from #tTutupKasirBiayaKas mt where mt.numrow=4) BiayaKasPos4" +
                        ",(select isnull(mt.Jml, 0) from #tTutupKasirBiayaKas mt where mt.numrow=4) JumBiayaKasPos4\n" +
                        ", (select isnull(mt.Keterangan, '') from #tTutupKasirBiayaKas mt where mt.numrow=5) BiayaKasPos5" +
                        ",(select isnull(mt.Jml, 0) from #tTutupKasirBiayaKas mt where mt.numrow=5) JumBiayaKasPos5\n" +
                        ", (select isnull(mt.Keterangan, '') from #tTutupKasirBiayaKas mt where mt.numrow=6) BiayaKasPos6" +
                        ",(select isnull(mt.Jml, 0) from #tTutupKasirBiayaKas mt where mt.numrow=6) JumBiayaKasPos6 \n" +
                        ", SUM(m.Jml) TotalBiayaKasPos, 0 Klaim\n" +
                        "FROM #tTutupKasirBiayaKas m\n" +
                        "GROUP BY m.Tgl) AS Laporan\n\n" +
                        "GROUP BY Operator,Tanggal " +
                        "\nUNION ALL\nSELECT " +
                        "(CASE RIGHT(@Staff,1) WHEN '%' THEN 'ALL' ELSE (SELECT s.Nama FROM Staff s WITH(NOLOCK) WHERE s.Kode=" +
                        "@Staff) END)" +
                        "\n, '', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0" +
                        "\n, @JumlahJualBatal JumlahNotaJualBatal" +
                        "\n, (select count(*) from MasterSO m2 WITH(NOLOCK) where m2.Tgl=@Tgl AND m2.CreateBy LIKE @Staff and m2." +
                        "KodeNota like @Cabang+'%' and m2.Keterangan not like '%<CLOSE>%' and m2.Keterangan not like '%<BATAL>%' " +
                        "AND SUBSTRING(m2.Kodenota,10,1)='K' ) AS JumlahPesananOutstanding" +
                        "\n, (select sum(m2.totalbayar) from MasterSO m2 WITH(NOLOCK) where m2.Tgl=@Tgl AND m2.CreateBy LIKE @Staff and " +
                        "m2.KodeNota like @Cabang+'%' and m2.Keterangan not like '%<CLOSE>%' and m2.Keterangan not like '%<BATAL>%' " +
                        "AND SUBSTRING(m2.Kodenota,10,1)='K') AS TotalPesananOutstanding" +
                        "\n, @KasMasuk KasMasuk, @KasKeluar KasKeluar, @TotalJualBatal TotalNotaJualBatal, 0 AS JmlAll" +
                        "\n, '' , 0 , '' , 0 ," +
                        "'' , 0 ," +
                        "'' , 0 ," +
                        "'' , 0 ," +
                        "'' , 0 , 0, 0 Klaim, 'NOL' jenis\n\n";

                // With DetailCetakKasir set, the batch also returns one 'DEBIT' or 'KREDIT' row
                // per card issuer, with the issuer name in column 1 and the summed amount in
                // column 3. Each row combines card amounts recorded in masterpos with TRANSFER or
                // KARTU KREDIT payments on the operator's sales for the date.
                if (Setting_variabel_OC.DetailCetakKasir) {
                    // These rows pad with zeros and empty strings to the same 55 columns as the
                    // main select, which UNION ALL requires, and jenis stays in column 55.
                    strqry = strqry +
                            "--DetailCetakKasir\n" +
                            "UNION ALL\n" +
                            "SELECT x.PenerbitKartuDebit,'', sum(x.KartuDebit) KartuDebit, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0\n" +
                            ", 0, 0, 0, 0, 0, 0, 0 AS JmlAll\n" +
                            ", '' , 0 , '' , 0 ," +
                            "'' , 0 ," +
                            "'' , 0 ," +
                            "'' , 0 ," +
                            "'' , 0 , 0, 0 Klaim, 'DEBIT' jenis\n" +
                            "from (      \n" +
                            "SELECT SUM(m.kartudebit) KartuDebit, m.PenerbitKartuDebit " +
                            "     from staff s, masterpos m " +
                            "     where s.kode=m.CreateBy  " +
                            "     and s.kode like @Staff" +
                            "     and m.tgl=@tgl " +
                            "     and m.kodenota LIKE @Cabang+'%'" +
                            "     group by m.penerbitkartudebit " +
                            "     union all " +
                            "     select sum(p.total) KartuDebit, p.Bank PenerbitKartuDebit " +
                            "     from masterpiutang p, staff s, masterjual m " +
                            "       where p.status='TRANSFER' " +
                            "      AND m.kodenota = p.keterangan " +
                            "      AND s.kode=m.CreateBy" +
                            "       AND s.Kode like @Staff" +
                            "     AND m.Tgl=@tgl " +
                            "     and m.kodenota LIKE @Cabang+'%'" +
                            "     AND substring(m.kodenota,10,1) = 'V' " +
                            "     Group by p.Bank    \n" +
                            ") x    \n" +
                            "group by x.PenerbitKartuDebit \n" +

                            "UNION ALL\n" +
                            "SELECT x.PenerbitKartuKredit,'', sum(x.KartuKredit) KartuKredit, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0\n" +
                            ", 0, 0, 0, 0, 0, 0, 0 AS JmlAll\n" +
                            ", '' , 0 , '' , 0 ," +
                            "'' , 0 ," +
                            "'' , 0 ," +
                            "'' , 0 ," +
                            "'' , 0 , 0, 0 Klaim, 'KREDIT' jenis\n" +
                            "from (      \n" +
                            "SELECT SUM(m.kartukredit) KartuKredit, m.PenerbitKartuKredit " +
                            "     from staff s, masterpos m " +
                            "     where s.kode=m.CreateBy  " +
                            "     and s.kode like @Staff" +
                            "     and m.tgl=@tgl " +
                            "     and m.kodenota LIKE @Cabang+'%'" +
                            "     group by m.penerbitkartukredit " +
                            "     union all " +
                            "     select sum(p.total) KartuKredit, p.Bank PenerbitKartuKredit " +
                            "     from masterpiutang p, staff s, masterjual m " +
                            "       where p.status='KARTU KREDIT' " +
                            "      AND m.kodenota = p.keterangan " +
                            "      AND s.kode=m.CreateBy" +
                            "       AND s.Kode like @Staff" +
                            "     AND m.Tgl=@tgl " +
                            "     and m.kodenota LIKE @Cabang+'%'" +
                            "     AND substring(m.kodenota,10,1) = 'V' " +
                            "     Group by p.Bank    \n" +
                            ") x    \n" +
                            "group by x.PenerbitKartuKredit\n";
                }
                // Drops the temp tables again and restores the normal isolation level after the
                // result has been produced.
                strqry = strqry +
                        "if (select object_id('tempdb..#tTutupKasirJual')) is not null drop table #tTutupKasirJual\n" +
                        "if (select object_id('tempdb..#tTutupKasirPiutang')) is not null drop table #tTutupKasirPiutang\n" +
                        "if (select object_id('tempdb..#tTutupKasirJualAll')) is not null drop table #tTutupKasirJualAll\n" +
                        "if (select object_id('tempdb..#tTutupKasirPiutangAll')) is not null drop table #tTutupKasirPiutangAll\n" +
                        "if (select object_id('tempdb..#tTutupKasirBiayaKas')) is not null drop table #tTutupKasirBiayaKas\n\n" +
                        "SET TRANSACTION ISOLATION LEVEL READ COMMITTED";

                // Fills the placeholders by text: :operator becomes the quoted kodeOperator, "%"
                // included, and :tanggal becomes the quoted yyyy-MM-dd text of btn_tgl.
                // Pattern.quote makes each placeholder match literally.
                strqry = strqry.replaceAll(Pattern.quote(":operator"), "'" + kodeOperator + "'");
                strqry = strqry.replaceAll(Pattern.quote(":tanggal"), "'" + btn_tgl.getText().toString() + "'");
                ResultSet r = null;
                int x = 0;
                SQLEksekPembayaran se = new SQLEksekPembayaran(ctx);
                // Runs the whole batch through SQLEksekPembayaran; the loop below walks the
                // returned rows.
                r = se.EksekQuery(strqry, 0);

                // All totals restart at zero, so a run with no ISI row, such as a day with no
                // sales, deposits or expenses, shows zeros instead of the last run's values.
                total = potongan = totalbayaran = debit = kredit = topupdepositdebit = topupdepositkredit = tunai = klaim = 0;
                ppn = jasapelayanan = xDisc = pointKredit = potongan2 = biayapenjualan = voucher = kembalian = disc = 0;
                uangmuka = sisapiutang = topupdepositcash = refunddeposit = totaldeposit = kasMasuk = kasKeluar = 0;
                totalNotaJual = totalNotaJualBatal = totalBayarNotaJualBatal = 0;
                jumlahPesananOutstanding = 0;
                // Columns by position: 1 operator, 3 total, 4 potongan, 5 totalbayaran, 6 debit, 7
                // kredit, 8 and 9 debit and credit top-ups, 10 tunai, 11 ppn, 12 jasapelayanan, 13
                // xDisc, 14 pointKredit, 15 potongan2, 16 biayapenjualan, 17 voucher, 18
                // kembalian, 19 disc, 20 uangmuka, 21 sisapiutang, 29 cash top-ups, 30 refunds, 37
                // and 38 cash in and out, 54 klaim, 55 jenis. Adding or moving a column in the
                // query shifts all of these.
                while (r.next()) {
                    // Only the first ISI row is read, and x records that it was taken. DEBIT and
                    // KREDIT rows are collected into the card lists, and NOL rows are skipped.
                    if (r.getString(55).equals("ISI") && x == 0) {
                        operator = r.getString(1);
                        // A SUM over no matching rows returns NULL, which each of these checks
                        // turns into 0.
                        if (r.getString(3) != null) {
                            total = r.getDouble(3);
                        }
                        if (r.getString(3) == null) {
                            total = 0;
                        }
                        ;
                        Log.e("status1", "done");
                        if (r.getString(4) != null) {
                            potongan = r.getDouble(4);
                        }
                        if (r.getString(4) == null) {
                            potongan = 0;
                        }
                        ;
                        Log.e("status1", "done");
                        if (r.getString(5) != null) {
                            totalbayaran = r.getDouble(5);
                        }
                        if (r.getString(5) == null) {
                            totalbayaran = 0;
                        }
                        ;
                        Log.e("status1", "done");
                        if (r.getString(6) != null) {
                            debit = r.getDouble(6);
                        }
                        if (r.getString(6) == null) {
                            debit = 0;
                        }
                        ;
                        Log.e("status1", "done");
                        if (r.getString(7) != null) {
                            kredit = r.getDouble(7);
                        }
                        if (r.getString(7) == null) {
                            kredit = 0;
                        }
                        ;

                        // cekNull does the same null-to-zero mapping in one call.
                        topupdepositdebit = cekNull(r, 8);

                        topupdepositkredit = cekNull(r, 9);
                        Log.e("status1", "done");
                        if (r.getString(10) != null) {
                            tunai = r.getDouble(10);
                        }
                        // klaim has no null branch, but it was zeroed before the loop, so a NULL
                        // here leaves 0.
                        if (r.getString(54) != null) {
                            klaim = r.getDouble(54);
                        }

                        if (r.getString(10) == null) {
                            tunai = 0;
                        }
                        ;
                        Log.e("status1", "done");
                        if (r.getString(11) == null) {
                            ppn = 0;
                        } else {
                            ppn = r.getDouble(11);
                        }
                        ;
                        Log.e("status1", "done");
                        if (r.getString(12) == null) {
                            jasapelayanan = 0;
                        } else {
                            jasapelayanan = r.getDouble(12);
                        }
                        ;
                        Log.e("status1", "done");
                        if (r.getString(13) == null) {
                            xDisc = 0;
                        } else {
                            xDisc = r.getDouble(13);
                        }
                        ;
                        Log.e("status1", "done");
                        if (r.getString(14) == null) {
                            pointKredit = 0;
                        } else {
                            pointKredit = r.getDouble(14);
                        }
                        ;
                        Log.e("status1", "done");
                        if (r.getString(15) == null) {
                            potongan2 = 0;
                        } else {
                            potongan2 = r.getDouble(15);
                        }
                        ;
                        Log.e("status1", "done");
                        if (r.getString(16) == null) {
                            biayapenjualan = 0;
                        } else {
                            biayapenjualan = r.getDouble(16);
                        }
                        ;
                        Log.e("status1", "done");
                        if (r.getString(17) == null) {
                            voucher = 0;
                        } else {
                            voucher = r.getDouble(17);
                        }
                        ;
                        Log.e("status1", "done");
                        if (r.getString(18) == null) {
                            kembalian = 0;
                        } else {
                            kembalian = r.getDouble(18);
                        }
                        ;
                        Log.e("status1", "done");
                        if (r.getString(19) == null) {
                            disc = 0;
                        } else {
                            disc = r.getDouble(19);
                        }
                        ;
                        if (r.getString(20) == null) {
                            uangmuka = 0;
                        } else {
                            uangmuka = r.getDouble(20);
                        }
                        ;
                        if (r.getString(21) == null) {
                            sisapiutang = 0;
                        } else {
                            sisapiutang = r.getDouble(21);
                        }
                        ;

                        // Cash deposit top-ups and refunds come from the deposit rows that the
                        // outer select summed into this row.
                        topupdepositcash = cekNull(r, 29);

                        refunddeposit = cekNull(r, 30);

                        // Adds the three top-ups and subtracts refunddeposit * -1. For cash
                        // 50,000, debit 20,000, credit 0 and refunddeposit -10,000, this gives
                        // 70,000 - 10,000 = 60,000.
                        totaldeposit = topupdepositcash + topupdepositdebit + topupdepositkredit - refunddeposit * -1;

                        // Column 33 counts the operator's sales. Columns 34 and 39 are the
                        // branch-wide count and value of voided sales entered that day. Column 35
                        // counts the operator's MasterSO rows for the date whose Keterangan
                        // contains neither <CLOSE> nor <BATAL>.
                        totalNotaJual = cekNull(r, 33);
                        totalNotaJualBatal = cekNull(r, 34);
                        totalBayarNotaJualBatal = cekNull(r, 39);
                        // getInt returns 0 for a SQL NULL, so no null check is needed here.
                        jumlahPesananOutstanding = r.getInt(35);
                        if (r.getString(37) == null) {
                            // KasMasuk and KasKeluar echo the MasterBank totals looked up from the
                            // voucher codes that saveMutasiKas returned, or 0 when there is no
                            // code.
                            kasMasuk = 0;
                        } else {
                            kasMasuk = r.getDouble(37);
                        }
                        ;
                        if (r.getString(38) == null) {
                            kasKeluar = 0;
                        } else {
                            kasKeluar = r.getDouble(38);
                        }
                        ;
                        Log.e("status1", "done");
                        if (r.getString(55).equals("ISI"))
                            x++;
                    }else if (!r.getString(55).equals("NOL")){
                        // The order matters: onPostExecute and print() read [0] as the amount and
                        // [1] as the issuer name.
                        String[] input = new String[]{r.getString(3), r.getString(1)};
                        if (r.getString(55).equals("DEBIT")) {
                            kartu_debit.add(input);
                        } else {
                            kartu_kredit.add(input);
                        }
                    }
                }
                String strqry1 = "";

                // Upserts the close record, whose code starts kodeKat/BK/ plus the report date
                // without hyphens and a slash. If the login staff already has a record with that
                // prefix dated today on the server, the newest is updated. Otherwise the last four
                // characters of the highest code plus one give the number, so a code ending 0007
                // leads to 0008. TotalTunai uses the same expression as txt_total_tunai, so stored
                // and shown cash agree.
                strqry1 = "declare @kodenota varchar(50) \n" +
                        "declare @lastkodenota varchar(50)\n" +
                        "declare @lastnomornota int\n" +
                        "Declare @kodedepan VARCHAR(30)\n" +
                        "SET @kodedepan = '" + Login_Activity.kodeKat + "'+'/'+'BK'+'/'+'" + btn_tgl.getText().toString().replaceAll("-","") + "'+'/'\n" +
                        "IF EXISTS (select Kodenota " +
                        " from BeritaAcaraKasir where Kodenota like @kodedepan+'%' AND Tgl = Convert(date, getdate()) AND Staff = :operator )  \n" +
                        "BEGIN\n" +
                        "   set @kodenota = (select Max(Kodenota) " +
                        " from BeritaAcaraKasir where Kodenota like @kodedepan+'%' AND Tgl = Convert(date, getdate()) AND Staff = :operator)\n" +
                        "   Update BeritaAcaraKasir set Tgl = :tanggal, Staff = :operator, SaldoAwalFisik = " + Double.parseDouble(FungsiUmum.removeComa(ctx, edt_saldo_awal.getText().toString())) + ", TotalTunai = " + (tunai - kembalian + topupdepositcash - refunddeposit * -1 + (kasMasuk - kasKeluar)) + ", KasMasuk = " + kasMasuk + ", NoVoucherKasMasuk = '" + noVoucherMasuk + "', KasKeluar = " + kasKeluar + ", NoVoucherKasKeluar = '" + noVoucherKeluar + "', SaldoAkhirFisik = " + Double.parseDouble(FungsiUmum.removeComa(ctx, edt_saldo_akhir.getText().toString())) + ", Operator = :operator, TglEntry = GETDATE() \n" +
                        "   where Kodenota = @kodenota\n" +
                        "END\n" +
                        "ELSE\n" +
                        "BEGIN\n" +
                        "    select @lastkodenota= Max(KodeNota) From BeritaAcaraKasir where KodeNota like @kodedepan+'%'\n" +
                        "\tset @lastnomornota=isnull(cast(substring(@lastkodenota,len(@lastkodenota)-3,4) as int),0)\n" +
                        "\tset @lastnomornota=@lastnomornota+1 \n" +
                        "\tset @kodenota=@kodedepan + right('0000'+cast(@lastnomornota as varchar),4)  \n" +
                        "\tINSERT INTO BeritaAcaraKasir\n" +
                        "   (KodeNota, Tgl, Staff, Keterangan, SaldoAwalFisik, TotalTunai, KasMasuk, NoVoucherKasMasuk, KasKeluar, NoVoucherKasKeluar, SaldoAkhirFisik, Operator, TglEntry, CreateBy, CreateDate) \n" +
                        "   values\n" +
                        "   (@kodenota, :tanggal, :operator, '', " + Double.parseDouble(FungsiUmum.removeComa(ctx, edt_saldo_awal.getText().toString())) + ", " + (tunai - kembalian + topupdepositcash - refunddeposit * -1+ (kasMasuk - kasKeluar)) + ", " + kasMasuk + ", '" + noVoucherMasuk + "' ," + kasKeluar + ", '" + noVoucherKeluar + "', " + Double.parseDouble(FungsiUmum.removeComa(ctx, edt_saldo_akhir.getText().toString())) + ", :operator, GETDATE(), :operator, GETDATE())\n" +
                        "END " +
                        "select ISNULL(@kodenota,'') ";


                // Here :operator is the login staff code, not kodeOperator, so a report run for
                // ALL is still filed under the staff who ran it.
                strqry1 = strqry1.replaceAll(Pattern.quote(":operator"), "'" + Login_Activity.kode_staff + "'").
                        replaceAll(Pattern.quote(":tanggal"), "'" + btn_tgl.getText().toString() + "'");

                x = 0;
                SQLEksek seBK = new SQLEksek(ctx);
                r = seBK.EksekQuery(strqry1, 0);

                // nomorBK takes the code from the last row; it is '' when the batch set none.
                while (r.next()) {
                    nomorBK = r.getString(1);
                }
                // For example, with DetailCetakKasir on, a debit total of 250,000 with no DEBIT
                // rows makes sukses false and brings up the retry dialog. A zero debit total with
                // no rows passes.
                if (Setting_variabel_OC.DetailCetakKasir) {
                    // card totals need their per-issuer detail rows
                    sukses = !(debit > 0 && kartu_debit.size() == 0) && !(kredit > 0 && kartu_kredit.size() == 0);
                }else
                    sukses = true;

            } catch (Exception e) {
                // On any exception sukses stays false, and onPostExecute shows this message with a
                // retry offer.
                pesan = e.getMessage();
            }

            return null;
        }

        /**
         * Reads column x as a double. It gives 0 for a SQL NULL, and also 0 when reading the
         * column throws.
         */
        double cekNull(ResultSet r, int x) {
            double a = 0;
            try {
                if (r.getString(x) == null) {
                    a = 0;
                } else {
                    a = r.getDouble(x);
                }
            } catch (Exception ex) {
                return a;
            }
            return a;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The order matters on success: issuer rows go in first, then the totals are written,
            // then sudah_dicentang, the BK row and the menu are updated. Printing starts last for
            // non-administrators, because print() reads the views filled here.
            pDialog.dismiss();
            if (sukses) {
                LayoutInflater inflater = LayoutInflater.from(ctx);
                int i;
                // Debit issuer rows go in from child index 29, and credit rows from 31 plus the
                // number of debit rows, matching the removal in onPreExecute. For two debit
                // issuers and one credit issuer, the debit rows land at 29 and 30 and the credit
                // row at 33.
                for (i = 0; i < kartu_debit.size(); i++) {
                    View vi = inflater.inflate(R.layout.cashier_report_per_item, null);
                    TextView txt_j = (TextView) vi.findViewById(R.id.txt_judul);
                    TextView txt_i = (TextView) vi.findViewById(R.id.txt_isi);
                    txt_j.setText("     Debit " + kartu_debit.get(i)[1]);
                    txt_i.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(Double.parseDouble(kartu_debit.get(i)[0]), 2))));
                    tl_isi.addView(vi, 29 + i);
                }

                for (i = 0; i < kartu_kredit.size(); i++) {
                    View vi = inflater.inflate(R.layout.cashier_report_per_item, null);
                    TextView txt_j = (TextView) vi.findViewById(R.id.txt_judul);
                    TextView txt_i = (TextView) vi.findViewById(R.id.txt_isi);
                    txt_j.setText("     Credit " + kartu_kredit.get(i)[1]);
                    txt_i.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(Double.parseDouble(kartu_kredit.get(i)[0]), 2))));
                    tl_isi.addView(vi, 31 + kartu_debit.size() + i);
                }

                ActivityCashierReport.txt_kasir_header.setText("Cashier : " + (operator.equals("") ? Login_Activity.nama_staff : operator));
                // .. set text to textview
                saldo_awal = Double.parseDouble(removeComa(edt_saldo_awal.getText().toString()));
                saldo_akhir = Double.parseDouble(removeComa(edt_saldo_akhir.getText().toString()));
                // txt_selisih is closing minus opening minus the cash taken, without the cash
                // transfer amounts that the Cash Summary difference includes.
                txt_selisih.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(saldo_akhir - saldo_awal - (tunai - kembalian + topupdepositcash - refunddeposit * -1), 2))));
                txt_penjualan.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(total, 2))));
                txt_ppn.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(ppn, 2))));
                txt_service_charge.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(jasapelayanan, 2))));
                txt_biaya_penjualan.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(biayapenjualan, 2))));
                txt_potongan.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(potongan, 2))));
                txt_voucher.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(voucher, 2))));
                txt_disc.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(xDisc, 2))));
                txt_point.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(pointKredit, 2))));
                txt_v_b_tax.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(potongan2, 2))));
                // For example, total 100,000, disc 5,000, ppn 9,500, jasapelayanan 0,
                // biayapenjualan 2,000, potongan 1,000 and voucher 3,000 give 100,000 - 5,000 +
                // 9,500 + 2,000 - 1,000 - 3,000 = 102,500.
                txt_total_penjualan.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(total-disc+ppn + jasapelayanan + biayapenjualan - (potongan) - (voucher), 2))));
                // Cash is shown net of change, so 500,000 received with 80,000 kembalian shows
                // 420,000.
                txt_tunai.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(tunai - kembalian, 2))));
                txt_klaim.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(klaim, 2))));
                txt_debit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(debit, 2))));
                txt_kredit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(kredit, 2))));
                txt_total_kartu.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(debit + kredit, 2))));
                // txt_deposit, printed as Deposit Pay, shows uangmuka.
                txt_deposit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(uangmuka, 2))));

                // The receivables row is hidden only when BKCetakSisaPiutang is off and
                // sisapiutang is zero, the same rule print() uses.
                if (!Setting_variabel_OC.BKCetakSisaPiutang && sisapiutang == 0) {
                    tr_sisa_piutang.setVisibility(View.GONE);
                }else {
                    txt_sisa_piutang.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(sisapiutang, 2))));
                    tr_sisa_piutang.setVisibility(View.VISIBLE);
                }
                // Total Payment adds net cash, debit, credit, uangmuka, sisapiutang and klaim.
                // With 420,000 net cash, 150,000 debit and nothing else, it is 570,000.
                txt_total_pembayaran.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(tunai - kembalian + debit + kredit + uangmuka + sisapiutang+klaim, 2))));
                txt_total_bayar.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(totalbayaran-potongan-voucher-disc, 2))));
                // txt_total_bayar is filled but hidden, and print() does not use it.
                txt_total_bayar.setVisibility(View.GONE);
                txt_saldo_awal_fisik.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(saldo_awal, 2))));
                // Computed from totalbayaran rather than from the cash lines; print() does not use
                // this view.
                txt_total_cash_in_hand.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(saldo_awal + totalbayaran - potongan - voucher - disc, 2))));
                // Total Cash is net cash plus cash top-ups plus cash in minus cash out, with the
                // refund term applied as in totaldeposit. The expected balance adds it to the
                // opening balance. For example, opening 200,000, net cash 420,000, cash in 50,000,
                // cash out 30,000 and no deposits give 440,000 cash and 640,000 expected, so a
                // closing count of 635,000 shows -5,000.
                txt_total_tunai.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(tunai - kembalian + topupdepositcash + (kasMasuk - kasKeluar) - refunddeposit * -1, 2))));
                txt_saldo_akhir.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(saldo_awal + (tunai - kembalian) + topupdepositcash + (kasMasuk - kasKeluar) - refunddeposit * -1, 2))));
                txt_saldo_akhir_fisik.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(saldo_akhir, 2))));
                txt_selisih_tunai.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(saldo_akhir - (saldo_awal + (tunai - kembalian + topupdepositcash + (kasMasuk - kasKeluar) - refunddeposit * -1)), 2))));
                txt_deposit_tunai.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(topupdepositcash, 2))));
                txt_deposit_debit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(topupdepositdebit, 2))));
                txt_deposit_kredit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(topupdepositkredit, 2))));
                // The refund is shown as a positive number, whatever sign refunddeposit has.
                txt_deposit_refund.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(refunddeposit<0?refunddeposit*-1:refunddeposit, 2))));
                txt_total_deposit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(totaldeposit, 2))));
                if(Setting_variabel_OC.TutupKasirMutasiKas){
                    // Filled only with TutupKasirMutasiKas; otherwise the cash transfer views keep
                    // their layout text.
                    txt_in_cash.setText("" + NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(kasMasuk, 2)));
                    txt_out_cash.setText("" + NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(kasKeluar, 2)));
                    txt_transfer_diff.setText("" + NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(kasMasuk - kasKeluar, 2)));
                }

                // Counts go through the same rounding and grouping as money but carry no fraction,
                // so 12 notes show as "12".
                txt_jml_nota_jual.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(totalNotaJual, 2))));
                txt_jml_nota_batal_all.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(totalNotaJualBatal, 2))));
                txt_total_nota_batal_all.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(totalBayarNotaJualBatal, 2))));
                txt_jml_outstanding_order.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(jumlahPesananOutstanding)));
                txt_tanggal_header.setText(FungsiUmum.gantiFormatTanggal(btn_tgl.getText().toString(), "yyyy-mm-dd", "dd-mm-yyyy"));

                // The screen footer shows the load time; print() later replaces it with the print
                // time.
                String tgl1 = sdf.format(new Date());
                txt_time_footer.setText(tgl1);
                // Marks the report as loaded; invalidateOptionsMenu reruns onPrepareOptionsMenu,
                // so administrators get the print item.
                sudah_dicentang = true;

                tr_no_bk.setVisibility(View.VISIBLE);
                txt_no_bk.setText(nomorBK);
                invalidateOptionsMenu();
                // Non-administrators print right away; a reported success then reaches
                // initSelesaiCetak.
                if(!FungsiCek.isJabatanAdministrator())
                    prosesCetak();
            } else {
                // The lists were filled in doInBackground, but no issuer rows were added. Clearing
                // them stops the next onPreExecute from removing rows that do not belong to them.
                kartu_debit.clear();
                kartu_kredit.clear();
                final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle("ERROR");

                // An empty pesan, as when only the card check failed, leaves just the retry
                // question.
                builder.setMessage((pesan == null || pesan.equals("") ? "" : pesan + ".")+" Do you want to try again?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The retry runs a fresh getData with the same date, operator and voucher
                        // codes.
                        if (Build.VERSION.SDK_INT >= 11)
                            new getData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            new getData().execute();
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        }

    }

    /**
     * Saves the typed cash in and cash out as MasterBank and DetailBank vouchers before the report
     * loads, then starts getData with the returned codes. A non-null result from doInBackground is
     * an error message shown as a toast, and getData is then not started.
     */
    class saveMutasiKas extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = new ProgressDialog(ctx);
        String cashIn = "0";
        String cashOut = "0";
        public saveMutasiKas(){}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Saving... Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String errornya = null;
            try {
                // Parsing and printing back through Double gives a plain numeric literal, such as
                // "150000.0", to embed in the SQL. Text that is not a number throws here, so the
                // batch never runs and the message becomes the toast.
                cashIn = String.valueOf(Double.valueOf(FungsiUmum.removeComa(ctx, edt_kas_in.getText().toString())));
                cashOut = String.valueOf(Double.valueOf(FungsiUmum.removeComa(ctx, edt_kas_out.getText().toString())));
                // Voucher prefixes are kodeKat, then M for cash in or K for cash out, the year
                // modulo 100, and the last three characters of KasPos. If the login staff has a
                // BeritaAcaraKasir record dated today, each side updates today's voucher for a
                // positive amount, or inserts one when none exists. An amount of exactly zero sets
                // an existing voucher's totals to 0 and prefixes its Keterangan with <BATAL>.
                // Single quotes in the description text are doubled before embedding.
                String query = "declare @kodenotaM varchar(50) " +
                        "\ndeclare @kodenotaK varchar(50)" +
                        "\ndeclare @lastkodenota varchar(50)" +
                        "\ndeclare @lastnomornota int" +
                        "\nDeclare @kodedepan VARCHAR(30)" +
                        "\ndeclare @tahun Varchar(30)" +
                        "\nset @tahun = CONVERT(VARCHAR, (select (YEAR( GETDATE() ) % 100)), 30)" +
                        "\nIF EXISTS (SELECT Kodenota, NoVoucherKasMasuk, NoVoucherKasKeluar\n" +
                        "  FROM BeritaAcaraKasir\n" +
                        "  WHERE Staff='" + Login_Activity.kode_staff + "' AND Tgl = Convert(date, getdate()))\n" +
                        "BEGIN SET @kodedepan = '" + Login_Activity.kodeKat + "'+'/'+'M'+'/'+@tahun+'/'+'" + Setting_variabel_OC.KasPos.substring(Setting_variabel_OC.KasPos.length()-3) + "'+'/'" +
                        "\nIF EXISTS (select novoucher from masterbank where novoucher like @kodedepan+'%' AND Tgl = Convert(date, getdate())) AND ("+cashIn+">0) " +
                        "\nBEGIN" +
                        "\n   set @kodenotaM = (select MAX(novoucher) from masterbank where novoucher like @kodedepan+'%' AND Tgl = Convert(date, getdate()))" +
                        "\n   UPDATE MasterBank SET Total="+cashIn+", TglEntry=GETDATE(), Keterangan='Tutup Kasir '+'" + Login_Activity.kode_staff + "' WHERE NoVoucher=@kodenotaM" +
                        "\n    UPDATE DetailBank SET Jml="+cashIn+", Keterangan = '"+edt_ket_kas_in.getText().toString().replace("'", "''")+"' WHERE NoVoucher=@kodenotaM AND NoItem=1" +
                        "\nEND" +
                        "\nELSE" +
                        "\nIF NOT EXISTS (select novoucher from masterbank where novoucher like @kodedepan+'%' AND Tgl = Convert(date, getdate())) AND ("+cashIn+">0)" +
                        "BEGIN" +
                        "\n    select @lastkodenota= Max(NoVoucher) From MasterBank where NoVoucher like @kodedepan+'%'" +
                        "\n\tset @lastnomornota=isnull(cast(substring(@lastkodenota,len(@lastkodenota)-3,4) as int),0)" +
                        "\n\tset @lastnomornota=@lastnomornota+1 " +
                        "\n\tset @kodenotaM=@kodedepan + right('00000'+cast(@lastnomornota as varchar),5)  " +
                        "\n\tINSERT INTO MasterBank(NoVoucher, Tgl, NoBank, Status, Total, Keterangan, Bank, NoCekBG, TglJatuhTempo, BGStatus, TglCair, TglEntry, Operator, CreateBy, CreateDate, StatusCetak, StatusCetakBG)" +
                        "\n    SELECT @kodenotaM, '" + btn_tgl.getText().toString() + "', '" + Setting_variabel_OC.KasPos + "', 'TUNAI', " + Double.valueOf(cashIn) + ", 'Tutup Kasir '+'" + Login_Activity.kode_staff + "', '', '', NULL, 'SUDAH', '"+tgl_sekarang+"', GETDATE(), '" + Login_Activity.kode_staff + "', '" + Login_Activity.kode_staff + "', GETDATE(), 0, 0" +
                        "\n    " +
                        "\n    INSERT INTO DetailBank(NoVoucher, NoItem, NoPerkiraan, NoCashFlow, NoCostCenter, Keterangan, Jml)" +
                        "\n    SELECT @kodenotaM, 1, '" + Login_Activity.branch + "'+'/01/7110105', '" + Login_Activity.branch + "'+'/01/7110105', '" + Login_Activity.branch + "'+'/01/000', '" + edt_ket_kas_in.getText().toString().replace("'", "''") + "', " + Double.valueOf(cashIn) +
                        "\nEND " +
                        "\n IF EXISTS (select novoucher from masterbank where novoucher like @kodedepan+'%' AND Tgl = Convert(date, getdate())) AND ("+cashIn+"=0) " +
                        " BEGIN    set @kodenotaM = (select MAX(novoucher) from masterbank where novoucher like @kodedepan+'%' AND Tgl = Convert(date, getdate()))" +
                        "\n    UPDATE MasterBank SET Total=0, Keterangan='<BATAL> '+Keterangan WHERE NoVoucher=@kodenotaM" +
                        "\n    UPDATE DetailBank SET Jml=0, Keterangan = '"+edt_ket_kas_in.getText().toString().replace("'", "''")+"' WHERE NoVoucher=@kodenotaM AND NoItem=1" +
                        "\n END " +
                        "SET @kodedepan = '" + Login_Activity.kodeKat + "'+'/'+'K'+'/'+@tahun+'/'+'" + Setting_variabel_OC.KasPos.substring(Setting_variabel_OC.KasPos.length()-3) + "'+'/'" +
                        "\nIF EXISTS (select novoucher from masterbank where novoucher like @kodedepan+'%' AND Tgl = Convert(date, getdate())) AND ("+cashOut+">0) " +
                        "\nBEGIN" +
                        "\n   set @kodenotaK = (select Max(NoVoucher) From MasterBank where NoVoucher like @kodedepan+'%')" +
                        "\n   UPDATE MasterBank SET Total="+cashOut+", TglEntry=GETDATE(), Keterangan='Tutup Kasir '+'" + Login_Activity.kode_staff + "' WHERE NoVoucher=@kodenotaK" +
                        "\n   UPDATE DetailBank SET Jml="+cashOut+", Keterangan = '"+edt_ket_kas_out.getText().toString().replace("'", "''")+"' WHERE NoVoucher=@kodenotaK AND NoItem=1" +
                        "\nEND" +
                        "\nELSE IF NOT EXISTS (select novoucher from masterbank where novoucher like @kodedepan+'%' AND Tgl = Convert(date, getdate())) AND ("+cashOut+">0) " +
                        "\nBEGIN" +
                        "\n    select @lastkodenota= Max(NoVoucher) From MasterBank where NoVoucher like @kodedepan+'%'" +
                        "\n\tset @lastnomornota=isnull(cast(substring(@lastkodenota,len(@lastkodenota)-3,4) as int),0)" +
                        "\n\tset @lastnomornota=@lastnomornota+1 " +
                        "\n\tset @kodenotaK=@kodedepan + right('00000'+cast(@lastnomornota as varchar),5)  " +
                        "\n\tINSERT INTO MasterBank(NoVoucher, Tgl, NoBank, Status, Total, Keterangan, Bank, NoCekBG, TglJatuhTempo, BGStatus, TglCair, TglEntry, Operator, CreateBy, CreateDate, StatusCetak, StatusCetakBG)" +
                        "\n    SELECT @kodenotaK, '" + btn_tgl.getText().toString() + "', '" + Setting_variabel_OC.KasPos + "', 'TUNAI', " + Double.valueOf(cashOut) + ", 'Tutup Kasir '+'" + Login_Activity.kode_staff + "', '', '', NULL, 'SUDAH', '"+btn_tgl.getText().toString()+"', GETDATE(), '" + Login_Activity.kode_staff + "', '" + Login_Activity.kode_staff + "', GETDATE(), 0, 0" +
                        "\n    " +
                        "\n    INSERT INTO DetailBank(NoVoucher, NoItem, NoPerkiraan, NoCashFlow, NoCostCenter, Keterangan, Jml)" +
                        "\n    SELECT @kodenotaK, 1, '" + Login_Activity.branch + "'+'/01/6110401', '" + Login_Activity.branch + "'+'/01/6110401', '" + Login_Activity.branch + "'+'/01/000', '" + edt_ket_kas_out.getText().toString().replace("'", "''") + "', " + Double.valueOf(cashOut) +
                        "\nEND " +
                        "\n IF EXISTS (select novoucher from masterbank where novoucher like @kodedepan+'%' AND Tgl = Convert(date, getdate())) AND ("+cashOut+"=0)" +
                        "\n  BEGIN" +
                        "\n   set @kodenotaK = (select Max(NoVoucher) From MasterBank where NoVoucher like @kodedepan+'%')" +
                        "\n    UPDATE MasterBank SET Total=0, Keterangan='<BATAL> '+Keterangan WHERE NoVoucher=@kodenotaK" +
                        "\n    UPDATE DetailBank SET Jml=0, Keterangan = '"+edt_ket_kas_out.getText().toString().replace("'", "''")+"' WHERE NoVoucher=@kodenotaK AND NoItem=1" +
                        "\n  END ";

                // Without a close record today, vouchers are only inserted, and only for positive
                // amounts. A zero amount creates nothing and leaves that side's code variable
                // NULL.
                query = query + "END" +
                        "\nELSE" +
                        "\nBEGIN" +
                        "\n";

                // A new voucher number is the trailing number of the highest existing code with
                // this prefix plus one, zero-padded. Its detail line carries the same amount and
                // the typed description.
                query = query + "IF "+cashIn+">0 BEGIN " +
                        "\nSET @kodedepan = '"+Login_Activity.kodeKat+"'+'/'+'M'+'/'+@tahun+'/'+'" + Setting_variabel_OC.KasPos.substring(Setting_variabel_OC.KasPos.length()-3) + "'+'/'" +
                        "\nselect @lastkodenota= Max(NoVoucher) From MasterBank where NoVoucher like @kodedepan+'%'" +
                        "\n\tset @lastnomornota=isnull(cast(substring(@lastkodenota,len(@lastkodenota)-3,4) as int),0)" +
                        "\n\tset @lastnomornota=@lastnomornota+1 " +
                        "\n\tset @kodenotaM=@kodedepan + right('00000'+cast(@lastnomornota as varchar),5)  " +
                        "\n\tINSERT INTO MasterBank(NoVoucher, Tgl, NoBank, Status, Total, Keterangan, Bank, NoCekBG, TglJatuhTempo, BGStatus, TglCair, TglEntry, Operator, CreateBy, CreateDate, StatusCetak, StatusCetakBG)" +
                        "\n    SELECT @kodenotaM, '" + btn_tgl.getText().toString() + "', '" + Setting_variabel_OC.KasPos + "', 'TUNAI', " + Double.valueOf(cashIn) + ", 'Tutup Kasir '+'" + Login_Activity.kode_staff + "', '', '', NULL, 'SUDAH', '"+tgl_sekarang+"', GETDATE(), '" + Login_Activity.kode_staff + "', '" + Login_Activity.kode_staff + "', GETDATE(), 0, 0" +
                        "\n    " +
                        "\n    INSERT INTO DetailBank(NoVoucher, NoItem, NoPerkiraan, NoCashFlow, NoCostCenter, Keterangan, Jml)" +
                        "\n    SELECT @kodenotaM, 1, '" + Login_Activity.branch + "'+'/01/7110105', '" + Login_Activity.branch + "'+'/01/7110105', '" + Login_Activity.branch + "'+'/01/000', '" + edt_ket_kas_in.getText().toString().replace("'", "''") + "', " + Double.valueOf(cashIn);
                query = query +"\n END \n";
                query = query + "IF "+cashOut+">0 " +
                        "\nBEGIN " +
                        "\nSET @kodedepan = '"+Login_Activity.kodeKat+"'+'/'+'K'+'/'+@tahun+'/'+'" + Setting_variabel_OC.KasPos.substring(Setting_variabel_OC.KasPos.length()-3) + "'+'/'" +
                        "\n    select @lastkodenota= Max(NoVoucher) From MasterBank where NoVoucher like @kodedepan+'%'" +
                        "\n\tset @lastnomornota=isnull(cast(substring(@lastkodenota,len(@lastkodenota)-3,4) as int),0)" +
                        "\n\tset @lastnomornota=@lastnomornota+1 " +
                        "\n\tset @kodenotaK=@kodedepan + right('00000'+cast(@lastnomornota as varchar),5)  " +
                        "\n\tINSERT INTO MasterBank(NoVoucher, Tgl, NoBank, Status, Total, Keterangan, Bank, NoCekBG, TglJatuhTempo, BGStatus, TglCair, TglEntry, Operator, CreateBy, CreateDate, StatusCetak, StatusCetakBG)" +
                        "\n    SELECT @kodenotaK, '" + btn_tgl.getText().toString() + "', '" + Setting_variabel_OC.KasPos + "', 'TUNAI', " + Double.valueOf(cashOut) + ", 'Tutup Kasir '+'" + Login_Activity.kode_staff + "', '', '', NULL, 'SUDAH', '"+btn_tgl.getText().toString()+"', GETDATE(), '" + Login_Activity.kode_staff + "', '" + Login_Activity.kode_staff + "', GETDATE(), 0, 0" +
                        "\n    " +
                        "\n    INSERT INTO DetailBank(NoVoucher, NoItem, NoPerkiraan, NoCashFlow, NoCostCenter, Keterangan, Jml)" +
                        "\n    SELECT @kodenotaK, 1, '" + Login_Activity.branch + "'+'/01/6110401', '" + Login_Activity.branch + "'+'/01/6110401', '" + Login_Activity.branch + "'+'/01/000', '" + edt_ket_kas_out.getText().toString().replace("'", "''") + "', " + Double.valueOf(cashOut);
                query = query +"\n END \n";

                query = query + "END ";

                // Returns both codes, with '' for a side that set none, so getData then reads 0
                // for that side.
                query = query + "select ISNULL(@kodenotaM,''), ISNULL(@kodenotaK,'') ";

                ResultSet cq = null;
                SQLEksek se = new SQLEksek(ctx);
                cq = se.EksekQuery(query, 0);

                // Stores the codes in the fields that getData and the close record read.
                while(cq.next()) {
                    noVoucherMasuk = cq.getString(1);
                    noVoucherKeluar = cq.getString(2);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                errornya = ex.getMessage();
            }
            // null means success; otherwise this is the exception message.
            return errornya;
        }

        @Override
        protected void onPostExecute(String getNama) {
            super.onPostExecute(getNama);
            // getData starts only after the voucher codes are stored, which is why this task
            // chains it rather than leaving it to the caller.
            if (getNama == null) {
                new getData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                Toast.makeText(ctx, getNama, Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();

        }
    }

}
