/*
 * Robolectric tests for an ad SDK: notifications built from ads with cached images, the per-day
 * records of shown ads, the show interval, and the parameters and signature of a request. Each
 * test starts from a cleared static notify map and the CacheManager held by the AdLogic singleton.
 * adWithImage writes an image file under CacheManager's image directory, named for the ad's URL.
 * notificationsAfterLoading polls the shadow NotificationManager because the images load
 * asynchronously.
 */
package net.evdatix.soundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.torvilia.sdk.AdSdkManager;
import com.torvilia.sdk.common.bean.Ad;
import com.torvilia.sdk.common.util.DateUtil;
import com.torvilia.sdk.common.util.FileUtils;
import com.torvilia.sdk.common.util.SignUtil;
import com.torvilia.sdk.logic.AdLogic;
import com.torvilia.sdk.logic.manager.CacheManager;
import com.torvilia.sdk.logic.manager.NotifyManager;
import com.torvilia.sdk.logic.service.RequestHelper;
import com.torvilia.sdk.net.HttpRequest;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdSdkTest extends AppTestCase {
    private CacheManager cacheManager;

    @Before
    public void noNotifyRecords() {
        // static, so it would outlive the previous test
        NotifyManager.notifyMap = null;
        cacheManager = AdLogic.getInstance().getCacheManager();
    }

    /** An ad whose image has been downloaded. */
    private static Ad adWithImage(int id) throws IOException {
        Ad ad = new Ad();
        ad.id = id;
        ad.adKey = "key" + id;
        ad.title = "Title " + id;
        ad.content = "Content " + id;
        ad.imgUrl = "http://ads.example/" + id + ".png";
        // Named from the image URL as FileUtils.buildFileName names it, so each id gets its own
        // file.
        File image = new File(CacheManager.getExternalImageDir(), FileUtils.buildFileName(ad.imgUrl, ".jpg"));
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return ad;
    }

    /** The posted notifications, once Glide has loaded the images (or after 2 s). */
    private List<Notification> notificationsAfterLoading(int expected) throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(NotificationManager.class);
        // At most 100 rounds of 20 ms, about 2 s, ending early once the expected count is posted;
        // a test expecting none waits the full time.
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().size() < expected; i++) {
            Thread.sleep(20);
            idle(0);
        }
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void notifiesAnAdOnceAndItsCloseRemovesTheRecord() throws Exception {
        // The SDK has to run on the test application's context.
        assertSame(app, AdSdkManager.getContext());
        Ad ad = adWithImage(7);
        NotifyManager.getInstance().showAd(ad);
        List<Notification> posted = notificationsAfterLoading(1);
        assertEquals(1, posted.size());
        // Inflating the RemoteViews into a throwaway parent gives real TextViews to read the title
        // and content from.
        View content = posted.get(0).contentView.apply(app, new FrameLayout(app));
        assertEquals("Title 7", text(content, com.torvilia.sdk.R.id.title_txt));
        assertEquals("Content 7", text(content, com.torvilia.sdk.R.id.content_txt));
        assertTrue(NotifyManager.getInstance().containsAdId(7));

        // A copy with the same id must not post a second notification; asking for 2 makes the poll
        // wait its full time before counting.
        NotifyManager.getInstance().showAd(ad.clone());
        assertEquals(1, notificationsAfterLoading(2).size());

        // Sends the notification's delete intent as the system would when it is dismissed.
        app.sendBroadcast(shadowOf(posted.get(0).deleteIntent).getSavedIntent());
        idle(0);
        assertFalse(NotifyManager.getInstance().containsAdId(7));
        // Once the only record is removed, the saved map reads back as null.
        assertNull(new CacheManager().checkNotifyMap(null));
    }

    @Test
    public void notifyRefusesNoAdNoImageAndTheLimit() throws Exception {
        NotifyManager notifyManager = NotifyManager.getInstance();
        // Neither a null ad nor an ad whose image file does not exist may post anything.
        notifyManager.showAd(null);
        Ad noImage = adWithImage(8);
        noImage.imgUrl = "http://ads.example/missing.png";
        notifyManager.showAd(noImage);
        assertEquals(0, notificationsAfterLoading(1).size());

        // Fills the notify records up to the limit, ids from 1 with values 100 above them; with a
        // limit of 3 that is 1 to 101, 2 to 102 and 3 to 103, so ad 9 is over the limit.
        for (int i = 1; i <= cacheManager.getNotifyShowNum(); i++) {
            notifyManager.putNotify(i, 100 + i);
        }
        notifyManager.showAd(adWithImage(9));
        assertEquals(0, notificationsAfterLoading(1).size());
        // A refused ad is not recorded either.
        assertFalse(notifyManager.containsAdId(9));
    }

    @Test
    public void aFreshProcessKeepsTheRecordsOfShownAds() throws Exception {
        // Ads 7 and 8 were shown today, and this process holds no map yet.
        Map<Object, Object> shown = new LinkedHashMap<>();
        shown.put(7, 7);
        shown.put(8, 8);
        cacheManager.saveNotifyMap(shown);
        // With no limit the count does not load the map; the check for a shown ad still must.
        cacheManager.getStorage().putString("KEY_ADSYS_DATA", "{\"notiRange\":0}");
        // Ad 7 is in the saved map, so it must not be shown again even though this process loaded
        // no map.
        NotifyManager.getInstance().showAd(adWithImage(7));
        assertEquals(0, notificationsAfterLoading(1).size());

        // Closing one notification keeps the others' records.
        NotifyManager.notifyMap = null;
        NotifyManager.getInstance().removeNotify(8);
        shown.remove(8);
        assertEquals(shown, new CacheManager().checkNotifyMap(null));
    }

    @Test
    public void notifyMapRoundTripsForToday() {
        Map<Object, Object> map = new LinkedHashMap<>();
        map.put(5, 105);
        map.put(6, 106);
        cacheManager.saveNotifyMap(map);
        // A fresh CacheManager must read back exactly the map saved today.
        assertEquals(map, new CacheManager().checkNotifyMap(null));
    }

    @Test
    public void dailyShowRecordAndShowInterval() {
        cacheManager.recordAdShown("a");
        assertTrue(cacheManager.isAdShownToday("a"));
        assertFalse(cacheManager.isAdShownToday("b"));
        assertFalse(cacheManager.isAdShownToday(""));
        cacheManager.recordAdShown("b");
        cacheManager.recordAdShown("a");
        String today = DateUtil.format("yyyy-MM-dd");
        // Today's date keys the ids shown that day, comma-joined in first-shown order, with the
        // repeat of a left out.
        assertEquals("{\"" + today + "\":\"a,b\"}", cacheManager.getStorage().getString("KEY_SHOWAD_FOR_DAY", ""));
        // a record of another day does not count today
        cacheManager.getStorage().putString("KEY_SHOWAD_FOR_DAY", "{\"2000-01-01\":\"c\"}");
        assertFalse(cacheManager.isAdShownToday("c"));

        // No show time is stored yet, so a show is allowed; right after one is recorded, the
        // interval blocks the next.
        assertTrue(cacheManager.canShowAd());
        cacheManager.recordAdShowTime();
        assertFalse(cacheManager.canShowAd());
        // a non-positive interval from the server turns the limit off
        cacheManager.getStorage().putString("KEY_ADSYS_DATA", "{\"showRange\":-1}");
        assertTrue(cacheManager.canShowAd());
    }

    @Test
    public void fillsCommonParamsAndSignsLast() {
        HttpRequest request = new HttpRequest("ad.list");
        RequestHelper.fillCommonParams(request);
        // Signing comes after the common params so that they are covered by the signature.
        RequestHelper.addSignParams(request);
        Map<String, String> params = new LinkedHashMap<>(request.getParams());
        assertEquals(app.getPackageName(), params.get("apppkg"));
        assertEquals("1.0", params.get("appVersion"));
        assertEquals("android", params.get("platform"));
        assertEquals("ad.list", params.get("method"));

        List<String> keys = new ArrayList<>(params.keySet());
        assertEquals("sign", keys.get(keys.size() - 1));
        String sign = params.remove("sign");
        // The signature is recomputed with SignUtil over every other parameter and must match the
        // one sent.
        assertEquals(SignUtil.sign(params, null, "advs"), sign);
    }
}
