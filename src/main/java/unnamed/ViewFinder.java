/*
 * Collects every descendant of a ViewGroup, at any depth, that is an instance of a given class. It
 * runs ViewTreeWalker with a collecting visitor, so results come in depth-first order and the root
 * itself is not tested.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewFinder {

    public static <T extends View> List<T> findViewsByType(ViewGroup root, Class<T> type) {
        ViewCollector<T> collector = new ViewCollector<>(type);
        ViewTreeWalker.of(collector).walk(root);
        return collector.getResults();
    }

    static class ViewCollector<T extends View> implements ViewTreeWalker.ViewVisitor {

        private final Class<T> type;
        private final List<T> results;

        private ViewCollector(Class<T> type) {
            this.type = type;
            this.results = new ArrayList<>();
        }

        @Override
        public void visit(View view) {
            // isInstance also accepts subclasses, so asking for TextView also returns Button
            // views.
            if (type.isInstance(view)) {
                results.add((T) view);
            }
        }

        public List<T> getResults() {
            return results;
        }
    }
}
