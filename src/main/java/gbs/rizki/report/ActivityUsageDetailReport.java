/*
 * Shows a stock usage report for one chosen date and prints it as a receipt grouped by warehouse.
 * A date dialog starts GetData, which runs a query against the remote database in the background.
 * GetData fills the table helper, a local SQLite copy, the per-row list listItemBarang and the
 * per-warehouse list listItemKategori, and adds the result's column names to the group spinner.
 * The print menu item creates fcs and calls cekprint. cekprint reads the configured printer type
 * and calls print(), or for Bluetooth first asks to enable the adapter. print() builds the text
 * from the two lists and sends it through fcs, so it depends on a finished load and on fcs already
 * existing. Most state sits in static fields that initOnCreate resets, because statics outlive any
 * single activity instance.
 */
package gbs.rizki.report;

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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;
import com.evrencoskun.tableview.TableView;
import com.norronex.xuni.core.ObservableList;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.CariPrinter;
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.Cetak_Struk;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemTotalOmzet;
import gbs.rizki.menuresto.pos.device_list;
import gbs.rizki.menuresto.pos.service_bluetooth;
import gbs.rizki.report.adapter.TableViewAdapter;
import gbs.rizki.report.model.Cell;
import gbs.rizki.report.model.ColumnHeader;
import gbs.rizki.report.model.RowHeader;
import gbs.rizki.report.tabel.MenampilkanTabelRecyclerView;
import gbs.xunigrid.IsiItemReport;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements the print-result callback and the printer status and battery listeners; all three
 * handlers at the end of the class are empty, so the printer's events have no effect here.
 */
public class ActivityUsageDetailReport extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener {
    private static final boolean D = true;
    public static final String DEVICE_NAME = "device_name";
    /**
     * Message codes that mHandler switches on; setup() hands mHandler to service_bluetooth, so
     * these are the codes it reads from that service.
     */
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_WRITE = 3;
    /**
     * Request codes matched in onActivityResult: device picked from the device list, and the
     * Bluetooth-enable prompt started by cekprint.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Same value as the millisecond timeout that printText passes literally to sendData.
     */
    static final int SEND_TIMEOUT = 10000;
    private static final String TAG = "Tes Bluetooth";
    public static final String TOAST = "toast";
    /**
     * The statics below are shared by the instance, the inner tasks and the static helpers
     * printText and connectTaskPrint, and initOnCreate resets several of them for each new
     * activity.
     */
    static String address = null;
    static CariPrinter cp = null;
    /**
     * Set to this activity in initOnCreate and used by the handlers and tasks for toasts, dialogs
     * and helper objects.
     */
    static Context ctx = null;
    /**
     * One entry per row of the last successful query, with warehouse code and name, product code
     * and name, summed quantity as qty and 0.0 as total; print() reads it.
     */
    static ArrayList<ItemTotalOmzet> listItemBarang = null;
    static Handler handler = null;
    static Handler handlerstop;
    private static StringBuffer output_string;
    static ProgressDialog pDialogCariPrinter;
    public static ProgressBar pb_registerpos_report;
    static Print printer;
    static Runnable run_disable;
    static Runnable stopfindaddress;
    public static TextView tx_tidakada;
    static HashMap<String, ArrayList<ItemTotalOmzet>> map = new HashMap<>();
    private static String namadevice_connect = null;
    private static BluetoothAdapter bluetooth_adapter = null;
    private static service_bluetooth service_data_io = null;
    static String MAC_address = "";
    /**
     * Local SQLite database opened in initOnCreate; it holds the printer configuration rows,
     * report column settings and the local copy of the report.
     */
    private static SQLiteDatabase db = null;
    private static Cursor dbCursor = null;
    public static Boolean isShowLast = false;
    /**
     * Printer type chosen by cekprint from the configuration row; its catch block reads it to
     * decide whether to drop the printer object.
     */
    static String tipe_print;

