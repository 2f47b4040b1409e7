/*
 * Helpers for building and sending ad HTTP requests. The static methods fill an HttpRequest with
 * device and app parameters, a cached user agent and signed system parameters. The instance
 * methods pass the finished request to the shared ImageDownloader. Listener callbacks are posted
 * onto AdLogic.handler, so they run on that handler's thread and not on the caller's. Add
 * parameters before calling addSignParams, because the signature covers only what
 * params.getParams() holds at that moment.
 */
package com.torvilia.sdk.logic.service;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.torvilia.sdk.AdSdkManager;
import com.torvilia.sdk.net.HttpRequest;
import com.torvilia.sdk.net.ImageDownloader;
import com.torvilia.sdk.common.util.AppUtil;
import com.torvilia.sdk.common.util.DateUtil;
import com.torvilia.sdk.common.util.Logger;
import com.torvilia.sdk.common.util.NetworkUtils;
import com.torvilia.sdk.common.util.SignUtil;
import com.torvilia.sdk.common.listenter.DownloadListener;
import com.torvilia.sdk.common.listenter.ServiceListener;
import com.torvilia.sdk.logic.AdLogic;
import com.torvilia.sdk.logic.store.ActiveStore;
import com.torvilia.sdk.logic.store.LocalStore;
import com.torvilia.sdk.logic.manager.SettingManager;

import java.util.Locale;
import java.util.TimeZone;

public class RequestHelper {

    /**
     * Returns -1 both when the setting is absent (the default argument) and when reading it
     * throws, so callers cannot tell these cases apart.
     */
    public static int getInstallNonMarketAppsSetting(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), "install_non_market_apps", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    public static void fillCommonParams(HttpRequest request) {
        // The default ver of 2 sends the host app's version code and name, not the SDK's.
        fillCommonParams(request, 2);
    }

