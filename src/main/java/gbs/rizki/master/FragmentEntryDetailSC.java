/*
 * Loads the detail rows of one stock conversion note from the database on a background task, shows
 * them in a list, and lets the user add, edit or delete rows through a dialog. After every change
 * it derives three strings from the in-memory list: a batch of SQL insert statements that use an
 * @nota placeholder, a space-separated list of quantities, and a comma list of item codes that
 * sets a static duplicate flag. Public getters expose these results. Widgets must exist before the
 * load task runs, since the task shows and hides them.
 */
package gbs.rizki.master;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksekPembayaran;

import java.sql.ResultSet;
import java.util.ArrayList;

public class FragmentEntryDetailSC extends Fragment {

    ArrayAdapter<EntryDetailSCItem> adapterDetail;
    ArrayList<EntryDetailSCItem> itemDetail = new ArrayList<EntryDetailSCItem>();
    String kodeNota, namaBarang, kodeGudang, golongan;

    Context mContext;
    /**
     * Static, so it is shared by every instance; it only becomes false again when reloadKodeBarang
     * resets it.
     */
    private static boolean valueKodeBarang;
    /**
     * Holds the concatenated insert statements for all rows in itemDetail, in list order.
     */
    private String queryInsertSCStok = "";
    private String cekKodeBarang = "";
    private String cekQuantityItem = "";

