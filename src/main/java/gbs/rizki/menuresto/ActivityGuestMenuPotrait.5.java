package gbs.rizki.menuresto;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiKirimAPIGuestMenuOffline;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.ItemsAndAdapter.KategoriItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Portrait guest-menu screen for one table's order. Most state is static so FrameGuestMenuPotrait
 * and the static helpers here can reach it; ctx, items, txt_total and kata_orderlist must be set
 * before those helpers run.
 */
public class ActivityGuestMenuPotrait extends AbstractAllActivity implements ActionBar.TabListener, InterfacePrint.InterfacePengirimProsesPrint {
    public static Context ctx;
    public static RelativeLayout rl_pesanan;
    public static DrawerLayout dLayout ;
    static android.app.ActionBar actionBar;
    public static String kodeMeja;
    static String noMeja;
    static String kodeNota;
    public static int status_load_menu=0;
    public static boolean PriceListIncPPn = false;
    public static double PajakPOSResto = 0;
    public static double PajakPOSRetail = 0;
    public static ArrayList<ScrollPesananItem> items;
    public static ArrayList<KategoriItems> listKategori;
    public static TextViewSerif txt_total, kata_orderlist;
   static int i =0;
    static ArrayList<ScrollPesananItem> items_baru;
    static String pesan_error="";
    private boolean kodeNotaBerubahCloseBatal = false;
    static RelativeLayout rl_back_video_promosi;

    RelativeLayout rl_btn_home;

