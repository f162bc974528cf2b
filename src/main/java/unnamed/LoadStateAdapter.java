/*
 * A one-method hook the list calls so that an adapter can react when the list's state changes.
 */
package unnamed;

/**
 * 列表适配器可选实现：列表开始拖动时（BaseListFragment）收到通知，例如收起展开的侧滑菜单。
 */
public interface LoadStateAdapter {

    void onLoadingStateChanged();
}
