package unnamed;

import android.content.Context;

import java.util.List;

/**
 * List adapter whose rows may have swipe menus: rows register their SwipeLayout with swipeManager,
 * and closeSwipe() closes any open one (e.g. when the list is refreshed).
 */
public class BaseListAdapter<T> extends BaseRecyclerAdapter<T> {

    protected final SwipeLayoutManager swipeManager = new SwipeLayoutManager();

    public BaseListAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public void closeSwipe() {
        swipeManager.closeOthers(null);
    }
}
