/*
 * Static helpers that start an activity with extras. Each builds a fresh Intent aimed at the
 * target class, fills a new Bundle (and, in one case, the Intent directly), merges the bundle into
 * the Intent and starts it from the given activity. The three methods differ only in which extras
 * they carry. The Intent and Bundle are kept in static fields that every call overwrites, so after
 * a call they hold that launch's objects.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

/**
 * Activity跳转工具类
 */
public class IntentNavigator {
    /**
     * Reassigned at the start of each method; no method reads the earlier value.
     */
    private static Intent intent;
    private static Bundle bundle;

    public static void startActivityWithSerializable(Activity activity, Class<?> targetClass,
                                                     String key, Serializable value) {
        intent = new Intent();
        bundle = new Bundle();
        intent.setClass(activity, targetClass);
        bundle.putSerializable(key, value);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startActivityWithIntAndSerializable(Activity activity,
                                                           Class<?> targetClass,
                                                           String intKey, int intValue,
                                                           String serializableKey,
                                                           Serializable value) {
        intent = new Intent();
        bundle = new Bundle();
        intent.setClass(activity, targetClass);
        bundle.putInt(intKey, intValue);
        bundle.putSerializable(serializableKey, value);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startActivityWithLists(Activity activity,
                                              Class<?> targetClass,
                                              String extraKey,
                                              String extraValue,
                                              String listKey1,
                                              List<?> list1,
                                              String listKey2,
                                              List<?> list2) {
        intent = new Intent();
        bundle = new Bundle();
        intent.setClass(activity, targetClass);
        // The string extra goes straight onto the Intent while the lists go through the bundle;
        // putExtras merges both into the same extras.
        intent.putExtra(extraKey, extraValue);
        // A list whose class is not Serializable makes this cast throw ClassCastException before
        // the activity is started.
        bundle.putSerializable(listKey1, (Serializable) list1);
        bundle.putSerializable(listKey2, (Serializable) list2);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
