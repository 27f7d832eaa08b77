/*
 * Lists the branch's item categories from the BrgKategori table in pages of 30 rows, and lets the
 * user edit a row or add a new one through the same dialog layout. The overrides hand the widgets,
 * the adapter and the backing list to BaseMaster. getPartialData loads one page into
 * itemModFromQuery, and addItemFromQueryToList appends that page to itemMod, the list adapterMod
 * shows. Both dialogs build SQL from their inputs, run it through SQLEksek and then call
 * refreshData(). The active field is shared by the two dialogs, so each one resets it when it
 * opens.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActivityKategoriBarang extends BaseMaster {
    EditText edt_search;
    ImageView img_del;
    ListView listview;
    TextView txt_result;
    ProgressBar mLoading;
    Button btn_new;
    RelativeLayout btn_go;

    /**
     * Shows itemMod; list click positions index into itemMod directly, so the adapter and the list
     * must stay in step.
     */
    ArrayAdapter<EntryKategoriBarangItem> adapterMod;
    /**
     * Grows page by page, since addItemFromQueryToList appends without clearing.
     */
    ArrayList<EntryKategoriBarangItem> itemMod = new ArrayList<>();

    /**
     * Holds only the latest page, because getPartialData clears it before each query.
     */
    ArrayList<EntryKategoriBarangItem> itemModFromQuery = new ArrayList<>();
    int counter = 0;

    /**
     * Static so the query helpers and the dialog adapters can reach the activity; it is set in
     * initVariable, which must run before any query.
     */
    static Context mContext;
    static boolean tmp_refresh, inisialisasi, masihAdaData = true, searching;
    /**
     * Aktif value written by both dialogs, "1" or "0". The edit dialog resets it from the row; the
     * add dialog resets it from the switch's initial state.
     */
    String active = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake on this screen when the login-wide setting is on.
        if (Login_Activity.keep_screen_on == true) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow closes the screen, yet every item is reported as handled by
        // returning true.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return true;
    }

    // Next category code for the branch: last number + 1, zero-padded to three digits
    private String kodeGenKat() {
        String result = "";
        // The first two statements rebuild the temp table #Kategori from the Kategori rows for the
        // login's kodeKat. The last statement picks the highest BrgKategori code that starts with
        // the branch and a slash. Single quotes in the login values are doubled so they stay
        // inside the SQL literals.
        String qry = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + String.valueOf(Login_Activity.kodeKat).replace("'","''")+"' "+
                "select TOP(1) kode from BrgKategori where Kode like '"+String.valueOf(Login_Activity.branch).replace("'","''")+"/%' ORDER BY Kode DESC";

        SQLEksek sq = new SQLEksek(mContext);
        ResultSet rs = sq.EksekQuery(qry, 0);

        try {
            // With no matching code the method returns an empty string, and a parse or SQL failure
            // also leaves it empty.
            if (rs.next()) {
                // Everything after the last slash is the running number: "B01/007" gives "007",
                // which parses to 7 and becomes 8.
                int i = rs.getString(1).lastIndexOf("/");

                String angka = rs.getString(1).substring(i + 1, rs.getString(1).length());
                int ck = Integer.parseInt(angka);
                ck = ck + 1;

                String kode = String.valueOf(ck);
                int j = kode.length();
                // Adds 3 minus the digit count zeros, so "8" gets two zeros and the result is
                // branch + "/008". From 1000 up the loop runs zero times and the number is used as
                // is.
                for (int k = 0; k < 3 - j; k++) {
                    result = result + "0";
                }

                result =  Login_Activity.branch+"/"+result +kode;
            }
        } catch (NumberFormatException | SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean getPartialData(String filter, int start) {
        // Cleared first so the list holds only this call's page.
        itemModFromQuery.clear();

        // Page start covers rows (start-1)*30+1 to start*30 of the categories ordered by Urutan,
        // so start 2 gives rows 31 to 60. Rows are limited to codes beginning with the branch and
        // descriptions containing filter, and a null SetPrint comes back as an empty string.
        String qry = "select * from (select kode,Keterangan,isnull(SetPrint,'') SetPrint,Aktif,IPPrinter,Urutan,rownum=row_number() over(order by Urutan) from BrgKategori where Kode like '"+String.valueOf(Login_Activity.branch).replace("'","''")+"%' and Keterangan like '%"+String.valueOf(filter).replace("'","''")+"%') as Tbl where rownum between "+((start-1) * 30 + 1) +" and "+ (start*30);
        SQLEksekPembayaran sq = new SQLEksekPembayaran(mContext);
        ResultSet rs = sq.EksekQuery(qry, 0);
        try {
            // isBeforeFirst is true only when the result has rows, so false is returned just for
            // an empty first page; later pages return true even when they have no rows.
            if (rs.isBeforeFirst() || start != 1) {
                while (rs.next()) {
                    // The six columns go to the item constructor in select order: kode,
                    // Keterangan, SetPrint, Aktif, IPPrinter, Urutan.
                    itemModFromQuery.add(new EntryKategoriBarangItem(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6)));
                }
                return true;
            } else{
                return false;
            }
        } catch (SQLException e) {
            // On an SQL error the helper reconnects, and the method still returns true with
            // whatever rows were read before the failure.
            reconnecting();
            e.printStackTrace();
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
        return adapterMod;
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
    public View getSearchButton() {
        return btn_go;
    }

    @Override
    public List<?> getList() {
        return itemMod;
    }

    @Override
    public void initVariable() {
        mContext = this;
    }

    @Override
    public void initWidget() {
        edt_search = findViewById(R.id.edt_search);
        img_del = findViewById(R.id.img_del);
        listview = findViewById(R.id.list_barang);
        txt_result = findViewById(R.id.txt_result);
        mLoading = findViewById(R.id.mainSpinner1);
        btn_new = findViewById(R.id.btn_new);
        btn_go = findViewById(R.id.btn_go);

        // The adapter is built over itemMod itself, so the rows shown are whatever that list
        // holds.
        adapterMod = new EntryKategoriBarangAdapter(this, itemMod);
        listview.setAdapter(adapterMod);
        // Empties the list so the first load starts from no rows.
        itemMod.removeAll(itemMod);
    }

    @Override
    public void initListener() {
        // The base listeners are set up first; this screen then adds the new-button and row-click
        // handlers.
        super.initListener();
        btn_new.setOnClickListener(onBtnNewClickListener);
        listview.setOnItemClickListener(onItemClickListener);
    }

    private List<String> getListSetPrint(){
        // Fixed print targets for the spinner. A stored SetPrint value that is not in this list
        // leaves the edit dialog on the first entry, KITCHEN, which is then saved on OK.
        List<String> list = new ArrayList<>();
        list.add("KITCHEN");
        list.add("KITCHEN2");
        list.add("KITCHEN3");
        list.add("BAR");
        list.add("BAR2");
        list.add("BAR3");

        return list;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // Opens the edit dialog for the tapped row, fills it from itemMod at that position,
            // and saves changes back by the row's Kode.
            LayoutInflater layoutInflater = LayoutInflater.from(ActivityKategoriBarang.this);
            final View promptView = layoutInflater.inflate(R.layout.dialog_add_edit_kategori_barang, null);
            final AlertDialog alertDialogBuilder = new AlertDialog.Builder(ActivityKategoriBarang.this).create();
            final EditText edt_keterangan = promptView.findViewById(R.id.edt_keterangan);
            final EditText edt_urutan = promptView.findViewById(R.id.edt_urutan);
            final Switch sw = promptView.findViewById(R.id.sw_active);
            final Button btn_ok = promptView.findViewById(R.id.btn_ok);
            Spinner sp_setprint = promptView.findViewById(R.id.sp_setprint);

            List<String> list;
            ArrayAdapter<String> adapter;

            list = getListSetPrint();
            adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            sp_setprint.setAdapter(adapter);

            //SET DEFAULT ARRAY
            for (int i=0; i<list.size(); i++){
                // Selects the spinner entry equal to the row's stored print target and stops at
                // the first match.
                if (list.get(i).equals(itemMod.get(position).getPrint())){
                    sp_setprint.setSelection(i);
                    break;
                }
            }

            edt_keterangan.setText(itemMod.get(position).getKeterangan());
            edt_urutan.setText(itemMod.get(position).getUrutan());

            // Any Aktif other than "0" shows as on. active is set to match, so pressing OK without
            // touching the switch saves the stored state.
            if(itemMod.get(position).getAktif().equals("0")){
                sw.setChecked(false);
                active = "0";
            } else{
                sw.setChecked(true);
                active = "1";
            }

            // Registered after setChecked, so setting the initial state does not fire it; from
            // here on every toggle writes "1" or "0" into active.
            sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b == true){
                        active = "1";
                    } else{
                        active = "0";
                    }
                }
            });

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Updates the row by its Kode. The spinner text is trimmed, and single
                        // quotes in every value are doubled before going into the literals. Urutan
                        // is written as the text from the field.
                        String query = "UPDATE BrgKategori SET setPrint='"+sp_setprint.getSelectedItem().toString().trim().replaceAll("'","''")+"'," +
                                "Aktif = '"+active+"', " +
                                "Keterangan = '"+edt_keterangan.getText().toString().replaceAll("'","''")+"', " +
                                "Urutan = '"+edt_urutan.getText().toString().replaceAll("'","''")+"' WHERE Kode = '"+String.valueOf(itemMod.get(position).getKode()).replace("'","''")+"'";


                        SQLEksek sh2 = new SQLEksek(mContext);
                        sh2.EksekQuery(query, 1);
                        // Reloads the list so the edit shows. On any exception the dialog stays
                        // open and only the stack trace is printed.
                        refreshData();
                        alertDialogBuilder.dismiss();
                        Toast.makeText(mContext, "Data Updated", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Tapping outside the dialog or pressing back closes it without saving.
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setView(promptView);

            alertDialogBuilder.show();
        }
    };

    private View.OnClickListener onBtnNewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the same dialog layout empty for a new category. No row value is preselected,
            // so the spinner starts on KITCHEN.
            LayoutInflater layoutInflater = LayoutInflater.from(ActivityKategoriBarang.this);
            final View promptView = layoutInflater.inflate(R.layout.dialog_add_edit_kategori_barang, null);
            final AlertDialog alertDialogBuilder = new AlertDialog.Builder(ActivityKategoriBarang.this).create();
            final EditText edt_keterangan = promptView.findViewById(R.id.edt_keterangan);
            final EditText edt_urutan = promptView.findViewById(R.id.edt_urutan);
            final Switch sw = promptView.findViewById(R.id.sw_active);
            final Button btn_ok = promptView.findViewById(R.id.btn_ok);
            Spinner sp_setprint = promptView.findViewById(R.id.sp_setprint);

            List<String> list;
            ArrayAdapter<String> adapter;

            list = getListSetPrint();
            adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            sp_setprint.setAdapter(adapter);

            // active is taken from the switch's initial state, because the edit dialog may have
            // left another value in it.
            active = sw.isChecked() ? "1" : "0";
            sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b == true){
                        active = "1";
                    } else{
                        active = "0";
                    }
                }
            });

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The new code is made on the server. #Kategori is rebuilt for kodeKat,
                        // @kode takes the highest BrgKategori code starting with a Branch in
                        // #Kategori, and @kode2 is that Branch, a slash and dbo.incalfno3 applied
                        // to characters 7 to 9 of @kode. The set of @kode2 reads Branch from
                        // #Kategori as a single value, so it relies on that table holding one row.
                        String query = String.valueOf(" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                                " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + String.valueOf(Login_Activity.kodeKat).replace("'","''") + "' " +
                                " declare @kode varchar (9) " +
                                " declare @kode2 varchar (9) " +
                                " set @kode = (Select top 1 x.kode from (select kt.Kode  from BrgKategori kt, #Kategori k  where kt.kode like k.Branch+'%') x, #kategori k  order by x.kode Desc) " +
                                " set @kode2 = (select Branch+'/'+dbo.incalfno3(substring(@kode,7,3),3,'0',1) from #kategori) " +
                                " insert into brgkategori (Kode, Keterangan, SetPrint,Urutan,Aktif) " +
                                "values (@kode2, '"+ edt_keterangan.getText().toString().replaceAll("'","''") +"', '"+sp_setprint.getSelectedItem().toString().trim().replaceAll("'","''")+"','"+ edt_urutan.getText().toString().replaceAll("'","''") +"','"+ active +"')");

                        SQLEksek sh2 = new SQLEksek(mContext);
                        sh2.EksekQuery(query, 1);
                        // As in the edit dialog, the list reloads and the dialog closes only when
                        // the insert runs without an exception.
                        refreshData();
                        alertDialogBuilder.dismiss();
                        Toast.makeText(mContext, "Data Updated", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setView(promptView);

            alertDialogBuilder.show();
        }
    };


    @Override
    public Button getNewButton() {
        return btn_new;
    }

    @Override
    public void addItemFromQueryToList() {
        // Appends rather than replaces, so earlier pages stay in itemMod.
        itemMod.addAll(itemModFromQuery);
    }

    /**
     * Left empty: this screen does nothing with the results passed here.
     */
    @Override
    public void selainRequestCodeBaseMaster(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int getLayoutResourceId() {
        // Layout for this screen; it must hold every id looked up in initWidget.
        return R.layout.activity_urutan_kategori_barang;
    }

    @Override
    public Activity getMyActivity() {
        return this;
    }
}
