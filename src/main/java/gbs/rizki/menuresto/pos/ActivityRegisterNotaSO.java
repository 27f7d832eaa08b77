/*
 * Lists outstanding sales-order and pre-POS notas from the remote SQL server and lets the user
 * search them, create a new order, open one for edit or realization, or void one. initOnCreate
 * wires the views and starts LoadingData, which runs generateDataBrg off the UI thread to refill
 * itemRO and then reattaches the adapter. A row tap sends SO codes through cekSO to
 * getDataPesanan, and other codes straight to getDataPesanan. getDataPesanan copies the nota lines
 * into the local SQLite pesanan table and then opens the entry screen. Voiding runs voidKodeNota,
 * then an optional administrator login, then CheckingVoid and LoadingProsesVoid, and ends with a
 * reload. The static ctx, db and dbHelp set in initOnCreate are shared by every task, listener and
 * the handler.
 */
package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCekStaff;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Setup lives in initOnCreate, an override of AbstractAllActivity. Every server call runs inside
 * an AsyncTask subclass declared here, each showing a non-cancelable ProgressDialog while it
 * works.
 */
public class ActivityRegisterNotaSO extends AbstractAllActivity {

    /**
     * Shown by generateDataBrg when the outstanding-nota query returns no rows, and hidden when it
     * returns at least one.
     */
    TextView txt_result;
    /**
     * Backing list of adapterRO. generateDataBrg replaces its contents in place, and the row
     * position handed to cekSO and getDataPesanan indexes into this list.
     */
    ArrayList<RegisterNotaSOItem> itemRO = new ArrayList<>();
    ArrayList<String> kodeRO = new ArrayList<>();
    /**
     * Detached from listMeja while LoadingData runs and reattached in its onPostExecute.
     */
    ArrayAdapter<RegisterNotaSOItem> adapterRO;
    ListView listMeja;
    EditText edt_search;
    ImageButton btn_go;
    Button btn_show, btn_new;
    ImageView img_del;

    /**
     * Set to "SO" or "K" in initOnCreate. The void queries embed it as a LIKE '%SO%' or '%K%'
     * filter on masterso codes and in charindex tests that pick which detail tables get zeroed.
     */
    String kodeNotaInisial = "";

    //declare variable
    static Cursor dbCursor;
    /**
     * Writable handle from dbHelp. getDataPesanan inserts into its pesanan table, and clearPesanan
     * empties that table before each new copy.
     */
    static SQLiteDatabase db;
    /**
     * The activity itself, assigned in initOnCreate. Tasks, toasts, dialogs and handler_status all
     * use it, so it must be set before any of them run.
     */
    static Context ctx;
    static DatabaseHelper dbHelp;
    /**
     * True from initOnCreate until onDestroy; it is public and static so it can be read without a
     * reference to this activity.
     */
    public static boolean activityAktif = false;


