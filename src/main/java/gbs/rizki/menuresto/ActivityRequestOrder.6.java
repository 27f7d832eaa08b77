package gbs.rizki.menuresto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekOrderHub;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceCekPeriode;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemRequestOrder;
import gbs.rizki.menuresto.ItemsAndAdapter.RequestOrderAdapter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Random;

public class ActivityRequestOrder extends AbstractAllActivity implements
        InterfaceCekPeriode, InterfacePrint.InterfacePengirimProsesPrint,
        StatusChangeEventListener, BatteryStatusChangeEventListener,
        InterfaceUmum.interfacePembayaran {

    static String AlamatHeader;
    static String CompanyHeader;
    static String KotaHeader;
    static String NPWP;
    public static double PajakPOSRetail;
    static boolean PriceListIncPPn;
    static String TelpHeader;
    static ArrayList<String> antrian;

    static Context ctx;
    static ArrayList<ItemRequestOrder> itemrequestorder;
    static ArrayList<ItemPesanan> itempesanan_struk;

    static RequestOrderAdapter requestorderAdapter;

    public static SQLiteDatabase db;
    private static DatabaseHelper dbHelp;

    static String jenis_printstruk;
    static String kodeMeja;
    static String kodeNotaMJ;
    static String kodeNotaMasterSO;
    static String kode_delivery;
    static String nama_delivery;
    static String noMeja;

    static boolean status_exit = false;

    public static Handler handler;

    static RelativeLayout rl_background;

    public static String nama_cust,alamat_cust,city_cust, postalcode_cust, telp_cust;
    static MediaPlayer mp3;

    static RelativeLayout rl_status;
    public static boolean status_query = false, status_query_berhenti = false, status_query_cek = false;
    public static Runnable run_cek;

    FungsiCetakanStruk fcs;
    String tanggalCetak = "";

    /**
     * Doubles every single quote so the value can sit inside a '...' SQL literal; "O'Neil" becomes
     * "O''Neil". Null comes back as null, and Java concatenation then writes the text null between
     * the quotes.
     */
    private static String sqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Refreshes the request-order list on screen and rings the bell while any order still has
     * status BARU.
     */
    class LoadingData extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        boolean proses_query_cek;
        boolean sekali;

        @Override
        protected void onPostExecute(String s) {

            // The dialog may never have been created or shown, so it is dismissed only when it is
            // actually showing.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            rl_status.setVisibility(View.GONE);

            Log.e("jml", itemrequestorder.size() + "");
            requestorderAdapter.notifyDataSetChanged();

            // The three query flags are reset together, and only by the run that set
            // proses_query_cek.
            if(proses_query_cek){
                status_query=false;
                proses_query_cek=false;
                status_query_cek=false;
            }

            // Any ringing is stopped first; the loop below starts it again only if a BARU order is
            // still in the list.
            stopPlaying();
            rl_background.clearAnimation();
            rl_background.setVisibility(View.GONE);
            if (itemrequestorder.size() > 0) {

                // ring the bell while at least one order is still new
                for (int i = 0; i < itemrequestorder.size(); i++) {
                    // The check is an exact, case-sensitive match on "BARU".
                    if (itemrequestorder.get(i).getStatus().equals("BARU")) {
                        // A player is created only when mp3 is null, so a second looping bell is
                        // never stacked on a running one.
                        if(mp3 == null){
                            mp3 = MediaPlayer.create(ctx, R.raw.bell);
                            mp3.setLooping(true);
                            mp3.start();
                        }
                        break;
                    }
                }

            }else{
                stopPlaying();
                // An empty order list also empties the shared queue in Login_Activity.
                Login_Activity.antrian.clear();
                rl_background.clearAnimation();
                rl_background.setVisibility(View.GONE);
            }

            if(!sekali && !status_exit && !cekfileclose() && !status_query_berhenti){
            }
        }
    }

    /**
     * Loads the receipt lines for one order from the server, then starts printing on the UI
     * thread.
     */
    class Loaddataprint extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        String pesan;
        String kodenotaso;
        Context ctx;
        String gabungrentobject;
        String dari;

        public Loaddataprint(String gabungrentobject2, String kodenotaso, Context ctx, String dari) {
            gabungrentobject = gabungrentobject2;
            this.kodenotaso = kodenotaso;
            this.ctx = ctx;
            this.dari = dari;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... strings){
            // The temporary table name is ##StrukOrder plus a fresh GUID, so concurrent prints
            // never share a table. Dashes become underscores because an unquoted SQL Server
            // identifier cannot contain '-'.
            try{
                // the receipt is built into a temporary table, read and then dropped
                String sql=
                        " DECLARE @resultname varchar(100) " +
                                " SET @resultname=replace('##StrukOrder'+cast(newid() as varchar(100)), '-', '_') " +
                                " EXEC StrukOrderNet '" + sqlLiteral(Login_Activity.kode_staff) +
                                "', 0, '" + sqlLiteral(kodenotaso) +
                                "', '" + sqlLiteral(Login_Activity.kodeKat) +
                                "', @resultname , " + FungsiUmum.getIntFromBoolean(Setting_variabel_OC.modeNetDiCetakanStruk) +
                                "  EXEC ('select Jml,namabarang,HrgSatuan,deskripsi,total-disc,ppn,JasaPelayanan,TotalBayar,ismodifier,kodenota,norentobject,HrgSatuanIncludePPn,PPn_Persen,discitem,NoRentObjectKet,CompanyHeader,NPWP,AlamatHeader,TelpHeader,KotaHeader,Tgl from '+@resultname) " +
                                " EXEC ('DROP TABLE '+@resultname) ";

                SQLEksekOrderHub dbEks = new SQLEksekOrderHub(ctx);
                ResultSet rset = dbEks.EksekQuery(sql, 0);

                itempesanan_struk.clear();

                // Column numbers follow the select list in the SQL above: 1 Jml through 21 Tgl.
                // Header fields and flags are overwritten on every row, so the last row's values
                // win.
                while (rset.next()) {
                    kodeNotaMJ = rset.getString(10);
                    noMeja = rset.getString(11);
                    // Only the exact text "1" in HrgSatuanIncludePPn turns PriceListIncPPn on.
                    if(rset.getString(12).equals("1")){
                        PriceListIncPPn=true;
                        Log.e("PriceListIncPPn", rset.getString(12));
                    }
                    else{
                        PriceListIncPPn=false;
                    }
                    PajakPOSRetail = rset.getDouble(13);
                    Log.e("Pass 4", "====PAS");

                    // Joins kodenota and NoRentObjectKet with ';' and takes the second part. For
                    // example, "SO01;T5" gives kodeMeja "T5", as long as kodenota itself holds no
                    // ';'.
                    String kodemeja = rset.getString(10) + ";" + rset.getString(15);

                    String[] part = kodemeja.split(";");
                    kodeMeja = part[1];

                    double disc = 0;

                    // harga_promo is the unit price minus the item discount, and disc is quantity
                    // times that price. For example, HrgSatuan 25000, discitem 5000 and Jml 2 give
                    // harga_promo 20000 and disc 40000.
                    double harga_promo = rset.getDouble(3) - rset.getDouble(14);
                    disc = rset.getDouble(1) * harga_promo;

                    Log.w("PAss 5", "====PAS");
                    Log.w("PAss 6", "====PAS");
                    ItemPesanan ip = new ItemPesanan(
                            String.valueOf(rset.getDouble(1)),
                            rset.getString(2),
                            String.valueOf(harga_promo),
                            String.valueOf(disc),
                            rset.getString(4),
                            String.valueOf(rset.getDouble(5)),
                            String.valueOf(rset.getDouble(6)),
                            String.valueOf(rset.getDouble(7)),
                            String.valueOf(rset.getDouble(8)),
                            "0",
                            "0",
                            rset.getInt(9)
                    );
                    itempesanan_struk.add(ip);
                    CompanyHeader = new FungsiUmum(ctx).getCekNull(rset.getString(16));
                    NPWP = new FungsiUmum(ctx).getCekNull(rset.getString(17));
                    AlamatHeader = new FungsiUmum(ctx).getCekNull(rset.getString(18));
                    TelpHeader = new FungsiUmum(ctx).getCekNull(rset.getString(19));
                    KotaHeader = new FungsiUmum(ctx).getCekNull(rset.getString(20));
                    // A date that fails to convert is only logged, and tanggalCetak keeps its
                    // earlier value.
                    try{
                        tanggalCetak = FungsiUmum.getDateTglDariDatabaseKeTglIndo(rset.getString(21));
                    }catch (Exception ee){
                        try{
                            Log.e("error tgl","error iki " + ee.getMessage());
                        }catch (Exception eee){
                        }
                    }
                }
            }catch (Exception e){
                // Any failure, including one partway through the rows, makes onPostExecute offer a
                // retry. Lines already added stay in itempesanan_struk until the next run clears
                // it.
                pesan="error";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            // fcs is rebuilt on both the success path and the error path.
            fcs = new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, ActivityRequestOrder.this, kodeMeja);

            if(pesan.equals("")) {
                dari.equals("ActivityDetail");
                // The print type and order code are set before cekprint reads them, and run_cek is
                // posted only after cekprint.
                jenis_printstruk = "POS";
                kodeNotaMasterSO=kodenotaso;
                cekprint(true);
                handler.post(run_cek);
            }
            else{
                new AlertDialog.Builder(ctx)
                        .setCancelable(false)
                        .setTitle("ERROR")
                        .setMessage("Connection Error. Do you want to try again?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A new task is built for each retry because an AsyncTask
                                        // instance can execute only once. THREAD_POOL_EXECUTOR
                                        // keeps it from queuing behind other tasks on the serial
                                        // default executor.
                                        if (Build.VERSION.SDK_INT >= 11) {
                                            new Loaddataprint(gabungrentobject, kodenotaso, ctx, dari).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                                        } else {
                                            new Loaddataprint(gabungrentobject, kodenotaso, ctx, dari).execute(new String[0]);
                                        }
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }
    }

    /**
     * Marks an order as delivered, optionally by a chosen staff member. It then notifies the app,
     * messages the customer and prints the receipt.
     */
    public class LoaddataDeliverBy extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        String pesan;
        String pesanWA;
        String kodenotaso, notelp;
        String gabungrentobject;
        Context ctx;
        String dari;
        String email;
        ArrayList<String> kodestaff, namastaff;

        public LoaddataDeliverBy(String gabungrentobject, String kodenotaso, String email,
                                 Context ctx, String dari, String nama_cust,
                                 String alamat_cust, String city_cust,String postalcode_cust, String telp_cust) {
            // The customer fields are static, so the most recently constructed task overwrites
            // them for the whole activity.
            this.gabungrentobject = gabungrentobject;
            this.kodenotaso = kodenotaso;
            this.email = email;
            this.ctx = ctx;
            this.dari = dari;
            ActivityRequestOrder.nama_cust = nama_cust;
            ActivityRequestOrder.alamat_cust = alamat_cust;
            ActivityRequestOrder.city_cust = city_cust;
            ActivityRequestOrder.postalcode_cust = postalcode_cust;
            ActivityRequestOrder.telp_cust = telp_cust;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
            // The chosen deliverer is cleared before loading, so an earlier choice never carries
            // over.
            nama_delivery = "";
            kode_delivery = "";

            kodestaff = new ArrayList<>();
            namastaff = new ArrayList<>();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // sqlLiteral escapes only quotes, so any % or _ in branch still acts as a LIKE
                // wildcard.
                String sql = "select kode,ISNULL(NULLIF(NamaAlias, ''), Nama) from staff where kode like '"+sqlLiteral(Login_Activity.branch)+"%' ";
                SQLEksekOrderHub dbEks = new SQLEksekOrderHub(ctx);
                ResultSet rset = dbEks.EksekQuery(sql, 0);
                while (rset.next()) {
                    kodestaff.add(rset.getString(1));
                    namastaff.add(rset.getString(2));
                }
                notelp = "";
                // notelp stays "" when the order has no row. NOLOCK lets this read see uncommitted
                // data.
                ResultSet rs = new SQLEksekOrderHub(ctx).EksekQuery("SELECT TOP 1 NoTelpIK FROM MasterSO WITH(NOLOCK) WHERE KodeNota='" + sqlLiteral(kodenotaso) + "'", 0);
                while (rs.next()) {
                    notelp = rs.getString("NoTelpIK");
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            if(!pesan.equals("")){
                pesan_peringatan(pesan);
            }else{
                // With staff available the user picks one; otherwise the order is updated with an
                // empty DeliverBy.
                if(namastaff.size() > 0){
                    // let the user pick the staff member who delivers the order
                    final AlertDialog builder2 = new AlertDialog.Builder(ctx).create();
                    builder2.setCancelable(true);
                    builder2.setTitle("Selection..");

                    ArrayAdapter<String> adpt = new ArrayAdapter<String>(ctx,
                            android.R.layout.simple_list_item_1, android.R.id.text1, namastaff);
                    ListView lv = new ListView(ctx);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            try{
                                // Both lists were filled in the same loop, so position i names the
                                // same staff member in each.
                                kode_delivery=kodestaff.get(i);
                                nama_delivery=namastaff.get(i);

                                SQLEksekOrderHub dbEks = new SQLEksekOrderHub(ctx);
                                String skr="UPDATE MASTERSO set StatusDelivery=1, Deliverydate=getdate(), TglEntry=getdate(),DeliverBy='"+sqlLiteral(kode_delivery)+"' "+
                                        "where kodenota='"+sqlLiteral(kodenotaso)+"'";
                                dbEks.EksekQuery(skr, 1);

                                // The notification, message and print run only when the update
                                // reported no error.
                                if(dbEks.pesan_error().equals("")){
                                    Random rand = new Random();
                                    // n lies in 0..99999, so repeated refreshes for one order
                                    // differ, as in "#B01#Delivery#REFRESH#SO123#4821".
                                    int n = rand.nextInt(100000);
                                    Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email,
                                            "REFRESH", "#"+Login_Activity.branch+"#Delivery#REFRESH#"+kodenotaso+"#"+n, FungsiKirimFirebase.TujuanApp.IK);

                                    pesanWA = "Your order is delivered to its destination.\n" +
                                            "powered by Sampleshop.example";

                                    sendWA(notelp, pesanWA);

                                    if (Build.VERSION.SDK_INT >= 11) {
                                        new Loaddataprint(gabungrentobject, kodenotaso, ctx, dari).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                                    } else {
                                        new Loaddataprint(gabungrentobject, kodenotaso, ctx, dari).execute(new String[0]);
                                    }
                                }

                                // The picker closes whether or not the update and the follow-up
                                // steps succeeded.
                                builder2.dismiss();
                            }catch (Exception e){
                                builder2.dismiss();
                            }
                        }
                    });
                    lv.setAdapter(adpt);
                    builder2.setView(lv);
                    builder2.show();
                }else{
                    try {
                        // The deliverer is stored as '' when the branch has no staff.
                        kode_delivery = "";
                        nama_delivery = "";

                        SQLEksekOrderHub dbEks = new SQLEksekOrderHub(ctx);
                        String skr = "UPDATE MASTERSO set StatusDelivery=1, Deliverydate=getdate(), TglEntry=getdate(),DeliverBy='" + sqlLiteral(kode_delivery) + "' " +
                                "where kodenota='" + sqlLiteral(kodenotaso) + "'";
                        dbEks.EksekQuery(skr, 1);

                        if (dbEks.pesan_error().equals("")) {
                            Random rand = new Random();
                            int n = rand.nextInt(100000);
                            Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email,
                                    "REFRESH", "#" + Login_Activity.branch + "#Delivery#REFRESH#" + kodenotaso + "#" + n, FungsiKirimFirebase.TujuanApp.IK);

                            pesanWA = "Your order is delivered to its destination.\n" +
                                    "powered by Sampleshop.example";

                            // This sends the same text that was just assigned to pesanWA.
                            sendWA(notelp, "Your order is delivered to its destination.\n" +
                                    "powered by Sampleshop.example");

                            if (Build.VERSION.SDK_INT >= 11) {
                                new Loaddataprint(gabungrentobject, kodenotaso, ctx, dari).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                            } else {
                                new Loaddataprint(gabungrentobject, kodenotaso, ctx, dari).execute(new String[0]);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }

        }
    }

}
