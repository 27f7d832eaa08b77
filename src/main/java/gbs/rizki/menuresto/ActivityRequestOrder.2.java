package gbs.rizki.menuresto;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekOrderHub;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceCekPeriode;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.pos.service_bluetooth;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ActivityRequestOrder extends AbstractAllActivity implements InterfaceCekPeriode,InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener,InterfaceUmum.interfacePembayaran {

    boolean adaRequestRefresh=false;

    public static String alamat_cust,nama_cust;
    public static SQLiteDatabase db;
    private static DatabaseHelper dbHelp;
    static String TelpHeader,CompanyHeader,AlamatHeader,KotaHeader,jenis_printstruk,tipe_print,nama_delivery,kodeNotaMasterSO,kodeNotaMJ;
    private static StringBuffer output_string;
    static ArrayList<String> isi_print;boolean isPrintKitchenDivisi=false;


    static ArrayList<ItemPesanan> itempesanan_struk;
    static Context ctx;
    // <editor-fold defaultstate="collapsed" desc="BLUETOOTH">
    private static BluetoothAdapter bluetooth_adapter;
    private static service_bluetooth service_data_io;
    // </editor-fold>
    static Print printer = null;
    String tanggalCetak="";

    FungsiCetakanStruk fcs;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onResume(){
        super.onResume();
        Log.e("resume","ok");
        Setting_variabel_OC.activityOrderHub=true;
        registerBroadcastReceiverOrderHub();
        Setting_variabel_OC.fungsiKirimFirebase.setHandlerReceiver(handler_status);

        boolean perluLoad=false;
        try{

            if(adaRequestRefresh){
                perluLoad=true;

            }else{
                if(String.valueOf(getIntent().getStringExtra("aksi")).equals("REFRESH")){
                    perluLoad=true;
                }
            }
        }catch (Exception ey){

        }

        if(perluLoad){
            getIntent().putExtra("aksi","");

            eksekusiLoadingData();

        }
    }

    @Override
    public void onPause(){
        super.onPause();
        Setting_variabel_OC.activityOrderHub=false;
        stopPlaying();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        Setting_variabel_OC.activityOrderHub=false;
        stopPlaying();
        unRegisterBroadcastReceiverOrderHub();

    }

    private void setup() {
        Log.d("Tes Bluetooth","setup()");

        service_data_io = new service_bluetooth(ctx,mHandler);
        output_string = new StringBuffer();

    }
    void cekprint(boolean adaPrint){
        Log.e("proses","cek print");
        tipe_print="";
        try {
            Cursor c=db.rawQuery(Setting_variabel_OC.query_cek_printer_pos,null);
            int hitung=c.getCount();
            Log.e("query insert","berhasil");

            if(hitung>0 && c.moveToNext()){
                Log.e("csr.getString(2)",c.getString(2));
                if(c.getString(2).equals("MINIPOSXA10")){
                    tipe_print="MINIPOSXA10";
                    if(adaPrint) {
                        if(!jenis_printstruk.equals("kitchen")) new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);
                        if (jenis_printstruk.equals("POS")) {
                            printStruk();
                        } else {
                            printcaptain();
                        }
                    }
                }else if(c.getString(2).equals("BLUETOOTH")){
                    tipe_print="BLUETOOTH";
                    if(adaPrint) {
                        if(!jenis_printstruk.equals("kitchen"))  new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);

                        if (!bluetooth_adapter.isEnabled()) {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            ((Activity) this.ctx).startActivityForResult(enableBtIntent, 2);

                        } else {
                            if (jenis_printstruk.equals("POS")) {
                                printStruk();
                            } else {
                                printcaptain();
                            }
                        }
                    }
                }else if(c.getString(2).equals("USB")){
                    tipe_print="USB";
                    if(adaPrint) {
                        if(!jenis_printstruk.equals("kitchen"))  new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);
                        if (jenis_printstruk.equals("POS")) {
                            printStruk();
                        } else {
                            printcaptain();
                        }
                    }
                }else if(c.getString(2).equals("TCPIP")){
                    tipe_print="TCPIP";
                    if(adaPrint) {

                        if (jenis_printstruk.equals("POS")) {
                            new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);
                            printStruk();
                        } else {
                            printcaptain();
                        }
                    }
                }else if(c.getString(2).equals("POSLAB")){
                    tipe_print="POSLAB";
                    if(adaPrint) {
                        if(!jenis_printstruk.equals("kitchen"))  new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);
                        if (jenis_printstruk.equals("POS")) {
                            printStruk();
                        } else {
                            printcaptain();
                        }
                    }
                }else if(c.getString(2).equals("MKO")){
                    tipe_print="MKO";
                    if(adaPrint) {
                        if(!jenis_printstruk.equals("kitchen"))  new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);
                        if (jenis_printstruk.equals("POS")) {
                            printStruk();
                        } else {
                            printcaptain();
                        }
                    }
                }else if(c.getString(2).equals("HARVARD")){
                    tipe_print="HARVARD";
                    if(adaPrint) {
                        if(!jenis_printstruk.equals("kitchen"))  new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);
                        if (jenis_printstruk.equals("POS")) {
                            printStruk();
                        } else {
                            printcaptain();
                        }
                    }
                }else if(c.getString(2).equals("KASSEN")){
                    tipe_print="KASSEN";
                    if(adaPrint) {
                        if(!jenis_printstruk.equals("kitchen"))  new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);
                        if (jenis_printstruk.equals("POS")) {
                            printStruk();
                        } else {
                            printcaptain();
                        }
                    }
                }
            }
        }catch (Exception ex){
            if(tipe_print.equals("USB")){
                Log.e("proses","masuk catch");
                printer = null;
            }
        }
    }

    public static void generatePesanan(String nota,String meja){
        dbHelp.clearPesanan( db);
        try {
            new FungsiGetQuery(ctx).GetPesananInsertSQLite(dbHelp,db,meja,nota,true);
        }catch (Exception ex){
            Log.e("error",ex.getMessage());
        }

    }
    @Override
    public void initSelesaiCetak(boolean infobache,String info){
        if(info.equals("TCPIP")){
            isi_print.clear();
            isi_print.addAll(fcs.getIsi_kitchen_tidak_ada_ip_dan_Isi_print_captain());

            if(info.equals("PrintIP")) {
                reload();
            }else {
                cekprint(false);
                if (isi_print.size() > 0 && ((tipe_print.equals("USB") || tipe_print.equals("BLUETOOTH") || tipe_print.equals("MINIPOSXA10") || tipe_print.equals("POSLAB") || tipe_print.equals("HARVARD") || tipe_print.equals("MKO") || tipe_print.equals("KASSEN") ))) {
                    cekprint(true);
                } else {
                    if(isPrintKitchenDivisi){
                        isPrintKitchenDivisi=false;
                        fcs.setIsiCetakanPrintLangsung(fcs.getIsiCetakanKitchenDivisi());
                        fcs.cekprinterKitchenDivisiArrayString(true,false);
                    }else{
                        reload();
                    }
                }
            }
        }else {
            if(jenis_printstruk.equals("POS")) new SQLEksekOrderHub(ctx).EksekQuery("UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + kodeNotaMasterSO + "' ", 1);
            else{
                if(isPrintKitchenDivisi){
                    isPrintKitchenDivisi=false;
                    fcs.setIsiCetakanPrintLangsung(fcs.getIsiCetakanKitchenDivisi());
                    fcs.cekprinterKitchenDivisiArrayString(true,false);
                    //clear kitchen divisi
                    fcs.setClear_Isi_kitchen_tidak_ada_ip_dan_Isi_print_captain();
                }
            }

            reload();
        }
    }


    private void printStruk() {

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        String tanggal = df.format(new Date());
        double total_qty=0;
        int jumlah_item=0;
        try {
            //header struk
            String struk="";
            struk+=FungsiUmum.setTeksRataTengah(CompanyHeader);
            struk+=FungsiUmum.setTeksRataTengah(AlamatHeader);
            struk+=FungsiUmum.setTeksRataTengah(KotaHeader);
            struk+=FungsiUmum.setTeksRataTengah(TelpHeader);
            struk+="\r\n";
            struk+="Customer  : "+nama_cust+" \r\n";
            struk+="Operator  : "+Login_Activity.nama_staff+" \r\n";
            struk+="DeliverBy : "+nama_delivery+"\r\n";
            struk+="Date      : "+tanggalCetak+" "+(FungsiCek.isCetakJam()?FungsiUmum.getCurrentTime():"")+"\r\n";
            struk+="Rcp "+kodeNotaMJ+"\r\n";
            struk+="Address   : "+alamat_cust+"\r\n";
            struk+=FungsiCetakanStruk.cetakanHeader();

            //pesanan
            Log.e("jml itempesanan_struk",""+itempesanan_struk.size());
            String paketSebelumnya="";
            String orderPaketSebelumnya="";
            for(int x=0;x< itempesanan_struk.size();x++){
                if(itempesanan_struk.get(x).getKodePaket().equals("_")){
                    paketSebelumnya="";
                    orderPaketSebelumnya="";
                }
                if(itempesanan_struk.get(x).getismodifier()==0) {
                    total_qty += Double.parseDouble(itempesanan_struk.get(x).getJumlah());
                    jumlah_item += 1;


                    Log.i("Tes Bluetooth", "printStruk: testorderpaket "+itempesanan_struk.get(x).getKodePaket()+";"+itempesanan_struk.get(x).getKode());
                    Log.i("Tes Bluetooth", "printStruk: "+paketSebelumnya+";"+orderPaketSebelumnya);
                    if((!itempesanan_struk.get(x).getKodePaket().equals("_"))&&(!paketSebelumnya.equals(itempesanan_struk.get(x).getKodePaket())   ||
                            (paketSebelumnya.equals(itempesanan_struk.get(x).getKodePaket()) && orderPaketSebelumnya.equals(itempesanan_struk.get(x).getKode())))) {
                        paketSebelumnya=itempesanan_struk.get(x).getKodePaket();
                        orderPaketSebelumnya=itempesanan_struk.get(x).getKode();

                        struk+=new FungsiRataKanandanKiri().untukstruknama("  " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(x).getJumlah())) + "  " + itempesanan_struk.get(x).getMenu(), generate.maxchar) + "\r\n";
                    }
                    struk+=new FungsiRataKanandanKiri().untukstruknama("  " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(x).getJumlah())) + "  " + itempesanan_struk.get(x).getMenu(), generate.maxchar) + "\r\n";
                    if (!itempesanan_struk.get(x).getketerangan().equals("")) {
                        struk += new FungsiRataKanandanKiri().untukstruknama("  *  " + itempesanan_struk.get(x).getketerangan(), generate.maxchar) + "\r\n";
                    }
                    struk += new FungsiRataKanandanKiri().untukstruk("      ", "@" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(x).getHrg())), " " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(x).gethrgtotal())) + " ", generate.maxchar) + "\r\n";
                }else{
                    //modifier
                    struk+=new FungsiRataKanandanKiri().untukstruknama("  *  " + itempesanan_struk.get(x).getJumlah() + "  " + itempesanan_struk.get(x).getMenu(), generate.maxchar) + "\r\n";
                    if (!itempesanan_struk.get(x).getketerangan().equals("")) {
                        struk += new FungsiRataKanandanKiri().untukstruknama("  *  " + itempesanan_struk.get(x).getketerangan(), generate.maxchar) + "\r\n";
                    }
                    struk += new FungsiRataKanandanKiri().untukstruk("      ", "@" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(x).getHrg())), " " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(x).gethrgtotal())) + " ", generate.maxchar) + "\r\n";

                }

            }
            Log.e("tes didalam ","dalam");
            Log.e("isi tes didalam ",struk+"");
            struk+=generate.equal+new FungsiRataKanandanKiri().untukstruk("","Total QTY      : "," "+NumberFormat.getNumberInstance(Locale.US).format(total_qty)+" ", generate.maxchar)+"\r\n";
            struk+=new FungsiRataKanandanKiri().untukstruk("","Total Item     : "," "+String.valueOf(jumlah_item)+" ", generate.maxchar)+"\r\n";
            Log.e("isi tes didalam2 ",struk+"");
            //footer
            Log.e("isi ",itempesanan_struk.get(0).getsubtotal()+";"+itempesanan_struk.get(0).gettax()+";"+itempesanan_struk.get(0).getservicecharge()+";"+itempesanan_struk.get(0).gettotalsemua()+";"+itempesanan_struk.get(0).getbayar()+";"+itempesanan_struk.get(0).getkembalian());

            struk+= new FungsiRataKanandanKiri().untukstruk("","Sub Total      : "," "+NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.valueOf(itempesanan_struk.get(0).getsubtotal()),2))+" ", generate.maxchar)+"\r\n";
            struk+= new FungsiRataKanandanKiri().untukstruk("","Tax            : "," "+NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.valueOf(itempesanan_struk.get(0).gettax()),2))+" ", generate.maxchar)+"\r\n";
            struk+= new FungsiRataKanandanKiri().untukstruk("","Service Charge : "," "+NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.valueOf(itempesanan_struk.get(0).getservicecharge()),2))+" ", generate.maxchar)+"\r\n";
            struk+= new FungsiRataKanandanKiri().untukstruk("","Total          : "," "+NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.valueOf(itempesanan_struk.get(0).gettotalsemua()),2))+" ", generate.maxchar)+"\r\n";

            //foot
            struk+=Setting_variabel_OC.pesanCetakanAkhir;

            Log.e("isi print",""+struk);

            // printer setting: address and type
            String ip_printpos="",tipe_printpos="";
            try {
                Cursor cekprinter=db.rawQuery(Setting_variabel_OC.query_cek_printer_pos,null);
                if(cekprinter.moveToNext()){
                    ip_printpos=cekprinter.getString(0);
                    ip_printpos=cekprinter.getString(1);
                    tipe_printpos=cekprinter.getString(2);
                }
                cekprinter.close();
            }catch (Exception ex){

            }
            if(tipe_printpos.equals("MINIPOSXA10")){
                fcs.sendKePrinterStringMiniPOSXA10( struk,false);
            }else if(tipe_printpos.equals("TCPIP")){
                fcs.sendKePrinter(ip_printpos, struk);
            } else if(tipe_printpos.equals("USB")){
                fcs.sendKePrinterUSBPOS(struk,false);
            }else if(tipe_printpos.equals("BLUETOOTH")){
                fcs.sendKePrinterBluetoothPOS(struk,false);
            } else if(tipe_printpos.equals("POSLAB")){
                fcs.sendKePrinterStringPOSLAB(struk,false);
            }else if(tipe_printpos.equals("MKO")){
                fcs.sendKePrinterStringMKO(struk,"",false);
            } else if(tipe_printpos.equals("HARVARD")){
                fcs.sendKePrinterHarvard(struk,false);
            }else if(tipe_printpos.equals("KASSEN")){
                fcs.sendKePrinterStringKassen(struk,"",false);
            }
        }catch (Exception ex){
            Log.e("errror print",ex.getMessage());
        }
        nama_cust="";
        nama_delivery="";
        kodeNotaMasterSO = "";
    }
    private static void sendMessage(String message) {
        // 3 = connected
        if (service_data_io.getState() != 3) {

            Toast.makeText(ctx, "Can't print, device not connected.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (message.length() > 0) {
            output_string.setLength(0);


        }
    }
}
