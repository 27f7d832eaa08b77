/*
 * Shows kitchen order lines whose status code is 03 or 04 for the branch in
 * Login_Activity.kodeKat, and lets staff move checked lines on to the next status. initOnCreate
 * binds the list view to kitchenItem and starts a load. Each load runs LoadingData, whose
 * background step generateData runs one SQL batch over four order tables and swaps the rows into
 * kitchenItem on the UI thread. The act_next menu item runs ExecuteUpdate, which writes one UPDATE
 * per checked row in a single batch and then reloads. A failed load or a failed update start shows
 * a toast and calls Login_Activity.reconnecting2 with handler_status, which reports the result.
 */
package gbs.rizki.kitchenorder;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * initOnCreate and initSetelahDetikSelesai override AbstractRefreshTiapDetik methods, and
 * setProsesQuery and resetRefresh are inherited from it. This class sets the query flag before
 * each load or update and clears it when a load ends.
 */
public class ActivityReadyToServe extends AbstractRefreshTiapDetik {
    ListView listview;
    KitchenViewAdapter kitchenAdapter;
    /**
     * One list instance is shared for the life of the activity. The adapter displays it,
     * generateData replaces its contents on the UI thread, and ExecuteUpdate reads the check flags
     * from it.
     */
    ArrayList<KitchenViewItem> kitchenItem = new ArrayList<KitchenViewItem>();
    /**
     * Static, and reassigned in every initOnCreate, so it refers to the most recently created
     * instance. handler_status and both task dialogs use it.
     */
    static Context ctx;
    ProgressBar mLoading;
    Spinner spin_kat;
    Button btn_refresh;


    @Override
    public void initOnCreate() {
        // Applies only when the login screen's keep_screen_on flag is set, so the display stays
        // lit while this screen is in front.
        if (Login_Activity.keep_screen_on)
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_kitchen_view);

        ctx = this;
        listview = (ListView) findViewById(R.id.list_kitchen);
        mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
        spin_kat = (Spinner) findViewById(R.id.spin_kat);
        btn_refresh = (Button) findViewById(R.id.btn_refresh);

        // The adapter gets the kitchenItem instance itself, so later loads only change that list's
        // contents and call notifyDataSetChanged; the list is never replaced.
        kitchenAdapter = new KitchenViewAdapter
                (ActivityReadyToServe.this,
                        kitchenItem);

        listview.setAdapter(kitchenAdapter);
        // The category spinner is hidden. The query's :kategori placeholder is always replaced
        // with '%', so no category filtering takes place.
        spin_kat.setVisibility(View.INVISIBLE);