    private Button btnNew;
    private Button btn_produkStok;
    private ListView listviewStok;
    private ProgressBar mLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_entry_detail_sc,
                container, false);
        mContext = getActivity();
        // Widgets are bound first because the listeners and the adapter need them, and the
        // arguments are read before reload because the background load uses kodeNota.
        initWidget(rootView);
        initListener();
        initVarFromBundle();
        reload();
        onChoosedStokNonStok(true);
        return rootView;
    }

    private void initVarFromBundle(){
        // A missing key yields null; a null kodeGudang later blocks the New button.
        kodeNota = getArguments().getString("kodeNota");
        kodeGudang = getArguments().getString("kodeGudang");
        golongan=getArguments().getString("golongan");
    }

    private void initListener(){
        listviewStok.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes itemDetail directly because that list backs the adapter.
                showDialogStok(itemDetail.get(position));
            }
        });

        btn_produkStok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChoosedStokNonStok(true);
            }
        });
    }

    private void initWidget(View view){

        btnNew = (Button) view.findViewById(R.id.newItem);
        btnNew.setOnClickListener(onClickNew);
        listviewStok = (ListView) view.findViewById(R.id.listviewprodukstok);
        btn_produkStok=(Button) view.findViewById(R.id.btn_produk);
        mLoading = (ProgressBar) view.findViewById(R.id.pb_loading);

        adapterDetail = new EntryDetailSCAdapter(getActivity(), itemDetail, new ConfirmationDeleteSCListener() {
            @Override
            public void onConfirm(int position) {
                // The builders can only append, so after a removal all three derived strings are
                // rebuilt from the remaining rows.
                itemDetail.remove(position);
                adapterDetail.notifyDataSetChanged();
                reloadQueryInsertStok();
                reloadKodeBarang();
                reloadQuantityItem();
            }
        });
        listviewStok.setAdapter(adapterDetail);
    }

    private void onChoosedStokNonStok(boolean isStok) {

        listviewStok.setVisibility(View.VISIBLE);
        btn_produkStok.setBackgroundResource(R.drawable.corner_btn_merah);

    }

    // Doubles single quotes so a value can sit inside a SQL string literal
    private static String escapeSql(String value) {
        // Null passes through; when the result is concatenated into SQL it becomes the text null.
        // For example, O'Brien becomes O''Brien.
        return value == null ? null : value.replace("'", "''");
    }

    private ArrayList<EntryDetailSCItem> generateDataStok(String kodeNota) {
        ArrayList<EntryDetailSCItem> list = new ArrayList<EntryDetailSCItem>();
        try {

            // The columns are read by position. d.* supplies seven columns: KodeNota, Brg, Gudang,
            // Jml, Rasio, Keterangan and NoItem. BonusBrg is column 8, DummyButton 9, NamaBarang
            // 10 and Satuan 11.
            String sql = "select d. *,  cast(0 as Int) as BonusBrg\n" +
                    ", '' as DummyButton, b.Keterangan as NamaBarang, s.Satuan\n" +
                    "from DetailKonversiStok d JOIN Barang b WITH(NOLOCK) ON d.Brg=b.Kode JOIN Satuan s WITH(NOLOCK) ON d.Brg=s.Brg and d.rasio = s.rasio \n" +
                    "where (d.kodenota='" + escapeSql(kodeNota) +"') and (b.Kode=d.Brg) \n" +
                    "order by d.noitem ";
            SQLEksekPembayaran eksek = new SQLEksekPembayaran(mContext);

            // Runs on the AsyncTask worker thread. Any exception ends the loop, and the rows read
            // so far are returned.
            ResultSet itemResult = eksek.EksekQuery(sql, 0);
            while (itemResult.next()) {
                EntryDetailSCItem item = new EntryDetailSCItem(
                        itemResult.getString(1),        //KODE NOTA
                        itemResult.getString(2),        //BRG
                        itemResult.getString(10),       //NAMA BARANG
                        itemResult.getString(3),        //GUDANG
                        itemResult.getString(11),       //SATUAN
                        itemResult.getLong(4),          //JUMLAH
                        itemResult.getString(6),        //KETERANGAN
                        itemResult.getString(7)         //NOMOR ITEM
                );

                item.satuan = itemResult.getString(11);
                item.rasio = itemResult.getDouble(5);
                list.add(item);
            }
        } catch (Exception e) {
            Log.e("generateDataBrgStok", e.toString());
        }
        return list;
    }

    private View.OnClickListener onClickNew= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a warehouse code from the arguments, no row can be entered.
            if (kodeGudang==null){
                Toast.makeText(mContext, "Please insert master item ",Toast.LENGTH_SHORT).show();
            }else {
                showDialogStok(null);
            }
        }
    };

    private BroadcastReceiver mReceiverLoacation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the extra in namaBarang.
            namaBarang = intent.getStringExtra("namabarang");
        }
    };

    private void showDialogStok(EntryDetailSCItem item){
        DialogAddEditSCStok dialog = new DialogAddEditSCStok();
        // The dialog gets the same argument bundle, so it sees kodeNota, kodeGudang and golongan.
        dialog.setArguments(getArguments());
        dialog.setSelectedEntryDetailSCItem(item);
        dialog.setEntryDetailSCListener(new EntryDetailSCListener.Stok() {
            @Override
            public void onSaveSuccessful(EntryDetailSCItem item) {
                // A non-null item is a new row appended at the end, so appending to each string is
                // enough. A null item means an existing row was changed in place, so every string
                // is rebuilt.
                if (item!=null) {
                    itemDetail.add(item);
                    addToQueryInsertStok(item);
                    addToKodeBarang(item);
                    addToQuantityItem(item);
                }else {
                    reloadQueryInsertStok();
                    reloadKodeBarang();
                    reloadQuantityItem();
                }
                adapterDetail.notifyDataSetChanged();
            }
        });
        dialog.show(getFragmentManager(), "dialog add edit Sc stok");
    }

    public String getQueryInsertSCStok() {
        return queryInsertSCStok;
    }

        private void reloadQueryInsertStok(){
            queryInsertSCStok = "";
            for (EntryDetailSCItem item : itemDetail) {
                addToQueryInsertStok(item);
            }
        }

        private void addToQueryInsertStok(EntryDetailSCItem item){
            String mSQL = "";
            // @nota is left for the code that runs the batch to supply. Text values are escaped,
            // while the quantity and ratio are written as plain numbers. For example, item A1 in
            // warehouse G1 with quantity 5 and ratio 1.0 gives values (@nota, 'A1', 'G1', 5, ...,
            // 1.0).
            mSQL = "\n insert into DetailKonversiStok " +
                    "(KodeNota, Brg, Gudang, Jml, Keterangan, NoItem, Rasio) " +
                    "values (@nota,  '" +
                    escapeSql(item.getKodeBarang()) + "', '" +
                    escapeSql(item.getKodeGudang()) + "',  " +
                    String.valueOf(item.getJumlah()) + ",    '" +
                    escapeSql(item.getDeskripsi()) + "',  '" +
                    escapeSql(String.valueOf(item.getNoItem())) + "', " +
                    String.valueOf(item.rasio) + " ); ";

            queryInsertSCStok += mSQL;

        }

    public String getQuantityItem(){
        return cekQuantityItem;
    }

        private void reloadQuantityItem(){
            cekQuantityItem = "";
            for (EntryDetailSCItem i : itemDetail){
                addToQuantityItem(i);
            }
        }

        private void addToQuantityItem(EntryDetailSCItem item){
            // For quantities 5 and 12, the result is "5 12 ".
            cekQuantityItem += item.getJumlah() + " ";
        }

        private void reloadKodeBarang(){
            cekKodeBarang = "";
            // The flag is cleared first because addToKodeBarang can only set it to true.
            valueKodeBarang = false;
            for (EntryDetailSCItem i : itemDetail){
                addToKodeBarang(i);
            }
        }

        private void addToKodeBarang(EntryDetailSCItem item){
            // The trailing comma leaves one empty last element after splitting. For codes A, B and
            // A, the text is "A, B, A, ", which splits to A, B, A and an empty element. Entries 0
            // and 2 match, so the flag is set. Only one empty element exists, so it never matches
            // another entry.
            cekKodeBarang += item.getKodeBarang() + ", ";
            String [] a;
            a = cekKodeBarang.split(",");
            for (int i=0; i<a.length; i++){
                String value = a[i]. trim();
                for (int b=0; b<a.length; b++){
                    if (i != b){
                        if (value.equals(a[b]. trim())){
                            valueKodeBarang = true;
                        }
                    }
                }
            }
        }

    /**
     * Reports the state left by the most recent add or reload in any instance.
     */
    public static boolean getDuplicate(){
        return valueKodeBarang;
    }

    /**
     * Called by the adapter with the list index of the row the user confirmed for deletion.
     */
    interface ConfirmationDeleteSCListener {
        void onConfirm(int index);

    }

    interface EntryDetailSCListener {

        interface Stok {
            void onSaveSuccessful(EntryDetailSCItem item);
        }

        interface NonStok{
            void onSaveSuccessful(EntryDetailSCServiceItem item);

        }

    }

    private void reload() {
        // On API 11 and above, the task uses the parallel thread pool instead of the default
        // serial executor.
        if (Build.VERSION.SDK_INT >= 11) {
            new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[] {});
        } else {
            new LoadingData().execute(new String[] {});
        }
    }

    public class LoadingData extends AsyncTask<String, String, String> {

        ArrayList<EntryDetailSCItem> listItem;

        @Override
        protected void onPreExecute() {
            mLoading.setVisibility(View.VISIBLE);
            // The list and the New button are disabled so no edit can race with the list
            // replacement in onPostExecute.
            listviewStok.setEnabled(false);
            btnNew.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... params) {
            listItem = generateDataStok(kodeNota);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            mLoading.setVisibility(View.INVISIBLE);
            // The contents are replaced in place so the adapter keeps the same backing list. The
            // derived strings are then rebuilt to match the loaded rows.
            itemDetail.clear();
            itemDetail.addAll(listItem);
            reloadQueryInsertStok();
            reloadKodeBarang();
            reloadQuantityItem();
            adapterDetail.notifyDataSetChanged();
            listviewStok.setEnabled(true);
            btnNew.setEnabled(true);
        }

    }
}
