/*
 * Lets the user view and edit one branch's delivery settings, which live in the Kategori row whose
 * Cabang equals Login_Activity.kodeKat: minimum order, maximum range, delivery service job type,
 * delivery fee and two on/off flags. initOnCreate binds the views, fills the service spinner with
 * a synchronous query, then starts LoadingData, which copies the stored values into the views. The
 * act_next menu item starts BackgroundTask, which builds an UPDATE from the views and closes the
 * screen on success. daftarjasa and KodeJasa connect spinner names to service codes. On connection
 * errors, Login_Activity.reconnecting2 is called and its result reaches the static handler_status.
 */
package gbs.rizki.menuresto;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivitySettingDelivery extends AbstractAllActivity {
    /**
     * Static so the static handler_status and the SQL helpers can reach it; it is reassigned on
     * every initOnCreate, so it always points at the latest instance.
     */
    static Context mContext;
    /**
     * Code/name pairs behind the spinner, in the same order as the adapter's string list, with the
     * placeholder pair ("0", "Selection...") at index 0.
     */
    ArrayList<jasakirim> daftarjasa = new ArrayList<jasakirim>();
    EditText edt_nominal_jasa;
    Spinner spin_type_jasa;
    /**
     * Code of the chosen delivery service. It is empty while the placeholder is selected and is
     * written quoted into the UPDATE.
     */
    String KodeJasa = "";
    Switch cb_ik, cb_publish;
    EditText edt_maxrange, edt_minorder;
    ProgressBar mLoading;
    /**
     * Assigned by the BackgroundTask constructor, so each save replaces the previous dialog.
     */
    private ProgressDialog dialog;

    /**
     * Loading dialog owned by LoadingData, shown in onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog pDialog;

    @Override
    public void initOnCreate() {

        if (Login_Activity.keep_screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        setContentView(R.layout.activity_setting_delivery);
        mContext = this;

        edt_nominal_jasa = (EditText) findViewById(R.id.edt_nominal_jasa);
        spin_type_jasa = (Spinner) findViewById(R.id.spin_type_jasa);
        cb_ik = (Switch) findViewById(R.id.cb_ik);
        cb_publish = (Switch) findViewById(R.id.cb_publish);
        edt_maxrange = (EditText) findViewById(R.id.edt_maxrange);
        edt_minorder = (EditText) findViewById(R.id.edt_minorder);

        //Set up ProgressBar
        mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);

        // Clearing the field puts back "0" and selects it, so the next keystroke replaces it. This
        // keeps empty text out of numericValue, where BigDecimal would throw. The setText call
        // re-enters this watcher once, but the text is then "0", so it does not loop.
        edt_nominal_jasa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edt_nominal_jasa.getText().toString().isEmpty()) {
                    edt_nominal_jasa.setText("0");

                    edt_nominal_jasa.selectAll();
                }

            }
        });

        // Same reset-to-"0" rule as the fee field, applied to the maximum range.
        edt_maxrange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edt_maxrange.getText().toString().isEmpty()) {
                    edt_maxrange.setText("0");

                    edt_maxrange.selectAll();
                }

            }
        });

        // Same reset-to-"0" rule, applied to the minimum order.
        edt_minorder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edt_minorder.getText().toString().isEmpty()) {
                    edt_minorder.setText("0");

                    edt_minorder.selectAll();
                }

            }
        });


        try {

            SQLEksek sql = new SQLEksek(mContext);
            // The batch drops any leftover #Kategori temp table, copies this branch's Kategori
            // rows into it, and returns job types (Kode, JenisPekerjaan) that are not group
            // modifiers, share the branch, and whose code starts with the category's Divisi.
            ResultSet rs = sql.EksekQueryWithGetCountColumn("if (select object_id('tempdb..#Kategori')) " +
                    "is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' SELECT j.Kode,j.JenisPekerjaan FROM Jenispekerjaan j, #kategori k where j.Branch=k.branch and isnull(IsGroupModifier,'')='' and j.kode like k.Divisi +'%' ", 0, 2, "Kode", "JenisPekerjaan");
            ArrayList<String> table = new ArrayList<String>();
            table.add("Selection...");
            // The placeholder is added to both lists so that spinner positions and daftarjasa
            // indexes stay aligned from the start.
            daftarjasa.add(new jasakirim("0", "Selection..."));
            while (rs.next()) {

                String Kode = rs.getString(1);
                String Nama = rs.getString(2);

                // jasakirim does not override equals, so contains compares identity. A freshly
                // built pair is never found, so every row is appended, matching the unconditional
                // table.add below.
                if (!daftarjasa.contains(new jasakirim(Kode, Nama))) {
                    daftarjasa.add(new jasakirim(Kode, Nama));
                }

                table.add(Nama);
            }

            String[] stockArr = new String[table.size()];
            stockArr = table.toArray(stockArr);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, table);
            spin_type_jasa.setAdapter(adapter);
        } catch (Exception e) {

            // If this query fails, the spinner has no adapter. BackgroundTask then writes
            // JenisPekerjaanJasaKirim back to itself instead of using KodeJasa.
            e.printStackTrace();
        }

        spin_type_jasa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Maps the shown name back to a code by scanning every pair, so if two services
                // share a name, the later one's code wins. For example, picking "Kurir" when it
                // appears at indexes 2 and 5 yields the code at index 5.
                String pilih = spin_type_jasa.getSelectedItem().toString();
                for (int i = 0; i < daftarjasa.size(); i++) {
                    if (daftarjasa.get(i).getNama().equals(pilih)) {
                        KodeJasa = daftarjasa.get(i).getKode();
                    }
                }

                // The placeholder's own code is "0", so it is overridden here to store an empty
                // service code.
                if (pilih.equals("Selection...")) {
                    KodeJasa = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        // On API 11 and later, AsyncTask runs serially by default, so the thread pool is requested
        // to let the load run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new LoadingData().execute();
        }


    }

    /**
     * Immutable pair of a job type code and its display name.
     */
    class jasakirim {
        private String Kode;
        private String Nama;

        public jasakirim(String Kode, String Nama) {
            this.Kode = Kode;
            this.Nama = Nama;
        }

        public String getKode() {
            return Kode;
        }

        public String getNama() {
            return Nama;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        super.onCreateOptionsMenu(menu);
        // The kitchen_order menu supplies act_next, which acts as the save button. The home-as-up
        // arrow is handled below as a plain finish.
        getMenuInflater().inflate(R.menu.kitchen_order, menu);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Handle item selection
        switch (item.getItemId()) {
            // Saving runs off the UI thread because the UPDATE goes to the database.
            case R.id.act_next:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new BackgroundTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new BackgroundTask(this).execute();
                }
                break;

            // Leaves without saving; edits in the views are discarded.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return true;
    }


    /**
     * Reads the branch's current settings once at startup and pushes them into the views.
     */
    class LoadingData extends AsyncTask<String, String, String> {



        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Builds a non-cancelable dialog so the user cannot edit the fields while values are
            // still arriving.
            runOnUiThread(new Runnable() {
                public void run() {


                    pDialog = new ProgressDialog(ActivitySettingDelivery.this);
                    pDialog.setMessage("Download Data. Please wait...");
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(false);
                    pDialog.show();
                }
            });

        }

        @Override
        protected String doInBackground(String... args) {

            try {

                SQLEksek sql = new SQLEksek(mContext);
                // Returns six columns for this branch. Null fee, range and minimum become '0' and
                // a null service code becomes '', but the two flag columns are read as stored.
                ResultSet rs = sql.EksekQueryWithGetCountColumn("SELECT isnull(MinDeliveryOrder,'0') MinDeliveryOrder," +
                        "isnull(MaxDeliveryRange,'0') MaxDeliveryRange,isnull(JenisPekerjaanJasaKirim,'') JenisPekerjaanJasaKirim," +
                        "isnull(NominalJasaKirim,'0') NominalJasaKirim,DeliveryServiceIK,PublishToMarketPlace from Kategori k where Cabang = '" + Login_Activity.kodeKat + "'", 0, 6, "MinDeliveryOrder", "PublishToMarketPlace");


                if (rs.next()) {

                    // Views may only be touched on the UI thread, so the result set is read inside
                    // this posted Runnable and closed in its finally block. doInBackground can
                    // return, and the dialog can close, before it runs.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {

                                // getInt converts each column to an int, so a stored value like
                                // 12.5 would show as 12.
                                edt_minorder.setText(rs.getInt(1) + "");
                                edt_maxrange.setText(rs.getInt(2) + "");
                                edt_nominal_jasa.setText(rs.getInt(4) + "");

                                // Finds the stored service code in daftarjasa, then selects the
                                // adapter position of its name. If nothing matches, for example
                                // when the code is '', the spinner stays on the placeholder.
                                for (int i = 0; i < daftarjasa.size(); i++) {
                                    if (rs.getString(3).equals(daftarjasa.get(i).getKode())) {
                                        String nama = daftarjasa.get(i).getNama();

                                        @SuppressWarnings("unchecked")
                                        ArrayAdapter<String> myAdap = (ArrayAdapter<String>) spin_type_jasa.getAdapter();
                                        int spinnerPosition = myAdap.getPosition(nama);

                                        //set the default according to value
                                        spin_type_jasa.setSelection(spinnerPosition);
                                    }
                                }


                                // JDBC getInt returns 0 for SQL NULL, so only a stored 1 turns a
                                // switch on. Any other value, including NULL, turns it off.
                                if (rs.getInt(5) == 1) {

                                    cb_ik.setChecked(true);
                                } else {
                                    cb_ik.setChecked(false);
                                }

                                if (rs.getInt(6) == 1) {

                                    cb_publish.setChecked(true);
                                } else {
                                    cb_publish.setChecked(false);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();

                            } finally {
                                try {
                                    rs.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    });
                } else {
                    // No row for this branch: the views keep their layout values and the result
                    // set is closed here, because no Runnable will close it.
                    rs.close();
                }


            } catch (Exception e) {

                // All three branches show the same toast and call reconnecting2 with
                // handler_status. The branches differ only in whether the message is logged, which
                // is skipped when it is null.
                if (e.getMessage() == null) {

                    runOnUiThread(new Runnable() {
                        public void run() {

                            Toast.makeText(ActivitySettingDelivery.this, "Connection error. Reconnecting",
                                    Toast.LENGTH_LONG).show();

                        }
                    });


                    Login_Activity.reconnecting2(handler_status);

                } else {
                    Log.e("Error", e.getMessage());

                    if (e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))) {

                        runOnUiThread(new Runnable() {
                            public void run() {

                                Toast.makeText(ActivitySettingDelivery.this, "Connection error. Reconnecting",
                                        Toast.LENGTH_LONG).show();

                            }
                        });

                        Login_Activity.reconnecting2(handler_status);
                    } else {

                        runOnUiThread(new Runnable() {
                            public void run() {

                                Toast.makeText(ActivitySettingDelivery.this, "Connection error. Reconnecting",
                                        Toast.LENGTH_LONG).show();

                            }
                        });


                        Login_Activity.reconnecting2(handler_status);
                    }

                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            // Runs after doInBackground returns, which can be before the posted Runnable has
            // filled the views.
            pDialog.dismiss();
        }
    }

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Normalises a typed number into a SQL literal, for example " 25 " to "25" and "1e3" to
     * "1000". Non-numeric or empty text throws NumberFormatException, which the caller's catch
     * turns into the reconnect path without saving.
     */
    private static String numericValue(String text) {
        return new BigDecimal(text.trim()).toPlainString();
    }

    private class BackgroundTask extends AsyncTask<Void, Void, Void> {
        /**
         * Becomes true only after the UPDATE reports no error message. It controls both the
         * success toast and finish.
         */
        private boolean saved;

        public BackgroundTask(ActivitySettingDelivery activity) {
            // Stores the dialog in the outer field, which onPreExecute and onPostExecute then use.
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Saving, please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(final Void unused) {
            // On failure the activity stays open with the user's edits intact, so the save can be
            // retried.
            if (saved) {
                Toast.makeText(ActivitySettingDelivery.this, "Success", Toast.LENGTH_LONG).show();
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (saved) {
                finish();
            }

        }

        @Override
        protected Void doInBackground(final Void... params) {

            // Each switch becomes the string "0" or "1", which is sent as a quoted value.
            String double_ik = "0";
            String double_publish = "0";

            if (cb_ik.isChecked()) {
                double_ik = "1";
            }

            if (cb_publish.isChecked()) {
                double_publish = "1";
            }


            String quPdt = "";

            try {

                // Numeric fields pass through numericValue. Commas are removed from the fee first,
                // so "1,500" is stored as 1500. The service column keeps its current value when
                // the spinner has no adapter.
                quPdt = "UPDATE Kategori " +
                        "SET MinDeliveryOrder = " + numericValue(edt_minorder.getText().toString()) + ", " +
                        "MaxDeliveryRange=" + numericValue(edt_maxrange.getText().toString()) + ", " +
                        "JenisPekerjaanJasaKirim = " + (spin_type_jasa.getAdapter() == null ? "JenisPekerjaanJasaKirim" : "'" + KodeJasa + "'") + ", " +
                        "NominalJasaKirim = " + numericValue(edt_nominal_jasa.getText().toString().replace(",", "")) + ", " +
                        "deliveryserviceIK = '" + double_ik + "', " +
                        "PublishToMarketPlace='" + double_publish + "' " +
                        "WHERE Cabang = '" + Login_Activity.kodeKat + "'";

                Log.e("quPdt", "" + quPdt);

                SQLEksekPembayaran sqlEksekPembayaran = new SQLEksekPembayaran(mContext);
                sqlEksekPembayaran.EksekQuery(quPdt, 1);
                // EksekQuery signals failure through pesan_error rather than by throwing. A
                // non-empty message is rethrown so that saved stays false and the catch below
                // handles it.
                if (!sqlEksekPembayaran.pesan_error().isEmpty()) throw new Exception(sqlEksekPembayaran.pesan_error());
                saved = true;


                // Success shows this short toast, and onPostExecute also shows a long "Success"
                // toast before finishing.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(ActivitySettingDelivery.this, "Setting Delivery Updated",
                                Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();

                // Same three-way error handling as LoadingData: each path shows the reconnect
                // toast and calls reconnecting2.
                if (e.getMessage() == null) {

                    runOnUiThread(new Runnable() {
                        public void run() {

                            Toast.makeText(ActivitySettingDelivery.this, "Connection error. Reconnecting",
                                    Toast.LENGTH_LONG).show();

                        }
                    });


                    Login_Activity.reconnecting2(handler_status);

                } else {
                    Log.e("Error", e.getMessage());

                    if (e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))) {

                        runOnUiThread(new Runnable() {
                            public void run() {

                                Toast.makeText(ActivitySettingDelivery.this, "Connection error. Reconnecting",
                                        Toast.LENGTH_LONG).show();

                            }
                        });

                        Login_Activity.reconnecting2(handler_status);
                    } else {

                        runOnUiThread(new Runnable() {
                            public void run() {

                                Toast.makeText(ActivitySettingDelivery.this, "Connection error. Reconnecting",
                                        Toast.LENGTH_LONG).show();

                            }
                        });


                        Login_Activity.reconnecting2(handler_status);
                    }

                }
            }

            // Logs the statement whether or not it ran. It is still empty if numericValue threw
            // before the assignment finished.
            Log.e("quPdt", "" + quPdt);

            return null;
        }
    }

    /**
     * Receives the reconnect result as the "status" string in the message Bundle: "OK" and "ERR"
     * each show a toast, and any other value or a missing key is ignored. Toasts use the static
     * mContext, meaning the most recently created instance.
     */
    final static Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();

            String stringku = bundle.getString("status");

            if (stringku != null) {
                if (stringku.equals("OK")) {

                    Log.e("berhasil", "reconnect");


                    Toast.makeText(mContext, "Reconnecting Success",
                            Toast.LENGTH_LONG).show();

                } else if (stringku.equals("ERR")) {
                    Toast.makeText(mContext, "Reconnecting Failed",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    };
}
