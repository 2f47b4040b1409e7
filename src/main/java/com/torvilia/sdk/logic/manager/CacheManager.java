/*
 * Manages the ad SDK's on-device cache: it builds the cache directory paths under external storage
 * and reads server-sent system settings from the local store to supply intervals and limits,
 * substituting defaults when a setting is missing. Cached splash and banner ads come from the
 * database through loadAds, which drops ads that have used up their show count or expired and
 * deletes their files and rows. Per-day shown ad keys and notification results are kept as JSON
 * strings in the same LocalStore that getStorage creates on first use and that every method
 * shares. Request timestamps are held in fields backed by that store, and clearCache wipes the
 * files, tables, store keys and flags together before notifying the registered listener.
 */
package com.torvilia.sdk.logic.manager;

import android.os.Environment;
import android.text.TextUtils;

import com.torvilia.sdk.AdSdkManager;
import com.torvilia.sdk.common.util.AppUtil;
import com.torvilia.sdk.common.util.DateUtil;
import com.torvilia.sdk.common.util.FileUtils;
import com.torvilia.sdk.common.util.JsonUtil;
import com.torvilia.sdk.common.util.Logger;
import com.torvilia.sdk.common.util.NetworkUtils;
import com.torvilia.sdk.common.bean.AdAddressList;
import com.torvilia.sdk.common.bean.Ad;
import com.torvilia.sdk.common.bean.AdSystem;
import com.torvilia.sdk.logic.store.ActiveStore;
import com.torvilia.sdk.logic.store.LocalStore;
import com.torvilia.sdk.logic.AdLogic;
import com.torvilia.sdk.logic.db.AdCacheManager;
import com.torvilia.sdk.logic.db.AdDbManager;
import com.torvilia.sdk.logic.db.SplashDb;
import com.torvilia.sdk.module.ModuleManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheManager {

    private String cacheTableName = "advsdk_app_ad_cache";

    private LocalStore storage;

    /**
     * Resolved once when the class loads; every cache path below is built on this root.
     */
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getPath();
    private AdAddressList httpConfig;
    /**
     * Filled on the first getCacheDir call that finds it empty, then reused by all later path
     * calls.
     */
    public static String cacheSuffix;
    private ClearListener clearListener;
    /**
     * In-memory copies of the stored request times; 0 means not yet read from the store.
     */
    private long lastOpenRequestTime;
    private long lastAddNetRequestTime;
    public Ad currentAd;
    public long timestamp;

    /**
     * Set only by checkNotifyMap when it restores today's notification results from the store.
     */
    public String notifyDate;
    public String notifyContent;
    public int notifyCount;

    public boolean adShowing;
    public boolean adLoading;

    public int showCount;
    public boolean pendingRequest, pendingNowRequest;

    /**
     * For a suffix of "x", the result is the external storage root followed by "/cache.x"; the
     * image, apk and .cache directories all sit beneath it.
     */
    public static String getCacheDir() {
        if (TextUtils.isEmpty(cacheSuffix)) {
            cacheSuffix = AppUtil.getCacheSuffix(AdSdkManager.getContext());
        }
        return externalStorageDir + File.separator + "cache." + cacheSuffix;
    }

    public static String getExternalImageDir() {
        return getCacheDir() + File.separator + "image" + File.separator + "external";
    }

    public static String getInternalImageDir() {
        return getCacheDir() + File.separator + "image" + File.separator + "internal";
    }

    public static String getDotCacheDir() {
        return getCacheDir() + File.separator + ".cache";
    }

    public static String getApkDir() {
        // Unlike the other path helpers, this one ends with a separator, so callers can append a
        // file name directly.
        return getCacheDir() + File.separator + "apk" + File.separator;
    }

    /**
     * Parses the stored system settings again on every call, trying the preference value first and
     * readString second; returns null when both are empty or the JSON has no fields, and every
     * caller then falls back to a default.
     */
    private AdSystem getAdSystem() {
        LocalStore storage = getStorage();
        String adSysData = storage.getString("KEY_ADSYS_DATA", "");
        if (TextUtils.isEmpty(adSysData)) {
            adSysData = storage.readString("KEY_ADSYS_DATA");
        }
        JSONObject adSysJsonObj = JsonUtil.parse(adSysData);
        if (adSysJsonObj != null && adSysJsonObj.length() > 0) {
            AdSystem adSystem = new AdSystem();
            adSystem.parseSysData(adSysJsonObj);
            return adSystem;
        }
        return null;
    }

    /**
     * The two image directories and the .cache directory are created only when external storage is
     * available; otherwise nothing is created and a warning is logged.
     */
    public CacheManager() {
        if (FileUtils.isSdcardAvailable()) {
            FileUtils.createDir(new File(getExternalImageDir()));
            FileUtils.createDir(new File(getInternalImageDir()));
            FileUtils.createDir(new File(getDotCacheDir()));
        } else {
            Logger.warn("CacheManager", "createProjectDir: not sdcard");
        }
    }

    /*
     * -----------------------------ad sys interface start------------------------
     */
    public long getAlarmInterval() {
        long result = 0;
        AdSystem as = getAdSystem();
        if (as != null) {
            result = as.nextRange;
        }
        // A stored 0 counts as unset, so both a missing settings object and a zero nextRange give
        // DEFAULT_ALARM_TIME.
        return result == 0 ? AdSystem.DEFAULT_ALARM_TIME : result;
    }

    public int getNotifyShowNum() {
        AdSystem as = getAdSystem();
        if (as == null)
            return AdSystem.DEFAULT_NOTIFY_SHOW_NUM;
        // The default applies only when no settings exist; a stored notiRange of 0 is returned as
        // 0.
        return as.notiRange;
    }

    /**
     * Reads a separate settings key from getAdSystem; a missing or 0 "banners" value gives 4,
     * while a value of 6 gives 6.
     */
    public int getBannerNum() {
        LocalStore storage = getStorage();
        String adSysData = storage.getString("KEY_ADSYS_APP_DATA", "");
        if (TextUtils.isEmpty(adSysData)) {
            adSysData = storage.readString("KEY_ADSYS_APP_DATA");
        }
        JSONObject adSysJsonObj = JsonUtil.parse(adSysData);
        int result = 0;
        if (adSysJsonObj != null && adSysJsonObj.length() > 0) {
            result = JsonUtil.getInt("banners", adSysJsonObj);
        }
        return result == 0 ? 4 : result;
    }

    public void recordAdShowTime() {
        long showAdTs = DateUtil.currentTime();
        getStorage().putLong("KEY_LAST_SHOW_AD_TIME", showAdTs);
    }

    public long getLastShowAdTime() {
        return getStorage().getLong("KEY_LAST_SHOW_AD_TIME", 0L);
    }

    /**
     * Blocks a show only while the interval since the last one has not passed: with an interval of
     * 60000, a last show at 10000 and now at 50000, the gap of 40000 is too short and false is
     * returned. A last show time of 0 or any exception lets the ad through.
     */
    public boolean canShowAd() {
        try {
            long switchTime = getShowInterval();
            long nowTime = DateUtil.currentTime();
            if (switchTime > 0L && (nowTime - getLastShowAdTime()) < switchTime) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public long getShowInterval() {
        AdSystem as = getAdSystem();
        long result = 0;
        if (as != null) {
            result = as.showRange;
        }
        return result == 0 ? AdSystem.DEFAULT_SHOW_INTERVAL_TIME : result;
    }

    public int getInstallRangeDay() {
        AdSystem as = getAdSystem();
        int result = 0;
        if (as != null) {
            result = as.installRange;
        }
        return result == 0 ? AdSystem.DEFAULT_INSTALL_RANGE_DAY : result;
    }

    public boolean isWifiOnly() {
        AdSystem as = getAdSystem();
        if (as == null)
            return false;
        return as.iswifi;
    }

    public int getMaxImageSize() {
        AdSystem as = getAdSystem();
        if (as == null)
            return 0;
        // imgeRange is treated as megabytes and converted to bytes, so 2 gives 2097152; no
        // settings gives 0.
        return as.imgeRange * 1024 * 1024;
    }

    public boolean isReportErrorLog() {
        return getStorage().getBoolean("KEY_REPORT_ERROR_LOG", false);
    }


    public void resetShowState() {
        NotifyManager.getInstance().clearAll();
        // Stores 1, which is nonzero, so the getters return it directly instead of treating the
        // field as unread; the show time goes to 0 so canShowAd passes at once.
        setLastAddNetRequestTime(1);
        setLastOpenRequestTime(1);
        getStorage().putLong("KEY_LAST_SHOW_AD_TIME", 0L);
    }

    /**
     * What happen when clear data:
     * 1.delete cached ads, images and apks
     * 2.reset the request times and the last time of show ads
     * 3.reset the active flag
     * 4.delete the upgrade info
     * 5.delete the daily show records and notify data
     * 6.delete tables data
     */
    public void clearCache() {
        // Every step shares one try block, so an exception at any point skips the remaining steps
        // and the listener call.
        try {
            AdCacheManager.getInstance().clear();
            SplashDb.getInstance().clearAll();
            FileUtils.deleteDir(getExternalImageDir(), false);
            FileUtils.deleteDir(getApkDir(), false);

            setLastAddNetRequestTime(1);
            setLastOpenRequestTime(1);
            getStorage().putLong("KEY_LAST_SHOW_AD_TIME", 0L);

            getStorage().putBoolean("KEY_ACTIVE_REQUESTED", false);
            getStorage().putString("KEY_UPGRADE_DATA", "");
            getStorage().putString("KEY_SHOWAD_FOR_DAY", "");
            NotifyManager.getInstance().clearAll();
            ModuleManager.getInstance().reset();
            getStorage().putString("KEY_SHOW_NOTIFY_AD", "");
            adShowing = false;
            adLoading = false;
            showCount = 0;
            AdDbManager.getInstance().clearSplashAds();
            AdDbManager.getInstance().clearBannerAds();
            AdDbManager.getInstance().clearShowRecords();
            FileUtils.deleteDir(getInternalImageDir(), false);
            ActiveStore.save("");
            AdLogic.getInstance().getAdController().reset();
            // The listener runs last, only after every earlier step has completed.
            if (clearListener != null) {
                clearListener.onCleared();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ClearListener {
        public void onCleared();
    }

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setHttpConfig(AdAddressList httpConfig) {
        this.httpConfig = httpConfig;
    }

    /**
     * Created on first use and then shared by every method of this instance.
     */
    public LocalStore getStorage() {
        if (storage == null) {
            storage = new LocalStore();
        }
        return storage;
    }

    public AdAddressList getHttpConfig() {
        // Rebuilt from the stored JSON when no config is held or the held one reports empty; if
        // nothing is stored, the current field, possibly null, is returned unchanged.
        if (httpConfig == null || httpConfig.checkEmpty()) {
            String data = getStorage().getString("KEY_FINDHTTP_ADDRESS_DATA", "");
            if (!TextUtils.isEmpty(data)) {
                JSONObject json = JsonUtil.parse(data);
                httpConfig = new AdAddressList();
                httpConfig.parser(json);
            }
        }
        return httpConfig;
    }

    public long getLastOpenRequestTime() {
        // Reads the store only while the field is 0, so after the first nonzero value the store is
        // not consulted again.
        if (lastOpenRequestTime == 0) {
            lastOpenRequestTime = getStorage().getLong("KEY_LAST_OPEN_REQUEST_TIME", 0L);
        }
        return lastOpenRequestTime;
    }

    public void setLastOpenRequestTime(long lastOpenRequestTime) {
        // The field and the store are updated together so that the lazy getter and later instances
        // agree.
        this.lastOpenRequestTime = lastOpenRequestTime;
        getStorage().putLong("KEY_LAST_OPEN_REQUEST_TIME", lastOpenRequestTime);
    }

    public long getLastAddNetRequestTime() {
        // Same lazy read as the open request time, under its own key.
        if (lastAddNetRequestTime == 0) {
            lastAddNetRequestTime = getStorage().getLong("KEY_LAST_ADD_NET_REQUEST_TIME", 0L);
        }
        return lastAddNetRequestTime;
    }

    public void setLastAddNetRequestTime(long lastAddNetRequestTime) {
        this.lastAddNetRequestTime = lastAddNetRequestTime;
        getStorage().putLong("KEY_LAST_ADD_NET_REQUEST_TIME", lastAddNetRequestTime);
    }

    /**
     * 读取缓存的广告，去掉已展示完或已过期的广告
     *
     * @param type    11 开屏 12 banner
     */
    public List<Ad> loadAds(int type) {
        // Returns null when there is no network, without touching the database; otherwise it
        // returns the queried list with shown-out and expired ads removed, or null or empty as the
        // query gave it.
        List<Ad> listAds = null;
        boolean isNetworkEnabled = NetworkUtils.isNetworkAvailable();
        if (!isNetworkEnabled) {
            return null;
        }

        listAds = AdDbManager.getInstance().queryAds(type);

        if (listAds != null && listAds.size() > 0) {
            Iterator<Ad> iterator = listAds.iterator();
            while (iterator.hasNext()) {
                Ad ad = iterator.next();
                Logger.log("CacheManager", "查找banenr" + ad.showcnt + "--- " + ad.numhasShowed + "---" + type);
                // An ad with showcnt 3 and numhasShowed 3 is finished; only its image file is
                // deleted here, never a video.
                if (ad.numhasShowed >= ad.showcnt) {
                    Logger.log("CacheManager", "已经展示完了" + ad.numhasShowed + "---" + ad.showcnt);
                    if (!TextUtils.isEmpty(ad.imgUrl)) {
                        ad.deleteLocalImg();
                    }
                    iterator.remove();
                    // Type 11 maps to the splash table and 12 to the banner table; any other type
                    // is filtered from the list but its row is left in the database.
                    if (type == 11) {
                        AdDbManager.getInstance().deleteAd("APP_AD_SPLASH", ad.adKey);
                    } else if (type == 12) {
                        AdDbManager.getInstance().deleteAd("TABLE_AD_BANNER", ad.adKey);
                    }
                } else if (ad.expTime < System.currentTimeMillis()) {
                    Logger.log("CacheManager", "移除掉了" + ad.adKey);
                    if (!TextUtils.isEmpty(ad.imgUrl)) {
                        ad.deleteLocalImg();
                    } else if (!TextUtils.isEmpty(ad.videoUrl)) {
                        ad.deleteLoaclVideo();
                    }

                    iterator.remove();
                    if (type == 11) {
                        AdDbManager.getInstance().deleteAd("APP_AD_SPLASH", ad.adKey);
                    } else if (type == 12) {
                        AdDbManager.getInstance().deleteAd("TABLE_AD_BANNER", ad.adKey);
                    }
                }
            }
            if (type == 12) {
                // Only banner lists are reversed, so getBannerAds takes its first entries from the
                // end of the query order, while getSplashAd reads the last entry of the unreversed
                // splash list.
                Collections.reverse(listAds);
            }
        }
        return listAds;
    }

    // 记录每天已展示的广告
    public void recordAdShown(String adKey) {
        if (TextUtils.isEmpty(adKey))
            return;
        LocalStore storage = getStorage();
        String adId = storage.getString("KEY_SHOWAD_FOR_DAY", "");
        try {
            String today = DateUtil.format("yyyy-MM-dd");
            JSONObject json = null;
            // Whenever the stored value is empty, fails to parse or has no entry for today, a
            // fresh object holding only today replaces it, so earlier dates are dropped.
            if (TextUtils.isEmpty(adId)) {
                json = new JSONObject();
                json.put(today, adKey);
            } else {
                json = JsonUtil.parse(adId);

                if (json != null && !json.isNull(today)) {
                    String content = JsonUtil.getString(today, json);
                    if (!TextUtils.isEmpty(content)) {
                        // Matching is exact on each comma-separated piece, so "ab" does not count
                        // as "a".
                        String[] array = content.split(",");
                        List<String> adsList = Arrays.asList(array);
                        if (adsList != null && adsList.contains(adKey)) {
                            Logger.logMessage("ad today is looked, adkey = " + adKey);
                            return;
                        } else {
                            adKey = content + "," + adKey;
                        }
                    }
                    json.put(today, adKey);

                } else {
                    json = new JSONObject();
                    json.put(today, adKey);
                }
            }

            if (json != null) {
                storage.putString("KEY_SHOWAD_FOR_DAY", json.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same date-keyed format that recordAdShown writes; only today's entry is checked,
     * and an empty key is never reported as shown.
     */
    public boolean isAdShownToday(String adKey) {
        if (TextUtils.isEmpty(adKey))
            return false;
        LocalStore storage = getStorage();
        String adId = storage.getString("KEY_SHOWAD_FOR_DAY", "");
        Logger.logMessage("ad today is looked, adkey = " + adId);
        if (!TextUtils.isEmpty(adId)) {
            JSONObject json = JsonUtil.parse(adId);
            String today = DateUtil.format("yyyy-MM-dd");
            String content = JsonUtil.getString(today, json);
            Logger.logMessage("ad showed  content = " + content);
            if (!TextUtils.isEmpty(content)) {
                String[] array = content.split(",");
                List<String> adsList = Arrays.asList(array);
                if (adsList != null && adsList.contains(adKey)) {
                    Logger.logMessage("ad today is looked, adkey = " + adKey);
                    return true;
                }
            }
        }
        return false;
    }

    // 记录通知栏广告展示的结果
    public void saveNotifyMap(Map<Object, Object> map) {
        try {
            LocalStore storage = getStorage();
            String today = DateUtil.format("yyyy-MM-dd");
            JSONObject json = new JSONObject();
            if (map != null) {
                JSONArray array = new JSONArray();
                Set<Entry<Object, Object>> entrys = map.entrySet();
                for (Map.Entry<Object, Object> entry : entrys) {
                    JSONObject json1 = new JSONObject();
                    json1.put("key", entry.getKey());
                    json1.put("value", entry.getValue());
                    array.put(json1);
                }
                json.put(today, array);
                json.put("pid", android.os.Process.myPid());
                if (AdSdkManager.getContext() != null) {
                    json.put("pkName", AdSdkManager.getContext().getPackageName());
                }
            }
            storage.putString("KEY_SHOW_NOTIFY_AD", json.toString());
        } catch (Exception e) {
            Logger.log("NotifyManager", "putNotify error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void setReportErrorLog(boolean bool) {
        LocalStore storage = getStorage();
        storage.putBoolean("KEY_REPORT_ERROR_LOG", bool);
    }

    /**
     * Produces the same key/value array that saveNotifyMap stores, so its output can be compared
     * with the notifyContent string restored from storage.
     */
    public String mapToJsonString(Map<Object, Object> map) {
        if (map == null)
            return null;
        try {
            JSONArray array = new JSONArray();
            Set<Entry<Object, Object>> entrys = map.entrySet();
            for (Map.Entry<Object, Object> entry : entrys) {
                JSONObject json1 = new JSONObject();
                json1.put("key", entry.getKey());
                json1.put("value", entry.getValue());
                array.put(json1);
            }
            return array.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A non-null map is returned as given; only a null map triggers a restore of today's stored
     * results, and if nothing for today is stored, null is returned.
     */
    public Map<Object, Object> checkNotifyMap(Map<Object, Object> currentMap) {
        try {
            if (currentMap != null) {
                //增加本地数据是否丢失的判断
                if (notifyCount > 0 && notifyCount == currentMap.size()) {
                    if (!TextUtils.isEmpty(notifyDate) && !notifyDate.equals(DateUtil.format("yyyy-MM-dd"))) {
                        if (!TextUtils.isEmpty(notifyContent)) {
                            String content = mapToJsonString(currentMap);
                            if (notifyContent.equals(content)) {
                            }
                        }
                    }
                }
            } else {
                LocalStore storage = getStorage();
                String shareData = storage.getString("KEY_SHOW_NOTIFY_AD", "");
                Logger.verbose("NotifyManager", "checkNotifyMap share: " + shareData);
                if (TextUtils.isEmpty(shareData)) {
                    return currentMap;
                }
                String today = DateUtil.format("yyyy-MM-dd");
                JSONObject json = JsonUtil.parse(shareData);
                if (json != null && json.length() > 0) {
                    JSONArray array = JsonUtil.getArray(today, json);

                    if (array != null && array.length() > 0) {
                        Map<Object, Object> map = new LinkedHashMap<Object, Object>();
                        for (int k = 0; k < array.length(); k++) {
                            JSONObject json1 = array.getJSONObject(k);
                            // Keys and values are read back as ints, so the restored map holds
                            // integer entries whatever types were saved.
                            map.put(JsonUtil.getInt("key", json1), JsonUtil.getInt("value", json1));
                        }
                        // These fields record which day and content were restored, together with
                        // the entry count.
                        notifyDate = today;
                        notifyContent = array.toString();
                        notifyCount = map.size();
                        return map;
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("NotifyManager", "checkNotifyMap error: " + e.getMessage());
            e.printStackTrace();
        }
        return currentMap;
    }

    public Ad getSplashAd() {
        List<Ad> listAds = loadAds(11);
        if (listAds != null && !listAds.isEmpty()) {
            // Takes the last ad of the splash list and checks it against the clock again with a
            // strict comparison; an expired ad is removed from this local list only, not from the
            // database.
            Ad ad = listAds.get(listAds.size() - 1);
            if (ad != null && ad.expTime > System.currentTimeMillis()) {
                return ad;
            }
            listAds.remove(ad);
        }
        return null;
    }

    /**
     * Returns null when loadAds does; with a limit of 4 and 6 ads the first 4 are copied into a
     * new list, while with 3 ads the same list is returned whole.
     */
    public List<Ad> getBannerAds() {
        List<Ad> listAds = loadAds(12);
        if (listAds == null) {
            return null;
        }
        int bannerNum = getBannerNum();
        List<Ad> result;
        if (bannerNum <= listAds.size()) {
            result = new ArrayList<>();
            for (int i = 0; i < bannerNum; i++) {
                result.add(listAds.get(i));
            }
        } else {
            result = listAds;
        }
        return result;
    }


}
