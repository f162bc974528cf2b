/*
 * Depth-first pre-order traversal of a view hierarchy: each child is passed to the visitor before
 * its own children are walked recursively. The root itself is never visited.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ViewTreeWalker {

    private final ViewVisitor callback;

    private ViewTreeWalker(ViewVisitor callback) {
        this.callback = callback;
    }

    public static ViewTreeWalker of(ViewVisitor callback) {
        return new ViewTreeWalker(callback);
    }

    public void walk(ViewGroup root) {
        // The child count is read once per level, so children the visitor adds or removes do not
        // change the loop bound.
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = root.getChildAt(i);
            callback.visit(child);
            if (child instanceof ViewGroup) {
                walk((ViewGroup) child);
            }
        }
    }

    public interface ViewVisitor {
        void visit(View view);
    }
}
