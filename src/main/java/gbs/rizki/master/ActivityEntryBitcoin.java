/*
 * Edits one branch's bitcoin settings: wallet address, API token, fee, BTC rate, confidence,
 * margin and, where the database supports it, a posting account. On start, CekData checks whether
 * Kategori has a PostingBitCoin column and loads the branch's MasterPerkiraan accounts into the
 * spinner, then starts LoadingData to fill the fields from Kategori joined with MasterKurs. The
 * menu's next action validates the fields and runs SaveData, which sends one SQL batch that
 * upserts the BTC rate and updates Kategori. The three tasks are static nested classes and share
 * state only through the static fields below, so they rely on initOnCreate having set them first.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every field is static, so the nested tasks can reach the views and flags without holding an
 * activity reference; opening a new instance overwrites them all.
 */
public class ActivityEntryBitcoin extends AbstractAllActivity {

    /**
     * Set to the current activity in initOnCreate; the tasks use it for dialogs, toasts, SQL
     * helpers and, cast to Activity, to close the screen.
     */
    static Context mContext;
    /**
     * cek holds the single value returned by the column check in CekData ("ada" or "tidak ada"),
     * and only "ada" enables the PostingBitCoin read, write and spinner row. kodemasterperkiraan
     * is the account number written as PostingBitCoin.
     */
    static String cek, kodemasterperkiraan;

    // Controller
    public static EditText edt_address_wallet, edt_rate, edt_token, edt_confidence, edt_fee, edt_marginkursbitcoin;
    /**
     * Made visible in CekData only when cek is "ada"; nothing here hides it again.
     */
    static TableRow tr_postingbitcoin;
    static Spinner sp_postingbitcoin;

    /**
     * Parallel lists: the name at index i belongs to the code at index i. The spinner shows names,
     * and a selected position is mapped back to a code through masterperkiraan_kode.
     */
    static List<String> masterperkiraan_kode, masterperkiraan_nama;
    static ArrayAdapter<String> masterperkiraanadapter;

    @Override
    public void initOnCreate() {
        if (Login_Activity.keep_screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setContentView(R.layout.activity_entry_bitcoin);
        // Static values survive from an earlier instance, so they are reset before any task reads
        // them.
        mContext = this;
        cek = "";
        kodemasterperkiraan = "";
        edt_address_wallet = (EditText) findViewById(R.id.edt_address_wallet);
        edt_rate = (EditText) findViewById(R.id.edt_rate);
        edt_fee = (EditText) findViewById(R.id.edt_fee);
        edt_token = (EditText) findViewById(R.id.edt_token);
        edt_confidence = (EditText) findViewById(R.id.edt_confidence);
        tr_postingbitcoin = (TableRow) findViewById(R.id.tr_postingbitcoin);
        edt_marginkursbitcoin = (EditText) findViewById(R.id.edt_marginkursbitcoin);
        sp_postingbitcoin = (Spinner) findViewById(R.id.sp_postingbitcoin);

        // On API 11 and later the task goes to the thread pool instead of the default serial
        // executor. Only CekData is started here; it starts LoadingData itself once cek and the
        // account lists are ready.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new CekData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new CekData().execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.kitchen_order, menu);

        // The home arrow this enables is handled as android.R.id.home in onOptionsItemSelected,
        // which finishes the activity.
        getActionBar().setDisplayHomeAsUpEnabled(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            case R.id.act_next:
                // All six text fields must be non-blank after trimming; the spinner is not checked
                // because kodemasterperkiraan already holds a default.
                if(!edt_marginkursbitcoin.getText().toString().trim().equals("") && !edt_confidence.getText().toString().trim().equals("") && !edt_address_wallet.getText().toString().trim().equals("") && !edt_rate.getText().toString().trim().equals("") && !edt_fee.getText().toString().trim().equals("") && !edt_token.getText().toString().trim().equals("")){
                    boolean next = true;
                    // Confidence must be strictly between 0 and 1: 0.95 passes, while 0 and 1 are
                    // rejected. Text that is not a number makes parseDouble throw
                    // NumberFormatException, and this method does not catch it.
                    if(Double.parseDouble(edt_confidence.getText().toString().trim()) <= 0 || 1 <= Double.parseDouble(edt_confidence.getText().toString().trim())){
                        Toast.makeText(mContext, "Cofidence should be between 0 and 1", Toast.LENGTH_LONG).show();
                        next = false;
                    }
                    if(next){
                        // Margin is checked only if confidence passed, and the bounds are
                        // inclusive: 1 and 99 pass, 0.5 and 100 fail.
                        if(Double.parseDouble(edt_marginkursbitcoin.getText().toString().trim()) < 1 || 99 < Double.parseDouble(edt_marginkursbitcoin.getText().toString().trim())){
                            Toast.makeText(mContext, "Margin kurs BitCoin should be between 1 and 99", Toast.LENGTH_LONG).show();
                            next = false;
                        }
                    }

                    if(next){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new SaveData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new SaveData().execute();
                        }
                    }
                }else{
                    Toast.makeText(mContext, "You must fill all field", Toast.LENGTH_LONG).show();
                }
                break;
        }

        // Returns true for every item, including ids not matched by the switch.
        return true;
    }

