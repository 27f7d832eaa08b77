/*
 * Lists the active units of one item and hands the chosen unit to a listener. getData runs from
 * onCreateDialog and reads the Satuan rows for the item's code, sorted by Rasio. Each row becomes
 * a copy of the item that carries the unit name and ratio, and getNamaSatuan supplies the unit
 * names that are shown. A tap, or a single result, calls BrowseSatuanListener.onChoose and
 * dismisses, so the listener must be set before the dialog is shown.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import gbs.rizki.elsa.SQLEksekPembayaran;

import java.sql.ResultSet;
import java.util.ArrayList;

public class DialogBrowseBarangSCSatuan extends DialogFragment {

    /**
     * Filled by getData in list order; a ListView position indexes directly into it.
     */
    private ArrayList<BarangSCStok> barangList = new ArrayList<>();
    private BarangSCStok barang;
    private BrowseSatuanListener listener;

    private AdapterView.OnItemClickListener onSatuanClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(listener != null){
                listener.onChoose(barangList.get(position));
                dismiss();
            }
        }
    };

    public DialogBrowseBarangSCSatuan() {
    }

    /**
     * barang must be non-null because getData reads its code and name; with the no-argument
     * constructor the lookup fails into the catch and shows the toast.
     */
    public DialogBrowseBarangSCSatuan(BarangSCStok barangSC) {
        this.barang = barangSC;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle("Selection..");
        builder.setView(getListView());

        return builder.create();
    }

    private ListView getListView(){
        ListView listView = new ListView(getActivity());
        getData();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                android.R.id.text1, getNamaSatuan());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onSatuanClick);

        return listView;
    }

    private void getData(){
        try{
            // The query joins #kategori but does not create it, so that temp table must already
            // exist in the database session, as built by the item browse query. Ascending Rasio
            // puts the smallest unit first.
            String query = "select s.Rasio, s.Satuan, s.Brg, s.SatuanAktif\n" +
                    "from Satuan s WITH(NOLOCK), #kategori kk\n" +
                    "where s.satuanaktif=1\n" +
                    "and s.brg like kk.branch + '%'\n" +
                    "and s.brg= '"+sqlText(barang.kodeBarang)+"' \n" +
                    "order by s.rasio";

            ResultSet rsSatuan = new SQLEksekPembayaran(getActivity()).EksekQuery(query, 0);
            while (rsSatuan.next()) {
                BarangSCStok barangSC = new BarangSCStok();
                // Code and name are copied from the item passed in; only Rasio (column 1) and
                // Satuan (column 2) come from the row.
                barangSC.kodeBarang = barang.kodeBarang;
                barangSC.namaBarang = barang.namaBarang;
                barangSC.rasioBarang = rsSatuan.getDouble(1);
                barangSC.satuanBarang = rsSatuan.getString(2);

                barangList.add(barangSC);
            }

            if(barangList.size() == 1){
                if(this.listener != null) {
                    this.listener.onChoose(barangList.get(0));
                    dismiss();
                }
            }

        }catch (Exception e){
            // The failure is logged with its stack trace and also shown to the user as a short
            // toast.
            Log.e("Error", "Failed to load units", e);
            Toast.makeText(getActivity(), "Failed to load units", Toast.LENGTH_SHORT).show();
        }
    }

    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private ArrayList<String> getNamaSatuan(){
        ArrayList<String> names = new ArrayList<>();
        for (BarangSCStok barangSCStok : barangList){
            names.add(barangSCStok.satuanBarang);
        }
        return names;
    }

    public void setListener(BrowseSatuanListener listener) {
        this.listener = listener;
    }

    interface BrowseSatuanListener {
        void onChoose(BarangSCStok barangSCStok);
    }
}
