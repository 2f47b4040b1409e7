/** Stand-in for the ad SDK's ad database: an empty store, as no ad server fills it. */
package com.torvilia.sdk.logic.db;

import com.torvilia.sdk.common.bean.Ad;

import java.util.ArrayList;
import java.util.List;

public class AdDbManager {

    private static final AdDbManager instance = new AdDbManager();

    public static AdDbManager getInstance() {
        return instance;
    }

    public List<Ad> queryAds(int type) {
        return new ArrayList<>();
    }

    public void deleteAd(String table, String adKey) {
    }

    public void clearSplashAds() {
    }

    public void clearBannerAds() {
    }

    public void clearShowRecords() {
    }
}