        // Manual refresh starts the same load as the timer path. LoadingData disables this button
        // while a load is running.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initSetelahDetikSelesai();
            }
        });

        // First load, started right after the views are bound.
        initSetelahDetikSelesai();
    }


    /**
     * Builds one T-SQL batch, runs it, and turns each row into an unchecked KitchenViewItem. It
     * runs on a worker thread from LoadingData or TimerGenerate and never touches kitchenItem
     * directly.
     */
    private ArrayList<KitchenViewItem> generateData(){

        // The adapter holds the kitchenItem instance, so the rows are collected here and copied
        // into it on the UI thread, together with notifyDataSetChanged.
        final ArrayList<KitchenViewItem> rows = new ArrayList<KitchenViewItem>();
        try {
            String query="";
            String query1="";
            String query2="";
            String query3="";
            String query4="";
            String query5="";

            // Each temp table is dropped before SELECT INTO recreates it, so the batch can run
            // again on the same connection. #Kategori keeps the Kategori rows whose Cabang equals
            // kodeKat, escaped through sqlText.
            query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori ";
            query += "  SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+ sqlText(Login_Activity.kodeKat)+"' ";
            query += " if (select object_id('tempdb..#StatusPrePOS')) is not null drop table #StatusPrePOS ";
            // Only status codes 03 and 04 are kept, and the status join in every branch goes
            // through this table, so no other status reaches the list.
            query += "  SELECT sp.*  INTO #StatusPrePOS  FROM StatusPrePOS sp, #Kategori k  WHERE sp.Branch = k.Branch  AND (sp.Kode = '03' or sp.Kode = '04') ";
            query1+= query;
            // First UNION branch, JenisBrg 1: stock lines from DetailPrePOS. The quantity counts
            // bonus units, so jmlPaket 2, Jml 3, rasio 1, JmlBonus 1, rasioBonus 1 gives
            // 2*(3*1+1*1)=8. Every branch returns the same 22 columns in the same order.
            query1 += " select kunci=m.kodenota+b.kode+isnull(mp.Kode,'_')+s.satuan+cast(d.noitem " +
                    "as varchar(100))  , cast(0 as bit) Pilih, m.Kodenota  , b.Kode, b.keterangan" +
                    " as NamaBrg, (d.jmlPaket*((d.Jml*d.rasio)+(d.JmlBonus*d.rasioBonus))) Jml  , " +
                    "s.Satuan, mp.keterangan as Paket  , case left(m.norentobject,1) when 'T' then" +
                    " 'Take Away'  when 'D' then 'Delivery' else r.norentobject end KetRentObject" +
                    "  , sp.Kode KodeStatus, sp.Keterangan KeteranganStatus  , m.GabungRentObject, " +
                    "m.CreateDate CreateDate  , 1 JenisBrg, isnull(mp.Kode,'_') KodePaket  , " +
                    "d.WaktuPesan, d.Keterangan Modifier  , NamaBrg2=case isnull(d.Keterangan,'')" +
                    " when '' then isnull(b.Keterangan,'') else isnull(b.Keterangan,'')+' ('+isnull" +
                    "(d.Keterangan,'')+')' end  , case when isnull(b.gambarthumbnail,'')='' then " +
                    "'' " +
                    " when charindex(':', b.gambarthumbnail)=0 then 'C:\\Windows\\Temp\\' " +
                    "+b.gambarthumbnail " +
                    " else b.gambarthumbnail end Gambar, b.kategori, bk.keterangan,d.noitem " +
                    " from masterprepos m, detailprepos d, barang b, satuan s, (select mp.* from " +
                    "masterpaket mp, #Kategori k where mp.Branch = k.Branch) mp, rentobject r, " +
                    "#kategori k, #StatusPrePOS sp, brgKategori bk " +
                    " where m.kodenota=d.kodenota ";

            query2+= query1;
            // The *= joins keep order lines that have no package or rent object. Those rows get a
            // null Paket and KetRentObject, and KodePaket falls back to '_'. Notas whose
            // Keterangan contains <CLOSE> or <BATAL> are left out.
            query2 += " and d.brg=b.kode " +
                    " and s.brg=d.brg " +
                    " and s.rasio=1 " +
                    " and d.paket*=mp.kode " +
                    "  and m.norentobject*=r.kode " +
                    " and m.kodenota like k.Cabang+'%' " +
                    " and sp.branch=k.branch " +
                    " and sp.kode=d.status " +
                    " and isnull(m.Keterangan,'') not like '%<CLOSE>%' " +
                    " and isnull(m.Keterangan,'') not like '%<BATAL>%' " +
                    " and bk.kode = b.kategori " +
                    " and (bk.SetPrint like :kategori or bk.SetPrint is null) " +
                    " union all ";

            query3+= query2;

            // Second branch, JenisBrg 2: non-stock lines from DetailPrePOSNonStok. The quantity is
            // just jmlPaket*Jml with no bonus. Empty strings fill the category columns so the
            // UNION ALL column count still matches.
            query3 += " select kunci=m.kodenota+b.kode+isnull(mp.Kode,'_')+d.satuan+cast(d.noitem " +
                    "as varchar(100))  , cast(0 as bit) Pilih, m.Kodenota  , b.Kode, b.Jenispekerjaan " +
                    "as NamaBrg,(d.jmlPaket*(d.Jml)) Jml  , d.Satuan, mp.Keterangan as Paket  , " +
                    "case left(m.norentobject,1) when 'T' then 'Take Away' when 'D' then 'Delivery' " +
                    "else r.norentobject  end KetRentObject  , sp.Kode KodeStatus, sp.Keterangan " +
                    "KeteranganStatus  , m.Gabungrentobject, m.CreateDate  , 2 JenisBrg, isnull" +
                    "(mp.Kode,'_') KodePaket  , d.WaktuPesan, d.Keterangan Modifier  , " +
                    "NamaBrg2=case isnull(d.Keterangan,'') when '' then isnull(b.JenisPekerjaan,'')" +
                    " else isnull(b.JenisPekerjaan,'')+' ('+isnull(d.Keterangan,'')+')' end  , " +
                    "case when isnull(b.gambar,'')='' then '' " +
                    " when charindex(':', b.gambar)=0 then 'C:\\Windows\\Temp\\'+b.gambar " +
                    " else b.gambar end Gambar, '', '',d.noitem " +
                    " from masterprepos m, detailpreposnonstok d, jenispekerjaan b, (select mp.*" +
                    " from masterpaket mp, #Kategori k where mp.Branch = k.Branch) mp, rentobject r, " +
                    "#kategori k, #StatusPrePOS sp " +
                    " where m.kodenota=d.kodenota " +
                    " and d.jenispekerjaan=b.kode " +
                    " and d.paket*=mp.kode " +
                    "  and b.branch=k.branch  "+
                    "  and m.norentobject*=r.kode ";

            query4+= query3;

            // Third branch, JenisBrg 3: stock lines from DetailSO. Only SO notas whose tenth
            // character is 'K' are included.
            query4 += " and m.kodenota like k.Cabang+'%' " +
                    " and sp.branch=k.branch " +
                    " and sp.kode=d.status " +
                    " and isnull(m.Keterangan,'') not like '%<CLOSE>%' " +
                    " and isnull(m.Keterangan,'') not like '%<BATAL>%' " +
                    " UNION ALL " +
                    " select kunci=m.kodenota+b.kode+isnull(mp.Kode,'_')+s.satuan+cast(d.noitem " +
                    "as varchar(100))  , cast(0 as bit) Pilih, m.Kodenota  , b.Kode, b.Keterangan " +
                    "as NamaBrg, (d.jmlPaket*((d.Jml*d.rasio)+(d.JmlBonus*d.rasioBonus))) Jml  , " +
                    "s.Satuan, mp.keterangan as Paket  , case left(m.norentobject,1) when 'T' " +
                    "then 'Take Away' when 'D' then 'Delivery' else r.norentobject  end KetRentObject" +
                    "  , sp.Kode KodeStatus, sp.Keterangan KeteranganStatus  , m.GabungRentObject, " +
                    "m.CreateDate  , 3 JenisBrg, isnull(mp.Kode,'_') KodePaket  , d.WaktuPesan, " +
                    "d.Keterangan Modifier  , NamaBrg2=case isnull(d.Keterangan,'') when '' then " +
                    "isnull(b.Keterangan,'') else isnull(b.Keterangan,'')+' ('+isnull(d.Keterangan,'')" +
                    "+')' end  , case when isnull(b.gambarthumbnail,'')='' then '' ";

            query5+= query4;

            // Every branch returns the real d.noitem, and every update filters on noItem.
            query5 += " when charindex(':', b.gambarthumbnail)=0 then 'C:\\Windows\\Temp\\'" +
                    "+b.gambarthumbnail  else b.gambarthumbnail end Gambar, b.kategori, " +
                    "bk.Keterangan,d.noitem " +
                    " from masterso m, detailso d, barang b, satuan s, (select mp.* from masterpaket " +
                    "mp, #Kategori k where mp.Branch = k.Branch) mp, rentobject r," +
                    " #kategori k, #StatusPrePOS sp, BrgKategori bk " +
                    " where m.kodenota=d.kodenota " +
                    " and d.brg=b.kode " +
                    " and s.brg=d.brg " +
                    " and s.rasio=1 " +
                    " and d.paket*=mp.kode " +
                    "  and m.norentobject*=r.kode " +
                    " and substring(m.kodenota,10,1) = 'K' " +
                    " and m.kodenota like k.Cabang+'%' " +
                    " and sp.branch=k.branch " +
                    " and sp.kode=d.status " +
                    " and isnull(m.Keterangan,'') not like '%<CLOSE>%' " +
                    " and isnull(m.Keterangan,'') not like '%<BATAL>%' " +
                    " and bk.kode = b.kategori " +
                    " and (bk.SetPrint like :kategori or bk.SetPrint is null) " +
                    " union all ";

            // Fourth branch, JenisBrg 4: non-stock SO lines. The ORDER BY applies to the whole
            // union, so status 04 rows come before 03, and within a status the newest order time
            // comes first.
            query5 += " select kunci=m.kodenota+b.kode+isnull(mp.Kode,'_')+d.satuan+cast(d.noitem " +
                    "as varchar(100))  , cast(0 as bit) Pilih, m.Kodenota  , b.Kode, b.jenispekerjaan" +
                    " as NamaBrg,(d.jmlPaket*(d.Jml)) Jml  , d.Satuan, mp.keterangan as Paket  , case" +
                    " left(m.norentobject,1) when 'T' then 'Take Away' when 'D' then 'Delivery' else " +
                    "r.norentobject  end KetRentObject  , sp.Kode KodeStatus, sp.Keterangan " +
                    "KeteranganStatus  , m.GabungRentObject, m.CreateDate  , 4 JenisBrg, isnull("+
                    "mp.Kode,'_') KodePaket  , d.WaktuPesan, d.Keterangan Modifier  , NamaBrg2=case" +
                    " isnull(d.Keterangan,'') when '' then isnull(b.JenisPekerjaan,'') else " +
                    "isnull(b.JenisPekerjaan,'')+' ('+isnull(d.Keterangan,'')+')' end  , case when " +
                    "isnull(b.gambar,'')='' then '' when charindex(':', b.gambar)=0 then " +
                    "'C:\\Windows\\Temp\\'+b.gambar  else b.gambar end Gambar, '', '',d.noitem " +
                    " from masterso m, detailsononstok d, jenispekerjaan b, (select mp.* from masterpaket " +
                    "mp, #Kategori k where mp.Branch = k.Branch) mp, rentobject r, #kategori " +
                    "k, #StatusPrePOS sp " +
                    " where m.kodenota=d.kodenota " +
                    " and d.jenispekerjaan=b.kode " +
                    " and d.paket*=mp.kode " +
                    " " +
                    "  and m.norentobject*=r.kode " +
                    " and substring(m.kodenota,10,1) = 'K' " +
                    " and m.kodenota like k.Cabang+'%' " +
                    " and b.branch=k.branch  " +
                    "  and sp.branch=k.branch " +
                    " and sp.kode=d.status " +
                    " and isnull(m.Keterangan,'') not like '%<CLOSE>%' " +
                    " and isnull(m.Keterangan,'') not like '%<BATAL>%' " +
                    " ORDER BY KodeStatus DESC,WaktuPesan DESC ";



            // The literal placeholder becomes '%'. LIKE '%' matches any non-null SetPrint and the
            // OR covers null, so this condition passes every row. Pattern.quote makes replaceAll
            // match the text literally.
            query5= query5.replaceAll(Pattern.quote(":kategori"),"'%'");

            Log.i("q",query5);

            SQLEksekPembayaran delta = new SQLEksekPembayaran(ctx);
            // Mode 0 is the call that returns a ResultSet. It is read below and closed in the
            // finally block.
            ResultSet result = delta.EksekQuery(query5,0);

            try {

                // Column positions follow the select list: 1 kunci, 3 Kodenota, 4 Kode, 5 NamaBrg,
                // 6 Jml, 9 KetRentObject, 10 KodeStatus, 14 JenisBrg, 15 KodePaket, 17 Modifier,
                // 22 noitem.
                while (result.next()){
                    Log.i("q",result.getString(5)+result.getString(8));
                    String Paket = "";
                    // A null package code becomes '_', the same marker the SQL isnull already
                    // produces.
                    if (result.getString(15)==null)
                        Paket ="_";
                    else
                        Paket = result.getString(15);

                    // Every row starts unchecked. Nota, item code, package, JenisBrg, status and
                    // noitem are passed in because ExecuteUpdate later builds its UPDATE filters
                    // from them.
                    KitchenViewItem item = new KitchenViewItem(result.getDouble(6),result.getString(1),result.getString(10),result.getString(5),
                                                        result.getString(3),result.getString(4),Paket,result.getString(14),false,result.getString(9),result.getString(17),result.getString(22));

                    rows.add(item);



                }


            }catch (Exception e){
                // A failure while reading rows drops the rows read so far and is handled as a
                // connection error below.
                rows.clear();
                throw e;
            } finally {
                // Runs whether reading succeeded or threw, so the result set is released before
                // the outer handler runs.
                SQLEksekPembayaran.tutupResultSet(result);
            }

        } catch (Exception e2) {
            // Reached when building, running or reading the query fails. The row list is then
            // empty, so the finally block clears the screen.
            Log.e("genData",e2.toString());


            // Every branch here does the same thing: a toast posted to the UI thread, then a
            // reconnect attempt that reports through handler_status.
            if(e2.getMessage() == null){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActivityReadyToServe.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                    }
                });
                Login_Activity.reconnecting2(handler_status);
            }else{
                Log.e("Error", e2.getMessage());
                if(e2.getMessage() != null && (e2.getMessage().contains("close") || e2.getMessage().contains("socket")) ){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityReadyToServe.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                        }
                    });
                    Login_Activity.reconnecting2(handler_status);
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityReadyToServe.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                        }
                    });
                    Login_Activity.reconnecting2(handler_status);
                }
            }

        } finally {
            // The swap must run on the UI thread, where the adapter reads the list. It runs on
            // success and on failure alike; after a failure rows is empty and the list is cleared.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    kitchenItem.clear();
                    kitchenItem.addAll(rows);
                    kitchenAdapter.notifyDataSetChanged();
                }
            });
        }
        // Both callers ignore this value. Because the swap is posted, the list may still hold the
        // previous rows at this point.
        return kitchenItem;
    }

    /**
     * Makes a value safe to place inside a single-quoted SQL literal by doubling its quotes, so
     * O'Neil becomes O''Neil. A null argument becomes the text "null".
     */
    private static String sqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Created once for the class and shared by every reconnect call. Its toasts use the static
     * ctx, so they appear on the latest activity instance.
     */
    static final Handler handler_status = new Handler(){
        public void handleMessage(Message msg) {
            String status = msg.getData().getString("status");
            // Messages with no status, or with a status other than OK or ERR, are ignored.
            if(null!=status) {
                if (status.equals("OK")) {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(ActivityReadyToServe.ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
                }else if(status.equals("ERR")){
                    Toast.makeText(ActivityReadyToServe.ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                }

            }

        }
    };

    /**
     * Writes status changes for checked rows on a worker thread, then starts a fresh load so the
     * list reflects the database.
     */
    class ExecuteUpdate extends AsyncTask<String, String, String>
    {

        FungsiDialog pDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // The dialog is created before the background step starts and dismissed in
            // onPostExecute.
            pDialog = new FungsiDialog(ctx);
            pDialog.setProgressDialog("Updating data...");
        }


        @Override
        protected String doInBackground(String... arg0) {

            try {
                String query="";

                for (int i=0;i<kitchenItem.size();i++){

                    // A checked row's status is parsed and incremented: "03" becomes 4 and is
                    // written as '04', and "04" becomes '05'. A status that is not numeric throws
                    // here, before any SQL runs, so none of the batch is applied.
                    if (kitchenItem.get(i).getCheck()){
                        // checked items move on to the next status code
                        Integer status = 1 + Integer.parseInt(kitchenItem.get(i).getStatus());

                        Log.i("status",String.valueOf(status));
                        // JenisBrg picks the table: 1 DetailPrePOS, 2 DetailPrePOSNonStok, 3
                        // DetailSO, 4 DetailSONonStok. The non-stock tables filter on
                        // JenisPekerjaan instead of Brg, and any other value adds no statement.
                        if (kitchenItem.get(i).getJenis().equals("1")){
                            query+=" UPDATE DetailPrePOS SET Status='0"+String.valueOf(status)+"' " +
                                    "WHERE Kodenota= '"+sqlText(kitchenItem.get(i).getKodeNota())+"' " +
                                    "AND Brg='"+sqlText(kitchenItem.get(i).getKodeBrg())+"' " +
                                    "AND Paket='"+sqlText(kitchenItem.get(i).getPaket())+"' AND " +
                                    "noItem = '"+sqlText(kitchenItem.get(i).getNoItem())+"' ";


                        }else if(kitchenItem.get(i).getJenis().equals("2")){
                            query+=" UPDATE DetailPrePOSNonStok SET Status='0"+String.valueOf(status)+"' " +
                                    "WHERE Kodenota='"+sqlText(kitchenItem.get(i).getKodeNota())+"' " +
                                    "AND JenisPekerjaan='"+sqlText(kitchenItem.get(i).getKodeBrg())+"' " +
                                    "AND Paket='"+sqlText(kitchenItem.get(i).getPaket())+"' AND " +
                                    "noItem = '"+sqlText(kitchenItem.get(i).getNoItem())+"' ";


                        }else if(kitchenItem.get(i).getJenis().equals("3")){
                            query+=" UPDATE DetailSO SET Status='0"+String.valueOf(status)+"' " +
                                    "WHERE Kodenota= '"+sqlText(kitchenItem.get(i).getKodeNota())+"' " +
                                    "AND Brg='"+sqlText(kitchenItem.get(i).getKodeBrg())+"' " +
                                    "AND Paket= '"+sqlText(kitchenItem.get(i).getPaket())+"' AND " +
                                    "noItem = '"+sqlText(kitchenItem.get(i).getNoItem())+"' ";



                        }else if(kitchenItem.get(i).getJenis().equals("4")){
                            query+=" UPDATE DetailSONonStok SET Status='0"+String.valueOf(status)+"' " +
                                    "WHERE Kodenota='"+sqlText(kitchenItem.get(i).getKodeNota())+"' " +
                                    "AND JenisPekerjaan='"+sqlText(kitchenItem.get(i).getKodeBrg())+"' " +
                                    "AND Paket='"+sqlText(kitchenItem.get(i).getPaket())+"' AND " +
                                    "noItem = '"+sqlText(kitchenItem.get(i).getNoItem())+"' ";


                        }

                    }
                }

                // With no checked rows, or none with a JenisBrg from 1 to 4, nothing is sent to
                // the database.
                if (!query.equals("")){
                    SQLEksekPembayaran del = new SQLEksekPembayaran(ctx);
                    // All updates go through FungsiGetQuery.queryDalamBeginTransCommit as one
                    // batch and are run with mode 1.
                    del.EksekQuery(FungsiGetQuery.queryDalamBeginTransCommit(query),1);
                }

            } catch (final Exception e) {
                // The toast must be posted because doInBackground runs off the UI thread. The
                // error is logged inside that runnable.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),"Error while execute update",Toast.LENGTH_SHORT).show();
                        Log.e("error update",e.toString());
                    }
                });


            }



            return null;
        }


        @Override
        protected void onPostExecute(String rs) {

            // The reload starts whether or not the update succeeded, so the screen shows what the
            // database now holds.
            pDialog.getProgressDialog().dismiss();
            mLoading.setVisibility(View.INVISIBLE);


            initSetelahDetikSelesai();

        }

    }

    /**
     * Wraps generateData with a progress dialog and a disabled refresh button, then clears the
     * query flag when done.
     */
    class LoadingData extends AsyncTask<String, String, String>{

        FungsiDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new FungsiDialog(ctx);
            pDialog.setProgressDialog("Loading order data...");
            // Disabling the button keeps manual refreshes from starting another load while this
            // one runs.
            btn_refresh.setEnabled(false);

        }

        @Override
        protected String doInBackground(String... strings) {
            // generateData posts its own list swap. This extra notify is queued after that swap
            // and so runs once the new rows are in place.
            generateData();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    kitchenAdapter.notifyDataSetChanged();
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.getProgressDialog().dismiss();
            mLoading.setVisibility(View.INVISIBLE);
            btn_refresh.setEnabled(true);
            Toast.makeText(ctx, "Refreshed", Toast.LENGTH_LONG).show();
            // Clears the flag that initSetelahDetikSelesai or the update path set, then restarts
            // the base-class refresh countdown.
            setProsesQuery(false);
            resetRefresh();
        }

    }

    /**
     * Runs the same load on a Timer thread without a dialog, then shows a short toast from the UI
     * thread.
     */
    class TimerGenerate extends TimerTask{

        @Override
        public void run() {
            generateData();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    kitchenAdapter.notifyDataSetChanged();
                    Toast.makeText(ActivityReadyToServe.this, "Refreshed", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.kitchen_order, menu);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public void onUserInteraction() {
        // Any touch on the screen resets the refresh countdown through the base class.
        resetRefresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the activity. act_next starts the status update; any other item id falls
        // through and still returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.act_next:

                try {
                    // The flag stays set through the update and the reload that
                    // ExecuteUpdate.onPostExecute starts. LoadingData.onPostExecute clears it, and
                    // the catch below clears it if the start fails.
                    setProsesQuery(true);
                    // From SDK 11 the task goes to the thread pool, so it does not wait behind
                    // other AsyncTasks on the default serial executor.
                    if (Build.VERSION.SDK_INT >= 11) {
                        new ExecuteUpdate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new ExecuteUpdate().execute();
                    }

                } catch (Exception e2) {
                    // Only exceptions thrown while starting the task reach here, since
                    // doInBackground catches its own errors. Every branch shows the same toast and
                    // reconnects.
                    setProsesQuery(false);
                    if(e2.getMessage() == null){
                        Toast.makeText(ActivityReadyToServe.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                        Login_Activity.reconnecting2(handler_status);
                    }else{
                        Log.e("Error", e2.getMessage());
                        if(e2.getMessage() != null && (e2.getMessage().contains("close") || e2.getMessage().contains("socket")) ){
                            Toast.makeText(ActivityReadyToServe.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                            Login_Activity.reconnecting2(handler_status);
                        }else{
                            Toast.makeText(ActivityReadyToServe.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                    }

                }

                break;
        }

        return true;
    }

    @Override
    public void initSetelahDetikSelesai() {
        // Called from initOnCreate, from the refresh button and after each update. It marks a
        // query as running and starts LoadingData, using the thread pool from SDK 11.
        setProsesQuery(true);
        if (Build.VERSION.SDK_INT >= 11) {
            new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new LoadingData().execute();
        }
    }


}
