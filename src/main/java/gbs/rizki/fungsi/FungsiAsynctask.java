/*
 * Runs the app's database lookups and order saves off the UI thread as AsyncTask subclasses. Each
 * task shows a non-cancelable ProgressDialog in onPreExecute and does its query work in
 * doInBackground. In onPostExecute it then fills views, shows a Toast or AlertDialog, or calls an
 * InterfaceUmum callback. The static launchers build a static nested task that holds its own
 * Context, while the inner task classes read ctx from an enclosing FungsiAsynctask instance.
 * Searches resolve to a message, a direct pick or a chooser. SaveOrderGuestMenu either hands order
 * rows to an offline writer or runs one transactional T-SQL batch that merges, inserts or replaces
 * lines on a nota.
 */
package gbs.rizki.fungsi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.master.PreEntryPelangganItem;
import gbs.rizki.master.PreEntryServiceItem;
import gbs.rizki.master.PreEntryServiceNoPriceAdapter;
import gbs.rizki.menuresto.ActivityGuestMenuLandscape;
import gbs.rizki.menuresto.ActivityGuestMenuPotrait;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemNoRangka;
import gbs.rizki.menuresto.ItemsAndAdapter.ListNoRangkaAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.ListPelangganAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.ModifierItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;
import gbs.rizki.menuresto.pos.PilihMejaItems;

import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * An instance is needed mainly to create the inner task classes, which use its ctx; the static
 * launchers and static nested tasks work without one.
 */
public class FungsiAsynctask {

    /**
     * Context shared by every inner task for dialogs, toasts and query helpers; ChoosePOS and
     * SaveOrderGuestMenu cast it to Activity to start the next screen, so for them it must be an
     * Activity.
     */
    Context ctx;
    String jenisapp,kodeNota,posjenis,posnomeja,poskodeMeja,poskodeNota,poskodeCust,posnamacust;
    String pesan;

    public String getPesan(){
        return pesan;
    }
    public FungsiAsynctask(Context ctx) {
        this.ctx = ctx;
    }

    public FungsiAsynctask(Context ctx,
                           String jenisapp,String kodeNota,
                           String posjenis,String posnomeja,
                           String poskodeMeja,String poskodeNota,
                           String poskodeCust,String posnamacust) {
        this.ctx = ctx;
        this.jenisapp=jenisapp;
        this.kodeNota=kodeNota;
        this.posjenis=posjenis;
        this.posnomeja=posnomeja;
        this.poskodeMeja=poskodeMeja;
        this.poskodeNota=poskodeNota;
        this.poskodeCust=poskodeCust;
        this.posnamacust=posnamacust;
    }

