/*
 * Wraps the app's default SharedPreferences to store, read and remove strings. Each write calls
 * commit, which saves at once on the calling thread.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefference {
    public Context context;
    SharedPreferences reader;
    SharedPreferences.Editor editor;
    /**
     * Holds the last value returned by getData.
     */
    public String dataLogin;

    public SharedPrefference(Context konteks) {

        this.context = konteks;
        reader = PreferenceManager.getDefaultSharedPreferences(context);
        // A single editor is kept and reused for every write.
        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

    }

    public String getData(String key) {
        // A missing key gives an empty string, which is also cached in dataLogin.
        return dataLogin = reader.getString(key, "");
    }

    public void removeData(String key) {
        editor.remove(key).commit();
    }

    public void setDataString(String key, String data) {
        editor.putString(key, data).commit();
    }

    public void resetData() {
        // Clears every key in the default preferences, not only those this class wrote.
        editor.clear().commit();
    }
}
