/*
 * Lazily creates one shared Serif and loads fonts/serif.ttf from assets on the first getInstance
 * call. A class lock keeps two threads from both loading it, and the contexts passed on later
 * calls are ignored.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.graphics.Typeface;

public class Serif {
    private static Serif instance;
    private static Typeface typeface;

    public static Serif getInstance(Context context) {
        synchronized (Serif.class) {
            if (instance == null) {
                instance = new Serif();
                typeface = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/serif.ttf");
            }
            return instance;
        }
    }

    public Typeface getTypeFace() {
        return typeface;
    }
}