    public static void deleteItemPesanan(String brg,final int ParentNoItem,int paket, int jenisBrg, final String keterangan){

        // Single quotes are doubled here for the SQL text. The offline call below also receives
        // this doubled text.
        String ket = keterangan.replaceAll("'", "''");

        try {

            if(Setting_variabel_OC.OFFLINE_MODE){

                // Any nonzero paket counts as a package.
                new FungsiKirimAPIGuestMenuOffline(ctx).deleteItem(kodeNota, brg, ParentNoItem, ket, jenisBrg, paket == 0 ? false: true);

            }else {

                Log.i("tipe",""+paket);

                String brgSql = quoteSql(brg);
                String notaSql = quoteSql(kodeNota);

                if(jenisBrg == 1){//BARANG
                    if(paket == 0){//NON PAKET
                        // Deletes the children of this ParentNoItem from both tables, then the
                        // parent row itself, matched by Brg, Paket='_' and NoItem. The three
                        // statements go out as one batch, in this order.
                        new SQLEksek(ctx).EksekQuery(" Delete from TempDetailSO where ParentNoItem="+ParentNoItem+" and KodeNota = '"+
                                notaSql+"'  "+
                                "	Delete from TempDetailSONonStok where ParentNoItem="+ParentNoItem+" and KodeNota = '"+
                                notaSql+"'"
                                +" DELETE FROM TempDetailSO WHERE Brg='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Paket='_' AND NoItem="+ParentNoItem+"",1);
                    }else {//PAKET
                        // Child rows are deleted first because both subqueries find them through
                        // the parent rows with Paket='_'. If the parent DELETE ran first, the
                        // subqueries would match nothing and the child rows would stay.
                        new SQLEksek(ctx).EksekQuery("Delete from TempDetailSO where ParentNoItem in (SELECT noitem FROM TempDetailSO WHERE Brg='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Paket='_') "+
                                "Delete from TempDetailSONonStok where ParentNoItem in (SELECT noitem FROM TempDetailSO WHERE Brg='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Paket='_')"+
                                " DELETE FROM TempDetailSO WHERE Brg='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Paket='_'",1);
                    }

                }else if(jenisBrg == 2){//JENIS PEKERJAAN
                    if(paket == 0){//NON PAKET
                        new SQLEksek(ctx).EksekQuery(" Delete from TempDetailSO where ParentNoItem="+ParentNoItem+" and KodeNota = '"+
                                notaSql+"'  "+
                                "	Delete from TempDetailSONonStok where ParentNoItem="+ParentNoItem+" and KodeNota = '"+
                                notaSql+"' "
                                +" DELETE FROM TempDetailSONonStok WHERE JenisPekerjaan='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Paket='_' AND NoItem="+ParentNoItem+"",1);
                    }else {//PAKET
                        // Same order as the goods package case. The subqueries resolve the parents
                        // from TempDetailSO by Brg, while the last statement removes the parent
                        // from TempDetailSONonStok by JenisPekerjaan.
                        new SQLEksek(ctx).EksekQuery("Delete from TempDetailSO where ParentNoItem in (SELECT noitem FROM TempDetailSO WHERE Brg='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Paket='_') "+
                                "Delete from TempDetailSONonStok where ParentNoItem in (SELECT noitem FROM TempDetailSO WHERE Brg='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Paket='_') "
                                +" DELETE FROM TempDetailSONonStok WHERE JenisPekerjaan='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Paket='_'",1);
                    }
                }else {//PAKET
                    if(paket == 0){//NON PAKET
                        // For package lines the brg value is matched against the Paket column. The
                        // non-package case also narrows by Keterangan, so only rows with the same
                        // note are removed.
                        new SQLEksek(ctx).EksekQuery(" DELETE FROM TempDetailSONonStok WHERE Paket='" + brgSql + "' AND KodeNota='" + notaSql + "' AND Keterangan='"+ket+"' "+
                                " DELETE FROM TempDetailSO WHERE Paket='"+brgSql+"' AND KodeNota='"+notaSql+"' AND Keterangan='"+ket+"' ",1);
                    }else {//PAKET
                        new SQLEksek(ctx).EksekQuery(" DELETE FROM TempDetailSONonStok WHERE Paket='" + brgSql + "' AND KodeNota='" + notaSql + "' "+
                                " DELETE FROM TempDetailSO WHERE Paket='"+brgSql+"' AND KodeNota='"+notaSql+"' ",1);
                    }
                }

            }

            // Reached only when the delete did not throw, so the order list reloads only after a
            // successful delete.
            Setting_variabel_OC.reload_pesanan_potrait = true;

        } catch (Exception e) {
            Toast.makeText(ctx,"Connection error",Toast.LENGTH_SHORT).show();

            // Every branch below shows "Reconnecting" and calls reconnecting2. The message only
            // changes what is logged.
            if(e.getMessage()==null){
                Log.e("getmessage null", "null");
                Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                Login_Activity.reconnecting2(handler_status);
            }else{
                Log.e("error delete", e.getMessage());
                if(e.getMessage()!=null){
                    if(e.getMessage().contains("close")||e.getMessage().contains("socket")){
                        Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }else {
                        Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }
                }else {
                    Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                    Login_Activity.reconnecting2(handler_status);
                }
            }
        }
    }

    /**
     * Doubles single quotes so the value can sit inside a '...' SQL literal. null passes through
     * unchanged.
     */
    private static String quoteSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Scales by the horizontal physical dpi against the 160 baseline, not by the density bucket.
     * Example: xdpi 320 turns 10 dp into 20 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Replaces the static items list with the result of the query. The tax rate passed depends on
     * restaurant or retail mode.
     */
    public static ArrayList<ScrollPesananItem> generateData(Context ctx) {

        if(FungsiCek.cekModeResto()){
            items = new FungsiGetQuery(ctx).getPesananGuestMenu(items , PriceListIncPPn, PajakPOSResto, kodeNota, txt_total, kata_orderlist, noMeja);
        }else{
            items = new FungsiGetQuery(ctx).getPesananGuestMenu(items , PriceListIncPPn, PajakPOSRetail, kodeNota, txt_total, kata_orderlist, noMeja);
        }

        return items;

    }

