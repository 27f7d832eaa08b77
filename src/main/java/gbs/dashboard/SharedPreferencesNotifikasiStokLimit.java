package gbs.dashboard;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The stock-limit notices received while the dashboard was closed, kept as one JSON list in the
 * private "StokLimitSP" preferences file. BroadcastReceiverACP adds one per notice and lists them
 * in its notification; opening the dashboard clears them.
 */
public class SharedPreferencesNotifikasiStokLimit {
    private static final String isiNotifStokLimitKey = "isiNotifStokLimit";
    private final SharedPreferences mStokLimitSP;

    public SharedPreferencesNotifikasiStokLimit(Context ctx) {
        mStokLimitSP = ctx.getSharedPreferences("StokLimitSP", Context.MODE_PRIVATE);
    }

    /** Adds a notice at the end of the stored list. */
    public void setIsiNotifStokLimit(String isiNotif) {
        List<String> l = getIsiNotifStokLimit();
        l.add(isiNotif);
        mStokLimitSP.edit().putString(isiNotifStokLimitKey, new Gson().toJson(l)).apply();
    }

    /** The stored notices, oldest first; an empty list when there are none. */
    public List<String> getIsiNotifStokLimit() {
        String json = mStokLimitSP.getString(isiNotifStokLimitKey, "");
        List<String> hasil = new ArrayList<>();
        if (!json.equals("")) {
            Type type = new TypeToken<List<String>>(){}.getType();
            List<String> l = new Gson().fromJson(json, type);
            if (l != null)
                hasil.addAll(l);
        }
        return hasil;
    }

    public void clearIsiNotifStokLimit() {
        mStokLimitSP.edit().putString(isiNotifStokLimitKey, "").apply();
    }
}
