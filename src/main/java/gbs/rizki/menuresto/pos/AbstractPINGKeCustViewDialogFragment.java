/*
 * Runs the same customer-view heartbeat as the activity variant, for a DialogFragment, registering
 * the receiver on the host activity. When Setting_variabel_OC.email_CustView is non-empty, a PING
 * is sent and a Handler runnable is posted every waktuPING ms. A broadcast with the receiver's
 * action zeroes percobaan and restarts the wait; otherwise the next tick at the limit shows a
 * non-cancelable RETRY warning. onCreate captures the activity, builds receiver and runnable, then
 * calls setAwalPing. onResume restarts the cycle, and onPause and onDestroyView stop it.
 */
package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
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

public abstract class AbstractPINGKeCustViewDialogFragment extends DialogFragment implements InterfacePINGKeCustView{
    /**
     * Created with the fragment, so it binds to the looper of the constructing thread and every
     * tick runs there.
     */
    Handler handlerPINGkeCustView = new Handler();
    int percobaan = 0;
    /**
     * Example: setAwalPing sends at once, making percobaan 1, so with no reply the first tick
     * 30000 ms later shows the warning. After a reply, one more PING goes out first, giving up to
     * 60 s before the warning.
     */
    final int maxPercobaan = 1, waktuPING = 30000;
    Runnable runCekPINGkeCustView;
    BroadcastReceiver broadcastACPkeCustView;
    IntentFilter intentFilterACPkeCustView;
    AlertDialog alertDialogPesanGagalKonekCustView;
    /**
     * Receiver registration, unregistration and the dialog all go through this captured activity,
     * not through getActivity() at call time.
     */
    Activity activityAbstract;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs after the fragment is attached, so getActivity() is available here for the
        // calls that follow.
        activityAbstract = getActivity();

        intentFilterACPkeCustView = new IntentFilter("com.omega.pos.custview");
        // Any intent with the filter's action counts as a reply, and its contents are ignored.
        broadcastACPkeCustView  = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(!Setting_variabel_OC.email_CustView.equals("")) {
                    // The tags "1" and "2" separate a reset caused by a broadcast from one caused
                    // by the RETRY button.
                    Log.e("resetTimerPINGkeCustView","1");
                    resetTimerPINGkeCustView();
                }
            }
        };

        runCekPINGkeCustView = new Runnable() {
            @Override
            public void run() {
                // Without a reply since the last send, percobaan stays at the maximum and the
                // failure dialog is shown instead of another PING.
                if(percobaan >= maxPercobaan){
                    showPesanGagalKonekCustView();
                } else {
                    sendPINGkeCustView();
                    setTimerPINGKeCustView();
                }
            }
        };

        // This needs activityAbstract, the receiver and the runnable, so it comes last in
        // onCreate.
        setAwalPing();
    }

    @Override
    public void setAwalPing() {
        if(!Setting_variabel_OC.email_CustView.equals("")){
            // Dropping any earlier registration and pending tick first leaves exactly one of each
            // afterwards.
            unregisterBroadcastACPCustView();
            removePING();

            registerBroadcastACPCustView();
            sendPINGkeCustView();
            setTimerPINGKeCustView();
        }
    }

    void registerBroadcastACPCustView() {
        activityAbstract.registerReceiver(broadcastACPkeCustView, intentFilterACPkeCustView);
    }

    void removePING(){
        if(alertDialogPesanGagalKonekCustView != null && alertDialogPesanGagalKonekCustView.isShowing())
            alertDialogPesanGagalKonekCustView.dismiss();

        // Without this removal, each reset would add another scheduled runnable, multiplying PINGs
        // and checks.
        handlerPINGkeCustView.removeCallbacks(runCekPINGkeCustView);
    }

    @Override
    public void resetTimerPINGkeCustView(){
        Log.i("proses acp ping ke custview","di reset");
        removePING();
        percobaan = 0;
        // Only the wait restarts here; the next PING is sent one waktuPING later by the runnable.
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
        // The count rises with every send and returns to zero only through
        // resetTimerPINGkeCustView.
        percobaan++;
        Log.e("proses ping ke custview", ""+percobaan);
    }

    void unregisterBroadcastACPCustView() {
        try{
            activityAbstract.unregisterReceiver(broadcastACPkeCustView);
        }catch (Exception ex){
            // receiver not registered yet
        }
    }

    void showPesanGagalKonekCustView(){
        if(alertDialogPesanGagalKonekCustView == null){
            // The dialog is made once and reused, so its message shows the email value from the
            // first failure.
            alertDialogPesanGagalKonekCustView = new AlertDialog.Builder(activityAbstract).create();
            alertDialogPesanGagalKonekCustView.setTitle("WARNING");
            alertDialogPesanGagalKonekCustView.setMessage("Cannot connect to customer view " +
                    Setting_variabel_OC.email_CustView);
            alertDialogPesanGagalKonekCustView.setCancelable(false);
            alertDialogPesanGagalKonekCustView.setButton("RETRY", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    Log.e("resetTimerPINGkeCustView","2");
                    resetTimerPINGkeCustView();
                }
            });
        }

        // This guard stops a second show() while the warning is already on screen.
        if(!alertDialogPesanGagalKonekCustView.isShowing())
            alertDialogPesanGagalKonekCustView.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("event","onResume");
        // The receiver and the PING tick are both restored here.
        if(!Setting_variabel_OC.email_CustView.equals("")) {
            registerBroadcastACPCustView();
            // Resetting zeroes any count left from before the pause, so resuming does not raise
            // the warning at once.
            resetTimerPINGkeCustView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("event","onPause");
        unregisterBroadcastACPCustView();
        removePING();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("event","onDestroyView");
        unregisterBroadcastACPCustView();
        // The cycle stops when the view goes, so no tick tries to show a dialog over a fragment
        // without a view.
        removePING();
    }
}
