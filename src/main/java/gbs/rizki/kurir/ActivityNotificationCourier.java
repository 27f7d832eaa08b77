package gbs.rizki.kurir;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import gbs.rizki.elsa.Login_Activity;

/**
 * Has no screen of its own. It forwards a notification tap and calls finish() so it does not stay
 * in the back stack.
 */
public class ActivityNotificationCourier extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        jika isActiveActivity = true langsung intent ke ActivityCourier
//        kalau isActiveActivity = false maka intent ke Login_Activity
        Intent i;
        if (ActivityCourier.isActiveActivity){
            i = new Intent(ActivityNotificationCourier.this,ActivityCourier.class);
        } else {
            i = new Intent(ActivityNotificationCourier.this,Login_Activity.class);
        }
//        mencari isi dari paketnya dan memasukkan ke intent
        i.putExtra("isiPaket",getIntent().getStringExtra("isiPaket"));
        startActivity(i);
        finish();
    }
}
