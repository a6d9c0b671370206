package com.baidu.zuowen.utils;

import android.util.Log;

/**
 * Stand-in for the click statistics service, which can't be had here: it writes the event id to
 * the log.
 */
public class MTJUtil {

    public static void MTJClick(String eventId) {
        Log.i("MTJUtil", eventId);
    }
}
