package com.draretra.android.loterie.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Utility class used for size conversions between dp to px. dp is density-independent pixel.
 */
public class DensityUtils {

    /**
     * Reads a dimension resource and converts its value, taken as dp, to pixels depending on device density.
     * @param context Context that is used to find associated device DisplayMetrics
     * @param dimenId Id of the dimension resource whose value is converted.
     * @return Size in pixels, truncated to an int.
     */
    public static int dpToPx(Context context, int dimenId) {
        Resources r = context.getResources();
        // The resource's float value is multiplied by the display density. Example: 10 at density
        // 2.0 gives 20.
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                r.getDimension(dimenId),
                r.getDisplayMetrics()
        );
        // The cast truncates rather than rounds. For example, 20.7 becomes 20.
        return (int) px;
    }
}
