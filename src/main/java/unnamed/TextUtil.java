/*
 * Returns true when text is non-null and has at least one character.
 */
package unnamed;

import android.text.TextUtils;

public class TextUtil {

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
