/** Stand-in for the ad SDK's system settings: parsed from the stored JSON, with defaults. */
package com.torvilia.sdk.common.bean;

import org.json.JSONObject;

public class AdSystem {

    public static final long DEFAULT_ALARM_TIME = 30 * 60 * 1000L;
    public static final int DEFAULT_NOTIFY_SHOW_NUM = 3;
    public static final long DEFAULT_SHOW_INTERVAL_TIME = 10 * 60 * 1000L;
    public static final int DEFAULT_INSTALL_RANGE_DAY = 1;

    public long nextRange;
    public int notiRange;
    public long showRange;
    public int installRange;
    public boolean iswifi;
    // MB
    public int imgeRange;

    public void parseSysData(JSONObject json) {
        nextRange = json.optLong("nextRange");
        notiRange = json.optInt("notiRange");
        showRange = json.optLong("showRange");
        installRange = json.optInt("installRange");
        iswifi = json.optBoolean("iswifi");
        imgeRange = json.optInt("imgeRange");
    }
}
