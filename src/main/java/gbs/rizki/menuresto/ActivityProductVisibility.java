/*
 * Loads the logged-in branch's products (code starting with the branch number and "/", name
 * containing the search text) into listBarang and shows how many of them carry the flag read by
 * getShow(). A LoadData task runs at start, on each change of the search box and one second after
 * the last refreshData call. The task fills its own list on the background thread; only
 * onPostExecute, on the UI thread, copies it into the list the adapter reads.
 */
package gbs.rizki.menuresto;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.ResultSet;
import java.util.ArrayList;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.menuresto.ItemsAndAdapter.ProductVisibilityAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.ProductVisibilityItem;

/**
 * Marketplace product display: lists the branch's products with a switch each (see
 * ProductVisibilityAdapter, which writes Barang.PublishToMarketPlace), searchable by name, and
 * shows how many are published.
 */
public class ActivityProductVisibility extends AbstractAllActivity {
    /**
     * The adapter keeps this same list object, so it is final and refilled in place rather than
     * replaced.
     */
    final ArrayList<ProductVisibilityItem> listBarang = new ArrayList<ProductVisibilityItem>();
    ProductVisibilityAdapter adapter;
    EditText edt_cari;
    TextView txt_jumlah;
    /**
     * Created while the activity is constructed, so it runs its callbacks on the main thread,
     * where starting an AsyncTask is allowed.
     */
    final Handler handler = new Handler();

    @Override
    public void initOnCreate() {
        setContentView(R.layout.pos_product_visibility);
        edt_cari = (EditText) findViewById(R.id.edt_cari_product_visibility);
        txt_jumlah = (TextView) findViewById(R.id.txt_jumlah_product_visibility);
        ListView lv = (ListView) findViewById(R.id.lv_product_visibility);
        adapter = new ProductVisibilityAdapter(this, listBarang);
        lv.setAdapter(adapter);
        edt_cari.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke starts a new query. execute() runs AsyncTasks one after another,
                // so results arrive in the order the searches were typed and the last one typed is
                // shown last.
                new LoadData(s.toString()).execute();
            }
        });
        // An empty search makes the name filter '%%', which matches every name.
        new LoadData("").execute();
    }

    /** Reads the list again a moment after a switch changed, once its update has been sent. */
    public void refreshData() {
        // Dropping any pending reload first means several switch changes within one second cause a
        // single reload, one second after the last change.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The search text is read when the reload runs, so the refreshed list keeps the
                // filter currently typed.
                new LoadData(edt_cari.getText().toString()).execute();
            }
        }, 1000);
    }

    class LoadData extends AsyncTask<String, String, String> {
        final String cari;
        /**
         * Filled on the background thread and handed to listBarang only in onPostExecute.
         */
        final ArrayList<ProductVisibilityItem> hasil = new ArrayList<ProductVisibilityItem>();
        /**
         * Stays empty on success; a non-empty value is shown as a toast.
         */
        String pesan = "";
        ProgressDialog pDialog;

        LoadData(String cari) {
            this.cari = cari;
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ActivityProductVisibility.this);
            pDialog.setMessage("Loading data. Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Columns in order: name, code, image (null becomes empty), category name, latest
                // price from BrgPrice by Tgl (0 when none), group, then three flags with null read
                // as 0. Quotes in both values are doubled. For branch 3 and search "Tea" the
                // filters become Kode like '3/%' and Keterangan like '%Tea%'.
                String query = "select b.Keterangan, b.Kode, isnull(b.Gambar,''), k.Keterangan," +
                        " ISNULL((select TOP(1) HrgJual from BrgPrice where Brg like b.Kode ORDER BY Tgl DESC),0) as HrgJual," +
                        " b.Golongan, isnull(b.PublishToMarketPlace,0), isnull(b.TampilMenu,0), isnull(b.Recommended,0)" +
                        " from Barang b, BrgKategori k where b.Kode like '" + String.valueOf(Login_Activity.branch).replace("'", "''") +
                        "/%' and b.Keterangan like '%" + cari.replace("'", "''") + "%' and b.Kategori=k.Kode order by b.Keterangan";
                ResultSet rs = new SQLEksek(ActivityProductVisibility.this).EksekQuery(query, 0);
                while (rs.next()) {
                    // The arguments are not in column order: the price (column 5) comes fourth and
                    // is truncated to int (12500.75 becomes 12500), the category name (column 4)
                    // fifth, and the flags are turned into "0" or "1" strings.
                    hasil.add(new ProductVisibilityItem(rs.getString(1), rs.getString(2), rs.getString(3), (int) rs.getDouble(5),
                            rs.getString(4), rs.getString(6), String.valueOf(rs.getInt(7)), String.valueOf(rs.getInt(8)),
                            String.valueOf(rs.getInt(9))));
                }
            } catch (Exception e) {
                // Some exceptions carry no message, so a fixed text stands in to keep pesan
                // non-empty.
                pesan = e.getMessage() == null ? "Connection error" : e.getMessage();
                Log.e("ProductVisibility", pesan);
            }
            // The result travels through the hasil and pesan fields, not through the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (pDialog.isShowing()) pDialog.dismiss();
            // After a failure hasil is empty, so the list clears and the count reads "0 of 0".
            listBarang.clear();
            listBarang.addAll(hasil);
            adapter.notifyDataSetChanged();
            int tampil = 0;
            for (ProductVisibilityItem item : listBarang) {
                // For example, 3 of 10 items with "1" give "3 of 10 products shown on the
                // marketplace".
                if (item.getShow().equals("1")) tampil++;
            }
            txt_jumlah.setText(tampil + " of " + listBarang.size() + " products shown on the marketplace");
            if (!pesan.equals("")) {
                Toast.makeText(ActivityProductVisibility.this, pesan, Toast.LENGTH_LONG).show();
            }
        }
    }
}
