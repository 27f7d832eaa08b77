package gbs.rizki.menuresto;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;
import gbs.rizki.elsa.CariPrinter;
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekOrderHub;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.elsa.TCPClient;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.fungsi.InterfaceCekPeriode;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemRequestOrder;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityRequestOrder extends AbstractAllActivity implements InterfaceCekPeriode, InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener, InterfaceUmum.interfacePembayaran {

    public static Handler handler;
    public static Runnable run_cek;
    public static boolean status_query = false;
    public static boolean status_query_cek = false;
    static Print printer;
    static ArrayList<ItemRequestOrder> itemrequestorder;
    static ArrayList<String> isi_print;
    private static DatabaseHelper dbHelp;
    static String jenis_printstruk;
    FungsiCetakanStruk fcs;
    boolean adaRequestRefresh = false;
    boolean isPrintKitchenDivisi = false;
    static CariPrinter cp;
    public static boolean status_query_berhenti = false;
    static RelativeLayout rl_status;
    static Context ctx;
    public static SQLiteDatabase db;

    class PrintStrukUSB extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String address;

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
        }

        @Override
        protected String doInBackground(String... s) {
            try {

                cp.stopfind();
                db.execSQL("update printer set Address=? where tipe='USB'", new Object[]{address});
                if (printer == null) {
                    printer = new Print(ctx);
                }
                printer.openPrinter(2, address, 0, 1000);
                if (jenis_printstruk.equals("POS")) {
                    printStruk();
                } else {
                    printcaptain();
                }

            } catch (Exception e) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(String k) {
            pDialog.dismiss();
            reload();
        }
    }

    static String kodeMeja;

    static String address;


    private static int getBuilderLanguage() {
        return 0;
    }


    private static int getBuilderStyleUnderline() {
        return 0;
    }

    private static int getBuilderStyleBold() {
        return 0;
    }

    private static int getBuilderLineSpace() {
        return 20;
    }

    private static int getBuilderXPosition() {
        return 0;
    }

    private static int getBuilderAlign() {
        return 0;
    }

    private static int getBuilderFeedUnit() {
        return 30;
    }

    static String isicaptain(String kodeNota, String namaCustomer, String infoTambahan, ArrayList<ItemPesanan> items, String header) {
        String hasil = "";
        try {
            Log.e("jml", "" + items.size());
            String tanggal = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
            if (printkitchentopos == 0) {
                header = "";
            }
            if (printcaptainorder == 1) {
                // pad with spaces so the branch name is centered
                if (Login_Activity.nama_cabang.length() < generate.maxchar) {
                    for (int j = 0; j < (generate.maxchar - Login_Activity.nama_cabang.length()) / 2; j++) {
                        header = header + " ";
                    }
                }
                String isi = header + Login_Activity.nama_cabang + "\r\n";
                isi = isi + "\r\n";
                isi = isi + " Customer : " + namaCustomer + " \r\n";
                isi = isi + " Date     : " + tanggal + "\r\n Nota     : " + kodeNota + " \r\n";
                isi = isi + " Type     : Delivery \r\n";
                isi = isi + generate.equal + "  QTY  Product                          \r\n" + generate.equal;
                for (int i = 0; i < items.size(); i++) {
                    String jumlah;
                    if (items.get(i).getismodifier() == 0) {
                        Integer.parseInt(items.get(i).getJumlah());
                        String[] digit = items.get(i).getJumlah().trim().split("(?!^)");
                        if (digit.length == 1) {
                            jumlah = "  " + items.get(i).getJumlah().trim();
                        } else if (digit.length == 2) {
                            jumlah = " " + items.get(i).getJumlah().trim();
                        } else {
                            jumlah = items.get(i).getJumlah().trim();
                        }
                    } else {
                        String[] digit = items.get(i).getJumlah().trim().split("(?!^)");
                        if (digit.length == 1) {
                            jumlah = " * " + items.get(i).getJumlah().trim();
                        } else if (digit.length == 2) {
                            jumlah = " * " + items.get(i).getJumlah().trim();
                        } else {
                            jumlah = items.get(i).getJumlah().trim();
                        }
                    }
                    if (items.get(i).getketerangan().equals("")) {
                        isi = isi + new FungsiRataKanandanKiri().untukstruknama("  " + jumlah + "  " + items.get(i).getMenu(), generate.maxchar) + "  \r\n";
                    } else {
                        isi = isi + new FungsiRataKanandanKiri().untukstruknama("  " + jumlah + "  " + items.get(i).getMenu(), generate.maxchar) + "  \r\n";
                        isi = isi + new FungsiRataKanandanKiri().untukstruknama(" *     " + items.get(i).getketerangan(), generate.maxchar) + "  \r\n";
                    }
                }
                header = isi + generate.equal + "\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n";
            }
            Log.e("errolr", header);
            hasil = header;
        } catch (Exception e) {
            Log.e("error printstruk", e.getMessage());
        }
        return hasil;
    }

    public void printcaptain() {
        String isi = "";
        try {
            Log.e("isi print captain", "");
            Cursor c = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            String tipePrinter;
            if (c.moveToNext()) {
                c.getString(0);
                c.getString(1);
                tipePrinter = c.getString(2);
            } else {
                tipePrinter = "";
            }
            c.close();
            if (tipePrinter.equals("MINIPOSXA10")) {
                fcs.sendKePrinterMiniPOSXA10DariStringArray(isi_print, false);
            } else if (!tipePrinter.equals("TCPIP")) {
                if (tipePrinter.equals("USB")) {
                    fcs.sendKePrinterUSBPOSDariStringArray(isi_print, false);
                    try {
                        printer.closePrinter();
                        printer = null;
                    } catch (Exception e) {
                        printer = null;
                    }
                } else if (tipePrinter.equals("BLUETOOTH")) {
                    if (isi_print.size() > 0) {
                        for (int i = 0; i < isi_print.size(); i++) {
                            isi = isi + isi_print.get(i);
                        }
                    }
                    fcs.sendKePrinterBluetoothPOSDariStringArray(isi_print, false);
                } else if (tipePrinter.equals("POSLAB")) {
                    fcs.sendKePrinterArrayStringPOSLAB(isi_print, false);
                } else if (tipePrinter.equals("MKO")) {
                    fcs.sendKePrinterArrayMKO(isi_print, false);
                } else if (tipePrinter.equals("HARVARD")) {
                    fcs.sendKePrinterArrayHARVARD(isi_print, false);
                } else if (tipePrinter.equals("KASSEN")) {
                    fcs.sendKePrinterArrayKassen(isi_print, false);
                }
            }
        } catch (Exception e) {
        }
    }

    static int printkitchentopos = 0;

    @Override
    public void initSelesaiCekPeriode(boolean x) {
        if (x) {
            handler.post(run_cek);
            Setting_variabel_OC.fungsiKirimFirebase.setHandlerReceiver(handler_status);
        } else {
            finish();
        }
    }

    public void prosesSetIsCustCome(String kodeNota) {
        handler.removeCallbacks(run_cek);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new setIsCustCome(kodeNota).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new setIsCustCome(kodeNota).execute();
        }
    }

    class setIsCustCome extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        String kodenotaso;
        String pesan;

        public setIsCustCome(String kodenotaso) {
            this.kodenotaso = kodenotaso;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                SQLEksekOrderHub sql = new SQLEksekOrderHub(ctx);
                String query_updateiscustcome = "update masterso set iscustcome=1 where kodenota ='" + kodenotaso.replaceAll("'", "''") + "'";
                sql.EksekQuery(query_updateiscustcome, 1);

            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String h) {
            pDialog.dismiss();
            if (!pesan.equals("")) {
                pesan_peringatan(pesan);
            } else {
                handler.post(run_cek);
            }
        }
    }

    public void klikPerItemList(int position) {
        stopPlaying();
        Log.i("status ", "" + status_query + ";" + status_query_cek + ";" + itemrequestorder.get(position).getStatus() + ";" + itemrequestorder.get(position).getbutton_status());
        if (status_query || status_query_cek || itemrequestorder.get(position).getStatus().equals("LUNAS") || itemrequestorder.get(position).getbutton_status() == 3 || itemrequestorder.get(position).getStatus().equals("CHECKIN") || itemrequestorder.get(position).getStatus().equals("FEEDBACK") || itemrequestorder.get(position).getStatus().equals("REJECT")) {
            Log.e("id", "" + itemrequestorder.get(position).getid());
        } else {
            Log.e("jenis", "" + itemrequestorder.get(position).getJenis());
            if (itemrequestorder.get(position).getJenis().equals("QUICK ORDER") || itemrequestorder.get(position).getJenis().equals("TAKE OUT")) {
                Log.e("proses", "cekoutstandingstatusquickorder" + itemrequestorder.get(position).getJenis());
                cekoutstandingstatusquickorder(itemrequestorder.get(position).getKodenota(), ctx, position);
            } else {
                if (itemrequestorder.get(position).getJenis().equals("DELIVERY")) {
                    Log.e("status_query", "" + status_query);

                    if (status_query || status_query_cek) {
                        Toast.makeText(ctx, "Please try again later", Toast.LENGTH_LONG).show();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new CheckOutstanding(ctx, position, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new CheckOutstanding(ctx, position, "").execute();
                        }
                    }
                } else {
                    if (itemrequestorder.get(position).getJenis().equals("DINE IN")) {
                        Log.e("Tes Bluetooth","klikPerItemList: status_query DINE IN");
                        cekoutstandingstatusquickorder(itemrequestorder.get(position).getKodenota(), ctx, position);
                    } else {
                        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(itemrequestorder.get(position).getRequestor(),
                                "CALL WAITRESS", "#" + Login_Activity.kodeKat + "#ListOutstandingTableOrderFm#CALLWAITRESSYES#" +
                                        "" + Login_Activity.username_tt + "#" +
                                        itemrequestorder.get(position).getNama_meja() + "#" +
                                        itemrequestorder.get(position).getKodenota(), FungsiKirimFirebase.TujuanApp.IK);
                        db.execSQL("update ActivityMonitor set Status='LAMA' where requestor=? and jenis='CALL WAITRESS' and kodenotadraftso=? and cabang=?",
                                new Object[]{itemrequestorder.get(position).getRequestor(), itemrequestorder.get(position).getKodenota(), Login_Activity.kodeKat});
                        handler.post(run_cek);
                    }
                }
            }
        }
    }

    @Override
    public void initKeluarDariPembayaran(int tipe) {
        reload();
    }

    public static class connectTask extends AsyncTask<String, String, TCPClient> {

        String ip;
        String isi;

        public connectTask(String ip, String isi) {
            this.ip = ip;
            this.isi = isi;
        }

        @Override
        protected TCPClient doInBackground(String... message) {

            Cetak_Struk ngeprinter = new Cetak_Struk(ip, 9100, ActivityRequestOrder.db);
            Log.e("tcpclient", "run");

            ngeprinter.run(isi);

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }
    }

    class UpdateAuditLOG extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        String loginName, deskripsi, modul, status;

        public UpdateAuditLOG(String loginName, String deskripsi, String modul, String status) {
            this.loginName = loginName;
            this.deskripsi = deskripsi;
            this.modul = modul;
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            handler.removeCallbacks(run_cek);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                SQLEksekOrderHub sql = new SQLEksekOrderHub(ctx);
                sql.EksekQuery("insert into AuditLOG (LoginName,Tanggal,Deskripsi,Modul,Status) values ('" + Login_Activity.kode_staff + "',getdate(),'" + deskripsi.replaceAll("'", "''") + "','" + modul.replaceAll("'", "''") + "','" + status + "') ", 1);
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String h) {
            pDialog.dismiss();
            handler.post(run_cek);
        }
    }


    class getDataForPrintKitchen extends AsyncTask<String, String, String>
    {
        ProgressDialog pDialog;
        String pesan;
        String nama = "", kodeNota = "", kodeMeja = "", LabelNamaPelayan = "", LabelNamaSales = "";
        String NamaPelayan = "", NamaSales = "", Cycle = "", CycleToday = "", jmltamu = "", Kapasitas = "";
        int total = 0, grandtotal = 0, jumlah = 0;
        int bayar = 0;
        int jml_printer = 0;
        int totalItem = 0;
        String email, alasan;
        ItemRequestOrder iro;
        ArrayList<ItemPesanan> items;
        int tipe;

        public getDataForPrintKitchen(String kodeNota, String nama, String kodeMeja, String labelpelayan, String labelnamasales) {
            this.nama = nama;
            this.kodeNota = kodeNota;
            this.kodeMeja = kodeMeja;
            this.LabelNamaPelayan = labelpelayan;
            this.LabelNamaSales = labelnamasales;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Getting data. Please wait..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
            fcs = new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, ActivityRequestOrder.this, kodeMeja);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                status_query_berhenti = true;
                Log.e("PROSES", "PRINT KITCHEN");
                isi_print = new ArrayList<>();
                jenis_printstruk = "kitchen";
                SQLEksekOrderHub sql = new SQLEksekOrderHub(ctx);
                String query_kitchen = " DECLARE @resultname varchar(100) " +
                        " SET @resultname=replace('##StrukPesanan3'+cast(newid() as varchar(100)), '-', '_')   " +
                        " EXEC StrukPesanan3 '" + Login_Activity.kode_staff + "', '%', '" + kodeNota.replaceAll("'", "''") + "', '" + kodeNota.replaceAll("'", "''") + ";" + kodeMeja.replaceAll("'", "''") + "', '%', '" + Login_Activity.kodeKat + "',-1, @resultname   " +
                        " EXEC ('select JmlStok,JmlNonStok,Brg,Jml,namaBarang,KetDetail,Satuan,Urutan,Ismodifier,IPPrinter,kategori,pesananbaru,cycletoday,jmltamu,Kapasitas,NamaPelayan,NamaSales,NoItem,StatusCetakDetail,StatusCetak,Brg,NoRentObject,GabungRentObject,KodePaket,NamaPaket from '+@resultname) " +
                        "  " +
                        " EXEC ('DROP TABLE '+@resultname) ";
                ResultSet rs_kitchen = sql.EksekQuery(query_kitchen, 0);
                fcs.prosesAmbilDataDariQuerySP(rs_kitchen, "Activity", kodeNota, kodeMeja);
            } catch (Exception k) {


            }
            return null;
        }

        @Override
        protected void onPostExecute(String k) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            isPrintKitchenDivisi = dbHelp.adaSettinganPrinterKitchenDivisi();
            fcs.setNamaCustomerDanUrutan(nama);
            fcs.pengecekanUntukPrintKitchenCaptain();
        }
    }

    static int printcaptainorder = 0;

    void clearNotifikasiApprovalOnlineClaimError() {
        try {

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(Setting_variabel_OC.idNotifApprovalOnline);
            Log.e("notificationManager", "sukses close");
        } catch (Exception g) {
            Log.e("notificationManager gagal", g.getMessage());
        }
    }

    void eksekusiLoadingData() {
        clearNotifikasiApprovalOnlineClaimError();
        handler.removeCallbacks(run_cek);
        handler.post(run_cek);
    }

    void reload() {
        status_query_berhenti = false;
        handler.removeCallbacks(run_cek);
        handler.post(run_cek);
    }

    public void loadDataStaffDeliverBy(String kode, String nama, String nota, Context ctx, String user, String notes, String groupmaster, String date, String paymethod, String paytotal) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new LoaddataDeliverBy(kode, nama, nota, ctx, user, notes, groupmaster, date, paymethod, paytotal).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new LoaddataDeliverBy(kode, nama, nota, ctx, user, notes, groupmaster, date, paymethod, paytotal).execute();
        }
    }

    class LoadingData extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        ItemRequestOrder iro;
        ArrayList<ItemRequestOrder> ir;
        boolean sekali;
        boolean proses_query_cek;

        public LoadingData(boolean sekali) {
            adaRequestRefresh = false;
            this.sekali = sekali;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            proses_query_cek = false;
            status_query_cek = true;
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            rl_status.setVisibility(View.VISIBLE);
            Setting_variabel_OC.fungsiKirimFirebase.setHandlerReceiver(handler_status);
        }

    }

    @Override
    public void onStatusChangeEvent(String s, int i) {

    }

    @Override
    public void onBatteryStatusChangeEvent(String s, int i) {


    }


}
