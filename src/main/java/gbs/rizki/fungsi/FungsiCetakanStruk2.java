/*
 * Builds plain-text kitchen, bar and captain order tickets for one order, sends each printer's
 * ticket to a network printer on a background task, and sends the matching print-count updates as
 * one T-SQL batch; it also forwards printer success and failure callbacks to a listener.
 * PrintKitchen reads print flags and the copy count from the local SQLite tables and groups the
 * categories by printer IP. It then renders one ticket per IP, or one per category in split mode,
 * and hands each ticket to connectTask. Tickets whose IP is empty are kept instead, and isicaptain
 * combines them with an optional captain ticket. Callers read the results through getIsi_print and
 * getIsi_print_captain after PrintKitchen returns, because its own return value is always an empty
 * string.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.SQLEksekService;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.menuresto.Cetak_Struk;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemPesanan;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanMINIPOSXA10;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemIPPrint;
import gbs.rizki.menuresto.ItemsAndAdapter.ListKategoriItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as the InterfaceProsesPrint object that the constructor hands to ProsesPrinter. Success
 * and failure callbacks for five printer kinds are forwarded to iPengirimProsesPrint with a fixed
 * label, while the IP, USB and Bluetooth callbacks do nothing.
 */
public class FungsiCetakanStruk2 implements InterfacePrint.InterfaceProsesPrint {

    /**
     * Created once in the constructor with this object passed in; all three sendKePrinter methods
     * delegate to it.
     */
    ProsesPrinter prosesPrinter;
    /**
     * Receives initSelesaiCetak(success, label) for each forwarded result; it is never
     * null-checked, so the constructor must be given a non-null listener before any callback
     * fires.
     */
    InterfacePrint.InterfacePengirimProsesPrint iPengirimProsesPrint;
    Context ctx;
    /**
     * Replaced with a new list on each PrintKitchen call; holds one string per ticket whose
     * printer IP is empty, and isicaptain may clear it afterwards.
     */
    ArrayList<String> isi_print;
    /**
     * Only ever assigned an empty string, and only when no captain output is built; otherwise it
     * stays null.
     */
    String tipe_print;

    /**
     * First holds the concatenated tickets without an IP, then is replaced by isicaptain's output
     * or emptied.
     */
    String isi_print_captain = "";

    /**
     * Reset to empty at the start of PrintKitchen; the statement text built inside the printing
     * loop goes into a local of the same name that shadows this field.
     */
    String query_update_kitchen_pos;

    /**
     * Picks the executor for the print-count batch: "Activity" or "Service"; any other value sends
     * no update.
     */
    String tipe_activity;
    /**
     * Set by PrintKitchen and read by connectTask when it builds Cetak_Struk, so every running
     * task uses the database passed to the latest call.
     */
    SQLiteDatabase db;

    /**
     * Loaded from table tambahan at the start of PrintKitchen and 0 whenever that read fails;
     * together with printkitchentopos it decides whether isicaptain runs and what it returns.
     */
    int printcaptainorder = 0;
    int printkitchentopos = 0;
    /**
     * 1 keeps the no-IP tickets as separate entries in isi_print; 0 merges them into the captain
     * text.
     */
    int CutPaperPerKategori = 0;
    /**
     * 1 gives each category its own heading, footer and copies; 0 builds one combined ticket per
     * printer IP.
     */
    int SplitMenuPerKategori = 0;

    @Override
    public void initSuksesPrintMiniPOSXA10(Message message) {
        // The Message is ignored; only the outcome and a fixed printer label reach the listener.
        iPengirimProsesPrint.initSelesaiCetak(true,"MINIPOSXA10");
    }

    @Override
    public void initGagalPrintMiniPOSXA10(Message message) {
        iPengirimProsesPrint.initSelesaiCetak(false,"MINIPOSXA10");
    }

    @Override
    public void initSuksesPrintPOSLAB(Message message) {
        iPengirimProsesPrint.initSelesaiCetak(true,"POSLAB");
    }

    @Override
    public void initGagalPrintPOSLAB(Message message) {
        iPengirimProsesPrint.initSelesaiCetak(false,"POSLAB");
    }

    @Override
    public void initGagalPrintMKO(Message message) {
        iPengirimProsesPrint.initSelesaiCetak(false,"MKO");
    }

    @Override
    public void initSuksesPrintMKO(Message message) {
        iPengirimProsesPrint.initSelesaiCetak(true,"MKO");
    }

    /**
     * Left empty: results for IP, USB and Bluetooth printing are not forwarded, so the listener
     * hears nothing for these kinds.
     */
    @Override
    public void initSuksesPrintIP(Message message) {

    }

    @Override
    public void initGagalPrintIP(Message message) {

    }

    @Override
    public void initSuksesPrintUSB(Message message) {

    }

    @Override
    public void initGagalPrintUSB(Message message) {

    }

    @Override
    public void initSuksesPrintBluetooth(Message message) {

    }

    @Override
    public void initGagalPrintBluetooth(Message message) {

    }

    @Override
    public void initSuksesPrintHarvard(Message message) {
        iPengirimProsesPrint.initSelesaiCetak(true,"HARVARD");
    }

