/*
 * Lists the stock transfer notes of the user's branch that fall within a date range, lets the user
 * start a new transfer once a check passes, and reprints a tapped note on the receipt printer set
 * up on the device. initOnCreate builds the screen and starts LoadingData. LoadingData runs
 * generateDataMaster on a worker thread, then swaps the rows into itemTS on the UI thread. Tapping
 * a row stores the note code in kodeNota and asks for confirmation. PrintStruk then fills
 * itemCetakanTransferStocks, and cekPrint and printStruk format the receipt and hand it to fcs.
 * fcs reports back through initSelesaiCetak, which either marks the note as printed with
 * UpdateStatusPrint or offers a retry. The kodeNota and itemCetakanTransferStocks fields carry
 * data from one task to the next, so a new tap or print replaces what a running step reads.
 */
package gbs.rizki.menuresto;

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
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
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
import gbs.rizki.fungsi.InterfaceCekPeriode;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.MasterTransferAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.MasterTransferItem;
import gbs.rizki.menuresto.ItemsAndAdapter.itemCetakanTransferStock;

import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Implements the print-sender callback so that the FungsiCetakanStruk instance created with this
 * activity can report the print outcome through initSelesaiCetak.
 */
public class ActivityTransferStock extends AbstractAllActivity  implements InterfacePrint.InterfacePengirimProsesPrint {
    ListView list_MasterTransfer;
    Button btn_new;
    InterfaceCekPeriode interfaceCekPeriode;
    /**
     * Request code sent with the system intent that asks the user to turn Bluetooth on, started
     * from cekPrint.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Backing list shared with the list adapter. It is changed only inside a runOnUiThread block
     * in LoadingData, and notifyDataSetChanged follows each change.
     */
    ArrayList<MasterTransferItem> itemTS = new ArrayList<>();
    ArrayAdapter<MasterTransferItem> adapterTransferStock;
    /**
     * Set by CekCreate from the period check on every tap of the New button.
     */
    boolean adaPeriode = false;
    private static BluetoothAdapter bluetooth_adapter;
    /**
     * Epson print object created once per screen. The only other code that touches it is the USB
     * branch of the catch in cekPrint, which sets it to null.
     */
    private Print printer;
    /**
     * Performs the actual send to every printer type and calls back initSelesaiCetak with the
     * result.
     */
    FungsiCetakanStruk fcs;
    String namaDevicePrinter;
    /**
     * Printer type chosen by cekPrint from the first row of the local printer settings. Both
     * cekPrint and printStruk reset or overwrite it.
     */
    String tipe_print;
    /**
     * Request code for the entry screen. onActivityResult reloads the list only for this code and
     * RESULT_OK.
     */
    final int REQUEST_CODE = 0;
    TextViewSerif txt_result;
    /**
     * Static so that the static handler_status can show toasts. It holds the most recently created
     * instance of this screen.
     */
    static Context mContext;
    /**
     * Detail lines of the note being printed. A new list is made by each PrintStruk constructor
     * and filled in its doInBackground, and printStruk reads it; element 0 supplies every header
     * field.
     */
    ArrayList<itemCetakanTransferStock> itemCetakanTransferStocks;
    private static final int REQUEST_CONNECT_DEVICE = 1;
    /**
     * Range bounds in yyyy-MM-dd form. They are set in initOnCreate and by the date dialog, and
     * generateDataMaster reads them when it builds its query.
     */
    String tglAwal="",tglAkhir="";
    /**
     * Local SQLite database, opened writable in initOnCreate. Here it is only read, for the
     * printer settings, and it is also passed to fcs.
     */
    private SQLiteDatabase db = null;
    private Cursor dbCursor = null;
    private DatabaseHelper dbHelp= null;
    /**
     * Address and text of the last TCP/IP print, saved by printStruk before it sends.
     */
    String isi_ip_printer="",alamat_ip_printer="";
    /**
     * Setup order matters: the layout must be set before findViewById, and db and dbHelp must
     * exist before fcs is built, because fcs receives both.
     */
    @Override
    public void initOnCreate() {
        if(Login_Activity.keep_screen_on==true)
        {
            // Keeps the display awake while this screen is shown if the login screen's setting
            // asks for it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setContentView(R.layout.activity_transfer_stock);
        mContext = ActivityTransferStock.this;
        dbHelp = new DatabaseHelper(mContext);
        db = dbHelp.getWritableDatabase();

        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
        printer = new Print(mContext);
        // Passing this as the callback target is what routes print results to initSelesaiCetak.
        fcs = new FungsiCetakanStruk(mContext,"Activity",db, dbHelp,this,"");

        list_MasterTransfer = (ListView) findViewById(R.id.list_MasterTransfer) ;
        txt_result = (TextViewSerif) findViewById(R.id.txt_result);
        btn_new = (Button) findViewById(R.id.btnNew);

        // The adapter wraps the same itemTS instance, so clearing and refilling itemTS and then
        // calling notifyDataSetChanged refreshes the rows without creating a new adapter.
        final MasterTransferAdapter adapter = new MasterTransferAdapter(this, itemTS);
        adapterTransferStock = adapter;
        list_MasterTransfer.setAdapter(adapter);
        list_MasterTransfer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in the field because PrintStruk, printStruk and UpdateStatusPrint all
                // read kodeNota later. A second tap before they finish makes them use the newer
                // code.
                kodeNota = itemTS.get(position).getKodeNota();
                dialogPrint(kodeNota);
            }
        });

        btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From HONEYCOMB on, plain execute runs tasks one after another, so the
                // thread-pool executor is used to let this check run alongside other tasks. Older
                // versions fall back to execute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new CekCreate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new CekCreate().execute();
            }
        });

        // The range starts at offsets -7 and 0 from the current date as computed by FungsiUmum.
        // The title then reads "Transfer Stock(<tglAwal> to <tglAkhir>)".
        tglAwal = FungsiUmum.getCalculatedDate("yyyy-MM-dd", -7);
        tglAkhir = FungsiUmum.getCalculatedDate("yyyy-MM-dd", 0);
        setTitleTransferStock(tglAwal, tglAkhir);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new LoadingData().execute();
    }



    /**
     * Checks whether a new transfer may be created before the entry screen opens. An empty pesan
     * after doInBackground means every check passed.
     */
    class CekCreate extends AsyncTask<String, String, String> {
        ProgressDialog pDialog ;
        String pesan = "" ;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... f_url) {
            try {
                // A missing or closed period sets the message, but the warehouse query still runs.
                // If that query returns fewer than two rows, its message replaces this one.
                adaPeriode = new FungsiGetQuery(mContext).cekAdaPeriode();
                if(!adaPeriode){
                    pesan = "Period has not been set or closed, please call our customer service to set period";
                }
                // Rebuilds the #Kategori temp table for the login category, dropping it first if
                // it already exists, then lists warehouses whose code starts with the branch,
                // excluding branch+'/01/ZZ'. TOP 2 is enough because the code only needs to know
                // whether at least two exist.
                String q = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori  \n" +
                        " SELECT * INTO #Kategori FROM Kategori where cabang='"+sqlTeks(Login_Activity.kodeKat)+"' "
                        + "  select top 2 g.kode, g.keterangan\n" +
                        " from Gudang g, Kategori k, #kategori kk\n" +
                        " where g.kode like k.Cabang+'%' and k.branch = kk.branch\n" +
                        " and g.kode not like kk.branch+'/01/ZZ'\n" +
                        " and g.kode like kk.branch+'%'" ;

                SQLEksek sqle = new SQLEksek(mContext);
                // Because of TOP 2 the count is always 0, 1 or 2. With 0 or 1 the user gets the
                // warehouse message; with 2 no message is set here.
                int total=0;
                ResultSet rs = sqle.EksekQuery(q,0);
                while (rs.next()){
                    total++;
                }
                if(total<2){
                    pesan = "Transfer Stock can be used if the Warehouse list is more than 1." ;
                }
            }catch (Exception e) {
                e.printStackTrace();
                pesan = "Connection error";
            }

            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pDialog.dismiss();
            // The entry screen opens in "new" mode. Its result comes back to onActivityResult
            // under REQUEST_CODE.
            if(pesan.equals("")){
                Intent intent = new Intent(ActivityTransferStock.this, ActivityEntryTransferStock.class);
                intent.putExtra("operasi", "new");
                startActivityForResult(intent, REQUEST_CODE);
            }else{
                Toast.makeText(mContext, pesan, Toast.LENGTH_LONG).show();
            }
        }
    }

    String kodeNota = "";


    /**
     * The parameter only fills the message text. The print task reads the kodeNota field, which
     * the row click set to the same value just before.
     */
    private void dialogPrint(final String kodeNota) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false).setTitle("REPRINT TRANSFER STOCK")
                .setMessage("Are you sure you want to reprint Transfer Stock " + kodeNota + "?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        // Sets the result this activity will return to whatever started it. The
                        // list itself is not changed.
                        setResult(RESULT_OK);
                    }
                }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                // Starts the full reprint: the detail query first, then the printer lookup and the
                // send.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new PrintStruk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new PrintStruk().execute();
            }
        }).show();
    }

    /**
     * Retry dialog shared by both print stages. jenis 0 reruns PrintStruk, including its query,
     * and jenis 1 reruns UpdateStatusPrint. Any other value closes the dialog without action.
     */
    private void dialogGagalPrint(String pesan, final int jenis) {
        new AlertDialog.Builder(mContext).setCancelable(false)
                .setTitle("Error").setMessage(pesan + ", Try Again?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        setResult(RESULT_OK);
                    }
                }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                switch (jenis) {
                    case 0: // cetak
                        new PrintStruk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                    case 1: // update status cetak
                        new UpdateStatusPrint().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                }
            }
        }).show();
    }

    /**
     * Loads the lines of the note in kodeNota on a worker thread and then starts printing on the
     * UI thread. It returns null on success and an error text otherwise.
     */
    class PrintStruk extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        /**
         * The constructor runs on the thread that creates the task, here the UI thread. Assigning
         * a new list means lines from an earlier print are never mixed into this one.
         */
        public PrintStruk() {
            itemCetakanTransferStocks = new ArrayList<>();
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
        protected String doInBackground(String... params) {
            try {
                SQLEksek sqlEksek = new SQLEksek(mContext);
                String query="";
                // The query rebuilds #Kategori and joins the note header with its detail lines.
                // The inner join on MstPeriode means a note dated outside every period returns no
                // rows. When the item cannot change its selling price or the line price is 0,
                // HrgSatuan comes from BrgPrice: the first row by Priority, then latest Tgl. Notes
                // with 'A' in their code use the pending receiving warehouse's branch (priorities
                // 3 and 4), others use the destination warehouse (1 and 2). Branch prices rank
                // before group prices, and the '%' group comes last (5).
                query =
                        "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori  \n" +
                                "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+ sqlTeks(Login_Activity.kodeKat) +"' \n" +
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
                                "\t'" + sqlTeks(Login_Activity.kode_staff) + "' as PrintedBy,getdate() as cetak,\n" +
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
                                "\t) ELSE d.HrgSatuan END HrgSatuan, d.keterangan as deskripsi" 
						        + ",(select Nama from Staff WITH(NOLOCK) where Kode = '" + sqlTeks(Login_Activity.kode_staff) + "') as NamaPrintedBy, d.keterangan1, (select Nama from Staff WITH(NOLOCK) where Kode = m.createby) as NamaCreatedBy\n" +
                                "\t, isnull(p.hrgpokokakhir,0) HargaPokok\n" +
                                "\t, d.NoItem\n" +
                                "\tfrom mastertransfer m WITH(NOLOCK) JOIN detailtransfer d WITH(NOLOCK) ON m.Kodenota=d.Kodenota AND m.Kodenota='"+sqlTeks(kodeNota)+"'\n" +
                                "\t\t\t\t\t\t  JOIN MstPeriode mp WITH(NOLOCK) ON m.Tgl BETWEEN mp.TglMulai AND mp.TglAkhir\n" +
                                "\t\t\t\t\t\t  LEFT JOIN PeriodeHrgPokok p WITH(NOLOCK) ON p.MataUang='IDR' AND p.Periode=mp.Kode AND p.Brg=d.Brg\n" +
                                "\t, barang b, satuan s\n" +
                                "\twhere d.brg=b.kode and d.brg=s.brg and d.rasio=s.rasio\n" +
                                "\t) x";


                // Run with mode 0, the same mode the other read queries in this screen use.
                ResultSet rs = sqlEksek.EksekQuery(query,0);

                // There is one row per detail line. Header values such as the date, warehouse
                // names and creator are repeated on every row, which is why printStruk can take
                // them from element 0.
                while (rs.next()) {
                    // Reads by column position: 1 kodenota, 2 tgl, 4 keterangan, 8 jml, 9 and 10
                    // the warehouse names, 13 namabrg, 14 jml1, 27 NamaCreatedBy. Inserting a
                    // column earlier in the select list shifts every later position.
                    itemCetakanTransferStocks.add(new itemCetakanTransferStock(
                            rs.getString(1),  //m.kodenota
                            rs.getString(2),  //m.tgl
                            rs.getString(9),  //namaasalgudang
                            rs.getString(10), //namatujuangudang
                            rs.getString(4),  //m.keterangan
                            rs.getString(27), //NamaCreatedBy
                            rs.getString(14), //jml1
                            rs.getString(13), //namabrg
                            rs.getDouble(8)  //d.jml
                    ));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // String.valueOf turns a null exception message into the text "null", so
                // onPostExecute still gets a non-null value and shows the retry dialog.
                return String.valueOf(ex.getMessage());
            }
            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Null means the query succeeded. An exception message comes back instead, and then
            // the user is offered a retry.
            if(file_url==null) {
                // Printing starts on the UI thread, and the dialog is dismissed only after
                // cekPrint returns.
                cekPrint();
                setResult(RESULT_OK);
            } else {
                dialogGagalPrint(file_url, 0);
            }
            progressDialog.dismiss();
        }
    }

    // Cek jenis printer lalu cetak
    void cekPrint()
    {
        // Only the first settings row decides the printer: every branch, including the one for
        // unknown types, ends with break, so the loop body runs at most once. Column 2 holds the
        // printer type.
        Cursor csr = null;
        try{

            // Reset so that the catch block and printStruk never see the values from an earlier
            // print.
            tipe_print="";namaDevicePrinter="";
            csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos,null);
            int j = csr.getCount();
            Log.e("query insert","berhasil");
            if(j>0)
            {
                while (csr.moveToNext()) {

                    Log.e("csr.getString(2)",csr.getString(2));

                    if(csr.getString(2).equals("MINIPOSXA10")) {
                        tipe_print = "MINIPOSXA10";
                        printStruk();
                        break;
                    }
                    else if(csr.getString(2).equals("HARVARD")) {
                        tipe_print = "HARVARD";
                        printStruk();
                        break;
                    }
                    else if(csr.getString(2).equals("BLUETOOTH"))
                    {
                        tipe_print="BLUETOOTH";
                        // When Bluetooth is off, the user is only asked to enable it and nothing
                        // is sent. onActivityResult acts only on REQUEST_CODE, so the note is
                        // printed by choosing it again once Bluetooth is on.
                        if (!bluetooth_adapter.isEnabled()) {
                            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            ((Activity) mContext).startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                        } else {
                            printStruk();
                        }
                        break;
                    }
                    else if(csr.getString(2).equals("USB")) {
                        tipe_print = "USB";
                        printStruk();
                        break;
                    }
                    else if(csr.getString(2).equals("TCPIP"))
                    {
                        tipe_print = "TCPIP";
                        // Column 0 of the settings row holds the device name for TCP/IP printers.
                        namaDevicePrinter=csr.getString(0);
                        printStruk();
                        break;
                    }
                    else if(csr.getString(2).equals("POSLAB"))
                    {
                        tipe_print = "POSLAB";
                        printStruk();
                        break;
                    }
                    else if(csr.getString(2).equals("MKO"))
                    {
                        tipe_print = "MKO";
                        printStruk();
                        break;
                    }
                    else if(csr.getString(2).equals("KASSEN"))
                    {
                        tipe_print = "KASSEN";
                        printStruk();
                        break;
                    }
                    else
                    {
                        // For an unrecognised type nothing is printed and no message appears.
                        break;
                    }
                }
            }
            else
            {
                Toast.makeText(mContext,"Print not found",Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            // Any exception from the lookup or from printStruk ends up here. The printer field is
            // dropped when the type was USB, and the user is offered a retry.
            if(tipe_print.equals("USB"))
            {
                printer = null;
            }
            dialogGagalPrint("Print failed", 0);
        }
        finally
        {
            // Closes the cursor whether the lookup and print succeeded or threw.
            if (csr != null) csr.close();
        }
    }

    /**
     * Builds the whole receipt as one CRLF-separated string, then reads the first printer row
     * again to choose the send method. It needs at least one line in itemCetakanTransferStocks:
     * with none, get(0) throws, and cekPrint turns that into the "Print failed" retry.
     */
    private void printStruk() {
        String isi_printer="";
        // HEADER
        String companyName = Setting_variabel_OC.companyHeader;
        String alamat1 = Setting_variabel_OC.alamatHeader;
        String kota = Setting_variabel_OC.kotaHeader;
        String telp = Setting_variabel_OC.telpHeader;

//      Company Header
        isi_printer += FungsiUmum.setTeksRataTengah(companyName);

//      Alamat
        isi_printer += FungsiUmum.setTeksRataTengah(alamat1);

//      Kota
        isi_printer += FungsiUmum.setTeksRataTengah(kota);

//      Telp
        isi_printer += FungsiUmum.setTeksRataTengah(telp);

//      Judul
        isi_printer += FungsiUmum.setTeksRataTengah("TRANSFER STOCK");


//      No Nota
        isi_printer += FungsiUmum.setTeksRataTengah(kodeNota);

//      Tanggal
        String dateTransNew = FungsiUmum.gantiFormatTanggal(itemCetakanTransferStocks.get(0).getTgl(), "yyyy-MM-dd", "dd-MM-yyyy");
        // The date field is rewritten from year-month-day order to day-month-year order before it
        // is centred.
        isi_printer += FungsiUmum.setTeksRataTengah(dateTransNew);
        isi_printer += "\r\n";
//      Source
        String asalGudang = "Source : " + itemCetakanTransferStocks.get(0).getGudangAsal();
        // The plain one-line form is used unless it is longer than generate.maxchar. If maxchar
        // were 32 and the warehouse name 30 characters, "Source : " (9 characters) would make 39,
        // so setTextLebihdariMax would format the prefix and name instead.
        asalGudang = asalGudang.length()>generate.maxchar ? FungsiUmum.setTextLebihdariMax("Source : ", itemCetakanTransferStocks.get(0).getGudangAsal()) : asalGudang;
        isi_printer += asalGudang + "\r\n";

//      Destination
        String gudangTujuan = "Dest. : " + itemCetakanTransferStocks.get(0).getGudangTujuan();
        // Same rule as the source line, with the 8-character prefix "Dest. : ".
        gudangTujuan = gudangTujuan.length()>generate.maxchar ? FungsiUmum.setTextLebihdariMax("Dest. : ", itemCetakanTransferStocks.get(0).getGudangTujuan()) : gudangTujuan;
        isi_printer += gudangTujuan + "\r\n";

//      Create by
        isi_printer += FungsiUmum.setTeksRataKiri("Create By : "+ itemCetakanTransferStocks.get(0).getCreateBy());

//      Garis
        isi_printer += FungsiUmum.getBatasTeks();

//      Header Kolom item
        isi_printer += FungsiUmum.setTeksRataKananKiri("Product","Qty");

//      Garis
        isi_printer += FungsiUmum.getBatasTeks();

//      ISi item
        for (int i=0;i<itemCetakanTransferStocks.size();i++)
        {
            // Each line pairs the item name with the quantity text jml1, which already includes
            // the unit. The numeric d.jml read from column 8 is not printed.
            isi_printer += FungsiUmum.setTeksRataKananKiri(itemCetakanTransferStocks.get(i).getNamaBarang(), itemCetakanTransferStocks.get(i).getJmlSatuan());
        }
        isi_printer += FungsiUmum.getBatasTeks();
//      Description
        isi_printer += FungsiUmum.setTeksRataKiri("Description : "+itemCetakanTransferStocks.get(0).getKeterangan());

        isi_printer += "\r\n";
        isi_printer += "\r\n";
//      Tanggal akhir
        isi_printer += FungsiUmum.setTeksRataTengah(FungsiUmum.getCurrentDate("yyyy/MM/dd HH:mm:ss"));
        isi_printer += Setting_variabel_OC.pesanCetakanAkhir;

        isi_printer += "\r\n";
        isi_printer += "\r\n";

        Log.e("isi print",isi_printer+"");

        String alamatPrinter = "", tipePrinter = "";

        try {
            // Only the first settings row is read, matching the choice made in cekPrint. If the
            // read throws, tipePrinter stays empty, no branch below matches, and nothing is sent.
            Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            if (csr.moveToNext()) {
                namaDevicePrinter = csr.getString(0);
                alamatPrinter = csr.getString(1);
                tipePrinter = csr.getString(2);
            }
            csr.close();
        }
        catch (Exception e) {
            // printer setting tidak terbaca, tidak ada yang dicetak
        }

        // Each printer type gets a one-element list holding the whole receipt, and every list
        // sender is called with true.
        if(tipePrinter.equals("MINIPOSXA10"))
        {
            ArrayList<String> itemToSend = new ArrayList<String>();
            itemToSend.add(isi_printer);
            fcs.sendKePrinterMiniPOSXA10DariStringArray(itemToSend,true);
        }
        else if(tipePrinter.equals("HARVARD"))
        {
            ArrayList<String> itemToSend = new ArrayList<String>();
            itemToSend.add(isi_printer);
            fcs.sendKePrinterArrayHARVARD(itemToSend,true);
        }
        else if(tipePrinter.equals("TCPIP")) {
            // The TCP/IP sender takes the address directly, and the address and text are also kept
            // in the fields.
            alamat_ip_printer=alamatPrinter;
            isi_ip_printer=isi_printer;

            fcs.sendKePrinterJenis(alamatPrinter, isi_printer, "");
        }
        else if(tipePrinter.equals("USB")) {
            ArrayList<String> itemToSend = new ArrayList<String>();
            itemToSend.add(isi_printer);
            fcs.sendKePrinterUSBPOSDariStringArray(itemToSend,true);
        }
        else if(tipePrinter.equals("BLUETOOTH")) {
            ArrayList<String> itemToSend = new ArrayList<String>();
            itemToSend.add(isi_printer);
            fcs.sendKePrinterBluetoothPOSDariStringArray(itemToSend,true);
        }
        else if(tipePrinter.equals("POSLAB"))
        {
            ArrayList<String> itemToSend = new ArrayList<String>();
            itemToSend.add(isi_printer);
            fcs.sendKePrinterArrayStringPOSLAB(itemToSend,true);
        }
        else if(tipePrinter.equals("MKO"))
        {
            ArrayList<String> itemToSend = new ArrayList<String>();
            itemToSend.add(isi_printer);
            fcs.sendKePrinterArrayMKO(itemToSend,true);
        }
        else if(tipePrinter.equals("KASSEN"))
        {
            ArrayList<String> itemToSend = new ArrayList<String>();
            itemToSend.add(isi_printer);
            fcs.sendKePrinterArrayKassen(itemToSend,true);
        }

    }

    /**
     * Handles results from screens started by this activity. Only the entry screen's code is acted
     * on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", requestCode + ";" + resultCode + "==-1");
        switch (requestCode) {
            case REQUEST_CODE:
                // The list reloads only when the entry screen reports success,
                // and any other result leaves it as it was.
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new LoadingData().execute();
                }
                break;
        }
    }
    /**
     * Marks the note in kodeNota as printed on the server after fcs reports success.
     */
    class UpdateStatusPrint extends AsyncTask<String, String , String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                SQLEksek sql = new SQLEksek(mContext);
                String querry = "UPDATE MasterTransfer set StatusCetak = 1 where kodenota = '" + sqlTeks(kodeNota) + "'";
                // Run with mode 1, where the read queries in this screen pass 0.
                sql.EksekQuery(querry, 1);

                // A non-empty error text from SQLEksek is returned and shown as a toast. An
                // exception is only logged and yields null, so no toast appears.
                if (!sql.pesan_error().isEmpty()) {
                    return sql.pesan_error();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if(file_url!=null) {
                Toast.makeText(mContext, file_url, Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void initSelesaiCetak(boolean sukses, String hasil) {
        if(sukses) {
            new UpdateStatusPrint().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else{
            dialogGagalPrint("Print failed", 0);
        }
    }

    private ArrayList<MasterTransferItem> generateDataMaster(String textCari) {
        // Builds a fresh list on the worker thread. LoadingData copies it into the adapter's list
        // and calls notifyDataSetChanged on the UI thread.
        ArrayList<MasterTransferItem> hasil = new ArrayList<>();
        try {
            // First collects distinct note, source and destination triples for notes whose codes
            // start with the branch and cabang prefixes and whose dates lie in the range. CONVERT
            // style 120 parses the yyyy-MM-dd values. The 10th character of the code sets the
            // receipt fields: 'A' takes the date and receiver from the linked 'B' note whose NoRef
            // points back to it and counts as not received when there is none. 'B' uses its own
            // date. A note with lines across several warehouse pairs or packing-list rows can
            // appear more than once.
            String query = " if (select object_id('tempdb..#ListNotaTransferDetail')) is not null drop table #ListNotaTransferDetail\n" +
                    " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori  \n" +
                    " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+ sqlTeks(Login_Activity.kodeKat) +"'    \n\n" +
                    "declare @TGL1 as Date, @TGL2 as Date\n" +
                    "SET @TGL1 = convert(date, '"+ sqlTeks(tglAwal) + "', 120)\n" +
                    "SET @TGL2 = convert(date, '"+ sqlTeks(tglAkhir) + "', 120)\n\n" +
                    "DECLARE @Branch VARCHAR(5)\n" +
                    "SELECT @Branch=Branch FROM #kategori\n\n" +
                    "DECLARE @Cabang VARCHAR(8)\n" +
                    "SELECT @Cabang=Cabang FROM #kategori\n\n" +
                    "select distinct d1.kodenota, d1.asalgudang, d1.tujuangudang \n" +
                    "into #ListNotaTransferDetail\n" +
                    "from detailtransfer d1, barang b, MasterTransfer m\n" +
                    "where d1.brg=b.kode and (b.kode like '%'+ '' +'%' or b.keterangan like '%'+ '' +'%') and d1.KodeNota like @Branch+'%'\n" +
                    "and m.KodeNota=d1.KodeNota\n" +
					"and m.KodeNota LIKE @Cabang +'%'\n" +
                    "and m.tgl between @TGL1 and @TGL2\n\n" +
                    "select m.*, TotalBayar=m.Total-m.Disc+m.PPn, g1.keterangan as NamaCalonGudangPenerima, g2.keterangan as NamaAsalGudang, g3.keterangan as NamaTujuanGudang,\n" +
                    "s1.nama as NamaCreateBy, s2.Nama as NamaOperator\n" +
                    ", SudahAdaDiPackingList= case when exists(select mp2.kodenota from DetailPackingList dp2, masterPackingList mp2 where dp2.Faktur =m.kodenota and mp2.kodenota=dp2.kodenota and isnull(mp2.keterangan,'') not like '%<BATAL>%')  then cast(1 as bit) ELSE cast(0 as bit) end\n" +
                    ", ISNULL((SELECT sp.perusahaan from masterrekappackinglist mrp, detailrekappackinglist drp, supplier sp\n" +
                    "WHERE mrp.kodenota=drp.kodenota AND drp.picklist=dp.kodenota AND isnull(mrp.Keterangan,'') NOT like '%<BATAL>%' AND mrp.supplier=sp.kode),'') SupplierGlobalPackingList\n" +
                    ", ISNULL((SELECT isnull(mrp.noresi,'') from masterrekappackinglist mrp, detailrekappackinglist drp \n" +
                    "WHERE mrp.kodenota=drp.kodenota AND drp.picklist=dp.kodenota AND isnull(mrp.Keterangan,'') NOT like '%<BATAL>%'),'') NoResi,\n" +
                    "TglKirim= (SELECT m2.tgl from masterrekappackinglist m2, detailrekappackinglist d2 \n" +
                    "   WHERE m2.kodenota=d2.kodenota and d2.picklist=dp.kodenota AND ISNULL(m2.keterangan,'') NOT LIKE '%<BATAL>%')\n" +
                    ", [Tgl Terima]=case when substring(m.kodenota,10,1)='A' then m2.Tgl when substring(m.kodenota,10,1)='B' then m.tgl ELSE NULL end\n" +
                    ", [Status Terima]=case when substring(m.kodenota,10,1)='A' and isnull(m2.kodenota,'')='' then cast(0 as bit) else cast(1 as bit) end\n" +
                    ", [Nama Penerima]=case when substring(m.kodenota,10,1)='A' then (select s3.nama from staff s3 where s3.kode=m2.createby) else s1.nama end\n" +
                    "from MasterTransfer m JOIN #ListNotaTransferDetail d ON m.kodenota = d.kodenota\n" +
                    "                      LEFT JOIN Gudang g1 ON m.KodeNota LIKE @Cabang +'%' AND m.CalonGudangPenerima=g1.Kode AND g1.Kode LIKE @Branch+'%' AND m.tgl between @TGL1 and @tgl2\n" +
                    "                      LEFT JOIN DetailPackingList dp ON m.KodeNota=dp.Faktur AND dp.KodeNota LIKE @Branch+'%' AND isnull(dp.jml,0)<>0\n" +
                    "                      LEFT JOIN MasterTransfer m2 ON m.KodeNota=m2.NoRef AND m2.KodeNota LIKE @Branch+'%' AND isnull(m2.keterangan,'') not like '%<BATAL>%' AND SUBSTRING(m2.KodeNota,10,1)='B'\n" +
					", gudang g2\n" +
					", gudang g3\n" +
					", Staff s1, Staff s2\n" +
					"where (g2.kode = d.asalgudang)\n" +
                    "and (g3.kode = d.tujuangudang)\n" +
 					"AND (s1.kode=m.createby)\n" +
					"AND (s2.kode=m.operator)\n" +
				    "order by m.KodeNota\n\n" +
					"if (select object_id('tempdb..#ListNotaTransferDetail')) is not null drop table #ListNotaTransferDetail";

            Log.e("q master transfer", "" + query);

            // This query goes through SQLEksekPembayaran, while the other queries in this screen
            // use SQLEksek.
            SQLEksekPembayaran sql = new SQLEksekPembayaran(mContext);
            ResultSet rs = sql.EksekQuery(query,0);
            int total = 0;
            try {
                while (rs.next()) {
                    // Positions 23 and 24 hold NamaAsalGudang and NamaTujuanGudang only while m.*
                    // expands to exactly 20 columns, with TotalBayar at 21 and
                    // NamaCalonGudangPenerima at 22. Adding a column to MasterTransfer shifts
                    // them.
                    hasil.add(new MasterTransferItem(
                            rs.getString(1),  //KodeNota
                            rs.getString(2),  //Tgl
                            rs.getString(23), //NamaAsalGudang
                            rs.getString(24)  //NamaTujuanGudang
                    ));
                    total++;
                }
                // This runs on the worker thread, so the view changes are posted to the UI thread.
                // The result text shows only when no rows came back.
                if (total==0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txt_result.setVisibility(View.VISIBLE);
                        }
                    });
                }
                else
                {
                    runOnUiThread(new Runnable(){

                        @Override
                        public void run() {
                            txt_result.setVisibility(View.INVISIBLE);

                        }
                    });
                }
            } catch (Exception e) {
                // Rows read before a failure in the loop are kept and returned.
                e.printStackTrace();
            }

        }catch(Exception b){
            b.printStackTrace();
            Log.e("generateDataBrg", b.toString());
            if (b.getMessage()==null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActivityTransferStock.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                    }
                });
                Login_Activity.reconnecting2(handler_status);
            } else {
                Log.e("Error", b.getMessage());
                if (b.getMessage()!=null){
                    if (b.getMessage().toString().contains("close") || b.getMessage().toString().contains("socket")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivityTransferStock.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                            }
                        });
                        Login_Activity.reconnecting2(handler_status);
                    }
                    else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivityTransferStock.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                            }
                        });
                        Login_Activity.reconnecting2(handler_status);
                    }
                }
            }
        }
        return hasil;
    }
    /**
     * Receives the outcome of reconnecting2 in the Bundle key "status". "OK" and "ERR" each show a
     * toast, and any other value or no value is ignored. The toasts use the static mContext.
     */
    static final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String status = msg.getData().getString("status");
            if (status!=null)
            {
                if(status.equals("OK")){
                    Log.e("berhasil","reconnect");
                    Toast.makeText(mContext,"Reconnecting Success",Toast.LENGTH_LONG).show();
                }
                else if(status.equals("ERR"))
                {
                    Toast.makeText(mContext,"Reconnecting Failed",Toast.LENGTH_LONG).show();
                }
            }
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The sales_usage menu supplies the act_date item that is handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.sales_usage, menu);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    /**
     * Doubles each single quote so that the value can sit inside a '...' SQL literal: O'Neil
     * becomes O''Neil. String.valueOf makes a null value the text null.
     */
    private static String sqlTeks(Object nilai) {
        return String.valueOf(nilai).replace("'", "''");
    }

    void setTitleTransferStock(String awal, String akhir) {
        setTitle("Transfer Stock("+awal+" to "+akhir+")");
    }

    /**
     * act_date opens the range dialog with the current bounds. Its callback stores the new bounds,
     * updates the title and reloads. Home closes the screen. Every item, handled or not, returns
     * true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.act_date:
                InterfaceUmum.interfaceDialogSetTglAwalAkhir interfaceHapusItem = new InterfaceUmum.interfaceDialogSetTglAwalAkhir() {
                    @Override
                    public void getTglAwalAkhir(String awalnew, String akhirnew) {
                        tglAwal = awalnew;
                        tglAkhir = akhirnew;
                        setTitleTransferStock(tglAwal, tglAkhir);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            new LoadingData().execute();

                    }
                };
                FungsiDialog.DialogPilihTglAwalAkhir(mContext, interfaceHapusItem, tglAwal, tglAkhir, "", "");
                break;
            case android.R.id.home:
                finish();
        }

        return true;
    }
    /**
     * Reloads the list with a blocking progress dialog, which stays up until onPostExecute
     * dismisses it.
     */
    class LoadingData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog ;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            // The query runs here on the worker thread, and the result is applied on the UI thread
            // so the adapter never sees itemTS change from another thread.
            final ArrayList<MasterTransferItem> hasil = generateDataMaster("");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing before adding replaces the old rows completely, so an empty result
                    // leaves an empty list.
                    itemTS.clear();
                    itemTS.addAll(hasil);
                    adapterTransferStock.notifyDataSetChanged();
                }
            });
            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
        }
    }
}
