/*
 * Reads the screen width and converts dp to pixels.
 */
package net.evdatix.soundrecorder.utils.normal;

import android.content.Context;

public class IDisplayUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds: 3 dp at density 1.5 gives 4.5, then 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
