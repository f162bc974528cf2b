/*
 * Clears fields of the InputMethodManager, read by reflection, that hold views from the given
 * context, so the manager stops referencing those views. The three names are tried in order, and a
 * missing or unreadable field is printed and skipped. The first field holding a view from a
 * different context ends the whole method, leaving the later fields untouched.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodUtils {

    public static void clearInputMethodReferences(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        String[] fields = {
                "mCurRootView",
                "mServedView",
                "mNextServedView"
        };

        for (String field : fields) {
            try {
                Field content = inputMethodManager.getClass().getDeclaredField(field);
                // The fields are not public, so access must be enabled before get and set.
                if (!content.isAccessible()) {
                    content.setAccessible(true);
                }

                Object obj = content.get(inputMethodManager);
                if (obj != null && obj instanceof View) {
                    // Contexts are compared by identity, not with equals.
                    if (((View) obj).getContext() != context) {
                        return;
                    }

                    content.set(inputMethodManager, null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
