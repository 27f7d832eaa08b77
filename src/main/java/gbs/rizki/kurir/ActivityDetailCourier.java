/*
 * Shows one delivered courier order in detail. Names, addresses and the date come from the
 * launching intent and are written straight to the views. A thread-pool task then runs one query
 * for the invoice's totals row and its stock and non-stock lines, and sorts each row into totals,
 * the shipping line (unit "KRM") or the item list. Its fields are handed to onPostExecute, which
 * fills the summary views and inflates one row per item. Text watchers set up before any values
 * arrive hide the tax, service charge and discount rows whenever their text is exactly "0".
 */
package gbs.rizki.kurir;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.TextViewSerif;
import gbs.rizki.model.ItemDetailOrderCourier;

import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ActivityDetailCourier extends AbstractAllActivity{
    private RelativeLayout rl_back, rl_tax, rl_servicecharge, rl_disc;
    private LinearLayout ll_detail_order;
    private TextViewSerif txt_nama_origin, txt_alamat_origin, txt_nama_destination, txt_alamat_destination, txt_jarak;
    private TextViewSerif txt_harga, txt_kodenota, txt_tgl, txt_subtotal, txt_shippingcost;
    private TextViewSerif txt_tax, txt_servicecharge, txt_disc, txt_total;

    /**
     * Copied from the intent extras in initOnCreate; kodeNota and branch feed the query, id is
     * shown as the nota code, and the rest go straight to text views.
     */
    private String kodeNota, tgl, id, branch, namaOrigin, alamatOrigin, namaDestination, alamatDestination;
    private Context ctx;
    @Override
    public void initOnCreate() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail_courier);

        ctx = this;
        kodeNota = getIntent().getStringExtra("kodeNota");
        id= getIntent().getStringExtra("id");
        namaOrigin = getIntent().getStringExtra("namaOrigin");
        alamatOrigin = getIntent().getStringExtra("alamatOrigin");
        namaDestination = getIntent().getStringExtra("namaDestination");
        alamatDestination = getIntent().getStringExtra("alamatDestination");
        tgl = getIntent().getStringExtra("tgl");
        branch = getIntent().getStringExtra("branch");

        rl_back=findViewById(R.id.rl_back);
        rl_tax = findViewById(R.id.rl_tax);
        rl_servicecharge = findViewById(R.id.rl_servicecharge);
        rl_disc = findViewById(R.id.rl_disc);

        ll_detail_order = findViewById(R.id.ll_detail_order);
        txt_nama_origin = findViewById(R.id.txt_nama_origin);
        txt_alamat_origin = findViewById(R.id.txt_alamat_origin);
        txt_nama_destination = findViewById(R.id.txt_nama_destination);
        txt_alamat_destination = findViewById(R.id.txt_alamat_destination);

        txt_jarak = findViewById(R.id.txt_jarak);
        txt_harga = findViewById(R.id.txt_harga);
        txt_kodenota = findViewById(R.id.txt_kodenota);
        txt_tgl = findViewById(R.id.txt_tgl);
        txt_subtotal = findViewById(R.id.txt_subtotal);
        txt_shippingcost = findViewById(R.id.txt_shippingcost);
        txt_tax = findViewById(R.id.txt_tax);
        txt_servicecharge = findViewById(R.id.txt_servicecharge);
        txt_disc = findViewById(R.id.txt_disc);
        txt_total = findViewById(R.id.txt_total);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The watchers are attached before any text is set, so the values written later in
        // onPostExecute already decide whether these three rows show.
        setTextWatcherHideShowRL(rl_tax,txt_tax);
        setTextWatcherHideShowRL(rl_servicecharge,txt_servicecharge);
        setTextWatcherHideShowRL(rl_disc,txt_disc);

        txt_tgl.setText("("+tgl+")"); // memasukan tgl ke textview
        txt_nama_origin.setText(namaOrigin);
        txt_alamat_origin.setText(alamatOrigin);
        txt_nama_destination.setText(namaDestination);
        txt_alamat_destination.setText(alamatDestination);

        // The task reads kodeNota and branch, so it must start only after they are read from the
        // intent above.
        new GetListDetailOrder().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Hides rl whenever txt reads exactly "0" and shows it for any other text, including an empty
     * string; for example a discount of 0 is formatted as "0" and its row disappears, while "0.5"
     * keeps it visible.
     */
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
                if (!txt.getText().toString().equals("0")){
                    rl.setVisibility(View.VISIBLE);
                } else {
                    rl.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Appends one inflated row per item to ll_detail_order, so calling it again would add the rows
     * twice; every row gets the same filler text from getJmlHide, sized from the widest quantity.
     */
    private void setDetailOrder(ArrayList<ItemDetailOrderCourier> list, int maxCharJml){
        LayoutInflater inflater = LayoutInflater.from(ctx);
        String isiHide = getJmlHide(maxCharJml);
        for(ItemDetailOrderCourier it : list){
            View row = inflater.inflate(R.layout.frag_list_detail_order_history_courier, null);
            TextViewSerif txt_nama = row.findViewById(R.id.txt_nama);
            TextViewSerif txt_jml = row.findViewById(R.id.txt_jml);
            TextViewSerif txt_jml_hide = row.findViewById(R.id.txt_jml_hide);
            TextViewSerif txt_harga = row.findViewById(R.id.txt_harga);

            txt_nama.setText(it.getNama());
            String isiJml = FungsiUmum.setSaparatorUang(it.getJml())+"x";
            txt_jml.setText(isiJml);
            txt_jml_hide.setText(isiHide);
            txt_harga.setText(FungsiUmum.setSaparatorUang(it.getTotal()));
            ll_detail_order.addView(row);
        }
    }

    /**
     * Returns size plus two copies of "A"; for size 3 the loop builds "AAA" and the return adds
     * "AA", giving "AAAAA", and size 0 gives "AA".
     */
    private String getJmlHide(int size){
        String hasil="";
        for (int i=0; i < size; i++){
            hasil +="A";
        }
        return hasil+="AA";
    }

    // menggandakan tanda kutip supaya nilai aman dimasukkan ke query
    private static String escapeSql(String s){
        return s == null ? null : s.replace("'", "''");
    }

    /**
     * The fields below are written in doInBackground and read in onPostExecute, which AsyncTask
     * runs on the UI thread after the background work ends.
     */
    class GetListDetailOrder extends AsyncTask<String,String,String> {
        ProgressDialog progressDialog;
        ArrayList<ItemDetailOrderCourier> listDetailOrder = new ArrayList<>();
        /**
         * These stay empty when no matching row arrives, so the related views then show blank
         * text.
         */
        String jarak="", shippingCost="", dpp="", ppn = "", potongan="", jasaPelayanan="", totalBayar="";
        /**
         * Longest formatted quantity among the item rows, handed to getJmlHide.
         */
        int maxCharJml=0;
        double nilaiPotongan=0;
        String isiJml="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Getting Data");
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
            String kodeNotaAman = escapeSql(kodeNota);
            // The query returns three kinds of rows, tagged in column 6. One 'TOTAL' row from
            // MasterJual carries dpp, ppn, discount, service charge and total payable in columns 7
            // to 11. 'STOK' lines give quantity times ratio, and 'NONSTOK' lines carry their own
            // unit in column 5. Column 4 is each line's total after disc.
            ResultSet res = sql.EksekQuery(" select 0 jml, '' nama, '' keterangan,0 total, '' satuan,'TOTAL' jenis,dpp,ppn,potongan,JasaPelayanan,totalbayar from MasterJual where kodenota like '"+kodeNotaAman+"'\n" +
                    "UNION ALL\n" +
                    "select (jml*rasio) jml, b.keterangan nama, d.keterangan,((jml*rasio)*hrgsatuan)-disc total,'' satuan,'STOK' jenis,0 dpp,0 ppn,0 potongan,0 JasaPelayanan,0 totalbayar from detailjual d, barang b where kodenota = '"+kodeNotaAman+"' and b.kode = d.brg\n" +
                    "UNION ALL\n" +
                    "select jml,j.jenispekerjaan nama, d.keterangan,(jml*hrgsatuan)-disc total, satuan,'NONSTOK' jenis,0 dpp,0 ppn,0 potongan,0 JasaPelayanan,0 totalbayar  from DetailJualNonStok d, JenisPekerjaan j where kodenota = '"+kodeNotaAman+"' and j.kode = d.jenispekerjaan and j.branch = '"+escapeSql(branch)+"'", 0);
            try {
                while (res.next()){
                    // The TOTAL row fills the summary strings. A row whose unit is "KRM" is the
                    // shipping line: its quantity becomes the distance and its total the shipping
                    // cost, and a second such row would overwrite the first. Every other row
                    // becomes a listed item.
                    if (res.getString(6).equals("TOTAL")){
                        dpp = FungsiUmum.setSaparatorUang(res.getDouble(7));
                        ppn = FungsiUmum.setSaparatorUang(res.getDouble(8));
                        potongan = FungsiUmum.setSaparatorUang(res.getDouble(9));
                        // The raw discount is kept apart because onPostExecute formats it itself
                        // instead of using the separated string.
                        nilaiPotongan = res.getDouble(9);
                        jasaPelayanan = FungsiUmum.setSaparatorUang(res.getDouble(10));
                        totalBayar = FungsiUmum.setSaparatorUang(res.getDouble(11));
                    } else if (res.getString(5).equals("KRM")){
                        jarak = FungsiUmum.setSaparatorUang(res.getDouble(1)) + " km";
                        shippingCost = FungsiUmum.setSaparatorUang(res.getDouble(4));
                    } else {
                        listDetailOrder.add(new ItemDetailOrderCourier(res.getString(2),res.getString(3),res.getString(5),
                                res.getDouble(1),res.getDouble(4),res.getString(6)));
                        isiJml = FungsiUmum.setSaparatorUang(res.getDouble(1));
                        // Running maximum of the formatted quantity length; quantities formatted
                        // as "2" and "12" leave it at 2.
                        maxCharJml = (maxCharJml<isiJml.length()) ? isiJml.length():maxCharJml;
                    }
                }
            } catch (Exception e){
                // An exception ends the loop, but rows read before it stay in the list and are
                // still shown.
                return e.getMessage();
            } finally {
                // The result set is closed first, with its errors ignored, then the helper's
                // connection, whether or not reading succeeded.
                try { res.close(); } catch (Exception e){ }
                sql.closeConnectionAndResultSet();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            progressDialog.dismiss();
            txt_shippingcost.setText(shippingCost);
            txt_jarak.setText(jarak);
            txt_subtotal.setText(dpp);
            txt_tax.setText(ppn);
            txt_servicecharge.setText(jasaPelayanan);
            // "#.##" prints at most two decimals without grouping, so 0 becomes "0" and its
            // watcher hides the discount row, while 1500.256 becomes 1500.26.
            txt_disc.setText(decimalFormat.format(nilaiPotongan));
            txt_total.setText(totalBayar);
            // The nota code view shows the id extra (the receipt number from the history list),
            // not kodeNota.
            txt_kodenota.setText(id);
            setDetailOrder(listDetailOrder,maxCharJml);
        }
    }
}