    /**
     * Reads the saved settings for the logged-in branch and category and puts them into the fields
     * and the spinner.
     */
    public static class LoadingData extends AsyncTask<String, String, String> {
        String WalletAddress, TokenAPI, FeeBitCoin, Kurs, ConfidenceBitCoin, MarginKursBitCoin, PostingBitCoin;
        ProgressDialog pDialog;
        boolean sukses;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Loading data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            // Reset so that the compare in onPostExecute never sees a null when cek is not "ada".
            PostingBitCoin = "";
            sukses = false;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String query = "";
                // The seventh column is selected only when the column exists, because
                // rs.getString(7) is read under the same cek test.
                if(cek.equals("ada")){
                    query = "select WalletAddress,TokenAPI,FeeBitCoin,Kurs,ConfidenceBitCoin," +
                            "MarginKursBitCoin,PostingBitCoin from Kategori k left outer join MasterKurs mk on k.Branch=mk.Branch " +
                            "where k.branch = '"+ Login_Activity.branch +"' and Cabang='"+ Login_Activity.kodeKat +"'";
                }else{
                    query = "select WalletAddress,TokenAPI,FeeBitCoin,Kurs,ConfidenceBitCoin," +
                            "MarginKursBitCoin from Kategori k left outer join MasterKurs mk on k.Branch=mk.Branch " +
                            "where k.branch = '"+ Login_Activity.branch +"' and Cabang='"+ Login_Activity.kodeKat +"'";
                }

