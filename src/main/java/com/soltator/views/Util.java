/*
 * Converts dp to rounded whole pixels; 3dp at density 2.75 gives 8.
 */
package com.soltator.views;

import android.content.Context;

public class Util {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
