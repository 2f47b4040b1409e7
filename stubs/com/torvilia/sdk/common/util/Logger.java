/** Stand-in for the ad SDK's logger: android.util.Log, quiet unless AdSdkManager's debug flag is on. */
package com.torvilia.sdk.common.util;

import android.util.Log;

import com.torvilia.sdk.AdSdkManager;

public class Logger {

    private static final String TAG = "AdSdk";

    public static void d(String tag, String msg) {
        if (AdSdkManager.isDebugEnable()) Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (AdSdkManager.isDebugEnable()) Log.w(tag, msg);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logMessage(String msg) {
        d(TAG, msg);
    }

    public static void verbose(String tag, String msg) {
        if (AdSdkManager.isDebugEnable()) Log.v(tag, msg);
    }
}
