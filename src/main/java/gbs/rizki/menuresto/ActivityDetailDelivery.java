/*
 * Shows one incoming order request, lets staff act on it, and reports the chosen action to the
 * launching screen through setResult, using the code received as kodeResultSet. onCreate copies
 * the launch extras into mostly static fields. LoadingData then loads the order lines from the
 * server into itempesanan, checks them against the local catalogue and builds the pager and tabs.
 * Accepting chains GetPelanggan, then SavingDataPelanggan when needed, then
 * ConfirmRequestDelivery, which writes the sales order on the server. Rejecting goes through
 * dialog_alasan, which may request an e-wallet refund. A cancel message reaching handler_status
 * sets cancelOrder, which blocks these actions and makes back navigation return cancelDelivery.
 */
package gbs.rizki.menuresto;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cielyang.android.clearableedittext.ClearableEditText;
import com.cielyang.android.clearableedittext.OnTextClearedListener;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.ACP;
import gbs.rizki.elsa.BroadcastReceiverACP;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekOrderHub;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiKirimAPIEWallet;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.AdapterPesananDelivery;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemRequestOrder;
import gbs.rizki.model.OfflineEnum;

import java.io.File;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ActionBar.TabListener so the tabs added in LoadingData can move the pager. It also
 * implements interfacePembayaran so the payment dialog opened by the pay action can close this
 * screen through initKeluarDariPembayaran.
 */
