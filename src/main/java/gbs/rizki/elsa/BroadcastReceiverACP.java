/*
 * Receives relayed messages whose text sits in the "acp" extra, strips an "ENC_" prefix and
 * decodes the rest when present, then routes each message by the '#'-separated markers it
 * contains. Depending on the marker, onReceive re-broadcasts the text inside this package, posts a
 * key/value Bundle to the static handler FungsiKirimFirebase.handlerACP through sendHandler,
 * raises a system notification, or stores data through preference helpers and DatabaseHelper. Most
 * branches act only when field 1 of the message equals the branch code kept in cabang, or
 * Login_Activity.branch or kodeKat in a few cases. After that dispatch, a second pass routes
 * print, stock-limit and IOT messages depending on whether a PrintService instance can be reached.
 */
package gbs.rizki.elsa;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.common.base.Splitter;
import com.reza.torrivo.R;

import gbs.dashboard.DashBoard;
import gbs.dashboard.SharedPreferencesNotifikasiStokLimit;
import gbs.rizki.fungsi.FungsiEnkrip1;
import gbs.rizki.fungsi.FungsiKirimACP;
import gbs.rizki.fungsi.FungsiKirimACPKonfirmasi4Digit;
import gbs.rizki.fungsi.FungsiKirimACPKonfirmasiCucianSelesai;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.fungsi.FungsiNotifikasi;
import gbs.rizki.fungsi.FungsiSetSharedPreferencesSettingVariabel;
import gbs.rizki.fungsi.FungsiSharedPreferencesNotifikasiCourier;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.kurir.ActivityNotificationCourier;
import gbs.rizki.menuresto.ActivityRequestOrder;
import gbs.rizki.menuresto.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Context given to the constructor is kept in ctx and used for all preferences, broadcasts and
 * notifications, instead of the Context passed to onReceive. Helper objects are created lazily and
 * then reused for later messages received by the same instance.
 */
public class BroadcastReceiverACP extends BroadcastReceiver {

    /**
     * Created on the first approval-online claim-error message for this branch and reused
     * afterwards.
     */
    DatabaseHelper dbHelp;
    /**
     * Supplied by the constructor; every helper, broadcast and notification in this class is built
     * from it.
     */
    Context ctx;
    /**
     * Created lazily by kirimACPTerimaOrderBaru, and only when no order activity is flagged
     * active.
     */
    FungsiNotifikasi fungsiNotifikasi;

    SharedPreferencesNotifikasiStokLimit sharedPreferencesNotifikasiStokLimit;
    FungsiSharedPreferencesNotifikasiCourier fungsiSharedPreferencesNotifikasiCourier;
    /**
     * Both preference helpers are created on the first onReceive call; cabang is reread from this
     * one on every call.
     */
    FungsiSetSharedPreferencesSettingVariabel fungsiSetSharedPreferencesSettingVariabel;

    /**
     * These values go into the "status" extra of the broadcasts and handler Bundles below, so
     * receivers can tell which event arrived.
     */
    public final static String statusRequest4digit = "REQUEST4DIGIT";
    public final static String statusNotifikasiIOT = "NOTIFICATIONIOT";
    public final static String statusNotifikasiStokLimit = "NOTIFICATIONSTOKLIMIT";
    public final static String statusConfirmedDeliveryCourierFromOC = "CONFIRMEDDELIVERYCOURIERFROMOC";
    public final static String statusRequestDeliveryRejectedCourierFromOC = "REQUESTDELIVERYREJECTEDCOURIERFROMOC";
    public final static String statusRequestDeliveryAcceptByOtherCourierFromOC = "REQUESTDELIVERYACCEPTBYOTHERCOURIERFROMOC";
    public final static String statusRequestDeliveryCourierFromOC = "REQUESTDELIVERYCOURIERFROMOC";
    public final static String statusRequestDeliveryFromCourier = "REQUESTDELIVERYFROMCOURIER";
    public static final String statusRequestWashDone = "CUCISELESAI";
    /**
     * Matched as a substring anywhere in the message text, not sent as a status value.
     */
    public static String statusRequestApprovalOnlineClaimError = "#APPROVAL_ONLINE#CLAIM_ERROR#REQUEST#";
    public static final String statusRequestRefreshKitchenDisplay = "REQUESTREFRESHKITCHENDISPLAY";

    private boolean isReceiveNotificationOnly = false;
    public void setIsReceiveNotificationOnly(boolean tf){
        isReceiveNotificationOnly = tf;
    }

    /**
     * Branch code read from settings at the start of each onReceive and compared against field 1
     * of incoming messages.
     */
    String cabang = "";

    public BroadcastReceiverACP(Context tempC){
        ctx = tempC;
    }

