package com.torvilia.sdk.module;

import android.content.Context;
import android.text.TextUtils;

import com.torvilia.sdk.AdSdkManager;
import com.torvilia.sdk.AdShowActivity;
import com.torvilia.sdk.net.ImageDownloader;
import com.torvilia.sdk.common.util.AppUtil;
import com.torvilia.sdk.common.util.DateUtil;
import com.torvilia.sdk.common.util.FileUtils;
import com.torvilia.sdk.common.util.Logger;
import com.torvilia.sdk.common.util.NetworkUtils;
import com.torvilia.sdk.common.bean.Ad;
import com.torvilia.sdk.common.listenter.ServiceListener;
import com.torvilia.sdk.logic.AdLogic;
import com.torvilia.sdk.logic.db.AdCacheManager;
import com.torvilia.sdk.logic.manager.CacheManager;
import com.torvilia.sdk.logic.manager.NotifyManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告加载管理器及展示入口
 */
public class AdDataManager implements ServiceListener {

    private ExecutorService executor = Executors.newScheduledThreadPool(3);
    private volatile boolean checking = false;
    private Runnable checkNextRunnable = new Runnable() {

        @Override
        public void run() {
            Logger.log("check next show runnable start");
            Logger.log("check", "four_position");
            checkAdShow(0, false);
        }
    };

