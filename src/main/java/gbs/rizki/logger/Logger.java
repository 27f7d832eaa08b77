/*
 * Builds JSON log records and sends them over UDP one at a time through a shared static queue.
 * Both write methods build a record, append it to the queue and call kirim. kirim starts a
 * UDPSender thread for the head entry only when no send is running. When that thread finishes, the
 * callback clears the busy flag and calls kirim again, so entries leave in order, one datagram
 * after another, under the Logger class lock.
 */
package gbs.rizki.logger;

import android.content.Context;
import android.util.Log;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiSetSharedPreferencesSettingVariabel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import torrivo.reza.elsa.Setting_variabel;

public class Logger {

    /**
     * Pending serialized records, oldest first. kirim removes index 0 once it is handed to a
     * sender.
     */
    static ArrayList<String> listJSON = new ArrayList<>();

    /**
     * True while a sender thread is in flight, which stops a second send from starting.
     */
    static boolean prosesKirim = false;

    static UDPSenderInterface inter = new UDPSenderInterface() {
        @Override
        public void doneUDPSender() {
            Log.e("KirimUDP status", "udah slesai kirim, ngecek maneh apa ada sisa yang belum dikirim");
            // Takes the same lock as the writers, so resetting the flag and starting the next send
            // cannot interleave with a record being added.
            synchronized (Logger.class) {
                prosesKirim = false;
                kirim();
            }
        }
    };

    public static void WriteLog(String type, String message, String payload, String topic, StackTraceElement[] trace, String messageErr, Context context) {
        prosesKirimLog(type, message, payload, topic, trace, messageErr, "", context);
    }

    /**
     * Same as WriteLog but takes the stack trace already as text. It must not be null, because it
     * is compared with equals.
     */
    public static void WriteLog2(String type, String message, String payload, String topic, String trace, String messageErr, Context context) {
        prosesKirimLog(type, message, payload, topic, null, messageErr, trace, context);
    }


    private static void prosesKirimLog(String type, String message, String payload, String topic, StackTraceElement[] trace, String messageErr, String traceStr, Context context) {
        FungsiSetSharedPreferencesSettingVariabel setVar = new FungsiSetSharedPreferencesSettingVariabel(context);
        JSONObject jsonObj = new JSONObject();
        try {
            JSONObject jsonObjData = new JSONObject();


            jsonObjData.put("email", setVar.getUsername());
            jsonObjData.put("user_id", setVar.getUserSubscribe());
            jsonObjData.put("device", Setting_variabel.getDeviceKodeName());
            jsonObjData.put("api_address", "");

            jsonObj.put("email", setVar.getUsername());
            jsonObj.put("user_id", setVar.getUserSubscribe());
            jsonObj.put("device", Setting_variabel.getDeviceKodeName());
            jsonObj.put("apps", "OmegaAndroid Old " + context.getResources().getString(R.string.versi_omega));
            jsonObj.put("type", type);
            // The data field carries the user and device object as a JSON string, not as a nested
            // object.
            jsonObj.put("data", jsonObjData.toString());
            jsonObj.put("message", message);
            jsonObj.put("mqtt_topic", topic);
            jsonObj.put("mqtt_payload", payload);
            if (trace != null) {
                StringBuilder sb = new StringBuilder();
                for (StackTraceElement element : trace) {
                    sb.append("\tat " + element + '\n');
                }

                jsonObj.put("stacktrace", sb.toString());
                jsonObj.put("err_message", messageErr);
            } else {
                if (!traceStr.equals("")) {
                    jsonObj.put("stacktrace", traceStr);
                    jsonObj.put("err_message", messageErr);
                } else {
                    jsonObj.put("stacktrace", "");
                    jsonObj.put("err_message", "");
                }
            }

            synchronized (Logger.class) {
                listJSON.add(jsonObj.toString());
                kirim();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Empties the queue and clears the busy flag. A send already running still calls back and
     * re-checks the queue.
     */
    public static synchronized void clearVariable() {
        prosesKirim = false;
        listJSON.clear();
    }

    private static synchronized void kirim() {
        String str = "Lagi gak ada yang ngirim";
        if (prosesKirim)
            str = "Lagi proses kirim nunggu sampai selesai dulu";
        Log.e("KirimUDP status", str);

        if (!prosesKirim && listJSON.size() > 0) {
            try {
                prosesKirim = true;
                Log.e("KirimUDP status", "gas kirim");
                // The entry is removed only after the thread starts. If starting throws, the
                // record stays queued and the flag is reset for a later attempt.
                new Thread(new UDPSender(listJSON.get(0), inter)).start();
                listJSON.remove(0);
            } catch (Exception ex) {
                prosesKirim = false;
            }
        } else {
            if (listJSON.size() == 0) {
                Log.e("KirimUDP status", "Gak ono sing dikirim size = 0");
            }
        }
    }

}
