/*
 * Converts dp to whole pixels using the display density and rounds to the nearest; 8 dp at density
 * 1.5 gives 12 px.
 */
package com.mivorio.dev660614.app721521;

import android.content.Context;
import android.util.TypedValue;

final class DimensionUtils {

    static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
