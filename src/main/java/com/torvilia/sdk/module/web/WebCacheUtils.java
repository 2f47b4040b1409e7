/*
 * Builds the path of a "webcache" entry under the app's internal files directory.
 */
package com.torvilia.sdk.module.web;

import android.content.Context;

public class WebCacheUtils {
    public static String getWebCachePath(Context context){
        return context.getFilesDir().getAbsolutePath()+"/webcache";
    }
}
