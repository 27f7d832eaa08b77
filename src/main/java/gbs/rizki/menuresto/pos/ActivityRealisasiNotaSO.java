/*
 * Turns a sales order into a sales invoice on the point-of-sale screen. initOnCreate reads the
 * order header from the launching Intent and starts getDataPesanan. That task loads the order
 * lines from the local SQLite pesanan table into the static itemPesananNotaSO list, and reads the
 * order's TglEntry, tax settings and warehouse description through SQLEksek. The user filters or
 * scans the list and taps Next, which starts CekSave. CekSave refuses to save if TglEntry changed,
 * if a grouped quantity exceeds stock, or if the customer query finds no open order; otherwise it
 * numbers a new MasterJual note and inserts the header and detail rows in one T-SQL transaction.
 * On success cekPrint and printStruk print a receipt on the configured printer type or build a
 * PDF, and initSelesaiCetak marks the note printed.
 */
package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.epson.eposprint.Print;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCetakPDF;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.RealisasiPesananSearch;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemPesananNotaSO;
import gbs.rizki.menuresto.ItemsAndAdapter.AdapterPesananNotaSO;
import gbs.rizki.menuresto.ItemsAndAdapter.PesananNotaSORecyclerAdapter;

import java.io.File;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the print-result receiver through InterfacePrint.InterfacePengirimProsesPrint
 * (initSelesaiCetak) and as the search receiver through RealisasiPesananSearch.OnSearchListener
 * (onSearch). The order header fields below are filled once from the Intent, the tax and warehouse
 * fields by getDataPesanan, and kodenotaPRINT by CekSave. Later steps read them in that order, so
 * a field read before its step has run still holds its default.
 */
public class ActivityRealisasiNotaSO extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint, RealisasiPesananSearch.OnSearchListener {
    ImageButton btn_ok;

