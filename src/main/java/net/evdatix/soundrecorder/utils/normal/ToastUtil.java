/*
 * Shows a message as a short-duration Android toast in the given context.
 */
package net.evdatix.soundrecorder.utils.normal;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void makeTxt(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
