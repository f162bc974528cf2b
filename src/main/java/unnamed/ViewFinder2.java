/*
 * Static aliases over ButterKnife's Utils. Lookup methods find a view by id in source and, when
 * given a class, cast it to that class. Cast methods cast a view that was already found. The who
 * text names the binding target in the exception ButterKnife throws when a view is missing or has
 * the wrong type. Because of the aliases, binding code may call any of these names and get the
 * same behaviour.
 */
package unnamed;

import android.view.View;

import butterknife.internal.Utils;

/**
 * The view lookups of the generated *_ViewBinding classes, under the names they call them by;
 * every lookup is a required one and hands over to ButterKnife's own {@link Utils}.
 */
public final class ViewFinder2 {

    /**
     * Private: the class holds only static methods.
     */
    private ViewFinder2() {
    }

    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    /**
     * Every overload that takes a Class goes to findRequiredViewAsType, so the differently named
     * variants behave identically.
     */
    public static <T> T findRequiredView(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T findRequiredTypedView(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    /**
     * find and findView are the same required lookup under other names; a missing view throws
     * rather than returning null.
     */
    public static View find(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T find(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static View findView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T findView(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T findViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    /**
     * id and who are used only to build the error message for a failed cast.
     */
    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }

    public static <T> T cast(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }

    public static <T> T castRequiredView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}
