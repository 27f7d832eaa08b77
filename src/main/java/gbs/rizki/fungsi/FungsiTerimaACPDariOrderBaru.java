/*
 * Shows an in-app new-order banner when the "acp.new.order" broadcast arrives: an optional star
 * badge, a two-second vibration, the banner text and a bell sound. The constructor finds the
 * banner views in the hosting Activity, loads the slide-in animation, registers the receiver and
 * wires three click handlers. Close hides the banner and stops the sound. Tapping the banner hides
 * it and the badge and shows a toast if the counters are above zero. Tapping the content asks for
 * confirmation, then opens ActivityRequestOrder, finishes the current Activity and clears the
 * shared queue. The static counters are shared by all instances and reset on every construction.
 */
package gbs.rizki.fungsi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.menuresto.ActivityRequestOrder;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;

public class FungsiTerimaACPDariOrderBaru {
    public static final String captionIsiACP = "#NotificationOrder#NewOrder#";
    public static final String namaIntenFilter = "acp.new.order";

    /**
     * Static, so every instance and any other class see the same values; setDefaultJml zeroes both
     * each time a new instance is set up.
     */
    public static int jmlNotifDariLoyaityDanIK = 0;
    public static int jmlNotifDariOmega = 0;

    private Animation animasi, animasi2;
    private RelativeLayout rl_notif;
    private TextView txt_judul_notif_order;
    private ImageButton ib_close;

    private Context ctx;
    /**
     * When isActivityMeja is true, the Context must be a PilihMejaGuestMenu, or the cast in the
     * constructor throws ClassCastException.
     */
    private boolean isActivityMeja, isIdLayoutBintang;

    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;

    private LinearLayout rl_isi_notif;
    private String kodeNota = "";

    private RelativeLayout rl_klik_notif;

    private InterfaceGetNotifACPOrderHub inter;
    private PilihMejaGuestMenu pilihMeja;

    FungsiMainkanSuara fungsiMainkanSuara;

    public FungsiTerimaACPDariOrderBaru(Context _ctx, boolean isACTIVITY_MEJA,
                                        InterfaceGetNotifACPOrderHub parentInter,
                                        boolean isLayoutBintang){
        ctx = _ctx;
        isActivityMeja = isACTIVITY_MEJA;
        inter = parentInter;
        isIdLayoutBintang = isLayoutBintang;

        // One bell player per instance; the close button and both dialog buttons stop it.
        fungsiMainkanSuara = new FungsiMainkanSuara(_ctx, R.raw.bell);

        if(isActivityMeja)
            pilihMeja = ((PilihMejaGuestMenu) ctx);

        setTerimaACP();
    }

    private void setTerimaACP(){
        try{
            setDefaultJml();

            rl_notif = (RelativeLayout) ((Activity) ctx).findViewById(R.id.rl_notif);
            rl_isi_notif = (LinearLayout) ((Activity) ctx).findViewById(R.id.rl_isi_notif);
            rl_klik_notif = (RelativeLayout) ((Activity) ctx).findViewById(R.id.rl_klik_notif);
            ib_close = (ImageButton) ((Activity) ctx).findViewById(R.id.ib_close);
            txt_judul_notif_order = (TextView) ((Activity) ctx).findViewById(R.id.txt_judul_notif_order);

            animasi = AnimationUtils.loadAnimation(ctx, R.anim.slide_down_notif);

            intentFilter = new IntentFilter(namaIntenFilter);

            //FOR CR ORDER
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(isIdLayoutBintang){
                        // The badge id comes from the owner, so each screen can name its own star
                        // view.
                        View mNotificationLayout = ((Activity) ctx).findViewById(
                                inter.idLayoutBintangNotification());

                        mNotificationLayout.setVisibility(View.VISIBLE);
                    }

                    Vibrator v = (Vibrator) ((Activity) ctx).getSystemService(Context.VIBRATOR_SERVICE);

                    //MAIN UNTUK WAKTU
                    v.vibrate(2000);

                    cekVisibleNotif();

                    fungsiMainkanSuara.playSound();
                }
            };

            ctx.registerReceiver(broadcastReceiver, intentFilter);

            ib_close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    rl_notif.setVisibility(View.GONE);

                    fungsiMainkanSuara.stopSound();
                }
            });

            rl_klik_notif.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    rl_notif.setVisibility(View.GONE);

                    if(isIdLayoutBintang){
                        View v_bintang = ((Activity) ctx).findViewById(
                                inter.idLayoutBintangNotification());

                        v_bintang.setVisibility(View.GONE);
                    }

                    // Only when the two counters add up to more than zero does the tap go further
                    // than closing. With both at zero, as right after construction, it just hides
                    // the banner.
                    if(!(jmlNotifDariLoyaityDanIK + jmlNotifDariOmega > 0))
                        return;
                    else {
                        Toast.makeText(ctx, "masuk pos", Toast.LENGTH_LONG).show();
                    }
                }
            });

            rl_isi_notif.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The dialog cannot be closed with back or an outside touch, so one of the two
                    // buttons runs, and each of them stops the bell.
                    new AlertDialog.Builder(ctx)
                            .setTitle("Warning!")
                            .setMessage("Accessing this menu will delete the current order. Are you sure?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Unlike the receiver and the banner tap, this path hides the
                                    // badge without checking isIdLayoutBintang.
                                    View mNotificationLayout = ((Activity) ctx).findViewById(
                                            inter.idLayoutBintangNotification());

                                    mNotificationLayout.setVisibility(View.GONE);
                                    Intent intent = new Intent(ctx, ActivityRequestOrder.class);

                                    ((Activity) ctx).startActivityForResult(intent, 1);
                                    ((Activity) ctx).finish();

                                    // Clearing the shared queue drops the current order, which is
                                    // what the dialog warns about.
                                    Login_Activity.antrian.clear();

                                    fungsiMainkanSuara.stopSound();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    fungsiMainkanSuara.stopSound();
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            });
        } catch (Exception e) {
            // Setup stops at the first failure, so views, listeners or the receiver after that
            // point are not set.
            Toast.makeText(ctx, "ERROR: " + e.getMessage(), Toast.LENGTH_LONG).show();

            return;
        }
    }

    public void setAnimasi(){
        rl_notif.setVisibility(View.VISIBLE);
        // setAnimation attaches the slide-in to the view, and it runs when the now-visible banner
        // is next drawn.
        rl_notif.setAnimation(animasi);
    }

    public static void setDefaultJml(){
        jmlNotifDariLoyaityDanIK = 0;
        jmlNotifDariOmega = 0;
    }

    public void cekVisibleNotif(){
        // A negative count suppresses the banner. Zero gives the title " New Order" and any
        // positive count gives " New Orders".
        if(jmlNotifDariOmega < 0)
            return;
        else {
            txt_judul_notif_order.setText(" New Order" + ((jmlNotifDariOmega>0) ? "s" : ""));

            // The slide-in only replays when the banner is hidden, so repeated broadcasts while it
            // is shown just refresh the text.
            if(rl_notif.getVisibility()==View.GONE){
                setAnimasi();
            }
        }
    }

    public interface InterfaceGetNotifACPOrderHub{
        /**
         * Returns the id of the star badge view. It is called on every broadcast when
         * isIdLayoutBintang is set, and from the dialog's Yes button.
         */
        int idLayoutBintangNotification();
    }
}
