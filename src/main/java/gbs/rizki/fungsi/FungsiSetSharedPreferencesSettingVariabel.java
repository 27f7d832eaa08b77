/*
 * Wraps the private preferences file "SettingVariabelSP" in typed getters and setters for login,
 * branch, subscription, device and printer settings, and every setter stores its value as a
 * string. Every setter goes through setIsiStringSharedPreferences and every getter goes through
 * getStringSharedPreferences, so keys that were never set read back as "". clearAll empties the
 * whole file at once.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.content.SharedPreferences;

public class FungsiSetSharedPreferencesSettingVariabel {

    private SharedPreferences mSettingVariabelSP;
    private Context ctx;

    public FungsiSetSharedPreferencesSettingVariabel(Context c){
        ctx = c;
        // The preferences handle is fetched once here, and every accessor below reads and writes
        // through it.
        mSettingVariabelSP = ctx.getSharedPreferences("SettingVariabelSP", Context.MODE_PRIVATE);
    }

    /** Mulai */
    public void setIsiStringSharedPreferences(String key, String value){
        SharedPreferences.Editor editor = mSettingVariabelSP.edit();
        editor.putString(key, value);
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // get right after a set already sees the new value.
        editor.apply();
    }

    public String getStringSharedPreferences(String key) {
        // A missing key returns "", so callers cannot tell an unset value from a stored empty
        // string.
        String isi = mSettingVariabelSP.getString(key, "");
        return isi;
    }
    /** Selesai */

    /** Mulai */
    private final String usernameKey = "username";
    private final String passwordKey = "password";

    /**
     * Username and password are written as two separate edits, each applied on its own.
     */
    public void setUsernamePassword(String username,String password){
        setIsiStringSharedPreferences(usernameKey,username);
        setIsiStringSharedPreferences(passwordKey,password);
    }

    public String getUsername(){
        return getStringSharedPreferences(usernameKey);
    }

    public String getPassword(){
        return getStringSharedPreferences(passwordKey);
    }

    /** selesai */

    /** mulai */
    private final String userIDTTKey = "userID_TT";
    public void setUserIDTT(String value){
        setIsiStringSharedPreferences(userIDTTKey,value);
    }

    public String getUserIDTT(){
        return getStringSharedPreferences(userIDTTKey);
    }

    /** Selesai */

    /** Mulai */
    private final String cabangKey = "cabang";
    public void setCabang(String value){
        setIsiStringSharedPreferences(cabangKey,value);
    }
    public String getCabang(){
        return getStringSharedPreferences(cabangKey);
    }
    /** Selesai */

    /** Mulai */
    private final String userSubscribeKey = "user_subscribe";

    public void setUserSubscribe(String value) {
        setIsiStringSharedPreferences(userSubscribeKey,value);
    }

    public String getUserSubscribe() {
        return getStringSharedPreferences(userSubscribeKey);
    }
    /** Selesai */

    /** Mulai */
    private final String elsaUserKey = "elsa_user";

    public void setElsaUser(String value) {
        setIsiStringSharedPreferences(elsaUserKey,value);
    }

    public String getElsaUser() {
        return getStringSharedPreferences(elsaUserKey);
    }
    /** Selesai */

    /** mulai */
    private final String deviceIDKey = "deviceID";
    public void setDeviceID(String value){
        setIsiStringSharedPreferences(deviceIDKey,value);
    }

    public String getDeviceID(){
        return getStringSharedPreferences(deviceIDKey);
    }
    /** selesai */

    public void clearAll(){
        // commit() writes synchronously, unlike the apply() used by the setters, and removes every
        // key, the printer flag included.
        mSettingVariabelSP.edit().clear().commit();
    }

    /** mulai */
    public static final String isUbahSettingPrinterPOSKey = "isUbahSettingPrinterPOS";
    public void setIsUbahSettingPrinterPOS(boolean isUbah){
        // The boolean is kept as the text "1" or "0", because this class stores strings only.
        setIsiStringSharedPreferences(isUbahSettingPrinterPOSKey, isUbah? "1": "0");
    }

    public boolean isUbahSettingPrinterPOS(){
        // Anything other than "1", including the "" of an unset key, reads as false.
        return getStringSharedPreferences(isUbahSettingPrinterPOSKey).equals("1");
    }
    /** Selesai */

}
