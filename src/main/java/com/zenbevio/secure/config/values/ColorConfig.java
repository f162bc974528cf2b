/*
 * Holds a mutable static hex colour string for grey button backgrounds.
 */
package com.zenbevio.secure.config.values;

public class ColorConfig {

	public static String grayButtonBg = "#f5f5f5";

}
