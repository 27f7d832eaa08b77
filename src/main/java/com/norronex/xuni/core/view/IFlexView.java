/*
 * Contract for reading styled attributes with fallbacks. For each type there is a variant whose
 * default is a resource ID and one whose default is a literal value. The Integer color methods
 * return null instead of a color when the result is 0. FlexViewImpl implements the contract, and
 * FlexFrameLayout satisfies it by delegating to FlexViewImpl.
 */
package com.norronex.xuni.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;

public interface IFlexView
{
    float getResourceFloat(Context context, TypedArray typedArray, int index, int defaultId);
    float getResourceFloatDefaultRealFloat(Context context, TypedArray typedArray, int index, float defaultFloat);

    /**
     * The style argument is passed on to Typeface.create, so it is expected to hold one of the
     * Typeface style constants.
     */
    Typeface getResourceTypeface(Context context, TypedArray typedArray, int indexName, int defaultNameId, int indexStyle, int defaultStyleId);
    Typeface getResourceTypefaceDefaultRealTypeface(Context context, TypedArray typedArray, int indexName, String defaultName, int indexStyle, int defaultStyle);

    int getResourceInt(Context context, TypedArray typedArray, int index, int defaultId);
    int getResourceIntDefaultRealInt(Context context, TypedArray typedArray, int index, int defaultInt);

    int getResourceColor(Context context, TypedArray typedArray, int index, int defaultId);
    int getResourceColorDefaultRealColor(Context context, TypedArray typedArray, int index, int defaultColor);

    int[] getResourceColorArray(Context context, TypedArray typedArray, int index);

    /**
     * Returns null when the resolved color is exactly 0, so callers can treat "transparent" as "no
     * color".
     */
    Integer getResourceColorNullTransparent(Context context, TypedArray typedArray, int index, int defaultId);
    Integer getResourceColorNullTransparentDefaultRealColor(Context context, TypedArray typedArray, int index, int defaultColor);

    /**
     * No default: the result is null when the attribute is absent.
     */
    String getResourceString(Context context, TypedArray typedArray, int index);
    String getResourceString(Context context, TypedArray typedArray, int index, int defaultId);
    String getResourceStringDefaultRealString(Context context, TypedArray typedArray, int index, String defaultString);

    boolean getResourceBooleanDefaultRealBoolean(Context context, TypedArray typedArray, int index, boolean defaultBoolean);
    boolean getResourceBoolean(Context context, TypedArray typedArray, int index, int defaultId);
}
