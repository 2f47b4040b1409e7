package com.torvilia.sdk.logic.manager;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torvilia.sdk.AdSdkManager;
import com.torvilia.sdk.R;
import com.torvilia.sdk.common.util.DateUtil;
import com.torvilia.sdk.common.util.Logger;
import com.torvilia.sdk.common.util.NotificationUtils;
import com.torvilia.sdk.common.bean.Ad;
import com.torvilia.sdk.common.receiver.NotifyReceiver;
import com.torvilia.sdk.logic.AdLogic;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 通知栏广告提示管理器
 */
public class NotifyManager {

    private static NotifyManager instance;
    /**
     * Maps notify id to ad id and is persisted through the cache manager. Shared by all callers
     * because it is static.
     */
    public static Map<Object, Object> notifyMap;
    public int maxNotifyCount;

    private NotifyManager() {
    }

    private interface ViewVisitor {
        void visit(View v);
    }

    /**
     * Depth-first, pre-order walk. A child's failure is caught inside its own call, so its
     * siblings are still visited. A failure in visit() skips only that node's children.
     */
    private static void visitViews(View v, ViewVisitor visitor) {
        if (v == null || visitor == null) return;
        try {
            visitor.visit(v);
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                int childCount = vg.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = vg.getChildAt(i);
                    visitViews(childView, visitor);
                }
            }
        } catch (Exception e) {
            Logger.log("NotifyManager", "iteratorView error: " + e.getMessage());
        }
    }

    /**
     * Matches the custom layout's text colors to the system notification theme. It builds a
     * throwaway notification with marker texts, inflates its standard content view, and copies the
     * colors of the views showing those markers onto title_txt, content_txt and time_txt. Any
     * failure is swallowed and leaves the layout's own colors.
     */
    public static void applyNotifyTextColors(final RemoteViews remoteViews, Context context) {
        if (remoteViews == null || context == null) return;
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentText("DEFAULT_CONTENT");
            builder.setContentTitle("DEFAULT_TITLE");
            Notification notification = builder.build();
            ViewGroup viewGroup = (ViewGroup) notification.contentView.apply(context, new FrameLayout(context));
            // This copies the android.R.id.title color even when it is white. The visitor below
            // skips white and only overrides this when the marker view has a non-white color.
            if (viewGroup.findViewById(android.R.id.title) != null) {
                int textColor = ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
                remoteViews.setTextColor(R.id.title_txt, textColor);
            }
            visitViews(viewGroup, new ViewVisitor() {
                @Override
                public void visit(View v) {
                    if (v instanceof TextView) {
                        TextView textView = (TextView) v;
                        String textString = textView.getText().toString();
                        // Views are matched by the marker strings set above, so these literals
                        // must stay equal to the ones passed to the builder.
                        if ("DEFAULT_TITLE".equals(textString)) {
                            int textColor = textView.getCurrentTextColor();
                            if (textColor != Color.WHITE)
                                remoteViews.setTextColor(R.id.title_txt, textColor);
                        } else if ("DEFAULT_CONTENT".equals(textString)) {
                            int textColor = textView.getCurrentTextColor();
                            if (textColor != Color.WHITE) {
                                remoteViews.setTextColor(R.id.content_txt, textColor);
                                remoteViews.setTextColor(R.id.time_txt, textColor);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotification(Ad ad, Bitmap iconBitmap) {
        if (iconBitmap == null) return;
        Context context = AdSdkManager.getContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(true);
        builder.setSmallIcon(R.drawable.adv_ic_notify);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setLights(Color.GREEN, 1000, 500);
        // Ads whose delete type is click are ongoing, so the user can only clear them by tapping.
        builder.setOngoing(ad.deleteTypeIsClick());
        builder.setTicker(ad.title);
        builder.setNumber(0);
        // 5.0 及以上在锁屏上公开显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        builder.setLargeIcon(iconBitmap);
        RemoteViews smallRemoteViews = null;
        if (ad.isBig) {
            smallRemoteViews = new RemoteViews(context.getPackageName(), R.layout.adv_notify_bigimg_layout);
            smallRemoteViews.setImageViewBitmap(R.id.big_img, iconBitmap);
            builder.setContent(smallRemoteViews);
        } else {
            // On this manufacturer the standard title and text are used instead of the custom
            // layout, so smallRemoteViews stays null.
            if ("oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
                builder.setShowWhen(false);
                builder.setContentText(ad.content);
                builder.setContentTitle(ad.title);
            } else {
                smallRemoteViews = new RemoteViews(context.getPackageName(), R.layout.adv_notify_layout);
                smallRemoteViews.setImageViewBitmap(R.id.custom_icon, iconBitmap);
                smallRemoteViews.setTextViewText(R.id.title_txt, ad.title);
                smallRemoteViews.setTextViewText(R.id.content_txt, ad.content);
                smallRemoteViews.setTextViewText(R.id.time_txt, getCurrentTime());
                applyNotifyTextColors(smallRemoteViews, context);
                builder.setContent(smallRemoteViews);
            }
        }
        // The clone carried by the intents drops noticeUrl. Its notifyId equals ad.id, the same id
        // the notification is posted and recorded under.
        Ad intentAd = ad.clone();
        intentAd.noticeUrl = null;
        int notifyId = ad.id;
        intentAd.notifyId = notifyId;

        // 通知栏打开的广播
        Intent openIntent = new Intent(context, NotifyReceiver.class);
        openIntent.setAction("com.torvilia.sdk.ACTION_NOTIFICATION_CLICK");
        openIntent.putExtra("EXTRA_AD_DATA", intentAd);
        // Open and close share request code ad.id but differ in action, so neither PendingIntent
        // replaces the other. FLAG_ONE_SHOT lets each fire only once.
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(context, intentAd.id, openIntent, PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(openPendingIntent);

        // 通知栏删除的广播
        Intent closeIntent = new Intent(context, NotifyReceiver.class);
        closeIntent.setAction("com.torvilia.sdk.ACTION_NOTIFICATION_CLOSE");
        closeIntent.putExtra("EXTRA_AD_DATA", intentAd);
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, intentAd.id, closeIntent, PendingIntent.FLAG_ONE_SHOT);
        builder.setDeleteIntent(closePendingIntent);

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        // Sound or vibration follows the current ringer mode. Silent mode adds neither.
        if (ad.noticeTypeIsDefault()) {
            int currentRingerMode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
            switch (currentRingerMode) {
                case AudioManager.RINGER_MODE_VIBRATE:
                    //震动
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    //声音
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    break;
                default:
                    break;
            }
        }
        NotificationUtils.applyNotification(notification, context);
        // Reassigned after NotificationUtils.applyNotification so that on API 10 and below the
        // custom layout is what gets shown.
        if (smallRemoteViews != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            notification.contentView = smallRemoteViews;
        }
        // Tag "AD" plus ad.id: posting the same ad again replaces its notification instead of
        // adding one.
        notificationManager.notify("AD", notifyId, notification);
        // Recorded only after posting, so a null bitmap leaves neither a notification nor a map
        // entry.
        putNotify(notifyId, ad.id);
        ad.showStatis(1);
    }

    /**
     * @param context Context
     * @return 是否允许发送通知
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        boolean enabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String packageName = context.getApplicationContext().getPackageName();
            int uid = applicationInfo.uid;
            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                // Calls checkOpNoThrow by reflection. A result of 0 is AppOpsManager.MODE_ALLOWED.
                // Any reflection failure leaves enabled true, and below API 19 it is always true.
                Integer result = (Integer) appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class).invoke(appOpsManager,
                        appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class), uid, packageName);
                enabled = result == 0;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return enabled;
    }

    public static NotifyManager getInstance() {
        synchronized (NotifyManager.class) {
            if (instance == null) {
                instance = new NotifyManager();
            }
            return instance;
        }
    }

    /**
     * Loads the persisted map only while the in-memory one is null. A missing map counts as 0.
     */
    public int getNotifyCount() {
        if (notifyMap == null) {
            notifyMap = AdLogic.getInstance().getCacheManager().checkNotifyMap(notifyMap);
            Logger.log("NotifyManager, getNotifyCount, mNotifyMap = " + notifyMap);
        }
        return notifyMap == null ? 0 : notifyMap.size();
    }

    /**
     * Checks run in order: permission, count limit, null ad, already shown, local image. Only then
     * is the image decoded.
     */
    public synchronized void showAd(final Ad ad) {
        try {
            boolean notificationEnabled = isNotificationEnabled(AdSdkManager.getContext());
            if (!notificationEnabled) {
                Logger.log("NotifyManager", "notification enable is false");
                return;
            }
            notifyMap = AdLogic.getInstance().getCacheManager().checkNotifyMap(notifyMap);
            if (isNotifyMaxReached()) {
                Logger.log("isNotifyMaxNum ");
                return;
            }
            if (ad == null) {
                Logger.log("notufy ad   = null ");
                return;
            }
            if (containsAdId(ad.id)) {
                Logger.log("tisContainsForAd = " + ad.adKey);
                return;
            }
            String localImageFilePath = ad.getLocalImageFilePath();
            if (TextUtils.isEmpty(localImageFilePath)) {
                return;
            }
            Logger.log("this is  notify show, adkey = " + ad.adKey);
            if (ad.isBig) {
                // Loading is asynchronous, so showNotification runs outside this method's lock.
                // Only a ready bitmap reaches it.
                Glide.with(AdSdkManager.getContext()).load(localImageFilePath).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        showNotification(ad, bitmap);
                    }
                });
            } else {
                // Small ads use a 150x150 center-cropped icon. Big ads keep the full image.
                Glide.with(AdSdkManager.getContext()).load(localImageFilePath).asBitmap().override(150, 150).centerCrop().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        showNotification(ad, bitmap);
                    }
                });
            }
        } catch (Exception e) {
            Logger.log("NotifyManager", "showAdMessage notification error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The map is saved even when the id was not present.
     */
    public void removeNotify(Integer notifyId) {
        notifyMap = AdLogic.getInstance().getCacheManager().checkNotifyMap(notifyMap);
        if (notifyMap != null && notifyMap.containsKey(notifyId)) {
            notifyMap.remove(notifyId);
            Logger.log("NotifyManager, delete notify id = " + notifyId + ", notify size = " + notifyMap.size());
        }
        AdLogic.getInstance().getCacheManager().saveNotifyMap(notifyMap);
        Logger.log("NotifyManager, delete notify id = " + notifyId + " / " + notifyMap);
    }

    /**
     * An existing notifyId is overwritten. LinkedHashMap keeps insertion order, and the map is
     * saved after every put.
     */
    public void putNotify(Integer notifyId, Integer adId) {
        if (notifyMap == null) {
            notifyMap = AdLogic.getInstance().getCacheManager().checkNotifyMap(notifyMap);
            Logger.log("NotifyManager, 111 put notifyId = " + notifyId + ", adID = " + adId + ", mNotifyMap = " + notifyMap);
        }
        if (notifyMap == null) {
            notifyMap = new LinkedHashMap<>();
        }
        notifyMap.put(notifyId, adId);
        AdLogic.getInstance().getCacheManager().saveNotifyMap(notifyMap);
        Logger.log("NotifyManager, put notifyId = " + notifyId + ", adID = " + adId + ", notify size = " + notifyMap);
    }

    public boolean containsAdId(Integer adId) {
        return notifyMap != null && notifyMap.containsValue(adId);
    }

    /**
     * A limit of 0 or less means no limit. For example, with a limit of 3 and 3 recorded
     * notifications, the limit is reached.
     */
    public boolean isNotifyMaxReached() {
        maxNotifyCount = AdLogic.getInstance().getCacheManager().getNotifyShowNum();
        Logger.log("NotifyManager, notity num is max count = " + maxNotifyCount);
        return maxNotifyCount > 0 && getNotifyCount() >= maxNotifyCount;
    }

    public void clearAll() {
        try {
            Logger.log("NotifyManager, clearAll notify mNotifyMap");
            notifyMap = null;
            AdLogic.getInstance().getCacheManager().saveNotifyMap(null);
            NotificationManager manager = (NotificationManager) AdSdkManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels every notification of this app, not only the "AD" tagged ones.
            manager.cancelAll();
        } catch (Exception e) {
            Logger.log("NotifyManager, clearAll notify error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 24-hour time, e.g. 09:05, shown in time_txt.
     */
    public String getCurrentTime() {
        return DateUtil.format("HH:mm");
    }
}
