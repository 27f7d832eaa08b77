/*
 * Runs a screen for entering a new purchase order or editing an existing one, then prints it as a
 * receipt. The header (supplier, currency, credit term, delivery date) is picked through lookups
 * against the remote SQL Server database, while the item lines live in FragmentEntryDetailPO,
 * which supplies ready-made insert SQL. The "operasi" intent extra selects the mode: "update"
 * loads the stored header through LoadingData before the detail fragment is mounted, and any other
 * value mounts an empty fragment at once. Saving runs SaveTask, which sends one transactional
 * batch, reloads the saved lines into the print lists, then calls cekPrint and printStruk. The
 * print callback initSelesaiCetak either closes the screen through UpdateStatusPrint or offers a
 * retry.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ActivityEntryPO extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint {
    Button btn_pilihTgl, btn_browseSup, btn_browseCur;
    FragmentEntryDetailPO fragmentEntryDetailPO;
    CheckBox cb_ppn;
    String kodeNota, kodeSup, kodeCur, supSegment, ppn, operasi = "";
    EditText edt_curr, edt_supplier, edt_kredit, edt_disc, edt_ppn;
    TextView txt_tgl;
    ProgressBar mLoading;
    private ProgressDialog dialog;
    /**
     * Static context set to this activity in initOnCreate; the lookups, background tasks and print
     * dialogs all use it for toasts and database helpers.
     */
    static Context mContext;
    /**
     * In update mode, subtotal is parsed from the "total" intent extra.
     */
    int subtotal, totalppn;
    /**
     * Request code passed to startActivityForResult when cekPrint asks the user to turn Bluetooth
     * on.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    private static BluetoothAdapter bluetooth_adapter;
    private Print printer;
    /**
     * Created at the end of initOnCreate with this activity, which implements the print-finished
     * callback initSelesaiCetak; printStruk hands every receipt to it.
     */
    FungsiCetakanStruk fcs;
    String tipe_print;
    String namaDevicePrinter;
    /**
     * Local SQLite handle and cursor, used only to read the printer setting row in cekPrint and
     * printStruk.
     */
    private SQLiteDatabase db = null;
    private Cursor dbCursor = null;
    private DatabaseHelper dbHelp = null;
    /**
     * Set only for TCP/IP printing: the printer address and the receipt text last sent to it.
     */
    String isi_ip_printer = "", alamat_ip_printer = "";
    /**
     * Three parallel lists filled by SaveTask.onPostExecute, one entry per saved detail line at
     * the same index (item name, quantity, line total); printStruk reads them in order.
     */
    ArrayList<String> listNamaBarang=new ArrayList<>();
    ArrayList<String> listJml=new ArrayList<>();
    ArrayList<String> listTotal=new ArrayList<>();
    /**
     * grandTotal adds up quantities and grandPrice adds up line totals. For example, lines of 2 at
     * 5000 and 3 at 1000 give grandTotal 5 and grandPrice 13000.
     */
    double grandTotal,grandPrice;

    // Doubles single quotes so typed search text stays inside its SQL string literal
    private static String escapeSql(String text) {
        return text.replace("'", "''");
    }

    @Override
    public void initOnCreate() {
        if (Login_Activity.keep_screen_on == true) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setContentView(R.layout.activity_entry_po);
        mContext = this;
        edt_supplier = (EditText) findViewById(R.id.edt_supplier);
        edt_kredit = (EditText) findViewById(R.id.edt_kredit);
        edt_disc = (EditText) findViewById(R.id.edt_disc);
        edt_ppn = (EditText) findViewById(R.id.edt_ppn);
        edt_curr = (EditText) findViewById(R.id.edt_curr);
        btn_browseCur = (Button) findViewById(R.id.btn_browseCur);
        btn_browseSup = (Button) findViewById(R.id.btn_browseSupp);
        btn_pilihTgl = (Button) findViewById(R.id.btn_pilihTgl);
        txt_tgl = (TextView) findViewById(R.id.txt_delivery);
        mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);

        // Currency lookup fires when the field gains focus. The query matches the typed text
        // anywhere in the code or description, and the row count decides the result: one row is
        // filled in directly with no dialog, several rows open a picker, and none does nothing.
        edt_curr.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    Dialog d = new Dialog(ActivityEntryPO.this);
                    final AlertDialog al = new AlertDialog.Builder(ActivityEntryPO.this).create();
                    al.setCancelable(true);
                    al.setTitle("Selection..");
                    // Cancelling the picker with no currency chosen puts focus back on the field,
                    // so the header is not left without a currency.
                    al.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (edt_curr.length() == 0)
                                edt_curr.requestFocus();
                        }
                    });

                    final ListView lv = new ListView(ActivityEntryPO.this);
                    final ArrayList<String> listNama = new ArrayList<String>();
                    final ArrayList<String> kodekat = new ArrayList<String>();
                    int sum = 0;
                    try {
                        // In T-SQL, '%' + 'text' + '%' joins into the pattern %text%, so typing
                        // "US" matches any code or description containing US. Quotes in the typed
                        // text are doubled first.
                        String q = "select kode,keterangan from MataUang where ((kode like '%' + '"
                                + escapeSql(edt_curr.getText().toString())
                                + "' + '%') or (keterangan like '%' + '"
                                + escapeSql(edt_curr.getText().toString())
                                + "' + '%'))";
                        // The query runs on the calling thread, which here is the UI thread. A
                        // failure jumps straight to the catch below.
                        ResultSet rs = (new SQLEksekPembayaran(mContext))
                                .EksekQuery(q, 0);
                        // Column 2 (description) becomes the visible list item and column 1 (code)
                        // is kept at the same index. Both lists are read together on selection.
                        while (rs.next()) {
                            listNama.add(rs.getString(2));
                            kodekat.add(rs.getString(1));
                            sum = sum + 1;
                        }
                    } catch (Exception e) {
                        // On any failure the lists stay empty and sum stays 0, so only the toast
                        // appears.
                        Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                    }

                    lv.setAdapter(new ArrayAdapter<String>(
                            ActivityEntryPO.this, android.R.layout.simple_list_item_1,
                            android.R.id.text1, listNama));

                    // Exactly one match is applied without showing the dialog. The adapter was
                    // built anyway but is only displayed in the several-match branch.
                    if (sum == 1) {
                        edt_curr.setText(listNama
                                .get(0)
                                .toString());
                        kodeCur = kodekat
                                .get(0)
                                .toString();
                    } else if (sum > 1) {
                        // arg2 is the clicked row position, which indexes both parallel lists.
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                edt_curr.setText(listNama
                                        .get(arg2)
                                        .toString());
                                kodeCur = kodekat
                                        .get(arg2)
                                        .toString();
                                al.dismiss();
                            }
                        });

                        al.setView(lv);
                        al.show();
                    }
                }
            }
        });

        // Supplier lookup on focus works like the currency one but also records the supplier's
        // segment, which later goes to the detail fragment.
        edt_supplier.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Dialog d = new Dialog(ActivityEntryPO.this);
                    final AlertDialog al = new AlertDialog.Builder(ActivityEntryPO.this).create();
                    al.setCancelable(true);
                    al.setTitle("Selection..");
                    al.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (edt_supplier.length() == 0)
                                edt_supplier.requestFocus();
                        }
                    });

                    final ListView lv = new ListView(ActivityEntryPO.this);
                    final ArrayList<String> listNama = new ArrayList<String>();
                    final ArrayList<String> kodekat = new ArrayList<String>();
                    final ArrayList<String> list2 = new ArrayList<String>();
                    int sum = 0;
                    try {
                        // Each temp table is dropped if it already exists in the session before
                        // being rebuilt. #Kategori holds the category rows of the login category
                        // code, and #TempKategoriSupplier holds those of the login branch.
                        // Suppliers must contain the typed text in code or company name and have a
                        // code starting with a cabang of the second table and a branch of the
                        // first.
                        String q = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                                " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " +
                                " if (select object_id('tempdb..#TempKategoriSupplier')) is not null drop table #TempKategoriSupplier " +
                                " SELECT * INTO #TempKategoriSupplier FROM Kategori  where branch = '" + Login_Activity.branch + "' " +
                                " select RIGHT(kode,6) as SimpleKode,Kode, Perusahaan, Kota, Alamat, Telp, billfrom,sellfrom,PKP,lamakredit,PPN,segment,disc1 from supplier s, #tempkategorisupplier " +
                                " k, #kategori kk where ((kode like '%' + '"
                                + escapeSql(edt_supplier.getText().toString())
                                + "' + '%') or (perusahaan like '%' + '"
                                + escapeSql(edt_supplier.getText().toString())
                                + "' + '%')) and s.kode like k.cabang+'%' and s.kode like kk.branch + '%'";
                        ResultSet rs = (new SQLEksekPembayaran(mContext))
                                .EksekQuery(q, 0);
                        // Columns used: 3 is the company name shown, 2 is the full supplier code,
                        // and 12 is the segment.
                        while (rs.next()) {
                            listNama.add(rs.getString(3));
                            kodekat.add(rs.getString(2));
                            list2.add(rs.getString(12));
                            sum = sum + 1;
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                    }

                    lv.setAdapter(new ArrayAdapter<String>(
                            ActivityEntryPO.this, android.R.layout.simple_list_item_1,
                            android.R.id.text1, listNama));

                    // A single match fills name, code and segment at once. With several matches
                    // they are set together only when a row is clicked.
                    if (sum == 1) {
                        edt_supplier.setText(listNama
                                .get(0)
                                .toString());
                        kodeSup = kodekat
                                .get(0)
                                .toString();
                        supSegment = list2
                                .get(0)
                                .toString();
                    } else if (sum > 1) {
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                edt_supplier.setText(listNama
                                        .get(arg2)
                                        .toString());
                                kodeSup = kodekat
                                        .get(arg2)
                                        .toString();
                                supSegment = list2
                                        .get(arg2)
                                        .toString();
                                al.dismiss();
                            }
                        });

                        al.setView(lv);
                        al.show();
                    }
                }
                // This check sits outside the hasFocus test, so it also runs when the field loses
                // focus; an empty supplier pulls focus back to it.
                if (edt_supplier.getText().toString().equals("")) {
                    edt_supplier.requestFocus();
                }
            }
        });
        btn_pilihTgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker writes its chosen value straight into txt_tgl, which both the
                // save query and the fragment bundle read as the delivery date.
                FungsiDialog.DialogDateTime2TextView(mContext, txt_tgl);
            }
        });

        // Button version of the currency lookup. It uses the same query and selection rules but
        // also shows "Data not found" when nothing matches.
        btn_browseCur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog d = new Dialog(ActivityEntryPO.this);
                final AlertDialog al = new AlertDialog.Builder(ActivityEntryPO.this).create();
                al.setCancelable(true);
                al.setTitle("Selection..");
                al.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (edt_curr.length() == 0)
                            edt_curr.requestFocus();
                    }
                });

                final ListView lv = new ListView(ActivityEntryPO.this);
                final ArrayList<String> listNama = new ArrayList<String>();
                final ArrayList<String> kodekat = new ArrayList<String>();
                int sum = 0;
                try {
                    String q = "select kode,keterangan from MataUang where ((kode like '%' + '"
                            + escapeSql(edt_curr.getText().toString())
                            + "' + '%') or (keterangan like '%' + '"
                            + escapeSql(edt_curr.getText().toString())
                            + "' + '%'))";
                    ResultSet rs = (new SQLEksekPembayaran(mContext))
                            .EksekQuery(q, 0);
                    while (rs.next()) {
                        listNama.add(rs.getString(2));
                        kodekat.add(rs.getString(1));
                        sum = sum + 1;
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                }

                lv.setAdapter(new ArrayAdapter<String>(
                        ActivityEntryPO.this, android.R.layout.simple_list_item_1,
                        android.R.id.text1, listNama));

                if (sum == 1) {
                    edt_curr.setText(listNama
                            .get(0)
                            .toString());
                    kodeCur = kodekat
                            .get(0)
                            .toString();
                } else if (sum > 1) {
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            edt_curr.setText(listNama
                                    .get(arg2)
                                    .toString());
                            kodeCur = kodekat
                                    .get(arg2)
                                    .toString();
                            al.dismiss();
                        }
                    });

                    al.setView(lv);
                    al.show();
                } else if (sum == 0) {
                    Toast.makeText(mContext, "Data not found", Toast.LENGTH_LONG).show();
                }
                if (edt_curr.getText().equals("")) {
                    edt_curr.requestFocus();
                }
            }
        });

        // Button version of the supplier lookup with a narrower filter. It also requires an empty
        // or NULL RefCustOrigin, Aktif = '1', and a code starting with the login category code. It
        // does not read the segment, so supSegment keeps whatever value it had before.
        btn_browseSup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog d = new Dialog(ActivityEntryPO.this);
                final AlertDialog al = new AlertDialog.Builder(ActivityEntryPO.this).create();
                al.setCancelable(true);
                al.setTitle("Selection..");
                al.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (edt_supplier.length() == 0)
                            edt_supplier.requestFocus();
                    }
                });

                final ListView lv = new ListView(ActivityEntryPO.this);
                final ArrayList<String> listNama = new ArrayList<String>();
                final ArrayList<String> kodekat = new ArrayList<String>();
                int sum = 0;
                try {
                    String q = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                            " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " +
                            " if (select object_id('tempdb..#TempKategoriSupplier')) is not null drop table #TempKategoriSupplier " +
                            " SELECT * INTO #TempKategoriSupplier FROM Kategori  where branch = '" + Login_Activity.branch + "' " +
                            " select RIGHT(kode,6) as SimpleKode,Kode, Perusahaan, Kota, Alamat, Telp, billfrom,sellfrom,PKP,lamakredit,PPN,segment,disc1 from supplier s, #tempkategorisupplier " +
                            " k, #kategori kk where ((kode like '%' + '"
                            + escapeSql(edt_supplier.getText().toString())
                            + "' + '%') or (perusahaan like '%' + '"
                            + escapeSql(edt_supplier.getText().toString())
                            + "' + '%')) and s.kode like k.cabang+'%' and s.kode like kk.branch + '%' and ISNULL(s.RefCustOrigin,'')='' and s.Aktif = '1'" +
                            "and Kode like '" + Login_Activity.kodeKat + "%'";
                    ResultSet rs = (new SQLEksekPembayaran(mContext))
                            .EksekQuery(q, 0);
                    // Only the name (column 3) and code (column 2) are kept here.
                    while (rs.next()) {
                        listNama.add(rs.getString(3));
                        kodekat.add(rs.getString(2));
                        sum = sum + 1;
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                }

                lv.setAdapter(new ArrayAdapter<String>(
                        ActivityEntryPO.this, android.R.layout.simple_list_item_1,
                        android.R.id.text1, listNama));

                if (sum == 1) {
                    edt_supplier.setText(listNama
                            .get(0)
                            .toString());
                    kodeSup = kodekat
                            .get(0)
                            .toString();
                } else if (sum > 1) {
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            edt_supplier.setText(listNama
                                    .get(arg2)
                                    .toString());
                            kodeSup = kodekat
                                    .get(arg2)
                                    .toString();
                            al.dismiss();
                        }
                    });

                    al.setView(lv);
                    al.show();
                } else if (sum == 0) {
                    Toast.makeText(mContext, "Data not found", Toast.LENGTH_LONG).show();
                }
                if (edt_supplier.getText().equals("")) {
                    edt_supplier.requestFocus();
                }
            }
        });


        // Default delivery date is today in yyyy-MM-dd form, the same text the save query puts
        // into DeliveryDate. In update mode LoadingData overwrites it with the stored value.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s = sdf.format(calendar.getTime());
        txt_tgl.setText(s);


        operasi = getIntent().getStringExtra("operasi");
        // Update mode needs the "total" extra as whole-number text: Integer.parseInt throws on a
        // value such as "1500.5".
        if (operasi.equals("update")) {
            subtotal = Integer.parseInt(getIntent().getStringExtra("total"));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // On Honeycomb and later the loader runs on the thread pool rather than the serial
                // executor. In update mode the detail fragment is mounted only from
                // LoadingData.onPostExecute, after the header is loaded.
                new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else new LoadingData().execute();

        } else {
            // New mode: kodeNota is still unset here, so the fragment receives no PO number and
            // empty segment, currency and date.
            Bundle b = new Bundle();
            b.putString("kodeNota", kodeNota);
            b.putString("supSegment", "");
            b.putString("currency", "");
            b.putString("deliveryDate", "");
            addDetailItem(b);
        }

        edt_kredit.requestFocus();

        // These printing objects are ready by the time a save finishes. cekPrint and printStruk
        // depend on db, bluetooth_adapter and fcs.
        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();
        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
        printer = new Print(mContext);
        fcs=new FungsiCetakanStruk(mContext,"Activity",db,dbHelp,ActivityEntryPO.this,"");
    }

    @Override
    public void initSelesaiCetak(boolean isSuccess, String msg) {
        if (isSuccess) {
            new UpdateStatusPrint().execute();
        } else {
            String tittle = "Print failed";
            dialogGagalPrint(tittle, 0);
        }
    }

    /**
     * Not cancelable, so the user must choose. No closes the screen; Yes calls printStruk again,
     * which rebuilds the same receipt from the lists filled after the save.
     */
    private void dialogGagalPrint(String tittle, final int l) {
        new AlertDialog.Builder(mContext).setCancelable(false)
                .setTitle("Error")
                .setMessage(tittle + ", Try Again?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                printStruk();
            }
        }).show();
    }

    private void addDetailItem(Bundle b) {
        // Each call replaces whatever fragment is in R.id.fragment with a new one, and the field
        // always points to the latest. SaveTask reads its insert SQL from that instance.
        fragmentEntryDetailPO = new FragmentEntryDetailPO();
        fragmentEntryDetailPO.setArguments(b);
        getFragmentManager().beginTransaction().replace(R.id.fragment, fragmentEntryDetailPO).commit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_po, menu);
        // Turns on the action bar Up arrow, which onOptionsItemSelected handles as
        // android.R.id.home to close the screen.
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.act_save:
                try {
                    // Saving needs supplier and currency text plus at least one non-empty insert
                    // fragment from the detail list, stock or non-stock. Any exception in this
                    // check, such as one from a detail fragment not created yet in update mode, is
                    // only printed.
                    if (!edt_supplier.getText().toString().isEmpty()
                            && !edt_curr.getText().toString().isEmpty()
                            && (!fragmentEntryDetailPO.getQueryInsertPOStok().isEmpty()
                            || !fragmentEntryDetailPO.getQueryInsertNonStok().isEmpty())
                            ) {
                        // An empty credit term is saved as "0" so the LamaKredit value is not an
                        // empty string.
                        if (edt_kredit.getText().toString().equals("")) edt_kredit.setText("0");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new SaveTask(ActivityEntryPO.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else new SaveTask(ActivityEntryPO.this).execute();
                    } else {
                        Toast.makeText(mContext, "Please insert supplier, currency and detail item", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private class SaveTask extends AsyncTask<Void, Void, Void> {
        /**
         * The progress dialog is stored in the activity field, so onPreExecute and onPostExecute
         * show and close the same instance.
         */
        public SaveTask(ActivityEntryPO activityEntryPO) {
            dialog = new ProgressDialog(activityEntryPO);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Progressing, Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground whatever the save outcome. It reloads the
            // lines stored under kodeNota, fills the print lists, then starts printing through
            // cekPrint.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                grandTotal=0;
                grandPrice=0;
                // Joins the master, supplier, detail and item tables for this PO number. Column 3
                // is the item description, 4 the quantity, and 6 the quantity times unit price.
                String s="select m.KodeNota, s.Perusahaan, b.Keterangan, d.Jml, d.HrgSatuan, (d.HrgSatuan*d.Jml) as hargatotal from MasterPO m, Supplier s, DetailPO d, Barang b where m.KodeNota = '"+kodeNota
                        +"' and m.KodeNota=d.KodeNota and m.Supplier=s.Kode and d.Brg=b.Kode;";
                ResultSet rs=(new SQLEksek(mContext)).EksekQuery(s, 0);
                while (rs.next()) {
                    listNamaBarang.add(rs.getString(3));
                    listJml.add(rs.getDouble(4)+"");
                    listTotal.add(rs.getDouble(6)+"");
                    // Each row adds its quantity to grandTotal and its line total to grandPrice.
                    // Java's double-to-text conversion turns a quantity of 2 into "2.0" in
                    // listJml.
                    grandTotal=grandTotal+rs.getDouble(4);
                    grandPrice=grandPrice+rs.getDouble(6);

                }
            }catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                // A reload failure closes the screen without printing.
                finish();
                return;
            }
            cekPrint();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Supplier and currency are checked again here because the task reads the views
            // directly when it runs.
            if (!edt_supplier.getText().toString().isEmpty()
                    && !edt_curr.getText().toString().isEmpty()
                    ) {
                if (operasi.equals("new")) {
                    // Next PO number: last number of this branch in the current year plus one
                    String q = " declare @kode varchar (50) "  +
                            " declare @kode2 varchar (50) "  +
                            " declare @nota varchar (50) "  +
                            " declare @inc integer "  +
                            " declare @tgl date " +
                            " declare @pajakposretail money " +
                            FungsiGetQuery.getSetVarTgl() +
                            " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                            " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " +
                            " if (select isnull(isppn,0) from #kategori where cabang='" + Login_Activity.kodeKat + "')=1 " +
                            " begin " +
                            "  select @pajakposretail=pajakposretail from #kategori where cabang='" + Login_Activity.kodeKat + "' " +
                            " end " +
                            " else " +
                            " begin " +
                            "  set @pajakposretail=0 " +
                            " end " +
                            " set @kode = (select top 1 m.KodeNota " +
                            " from MasterPO m, #kategori k " +
                            " where m.KodeNota like '" + Login_Activity.kodeKat + "%' " +
                            " and m.kodenota like k.branch + '%'" +
                            " and YEAR(m.Tgl) = YEAR(@tgl) " +
                            " order by m.KodeNota desc) " +
                            " if @kode is null begin " +
                            "set @inc = 1 end else  begin " +
                             " set @inc = cast (substring(@kode,18,6) as integer)+1 " +
                             " end "+
                             " set @nota = (select Cabang+'/'+'PO'+'/'+cast(year(@tgl) as varchar(5))+'/'+dbo.fill(@inc,6,'0',1) from #kategori) ";

                    try {
                        // The header insert comes before the detail inserts because the fragment's
                        // SQL refers to @nota for the new PO number. The TRY/TRAN wrapping makes
                        // the header and all lines commit together or not at all.
                        q += " BEGIN TRY BEGIN TRAN \n";
                        q += " insert into MasterPO (KodeNota, Tgl, Supplier, ShipFrom, SellFrom, DeliveryDate, " +
                                " LamaKredit, MataUang, Keterangan, Operator, CreateBy, " +
                                " PPNPersenManual) " +
                                " values " +
                                " (@nota, @tgl, '" + kodeSup + "', '" + kodeSup + "', '" + kodeSup + "', '" + txt_tgl.getText().toString() + "', " +
                                "'" + escapeSql(edt_kredit.getText().toString()) + "', '" + kodeCur + "', '', '" + Login_Activity.kode_staff + "', '" + Login_Activity.kode_staff + "', " +
                                "@pajakposretail) " ;
                        q += fragmentEntryDetailPO.getQueryInsertPOStok();
                        q += fragmentEntryDetailPO.getQueryInsertNonStok();
                        // On error the CATCH block rolls back and re-raises the message with
                        // RAISERROR, so it reaches the client as an exception and ends up in the
                        // toast below.
                        q+=" COMMIT TRAN END TRY " +
                                "BEGIN CATCH " +
                                "IF (@@TRANCOUNT > 0) " +
                                "ROLLBACK " +
                                "DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
                                "SELECT @ErrMsg = ERROR_MESSAGE(), " +
                                "@ErrSeverity = ERROR_SEVERITY() " +
                                "RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
                                "END CATCH";
                        // Sent after the transaction so the reply carries the generated PO number,
                        // which becomes kodeNota for the reload and the receipt.
                        q+=" SELECT @nota ";

                        Log.i("query", q);
                        ResultSet rs = (new SQLEksekPembayaran(mContext)).EksekQuery(q, 0);
                        try {
                            // With no result row, kodeNota keeps its previous value.
                            if (rs.next()) {
                                kodeNota = rs.getString(1);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // The success toast is shown whenever the batch runs without throwing.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivityEntryPO.this, "Data has been added", Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (final Exception ae) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivityEntryPO.this, "Error : " + ae.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }


                } else if (operasi.equals("update")) {
                    // Update mode rewrites the existing PO inside one transaction. It updates the
                    // header and stamps TglEntry, deletes all stock and non-stock lines, then
                    // inserts the current lines from the fragment.
                    String t = "";

                    String c = "BEGIN TRY BEGIN TRAN \n" +
                            " UPDATE MasterPO SET" +
                            " Supplier = '" + kodeSup + "'," +
                            " ShipFrom = '" + kodeSup + "'," +
                            " SellFrom = '" + kodeSup + "', " +
                            " LamaKredit = '" + escapeSql(edt_kredit.getText().toString()) + "'," +
                            " MataUang = '" + kodeCur + "'," +
                            " Operator = '" + Login_Activity.kode_staff + "'," +
                            " DeliveryDate = '" + txt_tgl.getText().toString() + "', " +
                            " TglEntry = getDate() where KodeNota = '" + kodeNota + "'\n" +
                            " DELETE DetailPO where KodeNota = '" + kodeNota + "'\n" +
                            " DELETE DetailPONonStok where KodeNota = '" + kodeNota + "'";
                    // This batch declares no @nota variable, so each @nota in the fragment's SQL
                    // is replaced with the quoted existing number before sending. A PO number N
                    // becomes the literal 'N'.
                    t = c + fragmentEntryDetailPO.getQueryInsertPOStok().replaceAll("@nota", "'" + kodeNota + "'")
                            + fragmentEntryDetailPO.getQueryInsertNonStok().replaceAll("@nota", "'" + kodeNota + "'")
                            + " COMMIT TRAN END TRY " +
                            "BEGIN CATCH " +
                            "IF (@@TRANCOUNT > 0) " +
                            "ROLLBACK " +
                            "DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
                            "SELECT @ErrMsg = ERROR_MESSAGE(), " +
                            "@ErrSeverity = ERROR_SEVERITY() " +
                            "RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
                            "END CATCH";
                    try {
                            (new SQLEksekPembayaran(mContext)).EksekQuery(t, 1);
                    }catch (final Exception als) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivityEntryPO.this, "Error : " + als.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(ActivityEntryPO.this, "Please insert data completly", Toast.LENGTH_LONG).show();
                    }
                });
            }
            // Returning null sends every path, error toasts included, into onPostExecute's reload
            // and print.
            return null;
        }
    }

    /**
     * Chooses the printer path from the first row of the local printer setting query, whose column
     * 2 holds the printer type. Known types go to printStruk; an unknown type, or no row at all,
     * closes the screen without printing.
     */
    void cekPrint() {
        try {
            tipe_print = "";
            namaDevicePrinter = "";

            dbCursor = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            int i = dbCursor.getCount();
            Log.e("query insert", "berhasil");
            if (i > 0) {
                if (dbCursor.moveToNext()) {
                    Log.e("csr.getString(2)", dbCursor.getString(2));
                    if (dbCursor.getString(2).equals("MINIPOSXA10")) {
                        tipe_print = "MINIPOSXA10";
                        printStruk();
                    } else if (dbCursor.getString(2).equals("BLUETOOTH")) {
                        tipe_print = "BLUETOOTH";
                        // With Bluetooth off, the app asks to enable it and closes the screen at
                        // once, so nothing is printed on that save.
                        if (!bluetooth_adapter.isEnabled()) {
                            Intent enableBtIntent = new Intent(
                                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            ((Activity) mContext).startActivityForResult(enableBtIntent,
                                    REQUEST_ENABLE_BT);
                            finish();
                        } else printStruk();

                    } else if (dbCursor.getString(2).equals("USB")) {
                        tipe_print = "USB";
                        printStruk();
                    } else if (dbCursor.getString(2).equals("TCPIP")) {
                        tipe_print = "TCPIP";
                        // For TCP/IP, column 0 of the setting row is kept as the device name.
                        namaDevicePrinter = dbCursor.getString(0);
                        printStruk();
                    } else if (dbCursor.getString(2).equals("POSLAB")) {
                        tipe_print = "POSLAB";
                        printStruk();
                    } else if (dbCursor.getString(2).equals("HARVARD")) {
                        tipe_print = "HARVARD";
                        printStruk();
                    } else if (dbCursor.getString(2).equals("MKO")) {
                        tipe_print = "MKO";
                        printStruk();
                    } else if (dbCursor.getString(2).equals("KASSEN")) {
                        tipe_print = "KASSEN";
                        printStruk();
                    } else finish();
                }
            } else {
                Toast.makeText(mContext, "Print not found", Toast.LENGTH_SHORT).show();
                finish();
            }
            // printStruk replaces dbCursor with its own cursor, so on the printing paths this
            // closes the cursor that printStruk opened.
            dbCursor.close();


        } catch (Exception l) {
            // For a USB printer the Epson print object is dropped before closing the screen.
            if (tipe_print.equals("USB")) {
                printer = null;
            }
            finish();
        }
    }

    /**
     * Builds the receipt as one text block: a centred company header, title and PO number, the
     * supplier line, then one row per saved line. The "Total" column holds the quantity and
     * "Price" holds the line total. A grand total row, today's date and the closing message
     * follow. The text is then sent through the driver for the stored printer type.
     */
    private void printStruk() {
        String hasilText="";
        hasilText+=FungsiUmum.setTeksRataTengah(Setting_variabel_OC.companyHeader);
        hasilText+=FungsiUmum.setTeksRataTengah(Setting_variabel_OC.alamatHeader);
        hasilText+=FungsiUmum.setTeksRataTengah(Setting_variabel_OC.kotaHeader);
        hasilText+=FungsiUmum.setTeksRataTengah(Setting_variabel_OC.telpHeader);
        hasilText+="\r\n";
        hasilText+=FungsiUmum.setTeksRataTengah("Purchase Order");
        hasilText+=FungsiUmum.setTeksRataTengah(kodeNota);
        hasilText+="\r\n";
        String s="Supplier : "+ edt_supplier.getText().toString();
        // "Supplier : " is 11 characters, so a name longer than generate.maxchar minus 11 is laid
        // out by setTextLebihdariMax instead of being printed on one line.
        hasilText+=s.length()>generate.maxchar?FungsiUmum.setTextLebihdariMax("Supplier : ",edt_supplier.getText().toString()):s;
        hasilText+="\r\n";
        hasilText+= FungsiUmum.getBatasTeks();
        hasilText+=FungsiUmum.setTeksRataKananKiriTengah("Item Name","Total","Price");
        hasilText+= FungsiUmum.getBatasTeks();
        for(int i=0;i<listNamaBarang.size();i++){
            hasilText+=FungsiUmum.setTeksRataKananKiriTengah(listNamaBarang.get(i),listJml.get(i),listTotal.get(i));
            hasilText+="\r\n";
        }
        hasilText+= FungsiUmum.getBatasTeks();
        // grandTotal and grandPrice are printed as plain doubles, so 5 items worth 13000 appear as
        // "5.0" and "13000.0".
        hasilText+=FungsiUmum.setTeksRataKananKiriTengah("Grand Total ",grandTotal+"",grandPrice+"");
        hasilText+="\r\n";
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s2 = sdf.format(calendar.getTime());
        hasilText+=FungsiUmum.setTeksRataTengah(s2);
        hasilText+= Setting_variabel_OC.pesanCetakanAkhir;
        hasilText+="\r\n\r\n";

        String ip_printer = "";
        String jenis_printer = "";
        try {
            if (dbCursor != null) dbCursor.close();
            // The printer row is read again here, with column 0 the device name, 1 the IP address
            // and 2 the type, because the retry dialog calls this method without going through
            // cekPrint. If the read fails, jenis_printer stays empty and no branch below sends
            // anything.
            dbCursor = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            if (dbCursor.moveToNext()) {
                namaDevicePrinter = dbCursor.getString(0);
                ip_printer = dbCursor.getString(1);
                jenis_printer = dbCursor.getString(2);
            }
            dbCursor.close();
        } catch (Exception e) {
        }
        // Each driver receives a one-element list holding the whole receipt text, except TCP/IP,
        // which gets the address and text directly.
        if (jenis_printer.equals("MINIPOSXA10")) {
            ArrayList<String> scb = new ArrayList<>();
            scb.add(hasilText);


            fcs.sendKePrinterMiniPOSXA10DariStringArray(scb, true);
        } else if (jenis_printer.equals("TCPIP")) {
            // The TCP/IP address and text are also kept in fields.
            alamat_ip_printer = ip_printer;
            isi_ip_printer = hasilText;
            fcs.sendKePrinterJenis(ip_printer, hasilText, "");
        } else if (jenis_printer.equals("USB")) {
            ArrayList<String> scb = new ArrayList<>();
            scb.add(hasilText);


            fcs.sendKePrinterUSBPOSDariStringArray(scb, true);
        } else if (jenis_printer.equals("BLUETOOTH")) {
            ArrayList<String> scb = new ArrayList<>();
            scb.add(hasilText);
            fcs.sendKePrinterBluetoothPOSDariStringArray(scb, true);
        } else if (jenis_printer.equals("POSLAB")) {
            ArrayList<String> data_posLab = new ArrayList<>();
            data_posLab.add(hasilText);
            fcs.sendKePrinterArrayStringPOSLAB(data_posLab, true);
        } else if (jenis_printer.equals("HARVARD")) {
            ArrayList<String> data_harvard = new ArrayList<>();
            data_harvard.add(hasilText);
            fcs.sendKePrinterArrayHARVARD(data_harvard, true);
        } else if (jenis_printer.equals("MKO")) {
            ArrayList<String> data_mko = new ArrayList<>();
            data_mko.add(hasilText);
            fcs.sendKePrinterArrayMKO(data_mko, true);
        } else if (jenis_printer.equals("KASSEN")) {
            ArrayList<String> data_kassen = new ArrayList<>();
            data_kassen.add(hasilText);
            fcs.sendKePrinterArrayKassen(data_kassen, true);
        }
    }
    /**
     * Runs after a successful print. doInBackground only constructs an SQLEksek and returns null,
     * so onPostExecute takes the branch that closes the screen.
     */
    class UpdateStatusPrint extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... params) {
            new SQLEksek(mContext);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null) {
                finish();
            } else Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Loads the stored PO header in update mode, then mounts the detail fragment with that PO's
     * number, segment, currency name and delivery date.
     */
    class LoadingData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown before loading and hidden in onPostExecute.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoading.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        protected String doInBackground(String... args0) {
            // All the work is posted to the UI thread, including the database query, and
            // doInBackground returns at once. The runnable is queued before the task's result, so
            // it runs before onPostExecute, and the bundle then carries the loaded values.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The PO number, PPN text and delivery date come from intent extras; the
                        // rest comes from the query below.
                        kodeNota = getIntent().getStringExtra("kodeNota");
                        edt_ppn.setText(getIntent().getStringExtra("ppn"));
                        txt_tgl.setText(getIntent().getStringExtra("tglDelivery"));
                        // Columns used: 1 is the supplier code, 3 the credit term, 4 the currency
                        // code, 5 PPNPersenManual, 6 the company name, 7 the segment and 8 the
                        // currency description.
                        String q = " select Supplier,DeliveryDate,m.LamaKredit,MataUang,PPNPersenManual, s.Perusahaan, s.segment, mm.Keterangan,  cast (0 as numeric (35,10)) as TotalMm, " +
                                "cast (0 as bit) as PPNCheck from MasterPO m, Supplier s, MataUang mm " +
                                " where KodeNota='" + kodeNota + "' and s.Kode = m.Supplier and mm.Kode = m.MataUang ";
                        ResultSet rs = (new SQLEksekPembayaran(mContext)).EksekQuery(q, 0);
                        if (rs.next()) {
                            edt_supplier.setText(rs.getString(6));
                            edt_curr.setText(rs.getString(8));
                            edt_kredit.setText(rs.getString(3));
                            kodeCur = rs.getString(4);
                            kodeSup = rs.getString(1);
                            supSegment = rs.getString(7);
                            // A PPNPersenManual of exactly "0" sets ppn to "0" and "10" sets it to
                            // "10"; any other text leaves ppn unchanged.
                            if (rs.getString(5).equals("0")) {
                                ppn = "0";
                                cb_ppn.setChecked(true);
                            } else if (rs.getString(5).equals("10")) {
                                ppn = "10";
                                cb_ppn.setChecked(false);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while loading is only printed, and the fragment is still
                        // mounted with whatever values were set.
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoading.setVisibility(View.INVISIBLE);
                }
            });
            // The fragment gets the currency description shown in the field, not kodeCur, along
            // with the delivery date text loaded above.
            Bundle b = new Bundle();
            b.putString("kodeNota", kodeNota);
            b.putString("supSegment", supSegment);
            b.putString("currency", edt_curr.getText().toString());
            b.putString("deliveryDate", txt_tgl.getText().toString());
            addDetailItem(b);
        }
    }
}
