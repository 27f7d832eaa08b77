/*
 * Receives ACP messages that FirebaseMessageService passes in the acp extra and rebroadcasts them
 * inside the app on the torrivo.acp action, where this service's own BroadcastReceiverACP picks
 * them up. The receiver is created and registered on a start whose intent is non-null while none
 * exists. It is dropped again on destroy or task removal, so the next start registers a fresh one.
 * The service cannot be bound.
 */
package gbs.rizki.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import gbs.rizki.elsa.BroadcastReceiverACP;
import gbs.rizki.fungsi.FungsiUmum;

import torrivo.reza.elsa.logger.Logger;

public class ACPReceiverService extends Service {
    BroadcastReceiverACP broadcastACP;

    public ACPReceiverService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null){
            if (broadcastACP == null) {
                broadcastACP = new BroadcastReceiverACP(this);
                registerBroadcastReceiverACP();
            }
            String ACT = FungsiUmum.getCekNull(intent.getStringExtra("acp"));
            // Only a non-empty acp extra is rebroadcast on torrivo.acp, the action the receiver
            // above listens for.
            if (!ACT.equals("")) {
                Intent intentMsgActivity = new Intent("torrivo.acp");
                intentMsgActivity.putExtra("acp", ACT);
                intentMsgActivity.setPackage(getPackageName());
                sendBroadcast(intentMsgActivity);
            }
        }else{
            // A null intent means the system restarted the sticky service without a pending start,
            // so with nothing to forward it stops itself.
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void registerBroadcastReceiverACP() {
        // Unregistering first keeps a receiver from being registered twice; the exception thrown
        // when unregistering one that is not registered is swallowed.
        unRegisterBroadcastReceiverACP();
        try {
            ContextCompat.registerReceiver(this, broadcastACP, new IntentFilter("torrivo.acp"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
        }
    }

    void unRegisterBroadcastReceiverACP() {
        try {
            unregisterReceiver(broadcastACP);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterBroadcastReceiverACP();
        broadcastACP = null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.WriteLog("WARN","onTaskRemoved Servis ACP","","",null,"");
        unRegisterBroadcastReceiverACP();
        broadcastACP = null;
        super.onTaskRemoved(rootIntent);
    }
}
