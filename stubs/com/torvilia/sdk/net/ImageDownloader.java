/** Stand-in for the ad SDK's downloader: no network here, nothing is sent or downloading. */
package com.torvilia.sdk.net;

import com.torvilia.sdk.common.listenter.DownloadListener;
import com.torvilia.sdk.common.util.Logger;

public class ImageDownloader {

    private static final ImageDownloader instance = new ImageDownloader();

    public static ImageDownloader getInstance() {
        return instance;
    }

    public void dispatch(HttpRequest request, DownloadListener listener) {
        Logger.log("ImageDownloader", "no network, dispatch dropped: " + request.getMethod());
    }

    public void send(HttpRequest request, int type) {
        Logger.log("ImageDownloader", "no network, send dropped: " + request.getMethod());
    }

    public void submit(HttpRequest request) {
        Logger.log("ImageDownloader", "no network, submit dropped: " + request.getMethod());
    }

    public boolean isDownloading(String url) {
        return false;
    }
}
