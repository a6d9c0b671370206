/*
 * Converts dip to pixels, rounding half up.
 */
package com.baidu.commonx.reader.utils;

import android.content.Context;

/**
 * Replacement for the maker's device helper, which is not served: only the member the app calls.
 */
public class DeviceUtils {

    public static int dip2pxForInt(Context context, float dip) {
        return (int)(dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
