/*
 * Takes the table and order codes from the launching intent. LoadTagihan then reads the tax
 * settings, refreshes the local pesanan copy of the order and computes the bill on a background
 * thread. The bill is kept in totalBayar, which the cash watcher, the exact-amount button and PAY
 * all read. Each edit of the cash field recomputes the change and whether PAY is enabled. PAY
 * (online only) runs SimpanPembayaran, which sends one transactional SQL batch and, after it
 * commits, deletes the local rows; its result either shows an error and re-enables PAY, or shows
 * the change, opens the receipt and finishes. The table lock is released in onDestroy when the
 * screen finishes.
 */
package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemPesanan;

/**
 * Takes the cash payment of an open order and closes it (opened through
 * FungsiDialog.tampilDialogPembayaran, e.g. from the order hub, which has already taken the
 * table's cashier lock). The bill is the order's lines with the POS tax and service rules. PAY
 * turns the order into a sale in one server transaction, the same way the temporary bill's
 * Bitcoin payment does, books the cash as a TUNAI receivable and closes the MasterSO; then the
 * receipt opens in PrintBillUlang and the screen returns RESULT_OK.
 */
public class ActivityPembayaran extends AbstractAllActivity {
    private static final String TAG = "ActivityPembayaran";

    Context ctx;
    DatabaseHelper dbHelp;
    SQLiteDatabase db;
    /**
     * Each value goes through nvl, so later equals calls and string joins never see null; an empty
     * kodeNota also makes onDestroy skip releasing the lock.
     */
    String dariActivity = "", noMeja = "", kodeMeja = "", kodeNota = "", kodeCust = "", kodeSales = "";
    /**
     * Unrounded bill, set by LoadTagihan from the fourth element of muatPesanan's result; it stays
     * 0 until then, which keeps PAY disabled.
     */
    double totalBayar = 0;
    /**
     * Sale number returned by the server batch; while it is empty, no receipt screen is opened.
     */
    String kodeNotaMJ = "";
    TextView txt_total, txt_kembalian;
    EditText edt_tunai;
    Button btn_bayar;

