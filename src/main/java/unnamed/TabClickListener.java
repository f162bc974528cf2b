/*
 * Maps a tapped tab view to its index in the tab widget, switches to it if it is not current, and
 * otherwise sends the current fragment a re-click through onStateChanged with equal old and new
 * indexes.
 */
package unnamed;

import android.view.View;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.rennevel.aldalor.netauction.ui.BaseFragment;
import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;

/**
 * 点底部标签：切到该标签；再点当前标签时通知该页（isReClick 为 true），由它回到顶部并刷新。
 */
public class TabClickListener implements View.OnClickListener {

    private final MainAuctionActivity activity;

    public TabClickListener(MainAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FragmentTabHost tabHost = MainAuctionActivity.getTabHost(activity);
        TabWidget widget = tabHost.getTabWidget();
        int index = widget.indexOfChild(v);
        // A view that is not a child of the widget gives -1 and is ignored.
        if (index < 0) {
            return;
        }
        int old = tabHost.getCurrentTab();
        if (old != index) {
            tabHost.setCurrentTab(index);
            return;
        }
        // The fragment is found by the current tab tag; a page that is not a BaseFragment gets no
        // re-click notice.
        Fragment current = activity.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
        if (current instanceof BaseFragment) {
            ((BaseFragment) current).onStateChanged(old, index, true);
        }
    }
}
