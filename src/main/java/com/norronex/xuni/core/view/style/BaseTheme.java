/*
 * Two private readers do the work: getColor resolves one colour attribute against the context's
 * theme, and getTextSize follows a text-appearance attribute to its style and reads the size
 * there. Each public getter only picks an attribute and its fallback. Every TypedArray obtained is
 * recycled in a finally block, so a return or an error still releases it.
 */
package com.norronex.xuni.core.view.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * Reads the colours and text sizes of the context's theme that the views use as defaults. An
 * attribute the theme lacks gives the light-theme value.
 */
public class BaseTheme {

    private final Context context;

    public BaseTheme(Context context) {
        this.context = context;
    }

    private int getColor(int attr, int fallback) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            // getColor throws when the value can't be read as a colour; the catch turns that into
            // the fallback, and the finally block still recycles the array.
            return a.getColor(0, fallback);
        } catch (RuntimeException e) {
            return fallback;
        } finally {
            a.recycle();
        }
    }

    /**
     * Text size of a text appearance, in sp.
     */
    private float getTextSize(int appearanceAttr, float fallback) {
        TypedValue tv = new TypedValue();
        // Uses the fallback when the theme lacks the appearance or the appearance is not a style
        // reference (resourceId 0).
        if (!context.getTheme().resolveAttribute(appearanceAttr, tv, true) || tv.resourceId == 0)
            return fallback;
        TypedArray a = context.obtainStyledAttributes(tv.resourceId, new int[]{android.R.attr.textSize});
        try {
            float px = a.getDimension(0, 0);
            float scaled = context.getResources().getDisplayMetrics().scaledDensity;
            // textSize comes in pixels and is turned back into sp; e.g. 36 px at scaledDensity 2.0
            // gives 18. A zero size gives the fallback.
            return px > 0 && scaled > 0 ? px / scaled : fallback;
        } finally {
            a.recycle();
        }
    }

    public int getColorBackground() {
        return getColor(android.R.attr.colorBackground, Color.WHITE);
    }

    public int getColorForeground() {
        return getColor(android.R.attr.colorForeground, Color.BLACK);
    }

    public int getColorPreesedHightlight() {
        return getColor(android.R.attr.colorPressedHighlight, Color.parseColor("#7F33B5E5"));
    }

    public int getColorActivatedHighlight() {
        return getColor(android.R.attr.colorActivatedHighlight, Color.parseColor("#7F33B5E5"));
    }

    public int getTextColorPrimary() {
        return getColor(android.R.attr.textColorPrimary, Color.BLACK);
    }

    public int getTextColorPrimaryInverse() {
        return getColor(android.R.attr.textColorPrimaryInverse, Color.WHITE);
    }

    public int getTextColorSecondary() {
        return getColor(android.R.attr.textColorSecondary, Color.DKGRAY);
    }

    public int getTextColorTertiary() {
        return getColor(android.R.attr.textColorTertiary, Color.GRAY);
    }

    public float getTextSize_Medium() {
        return getTextSize(android.R.attr.textAppearanceMedium, 18);
    }

    public float getTextSize_Samll() {
        return getTextSize(android.R.attr.textAppearanceSmall, 14);
    }
}
