/*
 * A TextView whose three constructors each call the matching super constructor and then apply the
 * shared typeface from Serif. Every instance therefore uses fonts/serif.ttf, whether it is built
 * in code or inflated.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import gbs.rizki.fungsi.OpenSans;

public class TextViewSerif extends TextView {

    public TextViewSerif(Context context) {
        super(context);
        Typeface typeface = Serif.getInstance(context).getTypeFace();
        setTypeface(typeface);
    }

    /**
     * Layout inflation calls this two-argument form, so views declared in XML get the serif face
     * as well.
     */
    public TextViewSerif(Context context, AttributeSet set) {
        super(context, set);
        Typeface typeface = Serif.getInstance(context).getTypeFace();
        setTypeface(typeface);
    }

    public TextViewSerif(Context context, AttributeSet set, int defaultStyle) {
        super(context, set, defaultStyle);
        // This constructor applies the Serif typeface, like the other two.
        Typeface typeface = Serif.getInstance(context).getTypeFace();
        setTypeface(typeface);
    }
}