    /**
     * 根据预设间隔查询下次推送
     */
    public void scheduleNextCheck() {
        try {
            if (!AppUtil.isScreenOn(AdSdkManager.getContext())) {
                return;
            }
            if (AdCacheManager.getInstance().getCacheSize() <= 0) {
                return;
            }
            CacheManager cacheManager = AdLogic.getInstance().getCacheManager();
            long interval = cacheManager.getShowInterval();
            if (interval <= 0) {
                return;
            }
            // A 10 s margin is added so the next check lands after the interval has passed.
            // Example: interval 600000 ms, last shown 200000 ms ago, so the delay is 400000 +
            // 10000 = 410000 ms.
            long delayTimes = interval + 10000L;
            long currentTime = DateUtil.getCurrentTime();
            long lastShowAdTime = cacheManager.getLastShowAdTime();
            if (lastShowAdTime > 0) {
                long cutTime = currentTime - lastShowAdTime;
                if (cutTime < interval) {
                    delayTimes = (interval - cutTime) + 10000L;
                }
            }
            Logger.log("check next time = " + delayTimes);
            // Drops only a pending checkNextRunnable, so posted notification and delayed
            // position-4 runnables still run.
            AdLogic.handler.removeCallbacks(checkNextRunnable);
            AdLogic.handler.postDelayed(checkNextRunnable, delayTimes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求广告
     *
     * @param position 请求位置
     */
    public synchronized void requestAds(int position) {
        fetchAdData(position, false);
    }

    public synchronized void fetchAdData(int position, boolean isNow) {
        // An immediate request resets the show count and the last request time before the network
        // check.
        if (isNow) {
            AdLogic.getInstance().getCacheManager().showCount = 0;
            AdLogic.getInstance().getCacheManager().setLastAddNetRequestTime(0L);
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger.log("not network");
            // Without network the pending flags are cleared so a later call can retry.
            if (isNow) {
                AdLogic.getInstance().getCacheManager().pendingNowRequest = false;
            }
            AdLogic.getInstance().getCacheManager().pendingRequest = false;
            return;
        }
        Logger.log("AdServiceImpl", "isTaskRunning" + isTaskRunning);
        if (!isTaskRunning) {
            Logger.log("start query ad data http request");
            AdLogic.getInstance().getRequestManager().requestAdData(position, isNow, this);
        }
    }

    /**
     * 取消任务
     */
    public void cancelNextCheck() {
        Logger.log("remove check next callback");
        AdLogic.handler.removeCallbacksAndMessages(null);
    }

    /**
     * 检查指定位置的广告展示
     *
     * @param position 展示位置
     */
    public synchronized void checkPosition(int position) {
        Logger.log("check", "three_position");
        checkAdShow(position, false);
    }

    /**
     * 检查广告展示
     *
     * @param typePosition 展示位置
     * @param isNet        是否由网络请求结果触发
     */
    public synchronized void checkAdShow(final int typePosition, final boolean isNet) {
        // The flag is set before the background task starts, so calls arriving before its finally
        // block clears the flag are rejected.
        if (checking) {
            Logger.log("AdDataManager, is Checking");
            return;
        }
        checking = true;
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Logger.log("AdDataManager, checkAdShow");
                    if (!NetworkUtils.isNetworkAvailable()) {
                        Logger.log("AdDataManager, not network");
                        return;
                    }
                    Context context = AdSdkManager.getContext();
                    final CacheManager cacheManager = AdLogic.getInstance().getCacheManager();
                    if (!AppUtil.isLocked(context) && AppUtil.isScreenOn(context)) {
                        try {
                            // 未锁屏且亮屏时，若有上次锁屏留下的广告则打开并清除
                            if (null != cacheManager.currentAd) {
                                Logger.log("AdDataManager, has last lock ad , star open webview ");
                                Ad lastAd = cacheManager.currentAd.clone();
                                lastAd.checkOpen(context);
                                cacheManager.currentAd = null;
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (!cacheManager.canShowAd()) {
                        Logger.log("AdDataManager, can not is show time");
                        return;
                    }
                    Ad adEntity = AdCacheManager.getInstance().getAd(typePosition);
                    if (adEntity != null && cacheManager.isAdShownToday(adEntity.adKey)) {
                        Logger.log("AdDataManager,has show  adkey = " + adEntity.adKey);
                        AdCacheManager.getInstance().removeAd(adEntity.adKey);
                        adEntity = null;
                    }
                    long currentTime = DateUtil.getCurrentTime();
                    // An expTime of 0 or less means the ad never expires.
                    if (adEntity != null && adEntity.expTime > 0 && adEntity.expTime < currentTime) {
                        Logger.log("AdDataManager, ad is past due , adkey = " + adEntity.adKey);
                        AdCacheManager.getInstance().removeAd(adEntity.adKey);
                        adEntity = null;
                    }
                    // Refill requests happen only for positions 1 and 2 outside a network
                    // callback. They wait for no request to be in flight and more than 30 minutes
                    // (1800000 ms) since the last one.
                    if (!isNet && (1 == typePosition || 2 == typePosition)) {
                        if (null == adEntity) {
                            Logger.log("not ad data position:" + typePosition);
                            if (!AdLogic.getInstance().getRequestManager().isRequesting()) {
                                long lastRequestTime = cacheManager.getLastOpenRequestTime();
                                Logger.log("AdServiceImpl", "lastRequestTime" + lastRequestTime);
                                if ((currentTime - lastRequestTime) > 30 * 60 * 1000L) {
                                    requestAds(typePosition);
                                } else {
                                    Logger.log("AdServiceImpl", "Trigger is not connected to the Internet time");
                                }
                            } else {
                                Logger.log("http request task is running");
                            }
                        } else {
                            Logger.log("has ad data position is " + typePosition);
                        }
                    }
                    if (null == adEntity) {
                        Logger.log("AdDataManager, query show ad = null, position = " + typePosition);
                        return;
                    }
                    // Ads without a page need a local image. A missing file starts a download and
                    // ends this check; a later check shows the ad.
                    if (TextUtils.isEmpty(adEntity.page)) {
                        if (TextUtils.isEmpty(adEntity.imgUrl)) {
                            AdCacheManager.getInstance().removeAd(adEntity.adKey);
                            Logger.log("AdDataManager, imgUrl is null");
                            return;
                        }
                        if (ImageDownloader.getInstance().isDownloading(adEntity.imgUrl)) {
                            Logger.log("AdDataManager, imgUrl is downloading, img:" + adEntity.imgUrl);
                            return;
                        }
                        if (TextUtils.isEmpty(adEntity.getLocalImageFilePath())) {
                            Logger.log("AdDataManager, download image start imgUrl = " + adEntity.imgUrl);
                            AdLogic.getInstance().getRequestManager().downloadImage(adEntity.imgUrl, CacheManager.getExternalImageDir(), FileUtils.buildFileName(adEntity.imgUrl, ".jpg"), adEntity, null, null);
                            return;
                        }
                    }
                    Logger.log("ad position", "position =" + adEntity.position + "---" + adEntity.adKey);
                    // Notification ads are handed to AdLogic.handler. The screen and lock rules
                    // below do not apply to them.
                    if (adEntity.position == 4) {
                        Logger.log("start notify, adkey = " + adEntity.adKey);
                        final Ad adCopy = adEntity;
                        AdLogic.handler.post(new Runnable() {

                            @Override
                            public void run() {
                                NotifyManager.getInstance().showAd(adCopy);
                            }
                        });
                        return;
                    }
                    // With the screen on: position 1 needs unlocked, position 2 needs locked,
                    // position 3 needs unlocked. Positions 1 and 2 also require AdShowActivity not
                    // to be showing.
                    if (AppUtil.isScreenOn(context)) {
                        if (adEntity.position == 1) {
                            if (AppUtil.isActivityShowing(context, AdShowActivity.class) || AppUtil.isLocked(context)) {
                                Logger.log("AdDataManager, open screen, for net, islocked or is showing");
                                return;
                            }
                        } else if (adEntity.position == 2) {
                            if (AppUtil.isActivityShowing(context, AdShowActivity.class) || !AppUtil.isLocked(context)) {
                                Logger.log("AdDataManager, lock screen, for net, is not locked or is showing");
                                return;
                            }
                        } else if (adEntity.position == 3) {
                            if (AppUtil.isLocked(context)) {
                                Logger.log("insert screen ad not show islocked");
                                return;
                            }
                        }
                        Logger.log("start AdShowActivity, adkey = " + adEntity.adKey);
                        AdShowActivity.start(context, adEntity);
                        return;
                    }
                    if (adEntity.position != 3) {
                        Logger.log("screen is off , not start adverShowActivity");
                        return;
                    }
                    checking = false;
                    // Only position 3 with the screen off gets here. scheduleNextCheck removes only
                    // checkNextRunnable, so this 3 s position-4 check survives the finally block.
                    AdLogic.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Ad adEntity = AdCacheManager.getInstance().getAd(4);
                            if (null != adEntity) {
                                checkPosition(4);
                            }
                        }
                    }, 3000L);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Every run, including early returns, clears the flag and schedules the next
                    // check.
                    checking = false;
                    scheduleNextCheck();
                }
            }
        });
    }

    // 广告数据请求是否正在进行
    private boolean isTaskRunning;

    public void serviceBefore(ActionTypes type, Object object) {
        if (ActionTypes.TYPE_AD_COMMON == type) {
            isTaskRunning = true;
        }
    }

    @Override
    public void serviceFailure(ActionTypes type, int errorCode, String errorMessage, Object addition) {
        if (ActionTypes.TYPE_AD_COMMON == type) {
            isTaskRunning = false;
            if (null != addition) {
                int typePosition = (Integer) addition;
                // After a failed request only position 0 is rechecked. isNet true keeps
                // checkAdShow from requesting again.
                if (typePosition == 0) {
                    Logger.log("check", "two_position");
                    checkAdShow(typePosition, true);
                }
            }
        }
    }

    @Override
    public void serviceSuccess(ActionTypes type, Object data, Object addition) {
        if (ActionTypes.TYPE_AD_COMMON == type) {
            isTaskRunning = false;
            // data carries the requested position. The null check avoids unboxing null.
            if (null != data) {
                int typePosition = (Integer) data;
                Logger.log("check", "one_position");
                checkAdShow(typePosition, true);
            }
        }
    }
}
