/*
 * Shows the detail of one tracked order. Header fields (names, addresses, date, status) come from
 * the launching Intent, and an AsyncTask then queries the order's totals row, its stock item rows
 * and its non-stock rows by order code, filling the totals, courier, status, contact numbers and
 * payment method. Item rows are inflated into ll_detail_order. Tapping the origin or destination
 * block opens a WhatsApp send link built from the number currently displayed there. initOnCreate
 * binds every view and registers the visibility watchers before it starts the task, so the values
 * set in onPostExecute can drive those watchers.
 */
package gbs.rizki.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.TextViewSerif;
import gbs.rizki.report.model.ItemTrackingDetailReport;

import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ActivityTrackingDetailReport extends AbstractAllActivity {

    private Context ctx;
    /**
     * Values read from Intent extras: kodeNota is the key for every query branch, branch also
     * filters non-stock rows, and id is what the screen shows as the order code.
     */
    private String kodeNota,id,namaOrigin,alamatOrigin,namaDestination,alamatDestination,tgl,branch,status,linkWA,noWACustomer,linkWACustomer;
    private TextViewSerif txt_nama_origin,txt_wa_origin,txt_alamat_origin,txt_nama_destination,txt_wa_destination,txt_alamat_destination,txt_date,txt_status;
    private TextViewSerif txt_kodenota,txt_subtotal,txt_total,txt_shippingcost,txt_servicecharge,txt_tax,txt_disc,txt_courier,txt_jarak,txt_harga,
            txt_payment_with;

    private LinearLayout ll_detail_order,ll_origin,ll_destination;
    private RelativeLayout rl_tax,rl_servicecharge,rl_disc,rl_jarak,rl_payment_with;

    @Override
    public void initOnCreate() {
        setContentView(R.layout.activity_tracking_detail_report);

        ctx = this;

        Intent i = getIntent();
        kodeNota = i.getStringExtra("kodeNota");
        id = i.getStringExtra("id");
        namaOrigin = i.getStringExtra("namaOrigin");
        alamatOrigin = i.getStringExtra("alamatOrigin");
        namaDestination = i.getStringExtra("namaDestination");
        alamatDestination = i.getStringExtra("alamatDestination");
        tgl = i.getStringExtra("tgl");
        branch = i.getStringExtra("branch");
        status = i.getStringExtra("status");

        rl_tax = findViewById(R.id.rl_tax);
        rl_servicecharge = findViewById(R.id.rl_servicecharge);
        rl_disc = findViewById(R.id.rl_disc);
        rl_jarak = findViewById(R.id.rl_jarak);
        rl_payment_with = findViewById(R.id.rl_payment_with);

        ll_detail_order = findViewById(R.id.ll_detail_order);
        ll_origin = findViewById(R.id.ll_origin);
        ll_destination = findViewById(R.id.ll_destination);

        txt_nama_origin = findViewById(R.id.txt_nama_origin);
        txt_alamat_origin = findViewById(R.id.txt_alamat_origin);

        txt_nama_destination = findViewById(R.id.txt_nama_destination);
        txt_alamat_destination = findViewById(R.id.txt_alamat_destination);

        txt_jarak = findViewById(R.id.txt_jarak);
        txt_harga = findViewById(R.id.txt_harga);

        txt_kodenota = findViewById(R.id.txt_kodenota);
        txt_subtotal = findViewById(R.id.txt_subtotal);
        txt_shippingcost = findViewById(R.id.txt_shippingcost);
        txt_tax = findViewById(R.id.txt_tax);
        txt_servicecharge = findViewById(R.id.txt_servicecharge);
        txt_disc = findViewById(R.id.txt_disc);
        txt_total = findViewById(R.id.txt_total);
        txt_status = findViewById(R.id.txt_status);
        txt_date = findViewById(R.id.txt_date);

        txt_courier = findViewById(R.id.txt_courier);
        txt_wa_origin = findViewById(R.id.txt_wa_origin);
        txt_wa_destination = findViewById(R.id.txt_wa_destination);

        txt_payment_with = findViewById(R.id.txt_payment_with);

        // The watchers must be attached before the task runs so that the texts set in
        // onPostExecute toggle these rows; until a text changes, each row keeps the visibility
        // given in the layout.
        setTextWatcherHideShowRL(rl_tax,txt_tax);
        setTextWatcherHideShowRL(rl_servicecharge,txt_servicecharge);
        setTextWatcherHideShowRL(rl_disc,txt_disc);

        txt_date.setText(tgl);

        txt_nama_origin.setText(namaOrigin);
        txt_alamat_origin.setText(alamatOrigin);

        txt_nama_destination.setText(namaDestination);
        txt_alamat_destination.setText(alamatDestination);

        // This Intent status is only a placeholder while loading, since onPostExecute overwrites
        // it with the status mapped from the query.
        txt_status.setText(status);

        ll_origin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The origin number goes into the link exactly as displayed, with no prefix
               // normalization, unlike the destination handler below.
               linkWA = "https://api.whatsapp.com/send?phone=" + txt_wa_origin.getText().toString();
               Intent intent = new Intent(Intent.ACTION_VIEW);
               intent.setData(Uri.parse(linkWA));
               startActivity(intent);
            }
        });

        ll_destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noWACustomer = txt_wa_destination.getText().toString();

                // Normalizes the prefix before building the link, e.g. "0812" becomes "+62812" and
                // "62812" becomes "+62812". After the first rewrite the text starts with "+62", so
                // the second check cannot fire again, and any other form passes through unchanged.
                if (!noWACustomer.startsWith("+62")){

                    if (noWACustomer.startsWith("0"))
                        noWACustomer = "+62"+noWACustomer.substring(1);

                    if (noWACustomer.startsWith("62"))
                        noWACustomer = "+"+noWACustomer;
                }

                linkWACustomer = "https://api.whatsapp.com/send?phone=" + noWACustomer;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(linkWACustomer));
                startActivity(intent);
            }
        });

        // Runs on the shared thread pool rather than the serial executor, and the non-cancelable
        // dialog from onPreExecute blocks input until onPostExecute dismisses it.
        new GetListDetailOrder().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // escape tanda kutip untuk literal string SQL
    private static String escapeSql(String s){
        // Doubles each single quote so the value stays inside the '...' literals it is
        // concatenated into; null is returned unchanged.
        return s == null ? null : s.replace("'", "''");
    }

    private void setTextWatcherHideShowRL(final RelativeLayout rl, final TextViewSerif txt){
        txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the exact text "0" hides the row; any other text, including empty, makes it
                // visible.
                if (!txt.getText().toString().equals("0"))
                    rl.setVisibility(View.VISIBLE);
                else
                    rl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up finishes the activity, and every item reports itself as handled by returning true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    private void setDetailOrder(ArrayList<ItemTrackingDetailReport> data, int jmlMaxChar){
        LayoutInflater inflater = LayoutInflater.from(ctx);

        // The padding string is computed once, so every row gets the same one.
        String jmlMax = getJmlHide(jmlMaxChar);

        for (ItemTrackingDetailReport pd : data) {
            View v = inflater.inflate(R.layout.frag_list_detail_order_history_courier, null);

            TextViewSerif txt_nama = v.findViewById(R.id.txt_nama);
            TextViewSerif txt_jml = v.findViewById(R.id.txt_jml);
            TextViewSerif txt_jml_hide = v.findViewById(R.id.txt_jml_hide);
            TextViewSerif txt_harga = v.findViewById(R.id.txt_harga);

            txt_nama.setText(pd.getNama());
            txt_jml.setText(FungsiUmum.setSaparatorUang(pd.getJml())+"x");
            // Every row gets the same padding text, whose length follows the longest formatted
            // quantity among all items.
            txt_jml_hide.setText(jmlMax);
            txt_harga.setText(FungsiUmum.setSaparatorUang(pd.getTotal()));

            ll_detail_order.addView(v);
        }
    }

    private String getJmlHide(int maxChar){
        String hasil = "";
        // The result has maxChar + 2 letters, e.g. maxChar 3 gives "AAAAA", and maxChar 0 still
        // gives "AA".
        for (int i = 0; i < maxChar; i++) {
            hasil += "A";
        }

        return hasil+"AA"; // + 2 char tambahan
    }

    /**
     * Fields are written in doInBackground and only read in onPostExecute, which AsyncTask runs
     * after the background work has finished.
     */
    class GetListDetailOrder extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        ArrayList<ItemTrackingDetailReport> listDetailOrder = new ArrayList<>();
        /**
         * Empty defaults mean that any value not read before a failure shows as blank text.
         */
        String jarak="",shippingCost="",dpp="",ppn="",potongan="",jasaPelayanan="",totalBayar="";
        int maxCharJml = 0;
        String isiJml="",namaCourier="",lastStatus="";
        String waOrigin="",waDestination="",bentukDana="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ctx);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Getting Data");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            SQLEksekPembayaran sqlEksekPembayaran=new SQLEksekPembayaran(ctx);
            // Three selects are joined by UNION ALL with a shared column layout: jml, nama,
            // keterangan, total, satuan, jenis, then the totals, courier, status, phones and
            // payment method. The first select returns the totals row ('TOTAL') for the matching
            // MasterSO. BentukDana is the bank for a card payment, MIDTRANS for TUNAI with a
            // RefDoku, and otherwise the first payment status linked through MasterJual. The other
            // two selects return item rows tagged 'STOK' and 'NONSTOK'.
            ResultSet rsSO = sqlEksekPembayaran.EksekQuery("SELECT 0 jml, '' nama, '' keterangan,0 total, '' satuan,'TOTAL' jenis,(ms.Total-ms.xDisc) DPP,ms.ppn,ms.potongan,ms.JasaPelayanan,ms.totalbayar " +
                        "\n,ISNULL((Case WHEN isnull(st.NamaAlias,'') = '' THEN st.Email ELSE st.NamaAlias END),'') NamaCourier,ISNULL(mt.lastStatus,'NextOrder') lastStatus, ms.TelpKirim, k.IdeKulinerWA" +
                        "\n, CASE WHEN ISNULL(mp.Status,'')='KARTU KREDIT' THEN mp.Bank " +
                        "\n       WHEN (ISNULL(mp.Status,'')='TUNAI' AND ISNULL(RefDoku,'')<>'') THEN 'MIDTRANS' " +
                        "\n       ELSE (SELECT TOP 1 mp2.Status FROM MasterJual mj WITH(NOLOCK) JOIN MasterPiutang mp2 WITH(NOLOCK) ON mj.KodeNota=mp2.Keterangan AND mj.RefNo=ms.KodeNota) " +
                        "\n       END BentukDana" +
                        "\nFROM MasterSO ms WITH(NOLOCK) JOIN Kategori k WITH(NOLOCK) ON LEFT(ms.KodeNota,8)=k.Cabang AND ms.KodeNota='" + escapeSql(kodeNota) + "' " +
                        "\n                              LEFT JOIN MasterTracking mt WITH(NOLOCK) ON mt.KodeNota=ms.KodeNota" +
                        "\n                              LEFT JOIN Staff st WITH(NOLOCK) ON st.Kode = ms.DeliverBy" +
                        "\n                              LEFT JOIN MasterPiutang mp WITH(NOLOCK) ON (ms.NoRefDraftSO=mp.Keterangan AND ISNULL(ms.NoRefDraftSO,'')<>'') AND mp.Deposit<>0 AND mp.KodeNota LIKE k.Cabang+'%'" +
                        "\nUNION ALL" +
                        "\nSELECT (d.jml) jml, b.keterangan nama, d.keterangan,(jml*(hrgsatuan-disc)) total,'' satuan,'STOK' jenis,0 dpp,0 ppn,0 potongan,0 JasaPelayanan,0 totalbayar, '' NamaCourier, '' lastStatus, '' TelpKirim, '' IdeKulinerWA, '' BentukDana" +
                        "\n FROM detailSO d WITH(NOLOCK), barang b WITH(NOLOCK)" +
                        "\n WHERE kodenota = '" + escapeSql(kodeNota) + "' AND b.kode = d.brg" +
                        "\nUNION ALL" +
                        "\nSELECT jml,j.jenispekerjaan nama, d.keterangan,(jml*(hrgsatuan-disc)) total, satuan,'NONSTOK' jenis,0 dpp,0 ppn,0 potongan,0 JasaPelayanan,0 totalbayar, '' NamaCourier, '' lastStatus, '' TelpKirim, '' IdeKulinerWA, '' BentukDana " +
                        "\n FROM DetailSONonStok d WITH(NOLOCK), JenisPekerjaan j WITH(NOLOCK)" +
                        "\n WHERE kodenota = '" + escapeSql(kodeNota) + "' AND j.kode = d.jenispekerjaan AND j.branch = '" + escapeSql(branch) + "'", 0);

            try{
                while (rsSO.next()){
                    // Rows are dispatched by column 6 (jenis). The KRM test looks at column 5
                    // (satuan), which is empty in the first two selects, so only a non-stock row
                    // can match. For such a row, column 1 is shown as the distance and column 4 as
                    // the shipping cost.
                    if (rsSO.getString(6).equals("TOTAL")){
                        dpp = FungsiUmum.setSaparatorUang(rsSO.getDouble(7));
                        ppn = FungsiUmum.setSaparatorUang(rsSO.getDouble(8));
                        potongan = FungsiUmum.setSaparatorUang(rsSO.getDouble(9));
                        jasaPelayanan = FungsiUmum.setSaparatorUang(rsSO.getDouble(10));
                        totalBayar = FungsiUmum.setSaparatorUang(rsSO.getDouble(11));

                        namaCourier = rsSO.getString(12);
                        lastStatus = FungsiUmum.getStatusCourier(rsSO.getString(13));

                        waOrigin = rsSO.getString("IdeKulinerWA");
                        waDestination = rsSO.getString("TelpKirim");

                        bentukDana = rsSO.getString("BentukDana");
                    } else if (rsSO.getString(5).equals("KRM")){
                        jarak = FungsiUmum.setSaparatorUang(rsSO.getDouble(1))+" km";
                        shippingCost = FungsiUmum.setSaparatorUang(rsSO.getDouble(4));
                    } else {
                        // Constructor arguments in order: nama, keterangan, satuan, jml, total,
                        // jenis.
                        listDetailOrder.add(new ItemTrackingDetailReport(rsSO.getString(2),rsSO.getString(3),rsSO.getString(5),rsSO.getDouble(1),
                                rsSO.getDouble(4),rsSO.getString(6)));

                        isiJml = FungsiUmum.setSaparatorUang(rsSO.getDouble(1));
                        // Keeps a running maximum of the formatted quantity's length; for example,
                        // quantities formatting as "2" and "12" leave 2.
                        maxCharJml = (maxCharJml < isiJml.length()) ? isiJml.length() : maxCharJml;
                    }
                }

            } catch (Exception ex){
                // Returns the error text on failure and null on success. onPostExecute shows it in
                // a toast, and fields keep their empty defaults for anything not yet read.
                return ex.toString();
            } finally {
                try {    rsSO.close();  } catch (Exception ex) {   }
                // Runs on both the success path and the exception path, so the connection is
                // released either way.
                sqlEksekPembayaran.closeConnectionAndResultSet();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String success) {
            super.onPostExecute(success);

            DecimalFormat df = new DecimalFormat("#.##");

            // The dialog is dismissed before any error toast, and the views are filled even after
            // a failure, using whatever values were read.
            progressDialog.dismiss();

            if (success != null)
                Toast.makeText(ctx, success, Toast.LENGTH_LONG).show();

            txt_shippingcost.setText(shippingCost);
            txt_jarak.setText(jarak);

            // The distance row is always hidden, even though txt_jarak was just filled.
            rl_jarak.setVisibility(View.GONE);
            txt_subtotal.setText(dpp);
            txt_tax.setText(ppn);
            txt_servicecharge.setText(jasaPelayanan);
            txt_disc.setText(potongan);
            txt_total.setText(totalBayar);

            // Shows the id extra, not the kodeNota used in the query.
            txt_kodenota.setText(id);
            txt_courier.setText(namaCourier);
            txt_status.setText(lastStatus);

            txt_wa_origin.setText(waOrigin);
            txt_wa_destination.setText(waDestination);

            txt_payment_with.setText(bentukDana);

            // Rows are appended to ll_detail_order without clearing it, and this task runs once
            // from initOnCreate.
            setDetailOrder(listDetailOrder,maxCharJml);
        }
    }


}
