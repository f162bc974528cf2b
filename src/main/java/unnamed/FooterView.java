/*
 * Interface only; implementers decide how loading and scroll states are shown.
 */
package unnamed;

/**
 * 列表底部的“加载更多”视图：列表滚动时显示加载中，停下时收起。
 */
public interface FooterView {

    void startLoading();

    void stopLoading();

    void onScrollStart();

    void onScrollEnd();
}
