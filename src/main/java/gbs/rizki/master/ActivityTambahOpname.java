/*
 * Builds and saves one stock-opname (physical stock count) note, then prints it. onCreate starts
 * InitialGudang, which loads the warehouses, the category flags and today's stock balances. The
 * user then picks a warehouse and adds counted items through dialogTambahBarang, which uses
 * SearchData and dialogPilihBarang to look items up. The save button runs SimpanOpname, which
 * writes the master and detail rows in one T-SQL transaction and stores the new note code in
 * kodenota. PrintStruk reads the note back, cekprint and printStruk send the receipt to the
 * configured printer, and initSelesaiCetak then runs UpdateStatusPrint to mark the note printed
 * and close the screen.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.Print;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.fungsi.NonScrollListView;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.BarangOpnameListAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsBarangUsage;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsCost;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsGudang;
import gbs.rizki.menuresto.pos.EntryProductDialog;
import gbs.rizki.model.ItemCetakanOpname;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Screen for entering a new opname note. It implements the print-finished callback, and it is
 * passed to FungsiCetakanStruk so that printing can report back through initSelesaiCetak.
 */
public class ActivityTambahOpname extends Activity implements InterfacePrint.InterfacePengirimProsesPrint {
    Button btn_simpan;
    CheckBox chk_bahan_baku, chk_disetujui;
    LinearLayout lin_disetujui;
    /**
     * Code of the warehouse chosen in the spinner. It becomes the note's Gudang and is used to
     * pick the matching stock balance for an item.
     */
    String kodeGudang;
    Spinner spin_gudang;
    ArrayList<ItemsGudang> itemsGudangs;
    /**
     * Stock balance rows, one per item and warehouse, loaded once by InitialGudang.
     * dialogPilihBarang reads them to fill in the computer stock of a chosen item.
     */
    ArrayList<ItemsBarangUsage> itemListBarangOpnamesStok;
    ArrayAdapter<ItemsGudang> itemsGudangArrayAdapter;
    /**
     * Rows the user has added so far. This list backs barangOpnameListAdapter, and while it is
     * non-empty the warehouse spinner and the raw-material checkbox stay locked.
     */
    ArrayList<ItemListBarangOpname> itemListBarangOpnames;
    /**
     * Rows of the saved note, read back for the receipt. Each PrintStruk replaces this list with a
     * new one.
     */
    ArrayList<ItemCetakanOpname> itemCetakanOpnames;
    BarangOpnameListAdapter barangOpnameListAdapter;
    /**
     * Set to true by InitialGudang when any warehouse row has a non-zero category flag. They show
     * the detail-description and cost-center fields and make cost center required.
     */
    boolean ketDetail1KejadianStok = false, costCenter = false;
    NonScrollListView lv_barang;
    Context ctx;
    EditText edt_keterangan;
    /**
     * Note code returned by SimpanOpname. PrintStruk and UpdateStatusPrint both select by it, so
     * they must run after a successful save.
     */
    String kodenota;
    /**
     * Limit for the note description: the input filter enforces it and the counter text shows it.
     */
    int max_ket = 100;
    /**
     * Search callback of the add-item dialog that is currently open. It is replaced each time the
     * dialog opens, so scanner results handled in onActivityResult go to the latest dialog.
     */
    InterfaceUmum.cariBarang interBarang;
    /**
     * Request codes that tell onActivityResult which started activity is answering. Code 0 is used
     * for the barcode scanner.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static BluetoothAdapter bluetooth_adapter = null;
    private Print printer = null;
    private SQLiteDatabase db = null;
    private Cursor dbCursor = null;
    FungsiCetakanStruk fcs;
    private DatabaseHelper dbHelp;
    /**
     * Printer type found by cekprint. printStruk reads the type again from the database on its
     * own.
     */
    String tipe_print = "";
    String namaDevicePrinter = "";
    /**
     * Address and content of the last TCPIP print, kept in fields when printStruk takes that
     * branch.
     */
    String isi_ip_printer = "", alamat_ip_printer = "";

    ScrollView sv_all;
    RelativeLayout lin_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_opname);
        ctx = this;

