/*
 * Records a stock usage: it loads the items of a chosen warehouse with their current stock, takes
 * a difference for each item, writes the changed items as one stock event to the server database
 * and can print a receipt of it. onCreate wires the views and starts InitialGudang, whose
 * onPostExecute creates the list adapter that every later task needs. Choosing a non-blank
 * warehouse runs LoadData. The save menu runs FilterData, whose onPostExecute calls CekSave, which
 * runs SimpanUsage. SimpanUsage stores the new note code in kodenota, and PrintStruk, printStruk
 * and UpdateStatusPrint read that code, so printing only follows a successful save. UI handlers
 * and background tasks share itemListBarangUsages, lv_size and the static difference arrays, and
 * the local SQLite database supplies the printer settings.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.BarangUsageListAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanUsage;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemListBarangUsage;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsBarangUsage;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsCost;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsGudang;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsKategori;
import gbs.rizki.menuresto.pos.EntryProductDialog;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Screen that builds and saves one usage note. It implements the print-result callback through
 * initSelesaiCetak, so a finished print job can mark the note as printed and close the screen.
 */
public class ActivityTambahUsage extends Activity implements InterfacePrint.InterfacePengirimProsesPrint{
    Context ctx;
    LinearLayout ll_rawonly, ll_description, ll_image;
    Spinner spin_gudang, spin_kategori;
    EditText edt_keterangan;
    Button btn_simpan, btn_showhide;
    CheckBox chk_bahan_baku, chk_tampil_menu, chk_show_image;
    RelativeLayout lin_all;

    /**
     * Set to true in InitialGudang when any warehouse row carries a nonzero KetDetail1KejadianStok
     * value, and never set back to false. dialogTambahBarang shows its extra description row only
     * while this is true.
     */
    boolean ketDetail1KejadianStok =false;
    /**
     * Set to true in InitialGudang when any warehouse row carries a nonzero CostCenter value, and
     * never reset. dialogTambahBarang shows the cost-center row only while this is true.
     */
    boolean costCenter=false;
    /**
     * Maximum length of the description. The LengthFilter on edt_keterangan enforces it, and
     * txt_max shows it as a typed/max counter: 37 characters read "37/100".
     */
    int max_ket = 100;

    public ImageView img_del;
    public Button btn_search;
    public EditText etSearchData;
    /**
     * Row count of the last LoadData result that had any rows. CekSave walks this many rows, and
     * FilterData continues a save only when its own reload returns exactly this many.
     */
    public int lv_size;

    ListView lv_barang;
    BarangUsageListAdapter barangUsageListAdapter;

    ArrayAdapter<ItemsKategori> itemsKategoriArrayAdapter;
    ArrayList<ItemsKategori> itemsKategoris;

    ArrayAdapter<ItemsGudang> itemsGudangArrayAdapter;
    ArrayList<ItemsGudang> itemsGudangs;
    /**
     * Backing list of lv_barang's adapter. LoadData and FilterData clear it as soon as they are
     * constructed and refill it in onPostExecute. CekSave, pengecekanBarang and SimpanUsage read
     * each row's difference text from it.
     */
    ArrayList<ItemListBarangUsage> itemListBarangUsages;
    /**
     * dialogPilihBarang looks up a stock balance here by item code and current warehouse. It uses
     * 0 when no entry matches.
     */
    ArrayList<ItemsBarangUsage> itemListBarangUsagesStok;
    ArrayList<ItemsBarangUsage> itemListBarangUsagesName;

    FungsiCetakanStruk fcs;
    private SQLiteDatabase db = null;
    private Cursor dbCursor = null;
    private DatabaseHelper dbHelp = null;

    /**
     * Parallel static arrays: index i holds the difference, the item code and a stock value for
     * one item, as last passed to SimpanSelisihData. Being static, they outlive one instance of
     * this screen. Each warehouse change replaces them with one-element arrays.
     */
    public static double[] SimpanSelisih;
    public static String[] tampungKodeBarang;
    public static double[] tampungData;
    EditText edt_unitAdd;

    /**
     * kodeGudang stays empty until a real warehouse is picked, and the checkbox handlers reload
     * only once it is set. kodeKategori is the brand code that FilterData uses as a LIKE prefix,
     * and empty matches every brand.
     */
    String kodeKategori, kodeGudang, kodeBrg, satuan, kodenota;
    /**
     * Conversion ratio of the unit last picked in browseUnit. It starts at 0, so the calculate
     * buttons answer "Invalid" until a unit has been chosen.
     */
    double rasio;

    EditText edt_unitUse;
    private Print printer;
    /**
     * Default Bluetooth adapter, checked by cekprint before a Bluetooth print so an off adapter
     * can first be switched on.
     */
    private static BluetoothAdapter bluetooth_adapter;

    /*untuk koneksi ke printer cetak*/
    private static final int REQUEST_CONNECT_DEVICE = 1;
    /**
     * Request code that cekprint sends with the enable-Bluetooth intent. onActivityResult matches
     * it, together with REQUEST_CONNECT_DEVICE, to decide between printing and closing.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    String namaDevicePrinter, tipe_print;
    /**
     * Filled by printStruk for a TCPIP printer: the address read from the printer settings and the
     * full receipt text that was sent.
     */
    String isi_ip_printer = "";
    String alamat_ip_printer = "";

    /**
     * Rows of the saved note as read by PrintStruk. printStruk takes its header values from row 0,
     * so it needs at least one row.
     */
    ArrayList<ItemCetakanUsage> itemCetakanUsages;

