/** Stand-in for the ad SDK's notification tweaks: leaves the notification as built. */
package com.torvilia.sdk.common.util;

import android.app.Notification;
import android.content.Context;

public class NotificationUtils {

    public static void applyNotification(Notification notification, Context context) {
    }
}
