/*
 * Sends a wash-finished notice to a customer and waits for the acknowledgement: kirimACPWashDone
 * tags the notice with a fresh random code, shows a blocking dialog with a cancel button and
 * resends every five seconds. Acknowledgements arrive as broadcasts on acp.wash.done with status
 * CUCISELESAI; they must contain #qrcode#WASHDONERECEIVED#, end with the pending code and carry
 * the same email in field 4. A match dismisses the dialog, shows a toast and calls
 * dapatBalesanDariACP, and any dismissal unregisters the receiver and clears the code and timer.
 */
package gbs.rizki.fungsi;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.TextViewSerif;

public class FungsiKirimACPKonfirmasiCucianSelesai {
    BroadcastReceiver broadcast;
    IntentFilter intentFilter;
    private static final String RECEIVED = "RECEIVED";
    public static final String intentFilterWashDone = "acp.wash.done";

    /**
     * An empty kodeAcak means nothing is pending; the receiver ignores acknowledgements while it
     * is empty.
     */
    private String kodeAcak = "",email = "";
    TextViewSerif txt_pesan_dialog;
    AlertDialog pDialogShowDialog;
    private Context ctx;
    private InterfaceFungsiKirimACPKonfirmasiCucianSelesai inter;
    private boolean tungguKonfirmasi = false;
    private Handler handlerKirimBalik = new Handler();

    public FungsiKirimACPKonfirmasiCucianSelesai(Context ctx, InterfaceFungsiKirimACPKonfirmasiCucianSelesai inter){
        this.ctx = ctx;
        this.inter = inter;
    }

    /**
     * The email and code saved here are reused by every resend; the dialog, which also registers
     * the receiver, and the timer start after the first send.
     */
    public void kirimACPWashDone(String email){
        this.email = email;
        kodeAcak = String.valueOf(FungsiUmum.getKodeAcak());
        FungsiKirimACP.kirim_acp_ke_customer_cuci_selesai(email,kodeAcak);
        Log.e("kirimacp","oke");
        tungguKonfirmasi=true;
        showDialogLoading();
        setTimerKirimACP();
    }

    public static boolean cekACPPesanWASHDONERECEIVED(String pesan){
        return pesan.contains("#qrcode#WASHDONERECEIVED#");
    }

    public void cekACPWASHDONERECEIVED(String isiRequestPay) {
        String[] splitIsi = isiRequestPay.split("#");
        // splitIsi[splitIsi.length - 1]= kode acak & splitIsi[4]= email
        FungsiUmum.showLog("splitIsi[4]", splitIsi[splitIsi.length - 1] + ":" + kodeAcak + "<>" + email + ":" + splitIsi[4]);

        if(splitIsi[splitIsi.length-1].equals(kodeAcak)&&splitIsi[4].equalsIgnoreCase(email)){
            Log.e("proses", "cekACPREQUESTPAYDigit true");
            // Emptying the code first makes later duplicate acknowledgements fail the receiver's
            // check.
            kodeAcak = "";
            setDismissDialog();
            Toast.makeText(ctx, ctx.getString(R.string.judul_pesan_telah_terkirim), Toast.LENGTH_LONG).show();
            inter.dapatBalesanDariACP();
        }
    }

    /**
     * Registers the receiver before showing the dialog; the dialog ignores back and outside taps.
     */
    public void showDialogLoading(){
        StartBroadcast();
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_loading_cancel_custom, null);
        pDialogShowDialog = new AlertDialog.Builder(ctx).create();
        pDialogShowDialog.setCancelable(false);
        txt_pesan_dialog = view.findViewById(R.id.txt_pesan);
        Button batal = view.findViewById(R.id.btn_cancel);
        txt_pesan_dialog.setText(ctx.getString(R.string.judul_pesan_kirim_konfirmasi));

        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only closes the dialog and clears local state; no message is sent to
                // the customer.
                setDismissDialog();
                tungguKonfirmasi=false;
            }
        });

        pDialogShowDialog.setView(view);
        pDialogShowDialog.show();
    }
    /**
     * Forwards only CUCISELESAI broadcasts whose text carries the WASHDONERECEIVED marker, and
     * only while a code is pending.
     */
    private void inisialisasiBroadcast() {
        try {
            broadcast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String status = intent.getStringExtra("status");
                    Log.e("data ", String.valueOf(status));
                    if(status!=null){
                        if(status.equals("CUCISELESAI")){
                            String item = intent.getStringExtra("isi");
                            if(cekACPPesanWASHDONERECEIVED(item)&&!kodeAcak.equals("")){
                                Log.i("isi_pesan1 ", item);
                                cekACPWASHDONERECEIVED(item);
                            }
                        }
                    }
                }
            };
            intentFilter = new IntentFilter(intentFilterWashDone);
        } catch (Exception e) {

        }
    }

    private void regBroadcast() {
        try {
            // On Android 13 and later the receiver is not exported, so only this app's broadcasts
            // reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ctx.registerReceiver(broadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ctx.registerReceiver(broadcast, intentFilter);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Unregistering first keeps a repeated send from leaving the previous receiver registered.
     */
    private void StartBroadcast() {
        unregBroadcast();
        inisialisasiBroadcast();
        regBroadcast();

    }

    /**
     * broadcast stays non-null after unregistering, so a repeat call throws and the exception is
     * swallowed.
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
     * Acts only while the dialog is showing, so cleanup runs once per round; if the dialog is
     * already gone, this method does not cancel the timer.
     */
    void setDismissDialog(){
        if(pDialogShowDialog!=null) {
            if (pDialogShowDialog.isShowing()) {
                pDialogShowDialog.dismiss();
                unregBroadcast();
                clearAll();
            }
        }
    }

    void removeTimerKirimACP(){
        handlerKirimBalik.removeCallbacks(kirimACP);
    }

    /**
     * Removing first keeps at most one resend pending.
     */
    void setTimerKirimACP(){
        removeTimerKirimACP();
        handlerKirimBalik.postDelayed(kirimACP, 5000);
    }

    /**
     * Resends the notice with the same code every 5000 ms while tungguKonfirmasi is true; clearing
     * the flag ends the chain.
     */
    Runnable kirimACP = new Runnable() {

        public void run() {
            if(tungguKonfirmasi) {
                FungsiKirimACP.kirim_acp_ke_customer_cuci_selesai(email,kodeAcak);
                setTimerKirimACP();
            }
        }
    };

    /**
     * Stops resending and empties kodeAcak, so any later acknowledgement is ignored.
     */
    public void clearAll(){
        removeTimerKirimACP();
        kodeAcak = "";
        tungguKonfirmasi = false;
    }
}
