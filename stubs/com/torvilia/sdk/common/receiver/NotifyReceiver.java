/** Stand-in for the ad SDK's notification receiver: a click or a close removes that notification's record. */
package com.torvilia.sdk.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvilia.sdk.common.bean.Ad;
import com.torvilia.sdk.logic.manager.NotifyManager;

public class NotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Ad ad = (Ad) intent.getSerializableExtra("EXTRA_AD_DATA");
        if (ad == null) return;
        NotifyManager.getInstance().removeNotify(ad.notifyId);
        if ("com.torvilia.sdk.ACTION_NOTIFICATION_CLICK".equals(intent.getAction())) {
            ad.checkOpen(context);
        }
    }
}
