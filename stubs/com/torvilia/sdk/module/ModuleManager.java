/** Stand-in for the ad SDK's module manager: no modules, nothing to reset. */
package com.torvilia.sdk.module;

public class ModuleManager {

    private static final ModuleManager instance = new ModuleManager();

    public static ModuleManager getInstance() {
        return instance;
    }

    public void reset() {
    }
}
