package com.melvilia.task.pro.utils;

import android.content.Context;

/**
 * Screen sizes and dp conversion from the display metrics.
 */
public class DisplayUtils {

    /**
     * Keeps the fraction, e.g. 18dp at density 2.75 is 49.5.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
