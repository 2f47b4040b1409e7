/** Stand-in for the ad SDK's file helper. */
package com.torvilia.sdk.common.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean createDir(File dir) {
        return dir.mkdirs();
    }

    /** Deletes what the folder holds, and the folder itself when deleteSelf. */
    public static void deleteDir(String path, boolean deleteSelf) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file.getPath(), true);
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    // 以 url 的 MD5 命名
    public static String buildFileName(String url, String ext) {
        return SignUtil.md5(url) + ext;
    }
}
