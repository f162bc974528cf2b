/*
 * Thin wrapper over TextUtils.isEmpty for null or zero-length text.
 */
package unnamed;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
