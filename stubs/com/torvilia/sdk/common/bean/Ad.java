/** Stand-in for the ad SDK's ad entity: the fields and methods the SDK files use. */
package com.torvilia.sdk.common.bean;

import android.content.Context;

import com.torvilia.sdk.AdShowActivity;
import com.torvilia.sdk.common.util.FileUtils;
import com.torvilia.sdk.common.util.Logger;
import com.torvilia.sdk.logic.manager.CacheManager;

import java.io.File;
import java.io.Serializable;

public class Ad implements Serializable, Cloneable {

    public int id;
    public int notifyId;
    public String adKey;
    public String title;
    public String content;
    public String imgUrl;
    public String videoUrl;
    public String page;
    public String noticeUrl;
    public boolean isBig;
    // 1 开屏 2 锁屏 3 插屏 4 通知栏
    public int position;
    public long expTime;
    public int showcnt;
    public int numhasShowed;
    // 1: the notification goes away only by a click
    public int deleteType;
    // 0: default sound / vibration
    public int noticeType;

    public boolean deleteTypeIsClick() {
        return deleteType == 1;
    }

    public boolean noticeTypeIsDefault() {
        return noticeType == 0;
    }

    private File imageFile() {
        return new File(CacheManager.getExternalImageDir(), FileUtils.buildFileName(imgUrl, ".jpg"));
    }

    /** The downloaded image's path, or null while it is not on disk. */
    public String getLocalImageFilePath() {
        File file = imageFile();
        return file.exists() ? file.getPath() : null;
    }

    public void deleteLocalImg() {
        imageFile().delete();
    }

    public void deleteLoaclVideo() {
        new File(CacheManager.getDotCacheDir(), FileUtils.buildFileName(videoUrl, ".mp4")).delete();
    }

    // No ad server: the show is only logged.
    public void showStatis(int type) {
        Logger.log("Ad", "showStatis " + type + ", adKey = " + adKey);
    }

    public void checkOpen(Context context) {
        AdShowActivity.start(context, this);
    }

    @Override
    public Ad clone() {
        try {
            return (Ad) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
