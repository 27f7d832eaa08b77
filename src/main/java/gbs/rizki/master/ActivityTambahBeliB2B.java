/*
 * Records a business-to-business stock receipt against a sender's sales note. Its lines come from
 * a remote SQL Server, and the receipt is saved as one MasterBeli header with DetailBeli rows.
 * Work runs as a chain: InitialGudang loads the destination warehouses and the note's lines, and
 * SimpanBeliB2B saves them and captures the new note code in kodenota. PrintStruk then reloads the
 * saved note into itemCetakanBeliB2B, cekprint and printStruk read the local printer setting and
 * send the receipt text, and initSelesaiCetak starts UpdateStatusPrint, which marks the note
 * printed and closes the screen. Each step reads fields filled by the step before it, so the order
 * matters.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import gbs.rizki.menuresto.ItemsAndAdapter.BarangBeliB2BListAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanBeliB2B;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemListBarangBeliB2B;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsGudang;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;

public class ActivityTambahBeliB2B extends Activity implements InterfacePrint.InterfacePengirimProsesPrint {

    /******** printer *********/
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Request code handled in onActivityResult in the same way as REQUEST_ENABLE_BT: print on
     * RESULT_OK, finish otherwise.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    /**
     * Static, assigned in onCreate; cekprint checks isEnabled on it before printing to a BLUETOOTH
     * printer.
     */
    private static BluetoothAdapter bluetooth_adapter;
    /**
     * Created in onCreate; cekprint sets it to null when printing to a USB printer throws.
     */
    private Print printer;
    /******** end printer *********/

    Context ctx;
    /**
     * Lines to receive, one per line of the sender's note, filled by InitialGudang and shown
     * through barangBeliB2BListAdapter. SimpanBeliB2B turns each entry into one DetailBeli row.
     */
    ArrayList<ItemListBarangBeliB2B> itemListBarangBeliB2B;
    Button btn_simpan, btn_showhide;
    BarangBeliB2BListAdapter barangBeliB2BListAdapter;
    double rasioLama, rasio;
    /**
     * Maximum description length, used both by the input filter and by the "count/max" counter.
     */
    int max_ket = 100;
    String kode_barang="";
    String kodeBrg;
    RelativeLayout lin_all;
    LinearLayout ll_description;

    //gudang
    String kodeGudangAsal, kodeGudangTujuan, namaGudangAsal;
    /**
     * Backing list of the destination spinner; InitialGudang puts a blank placeholder first, then
     * the branch's warehouses.
     */
    ArrayList<ItemsGudang> itemsGudangs, itemsGudangsTujuan;
    /**
     * itemsGudangTujuanArrayAdapter is bound to itemsGudangs in onCreate and refreshed once
     * InitialGudang has filled that list.
     */
    ArrayAdapter<ItemsGudang> itemsGudangArrayAdapter, itemsGudangTujuanArrayAdapter;
    Spinner spin_gudang_asal, spin_gudang_tujuan;
    EditText edt_gudang_asal, edt_satuan, edt_keterangan;
    ListView lv_barang;

    /************************ print atribut *********************/
    FungsiCetakanStruk fcs;
    /**
     * Rows of the saved note reloaded for the receipt; each PrintStruk constructor replaces it
     * with a new empty list.
     */
    ArrayList<ItemCetakanBeliB2B> itemCetakanBeliB2B;
    /**
     * tipe_print is set by cekprint from the local printer setting; namaDevicePrinter holds that
     * setting's first column.
     */
    String tipe_print, namaDevicePrinter;
    private SQLiteDatabase db = null;
    private Cursor dbCursor = null;
    private DatabaseHelper dbHelp = null;
    /**
     * Set only in printStruk's TCPIP branch to the address and text last sent.
     */
    String isi_ip_printer = "", alamat_ip_printer = "";
    String satuan;
    /*************************** end print atribut *****************/

    /*****************etc************/
    String notaKirim, notaAsal, kodenota;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_belib2b);
        ctx = this;

        // Keeps the display awake while this screen is in front when the login setting asks for
        // it.
        if (Login_Activity.keep_screen_on)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The source values are overwritten further down from Intent extras; kodeGudangTujuan
        // stays empty until a real warehouse is picked.
        kodeGudangAsal = "";
        kodeGudangTujuan = "";
        namaGudangAsal = "";

        spin_gudang_tujuan = (Spinner) findViewById(R.id.spin_gudang_tujuan);
        final TextView txt_max = (TextView) findViewById(R.id.txt_max);
        // Counter starts at "0/100" with the default max_ket.
        txt_max.setText("0" + "/" + max_ket);
        edt_keterangan = (EditText) findViewById(R.id.edt_keterangan);
        // The length filter stops input at max_ket characters, so the counter never goes past
        // "100/100".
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
                // Recounts after every edit; typing "abc" shows "3/100".
                int count = s.toString().length();
                txt_max.setText(count + "/" + max_ket);
            }
        });
        edt_gudang_asal = (EditText) findViewById(R.id.edt_gudang_asal);
        lv_barang = (ListView) findViewById(R.id.lv_barang);
        lin_all = (RelativeLayout) findViewById(R.id.lin_all);
        btn_simpan = (Button) findViewById(R.id.btn_simpan);
        btn_showhide = (Button) findViewById(R.id.btn_showhide);
        ll_description = (LinearLayout) findViewById(R.id.ll_description);

        itemListBarangBeliB2B = new ArrayList<>();

        getActionBar().setTitle("New B2B Stock Receive");

        // The source warehouse is fixed by the caller through the extras "senderKode" and
        // "sender", and is shown read-only as "Name (CODE)".
        kodeGudangAsal = getIntent().getStringExtra("senderKode");
        namaGudangAsal = getIntent().getStringExtra("sender");
        notaKirim = getIntent().getStringExtra("notaKirim");
        notaAsal = getIntent().getStringExtra("kodeNota");
        edt_gudang_asal.setText(namaGudangAsal + " (" + kodeGudangAsal + ")");

        itemsGudangs = new ArrayList<>();
        // The adapter wraps itemsGudangs, which InitialGudang fills on a worker thread;
        // onPostExecute then calls notifyDataSetChanged.
        itemsGudangTujuanArrayAdapter = new ArrayAdapter<ItemsGudang>(ctx, android.R.layout.simple_spinner_dropdown_item, itemsGudangs);
        spin_gudang_tujuan.setAdapter(itemsGudangTujuanArrayAdapter);

        spin_gudang_tujuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a non-empty code replaces kodeGudangTujuan, so choosing the blank
                // placeholder keeps the previously chosen warehouse code.
                ItemsGudang tempsGudang = (ItemsGudang) parent.getSelectedItem();
                if (!kodeGudangTujuan.equalsIgnoreCase(tempsGudang.getKode()) && !tempsGudang.getKode().equals("")) {
                    kodeGudangTujuan = tempsGudang.getKode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lv_barang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            }
        });

        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves only when the description has no "<BATAL>", at least one item exists, the
                // source code is non-empty and the selected destination's text is non-empty;
                // otherwise the branches below report the first rule that failed, checked in that
                // same order.
                if (!edt_keterangan.getText().toString().contains("<BATAL>") && itemListBarangBeliB2B.size() > 0 && !kodeGudangAsal.equals("") && !spin_gudang_tujuan.getSelectedItem().toString().equals(""))
                    new SimpanBeliB2B().execute();
                else if (edt_keterangan.getText().toString().contains("<BATAL>")) {
                    Toast.makeText(ctx, "Captions may not contain the word <BATAL>", Toast.LENGTH_SHORT).show();
                } else if (itemListBarangBeliB2B.size() == 0) {
                    Toast.makeText(ctx, "Items may not be empty", Toast.LENGTH_SHORT).show();
                } else if (kodeGudangAsal.equals("")) {
                    Toast.makeText(ctx, "Original Warehouse may not be empty", Toast.LENGTH_SHORT).show();
                } else if (spin_gudang_tujuan.getSelectedItem().toString().equals("")) {
                    Toast.makeText(ctx, "Destination Warehouse may not be empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_showhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the current button label, compared without case: "Hide" collapses the
                // description block and counter and relabels to "Show", any other label shows them
                // again.
                if (btn_showhide.getText().toString().equalsIgnoreCase("hide")) {
                    btn_showhide.setText("Show");
                    ll_description.setVisibility(View.GONE);
                    txt_max.setVisibility(View.GONE);
                } else {
                    btn_showhide.setText("Hide");
                    ll_description.setVisibility(View.VISIBLE);
                    txt_max.setVisibility(View.VISIBLE);
                }
            }
        });

        // The local SQLite database holds the printer setting read by cekprint and printStruk, and
        // is also handed to FungsiCetakanStruk.
        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();

        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
        printer = new Print(ctx);

        // Passes this activity as the InterfacePrint sender, which is how print outcomes arrive in
        // initSelesaiCetak.
        fcs = new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, this, "");

        // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread-pool
        // executor is chosen explicitly there; older versions already run execute in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new InitialGudang().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new InitialGudang().execute();
        }
    }

    /**
     * Asks for confirmation using the line's display text, and on yes removes the entry at that
     * index of itemListBarangBeliB2B and refreshes the list.
     */
    private void dialogRemove(final int positionToRemove) {
        FungsiDialog.dialogYESNOCustomPesan("Are you sure you want to delete " + itemListBarangBeliB2B.get(positionToRemove).getDispBarang(), ctx, new InterfaceUmum.interfaceDialogYESNO() {
            @Override
            public void getAnswer(boolean answer) {
                if (answer) {
                    itemListBarangBeliB2B.remove(positionToRemove);
                    barangBeliB2BListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Reuses the B2B entry menu but hides act_add, so no lines can be added beyond those loaded
     * from the sender's note; enables the up button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.jualb2b_entry_barang, menu);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        menu.findItem(R.id.act_add).setVisible(false);

        return true;
    }

    /**
     * Up finishes with RESULT_OK; every item is reported as handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK);
            finish();
        }
        return true;
    }

    /**
     * Returns from the Bluetooth-enable prompt: printStruk can run directly because PrintStruk has
     * already loaded itemCetakanBeliB2B, while a refusal finishes without marking the note
     * printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    printStruk();
                } else {
                    finish();
                }
                break;
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    printStruk();
                } else {
                    finish();
                }
        }
    }

    /**
     * Doubles each single quote so a value stays inside a SQL string literal, for example O'Neil
     * becomes O''Neil; null is returned as null.
     */
    private static String kutipSql(String nilai) {
        return nilai == null ? null : nilai.replace("'", "''");
    }

    /**
     * Joins the item codes as quoted, comma-separated SQL values, for example codes A and B give
     * "'A', 'B'"; an empty list gives "".
     */
    String pengecekanBarang() {
        String query = "";
        for (int i = 0; i < itemListBarangBeliB2B.size(); i++) {
            query += "'" + itemListBarangBeliB2B.get(i).getKodeBarang() + "'";
            if (i != itemListBarangBeliB2B.size() - 1 && itemListBarangBeliB2B.size() > 1)
                query += ", ";
        }
        return query;
    }

    /**
     * Builds and runs one T-SQL batch that numbers and inserts the new purchase note; returns null
     * on success or the error text.
     */
    class SimpanBeliB2B extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String query = "";
        /**
         * The year is taken once when the task is created and goes into the note number prefix.
         */
        int year = 0, sukses = 0;

        public SimpanBeliB2B() {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable spinner covers the screen while the batch runs.
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("Saving, Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // When notaAsal has "PI" starting at index 11, it is copied into NoPO of every detail
            // row; otherwise NoPO is empty. startsWith with an offset past the end returns false.
            String tempReferensi = "";
            if(notaAsal.startsWith("PI", 11))
                tempReferensi = notaAsal;

            try {
                // SQLEksekPembayaran runs the batch and reports failure through pesan_error, which
                // is checked after execution.
                SQLEksekPembayaran sqlEksekPembayaran = new SQLEksekPembayaran(ctx);
                query += " DECLARE @kodenotapo VARCHAR(50) \n";
                query += " DECLARE @lastkodenota VARCHAR(50) \n";
                query += " DECLARE @lastnomornota INT, @MataUangUtama VARCHAR(10), @PriceListIncPPN BIT, @PajakPOSRetail NUMERIC(18,4) \n";
                query += "DECLARE @kodenota VARCHAR(30), @kodedepan VARCHAR(30), @cabang VARCHAR(15), @staff VARCHAR(15), @kode_tanggal VARCHAR(5), @inisial VARCHAR(5), @sales VARCHAR(20) \n";
                // The prefix has the form branch/BI/year/, and the six-digit sequence is appended
                // after it.
                query += "SET @kodedepan = '" + Login_Activity.kodeKat + "'+'/'+'BI'+'/'+'" + year + "'+'/' \n";

                // Next number: the highest existing code with this prefix, its last six characters
                // cast to INT, plus one, zero-padded to six. A last code ending 000041 gives 42,
                // and RIGHT('000000'+'42',6) gives 000042; with no code yet, ISNULL yields 0 and
                // the result is 000001.
                query += " SELECT @lastkodenota= MAX(kodenota) FROM MasterBeli WHERE KodeNota LIKE '" + Login_Activity.kodeKat + "/BI/" + year + "%' \n";
                query += "  SET @lastnomornota=ISNULL(CAST(SUBSTRING(@lastkodenota,LEN(@lastkodenota)-5,6) AS INT),0) \n";
                query += " SET @lastnomornota=@lastnomornota+1 \n";
                query += " SET @kodenota=@kodedepan + RIGHT('000000'+CAST(@lastnomornota AS VARCHAR),6)\n";

                query += " SET @sales=(SELECT TOP 1 Kode FROM SalesPerson WITH(NOLOCK) WHERE Kode LIKE '" + Login_Activity.kodeKat + "%' ORDER BY Kode) \n";

                // Copies the branch's Kategori row into a session temp table, dropping any earlier
                // copy, so the main currency, price-includes-tax flag and tax rate can be read
                // into the variables the header insert uses.
                query += "IF (SELECT OBJECT_ID('tempdb..#Kategori')) IS NOT NULL DROP TABLE #Kategori SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' \n";
                query += "SELECT @MataUangUtama=MataUangUtama, @PriceListIncPPN=PriceListIncPPN, @PajakPOSRetail=PajakPOSRetail FROM #kategori \n";

                // single quotes in the user's description are doubled so they stay inside the SQL string literal
                query += " INSERT INTO MasterBeli\n" +
                        " (KodeNota, Tgl, Supplier, ShipFrom, SellFrom, LamaKredit, Total, Disc, PPnBM, PPh, RefSource, RefNo, NominalFakturPajak, MataUang, Kurs, Keterangan, HrgSatuanIncludePPn, CekHrgJual, Retur, Operator, TglEntry, CreateBy, CreateDate, PPNPersenManual\n" +
                        "  , StatusCetak, NoRefJual)\n" +
                        " VALUES\n" +
                        " (@kodenota, '" + FungsiUmum.getCurrentDate("yyyy-MM-dd") + "', '" +kutipSql(kodeGudangAsal)+ "', '" +kutipSql(kodeGudangAsal)+ "', '" +kutipSql(kodeGudangAsal)+ "', 0, 0, 0, 0, 0, 'Pembelian Langsung', '', 0, @MataUangUtama, 1, '" + edt_keterangan.getText().toString().replace("'", "''") + "', @PriceListIncPPN, 0, 1 , '" + Login_Activity.kode_staff + "', GETDATE(), '" + Login_Activity.kode_staff + "', GETDATE(), @PajakPOSRetail, 0, '"+kutipSql(notaKirim)+"') \n";

                // One DetailBeli row per line, numbered NoItem 1, 2, 3 in list order, all into
                // kodeGudangTujuan; Jml, Rasio and HrgSatuan are written unquoted exactly as the
                // line objects return them. The header uses the source warehouse code as Supplier,
                // ShipFrom and SellFrom.
                int noItem = 1;
                for (ItemListBarangBeliB2B barangBeliB2B : itemListBarangBeliB2B) {
                    query += " INSERT INTO DetailBeli\n" +
                            " (KodeNota, Brg, Gudang, Jml, Rasio, JmlBonus, RasioBonus, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost , PPnBM, Invoice, AliasKode2, Keterangan, NoItem, NoPO, NamaBrg, SatuanCustom)\n" +
                            " VALUES\n" +
                            " (@kodenota, '" + kutipSql(barangBeliB2B.getKodeBarang()) + "', '" + kutipSql(kodeGudangTujuan) + "', " + barangBeliB2B.getJml() + ", " + barangBeliB2B.getRasio() + ", 0, 1, " + barangBeliB2B.getHarga() + ", 0, 0, 0, 0, 0, 0 , 0, '', '', '', " + noItem + ", '"+kutipSql(tempReferensi)+"', '', '') \n";
                    noItem++;
                }

                // The final SELECT returns the generated code, which the loop below reads into
                // kodenota.
                query += " select @kodenota";

                // Header and detail inserts commit together or are rolled back together; RAISERROR
                // passes the original message and severity back to the client so the failure
                // surfaces as pesan_error or an exception.
                query = " BEGIN TRY  BEGIN TRANSACTION " + query + " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ";

                ResultSet resultSet = sqlEksekPembayaran.EksekQuery(query, 0);
                // An empty pesan_error means success: sukses is set and kodenota takes the last
                // row's first column.
                if(sqlEksekPembayaran.pesan_error().isEmpty()) {
                    sukses = 1;
                    while (resultSet.next()) {
                        kodenota = resultSet.getString(1);
                    }
                }
                else
                    return sqlEksekPembayaran.pesan_error();
            } catch (Exception e) {
                // Any thrown exception becomes the returned message and is shown by onPostExecute.
                return e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Success moves straight on to reloading and printing; the new code is already in
            // kodenota.
            if (s == null) {
                new PrintStruk().execute();
            } else {
                // A message containing "Invalid column" is replaced by a generic notice and OK
                // closes the screen with RESULT_OK; any other error shows its raw text and leaves
                // the screen open for another try.
                final boolean finalRestart = s.contains("Invalid column");

                AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
                dialog.setCancelable(true).setTitle("Error").setMessage(finalRestart ? "Sorry, an error occurred while saving. You must repeat the process." : s)
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (finalRestart) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        }).show();
            }
            // The progress dialog is dismissed after either path has been started.
            progressDialog.dismiss();
        }
    }

    /**
     * Fills the destination spinner and the line list once, when the screen opens.
     */
    class InitialGudang extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        public InitialGudang() {
            // Clearing happens in the constructor, on the UI thread, before the worker starts
            // adding entries.
            itemsGudangs.clear();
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
                SQLEksek sqlEksek = new SQLEksek(ctx);
                //GUDANG TUJUAN
                String queryGudang;
                // Destination warehouses are those whose code starts with the branch's Cabang,
                // except the code equal to Branch followed by "/01/ZZ".
                queryGudang = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' \n" +
                        "SELECT g.Kode, g.Keterangan \n" +
                        "FROM Gudang g WITH(NOLOCK), #Kategori k \n" +
                        "WHERE g.Kode LIKE k.Cabang+'%' \n" +
                        "AND g.Kode NOT LIKE k.Branch+'/01/ZZ'";
                ResultSet resultSetGudang = sqlEksek.EksekQuery(queryGudang, 0);
                // The blank placeholder comes first, so the spinner opens on an entry whose empty
                // code the selection listener ignores.
                itemsGudangs.add(new ItemsGudang("", ""));
                while (resultSetGudang.next()) {
                    itemsGudangs.add(new ItemsGudang(resultSetGudang.getString(1), resultSetGudang.getString(2)));
                }

                // Loads the sender's note lines, matching each DetailJual item through
                // Barang.KodeBarangOrigin to the receiving branch's own item code (Kode starting
                // with Branch). The unit name comes from the Satuan row with the same Rasio, and
                // lines are ordered by NoItem.
                String query = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' \n" +
                        "SELECT m.KodeNota, m.PPNPersenManual, m.Keterangan as KeteranganMasterPO, d.NoItem, b.Kode Brg, d.Gudang, d.Jml, d.Rasio, d.JmlBonus, d. RasioBonus,\n" +
                        "0 Terpenuhi, d.Keterangan, d.HrgSatuan, d.Disc1, d.Disc2, d.Disc3, d.Disc4, d.DiscValuePre, d.DiscValuePost,\n" +
                        "b.Keterangan as NamaBarang, s.Satuan as NamaSatuan, (d.JmlBonus*d.RasioBonus) as BlmTerpenuhiBonus, (d.Jml*d.Rasio) as BlmTerpenuhiJml, m.MataUang, b.KodeBarangOrigin\n" +
                        ", b.Mode\n" +
                        "FROM MasterJual m WITH(NOLOCK), DetailJual d WITH(NOLOCK), Barang b WITH(NOLOCK), Satuan s WITH(NOLOCK), #kategori k\n" +
                        "WHERE m.KodeNota=d.KodeNota\n" +
                        "AND m.KodeNota = '" + kutipSql(notaKirim) + "' \n" +
                        "AND d.Brg = b.KodeBarangOrigin\n" +
                        "AND b.kode LIKE k.Branch+'%'\n" +
                        "AND s.Brg = b.Kode\n" +
                        "AND s.Rasio = d.Rasio\n" +
                        "ORDER BY d.NoItem ";
                ResultSet result = new SQLEksek(ctx).EksekQuery(query, 0);
                while (result.next()) {
                    // The display text is "Name (Code)", for example "Rice (B01)"; Jml is passed
                    // twice, in the fifth and last positions.
                    itemListBarangBeliB2B.add(new ItemListBarangBeliB2B(result.getString("Brg"), result.getString("NamaBarang"), result.getString("NamaBarang")+" ("+result.getString("Brg")+")", result.getString("Keterangan"), result.getString("Jml"), result.getString("HrgSatuan"), result.getString("Rasio"), result.getString("NamaSatuan"), result.getString("Jml")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception text is returned so onPostExecute can show it and close the
                // screen.
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The main layout becomes visible only after loading, whether it succeeded or not.
            lin_all.setVisibility(View.VISIBLE);

            if (itemsGudangs.size() > 0)
                itemsGudangTujuanArrayAdapter.notifyDataSetChanged();

            // The adapter is created over itemListBarangBeliB2B after the worker has finished
            // adding to that list.
            barangBeliB2BListAdapter = new BarangBeliB2BListAdapter(ctx, itemListBarangBeliB2B);
            if (itemListBarangBeliB2B.size() > 0)
                barangBeliB2BListAdapter.notifyDataSetChanged();
            lv_barang.setAdapter(barangBeliB2BListAdapter);

            // Inflated with lv_barang as parent only for layout parameters (attach is false);
            // addHeaderView then puts it above the rows.
            ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.header_barang_jualb2b_list, lv_barang, false);
            lv_barang.addHeaderView(header);

            progressDialog.dismiss();

            // Loading errors show a non-cancelable dialog whose OK finishes the screen.
            if (s != null) {
                new AlertDialog.Builder(ctx).setCancelable(false).setTitle("Error").setMessage(s)
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();
            }
        }
    }

    /**
     * Marks the saved note as printed (StatusCetak = 1); success closes the screen with RESULT_OK,
     * while an error only shows a toast and leaves the screen open.
     */
    class UpdateStatusPrint extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            SQLEksek sqlEksek = new SQLEksek(ctx);
            String query = "UPDATE MasterBeli SET StatusCetak = 1 WHERE KodeNota = '" + kutipSql(kodenota) + "'";
            sqlEksek.EksekQuery(query, 1);

            if (!sqlEksek.pesan_error().isEmpty())
                return sqlEksek.pesan_error();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null) {
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the local printer setting, whose third column is the printer type, and starts printing
     * for each recognized type. With no setting row the note stays saved but unprinted and the
     * screen closes with RESULT_OK.
     */
    void cekprint() {
        Cursor qCekPrinter = null;
        try {
            tipe_print = "";
            namaDevicePrinter = "";
            qCekPrinter = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            int hasilnya = qCekPrinter.getCount();
            Log.e("query insert", "berhasil");
            if (hasilnya > 0) {
                if (qCekPrinter.moveToNext()) {
                        Log.e("csr.getString(2)", qCekPrinter.getString(2));
                        if (qCekPrinter.getString(2).equals("MINIPOSXA10")) {
                            tipe_print = "MINIPOSXA10";
                            printStruk();
                        } else if (qCekPrinter.getString(2).equals("BLUETOOTH")) {
                            tipe_print = "BLUETOOTH";
                            // When Bluetooth is off, the system enable prompt is shown; printing
                            // resumes in onActivityResult under REQUEST_ENABLE_BT.
                            if (!bluetooth_adapter.isEnabled()) {
                                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                ((Activity) ctx).startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                            } else {
                                printStruk();
                            }
                        } else if (qCekPrinter.getString(2).equals("USB")) {
                            tipe_print = "USB";
                            printStruk();
                        } else if (qCekPrinter.getString(2).equals("TCPIP")) {
                            tipe_print = "TCPIP";
                            // Only the TCPIP branch keeps the setting's first column here.
                            namaDevicePrinter = qCekPrinter.getString(0);
                            printStruk();
                        } else if (qCekPrinter.getString(2).equals("POSLAB")) {
                            tipe_print = "POSLAB";
                            printStruk();
                        } else if (qCekPrinter.getString(2).equals("HARVARD")) {
                            tipe_print = "HARVARD";
                            printStruk();
                        } else if (qCekPrinter.getString(2).equals("MKO")) {
                            tipe_print = "MKO";
                            printStruk();
                        } else if (qCekPrinter.getString(2).equals("KASSEN")) {
                            tipe_print = "KASSEN";
                            printStruk();
                        }
                }
            } else {
                Toast.makeText(ctx, "Print not found", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception ex) {
            // On any exception, a USB printer object is dropped and a retry dialog offers to run
            // PrintStruk again.
            if (tipe_print.equals("USB")) {
                printer = null;
            }
            dialogGagalPrint("Print failed", 0);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (qCekPrinter != null)
                qCekPrinter.close();
        }
    }

    /**
     * Builds the whole receipt as one text from itemCetakanBeliB2B, which must already be loaded
     * by PrintStruk; an empty list stops here with a retry dialog.
     */
    private void printStruk() {
        if (itemCetakanBeliB2B.isEmpty()) {
            dialogGagalPrint("Receipt data not found", 0);
            return;
        }
        Log.e("masuk printstruk", "yes " + itemCetakanBeliB2B.get(0).getTgl());

        String struk = "";
        struk += FungsiUmum.setTeksRataTengah(Setting_variabel_OC.companyHeader);
        struk += FungsiUmum.setTeksRataTengah(Setting_variabel_OC.alamatHeader);
        struk += FungsiUmum.setTeksRataTengah(Setting_variabel_OC.kotaHeader);
        struk += FungsiUmum.setTeksRataTengah(Setting_variabel_OC.telpHeader);
        struk += "\r\n";
        struk += FungsiUmum.setTeksRataTengah("B2B STOCK RECEIVE");
        struk += FungsiUmum.setTeksRataTengah(kodenota);
        // The date comes from the first row and is reformatted from yyyy-MM-dd to dd-MMM-yyyy.
        struk += FungsiUmum.setTeksRataTengah(FungsiUmum.gantiFormatTanggal(itemCetakanBeliB2B.get(0).getTgl(), "yyyy-MM-dd", "dd-MMM-yyyy"));
        Log.e("setelah tanggal", "" + struk);

        //batas
        struk += "\r\n";
        // All three labels are padded to 21 characters so their colons line up. A line longer than
        // generate.maxchar is passed to setTextLebihdariMax as label and value separately instead
        // of being printed as is.
        String asal = "Original Warehouse : " + itemCetakanBeliB2B.get(0).getGudangAsal();
        struk += (asal.length() > generate.maxchar ? FungsiUmum.setTextLebihdariMax("Original Warehouse : ", itemCetakanBeliB2B.get(0).getGudangAsal()) : asal) + "\r\n";

        String tujuan = "   Dest. Warehouse : " + itemCetakanBeliB2B.get(0).getGudangTujuan();
        struk += (tujuan.length() > generate.maxchar ? FungsiUmum.setTextLebihdariMax("   Dest. Warehouse : ", itemCetakanBeliB2B.get(0).getGudangTujuan()) : tujuan) + "\r\n";

        String createby = "          CreateBy : " + itemCetakanBeliB2B.get(0).getNamaPrintedBy();
        struk += (createby.length() > generate.maxchar ? FungsiUmum.setTextLebihdariMax("          CreateBy : ", itemCetakanBeliB2B.get(0).getNamaPrintedBy()) : createby) + "\r\n";

        //batas
        struk += FungsiUmum.getBatasTeks();
        struk += "Product\r\n";

        struk += FungsiUmum.setTeksRataKiri("Qty Unit");
        struk += FungsiUmum.getBatasTeks();
        double gtotal = 0;

        // Each row prints its name and then its quantity with unit. gtotal adds raw quantities
        // across different units and prints as a double, so 2 box plus 5 pcs gives "7.0".
        for (int i = 0; i < itemCetakanBeliB2B.size(); i++) {
            struk += itemCetakanBeliB2B.get(i).getNamaBarang() + "\r\n";
            struk += FungsiUmum.setTeksRataKiri(itemCetakanBeliB2B.get(i).getJml() + " " + itemCetakanBeliB2B.get(i).getSatuan()) + "\r\n";
            gtotal += itemCetakanBeliB2B.get(i).getJml();
        }

        struk += FungsiUmum.getBatasTeks();
        struk += FungsiUmum.setTeksRataKananKiri("Grand Total ", gtotal + "") + "\r\n";

        struk += "Description : " + "\r\n";
        // The description is taken from the first row, since every row carries the same header
        // Keterangan.
        struk += FungsiUmum.setTextPanjang(itemCetakanBeliB2B.get(0).getKeterangan()) + "\r\n";
        struk += "\r\n";

        // The receipt ends with the print time and the configured closing message.
        struk += FungsiUmum.setTeksRataTengah(FungsiUmum.getCurrentDate("yyyy/MM/dd HH:mm:ss"));
        struk += Setting_variabel_OC.pesanCetakanAkhir;
        struk += "\r\n\r\n";
        String struksementara = "";

        Log.e("isi print", "" + struk);

        String alamat_ipTCPIP = "";
        String jenisPrinter = "";
        ArrayList<String> listStringTemp = new ArrayList<>();

        try {
            // Re-reads the printer setting for name, address and type. If reading fails,
            // jenisPrinter stays empty and none of the send branches below runs.
            Cursor qCekPrinter = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            if (qCekPrinter.moveToNext()) {
                namaDevicePrinter = qCekPrinter.getString(0);
                alamat_ipTCPIP = qCekPrinter.getString(1);
                jenisPrinter = qCekPrinter.getString(2);
            }
            qCekPrinter.close();
        } catch (Exception ex) {

        }

        // Each type sends the same text through its own FungsiCetakanStruk method, most of them
        // wrapping it in a one-element list; the outcome returns through initSelesaiCetak.
        if (jenisPrinter.equals("MINIPOSXA10")){
            struksementara += struk;
            listStringTemp.clear();
            listStringTemp.add(struksementara);
            fcs.sendKePrinterMiniPOSXA10DariStringArray(listStringTemp, true);
        }else if (jenisPrinter.equals("TCPIP")) {
            // Remembers what was sent to the network printer and to which address.
            alamat_ip_printer = alamat_ipTCPIP;
            isi_ip_printer = struk;

            fcs.sendKePrinterJenis(alamat_ipTCPIP, struk, "");
        } else if (jenisPrinter.equals("USB")) {
            ArrayList<String> sementara_print = new ArrayList<>();
            sementara_print.add(struk);
            fcs.sendKePrinterUSBPOSDariStringArray(sementara_print, true);
        } else if (jenisPrinter.equals("BLUETOOTH")) {
            ArrayList<String> sementara_print = new ArrayList<>();
            sementara_print.add(struk);
            fcs.sendKePrinterBluetoothPOSDariStringArray(sementara_print, true);
        } else if (jenisPrinter.equals("POSLAB")) {
            listStringTemp.clear();
            listStringTemp.add(struk);
            fcs.sendKePrinterArrayStringPOSLAB(listStringTemp, true);
        } else if (jenisPrinter.equals("HARVARD")) {
            listStringTemp.clear();
            listStringTemp.add(struk);
            fcs.sendKePrinterArrayHARVARD(listStringTemp, true);
        } else if (jenisPrinter.equals("MKO")) {
            listStringTemp.clear();
            listStringTemp.add(struk);
            fcs.sendKePrinterArrayMKO(listStringTemp, true);
        } else if (jenisPrinter.equals("KASSEN")) {
            listStringTemp.clear();
            listStringTemp.add(struk);
            fcs.sendKePrinterArrayKassen(listStringTemp, true);
        }
    }

    /**
     * Non-cancelable retry prompt: "No" closes the screen with RESULT_OK; "Yes" repeats the step
     * chosen by jenis, 0 for reload-and-print and 1 for the status update. Every caller passes 0.
     */
    private void dialogGagalPrint(String s, final int jenis) {
        new android.app.AlertDialog.Builder(ctx)
                .setCancelable(false)
                .setTitle("Error")
                .setMessage(s+", Try Again?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which){
                        setResult(RESULT_OK);
                        finish();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which){
                        dialog.dismiss();
                        switch (jenis) {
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

    /**
     * Reloads the saved note for the receipt, one row per DetailBeli line.
     */
    class PrintStruk extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        public PrintStruk() {
            // A fresh list per task means a retry never adds duplicate rows to the receipt.
            itemCetakanBeliB2B = new ArrayList<>();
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
                // The header joins Supplier on the stored source warehouse code and Gudang on each
                // line's destination. The unit comes from Satuan matched on item and Rasio,
                // NamaPrintedBy is the logged-in staff member's name, and SubTotal is Jml times
                // HrgSatuan.
                String query = "SELECT m.KodeNota, m.Tgl, sp.Perusahaan GudangAsal, g.Keterangan GudangTujuan, m.Keterangan, m.StatusCetak\n" +
                        ", (SELECT Nama FROM Staff st WITH(NOLOCK) WHERE Kode= '" + Login_Activity.kode_staff + "') AS NamaPrintedBy\n" +
                        ", b.Keterangan NamaBarang, '' Deskripsi, d.Jml, s.Satuan, d.HrgSatuan, d.Jml*d.HrgSatuan SubTotal\n" +
                        "FROM MasterBeli m WITH(NOLOCK), DetailBeli d WITH(NOLOCK), Supplier sp WITH(NOLOCK), Gudang g WITH(NOLOCK), Barang b WITH(NOLOCK), Satuan s WITH(NOLOCK)\n" +
                        "WHERE m.KodeNota=d.KodeNota\n" +
                        "AND m.KodeNota='" + kutipSql(kodenota) + "'\n" +
                        "AND m.Supplier=sp.Kode\n" +
                        "AND d.Gudang=g.Kode\n" +
                        "AND d.Brg=b.Kode\n" +
                        "AND d.Rasio=s.Rasio\n" +
                        "AND b.Kode=s.Brg";
                ResultSet resultSet = sqlEksek.EksekQuery(query, 0);

                while (resultSet.next()) {
                    itemCetakanBeliB2B.add(new ItemCetakanBeliB2B(resultSet.getString("KodeNota"), resultSet.getString("Tgl"), resultSet.getString("GudangAsal"),
                            resultSet.getString("GudangTujuan"), resultSet.getString("Keterangan"), resultSet.getInt("StatusCetak"), resultSet.getString("NamaPrintedBy"),
                            resultSet.getString("NamaBarang"), resultSet.getString("Deskripsi"), resultSet.getDouble("Jml"), resultSet.getString("Satuan"),
                            resultSet.getDouble("HrgSatuan"), resultSet.getDouble("SubTotal")));
                }
            } catch (Exception e) {
                return e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On success printing continues in cekprint; a load error offers a retry. The spinner
            // is dismissed after either path has started.
            if (s == null)
                cekprint();
            else
                dialogGagalPrint(s, 0);
            progressDialog.dismiss();
        }
    }

    /**
     * Called back by FungsiCetakanStruk: success marks the note printed and closes the screen,
     * failure offers a retry that reloads and reprints.
     */
    @Override
    public void initSelesaiCetak(boolean isSelesai, String pesan) {
        if (isSelesai) {
            new UpdateStatusPrint().execute();
        } else
            dialogGagalPrint("Print failed", 0);
    }
}
