/*
 * Drives the quick-service flow for picking up an existing nota: the user scans a QR code or
 * searches by text, the chosen nota is checked on the server, and it then either becomes the
 * current nota or is joined with it. kodeNotaSkr and kodeMejaSkr hold the current nota and table
 * and are shared by every task. They change only in dialogScanOrder, cekKodeNotaOrderQSR and a
 * successful releaseLock. Loading is a chain: releaseLock or ProsesJoinTable starts
 * LoadDataPesananQSR, which fills the local SQLite order table and then starts LoadingInfoMejaQSR,
 * whose result goes to interfaceJoin.orderQSRSelesai.
 */
package gbs.rizki.fungsi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsCariKodenota;
import gbs.rizki.menuresto.pos.PilihMejaItems;

import java.sql.ResultSet;
import java.util.ArrayList;

public class FungsiQSR {
    Context ctx;
    DatabaseHelper dbHelp;
    SQLiteDatabase db;

    /**
     * Request code handed to the QR scanner together with activity, so the scan result can be
     * matched when it returns to that activity.
     */
    int requestCodeScanKodeNota;
    Activity activity;

    String kodeNotaSkr = "";
    String kodeMejaSkr = "";

    /**
     * Passed on to FungsiGetQuery.joinTable when notas are joined.
     */
    Handler handler_status;

    /**
     * Receives the table info once an order has been loaded.
     */
    InterfaceUmum.interfaceJoinOrderQSR interfaceJoin;

    public FungsiQSR(Context ctx,Handler handler_status,DatabaseHelper dbHelp,SQLiteDatabase db, InterfaceUmum.interfaceJoinOrderQSR interfaceJoin, Activity activity, int requestCodeScanKodeNota){
        this.ctx                   = ctx;
        this.handler_status        = handler_status;
        this.dbHelp                = dbHelp;
        this.db                    = db;
        this.interfaceJoin         = interfaceJoin;
        this.activity              = activity;
        this.requestCodeScanKodeNota = requestCodeScanKodeNota;
    }

    /**
     * Records the current nota and table first, so a later search or check compares against them.
     * The scan result itself arrives outside this class, through requestCodeScanKodeNota.
     */
    public void dialogScanOrder(String kodeNotaSkr,String kodeMejaSkr){
        this.kodeMejaSkr = kodeMejaSkr;
        this.kodeNotaSkr = kodeNotaSkr;
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_add_order_by_kodenota, null);
        final AlertDialog.Builder alertb = new AlertDialog.Builder(ctx);
        final AlertDialog builder = alertb.create();

