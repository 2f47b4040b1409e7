/** Stand-in for the ad SDK's ad screen: a plain Activity started with the ad as an extra. */
package com.torvilia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torvilia.sdk.common.bean.Ad;

public class AdShowActivity extends Activity {

    public static void start(Context context, Ad ad) {
        Intent intent = new Intent(context, AdShowActivity.class);
        intent.putExtra("EXTRA_AD_DATA", ad);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