//        set screen on
        if (Login_Activity.keep_screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        chk_bahan_baku = (CheckBox) findViewById(R.id.chk_bahan_baku);
        chk_disetujui = (CheckBox) findViewById(R.id.chk_disetujui);
        lin_disetujui = (LinearLayout) findViewById(R.id.lin_disetujui);
        // Users cannot change the approval checkbox here, so whatever checked state the layout
        // gives it is what SimpanOpname writes as UpdateStok.
        chk_disetujui.setEnabled(false);
        spin_gudang = (Spinner) findViewById(R.id.spin_gudang);

        final TextView txt_max = (TextView) findViewById(R.id.txt_max);
        txt_max.setText("0/" + max_ket);
        edt_keterangan = (EditText) findViewById(R.id.edt_keterangan);
        // The LengthFilter stops typing at max_ket characters, so the counter tops out at 100/100.
        edt_keterangan.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_ket)});
        edt_keterangan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounts on every edit, including pastes that the filter has cut short.
                txt_max.setText(s.toString().length() + "/" + max_ket);
            }
        });

        lv_barang = (NonScrollListView) findViewById(R.id.lv_barang);

        sv_all = (ScrollView) findViewById(R.id.sv_all);
        lin_all = (RelativeLayout) findViewById(R.id.lin_all);
        btn_simpan = (Button) findViewById(R.id.btn_simpan);

        itemListBarangOpnames = new ArrayList<>();
        itemListBarangOpnamesStok = new ArrayList<>();

        getActionBar().setTitle("New Opname");

        itemsGudangs = new ArrayList<>();
        // The adapter wraps itemsGudangs directly, so InitialGudang fills that list and only needs
        // to notify the adapter.
        itemsGudangArrayAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, itemsGudangs);
        spin_gudang.setAdapter(itemsGudangArrayAdapter);
        spin_gudang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ItemsGudang itemsGudang = (ItemsGudang) parent.getSelectedItem();
                kodeGudang = itemsGudang.getKode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // InitialGudang adds a header row to this list, so position 0 is the header and item index
        // is position minus one. Tapping position 3, for example, asks to delete item index 2.
        // Taps on the header are ignored.
        lv_barang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityTambahOpname.this);
                        builder.setTitle("Delete?");
                        int pos = (position > 0) ? position - 1 : 0;
                        builder.setMessage("Are you sure you want to delete "
                                + itemListBarangOpnames.get(pos).getDispBarang());
                        builder.setNegativeButton("Cancel", null);
                        final int finalP = pos;
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the confirmed row and refreshes the list through the
                                // adapter that InitialGudang created.
                                itemListBarangOpnames.remove(finalP);
                                barangOpnameListAdapter.notifyDataSetChanged();
                                // Once no rows are left, the warehouse and the raw-material filter
                                // can be changed again.
                                if (itemListBarangOpnames.size() == 0) {
                                    spin_gudang.setClickable(true);
                                    spin_gudang.setEnabled(true);
                                    chk_bahan_baku.setEnabled(true);
                                }
                            }
                        });
                        builder.show();
                        if (itemListBarangOpnames.size() == 0) {
                            spin_gudang.setClickable(true);
                            spin_gudang.setEnabled(true);
                            chk_bahan_baku.setEnabled(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The save button requires a description without the <BATAL> marker and at least one row.
        // The duplicate check in SimpanOpname skips notes whose description contains that marker.
        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_keterangan.getText().toString().contains("<BATAL>")
                        && itemListBarangOpnames.size() > 0)
                    new SimpanOpname().execute();
                else if (edt_keterangan.getText().toString().contains("<BATAL>")) {
                    Toast.makeText(ctx, "Captions may not contain the word " +
                            "<BATAL>", Toast.LENGTH_SHORT).show();
                } else if (itemListBarangOpnames.size() == 0) {
                    Toast.makeText(ctx, "Items may not be empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

//        Print
        dbHelp = new DatabaseHelper(this);
        // A local SQLite database holds the printer settings that cekprint and printStruk read.
        // The same handle is given to FungsiCetakanStruk.
        db = dbHelp.getWritableDatabase();

        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
        printer = new Print(ctx);
        fcs = new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, this, "");

        // Loading starts only after every view, listener and print helper above has been set up,
        // because its onPostExecute uses them.
        new InitialGudang().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.opname_entry_barang, menu);

        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns RESULT_OK and closes the screen. act_new opens the product entry dialog,
        // and act_add opens the add-item dialog.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            this.setResult(RESULT_OK);
            this.finish();
        } else if (itemId == R.id.act_new) {
            FragmentManager manager = getFragmentManager();
            EntryProductDialog productDialog = new EntryProductDialog(1);
            productDialog.show(manager, "PRODUCT");
        } else if (itemId == R.id.act_add) {
            dialogTambahBarang();
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the barcode scan started from the add-item dialog; its text is
        // searched as an item through that dialog's callback.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    String contents = data.getStringExtra("SCAN_RESULT");
                    Log.e("hasil", contents);
                    new SearchData(contents, 0, null, interBarang).execute();
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "Process is canceled", Toast.LENGTH_SHORT).show();
                }
                break;

            // After the device or Bluetooth request, a refusal closes the screen without printing,
            // and approval continues with printStruk.
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == RESULT_OK) {
                    printStruk();
                } else {
                    finish();
                }
                break;

            case REQUEST_ENABLE_BT:
                if (resultCode == RESULT_OK) {
                    printStruk();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Shows the add-item dialog. The chosen item, cost center and stock balance are kept in
     * one-element arrays so that the anonymous listeners can write them: Java only lets them
     * capture effectively final locals. Typing or scanning leads to SearchData, then to
     * interBarang, then to dialogPilihBarang, and finally to intercari.onSelect, which fills the
     * fields. btn_add checks the inputs and appends a row to itemListBarangOpnames.
     */
    private void dialogTambahBarang() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_tambah_opname, null);
        final AlertDialog builder = new AlertDialog.Builder(this).create();

        // Empty until a search selection fills them; btn_add rejects the row while kodeBarang is
        // still empty.
        final String[] kodeBarang = {""}, namaBarang = {""}, kodeCost = {""}, namaCost = {""};
        final double[] saldoAktif = {0};

        builder.setView(view);
        builder.setCancelable(false);
        builder.show();

        final EditText edt_kode = (EditText) view.findViewById(R.id.edt_kode_barang);
        final EditText edt_ket = (EditText) view.findViewById(R.id.edt_keterangan);
        final EditText edt_stok_komputer = (EditText) view.findViewById(R.id.edt_stok_komputer);
        final EditText edt_stok_real = (EditText) view.findViewById(R.id.edt_stok_asli);
        final EditText edt_no_cost = (EditText) view.findViewById(R.id.edt_no_cost);
        final EditText edt_selisih = (EditText) view.findViewById(R.id.edt_selisih);
        RelativeLayout bt_barcode = (RelativeLayout) view.findViewById(R.id.bt_barcode);

        ImageButton btn_search_1 = (ImageButton) view.findViewById(R.id.btn_search_1);
        ImageButton btn_search_2 = (ImageButton) view.findViewById(R.id.btn_search_2);

        LinearLayout ll_computer_stock = (LinearLayout) view.findViewById(R.id.ll_computer_stock);
        LinearLayout ll_difference = (LinearLayout) view.findViewById(R.id.ll_difference);

        edt_kode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the item field starts a search only while it is still editable. Once an
                // item is chosen the field is disabled, so that item is not searched again.
                if (!hasFocus && !edt_kode.getText().toString().isEmpty()
                        && edt_kode.isEnabled()) {
                    // Removes newline characters that entry may have added before the code is used
                    // as the search filter.
                    String kode = edt_kode.getText().toString().replaceAll("\n", "");
                    new SearchData(kode, 0, null, interBarang).execute();
                }
            }
        });

        bt_barcode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                    intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "ERROR:" + e, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Removing the key listener makes these two fields read-only while still letting code set
        // their text.
        edt_stok_komputer.setKeyListener(null);
        edt_selisih.setKeyListener(null);

        // Real stock stays locked until an item is chosen, because the difference needs that
        // item's computer stock.
        edt_stok_real.setEnabled(false);
        edt_stok_real.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    double stok_komputer = Double.parseDouble(edt_stok_komputer.getText().toString());
                    double stok_real = (!s.toString().isEmpty()) ? Double.parseDouble(s.toString()) : stok_komputer;
                    double selisih = (!s.toString().isEmpty()) ? stok_real - stok_komputer : stok_komputer;
                    edt_selisih.setText("" + FungsiUmum.bulatBelakangKoma(selisih, 4));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button btn_add = (Button) view.findViewById(R.id.btn_add);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        LinearLayout lin_ket = (LinearLayout) view.findViewById(R.id.lin_ket);
        final EditText edt_selisih_ref = edt_selisih;
        LinearLayout lin_cost = (LinearLayout) view.findViewById(R.id.lin_cost);

        // The optional description and cost-center inputs appear only when InitialGudang found the
        // matching category flag.
        if (ketDetail1KejadianStok)
            lin_ket.setVisibility(View.VISIBLE);
        if (costCenter)
            lin_cost.setVisibility(View.VISIBLE);

        // These two rows are hidden, but their fields are still filled and saved with the row.
        ll_computer_stock.setVisibility(View.GONE);
        ll_difference.setVisibility(View.GONE);

        // Receives picks from dialogPilihBarang. Type 0 is an item: it shows "name (code)",
        // remembers the code, name and balance, locks the item field and its search button, and
        // unlocks real stock. Type 1 fills the cost-center field.
        final InterfaceUmum.cariUsage intercari = new InterfaceUmum.cariUsage() {
            @Override
            public void onSelect(String kode, String nama, double saldo, int type) {
                if (type == 0) {
                    edt_kode.setText(nama + " (" + kode + ")");
                    kodeBarang[0] = kode;
                    namaBarang[0] = nama;
                    saldoAktif[0] = saldo;
                    edt_kode.setEnabled(false);

                    edt_stok_real.setEnabled(true);

                    btn_search_1.setEnabled(false);

                    edt_stok_komputer.setText("" + saldo);

                    // Before any real stock is entered, the difference is the balance minus zero.
                    // A balance of 12, for example, shows 12.
                    double selisih = saldo - 0;
                    edt_selisih_ref.setText("" + FungsiUmum.bulatBelakangKoma(selisih, 4));
                } else if (type == 1) {
                    edt_no_cost.setText(nama + " (" + kode + ")");
                    kodeCost[0] = kode;
                    namaCost[0] = nama;
                }
            }

            @Override
            public void onCancel() {
                edt_kode.requestFocus();
            }
        };

        // Stored in the activity field, not as a local, so that scanner results from
        // onActivityResult reach this dialog's picker.
        interBarang = new InterfaceUmum.cariBarang() {
            @Override
            public void onSukses(ArrayList<ItemsBarangUsage> itemBarang) {
                dialogPilihBarang(intercari, 0, itemBarang, null);
            }

            @Override
            public void onGagal(String pesan) {

            }
        };

        btn_search_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button uses the typed text as is, without the newline stripping done
                // on focus loss.
                if (!edt_kode.getText().toString().isEmpty())
                    new SearchData(edt_kode.getText().toString(), 0, null, interBarang).execute();
                else {
                    Toast.makeText(ctx, "Item cannot be empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_search_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_no_cost.getText().toString().isEmpty()) {
                    InterfaceUmum.cariCost interCost = new InterfaceUmum.cariCost() {
                        @Override
                        public void onSukses(ArrayList<ItemsCost> itemsCosts) {
                            dialogPilihBarang(intercari, 1, null, itemsCosts);
                        }

                        @Override
                        public void onGagal(String pesan) {

                        }
                    };
                    // Type 1 searches cost centers; only interCost is given because the item
                    // callback is not used for this type.
                    new SearchData(edt_no_cost.getText().toString(), 1, interCost, null).execute();
                } else {
                    Toast.makeText(ctx, "No Cost Center cannot be empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: item chosen, both stock fields filled, cost center
                // given when costCenter is on, then a stock check. The stock check rejects the row
                // only when real stock is above saldoAktif and the computer stock text equals "0".
                if (edt_kode.getText().toString().isEmpty() || kodeBarang[0].isEmpty()) {
                    Toast.makeText(ctx, "Item cannot be empty or you must search item first",
                            Toast.LENGTH_SHORT).show();
                } else if (edt_stok_real.getText().toString().isEmpty() ||
                        edt_stok_komputer.getText().toString().isEmpty()) {
                    Toast.makeText(ctx, "Real stock must not be empty", Toast.LENGTH_SHORT).show();
                } else if (costCenter && (!costCenter || edt_no_cost.getText().toString().isEmpty()
                        || kodeCost[0].isEmpty())) {
                    Toast.makeText(ctx, "No Cost Center cannot be empty", Toast.LENGTH_SHORT).show();
                } else if (!(Double.valueOf(edt_stok_real.getText().toString()) <= saldoAktif[0])
                        && edt_stok_komputer.getText().toString().equals("0")) {
                    Toast.makeText(ctx, "Out of stock, Stock : " + saldoAktif[0], Toast.LENGTH_SHORT).show();
                } else {
                    // Quantities are stored as the strings in the fields. SimpanOpname turns them
                    // back into numbers with angkaSql when it saves.
                    itemListBarangOpnames.add(new ItemListBarangOpname(kodeBarang[0], namaBarang[0], edt_kode.getText().toString(), edt_ket.getText().toString(),
                            kodeCost[0], namaCost[0], edt_no_cost.getText().toString(),
                            edt_stok_real.getText().toString(), edt_stok_komputer.getText().toString(), edt_selisih_ref.getText().toString()));
                    barangOpnameListAdapter.notifyDataSetChanged();
                    // Locking the warehouse and the raw-material filter keeps every row of the
                    // note tied to the same warehouse and the same search filter.
                    if (itemListBarangOpnames.size() > 0) {
                        spin_gudang.setClickable(false);
                        spin_gudang.setEnabled(false);
                        chk_bahan_baku.setEnabled(false);
                    }
                    builder.dismiss();
                    // Scrolls to the bottom so the new row is visible.
                    sv_all.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * Shows search results for an item (type 0, using itemBarang) or a cost center (type 1, using
     * itemsCosts). A single item result is picked at once, without showing the list. Several
     * results are listed for a tap, and an empty result closes the dialog with a toast. The
     * balance for an item comes from itemListBarangOpnamesStok: the row with the same code and the
     * selected warehouse is used, the last match wins, and 0 is used when none matches.
     */
    void dialogPilihBarang(final InterfaceUmum.cariUsage cariBarang, final int type, ArrayList<ItemsBarangUsage> itemBarang, final ArrayList<ItemsCost> itemsCosts) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_barang, null);
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.setView(view);
        builder.setCancelable(true);
        builder.show();
        ListView lv_barang = (ListView) view.findViewById(R.id.lv_barang);

        try {
            switch (type) {
                case 0:
                    if (itemBarang.size() > 0) {
                        if (itemBarang.size() > 1) {
                            lv_barang.setAdapter(new ArrayAdapter<ItemsBarangUsage>(ctx, android.R.layout.simple_list_item_1, itemBarang));
                        } else {
                            double saldo = 0;
                            // Stock rows for items with no balance record have a null warehouse,
                            // because InitialGudang uses a left outer join. The null check skips
                            // them, so such an item gets a balance of 0.
                            for (ItemsBarangUsage iba : itemListBarangOpnamesStok) {
                                if (iba.getGudang() != null
                                        && iba.getKode().equals(itemBarang.get(0).getKode())
                                        && iba.getGudang().equals(kodeGudang)) {
                                    saldo = iba.getSaldo();
                                }
                            }
                            cariBarang.onSelect(itemBarang.get(0).getKode(), itemBarang.get(0).getKeterangan(), saldo, 0);
                            builder.dismiss();
                        }
                    } else {
                        builder.dismiss();
                        Toast.makeText(ctx, "Items not found", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 1:
                    if (itemsCosts.size() > 0) {
                        lv_barang.setAdapter(new ArrayAdapter<ItemsCost>(ctx, android.R.layout.simple_list_item_1, itemsCosts));
                    } else {
                        builder.dismiss();
                        Toast.makeText(ctx, "Items not found", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only reached when the list was shown, meaning several item results or any number of
        // cost-center results. The tapped row's balance is looked up the same way as above.
        lv_barang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (type) {
                    case 0:
                        double saldo = 0;
                        for (ItemsBarangUsage iba : itemListBarangOpnamesStok) {
                            if (iba.getGudang() != null
                                    && iba.getKode().equals(itemBarang.get(position).getKode())
                                    && iba.getGudang().equals(kodeGudang)) {
                                saldo = iba.getSaldo();
                            }
                        }
                        cariBarang.onSelect(itemBarang.get(position).getKode(),
                                itemBarang.get(position).getKeterangan(), saldo, 0);
                        builder.dismiss();
                        break;

                    case 1:
                        cariBarang.onSelect(itemsCosts.get(position).getKode(),
                                itemsCosts.get(position).getKeterangan(), 0, 1);
                        builder.dismiss();
                        break;
                }
            }
        });

        // Closing the dialog with back or an outside tap moves focus back to the item code field.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cariBarang.onCancel();
            }
        });
    }

    /**
     * Builds the quoted, comma-separated item codes for SQL IN lists. For example, codes A1 and
     * B'2 become 'A1', 'B''2'. With no rows it returns an empty string, so SearchData leaves its
     * IN clause out in that case.
     */
    String pengecekanBarang() {
        String kodeBarang = "";
        for (int i = 0; i < itemListBarangOpnames.size(); i++) {
            kodeBarang += "'" + teksSql(itemListBarangOpnames.get(i).getKodeBarang()) + "'";
            if (i != itemListBarangOpnames.size() - 1 && itemListBarangOpnames.size() > 1)
                kodeBarang += ", ";
        }
        return kodeBarang;
    }

    /**
     * Doubles single quotes so a value stays inside a T-SQL string literal. A null value becomes
     * the text null, as String.valueOf does.
     */
    private static String teksSql(Object nilai) {
        return String.valueOf(nilai).replace("'", "''");
    }

    /**
     * Parses the value as a double and prints it again, so only a number reaches the SQL. For
     * example, "7" becomes 7.0. Text that is not numeric throws NumberFormatException, which
     * SimpanOpname catches and shows as its error message.
     */
    private static String angkaSql(Object nilai) {
        return String.valueOf(Double.parseDouble(String.valueOf(nilai)));
    }

    /**
     * Reads the printer settings row from local SQLite, where column 2 is the printer type. Each
     * type in the chain below sets tipe_print and prints, except Bluetooth while the adapter is
     * off: it asks the user to turn Bluetooth on, and onActivityResult prints after approval. With
     * no settings row the screen closes. A type not in the chain prints nothing.
     */
    void cekprint() {
//        mengambil dari database tentang printer yang dipakai
        Cursor csr = null;
        try {
            tipe_print = "";
            namaDevicePrinter = "";
            csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            int row_count = csr.getCount();

            Log.e("query insert", "berhasil");
            if (row_count > 0) {
                if (csr.moveToNext()) {
                    Log.e("csr.getString(2)", csr.getString(2));
                    if (csr.getString(2).equals("MINIPOSXA10")) {
                        tipe_print = "MINIPOSXA10";
                        printStruk();
                    } else if (csr.getString(2).equals("BLUETOOTH")) {
                        tipe_print = "BLUETOOTH";

                        //If Bluetooth is off, ask the user to turn it on first.
                        if (!bluetooth_adapter.isEnabled()) {
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            ((Activity) ctx).startActivityForResult(intent, REQUEST_ENABLE_BT);

                        } else {
                            printStruk();
                        }

                    } else if (csr.getString(2).equals("USB")) {
                        tipe_print = "USB";

                        printStruk();

                    } else if (csr.getString(2).equals("TCPIP")) {
                        tipe_print = "TCPIP";
                        // Only the TCPIP branch keeps the device name from column 0.
                        namaDevicePrinter = csr.getString(0);
                        printStruk();
                    } else if (csr.getString(2).equals("POSLAB")) {
                        tipe_print = "POSLAB";

                        printStruk();

                    } else if (csr.getString(2).equals("HARVARD")) {
                        tipe_print = "HARVARD";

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
                Toast.makeText(ctx, "Print not found", Toast.LENGTH_SHORT).show();
                finish();

            }
        } catch (Exception e) {
            // On failure a USB printer handle is dropped; the finally block still closes the
            // cursor.
            if (tipe_print.equals("USB")) {
                printer = null;
            }
        } finally {
            if (csr != null) {
                csr.close();
            }
        }
    }

    /**
     * Builds the receipt text from itemCetakanOpnames and sends it through fcs to the printer type
     * in the settings. The header, warehouse and creator come from the first row, so the list must
     * not be empty. The text is the company header, title, note code and date; then the warehouse
     * and creator; then each item as name(code) with its real stock right-aligned; then the grand
     * total, the description, the print time and the closing message.
     */
    private void printStruk() {
        //Custom  Print
        String note_temp = "" + FungsiUmum.setTeksRataTengah(Setting_variabel_OC.companyHeader);
        note_temp += "" + FungsiUmum.setTeksRataTengah(Setting_variabel_OC.alamatHeader);
        note_temp += "" + FungsiUmum.setTeksRataTengah(Setting_variabel_OC.kotaHeader);
        note_temp += "" + FungsiUmum.setTeksRataTengah(Setting_variabel_OC.telpHeader);
        note_temp += "\r\n";
        note_temp += "" + FungsiUmum.setTeksRataTengah("STOCK OPNAME");
        note_temp += "" + FungsiUmum.setTeksRataTengah(kodenota);
        // The note date is stored as yyyy-MM-dd and is printed in dd-MMM-yyyy form.
        note_temp += "" + FungsiUmum.setTeksRataTengah(FungsiUmum.gantiFormatTanggal(itemCetakanOpnames.get(0).getTgl(), "yyyy-MM-dd", "dd-MMM-yyyy"));
        note_temp += "\r\n";

        String tipe_gudang = "Warehouse : " + itemCetakanOpnames.get(0).getKeterangan1();
        // A line longer than generate.maxchar is laid out by setTextLebihdariMax, which is given
        // the label and the value separately; shorter lines are printed unchanged.
        note_temp += (tipe_gudang.length() > generate.maxchar) ?
                FungsiUmum.setTextLebihdariMax("Warehouse : ", itemCetakanOpnames.get(0).getKeterangan1()) :
                tipe_gudang;
        note_temp += "\r\n";

        String tipe_printedby = " CreateBy : " + itemCetakanOpnames.get(0).getNamaPrintedby();
        note_temp += (tipe_printedby.length() > generate.maxchar) ?
                FungsiUmum.setTextLebihdariMax(" CreateBy : ", itemCetakanOpnames.get(0).getNamaPrintedby()) :
                tipe_printedby;
        note_temp += "\r\n";

        note_temp += FungsiUmum.getBatasTeks();

        note_temp += "Product" + "\r\n";
        note_temp += FungsiUmum.setTeksRataKananKiriTengah("", "", "Real Stock");
        note_temp += FungsiUmum.getBatasTeks();
        // Adds up physical stock over all rows. For example, rows of 2.5 and 4 print a grand total
        // of 6.5.
        double total_stok = 0;
        for (int i = 0; i < itemCetakanOpnames.size(); i++) {
            String dispBarang = itemCetakanOpnames.get(i).getKeterangan2() + "(" + itemCetakanOpnames.get(i).getKode() + ")";
            note_temp += "" + ((dispBarang.length() > generate.maxchar) ?
                    FungsiUmum.setTextPanjang(dispBarang) :
                    dispBarang) + "\r\n";
            note_temp += FungsiUmum.setTeksRataKananKiriTengah("", "", "" + itemCetakanOpnames.get(i).getStokfisik()) + "\r\n";
            total_stok += itemCetakanOpnames.get(i).getStokfisik();
        }

        note_temp += FungsiUmum.getBatasTeks();

        note_temp += "Grand Total" + "\r\n";
        note_temp += FungsiUmum.setTeksRataKananKiriTengah("", "", "" + total_stok);
        note_temp += "\r\n";
        note_temp += "Description : \r\n";
        // Every row carries the master description, so the first row's copy is printed.
        note_temp += FungsiUmum.setTextPanjang(itemCetakanOpnames.get(0).getKeterangan()) + "\r\n";
        note_temp += "\r\n";

        String pesan = note_temp + "\r\n\r\n";
        pesan += FungsiUmum.setTeksRataTengah(FungsiUmum.getCurrentDate("yyyy/MM/dd HH:mm:ss"));
        pesan += Setting_variabel_OC.pesanCetakanAkhir + "\r\n\r\n";
        Log.e("isi print", "" + pesan);
        String tipe_printer = "";
        String isi_printer = "";
        // The printer type is read again here. If reading fails, tipe_printer stays empty, no
        // branch below matches and nothing is sent.
        try {
            Cursor cursor = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            if (cursor.moveToNext()) {
                namaDevicePrinter = cursor.getString(0);
                isi_printer = cursor.getString(1);
                tipe_printer = cursor.getString(2);
            }
            cursor.close();
        } catch (Exception e) {
            // printer settings could not be read; nothing is sent to a printer
        }
        if (tipe_printer.equals("MINIPOSXA10")) {
            ArrayList<String> arr = new ArrayList<>();
            arr.add(pesan);
            fcs.sendKePrinterMiniPOSXA10DariStringArray(arr, true);

        } else if (tipe_printer.equals("TCPIP")) {
            // Only the TCPIP branch passes a target, the stored address from column 1.
            alamat_ip_printer = isi_printer;
            isi_ip_printer = pesan;
            fcs.sendKePrinterJenis(isi_printer, pesan, "");

        } else if (tipe_printer.equals("USB")) {
            ArrayList<String> arr = new ArrayList<>();
            arr.add(pesan);
            fcs.sendKePrinterUSBPOSDariStringArray(arr, true);

        } else if (tipe_printer.equals("BLUETOOTH")) {
            ArrayList<String> arr = new ArrayList<>();
            arr.add(pesan);
            fcs.sendKePrinterBluetoothPOSDariStringArray(arr, true);

        } else if (tipe_printer.equals("POSLAB")) {
            ArrayList<String> arr = new ArrayList<>();
            arr.add(pesan);
            fcs.sendKePrinterArrayStringPOSLAB(arr, true);

        } else if (tipe_printer.equals("HARVARD")) {
            ArrayList<String> arr = new ArrayList<>();
            arr.add(pesan);
            fcs.sendKePrinterArrayHARVARD(arr, true);

        } else if (tipe_printer.equals("MKO")) {
            ArrayList<String> arr = new ArrayList<>();
            arr.add(pesan);
            fcs.sendKePrinterArrayMKO(arr, true);

        } else if (tipe_printer.equals("KASSEN")) {
            ArrayList<String> arr = new ArrayList<>();
            arr.add(pesan);
            fcs.sendKePrinterArrayKassen(arr, true);
        }
    }

    /**
     * Saves the note on the server as one T-SQL batch: it makes a new note code, inserts the
     * master row and one detail row per item, runs a duplicate check and returns the code. A null
     * result means success and leads to printing; any other result is an error message.
     */
    class SimpanOpname extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        int year = 0;
        String query = "";
        int sukses = 0;

        public SimpanOpname() {
            // The year is taken when the task is created and is used for the note-code prefix.
            year = Calendar.getInstance().get(Calendar.YEAR);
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
                SQLEksek eksek = new SQLEksek(ctx);
                // quotes are doubled so typed text stays inside its SQL literal
                String keterangan = edt_keterangan.getText().toString().replace("'", "''");
                // Makes the next note code. The prefix is kodeKat/F/year/. The highest existing
                // code with that prefix is found, its last 4 characters are read as a number, that
                // number is increased by one and it is zero-padded to 4 digits. For example, a
                // last code ending in 0041 gives one ending in 0042, and with no earlier code
                // isnull gives 0, so the first code ends in 0001.
                query = "declare @kodenotaso varchar(50)  \n" +
                        "declare @lastkodenota varchar(50)  \n" +
                        "declare @lastnomornota int \n" +
                        "DECLARE @kodenota VARCHAR(30),@kodedepan VARCHAR(30),@cabang VARCHAR(15), " +
                        "@staff VARCHAR(15), @kode_tanggal VARCHAR(5), " +
                        "@inisial VARCHAR(5) \n" +
                        "SET @kodedepan = '" + Login_Activity.kodeKat + "'+'/'+'F'+'/'+'" + year + "'+'/' \n" +
                        "select @lastkodenota= Max(kodenota) From MasterKejadianStok where KodeNota like '" + Login_Activity.kodeKat + "/F/" + year + "%' \n" +
                        " set @lastnomornota=isnull(cast(substring(@lastkodenota,len(@lastkodenota)-3,4) as int),0) \n" +
                        "set @lastnomornota=@lastnomornota+1 " +
                        " set @kodenota=@kodedepan + right('0000000000'+cast(@lastnomornota as varchar),4) " +
                        " \n";

                // A temp table with this branch's category rows, used by the duplicate check
                // below.
                query += "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                        "SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' \n";

                // The master row gets today's date, the chosen warehouse and the approval checkbox
                // as Java text (true or false) in UpdateStok. It also gets the escaped
                // description, the staff code as operator and creator, and StatusCetak 0 until
                // printing succeeds.
                query += "insert into MasterKejadianStok\n" +
                        "  (KodeNota, Tgl, Gudang, UpdateStok, RefSource, RefNo, Keterangan, " +
                        "Operator, TglEntry, CreateBy, CreateDate, StatusCetak)\n" +
                        "values\n" +
                        "  (@kodenota, '" + (FungsiUmum.getCurrentDate("yyyy-MM-dd")) + "', '" + teksSql(kodeGudang) + "', " +
                        "'" + (chk_disetujui.isChecked()) + "', 'Stok Opname', '', '" + (keterangan) + "', " +
                        "'" + (Login_Activity.kode_staff) + "', GETDATE(), " +
                        "'" + (Login_Activity.kode_staff) + "', GetDate(), 0)\n";

                // Detail rows are numbered from 1 in list order. A holds the real stock and Jml
                // the difference, with ratio 1 and unit price 0. An empty cost center is replaced
                // by noCostCenterDefault.
                int no = 1;
                for (ItemListBarangOpname blo : itemListBarangOpnames) {
                    query += "insert into DetailKejadianStok\n" +
                            " (KodeNota, NoItem, Brg, A, B, C, D, E, F, Jml, Rasio, HrgSatuan, " +
                            "Keterangan, NoCostCenter, Keterangan1)\n" +
                            "values\n" +
                            "  (@kodenota, " + no + ", '" + teksSql(blo.getKodeBarang()) + "', " + angkaSql(blo.getStokFisik()) + ",0,0,0,0,0, " + angkaSql(blo.getSelisih()) + ", 1, 0, " +
                            "'" + (keterangan) + "', " +
                            "'" + teksSql((blo.getKodeCost().isEmpty()) ? Setting_variabel_OC.noCostCenterDefault : blo.getKodeCost()) + "', " +
                            "'" + (String.valueOf(blo.getKeterangan()).replace("'", "''")) + "')\n ";
                    no++;
                }

                // The check runs after the inserts, inside the same transaction. It raises an
                // error when a note with UpdateStok 1 exists for this warehouse, dated today or
                // later, whose description lacks <BATAL>, whose code has F as its tenth character
                // and which has any of these items. The CATCH block then rolls the whole save
                // back.
                query += " IF Exists (select top 1 m.kodenota, m.tgl, m.gudang, d.brg, d.batchsn \n" +
                        " from \n" +
                        " (\n" +
                        " select d.kodenota, d.brg, '' as batchSN from detailkejadianstok d, #kategori k where d.kodenota like k.branch+'%'\n" +
                        " ) d, masterkejadianstok m\n" +
                        " where m.kodenota = d.kodenota and gudang='" + teksSql(kodeGudang) + "' and d.brg in (" + pengecekanBarang() + ") and m.tgl >= '" + FungsiUmum.getCurrentDate("yyyy/MM/dd") + "'" +
                        " and m.keterangan not like '%<BATAL>%' \n" +
                        " and substring(d.KodeNota,10,1)='F' and m.updatestok=1 ) RAISERROR('Barang sudah di opname',16,1) \n";


                // The last select returns the new code as the result row read below.
                query += " select @kodenota ";

                // The TRY/CATCH wrapper either commits the master row and all detail rows together
                // or rolls them all back and raises the error message again, so a failed save
                // leaves nothing behind.
                ResultSet resultSet = eksek.EksekQuery(" BEGIN TRY  BEGIN TRANSACTION " + query + " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ", 0);
                // With no error, a row whose first column is not "Error" gives the note code. Rows
                // marked "Error" add their column 7 to a list joined by ", ", with the last entry
                // followed by a space. Any such entry becomes the message "... has been opnamed
                // today".
                if (eksek.pesan_error().isEmpty()) {
                    String all_pesan = "";
                    while (resultSet.next()) {
                        if (!resultSet.getString(1).equals("Error")) {
                            kodenota = resultSet.getString(1);
                        } else {
                            if (resultSet.isLast()) {
                                all_pesan += resultSet.getString(7) + " ";
                            } else {
                                all_pesan += resultSet.getString(7) + ", ";
                            }
                        }
                    }

                    if (!all_pesan.isEmpty()) {
                        return all_pesan + "has been opnamed today";
                    } else
                        sukses = 1;
                } else {
                    return eksek.pesan_error();
                }
            } catch (Exception e) {
                return e.getMessage();
            }
            // Null tells onPostExecute that the save worked and kodenota is set.
            return null;
        }

        @Override
        protected void onPostExecute(String o) {
            super.onPostExecute(o);
            // On success printing starts. An error containing "Invalid column" is replaced by a
            // generic text, and OK then closes the screen. Other errors are shown as they are, and
            // the screen stays open so the user can try again.
            if (o == null) {
                new PrintStruk().execute();
            } else {
                boolean finalRestart = o.contains("Invalid column");
                new AlertDialog.Builder(ctx)
                        .setCancelable(true)
                        .setTitle("Error")
                        .setMessage((finalRestart) ? "Sorry, an error occurred while saving. You must repeat the process." : o)
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (finalRestart) {
                                    finish();
                                }
                            }
                        })
                        .show();
            }
            // The progress dialog is dismissed on both paths.
            progressDialog.dismiss();
        }
    }

    /**
     * Loads what the screen needs before use. It fills the warehouse list and the two category
     * flags, then today's stock balances per item and warehouse, and in onPostExecute it creates
     * the item list adapter.
     */
    class InitialGudang extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        public InitialGudang() {
            // Clearing in the constructor means a new run starts from an empty warehouse list.
            itemsGudangs.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("Setting Up, Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                SQLEksek eksek = new SQLEksek(ctx);
                // Warehouses whose code starts with the category's Cabang, excluding one fixed
                // code under the branch. Columns 3 and 4 are the detail-description and
                // cost-center flags.
                ResultSet rsGudang = eksek.EksekQuery("if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                        "SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' \n" +
                        "select g.kode, g.keterangan, k.KetDetail1KejadianStok, k.CostCenter \n" +
                        " from Gudang g, #Kategori k\n" +
                        " where g.kode like k.Cabang+'%'\n" +
                        " and g.kode not like k.branch+'/01/ZZ'", 0);
                while (rsGudang.next()) {
                    itemsGudangs.add(new ItemsGudang(rsGudang.getString(1), rsGudang.getString(2)));
                    if (rsGudang.getInt(3) != 0)
                        ketDetail1KejadianStok = true;
                    if (rsGudang.getInt(4) != 0)
                        costCenter = true;
                }

                ResultSet rsStok = new SQLEksek(ctx).EksekQuery("if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                        "SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' \n" +
                        " if (select object_id('tempdb..##BrgStokAkhir')) is not null drop table ##BrgStokAkhir\n" +
                        "\t\t  DECLARE @resultname varchar(100)\n" +
                        "\t\t  SET @resultname=replace('##LapMutasiStok'+cast(newid() as varchar(100)), '-', '_')\n" +
                        "\t\t  EXEC SpRekapMutasiStokBranchPerTgl '" + FungsiUmum.getCurrentDate("yyyy/MM/dd") + "', '" + FungsiUmum.getCurrentDate("yyyy/MM/dd") + "', '" + Login_Activity.branch + "', '" + Login_Activity.kodeKat + "', @resultname\n" +
                        "\t\t  EXEC ('SELECT Brg, StokAkhir, Gudang into ##BrgStokAkhir FROM ' + @resultname)\n" +
                        "\t\t  EXEC ('DROP TABLE '+@resultname)\n" +
                        "\t\t  select b.kode, b.keterangan, b.aktif, b.PPn, b.aliaskode2, b.sizes, b.mode, b.bonus, b.UbahHargaJual, b.BrgServiceCharge, b.BrgPPN, isnull(b.KodeBarangOrigin,'') KodeBarangOrigin, IsNull(b2.StokAkhir,0) Saldo, Gudang\n" +
                        "\t\t  from barang b left outer join ##BrgStokAkhir b2 on b.kode = b2.brg ,#kategori k\n" +
                        "\t\t  where\n" +
                        "\t\t  b.kode like k.branch+'%'\n" +
                        "\t\t  and b.aktif=1\n" +
                        "\t\t  and b.kode like k.branch+'%'", 0);
                while (rsStok.next()) {
                    itemListBarangOpnamesStok.add(new ItemsBarangUsage(rsStok.getString(1),
                            rsStok.getString(2), rsStok.getInt(3), rsStok.getInt(4),
                            rsStok.getString(5), rsStok.getString(6), rsStok.getInt(7),
                            rsStok.getInt(8), rsStok.getInt(9), rsStok.getInt(10),
                            rsStok.getInt(11), rsStok.getString(12), rsStok.getDouble(13),
                            rsStok.getString(14)));
                }
            } catch (Exception e) {
                // Errors are only logged. The lists keep whatever rows were read, and
                // onPostExecute still shows the form.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The form becomes visible only after loading ends.
            lin_all.setVisibility(View.VISIBLE);
            if (itemsGudangs.size() > 0) {
                itemsGudangArrayAdapter.notifyDataSetChanged();
            }
            // The adapter exists only from here on, so adding or deleting rows relies on this load
            // having finished. The header added below shifts row positions by one, which the
            // delete handler allows for.
            barangOpnameListAdapter = new BarangOpnameListAdapter(ctx, itemListBarangOpnames, ketDetail1KejadianStok, costCenter);
            lv_barang.setAdapter(barangOpnameListAdapter);
            ViewGroup headerView = (ViewGroup) getLayoutInflater()
                    .inflate(R.layout.header_barang_opname_list, lv_barang, false);
            TextView txt_cost = (TextView) headerView.findViewById(R.id.txt_cost);
            lv_barang.addHeaderView(headerView);

            progressDialog.dismiss();
        }
    }

    /**
     * Runs one search on the server: type 0 looks for items and answers through interBarang, and
     * type 1 looks for cost centers and answers through interCost. Only the callback for the
     * chosen type is used.
     */
    class SearchData extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String filter;
        int type;
        ArrayList<ItemsCost> itemsCosts;
        InterfaceUmum.cariCost interCost;
        InterfaceUmum.cariBarang interBarang;
        ArrayList<ItemsBarangUsage> itemsBarangUsages;

        public SearchData(String filter, int type, InterfaceUmum.cariCost interCost, InterfaceUmum.cariBarang interBarang) {
            this.filter = filter;
            this.type = type;
            this.interCost = interCost;
            this.interBarang = interBarang;
            itemsCosts = new ArrayList<>();
            itemsBarangUsages = new ArrayList<>();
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
                // quotes are doubled so the search text stays inside its SQL literal
                String filter = String.valueOf(this.filter).replace("'", "''");
                switch (type) {
                    case 0:
                        // Matches the filter anywhere in code, name, hint, brand, alias or origin
                        // code. Items already added are left out, and only active items with mode
                        // 0 are returned, sorted by name.
                        ResultSet rs = new SQLEksek(ctx).EksekQuery("if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                                "SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' \n" +
                                "select b.kode, b.keterangan, b.hint, b.KodeBarangOrigin\n" +
                                "          from barang b WITH(NOLOCK), #kategori k\n" +
                                "          where (b.kode like k.branch + '%') and\n" +
                                "\t\t        ( (b.kode like '%'+ '" + filter + "' +'%')\n" +
                                "                  or (b.keterangan like '%'+ '" + filter + "' +'%')\n" +
                                "                  or (b.hint like '%'+ '" + filter + "' +'%')\n" +
                                "                  or (b.merek like '%'+ '" + filter + "' +'%')\n" +
                                "                  or (b.aliaskode like '%'+ '" + filter + "' +'%')\n" +
                                "                  or (b.KodeBarangOrigin like '%'+ '" + filter + "' +'%')\n" +
                                "                )\n " + ((itemListBarangOpnames.size() < 1) ?
                                "" : " and b.kode NOT IN (" + pengecekanBarang() + ") ") +
                                "           and b.aktif=1\n" +
                                "          and b.mode=0\n" +
                                "and ((b.Golongan<1 and 1=" + ((chk_bahan_baku.isChecked()) ? 1 : 0) + ")" +
                                " OR (0=" + ((chk_bahan_baku.isChecked()) ? 1 : 0) + "))\n" +
                                "          order by b.keterangan", 0);
                        while (rs.next()) {
                            itemsBarangUsages.add(new ItemsBarangUsage(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)));
                        }
                        break;

                    case 1:
                        ResultSet rsCost = new SQLEksek(ctx).EksekQuery("if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                                "SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' \n" +
                                "select m.kode, m.keterangan, m.grup\n" +
                                "\t\t  from CostCenter m, #kategori k\n" +
                                "\t\t  where m.kode like k.cabang+'%'\n" +
                                "\t\t  and (m.kode like '%'+ '" + filter + "'+'%' or m.keterangan like '%'+ '" + filter + "' +'%')\n" +
                                "\t\t  and m.Aktif=1", 0);
                        while (rsCost.next()) {
                            itemsCosts.add(new ItemsCost(rsCost.getString(1), rsCost.getString(2),
                                    rsCost.getString(3)));
                        }
                        break;
                }
            } catch (Exception e) {
                // Errors are only logged and the method still returns null. The callback then gets
                // the rows read so far, possibly none, which dialogPilihBarang reports as "Items
                // not found".
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            switch (type) {
                case 0:
                    if (s == null) {
                        interBarang.onSukses(itemsBarangUsages);
                    } else {
                        interBarang.onGagal(s);
                    }
                    break;

                case 1:
                    if (s == null) {
                        interCost.onSukses(itemsCosts);
                    } else {
                        interCost.onGagal(s);
                    }
                    break;
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Marks the saved note as printed by setting statuscetak to 1. When that works the screen
     * closes; otherwise the error is shown in a toast and the screen stays open.
     */
    class UpdateStatusPrint extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            SQLEksek eksek = new SQLEksek(ctx);
            String query = "Update Masterkejadianstok set statuscetak = 1 where kodenota = '" + teksSql(kodenota) + "'";
            eksek.EksekQuery(query, 1);
            if (!eksek.pesan_error().isEmpty()) {
                return eksek.pesan_error();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null) {
                finish();
            } else {
                Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the saved note back for the receipt. Success leads to cekprint; failure opens the
     * retry dialog.
     */
    class PrintStruk extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        public PrintStruk() {
            // A new list for each run, so a retry does not add the rows a second time.
            itemCetakanOpnames = new ArrayList<>();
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
                SQLEksek eksek = new SQLEksek(ctx);
                // Joins the note's master and detail rows with the warehouse, item, accounting
                // period and staff name. The 18 columns are read by position, so their order must
                // match the ItemCetakanOpname constructor.
                ResultSet resultSet = eksek.EksekQuery("if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                        "SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' \n" +
                        "select * from (" +
                        "SELECT m.kodenota,m.tgl,m.gudang,m.keterangan,m.statuscetak,g.keterangan as Keterangan_1 ,b.kode,b.keterangan as Keterangan_2, d.jml,d.stokfisik,\n" +
                        "\t\t'" + Login_Activity.kode_staff + "' as PrintedBy,getdate() as cetak, b.spesifikasi, g.alamat as AlamatGudang," +
                        "(select Nama from Staff where Kode = '" + Login_Activity.kode_staff + "') as NamaPrintedBy,\n" +
                        "\t\tHrgSatuan=isnull((\n" +
                        "\t\t  select top 1 x.hrgsatuan as hrgjual\n" +
                        "\t\t  from (\n" +
                        "\t\t    SELECT Priority=3, bp.Tgl, HrgSatuan=bp.HrgJual FROM BrgPrice bp, kategori k, #kategori kk\n" +
                        "\t\t\tWHERE bp.Brg= d.brg AND bp.Tgl<= m.tgl\n" +
                        "\t\t\tAND bp.MataUang= k.matauangutama  AND bp.Rasio= 1 and k.grup=bp.cabang and k.grup='%' and k.branch = kk.branch\n" +
                        "\t\t\tUNION ALL\n" +
                        "\t\t\tSELECT Priority=2, bp.Tgl, HrgSatuan=bp.HrgJual FROM BrgPrice bp, #kategori k\n" +
                        "\t\t\tWHERE bp.Brg= d.brg AND bp.Tgl<= m.tgl\n" +
                        "\t\t\tAND bp.MataUang= k.matauangutama  AND bp.Rasio= 1 and bp.Cabang=k.grup\n" +
                        "\t\t\tUNION ALL\n" +
                        "\t\t\tSELECT Priority=1, bp.Tgl, HrgSatuan=bp.HrgJual FROM BrgPrice bp, #kategori k\n" +
                        "\t\t\tWHERE bp.Brg= d.brg AND bp.Tgl<= m.tgl\n" +
                        "\t\t\tAND bp.MataUang= k.matauangutama AND bp.Rasio= 1 and bp.Cabang=k.cabang\n" +
                        "\t\t  ) x order BY x.priority, x.tgl desc),0)\n" +
                        "\t\t, isnull(p.hrgpokokakhir,0) HargaPokokBarang, d.Keterangan Deskripsi\n" +
                        "\t\tFROM masterkejadianstok m inner join detailkejadianstok d on m.kodenota='" + teksSql(kodenota) + "' and m.kodenota=d.kodenota\n" +
                        "        inner join mstperiode mp on m.tgl BETWEEN mp.tglmulai AND mp.tglakhir\n" +
                        "        inner join PeriodeBranch pb on mp.kode = pb.periode\n" +
                        "        inner join #kategori k on d.kodenota like k.branch+'%' and pb.branch = k.branch\n" +
                        "        left outer join periodehrgpokok p on d.brg=p.brg and p.matauang=k.matauangutama AND mp.kode=p.periode\n" +
                        "\t\t,gudang g, barang b\n" +
                        "\t\tWHERE m.gudang=g.kode and d.brg=b.kode\n" +
                        "\t  ) x", 0);
                while (resultSet.next()) {
                    itemCetakanOpnames.add(new ItemCetakanOpname(resultSet.getString(1), resultSet.getString(2),
                            resultSet.getString(3), resultSet.getString(4), resultSet.getInt(5),
                            resultSet.getString(6), resultSet.getString(7),
                            resultSet.getString(8), resultSet.getDouble(9), resultSet.getDouble(10),
                            resultSet.getString(11), resultSet.getString(12),
                            resultSet.getString(13), resultSet.getString(14), resultSet.getString(15),
                            resultSet.getDouble(16), resultSet.getDouble(17), resultSet.getString(18)));
                }
            } catch (Exception e) {
                return e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If reading the note back failed, nothing is printed and a retry is offered.
            if (s == null) {
                cekprint();
            } else {
                // Type 0 makes Yes read the note again and print.
                dialogGagalPrint(s, 0);
            }
            progressDialog.dismiss();
        }
    }

    /**
     * A retry dialog that cannot be dismissed. No closes the screen. Yes reruns the step chosen by
     * type: 0 reads the note and prints again, and 1 retries the status update.
     */
    private void dialogGagalPrint(String pesan, int type) {
        new AlertDialog.Builder(ctx)
                .setCancelable(false)
                .setTitle("Error")
                .setMessage(pesan + ", Try Again?")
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
                        switch (type) {
                            case 0:
                                new PrintStruk().execute();
                                break;

                            case 1:
                                new UpdateStatusPrint().execute();
                                break;
                        }
                    }
                })
                .show();
    }

    @Override
    public void initSelesaiCetak(boolean sukses, String pesan) {
        if (sukses) {
            new UpdateStatusPrint().execute();
        } else {
            dialogGagalPrint("Print failed", 0);
        }
    }
}
