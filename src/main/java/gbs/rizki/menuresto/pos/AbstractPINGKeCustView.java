/*
 * Runs a heartbeat toward the customer view address in Setting_variabel_OC.email_CustView, and
 * does nothing while that address is empty. A PING is sent through
 * Setting_variabel_OC.fungsiKirimFirebase, and a Handler runnable is posted every waktuPING ms.
 * Any broadcast with the receiver's action zeroes percobaan and restarts the wait. When the
 * runnable fires and percobaan has reached maxPercobaan, a non-cancelable warning with a RETRY
 * button is shown instead of another PING. onCreate builds the receiver and runnable before
 * setAwalPing starts the cycle, onResume restarts it, and onPause and onDestroy unregister the
 * receiver and drop the pending runnable.
 */
package gbs.rizki.menuresto.pos;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.menuresto.AbstractAllActivity;

public abstract class AbstractPINGKeCustView extends AbstractAllActivity implements InterfacePINGKeCustView{
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * the runnable, percobaan and the dialog are all touched on that thread.
     */
    Handler handlerPINGkeCustView = new Handler();
    int percobaan = 0;
    /**
     * With these values, a reply at time t zeroes the count. At t+30 s the runnable sends a PING
     * (percobaan becomes 1) and reposts itself. At t+60 s, if no broadcast came in, 1 >= 1 and the
     * warning is shown.
     */
    final int maxPercobaan = 1, waktuPING = 30000;
    Runnable runCekPINGkeCustView;
    BroadcastReceiver broadcastACPkeCustView;
    IntentFilter intentFilterACPkeCustView;
    AlertDialog alertDialogPesanGagalKonekCustView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intentFilterACPkeCustView = new IntentFilter("com.omega.pos.custview");
        // Any intent with the filter's action counts as a reply; its extras are never read.
        broadcastACPkeCustView  = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(!Setting_variabel_OC.email_CustView.equals("")) {
                    resetTimerPINGkeCustView();
                }
            }
        };

        runCekPINGkeCustView = new Runnable() {
            @Override
            public void run() {
                // Once maxPercobaan PINGs went unanswered, the failure dialog is shown instead of
                // sending again.
                if(percobaan >= maxPercobaan){
                    showPesanGagalKonekCustView();
                } else {
                    sendPINGkeCustView();
                    setTimerPINGKeCustView();
                }
            }
        };

        // This must run after the receiver and runnable are assigned, because it registers and
        // schedules them.
        setAwalPing();
    }

    @Override
    public void setAwalPing() {
        if(!Setting_variabel_OC.email_CustView.equals("")){
            // Clearing first means repeated calls leave one registration and at most one pending
            // runnable.
            unregisterBroadcastACPCustView();
            removePING();

            registerBroadcastACPCustView();
            sendPINGkeCustView();
            setTimerPINGKeCustView();
        }
    }

    void registerBroadcastACPCustView() {
        registerReceiver(broadcastACPkeCustView, intentFilterACPkeCustView);
    }

    void removePING(){
        if(alertDialogPesanGagalKonekCustView != null && alertDialogPesanGagalKonekCustView.isShowing())
            alertDialogPesanGagalKonekCustView.dismiss();

        // Both the dialog dismissal and the callback removal are needed by
        // resetTimerPINGkeCustView, so a reply hides any shown warning and never stacks a second
        // tick.
        handlerPINGkeCustView.removeCallbacks(runCekPINGkeCustView);
    }

    @Override
    public void resetTimerPINGkeCustView(){
        Log.i("proses acp ping ke custview","di reset");
        removePING();
        percobaan = 0;
        setTimerPINGKeCustView();
    }

    void setTimerPINGKeCustView(){
        handlerPINGkeCustView.postDelayed(runCekPINGkeCustView, waktuPING);
    }

    void sendPINGkeCustView(){
        String message  = "#"+Login_Activity.kodeKat+"#"+"CustomerView"+"#PING"+"#"
                +Login_Activity.username+"#";
        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(Setting_variabel_OC.email_CustView,
                "CustomerView", message, FungsiKirimFirebase.TujuanApp.OC);
        // The count holds the PINGs sent since the last reply, and the runnable compares it
        // against maxPercobaan.
        percobaan++;
        Log.e("proses ping ke custview", ""+percobaan);
    }

    void unregisterBroadcastACPCustView() {
        try{
            unregisterReceiver(broadcastACPkeCustView);
        }catch (Exception ex){
            // receiver not registered yet
        }
    }

    void showPesanGagalKonekCustView(){
        if(alertDialogPesanGagalKonekCustView == null){
            // The dialog is built only once, so its message keeps the email value from that moment
            // and later calls just reshow it.
            alertDialogPesanGagalKonekCustView = new AlertDialog.Builder(this).create();
            alertDialogPesanGagalKonekCustView.setTitle("WARNING");
            alertDialogPesanGagalKonekCustView.setMessage("Cannot connect to customer view " +
                    Setting_variabel_OC.email_CustView);
            alertDialogPesanGagalKonekCustView.setCancelable(false);
            alertDialogPesanGagalKonekCustView.setButton("RETRY", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // RETRY sends nothing at once: the count is zeroed and the next PING goes out
                    // one waktuPING later.
                    resetTimerPINGkeCustView();
                }
            });
        }

        if(!alertDialogPesanGagalKonekCustView.isShowing())
            alertDialogPesanGagalKonekCustView.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver and the PING tick are both restored here.
        if(!Setting_variabel_OC.email_CustView.equals("")) {
            registerBroadcastACPCustView();
            // Zeroing percobaan here keeps a count left from before the pause from raising the
            // warning on the first tick.
            resetTimerPINGkeCustView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterBroadcastACPCustView();
        // While paused, nothing is sent and no warning can appear.
        removePING();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadcastACPCustView();
        removePING();
    }
}
