/*
 * Helpers that change a packed ARGB colour's alpha and blend two colours channel by channel.
 */
package com.norronex.xuni.core.util;

import android.graphics.Color;

public class ColorUtil {
    public static int applyAlpha(int color, int alpha) {
        // An alpha of 255 returns the colour as given, keeping whatever alpha it already has.
        if (alpha == 255) return color;
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * 获取中间色
     */
    public static int getIntermediateColor(int from, int to, float ratio) {
        int r0 = Color.red(from);
        int g0 = Color.green(from);
        int b0 = Color.blue(from);
        int a0 = Color.alpha(from);

        int r1 = Color.red(to);
        int g1 = Color.green(to);
        int b1 = Color.blue(to);
        int a1 = Color.alpha(to);

        // Each channel moves from its start value toward its end value by the ratio: red 0 to 200
        // at 0.25 gives 50. A ratio of 0 returns from and 1 returns to.
        int r = r0 + Math.round((r1 - r0) * ratio);
        int g = g0 + Math.round((g1 - g0) * ratio);
        int b = b0 + Math.round((b1 - b0) * ratio);
        int a = a0 + Math.round((a1 - a0) * ratio);

        return Color.argb(a, r, g, b);
    }
}
