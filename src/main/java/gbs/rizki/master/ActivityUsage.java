/*
 * Lists stock usage documents from a remote SQL database for a date range, seven days back to
 * today by default, and prints a chosen one as a text receipt. onResume and the date dialog start
 * GetData, which fills itemUsages and binds it to the list. Tapping a row stores its tag in
 * kodenota and, after confirmation, PrintStruk loads that document's lines into itemCetakanUsages.
 * cekprint then reads the printer setting from the local SQLite database and calls printStruk,
 * which builds the text and hands it to FungsiCetakanStruk. initSelesaiCetak, the print callback,
 * marks the document printed through UpdateStatusPrint or offers a retry, so kodenota and
 * itemCetakanUsages must stay unchanged while one print is in flight.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.Print;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCekPeriode;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceCekPeriode;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanUsage;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemUsage;
import gbs.rizki.menuresto.ItemsAndAdapter.UsageListAdapter;

import java.sql.ResultSet;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityUsage extends Activity implements InterfaceCekPeriode, InterfacePrint.InterfacePengirimProsesPrint {
    /**
     * Holds this activity for dialogs, toasts, tasks and helpers; cekprint casts it back to
     * Activity to start the bluetooth enable request.
     */
    Context ctx;
    FungsiCekPeriode fungsiCekPeriode;

    TextView txt_tanggal;
    ListView lv_usage;
    UsageListAdapter adapterUsage;
    Button btn_new;

    ImageView btn_tambah;

    /**
     * Rows of the usage list; each GetData constructor replaces it with a new empty list, its
     * background step fills it, and onPostExecute binds it to a fresh adapter.
     */
    ArrayList<ItemUsage> itemUsages;

    /**
     * Lines of the document being printed, reset by each PrintStruk constructor; printStruk takes
     * header values from element 0, so it expects at least one line to have been loaded.
     */
    ArrayList<ItemCetakanUsage> itemCetakanUsages;

    /**
     * Current range as yyyy-MM-dd text, passed to every GetData and shown in the action bar title;
     * set in onCreate and by the date dialog.
     */
    String tglAwal = "", tglAkhir = "";

    private SQLiteDatabase db = null;
    private Cursor dbCursor = null;
    private DatabaseHelper dbHelp = null;
    private Print printer;
    /**
     * Printer type code set by cekprint; it is read only in cekprint's catch block, to decide
     * whether to drop the printer object.
     */
    String tipe_print;

    private static BluetoothAdapter bluetooth_adapter;

    String namaDevicePrinter;

    /**
     * Request codes for startActivityForResult; onActivityResult resumes printing when either
     * comes back with RESULT_OK.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    /**
     * Document code of the tapped row; read by the PrintStruk query, the receipt header and
     * UpdateStatusPrint.
     */
    String kodenota;

    FungsiCetakanStruk fcs;
    /**
     * Last TCPIP receipt text and printer address, written only in printStruk's TCPIP branch.
     */
    String isi_ip_printer = "";
    String alamat_ip_printer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage);

        ctx = this;
        // The flag comes from the login screen and only adds the keep-screen-on window flag; it is
        // never cleared here.
        if (Login_Activity.keep_screen_on)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        txt_tanggal = (TextView) findViewById(R.id.txt_tgl);
        lv_usage = (ListView) findViewById(R.id.lv_usage);
        btn_new = (Button) findViewById(R.id.btnNew);
        // Default range runs from seven days back to today; the label shows only the start date,
        // in long form, until a range is chosen in the date dialog.
        tglAwal = FungsiUmum.getCalculatedDate("yyyy-MM-dd", -7);
        tglAkhir = FungsiUmum.getCalculatedDate("yyyy-MM-dd", 0);
        txt_tanggal.setText(FungsiUmum.getCalculatedDate("dd MMMM yyyy", -7));

        btn_tambah = (ImageView) findViewById(R.id.btn_tambah);
        getActionBar().setTitle("Usage (" + tglAwal + " to " + tglAkhir + ")");

        // Starts a period check each time; its answer arrives in initSelesaiCekPeriode, which
        // decides whether the add screen opens.
        btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fungsiCekPeriode = new FungsiCekPeriode(ctx, ActivityUsage.this);
                fungsiCekPeriode.prosesCekPeriode();
            }
        });

        lv_usage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the header view added below, so only data rows open the prompt;
                // the row view's tag is taken as the document code.
                if (position > 0) {
                    kodenota = view.getTag().toString();
                    AlertDialog.Builder dlg = new AlertDialog.Builder(ctx);
                    dlg.setTitle("PRINT USAGE");
                    dlg.setMessage("Are you sure you want to print Usage " + kodenota + "?");
                    dlg.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // PrintStruk first loads the document lines and then triggers
                                // cekprint; an exception while starting the task is only logged.
                                new PrintStruk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    });
                    dlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    dlg.show();
                }
            }
        });

        // The header is added once here, before GetData sets any adapter, which older platform
        // versions require; it also shifts data rows to position 1 onward.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.header_usage_list, lv_usage, false);
        lv_usage.addHeaderView(header);

        // One writable local database is opened for the activity's life and shared with cekprint,
        // printStruk and the print helper.
        dbHelp = new DatabaseHelper(ActivityUsage.this);
        db = dbHelp.getWritableDatabase();

        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
        printer = new Print(ctx);

        // Passing this activity as the callback target is what lets the helper report through
        // initSelesaiCetak.
        fcs = new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, ActivityUsage.this, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the add screen shows new documents; it uses
        // the current fields, so a chosen range survives.
        new GetData(tglAwal, tglAkhir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sales_usage, menu);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen and act_date opens the range dialog; false is returned
        // even for handled items.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.act_date:
                dialogPilihTgl();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void initSelesaiCekPeriode(boolean dapat_tambah) {
        // The add screen opens only when the period check allows adding; otherwise nothing happens
        // here.
        if (dapat_tambah)
            startActivity(new Intent(ctx, ActivityTambahUsage.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes continue with printStruk when the user agreed; any other result drops
        // the print without a message.
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    printStruk();
                }
                break;
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    printStruk();
                }
        }
    }

    @Override
    public void initSelesaiCetak(boolean print_sukses, String print_pesan_error) {
        // Success sets the printed status on the server; failure offers a retry of type 0, which
        // reruns PrintStruk and reloads the lines before printing again.
        if (print_sukses) {
            new UpdateStatusPrint().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            dialogGagalPrint("Print failed", 0);
        }
    }

    /**
     * Reads the first printer setting row, where column 2 is the type code; each known code
     * records tipe_print and calls printStruk, and an unknown code does nothing.
     */
    void cekprint() {
        Cursor csr = null;
        try {
            // Reset first so the catch block never sees the type of an earlier call.
            tipe_print = "";
            namaDevicePrinter = "";
            csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            final int jum = csr.getCount();
            Log.e("query insert", "berhasil");

            if (jum > 0) {
                if (csr.moveToNext()) {
                    Log.e("csr.getString(2)", csr.getString(2));
                    if (csr.getString(2).equals("MINIPOSXA10")) {
                        tipe_print = "MINIPOSXA10";
                        printStruk();
                    } else if (csr.getString(2).equals("HARVARD")) {
                        tipe_print = "HARVARD";
                        printStruk();
                    } else if (csr.getString(2).equals("BLUETOOTH")) {
                        tipe_print = "BLUETOOTH";
                        // With bluetooth off the user is asked to turn it on, and printing
                        // continues from onActivityResult instead of here.
                        if (!bluetooth_adapter.isEnabled()) {
                            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            ((Activity) ctx).startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                        } else {
                            printStruk();
                        }
                    } else if (csr.getString(2).equals("USB")) {
                        tipe_print = "USB";
                        printStruk();
                    } else if (csr.getString(2).equals("TCPIP")) {
                        tipe_print = "TCPIP";
                        // This name is read again from column 0 by printStruk, which overwrites it
                        // on every path.
                        namaDevicePrinter = csr.getString(0);
                        printStruk();
                    } else if (csr.getString(2).equals("POSLAB")) {
                        tipe_print = "POSLAB";
                        printStruk();
                    } else if (csr.getString(2).equals("MKO")) {
                        tipe_print = "MKO";
                        printStruk();
                    } else if (csr.getString(2).equals("KASSEN")) {
                        tipe_print = "KASSEN";
                        printStruk();
                    }
                }
            } else {
                // An empty setting table means no printer is configured, so the user only gets a
                // toast.
                Toast.makeText(ctx, "Print not found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Exceptions thrown inside printStruk also land here; for USB the printer object is
            // dropped before the toast.
            if (tipe_print.equals("USB"))
                printer = null;
            Toast.makeText(ctx, "Print failed", Toast.LENGTH_SHORT).show();
        } finally {
            // Closing in finally covers the found, not found and failure paths alike.
            if (csr != null)
                csr.close();
        }
    }

    /**
     * Builds one plain-text receipt, with lines ending in CR LF: centered company lines, title,
     * document code and the first line's date converted from yyyy-MM-dd to dd-MMM-yyyy.
     */
    private void printStruk() {
        String header = "";
        header += FungsiUmum.setTeksRataTengah(Setting_variabel_OC.companyHeader);
        header += FungsiUmum.setTeksRataTengah(Setting_variabel_OC.alamatHeader);
        header += FungsiUmum.setTeksRataTengah(Setting_variabel_OC.kotaHeader);
        header += FungsiUmum.setTeksRataTengah(Setting_variabel_OC.telpHeader);

        header += "\r\n";
        header += FungsiUmum.setTeksRataTengah("USAGES");
        header += FungsiUmum.setTeksRataTengah(kodenota);
        header += FungsiUmum.setTeksRataTengah(FungsiUmum.gantiFormatTanggal(itemCetakanUsages.get(0).getTgl(), "yyyy-MM-dd", "dd-MMM-yyyy"));

        header += "\r\n";

        String warehouse = "Warehouse : " + itemCetakanUsages.get(0).getKeterangan_1();
        // When "Warehouse : " plus the name is longer than generate.maxchar, setTextLebihdariMax
        // lays out the label and value; otherwise the line is used as is.
        header += (warehouse.length() > generate.maxchar) ?
                FungsiUmum.setTextLebihdariMax("Warehouse : ", itemCetakanUsages.get(0).getKeterangan_1())
                : warehouse;

        header += "\r\n";

        String createBy = " CreateBy : " + itemCetakanUsages.get(0).getNamaPrintedBy();
        header += (createBy.length() > generate.maxchar) ?
                FungsiUmum.setTextLebihdariMax(" CreateBy : ", itemCetakanUsages.get(0).getNamaPrintedBy())
                : createBy;

        header += "\r\n";

        header += FungsiUmum.getBatasTeks();
        // Column heading: the product name sits on its own line and the quantity label is aligned
        // to the right below it.
        String header_menu = "Product\r\n" + FungsiUmum.setTeksRataKananKiri("", "Difference");
        header += header_menu;
        header += FungsiUmum.getBatasTeks();

        // Each line adds the product name, then its quantity right-aligned, and adds to the total;
        // quantities 2.0 and 3.5 give a printed grand total of "5.5", and whole sums print with
        // ".0".
        double grandTotal = 0;
        String isi = "";
        for (int i = 0; i < itemCetakanUsages.size(); i++) {
            isi += itemCetakanUsages.get(i).getKeterangan_2() + "\r\n";
            isi += FungsiUmum.setTeksRataKananKiri("", itemCetakanUsages.get(i).getJml() + "");
            isi += "\r\n";
            grandTotal += itemCetakanUsages.get(i).getJml();
        }

        String footer = "";
        footer += FungsiUmum.getBatasTeks();
        footer += FungsiUmum.setTeksRataKananKiri("Grand Total ", grandTotal + "");
        footer += "\r\n";

        footer += "Description : " + "\r\n";
        // Only the document's first line supplies the description; setTextPanjang lays out the
        // long text.
        footer += FungsiUmum.setTextPanjang(itemCetakanUsages.get(0).getKeterangan());
        footer += "\r\n";

        footer += "\r\n";
        footer += "\r\n";
        footer += "\r\n";
        // The footer stamps the moment of printing, not the document date, followed by the
        // configured closing message.
        footer += FungsiUmum.setTeksRataTengah(FungsiUmum.getCurrentDate("yyyy/MM/dd HH:mm:ss"));
        footer += Setting_variabel_OC.pesanCetakanAkhir;
        footer += "\r\n";
        footer += "\r\n";

        String cetakan = header + isi + footer;
        Log.e("isi print", "" + cetakan);

        // The setting is read again here: column 0 name, 1 address, 2 type code; if the query
        // fails or finds no row, kodePrinter stays empty and nothing is sent.
        String kodePrinter = "", ipCari = "";

        try {
            Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            if (csr.moveToNext()) {
                namaDevicePrinter = csr.getString(0);
                ipCari = csr.getString(1);
                kodePrinter = csr.getString(2);
            }
            csr.close();
        } catch (Exception e) {
            // no printer settings: nothing is sent
        }

        // Every type except TCPIP gets the receipt wrapped in a one-element list with the flag
        // true; TCPIP sends the plain string to the stored address.
        if (kodePrinter.equals("MINIPOSXA10")) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(cetakan);
            fcs.sendKePrinterMiniPOSXA10DariStringArray(arrayList, true);
        } else if (kodePrinter.equals("HARVARD")) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(cetakan);
            fcs.sendKePrinterArrayHARVARD(arrayList, true);
        } else if (kodePrinter.equals("TCPIP")) {
            alamat_ip_printer = ipCari;
            isi_ip_printer = cetakan;
            fcs.sendKePrinterJenis(ipCari, cetakan, "");
        } else if (kodePrinter.equals("USB")) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(cetakan);
            fcs.sendKePrinterUSBPOSDariStringArray(arrayList, true);
        } else if (kodePrinter.equals("BLUETOOTH")) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(cetakan);
            fcs.sendKePrinterBluetoothPOSDariStringArray(arrayList, true);
        } else if (kodePrinter.equals("POSLAB")) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(cetakan);
            fcs.sendKePrinterArrayStringPOSLAB(arrayList, true);
        } else if (kodePrinter.equals("MKO")) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(cetakan);
            fcs.sendKePrinterArrayMKO(arrayList, true);
        } else if (kodePrinter.equals("KASSEN")) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(cetakan);
            fcs.sendKePrinterArrayKassen(arrayList, true);
        }
    }

    /**
     * Non-cancelable, so the user must choose; Yes reruns PrintStruk for type 0 or
     * UpdateStatusPrint for type 1, and any other type only closes.
     */
    private void dialogGagalPrint(String pesan, final int type) {
        new AlertDialog.Builder(ctx)
                .setCancelable(false)
                .setTitle("Error")
                .setMessage(pesan + ", Try Again?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (type) {
                            case 0:
                                new PrintStruk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                break;
                            case 1:
                                new UpdateStatusPrint().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Shows start and end fields, always prefilled with the default range rather than the current
     * one; each calendar area opens a date picker for its own field.
     */
    private void dialogPilihTgl() {
        LayoutInflater inflater;
        View layout;
        AlertDialog.Builder dialogBuilder;
        final AlertDialog dialog;

        inflater = LayoutInflater.from(ActivityUsage.this);
        layout = inflater.inflate(R.layout.dialog_tgl_awal_akhir, null);
        dialogBuilder = new AlertDialog.Builder(ActivityUsage.this);
        dialog = dialogBuilder.create();

        Button button = (Button) layout.findViewById(R.id.dlg_btn_ok);
        final EditText edt_tglawal = (EditText) layout.findViewById(R.id.edt_tglawal);
        final EditText edt_tglakhir = (EditText) layout.findViewById(R.id.edt_tglakhir);
        RelativeLayout rl_calendar_awal = (RelativeLayout) layout.findViewById(R.id.rl_calendar_awal);
        RelativeLayout rl_calendar_akhir = (RelativeLayout) layout.findViewById(R.id.rl_calendar_akhir);

        edt_tglawal.setText(FungsiUmum.getCalculatedDate("yyyy-MM-dd", -7));
        edt_tglakhir.setText(FungsiUmum.getCalculatedDate("yyyy-MM-dd", 0));

        rl_calendar_awal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogDateTime(edt_tglawal);
            }
        });

        rl_calendar_akhir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogDateTime(edt_tglakhir);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empty fields are rejected here; a malformed date passes on and makes
                // formatTanggalQuery fail inside GetData, whose message appears as a toast.
                if (edt_tglawal.getText().toString().isEmpty() || edt_tglakhir.getText().toString().isEmpty()) {
                    Toast.makeText(ActivityUsage.this, "You must fill in the start date and end date", Toast.LENGTH_LONG).show();
                } else {
                    tglAwal = edt_tglawal.getText().toString();
                    tglAkhir = edt_tglakhir.getText().toString();
                    // After a choice the label shows both ends joined by "-", replacing any "No
                    // Data Found" text.
                    txt_tanggal.setText(FungsiUmum.gantiFormatTanggal(tglAwal, "yyyy-MM-dd", "dd MMMM yyyy") + "-" + FungsiUmum.gantiFormatTanggal(tglAkhir, "yyyy-MM-dd", "dd MMMM yyyy"));
                    getActionBar().setTitle("Usage (" + tglAwal + " to " + tglAkhir + ")");
                    // The dialog is dismissed only after the new load starts, so its progress
                    // dialog appears over the list.
                    new GetData(tglAwal, tglAkhir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    dialog.dismiss();
                }
            }
        });

        dialog.setView(layout);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Presets the picker from the field's text when it parses as yyyy-MM-dd; if not, the stack
     * trace is logged and the picker keeps its own default date.
     */
    private void DialogDateTime(final EditText ed_tgl) {
        LayoutInflater inflater;
        View layout;
        AlertDialog.Builder dialogBuilder;
        final AlertDialog dialog;

        inflater = LayoutInflater.from(ActivityUsage.this);
        layout = inflater.inflate(R.layout.dialog_datepicker, null);
        dialogBuilder = new AlertDialog.Builder(ActivityUsage.this);
        dialog = dialogBuilder.create();

        Button button = (Button) layout.findViewById(R.id.dlg_btn_ok);
        final DatePicker dp = (DatePicker) layout.findViewById(R.id.datePicker1);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = df.parse(ed_tgl.getText().toString());
            // DatePicker months are zero-based, so month text "03" becomes 2 here, and 1 is added
            // back when the field is written.
            dp.updateDate(Integer.valueOf((String) DateFormat.format("yyyy", date)),
                    Integer.valueOf((String) DateFormat.format("MM", date)) - 1,
                    Integer.valueOf((String) DateFormat.format("dd", date)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written without zero padding, so month 3 day 5 gives text ending in "-3-5";
                // formatTanggalQuery later rewrites it as "-03-05".
                ed_tgl.setText(dp.getYear() + "-" + ((dp.getMonth()) + 1) + "-" + dp.getDayOfMonth());
                dialog.dismiss();
            }
        });

        dialog.setView(layout);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Returns the date as yyyy-MM-dd or throws ParseException; null becomes empty text, and
     * surrounding spaces are trimmed.
     */
    private static String formatTanggalQuery(String tgl) throws ParseException {
        String teks = tgl == null ? "" : tgl.trim();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Strict parsing rejects impossible dates such as a thirtieth of February instead of
        // rolling them into the next month.
        df.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date date = df.parse(teks, pos);
        // The whole text must be consumed, so trailing characters after a valid date are rejected;
        // empty text gives a null date and error index 0.
        if (date == null || pos.getIndex() != teks.length())
            throw new ParseException("Unparseable date: " + teks, Math.max(pos.getErrorIndex(), 0));
        // Formatting the parsed date again yields only digits and dashes, padding one-digit months
        // and days.
        return df.format(date);
    }

    /**
     * Sets statuscetak to 1 for the current kodenota on the server; a non-empty error text is
     * returned and shown as a toast, while success shows nothing.
     */
    class UpdateStatusPrint extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            SQLEksek eks = new SQLEksek(ctx);
            // Mode 1 runs the statement without reading a result set; the outcome is checked
            // through pesan_error afterwards.
            eks.EksekQuery("Update Masterkejadianstok set statuscetak = 1 where kodenota = '" + kodenota + "'", 1);
            if (!eks.pesan_error().isEmpty())
                return eks.pesan_error();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null)
                Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
        }
    }

    class PrintStruk extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        /**
         * Clearing the list in the constructor runs on the UI thread before the task starts, so
         * rows from an earlier print are not reused.
         */
        public PrintStruk() {
            itemCetakanUsages = new ArrayList<ItemCetakanUsage>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("Printing, Please wait ...");
            // The spinner cannot be cancelled and stays up until onPostExecute has run cekprint.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                SQLEksek eks = new SQLEksek(ctx);
                // One row per detail line of the document, joined with its master, warehouse, item
                // and unit. The note is split at CR characters, skipping two characters for CR LF,
                // into first line, second line and the rest. The staff name comes from
                // Login_Activity.kode_staff, and quantities are converted to the active unit with
                // the highest rasio.
                String query = "select * from (\n" +
                        "        SELECT m.kodenota, m.tgl, m.gudang\n" +
                        "\t\t, case when isnull(m.keterangan,'')='' then '' \n" +
                        "               when ((isnull(m.keterangan,'')<>'') and (charindex(char(13),m.Keterangan)>0) )then substring(m.Keterangan, 1, charindex(char(13),m.Keterangan)-1) \n" +
                        "               else m.keterangan\n" +
                        "               end Keterangan\n" +
                        "        , case when isnull(m.keterangan,'')='' then '' \n" +
                        "               when ((isnull(m.keterangan,'')<>'') and (charindex(char(13),substring(m.Keterangan,charindex(char(13),m.Keterangan)+2,LEN(m.keterangan)))>0) )then \n" +
                        "               substring(substring(m.Keterangan,charindex(char(13),m.Keterangan)+2,LEN(m.keterangan)), 1, charindex(char(13),substring(m.Keterangan,charindex(char(13),m.Keterangan)+2,LEN(m.keterangan)))-1)\n" +
                        "               else m.keterangan\n" +
                        "               end KeteranganNota1\n" +
                        "        , case when isnull(m.keterangan,'')='' then '' \n" +
                        "               when (isnull(m.keterangan,'')<>'') then\n" +
                        "\t\t\t   substring(substring(m.Keterangan,charindex(char(13),m.Keterangan)+2,LEN(m.keterangan)), CHARINDEX(CHAR(13),substring(m.Keterangan,charindex(char(13),m.Keterangan)+2,LEN(m.keterangan)))+2,LEN(m.keterangan))\n" +
                        "               else m.keterangan\n" +
                        "               end KeteranganNota2\n" +
                        "        , m.statuscetak, g.keterangan as Keterangan_1, b.kode, b.keterangan as Keterangan_2, d.jml, d.stokfisik\n" +
                        "\t\t, '" + Login_Activity.kode_staff + "' as PrintedBy, GETDATE() as cetak, b.spesifikasi, g.alamat as AlamatGudang\n" +
                        "\t\t, (select Nama from Staff where Kode = '" + Login_Activity.kode_staff + "') as NamaPrintedBy, d.keterangan as deskripsi, d.NoCostCenter, s.Satuan\n" +
                        "\t\t, d.Keterangan1\n" +
                        "        , cast(cast(d.jml/(select top 1 s.rasio from satuan s where s.brg=d.brg and s.satuanAktif = 1 order by s.rasio desc) as numeric(18,2)) as varchar) +' '+(select top 1 st.satuan from satuan st where st.brg=b.kode and s.satuanAktif=1 order by st.rasio desc) JmlSatuanBesar\n" +
                        "        , cast(cast(d.stokfisik/(select top 1 s.rasio from satuan s where s.brg=d.brg and s.satuanAktif = 1 order by s.rasio desc) as numeric(18,2)) as varchar) +' '+(select top 1 st.satuan from satuan st where st.brg=b.kode and s.satuanAktif=1 order by st.rasio desc) StokFisikSatuanBesar\n" +
                        "        , cast(d.jml/(select top 1 s.rasio from satuan s where s.brg=d.brg and s.satuanAktif = 1 order by s.rasio desc) as numeric(18,2)) JmlBesar\n" +
                        "        , cast(d.stokfisik/(select top 1 s.rasio from satuan s where s.brg=d.brg and s.satuanAktif = 1 order by s.rasio desc) as numeric(18,2)) StokFisikBesar\n" +
                        "        FROM masterkejadianstok m, detailkejadianstok d, gudang g, barang b, satuan s\n" +
                        "        WHERE m.kodenota='" + kodenota + "' and d.kodenota=m.kodenota and m.gudang=g.kode and d.brg=b.kode\n" +
                        "        AND d.rasio=s.rasio AND d.brg=s.brg\n" +
                        "      ) x";
                ResultSet rs = eks.EksekQuery(query, 0);
                while (rs.next()) {
                    // Columns are read by position 1 to 25 in the order of the outer select, so
                    // changing that select needs matching changes here; 7 is read as int, and 11,
                    // 12, 24 and 25 as double.
                    itemCetakanUsages.add(new ItemCetakanUsage(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)
                            , rs.getString(5), rs.getString(6), rs.getInt(7), rs.getString(8), rs.getString(9), rs.getString(10)
                            , rs.getDouble(11), rs.getDouble(12), rs.getString(13), rs.getString(14), rs.getString(15)
                            , rs.getString(16), rs.getString(17), rs.getString(18), rs.getString(19), rs.getString(20)
                            , rs.getString(21), rs.getString(22), rs.getString(23), rs.getDouble(24), rs.getDouble(25)));
                }
            } catch (Exception e) {
                // Any failure returns its message; onPostExecute then shows it and skips printing.
                return e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null) {
                // cekprint runs on the UI thread only after all lines are loaded, because
                // printStruk reads them directly.
                cekprint();
            } else {
                Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }
    }

    class GetData extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        /**
         * The outcome is taken from this flag rather than the returned text, which only carries
         * the error message.
         */
        int sukses = 0;
        String tgl_awal;
        String tgl_akhir;

        public GetData(String tgl_awal, String tgl_akhir) {
            this.tgl_awal = tgl_awal;
            this.tgl_akhir = tgl_akhir;
            // A new list is created here, so a reload never appends to old rows; the list view
            // keeps showing the old adapter until onPostExecute.
            itemUsages = new ArrayList<ItemUsage>();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("Getting Data, Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            sukses = 0;
        }

        @Override
        protected String doInBackground(String... strings) {
            String query = "";
            try {
                SQLEksek eks = new SQLEksek(ctx);
                // Copies the branch rows for Login_Activity.kodeKat into a temp table, then
                // selects documents dated within the inclusive range whose code starts with
                // kodeKat and whose tenth character is 'U', and whose warehouse code starts with a
                // listed branch, newest first.
                query = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                        "SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' " +
                        "select m.kodenota,m.tgl,m.gudang, m.updatestok, \n" +
                        "     m.Refsource, m.Refno, m.keterangan, m.statuscetak, replace(REPLACE(m.keterangan,CHAR(13),''), CHAR(10),' ') KeteranganAll, g.keterangan keteranganGudang \n" +
                        "     from MasterKejadianStok m, Gudang g, #kategori kk\n" +
                        "     where m.gudang=g.kode and (m.tgl between '" + formatTanggalQuery(tgl_awal) + "' and '" + formatTanggalQuery(tgl_akhir) + "')\n" +
                        "     and (m.KodeNota like '" + Login_Activity.kodeKat + "' +'%')\n" +
                        "     and SUBSTRING(m.KodeNota,10,1)='U' \n" +
                        "     and g.kode like kk.branch + '%' order by m.CreateDate desc";
                ResultSet rs = eks.EksekQuery(query, 0);
                while (rs.next()) {
                    // Columns 1 to 10 are read by position in select order, with column 4 read as
                    // int.
                    itemUsages.add(new ItemUsage(rs.getString(1), rs.getString(2), rs.getString(3), rs.getInt(4)
                            , rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9), rs.getString(10)));
                }
                sukses = 1;
            } catch (Exception e) {
                sukses = 0;
                e.printStackTrace();
                return e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (sukses == 1) {
                // A new adapter is created for every load; an empty result replaces the date label
                // with "No Data Found" until a range is chosen again.
                adapterUsage = new UsageListAdapter(ctx, itemUsages);
                lv_usage.setAdapter(adapterUsage);
                if (itemUsages.size() == 0) {
                    txt_tanggal.setText("No Data Found");
                } else {
                    lv_usage.setVisibility(View.VISIBLE);
                }

            } else {
                // On failure the previous rows stay on screen and only the error message is shown.
                Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }
    }
}
