/*
 * Shows the package master records as a paged, searchable list and opens an add/edit screen for a
 * new or tapped package. The overridden hooks feed a BaseMaster: getPartialData loads one page of
 * up to 30 rows into itemPaketFromQuery, and addItemFromQueryToList appends them to itemPaket,
 * which the adapter built in initWidget displays. The widget getters hand the search box, buttons,
 * list, progress bar and result text to the base class. When the add/edit screen returns
 * RESULT_OK, refreshData is called so the list is loaded again.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiUmum;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActivityPreEntryPaket extends BaseMaster {

    /**
     * The list the adapter shows and that item clicks index by position; it grows one page at a
     * time.
     */
    ArrayList<PreEntryPaketItem> itemPaket = new ArrayList<>();
    /**
     * Holds only the rows of the latest page query, because getPartialData clears it before each
     * query.
     */
    ArrayList<PreEntryPaketItem> itemPaketFromQuery = new ArrayList<>();
    EditText edt_search;
    ImageView img_del;
    ListView listview;
    ArrayAdapter<PreEntryPaketItem> adapterPaket;
    Button btn_new;
    RelativeLayout btn_search;
    TextView txt_result;
    ProgressBar mLoading;
    /**
     * Static so the anonymous listeners and getPartialData can use the activity set in
     * initVariable; it always holds the most recently initialised instance.
     */
    static Context mContext;

    /**
     * Opens ActivityAddEditPaket in "new" mode with request code 1, so a RESULT_OK return reloads
     * the list in onActivityResult.
     */
    private View.OnClickListener onNewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FungsiUmum.hideKeyboard2(mContext);
            Intent intent = new Intent(ActivityPreEntryPaket.this, ActivityAddEditPaket.class);
            intent.putExtra("operasi", "new");
            startActivityForResult(intent, 1);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

    }

    @Override
    public boolean getPartialData(String search,final int page) {
        itemPaketFromQuery.clear();

        // Pages are 1-based, so page 2 gives rowStart 31 and rowEnd 60, and both bounds are
        // inclusive in the BETWEEN filter.
        int rowStart=((page-1)*30)+1;
        int rowEnd=page*30;
        // double single quotes so the search text and category code stay inside the SQL literals
        String safeSearch = search == null ? null : search.replace("'", "''");
        String kodeKat = Login_Activity.kodeKat == null ? null : Login_Activity.kodeKat.replace("'", "''");
        String query="";
        // For each package in a branch whose Kategori Cabang equals the category code, the query
        // sums Jml*(HrgSatuan-disc) over DetailPaket and DetailPaketNonStok, using 0 where a sum
        // is null. It keeps packages whose keterangan contains the search text, numbers them by
        // kode and returns only the requested row window.
        query="select * from (select *,rownum=row_number() over(order by kode) from " +
                "(select m.kode,m.keterangan,m.tglmulai,m.tglakhir," +
                "isnull(" +
                "(SELECT SUM(dp.Jml*(dp.HrgSatuan-dp.disc)) from DetailPaket dp" +
                " where dp.branch = k.branch and kode = m.Kode" +
                "),0)+" +
                "isnull((SELECT SUM(Jml*(HrgSatuan-disc))" +
                " FROM DetailPaketNonStok WHERE Branch = k.branch " +
                " and kode = m.Kode" +
                "),0) as xxx, isnull(m.Gambar,'') as Gambar from masterpaket m," +
                " (SELECT branch FROM Kategori WHERE Cabang='"+kodeKat+"') k" +
                " where m.branch=k.branch and m.keterangan like '%"+safeSearch+"%') as Tbl) as Tbl2 " +
                "where rownum between "+rowStart+" and "+rowEnd;

        SQLEksekPembayaran SQLEksekPembayaran = new SQLEksekPembayaran(mContext);
        ResultSet result = SQLEksekPembayaran.EksekQuery(query,0);
        try {
            // An empty first page returns false. A later page returns true even when it has no
            // rows, which leaves itemPaketFromQuery empty.
            if(result.isBeforeFirst() || page != 1) {
                while(result.next()) {
                    // Column 5 is the computed total; when it is null the item gets 0 instead.
                    if(result.getString(5) != null){
                        itemPaketFromQuery.add(new PreEntryPaketItem(result.getString(1),result.getString(2),result.getString(3),result.getString(4), result.getInt(5),result.getString(6)));

                    }else{

                        itemPaketFromQuery.add(new PreEntryPaketItem(result.getString(1),result.getString(2),result.getString(3),result.getString(4),0,result.getString(6)));

                    }
                }

            } else {
                return false;
            }
        } catch (SQLException e) {
            // After an SQL error the method still returns true, keeping any rows read before the
            // failure.
            reconnecting();
            e.printStackTrace();
        } finally {
            // Closes the result set on every path, including the early false return.
            SQLEksekPembayaran.tutupResultSet(result);
        }
        return true;
    }

    @Override
    public ProgressBar getLoadingBar() {
        return mLoading;
    }

    @Override
    public ListView getListView() {
        return listview;
    }

    @Override
    public TextView getTextResult() {
        return txt_result;
    }

    @Override
    public ArrayAdapter<?> getListAdapter() {
        return adapterPaket;
    }

    @Override
    public ImageView getImageDel() {
        return img_del;
    }

    @Override
    public EditText getSearchBox() {
        return edt_search;
    }

    @Override
    public List<?> getList() {
        return itemPaket;
    }

    @Override
    public void initVariable() {
        // Must run before the listeners and queries, which all reach the database and keyboard
        // helper through mContext.
        mContext = this;
    }

    @Override
    public void initWidget() {
        edt_search = (EditText) findViewById(R.id.edt_search);
        btn_search = (RelativeLayout) findViewById(R.id.btn_go);
        btn_new = (Button) findViewById(R.id.btn_new);
        img_del = (ImageView) findViewById(R.id.img_del);
        listview = (ListView) findViewById(R.id.list_barang);
        txt_result = (TextView) findViewById(R.id.txt_result);
        mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
        // The adapter wraps itemPaket itself, so rows appended to that list are what the ListView
        // shows.
        adapterPaket = new PreEntryPaketAdapter(this, itemPaket);
        listview.setAdapter(adapterPaket);
    }

    @Override
    public void initListener() {
        super.initListener();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                FungsiUmum.hideKeyboard2(mContext);
                Intent intent = new Intent(ActivityPreEntryPaket.this, ActivityAddEditPaket.class);
                intent.putExtra("operasi", "update");
                // The position indexes itemPaket, so the tapped row's kode and image name go to
                // the edit screen together with "update".
                intent.putExtra("kodePaket",itemPaket.get(position).getKode());
                intent.putExtra("gambar",itemPaket.get(position).getGambar());
                startActivityForResult(intent, 1);
            }
        });
        btn_new.setOnClickListener(onNewClickListener);
    }

    @Override
    public View getSearchButton() {
        return btn_search;
    }

    @Override
    public Button getNewButton() {
        return btn_new;
    }

    @Override
    public void addItemFromQueryToList() {
        // Appends rather than replaces, so each loaded page adds to the rows already shown.
        itemPaket.addAll(itemPaketFromQuery);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes leave the list unchanged, and the request code is not checked.
        if(resultCode == RESULT_OK) {
            refreshData();
        }
    }


    @Override
    public void selainRequestCodeBaseMaster(int requestCode, int resultCode,
                                               Intent data) {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_search_paket;
    }

    @Override
    public Activity getMyActivity() {
        return this;
    }

}
