/*
 * Lists a branch's open purchase orders within a date range, 30 rows per page, and lets the user
 * open one for editing, hand it back to a calling screen, or cancel it. The superclass drives
 * paging: getPartialData loads one page into itemPOQuery, and addItemFromQueryToList appends that
 * page to itemPO, which backs the adapter. Item taps check the staff role and the branch edit
 * flags before masukEdit runs. A delete tap goes through cekNotaBisaBatal, then CekNotaPOBatal,
 * then DialogCancelPO, then BatalNotaPO, and ends in refreshData. The date range starts as the
 * last seven days and can be changed from the menu.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceUmum;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityPreEntryPO extends BaseMaster {
    Context ctx;
    TextView txt_result;
    /**
     * Rows shown by the adapter; grows by one page per addItemFromQueryToList call and is the list
     * that click positions index into.
     */
    ArrayList<PreEntryPOItem> itemPO = new ArrayList<PreEntryPOItem>();
    /**
     * Rows of the most recently fetched page only; cleared at the start of every getPartialData
     * call.
     */
    ArrayList<PreEntryPOItem> itemPOQuery = new ArrayList<>();
    ArrayAdapter<PreEntryPOItem> adapterPO;

    ImageView img_del;
    EditText edt_search;
    RelativeLayout btn_go;
    Button btn_new;
    /**
     * Kodenota of each row in itemPOQuery, in the same order; cleared and filled together with it.
     */
    ArrayList<String> kodeRO= new ArrayList<>();
    ListView listPO;
    ProgressBar mLoading;

    /**
     * Branch edit rights from Kategori, loaded once by getKategori; both stay false until that
     * load finds a row.
     */
    boolean isUserEditHari,isUserEdit;
    /**
     * "search" puts the screen in picker mode, where a tap returns the chosen PO to the caller
     * instead of opening the editor.
     */
    String operasi ="";
    /**
     * Inclusive date bounds in yyyy-MM-dd, compared against masterpo.Tgl in the list query.
     */
    String tglAwal = "";
    String tglAkhir = "";
    /**
     * Makes getKategori run only after the first page query that returns a result set.
     */
    boolean isGetKategori = true;

    @Override
    public boolean getPartialData(String keyword, int i) {
        itemPOQuery.clear();
        kodeRO.clear();

        // row_number starts at 1 and BETWEEN is inclusive, so page 1 gives rows 1..30 and page 3
        // gives rows 61..90.
        int mulai = 1+((i-1)*30);
        int akhir = i*30;

        // The branch's Kategori row is copied into #Kategori, and its PO1BPB1 flag picks the mode.
        // With 0, a PO is listed while some stock line has jml*rasio above terpenuhi (or the same
        // test holds for the bonus quantity), or some non-stock line has jml above terpenuhi. With
        // 1, a PO is listed only while no non-cancelled purchase receipt names it in NoPO. Both
        // modes also require: not cancelled, no <Close> in the remark, Kodenota starting with both
        // the branch code and the search text (quotes doubled), and a supplier without
        // RefCustOrigin.
        String qryGBU2 = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                "SELECT * INTO #Kategori FROM Kategori where cabang='"+ Login_Activity.kodeKat+"' " +
                "IF (select PO1BPB1 from #kategori)=0\n" +
                "BEGIN \n" +
                "select * from \n" +
                "(\n" +
                "select *, rownum=row_number() over(order by Kodenota) \n" +
                "from \n" +
                "(\n" +
                "select distinct * \n" +
                "from \n( \n" +
                "select distinct m.Kodenota,m.Tgl,m.Supplier,m.ShipFrom,DeliveryBy,m.DeliveryDate,PartialDelivery,m.MataUang,m.Total," +
                "m.Disc,M.SellFrom as SellFrom_1, m.PPN AS PPN_1,m.PPN_Persen,m.PPH AS PPH_1," +
                "m.PPH_Persen,m.PPNBM,m.PPNBM_Persen,m.TotalBayar,m.DocumentRequired,m.TobeDeliveredTo," +
                "m.NoPoReq,m.Dibatalkan,m.Buyer,m.Approved,m.refinv,m.ppnpersenmanual,m.StatusCetak, m.ETA, m.ETD," +
                "p.* , m.keterangan KeteranganNota, m.StatusCetak2, m.NoTR \n"+
                "from masterpo m, detailpo d , Supplier p, #kategori kk \n" +
                "where (m.Tgl between '"+tglAwal+"' and '"+tglAkhir+"') and m.kodenota=d.kodenota and m.dibatalkan=0 \n"+
                "and (isnull(m.keterangan,'') not like '%<Close>%') \n" +
                "and ( ((d.jml*d.rasio)>d.terpenuhi) or ((d.jmlBonus*d.rasioBonus)>d.terpenuhiBonus)) \n" +
                "and (m.Kodenota like '"+Login_Activity.kodeKat+"' +'%') and (p.kode=m.supplier) \n" +
                "and m.kodenota like kk.branch + '%' \n" +
                "and (m.Kodenota like '"+edt_search.getText().toString().replace("'", "''")+"' +'%') \n" +
                "and isnull(p.RefCustOrigin,'')='' \n"+
                "union all \n" +
                "select distinct m.Kodenota,m.Tgl,m.Supplier,m.ShipFrom,DeliveryBy,m.DeliveryDate," +
                "PartialDelivery,m.MataUang,m.Total,m.Disc,M.SellFrom as SellFrom_1, m.PPN AS PPN_1,m.PPN_Persen,m.PPH AS PPH_1," +
                "m.PPH_Persen,m.PPNBM,m.PPNBM_Persen,m.TotalBayar,m.DocumentRequired,m.TobeDeliveredTo," +
                "m.NoPoReq,m.Dibatalkan,m.Buyer,m.Approved,m.refinv,m.ppnpersenmanual,m.StatusCetak, m.ETA, m.ETD, p.* , " +
                "m.Keterangan KeteranganNota, m.StatusCetak2, m.NoTR \n"+
                "from masterpo m, detailpononstok d , Supplier p, #kategori kk \n" +
                "where (m.Tgl between '"+tglAwal+"' and '"+tglAkhir+"') and m.kodenota=d.kodenota and m.dibatalkan=0 " +
                "and (isnull(m.keterangan,'') not like '%<Close>%') and ((d.jml)>d.terpenuhi) \n" +
                "and (m.Kodenota like '"+Login_Activity.kodeKat+"' +'%') and (p.kode=m.supplier) \n" +
                "and m.kodenota like kk.branch + '%' \n" +
                "and (m.Kodenota like '"+edt_search.getText().toString().replace("'", "''")+"' +'%') \n" +
                "and isnull(p.RefCustOrigin,'')='' \n)x \n" +
                ") as tbl \n" +
                ") as tbl2 \n" +
                "where rownum between "+mulai+" and "+akhir+" \n" +
                "END \n" +
                "ELSE \n" +
                "IF (select PO1BPB1 from #kategori)=1 \n" +
                "BEGIN \n" +
                "select distinct(isnull(d.nopo,'WITHOUT PO')) Kodenota \n" +
                "into #tOutstandingPO\n"+
                "from detailbeli d, masterbeli m, #kategori k2 \n" +
                "where m.kodenota=d.kodenota and isnull(m.keterangan,'') not like '%<BATAL>%' and m.kodenota like k2.branch+'%' \n" +
                "union \n" +
                "select distinct(isnull(d.nopo,'WITHOUT PO')) Kodenota \n" +
                "from detailbelinonstok d, masterbeli m, #kategori k2 \n" +
                "where m.kodenota=d.kodenota and isnull(m.keterangan,'') not like '%<BATAL>%' and m.kodenota like k2.branch+'%' \n" +
                "\n" +
                "select * \n" +
                "from \n" +
                "(\n" +
                "select *, rownum=row_number() over(order by Kodenota) \n" +
                "from \n" +
                "(\n" +
                "select distinct x.* \n" +
                "from \n( \n"+
                "select distinct m.Kodenota,m.Tgl,m.Supplier,m.ShipFrom,DeliveryBy,m.DeliveryDate,PartialDelivery," +
                    "m.MataUang,m.Total,m.Disc,M.SellFrom as SellFrom_1, m.PPN AS PPN_1,m.PPN_Persen,m.PPH AS PPH_1," +
                    "m.PPH_Persen,m.PPNBM,m.PPNBM_Persen,m.TotalBayar,m.DocumentRequired,m.TobeDeliveredTo," +
                    "m.NoPoReq,m.Dibatalkan,m.Buyer,m.Approved,m.refinv,m.ppnpersenmanual,m.StatusCetak, m.ETA, m.ETD," +
                    " p.* , m.Keterangan KeteranganNota, m.StatusCetak2, m.NoTR \n"+
                "from masterpo m, Supplier p, #kategori kk \n" +
                "where (m.Tgl between '"+tglAwal+"' and '"+tglAkhir+"') and (m.Kodenota like '"+edt_search.getText().toString().replace("'", "''")+"' +'%') " +
                        "and m.dibatalkan=0 and (isnull(m.keterangan,'') not like '%<Close>%') and m.kodenota not in( \n" +
                "select KodeNota from #tOutstandingPO\n" +
                ") \n" +
                "and (m.Kodenota like '"+Login_Activity.kodeKat+"' +'%') and (p.kode=m.supplier) " +
                        "and m.kodenota like kk.branch + '%' and isnull(p.RefCustOrigin,'')='' \n)x \n"+
                ") as tbl \n" +
                ") as tbl2 \n" +
                "where rownum between "+mulai+" and "+akhir+" \n" +
                "END ";

        // The last argument 0 is the same value every select in this class passes; BatalNotaPO
        // passes 1 for its update.
        ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(qryGBU2, 0);
        // A null result set is treated as a lost connection, and the page reports no data.
        if (rs == null) {
            reconnecting();
            return false;
        }
        try {
            // Only an empty first page returns false; an empty later page falls through and
            // returns true with itemPOQuery left empty.
            if(!rs.isBeforeFirst()){
                if(i==1) {
                    return false;
                }
            }

            while (rs.next()){
                // Columns follow the select list: 1 Kodenota, 2 Tgl, 3 Supplier, 6 DeliveryDate, 9
                // Total, 10 Disc, 12 PPN_1. java.sql.Date prints as yyyy-MM-dd, which is the
                // format onItemClick compares against today; a null date becomes the text "null"
                // and never matches.
                PreEntryPOItem item = new PreEntryPOItem(rs.getString(1), String.valueOf(rs.getDate(6)), "", rs.getInt(9), 0, rs.getInt(12),rs.getInt(10),rs.getString(3));
                // Columns 28 and 29 are m.ETA and m.ETD, the last fixed columns before the
                // supplier's p.* columns.
                item.ETA = rs.getString(28);
                item.ETD = rs.getString(29);
                item.tglNota = rs.getString(2);
                itemPOQuery.add(item);
                kodeRO.add(rs.getString(1));

            }
        } catch (SQLException e) {
            // After a read error the method still returns true and keeps the rows read before the
            // failure.
            reconnecting();
            e.printStackTrace();
        }

        // Loaded here rather than in initWidget so the flags come from the same connection that
        // just succeeded.
        if (isGetKategori) {
            getKategori();
            isGetKategori = false;
        }

        return true;
    }


    /**
     * If several Kategori rows match, the last one read wins; if none match or the query fails,
     * the flags keep their earlier values.
     */
    private void getKategori() {
        String s = "select useredithari, useredit from Kategori " +
                "WHERE Cabang='"+Login_Activity.kodeKat+"'";
        ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(s, 0);
        if (rs != null){
            try {
                while (rs.next()){
                    isUserEditHari = rs.getBoolean(1);
                    isUserEdit = rs.getBoolean(2);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every return to the screen, so changes saved in ActivityEntryPO or a
        // cancellation show up.
        refreshData();
    }

    private AdapterView.OnItemClickListener onListClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes itemPO, the adapter's list, not the last fetched page.
            final PreEntryPOItem item = itemPO.get(position);
            boolean isOpenEdit = false;
            // Same pattern as java.sql.Date's text form, so the equals check below compares like
            // with like.
            String s_today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            // same-day edit right only applies when the delivery date is today
            boolean today = item.getTglDel().equals(s_today);
            // ADMIN ENTRY and ADMINISTRATOR can always edit. Other staff need isUserEdit, or
            // either flag when delivery is today. For example, with isUserEditHari true and
            // isUserEdit false, a PO due yesterday is refused and falls to the authorization
            // dialog.
            if (       Login_Activity.jabatan_staff.equals("ADMIN ENTRY")
                    || Login_Activity.jabatan_staff.equals("ADMINISTRATOR")
                    || (today? (isUserEdit || isUserEditHari):isUserEdit)
                    )
            {
                isOpenEdit = true;
            }

            if (!isOpenEdit) {
                // masukEdit runs only if the dialog confirms an administrator login; otherwise the
                // tap does nothing.
                FungsiDialog.tampilDialogLogin2CekAdministrator(ctx, "AUTHORIZATION", new InterfaceUmum.interfaceCekIsAdministrator() {
                    @Override
                    public void jikaAdministrator() {
                        masukEdit(item);
                    }
                });
            }

            if (isOpenEdit) {
                masukEdit(item);
            }
        }
    };

    private void masukEdit(PreEntryPOItem item) {
        // operasi can be null only before initVariable runs, and that method replaces a missing
        // extra with "", so this equals call gets a non-null value.
        if (operasi.equals("search")){

            Intent inte_result = new Intent();
            inte_result.putExtra("kodePO",item.getKodeNota());
            inte_result.putExtra("kodeSup",item.getSupplier());

            // Picker mode: the caller receives the PO code and supplier code, and this screen
            // closes.
            setResult(RESULT_OK, inte_result);
            finish();

        } else {
            Intent intent = new Intent(ActivityPreEntryPO.this, ActivityEntryPO.class);

            intent.putExtra("kodeNota",item.getKodeNota());
            intent.putExtra("ppn", String.valueOf(item.getPpn()));
            intent.putExtra("tglDelivery", item.getTglDel());
            intent.putExtra("operasi", "update");
            intent.putExtra("eta", item.ETA);
            intent.putExtra("etd", item.ETD);
            // Net amount sent as text. For example, total 1000 and disc 100 give "900".
            intent.putExtra("total", String.valueOf(item.getTotal()-item.getDisc()));

            startActivity(intent);

        }
    }

    private View.OnClickListener onNewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without kodeNota, ActivityEntryPO gets only "new" to work from.
            Intent intent = new Intent(ActivityPreEntryPO.this, ActivityEntryPO.class);
            intent.putExtra("operasi", "new");
            startActivity(intent);

        }
    };


    @Override
    public ProgressBar getLoadingBar() {
        return mLoading;
    }

    @Override
    public ListView getListView() {
        return listPO;
    }

    @Override
    public TextView getTextResult() {
        return txt_result;
    }

    @Override
    public ArrayAdapter<?> getListAdapter() {
        return adapterPO;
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
    public java.util.List<?> getList() {
        return itemPO;
    }

    @Override
    public void addItemFromQueryToList() {
        // Because itemPOQuery is cleared per fetch, each call appends exactly the page just
        // loaded.
        itemPO.addAll(itemPOQuery);
    }

    @Override
    public Button getNewButton(){
        return btn_new;
    }

    @Override
    public void initVariable() {
        ctx = this;

        operasi = getIntent().getStringExtra("operasi");
        // Log.e throws on a missing extra, which falls back to an empty operation
        try {
            Log.e("", operasi);
        } catch (Exception e) {
            operasi = "";
        }
    }

    @Override
    public void initWidget() {
        img_del = (ImageView) findViewById(R.id.img_del);
        edt_search = (EditText) findViewById(R.id.edt_searchKode);
        btn_go = (RelativeLayout) findViewById(R.id.btn_go);
        btn_new = (Button) findViewById(R.id.btn_new);
        txt_result = (TextView) findViewById(R.id.txt_result);
        listPO = (ListView) findViewById(R.id.list_item);
        mLoading = (ProgressBar)findViewById(R.id.mainSpinner1) ;

        // The adapter's delete action enters the cancellation flow with the row's Kodenota.
        adapterPO = new PreEntryPOAdapter(this, itemPO, new PreEntryPOListener.List() {
            @Override
            public void onClickDelete(String kodeNota) {
                cekNotaBisaBatal(kodeNota);
            }
        });
        listPO.setAdapter(adapterPO);

        // Default range is seven days ago through today; the title shows it so the user sees what
        // is filtered.
        tglAwal = FungsiUmum.getCalculatedDate("yyyy-MM-dd", -7);
        tglAkhir = FungsiUmum.getCalculatedDate("yyyy-MM-dd", 0);
        setTitlePreEntryPO(tglAwal, tglAkhir);
    }

    void setTitlePreEntryPO(String tglAwal, String tglAkhir) {
        setTitle("Purchase Order"+" ("+tglAwal+" to " + tglAkhir + ")");
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_search_master;
    }

    @Override
    public Activity getMyActivity() {
        return this;
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_new.setOnClickListener(onNewClickListener);
        // Registered after super.initListener() so this item handler is the one left on the list.
        getListView().setOnItemClickListener(onListClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sales_usage,menu);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The action-bar home arrow enabled in onCreateOptionsMenu closes this screen.
            case android.R.id.home:
                finish();
                break;

            case R.id.act_date:
                // The picker callback stores the new bounds, retitles, and reloads from the first
                // page through refreshData.
                InterfaceUmum.interfaceDialogSetTglAwalAkhir l = new InterfaceUmum.interfaceDialogSetTglAwalAkhir() {
                    @Override
                    public void getTglAwalAkhir(String tglAwal, String tglAkhir) {
                        ActivityPreEntryPO.this.tglAwal = tglAwal;
                        ActivityPreEntryPO.this.tglAkhir = tglAkhir;

                        setTitlePreEntryPO(ActivityPreEntryPO.this.tglAwal, ActivityPreEntryPO.this.tglAkhir);
                        refreshData();
                    }
                };
                FungsiDialog.DialogPilihTglAwalAkhir(ctx, l, tglAwal, tglAkhir, "","");

                break;
        }
        // Returns false even for handled items.
        return false;
    }

    /**
     * This screen handles no request codes beyond those the superclass processes.
     */
    @Override
    public void selainRequestCodeBaseMaster(int requestCode, int resultCode, Intent data) {

    }

    private void cekNotaBisaBatal(final String notaPO) {
        // Only ADMINISTRATOR cancels without a prompt; ADMIN ENTRY, which may edit freely, still
        // needs administrator authorization here.
        if (!Login_Activity.jabatan_staff.equals("ADMINISTRATOR")) {
            InterfaceUmum.interfaceCekIsAdministrator l = new InterfaceUmum.interfaceCekIsAdministrator() {
                @Override
                public void jikaAdministrator() {
                    masukProsesBatal(notaPO);
                }
            };
            FungsiDialog.tampilDialogLogin2CekAdministrator(ctx, "AUTHORIZATION", l);
        } else {
            masukProsesBatal(notaPO);
        }

    }

    /**
     * Cancellation goes ahead only when the check returns false, meaning nothing references the
     * PO. A true result, from a reference or a failed check, ends the flow silently.
     */
    void masukProsesBatal(final String notaPO) {
        CekNotaPOBatal cekNotaPOBatal = new CekNotaPOBatal(ActivityPreEntryPO.this);
        cekNotaPOBatal.setListener(new PreEntryPOListener.SudahBatal() {
            @Override
            public void onResult(boolean b) {

                if (!b){

                    DialogCancelPO dialogCancelPO = new DialogCancelPO();
                    dialogCancelPO.setListener(new PreEntryPOListener.Dialog() {
                        @Override
                        public void onSubmit(String keterangan) {
                            new BatalNotaPO(ctx, new PreEntryPOListener.BatalNota() {
                                @Override
                                public void onFinish() {
                                    refreshData();
                                }
                            }).execute(notaPO, keterangan);
                        }
                    });

                    // The reason entered here becomes part of the cancellation remark written by
                    // BatalNotaPO.
                    dialogCancelPO.show(getFragmentManager(), "dialog isi keterangan batal");

                }
            }
        });
        cekNotaPOBatal.execute(notaPO);
    }

    /**
     * Background check of whether any non-cancelled purchase receipt (stock, non-stock or asset
     * detail) names the PO in NoPO. Having no argument, a null result set or an SQL error also
     * yields true, so a failed check blocks cancellation instead of allowing it.
     */
    static class CekNotaPOBatal extends AsyncTask<String, Void, Boolean>{

        private Context context;
        private PreEntryPOListener.SudahBatal listener;
        private ProgressDialog dialog;

        public CekNotaPOBatal(Context context){
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog keeps the user from starting a second action while
            // the query runs.
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            if (strings.length == 0) return true;

            String notaPO = strings[0].replace("'", "''");

            String query = "select m.keterangan from masterbeli m, detailbeli d where m.kodenota = d.kodenota " +
                    "and isNULL(m.keterangan,'') not like '%<BATAL>%' " +
                    "and d.NoPO='"+ notaPO +"' " +
                    "UNION " +
                    "select m.keterangan from masterbeli m, detailbelinonstok d where m.kodenota = d.kodenota " +
                    "and isNULL(m.keterangan,'') not like '%<BATAL>%' " +
                    "and d.NoPO='"+ notaPO +"' " +
                    "UNION " +
                    "select m.keterangan from masterbeli m, detailbeliasset d where m.kodenota = d.kodenota " +
                    "and isNULL(m.keterangan,'') not like '%<BATAL>%' " +
                    "and d.NoPO='"+ notaPO +"'";


            ResultSet rs = new SQLEksekPembayaran(context).EksekQuery(query, 0);
            if (rs == null) return true;
            try {
                // One matching row is enough; the remark text itself is not read.
                if(rs.next()){
                    return true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return true;
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The dialog is dismissed before the listener runs, so a dialog the listener opens is
            // not covered by it.
            if (dialog != null){
                dialog.dismiss();
            }

            if (listener != null) listener.onResult(aBoolean);
        }

        public void setListener(PreEntryPOListener.SudahBatal l){
            this.listener = l;
        }
    }



    /**
     * Marks a PO cancelled by setting Dibatalkan to 1, which removes it from the list query.
     * Expects two arguments: the PO code and the user's reason.
     */
    static class BatalNotaPO extends AsyncTask<String, Void, Void> {

        private Context context;
        private PreEntryPOListener.BatalNota listener;
        private ProgressDialog dialog;

        public BatalNotaPO(Context context, PreEntryPOListener.BatalNota l){
            this.context = context;
            this.listener = l;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            if (strings.length == 0) return null;

            String notaPO = strings[0].replace("'", "''");

            // The remark is replaced with "<BATAL> reason BY staff ON " followed by the server
            // date in style 103 (dd/mm/yyyy). Quotes in the reason and code are doubled before
            // they go into the string.
            String query = "update MasterPO set Dibatalkan = 1, Keterangan = '<BATAL> "
                    + strings[1].replace("'", "''")+ " BY " + Login_Activity.kode_staff + " " +
                    "ON ' +CONVERT(VARCHAR(255), GETDATE(), 103) where KodeNota = '"+ notaPO +"'";


            // The update's outcome is not checked; onFinish fires and the list refreshes either
            // way.
            new SQLEksekPembayaran(context).EksekQuery(query, 1);

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (dialog != null){
                dialog.dismiss();
            }

            if (listener != null) listener.onFinish();
        }

    }

    /**
     * Callback types that connect the adapter, the check task, the reason dialog and the cancel
     * task back to this activity.
     */
    interface PreEntryPOListener{
        interface List{
            void onClickDelete(String kodeNota);
        }

        interface SudahBatal{
            void onResult(boolean sudahBatal);
        }

        interface Dialog{
            void onSubmit(String keterangan);
        }

        interface BatalNota{
            void onFinish();
        }
    }
}
