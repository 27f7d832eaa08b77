/*
 * Lets a user create a new sales person or edit an existing one, storing the record in the
 * SalesPerson table through SQLEksek. The operasi extra of the launching intent picks the mode. In
 * update mode FillDataUpdate loads the record named by kodeSales into the form, and in both modes
 * LoadingData fills the supervisor spinner from the sales persons of the logged-in branch. The
 * spinner shows names, and a parallel list of codes at the same indexes gives the supervisor code
 * that is saved. The menu action then inserts a row with a code from genKodeSales, or updates the
 * row by kodeSales, and finishes with RESULT_OK.
 */
package gbs.rizki.master;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ActivityEntrySales extends AbstractAllActivity {

    Context mContext;
    EditText edt_nama, edt_kota, edt_alamat, edt_telp;
    ProgressBar mLoading;
    Spinner spin_supervisor;
    ArrayAdapter<String> adapter;
    /**
     * Supervisor codes, kept index for index with namaSupervisor so that a spinner position maps
     * to the code to store; LoadingData fills both lists.
     */
    ArrayList<String> itemSuperVisor = new ArrayList<String>();
    ArrayList<String> namaSupervisor = new ArrayList<String>();
    /**
     * kodeSupervisor is the chosen supervisor code, set from the loaded record and then by the
     * spinner listener; operasi is the mode extra, compared against new and update; kodeSales is
     * read only in update mode and keys both the load and the update.
     */
    String kodeSupervisor, operasi, kodeSales;

    @Override
    public void initOnCreate() {
        if(Login_Activity.keep_screen_on == true) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setContentView(R.layout.activity_entry_sales);
        mContext = this;

        operasi = getIntent().getStringExtra("operasi");

        edt_nama = (EditText) findViewById(R.id.edt_nama);
        edt_kota = (EditText) findViewById(R.id.edt_kota);
        edt_alamat = (EditText) findViewById(R.id.edt_alamat);
        edt_telp = (EditText) findViewById(R.id.edt_telp);
        mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
        spin_supervisor = (Spinner) findViewById(R.id.spin_supervisor);

        if(operasi.equals("update")) {
            kodeSales = getIntent().getStringExtra("kodeSales");

            // The thread pool executor lets FillDataUpdate and LoadingData run together instead of
            // waiting on the default serial executor; older platforms fall back to execute().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new FillDataUpdate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new FillDataUpdate().execute();
            }

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new LoadingData().execute();
        }
    }

    class FillDataUpdate extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // The query and the view updates are posted to the UI thread, so doInBackground
            // returns once the runnable is queued; onPostExecute is queued after it, so the
            // progress bar stays visible until the form is filled.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rebuilds the #Kategori temp table for the logged-in branch code, then
                    // selects the sales person whose kode equals kodeSales; columns 2 to 6 are
                    // read below as name, address, city, phone and supervisor code.
                    String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                            "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " +
                            "select s.kode, s.nama, s.alamat, s.kota, s.telp, s.supervisor " +
                            "from SalesPerson s, #Kategori k " +
                            "where s.kode = '" + escapeSql(kodeSales) + "' ";
                    SQLEksek eksek = new SQLEksek(mContext);
                    ResultSet result = eksek.EksekQuery(query, 0);

                    try {
                        // Only the first row is used; with no match the form stays empty and
                        // kodeSupervisor is not set.
                        if (result.next()) {
                            edt_nama.setText(result.getString(2));
                            edt_alamat.setText(result.getString(3));
                            edt_kota.setText(result.getString(4));
                            edt_telp.setText(result.getString(5));
                            // selected here or, if the list comes later, when it is loaded
                            kodeSupervisor = result.getString(6);
                            if (itemSuperVisor.contains(kodeSupervisor)) spin_supervisor.setSelection(itemSuperVisor.indexOf(kodeSupervisor));
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            mLoading.setVisibility(View.INVISIBLE);

        }
    }

    class LoadingData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sales persons whose code starts with the branch code become the supervisor
                    // choices, e.g. branch JKT matches JKT/0003 but not BDG/0003.
                    String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                            "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " +
                            "select s.kode,s.nama from " +
                            "SalesPerson s, #Kategori k " +
                            "where s.kode like k.Cabang+'%' ";
                    SQLEksek eksek = new SQLEksek(mContext);
                    ResultSet result = eksek.EksekQuery(query, 0);
                    // Counts the rows read so that an empty result can be detected below.
                    int a = 0;

                    try {
                        while (result.next()) {
                            itemSuperVisor.add(result.getString(1));
                            namaSupervisor.add(result.getString(2));
                            a += 1;
                        }

                        // With no matching sales person the lists get one placeholder, code
                        // branch/0001 shown as -, so the spinner has an entry and the save path
                        // has a code to read at position 0.
                        if (a == 0) {
                            itemSuperVisor.add(Login_Activity.kodeKat + "/0001");
                            namaSupervisor.add("-");
                        }

                        adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, namaSupervisor);
                        spin_supervisor.setAdapter(adapter);
                        // Restores the supervisor of the loaded record if FillDataUpdate has
                        // already set kodeSupervisor.
                        if (itemSuperVisor.contains(kodeSupervisor)) spin_supervisor.setSelection(itemSuperVisor.indexOf(kodeSupervisor));

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            mLoading.setVisibility(View.INVISIBLE);

            // The listener is attached only after the lists are filled, and keeps kodeSupervisor
            // in step with the position the user picks.
            spin_supervisor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int pos, long id) {
                    kodeSupervisor = itemSuperVisor.get(spin_supervisor.getSelectedItemPosition()).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Builds the next sales code for the branch. It takes the highest existing code, increments
     * the digits after its last slash and pads them with leading zeros to four places. For
     * example, a top code of JKT/0041 gives 41, then 42, then 0042, and the result is JKT/0042;
     * 9999 becomes 10000 with no padding. With no existing codes it returns branch/0001.
     */
    public String genKodeSales(){
        String kode = "";

        // Codes are sorted as text, which matches numeric order only while the suffixes keep the
        // same zero-padded width.
        String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " +
                "select s.kode from " +
                "SalesPerson s, #Kategori k " +
                "where s.kode like k.Cabang+'%' " +
                "ORDER BY Kode DESC";

        SQLEksek eksek = new SQLEksek(mContext);
        ResultSet result = eksek.EksekQuery(query, 0);
        try {
            if (result.next()) {
                kode = result.getString(1);
                try {
                    kode = kode.substring(kode.lastIndexOf("/")+1, kode.length());
                    int nomor = Integer.parseInt(kode);
                    ++nomor;
                    kode = "";

                    // Pads to four digits: nomor 7 gets three zeros, and nomor 123 gets one.
                    for(int a = 0; a < (4 - String.valueOf(nomor).length()); a++) {
                        kode += "0";
                    }

                    kode = kode + String.valueOf(nomor);
                } catch (Exception e) {
                    e.printStackTrace();
                    return kode;
                }
            } else {

                kode = Login_Activity.kodeKat + "/0001";
                return kode;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return kode;
        }

        // Reached only after a successful increment; the branch code and a slash are put back in
        // front of the padded number.
        return Login_Activity.kodeKat + "/" + kode;
    }

    // Doubles single quotes so the value can be placed inside a T-SQL string literal
    private static String escapeSql(String value) {
        // Null is returned as is, so a null value reaches the query as the text null once it is
        // concatenated.
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.kitchen_order, menu);

        // Shows the up arrow, which is handled as android.R.id.home below.
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Finishing here does not return early; the checks below do not match the home id.
        if (id == android.R.id.home) {
            finish();
        }

        if (id == R.id.act_next) {
            try {
                // The new code comes from genKodeSales at save time, and the supervisor code is
                // read from itemSuperVisor at the spinner's current position. The operator code is
                // written as both Operator and CreateBy, with the server's getDate() for both
                // dates.
                if(operasi.equals("new")){
                    String query = " insert into SalesPerson (Kode, Nama, Alamat, Kota, Telp, Supervisor, Operator, TglEntry, CreateBy, CreateDate) values " +
                            " ('" + genKodeSales() + "', '" + escapeSql(edt_nama.getText().toString()) + "', " +
                            "'" + escapeSql(edt_alamat.getText().toString()) + "', '" + escapeSql(edt_kota.getText().toString()) + "', " +
                            "'" + escapeSql(edt_telp.getText().toString()) + "', '" + itemSuperVisor.get(spin_supervisor.getSelectedItemPosition()).toString() +
                            "','" + Login_Activity.kode_staff + "',getDate(),'" + Login_Activity.kode_staff + "',getDate())";

                    SQLEksek eksek = new SQLEksek(mContext);
                    eksek.EksekQuery(query, 1);
                    Toast.makeText(mContext, "Data has been added", Toast.LENGTH_LONG).show();
                } else if(operasi.equals("update")){
                        // Updates the record keyed by kodeSales and refreshes TglEntry; CreateBy
                        // and CreateDate keep their values.
                        String query = "update SalesPerson set Nama = '" + escapeSql(edt_nama.getText().toString()) + "', " +
                            " Alamat = '" + escapeSql(edt_alamat.getText().toString()) + "', " +
                            " Kota = '" + escapeSql(edt_kota.getText().toString()) + "', " +
                            " Telp = '" + escapeSql(edt_telp.getText().toString()) + "', " +
                            " Supervisor = '" + itemSuperVisor.get(spin_supervisor.getSelectedItemPosition()).toString() + "', " +
                            " TglEntry = getDATE() " +
                            "where" +
                            " Kode = '" + escapeSql(kodeSales) + "'";

                    SQLEksek eksek = new SQLEksek(mContext);
                    eksek.EksekQuery(query, 1);
                    Toast.makeText(mContext, "Data has been updated", Toast.LENGTH_LONG).show();

                }

                // Reached after either statement, or when operasi matches neither mode; an
                // exception skips this step, so the activity stays open.
                setResult(RESULT_OK);
                finish();

            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return true;
    }

}
