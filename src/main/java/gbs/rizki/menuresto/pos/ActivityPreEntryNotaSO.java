/*
 * Collects a sales-order header and hands it to the SO point-of-sale screen. initOnCreate fills
 * the fields from intent extras for an update, or from the fast-food customer and salesperson in
 * Setting_variabel_OC for a new order. NEXT requires a customer code and then runs Lanjut, which
 * checks the credit term, writes the header to the server for an existing order when online, loads
 * the local menu if it is empty, and opens the POS. The ETA, ETD, term and note always reach the
 * POS as intent values, even when no server row is written.
 */
package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.master.PreEntryPelangganItem;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;

/**
 * Header of a sales order before its lines are entered in the POS (SO mode): customer, ETA, ETD,
 * credit term and note. "new" starts an empty order; "update" edits the order kodeNota, whose
 * ETA, ETD and credit term are written back before its lines open. NEXT opens the POS with these
 * values; when the POS finishes with RESULT_OK this screen returns RESULT_OK too.
 */
public class ActivityPreEntryNotaSO extends AbstractAllActivity {
    /**
     * Request code for the POS; onActivityResult matches it to pass RESULT_OK back to the caller.
     */
    static final int REQUEST_POS_SO = 31;

    Context ctx;
    DatabaseHelper dbHelp;
    /**
     * Only "update" is tested, so any other value, or a missing extra, behaves as "new".
     */
    String operasi = "new";
    /**
     * kodeNota stays "" for a new order; Lanjut and the POS call use that emptiness to tell a new
     * order from an existing one.
     */
    String kodeNota = "", kodeCust = "", namaCust = "", kodeSales = "", namaSales = "", mataUang = "IDR";
    EditText edt_eta, edt_etd, edt_lama_kredit, edt_keterangan;
    TextView txt_customer;

