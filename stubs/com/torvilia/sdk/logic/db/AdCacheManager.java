/** Stand-in for the ad SDK's in-memory ad cache: key -> ad; empty, as no ad server fills it. */
package com.torvilia.sdk.logic.db;

import com.torvilia.sdk.common.bean.Ad;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdCacheManager {

    private static final AdCacheManager instance = new AdCacheManager();
    private final Map<String, Ad> ads = new LinkedHashMap<>();

    public static AdCacheManager getInstance() {
        return instance;
    }

    public synchronized int getCacheSize() {
        return ads.size();
    }

    public synchronized Ad getAd(int position) {
        for (Ad ad : ads.values()) {
            if (ad.position == position) return ad;
        }
        return null;
    }

    public synchronized void removeAd(String key) {
        ads.remove(key);
    }

    public synchronized void clear() {
        ads.clear();
    }
}
