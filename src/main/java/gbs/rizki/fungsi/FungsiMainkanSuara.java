/*
 * Keeps a single looping MediaPlayer that is created on the first playSound. Calling playSound
 * while it is playing does nothing, and stopSound releases the player so that the next playSound
 * builds a new one.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays a sound from res/raw over and over until stopSound, e.g. the bell of a new order.
 */
public class FungsiMainkanSuara {
    private final Context ctx;
    private final int idSuara;
    private MediaPlayer mediaPlayer;

    public FungsiMainkanSuara(Context ctx, int idSuara) {
        this.ctx = ctx;
        this.idSuara = idSuara;
    }

    public void playSound() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(ctx, idSuara);
                // create returns null when the resource cannot be prepared; playSound then does
                // nothing and tries again on its next call.
                if (mediaPlayer == null)
                    return;
                mediaPlayer.setLooping(true);
            }
            if (!mediaPlayer.isPlaying())
                mediaPlayer.start();
        } catch (Exception e) {
            Log.e("FungsiMainkanSuara", "" + e.getMessage());
        }
    }

    public void stopSound() {
        if (mediaPlayer == null)
            return;
        try {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {
            Log.e("FungsiMainkanSuara", "" + e.getMessage());
        }
        // Cleared even if stop or release throws, so the next playSound starts with a fresh
        // player.
        mediaPlayer = null;
    }
}
