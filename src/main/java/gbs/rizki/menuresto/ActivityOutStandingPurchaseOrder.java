/*
 * Shows the outstanding purchase orders of the logged-in branch and opens a chosen one in
 * ActivityEntryNotaBeliOutStanding. initOnCreate builds the views and starts a LoadingData task.
 * Each task detaches the list adapter, runs generateDataBrg on a background thread to query the
 * database through SQLEksekPembayaran and refill the shared itemTR list, then reattaches the
 * adapter on the UI thread. The show and go buttons, the date dialog in the options menu, and
 * onResume (once RefreshData has set the static resume flag to 1) all start the same task. Query
 * failures show a toast and call Login_Activity.reconnecting2, whose outcome arrives at the static
 * handler_status.
 */
package gbs.rizki.menuresto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.master.ActivityEntryNotaBeliOutStanding;

import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Screen for browsing outstanding purchase orders. All list content lives in itemTR, which the
 * adapter reads directly, so every reload changes that one list in place rather than replacing it.
 */
public class ActivityOutStandingPurchaseOrder extends AbstractAllActivity  {

    Button btn_show,btn_new;
    ListView listNota;
    ArrayAdapter<PreOutStandingPurchaseOrder> adapterTransReq;
    TextView txt_result;
    RelativeLayout btn_go;
    /**
     * Backing list shared by adapterTransReq and generateDataBrg. It is cleared and refilled on a
     * background thread while the ListView has no adapter, and reattached afterwards.
     */
    ArrayList<PreOutStandingPurchaseOrder> itemTR = new ArrayList<>();
    ImageView img_del;
    EditText edt_search;
    ProgressBar mLoading;
    /**
     * Date range shown in the title as yyyy-MM-dd strings. initOnCreate sets it to seven days ago
     * through today, and the date dialog in the options menu replaces it.
     */
    String tglAwal="",tglAkhir="";
    /**
     * Static so the static handler_status can show toasts. initOnCreate sets it to the current
     * activity.
     */
    static Context mContext;

