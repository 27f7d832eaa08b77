/*
 * Lists the incoming B2B notes for the logged-in branch (Login_Activity.kodeKat) within a date
 * range, opens an unreceived note for receiving, and reprints a receipt for a received one.
 * LoadingData runs generateDataBrg off the UI thread to refill itemBeliB2B from a T-SQL query,
 * then rebinds the list adapter. Tapping a row either runs CheckingData, which rechecks the server
 * before opening ActivityTambahBeliB2B, or stores the note code in kodenota and runs PrintStruk.
 * PrintStruk loads the note lines into itemCetakanBeliB2B, cekprint reads the printer type from
 * local SQLite, and printStruk formats and sends the text. The print callback initSelesaiCetak
 * then marks the note printed, and connection failures start a reconnect that reports back through
 * handler_status.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.Print;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceCekPeriode;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.BeliB2BListAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemBeliB2B;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanBeliB2B;

import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Takes the period-check callback and the print-result callback, so the receive screen and the
 * printer helper report back here.
 */
public class ActivityBeliB2B extends Activity implements InterfaceCekPeriode, InterfacePrint.InterfacePengirimProsesPrint{
    /**
     * Static so that the static handler_status can show toasts. It holds the most recently created
     * instance, set in onCreate.
     */
    static Context mContext;
    /**
     * Cleared to 0 in onCreate. When onResume finds it at 1, it triggers one reload.
     */
    static int resume;
    ListView listNota;
    ProgressBar mLoading;
    Button btn_show;
    EditText edt_search;
    RelativeLayout btn_go;
    ImageView img_del;
    TextView txt_result;
    /**
     * Shared with adapterBeliB2B. It is rebuilt in place by generateDataBrg, so the adapter keeps
     * the same list object.
     */
    ArrayList<ItemBeliB2B> itemBeliB2B = new ArrayList<ItemBeliB2B>();
    BeliB2BListAdapter adapterBeliB2B;
    Button btn_new;
    /**
     * Inclusive date range in yyyy-MM-dd form. It is substituted into the list query and shown in
     * the title.
     */
    String tglAwal = "", tglAkhir = "";
    /**
     * Request codes 1 and 2 are handled in the switch in onActivityResult. REQUEST_CODE (0) is
     * handled separately after it, and no case matches it.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Checked by cekprint to decide whether to ask the user to turn Bluetooth on before a
     * Bluetooth print.
     */
    private static BluetoothAdapter bluetooth_adapter;
    FungsiCetakanStruk fcs;
    private SQLiteDatabase db = null;
    private Cursor dbCursor = null;
    private DatabaseHelper dbHelp = null;
    /**
     * Set by cekprint to the matched printer type, or left empty when no known type matches. The
     * catch in cekprint reads it.
     */
    String tipe_print;
    String namaDevicePrinter;
    /**
     * Filled only on the TCPIP print path with the address and the receipt text sent.
     */
    String isi_ip_printer = "", alamat_ip_printer = "";
    final int REQUEST_CODE = 0;