    /**
     * Item code last picked in the add-item dialog's search. browseUnit queries the units of this
     * code.
     */
    String kode_barang = "";
    /**
     * Set by the print question in CekSave. SimpanUsage's onPostExecute starts PrintStruk only
     * when this is true, and the save button keeps whatever value it already holds.
     */
    boolean printcek = false;
    String FilterNamaBarang;
    /**
     * Holds "save" while a FilterData run started from the save menu is pending. Its onPostExecute
     * then calls CekSave and clears the marker first, so that reload leads to at most one save.
     */
    String ActionFilter = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_usage);
        ctx = this;
        // The window is kept awake only when the login setting asks for it. The empty branch
        // leaves the window flags untouched.
        if (!Login_Activity.keep_screen_on ) {
        }
        else {
            ActivityTambahUsage.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        chk_bahan_baku = (CheckBox) findViewById(R.id.chk_bahan_baku);
        chk_tampil_menu = (CheckBox) findViewById(R.id.chk_tampil_menu);
        chk_show_image = (CheckBox) findViewById(R.id.chk_show_image);

        kodeGudang = "";
        kodeKategori = "";
        spin_gudang = (Spinner) findViewById(R.id.spin_gudang);
        spin_kategori = (Spinner) findViewById(R.id.spin_kategori);
        final TextView txt_max = (TextView) findViewById(R.id.txt_max);

        txt_max.setText("0/" + max_ket);
        edt_keterangan = (EditText) findViewById(R.id.edt_keterangan);
        edt_keterangan.setFilters(new InputFilter[] {new InputFilter.LengthFilter(max_ket)});
        edt_keterangan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Recounted after every edit. A 120-character paste is cut to 100 by the
                // LengthFilter, so the counter reads 100/100.
                txt_max.setText(s.toString().length() + "/" + max_ket);
            }
        });
        lv_barang = (ListView) findViewById(R.id.lv_barang);
        lv_barang.setTextFilterEnabled(true);
        lin_all = (RelativeLayout) findViewById(R.id.lin_all);
        btn_simpan = (Button) findViewById(R.id.btn_simpan);
        btn_showhide = (Button) findViewById(R.id.btn_showhide);
        ll_rawonly = (LinearLayout) findViewById(R.id.ll_rawonly);
        ll_description = (LinearLayout) findViewById(R.id.ll_description);
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        itemListBarangUsages = new ArrayList<>();
        itemListBarangUsagesStok = new ArrayList<>();
        itemListBarangUsagesName = new ArrayList<>();

        getActionBar().setTitle("New Usage");
        itemsGudangs = new ArrayList<>();
        itemsGudangArrayAdapter = new ArrayAdapter<ItemsGudang>(ctx, android.R.layout.simple_spinner_dropdown_item, itemsGudangs);
        spin_gudang.setAdapter(itemsGudangArrayAdapter);
        spin_gudang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ItemsGudang itemsGudang = (ItemsGudang) parent.getSelectedItem();
                // InitialGudang puts an entry with an empty code first, so the spinner's automatic
                // selection of position 0 starts no load. A reload happens only when the code
                // changes to a different, non-empty value.
                if(!kodeGudang.equalsIgnoreCase(itemsGudang.getKode()) && !itemsGudang.getKode().equals("")){
                    kodeGudang = itemsGudang.getKode();

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                        // executeOnExecutor with the thread pool lets this load run beside other
                        // tasks. Before Honeycomb only execute() is available, and both branches
                        // otherwise do the same work.
                        new LoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // A warehouse change discards the differences kept for the previous
                        // warehouse by swapping in one-element static arrays, and also calls
                        // ResetTampungan on the adapter. By this point the LoadData constructor
                        // has already emptied the list.
                        SimpanSelisih = new double[1];
                        tampungKodeBarang = new String[1];
                        tampungData = new double[1];
                        barangUsageListAdapter.ResetTampungan();
                    }
                    else {
                        new LoadData().execute();
                        SimpanSelisih = new double[1];
                        tampungKodeBarang = new String[1];
                        tampungData = new double[1];
                        barangUsageListAdapter.ResetTampungan();
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });


        itemsKategoris = new ArrayList<>();
        itemsKategoriArrayAdapter = new ArrayAdapter<ItemsKategori>(ctx, R.layout.custom_spinner_dropdown_item2, itemsKategoris);
        spin_kategori.setAdapter(itemsKategoriArrayAdapter);
        spin_kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ItemsKategori itemsKategori = (ItemsKategori) parent.getSelectedItem();
                if(!kodeKategori.equalsIgnoreCase(itemsKategori.getKode())){
                    // Only stores the brand code. The list changes only on the next FilterData
                    // run, from the search button or the save menu.
                    kodeKategori = itemsKategori.getKode();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lv_barang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // InitialGudang adds one header view, so the adapter index is the click
                    // position minus the header count: a tap on position 3 removes row 2. A tap on
                    // the header gives -1, and the resulting exception is caught and printed.
                    int positionToRemove = position - lv_barang.getHeaderViewsCount();
                    dialogRemove(positionToRemove);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This direct save skips both the print question and the full reload. It needs a
                // description without <BATAL>, at least one row, at least one row whose difference
                // is not "0" (a non-empty pengecekanBarang result) and a non-blank warehouse. The
                // else-if chain reports only the first rule that fails.
                String barangBerubah = pengecekanBarang();
                if(!edt_keterangan.getText().toString().contains("<BATAL>") && itemListBarangUsages.size()>0 && !barangBerubah.equals("") && !spin_gudang.getSelectedItem().toString().equals("")){
                    new SimpanUsage().execute();
                }
                else if(edt_keterangan.getText().toString().contains("<BATAL>")){
                    Toast.makeText(ctx, "Captions may not contain the word <BATAL>", Toast.LENGTH_SHORT).show();
                }
                else if(itemListBarangUsages.size() == 0 || barangBerubah.equals("")){
                    Toast.makeText(ctx, "Items may not be empty", Toast.LENGTH_SHORT).show();
                }
                else if(spin_gudang.getSelectedItem().toString().equals("")){
                    Toast.makeText(ctx, "Warehouse may not be empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_showhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is toggled by reading the button's own text: "hide" (any case)
                // collapses the option rows and the counter, and any other text shows them again.
                if(btn_showhide.getText().toString().equalsIgnoreCase("hide")){
                    btn_showhide.setText("Show");
                    ll_rawonly.setVisibility(View.GONE);
                    ll_description.setVisibility(View.GONE);
                    txt_max.setVisibility(View.GONE);
                    ll_image.setVisibility(View.GONE);
                }
                else {
                    btn_showhide.setText("Hide");
                    ll_rawonly.setVisibility(View.VISIBLE);
                    ll_description.setVisibility(View.VISIBLE);
                    txt_max.setVisibility(View.VISIBLE);
                    ll_image.setVisibility(View.VISIBLE);
                }
            }
        });

        chk_bahan_baku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing this filter reloads the list for the current warehouse with the new
                // checkbox state. With no warehouse chosen yet, the click only changes the box.
                if(!kodeGudang.equalsIgnoreCase("")){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                        new LoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else {
                        new LoadData().execute();
                    }
                }
            }
        });

        chk_tampil_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the raw-material box: a reload only happens once a warehouse is set,
                // because LoadData needs kodeGudang.
                if(!kodeGudang.equalsIgnoreCase("")){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                        new LoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else {
                        new LoadData().execute();
                    }
                }
            }
        });

        chk_show_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the per-row image flag changes ("1" or "0"), with no reload. The adapter
                // refresh then redraws the rows with or without images.
                for (int i = 0; i < itemListBarangUsages.size(); i++){
                    itemListBarangUsages.get(i).setShowImage((chk_show_image.isChecked()) ? "1" : "0");
                }
                barangUsageListAdapter.notifyDataSetChanged();
            }
        });

        //inisialisasi printer
        dbHelp = new DatabaseHelper(this);
        // Writable local SQLite database. cekprint and printStruk read the printer configuration
        // from it.
        db = dbHelp.getWritableDatabase();

        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
        printer = new Print(ctx);

        // Print helper shared by every send in printStruk. It is given this activity, whose
        // initSelesaiCetak implements the print-result callback interface.
        fcs = new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, ActivityTambahUsage.this, "");

        // Started last, after the database and printer objects exist. Its onPostExecute creates
        // barangUsageListAdapter, which the LoadData and FilterData constructors and several
        // handlers use.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            new InitialGudang().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            new InitialGudang().execute();
        }

        etSearchData = (EditText) findViewById(R.id.editTextSearch);
        btn_search = (Button) findViewById(R.id.btn_searchData);
        img_del = (ImageView) findViewById(R.id.img_del);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searching needs the selected warehouse's text to be non-empty, because
                // FilterData joins stock for kodeGudang.
                if(spin_gudang.getSelectedItem().toString().equals("")){
                    Toast.makeText(ctx, "Warehouse may not be empty", Toast.LENGTH_SHORT).show();
                }
                else {
                    // FilterData reads the search text and kodeKategori. The soft keyboard is
                    // hidden right after the task starts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new FilterData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } else {
                        new FilterData().execute();
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        });

        etSearchData.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the search box holds text. INVISIBLE keeps
                // its space in the layout.
                if(etSearchData.getText().length() != 0){
                    img_del.setVisibility(View.VISIBLE);
                }
                else {
                    img_del.setVisibility(View.INVISIBLE);
                }
            }
        });
        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text hides the icon through the watcher above but does not reload
                // the list. The next search or save reload uses the empty filter.
                etSearchData.setText("");
            }
        });
        chk_show_image.setChecked(false);
    }

    /**
     * Confirms with the row's display name, then removes the row from the backing list and
     * refreshes the adapter. positionToRemove must be a valid index, or get throws before any
     * dialog appears. When the last row goes, the warehouse spinner is enabled again.
     */
    private void dialogRemove(final int positionToRemove) {
        FungsiDialog.dialogYESNOCustomPesan("Are you sure you want to delete " + itemListBarangUsages.get(positionToRemove).getDispBarang(), ctx, new InterfaceUmum.interfaceDialogYESNO() {
            @Override
            public void getAnswer(boolean jawab) {
                if(jawab){
                    itemListBarangUsages.remove(positionToRemove);
                    barangUsageListAdapter.notifyDataSetChanged();
                    if(itemListBarangUsages.size() == 0){
                        spin_gudang.setEnabled(true);
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.usage_entry_barang, menu);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    /**
     * Replaces the three static arrays by reference. The caller must keep them the same length and
     * index-aligned, because CekSave finds an index in KodeBarang and reads SelisihItem at that
     * index.
     */
    public void SimpanSelisihData(double[] SelisihItem, String[] KodeBarang, double[] tampungStok){
        SimpanSelisih = SelisihItem;
        tampungData = tampungStok;
        tampungKodeBarang = KodeBarang;
    }

    /**
     * Copies the stored differences into the list rows, checks the save rules and asks whether to
     * print before SimpanUsage runs. It relies on lv_size not exceeding the list size, which
     * FilterData ensures by calling it only when its reloaded count equals lv_size.
     */
    public void CekSave(){
        for(int i = 0; i< lv_size; i++){
            String KodeItemList = itemListBarangUsages.get(i).getKodeBarang();
            List<String> KodeBarangCek = Arrays.asList(tampungKodeBarang);
            // Rows are matched by item code. With tampungKodeBarang {"A","B"} and SimpanSelisih
            // {0,-2}, the row for B gets difference "-2.0" by string concatenation, and a row
            // whose code is missing keeps its old value.
            int index_item = Arrays.asList(tampungKodeBarang).indexOf(KodeItemList);
            if(KodeBarangCek.contains(KodeItemList)){
                itemListBarangUsages.get(i).setSelisih("" + SimpanSelisih[index_item]);
            }
        }

        // True when any stored difference is nonzero. Arrays {0,0}, or the single element left
        // after a warehouse change, block the save with "Items may not be empty".
        Boolean selisih_cek = false;
        for(int i = 0; i< SimpanSelisih.length; i++){
            if(SimpanSelisih[i] != 0){
                selisih_cek = true;
            }
        }

        // The same rules as the save button, except that the changed-item test uses the static
        // differences. Yes and No both save and differ only in printcek.
        if (!edt_keterangan.getText().toString().contains("<BATAL>") && itemListBarangUsages.size()>0 && !spin_gudang.getSelectedItem().toString().equals("") && selisih_cek) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle("PRINT USAGE");
            builder.setMessage("Are you sure you want to print Usage ?");
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            printcek = true;
                            new SimpanUsage().execute();
                        }
                    });
            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No still saves, just without the receipt. The dialog is cancelled
                            // after SimpanUsage has been started.
                            printcek = false;
                            new SimpanUsage().execute();
                            dialog.cancel();
                        }
                    });
            builder.show();
        }
        else if(edt_keterangan.getText().toString().contains("<BATAL>")){
            Toast.makeText(ctx, "Captions may not contain the word <BATAL>", Toast.LENGTH_SHORT).show();
        }
        else if(itemListBarangUsages.size() == 0){
            Toast.makeText(ctx, "Items may not be empty !!"+itemListBarangUsages.size(), Toast.LENGTH_SHORT).show();
        }
        else if(spin_gudang.getSelectedItem().toString().equals("")){
            Toast.makeText(ctx, "Warehouse may not be empty", Toast.LENGTH_SHORT).show();
        }
        else if(!selisih_cek)
        {
            Toast.makeText(ctx, "Items may not be empty", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.act_new:
                FragmentManager fm = getFragmentManager();
                // Opens the product entry dialog fragment under the tag "PRODUCT". The list is not
                // touched here.
                EntryProductDialog productDialog = new EntryProductDialog(1);
                productDialog.show(fm, "PRODUCT");
                break;
            case R.id.act_save:
                try {
                    // Before saving, the search box and brand filter are cleared and the full list
                    // is reloaded through FilterData. Its onPostExecute sees ActionFilter "save"
                    // and calls CekSave once the row count matches lv_size. kodeKategori is
                    // assigned directly so the reload does not depend on when the spinner callback
                    // runs.
                    if (!edt_keterangan.getText().toString().contains("<BATAL>") && itemListBarangUsages.size() > 0 && !spin_gudang.getSelectedItem().toString().equals("")) {
                        etSearchData.setText("");
                        kodeKategori = "";
                        spin_kategori.setSelection(0);
                        ActionFilter = "save";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new FilterData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new FilterData().execute();
                        }
                    } else if (edt_keterangan.getText().toString().contains("<BATAL>")) {
                        Toast.makeText(ctx, "Captions may not contain the word <BATAL>", Toast.LENGTH_SHORT).show();
                    } else if (itemListBarangUsages.size() == 0) {
                        Toast.makeText(ctx, "Items may not be empty", Toast.LENGTH_SHORT).show();
                    } else if (spin_gudang.getSelectedItem().toString().equals("")) {
                        Toast.makeText(ctx, "Warehouse may not be empty", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                }
                break;
            case R.id.act_add:
                // Opens the dialog for picking one item, unit and cost center by search.
                dialogTambahBarang();
                break;
            case android.R.id.home:
                // The Up button goes through the same exit confirmation as the back key.
                onBackPressed();
                break;
            default:

                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Exit always asks first. Yes returns RESULT_OK to the caller whether or not anything was
        // saved.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("EXIT USAGE");
        builder.setMessage("Are you sure you want to exit?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ActivityTambahUsage.this.setResult(RESULT_OK);
                        finish();
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The device-selection and enable-Bluetooth results both print the receipt on RESULT_OK
        // and close the screen otherwise. cekprint is the one that starts the enable-Bluetooth
        // request.
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if(resultCode == Activity.RESULT_OK) {
                    printStruk();
                }
                else {
                    finish();
                }
                break;
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled, so set up a session
                    printStruk();
                }
                else {
                    // User did not enable Bluetooth or an error occurred
                    finish();
                }
        }
    }

    /**
     * Builds a non-cancelable dialog for searching an item and a cost center, choosing a unit and
     * converting a quantity into added or used stock units. The one-element final arrays let the
     * anonymous listeners record the picked item and cost.
     */
    private void dialogTambahBarang(){
        View view = LayoutInflater.from(ActivityTambahUsage.this).inflate(R.layout.dialog_tambah_usage, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(ActivityTambahUsage.this).create();
        final String itemBrg[] = {""};
        final String itemNama[] = {""};
        final String costBrg[] = {""};
        final String costNama[] = {""};
        final double itemSaldo[] = {0};

        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        alertDialog.show();

        final EditText edt_kode = (EditText) view.findViewById(R.id.edt_kode_barang);
        final EditText edt_ket = (EditText) view.findViewById(R.id.edt_keterangan);
        final EditText edt_tambah = (EditText) view.findViewById(R.id.edt_tambah);
        final EditText edt_pakai = (EditText) view.findViewById(R.id.edt_pakai);
        final EditText edt_no_cost = (EditText) view.findViewById(R.id.edt_no_cost);
        final TextView jml_stok = (TextView) view.findViewById(R.id.jml_stok);
        final EditText edt_qtyAdd = (EditText) view.findViewById(R.id.edt_qtyAdd);
        final EditText edt_qtyUse = (EditText) view.findViewById(R.id.edt_qtyUse);
        edt_unitAdd = (EditText) view.findViewById(R.id.edt_unitAdd);
        edt_unitUse = (EditText) view.findViewById(R.id.edt_unitUse);
        final Button btn_calculateAdd = (Button) view.findViewById(R.id.btn_calculateAdd);
        final Button btn_calculateUse = (Button) view.findViewById(R.id.btn_calculateUse);
        final Button btn_unitUsage1 = (Button) view.findViewById(R.id.btn_unitUsage1);
        final Button btn_unitUsage2 = (Button) view.findViewById(R.id.btn_unitUsage2);
        final ImageButton btn_search_1 = (ImageButton) view.findViewById(R.id.btn_search_1);
        final ImageButton btn_search_2 = (ImageButton) view.findViewById(R.id.btn_search_2);
        Button btn_add = (Button) view.findViewById(R.id.btn_add);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        LinearLayout lin_ket = (LinearLayout) view.findViewById(R.id.lin_ket);
        LinearLayout lin_cost = (LinearLayout) view.findViewById(R.id.lin_cost);

        // The extra description and cost-center rows are made visible only when InitialGudang
        // found the matching flag on a warehouse row.
        if(ketDetail1KejadianStok){
            lin_ket.setVisibility(View.VISIBLE);
        }
        if(costCenter){
            lin_cost.setVisibility(View.VISIBLE);
        }

        // Shared callback for both search dialogs. add_Oc 0 comes from an item pick: it fills and
        // locks the item field and its search button and shows the stock. add_Oc 1 comes from a
        // cost-center pick and fills the cost field.
        final InterfaceUmum.cariUsage intercari= new InterfaceUmum.cariUsage() {
            @Override
            public void onSelect(String kode, String nama, double stok, int add_Oc) {
                if(add_Oc == 0){
                    edt_kode.setText(nama+" ("+kode+")");
                    // browseUnit looks up units for kode_barang, so the unit buttons must come
                    // after a search pick.
                    kode_barang = kode;

                    itemBrg[0] = kode;
                    itemNama[0] = nama;
                    itemSaldo[0] = stok;

                    // Locking the field and its search button means only one item can be picked
                    // per opening of this dialog.
                    edt_kode.setEnabled(false);
                    jml_stok.setVisibility(View.VISIBLE);
                    jml_stok.setText("Stock : "+stok);
                    btn_search_1.setEnabled(false);
                }
                else if(add_Oc == 1){
                    edt_no_cost.setText(nama+" ("+kode+")");
                    kode_barang = kode;

                    costBrg[0] = kode;
                    costNama[0] = nama;
                }
            }

            @Override
            public void onCancel() {
                edt_kode.requestFocus();
            }
        };

        btn_search_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text becomes the LIKE filter of SearchData, so an empty box is refused
                // before any query.
                if(edt_kode.getText().toString().isEmpty()){
                    Toast.makeText(ctx, "Item cannot be empty", Toast.LENGTH_SHORT).show();
                }
                else {
                    final InterfaceUmum.cariBarang listener= new InterfaceUmum.cariBarang() {
                        @Override
                        public void onSukses(ArrayList<ItemsBarangUsage> currentPreviousList) {
                            dialogPilihBarang(intercari, 0, currentPreviousList, null);
                        }

                        @Override
                        public void onGagal(String message) {

                        }
                    };
                    // Type 0 with only the item listener. SearchData's onPostExecute calls only
                    // the listener for its own type, so the null cost listener is never used.
                    new SearchData(edt_kode.getText().toString(), 0, null, listener).execute();
                }
            }
        });

        btn_search_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(edt_no_cost.getText().toString().isEmpty()){
                    Toast.makeText(ctx, "No Cost Center cannot be empty", Toast.LENGTH_SHORT).show();
                }
                else {
                    final InterfaceUmum.cariCost listener = new InterfaceUmum.cariCost() {
                        @Override
                        public void onSukses(ArrayList<ItemsCost> currentPreviousList) {
                            dialogPilihBarang(intercari, 1, null, currentPreviousList);
                        }

                        @Override
                        public void onGagal(String message) {

                        }
                    };
                    // Type 1 searches cost centers, and the pick comes back through intercari with
                    // add_Oc 1.
                    new SearchData(edt_no_cost.getText().toString(), 1, listener, null).execute();
                }
            }
        });

        btn_unitUsage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocked only when both the typed text and the picked code are empty. Typed text
                // alone lets browseUnit run, and it queries with kode_barang.
                if (edt_kode.getText().toString().isEmpty() && itemBrg[0].isEmpty()) {
                    Toast.makeText(ctx, "Item cannot be empty or you must search item first", Toast.LENGTH_SHORT).show();
                }
                else {
                    // true fills the add-unit field and false the use-unit field. Both set the
                    // shared rasio and kodeBrg.
                    browseUnit(true);
                }
            }
        });

        btn_unitUsage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_kode.getText().toString().isEmpty() && itemBrg[0].isEmpty()) {
                    Toast.makeText(ctx, "Item cannot be empty or you must search item firts", Toast.LENGTH_SHORT).show();
                }
                else {
                    browseUnit(false);
                }
            }
        });

        btn_calculateAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_kode.getText().toString().isEmpty() && itemBrg[0].isEmpty()) {
                    Toast.makeText(ctx, "Item cannot be empty or you must search item first", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (edt_unitAdd.getText().toString().isEmpty()) {
                        Toast.makeText(ctx, "Unit cannot be empty", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if (edt_qtyAdd.getText().toString().isEmpty()) {
                            Toast.makeText(ctx, "Quantity cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // The stock amount is rasio × quantity, truncated by the int cast.
                            // Ratio 12 and quantity 2.5 give 30; ratio 0.5 and quantity 3 give
                            // 1.5, shown as 1.
                            double qtyAdd = Double.parseDouble(String.valueOf(edt_qtyAdd.getText()).toString());
                            double stokAdd = Double.valueOf(rasio) * qtyAdd;

                            // Zero or below covers a negative quantity and also a ratio still at 0
                            // because no unit was picked, so both report "Invalid".
                            if (stokAdd <= 0) {
                                Toast.makeText(ctx, "Invalid", Toast.LENGTH_SHORT).show();
                            } else {
                                edt_tambah.setText(String.valueOf((int) stokAdd));
                            }
                        }
                    }
                }
            }
        });

        btn_calculateUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_kode.getText().toString().isEmpty() && itemBrg[0].isEmpty()) {
                    Toast.makeText(ctx, "Item cannot be empty or you must search item first", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (edt_unitUse.getText().toString().isEmpty()) {
                        Toast.makeText(ctx, "Unit cannot be empty", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if (edt_qtyUse.getText().toString().isEmpty()) {
                            Toast.makeText(ctx, "Quantity cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            double qtyUse = Double.parseDouble(String.valueOf(edt_qtyUse.getText().toString()));
                            // Same conversion for usage: ratio 6 and quantity 2 write 12 into the
                            // usage field, which through its watcher resets the added field to
                            // "0".
                            double stokUse = rasio * qtyUse;
                            if (stokUse <= 0) {
                                Toast.makeText(ctx, "Invalid", Toast.LENGTH_SHORT).show();
                            } else {
                                edt_pakai.setText(String.valueOf((int) stokUse));
                            }
                        }
                    }
                }
            }
        });

        // Keeps only one of the two amounts nonzero. A nonzero usage resets the added amount to
        // "0", and the twin watcher below does the reverse. The reset writes exactly "0", which
        // the other watcher ignores, so the two never loop.
        final TextWatcher watchOutput = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (!s.toString().isEmpty()) {
                        // The parse acts as a gate: text that is not a number, such as "-" alone,
                        // throws before the reset, and the exception is only printed.
                        Double nilai = Double.valueOf(s.toString());

                    }
                    if (!s.toString().equals("0") && !s.toString().isEmpty()) {
                        edt_tambah.setText("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        edt_pakai.addTextChangedListener(watchOutput);

        edt_tambah.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (!s.toString().isEmpty()) {
                        // Integer parsing here means a decimal such as "1.5" in the added field
                        // throws, and the usage field is left unchanged.
                        int nilai = Integer.valueOf(s.toString());

                    }
                    if (!s.toString().equals("0") && !s.toString().isEmpty()) {
                        edt_pakai.setText("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows search results in a cancelable list dialog: type 0 lists itemBarang and type 1 lists
     * itemsCosts, and the other list may be null. A pick reports code and description, plus a
     * stock value for items, through cariBarang.onSelect with the same type.
     */
    void dialogPilihBarang(final InterfaceUmum.cariUsage cariBarang, final int type, final ArrayList<ItemsBarangUsage> itemBarang, final ArrayList<ItemsCost> itemsCosts){
        View view = LayoutInflater.from(ActivityTambahUsage.this).inflate(R.layout.dialog_change_barang, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(ActivityTambahUsage.this).create();

        alertDialog.setView(view);
        alertDialog.setCancelable(true);
        alertDialog.show();

        ListView listView = (ListView) view.findViewById(R.id.lv_barang);
        if(type == 0){
            try {
                // An empty result closes the dialog at once and shows "Items not found".
                // SearchData also ends here when its query failed, since it then delivers an empty
                // list.
                if(itemBarang.size()>0){
                    listView.setAdapter(new ArrayAdapter<ItemsBarangUsage>(ctx, android.R.layout.simple_list_item_1, itemBarang));
                }
                else
                {
                    alertDialog.dismiss();
                    Toast.makeText(ctx, "Items not found", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(type == 1){
            try {

                if(itemsCosts.size()>0){
                    listView.setAdapter(new ArrayAdapter<ItemsCost>(ctx, android.R.layout.simple_list_item_1, itemsCosts));
                }
                else
                {
                    alertDialog.dismiss();
                    Toast.makeText(ctx, "Items not found", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(type == 0){
                    // The stock is looked up by item code and the current warehouse. Entries with
                    // no warehouse are skipped, the last match wins, and 0 is reported when none
                    // match.
                    double stok = 0;
                    for(ItemsBarangUsage item : itemListBarangUsagesStok){
                        if(item.getGudang() != null && item.getKode().equals(itemBarang.get(position).getKode()) && item.getGudang().equals(kodeGudang)){
                            stok = item.getSaldo();
                        }
                    }
                    cariBarang.onSelect(itemBarang.get(position).getKode(), itemBarang.get(position).getKeterangan(), stok, 0);
                    alertDialog.dismiss();
                }
                else if(type == 1){
                    cariBarang.onSelect(itemsCosts.get(position).getKode(), itemsCosts.get(position).getKeterangan(), 0, 1);
                    alertDialog.dismiss();
                }
            }
        });

        // Runs only for a real cancel (back key or touch outside). The dismiss() after a pick does
        // not trigger it, so onCancel means nothing was chosen.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cariBarang.onCancel();
            }
        });
    }

    /**
     * Builds a comma-separated list of quoted codes of the rows whose difference text is not
     * exactly "0", for SQL IN and NOT IN clauses. Rows A ("0"), B ("3") and O'K ("-1") give 'B',
     * 'O''K'. An empty result means no row has a difference: the save button treats that as no
     * items, and SearchData applies no exclusion.
     */
    String pengecekanBarang(){
        String text = "";
        for (int i = 0; i < itemListBarangUsages.size(); i++) {
            if(!itemListBarangUsages.get(i).getSelisih().equals("0")) {
                if (text.equals("")) {
                    text = text + "\'" + escapeSqlLiteral(itemListBarangUsages.get(i).getKodeBarang()) + "\'";
                } else {
                    text = text + ", \'" + escapeSqlLiteral(itemListBarangUsages.get(i).getKodeBarang()) + "\'";
                }
            }
        }
        return text;
    }

    /**
     * Doubles each single quote so the value stays inside a quoted SQL literal: O'K becomes O''K.
     * A null value is returned as null.
     */
    private static String escapeSqlLiteral(String value) {
        return (value == null) ? null : value.replace("'", "''");
    }

    /**
     * Reads the first printer configuration row from local SQLite, records its type (column 2) in
     * tipe_print and prints through printStruk. With Bluetooth off it first asks to enable it, and
     * onActivityResult prints afterwards. With no row it shows "Print not found" and closes. An
     * unknown type sends nothing.
     */
    void cekprint(){
        try {
            tipe_print = "";
            namaDevicePrinter = "";
            String strQueryPOS = Setting_variabel_OC.query_cek_printer_pos;
            Cursor csrPOS = db.rawQuery(strQueryPOS, null);
            int cursorCount = csrPOS.getCount();
            Log.e("query insert", "berhasil");
            if (cursorCount > 0) {
                if (csrPOS.moveToNext()) {
                    Log.e("csr.getString(2)", csrPOS.getString(2));
                    if(csrPOS.getString(2).equals("MINIPOSXA10")){
                        tipe_print = "MINIPOSXA10";
                        printStruk();
                    }
                    else if (csrPOS.getString(2).equals("BLUETOOTH")) {
                        tipe_print = "BLUETOOTH";
                        if (!bluetooth_adapter.isEnabled()) {
                            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            ((Activity) ctx).startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                        }
                        else {
                            // auto print
                            printStruk();
                        }
                    }
                    else if (csrPOS.getString(2).equals("USB")) {
                        tipe_print = "USB";
                        printStruk();
                    }
                    else if (csrPOS.getString(2).equals("TCPIP")) {
                        tipe_print = "TCPIP";
                        // For a network printer the device name from column 0 is kept. printStruk
                        // reads the row again to get the address.
                        namaDevicePrinter = csrPOS.getString(0);
                        printStruk();
                    }
                    else if (csrPOS.getString(2).equals("POSLAB")) {
                        tipe_print = "POSLAB";
                        printStruk();
                    }
                    else if (csrPOS.getString(2).equals("HARVARD")) {
                        tipe_print = "HARVARD";
                        printStruk();
                    }
                    else if (csrPOS.getString(2).equals("MKO")) {
                        tipe_print = "MKO";
                        printStruk();
                    }
                    else if (csrPOS.getString(2).equals("KASSEN")) {
                        tipe_print = "KASSEN";
                        printStruk();
                    }
                }
            } else {
                Toast.makeText(ctx, "Print not found", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        catch (Exception e){
            // Any exception from the check ends here. Only for a USB printer is the printer object
            // dropped.
            if (tipe_print.equals("USB")) {
                printer = null;
            }
        }
    }

    /**
     * Formats the whole receipt as one text block from itemCetakanUsages and the header settings,
     * then sends it through fcs by the method that matches the configured printer type. The header
     * takes its values from row 0, so the list needs at least one row.
     */
    private void printStruk(){
        String teks = "";
        teks = teks + FungsiUmum.setTeksRataTengah(Setting_variabel_OC.companyHeader);
        teks = teks + FungsiUmum.setTeksRataTengah(Setting_variabel_OC.alamatHeader);
        teks = teks + FungsiUmum.setTeksRataTengah(Setting_variabel_OC.kotaHeader);

        teks = teks + FungsiUmum.setTeksRataTengah(Setting_variabel_OC.telpHeader);
        teks = teks + "\r\n";
        teks = teks + FungsiUmum.setTeksRataTengah("USAGES");
        teks = teks + FungsiUmum.setTeksRataTengah(kodenota);
        // The note date comes back as yyyy-MM-dd and is printed as dd-MMM-yyyy.
        teks = teks + FungsiUmum.setTeksRataTengah(FungsiUmum.gantiFormatTanggal(itemCetakanUsages.get(0).getTgl(), "yyyy-MM-dd", "dd-MMM-yyyy"));
        teks = teks + "\r\n";

        String gudang = "Warehouse : " + itemCetakanUsages.get(0).getKeterangan_1();
        // Lines longer than generate.maxchar are rebuilt by setTextLebihdariMax from the label and
        // the value instead of going out as one overlong line. The creator line below follows the
        // same rule.
        if(gudang.length() > generate.maxchar)
        {
            gudang = FungsiUmum.setTextLebihdariMax("Warehouse : ", itemCetakanUsages.get(0).getKeterangan_1());
        }
        teks = teks + gudang+ "\r\n";
        String createBy = " CreateBy : "+itemCetakanUsages.get(0).getNamaPrintedBy();
        if(createBy.length() > generate.maxchar)
        {
            createBy = FungsiUmum.setTextLebihdariMax(" CreateBy : ", itemCetakanUsages.get(0).getNamaPrintedBy());
        }
        teks = teks + createBy+ "\r\n";

        //hitung item barang
        teks = teks + FungsiUmum.getBatasTeks();
        teks = teks + "Product" + "\r\n";
        teks = teks + FungsiUmum.setTeksRataKananKiri("", "Difference");

        double totalJml = 0;
        teks = teks + FungsiUmum.getBatasTeks();
        // Each item prints its description on one line and its difference right-aligned on the
        // next, under the "Difference" column heading.
        for(int x=0; x<itemCetakanUsages.size(); x++){
            String keterangan = itemCetakanUsages.get(x).getKeterangan_2();
            teks = teks + keterangan + "\r\n";

            teks = teks + FungsiUmum.setTeksRataKananKiri("", ""+itemCetakanUsages.get(x).getJml());
            teks = teks + "\r\n";
            // The running total is built from BigDecimal values made through Double.toString, so
            // decimal amounts add as written: 0.1 plus 0.2 gives 0.3, where a plain double sum
            // gives 0.30000000000000004.
            BigDecimal a = new BigDecimal(Double.toString(totalJml));
            BigDecimal b = new BigDecimal(Double.toString(itemCetakanUsages.get(x).getJml()));
            totalJml = a.add(b).doubleValue();
        }
        teks = teks + FungsiUmum.getBatasTeks();
        teks = teks + FungsiUmum.setTeksRataKananKiri("Grand Total ", "" + totalJml);
        teks = teks + "\r\n";
        teks = teks + "Description : \r\n";
        // Row 0's Keterangan is the first line of the note description, as split by PrintStruk's
        // query, wrapped by setTextPanjang.
        teks = teks + FungsiUmum.setTextPanjang(itemCetakanUsages.get(0).getKeterangan()) + "\r\n";
        teks = teks + "\r\n";
        teks = teks + "\r\n\r\n";
        teks = teks + FungsiUmum.setTeksRataTengah(FungsiUmum.getCurrentDate("yyyy/MM/dd HH:mm:ss"));
        teks = teks + Setting_variabel_OC.pesanCetakanAkhir;
        teks = teks + "\r\n\r\n";
        Log.e("isi print", "" + teks);

        String printtype = "";
        String stringAlamatPrinter = "";
        // The printer row is read again: column 0 is the name, 1 the address and 2 the type. An
        // error or a missing row leaves printtype empty, and then no branch below sends anything.
        try {
            Cursor csrCekPrinter = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            if(csrCekPrinter.moveToNext()) {
                namaDevicePrinter = csrCekPrinter.getString(0);
                stringAlamatPrinter = csrCekPrinter.getString(1);
                printtype = csrCekPrinter.getString(2);
            }
            csrCekPrinter.close();
        }
        catch (Exception e){}

        if (printtype.equals("MINIPOSXA10")) {
            ArrayList<String> dataPrint = new ArrayList<>();
            dataPrint.add(teks);
            fcs.sendKePrinterMiniPOSXA10DariStringArray(dataPrint, true);
        }
        else if (printtype.equals("TCPIP")) {
            // Only the network branch needs the address, and it keeps the address and the text in
            // fields as well as passing them on.
            alamat_ip_printer = stringAlamatPrinter;
            isi_ip_printer = teks;

            fcs.sendKePrinterJenis(stringAlamatPrinter, teks, "");
        }
        else if (printtype.equals("USB")) {
            ArrayList<String> dataPrint = new ArrayList<>();
            dataPrint.add(teks);
            fcs.sendKePrinterUSBPOSDariStringArray(dataPrint, true);
        }
        else if (printtype.equals("BLUETOOTH")) {
            ArrayList<String> dataPrint = new ArrayList<>();
            dataPrint.add(teks);
            fcs.sendKePrinterBluetoothPOSDariStringArray(dataPrint, true);
        }
        else if (printtype.equals("POSLAB")) {
            //kirim ke printer POSLAB generate
            ArrayList<String> dataPrint = new ArrayList<>();
            dataPrint.add(teks);
            fcs.sendKePrinterArrayStringPOSLAB(dataPrint, true);
        }
        else if (printtype.equals("HARVARD")) {
            //kirim ke printer HARVARD generate
            ArrayList<String> dataPrint = new ArrayList<>();
            dataPrint.add(teks);
            fcs.sendKePrinterArrayHARVARD(dataPrint, true);
        }
        else if (printtype.equals("MKO")) {
            //kirim ke printer MKO generate
            ArrayList<String> dataPrint = new ArrayList<>();
            dataPrint.add(teks);
            fcs.sendKePrinterArrayMKO(dataPrint, true);
        }
        else if (printtype.equals("KASSEN")) {
            //kirim ke printer KASSEN generate
            ArrayList<String> dataPrint = new ArrayList<>();
            dataPrint.add(teks);
            fcs.sendKePrinterArrayKassen(dataPrint, true);
        }
    }

    /**
     * Non-cancelable retry prompt. No closes the screen. Yes reruns PrintStruk for status 0
     * (reload and print) or UpdateStatusPrint for status 1. The only call in this class passes 0.
     */
    private void dialogGagalPrint(String errorline, final int status){
        new AlertDialog.Builder(ctx)
                .setCancelable(false)
                .setTitle("Error")
                .setMessage(errorline+ ", " + "Try Again?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(status == 0){
                            new PrintStruk().execute();
                        }
                        else if(status == 1){
                            new UpdateStatusPrint().execute();
                        }
                    }
                })
                .show();
    }

    @Override
    public void initSelesaiCetak(boolean sukses, String jenis) {
        if (sukses) {
            new UpdateStatusPrint().execute();
        }
        else {
            dialogGagalPrint("Print failed", 0);
        }
    }

    /**
     * Loads the active units of kode_barang, ordered by ratio, on the calling thread, and fills
     * the add or use unit field (add_oc true or false) together with kodeBrg and rasio. One unit
     * is taken without asking, several are offered in a list, and none shows a toast. A query
     * error shows "Connection error" and then counts as no rows.
     */
    private void browseUnit(boolean add_oc){
        Dialog dialog = null;
        dialog = new Dialog(ActivityTambahUsage.this);

        final AlertDialog alertDialog = new AlertDialog.Builder(ActivityTambahUsage.this).create();
        alertDialog.setCancelable(true);
        final boolean cekUnit = add_oc;

        // Cancelling the unit list moves focus back to the unit field it was meant to fill, but
        // only if that field is still empty.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(cekUnit){
                    if(edt_unitAdd.length() == 0){
                        edt_unitAdd.requestFocus();
                    }
                }
                else {
                    if(edt_unitUse.length() == 0){
                        edt_unitUse.requestFocus();
                    }
                }
            }

        });

        final ListView listView = new ListView(ActivityTambahUsage.this);
        final ArrayList<String> list_satuan = new ArrayList<>();
        final ArrayList<String> list_kodeBarang = new ArrayList<>();
        final ArrayList<Double> list_rasio = new ArrayList<>();

        int row = 0;
        try {
            String query ="select s.Rasio, s.Satuan, s.Brg, s.SatuanAktif\n" +
                    "from Satuan s WITH(NOLOCK), #kategori kk\n" +
                    "where s.satuanaktif=1\n" +
                    "and s.brg like kk.branch + '%'\n" +
                    "and s.brg= '"+escapeSqlLiteral(kode_barang)+"'\n" +
                    "order by s.rasio";
            ResultSet r = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
            // Column 1 is the ratio, 2 the unit name and 3 the item code. The three lists share
            // one index, so position n describes one unit.
            while (r.next()) {
                list_rasio.add(r.getDouble(1));
                list_satuan.add(r.getString(2));
                list_kodeBarang.add(r.getString(3));
                row++;
            }
        } catch (Exception e) {
            Toast.makeText(ActivityTambahUsage.this, "Connection error", Toast.LENGTH_SHORT).show();
        }
        listView.setAdapter(new ArrayAdapter<String>(ActivityTambahUsage.this, android.R.layout.simple_list_item_1, android.R.id.text1, list_satuan));
        // With a single unit, for example one unit of ratio 1, the field, kodeBrg and rasio are
        // set at once and no dialog opens.
        if (row == 1) {
            if (cekUnit) {
                edt_unitAdd.setText(list_satuan.get(0).toString());
                edt_unitAdd.requestFocus();
                kodeBrg = list_kodeBarang.get(0).toString();
                rasio = Double.parseDouble(String.valueOf(list_rasio.get(0)));
            } else {
                edt_unitUse.setText(list_satuan.get(0).toString());
                edt_unitUse.requestFocus();
                kodeBrg = list_kodeBarang.get(0).toString();
                rasio = Double.parseDouble(String.valueOf(list_rasio.get(0)));
            }

        } else if (row > 1) {
            // With several units the list dialog sets the same three values from the tapped
            // position and then closes.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id) {
                    if (cekUnit) {
                        edt_unitAdd.setText(list_satuan.get(position).toString());
                        edt_unitAdd.requestFocus();
                        kodeBrg = list_kodeBarang.get(position).toString();
                        rasio = Double.parseDouble(String.valueOf(list_rasio.get(position).toString()));
                    } else {
                        edt_unitUse.setText(list_satuan.get(position).toString());
                        edt_unitUse.requestFocus();
                        kodeBrg = list_kodeBarang.get(position).toString();
                        rasio = Double.parseDouble(String.valueOf(list_rasio.get(position).toString()));
                    }
                    alertDialog.dismiss();
                }
            });
            alertDialog.setView(listView);
            alertDialog.show();
        } else if (row == 0) {
            Toast.makeText(ctx, "Item cannot be empty", Toast.LENGTH_LONG).show();

        }
        // Whatever happened above, focus ends on the target unit field if it is still empty.
        if(cekUnit){
            if(edt_unitAdd.getText().toString().equals("")){
                edt_unitAdd.requestFocus();
            }
        }
        else {
            if(edt_unitUse.getText().toString().equals("")){
                edt_unitUse.requestFocus();
            }
        }
    }

    /**
     * Sets StatusCetak to 1 on the note named by kodenota. It returns the executor's error text,
     * or null on success. Success closes the screen; an error keeps it open with a toast.
     */
    class UpdateStatusPrint extends AsyncTask<String, String, String>{
        @Override
        protected String doInBackground(String... params) {
            SQLEksek sqlEksek = new SQLEksek(ctx);
            sqlEksek.EksekQuery("Update Masterkejadianstok set statuscetak = 1 where kodenota = '" + kodenota + "'", 1);
            if (!sqlEksek.pesan_error().isEmpty()) {
                return sqlEksek.pesan_error();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            if(message==null){
                finish();
            }
            else {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves the changed rows as one new usage note inside one server transaction, then prints or
     * closes depending on printcek. On success kodenota holds the new note code.
     */
    class SimpanUsage extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String query = "";
        int year = 0;
        int sukses = 0;

        public SimpanUsage(){
            // The year is taken when the task is created and becomes part of the note-code prefix.
            Calendar now = Calendar.getInstance();
            year = now.get(Calendar.YEAR);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("Saving, Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                SQLEksekPembayaran sqlEksek = new SQLEksekPembayaran(ctx);
                // quotes in the description are doubled so they stay inside the SQL literal
                String keteranganSql = edt_keterangan.getText().toString().replace("'", "''");
                // Next note number: the prefix is kodeKat + "/U/" + year + "/", the highest
                // existing code with that prefix gives its last four characters as a number, and 1
                // is added. If the highest code ends in 0041 the new one ends in 0042, left-padded
                // to four digits. With no existing code, isnull gives 0 and the result is 0001.
                query += " declare @kodenotaso varchar(50) " +
                        " declare @lastkodenota varchar(50) " +
                        " declare @lastnomornota int DECLARE @kodenota VARCHAR(30),@kodedepan VARCHAR(30),@cabang VARCHAR(15), @staff VARCHAR(15), @kode_tanggal VARCHAR(5), @inisial VARCHAR(5) \n" +
                        "SET @kodedepan = '"+ Login_Activity.kodeKat+"'+'/'+'U'+'/'+'" + year + "'+'/' \n" +
                        " select @lastkodenota= Max(kodenota) From MasterKejadianStok where KodeNota like '"+ Login_Activity.kodeKat+"/U/" + year + "%' \n" +
                        "  set @lastnomornota=isnull(cast(substring(@lastkodenota,len(@lastkodenota)-3,4) as int),0) \n" +
                        " set @lastnomornota=@lastnomornota+1  set @kodenota=@kodedepan + right('0000000000'+cast(@lastnomornota as varchar),4)  \n";

                // #Kategori holds the Kategori rows of the login branch, and the duplicate and
                // stock checks below join it.
                query += "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat+"' \n";
                // The master row gets today's date, the current warehouse, UpdateStok TRUE,
                // RefSource 'Pemakaian', the description and the staff code. StatusCetak starts at
                // 0 until UpdateStatusPrint sets it.
                query += " insert into MasterKejadianStok\n" +
                        "            (KodeNota, Tgl, Gudang, UpdateStok, RefSource, RefNo, Keterangan, Operator, TglEntry, CreateBy, CreateDate, StatusCetak)\n" +
                        "          values\n" +
                        "            (@kodenota, '" + FungsiUmum.getCurrentDate("yyyy-MM-dd") + "', '" + kodeGudang + "', 'TRUE', 'Pemakaian', '', '" + keteranganSql + "', '" + Login_Activity.kode_staff + "', GETDATE(), '" + Login_Activity.kode_staff + "', GetDate(), 0)\n";

                // NoItem counts every list row, including the skipped ones, so item numbers follow
                // list positions: if only rows 1 and 3 changed, they are saved as NoItem 1 and 3.
                int itemKodeCost = 1;
                for (ItemListBarangUsage item : itemListBarangUsages) {
                    if(!item.getSelisih().equals("0")){
                        // The difference text goes in unquoted as Jml with ratio 1. A row without
                        // a cost-center code takes Setting_variabel_OC.noCostCenterDefault.
                        query += " insert into DetailKejadianStok\n" +
                                "   (KodeNota, NoItem, Brg, A, B, C, D, E, F, Jml, Rasio, HrgSatuan, Keterangan, NoCostCenter, Keterangan1)\n" +
                                "  values\n" +
                                "    (@kodenota, " + itemKodeCost + ", '" + escapeSqlLiteral(item.getKodeBarang()) + "', 0,0,0,0,0,0, " + item.getSelisih() + ", 1, 0, '" + keteranganSql + "', '" + escapeSqlLiteral((item.getKodeCost() == null || item.getKodeCost().isEmpty())? Setting_variabel_OC.noCostCenterDefault: item.getKodeCost()) + "', '" + escapeSqlLiteral(item.getKeterangan()) + "')\n ";
                    }
                    itemKodeCost++;
                }

                // Aborts with an error when any changed item of this warehouse already appears in
                // a stock event dated today or later that updates stock, is not marked <BATAL>,
                // and has 'F' as the tenth character of its note code.
                query +=  " IF Exists (select top 1 m.kodenota, m.tgl, m.gudang, d.brg, d.batchsn \n" +
                        " from \n" +
                        " (\n" +
                        " select d.kodenota, d.brg, '' as batchSN from detailkejadianstok d, #kategori k where d.kodenota like k.branch+'%'\n" +
                        " ) d, masterkejadianstok m\n" +
                        " where m.kodenota = d.kodenota and gudang='" + kodeGudang + "' and d.brg in (" + pengecekanBarang() + ") and m.tgl >= '" + FungsiUmum.getCurrentDate("yyyy/MM/dd") + "' and m.keterangan not like '%<BATAL>%' \n" +
                        " and substring(d.KodeNota,10,1)='F' and m.updatestok=1 ) RAISERROR('Barang sudah di opname',16,1) \n";

                // For the items of the new note whose period stock (PeriodeBrg.StokAkhir) is below
                // zero, Kurang is computed. With StokAkhir -5 the else branch gives sum − (sum +
                // (−5)) = 5, so an error naming the item and 5 is raised and the transaction rolls
                // back. When no row qualifies, @BrgCekStok stays NULL and the batch returns
                // @kodenota.
                query +=  " DECLARE @BrgCekStok Varchar(250)\n" +
                        " DECLARE @CekStok Varchar(100) \n" +
                        " Select @BrgCekStok=x.Keterangan+'('+x.brg+')', @CekStok=x.kurang from ( \n" +
                        " SELECT d.Brg, Kurang=\n" +
                        "case \n" +
                        " when p.stokakhir = 0 \n" +
                        " then sum((d.jml*d.rasio)) \n" +
                        " else \n" +
                        " sum((d.jml*d.rasio))-(sum((d.jml*d.rasio))+p.stokakhir) \n" +
                        " end,\n" +
                        " b.keterangan  FROM barang b, PeriodeBrg p, MstPeriode mp, (select kodenota,brg,Jml,rasio from DetailKejadianStok where KodeNota = @kodenota) d, MasterKejadianStok m, PeriodeBranch pb, #kategori k  WHERE b.kode=d.brg and b.autokonversi=0 and p.Brg=d.Brg and p.Gudang=m.Gudang and p.Periode>=mp.Kode    and m.Tgl between mp.TglMulai and mp.TglAkhir and p.StokAkhir<0 and m.KodeNota=d.KodeNota  and (mp.kode = pb.periode) and (pb.branch = k.branch) group by d.brg,p.stokakhir,b.keterangan  \n" +
                        " ) x \n" +
                        " IF (select @BrgCekStok ) is not NULL and (select cast(@CekStok as float) ) > 0 RAISERROR('Stok barang %s kurang ( %s ). tidak mencukupi / sudah pernah ada ',16,1,@BrgCekStok,@CekStok) else  select @kodenota ";

                // Every insert and check runs in one transaction. Any error rolls everything back
                // and is raised again with the same message and severity, so either the whole note
                // is saved or none of it is.
                String finalQuery = " BEGIN TRY  BEGIN TRANSACTION " +
                        query +
                        " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ";
                ResultSet rs = sqlEksek.EksekQuery(finalQuery, 0);

                // An error text reported by the executor is returned as the task message, and
                // onPostExecute shows it.
                if (!sqlEksek.pesan_error().isEmpty()) {
                    return sqlEksek.pesan_error();
                }
                sukses = 1;
                // The batch ends with select @kodenota, so the first column of the last row is the
                // saved note code that printing uses later.
                while(rs.next()){
                    kodenota = rs.getString(1);
                }

            } catch (final Exception e) {
                // Any exception while building or running the batch also becomes the message and
                // keeps the screen open.
                return e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            if(message==null){
                if(printcek){
                    new PrintStruk().execute();
                }
                else {
                    ActivityTambahUsage.this.setResult(RESULT_OK);
                    finish();
                }
            }
            else {
                // A message containing "Invalid column" is replaced by a general retry notice, and
                // pressing OK then closes the screen. Any other message is shown as it came and
                // the screen stays open.
                final boolean finalRestart = message.contains("Invalid column");
                new AlertDialog.Builder(ctx)
                        .setCancelable(true)
                        .setTitle("Error")
                        .setMessage((finalRestart)? "Sorry, an error occurred while saving. You must repeat the process.":message)
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if(finalRestart){
                                    finish();
                                }
                            }
                        })
                        .show();
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Searches items (type 0) or cost centers (type 1) by a text filter and hands the list to the
     * listener for that type. The other listener may be null.
     */
    class SearchData extends AsyncTask<String, String, String>{
        InterfaceUmum.cariCost interCost;
        InterfaceUmum.cariBarang interBarang;
        ProgressDialog progressDialog;
        ArrayList<ItemsCost> itemsCosts;
        ArrayList<ItemsBarangUsage> itemsBarangUsages;
        String filter;
        int type;

        public SearchData(String filter, int type, InterfaceUmum.cariCost interCost, InterfaceUmum.cariBarang interBarang) {
            // quotes are doubled so the filter stays inside the SQL literal
            this.filter = filter.replace("'", "''");
            this.type = type;
            this.interCost = interCost;
            this.interBarang = interBarang;
            this.itemsCosts = new ArrayList<>();
            this.itemsBarangUsages = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("Searching, Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Items match when the filter appears in the code, name, hint, brand, alias code
                // or origin code. Only active items with mode 0 are included, ordered by name, and
                // items that already have a difference are excluded.
                if(type==0){
                    String barangBerubah = pengecekanBarang();
                    String queryBarang = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat+"' \n"+
                            "select b.kode, b.keterangan, b.hint, b.KodeBarangOrigin\n" +
                            "          from barang b, #kategori k\n" +
                            "          where (b.kode like k.branch + '%') and\n" +
                            "\t\t        ( (b.kode like '%'+ '"+filter+"' +'%')\n" +
                            "                  or (b.keterangan like '%'+ '"+filter+"' +'%')\n" +
                            "                  or (b.hint like '%'+ '"+filter+"' +'%')\n" +
                            "                  or (b.merek like '%'+ '"+filter+"' +'%')\n" +
                            "                  or (b.aliaskode like '%'+ '"+filter+"' +'%')\n" +
                            "                  or (b.KodeBarangOrigin like '%'+ '"+filter+"' +'%')\n" +
                            "                )\n " +
                            ((barangBerubah.equals("")) ? "": " and b.kode NOT IN ("+barangBerubah+") ")+
                            "          and b.aktif=1\n" +
                            "          and b.mode=0\n" +
                            "          order by b.keterangan";

                    ResultSet resultSetBarang = new SQLEksek(ctx).EksekQuery(queryBarang, 0);

                    // Clears rows from a previous run so the listener gets only this search's
                    // results.
                    if(itemsBarangUsages.size() != 0){
                        itemsBarangUsages.clear();
                    }

                    while (resultSetBarang.next()) {
                        itemsBarangUsages.add(new ItemsBarangUsage(
                                resultSetBarang.getString(1),
                                resultSetBarang.getString(2),
                                resultSetBarang.getString(3),
                                resultSetBarang.getString(4)
                        ));
                    }
                }
                else if (type == 1){
                    if(itemsCosts.size() != 0){
                        itemsCosts.clear();
                    }

                    // Cost centers match when their code starts with the branch category and the
                    // filter appears in the code or name. Only active ones are returned.
                    String queryCost = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat+"' \n" +
                            "select m.kode, m.keterangan, m.grup\n" +
                            "\t\t  from CostCenter m, #kategori k\n" +
                            "\t\t  where m.kode like k.cabang+'%'\n" +
                            "\t\t  and (m.kode like '%'+ '"+filter+"'+'%' or m.keterangan like '%'+ '"+filter+"' +'%')\n" +
                            "\t\t  and m.Aktif=1";

                    ResultSet resultSetCost = new SQLEksek(ctx).EksekQuery(queryCost, 0);

                    while (resultSetCost.next()) {
                        itemsCosts.add(new ItemsCost(
                                resultSetCost.getString(1),
                                resultSetCost.getString(2),
                                resultSetCost.getString(3)
                        ));
                    }
                }
            }catch (Exception e){
                // Errors are only printed and the message stays null. The listener then gets
                // whatever was collected, often an empty list, which dialogPilihBarang reports as
                // "Items not found".
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            // The type picks the one non-null listener passed by the caller. A null message leads
            // to onSukses with the collected list.
            if(type==0){
                if (message==null){
                    interBarang.onSukses(itemsBarangUsages);
                }
                else {
                    interBarang.onGagal(message);
                }
            }
            else if(type==1){
                if (message==null){
                    interCost.onSukses(itemsCosts);
                }
                else {
                    interCost.onGagal(message);
                }
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Reloads the saved note's rows for the receipt and, when the query succeeds, calls cekprint
     * to send them to the configured printer.
     */
    class PrintStruk extends AsyncTask<String, String, String>{
        ProgressDialog progressDialog;

        public PrintStruk() {
            // Starting with a fresh list means a retry from dialogGagalPrint does not duplicate
            // the rows.
            itemCetakanUsages = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("Printing, Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                SQLEksek sqlEksek = new SQLEksek(ctx);

                // The description is split at carriage returns: Keterangan is the text before the
                // first CR, KeteranganNota1 the text between the first and the second, and
                // KeteranganNota2 the rest; the +2 steps over a CR LF pair. For "A\r\nB\r\nC" they
                // give A, B and C. The Besar columns divide amounts by the largest active ratio:
                // 24 with ratio 12 gives 2.00.
                String queryPrint = "select * from (\n" +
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
                        "\t\t, '"+ Login_Activity.kode_staff+"' as PrintedBy, GETDATE() as cetak, b.spesifikasi, g.alamat as AlamatGudang\n" +
                        "\t\t, (select Nama from Staff where Kode = '"+ Login_Activity.kode_staff+"') as NamaPrintedBy, d.keterangan as deskripsi, d.NoCostCenter, s.Satuan\n" +
                        "\t\t, d.Keterangan1\n" +
                        "        , cast(cast(d.jml/(select top 1 s.rasio from satuan s where s.brg=d.brg and s.satuanAktif = 1 order by s.rasio desc) as numeric(18,2)) as varchar) +' '+(select top 1 st.satuan from satuan st where st.brg=b.kode and s.satuanAktif=1 order by st.rasio desc) JmlSatuanBesar\n" +
                        "        , cast(cast(d.stokfisik/(select top 1 s.rasio from satuan s where s.brg=d.brg and s.satuanAktif = 1 order by s.rasio desc) as numeric(18,2)) as varchar) +' '+(select top 1 st.satuan from satuan st where st.brg=b.kode and s.satuanAktif=1 order by st.rasio desc) StokFisikSatuanBesar\n" +
                        "        , cast(d.jml/(select top 1 s.rasio from satuan s where s.brg=d.brg and s.satuanAktif = 1 order by s.rasio desc) as numeric(18,2)) JmlBesar\n" +
                        "        , cast(d.stokfisik/(select top 1 s.rasio from satuan s where s.brg=d.brg and s.satuanAktif = 1 order by s.rasio desc) as numeric(18,2)) StokFisikBesar\n" +
                        "        FROM masterkejadianstok m, detailkejadianstok d, gudang g, barang b, satuan s\n" +
                        "        WHERE m.kodenota='" + kodenota + "' and d.kodenota=m.kodenota and m.gudang=g.kode and d.brg=b.kode\n" +
                        "        AND d.rasio=s.rasio AND d.brg=s.brg\n" +
                        "      ) x";
                ResultSet resultSet = sqlEksek.EksekQuery(queryPrint, 0);

                // Columns are read by position into ItemCetakanUsage, so the select list order
                // must stay aligned with that constructor.
                while (resultSet.next()) {
                    itemCetakanUsages.add(new ItemCetakanUsage(
                            resultSet.getString(1),
                            resultSet.getString(2),
                            resultSet.getString(3),
                            resultSet.getString(4),
                            resultSet.getString(5),
                            resultSet.getString(6),
                            resultSet.getInt(7),
                            resultSet.getString(8),
                            resultSet.getString(9),
                            resultSet.getString(10),
                            resultSet.getDouble(11),
                            resultSet.getDouble(12),
                            resultSet.getString(13),
                            resultSet.getString(14),
                            resultSet.getString(15),
                            resultSet.getString(16),
                            resultSet.getString(17),
                            resultSet.getString(18),
                            resultSet.getString(19),
                            resultSet.getString(20),
                            resultSet.getString(21),
                            resultSet.getString(22),
                            resultSet.getString(23),
                            resultSet.getDouble(24),
                            resultSet.getDouble(25)
                    ));
                }
            }
            catch (Exception e){
                return e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            // Printing starts only after the rows loaded. A failed query just closes the progress
            // dialog.
            if(message == null){
                cekprint();
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Loads every matching item of the current warehouse, with its stock, into the list, using the
     * two filter checkboxes. It also sets lv_size, the count the save path checks against.
     */
    class LoadData extends AsyncTask<String, String, String>{
        ProgressDialog progressDialog;
        // filled in the background and handed to the list's adapter in onPostExecute
        ArrayList<ItemListBarangUsage> itemsLoaded = new ArrayList<>();

        /**
         * The constructor runs on the thread that creates the task. It empties the list at once,
         * so the adapter must already exist, which InitialGudang's onPostExecute ensures.
         */
        public LoadData() {
            barangUsageListAdapter.notifyDataSetInvalidated();
            itemListBarangUsages.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("Load Item. Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The progress dialog is shown only while the activity is not finishing.
            if (!((Activity)ctx).isFinishing())
            {
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.e("kode gudang", ""+ kodeGudang);
                SQLEksek sqlEksek = new SQLEksek(ctx);

                // Stock is prepared first: a procedure writes today's stock summary into a global
                // temp table named with newid() (dashes replaced by underscores), which is copied
                // into ##BrgStokAkhir and dropped. Items then join their stock for the chosen
                // warehouse or a blank one, and IsNull gives 0 when there is none. With the
                // raw-material box checked only Golongan 0 items pass; with the menu box unchecked
                // only tampilmenu 0 items pass.
                String queryBarang =
                        "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='"+ Login_Activity.kodeKat+"' \n"+
                        " if (select object_id('tempdb..##BrgStokAkhir')) is not null drop table ##BrgStokAkhir\n" +
                                  "\t\t  DECLARE @resultname varchar(100)\n" +
                                  "\t\t  SET @resultname=replace('##LapMutasiStok'+cast(newid() as varchar(100)), '-', '_')\n" +
                                  "\t\t  EXEC SpRekapMutasiStokBranchPerTgl '"+FungsiUmum.getCurrentDate("yyyy/MM/dd")+"', '"+FungsiUmum.getCurrentDate("yyyy/MM/dd")+"', '"+ Login_Activity.branch+"', '"+ Login_Activity.kodeKat+"', @resultname\n" +
                                  "\t\t  EXEC ('SELECT Brg, StokAkhir, Gudang into ##BrgStokAkhir FROM ' + @resultname)\n" +
                                  "\t\t  EXEC ('DROP TABLE '+@resultname)\n" +
                                  "\t\t  select b.kode, b.keterangan, b.aktif, b.PPn, b.aliaskode2, b.sizes, b.mode, b.bonus, b.UbahHargaJual, b.BrgServiceCharge\n" +
                                  "\t\t  , b.BrgPPN, isnull(b.KodeBarangOrigin,'') KodeBarangOrigin, IsNull(b2.StokAkhir,0) Saldo, Gudang, b.Gambar\n" +
                                  "\t\t  , (SELECT TOP 1 c.Kode FROM CostCenter c WITH(NOLOCK) WHERE c.Kode LIKE k.Cabang+'%' AND c.Aktif=1) NoCostCenter \n" +
                                  "\t\t  , (SELECT TOP 1 c.Keterangan FROM CostCenter c WITH(NOLOCK) WHERE c.Kode LIKE k.Cabang+'%' AND c.Aktif=1) NamaCostCenter \n" +
                                  "\t\t  , (SELECT TOP 1 s.Satuan FROM Satuan s WITH(NOLOCK) WHERE s.Brg=b.Kode AND s.Rasio=1) Satuan" +
                                  "\t\t  from barang b WITH(NOLOCK) left join ##BrgStokAkhir b2 on b.kode = b2.brg AND ISNULL(b2.Gudang,'') IN('','"+kodeGudang+"'), #kategori k\n" +
                                  "\t\t  where\n" +
                                  "\t\t  b.kode like k.branch+'%'\n" +
                                  "\t\t  and b.aktif=1\n" +
                                  "\t\t  and b.kode like k.branch+'%'\n" +
                                  "\t\t  and b.Mode=0 \n" +
                                  "\t\t  and ((b.Golongan=0 and 1="+((chk_bahan_baku.isChecked())? 1 : 0)+") OR (0="+((chk_bahan_baku.isChecked())? 1 : 0)+"))\n" +
                                  "\t\t  and ((b.tampilmenu=0 and 0="+ ((chk_tampil_menu.isChecked()) ? 1:0)+") OR (1="+ ((chk_tampil_menu.isChecked()) ? 1:0)+"))\n" +
                                  "\t\t  ORDER BY b.Keterangan ";

                ResultSet resultSetBarang = sqlEksek.EksekQuery(queryBarang, 0);

                while (resultSetBarang.next()) {
                    // Each row starts with its differences at "0", a display text "name (code)",
                    // the first active cost center of the branch and the image flag from the
                    // checkbox.
                    itemsLoaded.add(new ItemListBarangUsage(
                            resultSetBarang.getString("kode"),
                            resultSetBarang.getString("keterangan"),
                            resultSetBarang.getString("keterangan")+ " (" + resultSetBarang.getString("kode") +")", // barangSearch
                            "",
                            resultSetBarang.getString("NoCostCenter"),
                            resultSetBarang.getString("NamaCostCenter"),
                            resultSetBarang.getString("NamaCostCenter")+ " (" + resultSetBarang.getString("NoCostCenter") +")",
                            "0",
                            "0",
                            resultSetBarang.getString("Gambar"),
                            resultSetBarang.getString("Saldo"),
                            "0",
                            resultSetBarang.getString("Saldo"),
                            resultSetBarang.getString("Satuan"),
                            (chk_show_image.isChecked()) ? "1" : "0"
                    ));
                }

            } catch (Exception e) {
                // A failed query is only printed. onPostExecute then shows what was loaded,
                // possibly nothing.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            // The list contents are replaced on the UI thread, and the adapter is told even when
            // nothing came back.
            itemListBarangUsages.clear();
            itemListBarangUsages.addAll(itemsLoaded);
            // also when nothing came back: an earlier load may have shown rows
            barangUsageListAdapter.notifyDataSetChanged();

            lin_all.setVisibility(View.VISIBLE);

            if(itemsGudangs.size() > 0){
                itemsGudangArrayAdapter.notifyDataSetChanged();
            }

            // lv_size changes only when rows came back, so an empty load keeps the previous count.
            if(itemListBarangUsages.size() > 0){
                barangUsageListAdapter.notifyDataSetChanged();
                lv_size = itemListBarangUsages.size();
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Fills the warehouse and brand spinners, sets the two dialog flags and creates the item list
     * adapter with its header. Every later list task depends on that adapter.
     */
    class InitialGudang extends AsyncTask<String, String, String>{
        ProgressDialog progressDialog;

        public InitialGudang() {
            // Both spinner lists are emptied when the task is created, before the query refills
            // them.
            itemsGudangs.clear();
            itemsKategoris.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("Setting Up. Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                SQLEksek eksek = new SQLEksek(ctx);
                // Warehouses whose code starts with the branch category are listed, except the one
                // whose code is the branch followed by /01/ZZ. Columns 3 and 4 carry the two
                // flags.
                final String queryGudang = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat+"' \n" +
                        "select g.kode, g.keterangan, k.KetDetail1KejadianStok, k.CostCenter \n" +
                        " from Gudang g, #Kategori k\n" +
                        " where g.kode like k.Cabang+'%'\n" +
                        " and g.kode not like k.branch+'/01/ZZ'";

                ResultSet resultSetGudang = eksek.EksekQuery(queryGudang, 0);
                // The blank first entry makes the spinner's initial selection start no load, and
                // it makes the empty-warehouse checks fail until a real one is picked.
                itemsGudangs.add(new ItemsGudang("", ""));
                while (resultSetGudang.next()){
                    itemsGudangs.add(new ItemsGudang(resultSetGudang.getString(1), resultSetGudang.getString(2)));

                    // A single nonzero flag on any row turns the option on for the whole screen.
                    if(resultSetGudang.getInt(3) != 0){
                        ketDetail1KejadianStok = true;
                    }
                    if(resultSetGudang.getInt(4) != 0){
                        costCenter = true;
                    }
                }

                SQLEksek sqlEksek = new SQLEksek(ctx);

                String queryKategori = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                        "SELECT * " +
                        "INTO #Kategori " +
                        "FROM Kategori where cabang='"+Login_Activity.kodeKat+"' \n" +
                        "SELECT b.Kode, b.Keterangan \n" +
                        "FROM BrgMerek b WITH(NOLOCK), #kategori k \n" +
                        "WHERE b.Kode LIKE k.Branch+'%' \n" +
                        "AND b.Aktif=1";

                ResultSet resultSetBrg = sqlEksek.EksekQuery(queryKategori, 0);
                // The "ALL" entry has an empty code, so FilterData's brand condition becomes LIKE
                // '%' and matches every brand.
                itemsKategoris.add(new ItemsKategori("","ALL"));
                while (resultSetBrg.next()) {
                    itemsKategoris.add(new ItemsKategori(resultSetBrg.getString("Kode"), resultSetBrg.getString("Keterangan")));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);

            lin_all.setVisibility(View.VISIBLE);

            if(itemsGudangs.size() > 0){
                itemsGudangArrayAdapter.notifyDataSetChanged();
            }

            if(itemsKategoris.size() > 0){
                itemsKategoriArrayAdapter.notifyDataSetChanged();
            }

            // The adapter is created only here. The spinner and checkbox reloads, which construct
            // LoadData, need it to exist.
            barangUsageListAdapter = new BarangUsageListAdapter(ctx, itemListBarangUsages);
            lv_barang.setAdapter(barangUsageListAdapter);
            // The header is added after the adapter is set. lv_barang's click handler subtracts
            // this header when it maps a position to a row.
            ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.header_barang_usage_list, lv_barang, false);
            lv_barang.addHeaderView(header);

            progressDialog.dismiss();
            Log.e("SELESAI", "SELESAI");
        }
    }

    /**
     * Reloads the item list like LoadData, narrowed by the search text and the selected brand.
     * When started by the save menu it passes on to CekSave.
     */
    class FilterData extends AsyncTask<String, String, String>{
        ProgressDialog progressDialog;
        // filled in the background and handed to the list's adapter in onPostExecute
        ArrayList<ItemListBarangUsage> itemsLoaded = new ArrayList<>();

        /**
         * Runs on the creating thread and empties the list before the query, which is why the
         * count check later compares against a fresh reload.
         */
        public FilterData() {
            barangUsageListAdapter.notifyDataSetInvalidated();
            itemListBarangUsages.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            // The progress message repeats the search text, or reads "Load  Item" when the box is
            // empty.
            progressDialog.setMessage("Load "+etSearchData.getText()+" Item. Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (!((Activity)ctx).isFinishing())
            {
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.e("kode gudang", ""+ kodeGudang);
                SQLEksek sqlEksek = new SQLEksek(ctx);

                // This is the LoadData query plus two filters: the name contains the search text
                // (quotes doubled) and the brand code starts with kodeKategori, where an empty
                // code matches all.
                String queryBarang =
                        "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='"+ Login_Activity.kodeKat+"' \n"+
                                " if (select object_id('tempdb..##BrgStokAkhir')) is not null drop table ##BrgStokAkhir\n" +
                                "\t\t  DECLARE @resultname varchar(100)\n" +
                                "\t\t  SET @resultname=replace('##LapMutasiStok'+cast(newid() as varchar(100)), '-', '_')\n" +
                                "\t\t  EXEC SpRekapMutasiStokBranchPerTgl '"+FungsiUmum.getCurrentDate("yyyy/MM/dd")+"', '"+FungsiUmum.getCurrentDate("yyyy/MM/dd")+"', '"+ Login_Activity.branch+"', '"+ Login_Activity.kodeKat+"', @resultname\n" +
                                "\t\t  EXEC ('SELECT Brg, StokAkhir, Gudang into ##BrgStokAkhir FROM ' + @resultname)\n" +
                                "\t\t  EXEC ('DROP TABLE '+@resultname)\n" +
                                "\t\t  select b.kode, b.keterangan, b.aktif, b.PPn, b.aliaskode2, b.sizes, b.mode, b.bonus, b.UbahHargaJual, b.BrgServiceCharge\n" +
                                "\t\t  , b.BrgPPN, isnull(b.KodeBarangOrigin,'') KodeBarangOrigin, IsNull(b2.StokAkhir,0) Saldo, Gudang, b.Gambar\n" +
                                "\t\t  , (SELECT TOP 1 c.Kode FROM CostCenter c WITH(NOLOCK) WHERE c.Kode LIKE k.Cabang+'%' AND c.Aktif=1) NoCostCenter \n" +
                                "\t\t  , (SELECT TOP 1 c.Keterangan FROM CostCenter c WITH(NOLOCK) WHERE c.Kode LIKE k.Cabang+'%' AND c.Aktif=1) NamaCostCenter \n" +
                                "\t\t  , (SELECT TOP 1 s.Satuan FROM Satuan s WITH(NOLOCK) WHERE s.Brg=b.Kode AND s.Rasio=1) Satuan" +
                                "\t\t  from barang b WITH(NOLOCK) left join ##BrgStokAkhir b2 on b.kode = b2.brg AND ISNULL(b2.Gudang,'') IN('','"+kodeGudang+"'), #kategori k\n" +
                                "\t\t  where\n" +
                                "\t\t  b.kode like k.branch+'%'\n" +
                                "\t\t  and b.aktif=1\n" +
                                "\t\t  and b.kode like k.branch+'%'\n" +
                                "\t\t  and b.Mode=0 \n" +
                                "\t\t  and ((b.Golongan=0 and 1="+((chk_bahan_baku.isChecked())? 1 : 0)+") OR (0="+((chk_bahan_baku.isChecked())? 1 : 0)+"))\n" +
                                "\t\t  and ((b.tampilmenu=0 and 0="+ ((chk_tampil_menu.isChecked()) ? 1:0)+") OR (1="+ ((chk_tampil_menu.isChecked()) ? 1:0)+"))\n" +
                                "\t\t  AND b.keterangan like '%"+etSearchData.getText().toString().replace("'", "''")+"%' \n" +
                                "\t\t  AND b.Merek LIKE '"+kodeKategori+"%' \n" +
                                "\t\t  ORDER BY b.Keterangan ";

                ResultSet resultSetBarang = sqlEksek.EksekQuery(queryBarang, 0);

                while (resultSetBarang.next()) {
                    itemsLoaded.add(new ItemListBarangUsage(
                            resultSetBarang.getString("kode"),
                            resultSetBarang.getString("keterangan"),
                            resultSetBarang.getString("keterangan")+ " (" + resultSetBarang.getString("kode") +")", // barangSearch
                            "",
                            resultSetBarang.getString("NoCostCenter"),
                            resultSetBarang.getString("NamaCostCenter"),
                            resultSetBarang.getString("NamaCostCenter")+ " (" + resultSetBarang.getString("NoCostCenter") +")",
                            "0",
                            "0",
                            resultSetBarang.getString("Gambar"),
                            resultSetBarang.getString("Saldo"),
                            "0",
                            resultSetBarang.getString("Saldo"),
                            resultSetBarang.getString("Satuan"),
                            (chk_show_image.isChecked()) ? "1" : "0"
                    ));
                }

            } catch (Exception e) {
                // As in LoadData, a failed query is only printed, and the list shows whatever was
                // loaded.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            itemListBarangUsages.clear();
            itemListBarangUsages.addAll(itemsLoaded);
            // also when nothing came back: an earlier load may have shown rows
            barangUsageListAdapter.notifyDataSetChanged();

            lin_all.setVisibility(View.VISIBLE);

            if(itemsGudangs.size() > 0){
                itemsGudangArrayAdapter.notifyDataSetChanged();
            }

            // lv_size is not updated here, so a narrowed search does not change the count the save
            // path expects.
            if(itemListBarangUsages.size() > 0){
                barangUsageListAdapter.notifyDataSetChanged();
            }

            // With lv_size 40, a full reload that returns 40 rows clears ActionFilter and calls
            // CekSave. If the count differs, no save happens.
            if(itemListBarangUsages.size() == lv_size && ActionFilter.equals("save")) {
                ActionFilter = "";
                CekSave();
            }
            progressDialog.dismiss();
        }
    }
}
