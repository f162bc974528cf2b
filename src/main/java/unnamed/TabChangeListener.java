/*
 * On each tab change, stores the new tag in the activity, sets the header title from that tag, and
 * fills the left header text with the city label, except on the TAG_MYATTENTION tab, which gets an
 * empty string.
 */
package unnamed;

import android.widget.TabHost;

import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;

/**
 * 切换底部标签：记下当前标签，标题栏显示该标签的名称，左上角显示该标签选的城市（我的关注没有城市）。
 */
public class TabChangeListener implements TabHost.OnTabChangeListener {

    private final MainAuctionActivity activity;

    public TabChangeListener(MainAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        MainAuctionActivity.setCurrentTag(activity, tabId);
        MainAuctionActivity.getHeaderTitleText(activity).setText(MainAuctionActivity.tagToLabel(activity, tabId));
        if ("TAG_MYATTENTION".equals(tabId)) {
            MainAuctionActivity.getHeaderLeftText(activity).setText("");
        } else {
            MainAuctionActivity.getHeaderLeftText(activity).setText(MainAuctionActivity.getCityLabel(activity));
        }
    }
}