    /**
     * Returns only the lines whose status is "BARU". Any exception, including items being null,
     * sets pesan_error to "ERROR", which onBackPressed checks before acting.
     */
    public static ArrayList<ScrollPesananItem> generateDataBaru(Context ctx) {
        pesan_error = "";
        ArrayList<ScrollPesananItem> items_baru=new ArrayList<>();

        try{

            for(int i=0;i<items.size();i++){
                if(items.get(i).getStatus().equals("BARU")){
                    items_baru.add(items.get(i));

                }
            }

            Log.e("items_baru",""+items_baru.size());
            pesan_error = "";
        }catch (Exception e){
            pesan_error = "ERROR";
            if(e.getMessage()==null){
                Toast.makeText(ctx,"Connection error. Reconnecting..",Toast.LENGTH_SHORT).show();
                Login_Activity.reconnecting2(handler_status);
            }else {
                Toast.makeText(ctx,"Connection error. Reconnecting..",Toast.LENGTH_SHORT).show();
                Log.e("error",e.getMessage());
                Login_Activity.reconnecting2(handler_status);
            }
        }


        return items_baru;
    }

    /**
     * Keeps the text before the first '.', so "12500.75" gives "12500". With no '.', substring
     * throws and "0" is returned, so "15" also gives "0".
     */
    private static String  removeDecimal(String a){
        String aa="0";
        try{
            aa = a.substring(0, a.indexOf("."));
        }
        catch (Exception e){
            if(e.getMessage()!=null)
                Log.e("remove decimal gagal",e.getMessage());

        }
        return  aa;
    }

    /**
     * Bill total is the sum of qty × price over all lines. Example: 2 × 12500 + 1 × 8000 gives
     * "Bill: 33,000". Jumlah and Harga must parse as doubles, or NumberFormatException propagates.
     */
    public static void HitungTotal() {

        double total = 0, total_qty = 0;

        for (int i = 0; i < items.size(); i++) {

            total += (Double.parseDouble(items.get(i).getJumlah()) * Double.parseDouble(items.get(i).getHarga()));
            total_qty += (Double.parseDouble(items.get(i).getJumlah()));
        }

        txt_total.setText("Bill: " + NumberFormat.getNumberInstance(Locale.US).format(total));
        kata_orderlist.setText("ORDER LIST "+noMeja+" (Qty:" + NumberFormat.getNumberInstance(Locale.US).format(total_qty) + ")");

    }