    /**
     * Routing is an if/else-if chain on substrings, so the order of the tests decides which
     * handler wins when a message holds several markers. Only the print/stock/IOT block at the end
     * runs no matter which branch matched.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once per message. sendHandler drops the Bundle when this is null, so anything
        // routed to the handler is lost while no handler is set.
        Handler handlerACP = FungsiKirimFirebase.handlerACP;
        String acpString;
        String parsePesan[];
        if(fungsiSetSharedPreferencesSettingVariabel == null){
            fungsiSetSharedPreferencesSettingVariabel = new FungsiSetSharedPreferencesSettingVariabel(ctx);
        }
        if(fungsiSharedPreferencesNotifikasiCourier == null){
            fungsiSharedPreferencesNotifikasiCourier = new FungsiSharedPreferencesNotifikasiCourier(ctx);
        }

        // Reread on each message, so a branch change in settings applies to the next message
        // without recreating the receiver.
        cabang = fungsiSetSharedPreferencesSettingVariabel.getCabang();

        acpString = intent.getStringExtra("acp");

        // Logs the same extra twice, once read as a String and once as a CharSequence.
        Log.e("isi acp", acpString +"<pisahpaket>"+intent.getCharSequenceExtra("acp"));

        // payloads prefixed with "ENC_" are encrypted
        try{
            // A string shorter than four characters makes substring throw. The empty catch then
            // leaves acpString untouched, and routing continues on the raw text.
            String subEnkrip = acpString.substring(0,4);
            if(subEnkrip.equals("ENC_")){
                // Only the four-character prefix is removed before decoding, so "ENC_xyz" reaches
                // the decoder as "xyz".
                acpString = acpString.substring(4);
                acpString = FungsiEnkrip1.encriptDecrip(acpString);
            }
        }catch (Exception e){
        }

        // Delivery messages are split with Guava's Splitter, which keeps empty fields, so the
        // indexes count every '#'. For "a#b#DeliveryOC#CONFIRM#ACCEPT" the list is [a, b,
        // DeliveryOC, CONFIRM, ACCEPT]. Index 3 must be CONFIRM, and index 4 selects the handler.
        if(acpString.contains("#DeliveryOC#")){
            List<String> lStr = Splitter.on("#").splitToList(acpString);

                if(lStr.get(3).equals("CONFIRM")){
                    if(lStr.get(4).equals("ACCEPT") || lStr.get(4).equals("REJECT")){
                        // ACCEPT and REJECT go to the same broadcast; receivers read which one it
                        // was from the forwarded text.
                        kirimACPTerimaDeliveryBranchkeOC(acpString);
                    }else if(lStr.get(4).equals("CONFIRMED")){
                        kirimACPTerimaConfirmedDeliveryBranchkeCourier(acpString);
                    }else if(lStr.get(4).equals("REJECTED")){
                        kirimACPRequestDeliveryRejectedBranchkeCourier(acpString);
                    }else if (lStr.get(4).equals("HAS BEEN ACCEPTED BY OTHER")){
                        kirimACPRequestDeliveryAcceptedByOtherkeCourier(acpString);
                    }else if(lStr.get(4).equals("REQUEST")){
                        // While the courier is not marked available, a new delivery request is
                        // ignored completely: no notification, no stored copy and no broadcast.
                        boolean statusAvailable = fungsiSharedPreferencesNotifikasiCourier.IsStatusAvailableCourier();
                        if(statusAvailable){
                            // The notification is posted and the message saved to preferences
                            // before the broadcast tells open screens about it.
                            showNotificationOrderCourier(acpString);
                            addNotificationOrderCourier(acpString);
                            kirimACPTerimaConfirmDeliveryBranchkeCourier(acpString);
                        }
                    }
                }
        }else if(acpString.contains(statusNotifikasiStokLimit)){
            // Uses String.split, which drops trailing empty fields. The branch code is field 1 and
            // is compared ignoring case, so "x#br01#..." matches a cabang of "BR01".
            parsePesan = acpString.split("#");

            try{
                if(parsePesan[1].toUpperCase().equals(cabang.toUpperCase())){
                    // While the dashboard is showing, the message is handed to it as a broadcast
                    // instead of a system notification.
                    if(!DashBoard.active){
                         showNotificationStokLimit(acpString);
                    }else{
                        Intent intentBiasa = new Intent();
                        intentBiasa.setAction(DashBoard.isiIntentFilter);
                        // setPackage limits delivery to receivers inside this app.
                        intentBiasa.setPackage(ctx.getPackageName());
                        intentBiasa.putExtra("pesan" ,acpString);
                        ctx.sendBroadcast(intentBiasa);
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else if(acpString.contains("#PAKET#EKSEKUSI#PINGACP")){
            // Ping packets get no branch check here; they are re-broadcast under ".pingACP" with
            // the text in "acp".
            Intent intentIOT = new Intent();
            intentIOT.setAction(".pingACP");
            intentIOT.setPackage(ctx.getPackageName());
            intentIOT.putExtra("acp",acpString);
            ctx.sendBroadcast(intentIOT);
        }else if(acpString.contains("#NotificationOrder#CloseOrder#")){
            try{
                String[] asal = acpString.split("#");
                // This is an exact, case-sensitive branch match. Field 5 is passed on as the bill
                // code, so "x#B1#a#b#c#K9" forwards "K9". A message with fewer fields throws, and
                // the empty catch ignores it.
                if(asal[1].equals(cabang)){
                    kirimACPTerimaCloseOrder(asal[5]);
                }
            }catch (Exception ex){

            }
        }else{
            // The 4-digit confirmation check runs first, so any message it accepts never reaches
            // the order-hub markers further down.
            if(new FungsiKirimACPKonfirmasi4Digit().cekACPPesanREQUESTALL(acpString)){
                try{
                    // Field 1 may carry a suffix after '/', and only the part before it is
                    // compared with Login_Activity.branch: "x#B1/7#..." gives "B1".
                    if(acpString.split("#")[1].split("/")[0].equals(Login_Activity.branch)){
                        if((new FungsiKirimACPKonfirmasi4Digit().cekACPPesanREQUESTALL(acpString))){
                            kirimACPJikaRequest4Digit(acpString);
                        }
                    }
                }catch (Exception ex){

                }
            }else if(FungsiKirimACPKonfirmasiCucianSelesai.cekACPPesanWASHDONERECEIVED(acpString)){
                try{
                    // Wash-done confirmations are forwarded only when field 1 equals cabang
                    // exactly.
                    if(acpString.split("#")[1].equals(cabang)){
                        kirimACPJikaWashDoneReceived(acpString);
                    }
                }catch (Exception ex){

                }
            }else{
                // Claim-error approvals for this branch are handled in three steps. Fields 5 and 6
                // are written to the database. A notification appears only when the order hub
                // screen is not flagged open. "omega.orderhub" is broadcast in every case, so an
                // open screen can reload.
                if(acpString.contains(statusRequestApprovalOnlineClaimError)){
                    try{
                        List<String> lString = Splitter.on("#").splitToList(acpString);
                        if(lString.get(1).equals(cabang)){
                            if(dbHelp == null){
                                dbHelp = new DatabaseHelper(ctx);
                            }
                            // If the message has fewer than seven fields, get throws and the empty
                            // catch skips the rest of this branch, broadcast included.
                            dbHelp.insertApprovalOnlineClaimError(lString.get(5),lString.get(6));

                            if(!Setting_variabel_OC.activityOrderHub){
                                showNotificationClaimError();
                            }

                            Intent intentAcpAll = new Intent();
                            intentAcpAll.setAction("omega.orderhub");
                            intentAcpAll.setPackage(ctx.getPackageName());
                            ctx.sendBroadcast(intentAcpAll);
                        }
                    }catch (Exception ex){

                    }
                }else{
                    // Tested before the generic "#REFRESH#" case because this marker also contains
                    // "#REFRESH#". It only reaches the handler, with the kitchen-display status,
                    // and raises no notification.
                    if(acpString.contains("#EntryStatusPesananFm#REFRESH#")){
                        ArrayList<gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler> isiParam = new ArrayList<>();
                        gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i1 =
                                new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("status",statusRequestRefreshKitchenDisplay);
                        gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i2 =
                                new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("isi",acpString);
                        isiParam.add(i1);isiParam.add(i2);
                        sendHandler(isiParam,handlerACP);
                    }else if((acpString.contains("#REFRESH#") || acpString.contains("#CALLWAITRESS#")) && !acpString.contains("PaymentView")){
                        ArrayList<gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler> isiParam = new ArrayList<>();
                        gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i1 =
                                new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("status","REFRESH");
                        gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i2 =
                                new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("isi",acpString);
                        isiParam.add(i1);isiParam.add(i2);
                        // showNotificationOrderHub runs before kirimACPTerimaOrderBaru, and both
                        // use the notification id idNotifOrderMasuk.
                        if(acpString.contains("#REFRESH#")){
                            showNotificationOrderHub(acpString);
                            addNotificationOrderHub(acpString);
                        }
                        kirimACPTerimaOrderBaru(acpString);
                        sendHandler(isiParam,handlerACP);
                    }else if(acpString.contains("#CONFIRM#")){
                        ArrayList<gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler> isiParam = new ArrayList<>();
                        gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i1 =
                                new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("status","CONFIRM");
                        gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i2 =
                                new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("isi",acpString);
                        isiParam.add(i1);isiParam.add(i2);
                        showNotificationOrderHub(acpString);
                        addNotificationOrderHub(acpString);
                        kirimACPTerimaOrderBaru(acpString);
                        sendHandler(isiParam,handlerACP);
                    }else if(acpString.contains("#LISTOUTSTANDINGTABLEORDERFM#CANCEL#")){
                        ArrayList<gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler> isiParam = new ArrayList<>();
                        gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i1 =new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("status","CANCELORDERHUB");
                        gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i2 =new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("isi",acpString);
                        isiParam.add(i1);isiParam.add(i2);
                        showNotificationOrderHub(acpString);
                        addNotificationOrderHub(acpString);
                        kirimACPTerimaOrderBaru(acpString);
                        sendHandler(isiParam,handlerACP);
                    }else if(acpString.contains("#ConfirmCustomerView#")){
                        try{
                            if(acpString.split("#")[1].equals(cabang)){
                                ArrayList<gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler> isiParam = new ArrayList<>();
                                gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i1 =
                                        new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("status","ConfirmCustomerView");
                                gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i2 =
                                        new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("isi",acpString);
                                isiParam.add(i1);isiParam.add(i2);
                                sendHandler(isiParam,handlerACP);
                            }
                        }catch (Exception ex){

                        }

                    }else if((acpString.contains("CustomerView#") || acpString.contains("PaymentView#") || acpString.contains("CONFIRMIK#") ||
                            new FungsiKirimACPKonfirmasi4Digit().cekACPPesanREQUESTALL(acpString)) ){
                        try{
                            if(acpString.split("#")[1].equals(cabang)){
                                // Messages that pass the 4-digit check are left out; only
                                // customer-view, payment-view and CONFIRMIK messages of this
                                // branch go on.
                                if(!new FungsiKirimACPKonfirmasi4Digit().cekACPPesanREQUESTALL(acpString)){
                                    FungsiUmum.showLog("broadcastreceiver","masuk 2");

                                    if(acpString.contains("CONFIRMIK#")){
                                        // A CONFIRMIK message that also adds a customer is
                                        // broadcast under "omega.acp" with the title
                                        // "SetCustomerNameTA". Like the others, it is then also
                                        // posted to the handler.
                                        if(acpString.contains("#ADDCUST#")){
                                            Intent intentAcpAll = new Intent();
                                            intentAcpAll.setAction("omega.acp");
                                            intentAcpAll.setPackage(ctx.getPackageName());
                                            intentAcpAll.putExtra("judul","SetCustomerNameTA");
                                            intentAcpAll.putExtra("acp",acpString);
                                            ctx.sendBroadcast(intentAcpAll);
                                        }
                                    }

                                    ArrayList<gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler> isiParam = new ArrayList<>();
                                    gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i1 =
                                            new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("status","CUSTVIEW");
                                    gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i2 =
                                            new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("isi",acpString);
                                    isiParam.add(i1);isiParam.add(i2);
                                    sendHandler(isiParam,handlerACP);
                                }
                            }
                        }catch (Exception ex){

                        }
                    }else if(acpString.contains("CANCEL#")){
                        try{
                            if(acpString.split("#")[1].equals(cabang)){
                                ArrayList<gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler> isiParam = new ArrayList<>();
                                gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i1 =
                                        new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("status","CancelOrder");
                                gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i2 =
                                        new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("isi",acpString);
                                isiParam.add(i1);isiParam.add(i2);
                                sendHandler(isiParam,handlerACP);
                            }
                        }catch (Exception ex){

                        }
                    }else if(acpString.contains("#CUSTOMERSTAFF#")){
                        try{
                            if(acpString.split("#")[1].equals(Login_Activity.branch)){
                                ArrayList<gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler> isiParam = new ArrayList<>();
                                gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i1 =
                                        new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("status","CustomerStaff");
                                gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i2 =
                                        new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("isi",acpString);
                                isiParam.add(i1);isiParam.add(i2);
                                sendHandler(isiParam,handlerACP);
                            }
                        }catch (Exception ex){

                        }
                    }else if(acpString.contains("#LISTOUTSTANDINGTABLEORDERFM#CANCELNOTIFONLY#")){
                        FungsiUmum.cancelNotification(ctx,Setting_variabel_OC.idNotifOrderMasuk);
                        ArrayList<gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler> isiParam = new ArrayList<>();
                        gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i1 =
                                new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("status","CloseNotifPopUp");
                        gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i2 =
                                new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("isi",acpString);
                        isiParam.add(i1);isiParam.add(i2);
                        sendHandler(isiParam,handlerACP);
                    }
                }
            }
        }

        // This block runs for every message, after the dispatch above. A stock-limit message whose
        // branch field matches cabang was already handled above, so here it is matched against
        // Login_Activity.kodeKat only when it does not.
        Object dd = null;
        PrintService printService = null;

        try{
            // PrintService.ctx is read as an Object and then cast. A value of another type throws
            // ClassCastException, which is swallowed; printService stays null and the else path is
            // taken.
            dd = PrintService.ctx;
            printService = (PrintService) dd;
        }catch (Exception ex){

        }
        if(printService != null){
            // With a running print service, only print packets are handled in this block. They go
            // to handlerACP, not to handler_status, and the stock-limit and IOT checks below are
            // skipped.
            if(printService.handler_status != null){
                if(acpString.contains("#NOTAPRINTMENUFM#PRINT")){
                    ArrayList<gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler> isiParam = new ArrayList<>();
                    gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i1 =
                            new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("status","PRINT");
                    gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler i2 =
                            new gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler("isi",acpString);
                    isiParam.add(i1);isiParam.add(i2);
                    sendHandler(isiParam,handlerACP);
                }
            }
        }else{
            if(acpString.contains(statusNotifikasiStokLimit)){
                parsePesan = acpString.split("#");

                try{
                    if(parsePesan[1].toUpperCase().equals(Login_Activity.kodeKat.toUpperCase())
                            && !parsePesan[1].toUpperCase().equals(cabang.toUpperCase())){
                        if(!DashBoard.active){
                            showNotificationStokLimit(acpString);
                        }else{
                            Intent intentBiasa = new Intent();
                            intentBiasa.setAction(DashBoard.isiIntentFilter);
                            intentBiasa.setPackage(ctx.getPackageName());
                            intentBiasa.putExtra("pesan" ,acpString);
                            ctx.sendBroadcast(intentBiasa);
                        }
                    }
                }catch (Exception ex){

                }
            }else if(acpString.contains(statusNotifikasiIOT)){
                // IOT alerts are shown only when field 1 equals the category code ignoring case,
                // and only on this path, that is, when no print service was found.
                parsePesan = acpString.split("#");
                try{
                    if(parsePesan[1].toUpperCase().equals(Login_Activity.kodeKat.toUpperCase())){
                        showNotificationIOT(acpString);
                    }
                }catch (Exception e)
                {

                }
            }
        }
    }

    /**
     * Rechecks the message and asks FungsiKirimACPKonfirmasi4Digit for the request type. It
     * replies to the customer with a received acknowledgement only when that type is non-empty. In
     * either case it broadcasts the message on "acp.status4digit" with status REQUEST4DIGIT.
     */
    private void kirimACPJikaRequest4Digit(String pesanACP){

        if(new FungsiKirimACPKonfirmasi4Digit().cekACPPesanREQUESTALL(pesanACP)){
            String jenisRequest = new FungsiKirimACPKonfirmasi4Digit().getJenisACPPesanREQUESTbukanRECEIVED(pesanACP);
            FungsiUmum.showLog("jenisRequest", jenisRequest);
            if(!jenisRequest.equals("")){
                FungsiKirimACP.kirim_acp_ke_customer_received(ctx,pesanACP,jenisRequest);
            }
            FungsiUmum.showLog("broadcastreceiver","masuk 1");

            // The "pesan" action given to the constructor is replaced by setAction below, so
            // receivers must register for "acp.status4digit".
            Intent intentAwal = new Intent("pesan");
            intentAwal.putExtra("status",statusRequest4digit);
            intentAwal.putExtra("isi", pesanACP);
            intentAwal.setAction("acp.status4digit");
            intentAwal.setPackage(ctx.getPackageName());
            ctx.sendBroadcast(intentAwal);

        }
    }