    private TableViewAdapter adapter;
    /**
     * Created anew each time the print menu item is chosen; print() sends all output through it,
     * so print() needs it set first.
     */
    FungsiCetakanStruk fcs;
    /**
     * Table helper that holds column titles, rows, widths and grouping; GetData fills it, while
     * the spinner and the column dialog read from it.
     */
    MenampilkanTabelRecyclerView fungsiMenampilkanTabel;
    private ArrayAdapter<String> ouput_teks_array;
    private TableView tableView;
    private DatabaseHelper dbHelp = null;
    /**
     * Key for the saved column-visibility settings and for the table helper, so each report keeps
     * its own settings.
     */
    String ID = "USAGEDETAILREPORT";
    /**
     * setDataSummary and getDataSummaryFooter add, remove and fold summary rows, marked by
     * isSummary, in this list.
     */
    ObservableList<IsiItemReport> list_data = new ObservableList<>();
    ObservableList<IsiItemReport> list_data_summary = null;
    ObservableList<IsiItemReport> temp_data = new ObservableList<>();
    SimpleDateFormat toDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    SimpleDateFormat toDate = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat toStringDateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    SimpleDateFormat toStringDate = new SimpleDateFormat("dd/MM/yyyy");
    List<RowHeader> rowHeaders = new ArrayList();
    List<ColumnHeader> columnHeaders = new ArrayList();
    ArrayList<Cell> cellList = new ArrayList<>();
    /**
     * One flag per result column, 1 for the SQL types treated as numeric and 0 otherwise; it
     * drives value formatting and the local column types.
     */
    ArrayList<Integer> list_type = new ArrayList<>();
    /**
     * One entry per result column; all start at 0, and text columns become null once any row is
     * read; the list becomes the content of the summary cell at position 0.
     */
    ArrayList<Integer> list_summary = new ArrayList<>();
    /**
     * Visibility flag per column, indexed like the table helper's titles; GetData clears it so the
     * next column dialog reloads it from the saved settings.
     */
    ArrayList<Boolean> columnAktifList = null;
    /**
     * Spinner items: two fixed entries, then the raw result column names after a successful load;
     * GetData trims it back to the two fixed ones before each load.
     */
    ArrayList<String> columnNameList = null;
    ItemTotalOmzet obj_DraftSPKGFD = null;
    /**
     * Comma-separated column names for insertDataReportLocally, e.g. "A,B,C" for three columns.
     */
    private StringBuilder columnNames = new StringBuilder();
    Spinner spin_group = null;
    Spinner sp_unit = null;
    RelativeLayout btn_setting_column = null;
    EditText ed_norangka = null;
    EditText ed_caricaloncust = null;
    /**
     * Column definitions for createDataLocally in the form "name type NULL, ...", built by GetData
     * and reset before each load.
     */
    StringBuilder columns = new StringBuilder();
    String tahunbulantgl;
    String queryColumn = "";
    ArrayAdapter<String> adapterSpinner = null;
    /**
     * Receives messages from service_bluetooth, which setup() creates with this handler.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes other than the MESSAGE_* constants are ignored.
            int i = msg.what;
            // State-change messages are only logged; every other branch returns before reaching
            // that log.
            if (i != MESSAGE_STATE_CHANGE) {
                if (i == MESSAGE_READ) {
                    new String((byte[]) msg.obj, 0, msg.arg1);
                    return;
                } else if (i != MESSAGE_WRITE) {
                    if (i != MESSAGE_DEVICE_NAME) {
                        if (i == MESSAGE_TOAST) {
                            // After a print, sudah_print is true, so the next lost-connection
                            // message is silent once and only resets the flag; otherwise it is
                            // shown as a toast.
                            if (msg.getData().getString("toast").equals("Device connection was lost")) {
                                if (!Login_Activity.sudah_print) {
                                    Toast.makeText(ActivityUsageDetailReport.ctx, msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    Login_Activity.sudah_print = false;
                                    return;
                                }
                            }
                            Toast.makeText(ActivityUsageDetailReport.ctx, msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                            msg.getData().getString("toast").equals("Unable to connect device");
                            return;
                        }
                        return;
                    }
                    // The device-name message arrives once the connection is made, and printing
                    // starts at once, so fcs and the loaded lists must already be in place.
                    ActivityUsageDetailReport.namadevice_connect = msg.getData().getString("device_name");
                    Toast.makeText(ActivityUsageDetailReport.ctx, "Connected to " + ActivityUsageDetailReport.namadevice_connect, Toast.LENGTH_SHORT).show();
                    ActivityUsageDetailReport.this.print();
                    Login_Activity.sudah_print = true;
                    return;
                } else {
                    new String((byte[]) msg.obj);
                    return;
                }
            }
            Log.i(ActivityUsageDetailReport.TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
        }
    };
    /**
     * Date text chosen in the dialog, stored by the GetData constructor; it is used in the query
     * and in the receipt's Date line.
     */
    String tglawal = "";
    String tglakhir = "";
    /**
     * One entry per distinct warehouse code in first-appearance order, built at the end of
     * GetData; print() makes one receipt section per entry.
     */
    ArrayList<ItemTotalOmzet> listItemKategori = new ArrayList<>();
    ArrayList<ArrayList<String>> listIsiTabel = new ArrayList<>();
    ArrayList<Integer> listIsiMax = new ArrayList<>();
    ArrayList<String> listColumnRecyclerView = new ArrayList<>();
    /**
     * True gives one section per warehouse with a Warehouse line; false gives a single section of
     * all rows with a total column. The print menu sets it to true before each print.
     */
    private boolean cetakPerKategori = true;
    /**
     * Reads the "status" value: "ADDRESS" carries a found printer address under "isi", and "OK"
     * and "ERR" report the reconnect result. A message without status is ignored.
     */
    final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String s_isi = msg.getData().getString("status");
            if (s_isi != null) {
                if (s_isi.equals("ADDRESS")) {
                    // Finding the address ends the search, so the search dialog is closed,
                    // searching stops, and the pending stopfindaddress timeout is removed so it
                    // cannot fire later.
                    ActivityUsageDetailReport.pDialogCariPrinter.dismiss();
                    try {
                        ActivityUsageDetailReport.cp.stopfind();
                        ActivityUsageDetailReport.handlerstop.removeCallbacks(ActivityUsageDetailReport.stopfindaddress);
                        String addressPrinter = msg.getData().getString("isi");
                        // executeOnExecutor exists from API 11, and there plain execute() runs
                        // tasks one after another, so the thread pool keeps the print from waiting
                        // behind other AsyncTasks.
                        if (Build.VERSION.SDK_INT >= 11) {
                            new PrintStrukUSB(addressPrinter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        } else {
                            new PrintStrukUSB(addressPrinter).execute(new String[0]);
                        }
                    } catch (Exception e) {
                        Toast.makeText(ActivityUsageDetailReport.ctx, "print struk error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (s_isi.equals("OK")) {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(ActivityUsageDetailReport.ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
                } else if (s_isi.equals("ERR")) {
                    Toast.makeText(ActivityUsageDetailReport.ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Sets up the layout, shared statics, printer object, spinner, column button and table helper,
     * then opens the date dialog; no data is loaded until a date is confirmed.
     */
    @Override
    public void initOnCreate() {
        setContentView(R.layout.activity_registerpos_report);
        if (Login_Activity.keep_screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Statics outlive the activity instance, so values left by an earlier instance are cleared
        // before use.
        listItemBarang = new ArrayList<>();
        ctx = this;
        dbCursor = null;
        namadevice_connect = null;
        db = null;
        MAC_address = "";
        service_data_io = null;
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        this.dbHelp = databaseHelper;
        db = databaseHelper.getReadableDatabase();
        handlerstop = new Handler();
        // Ends a printer search: closes the search dialog and stops CariPrinter; handler_status
        // removes it from handlerstop once an address comes in.
        stopfindaddress = new Runnable() {
            @Override
            public void run() {
                Log.e("proses", "stopfindaddress");
                ActivityUsageDetailReport.pDialogCariPrinter.dismiss();
                ActivityUsageDetailReport.cp.stopfind();
            }
        };
        this.columnAktifList = new ArrayList<>();
        this.columnNameList = new ArrayList<>();
        // Lifts the thread policy so disk and network work on the main thread raises no StrictMode
        // penalty.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // Printer object whose status and battery events come back to this activity's empty
        // listeners; PrintStrukUSB opens it, and cekprint may set it to null.
        printer = new Print(getApplicationContext());
        printer.setStatusChangeEventCallback(this);
        printer.setBatteryStatusChangeEventCallback(this);
        pb_registerpos_report = (ProgressBar) findViewById(R.id.pb_registerpos_report);
        tx_tidakada = (TextView) findViewById(R.id.tx_tidakada);
        this.btn_setting_column = (RelativeLayout) findViewById(R.id.btn_setting_column);
        this.spin_group = (Spinner) findViewById(R.id.spin_group);
        // The spinner's first two fixed positions do nothing when chosen; the listener acts only
        // from position 2 on.
        this.columnNameList.add("Select Group");
        this.columnNameList.add("No Group");
        this.adapterSpinner = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, this.columnNameList);
        this.adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spin_group.setAdapter(this.adapterSpinner);
        this.spin_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions above 1 are result columns, so the spinner's raw column name, not the
                // renamed title, becomes the grouping column, e.g. position 2 groups by
                // KodeGudang.
                if (parent.getSelectedItemPosition() > 1) {
                    ActivityUsageDetailReport.this.fungsiMenampilkanTabel.setKolomGrup(ActivityUsageDetailReport.this.spin_group.getSelectedItem().toString());
                    ActivityUsageDetailReport.this.fungsiMenampilkanTabel.setTampilDataPerGrup();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        this.btn_setting_column.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUsageDetailReport.this.dialogSettingKolom();
            }
        });
        // map is static, so it is emptied for each new instance.
        map.clear();
        this.list_summary = new ArrayList<>();
        this.tableView = (TableView) findViewById(R.id.table_report);
        // Row clicks and long clicks are handed to callbacks that do nothing, so the table cannot
        // be acted on by touch here.
        this.fungsiMenampilkanTabel = new MenampilkanTabelRecyclerView(ctx, new MenampilkanTabelRecyclerView.InterfaceTabelRecyclerView() {
            @Override
            public void onItemClick(ArrayList<String> itemclick) {
            }

            @Override
            public void onLongItemClick(ArrayList<String> itemclick) {
            }
        }, this.dbHelp, db, this.ID);
        // The date dialog opens straight away; the report loads only after a date is confirmed.
        DialogPilihTgl();
        initTableView();
        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Creates the Bluetooth service tied to mHandler and a fresh output buffer; sendMessage and
     * onActivityResult depend on service_data_io, which initOnCreate sets to null.
     */
    private void setup() {
        Log.d(TAG, "setup()");
        service_data_io = new service_bluetooth(ctx, this.mHandler);
        output_string = new StringBuffer();
    }

    /**
     * REQUEST_CONNECT_DEVICE is a device chosen from the device list, REQUEST_ENABLE_BT the
     * Bluetooth enable request. After connect() the printing happens when mHandler gets the
     * device-name message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + resultCode);
        // Request codes other than the two known ones are ignored.
        if (requestCode != REQUEST_CONNECT_DEVICE) {
            if (requestCode == REQUEST_ENABLE_BT) {
                // Once Bluetooth is enabled, printing goes ahead directly.
                if (resultCode == RESULT_OK) {
                    print();
                    return;
                }
                Log.d(TAG, "BT not enabled");
                Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }
        if (resultCode == RESULT_OK) {
            // The chosen address is kept in both address and MAC_address; connect() reports its
            // outcome later through mHandler rather than by return value.
            address = data.getExtras().getString(device_list.EXTRA_DEVICE_ADDRESS);
            BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address);
            Log.d(TAG, "Alamat: " + address);
            MAC_address = address;
            service_data_io.connect(device);
        }
    }

    /**
     * Needs service_data_io from setup(); with any state other than connected it only shows a
     * toast.
     */
    private void sendMessage(String message) {
        // Any state other than connected only shows a toast.
        if (service_data_io.getState() != service_bluetooth.STATE_CONNECTED) {
            Toast.makeText(ctx, "Can't print, device not connected.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (message.length() > 0) {
            output_string.setLength(0);
        }
    }

    /**
     * Reads the configured printer row, whose third column is the type, and calls print() for each
     * known type. An empty configuration or an unknown type does nothing.
     */
    void cekprint() {
        Log.e("proses", "cek print");
        try {
            Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            int order = csr.getCount();
            Log.e("query insert", "berhasil");
            if (order > 0 && csr.moveToNext()) {
                Log.e("csr.getString(2)", csr.getString(2));
                if (csr.getString(2).equals("MINIPOSXA10")) {
                    tipe_print = "MINIPOSXA10";
                    print();
                } else if (csr.getString(2).equals("BLUETOOTH")) {
                    tipe_print = "BLUETOOTH";
                    // With Bluetooth off, printing is left to onActivityResult, which calls
                    // print() only if the user enables the adapter.
                    if (!bluetooth_adapter.isEnabled()) {
                        Intent enableIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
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
        } catch (Exception e) {
            // On a failure with a USB printer the object is dropped, so PrintStrukUSB creates a
            // fresh Print before opening it.
            if (tipe_print.equals("USB")) {
                Log.e("proses", "masuk catch");
                printer = null;
            }
        }
    }

    /**
     * Empties the column list, the row contents and the column widths together so they stay the
     * same length.
     */
    private void clearDataListIsi() {
        this.listColumnRecyclerView.clear();
        this.listIsiTabel.clear();
        this.listIsiMax.clear();
    }

    /**
     * Rebuilds the summary rows of list_data for the given key: old ones are removed, then each
     * data row is folded into matching summary items.
     */
    protected void setDataSummary(String summary) {
        // Walks backwards so that removing a row does not shift rows still to be checked.
        for (int i = this.list_data.size() - 1; i >= 0; i--) {
            if (this.list_data.get(i).isSummary) {
                this.list_data.remove(i);
            }
        }
        Log.e("KODE BARU", "baru" + summary);
        if (!summary.equals("")) {
            ArrayList<IsiItemReport> l_item_ntd2 = new ArrayList<>();
            for (int i2 = 0; i2 < this.list_data.size(); i2++) {
                // The first data row always starts a summary item. Later rows go into every
                // existing item that cekItemSummary accepts, so a row matching two items is
                // counted in both.
                if (l_item_ntd2.size() > 0) {
                    int h_cek = 0;
                    for (int j = 0; j < l_item_ntd2.size(); j++) {
                        if (l_item_ntd2.get(j).cekItemSummary(summary, this.list_data.get(i2))) {
                            l_item_ntd2.get(j).setIsiItemSummary(summary, this.list_data.get(i2));
                            h_cek++;
                        }
                    }
                    Log.e("HASIL CEK", "hasil:" + h_cek);
                    // A row that matches no existing item starts a new one.
                    if (h_cek == 0) {
                        IsiItemReport item_tgl = new IsiItemReport();
                        l_item_ntd2.add(item_tgl);
                        l_item_ntd2.get(l_item_ntd2.size() - 1).setIsiItemSummary(summary, this.list_data.get(i2));
                    }
                } else {
                    IsiItemReport item_tgl2 = new IsiItemReport();
                    l_item_ntd2.add(item_tgl2);
                    l_item_ntd2.get(l_item_ntd2.size() - 1).setIsiItemSummary(summary, this.list_data.get(i2));
                }
            }
            // New summary items are appended after all data rows.
            this.list_data.addAll(l_item_ntd2);
            l_item_ntd2.clear();
        } else {
            IsiItemReport item_summary = new IsiItemReport();
            for (int j2 = 0; j2 < this.list_data.size(); j2++) {
                item_summary.setIsiItemSummary(summary, this.list_data.get(j2));
            }
        }
    }

    /**
     * Folds every data row into one item with an empty key and returns it. Summary rows are taken
     * out meanwhile so they are not counted, then put back at the end.
     */
    public IsiItemReport getDataSummaryFooter() {
        ArrayList<IsiItemReport> l_item_ntd = new ArrayList<>();
        // Rows are collected from the end, so the summary rows come back in reverse of their
        // earlier order.
        for (int i = this.list_data.size() - 1; i >= 0; i--) {
            if (this.list_data.get(i).isSummary) {
                l_item_ntd.add(this.list_data.get(i));
                this.list_data.remove(i);
            }
        }
        IsiItemReport item_summary = new IsiItemReport();
        for (int i2 = 0; i2 < this.list_data.size(); i2++) {
            item_summary.setIsiItemSummary("", this.list_data.get(i2));
        }
        if (l_item_ntd.size() > 0) {
            this.list_data.addAll(l_item_ntd);
        }
        return item_summary;
    }

    /**
     * Shows a date picker that writes the picked date into the given field.
     */
    private void DialogDateTime(final EditText ed_tgl) {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_datepicker, null);
        final AlertDialog d_dialog = new AlertDialog.Builder(this).create();
        Button btn_ok = (Button) v.findViewById(R.id.dlg_btn_ok);
        final DatePicker datePicker = (DatePicker) v.findViewById(R.id.datePicker1);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                EditText editText = ed_tgl;
                // DatePicker months start at 0, hence the +1; month and day are written without
                // zero padding, e.g. month index 0 and day 7 yield "-1-7".
                editText.setText(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());
                d_dialog.dismiss();
            }
        });
        d_dialog.setView(v);
        d_dialog.setCancelable(true);
        d_dialog.show();
    }

    /**
     * Builds the single-date dialog used at start and from the date menu item; confirming starts a
     * new load.
     */
    private void DialogPilihTgl() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_tgl_awal_akhir, null);
        final AlertDialog d_dialog = new AlertDialog.Builder(this).create();
        Button btn_ok = (Button) v.findViewById(R.id.dlg_btn_ok);
        final EditText edt_tglawal = (EditText) v.findViewById(R.id.edt_tglawal);
        final EditText edt_tglakhir = (EditText) v.findViewById(R.id.edt_tglakhir);
        RelativeLayout rl_tglawal = (RelativeLayout) v.findViewById(R.id.rl_calendar_awal);
        RelativeLayout rl_tglakhir = (RelativeLayout) v.findViewById(R.id.rl_tglakhir);
        TextView txt_tglawal = (TextView) v.findViewById(R.id.txt_tglawal);
        // The dialog asks for a single date, so the end-date row is hidden.
        rl_tglakhir.setVisibility(View.GONE);
        txt_tglawal.setText("Date");
        rl_tglawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                ActivityUsageDetailReport.this.DialogDateTime(edt_tglawal);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // An empty date is rejected and the dialog stays open; the text is not checked
                // further before it reaches the query.
                if (edt_tglawal.getText().toString().isEmpty()) {
                    Toast.makeText(ActivityUsageDetailReport.this, "You must fill in the date", Toast.LENGTH_LONG).show();
                    return;
                }
                // GetData appends to both builders, so without this reset a second load would
                // repeat every column in the local table definition.
                ActivityUsageDetailReport.this.columns = new StringBuilder();
                ActivityUsageDetailReport.this.columnNames = new StringBuilder();
                new GetData(edt_tglawal.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                d_dialog.dismiss();
            }
        });
        d_dialog.setView(v);
        d_dialog.setCancelable(true);
        d_dialog.show();
    }

    /**
     * Shows one checkbox per table column, saves each choice to memory and to the settings table,
     * and redraws the table; Cancel keeps the earlier choices.
     */
    void dialogSettingKolom() {
        View v = LayoutInflater.from(ctx).inflate(R.layout.dialog_setting_report, null);
        final LinearLayout lin_main = (LinearLayout) v.findViewById(R.id.lin_main);
        AlertDialog a = new AlertDialog.Builder(ctx).setTitle("Displayed Column").setPositiveButton("Next", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityUsageDetailReport.this.queryColumn = "";
                // Checkboxes were added in title order, so child index equals column index for
                // both the in-memory list and the saved setting.
                for (int index = 0; index < lin_main.getChildCount(); index++) {
                    View view_v = lin_main.getChildAt(index);
                    ActivityUsageDetailReport.this.columnAktifList.set(index, Boolean.valueOf(((CheckBox) view_v).isChecked()));
                    ActivityUsageDetailReport.this.dbHelp.update_SETTINGREPORT(ActivityUsageDetailReport.db, ActivityUsageDetailReport.this.ID, ((CheckBox) view_v).isChecked() ? "1" : "0", index);
                }
                ActivityUsageDetailReport.this.fungsiMenampilkanTabel.refreshAll();
                dialog.dismiss();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        // Saved settings are read by row position, in the same column order as the titles.
        Cursor setelan = this.dbHelp.getData_SETTINGREPORT(this.ID);
        for (int i = 0; i < this.fungsiMenampilkanTabel.getJudulTabel().size(); i++) {
            CheckBox d_cb = new CheckBox(ctx);
            d_cb.setText(this.fungsiMenampilkanTabel.getJudulTabel().get(i));
            d_cb.setId(i);
            d_cb.setTag(this.fungsiMenampilkanTabel.getJudulTabel().get(i));
            // A missing entry is read from the saved setting, as the table shows it.
            if (i >= this.columnAktifList.size()) {
                // If the setting has no row at this position the column counts as shown; otherwise
                // the third field must be "1". With 5 columns and 3 saved rows, columns 3 and 4
                // start checked.
                this.columnAktifList.add(!setelan.moveToPosition(i) || setelan.getString(2).equals("1"));
            }
            d_cb.setChecked(this.columnAktifList.get(i).booleanValue());
            lin_main.addView(d_cb);
        }
        setelan.close();
        a.setView(v);
        a.show();
    }

    // Builds the receipt text per warehouse and sends it to the printer configured in the local database.
    void print() {
        // One print time shared by all sections, shown centred at the end of each.
        String tanggalCetak = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
        Double totalSemua = 0.0;
        String kodeKategori = "";
        String isiCetak = "";
        // Each entry is a distinct warehouse from GetData, so each pass starts a new section.
        for (int i = 0; i < this.listItemKategori.size(); i++) {
            if (i == 0 || !kodeKategori.equals(this.listItemKategori.get(i).kodekategori)) {
                Log.e("ip_skr ipprint masuk1", kodeKategori + ";" + this.listItemKategori.get(i).kodekategori);
                if (i != 0 && !kodeKategori.equals("")) {
                    Log.e("isi tes", isiCetak);
                    Log.e("ip_skr ipprint print1", kodeKategori + ";" + this.listItemKategori.get(i).kodekategori);
                }
                Log.e("tes clear", "'" + isiCetak + "'");
                kodeKategori = this.listItemKategori.get(i).kodekategori;
                // Each section opens with the branch name, address and phone, each centred.
                String kepala = "" + FungsiUmum.setTeksRataTengah(Login_Activity.nama_cabang);
                kepala = kepala + FungsiUmum.setTeksRataTengah(Login_Activity.alamatpkp_cabang);
                kepala = kepala + FungsiUmum.setTeksRataTengah(Login_Activity.telp_cabang);
                String struk = kepala + "\r\n      Date : " + FungsiUmum.setTanggalDariServerKeFormatCetakan(this.tglawal) + "\r\n"
                        + (this.cetakPerKategori ? " Warehouse : " + this.listItemKategori.get(i).namakategori + "\r\n" : "")
                        + generate.equal + "  QTY  Product\r\n" + generate.equal;
                double totalHarga = 0.0;
                double totalQty = 0.0;
                // The whole row list is scanned for every warehouse, and only rows with the
                // current warehouse code are printed in per-warehouse mode.
                for (int j = 0; j < listItemBarang.size(); j++) {
                    if (this.cetakPerKategori) {
                        if (listItemBarang.get(j).kodekategori.equals(kodeKategori)) {
                            FungsiRataKanandanKiri rata = new FungsiRataKanandanKiri();
                            NumberFormat formatAngka = NumberFormat.getNumberInstance(Locale.US);
                            new FungsiUmum(ctx);
                            // Quantity is rounded to 2 places and formatted with US grouping, e.g.
                            // 1234.567 becomes "1,234.57", then laid out with the product name and
                            // an empty third column within generate.maxchar.
                            struk = struk + rata.untukstruk3(String.valueOf(formatAngka.format(FungsiUmum.getRound(Double.valueOf(listItemBarang.get(j).qty), 2))), "   " + listItemBarang.get(j).namabarang, "", generate.maxchar) + "\r\n";
                            totalQty += listItemBarang.get(j).qty;
                            totalHarga += listItemBarang.get(j).total;
                        }
                    } else {
                        FungsiRataKanandanKiri rata = new FungsiRataKanandanKiri();
                        NumberFormat formatAngka = NumberFormat.getNumberInstance(Locale.US);
                        new FungsiUmum(ctx);
                        String qty = String.valueOf(formatAngka.format(FungsiUmum.getRound(Double.valueOf(listItemBarang.get(j).qty), 2)));
                        String namaBarang = "   " + listItemBarang.get(j).namabarang;
                        NumberFormat formatTotal = NumberFormat.getNumberInstance(Locale.US);
                        new FungsiUmum(ctx);
                        struk = struk + rata.untukstruk3(qty, namaBarang, "" + formatTotal.format(FungsiUmum.getRound(Double.valueOf(listItemBarang.get(j).total), 2)), generate.maxchar) + "\r\n";
                        totalQty += listItemBarang.get(j).qty;
                        totalHarga += listItemBarang.get(j).total;
                    }
                }
                totalSemua = totalSemua + totalHarga;
                NumberFormat formatAngka = NumberFormat.getNumberInstance(Locale.US);
                new FungsiUmum(ctx);
                // Every section closes with its total quantity, the print time and the closing
                // message; all sections go into isiCetak, so a single send prints every warehouse.
                struk = struk + generate.equal + " Total QTY : " + formatAngka.format(FungsiUmum.getRound(Double.valueOf(totalQty), 2)) + "\r\n";
                struk = struk + FungsiUmum.setTeksRataTengah(tanggalCetak) + Setting_variabel_OC.pesanCetakanAkhir;
                isiCetak = isiCetak + struk;
                if (!this.cetakPerKategori) {
                    break;
                }
                if (i + 1 == listItemBarang.size() && !kodeKategori.equals("")) {
                    Log.e("isi tes", isiCetak);
                    Log.e("ip_skr ipprint print2", kodeKategori + ";" + listItemBarang.get(i).kodekategori);
                }
            }
        }
        String tipePrinter = "";
        String alamatPrinter = "";
        // The printer row is read again here; if reading fails the type stays empty and nothing is
        // sent.
        try {
            Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            if (csr.moveToNext()) {
                csr.getString(0);
                alamatPrinter = csr.getString(1);
                tipePrinter = csr.getString(2);
            }
            csr.close();
        } catch (Exception e) {
        }
        // The type picks the fcs send method; with no loaded rows isiCetak is empty and is still
        // passed on.
        if (tipePrinter.equals("MINIPOSXA10")) {
            this.fcs.sendKePrinterStringMiniPOSXA10(isiCetak, false);
        } else if (tipePrinter.equals("TCPIP")) {
            this.fcs.sendKePrinter(alamatPrinter, isiCetak);
        } else if (tipePrinter.equals("USB")) {
            this.fcs.sendKePrinterUSBPOS(isiCetak, false);
        } else if (tipePrinter.equals("BLUETOOTH")) {
            this.fcs.sendKePrinterBluetoothPOS(isiCetak, false);
        } else if (tipePrinter.equals("POSLAB")) {
            this.fcs.sendKePrinterStringPOSLAB(isiCetak, false);
        } else if (tipePrinter.equals("MKO")) {
            this.fcs.sendKePrinterStringMKO(isiCetak, "", false);
        } else if (tipePrinter.equals("HARVARD")) {
            this.fcs.sendKePrinterHarvard(isiCetak, false);
        } else if (tipePrinter.equals("KASSEN")) {
            this.fcs.sendKePrinterStringKassen(isiCetak, "", false);
        }
    }

    /**
     * Sends text through the Print object in two builder passes, "" then "AKHIR", each with a
     * 10000 ms timeout. The address comes from the first USB printer row, or "" if none exists.
     */
    private static void printText(String print_isi) {
        Builder builder = null;
        try {
            Cursor cs = db.rawQuery("select * from printer where tipe='USB'", null);
            String Address;
            if (cs.moveToNext()) {
                Address = cs.getString(0);
            } else {
                Address = "";
            }
            // One-element arrays that sendData fills with printer and battery status.
            int[] status = new int[1];
            int[] battery = new int[1];
            try {
                builder = new FungsiFormatPrinterUSB(Address, print_isi, ctx).GetBuilder2("");
                printer.sendData(builder, 10000, status, battery);
            } catch (EposException e) {
            }
            try {
                builder = new FungsiFormatPrinterUSB(Address, print_isi, ctx).GetBuilder2("AKHIR");
                printer.sendData(builder, 10000, status, battery);
            } catch (EposException e2) {
            }
        } catch (Exception e3) {
        }
        if (builder != null) {
            try {
                builder.clearCommandBuffer();
            } catch (Exception e4) {
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.total_omzet_report, menu);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    /**
     * Home closes the activity, the date item reopens the date dialog, and the print item prepares
     * fcs and starts cekprint.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            if (id == R.id.act_date) {
                DialogPilihTgl();
            } else if (id == R.id.act_print) {
                this.cetakPerKategori = true;
                this.fcs = new FungsiCetakanStruk(ctx, "Activity", db, this.dbHelp, this, "");
                cekprint();
            }
        } else {
            finish();
        }
        return false;
    }

    private void initTableView() {
    }

    /**
     * Started by handler_status once a printer search finds an address; shows a blocking progress
     * dialog while the printer is opened and printed to.
     */
    public class PrintStrukUSB extends AsyncTask<String, String, String> {
        String address;
        ProgressDialog pDialog;

        public PrintStrukUSB(String address) {
            this.address = address;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.pDialog = new ProgressDialog(ActivityUsageDetailReport.ctx);
            this.pDialog.setMessage("Printing. Please wait...");
            this.pDialog.setIndeterminate(false);
            this.pDialog.setCancelable(false);
            this.pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                ActivityUsageDetailReport.cp.stopfind();
                // The found address is saved to the USB printer row, so later reads of the
                // configuration use it.
                ActivityUsageDetailReport.db.execSQL("update printer set Address=? where tipe='USB'", new Object[]{this.address});
                // cekprint may have set the printer to null after a failure, so a new one is made
                // here.
                if (ActivityUsageDetailReport.printer == null) {
                    ActivityUsageDetailReport.printer = new Print(ActivityUsageDetailReport.ctx);
                }
                ActivityUsageDetailReport.printer.openPrinter(2, this.address, 0, 1000);
                // print() runs on this background thread, and any exception ends the task
                // silently.
                ActivityUsageDetailReport.this.print();
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The progress dialog is closed whether printing worked or not.
            this.pDialog.dismiss();
        }
    }

    /**
     * Loads the report for the chosen date; sukses turns 1 only when the query, table filling,
     * local copy and warehouse list all finish.
     */
    public class GetData extends AsyncTask<String, String, String> {
        int sukses = 0;
        ArrayList<String> namaKolomGrup = new ArrayList<>();

        public GetData(String tglawal) {
            ActivityUsageDetailReport.this.tglawal = tglawal;
        }

        /**
         * Resets the spinner to its two fixed entries, shows the progress bar, and clears both the
         * table and the local report copy before loading.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.sukses = 0;
            while (ActivityUsageDetailReport.this.columnNameList.size() > 2) {
                ActivityUsageDetailReport.this.columnNameList.remove(ActivityUsageDetailReport.this.columnNameList.size() - 1);
            }
            ActivityUsageDetailReport.this.adapterSpinner.notifyDataSetChanged();
            ActivityUsageDetailReport.pb_registerpos_report.setVisibility(View.VISIBLE);
            ActivityUsageDetailReport.tx_tidakada.setVisibility(View.GONE);
            ActivityUsageDetailReport.this.fungsiMenampilkanTabel.setClearData();
            ActivityUsageDetailReport.this.dbHelp.deleteDataReportLocal();
        }

        @Override
        protected String doInBackground(String... args) {
            ResultSet rs_item;
            String colName;
            try {
                // Copies the branch's Kategori rows into a temp table, then sums Jml per
                // warehouse, product, unit and date for stock events on the chosen date. Events
                // must have 'U' as the tenth note-code character and a branch-code prefix. Rows
                // whose Keterangan contains "<BATAL>" are excluded, and only units with Rasio 1
                // are kept. Ordering is by warehouse name, then product name.
                String query_item = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='" + ActivityUsageDetailReport.sqlLiteral(Login_Activity.kodeKat) + "'   SELECT g.Kode KodeGudang, g.Keterangan NamaGudang, b.Kode KodeBrg, b.Keterangan NamaBrg, SUM(d.Jml) Selisih, s.Satuan, m.Tgl\n FROM MasterKejadianStok m WITH(NOLOCK), DetailKejadianStok d WITH(NOLOCK), #kategori k, Barang b WITH(NOLOCK), Gudang g WITH(NOLOCK), Satuan s WITH(NOLOCK)\n WHERE m.KodeNota=d.KodeNota\n AND m.Tgl='" + ActivityUsageDetailReport.sqlLiteral(ActivityUsageDetailReport.this.tglawal) + "' \n AND SUBSTRING(m.KodeNota,10,1)='U'\n AND m.KodeNota LIKE k.Cabang+'%'\n AND d.Brg=b.Kode\n AND m.Gudang=g.Kode\n AND m.Keterangan NOT LIKE '%<BATAL>%'\n AND s.Rasio=1\n AND b.Kode=s.Brg\n GROUP BY b.Kode, b.Keterangan, g.Kode, g.Keterangan, s.Satuan, m.Tgl\n ORDER BY g.Keterangan, b.Keterangan ";
                ActivityUsageDetailReport.listItemBarang.clear();
                SQLEksekPembayaran eksek_query = new SQLEksekPembayaran(ActivityUsageDetailReport.ctx);
                rs_item = eksek_query.EksekQuery(query_item, 0);
            } catch (Exception e) {
                this.sukses = 0;
                return null;
            }
            try {
                ResultSetMetaData metaData = rs_item.getMetaData();
                int columnCount = metaData.getColumnCount();
                ActivityUsageDetailReport.this.rowHeaders.clear();
                ActivityUsageDetailReport.this.columnHeaders.clear();
                ActivityUsageDetailReport.this.columnAktifList.clear();
                ActivityUsageDetailReport.this.cellList.clear();
                ActivityUsageDetailReport.this.list_summary.clear();
                ActivityUsageDetailReport.this.list_type = new ArrayList<>();
                // Per-load lists are emptied first, since columns and rows are appended by index
                // below.
                ActivityUsageDetailReport.this.fungsiMenampilkanTabel.setJmlKolom(columnCount);
                // Numbering continues from the column headers into the row cells.
                int index = 1;
                for (int j_kolom = 1; j_kolom <= columnCount; j_kolom++) {
                    String namaKolom = FungsiUmum.gantiNamaKolom(metaData.getColumnName(j_kolom));
                    ColumnHeader header = new ColumnHeader(String.valueOf(index), namaKolom);
                    ActivityUsageDetailReport.this.columnHeaders.add(header);
                    index++;
                    String header_met = metaData.getColumnTypeName(j_kolom);
                    // Only these type names count as numeric; other types, such as decimal or
                    // bigint, are treated as text.
                    if (header_met.equals("money") || header_met.equals("numeric") || header_met.equals("int") || header_met.equals("tinyint") || header_met.equals("bit") || header_met.equals("float")) {
                        ActivityUsageDetailReport.this.list_type.add(1);
                    } else {
                        ActivityUsageDetailReport.this.list_type.add(0);
                    }
                    ActivityUsageDetailReport.this.list_summary.add(0);
                    ActivityUsageDetailReport.this.fungsiMenampilkanTabel.addJudulTabel(FungsiUmum.gantiNamaKolom(metaData.getColumnName(j_kolom)), metaData.getColumnName(j_kolom), j_kolom - 1, columnCount);
                    this.namaKolomGrup.add(metaData.getColumnName(j_kolom));
                    ActivityUsageDetailReport.this.fungsiMenampilkanTabel.addMaxCharacter(columnCount, FungsiUmum.gantiNamaKolom(metaData.getColumnName(j_kolom)), j_kolom - 1);
                    ActivityUsageDetailReport.this.columns.append(FungsiUmum.gantiNamaKolom(metaData.getColumnName(j_kolom))).append(" ");
                    // The last column gets no trailing comma: text A, numeric B and text C give "A
                    // varchar(255) NULL, B double NULL, C varchar(255) NULL " and "A,B,C".
                    if (j_kolom == columnCount) {
                        ActivityUsageDetailReport.this.columnNames.append(FungsiUmum.gantiNamaKolom(metaData.getColumnName(j_kolom)));
                        StringBuilder sb = ActivityUsageDetailReport.this.columns;
                        if (ActivityUsageDetailReport.this.list_type.get(j_kolom - 1).intValue() == 1) {
                            colName = "double NULL ";
                        } else {
                            colName = "varchar(255) NULL ";
                        }
                        sb.append(colName);
                    } else {
                        ActivityUsageDetailReport.this.columnNames.append(FungsiUmum.gantiNamaKolom(metaData.getColumnName(j_kolom))).append(",");
                        StringBuilder sb2 = ActivityUsageDetailReport.this.columns;
                        if (ActivityUsageDetailReport.this.list_type.get(j_kolom - 1).intValue() == 1) {
                            colName = "double NULL, ";
                        } else {
                            colName = "varchar(255) NULL, ";
                        }
                        sb2.append(colName);
                    }
                }
                ActivityUsageDetailReport.this.fungsiMenampilkanTabel.addListSummary(ActivityUsageDetailReport.this.list_type);
                // The local table is created from the definitions before any rows are inserted.
                ActivityUsageDetailReport.this.dbHelp.createDataLocally(ActivityUsageDetailReport.this.columns.toString());
                if (rs_item != null) {
                    List<Cell> lo_obj = new ArrayList<>();
                    while (rs_item.next()) {
                        // Columns are read by their query aliases, so renaming an alias breaks
                        // this; the summed Selisih becomes qty and total is 0.0.
                        ActivityUsageDetailReport.listItemBarang.add(new ItemTotalOmzet(rs_item.getString("KodeGudang"), rs_item.getString("NamaGudang"), rs_item.getString("KodeBrg"), rs_item.getString("NamaBrg"), rs_item.getDouble("Selisih"), 0.0d));
                        List<Object> lo = new ArrayList<>();
                        ArrayList<String> item_tabel_isi = new ArrayList<>();
                        for (int i = 1; i <= metaData.getColumnCount(); i++) {
                            metaData.getColumnTypeName(i);
                            String colmeta_str = rs_item.getString(i);
                            String isiData;
                            // Numeric values treat null or empty as 0, then get separators via
                            // setSaparatorUang and pass through FungsiUmum.removeComa; text values
                            // go through getCekNull.
                            if (ActivityUsageDetailReport.this.list_type.get(i - 1).intValue() == 1) {
                                isiData = FungsiUmum.removeComa(ActivityUsageDetailReport.ctx, FungsiUmum.setSaparatorUang(Double.parseDouble(FungsiUmum.getCekNullAtauKosongJadi0(colmeta_str))));
                            } else {
                                isiData = FungsiUmum.getCekNull(colmeta_str);
                            }
                            lo.add(String.valueOf(isiData));
                            // Text columns get a null summary entry once any row exists; numeric
                            // ones keep 0, and with no rows every entry stays 0.
                            if (ActivityUsageDetailReport.this.list_type.get(i - 1).intValue() != 1) {
                                ActivityUsageDetailReport.this.list_summary.set(i - 1, null);
                            }
                            item_tabel_isi.add(isiData);
                            // Each value goes to addMaxCharacter with its column index, as the
                            // header names did.
                            ActivityUsageDetailReport.this.fungsiMenampilkanTabel.addMaxCharacter(columnCount, isiData, i - 1);
                        }
                        ActivityUsageDetailReport.this.fungsiMenampilkanTabel.addPerRow(item_tabel_isi);
                        // Cell ids continue after the header ids: with 7 columns the headers use 1
                        // to 7 and the first row gets 8.
                        Cell cell2 = new Cell(String.valueOf(index), lo);
                        ActivityUsageDetailReport.this.cellList.add(cell2);
                        lo_obj.add(cell2);
                        index++;
                    }
                    // The summary cell goes to position 0, so row headers are "Summary" and then 1
                    // to n for the data rows.
                    Cell cell = new Cell(String.valueOf(0), ActivityUsageDetailReport.this.list_summary);
                    ActivityUsageDetailReport.this.cellList.add(0, cell);
                    RowHeader rwheader = new RowHeader(String.valueOf(0), "Summary");
                    ActivityUsageDetailReport.this.rowHeaders.add(rwheader);
                    for (int l = 1; l < ActivityUsageDetailReport.this.cellList.size(); l++) {
                        RowHeader rwheader2 = new RowHeader(String.valueOf(l), String.valueOf(l));
                        ActivityUsageDetailReport.this.rowHeaders.add(rwheader2);
                    }
                    // Only data rows in lo_obj go to the local copy; the summary cell is left out.
                    ActivityUsageDetailReport.this.dbHelp.insertDataReportLocally(lo_obj, ActivityUsageDetailReport.this.columnNames);
                    ActivityUsageDetailReport.this.listItemKategori.clear();
                    // Collects distinct warehouse codes in first-appearance order by linear
                    // search; the query sorts by warehouse name, so sections print in that order.
                    for (int i2 = 0; i2 < ActivityUsageDetailReport.listItemBarang.size(); i2++) {
                        boolean cekKategori = false;
                        for (int m = 0; m < ActivityUsageDetailReport.this.listItemKategori.size(); m++) {
                            if (ActivityUsageDetailReport.listItemBarang.get(i2).kodekategori.equals(ActivityUsageDetailReport.this.listItemKategori.get(m).kodekategori)) {
                                cekKategori = true;
                                break;
                            }
                        }
                        if (!cekKategori) {
                            ActivityUsageDetailReport.this.listItemKategori.add(new ItemTotalOmzet(ActivityUsageDetailReport.listItemBarang.get(i2).kodekategori, ActivityUsageDetailReport.listItemBarang.get(i2).namakategori));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Errornya", "Er:" + e.getMessage());
                e.printStackTrace();
                return null;
            }
            this.sukses = 1;
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs whatever sukses holds; after a failed query or read the table is cleared and a
            // message is shown.
            ActivityUsageDetailReport.map.clear();
            ActivityUsageDetailReport.pb_registerpos_report.setVisibility(View.GONE);
            if (this.sukses == 0) {
                ActivityUsageDetailReport.this.fungsiMenampilkanTabel.setClearData();
                Toast.makeText(ActivityUsageDetailReport.ctx, "Failed to load report data", Toast.LENGTH_LONG).show();
            } else {
                // On success the raw column names follow the two fixed spinner entries; the table
                // is shown in both cases.
                ActivityUsageDetailReport.this.columnNameList.addAll(this.namaKolomGrup);
                ActivityUsageDetailReport.this.adapterSpinner.notifyDataSetChanged();
            }
            ActivityUsageDetailReport.this.fungsiMenampilkanTabel.showDataTabel();
        }

        /**
         * Splits each row Cell into one Cell per value with ids from 0, showing null values as
         * "-".
         */
        private List<List<Cell>> getCellList(List<Cell> cells) {
            List<List<Cell>> cellList = new ArrayList<>();
            for (Cell cell : cells) {
                List<Object> list = (List) cell.getContent();
                List<Cell> tempCellList = new ArrayList<>();
                int j = 0;
                for (Object object : list) {
                    if (object == null) {
                        object = "-";
                    }
                    tempCellList.add(new Cell(String.valueOf(j), object));
                    j++;
                }
                cellList.add(tempCellList);
            }
            return cellList;
        }
    }

    /**
     * Printer status, battery status and print-finished callbacks are accepted but ignored.
     */
    @Override
    public void onStatusChangeEvent(String s, int i) {
    }

    @Override
    public void onBatteryStatusChangeEvent(String s, int i) {
    }

    @Override
    public void initSelesaiCetak(boolean sukses, String error) {
    }

    /**
     * Keeps only the characters that parse as single digits, so "1,234.50" becomes "123450"; signs
     * and separators are dropped. GetData calls the FungsiUmum version instead.
     */
    public String removeComa(String str) {
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            try {
                result = result + String.valueOf(Integer.parseInt(str.substring(i, i + 1)));
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Doubles single quotes for use inside a quoted SQL literal, e.g. O'Neil becomes O''Neil; a
     * null value becomes the text "null".
     */
    private static String sqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    private static int getBuilderLanguage() {
        return 0;
    }

    private static int getBuilderFont() {
        return 1;
    }

    private static int getBuilderSizeW() {
        return 2;
    }

    private static int getBuilderSizeH() {
        return 2;
    }

    private static int getBuilderLineSpace() {
        return 20;
    }

    private static int getBuilderStyleBold() {
        return 0;
    }

    private static int getBuilderStyleUnderline() {
        return 0;
    }

    private static int getBuilderAlign() {
        return 0;
    }

    private static int getBuilderFeedUnit() {
        return 30;
    }

    private static int getBuilderXPosition() {
        return 0;
    }

    /**
     * Prints text over TCP from a background thread; the task returns null and reports no
     * progress.
     */
    static class connectTaskPrint extends AsyncTask<String, String, Cetak_Struk> {
        String ip;
        String isi;

        public connectTaskPrint(String ip2, String isi2) {
            this.ip = ip2;
            this.isi = isi2;
        }

        @Override
        protected Cetak_Struk doInBackground(String... message) {
            // Cetak_Struk gets the target ip, port 9100 and the local database, and run() gets the
            // receipt text, all on the background thread.
            Cetak_Struk gc = new Cetak_Struk(this.ip, 9100, ActivityUsageDetailReport.db);
            Log.e("tcpclient", "run");
            gc.run(this.isi);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }
}
