/*
 * Lists approved transfer requests that still have unfilled detail lines for the logged-in branch,
 * narrows them by a code search, and opens a tapped one in the entry screen for update. The show
 * button, the search button and onResume each start LoadingData. Its background step calls
 * generateDataBrg for a fresh list, then clears and refills itemTR on the UI thread and notifies
 * the adapter that is built over it. When the query fails, a toast is shown and
 * Login_Activity.reconnecting2 is started with handler_status, which toasts the outcome through
 * the static mContext.
 */
package gbs.rizki.menuresto;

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
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityTransferStok extends AbstractAllActivity {
    /**
     * Static so that the static handler_status and the SQLEksek built in generateDataBrg can reach
     * a context; initOnCreate points it at the newest instance.
     */
    static Context mContext;
    ProgressBar mLoading;
    ArrayAdapter<PreTransferStokItem> adapterTransReq;
    ListView listNota;
    ImageView img_del;
    View btn_go;
    EditText edt_search;
    TextView txt_result;
    Button btn_show;
    /**
     * Only a value of 1 makes onResume reload the list; initOnCreate resets it to 0, so a freshly
     * created screen waits for a button press.
     */
    static int  resume;

    @Override
    public void initOnCreate() {
        if (Login_Activity.keep_screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setContentView(R.layout.activity_search_trans_req);
        mContext=this;
        resume=0;

        img_del=(ImageView) findViewById(R.id.img_del);
        edt_search = (EditText) findViewById(R.id.edt_searchKode);
        btn_go = findViewById(R.id.btn_go);
        btn_show=(Button) findViewById(R.id.btn_showAll);
        txt_result=(TextView) findViewById(R.id.txt_result);
        listNota = (ListView) findViewById(R.id.list_barang);

        mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);


        // The adapter is built over itemTR itself. The load task refills that same list object on
        // the UI thread and notifyDataSetChanged redraws it, so itemTR must never be replaced by a new list.
        adapterTransReq = new PreTransferStokAdapter(ActivityTransferStok.this, itemTR);

        listNota.setAdapter(adapterTransReq);

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while the search box holds text.
                if(edt_search.length() >0){
                    img_del.setVisibility(View.VISIBLE);
                }else{
                    img_del.setVisibility(View.INVISIBLE);
                }
            }
        });

        btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The show button disappears once used; on API 11 and later the load runs on the
                // thread pool executor, and on older versions execute is used.
                btn_show.setVisibility(View.INVISIBLE);
                if (Build.VERSION.SDK_INT >= 11) {

                    LoadingData task = (LoadingData) new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {

                    LoadingData task2 = (LoadingData) new LoadingData().execute();
                }
                listNota.setVisibility(View.VISIBLE);

            }
        });


        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does the same as the show button; the search text is read when the task runs,
                // not when the button is pressed.
                btn_show.setVisibility(View.INVISIBLE);
                if (Build.VERSION.SDK_INT >= 11) {
                    LoadingData task = (LoadingData) new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    LoadingData task2 = (LoadingData) new LoadingData().execute();
                }
                listNota.setVisibility(View.VISIBLE);

            }
        });






        listNota.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(ActivityTransferStok.this, ActivityEntryTransReq.class);
                intent.putExtra("operasi", "update");
                // Position i indexes itemTR directly, which matches the rows because the adapter
                // is built over that list.
                intent.putExtra("kodeNota", itemTR.get(i).getKodeNota());

                startActivity(intent);

            }
        });

        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which hides the icon; the list is not
                // reloaded.
                edt_search.setText("");

            }
        });

    }

    class LoadingData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown on the UI thread before the query starts and hidden in
            // onPostExecute.
            mLoading.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... strings) {
            // The search box is read from the background thread at the moment the task runs.
            final ArrayList<PreTransferStokItem> hasil = generateDataBrg(edt_search.getText().toString());

            // itemTR backs the adapter, so it is refilled and the adapter told about it only on
            // the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {



                    itemTR.clear();
                    itemTR.addAll(hasil);
                    adapterTransReq.notifyDataSetChanged();


                }
            });


            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            mLoading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the "status" string from the message bundle; "OK" and "ERR" each give a toast, and any
     * other or missing value is ignored.
     */
    static final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String hasil = msg.getData().getString("status");
            if (hasil != null) {
                if (hasil.equals("OK")) {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(mContext, "Reconnecting Success",
                            Toast.LENGTH_LONG).show();

                } else if (hasil.equals("ERR")) {
                    Toast.makeText(mContext, "Reconnecting Failed",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * A field initializer, so the list exists before initOnCreate hands it to the adapter.
     */
    ArrayList<PreTransferStokItem> itemTR = new ArrayList<>() ;

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal; for example
     * O'Neil becomes O''Neil.
     */
    private static String sqlLiteral(String value) {
        return value.replace("'", "''");
    }


    /**
     * Runs on the caller's thread (the background task) and fills a new list with the rows,
     * leaving itemTR untouched. It returns that list. If the query throws, the list is left empty
     * and a reconnect is started.
     */
    private ArrayList<PreTransferStokItem>  generateDataBrg(String barang) {


        String query;
        // Rows go into a new list; itemTR is refilled from it on the UI thread.
        ArrayList<PreTransferStokItem> hasil = new ArrayList<>();

        ResultSet Rs;
        try {


            // Runs as one batch. It rebuilds the temp table #Kategori from the Kategori rows of
            // branch kodeKat, then groups approved requests not marked <BATAL> whose source
            // warehouse starts with that branch. A detail line keeps a request open when TR1Trf1
            // is 1 and nothing is fulfilled, or when TR1Trf1 is 0 and jml*rasio exceeds terpenuhi;
            // for example, jml 3 with rasio 12 gives 36 units, so terpenuhi 30 is still listed.
            query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                    " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+sqlLiteral(String.valueOf(Login_Activity.kodeKat))+"' " +
                    " select d.kodenota, m.KeteranganApprove From MasterTransferRequest m, DetailTransferRequest d, #kategori k " +
                    " where m.keterangan not like '%<BATAL>%' " +
                    " and m.kodenota=d.kodenota " +
                    " and ((d.terpenuhi=0 AND k.TR1Trf1=1) or (((d.jml*d.rasio)>d.terpenuhi) AND k.TR1Trf1=0)) " +
                    " and m.approve =1 and d.asalgudang like k.cabang+'%' " +
                    " group by d.kodenota, m.KeteranganApprove " ;


            SQLEksek class1= new SQLEksek(mContext);
            Rs = class1.EksekQuery(query, 0);

        } catch (Exception e) {
            // Every branch below shows the same toast and starts a reconnect; the message is only
            // logged.
            Log.e("generateDataBrg", e.toString());
            if (e.getMessage() != null) {

                Log.e("Error", e.getMessage());
                if ((e.getMessage().toString().contains("close")) || e.getMessage().toString().contains("socket")) {
                    ActivityTransferStok.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(ActivityTransferStok.this,
                                    "Connection error. Reconnecting",
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                    Login_Activity.reconnecting2(handler_status);

                } else {
                    ActivityTransferStok.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(ActivityTransferStok.this,
                                    "Connection error. Reconnecting",
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                    Login_Activity.reconnecting2(handler_status);


                }
            } else {
                ActivityTransferStok.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(ActivityTransferStok.this,
                                "Connection error. Reconnecting",
                                Toast.LENGTH_LONG).show();
                    }
                });

                Login_Activity.reconnecting2(handler_status);


            }

            // The empty list makes the UI thread clear the shown rows; txt_result is left as it
            // was.
            return hasil;
        }

        try {

            int count = 0;
            // Filtering is done here, case-insensitively on the request code; an empty search
            // matches every row, and "tr0" matches "TR00012".
            while (Rs.next()) {
                // only requests whose code holds the search text
                if (!Rs.getString(1).toUpperCase().contains(barang.toUpperCase())) continue;



                hasil.add(new PreTransferStokItem (
                                Rs.getString(1),
                                Rs.getString(2))
                );



                count++;
            }
            // count equals the rows kept, so the no-result text appears only when the filter or
            // the query left nothing.
            if(count == 0){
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
            // Rows already added before the failure are still returned and shown.
            Log.e("generateDataBrg", e.toString());
            ActivityTransferStok.this.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(ActivityTransferStok.this,
                            "Connection error. Reconnecting",
                            Toast.LENGTH_LONG).show();
                }
            });

            Login_Activity.reconnecting2(handler_status);
        }




        return hasil;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.search_entry_barang, menu);
        // The home button becomes an up arrow, which onOptionsItemSelected handles by finishing.
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home://finish activity when action bar arrow icon is click
                finish();
                break;

            // Opens the entry screen with operasi "new" and no kodeNota.
            case R.id.act_new:
                Intent intent = new Intent(this, ActivityEntryTransReq.class);
                intent.putExtra("operasi", "new");

                this.startActivity(intent);
                break;

        }
        // Returns true for every item, handled or not.
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When resume is 1, the show button is removed from the layout and the list reloads with
        // the current search text.
        if (resume == 1) {

            btn_show.setVisibility(View.GONE);
            listNota.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 11) {
                LoadingData task = (LoadingData) new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                LoadingData task2 = (LoadingData) new LoadingData().execute();
            }
        }
    }
}
