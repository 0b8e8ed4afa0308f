package com.tb.mob.utils;

import android.content.Context;

/**
 * Stand-in for the ad SDK's app helper.
 */
public class AppUtils {

    /**
     * The app's label, from the PackageManager.
     */
    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