    /**
     * Receives the outcome of Login_Activity.reconnecting2. The "status" entry of the message
     * bundle is "OK" for a success toast and "ERR" for a failure toast; a missing or other value
     * shows nothing.
     */
    static final Handler handler_status = new Handler() {
        public void handleMessage(Message msg) {
            String status = msg.getData().getString("status");
            if(status != null){
                if(status.equals("OK")){
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
                }else if(status.equals("ERR")){
                    Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is in front, if the login screen's setting
        // asks for it.
        if(Login_Activity.keep_screen_on){getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}
        setContentView(R.layout.activity_belib2b);
        mContext = this;
        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
        // the printer settings and the print functions the reprint of a received note uses
        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();
        // This activity is passed in as well; it implements
        // InterfacePrint.InterfacePengirimProsesPrint, so print results come back through
        // initSelesaiCetak.
        fcs = new FungsiCetakanStruk(mContext, "Activity", db, dbHelp, this, "");
        resume = 0;
        img_del = (ImageView) findViewById(R.id.img_del);
        edt_search = (EditText) findViewById(R.id.edt_searchKode);
        btn_go = (RelativeLayout) findViewById(R.id.btn_go);
        btn_show = (Button) findViewById(R.id.btn_showAll);
        txt_result = (TextView) findViewById(R.id.txt_result);
        listNota = (ListView) findViewById(R.id.list_barang);
        mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
        btn_new = (Button) findViewById(R.id.btnNew);

        // The adapter is built on the same list object that generateDataBrg clears and refills, so
        // notifyDataSetChanged is enough after a reload.
        adapterBeliB2B = new BeliB2BListAdapter(this, itemBeliB2B);
        listNota.setAdapter(adapterBeliB2B);

        edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the search box holds text.
                if(edt_search.length() > 0){
                    img_del.setVisibility(View.VISIBLE);
                }else{
                    img_del.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Starts a reload with the current search text and date range. executeOnExecutor exists
        // only from Honeycomb on, so older versions fall back to execute.
        btn_show.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btn_show.setVisibility(View.INVISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    new LoadingData().execute();
                }
                listNota.setVisibility(View.VISIBLE);
            }
        });

        // Same reload as the show-all button. The search filter is read from edt_search inside
        // generateDataBrg, so pressing go applies what was typed.
        btn_go.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btn_show.setVisibility(View.INVISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    new LoadingData().execute();
                }
                listNota.setVisibility(View.VISIBLE);
            }
        });

        listNota.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Received rows (IsReceived read as the text "1") are reprinted. Other rows are
                // checked against the server first, because another device may have received them
                // since the list loaded.
                if (itemBeliB2B.get(i).getIsReceived().equals("1")){
                    // PrintStruk and UpdateStatusPrint both read this field, so it must be set
                    // before PrintStruk starts.
                    kodenota = itemBeliB2B.get(i).getKodeNota();
                    new PrintStruk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new CheckingData(i).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new CheckingData(i).execute();
                    }
                }
            }
        });

        img_del.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                edt_search.setText("");
            }
        });

        // The default range runs from seven days before today up to today, through offsets of -7
        // and 0 days.
        tglAwal = FungsiUmum.getCalculatedDate("yyyy-MM-dd", -7);
        tglAkhir = FungsiUmum.getCalculatedDate("yyyy-MM-dd", 0);
        setTitleB2BGoodReceive(tglAwal, tglAkhir);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            new LoadingData().execute();
        }
        listNota.setVisibility(View.VISIBLE);

    }

    /**
     * Opens the receive screen with no extras, whatever hasil is.
     */
    @Override
    public void initSelesaiCekPeriode(boolean hasil) {
        startActivity(new Intent(mContext, ActivityTambahBeliB2B.class));
    }

    /**
     * Code of the note being reprinted. It is shared by PrintStruk, printStruk and
     * UpdateStatusPrint, and a later tap overwrites it.
     */
    String kodenota;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.e("requestCode", requestCode + ";" + resultCode + "==-1");
        // Both Bluetooth results call printStruk directly and skip cekprint, because the printer
        // type was already chosen before the request was made.
        switch(requestCode)
        {
            case REQUEST_CONNECT_DEVICE:
                if(resultCode == Activity.RESULT_OK){
                    printStruk();
                }
                break;
            case REQUEST_ENABLE_BT:
                if(resultCode==RESULT_OK)
                {
                    printStruk();
                }
                break;
        }


        // Result of ActivityTambahBeliB2B opened by CheckingData. A successful receive reloads the
        // list so the note moves to the received section.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else{
                new LoadingData().execute();
            }
        }
    }

    /**
     * Lines of the note being printed, one per detail row. PrintStruk fills it and printStruk
     * reads it; the header fields come from the first row.
     */
    ArrayList<ItemCetakanBeliB2B> itemCetakanBeliB2B;
    /**
     * Fetches the note's header and detail rows from the server in the background. On success it
     * starts printer selection; on failure it offers a retry.
     */
    class PrintStruk extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        /**
         * Replaces the shared list at construction, so a retry or a new print never appends to the
         * lines of an earlier run.
         */
        public PrintStruk() {
            itemCetakanBeliB2B = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Printing, Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                SQLEksek m = new SQLEksek(mContext);
                // Joins the purchase master and detail with supplier, warehouse, item and unit
                // tables. It yields one row per detail line, with SubTotal = Jml * HrgSatuan and
                // the name of the logged-in staff member as NamaPrintedBy.
                String query = "SELECT m.KodeNota, m.Tgl, sp.Perusahaan GudangAsal, g.Keterangan GudangTujuan, m.Keterangan, m.StatusCetak\n" +
                        ", (SELECT Nama FROM Staff st WITH(NOLOCK) WHERE Kode= "+ teksSql(Login_Activity.kode_staff) +") AS NamaPrintedBy\n" +
                        ", b.Keterangan NamaBarang, '' Deskripsi, d.Jml, s.Satuan, d.HrgSatuan, d.Jml*d.HrgSatuan SubTotal\n" +
                        "FROM MasterBeli m WITH(NOLOCK), DetailBeli d WITH(NOLOCK), Supplier sp WITH(NOLOCK), Gudang g WITH(NOLOCK), Barang b WITH(NOLOCK), Satuan s WITH(NOLOCK)\n" +
                        "WHERE m.KodeNota=d.KodeNota\n" +
                        "AND m.KodeNota="+teksSql(kodenota)+"\n" +
                        "AND m.Supplier=sp.Kode\n" +
                        "AND d.Gudang=g.Kode\n" +
                        "AND d.Brg=b.Kode\n" +
                        "AND d.Rasio=s.Rasio\n" +
                        "AND b.Kode=s.Brg";
                ResultSet ms = m.EksekQuery(query, 0);
                while (ms.next()){
                    itemCetakanBeliB2B.add(new ItemCetakanBeliB2B(ms.getString("KodeNota"), ms.getString("Tgl"), ms.getString("GudangAsal"),  ms.getString("GudangTujuan"),
                            ms.getString("Keterangan"),  ms.getInt("StatusCetak"),
                            ms.getString("NamaPrintedBy"),
                            ms.getString("NamaBarang"), ms.getString("Deskripsi"), ms.getDouble("Jml"), ms.getString("Satuan"), ms.getDouble("HrgSatuan"), ms.getDouble("SubTotal")));
                }

            } catch (Exception e) {
                // The exception text becomes the result, so onPostExecute can show it in the retry
                // dialog.
                return String.valueOf(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String error) {
            super.onPostExecute(error);
            // A null result means the query finished without error. Zero rows also count as
            // success here.
            if (error == null) {
                cekprint();
            } else {
                dialogGagalPrint(error, 0);
            }
            progressDialog.dismiss();
        }

    }

    /**
     * Builds the receipt as one string with "\r\n" line ends, then sends it to the first
     * configured printer. It needs at least one row in itemCetakanBeliB2B, because the header
     * reads element 0.
     */
    private void printStruk(){
        String isi = "";

        isi = isi + FungsiUmum.setTeksRataTengah(Setting_variabel_OC.companyHeader);
        isi = isi + FungsiUmum.setTeksRataTengah(Setting_variabel_OC.alamatHeader);
        isi = isi + FungsiUmum.setTeksRataTengah(Setting_variabel_OC.kotaHeader);
        isi = isi + FungsiUmum.setTeksRataTengah(Setting_variabel_OC.telpHeader);
        isi = isi + "\r\n";
        isi = isi + FungsiUmum.setTeksRataTengah("B2B STOCK RECEIVE");
        isi = isi + FungsiUmum.setTeksRataTengah(kodenota);
        // Converts the note date, for example 2023-04-05 becomes 05-Apr-2023, assuming Tgl starts
        // with yyyy-MM-dd.
        isi = isi + FungsiUmum.setTeksRataTengah(FungsiUmum.gantiFormatTanggal(itemCetakanBeliB2B.get(0).getTgl(), "yyyy-MM-dd", "dd-MMM-yyyy"));
        isi = isi + "\r\n";

        // All three labels are padded to 18 characters so their colons line up. A line longer than
        // generate.maxchar is reflowed by setTextLebihdariMax using the label and value
        // separately.
        String teks_data = "Original Warehouse" + " : " + itemCetakanBeliB2B.get(0).getGudangAsal();
        if (teks_data.length() > generate.maxchar){
            teks_data = FungsiUmum.setTextLebihdariMax("Original Warehouse" + " : ", itemCetakanBeliB2B.get(0).getGudangAsal());
        }
        isi = isi + teks_data + "\r\n";

        teks_data = "   Dest. Warehouse" + " : " + itemCetakanBeliB2B.get(0).getGudangTujuan();
        if (teks_data.length() > generate.maxchar){
            teks_data = FungsiUmum.setTextLebihdariMax("   Dest. Warehouse" + " : ", itemCetakanBeliB2B.get(0).getGudangTujuan());
        }
        isi = isi + teks_data + "\r\n";

        teks_data = "          CreateBy" + " : " + itemCetakanBeliB2B.get(0).getNamaPrintedBy();
        if (teks_data.length() > generate.maxchar){
            teks_data = FungsiUmum.setTextLebihdariMax("          CreateBy" + " : ", itemCetakanBeliB2B.get(0).getNamaPrintedBy());
        }
        isi = isi + teks_data + "\r\n";

        isi = isi + FungsiUmum.getBatasTeks();

        isi = isi + "Product\r\n";
        isi = isi + FungsiUmum.setTeksRataKiri("Qty Unit");

        isi = isi + FungsiUmum.getBatasTeks();

        // The grand total adds up quantities, not money. Two lines with Jml 3.0 and 1.5 print
        // "Grand Total 4.5".
        double grandtotal = 0;
        for (int i=0;i<itemCetakanBeliB2B.size();i++){
            isi = isi + itemCetakanBeliB2B.get(i).getNamaBarang() + "\r\n";
            isi = isi + FungsiUmum.setTeksRataKiri(itemCetakanBeliB2B.get(i).getJml() + " " + itemCetakanBeliB2B.get(i).getSatuan());
            isi = isi + "\r\n";
            grandtotal = grandtotal + itemCetakanBeliB2B.get(i).getJml();
        }
        isi = isi + FungsiUmum.getBatasTeks();

        isi = isi + FungsiUmum.setTeksRataKananKiri("Grand Total ", grandtotal + "");
        isi = isi + "\r\n";

        isi = isi + "Description : \r\n";
        isi = isi + FungsiUmum.setTextPanjang(itemCetakanBeliB2B.get(0).getKeterangan()) + "\r\n";
        isi = isi + "\r\n";

        isi = isi + FungsiUmum.setTeksRataTengah(FungsiUmum.getCurrentDate("yyyy/MM/dd HH:mm:ss"));

        isi = isi + Setting_variabel_OC.pesanCetakanAkhir;
        isi = isi + "\r\n\r\n";

        Log.e("isi print", "" + isi);


        // Reads the printer row again, independently of cekprint. Column 0 is the device name,
        // column 1 the address and column 2 the type.
        final Cursor csr;
        String alamatIPprint = "";
        String jenisPrinter = "";
        try {
            csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            // only the first configured printer is used
            if (csr.moveToNext()) {
                namaDevicePrinter = csr.getString(0);
                alamatIPprint = csr.getString(1);
                jenisPrinter = csr.getString(2);
            }
            csr.close();
        } catch (Exception e) {
        }

            // Each type except TCPIP gets the whole receipt as a one-element list. An unknown type
            // sends nothing.
            if (jenisPrinter.equals("MINIPOSXA10")){
                ArrayList<String> cetakan = new ArrayList<>();
                cetakan.add(isi);
                fcs.sendKePrinterMiniPOSXA10DariStringArray(cetakan, true);
            }else if (jenisPrinter.equals("HARVARD")){
                ArrayList<String> cetakan = new ArrayList<>();
                cetakan.add(isi);
                fcs.sendKePrinterArrayHARVARD(cetakan, true);
            }else if (jenisPrinter.equals("TCPIP")){
                // TCPIP sends the raw string to the address from the settings, and also keeps the
                // address and text in fields.
                alamat_ip_printer = alamatIPprint;
                isi_ip_printer = isi;
                fcs.sendKePrinterJenis(alamatIPprint, isi, "");
            }else if (jenisPrinter.equals("USB")){
                ArrayList<String> cetakan = new ArrayList<>();
                cetakan.add(isi);
                fcs.sendKePrinterUSBPOSDariStringArray(cetakan, true);
            }else if (jenisPrinter.equals("BLUETOOTH")){
                ArrayList<String> cetakan = new ArrayList<>();
                cetakan.add(isi);
                fcs.sendKePrinterBluetoothPOSDariStringArray(cetakan, true);
            }else if (jenisPrinter.equals("POSLAB")){
                ArrayList<String> cetakan = new ArrayList<>();
                cetakan.add(isi);
                fcs.sendKePrinterArrayStringPOSLAB(cetakan, true);
            }else if (jenisPrinter.equals("MKO")){
                ArrayList<String> cetakan = new ArrayList<>();
                cetakan.add(isi);
                fcs.sendKePrinterArrayMKO(cetakan, true);
            }else if (jenisPrinter.equals("KASSEN")){
                ArrayList<String> cetakan = new ArrayList<>();
                cetakan.add(isi);
                fcs.sendKePrinterArrayKassen(cetakan, true);
            }

    }

    /**
     * Marks the current kodenota as printed on the server by setting StatusCetak to 1. It runs
     * only after a successful print.
     */
    class UpdateStatusPrint extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... strings) {
            String error = null;
            SQLEksek m = new SQLEksek(mContext);
            // Mode 1 is used for this update, while the SELECTs above pass 0. Failure is detected
            // through pesan_error, not through an exception.
            m.EksekQuery("Update MasterBeli set statuscetak = 1 where kodenota = " + teksSql(kodenota), 1);
            if (!m.pesan_error().isEmpty()) {
                error = m.pesan_error();
            }
            return error;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failed update only shows a toast. The dialog's type-1 retry path does not start
            // from here.
            if (result != null) {
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void initSelesaiCetak(boolean hasil, String jenisPrinter) {
        // A successful print updates the print status. A failed print offers the retry dialog,
        // which reruns the whole PrintStruk fetch.
        if (hasil){
            new UpdateStatusPrint().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            dialogGagalPrint("Print failed", 0);
        }
    }

    /**
     * Asks whether to retry after a failure. Type 0 reruns PrintStruk and type 1 reruns
     * UpdateStatusPrint; any other value only closes the dialog.
     */
    private void dialogGagalPrint(String isi, final int type){
        AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
        adb.setCancelable(false)
                .setTitle("Error")
                .setMessage(isi + ", Try Again?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        switch (type){
                            case 0:{
                                new PrintStruk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }break;
                            case 1:{
                                new UpdateStatusPrint().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                            break;
                        }
                    }
                })
                .show();
    }

    /**
     * Picks the printer from the first row of the local printer settings and calls printStruk.
     * Because printStruk runs inside this try, any exception while formatting or sending is caught
     * here.
     */
    void cekprint(){
        Cursor csr = null;
        try {
            // Reset first so a type left over from an earlier print cannot carry into this one.
            tipe_print = "";
            namaDevicePrinter = "";
            csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            int jml = csr.getCount();
            Log.e("query insert", "berhasil");
            if (jml > 0) {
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
                        // If Bluetooth is off, printing waits for the user's answer. The
                        // REQUEST_ENABLE_BT result in onActivityResult then calls printStruk.
                        if (!bluetooth_adapter.isEnabled()) {
                            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            ((Activity) mContext).startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                        } else {
                            printStruk();
                        }
                    } else if (csr.getString(2).equals("USB")) {
                        tipe_print = "USB";
                        printStruk();
                    } else if (csr.getString(2).equals("TCPIP")) {
                        tipe_print = "TCPIP";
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
                        // A row whose type matches none of these does nothing and shows no
                        // message.
                        printStruk();
                    }
                }
            } else {
                // No printer rows at all in the local settings.
                Toast.makeText(mContext, "Print not found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

            if (tipe_print.equals("USB")){
                printer = null;
            }
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
    }

    private Print printer;

    /**
     * Reloads the note list. The adapter is detached while the background thread rebuilds
     * itemBeliB2B and reattached afterwards, so the ListView never reads the list mid-rebuild.
     */
    class LoadingData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoading.setVisibility(View.VISIBLE);
            listNota.setAdapter(null);
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Loading data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            // The result is written into itemBeliB2B as a side effect. The returned list is not
            // used.
            generateDataBrg(edt_search.getText().toString());
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            mLoading.setVisibility(View.INVISIBLE);
            listNota.setAdapter(adapterBeliB2B);
            runOnUiThread(new Runnable() {
                public void run() {
                    adapterBeliB2B.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Clears itemBeliB2B and refills it with the query result for the current date range and
     * search text. Any error leaves the list empty or partly filled and shows a message or starts
     * a reconnect.
     */
    private ArrayList<ItemBeliB2B> generateDataBrg(String filter) {
        itemBeliB2B.removeAll(itemBeliB2B);

        try {

            // Three parts are unioned. The first is sales notes linked through a sales order to
            // this branch's purchase order (/PI/) and not yet received here. The second is direct
            // sales notes (/FI/) to a customer whose RefSuppOrigin points at this branch and that
            // have no PO-linked sales order. The third is purchases already recorded at this
            // branch (/BI/). Rows whose Keterangan contains <BATAL> are excluded, and unreceived
            // rows sort first.
            String query2 = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                    "  declare @tgl datetime  SELECT * INTO #Kategori FROM Kategori WHERE Cabang=:Cabang \n"+
                    "DECLARE @Cabang VARCHAR(8), @NamaCabang VARCHAR(200)\n"+
                    "SELECT @Cabang=Cabang, @NamaCabang=NamaCabang FROM #Kategori\n"+
                    "SELECT x.* FROM \n"+
                    "(\n"+
                    "select mp.KodeNota, mp.Tgl, s.Kode SenderKode, k2.NamaCabang as Sender, k2.AlamatHeader as SenderAlamat, @NamaCabang as SendTo, mp.Keterangan, mj.Kodenota NotaKirim\n"+
                    ", CAST(0 AS BIT) IsReceived\n"+
                    "from MasterPO mp WITH(NOLOCK), Supplier s WITH(NOLOCK), Kategori k2 WITH(NOLOCK), masterjual mj WITH(NOLOCK), MasterSO ms WITH(NOLOCK)\n"+
                    "where mp.KodeNota like @cabang + '%' + '%/PI/%' and mp.supplier=s.kode and isnull(s.RefCustCabang,'') like k2.cabang + '%'\n"+
                    "and mj.RefNo=ms.KodeNota and ms.norefPO=mp.KodeNota\n"+
                    "--and Not exists(select top 1 db.NoPO from DetailBeli db WITH(NOLOCK), MasterBeli mb WITH(NOLOCK) where mb.KodeNota=db.KodeNota and isnull(mb.Keterangan,'') not like '%<BATAL>%' and db.NoPO=mp.KodeNota)\n"+
                    "and Not exists(select isnull(mb.NoRefJual,'') from MasterBeli mb WITH(NOLOCK) where isnull(mb.Keterangan,'') not like '%<BATAL>%' and isnull(mb.NoRefJual,'')<>'' and isnull(mb.NoRefJual,'')=mj.kodenota and mb.KodeNota LIKE @Cabang+'%' )\n"+
                    "and isnull(mp.Keterangan,'') not like '%<BATAL>%'\n"+
                    "and isnull(mj.Keterangan,'') not like '%<BATAL>%'\n"+
                    "AND (mp.KodeNota LIKE '%'+ :filter +'%' OR mj.KodeNota LIKE '%'+ :filter +'%' OR s.Perusahaan LIKE '%'+ :filter +'%' OR k2.NamaCabang LIKE '%'+ :filter +'%' OR mp.Keterangan LIKE '%'+ :filter +'%' OR mj.Keterangan LIKE '%'+ :filter +'%') \n"+
                    "AND mj.Tgl BETWEEN :tglawal AND :tglakhir \n"+
                    "-- ambil faktur jual yang belum dijadikan pembelian di cabang\n"+
                    "union all\n"+
                    "select mp.KodeNota, mp.Tgl, p.RefSuppOrigin SenderKode, k2.NamaCabang as Sender, k2.AlamatHeader as SenderAlamat, @NamaCabang as SendTo, mp.Keterangan, mp.Kodenota NotaKirim\n"+
                    ", CAST(0 AS BIT) IsReceived\n"+
                    "from MasterJual mp WITH(NOLOCK), pelanggan p WITH(NOLOCK), Kategori k2 WITH(NOLOCK)\n"+
                    "where mp.KodeNota like LEFT(p.Kode,8) + '/FI/%' and mp.cust=p.kode and isnull(p.RefSuppOrigin,'') like @cabang + '%'\n"+
                    "and LEFT(p.Kode,8)=k2.cabang\n"+
                    "and not exists(select top 1 ms.kodenota from MasterSO ms WITH(NOLOCK) where mp.RefNo=ms.KodeNota and isnull(ms.norefPO,'')<>'' and left(mp.kodenota,8)=left(ms.kodenota,8))\n"+
                    "and Not exists(select isnull(mb.NoRefJual,'') from MasterBeli mb WITH(NOLOCK) where isnull(mb.Keterangan,'') not like '%<BATAL>%' and isnull(mb.NoRefJual,'')<>'' and isnull(mb.NoRefJual,'')=mp.kodenota and mb.KodeNota LIKE @Cabang+'%' )\n"+
                    "and isnull(mp.Keterangan,'') not like '%<BATAL>%'\n"+
                    "AND (mp.KodeNota LIKE '%'+ :filter +'%' OR p.Perusahaan LIKE '%'+ :filter +'%' OR k2.NamaCabang LIKE '%'+ :filter +'%' OR mp.Keterangan LIKE '%'+ :filter +'%') \n"+
                    "AND mp.Tgl BETWEEN :tglawal AND :tglakhir \n"+
                    "UNION ALL\n"+
                    "SELECT m.KodeNota, m.Tgl, s.Kode SenderKode, k2.NamaCabang Sender, k2.AlamatHeader SenderAlamat, @NamaCabang SendTo, m.Keterangan, m.NoRefJual NotaKirim\n"+
                    ", CAST(1 AS BIT) IsReceived\n"+
                    "FROM MasterBeli m WITH(NOLOCK), Supplier s WITH(NOLOCK), Kategori k2 WITH(NOLOCK)\n"+
                    "WHERE m.KodeNota LIKE @Cabang+'/BI/%'\n"+
                    "AND (m.KodeNota LIKE '%'+ :filter +'%' OR s.Perusahaan LIKE '%'+ :filter +'%' OR k2.NamaCabang LIKE '%'+ :filter +'%' OR m.Keterangan LIKE '%'+ :filter +'%') \n"+
                    "AND m.Tgl BETWEEN :tglawal AND :tglakhir\n"+
                    "AND m.Supplier=s.Kode\n"+
                    "AND ISNULL(s.RefCustCabang,'') LIKE k2.Cabang+'%'\n"+
                    ") x\n"+
                    "ORDER BY x.IsReceived, x.KodeNota\n";


            // Placeholders are plain text replaced with quoted literals from teksSql. replace is
            // case-sensitive, so ":Cabang" does not touch the T-SQL variable @cabang.
            query2 = query2.replace(":Cabang", teksSql(Login_Activity.kodeKat));
            // single quotes in the search text are doubled so they stay inside the SQL literal
            query2 = query2.replace(":filter", teksSql(edt_search.getText().toString()));
            query2 = query2.replace(":tglawal", teksSql(tglAwal));
            query2 = query2.replace(":tglakhir", teksSql(tglAkhir));

            SQLEksekPembayaran m = new SQLEksekPembayaran(mContext);
            ResultSet ms = m.EksekQuery(query2, 0);
            try {
                int i = 0;
                while (ms.next()) {
                    // IsReceived is read as text and compared with "1" by the row click handler.
                    // Tgl keeps only the date part.
                    itemBeliB2B.add(new ItemBeliB2B(ms.getString("KodeNota"), ms.getDate("Tgl")+"", ms.getString("Keterangan"), ms.getString("NotaKirim"),
                            ms.getString("Sender"), ms.getString("SenderAlamat"), ms.getString("SendTo"), ms.getString("SenderKode"), ms.getString("IsReceived")));
                    i++;
                }

                // The "no result" label is shown only when the query returned zero rows.
                if (i == 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            txt_result.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            txt_result.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while reading rows drops any rows already added, so the list never
                // shows a partial result.
                itemBeliB2B.clear();
                runOnUiThread(new Runnable() {
                    public void run() {
                        txt_result.setVisibility(View.VISIBLE);
                        Toast.makeText(ActivityBeliB2B.this, "Failed to load data", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (final Exception e) {
            Log.e("generateDataBrg", e.toString());
            // All three branches show the same toast and call reconnecting2. Its outcome appears
            // through handler_status.
            if (e.getMessage() == null){
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(ActivityBeliB2B.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                    }
                });
                Login_Activity.reconnecting2(handler_status);
            } else {
                Log.e("Error", e.getMessage());
                if (e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(ActivityBeliB2B.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                        }
                    });
                    Login_Activity.reconnecting2(handler_status);
                } else{
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(ActivityBeliB2B.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                        }
                    });
                    Login_Activity.reconnecting2(handler_status);
                }
            }
        }

        return itemBeliB2B;
    }

    /**
     * Wraps a value in single quotes for the SQL text, doubling any inner quote: O'Neil becomes
     * 'O''Neil'. A null becomes 'null' through String.valueOf.
     */
    private static String teksSql(String nilai) {
        return "'" + String.valueOf(nilai).replace("'", "''") + "'";
    }

    void setTitleB2BGoodReceive(String tglawal, String tglakhir){
        // For example "B2B Stock Receive (2023-04-01 to 2023-04-08)".
        setTitle("B2B Stock Receive" + " (" + tglawal + " to " + tglakhir + ")");
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.pre_penerimaan_intransit, menu);
        // Shows the up arrow. Selecting it arrives as android.R.id.home and closes the screen.
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.act_date) {
            // The dialog returns the chosen start and end dates. These replace the range, update
            // the title and trigger a reload.
            InterfaceUmum.interfaceDialogSetTglAwalAkhir call2 = new InterfaceUmum.interfaceDialogSetTglAwalAkhir() {
                public void getTglAwalAkhir(String awal, String akhir) {
                    tglAwal = awal;
                    tglAkhir = akhir;
                    setTitleB2BGoodReceive(tglAwal, tglAkhir);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new LoadingData().execute();
                    }
                }
            };
            FungsiDialog.DialogPilihTglAwalAkhir(mContext, call2, tglAwal, tglAkhir, "", "");
        }

        // Every menu item is reported as handled, including ids matched by neither branch.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each setting of 1 causes only one reload.
        if (resume == 1) {
            resume = 0;
            btn_show.setVisibility(View.GONE);
            listNota.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new LoadingData().execute();
            }
        }
    }

    /**
     * Rechecks on the server that the tapped note has not been received at this branch before
     * opening the receive screen. pos indexes itemBeliB2B as it was at tap time.
     */
    class CheckingData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        boolean hasil = false;
        int pos;

        public CheckingData(int position) {
            this.pos = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Checking Data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... f_url) {
            hasil = checkingDataItem(pos);
            return null;
        }

        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // The row's fields are passed as extras. Asking with REQUEST_CODE lets
            // onActivityResult reload the list after a successful receive.
            if (hasil == true) {
                Intent startDetail = new Intent(ActivityBeliB2B.this, ActivityTambahBeliB2B.class);
                startDetail.putExtra("kodeNota", itemBeliB2B.get(pos).getKodeNota());
                startDetail.putExtra("tgl", itemBeliB2B.get(pos).getTgl());
                startDetail.putExtra("sender", itemBeliB2B.get(pos).getSender());
                startDetail.putExtra("senderKode", itemBeliB2B.get(pos).getSenderKode());
                startDetail.putExtra("notaKirim", itemBeliB2B.get(pos).getNotaKirim());
                startDetail.putExtra("senderAlamat", itemBeliB2B.get(pos).getSenderAlamat());
                startDetail.putExtra("sendTo", itemBeliB2B.get(pos).getSendTo());
                startDetail.putExtra("keterangan", itemBeliB2B.get(pos).getKeterangan());
                startActivityForResult(startDetail, REQUEST_CODE);
            } else {
                // Someone else already received the note, so the list is reloaded to show its
                // current state.
                Toast.makeText(mContext, "Already received.", Toast.LENGTH_LONG).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new LoadingData().execute();
                }
            }
        }
    }

    /**
     * Returns false as soon as any non-<BATAL> purchase at this branch has NoRefJual equal to the
     * item's KodeNota. With no such row, it returns true.
     */
    boolean checkingDataItem(int position) {
        boolean hasil = true;

        try {
            String query2 = "SELECT Kodenota\n" +
                    "FROM MasterBeli WITH(NOLOCK)\n"+
                    "WHERE NoRefJual = :kodenota \n"+
                    "AND ISNULL(Keterangan,'') NOT LIKE '%<BATAL>%'\n" +
                    "AND KodeNota LIKE "+teksSql(Login_Activity.kodeKat)+"+'%' ";

            query2 = query2.replace(":kodenota", teksSql(itemBeliB2B.get(position).getKodeNota()));
            SQLEksekPembayaran m = new SQLEksekPembayaran(mContext);
            ResultSet ms = m.EksekQuery(query2, 0);
            while (ms.next()) {
                hasil = false;
            }
        } catch (Exception e) {
        }

        return hasil;
    }
}
