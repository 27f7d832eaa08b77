/*
 * Base activity that calls initSetelahDetikSelesai 20 seconds after each reset of a countdown, and
 * only while the screen is in the foreground. A subclass marks a running query with
 * setProsesQuery; if the countdown ends during one, it restarts instead of firing. The callback
 * runs once per reset, so a subclass must call startHandlerRefresh or resetRefresh again to repeat
 * it.
 */
package gbs.rizki.kitchenorder;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import gbs.rizki.menuresto.AbstractAllActivity;

public abstract class AbstractRefreshTiapDetik extends AbstractAllActivity implements InterfaceRefreshTiapDetik {

    /**
     * Delay in milliseconds, so 20000 means 20 seconds from a reset to the callback.
     */
    final int waktuRefresh = 20000;// 20 detik
    Handler handlerRefresh;
    Runnable runLoadingData;
    boolean prosesQuery = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlerRefresh = new Handler();

        runLoadingData = new Runnable() {
            public void run() {
                if(!prosesQuery) {
                    // lakukan proses disini
                    initSetelahDetikSelesai();
                }else {
                    // A busy query postpones the refresh by another full 20 seconds rather than
                    // skipping it.
                    resetRefresh();
                }
            }
        };
    }

    public void setProsesQuery(boolean prosesQuery) {
        this.prosesQuery = prosesQuery;
    }

    public void startHandlerRefresh(){
        handlerRefresh.postDelayed(runLoadingData, waktuRefresh);
    }

    void removeHandlerRefresh(){
        handlerRefresh.removeCallbacks(runLoadingData);
    }

    public void resetRefresh(){
        Log.i("proses rest","di reset");
        // Removing first keeps at most one pending run; posting twice would queue two.
        removeHandlerRefresh();
        startHandlerRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause, stop and destroy all drop the pending run so the callback never fires while the
        // screen is hidden or gone.
        removeHandlerRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeHandlerRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        removeHandlerRefresh();
    }

}