    @Override
    public void initOnCreate() {
        setContentView(R.layout.pos_pembayaran);
        ctx = this;
        FungsiDialog.showDialogPembayaran = false;
        dbHelp = new DatabaseHelper(this);
        // This single writable handle is shared by both tasks: LoadTagihan fills the order lines
        // through it and SimpanPembayaran deletes them.
        db = dbHelp.getWritableDatabase();
        Intent in = getIntent();
        dariActivity = nvl(in.getStringExtra("dariActivity"));
        noMeja = nvl(in.getStringExtra("noMeja"));
        kodeMeja = nvl(in.getStringExtra("kodeMeja"));
        kodeNota = nvl(in.getStringExtra("kodeNota"));
        kodeCust = nvl(in.getStringExtra("kodeCust"));
        kodeSales = nvl(in.getStringExtra("kodeSales"));

        ((TextView) findViewById(R.id.txt_meja_pembayaran)).setText(noMeja + " - " + kodeNota);
        txt_total = (TextView) findViewById(R.id.txt_total_pembayaran);
        txt_kembalian = (TextView) findViewById(R.id.txt_kembalian_pembayaran);
        edt_tunai = (EditText) findViewById(R.id.edt_tunai_pembayaran);
        btn_bayar = (Button) findViewById(R.id.btn_bayar_pembayaran);
        // Only hitungKembalian turns PAY on, and only after LoadTagihan has set a positive bill.
        btn_bayar.setEnabled(false);

        edt_tunai.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                hitungKembalian();
            }
        });
        findViewById(R.id.btn_uang_pas_pembayaran).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills in the rounded bill, e.g. 125499.6 becomes 125500; setting the text fires
                // the watcher, which then enables PAY.
                edt_tunai.setText(String.valueOf(Math.round(totalBayar)));
            }
        });
        btn_bayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Setting_variabel_OC.OFFLINE_MODE) {
                    Toast.makeText(ctx, "Payment needs the server connection", Toast.LENGTH_LONG).show();
                    return;
                }
                // The cash amount is read at click time and handed to the task, so edits made
                // while saving do not change what is booked.
                new SimpanPembayaran(tunai()).execute();
            }
        });
        new LoadTagihan().execute();
    }

    private static String nvl(String s) {
        return s == null ? "" : s;
    }

    /**
     * Doubles single quotes so values can sit inside the quoted literals of the SQL batch; null
     * becomes an empty string.
     */
    private static String sqlText(String s) {
        return s == null ? "" : s.replace("'", "''");
    }

    double tunai() {
        // Commas are stripped first, so "150,000" parses as 150000; an empty field or any other
        // unparsable text counts as 0.
        try {
            return Double.parseDouble(edt_tunai.getText().toString().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** PAY is enabled only when the cash covers the bill. */
    void hitungKembalian() {
        // Compares against the same rounding SimpanPembayaran books: a bill of 99999.5 rounds to
        // 100000, so cash of 100000 gives change 0 and enables PAY.
        double kembali = tunai() - Math.round(totalBayar);
        txt_kembalian.setText(FungsiUmum.setSaparatorUang(Math.max(0, kembali)));
        // Requiring totalBayar > 0 keeps PAY off before the bill has loaded and for an empty
        // order.
        btn_bayar.setEnabled(totalBayar > 0 && kembali >= 0);
    }

    /** Reads the tax settings and the order's lines, and shows the bill. */
    class LoadTagihan extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        ArrayList<ItemPesanan> items = new ArrayList<ItemPesanan>();
        /**
         * Result of muatPesanan; onPostExecute reads index 0 as the sub total, 1 as service, 2 as
         * tax and 3 as the total.
         */
        double[] tagihan;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Loading data. Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The tax settings must be read before muatPesanan, which computes the bill from them.
            ActivityPOS.bacaSettingPajak(ctx, dbHelp, kodeCust);
            // Rewrites this table's local pesanan rows from the server order, so the bill reflects
            // the order's current lines.
            new FungsiGetQuery(ctx).GetPesananInsertSQLite(dbHelp, db, kodeNota, kodeMeja, false);
            tagihan = ActivityPOS.muatPesanan(db, ctx, kodeMeja, items);
            // Written on the background thread; the UI reads it only from onPostExecute onward.
            totalBayar = tagihan[3];
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (pDialog.isShowing()) pDialog.dismiss();
            txt_total.setText(FungsiUmum.setSaparatorUang(Math.round(totalBayar)));
            hitungKembalian();
            // the second display's figures: sub total, delivery, voucher, point discount, tax, service, courier, discount, charge, total
            Intent aux = new Intent("hitungPembayaran").setPackage(getPackageName());
            aux.putExtra("action", "pembayaran");
            aux.putStringArrayListExtra("itemCust", ActivityPOS.barisLayarKedua(items));
            // Figures this screen does not compute are sent as "0", and the total reuses the
            // rounded text already shown.
            aux.putExtra("Total", new String[]{FungsiUmum.setSaparatorUang(tagihan[0]), "0", "0", "0", FungsiUmum.setSaparatorUang(tagihan[2]),
                    FungsiUmum.setSaparatorUang(tagihan[1]), "0", "0", "0", txt_total.getText().toString()});
            sendBroadcast(aux);
        }
    }

    /**
     * One transaction: the order becomes sale @kodenota, the cash (the rounded bill) is booked as
     * a TUNAI receivable numbered like the sale with VT in place of V, and the order is closed.
     */
    class SimpanPembayaran extends AsyncTask<String, String, String> {
        final double uangTunai;
        ProgressDialog pDialog;
        /**
         * Empty means success; otherwise it holds the server's error or the exception message.
         */
        String pesan = "";

        SimpanPembayaran(double uangTunai) {
            this.uangTunai = uangTunai;
        }

        @Override
        protected void onPreExecute() {
            btn_bayar.setEnabled(false);
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Saving. Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Both amounts are rounded to whole units: the bill goes into DetailPiutang and the
            // cash into MasterPiutang.total.
            long total = Math.round(totalBayar), tunai = Math.round(uangTunai);
            Calendar now = Calendar.getInstance();
            String staff = sqlText(Login_Activity.kode_staff);
            // The batch starts with the sale-from-order SQL, which must declare @kodenota and @tgl
            // for the statements after it. The receivable number keeps the sale's first 9 and last
            // 12 characters with VT between them. A KEMBALIAN line is added only when the cash
            // exceeds the bill: cash 150000 on a bill of 125500 books 24500 to the account from
            // the settings.
            String query = PrintBillTemp.getQueryJualDariSO(kodeNota, kodeMeja)
                    + " DECLARE @KodenotaPiutangTunai varchar(50) set @KodenotaPiutangTunai=left(@kodenota,9)+'VT'+RIGHT(@kodenota,12) "
                    + " Insert into MasterPiutang (kodenota, tgl, cust, matauang, total, status, tglcair, keterangan, Operator, TglEntry, CreateBy, CreateDate, BGStatus)"
                    + " values (@KodenotaPiutangTunai, @tgl, '" + sqlText(kodeCust) + "', 'IDR', " + tunai + ", 'TUNAI', getdate(), @kodenota, '"
                    + staff + "', getdate(), '" + staff + "', getdate(), 'SUDAH') "
                    + " insert into DetailPiutang(kodenota, faktur, jml) values (@KodenotaPiutangTunai, @kodenota, " + total + ") "
                    + (tunai > total ? " insert into DetailPiutangLain (kodenota, noitem, noperkiraan, keterangan, jml) values (@KodenotaPiutangTunai, 1, '"
                    + sqlText(Setting_variabel_OC.no_perkiraan_detailpiutanglain) + "', 'KEMBALIAN', " + (tunai - total) + ") " : "")
                    + " update masterSO set Keterangan = '<CLOSE> BY " + staff + " ON " + now.get(Calendar.DAY_OF_MONTH) + "/"
                    + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR) + "', StatusCetak = '0', Closed=1 where KodeNota = '"
                    + sqlText(kodeNota) + "' ";
            try {
                SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
                sql.setTimeout(60);
                // Any error inside the TRY rolls back the whole batch and re-raises it, so no
                // sale, receivable or close is left half done; the select returns the sale number
                // just before the commit.
                ResultSet rs = sql.EksekQuery("/*CACHE=0*/  BEGIN TRY  BEGIN TRANSACTION " + query + " select @kodenota  COMMIT  END TRY "
                        + " BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int "
                        + " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH", 0);
                // Server-side errors come back through pesan_error rather than as an exception.
                pesan = sql.pesan_error();
                if (pesan.equals("")) {
                    while (rs.next()) kodeNotaMJ = rs.getString(1);
                    // The local copy of the order is removed only after the server batch has
                    // succeeded.
                    db.execSQL("DELETE FROM pesanan WHERE kodeMeja=?", new Object[]{kodeMeja});
                }
            } catch (Exception e) {
                // Some exceptions carry no message, so a fixed text is used to keep pesan
                // non-empty and the failure visible.
                pesan = e.getMessage() == null ? "Payment failed" : e.getMessage();
                Log.e(TAG, "SimpanPembayaran: " + pesan);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (pDialog.isShowing()) pDialog.dismiss();
            // On failure the screen stays open and PAY is re-enabled, so the cashier can retry.
            if (!pesan.equals("")) {
                btn_bayar.setEnabled(true);
                FungsiDialog.pesan_peringatan(pesan, false, "ERROR", ctx);
                return;
            }
            // The change uses the captured cash against the rounded bill, matching the KEMBALIAN
            // amount booked on the server.
            Toast.makeText(ctx, "Change: " + FungsiUmum.setSaparatorUang(Math.max(0, uangTunai - Math.round(totalBayar))), Toast.LENGTH_LONG).show();
            // the result on the customer display, as the payment estimate writes it
            new FungsiUmum(ctx).displayTextMKO(new String[]{" Success", " Change : " + txt_kembalian.getText().toString()});
            // The receipt screen opens only when the server returned a sale number.
            if (kodeNotaMJ != null && !kodeNotaMJ.equals("")) {
                Intent struk = new Intent(ctx, PrintBillUlang.class);
                struk.putExtra("kodenota", kodeNotaMJ);
                struk.putExtra("kodestaff", Login_Activity.kode_staff);
                struk.putExtra("tgl", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
                startActivity(struk);
            }
            // RESULT_OK is set only on this success path; leaving the screen any other way keeps
            // the default result.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /** Lets other devices open the table again. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing skips destroys caused by configuration changes, so the lock is not released
        // while the screen is only recreated.
        if (isFinishing() && !Setting_variabel_OC.OFFLINE_MODE && !kodeNota.equals("")) {
            final Context c = getApplicationContext();
            // The lock is identified by the order and table codes joined with a semicolon.
            final String gabung = kodeNota + ";" + kodeMeja;
            final String meja = kodeMeja;
            // The release runs on its own thread with the application context, so onDestroy does
            // not wait for it and no reference to the activity is kept.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Login_Activity.releaseTempLock(c, gabung, meja);
                }
            }).start();
        }
    }
}
