package net.evdatix.soundrecorder.utils.normal;

import android.os.SystemClock;

public class CommonUtil {
    private static long lastClickTime;

    /**
     * True for a click that comes within 500 ms of the last one that passed.
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
