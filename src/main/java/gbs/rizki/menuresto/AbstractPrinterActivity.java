/*
 * Base for screens that print over Bluetooth. The subclass supplies the request code it used to
 * ask for Bluetooth to be turned on. When that result comes back OK, the receipt is printed;
 * otherwise a short toast is shown. Results with other request codes are ignored here.
 */
package gbs.rizki.menuresto;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;

public abstract class AbstractPrinterActivity extends AbstractAllActivity {
    public abstract int nomorIntentEnableBluetooth();
    public abstract int prosesCetakStruk();
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        if(requestCode==nomorIntentEnableBluetooth()){
            if (resultCode == Activity.RESULT_OK) {

                prosesCetakStruk();

            }else{
                Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
            }
        }
    }



}
