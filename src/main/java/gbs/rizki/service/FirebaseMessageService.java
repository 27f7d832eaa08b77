/*
 * Handles Firebase Cloud Messaging data messages. A message field containing #CHECK#DEVICEID#
 * triggers a device id check that signs this device out when the id differs from the stored one.
 * Any other message is passed to ACPReceiverService as its acp extra, which rebroadcasts it within
 * the app. Every data entry is also logged, and a refreshed token is logged and handed to
 * sendRegistrationToServer.
 */
package gbs.rizki.service;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.common.base.Splitter;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import gbs.rizki.fungsi.FungsiSetSharedPreferencesSettingVariabel;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.logger.Logger;

import java.util.List;
import java.util.Map;

public class FirebaseMessageService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Cek apakah ada data payload
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            Map<String, String> data = remoteMessage.getData();
            // Both title and message must be present, though only message is used.
            if(data.get("title") != null && data.get("message") != null){
                String message = data.get("message");
                if(message.contains("#CHECK#DEVICEID#")){
                    checkDeviceID(message);
                }else{
                    Intent intent = new Intent(this, ACPReceiverService.class);
                    Logger.WriteLog2("WARN","Firebase Receiver",message,"","","",this);
                    intent.putExtra("acp", message);
                    startService(intent);
                }
            }

            // Runs for every data payload, device id checks included, so each value is written to
            // the log.
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                Log.d(entry.getKey(), entry.getValue());
                Logger.WriteLog2("WARN","Firebase Receiver first", entry.getValue(),"","","",FirebaseMessageService.this);
            }
        }

        // Cek apakah ada pesan notifikasi
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void checkDeviceID(String message) {
        // Example: #CHECK#DEVICEID#abc splits into an empty string, CHECK, DEVICEID and abc, so
        // index 3 holds the device id abc.
        List<String> split = Splitter.on("#").splitToList(message);
        // Any other part count is ignored, for example a trailing # that adds a fifth, empty part.
        if(split.size() == 4){
            FungsiSetSharedPreferencesSettingVariabel fs = new FungsiSetSharedPreferencesSettingVariabel(this);
            // A stored device id that differs from the message signs this device out and
            // broadcasts torrivo.reza.elsa.signout.
            if(!fs.getDeviceID().equals(split.get(3))) {
                FungsiUmum.prosesSignOutTanpaFinish(this );
                Intent intent = new Intent("torrivo.reza.elsa.signout");
                Logger.WriteLog2("WARN","Firebase Receiver Login yang sama di beda device",message,"","","",this);
                sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        Log.d(TAG, "Refreshed token: " + token);
        // Kirim token ke server
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        // Implement this method to send token to your app server.
    }

    private void scheduleJob() {
    }

    private void handleNow() {
        // Handle short-lived task
        Log.d(TAG, "Short lived task is done.");
    }
}
