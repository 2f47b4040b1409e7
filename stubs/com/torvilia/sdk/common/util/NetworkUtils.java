/** Stand-in for the ad SDK's network helper: ConnectivityManager and TelephonyManager of the app context. */
package com.torvilia.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.torvilia.sdk.AdSdkManager;

import java.net.NetworkInterface;

public class NetworkUtils {

    // null when offline or without ACCESS_NETWORK_STATE
    private static NetworkInfo activeNetwork() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AdSdkManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    // wlan0 的 MAC
    public static String getMac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // MCC+MNC
    public static String getOperator() {
        TelephonyManager tm = (TelephonyManager) AdSdkManager.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getNetworkOperator() == null ? "" : tm.getNetworkOperator();
    }

    public static String getNetworkName() {
        NetworkInfo info = activeNetwork();
        return info == null ? "" : info.getTypeName();
    }

    // ConnectivityManager.TYPE_*, -1 when offline
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork();
        return info == null ? -1 : info.getType();
    }
}
