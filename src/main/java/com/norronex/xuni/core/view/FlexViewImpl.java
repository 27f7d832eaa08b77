/*
 * Resolves styled XML attributes from a TypedArray, falling back to a default when an attribute is
 * absent. Each value type comes in two forms. In one, the default is a resource ID and is looked
 * up through the context's Resources. In the other, named DefaultReal, the caller passes the
 * default value directly. FlexFrameLayout forwards all of its IFlexView calls here.
 */
package com.norronex.xuni.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;

public class FlexViewImpl implements IFlexView{

    public float getResourceFloat(Context context, TypedArray typedArray, int index, int defaultId) {
        // Float.MIN_VALUE is the smallest positive float and serves as a "not set" marker. An
        // attribute really set to that value would also be replaced by the default resource.
        float resourceFloat = typedArray.getFloat(index, Float.MIN_VALUE);
        if (resourceFloat == Float.MIN_VALUE) {
            TypedValue typedValue = new TypedValue();
            // resolveRefs is true, so a default that points at another resource is followed to its
            // final value before getFloat reads it.
            context.getResources().getValue(defaultId, typedValue, true);
            resourceFloat = typedValue.getFloat();
        }
        return resourceFloat;
    }

    public Typeface getResourceTypeface(Context context, TypedArray typedArray, int indexName, int defaultNameId, int indexStyle, int defaultStyleId) {
        String fontName = typedArray.getString(indexName);

        // fall back to the default font name resource when none is set
        if (fontName == null || "".equals(fontName.trim())) fontName = context.getResources().getString(defaultNameId);

        int fontStyle = getResourceInt(context, typedArray, indexStyle, defaultStyleId);
        return Typeface.create(fontName, fontStyle);
    }

    public int getResourceInt(Context context, TypedArray typedArray, int indexInt, int defaultIntId) {
        // The default is resolved even when the attribute is present, so defaultIntId must always
        // name an existing integer resource, or Resources throws NotFoundException.
        int defaultInt = context.getResources().getInteger(defaultIntId);
        return typedArray.getInteger(indexInt, defaultInt);
    }

    public int getResourceColor(Context context, TypedArray typedArray, int index, int defaultId) {
        int defaultColor = context.getResources().getColor(defaultId);
        return typedArray.getColor(index, defaultColor);
    }

    public int getResourceColorDefaultRealColor(Context context, TypedArray typedArray, int index, int defaultColor) {
        return typedArray.getColor(index, defaultColor);
    }

    public int[] getResourceColorArray(Context context, TypedArray typedArray, int index) {
        CharSequence[] resourceColors = typedArray.getTextArray(index);
        int[] colorArr = null;
        if (resourceColors != null) {
            int[] intArray = new int[resourceColors.length];
            for (int i = 0; i < resourceColors.length; i++) {
                // Each entry goes through Color.parseColor, so "#FF0000" becomes 0xFFFF0000. An
                // unrecognized string throws IllegalArgumentException and aborts the whole array.
                // A missing attribute returns null rather than an empty array.
                intArray[i] = Color.parseColor(resourceColors[i].toString());
            }
            colorArr = intArray;
        }
        return colorArr;
    }

    public Integer getResourceColorNullTransparent(Context context, TypedArray typedArray, int index, int defaultId) {
        int resourceColor = getResourceColor(context, typedArray, index, defaultId);
        // Only the exact int 0 (0x00000000) maps to null. A color such as 0x00FFFFFF, which is
        // also fully transparent, is returned as an Integer.
        if (resourceColor == 0) {  //transparent maps to null
            return null;
        }
        return resourceColor;
    }

    public Integer getResourceColorNullTransparentDefaultRealColor(
            Context context, TypedArray typedArray, int index, int defaultColor
    ) {
        int resourceColor = getResourceColorDefaultRealColor(context, typedArray, index, defaultColor);
        if (resourceColor == 0) {  //transparent maps to null
            return null;
        }
        return resourceColor;
    }

    public String getResourceString(Context context, TypedArray typedArray, int index) {
        return typedArray.getString(index);
    }

    public String getResourceString(Context context, TypedArray typedArray, int index, int defaultId) {
        String resourceContent = typedArray.getString(index);
        // Only null triggers the fallback; an attribute set to an empty string is returned as "".
        if(resourceContent == null)
        {
            resourceContent = context.getResources().getString(defaultId);
        }
        return resourceContent;
    }

    public boolean getResourceBoolean(Context context, TypedArray typedArray, int index, int defaultId) {
        boolean defaultBool = context.getResources().getBoolean(defaultId);
        return typedArray.getBoolean(index, defaultBool);
    }

    public Typeface getResourceTypefaceDefaultRealTypeface(
            Context context, TypedArray typedArray, int indexName, String defaultName, int indexStyle, int defaultStyle
    ) {
        // Unlike getResourceTypeface, there is no blank check here, so an empty name from the
        // array is passed straight to Typeface.create.
        String fontName = getResourceStringDefaultRealString(context, typedArray, indexName, defaultName);
        return Typeface.create(
                fontName, getResourceIntDefaultRealInt(context, typedArray, indexStyle, defaultStyle)
        );

    }

    public int getResourceIntDefaultRealInt(
            Context context, TypedArray typedArray, int indexInt, int defaultInt
    ) {
        return typedArray.getInteger(indexInt, defaultInt);
    }

    public String getResourceStringDefaultRealString(
            Context context, TypedArray typedArray, int index, String defaultString
    ) {
        String resourceContent = typedArray.getString(index);
        if (resourceContent == null) resourceContent = defaultString;
        return resourceContent;
    }

    public float getResourceFloatDefaultRealFloat(
            Context context, TypedArray typedArray, int index, float defaultFloat
    ) {
        return typedArray.getFloat(index, defaultFloat);
    }

    public boolean getResourceBooleanDefaultRealBoolean(
            Context context, TypedArray typedArray, int index, boolean defaultBoolean
    ) {
        return typedArray.getBoolean(index, defaultBoolean);
    }
}
