package net.evdatix.soundrecorder.utils;

import android.app.Application;

/**
 * Keeps the application that MyApplication hands over at start.
 */
public class Utils {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }
}
