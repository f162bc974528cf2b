/*
 * Small string helpers: an empty check, a lenient integer parse, and a test for the ID-card side
 * based on the recognised name.
 */
package unnamed;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** 无法转换时返回 defValue */
    public static int toInt(String text, int defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            // Trimming first lets " 42 " parse as 42; input like "4.2" or digits outside the int
            // range fall back to defValue.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** 身份证背面识别不出姓名，姓名为空即为背面 */
    public static boolean isBackSide(String name) {
        return name == null || name.trim().length() == 0;
    }
}
