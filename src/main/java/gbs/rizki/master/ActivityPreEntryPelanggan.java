/*
 * Shows customer records from the pelanggan table as a paged, searchable list whose codes start
 * with the logged-in category code. For the car-wash business type the query also gathers each
 * customer's units and plate numbers, so a search matches either the unit text or the company
 * name. The rest follows the BaseMaster flow: getPartialData fills itemPelangganFromQuery with one
 * page of up to 30 rows, and addItemFromQueryToList appends them to itemPelanggan for the adapter.
 * Tapping a row or the new button opens ActivityEntryPelanggan with request code 1.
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
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiCek;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActivityPreEntryPelanggan extends BaseMaster {

    /**
     * The adapter's backing list; item clicks read the customer code from it by position.
     */
    ArrayList<PreEntryPelangganItem> itemPelanggan = new ArrayList<>();
    /**
     * Holds only the latest page's rows and is cleared at the start of each getPartialData call.
     */
    ArrayList<PreEntryPelangganItem> itemPelangganFromQuery = new ArrayList<>();
    EditText edt_search;
    ImageView img_del;
    ListView listview;
    ArrayAdapter<PreEntryPelangganItem> adapterPelanggan;
    Button btn_new;
    RelativeLayout btn_search;
    TextView txt_result;
    ProgressBar mLoading;
    static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    /**
     * Opens the entry screen in "update" mode for the kode found at the tapped position in
     * itemPelanggan.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Intent intent = new Intent(ActivityPreEntryPelanggan.this, ActivityEntryPelanggan.class);
            intent.putExtra("operasi", "update");
            intent.putExtra("kodeCust", itemPelanggan.get(position).getKodePel());
            intent.putExtra("activity", "customer");
            startActivityForResult(intent, 1);
        }
    };

    private View.OnClickListener onNewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ActivityPreEntryPelanggan.this, ActivityEntryPelanggan.class);
            intent.putExtra("operasi", "new");
            intent.putExtra("activity", "customer");
            startActivityForResult(intent, 1);


        }
    };

    @Override
    public boolean getPartialData(final String search, final int page) {
        itemPelangganFromQuery.clear();
        // Example: page 3 gives rows 61 to 90 of the numbered result.
        int rowStart=((page-1)*30)+1;
        int rowEnd=page*30;
        // double single quotes so the search text and category code stay inside the SQL literals
        String safeSearch = search == null ? null : search.replace("'", "''");
        String kodeKat = Login_Activity.kodeKat == null ? null : Login_Activity.kodeKat.replace("'", "''");
        String query;
        // FOR XML PATH('') joins every vehicle of the customer into one string such as ",
        // Keterangan(nopol), Keterangan(nopol)", and '' replaces a null. The search removes all
        // spaces from both that string and the search text before matching, so spacing differences
        // do not stop a match.
        if(FungsiCek.isJenisUsahaCarWash()){
            query =
                    " SELECT * " +
                            "FROM (" +
                            "  select *,rownum=row_number() over(order by kode) from " +
                            " (select p.kode,perusahaan,badanhukum,alamat,kota, " +
                            " ISNULL((SELECT ', '+(u.Keterangan+'('+n2.nopol+')') " +
                            " FROM NomorRangka n2 join Unit u on n2.Unit=u.kode " +
                            "WHERE n2.cust= p.Kode " +
                            "FOR XML PATH('')),'') unit " +
                            " from pelanggan p " +
                            "where p.kode like '" + kodeKat + "'+'%' " +
                            ") a " +
                            " where (replace(a.unit,' ','') like '%'+'" + safeSearch.replaceAll(" ", "") + "'+'%' " +
                            "or a.perusahaan like '%" + safeSearch + "%') " +
                            ") Tbl " +
                            " where rownum between " + rowStart + " and " + rowEnd + " ";
        }else{
            // Outside car-wash mode the unit column is always empty and only perusahaan is matched
            // against the search text.
            query="select * from (" +
                    "select *,rownum=row_number() over(order by kode) from" +
                    " (select kode,perusahaan,badanhukum,alamat,kota,'' unit" +
                    " from pelanggan where kode like '"+kodeKat+"'+'%' " +
                    "and perusahaan like '%"+safeSearch+"%' )" +
                    " as p " +
                    " ) as tbl " +
                    "where rownum between "+rowStart+" and "+rowEnd+";";
        }

        SQLEksek SQLEksek = new SQLEksek(mContext);
        ResultSet result = SQLEksek.EksekQueryWithGetCountColumn(query,0,7,"kode", "rownum");

        try {
            // An empty first page returns false; any later page returns true even with no rows.
            if(result.isBeforeFirst() || page != 1) {
                while(result.next()) {
                    // Column 6 is the raw unit string, tidied by getUnit before the item is built.
                    itemPelangganFromQuery.add(new PreEntryPelangganItem(result.getString(1),result.getString(2),result.getString(3),result.getString(4),result.getString(5), getUnit( result.getString(6))));
                }
            } else {
                return false;
            }
        } catch (SQLException e) {
            // On an SQL error the method reconnects and still returns true with whatever rows were
            // read.
            reconnecting();
            e.printStackTrace();
        } finally {
            // Closes the result on all paths, including the early false return.
            SQLEksekPembayaran.tutupResultSet(result);
        }
        return true;
    }

    /**
     * Strips the two-character ", " prefix added by the concatenation, so ", A(1), B(2)" becomes
     * "A(1), B(2)". It returns "" for an empty string, a string without ", ", or any exception
     * such as a null argument.
     */
    String getUnit(String unit){
        String temp="";
        try{
            if(!unit.equals("") && unit.contains(", ")){
                temp = unit.substring(2);
            }
            // Caps the text at 100 characters: a 130-character string becomes its first 100
            // characters plus "...", 103 in all.
            if(temp.length()>100){
                temp=temp.substring(0,100)+"...";
            }
        }catch (Exception e){

        }
        return temp;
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
        return adapterPelanggan;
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
        return itemPelanggan;
    }

    @Override
    public void initVariable() {
        // Must run before initWidget, because the adapter there is built with mContext.
        mContext = this;
    }

    @Override
    public void initWidget() {
        edt_search = (EditText) findViewById(R.id.edt_search);
        btn_search = (RelativeLayout) findViewById(R.id.btn_go);
        btn_new = (Button) findViewById(R.id.btn_new);
        img_del = (ImageView) findViewById(R.id.img_del);
        listview = (ListView) findViewById(R.id.list_pelanggan);
        txt_result = (TextView) findViewById(R.id.txt_result);
        mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
        // Bound to itemPelanggan itself, so rows appended there are what the list displays.
        adapterPelanggan = new PreEntryPelangganAdapter(mContext, itemPelanggan);
        listview.setAdapter(adapterPelanggan);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Calls super first so the base listeners are set up, then adds the row and new-button
        // handlers.
        getListView().setOnItemClickListener(onItemClickListener);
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
        // Appends instead of replacing, so pages accumulate in the shown list.
        itemPelanggan.addAll(itemPelangganFromQuery);
    }

    @Override
    public void selainRequestCodeBaseMaster(int requestCode, int resultCode,
                                               Intent data) {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_search_pelanggan;
    }

    @Override
    public Activity getMyActivity() {
        return this;
    }


}