    /**
     * Tag for the log lines and for FungsiUmum.CetakErrorLog calls in this class.
     */
    public static String TAG = "ActivityRealisasiNotaSO";
    ImageView img_del, img_bt_barcode;
    Context mContext;
    SQLiteDatabase db = null;
    DatabaseHelper dbHelp = null;
    Button btn_change_sales, btn_change_cust, btn_change_gudang;
    EditText edt_invoice, edt_gudang, edt_customer, edt_sales;
    EditText edt_keterangan;
    EditText ed_barcode_nota_so_check;
    /**
     * Static, so the same line list is shared by every instance of this screen and by the static
     * DeleteItem. getDataPesanan clears it before each load, and CekSave and printStruk read the
     * realised quantities held on its items.
     */
    static ArrayList<ItemPesananNotaSO> itemPesananNotaSO = new ArrayList<ItemPesananNotaSO>();
    /**
     * Second list handed to PesananNotaSORecyclerAdapter next to itemPesananNotaSO. getDataPesanan
     * clears it, and it is refilled only in onPostExecute with a copy of the loaded lines;
     * DeleteItem leaves it untouched.
     */
    static ArrayList<ItemPesananNotaSO> original_itemPesananNotaSO = new ArrayList<>();
    /**
     * Static so that DeleteItem, itself static, can refresh it after removing a line.
     */
    public static AdapterPesananNotaSO adapterPesananNotaSO;
    RecyclerView list_item;
    PesananNotaSORecyclerAdapter pesananNotaSORecyclerAdapter;
    public static double Total = 0;
    /**
     * Chooses between the two search modes. With false, the list is filtered on every text change;
     * with true, the search waits for Enter so that a scanner's full code is searched at once. The
     * value is also passed to the adapter's filter on each search.
     */
    public boolean useBarcode = false;
    /**
     * TglEntry holds the order's entry stamp, read at load time. CekSave compares it with the
     * current value and refuses to save an order that changed after the screen opened.
     */
    String KodeCur,TglEntry;
    String currency,kodeCust,namaCust,kodeNota,kodeSales,namaSales,etd,eta,operasi,info,kredit;
    /**
     * kodeGudang ends as the Gudang of the last local line read. It is the warehouse for the stock
     * query and for every DetailJual row. PKP is set by getTglEntry and picks the N or NS note
     * prefix in CekSave.
     */
    String kodeGudang,PKP;
    /**
     * Read from MasterSO in getTglEntry and copied unchanged into the new MasterJual row; both
     * stay 0 if that query returns no row.
     */
    double PPNPersenManual=0,HrgSatuanIncludePPn=0;
    /**
     * Warehouse description from getTglEntry, shown in edt_gudang once the load finishes.
     */
    String keteranganGudang="";
    private Print printer;
    /**
     * Taken from the saved MasterJual row by cekPrint and printed by printStruk as the Tax and
     * Total lines. If that row is not found, they keep the values of the previous note.
     */
    double PPNCetak=0;
    double TotalBayar=0;
    /**
     * Number of the MasterJual note created by CekSave. The print, share, retry and StatusCetak
     * update steps all find the note through this field, so it stays empty until a save has
     * produced a number.
     */
    String kodenotaPRINT="";
    /**
     * Request codes for onActivityResult; a result of either one with RESULT_OK prints the saved
     * note.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Static default adapter, read in cekPrint to see whether Bluetooth is switched on before
     * printing.
     */
    private static BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Binds the views, opens the local database and wires the search and the buttons, then starts
     * the line load. The order header comes from Intent extras and is read only when the operasi
     * extra equals realisasi. On any other value kodeNota stays null, so getDataPesanan queries
     * nothing and Next stops with an error dialog.
     */
    @Override
    public void initOnCreate() {

        setContentView(R.layout.activity_realisasi_nota_so);
        mContext=this;
        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();
        printer = new Print(mContext);

        edt_invoice=(EditText)findViewById(R.id.edt_invoice);
        edt_gudang=(EditText)findViewById(R.id.edt_gudang);
        edt_customer=(EditText)findViewById(R.id.edt_customer);
        edt_sales=(EditText)findViewById(R.id.edt_sales);
        edt_keterangan=(EditText)findViewById(R.id.edt_keterangan);
        ed_barcode_nota_so_check=(EditText) findViewById(R.id.ed_barcode_nota_so_check);
        img_del=(ImageView) findViewById(R.id.img_del);
        img_bt_barcode=(ImageView) findViewById(R.id.img_bt_barcode);
        btn_ok=(ImageButton) findViewById(R.id.btn_OK);

        btn_change_gudang=(Button)findViewById(R.id.btn_change_gudang);
        btn_change_cust=(Button)findViewById(R.id.btn_change_cust);
        btn_change_sales=(Button)findViewById(R.id.btn_change_sales);

        list_item=(RecyclerView)findViewById(R.id.list_item);

        operasi=getIntent().getStringExtra("operasi");

        // Header fields are locked so that the invoice keeps the order's number, customer and
        // salesperson. The warehouse shows a dash until getDataPesanan fills it.
        if (operasi.equals("realisasi")){
            kodeCust = getIntent().getStringExtra("kodeCust");
            namaCust = getIntent().getStringExtra("Customer");
            KodeCur = getIntent().getStringExtra("mataUang");
            currency = getIntent().getStringExtra("keterangan");
            kodeNota = getIntent().getStringExtra("kodeNota");
            eta = getIntent().getStringExtra("eta");
            etd = getIntent().getStringExtra("etd");
            kodeSales = getIntent().getStringExtra("kodeSales");
            namaSales = getIntent().getStringExtra("sales");
            info = getIntent().getStringExtra("info");
            kredit = getIntent().getStringExtra("lamaKredit");


            edt_invoice.setText(kodeNota);
            edt_invoice.setEnabled(false);

            // Empty until getDataPesanan reads the lines, which each carry their own warehouse.
            kodeGudang="";
            edt_gudang.setText("-");
            edt_gudang.setEnabled(false);

            edt_customer.setText(namaCust);
            edt_customer.setEnabled(false);
            btn_change_cust.setEnabled(false);
            btn_change_cust.setBackgroundResource(R.drawable.corner_btn_grey);

            edt_sales.setText(namaSales);
            edt_sales.setEnabled(false);

            // The info extra becomes the editable note. CekSave writes its text into
            // MasterJual.Keterangan, and Next refuses it while it contains <BATAL> in any letter
            // case.
            edt_keterangan.setText(getIntent().getStringExtra("info"));

        }
        // Cleared before the listeners are attached, so this initial value starts no search.
        ed_barcode_nota_so_check.setText("");
        ed_barcode_nota_so_check.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                //If the key is the "enter" button, consume it; act only on the key-down event
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        //perform action on key press
                        String keyword = ed_barcode_nota_so_check.getText().toString();
                        // Clearing the field fires the TextWatcher. In barcode mode the watcher
                        // only updates the clear icon and starts no second search.
                        ed_barcode_nota_so_check.setText("");
                        if (useBarcode) {
                            // Example: a scanner typing ABC123 and then Enter searches once for
                            // ABC123 instead of once per character.
                            onSearch(keyword);
                        }
                    }
                    return true;
                }
                // Other keys reach the EditText as usual.
                return false;
            }
        });
        // Runs for every change, including the setText("") calls in this class. Clearing the field
        // therefore also hides the clear icon and, in text mode, searches with an empty keyword.
        ed_barcode_nota_so_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!ed_barcode_nota_so_check.getText().toString().equals("")){
                    img_del.setVisibility(View.VISIBLE);
                }else {
                    img_del.setVisibility(View.GONE);
                }

                // In text mode each edit searches the trimmed text, so typing ab searches a and
                // then ab.
                if (!useBarcode) {
                    String keyword = s.toString().trim();
                    onSearch(keyword);
                }
            }
        });

        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_barcode_nota_so_check.setText("");
            }
        });
        // Toggles between barcode and text mode and marks the active mode with the button's
        // colours and the field hint. Switching does not rerun the search on the current text.
        img_bt_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (useBarcode == false) {
                    img_bt_barcode.setBackgroundColor(getResources().getColor(R.color.oranye_menu));
                    img_bt_barcode.setColorFilter(ContextCompat.getColor(mContext,R.color.white));
                    ed_barcode_nota_so_check.setHint("Barcode");
                    useBarcode = true;

                } else {
                    img_bt_barcode.setBackgroundColor(getResources().getColor(R.color.transparent));
                    img_bt_barcode.setColorFilter(ContextCompat.getColor(mContext,R.color.black));
                    ed_barcode_nota_so_check.setHint("Search");
                    useBarcode = false;

                }
            }
        });
        // Clears the field and searches with an empty keyword. In text mode the clear already
        // triggers a search through the TextWatcher, so the empty search runs twice.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_barcode_nota_so_check.setText("");
                onSearch("");
            }
        });

        // Runs on the thread pool executor, so the load does not wait behind other AsyncTasks in
        // the serial queue.
        new getDataPesanan().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Forwards the keyword and the current mode to the list adapter. Before getDataPesanan has
     * built the adapter, or when it loaded no lines, the call does nothing.
     */
    @Override
    public void onSearch(String s) {
        if (pesananNotaSORecyclerAdapter != null) pesananNotaSORecyclerAdapter.filter(s,useBarcode);
    }

    /**
     * Enables the action-bar home arrow; onOptionsItemSelected handles its android.R.id.home click
     * with the same exit confirmation as Back.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.kitchen_order, menu);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Back does not leave the screen by itself. Only Yes in the dialog passes control to
     * FungsiUmum.cekAcitivtyRegisterNotaSOAktif, with false, while the paths taken after a saved
     * note pass true.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Are you sure to exit ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                FungsiUmum.cekAcitivtyRegisterNotaSOAktif(mContext,false);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Handles Next (act_next) and the home arrow. It returns true for any item, so no menu click
     * falls through to default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.act_next:
                // Runs the filter with an empty keyword before the checks below read
                // itemPesananNotaSO.
                onSearch("");
                // The checks run in this order and stop at the first failure. The note must not
                // contain <BATAL>; it is upper-cased with Locale.ROOT, so <batal> also fails.
                // There must be at least one line, and kodeNota must be non-empty. Only then does
                // CekSave start.
                if (!edt_keterangan.getText().toString().toUpperCase(Locale.ROOT).contains("<BATAL>")){
                    if (itemPesananNotaSO.size()>0) {
                        if (kodeNota!=null&&!kodeNota.equals("")) {
                            new CekSave().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }else {
                            FungsiDialog.pesan_peringatan("Invoice Empty !!!",false,"ERROR",mContext);
                        }
                    }else {
                        FungsiDialog.pesan_peringatan("Items can't be empty !!!",false,"ERROR",mContext);
                    }
                }else {
                    FungsiDialog.pesan_peringatan("Info can't contains <BATAL> ",false,"ERROR",mContext);
                }

                break;

            // Same exit confirmation as onBackPressed.
            case android.R.id.home:
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Are you sure to exit ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        FungsiUmum.cekAcitivtyRegisterNotaSOAktif(mContext,false);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
                break;
        }
        return true;
    }

    /**
     * Removes the line at position from the shared list and refreshes adapterPesananNotaSO.
     * position must be a valid index, or ArrayList.remove throws IndexOutOfBoundsException.
     * original_itemPesananNotaSO keeps the removed line.
     */
    public static void DeleteItem(int position) {
        itemPesananNotaSO.remove(position);
        adapterPesananNotaSO.notifyDataSetChanged();
    }

    /**
     * Doubles each single quote so that a value can sit inside a quoted SQL literal; for example,
     * it's becomes it''s. String.valueOf turns a null into the text null.
     */
    private static String sqlText(String value) {
        return String.valueOf(value).replace("'", "''");
    }
    /**
     * Loads the on-screen lines and the order's header values, then builds the list adapter.
     * doInBackground fills the static lists and the fields. onProgressUpdate shows each warehouse
     * code as it is read. onPostExecute swaps in the warehouse description and binds the list. The
     * error field carries a failure from either query to onPostExecute.
     */
    private class getDataPesanan extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String error ="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Getting Data...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
        @Override
        protected String doInBackground(String... strings) {
            // Without an order number nothing is queried, and the static lists keep whatever they
            // already held.
            if (kodeNota!=null) {
                try {
                    // Reads every local pesanan row with kodeMeja POSRETAIL, newest WaktuPesan
                    // first; lines are picked by that value alone, not by kodeNota. Column 10 is a
                    // constant 0 for the line total. Column 16, the warehouse, is read separately
                    // and not passed to the item.
                    String Sql = "SELECT KodeMenu, nama, noitem, harga, disc, disc1, disc2, disc3, disc4, \n" +
                            "discvaluepost, 0 as totalharga, jenis, Jumlah, rasio, noperkiraan, Satuan, Gudang\n" +
                            "FROM pesanan p WHERE p.kodeMeja='POSRETAIL' " +
                            " ORDER BY WaktuPesan DESC";
                    Cursor csr = db.rawQuery(Sql,null);
                    // Both lists are cleared before the loop; original_itemPesananNotaSO is
                    // refilled only in onPostExecute, after the loop has finished.
                    itemPesananNotaSO.clear();
                    original_itemPesananNotaSO.clear();
                    while (csr.moveToNext()){
                        // Overwritten on each row. Because rows come newest first, the warehouse
                        // kept is that of the oldest line, and getTglEntry, the stock query and
                        // the DetailJual rows all use this last value.
                        kodeGudang=csr.getString(16);
                        // Sends the code to onProgressUpdate on the UI thread, because the
                        // EditText must not be touched from this background thread.
                        publishProgress(kodeGudang);

                        // Constructor arguments follow the SELECT order, columns 0 to 15; the
                        // realised quantity is not set here.
                        itemPesananNotaSO.add(new ItemPesananNotaSO(
                                csr.getString(0),
                                csr.getString(1),
                                csr.getInt(2),
                                csr.getDouble(3),
                                csr.getDouble(4),
                                csr.getDouble(5),
                                csr.getDouble(6),
                                csr.getDouble(7),
                                csr.getDouble(8),
                                csr.getDouble(9),
                                csr.getDouble(10),
                                csr.getInt(11),
                                csr.getDouble(12),
                                csr.getDouble(13),
                                csr.getString(14),
                                csr.getString(15)
                        ));
                    }
                    csr.close();
                    // Runs after the loop because its query joins Gudang on kodeGudang, which the
                    // loop has just set.
                    TglEntry=getTglEntry(kodeNota);
                }catch (Exception ex){
                    ex.printStackTrace();
                    error=ex.getMessage();
                }

            }
            return null;
        }
        @Override
        protected void onProgressUpdate(String... values) {
            // Shows the raw warehouse code while the lines load; onPostExecute replaces it with
            // the description.
            edt_gudang.setText(values[0]);
        }
        /**
         * Reads the order's entry stamp from MasterSO together with the customer's PKP flag, the
         * manual tax settings and the warehouse description, joined through Pelanggan on the
         * customer and Gudang on kodeGudang. If several rows come back the last one wins. If none
         * come back it returns an empty string, and PKP, the tax values and keteranganGudang keep
         * their previous values. Errors go into the task's error field instead of being thrown.
         */
        String getTglEntry(String kodeNota){
            String tglEntry="";
            try {
                String query = "SELECT m.TglEntry, p.PKP, m.PPNPersenManual, m.HrgSatuanIncludePPn, g.Keterangan FROM MasterSO m , Pelanggan p, Gudang g WHERE kodeNota ='"+sqlText(kodeNota)+"' and m.Cust=p.Kode and g.Kode = '"+sqlText(kodeGudang)+"'";
                SQLEksek eks = new SQLEksek(mContext);
                ResultSet hasil = eks.EksekQuery(query,0);
                while (hasil.next()){
                    // Columns are read by 1-based JDBC index in SELECT order, except Keterangan,
                    // which is read by name.
                    tglEntry = hasil.getString(1);
                    PKP=hasil.getString(2);
                    PPNPersenManual=hasil.getDouble(3);
                    HrgSatuanIncludePPn=hasil.getDouble(4);
                    keteranganGudang=hasil.getString("Keterangan");
                }
            }catch (Exception ex){
                ex.printStackTrace();
                this.error=ex.getMessage();
            }

            return tglEntry;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // The adapter is created only when at least one line was loaded. Without it onSearch
            // filters nothing, and Next finds no items.
            if (error.equals("")) {
                // Replaces the warehouse code with its description, which stays empty on the first
                // load if getTglEntry found no row.
                edt_gudang.setText(keteranganGudang);

                if (itemPesananNotaSO.size() > 0) {
                    // Gives the adapter the loaded lines twice: as the working list and as a
                    // separate copy.
                    original_itemPesananNotaSO.addAll(itemPesananNotaSO);
                    pesananNotaSORecyclerAdapter = new PesananNotaSORecyclerAdapter(mContext,itemPesananNotaSO,original_itemPesananNotaSO);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                    list_item.setLayoutManager(mLayoutManager);
                    list_item.setAdapter(pesananNotaSORecyclerAdapter);
                }
            }else {
                FungsiDialog.pesan_peringatan(error,true,"ERROR getDataPesanan",mContext);
            }
        }
    }

    /**
     * Checks current stock for the item of every line in warehouse kodeGudang, using the same
     * query as CekSave, and only logs each item code with its stock. A dialog appears only when
     * the query fails or the list is empty.
     */
    private class CekStok extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String error ="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Checking Stock...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
        @Override
        protected String doInBackground(String... strings) {
            String code="";
            try {
                // Builds a quoted, comma-separated list of item codes; lines A1 and B2 give
                // 'A1','B2'. A code that appears on two lines is listed twice, which the IN test
                // accepts.
                for (int i = 0; i < itemPesananNotaSO.size(); i++) {
                    String del=code.equals("") ? "" : ",";
                    code+=del+"'" + sqlText(itemPesananNotaSO.get(i).getKodeMenu()) + "'";
                }
                if(!code.equals("")) {
                    // A T-SQL batch. It rebuilds the temp table #kategori from the Kategori rows
                    // of Login_Activity.kodeKat and takes that branch's highest period code from
                    // MstPeriode. For each listed item in kodeGudang it then returns Brg, Gudang
                    // and Stokakhir as StokAktif, plus the ratio-1 unit and StokLimit. An item
                    // without a ratio-1 Satuan row or a StokLimit row is left out.
                    String query = " if (select object_id('tempdb..#kategori')) is not null drop table #kategori\n" +
                            " SELECT * INTO #kategori FROM Kategori Where Cabang = '" + sqlText(Login_Activity.kodeKat) + "'\n" +
                            " select s.*, st.Satuan, s1.StokLimit\n" +
                            " from Satuan st, StokLimit s1, (\n" +
                            " select p.Brg, p.Gudang, p.Stokakhir as StokAktif\n" +
                            " from PeriodeBrg p,(\n" +
                            "\t select MAX(m.Kode) as kode\n" +
                            "\t from MstPeriode m, PeriodeBranch pb, #kategori k \n" +
                            "\t where pb.Periode = m.Kode and pb.Branch = k.Branch\n" +
                            " ) mp \n" +
                            " where (p.Brg in(" + code + ") ) \n" +
                            " and (p.Gudang = '" + sqlText(kodeGudang) + "') and (p.Periode = mp.kode)\n" +
                            " ) s\n" +
                            " where (s.Brg = st.Brg)\n" +
                            " and (st.Rasio = 1)\n" +
                            " and (s.Brg = s1.Brg)\n" +
                            " and (s.Gudang = s1.Gudang)";
                    SQLEksek eks = new SQLEksek(mContext);
                    ResultSet hasil = eks.EksekQuery(query, 0);

                    // Columns 1 and 3 are Brg and StokAktif; they are logged, not compared.
                    while (hasil.next()) {
                        Log.i(TAG, "hasilcekstok: " + hasil.getString(1)+";"+hasil.getDouble(3));
                    }
                }else {
                    // Reached when itemPesananNotaSO is empty.
                    this.error="CODE IN NULL";
                }
            }catch (Exception ex){
                ex.printStackTrace();
                error=ex.getMessage();
                FungsiUmum.CetakErrorLog(ex,TAG);
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (!error.equals("")) {
                FungsiDialog.pesan_peringatan(error,true,"ERROR CHECKING STOCK",mContext);
            }
        }
    }

    /**
     * Runs every save check and the insert in one background pass and turns the outcome into the
     * error field; an empty field means the note was saved. The stages run in order: the TglEntry
     * check, stock, the open-order query, then numbering and the insert. Each stage returns, or
     * skips the later ones, once error is non-empty.
     */
    private class CekSave extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String error ="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Checking Save...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                // Re-reads the order's entry stamp now. A change made after getDataPesanan ran
                // stops the save, and the message shows both values as (new ; loaded).
                String query = "SELECT tglEntry from MasterSO WHERE kodenota ='"+sqlText(kodeNota)+"'";
                SQLEksek eks = new SQLEksek(mContext);
                ResultSet hasil = eks.EksekQuery(query,0);
                while (hasil.next()){
                    String TglEntryBaru = hasil.getString(1);
                    if (!TglEntryBaru.equals(TglEntry)){
                        return this.error="Cannot Save, because there is a data change \n("+TglEntryBaru+" ; "+TglEntry+")";
                    }
                }
                // Groups lines by KodeMenu and sums JmlRealisasi, so stock is checked against the
                // total per item: lines of 3 and 2 for one item are compared as 5. Only a line
                // with JmlRealisasi > 0 opens a group, with a copy of that line, so the sum leaves
                // the lines that are saved as they are. kode lists each grouped KodeMenu once,
                // quoted and comma-separated, as in 'A1','B2'.
                ArrayList<ItemPesananNotaSO> item = new ArrayList<>();
                String kode="";
                for (int i = 0; i < itemPesananNotaSO.size(); i++) {
                    boolean isAdd = false;
                    for (int j = 0; j < item.size(); j++) {
                        if(item.get(j).getKodeMenu().equals(itemPesananNotaSO.get(i).getKodeMenu())){
                            item.get(j).setJmlRealisasi(item.get(j).getJmlRealisasi()+itemPesananNotaSO.get(i).getJmlRealisasi());
                            isAdd=true;
                            break;
                        }
                    }
                    if (!isAdd) {
                        if (itemPesananNotaSO.get(i).getJmlRealisasi() > 0) {
                            ItemPesananNotaSO line = itemPesananNotaSO.get(i);
                            ItemPesananNotaSO group = new ItemPesananNotaSO(line.getKodeMenu(), line.getMenu(), line.getNoItem(), line.getHargasatuan(),
                                    line.getDisc(), line.getDisc1(), line.getDisc2(), line.getDisc3(), line.getDisc4(), line.getDiscvaluepost(),
                                    line.getTotalharga(), line.getJenis(), line.getJml(), line.getRasio(), line.getNoPerkiraan(), line.getSatuan());
                            group.setJmlRealisasi(line.getJmlRealisasi());
                            item.add(group);
                            String del=kode.equals("") ? "" : ",";
                            kode += del+"'" + sqlText(itemPesananNotaSO.get(i).getKodeMenu()) + "'";
                        }
                    }
                }
                for (int i = 0; i < item.size(); i++) {
                }

                // With no line above zero there is nothing to check or save, and the else branch
                // reports Error kodeIN null.
                if(!kode.equals("")) {
                    //kode merupakan nested dari kode query cek stok
                    String query2 = "if (select object_id('tempdb..#kategori')) is not null drop table #kategori\n" +
                                "SELECT * INTO #kategori FROM Kategori Where Cabang = '" + sqlText(Login_Activity.kodeKat) + "'\n" +
                                "select s.*, st.Satuan, s1.StokLimit\n" +
                                "from Satuan st, StokLimit s1, (\n" +
                                "select p.Brg, p.Gudang, p.Stokakhir as StokAktif\n" +
                                "from PeriodeBrg p,(\n" +
                                "\tselect MAX(m.Kode) as kode\n" +
                                "\tfrom MstPeriode m, PeriodeBranch pb, #kategori k \n" +
                                "\twhere pb.Periode = m.Kode and pb.Branch = k.Branch\n" +
                                ") mp \n" +
                                "where (p.Brg in(" + kode + ") ) \n" +
                                "and (p.Gudang = '" + sqlText(kodeGudang) + "') and (p.Periode = mp.kode)\n" +
                                ") s\n" +
                                "where (s.Brg = st.Brg)\n" +
                                "and (st.Rasio = 1)\n" +
                                "and (s.Brg = s1.Brg)\n" +
                                "and (s.Gudang = s1.Gudang)";
                    // Runs the same stock query as CekStok for the grouped item codes in kode.
                    ResultSet hasil2 = new SQLEksek(mContext).EksekQuery(query2, 0);
                    // For each stock row, the matching group is found by item code, with Brg in
                    // column 1 and StokAktif in column 3. A group with no stock row, such as an
                    // item lacking a ratio-1 unit, is not compared and raises no error.
                    while (hasil2.next()){
                        for (int i = 0; i < item.size(); i++) {
                            if (item.get(i).getKodeMenu().equals(hasil2.getString(1))){
                                // Fails when the grouped quantity is larger than the active stock;
                                // an equal quantity passes. Example: lines of 3 and 2 for one item
                                // against StokAktif 4 give 5 > 4 and add No Stock for (item),
                                // ActiveStock = {4.0}. Every short item adds its own message line
                                // before the save stops.
                                if (item.get(i).getJmlRealisasi()>hasil2.getDouble(3)){
                                    this.error+="No Stock for ("+item.get(i).getMenu()+"), ActiveStock = {"+hasil2.getDouble(3)+"}"+"\n";
                                }
                                break;
                            }
                        }
                    }
                    // Any shortage ends the save here, before a note number is taken.
                    if (!this.error.equals("")){
                        return this.error;
                    }
                    //----------------------------------------------cek so--------------------------------------------------
                    String query3 = "if (select object_id('tempdb..#kategori')) is not null drop table #kategori\n" +
                            " SELECT * INTO #kategori FROM Kategori Where Cabang = '"+sqlText(Login_Activity.kodeKat)+"'\n" +
                            "if (select SO1INV1 from #kategori )=0\n" +
                            "begin\n" +
                            " select NoSP=x.KodeNota\n" +
                            " from\n" +
                            " (\n" +
                            "  (\n" +
                            "    select d.KodeNota, m.tgl\n" +
                            "    from MasterSO m, DetailSO d, #kategori k\n" +
                            "    where (m.ShipTo='"+sqlText(kodeCust)+"') and (m.Dibatalkan=0) and (substring(m.Kodenota,10,1)<>'K') and (m.Kodenota like k.cabang+'%')\n" +
                            "          and (d.KodeNota=m.KodeNota) and (d.Terpenuhi<(d.Jml*d.Rasio)\n" +
                            "     or (d.TerpenuhiBonus<(d.jmlbonus*d.RasioBonus))) AND isnull(m.Keterangan,'') NOT LIKE '%<CLOSE>%'\n" +
                            "  )\n" +
                            "    union\n" +
                            "  (\n" +
                            "    select d.KodeNota, m.tgl\n" +
                            "     from MasterSO m, DetailSONonStok d, #kategori k\n" +
                            "     where (m.ShipTo='"+sqlText(kodeCust)+"') and (m.Dibatalkan=0) and (substring(m.Kodenota,10,1)<>'K') and (m.Kodenota like k.cabang+'%')\n" +
                            "          and (d.KodeNota=m.KodeNota) and (d.noperkiraan<>'0')\n" +
                            "          and ((d.terpenuhi) <(d.Jml)) AND isnull(m.Keterangan,'') NOT LIKE '%<CLOSE>%'\n" +
                            "   )\n" +
                            " ) x, #kategori k\n" +
                            " where x.kodenota like (k.cabang + '%')\n" +
                            " and x.tgl<=k.tgltransaksi\n" +
                            " group by x.KodeNota\n" +
                            "end\n" +
                            "\n" +
                            "else if (select SO1INV1  from #kategori) =1         -------------hanya tampil yang terpenuhi\n" +
                            "begin\n" +
                            "   select NoSP=x.KodeNota\n" +
                            "   from\n" +
                            "   (\n" +
                            "         select m.Kodenota, m.tgl\n" +
                            "         from MasterSO m, #kategori k\n" +
                            "          where (m.ShipTo='"+sqlText(kodeCust)+"') and (m.Dibatalkan=0) and (substring(m.Kodenota,10,1)<>'K') and (m.Kodenota like k.cabang+'%')\n" +
                            "          and not exists(select isnull(m1.refno,'') from masterjual m1, #kategori kk where isnull(m1.keterangan,'') not like '%<BATAL>%' and m1.kodenota like kk.branch+'%' and m1.refno=m.kodenota)\n" +
                            "          AND isnull(m.Keterangan,'') NOT LIKE '%<CLOSE>%'\n" +
                            "    ) x, #kategori k\n" +
                            "where x.kodenota like (k.cabang + '%')\n" +
                            " and x.tgl<=k.tgltransaksi\n" +
                            "group by x.KodeNota\n" +
                            "end";
                    // A T-SQL batch listing the customer's open sales orders, chosen by the
                    // SO1INV1 setting in #kategori. With 0, an order is open while some DetailSO
                    // line is not fully met (Terpenuhi below Jml times Rasio, or the bonus part
                    // likewise) or some DetailSONonStok line with an account is not fully met.
                    // With 1, an order is open while no non-cancelled MasterJual has it as RefNo.
                    // Both skip cancelled orders, codes whose tenth character is K, orders noted
                    // <CLOSE>, and dates after the branch's transaction date.
                    ResultSet hasil3 = new SQLEksek(mContext).EksekQuery(query3, 0);
                    // The message is preset and cleared by the first row returned, so the save
                    // goes on when the customer has at least one open order; rows are matched on
                    // ShipTo, not on kodeNota.
                    this.error="Sales order has been realized";
                    while (hasil3.next()){
                        this.error="";
                    }
                    //----------------------------------------------------masterjual----------------------------------
                    if (error.equals("")) {
                        // PKP 1 gives the prefix N and any other value gives NS; the prefix is
                        // part of both the search for the last number and the new number.
                        String KodePKP = PKP.equals("1")?"N":"NS";

                        // Finds the highest note of the current year for this branch and prefix.
                        // While numbers stay at six zero-padded digits, descending text order
                        // equals numeric order.
                        String query4 = "select top 1 KodeNota\n" +
                                "from MasterJual\n" +
                                "where KodeNota like '" + sqlText(Login_Activity.kodeKat) + "/" +KodePKP+ "/" + FungsiUmum.getCurrentDate("yyyy") + "%'\n" +
                                "order by KodeNota desc";
                        ResultSet hasil4 = new SQLEksek(mContext).EksekQuery(query4, 0);
                        String lastKodeNota = "";
                        while (hasil4.next()) {
                            lastKodeNota = hasil4.getString(1);
                        }
                        String nota = "";
                        if (!lastKodeNota.equals("")) {
                            String[] separated = lastKodeNota.split("/", 5);
                            // Splits the last note on slashes, keeping at most five parts so any
                            // further slashes stay in the fifth, and adds one to that fifth part.
                            // A part that is not a plain number makes parseInt throw, and the
                            // outer catch turns that into the error.
                            int nextNumber = Integer.parseInt(separated[4]) + 1;
                            String urutan = String.valueOf(nextNumber);
                            // Left-pads to six digits: a last number of 41 becomes 42, then
                            // 000042. A seven-digit result such as 1000000 gets no padding,
                            // because the count of zeros is negative and the loop does not run.
                            int hasilkali = 6 - urutan.length();
                            String zeros = "";
                            for (int i = 0; i < hasilkali; i++) {
                                zeros += "0";
                            }
                            urutan = zeros + urutan;
                            nota = Login_Activity.kodeKat + "/" +KodePKP+ "/" + FungsiUmum.getCurrentDate("yyyy") + "/" + urutan;
                        } else {
                            // The first note of the year for this branch and prefix ends in
                            // 000001.
                            nota = Login_Activity.kodeKat + "/" +KodePKP+ "/" + FungsiUmum.getCurrentDate("yyyy") + "/000001";
                    }

                        if (!nota.equals("")) {
                            // Stored before the insert. The print step only follows when error
                            // ends up empty.
                            kodenotaPRINT=nota;
                            // Header insert. The customer code fills Cust, ShipTo and SellTo, and
                            // the order number goes into RefNo with RefSource Sales Order. Total
                            // and the discounts are written as 0, Tgl and the other date columns
                            // get today's date, and the tax settings from getTglEntry are copied
                            // in. The note text is inlined with the same quote doubling that
                            // sqlText applies.
                            String query5 = "" +
                                    "insert into MasterJual\n" +
                                    "(KodeNota, Tgl, Cust, ShipTo, SellTo, Sales, LamaKredit, Total, xDisc, Potongan, RefSource, RefNo, \n" +
                                    "PeriodePajak, TglFakturPajak, NoFakturPajak, MataUang, Kurs, Keterangan, Lain2, Catatan, HrgSatuanIncludePPn, \n" +
                                    "PPNPersenManual, PointRecieved, PointKredit, KursPoint, NoPickList, TglPickList, StatusCetak, StatusKirim, \n" +
                                    "Retur, DeliveryDate, TglKembali, Operator, TglEntry, CreateBy, CreateDate,KartuKreditExpiredDate,\n" +
                                    "KartuKredit2ExpiredDate, MasterJualText1, MasterJualText2, MasterJualText3, MasterJualText4, MasterJualText5, \n" +
                                    "MasterJualText6, MasterJualText7, MasterJualText8, MasterJualText9, MasterJualText10, MasterJualNumber1, \n" +
                                    "MasterJualNumber2, MasterJualNumber3, MasterJualNumber4, MasterJualNumber5, MasterJualNumber6, MasterJualNumber7, \n" +
                                    "MasterJualNumber8, MasterJualNumber9, MasterJualNumber10, MasterJualTgl1, MasterJualTgl2, MasterJualTgl3, \n" +
                                    "MasterJualTgl4, MasterJualTgl5, MasterJualTgl6, MasterJualTgl7, MasterJualTgl8\n" +
                                    ", MasterJualTgl9, MasterJualTgl10, Voucher, NoVoucher, BiayaPenjualan, PointDebet, NoRefBeli, NoPol, NoRangka)\n" +
                                    "values\n" +
                                    "('" + sqlText(nota) + "', '" + FungsiUmum.getCurrentDate("yyyy-MM-dd") + "', '" + sqlText(kodeCust) + "', '" + sqlText(kodeCust) + "', '" + sqlText(kodeCust) + "', '" + sqlText(kodeSales) + "', '" + sqlText(kredit) + "', 0, 0, 0, 'Sales Order', '" + sqlText(kodeNota) + "',\n" +
                                    " 0, '', '', '" + sqlText(KodeCur) + "', " + Setting_variabel_OC.kursPoint + ", '" + edt_keterangan.getText().toString().replace("'", "''") + "', '', '', " + HrgSatuanIncludePPn + ",\n" +
                                    " " + PPNPersenManual + ", 1, 0, 1, '', '', 0, 0, \n" +
                                    "0, '', '" + FungsiUmum.getCurrentDate("yyyy-MM-dd") + "', '" + sqlText(Login_Activity.kode_staff) + "', GETDATE(), '" + sqlText(Login_Activity.kode_staff) + "', GETDATE(), '" + FungsiUmum.getCurrentDate("yyyy-MM-dd") + "',\n" +
                                    " '" + FungsiUmum.getCurrentDate("yyyy-MM-dd") + "', '', '', '', '', '',\n" +
                                    " '', '', '', '', '', '',\n" +
                                    " '', '', '', '', '', '',\n" +
                                    " '', '', '', '', '', '',\n" +
                                    " '', '', '', '', ''\n" +
                                    ", '', '', 0, '', 0, 0, '', '', '')\n";
                            String query5detiljual = "";
                            String queryDetailJual="";
                            // Only stock lines (jenis 1) with a realised quantity above zero
                            // become DetailJual rows. Each row uses warehouse kodeGudang and the
                            // line's own price, ratio and discounts.
                            for (int i = 0; i < itemPesananNotaSO.size(); i++) {
                                if (itemPesananNotaSO.get(i).getJenis() == 1) {
                                    if (itemPesananNotaSO.get(i).getJmlRealisasi() > 0) {
                                        // The first row opens the VALUES list and later rows add a
                                        // comma, so two lines give values (row1),(row2) in a
                                        // single insert statement.
                                        query5detiljual = query5detiljual +
                                                (query5detiljual.equals("") ? "values\n " : ",") +
                                                "('"+sqlText(nota)+"', '"+ sqlText(itemPesananNotaSO.get(i).getKodeMenu())+"', '" +sqlText(kodeGudang)+"', "+itemPesananNotaSO.get(i).getJmlRealisasi ()+", "+itemPesananNotaSO.get(i).getRasio()+", 0, 1, "+itemPesananNotaSO.get(i).getHargasatuan()+", "+
                                                " 0, "+itemPesananNotaSO.get(i).getDisc1()+", "+itemPesananNotaSO.get(i).getDisc2()+", "+itemPesananNotaSO.get(i).getDisc3()+", "+itemPesananNotaSO.get(i).getDisc4()+", "+itemPesananNotaSO.get(i).getDiscvaluepost()+", '', '','', "+itemPesananNotaSO.get(i).getNoItem()+", '_', 1, '"+sqlText(itemPesananNotaSO.get(i).getMenu())+"', '', 0, 0, 0)\n";
                                    }
                                }
                            }
                            // With no stock lines the DetailJual insert stays empty, and only the
                            // header and the non-stock rows are sent.
                            if (!query5detiljual.equals("")) {
                                queryDetailJual = "" +
                                        "insert into DetailJual\n" +
                                        "(KodeNota, Brg, Gudang, Jml, Rasio, JmlBonus, RasioBonus, HrgSatuan, " +
                                        " DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, Invoice, " +
                                        "AliasKode2,Keterangan, NoItem, Paket, JmlPaket, NamaBrg, SatuanCustom, PPNNol, ServiceChargeNol, Point)\n" +
                                        query5detiljual + "";
                            }
                            String query5detilNonStok = "";
                            for (int i = 0; i < itemPesananNotaSO.size(); i++) {
                                // Non-stock lines (jenis 2) go to DetailJualNonStok. They carry
                                // their account number NoPerkiraan and the default cost center
                                // from Setting_variabel_OC instead of a warehouse.
                                if (itemPesananNotaSO.get(i).getJenis() == 2 ) {
                                    if (itemPesananNotaSO.get(i).getJmlRealisasi() > 0) {
                                        query5detilNonStok = query5detilNonStok +
                                                (query5detilNonStok.equals("") ? "values\n" : ",") +
                                                "('" + sqlText(nota) + "', " + itemPesananNotaSO.get(i).getNoItem() + ", '" + sqlText(itemPesananNotaSO.get(i).getNoPerkiraan()) + "', '', " + itemPesananNotaSO.get(i).getJmlRealisasi() + ", '', " + itemPesananNotaSO.get(i).getHargasatuan()
                                                        + ", 0, " + itemPesananNotaSO.get(i).getDisc1() + ", " + itemPesananNotaSO.get(i).getDisc2() + ", " + itemPesananNotaSO.get(i).getDisc3() + ", " + itemPesananNotaSO.get(i).getDisc4() + ", " + itemPesananNotaSO.get(i).getDiscvaluepost()
                                                        + ", '', '"+ Setting_variabel_OC.noCostCenterDefault +"', '" + sqlText(itemPesananNotaSO.get(i).getMenu()) + "', '_', 1, 0, 0, 0)";
                                    }
                                }
                            }
                            if (!query5detilNonStok.equals("")) {
                                query5detilNonStok = "" +
                                        "insert into DetailJualNonStok\n" +
                                        "(KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan," +
                                        "DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, Invoice, " +
                                        " NoCostCenter, JenisPekerjaan, Paket, JmlPaket, PPNNol, ServiceChargeNol, Point)\n" +
                                        query5detilNonStok + "";
                            }
                            SQLEksekPembayaran eksx = new SQLEksekPembayaran(mContext);
                       // The three inserts run in one transaction. If any of them fails, the CATCH
                       // block rolls back the work already done and RAISERROR passes the message
                       // on, so no header is kept without its detail rows.
                       String querys = " /*CACHE=0*/  BEGIN TRY  BEGIN TRANSACTION " + query5 + queryDetailJual + query5detilNonStok + " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ";
                        eksx.EksekQuery(querys,1);

                            // onPostExecute treats an empty message from SQLEksekPembayaran as
                            // success.
                            this.error = eksx.pesan_error();
                        }
                        else {
                            this.error="NULL KodeNotaBaru";
                        }
                    }
                }
                else{
                    this.error="Error kodeIN null";
                }
            }catch (Exception ex){
                // An exception thrown anywhere above, including a failed parse of the last note
                // number, ends the save with the exception message.
                ex.printStackTrace();
                return this.error=ex.getMessage();
            }
            return null;
        }
        /**
         * Decides by the error field, not by the returned string. On success it prints the new
         * note through cekPrint, using the number set during the save.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (error.equals("")) {
                Toast.makeText(mContext,"Success",Toast.LENGTH_SHORT).show();
                cekPrint(kodenotaPRINT);

            }else {
                FungsiDialog.pesan_peringatan(error,true,"ERROR Checking Save",mContext);
            }
        }
    }
    /**
     * Receives the print outcome, both from the printer helpers and from printStruk after a PDF is
     * built. Success marks the note printed and shows the share dialog. Failure offers a retry
     * that prints the receipt again, or leaves through FungsiUmum with true.
     */
    @Override
    public void initSelesaiCetak(boolean sukses, String pesan) {
        if (sukses) {
            try {
                SQLEksek eks = new SQLEksek(mContext);
                // Sets StatusCetak to 1 for the note just saved. A failed update is only written
                // to the log, and the dialog still opens.
                String query = "UPDATE MasterJual set StatusCetak = '1' where KodeNota = '" + sqlText(kodenotaPRINT) + "'";
                eks.EksekQuery(query, 1);
                eks.pesan_error();
            }catch (Exception ex){
                ex.printStackTrace();
            }
            dialogSukses();

        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            alertDialog.setCancelable(false);
            alertDialog.setTitle("Error");
            alertDialog.setMessage("Print failed, Try Again?");
            alertDialog.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            FungsiUmum.cekAcitivtyRegisterNotaSOAktif(mContext,true);
                        }
                    });
            alertDialog.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            printStruk(kodenotaPRINT);
                        }
                    });
            alertDialog.show();
        }
    }
    /**
     * Shows the saved note number with an OK button that hands off to FungsiUmum. A Share button
     * sends the note's PDF, if one was written, to an app the user picks.
     */
    public void dialogSukses(){
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View view = factory.inflate(R.layout.dialog_selesai_cetak, null);
        AlertDialog.Builder anotherBuilder = new AlertDialog.Builder(mContext);
        final AlertDialog anotherDialog = anotherBuilder.create();
        anotherDialog.setCancelable(false);
        TextView txt_invoice = (TextView) view.findViewById(R.id.txt_invoice);
        ImageButton btn_ok = (ImageButton) view.findViewById(R.id.btn_OK);
        ImageButton btn_share = (ImageButton) view.findViewById(R.id.btn_share);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FungsiUmum.cekAcitivtyRegisterNotaSOAktif(mContext,true);
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PDF name is the note number with the slashes removed, so AB/N/yyyy/000042 is
                // looked up as ABNyyyy000042.pdf.
                String nomor=kodenotaPRINT.replace("/","");
                File pdf;
                Uri path = null;
                // On Android 11 and later, the file is looked up under the app's external files
                // directory plus alamatNota30; earlier versions use the path in alamatNota.
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.R) {
                    pdf = new File(mContext.getExternalFilesDir(null), Setting_variabel_OC.alamatNota30 + nomor + ".pdf");
                }else {
                    pdf = new File(Setting_variabel_OC.alamatNota + nomor + ".pdf");
                }

                if (pdf.exists()) {
                    // Use FileProvider to get URI for the PDF file
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        path = FileProvider.getUriForFile(mContext, getPackageName()+".provider", pdf);
                    } else {
                        path = Uri.fromFile(pdf);
                    }

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("application/pdf");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                    startActivity(Intent.createChooser(shareIntent, "Share Using"));
                } else {
                    Toast.makeText(mContext,"PDF Not Found "+kodenotaPRINT,Toast.LENGTH_SHORT).show();
                }
            }
        });
        txt_invoice.setText(kodenotaPRINT);
        anotherDialog.setView(view);
        anotherDialog.show();
    }
    /**
     * Returns here after the Bluetooth enable request that cekPrint starts. If the user agreed,
     * printing resumes with the saved note; a refusal leaves the note unprinted with no message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    printStruk(kodenotaPRINT);
                }
                break;
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    printStruk(kodenotaPRINT);
                }
        }
    }
    /**
     * Picks how to print the saved note. It first reads PPN and TotalBayar from the new MasterJual
     * row for the receipt totals, then reads the local printer setting. With no setting, it builds
     * only the PDF when cetakNotaPDF is on, or else offers a retry. With a setting, it looks at
     * the type in column 2 of the first row. Each known type leads to printStruk, and an unknown
     * type prints nothing.
     */
    void cekPrint(String kodeNota) {
        String jenisPrint = "KASSEN";
        try {
            String querytest = "Select * from MasterJual WHERE kodeNota ='"+sqlText(kodeNota)+"'";
            SQLEksek eks = new SQLEksek(mContext);
            ResultSet hasil = eks.EksekQuery(querytest,0);
            while (hasil.next()){
                FungsiUmum fungsiUmum = new FungsiUmum(mContext);
                // Rounded to two decimals with FungsiUmum.getRound; these totals come from the
                // saved row, not from the list.
                PPNCetak=fungsiUmum.getRound(hasil.getDouble("PPN"),2);
                TotalBayar=fungsiUmum.getRound(hasil.getDouble("TotalBayar"),2);
            }
            hasil.close();
            Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);

            int count = csr.getCount();
            Log.e("query insert", "berhasil");
            if ( count<=0){
                if (Setting_variabel_OC.cetakNotaPDF){
                    printStruk(kodeNota);
                }else {
                    Toast.makeText(mContext,"Print not found",Toast.LENGTH_SHORT).show();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle("Printer not found");
                    alertDialog.setMessage("Print failed, Try Again?");
                    alertDialog.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    FungsiUmum.cekAcitivtyRegisterNotaSOAktif(mContext,true);
                                }
                            });
                    alertDialog.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Yes reruns the whole check, so a printer set up in the
                                    // meantime is found.
                                    cekPrint(kodeNota);
                                }
                            });
                    alertDialog.show();
                }
                return;
            }else {
                while (csr.moveToNext()) {
                    Log.e("csr.getString(2)", csr.getString(2));
                    if (csr.getString(2).equals("MINIPOSXA10")) {
                        jenisPrint = "MINIPOSXA10";
                        try {
                            printStruk(kodeNota);
                        } catch (Exception e) {
                            break;
                        }
                        return;
                    }
                    if (csr.getString(2).equals("HARVARD")) {
                        jenisPrint = "HARVARD";
                        try {
                            printStruk(kodeNota);
                        } catch (Exception e) {
                            break;
                        }
                        return;
                    }
                    if (csr.getString(2).equals("BLUETOOTH")) {
                        jenisPrint = "BLUETOOTH";
                        try {
                            // When Bluetooth is off, it asks the user to switch it on with
                            // REQUEST_ENABLE_BT, and the answer arrives in onActivityResult.
                            if (!bluetoothAdapter.isEnabled()) {
                                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                ((Activity) mContext).startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                            } else {
                                printStruk(kodeNota);
                            }
                        } catch (Exception e) {
                            break;
                        }
                        return;
                    }
                    if (csr.getString(2).equals("USB")) {
                        jenisPrint = "USB";
                        try {
                            printStruk(kodeNota);
                        } catch (Exception e) {
                            break;
                        }
                        return;
                    }
                    if (csr.getString(2).equals("TCPIP")) {
                        jenisPrint = "TCPIP";
                        try {
                            csr.getString(0);
                            printStruk(kodeNota);
                        } catch (Exception e) {
                            break;
                        }
                        return;
                    }
                    if (csr.getString(2).equals("POSLAB")) {
                        jenisPrint = "POSLAB";
                        try {
                            printStruk(kodeNota);
                        } catch (Exception e) {
                            break;
                        }
                        return;
                    }
                    if (csr.getString(2).equals("MKO")) {
                        jenisPrint = "MKO";
                        try {
                            printStruk(kodeNota);
                        } catch (Exception e) {
                            break;
                        }
                        return;
                    }
                    if (csr.getString(2).equals("KASSEN")) {
                        jenisPrint = "KASSEN";
                        try {
                            printStruk(kodeNota);
                        } catch (Exception e) {
                            break;
                        }
                        return;
                    }
                    // only the first printer row is used
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure here, such as a query error, ends the method without printing or a
            // message.
            jenisPrint = "";
        }
        // Reached only when the loop ends without a return, which for USB means printStruk threw.
        if (jenisPrint.equals("USB")) {
            printer = null;
        }
    }
    /**
     * Builds the receipt text from the lines with a realised quantity above zero and from the
     * totals read by cekPrint. It sends the text to the printer type set in the first local
     * printer row. When cetakNotaPDF is on, it also writes a PDF and reports the result to
     * initSelesaiCetak.
     */
    private void printStruk(String kodeNota) {
        String struk = "\r\n";
        struk += FungsiUmum.setTeksRataTengah("INVOICE");
        struk += "\r\n";
        struk += FungsiUmum.setTeksRataKiri("Customer : "+namaCust);
        struk += FungsiUmum.setTeksRataKiri("Sales    : "+namaSales);
        struk += FungsiUmum.setTeksRataTengah(kodeNota);
        struk += FungsiCetakanStruk.cetakanHeader();

        double totall=0,TotalItem=0,TotalQty=0;
        for (int i = 0; i < itemPesananNotaSO.size(); i++) {
            // Lines with a realised quantity of zero are left off the receipt.
            if (itemPesananNotaSO.get(i).getJmlRealisasi()>0) {
                TotalItem++;
                TotalQty += itemPesananNotaSO.get(i).getJmlRealisasi();

                // Sub Total sums each printed line's getTotalharga. Total Item counts the printed
                // lines and Total Qty sums their realised quantities, so lines of 3 and 2 give
                // Total Item 2 and Total Qty 5.
                totall = totall + (itemPesananNotaSO.get(i).getTotalharga());
                // The US number format groups thousands with commas and drops trailing zeros, so
                // 1234.5 prints as 1,234.5 and 2.0 as 2.
                String jml=NumberFormat.getNumberInstance(Locale.US).format(itemPesananNotaSO.get(i).getJmlRealisasi());
                String nama = itemPesananNotaSO.get(i).getMenu();
                struk+=FungsiUmum.setTeksRataKiri(jml+" "+nama);
                String hargaSatuan=String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(itemPesananNotaSO.get(i).getHargasatuan()));
                String totalHarga= String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(itemPesananNotaSO.get(i).getTotalharga()));
                String noDisc= String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(itemPesananNotaSO.get(i).getDisc()));
                // The discount column shows the line's disc in parentheses only when it is above
                // zero; otherwise a single space is passed.
                String disc=itemPesananNotaSO.get(i).getDisc()>0 ? "("+noDisc+")" : " ";
                struk += new FungsiRataKanandanKiri().untukstruk("      @"+hargaSatuan,disc,totalHarga, generate.maxchar)+"\r\n";
            }

        }
        struk += FungsiUmum.getBatasTeks();
        struk += new FungsiRataKanandanKiri().untukstruk("Total Qty  "," :",String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(TotalQty)),generate.maxchar)+"\r\n";
        struk += new FungsiRataKanandanKiri().untukstruk("Total Item "," :",String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(TotalItem)),generate.maxchar)+"\r\n";
        struk += new FungsiRataKanandanKiri().untukstruk("Sub Total  "," :",String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(totall)),generate.maxchar)+"\r\n";
        // The Tax row appears only when the saved note has PPN above zero. Total prints the saved
        // TotalBayar, not the sum shown as Sub Total.
        if(PPNCetak>0) {
            struk += new FungsiRataKanandanKiri().untukstruk("Tax        ", " :", String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(PPNCetak)), generate.maxchar) + "\r\n";
        }
        struk += new FungsiRataKanandanKiri().untukstruk("Total      "," :",String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(TotalBayar)),generate.maxchar)+"\r\n";
        // The print time uses the device clock. The same string is passed into the PDF.
        String  tglPrint = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
        struk += FungsiUmum.setTeksRataTengah(tglPrint);
        struk += Setting_variabel_OC.pesanCetakanAkhir;
        struk += "\r\n\r\n";
        Log.i(TAG, "printStruk: "+struk);
        String ip="";
        String cekIpPrint="";
        try {
            // Reads the same printer setting as cekPrint: column 1 is the address used for TCPIP
            // and column 2 is the printer type. With no row, both stay empty.
            Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            if (csr.moveToNext()) {
                csr.getString(0);
                ip = csr.getString(1);
                cekIpPrint = csr.getString(2);
            }
            csr.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        ArrayList<String> listStruk = new ArrayList<>();
        listStruk.add(struk);
        FungsiCetakanStruk cetakan=new FungsiCetakanStruk(mContext,"Activity",db,dbHelp,this,"");
        // Calls one helper, chosen by the type; an empty or unknown type sends nothing to a
        // printer.
        if (cekIpPrint.equals("MINIPOSXA10")) {
            cetakan.sendKePrinterMiniPOSXA10DariStringArray(listStruk,true);
        }else if (cekIpPrint.equals("HARVARD")){
            cetakan.sendKePrinterArrayHARVARD(listStruk,true);
        }else if (cekIpPrint.equals("TCPIP")){
            // TCPIP is the only type that takes the plain text and the address instead of the
            // list.
            cetakan.sendKePrinterJenis(ip,struk,"");
        }else if (cekIpPrint.equals("USB")){
            cetakan.sendKePrinterUSBPOSDariStringArray(listStruk,true);
        }else if (cekIpPrint.equals("BLUETOOTH")){
            cetakan.sendKePrinterBluetoothPOSDariStringArray(listStruk,true);
        }else if (cekIpPrint.equals("POSLAB")){
            cetakan.sendKePrinterArrayStringPOSLAB(listStruk,true);
        }else if (cekIpPrint.equals("MKO")){
            cetakan.sendKePrinterArrayMKO(listStruk,true);
        }else if (cekIpPrint.equals("KASSEN")){
            cetakan.sendKePrinterArrayKassen(listStruk,true);
        }
        try {
            // PDF output does not depend on the printer branch above. The last constructor
            // argument is true when no printer type was found.
            if(Setting_variabel_OC.cetakNotaPDF){
                FungsiCetakPDF pdf=new FungsiCetakPDF(mContext,itemPesananNotaSO,namaCust,namaSales,TotalQty,TotalItem,totall,PPNCetak,TotalBayar,tglPrint,cekIpPrint.equals(""));
                pdf.GeneratePDF_realisasi(kodeNota);
                // Reports the PDF result directly, so on success the note is marked printed and
                // the share dialog opens.
                if (pdf.sukses) {
                    initSelesaiCetak(true, "");
                } else {
                    initSelesaiCetak(false, "");
                }
            }
        }catch (Exception ex){
            FungsiUmum.CetakErrorLog(ex,TAG);
        }
    }

    /**
     * Only passes the change on to the parent class.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

}
