/*
 * Passes px through TypedValue.applyDimension in pixel units with the display metrics and rounds
 * the float result to an int.
 */
package com.britevan.dubaiart.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class DimensHelper {
    public static int pixelToDP(Context context, int px) {
        Resources r = context.getResources();
        float px1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, px, r.getDisplayMetrics());
        return Math.round(px1);
    }
}
