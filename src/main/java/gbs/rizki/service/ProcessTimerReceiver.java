/*
 * Starts an offline data sync each time its broadcast arrives, but only while both OFFLINE_MODE
 * and startAutoSyncOffline are set. When the sync task reports success, it sends a broadCastSync
 * broadcast with isSync false.
 */
package gbs.rizki.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.fungsi.OfflineDataSyncTask;

public class ProcessTimerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("ProcessTimerReceiver","terima broadcast");
        boolean debug = Login_Activity.debug;
        if (Setting_variabel_OC.OFFLINE_MODE) {
            if (Setting_variabel_OC.startAutoSyncOffline) {
                Log.e("ProcessTimerReceiver","masuk");
                if (debug) Log.e("proses auto sync", "terima broadcast");
                InterfaceUmum.interfaceUpdateIsCustCome updateIsCustCome = new InterfaceUmum.interfaceUpdateIsCustCome() {
                    @Override
                    public void prosesSukses() {
                        Bundle extras = intent.getExtras();
                        // Declared after the extras are read, so intent on the line above still
                        // refers to the received broadcast.
                        Intent intent = new Intent("broadCastSync");
                        intent.putExtra("isSync", false);
                        context.sendBroadcast(intent);
                    }
                };
                OfflineDataSyncTask syncTask = new OfflineDataSyncTask(context, true, updateIsCustCome);
                // THREAD_POOL_EXECUTOR can run tasks in parallel, so broadcasts that arrive close
                // together may start overlapping syncs.
                syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}
