/*
 * Builds '#'-delimited text messages about orders, payments, couriers and customers, and sends
 * them through the shared Firebase sender held in Setting_variabel_OC, addressed to the IK or OC
 * app. Most senders start the text with login fields from Login_Activity, pass it through
 * FungsiEnkrip1.encriptDecrip and prepend "ENC_". Several methods only build strings that callers
 * send themselves. Most senders skip an empty recipient email, and the try-wrapped ones drop any
 * exception, so callers get no failure signal. sendACP takes a separate path, running a
 * Login_Activity.connectTask on the thread-pool executor.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;

import java.util.ArrayList;
import java.util.Random;

public class FungsiKirimACP {
    Context ctx;
    Handler handler_acp;
    /**
     * sendACP accepts only these two target values; any other value makes it do nothing.
     */
    public static final String appTujuanIK = "IK";
    public static final String appTujuanOC = "OC";
    public FungsiKirimACP(Context ctx){
        this.ctx = ctx;
    }

    /**
     * Fields are joined with "<sp>" except the last, which follows "#"; concatenation prints a
     * null object as "null" and a Double like 15000 as "15000.0", so a call ending pStatus 1,
     * pHargaSebelumDiscount 15000.0 yields "...<sp>1#15000.0".
     */
    public static String formatACPItemOrder(String pIDItem, int pQTY, String pNama, String pCatatan, String pVariasi, Double pHarga, Double pDisc, Double pPajak,
                                            int pIDRombongan, int pUrutan, int pSudahPrint, Double pAddOnHarga, String pIDGroup, Double pPajakHarga, int pStatus, Double pHargaSebelumDiscount){
        String temp = pIDItem + "<sp>" + pQTY + "<sp>" + pNama + "<sp>" + pCatatan + "<sp>" + pVariasi + "<sp>" + pHarga
                + "<sp>" + pDisc + "<sp>" + pPajak + "<sp>" + pIDRombongan + "<sp>" + pUrutan + "<sp>" + pSudahPrint + "<sp>" + pAddOnHarga
                + "<sp>" + pIDGroup + "<sp>" + pPajakHarga + "<sp>" + pStatus + "#" + pHargaSebelumDiscount;
        return temp;

    }

    /**
     * Hands the handler to the shared sender for incoming messages;
     * Setting_variabel_OC.fungsiKirimFirebase must already be set.
     */
    public static void setHandlerTerimaACP(Handler handler){
        Setting_variabel_OC.fungsiKirimFirebase.setHandlerReceiver(handler);
    }

    /**
     * An empty kodeAcak is replaced by a fresh one from FungsiUmum.getKodeAcak, so each message
     * carries a code; a null kodeAcak throws NullPointerException here.
     */
    public static void kirimPesanKeIKError(String emailTujuan,String pesan,Context ctx,String kodeAcak){
        Log.i("kirimACPPesanKeIK",emailTujuan+";"+pesan);
        if(kodeAcak.equals("")){
            kodeAcak = FungsiUmum.getKodeAcak()+"";
        }
        kirim_acp_ke_customer_pesan_error(emailTujuan,pesan,ctx,kodeAcak);
    }

    public static void kirim_acp_ke_customer_pesan_error(String emailCustomer, String message, Context ctx,String kodeAcak) {
        try {
            if(!emailCustomer.equals("")){
                // The receiver reads fields by position between '#' marks, so a '#' inside message
                // shifts every later field, including kodeAcak.
                String msgResult = "#" + Login_Activity.kodeKat + "#qrcode#CONFIRMPOS#" + Login_Activity.username + "#" + Login_Activity.nama_cabang + "#" + message + "#" + kodeAcak;

                String msgResult1 = FungsiEnkrip1.encriptDecrip(msgResult);
                msgResult1 = "ENC_" + msgResult1;
                Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(emailCustomer,"PESAN IK",msgResult1, FungsiKirimFirebase.TujuanApp.IK);
            }

        } catch (Exception e) {

        }
    }

    public static void kirim_acp_change_ke_loyalty(String emailCustomer, String info1, Context ctx,String kodeAcak,String message) {
        try {
            // Also skipped when FungsiCek.cekPOSRetailDanSO returns true or offline mode is on.
            if(!emailCustomer.equals("") && !FungsiCek.cekPOSRetailDanSO() && !Setting_variabel_OC.OFFLINE_MODE){
                String msgResult = "#" + Login_Activity.kodeKat + "#Delivery#" + info1 + "#" + message + "#" + kodeAcak;

                String msgResult1 = FungsiEnkrip1.encriptDecrip(msgResult);
                msgResult1 = "ENC_" + msgResult1;
                Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(emailCustomer,"Ganti Pesanan",msgResult1, FungsiKirimFirebase.TujuanApp.IK);
            }

        } catch (Exception e) {

        }
    }


    /**
     * Only builds the text; info1 "T5" with total 25000 gives "UPDATE TOTAL#T5#25000.0".
     */
    public static String kirim_acp_ke_customer_pesan_update_total(String info1,double total){
        return "UPDATE TOTAL#" + info1 + "#" + total;
    }
    /**
     * Same field order as formatACPPaymentView, but the action slot is fixed to "REFRESH", and
     * info2 is appended only when non-empty, so the field count varies; a null info2 throws
     * NullPointerException.
     */
    public static String getFormatKirimKePembayaran(double total,double DPP,double Non_DPP,double PPh,double TotalDiscount,
                                                    double PPn,double Potongan_dari_DPP,double VAT,double PPn_dari_DPP,
                                                    double Rounding,double NilaiPot,double NilaiPi, double OTRPlusPajak,
                                                    double OTRTanpaPajak, String info1, String info2){
       return "#" + Login_Activity.kodeKat + "#PaymentView#" + "REFRESH" + "#" + Login_Activity.username
                + "#" + total
                + "#" + DPP
                + "#" + Non_DPP
                + "#" + PPh
                + "#" + TotalDiscount
                + "#" + PPn
                + "#" + Potongan_dari_DPP
                + "#" + VAT
                + "#" + PPn_dari_DPP
                + "#" + Rounding
                + "#" + NilaiPot
                + "#" + NilaiPi
                + "#" + OTRPlusPajak
                + "#" + OTRTanpaPajak
                + "#" + info1
                + (info2.equals("")? "" : "#"+info2);
    }
    /**
     * Fourteen amounts follow username in fixed order; a null Double prints "null", and info4 is
     * always appended, so an empty info4 leaves a trailing "#".
     */
    public static String formatACPPaymentView(String info1, Double total,Double DPP,Double Non_DPP,Double PPh,
                                       Double TotalDiscount,Double PPn,Double Potongan_dari_DPP,Double VAT,
                                        Double PPn_dari_DPP,Double Rounding,Double NilaiPot, Double NilaiPi,
                                         Double OTRPlusPajak,Double OTRTanpaPajak,String info3, String info4){
        return "#" + Login_Activity.kodeKat + "#PaymentView#" + info1 + "#" + Login_Activity.username
                + "#" + total
                + "#" + DPP
                + "#" + Non_DPP
                + "#" + PPh
                + "#" + TotalDiscount
                + "#" + PPn
                + "#" + Potongan_dari_DPP
                + "#" + VAT
                + "#" + PPn_dari_DPP
                + "#" + Rounding
                + "#" + NilaiPot
                + "#" + NilaiPi
                + "#" + OTRPlusPajak
                + "#" + OTRTanpaPajak
                + "#" + info3
                + "#" + info4;
    }
    /**
     * inType fills the command slot; nominal prints in double form, so 50000 becomes "50000.0",
     * followed by web_token and then id_bayar.
     */
    public static void kirim_acp_ke_customer_request_pay(String emailCustomer,double nominal,Context ctx,String id_bayar,String web_token,String inType) {
        try {
            if(!emailCustomer.equals("")){
                String msgResult = "#" + Login_Activity.kodeKat + "#qrcode#" + inType + "#" + Login_Activity.username + "#" + Login_Activity.nama_cabang + "#" + nominal
                        + "#" + web_token
                        + "#" + id_bayar;
                String msgResult1 = FungsiEnkrip1.encriptDecrip(msgResult);
                msgResult1 = "ENC_" + msgResult1;
                Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(emailCustomer,"REQUEST",msgResult1, FungsiKirimFirebase.TujuanApp.IK);
            }

        } catch (Exception e) {

        }
    }

    /**
     * kode_cab takes the first slot, where the other courier messages put the order id, and
     * id_order comes last; the message goes to the OC app.
     */
    public static void kirim_acp_expired_ke_courier(String kode_cab,String email_courier,String id_order){
        try {
            if(!email_courier.equals("")){
                String msg = "#"+kode_cab+"#DeliveryOC#CONFIRM#REJECTED#" + Login_Activity.username
                        +"#"+Login_Activity.kodeKat+"#"+Login_Activity.nama_cabang
                        +"#"+id_order;
                String msgResult1 = FungsiEnkrip1.encriptDecrip(msg);
                msgResult1 = "ENC_" + msgResult1;
                Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email_courier,"REQUEST",msgResult1, FungsiKirimFirebase.TujuanApp.OC);
            }
        }catch(Exception e)
        {

        }
    }
    /**
     * The courier id is appended after the branch name, so the receiver can tell which courier
     * took the order.
     */
    public static void kirim_acp_accpted_by_other_ke_courier(String id_order,String email_courier,String id_courier){
        try {
            if(!email_courier.equals("")){
                String msg = "#"+id_order+"#DeliveryOC#CONFIRM#HAS BEEN ACCEPTED BY OTHER#" + Login_Activity.username
                        +"#"+Login_Activity.kodeKat+"#"+Login_Activity.nama_cabang
                        +"#"+id_courier;
                String msgResult1 = FungsiEnkrip1.encriptDecrip(msg);
                msgResult1 = "ENC_" + msgResult1;
                Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email_courier,"REQUEST",msgResult1, FungsiKirimFirebase.TujuanApp.OC);
            }
        }catch(Exception e)
        {
            
        }
    }
    public static void kirim_acp_confirmed_ke_courier(String id_order,String email_courier,String info3,String info4){
        try {
            if(!email_courier.equals("")){
                System.out.println("masuk kirim_acp_confirmed_ke_courier");
                String msg = "#"+id_order+"#DeliveryOC#CONFIRM#CONFIRMED#" + Login_Activity.username
                        +"#"+Login_Activity.kodeKat+"#"+Login_Activity.nama_cabang
                        +"#"+info3+"#"+info4;
                String msgResult1 = FungsiEnkrip1.encriptDecrip(msg);
                msgResult1 = "ENC_" + msgResult1;
                Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email_courier,"REQUEST",msgResult1, FungsiKirimFirebase.TujuanApp.OC);
            }
        }catch(Exception e)
        {

        }
    }

    /**
     * info2 sits between kodeKat and nama_cabang, and the seven amounts print in double form
     * before info3.
     */
    public static void kirim_acp_ke_courier(String id_order,String email_courier,String info3,String nama_cabang,
                                            double jarak,double TotalOrder,double infoDellivery,
                                            double infoDiskon,double infoPajak,double infoPPn,double infoServiceCharge, String info2){
        try {
            if(!email_courier.equals("")){
                String msg = "#"+id_order+"#DeliveryOC#CONFIRM#REQUEST#" + Login_Activity.username
                        +"#"+Login_Activity.kodeKat+"#"+info2
                        +"#"+nama_cabang+"#"+jarak+"#"+TotalOrder+"#"+infoDellivery+"#"+infoDiskon+"#"+infoPajak+"#"
                        +infoPPn+"#"+infoServiceCharge+"#"+info3;
                String msgResult1 = FungsiEnkrip1.encriptDecrip(msg);
                msgResult1 = "ENC_" + msgResult1;
                Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email_courier,"REQUEST",msgResult1, FungsiKirimFirebase.TujuanApp.OC);
            }
        }catch(Exception e)
        {

        }
    }

    /**
     * terima chooses ACCEPT or REJECT; the sender name falls back to username when nama_staff is
     * empty.
     */
    public static void kirim_acp_dari_courier_ke_OC(String id_order,String email_OC,String confrim_reject,String kode_cab,boolean terima){
        try {
            if(!email_OC.equals("")){
                String msg = "#"+id_order+"#DeliveryOC#CONFIRM#"+(terima?"ACCEPT":"REJECT")+"#" + Login_Activity.username
                        +"#"+ (Login_Activity.nama_staff.equals("")? Login_Activity.username: Login_Activity.nama_staff)
                        +"#"+Login_Activity.kode_staff+"#"+kode_cab
                        +"#"+confrim_reject;
                String msgResult1 = FungsiEnkrip1.encriptDecrip(msg);
                msgResult1 = "ENC_" + msgResult1;
                Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email_OC,"REQUEST",msgResult1, FungsiKirimFirebase.TujuanApp.OC);
            }
        }catch(Exception e)
        {

        }
    }

    /**
     * The text is sent as built, without encryption or the "ENC_" prefix.
     */
    public static void kirim_acp_ke_customer_cuci_selesai(String emailCustomer, String idOrder) {
        try {
            if(!emailCustomer.equals("")){
                String msgResult = "#" + Login_Activity.kodeKat + "#qrcode#WASHDONE#" + Login_Activity.username + "#" + Login_Activity.nama_cabang + "#" + idOrder;
                Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(emailCustomer,"REQUEST",msgResult, FungsiKirimFirebase.TujuanApp.IK);
            }

        } catch (Exception e) {

        }
    }

    /**
     * The recipient and the reply text are both taken from the received msg through
     * FungsiKirimACPKonfirmasi4Digit; nothing is sent when no email is found.
     */
    public static void kirim_acp_ke_customer_received(Context ctx,String msg,String kodeAcak) {
        try {
            String emailPOS = FungsiKirimACPKonfirmasi4Digit.getEmailFromACP(msg);
            if(!emailPOS.equals("")){
                String msgResult = FungsiKirimACPKonfirmasi4Digit.getFormatACPReceived(msg, kodeAcak);
                msgResult = FungsiEnkrip1.encriptDecrip(msgResult);
                msgResult = "ENC_" + msgResult;
                Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(emailPOS,"REQUEST",msgResult, FungsiKirimFirebase.TujuanApp.IK);
            }

        } catch (Exception e) {

        }
    }

    public static void kirimCallWaitress(Handler handler_acp,String noMeja){
        String msg = "#"+Login_Activity.kodeKat+"#ListOutstandingTableOrderFm#CALLWAITRESS#"+Login_Activity.username
                +"#CUSTOMER#"+noMeja+"#1";
        String listEmail = "";
        // Joins staff emails with "~#", so ["a","b","c"] gives "a~#b~#c", sent as one recipient
        // string; an empty list gives an empty recipient.
        for(int i=0;i<Setting_variabel_OC.listEmailStaff.size();i++){
            FungsiUmum.showLog("listEmail",Setting_variabel_OC.listEmailStaff.get(i));
            if(listEmail.equals("")){
                listEmail = Setting_variabel_OC.listEmailStaff.get(i);
            }else{
                listEmail = listEmail + "~#" + Setting_variabel_OC.listEmailStaff.get(i);
            }
        }
        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(listEmail,"refresh",msg, FungsiKirimFirebase.TujuanApp.OC);
    }

    public static void kirimKeGuestMenu(String info1){
        getListEmail();
    }

    /**
     * A random 0 to 99999 is appended, so identical status messages still differ; this one uses
     * Login_Activity.branch in the first slot, and it checks no empty email and is sent
     * unencrypted.
     */
    public static void kirimStatusLoyalty(String emailCustomer,String info1,String status){
        Random rand = new Random();
        int random = rand.nextInt(100000);
        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(emailCustomer,"REFRESH",
                "#"+Login_Activity.branch+"#Delivery#STATUS#"+info1+"#"+status+"#"+random,
                FungsiKirimFirebase.TujuanApp.IK);
    }

    /**
     * Same "~#" join as in kirimCallWaitress.
     */
    private static String getListEmail(){
        String listEmail = "";
        for(int i = 0; i< Setting_variabel_OC.listEmailStaff.size(); i++){
            if(listEmail.equals("")){
                listEmail = Setting_variabel_OC.listEmailStaff.get(i);
            }else{
                listEmail += "~#"+Setting_variabel_OC.listEmailStaff.get(i);
            }
        }
        return listEmail;
    }

    /**
     * The separator is added only once temp is non-empty, so ["x","y"] gives "x~#y", and a leading
     * empty element adds no separator.
     */
    public static String getListEmailFormat(ArrayList<String> listEmail){
        String temp = "";
        for(String s: listEmail){
            temp += (temp.equals("")?"":"~#") + s;
        }
        return temp;
    }

    public static void kirimKeKitchenView(Handler handler_acp){
        getListEmail();
    }
    /**
     * The text ends with "#", leaving an empty last field after id_cust.
     */
    public static void kirimConfirmCustViewKePOS(Handler handler_acp,String id_cust,String email_pos){
        String pesan =  "#" + Login_Activity.kodeKat
                + "#ConfirmCustomerView#" + Login_Activity.username
                + "#" + id_cust
                + "#";
        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email_pos,"CustomerView",pesan,FungsiKirimFirebase.TujuanApp.OC);

    }

    /**
     * The connectTask gets fixed "0" and "KIRIM" arguments; THREAD_POOL_EXECUTOR lets it run
     * alongside other AsyncTasks instead of waiting in the serial queue, and a null appTujuan
     * throws NullPointerException.
     */
    public static void sendACP(String message, String id, String email, String appTujuan){
        if(appTujuan.equals(appTujuanIK) || appTujuan.equals(appTujuanOC)){
            Login_Activity.connectTask task = new Login_Activity.connectTask(message,"0",id,email,null,"KIRIM",appTujuan);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
