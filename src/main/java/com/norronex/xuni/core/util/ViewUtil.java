/*
 * Decides whether a device counts as a tablet from its screen-size class.
 */
package com.norronex.xuni.core.util;

import android.content.Context;
import android.content.res.Configuration;

public class ViewUtil {
    public static boolean isTablet(Context context) {
        // The masked size bits are 3 for large and 4 for xlarge, and either one counts as a
        // tablet. Small and normal screens give false.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 3);
        return (xlarge || large);
    }

}
