/*
 * Runs one pay, top-up or refund confirmation round with a customer. kirimACPREQUEST sends the
 * request tagged with a fresh random code, shows a blocking dialog with a cancel button, and
 * resends the request every five seconds until an answer arrives. Answers arrive as broadcasts on
 * acp.status4digit, or as Handler messages, whose status is REQUEST4DIGIT; the text must carry a
 * #<jenis>YES# or #<jenis>NO# marker or REQUESTPAYRECEIVED, with the pending code as its last '#'
 * field. kodeAcak, tungguKonfirmasi, the dialog and the receiver are shared state: an empty
 * kodeAcak means no request is pending, and dismissing the dialog unregisters the receiver, stops
 * the resend timer and hands ACP reception back to the activity's Handler.
 */
package gbs.rizki.fungsi;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.menuresto.TextViewSerif;

public class FungsiKirimACPKonfirmasi4Digit {
    BroadcastReceiver broadcast;
    IntentFilter intentFilter;
    static final String RECEIVED = "RECEIVED";
    public static final String REQUESTPAY = "REQUESTPAY";
    public static final String REQUESTTOPUP = "REQUESTTOPUP";
    public static final String REQUESTREFUND = "REQUESTREFUND";
    public static final String REQUESTPAYYESRECEIVED = "REQUESTPAYYESRECEIVED";
    public static final String REQUESTPAYRECEIVED = "REQUESTPAYRECEIVED";
    public static final String REQUESTPAYNORECEIVED = "REQUESTPAYNORECEIVED";
    public static final String intentFilterStatus4Digit = "acp.status4digit";

    TextViewSerif txt_pesan_dialog;
    AlertDialog pDialogShowQRCode;
    /**
     * kodeAcak holds the code of the pending request; it is emptied once an answer is handled, on
     * dismissal and in clearAllKirimOTP, and the receiver ignores replies while it is empty.
     */
    String kodeAcak="",email="",jenis="";
    final String YES = "YES",NO = "NO",CANCEL = "CANCEL";
    InterfaceKirimACP4Digit inter;
    Context ctx;
    /**
     * Order in which request kinds are tried by the getJenis lookups and cekACPPesanREQUESTALL;
     * the first kind whose marker appears wins.
     */
    String[] list = {REQUESTPAY,REQUESTTOPUP,REQUESTREFUND};
    Handler handlerKirimBalik = new Handler();
    /**
     * Set between sending a request and getting RECEIVED, an answer or a cancel; the resend
     * Runnable only re-sends and re-arms itself while it is true.
     */
    boolean tungguKonfirmasi=false;
    double nominal=0;
    String kodeNota="";

    public FungsiKirimACPKonfirmasi4Digit(){

    }

    public FungsiKirimACPKonfirmasi4Digit(InterfaceKirimACP4Digit m,Context ctx,String jenis){
        inter = m;
        this.ctx = ctx;
        this.jenis = jenis;
    }

    /**
     * Starts a round: the fields saved here are reused by every resend, and the dialog (which also
     * registers the receiver) and the 5-second resend timer start only after the first send.
     */
    public void kirimACPREQUEST(String email, double nominal, String kodeNota){
        this.nominal = nominal;
        this.kodeNota = kodeNota;
        kodeAcak = String.valueOf(FungsiUmum.getKodeAcak());
        this.email = email;
        FungsiKirimACP.kirim_acp_ke_customer_request_pay(email,nominal,ctx,kodeAcak,kodeNota,jenis);
        Log.e("kirimacp","oke");
        tungguKonfirmasi=true;
        showDialogLoading();
        setTimerKirimACPOTP();
    }

    /**
     * Tells the customer the request was withdrawn, e.g. the text "CANCEL REQUESTPAY", tagged with
     * a new random code rather than the pending one.
     */
    public void kirimACPRequestCancel(String email,String jenis){
        FungsiKirimACP.kirimPesanKeIKError(email,CANCEL+" "+jenis,ctx,""+FungsiUmum.getKodeAcak());
    }

    /**
     * Maps an answer to its acknowledgement name: "#REQUESTTOPUPNO#" in the text gives
     * "REQUESTTOPUPNORECEIVED". A bare REQUESTPAYRECEIVED does not count here, and text with no
     * YES/NO marker gives "".
     */
    public String getJenisACPPesanREQUESTbukanRECEIVED(String pesan){
        String jenis = "";
        for(int i=0;i<list.length;i++){
            if(cekACPPesanREQUESTSemuaJenisBukanRECEIVED(pesan,list[i])){
                jenis = getJenisYESatauNO(pesan,list[i]);
                break;
            }
        }

        if(!jenis.equals(""))
            jenis = jenis+RECEIVED;

        return jenis;
    }