    //handler
    static final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String state = msg.getData().getString("status");
            if(state != null){

                if(state.equals("OK")){
                    Log.e("berhasil","reconnect");
                    Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
                }
                else if(state.equals("ERR")){
                    Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();

                }

            }
        }
    };

    @Override
    public void initOnCreate() {
        setContentView(R.layout.activity_outstanding_so);

        // Keeps the display awake on this screen only when the login screen's keep_screen_on
        // setting is true.
        if(Login_Activity.keep_screen_on == true){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        activityAktif = true;

        // Must come before any task starts, because every ProgressDialog and Toast below is built
        // from ctx.
        ctx = this;
        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();

        img_del = (ImageView) findViewById(R.id.img_del);
        edt_search = (EditText) findViewById(R.id.edt_searchKode);
        btn_go = (ImageButton) findViewById(R.id.btn_go);
        btn_show = (Button) findViewById(R.id.btn_showAll);
        txt_result = (TextView) findViewById(R.id.txt_result);
        listMeja = (ListView) findViewById(R.id.list_barang);
        btn_new = findViewById(R.id.btnNew);

        // RegisterNotaSOAdapter renders the items in itemRO. It reads the list by reference, so
        // later changes to itemRO show after notifyDataSetChanged.
        adapterRO = new RegisterNotaSOAdapter(this, itemRO);
        listMeja.setAdapter(adapterRO);

        // Only toggles the clear icon: visible while the search box has text, invisible when it is
        // empty. Typing does not search; the go button does.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(edt_search.length() > 0){
                    img_del.setVisibility(View.VISIBLE);
                } else{
                    img_del.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Same action as the go button: hides itself, reloads the list with the current search
        // text, and makes the list visible.
        btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_show.setVisibility(View.INVISIBLE);

                // From API 11 on, execute queues tasks on one serial thread, so executeOnExecutor
                // with THREAD_POOL_EXECUTOR lets this load run alongside other tasks. Older
                // versions use plain execute.
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else {
                    new LoadingData().execute();
                }
                // The list becomes visible at once but stays empty, because
                // LoadingData.onPreExecute detaches the adapter until loading ends.
                listMeja.setVisibility(View.VISIBLE);

            }
        });
        // Acts only when modePos is 1 or mobile_Pos_as_SO_Only is set; otherwise the tap does
        // nothing. clearPesanan runs first so the new order starts with an empty local pesanan
        // table.
        btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((Setting_variabel_OC.modePos == 1) ||
                        Setting_variabel_OC.mobile_Pos_as_SO_Only){
                    dbHelp.clearPesanan(db);
                    // In SO-only mode, opens the SO pre-entry screen with operasi "new" under
                    // request code 1; onActivityResult reloads the list when it returns RESULT_OK.
                    if (FungsiCek.cekMobile_Pos_as_SO_Only()) {
                        Intent i = new Intent(ctx, ActivityPreEntryNotaSO.class);
                        i.putExtra("operasi","new");
                        ((Activity) ctx).startActivityForResult(i, 1);
                    }else
                    {
                        // Opens the POS screen for the retail table number with no nota, customer
                        // or sales code. The arguments are positional, so their count and order
                        // must match FungsiUmum.menujuActivityPOS.
                        FungsiUmum.menujuActivityPOS(ctx,
                                1,
                                "",
                                Setting_variabel_OC.posretail_noMeja,
                                Setting_variabel_OC.posretail_noMeja,
                                "",
                                "",
                                "",
                                false,
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",false,
                                "",
                                "",
                                "","");
                    }

                }
            }
        });
        // Runs the search: LoadingData reads edt_search inside doInBackground, so the text at that
        // moment becomes the filter.
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_show.setVisibility(View.INVISIBLE);

                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else {
                    new LoadingData().execute();
                }
                listMeja.setVisibility(View.VISIBLE);
            }
        });

        // Builds a two-button dialog per tap. pos is final so both button handlers, and the tasks
        // they start, can read itemRO.get(pos).
        listMeja.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                LayoutInflater li = LayoutInflater.from(ctx);
                View dialogView = li.inflate(R.layout.dialog_realisasi_nota_so, null);

                final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();
                Button btn_realisasi = (Button) dialogView.findViewById(R.id.btn_realisasi);
                Button btn_edit = (Button) dialogView.findViewById(R.id.btn_edit);

                btn_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Boolean bisaMasuk = false;

                        // Because && binds tighter than ||, this reads as (SO code and SO-only) or
                        // (non-SO code and modePos 1 and not SO-only). For example, an SO code
                        // with SO-only false and modePos 1 gives false, so the tap only closes the
                        // dialog.
                        bisaMasuk = ((FungsiCek.isKodeNotaSO(itemRO.get(pos).getKodeNota()))
                                && Setting_variabel_OC.mobile_Pos_as_SO_Only ||
                                !(FungsiCek.isKodeNotaSO(itemRO.get(pos).getKodeNota()))
                                        && Setting_variabel_OC.modePos == 1
                                        && !Setting_variabel_OC.mobile_Pos_as_SO_Only); // (kodeNota prepos dan Modepos = 1) || (kodenota SO dan aplikasi sebagai SO Only)

                        // Clears the local pesanan table first so lines from a previously opened
                        // nota cannot mix with this one.
                        if(bisaMasuk) {
                            dbHelp.clearPesanan(db);
                            // SO codes first go through cekSO, which confirms on the server that
                            // open SO lines remain. Other codes go straight to getDataPesanan.
                            // Operasi 1 means edit.
                            if(FungsiCek.isKodeNotaSO(itemRO.get(pos).getKodeNota())){
                                if(android.os.Build.VERSION.SDK_INT >= 11){
                                    new cekSO(pos, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else{
                                    new cekSO(pos, 1).execute();
                                }
                            }else{
                                if(android.os.Build.VERSION.SDK_INT >= 11){
                                    new getDataPesanan(pos, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else{
                                    new getDataPesanan(pos, 1).execute();
                                }
                            }
                        }
                        // Runs whether or not bisaMasuk allowed the action, so a refused tap
                        // closes the dialog silently.
                        builder.dismiss();
                    }
                });

                btn_realisasi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Boolean bisaMasuk = false;
                        // Same permission rule as the edit button; only the operasi code passed on
                        // differs (2, realization).
                        bisaMasuk = ((FungsiCek.isKodeNotaSO(itemRO.get(pos).getKodeNota()))
                        && Setting_variabel_OC.mobile_Pos_as_SO_Only ||
                                !(FungsiCek.isKodeNotaSO(itemRO.get(pos).getKodeNota()))
                                && Setting_variabel_OC.modePos == 1
                                && !Setting_variabel_OC.mobile_Pos_as_SO_Only); // (kodeNota prepos dan Modepos = 1) || (kodenota SO dan aplikasi sebagai SO Only)

                        if(bisaMasuk){
                            dbHelp.clearPesanan(db);
                            if(FungsiCek.isKodeNotaSO(itemRO.get(pos).getKodeNota())){
                                if(android.os.Build.VERSION.SDK_INT >= 11){
                                    new cekSO(pos, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else{
                                    new cekSO(pos, 2).execute();
                                }
                            }else{
                                if(android.os.Build.VERSION.SDK_INT >= 11){
                                    new getDataPesanan(pos, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else{
                                    new getDataPesanan(pos, 2).execute();
                                }
                            }
                        }

                        builder.dismiss();
                    }
                });

                builder.setView(dialogView);
                builder.show();

            }
        });

        // Clearing the text fires the TextWatcher above, which hides this icon again.
        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search.setText("");
            }
        });

        // The initial load below starts immediately, so the show-all button is hidden from the
        // start.
        btn_show.setVisibility(View.INVISIBLE);

        // Chooses the code marker that the void queries use to filter masterso notas.
        if(FungsiCek.cekMobile_Pos_as_SO_Only()){
            kodeNotaInisial = "SO";
        }else{
            kodeNotaInisial = "K";
        }
        // First load, with an empty search text, so the query receives an empty filter.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            new LoadingData().execute();
        }
        listMeja.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the list. onPreExecute detaches the adapter so the ListView does not draw itemRO while
     * generateDataBrg rewrites it on the worker thread. onPostExecute reattaches it and notifies
     * it. The String result is not used.
     */
    class LoadingData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            listMeja.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... args) {

            // Search text is read here on the worker thread; an empty box passes an empty string
            // to the query.
            generateDataBrg(edt_search.getText().toString());

            return null;
        }

        /**
         * Runs after failures too, because generateDataBrg catches every exception, so the list is
         * reattached with whatever itemRO holds.
         */
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            listMeja.setAdapter(adapterRO);
            adapterRO.notifyDataSetChanged();
        }
    }

    /**
     * Maps each row from FungsiGetQuery.getListKodeNotaOutstandingPosRetail into a
     * RegisterNotaSOItem in a local list. itemRO is swapped only after every row is read, so an
     * exception partway leaves the previous contents in place. The returned list is itemRO itself.
     */
    private ArrayList<RegisterNotaSOItem> generateDataBrg(String cari) {
        ArrayList<RegisterNotaSOItem> items = new ArrayList<>();
        try {
            int counter = 0;
            RegisterNotaSOItem item;

            boolean mobile_pos_so_only = Setting_variabel_OC.mobile_Pos_as_SO_Only;
            String catcabang = Login_Activity.kodeKat;
            String catblokir = Login_Activity.kodeKat;

            FungsiGetQuery fgq = new FungsiGetQuery(ctx);

            ResultSet rs = fgq.getListKodeNotaOutstandingPosRetail(false, cari);

            while (rs.next()) {
                // Fills the item from fixed column positions. Columns 25 and 26 become "" when
                // null and otherwise go through FungsiUmum.setSplitDateTime. Some item fields get
                // fixed "" or 0 instead of a column, so a change to the query's column order must
                // be mirrored here.
                item = new RegisterNotaSOItem(rs.getString(1), String.valueOf(rs.getDate(2)), rs.getString(3),
                        rs.getString(4),"","",
                        rs.getDouble(8), 0,0,0,
                        rs.getString(9), rs.getString(22),
                        rs.getString(23),
                        (rs.getString(25) == null)? "" : FungsiUmum.setSplitDateTime(rs.getString(25)),
                        (rs.getString(26) == null)? "" : FungsiUmum.setSplitDateTime(rs.getString(26)),
                        rs.getString(28),
                        rs.getString(6), rs.getString(29)
                );

                items.add(item);
                counter++;
            }

            // UI changes go through runOnUiThread because this method runs inside doInBackground.
            if (counter == 0) {
                itemRO.removeAll(itemRO);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txt_result.setVisibility(View.VISIBLE);

                    }

                });
            } else {
                // removeAll on the list itself empties it before the new rows are copied in.
                itemRO.removeAll(itemRO);
                itemRO.addAll(items);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txt_result.setVisibility(View.INVISIBLE);
                    }

                });
            }
        } catch (final Exception e) {
            Log.e("generateDataBrg", e.toString());
            if(e.getMessage() == null){
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(ActivityRegisterNotaSO.this, "Connection error. Reconnecting",Toast.LENGTH_LONG).show();

                    }
                });

                Login_Activity.reconnecting2(handler_status);
            }else{
                Log.e("Error", e.getMessage());
                if (e.getMessage() != null) {
                    if ((e.getMessage().toString().contains("close")) || e.getMessage().toString().contains("socket")) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                Toast.makeText(ActivityRegisterNotaSO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                            }
                        });
                        Login_Activity.reconnecting2(handler_status);
                    }else{
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(ActivityRegisterNotaSO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                            }
                        });
                        Login_Activity.reconnecting2(handler_status);

                    }
                }

            }

        }

        return itemRO;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.outstanding_so_menu, menu);
        // Enables the action bar's up arrow, which onOptionsItemSelected handles like the back
        // key.
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        return true;
    }

    /**
     * Returns to MenuOmega, started from Login_Activity.contextstatic. REORDER_TO_FRONT brings an
     * existing MenuOmega instance forward instead of stacking a new one, and this screen then
     * finishes.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(ctx, MenuOmega.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ((Activity) Login_Activity.contextstatic).startActivityForResult(i, 1);
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Same navigation as onBackPressed.
                Intent i = new Intent(ctx, MenuOmega.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                ((Activity) Login_Activity.contextstatic).startActivityForResult(i, 1);
                this.finish();
                break;
        }
        return true;
    }

    /**
     * Any request code with RESULT_OK triggers a reload; btn_show is set GONE rather than
     * INVISIBLE so it also gives up its layout space.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            btn_show.setVisibility(View.GONE);
            listMeja.setVisibility(View.VISIBLE);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } else {
                new LoadingData().execute();
            }
        }

    }

    /**
     * Copies one nota's lines into the local pesanan table under the retail table number, then
     * opens the matching entry screen. For edit, the copy is delegated to
     * FungsiGetQuery.GetPesananInsertSQLite. For realization, only the still-open lines are read
     * from the server, and nothing is copied when OFFLINE_MODE is on.
     */
    class getDataPesanan extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        int pos, operasi;
        boolean gagal = false;
        //operasi = 1 : Edit
        //operasi = 2 : REalisasi

        public getDataPesanan(int pos, int operasi) {
            this.pos = pos;
            this.operasi = operasi;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            if(operasi == 1){
                // The boolean true is passed through as given; pesanan rows are tagged with
                // posretail_noMeja just as in the realization branch.
                new FungsiGetQuery(ctx).GetPesananInsertSQLite(dbHelp, db, itemRO.get(pos).getKodeNota(), Setting_variabel_OC.posretail_noMeja, true);
            }else{
                try{
                    if(operasi == 2){
                        if(!Setting_variabel_OC.OFFLINE_MODE) {
                            // Reads only lines still open. Stock lines qualify when the ordered
                            // quantity in base units (Jml * Rasio) exceeds Terpenuhi or the bonus exceeds TerpenuhiBonus,
                            // and Jml is returned as the remainder: Jml 3, Rasio 12, Terpenuhi 20
                            // gives 16. Non-stock lines qualify when NoPerkiraan is not '0' and
                            // Jml is above Terpenuhi. Column 10 is 1 for stock and 2 for
                            // non-stock, and is stored as jenis. The package price sums
                            // (HrgSatuan-Disc)*Jml over DetailPaket and DetailPaketNonStok for the
                            // branch, or 0 when there are none. The Satuan join picks the unit
                            // whose Rasio matches the line.
                            String query = "SELECT d.Brg,(d.Jml * d.Rasio) - d.Terpenuhi as Jml,d.HrgSatuan," +
                                    "d.Keterangan,d.noitem,d.Disc1, d.Disc2, d.Disc3, d.DiscValuePost,1,d.Disc4," +
                                    "Paket,isnull(m.Keterangan,''),JmlPaket,isnull((SELECT SUM((dp.HrgSatuan-dp.Disc)*dp.Jml) from DetailPaket dp " +
                                    "where dp.branch = '" + sqlText(Login_Activity.branch) + "' and kode = m.Kode),0)+" +
                                    "isnull((SELECT SUM((HrgSatuan-Disc)*Jml) FROM DetailPaketNonStok " +
                                    "WHERE Branch = '" + sqlText(Login_Activity.branch)
                                    + "'  and kode = m.Kode),0),WaktuPesan,d.Gudang,b.Keterangan,b.BrgPPN,'',b.Gambar,b.PictColor,isnull(d.NoDO,''),ISNULL(ParentStok,0),ISNULL(ParentNoItem,0),s.Satuan, VoucherBarang, Disc, d.Rasio FROM DetailSO d join Barang b on d.Brg=b.Kode left outer join MasterPaket m on m.Kode=d.Paket AND m.Branch='"
                                    + sqlText(Login_Activity.branch) + "', Satuan s WHERE kodeNota = '" + sqlText(itemRO.get(pos).getKodeNota())
                                    + "' and ((d.Jml * d.Rasio) > d.Terpenuhi or (d.JmlBonus * d.RasioBonus) > d.TerpenuhiBonus) and d.Brg=s.Brg and s.Rasio = d.Rasio\n" +
                                    "UNION ALL \n" +
                                    "SELECT d.JenisPekerjaan,d.Jml - d.Terpenuhi as Jml,d.HrgSatuan," +
                                    "d.Keterangan,noitem,Disc1, d.Disc2, d.Disc3, d.DiscValuePost,2,d.Disc4," +
                                    "Paket,isnull(m.Keterangan,''),JmlPaket,isnull((SELECT SUM((dp.HrgSatuan-dp.Disc)*dp.Jml) from DetailPaket dp where dp.branch = '" + sqlText(Login_Activity.branch) + "' and kode = m.Kode),0)+" +
                                    "isnull((SELECT SUM((HrgSatuan-Disc)*Jml) FROM DetailPaketNonStok WHERE Branch = '" + sqlText(Login_Activity.branch) + "'  and kode = m.Kode),0),WaktuPesan,'',j.JenisPekerjaan,'1',d.NoPerkiraan,j.Gambar,'0',isnull(d.NoDO,''),ISNULL(ParentStok,0),ISNULL(ParentNoItem,0),d.satuan,'', Disc, 0 FROM DetailSONonStok d join JenisPekerjaan j on d.JenisPekerjaan=j.kode left outer join MasterPaket m on m.Kode=d.Paket AND m.Branch='" + sqlText(Login_Activity.branch) + "' " +
                                    "WHERE kodeNota = '" + sqlText(itemRO.get(pos).getKodeNota())
                                    + "' and j.branch='" + sqlText(Login_Activity.branch) + "' and (d.NoPerkiraan<>'0') and (d.Jml>(d.Terpenuhi))\n" +
                                    "ORDER BY WaktuPesan Desc";

                            // In this file, mode 0 is used where a ResultSet is read and mode 1
                            // for statements whose result is not read.
                            ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
                            while (rs.next()) {
                                // Values follow query columns 1 to 29 in order. The retail table
                                // number is inserted as the second value, and status 'ADA' and
                                // simpan 1 are fixed in the SQL. Column 15, the package price, is
                                // read with getInt.
                                db.execSQL("INSERT INTO pesanan(KodeMenu,kodeMeja,Jumlah,harga,status,simpan,keterangan,noItem,disc1,disc2,disc3,discvaluepost," +
                                        "jenis,disc4,KodePaket,NamaPaket,JmlPaket,HargaPaket,WaktuPesan,Gudang,Nama,BrgPPN,NoPerkiraan,LinkImage,PictColor,NoDO,ParentStok,ParentNoItem,satuan,VoucherBarang,disc,rasio)" +
                                        " VALUES (?,?,?,?,'ADA'" +
                                        ",1,?,?,?,?,?,?" +
                                        ",?,?,?,?,?,?,?" +
                                        ",?,?,?,?,?,?" +
                                        ",?,?,?,?,?,?,?) ",
                                        new Object[]{
                                                String.valueOf(rs.getString(1)), String.valueOf(Setting_variabel_OC.posretail_noMeja), String.valueOf(rs.getDouble(2)), String.valueOf(rs.getString(3)),
                                                String.valueOf(rs.getString(4)), rs.getInt(5), rs.getDouble(6), rs.getDouble(7), rs.getDouble(8), rs.getDouble(9),
                                                rs.getInt(10), rs.getDouble(11), String.valueOf(rs.getString(12)), String.valueOf(rs.getString(13)), rs.getInt(14), rs.getInt(15), String.valueOf(rs.getString(16)),
                                                String.valueOf(rs.getString(17)), String.valueOf(rs.getString(18)), String.valueOf(rs.getInt(19)), String.valueOf(rs.getString(20)), String.valueOf(rs.getString(21)), String.valueOf(rs.getInt(22)),
                                                String.valueOf(rs.getString(23)), String.valueOf(rs.getString(24)), String.valueOf(rs.getString(25)), String.valueOf(rs.getString(26)), String.valueOf(rs.getString(27)), String.valueOf(rs.getString(28)), String.valueOf(rs.getDouble(29))
                                        });
                            }
                            rs.close();
                        }
                    }
                }
                catch (Exception ex){
                    Log.e("TAG", "doInBackground: "+ex.getMessage());
                    gagal = true;
                }
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if (gagal) {
                Toast.makeText(ctx, "Connection error. Please try again", Toast.LENGTH_LONG).show();
                return;
            }
            // SO codes open the pre-entry screen, mode 2 for edit and 3 for realization, under
            // request code 1 so a RESULT_OK return reloads the list. Other codes open the POS
            // screen with that row's customer, nota, customer code and sales code, with the flag
            // set to true.
            if (FungsiCek.isKodeNotaSO(itemRO.get(pos).getKodeNota())){
                if(operasi == 1){
                    Intent intent = FungsiUmum.getIntentActivityPreEntryNotaSO(ctx, 2, itemRO.get(pos));
                    startActivityForResult(intent, 1);
                }
                else{
                    Intent intent = FungsiUmum.getIntentActivityPreEntryNotaSO(ctx, 3, itemRO.get(pos));
                    startActivityForResult(intent, 1);
                }
            }else{
                FungsiUmum.menujuActivityPOS(ctx,
                        1,
                        itemRO.get(pos).getCust(),
                        Setting_variabel_OC.posretail_noMeja,
                        Setting_variabel_OC.posretail_noMeja,
                        itemRO.get(pos).getKodeNota(),
                        itemRO.get(pos).getKodeCust(),
                        itemRO.get(pos).getKodeSales(),
                        true,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "", false,
                        "",
                        "",
                        "","");
            }
        }
    }

    /**
     * Asks the server whether the row's customer, matched as ShipTo, still has any open sales
     * order in the login branch category. When it does, it hands the same pos and operasi to
     * getDataPesanan; otherwise it shows a toast.
     */
    class cekSO extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        boolean bisaMasuk = false;
        boolean gagal = false;

        int pos, operasi;

        public cekSO(int pos, int operasi) {
            this.pos = pos;
            this.operasi = operasi;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Checking data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... args) {

            try{

                // Copies the category row for kodeKat into a session temp table #kategori,
                // dropping any leftover one first. With SO1INV1 = 0 it finds SOs that still have
                // unfilled quantity or bonus on stock lines, or unfilled non-stock lines with
                // NoPerkiraan other than '0'. With SO1INV1 = 1 it finds SOs that no non-cancelled
                // masterjual row references through refno. Both exclude cancelled orders,
                // '<CLOSE>' remarks, codes whose 10th character is 'K', and dates after
                // tgltransaksi.
                String query = "if (select object_id('tempdb..#kategori')) is not null drop table #kategori \n" +
                        " SELECT * INTO #kategori FROM Kategori Where Cabang = '" + sqlText(Login_Activity.kodeKat) + "'" +

                        "if (select SO1INV1 from #kategori )=0\n" +
                        "begin\n" +
                        " select NoSP=x.KodeNota\n" +
                        " from\n" +
                        " (\n" +
                        "  (\n" +
                        "    select d.KodeNota, m.tgl\n" +
                        "    from MasterSO m, DetailSO d, #kategori k\n" +
                        "    where (m.ShipTo='" + sqlText(itemRO.get(pos).getKodeCust()) + "') and (m.Dibatalkan=0) and (substring(m.Kodenota,10,1)<>'K') and (m.Kodenota like k.cabang+'%')\n" +
                        "          and (d.KodeNota=m.KodeNota) and (d.Terpenuhi<(d.Jml*d.Rasio)\n" +
                        "     or (d.TerpenuhiBonus<(d.jmlbonus*d.RasioBonus))) AND isnull(m.Keterangan,'') NOT LIKE '%<CLOSE>%'\n" +
                        "  )\n" +
                        "    union\n" +
                        "  (\n" +
                        "    select d.KodeNota, m.tgl\n" +
                        "     from MasterSO m, DetailSONonStok d, #kategori k\n" +
                        "     where (m.ShipTo='" + sqlText(itemRO.get(pos).getKodeCust()) + "') and (m.Dibatalkan=0) and (substring(m.Kodenota,10,1)<>'K') and (m.Kodenota like k.cabang+'%')\n" +
                        "          and (d.KodeNota=m.KodeNota) and (d.noperkiraan<>'0')\n" +
                        "          and ((d.terpenuhi) <(d.Jml)) AND isnull(m.Keterangan,'') NOT LIKE '%<CLOSE>%'\n" +
                        "   )\n" +
                        " ) x, #kategori k\n" +
                        " where x.kodenota like (k.cabang + '%')\n" +
                        " and x.tgl<=k.tgltransaksi\n" +
                        " group by x.KodeNota\n" +
                        "end\n\n" +
                        "else if (select SO1INV1  from #kategori) =1         -------------hanya tampil yang terpenuhi\n" +
                        "begin\n" +
                        "   select NoSP=x.KodeNota\n" +
                        "   from\n" +
                        "   (\n" +
                        "         select m.Kodenota, m.tgl\n" +
                        "         from MasterSO m, #kategori k\n" +
                        "          where (m.ShipTo='" + sqlText(itemRO.get(pos).getKodeCust()) + "') and (m.Dibatalkan=0) and (substring(m.Kodenota,10,1)<>'K') and (m.Kodenota like k.cabang+'%')\n" +
                        "          and not exists(select isnull(m1.refno,'') from masterjual m1, #kategori kk where isnull(m1.keterangan,'') not like '%<BATAL>%' and m1.kodenota like kk.branch+'%' and m1.refno=m.kodenota)\n" +
                        "          AND isnull(m.Keterangan,'') NOT LIKE '%<CLOSE>%'\n" +
                        "    ) x, #kategori k\n" +
                        "where x.kodenota like (k.cabang + '%')\n" +
                        " and x.tgl<=k.tgltransaksi\n" +
                        "group by x.KodeNota\n" +
                        "end";

                ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);

                // One row is enough. When nothing comes back, bisaMasuk stays false and
                // onPostExecute shows the "realized" toast; when the query throws, an error toast.
                if(rs.next()){
                    bisaMasuk = true;
                }

            }catch (Exception ex){
                gagal = true;
            }

            return null;
        }

        /**
         * Runs on the UI thread; bisaMasuk true only when the query returned a row without
         * throwing.
         */
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if(bisaMasuk){
                if(android.os.Build.VERSION.SDK_INT >= 11){
                    new getDataPesanan(pos, operasi).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else{
                    new getDataPesanan(pos, operasi).execute();
                }
            }else{
                Toast.makeText(ctx, gagal ? "Connection error. Please try again" : "Sales order has been realized", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Doubles single quotes so a value can sit inside a '...' SQL literal: O'Neil becomes O''Neil.
     * A null value returns null.
     */
    private static String sqlText(Object value) {
        return value == null ? null : value.toString().replace("'", "''");
    }

    /**
     * Entry point for voiding a nota. A logged-in ADMINISTRATOR goes straight to the server check;
     * anyone else must first pass the administrator login dialog.
     */
    public void voidKodeNota(String kodeNota){
        if(Login_Activity.jabatan_staff.equals("ADMINISTRATOR")) {
            prosesVoidKodeNota(kodeNota);
        }else{
            dialog_loginVoid(kodeNota);
        }
    }


    /**
     * Starts CheckingVoid on the thread pool where available, as the other tasks do.
     */
    void prosesVoidKodeNota(String kodeNota){
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new CheckingVoid(kodeNota).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            new CheckingVoid(kodeNota).execute();
        }
    }

    /**
     * Checks on the server whether the nota may be voided. If so, it snapshots its masterso header
     * into a temp table named by filename and shows the reason dialog. The nested
     * LoadingProsesVoid reads that same filename to compare against the snapshot and to drop the
     * table.
     */
    class CheckingVoid extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        boolean showDialogVoid = false;
        int hslcek = 0;
        String kodeNota, kodeMeja = "", filename="";

        public CheckingVoid(String kodeNota){
            this.kodeNota = kodeNota;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            kodeMeja = "";
            try {
                // Each union half returns one row: the matching open code, or '' when none
                // matches, because an aggregate without GROUP BY always yields a row. MAX over
                // both then gives Status 1 when either masterprepos or masterso holds the code
                // without a '<BATAL>' or '<CLOSE>' remark, and 0 otherwise.
                String queryCekVoid = " select max(case when isnull(x.kodenota,'')<>''  then 1 else 0 end) Status " +
                        "from (  " +
                        "select isnull(min(ms.kodenota),'') as Kodenota  " +
                        "from masterprepos ms " +
                        "where  isnull(ms.keterangan,'') not like '%<BATAL>%'  " +
                        "and isnull(ms.keterangan,'') not like '%<CLOSE>%'  " +
                        "and ms.kodenota = :kodenota  " +
                        "union  " +
                        "select isnull(min(ms.kodenota),'') as Kodenota " +
                        " from masterso ms" +
                        " where isnull(ms.keterangan,'') not like '%<BATAL>%'  " +
                        "and isnull(ms.keterangan,'') not like '%<CLOSE>%'  " +
                        "and ms.kodenota = :kodenota  " +
                        "and ms.kodenota like '%" + kodeNotaInisial + "%'  " +
                        ") x ";

                // Jika mobile sebagai SO Only, nota yang sudah ada di masterjual tidak bisa dibatalkan
                if(FungsiCek.cekMobile_Pos_as_SO_Only()) {
                    // If the scalar subquery finds no masterjual row, it yields NULL, NULL <> ''
                    // is not true, and control falls to the else branch that runs the normal
                    // check.
                    queryCekVoid = " if (select object_id('tempdb..#kategori')) is not null drop table #kategori " +
                            " SELECT * INTO #kategori FROM Kategori Where Cabang = '" + sqlText(Login_Activity.kodeKat) + "'" +

                            " if (select isnull(m.kodenota,'')  from masterjual m, #kategori k  " +
                            "where isNULL(m.keterangan,'') not like '%<BATAL>%'  " +
                            "and m.refno=:kodenota  " +
                            " and m.kodenota like k.branch+'%')<>'' begin" +
                            " select '0' Status " +
                            "end else begin  " +
                            queryCekVoid +
                            " end";
                }


                // Pattern.quote and Matcher.quoteReplacement make both the placeholder and the
                // escaped code literal, so characters such as $ or \ in a code are not read as
                // regex syntax. Every :kodenota occurrence gets the quoted value.
                queryCekVoid = queryCekVoid.replaceAll(Pattern.quote(":kodenota"), Matcher.quoteReplacement("'" + sqlText(kodeNota) + "'"));
                ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(queryCekVoid, 0);

                if(rs.next()){
                    // Any status other than "1" leaves showDialogVoid false, so onPostExecute
                    // shows "Cannot do this operation."
                    if(rs.getString(1).equals("1")){
                        // The name is "LockRestoBatal" plus twelve timestamp digits
                        // (yyMMddHHmmss); prefixed with #, it becomes the session temp table that
                        // LoadingProsesVoid compares against.
                        filename = "LockRestoBatal" + new SimpleDateFormat("yyMMddHHmmss").format(new Date());
                        // SELECT INTO copies the masterso header with every payment and point
                        // field set to 0 or ''. The placeholder already sits inside quotes here,
                        // so the replacement below inserts the escaped code without adding quotes.
                        String queryTemp = " select m.kodenota," +
                                "m.Tgl," + "m.cust," +
                                "m.Total," +
                                "m.xDisc," +
                                "m.Disc," +
                                "m.PPN," +
                                "PPnPersenManual," +
                                "m.TotalBayar," +
                                "m.MataUang," +
                                "m.Kurs," +
                                "m.keterangan," +
                                "'' as  Lain2, " +
                                "'' as Catatan," +
                                "0 as Tunai," +
                                "0 as KartuDebit," +
                                "0 as Kartukredit," +
                                "m.Potongan," +
                                "0 as SelisihLebihBayar," +
                                "'' as KartuDebitSetorKeBank," +
                                "'' as  PenerbitKartuDebit, " +
                                "'' as NoKartuDebit," +
                                "'' as KartuKreditSetorKebank," +
                                "'' as PenerbitKartuKredit," +
                                "'' as NoKartuKredit," +
                                "'' as KartuKreditExpiredDate," +
                                "'' as  KartuKreditSettlementDate," +
                                "m.hrgSatuanIncludePPn, " +
                                "'' as PointReceived," +
                                "0 as PointDebet," +
                                "0 as PointKredit," +
                                "0 as KursPoint," +
                                "m.Operator," +
                                "m.TglEntry," +
                                "m.CreateBy," +
                                "m.CreateDate," +
                                "m.statusCetak," +
                                "'' as  Refno," +
                                "0 as UangMuka," +
                                "m.Booking," +
                                "m.JamMulai," +
                                "m.JamAkhir, " +
                                "m.NoRentObject," +
                                "M.jml," +
                                "m.Sales," +
                                "m.GabungRentObject," +
                                "m.JasaPelayanan," +
                                "m.Voucher," +
                                "m.NoVoucher," +
                                "0 as  Kembalian," +
                                "m.StatusRentObject," +
                                "m.keterangan1," +
                                "m.AsalCust into  #" + filename + " from masterso m " +
                                " where ( (kodenota= ':kodenota')) and kodenota like '%"+kodeNotaInisial+"%' " ;

                        queryTemp = queryTemp.replaceAll(Pattern.quote(":kodenota"), Matcher.quoteReplacement(String.valueOf(sqlText(kodeNota))));
                        Log.e("query", queryTemp);
                        try {
                            // Mode 1 runs the SELECT INTO without reading a result. The reason
                            // dialog is offered only if this statement does not throw.
                            new SQLEksekPembayaran(ctx).EksekQuery(queryTemp, 1);
                            showDialogVoid = true;

                        } catch (Exception ex) {
                            showDialogVoid = false;

                        }
                    }
                    else{
                        showDialogVoid = false;
                    }
                }

            } catch (Exception ex) {

            }

            return null;
        }

        protected void onPostExecute(String file_url) {
            pDialog.dismiss();

            if (hslcek == 1) {
                Toast.makeText(ctx, "This table still in progress.\n Please try again later.", Toast.LENGTH_SHORT).show();
            } else {
                // Without a successful check and snapshot, only a toast appears; otherwise the
                // reason dialog opens.
                if(!showDialogVoid) {
                    Toast.makeText(ctx, "Cannot do this operation.", Toast.LENGTH_SHORT).show();
                }else {
                    LayoutInflater li = LayoutInflater.from(ctx);
                    View dialogView = li.inflate(R.layout.dialog_void, null);

                    final AlertDialog builder = new AlertDialog.Builder(ctx).create();

                    Button btn_void = (Button) dialogView.findViewById(R.id.btn_void);
                    Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                    final EditText edt_reason = (EditText) dialogView.findViewById(R.id.edt_reason);
                    // Not cancelable, so only the Cancel and Void buttons close it.
                    builder.setCancelable(false);

                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });

                    btn_void.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A reason that is blank after trimming is rejected and the dialog
                            // stays open.
                            if (edt_reason.getText().toString().trim().equals("")) {
                                Toast.makeText(ctx, "You must fill in reason", Toast.LENGTH_LONG).show();
                            } else {
                                // kodeMeja is still the "" set in doInBackground; the trimmed
                                // reason becomes part of the '<BATAL>' remark.
                                builder.dismiss();

                                if (android.os.Build.VERSION.SDK_INT >= 11) {
                                    (new LoadingProsesVoid(kodeNota, kodeMeja, edt_reason.getText().toString().trim())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                } else {
                                    (new LoadingProsesVoid(kodeNota, kodeMeja, edt_reason.getText().toString().trim())).execute();
                                }
                            }
                        }


                    });


                    builder.setView(dialogView);
                    builder.show();

                }

            }

        }
        /**
         * Runs the void. It resolves the code from masterprepos or masterso, aborts if the
         * masterso state no longer matches the snapshot, then aborts if the nota is already closed
         * or cancelled. Otherwise it zeroes and marks it in one server transaction. Any abort or
         * error leaves sukses false.
         */
        class LoadingProsesVoid extends AsyncTask<String, String, String> {
            ProgressDialog pDialog;
            boolean showDialogVoid = false;
            int hslcek = 0;
            String kodenota, kodeMeja, reason, MasterPrePOSQKodeNota = "";
            boolean sukses = true;

            public LoadingProsesVoid(String kodenota, String kodeMeja, String reason) {
                this.kodenota = kodenota;
                this.kodeMeja = kodeMeja;
                this.reason = reason;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(ctx);
                pDialog.setMessage("Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
            }

            @Override
            protected String doInBackground(String... args) {
                try {
                    Log.e("sukses", "kodenotaQ");
                    Log.e("sukses", "MasterPrepos1Q");

                    // Looks the code up in both masterprepos and masterso; masterso rows must also
                    // contain kodeNotaInisial.
                    String queryKodenota = " select kodenota,GabungRentObject From masterprepos where ( (kodenota=:kodenota))  " +
                            "union  " +
                            "select m.kodenota,m.GabungRentObject  " +
                            "from masterso m  " +
                            "where ( (m.kodenota= :kodenota))  " +
                            "and m.kodenota like '%"+kodeNotaInisial+"%' ";

                    queryKodenota = queryKodenota.replaceAll(Pattern.quote(":kodenota"), Matcher.quoteReplacement("'" + sqlText(kodenota) + "'"));
                    ResultSet rs3 = new SQLEksekPembayaran(ctx).EksekQuery(queryKodenota, 0);

                    // Keeps the last row's code. With no rows, MasterPrePOSQKodeNota stays "", and
                    // the later steps then use '' as the code.
                    while(rs3.next()) {
                        MasterPrePOSQKodeNota = rs3.getString(1);
                    }

                    Log.e("sukses", "MasterPreposQ");

                    // Returns rows only when the two sides differ: masterso rows for the code that
                    // are absent from the snapshot, plus snapshot rows whose masterso row no
                    // longer matches. Any row means the nota changed since CheckingVoid, so the
                    // void is abandoned.
                    String queryTemp2 = " select m.kodenota,m.Tgl,m.cust,m.Total,m.xDisc,m.Disc,m.PPN,PPnPersenManual,m.TotalBayar,m.MataUang," +
                            "m.Kurs,m.keterangan,''as Lain2,'' as Catatan,0 as Tunai,0 as KartuDebit," +
                            "0 as Kartukredit,m.Potongan,  0 as SelisihLebihBayar,'' as KartuDebitSetorKeBank,'' as PenerbitKartuDebit,  '' as NoKartuDebit," +
                            "'' as KartuKreditSetorKebank,'' as PenerbitKartuKredit,'' as NoKartuKredit,'' as KartuKreditExpiredDate,'' as KartuKreditSettlementDate," +
                            "m.hrgSatuanIncludePPn,  '' as PointReceived,0 as PointDebet,0 as PointKredit,0 as KursPoint,  m.Operator,m.TglEntry," +
                            "  m.CreateBy,m.CreateDate,m.statusCetak,'' as Refno,0 as UangMuka,m.Booking,m.JamMulai,m.JamAkhir," +
                            "m.NoRentObject,M.jml,m.Sales,m.GabungRentObject,m.JasaPelayanan,m.Voucher," +
                            "m.NoVoucher,  0 as Kembalian,m.StatusRentObject,m.keterangan1,m.AsalCust  " +
                            "from masterso m  where ( (kodenota= :kodenota))  and m.kodenota like '%"+kodeNotaInisial+"%' " +
                            " and not exists( select * from #" + filename + " a where a.kodenota=m.kodenota)  " +
                            "union all  " +
                            "select * from #" + filename + " a where not exists " +
                            "(  select m.kodenota,m.Tgl,m.cust,m.Total,m.xDisc,m.Disc,m.PPN,PPnPersenManual," +
                            "m.TotalBayar,m.MataUang,m.Kurs,m.keterangan," +
                            "''as Lain2,'' as Catatan,0 as Tunai," +
                            "0 as KartuDebit,0 as Kartukredit,  m.Potongan," +
                            "0 as SelisihLebihBayar,'' as KartuDebitSetorKeBank," +
                            "'' as PenerbitKartuDebit,'' as NoKartuDebit,'' as KartuKreditSetorKebank," +
                            "'' as PenerbitKartuKredit,  '' as NoKartuKredit,'' as KartuKreditExpiredDate," +
                            "'' as KartuKreditSettlementDate," +
                            "m.hrgSatuanIncludePPn,'' as PointReceived,0 as PointDebet,0 as PointKredit," +
                            "0 as KursPoint," +
                            "  m.Operator,m.TglEntry,m.CreateBy,m.CreateDate,m.statusCetak,'' as Refno,0 as UangMuka,m.Booking," +
                            "m.JamMulai,m.JamAkhir,m.NoRentObject,M.jml,m.Sales,m.GabungRentObject," +
                            "  m.JasaPelayanan,m.Voucher,m.NoVoucher,0 as Kembalian,m.StatusRentObject," +
                            "m.keterangan1,m.AsalCust  from masterso m   where a.kodenota=m.kodenota " +
                            "and ((kodenota= :kodenota))) ";
                    // Uses the code resolved above, not the one passed in.
                    queryTemp2 = queryTemp2.replaceAll(Pattern.quote(":kodenota"), Matcher.quoteReplacement("'" + sqlText(MasterPrePOSQKodeNota) + "'"));
                    ResultSet rs2 = new SQLEksekPembayaran(ctx).EksekQuery(queryTemp2, 0);

                    if (rs2.next()){
                        sukses = false;
                        Log.e("sukses", "queryTemp2 ada");
                    }

                    if(sukses) {
                        Log.e("sukses", "queryTemp2 tidak ada");

                        // Drops the snapshot table once the comparison has passed.
                        new SQLEksekPembayaran(ctx).EksekQuery("if (select object_id('tempdb..#" + filename + "')) is not null drop table #" + filename, 1);


                        // Returns the code if it already has a '<CLOSE>' or '<BATAL>' remark in
                        // masterprepos, or in masterso when the code contains kodeNotaInisial. Any
                        // row stops the void. The helper temp tables are dropped before and after.
                        String queryCekPOSQ = " if (select object_id('tempdb..#LockRestoBatalKodenota')) is not null " +
                                "drop table #LockRestoBatalKodenota  " +

                                "if (select object_id('tempdb..#LockRestoBatalKodenotaso')) is not null " +
                                "drop table #LockRestoBatalKodenotaso  " +

                                "select m1.kodenota into #LockRestoBatalKodenota from masterprepos m1 where m1.keterangan like '%<CLOSE>%'  " +
                                "select m2.kodenota into #LockRestoBatalKodenotaso from masterso m2 where m2.keterangan like '%<CLOSE>%'  " +

                                "select m.kodenota From masterprepos m, #LockRestoBatalKodenota w " +
                                " where((m.kodenota= :kodenota))  " +
                                "and  m.kodenota=w.Kodenota  " +
                                "UNION ALL  " +
                                "select m.kodenota From masterprepos m " +
                                " where((kodenota= :kodenota)) " +
                                " and isnull(m.keterangan,'') like '%<BATAL>%'  " +

                                "Union all  " +
                                "select m.kodenota From masterso m, #LockRestoBatalKodenotaso y " +
                                " where((m.kodenota= :kodenota))  " +
                                "and  m.kodenota=y.Kodenota and m.kodenota like '%"+kodeNotaInisial+"%'  " +
                                "UNION ALL  " +
                                "select m.kodenota From masterso m  where((kodenota= :kodenota)) and kodenota like '%"+kodeNotaInisial+"%' " +
                                " and isnull(m.keterangan,'') like '%<BATAL>%'  " +

                                "if (select object_id('tempdb..#LockRestoBatalKodenota')) is not null " +
                                "drop table #LockRestoBatalKodenota  " +

                                "if (select object_id('tempdb..#LockRestoBatalKodenotaso')) is not null " +
                                "drop table #LockRestoBatalKodenotaso";

                        queryCekPOSQ = queryCekPOSQ.replaceAll(Pattern.quote(":kodenota"), Matcher.quoteReplacement("'" + sqlText(kodenota) + "'"));
                        ResultSet rs1 = new SQLEksekPembayaran(ctx).EksekQuery(queryCekPOSQ, 0);
                        if(rs1.next()){
                            sukses = false;
                            Log.e("sukses", "queryCekPOSQ ada");

                        }

                        if(sukses) {
                            Log.e("sukses", "queryCekPOSQ tidak ada");

                            // Sets PPN and Potongan to 0, replaces Keterangan, and sets Batal=1,
                            // plus Dibatalkan=1 in SO-only mode, on the masterso header. charindex
                            // then picks the detail tables: with kodeNotaInisial "SO", a code
                            // lacking "SO" zeroes DetailPrePOS and DetailPrePOSNonStok, and one
                            // containing it zeroes DetailSo and DetailSoNonStok. SO-only mode also
                            // zeroes the matching MasterPiutang rows and prepends the remark to
                            // them.
                            String queryNonMasterPrepos = " update masterso " +
                                    " set  PPN = 0,  " +
                                    "Keterangan = :Keterangan,  " +
                                    "Potongan = 0, "+
                                    (FungsiCek.cekMobile_Pos_as_SO_Only()? "Dibatalkan=1," : "")+
                                    " Batal=1  " +
                                    "where  KodeNota = :OLD_KodeNota  and kodenota like '%"+kodeNotaInisial+"%'   " +
                                    "if charindex('"+kodeNotaInisial+"',:KodeNota)=0  begin  update DetailPrePOS  set Jml=0, JmlBonus=0  " +
                                    "where Kodenota=:KodeNota  end else  begin  update DetailSo  set Jml=0,jmlBonus=0  " +
                                    "where kodenota=:KodeNota and  kodenota like '%"+kodeNotaInisial+"%'  end   " +

                                    "if charindex('"+kodeNotaInisial+"',:KodeNota)=0  begin  update DetailPrePOSNonStok  set Jml=0  " +
                                    "where Kodenota=:KodeNota  end else  begin  update DetailSoNonStok  set jml=0  " +
                                    "where Kodenota=:KodeNota and  kodenota like '%"+kodeNotaInisial+"%'  end " +

                                    (FungsiCek.cekMobile_Pos_as_SO_Only()? " UPDATE MasterPiutang  set Total=0,  " +
                                    "Deposit=0,  Lain2=0,  Keterangan= :Keterangan + Keterangan  " +
                                    "where Keterangan= :KodeNota  or NoSO= :KodeNota " :"");

                            // :Keterangan becomes an SQL expression, not a single literal. For
                            // reason "wrong item" and staff code S01, it is '<BATAL>wrong item BY
                            // S01 ON ' + CONVERT(VARCHAR(10),GETDATE(),103), and style 103 renders
                            // the server date as dd/mm/yyyy.
                            queryNonMasterPrepos = queryNonMasterPrepos
                                    .replaceAll(Pattern.quote(":OLD_KodeNota"), Matcher.quoteReplacement("'" + sqlText(kodenota) + "'"))
                                    .replaceAll(Pattern.quote(":KodeNota"), Matcher.quoteReplacement("'" + sqlText(MasterPrePOSQKodeNota) + "'"))
                                    .replaceAll(Pattern.quote(":Keterangan"), Matcher.quoteReplacement("'<BATAL>" + reason.replace("'", "''") + " BY " + sqlText(Login_Activity.kode_staff) + " ON '+CONVERT(VARCHAR(10),GETDATE(),103)"));
                            SQLEksekPembayaran sqlVoid = new SQLEksekPembayaran(ctx);
                            // The whole update runs in one TRY/TRANSACTION. On error it rolls back
                            // and RAISERROR passes the original message and severity back to the
                            // client.
                            sqlVoid.EksekQuery("/*CACHE=0*/  BEGIN TRY  BEGIN TRANSACTION " +
                                    queryNonMasterPrepos + "  COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  " +
                                    "DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  " +
                                    "SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  " +
                                    "RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH", 1);
                            // An empty pesan_error after the call counts as success; any text
                            // marks the void as failed.
                            if (!sqlVoid.pesan_error().equals("")) sukses = false;
                        }

                    }


                } catch (Exception e) {
                    sukses = false;
                    if (e.getMessage() != null)
                        Log.e("error", e.getMessage());

                }

                return null;
            }

            /**
             * On success the list reloads and the voided nota drops out of it; on failure only the
             * toast appears.
             */
            protected void onPostExecute(String file_url) {
                pDialog.dismiss();
                if(sukses){
                    if (android.os.Build.VERSION.SDK_INT >= 11) {
                        new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    } else {
                        new LoadingData().execute();
                    }
                }else{
                    Toast.makeText(ctx, "Cannot do this operation.", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Asks for administrator credentials before voiding. Pressing the keyboard's Go action on the
     * password field and pressing OK run the same check. cekStaffAdministrator returns 1 for valid
     * credentials, 0 for wrong ones, and any other value is treated as a connection error that
     * starts reconnecting2.
     */
    void dialog_loginVoid(final String kodeNota){

        LayoutInflater li = LayoutInflater.from(ctx);
        View dialogView = li.inflate(R.layout.dialog_login, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);

        final AlertDialog dialog = alertDialogBuilder.create();

        final EditText edt_uname = (EditText) dialogView.findViewById(R.id.edt_username);
        edt_uname.setFocusableInTouchMode(true);
        edt_uname.requestFocus();
        final EditText edt_pass = (EditText) dialogView.findViewById(R.id.edt_password);
        TextView txt_meja = (TextView) dialogView.findViewById(R.id.txt_nomeja);

        txt_meja.setText("Authorization");

        edt_uname.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Moves focus to the password field. Returning false leaves the default IME
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    edt_pass.setFocusableInTouchMode(true);
                    edt_pass.requestFocus();
                }
                return handled;
            }
        });

        edt_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {

                    FungsiCekStaff fcs = new FungsiCekStaff(ctx);

                    int cek_pass = fcs.cekStaffAdministrator(edt_uname.getText().toString(), edt_pass.getText().toString());

                    if (cek_pass == 1) {
                        // Valid credentials are not enough: the account's jabatan must also be
                        // ADMINISTRATOR.
                        if(fcs.getJabatan().equals("ADMINISTRATOR")){
                            prosesVoidKodeNota(kodeNota);
                        }else{
                            Toast.makeText(ctx, "Administrator authorization only", Toast.LENGTH_SHORT).show();
                        }
                    } else if (cek_pass == 0) {
                        Toast.makeText(ctx, "Wrong username and password", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ctx, "Connection Error. Reconnecting", Toast.LENGTH_LONG).show();
                        Login_Activity.reconnecting2(handler_status);

                    }


                }
                return handled;
            }
        });


        RelativeLayout bt_show_pass = (RelativeLayout) dialogView.findViewById(R.id.bt_show_pass);
        final ImageView iceye = (ImageView) dialogView.findViewById(R.id.iceye);
        final ImageView iceyeslash = (ImageView) dialogView.findViewById(R.id.iceyeslash);


        // The password starts masked.
        edt_pass.setTransformationMethod(new PasswordTransformationMethod());
        bt_show_pass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The icons track the mode: the slash icon is visible while the password shows as
                // plain text, and the eye icon while it is masked. Each tap flips both the icons
                // and the transformation.
                if ((iceye.getVisibility() == View.GONE) && (iceyeslash.getVisibility() == View.VISIBLE)) {
                    edt_pass.setTransformationMethod(new PasswordTransformationMethod());
                    iceyeslash.setVisibility(View.GONE);
                    iceye.setVisibility(View.VISIBLE);
                } else {
                    edt_pass.setTransformationMethod(null);
                    iceyeslash.setVisibility(View.VISIBLE);
                    iceye.setVisibility(View.GONE);
                }

            }
        });

        // AlertDialog closes itself after this button's handler runs, so a failed check requires
        // reopening the dialog. The keyboard Go path leaves it open.
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                FungsiCekStaff fcs = new FungsiCekStaff(ctx);

                int cek_pass = fcs.cekStaffAdministrator(edt_uname.getText().toString(), edt_pass.getText().toString());

                if (cek_pass == 1) {
                    if(fcs.getJabatan().equals("ADMINISTRATOR")){
                        prosesVoidKodeNota(kodeNota);
                    }else{
                        Toast.makeText(ctx, "Administrator authorization only", Toast.LENGTH_SHORT).show();
                    }
                } else if (cek_pass == 0) {
                    Toast.makeText(ctx, "Wrong username and password", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ctx, "Connection Error. Reconnecting", Toast.LENGTH_LONG).show();
                    Login_Activity.reconnecting2(handler_status);

                }

            }
        });

        // set dialog message
        dialog.setView(dialogView);

        // show it
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag set in initOnCreate.
        activityAktif = false;
    }
}