    /**
     * Doubles every single quote in the search text before the task sees it, so a term like O'Neil
     * travels as O''Neil inside a SQL literal. namaAlias is carried through untouched and handed
     * back with the chosen customer in prosesGetCustomer. Unlike the other launchers this one has
     * no API-level check and calls executeOnExecutor directly.
     */
    public static void callGetListPelangganWithNamaAlias(String kataPencarian, AlertDialog builder, Context ctx, InterfaceUmum.interfaceDialogSearchCustAddNewCust interfacePelanggan, InterfaceUmum.interfaceCekPelangganBerdasarkanNoTelp interfaceCek, boolean cekPelanggan,String namaAlias) {
        new getListPelanggan(kataPencarian.replaceAll("'","''"), builder, ctx, interfacePelanggan,interfaceCek,cekPelanggan,namaAlias).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same customer search with an empty namaAlias, so prosesGetCustomer receives an empty alias
     * for selections made through this entry point.
     */
    public static void callGetListPelanggan(String kataPencarian, AlertDialog builder, Context ctx, InterfaceUmum.interfaceDialogSearchCustAddNewCust interfacePelanggan, InterfaceUmum.interfaceCekPelangganBerdasarkanNoTelp interfaceCek, boolean cekPelanggan) {
        new getListPelanggan(kataPencarian.replaceAll("'","''"), builder, ctx, interfacePelanggan,interfaceCek,cekPelanggan,"").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * executeOnExecutor is not available before API 11, so older devices use execute(). On newer
     * ones THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting
     * in line on the default serial executor.
     */
    public static void getDataIKFromServer(String isiPaket,String split, InterfaceUmum.interfaceGetDataFromIK inter, Context ctx){
        if (Build.VERSION.SDK_INT >= 11) {
            new getDataFromIK( isiPaket,split, inter, ctx).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new getDataFromIK( isiPaket,split, inter, ctx).execute();
        }
    }

    /**
     * Sets iscustcome to 1 on the masterso row whose kodenota equals kodenotaso;
     * inter.prosesSukses runs only when the update reports no error text.
     */
    public static void setKolomIsCustComeMasterSO(Context ctx,String kodenotaso, InterfaceUmum.interfaceUpdateIsCustCome inter){
        if (Build.VERSION.SDK_INT >= 11) {
            new setIsCustCome(ctx,kodenotaso, inter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new setIsCustCome( ctx,kodenotaso, inter).execute();
        }
    }

    /**
     * Starts the service-type search for kataPencarian. The search dialog passed as builder is
     * dismissed by the task only once at least one result comes back.
     */
    public static void callGetListJenisPekerjaan(String kataPencarian, AlertDialog builder, Context ctx, InterfaceUmum.interfaceDialogSearchJenisPekerjaan inter) {
        if (Build.VERSION.SDK_INT >= 11) {
            new getListJenisPekerjaan( kataPencarian, builder, ctx, inter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new getListJenisPekerjaan( kataPencarian, builder, ctx, inter).execute();
        }
    }

    /**
     * Looks up outstanding bookings for nopol between tglAwal and tglAkhir. The strings go to the
     * query helper as given, and the full result list goes to inter.
     */
    public static void callGetListOutStandingBooking(String nopol, String tglAwal, String tglAkhir, Context ctx, InterfaceUmum.interfaceSearchOutstandingBooking inter) {
        if (Build.VERSION.SDK_INT >= 11) {
            new getListOutstandingBooking( nopol, tglAwal, tglAkhir, ctx, inter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new getListOutstandingBooking( nopol, tglAwal, tglAkhir, ctx, inter).execute();
        }
    }

    /**
     * Fills the customer name and address fields from the customer whose Telp equals the phone
     * typed in edt_telp, limited to the branch in Login_Activity.kodeKat. The EditTexts are
     * changed only in onPreExecute and onPostExecute; doInBackground only reads the text of
     * edt_telp.
     */
    public class GetPelanggan extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        EditText edt_cust,edt_address,edt_telp;
        /**
         * The result strings start empty, and an empty kode_cust after the query is how
         * onPostExecute detects that no customer matched.
         */
        String kode_cust,nama_cust,address_cust, telp_cust, pesanError="";

        public GetPelanggan(EditText edt_cust,
                            EditText edt_address,
                            EditText edt_telp) {
            this.edt_cust=edt_cust;
            this.edt_address=edt_address;
            this.edt_telp=edt_telp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();


            // Clearing these before the query means a lookup that throws or finds nothing ends
            // with empty strings, which onPostExecute treats as no match.
            kode_cust="";
            nama_cust="";
            address_cust="";
            telp_cust="";

            // The tag of edt_cust carries the customer code, so it is blanked together with the
            // text. Name and address stay disabled while the query runs, so nothing typed can be
            // overwritten by the result.
            edt_cust.setTag("");
            edt_cust.setText("");
            edt_address.setText("");

            edt_cust.setEnabled(false);
            edt_address.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... params) {


            try {
                SQLEksek getdata=new SQLEksek(ctx);
                // The batch first rebuilds #tempkategoripelanggan from the Kategori rows of branch
                // Login_Activity.kodeKat. It then selects customers whose kode contains that
                // branch code, whose Telp equals the typed phone with quotes doubled, and whose
                // kode starts with one of those Cabang values. Columns are 1 a right-six part of
                // Kode, 2 Kode, 3 Perusahaan, 4 Alamat, 5 Kota and 6 Telp; NULL in the last three
                // becomes empty text.
                String stringQuery=" if (select object_id('tempdb..#tempkategoripelanggan')) is not null drop table #tempkategoripelanggan  SELECT * INTO #tempkategoripelanggan FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat +"'  select RIGHT(kode,6) as SimpleKode,Kode, Perusahaan, isnull(Alamat,''), isnull(Kota,''), isnull(Telp,'') from pelanggan p, #tempkategoripelanggan k  where ((kode like '%' + '"+Login_Activity.kodeKat+"' + '%') and (Telp ='"+edt_telp.getText().toString().replaceAll("'","''")+"' )) and p.kode like k.cabang+'%'  order by p.kode ";

                ResultSet getdata_2=getdata.EksekQuery(stringQuery,0);
                // pesan_error is read straight after EksekQuery, so a message from the helper is
                // kept even if iterating the result set then throws.
                pesanError=getdata.pesan_error();

                // Each row overwrites the previous one, so with several matches the last row in
                // kode order wins; column 5 is not read.
                while (getdata_2.next()){
                    kode_cust=getdata_2.getString(2);
                    nama_cust=getdata_2.getString(3);
                    address_cust=getdata_2.getString(4);
                    telp_cust=getdata_2.getString(6);
                }
            }catch (Exception e){
                // A message already reported by SQLEksek takes priority. The exception text fills
                // pesanError only when the helper left it empty, and String.valueOf turns a null
                // message into the text null.
                if (pesanError.equals("")) pesanError=String.valueOf(e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();

            // The code goes into the tag and the company name into the visible text, so the
            // selected customer code travels with the name field.
            edt_cust.setTag(kode_cust);
            edt_cust.setText(nama_cust);
            edt_address.setText(address_cust);

            // The name field is reopened for manual entry only when no customer matched; with a
            // match it stays locked to the found name. The address becomes editable in both cases.
            if (kode_cust.equals("")){
                edt_cust.setEnabled(true);
            }
            edt_address.setEnabled(true);


            // No match shows a warning with the helper or exception text when there is one, else
            // the generic no-data text; a successful match shows nothing.
            if (kode_cust.equals("")){

                AlertDialog.Builder build=new AlertDialog.Builder(ctx);
                build.setTitle("Warning");
                build.setMessage(pesanError.equals("") ? "There is no customer data" : pesanError);
                build.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                build.show();
            }
        }

    }



    /**
     * Loads the debit and credit bank lists and their EDC account lists into ArrayLists owned by
     * the caller, then refreshes adapter. The lists are filled in place, so the caller's
     * references see the new contents; reload is passed through to both loaders.
     */
    public class GetKartuKreditDebit extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        ArrayList<String> listBankDebit, listBankKredit,listAkunEDCDebit,listAkunEDCKredit,listAkunEDCKreditSettlement,listJenisBankKreditDoku;
        ArrayAdapter<String> adapter;
        boolean reload;

        public GetKartuKreditDebit(ArrayList<String> listBankDebit, ArrayList<String> listAkunEDCDebit,
                                   ArrayList<String> listBankKredit, ArrayList<String> listAkunEDCKredit,
                                   ArrayAdapter<String> adapter, boolean reload,
                                   ArrayList<String> listAkunEDCKreditSettlement, ArrayList<String> listJenisBankKreditDoku) {
            this.listBankDebit = listBankDebit;
            this.listBankKredit = listBankKredit;
            this.listAkunEDCDebit=listAkunEDCDebit;
            this.listAkunEDCKredit=listAkunEDCKredit;
            this.listAkunEDCKreditSettlement=listAkunEDCKreditSettlement;
            this.listJenisBankKreditDoku=listJenisBankKreditDoku;
            this.adapter = adapter;
            this.reload = reload;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            // These four lists are emptied on the UI thread before the background fill, so new
            // entries are not appended to old ones. The other two lists are handed to the loader
            // without being cleared here.
            listBankDebit.clear();
            listBankKredit.clear();
            listAkunEDCDebit.clear();
            listAkunEDCKredit.clear();
        }

        @Override
        protected String doInBackground(String... params) {
                // Debit lists load first through getKartuDebit, then the four credit-side lists
                // through the second loader. Each uses its own FungsiGetQuery with the same ctx
                // and reload, and no exception is caught in this method.
                FungsiGetQuery fungsiget=new FungsiGetQuery(ctx);
                fungsiget.getKartuDebit(reload,listBankDebit,listAkunEDCDebit);
                new FungsiGetQuery(ctx).getKartuKreditDanDoku(reload, listBankKredit, listAkunEDCKredit,listAkunEDCKreditSettlement,listJenisBankKreditDoku);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // adapter may be null when the caller only needs the lists; otherwise
            // notifyDataSetChanged runs here on the UI thread after both loaders have finished.
            if (adapter!=null){
                adapter.notifyDataSetChanged();

            }
        }

    }

    /**
     * Customer search behind the customer dialogs. In cekPelanggan mode it only reports through
     * interfaceCek whether anything matches. Otherwise it resolves the search to one
     * PreEntryPelangganItem and passes it to interfacePelanggan.
     */
    static class getListPelanggan extends AsyncTask<String, String, String> implements InterfaceUmum.interfaceDialogList{
        ProgressDialog pDialog;
        ArrayList<PreEntryPelangganItem> item;
        InterfaceUmum.interfaceDialogSearchCustAddNewCust interfacePelanggan;
        InterfaceUmum.interfaceCekPelangganBerdasarkanNoTelp interfaceCek;
        Context ctx;
        String kode,nama,telp,email;
        String kataPencarian;
        AlertDialog builder;
        String pesan="";
        boolean cekPelanggan;
        String namaAlias;

        public getListPelanggan(String kataPencarian, AlertDialog builder, Context ctx, InterfaceUmum.interfaceDialogSearchCustAddNewCust interfacePelanggan,InterfaceUmum.interfaceCekPelangganBerdasarkanNoTelp interfaceCek, boolean cekPelanggan,String namaAlias) {
            this.kataPencarian = kataPencarian;
            this.builder = builder;
            this.ctx = ctx;
            this.interfacePelanggan=interfacePelanggan;
            this.interfaceCek=interfaceCek;
            this.cekPelanggan=cekPelanggan;
            this.namaAlias=namaAlias;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("sdasdasdasdadad","sdaddwdqdqwd");
            // Logs which of the two modes this run uses.
            Log.e("cekPelanggan",String.valueOf(cekPelanggan));
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // item is assigned before the try, so onPostExecute can call item.size() even when the
            // query helper throws; exceptions are only printed.
            item=new ArrayList<>();
            try {
                FungsiGetQuery fungsiget=new FungsiGetQuery(ctx);
                String whereTelpEmail="";
                // Check mode adds a where clause built from the search text by
                // getQueryWherePelangganTelp. With cekPelanggan false the clause stays empty and
                // only kataPencarian drives the query.
                if (cekPelanggan){
                    whereTelpEmail=FungsiGetQuery.getQueryWherePelangganTelp(true,kataPencarian);
                }

                // An empty pesan means the query ran, and only then are rows turned into items;
                // after an error item stays empty.
                pesan=fungsiget.getDataFromQueryPelanggan(kataPencarian,whereTelpEmail);
                if (pesan.equals("")){
                    item=fungsiget.getDataPelangganItemNamaTelpAlamat();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // In normal mode, no result gives a Toast and one result is chosen directly through
            // pilihSalahSatu. Several results open a ListPelangganAdapter chooser titled from
            // R.string.judul_list_pelanggan_pos, with this task passed as its interfaceDialogList.
            // The search dialog builder is dismissed as soon as any result exists.
            if (item.size()>0){
                if (!cekPelanggan){
                    builder.dismiss();
                    if (item.size()>1){
                        ListPelangganAdapter adapter = new ListPelangganAdapter(ctx, item);
                        FungsiDialog.dialogListItem(ctx, ctx.getResources().getString(R.string.judul_list_pelanggan_pos),item, adapter,this);
                    }else {
                        pilihSalahSatu(item.get(0));
                    }
                }else {
                    // Check mode neither shows a list nor closes builder; the caller learns only
                    // true or false.
                    interfaceCek.adaPelanggan(true);
                }

            }else {
                if (!cekPelanggan){
                    Toast.makeText(ctx, "There is no customer data", Toast.LENGTH_LONG) .show();
                }else {
                    interfaceCek.adaPelanggan(false);
                }

            }
        }

        /**
         * Reached directly for a single result or from the chooser for a picked row. With no query
         * message it closes builder and passes the item, an empty second argument and namaAlias to
         * prosesGetCustomer; otherwise it shows pesan.
         */
        @Override
        public void pilihSalahSatu(Object pilihan) {
            pDialog.dismiss();
            if (pesan.equals("")){
                builder.dismiss();
                interfacePelanggan.prosesGetCustomer((PreEntryPelangganItem)pilihan,"",namaAlias);
            }else{
                Toast.makeText(ctx,pesan,Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Service-type search following the same none, one or many flow as the customer search. Rows
     * are shown through PreEntryServiceNoPriceAdapter, and the choice is returned through
     * prosesGetJenisPekerjaan.
     */
    static class getListJenisPekerjaan extends AsyncTask<String, String, String> implements InterfaceUmum.interfaceDialogList{
        ProgressDialog pDialog;
        ArrayList<PreEntryServiceItem> item;
        InterfaceUmum.interfaceDialogSearchJenisPekerjaan inter;
        Context ctx;
        String kode,nama,telp,email;
        String kataPencarian;
        AlertDialog builder;
        String pesan="";

        public getListJenisPekerjaan(String kataPencarian, AlertDialog builder, Context ctx, InterfaceUmum.interfaceDialogSearchJenisPekerjaan inter) {
            this.kataPencarian = kataPencarian;
            this.builder = builder;
            this.ctx = ctx;
            this.inter=inter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            item=new ArrayList<>();
            try {
                FungsiGetQuery fungsiget=new FungsiGetQuery(ctx);
                pesan=fungsiget.getDataFromQueryJenisPekerjaan(kataPencarian);
                if (pesan.equals("")){
                    item=fungsiget.getListItemJenisPekerjaan();
                }
            }catch (Exception e){
                // Unlike the customer search, an exception's text is kept in pesan, so the
                // empty-result Toast can show it instead of the default text.
                pesan=String.valueOf(e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            if (item.size()>0){
                builder.dismiss();
                if (item.size()>1){
                    PreEntryServiceNoPriceAdapter adapter=new PreEntryServiceNoPriceAdapter(ctx,item);
                    FungsiDialog.dialogListItem(ctx, ctx.getResources().getString(R.string.judul_list_service),item, adapter,this);
                }else {
                    pilihSalahSatu(item.get(0));
                }
            }else {
                // The Toast shows pesan when the helper or an exception left one, otherwise the
                // no-service text; builder is left open here.
                Toast.makeText(ctx, pesan.equals("") ? "There is no service" : pesan, Toast.LENGTH_LONG) .show();
            }
        }

        /**
         * The selection is cast to PreEntryServiceItem, matching the item list this task built and
         * gave to the chooser.
         */
        @Override
        public void pilihSalahSatu(Object pilihan) {
            pDialog.dismiss();
            if (pesan.equals("")){
                builder.dismiss();
                inter.prosesGetJenisPekerjaan((PreEntryServiceItem)pilihan);
            }else{
                Toast.makeText(ctx,pesan,Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Outstanding-booking search with no chooser: the whole PilihMejaItems list goes to
     * prosesGetOutstandingBooking when it holds at least one entry.
     */
    static class getListOutstandingBooking extends AsyncTask<String, String, String>{
        ProgressDialog pDialog;
        ArrayList<PilihMejaItems> item;
        InterfaceUmum.interfaceSearchOutstandingBooking inter;
        Context ctx;
        String nopol,tglAwal,tglAkhir;
        String pesan="";

        public getListOutstandingBooking(String nopol, String tglAwal, String tglAkhir, Context ctx, InterfaceUmum.interfaceSearchOutstandingBooking inter) {
            this.nopol = nopol;
            this.tglAwal = tglAwal;
            this.tglAkhir = tglAkhir;
            this.ctx = ctx;
            this.inter = inter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            item=new ArrayList<>();
            try {
                FungsiGetQuery fungsiget=new FungsiGetQuery(ctx);
                pesan=fungsiget.getDataFromQueryOutstandingBooking(nopol,tglAwal,tglAkhir);
                if (pesan.equals("")){
                    item=fungsiget.getListOutstandingBooking();
                }
            }catch (Exception e){
                pesan=String.valueOf(e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            if (item.size()>0){
                inter.prosesGetOutstandingBooking(item);
            }else {
                // An empty list shows the helper or exception text when there is one, else the
                // default no-data text.
                Toast.makeText(ctx, pesan.equals("") ? "There is no outstanding data" : pesan, Toast.LENGTH_LONG) .show();
            }
        }

    }

    /**
     * Runs FungsiUmum.cekPOS(true) in the background, then opens the Intent that call prepared or
     * reports a connection problem. The screen is started with startActivityForResult and request
     * code 1, so ctx must be an Activity.
     */
    public class ChoosePOS extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        Intent intent;
        String pesan="";

        public ChoosePOS() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Loading data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // FungsiUmum is created and used entirely on the worker thread; only its Intent and
            // pesan are carried to onPostExecute.
            FungsiUmum fungsi = new FungsiUmum(ctx);
            fungsi.cekPOS(true);
            intent = fungsi.getIntent();

            pesan = fungsi.getPesan();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed only if it is still showing. Any exception from dismissing
            // is swallowed so the dispatch below still runs, and pDialog is cleared in finally.
            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            } catch (Exception e) {
            } finally {
                pDialog = null;
            }

            // pesan decides the outcome. Empty starts the prepared intent, the exact text ERROR
            // shows the reconnect Toast, and any other text is examined by its parts around
            // colons.
            if (pesan.equals("")) {
                ((Activity) ctx).startActivityForResult(intent, 1);
            } else if (pesan.equals("ERROR")) {
                Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
            } else if (!pesan.equals("")) {
                // The part between the first and second colon is tested. For a message like Error:
                // null that part is " null", which contains null and shows the reconnect Toast. A
                // part containing Reconnecting shows the same Toast, and any other message shows
                // nothing.
                String [] namaError = pesan.split(":");
                if (namaError[1].contains("null")){
                    Log.e("getmessage null","null");
                    Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                }if (namaError[1].contains("Reconnecting")){
                    Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Saves one guest-menu order line, with its modifiers or package contents, to nota kodeNota,
     * then reopens the guest menu screen named by dari. jenis 1 writes TempDetailSO, 2 writes
     * TempDetailSONonStok, and 3 expands detailpaket into rows whose Paket is KodeMenu. status
     * buku adds a new line; any other status edits the existing line noitem.
     */
    public class SaveOrderGuestMenu extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        String kodeNota;
        double pointAwal;
        int jenis;
        String KodeMenu,keterangan_modifier,gudang,status;
        double harga_asli,disc1,disc2,disc3,disc4,discvalue,jml_order,PajakPOSRetail;
        int noitem;
        boolean PriceListIncPPn,isPPN;
        ArrayList<ModifierItems>pilih_modifier;
        ArrayList<ModifierItems>modifier;
        String dari,pesanError="";
        SQLiteDatabase db;
        ArrayList<ScrollPesananItem> detailpaket;
        ArrayList<ScrollPesananItem> detailpaketasli;
        ArrayList<ModifierItems> modifier_lama;
        /**
         * Only copies arguments. detailpaket carries the package rows as they will be saved, and
         * detailpaketasli the original per-package quantities used when editing. Each
         * pilih_modifier entry points into modifier through getPos() and carries its own quantity.
         */
        public SaveOrderGuestMenu(int jenis,boolean PriceListIncPPn, double harga_asli,
                                  double discvalue, double PajakPOSRetail, ArrayList<ModifierItems> pilih_modifier,
                                  ArrayList<ModifierItems> modifier, String status, double jml_order, int noitem, double pointAwal,
                                  String KodeMenu, String gudang, String keterangan_modifier, double disc2, double disc3, SQLiteDatabase db, ArrayList<ScrollPesananItem> detailpaket, ArrayList<ScrollPesananItem> detailpaketasli, String dari,String kodeNota,boolean isPPN,double disc1, double disc4) {
            this.jenis=jenis;
            this.PriceListIncPPn=PriceListIncPPn;
            this.harga_asli=harga_asli;
            this.discvalue=discvalue;
            this.PajakPOSRetail=PajakPOSRetail;
            this.pilih_modifier=pilih_modifier;
            this.modifier=modifier;
            this.status=status;
            this.jml_order=jml_order;
            this.noitem=noitem;

            this.pointAwal=pointAwal;
            this.KodeMenu=KodeMenu;
            this.gudang=gudang;
            this.keterangan_modifier=keterangan_modifier;
            this.disc2=disc2;
            this.disc3=disc3;
            this.db=db;
            this.detailpaket=detailpaket;
            this.detailpaketasli=detailpaketasli;
            this.dari=dari;
            this.kodeNota=kodeNota;
            this.isPPN=isPPN;
            this.disc1=disc1;
            this.disc4=disc4;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Loading data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Setting_variabel_OC.OFFLINE_MODE chooses between the local writer and the SQL batch. An
         * exception escaping either branch is only logged, so pesanError keeps whatever it held
         * when onPostExecute runs.
         */
        @Override
        protected String doInBackground(String... params) {

            try {
                if (Setting_variabel_OC.OFFLINE_MODE){

                    FungsiKirimAPIGuestMenuOffline jsonoffline=new FungsiKirimAPIGuestMenuOffline(ctx);

                        // When list prices include tax, the price and the discount value are
                        // converted to net before saving. With PajakPOSRetail 10 and harga_asli
                        // 110, the divisor is (10 + 100) / 100 = 1.1, giving 100.
                        if (PriceListIncPPn){
                            harga_asli=harga_asli/((PajakPOSRetail + 100) / 100);
                            Log.e("discvalue",discvalue+"");
                            discvalue=discvalue/((PajakPOSRetail + 100) / 100);
                            Log.e("discvalue s",discvalue+"");

                        }

                        // The menu item's point value comes from the local SQLite db, with _ as
                        // the package code because this is not a package row.
                        double pointtemp=FungsiUmum.getPoint(KodeMenu, db, jenis, "_", 0);
                        double pointMenu=pointtemp;
                        String noperkiraanmenu1 = "";
                        // Reads NoPerkiraan from the menu's Jenis 2 Kategori row for the logged-in
                        // branch. With several rows the last one read wins; with none it stays
                        // empty.
                        Cursor cekNoperkiraan1 = db.rawQuery(""
                                + "SELECT k.NoPerkiraan FROM Kategori k WHERE KodeMenu='"
                                + KodeMenu + "' AND Cabang='" + Login_Activity.kodeKat
                                + "' AND Jenis=2", null);
                        while (cekNoperkiraan1.moveToNext()) {
                            noperkiraanmenu1 = cekNoperkiraan1.getString(0);
                        }
                        cekNoperkiraan1.close();
                        ArrayList<ScrollPesananItem> itemPesanan=new ArrayList<>();
                        // A non-package item becomes a single ScrollPesananItem built from the
                        // task's fields. Inside this branch jenis is never 3, so the package
                        // argument is always _.
                        if (jenis != 3) {
                            ScrollPesananItem pesananItem = new ScrollPesananItem(KodeMenu,
                                    jml_order + "",
                                    harga_asli + "",
                                    "",
                                    jenis,
                                    noperkiraanmenu1,
                                    jenis == 3 ? KodeMenu : "_",
                                    "",
                                    "1",
                                    "0",
                                    "",
                                    pointMenu,
                                    0,
                                    0,
                                    gudang,
                                    disc1,
                                    disc2,
                                    disc3,
                                    disc4,
                                    discvalue,
                                    0, noitem
                            );
                            itemPesanan.add(pesananItem);
                        }else {
                            // Package rows are the detailpaket objects themselves, changed in
                            // place. For a new order each stored per-package quantity is
                            // multiplied by jml_order, e.g. 2 per package with 3 ordered gives 6.
                            // When editing, the quantity from detailpaketasli is used instead. The
                            // package count and gudang are copied onto every row.
                            for (int k=0;k<detailpaket.size();k++){
                                ScrollPesananItem item=detailpaket.get(k);
                                if (status.equals("buku")){
                                    item.setJumlah((jml_order*Double.parseDouble(detailpaket.get(k).getJumlah())) +"");
                                }else {
                                    item.setJumlah((jml_order*Double.parseDouble(detailpaketasli.get(k).getJumlah())) +"");
                                }
                                item.setJumlah_paket(jml_order+"");
                                item.setGudang(gudang);
                                itemPesanan.add(item);

                            }
                        }
                        // ceknonstok becomes true once any Stok or NonStok modifier is added as
                        // its own row, and it is passed on to the offline writer.
                        boolean ceknonstok=false;
                        String keterangan_modf="";
                        if (pilih_modifier.size() > 0) {

                            for (int i = 0; i < pilih_modifier.size(); i++) {
                                // Stok and NonStok modifiers become child rows priced through
                                // cariDiskon. Every other modifier type only adds its Keterangan
                                // to a comma-separated note.
                                if (modifier.get(pilih_modifier.get(i).getPos()).getJenis().equals("Stok")
                                        || modifier.get(pilih_modifier.get(i).getPos()).getJenis().equals("NonStok")){
                                    FungsiUmum fungsiumum=new FungsiUmum(ctx);
                                    fungsiumum.cariDiskon(modifier.get(pilih_modifier.get(i).getPos()).getKode(),
                                            modifier.get(pilih_modifier.get(i).getPos()).getHarga(),
                                            Login_Activity.itemdiskon,
                                            PriceListIncPPn,
                                            PajakPOSRetail,
                                            modifier.get(pilih_modifier.get(i).getPos()).getBrgPPN(),
                                            isPPN,
                                            2,
                                            1
                                    );
                                    // These locals shadow the task's price fields, so each
                                    // modifier gets its own discounts while the main item's
                                    // harga_asli and discounts stay untouched.
                                    double harga_asli=fungsiumum.getHargaAsli();
                                    double disc1=fungsiumum.getDisc();
                                    double disc2=fungsiumum.getDisc2();
                                    double disc3=fungsiumum.getDisc3();
                                    double disc4=fungsiumum.getDisc4();
                                    double discvalue=fungsiumum.getDiscValue();
                                    ScrollPesananItem disc =
                                            new ScrollPesananItem(modifier.get(pilih_modifier.get(i).getPos()).getKode(),
                                                    String.valueOf(pilih_modifier.get(i).getJumlah()),
                                                    harga_asli + "",
                                                    "",
                                                    modifier.get(pilih_modifier.get(i).getPos()).getJenis().equals("Stok") ? 1 : 2,
                                                    modifier.get(pilih_modifier.get(i).getPos()).getNoPerkiraan(),
                                                    "_",
                                                    "",
                                                    "1",
                                                    "0",
                                                    "",
                                                    modifier.get(pilih_modifier.get(i).getPos()).getPoint(),
                                                    jenis == 1 ? 1 : 0,
                                                    noitem,
                                                    modifier.get(pilih_modifier.get(i).getPos()).getGudang(),
                                                    disc1,
                                                    disc2,
                                                    disc3,
                                                    disc4,
                                                    discvalue,
                                                    1, 0);
                                    // setKodeParent links the modifier row to KodeMenu; the row's
                                    // type argument is 1 for Stok and 2 for NonStok.
                                    disc.setKodeParent(KodeMenu);
                                    itemPesanan.add(disc);
                                    ceknonstok=true;
                                }else {
                                    // Notes are joined with commas and no leading separator:
                                    // modifiers with Keterangan Spicy then No ice give Spicy,No
                                    // ice.
                                    if (keterangan_modf.equals("")){
                                        keterangan_modf+=modifier.get(pilih_modifier.get(i).getPos()).getKeterangan();
                                    }else{
                                        keterangan_modf+=","+modifier.get(pilih_modifier.get(i).getPos()).getKeterangan();
                                    }
                                }


                            }

                            // Runs only when at least one modifier was picked. A package puts the
                            // joined note on every row; otherwise it goes on the first list entry,
                            // which is the main item.
                            if (jenis==3){
                                for (int i = 0; i < itemPesanan.size(); i++) {
                                    itemPesanan.get(i).setKeterangan(keterangan_modf);
                                }
                            }else {
                                itemPesanan.get(0).setKeterangan(keterangan_modf);
                            }
                        }

                        // The built rows, the joined note and the mode (1 for buku, 2 otherwise)
                        // go to FungsiKirimAPIGuestMenuOffline together with the local db.
                        jsonoffline.insertUpdateData(kodeNota,
                                keterangan_modf,
                                itemPesanan,
                                ceknonstok,
                                jenis,
                                status.equals("buku") ? 1 : 2,
                                PriceListIncPPn,
                                PajakPOSRetail,isPPN,db);


                } else {

                    // Online mode builds one T-SQL batch in a and runs it further down.
                    // modifier_lama starts empty, and only the edit branch below fills it.
                    modifier_lama = new ArrayList<>();
                    String sql_stok = "";
                    String keterangan = "";
                    // Quotes in the note are doubled once here because the jenis 2 and package
                    // branches place keterangan_modifier into SQL literals directly.
                    if (keterangan_modifier != null) {
                        keterangan_modifier = keterangan_modifier.replaceAll("'", "''");
                    }

                    // Only single items of jenis 1 or 2 get Stok or NonStok child rows; package
                    // orders skip this block, so sql_stok stays empty for them.
                    if (jenis == 1 || jenis == 2) {
                        // When editing, the existing child rows of line noitem are read into
                        // modifier_lama and then deleted, so the new selection replaces them.
                        // Failures in this step are swallowed, and the batch below still runs.
                        if (status.equals("list")) {
                            // ParentStok is 1 for children of a jenis 1 item, whose line sits in
                            // TempDetailSO, and 0 for children of a jenis 2 item.
                            int parent_stok=0;
                            if (jenis == 1) {
                                parent_stok=1;
                            }

                            try {
                                SQLEksekPembayaran getmodifierlama =
                                        new SQLEksekPembayaran(ctx);
                                // Both temp tables are read with one union. The sixth column is
                                // the literal Stok or NonStok, so the source table of each row is
                                // known when matching later.
                                String modifier_lama_query =
                                        "select brg,Jml,noitem,parentstok,parentnoitem,'Stok' keterangan from TempDetailSO where " +
                                                "kodenota ='" + kodeNota + "' " +
                                                "and ParentStok="+parent_stok+" " +
                                                "and ParentNoItem="+noitem+" " +
                                                " union all "+
                                                " select JenisPekerjaan,Jml,noitem,parentstok,parentnoitem,'NonStok' keterangan from TempDetailSONonStok where " +
                                                "kodenota ='" + kodeNota + "' " +
                                                "and ParentStok="+parent_stok+" " +
                                                "and ParentNoItem="+noitem+" ";
                                ResultSet getmodifierlama_2 = getmodifierlama.EksekQuery(modifier_lama_query, 0);

                                while (getmodifierlama_2.next()) {
                                    // Each old child becomes a ModifierItems built from its code
                                    // (column 1), the source tag (column 6) and its Jml (column
                                    // 2).
                                    modifier_lama.add(new ModifierItems(
                                            getmodifierlama_2.getString(1),
                                            getmodifierlama_2.getString(6),
                                            getmodifierlama_2.getDouble(2),
                                            0));
                                }

                                SQLEksek delmodifierlama =
                                        new SQLEksek(ctx);
                                String del_modifier_lama_query =
                                        "DELETE FROM TEMPDETAILSO where " +
                                                "kodenota ='" + kodeNota + "' " +
                                                "and ParentStok="+parent_stok+" " +
                                                "and ParentNoItem="+noitem+" "
                                                + " DELETE FROM TempDetailSONonStok where " +
                                                "kodenota ='" + kodeNota + "' " +
                                                "and ParentStok="+parent_stok+" " +
                                                "and ParentNoItem="+noitem+" " +
                                                " ";
                                // The second argument is 1 here, as for the other statement
                                // batches in this file; calls that read rows pass 0.
                                delmodifierlama.EksekQuery(del_modifier_lama_query, 1);

                            } catch (Exception e) {

                            }

                        }
                        // c counts Stok and NonStok child rows together, so all children of one
                        // item get consecutive offsets after the parent's number.
                        int c = 0;
                        for (int i = 0; i < pilih_modifier.size(); i++) {
                            if (modifier.get(pilih_modifier.get(i).getPos()).getJenis().equals("Stok")
                                    || modifier.get(pilih_modifier.get(i).getPos()).getJenis().equals("NonStok")){
                                double harga_modifier = modifier.get(pilih_modifier.get(i).getPos()).getHarga();
                                // The modifier's point value comes from the local db with jenis 0
                                // and package code _.
                                double pointModifier = FungsiUmum.getPoint(modifier.get(pilih_modifier.get(i).getPos()).getKode(), db, 0, "_", 0);//iki point modifier

                                FungsiUmum fungsiumum=new FungsiUmum(ctx);

                                if (modifier.get(pilih_modifier.get(i).getPos()).getJenis().equals("Stok")) {

                                    fungsiumum.cariDiskon(modifier.get(pilih_modifier.get(i).getPos()).getKode(),
                                            harga_modifier,
                                            Login_Activity.itemdiskon,
                                            PriceListIncPPn,
                                            PajakPOSRetail,
                                            modifier.get(pilih_modifier.get(i).getPos()).getBrgPPN(),
                                            isPPN,
                                            2,
                                            1
                                    );
                                    double harga_asli=fungsiumum.getHargaAsli();
                                    double disc1=fungsiumum.getDisc();
                                    double disc2=fungsiumum.getDisc2();
                                    double disc3=fungsiumum.getDisc3();
                                    double disc4=fungsiumum.getDisc4();
                                    double discvalue=fungsiumum.getDiscValue();

                                    if (status.equals("buku")) {

                                        // For a new order a Stok child gets NoItem
                                        // ISNULL(@noitem_stok + c + 1, c + 1) and ParentNoItem
                                        // ISNULL(@noit, 1), both set by sql2. With @noit at 6, the
                                        // first child is 7 and the next child of either kind is 8.
                                        // ParentStok is 1 on these rows.
                                        sql_stok = sql_stok + " insert into TempDetailSO  (KodeNota, NoItem, Brg, Gudang, Jml, Rasio, HrgSatuan,  DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, Keterangan, JmlPaket, Paket,JmlBonus, RAsioBonus,point,ParentStok,ParentNoItem) VALUES ( '" + kodeNota + "', ISNULL(@noitem_stok+" + (c + 1) + "," + (c + 1) + "),'" + modifier.get(pilih_modifier.get(i).getPos()).getKode() + "','" + modifier.get(pilih_modifier.get(i).getPos()).getGudang() + "'," + pilih_modifier.get(i).getJumlah() + ",'1'," + harga_asli + ",'0', " + disc1 + ", " + disc2 + ", " + disc3 + ", " + disc4 + ", " + discvalue + ", '', '1', '_', '0', '1'," + pointModifier + ",1,ISNULL(@noit,1)) ";

                                    } else {

                                        double jml_lama = 0;
                                        for (int k = 0; k < modifier_lama.size(); k++) {
                                            if (modifier_lama.get(k).getJenis().equals("Stok")) {
                                                if (modifier_lama.get(k).getKode().equals(modifier.get(pilih_modifier.get(i).getPos()).getKode())) {
                                                    jml_lama = modifier_lama.get(k).getJumlah();
                                                }
                                            }
                                        }

                                        // When editing, the child points at the existing line
                                        // through ParentNoItem = noitem and takes its quantity
                                        // from the new selection.
                                        sql_stok = sql_stok + " insert into TempDetailSO  (KodeNota, NoItem, Brg, Gudang, Jml, Rasio, HrgSatuan,  DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, Keterangan, JmlPaket, Paket,JmlBonus, RAsioBonus,point,ParentStok,ParentNoItem) VALUES ( '" + kodeNota + "', ISNULL(@noitem_stok+" + (c + 1) + "," + (c + 1) + "),'" + modifier.get(pilih_modifier.get(i).getPos()).getKode() + "','" + modifier.get(pilih_modifier.get(i).getPos()).getGudang() + "'," + pilih_modifier.get(i).getJumlah() + ",'1'," + harga_asli + ",'0', " + disc1 + ", " + disc2 + ", " + disc3 + ", " + disc4 + ", " + discvalue + ", '', '1', '_', '0', '1'," + pointModifier + ",1," + noitem + ") ";

                                    }
                                    c++;
                                } else if (modifier.get(pilih_modifier.get(i).getPos()).getJenis().equals("NonStok")) {

                                    // NonStok modifiers are priced with 2 as the last cariDiskon
                                    // argument instead of 1. Their rows go to TempDetailSONonStok
                                    // with the default cost center and the modifier code as
                                    // JenisPekerjaan.
                                    fungsiumum.cariDiskon(modifier.get(pilih_modifier.get(i).getPos()).getKode(),
                                            harga_modifier,
                                            Login_Activity.itemdiskon,
                                            PriceListIncPPn,
                                            PajakPOSRetail,
                                            modifier.get(pilih_modifier.get(i).getPos()).getBrgPPN(),
                                            isPPN,
                                            2,
                                            2
                                    );
                                    double harga_asli=fungsiumum.getHargaAsli();
                                    double disc1=fungsiumum.getDisc();
                                    double disc2=fungsiumum.getDisc2();
                                    double disc3=fungsiumum.getDisc3();
                                    double disc4=fungsiumum.getDisc4();
                                    double discvalue=fungsiumum.getDiscValue();

                                    if (status.equals("buku")) {
                                        // A new NonStok child is saved with Jml 1 and numbered
                                        // from @noit_jasa, which sql2 sets to the same start as
                                        // @noitem_stok.
                                        sql_stok = sql_stok + " insert into TempDetailSONonStok  (Kodenota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, NoCostCenter,JmlPaket, Paket, JenisPekerjaan,point,ParentStok,ParentNoItem) values ( '" + kodeNota + "', ISNULL(@noit_jasa+" + (c + 1) + "," + (c + 1) + "),'" + modifier.get(pilih_modifier.get(i).getPos()).getNoPerkiraan() + "','','1',''," + harga_asli + ",0," + disc1 + ", " + disc2 + ", " + disc3 + ", " + disc4 + ", " + discvalue + ",'" + Setting_variabel_OC.noCostCenterDefault + "', 1, '_', '" + modifier.get(pilih_modifier.get(i).getPos()).getKode() + "'," + pointModifier + ",1,ISNULL(@noit,1)) ";
                                    } else {
                                        // When editing, a NonStok child keeps the quantity of the
                                        // old child with the same code in modifier_lama, or 1 if
                                        // that code was not there before. With two old rows of one
                                        // code, the later one wins.
                                        double jml_lama = 1;
                                        for (int k = 0; k < modifier_lama.size(); k++) {
                                            if (modifier_lama.get(k).getJenis().equals("NonStok")) {
                                                if (modifier_lama.get(k).getKode().equals(modifier.get(pilih_modifier.get(i).getPos()).getKode())) {
                                                    jml_lama = modifier_lama.get(k).getJumlah();
                                                }
                                            }
                                        }

                                        sql_stok = sql_stok + " insert into TempDetailSONonStok  (Kodenota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, NoCostCenter,JmlPaket, Paket, JenisPekerjaan,point,ParentStok,ParentNoItem) values ( '" + kodeNota + "', ISNULL(@noit_jasa+" + (c + 1) + "," + (c + 1) + "),'" + modifier.get(pilih_modifier.get(i).getPos()).getNoPerkiraan() + "','',"+jml_lama+",''," + harga_asli + ",0," + disc1 + ", " + disc2 + ", " + disc3 + ", " + disc4 + ", " + discvalue + ",'" + Setting_variabel_OC.noCostCenterDefault + "', 1, '_', '" + modifier.get(pilih_modifier.get(i).getPos()).getKode() + "'," + pointModifier + ",1," + noitem + ") ";
                                    }
                                    c++;
                                }
                            } else {
                                // Other modifier types only add text to keterangan, which becomes
                                // part of the item's matching key in the SQL below.
                                if (keterangan.equals("")) {
                                    keterangan += modifier.get(pilih_modifier.get(i).getPos()).getKeterangan();
                                } else {
                                    keterangan += "," + modifier.get(pilih_modifier.get(i).getPos()).getKeterangan();
                                }
                            }
                        }
                    }

                        // fungsiumum1 is queried with quantity 0 and fungsiumum2 with the ordered
                        // quantity. The first supplies the wholesale threshold and the prices used
                        // when a merged total reaches it; the second supplies prices for this
                        // order alone.
                        FungsiUmum fungsiumum1=new FungsiUmum(ctx); //untuk jml=0
                        FungsiUmum fungsiumum2=new FungsiUmum(ctx); //untuk jml mau diisi


                        double jml_jualan = 1;
                        String a;

                        // jenis 1 is a stock line that may carry children from sql_stok. The net
                        // conversion matches the offline branch: 110 at 10 percent tax becomes
                        // 100.
                        if (jenis == 1) {
                            if (PriceListIncPPn){
                                harga_asli=harga_asli/((PajakPOSRetail + 100) / 100);
                                Log.e("discvalue",discvalue+"");
                                discvalue=discvalue/((PajakPOSRetail + 100) / 100);
                                Log.e("discvalue s",discvalue+"");

                            }
                            double pointtemp=FungsiUmum.getPoint(KodeMenu, db, jenis, "_", 0);
                            double pointMenu=pointtemp;
                            // Takes the highest NoItem on the nota across the temp and
                            // DetailSO/DetailSONonStok tables and derives the next number. A BARU
                            // row gives NoItem + 1, e.g. 7 becomes 8. A LAMA row jumps past the
                            // next thousand, e.g. 1005 gives (1 + 1) * 1000 + 1 = 2001. With no
                            // rows @noit stays NULL, and ISNULL later turns it into 1.
                            String queryNoItem = "declare @noit int, @stat varchar(10), @jumlah numeric(18, 4), @noitem_stok int "
                                    + "declare @noit_jasa int, @status_jasa varchar(10), @jumlah_jasa numeric(18, 4) "
                                    + "select TOP 1 @stat=Status, @noit= CASE WHEN @stat = 'LAMA' THEN ((floor(NoItem/1000)+1)*1000)+1 "
                                    + "ELSE NoItem+1 END from (select NoItem,'BARU' Status FROM TempDetailSO t WHERE "
                                    + "t.KodeNota = '" + kodeNota + "'  UNION  select NoItem,'LAMA' Status FROM DetailSO "
                                    + "d WHERE d.KodeNota = '" + kodeNota + "' "
                                    + "UNION  select NoItem,'BARU' Status FROM TempDetailSONonStok t WHERE "
                                    + "t.KodeNota = '" + kodeNota + "'  UNION  select NoItem,'LAMA' Status FROM DetailSONonStok "
                                    + "d WHERE d.KodeNota = '" + kodeNota + "'  "
                                    + ")a ORDER BY a.NoItem DESC ";
                            String sql2;
                            if (status.equals("buku")) {
                                // Both counters start at the new line number, so the parent takes
                                // @noit and its children count up from there.
                                sql2 = queryNoItem + " set @noitem_stok=ISNULL(@noit,1) set @noit_jasa=ISNULL(@noit,1)";
                            } else {
                                sql2 = queryNoItem + " set @noitem_stok=ISNULL(@noit,1) set @noit_jasa=ISNULL(@noit,1)";
                            }

                            double jml_grosir = 0;

                            // The quantity-0 lookup provides the threshold jml_grosir and the
                            // wholesale price, Disc3 and DiscValue written when a merged total
                            // qualifies.
                            fungsiumum1.cariPriceByQtyResto(KodeMenu,
                                    0,
                                    1,
                                    PriceListIncPPn,
                                    PajakPOSRetail,
                                    isPPN,
                                    0,
                                    jml_jualan,
                                    jenis, db,0);


                                fungsiumum2.cariPriceByQtyResto(KodeMenu,
                                        jml_order,
                                        1,
                                        PriceListIncPPn,
                                        PajakPOSRetail,
                                        isPPN,
                                        0,
                                        jml_jualan,
                                        jenis, db,1);

                                if (fungsiumum1.getAda_grosir()) {
                                    jml_grosir=fungsiumum1.getJml_grosir();
                                }




                                // If this order's own quantity qualifies for wholesale, its price,
                                // Disc3 and DiscValuePost replace the item's values, and its
                                // threshold overrides the one from fungsiumum1.
                                if (fungsiumum2.getAda_grosir()) {
                                    harga_asli=fungsiumum2.getHarga_grosir();
                                    disc3=fungsiumum2.getDisc3_grosir();
                                    discvalue=fungsiumum2.getDiscvaluepost_grosir();
                                    jml_grosir=fungsiumum2.getJml_grosir();
                                }


                            if (status.equals("buku")) {
                                // The IF holds when a row with the same item, note and Paket _
                                // exists and at least one such row has no ParentStok 1 children;
                                // the trailing 'ada'='ada' leaves that unchanged. In the other
                                // version, used when sql_stok has children, the condition ends in
                                // 'ada'='tidak ada', which is false. An item with modifier rows
                                // therefore always becomes a new line and never merges.
                                if (sql_stok.equals("")) {
                                    a = sql2
                                            + "IF ((EXISTS(SELECT kodenota FROM TempDetailSO WHERE KodeNota = '"
                                            + kodeNota + "' AND Brg='" + KodeMenu + "' "
                                            + "AND Keterangan='" + keterangan.replaceAll("'", "''") + "' AND Paket='_')) "
                                            + "AND (EXISTS(select noitem from tempdetailso where noitem not in"
                                            + "(SELECT ParentNoItem from tempdetailso where parentnoitem in "
                                            + "(SELECT noitem FROM TempDetailSO WHERE KodeNota = '" + kodeNota + "' "
                                            + "AND Keterangan='" + keterangan.replaceAll("'", "''") + "' AND Brg='" + KodeMenu + "' AND Paket='_' "
                                            + "and parentnoitem is null) and parentstok=1 group by ParentNoItem "
                                            + "union SELECT ParentNoItem from tempdetailsononstok where parentnoitem "
                                            + "in (SELECT noitem FROM TempDetailSO WHERE KodeNota = '" + kodeNota + "' "
                                            + "AND Keterangan='" + keterangan.replaceAll("'", "''") + "' AND Brg='" + KodeMenu + "' AND Paket='_' "
                                            + "and parentnoitem is null) and parentstok=1 group by ParentNoItem) "
                                            + "and KodeNota = '" + kodeNota + "' AND Brg='" + KodeMenu + "' "
                                            + "AND Paket='_' AND Keterangan='" + keterangan.replaceAll("'", "''") + "'))) "
                                            + "and 'ada'='ada' ";
                                } else {
                                    a = sql2
                                            + "IF ((EXISTS(SELECT kodenota FROM TempDetailSO WHERE KodeNota = '"
                                            + kodeNota + "' AND Brg='" + KodeMenu + "' "
                                            + "AND Keterangan='" + keterangan.replaceAll("'", "''") + "' "
                                            + "AND Paket='_')) "
                                            + "AND (EXISTS(select noitem from tempdetailso where noitem "
                                            + "not in(SELECT ParentNoItem from tempdetailso where parentnoitem "
                                            + "in (SELECT noitem FROM TempDetailSO WHERE KodeNota = '" + kodeNota + "' "
                                            + "AND Keterangan='" + keterangan.replaceAll("'", "''") + "' AND Brg='" + KodeMenu + "' AND Paket='_' "
                                            + "and parentnoitem is null) and parentstok=1 group by ParentNoItem "
                                            + "union SELECT ParentNoItem from tempdetailsononstok where parentnoitem "
                                            + "in (SELECT noitem FROM TempDetailSO WHERE KodeNota = '" + kodeNota + "' "
                                            + "AND Keterangan='" + keterangan.replaceAll("'", "''") + "' AND Brg='" + KodeMenu + "' AND Paket='_' "
                                            + "and parentnoitem is null) and parentstok=1 group by ParentNoItem) "
                                            + "and KodeNota = '" + kodeNota + "' AND Brg='" + KodeMenu + "' "
                                            + "AND Paket='_' AND Keterangan='" + keterangan.replaceAll("'", "''") + "'))) "
                                            + "and 'ada'='tidak ada' ";
                                }

                                // Merge path: the order is added to the matching childless line,
                                // e.g. Jml 2 plus order 3 gives @jumlah 5. If jml_grosir is
                                // non-zero and @jumlah reaches it, the line gets fungsiumum1's
                                // wholesale price, Disc3 and DiscValue; otherwise it gets this
                                // order's harga_asli, disc3 and discvalue. Insert path: a new line
                                // at ISNULL(@noit,1), followed by its children from sql_stok.
                                a += " BEGIN "
                                        + " declare @noitem_stok_asli int "
                                        + "select @noitem_stok_asli=noitem,@jumlah=Jml+" + jml_order + " from tempdetailso "
                                        + "where noitem not in(SELECT ParentNoItem from tempdetailso where parentnoitem "
                                        + "in (SELECT noitem FROM TempDetailSO WHERE KodeNota = '" + kodeNota + "' "
                                        + "AND Keterangan='" + keterangan.replaceAll("'", "''") + "' AND Brg='" + KodeMenu + "' AND Paket='_' "
                                        + "and parentnoitem is null) group by ParentNoItem) "
                                        + "and KodeNota = '" + kodeNota + "' AND Brg='" + KodeMenu + "' AND Paket='_' "
                                        + "AND Keterangan='" + keterangan.replaceAll("'", "''") + "' "
                                        + " if @jumlah>= " + jml_grosir + " and "+jml_grosir+" <> 0 "
                                        + " BEGIN "
                                        + "  UPDATE TempDetailSO SET Jml=@jumlah, Disc3=" + fungsiumum1.getDisc3_grosir() + ",discvaluepost=" + fungsiumum1.getDiscValue() + ",hrgsatuan=" + fungsiumum1.getHarga_grosir() + " WHERE Brg='" + KodeMenu + "'  AND KodeNota='" + kodeNota + "' AND Keterangan='" + keterangan.replaceAll("'", "''") + "' AND Paket='_' AND noitem=@noitem_stok_asli "
                                        + " END  ELSE  BEGIN  " +
                                        " UPDATE TempDetailSO SET Jml=@jumlah, Disc3=" + disc3 + ",discvaluepost=" + discvalue + ",hrgsatuan=" + harga_asli + " WHERE Brg='" + KodeMenu + "'  AND KodeNota='" + kodeNota + "' AND Keterangan='" + keterangan.replaceAll("'", "''") + "' AND Paket='_' AND noitem=@noitem_stok_asli END "
                                        + "END  ELSE  "
                                        + "BEGIN "
                                        + " insert into TempDetailSO  (KodeNota, NoItem, Brg, Gudang, Jml, Rasio, HrgSatuan,  DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, Keterangan, JmlPaket, Paket,JmlBonus, RAsioBonus,point) VALUES ( '"
                                        + kodeNota + "', ISNULL(@noit,1),'" + KodeMenu + "','" + gudang + "',"
                                        + jml_order + ",'1'," + harga_asli + ",'0', "
                                        + disc1 + ", " + disc2 + ", " + disc3 + ", " + disc4 + ", "
                                        + discvalue + ", '" + keterangan.replaceAll("'", "''") + "', '1', '_', '0', '1'," + pointMenu + ") "
                                        + sql_stok

                                        + " END ";

                            } else {
                                // Editing line noitem: the IF looks for another childless line,
                                // with a NoItem other than noitem, that has the same item and
                                // note. As above, 'ada'='tidak ada' makes it false when the item
                                // has modifier rows.
                                if (sql_stok.equals("")) {
                                    a = sql2
                                            + " IF ((EXISTS(SELECT kodenota FROM TempDetailSO WHERE KodeNota = '"
                                            + kodeNota + "' AND Brg='" + KodeMenu + "' AND Keterangan='"
                                            + keterangan.replaceAll("'", "''") + "' AND NoItem!=" + noitem + " AND Paket='_' )) "
                                            + "AND (EXISTS(select noitem from tempdetailso where noitem not in"
                                            + "(SELECT ParentNoItem from tempdetailso where parentnoitem in "
                                            + "(SELECT noitem FROM TempDetailSO WHERE KodeNota = '" + kodeNota + "' "
                                            + "AND Keterangan='" + keterangan.replaceAll("'", "''") + "' AND Brg='" + KodeMenu + "' AND Paket='_' "
                                            + "and parentnoitem is null) and parentstok=1 group by ParentNoItem "
                                            + "union SELECT ParentNoItem from tempdetailsononstok where parentnoitem "
                                            + "in (SELECT noitem FROM TempDetailSO WHERE KodeNota = '" + kodeNota + "' "
                                            + "AND Keterangan='" + keterangan.replaceAll("'", "''") + "' AND Brg='" + KodeMenu + "' AND Paket='_' "
                                            + "and parentnoitem is null) and parentstok=1 group by ParentNoItem) "
                                            + "and KodeNota = '" + kodeNota + "' AND Brg='" + KodeMenu + "' "
                                            + "AND Paket='_' AND Keterangan='" + keterangan.replaceAll("'", "''") + "' "
                                            + "AND NoItem!=" + noitem + "))) "
                                            + "and 'ada'='ada'";
                                } else {
                                    a = sql2
                                            + " IF ((EXISTS(SELECT kodenota FROM TempDetailSO WHERE KodeNota = '"
                                            + kodeNota + "' AND Brg='" + KodeMenu + "' AND Keterangan='"
                                            + keterangan.replaceAll("'", "''") + "' AND NoItem!=" + noitem + " AND Paket='_' )) "
                                            + "AND (EXISTS(select noitem from tempdetailso where noitem not in"
                                            + "(SELECT ParentNoItem from tempdetailso where parentnoitem in "
                                            + "(SELECT noitem FROM TempDetailSO WHERE KodeNota = '" + kodeNota + "' "
                                            + "AND Keterangan='" + keterangan.replaceAll("'", "''") + "' AND Brg='" + KodeMenu + "' AND Paket='_' "
                                            + "and parentnoitem is null) and parentstok=1 group by ParentNoItem "
                                            + "union SELECT ParentNoItem from tempdetailsononstok where parentnoitem "
                                            + "in (SELECT noitem FROM TempDetailSO WHERE KodeNota = '" + kodeNota + "' "
                                            + "AND Keterangan='" + keterangan.replaceAll("'", "''") + "' AND Brg='" + KodeMenu + "' AND Paket='_' "
                                            + "and parentnoitem is null) and parentstok=1 group by ParentNoItem) "
                                            + "and KodeNota = '" + kodeNota + "' AND Brg='" + KodeMenu + "' "
                                            + "AND Paket='_' AND Keterangan='" + keterangan.replaceAll("'", "''") + "' "
                                            + "AND NoItem!=" + noitem + "))) "
                                            + "and 'ada'='tidak ada'";
                                }

                                // If such a line exists, the edited quantity is added to it, the
                                // wholesale test is repeated, and line noitem is deleted, folding
                                // two lines into one. Otherwise the old children of noitem are
                                // deleted, the new ones from sql_stok inserted with ParentNoItem
                                // noitem, and the line gets the new quantity, note and prices.
                                a += " BEGIN "
                                        + " SELECT @jumlah=Jml+" + jml_order + " FROM TempDetailSO "
                                        + "WHERE KodeNota = '" + kodeNota + "' AND Brg='" + KodeMenu + "' "
                                        + "AND Brg='" + KodeMenu + "' AND Keterangan='" + keterangan.replaceAll("'", "''") + "' AND Paket='_'  "
                                        + " if @jumlah>= " + jml_grosir + " and "+jml_grosir + " <> 0 "
                                        + "BEGIN "
                                        + " UPDATE TempDetailSO SET Jml=@jumlah, Disc3=" + fungsiumum1.getDisc3_grosir() + ",discvaluepost=" + fungsiumum1.getDiscValue() + ",hrgsatuan=" + fungsiumum1.getHarga_grosir() + " WHERE Brg='" + KodeMenu + "'  AND KodeNota='" + kodeNota + "' AND Keterangan='" + keterangan.replaceAll("'", "''") + "' AND Paket='_'  "
                                        + "END  ELSE  BEGIN  "
                                        + "UPDATE TempDetailSO SET Jml=@jumlah, Disc3=" + disc3 + ",discvaluepost=" + discvalue + ",hrgsatuan=" + harga_asli + " WHERE Brg='" + KodeMenu + "'  AND KodeNota='" + kodeNota + "' AND Keterangan='" + keterangan.replaceAll("'", "''") + "' AND Paket='_'  END "
                                        + " DELETE FROM TempDetailSO "
                                        + "WHERE KodeNota = '" + kodeNota + "' AND Brg='" + KodeMenu + "' AND NoItem=" + noitem + " AND Paket='_'  "
                                        + "END  "
                                        + "ELSE  BEGIN "
                                        + " \tDelete from TempDetailSO where ParentNoItem=" + noitem + " and KodeNota = '" + kodeNota + "' "
                                        + " \tDelete from TempDetailSONonStok where ParentNoItem=" + noitem + " and KodeNota = '" + kodeNota + "' "
                                        + sql_stok
                                        + " UPDATE TempDetailSO SET Jml=" + jml_order + ",Keterangan='" + keterangan.replaceAll("'", "''") + "', Disc3=" + disc3 + ",discvaluepost=" + discvalue + ",hrgsatuan=" + harga_asli + " WHERE Brg='" + KodeMenu + "'  "
                                        + "AND KodeNota='" + kodeNota + "' AND NoItem=" + noitem + " AND Paket='_'  END ";
                            }

                        } else if (jenis == 2) {
                            // jenis 2 is a non-stock line in TempDetailSONonStok. The NoItem
                            // lookup reads the same four tables in a different order and uses the
                            // same formula.
                            double pointtemp=FungsiUmum.getPoint(KodeMenu, db, jenis, "_", 0);
                            double pointMenu=pointtemp;
                            String queryNoItem = "declare @noit int, @stat varchar(10), @jumlah numeric(18, 4) "
                                    + "declare @noitem_stok int, @stat_stok varchar(10), @jumlah_stok numeric(18, 4) "
                                    + "declare @noit_jasa int, @status_jasa varchar(10), @jumlah_jasa numeric(18, 4) "
                                    + "select TOP 1 @stat=Status, @noit= CASE WHEN @stat = 'LAMA' THEN ((floor(NoItem/1000)+1)*1000)+1 "
                                    + "ELSE NoItem+1 END from (select NoItem,'BARU' Status FROM TempDetailSONonStok t WHERE "
                                    + "t.KodeNota = '" + kodeNota + "'  UNION  select NoItem,'LAMA' Status FROM DetailSONonStok "
                                    + "d WHERE d.KodeNota = '" + kodeNota + "'  UNION  select NoItem,'BARU' Status FROM TempDetailSO t WHERE "
                                    + "t.KodeNota = '" + kodeNota + "'  UNION  select NoItem,'LAMA' Status FROM DetailSO "
                                    + "d WHERE d.KodeNota = '" + kodeNota + "' )a "
                                    + "ORDER BY a.NoItem DESC ";
                            String sql2;
                            if (status.equals("buku")) {
                                sql2 = queryNoItem + " set @noitem_stok=ISNULL(@noit,1) set @noit_jasa=ISNULL(@noit,1)";
                            } else {
                                sql2 = queryNoItem + " set @noitem_stok=ISNULL(@noit,1) set @noit_jasa=ISNULL(@noit,1)";
                            }
                            // A new line merges into an existing row with the same JenisPekerjaan,
                            // note and Paket _ by adding jml_order. Otherwise it is inserted with
                            // NoPerkiraan from the local Kategori lookup. Only the price is made
                            // net here; discvalue is saved as given.
                            if (status.equals("buku")) {
                                Cursor cekNoperkiraan = db.rawQuery(""
                                        + "SELECT k.NoPerkiraan FROM Kategori k WHERE KodeMenu='"
                                        + KodeMenu + "' AND Cabang='" + Login_Activity.kodeKat
                                        + "' AND Jenis=2", null);
                                String noperkiraanmenu = "";
                                while (cekNoperkiraan.moveToNext()) {
                                    noperkiraanmenu = cekNoperkiraan.getString(0);
                                }
                                cekNoperkiraan.close();
                                if (PriceListIncPPn){
                                    harga_asli=harga_asli/((PajakPOSRetail + 100) / 100);
                                }

                                a = sql2
                                        + " IF (EXISTS(SELECT * FROM TempDetailSONonStok WHERE KodeNota = '"
                                        + kodeNota + "' AND JenisPekerjaan='" + KodeMenu + "' "
                                        + "AND Keterangan='" + keterangan_modifier + "' "
                                        + "AND Paket='_' )) BEGIN " +
                                        " SELECT @jumlah=Jml+" + jml_order + " FROM TempDetailSONonStok "
                                        + "WHERE KodeNota = '" + kodeNota + "' "
                                        + "AND JenisPekerjaan='" + KodeMenu + "' "
                                        + "AND Keterangan='" + keterangan_modifier + "' AND Paket='_'  "
                                        + "UPDATE TempDetailSONonStok SET Jml=@jumlah WHERE "
                                        + "JenisPekerjaan='" + KodeMenu + "'  AND KodeNota='" + kodeNota + "' "
                                        + "AND Keterangan='" + keterangan_modifier + "' "
                                        + "AND Paket='_'  END  ELSE  BEGIN  insert into TempDetailSONonStok  "
                                        + "(Kodenota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, "
                                        + "NoCostCenter,JmlPaket, Paket, JenisPekerjaan,point) values ( '" + kodeNota + "', "
                                        + "ISNULL(@noit,1),'" + noperkiraanmenu
                                        + "','" + keterangan_modifier + "'," + jml_order + ",''," + harga_asli + ",0," + disc1 + ", " + disc2 + ", " + disc3 + ", " + disc4 + ", " + discvalue + ",'"
                                        + Setting_variabel_OC.noCostCenterDefault + "', 1, '_', '" + KodeMenu + "'," + pointMenu + ")  END ";
                            } else {

                                // Editing merges the quantity into another row with the same code
                                // and note and then deletes line noitem. If no such row exists,
                                // line noitem's Jml and Keterangan are rewritten in place.
                                a = sql2
                                        + " IF (EXISTS(SELECT * FROM TempDetailSONonStok WHERE KodeNota = '" + kodeNota + "' "
                                        + "AND JenisPekerjaan='" + KodeMenu + "' "
                                        + "AND Keterangan='" + keterangan_modifier + "' "
                                        + "AND NoItem!=" + noitem + " "
                                        + "AND Paket='_'  )) BEGIN " +
                                        " SELECT @jumlah=Jml+" + jml_order + " FROM TempDetailSONonStok "
                                        + "WHERE KodeNota = '" + kodeNota + "' "
                                        + "AND JenisPekerjaan='" + KodeMenu + "' "
                                        + "AND Keterangan='" + keterangan_modifier + "' AND Paket='_'  "
                                        + "UPDATE TempDetailSONonStok SET Jml=@jumlah WHERE "
                                        + "JenisPekerjaan='" + KodeMenu + "'  AND KodeNota='" + kodeNota + "' "
                                        + "AND Keterangan='" + keterangan_modifier + "' "
                                        + "AND Paket='_' DELETE FROM TempDetailSONonStok WHERE "
                                        + "KodeNota = '" + kodeNota + "' AND JenisPekerjaan='" + KodeMenu + "' "
                                        + "AND NoItem=" + noitem + " "
                                        + "AND Paket='_'  END  ELSE  BEGIN  UPDATE TempDetailSONonStok "
                                        + "SET Jml=" + jml_order + ",Keterangan='" + keterangan_modifier + "' "
                                        + "WHERE JenisPekerjaan='" + KodeMenu + "'  AND KodeNota='" + kodeNota + "' "
                                        + "AND NoItem=" + noitem + " "
                                        + "AND Paket='_'  END ";

                            }

                        } else {
                            // jenis 3 adds one IF block per package component to sql2; the baru
                            // flag makes sure the NoItem declaration is added only once.
                            String sql2 = "";
                            int baru = 0;
                            String queryNoItem = "";
                            for (int i = 0; i < detailpaket.size(); i++) {

                                if (baru == 0) {
                                    // For packages the base has no +1, and component i inserts at
                                    // @noit + i + 1. A BARU high of 7 gives @noit 7, so components
                                    // land at 8, 9 and so on. A LAMA high of 1005 gives 2000, so
                                    // they land at 2001, 2002 and so on.
                                    queryNoItem += "declare @noit int, @stat varchar(10), @jumlah numeric(18, 4), @jumlahmenu numeric(18, 4) "
                                            + "select TOP 1 @stat=Status, @noit= CASE WHEN @stat = 'LAMA' THEN ((floor(NoItem/1000)+1)*1000) "
                                            + "ELSE NoItem END from (select NoItem,'BARU' Status FROM TempDetailSO t WHERE t.KodeNota = '" + kodeNota + "' "
                                            + " UNION  select NoItem,'LAMA' Status FROM DetailSO d WHERE d.KodeNota = '" + kodeNota + "' "
                                            + "UNION  select NoItem,'BARU' Status FROM TempDetailSONonStok t WHERE t.KodeNota = '" + kodeNota + "' "
                                            + " UNION  select NoItem,'LAMA' Status FROM DetailSONonStok d WHERE d.KodeNota = '" + kodeNota + "' "
                                            + " )a ORDER BY a.NoItem DESC ";
                                    baru = 1;
                                }
                                // Component type 1 goes to TempDetailSO; its price and
                                // DiscValuePost come from the component itself, not from the
                                // order's fields.
                                if (detailpaket.get(i).getJenis() == 1) {
                                    double point = FungsiUmum.getPoint(detailpaket.get(i).getKode(), db,
                                            jenis, KodeMenu, detailpaket.get(i).getJenis());

                                    double harga_asli=Double.parseDouble(detailpaket.get(i).getHarga());
                                    double discvalue=detailpaket.get(i).getDDiscvaluepost();
                                    // New order: a row of this component with the same note in the
                                    // same package gets JmlPaket raised by jml_order and Jml by
                                    // jml_order times the per-package quantity, e.g. 3 packages of
                                    // 2 each add 6. Otherwise a row is inserted with those
                                    // quantities and the component's own discounts.
                                    if (status.equals("buku")) {
                                        if (PriceListIncPPn){
                                            double pajak = PajakPOSRetail;
                                            harga_asli=harga_asli/((pajak + 100) / 100);
                                            discvalue=discvalue/((pajak + 100) / 100);

                                        }

                                        sql2 += " IF (EXISTS(SELECT * FROM TempDetailSO WHERE KodeNota = '"
                                                + kodeNota + "' AND Brg='" + detailpaket.get(i).getKode() + "' "
                                                + "AND Keterangan='" + keterangan_modifier + "' "
                                                + "AND Paket='" + KodeMenu + "')) BEGIN "
                                                + " SELECT @jumlah=JmlPaket+" + jml_order + ", "
                                                + "@jumlahmenu=Jml+"
                                                + (jml_order * Double.parseDouble(detailpaket.get(i).getJumlah()))
                                                + " FROM TempDetailSO WHERE KodeNota = '" + kodeNota + "' "
                                                + "AND Brg='" + detailpaket.get(i).getKode() + "' AND Keterangan='" + keterangan_modifier + "' AND Paket='" + KodeMenu + "'  "
                                                + "UPDATE TempDetailSO SET JmlPaket=@jumlah,Jml=@jumlahmenu WHERE "
                                                + "Brg='" + detailpaket.get(i).getKode() + "'  AND KodeNota='" + kodeNota + "' "
                                                + "AND Keterangan='" + keterangan_modifier + "' AND Paket='" + KodeMenu + "'  END  ELSE  BEGIN  "
                                                + "insert into TempDetailSO  (KodeNota, NoItem, Brg, Gudang, Jml, Rasio, HrgSatuan,  "
                                                + "DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, Keterangan, JmlPaket, Paket,JmlBonus, RAsioBonus,point) VALUES ( '"
                                                + kodeNota + "', ISNULL(@noit+" + (i + 1) + "," + (i + 1) + "),'"
                                                + detailpaket.get(i).getKode() + "','" + gudang + "'," + (jml_order * Double.parseDouble(detailpaket.get(i).getJumlah())) + ",'1',"
                                                + harga_asli + ",'0'"
                                                + ", " + detailpaket.get(i).getDDisc1() + ", " + detailpaket.get(i).getDDisc2() + ", "
                                                + detailpaket.get(i).getDDisc3() + ", " + detailpaket.get(i).getDDisc4() + ", "
                                                + discvalue + ", '" + keterangan_modifier + "', " + jml_order + ", '" + KodeMenu + "', '0', '1'," + point + ")  END ";
                                    } else {

                                        // Editing: if another row of this component exists in the
                                        // package, its counts grow by quantities taken from
                                        // detailpaketasli, and the edited row getnoitem() is
                                        // deleted. @noit is reused to hold that other row's
                                        // NoItem, so the UPDATE touches only that row. Otherwise
                                        // the edited row's Jml, JmlPaket and note are overwritten.
                                        sql2 += " IF (EXISTS(SELECT * FROM TempDetailSO WHERE KodeNota = '"
                                                + kodeNota + "' AND Brg='" + detailpaket.get(i).getKode() + "' "
                                                + "AND Keterangan='" + keterangan_modifier + "' "
                                                + "AND NoItem!=" + detailpaket.get(i).getnoitem() + " "
                                                + "AND Paket='" + KodeMenu + "')) BEGIN "
                                                + " SELECT @noit=noitem,@jumlah=JmlPaket+" + jml_order + ", "
                                                + "@jumlahmenu=Jml+"
                                                + (jml_order * Double.parseDouble(detailpaketasli.get(i).getJumlah()))
                                                + " FROM TempDetailSO WHERE KodeNota = '" + kodeNota + "' "
                                                + "AND Brg='" + detailpaket.get(i).getKode() + "' "
                                                + "AND Keterangan='" + keterangan_modifier + "' AND Paket='" + KodeMenu + "'  "
                                                + "UPDATE TempDetailSO SET JmlPaket=@jumlah,Jml=@jumlahmenu WHERE "
                                                + "Brg='" + detailpaket.get(i).getKode() + "'  AND KodeNota='" + kodeNota + "' "
                                                + "AND Keterangan='" + keterangan_modifier + "' "
                                                + "AND Paket='" + KodeMenu + "' "
                                                + "AND NoItem=@noit  "
                                                + "DELETE FROM TempDetailSO WHERE "
                                                + "KodeNota = '" + kodeNota + "' AND Brg='" + detailpaket.get(i).getKode() + "' "
                                                + "AND NoItem=" + detailpaket.get(i).getnoitem() + " "
                                                + "AND Paket='" + KodeMenu + "'  END  ELSE  BEGIN  UPDATE TempDetailSO "
                                                + "SET Jml=" + (jml_order * Double.parseDouble(detailpaketasli.get(i).getJumlah())) + ",JmlPaket=" +
                                                jml_order + ",Keterangan='" + keterangan_modifier + "' "
                                                + "WHERE Brg='" + detailpaket.get(i).getKode() + "'  AND KodeNota='" + kodeNota + "' "
                                                + "AND NoItem=" + detailpaket.get(i).getnoitem() + " "
                                                + "AND Paket='" + KodeMenu + "'  END ";

                                    }
                                } else if (detailpaket.get(i).getJenis() == 2) {
                                    // Component type 2 goes to TempDetailSONonStok with
                                    // NoPerkiraan taken from the component, and only Disc1 is
                                    // stored among the discounts.
                                    double point = FungsiUmum.getPoint(detailpaket.get(i).getKode(), db,
                                            jenis, KodeMenu, detailpaket.get(i).getJenis());
                                    double harga_asli=Double.parseDouble(detailpaket.get(i).getHarga());
                                    if (status.equals("buku")) {
                                        Cursor cekNoperkiraan = db.rawQuery(""
                                                + "SELECT k.NoPerkiraan FROM Kategori k WHERE KodeMenu='"
                                                + KodeMenu + "' AND Cabang='" + Login_Activity.kodeKat
                                                + "' AND Jenis=2", null);
                                        String noperkiraanmenu = "";
                                        while (cekNoperkiraan.moveToNext()) {
                                            noperkiraanmenu = cekNoperkiraan.getString(0);
                                        }
                                        cekNoperkiraan.close();
                                        // Only the price is made net for these rows when list
                                        // prices include tax.
                                        if (PriceListIncPPn){
                                            harga_asli=harga_asli/((PajakPOSRetail + 100) / 100);
                                        }
                                        Log.e("jml", detailpaket.get(i).getJumlah() + "");
                                        sql2 += " IF (EXISTS(SELECT * FROM TempDetailSONonStok WHERE KodeNota = '"
                                                + kodeNota + "' AND JenisPekerjaan='" + detailpaket.get(i).getKode() + "' "
                                                + "AND Keterangan='" + keterangan_modifier + "' "
                                                + "AND Paket='" + KodeMenu + "' )) BEGIN " +
                                                " SELECT @jumlah=JmlPaket+" + jml_order + ", "
                                                + "@jumlahmenu=Jml+" + (jml_order * Double.parseDouble(detailpaket.get(i).getJumlah())) + " FROM TempDetailSONonStok "
                                                + "WHERE KodeNota = '" + kodeNota + "' "
                                                + "AND JenisPekerjaan='" + detailpaket.get(i).getKode() + "' "
                                                + "AND Keterangan='" + keterangan_modifier + "' AND Paket='" + KodeMenu + "'  "
                                                + "UPDATE TempDetailSONonStok SET JmlPaket=@jumlah,Jml=@jumlahmenu WHERE "
                                                + "JenisPekerjaan='" + detailpaket.get(i).getKode() + "'  "
                                                + "AND KodeNota='" + kodeNota + "' "
                                                + "AND Keterangan='" + keterangan_modifier + "' "
                                                + "AND Paket='" + KodeMenu + "'  END  ELSE  BEGIN  insert into TempDetailSONonStok  "
                                                + "(Kodenota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, "
                                                + "Disc1, NoCostCenter,JmlPaket, Paket, JenisPekerjaan,point) values ( '" + kodeNota + "', "
                                                + " ISNULL(@noit+" + (i + 1) + "," + (i + 1) + "),'" + detailpaket.get(i).getNoPerkiraan() + "','"
                                                + keterangan_modifier + "'," + (jml_order * Double.parseDouble(detailpaket.get(i).getJumlah())) + ",'',"
                                                + harga_asli + "," + detailpaket.get(i).getDDisc1() + ",'" + Setting_variabel_OC.noCostCenterDefault + "', " + jml_order + ", '" + KodeMenu + "', '"
                                                + detailpaket.get(i).getKode() + "'," + point + ")  END ";
                                    } else {

                                        // Editing matches on JenisPekerjaan and note like the
                                        // stock case, but the UPDATE and DELETE are also narrowed
                                        // by the component's NoPerkiraan.
                                        sql2 += " IF (EXISTS(SELECT * FROM TempDetailSONonStok WHERE KodeNota = '" + kodeNota + "' "
                                                + "AND JenisPekerjaan='" + detailpaket.get(i).getKode() + "' "
                                                + "AND Keterangan='" + keterangan_modifier + "' "
                                                + "AND NoItem!=" + detailpaket.get(i).getnoitem() + " "
                                                + "AND Paket='" + KodeMenu + "' "
                                                + " )) BEGIN " +
                                                " SELECT @noit=noitem,@jumlah=JmlPaket+" + jml_order + ", "
                                                + "@jumlahmenu=Jml+" + (jml_order * Double.parseDouble(detailpaketasli.get(i).getJumlah())) + " FROM TempDetailSONonStok "
                                                + "WHERE KodeNota = '" + kodeNota + "' "
                                                + "AND JenisPekerjaan='" + detailpaket.get(i).getKode() + "' "
                                                + "AND Keterangan='" + keterangan_modifier + "' "
                                                + "AND Paket='" + KodeMenu + "' "
                                                + " UPDATE TempDetailSONonStok "
                                                + "SET JmlPaket=@jumlah,Jml=@jumlahmenu WHERE "
                                                + "JenisPekerjaan='" + detailpaket.get(i).getKode() + "' AND NoPerkiraan='"
                                                + detailpaket.get(i).getNoPerkiraan() + "'  AND KodeNota='" + kodeNota + "' "
                                                + "AND Keterangan='" + keterangan_modifier + "' "
                                                + "AND Paket='" + KodeMenu + "' "
                                                + "AND NoItem=@noit "
                                                + "DELETE FROM TempDetailSONonStok WHERE "
                                                + "KodeNota = '" + kodeNota + "' AND JenisPekerjaan='" + detailpaket.get(i).getKode() + "' "
                                                + "AND NoItem=" + detailpaket.get(i).getnoitem() + " "
                                                + "AND NoPerkiraan='" + detailpaket.get(i).getNoPerkiraan() + "' "
                                                + "AND Paket='" + KodeMenu + "'  END  ELSE  BEGIN  UPDATE TempDetailSONonStok "
                                                + "SET Jml=" + (jml_order * Double.parseDouble(detailpaketasli.get(i).getJumlah())) + ","
                                                + "JmlPaket=" + jml_order + ",Keterangan='" + keterangan_modifier + "' WHERE "
                                                + "JenisPekerjaan='" + detailpaket.get(i).getKode() + "'  AND KodeNota='" + kodeNota + "' "
                                                + "AND NoItem=" + detailpaket.get(i).getnoitem() + " "
                                                + "AND Paket='" + KodeMenu + "'  END ";
                                    }

                                }
                            }
                            // The declaration has to come before the per-component blocks because
                            // every block reads @noit.
                            a = queryNoItem + sql2;
                        }

                    try {
                        SQLEksekPembayaran sqlek = new SQLEksekPembayaran(ctx);

                        // Everything in a runs inside one transaction. Any SQL error rolls all of
                        // it back, including deleted children, and RAISERROR passes the original
                        // message and severity back to the caller.
                        String qry = "/*CACHE=0*/  BEGIN TRY  BEGIN TRANSACTION "
                                + a
                                + " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK "
                                + " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int "
                                + " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() "
                                + " RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ";
                        sqlek.EksekQuery(qry, 1);
                        // An empty pesan_error after the batch is what lets onPostExecute leave
                        // the screen; any message keeps the user there and shows it in a Toast.
                        pesanError=sqlek.pesan_error();
                    } catch (Exception e) {
                        if (e.getMessage() == null){
                            Log.e("getmessage null","null");
                        }

                        if (e.getMessage() != null && !e.getMessage().toString().contains("close")){
                            e.getMessage().toString().contains("socket");
                        }
                        // A thrown exception's text, or null when it has none, becomes pesanError.
                        pesanError=String.valueOf(e.getMessage());
                    }



                }
            } catch (Exception e) {
                Log.e("error asyc",String.valueOf(e.getMessage()));
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // On error the Toast is shown and the current screen stays open.
            pDialog.dismiss();
            if (!pesanError.equals("")) {
                Toast.makeText(ctx, pesanError, Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = null;
            // dari names the guest menu screen to reopen. The current Activity is finished, and
            // the chosen screen starts with an empty Bundle of extras and request code 1122.
            if (dari.equals("ActivityGuestMenuLandscape")) {
                intent = new Intent(ctx, ActivityGuestMenuLandscape.class);
            } else if (dari.equals("ActivityGuestMenuPotrait")) {
                intent = new Intent(ctx, ActivityGuestMenuPotrait.class);
            }

            intent.putExtras(new Bundle());
            ((Activity) ctx).finish();
            ((Activity) ctx).startActivityForResult(intent, 1122);
        }
    }



    /**
     * Starts the unit search, choosing the executor by API level like the other launchers.
     */
    public static void callGetListNopolNoRangka(String kataPencarian, AlertDialog builder, Context ctx, InterfaceUmum.interfaceDialogSearchNopolNoRangka interfaceNopolNoRangka) {
        if (Build.VERSION.SDK_INT >= 11) {
            new getListNopolNoRangka( kataPencarian, builder, ctx, interfaceNopolNoRangka).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new getListNopolNoRangka( kataPencarian, builder, ctx, interfaceNopolNoRangka).execute();
        }
    }

    /**
     * Unit search by kataPencarian. It returns one ItemNoRangka through prosesGetNopolNoRangka
     * after the usual none, one or many resolution, using ListNoRangkaAdapter.
     */
    static class getListNopolNoRangka extends AsyncTask<String, String, String> implements InterfaceUmum.interfaceDialogList{
        ProgressDialog pDialog;
        ArrayList<ItemNoRangka> item;
        InterfaceUmum.interfaceDialogSearchNopolNoRangka interfaceNopolNoRangka;
        Context ctx;
        String kode,nama,telp,email;
        String kataPencarian;
        AlertDialog builder;
        String pesan="";

        public getListNopolNoRangka(String kataPencarian, AlertDialog builder, Context ctx, InterfaceUmum.interfaceDialogSearchNopolNoRangka interfaceNopolNoRangka) {
            this.kataPencarian = kataPencarian;
            this.builder = builder;
            this.ctx = ctx;
            this.interfaceNopolNoRangka=interfaceNopolNoRangka;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // item is set before the query, and exceptions are swallowed, so any failure ends in
            // the no-unit Toast.
            item=new ArrayList<>();
            try {
                FungsiGetQuery fungsiget=new FungsiGetQuery(ctx);
                pesan=fungsiget.getDataFromQueryNoRangka(kataPencarian);
                if (pesan.equals("")){
                    item=fungsiget.getListItemNoRangka();
                }
            }catch (Exception e){

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // builder closes once results exist; a single result is picked directly, and several
            // open the chooser titled from R.string.judul_list_nopol.
            if (item.size()>0){
                builder.dismiss();
                if (item.size()>1){
                    ListNoRangkaAdapter adapter=new ListNoRangkaAdapter(ctx,item);
                    FungsiDialog.dialogListItem(ctx, ctx.getResources().getString(R.string.judul_list_nopol),item, adapter,this);
                }else {
                    pilihSalahSatu(item.get(0));
                }
            }else {
                Toast.makeText(ctx, "There is no unit data", Toast.LENGTH_LONG) .show();
            }
        }

        @Override
        public void pilihSalahSatu(Object pilihan) {
            pDialog.dismiss();
            // A query message blocks the selection and is shown instead; otherwise builder closes
            // and the chosen unit goes to the callback.
            if (pesan.equals("")){
                builder.dismiss();
                interfaceNopolNoRangka.prosesGetNopolNoRangka((ItemNoRangka)pilihan);
            }else{
                Toast.makeText(ctx,pesan,Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Fetches data for isiPaket through FungsiGetDataFromIK and reports the outcome through
     * interfaceGetDataFromIK.getDataIK.
     */
    static class getDataFromIK extends AsyncTask<String, String, String>{
        ProgressDialog pDialog;
        InterfaceUmum.interfaceGetDataFromIK getDataFromIK;
        Context ctx;
        String isiPaket,split;
        FungsiGetDataFromIK getDataIK;
        public getDataFromIK(String isiPaket, String split, InterfaceUmum.interfaceGetDataFromIK interfaceIK, Context ctx) {
            this.isiPaket = isiPaket;
            this.split = split;
            this.ctx = ctx;
            this.getDataFromIK = interfaceIK;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
             getDataIK=new FungsiGetDataFromIK(ctx);
                // The helper is called with # as its first argument; exceptions are swallowed, and
                // onPostExecute reads whatever the helper recorded.
                getDataIK.cekIKKeWeb("#",isiPaket);
            }catch (Exception e){

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // The success flag from isSukses and the name, address, phone, email, user id, gender
            // and birth date read from the helper go to the callback in one call, whether the
            // lookup succeeded or not.
            getDataFromIK.getDataIK(getDataIK.isSukses(),getDataIK.getNama(),getDataIK.getAlamat(),getDataIK.getHp(),getDataIK.getEmailTT(),
                    getDataIK.getUserIDTT(),getDataIK.getGender(),getDataIK.getTgllahir());
        }

    }

    /**
     * Sets iscustcome to 1 on one masterso row, then calls prosesSukses or shows the error in a
     * Toast.
     */
    static class setIsCustCome extends AsyncTask<String, String, String>{
        ProgressDialog pDialog;
        InterfaceUmum.interfaceUpdateIsCustCome inter;
        Context ctx;
        String pesan,kodenotaso;

        public setIsCustCome( Context ctx, String kodenotaso, InterfaceUmum.interfaceUpdateIsCustCome inter ) {
            this.kodenotaso=kodenotaso;
            this.inter = inter;
            this.ctx = ctx;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            // pesan starts empty on each run, so only a message from this update can block
            // prosesSukses.
            pesan="";
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                SQLEksekPembayaran ekse=new SQLEksekPembayaran( ctx);
                // kodenotaso is placed into the WHERE literal as given.
                String query="update masterso set iscustcome=1 where kodenota ='"+kodenotaso+"'";
                ekse.EksekQuery(query,1);
                pesan=ekse.pesan_error();
            }catch (Exception e){
                pesan=String.valueOf(e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // Helper or exception text stops here; prosesSukses runs only when pesan is empty.
            if (!pesan.equals("")){
                Toast.makeText(ctx,pesan,Toast.LENGTH_LONG).show();
                return;
            }
            inter.prosesSukses();

        }
    }

}
