/** Stand-in for the ad SDK's key-value store: SharedPreferences of AdSdkManager's context. */
package com.torvilia.sdk.logic.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvilia.sdk.AdSdkManager;

public class LocalStore {

    private final String name;

    public LocalStore() {
        this("advsdk_store");
    }

    public LocalStore(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        return AdSdkManager.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    // The fallback read: here the same preferences.
    public String readString(String key) {
        return getString(key, "");
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
