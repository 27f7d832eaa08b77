/*
 * Lists the orders the logged-in courier has delivered within a chosen date range. On create it
 * sets up the RecyclerView and opens the range dialog at once. Each confirmed range starts a
 * GetListHistoryOrder task, which clears the visible list and queries delivered orders into the
 * staging list listItemQ on a background thread. It then swaps those rows into listItem, the
 * adapter's list, on the UI thread. Tapping a row opens ActivityDetailCourier with that row's
 * fields as extras.
 */
package gbs.rizki.kurir;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.fungsi.RecyclerItemClickListener;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityHistoryDelivery extends AbstractAllActivity {
    private RecyclerView lv_history_delivery;
    private RelativeLayout rl_calendar;
    private RelativeLayout rl_back;
    private HistoryDeliveryAdapter historyDeliveryAdapter;
    /**
     * Backs the adapter and is changed only on the UI thread, while listItemQ below is the staging
     * list the background query fills.
     */
    private ArrayList<ItemHistoryDelivery> listItem = new ArrayList<>();
    ArrayList<ItemHistoryDelivery> listItemQ = new ArrayList<>();

    /**
     * Null until the first range is confirmed; passed back into the dialog so it can reopen with
     * the previous range.
     */
    private String tglAwal, tglAkhir;

    private Context ctx;

    @Override
    public void initOnCreate() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_history_delivery);

        ctx = this;
        lv_history_delivery = findViewById(R.id.lv_history_delivery);
        rl_calendar = findViewById(R.id.rl_calendar);
        rl_back = findViewById(R.id.rl_back);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogDate();
            }
        });

        DividerItemDecoration itemDecorator = new DividerItemDecoration(ctx,LinearLayoutManager.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(ctx, R.drawable.line_divider_recycleview));
        lv_history_delivery.addItemDecoration(itemDecorator);

        // The click handler reads listItem at the tapped position, so it relies on listItem
        // matching what the adapter currently shows.
        lv_history_delivery.addOnItemTouchListener(new RecyclerItemClickListener(ctx, lv_history_delivery, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // kirim nilai kodeNota
                Intent i = new Intent(ctx, ActivityDetailCourier.class);
                // The extra keys must match those read in ActivityDetailCourier.initOnCreate;
                // "tgl" carries tgl2, and "id" carries the receipt number, which the detail screen
                // shows as its nota code.
                i.putExtra("kodeNota",listItem.get(position).getKodeNota());
                i.putExtra("id",listItem.get(position).getNoResi());
                i.putExtra("namaOrigin",listItem.get(position).getNamaCabang());
                i.putExtra("alamatOrigin",listItem.get(position).getAlamatCabang());
                i.putExtra("namaDestination",listItem.get(position).getNamaTerima());
                i.putExtra("alamatDestination",listItem.get(position).getAlamatTerima());
                i.putExtra("tgl",listItem.get(position).getTgl2());
                i.putExtra("branch",listItem.get(position).getBranch());
                startActivity(i);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        historyDeliveryAdapter = new HistoryDeliveryAdapter(listItem);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ctx);
        lv_history_delivery.setLayoutManager(mLayoutManager);
        lv_history_delivery.setAdapter(historyDeliveryAdapter);

        // Nothing loads until the user confirms a range in this dialog.
        showDialogDate();
    }

    private void showDialogDate(){
        // Each confirmation stores both dates and then starts a fresh query task, so the task
        // always reads the range just chosen.
        FungsiDialog.DialogPilihTglAwalAkhir(ctx, new InterfaceUmum.interfaceDialogSetTglAwalAkhir() {
            @Override
            public void getTglAwalAkhir(String tglAwal1, String tglAkhir1) {
                tglAwal = tglAwal1;
                tglAkhir = tglAkhir1;
                new GetListHistoryOrder().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        },tglAwal,tglAkhir,"","");
    }

    // menggandakan tanda kutip supaya nilai aman dimasukkan ke query
    private static String escapeSql(String s){
        return s == null ? null : s.replace("'", "''");
    }

    /**
     * Holds one delivered order row; tgl and tgl2 are the same createdate in SQL Server convert
     * styles 106 and 0.
     */
    public class ItemHistoryDelivery{
        private String namaCabang, alamatCabang, kodeNota, tgl, tgl2, noResi;
        private String namaTerima, alamatTerima, branch;

        public ItemHistoryDelivery(String namaCabang, String alamatCabang, String kodeNota, String tgl, String tgl2,
                                   String noResi, String namaTerima, String alamatTerima, String branch){
            this.namaCabang = namaCabang;
            this.alamatCabang = alamatCabang;
            this.kodeNota = kodeNota;
            this.tgl = tgl;
            this.tgl2 = tgl2;
            this.noResi = noResi;
            this.namaTerima = namaTerima;
            this.alamatTerima = alamatTerima;
            this.branch = branch;
        }

        public String getBranch() { return branch; }

        public String getNamaCabang() {
            return namaCabang;
        }

        public String getAlamatCabang() {
            return alamatCabang;
        }

        public String getKodeNota() {
            return kodeNota;
        }

        public String getTgl() {
            return tgl;
        }

        public String getTgl2() { return tgl2; }

        public String getNoResi() {
            return noResi;
        }

        public String getNamaTerima() {
            return namaTerima;
        }

        public String getAlamatTerima() {
            return alamatTerima;
        }
    }

    class GetListHistoryOrder extends AsyncTask<String,String,String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Getting Data");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Empties the visible list before loading, so old rows are neither shown nor tapped
            // while the query runs.
            listItem.clear();
            historyDeliveryAdapter.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread and touches only the staging list, never the adapter's list.
            listItemQ.clear();
            SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
            // Selects orders whose DeliverBy equals the logged-in staff code, whose tracking
            // status is '04-Delivered' and whose tglkirim falls between the two dates, bounds
            // included. The Kategori header is matched on the first eight characters of the order
            // code, and rows are sorted newest createdate first.
            ResultSet res = sql.EksekQuery(" select k.CompanyHeader,k.AlamatHeader,mj.KodeNota,convert(varchar, mt.createdate, 106) tgl1, mt.noresi, convert(varchar, mt.createdate, 0) tgl2," +
                    "m.namakirim, m.alamatKirim, k.branch  from MasterSO m, MasterJual mj, MasterTracking mt, Kategori k" +
                    " where m.DeliverBy = '"+ escapeSql(Login_Activity.kode_staff)+"' and m.kodenota = mt.kodenota and mj.refno = m.kodenota and mt.LastStatus = '04-Delivered' and k.Cabang = left(m.KodeNota,8) and mt.tglkirim between '"+escapeSql(tglAwal)+"' and '"+escapeSql(tglAkhir)+"' order by  mt.createdate desc ",0);
            try {
                while (res.next()){
                    // Columns 5 and 6 are swapped to fit the constructor order: column 6 goes to
                    // tgl2 and column 5 to noResi.
                    listItemQ.add(new ItemHistoryDelivery(res.getString(1),res.getString(2), res.getString(3),res.getString(4),
                            res.getString(6),res.getString(5), res.getString(7),res.getString(8), res.getString(9)));
                }
            } catch (Exception e){
                // The exception text is returned for the toast; rows staged before the failure
                // still reach the list in onPostExecute.
                return e.toString();
            } finally {
                try { res.close(); } catch (Exception e){ }
                sql.closeConnectionAndResultSet();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Replaces the adapter's contents with the staged rows, then empties the staging list
            // so the next run starts from nothing.
            listItem.clear();
            historyDeliveryAdapter.notifyDataSetChanged();
            listItem.addAll(listItemQ);
            historyDeliveryAdapter.notifyDataSetChanged();
            listItemQ.clear();
            progressDialog.dismiss();
            // A non-null result means the query or the read failed; the toast shows it after the
            // dialog closes.
            if (s != null) {
                Toast.makeText(ctx, "Failed to load data: " + s, Toast.LENGTH_LONG).show();
            }
        }
    }
}