public class ActivityDetailDelivery extends FragmentActivity implements ActionBar.TabListener, InterfaceUmum.interfacePembayaran {
    /**
     * Tab captions. They are filled only when the order is not take-away; otherwise the list stays
     * null.
     */
    ArrayList<String> tabs;
    static Context ctx;
    static ListView listview;
    /**
     * Customer and sales codes written by ConfirmRequestDelivery. They first hold the branch's
     * fast-food defaults, then cust is replaced by the chosen customer code. Both go back to the
     * caller in the accept result.
     */
    static String cust,sales;
    /**
     * Order lines of the shown request, rebuilt by LoadingData. Their getCek flags decide which
     * menu items onPrepareOptionsMenu shows and whether sendFeedback may proceed.
     */
    static ArrayList<ItemPesanan> itempesanan;
    public static DatabaseHelper dbHelp;
    public static SQLiteDatabase db;
    private static final String TAG ="ActivityDetailDelivery" ;
    /**
     * Reset to new empty lists on each onCreate.
     */
    static ArrayList<String> plgnList, kodeplgnList;
    /**
     * Index into ActivityRequestOrder.itemrequestorder for the request being shown. GetPelanggan
     * and ConfirmRequestDelivery read and update that entry, so the index must stay valid while
     * this screen is open.
     */
    static int pos;
    public static ACP acp;
    static String kodeNotaSO;
    FungsiKirimAPIEWallet fungsiKirimAPIEWallet;
    InterfaceUmum.interApi interApi;
    /**
     * statusdelivery "-1" makes LoadingData read the draft tables keyed by kodeNotaDraftSO. Any
     * other value reads the sales order tables keyed by kodeNotaSO and selects a different menu
     * layout in onPrepareOptionsMenu.
     */
    public static String kodeNotaDraftSO, id_cust, statusdelivery;
    static String telp_cust;
    /**
     * Set only by handler_status when a cancel message for this draft arrives. Once true, accept,
     * reject and feedback only show "Order Canceled".
     */
    boolean cancelOrder = false;
    /**
     * jenisOrder decides whether the map page and tabs exist, which menu items show, and the label
     * written into a new sales order.
     */
    static String Requestor,nama_cust,alamat_cust,city_cust,postalcode_cust,norentobject,noRangka,nopol,keteranganUnit,kodeCust,tipeKendaraan,brand,jamMulai,jenisOrder="";
    String kodeExclusionUnit;
    /**
     * Request code received in the extras. It is reused as the result code of every setResult call
     * except the RESULT_OK ones.
     */
    int kodeResultSet = 0;
    IntentFilter intentFilterACP;
    BroadcastReceiverACP broadcastACP;
    /**
     * hargainclppn, when true, makes LoadingData show each unit price with ppn added.
     */
    static boolean custCome,booking,hargainclppn;
    public static boolean fromIK,isFeedbackSent;
    /**
     * ppn is a percentage: 10 means displayed prices are multiplied by 1.1.
     */
    static double latitude,longitude,ppn;
    static ViewPager pager;
    MyPageAdapter pageAdapter;
    /**
     * Adapter for the order list, assigned outside this class. dialog_alasan checks it for null
     * before refreshing it.
     */
    static AdapterPesananDelivery PesananDeliveryAdapter;
    static String NamaPengirim,TelpPengirim,AlamatPengirim ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_delivery);
        if(Login_Activity.keep_screen_on)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        statusdelivery="";
        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();
        ctx = this;
        // Static fields keep their values from an earlier instance of this screen, so they are
        // cleared before the extras are read. An extra that is absent then leaves null from
        // getStringExtra, not the cleared empty string.
        kodeCust =cust = sales = kodeNotaDraftSO = Requestor = nama_cust  = norentobject = alamat_cust = city_cust = postalcode_cust = "";
        fromIK = isFeedbackSent =false;
        
        plgnList = new ArrayList<String>();
        kodeplgnList = new ArrayList<String>();
        NamaPengirim = TelpPengirim = AlamatPengirim = "";
        telp_cust = getIntent().getStringExtra("telp");
        id_cust = getIntent().getStringExtra("id");
        alamat_cust = getIntent().getStringExtra("alamat");
        city_cust = getIntent().getStringExtra("city");
        postalcode_cust = getIntent().getStringExtra("postalcode");
        norentobject = getIntent().getStringExtra("norentobject");

        kodeCust = getIntent().getStringExtra("kodecust");

        statusdelivery = getIntent().getStringExtra("statusdelivery");
        nama_cust = getIntent().getStringExtra("nama_cust");
        kodeNotaDraftSO = getIntent().getStringExtra("kodenota");
        Requestor = getIntent().getStringExtra("requestor");
        // latitude, longitude, kodeResultSet, booking, custCome, pos, ppn and hargainclppn are
        // parsed or compared without a null check. The launching intent must carry each as a
        // suitable string, or onCreate throws.
        latitude = Double.parseDouble(getIntent().getStringExtra("latitude"));
        longitude = Double.parseDouble(getIntent().getStringExtra("longitude"));
        kodeResultSet = Integer.parseInt(getIntent().getStringExtra("kodeResultSet"));

        kodeExclusionUnit = getIntent().getStringExtra("kodeExclusionUnit");
        keteranganUnit = getIntent().getStringExtra("keteranganUnit");

        tipeKendaraan = getIntent().getStringExtra("tipeKendaraan");
        noRangka = getIntent().getStringExtra("noRangka");
        brand = getIntent().getStringExtra("brand");
        nopol = getIntent().getStringExtra("nopol");
        jamMulai = getIntent().getStringExtra("jamMulai");

        // booking and custCome arrive as integer strings and pass through
        // FungsiUmum.getBooleanFromBit. The results are turned back into integer strings with
        // getIntFromBoolean when they are placed in result extras.
        booking = FungsiUmum.getBooleanFromBit(Integer.parseInt(getIntent().getStringExtra("booking")));
        custCome = FungsiUmum.getBooleanFromBit(Integer.parseInt(getIntent().getStringExtra("custCome")));
        jenisOrder = FungsiUmum.getCekNull(getIntent().getStringExtra("jenis"));
        kodeNotaSO = FungsiUmum.getCekNull(getIntent().getStringExtra("kodenotaSO"));
        // isfeedbacksent goes through FungsiUmum.getCekNullAtauKosongJadi0 before
        // Integer.parseInt, while booking and custCome are parsed as they arrive.
        isFeedbackSent = FungsiUmum.getBooleanFromBit(Integer.parseInt(FungsiUmum.getCekNullAtauKosongJadi0(getIntent()
                .getStringExtra("isfeedbacksent"))));
        pos = Integer.parseInt(getIntent().getStringExtra("pos"));

        NamaPengirim = getIntent().getStringExtra("NamaPengirim");
        TelpPengirim = getIntent().getStringExtra("TelpPengirim");
        AlamatPengirim = getIntent().getStringExtra("AlamatPengirim");

        // Reads the four characters at indexes 9 to 12 of the draft code, so kodeNotaDraftSO must
        // be at least 13 characters long or substring throws. Only the literal XXXX there sets
        // fromIK.
        if(kodeNotaDraftSO.substring(9,13).equals("XXXX")){
            fromIK = true;
        }
        // The helper is built while interApi is still null. The callback it uses for refunds is
        // handed over with setInterApi in dialog_alasan, just before each request.
        fungsiKirimAPIEWallet = new FungsiKirimAPIEWallet(interApi, ActivityDetailDelivery.this);

        // Handles the e-wallet service's reply. A status_code up to 201 on a typeApi 3 call, the
        // refund type set in dialog_alasan, zeroes the receivable on the server. A 404 or any
        // other code only shows a message through the helper's dialog. A reply that is not JSON or
        // lacks status_code lands in the catch and is only printed.
        interApi = new InterfaceUmum.interApi() {
            @Override
            public void onResponse(String json, int typeApi, boolean success) {

                try {
                    Log.e("response", json);
                    JSONObject jsonObject = new JSONObject(json);

                    int status_code = jsonObject.getInt("status_code");
                    if(status_code<=201) {
                        if (typeApi == 3) {

                            SQLEksekOrderHub sqlEksekOrdeRHub = new SQLEksekOrderHub(ctx);

                            // One server-side transaction. The receivable header named by the
                            // helper's kodenota gets Deposit, Lain2 and Total set to 0, the
                            // operator and entry time updated, and "<BATAL> from OrderHub" put in
                            // front of Keterangan, but only if Keterangan does not already contain
                            // <BATAL>. A second run therefore leaves the header unchanged, while
                            // both detail tables still have Jml zeroed. On any error the CATCH
                            // rolls back and raises the message again.
                            String query = "/*CACHE=0*/ \n" +
                                    " BEGIN TRY \n" +
                                    " BEGIN TRANSACTION \n" +
                                    " UPDATE MasterPiutang \n" +
                                    " SET Deposit=0, Lain2=0, Total=0, Operator='" + Login_Activity.kode_staff + "', TglEntry=GETDATE(), " +
                                    "Keterangan='<BATAL> from OrderHub'+Keterangan \n" +
                                    " WHERE Kodenota='" + fungsiKirimAPIEWallet.getKodenota() + "' " +
                                    "AND Keterangan NOT LIKE '%<BATAL>%' \n" +
                                    " UPDATE DetailPiutang SET Jml=0 WHERE Kodenota='" + fungsiKirimAPIEWallet.getKodenota() + "' \n" +
                                    " UPDATE DetailPiutangLain SET Jml=0 WHERE Kodenota='" + fungsiKirimAPIEWallet.getKodenota() + "' \n" +
                                    " COMMIT \n" +
                                    " END TRY \n" +
                                    " BEGIN CATCH \n" +
                                    " IF (@@TRANCOUNT > 0) ROLLBACK \n" +
                                    " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int \n" +
                                    " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() \n" +
                                    " RAISERROR(@ErrMsg, @ErrSeverity, 1) \n" +
                                    " END CATCH";
                            sqlEksekOrdeRHub.EksekQuery(query, 0);
                            // A non-empty pesan_error after the batch is shown with the
                            // refund-succeeded text, meaning the cancelling batch failed after the
                            // refund reply.
                            if (!sqlEksekOrdeRHub.pesan_error().equals("")) {
                                fungsiKirimAPIEWallet.dialog_show_error("Refund succeeded but the receivable could not be cancelled: " + sqlEksekOrdeRHub.pesan_error());
                            }

                        }

                    }else if(status_code == 404){
                        // A 404 reply is shown with the successful-refund text, and no receivable
                        // update is run.
                        fungsiKirimAPIEWallet.dialog_show_error("Successful refund to customer.");
                    }else{
                        // Every other status above 201 asks staff to return the money by hand.
                        fungsiKirimAPIEWallet.dialog_show_error("Failed to make Refund. Please manually return the funds to the customer.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String json) {

            }
        };

        // Only the exact string "1" counts as prices including tax. The extra must be present
        // because equals is called on it.
        hargainclppn = getIntent().getStringExtra("hargainclppn").equals("1");
        ppn = Double.parseDouble(getIntent().getStringExtra("ppn"));

        broadcastACP = new BroadcastReceiverACP(this);
        intentFilterACP = new IntentFilter("torrivo.acp");

        // Registers handler_status with Setting_variabel_OC.fungsiKirimFirebase. This is the path
        // by which a CancelOrder message reaches this screen.
        Setting_variabel_OC.fungsiKirimFirebase.setHandlerReceiver(handler_status);

        // On API 11 and above the task runs on the thread pool executor, so it does not wait
        // behind other AsyncTasks queued on the serial executor.
        if (Build.VERSION.SDK_INT >= 11) {
            new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new LoadingData().execute();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("change","change");
        // Both portrait and landscape reapply forceTabs after the change; any other orientation
        // value only logs.
        if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
            forceTabs();
        }else if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
            Log.e("change","change landscape");
            forceTabs();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        Log.e("resume","ok");
        // Called on every resume and paired with unregisterBroadcastACP in onDestroy.
        registerBroadcastACP();

    }

    void registerBroadcastACP() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterBroadcastACP();
    }

    void unregisterBroadcastACP() {
        // Any exception is swallowed so onDestroy always finishes. This includes the
        // IllegalArgumentException Android throws for a receiver that is not registered.
        try {
            unregisterReceiver(broadcastACP);
        } catch (Exception e) {
        }
    }

    // Keeps the action bar tabs out of the title bar through a hidden method
    public void forceTabs(){
        // Calls the ActionBar implementation's private setHasEmbeddedTabs(false) through
        // reflection. If getActionBar returns null, the method does not exist or access fails, the
        // exception is ignored and the tabs stay as they are.
        try {
            final ActionBar actionBar = getActionBar();
            final Method setHasEmbeddedTabsMethod = actionBar.getClass()
                    .getDeclaredMethod("setHasEmbeddedTabs", boolean.class);
            setHasEmbeddedTabsMethod.setAccessible(true);
            setHasEmbeddedTabsMethod.invoke(actionBar, false);
        }
        catch(final Exception e) {
        }
    }

    /**
     * Loads the order lines in the background, then builds the pager on the UI thread.
     * onPostExecute runs even when loading failed, so the pages may show an empty or partial list.
     */
    class LoadingData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        boolean  sekali;
        String alamat,telp,city,postalcode;
        ItemRequestOrder iro;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot act on the screen until onPostExecute dismisses
            // it.
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            alamat = telp = "";
        }

        @Override
        protected String doInBackground(String... aurl) {

            Log.e("proses", "mulai " + sekali);
            try {


                // A fresh list replaces any lines left from an earlier instance before rows are
                // added.
                itempesanan = new ArrayList<ItemPesanan>();

                String queryDetailPesanan;
                // Draft requests read DetailDraftSO and DetailDraftSONonStok by kodeNotaDraftSO;
                // others read DetailSO and DetailSONonStok by kodeNotaSO. Both queries UNION stock
                // lines, marked 1 in column 10, with non-stock lines, marked 2, newest WaktuPesan
                // first. Column 15 is a package total: Jml*HrgSatuan-Disc summed over DetailPaket
                // plus DetailPaketNonStok for the line's package in this branch. It is 0 when the
                // line has no package, because both subqueries then find nothing and isnull turns
                // them into 0.
                if (statusdelivery.equals("-1")) {
                    queryDetailPesanan = " SELECT d.Brg,d.Jml,d.HrgSatuan,d.Keterangan,d.noitem,d.Disc, d.Disc2, d.Disc3, d.DiscValuePost,1,d.Disc4,Paket,isnull(m.Keterangan,''),JmlPaket,isnull((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+isnull((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0),WaktuPesan,d.Gudang,b.Keterangan,b.BrgPPN,'',b.Gambar,b.PictColor " +
                            "FROM DetailDraftSO d join Barang b on d.Brg=b.Kode left outer join MasterPaket m on m.Kode=d.Paket AND m.Branch='" + Login_Activity.branch + "' " +
                            "WHERE kodeNota = '" + kodeNotaDraftSO + "' " +
                            "UNION ALL  " +
                            "SELECT d.JenisPekerjaan,d.Jml,d.HrgSatuan,d.Keterangan," +
                            "noitem,Disc, 0, 0, 0,2,0,Paket,isnull(m.Keterangan,''),JmlPaket,isnull((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+isnull((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0),WaktuPesan,'',j.JenisPekerjaan,'1',d.NoPerkiraan,j.Gambar,'0' " +
                            "FROM DetailDraftSONonStok d join JenisPekerjaan j on d.JenisPekerjaan=j.kode left outer join MasterPaket m on m.Kode=d.Paket AND m.Branch='" + Login_Activity.branch + "'" +
                            " WHERE kodeNota = '" + kodeNotaDraftSO + "' and j.branch='" + Login_Activity.branch + "' ORDER BY WaktuPesan Desc";
                } else {
                    // Same column list as the draft query. Both must keep the same 22 columns in
                    // the same order, because the loop below reads them by position.
                    queryDetailPesanan = " SELECT d.Brg,d.Jml,d.HrgSatuan,d.Keterangan,d.noitem,d.Disc, d.Disc2, d.Disc3, d.DiscValuePost,1,d.Disc4,Paket,isnull(m.Keterangan,''),JmlPaket,isnull((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+isnull((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0),WaktuPesan,d.Gudang,b.Keterangan,b.BrgPPN,'',b.Gambar,b.PictColor " +
                            "FROM DetailSO d join Barang b on d.Brg=b.Kode left outer join MasterPaket m on m.Kode=d.Paket AND m.Branch='" + Login_Activity.branch + "' " +
                            "WHERE kodeNota = '" + kodeNotaSO + "' " +
                            "UNION ALL  " +
                            "SELECT d.JenisPekerjaan,d.Jml,d.HrgSatuan,d.Keterangan," +
                            "noitem,Disc, 0, 0, 0,2,0,Paket,isnull(m.Keterangan,''),JmlPaket,isnull((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+isnull((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0),WaktuPesan,'',j.JenisPekerjaan,'1',d.NoPerkiraan,j.Gambar,'0' " +
                            "FROM DetailSONonStok d join JenisPekerjaan j on d.JenisPekerjaan=j.kode left outer join MasterPaket m on m.Kode=d.Paket AND m.Branch='" + Login_Activity.branch + "' " +
                            "WHERE kodeNota = '" + kodeNotaSO + "' and j.branch='" + Login_Activity.branch + "' ORDER BY WaktuPesan Desc";
                }

                SQLEksekOrderHub sql = new SQLEksekOrderHub(ctx);
                ResultSet rsDetailPesanan = sql.EksekQuery(queryDetailPesanan,0);
                while (rsDetailPesanan.next()) {
                    // When prices include tax, the unit price is scaled by (ppn+100)/100. With ppn
                    // 10, a price of 50000 becomes 55000.0 and is stored as that double's
                    // String.valueOf text.
                    double harga = rsDetailPesanan.getDouble(3);

                    if(hargainclppn){
                        harga *= (ppn+100)/100;
                    }
                    // Quantity is formatted with US grouping, so 1500.5 becomes "1,500.5" and 2.0
                    // becomes "2". Columns are read by position: 1 Brg or JenisPekerjaan, 21 image
                    // through Login_Activity.getImageEx, 18 Barang or JenisPekerjaan description,
                    // 4 line Keterangan, 5 noitem, 10 stock marker, 12 Paket, 13 package
                    // Keterangan, 14 JmlPaket, 15 package total, 6 Disc, 17 Gudang.
                    itempesanan.add(new ItemPesanan(rsDetailPesanan.getString(1),
                            NumberFormat.getInstance(Locale.US).format(rsDetailPesanan.getDouble(2)),
                            String.valueOf(harga),
                            Login_Activity.getImageEx(rsDetailPesanan.getString(21)), rsDetailPesanan.getString(18),
                            0, rsDetailPesanan.getString(4), "",
                            rsDetailPesanan.getInt(5), rsDetailPesanan.getInt(10), rsDetailPesanan.getString(12), rsDetailPesanan.getString(13), rsDetailPesanan.getInt(14), rsDetailPesanan.getInt(15), false, "", rsDetailPesanan.getString(6),rsDetailPesanan.getString(17)));
                }

                // Compares the loaded codes with the local catalogue. "beda" re-runs
                // FungsiGetQuery.downloadBarangJasaHarga: the offline reload when offline mode is
                // on and data was already downloaded, otherwise the online reload. An empty
                // string, returned on error, skips both branches.
                String cek = cekDenganDataLokal();
                if(cek.equals("sama")){
                    Log.e("TAG", "cekDenganDataLokal: sama" );
                }else if(cek.equals("beda")){
                    publishProgress("Data does not match, fetch new data");
                    String hasil = FungsiGetQuery.downloadBarangJasaHarga(dbHelp, ctx,null, "", "",
                            FungsiCek.cekOfflineModeDanSudahDownloadData() ?
                                    OfflineEnum.RELOAD_OFFLINE : OfflineEnum.RELOAD_ONLINE);
                    Log.e("TAG","cekDenganDataLokal: " +hasil );
                }

            } catch (Exception e) {
                // Any failure, from the query or a column read, is only logged. Lines added before
                // the failure stay in itempesanan.
                Log.e("error",String.valueOf(e.getMessage()));
            }
            return null;

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // Shows a fixed text; the string passed to publishProgress is not used.
            pDialog.setMessage("Data does not match, fetch new data...");
        }

        @Override
        protected void onPostExecute(String unused) {
            pDialog.dismiss();

            // The order page is always the first fragment. The map page and the two tabs are added
            // only when jenisOrder is not take-away, so take-away shows a single page without
            // tabs.
            List<Fragment> fragments = new ArrayList<Fragment>();
            fragments.add(Fragment.instantiate(ctx, FrameDetailDeliveryOrder.class.getName()));

            if(!jenisOrder.equals(ActivityRequestOrder.jenisTakeAway)){
                fragments.add(Fragment.instantiate(ctx, FrameDetailDeliveryMap.class.getName()));

                getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

                tabs = new ArrayList<String>();
                tabs.add("Order List");
                tabs.add("Map");

                for (String tab_name : tabs) {
                    // Adding the first tab selects it and calls onTabSelected before pager is
                    // assigned below, which is why onTabSelected checks pager for null.
                    getActionBar().addTab(getActionBar().newTab().setText(tab_name)
                            .setTabListener((ActionBar.TabListener) ctx));
                }
            }

            pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);
            pager = (ViewPager)findViewById(R.id.viewpager);
            pager.setAdapter(pageAdapter);

            // Keeps the selected tab in step with swipes; onTabSelected moves the pager the other
            // way when a tab is tapped.
            pager.setOnPageChangeListener(
                    new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            getActionBar().setSelectedNavigationItem(position);
                        }
                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }
                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }
                    });

            forceTabs();
            // Rebuilds the menu now that itempesanan and its getCek flags are loaded, since
            // onPrepareOptionsMenu depends on them.
            invalidateOptionsMenu();

        }
    }

    /**
     * Counts local Kategori rows whose KodeMenu is among the loaded line codes. It returns "sama"
     * when the count equals the number of lines and "beda" otherwise. With lines A, B and C and
     * only A and C in Kategori, the count is 2 of 3, giving "beda". A code on two lines is listed
     * twice but matches its Kategori rows once, and a code with two Kategori rows counts twice.
     */
    private String cekDenganDataLokal(){
        try{
           if(itempesanan!=null){
               int sama = 0;
               String dataItem = "";
               for(int i=0;i<itempesanan.size();i++) {
                   // Builds a quoted, comma-separated list such as 'A','B' from each line's
                   // getKode.
                   dataItem += (dataItem.equals("") ? "" : ",")+"'"+itempesanan.get(i).getKode()+"'";
               }
               Cursor cursor_data_barang = db.rawQuery("SELECT * FROM Kategori WHERE KodeMenu IN (" + dataItem + ")", null);
               while(cursor_data_barang.moveToNext())sama++;
               cursor_data_barang.close();
                // With no lines the IN list is empty, which SQLite accepts. Zero rows then match
                // zero lines, and the result is "sama".
                if(sama==itempesanan.size()){
                    Log.i("TAG", "cekDenganDataLokal: SAMA");
                    return "sama";
                }else{
                    Log.i("TAG", "cekDenganDataLokal: DATA BEDA");
                    return "beda";
                }
           }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returned when itempesanan is null or the query throws; LoadingData then takes neither
        // branch.
        return "";
    }

    /**
     * Tells whether a file named ".close" exists in the OmegaBizCloud folder under
     * Login_Activity.rootDir. Any exception while checking yields false.
     */
    public static boolean cekfileclose() {
        boolean bool=false;
        try{
            bool = new File((Login_Activity.rootDir + "/OmegaBizCloud/" + ".close")).exists();
        }catch (Exception e){

        }
        return bool;
    }

    /**
     * Pads input with fillChar, at the front when fromBeginning is true, otherwise at the end.
     * Because total is incremented before the comparison, padding stops one short of totalChars.
     * "ab" with totalChars 5 gets two fill characters and ends four long, and an input of
     * totalChars-1 characters or more is returned unchanged.
     */
    private static String fill(String input, Integer totalChars, char fillChar, boolean fromBeginning) {
        Integer total = input.length();

        while (++total < totalChars) {
            if(fromBeginning)
                input = fillChar + input;
            else input = input + fillChar;
        }

        return input;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Menu items are later shown or hidden by position in onPrepareOptionsMenu.
        // detail_delivery_menu must therefore keep at least seven items, in the order that method
        // expects.
        getMenuInflater().inflate(R.menu.detail_delivery_menu, menu);

        // Enable home button
        getActionBar().setDisplayHomeAsUpEnabled(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Without a cancel no result is set, so the caller receives Android's default
            // RESULT_CANCELED. After a cancel, the caller gets kodeResultSet with tipe
            // cancelDelivery, the draft code and the booking flag.
            case android.R.id.home:
                if (cancelOrder) {
                    Intent intent = new Intent();
                    intent.putExtra("requestor", Requestor);
                    intent.putExtra("dari", "CARI_EMAIL");
                    intent.putExtra("kodeNotaDraftSO", kodeNotaDraftSO);
                    intent.putExtra("tipe", "cancelDelivery");
                    intent.putExtra("booking", "" + FungsiUmum.getIntFromBoolean(booking));
                    setResult(kodeResultSet, intent);
                }
                finish();
                break;
            case R.id.act_accept:

                if (!cancelOrder) {
                    // When feedback was already sent, the user must confirm before accepting. Both
                    // paths start GetPelanggan with Requestor as the value to look up and
                    // "CARI_EMAIL" as the source.
                    if(isFeedbackSent) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
                        dialog.setTitle("Accept Order Confirmation");
                        dialog.setMessage("The order has been feedbacked and has not received a reply from the customer. Do you want to continue?")
                                .setCancelable(true)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        new GetPelanggan(Requestor, "CARI_EMAIL", ActivityDetailDelivery.this, kodeNotaDraftSO, FungsiUmum.getIntFromBoolean(booking)).execute();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = dialog.create();
                        alert.setCancelable(true);
                        alert.show();
                    }else{
                        new GetPelanggan(Requestor, "CARI_EMAIL", ActivityDetailDelivery.this, kodeNotaDraftSO, FungsiUmum.getIntFromBoolean(booking)).execute();

                    }

                } else {
                    Toast.makeText(ctx, "Order Canceled", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.act_custcome:
                try {
                    // While ActivityRequestOrder.status_query is true the action is refused with a
                    // retry notice. Otherwise the result carries the raw kodenotaSO extra, also
                    // joined with the table as "kodenotaSO;norentobject" (for example "S1;T5"),
                    // plus the customer details and tipe custcome. Any exception is swallowed and
                    // the screen stays open.
                    if (ActivityRequestOrder.status_query) {
                        Toast.makeText(ctx, "Please try again later", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent();
                        Log.e("kodenotaso", getIntent().getStringExtra("kodenotaSO"));
                        intent.putExtra("gabungrentobject", getIntent().getStringExtra("kodenotaSO") + ";" + norentobject);

                        intent.putExtra("kodenotaso", getIntent().getStringExtra("kodenotaSO"));
                        intent.putExtra("nama_cust", nama_cust);
                        intent.putExtra("requestor", Requestor);
                        intent.putExtra("alamat", alamat_cust);
                        intent.putExtra("city", city_cust);
                        intent.putExtra("postalcode", postalcode_cust);
                        intent.putExtra("telp", telp_cust);
                        intent.putExtra("tipe", "custcome");
                        setResult(kodeResultSet, intent);
                        finish();
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.act_deliver:
                try {
                    // Builds the same result as the custcome action, except that tipe is deliver.
                    if (ActivityRequestOrder.status_query) {
                        Toast.makeText(ctx, "Please try again later", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent();
                        Log.e("kodenotaso", getIntent().getStringExtra("kodenotaSO"));
                        intent.putExtra("gabungrentobject", getIntent().getStringExtra("kodenotaSO") + ";" + norentobject);
                        intent.putExtra("kodenotaso", getIntent().getStringExtra("kodenotaSO"));
                        intent.putExtra("nama_cust", nama_cust);
                        intent.putExtra("requestor", Requestor);
                        intent.putExtra("alamat", alamat_cust);
                        intent.putExtra("city", city_cust);
                        intent.putExtra("postalcode", postalcode_cust);
                        intent.putExtra("telp", telp_cust);
                        intent.putExtra("tipe", "deliver");
                        setResult(kodeResultSet, intent);
                        finish();
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.act_reject:

                // Reject follows the same confirmation rule as accept, then opens dialog_alasan
                // for the whole order with REJECT_ALL.
                if (!cancelOrder) {
                    if(isFeedbackSent) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
                        dialog.setTitle("Reject Order Confirmation");
                        dialog.setMessage("The order has been feedbacked and has not received a reply from the customer. Do you want to continue?")
                                .setCancelable(true)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog_alasan(0, "REJECT_ALL");
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = dialog.create();
                        alert.setCancelable(true);
                        alert.show();
                    }else{
                        dialog_alasan(0, "REJECT_ALL");
                    }
                } else {
                    Toast.makeText(ctx, "Order Canceled", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.act_send:
                sendFeedback();

                break;
            case R.id.act_pos:
                try {
                    // The POS result carries norentobject, the kodenotaSO extra, kodeCust,
                    // nama_cust, noRangka, nopol and the booking flag, with tipe POS.
                    if (ActivityRequestOrder.status_query) {
                        Toast.makeText(ctx, "Please try again later", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("noRentObject", norentobject);
                        intent.putExtra("kodeNotaSO",getIntent().getStringExtra("kodenotaSO"));
                        intent.putExtra("kodeCust", kodeCust);
                        intent.putExtra("namaCust", nama_cust);
                        intent.putExtra("tipe", "POS");
                        intent.putExtra("noRangka", noRangka);
                        intent.putExtra("nopol", nopol);
                        intent.putExtra("booking", "" + FungsiUmum.getIntFromBoolean(booking));
                        setResult(kodeResultSet, intent);
                        finish();
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.act_pay:

                // Stops ActivityRequestOrder's run_cek callback before trying to take the lock.
                ActivityRequestOrder.handler.removeCallbacks(ActivityRequestOrder.run_cek);
                // The lock key is "kodeNotaSO;norentobject", for example "S1;T5".
                String namatext = kodeNotaSO+";"+norentobject;

                String cek = FungsiGetQuery.getCekQueryLock(2,namatext,true,norentobject);

                String createtable = FungsiGetQuery.getQueryCreateTableLock(Login_Activity.kode_staff,2,namatext,true);

                // The check query must end in a condition the BEGIN block can follow. The batch
                // returns '1' when a lock already exists; otherwise it creates the lock for this
                // staff member and returns '0'. No row at all is treated as 0.
                String insertQy = cek+" BEGIN select '1' END ELSE BEGIN "+createtable+" SELECT '0' END";
                try {
                    SQLEksekOrderHub sql = new SQLEksekOrderHub(ctx);
                    ResultSet rSet = sql.EksekQuery(insertQy,0);
                    int s = rSet.next() ? rSet.getInt(1) : 0;
                    if(s==1){
                        Toast.makeText(ctx, "This table still in progress.\n Please try again later.", Toast.LENGTH_SHORT).show();
                    }else{
                        // With the lock taken, the order is rebuilt by
                        // ActivityRequestOrder.generatePesanan, status_query_berhenti is set and
                        // stopPlaying is called. The payment dialog then opens labelled with
                        // nopol, or with the table when nopol is empty. This activity is passed as
                        // the callback answered by initKeluarDariPembayaran.
                        ActivityRequestOrder.generatePesanan(norentobject,getIntent().getStringExtra("kodenotaSO"));
                        ActivityRequestOrder.status_query_berhenti = true;
                        ActivityRequestOrder.stopPlaying();
                        FungsiDialog.tampilDialogPembayaran(ctx,"ActivityMonitor", nopol.equals("")?norentobject:nopol,norentobject,getIntent().getStringExtra("kodenotaSO"),kodeCust,"",ActivityDetailDelivery.this,0,booking);
                    }
                }catch (Exception e){

                }
                break;
        }

        return true;
    }



    /**
     * Blocks feedback when any MasterPiutang row has Keterangan equal to the draft code.
     * Otherwise, unless the order was canceled, at least one line must be marked through setCek,
     * and the caller then gets confirmDelivery with tipeConfirm 3. Any exception, including a
     * failed query, is swallowed and the screen stays open.
     */
    private void sendFeedback(){
        try{
            String query_cek_lunas = "SELECT Kodenota FROM MasterPiutang WITH(NOLOCK) WHERE Keterangan='"+kodeNotaDraftSO+"'";
            SQLEksekOrderHub sqlEksekOrdeRHub = new SQLEksekOrderHub(ctx);
            ResultSet rs = sqlEksekOrdeRHub.EksekQuery(query_cek_lunas, 0);
            boolean lunas = rs.next();

            if(lunas){
                Toast.makeText(ctx,"This order cannot be processed for feedback",Toast.LENGTH_LONG).show();
            }else {

                if (!cancelOrder) {
                    boolean adaDicentang = false;
                    for (int i = 0; i < itempesanan.size(); i++) {
                        if (itempesanan.get(i).getCek()) {
                            adaDicentang = true;
                            break;
                        }
                    }

                    if (adaDicentang) {
                        Intent intent = new Intent();
                        intent.putExtra("requestor", Requestor);
                        intent.putExtra("dari", "CARI_EMAIL");
                        intent.putExtra("kodeNotaDraftSO", kodeNotaDraftSO);
                        intent.putExtra("tipeConfirm", "3");
                        intent.putExtra("tipe", "confirmDelivery");
                        setResult(kodeResultSet, intent);
                        finish();
                    } else {
                        Toast.makeText(ctx, "You must choose one or more menu", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(ctx, "Order Canceled", Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
        }

    }

    /**
     * Checks that the draft and customer are still usable before confirming. doInBackground sets
     * hasil to "ada" only for an open draft with makemyorder 1, finds the customer code, and looks
     * for an open sales order for the same table, customer and date. onPostExecute then either
     * appends to that order, creates the customer first, or creates a new order.
     */
    public class GetPelanggan extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        String queryupdate,qSel;
        String hasil="";
        /**
         * kodeplgnList here is a String holding the found customer code; inside this class it
         * hides the outer list of the same name.
         */
        String namaCust,kodeplgnList;
        boolean ada_pelanggan; int uangmuka, depositakhir; boolean cekAdaMasterSO = false;
        int batal= 0, closed = 0;

        String email,dari;
        /**
         * This ctx field hides the outer static ctx, so dialogs here use the context given to the
         * constructor.
         */
        Context ctx;
        String kodeNota;
        int isBooking;

        public GetPelanggan(String email, String dari, Context ctx, String kodeNota, int isBooking){
            this.email = email;
            this.dari = dari;
            this.ctx = ctx;
            this.kodeNota = kodeNota;
            this.isBooking = isBooking;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            queryupdate=qSel = "";
            ada_pelanggan=false;


        }

        @Override
        protected String doInBackground(String... aurl) {
            try
            {
                kodeplgnList=namaCust="";

                // "CARI" skips the customer lookup; "CARI_EMAIL", the value this screen passes,
                // runs it. A value containing @ is matched on IDTTEmail with single quotes
                // doubled; anything else goes through the draft's customer query.
                if(!dari.equals("CARI"))
                {
                    if(email.contains("@")){
                        qSel = FungsiGetQuery.getQueryPelangganTambahanWhere("", " and IDTTEmail = '"+email.replaceAll("'", "''")+"' ", false);
                    }else{
                        qSel = FungsiGetQuery.getQueryPelangganMasterDraftSO(kodeNotaDraftSO);
                    }
                    Log.e("query",qSel);


                    if(!qSel.equals("")){
                        SQLEksekOrderHub sqlcek = new SQLEksekOrderHub(ctx);
                        ResultSet rs_cek = sqlcek.EksekQuery(qSel,0);

                        // Only the first row is used. Its second column becomes the customer code,
                        // while the name is taken from nama_cust.
                        if(rs_cek.next()){
                            kodeplgnList = rs_cek.getString(2);
                            namaCust = nama_cust;
                            ada_pelanggan=true;
                        }
                        else {
                            ada_pelanggan=false;
                        }
                    }
                }

                SQLEksekOrderHub sqlEksekOrdeRHub = new SQLEksekOrderHub(ctx);
                ResultSet resultSet = sqlEksekOrdeRHub.EksekQuery("select batal,closed,makemyorder from masterdraftso where kodenota ='"+kodeNotaDraftSO+"'", 0);

                // hasil stays empty when no row matches, for example for a closed or canceled
                // draft, and onPostExecute then shows the closed-or-cancelled message. batal and
                // closed keep the flags of the last non-matching row.
                while(resultSet.next()){
                    if(resultSet.getInt(1)==0&&resultSet.getInt(2)==0&&resultSet.getInt(3)==1){
                        hasil="ada";
                    } else {
                        batal = resultSet.getInt(1);
                        closed = resultSet.getInt(2);
                    }


                }


                // Matches MasterSO.Tgl against the first ten characters of the request's create
                // date, together with the branch prefix and the table and customer of the same
                // request entry. Each open match, with Closed 0 and Batal 0, sets cekAdaMasterSO
                // and writes its KodeNota back into the entry; with several matches the last one
                // read wins. ConfirmRequestDelivery type 2 appends to that code.
                String tgltext = ActivityRequestOrder.itemrequestorder.get(pos).getCreatedate().substring(0,10);
                System.out.println(tgltext);
                cekAdaMasterSO=false;
                ResultSet resultSetCekMasterSO = new SQLEksekOrderHub(ctx).EksekQuery("select Closed,Batal,Cust,NoRentObject,KodeNota from MasterSO " +
                        "where KodeNota like '" +Login_Activity.kodeKat+"%' and Tgl = '"+tgltext+"' and NoRentObject = '"+ActivityRequestOrder.itemrequestorder.get(pos).getNorentobject()+"' " +
                        "and Cust = '"+ActivityRequestOrder.itemrequestorder.get(pos).getKodeCust()+"'",0);

                while(resultSetCekMasterSO.next()){
                    if(resultSetCekMasterSO.getInt("Closed")==0&&resultSetCekMasterSO.getInt("Batal")==0){
                        cekAdaMasterSO=true;
                        ActivityRequestOrder.itemrequestorder.get(pos).setKodenotaso(resultSetCekMasterSO.getString("KodeNota"));
                    }
                }
            }
            catch (Exception e) {
                // Any failure marks the run as an error, even if hasil was already "ada", so the
                // user sees the connection message.
                hasil = "error";
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String unused) {

            pDialog.dismiss();
            if(hasil.equals("ada"))
            {
                // An open order for the same table and customer leads to a question. Yes appends
                // the draft to it with type 2, using the found customer code; No closes the screen
                // without setting a result.
                if(cekAdaMasterSO){
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

                    builder.setMessage("There are already orders on the table with the same customer, want to add an order?");

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            kodeCust = kodeplgnList;
                            if (Build.VERSION.SDK_INT >= 11) {
                                new ConfirmRequestDelivery(2, ctx,email,kodeNota,namaCust,isBooking).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new ConfirmRequestDelivery(2, ctx,email,kodeNota,namaCust,isBooking).execute();
                            }
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.show();
                }else if(!dari.equals("CARI") && (!dari.equals("CARI_EMAIL") || !ada_pelanggan)){
                    if(!qSel.equals("")){
                        if (android.os.Build.VERSION.SDK_INT >= 11) {
                            new SavingDataPelanggan(email, kodeNota, ctx,isBooking).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new SavingDataPelanggan(email, kodeNota, ctx,isBooking).execute();
                        }
                    }else if(qSel.equals("")){
                        Toast.makeText(ctx,"QRCode has expired",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(ctx,"There is no customer data",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // A known customer gets a new sales order through ConfirmRequestDelivery type
                    // 1.
                    kodeCust = kodeplgnList;
                    if (android.os.Build.VERSION.SDK_INT >= 11) {
                        new ConfirmRequestDelivery(1, ctx,email,kodeNota,namaCust,isBooking).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new ConfirmRequestDelivery(1, ctx,email,kodeNota,namaCust,isBooking).execute();
                    }
                }
            }
            else
            {
                // hasil "error" shows a connection message; an empty hasil means the draft failed
                // the open-order check. Exit closes the screen without setting a result.
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setCancelable(true);
                builder.setMessage(hasil.equals("error") ? "Connection Error. Please try again" : "data has been closed or cancelled, please check again");
                builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.show();

            }



        }
    }

    /**
     * Creates a customer record on the server from the member data for email, then continues with
     * ConfirmRequestDelivery type 1. After a failure it offers to retry the whole save.
     */
    class SavingDataPelanggan extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String email,kodeNota;
        Context ctx;
        int isBooking;

        String nama,alamat,hp,emailTT,userIDTT,pesan,gender,tgllahir;


        public SavingDataPelanggan(String email, String kodeNota, Context ctx,int isBooking){
            this.email = email;
            this.kodeNota = kodeNota;
            this.ctx = ctx;
            this.isBooking = isBooking;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Saving. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            pesan=nama= alamat = hp= emailTT= userIDTT = gender = tgllahir = "";
        }
        @Override
        protected String doInBackground(String... aurl) {
            Log.e("hasil",email);
            try {
                // Each parameter is encrypted with MCrypt(2) and sent as hex: branch, email,
                // today's date as yyyy-MM-dd, and the staff name.
                MCrypt mcrypt = new MCrypt(2);
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = sdf.format(c.getTime());
                String getResp = ActivityRequestOrder.postHttpResponse("http://member.example/e_memberOC.php",
                        MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.branch)),
                        MCrypt.bytesToHex(mcrypt.encrypt(email)),
                        MCrypt.bytesToHex(mcrypt.encrypt(formattedDate)),
                        MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.s_nama)));
                Log.e("response",getResp);
                JSONObject jObj;
                JSONArray jsonArray = null;

                jObj = new JSONObject(getResp);
                jsonArray = jObj.getJSONArray("datamember");

                // Each entry in "datamember" overwrites the previous fields, so the last one wins.
                // With an empty array all fields stay empty and the insert still runs with a blank
                // name.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject custObj = jsonArray.getJSONObject(i);

                    nama = custObj.getString("NamaLengkap");
                    alamat = custObj.getString("Alamat");
                    hp = custObj.getString("NoHp");
                    emailTT = custObj.getString("Email");
                    userIDTT = custObj.getString("UserID");
                    gender = custObj.getString("Gender");
                    tgllahir = custObj.getString("TglLahir");
                }

                // An empty gender or birth date becomes the SQL literal null. Other values are
                // wrapped in quotes with inner single quotes doubled, so a'b becomes 'a''b'.
                gender = gender.equals("")?"null":"'"+gender.replaceAll("'", "''")+"'";
                tgllahir = tgllahir.equals("")?"null":"'"+tgllahir.replaceAll("'", "''")+"'";

                // Copies this branch's Kategori row into #Kategori and takes the highest Pelanggan
                // code that starts with the branch's Cabang. The new code is Cabang + "/" +
                // dbo.incalfno3 applied to that code's last six characters.
                String q = " BEGIN TRY BEGIN TRAN " +
                        " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                        " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " +
                        " declare @kodenota varchar(50) " +
                        " declare @lastkodenota varchar(50) " +
                        " declare @lastnomornota int " +
                        " set @lastkodenota=(Select top 1 x.Kode from(" +
                        " select p.*" +
                        " from Pelanggan p, " +
                        " #Kategori k " +
                        " where p.kode like k.Cabang+'%' "+
                        " ) x, #kategori k where x.kode like k.cabang+ '%'" +
                        " order by x.Kode desc)"+
                        "  set @kodenota = (select cabang+'/'+dbo.incalfno3(right(@lastkodenota,6),6,'0',1) from #kategori) ";

                // The new code fills Kode, BillTo and SellTo. The member name goes into both
                // Perusahaan and Penghubung, and the member email and user ID go into the IDTT
                // columns. Segment comes from Setting_variabel_OC.defaultSegmentCustIK; Sales,
                // Posting and Gudang are built from the branch and kodeKat.
                q +=" insert into Pelanggan " +
                        "(Kode, Perusahaan,Penghubung, Alamat, Telp, Segment, Sales, Branch, " +
                        "Email, Posting, Gudang, CustCabang, " +
                        "TglEntry,CreateBy,CreateDate," +
                        "BillTo,SellTo, disc1, Komisi, PKP, " +
                        "IDTTNomor,IDTTEmail,TglLahir,jeniskelamin) values " +
                        " (@kodenota, '"+ nama.replaceAll("'", "''")+"', '"+nama.replaceAll("'", "''")+"', '"+alamat.replaceAll("'", "''")+"', '"+hp.replaceAll("'", "''")+"', " +
                        "'"+Setting_variabel_OC.defaultSegmentCustIK+"', '"+Login_Activity.kodeKat+"/0001', '"+Login_Activity.branch+"', " +
                        "'"+emailTT.replaceAll("'", "''")+"', '"+Login_Activity.branch+"/01/01', '"+Login_Activity.kodeKat+"/01'," +
                        "'', getDate(), '"+Login_Activity.kode_staff+"', getDate(), " +
                        "@kodenota,@kodenota,0, " +
                        "'"+Login_Activity.branch+"/00001','1','"+userIDTT.replaceAll("'", "''")+"','"+emailTT.replaceAll("'", "''")+"',"+tgllahir+","+gender+")";

                // The insert commits inside TRY; any error rolls back and is raised again by the
                // CATCH block.
                q +=" COMMIT TRAN " +
                        " END TRY " +
                        " BEGIN CATCH " +
                        " IF (@@TRANCOUNT > 0) ROLLBACK " +
                        " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
                        " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() " +
                        " RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
                        " END CATCH ";
                // The closing SELECT returns the new code, which becomes the static kodeCust that
                // ConfirmRequestDelivery uses as the order's customer.
                q+=" SELECT @kodenota ";

                SQLEksekOrderHub sql = new SQLEksekOrderHub(ctx);
                ResultSet hasil = sql.EksekQuery(q,0);

                while(hasil.next()){
                    kodeCust=hasil.getString(1);
                }

            }
            catch (Exception e) {
                pesan = "error";
                Log.e("error insert pelanggan", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {

            pDialog.dismiss();
            // pesan stays empty unless an exception was caught. On success the member's name is
            // passed on as the customer name.
            if(pesan.equals("")){
                if (Build.VERSION.SDK_INT >= 11) {
                    new ConfirmRequestDelivery(1, ctx,email,kodeNota,nama,isBooking).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ConfirmRequestDelivery(1, ctx,email,kodeNota,nama,isBooking).execute();
                }
            }else{
                // Yes starts a fresh SavingDataPelanggan with the same arguments, repeating both
                // the member request and the insert. No only closes the dialog.
                new AlertDialog.Builder(ctx)
                        .setCancelable(false)
                        .setTitle("ERROR")
                        .setMessage("Connection Error. Do you want to try again?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        if (android.os.Build.VERSION.SDK_INT >= 11) {
                                            new SavingDataPelanggan(email,kodeNota,ctx,isBooking).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        } else {
                                            new SavingDataPelanggan(email,kodeNota,ctx,isBooking).execute();
                                        }
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        }
    }

    /**
     * Writes the accepted request to the server as a sales order. Type 1 creates a new order from
     * the draft; type 2 copies the draft lines into the open order found by GetPelanggan. Either
     * way the draft is closed and the order totals updated. A count of 1 for the resulting order
     * marks the local Activitymonitor row CHECKIN, and the caller then receives an acceptDelivery
     * result.
     */
    class ConfirmRequestDelivery extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        ItemRequestOrder iro;
        String pesan,alasan,kodeNota,kodeMeja,LabelNamaPelayan,LabelNamaSales,email,namaCust;
        int tipe;
        boolean lanjutPelangganJatuhTempoSO = false,booking;

        /**
         * The ctx argument is not stored and this class has no ctx field, so ctx inside it is the
         * activity's static ctx. Only the first value of the optional boolean list is used, false
         * when none is passed. It is forwarded to getQueryInsertMasterSOOnly.
         */
        public ConfirmRequestDelivery(int tipe,Context ctx,String email,String kodeNota,String namaCust,int isBooking,boolean... lanjutPelangganJatuhTempo){
            this.tipe = tipe;
            this.email = email;
            this.kodeNota = kodeNota;
            this.namaCust = namaCust;
            this.booking = FungsiUmum.getBooleanFromBit(isBooking);
            if(lanjutPelangganJatuhTempo.length>0){
                lanjutPelangganJatuhTempoSO = lanjutPelangganJatuhTempo[0];
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan="";
            kodeMeja="";
            LabelNamaPelayan="";
            LabelNamaSales="";
        }
        @Override
        protected String doInBackground(String... aurl) {
            try
            {
                if(tipe==1)
                {
                    Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);
                    int mHour = c.get(Calendar.HOUR_OF_DAY);
                    int mMinute = c.get(Calendar.MINUTE);

                    // mMonth is zero-based, hence the +1. Month and day are not zero-padded, so
                    // month 3, day 7 end in "-3-7", and hour 9, minute 5 become "9:5" in the order
                    // times.
                    String tgltext = mYear + "-" + (mMonth + 1) + "-" + mDay;


                    cust="";
                    sales= "";


                    String query="";
                    int yearCrb = Calendar.getInstance().get(Calendar.YEAR);
                    // Both CustFastFood and SalesFastFood must be set for the branch. The last row
                    // read wins; with no row both stay empty and the order is refused.
                    query = "select isnull(CustFastFood,''), isnull(SalesFastFood,'') from Kategori where Cabang='"+Login_Activity.kodeKat+"'";

                    SQLEksekOrderHub scobaHub = new SQLEksekOrderHub(ctx);

                    ResultSet rs = scobaHub.EksekQuery(query, 0);

                    cust="";sales="";
                    while(rs.next()){
                        cust = rs.getString(1);
                        sales = rs.getString(2);
                    }

                    if(cust.equals("")||sales.equals("")){
                        pesan = "You must set customer and waitress";
                    }else{
                        // The order's customer is the one chosen earlier, not the branch default,
                        // while sales keeps SalesFastFood.
                        cust=kodeCust;

                        // Take-away and QUICK ORDER use the table as the label, DINE IN and
                        // DELIVERY keep their own name, and every other jenisOrder becomes
                        // DELIVERY.
                        String labelDelivery = jenisOrder.equals(ActivityRequestOrder.jenisTakeAway)?norentobject:jenisOrder.equals("DINE IN") ? "DINE IN" : (jenisOrder.equals("DELIVERY") ? jenisOrder : (jenisOrder.equals("QUICK ORDER")? norentobject : "DELIVERY"));

                        // jenisUsahaALLYOUCANEAT and jenisUsahaRestoCafe produce type "K"; every
                        // other jenisUsaha produces "SO".
                        String kodeTipe =((Setting_variabel_OC.jenisUsaha.equals(Setting_variabel_OC.jenisUsahaALLYOUCANEAT)||Setting_variabel_OC.jenisUsaha.equals(Setting_variabel_OC.jenisUsahaRestoCafe)))?"K":"SO";

                        FungsiGetQuery fgq = new FungsiGetQuery(ctx);
                        // Both order dates use the same current time. The final SELECT reads
                        // @kodenota, @norentobject and #kategori, so the SQL produced before it
                        // must declare them. The draft is closed here with MakeMyOrder set to 1.
                        String qry = fgq.getQueryInsertMasterSOOnly(cust, namaCust, tgltext + " " + String.valueOf(mHour) + ":" + String.valueOf(mMinute), tgltext + " " + String.valueOf(mHour) + ":" + String.valueOf(mMinute), "1", sales, kodeTipe, labelDelivery, "", "",
                                "",email, "", kodeNota, "0", 2,false,lanjutPelangganJatuhTempoSO);
                        qry+=ActivityRequestOrder.queryInsertDetailSOdanSONonStok(kodeNota);
                        qry+="  UPDATE MasterDraftSO set closed=1, MakeMyOrder=1 where kodenota='"+kodeNota+"' " +
                                FungsiGetQuery.getQueryUpdateMasterSONominalDanPointDebet("@kodenota") +
                                "\tselect @kodenota,count(m.kodenota),@norentobject,isnull(k.LabelNamaPelayan,''),isnull(k.LabelNamaSales,'') from masterso m,#kategori k where m.kodenota=@kodenota and m.kodenota like k.cabang+'%' group by m.kodenota,k.LabelNamaPelayan,k.LabelNamaSales \n";

                        // The whole batch runs only while the draft's batal is 0. Otherwise 'Order
                        // Canceled' is raised, the transaction rolls back, and whatever
                        // pesan_error then returns becomes pesan.
                        String qq="/*CACHE=0*/  BEGIN TRY  BEGIN TRANSACTION if((select batal from MasterDraftSO where kodenota = '" +kodeNota + "')=0)\n Begin "+qry+" END  ELSE  BEGIN RAISERROR('Order Canceled', 16, 1) END COMMIT " +
                                " END TRY " +
                                " BEGIN CATCH " +
                                " IF (@@TRANCOUNT > 0) ROLLBACK " +
                                " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
                                " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() " +
                                " RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
                                " END CATCH";

                        SQLEksekOrderHub sqlEksekOrdeRHub = new SQLEksekOrderHub(ctx);
                        ResultSet rsIns = sqlEksekOrdeRHub.EksekQuery(qq,0);

                        if(sqlEksekOrdeRHub.pesan_error().equals("")){
                            int d = 0;
                            // The returned row gives the order code, the number of MasterSO rows
                            // with that code, the table, and the two label names. d stays 0 when
                            // no row comes back.
                            while(rsIns.next()){
                                kodeNota = rsIns.getString(1);
                                d = rsIns.getInt(2);
                                kodeMeja = rsIns.getString(3);
                                LabelNamaPelayan = rsIns.getString(4);
                                LabelNamaSales = rsIns.getString(5);
                            }

                            // Exactly one matching order marks the local request row CHECKIN. Any
                            // other count, including none, is treated as an error.
                            if(d==1) {
                                db.execSQL("update Activitymonitor set status='CHECKIN' where id='" + ActivityRequestOrder.itemrequestorder.get(pos).getid() + "'");
                            }
                            else
                                pesan = "error";
                        }else {
                            pesan = sqlEksekOrdeRHub.pesan_error();
                        }

                    }

                }else if(tipe==2){
                    Calendar c = Calendar.getInstance();

                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);

                    int mHour = c.get(Calendar.HOUR_OF_DAY);
                    int mMinute = c.get(Calendar.MINUTE);



                    String query="";

                    int yearCrb = Calendar.getInstance().get(Calendar.YEAR);
                    query = "select isnull(CustFastFood,''), isnull(SalesFastFood,'') from Kategori where Cabang='"+Login_Activity.kodeKat+"'";

                    SQLEksekOrderHub scobaHub = new SQLEksekOrderHub(ctx);

                    ResultSet rs = scobaHub.EksekQuery(query, 0);

                    cust="";sales="";
                    while(rs.next()){
                        cust = rs.getString(1);
                        sales = rs.getString(2);
                    }

                    if(cust.equals("")||sales.equals("")){
                        pesan = "You must set customer and waitress";
                    }else{
                        Log.i("TAG", "confirm: tipe2");
                        // Finds the next block of item numbers as floor(MAX(NoItem)/1000)+1. With
                        // MAX 2003 this gives 3, so copied lines get NoItem + 3000 and item 1
                        // becomes 3001. Each aggregate always returns one row; with no lines, MAX
                        // is NULL, getInt reads 0 and the offset is 0.
                        query="select floor((MAX(NoItem) / 1000) + 1) as maxNoItem, 'stok' as jenis from DetailSO where KodeNota = '"+ActivityRequestOrder.itemrequestorder.get(pos).getKodenotaso()+"'\n" +
                                "union all\n" +
                                "select floor((MAX(NoItem) / 1000) + 1) as maxNoItem, 'nonstok' as jenis from DetailSONonStok where KodeNota = '"+ActivityRequestOrder.itemrequestorder.get(pos).getKodenotaso()+"'";

                        SQLEksekOrderHub sql = new SQLEksekOrderHub(ctx);
                        ResultSet rs1 = sql.EksekQuery(query, 0);

                        // The defaults of 1 only remain if the query returns no row for a kind.
                        int noitemstok = 1, noitemnonstok = 1;
                        while(rs1.next()){
                            if(rs1.getString(2).equals("stok")){
                                noitemstok = rs1.getInt(1);
                            }else if(rs1.getString(2).equals("nonstok")){
                                noitemnonstok = rs1.getInt(1);
                            }
                        }

                        Log.i(TAG, "doInBackground: noitemstoknonstok "+noitemstok+";"+noitemnonstok);

                        // Stock lines come from DetailDraftSO keyed by the request entry's
                        // getKodenota(); non-stock lines come from DetailDraftSONonStok keyed by
                        // kodeNotaDraftSO. NoItem and ParentNoItem get the same offset, so parent
                        // links keep pointing at the copied parents. OperatorPesan is set to the
                        // current staff.
                        String queryCopyStok = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                                "SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat+"'\n" +
                                " INSERT INTO DETAILSO (KodeNota,Brg,Gudang,Keterangan,Jml,Rasio,JmlBonus,RasioBonus,HrgSatuan,DiscValuePre,Disc1,Disc2,Disc3,Disc4,DiscValuePost,Terpenuhi,NoItem,Paket,JmlPaket,NamaBrg," +
                                "TerpenuhiBonus,SatuanCustom,Status,Notifications,WaktuPesan,StatusCetak,Point,ParentStok,ParentNoItem,OperatorPesan) \n" +
                                " select '"+ActivityRequestOrder.itemrequestorder.get(pos).getKodenotaso()+"' as kodenota,Brg,Gudang,Keterangan,Jml,Rasio,JmlBonus,\n" +
                                "RasioBonus,HrgSatuan,DiscValuePre,Disc1,Disc2,Disc3,Disc4,DiscValuePost,Terpenuhi,NoItem + ("+noitemstok+"*1000) as NoItem,Paket,\n" +
                                "JmlPaket,NamaBrg,TerpenuhiBonus,SatuanCustom,Status,Notifications,WaktuPesan,\n" +
                                "StatusCetak,Point,ParentStok,ParentNoItem + ("+noitemstok+"*1000) as ParentNoItem,'"+Login_Activity.kode_staff+"' \n" +
                                "from DetailDraftSO where KodeNota = '"+ActivityRequestOrder.itemrequestorder.get(pos).getKodenota()+"'\n";

                        String queryCopyNonStok = " insert into DetailSONonStok (KodeNota,NoItem,NoPerkiraan,Keterangan,Jml,Satuan,HrgSatuan,DiscValuePre,Disc1," +
                                "Disc2,Disc3,Disc4,DiscValuePost,Terpenuhi,Paket,JmlPaket,JenisPekerjaan,NoCostCenter,Status,WaktuPesan,StatusCetak," +
                                "Point,ParentStok,ParentNoItem,OperatorPesan)\n" +
                                "select '"+ActivityRequestOrder.itemrequestorder.get(pos).getKodenotaso()+"' as kodenota, NoItem + ("+noitemnonstok+"*1000) as NoItem, NoPerkiraan," +
                                "Keterangan,Jml,Satuan,HrgSatuan,DiscValuePre,Disc1,Disc2,Disc3,Disc4,DiscValuePost,Terpenuhi,Paket,JmlPaket," +
                                "JenisPekerjaan,NoCostCenter,Status,WaktuPesan,StatusCetak,Point,ParentStok,ParentNoItem + ("+noitemnonstok+"*1000) as ParentNoItem," +
                                "'"+Login_Activity.kode_staff+"' from DetailDraftSONonStok where KodeNota = '"+kodeNotaDraftSO+"' ";


                        String queryMoveFinal = queryCopyStok + queryCopyNonStok;

                        // Only closed is set on the draft here. The existing order's totals are
                        // recalculated through getQueryUpdateMasterSONominalDanPointDebet.
                        queryMoveFinal += " UPDATE MasterDraftSO set closed=1 where kodenota='"+kodeNotaDraftSO+"' ";
                        queryMoveFinal += FungsiGetQuery.getQueryUpdateMasterSONominalDanPointDebet(ActivityRequestOrder.itemrequestorder.get(pos).getKodenotaso());
                        // Returns the existing order code, its MasterSO count, the request's table
                        // and the label names, in the same shape as the type 1 result.
                        queryMoveFinal += " select '"+ActivityRequestOrder.itemrequestorder.get(pos).getKodenotaso()+"',count(kodenota),'"+
                                ActivityRequestOrder.itemrequestorder.get(pos).getNorentobject()+"',isnull(k.LabelNamaPelayan,''),isnull(k.LabelNamaSales,'')" +
                                " from masterso m,#kategori k where m.kodenota='"+ActivityRequestOrder.itemrequestorder.get(pos).getKodenotaso()+"' " +
                                "and m.kodenota like k.cabang+'%' group by m.kodenota,k.LabelNamaPelayan,k.LabelNamaSales ";

                        Log.i(TAG, "doInBackground: query "+queryMoveFinal);

                        SQLEksekOrderHub sqlEksekOrdeRHub = new SQLEksekOrderHub(ctx);
                        // Uses the same transaction and rethrow wrapper as type 1, but without the
                        // batal check on the draft.
                        ResultSet rsIns = sqlEksekOrdeRHub.EksekQuery("/*CACHE=0*/  BEGIN TRY  BEGIN TRANSACTION " +
                                queryMoveFinal +
                                " COMMIT" +
                                "  END TRY " +
                                " BEGIN CATCH " +
                                " IF (@@TRANCOUNT > 0) ROLLBACK " +
                                " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
                                " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() " +
                                " RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
                                " END CATCH",0);
                        if(sqlEksekOrdeRHub.pesan_error().equals("")){
                            int d = 0;
                            while(rsIns.next()){
                                kodeNota = rsIns.getString(1);
                                d = rsIns.getInt(2);
                                kodeMeja = rsIns.getString(3);
                                LabelNamaPelayan = rsIns.getString(4);
                                LabelNamaSales = rsIns.getString(5);
                            }

                            if(d==1) {
                                db.execSQL("update Activitymonitor set status='CHECKIN' where id='" + ActivityRequestOrder.itemrequestorder.get(pos).getid() + "'");
                            }
                            else
                                pesan = "error";
                        }else {
                            pesan = sqlEksekOrdeRHub.pesan_error();
                        }

                    }
                }

            }
            catch (Exception e) {
                // Any Java exception, such as a failed column read or a missing request entry at
                // pos, becomes a generic error and is written through FungsiUmum.CetakErrorLog.
                pesan = "error";
                e.printStackTrace();
                FungsiUmum.CetakErrorLog(e,"ActivityDetailDeliveryConfirmRequestDelivery");
            }
            return null;

        }

        @Override
        protected void onPostExecute(String unused) {

            pDialog.dismiss();
            if(pesan.equals("")){

                if(tipe==1||tipe==2){
                    // doInBackground always returns null, so the success branch runs whenever
                    // pesan is empty. A cancel that arrived while the task ran only shows a toast,
                    // and no result is set.
                    if(unused==null){

                        if (!cancelOrder) {
                            Intent intent = new Intent();
                            intent.putExtra("requestor", Requestor);
                            intent.putExtra("kodeNotaSO", kodeNota);
                            intent.putExtra("namaCust", namaCust);
                            intent.putExtra("kodeMeja", kodeMeja);
                            intent.putExtra("labelNamaPelayan", LabelNamaPelayan);
                            intent.putExtra("labelNamaSales", LabelNamaSales);
                            intent.putExtra("cust", cust);
                            intent.putExtra("sales", sales);
                            intent.putExtra("tipe", "acceptDelivery");
                            intent.putExtra("booking", "" + FungsiUmum.getIntFromBoolean(booking));
                            setResult(kodeResultSet, intent);
                            finish();
                        } else {
                            Toast.makeText(ctx, "Order Canceled", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        new AlertDialog.Builder(ActivityDetailDelivery.this)
                                .setTitle("Fail")
                                .setMessage(pesan)
                                .setCancelable(false)
                                .setPositiveButton("Send Feedback", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        sendFeedback();
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }

                }
            }else{
                // This exact text, when it arrives as the error, offers Yes to rerun the same type
                // with the optional flag set to true, which reaches getQueryInsertMasterSOOnly.
                // Send Feedback and Cancel behave as in the other failure dialog.
                if(pesan.equals("There are transactions that have not paid off. Do you still want to continue?")){
                    new AlertDialog.Builder(ActivityDetailDelivery.this)
                            .setTitle("Fail")
                            .setMessage(pesan)
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (android.os.Build.VERSION.SDK_INT >= 11) {
                                        new ConfirmRequestDelivery(tipe, ctx,email,kodeNota,namaCust,FungsiUmum.getIntFromBoolean(booking),true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        new ConfirmRequestDelivery(tipe, ctx,email,kodeNota,namaCust,FungsiUmum.getIntFromBoolean(booking),true).execute();
                                    }
                                }
                            })
                            .setNeutralButton("Send Feedback", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sendFeedback();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }else{

                    // Any other error offers sendFeedback, which still requires a marked line, or
                    // just closes the dialog.
                    new AlertDialog.Builder(ActivityDetailDelivery.this)
                            .setTitle("Fail")
                            .setMessage(pesan)
                            .setCancelable(false)
                            .setPositiveButton("Send Feedback", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    sendFeedback();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result with the same code as kodeResultSet is ignored, and request code 0 closes this
        // screen with RESULT_OK. When kodeResultSet is itself 0 the first branch wins, and nothing
        // happens.
        if (requestCode == kodeResultSet) {

        } else if (requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Behaves like the home button.
        if (cancelOrder) {
            Intent intent = new Intent();
            intent.putExtra("requestor", Requestor);
            intent.putExtra("dari", "CARI_EMAIL");
            intent.putExtra("kodeNotaDraftSO", kodeNotaDraftSO);
            intent.putExtra("tipe", "cancelDelivery");
            intent.putExtra("booking", "" + FungsiUmum.getIntFromBoolean(booking));
            setResult(kodeResultSet, intent);
        }
        finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Items are addressed by position, so their order in detail_delivery_menu matters. Draft
        // requests show items 1 to 3; as soon as any line is marked, only item 2 stays visible.
        if (statusdelivery.equals("-1")) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(true);
            menu.getItem(2).setVisible(true);
            menu.getItem(3).setVisible(true);
            menu.getItem(4).setVisible(false);
            menu.getItem(5).setVisible(false);
            menu.getItem(6).setVisible(false);

            if(itempesanan!=null) {
                if (itempesanan.size() > 0) {
                    for (int i = 0; i < itempesanan.size(); i++) {
                        if (itempesanan.get(i).getCek()) {
                            menu.getItem(0).setVisible(false);
                            menu.getItem(1).setVisible(false);
                            menu.getItem(2).setVisible(true);
                            menu.getItem(3).setVisible(false);
                            menu.getItem(4).setVisible(false);
                            menu.getItem(5).setVisible(false);
                            break;
                        }
                    }
                }
            }
        } else {
            // A booking whose customer arrived shows items 5 and 6 to staff whose jabatan is not
            // WAITRESS, and nothing to WAITRESS staff. A booking without arrival shows only item
            // 0.
            if (booking) {
                if (custCome) {
                    menu.getItem(0).setVisible(false);
                    menu.getItem(1).setVisible(false);
                    menu.getItem(2).setVisible(false);
                    menu.getItem(3).setVisible(false);
                    menu.getItem(4).setVisible(false);
                    if(!Login_Activity.jabatan_staff.equals("WAITRESS")) {
                        menu.getItem(5).setVisible(true);
                        menu.getItem(6).setVisible(true);
                    }else{
                        menu.getItem(5).setVisible(false);
                        menu.getItem(6).setVisible(false);
                    }
                } else {
                    menu.getItem(0).setVisible(true);
                    menu.getItem(1).setVisible(false);
                    menu.getItem(2).setVisible(false);
                    menu.getItem(3).setVisible(false);
                    menu.getItem(4).setVisible(false);
                    menu.getItem(5).setVisible(false);
                    menu.getItem(6).setVisible(false);
                }
            } else if(jenisOrder.equals(ActivityRequestOrder.jenisTakeAway)){
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                menu.getItem(2).setVisible(false);
                menu.getItem(3).setVisible(false);
                menu.getItem(4).setVisible(false);
                if(!Login_Activity.jabatan_staff.equals("WAITRESS")) {
                    menu.getItem(6).setVisible(true);
                    menu.getItem(5).setVisible(true);
                }else{
                    menu.getItem(5).setVisible(false);
                    menu.getItem(6).setVisible(false);
                }
            } else {
                // Status "0" shows item 4, plus item 6 for staff other than WAITRESS. Status "1"
                // or "2" shows items 5 and 6 to those staff. Any other status leaves visibility as
                // inflated.
                if (statusdelivery.equals("0")) {
                    menu.getItem(0).setVisible(false);
                    menu.getItem(1).setVisible(false);
                    menu.getItem(2).setVisible(false);
                    menu.getItem(3).setVisible(false);
                    menu.getItem(4).setVisible(true);
                    menu.getItem(5).setVisible(false);
                    if(!Login_Activity.jabatan_staff.equals("WAITRESS")) {
                        menu.getItem(6).setVisible(true);
                    }else{
                        menu.getItem(6).setVisible(false);
                    }
                } else if (statusdelivery.equals("1") || statusdelivery.equals("2")) {
                    menu.getItem(0).setVisible(false);
                    menu.getItem(1).setVisible(false);
                    menu.getItem(2).setVisible(false);
                    menu.getItem(3).setVisible(false);
                    menu.getItem(4).setVisible(false);
                    if(!Login_Activity.jabatan_staff.equals("WAITRESS")) {
                        menu.getItem(5).setVisible(true);
                        menu.getItem(6).setVisible(true);
                    }else{
                        menu.getItem(5).setVisible(false);
                        menu.getItem(6).setVisible(false);
                    }
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction arg1)
    {

    }
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1)
    {
        // The tab selected while the first tab is added arrives before LoadingData assigns pager.
        if(pager != null) {
            pager.setCurrentItem(tab.getPosition());
        }
    }
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction arg1)
    {
    }

    /**
     * Collects a reason and applies it. REJECT_ALL rejects the whole draft, first asking for a
     * refund when an e-wallet payment exists, and returns confirmDelivery with tipeConfirm 2. Any
     * other tipe marks the line at pos with the reason and setCek(true), which
     * onPrepareOptionsMenu and sendFeedback read.
     */
    void dialog_alasan(final int pos,final String tipe){
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_alasan_delivery_reject,null);

        final AlertDialog alertDialogRequestOrder = new AlertDialog.Builder(ctx).create();
        Button btn_submit = (Button)dialogView.findViewById(R.id.btn_submit);
        final ClearableEditText edt_reason = (ClearableEditText)dialogView.findViewById(R.id.edt_reason);
        final RadioButton rd_1 = (RadioButton)dialogView.findViewById(R.id.rd_1);
        final RadioButton rd_2 = (RadioButton)dialogView.findViewById(R.id.rd_2);
        final RadioButton rd_3 = (RadioButton)dialogView.findViewById(R.id.rd_3);

        // Clearing the text also unchecks the selected preset, so no radio stays checked for a
        // reason the box no longer holds.
        edt_reason.setOnTextClearedListener(new OnTextClearedListener() {
            @Override public void onTextCleared() {
                if(rd_1.isChecked())
                    rd_1.setChecked(false);
                else if(rd_2.isChecked())
                    rd_2.setChecked(false);
                else if(rd_3.isChecked())
                    rd_3.setChecked(false);
            }
        });

        // Each preset copies its view tag into the box and unchecks the other two; the tag must be
        // set in the layout or toString throws. The cursor moves to the end so the text can be
        // extended.
        rd_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_reason.setText(view.getTag().toString());
                rd_2.setChecked(false);
                rd_3.setChecked(false);
                edt_reason.setSelection(edt_reason.getText().length());
            }
        });

        rd_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_reason.setText(view.getTag().toString());
                rd_1.setChecked(false);
                rd_3.setChecked(false);
                edt_reason.setSelection(edt_reason.getText().length());
            }
        });

        rd_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_reason.setText(view.getTag().toString());
                rd_1.setChecked(false);
                rd_2.setChecked(false);
                edt_reason.setSelection(edt_reason.getText().length());
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A reason made only of spaces counts as empty.
                if(edt_reason.getText().toString().trim().equals("")){
                    Toast.makeText(ctx, "You must fill in reason", Toast.LENGTH_LONG).show();
                }else {
                    if(tipe.equals("REJECT_ALL")) {

                        try {
                            // Looks for this branch's receivable whose Keterangan is the draft
                            // code and whose RefDoku is not empty.
                            String query = "SELECT KodeNota, RefDoku, Status, Bank, ISNULL(HashBitCoin,'') HashBitCoin\n" +
                                    "FROM MasterPiutang WITH(NOLOCK) \n" +
                                    "WHERE KodeNota LIKE '" + Login_Activity.branch + "' +'%' \n" +
                                    "AND Keterangan='" + kodeNotaDraftSO + "'\n" +
                                    "AND ISNULL(RefDoku,'')<>'' ";

                            SQLEksekOrderHub sqlEksekOrdeRHub = new SQLEksekOrderHub(ctx);
                            ResultSet rs = sqlEksekOrdeRHub.EksekQuery(query, 0);

                            if (rs.next()) {
                                // Only the first row is checked. When HashBitCoin, compared in
                                // lower case, holds the e-wallet value tested here, a type 3
                                // request goes to the helper with amount 0.0, the receivable code
                                // and its RefDoku, and the reply reaches interApi. Any other value
                                // only shows a manual-refund notice.
                                if (rs.getString("HashBitCoin").toLowerCase().equals("shopeepay")) {
                                    fungsiKirimAPIEWallet.setInterApi(interApi);
                                    fungsiKirimAPIEWallet.setTypeApi(3);
                                    fungsiKirimAPIEWallet.setAmount(0.0);
                                    fungsiKirimAPIEWallet.setKodenota(rs.getString("KodeNota"));
                                    fungsiKirimAPIEWallet.setPayParamPiutang(rs.getString("RefDoku"));
                                    fungsiKirimAPIEWallet.eksekusiTransaksi();
                                } else {
                                    Toast.makeText(ctx, "Please manually return the funds to the customer.", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {

                        }

                        // The reject result is sent whatever happened above, including a swallowed
                        // query error, and the screen then finishes.
                        Intent intent = new Intent();
                        intent.putExtra("requestor", Requestor);
                        intent.putExtra("alasan", edt_reason.getText().toString().trim());
                        intent.putExtra("kodeNotaDraftSO", kodeNotaDraftSO);
                        intent.putExtra("tipeConfirm", "2");
                        intent.putExtra("tipe", "confirmDelivery");
                        setResult(kodeResultSet, intent);

                        finish();
                        alertDialogRequestOrder.dismiss();
                    }else{
                        // Only the reason and the mark are stored on the line; the dialog stays
                        // open.
                        itempesanan.get(pos).setKeteranganIgnore(edt_reason.getText().toString().trim());
                        itempesanan.get(pos).setCek(true);

                        if(PesananDeliveryAdapter!=null)PesananDeliveryAdapter.notifyDataSetChanged();
                    }

                }

            }
        });

        alertDialogRequestOrder.setView(dialogView);
        alertDialogRequestOrder.show();
    }

    /**
     * Payment dialog callback. It closes the screen with RESULT_OK, the same result
     * onActivityResult gives for request code 0.
     */
    @Override
    public void initKeluarDariPembayaran(int i) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Receives status messages from the sender registered in onCreate. A CancelOrder message whose
     * kodenota matches this draft sets cancelOrder and shows a notice. A CancelOrder message
     * without kodenota would throw on equals, and messages for other drafts are ignored.
     */
    public final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle b = msg.getData();

            String kode = b.getString("status");

            if (kode != null) {
                if(kode.equals("CancelOrder")){
                    if(msg.getData().getString("kodenota").equals(kodeNotaDraftSO)) {
                        cancelOrder = true;
                        new AlertDialog.Builder(ctx)
                                .setCancelable(false)
                                .setTitle("Message")
                                .setMessage("This order has been canceled")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }

                }
            }
        }
    };

    /**
     * Builds one result holding every extra the separate actions use: both draft and order codes,
     * the table, customer fields, label names and vehicle fields. It then closes the screen with
     * kodeResultSet.
     */
    private void setResultIntent(String alasan,String tipe,String tipeConfirm,String dari,String labelNamaPelayan,String labelNamaSales){
        Intent intent = new Intent();
        intent.putExtra("requestor", Requestor);
        intent.putExtra("alasan", alasan);
        intent.putExtra("kodeNotaDraftSO", kodeNotaDraftSO);
        intent.putExtra("tipeConfirm", tipeConfirm);
        intent.putExtra("tipe", tipe);
        intent.putExtra("dari", dari);
        intent.putExtra("booking", "" + FungsiUmum.getIntFromBoolean(booking));
        intent.putExtra("kodeNotaSO", kodeNotaSO);
        intent.putExtra("namaCust", nama_cust);
        intent.putExtra("labelNamaPelayan", labelNamaPelayan);
        intent.putExtra("labelNamaSales", labelNamaSales);
        intent.putExtra("cust", cust);
        intent.putExtra("sales", sales);
        intent.putExtra("gabungrentobject", kodeNotaSO + ";" + norentobject);
        intent.putExtra("alamat",alamat_cust);
        intent.putExtra("city",city_cust);
        intent.putExtra("postalcode",postalcode_cust);
        intent.putExtra("telp",telp_cust);
        intent.putExtra("noRentObject", norentobject);
        intent.putExtra("kodeCust", kodeCust);
        intent.putExtra("noRangka",noRangka);
        intent.putExtra("nopol",nopol);
        setResult(kodeResultSet, intent);
        finish();
    }

    /**
     * Serves the prepared fragment list: one page for take-away, two otherwise.
     */
    class MyPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {

            // Each getItem call gives the fragment a new argument bundle, with key "test" set to
            // "ada", before returning it.
            Bundle b = new Bundle();
            b.putString("test", "ada");

            fragments.get(position).setArguments(b);

            return fragments.get(position);

        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }
}
