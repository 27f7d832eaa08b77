/*
 * Keeps courier state in the private preferences file "CourierSP": an availability flag and a list
 * of incoming ACP orders. The list is stored as one Gson JSON array string.
 * getListACPIncomingOrders returns it newest first, and setACPIncomingOrders reads it, restores
 * the stored order, appends and rewrites the whole array.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FungsiSharedPreferencesNotifikasiCourier {

    private SharedPreferences mNotifikasiCourierSP;
    public FungsiSharedPreferencesNotifikasiCourier(Context ctx){
        mNotifikasiCourierSP = ctx.getSharedPreferences("CourierSP", Context.MODE_PRIVATE);
    }

    /** Mulai */
    private void setIsiBooleanSharedPreferences(String key, boolean value){
        SharedPreferences.Editor editor = mNotifikasiCourierSP.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void setIsiStringSharedPreferences(String key, String value){
        SharedPreferences.Editor editor = mNotifikasiCourierSP.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public boolean getBooleanSharedPreferencesDefaultTrue(String key){
        // The default is true, so a courier with no stored flag counts as available.
        boolean isi = mNotifikasiCourierSP.getBoolean(key, true);
        return isi;
    }

    public String getStringSharedPreferences(String key) {
        // An unset key returns "", and the order list treats that as empty.
        String isi = mNotifikasiCourierSP.getString(key, "");
        return isi;
    }
    /** Selesai */

    /** Mulai */
    private final String statusAvailableCourierKey = "statusAvailableCourier";
    public void setStatusAvailableCourier(boolean value){
        setIsiBooleanSharedPreferences(statusAvailableCourierKey, value);
    }

    public void setDefaultStatusAvailableCourier(){
        // Same effect as setStatusAvailableCourier(true).
        setIsiBooleanSharedPreferences(statusAvailableCourierKey, true);
    }

    public boolean IsStatusAvailableCourier(){
        return getBooleanSharedPreferencesDefaultTrue(statusAvailableCourierKey);
    }

    /** Selesai */

    /** daftar order ACP yang masuk */
    private final String ACPOrderCourierKey = "ACPOrderCourier";

    /**
     * Restores the list returned by getListACPIncomingOrders to stored order, appends to it, then saves the whole list
     * again as one JSON string.
     */
    public void setACPIncomingOrders(String order){
        Gson gson = new Gson();
        List<String> l = getListACPIncomingOrders();
        Collections.reverse(l);
        // Example: stored ["a","b"] is read back as ["b","a"], reversed to ["a","b"] and extended
        // to ["a","b","c"]. The next read then gives ["c","b","a"].
        l.add(order);

        // The whole list is serialized and written again on every add, so each write grows with
        // the list length.
        setIsiStringSharedPreferences( ACPOrderCourierKey , gson.toJson(l));
    }

    public List<String> getListACPIncomingOrders(){
        //deserialize/ convert kembali string json menjadi object List, urutan dibalik
        Gson gson = new Gson();
        String json = getStringSharedPreferences(ACPOrderCourierKey);
        Type type = new TypeToken<List<String>>(){}.getType();

        List<String> hasil = new ArrayList<>();
        // "" after clearing or before any order skips parsing and yields an empty list.
        if( !json.equals("") ){
            List<String> l = gson.fromJson(json, type);
            // Copies backwards so that the newest order comes first.
            for(int i=l.size()-1; i >= 0; i--){
                hasil.add( l.get(i) );
            }
        }
        return hasil;
    }


    public void clearACPIncomingORder(){
        // Writes "" instead of removing the key, and getListACPIncomingOrders reads "" as an empty
        // list.
        setIsiStringSharedPreferences( ACPOrderCourierKey , "");
    }
    /** selesai */
}
