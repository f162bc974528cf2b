// Stand-in for jph TakePhoto (com.jph.takephoto): not served by Maven Central.
package com.jph.takephoto.compress;

/**
 * How picked photos are compressed; null asks for the defaults.
 */
public class CompressConfig {
}
