package com.sdk.tysdk.utils;

import android.content.Context;

public class DimensionUtil {

    /** Converts dp to pixels for the screen's density. */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 7dp at density 1.5 is 10.5,
        // giving 11, where a plain cast would give 10.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