    @Override
    public void initGagalPrintHarvard(Message message) {
        iPengirimProsesPrint.initSelesaiCetak(false,"HARVARD");
    }

    @Override
    public void initSuksesPrintKassen(Message message) {
        iPengirimProsesPrint.initSelesaiCetak(true,"KASSEN");
    }

    @Override
    public void initGagalPrintKassen(Message message) {
        iPengirimProsesPrint.initSelesaiCetak(false,"KASSEN");
    }

    @Override
    public Context getActivityContext() {
        // Returns null, as do getDBLokal and getDBHelper below, so callers of these interface
        // methods get no context or database from this object.
        return null;
    }

    @Override
    public SQLiteDatabase getDBLokal() {
        return null;
    }

    @Override
    public DatabaseHelper getDBHelper() {
        return null;
    }

    /**
     * Sends one finished ticket to a network printer off the UI thread. Each instance carries a
     * target IP and the ticket text. doInBackground ignores its varargs, logs the text and runs
     * Cetak_Struk. It returns null and there is no onPostExecute, so completion or failure of the
     * send is not reported back.
     */
    class connectTask extends AsyncTask<String,String,Cetak_Struk> {

        String ip;
        String isi;
        public connectTask(String ip,String isi){
            this.ip =ip;
            this.isi =isi;
        }
        @Override
        protected Cetak_Struk doInBackground(String... message) {
            Log.e("print "+ip,isi);
            // Port 9100 is used for every printer; db is read from the enclosing object when the
            // task runs, not when it is created.
            Cetak_Struk pc = new Cetak_Struk(ip, 9100,db);
            pc.run(isi);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {


        }
    }

    /**
     * Only stores its arguments and creates the ProsesPrinter; no database or printer work happens
     * until a method is called.
     */
    public FungsiCetakanStruk2(Context ctx,String tipe_activity,InterfacePrint.InterfacePengirimProsesPrint iPengirimProsesPrint){
        this.ctx =ctx;
        this.tipe_activity = tipe_activity;
        this.iPengirimProsesPrint = iPengirimProsesPrint;
        prosesPrinter = new ProsesPrinter(this,false);
    }

    /**
     * Wraps each line in an ItemCetakanMINIPOSXA10 whose two other fields are empty strings,
     * keeping the order; an empty list is forwarded as an empty list, and cetaklangsung is passed
     * through unchanged.
     */
    public void sendKePrinterMiniPOSXA10DariStringArray(ArrayList<String> string,boolean cetaklangsung){

        ArrayList<ItemCetakanMINIPOSXA10> hasil = new ArrayList<>();

        for (int i=0;i<string.size();i++){
            hasil.add(new ItemCetakanMINIPOSXA10(string.get(i),"",""));
        }

        prosesPrinter.sendIsiKePrinterMiniPOSXA10WithQRCodeWithArray(hasil,cetaklangsung);

    }

    public void sendKePrinterArrayMiniPOSXA10(ArrayList<ItemCetakanMINIPOSXA10> listcetak,boolean cetaklangsung){

        prosesPrinter.sendIsiKePrinterMiniPOSXA10WithQRCodeWithArray(listcetak,cetaklangsung);

    }

    /**
     * Same as the list version for a single line: a one-element list is built and forwarded.
     */
    public void sendKePrinterStringMiniPOSXA10(String Kalimat,boolean cetaklangsung){

        ArrayList<ItemCetakanMINIPOSXA10> hasil = new ArrayList<>();

        hasil.add(new ItemCetakanMINIPOSXA10(Kalimat,"",""));

        prosesPrinter.sendIsiKePrinterMiniPOSXA10WithQRCodeWithArray(hasil,cetaklangsung);

    }


