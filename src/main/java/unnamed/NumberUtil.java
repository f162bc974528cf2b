/*
 * Parses a decimal int after trimming spaces: " 42 " gives 42, while "4.2" or a value beyond int
 * range gives the default.
 */
package unnamed;

/**
 * 数字解析。
 */
public class NumberUtil {

    /**
     * 解析不了（含 null）时返回 defaultValue。
     */
    public static int toInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
