/*
 * The constructor looks up views in the hosting Activity, so ctx must be an Activity whose layout
 * is already set; if a view is missing, its null check skips that step. One receiver instance,
 * guarded by terdaftar, lets registerReceiver and unRegisterReceiver be called repeatedly without
 * registering twice or failing. Every broadcast vibrates and calls aksiDiNotif(TAMPIL); the slide
 * animation runs only when the pop-up was not yet visible, and the bell keeps looping until the
 * pop-up is closed.
 */
package gbs.rizki.fungsi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.menuresto.ActivityRequestOrder;

/**
 * The "New Order" pop-up of the home menu. While registered it listens for the new-order
 * broadcast (FungsiTerimaACPDariOrderBaru.namaIntenFilter), then vibrates, rings the bell and
 * slides the pop-up down. Touching the pop-up opens the order hub; its close button hides it.
 * aksiDiNotif(1) shows the pop-up, aksiDiNotif(2) hides it and stops the bell.
 */
public class FungsiNotifPopUp {
    public static final int TAMPIL = 1;
    public static final int TUTUP = 2;

    private final Context ctx;
    private final FungsiMainkanSuara fungsiMainkanSuara;
    private final IntentFilter intentFilter = new IntentFilter(FungsiTerimaACPDariOrderBaru.namaIntenFilter);
    private View rl_notif, rl_isi_notif;
    private TextView txt_judul_notif_order;
    private Animation animasi;
    /**
     * True between registerReceiver and unRegisterReceiver.
     */
    private boolean terdaftar = false;

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Vibrates for 2000 ms; if vibration fails the error is only logged, so the pop-up
                // still appears.
                Vibrator v = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
                if (v != null)
                    v.vibrate(2000);
            } catch (Exception e) {
                Log.e("FungsiNotifPopUp", "" + e.getMessage());
            }
            aksiDiNotif(TAMPIL);
        }
    };

    public FungsiNotifPopUp(Context ctx) {
        this.ctx = ctx;
        fungsiMainkanSuara = new FungsiMainkanSuara(ctx, R.raw.bell);
        // The cast throws ClassCastException if ctx is not an Activity.
        Activity activity = (Activity) ctx;
        rl_notif = activity.findViewById(R.id.rl_notif);
        rl_isi_notif = activity.findViewById(R.id.rl_isi_notif);
        txt_judul_notif_order = (TextView) activity.findViewById(R.id.txt_judul_notif_order);
        ImageButton ib_close = (ImageButton) activity.findViewById(R.id.ib_close);
        try {
            // If the animation cannot be loaded, the pop-up still appears, just without sliding.
            animasi = AnimationUtils.loadAnimation(ctx, R.anim.slide_down_notif);
        } catch (Exception e) {
            animasi = null;
        }

        if (ib_close != null)
            ib_close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    aksiDiNotif(TUTUP);
                }
            });
        if (rl_isi_notif != null)
            rl_isi_notif.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    aksiDiNotif(TUTUP);
                    // Closes the pop-up and stops the bell, then empties the shared
                    // Login_Activity.antrian list before opening ActivityRequestOrder.
                    Login_Activity.antrian.clear();
                    ctx.startActivity(new Intent(ctx, ActivityRequestOrder.class));
                }
            });
    }

    public void aksiDiNotif(int aksi) {
        if (aksi == TAMPIL) {
            // A repeated broadcast while the pop-up is visible does not restart the animation or
            // reset the title.
            if (rl_notif != null && rl_notif.getVisibility() != View.VISIBLE) {
                if (txt_judul_notif_order != null)
                    txt_judul_notif_order.setText(" New Order");
                rl_notif.setVisibility(View.VISIBLE);
                if (animasi != null)
                    rl_notif.startAnimation(animasi);
            }
            // Outside the visibility check, so the bell rings even when rl_notif is missing;
            // playSound does not restart a bell already playing.
            fungsiMainkanSuara.playSound();
        } else if (aksi == TUTUP) {
            if (rl_notif != null)
                rl_notif.setVisibility(View.GONE);
            fungsiMainkanSuara.stopSound();
        }
    }

    public void registerReceiver() {
        if (terdaftar)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported, so broadcasts from other
            // apps do not reach it.
            ctx.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ctx.registerReceiver(broadcastReceiver, intentFilter);
        }
        terdaftar = true;
    }

    public void unRegisterReceiver() {
        if (!terdaftar)
            return;
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; that case is logged and the flag is cleared anyway.
            ctx.unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            Log.e("FungsiNotifPopUp", "" + e.getMessage());
        }
        terdaftar = false;
    }
}