    @Override
    public void onBackPressed() {


        // An open order drawer is closed first. Nothing else happens on back until the menu has
        // loaded (status_load_menu==1).
        if (dLayout.isDrawerOpen(rl_pesanan))
            dLayout.closeDrawers();
        else if(status_load_menu==1){


            if(FrameGuestMenuPotrait.status_cari==1){

                // The search-results tab and its category are the last entries. Both are dropped,
                // the full menu is loaded again, and tab 1 is selected.
                actionBar.removeTabAt(listKategori.size() - 1);
                listKategori.remove(listKategori.size() - 1);
                FrameGuestMenuPotrait.getallmenu(0,0);
                FrameGuestMenuPotrait.status_cari=0;
                actionBar.setSelectedNavigationItem(1);
            }else   if(PilihMejaGuestMenu.orientation_bukumenu==2){
                items_baru = new ArrayList<>();
                items_baru = generateDataBaru(this);
                // After a failed read the error flag is cleared and back does nothing, so the next
                // press retries.
                if (!pesan_error.equals("ERROR")) {
                    if(items_baru.size()==0) {
                        if(PilihMejaGuestMenu.tampilan_landscape){
                            // -1 is Activity.RESULT_OK.
                            setResult(-1);
                            finish();
                        }else {
                            setResult(-1);
                            finish();
                        }

                    }else {
                        // Items not yet sent keep the guest on this screen, and the drawer opens
                        // to show them.
                        FrameGuestMenuPotrait.ReloadPesanan();
                        dLayout.openDrawer(rl_pesanan);
                    }
                }else {
                    pesan_error="";
                }

            }else if(FungsiCek.cekSettingModeGuestMenuSatuMeja() && rl_back_video_promosi.getVisibility() == View.VISIBLE){

                // In single-table mode, back from the promo video acts like the home button.
                rl_btn_home.performClick();

            }else {
                items_baru = new ArrayList<>();
                items_baru = generateDataBaru(this);
                if (!pesan_error.equals("ERROR")) {
                    if(items_baru.size()==0) {
                        // With no new items the table is given up: the temp lock keyed
                        // "kodeNota;kodeMeja" is released before leaving.
                        PilihMejaGuestMenu.done_cancel=true;
                        dLayout.closeDrawers();
                        Login_Activity.releaseTempLock(ctx,kodeNota+";"+kodeMeja,kodeMeja);

                        // In single-table mode with authorization on, staff must enter a password
                        // before leaving. The username is fixed to the logged-in user.
                        if(FungsiCek.cekSettingModeGuestMenuSatuMeja() && Setting_variabel_OC.autorisasiGuestMenu) {

                            LayoutInflater li = LayoutInflater.from(ctx);
                            View layout = li.inflate(R.layout.dialog_login, null);
                            final AlertDialog dialog = new AlertDialog.Builder(ctx).create();

                            Button oke = (Button) layout.findViewById(R.id.btn_ok);
                            final EditText edt_uname = (EditText) layout.findViewById(R.id.edt_username);
                            edt_uname.setText(Login_Activity.username);
                            edt_uname.setBackgroundResource(R.drawable.corner_relativelayout_notransparant_enable_false);
                            edt_uname.setEnabled(false);
                            edt_uname.setTextColor(Color.parseColor("#FFFFFF"));
                            edt_uname.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
                            final EditText edt_pass = (EditText) layout.findViewById(R.id.edt_password);
                            edt_pass.setFocusableInTouchMode(true);
                            edt_pass.requestFocus();

                            final TextView txt = (TextView) layout.findViewById(R.id.txt_nomeja);


                            txt.setText("Authentication");
                            edt_uname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                @Override
                                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                                        edt_pass.setFocusableInTouchMode(true);
                                        edt_pass.requestFocus();
                                    }
                                    return false;
                                }
                            });
                            edt_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                @Override
                                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                                    if (actionId == EditorInfo.IME_ACTION_GO) {

                                        // cek_Staff returns 1 on success and 0 on wrong
                                        // credentials. Any other value is shown as a connection
                                        // error. The GO key and the OK button run the same check.
                                        int cek = Login_Activity.cek_Staff(edt_uname.getText().toString(),edt_pass.getText().toString(), ctx,null);
                                        if(cek ==1){
                                            Intent i =new Intent(ctx,FungsiCek.cekSettingModeGuestMenuSatuMeja() ? MenuOmega.class : PilihMejaGuestMenu.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            PilihMejaGuestMenu.reload_meja = true;
                                            startActivityForResult(i,212);

                                        }else if(cek ==0){
                                            Toast.makeText(ctx, "Wrong username and password.", Toast.LENGTH_LONG).show();
                                        }else {
                                            Toast.makeText(ctx, "Connection Error", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    return false;
                                }
                            });

                            RelativeLayout btn = (RelativeLayout) layout.findViewById(R.id.bt_show_pass);
                            final ImageView iceye = (ImageView) layout.findViewById(R.id.iceye);
                            final ImageView iceyeslash = (ImageView) layout.findViewById(R.id.iceyeslash);

                            edt_pass.setTransformationMethod(new PasswordTransformationMethod());

                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The visible icon tracks the state: iceye shown means the
                                    // password is masked.
                                    if(iceye.getVisibility()== View.GONE && iceyeslash.getVisibility()==View.VISIBLE){
                                        edt_pass.setTransformationMethod(new PasswordTransformationMethod());
                                        iceyeslash.setVisibility(View.GONE);
                                        iceye.setVisibility(View.VISIBLE);
                                    }else{
                                        edt_pass.setTransformationMethod(null);
                                        iceyeslash.setVisibility(View.VISIBLE);
                                        iceye.setVisibility(View.GONE);
                                    }
                                }
                            });
                            dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    int cek = Login_Activity.cek_Staff(edt_uname.getText().toString(),edt_pass.getText().toString(), ctx,null);
                                    if(cek ==1){
                                        Intent i =new Intent(ctx,FungsiCek.cekSettingModeGuestMenuSatuMeja() ? MenuOmega.class : PilihMejaGuestMenu.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        PilihMejaGuestMenu.reload_meja = true;
                                        startActivityForResult(i,212);

                                    }else if(cek ==0){
                                        Toast.makeText(ctx, "Wrong username and password.", Toast.LENGTH_LONG).show();
                                    }else {
                                        Toast.makeText(ctx, "Connection Error", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                            dialog.setView(layout);
                            dialog.show();

                        }else {
                            Intent i =new Intent(ctx,PilihMejaGuestMenu.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            PilihMejaGuestMenu.reload_meja = true;
                            startActivityForResult(i,212);
                        }

                        }else {
                        // Pending items force a reload before the drawer opens, so it shows the
                        // current order.
                        Setting_variabel_OC.reload_pesanan_potrait = true;
                            FrameGuestMenuPotrait.ReloadPesanan();
                            dLayout.openDrawer(rl_pesanan);
                        }
                }else {
                    pesan_error="";
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("change", "change");

        // orientation_bukumenu is 1 for portrait and 2 for landscape. The onBackPressed branch for
        // value 2 relies on it.
        switch (newConfig.orientation)
        {

            case Configuration.ORIENTATION_PORTRAIT:
                Log.e("change","change potrait");
                PilihMejaGuestMenu.orientation_bukumenu=1;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                // Switching to the landscape activity happens only outside single-table mode and
                // only when the system auto-rotate setting is on. The value 2 is set only in that
                // case.
                if(!FungsiCek.cekSettingModeGuestMenuSatuMeja()){

                    int isAutoRotateOn = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

                    if (isAutoRotateOn == 1) {
                        PilihMejaGuestMenu.orientation_bukumenu =2;
                        Log.e("change","change landscape");

                        // Every extra this screen was started with is copied, so the landscape
                        // screen opens the same table and nota.
                        Intent intent_landscape = new Intent(ctx, ActivityGuestMenuLandscape.class);
                        intent_landscape.putExtra("jenis",getIntent().getStringExtra("jenis"));
                        intent_landscape.putExtra("noMeja",getIntent().getStringExtra("noMeja"));
                        intent_landscape.putExtra("kodeMeja",getIntent().getStringExtra("kodeMeja"));
                        intent_landscape.putExtra("kodeNota",getIntent().getStringExtra("kodeNota"));
                        intent_landscape.putExtra("kodeCust",getIntent().getStringExtra("kodeCust"));
                        intent_landscape.putExtra("namatabeltemp",getIntent().getStringExtra("namatabeltemp"));
                        intent_landscape.putExtra("namaCustomer",getIntent().getStringExtra("namaCustomer"));
                        intent_landscape.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult(intent_landscape,212);

                    }
                }
                break;
           }

    }

    public static String CekRecommendedOutOfOrder(SQLiteDatabase db, String menu){
        String kodeKat = Login_Activity.kodeKat;
        String temp = "";

        try{
            ///Cek Menu
            Cursor res =db.rawQuery("select Recommended,Outoforder from kategori where kodemenu=? ",new String[]{String.valueOf(menu)});
            while (res.moveToNext()) {
                temp =res.getString(0);
                temp+=";"+res.getString(1);
            }

            res.close();
            return temp;
        }
        catch (Exception e){
            // On any failure it asks Login_Activity to reconnect and then runs the same lookup
            // again by recursion.
            Log.e("gagal rekomended outoforder","sukses");
            Login_Activity.reconnecting2(null);
            return CekRecommendedOutOfOrder(db,menu);
        }

    }



    public static String CekPaketBerlaku(SQLiteDatabase db, String paket){
        String branch = Login_Activity.branch;

        return "ADA";

    }



    @Override
    public void onRestart() {
        super.onRestart();
        Log.e("activity", "restart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("activity", "stop");
    }





    public void setKodeNotaBerubahCloseBatal(boolean kodeNotaBerubahCloseBatal) {
        this.kodeNotaBerubahCloseBatal = kodeNotaBerubahCloseBatal;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * In single-table mode this returns to the promo video; otherwise it goes back to table
     * selection.
     */
    void berubahKodeNotaCloseBatal() {
        if(FungsiCek.cekSettingModeGuestMenuSatuMeja()){
            showVideoPromosi();
        }else{
            kembaliKeMeja();
        }
    }

}
