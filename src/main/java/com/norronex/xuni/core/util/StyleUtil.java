/*
 * Gives a view a solid fill with a border stroke as its background, and pads the view so its
 * content sits inside the border.
 */
package com.norronex.xuni.core.util;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class StyleUtil {
    public static void setViewBorder(int borderWidth, int borderColor, int fillColor, View whichView, boolean setShadow) {
        // A zero border width, or an SDK version reported below 16, leaves the view unchanged.
        if (borderWidth == 0) {
            return;
        }

        if (AndroidUtil.getAndroidSDKVersion() < 16) {
            return;
        }

        int startColor = fillColor;
        int endColor = fillColor;

        // Using the same start and end colour makes the gradient a flat fill.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        int strokeWidth = borderWidth;
        int strokeColor = borderColor;
        gd.setStroke(strokeWidth, strokeColor);

        if (setShadow) {
            whichView.setBackgroundColor(fillColor);
        }
        whichView.setBackground(gd);

        // Padding equal to the border width keeps child content from drawing over the stroke.
        whichView.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
    }
}
