/*
 * Keeps the ChatService messaging connection alive as a foreground service. On start it registers
 * the torrivo.acp receiver, starts and binds ChatService once, and schedules a check every
 * delayPingAcp milliseconds. Each check sends a ping packet addressed to this user and, if no
 * .pingACP broadcast has set statusSubscribe within ten seconds, broadcasts .restartACP. User
 * settings are copied into static Setting_variabel fields in onCreate before any of this runs. On
 * destroy or task removal it stops ChatService and, while a username is still stored, starts
 * itself again.
 */
package gbs.rizki.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import gbs.rizki.elsa.BroadcastReceiverACP;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiNotifikasi;
import gbs.rizki.fungsi.FungsiSetSharedPreferencesSettingVariabel;
import gbs.rizki.fungsi.InterfaceUmum;

import java.util.List;

import torrivo.reza.elsa.ChatService;
import torrivo.reza.elsa.IMessageArrivedListener;
import torrivo.reza.elsa.ServiceBinder;
import torrivo.reza.elsa.Setting_variabel;
import torrivo.reza.elsa.logger.Logger;

public class ACPService extends Service {
    /**
     * Returned from onBind so local clients can call getService and reach this instance, for
     * example to send packets through PaketACPTT.
     */
    ServiceBinderACPService mBinder = new ServiceBinderACPService(this);
    BroadcastReceiverACP broadcastACP;
    IntentFilter intentFilterACP = new IntentFilter("torrivo.acp");
    FungsiSetSharedPreferencesSettingVariabel fungsiSetSharedPreferencesSettingVariabel;
    Context ctx;
    /**
     * Holds the ComponentName returned by startService; while it is non-null,
     * JalankanServisChatService does not start or bind ChatService again.
     */
    Object prosesServiceACP;
    /**
     * Set only in onServiceConnected and cleared on disconnect; pings and packets are skipped
     * while it is null.
     */
    ChatService mServis;
    boolean mBound;
    InterfaceUmum.pingACP interPingAcp = null;
    /**
     * Reset to false by each ping and set to true by the .pingACP callback; the ten-second
     * follow-up reads it to decide whether to ask for a restart.
     */
    boolean statusSubscribe = false;

