/*
 * Dialog fragment that lists the active units of one item for the user to pick. It takes a
 * BarangPOStok, queries the Satuan table for that item's code, and turns each unit row into a copy
 * of the item carrying that unit and its ratio. A tap, or a query with exactly one row, passes the
 * copy to the listener and closes the dialog. The listener must be set before the dialog is
 * created.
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

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;

import java.sql.ResultSet;
import java.util.ArrayList;

public class DialogBrowseBarangPOSatuan extends DialogFragment {

    /**
     * The item whose units are listed. Without it, getData loads nothing and the list is empty.
     */
    private BarangPOStok barang;

    private BrowseSatuanListener listener;
    private ArrayList<BarangPOStok> barangList = new ArrayList<>();

    private AdapterView.OnItemClickListener onSatuanClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes barangList because the adapter's unit names are built from it in
            // order. With no listener a tap does nothing.
            if(listener!=null){
                listener.onChoose(barangList.get(position));
                dismiss();
            }
        }
    };

    public DialogBrowseBarangPOSatuan() {
    }

    public DialogBrowseBarangPOSatuan(BarangPOStok temp) {
        barang = temp;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle("Selection..");

        ListView listView = new ListView(getActivity());

        // Loads synchronously so barangList is filled before the adapter is built from it.
        getData();

        listView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, getNamaSatuan()));
        listView.setOnItemClickListener(onSatuanClick);

        builder.setView(listView);

        return builder.create();
    }

    // Doubles single quotes so a value can sit safely inside a SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private void getData() {
        if (barang == null) {
            return;
        }

        try {
            // After rebuilding #Kategori from Login_Activity.kodeKat, the query selects the item's
            // units where SatuanAktif is 1, ordered by ratio so the smallest unit comes first. The
            // join with #Kategori has no condition, and DISTINCT removes the repeated rows it
            // would produce.
            String query = "" +
                    "if (select object_id('tempdb..#Kategori')) is not null " +
                    "drop table #Kategori  " +
                    "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+ escapeSql(Login_Activity.kodeKat)+"' " +
                    " " +
                    "select distinct s.Rasio, s.Satuan, s.Brg, s.SatuanAktif " +
                    "from Satuan s, #kategori k " +
                    "where s.satuanaktif=1 and s.brg = '" + escapeSql(barang.kodeBarang) + "' " +
                    "order by s.rasio";
            SQLEksekPembayaran executer = new SQLEksekPembayaran(getActivity());
            ResultSet rs = executer.EksekQuery(query, 0);

            while (rs.next()){
                BarangPOStok temp = new BarangPOStok();
                // Code and name are copied from the given item; only ratio and unit change per
                // row.
                temp.kodeBarang = barang.kodeBarang;
                temp.namaBarang = barang.namaBarang;
                temp.rasioBarang = rs.getDouble(1);
                temp.satuanBarang = rs.getString(2);
                barangList.add(temp);
            }

            // A lone unit is chosen without a tap.
            if(barangList.size()==1 && listener!=null){
                listener.onChoose(barangList.get(0));
                dismiss();
            }

        } catch (Exception e) {
            // String.valueOf keeps the log call working when the exception has no message, and the
            // stack trace is logged too.
            Log.e("Error", String.valueOf(e.getMessage()), e);
        }
    }

    /**
     * Unit names in barangList order, so list positions match entries.
     */
    private ArrayList<String> getNamaSatuan() {
        ArrayList<String> listNama = new ArrayList<>();
        for (BarangPOStok barang : barangList) {
            listNama.add(barang.satuanBarang);
        }
        return listNama;
    }

    public void setListener(BrowseSatuanListener listener){
        this.listener = listener;
    }

    interface BrowseSatuanListener {
        void onChoose(BarangPOStok temp);
    }


}
