/** Stand-in for the ad SDK's settings: the library version. */
package com.torvilia.sdk.logic.manager;

public class SettingManager {

    public static final String LIB_VERSION = "1.0";
}
