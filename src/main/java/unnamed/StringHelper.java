/*
 * Blank-text check that also treats strings of only whitespace as empty.
 */
package unnamed;

import android.text.TextUtils;

public class StringHelper {

    /** null、空串或只有空白时为 true */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || text.trim().length() == 0;
    }
}
