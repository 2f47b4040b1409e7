/** Stand-in for the ad SDK's splash store: empty, nothing to clear. */
package com.torvilia.sdk.logic.db;

public class SplashDb {

    private static final SplashDb instance = new SplashDb();

    public static SplashDb getInstance() {
        return instance;
    }

    public void clearAll() {
    }
}
