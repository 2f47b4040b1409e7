/** Stand-in for the ad SDK's download callback (passed around only; nothing downloads here). */
package com.torvilia.sdk.common.listenter;

public interface DownloadListener {
}
