/*
 * Builds notifications through NotificationCompat after making sure their channel exists.
 * getNotifikasi returns an ongoing notification for the caller to post, while tampilNotifikasi
 * posts a high-priority one that opens an activity when tapped and clears itself. Both share
 * buatChannel, which does nothing below Android 8 and otherwise creates the channel only if its id
 * is not yet registered.
 */
package gbs.rizki.fungsi;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import gbs.omegabiz.cloud.R;

/**
 * Builds and shows notifications, creating their channel on Android 8 and later.
 */
public class FungsiNotifikasi {
    private final Context ctx;

    public FungsiNotifikasi(Context ctx) {
        this.ctx = ctx;
    }

    private void buatChannel(String idChannel, String namaChannel, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            // Once a channel id exists it is left as it is, so a later call with another name or
            // importance for the same id changes nothing.
            if (manager != null && manager.getNotificationChannel(idChannel) == null)
                manager.createNotificationChannel(new NotificationChannel(idChannel, namaChannel, importance));
        }
    }

    /** The notification of a foreground service (not shown here; the service passes it on). */
    public Notification getNotifikasi(String idChannel, String namaChannel, String judul, String isi, int idNotif, int importance) {
        buatChannel(idChannel, namaChannel, importance);
        return new NotificationCompat.Builder(ctx, idChannel)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(judul)
                .setContentText(isi)
                .setOngoing(true)
                .build();
    }

    /** Shows a notification that opens intent when touched. */
    public void tampilNotifikasi(String idChannel, String namaChannel, String judul, String isi, int idNotif, Intent intent) {
        buatChannel(idChannel, namaChannel, NotificationManager.IMPORTANCE_HIGH);
        // The request code is idNotif, so each notification id keeps its own PendingIntent;
        // FLAG_UPDATE_CURRENT swaps in the new intent's extras when the same id is reused.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, idNotif, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(ctx, idChannel)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(judul)
                .setContentText(isi)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null)
            manager.notify(idNotif, notification);
    }
}
