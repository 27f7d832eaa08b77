package com.norronex.xuni.chartcore;

import android.graphics.Color;

/**
 * Series colour sets; STANDARD is used when no palette attribute is set.
 */
public class Palettes {

    public static final int[] STANDARD = {
            Color.parseColor("#5DA5DA"),
            Color.parseColor("#FAA43A"),
            Color.parseColor("#60BD68"),
            Color.parseColor("#E5126F"),
            Color.parseColor("#9D722A")
    };
}
