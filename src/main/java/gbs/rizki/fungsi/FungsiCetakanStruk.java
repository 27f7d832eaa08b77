package gbs.rizki.fungsi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.SQLEksekService;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.menuresto.Cetak_Struk;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemPesanan;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanBluetooth;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanHarvard;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanKassen;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanMINIPOSXA10;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanMKO;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanPOSLAB;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanUSB;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemIPPrint;
import gbs.rizki.menuresto.ItemsAndAdapter.ListKategoriItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;
import gbs.rizki.menuresto.StatusPrePOSItem;

import java.sql.ResultSet;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FungsiCetakanStruk implements InterfacePrint.InterfaceProsesPrint{
    /**
     * Compared with tipe_activity when the update batch is sent: the activity value uses
     * SQLEksekPembayaran, the service value SQLEksekService, and any other string skips the batch
     * entirely.
     */
    public static final String tipe_activity_activity="Activity";
    public static final String tipe_activity_service="Service";

    /**
     * Stored into tipe to pick the callback flow: tipePrintIP means a single direct send that ends
     * on its first result, tipePrintIPKitchen means a queue of kitchen and POS jobs walked by
     * position_print.
     */
    public final String tipePrintIPKitchen;
    public final String tipePrintIP;
    /**
     * Printer type names matched against column 2 of the printer-setting queries, kept in
     * tipe_print and passed to initSelesaiCetak so the caller learns which channel finished.
     */
    public static final String TCPIP="TCPIP";
    public static final String BLUETOOTH="BLUETOOTH";
    public static final String USB="USB";
    public static final String MINIPOSXA10="MINIPOSXA10";
    public static final String POSLAB="POSLAB";
    public static final String MKO="MKO";
    public static final String HARVARD="HARVARD";
    public static final String KASSEN="KASSEN";

    /**
     * Texts for the POS printer rather than an IP printer: kitchen sections whose category has no
     * IP, followed by the captain copies from isicaptain.
     * position_print_kitchen_tidak_ada_ip_captain indexes it while sending, and each build swaps
     * in a new list through deklarasiIsiKitchenOrderTidakAdaIPdanIsiCaptainOrder.
     */
    ArrayList<String> isi_print_kitchen_order_tidak_ada_ip_dan_print_captain=new ArrayList<String>();
    /**
     * Filled only by isicaptain, one entry per captain copy, holding the captain text that ends in
     * a plain line break instead of Setting_variabel_OC.pesanCetakanAkhir; nothing in this class
     * resets it between runs.
     */
    ArrayList<String> isi_print_kitchen_order_tidak_ada_ip_dan_print_captain_tanpa_spasi_bawah=
            new ArrayList<String>();
    /**
     * Items loaded by getOrderDariDatabaseLokal, each main item directly followed by its
     * modifiers; read by prosesMemasukkanParameterUntukCetakanKitchen and by the negative-quantity
     * checks.
     */
    ArrayList<ItemPesanan> items_print=new ArrayList<ItemPesanan>();

    String tipe_print="";
    String Cycle="";
    String CycleToday="";
    String kodeNotaStruk="";
    String jmltamu="";
    String Kapasitas="";
    String namaSales="";
    String noMejaStruk="";
    String NamaPelayan="";
    String query_update_kitchen_pos;
    String NoUrut="";
    String namaPelangganDiKeterangan1="";
    String kodeCust="";
    String tglEntry="";

    /**
     * Next index into the POS list; advanced after each TCPIP send in cekprinter or
     * cekprinterCaptain and reset to 0 by inisialAwal.
     */
    int position_print_kitchen_tidak_ada_ip_captain=0;
    /**
     * Settings read from table tambahan at the start of each build; all stay 0 when the table is
     * empty or the query fails, which means no split, no paper cut per category and no captain or
     * POS copy.
     */
    int printcaptainorder=0;
    int printkitchentopos=0;
    int CutPaperPerKategori=0;
    int SplitMenuPerKategori=0;
    int StatusCetakDetail=0;
    int StatusCetak=0;
    /**
     * Index used only by sendIsiPrinterIPKitchen and handler_status_printer, separate from
     * position_print, which drives the ProsesPrinter queue.
     */
    int posisiPrint=0;

    String namaCustomerDanUrutan="";

    /**
     * Category and IP pairs for the current order, one entry per category; ipprint_cek holds each
     * distinct non-empty IP once.
     */
    ArrayList<ItemIPPrint> ipprint=new ArrayList<ItemIPPrint>();
    ArrayList<ItemIPPrint> ipprint_cek=new ArrayList<ItemIPPrint>();

    SQLiteDatabase db;
    DatabaseHelper dbHelp;

    ProsesPrinter prosesPrinter;
    InterfacePrint.InterfacePengirimProsesPrint iPengirimProsesPrint;
    boolean langsungCetak=false;
    /**
     * When false, failures go straight to iPengirimProsesPrint instead of through a REPRINT/CANCEL
     * dialog.
     */
    boolean showDialog=true;


    Context ctx;
    String tipe_activity;
    /**
     * Kitchen jobs for network printers, each an IP with its text, sent in list order as
     * position_print advances.
     */
    ArrayList<ItemIPPrint> listIsiPrint=new ArrayList<ItemIPPrint>();
    ArrayList<ItemIPPrint> ipprint_cek_skr=new ArrayList<ItemIPPrint>();
    String keteranganOrder="";
    String kodeMeja="";
    String tipe="",moveMeja="";
    /**
     * Index of the job being sent; it counts first through listIsiPrint and then on into the POS
     * list, see cekTipeCaptain.
     */
    int position_print=0;
    /**
     * Row counts stored by prosesAmbilData and the offline loader and exposed through
     * getJmlStokServer and getJmlNonStokServer.
     */
    int jml_stok_server=0,jml_nonstok_server=0;
    /**
     * Item-number bounds of this run; the failure lookup in initGagalPrintIP treats them as
     * exclusive limits.
     */
    int noItemAwal=0,noItemAkhir=0;
    /**
     * Shows failure dialogs by default; kodeMeja stays empty until inisialAwal or another
     * constructor sets it.
     */
    public FungsiCetakanStruk(Context ctx, String tipe_activity, SQLiteDatabase db, DatabaseHelper dbHelp, InterfacePrint.InterfacePengirimProsesPrint iPengirimProsesPrint){
        tipePrintIPKitchen="PrintIPKitchen";
        tipePrintIP       ="PrintIP";
        this.ctx=ctx;
        this.tipe_activity=tipe_activity;
        this.db=db;
        this.dbHelp=dbHelp;
        this.prosesPrinter=new ProsesPrinter(this,true);
        this.iPengirimProsesPrint=iPengirimProsesPrint;
    }

    /**
     * Same as the first constructor but also records the table code that prosesAmbilDataKitchen
     * and prosesMemasukkanParameterUntukCetakanKitchen read from the field.
     */
    public FungsiCetakanStruk(Context ctx, String tipe_activity, SQLiteDatabase db, DatabaseHelper dbHelp, InterfacePrint.InterfacePengirimProsesPrint iPengirimProsesPrint, String kodeMeja){
        tipePrintIPKitchen="PrintIPKitchen";
        tipePrintIP       ="PrintIP";
        this.ctx=ctx;
        this.tipe_activity=tipe_activity;
        this.db=db;
        this.dbHelp=dbHelp;
        this.prosesPrinter=new ProsesPrinter(this,true);
        this.iPengirimProsesPrint=iPengirimProsesPrint;
        this.kodeMeja=kodeMeja;
    }

    /**
     * Gives ProsesPrinter the same showDialog value this class keeps, so both sides agree on
     * whether failure dialogs appear.
     */
    public FungsiCetakanStruk(Context ctx, String tipe_activity, SQLiteDatabase db, DatabaseHelper dbHelp, InterfacePrint.InterfacePengirimProsesPrint iPengirimProsesPrint, String kodeMeja,boolean showDialog){
        tipePrintIPKitchen="PrintIPKitchen";
        tipePrintIP       ="PrintIP";
        this.ctx=ctx;
        this.tipe_activity=tipe_activity;
        this.db=db;
        this.dbHelp=dbHelp;
        this.prosesPrinter=new ProsesPrinter(this,showDialog);
        this.iPengirimProsesPrint=iPengirimProsesPrint;
        this.kodeMeja=kodeMeja;
        this.showDialog=showDialog;
    }

    /**
     * Prepares a kitchen run: tipe switches the callbacks to queue mode and both position counters
     * return to 0 so sending starts at the first job. Every prosesAmbilData* method calls it
     * before loading data.
     */
    void inisialAwal(String kodeMeja, int noItemAwal, int noItemAkhir, String keteranganOrder){
        tipe=tipePrintIPKitchen;
        position_print=0;
        position_print_kitchen_tidak_ada_ip_captain=0;
        this.kodeMeja=kodeMeja;
        this.noItemAwal=noItemAwal;
        this.noItemAkhir=noItemAkhir;
        this.keteranganOrder=keteranganOrder;
    }

    ArrayList<String> isiCetakanPrintLangsung=new ArrayList<String>();

    /**
     * Sets the texts that cekprinterArrayString and printKitchenDivisi send; the list is kept by
     * reference, not copied.
     */
    public void setIsiCetakanPrintLangsung(ArrayList<String> isiCetakanPrintLangsung) {
        this.isiCetakanPrintLangsung = isiCetakanPrintLangsung;
    }

    /**
     * Builds kitchen order texts and sends each one to its IP printer immediately through
     * connectTask, without waiting for earlier prints. Texts whose category has no IP go to the
     * POS list, DetailSO print counts are raised, and isicaptain then appends the captain copies.
     * The returned string is always empty; the real output is the sends and the POS list.
     */
    public String PrintKitchen1(String meja,
                                String noMeja,
                                String labelPelayan,
                                String namaPelayan,
                                String labelSales,
                                String namaSales,
                                ArrayList<ItemIPPrint> ipprint,
                                String kodeNota,
                                ArrayList<ItemPesanan> items,
                                ArrayList<ScrollPesananItem> items_scroll_pesanan,
                                String Cycle,
                                String CycleToday,
                                String jmltamu,
                                String Kapasitas,
                                int StatusCetakDetail,
                                int StatusCetak,
                                String keteranganOrder){
        // Starts an empty POS list so texts from an earlier run are not printed again.
        deklarasiIsiKitchenOrderTidakAdaIPdanIsiCaptainOrder();
        this.langsungCetak=true;
        query_update_kitchen_pos="";
        printcaptainorder=0;
        printkitchentopos=0;
        CutPaperPerKategori=0;
        SplitMenuPerKategori=0;

        // Print time for the footer, day/month/year plus 24-hour time, 16 characters long.
        SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String format = s.format(new Date());
        try {

            // If the table has several rows only the last one counts; a failed query drops into
            // the catch, which sets every flag back to 0.
            Cursor cek1 = db.rawQuery("select printcaptainorder,printkitchentopos,CutPaperPerKategori,SplitMenuPerKategori from tambahan", null);


            while (cek1.moveToNext()) {
                printcaptainorder=cek1.getInt(0);
                printkitchentopos=cek1.getInt(1);
                CutPaperPerKategori=cek1.getInt(2);
                SplitMenuPerKategori=cek1.getInt(3);
            }
            cek1.close();
        }
        catch (Exception ex){
            printcaptainorder=0;
            printkitchentopos=0;
            CutPaperPerKategori=0;
            SplitMenuPerKategori=0;
        }

        // With statusTrial equal to "4" the whole kitchen part is skipped and only the captain/POS
        // part after it runs.
        if(!Setting_variabel_OC.statusTrial.equals("4")) {
            // Groups ipprint by IP in order of first appearance. With SplitMenuPerKategori 1 each
            // category stays as its own entry under its IP; with 0 only the first category per IP
            // survives, since items are then matched by IP rather than category. Example:
            // (A,ip1),(B,ip2),(C,ip1) becomes (A,ip1),(C,ip1),(B,ip2) with split 1, or
            // (A,ip1),(B,ip2) with split 0.
            ArrayList<ItemIPPrintBanding> listItemProsesCetak = new ArrayList<>();
            for (int h = 0; h < ipprint.size(); h++) {
                if (listItemProsesCetak.size() != 0) {
                    boolean ada = false;
                    for (int o = 0; o < listItemProsesCetak.size(); o++) {
                        if (listItemProsesCetak.get(o).getIPPrint().equals(ipprint.get(h).getIPPrint())) {
                            if (SplitMenuPerKategori == 1) {
                                listItemProsesCetak.get(o).getArrayIpprint().add(ipprint.get(h));
                            }
                            ada = true;
                            break;
                        }
                    }
                    if(ada == false){
                        listItemProsesCetak.add(new ItemIPPrintBanding(ipprint.get(h).getIPPrint(),ipprint.get(h)));
                    }
                } else {
                    Log.e("isi masuk", ipprint.get(h).getIPPrint() + ";" + ipprint.get(h).getkodekategori());
                    listItemProsesCetak.add(new ItemIPPrintBanding(ipprint.get(h).getIPPrint(),ipprint.get(h)));
                }
            }
            // Rewrites the caller's list in place, so after this call the caller's ipprint holds
            // the grouped order.
            ipprint.clear();
            for(int o = 0; o < listItemProsesCetak.size(); o++){
                ipprint.addAll(listItemProsesCetak.get(o).getArrayIpprint());
            }
            Log.e("ipprint",""+ipprint.size());

            // Number of copies per kitchen text: one count for items, one for items_scroll_pesanan
            // rows.
            String jmlPrintKitchenPOS=null;
            String jmlPrintKitchenGuestMenu=null;
            try {
                Cursor cek2 = db.rawQuery("select JmlPrintKitchenPOS,JmlPrintKitchenGuestMenu from tambahan", null);


                while (cek2.moveToNext()) {
                    jmlPrintKitchenPOS=cek2.getString(0);
                    jmlPrintKitchenGuestMenu=cek2.getString(1);
                }
                cek2.close();
                // When both are null, because the row holds nulls or the table has no row, 1 is
                // written back and used, so each text prints once.
                if(jmlPrintKitchenPOS==null && jmlPrintKitchenGuestMenu==null){
                    db.execSQL("update tambahan set JmlPrintKitchenPOS=1,JmlPrintKitchenGuestMenu=1");
                    jmlPrintKitchenPOS="1";
                    jmlPrintKitchenGuestMenu="1";
                }
            }
            catch (Exception ex){

            }

            // The cycle shown on the slip is the given value plus one, e.g. "41" gives "42"; a
            // value that does not parse as an int is shown unchanged.
            String cycle_baru="";
            try{
                int cycle_2=Integer.parseInt(Cycle)+1;
                cycle_baru=String.valueOf(cycle_2);
            }
            catch (Exception ex){
                cycle_baru=Cycle;
            }

            // query update yang dikirim ke server setelah semua IP tercetak
            String query_eksekusi = "";
            String ip_skr = "";
            // query update milik IP yang sedang diproses
            String query_update_detail = "";
            String isi_tanpa_ip = "";
            // isi cetakan untuk IP yang sedang diproses
            String isi_cetak = "";

            for (int i = 0; i < ipprint.size(); i++) {
                Log.e("ip_skr ipprint", ip_skr + ";" + ipprint.get(i).getIPPrint());

                // A new IP starts here, so the finished text of the previous IP is sent, or queued
                // for the POS printer when that IP is empty, and its pending updates join the
                // batch only when it had an IP.
                if (i == 0 || !ip_skr.equals(ipprint.get(i).getIPPrint())) {
                    Log.e("ip_skr ipprint masuk", ip_skr + ";" + ipprint.get(i).getIPPrint());
                    if (i != 0) {
                        if (!ip_skr.equals("")) {
                            Log.e("ip_skr ipprint print", ip_skr + ";" + ipprint.get(i).getIPPrint());
                            new connectTask(ip_skr, isi_cetak, handler_status_printer).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            query_eksekusi = query_eksekusi + query_update_detail;
                        } else {
                            isi_tanpa_ip = isi_tanpa_ip + isi_cetak;
                            isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.add(isi_cetak);
                        }
                        query_update_detail = "";
                    }
                    Log.e("tes clear", "'" + "" + "'");
                    ip_skr = ipprint.get(i).getIPPrint();
                    isi_cetak = "";
                }

                String query_baru = "";
                // Header once per IP without split (the text is still empty at that point), or
                // once per category with split.
                if ((SplitMenuPerKategori == 0 && isi_cetak.equals("")) || (SplitMenuPerKategori == 1)) {
                    String spasi = "";
                    String panduan = "KITCHEN ORDER";
                    // Centers the title with (maxchar - length) / 2 leading spaces; if maxchar
                    // were 32, the 13 characters of "KITCHEN ORDER" would get 9 spaces in front.
                    if (panduan.length() < generate.maxchar) {
                        for (int b = 0; b < (generate.maxchar - panduan.length()) / 2; b++) {
                            spasi = spasi + " ";
                        }
                        query_baru = spasi + panduan + "\r\n";
                    } else {
                        query_baru = "" + panduan + "\r\n";
                    }

                    // A table code containing "/" prints the table number with jmltamu/Kapasitas;
                    // other codes print noMeja alone.
                    if (meja.contains("/")) {
                        query_baru = query_baru + "Table : " + noMeja + " (" + jmltamu + "/" + Kapasitas + ") " + "\r\n";
                    } else {
                        query_baru = query_baru + noMeja + "\r\n";
                    }
                    query_baru = query_baru + labelPelayan + " : " + namaPelayan + "\r\n";
                    if (Setting_variabel_OC.cetakNamaSales) {
                        query_baru = query_baru + labelSales + " : " + namaSales + "\r\n";
                    }
                    if(Setting_variabel_OC.tampilKodeNota){
                        query_baru = query_baru + "Rcp " + kodeNota + "\r\n";
                    }
                    query_baru = query_baru + "Cycle : " + cycle_baru + "  Cycle Today : " + CycleToday + " " + "\r\n";
                    query_baru = query_baru + generate.equal;
                }

                // items takes priority; items_scroll_pesanan is used only when items is null.
                if(items!=null) {
                    String kodePaketSebelumnya = "";
                    String kodeSebelumnya = "";
                    for (int a = 0; a < items.size(); a++) {
                        // Only unsaved items (getSimpan 0) print; with split they must match the
                        // entry's category, without split the item's own printer IP must equal the
                        // entry's IP.
                        if (items.get(a).getSimpan() == 0 && ((items.get(a).getkategori().equals(ipprint.get(i).getkodekategori()) && SplitMenuPerKategori == 1) || (items.get(a).getIPPrinter().equals(ipprint.get(i).getIPPrint()) && SplitMenuPerKategori == 0))) {

                            Log.e("isi 1 (" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items.get(a).getJumlah())) + ")" + String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items.get(a).getJumlah()))).trim().length(), "" + items.get(a).getismodifier());
                            String spasi = "";

                            // Right-aligns the quantity in five columns using the US number
                            // format: 1 gets four spaces, 2.5 gets two, and 1,250 fills all five
                            // so none are added.
                            for (int b = 0; b < 5 - String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items.get(a).getJumlah()))).trim().length(); b++) {
                                spasi = spasi + " ";
                            }

                            String barangrepeat = spasi + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items.get(a).getJumlah()));
                            // The package quantity reuses the padding worked out from the item
                            // quantity's length.
                            String barangrepeat_paket = spasi + NumberFormat.getNumberInstance(Locale.US).format(items.get(a).getJmlPaket());
                            Log.e("items_pesanan.get(i).getKodePaket()", items.get(a).getKodePaket());
                            // "_" marks an item outside any package, which clears the package
                            // tracking.
                            if (items.get(a).getKodePaket().equals("_")) {
                                kodePaketSebelumnya = "";
                                kodeSebelumnya = "";
                            }

                            if (items.get(a).getismodifier() == 0) {
                                Double.parseDouble(items.get(a).getJumlah());
                                // The package name is printed before the first item of a new
                                // package, and again when the same item code of the same package
                                // comes back, which starts another instance of it. Example:
                                // package P with items X, Y, X prints the P line before each X.
                                if (!items.get(a).getKodePaket().equals("_")&&(!kodePaketSebelumnya.equals(items.get(a).getKodePaket())||(kodePaketSebelumnya.equals(items.get(a).getKodePaket())&&kodeSebelumnya.equals(items.get(a).getKode())))) {
                                    kodePaketSebelumnya = items.get(a).getKodePaket();
                                    kodeSebelumnya = items.get(a).getKode();
                                    query_baru = query_baru + barangrepeat_paket + " " + items.get(a).getNamaPaket() + "\r\n";
                                }
                                if (Setting_variabel_OC.cetakSatuanPOS) {
                                    query_baru = query_baru + barangrepeat + " " + items.get(a).getSatuan() + " " + items.get(a).getMenu() + "\r\n";
                                } else {
                                    query_baru = query_baru + barangrepeat + " " + items.get(a).getMenu() + "\r\n";
                                }

                                if (!items.get(a).getKet().equals("")) {
                                    query_baru = query_baru + "      * " + items.get(a).getKet() + "\r\n";
                                }
                            } else if (Setting_variabel_OC.cetakSatuanPOS) {
                                query_baru = query_baru + barangrepeat + " " + items.get(a).getSatuan() + " * " + items.get(a).getMenu() + "\r\n";
                            } else {
                                query_baru = query_baru + "      * " + barangrepeat.replaceAll("\\s+", "") + " " + items.get(a).getMenu() + "\r\n";
                            }

                            // Offline, the local DetailSO row is updated at once, item by item;
                            // online, the statement is only queued and the whole batch is sent
                            // after every IP is done.
                            if (Setting_variabel_OC.OFFLINE_MODE) {
                                String statusswitchbaru = "WHEN StatusCetak= 0 THEN StatusCetak +" + jmlPrintKitchenPOS;
                                String isiKodeNotaBaru = (statusswitchbaru.equals("") ? "" : ",") + "?";
                                Log.e("UPDATE STATUS CEKTA", "UPDATE DetailSO SET StatusCetak = (CASE" + statusswitchbaru + "END) WHERE KodeNota IN(" + isiKodeNotaBaru + ") AND Brg=? AND NoItem=?");
                                dbHelp.getWritableDatabase().execSQL("UPDATE DetailSO SET StatusCetak = (CASE" + statusswitchbaru + "END) WHERE KodeNota IN(" + isiKodeNotaBaru + ") AND Brg=? AND NoItem=?", new Object[]{kodeNota, items.get(a).getKode(), String.valueOf(items.get(a).getNoItem())});
                            } else {
                                // kutipSql doubles quotes so each value sits inside its SQL string
                                // literal.
                                query_update_detail = query_update_detail + "UPDATE DETAILSO SET STATUSCETAK=STATUSCETAK+" + jmlPrintKitchenPOS + " WHERE KODENOTA ='" + kutipSql(kodeNota) + "' AND BRG='" + kutipSql(items.get(a).getKode()) + "' AND NOITEM='" + kutipSql(String.valueOf(items.get(a).getNoItem())) + "' ";
                            }
                        }
                    }
                }
                else if(items_scroll_pesanan!=null){
                    for (int a = 0; a < items_scroll_pesanan.size(); a++) {
                        // items_scroll_pesanan rows print only when their status is "BARU", their
                        // jenis is 1 and their category matches the entry, whatever the split
                        // setting.
                        if (items_scroll_pesanan.get(a).getStatus().equals("BARU") && ((items_scroll_pesanan.get(a).getKodeKategori().equals(ipprint.get(i).getkodekategori()) && items_scroll_pesanan.get(a).getJenis()==1))) {
                            Double.parseDouble(items_scroll_pesanan.get(a).getJumlah());
                            String spasi = "";

                            for (int b = 0; b < 5 - String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items_scroll_pesanan.get(a).getJumlah()))).trim().length(); b++) {
                                spasi = spasi + " ";
                            }

                            String barangrepeat = spasi + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items_scroll_pesanan.get(a).getJumlah()));
                            if(items_scroll_pesanan.get(a).getIsModifier()==1){//modifier
                                if(Setting_variabel_OC.cetakSatuanPOS){
                                    query_baru = query_baru + barangrepeat + " "+items_scroll_pesanan.get(a).getSatuan()+" * " + items_scroll_pesanan.get(a).getMenu() + "\r\n";
                                }
                                else {
                                    query_baru = query_baru + barangrepeat + " * " + items_scroll_pesanan.get(a).getMenu() + "\r\n";
                                }

                            }
                            else{
                                if(Setting_variabel_OC.cetakSatuanPOS) {
                                    query_baru = query_baru + barangrepeat + " " +items_scroll_pesanan.get(a).getSatuan()+" " + items_scroll_pesanan.get(a).getMenu() + "\r\n";
                                }
                                else{
                                    query_baru = query_baru + barangrepeat + " " + items_scroll_pesanan.get(a).getMenu() + "\r\n";
                                }

                            }


                            if (!items_scroll_pesanan.get(a).getKeterangan().equals("")) {
                                query_baru = query_baru + "      * " + items_scroll_pesanan.get(a).getKeterangan() + "\r\n";
                            }

                            if (Setting_variabel_OC.OFFLINE_MODE) {
                                String statusswitchbaru = "WHEN StatusCetak= 0 THEN StatusCetak +" + jmlPrintKitchenPOS;
                                String isiKodeNotaBaru = "?";
                                Log.e("UPDATE STATUS CEKTA", "UPDATE DetailSO SET StatusCetak = (CASE" + statusswitchbaru + "END) WHERE KodeNota IN(" + isiKodeNotaBaru + ") AND Brg=? AND NoItem=?");
                                dbHelp.getWritableDatabase().execSQL("UPDATE DetailSO SET StatusCetak = (CASE" + statusswitchbaru + "END) WHERE KodeNota IN(" + isiKodeNotaBaru + ") AND Brg=? AND NoItem=?", new Object[]{kodeNota, items.get(a).getKode(), String.valueOf(items.get(a).getNoItem())});
                            } else {
                                // These rows are raised by jmlPrintKitchenGuestMenu, not by the
                                // POS copy count.
                                query_update_detail = query_update_detail + "UPDATE DETAILSO SET STATUSCETAK=STATUSCETAK+" + jmlPrintKitchenGuestMenu + " WHERE KODENOTA ='" + kutipSql(kodeNota) + "' AND BRG='" + kutipSql(String.valueOf(items_scroll_pesanan.get(a).getKode())) + "' AND NOITEM='" + kutipSql(String.valueOf(items_scroll_pesanan.get(a).getnoitem())) + "' ";
                            }
                        }
                    }
                }
                // Holds this entry's pending updates so the last-entry branch can flush them and
                // the next pass can carry them on.
                String query_update_berikut = query_update_detail;

                // The footer closes the text at the last category of an IP without split, or after
                // every category with split.
                if ((SplitMenuPerKategori == 0 && (i + 1 == ipprint.size() || !ip_skr.equals(ipprint.get(i + 1).getIPPrint()))) || SplitMenuPerKategori == 1) {
                    query_baru = query_baru + generate.equal;

                    // Marks a reprint with the earlier print count.
                    if(StatusCetakDetail > 0) {
                        query_baru = query_baru + " (RePrinted) " + StatusCetakDetail + "\r\n";
                    }

                    if(!keteranganOrder.equals("")){
                        query_baru = query_baru + "Memo : "+keteranganOrder+"\r\n";
                    }

                    if (format.length() < generate.maxchar) {
                        for (int b = 0; b < (generate.maxchar - format.length()) / 2; b++) {
                            query_baru = query_baru + " ";
                        }
                        query_baru = query_baru + format;
                    } else {
                        query_baru = query_baru + format;
                    }

                    query_baru = query_baru + Setting_variabel_OC.pesanCetakanAkhir;
                }

                // Appends the section as many times as the copy count says, e.g. "2" adds it
                // twice; a null or non-numeric count adds nothing and the previous text stays as
                // it was.
                String isi_cetak_baru = isi_cetak;
                if(items!=null) {
                    try {
                        for (int a = 0; a < Integer.parseInt(jmlPrintKitchenPOS); a++) {
                            isi_cetak_baru = isi_cetak_baru + query_baru;
                        }
                    } catch (Exception ex) {
                    }
                }
                else if(items_scroll_pesanan!=null){
                    try {
                        for (int a = 0; a < Integer.parseInt(jmlPrintKitchenGuestMenu); a++) {
                            isi_cetak_baru = isi_cetak_baru + query_baru;
                        }
                    } catch (Exception ex) {
                    }
                }

                Log.e("isi tes", isi_cetak_baru);

                // The last entry never sees a following IP change, so its text is sent or queued
                // here.
                if (i + 1 == ipprint.size()) {
                    if (!ip_skr.equals("")) {
                        Log.e("ip_skr ipprint print", ip_skr + ";" + ipprint.get(i).getIPPrint());
                        new connectTask(ip_skr, isi_cetak_baru, handler_status_printer).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        query_eksekusi = query_eksekusi + query_update_berikut;
                        query_update_berikut = "";
                    } else {
                        isi_tanpa_ip = isi_tanpa_ip + isi_cetak_baru;
                        isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.add(isi_cetak_baru);
                        query_update_berikut = "";
                    }
                }
                // Carries the text and the pending updates into the next entry of the same IP.
                isi_cetak = isi_cetak_baru;
                query_update_detail = query_update_berikut;
            }
            // Assigns the parameter, which shadows the field, so the captain text built below
            // shows the incremented cycle while the Cycle field keeps its value.
            Cycle = cycle_baru;

            // All queued updates run as one transaction: any error rolls everything back and is
            // raised again, so either every queued item is marked printed or none is.
            if (!query_eksekusi.equals("")) {
                if (tipe_activity.equals(tipe_activity_activity)) {
                    SQLEksekPembayaran eksekPembayaran = new SQLEksekPembayaran(ctx);
                    String query_final="/*CACHE=0*/  BEGIN TRY  BEGIN TRANSACTION " + query_eksekusi + " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ";
                    eksekPembayaran.EksekQuery(query_final, 1);
                } else if (tipe_activity.equals(tipe_activity_service)) {
                    SQLEksekService eksekService = new SQLEksekService(ctx);
                    String query_final="/*CACHE=0*/  BEGIN TRY  BEGIN TRANSACTION " + query_eksekusi + " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ";
                    eksekService.EksekQuery(query_final, 1);
                }
            }
        }

        // Captain or POS copies are built only when one of those settings is on and the list has
        // items; otherwise the POS list and tipe_print are cleared so nothing goes to the POS
        // printer.
        if (items!=null) {
            if ((printcaptainorder != 0 || printkitchentopos != 0) && items.size() != 0) {
                isicaptain(meja, noMeja, labelPelayan, namaPelayan, labelSales, namaSales, generate.maxchar,generate.equal, items,items_scroll_pesanan, Cycle, CycleToday, kodeNota, jmltamu, Kapasitas, StatusCetakDetail, StatusCetak,keteranganOrder,format);
            } else {
                tipe_print = "";
                isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.clear();
            }
        }
        else if(items_scroll_pesanan!=null) {
            if ((printcaptainorder != 0 || printkitchentopos != 0) && items_scroll_pesanan.size() != 0) {
                isicaptain(meja, noMeja, labelPelayan, namaPelayan, labelSales, namaSales, generate.maxchar,generate.equal, items,items_scroll_pesanan, Cycle, CycleToday, kodeNota, jmltamu, Kapasitas, StatusCetakDetail, StatusCetak,keteranganOrder,format);
            } else {
                tipe_print = "";
                isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.clear();
            }
        }

        return "";
    }

    /**
     * Builds the same kind of kitchen texts as PrintKitchen1 but does not send them: they come
     * back as listIsiPrint jobs, IP-less texts and captain copies go to the POS list, and sections
     * can be split by category, cut per category and titled BAR ORDER. DetailSO counts are raised
     * offline at once, online in one batch at the end.
     */
    public ArrayList<ItemIPPrint> ambilHasilPrintKitchen(String meja,
                              String noMeja,
                              String labelPelayan,
                              String namaPelayan,
                              String labelSales,
                              String namaSales,
                              ArrayList<ItemIPPrint> ipprint,
                              String kodeNota,
                              ArrayList<ItemPesanan> items,
                              ArrayList<ScrollPesananItem> items_scroll_pesanan,
                              String Cycle,
                              String CycleToday,
                              String jmltamu,
                              String Kapasitas,
                              int StatusCetakDetail,
                              int StatusCetak,
                              String keteranganOrder){
            // Rebuilds the kitchen-divisi tickets from items first; it iterates items directly, so
            // a null items list throws here before anything else runs.
            convertandSetIsiCetakanKDFromItemPesananToKitchenDivisi(items,noMeja,namaCustomerDanUrutan );

            this.langsungCetak=false;
            // A new list replaces the jobs of any earlier run; the callbacks index into this one.
            listIsiPrint=new ArrayList<ItemIPPrint>();
            deklarasiIsiKitchenOrderTidakAdaIPdanIsiCaptainOrder();
            query_update_kitchen_pos="";
            printcaptainorder=0;
            printkitchentopos=0;
            CutPaperPerKategori=0;
            SplitMenuPerKategori=0;

            SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            String format = s.format(new Date());
            try {
                Cursor cek1 = db.rawQuery("select printcaptainorder,printkitchentopos,CutPaperPerKategori,SplitMenuPerKategori from tambahan", null);


                while (cek1.moveToNext()) {
                    printcaptainorder=cek1.getInt(0);
                    printkitchentopos=cek1.getInt(1);
                    CutPaperPerKategori=cek1.getInt(2);
                    SplitMenuPerKategori=cek1.getInt(3);
                }
                cek1.close();
            }
            catch (Exception ex){
                printcaptainorder=0;
                printkitchentopos=0;
                CutPaperPerKategori=0;
                SplitMenuPerKategori=0;
            }

            String cycle_baru;
            if(!Setting_variabel_OC.statusTrial.equals("4")) {
                ArrayList<ItemIPPrintBanding> listItemProsesCetak = new ArrayList<>();
                // Builds one "?" placeholder per entry plus the matching bind values for the
                // varian lookup below, e.g. three entries give "?,?,?".
                String isiKodeKategoriItemPITSCetak = "";
                ArrayList<String> listKodeKategoriCetak = new ArrayList<>();
                for (int h = 0; h < ipprint.size(); h++) {
                    isiKodeKategoriItemPITSCetak = isiKodeKategoriItemPITSCetak + (isiKodeKategoriItemPITSCetak.equals("")?"":",") + "?";
                    listKodeKategoriCetak.add(String.valueOf(ipprint.get(h).getkodekategori()));
                    if (listItemProsesCetak.size() != 0) {
                        boolean ada = false;
                        for (int o = 0; o < listItemProsesCetak.size(); o++) {
                            if (listItemProsesCetak.get(o).getIPPrint().equals(ipprint.get(h).getIPPrint())) {
                                Log.e("isi masuk ambilHasilPrintKitchen2", ipprint.get(h).getIPPrint() + ";" + ipprint.get(h).getkodekategori());
                                if (SplitMenuPerKategori == 1) {
                                    listItemProsesCetak.get(o).getArrayIpprint().add(ipprint.get(h));
                                }
                                ada = true;
                                break;
                            }
                        }
                        if (ada == false) {
                            ItemIPPrintBanding itemIPPrintBanding = new ItemIPPrintBanding(ipprint.get(h).getIPPrint(), ipprint.get(h));
                            Log.e("isi masuk ambilHasilPrintKitchen baru", ipprint.get(h).getIPPrint() + ";" + ipprint.get(h).getkodekategori());
                            listItemProsesCetak.add(itemIPPrintBanding);
                        }
                    } else {
                        Log.e("isi masuk ambilHasilPrintKitchen", ipprint.get(h).getIPPrint() + ";" + ipprint.get(h).getkodekategori());
                        listItemProsesCetak.add(new ItemIPPrintBanding(ipprint.get(h).getIPPrint(), ipprint.get(h)));
                    }
                }
                ipprint.clear();
                for (int o = 0; o < listItemProsesCetak.size(); o++) {
                    ipprint.addAll(listItemProsesCetak.get(o).getArrayIpprint());
                }

                // setprint tiap kategori untuk menentukan judul BAR ORDER atau KITCHEN ORDER
                final ArrayList<ListKategoriItems> listKategoriItems = new ArrayList<>();
                Cursor csrListKategori = null;
                try {
                    // If this query fails the list stays empty and every section keeps the KITCHEN
                    // ORDER title.
                    csrListKategori = db.rawQuery("select Kodekat,setprint from varian where kodekat in ("+isiKodeKategoriItemPITSCetak+")", listKodeKategoriCetak.toArray(new String[0]));
                    while (csrListKategori.moveToNext()) {
                        listKategoriItems.add(new ListKategoriItems(csrListKategori.getString(0), csrListKategori.getString(1)));
                    }
                    csrListKategori.close();
                } catch (Exception e) {

                }

                String jmlPrintKitchenGuestMenu=null;
                String jmlPrintKitchenPOS=null;
                try {
                    Cursor cek2 = db.rawQuery("select JmlPrintKitchenPOS,JmlPrintKitchenGuestMenu from tambahan", null);


                    while (cek2.moveToNext()) {
                        jmlPrintKitchenGuestMenu=cek2.getString(0);
                        jmlPrintKitchenPOS=jmlPrintKitchenGuestMenu;
                    }
                    cek2.close();
                    if(jmlPrintKitchenPOS==null && jmlPrintKitchenGuestMenu==null){
                        db.execSQL("update tambahan set JmlPrintKitchenPOS=1,JmlPrintKitchenGuestMenu=1");
                        jmlPrintKitchenGuestMenu="1";
                        jmlPrintKitchenPOS="1";
                    }
                }
                catch (Exception ex){

                }

                try{
                    int cycle_2=Integer.parseInt(Cycle)+1;
                    cycle_baru=String.valueOf(cycle_2);
                }
                catch (Exception ex){
                    cycle_baru=Cycle;
                }

                String ip_skr="";
                // query update yang dikirim ke server setelah semua IP diproses
                String query_eksekusi="";
                // isi cetakan untuk IP yang sedang diproses
                String isi_cetak="";
                // query update milik IP yang sedang diproses
                String query_update_detail="";
                String kodePaketSebelumnya="";
                String isi_tanpa_ip="";
                String kodeSebelumnya="";

                for (int i = 0; i < ipprint.size(); i++) {
                    Log.e("ip_skr ipprint", ip_skr + ";" + ipprint.get(i).getIPPrint());

                    // Besides a change of IP, a new text starts for every category when
                    // CutPaperPerKategori and SplitMenuPerKategori are both 1, so each category
                    // becomes its own job.
                    if (i == 0 || !ip_skr.equals(ipprint.get(i).getIPPrint()) || (CutPaperPerKategori==1&&SplitMenuPerKategori==1)) {
                        Log.e("ip_skr ipprint masuk", ip_skr + ";" + ipprint.get(i).getIPPrint());
                        Log.e("tes clear", "'" + "" + "'");
                        ip_skr = ipprint.get(i).getIPPrint();
                        isi_cetak = "";
                    }

                    String query_baru = "";
                    if ((SplitMenuPerKategori == 0 && isi_cetak.equals("")) || (SplitMenuPerKategori == 1)) {
                        String spasi = "";

                        String panduan = "KITCHEN ORDER";
                        // Only with split does the category's setprint value choose the title.
                        if (SplitMenuPerKategori == 1) {
                            for (int k = 0; k < listKategoriItems.size(); k++) {
                                if (listKategoriItems.get(k).getKodeKat().equals(ipprint.get(i).getkodekategori())) {
                                    String setprint = listKategoriItems.get(k).getSetPrint();
                                    // A setprint starting with "BAR" in any letter case gives BAR
                                    // ORDER; values shorter than three characters keep KITCHEN
                                    // ORDER.
                                    if (setprint.length() >= 3 && setprint.substring(0, 3).toUpperCase().equals("BAR")) {
                                        panduan = "BAR ORDER";
                                    }
                                    break;
                                }
                            }
                        }

                        if (panduan.length() < generate.maxchar) {
                            for (int b = 0; b < (generate.maxchar - panduan.length()) / 2; b++) {
                                spasi = spasi + " ";
                            }
                            query_baru = spasi + panduan + "\r\n";
                        } else {
                            query_baru = "" + panduan + "\r\n";
                        }
                        // The table line, and the cycle line further down, are wrapped in the
                        // markers from FungsiUmum.FontSizeTableCycleStart and
                        // FontSizeTableCycleEnd.
                        query_baru = query_baru + FungsiUmum.FontSizeTableCycleStart();
                        if (meja.contains("/")) {
                            query_baru = query_baru + "Table : " + noMeja + " (" + jmltamu + "/" + Kapasitas + ") " + "\r\n";
                        } else {
                            query_baru = query_baru + noMeja + "\r\n";
                        }
                        query_baru = query_baru + FungsiUmum.FontSizeTableCycleEnd();
                        query_baru = query_baru + labelPelayan + " : " + namaPelayan + "\r\n";
                        if (Setting_variabel_OC.cetakNamaSales) {
                            query_baru = query_baru + labelSales + " : " + namaSales + "\r\n";
                        }
                        if(Setting_variabel_OC.tampilKodeNota){
                            query_baru = query_baru + "Rcp " + kodeNota + "\r\n";
                        }
                        if (Setting_variabel_OC.TampilCycleOrder) {
                            query_baru = query_baru + FungsiUmum.FontSizeTableCycleStart();
                            query_baru = query_baru + "Cycle : " + cycle_baru + "  Cycle Today : " + CycleToday + " " + "\r\n";
                            query_baru = query_baru + FungsiUmum.FontSizeTableCycleEnd();
                        }
                        // NoUrut must parse as a number; a failure here is not caught and leaves
                        // the method.
                        if(Setting_variabel_OC.POSuseQueueNumber&&!NoUrut.equals("")){
                            query_baru = query_baru + "Queue Number : "+ NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(NoUrut))+" " + "\r\n";
                        }
                        // namaCustomerDanUrutan comes from setNamaCustomerDanUrutan and stays
                        // empty if that was never called.
                        query_baru = query_baru + "Customer : " + namaCustomerDanUrutan + " " + "\r\n";
                        query_baru = query_baru + generate.equal;
                        // Each new header restarts package tracking, so the first package item of
                        // a section always prints its package name.
                        kodePaketSebelumnya = "";
                        kodeSebelumnya = "";
                    }

                    // Each entry's items sit between the detail font markers, even when no item
                    // matches.
                    query_baru = query_baru + FungsiUmum.FontSizeDetailStart();
                    if (items != null) {
                        for (int a = 0; a < items.size(); a++) {
                            if (items.get(a).getSimpan() == 0 && ((items.get(a).getkategori().equals(ipprint.get(i).getkodekategori()) && SplitMenuPerKategori == 1) || (items.get(a).getIPPrinter().equals(ipprint.get(i).getIPPrint()) && SplitMenuPerKategori == 0))) {

                                Log.e("isi 1 (" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items.get(a).getJumlah())) + ")" + String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items.get(a).getJumlah()))).trim().length(), "" + items.get(a).getismodifier());
                                Log.e("isi 1 (" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items.get(a).getJumlah())) + ")" + String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items.get(a).getJumlah()))).trim().length(), "" + items.get(a).getismodifier());
                                // Items inside a package get two extra leading spaces before the
                                // quantity padding, indenting them under the package line.
                                String spasi = items.get(a).getKodePaket().equals("_")?"":"  ";
                                int jmlQtyString=String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items.get(a).getJumlah()))).trim().length();

                                // item paket diberi indentasi tambahan
                                if (jmlQtyString >= 5) {
                                    spasi = "" + spasi;
                                }
                                else {
                                    for (int b = 0; b < 5 - jmlQtyString; b++) {
                                        spasi = spasi + " ";
                                    }
                                }
                                // Unlike PrintKitchen1, the package quantity is padded from its
                                // own length.
                                int jmlPaketInt=String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(items.get(a).getJmlPaket())).trim().length();
                                String spasiPaket="";
                                if (jmlPaketInt >= 5) {
                                    spasiPaket = spasiPaket + "" ;

                                }
                                else {
                                    for (int b = 0; b < 5 - jmlPaketInt; b++) {
                                        spasiPaket = spasiPaket + " ";
                                    }
                                }

                                String barangrepeat = spasi + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items.get(a).getJumlah()));

                                String barangrepeat_paket = spasiPaket + NumberFormat.getNumberInstance(Locale.US).format(items.get(a).getJmlPaket());
                                Log.e("items_pesanan.get(i).getKodePaket()", "'" + items.get(a).getKodePaket() + "'");
                                if (items.get(a).getKodePaket().equals("_")) {
                                    kodePaketSebelumnya = "";
                                    kodeSebelumnya = "";
                                }
                                // When PrintJmlKitchen is "0" the quantity becomes five blanks, so
                                // the line keeps its alignment without a number.
                                if (items.get(a).getPrintJmlKitchen().equals("0")) {
                                    barangrepeat = "     ";
                                }


                                if (items.get(a).getismodifier() == 0) {
                                    Double.parseDouble(items.get(a).getJumlah());

                                    if (!items.get(a).getKodePaket().equals("_")&&(!kodePaketSebelumnya.equals(items.get(a).getKodePaket())||(kodePaketSebelumnya.equals(items.get(a).getKodePaket())&&kodeSebelumnya.equals(items.get(a).getKode())))) {
                                        kodePaketSebelumnya = items.get(a).getKodePaket();
                                        kodeSebelumnya = items.get(a).getKode();
                                        query_baru = query_baru + barangrepeat_paket + " " + items.get(a).getNamaPaket() + "\r\n";
                                    }

                                    if(Setting_variabel_OC.cetakSatuanPOS){
                                        query_baru = query_baru + barangrepeat + " " +items.get(a).getSatuan()+" " + items.get(a).getMenu() + "\r\n";
                                    }
                                    else {
                                        query_baru = query_baru + barangrepeat + " " + items.get(a).getMenu() + "\r\n";
                                    }

                                    if (!items.get(a).getKet().equals("")) {
                                        query_baru = query_baru + "      * " + items.get(a).getKet() + "\r\n";
                                    }
                                } else if(Setting_variabel_OC.cetakSatuanPOS){
                                    query_baru = query_baru + barangrepeat + " " +items.get(a).getSatuan()+" * " + items.get(a).getMenu() + "\r\n";
                                }
                                else {
                                    query_baru = query_baru + "      * " + barangrepeat.replaceAll("\\s+", "") + " " + items.get(a).getMenu() + "\r\n";
                                }

                                // Offline with jenisapp "buku menu", the update goes through
                                // FungsiKirimAPIGuestMenuOffline; offline otherwise it runs on the
                                // local database with bound values; online it is queued for the
                                // batch.
                                if(Setting_variabel_OC.OFFLINE_MODE&&Login_Activity.jenisapp.toLowerCase().equals("buku menu")) {
                                    FungsiKirimAPIGuestMenuOffline f = new FungsiKirimAPIGuestMenuOffline(ctx);
                                    f.kirimQuery("UPDATE DetailSO SET StatusCetak = StatusCetak +" + jmlPrintKitchenPOS + " WHERE KodeNota ='" + kutipSql(kodeNota) + "' AND Brg='" + kutipSql(items.get(a).getKode()) + "' AND NoItem='" + kutipSql(String.valueOf(items.get(a).getNoItem())) + "';");
                                }
                                else if(Setting_variabel_OC.OFFLINE_MODE) {
                                    db.execSQL("UPDATE DetailSO SET StatusCetak = StatusCetak +" + jmlPrintKitchenPOS + " WHERE KodeNota =? AND Brg=? AND NoItem=?", new Object[]{kodeNota, items.get(a).getKode(), String.valueOf(items.get(a).getNoItem())});
                                }
                                else {
                                    query_update_detail = query_update_detail + "UPDATE DETAILSO SET STATUSCETAK=STATUSCETAK+" + jmlPrintKitchenPOS + " WHERE KODENOTA ='" + kutipSql(kodeNota) + "' AND BRG='" + kutipSql(items.get(a).getKode()) + "' AND NOITEM='" + kutipSql(String.valueOf(items.get(a).getNoItem())) + "' ";
                                }
                            }
                        }
                    } else if (items_scroll_pesanan != null) {
                        for (int a = 0; a < items_scroll_pesanan.size(); a++) {
                            if (items_scroll_pesanan.get(a).getStatus().equals("BARU") && ((items_scroll_pesanan.get(a).getKodeKategori().equals(ipprint.get(i).getkodekategori()) && items_scroll_pesanan.get(a).getJenis() == 1))) {
                                Double.parseDouble(items_scroll_pesanan.get(a).getJumlah());
                                String spasi = "";

                                for (int b = 0; b < 5 - String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items_scroll_pesanan.get(a).getJumlah()))).trim().length(); b++) {
                                    spasi = spasi + " ";
                                }

                                String barangrepeat = spasi + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items_scroll_pesanan.get(a).getJumlah()));
                                if (items_scroll_pesanan.get(a).getIsModifier() == 1) {//modifier
                                    if (Setting_variabel_OC.cetakSatuanPOS) {
                                        query_baru = query_baru + barangrepeat + " " + items_scroll_pesanan.get(a).getSatuan() + " * " + items_scroll_pesanan.get(a).getMenu() + "\r\n";
                                    } else {
                                        query_baru = query_baru + barangrepeat + " * " + items_scroll_pesanan.get(a).getMenu() + "\r\n";
                                    }

                                } else {
                                    if (Setting_variabel_OC.cetakSatuanPOS) {
                                        query_baru = query_baru + barangrepeat + " " + items_scroll_pesanan.get(a).getSatuan() + " " + items_scroll_pesanan.get(a).getMenu() + "\r\n";
                                    } else {
                                        query_baru = query_baru + barangrepeat + " " + items_scroll_pesanan.get(a).getMenu() + "\r\n";
                                    }

                                }


                                if (!items_scroll_pesanan.get(a).getKeterangan().equals("")) {
                                    query_baru = query_baru + "      * " + items_scroll_pesanan.get(a).getKeterangan() + "\r\n";
                                }

                                if (Setting_variabel_OC.OFFLINE_MODE && Login_Activity.jenisapp.toLowerCase().equals("buku menu")) {
                                    String statusswitchbaru = "WHEN Brg='" + kutipSql(items.get(a).getKode()) + "' AND NoItem = '" + kutipSql(String.valueOf(items.get(a).getNoItem())) + "' THEN (StatusCetak +" + jmlPrintKitchenGuestMenu;
                                    FungsiKirimAPIGuestMenuOffline f = new FungsiKirimAPIGuestMenuOffline(ctx);
                                    f.kirimQuery("UPDATE DetailSO SET StatusCetak = (CASE " + statusswitchbaru + " END) WHERE KodeNota IN('" + kutipSql(kodeNota) + "') AND Brg='" + kutipSql(items.get(a).getKode()) + "' AND NoItem='" + kutipSql(String.valueOf(items.get(a).getNoItem())) + "';");
                                } else if (Setting_variabel_OC.OFFLINE_MODE) {
                                    String statusswitchbaru = "WHEN Brg=? AND NoItem = ? THEN StatusCetak +" + jmlPrintKitchenGuestMenu;
                                    db.execSQL("UPDATE DetailSO SET StatusCetak = (CASE " + statusswitchbaru + " END) WHERE KodeNota IN(?) AND Brg=? AND NoItem=?",
                                            new Object[]{items.get(a).getKode(), String.valueOf(items.get(a).getNoItem()), kodeNota, items.get(a).getKode(), String.valueOf(items.get(a).getNoItem())});
                                } else {
                                    query_update_detail = query_update_detail + "UPDATE DETAILSO SET STATUSCETAK=STATUSCETAK+" + jmlPrintKitchenGuestMenu + " WHERE KODENOTA ='" + kutipSql(kodeNota) + "' AND BRG='" + kutipSql(String.valueOf(items_scroll_pesanan.get(a).getKode())) + "' AND NOITEM='" + kutipSql(String.valueOf(items_scroll_pesanan.get(a).getnoitem())) + "' ";
                                }
                            }
                        }
                    }

                    query_baru = query_baru + FungsiUmum.FontSizeDetailEnd();

                    if ((SplitMenuPerKategori == 0 && (i + 1 == ipprint.size() || !ip_skr.equals(ipprint.get(i + 1).getIPPrint()))) || SplitMenuPerKategori == 1) {
                        query_baru = query_baru + generate.equal;

                        if(StatusCetakDetail > 0) {
                            query_baru = query_baru + " (RePrinted) " + StatusCetakDetail + "\r\n";
                        }

                        if(!keteranganOrder.equals("")){
                            query_baru = query_baru + "Memo : "+keteranganOrder+"\r\n";
                        }

                        if (format.length() < generate.maxchar) {
                            for (int b = 0; b < (generate.maxchar - format.length()) / 2; b++) {
                                query_baru = query_baru + " ";
                            }
                            query_baru = query_baru + format;
                        } else {
                            query_baru = query_baru + format;
                        }

                        query_baru = query_baru + Setting_variabel_OC.pesanCetakanAkhir;
                    }

                    // With split on and cut 0, each category section is added now with its copies;
                    // without split, or with cut 1, the section is added once and copies are made
                    // when the text is flushed.
                    if (SplitMenuPerKategori != 0 && CutPaperPerKategori != 1) {
                        if (CutPaperPerKategori == 0) {
                            isi_cetak = isiCetakan(items, jmlPrintKitchenPOS, isi_cetak, query_baru);
                        }
                    } else {
                        isi_cetak = isi_cetak + query_baru;
                    }

                    // Flushes the text at the last entry, at a change of IP, or after every
                    // category when cutting per category with split.
                    if (i + 1 == ipprint.size() || !ip_skr.equals(ipprint.get(i + 1).getIPPrint()) || (CutPaperPerKategori == 1 && SplitMenuPerKategori == 1)) {
                        // Without split or cut, the whole IP text is repeated by the copy count,
                        // e.g. "2" puts the full slip twice into one job.
                        if (SplitMenuPerKategori == 0 && CutPaperPerKategori == 0) {
                            isi_cetak = isiCetakan(items, jmlPrintKitchenPOS, "", isi_cetak);
                        }
                        if (!ip_skr.equals("")) {
                            Log.e("ip_skr ipprint print", ip_skr + ";" + ipprint.get(i).getIPPrint());
                            // With cut 1 each copy becomes a separate job, e.g. a count of 2 adds
                            // two entries with the same text; the count is parsed without a guard,
                            // so a null count throws here.
                            if (CutPaperPerKategori == 1) {
                                isiCetakanItemPrintAtauTidakAdaIP(Integer.parseInt(jmlPrintKitchenPOS),isi_cetak, ip_skr, 0);
                            } else {
                                // Otherwise a single job carries every copy.
                                listIsiPrint.add(new ItemIPPrint("", ip_skr, isi_cetak));
                            }
                            // Only groups with an IP add their pending DetailSO statements to the
                            // batch.
                            query_eksekusi = query_eksekusi + query_update_detail;
                        } else {
                            isi_tanpa_ip = isi_tanpa_ip + isi_cetak;
                            if (CutPaperPerKategori == 1) {
                                isiCetakanItemPrintAtauTidakAdaIP(Integer.parseInt(jmlPrintKitchenPOS),isi_cetak, "", 1);
                            } else {
                                isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.add(isi_cetak);
                            }
                        }
                        query_update_detail = "";
                    }
                    Log.i("TAG", "ambilHasilPrintKitchen: \n" + query_baru);
                }

                // Offline the updates were applied item by item already, so the batch runs only
                // online.
                if (!query_eksekusi.equals("") && !Setting_variabel_OC.OFFLINE_MODE) {
                    if (tipe_activity.equals(tipe_activity_activity)) {
                        SQLEksekPembayaran eksekPembayaran = new SQLEksekPembayaran(ctx);
                        String query_final="/*CACHE=0*/  BEGIN TRY  BEGIN TRANSACTION " + query_eksekusi + " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ";
                        eksekPembayaran.EksekQuery(query_final, 1);
                    } else if (tipe_activity.equals(tipe_activity_service)) {
                        SQLEksekService eksekService = new SQLEksekService(ctx);
                        String query_final="/*CACHE=0*/  BEGIN TRY  BEGIN TRANSACTION " + query_eksekusi + " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ";
                        eksekService.EksekQuery(query_final, 1);
                    }
                }
            }
            else {
                // Kitchen part skipped, so the captain text shows the cycle exactly as given.
                cycle_baru = Cycle;
            }


        if (items!=null) {
            if ((printcaptainorder != 0 || printkitchentopos != 0) && items.size() != 0) {
                // Uses cycle_baru, so the captain and kitchen texts show the same cycle.
                isicaptain(meja, noMeja, labelPelayan, namaPelayan, labelSales, namaSales, generate.maxchar,generate.equal, items,items_scroll_pesanan, cycle_baru, CycleToday, kodeNota, jmltamu, Kapasitas, StatusCetakDetail, StatusCetak,keteranganOrder,format);
            } else {
                tipe_print = "";
                isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.clear();
            }
        }
        else if(items_scroll_pesanan!=null) {
            if ((printcaptainorder != 0 || printkitchentopos != 0) && items_scroll_pesanan.size() != 0) {
                isicaptain(meja, noMeja, labelPelayan, namaPelayan, labelSales, namaSales, generate.maxchar,generate.equal, items,items_scroll_pesanan, cycle_baru, CycleToday, kodeNota, jmltamu, Kapasitas, StatusCetakDetail, StatusCetak,keteranganOrder,format);
            } else {
                tipe_print = "";
                isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.clear();
            }
        }

        return listIsiPrint;
    }

    /**
     * Doubles every single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
     * becomes O''Neil; null stays null, which string concatenation then writes as the word null.
     */
    private static String kutipSql(String nilai) {
        return nilai == null ? null : nilai.replace("'", "''");
    }

    /**
     * Appends queryBaru to isiPerIPItem jmlCetakPOS times, e.g. "3" gives isi plus three copies;
     * with items null or a count that does not parse, the input comes back unchanged.
     */
    String isiCetakan(ArrayList<ItemPesanan> items,String jmlCetakPOS,String isiPerIPItem,String queryBaru){
        if (items != null) {
            try {
                for (int a = 0; a < Integer.parseInt(jmlCetakPOS); a++) {
                    isiPerIPItem=isiPerIPItem+queryBaru;
                }
            } catch (Exception ex) {
            }
        }
        return isiPerIPItem;
    }

    /**
     * Adds jmlCetak copies of the text as separate entries, to listIsiPrint when status is 0 or to
     * the POS list otherwise; a count of 0 or less adds nothing.
     */
    void isiCetakanItemPrintAtauTidakAdaIP(int jmlCetak,String isiPrint, String ipprint, int status){

        int a = 0;
        try {
            for (; a < jmlCetak; a++) {
                if (status == 0) { // jika status 0 ada ip
                    listIsiPrint.add(new ItemIPPrint("", ipprint, isiPrint));
                } else {
                    isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.add(isiPrint);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sends the job at posisiPrint through connectTask; handler_status_printer increments
     * posisiPrint after each result and calls this again, so jobs go out one after another until
     * the index passes the end.
     */
    public void sendIsiPrinterIPKitchen() {
        if (listIsiPrint.size() > 0) {
            if (posisiPrint < listIsiPrint.size()) {
                // executeOnExecutor exists from API 11, so older systems fall back to execute().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new connectTask(listIsiPrint.get(posisiPrint).getIPPrint(), listIsiPrint.get(posisiPrint).getIsi(), handler_status_printer).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else new connectTask(listIsiPrint.get(posisiPrint).getIPPrint(), listIsiPrint.get(posisiPrint).getIsi(), handler_status_printer).execute();
            }

        }
    }

    /**
     * Builds the captain order, listing every new item whatever its category or IP, and appends it
     * printCaptainRestoCount times to the POS list after any IP-less kitchen text. It also decides
     * whether that kitchen text stays; called at the end of PrintKitchen1 and
     * ambilHasilPrintKitchen.
     */
    void isicaptain(String meja, String noMeja, String labelPelayan, String namaPelayan, String labelSales, String namaSales,
                    int maxchar, String equal, ArrayList<ItemPesanan> items, ArrayList<ScrollPesananItem> items_scroll_pesanan,
                    String Cycle, String CycleToday, String kodeNota, String jmltamu, String Kapasitas,
                    int StatusCetakDetail, int StatusCetak, String keteranganOrder, String tanggalCetak){
        String isiTanpaSpasiBawah = "";
        String isiCaptain;
        try {
            // cetakan kitchen tanpa IP digabung menjadi satu cetakan
            if (CutPaperPerKategori == 0 && isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.size() > 0) {
                // Joins the IP-less kitchen texts into a single entry so they print as one slip.
                String gabungan = "";
                for (int b = 0; b < isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.size(); b++) {
                    gabungan = gabungan + isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.get(b);
                }
                isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.clear();
                isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.add(gabungan);
            }
            // With printkitchentopos off, IP-less kitchen text is dropped and only captain copies
            // remain in the POS list.
            if (printkitchentopos == 0) {
                isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.clear();
            }
            if (printcaptainorder == 1) {
                String query_baru = "CAPTAIN ORDER\r\n";
                // 13 is the length of "CAPTAIN ORDER"; the title is centered like the kitchen
                // titles.
                if (13 < maxchar) {
                    String spasi = "";
                    for (int b = 0; b < (maxchar - 13) / 2; b++) {
                        spasi = spasi + " ";
                    }
                    query_baru = spasi + "CAPTAIN ORDER\r\n";
                }
                query_baru = query_baru + FungsiUmum.FontSizeTableCycleStart();
                if (meja.contains("/")) {
                    query_baru = query_baru + "Table : " + noMeja + " (" + jmltamu + "/" + Kapasitas + ") " + "\r\n";
                } else {
                    query_baru = query_baru + noMeja + "\r\n";
                }
                query_baru = query_baru + FungsiUmum.FontSizeTableCycleEnd();
                query_baru = query_baru + labelPelayan + " : " + namaPelayan + "\r\n";
                if (Setting_variabel_OC.cetakNamaSales) {
                    query_baru = query_baru + labelSales + " : " + namaSales + "\r\n";
                }
                if (Setting_variabel_OC.tampilKodeNota) {
                    query_baru = query_baru + "Rcp " + kodeNota + "\r\n";
                }
                if (Setting_variabel_OC.TampilCycleOrder) {
                    query_baru = query_baru + FungsiUmum.FontSizeTableCycleStart();
                    query_baru = query_baru + "Cycle : " + Cycle + "  Cycle Today : " + CycleToday + " " + "\r\n";
                    query_baru = query_baru + FungsiUmum.FontSizeTableCycleEnd();
                }
                if (Setting_variabel_OC.POSuseQueueNumber && !NoUrut.equals("")) {
                    query_baru = query_baru + "Queue Number : " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(NoUrut)) + " " + "\r\n";
                }
                query_baru = query_baru + "Customer : " + namaCustomerDanUrutan + " " + "\r\n";
                query_baru = query_baru + equal;
                query_baru = query_baru + FungsiUmum.FontSizeDetailStart();
                if (items != null) {
                    String kodePaketSebelumnya = "";
                    String kodeSebelumnya = "";
                    for (int a = 0; a < items.size(); a++) {
                        // Every unsaved item is listed, regardless of printer or category.
                        if (items.get(a).getSimpan() == 0) {
                            Log.e("isi 1 (" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items.get(a).getJumlah())) + ")" + String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items.get(a).getJumlah()))).trim().length(), "" + items.get(a).getismodifier());
                            String spasi = items.get(a).getKodePaket().equals("_") ? "" : "  ";
                            int jmlQtyString = String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items.get(a).getJumlah()))).trim().length();
                            if (jmlQtyString >= 5) {
                                spasi = "" + spasi;
                            } else {
                                for (int b = 0; b < 5 - jmlQtyString; b++) {
                                    spasi = spasi + " ";
                                }
                            }
                            int jmlPaketInt = String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(items.get(a).getJmlPaket())).trim().length();
                            String spasiPaket = "";
                            if (jmlPaketInt < 5) {
                                for (int b = 0; b < 5 - jmlPaketInt; b++) {
                                    spasiPaket = spasiPaket + " ";
                                }
                            }
                            String barangrepeat = spasi + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items.get(a).getJumlah()));
                            String barangrepeat_paket = spasiPaket + NumberFormat.getNumberInstance(Locale.US).format(items.get(a).getJmlPaket());
                            if (items.get(a).getKodePaket().equals("_")) {
                                kodePaketSebelumnya = "";
                                kodeSebelumnya = "";
                            }
                            if (items.get(a).getPrintJmlKitchen().equals("0")) {
                                barangrepeat = "     ";
                            }
                            if (items.get(a).getismodifier() == 0) {
                                Double.parseDouble(items.get(a).getJumlah());
                                if (!items.get(a).getKodePaket().equals("_") && (!kodePaketSebelumnya.equals(items.get(a).getKodePaket()) || (kodePaketSebelumnya.equals(items.get(a).getKodePaket()) && kodeSebelumnya.equals(items.get(a).getKode())))) {
                                    kodePaketSebelumnya = items.get(a).getKodePaket();
                                    kodeSebelumnya = items.get(a).getKode();
                                    query_baru = query_baru + barangrepeat_paket + " " + items.get(a).getNamaPaket() + "\r\n";
                                }
                                if (Setting_variabel_OC.cetakSatuanPOS) {
                                    query_baru = query_baru + barangrepeat + " " + items.get(a).getSatuan() + " " + items.get(a).getMenu() + "\r\n";
                                } else {
                                    query_baru = query_baru + barangrepeat + " " + items.get(a).getMenu() + "\r\n";
                                }
                                if (!items.get(a).getKet().equals("")) {
                                    query_baru = query_baru + "      * " + items.get(a).getKet() + "\r\n";
                                }
                            } else if (Setting_variabel_OC.cetakSatuanPOS) {
                                query_baru = query_baru + barangrepeat + " " + items.get(a).getSatuan() + " * " + items.get(a).getMenu() + "\r\n";
                            } else {
                                query_baru = query_baru + "      * " + barangrepeat.replaceAll("\\s+", "") + " " + items.get(a).getMenu() + "\r\n";
                            }
                        }
                    }
                } else if (items_scroll_pesanan != null) {
                    for (int a = 0; a < items_scroll_pesanan.size(); a++) {
                        // items_scroll_pesanan rows need status "BARU" and jenis 1, with no
                        // category filter.
                        if (items_scroll_pesanan.get(a).getStatus().equals("BARU") && items_scroll_pesanan.get(a).getJenis() == 1) {
                            Double.parseDouble(items_scroll_pesanan.get(a).getJumlah());
                            String spasi = "";
                            for (int b = 0; b < 5 - String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items_scroll_pesanan.get(a).getJumlah()))).trim().length(); b++) {
                                spasi = spasi + " ";
                            }
                            String barangrepeat = spasi + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items_scroll_pesanan.get(a).getJumlah()));
                            if (items_scroll_pesanan.get(a).getIsModifier() == 1) {
                                if (Setting_variabel_OC.cetakSatuanPOS) {
                                    query_baru = query_baru + barangrepeat + " " + items_scroll_pesanan.get(a).getSatuan() + " * " + items_scroll_pesanan.get(a).getMenu() + "\r\n";
                                } else {
                                    query_baru = query_baru + barangrepeat + " * " + items_scroll_pesanan.get(a).getMenu() + "\r\n";
                                }
                            } else if (Setting_variabel_OC.cetakSatuanPOS) {
                                query_baru = query_baru + barangrepeat + " " + items_scroll_pesanan.get(a).getSatuan() + " " + items_scroll_pesanan.get(a).getMenu() + "\r\n";
                            } else {
                                query_baru = query_baru + barangrepeat + " " + items_scroll_pesanan.get(a).getMenu() + "\r\n";
                            }
                            if (!items_scroll_pesanan.get(a).getKeterangan().equals("")) {
                                query_baru = query_baru + "      * " + items_scroll_pesanan.get(a).getKeterangan() + "\r\n";
                            }
                        }
                    }
                }
                query_baru = query_baru + FungsiUmum.FontSizeDetailEnd();
                query_baru = query_baru + equal;
                // The captain reprint mark uses StatusCetak, while the kitchen slips use
                // StatusCetakDetail.
                if (StatusCetak > 0) {
                    query_baru = query_baru + " (RePrinted) " + StatusCetak + "\r\n";
                }
                if (!keteranganOrder.equals("")) {
                    query_baru = query_baru + "Memo : " + keteranganOrder + "\r\n";
                }
                if (tanggalCetak.length() < generate.maxchar) {
                    for (int b = 0; b < (generate.maxchar - tanggalCetak.length()) / 2; b++) {
                        query_baru = query_baru + " ";
                    }
                    query_baru = query_baru + tanggalCetak;
                } else {
                    query_baru = query_baru + tanggalCetak;
                }
                // Two endings of the same text: a plain line break for the second list,
                // Setting_variabel_OC.pesanCetakanAkhir for the POS list.
                isiTanpaSpasiBawah = query_baru + "\r\n";
                isiCaptain = query_baru + Setting_variabel_OC.pesanCetakanAkhir;
            } else {
                isiCaptain = "";
                isiTanpaSpasiBawah = "";
            }
        } catch (Exception ex) {
            // Any failure while building leaves the captain text empty, so no copy is added.
            isiCaptain = "";
        }
        if (!isiCaptain.equals("")) {
            // Each copy goes into both lists, so they gain the same number of captain entries.
            for (int b = 0; b < Setting_variabel_OC.printCaptainRestoCount; b++) {
                isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.add(isiCaptain);
                isi_print_kitchen_order_tidak_ada_ip_dan_print_captain_tanpa_spasi_bawah.add(isiTanpaSpasiBawah);
            }
        }
    }


    /**
     * Runs one network print on a background thread; the result is always null and any status
     * travels only through the handler passed to Cetak_Struk.
     */
    class connectTask extends AsyncTask<String, String, Cetak_Struk> {

        String ip;
        String isi;
        Handler handler_status_printer;

        public connectTask(String isiIP,String isiTeksCetak,Handler handler_status_printer){
            super();

            this.ip=isiIP;
            this.isi=isiTeksCetak;
            this.handler_status_printer=handler_status_printer;

        }

        @Override
        protected Cetak_Struk doInBackground(String... params) {
            Log.e("print " + ip, isi);
            // Cetak_Struk gets the handler only when one is present; otherwise its three-argument
            // constructor is used.
            if(handler_status_printer!=null){
                Cetak_Struk cetak = new Cetak_Struk(ip, 9100,handler_status_printer,db,"",new ArrayList<String>());
                cetak.run(isi);
            }
            else{
                Cetak_Struk cetak = new Cetak_Struk(ip, 9100,db);
                cetak.run(isi);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

    }

    /**
     * On a PRINT_WIFI status it advances posisiPrint whether the result was "selesai" or anything
     * else, then sends the next job, so one failing printer does not stop the rest. Built with the
     * no-argument Handler constructor, it binds to the looper of the thread that creates this
     * object, so construction must happen on a thread with a looper.
     */
    Handler handler_status_printer=new Handler(){
        @Override
        public void handleMessage(Message msg){
            String status=msg.getData().getString("status");

            if(status!=null) {
                if (status.equals("PRINT_WIFI")) {//cek apakah print
                    String isi=msg.getData().getString("isi");
                    // Both outcomes are handled alike apart from the log text.
                    if (isi.equals("selesai")) {
                        Log.e("print wifi kitchen", "selesai");
                        posisiPrint++;
                        sendIsiPrinterIPKitchen();
                    } else {
                        Log.e("print wifi kitchen", "error");
                        posisiPrint++;
                        sendIsiPrinterIPKitchen();
                    }
                }
            }
        }
    };

    public String getTipe_print() {
        return tipe_print;
    }

    /**
     * Returns the live list; because each build swaps in a new list, a reference taken earlier
     * does not see later runs.
     */
    public ArrayList<String> getIsi_kitchen_tidak_ada_ip_dan_Isi_print_captain() {
        return isi_print_kitchen_order_tidak_ada_ip_dan_print_captain;
    }

    /**
     * Clears the current list in place, which also empties any reference a caller holds.
     */
    public void setClear_Isi_kitchen_tidak_ada_ip_dan_Isi_print_captain(){
        isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.clear();
    }

    /**
     * Returns the live list of captain texts that end in a plain line break.
     */
    public ArrayList<String> getIsi_kitchen_tidak_ada_ip_dan_Isi_print_captain_tanpa_spasi_bawah() {
        return isi_print_kitchen_order_tidak_ada_ip_dan_print_captain_tanpa_spasi_bawah;
    }

    /**
     * Fills the order header fields, then loads items and printer IPs. With rs null every value
     * comes from the arguments; otherwise rs must already sit on a row and some values come from
     * the launching Activity's intent extras. Any failure is logged and leaves what was set so
     * far.
     */
    public void getDataCetakanKitchenCaptain(ResultSet rs, String kodeMeja, String meja, int noItemAwal, int noItemAkhir
            , String cycle, String cycleToday, String kodeNota, String jmltamu, String kapasitas, String namaSales, String namaPelayan
            , String noMeja, int StatusCetakDetail, int StatusCetak) {
        try {
            // Fresh lists on each call, so repeated calls do not pile up items.
            items_print = new ArrayList<>();
            ipprint = new ArrayList<>();

            if(rs==null){
                this.Cycle=cycle;
                this.CycleToday=cycleToday;
                this.kodeNotaStruk=kodeNota;
                this.jmltamu=jmltamu;
                this.Kapasitas=kapasitas;
                this.namaSales = namaSales;
                this.NamaPelayan = namaPelayan;
                this.noMejaStruk = noMeja;
                this.StatusCetakDetail = StatusCetakDetail;
                this.StatusCetak = StatusCetak;
            }
            else{
                // Columns 3 to 10 of the current row feed kodeNotaStruk, Cycle, CycleToday, the
                // two print counters, namaPelangganDiKeterangan1, kodeCust, tglEntry and NoUrut.
                this.NoUrut=rs.getString(10);
                this.Cycle=rs.getString(4);
                this.CycleToday=rs.getString(5);
                this.kodeNotaStruk = rs.getString(3);
                // ctx must be an Activity on this path; otherwise the cast throws and the catch
                // ends the call before any items load. Missing extras default to jmltamu "1",
                // Kapasitas "0" and Setting_variabel_OC.namaSalesFastFood.
                if (((Activity) ctx).getIntent().getStringExtra("jumlahTamu") != null) {
                    this.jmltamu = ((Activity) ctx).getIntent().getStringExtra("jumlahTamu");
                } else {
                    this.jmltamu = "1";
                }
                if (((Activity) ctx).getIntent().getStringExtra("kapasitas") != null) {
                    this.Kapasitas = ((Activity) ctx).getIntent().getStringExtra("kapasitas");
                } else {
                    this.Kapasitas = "0";
                }
                if (((Activity) ctx).getIntent().getStringExtra("namaSales") != null) {
                    this.namaSales = ((Activity) ctx).getIntent().getStringExtra("namaSales");
                } else {
                    this.namaSales = Setting_variabel_OC.namaSalesFastFood;
                }
                this.NamaPelayan = Login_Activity.nama_staff;
                // Both print counters take column 6.
                this.StatusCetakDetail = rs.getInt(6);
                this.StatusCetak = rs.getInt(6);
                this.namaPelangganDiKeterangan1=rs.getString(7);
                this.kodeCust=rs.getString(8);
                this.tglEntry=rs.getString(9);

                // Table codes recognised by FungsiCek get a fixed label, with different wording
                // when FungsiCek.isJenisUsahaLaundryorCoin() is true; any other code prints the
                // meja argument.
                if (FungsiCek.cekTA(kodeMeja)) {
                    if(!FungsiCek.isJenisUsahaLaundryorCoin()){
                        this.noMejaStruk = "Take Out";
                    }else{
                        this.noMejaStruk = "Drop Off";
                    }
                } else if (FungsiCek.cekDineIn(kodeMeja)) {
                    this.noMejaStruk = "Dine In";
                } else if (FungsiCek.cekKodeDelivery(kodeMeja)) {
                    if(!FungsiCek.isJenisUsahaLaundryorCoin()){
                        this.noMejaStruk = "Delivery";
                    }
                    else{
                        this.noMejaStruk = "Self Service";
                    }
                } else {
                    this.noMejaStruk=meja;
                }

            }


            // Loads with the kodeMeja argument, which on the rs path is the field passed by
            // prosesAmbilDataKitchen.
            getOrderDariDatabaseLokal(noItemAwal,noItemAkhir,kodeMeja);
        }
        catch(Exception ex){
            Log.e("error getDataCetakanKitchenCaptain",ex.getMessage());
        }
    }

    /**
     * Loads the new main items (jenis 1, parentnoitem 0, Jumlah above 0) for the table and branch
     * with item numbers strictly between the bounds, e.g. bounds 4 and 9 select 5 to 8, each
     * followed by its modifiers. It also builds ipprint with one IP per category and ipprint_cek
     * with each distinct IP, appending to the lists getDataCetakanKitchenCaptain just reset.
     */
    public void getOrderDariDatabaseLokal(int noItemAwal,int noItemAkhir,String kodeMeja) {
        try {
            Log.e("pesanan prinmt", "select k.nama," +
                    "Jumlah,Keterangan,k.kategori,noitem,k.kodemenu,v.ipprinter," +
                    "p.kodePaket,p.namaPaket,p.JmlPaket, k.PrintJmlKitchen " +
                    "from pesanan p,varian v,kategori k " +
                    "where Noitem>" + noItemAwal + " AND noitem<" + noItemAkhir + " and p.jenis=k.jenis and k.jenis=v.jenis " +
                    "and p.jenis=1 and parentnoitem=0 and p.kodemenu=k.kodemenu and k.kategori=v.kodekat and kodemeja=? " +
                    "and v.cabang=k.cabang and k.cabang=?  " +
                    "GROUP BY k.nama,Jumlah,Keterangan,k.kategori,noitem,k.kodemenu,v.ipprinter " +
                    "order by noitem asc");
            // The bounds are concatenated as ints; the table code and branch are bound as
            // parameters.
            Cursor csr = db.rawQuery("select k.nama," +
                    "Jumlah,Keterangan,k.kategori,noitem,k.kodemenu,v.ipprinter," +
                    "p.kodePaket,p.namaPaket,p.JmlPaket, k.PrintJmlKitchen " +
                    "from pesanan p,varian v,kategori k " +
                    "where Noitem >" + noItemAwal + " AND noitem <" + noItemAkhir + " and p.jenis=k.jenis and k.jenis=v.jenis " +
                    "and p.jenis=1 and parentnoitem=0 and p.kodemenu=k.kodemenu and k.kategori=v.kodekat and kodemeja=? " +
                    "and v.cabang=k.cabang and k.cabang=?  " +
                    " and Jumlah > 0 " +
                    "GROUP BY k.nama,Jumlah,Keterangan,k.kategori,noitem,k.kodemenu,v.ipprinter " +
                    "order by noitem asc", new String[]{kodeMeja, String.valueOf(Login_Activity.kodeKat)});
            Log.e("csr prinmt", "" + csr.getCount());

            while (csr.moveToNext()) {//k.nama,Jumlah,Keterangan,k.kategori,noitem,k.kodemenu
                // The parent's category is reused for its modifiers, so they land in the same
                // kitchen section and printer.
                String kategoriMod = csr.getString(3);
                items_print.add(new ItemPesanan(csr.getString(0)
                        ,String.valueOf(csr.getDouble(1))
                        ,csr.getString(2)
                        ,csr.getString(3)
                        ,0
                        ,csr.getInt(4)
                        ,csr.getString(5)
                        ,ambilSatuan(csr.getString(5))
                        ,csr.getString(7)
                        ,csr.getString(8)
                        ,csr.getDouble(9)
                        ,csr.getString(6)
                        ,csr.getString(10)
                ));
                Log.e("isi array", csr.getString(0) + ";"
                        + String.valueOf(csr.getDouble(1)) + ";"
                        + csr.getString(2) + ";"
                        + csr.getString(3) + ";"
                        + 0 + ";"
                        + csr.getInt(4) + ";"
                        + csr.getString(5)+";"
                        + ambilSatuan(csr.getString(5)));

                // Modifiers are read right after their parent so items_print keeps each parent
                // followed by its own modifiers; only rows with ParentStok 1 and Jumlah above 0
                // are taken.
                Cursor csr_modifier=db.rawQuery("select p.nama,Jumlah,p.Keterangan,p.kategori,noitem,p.kodemenu," +
                        "p.kodePaket,p.namaPaket,p.JmlPaket, lm.PrintJmlKitchen from pesanan p, ListModifier lm where lm.kode=p.KodeMenu and Noitem>" + noItemAwal + " AND noitem<" + noItemAkhir + " and " +
                        "p.jenis=1 and parentnoitem=" + csr.getInt(4) + " and ParentStok=1 and kodemeja=?  and Jumlah > 0 GROUP BY p.nama,Jumlah," +
                        "p.Keterangan,p.kategori,noitem,p.kodemenu " +
                        "order by " +
                        "noitem asc ",new String[]{kodeMeja});

                while(csr_modifier.moveToNext()){//p.nama,Jumlah,p.Keterangan,p.kategori,noitem,p.kodemenu,p.kodePaket,p.namaPaket,p.JmlPaket, lm.PrintJmlKitchen
                    // Package code, package name, package quantity and IP come from the parent
                    // cursor, so a modifier follows its parent's package grouping; only
                    // PrintJmlKitchen comes from ListModifier.
                    items_print.add(new ItemPesanan(csr_modifier.getString(0)
                            ,String.valueOf(csr_modifier.getDouble(1))
                            ,csr_modifier.getString(2)
                            ,kategoriMod
                            ,1
                            ,csr_modifier.getInt(4)
                            ,csr_modifier.getString(5)
                            ,ambilSatuan(csr_modifier.getString(5))
                            ,csr.getString(7)
                            ,csr.getString(8)
                            ,csr.getDouble(9)
                            ,csr.getString(6)
                            ,csr_modifier.getString(9)
                    ));
                    Log.e("isi array mod", csr_modifier.getString(0) + ";"
                            + String.valueOf(csr_modifier.getDouble(1)) + ";"
                            + csr_modifier.getString(2) + ";"
                            + kategoriMod + ";"
                            + 1 + ";"
                            + csr_modifier.getInt(4) + ";"
                            + csr_modifier.getString(5)+";"
                            + ambilSatuan(csr_modifier.getString(5)));
                }
                csr_modifier.close();

                String ipprint="";

                // A null IP becomes an empty string, which later routes that category's text to
                // the POS list.
                if(csr.getString(6)==null){
                    ipprint="";
                }
                else{
                    ipprint=csr.getString(6);
                }

                // The first IP seen for a category is kept; later rows of the same category add no
                // entry.
                if(this.ipprint.size()>0) {
                    boolean ada=false;
                    for(int i=0;i<this.ipprint.size();i++){
                        if(this.ipprint.get(i).getkodekategori().equals(kategoriMod)){
                            ada=true;
                            break;
                        }
                    }
                    if(!ada){
                        this.ipprint.add(new ItemIPPrint(kategoriMod, ipprint));
                        Log.e("isi array ipprint2", kategoriMod + ";" + ipprint);
                    }
                }
                else{
                    this.ipprint.add(new ItemIPPrint(kategoriMod, ipprint));//kategori,IP
                    Log.e("isi array ipprint1", kategoriMod + ";" + ipprint);
                }
            }

            // Collects each non-empty IP once, in first-seen order.
            ipprint_cek=new ArrayList<ItemIPPrint>();
            for(int i=0;i<ipprint.size();i++){
                if(!ipprint.get(i).getIPPrint().equals("")){
                    if(ipprint_cek.size()!=0) {
                        boolean ada=false;
                        for(int a=0;a<ipprint_cek.size();a++){
                            if(ipprint.get(i).getIPPrint().equals(ipprint_cek.get(a).getIPPrint())){
                                ada=true;
                                break;
                            }
                        }
                        if(!ada) {
                            ipprint_cek.add(new ItemIPPrint(ipprint.get(i).getIPPrint(), false));
                        }
                    }
                    else{
                        ipprint_cek.add(new ItemIPPrint(ipprint.get(i).getIPPrint(), false));
                    }
                }
            }

            csr.close();

        }
        catch(Exception ex){
            Log.e("error getOrderDariDatabaseLokal",ex.getMessage());
        }

    }

    /**
     * Builds ipprint for every jenis 1 category of the branch rather than for one order. Entries
     * are keyed by column 1 (namaKat) instead of kodekat, and moveMeja makes failure messages look
     * categories up by IP alone.
     */
    public void getIPDariDatabaseLokal() {
        ipprint=new ArrayList<>();
        this.tipe=tipePrintIPKitchen;
        this.moveMeja="moveMeja";

        try {
            Cursor csr = db.rawQuery("select k.kodekat,k.namaKat,k.IPPrinter from varian k  where  cabang=? and jenis=1 ", new String[]{String.valueOf(Login_Activity.kodeKat)});

            while (csr.moveToNext()) {
                String kategori = csr.getString(1);
                String ipprint="";

                if(csr.getString(2)==null){
                    ipprint="";
                }
                else{
                    ipprint=csr.getString(2);
                }

                if(this.ipprint.size()>0) {
                    boolean ada=false;
                    for(int i=0;i<this.ipprint.size();i++){
                        if(this.ipprint.get(i).getkodekategori().equals(kategori)){
                            ada=true;
                            break;
                        }
                    }
                    if(!ada){
                        this.ipprint.add(new ItemIPPrint(kategori, ipprint));
                        Log.e("isi array ipprint2ss", kategori + ";" + ipprint);
                    }
                }
                else{
                    this.ipprint.add(new ItemIPPrint(kategori, ipprint));
                    Log.e("isi array ipprint1ss", kategori + ";" + ipprint);
                }
            }

            ipprint_cek=new ArrayList<ItemIPPrint>();
            for(int i=0;i<ipprint.size();i++){
                if(!ipprint.get(i).getIPPrint().equals("")){
                    if(ipprint_cek.size()!=0) {
                        boolean ada=false;
                        for(int a=0;a<ipprint_cek.size();a++){
                            if(ipprint.get(i).getIPPrint().equals(ipprint_cek.get(a).getIPPrint())){
                                ada=true;
                                break;
                            }
                        }
                        if(!ada) {
                            ipprint_cek.add(new ItemIPPrint(ipprint.get(i).getIPPrint(), false));
                        }
                    }
                    else{
                        ipprint_cek.add(new ItemIPPrint(ipprint.get(i).getIPPrint(), false));
                    }
                }
            }

            csr.close();

        }
        catch(Exception ex){
            Log.e("error getIPKitchen",ex.getMessage());
        }

    }

    /**
     * Replaces the job list with a single entry holding the prepared text, which
     * ambilHasilPrintKitchenMoveJoin reads back.
     */
    public void prosesIsiPrintMoveJoin(String isiPrint){
        this.listIsiPrint=new ArrayList<>();
        this.listIsiPrint.add(new ItemIPPrint(isiPrint));
    }

    /**
     * Spreads a prepared text across printers: entries are grouped by IP as in
     * ambilHasilPrintKitchen, the text is read from listIsiPrint at position_print, and each entry
     * that closes its IP group yields a job for that IP, or the text goes to the POS list when the
     * IP is empty. SplitMenuPerKategori is whatever an earlier build left, 0 by default.
     */
    public ArrayList<ItemIPPrint> ambilHasilPrintKitchenMoveJoin(ArrayList<ItemIPPrint> ipPrints){
        this.langsungCetak=false;
        deklarasiIsiKitchenOrderTidakAdaIPdanIsiCaptainOrder();

        if(!Setting_variabel_OC.statusTrial.equals("4")) {
            ArrayList<ItemIPPrintBanding> listItemProsesCetak=new ArrayList<>();
            String isiKodeKategoriItemPITSCetak="";
            for(int h=0;h<ipPrints.size();h++){
                isiKodeKategoriItemPITSCetak=isiKodeKategoriItemPITSCetak+(isiKodeKategoriItemPITSCetak.equals("")?"":",")+"'"+ipPrints.get(h).getkodekategori()+"'";
                if(listItemProsesCetak.size()!=0){
                    boolean ada=false;
                    for(int o=0;o<listItemProsesCetak.size();o++){
                        if(listItemProsesCetak.get(o).getIPPrint().equals(ipPrints.get(h).getIPPrint())){
                            if (SplitMenuPerKategori == 1) {
                                listItemProsesCetak.get(o).getArrayIpprint().add(ipPrints.get(h));
                            }
                            ada = true;
                            break;
                        }
                    }
                    if(ada == false){
                        listItemProsesCetak.add(new ItemIPPrintBanding(ipPrints.get(h).getIPPrint(),ipPrints.get(h)));
                    }
                }
                else{
                    listItemProsesCetak.add(new ItemIPPrintBanding(ipPrints.get(h).getIPPrint(),ipPrints.get(h)));
                }
            }
            ipPrints.clear();
            for(int o=0;o<listItemProsesCetak.size();o++){
                ipPrints.addAll(listItemProsesCetak.get(o).getArrayIpprint());
            }

            String ip_skr = "";
            String isi_cetak = "";

            for (int i = 0; i < ipPrints.size(); i++) {
                Log.e("ip_skr ipprint", ip_skr + ";" + ipPrints.get(i).getIPPrint());

                if (i == 0 || !ip_skr.equals(ipPrints.get(i).getIPPrint())) {
                    Log.e("ip_skr ipprint masuk", ip_skr + ";" + ipPrints.get(i).getIPPrint());
                    Log.e("tes clear", "'" + isi_cetak + "'");
                    ip_skr = ipPrints.get(i).getIPPrint();
                }

                Log.e("isi tes", isi_cetak);
                Log.e("isi tes tiap_kategori", "");
                // listIsiPrint must hold an entry at position_print here, so
                // prosesIsiPrintMoveJoin or the previous pass has to have filled it.
                isi_cetak=listIsiPrint.get(position_print).getIsi();

                boolean akhirIP = i + 1 == ipPrints.size() || !ip_skr.equals(ipPrints.get(i + 1).getIPPrint());
                // The list is replaced on every pass and gets a job only when this entry closes
                // its IP group.
                listIsiPrint=new ArrayList<>();
                if (akhirIP) {
                    if (!ip_skr.equals("")) {
                        Log.e("ip_skr ipprint print", ip_skr+";"+ipPrints.get(i).getIPPrint());
                        listIsiPrint.add(new ItemIPPrint("",ip_skr, isi_cetak));

                    } else {
                        isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.add(isi_cetak);
                    }
                }
            }
        }
        return listIsiPrint;
    }

    public String getCycle() {
        return Cycle;
    }

    public String getCycleToday() {
        return CycleToday;
    }

    public String getKodeNotaStruk() {
        return kodeNotaStruk;
    }

    public String getTglEntry() {
        return tglEntry;
    }

    public String getJmltamu() {
        return jmltamu;
    }

    public String getKapasitas() {
        return Kapasitas;
    }

    public String getNoMejaStruk() {
        return noMejaStruk;
    }

    public ArrayList<ItemIPPrint> getIpprint() {
        return ipprint;
    }

    public String getNamaPelayan() {
        return NamaPelayan;
    }

    public String getNamaSales() {
        return namaSales;
    }

    public int getStatusCetakDetail() {
        return StatusCetakDetail;
    }

    public int getStatusCetak() {
        return StatusCetak;
    }

    public ArrayList<ItemPesanan> getAllItemPesanan(){
        return items_print;
    }

    public ArrayList<ItemIPPrint> getIpprint_cek(){
        return ipprint_cek;
    }

    /**
     * Looks the unit up in Login_Activity.itembarang by item code; with duplicate codes the last
     * match wins, and no match gives an empty string.
     */
    String ambilSatuan(String KodeBarang) {
        String satuan = "";
        for (int i = 0; i < Login_Activity.itembarang.size(); i++) {
            if (Login_Activity.itembarang.get(i).getKodeBrg().equals(KodeBarang)) {
                satuan = Login_Activity.itembarang.get(i).getSatuan();
            }
        }
        return satuan;
    }

    @Override
    public Context getActivityContext() {
        return ctx;
    }

    @Override
    public SQLiteDatabase getDBLokal() {
        return db;
    }

    @Override
    public void initSuksesPrintIP(Message msg) {
        // A direct send (tipePrintIP) ends the print on success. In queue mode position_print
        // moves on: inside the POS range the next POS text is sent, otherwise the next IP job, and
        // past the last job the progress dialog closes and success is reported. Example: 3 IP jobs
        // and 2 POS texts use positions 0 to 2 for IP jobs, 3 and 4 for POS texts, and 5 ends.
        if(tipe.equals(tipePrintIP)){
            this.dbHelp.recovTablePrinter();
            iPengirimProsesPrint.initSelesaiCetak(true,TCPIP);
        }
        else {
            position_print++;
            if (cekTipeCaptain()) {
                // With pisahCetakanCaptain the POS text goes through the captain printer setting
                // instead of the POS one.
                if(Setting_variabel_OC.pisahCetakanCaptain){
                    cekprinterCaptain(isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.get(position_print_kitchen_tidak_ada_ip_captain));
                }
                else {
                    cekprinter(true, isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.get(position_print_kitchen_tidak_ada_ip_captain));
                }
            } else {
                if (position_print < listIsiPrint.size()) {
                    prosesPrinter.sendIsiKePrinter(listIsiPrint.get(position_print).getIPPrint(), listIsiPrint.get(position_print).getIsi());
                } else {
                    if(prosesPrinter.getpDialogPrint()!=null){
                        prosesPrinter.getpDialogPrint().dismiss();
                    }
                    iPengirimProsesPrint.initSelesaiCetak(true,TCPIP);
                }
            }
        }
    }

    @Override
    public void initGagalPrintIP(Message msg) {
        // Kept as finals so the dialog buttons can resend exactly the text that failed.
        final String ip=msg.getData().getString("ip");
        final String isi=msg.getData().getString("isi_send");
        // Direct sends offer REPRINT, which resends the same text, or CANCEL, which calls
        // recovTablePrinter and reports failure; with dialogs off the failure is reported at once.
        if(tipe.equals(tipePrintIP)){
            if(showDialog) {
                Log.e("gagal ip1 "+msg.getData().getString("ip"),"'"+msg.getData().getString("isi_send")+"'");
                new AlertDialog.Builder(ctx)
                        .setCancelable(false)
                        .setTitle("WARNING")
                        .setMessage("Cannot print to " + ip)
                        .setPositiveButton("REPRINT",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.e("gagal ip "+ip,"'"+isi+"'");
                                // A list sent earlier through sendKePrinterArrayList is resent
                                // whole; otherwise only the failed text.
                                if(listArrayPrintIP.size()>0) {
                                    sendKePrinterArrayList(ip,isi,listArrayPrintIP);
                                }
                                else {
                                    prosesPrinter.sendIsiKePrinter(ip, isi);
                                }
                            }

                        }).setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dbHelp.recovTablePrinter();
                        iPengirimProsesPrint.initSelesaiCetak(false,TCPIP);
                    }

                }).setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
            else{
                dbHelp.recovTablePrinter();
                iPengirimProsesPrint.initSelesaiCetak(false,TCPIP);
            }
        }
        else {
            // In queue mode the dialog names what failed; REPRINT retries the same job, while
            // CANCEL skips it and carries on as on success but reports failure at the end.
            if (showDialog) {
                String daftar_gagal = "";
                // Inside the POS range the failure is labelled as the captain order.
                if (cekTipeCaptain()) {
                    daftar_gagal = "CAPTAIN ORDER (" + msg.getData().getString("ip") + ")";
                } else {
                    try {
                        Cursor csr;
                        // After getIPDariDatabaseLokal the lookup is by IP across the branch's
                        // categories; otherwise it is limited to this order's new items within the
                        // item-number bounds.
                        if(moveMeja.equals("moveMeja")){
                            csr = getDBLokal().rawQuery("select k.kodekat,k.namaKat from varian k  where  cabang=? and k.IPPrinter=? ",
                                    new String[]{String.valueOf(Login_Activity.kodeKat), String.valueOf(msg.getData().getString("ip"))});
                        }
                        else {
                            csr = getDBLokal().rawQuery("select v.kodekat," +
                                    "v.namakat " +
                                    "from pesanan p,varian v,kategori k where p.jenis=v.jenis " +
                                    "and p.jenis=k.jenis and p.jenis=1 and parentnoitem=0 " +
                                    "and p.kodemenu=k.kodemenu and k.kategori=v.kodekat " +
                                    "and kodemeja=? and v.cabang=k.cabang " +
                                    "and k.cabang=? " +
                                    "and v.IPPrinter=? "+
                                    "and noitem>" + noItemAwal + " and noitem<" + noItemAkhir + " " +
                                    "group by v.kodekat,v.namakat",
                                    new String[]{String.valueOf(kodeMeja), String.valueOf(Login_Activity.kodeKat), String.valueOf(msg.getData().getString("ip"))});
                        }

                        Log.e("csr", "" + csr.getCount());

                        // Joins the category names, each followed by the IP in brackets, separated
                        // by commas.
                        while (csr.moveToNext()) {
                            if (daftar_gagal.equals("")) {
                                daftar_gagal = daftar_gagal + csr.getString(1)+"("+msg.getData().getString("ip")+")";
                            } else {
                                daftar_gagal = daftar_gagal + ", " + csr.getString(1)+"("+msg.getData().getString("ip")+")";
                            }
                        }

                        csr.close();
                    } catch (Exception ex) {
                        Log.e("error", ex.getMessage());
                    }
                }
                // The dialog appears only when at least one name was found.
                if (!daftar_gagal.equals("")) {
                    if(prosesPrinter.getpDialogPrint()!=null){
                        prosesPrinter.getpDialogPrint().dismiss();
                    }
                    new AlertDialog.Builder(ctx)
                            .setCancelable(false)
                            .setTitle("WARNING")
                            .setMessage("Cannot print " + daftar_gagal)
                            .setPositiveButton("REPRINT", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (cekTipeCaptain()) {
                                        prosesPrinter.sendIsiKePrinter(ip, isi);
                                    } else {
                                        prosesPrinter.sendIsiKePrinter(listIsiPrint.get(position_print).getIPPrint(), listIsiPrint.get(position_print).getIsi());
                                    }
                                }

                            }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel moves past the failed job the same way the success path does.
                            position_print++;
                            Log.e("pos", position_print + ";" + listIsiPrint.size() + "&&"+tipe_print+"&&"+isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.size());
                            if (cekTipeCaptain()) {
                                cekprinter(true, isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.get(position_print_kitchen_tidak_ada_ip_captain));
                            } else {
                                if (position_print < listIsiPrint.size()) {
                                    prosesPrinter.sendIsiKePrinter(listIsiPrint.get(position_print).getIPPrint(), listIsiPrint.get(position_print).getIsi());
                                } else {
                                    iPengirimProsesPrint.initSelesaiCetak(false,TCPIP);
                                }
                            }

                            dialog.cancel();
                        }

                    }).setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            } else {
                // Without dialogs a failed job is skipped and the queue carries on.
                position_print++;
                if (cekTipeCaptain()) {
                    cekprinter(true, isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.get(position_print_kitchen_tidak_ada_ip_captain));
                } else {
                    if (position_print < listIsiPrint.size()) {
                        prosesPrinter.sendIsiKePrinter(listIsiPrint.get(position_print).getIPPrint(), listIsiPrint.get(position_print).getIsi());
                    } else {
                        iPengirimProsesPrint.initSelesaiCetak(false,TCPIP);
                    }
                }
            }
        }
    }

    /**
     * Inserts the items_scroll_pesanan rows locally, then for each row of rs stores the counts
     * from columns 1 and 2 and reloads header and items from that row. Each reload resets the
     * lists, so with several rows the last one wins; an error is logged and ends the loop.
     */
    public void prosesAmbilData(ResultSet rs,String keteranganOrder,ArrayList<ScrollPesananItem> item,String kodeMeja,String noMeja,String meja,int noItemAwal, int noItemAkhir){
        try {
            inisialAwal(kodeMeja, noItemAwal, noItemAkhir, keteranganOrder);
            FungsiUmum fungsiUmum = new FungsiUmum(ctx);
            if (item != null) {
                fungsiUmum.insertPesanan(db, dbHelp, item, kodeMeja);
            }
            while (rs.next()) {
                jml_stok_server = rs.getInt(1);
                jml_nonstok_server = rs.getInt(2);
                prosesAmbilDataKitchen(rs, noMeja, noItemAwal, noItemAkhir);
                Log.e("jml ipprint", "" + ipprint.size());
            }
        }
        catch(Exception ex){
            Log.e("prosesambildata error",ex.getMessage());
        }
    }

    /**
     * Counts only the item range; the SelectAllDetailCount variant below counts every row of the
     * nota.
     */
    public void prosesAmbilDataOffline(String keteranganOrder,ArrayList<ScrollPesananItem> item,String kodeMeja,String noMeja,String kodeNota,int noItemAwal, int noItemAkhir,
                                       int cycle, int cycleToday, String namaPelayan, String jmltamu, String namaSales){
        prosesAmbilDataUntukOffline(keteranganOrder, item, kodeMeja, noMeja, kodeNota, noItemAwal, noItemAkhir, cycle, cycleToday, namaPelayan, jmltamu, namaSales,false);
    }
    public void prosesAmbilDataOfflineSelectAllDetailCount(String keteranganOrder,ArrayList<ScrollPesananItem> item,String kodeMeja,String noMeja,String kodeNota,int noItemAwal, int noItemAkhir,
                                                           int cycle, int cycleToday, String namaPelayan, String jmltamu, String namaSales)
    {
        prosesAmbilDataUntukOffline(keteranganOrder, item, kodeMeja, noMeja, kodeNota, noItemAwal, noItemAkhir, cycle, cycleToday, namaPelayan, jmltamu, namaSales, true);
    }

    /**
     * Counts DetailSO and DetailSONonStok rows for the nota, all of them or only item numbers
     * between the bounds inclusive, takes the StatusCetak of the last DetailSo row in range (0
     * when there is none), and loads the order through prosesAmbilDataKitchenOffline. ctx must be
     * an Activity for the capacity extra.
     */
    private void prosesAmbilDataUntukOffline(String keteranganOrder,ArrayList<ScrollPesananItem> item,String kodeMeja,String noMeja,String kodeNota,
                                             int noItemAwal, int noItemAkhir, int cycle, int cycleToday, String namaPelayan,
                                             String jmltamu, String namaSales,boolean countSelectAll)
    {
        try {
            Log.e("DATA OFF","PROSES DATA OFF");
            inisialAwal(kodeMeja, noItemAwal, noItemAkhir, keteranganOrder);
            FungsiUmum fungsiUmum = new FungsiUmum(ctx);
            if (item != null) {
                fungsiUmum.insertPesanan(db, dbHelp, item, kodeMeja);
            }

            Cursor cursor = db.rawQuery("SELECT (SELECT COUNT(d.KodeNota) FROM DetailSO d " +
                    " WHERE KodeNota = ? "+(countSelectAll?"":"AND NoItem >="+noItemAwal+" AND NoItem <="+noItemAkhir)+" ), (SELECT COUNT(n.KodeNota) FROM DetailSONonStok n " +
                    " WHERE KodeNota = ? "+(!countSelectAll?" AND NoItem >="+noItemAwal+" AND NoItem <="+noItemAkhir:"")+")",
                    new String[]{String.valueOf(kodeNota), String.valueOf(kodeNota)});

            // The query yields a single row holding both counts.
            while(cursor.moveToNext()){
                jml_stok_server = cursor.getInt(0);
                jml_nonstok_server = cursor.getInt(1);
            }

            Cursor csrStatus = db.rawQuery("SELECT StatusCetak FROM DetailSo WHERE KodeNota = ? " +
                    "AND NoItem >='"+noItemAwal+"' " +
                    "AND NoItem <='"+noItemAkhir+"'",new String[]{String.valueOf(kodeNota)});

            int status =0;

            while (csrStatus.moveToNext()){
                status = csrStatus.getInt(0);
            }

            // The table code travels in the kodeNota1 parameter and reaches
            // getDataCetakanKitchenCaptain as its kodeMeja, which is the code the item query
            // filters on.
            prosesAmbilDataKitchenOffline(noMeja,noItemAwal,noItemAkhir,tipe_activity_activity,String.valueOf(cycle),String.valueOf(cycleToday),kodeNota,jmltamu,((Activity)ctx).getIntent().getStringExtra("kapasitas"),namaSales,namaPelayan,noMeja,kodeMeja,status,status);

            csrStatus.close();
        }
        catch(Exception ex){
            Log.e("prosesambildata error",ex.getMessage());
        }
    }

    /**
     * Header values come from the last row of rs, every row becomes an items_scroll_pesanan entry
     * inserted into the local table, and the item range comes from
     * FungsiUmum.getNoItemAwal_NoItemAkhir fed with column 18 of the last row. keteranganOrder
     * keeps its earlier value; any exception is swallowed, so a failure prints nothing.
     */
    public void prosesAmbilDataDariQuerySP(ResultSet rs,String meja,String noMeja,String kodeMeja){
        try {
            ArrayList<ScrollPesananItem> scrollPesananItems =new ArrayList<>();
            String kodeMejaPesanan = kodeMeja;
            String kodeNota = "";
            String cycle = "";
            String cycleToday = "";
            String jmltamu = "";
            String namaSales = "";
            String kapasitas = "";
            String namaCustomer="";
            int istockMin = 0;
            int StatusCetakDetail =0;
            int StatusCetak = 0;

            while(rs.next()){
                kodeNota =  rs.getString(12);
                cycle =  rs.getString(13);
                cycleToday = rs.getString(14);
                jmltamu = rs.getString(15);
                kapasitas = rs.getString(16);
                namaSales = rs.getString(17);
                StatusCetakDetail = rs.getInt(19);
                StatusCetak = rs.getInt(19);
                namaCustomer = rs.getString(22);
                // Column 23 holds parts separated by ";" and the second is the table code, e.g.
                // "X;T1" gives "T1"; without a ";" the index throws and the whole load is
                // abandoned.
                kodeMejaPesanan = rs.getString(23).split(";")[1];
                rs.getString(11);

                if(rs.getInt(9) == 0){
                    scrollPesananItems.add(new ScrollPesananItem(rs.getString(3),rs.getString(5),String.valueOf(rs.getDouble(4)),rs.getString(6),rs.getString(11),rs.getInt(9),rs.getInt(18),rs.getString(7),rs.getString(24),rs.getString(25)) );
                }
                else{
                    scrollPesananItems.add(new ScrollPesananItem(rs.getString(3),rs.getString(5),String.valueOf(rs.getDouble(4)),rs.getString(6),rs.getString(11),rs.getInt(9),rs.getInt(18),rs.getString(7),rs.getString(24),rs.getString(25)) );
                }
                // Keeps column 18 of the last row.
                istockMin = rs.getInt(18);
            }
            new FungsiUmum(ctx).insertPesanan(db,dbHelp,scrollPesananItems,kodeMejaPesanan);
            // Zero or negative values become 0 before the range is worked out.
            int noItem = istockMin > 0 ? istockMin : 0;
            FungsiUmum fu = new FungsiUmum(ctx);
            fu.getNoItemAwal_NoItemAkhir("" + noItem);
            int noItemAwal = fu.getNoItemAwal();
            int noItemAkhir = fu.getNoItemAkhir();
            inisialAwal(kodeMejaPesanan, noItemAwal, noItemAkhir, keteranganOrder);

            prosesAmbilDataKitchenSP(namaCustomer,noItemAwal,noItemAkhir,meja,kodeNota,cycle,noMeja,cycleToday,jmltamu,namaSales,kapasitas,namaCustomer,kodeMejaPesanan,StatusCetakDetail,StatusCetak);
        }
        catch(Exception ex){
        }
    }

    /**
     * Uses the kodeMeja field, so a constructor or inisialAwal must have set it; rs must sit on a
     * row.
     */
    public void prosesAmbilDataKitchen(ResultSet rs,String noMeja, int noItemAwal, int noItemAkhir){
        getDataCetakanKitchenCaptain(rs,kodeMeja,noMeja,noItemAwal,noItemAkhir,"","","","","","","","",0,0);
    }

    public void prosesAmbilDataKitchenOffline(String kodeMeja, int noItemAwal, int noItemAkhir,String tipe_Activity,String Cycle,String CycleToday
            ,String kodeNota,String jmltamu,String kapasitas,String namaSales,String namaPelayan,String noMeja,String kodeNota1,int StatusCetakDetail,int StatusCetak){
        getDataCetakanKitchenCaptain(null,kodeNota1,kodeMeja,noItemAwal,noItemAkhir,Cycle,CycleToday,kodeNota,jmltamu,kapasitas,namaSales,namaPelayan,noMeja,StatusCetakDetail,StatusCetak);
    }

    public void prosesAmbilDataKitchenSP(String meja,int noItemAwal, int noItemAkhir,String namaMeja,String cycle
            ,String cycleToday,String kodeNota,String jmlTamu,String kapasitas,String namaSales,String namaPelayan
            ,String noMeja,String kodeMeja,int StatusCetakDetail,int StatusCetak){

        Log.e("proses","prosesAmbilDataKitchenSP");
        getDataCetakanKitchenCaptain(null,kodeMeja,meja,noItemAwal,noItemAkhir,cycle,cycleToday,kodeNota,jmlTamu,kapasitas,namaSales,namaPelayan,noMeja,StatusCetakDetail,StatusCetak);
    }

    /**
     * Feeds the loaded fields into ambilHasilPrintKitchen with items_print as the item list; if
     * POS texts result, cekprinter(false, "") only records the POS printer type, which
     * cekTipeCaptain needs before sending starts.
     */
    public void prosesMemasukkanParameterUntukCetakanKitchen(){
        String meja=this.kodeMeja;
        this.ambilHasilPrintKitchen(meja, getNoMejaStruk(), Setting_variabel_OC.LabelNamaPelayan, getNamaPelayan(),Setting_variabel_OC.LabelNamaSales,getNamaSales(),
                getIpprint(),getKodeNotaStruk(),getAllItemPesanan(),null,getCycle(),getCycleToday(),getJmltamu(),getKapasitas(),
                getStatusCetakDetail(), getStatusCetak(), keteranganOrder);

        if (isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.size()>0){
            this.cekprinter(false,"");
        }
    }

    /**
     * Reads the POS printer setting (column 1 the address, column 2 the type) and uses only the
     * first row. It sets tipe_print and, when langsung_print is true, sends
     * isiCetakanPrintLangsung through the matching channel; an unknown type or a failed query
     * leaves tipe_print empty.
     */
    public void cekprinterArrayString(boolean langsung_print,boolean kickDrawer) {
        Log.e("proses", "cek print");
        tipe_print="";
        try {
            Cursor csr = getDBLokal().rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            int cek = csr.getCount();
            Log.e("query insert","berhasil");

            if(cek>0){
                while (csr.moveToNext()) {
                    Log.e("csr.getString(2)",csr.getString(2));
                    if(csr.getString(2).equals(MINIPOSXA10)){
                        tipe_print = MINIPOSXA10  ;
                        if(langsung_print)
                            sendKePrinterMiniPOSXA10DariStringArray(isiCetakanPrintLangsung,kickDrawer);
                    }
                    else if(csr.getString(2).equals(BLUETOOTH)){
                        tipe_print = BLUETOOTH  ;
                        if(langsung_print)
                            sendKePrinterBluetoothPOSDariStringArray(isiCetakanPrintLangsung,kickDrawer);
                    }
                    else if(csr.getString(2).equals(USB)){
                        tipe_print = USB  ;
                        if(langsung_print)
                            sendKePrinterUSBPOSDariStringArray(isiCetakanPrintLangsung,kickDrawer);
                    }
                    else if(csr.getString(2).equals(TCPIP)){
                        tipe_print = TCPIP  ;
                        if(langsung_print) {
                            // TCPIP sends the whole list to the stored address through
                            // sendKePrinterArrayList, which also keeps it for REPRINT.
                            sendKePrinterArrayList(csr.getString(1), "", isiCetakanPrintLangsung);
                        }
                    }
                    else if(csr.getString(2).equals(POSLAB)){
                        tipe_print = POSLAB;
                        if(langsung_print) {
                            sendKePrinterArrayStringPOSLAB(isiCetakanPrintLangsung,kickDrawer);
                        }
                    }
                    else if(csr.getString(2).equals(MKO)){
                        tipe_print = MKO;
                        if(langsung_print) {
                            sendKePrinterArrayMKO(isiCetakanPrintLangsung,kickDrawer);
                        }
                    }
                    else if(csr.getString(2).equals(HARVARD)){
                        tipe_print = HARVARD;
                        if(langsung_print) {
                            sendKePrinterArrayHARVARD(isiCetakanPrintLangsung,kickDrawer);
                        }
                    }
                    else if(csr.getString(2).equals(KASSEN)){
                        tipe_print = KASSEN;
                        if(langsung_print) {
                            sendKePrinterArrayKassen(isiCetakanPrintLangsung,kickDrawer);
                        }
                    }
                    break;
                }
            }
        }

        catch (Exception ex){
            Log.e("proses","masuk catch");
        }
    }
    
    /**
     * Takes the kitchen-divisi printer type from DatabaseHelper; an empty or unknown type leaves
     * tipe_print empty and nothing is printed.
     */
    public void cekprinterKitchenDivisiArrayString(boolean langsung_print,boolean kickDrawer) {
        Log.e("proses", "cek print");
        tipe_print="";
        try {
            String tipe_printer_kitchen_divisi = dbHelp.getTipePrinterKitchenDivisi();

            if(!tipe_printer_kitchen_divisi.equals("")){
                if(tipe_printer_kitchen_divisi.equals(MINIPOSXA10)){
                    tipe_print = MINIPOSXA10  ;
                }
                else if(tipe_printer_kitchen_divisi.equals(BLUETOOTH)){
                    tipe_print = BLUETOOTH  ;
                }
                else if(tipe_printer_kitchen_divisi.equals(USB)){
                    tipe_print = USB  ;
                }
                else if(tipe_printer_kitchen_divisi.equals(TCPIP)){
                    tipe_print = TCPIP  ;
                }
                else if(tipe_printer_kitchen_divisi.equals(POSLAB)){
                    tipe_print = POSLAB;
                }
                else if(tipe_printer_kitchen_divisi.equals(MKO)){
                    tipe_print = MKO;
                }
                else if(tipe_printer_kitchen_divisi.equals(HARVARD)){
                    tipe_print = HARVARD;
                }
                else if(tipe_printer_kitchen_divisi.equals(KASSEN)){
                    tipe_print = KASSEN;
                }

                if(!tipe_print.equals("")) {
                    if (langsung_print) {
                        printKitchenDivisi();
                    }
                }
            }
        }

        catch (Exception ex){
            Log.e("proses","masuk catch");
        }
    }

    /**
     * Prints the given texts on the given printer type without reading any setting.
     */
    public void printKitchenDivisiLangsung(String tipe_print,ArrayList<String> isiPrintKitchenDivisi){
        this.tipe_print = tipe_print;
        this.isiCetakanPrintLangsung = isiPrintKitchenDivisi;

        printKitchenDivisi();
    }

    /**
     * Records the type for the kitchen-divisi printer table before sending, and uses the
     * kickDrawer field as last set by another send.
     */
    private void printKitchenDivisi(){
        dbHelp.setInitTablePrinter(tipe_print, DatabaseHelper.NamaTablePrinter.PRINTER_KITCHEN_DIVISI);
        if(tipe_print.equals(MINIPOSXA10)){
            sendKePrinterMiniPOSXA10DariStringArray(isiCetakanPrintLangsung,kickDrawer);
        }
        else if(tipe_print.equals(BLUETOOTH)){
            sendKePrinterBluetoothPOSDariStringArray(isiCetakanPrintLangsung,kickDrawer);
        }
        else if(tipe_print.equals(USB)){
            sendKePrinterUSBPOSDariStringArray(isiCetakanPrintLangsung,kickDrawer);
        }
        else if(tipe_print.equals(TCPIP)){
            sendKePrinterArrayList(dbHelp.getAlamatPrinterKitchenDivisi(), "", isiCetakanPrintLangsung);
        }
        else if(tipe_print.equals(POSLAB)){
            sendKePrinterArrayStringPOSLAB(isiCetakanPrintLangsung,kickDrawer);
        }
        else if(tipe_print.equals(MKO)){
            sendKePrinterArrayMKO(isiCetakanPrintLangsung,kickDrawer);
        }
        else if(tipe_print.equals(HARVARD)){
            sendKePrinterArrayHARVARD(isiCetakanPrintLangsung,kickDrawer);
        }
        else if(tipe_print.equals(KASSEN)){
            sendKePrinterArrayKassen(isiCetakanPrintLangsung,kickDrawer);
        }
    }

    /**
     * Sends one POS text through the captain printer setting: Bluetooth marks the send as a
     * captain print, TCPIP sends to the stored address and advances the POS index. Other types, or
     * no setting row, send nothing; errors go to FungsiUmum.CetakErrorLog.
     */
    public void cekprinterCaptain(String isi_captain){
        try {
            Cursor csr = getDBLokal().rawQuery(Setting_variabel_OC.query_cek_printer_captain, null);
            int cek = csr.getCount();

            if (cek > 0 && csr.moveToNext()) {
                if (csr.getString(2).equals(BLUETOOTH)) {
                    ArrayList<String> isiCaptainOrder=new ArrayList<>();
                    isiCaptainOrder.add(isi_captain);
                    setSaatPrintCaptain(true);
                    sendKePrinterBluetoothPOSDariStringArray(isiCaptainOrder,false);
                }
                else if (csr.getString(2).equals(TCPIP)) {
                    this.prosesPrinter.sendIsiKePrinter(csr.getString(1), isi_captain);
                    this.position_print_kitchen_tidak_ada_ip_captain++;
                }
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            FungsiUmum.CetakErrorLog(ex,"cekprinterCaptain");
        }
    }

    /**
     * Sets tipe_print from the first POS printer row. Only TCPIP sends anything, and only when
     * langsung_print is true, after which the POS index moves on; other types are merely recorded
     * for the caller.
     */
    private void cekprinter(boolean langsung_print,String isi) {
        Log.e("proses", "cek print");
        tipe_print="";
        try {
            Cursor csr = getDBLokal().rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            int cek = csr.getCount();
            Log.e("query insert","berhasil");

            if(cek>0){
                while (csr.moveToNext()) {
                    Log.e("csr.getString(2)",csr.getString(2));
                    if(csr.getString(2).equals(MINIPOSXA10)){
                        tipe_print = MINIPOSXA10  ;
                    }
                    else if(csr.getString(2).equals(BLUETOOTH)){
                        tipe_print = BLUETOOTH  ;
                    }
                    else if(csr.getString(2).equals(USB)){
                        tipe_print = USB  ;
                    }
                    else if(csr.getString(2).equals(TCPIP)){
                        tipe_print = TCPIP  ;
                        if(langsung_print) {
                            this.prosesPrinter.sendIsiKePrinter(csr.getString(1), isi);
                            this.position_print_kitchen_tidak_ada_ip_captain++;
                        }
                    }
                    else if(csr.getString(2).equals(POSLAB)){
                        tipe_print = POSLAB;
                    }
                    else if(csr.getString(2).equals(MKO)){
                        tipe_print = MKO;
                    }
                    else if(csr.getString(2).equals(HARVARD)){
                        tipe_print = HARVARD;
                    }
                    else if(csr.getString(2).equals(KASSEN)){
                        tipe_print = KASSEN;
                    }
                    break;
                }
            }
        }

        catch (Exception ex){
            Log.e("proses","masuk catch");
        }
    }

    /**
     * True as soon as one loaded item has a negative quantity.
     */
    boolean cekAdaMinus(){
        boolean adaminus=false;
        for(int i = 0; i<items_print.size(); i++) {
            if (Double.parseDouble(items_print.get(i).getJumlah())<0){
                adaminus=true;
                break;
            }
        }
        return adaminus;

    }

    /**
     * Walks backwards so removals do not shift the items still to be checked. For each negative
     * item it also removes the last ipprint entry of that category, even if positive items of the
     * category remain.
     */
    void hilangkanBarangMinus(){
        for(int i = items_print.size()-1; i>=0; i--) {
            if (Double.parseDouble(items_print.get(i).getJumlah()) < 0) {
                for(int j = ipprint.size()-1;j>=0;j--) {
                    if (ipprint.get(j).getkodekategori().equals(items_print.get(i).getkategori())) {
                        ipprint.remove(j);
                        break;
                    }
                }
                items_print.remove(i);
            }
        }
    }

    void prosesPengecekanUntukPrintKitchenCaptain() {
        // Sends the first job when there are IP jobs, or POS texts with a TCPIP POS printer;
        // otherwise success is reported at once. With no IP jobs, position 0 already falls in the
        // POS range.
        if (listIsiPrint.size() > 0 || (tipe_print.equals(TCPIP) && isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.size() > 0)) {
            if (cekTipeCaptain()) {
                cekprinter(true, isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.get(position_print_kitchen_tidak_ada_ip_captain));
            } else {
                prosesPrinter.sendIsiKePrinter(listIsiPrint.get(position_print).getIPPrint(), listIsiPrint.get(position_print).getIsi());
            }
        } else {
            this.iPengirimProsesPrint.initSelesaiCetak(true,TCPIP);
        }
    }

    /**
     * YES prints negative quantities as they are; NO removes them first.
     */
    void showDialogAdaMinus(){
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setCancelable(false)
                .setTitle("WARNING")
                .setMessage(ctx.getResources().getString(R.string.judul_peringatan_cetak_jumlah_minus))
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setStrukKitchenCaptain();
                    }
                });
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hilangkanBarangMinus();
                setStrukKitchenCaptain();
            }

        });
        alert.show();
    }

    void setStrukKitchenCaptain(){
        prosesMemasukkanParameterUntukCetakanKitchen();
        prosesPengecekanUntukPrintKitchenCaptain();
    }

    /**
     * Entry point after loading: asks about negative quantities when there are any, then builds
     * and sends.
     */
    public void pengecekanUntukPrintKitchenCaptain(){
        if(cekAdaMinus()){
            showDialogAdaMinus();
        }
        else{
            setStrukKitchenCaptain();
        }
    }

    /**
     * Move/join entry point: spreads the prepared text by IP, then starts sending.
     */
    public void pengecekanPrintKitchen() {
        prosesUntukCetakanKitchen();
        prosesPengecekanUntukPrintKitchenCaptain();
    }

    /**
     * Uses the ipprint field, so getIPDariDatabaseLokal and prosesIsiPrintMoveJoin have to run
     * before it.
     */
    public void prosesUntukCetakanKitchen(){
        ambilHasilPrintKitchenMoveJoin(ipprint);
        if (isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.size()>0){
            this.cekprinter(false,"");
        }
    }

    /**
     * Reads the branch's Cetakgabungmeja through SQLEksek; true only when the first row's first
     * column is "1". No rows, a null value or any error give false.
     */
    public boolean getSettingCetakanMeja(){
        try {
            String query="select Cetakgabungmeja from kategori where cabang='"+kutipSql(String.valueOf(Login_Activity.kodeKat))+"'";
            SQLEksek sqlEksek=new SQLEksek(ctx);
            ResultSet rs=sqlEksek.EksekQuery(query,0);
            while(rs.next()){
                return rs.getString(1).equals("1");
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * True while position_print is past every IP job but still within the POS texts and the POS
     * printer is TCPIP; e.g. 2 IP jobs and 3 POS texts give true for positions 2 to 4.
     */
    boolean cekTipeCaptain(){
        return position_print >= listIsiPrint.size()  && position_print < ((listIsiPrint.size())+isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.size()) && tipe_print.equals(TCPIP) && isi_print_kitchen_order_tidak_ada_ip_dan_print_captain.size() > 0;
    }

    /**
     * Direct send: tipePrintIP makes the first result end the print.
     */
    public void sendKePrinter(String ip,String isi){
        this.tipe=this.tipePrintIP;
        prosesPrinter.sendIsiKePrinter(ip,isi);
    }

    public void sendKePrinterJenis(String ip,String isi,String jenisVirtualFirst){
        this.tipe=this.tipePrintIP;
        prosesPrinter.sendIsiKePrinterJenis(ip,isi,jenisVirtualFirst);
    }

    /**
     * Kept so REPRINT after a failure can resend the same list.
     */
    ArrayList<String> listArrayPrintIP=new ArrayList<>();
    public void sendKePrinterArrayList(String ip,String isi,ArrayList<String> listArrayPrintIP){
        this.tipe=this.tipePrintIP;
        this.listArrayPrintIP=listArrayPrintIP;
        prosesPrinter.sendIsiKePrinterArrayList(ip,isi,listArrayPrintIP);
    }

    public int getJmlStokServer(){
        return jml_stok_server;
    }

    public int getJmlNonStokServer(){
        return jml_nonstok_server;
    }

    @Override
    public DatabaseHelper getDBHelper() {
        return dbHelp;
    }

    @Override
    public void initSuksesPrintBluetooth(Message msg) {
        // Bluetooth results end the print at once; a failure shows a REPRINT/CANCEL dialog when
        // dialogs are on.
        this.dbHelp.recovTablePrinter();
        iPengirimProsesPrint.initSelesaiCetak(true,BLUETOOTH);
    }

    @Override
    public void initGagalPrintBluetooth(final Message msg) {
        if(showDialog) {
            pesanGagalPrintBluetooth(msg);
        }
        else {
            this.dbHelp.recovTablePrinter();
            iPengirimProsesPrint.initSelesaiCetak(false,BLUETOOTH);
        }
    }

    /**
     * REPRINT resends the whole last Bluetooth list with the last kickDrawer value; CANCEL calls
     * recovTablePrinter and reports failure.
     */
    void pesanGagalPrintBluetooth(Message msg){
        new AlertDialog.Builder(ctx)
                .setCancelable(false)
                .setTitle("WARNING")
                .setMessage(msg.getData().getString("isi_send"))
                .setPositiveButton("REPRINT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sendKePrinterBluetoothPOSWithQRCodeArray(listIsiPesanStrukBluetooth,kickDrawer);
                    }

                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dbHelp.recovTablePrinter();
                iPengirimProsesPrint.initSelesaiCetak(false,BLUETOOTH);
            }

        }).setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Last Bluetooth list and drawer flag, kept for REPRINT.
     */
    ArrayList<ItemCetakanBluetooth> listIsiPesanStrukBluetooth;
    boolean kickDrawer;
    /**
     * Passed with each list sent by sendKePrinterBluetoothPOSDariStringArray; cekprinterCaptain
     * sets it and nothing here resets it.
     */
    boolean saatPrintCaptain=false;
    /**
     * Wraps each text as a Bluetooth item with empty QR fields; before Android M, \r\n is replaced
     * by the platform line separator.
     */
    public void sendKePrinterBluetoothPOSDariStringArray(ArrayList<String> isiPesanStruk,boolean kickDrawer){
        listIsiPesanStrukBluetooth = new ArrayList<>();
        this.kickDrawer=kickDrawer;
        for (int i = 0; i < isiPesanStruk.size(); i++) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                String isi_err=isiPesanStruk.get(i).replace("\r\n",System.getProperty("line.separator"));
                listIsiPesanStrukBluetooth.add(new ItemCetakanBluetooth(isi_err, "", ""));
            }
            else{
                listIsiPesanStrukBluetooth.add(new ItemCetakanBluetooth(isiPesanStruk.get(i), "", ""));
            }
        }
        prosesPrinter.sendIsiKePrinterBluetoothWithQRCodeWithArray(listIsiPesanStrukBluetooth,kickDrawer,saatPrintCaptain);
    }

    public void setSaatPrintCaptain(boolean saatPrintCaptain){
        this.saatPrintCaptain=saatPrintCaptain;
    }

    /**
     * Same as the plain array send, except each text also carries listCetakGambar and no
     * conversion of line breaks is done.
     */
    public void sendKePrinterBluetoothPOSDariStringArrayDanCetakUndian(ArrayList<String> isiPesanStruk,boolean kickDrawer, ArrayList<String> listCetakGambar){
        listIsiPesanStrukBluetooth = new ArrayList<>();
        this.kickDrawer=kickDrawer;
        for (int i = 0; i < isiPesanStruk.size(); i++) {
            listIsiPesanStrukBluetooth.add(new ItemCetakanBluetooth(isiPesanStruk.get(i), listCetakGambar));
        }
        prosesPrinter.sendIsiKePrinterBluetoothWithQRCodeWithArray(listIsiPesanStrukBluetooth,kickDrawer,false);
    }

    public void sendKePrinterBluetoothPOS(String isiPesanStruk,boolean kickDrawer){
        listIsiPesanStrukBluetooth = new ArrayList<>();
        this.kickDrawer=kickDrawer;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isiPesanStruk = isiPesanStruk.replace("\r\n", System.getProperty("line.separator"));
            Log.i("isi print after cek ", isiPesanStruk);
        }
        listIsiPesanStrukBluetooth.add(new ItemCetakanBluetooth(isiPesanStruk,"",""));
        prosesPrinter.sendIsiKePrinterBluetoothWithQRCodeWithArray(listIsiPesanStrukBluetooth,kickDrawer,false);
    }

    public void sendKePrinterBluetoothPOSWithQRCode(String isiPesanStruk,String teksQR1,String teksQR2,boolean kickDrawer){
        listIsiPesanStrukBluetooth = new ArrayList<>();
        this.kickDrawer=kickDrawer;
        listIsiPesanStrukBluetooth.add(new ItemCetakanBluetooth(isiPesanStruk,teksQR1,teksQR2));
        prosesPrinter.sendIsiKePrinterBluetoothWithQRCodeWithArray(listIsiPesanStrukBluetooth,kickDrawer,false);
    }

    /**
     * Swaps in a new list instead of clearing, so lists already handed out keep their content.
     */
    void deklarasiIsiKitchenOrderTidakAdaIPdanIsiCaptainOrder(){
        isi_print_kitchen_order_tidak_ada_ip_dan_print_captain=new ArrayList<>();
    }

    public void sendKePrinterBluetoothPOSWithQRCodeArray(ArrayList<ItemCetakanBluetooth> isiPesanStruk,boolean kickDrawer){
        this.listIsiPesanStrukBluetooth=isiPesanStruk;
        this.kickDrawer=kickDrawer;
        prosesPrinter.sendIsiKePrinterBluetoothWithQRCodeWithArray(listIsiPesanStrukBluetooth,kickDrawer,false);
    }

    public void setNamaCustomerDanUrutan(String namaCustomer){
        namaCustomerDanUrutan=namaCustomer;
    }

    public String getNamaPelangganDiKeterangan1(){
        return namaPelangganDiKeterangan1;
    }

    public String getKodeCust(){
        return kodeCust;
    }

    /**
     * Builds a temporary receipt: header, one line per item with price, discount and line total,
     * then the totals. The item whose code equals kodeBarangTotal is left out of the lines and
     * only supplies a charge, shown as Shipping Cost when FungsiCek.CekDelivery accepts kodeKirim.
     * All totals come from the first item, so the list must not be empty.
     */
    public static String isiDetailCetakanStrukSementaraItemPesanan(Context ctx,ArrayList<ItemPesanan> items,String kodeBarangTotal, String kodeKirim) {
        String isi="";
        double total_qty=0,harga_total_khusus=0,total_item=0;

        isi=isi+cetakanHeader();
        Log.e("jml itempesanan_struk",""+items.size());
        for(int i= 0;i<items.size();i++){
            Log.e("itempesanan_struk "+items.get(i).getMenu(),""+items.get(i).getismodifier());
            // The special item's line total is set aside and not counted in the quantities.
            if(items.get(i).getKode().equals(kodeBarangTotal)){
                harga_total_khusus=Double.parseDouble(items.get(i).gethrgtotal());
            }
            else {
                // Only non-modifier lines count toward Total QTY and Total Item; e.g. two such
                // lines with quantities 1 and 3 give 4 and 2.
                if (items.get(i).getismodifier() == 0) {
                    total_qty += Double.parseDouble(items.get(i).getJumlah());

                    // The description line follows only when Setting_variabel_OC.cetakDeskripsi is
                    // set and the description is not empty.
                    isi = isi + new FungsiRataKanandanKiri().untukstruknama(" " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items.get(i).getJumlah())) + "  " + items.get(i).getMenu(), generate.maxchar) + "\r\n";
                    total_item = total_item + 1;
                    if(Setting_variabel_OC.cetakDeskripsi&&!items.get(i).getketerangan().equals("")) {
                        isi = isi + new FungsiRataKanandanKiri().untukstruknama("  *   " + items.get(i).getketerangan(), generate.maxchar) + "\r\n";
                    }
                }
                else{
                    isi=isi+new FungsiRataKanandanKiri().untukstruknama("   *    "+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items.get(i).getJumlah()))+"  "+items.get(i).getMenu(),generate.maxchar)+"\r\n";
                }
                Log.e("tes", "" + isi);
                // Price line: unit price after @, item discount in brackets when above zero, and
                // line total, each rounded to 2 decimals.
                isi = isi + new FungsiRataKanandanKiri().untukstruk(  "      @" + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(items.get(i).getHrg()), 2)),  " " + (Double.parseDouble(items.get(i).getDiscitem()) > 0 ? "(" + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(items.get(i).getDiscitem()), 2)) + ")" : ""), " " + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(items.get(i).gethrgtotal()), 2)) + " ", generate.maxchar) + "\r\n";
                Log.e("hrg_total", "" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(items.get(i).gethrgtotal())));
            }

        }
        isi=isi+generate.equal+new FungsiRataKanandanKiri().untukstruk("","Total QTY      : "," "+NumberFormat.getNumberInstance(Locale.US).format(total_qty)+" ",generate.maxchar)+"\r\n";
        isi=isi+new FungsiRataKanandanKiri().untukstruk("","Total Item     : "," "+NumberFormat.getNumberInstance(Locale.US).format(total_item)+" ",generate.maxchar)+"\r\n";
        if(new FungsiCek(ctx).CekDelivery(kodeKirim)){
            // Sub Total leaves the shipping charge out, e.g. subtotal 120000 with 20000 shipping
            // shows 100000 and 20000.
            isi=isi+new FungsiRataKanandanKiri().untukstruk("","Sub Total      : "," "+NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(items.get(0).getsubtotal())-harga_total_khusus,2))+" ",generate.maxchar)+"\r\n";
            isi=isi+new FungsiRataKanandanKiri().untukstruk("","Shipping Cost  : "," "+NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(harga_total_khusus,2))+" ",generate.maxchar)+"\r\n";
        }
        else {
            isi = isi + new FungsiRataKanandanKiri().untukstruk("", "Sub Total      : ", " " + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(items.get(0).getsubtotal()),2)) + " ", generate.maxchar) + "\r\n";
        }

        if(Double.parseDouble(items.get(0).getPpnsblmppn())>0){
            isi = isi + new FungsiRataKanandanKiri().untukstruk("", "Disc Before Tax: ", " " + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(items.get(0).getPpnsblmppn()),2)) + " ", generate.maxchar) + "\r\n";
        }
        // serviceChargeSblmPPN only changes the order of the Service Charge and Tax lines; each
        // prints only when above zero.
        if(Setting_variabel_OC.serviceChargeSblmPPN) {
            isi = isi + (Double.parseDouble(items.get(0).getservicecharge()) > 0 ? new FungsiRataKanandanKiri().untukstruk("", "Service Charge : ", " " + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(items.get(0).getservicecharge()),2)) + " ", generate.maxchar) + "\r\n" : "");
            isi = isi + (Double.parseDouble(items.get(0).gettax()) > 0 ? new FungsiRataKanandanKiri().untukstruk("", "Tax            : ", " " + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(items.get(0).gettax()),2)) + " ", generate.maxchar) + "\r\n" : "");
        }
        else {
            isi = isi + (Double.parseDouble(items.get(0).gettax()) > 0 ? new FungsiRataKanandanKiri().untukstruk("", "Tax            : ", " " + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(items.get(0).gettax()),2)) + " ", generate.maxchar) + "\r\n" : "");
            isi = isi + (Double.parseDouble(items.get(0).getservicecharge()) > 0 ? new FungsiRataKanandanKiri().untukstruk("", "Service Charge : ", " " + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(items.get(0).getservicecharge()),2)) + " ", generate.maxchar) + "\r\n" : "");
        }

        if(Double.parseDouble(items.get(0).getpotonganpiutang())>0){
            isi = isi + new FungsiRataKanandanKiri().untukstruk("", "Disc           : ", " " + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(items.get(0).getpotonganpiutang()),2)) + " ", generate.maxchar) + "\r\n";
        }
        if(Double.parseDouble(items.get(0).getbiayapiutang())>0){
            isi = isi + new FungsiRataKanandanKiri().untukstruk("", "Charge         : ", " " + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(items.get(0).getbiayapiutang()),2)) + " ", generate.maxchar) + "\r\n";
        }
        // Total is totalsemua minus potonganpiutang plus biayapiutang, e.g. 100000 - 5000 + 2000
        // gives 97000.
        isi = isi + new FungsiRataKanandanKiri().untukstruk("", "Total          : ", " " + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(items.get(0).gettotalsemua()) - Double.parseDouble(items.get(0).getpotonganpiutang()) + Double.parseDouble(items.get(0).getbiayapiutang()),2)) + " ", generate.maxchar) + "\r\n";

        return isi;
    }

    /**
     * Centers a line with (maxchar - length) / 2 leading spaces and ends it with \r\n; longer text
     * is not trimmed.
     */
    public static String cetakanTengah(String isi){
        String hasil="";
        if(isi.length()<generate.maxchar){
            for (int b = 0; b < (generate.maxchar-isi.length())/2; b++) {
                hasil=hasil+" ";
            }
            hasil=hasil+isi+"\r\n";
        }
        else{
            hasil=hasil+isi+"\r\n";
        }

        return hasil;
    }

    /**
     * Column header for the temporary receipt, between two rule lines.
     */
    public static String cetakanHeader(){
        return generate.equal+FungsiUmum.setTeksRataKiri("  QTY  Product")+
                new FungsiRataKanandanKiri().untukstruk(" ","  Price"," Total  ",generate.maxchar)+"\r\n"+
                generate.equal;
    }

    /**
     * Turns StatusPrePOSItem entries into kitchen-divisi tickets with no description and no
     * modifier mark.
     */
    public void convertandSetIsiCetakanKDFromStatusPrePOSItemToKitchenDivisi(ArrayList<StatusPrePOSItem> listItemKitchen){
        ArrayList<ItemKitchenDivisi> listItemKitchenDivisi=new ArrayList<>();
        for(StatusPrePOSItem item : listItemKitchen){
            listItemKitchenDivisi.add(new ItemKitchenDivisi(item.getBrg(),item.getJml().doubleValue(),item.getNoRenObject(),item.getNamaCust(),"",0));
        }
        setIsiCetakanKitchenDivisi(listItemKitchenDivisi);
    }

    /**
     * One ticket per item, all carrying the given table and customer.
     */
    private void convertandSetIsiCetakanKDFromItemPesananToKitchenDivisi(ArrayList<ItemPesanan> listItemPesanan, String noMeja, String namaCust){
        ArrayList<ItemKitchenDivisi> listItemKitchenDivisi=new ArrayList<>();
        for(ItemPesanan item : listItemPesanan){
            listItemKitchenDivisi.add(new ItemKitchenDivisi(item.getMenu(),Double.parseDouble(item.getJumlah()),noMeja,namaCust,item.getKet(),item.getismodifier()));
        }
        setIsiCetakanKitchenDivisi(listItemKitchenDivisi);
    }

    /**
     * Rebuilds the ticket list, one ticket per item; lines end with \n rather than the \r\n of the
     * kitchen slips, and modifiers print with a " * " marker and no description.
     */
    private void setIsiCetakanKitchenDivisi(ArrayList<ItemKitchenDivisi> listItemPesananKD){
        isiCetakanKitchenDivisi.clear();
        for(ItemKitchenDivisi item : listItemPesananKD){
            String isi = "";
            isi+=FungsiUmum.setTeksRataTengah("KITCHEN DIVISI");
            isi+="\n";
            isi+=(item.noMeja.contains("/")?" Table : "+item.noMeja:item.noMeja);
            isi+="\n";
            isi += " Date  : " + FungsiUmum.getDateTglDeviceTglBulanTahunString();
            isi+="\n";
            isi+=" Customer : "+item.namaCust;
            isi+="\n";
            isi+=generate.equal;
            if(item.getIsModifier()==0) {
                isi += new FungsiRataKanandanKiri().untukstruk3(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(item.getJml(), 2))), "   " + item.getNamaBrg(), "", generate.maxchar);
                isi += "\n";
                if(!item.getKeteranganBrg().equals("")) {
                    isi += new FungsiRataKanandanKiri().untukstruk3("", "   * " + item.getKeteranganBrg(), "", generate.maxchar);
                    isi += "\n";
                }
            }
            else{
                isi += new FungsiRataKanandanKiri().untukstruk3(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(item.getJml(), 2))), " * " + item.getNamaBrg(), "", generate.maxchar);
                isi += "\n";
            }
            isi+=generate.equal;
            isi+=FungsiUmum.setTeksRataTengah(FungsiUmum.jamDeviceString());
            isi+=Setting_variabel_OC.spasiBawahCetakanPrinterKitchenDivisi;
            isiCetakanKitchenDivisi.add(isi);
        }
    }

    public ArrayList<String> getIsiCetakanKitchenDivisi(){
        return isiCetakanKitchenDivisi;
    }

    /**
     * Filled by setIsiCetakanKitchenDivisi and read through getIsiCetakanKitchenDivisi.
     */
    ArrayList<String> isiCetakanKitchenDivisi=new ArrayList<>();

    @Override
    public void initSuksesPrintUSB(Message msg) {
        // USB results end the print at once, as do the MINIPOSXA10, POSLAB, MKO, Harvard and
        // Kassen callbacks below.
        this.dbHelp.recovTablePrinter();
        iPengirimProsesPrint.initSelesaiCetak(true,USB);
    }

    @Override
    public void initGagalPrintUSB(Message msg) {
        this.dbHelp.recovTablePrinter();
        iPengirimProsesPrint.initSelesaiCetak(false,USB);
    }

    /**
     * Wraps each text for MINIPOSXA10 with empty QR fields.
     */
    public void sendKePrinterMiniPOSXA10DariStringArray(ArrayList<String> isiPesanStruk,boolean kickDrawer){
        ArrayList<ItemCetakanMINIPOSXA10> detailMiniPOSXA10 = new ArrayList<>();
        this.kickDrawer=kickDrawer;
        for (int i = 0; i < isiPesanStruk.size(); i++) {
            detailMiniPOSXA10.add(new ItemCetakanMINIPOSXA10(isiPesanStruk.get(i), "", ""));
        }
        prosesPrinter.sendIsiKePrinterMiniPOSXA10WithQRCodeWithArray(detailMiniPOSXA10,kickDrawer);
    }

    public void sendKePrinterArrayMiniPOSXA10(ArrayList<ItemCetakanMINIPOSXA10> detailCetakan,boolean bukakasir){
        prosesPrinter.sendIsiKePrinterMiniPOSXA10WithQRCodeWithArray(detailCetakan,bukakasir);
    }

    public void sendKePrinterStringMiniPOSXA10(String isi,boolean bukakasir){
        ArrayList<ItemCetakanMINIPOSXA10> detailMiniPOSXA10 = new ArrayList<>();
        detailMiniPOSXA10.add(new ItemCetakanMINIPOSXA10(isi, "", ""));
        prosesPrinter.sendIsiKePrinterMiniPOSXA10WithQRCodeWithArray(detailMiniPOSXA10,bukakasir);
    }

    @Override
    public void initSuksesPrintMiniPOSXA10(Message msg) {
        this.dbHelp.recovTablePrinter();
        iPengirimProsesPrint.initSelesaiCetak(true,MINIPOSXA10);
    }

    @Override
    public void initGagalPrintMiniPOSXA10(Message msg) {
        this.dbHelp.recovTablePrinter();
        iPengirimProsesPrint.initSelesaiCetak(false,MINIPOSXA10);
    }

    @Override
    public void initSuksesPrintPOSLAB(Message msg) {
        this.dbHelp.recovTablePrinter();
        iPengirimProsesPrint.initSelesaiCetak(true,POSLAB);
    }

    @Override
    public void initGagalPrintPOSLAB(Message msg) {
        this.dbHelp.recovTablePrinter();
        iPengirimProsesPrint.initSelesaiCetak(false,POSLAB);
    }

    @Override
    public void initSuksesPrintMKO(Message msg) {
        this.dbHelp.recovTablePrinter();
        iPengirimProsesPrint.initSelesaiCetak(true,MKO);
    }

    @Override
    public void initSuksesPrintHarvard(Message msg) {
        this.dbHelp.recovTablePrinter();
        iPengirimProsesPrint.initSelesaiCetak(true,HARVARD);
    }

    @Override
    public void initGagalPrintHarvard(Message msg) {
        this.dbHelp.recovTablePrinter();
        iPengirimProsesPrint.initSelesaiCetak(false,HARVARD);
    }

    @Override
    public void initGagalPrintMKO(Message msg) {
        this.dbHelp.recovTablePrinter();
        iPengirimProsesPrint.initSelesaiCetak(false,MKO);
    }

    @Override
    public void initSuksesPrintKassen(Message msg) {
        this.dbHelp.recovTablePrinter();
        iPengirimProsesPrint.initSelesaiCetak(true,KASSEN);
    }

    @Override
    public void initGagalPrintKassen(Message msg) {
        this.dbHelp.recovTablePrinter();
        iPengirimProsesPrint.initSelesaiCetak(false,KASSEN);
    }

    /**
     * Last USB list sent.
     */
    ArrayList<ItemCetakanUSB> listIsiPesanStrukUSB;
    public void sendKePrinterUSBPOS(String isiPesanStruk,boolean kickDrawer){
        listIsiPesanStrukUSB = new ArrayList<>();
        listIsiPesanStrukUSB.add(new ItemCetakanUSB(isiPesanStruk,"",""));
        this.kickDrawer=kickDrawer;
        prosesPrinter.sendIsiKePrinterUSBWithQRCodeWithArray(listIsiPesanStrukUSB,kickDrawer);
    }

    public void sendKePrinterUSBPOSWithQRCodeArray(ArrayList<ItemCetakanUSB> isiPesanStruk,boolean kickDrawer){
        this.listIsiPesanStrukUSB=isiPesanStruk;
        this.kickDrawer=kickDrawer;
        prosesPrinter.sendIsiKePrinterUSBWithQRCodeWithArray(listIsiPesanStrukUSB,kickDrawer);
    }

    public void sendKePrinterUSBPOSDariStringArray(ArrayList<String> isiPesanStruk,boolean kickDrawer){
        listIsiPesanStrukUSB = new ArrayList<>();
        this.kickDrawer=kickDrawer;
        for (int i = 0; i < isiPesanStruk.size(); i++) {
            listIsiPesanStrukUSB.add(new ItemCetakanUSB(isiPesanStruk.get(i), "", ""));
        }
        prosesPrinter.sendIsiKePrinterUSBWithQRCodeWithArray(listIsiPesanStrukUSB,kickDrawer);
    }

    public void sendKePrinterStringPOSLAB(String isiPesanStruk,boolean kickDrawer){
        ArrayList<ItemCetakanPOSLAB> listIsiPesanStrukPOSLAB = new ArrayList<>();
        listIsiPesanStrukPOSLAB.add(new ItemCetakanPOSLAB(isiPesanStruk,"",""));
        this.kickDrawer=kickDrawer;
        prosesPrinter.sendIsiKePrinterPOSLABWithQRCodeWithArray(listIsiPesanStrukPOSLAB, kickDrawer);
    }

    public void sendKePrinterStringMKO(String isiPesanStruk,String logo,boolean kickDrawer){
        ArrayList<ItemCetakanMKO> listIsiPesanStrukMKO = new ArrayList<>();
        listIsiPesanStrukMKO.add(new ItemCetakanMKO(isiPesanStruk,"",logo));
        this.kickDrawer=kickDrawer;
        prosesPrinter.sendIsiKePrinterMKOWithQRCodeWithArray(listIsiPesanStrukMKO, kickDrawer);
    }

    public void sendKePrinterHarvard(String isiPesanStruk,boolean kickDrawer){
        ArrayList<ItemCetakanHarvard> listIsiPesanStrukHarvard = new ArrayList<>();
        listIsiPesanStrukHarvard.add(new ItemCetakanHarvard(isiPesanStruk,"",""));
        this.kickDrawer=kickDrawer;
        prosesPrinter.sendIsiKePrinterHarvardWithQRCodeWithArray(listIsiPesanStrukHarvard, kickDrawer);
    }

    public void sendKePrinterStringKassen(String isiPesanStruk,String logo,boolean kickDrawer){
        ArrayList<ItemCetakanKassen> listIsiPesanStrukKassen = new ArrayList<>();
        listIsiPesanStrukKassen.add(new ItemCetakanKassen(isiPesanStruk,"",logo));
        this.kickDrawer=kickDrawer;
        prosesPrinter.sendIsiKePrinterKassenWithQRCodeWithArray(listIsiPesanStrukKassen, kickDrawer);
    }

    public void sendKePrinterArrayMKO(ArrayList<String> isiPesanStruk,boolean kickDrawer){
        ArrayList<ItemCetakanMKO> listIsiPesanStrukMKO = new ArrayList<>();
        for (int i = 0; i < isiPesanStruk.size(); i++) {
            listIsiPesanStrukMKO.add(new ItemCetakanMKO(isiPesanStruk.get(i), "", ""));
        }
        this.kickDrawer=kickDrawer;
        prosesPrinter.sendIsiKePrinterMKOWithQRCodeWithArray(listIsiPesanStrukMKO, kickDrawer);
    }

    public void sendKePrinterArrayHARVARD(ArrayList<String> isiPesanStruk,boolean kickDrawer){
        ArrayList<ItemCetakanHarvard> listIsiPesanStrukHARVARD = new ArrayList<>();
        for (int i = 0; i < isiPesanStruk.size(); i++) {
            listIsiPesanStrukHARVARD.add(new ItemCetakanHarvard(isiPesanStruk.get(i), "", ""));
        }
        this.kickDrawer=kickDrawer;
        prosesPrinter.sendIsiKePrinterHarvardWithQRCodeWithArray(listIsiPesanStrukHARVARD, kickDrawer);
    }

    public void sendKePrinterArrayStringPOSLAB(ArrayList<String> isiPesanStruk,boolean kickDrawer){
        ArrayList<ItemCetakanPOSLAB> listIsiPesanStrukPOSLAB = new ArrayList<>();
        for (int i = 0; i < isiPesanStruk.size(); i++) {
            listIsiPesanStrukPOSLAB.add(new ItemCetakanPOSLAB(isiPesanStruk.get(i), "", ""));
        }
        prosesPrinter.sendIsiKePrinterPOSLABWithQRCodeWithArray(listIsiPesanStrukPOSLAB, kickDrawer);
    }

    public void sendKePrinterArrayKassen(ArrayList<String> isiPesanStruk,boolean kickDrawer){
        ArrayList<ItemCetakanKassen> listIsiPesanStrukKassen = new ArrayList<>();
        for (int i = 0; i < isiPesanStruk.size(); i++) {
            listIsiPesanStrukKassen.add(new ItemCetakanKassen(isiPesanStruk.get(i), "", ""));
        }
        this.kickDrawer=kickDrawer;
        prosesPrinter.sendIsiKePrinterKassenWithQRCodeWithArray(listIsiPesanStrukKassen, kickDrawer);
    }

    /**
     * One item of a kitchen-divisi ticket.
     */
    private class ItemKitchenDivisi{
        private String namaBrg,keteranganBrg;
        private double jml;
        private String noMeja;
        private String namaCust;
        private int isModifier;

        public ItemKitchenDivisi(String namaBrg,double jml,String noMeja,String namaCust,String keteranganBrg,int isModifier){
            this.namaBrg=namaBrg;
            this.jml=jml;
            this.noMeja=noMeja;
            this.namaCust=namaCust;
            this.keteranganBrg=keteranganBrg;
            this.isModifier=isModifier;
        }

        public String getNamaBrg() {
            return namaBrg;
        }

        public double getJml() {
            return jml;
        }

        public String getNoMeja() {
            return noMeja;
        }

        public String getNamaCust() {
            return namaCust;
        }

        public String getKeteranganBrg(){ return keteranganBrg; }

        public int getIsModifier(){ return isModifier; }
    }

    /**
     * Collects the ipprint entries that share one IP; the constructor starts it with the first
     * entry.
     */
    public class ItemIPPrintBanding{
        private String IPPrint;
        private ArrayList<ItemIPPrint> ipprint;

        public ItemIPPrintBanding(String ip,ItemIPPrint item){
            ipprint=new ArrayList<>();
            ipprint.add(item);
            IPPrint=ip;
        }

        public ArrayList<ItemIPPrint> getArrayIpprint(){
            return ipprint;
        }

        public String getIPPrint(){
            return IPPrint;
        }
    }
}
