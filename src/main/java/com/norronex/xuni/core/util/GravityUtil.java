/*
 * Tests a gravity value for one horizontal or vertical alignment. Each test masks off the bits of
 * one axis and checks them against a single constant, so a combined value such as LEFT|BOTTOM
 * passes one horizontal test and one vertical test. Gravity.START masks to LEFT and END masks to
 * RIGHT, so they count as left and right. CENTER sets both centre bits.
 */
package com.norronex.xuni.core.util;

import android.view.Gravity;

public class GravityUtil {
    /**
     * 判断文本的gravity是否为靠左对齐方式
     *
     * @param alignType 文本的gravity对齐方式
     */
    public static boolean isLeftAligned(int alignType) {
        boolean isLeftGravity = false;
        int leftGravity = Gravity.LEFT;

        // Bits outside the horizontal mask, such as vertical gravity, are ignored. FILL_HORIZONTAL
        // fills every horizontal bit and so matches none of the three horizontal tests.
        isLeftGravity = (alignType & Gravity.HORIZONTAL_GRAVITY_MASK) == leftGravity;

        return isLeftGravity;
    }

    /**
     * 判断文本的gravity是否为靠右对齐方式
     *
     * @param alignType 文本的gravity对齐方式
     */
    public static boolean isRightAligned(int alignType) {
        boolean isRightGravity = false;
        int rightGravity = Gravity.RIGHT;

        isRightGravity = (alignType & Gravity.HORIZONTAL_GRAVITY_MASK) == rightGravity;

        return isRightGravity;
    }

    /**
     * 判断文本的gravity是否为水平居中对齐方式
     *
     * @param alignType 文本的gravity对齐方式
     */
    public static boolean isHorizontalCenterAligned(int alignType) {
        boolean isHorizontalCenterGravity = false;
        int centerGravity = Gravity.CENTER_HORIZONTAL;

        isHorizontalCenterGravity = (alignType & Gravity.HORIZONTAL_GRAVITY_MASK) == centerGravity;

        return isHorizontalCenterGravity;
    }

    /**
     * 判断文本的gravity是否为上对齐方式
     *
     * @param alignType 文本的gravity对齐方式
     */
    public static boolean isTopAligned(int alignType) {
        boolean isTopGravity = false;
        int topGravity = Gravity.TOP;

        // FILL_VERTICAL fills every vertical bit and so matches none of the three vertical tests.
        isTopGravity = (alignType & Gravity.VERTICAL_GRAVITY_MASK) == topGravity;

        return isTopGravity;
    }

    /**
     * 判断文本的gravity是否为下对齐方式
     *
     * @param alignType 文本的gravity对齐方式
     */
    public static boolean isBottomAligned(int alignType) {
        boolean isBottomGravity = false;
        int bottomGravity = Gravity.BOTTOM;

        isBottomGravity = (alignType & Gravity.VERTICAL_GRAVITY_MASK) == bottomGravity;

        return isBottomGravity;
    }

    /**
     * 判断文本的gravity是否为垂直居中对齐方式
     *
     * @param alignType 文本的gravity对齐方式
     */
    public static boolean isVerticalCenterAligned(int alignType) {
        boolean isVerticalCenterGravity = false;
        int centerGravity = Gravity.CENTER_VERTICAL;

        isVerticalCenterGravity = (alignType & Gravity.VERTICAL_GRAVITY_MASK) == centerGravity;

        return isVerticalCenterGravity;
    }
}
