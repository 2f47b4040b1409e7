/** Stand-in for the ad SDK's core: the main-thread handler, the CacheManager, the AdDataManager and a request manager with no ad server. */
package com.torvilia.sdk.logic;

import android.os.Handler;
import android.os.Looper;

import com.torvilia.sdk.common.bean.Ad;
import com.torvilia.sdk.common.listenter.DownloadListener;
import com.torvilia.sdk.common.listenter.ServiceListener;
import com.torvilia.sdk.common.util.Logger;
import com.torvilia.sdk.logic.manager.CacheManager;
import com.torvilia.sdk.logic.service.RequestHelper;
import com.torvilia.sdk.module.AdDataManager;

public class AdLogic {

    public static final Handler handler = new Handler(Looper.getMainLooper());
    private static AdLogic instance;

    private final CacheManager cacheManager = new CacheManager();
    private final AdDataManager adDataManager = new AdDataManager();
    private final RequestManager requestManager = new RequestManager();
    private final AdController adController = new AdController();

    public static synchronized AdLogic getInstance() {
        if (instance == null) {
            instance = new AdLogic();
        }
        return instance;
    }

    // 首次检查广告展示
    public void start() {
        adDataManager.checkAdShow(0, false);
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public AdController getAdController() {
        return adController;
    }

    /** No ad server: every request answers that no ad came. */
    public static class RequestManager extends RequestHelper {

        public void requestAdData(int position, boolean isNow, ServiceListener listener) {
            notifyBefore(listener, ServiceListener.ActionTypes.TYPE_AD_COMMON, position);
            notifyFailure(listener, ServiceListener.ActionTypes.TYPE_AD_COMMON, -1, "no ad server", position);
        }

        // Requests end at once.
        public boolean isRequesting() {
            return false;
        }

        public void downloadImage(String url, String dir, String fileName, Ad ad, DownloadListener listener, ServiceListener serviceListener) {
            Logger.log("AdLogic", "no network, image not downloaded: " + url);
        }
    }

    /** Holds no state here. */
    public static class AdController {

        public void reset() {
        }
    }
}
