/*
 * Wraps one preferences file per instance, chosen when it is made.
 */
package net.evdatix.soundrecorder.utils.normal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Writes values into a SharedPreferences file; an empty name means the app's default one.
 */
public class SharePreferencesUtil {
    private final SharedPreferences mPreferences;

    private SharePreferencesUtil(Context context, String name) {
        // TextUtils.isEmpty treats null like an empty name.
        mPreferences = TextUtils.isEmpty(name) ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new wrapper; nothing is cached.
     */
    public static SharePreferencesUtil getInstance(Context context, String name) {
        return new SharePreferencesUtil(context, name);
    }

    public void put(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting failure.
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
