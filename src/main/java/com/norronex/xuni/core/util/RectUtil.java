/*
 * Puts a Rect's edges in order in place, so that left <= right and top <= bottom.
 */
package com.norronex.xuni.core.util;

import android.graphics.Rect;

public class RectUtil {
    /**
     * 规范Rect的四个位置（某些情况下可能位置不同）
     */
    public static void normalizeRect(Rect rect) {
        // Swaps only the edges that are reversed: (10,5,2,8) becomes (2,5,10,8).
        if (rect.left > rect.right) {
            int tmp = rect.left;
            rect.left = rect.right;
            rect.right = tmp;
        }
        if (rect.top > rect.bottom) {
            int tmp = rect.top;
            rect.top = rect.bottom;
            rect.bottom = tmp;
        }
    }
}
