package unnamed;

import com.daimajia.swipe.SwipeLayout;

/**
 * 实现侧滑的ItemView，侧滑的item View要实现此接口
 * */

public interface SwipeItemView {

    /**
     * 关闭侧滑
     * */
    void closeSwipe();

    /**
     * 获取ItemView的SwipeLayout
     * */
    SwipeLayout getSwipeLayout();
}