    /**
     * Like the other kirimACP helpers, this builds an Intent with action "pesan" and then
     * overrides it, so only "acp.wash.done" reaches receivers, here with status CUCISELESAI.
     */
    private void kirimACPJikaWashDoneReceived(String pesanACP){
        System.out.println("masuk kirimACPJikaWashDoneReceived");
        Intent intentKodeNota = new Intent("pesan");
        intentKodeNota.putExtra("status",statusRequestWashDone);
        intentKodeNota.putExtra("isi",pesanACP);
        intentKodeNota.setAction("acp.wash.done");
        intentKodeNota.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intentKodeNota);
    }
    /**
     * Carries only the bill code taken from field 5, in the extra "kodenota", on
     * "acp.close.order".
     */
    private void kirimACPTerimaCloseOrder(String pesanACP){
        System.out.println("masuk kirimACPTerimaCloseOrder");
        Intent intentKodeNota = new Intent("pesan");
        intentKodeNota.putExtra("kodenota",pesanACP);
        intentKodeNota.setAction("acp.close.order");
        intentKodeNota.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intentKodeNota);
    }
    /**
     * Each call appends one "ada" entry to Login_Activity.antrian, so three order messages add
     * three entries. When an order activity is flagged active, the message is broadcast on
     * "acp.new.order"; otherwise a notification that opens Login_Activity is posted.
     */
    private void kirimACPTerimaOrderBaru(String pesanACP){
        Login_Activity.antrian.add("ada");
        if(Setting_variabel_OC.activityAktif){
            System.out.println("masuk kirimACPTerimaOrderBaru");
            Intent intentKodeNota = new Intent("pesan");
            intentKodeNota.putExtra("isi",pesanACP);
            intentKodeNota.setAction("acp.new.order");
            intentKodeNota.setPackage(ctx.getPackageName());
            ctx.sendBroadcast(intentKodeNota);
        }else{
            if(fungsiNotifikasi == null){
                fungsiNotifikasi = new FungsiNotifikasi(ctx);
            }

            Intent i = new Intent(ctx,Login_Activity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The same "activity" extra that showNotificationOrderHub sets, so both notifications
            // lead to the order hub view.
            i.putExtra("activity","orderhub");

            // Posted through the shared helper, with the app name as title and a resource string
            // as text, under idNotifOrderMasuk.
            fungsiNotifikasi.tampilNotifikasi("channel-notifikasi-order","channel notifikasi order",
                    ctx.getResources().getString(R.string.app_name),ctx.getResources().getString(gbs.omegabiz.cloud.R.string.notifikasi_ada_order_masuk),
                    Setting_variabel_OC.idNotifOrderMasuk, i);
        }
    }
    /**
     * The five delivery helpers differ only in status and action. The one that goes to the branch
     * side uses "acp.statusdelivery.oc"; the courier-side ones use "acp.statusdelivery.kurir".
     */
    private void kirimACPTerimaDeliveryBranchkeOC(String pesanACP){
        System.out.println("masuk kirimACPTerimaCourier");
        Intent intentCourier = new Intent("pesan");
        intentCourier.putExtra("status",statusRequestDeliveryFromCourier);
        intentCourier.putExtra("isi",pesanACP);
        intentCourier.setAction("acp.statusdelivery.oc");
        intentCourier.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intentCourier);
    }
    private void kirimACPTerimaConfirmedDeliveryBranchkeCourier(String pesanACP){
        System.out.println("masuk kirimACPTerimaConfirmedDeliveryBranchkeCourier");
        Intent intentCourier = new Intent("pesan");
        intentCourier.putExtra("status",statusConfirmedDeliveryCourierFromOC);
        intentCourier.putExtra("isi",pesanACP);
        intentCourier.setAction("acp.statusdelivery.kurir");
        intentCourier.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intentCourier);
    }
    private void kirimACPRequestDeliveryRejectedBranchkeCourier(String pesanACP){
        System.out.println("masuk kirimACPRequestDeliveryRejectedBranchkeCourier");
        Intent intentCourier = new Intent("pesan");
        intentCourier.putExtra("status",statusRequestDeliveryRejectedCourierFromOC);
        intentCourier.putExtra("isi",pesanACP);
        intentCourier.setAction("acp.statusdelivery.kurir");
        intentCourier.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intentCourier);
    }
    private void kirimACPRequestDeliveryAcceptedByOtherkeCourier(String pesanACP){
        System.out.println("masuk kirimACPRequestDeliveryAcceptedByOtherkeCourier");
        Intent intentCourier = new Intent("pesan");
        intentCourier.putExtra("status",statusRequestDeliveryAcceptByOtherCourierFromOC);
        intentCourier.putExtra("isi",pesanACP);
        intentCourier.setAction("acp.statusdelivery.kurir");
        intentCourier.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intentCourier);
    }
    private void kirimACPTerimaConfirmDeliveryBranchkeCourier(String pesanACP){
        System.out.println("masuk kirimACPTerimaConfirmDeliveryBranchkeCourier");
        Intent intentCourier = new Intent("pesan");
        intentCourier.putExtra("status",statusRequestDeliveryCourierFromOC);
        intentCourier.putExtra("isi",pesanACP);
        intentCourier.setAction("acp.statusdelivery.kurir");
        intentCourier.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intentCourier);
    }

    /**
     * Fields 4, 7 and 8 hold item name, stock and minimum. With "Rice" at index 4 and "3" at index
     * 7, the line reads "Rice stock is low. Only " plus 3 formatted by setSaparatorUang plus "
     * stock left". A missing or non-numeric field throws and is only printed, so nothing is shown.
     */
    private void showNotificationStokLimit(String acpString){
        sharedPreferencesNotifikasiStokLimit = new SharedPreferencesNotifikasiStokLimit(ctx);

        String isiNamaBarang;
        String jumlahStok;
        String isiMinimumStok;


        String isiNotif;
        List<String> lStr = Splitter.on("#").splitToList(acpString);
        try{
            isiNamaBarang = lStr.get(4);
            jumlahStok = FungsiUmum.setSaparatorUang(Double.parseDouble(lStr.get(7)));
            isiMinimumStok = lStr.get(8);
            isiMinimumStok = FungsiUmum.setSaparatorUang(Double.parseDouble(isiMinimumStok));
            isiNotif = isiNamaBarang + " stock is low. Only " + jumlahStok + " stock left";
            // The new line is handed to the preference store before the list is read back, so the
            // size check below counts whatever that store now returns.
            sharedPreferencesNotifikasiStokLimit.setIsiNotifStokLimit(isiNotif);

            List<String> myPrefList = new ArrayList<>();
            myPrefList.addAll(sharedPreferencesNotifikasiStokLimit.getIsiNotifStokLimit());

            NotificationManager notificationManager = (NotificationManager) ctx
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder mBuilder;

            // Channels are required from API 26. Creating an existing channel id again only
            // updates its name, so the importance and sound stay as first created.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                String channelId = "channel-Stock-Notification";
                NotificationChannel channel = new NotificationChannel (
                        channelId,
                        "Channel Stock Notification",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);

                // With more than one stored entry, the collapsed text is the count followed by a
                // resource string, such as "3 ..."; with one entry it is the line itself.
                mBuilder = new NotificationCompat.Builder(ctx, channelId)
                        .setSmallIcon(gbs.omegabiz.cloud.R.drawable.ic_notification)
                        .setContentTitle("Stock Notification")
                        .setContentText((myPrefList.size() > 1) ? myPrefList.size()+" "+ctx.getResources().getString(gbs.omegabiz.cloud.R.string.notifikasi_lebih_dari_1_pesan_stok_limit) : isiNotif)
                        .setDefaults(Notification.DEFAULT_ALL);
            }else{
                // This branch runs only below API 26, so the priority conditional always picks
                // PRIORITY_HIGH. Below API 21 the small icon falls back to the launcher icon.
                mBuilder = new NotificationCompat.Builder(ctx)
                        .setSmallIcon(Build.VERSION.SDK_INT < 21 ? R.drawable.ic_launcher : gbs.omegabiz.cloud.R.drawable.ic_notification)
                        .setContentTitle("Stock Notification")
                        .setContentText((myPrefList.size() > 1) ? myPrefList.size()+" "+ctx.getResources().getString(gbs.omegabiz.cloud.R.string.notifikasi_lebih_dari_1_pesan_stok_limit) : isiNotif)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Build.VERSION.SDK_INT < 26 ? Notification.PRIORITY_HIGH : NotificationManager.IMPORTANCE_HIGH)
                        .setAutoCancel(true);

                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    mBuilder.setColor(ctx.getResources().getColor(gbs.omegabiz.cloud.R.color.orange2));
                }
            }

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setBigContentTitle("Stock Notification");
            // Iterates from the end, so the last entry of the stored list becomes the first line:
            // [a, b, c] shows c, b, a in the expanded view.
            for(int i = myPrefList.size()-1; i >= 0; i--){
                inboxStyle.addLine(myPrefList.get(i));
            }
            mBuilder.setStyle(inboxStyle);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
            Intent resultIntent = new Intent(ctx, DashBoard.class);
            // This extra asks DashBoard to scroll to its stock-limit section when it is opened
            // from the notification.
            resultIntent.putExtra(DashBoard.namaIntentScroll,DashBoard.scrollToStokLimit);
            stackBuilder.addNextIntent(resultIntent);

            PendingIntent resultPendingIntent;

            // From API 31 a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE.
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target and
            // refreshes its extras.
            if (android.os.Build.VERSION.SDK_INT < 31){
                resultPendingIntent = PendingIntent.getActivity(ctx, 0,
                        resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }else{
                resultPendingIntent = PendingIntent.getActivity(ctx, 0,
                        resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }

            mBuilder.setContentIntent(resultPendingIntent);
            // Replaces the DEFAULT_ALL set earlier, so the posted notification uses the default
            // sound and vibration but not the default lights.
            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            mBuilder.setAutoCancel(true);
            // The id is fixed, so a new stock alert replaces the previous notification instead of
            // stacking; the inbox lines keep the history.
            notificationManager.notify(Setting_variabel_OC.idNotifStokLimit, mBuilder.build());

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private void addNotificationOrderHub(String acpString){

    }
    /**
     * Saves the raw delivery request in courier preferences through a new helper instance rather
     * than the cached field.
     */
    private void addNotificationOrderCourier(String acpString){
        FungsiSharedPreferencesNotifikasiCourier fspnc = new FungsiSharedPreferencesNotifikasiCourier(ctx);
        fspnc.setACPIncomingOrders(acpString);
    }
    /**
     * Tapping opens ActivityNotificationCourier with the raw message in "isiPaket". Because of
     * request code 0 and FLAG_UPDATE_CURRENT, a later request overwrites that extra in an earlier
     * pending tap.
     */
    private void showNotificationOrderCourier(String pesan){
        try{
            NotificationManager notificationManager = (NotificationManager) ctx
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder mBuilder;

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                String channelId = "channel-Order-Courier-Notification";
                NotificationChannel channel = new NotificationChannel (
                        channelId,
                        "Order Courier Notification",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);

                mBuilder = new NotificationCompat.Builder(ctx, channelId)
                        .setSmallIcon(gbs.omegabiz.cloud.R.drawable.ic_notification)
                        .setContentTitle("Order Notification")
                        .setContentText("Incoming new order")
                        .setDefaults(Notification.DEFAULT_ALL);
            }else{
                mBuilder = new NotificationCompat.Builder(ctx)
                        .setSmallIcon(Build.VERSION.SDK_INT < 21 ? R.drawable.ic_launcher : gbs.omegabiz.cloud.R.drawable.ic_notification)
                        .setContentTitle("Order Notification")
                        .setContentText("Incoming new order")
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Build.VERSION.SDK_INT < 26 ? Notification.PRIORITY_HIGH : NotificationManager.IMPORTANCE_HIGH)
                        .setAutoCancel(true);

                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    mBuilder.setColor(ctx.getResources().getColor(gbs.omegabiz.cloud.R.color.orange2));
                }
            }

            Intent notificationIntent = new Intent(ctx, ActivityNotificationCourier.class);
            notificationIntent.putExtra("isiPaket",pesan);
            PendingIntent contentIntent;

            if (android.os.Build.VERSION.SDK_INT < 31){
                contentIntent = PendingIntent.getActivity(ctx, 0,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }else{
                contentIntent = PendingIntent.getActivity(ctx, 0,
                        notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }

            mBuilder.setContentIntent(contentIntent);
            // Sets the default notification sound on the builder; from API 26 the channel's sound
            // is the one that plays.
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mBuilder.setAutoCancel(true);
            // The id idNotifOrderCourier is fixed, so only the latest courier request stays in the
            // shade.
            notificationManager.notify(Setting_variabel_OC.idNotifOrderCourier, mBuilder.build());
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * The text depends on the markers. "#REFRESH#" gives "Change in Order"; otherwise "#CANCEL#"
     * gives "Cancel Order"; otherwise the text is "Incoming new order". A
     * "#LISTOUTSTANDINGTABLEORDERFM#CANCEL#" message therefore reads "Cancel Order".
     */
    private void showNotificationOrderHub(String pesan){
        try{
            // Points at the raw resource new_notif inside this package. From API 26 the sound is
            // attached to the channel, which keeps the sound of its first creation.
            Uri customSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + ctx.getPackageName() + "/" + R.raw.new_notif);
            NotificationCompat.Builder mBuilder;
            NotificationManager notificationManager = (NotificationManager) ctx
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                String channelId = "channel-Order-Hub-Notification";
                NotificationChannel channel = new NotificationChannel (
                        channelId,
                        "Order Hub Notification",
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(customSound, audioAttributes);
                notificationManager.createNotificationChannel(channel);

                mBuilder = new NotificationCompat.Builder(ctx, channelId)
                        .setSmallIcon(gbs.omegabiz.cloud.R.drawable.ic_notification)
                        .setContentTitle("Order Hub Notification")
                        .setContentText(pesan.contains("#REFRESH#") ? "Change in Order" : (pesan.contains("#CANCEL#") ? "Cancel Order" : "Incoming new order"))
                        .setDefaults(Notification.DEFAULT_ALL);
            }else{
                mBuilder = new NotificationCompat.Builder(ctx)
                        .setSmallIcon(Build.VERSION.SDK_INT < 21 ? R.drawable.ic_launcher : gbs.omegabiz.cloud.R.drawable.ic_notification)
                        .setContentTitle("Order Hub Notification")
                        .setContentText(pesan.contains("#REFRESH#") ? "Change in Order" : (pesan.contains("#CANCEL#") ? "Cancel Order" : "Incoming new order"))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Build.VERSION.SDK_INT < 26 ? Notification.PRIORITY_HIGH : NotificationManager.IMPORTANCE_HIGH)
                        .setAutoCancel(true);

                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    mBuilder.setColor(ctx.getResources().getColor(gbs.omegabiz.cloud.R.color.orange2));
                }
            }

            Intent notificationIntent;
            // Opens Login_Activity when it is flagged active and ActivityRequestOrder otherwise.
            // Both get activity=orderhub and FLAG_ACTIVITY_NEW_TASK, which a start from outside an
            // activity needs.
            if(Login_Activity.active){
                notificationIntent = new Intent(ctx, Login_Activity.class);
            }else{
                notificationIntent = new Intent(ctx, ActivityRequestOrder.class);
            }

            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.putExtra("activity","orderhub");

            PendingIntent contentIntent;

            if (android.os.Build.VERSION.SDK_INT < 31){
                contentIntent = PendingIntent.getActivity(ctx, 0,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }else{
                contentIntent = PendingIntent.getActivity(ctx, 0,
                        notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }

            mBuilder.setContentIntent(contentIntent);
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mBuilder.setAutoCancel(true);

            Notification n = mBuilder.build();
            // Assigning replaces every flag the builder set, so the notification carries only
            // FLAG_INSISTENT. Its sound repeats until it is cancelled or the shade is opened, for
            // example through the idNotifOrderMasuk cancel in onReceive.
            n.flags = Notification.FLAG_INSISTENT;

            notificationManager.notify(Setting_variabel_OC.idNotifOrderMasuk, n);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Shows field 3 of the message as the expanded body; for "x#K1#NOTIFICATIONIOT#Door open" that
     * is "Door open".
     */
    private void showNotificationIOT(String acpString){
        String isiIOT;
        List<String> lStr = Splitter.on("#").splitToList(acpString);
        try{
            isiIOT = lStr.get(3);

            NotificationManager notificationManager = (NotificationManager) ctx
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder mBuilder;

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                String channelId = "channel-IOT-Notification";
                NotificationChannel channel = new NotificationChannel (
                        channelId,
                        "Channel IOT Notification",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);

                mBuilder = new NotificationCompat.Builder(ctx, channelId)
                        .setSmallIcon(gbs.omegabiz.cloud.R.drawable.ic_notification)
                        .setContentTitle("IOT Notification")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(isiIOT))
                        .setDefaults(Notification.DEFAULT_ALL);
            }else{

                mBuilder = new NotificationCompat.Builder(ctx)
                        .setSmallIcon(Build.VERSION.SDK_INT < 21 ? R.drawable.ic_launcher : gbs.omegabiz.cloud.R.drawable.ic_notification)
                        .setContentTitle("IOT Notification")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(isiIOT))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Build.VERSION.SDK_INT < 26 ? Notification.PRIORITY_HIGH : NotificationManager.IMPORTANCE_HIGH)
                        .setAutoCancel(true);

                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    mBuilder.setColor(ctx.getResources().getColor(gbs.omegabiz.cloud.R.color.orange2));
                }
            }

            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            mBuilder.setAutoCancel(true);
            // The id idNotifIOT is fixed, so each alert replaces the last one. Failures in parsing
            // or posting are only printed.
            notificationManager.notify(Setting_variabel_OC.idNotifIOT, mBuilder.build());

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * From API 26 the builder is given a channel, and the fixed id idNotifApprovalOnline means a
     * new claim error replaces the previous one.
     */
    private void showNotificationClaimError(){
        // The launcher icon is used on every API level, unlike the other notifications, which
        // switch icons by level.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Approval Online")
                .setContentText("Claim Error")
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Build.VERSION.SDK_INT >= 26 ? NotificationManager.IMPORTANCE_HIGH : Notification.PRIORITY_HIGH)
                .setAutoCancel(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String channelId = "channel-Approval-Online-Notification";
            ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(channelId,
                            "Approval Online Notification", NotificationManager.IMPORTANCE_HIGH));
            mBuilder.setChannelId(channelId);
        }

        // Tapping opens ActivityRequestOrder with aksi=REFRESH.
        Intent notificationIntent = new Intent(ctx, ActivityRequestOrder.class);
        notificationIntent.putExtra("aksi","REFRESH");
        PendingIntent contentIntent;

        if (android.os.Build.VERSION.SDK_INT < 31){
            contentIntent = PendingIntent.getActivity(ctx, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            contentIntent = PendingIntent.getActivity(ctx, 0,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        mBuilder.setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(Setting_variabel_OC.idNotifApprovalOnline, mBuilder.build());
    }

    /**
     * Copies each key/value pair into one Bundle, and a repeated key keeps its last value. The
     * Message comes from the handler's pool; sendMessage only queues it, and it is processed on
     * the handler's Looper thread.
     */
    private void sendHandler(ArrayList<gbs.rizki.elsa.BroadcastReceiverACP.IsiParameterHandler> isiParam, Handler h){
        if(h != null){
            Message message;

            message = h.obtainMessage();

            Bundle bundle = new Bundle();
            for(int i = 0;i<isiParam.size();i++){
                bundle.putString(isiParam.get(i).key,isiParam.get(i).isi);
            }
            message.setData(bundle);

            h.sendMessage(message);
        }
    }

    /**
     * A key/value pair collected by onReceive and flattened into the Bundle by sendHandler; the
     * keys used are "status" and "isi".
     */
    private class IsiParameterHandler {
        public String key;
        public String isi;
        public IsiParameterHandler(String tempKey, String tempIsi){
            key = tempKey;
            isi = tempIsi;
        }
    }

}
