/*
 * Dialog fragment that searches the database for active items matching a keyword and lists their
 * names for the user to pick. onCreateDialog fills barangList through getData and builds the
 * visible list from it in the same order. A tap, or a search with exactly one match, hands the
 * chosen BarangPOStok to the listener and closes the dialog. The listener has to be set before the
 * dialog is created for either path to report anything.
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

public class DialogBrowseBarangPO extends DialogFragment {

    private String keywordBarang;
    private ArrayList<BarangPOStok> barangList;

    private BrowseBarangPOListener listener;

    /**
     * position indexes barangList directly because the adapter's names are built from it in order.
     * With no listener a tap does nothing and the dialog stays open.
     */
    private AdapterView.OnItemClickListener onBarangPOClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(listener!=null){
                listener.onChoose(barangList.get(position));
                dismiss();
            }
        }
    };

    /**
     * Fragments are recreated through this constructor, which leaves keywordBarang unset.
     */
    public DialogBrowseBarangPO() {
        barangList = new ArrayList<>();
    }

    public DialogBrowseBarangPO(String keywordBarang) {
        this.keywordBarang = keywordBarang;
        barangList = new ArrayList<>();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle("Selection..");

        ListView listView = new ListView(getActivity());

        // The query runs synchronously while the dialog is built, so barangList is filled before
        // the adapter reads it.
        getData();

        listView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, getNamaBarang()));
        listView.setOnItemClickListener(onBarangPOClick);

        builder.setView(listView);

        return builder.create();
    }

    // Doubles single quotes so a value can sit safely inside a SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private void getData() {


        try {
            String keyword = escapeSql(keywordBarang);
            // The batch first rebuilds a #Kategori temp table with the categories whose Cabang
            // equals Login_Activity.kodeKat. It then keeps active items whose code starts with one
            // of their branch prefixes and whose code, description, hint, brand or alias code
            // contains the keyword. Each item is paired only with its ratio-1 unit, and results
            // are sorted by description.
            String query = "" +
                    "if (select object_id('tempdb..#Kategori')) is not null " +
                    "drop table #Kategori  " +
                    "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+ escapeSql(Login_Activity.kodeKat)+"' " +
                    " " +
                    "select barang.kode, barang.keterangan, satuan.rasio, satuan.satuan " +
                    "from barang,#kategori,satuan " +
                    "where (barang.kode like #kategori.branch + '%') and ( " +
                    "(barang.kode like '%'+ '" + keyword + "' +'%') or " +
                    "(barang.keterangan like '%'+ '" + keyword + "' +'%') or " +
                    "(barang.hint like '%'+ '" + keyword + "' +'%') or " +
                    "(barang.merek like '%'+ '" + keyword + "' +'%') or " +
                    "(barang.aliaskode like '%'+ '" + keyword + "' +'%')" +
                    ") and barang.aktif=1 and satuan.Brg = barang.kode and (('' = 'internal' and isnull(Barang.KodeBarangOrigin,'')<>'') or ('' <> 'internal')) and satuan.rasio=1  order by keterangan";
            SQLEksekPembayaran executer = new SQLEksekPembayaran(getActivity());
            ResultSet rs = executer.EksekQuery(query, 0);

            while (rs.next()){
                BarangPOStok temp = new BarangPOStok();
                temp.kodeBarang = rs.getString(1);
                temp.namaBarang = rs.getString(2);
                temp.rasioBarang = rs.getDouble(3);
                temp.satuanBarang = rs.getString(4);
                barangList.add(temp);
            }

            // A single match is chosen without a tap.
            if(barangList.size()==1 && listener!=null){
                listener.onChoose(barangList.get(0));
                dismiss();
            }

        } catch (Exception e) {
            // On failure the error is logged and the list shows whatever rows were read before it.
            Log.e("Error",e.getMessage());
        }
    }

    private ArrayList<String> getNamaBarang() {
        ArrayList<String> listNama = new ArrayList<>();
        for (BarangPOStok barang : barangList) {
            listNama.add(barang.namaBarang);
        }
        return listNama;
    }

    public void setListener(BrowseBarangPOListener listener){
        this.listener = listener;
    }

    /**
     * Receives the item the user picked, or the lone match.
     */
    interface BrowseBarangPOListener {
        void onChoose(BarangPOStok temp);
    }

}
