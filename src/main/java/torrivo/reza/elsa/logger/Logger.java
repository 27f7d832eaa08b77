/*
 * Builds one JSON log record from the logged-in user, device and app version plus the caller's
 * message, MQTT topic, payload and error trace, and appends its string form to a shared static
 * queue. kirim takes the oldest queued record only when the busy flag prosesKirim is clear,
 * setting the flag as it does so. The UDPSenderInterface callback clears the flag and calls kirim
 * again for the next record, and clearVariable resets both flag and queue. All of this state is
 * static, so every caller shares one queue.
 */
package torrivo.reza.elsa.logger;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import torrivo.reza.elsa.Setting_variabel;

public class Logger {
    /**
     * Pending records as JSON strings, oldest first; kirim always takes index 0.
     */
    static ArrayList<String> listJSON = new ArrayList<>();
    static boolean prosesKirim = false;

    /**
     * Clears the flag before calling kirim; otherwise kirim would still see a send in progress and
     * leave the remaining records queued.
     */
    static UDPSenderInterface inter = new UDPSenderInterface() {
        @Override
        public void doneUDPSender() {
            Log.e("KirimUDP status", "udah slesai kirim, ngecek maneh apa ada sisa yang belum dikirim");
            prosesKirim = false;
            kirim();
        }
    };

    //region /* Write Log dengan array stacktrace */
    public static void WriteLog(String tipe_log,String message, String payload, String topic, StackTraceElement[] stack, String error) {
        // An empty text trace makes prosesKirimLog use the array, or store empty trace fields when
        // the array is null.
        prosesKirimLog(tipe_log, message, payload, topic, stack,error, "");
    }
    //endregion

    //region /* Write Log dengan stacktrace berupa teks */
    public static void WriteLog2(String tipe_log,String message, String payload, String topic, String stack, String error) {
        // A null array makes prosesKirimLog use the text trace instead; when that text is empty,
        // trace and error message are both stored empty.
        prosesKirimLog(tipe_log, message, payload,topic, null,error, stack);
    }
    //endregion

    //region /* Process Write Log */
    private static void prosesKirimLog(String tipe_log, String message, String payload,String topic, StackTraceElement[] array, String err_mess, String stack_lain) {
        JSONObject dd = new JSONObject();
        try {
            //-Data
            JSONObject obdata = new JSONObject();
            obdata.put("email", Setting_variabel.UserLogin);
            obdata.put("user_id", Setting_variabel.UserID);
            obdata.put("device", Setting_variabel.getDeviceKodeName());
            obdata.put("api_address", "");
            //-Data-Done

            dd.put("email", Setting_variabel.UserLogin);
            dd.put("user_id", Setting_variabel.UserID);
            dd.put("device", Setting_variabel.getDeviceKodeName());
            dd.put("apps", "OmegaAndroid Old " + Setting_variabel.versiOmega);
            dd.put("type", tipe_log);
            // The nested data object is stored as a string, so a reader must parse it a second
            // time.
            dd.put("data", obdata.toString());
            dd.put("message", message);
            dd.put("mqtt_topic", topic);
            dd.put("mqtt_payload", payload);
            if (array != null) {
                StringBuilder stringBuilder = new StringBuilder();
                for (StackTraceElement element : array)
                    stringBuilder.append("\tat " + element + "\n");
                dd.put("stacktrace", stringBuilder.toString());
                dd.put("err_message", err_mess);
            } else if (!stack_lain.equals("")) {
                // Keeps the whole text trace, as the array branch keeps the whole trace.
                dd.put("stacktrace", stack_lain);
                dd.put("err_message", err_mess);
            } else {
                dd.put("stacktrace", "");
                // With no trace of either kind, err_mess is discarded as well.
                dd.put("err_message", "");
            }

            // Queued first, so a record made while the flag is set waits for a later kirim call.
            listJSON.add(dd.toString());
            kirim();
        } catch (JSONException e) {

            // On a JSON error the record is never queued.
            e.printStackTrace();
        }
    }
    //endregion

    public static void clearVariable(){
        prosesKirim = false;
        listJSON.clear();
    }

    //region /* Kirim */
    private static void kirim() {
        Log.e("KirimUDP status", (prosesKirim ? "Lagi proses kirim nunggu sampai selesai dulu" : "Lagi gak ada yang ngirim"));
        // Takes at most one record per call; with an empty queue only the status is logged.
        if (prosesKirim == false && listJSON.size() > 0) {
            try {
                prosesKirim = true;
                Log.e("KirimUDP status", "gas kirim");

                listJSON.remove(0);
            } catch (Exception e) {
                // Clears the flag again so a failure here does not block later calls.
                prosesKirim = false;
            }

        } else {
            if (listJSON.size() == 0) {
                Log.e("KirimUDP status", "Gak ono sing dikirim size = 0");
            }
        }
    }
    //endregion



}