                SQLEksek sql = new SQLEksek(mContext);
                ResultSet rs = sql.EksekQuery(query, 0);
                // If several rows match, the last row's values win. If none match, the fields
                // other than PostingBitCoin stay null, yet sukses is still set to true.
                while (rs.next()) {
                    if(rs.getString(1) == null){
                        WalletAddress = "";
                    }else{
                        WalletAddress = rs.getString(1);
                    }

                    if(rs.getString(2) == null){
                        TokenAPI = "";
                    }else{
                        TokenAPI = rs.getString(2);
                    }

                    // Unlike the other columns, FeeBitCoin is not null-checked, so a null fee
                    // stays null.
                    FeeBitCoin = rs.getString(3);

                    if(rs.getString(4) == null){
                        Kurs = "";
                    }else{
                        Kurs = rs.getString(4);
                    }

                    if(rs.getString(5) == null){
                        ConfidenceBitCoin = "";
                    }else{
                        ConfidenceBitCoin = rs.getString(5);
                    }

                    if(rs.getString(6) == null){
                        MarginKursBitCoin = "";
                    }else{
                        try{
                            // Margin is shown as a whole number: "12.6" rounds to 13, and a value
                            // that cannot be parsed shows as "0".
                            MarginKursBitCoin = "" + (int) Math.round(Double.parseDouble(rs.getString(6)));
                        }catch (Exception e){
                            MarginKursBitCoin = "0";
                        }
                    }

                    if(cek.equals("ada")){
                        if(rs.getString(7) == null){
                            PostingBitCoin = "";
                        }else{
                            PostingBitCoin = rs.getString(7);
                        }
                    }
                }
                sukses = true;
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                // Any SQL or reading error ends up here, and onPostExecute then shows "Error" and
                // closes the screen.
                sukses = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            if(sukses){
                edt_address_wallet.setText(WalletAddress);
                edt_token.setText(TokenAPI);
                edt_fee.setText(FeeBitCoin);
                // Kurs is null when no row matched and "" when the column was null; in both cases
                // the rate field is left unchanged. Otherwise it is rounded, so "15000.4" shows as
                // 15000.
                if(Kurs != null && !Kurs.equals("")){
                    edt_rate.setText("" + (int) Math.round(Double.parseDouble(Kurs)));
                }
                edt_confidence.setText(ConfidenceBitCoin);
                edt_marginkursbitcoin.setText(MarginKursBitCoin);

                if(cek.equals("ada")){
                    // Selects the spinner entry whose code equals the stored PostingBitCoin. With
                    // no match the selection stays where it was, and the spinner listener keeps
                    // kodemasterperkiraan in step with whatever is selected.
                    for(int i=0; i<masterperkiraan_kode.size(); i++){
                        if(PostingBitCoin.equals(masterperkiraan_kode.get(i).toString())){
                            sp_postingbitcoin.setSelection(i);
                            break;
                        }
                    }
                }
            } else {
                Toast.makeText(mContext, "Error", Toast.LENGTH_LONG).show();
                Activity activity = (Activity) mContext;
                activity.finish();
            }
        }
    }

    /**
     * Writes the field values back to MasterKurs and Kategori in one database call, then closes
     * the screen on success.
     */
    public static class SaveData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        boolean sukses;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Saving. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String strDate = df.format(c.getTime());

                // sqlNumber rewrites numeric input as plain decimal text, so " 1.5E3 " becomes
                // "1500". Text that is not a number throws here, and the catch below leaves sukses
                // false.
                String rate = sqlNumber(edt_rate.getText().toString());
                String fee = sqlNumber(edt_fee.getText().toString());
                String margin = sqlNumber(edt_marginkursbitcoin.getText().toString());
                // Text values have each single quote doubled before they are placed inside the
                // quoted SQL literals; for example O'Neil becomes O''Neil.
                String confidence = sqlText(edt_confidence.getText().toString());
                String wallet = sqlText(edt_address_wallet.getText().toString());
                String token = sqlText(edt_token.getText().toString());
                String posting = sqlText(kodemasterperkiraan);

                // The batch declares @tgl, copies the category's Kategori rows into #Kategori if
                // that temp table does not exist, and then inserts the text returned by
                // FungsiGetQuery.getSetVarTgl(). After that it updates the branch's BTC row in
                // MasterKurs if one exists and inserts a new one otherwise, with the staff code as
                // operator and creator.
                String query= "BEGIN TRANSACTION " +
                        "declare @tgl datetime " +
                        "if (select object_id('tempdb..#Kategori')) is null " +
                        "begin " +
                        "SELECT * INTO #Kategori FROM Kategori where cabang='"+ Login_Activity.kodeKat +"' " +
                        "end "+
                        "" + FungsiGetQuery.getSetVarTgl() +""+
                        "IF " +
                        "exists(select Kurs from MasterKurs where Branch = '"+ Login_Activity.branch +"' and MataUang='BTC') " +
                        "BEGIN UPDATE MasterKurs SET Tgl=@tgl,Kurs='"+rate+"' WHERE " +
                        "Branch='"+ Login_Activity.branch +"' and MataUang='BTC' " +
                        "END " +
                        "ELSE " +
                        "BEGIN INSERT INTO MasterKurs " +
                        "(Tgl,MataUang,Kurs,Operator,TglEntry,CreateBy,CreateDate,Branch) " +
                        "VALUES " +
                        "(@tgl,'BTC',"+rate+",'"+ Login_Activity.kode_staff +"',getdate()," +
                        "'"+ Login_Activity.kode_staff +"',getdate(),'"+ Login_Activity.branch +"') END ";


                // PostingBitCoin is written only when the column check found it, matching the read
                // in LoadingData.
                if(cek.equals("ada")){
                    query += "UPDATE Kategori set ConfidenceBitCoin='"+confidence+"', " +
                            "WalletAddress='"+wallet+"',TokenAPI='"+token+"'," +
                            "FeeBitCoin="+fee+",MarginKursBitCoin="+margin+",PostingBitCoin='"+posting+"' " +
                            "where Branch='"+ Login_Activity.branch +"' AND Cabang='"+ Login_Activity.kodeKat +"' ";
                }else{
                    query += "UPDATE Kategori set ConfidenceBitCoin='"+confidence+"', " +
                            "WalletAddress='"+wallet+"',TokenAPI='"+token+"'," +
                            "FeeBitCoin="+fee+",MarginKursBitCoin="+margin+" " +
                            "where Branch='"+ Login_Activity.branch +"' AND Cabang='"+ Login_Activity.kodeKat +"' ";
                }

                // The BEGIN TRANSACTION at the top and this COMMIT surround the whole batch, which
                // goes to the server as one string in a single EksekQuery call.
                query += "COMMIT ";

                SQLEksekPembayaran sql = new SQLEksekPembayaran(mContext);
                sql.EksekQuery(query, 1);
                // Success is judged by the helper's error text being empty. An exception before
                // this line leaves sukses at its default false.
                sukses = sql.pesan_error().equals("");

            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            if(sukses){
                Toast.makeText(mContext, "Success", Toast.LENGTH_LONG).show();
                Activity activity = (Activity) mContext;
                // Only a successful save closes the screen; on error the fields stay filled so the
                // user can try again.
                activity.finish();
            } else {
                Toast.makeText(mContext, "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * First task of the screen: finds out whether the PostingBitCoin column exists and loads the
     * accounts, then hands over to LoadingData.
     */
    public static class CekData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        boolean sukses;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Checking data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            // The lists are rebuilt on each run, so a repeated check does not add duplicate
            // accounts.
            masterperkiraan_nama = new ArrayList<String>();
            masterperkiraan_kode = new ArrayList<String>();
            sukses = false;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Checks whether the Kategori table has the PostingBitCoin column
                String query = " IF NOT EXISTS(SELECT * FROM syscolumns WHERE id in(SELECT id FROM sysobjects WHERE "+
                        " NAME='Kategori') and NAME='PostingBitCoin') "+
                        " BEGIN "+
                        " select 'tidak ada' "+
                        " END "+
                        " ELSE "+
                        " BEGIN "+
                        " select 'ada' "+
                        " END ";

                SQLEksek sql = new SQLEksek(mContext);
                ResultSet rs = sql.EksekQuery(query, 0);
                // The check query returns one row holding either 'ada' or 'tidak ada'.
                while (rs.next()) {
                    cek = rs.getString(1);
                }

                // Only accounts whose number starts with the category code and a slash are loaded;
                // for a kodeKat of "01", "01/100" matches and "011/100" does not.
                query = "select Nomor,Keterangan from MasterPerkiraan where nomor like '"+Login_Activity.kodeKat+"/%'";
                sql = new SQLEksek(mContext);
                rs = sql.EksekQuery(query, 0);
                while (rs.next()) {
                    masterperkiraan_kode.add(rs.getString(1));
                    masterperkiraan_nama.add(rs.getString(2));
                }

                sukses = true;
            } catch (Exception e) {
                sukses = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            if(sukses){


                if(cek.equals("ada")){
                    tr_postingbitcoin.setVisibility(TableRow.VISIBLE);
                }

                // Defaults to the first account, so a save without any spinner change still writes
                // a code; with no accounts it is "".
                if(masterperkiraan_kode.size() == 0){
                    kodemasterperkiraan = "";
                }else{
                    kodemasterperkiraan = masterperkiraan_kode.get(0).toString();
                }

                masterperkiraanadapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, masterperkiraan_nama);
                sp_postingbitcoin.setAdapter(masterperkiraanadapter);
                sp_postingbitcoin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {
                        // The position indexes masterperkiraan_kode because the adapter was built
                        // from the parallel name list.
                        kodemasterperkiraan = masterperkiraan_kode.get(position).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                // LoadingData starts only after a successful check, which is the order it needs to
                // read cek and match PostingBitCoin against the filled lists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new LoadingData().execute();
                }
            } else {
                Toast.makeText(mContext, "Error", Toast.LENGTH_LONG).show();
                Activity activity = (Activity) mContext;
                activity.finish();
            }
        }
    }

    /**
     * A null value gives "", and each ' becomes '' so that the value stays inside its SQL quotes.
     */
    private static String sqlText(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    /**
     * Throws NumberFormatException for blank or non-numeric text, such as "12a". A value with a
     * fraction keeps it, so "0.50" stays "0.50".
     */
    private static String sqlNumber(String value) {
        return new BigDecimal(value.trim()).toPlainString();
    }

    /**
     * Reacts to a message whose bundle carries "status": "OK" shows a reconnect success toast and
     * "ERR" a failure toast. Any other value, or a missing one, is ignored.
     */
    static final Handler handler_status = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle reply = msg.getData();
            String hasil = reply.getString("status");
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

}
