/*
 * Reads the active network from ConnectivityManager and reduces it to one of the three int codes,
 * which getConnectivityStatusString turns into a fixed status text; nothing is cached, so each
 * call queries the system again.
 */
package gbs.rizki.elsa;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on, as a status text for the connectivity receiver.
 */
public class NetworkUtil {
    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so both cases
        // end as TYPE_NOT_CONNECTED.
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;
            // Any connected type other than Wi-Fi, such as Ethernet, is reported as TYPE_MOBILE.
            return TYPE_MOBILE;
        }
        return TYPE_NOT_CONNECTED;
    }

    public static String getConnectivityStatusString(Context context) {
        int conn = getConnectivityStatus(context);
        if (conn == TYPE_WIFI)
            return "Wifi enabled";
        else if (conn == TYPE_MOBILE)
            return "Mobile data enabled";
        return "Not connected to Internet";
    }
}