    /**
     * Renders and dispatches the kitchen tickets for one order, then builds the captain output.
     * Items come from itemPesanan when it is non-null, otherwise from scrollPesanan. itemsBanding
     * is reordered in place so that entries with the same IP are adjacent. Results are left in
     * fields: tickets without an IP in isi_print and the final captain text in isi_print_captain.
     */
    public String PrintKitchen(String kodemeja, String namameja, String strPax, String strPaxValue,
                               String strSales, String salesname, final ArrayList<ItemIPPrint> itemsBanding, String kodenota, final ArrayList<ItemPesanan> itemPesanan, final ArrayList<ScrollPesananItem> scrollPesanan,
                               final SQLiteDatabase db, String cyclemodel, String cyclemodeltoday, String gno, String allguest,int repeat,int orderpanjangorderbaru ,String notememo){

        // Must be assigned before any connectTask starts, because the tasks read this field.
        this.db = db;
        String isi_check_print_kitchen_pos = "";
        query_update_kitchen_pos = "";
        printcaptainorder =0;
        printkitchentopos =0;
        CutPaperPerKategori =0;
        SplitMenuPerKategori =0;

        String tanggal ="";
        // Timestamp for every ticket footer, formatted in the device's default locale.
        SimpleDateFormat sdfMigrasi = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        tanggal = sdfMigrasi.format(new Date());

        isi_print = new ArrayList<>();

        try{
            // If tambahan has several rows, the last row wins; if the query throws, all four flags
            // fall back to 0, which also turns off captain output.
            Cursor ckl = db.rawQuery("select printcaptainorder,printkitchentopos,CutPaperPerKategori,SplitMenuPerKategori from tambahan",null);
            while (ckl.moveToNext()){
                printcaptainorder = ckl.getInt(0);
                printkitchentopos =  ckl.getInt(1);
                CutPaperPerKategori =  ckl.getInt(2);
                SplitMenuPerKategori =  ckl.getInt(3);
            }
            ckl.close();
        }catch (Exception e){
            printcaptainorder =0;
            printkitchentopos =0;
            CutPaperPerKategori =0;
            SplitMenuPerKategori =0;
        }

        String nocm;

        // When statusTrial is "4", all kitchen tickets and the remote update are skipped, and nocm
        // keeps cyclemodel without the increment.
        if(!Setting_variabel_OC.statusTrial.equals("4")) {

            String ip_skr = "";
            // These locals build the current IP group's ticket text, the update batch for all
            // groups and the group's pending updates; the last one shadows the field of the same
            // name.
            String isiprint = "", query_update_kitchen = "", query_update_kitchen_pos = "";

            //split print: group the categories by printer IP
            ArrayList<ItemIPPrintBanding> itemsBandingfix = new ArrayList<>();

            String s_kategori = "";
            ArrayList<String> kategoriArgs = new ArrayList<>();

            for (int x=0;x<itemsBanding.size();x++){

                // Adds one ? placeholder per category for the IN clause, so three entries give
                // "?,?,?", and the codes are bound as arguments instead of being concatenated.
                s_kategori = s_kategori + (s_kategori.equals("") ? "" : ",") + "?";
                kategoriArgs.add(String.valueOf(itemsBanding.get(x).getkodekategori()));

                // Groups the entries by IP in first-seen order: entries with IPs A, B, A become
                // group A with two entries, followed by group B.
                if(itemsBandingfix.size()!=0){
                    boolean ketemu = false;
                    for (int y=0;y<itemsBandingfix.size();y++){
                        if(itemsBandingfix.get(y).getIPPrint().equals(itemsBanding.get(x).getIPPrint())){
                            itemsBandingfix.get(y).getArrayIpprint().add(itemsBanding.get(x));
                            ketemu = true;
                            break;
                        }
                    }
                    if(!ketemu){
                        itemsBandingfix.add(new ItemIPPrintBanding(itemsBanding.get(x).getIPPrint(),itemsBanding.get(x)));
                    }
                }else{
                    Log.e("isi masuk",itemsBanding.get(x).getIPPrint()+";"+itemsBanding.get(x).getkodekategori());
                    itemsBandingfix.add(new ItemIPPrintBanding(itemsBanding.get(x).getIPPrint(),itemsBanding.get(x)));
                }
            }

            // Rewrites the caller's list in grouped order; the main loop relies on same-IP entries
            // being adjacent to find group boundaries.
            itemsBanding.clear();
            for (int x=0;x<itemsBandingfix.size();x++){
                itemsBanding.addAll(itemsBandingfix.get(x).getArrayIpprint());
            }

            String jml_print_kitchen_pos = null;
            ArrayList<ListKategoriItems> listKat = new ArrayList<>();
            Cursor getsetprint ;
            try{
                // Maps category codes to their setprint value, used only to choose between the
                // KITCHEN and BAR headings; if the query fails the list stays empty and every
                // heading is KITCHEN ORDER.
                getsetprint= db.rawQuery("select Kodekat," +
                        "setprint from varian where kodekat in ("+s_kategori+")",kategoriArgs.toArray(new String[0]));
                while (getsetprint.moveToNext()){
                    String KodeKat = getsetprint.getString(0);
                    String setprint = getsetprint.getString(1);

                    listKat.add(new ListKategoriItems(KodeKat,setprint));

                }
                getsetprint.close();
            }catch (Exception e){

            }

            try {
                // jml_print_kitchen_pos is both the number of copies per ticket and the
                // STATUSCETAK increment. When no row or a null value is found, both count columns
                // are set to 1 locally and "1" is used. If the query throws, the value stays null.
                String query_cek_jml_print_kitchen_pos
                        =
                        "select JmlPrintKitchenPOS,JmlPrintKitchenGuestMenu from tambahan";
                Cursor ckq = db.rawQuery(query_cek_jml_print_kitchen_pos, null);
                while (ckq.moveToNext()) {
                    jml_print_kitchen_pos = ckq.getString(0);
                }
                ckq.close();
                if (jml_print_kitchen_pos == null) {
                    String query_update_tambahan_print_kitchen_guestmenu
                            =
                            "update tambahan set JmlPrintKitchenPOS=1," +
                                    "JmlPrintKitchenGuestMenu=1";
                    db.execSQL(query_update_tambahan_print_kitchen_guestmenu);

                    jml_print_kitchen_pos = "1";
                }


            }catch (Exception e){

            }

            nocm = cyclemodel;
            // nocm is cyclemodel plus one when it parses as an integer, so "41" becomes "42"; a
            // non-numeric value is printed as given.
            try {
                nocm = String.valueOf(Integer.parseInt(nocm) + 1);
            }catch (Exception e){}


            for (int x=0;x<itemsBanding.size();x++){

                Log.e("ip_skr ipprint",ip_skr+";"+itemsBanding.get(x).getIPPrint());

                // Group boundary: on the first entry, or when the IP changes, the previous group's
                // ticket (if any) is finished and dispatched, and then ip_skr moves to the new IP.
                if((x==0) || !ip_skr.equals(itemsBanding.get(x).getIPPrint())){

                    Log.e("ip_skr ipprint masuk",ip_skr+";"+itemsBanding.get(x).getIPPrint());

                    if(x!=0){
                        // In combined mode the whole group ticket is repeated
                        // jml_print_kitchen_pos times here; in split mode each category block was
                        // already repeated when it was added.
                        if(SplitMenuPerKategori==0){
                            isiprint = isiCetakan(scrollPesanan,jml_print_kitchen_pos,"",isiprint);
                        }

                        // A non-empty IP sends the ticket to that printer and moves its update
                        // statements into the batch. An empty IP keeps the ticket locally and
                        // drops its statements, so STATUSCETAK is raised only for tickets sent to
                        // a network printer.
                        if(!ip_skr.equals("")){

                            Log.e("ip_skr ipprint print",ip_skr+";"+itemsBanding.get(x).getIPPrint());

                            // Uses the thread pool executor where it is available, so tickets for
                            // different printers are sent in parallel instead of waiting on the
                            // serial executor.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                                new connectTask(ip_skr,isiprint).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                            else{
                                new connectTask(ip_skr,isiprint).execute();
                            }

                            query_update_kitchen=query_update_kitchen+query_update_kitchen_pos;

                        }else{
                            isi_check_print_kitchen_pos=isi_check_print_kitchen_pos+isiprint;
                            isi_print.add(isiprint);
                        }

                        isiprint = "";
                        query_update_kitchen_pos="";

                    }

                    String cleartes = "";
                    cleartes = "'"+query_update_kitchen_pos+"'";


                    Log.e("tes clear",cleartes);

                    ip_skr = itemsBanding.get(x).getIPPrint();
                    isiprint ="";


                }

                // Text of this category's block; from here to the end of the loop body this local
                // shadows the isi_print list field, which is why the final branch writes
                // this.isi_print.
                String isi_print = "";
                // The heading is written for the first category of a combined ticket (while
                // isiprint is still empty) or for every category in split mode.
                if((SplitMenuPerKategori==0 && isiprint.equals("")) || SplitMenuPerKategori==1) {

                    String namaprint = "KITCHEN ORDER";

                    if(SplitMenuPerKategori==0){

                        for (int w = 0; w < listKat.size(); w++) {

                            if (listKat.get(w).getKodeKat().equals(itemsBanding.get(x).getkodekategori())) {
                                String val = listKat.get(w).getSetPrint();
                                // A setprint value that starts with BAR in any case, such as "Bar
                                // 2", gives BAR ORDER; shorter or other values give KITCHEN ORDER.
                                // In combined mode only the group's first category decides the
                                // heading.
                                if ((val.length() >= 3) && (val.substring(0, 3).toUpperCase().equals("BAR"))) {
                                    namaprint = "BAR ORDER";
                                } else {
                                    namaprint = "KITCHEN ORDER";
                                }
                                break;
                            }
                        }
                    }else{
                        namaprint = "KITCHEN ORDER";
                    }

                    String right_kolom = namaprint;

                    String center_spasi = "";
                    // Centres the heading with (maxchar - length) / 2 leading spaces, rounded
                    // down: at a width of 32, KITCHEN ORDER (13 characters) gets 9 spaces. A
                    // heading at least maxchar wide is printed without padding.
                    if((right_kolom.length()<generate.maxchar)) {
                        for (int x2 = 0; x2 < ((generate.maxchar - right_kolom.length()) / 2); x2++) {
                            center_spasi = center_spasi + " ";
                        }
                        center_spasi = center_spasi + namaprint + "\r\n";
                    }else{
                        center_spasi = namaprint + "\r\n";
                    }

                    // A table code containing "/" prints a Table line with the guest number and
                    // total guests; otherwise only the table name is printed.
                    if (kodemeja.contains("/")) {
                        isi_print = isi_print + center_spasi + "Table : " + namameja + " (" + gno+"/"+allguest+") \r\n";
                    } else {
                        isi_print = isi_print + center_spasi + namameja + "\r\n";
                    }

                    isi_print = isi_print + strPax + " : " + strPaxValue + "\r\n";
                    if (Setting_variabel_OC.cetakNamaSales) {
                        isi_print = isi_print + strSales + " : " + salesname + "\r\n";
                    }
                    isi_print = isi_print + ((Setting_variabel_OC.tampilKodeNota) ? "Rcp " + kodenota + "\r\n" : "") + "CycleModel : " + nocm + "  CycleModel Today : " + cyclemodeltoday + " \r\n";

                    isi_print = isi_print+ generate.equal;

                }

                // Only itemPesanan entries whose getSimpan() is 0 and whose category matches this
                // entry are printed, and each printed entry also queues an update of its DETAILSO
                // print count.
                if(itemPesanan!=null){

                    for (int x2 = 0; x2 < itemPesanan.size(); x2++) {

                        if (itemPesanan.get(x2).getSimpan() == 0) {
                            if (itemPesanan.get(x2).getkategori().equals(itemsBanding.get(x).getkodekategori())) {

                                Log.e("isi 1 ("+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itemPesanan.get(x2).getJumlah()))+")"+String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itemPesanan.get(x2).getJumlah()))).trim().length(),""+itemPesanan.get(x2).getismodifier());

                                String spasi_kapital = "";
                                // Right-aligns the quantity in five characters using US grouping:
                                // "2" gets four leading spaces, "1.5" gets two, and "1000" formats
                                // as "1,000" with none. Longer values are not cut. A non-numeric
                                // quantity throws NumberFormatException out of PrintKitchen.
                                for (int x3=0;x3<(5- String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itemPesanan.get(x2).getJumlah()))).trim().length());x3++){
                                    spasi_kapital = spasi_kapital +" ";
                                }

                                String jmlpesanan = spasi_kapital+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itemPesanan.get(x2).getJumlah()));

                                // Non-modifier rows print the quantity, an optional unit and the
                                // menu, plus a note line when getKet is non-empty; modifier rows
                                // put " * " before the menu and never print a note.
                                if (itemPesanan.get(x2).getismodifier()==0) {
                                    double jmlh_pesanan = Double.parseDouble(itemPesanan.get(x2).getJumlah());
                                    if (Setting_variabel_OC.cetakSatuanPOS) {
                                        isi_print = isi_print + jmlpesanan + " " + itemPesanan.get(x2).getSatuan() + " " + itemPesanan.get(x2).getMenu() + "\r\n";
                                    } else {
                                        isi_print = isi_print + jmlpesanan + " " + itemPesanan.get(x2).getMenu() + "\r\n";
                                    }
                                    if (!itemPesanan.get(x2).getKet().equals("")) {
                                        isi_print = isi_print + "      * " + itemPesanan.get(x2).getKet() + "\r\n";
                                    }
                                } else {
                                    if (Setting_variabel_OC.cetakSatuanPOS) {
                                        isi_print = isi_print + jmlpesanan + " " + itemPesanan.get(x2).getSatuan() + " * " + itemPesanan.get(x2).getMenu() + "\r\n";
                                    } else {
                                        isi_print = isi_print + jmlpesanan + " * " + itemPesanan.get(x2).getMenu() + "\r\n";
                                    }
                                }

                                // Adds the copy count to STATUSCETAK for this receipt, item code
                                // and item number, with single quotes doubled by sqlLiteral; the
                                // trailing space keeps the concatenated statements apart in the
                                // batch.
                                String qry = "UPDATE DETAILSO SET STATUSCETAK=STATUSCETAK+" + jml_print_kitchen_pos + " WHERE KODENOTA ='" + sqlLiteral(kodenota) + "'" +
                                        " AND BRG='" + sqlLiteral(itemPesanan.get(x2).getKode()) + "' AND NOITEM='" + sqlLiteral(itemPesanan.get(x2).getNoItem()) + "' ";
                                query_update_kitchen_pos = query_update_kitchen_pos+qry;



                            }
                        }
                    }

                }else{
                    if(scrollPesanan!=null) {
                        for (int x2 = 0; x2 < scrollPesanan.size(); x2++) {

                            // From scrollPesanan only entries with status BARU, a matching
                            // category and getJenis() equal to 1 are printed; unlike itemPesanan,
                            // a modifier row here also prints its note.
                            if(scrollPesanan.get(x2).getStatus().equals("BARU")) {
                                if (scrollPesanan.get(x2).getKodeKategori().equals(itemsBanding.get(x).getkodekategori())) {
                                    if(scrollPesanan.get(x2).getJenis() == 1) {

                                        String spasi_kapital = "";
                                        double qtypesanan = Double.parseDouble(scrollPesanan.get(x2).getJumlah());
                                        for (int x3 = 0; x3 < (5 - String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(scrollPesanan.get(x2).getJumlah()))).trim().length()); x3++) {
                                            spasi_kapital = spasi_kapital + " ";
                                        }
                                        String jmlpesanan = spasi_kapital + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(scrollPesanan.get(x2).getJumlah()));


                                        if (scrollPesanan.get(x2).getIsModifier() == 1) {
                                            if (Setting_variabel_OC.cetakSatuanPOS) {
                                                isi_print = isi_print + jmlpesanan + " " + scrollPesanan.get(x2).getSatuan() + " * " + scrollPesanan.get(x2).getMenu() + "\r\n";
                                            } else {
                                                isi_print = isi_print + jmlpesanan + " * " + scrollPesanan.get(x2).getMenu() + "\r\n";
                                            }
                                        } else {
                                            if (Setting_variabel_OC.cetakSatuanPOS) {
                                                isi_print = isi_print + jmlpesanan + " " + scrollPesanan.get(x2).getSatuan() + " " + scrollPesanan.get(x2).getMenu() + "\r\n";
                                            } else {
                                                isi_print = isi_print + jmlpesanan + " " + scrollPesanan.get(x2).getMenu() + "\r\n";
                                            }
                                        }

                                        if (!scrollPesanan.get(x2).getKeterangan().equals("")) {
                                            isi_print = isi_print + "      * " + scrollPesanan.get(x2).getKeterangan() + "\r\n";
                                        }

                                        String qry = "UPDATE DETAILSO SET STATUSCETAK=STATUSCETAK+" + jml_print_kitchen_pos + " WHERE KODENOTA ='" + sqlLiteral(kodenota) + "'" +
                                                " AND BRG='" + sqlLiteral(scrollPesanan.get(x2).getKode()) + "' AND NOITEM='" + sqlLiteral(scrollPesanan.get(x2).getnoitem()) + "' ";
                                        query_update_kitchen_pos = query_update_kitchen_pos + qry;

                                    }
                                }
                            }
                        }
                    }
                }

                // In combined mode the footer is added only after the group's last category (end
                // of the list, or the next IP differs); in split mode every category gets its own
                // footer.
                boolean kirimprint = false;
                if(SplitMenuPerKategori==0){
                    // The || short-circuit keeps x + 1 within range on the last entry.
                    if(((x+1)==itemsBanding.size()) || (!ip_skr.equals(itemsBanding.get(x+1).getIPPrint()))){
                        kirimprint = true;
                    }else{
                        kirimprint = false;
                    }
                }

                if(SplitMenuPerKategori==1){
                    kirimprint = true;
                }

                if(kirimprint==true){

                    // Footer: separator, a reprint count when repeat is positive, an optional
                    // memo, the centred timestamp and the closing message.
                    isi_print = isi_print + generate.equal;

                    if (repeat > 0) {
                        isi_print = isi_print + " (RePrinted) " + repeat + "\r\n";
                    }

                    if(!notememo.equals("")){
                        isi_print = isi_print+"Memo : "+notememo+"\r\n";
                    }

                    String right_kolom = tanggal;
                    String center_spasi = "";
                    if((right_kolom.length()<generate.maxchar)) {
                        for (int x2=0;x2<((generate.maxchar-right_kolom.length())/2);x2++){
                            center_spasi = center_spasi+" ";
                        }
                        isi_print = isi_print + center_spasi + tanggal;
                    }else{
                        isi_print = isi_print + tanggal;
                    }

                    isi_print = isi_print + Setting_variabel_OC.pesanCetakanAkhir;

                }

                // Combined mode appends the category block once to the group ticket; split mode
                // appends jml_print_kitchen_pos copies of it through isiCetakan.
                try {
                    if (SplitMenuPerKategori == 0) {
                        isiprint = isiprint + isi_print;
                    }
                }catch (Exception e){}


                try {
                    if (SplitMenuPerKategori != 0) {
                        isiprint = isiCetakan(scrollPesanan,jml_print_kitchen_pos,isiprint,isi_print);
                    }
                }catch (Exception e){}

                Log.e("isi tes",isiprint);

                // After the last entry the final group is flushed the same way as at a boundary,
                // because no later IP change will trigger it.
                if((x+1)==itemsBanding.size()){

                    if(SplitMenuPerKategori==0) {
                        isiprint = isiCetakan(scrollPesanan,jml_print_kitchen_pos,"",isiprint);
                    }

                    if(!ip_skr.equals("")){

                        Log.e("ip_skr ipprint print",ip_skr+";"+itemsBanding.get(x).getIPPrint());

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                            new connectTask(ip_skr,isiprint).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        else{
                            new connectTask(ip_skr,isiprint).execute();
                        }
                        query_update_kitchen=query_update_kitchen+query_update_kitchen_pos;

                        isiprint = "";
                        query_update_kitchen_pos="";

                    }else{
                        isi_check_print_kitchen_pos=isi_check_print_kitchen_pos+isiprint;
                        this.isi_print.add(isiprint);

                        isiprint = "";
                        query_update_kitchen_pos="";
                    }
                }
            }

            // The concatenated tickets that had no IP become the starting captain text for
            // isicaptain.
            isi_print_captain = isi_check_print_kitchen_pos;

            // The collected update statements run as one T-SQL transaction that rolls back and
            // re-raises the error if any statement fails; with an empty batch only the transaction
            // wrapper is sent.
            if (tipe_activity.equals("Activity")) {
                new SQLEksekPembayaran(ctx).EksekQuery("/*CACHE=0*/  BEGIN TRY  BEGIN TRANSACTION "+
                        query_update_kitchen+
                        " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ", 1);
            } else if (tipe_activity.equals("Service")) {
                new SQLEksekService(ctx).EksekQuery("/*CACHE=0*/  BEGIN TRY  BEGIN TRANSACTION "+
                        query_update_kitchen+
                        " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ", 1);
            }
        }else{
            nocm = cyclemodel;
        }

        // Uses the same list preference as above. When both flags are 0 or the list is empty, the
        // captain text is cleared (which drops the no-IP tickets) and isicaptain is skipped. If
        // both lists are null, nothing here changes.
        if(itemPesanan!=null){
            if(((printcaptainorder==0) && (printkitchentopos==0)) || itemPesanan.size()==0){
                tipe_print ="";
                isi_print_captain = "";
            }else{
                // isi_print here is the list field, which isicaptain may clear.
                isi_print_captain = isicaptain(kodemeja,namameja,strPax,strPaxValue,strSales, salesname,isi_print_captain,generate.maxchar,generate.equal,itemPesanan,scrollPesanan,isi_print,nocm,cyclemodeltoday,kodenota,gno,allguest,repeat,orderpanjangorderbaru,notememo,tanggal);
            }
        }else if(scrollPesanan!=null){
            if(((printcaptainorder==0) && (printkitchentopos==0)) || scrollPesanan.size()==0){
                tipe_print ="";
                isi_print_captain = "";
            }else{
                isi_print_captain = isicaptain(kodemeja,namameja,strPax,strPaxValue,strSales, salesname,isi_print_captain,generate.maxchar,generate.equal,itemPesanan,scrollPesanan,isi_print,nocm,cyclemodeltoday,kodenota,gno,allguest,repeat,orderpanjangorderbaru,notememo,tanggal);
            }
        }

        String photo ="";
        return photo;

    }



    /**
     * Doubles single quotes so the value can sit inside a quoted SQL literal, so it's becomes
     * it''s; a null value becomes the text "null".
     */
    private static String sqlLiteral(Object value){
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Appends isi_print to isiprint once for each copy in jml_print_kitchen_pos. For example, "2"
     * with block "X" and an empty start gives "XX". isiprint is returned unchanged when the count
     * does not parse, so callers that pass "" then get an empty string. The copies are made for
     * the itemPesanan list as well as for scrollPesanan.
     */
    String isiCetakan(ArrayList<ScrollPesananItem> scrollPesanan,String jml_print_kitchen_pos,String isiprint,String isi_print){
        try {
            for (int loop0 = 0; loop0 < Integer.parseInt(jml_print_kitchen_pos); loop0++) {
                isiprint = isiprint + isi_print;
            }
        }catch (Exception e){}
        return isiprint;
    }

    /**
     * Builds the final captain output from the concatenated no-IP tickets and the flags. The
     * CutPaperPerKategori and printkitchentopos steps decide whether those tickets start the
     * output, stay in the list or are dropped. When printcaptainorder is 1, a CAPTAIN ORDER ticket
     * is appended that lists every qualifying item regardless of category and queues no
     * print-count updates.
     */
    String isicaptain(String kodemeja,String meja,String strPax, String strPaxValue, String strSales,
                      String salesname,String isi_print_captain,int maxchar,String equal,ArrayList<ItemPesanan> itempesanan,ArrayList<ScrollPesananItem> scrollPesanan,ArrayList<String> isi_print,String cyclemodel,String cyclemodelstmp,String kodenota,String gno,String allguest,int orderpanjangorderbaru,int repeat,String notememo,String tanggal){
        String photo ="";
        try {

            // For example, with CutPaperPerKategori 0, printkitchentopos 1 and printcaptainorder
            // 1, the result is all no-IP kitchen tickets followed by the captain ticket, and
            // getIsi_print then returns an empty list.
            if (CutPaperPerKategori == 1) {
                photo = "";
            } else {
                isi_print.clear();
                photo = photo + isi_print_captain;
            }

            // With printkitchentopos 0 the no-IP kitchen tickets are discarded from both the list
            // and the output, leaving at most the captain ticket.
            if (printkitchentopos == 0) {
                isi_print.clear();
                photo = "";
            }

            if (printcaptainorder == 1) {

                String namaprint = "CAPTAIN ORDER";

                String right_kolom = namaprint;
                String center_spasi = "";
                if((right_kolom.length()<maxchar)) {
                    for (int x2 = 0; x2 < ((maxchar - right_kolom.length()) / 2); x2++) {
                        center_spasi = center_spasi + " ";
                    }
                    center_spasi = center_spasi + namaprint + "\r\n";
                }else{
                    center_spasi = namaprint + "\r\n";
                }

                if (kodemeja.contains("/")) {
                    photo = photo + center_spasi + "Table : " + meja + " (" + gno+"/"+allguest+") \r\n";
                } else {
                    photo = photo + center_spasi + meja + "\r\n";
                }

                photo = photo + strPax + " : " + strPaxValue + "\r\n";
                if (Setting_variabel_OC.cetakNamaSales) {
                    photo = photo + strSales + " : " + salesname + "\r\n";
                }
                photo = photo + ((Setting_variabel_OC.tampilKodeNota) ? "Rcp " + kodenota + "\r\n" : "") + "CycleModel : " + cyclemodel + "  CycleModel Today : " + cyclemodelstmp + " \r\n";

                photo = photo + equal;

                // Items follow the same filters and layout as the kitchen tickets, except that no
                // category match is required, so one captain ticket covers the whole order.
                if (itempesanan != null) {
                    for (int x2 = 0; x2 < itempesanan.size(); x2++) {

                        if (itempesanan.get(x2).getSimpan() == 0) {

                            Log.e("isi 1 (" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan.get(x2).getJumlah())) + ")" + String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan.get(x2).getJumlah()))).trim().length(), "" + itempesanan.get(x2).getismodifier());

                            String spasi_kapital = "";
                            for (int x3 = 0; x3 < (5 - String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan.get(x2).getJumlah()))).trim().length()); x3++) {
                                spasi_kapital = spasi_kapital + " ";
                            }

                            String jmlpesanan = spasi_kapital + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan.get(x2).getJumlah()));

                            if (itempesanan.get(x2).getismodifier() == 0) {
                                double jmlh_pesanan = Double.parseDouble(itempesanan.get(x2).getJumlah());
                                if (Setting_variabel_OC.cetakSatuanPOS) {
                                    photo = photo + jmlpesanan + " " + itempesanan.get(x2).getSatuan() + " " + itempesanan.get(x2).getMenu() + "\r\n";
                                } else {
                                    photo = photo + jmlpesanan + " " + itempesanan.get(x2).getMenu() + "\r\n";
                                }
                                if (!itempesanan.get(x2).getKet().equals("")) {
                                    photo = photo + "      * " + itempesanan.get(x2).getKet() + "\r\n";
                                }
                            } else {
                                if (Setting_variabel_OC.cetakSatuanPOS) {
                                    photo = photo + jmlpesanan + " " + itempesanan.get(x2).getSatuan() + " * " + itempesanan.get(x2).getMenu() + "\r\n";
                                } else {
                                    photo = photo + jmlpesanan + " * " + itempesanan.get(x2).getMenu() + "\r\n";
                                }
                            }

                        }
                    }

                } else {
                    if (scrollPesanan != null) {

                        for (int x2 = 0; x2 < scrollPesanan.size(); x2++) {

                            if (scrollPesanan.get(x2).getStatus().equals("BARU")) {
                                if(scrollPesanan.get(x2).getJenis() == 1) {

                                    String spasi_kapital = "";
                                    double qtypesanan = Double.parseDouble(scrollPesanan.get(x2).getJumlah());
                                    for (int x3 = 0; x3 < (5 - String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(scrollPesanan.get(x2).getJumlah()))).trim().length()); x3++) {
                                        spasi_kapital = spasi_kapital + " ";
                                    }
                                    String jmlpesanan = spasi_kapital + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(scrollPesanan.get(x2).getJumlah()));

                                    if (scrollPesanan.get(x2).getIsModifier() == 1) {
                                        if (Setting_variabel_OC.cetakSatuanPOS) {
                                            photo = photo + jmlpesanan + " " + scrollPesanan.get(x2).getSatuan() + " * " + scrollPesanan.get(x2).getMenu() + "\r\n";
                                        } else {
                                            photo = photo + jmlpesanan + " * " + scrollPesanan.get(x2).getMenu() + "\r\n";
                                        }
                                    } else {
                                        if (Setting_variabel_OC.cetakSatuanPOS) {
                                            photo = photo + jmlpesanan + " " + scrollPesanan.get(x2).getSatuan() + " " + scrollPesanan.get(x2).getMenu() + "\r\n";
                                        } else {
                                            photo = photo + jmlpesanan + " " + scrollPesanan.get(x2).getMenu() + "\r\n";
                                        }
                                    }

                                    if (!scrollPesanan.get(x2).getKeterangan().equals("")) {
                                        photo = photo + "      * " + scrollPesanan.get(x2).getKeterangan() + "\r\n";
                                    }

                                }

                            }
                        }
                    }
                }


                // The footer matches the kitchen ticket footer: separator, reprint line, memo,
                // centred timestamp and closing message.
                photo = photo + equal;

                if (repeat > 0) {
                    photo = photo + " (RePrinted) " + repeat + "\r\n";
                }

                if(!notememo.equals("")){
                    photo = photo+"Memo : "+notememo+"\r\n";
                }

                String right_kolom2 = tanggal;
                String center_spasi2 = "";
                if((right_kolom2.length()<generate.maxchar)) {
                    for (int x3=0;x3<((generate.maxchar-right_kolom2.length())/2);x3++){
                        center_spasi2 = center_spasi2+" ";
                    }
                    photo = photo + center_spasi2 + tanggal;
                }else{
                    photo = photo + tanggal;
                }

                photo = photo + Setting_variabel_OC.pesanCetakanAkhir;

            }else{
                photo = photo;
            }

        }catch (Exception e){
            photo = "";
        }

        return photo;

    }


    /**
     * Null unless a PrintKitchen call built no captain output, in which case it is an empty
     * string.
     */
    public String getTipe_print() {
        return tipe_print;
    }

    public String getIsi_print_captain() {
        return isi_print_captain;
    }

    /**
     * Returns the live list, not a copy; the next PrintKitchen call replaces it with a new one.
     */
    public ArrayList<String> getIsi_print() {
        return isi_print;
    }

    /**
     * One printer IP together with the category entries routed to it, in insertion order; it is
     * created with its first entry, and further entries are appended through getArrayIpprint.
     */
    public class ItemIPPrintBanding{
        private ArrayList<ItemIPPrint> ipprint = new ArrayList<>();
        private String IPPrint;
        public ItemIPPrintBanding(String IPPrint,ItemIPPrint ipprinttmp){
            this.ipprint.add(ipprinttmp);
            this.IPPrint = IPPrint;
        }

        public ArrayList<ItemIPPrint> getArrayIpprint() {
            return ipprint;
        }

        public String getIPPrint() {
            return IPPrint;
        }
    }


}
