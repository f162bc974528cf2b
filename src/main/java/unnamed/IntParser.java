/*
 * Parses a trimmed string as an int, falling back to a default.
 */
package unnamed;

/**
 * 字符串转整数。
 */
public class IntParser {

    /** 空或不是整数时返回 defValue */
    public static Integer parseInt(String value, int defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            // Trimming lets " 42 " parse as 42, while "4.2" or "" throw and return defValue.
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
