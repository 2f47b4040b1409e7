/** Stand-in for the ad SDK's entry point: keeps the app context and starts the SDK's first check. */
package com.torvilia.sdk;

import android.content.Context;

import com.torvilia.sdk.logic.AdLogic;
import com.torvilia.sdk.logic.manager.SettingManager;

public class AdSdkManager {

    private static Context context;
    private static boolean debugEnable;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        AdLogic.getInstance().start();
    }

    public static Context getContext() {
        return context;
    }

    public static int getSdkVersion() {
        return 1;
    }

    public static String getSdkVersionName() {
        return SettingManager.LIB_VERSION;
    }
}
