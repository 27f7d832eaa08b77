package gbs.rizki.menuresto;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.EditText;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.epson.eposprint.Print;
import gbs.rizki.elsa.Activity_Close_Restart;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiKirimACP;
import gbs.rizki.fungsi.FungsiKirimAPIGuestMenuOffline;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemIPPrint;
import gbs.rizki.menuresto.ItemsAndAdapter.MenuItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;
import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityGuestMenuPotrait extends AbstractAllActivity
        implements InterfacePrint.InterfacePengirimProsesPrint, ActionBar.TabListener {
    public static EditText edt_keteranganOrder;
    public static ArrayList<ItemIPPrint> listIsiPrint;
    public static String noMejaStruk;
    public static DrawerLayout dLayout;
    public static String kodeMeja;
    public static String namaSales;
    public static int position_print;
    public static String namacustomer;
    public static Context ctx;
    private static DatabaseHelper dbHelp = null;
    private static SQLiteDatabase db = null;
    static ArrayList<ScrollPesananItem> items_baru;
    public static ArrayList<ScrollPesananItem> items;
    static String kodeNota;
    static int i = 0;
    static String noMeja;
    static String LabelNamaPelayan;
    static String jmltamu;
    Print printer;
    String address;

    ArrayList<String> isi_print_captain = new ArrayList<>();
    static String pesan_error = "";
    FungsiCetakanStruk fcs;
    String namaDanUrutanQSR = "";
    String state_print = "";
    int batasCetakanCaptain;

    /**
     * Doubles single quotes so the value can sit inside a quoted SQL literal. A null value stays
     * null.
     */
    private static String sqlString(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Saves the pending order and prepares the kitchen and captain prints. It runs as one SQL
     * batch online, or through API calls when OFFLINE_MODE is set.
     */
    class SavingDataOrderList extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        String pesan = "";
        int jml_printer = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Saving. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            dLayout.closeDrawers();

            // The print helper is built here on the UI thread before doInBackground uses it.
            fcs = new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, ActivityGuestMenuPotrait.this, kodeMeja);
        }

        protected String doInBackground(String... args) {
            jml_printer = items_baru.size();
            if (!Setting_variabel_OC.OFFLINE_MODE) {
                // Both values are placed inside quoted literals in every statement below, so they
                // are escaped once here.
                String kodeNotaSql = sqlString(kodeNota);
                String kodeStaffSql = sqlString(Login_Activity.kode_staff);
                String insertKeTempKeDetail = " insert into detailso  (KodeNota, NoItem, Brg, Gudang, Jml, Rasio, HrgSatuan,  DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, Keterangan, JmlPaket, Paket,JmlBonus, RAsioBonus,WaktuPesan,parentstok,parentnoitem,point,operatorpesan) \n"
                        + " SELECT KodeNota, NoItem, Brg, Gudang, Jml, Rasio, HrgSatuan,  DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, Keterangan, JmlPaket, Paket,JmlBonus, RAsioBonus,WaktuPesan,parentstok,parentnoitem,point,'"
                        + kodeStaffSql + "' FROM TempDetailSO WHERE KodeNota='" + kodeNotaSql + "'"
                        + " insert into detailsononstok  (Kodenota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, NoCostCenter,JmlPaket, Paket, JenisPekerjaan,WaktuPesan,parentstok,parentnoitem,point,operatorpesan) \n"
                        + " SELECT Kodenota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, NoCostCenter,JmlPaket, Paket, JenisPekerjaan,WaktuPesan,parentstok,parentnoitem,point,'"
                        + kodeStaffSql + "' FROM TempDetailSONonStok WHERE KodeNota='" + kodeNotaSql + "'";

                int noItemAwal = 0;
                int noItemAkhir = 0;
                int noItemAwalBaru = 0;
                int noItemAkhirBaru = 0;

                String konfrontasinoitem = "";
                int maxNoItemDetail = 0;
                int maxNoItemTemp = 0;
                int cycleDetail = 0;
                int cycleTemp = 0;
                try {
                    //--pengecekan supaya noitem tidak kembar, jika sudah buka guest menu input belum save, tapi di device atau desktop lain input menu
                    String queryNoItem =
                            "--pengecekan supaya noitem tidak kembar, jika sudah buka guest menu input belum save, tapi di device atau desktop lain input menu"
                                    + "\nDECLARE @MaxNoItemDetail INT, @MaxNoItemTemp INT"
                                    + "\nSET @MaxNoItemDetail=ISNULL((SELECT MAX(x.NoItem) FROM"
                                    + "(SELECT NoItem FROM DetailSO WHERE KodeNota='" + kodeNotaSql + "' UNION ALL SELECT NoItem FROM DetailSONonStok WHERE KodeNota='" + kodeNotaSql + "') x),0)"
                                    + "\nSET @MaxNoItemTemp=ISNULL((SELECT MAX(x.NoItem) FROM"
                                    + "(SELECT NoItem FROM TempDetailSO WHERE KodeNota='" + kodeNotaSql + "' UNION ALL SELECT NoItem FROM TempDetailSONonStok WHERE KodeNota='" + kodeNotaSql + "') x),0)"
                                    + "\nSELECT @MaxNoItemDetail MaxNoItemDetail, @MaxNoItemTemp MaxNoItemTemp, @MaxNoItemDetail/1000 CycleDetail, @MaxNoItemTemp/1000 CycleTemp";

                    SQLEksekPembayaran sqlEC2 = new SQLEksekPembayaran(ctx);
                    ResultSet rset2 = sqlEC2.EksekQuery(queryNoItem, 0);

                    while (rset2.next()) {
                        maxNoItemDetail = rset2.getInt("MaxNoItemDetail");
                        maxNoItemTemp = rset2.getInt("MaxNoItemTemp");
                        cycleDetail = rset2.getInt("CycleDetail");
                        cycleTemp = rset2.getInt("CycleTemp");
                    }
                } catch (Exception err) {
                    Log.e("error saving", err.getMessage());
                    FungsiUmum.CetakErrorLog(err, "ActivityGuestMenuLandscape");
                }

                // Each 1000 NoItem values form one cycle. If the saved and temp rows share a cycle
                // and saved rows exist, another device or desktop has saved items in the meantime,
                // so the temp rows move up one cycle. For example, a detail max of 1005 and a temp
                // max of 1003 are both cycle 1, so temp 1003 becomes 2003. When the lookup failed,
                // all values stay 0 and nothing is shifted.
                if (cycleDetail == cycleTemp && maxNoItemDetail > 0) {
                    //jika sama maka yang temp dinaikkan cyclenya menjadi 1 cycle
                    konfrontasinoitem = "--jika sama maka yang temp dinaikkan cyclenya menjadi 1 cycle"
                            + "\nUPDATE TempDetailSO SET NoItem=NoItem+1000, ParentNoItem=ParentNoItem+1000 WHERE KodeNota='" + kodeNotaSql + "'"
                            + "\nUPDATE TempDetailSONonStok SET NoItem=NoItem+1000, ParentNoItem=ParentNoItem+1000 WHERE KodeNota='" + kodeNotaSql + "'\n";
                    // This keeps the local maximum in step with the UPDATE that runs later inside
                    // the transaction, so the print range is computed from the shifted numbers.
                    maxNoItemTemp += 1000;
                }

                FungsiUmum fu = new FungsiUmum(ctx);
                // This is given the temp maximum after any shift, so the printed range covers only
                // the items added in this save. The plain and Baru bounds get the same values.
                fu.getNoItemAwal_NoItemAkhir(String.valueOf(maxNoItemTemp));
                noItemAwal = fu.getNoItemAwal();
                noItemAkhir = fu.getNoItemAkhir();
                noItemAwalBaru = fu.getNoItemAwal();
                noItemAkhirBaru = fu.getNoItemAkhir();

                try {
                    String deleteTemp = "DELETE FROM TempDetailSO WHERE KodeNota='" + kodeNotaSql + "'"
                            + " DELETE FROM TempDetailSONonStok WHERE KodeNota='" + kodeNotaSql + "'";

                    // the whole save runs in one transaction that is rolled back on error
                    SQLEksekPembayaran sqlEC = new SQLEksekPembayaran(ctx);
                    // Inside the batch the order matters. The shift runs before the copy so the
                    // shifted NoItems are what reach DetailSO, and the temp rows are deleted only
                    // after they have been copied.
                    ResultSet rset = sqlEC.EksekQuery("/*CACHE=0*/  BEGIN TRY  BEGIN TRANSACTION  " +
                            konfrontasinoitem + " " + insertKeTempKeDetail + " " + deleteTemp + " "
                            + FungsiGetQuery.queryCycle(kodeNota, kodeMeja, true) + " "
                            + FungsiGetQuery.queryCetak(kodeNota, kodeMeja, edt_keteranganOrder.getText().toString().replaceAll("'", "''"), noItemAwal, noItemAkhir, noItemAwalBaru, noItemAkhirBaru)
                            + " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ", 0);

                    // The save counts as done only when the executor reports no error. Any error
                    // text is moved into pesan, which onPostExecute uses to offer a restart.
                    if (sqlEC.pesan_error().equals("")) {
                        namaDanUrutanQSR = "";
                        String urutanCustomer = FungsiUmum.getNoUrutDariKodeNota(kodeNota);

                        namaDanUrutanQSR = namacustomer + " (" + urutanCustomer + ")";

                        fcs.setNamaCustomerDanUrutan(namacustomer);

                        fcs.prosesAmbilData(rset, edt_keteranganOrder.getText().toString(), items_baru, kodeMeja, noMeja, kodeNota, noItemAwal, noItemAkhir);
                    } else {
                        pesan = sqlEC.pesan_error();
                    }
                } catch (Exception e) {
                    Log.e("error saving", e.getMessage());
                }
            } else {
                int noItemAwal = 0;
                int noItemAkhir = 0;
                int noItemAwalBaru = 0;
                int noItemAkhirBaru = 0;
                int maxNoItemTemp = 0;
                int maxNoItemDetail = 0;
                int cycleTemp = 0;
                int cycleDetail = 0;

                // CekSO is read by position: detail max, temp max, detail cycle, temp cycle. An
                // empty list is treated as a failed check.
                ArrayList<String> alStrCekSO = new FungsiKirimAPIGuestMenuOffline(ctx).CekSO(kodeNota);

                if (alStrCekSO.size() > 0) {
                    try {
                        maxNoItemDetail = Integer.parseInt(alStrCekSO.get(0));
                        maxNoItemTemp = Integer.parseInt(alStrCekSO.get(1));
                        cycleDetail = Integer.parseInt(alStrCekSO.get(2));
                        cycleTemp = Integer.parseInt(alStrCekSO.get(3));
                    } catch (Exception err) {
                        err.printStackTrace();
                        pesan = "getCheckSO Error";
                        FungsiUmum.CetakErrorLog(err, "ActivityGuestMenuPotrait");
                    }

                    // This is the same cycle rule as the online branch, carried out by the API
                    // instead of SQL.
                    if (cycleDetail == cycleTemp && maxNoItemDetail > 0) {
                        //jika sama maka yang temp dinaikkan cyclenya menjadi 1 cycle
                        FungsiKirimAPIGuestMenuOffline fkagmo = new FungsiKirimAPIGuestMenuOffline(ctx);
                        fkagmo.updateNoItemTemp(kodeNota);

                        boolean suksesUpdateNoItemTemp = fkagmo.getSukses();
                        // A failed shift sets pesan, which stops the save below, so no items are
                        // saved under colliding numbers.
                        if (!suksesUpdateNoItemTemp) {
                            pesan = "Failed Update NoItem";
                        }
                        maxNoItemTemp += 1000;
                    }

                    if (pesan.equals("")) {

                        FungsiUmum fu = new FungsiUmum(ctx);
                        fu.getNoItemAwal_NoItemAkhir(String.valueOf(maxNoItemTemp));
                        noItemAwal = fu.getNoItemAwal();
                        noItemAkhir = fu.getNoItemAkhir();
                        noItemAwalBaru = fu.getNoItemAwal();
                        noItemAkhirBaru = fu.getNoItemAkhir();

                        try {
                            ArrayList<String> alStrSaveSO = new FungsiKirimAPIGuestMenuOffline(ctx).saveSO(kodeNota);
                            int jmlSaveSO = alStrSaveSO.size();

                            // The print buffers and counters are reset before the new print data
                            // is built, so lines from an earlier order are not reprinted.
                            if (jmlSaveSO > 0) {
                                noMejaStruk = "";
                                listIsiPrint = new ArrayList<ItemIPPrint>();
                                isi_print_captain = new ArrayList<>();
                                position_print = 0;
                                namaDanUrutanQSR = "";
                                String urutanCustomer = FungsiUmum.getNoUrutDariKodeNota(kodeNota);

                                namaDanUrutanQSR = namacustomer + " (" + urutanCustomer + ")";

                                fcs.setNamaCustomerDanUrutan(namacustomer);

                                // The first two entries are parsed as integers and passed to
                                // prosesAmbilDataOffline, so fewer than two entries, or entries
                                // that are not numbers, end in the catch below.
                                ArrayList<String> alStrCetakKC = new FungsiKirimAPIGuestMenuOffline(ctx).getVariableCetakKC(kodeNota, noItemAwal, noItemAkhir);

                                int jmlAlCetakKC = alStrCetakKC.size();

                                if (jmlAlCetakKC > 0) {

                                    fcs.prosesAmbilDataOffline(edt_keteranganOrder.getText().toString(), items_baru, kodeMeja, noMeja, kodeNota,
                                            noItemAwal, noItemAkhir, Integer.valueOf(alStrCetakKC.get(0)), Integer.valueOf(alStrCetakKC.get(1)), LabelNamaPelayan,
                                            jmltamu, namaSales);
                                } else {
                                    pesan = "getVariableCetakKC Error";
                                }
                            } else {
                                pesan = "SaveSO Error";
                            }
                        } catch (Exception e) {
                            pesan = "cekSO error";
                        }
                    }
                } else {
                    pesan = "CheckSO Error";
                }
            }

            return null;
        }

        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // Only a save with no error message is sent to the kitchen view and printed. Otherwise
            // the user is asked to restart.
            if (pesan.equals("")) {
                FungsiKirimACP.kirimKeKitchenView(ActivityGuestMenuPotrait.handler_status);
                fcs.pengecekanUntukPrintKitchenCaptain();
            } else {
                AlertDialog alert = new AlertDialog.Builder(ctx).setCancelable(false)
                        .setTitle("WARNING")
                        .setMessage(pesan + "\nSomething error with order menu, restart needed. Restart now?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The restart screen is opened with tipe RESTART and this activity
                                // is closed.
                                Intent i = new Intent(ctx, Activity_Close_Restart.class);
                                i.putExtra("tipe", "RESTART");
                                startActivity(i);
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
            }
        }
    }

    /**
     * Prints the captain lines held in isi_print_captain on the printer at the given address, then
     * shows the thank-you dialog.
     */
    class PrintStrukUSB extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String pesan = "";
        String address;
        boolean test = false;

        public PrintStrukUSB(String address) {
            this.address = address;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Printing. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if(!test){
                    // An existing printer object is reused. onPostExecute clears it, so a new one
                    // is made on the next run.
                    if (printer==null) {
                        printer = new Print(ctx);
                    }
                    printer.openPrinter(2, address,0,1000);

                    for (int i=0;i<isi_print_captain.size();i++) {
                        // state_print is set before every printText call, and it decides what that
                        // call outputs.
                        state_print="STRUK";
                        printText(isi_print_captain.get(i));

                        // Entries from index batasCetakanCaptain onward also get a QR code, when
                        // mobile_POS_By_Cust is set, and a trailing blank line.
                        if (i>=batasCetakanCaptain){
                            if(Setting_variabel_OC.mobile_POS_By_Cust){
                                state_print = "QRCODE";
                                printImage();
                            }
                            state_print="STRUK";
                            printText("");
                        }

                        state_print="AKHIR";
                        printText("");
                    }
                }
            } catch (Exception err) {
            }
            return null;
        }

        protected void onPostExecute(String result) {
            try {
                // The printer is cleared even when closing fails, so the next print does not reuse
                // a half-closed connection.
                printer.closePrinter();
                printer = null;
            } catch (Exception err) {
                printer = null;
            }

            pDialog.dismiss();
            dialog_thankyou();
        }
    }
    public class MyPagerAdapter extends PagerAdapter {
        ArrayList<ArrayList<MenuItems>> items;
        String namakat = "";

        public MyPagerAdapter(ArrayList<ArrayList<MenuItems>> items) {
            this.items = items;
        }

        /**
         * There is always at least one page, even with no categories, plus one extra page. For
         * example, 3 categories give 4 pages and 0 categories give 2.
         */
        @Override
        public int getCount() {
            int items_size = items.size() == 0 ? 1 : items.size();
            return items_size + 1;
        }



        public int dpToPx(int dp) {
            DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
            // This uses the physical horizontal dpi rather than density. For example, with xdpi
            // 320, 10 dp becomes 10 × 320 / 160 = 20 px.
            int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
            return px;
        }


    }
}