    /**
     * Request code used for both launches of ActivityEntryNotaBeliOutStanding.
     */
    final int REQUEST_CODE = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // A reload happens only when RefreshData has set resume to 1. The flag is reset first, so
        // a later resume without a new request runs no query.
        if (resume == 1) {
            resume = 0;
            btn_show.setVisibility(View.GONE);
            listNota.setVisibility(View.VISIBLE);

            // From Honeycomb on, plain execute runs AsyncTasks one at a time on a serial executor,
            // so the thread pool is used to avoid waiting behind other tasks. Older versions fall
            // back to execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                new ActivityOutStandingPurchaseOrder.LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new ActivityOutStandingPurchaseOrder.LoadingData().execute();
            }
        }
    }

    /**
     * Static flag shared by every instance of this screen: 1 asks for a reload on the next
     * onResume and 0 asks for none. initOnCreate resets it to 0.
     */
    static int resume;
    /**
     * Stores val for onResume, which reloads only when the value is exactly 1.
     */
    public void RefreshData(int val) {
        resume = val;
    }

    /**
     * Called by AbstractAllActivity to set up the screen. It binds the views, wires the listeners,
     * sets the default date range, and starts the first load.
     */
    @Override
    public void initOnCreate() {
        if (Login_Activity.keep_screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setContentView(R.layout.activity_search_trans_req);
        mContext = this;
        resume = 0;
        img_del           = (ImageView)         findViewById(R.id.img_del);
        edt_search        = (EditText)          findViewById(R.id.edt_searchKode);
        btn_go            = (RelativeLayout)    findViewById(R.id.btn_go);
        btn_show          = (Button)            findViewById(R.id.btn_showAll);
        txt_result        = (TextView)          findViewById(R.id.txt_result);
        listNota          = (ListView)          findViewById(R.id.list_barang);
        mLoading          = (ProgressBar)       findViewById(R.id.mainSpinner1);
        btn_new           = (Button)            findViewById(R.id.btnNew);

        // The adapter keeps a reference to itemTR, so later changes to that list appear after
        // notifyDataSetChanged.
        adapterTransReq = new PreOutStandingPurchaseOrderAdapter(this,itemTR);
        listNota.setAdapter(adapterTransReq);

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the search box holds text. INVISIBLE keeps
                // the icon's space in the layout.
                if (edt_search.length() > 0) {
                    img_del.setVisibility(View.VISIBLE);
                }else {
                    img_del.setVisibility(View.INVISIBLE);
                }
            }
        });

        btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides itself and starts a load. listNota becomes visible at once,
                // while the task is still running behind the progress dialog.
                btn_show.setVisibility(View.INVISIBLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    new ActivityOutStandingPurchaseOrder.LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ActivityOutStandingPurchaseOrder.LoadingData().execute();
                }
                listNota.setVisibility(View.VISIBLE);
            }
        });

        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the same load as btn_show. The search text is read inside doInBackground,
                // so the text present when the task runs is the text that filters.
                btn_show.setVisibility(View.INVISIBLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    new ActivityOutStandingPurchaseOrder.LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ActivityOutStandingPurchaseOrder.LoadingData().execute();
                }
                listNota.setVisibility(View.VISIBLE);
            }
        });

        // Decides whether the tapped order opens directly or only after an administrator login.
        listNota.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                try {

                    //JIKA TRANSAKSI ADALAH ADALAH TRANSAKSI HARI INI ATAU BEDA HARI
                    boolean tgl_sama = false;
                    // Compares the text before the first space in the order's Tgl with the device
                    // date. Tgl is built from String.valueOf(rs.getDate(2)), which has the form
                    // yyyy-mm-dd with no space, so the split keeps the whole string.
                    if (FungsiUmum.getStringToDate(itemTR.get(position).getTgl().split(" ")[0]).compareTo(FungsiUmum.getDateTglDevice()) == 0){
                        tgl_sama = true;
                    }

                    // Staff with the role ADMIN ENTRY or ADMINISTRATOR always open directly. Other
                    // staff can open an order dated today if userEdit or userEditHari is set, and
                    // an older order only if userEdit is set. Example: with userEdit false and
                    // userEditHari true, today's order opens, but yesterday's asks for a login.
                    boolean share = true;
                    if (!Login_Activity.jabatan_staff.equals("ADMIN ENTRY")
                            && !Login_Activity.jabatan_staff.equals("ADMINISTRATOR")){
                        if (tgl_sama) {
                            if (!Setting_variabel_OC.userEdit && !Setting_variabel_OC.userEditHari)
                                share = false;
                        } else if (!Setting_variabel_OC.userEdit) {
                            share = false;
                        }
                    }

                    // The direct path passes operasi OutStanding. The authorized path below passes
                    // update, so the entry screen receives a different mode depending on how it
                    // was reached.
                    if (share) {
                        Intent intent = new Intent(ActivityOutStandingPurchaseOrder.this,ActivityEntryNotaBeliOutStanding.class);// New activity
                        intent.putExtra("kodeNota", itemTR.get(position).getNota());
                        intent.putExtra("Supplier",itemTR.get(position).getSupllier());
                        intent.putExtra("KodeSup",itemTR.get(position).getKodeSup());
                        intent.putExtra("Tgl",itemTR.get(position).getTgl());
                        intent.putExtra("operasi","OutStanding");
                        intent.putExtra("Kredit", itemTR.get(position).getLamaKredit());
                        intent.putExtra("Keterangan", itemTR.get(position).getKeterangan());
                        intent.putExtra("Currency", itemTR.get(position).getCurrency());
                        startActivityForResult(intent, REQUEST_CODE);

                    }else {
                        // The callback is handed to
                        // FungsiDialog.tampilDialogLogin2CekAdministrator, which calls
                        // jikaAdministrator. position is final so the callback can read the itemTR
                        // row later.
                        InterfaceUmum.interfaceCekIsAdministrator dataInterface = new InterfaceUmum.interfaceCekIsAdministrator() {
                            @Override
                            public void jikaAdministrator() {
                                Intent intent = new Intent(ActivityOutStandingPurchaseOrder.this,ActivityEntryNotaBeliOutStanding.class);// New activity
                                intent.putExtra("kodeNota",itemTR.get(position).getNota());
                                intent.putExtra("Supplier",itemTR.get(position).getSupllier());
                                intent.putExtra("KodeSup",itemTR.get(position).getKodeSup());
                                intent.putExtra("Tgl",itemTR.get(position).getTgl());
                                intent.putExtra("operasi","update");
                                intent.putExtra("Kredit",itemTR.get(position).getLamaKredit());
                                intent.putExtra("Keterangan",itemTR.get(position).getKeterangan());
                                intent.putExtra("Currency",itemTR.get(position).getCurrency());
                                startActivityForResult(intent, REQUEST_CODE);
                            }
                        };
                        FungsiDialog.tampilDialogLogin2CekAdministrator(mContext,"AUTHORIZATION", dataInterface);
                    }
                } catch (Exception e){
                    Log.e("error",e.getMessage());
                }
            }
        });

        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search.setText("");
            }
        });

        // FungsiUmum.getCalculatedDate with offsets -7 and 0 sets a default range of seven days
        // back through today.
        tglAwal       = FungsiUmum.getCalculatedDate("yyyy-MM-dd", -7);
        tglAkhir      = FungsiUmum.getCalculatedDate("yyyy-MM-dd", 0);

        setTitleB2BGoodReceive(tglAwal,tglAkhir);

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            new ActivityOutStandingPurchaseOrder.LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new ActivityOutStandingPurchaseOrder.LoadingData().execute();
        }

        listNota.setVisibility(View.VISIBLE);
        // btn_new is hidden, so this screen offers no way to create an order.
        btn_new.setVisibility(View.GONE);
    }

    /**
     * Runs on the LoadingData worker thread. It clears itemTR, runs the query batch, and adds one
     * PreOutStandingPurchaseOrder for each row whose code contains filter, ignoring case. It
     * returns itemTR itself. If a failure happens partway, the rows added before it stay in the
     * list.
     */
    private ArrayList<PreOutStandingPurchaseOrder> generateDataBrg(final String filter){
        // Removing the list's own elements empties it in place, so adapterTransReq keeps the same
        // backing object.
        itemTR.removeAll(itemTR);
        try{
            // A SQL Server batch. It drops any leftover temp tables, copies the branch's Kategori
            // rows into #kategori, then branches on PO1BPB1. With 0, an order is outstanding if a
            // stock detail line has jml*rasio above terpenuhi, a bonus line has
            // jmlBonus*rasioBonus above terpenuhiBonus, or a non-stock line has jml above
            // terpenuhi. Example: jml 10, rasio 12, terpenuhi 100 gives 120 > 100, so the order is
            // outstanding. With 1, an order counts only if no purchase outside <BATAL> lists it in
            // nopo.
            String dummy1 = "IF (SELECT OBJECT_ID('tempdb..#kategori')) IS NOT NULL DROP TABLE #kategori " +
                    "if (select object_id('tempdb..#tOutstandingPO')) is not null drop table #tOutstandingPO "+
                    "SELECT * INTO #kategori FROM Kategori WHERE Cabang= :Cabang " +
                    "IF (select PO1BPB1 from #kategori)=0 " +

                    //JIKA SETING DI KATEGORI PO=BPB
                    "BEGIN " +

                    //PO STOK TERTUTUP
                    "select distinct * from ( " +
                    "select distinct m.Kodenota,m.Tgl,m.Supplier,m.ShipFrom,DeliveryBy,m.DeliveryDate,PartialDelivery,m.MataUang,m.Total,m.Disc,M.SellFrom as SellFrom_1, m.PPN AS PPN_1,m.PPN_Persen,m.PPH AS PPH_1," +
                    "m.PPH_Persen,m.PPNBM,m.PPNBM_Persen,m.TotalBayar," +
                    "m.DocumentRequired,m.TobeDeliveredTo,m.NoPoReq,m.Dibatalkan,m.Buyer,m.Approved,m.refinv,m.ppnpersenmanual,m.StatusCetak,p.* , m.keterangan KeteranganNota, " +
                    "m.StatusCetak2, m.NoTR " +
                    "from masterpo m, detailpo d, Supplier p, #kategori kk " +
                    "where m.kodenota=d.kodenota and " +
                    "m.dibatalkan=0 " +
                    "and (isnull(m.keterangan,'') not like '%<Close>%') " +
                    "and "+
                    "( " +
                    "((d.jml*d.rasio)>d.terpenuhi) " +
                    "or " +
                    "((d.jmlBonus*d.rasioBonus)>d.terpenuhiBonus)" +
                    ") "+
                    "and (m.Kodenota like :Cabang +'%') " +
                    "and (p.kode=m.supplier) " +
                    "and m.kodenota like kk.branch + '%' " +
                    "and isnull(p.RefCustOrigin,'')='' "+

                    "union all " +

                    //NON STOK
                    "select distinct m.Kodenota,m.Tgl,m.Supplier,m.ShipFrom,DeliveryBy,m.DeliveryDate,PartialDelivery,m.MataUang,m.Total,m.Disc,M.SellFrom as SellFrom_1, m.PPN AS PPN_1,m.PPN_Persen,m.PPH AS PPH_1," +
                    "m.PPH_Persen,m.PPNBM,m.PPNBM_Persen,m.TotalBayar," +
                    "m.DocumentRequired,m.TobeDeliveredTo,m.NoPoReq,m.Dibatalkan,m.Buyer,m.Approved,m.refinv,m.ppnpersenmanual,m.StatusCetak,p.* , m.Keterangan KeteranganNota, m.StatusCetak2, m.NoTR " +
                    "from masterpo m, detailpononstok d, Supplier p, #kategori kk " +
                    "where m.kodenota=d.kodenota and m.dibatalkan=0 " +
                    "and (isnull(m.keterangan,'') not like '%<Close>%') " +
                    "and ((d.jml)>d.terpenuhi) " +
                    "and (m.Kodenota like :Cabang +'%') " +
                    "and (p.kode=m.supplier) " +
                    "and m.kodenota like kk.branch + '%' " +
                    "and isnull(p.RefCustOrigin,'')='' "+
                    ")x order by x.kodenota "+

                    "END " +

                    "ELSE IF (select PO1BPB1 from #kategori)=1 " +

                    //JIKA SETTING DI KATEGORI PO>=BPB
                    "BEGIN " +
                    "select distinct(isnull(d.nopo,'WITHOUT PO')) Kodenota into #tOutstandingPO from detailbeli d, masterbeli m, #kategori k2 " +
                    "where m.kodenota=d.kodenota and isnull(m.keterangan,'') not like '%<BATAL>%' and m.kodenota like k2.branch+'%' "+

                    "union "+

                    "select distinct(isnull(d.nopo,'WITHOUT PO')) Kodenota from detailbelinonstok d, masterbeli m, #kategori k2 " +
                    "where m.kodenota=d.kodenota and isnull(m.keterangan,'') not like '%<BATAL>%' and m.kodenota like k2.branch+'%' "+

                    "select distinct x.* from ( " +
                    "select distinct m.Kodenota,m.Tgl,m.Supplier,m.ShipFrom,DeliveryBy,m.DeliveryDate,PartialDelivery,m.MataUang,m.Total,m.Disc,M.SellFrom as SellFrom_1, m.PPN AS PPN_1,m.PPN_Persen,m.PPH AS PPH_1," +
                    "m.PPH_Persen,m.PPNBM,m.PPNBM_Persen,m.TotalBayar," +
                    "m.DocumentRequired,m.TobeDeliveredTo,m.NoPoReq,m.Dibatalkan,m.Buyer,m.Approved,m.refinv,m.ppnpersenmanual,m.StatusCetak,p.* , m.Keterangan KeteranganNota, m.StatusCetak2, m.NoTR " +
                    "from masterpo m, Supplier p, #kategori kk " +
                    "where m.dibatalkan=0 and (isnull(m.keterangan,'') not like '%<Close>%') " +
                    "and m.kodenota not in( " +
                    "select Kodenota from #tOutstandingPO " +
                    ") " +
                    "and (m.Kodenota like :Cabang +'%') " +
                    "and (p.kode=m.supplier) " +
                    "and m.kodenota like kk.branch + '%' " +
                    "and isnull(p.RefCustOrigin,'')='' " +
                    ")x order by x.kodenota "+
                    "END ";

            // :Cabang becomes Login_Activity.kodeKat in quotes. Kategori is read for that branch,
            // and order codes must start with it.
            String where2 = dummy1.replaceAll(":Cabang","'"+Login_Activity.kodeKat+"'");
            String sql = where2.replaceAll(":filter","'"+edt_search.getText().toString()+"'").replaceAll(":tgl2","@tgl").replaceAll(":tglawal","'"+tglAwal+"'").replaceAll(":tglakhir","'"+tglAkhir+"'");

            SQLEksekPembayaran eksekPembayaran = new SQLEksekPembayaran(mContext);

            int i =0;
            ResultSet rs = eksekPembayaran.EksekQuery(sql,0);
            try {
                while (rs.next()) {
                    // only orders whose code holds the search text
                    if (!rs.getString(1).toUpperCase().contains(filter.toUpperCase())) continue;
                    // Columns are read by position. 1 to 12 follow the select list (Kodenota, Tgl,
                    // Supplier, …, PartialDelivery at 7, MataUang at 8, Total at 9, Disc at 10,
                    // PPN_1 at 12). Columns 29 and 43 fall inside p.*, which starts at 28, so
                    // changing either select list or the Supplier table's columns shifts them.
                    itemTR.add(new PreOutStandingPurchaseOrder(rs.getString(1), String.valueOf(rs.getDate(2)), rs.getString(29), rs.getString(3), rs.getDouble(9), rs.getDouble(10), rs.getDouble(12),rs.getInt(43),rs.getString(7),rs.getString(8)));
                    i++;
                }
                // i counts only the rows kept by the filter. The no-result text therefore also
                // shows when the query returns rows but none match the search. Visibility changes
                // go through runOnUiThread because this method runs off the UI thread.
                if (i==0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txt_result.setVisibility(View.VISIBLE);
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txt_result.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            } catch (Exception e) {
                throw e;
            }

        }     catch (Exception e) {
            // Each failure, whatever its message, shows the same reconnect toast and calls
            // Login_Activity.reconnecting2. That call later reports its outcome through
            // handler_status.
            Log.e("generateDataBrg", e.toString());
            if (e.getMessage() == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActivityOutStandingPurchaseOrder.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                    }
                });

                Login_Activity.reconnecting2(handler_status);
            } else {
                Log.e("Error",e.getMessage());
                if (e.getMessage() != null
                        && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityOutStandingPurchaseOrder.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                        }
                    });
                    Login_Activity.reconnecting2(handler_status);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityOutStandingPurchaseOrder.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                        }
                    });
                    Login_Activity.reconnecting2(handler_status);
                }
            }
        }

        return itemTR;
    }

    /**
     * Loads the list in the background. A new instance is created for every load because an
     * AsyncTask instance can be executed only once.
     */
    class LoadingData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();

            mLoading.setVisibility(View.VISIBLE);
            // Detaching the adapter before the worker clears and refills itemTR keeps the ListView
            // from reading the list while it changes.
            listNota.setAdapter(null);
            // The dialog cannot be cancelled, so the user cannot interact with the screen until
            // onPostExecute dismisses it.
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Loading data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            generateDataBrg(edt_search.getText().toString());
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the UI thread after generateDataBrg returns, including after a failed
            // query, so the dialog is dismissed and the adapter is reattached either way.
            pDialog.dismiss();
            mLoading.setVisibility(View.INVISIBLE);
            // Reattaching the adapter shows the refilled itemTR, and the notify call redraws the
            // rows.
            listNota.setAdapter(adapterTransReq);
            runOnUiThread(new Runnable() {
                public void run() {
                    adapterTransReq.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Static so it can be passed to Login_Activity.reconnecting2 from generateDataBrg. It reads
     * the status string from the message bundle. OK and ERR each show a toast through the static
     * mContext, and any other value or a missing status is ignored.
     */
    static final Handler handler_status = new Handler() {
        public void handleMessage(Message msg) {
            String value = msg.getData().getString("status");
            if (value != null){
                if (value.equals("OK")){
                    Log.e("berhasil","reconnect");
                    Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
                } else if (value.equals("ERR")) {
                    Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Shows the current date range in the title, for example "OutStanding Purchase Order (A to B)"
     * for tgl1 A and tgl2 B.
     */
    void setTitleB2BGoodReceive(String tgl1,String tgl2){
        setTitle("OutStanding Purchase Order ("+tgl1+" to "+tgl2+")");
    }

    /**
     * Inflates the menu that holds the date action and turns the home icon into an up button,
     * which onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pre_penerimaan_intransit, menu);

        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.act_date:
                InterfaceUmum.interfaceDialogSetTglAwalAkhir dataInterface = new InterfaceUmum.interfaceDialogSetTglAwalAkhir() {
                    @Override
                    public void getTglAwalAkhir(String tglAwal, String tglAkhir) {

                        // The qualified this is needed because the callback's parameters share the
                        // fields' names. The new range is stored before the title update and the
                        // reload.
                        ActivityOutStandingPurchaseOrder.this.tglAwal = tglAwal;
                        ActivityOutStandingPurchaseOrder.this.tglAkhir = tglAkhir;

                        setTitleB2BGoodReceive(ActivityOutStandingPurchaseOrder.this.tglAwal,ActivityOutStandingPurchaseOrder.this.tglAkhir);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                            new ActivityOutStandingPurchaseOrder.LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new ActivityOutStandingPurchaseOrder.LoadingData().execute();
                        }
                    }
                };
                FungsiDialog.DialogPilihTglAwalAkhir(mContext,dataInterface,tglAwal,tglAkhir,"","");
                break;
        }
        return true;
    }

}
