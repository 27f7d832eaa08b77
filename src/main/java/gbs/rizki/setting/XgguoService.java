/*
 * Runs in the background and mirrors a point-of-sale order onto a presentation display, which is
 * typically a second monitor. onCreate registers one broadcast receiver and then shows an
 * AuxScreen on the first presentation display, if one exists. The receiver handles display-control
 * actions and order or payment actions. It caches the latest items, total and payment array in
 * fields, so a screen rebuilt later starts from that state, and it pushes each change straight to
 * a screen that is already showing.
 */
package gbs.rizki.setting;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;

import java.util.ArrayList;

public class XgguoService extends Service {

    public final String TAG = "XgguoService";

    private DisplayManager mDisplayManager;
    public Display[] presentationDisplays = null;
    /**
     * Null means no screen is showing; the receiver paths that discard a screen call dismiss and
     * cancel before clearing this.
     */
    private AuxScreen mAuxScreen = null;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "===========onCreate===========");
        registerMountEvent();

        if (mAuxScreen != null) {
            mAuxScreen.dismiss();
            mAuxScreen.cancel();
            mAuxScreen = null;
        }

        UpdateContents();
    }

    public void HideContents() {

    }

    /**
     * Order state cached between broadcasts and handed to each new AuxScreen; hitungPembayaran
     * stays null until a payment broadcast arrives.
     */
    String contoh = "";
    ArrayList<String> itemCust = new ArrayList<>();
    String total = "";
    String[] hitungPembayaran;

    public void UpdateContents() {

        mDisplayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        if (mDisplayManager!=null) { // only for secondary monitor
            presentationDisplays = mDisplayManager.getDisplays(
                    DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
            // With no presentation display, mAuxScreen stays null and later order broadcasts only
            // update the cached fields. With one attached display the length is 1, so the screen
            // goes on index 0.
            if (presentationDisplays.length > 0) {
                // Show a secondary screen (second monitor)
                mAuxScreen = new AuxScreen(this, presentationDisplays[0], contoh, itemCust, total, hitungPembayaran);
                mAuxScreen.show();
            }
        }
    }

    private void registerMountEvent() {
        IntentFilter iflt = new IntentFilter();

        iflt.addAction("aux.hide"); // dismiss
        iflt.addAction("aux.show"); // show
        iflt.addAction("aux.main"); // change to main context
        iflt.addAction("com.aux.swipe.from.right"); // swipe to show broadcast

        // The same receiver object is registered with both filters, so the single
        // unregisterReceiver call in unregisterMountEvent removes both.
        registerReceiver(XgguoReceiver, iflt);

        IntentFilter orderFilter = new IntentFilter();
        orderFilter.addAction("updatePesanan"); // order items added or cleared
        orderFilter.addAction("hitungPembayaran"); // payment calculation

        // From Android 13 the order filter is registered as not exported, so it receives no
        // broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(XgguoReceiver, orderFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(XgguoReceiver, orderFilter);
        }
    }

    private void unregisterMountEvent() {
        unregisterReceiver(XgguoReceiver);
    }

    private BroadcastReceiver XgguoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context cxt, Intent intent) {
            Log.d(TAG, "===========XgguoReceiver===========" + intent.getAction());

            if (intent.getAction().equals("aux.hide")) {
                if (mAuxScreen!=null) {
                    mAuxScreen.dismiss();
                    mAuxScreen.cancel();
                    mAuxScreen = null;
                }
            } else if (intent.getAction().equals("aux.show")) {
                // A show request clears contoh, but the screen is rebuilt with the cached items,
                // total and payment array.
                contoh = "";
                // recreate
                if (mAuxScreen != null) {
                    // remove it
                    mAuxScreen.dismiss();
                    mAuxScreen.cancel();
                    mAuxScreen = null;
                }
                UpdateContents();
            } else if (intent.getAction().equals("aux.main")) {// change screen
                if (mAuxScreen != null) {
                    mAuxScreen.dismiss();
                    mAuxScreen.cancel();
                    mAuxScreen = null;
                }
                UpdateContents();
            }
            else if (intent.getAction().equals("com.aux.swipe.from.right")) {// swipe
                // ask for the aux screen to be shown
                Intent nIntent = new Intent();
                nIntent.setAction("aux.show");
                cxt.sendBroadcast(nIntent);
            }
            else if (intent.getAction().equals("updatePesanan")) {
                String action = intent.getStringExtra("action");
                // Delete clears the items, total and contoh and tells a live screen to clear its
                // data; the cached payment array is left unchanged.
                if ("delete".equals(action)) {
                    contoh = "";
                    itemCust.clear();
                    total = "";
                    if (mAuxScreen != null) {
                        mAuxScreen.HapusData();
                    }
                }
                else if  ("add".equals(action)){
                    // A new order discards any earlier payment array, so a later rebuild shows no
                    // stale payment. A missing item list becomes an empty list, but a missing
                    // "Total" extra leaves total null.
                    hitungPembayaran = null;
                    itemCust.clear();
                    ArrayList<String> items = intent.getStringArrayListExtra("itemCust");
                    itemCust = items != null ? items : new ArrayList<String>();
                    total = intent.getStringExtra("Total");
                    if (mAuxScreen != null) {
                        mAuxScreen.AddDataPOS(itemCust,total,hitungPembayaran);
                    }
                }
            }
            else if (intent.getAction().equals("hitungPembayaran")) {
                String action = intent.getStringExtra("action");
                if ("pembayaran".equals(action)) {
                    ArrayList<String> items = intent.getStringArrayListExtra("itemCust");
                    itemCust = items != null ? items : new ArrayList<String>();
                    // Here "Total" is read as a string array, whereas the "add" branch reads it as
                    // a single string.
                    hitungPembayaran = intent.getStringArrayExtra("Total");
                    if (mAuxScreen != null) {
                        mAuxScreen.hitungPembayaran(itemCust,hitungPembayaran);
                    }
                }
            }
        }
    };


    private void showPresentation(Display display, String album_id) {

        if (mAuxScreen != null) {
            mAuxScreen.cancel();
            mAuxScreen = null;
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "===========onDestroy===========");
        // The screen is dismissed first; the receiver is unregistered only after super.onDestroy.
        if (mAuxScreen != null) {
            mAuxScreen.dismiss();
            mAuxScreen = null;
        }
        super.onDestroy();

        unregisterMountEvent();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to this service; it is only used by being started.
        return null;
    }
}
