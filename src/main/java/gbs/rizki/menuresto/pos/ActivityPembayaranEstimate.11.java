package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceKirimACP4Digit;
import gbs.rizki.fungsi.InterfaceKoperasiPay;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTMoney;
import gbs.rizki.menuresto.Cetak_Struk;
import gbs.rizki.model.DataCourier;
import java.sql.ResultSet;

public class ActivityPembayaranEstimate extends AbstractPINGKeCustView implements InterfacePrint
        .InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener, InterfaceKirimACP4Digit, InterfaceTMoney.pembayaranTMoney, InterfaceKoperasiPay.pembayaranKoperasiPay, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    Context mContext;
    private Activity mActivity;
    TextView txt_dipilih;
    TextView txt_point;
    Button btn_spoil;
    LinearLayout tbr_tax, tbr_show_tax;
    private SQLiteDatabase db = null;

    EditText edt_total_semua, edt_kartu_debit, edt_kartu_kredit, edt_kurangBayar;
    int jml_print;
    String kodeNotaMJ;
    String namaCustomer, namaCustomerMasterPelanggan;
    String kode_ongkos_kirim;
    private Double kursPoint, totalPotonganPoint, pointUsed;
    double latitudeDestination, longtitudeDestination, totalOngkir;
    Button btn_destination;
    EditText edt_distance_courier, edt_total_courier, edt_price_courier, edt_origin, edt_destination;
    DataCourier dataCoureir;
    private boolean isDeliveryBranchIdeKuliner;


    /**
     * Dialog for paying part of the bill with customer points. Each EditText keeps its raw number
     * in its tag and its formatted text on screen; the OK handler reads the tags, so the tags must
     * stay in step with the text.
     */
    private void showDialogPoint(final Double point) {
        final View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_use_point, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        EditText edt_total_bayar = (EditText) view.findViewById(R.id.edt_total_bayar);
        EditText edt_cust = (EditText) view.findViewById(R.id.edt_cust);
        EditText edt_point = (EditText) view.findViewById(R.id.edt_point_saat_ini);
        final EditText edt_gunakan_point = (EditText) view.findViewById(R.id.edt_gunakan_point);
        TableRow tr_ExchangeRatePoint = (TableRow) view.findViewById(R.id.tr_ExchangeRatePoint);
        final EditText edt_kurs_point = (EditText) view.findViewById(R.id.edt_kurs_point);
        final EditText edt_sisa_point = (EditText) view.findViewById(R.id.edt_sisa_point);
        final EditText edt_total_potongan_point = (EditText) view.findViewById(R.id.edt_total_potongan_point);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

        // Cashiers cannot see or change the point exchange rate; they use the rate passed in.
        if (Login_Activity.jabatan_staff.equals("KASIR")) {
            Log.i("Jabatan ", "Kasir");
            tr_ExchangeRatePoint.setVisibility(View.GONE);
        }

        // CurrencyFormatter is added before the watcher below, so by the time the watcher runs the
        // text already has separators and has to go through removeComa before parsing.
        edt_gunakan_point.addTextChangedListener(new CurrencyFormatter(edt_gunakan_point));
        edt_gunakan_point.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is reset to "0" and selected, so the next keystroke replaces it.
                // The reset text is no longer empty, so the watcher runs again and recalculates
                // with 0.
                if (edt_gunakan_point.getText().toString().equals("")) {
                    setTagDanTextEdt(edt_gunakan_point, "0", "0");
                    edt_gunakan_point.selectAll();
                } else {
                    edt_gunakan_point.setTag(FungsiUmum.removeComa(mContext, edt_gunakan_point.getText().toString
                            ()));
                    hitungPoint(point, Double.parseDouble
                                    (FungsiUmum.removeComa(mContext, edt_gunakan_point.getText().toString())), Double
                                    .parseDouble
                                            (FungsiUmum.removeComa(mContext, edt_kurs_point.getText().toString())),
                            edt_sisa_point,
                            edt_total_potongan_point, edt_gunakan_point);
                }
            }
        });

        edt_kurs_point.addTextChangedListener(new CurrencyFormatter(edt_kurs_point));

        edt_kurs_point.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty rate falls back to "1" rather than 0. A rate of 0 would make every
                // deduction zero and is refused on OK.
                if (edt_kurs_point.getText().toString().equals("")) {
                    setTagDanTextEdt(edt_kurs_point, "1", "1");
                    edt_kurs_point.selectAll();
                } else {
                    edt_kurs_point.setTag(FungsiUmum.removeComa(mContext, edt_kurs_point.getText().toString()));
                    hitungPoint
                            (point, Double.parseDouble(FungsiUmum.removeComa(mContext, edt_gunakan_point.getText()
                                    .toString())), Double
                                    .parseDouble(FungsiUmum.removeComa(mContext, edt_kurs_point.getText()
                                            .toString())),
                            edt_sisa_point, edt_total_potongan_point, edt_gunakan_point);
                }
            }
        });


        // The name typed on the order wins. The master-customer name is used only when that name
        // is empty.
        edt_cust.setText(namaCustomer.equals("") ? namaCustomerMasterPelanggan : namaCustomer);
        setTagDanTextEdt(edt_total_bayar, FungsiUmum.removeComa(mContext, edt_total_semua.getText()
                .toString()), edt_total_semua.getText().toString());
        setTagDanTextEdt(edt_point, "" + point, FungsiUmum.setSaparatorUang(point));
        setTagDanTextEdt(edt_gunakan_point, "" + pointUsed, FungsiUmum.setSaparatorUang(pointUsed));
        setTagDanTextEdt(edt_kurs_point, "" + kursPoint, FungsiUmum.setSaparatorUang(kursPoint));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rate of exactly 0 keeps the dialog open. Any other value, negative included,
                // is accepted.
                if (Double.parseDouble(edt_kurs_point.getTag().toString()) == 0) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string
                            .pesan_peringatan_kurs_tidak_boleh_0_dialog_point_pembayaran), Toast.LENGTH_LONG)
                            .show();
                } else {
                    totalPotonganPoint = Double.parseDouble(edt_total_potongan_point.getTag().toString());
                    pointUsed = Double.parseDouble(edt_gunakan_point.getTag().toString());
                    // If no points are used, the rate goes back to the global setting, so an
                    // edited rate is not kept for a redemption that did not happen.
                    kursPoint = pointUsed == 0 ? Setting_variabel_OC.kursPoint : Double.parseDouble(edt_kurs_point
                            .getTag
                                    ().toString());
                    txt_point.setText(edt_total_potongan_point.getText().toString());

                    hitung_pembayaran(46);
                    dialog.dismiss();
                }

            }
        });


        dialog.setView(view);
        dialog.show();
    }


    /**
     * Points remaining = point - pointNow, and deduction = pointNow * kurs. Example: 500 points
     * held, 200 used at rate 100 gives 300 left and a deduction of 20,000.
     */
    private void hitungPoint(Double point, Double pointNow, Double kurs, EditText edt_sisa_point,
                             EditText
                                     edt_total_potongan_point, EditText edt_gunakan_point) {
        Double hasilPoint, nilaiPotongan;
        nilaiPotongan = pointNow * kurs;
        hasilPoint = point - pointNow;

        // Asking for more points than the customer holds clears the request to "0". The watcher
        // then recalculates, so the remaining and deduction fields never show a negative balance.
        if (hasilPoint < 0)
            edt_gunakan_point.setText("0");
        else {
            setTagDanTextEdt(edt_sisa_point, "" + hasilPoint, FungsiUmum.setSaparatorUang(hasilPoint));
            setTagDanTextEdt(edt_total_potongan_point, "" + nilaiPotongan, FungsiUmum.setSaparatorUang(nilaiPotongan));
        }
    }


    /**
     * The tag is the raw value read back for calculation, and the text is what the user sees.
     */
    private void setTagDanTextEdt(EditText editText, String tag, String textEdt) {
        editText.setTag(tag);
        editText.setText(textEdt);
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal, for example O'Neil
     * becomes O''Neil. A null becomes the text "null".
     */
    private static String literalSql(String nilai) {
        return String.valueOf(nilai).replace("'", "''");
    }

    /**
     * Clears the courier fee and recalculates, so the old delivery charge drops out of the total.
     */
    private void clearDeliveryCourrier() {
        edt_destination.setText("");
        edt_origin.setText("");
        edt_distance_courier.setText("0");
        edt_total_courier.setText("0");
        totalOngkir = 0;
        hitung_pembayaran(47);
    }

    private void setBackgroundBtnDestionation() {
        // Coordinates 0,0 are treated as "no destination chosen yet".
        if (latitudeDestination == 0 && longtitudeDestination == 0) {
            btn_destination.setBackgroundColor(mContext.getResources().getColor(R.color.red_cherry));
            btn_destination.setText(getString(R.string.judul_set_origin_destination));
            edt_destination.setText("");
        } else {
            btn_destination.setBackgroundColor(mContext.getResources().getColor(R.color.green));
            btn_destination.setText(getString(isDeliveryBranchIdeKuliner ? R.string
                    .judul_view_origin_destination : R.string.judul_change_origin_destination));
            edt_destination.setText("Location has been determined");
        }
    }


    /**
     * Looks up the courier fee for a branch. The first constructor queries the server. The second
     * uses a job code and price already known and skips the query.
     */
    class getHargaKurir extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        double harga;
        String branch, jenisPekerjaan, kodeJenisPekerjaan, cabang;

        private boolean isQuery;


        public getHargaKurir(String branch, String cabang) {
            jenisPekerjaan = kodeJenisPekerjaan = "";
            harga = 0;
            this.isQuery = true;
            this.branch = branch;
            this.cabang = cabang;
        }

        public getHargaKurir(String branch, String cabang, String kodeJenisPekerjaan, String jenisPekerjaan, double
                harga) {
            this.branch = branch;
            this.cabang = cabang;
            this.isQuery = false;
            this.kodeJenisPekerjaan = kodeJenisPekerjaan;
            this.jenisPekerjaan = jenisPekerjaan;
            this.harga = harga;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Get Courier Price");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (isQuery) {
                // Distance is rounded up to whole units. For any fee type other than '008', the
                // fee is units * price. For '008', a flat amount covers up to
                // MinDeliveryRange/1000 units and each unit beyond that adds the price. Example:
                // range 3000 and distance 4.2 gives 5 units, so flat + 2 * price. The distance
                // text must parse as a number.
                ResultSet result = new SQLEksek(mContext).EksekQuery("select top 1 x.Kode, x.JenisPekerjaan, x.harga, x.JenisOngkir\n" +
                        ", CASE WHEN x.JenisOngkir<>'008' \n" +
                        "  THEN " + Math.ceil(Double.valueOf(edt_distance_courier.getText().toString())) + " * x" +
                        ".Harga\n" +
                        "  ELSE CASE WHEN " + Math.ceil(Double.valueOf(edt_distance_courier.getText().toString())) +
                        " <= (x.MinDeliveryRange/1000)\n" +
                        "       THEN x.NominalJasaKirim\n" +
                        "       ELSE x.NominalJasaKirim+((" + Math.ceil(Double.valueOf(edt_distance_courier.getText()
                        .toString())) + " - (x.MinDeliveryRange/1000))*x.harga)\n" +
                        "       END\n" +
                        "  END TotalOngkir\n" +
                        " from\n" +
                        " (\n" +
                        " select j.kode, j.jenispekerjaan\n" +
                        " , ISNULL((select top 1 jp.hrgjual from JenisPekerjaanPrice jp where jp.branch = j" +
                        ".branch and jp.kode =  j.kode order by jp.tgl desc),0) harga \n" +
                        " , CASE WHEN ISNULL(k.JenisOngkir,'')='' THEN '007' ELSE k.JenisOngkir END JenisOngkir\n" +
                        " , ISNULL(k.NominalJasaKirim,0) NominalJasaKirim, ISNULL(k.MinDeliveryRange,0) " +
                        "MinDeliveryRange\n" +
                        " from JenisPekerjaan j \n" +
                        " , (select Cabang, JenisOngkir, NominalJasaKirim, MinDeliveryRange from Kategori where" +
                        " Cabang= '" + literalSql(Login_Activity.kodeKat) + "') k \n" +
                        " where j.branch = '" + literalSql(Login_Activity.branch) + "' and branchOrigin = '" +
                        literalSql(branch) + "'\n" +
                        " and j.Kode like right('" + literalSql(Login_Activity.kodeKat) + "',2) + '%'\n" +
                        " ) x\n" +
                        " where x.harga<>0", 0);
                try {
                    // "top 1" returns at most one row. If no priced job matches, harga stays 0 and
                    // dataCoureir keeps its earlier job and total.
                    while (result.next()) {
                        harga = result.getDouble(3);
                        dataCoureir.setJenisPekerjaan(result.getString(2));
                        dataCoureir.setKodeJenisPekerjaan(result.getString(1));
                        dataCoureir.setTotalOngkir2(result.getDouble("TotalOngkir"));
                    }
                    result.close();
                } catch (Exception exc) {
                    // A failure is returned as a message. onPostExecute then leaves the courier
                    // data and price field unchanged but still closes the progress dialog.
                    return exc.getMessage();
                }
            } else {
                dataCoureir.setJenisPekerjaan(jenisPekerjaan);
                dataCoureir.setKodeJenisPekerjaan(kodeJenisPekerjaan);
                dataCoureir.setTotalOngkir2(harga);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s == null) {
                dataCoureir.setHarga(harga);
                dataCoureir.setKodeBranchCourier(branch);
                dataCoureir.setKodeCabang(cabang);
                kode_ongkos_kirim = dataCoureir.getKodeJenisPekerjaan();
                edt_price_courier.setText(FungsiUmum.currencyFormat(harga));
                // The total is recalculated only after dataCoureir holds the new price, branch and
                // job code.
                setHitungPembayaranDeliveryCourier();
            }
            progressDialog.dismiss();
        }
    }



    /**
     * Adds jml_print to the note's print counter, then shows the success dialog.
     */
    class updateStatusCetak extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mActivity);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                String update_jual = "UPDATE MasterJual SET StatusCetak = StatusCetak+" + jml_print
                        + " WHERE KodeNota = ?";
                // In offline mode the local SQLite copy is updated with a bound parameter.
                // Otherwise the server is updated, with the note code escaped into the literal.
                if (Setting_variabel_OC.OFFLINE_MODE) db.execSQL(update_jual, new Object[]{kodeNotaMJ});
                else
                    new SQLEksekPembayaran(mContext).EksekQuery(" update MasterJual set StatusCetak=StatusCetak+" +
                            jml_print + " where KodeNota='" + literalSql(kodeNotaMJ) + "'", 1);

            } catch (Exception e) {
                // A failed update is only logged. The success dialog still appears.
                Log.e("error", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {


            pDialog.dismiss();
            dialogTransaksiSukses();
        }
    }


    class connectTaskPrint extends AsyncTask<String, String, Cetak_Struk> {
        String ip, isi, jenis;

        public connectTaskPrint(String ip, String isi, String jenis) {
            this.ip = ip;
            this.isi = isi;
            this.jenis = jenis;
        }

        @Override
        protected Cetak_Struk doInBackground(String... params) {

            // 9100 is the common raw-printing TCP port. The task returns null, so nothing is
            // passed to completion.
            Cetak_Struk cetakStruk = new Cetak_Struk(ip, 9100, jenis, db);

            Log.e("tcpclient", "run");
            cetakStruk.run(isi);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

    }

    class textChangedNomor implements TextWatcher {
        EditText edt;

        public textChangedNomor(EditText editText) {
            edt = editText;
        }

        /**
         * Strips both "," and "." from the typed value, for example "1.250" becomes "1250", and
         * stores it in txt_dipilih. The field is then always rewritten from txt_dipilih. Input
         * with no separators therefore shows the last stored value.
         */
        public void afterTextChanged(Editable s) {
            if (s.toString().contains(",") || s.toString().contains(".")) {
                String hasil = s.toString().replaceAll(",", "").replaceAll("\\.", "");
                setTxt(txt_dipilih, hasil);
            }
            edt.setText(txt_dipilih.getText().toString());
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }
    }

    private class spoil implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // "+" means the tax rows are collapsed. Collapsing hides both rows, but expanding
            // opens only tbr_tax.
            if (btn_spoil.getText().toString().equals("+")) {
                expand(tbr_tax);

                btn_spoil.setText("-");
            } else {
                collapse(tbr_show_tax);
                collapse(tbr_tax);

                btn_spoil.setText("+");
            }


        }
    }


    public class dialog_debit implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // When no debit amount has been entered, the card dialog opens with the amount still
            // owed.
            if (Double.parseDouble(removeComa(edt_kartu_debit.getText().toString())) == 0) {
                dialog_kartu_debit(edt_kurangBayar.getText().toString());
            } else dialog_kartu_debit(edt_kartu_debit.getText().toString());
        }
    }

    public class dialog_kredit implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same as debit: a zero credit amount opens with the amount still owed.
            if (Double.parseDouble(removeComa(edt_kartu_kredit.getText().toString())) == 0) {
                dialog_kartu_kredit(edt_kurangBayar.getText().toString());
            } else dialog_kartu_kredit(edt_kartu_kredit.getText().toString());
        }
    }


    public class myWebclient extends WebViewClient {
        ProgressBar bar;

        public myWebclient(ProgressBar b) {
            bar = b;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            bar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        /**
         * Keeps followed links inside this WebView instead of handing them to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Empty callbacks required by the implemented interfaces; these events are ignored here.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onBatteryStatusChangeEvent(String s, int i) {

    }

    @Override
    public void onStatusChangeEvent(String s, int i) {

    }

    @Override
    public void selesaiPembayaranTMoney(boolean statusBayar) {

    }

    @Override
    public void selesaiPembayaranKoperasiPay(boolean statusBayar) {

    }

    /**
     * Fixed receipt print settings; each getter always returns the same value.
     */
    private static int getBuilderAlign() {
        return 0;
    }

    private static int getBuilderLineSpace() {
        return 20;
    }

    private static int getBuilderStyleUnderline() {
        return 0;
    }

    private static int getBuilderStyleBold() {
        return 0;
    }

    private static int getBuilderFont() {
        return 1;
    }

    private static int getBuilderLanguage() {
        return 0;
    }

    private static int getBuilderXPosition() {
        return 0;
    }

    private static int getBuilderSizeW() {
        return 2;
    }

    private static int getBuilderSizeH() {
        return 2;
    }

    private static int getBuilderFeedUnit() {
        return 30;
    }

    /**
     * Always true, so the balance check it guards is always requested.
     */
    boolean getCekSaldoDoku() {
        return true;
    }

    @Override
    public void initPINGDiterima() {

    }
}
