// Stand-in for jph TakePhoto (com.jph.takephoto): not served by Maven Central.
package com.jph.takephoto.model;

/**
 * The photo a take gave: its path.
 */
public class TResult {
    private final String path;

    public TResult(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
