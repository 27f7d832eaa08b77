/*
 * Lists products with a switch that shows or hides each one, and writes each toggle to the Barang
 * table on a background task. A toggle sets the static publish flag, starts an UpdateData task
 * that copies that flag and the row position, then asks the hosting ActivityProductVisibility to
 * reload at once, without waiting for the update. The task runs generateDataBrg, which issues an
 * UPDATE through SQLEksek; on an "ERR" result it shows a toast and reloads again. The context and
 * item list are static, so the static method and handler use whatever the latest constructor or
 * getView stored.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.menuresto.ActivityProductVisibility;
import gbs.rizki.menuresto.TextViewSerif;

import java.sql.ResultSet;
import java.sql.Statement;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ProductVisibilityAdapter extends ArrayAdapter<ProductVisibilityItem> {
    /**
     * Overwritten on each getView. The switch listener and the task cast it to
     * ActivityProductVisibility, so the adapter has to be built with that activity as its context.
     */
    static Context mContext;
    /**
     * Static so generateDataBrg, which runs off the UI thread, can read the item code by position.
     */
    private static ArrayList<ProductVisibilityItem> listbarang;
    static Statement stmt;
    /**
     * UpdateData copies this flag when the task is created.
     */
    static String publish = "0";

    ProgressBar mLoading;

    public ProductVisibilityAdapter(Context context, ArrayList<ProductVisibilityItem> listbarang) {
        super(context, R.layout.frag_search_product_visibility, listbarang);
        mContext = context;
        this.listbarang = listbarang;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        mContext = getContext();
        Log.e("e", "LOAD");
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call instead of reusing convertView, so each switch
        // starts with no listener attached.
        View rowView = inflater.inflate(R.layout.frag_search_product_visibility, parent, false);

        TextViewSerif txtMenu = (TextViewSerif) rowView.findViewById(R.id.txt_menu);
        TextViewSerif txtBarcode = (TextViewSerif) rowView.findViewById(R.id.txt_barcode);
        TextViewSerif txtKategori = (TextViewSerif) rowView.findViewById(R.id.txt_kategori);
        final Switch sw_showMenu = (Switch) rowView.findViewById(R.id.sw_tampilMenu);

        txtMenu.setText(listbarang.get(position).getMenu());
        txtKategori.setText(listbarang.get(position).getKtg());
        // Items whose tampil value is "0" get a disabled switch, which still shows the stored
        // state but cannot be toggled by touch.
        if (listbarang.get(position).getTampil().equals("0")) {
            sw_showMenu.setFocusableInTouchMode(false);
            sw_showMenu.setFocusable(false);
            sw_showMenu.setEnabled(false);
        }
        // The state is restored before the listener is attached, on a fresh switch, so setting it
        // here does not start an update.
        if (listbarang.get(position).getShow().equals("1")) sw_showMenu.setChecked(true);
        else sw_showMenu.setChecked(false);
        // Shows the price with US grouping, e.g. 15000 becomes "15,000".
        txtBarcode.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listbarang.get(position).getHrg())));
        sw_showMenu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to "1" and unchecked to "0". The flag is written before the task is
                // built because the UpdateData constructor reads it.
                if (isChecked) {
                    sw_showMenu.setText("Show");
                    publish = "1";
                    // From API 11 on, tasks run on the thread pool, so several toggles can update
                    // in parallel instead of queuing on the serial executor.
                    if (Build.VERSION.SDK_INT >= 11)
                        new UpdateData(position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new UpdateData(position).execute();
                } else if (!isChecked) {
                    sw_showMenu.setText("Hide");
                    publish = "0";
                    if (Build.VERSION.SDK_INT >= 11)
                        new UpdateData(position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new UpdateData(position).execute();
                }
                ((ActivityProductVisibility) mContext).refreshData();
            }
        });
        return rowView;
    }

    /**
     * Sets PublishToMarketPlace to flggedit and TglEntry to the server time for the item code at
     * position. It returns an empty string on success, or "ERR" if an exception was caught.
     */
    private static String generateDataBrg(String flggedit, int position) {

        // TglEntry is set with GETDATE(), so it takes the database server's clock. With flag "1"
        // and code A'1 the query ends in WHERE Kode = 'A''1'.
        String queriesbrg, judul = "";
        // escape single quotes so the item code cannot break out of the SQL literal
        String kode = listbarang.get(position).getBarcode();
        if (kode != null) kode = kode.replace("'", "''");
        queriesbrg = "UPDATE Barang SET PublishToMarketPlace = '" + flggedit + "' , TglEntry=GETDATE() WHERE Kode = '" + kode + "'";
        Log.i("qpublish", "" + queriesbrg);
        try {

            // A new SQLEksek is built for each call from the static context.
            SQLEksek sql = new SQLEksek(mContext);

            sql.EksekQuery(queriesbrg, 1);
            // An update returns no rows; a failure lands in pesan_error, not in an exception.
            if (!sql.pesan_error().equals("")) judul = "ERR";
        } catch (final Exception e) {
            Log.e("qpublish", "update failed", e);
            judul = "ERR";
        }

        return judul;
    }

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that first
     * initialises this class. It reads a "status" string from the message: "OK" shows a success
     * toast, "ERR" a failure toast, and any other or missing value is ignored.
     */
    static final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String msgStatus = msg.getData().getString("status");
            if (msgStatus != null) {
                if (msgStatus.equals("OK")) {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
                } else if (msgStatus.equals("ERR")) {
                    Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                }
            }
        }
    };


    /**
     * Captures the row position and the publish flag when the task is created.
     */
    class UpdateData extends AsyncTask<String, String, String> {
        int position;
        String flag;

        /**
         * The flag is copied here, so a later toggle changing publish does not alter a task
         * already created.
         */
        public UpdateData(int position) {
            this.position = position;
            this.flag = publish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... paramss) {
            // Runs off the UI thread; the result is "" on success or "ERR" on failure.
            return generateDataBrg(flag, position);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread. Only a failure gets feedback; the reload brings the list back
            // to what the table holds rather than the switch's position.
            if ("ERR".equals(result)) {
                Toast.makeText(mContext, "Update failed", Toast.LENGTH_LONG).show();
                ((ActivityProductVisibility) mContext).refreshData();
            }
        }
    }
}