    IntentFilter filterPingTT = null;
    IntentFilter filterPerintahRestartTT = new IntentFilter(".perintahRestartACP");
    /**
     * Only logs the request; no restart is performed here.
     */
    BroadcastReceiver receiverPerintahRestartTT = new BroadcastReceiver() {@Override public void onReceive(Context context, Intent intent) {
        Log.e("StatusACP","Loh dikongkon restart");
    }};
    /**
     * Created with the looper of the thread that constructs the service, the main thread, so the
     * ping checks run there.
     */
    Handler handlerPingAcp = new Handler();
    /**
     * Interval between ping checks in milliseconds; with 30000, a check posted at 0 s runs at 30
     * s.
     */
    int delayPingAcp = 30000;
    int defaultDelayPingAcp = 30000;
    BroadcastReceiver receiverPingTT = new BroadcastReceiver() {@Override public void onReceive(Context context, Intent intent) {
        if (interPingAcp != null){
            interPingAcp.onSukses();
        }
    }};
    Runnable runnablePingACP = new Runnable() {
        @Override
        public void run() {
            // Example with the 30000 ms delay: the check runs at 30 s and pings. The follow-up at
            // 40 s broadcasts .restartACP unless a .pingACP arrived in between, and the next check
            // is scheduled for 60 s.
            if (isMyServiceRunning(ChatService.class)) {
                Log.e("StatusACP","Murup Servis e");
                Logger.WriteLog("WARN","Servis ACP masih Hidup","","",null,"");
                pingACPBaru();
                if(!statusSubscribe){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!statusSubscribe){
                                Log.e("StatusACP", "Gak Subscribe");
                                Logger.WriteLog("WARN","ACP tidak subscribe","","",null,"");
                                Intent intent = new Intent();
                                intent.setAction(".restartACP");
                                sendBroadcast(intent);
                            }
                        }
                    }, 10000);
                }
                // Rescheduled right away, independent of the pending ten-second follow-up.
                startHandlerPingACP();
            }else {
                Log.e("StatusACP","Mati Servis e");
                // Goes back through JalankanServisChatService, which re-registers the receiver and
                // schedules the next check.
                JalankanServisChatService();
            }
        }
    };

    String CLASS_SERVIS = "torrivo.reza.elsa.ChatService";
    /**
     * Binding is asynchronous, so mServis stays null until this callback runs on the main thread
     * some time after bindService.
     */
    ServiceConnection mConnection_acp = new ServiceConnection() {@Override public void onServiceConnected(ComponentName className, IBinder service) {
        ServiceBinder binder = (ServiceBinder) service;
        mServis = (ChatService)binder.getService();
        // The listener does nothing, so arriving messages are not handled through this binding.
        binder.setMessageArrivedListener(new IMessageArrivedListener() {@Override public void messageArrived(String msg) {}});
        mServis.indikatorNull = "gak";
    }
        @Override public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
            mServis = null;
        }
    };

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }
    public void IsBoundable(){
        System.out.println("Bind ACPService berhasil");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept because the settings, the notification and the
        // ChatService intents all use ctx.
        ctx=this.getApplicationContext();
        fungsiSetSharedPreferencesSettingVariabel = new FungsiSetSharedPreferencesSettingVariabel(ctx);
        // ChatService reads these statics, UserID_ORI among them, so they are filled here, before
        // onStartCommand starts it.
        SetUserSetting();
        broadcastACP = new BroadcastReceiverACP(this);

        interPingAcp = new InterfaceUmum.pingACP() {
            @Override
            public void onSukses() {
                statusSubscribe = true;
                Log.e("StatusACP", "Sek subscribe, Mantap");
                Logger.WriteLog("WARN", "Servis ACP masih Subscribe", "", "", null, "");
            }
        };
        filterPingTT = new IntentFilter(".pingACP");
        // Unregistering first avoids a double registration; the exception thrown for a receiver
        // that is not registered is ignored.
        try { unregisterReceiver(receiverPingTT);} catch (Exception e) {};
        try { unregisterReceiver(receiverPerintahRestartTT);} catch (Exception e) {};
        ContextCompat.registerReceiver(this, receiverPingTT, filterPingTT, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, receiverPerintahRestartTT, filterPerintahRestartTT, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void SetUserSetting() {
        Setting_variabel_OC.userID_TT = fungsiSetSharedPreferencesSettingVariabel.getUserIDTT();
        Setting_variabel.context = ctx;
        Setting_variabel.UserLogin = fungsiSetSharedPreferencesSettingVariabel.getUsername();
        Setting_variabel.APP = "OC";
        // Example: a stored user id 123 gives UserID OC_123.
        Setting_variabel.UserID = Setting_variabel.APP + "_" + fungsiSetSharedPreferencesSettingVariabel.getUserIDTT();
        // ChatService files a packet only when its id_tujuan is UserID_ORI, the account's own id without
        // the app prefix, which other devices and the keep-alive address their packets to.
        Setting_variabel.UserID_ORI = fungsiSetSharedPreferencesSettingVariabel.getUserIDTT();
        Setting_variabel.toggleAlamat = 1;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        JalankanServisChatService();
        // Promotes the service to the foreground with notification id 9 on a low-importance
        // channel; this repeats on every later start command.
        startForeground(9, new FungsiNotifikasi(ctx).getNotifikasi("channel-service-acp", "channel service acp","Omega POS", "Service is running", 9, NotificationManagerCompat.IMPORTANCE_LOW));
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check is removed first so the scheduled ping does not fire after teardown.
        removeHandlerPingACP();
        try { unregisterReceiver(receiverPingTT);} catch (Exception e) {}
        try { unregisterReceiver(receiverPerintahRestartTT);} catch (Exception e) {}
        try { unregisterReceiver(broadcastACP);} catch (Exception e) {}
        whenOnDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.WriteLog("WARN","onTaskRemoved Servis ACP","","",null,"");
        whenOnDestroy();
        super.onTaskRemoved(rootIntent);
    }

    void JalankanServisChatService() {
        registerBroadcastReceiverACP(false);
        if (prosesServiceACP == null) {
            Intent intentServis = new Intent();
            intentServis.setClassName(ctx, CLASS_SERVIS);
            // startService returns the ComponentName of the service, or null if it could not be
            // found; a non-null result blocks any later start from this method.
            prosesServiceACP = startService(intentServis);
            if (prosesServiceACP == null) {
                Log.e("", "service null");
            } else Log.e("", "service jalan");
            doBindService_ACP();
        }
        startHandlerPingACP();
    }

    void startHandlerPingACP() {
        // Removing first leaves at most one pending check on handlerPingAcp, however often this is
        // called.
        removeHandlerPingACP();
        handlerPingAcp.postDelayed(runnablePingACP, delayPingAcp);
    }

    void removeHandlerPingACP() {
        try {
            handlerPingAcp.removeCallbacks(runnablePingACP);
        } catch (Exception e) {
        }
    }

    void registerBroadcastReceiverACP(boolean isReceiveNotificationOnly) {
        broadcastACP.setIsReceiveNotificationOnly(isReceiveNotificationOnly);
        try {
            // Errors from registering are swallowed, so a failed registration leaves the service
            // without torrivo.acp delivery and nothing is reported.
            ContextCompat.registerReceiver(this, broadcastACP, intentFilterACP, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the fully qualified class name against the running services the system reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void pingACPBaru() {
        // Cleared even when nothing is sent, so with no bound ChatService the ten-second follow-up
        // still asks for a restart.
        statusSubscribe = false;
        if (mServis != null) {
            Log.e("pingACPBaru","KIRIM ACP Single tujuan");
            // Sent through ChatService's local path; the reply is expected as a .pingACP broadcast
            // within the ten-second follow-up window.
            mServis.KirimPaketACPTTDariLokal("<STARTACPTT><ACPTT><id_asal>" + Setting_variabel_OC.userID_TT + "</id_asal>" +
                    "<id_tujuan>" + Setting_variabel_OC.userID_TT + "</id_tujuan><app_tujuan>OC</app_tujuan><type>0</type><des>coba</des><paket>#PAKET#EKSEKUSI#PINGACP</paket></ACPTT>");
        }else{
            Log.e("pingACPBaru","Masih proses binding sek enteni yo");
        }
    }

    private void doBindService_ACP(){
        // Unbinding first avoids stacking connections; unbindService throws if nothing is bound,
        // and that is ignored.
        doUnbindService_ACP();
        try {
            Intent i = new Intent();
            i.setClassName(ctx, CLASS_SERVIS);
            bindService(i, mConnection_acp, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
            // Set as soon as the bind request is made, before onServiceConnected confirms it.
            mBound = true;
            // mServis here can only come from an earlier connection, since the new one has not
            // connected yet.
            if (mServis != null) mServis.IsBoundable();
        } catch (Exception e) {}
    }

    void doUnbindService_ACP() {
        try {
            unbindService(mConnection_acp);
        } catch (Exception e) {
        } // ignore
        mBound = false;
    }
    public void PaketACPTT(String id_asal, String id_tujuan, List<String> NamaPT, String tipeEksekusi, String debugging, String noTransfer, String extra){
        // Before onServiceConnected or after a disconnect, the packet is dropped without notice.
        if(mServis != null){
            mServis.KirimPaketACPTT(id_asal, Setting_variabel.UserID, NamaPT, tipeEksekusi, debugging, noTransfer, extra);
        }
    }

    void MatikanServisACP(){
        // Cleared before ChatService stops, so the static user id stays empty until SetUserSetting
        // runs again.
        Setting_variabel.UserID = "";
        Intent intentServis = new Intent();
        intentServis.setClassName(ctx, CLASS_SERVIS);
        stopService(intentServis);
        doUnbindService_ACP();
    }
    private void whenOnDestroy() {
        MatikanServisACP();
        // A stored username means the user is still signed in, so the service restarts itself;
        // with no username it stays stopped.
        if(fungsiSetSharedPreferencesSettingVariabel != null && !fungsiSetSharedPreferencesSettingVariabel.getUsername().equals("")) {
            Intent broadcastIntent = new Intent(getApplicationContext(), this.getClass());
            broadcastIntent.setPackage(getPackageName());
            startService(broadcastIntent);
        }
    }
}
