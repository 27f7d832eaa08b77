/*
 * Listens for the "acp.close.order" broadcast and hands its "kodenota" extra to the owner's
 * callback. The receiver is registered on the given Context as soon as the object is built and
 * stays registered until stopReceiver is called. setAktif(false) only mutes the callback without
 * unregistering.
 */
package gbs.rizki.fungsi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

//f. DISINI TAB ORDER SELESAI SEHINGGA PERLU REFRESH DATA TABORDER
public class FungsiTerimaACPCloseOrder {
    public static final String captionIsiACP = "#NotificationOrder#CloseOrder#";
    public static final String namaIntenFilter = "acp.close.order";

    private boolean aktif = true;

    private Context ctx;
    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;
    private InterfaceTerimaACPCloseOrder inter;

    public FungsiTerimaACPCloseOrder(Context _ctx, InterfaceTerimaACPCloseOrder parentInter){
        ctx = _ctx;
        inter = parentInter;

        setAwal();
    }

    private void setAwal(){
        try{
            // Clears any earlier registration first. Failures, such as when nothing is registered
            // yet, are swallowed by unRegisterReceiver.
            unRegisterReceiver();

            intentFilter = new IntentFilter(namaIntenFilter);
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    if(aktif) {
                        // getStringExtra gives null when the sender left the extra out, and that
                        // null is passed on unchanged.
                        String kode_order = intent.getStringExtra("kodenota");

                        //f. DISINI TAB ORDER SELESAI SEHINGGA PERLU REFRESH DATA TABORDER
                        inter.terimaACPCloseOrder(kode_order);
                    }
                }
            };

            ctx.registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {
            Toast.makeText(ctx, "ERROR: " + e.getMessage(), Toast.LENGTH_LONG).show();

            return;
        }
    }

    public void setAktif(boolean val){
        aktif = val;
    }

    public void stopReceiver(){
        unRegisterReceiver();
    }

    private void unRegisterReceiver(){
        // Swallowing the exception lets stopReceiver be called more than once without error.
        try {
            ctx.unregisterReceiver(broadcastReceiver);
        } catch (Exception e){}
    }
}
