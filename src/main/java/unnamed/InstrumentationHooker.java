/*
 * Uses reflection on the mInstrumentation field to replace the Instrumentation held by the current
 * ActivityThread with a HookedInstrumentation that wraps the original. install swallows any
 * failure and logs it only when Analytics.isInitialized is true. During init, that flag still
 * holds the debug setting.
 */
package unnamed;

import android.app.ActivityThread;
import android.app.Instrumentation;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 * 替换 ActivityThread 中的 Instrumentation
 */
public class InstrumentationHooker {
    private static boolean hooked = false;

    public static void install() {
        try {
            installInternal();
            hooked = true;
        } catch (Exception e) {
            if (Analytics.isInitialized()) {
                Log.e("InstrumentationHooker", e.toString());
            }
        }
    }

    private static void installInternal() throws ClassNotFoundException,
            NoSuchMethodException, InvocationTargetException,
            IllegalAccessException, NoSuchFieldException {

        ActivityThread activityThread = ActivityThread.currentActivityThread();
        Class activityThreadClass = activityThread.getClass();

        // A missing field or an access failure throws out of this method into install's catch,
        // before the field is written, so the original instrumentation stays in place.
        Field declaredField = activityThreadClass.getDeclaredField("mInstrumentation");
        boolean hasAccess = declaredField.isAccessible();
        // 寻MInstrumentation字段
        if (!hasAccess) {
            declaredField.setAccessible(true);
        }
        Instrumentation mInstrumentation = (Instrumentation) declaredField.get(activityThread);
        // 设置HookedInstrumentation
        declaredField.set(activityThread, new HookedInstrumentation(mInstrumentation));

        // Puts the field's accessibility flag back to what it was before the write.
        if (!hasAccess) {
            declaredField.setAccessible(hasAccess);
        }
    }
}