    // ver 1 reports the SDK version, any other value the host app's version
    public static void fillCommonParams(HttpRequest request, int ver) {
        // A single try covers every parameter, so an exception from any getter stops the
        // parameters after it from being added. The request keeps the ones already added, and the
        // error is only printed.
        try {
            Context context = AdSdkManager.getContext();

            request.addParam("imsi", AppUtil.getImsi(context));
            request.addParam("imei", AppUtil.getImei(context));

            request.addParam("src", AppUtil.getSource(context));
            request.addParam("clnt", AppUtil.getClient(context));

            if (ver == 1) {
                request.addParam("versioncode", AdSdkManager.getSdkVersion() + "");
                request.addParam("appVersion", AdSdkManager.getSdkVersionName());
            } else {
                request.addParam("versioncode", AppUtil.getVersionCode(context));
                request.addParam("appVersion", AppUtil.getVersionName(context));
            }

            request.addParam("androidid", AppUtil.getAndroidId(context));
            request.addParam("platform", "android");
            request.addParam("udid", ActiveStore.getUdid(context));
            request.addParam("deviceId", AppUtil.getDeviceId(context));

            request.addParam("vender", Build.BRAND);
            request.addParam("model", Build.MODEL);
            request.addParam("osVersion", Build.VERSION.RELEASE);
            request.addParam("mac", NetworkUtils.getMac());
            request.addParam("operator", "" + NetworkUtils.getOperator());
            request.addParam("network", NetworkUtils.getNetworkName());
            request.addParam("path", String.valueOf(AppUtil.getPath(context)));
            // Uses the same coding as gp: 1 when rooted, 2 otherwise.
            request.addParam("isRoot", String.valueOf(AppUtil.isRooted() ? 1 : 2));
            request.addParam("ctime", DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
            // The short zone name is taken with daylight saving ignored, so it stays the same all
            // year.
            request.addParam("czone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            // 1 when Google Play is installed, 2 otherwise
            request.addParam("gp", String.valueOf(AppUtil.isAppInstalled(context, "com.android.vending") ? 1 : 2));
            request.addParam("gaid", AppUtil.getGaid(context));
            request.addParam("ntype", NetworkUtils.getNetworkType() + "");
            request.addParam("lang", Locale.getDefault().getLanguage());
            request.addParam("rom", AppUtil.getRom(context) + "");
            request.addParam("apppkg", AppUtil.getPackageName(context));
            request.addParam("libver", SettingManager.LIB_VERSION);
            // Sent as the setting's integer in text form, which is "-1" when it could not be read.
            request.addParam("inma", String.valueOf(getInstallNonMarketAppsSetting(context)));
            request.addParam("sdkver", AdSdkManager.getSdkVersionName());
            request.addParam("osv", android.os.Build.VERSION.SDK_INT + "");


            // getChipId is called twice, once for the parameter and once for the log line.
            request.addParam("chipid", AppUtil.getChipId() + "");
            Logger.d("chipid", AppUtil.getChipId() + "");
            request.addParam("chipname", Build.HARDWARE + "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addUserAgent(HttpRequest params) {
        try {
            params.addParam("ua", getUserAgent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The user agent is cached after the first lookup
    public static String getUserAgent() {
        // The cache is the "agent" key in the "USE_AGENT" store. An empty cached value triggers a
        // fresh lookup, so if the lookup itself returns empty, it is repeated on every call.
        LocalStore localStore = new LocalStore("USE_AGENT");
        String defaultUserAgentString = localStore.getString("agent", "");
        if (TextUtils.isEmpty(defaultUserAgentString)) {
            defaultUserAgentString = AppUtil.getDefaultUserAgent(AdSdkManager.getContext());
            localStore.putString("agent", defaultUserAgentString);
        }
        Logger.d("HttpService", "defaultUserAgentString" + defaultUserAgentString);
        return defaultUserAgentString;
    }

    public static void addSignParams(HttpRequest params) {
        // These are fixed system fields plus the request's own method. The sign is added last so
        // it is computed after the other fields are in place.
        params.addSystemParam("method", params.getMethod());
        params.addSystemParam("format", "json");
        params.addSystemParam("v", "1.0");
        params.addSystemParam("appkey", "advs-wt");
        params.addSystemParam("appVer", AppUtil.getVersionName(AdSdkManager.getContext()));
        params.addSystemParam("sign", SignUtil.sign(params.getParams(), null, "advs"));
    }

    public void dispatchRequest(HttpRequest httpRequest, DownloadListener downloadListener) {
        // Unlike send and submit, dispatch forwards the download listener, so progress for this
        // request reaches the caller.
        ImageDownloader.getInstance().dispatch(httpRequest, downloadListener);
    }

    /**
     * This method and the two notify methods below skip a null listener. Their parameters are
     * final so the anonymous Runnable can capture them. Posting to the handler delivers callbacks
     * in the order they are posted.
     */
    public void notifyFailure(final ServiceListener serviceListener,
                              final ServiceListener.ActionTypes actionType,
                              final int errorCode,
                              final String message,
                              final Object tag) {
        if (serviceListener != null) {
            AdLogic.handler.post(new Runnable() {
                @Override
                public void run() {
                    serviceListener.serviceFailure(actionType, errorCode, message, tag);
                }
            });

        }
    }

    public void notifyBefore(
            final ServiceListener serviceListener,
            final ServiceListener.ActionTypes actionType,
            final Object tag) {
        if (serviceListener != null) {
            AdLogic.handler.post(new Runnable() {
                @Override
                public void run() {
                    serviceListener.serviceBefore(actionType, tag);
                }
            });

        }
    }

    public void notifySuccess(
            final ServiceListener serviceListener,
            final ServiceListener.ActionTypes actionType,
            final Object data,
            final Object tag) {
        if (serviceListener != null) {
            AdLogic.handler.post(new Runnable() {
                @Override
                public void run() {
                    serviceListener.serviceSuccess(actionType, data, tag);
                }
            });

        }
    }

    public void sendRequestWithUserAgent(HttpRequest httpRequest, int type) {
        // The flag and the ua param are both set before sending; type is passed unchanged to send.
        httpRequest.setUserAgentRequired(true);
        addUserAgent(httpRequest);
        ImageDownloader.getInstance().send(httpRequest, type);
    }

    public AdLogic getAdService() {
        // Returns the shared AdLogic instance. The helper keeps no state of its own, so each call
        // gives back the same object.
        return AdLogic.getInstance();
    }

    public void sendRequest(HttpRequest httpRequest) {
        // Every request sent this way uses type 2 and gets the user-agent flag and the ua
        // parameter.
        sendRequestWithUserAgent(httpRequest, 2);
    }

    public void submitRequest(HttpRequest httpRequest) {
        // Unlike sendRequest, this does not set the user-agent flag or add the ua parameter.
        ImageDownloader.getInstance().submit(httpRequest);
    }
}
