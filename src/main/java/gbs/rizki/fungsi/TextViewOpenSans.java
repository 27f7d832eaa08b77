/*
 * A TextView that applies the shared OpenSans typeface from each of its three constructors.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the Open Sans typeface.
 */
public class TextViewOpenSans extends TextView {

    public TextViewOpenSans(Context context) {
        super(context);
        setOpenSans(context);
    }

    public TextViewOpenSans(Context context, AttributeSet set) {
        super(context, set);
        setOpenSans(context);
    }

    public TextViewOpenSans(Context context, AttributeSet set, int defaultStyle) {
        super(context, set, defaultStyle);
        setOpenSans(context);
    }

    private void setOpenSans(Context context) {
        // In the layout editor preview the font is skipped and the default typeface stays.
        if (isInEditMode())
            return;
        // All instances share the typeface that OpenSans loads once.
        Typeface typeface = OpenSans.getInstance(context).getTypeFace();
        setTypeface(typeface);
    }
}
