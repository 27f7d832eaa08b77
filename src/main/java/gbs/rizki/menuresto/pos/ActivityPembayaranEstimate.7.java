package gbs.rizki.menuresto.pos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.android.gms.common.api.GoogleApiClient;
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiKirimAPIEWallet;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceKirimACP4Digit;
import gbs.rizki.fungsi.InterfaceKoperasiPay;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTMoney;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemPesanan;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Payment screen for an estimate. The part shown here builds the receipt text and sends it to the
 * configured printer.
 */
public class ActivityPembayaranEstimate extends AbstractPINGKeCustView implements
        InterfacePrint.InterfacePengirimProsesPrint,
        StatusChangeEventListener,
        BatteryStatusChangeEventListener,
        InterfaceKirimACP4Digit,
        InterfaceTMoney.pembayaranTMoney,
        InterfaceKoperasiPay.pembayaranKoperasiPay,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    boolean isEwallet;

    private SQLiteDatabase db = null;
    private DatabaseHelper dbHelp = null;

    String kodeMeja;
    String noMeja, NamaPelanggan, nama_pelayan, kodeNotaMJ, jamCreateDate;
    String alamatPelanggan, alamat_cust, telpPelanggan;
    String isiStruk;
    String namaDevicePrinter;
    String isi_ip_printer,alamat_ip_printer;
    String tanggalCetakan;
    double PajakPOSRetail;
    String pointDebitCetakan, pointKreditCetakan, pointBalanceCetakan, noResiCetakan, telpKirimCetakan, alamatKirimCetakan;
    int jml_print;
    double sisadeposit;
    float maxChar;
    int maxchar;
    double shippingCost;
    String kode_ongkos_kirim;

    String namaSales;
    boolean booking,PriceListIncPPn;
    String nama_company_header,nama_alamat_header,nama_telp_header,nama_kota_header;
    String footer;
    ArrayList<String> isiHotspot;

    FungsiCetakanStruk fcs;

    FungsiKirimAPIEWallet fungsiKirimAPIEWallet;

    Context mContext;



    ArrayList<ItemPesanan> itempesanan_struk;
    /**
     * Builds the receipt as one CRLF-separated string: header, order info, items, totals,
     * payments, points, hotspot and footer. The text goes to whichever printer interface the
     * database row names.
     */
    private void printStruk(){
        // maxChar is the float width used in the address ratio checks. maxchar is the truncated
        // int used for substring indices. Item and total lines use generate.maxchar instead.
        maxChar = dbHelp.getMaxChar();
        maxchar = (int)maxChar;
        String teksPrinter, isiCetak;
        new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
        // The printed date is the stored tanggalCetakan field, not the current time.
        String tanggalCetakan = this.tanggalCetakan;

        teksPrinter = FungsiUmum.setTeksRataTengah(nama_company_header);
        teksPrinter = teksPrinter + FungsiUmum.setTeksRataTengah(nama_alamat_header);
        teksPrinter = teksPrinter + FungsiUmum.setTeksRataTengah(nama_kota_header);
        teksPrinter = teksPrinter + FungsiUmum.setTeksRataTengah(nama_telp_header);

        teksPrinter = teksPrinter + "\r\n";

        // No table or vehicle line is printed in POS retail or SO mode.
        if(!FungsiCek.cekModePOSRetailAtauSO()){

            // When this check fails, the "Car" label is printed. Otherwise the label comes from
            // the kodeMeja prefix.
            if(!(FungsiCek.isBukanBookingDanOrderCarWash(kodeMeja, booking)))
            {
                teksPrinter = teksPrinter + "Car  : "+ noMeja + " \r\n";
            }
            else
            {

                if(!FungsiCek.isJenisUsahaLaundryorCoin()) {
                    // A "T" code without "/" means take out. A "D" code without "/" means dine in
                    // if it contains "DN" and delivery if not. Anything else, including any code
                    // with "/", is printed as a table.
                    if (kodeMeja.startsWith("T") && !kodeMeja.contains("/")) {
                        teksPrinter = teksPrinter + "Take out : " + noMeja + " \r\n";
                    } else if (kodeMeja.startsWith("D") && !kodeMeja.contains("/") && kodeMeja.contains("DN")) {
                        teksPrinter = teksPrinter + "Dine in : " + noMeja + " \r\n";
                    } else if (kodeMeja.startsWith("D") && !kodeMeja.contains("/") && !kodeMeja.contains("DN")) {
                        teksPrinter = teksPrinter + "Delivery : " + noMeja + " \r\n";
                    } else {
                        teksPrinter = teksPrinter + "Table  : " + noMeja + " \r\n";
                    }
                }else{
                    // For laundry or coin businesses, the special noMeja values "Drop Off" and
                    // "Self Service" are printed without a label.
                    if(noMeja.equals("Drop Off")){
                        teksPrinter = teksPrinter + noMeja + " \r\n";
                    }else if(noMeja.equals("Self Service")){
                        teksPrinter = teksPrinter + noMeja + " \r\n";
                    }else{
                        if (kodeMeja.startsWith("D") && !kodeMeja.contains("/") && kodeMeja.contains("DN")) {
                            teksPrinter = teksPrinter + "Dine in : " + noMeja + " \r\n";
                        } else {
                            teksPrinter = teksPrinter + "Table  : " + noMeja + " \r\n";
                        }
                    }
                }
            }
        }


        // "Customer : " is 11 characters. A longer name is cut to maxchar-15 characters plus
        // "...", so with maxchar 32 a 25-character name keeps 17 characters. This needs maxchar of
        // at least 15, or substring throws.
        if ((NamaPelanggan.length()+11) > maxChar ){
            teksPrinter = teksPrinter + "Customer : "+ NamaPelanggan.substring(0,(maxchar-15))+ "... \r\n";
        }else{
            teksPrinter = teksPrinter + "Customer : "+ NamaPelanggan + " \r\n";
        }
        if(Setting_variabel_OC.cetakNamaKasir){
            teksPrinter = teksPrinter + Setting_variabel_OC.LabelNamaKasir+" : " + nama_pelayan + "\r\n";
        }

        if(Setting_variabel_OC.cetakNamaSales){
            teksPrinter = teksPrinter + Setting_variabel_OC.LabelNamaSales+" : "+namaSales+"\r\n";
        }

        // The time is appended only when isCetakJam is on. Otherwise the date line ends with a
        // trailing space.
        teksPrinter = teksPrinter + "Date   : " + tanggalCetakan+" "+ (FungsiCek.isCetakJam()?jamCreateDate:"")+ "\r\n";

        if (Setting_variabel_OC.tampilKodeNota){
            teksPrinter = teksPrinter + "Rcp "+kodeNotaMJ + "\r\n";
        }

        // Address precedence is the shipping address first, then the delivery customer's address,
        // then the customer address if the setting enables it.
        if (!alamatKirimCetakan.equals("")){
            // Wraps the address over up to three lines. The first line holds maxchar-10 characters
            // after the 10-character "Address : " label. With maxchar 32 and a 100-character text,
            // the lines hold characters 0-21, 22-53 and 54-80, followed by "...". The ratio uses
            // float division, so this branch needs a length of at least 3*maxChar, which keeps the
            // fixed end index in range.
            if (alamatKirimCetakan.length()>= maxChar && alamatKirimCetakan.length()/maxChar >= 3){
                teksPrinter = teksPrinter + "Address : "+ alamatKirimCetakan.substring(0,(maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatKirimCetakan.substring((maxchar-10),(maxchar+maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatKirimCetakan.substring((maxchar+maxchar-10),(maxchar+maxchar+17))+ "...\r\n";
            }else if (alamatKirimCetakan.length()>= maxChar && (alamatKirimCetakan.length()/maxChar) > 2 && (alamatKirimCetakan.length()/maxChar) <= 3){
                teksPrinter = teksPrinter + "Address : "+ alamatKirimCetakan.substring(0,(maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatKirimCetakan.substring((maxchar-10),(maxchar+maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatKirimCetakan.substring((maxchar+maxchar-10),Math.min(maxchar+maxchar+17, alamatKirimCetakan.length()))+ "...\r\n";
            }else if (alamatKirimCetakan.length()>= maxChar && (alamatKirimCetakan.length()/maxChar) > 1 && (alamatKirimCetakan.length()/maxChar) <= 2){
                teksPrinter = teksPrinter + "Address : "+ alamatKirimCetakan.substring(0,(maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatKirimCetakan.substring((maxchar-10))+ "\r\n";
            }else{
                teksPrinter = teksPrinter + "Address : " + alamatKirimCetakan + "\r\n";
            }
        }else if (FungsiCek.cekDeliveryDanBukanBooking(kodeMeja,booking)&&!FungsiCek.isJenisUsahaLaundryorCoin()){
            if (alamat_cust.length()>= maxChar && alamat_cust.length()/maxChar >= 3){
                teksPrinter = teksPrinter + "Address : "+ alamat_cust.substring(0,(maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamat_cust.substring((maxchar-10),(maxchar+maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamat_cust.substring((maxchar+maxchar-10),(maxchar+maxchar+17))+ "...\r\n";
            }else if (alamat_cust.length()>= maxChar && (alamat_cust.length()/maxChar) > 2 && (alamat_cust.length()/maxChar) <= 3){
                teksPrinter = teksPrinter + "Address : "+ alamat_cust.substring(0,(maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamat_cust.substring((maxchar-10),(maxchar+maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamat_cust.substring((maxchar+maxchar-10),Math.min(maxchar+maxchar+17, alamat_cust.length()))+ "...\r\n";
            }else if (alamat_cust.length()>= maxChar && (alamat_cust.length()/maxChar) > 1 && (alamat_cust.length()/maxChar) <= 2){
                teksPrinter = teksPrinter + "Address : "+ alamat_cust.substring(0,(maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamat_cust.substring((maxchar-10))+ "\r\n";
            }else{
                teksPrinter = teksPrinter + "Address : " + alamat_cust + "\r\n";
            }
        }
        else if (Setting_variabel_OC.cetakAlamatCust && !alamatPelanggan.equals("") ){
            if (alamatPelanggan.length()>= maxChar && alamatPelanggan.length()/maxChar >= 3){
                teksPrinter = teksPrinter + "Address : "+ alamatPelanggan.substring(0,(maxchar-10))+"\r\n";
                teksPrinter = teksPrinter + alamatPelanggan.substring((maxchar-10),(maxchar+maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatPelanggan.substring((maxchar+maxchar-10),(maxchar+maxchar+17))+ "...\r\n";
            }else if (alamatPelanggan.length()>= maxChar && (alamatPelanggan.length()/maxChar) > 2 && (alamatPelanggan.length()/maxChar) <= 3){
                teksPrinter = teksPrinter + "Address : "+ alamatPelanggan.substring(0,(maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatPelanggan.substring((maxchar-10),(maxchar+maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatPelanggan.substring((maxchar+maxchar-10),Math.min(maxchar+maxchar+17, alamatPelanggan.length()))+ "...\r\n";
            }else if (alamatPelanggan.length()>= maxChar && (alamatPelanggan.length()/maxChar) > 1 && (alamatPelanggan.length()/maxChar) <= 2){
                teksPrinter = teksPrinter + "Address : "+ alamatPelanggan.substring(0,(maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatPelanggan.substring((maxchar-10))+ "\r\n";
            }else{
                teksPrinter = teksPrinter + "Address : " + alamatPelanggan + "\r\n";
            }
        }

        // The shipping phone takes precedence over the customer phone, which needs its setting
        // enabled.
        if (!telpKirimCetakan.equals("")){
            teksPrinter = teksPrinter + "Phone : "+telpKirimCetakan + "\r\n";
        }else if (Setting_variabel_OC.cetakTelpCust && !telpPelanggan.equals("")){
            teksPrinter = teksPrinter + "Phone : "+telpPelanggan + "\r\n";
        }

        FungsiRataKanandanKiri rataKananKiri = new FungsiRataKanandanKiri();

        String cetakanHeader = FungsiCetakanStruk.cetakanHeader();
        teksPrinter = teksPrinter + cetakanHeader;

        double totalItem=0;
        double totalQTY=0;
        Log.e("jml itempesanan_struk",""+itempesanan_struk.size());
        // A row counts as the shipping fee only for a delivery order that is not a booking. Its
        // code must match a non-empty kode_ongkos_kirim, with ket "Kirim" and satuan "KRM". Such a
        // row is left out of the item lines and totals, and if several rows match, the last one
        // sets shippingCost.
        for (int i = 0; i < itempesanan_struk.size(); i++) {
            Log.e("getismodifier",""+itempesanan_struk.get(i).getismodifier()+";"+itempesanan_struk.get(i).getMenu());
            Log.e("banding",""+itempesanan_struk.get(i).getKode()+";"+kode_ongkos_kirim);
            //kalau order delivery maka ongkos kirim dianggap sebagai barang khusus yang kodenya berdasarkan setting dan kodenya harus cocok
            if(FungsiCek.cekDeliveryDanBukanBooking(kodeMeja,booking)&& itempesanan_struk.get(i).getKode().equals(kode_ongkos_kirim) && !kode_ongkos_kirim.equals("")
                    && itempesanan_struk.get(i).getKet().equals("Kirim") && itempesanan_struk.get(i).getSatuan().equals("KRM")
                    ){
                Log.e("banding masuk",""+itempesanan_struk.get(i).getKode()+";"+kode_ongkos_kirim);
                shippingCost = Double.parseDouble(itempesanan_struk.get(i).gethrgtotal());
            }else{
                // Only rows with ismodifier 0 add to Total QTY and Total Item. Modifier rows are
                // printed with a "  * " prefix but not counted.
                if (itempesanan_struk.get(i).getismodifier() == 0) {
                    totalQTY+=Double.parseDouble(itempesanan_struk.get(i).getJumlah());
                    totalItem+=1;
                    teksPrinter = teksPrinter + rataKananKiri.untukstruknama (
                            " " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(i).getJumlah())) + "  " + itempesanan_struk.get(i).getMenu(),generate.maxchar) + "\r\n";
                    if(Setting_variabel_OC.cetakDeskripsi){
                        if(!itempesanan_struk.get(i).getketerangan().equals("")) {
                            teksPrinter = teksPrinter +  rataKananKiri.untukstruknama("  *   "+itempesanan_struk.get(i).getketerangan(),generate.maxchar) + "\r\n";
                        }
                    }
                    Log.e("jml maxchar",""+generate.maxchar);
                    // NumberFormat for Locale.US groups thousands with commas, so 1234.5 prints as
                    // "1,234.5". An empty or non-numeric string makes parseDouble throw.
                    String hps = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(i).getHrg()));
                    String hps2 = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(i).gethrgtotal()));
                    // The per-line discount is shown in parentheses only when it is above zero.
                    teksPrinter = teksPrinter + rataKananKiri.untukstruk("      "+"@"+hps, " "+((itempesanan_struk.get(i).getSubDisc()>0)?"("+NumberFormat.getNumberInstance(Locale.US).format(itempesanan_struk.get(i).getSubDisc())+") ":""),   " "+ hps2 +" ", generate.maxchar)+ "\r\n";
                }else{
                    teksPrinter = teksPrinter + rataKananKiri.untukstruknama (
                            "  * "+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(i).getJumlah()))  + "  " + itempesanan_struk.get(i).getMenu(),generate.maxchar) + "\r\n";
                    if(Setting_variabel_OC.cetakDeskripsi) {
                        if (!itempesanan_struk.get(i).getketerangan().equals("")) {
                            teksPrinter = teksPrinter + rataKananKiri.untukstruknama("  *   "+itempesanan_struk.get(i).getketerangan(), generate.maxchar) + "\r\n";
                        }
                    }
                    teksPrinter = teksPrinter + rataKananKiri.untukstruk("      @"+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(i).getHrg())), " "+((itempesanan_struk.get(i).getSubDisc()>0)?"("+NumberFormat.getNumberInstance(Locale.US).format(itempesanan_struk.get(i).getSubDisc())+") ":""),   " "+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(i).gethrgtotal()))+" ", generate.maxchar)+ "\r\n";

                }
            }

            Log.e("isi tiap tes ",""+teksPrinter);
        }
        Log.e("tes didalam ","dalam");
        Log.e("isi tes didalam ",""+teksPrinter);

        teksPrinter = teksPrinter + generate.equal ;
        teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Total QTY      : ", " "+ NumberFormat.getNumberInstance(Locale.US).format(totalQTY) +" ", generate.maxchar)+ "\r\n";
        teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Total Item     : ", " "+ NumberFormat.getNumberInstance(Locale.US).format(totalItem) +" ", generate.maxchar)+ "\r\n";

        // All summary figures come from the first row of itempesanan_struk, so an empty list
        // throws here even though the item loop above handles it. Each amount string must parse as
        // a double.
        Log.e("isi ",itempesanan_struk.get(0).getsubtotal()+";"+itempesanan_struk.get(0).gettax()+";"+itempesanan_struk.get(0).getservicecharge()+";"+itempesanan_struk.get(0).gettotalsemua()+";"+itempesanan_struk.get(0).getbayar()+";"+ itempesanan_struk.get(0).getkembalian());

        // For delivery, Sub Total has the shipping fee, adjusted by setCekHargaPriceListIncPPn,
        // taken out and shown on its own line. shippingCost is set only by the loop above.
        if(FungsiCek.cekDeliveryDanBukanBooking(kodeMeja,booking)&&!FungsiCek.isJenisUsahaLaundryorCoin()){

            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Sub Total      : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound((Double.parseDouble(itempesanan_struk.get(0).getsubtotal()) - FungsiUmum.setCekHargaPriceListIncPPn(PriceListIncPPn, shippingCost, PajakPOSRetail, true)) ,2)) +" ", generate.maxchar)+ "\r\n";
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Shipping Cost  : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound(FungsiUmum.setCekHargaPriceListIncPPn(PriceListIncPPn, shippingCost, PajakPOSRetail, true),2)) +" ", generate.maxchar)+ "\r\n";
        }else{
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Sub Total      : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getsubtotal()) ,2)) +" ", generate.maxchar)+ "\r\n";
        }


        if (Double.parseDouble(itempesanan_struk.get(0).getvoucher_before_tax()) > 0){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Disc Before Tax: ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getvoucher_before_tax()),2)) +" ",   generate.maxchar)+ "\r\n";
        }

        // This setting controls whether the Service Charge line comes before or after Tax. Each
        // line appears only when its value is above zero.
        if(Setting_variabel_OC.serviceChargeSblmPPN) {
            if (Double.parseDouble(itempesanan_struk.get(0).getservicecharge()) > 0) {
                teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Service Charge : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                        .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getservicecharge()),2)) +" ",   generate.maxchar)+ "\r\n";
            }

            if (Double.parseDouble(itempesanan_struk.get(0).gettax()) > 0) {
                teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Tax            : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                        .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).gettax()),2)) +" ",   generate.maxchar)+ "\r\n";
            }
        }else{
            if (Double.parseDouble(itempesanan_struk.get(0).gettax()) > 0) {
                teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Tax            : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                        .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).gettax()),2)) +" ",   generate.maxchar)+ "\r\n";
            }

            if (Double.parseDouble(itempesanan_struk.get(0).getservicecharge()) > 0) {
                teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Service Charge : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                        .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getservicecharge()),2)) +" ",   generate.maxchar)+ "\r\n";
            }
        }


        if (Double.parseDouble(itempesanan_struk.get(0).getpotongan()) > 0){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Disc           : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getpotongan()),2)) +" ",   generate.maxchar)+ "\r\n";
        }

        // The Charge amount is added on top of totalsemua, so the printed Total is totalsemua +
        // charge.
        Double totalAkhir = Double.parseDouble(itempesanan_struk.get(0).gettotalsemua());

        if (Double.parseDouble(itempesanan_struk.get(0).getCharge()) > 0) {
            totalAkhir+=Double.parseDouble(itempesanan_struk.get(0).getCharge());
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Charge         : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getCharge()),2)) +" ",   generate.maxchar)+ "\r\n";
        }

        teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Total          : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                .format(new FungsiUmum(mContext).getRound(totalAkhir,2)) +" ", generate.maxchar)+ "\r\n";

        // Counts the payment methods used. The Pay line below appears only when more than one
        // applies, while SO-only mode always prints the paid amount as DP.
        int jmh_pembayaran = 0;
        if(Double.parseDouble(itempesanan_struk.get(0).getdeposit()) > 0){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Merchant Pay   : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getdeposit()),2)) +" ", generate.maxchar) + "\r\n";
            jmh_pembayaran++;
        }

        if(Double.parseDouble(itempesanan_struk.get(0).getkredit()) > 0) {
            String name = "";
            // The e-wallet name is padded with spaces to 15 characters and then ": " is added, so
            // it lines up with fixed labels such as "Credit         : ". Longer names are kept
            // whole.
            if(isEwallet){
                name = fungsiKirimAPIEWallet.getEwalletItems().getPayName();
                if(name.length()<15){
                    int jmh = 15 - name.length();
                    for(int i=0;i<jmh;i++){
                        name=name+" ";
                    }
                }
                name+=": ";
            }
            // Label precedence is T-Money card issuer first, then e-wallet, then KoperasiPay
            // invoice, and otherwise Credit.
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("", (FungsiCek.cekCetakanPakaiTMoney(itempesanan_struk.get(0).getPenerbitKartuKredit())
                            ?"T-Money        : "
                            :(isEwallet?name:(cekAdaInvoiceKoperasiPay()?"KoperasiPay    : ":"Credit         : ")))
                    , " "+ NumberFormat.getNumberInstance(Locale.US)
                            .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getkredit()),2)) +" ", generate.maxchar) + "\r\n";
            jmh_pembayaran++;
        }

        if(Double.parseDouble(itempesanan_struk.get(0).getdebit()) > 0) {
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Debit          : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getdebit()),2)) +" ", generate.maxchar) + "\r\n";
            jmh_pembayaran++;
        }

        if(Double.parseDouble(itempesanan_struk.get(0).gettunai()) > 0) {
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Cash           : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).gettunai()),2)) +" ", generate.maxchar) + "\r\n";
            jmh_pembayaran++;
        }

        if(itempesanan_struk.get(0).getClaim() > 0){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Claim          : ", " "+ NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound(itempesanan_struk.get(0).getClaim(),2))+" ", generate.maxchar) + "\r\n";
            jmh_pembayaran++;
        }

        if(jmh_pembayaran > 1 || FungsiCek.cekMobile_Pos_as_SO_Only()) {   //cetak DP kalau modulenya type SO
            if(FungsiCek.cekMobile_Pos_as_SO_Only()){
                teksPrinter = teksPrinter + rataKananKiri.untukstruk("","DP             : ", " "+ NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getbayar()),2))+" ", generate.maxchar) + "\r\n";
            }else{
                teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Pay            : ", " "+ NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getbayar()),2))+" ", generate.maxchar) + "\r\n";
            }
        }

        double currbalance=0;
        try{
            currbalance=sisadeposit;
        }catch (Exception b){}

        // Every "-" is stripped before parsing, so a negative change amount prints as positive.
        teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Change         : ", " "+ NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound(Double.parseDouble( itempesanan_struk.get(0).getkembalian().replaceAll("-","")),2))+" ", generate.maxchar)+ "\r\n";

        if(itempesanan_struk.get(0).getSisaPiutang() > 0){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Remaining Pay  : ", " "+ NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound(itempesanan_struk.get(0).getSisaPiutang(),2))+" ", generate.maxchar)+ "\r\n";

        }

        if(currbalance>0){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Current Merchant Pay: ", " "+ NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound( currbalance,2))+" ", generate.maxchar)+ "\r\n";

        }

        // Debit and credit points print when a value is present or the setting forces them,
        // showing "0" when empty. The balance line needs both a value and its setting.
        if(!pointDebitCetakan.equals("") || Setting_variabel_OC.isTampilPointDebet){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Debit Point    : ", " "+ (!pointDebitCetakan.equals("")?pointDebitCetakan:"0")+" ",
                    generate.maxchar)+ "\r\n";
        }

        if(!pointKreditCetakan.equals("") || Setting_variabel_OC.isTampilPointKredit){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Credit Point   : ", " "+ (!pointKreditCetakan.equals("")?pointKreditCetakan:"0")+" ",
                    generate.maxchar)+ "\r\n";
        }

        if(!pointBalanceCetakan.equals("") && Setting_variabel_OC.isTampilSaldoPoint){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Current Point  : ", " "+ pointBalanceCetakan+" ",
                    generate.maxchar)+ "\r\n";
        }

        if(!noResiCetakan.equals("")){
            teksPrinter = teksPrinter + "ID Delivery: "+noResiCetakan + "\r\n";
        }

        if(!itempesanan_struk.get(0).getketerangan_pembayaran().equals("")){
            teksPrinter = teksPrinter + "Note           : "+itempesanan_struk.get(0).getketerangan_pembayaran() + "\r\n";
        }

        teksPrinter = teksPrinter + "\r\n";

        // The hotspot entry needs at least two elements: index 0 is the username and index 1 is
        // the password.
        if(!Setting_variabel_OC.hotSpotProfileName.isEmpty()&& isiHotspot.size()!=0){
            teksPrinter = teksPrinter + ">>> Hot Spot \r\n";
            teksPrinter = teksPrinter + "Username  : "+isiHotspot.get(0)+ "\r\n";
            teksPrinter = teksPrinter + "Password  : "+isiHotspot.get(1)+ "\r\n";
            teksPrinter = teksPrinter + "\r\n";
            teksPrinter = teksPrinter + "\r\n";
        }

        teksPrinter = teksPrinter + FungsiUmum.setTeksRataTengah(footer);

        teksPrinter = teksPrinter + Setting_variabel_OC.pesanCetakanAkhir;

        isiCetak = teksPrinter ;

        Log.e("isi print",""+isiCetak);

        String alamatPrinter="";
        String namaInterfacePrinter="";
        try {
            // Only the first row of the printer query is used. Any exception is swallowed, which
            // leaves namaInterfacePrinter empty, so no branch below prints.
            Cursor cursor = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            if (cursor.moveToNext()) {
                namaDevicePrinter = cursor.getString(0);
                alamatPrinter=cursor.getString(1);
                namaInterfacePrinter = cursor.getString(2);
            }
            cursor.close();
        }catch (Exception e){
        }

        // Each interface except TCPIP receives jml_print copies of the same text. A jml_print of
        // zero or less sends an empty list, and an unrecognised interface name prints nothing.
        if(namaInterfacePrinter.equals("MINIPOSXA10")) {
            java.util.ArrayList<String> kirimkePrint = new ArrayList();
            for(int i=0;i<jml_print;i++){
                kirimkePrint.add(isiCetak);
            }
            fcs.sendKePrinterMiniPOSXA10DariStringArray(kirimkePrint, true);
        }else if(namaInterfacePrinter.equals("TCPIP")){
            // printIP takes no arguments, so the address and text are handed over through these
            // fields, which must be set before the call. This path sends a single copy.
            alamat_ip_printer =alamatPrinter;
            isi_ip_printer = isiCetak;
            printIP();
        }
        else if(namaInterfacePrinter.equals("USB")) {
            java.util.ArrayList<String> kirimkePrint = new ArrayList();
            for(int i=0;i<jml_print;i++){
                kirimkePrint.add(isiCetak);
            }
            fcs.sendKePrinterUSBPOSDariStringArray(kirimkePrint,true);

            // Only the USB path keeps the printed text in isiStruk.
            isiStruk = isiCetak;
        }else if(namaInterfacePrinter.equals("BLUETOOTH")) {
            java.util.ArrayList<String> kirimkePrint = new ArrayList();
            for(int i=0;i<jml_print;i++){
                kirimkePrint.add(isiCetak);
            }
            fcs.sendKePrinterBluetoothPOSDariStringArray(kirimkePrint,true);
        }else if(namaInterfacePrinter.equals("POSLAB")) {
            java.util.ArrayList<String> kirimkePrint = new ArrayList();
            for(int i=0;i<jml_print;i++){
                kirimkePrint.add(isiCetak);
            }
            fcs.sendKePrinterArrayStringPOSLAB(kirimkePrint,true);
        }else if (namaInterfacePrinter.equals("MKO")){
            java.util.ArrayList<String> kirimkePrint = new ArrayList();
            for(int i=0;i<jml_print;i++){
                kirimkePrint.add(isiCetak);
            }
            fcs.sendKePrinterArrayMKO(kirimkePrint,true);
        }
        else if(namaInterfacePrinter.equals("HARVARD")) {
            java.util.ArrayList<String> kirimkePrint = new ArrayList();
            for(int i=0;i<jml_print;i++){
                kirimkePrint.add(isiCetak);
            }
            fcs.sendKePrinterArrayHARVARD(kirimkePrint,true);
        }else if(namaInterfacePrinter.equals("KASSEN")) {
            java.util.ArrayList<String> kirimkePrint = new ArrayList();
            for(int i=0;i<jml_print;i++){
                kirimkePrint.add(isiCetak);
            }
            fcs.sendKePrinterArrayKassen(kirimkePrint,true);
        }
    }


}