    /**
     * Appends YES only when the #<jenis>YES# marker is present, so any other text, even one with
     * no marker at all, yields the NO form.
     */
    public String getJenisYESatauNO(String isiPesan,String jenis){
        if(cekACPPesanREQUESTYESNO(isiPesan,jenis,true))
            jenis+=YES;
        else
            jenis+=NO;
        return jenis;
    }

    /**
     * Returns the first kind in list that the message matches, or "" for none; because
     * cekACPPesanREQUEST also accepts REQUESTPAYRECEIVED, such an acknowledgement reports
     * REQUESTPAY, the first entry.
     */
    public String getJenisACPPesanREQUEST(String pesan){
        String jenis = "";
        for(int i=0;i<list.length;i++){
            if(cekACPPesanREQUEST(pesan,list[i])){
                jenis = list[i];
                break;
            }
        }
        return jenis;
    }

    public boolean cekACPPesanREQUESTALL(String pesan){
        boolean result = false;
        for(int i=0;i<list.length;i++){
            if(cekACPPesanREQUEST(pesan,list[i])){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Accepts a YES or NO marker for this kind, or REQUESTPAYRECEIVED whatever the kind is.
     */
    public boolean cekACPPesanREQUEST(String pesan,String jenis){
        return cekACPPesanREQUESTYESNO(pesan,jenis,true)||cekACPPesanREQUESTYESNO(pesan,jenis,false)||cekACPPesanREQUESTPAYRECEIVED(pesan);
    }

    public boolean cekACPPesanREQUESTSemuaJenisBukanRECEIVED(String pesan,String jenis){
        return cekACPPesanREQUESTYESNO(pesan,jenis,true)||cekACPPesanREQUESTYESNO(pesan,jenis,false);
    }

    public boolean cekACPPesanREQUESTYESNO(String pesan, String jenis,boolean yes){
        // Plain substring test; the '#' delimiters around the marker keep it from matching a
        // longer word such as REQUESTPAYYESRECEIVED.
        return pesan.contains(getACPPesanREQUESTYESNO(jenis,yes));
    }

    public boolean cekACPPesanREQUESTPAYRECEIVED(String pesan){
        return pesan.contains(REQUESTPAYRECEIVED);
    }

    /**
     * Builds the marker, e.g. REQUESTREFUND with yes=false gives "#REQUESTREFUNDNO#"; the logged
     * string is the same marker.
     */
    public String getACPPesanREQUESTYESNO(String jenis,boolean yes){
        Log.e("isi acp request",tambahPager(jenis+((yes) ? YES:NO)));
        return tambahPager(jenis+((!yes) ? NO:YES));
    }

    /**
     * Returns the text after the marker: the YES marker if the message has one, otherwise the NO
     * marker. For "#REQUESTPAYYES#a#b#7" with jenis REQUESTPAY the result is "a#b#7".
     */
    public String getPesanACP(String pesan,String jenis){
        pesan = pesan.substring(pesan.indexOf(getACPPesanREQUESTYESNO(jenis,cekACPPesanREQUESTYESNO(pesan,jenis,true)))+getACPPesanREQUESTYESNO(jenis,cekACPPesanREQUESTYESNO(pesan,jenis,true)).length());
        return pesan;
    }

    /**
     * Returns the text before the first '#', the whole message when there is no '#', and "" when
     * it starts with '#' or the split fails.
     */
    public String getEmailDariPesanACP4Digit(String isipesan) {
        String email = "";
        try {
            String splitemail = isipesan.split("#")[0];
            email=splitemail;
        }catch (Exception e){

        }
        return email;
    }

    /**
     * Validates an answer for the pending request. split drops trailing empty strings, so the last
     * element is the last non-empty field, and it must equal kodeAcak. Example: kodeAcak "4821"
     * and text "#REQUESTPAYYES#x#4821" give payload "x#4821" and last field "4821"; with the YES
     * marker the request is approved.
     */
    public void cekACPREQUESTPAYDigit(String isiRequestPay) {
        String isiPaket = getPesanACP(isiRequestPay,jenis);
        String[] splitIsi = isiPaket.split("#");

        if(splitIsi[splitIsi.length-1].equals(kodeAcak)&&(cekACPPesanREQUESTYESNO(isiRequestPay,jenis,true)||cekACPPesanREQUESTPAYRECEIVED(isiRequestPay))){
            // REQUESTPAYRECEIVED only acknowledges delivery: the dialog text changes and resending
            // stops while the dialog is showing, but kodeAcak and the receiver stay, so the later
            // YES or NO is still handled.
            if(cekACPPesanREQUESTPAYRECEIVED(isiRequestPay)){
                if(txt_pesan_dialog!=null) {
                    if (pDialogShowQRCode != null && pDialogShowQRCode.isShowing()) {
                        txt_pesan_dialog.setText(ctx.getString(R.string.judul_pesan_menunggu_konfirmasi));
                        tungguKonfirmasi=false;
                        removeTimerKirimACPOTP();

                    }
                }
            }else {
                Log.e("proses", "cekACPREQUESTPAYDigit true");
                // Emptying the code before dismissing makes any duplicate answer still in flight
                // fail the receiver's non-empty check.
                kodeAcak = "";
                setDismissShowQRCodeMerchantPay();
                Toast.makeText(ctx, "Confirmation has been approved", Toast.LENGTH_LONG).show();
                inter.jikaPesanSesuaiFormatREQUESTPAY(true);
            }
        }else{
            // A wrong code, a NO marker, or a RECEIVED without the matching code all end the round
            // as rejected; only a reply that is not an explicit NO also sends the customer a retry
            // notice.
            Log.e("isiPaket",isiRequestPay);
            kodeAcak = "";
            setDismissShowQRCodeMerchantPay();
            if(cekACPPesanREQUESTYESNO(isiRequestPay,jenis,false)){
                Log.e("proses", "cekACPREQUESTPAYDigit false dijawab NO");
            }else {
                Log.e("proses", "cekACPREQUESTPAYDigit false");
                FungsiKirimACP.kirimPesanKeIKError(email,"Please Try Again",ctx,kodeAcak);
            }
            Toast.makeText(ctx,"Confirmation has been rejected", Toast.LENGTH_LONG).show();
            inter.jikaPesanSesuaiFormatREQUESTPAY(false);
        }
    }

    /**
     * Registers the receiver before the dialog appears so no answer is missed; the dialog ignores
     * back and outside taps, leaving the cancel button or an answer as the only ways out.
     */
    public void showDialogLoading(){
        StartBroadcast();
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_loading_cancel_custom, null);
        pDialogShowQRCode = new AlertDialog.Builder(ctx).create();
        pDialogShowQRCode.setCancelable(false);
        txt_pesan_dialog = view.findViewById(R.id.txt_pesan);
        Button batal = view.findViewById(R.id.btn_cancel);
        txt_pesan_dialog.setText(ctx.getString(R.string.judul_pesan_kirim_konfirmasi));

        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal runs first and already clears kodeAcak and the timer; the cancel
                // message still uses the saved email and jenis.
                setDismissShowQRCodeMerchantPay();
                kirimACPRequestCancel(email,jenis);
                tungguKonfirmasi=false;
            }
        });