        Button btn_scan = (Button) dialogView.findViewById(R.id.btn_scan);
        Button btn_search = (Button) dialogView.findViewById(R.id.btn_search);

        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                FungsiUmum.scanQRCODE(requestCodeScanKodeNota,activity);
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                dialogSearchKodeNota(ctx);
            }
        });

        builder.setView(dialogView);
        builder.show();
    }

    /**
     * Delegates unchanged to cekKodeNotaOrderQSR, so scanned and typed codes follow one path.
     */
    public void cekKodeNotaOrderDariBarcodeQSR(String kodeNota,String kodeNotaSkr,String kodeMejaSkr){
        cekKodeNotaOrderQSR(kodeNota,kodeNotaSkr,kodeMejaSkr);
    }

    public void cekKodeNotaOrderQSR(String kodeNota,String kodeNotaSkr,String kodeMejaSkr) {
        this.kodeNotaSkr = kodeNotaSkr;
        this.kodeMejaSkr = kodeMejaSkr;
        // executeOnExecutor exists only from API 11, so older devices fall back to execute(). The
        // same switch appears at every task start below.
        if (Build.VERSION.SDK_INT >= 11)
            new CekKodeNotaQSR(kodeNota).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new CekKodeNotaQSR(kodeNota).execute();
    }

    //<editor-fold desc="YG DIPAKAI BERSAMA OLEH QSR">
    class CekKodeNotaQSR extends AsyncTask<String,String, String> {
        ProgressDialog pDialog;
        String kodeNotaCek;
        String kodeMejaCek = "";
        String hasil = "";

        public CekKodeNotaQSR(String kodeNotaCek){
            this.kodeNotaCek = kodeNotaCek;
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
            try{
                FungsiGetQuery getQuery = new FungsiGetQuery(ctx);
                // Checking the nota that is already current sets hasil to ERROR, so onPostExecute
                // shows the error toast instead of joining a nota with itself.
                if(!kodeNotaCek.equals(kodeNotaSkr)){
                    getQuery.cekKodeNotaDipakaiAtauTidak(kodeNotaCek);
                    hasil = getQuery.getHasilCekKodeNota();
                    kodeMejaCek = getQuery.getKodeMejaCekKodeNota();
                }else{
                    hasil = "ERROR";
                }
            }catch (Exception e){
            }
            // A thrown exception is ignored, leaving hasil as it was; onPostExecute still runs and
            // decides from that value.
            return null;
        }

        @Override
        protected void onPostExecute(String hasilQuery) {
            pDialog.dismiss();
            // Only the not-locked result continues. With no current nota the checked nota is
            // simply taken over; otherwise the user chooses between joining it with the current
            // one or switching to it.
            if(hasil.equals(FungsiGetQuery.hasilTidakKunci)){
                if(kodeNotaSkr.equals("")) { //artinya kodeNota belum dipakai sama sekali
                    setDanloadDataPesanan(kodeNotaCek,kodeMejaCek);
                }else{
                    // The checked nota becomes the join target and the current nota the old one.
                    // The table passed is the one returned for the checked nota.
                    proses_gabung_meja(ctx,kodeMejaCek,kodeNotaCek,kodeNotaSkr,handler_status);
                }
            }else{
                Log.e("hasil scan",hasil);
                Toast.makeText(ctx,"Error. Please try again",Toast.LENGTH_LONG).show();
            }
        }
    }

    class releaseLock extends AsyncTask<String,String, String> {
        ProgressDialog pDialog;
        String kodeNota,kodeMeja;
        boolean gagal = false;

        public releaseLock(String kodeNota,String kodeMeja){
            this.kodeNota = kodeNota;
            this.kodeMeja = kodeMeja;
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
            try{
                // The locks held for the previous nota are released first, keyed as nota;table.
                // For example, nota N1 with table M3 gives N1;M3. With no current nota there is
                // nothing to release.
                if(!kodeNotaSkr.equals(""))
                    FungsiGetQuery.releaseTempLockAll(ctx,kodeNotaSkr+";"+kodeMejaSkr,kodeMejaSkr);
                SQLEksekPembayaran mConnection = new SQLEksekPembayaran(ctx);
                // A lock is then created for the new nota under the same key format and the
                // current staff code. A non-empty error message from the connection also counts as
                // failure.
                mConnection.EksekQuery(FungsiGetQuery.getQueryCreateTableLock(Login_Activity.kode_staff,2,kodeNota+";"+kodeMeja,true),1);
                gagal = !mConnection.pesan_error().equals("");
            }catch (Exception e){
                gagal = true;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String nothing) {
            pDialog.dismiss();
            // The current nota is switched here on the UI thread, only when the lock calls above
            // did not throw.
            if(gagal){
                Toast.makeText(ctx,"Error. Please try again",Toast.LENGTH_LONG).show();
                return;
            }
            kodeNotaSkr = kodeNota;
            kodeMejaSkr = kodeMeja;
            // loadDataPesanan reads the two fields just set, so they must be assigned before it
            // starts.
            loadDataPesanan();
        }
    }

    void setDanloadDataPesanan(String kodeNota,String kodeMeja){
        if (Build.VERSION.SDK_INT >= 11)
            new releaseLock(kodeNota,kodeMeja).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new releaseLock(kodeNota,kodeMeja).execute();
    }

    class LoadDataPesananQSR extends AsyncTask<String,String, String> {
        ProgressDialog pDialog;
        boolean gagal = false;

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
            try{
                // The local order table is emptied before the server rows are inserted, so lines
                // from the previous nota are not mixed into the new one. If the fetch fails
                // afterwards, the cleared rows are not restored.
                dbHelp.clearPesanan(db);
                FungsiGetQuery getQuery = new FungsiGetQuery(ctx);
                getQuery.GetPesananInsertSQLite(dbHelp,db,kodeNotaSkr,kodeMejaSkr,true);
            }catch (Exception e){
                gagal = true;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String nothing) {
            pDialog.dismiss();
            if(gagal){
                Toast.makeText(ctx,"Error. Please try again",Toast.LENGTH_LONG).show();
                return;
            }
            // Table info is loaded only after the orders succeed, so a failed load ends with the
            // toast and no callback.
            if (Build.VERSION.SDK_INT >= 11)
                new LoadingInfoMejaQSR(kodeNotaSkr).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new LoadingInfoMejaQSR(kodeNotaSkr).execute();
        }
    }
    void loadDataPesanan(){
        if (Build.VERSION.SDK_INT >= 11)
            new LoadDataPesananQSR().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new LoadDataPesananQSR().execute();
    }

    class LoadingInfoMejaQSR extends AsyncTask<String,String, String> {
        ProgressDialog pDialog;
        String kodeNota;
        PilihMejaItems meja;
        public LoadingInfoMejaQSR(String kodeNota){
            this.kodeNota=kodeNota;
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
            try{
                FungsiGetQuery getquery = new FungsiGetQuery(ctx);
                getquery.getInfoMeja(kodeNota);
                // If either call throws, meja keeps its initial null and onPostExecute still
                // passes it to the callback.
                meja = getquery.getInfoMeja();
            }catch (Exception e){
            }
            return null;
        }
        @Override
        protected void onPostExecute(String nothing) {
            pDialog.dismiss();
            interfaceJoin.orderQSRSelesai(meja);
        }
    }

    class ProsesJoinTable extends AsyncTask<String,String, String> {
        ProgressDialog pDialog;
        String kodeMeja,kodeNotaTujuan,kodeNotaLama,pesan = "";
        public ProsesJoinTable(String kodeMeja, String kodeNotaTujuan, String kodeNotaLama){
            this.kodeNotaLama = kodeNotaLama;
            this.kodeNotaTujuan = kodeNotaTujuan;
            this.kodeMeja = kodeMeja;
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
            // The returned text counts as success when empty; otherwise it is shown as the error
            // message.
            pesan = FungsiGetQuery.joinTable(ctx,kodeMeja,kodeNotaLama,kodeNotaTujuan,handler_status);
            return null;
        }
        @Override
        protected void onPostExecute(String nothing) {
            pDialog.dismiss();
            // After a join the orders are reloaded for kodeNotaSkr, which the join leaves
            // unchanged, so the current nota's view is refreshed.
            if(pesan.equals(""))
                loadDataPesanan();
            else
                Toast.makeText(ctx,pesan,Toast.LENGTH_LONG).show();
        }
    }

    void prosesJoin(String kodeMeja, String kodeNotaTujuan, String kodeNotaLama){
        if (Build.VERSION.SDK_INT >= 11)
            new ProsesJoinTable(kodeMeja,kodeNotaTujuan,kodeNotaLama).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new ProsesJoinTable(kodeMeja,kodeNotaTujuan,kodeNotaLama).execute();
    }

    /**
     * Asks whether to join the checked nota into the current one or to switch to it alone. Join
     * runs ProsesJoinTable with both codes. New goes through releaseLock, which frees the current
     * nota's locks and makes the checked nota current.
     */
    void proses_gabung_meja(final Context ctx,final String kodeMeja, final String kodeNotaTujuan, final String kodeNotaLama,final Handler handler){
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_confirm_kodenota_qsr, null);
        final AlertDialog.Builder alertb = new AlertDialog.Builder(ctx);
        final AlertDialog builder = alertb.create();

        Button btn_join    = (Button) dialogView.findViewById(R.id.btn_join);
        Button btn_new     = (Button) dialogView.findViewById(R.id.btn_new);

        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                prosesJoin(kodeMeja,kodeNotaTujuan,kodeNotaLama);
            }
        });

        btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                setDanloadDataPesanan(kodeNotaTujuan,kodeMeja);
            }
        });

        builder.setView(dialogView);
        builder.show();
    }

    class searchKodeNota extends AsyncTask<String,String, String> {
        ProgressDialog pDialog;
        String kodeNota;
        ArrayList<ItemsCariKodenota> listKodeNota = new ArrayList<>();
        boolean gagal = false;

        public searchKodeNota(String kodeNota){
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
            try{
                SQLEksekPembayaran conn = new SQLEksekPembayaran(ctx);
                // escape single quotes so the search text stays inside the SQL literals
                String cari = kodeNota.replace("'", "''");
                // The branch code is escaped the same way for the temp-table filter.
                String cabang = Login_Activity.kodeKat == null ? null : Login_Activity.kodeKat.replace("'", "''");
                // #kategori is dropped first if it exists, since SELECT INTO fails on an existing
                // table when the search runs again in the same session. The main query keeps notas
                // that are open and not cancelled, whose tenth character is K and whose code
                // starts with the branch code. The code, customer name, phone, email or
                // Keterangan1 must also contain the text. Each row shows Keterangan1, or the
                // customer name when that is null.
                String query = " if (select object_id('tempdb..#kategori')) is not null drop table #kategori  SELECT * INTO #kategori FROM Kategori Where Cabang = '"+cabang+"'  " +
                        "\n select kodeNota, ISNULL(m.Keterangan1,p.perusahaan) from masterso m INNER JOIN pelanggan p ON m.cust = p.kode, #kategori k where SUBSTRING(m.KodeNota,10,1)='K' and kodenota like k.cabang+'%' and (kodenota like '%"+cari+"%' or p.perusahaan like '%"+cari+"%' or p.Telp like '%"+cari+"%' or p.Email like '%"+cari+"%' or m.Keterangan1 like '%"+cari+"%') and closed=0 and batal=0";
                ResultSet rs = conn.EksekQuery(query,0);
                while(rs.next()){
                    listKodeNota.add(new ItemsCariKodenota(rs.getString(1),rs.getString(2)));
                }
            }catch (Exception e){
                gagal = true;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String nothing) {
            pDialog.dismiss();
            if(gagal){
                Toast.makeText(ctx,"Error. Please try again",Toast.LENGTH_LONG).show();
                return;
            }
            // One match is checked directly, several open a picker labelled name (code), and none
            // shows a toast.
            if(listKodeNota.size()==1){
                cekKodeNotaOrderQSR(listKodeNota.get(0).getKodenota(),kodeNotaSkr,kodeMejaSkr);
            }else if (listKodeNota.size()>1){
                final CharSequence[] items = new CharSequence[listKodeNota.size()];
                for(int i = 0;i<listKodeNota.size();i++)
                    items[i] = listKodeNota.get(i).getNama()+" ("+listKodeNota.get(i).getKodenota()+")";

                AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
                dialog.setCancelable(true);
                dialog.setTitle("Choose Nota");
                dialog.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The item index matches listKodeNota because items was built in the same
                        // order.
                        cekKodeNotaOrderQSR(listKodeNota.get(item).getKodenota(),kodeNotaSkr,kodeMejaSkr);
                    }
                }).show();
            }else{
                Toast.makeText(ctx,"There is no nota",Toast.LENGTH_LONG).show();
            }
        }
    }

    void dialogSearchKodeNota(final Context ctx){
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_search_kodenota_qsr, null);
        final AlertDialog.Builder alertb = new AlertDialog.Builder(ctx);
        final AlertDialog builder = alertb.create();

        final EditText edt_search = (EditText) dialogView.findViewById(R.id.edt_search);
        final Button btn_ok       = (Button) dialogView.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry keeps the dialog open and shows a toast. Otherwise the dialog
                // closes and the search runs with the entered text.
                if(!edt_search.getText().toString().equals("")){
                    builder.dismiss();
                    if (Build.VERSION.SDK_INT >= 11)
                        new searchKodeNota(edt_search.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new searchKodeNota(edt_search.getText().toString()).execute();
                }else{
                    Toast.makeText(ctx,"Nota cannot be empty",Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setView(dialogView);
        builder.show();
    }
    //</editor-fold>
}
