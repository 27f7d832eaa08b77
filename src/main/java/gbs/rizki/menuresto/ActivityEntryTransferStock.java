/*
 * Builds and saves a stock transfer note that moves products from a source warehouse to a
 * destination warehouse, then optionally prints it. On start LoadDataGudang fills the warehouse
 * pick lists. The user picks both warehouses and adds rows through showDialogBarang, whose add
 * button runs cekValidateBarang, cekOpname and cekBarangDiLokal in turn before a row reaches
 * itemTS. The next menu item starts PengecekanSave, which validates the form and checks source
 * stock, then SaveData creates the note code and writes master and detail rows in one SQL Server
 * transaction. After saving, dialogPrint can start PrintStruk, which loads the print rows, finds
 * the printer type in cekPrint and formats the receipt in printStruk; when sending reports
 * success, UpdateStatusPrint marks the note printed and the activity closes.
 */
package gbs.rizki.menuresto;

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
import android.text.Editable;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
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
import gbs.rizki.menuresto.ItemsAndAdapter.TransferStockAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.TransferStockItem;
import gbs.rizki.menuresto.ItemsAndAdapter.itemCetakanTransferStock;

import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Implements InterfacePrint.InterfacePengirimProsesPrint so the activity itself can be handed to
 * FungsiCetakanStruk as the receiver of print results, which arrive through initSelesaiCetak.
 */
public class ActivityEntryTransferStock extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint{

    EditText edt_gudangD, edt_gudangS, edt_keterangan, edt_kodenota;
    Button btn_browseGudS, btn_browseGudD, btn_addProd;
    ListView list_item;
    /**
     * kodeGudS holds the chosen source warehouse code and kodeGudD the destination code; an empty
     * string means nothing is chosen, and every check in this class compares against "" rather
     * than null. operasi comes from the starting intent and must not be null, because initOnCreate
     * and LoadDataGudang call equals on it.
     */
    String kodeGudS= "", kodeGudD ="", kodeProd="", operasi="";
    /**
     * Code of the note being edited, or, once SaveData has built one, of the note just created;
     * PrintStruk and UpdateStatusPrint both read it to find their rows.
     */
    String kodeNota ="";
    View footerView;
    /**
     * Grows through setQueryUpdate, each fragment wrapped in spaces.
     */
    String queryUpdate="";
    /**
     * Parallel lists filled by the unit picker in showDialogBarang: the unit at index i of
     * listSatuan has the ratio at index i of listRasio.
     */
    ArrayList<String> listSatuan = new ArrayList<>();
    ArrayList<Double> listRasio = new ArrayList<>();
    /**
     * Unit and ratio chosen in the open product dialog. Both are reset to "" and 0.0 whenever a
     * product or unit list is browsed, so the add button refuses to go on until a unit is picked
     * again.
     */
    String satuanSelected ="";
    Double rasioSelected=0.0;

    /**
     * Parallel name and code lists for the source picker, filled by LoadDataGudang; the same index
     * in both lists refers to the same warehouse.
     */
    ArrayList<String> listNamaGudangAsal= new ArrayList<>();
    ArrayList<String> listKodeGudangAsal = new ArrayList<>();

    /**
     * Parallel code and name lists for the destination picker, also index-matched and filled by
     * LoadDataGudang.
     */
    ArrayList<String> listKodeGudangTujuan = new ArrayList<>();
    ArrayList<String> listNamaGudangTujuan = new ArrayList<>();

    /**
     * Print rows for the current note. Each new PrintStruk replaces the list, and printStruk reads
     * it, taking every header field from the first row.
     */
    ArrayList<itemCetakanTransferStock> itemCetakanTransferStocks;
    /**
     * itemTS backs list_item and is what PengecekanSave checks and SaveData writes;
     * itemTSFromQuery is cleared by LoadDataGudang and then appended to itemTS.
     */
    ArrayList<TransferStockItem> itemTS = new ArrayList<>();
    ArrayList<TransferStockItem> itemTSFromQuery = new ArrayList<>();

    /**
     * Adapter over itemTS; after any change to itemTS, notifyAdapter must run so the list and its
     * footer stay in step.
     */
    ArrayAdapter<TransferStockItem> adapterTS;

    //JENIS PRINTER BLUETOOTH
    private static BluetoothAdapter bluetooth_adapter;
    /**
     * Request codes matched in onActivityResult; REQUEST_ENABLE_BT is the code cekPrint uses when
     * it asks the system to turn Bluetooth on.
     */
    private static final int REQUEST_CONNECT_DEVICE=1;
    private static final int REQUEST_ENABLE_BT=2;
    private static final String TAG = "ActivityEntryTransferStock";

    /**
     * Printer name and type found in the local printer table by cekPrint and printStruk.
     */
    String namaDevicePrinter, tipe_print;
    Context mContext;
    /**
     * True only in update mode; getEdit exposes it.
     */
    boolean edit = false;

    private Print printer;

    /**
     * Local SQLite database, opened writable in initOnCreate and shared with FungsiCetakanStruk;
     * the printer settings are read from it.
     */
    private SQLiteDatabase db=null;
    private Cursor dbCursor=null;
    private DatabaseHelper dbHelp = null;

    /**
     * Printer address and receipt text kept by printStruk when the printer type is TCPIP.
     */
    String isi_ip_printer="", alamat_ip_printer="";
    FungsiCetakanStruk fcs;

    @Override
    public void initOnCreate(){

        // Keeps the screen awake while this activity is shown when the login setting asks for it.
        if(Login_Activity.keep_screen_on)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_entry_trans_stock);

        mContext=this;

        dbHelp =new DatabaseHelper(mContext);
        // Opened before fcs is built, because FungsiCetakanStruk receives both db and dbHelp.
        db= dbHelp.getWritableDatabase();

        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();

        printer = new Print(mContext);

        // The activity is passed as the print-result receiver, so initSelesaiCetak is where a
        // finished print lands.
        fcs= new FungsiCetakanStruk(mContext,"Activity", db, dbHelp,this, "");

        edt_gudangD = (EditText) findViewById(R.id.edt_gudangTujuan);
        edt_gudangS = (EditText) findViewById(R.id.edt_gudang_asal);
        edt_keterangan = (EditText) findViewById(R.id.edt_keterangan);
        edt_kodenota = (EditText) findViewById(R.id.ed_kodeNota);

        btn_browseGudS = (Button) findViewById(R.id.btn_browseGudS);
        btn_browseGudD = (Button) findViewById(R.id.btn_browseGudD);
        btn_addProd = (Button) findViewById(R.id.btn_addProduk);

        list_item= (ListView)findViewById(R.id.list_item);
        kodeNota="";

        // "update" switches to edit mode with the header taken from the intent; any other value
        // starts a new, empty note.
        operasi = getIntent().getStringExtra("operasi");

        // In update mode the header is locked: both warehouse pickers are disabled and greyed, and
        // the note field loses its key listener so it cannot be typed into.
        if(operasi.equals("update")){

            edt_kodenota.setText(getIntent().getStringExtra("kodeNota"));
            kodeGudS = getIntent().getStringExtra("gudangA");
            kodeGudD= getIntent().getStringExtra("gudangT");
            edt_keterangan.setText(getIntent().getStringExtra("keterangan"));
            kodeNota = getIntent().getStringExtra("kodeNota");
            edt_gudangD.setText(getIntent().getStringExtra("namaGudangT"));
            edt_gudangS.setText(getIntent().getStringExtra("namaGudangA"));

            btn_browseGudS.setEnabled(false);
            btn_browseGudD.setEnabled(false);

            edt_keterangan.setKeyListener(null);

            btn_browseGudS.setBackgroundResource(R.drawable.corner_btn_grey);
            btn_browseGudD.setBackgroundResource(R.drawable.corner_btn_grey);
            edt_gudangS.setBackgroundResource(R.drawable.corner_relativelayout_ed_enable_false);
            edt_gudangD.setBackgroundResource(R.drawable.corner_relativelayout_ed_enable_false);
            edt_keterangan.setBackgroundResource(R.drawable.corner_relativelayout_ed_enable_false);

            edit = true;
        }

