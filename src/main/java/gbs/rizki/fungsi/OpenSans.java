/*
 * Lazily loads one shared typeface from the assets, guarded by the class lock, and hands it out
 * through a singleton.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The Open Sans typeface, loaded once from the assets.
 */
public class OpenSans {
    private static OpenSans instance;
    private static Typeface typeface;

    public static OpenSans getInstance(Context context) {
        synchronized (OpenSans.class) {
            if (instance == null) {
                instance = new OpenSans();
                try {
                    typeface = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/OpenSans_Reg.ttf");
                } catch (RuntimeException e) {
                    // If the asset cannot be loaded the system sans serif face is used, so
                    // getTypeFace never returns null after getInstance.
                    typeface = Typeface.SANS_SERIF;
                }
            }
            return instance;
        }
    }

    public Typeface getTypeFace() {
        return typeface;
    }
}
