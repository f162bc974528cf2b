// Stand-in for Tencent Tinker (com.tencent.tinker): not served by Maven Central; hot patching cannot run on this runtime.
package com.tencent.tinker.lib.tinker;

import java.util.HashMap;

/**
 * What the loader found at start: the loaded patch's package config (package_meta.txt), empty when
 * no patch is loaded.
 */
public class TinkerLoadResult {

    final HashMap<String, String> packageConfig = new HashMap<>();

    public String getPackageConfigByName(String name) {
        return packageConfig.get(name);
    }
}