    @Override
    public void initOnCreate() {
        setContentView(R.layout.pos_pre_entry_nota_so);
        ctx = this;
        Intent in = getIntent();
        // Calling getStringExtra twice avoids replacing the default with null when the extra is
        // absent.
        if (in.getStringExtra("operasi") != null) operasi = in.getStringExtra("operasi");

        txt_customer = (TextView) findViewById(R.id.txt_customer_pre_so);
        TextView txt_nota = (TextView) findViewById(R.id.txt_nota_pre_so);
        edt_eta = (EditText) findViewById(R.id.edt_eta_pre_so);
        edt_etd = (EditText) findViewById(R.id.edt_etd_pre_so);
        edt_lama_kredit = (EditText) findViewById(R.id.edt_lama_kredit_pre_so);
        edt_keterangan = (EditText) findViewById(R.id.edt_keterangan_pre_so);
        Button btn_customer = (Button) findViewById(R.id.btn_customer_pre_so);
        Button btn_next = (Button) findViewById(R.id.btn_next_pre_so);

        if (operasi.equals("update")) {
            kodeNota = nvl(in.getStringExtra("kodeNota"));
            kodeCust = nvl(in.getStringExtra("kodeCust"));
            namaCust = nvl(in.getStringExtra("Customer"));
            kodeSales = nvl(in.getStringExtra("kodeSales"));
            namaSales = nvl(in.getStringExtra("sales"));
            // The currency keeps its default "IDR" unless the caller sends one.
            if (in.getStringExtra("mataUang") != null) mataUang = in.getStringExtra("mataUang");
            // tanggal cuts a server datetime down to its date, so the EditText shows and later
            // sends only yyyy-MM-dd.
            edt_eta.setText(tanggal(in.getStringExtra("eta")));
            edt_etd.setText(tanggal(in.getStringExtra("etd")));
            edt_lama_kredit.setText(nvl(in.getStringExtra("lamaKredit")));
            edt_keterangan.setText(nvl(in.getStringExtra("info")));
            // An existing order keeps its customer: the picker is disabled, and only kodeCust from
            // the intent is used.
            btn_customer.setEnabled(false);
        } else {
            // A new order starts with the configured fast-food customer and salesperson and a
            // credit term of 0. The user can then pick another customer.
            kodeCust = Setting_variabel_OC.custFastFood;
            namaCust = Setting_variabel_OC.namaCustFastFood;
            kodeSales = Setting_variabel_OC.salesFastFood;
            namaSales = Setting_variabel_OC.namaSalesFastFood;
            edt_lama_kredit.setText("0");
        }
        // An empty kodeNota can only come from a new order or an update without a kodeNota extra.
        // Both cases show the new-order title.
        txt_nota.setText(kodeNota.equals("") ? "NEW SALES ORDER" : kodeNota);
        txt_customer.setText(namaCust);

        btn_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current customer name is passed to the search dialog. The callback keeps
                // only the code and name of the chosen item and ignores the other two values.
                FungsiDialog.dialogCariCustomer(ctx, new InterfaceUmum.interfaceDialogSearchCustAddNewCust() {
                    @Override
                    public void prosesGetCustomer(PreEntryPelangganItem item, String namaAyahandaIbu, String alamatKargo) {
                        kodeCust = item.getKodePel();
                        namaCust = item.getPer();
                        txt_customer.setText(namaCust);
                    }
                }, namaCust);
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check catches an empty fast-food customer setting on a new order, or a
                // missing kodeCust extra on an update.
                if (kodeCust == null || kodeCust.equals("")) {
                    Toast.makeText(ctx, "Choose a customer first", Toast.LENGTH_SHORT).show();
                    return;
                }
                new Lanjut().execute();
            }
        });
    }

    /**
     * Turns a missing extra into "", so the equals("") checks below never meet null.
     */
    private static String nvl(String s) {
        return s == null ? "" : s;
    }

    /** The yyyy-MM-dd part of a date such as "2024-05-01 00:00:00.0". */
    private static String tanggal(String s) {
        // A null date becomes "", and strings of 10 characters or fewer, such as "2024-05-01", are
        // returned unchanged.
        s = nvl(s);
        return s.length() > 10 ? s.substring(0, 10) : s;
    }

    private static String sqlText(String s) {
        // Doubles single quotes so the text can sit inside a SQL string literal; for example,
        // O'Hara becomes O''Hara.
        return s.replace("'", "''");
    }

    /** Writes the changed header of an existing order, then opens its lines in the POS. */
    class Lanjut extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String pesan = "";
        /**
         * These initialisers run when new Lanjut() is called on the main thread at the NEXT click.
         * doInBackground therefore works on a snapshot of the fields and never reads the views.
         */
        final String eta = edt_eta.getText().toString().trim();
        final String etd = edt_etd.getText().toString().trim();
        /**
         * A blank term becomes "0", so the parseInt check and the UPDATE always get a value.
         */
        final String lamaKredit = edt_lama_kredit.getText().toString().trim().equals("") ? "0" : edt_lama_kredit.getText().toString().trim();
        final String keterangan = edt_keterangan.getText().toString();

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The parse only validates the term. "30" passes, while "3.5" and "abc" stop here
                // before any write. The checked text is then placed unquoted in the UPDATE.
                Integer.parseInt(lamaKredit);
            } catch (NumberFormatException e) {
                pesan = "Credit term must be a number of days";
                return null;
            }
            // Only an existing order in online mode has a server row to update. In offline mode
            // the edited values still go to the POS through the intent.
            if (!kodeNota.equals("") && !Setting_variabel_OC.OFFLINE_MODE) {
                SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
                // A blank ETA or ETD is written as SQL NULL rather than an empty string; the other
                // text values are quote-escaped.
                sql.EksekQuery("UPDATE MasterSO SET eta=" + (eta.equals("") ? "NULL" : "'" + sqlText(eta) + "'")
                        + ", etd=" + (etd.equals("") ? "NULL" : "'" + sqlText(etd) + "'")
                        + ", lamaKredit=" + lamaKredit
                        + ", Keterangan='" + sqlText(keterangan) + "'"
                        + " WHERE KodeNota='" + sqlText(kodeNota) + "'", 1);
                // The error text from the update decides whether the menu download runs and
                // whether onPostExecute opens the POS.
                pesan = sql.pesan_error();
            }
            // The helper is created on the first run and reused when NEXT is pressed again.
            if (dbHelp == null) dbHelp = new DatabaseHelper(ctx);
            // The login's download leaves the items out for SO-only (FungsiDownloadAll): as ChooseSO
            // does, the menu is brought when the local copy has none.
            if (pesan.equals("") && dbHelp.CekJumlahIsiBarangDanKategori(dbHelp.getWritableDatabase()) == 0) {
                pesan = FungsiGetQuery.downloadAll(dbHelp, ctx, null, "", "", "", "", true);
            }
            // This runs on every path past the credit-term check, even when pesan already holds an
            // error.
            dbHelp.clearPesanan(dbHelp.getWritableDatabase());
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (pDialog.isShowing()) pDialog.dismiss();
            // On an error the screen stays open, so the user can correct the fields and press NEXT
            // again.
            if (!pesan.equals("")) {
                FungsiDialog.pesan_peringatan(pesan, false, "ERROR", ctx);
                return;
            }
            // The table number is passed twice from posretail_noMeja. The boolean after kodeSales
            // is true only when kodeNota is set, meaning an existing order.
            FungsiUmum.menujuActivityPOSSO(ctx, REQUEST_POS_SO, namaCust, Setting_variabel_OC.posretail_noMeja,
                    Setting_variabel_OC.posretail_noMeja, kodeNota, kodeCust, kodeSales, !kodeNota.equals(""), "", "", namaSales,
                    "", "", "", false, "", "", "", false, eta, etd, "", mataUang, keterangan, lamaKredit, "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled POS leaves this screen open for more edits; only RESULT_OK closes it and
        // reports success to its caller.
        if (requestCode == REQUEST_POS_SO && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
