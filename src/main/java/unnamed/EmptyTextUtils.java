/*
 * Returns true for null or zero-length text; whitespace counts as text.
 */
package unnamed;

public class EmptyTextUtils {

    public static boolean  isEmpty(String text) {
        if (text == null || text.length() == 0) {
            return true;
        }
        return false;
    }
}
