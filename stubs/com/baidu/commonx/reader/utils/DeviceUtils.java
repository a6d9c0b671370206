package com.baidu.commonx.reader.utils;

import android.content.Context;

/**
 * Replacement for the maker's device helper, which is not served: only the member the app calls.
 */
public class DeviceUtils {

    public static int px2dipForInt(Context context, float px) {
        return (int)(px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
