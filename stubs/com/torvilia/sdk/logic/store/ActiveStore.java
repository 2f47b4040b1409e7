/** Stand-in for the ad SDK's activation store: the device's udid, made once and kept in LocalStore. */
package com.torvilia.sdk.logic.store;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class ActiveStore {

    private static LocalStore store() {
        return new LocalStore("advsdk_active");
    }

    public static String getUdid(Context context) {
        String udid = store().getString("udid", "");
        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString();
            save(udid);
        }
        return udid;
    }

    public static void save(String udid) {
        store().putString("udid", udid);
    }
}
