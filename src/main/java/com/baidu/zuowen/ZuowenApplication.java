/*
 * Keeps the running Application in a static field so code without a Context can reach resources;
 * instance() gives null until onCreate has run.
 */
package com.baidu.zuowen;

import android.app.Application;

public class ZuowenApplication extends Application {

    private static ZuowenApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static ZuowenApplication instance() {
        return sInstance;
    }
}
