// Stand-in for the chezhibao tinkerfix hot-fix library (com.chezhibao.tinkerfix): not served by Maven Central.
package com.chezhibao.tinkerfix.model;

/**
 * A patch the server offers: its file's URL and its version.
 */
public class UpdateInfo {
    private String patch_file;
    private String patch_version;

    public String getPatch_file() {
        return patch_file;
    }

    public String getPatch_version() {
        return patch_version;
    }
}