        edt_keterangan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A note containing <BATAL> is wiped entirely, not just the token. PengecekanSave
                // checks for the same token again before anything is saved.
                if(edt_keterangan.getText().toString().contains("<BATAL>")){
                    Toast.makeText(mContext, "Note may not contain the word <BATAL>", Toast.LENGTH_SHORT).show();
                    edt_keterangan.setText("");
                }
            }
        });

        adapterTS = new TransferStockAdapter(this, itemTS);
        list_item.setAdapter(adapterTS);

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once and reused; notifyAdapter adds it as a non-selectable footer only while
        // the list has rows and removes it when the list empties.
        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.footer_list_master, null, false);
        footerView = header;

        // Tapping a row opens the product dialog in edit mode for that row's index, so only
        // quantity and unit can change.
        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDialogBarang(itemTS.get(position), false, position);
            }
        });

        btn_addProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows can be added only after both warehouses are set. The new-row template has
                // an empty code and name, quantity "1", no unit and ratio 0.0, so the user must
                // pick both a product and a unit.
                if (!kodeGudS.equals("") && !kodeGudD.equals(""))
                    showDialogBarang(new TransferStockItem("", "", "1", "1", true, "", 0.0, ""), true, 0);
                else
                    Toast.makeText(mContext, "Warehouse may not be empty.", Toast.LENGTH_SHORT).show();
            }
        });

        btn_browseGudS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterfaceUmum.interfaceSearchGudang fsgS= new InterfaceUmum.interfaceSearchGudang(){

                    @Override
                    public void getDataGudang(String kodeGudang, String namaGudang) {

                        // Rows are dropped when a source that was already set changes, because the
                        // product search only offers products with a stock row in the source
                        // warehouse.
                        if (!kodeGudS.equals("")){
                            itemTS.clear();
                            notifyAdapter();
                        }

                        // The chosen code and name are stored only when the picker calls back.
                        kodeGudS = kodeGudang;
                        edt_gudangS.setText(namaGudang);
                    }
                };

                showDialogPilihGudang("Source", fsgS);
            }
        });

        btn_browseGudD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InterfaceUmum.interfaceSearchGudang fsgD= new InterfaceUmum.interfaceSearchGudang(){

                    @Override
                    public void getDataGudang(String kodeGudang, String namaGudang) {

                        kodeGudD = kodeGudang;
                        edt_gudangD.setText(namaGudang);
                    }
                };

                // The destination picker opens only once a source is set, since the picker
                // compares each destination pick against kodeGudS.
                if(kodeGudS.equals(""))
                    Toast.makeText(mContext, "Select Source first.", Toast.LENGTH_SHORT).show();
                else
                    showDialogPilihGudang("Destination", fsgD);
            }
        });

        // From API 11 the pool executor lets this task run beside others rather than queue behind
        // them on the default serial executor.
        if(android.os.Build.VERSION.SDK_INT >= 11)
            new LoadDataGudang().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new LoadDataGudang().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu)
    {
        super.onCreateOptionsMenu(paramMenu);
        // The inflated menu supplies act_next, which onOptionsItemSelected turns into the save
        // check.
        getMenuInflater().inflate(R.menu.kitchen_order, paramMenu);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem)
    {
        switch (paramMenuItem.getItemId())
        {
            // Up closes the screen without saving anything.
            case android.R.id.home:
                FungsiUmum.hideKeyboard(mContext);
                finish();
                break;
            // act_next only starts validation; SaveData runs only if PengecekanSave finds no
            // problem.
            case R.id.act_next:
                FungsiUmum.hideKeyboard(mContext);
                if(android.os.Build.VERSION.SDK_INT >= 11)
                    new PengecekanSave().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new PengecekanSave().execute();
                break;
        }
        return true;
    }

    /**
     * Print requests resume here after a system screen returns a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    printStruk();
                }
                break;
            // A refused Bluetooth enable request closes the activity without printing.
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled
                    printStruk();
                } else
                    finish();
        }
    }

    /**
     * Asked after a successful save. No closes at once with RESULT_OK; Yes reloads the note's
     * print rows and prints them.
     */
    private void dialogPrint(final String kode){

        new AlertDialog.Builder(mContext).setCancelable(false).setTitle("PRINT TRANSFER STOCK").setMessage("Are you sure you want to print Transfer Stock "+ kode + "?").setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(Activity.RESULT_OK);
                finish();
            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(android.os.Build.VERSION.SDK_INT >= 11)
                    new PrintStruk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new PrintStruk().execute();
            }
        }).show();
    }

    /**
     * Called by FungsiCetakanStruk when sending ends. Success marks the note printed; failure
     * offers a retry of the whole print through dialogGagalPrint with type 0.
     */
    @Override
    public void initSelesaiCetak(boolean statusCetak, String pesan) {

        if(statusCetak){
            new UpdateStatusPrint().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }else
            dialogGagalPrint("Print failed", 0);
    }

    /**
     * Marks kodeNota as printed on the server and then closes the activity.
     */
    class UpdateStatusPrint extends AsyncTask<String, String, String>{

        @Override
        protected String doInBackground(String... sSQL) {
            try {
                SQLEksek eksek = new SQLEksek(mContext);

                // Sets StatusCetak to 1 for kodeNota; any message from pesan_error is returned so
                // onPostExecute can show it.
                eksek.EksekQuery("Update MasterTransfer set StatusCetak = 1 where kodenota ='"+ escapeSql(kodeNota) +"'", 1);
                if (!eksek.pesan_error().isEmpty())
                    return eksek.pesan_error();

            } catch (Exception E) {
                E.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String paramString)
        {
            super.onPostExecute(paramString);
            if (paramString != null)
                Toast.makeText(mContext, paramString, Toast.LENGTH_SHORT).show();
            // The activity closes with RESULT_OK even when the update returned a message; the
            // message only shows as a toast.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    /**
     * Creates the next note code and saves the whole note in one server-side transaction, showing
     * a blocking progress dialog meanwhile.
     */
    class SaveData extends AsyncTask<String, String, String>{
        String pesan = "";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Saving...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected String doInBackground(String... sSQL) {

            try{
                // Finds the highest existing code for this branch and year. Codes look like
                // kodeKat/T/yyyy/NNNNNN, and the six-digit zero padding keeps text order equal to
                // numeric order, so top 1 with descending order yields the largest number.
                String cekQuery = "/*CACHE=0*/\n " +
                        " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori  \n SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+ Login_Activity.kodeKat +"'   " +
                        "  " +
                        "select top 1 m.KodeNota\n" +
                        " from MasterTransfer m, #kategori kk\n" +
                        " where m.KodeNota like '"+ Login_Activity.kodeKat +"/T/"+FungsiUmum.getCurrentDate("yyyy")+"/%' and m.kodenota like kk.branch + '%'  order by m.KodeNota desc";

                Log.e(TAG, "doInBackground: cek kodenota "+ cekQuery);
                SQLEksek mstBrgMasuk = new SQLEksek(mContext);
                ResultSet rs = mstBrgMasuk.EksekQuery(cekQuery,0);

                String kodenotabaru="", kodenota="";
                // Keeps the last row read; with top 1 there is at most one, and none leaves
                // kodenota empty.
                while (rs.next()){
                    kodenota = rs.getString(1);
                }

                // The running number is read from part 4 of the split, which needs kodeKat to
                // contain one slash. Example: a last code A/B/T/yyyy/000041 splits into A, B, T,
                // yyyy, 000041; 41 + 1 = 42, padded with four zeros to 000042. Past 999999 the
                // zero count goes negative, the loop adds nothing and the seven digits are used as
                // they are.
                if(!kodenota.equals("")){
                    String []kode = kodenota.split("/");
                    int angkakode = Integer.parseInt(kode[4]) + 1;

                    String strKode = String.valueOf(angkakode);
                    int numberZero =  6 - strKode.length();
                    String zero="";

                    for(int i = 0; i < numberZero; i++){
                        zero+="0";
                    }

                    zero+=strKode;
                    kodenotabaru=  Login_Activity.kodeKat+"/T/"+FungsiUmum.getCurrentDate("yyyy")+"/"+ zero;

                }else{
                    // No code yet for this branch and year starts the count at 000001.
                    kodenotabaru = Login_Activity.kodeKat+"/T/"+FungsiUmum.getCurrentDate("yyyy")+"/"+"000001";
                }

                Log.i(TAG, "doInBackground: kodenotabaru "+ kodenotabaru);

                if (!kodenotabaru.equals("")){
                    // kodeNota takes the new code before the insert runs, so the print and status
                    // tasks later look up this note.
                    kodeNota = kodenotabaru;

                    try{
                        // One batch: copies the branch row into #Kategori, reads its
                        // PriceListIncPPn flag for the master row, then inside TRY and a
                        // transaction inserts the master with a zero total and print status 0,
                        // followed by the detail rows. Quotes in the note text are doubled so it
                        // stays inside its literal.
                        String saveQuery = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori  SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+ Login_Activity.kodeKat +"' " +
                                "declare @HrgSatuanIncludePPn bit select @HrgSatuanIncludePPn = PriceListIncPPn from #kategori" +
                                " WHERE Cabang='"+ Login_Activity.kodeKat +"' " +
                                "BEGIN TRY\n" +
                                " BEGIN TRAN\n" +
                                " insert into MasterTransfer\n" +
                                "  (KodeNota, Tgl, Keterangan, MataUang, Kurs, PPn, HrgSatuanIncludePPn, \n" +
                                "   Operator, TglEntry, CreateBy, CreateDate, StatusCetak, Total)\n" +
                                " values\n" +
                                "  ('"+ kodenotabaru+"', '"+ FungsiUmum.getCurrentDate("yyyy/MM/dd") +"', '"+ edt_keterangan.getText().toString().replace("'", "''")+"', '"+ Setting_variabel_OC.defaultMataUang +"', "+ Setting_variabel_OC.kursPoint +", 0, @HrgSatuanIncludePPn, \n" +
                                "   '"+ Login_Activity.kode_staff +"', GETDATE(), '"+ Login_Activity.kode_staff +"', GETDATE(),  0, 0 )\n \n" +
                                " insert into DetailTransfer\n" +
                                "  (KodeNota, Brg, TujuanGudang, AsalGudang, Jml, Rasio, HrgSatuan, DiscValuePre, \n" +
                                "   Disc1, Disc2, Disc3, Disc4, DiscValuePost,Keterangan, NoItem, Keterangan1, NamaBrg, SatuanCustom)\n" +
                                " values\n ";


                        String queryIsian = "";

                        // Each detail row stores the quantity as typed with the chosen ratio, zero
                        // prices and discounts, and NoItem counted from 1 in list order. Example:
                        // two rows become (…, 1, …),(…, 2, …), joined by a comma after the values
                        // keyword.
                        for(int i = 0; i < itemTS.size(); i++){

                            queryIsian += (queryIsian.equals("") ? "" : ",") + "('"+ escapeSql(kodenotabaru) +"', '"+ escapeSql(itemTS.get(i).getKodeBrg()) +"', '"+ escapeSql(kodeGudD) +"', '"+ escapeSql(kodeGudS) +"', '"+ escapeSql(itemTS.get(i).getJumlah()) +"', "+ itemTS.get(i).getRasioSelected() +", 0,  0, 0, 0, 0, 0, 0, '', "+ (i+1) +", '', '', '')";
                        }

                        if(!queryIsian.equals(""))
                            saveQuery += queryIsian;
                        else
                            pesan = "Error insert detailTransfer";

                        // Still inside the transaction, looks for any product of this note with a
                        // negative StokAkhir in either warehouse for the note's period, or serial
                        // stock below 0 or above 1, or batch stock below 0. A hit, or two detail
                        // rows with the same Brg and Keterangan, raises an error; CATCH then rolls
                        // back so none of the note is kept, doubles % in the message so RAISERROR
                        // does not read it as a format, and raises it again.
                        saveQuery +=        "  DECLARE @BrgCekStok Varchar(100)\n" +
                                "  DECLARE @SNCekStok Varchar(100)\n" +
                                "  Select @BrgCekStok=x.brg, @SNCekStok=x.batchsn \n" +
                                "  from ( \n" +
                                "  SELECT TOP 1 d.Brg,'' as batchsn \n" +
                                "  FROM PeriodeBrg p, MstPeriode mp, (Select * from DetailTransfer where kodenota= '"+kodenotabaru+"') d, MasterTransfer m, PeriodeBranch pb, #kategori k  \n" +
                                "  WHERE p.Brg=d.Brg \n" +
                                "  and p.Gudang=d.AsalGudang \n" +
                                "  and p.Periode>=mp.Kode    \n" +
                                "  and m.Tgl between mp.TglMulai \n" +
                                "  and mp.TglAkhir \n" +
                                "  and p.StokAkhir<0 \n" +
                                "  and m.KodeNota=d.KodeNota    \n" +
                                "  and m.Kodenota= '"+ kodenotabaru +"'  \n" +
                                "  and (mp.kode = pb.periode) and (pb.branch = k.branch) \n" +
                                "  UNION \n" +
                                "  SELECT TOP 1 d.Brg, '' as batchsn \n" +
                                "  FROM PeriodeBrg p, MstPeriode mp, (Select * from DetailTransfer where kodenota='"+kodenotabaru+"') d, MasterTransfer m, PeriodeBranch pb, #kategori k  \n" +
                                "  WHERE p.Brg=d.Brg \n" +
                                "  and p.Gudang=d.TujuanGudang \n" +
                                "  and p.Periode>=mp.Kode    \n" +
                                "  and m.Tgl between mp.TglMulai and mp.TglAkhir \n" +
                                "  and p.StokAkhir<0 \n" +
                                "  and m.KodeNota=d.KodeNota    \n" +
                                "  and m.Kodenota='"+ kodenotabaru +"' \n" +
                                "  and (mp.kode = pb.periode) and (pb.branch = k.branch) \n" +
                                "  UNION \n" +
                                "  SELECT TOP 1 s.Brg, s.batchsn \n" +
                                "  FROM StokSN s, (Select * from DetailTransferSN where kodenota='"+kodenotabaru+"') d  \n" +
                                "  WHERE s.batchsn=d.batchsn \n" +
                                "  and s.gudang=d.Asalgudang \n" +
                                "  and s.brg=d.brg    \n" +
                                "  and ((s.Stok<0) or (s.stok>1))    \n" +
                                "  and d.Kodenota='"+kodenotabaru+"' \n" +
                                "  UNION \n" +
                                "  SELECT TOP 1 s.Brg, s.batchsn \n" +
                                "  FROM StokSN s, (Select * from DetailTransferSN where kodenota='"+kodenotabaru+"') d  \n" +
                                "  WHERE s.batchsn=d.batchsn \n" +
                                "  and s.gudang=d.Tujuangudang \n" +
                                "  and s.brg=d.brg    \n" +
                                "  and ((s.Stok<0) or (s.stok>1))    \n" +
                                "  and d.Kodenota='"+kodenotabaru+"'\n" +
                                "  union  \n" +
                                "  SELECT TOP 1 s.Brg, s.batchsn \n" +
                                "  FROM StokSN s, (Select * from DetailTransferBatch where kodenota='"+kodenotabaru+"') d  \n" +
                                "  WHERE s.batchsn=d.batch \n" +
                                "  and s.gudang=d.Asalgudang \n" +
                                "  and s.brg=d.brg    \n" +
                                "  and (s.Stok<0)    \n" +
                                "  and d.Kodenota='"+kodenotabaru+"' \n" +
                                "  UNION \n" +
                                "  SELECT TOP 1 s.Brg, s.batchsn \n" +
                                "  FROM StokSN s, (Select * from DetailTransferBatch where kodenota='"+kodenotabaru+"') d  \n" +
                                "  WHERE s.batchsn=d.batch \n" +
                                "  and s.gudang=d.Tujuangudang \n" +
                                "  and s.brg=d.brg    \n" +
                                "  and (s.Stok<0)    \n" +
                                "  and d.Kodenota='"+kodenotabaru+"') x\n" +
                                "\n" +
                                "  IF (select @BrgCekStok ) is not NULL RAISERROR('Stok barang %s ( %s ) tidak mencukupi / sudah pernah ada ',16,1,@BrgCekStok,@SNCekStok)\n" +
                                "   DECLARE @barang varchar(100) \n" +
                                "   select @barang=Brg FROM(select brg, keterangan from detailtransfer where kodenota = '"+kodenotabaru+"' group by brg, keterangan having count(brg) > 1) x\n" +
                                "   if(select @barang) is not null RAISERROR('Kode Barang %s keterangan yang sama',16,1,@barang)\n" +
                                " COMMIT TRAN\n" +
                                " END TRY\n" +
                                " BEGIN CATCH\n" +
                                " IF (@@TRANCOUNT > 0) ROLLBACK\n" +
                                " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int\n" +
                                " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()\n" +
                                " SELECT @ErrMsg = REPLACE(@ErrMsg, '%', '%%')\n" +
                                " RAISERROR(@ErrMsg, @ErrSeverity, 1)\n" +
                                " END CATCH";

                        Log.e(TAG, "doInBackground: insert \n"+ saveQuery );
                        // pesan_error carries the re-raised server message; a non-empty pesan
                        // makes onPostExecute show it instead of the print prompt.
                        SQLEksekPembayaran eksekSaveAll = new SQLEksekPembayaran(mContext);
                        eksekSaveAll.EksekQuery(saveQuery, 1);
                        pesan = eksekSaveAll.pesan_error();

                        // The new code is returned even when pesan holds a server error;
                        // onPostExecute decides by pesan, not by this result.
                        return kodenotabaru;

                    }catch (Exception e){
                        e.printStackTrace();
                        pesan = "Error while saving data.";
                    }



                }else{
                    // Reports a failure to build a code when kodenotabaru is empty.
                    pesan = "Error make new kode.";
                }

            }catch (Exception e){
                e.printStackTrace();
                pesan = "Error while saving data.";
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Empty pesan means the transaction committed, so the print prompt follows; otherwise
            // the error dialog shows and the form stays as it was.
            if (pesan.equals("")) {
                dialogPrint(result);
            } else {
                FungsiDialog.pesan_peringatan(pesan, false, "ERROR", mContext);
            }
        }
    }


    /**
     * Reads the printer setting, where column 2 is the type and column 0 the name, and starts
     * printStruk for each known type. Bluetooth that is off is first sent to the system enable
     * request, and printing resumes in onActivityResult. An unknown type, an empty table or any
     * exception closes the activity, and the cursor is closed in finally on every path.
     */
    void cekPrint(){

        Cursor csr = null;
        try {
            tipe_print = "";
            namaDevicePrinter = "";
            csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            int table_count = csr.getCount();
            Log.e("query insert","berhasil");

            if (table_count > 0) {

                if (csr.moveToNext()){

                    Log.e("csr.getString(2)", csr.getString(2));

                    if(csr.getString(2).equals("MINIPOSXA10")) {
                        tipe_print = "MINIPOSXA10";
                        printStruk();
                    } else if(csr.getString(2).equals("HARVARD")) {
                        tipe_print = "HARVARD";
                        printStruk();
                    } else if (csr.getString(2).equals("BLUETOOTH")) {
                        tipe_print = "BLUETOOTH";

                        if (!bluetooth_adapter.isEnabled()) {
                            Intent enableIntent = new Intent(BluetoothAdapter
                                    .ACTION_REQUEST_ENABLE);
                            ((Activity) mContext).startActivityForResult(enableIntent,REQUEST_ENABLE_BT );
                        } else
                            printStruk();

                    } else if (csr.getString(2).equals("USB")) {
                        tipe_print = "USB";
                        printStruk();
                    } else if(csr.getString(2).equals("TCPIP")) {
                        tipe_print = "TCPIP";
                        // Only the TCPIP branch records the device name here; printStruk reads it
                        // again from the table.
                        namaDevicePrinter = csr.getString(0);

                        printStruk();
                    } else if (csr.getString(2).equals("POSLAB")) {
                        tipe_print = "POSLAB";
                        printStruk();
                    }
                    else if (csr.getString(2).equals("MKO")) {
                        tipe_print = "MKO";
                        printStruk();
                    }
                    else if (csr.getString(2).equals("KASSEN")) {
                        tipe_print = "KASSEN";
                        printStruk();
                    }
                    else
                        finish();
                }
            }
            else {
                Toast.makeText(mContext, "Print not found", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        catch (Exception e){
            // After a failure with a USB printer the Print object is dropped before the activity
            // closes.
            if(tipe_print.equals("USB"))
                printer = null;
            finish();
        }
        finally {
            if (csr != null)
                csr.close();
        }
    }

    /**
     * Builds the whole receipt as one string with the FungsiUmum layout helpers, then reads the
     * printer row again and hands the text to the FungsiCetakanStruk sender for that type. Header
     * fields come from the first print row, so PrintStruk must have loaded at least one row. Each
     * line ends with \r\n.
     */
    private void printStruk() {

        String mainTotAll = FungsiUmum.setTeksRataTengah(Setting_variabel_OC.companyHeader);
        mainTotAll +=FungsiUmum.setTeksRataTengah(Setting_variabel_OC.alamatHeader);
        mainTotAll +=FungsiUmum.setTeksRataTengah(Setting_variabel_OC.kotaHeader);
        mainTotAll +=FungsiUmum.setTeksRataTengah(Setting_variabel_OC.telpHeader);
        mainTotAll +=FungsiUmum.setTeksRataTengah("TRANSFER STOCK");
        mainTotAll +=FungsiUmum.setTeksRataTengah(kodeNota);
        // The stored date arrives as yyyy-MM-dd and is printed as dd-MM-yyyy.
        mainTotAll +=FungsiUmum.setTeksRataTengah(FungsiUmum.gantiFormatTanggal(itemCetakanTransferStocks.get(0).getTgl(), "yyyy-MM-dd","dd-MM-yyyy"));
        mainTotAll +="\r\n";

        String gudangAsal = "Source : "+itemCetakanTransferStocks.get(0).getGudangAsal();
        // A line longer than generate.maxchar is rebuilt by setTextLebihdariMax, with the label
        // passed apart from the warehouse name.
        gudangAsal =gudangAsal.length() >generate.maxchar ? FungsiUmum.setTextLebihdariMax("Source : ", itemCetakanTransferStocks.get(0).getGudangAsal()) :gudangAsal;

        mainTotAll +=gudangAsal+"\r\n";


        String gudangTujuan= "Dest. : "+itemCetakanTransferStocks.get(0).getGudangTujuan();
        gudangTujuan = gudangTujuan.length() > generate.maxchar ? FungsiUmum.setTextLebihdariMax("Dest. : ", itemCetakanTransferStocks.get(0).getGudangTujuan()) : gudangTujuan;

        mainTotAll +=gudangTujuan+"\r\n";

        mainTotAll +=FungsiUmum.setTeksRataKiri("Create By : " + itemCetakanTransferStocks.get(0).getCreateBy());
        mainTotAll +=FungsiUmum.getBatasTeks();
        mainTotAll +=FungsiUmum.setTeksRataKananKiri("Product", "Qty");
        mainTotAll +=FungsiUmum.getBatasTeks();

        // One line per detail row: product name on the left and the converted quantity text on the
        // right.
        for (int i=0; i < itemCetakanTransferStocks.size(); i++)  {
            mainTotAll += FungsiUmum.setTeksRataKananKiri(itemCetakanTransferStocks.get(i).getNamaBarang(), itemCetakanTransferStocks.get(i).getJmlSatuan());
        }
        mainTotAll +=FungsiUmum.getBatasTeks();

        mainTotAll +=FungsiUmum.setTeksRataKiri("Description : "+ itemCetakanTransferStocks.get(0).getKeterangan());
        mainTotAll +="\r\n\r\n";

        // The time printed is the device's current time, not the note's date.
        mainTotAll +=FungsiUmum.setTeksRataTengah(FungsiUmum.getCurrentDate("yyyy/MM/dd HH:mm:ss"));
        mainTotAll +=Setting_variabel_OC.pesanCetakanAkhir;
        mainTotAll +="\r\n\r\n";


        Log.e("isi print", ""+ mainTotAll);


        // If the query fails or returns no row, both fields stay or become empty and none of the
        // branches below matches, so nothing is sent.
        Cursor csr;
        String alamatDevice="", jenisDevice="";
        try
        {
            csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);

            if (csr.moveToNext()) {
                namaDevicePrinter = csr.getString(0);
                alamatDevice = csr.getString(1);
                jenisDevice = csr.getString(2);
            }

            csr.close();

        }
        catch (Exception E)
        {
            alamatDevice="";
            jenisDevice="";
        }
        if(jenisDevice.equals("MINIPOSXA10"))
        {
            // These senders take a list; the whole receipt is its single element.
            ArrayList<String> stringArray = new ArrayList<String>();
            stringArray.add(mainTotAll);

            fcs.sendKePrinterMiniPOSXA10DariStringArray(stringArray, true);
        }
        else if(jenisDevice.equals("HARVARD"))
        {
            ArrayList<String> stringArray = new ArrayList<String>();
            stringArray.add(mainTotAll);
            fcs.sendKePrinterArrayHARVARD(stringArray, true);
        }
        else if (jenisDevice.equals("TCPIP"))
        {
            // TCPIP keeps the address and text in fields, then sends the raw string rather than a
            // list.
            alamat_ip_printer = alamatDevice;
            isi_ip_printer = mainTotAll;
            fcs.sendKePrinterJenis(alamatDevice, mainTotAll, "");
        }
        else if(jenisDevice.equals("USB"))
        {
            ArrayList<String> stringArray = new ArrayList<String>();
            stringArray.add(mainTotAll);
            fcs.sendKePrinterUSBPOSDariStringArray(stringArray, true);
        }
        else if (jenisDevice.equals("BLUETOOTH"))
        {
            ArrayList<String> stringArray = new ArrayList<String>();
            stringArray.add(mainTotAll);
            fcs.sendKePrinterBluetoothPOSDariStringArray(stringArray, true);
        }
        else if (jenisDevice.equals("POSLAB"))
        {
            ArrayList<String> stringArray = new ArrayList<String>();
            stringArray.add(mainTotAll);
            fcs.sendKePrinterArrayStringPOSLAB(stringArray, true);
        }
        else if (jenisDevice.equals("MKO"))
        {
            ArrayList<String> stringArray = new ArrayList<String>();
            stringArray.add(mainTotAll);
            fcs.sendKePrinterArrayMKO(stringArray, true);
        }
        else if (jenisDevice.equals("KASSEN"))
        {
            ArrayList<String> stringArray = new ArrayList<String>();
            stringArray.add(mainTotAll);
            fcs.sendKePrinterArrayKassen(stringArray, true);
        }
    }


    /**
     * Loads the print rows of kodeNota in the background and then starts the printer selection.
     */
    class PrintStruk extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;

        /**
         * Each task starts a fresh list, so a retry from dialogGagalPrint does not print rows
         * twice.
         */
        public PrintStruk(){
            itemCetakanTransferStocks = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Printing, Please wait ...");
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // One row per detail line of kodeNota, with warehouse names, product name, the
                // quantity turned into text by dbo.KonversiSatuanToTextCetakan (using SatuanCustom
                // when set), the creator's name and a price. The price is HrgSatuan unless it is
                // zero or UbahHargaJual is 0; then the first BrgPrice row by priority and latest
                // date not after the note date is taken, priorities 1 and 2 matching the
                // destination warehouse's first 8 characters and 3 and 4 the candidate receiving
                // warehouse when the code contains A.
                String query = "\n" +
                        "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori  \n" +
                        "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+ Login_Activity.kodeKat+"' \n"+
                        "select x.*\n" +
                        "\tfrom\n" +
                        "\t(\n" +
                        "\tselect m.kodenota,m.tgl,m.statuscetak,m.keterangan,d.brg,d.asalgudang,d.tujuangudang,d.jml,\n" +
                        "\t(select keterangan from gudang WITH(NOLOCK) where kode=d.asalgudang) namaasalgudang,\n" +
                        "\t(select keterangan from gudang WITH(NOLOCK) where kode=d.tujuangudang) namatujuangudang,\n" +
                        "\t(select alamat from gudang WITH(NOLOCK) where kode=d.asalgudang) alamatasalgudang,\n" +
                        "\t(select alamat from gudang WITH(NOLOCK) where kode=d.tujuangudang) alamattujuangudang,\n" +
                        "\tcase when (b.UbahHargaJual=0) OR (isnull(d.namabrg,'')='') then b.Keterangan else d.NamaBrg end namabrg,\n" +
                        "\t--(select satuan from satuan where brg=d.brg and rasio=d.rasio) namasatuan,\n" +
                        "\tjml1= case when isnull(d.SatuanCustom,'')='' then  dbo.KonversiSatuanToTextCetakan(d.jml,s.satuan)\n" +
                        "\telse dbo.KonversiSatuanToTextCetakan(d.jml,d.SatuanCustom)\n" +
                        "\tend,\n" +
                        "\t'"+Login_Activity.kode_staff+"' as PrintedBy,getdate() as cetak,\n" +
                        "\tm.calongudangpenerima as kodecalongudangpenerima,\n" +
                        "\t(select keterangan from gudang WITH(NOLOCK) where kode=m.calongudangpenerima) calongudangpenerima,\n" +
                        "\t(select alamat from gudang WITH(NOLOCK) where kode=m.calongudangpenerima) alamatcalongudangpenerima,\n" +
                        "\t m.noref, b.spesifikasi, isnull(m.NoTR,'') as NoTR,\n" +
                        "\tcase when (b.UbahHargaJual=0) OR (d.HrgSatuan=0) then \n" +
                        "\t(\n" +
                        "\tSELECT TOP 1 isnull(HrgJual,0)\n" +
                        "\tfrom\n" +
                        "\t(\n" +
                        "\tselect Priority=1, bp.Brg, bp.Tgl, bp.HrgJual\n" +
                        "\tfrom BrgPrice bp WITH(NOLOCK), Kategori k WITH(NOLOCK), #kategori kk\n" +
                        "\twhere bp.Brg=d.brg  and d.kodenota not like '%A%' and k.branch = kk.branch and left(d.tujuangudang,8)=k.cabang AND ((k.cabang=bp.Cabang)) AND bp.MataUang=k.MataUangUtama and bp.tgl<=m.tgl\n" +
                        "\tunion\n" +
                        "\tselect Priority=2, bp.Brg, bp.Tgl, bp.HrgJual\n" +
                        "\tfrom BrgPrice bp WITH(NOLOCK), Kategori k WITH(NOLOCK), #kategori kk\n" +
                        "\twhere bp.Brg=d.brg and d.kodenota not like '%A%' and k.branch = kk.branch  and left(d.tujuangudang,8)=k.cabang AND ((k.Grup=bp.cabang)) AND bp.MataUang=k.MataUangUtama and bp.tgl<=m.tgl\n" +
                        "\tunion\n" +
                        "\tselect Priority=3, bp.Brg, bp.Tgl, bp.HrgJual\n" +
                        "\tfrom BrgPrice bp WITH(NOLOCK), Kategori k WITH(NOLOCK), #kategori kk\n" +
                        "\twhere bp.Brg=d.brg  and d.kodenota like '%A%' and k.branch = kk.branch  and left(m.calongudangpenerima,8)=k.cabang AND ((k.cabang=bp.Cabang)) AND bp.MataUang=k.MataUangUtama and bp.tgl<=m.tgl\n" +
                        "\tunion\n" +
                        "\tselect Priority=4, bp.Brg, bp.Tgl, bp.HrgJual\n" +
                        "\tfrom BrgPrice bp WITH(NOLOCK), Kategori k WITH(NOLOCK), #kategori kk\n" +
                        "\twhere bp.Brg=d.brg and d.kodenota like '%A%' and k.branch = kk.branch  and left(m.calongudangpenerima,8)=k.cabang AND ((k.Grup=bp.cabang)) AND bp.MataUang=k.MataUangUtama and bp.tgl<=m.tgl\n" +
                        "\tunion\n" +
                        "\tselect Priority=5, bp.Brg, bp.Tgl, bp.HrgJual\n" +
                        "\tfrom BrgPrice bp WITH(NOLOCK), Kategori k WITH(NOLOCK), #kategori kk\n" +
                        "\twhere bp.Brg=d.brg AND (k.Grup=bp.cabang) and k.branch = kk.branch  AND (k.Grup='%') AND bp.MataUang=k.MataUangUtama and bp.tgl<=m.tgl\n" +
                        "\t)  x \n" +
                        "\tORDER BY x.Priority,x.Tgl desc\n" +
                        "\t) ELSE d.HrgSatuan END HrgSatuan, d.keterangan as deskripsi,(select Nama from Staff WITH(NOLOCK) where Kode = '"+ Login_Activity.kode_staff +"') as NamaPrintedBy, d.keterangan1, (select Nama from Staff WITH(NOLOCK) where Kode = m.createby) as NamaCreatedBy\n" +
                        "\t, isnull(p.hrgpokokakhir,0) HargaPokok\n" +
                        "\t, d.NoItem\n" +
                        "\tfrom mastertransfer m WITH(NOLOCK) JOIN detailtransfer d WITH(NOLOCK) ON m.Kodenota=d.Kodenota AND m.Kodenota='"+ escapeSql(kodeNota) +"'\n" +
                        "\t\t\t\t\t\t  JOIN MstPeriode mp WITH(NOLOCK) ON m.Tgl BETWEEN mp.TglMulai AND mp.TglAkhir\n" +
                        "\t\t\t\t\t\t  LEFT JOIN PeriodeHrgPokok p WITH(NOLOCK) ON p.MataUang='IDR' AND p.Periode=mp.Kode AND p.Brg=d.Brg\n" +
                        "\t, barang b, satuan s\n" +
                        "\twhere d.brg=b.kode and d.brg=s.brg and d.rasio=s.rasio\n" +
                        "\t) x";

                SQLEksek eksek = new SQLEksek(mContext);
                ResultSet result = eksek.EksekQuery(query, 0);

                while (result.next()){

                    // Column positions follow the select order: 1 code, 2 date, 9 source name, 10
                    // destination name, 4 note, 27 NamaCreatedBy, 14 converted quantity text, 13
                    // product name, 8 raw quantity.
                    itemCetakanTransferStocks.add(new itemCetakanTransferStock(result.getString(1), result.getString(2), result.getString(9), result.getString(10), result.getString(4), result.getString(27), result.getString(14), result.getString(13), result.getDouble(8)));
                }

            }catch (Exception e){
                e.printStackTrace();
                // Any error returns its message, and onPostExecute then only closes the progress
                // dialog.
                return e.getMessage();
            }
            return null;

        }
        @Override
        protected void onPostExecute(String pesan) {
            super.onPostExecute(pesan);

            // On a successful load, printing is started and the activity closes with RESULT_OK
            // once printing ends.
            // On an error, only the progress dialog is dismissed and the screen stays open.
            if (pesan == null) {
                setResult(Activity.RESULT_OK);
                cekPrint();
            }

            // The progress dialog closes after cekPrint has started, whichever path was taken.
            pDialog.dismiss();
        }
    }


    /**
     * No ends with RESULT_OK. Yes retries: type 0 reruns PrintStruk from the query, type 1 reruns
     * only the status update.
     */
    private void dialogGagalPrint(String pesan, final int tipe){

        new AlertDialog.Builder(mContext).setCancelable(false).setTitle("Error").setMessage( pesan + ", Try Again?").setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(Activity.RESULT_OK);
                finish();
            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                switch (tipe){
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
     * Tells whether the screen was opened to edit an existing note.
     */
    public boolean getEdit() {
        return edit;
    }

    /**
     * position must be a valid index of itemTS; notifyAdapter also removes the footer when the
     * last row goes.
     */
    public void deleteItem(int position) {

        itemTS.remove(position);
        notifyAdapter();

    }

    /**
     * Example: starting from "", adding A and then B gives " A  B ", with two spaces between
     * fragments.
     */
    public void setQueryUpdate(String sql) {
        queryUpdate = queryUpdate +" "+ sql +" ";
    }


    /**
     * Loads both warehouse lists from the server behind a progress dialog, then in update mode
     * turns the stored codes into names.
     */
    class LoadDataGudang extends AsyncTask<String, String, String>{
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }
        @Override
        protected String doInBackground(String... sSQL) {

            try {

                // All lists are cleared first so a rerun does not add duplicate entries.
                listKodeGudangAsal.clear();
                listNamaGudangAsal.clear();
                listKodeGudangTujuan.clear();
                listNamaGudangTujuan.clear();
                itemTSFromQuery.clear();

                try {

                    // Source candidates: warehouses whose code starts with both the branch's
                    // Cabang and branch prefixes, except the branch's /01/ZZ warehouse, filtered
                    // by the text in the source field. In update mode that text is the source name
                    // from the intent, so the list narrows to warehouses matching it.
                    String query = "  if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori  " +
                            " SELECT * INTO #Kategori FROM Kategori where cabang='"+ Login_Activity.kodeKat +"' " +
                            "   " +
                            "   select g.kode, g.keterangan " +
                            " from Gudang g, #Kategori k " +
                            " where kode like k.Cabang+'%' " +
                            " and ( (g.kode like '%'+ '"+ edt_gudangS.getText().toString().replace("'", "''") +"' +'%') or    (g.keterangan like '%'+ '"+ edt_gudangS.getText().toString().replace("'", "''") +"' +'%')) " +
                            " and g.kode not like k.branch+'/01/ZZ' " +
                            " and g.kode like k.branch + '%'";

                    ResultSet rs = new SQLEksek(mContext).EksekQuery(query, 0);

                    while (rs.next()){
                        listKodeGudangAsal.add(rs.getString(1));
                        listNamaGudangAsal.add(rs.getString(2));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Administrators, or any user when GudangTransferStok is off, may choose any
                    // warehouse with the branch prefix except /01/ZZ; otherwise the code must also
                    // start with the Cabang prefix, as for the source. Both forms filter by the
                    // text in the destination field.
                    String query = (Login_Activity.jabatan_staff.equals("ADMINISTRATOR") || !Setting_variabel_OC.GudangTransferStok) ? "  if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori  " +
                            " SELECT * INTO #Kategori FROM Kategori where cabang='"+ Login_Activity.kodeKat +"' " +
                            "   " +
                            "  select g.kode, g.keterangan " +
                            " from gudang g , #kategori k " +
                            " where g.kode not like k.branch+'/01/ZZ' " +
                            " and  ( (g.kode like '%'+ '"+ edt_gudangD.getText().toString().replace("'", "''") +"' +'%') or  (g.keterangan like '%'+ '"+ edt_gudangD.getText().toString().replace("'", "''") +"' +'%')) " +
                            " and g.kode like k.Branch+'%'" : "  if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori  " +
                            " SELECT * INTO #Kategori FROM Kategori where cabang='"+ Login_Activity.kodeKat +"' " +
                            "   " +
                            "  select g.kode, g.keterangan, k.GudangTransferStok " +
                            " from gudang g , #kategori k " +
                            " where g.kode like k.cabang+'%' " +
                            " and g.kode not like k.branch+'/01/ZZ' " +
                            " and  ( (g.kode like '%'+ '"+ edt_gudangD.getText().toString().replace("'", "''") +"' +'%') or  (g.keterangan like '%'+ '"+ edt_gudangD.getText().toString().replace("'", "''") +"' +'%')) " +
                            " and g.kode like k.Branch+'%'";

                    ResultSet rs = new SQLEksek(mContext).EksekQuery(query, 0);

                    while (rs.next()){
                        listKodeGudangTujuan.add(rs.getString(1));
                        listNamaGudangTujuan.add(rs.getString(2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }catch (Exception e ){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            // Runs on the UI thread, so the rows can join itemTS here.
            itemTS.addAll(itemTSFromQuery);

            // In update mode the stored codes are turned back into display names from the loaded
            // lists.
            if(operasi.equals("update")){
                searchGudang(edt_gudangS, kodeGudS, 1);
                searchGudang(edt_gudangD, kodeGudD, 2);
            }
        }

        /**
         * Selector 1 searches the source lists and 2 the destination lists; the first matching
         * code sets the field, and when none matches the field keeps its text.
         */
        void searchGudang(EditText editText, String kode, int selector){

            switch (selector){
                case 1:{
                    for(int i = 0; i < listKodeGudangAsal.size(); i++){
                        if(listKodeGudangAsal.get(i).equals(kode)){
                            editText.setText(listNamaGudangAsal.get(i));
                            break;
                        }
                    }
                    break;
                }
                case 2:{
                    for(int i = 0; i < listKodeGudangTujuan.size(); i++){
                        if(listKodeGudangTujuan.get(i).equals(kode)){
                            editText.setText(listNamaGudangTujuan.get(i));
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Validates the form and checks source stock in the background; pesan collects the first
     * problem found or the list of short products.
     */
    class PengecekanSave extends AsyncTask<String, String, String>{
        ProgressDialog progressDialog;
        String pesan = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... sSQL) {

            // Checks run in this order and only the first failing one sets pesan: source set,
            // destination set, no <BATAL> in the note, at least one row, and source different from
            // destination.
            if(!kodeGudS.equals("")) {
                if (!kodeGudD.equals("")) {
                    if(!edt_keterangan.getText().toString().contains("<BATAL>")) {
                        if (itemTS.size() > 0) {
                            if (!kodeGudS.equals(kodeGudD)) {

                                // Builds the quoted, comma-separated code list for the IN clause,
                                // for example 'P1','P2'.
                                String isiKodeBarang = "";
                                try {

                                    for (int i = 0; i < itemTS.size(); i++) {
                                        isiKodeBarang += (isiKodeBarang.equals("") ? "" : ",") + "'" + escapeSql(itemTS.get(i).getKodeBrg()) + "'";
                                    }

                                    // Takes the smallest StokAkhir per product in the source
                                    // warehouse over the period holding today and all later
                                    // periods.
                                    String query = "SELECT p.Brg, MIN(p.StokAkhir) StokAkhir\n" +
                                            "                FROM PeriodeBrg p, MstPeriode m \n" +
                                            "                WHERE '" + FungsiUmum.getCurrentDate("yyyy/MM/dd") + "' BETWEEN m.TglMulai AND m.TglAkhir\n" +
                                            "                AND p.Periode>=m.Kode\n" +
                                            "                AND p.Gudang= '" + escapeSql(kodeGudS) + "'\n" +
                                            "                AND p.Brg IN( " + isiKodeBarang + " )\n" +
                                            "                GROUP BY p.Brg";

                                    Log.e("query cek stock", query);

                                    ResultSet rs = new SQLEksek(mContext).EksekQuery(query, 0);

                                    // Example: stock 10 against quantity "3" with ratio 4 needs
                                    // 12; 10 - 12 < 0, so the product is reported. Names add up as
                                    // "Stock Minus A, B". A product without any PeriodeBrg row
                                    // returns no row and is not checked here.
                                    while (rs.next()) {

                                        Double stokLast = rs.getDouble(2);
                                        Double jumlah = 0.0;
                                        String namaBarang = "";

                                        for (int i = 0; i < itemTS.size(); i++) {

                                            if (itemTS.get(i).getKodeBrg().equals(rs.getString(1))) {
                                                jumlah = Double.parseDouble(itemTS.get(i).getJumlah()) * itemTS.get(i).getRasioSelected();
                                                namaBarang = itemTS.get(i).getNama();
                                                break;
                                            }
                                        }

                                        if ((stokLast - jumlah) < 0)
                                            pesan += (pesan.equals("")) ? "Stock Minus " + namaBarang : ", " + namaBarang;
                                    }

                                } catch (Exception e) {
                                    // A failed stock query leaves pesan empty, so onPostExecute
                                    // still starts SaveData, whose server-side stock check then
                                    // applies.
                                    e.printStackTrace();
                                }

                            } else
                                pesan = "Source and Destination can't be the same";
                        } else
                            pesan = "Product list may not be empty.";
                    }else
                        pesan = "Note may not contain the word <BATAL>";
                } else
                    pesan = "Warehouse Destination may not be empty.";
            } else
                pesan = "Warehouse Source may not be empty.";

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            // Empty pesan starts SaveData; otherwise the problem is shown as a toast and nothing
            // is saved.
            if(pesan.equals("")) {

                Log.i(TAG, "onPostExecute: cek save oke");
                if (Build.VERSION.SDK_INT >= 11)
                    new SaveData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new SaveData().execute();
            }
            else
                Toast.makeText(mContext, pesan, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Doubles single quotes so the value stays inside a quoted SQL string literal; for example
     * it's becomes it''s, and null stays null.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Refreshes the list and shows the footer only while itemTS has rows; the footer count checks
     * keep it from being added twice or removed when absent.
     */
    void notifyAdapter(){
        adapterTS.notifyDataSetChanged();

        if(itemTS.size() > 0){
            if(list_item.getFooterViewsCount() ==0)
                list_item.addFooterView(footerView, null, false);
        }else if(list_item.getFooterViewsCount() >0)
            list_item.removeFooterView(footerView);
    }

    /**
     * title chooses the list pair and must be "Source" or "Destination". With exactly one
     * warehouse the callback gets it at once and no dialog opens; with none nothing happens;
     * otherwise a list dialog opens.
     */
    void showDialogPilihGudang(String title, InterfaceUmum.interfaceSearchGudang fsg) {

        FungsiUmum.hideKeyboard(mContext);
        Dialog dialog = new Dialog(mContext);
        final AlertDialog builder = new AlertDialog.Builder(mContext).create();
        builder.setCancelable(true);
        builder.setTitle(title);

        final ListView listGudang = new ListView(mContext);

        int jumlahData = 0;

        if(title.equals("Source")){
            jumlahData = listNamaGudangAsal.size();
            listGudang.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, android.R.id.text1, listNamaGudangAsal));

        }else if(title.equals("Destination")){
            jumlahData = listNamaGudangTujuan.size();
            listGudang.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, android.R.id.text1, listNamaGudangTujuan));
        }

        if(jumlahData == 1){
            if(title.equals("Source"))
                fsg.getDataGudang(listKodeGudangAsal.get(0), listNamaGudangAsal.get(0));
            else if(title.equals("Destination"))
                fsg.getDataGudang(listKodeGudangTujuan.get(0), listNamaGudangTujuan.get(0));

        }else if(jumlahData > 1){

            listGudang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                    // A pick equal to the other side's warehouse is refused with a toast, and the
                    // dialog stays open for another choice.
                    if(title.equals("Source")) {
                        if (listKodeGudangAsal.get(i).equals(kodeGudD))
                            Toast.makeText(mContext, "Source and Destination can't be the same", Toast.LENGTH_SHORT).show();
                        else {
                            fsg.getDataGudang(listKodeGudangAsal.get(i), listNamaGudangAsal.get(i));
                            builder.dismiss();
                        }
                    } else if(title.equals("Destination")) {

                        if (listKodeGudangTujuan.get(i).equals(kodeGudS))
                            Toast.makeText(mContext, "Source and Destination can't be the same", Toast.LENGTH_SHORT).show();
                        else {
                            fsg.getDataGudang(listKodeGudangTujuan.get(i), listNamaGudangTujuan.get(i));
                            builder.dismiss();
                        }
                    }
                }
            });

            builder.setView(listGudang);
            builder.show();
        }
    }

    /**
     * Opens the add or edit dialog for one row. insertNew picks between adding a new row and
     * changing itemTS at position; the dialog shares kodeProd, satuanSelected and rasioSelected
     * with the rest of the class.
     */
    void showDialogBarang(final TransferStockItem item, final boolean insertNew, final int position){

        FungsiUmum.hideKeyboard(mContext);

        final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_produk_tr, null);
        final AlertDialog builder = new AlertDialog.Builder(mContext).create();

        EditText edt_prod = dialogView.findViewById(R.id.edt_prod),
                edt_jumlah = dialogView.findViewById(R.id.edt_jumlah),
                edt_satuan = dialogView.findViewById(R.id.edt_satuan);

        TableRow tbr_satuan = dialogView.findViewById(R.id.tbr_satuan);
        TextView txt_batas = dialogView.findViewById(R.id.txt_batas);
        Button btn_browseProd = dialogView.findViewById(R.id.btn_browseProd), btn_browseSatuan = dialogView.findViewById(R.id.btn_browseSatuan), btn_addProduk = dialogView.findViewById(R.id.btn_addProduk);

        tbr_satuan.setVisibility(View.VISIBLE);

        // Editing keeps the product: its picker and field are locked, and the current unit is
        // shown.
        if(!insertNew){
            btn_browseProd.setEnabled(false);
            edt_prod.setKeyListener(null);
            btn_browseProd.setBackgroundResource(R.drawable.corner_btn_grey);
            edt_prod.setBackgroundResource(R.drawable.corner_relativelayout_ed_enable_false);
            txt_batas.setText("/ "+ item.getSatuanSelected());
            edt_satuan.setText(item.getSatuanSelected());
        }

        // Loads the row into the shared fields; for a new row satuanSelected is empty, so a unit
        // must be chosen before adding.
        kodeProd = item.getKodeBrg();
        satuanSelected = item.getSatuanSelected();
        rasioSelected = item.getRasioSelected();
        edt_prod.setText(item.getNama());
        edt_jumlah.setText(item.getJumlah());

        edt_jumlah.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty, "0" or "." becomes "1". setText here fires the watcher again, but "1"
                // matches no branch, so it stops after one round.
                if(edt_jumlah.getText().toString().isEmpty()){
                    edt_jumlah.setText("1");
                    edt_jumlah.selectAll();
                }else if(edt_jumlah.getText().toString().equals("0")){
                    edt_jumlah.setText("1");
                    edt_jumlah.selectAll();
                    Toast.makeText(mContext, "Quantity cannot be 0", Toast.LENGTH_SHORT).show();
                }else if(edt_jumlah.getText().toString().equals(".")){
                    edt_jumlah.setText("1");
                    edt_jumlah.selectAll();

                }

            }
        });

        // Lists the active units of the current product so the user can set unit and ratio.
        btn_browseSatuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);

                final ListView listSat = new ListView(mContext);
                final AlertDialog dialogSat = new AlertDialog.Builder(mContext).create();

                dialogSat.setCancelable(true);
                dialogSat.setTitle("Selection");

                try {

                    listSatuan.clear();
                    listRasio.clear();
                    // Cleared before loading, so closing the list without a pick leaves no unit
                    // and the add button asks for one.
                    satuanSelected = "";
                    rasioSelected = 0.0;

                    // Active units of kodeProd within the branch, ordered by ratio, so the
                    // smallest unit comes first.
                    String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori \n" +
                            " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+ Login_Activity.kodeKat +"' \n" +
                            " select s.Rasio, s.Satuan, s.Brg, s.SatuanAktif\n" +
                            " from Satuan s, #kategori kk\n" +
                            " where \n" +
                            " s.satuanaktif=1\n" +
                            " and s.brg like kk.branch + '%'\n" +
                            " and s.Brg = '"+ escapeSql(kodeProd) +"'\n" +
                            " order by s.rasio";

                    ResultSet rs = new SQLEksek(mContext).EksekQuery(query, 0);

                    while (rs.next()){
                        listSatuan.add(rs.getString(2));
                        listRasio.add(rs.getDouble(1));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                listSat.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, android.R.id.text1, listSatuan));
                listSat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {

                        // The pick sets the unit field, the shared unit and ratio, and the unit
                        // label next to the quantity.
                        edt_satuan.setText(listSatuan.get(posi));
                        satuanSelected = listSatuan.get(posi);
                        rasioSelected = listRasio.get(posi);
                        txt_batas.setText("/ "+ satuanSelected);

                        dialogSat.dismiss();
                    }
                });

                dialogSat.setView(listSat);
                dialogSat.show();
            }
        });

        // Searches products by the text in the product field and lets the user pick one.
        btn_browseProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);

                Dialog dialog = new Dialog(mContext);
                final AlertDialog dialogProd = new AlertDialog.Builder(mContext).create();

                dialogProd.setCancelable(true);
                dialogProd.setTitle("Selection");

                // A new product makes the chosen unit meaningless, so unit and ratio are reset and
                // the unit lists emptied.
                rasioSelected = 0.0;
                satuanSelected = "";

                listSatuan.clear();
                listRasio.clear();

                final ListView listProd = new ListView(mContext);

                final ArrayList<String> listNamaProd = new ArrayList<>();
                final ArrayList<String> listKodeProd = new ArrayList<>();

                try {

                    String cari = edt_prod.getText().toString().replace("'", "''");

                    // Matches the search text against code, name, hint, brand, alias and origin
                    // code, keeping active products of the branch, with mode not 2, that have a
                    // stock row for the source warehouse in the highest period code.
                    String query =  " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori     " +
                            "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+ Login_Activity.kodeKat +"'   " +
                            "select Barang.Kode,Barang.Kategori,Barang.Merek,Barang.Variant,Barang.Spesifikasi,   " +
                            "barang.Sizes,Barang.Berat,Barang.Keterangan,Barang.Hint,Barang.Panjang,Barang.Lebar, Barang.Tinggi,Barang.Aktif, s.StokAkhir stokaktif, Barang.Mode, Barang.UbahHargaJual , Barang.KodeBarangOrigin from barang, PeriodeBrg s, #kategori kk " +
                            "where  ( (barang.kode like '%'+ '"+ cari +"' +'%') or    " +
                            "(barang.keterangan like '%'+ '"+ cari +"' +'%') or    " +
                            "(barang.hint like '%'+ '"+ cari +"' +'%') or    " +
                            "(barang.merek like '%'+ '"+ cari +"' +'%') or    " +
                            "(barang.aliaskode like '%'+ '"+ cari +"' +'%') or    " +
                            "(barang.KodeBarangOrigin like '%'+ '"+ cari +"' +'%')  ) and  " +
                            "s.gudang = '"+ escapeSql(kodeGudS) +"' and  " +
                            "(s.brg=barang.kode) AND s.Periode=(SELECT max(Kode) from MstPeriode) and  " +
                            "barang.kode = s.brg  " +
                            "and barang.aktif=1  " +
                            "and  barang.kode like kk.branch+'%'  " +
                            "and barang.mode<>2 order by keterangan";

                    ResultSet rs = new SQLEksekPembayaran(mContext).EksekQuery(query, 0);

                    while(rs.next()){

                        // Column 8 is Keterangan, shown as the name; column 1 is Kode.
                        listNamaProd.add(rs.getString(8));
                        listKodeProd.add(rs.getString(1));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any search failure shows a toast, and "Reconnecting" as well when the
                    // message is null or mentions close or socket.
                    Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();

                    if(e.getMessage() == null){
                        Log.e("getmessage null","null");
                        Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                    }

                    if(e.getMessage() != null){
                        if(e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")){
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                listProd.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, android.R.id.text1, listNamaProd));
                listProd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                        // Stores the code in kodeProd, which the unit picker and the add button
                        // read.
                        kodeProd = listKodeProd.get(pos).toString();
                        edt_prod.setText(listNamaProd.get(pos).toString());
                        // The tag holds the picked name, and a new row takes its name from the
                        // tag. Typing a name without picking leaves the tag null, and the add
                        // button's catch then shows the error toast.
                        edt_prod.setTag(listNamaProd.get(pos).toString());
                        dialogProd.dismiss();
                    }
                });

                dialogProd.setView(listProd);
                dialogProd.show();
            }
        });

        btn_addProduk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FungsiUmum.hideKeyboard(mContext);

                try{
                    // Needs a product name and a unit before anything else runs.
                    if(!edt_prod.getText().toString().equals("")) {
                        if(!satuanSelected.equals("")) {
                            // New rows go through the validation chain, which closes the dialog
                            // itself on success; edited rows change in place without it, keeping
                            // their product.
                            if (insertNew)
                                cekValidateBarang(new TransferStockItem(kodeProd, edt_prod.getTag().toString(), edt_jumlah.getText().toString(), "1", true, satuanSelected, rasioSelected, ""), builder);
                            else {
                                itemTS.get(position).setJumlah(edt_jumlah.getText().toString());
                                itemTS.get(position).setSatuanSelected(satuanSelected);
                                itemTS.get(position).setRasioSelected(rasioSelected);

                                notifyAdapter();
                                Toast.makeText(mContext, "Data has been updated", Toast.LENGTH_SHORT).show();
                                builder.dismiss();
                            }
                        }
                        else
                            Toast.makeText(mContext, "Unit may not be empty.", Toast.LENGTH_SHORT).show();
                    }else
                        Toast.makeText(mContext, "Item may not be empty.", Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    Toast.makeText(mContext, "Error while updating", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setCancelable(true);
        builder.setView(dialogView);
        builder.show();
    }

    /**
     * Looks the product up by code or alias, and the last row's AutoKonversi wins. When it is 1
     * the user must confirm, and NO closes the product dialog without adding. With no row or a
     * query error it stays 0, so the chain goes straight on to cekOpname.
     */
    void cekValidateBarang(TransferStockItem item, AlertDialog builder){

        byte autoKonversi = 0;

        try{

            String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori \n" +
                    " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+ Login_Activity.kodeKat +"' \n" +
                    " select barang.kode, barang.keterangan, barang.aktif, barang.PPn, barang.aliaskode2, barang.sizes, barang.mode, barang.bonus, barang.UbahHargaJual, barang.BrgServiceCharge, barang.BrgPPN, barang.GambarThumbnail\n" +
                    " , isnull(barang.KodeBarangOrigin,'') KodeBarangOrigin, barang.AutoKonversi\n" +
                    " , barang.IsTicket\n" +
                    " from barang WITH(NOLOCK),#kategori\n" +
                    " where\n" +
                    " ((barang.kode='"+escapeSql(item.getKodeBrg())+"')or(barang.Aliaskode='"+escapeSql(item.getKodeBrg())+"'))\n" +
                    " and barang.aktif=1\n" +
                    " and barang.kode like #kategori.branch+'%'";

            ResultSet result = new SQLEksek(mContext).EksekQuery(query, 0);

            while (result.next())
                autoKonversi = result.getByte("AutoKonversi");

        }catch (Exception e){
            e.printStackTrace();
        }

        if(autoKonversi == 1){
            Log.e("autokonversi", "" + autoKonversi);
            AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
            ab.setMessage(item.getNama()+" is an Auto Conversion item. Continue?");
            ab.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    cekOpname(item, builder);
                }
            });

            ab.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    builder.dismiss();
                }
            });

            ab.show();
        }else
            cekOpname(item, builder);

    }

    /**
     * Looks for a note in the stock event tables for this product in either warehouse, dated today
     * or later, not marked <BATAL>, whose code has F as its tenth character. A match blocks the
     * add: the user can only cancel, which closes the product dialog. A query error shows a toast
     * and leaves the dialog open.
     */
    void cekOpname(TransferStockItem item, AlertDialog builder){

        String query = "";
        String tgl = "";
        String nota ="";

        boolean cekOpname  = false;

        try {

            query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori  \n" +
                    " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+ Login_Activity.kodeKat +"' " +
                    "  \n" +
                    " select top 1 m.KodeNota, m.Tgl, m.Gudang, d.Brg, d.batchSN\n"+
                    " from (select d.kodenota, d.brg, '' as batchSN" +
                    " from detailkejadianstok d, #kategori k" +
                    " where d.kodenota like k.branch+'%') d,  MasterKejadianStok m\n" +
                    " where m.kodenota = d.kodenota and (gudang= '" + escapeSql(kodeGudS) + "' or gudang='"+ escapeSql(kodeGudD) +"') and d.brg = '" + escapeSql(item.getKodeBrg()) + "' and m.tgl >= '" + FungsiUmum.getCurrentDate("yyyy/MM/dd") + "'" +
                    " and m.keterangan not like '%<BATAL>%'" +
                    " and substring(d.KodeNota,10,1)='F'";

            ResultSet rs = new SQLEksek(mContext).EksekQuery(query, 0);

            while (rs.next()) {

                cekOpname = true;
                // With top 1 at most one row comes back, and its date and code go into the
                // message.
                tgl = rs.getString("Tgl");
                nota = rs.getString("KodeNota");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
            return;
        }

        if(cekOpname ) {
            Log.e("barang opname", "yes");
            final AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
            ad.setTitle("OPNAME!!!");
            ad.setMessage("There has been a stock opname for item " + item.getNama() + " on the date " + tgl + " with bill " + nota + ". It is not allowed to add/change transactions before the date of Opname.");
            ad.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    builder.dismiss();
                }
            });
            ad.show();

        }else
            cekBarangDiLokal(item, builder);

    }

    /**
     * Rejects a product already in itemTS by code, whatever its unit, and keeps the dialog open;
     * otherwise it appends the row, refreshes the list and closes the dialog.
     */
    void cekBarangDiLokal(TransferStockItem item, AlertDialog builder){

        boolean barangAda = false;

        if(itemTS.size() > 0)
            for(int i = 0; i < itemTS.size(); i++) {

                if(item.getKodeBrg().equals(itemTS.get(i).getKodeBrg())) {
                    barangAda = true;
                    break;
                }
            }

        if(!barangAda) {
            itemTS.add(item);
            notifyAdapter();
            Toast.makeText(mContext, "Data has been added", Toast.LENGTH_SHORT).show();
            builder.dismiss();
        }
        else
            Toast.makeText(mContext, "Product already exists", Toast.LENGTH_SHORT).show();
    }
}
