/*
 * Shows a searchable pick list of active items for one warehouse and hands the chosen item to a
 * listener. When the dialog is built, getData runs a SQL Server query using the keyword, warehouse
 * code and group limit given to the constructor, and fills barangList with BarangSCStok rows.
 * getNamaBarang turns those rows into the names shown in the ListView. A tap, or a result of
 * exactly one row, passes the item to BrowseBarangSCListener and dismisses, so the listener must
 * be set before the dialog is shown.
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

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;

public class DialogBrowseBarangSC extends DialogFragment {

    /**
     * Rows from the query, in the same order as the adapter's names, so a list position indexes
     * straight into this list.
     */
    private ArrayList<BarangSCStok> barangList;
    private String keywordBahanBaku, kodeGudang, golongan;

    private BrowseBarangSCListener listener;
    private AdapterView.OnItemClickListener onBarangSCClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(listener != null) {
                listener.onChoose(barangList.get(position));
                dismiss();
            }
        }
    };

    public DialogBrowseBarangSC() {
        this.barangList = new ArrayList<>();
    }

    /**
     * All three values end up in the query text; golongan must parse as a number, for example "5",
     * or the lookup fails and the list stays empty.
     */
    public DialogBrowseBarangSC(String keywordBahanBaku, String kodeGudang, String golongan){
        this.keywordBahanBaku = keywordBahanBaku;
        this.kodeGudang = kodeGudang;
        this.golongan = golongan;

        this.barangList = new ArrayList<>();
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
        // getData has to run before the adapter is built, because getNamaBarang copies barangList
        // at that moment.
        getData();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                android.R.id.text1, getNamaBarang());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onBarangSCClick);

        return listView;
    }

    private void getData(){
        try{
            // Rebuilds the session temp table #Kategori from the Kategori rows of the logged-in
            // branch, dropping any earlier copy first so SELECT INTO does not hit an existing
            // table.
            String tab = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                    "SELECT * INTO #Kategori FROM Kategori where cabang='"+sqlText(Login_Activity.kodeKat)+"' ";

            // escape quotes in the search text before putting it into the query
            String keyword = sqlText(keywordBahanBaku);
            String gudang = sqlText(kodeGudang);
            // Parsing through BigDecimal lets only a number into the query: " 3 " becomes "3" and
            // "1e2" becomes "100", while "abc" throws NumberFormatException, which the catch below
            // logs.
            String golonganValue = sqlNumber(golongan);

            // An item matches when the keyword appears in any of six columns. Stock comes from
            // PeriodeBrg for the given warehouse in the branch's latest period, with isnull giving
            // 0. Only active items with Mode 0 and Golongan below the limit are kept, sorted by
            // Keterangan.
            String query = tab+"select b.Kode, b.Keterangan, isnull(s.StokAkhir,0) stokaktif, b.Kategori, b.Merek, b.Variant, b.Hint, b.AliasKode, b.AliasKode2, b.Golongan, b.Spesifikasi\n" +
                    ", b.Berat, b.PLU, b.Mode, b.Lokasi, b.Info, b.Konsinyasi, b.Recommended, b.Tag, b.Area, b.KodeBarangOrigin\n" +
                    "from barang b WITH(NOLOCK), #kategori, PeriodeBrg s WITH(NOLOCK)\n" +
                    "where\n" +
                    " (b.kode like #kategori.branch + '%') and\n"+
                    "( (b.kode like '%'+ '"+keyword+"' +'%')\n" +
                    "       or (b.keterangan like '%'+ '"+keyword+"' +'%')\n" +
                    "        or (b.hint like '%'+ '"+keyword+"' +'%')\n" +
                    "       or (b.merek like '%'+ '"+keyword+"' +'%')\n" +
                    "       or (b.aliaskode like '%'+ '"+keyword+"' +'%')\n" +
                    "       or (b.KodeBarangOrigin like '%'+ '"+keyword+"' +'%')\n" +
                    ") and  s.gudang = '"+gudang+"' and b.aktif=1  and b.kode*=s.brg\n" +
                    "AND s.Periode=(SELECT max(mp.Kode) from MstPeriode mp, PeriodeBranch pb, #kategori k where (mp.kode = pb.Periode) and (pb.branch = k.branch))\n" +
                    "and b.Mode=0\n" +
                    "AND b.Golongan<"+golonganValue+" \n" +
                    "order by b.keterangan";

            ResultSet rsRetMobil = new SQLEksekPembayaran(getActivity()).EksekQuery(query, 0);
            while (rsRetMobil.next()) {
                BarangSCStok barangSC = new BarangSCStok();
                // Columns are read by their position in the select list: 1 is Kode, 2 is
                // Keterangan and 10 is Golongan.
                barangSC.kodeBarang = rsRetMobil.getString(1);
                barangSC.namaBarang = rsRetMobil.getString(2);
                barangSC.golongan = rsRetMobil.getString(10);

                barangList.add(barangSC);
            }

            // A single match is chosen for the user and closes the dialog; with no listener set,
            // the lone row is simply shown.
            if(barangList.size() == 1){
                if(this.listener != null) {
                    this.listener.onChoose(barangList.get(0));
                    dismiss();
                }
            }

        }catch (Exception e){
            // On failure barangList keeps whatever rows were read, so the dialog can still open
            // with a partial or empty list.
            Log.e("Error", e.getMessage());
        }
    }

    private static String sqlText(String value) {
        // Doubles each single quote so the value stays inside a SQL string literal: O'Neil becomes
        // O''Neil. Null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    private static String sqlNumber(String value) {
        return value == null ? null : new BigDecimal(value.trim()).toPlainString();
    }

    private ArrayList<String> getNamaBarang(){
        ArrayList<String> names = new ArrayList<>();
        for (BarangSCStok barangSCStok : barangList){
            names.add(barangSCStok.namaBarang);
        }
        return names;
    }

    public void setListener(BrowseBarangSCListener listener) {
        this.listener = listener;
    }

    interface BrowseBarangSCListener {
        void onChoose(BarangSCStok barangSCStok);
    }
}
