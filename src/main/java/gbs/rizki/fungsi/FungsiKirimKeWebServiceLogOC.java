/*
 * Holds the seven values given to the constructor and, on each call to sendKirimKeWebService,
 * posts them as form fields from a new plain thread. The reply is only written to the log; nothing
 * is returned to the caller and nothing is retried.
 */
package gbs.rizki.fungsi;

import android.util.Log;

import java.util.ArrayList;

import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;

/**
 * Sends one log record of the device check (ELSA user, e-mail with the check status, the
 * device ids and the query used) to the log web service of the accounts server
 * (Setting_variabel_OC.alamat_ip), in the background.
 */
public class FungsiKirimKeWebServiceLogOC {
    private final String elsaUser, email, deviceIDOC, deviceID, deviceKodeName, deviceIDTT, query;

    public FungsiKirimKeWebServiceLogOC(String elsaUser, String email, String deviceIDOC, String deviceID,
                                        String deviceKodeName, String deviceIDTT, String query) {
        this.elsaUser = elsaUser;
        this.email = email;
        this.deviceIDOC = deviceIDOC;
        this.deviceID = deviceID;
        this.deviceKodeName = deviceKodeName;
        this.deviceIDTT = deviceIDTT;
        this.query = query;
    }

    /**
     * The address is built on every call, so a change to alamat_ip applies to the next send. It
     * uses plain http, not https.
     */
    public static String getAlamatWebServiceLog() {
        return "http://" + Setting_variabel_OC.alamat_ip + "/log_oc.php";
    }

    public void sendKirimKeWebService() {
        // The fields are built on the caller's thread before the thread starts, and null values
        // are passed on to ParameterPOSTItems as they are.
        final ArrayList<ParameterPOSTItems> params = new ArrayList<>();
        params.add(new ParameterPOSTItems("elsauser", elsaUser));
        params.add(new ParameterPOSTItems("email", email));
        params.add(new ParameterPOSTItems("deviceidoc", deviceIDOC));
        params.add(new ParameterPOSTItems("deviceid", deviceID));
        params.add(new ParameterPOSTItems("devicename", deviceKodeName));
        params.add(new ParameterPOSTItems("deviceidtt", deviceIDTT));
        params.add(new ParameterPOSTItems("query", query));
        // Each call starts its own thread, so several sends can run at once and finish in any
        // order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String hasil = new FungsiAksesWebServer().kirimKeWebService(getAlamatWebServiceLog(), params, null, 1,
                        FungsiAksesWebServer.POST);
                Log.e("kirimLogOC", hasil);
            }
        }).start();
    }
}
