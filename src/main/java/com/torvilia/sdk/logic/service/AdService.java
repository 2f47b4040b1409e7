/*
 * Declares the operations of an ad request service: release, an enabled switch, integer lookup by
 * key, several ad request forms, init and status requests, cancellation by tag and a readiness
 * check. Outcomes go back through a ServiceListener, and the ad request calls also take a
 * DownloadListener.
 */
package com.torvilia.sdk.logic.service;

import com.torvilia.sdk.common.bean.Ad;
import com.torvilia.sdk.common.listenter.DownloadListener;
import com.torvilia.sdk.common.listenter.ServiceListener;

public interface AdService {

    void release();

    void requestWithFlag(int startBit, boolean successBit, ServiceListener listener);

    void setEnabled(boolean enabled, ServiceListener listener);

    int getIntValue(String key);

    void requestAdLoad(String placementId, String adKey, String adMark,
                       ServiceListener listener, DownloadListener downloadListener);

    void requestAd(String placementId, String adKey, String appId,
                   Ad targetAd, ServiceListener listener, DownloadListener downloadListener);

    void requestByKey(String placementId, String adKey, ServiceListener listener);

    void requestInit(ServiceListener listener);

    void requestStatus(ServiceListener listener);

    /**
     * The tag is the only handle for cancelling, so a request must carry a tag to be cancellable.
     */
    void cancelRequest(String tag);

    boolean isReady();
}
