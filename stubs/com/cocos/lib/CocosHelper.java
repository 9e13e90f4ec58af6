/*
 * Stand-in for the Cocos engine's helper: the game thread is the main looper here, and the device
 * facts come from Build.
 */
package com.cocos.lib;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
