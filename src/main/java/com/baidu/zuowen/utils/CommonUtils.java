/*
 * Reads the error-tip string through the application singleton, so ZuowenApplication.onCreate must
 * already have run.
 */
package com.baidu.zuowen.utils;

import com.baidu.zuowen.R;
import com.baidu.zuowen.ZuowenApplication;

public class CommonUtils {

    public static String getErrorTipStr() {
        return ZuowenApplication.instance().getString(R.string.error_tip);
    }
}