        pDialogShowQRCode.setView(view);
        pDialogShowQRCode.show();
    }
    /**
     * Builds a new receiver on each call; it forwards only REQUEST4DIGIT broadcasts that match
     * this jenis while a code is pending.
     */
    private void inisialisasiBroadcast() {
        try {
            broadcast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String status = intent.getStringExtra("status");
                    Log.e("data ", String.valueOf(status));
                    if(status!=null){
                        if(status.equals("REQUEST4DIGIT")){
                            String item = intent.getStringExtra("isi");
                            if(cekACPPesanREQUEST(item,jenis)&&!kodeAcak.equals("")){
                                Log.i("isi_pesan1 ", item);
                                cekACPREQUESTPAYDigit(item);
                            }
                        }
                    }
                }
            };
            intentFilter = new IntentFilter(intentFilterStatus4Digit);
        } catch (Exception e) {

        }
    }

    private void regBroadcast() {
        try {
            // On Android 13 and later the receiver is registered as not exported, so only
            // broadcasts sent from within this app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ctx.registerReceiver(broadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ctx.registerReceiver(broadcast, intentFilter);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Unregistering first keeps a repeated request from leaving the previous receiver registered
     * alongside the new one.
     */
    private void StartBroadcast() {
        unregBroadcast();
        inisialisasiBroadcast();
        regBroadcast();

    }

    /**
     * broadcast stays non-null after unregistering, so a second call throws from
     * unregisterReceiver and the exception is swallowed here.
     */
    private void unregBroadcast() {
        try {
            if (broadcast != null) {
                ctx.unregisterReceiver(broadcast);
            }
        } catch (Exception e) {

        }


    }

    /**
     * Does nothing unless the dialog is showing, so receiver removal, timer cancel and the
     * hand-back of ACP reception to the activity's Handler happen once per round.
     */
    void setDismissShowQRCodeMerchantPay(){
        if(pDialogShowQRCode!=null) {
            if (pDialogShowQRCode.isShowing()) {
                pDialogShowQRCode.dismiss();
                unregBroadcast();
                clearAllKirimOTP();
                FungsiKirimACP.setHandlerTerimaACP(inter.getHandlerActivity());
            }
        }
    }

    /**
     * Applies the same filtering as the broadcast receiver to answers delivered as Handler
     * messages, with status and isi read from the message bundle; the no-argument Handler runs on
     * the thread that created this object.
     */
    Handler handler_status = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String data = msg.getData().getString("status");
            Log.e("data ", data);
            if(data!=null){
                if(data.equals("REQUEST4DIGIT")){
                    String item = msg.getData().getString("isi");
                    if(cekACPPesanREQUEST(item,jenis)&&!kodeAcak.equals("")){
                        Log.i("isi_pesan1 ", item);
                        cekACPREQUESTPAYDigit(item);
                    }
                }
            }
        }
    };

    /**
     * Wraps a value in '#' delimiters, e.g. "REQUESTPAYYES" becomes "#REQUESTPAYYES#"; each
     * getRequest method below returns a fixed marker of this form.
     */
    String tambahPager(String isi){
        return "#"+isi+"#";
    }

    String getRequestPayYes(){
        return tambahPager("REQUESTPAYYES");
    }

    String getRequestPayNo(){
        return tambahPager("REQUESTPAYNO");
    }

    String getRequestTopupYes(){
        return tambahPager("REQUESTTOPUPYES");
    }

    String getRequestTopupNo(){
        return tambahPager("REQUESTTOPUPNO");
    }

    String getRequestRefundYes(){
        return tambahPager("REQUESTREFUNDYES");
    }

    String getRequestRefundNo(){
        return tambahPager("REQUESTREFUNDNO");
    }

    void removeTimerKirimACPOTP(){
        handlerKirimBalik.removeCallbacks(kirimACPOTP);
    }

    /**
     * Removing first keeps at most one resend pending, so arming the timer again does not multiply
     * sends.
     */
    void setTimerKirimACPOTP(){
        removeTimerKirimACPOTP();
        handlerKirimBalik.postDelayed(kirimACPOTP, 5000);
    }

    /**
     * Resends the same request with the same code every 5000 ms while tungguKonfirmasi holds; once
     * it is false, nothing re-posts the Runnable and the chain stops.
     */
    Runnable kirimACPOTP = new Runnable() {

        public void run() {
            if(tungguKonfirmasi) {
                FungsiKirimACP.kirim_acp_ke_customer_request_pay(email, nominal, ctx, kodeAcak,kodeNota,jenis);
                setTimerKirimACPOTP();
            }
        }
    };

    /**
     * Returns the fifth '#'-separated field (index 4), or "" when there are fewer fields or acp is
     * null; a leading '#' makes index 0 the empty string.
     */
    public static String getEmailFromACP(String acp){
        String email = "";

        try {
            String arrayACP[] = acp.split("#");
            email = arrayACP[4];
        }catch (Exception e){

        }
        return email;
    }

    // field 3 becomes the given email, field 4 the logged-in username
    public static String getFormatACPReceived(String acp, String email){
        // Rejoins the fields with '#' and no trailing delimiter; split loses trailing empty
        // fields, and with four or fewer fields the username is never inserted. Example:
        // "a#b#c#d#e#f" with email "x" gives "a#b#c#x#", then Login_Activity.username, then "#f".
        String acpBaru = "";

        try {
            String arrayACP[] = acp.split("#");
            for(int i=0;i<arrayACP.length;i++) {
                acpBaru+=((i==3)?email:((i==4)?(Login_Activity.username):arrayACP[i]));
                acpBaru+=((i+1==arrayACP.length) ? "" : "#");
            }
        }catch (Exception e){

        }
        return acpBaru;
    }

    /**
     * Stops resending and empties kodeAcak, after which the receiver and the Handler ignore any
     * further answer.
     */
    public void clearAllKirimOTP(){
        removeTimerKirimACPOTP();
        kodeAcak = "";
        tungguKonfirmasi = false;
    }

}
