/*
 * Builds the header view for each auction tab from a list of Screen objects. The layout is chosen
 * first by tabType, then by the screen's auctionType. tabType 2 shows a vehicle count, auction
 * types 2 and 3 and 999 show only the title, 1000 adds a rules icon, and the remaining types wire
 * a countdown to a timeout listener. A final rename step runs for tabType 3 regardless of the
 * branch taken. getPageTitle supplies titles from the screen names.
 */
package com.aldalor.netauction.core.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Screen;
import com.aldalor.netauction.core.widget.CountView;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;
import unnamed.ClickTracker;

public class TabAdapter extends PagerAdapter {
    private List<Screen> screens;
    /**
     * Told the tab position when a countdown in the default branch finishes; it may be null, which
     * is checked before each call.
     */
    private TabTimeoutListener listener;
    private Context context;
    /**
     * Selects the tab style: 2 shows counts, 3 enables the rename step; other values use the
     * auctionType branches.
     */
    private int tabType;

    public TabAdapter(List<Screen> screens, Context context, int tabType) {
        this.screens = screens;
        this.context = context;
        this.tabType = tabType;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero tabs.
        return screens == null ? 0 : screens.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_viewpager_title, null);

        TextView tv_tab_title = (TextView) view.findViewById(R.id.tv_tab_title);
        TextView tv_timeCount_desc = (TextView) view.findViewById(R.id.tv_timeCount_desc);
        CountView tv_timeCount = (CountView) view.findViewById(R.id.tv_timeCount);

        final Screen screen = screens.get(position);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        ImageView iv_activity_new = (ImageView) view.findViewById(R.id.iv_activity_new);
        // Only isNew == 1 shows the "new" badge; any other value hides it.
        iv_activity_new.setVisibility(screen.getIsNew() == 1 ? View.VISIBLE : View.GONE);

        // tabType 2 takes precedence over every auctionType branch; a screen with total 12 shows
        // "12辆" under its name, and the countdown, briefly made visible, is hidden again below.
        if (tabType == 2) {
            tv_timeCount.setVisibility(View.VISIBLE);
            tv_timeCount_desc.setVisibility(View.VISIBLE);
            tv_timeCount_desc.setText(screen.getTotal() + "辆");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_timeCount_desc
                    .getLayoutParams();
            // The cast requires the description's parent to be a RelativeLayout; centering moves
            // the count under the title.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tv_timeCount.setVisibility(View.GONE);
            tv_tab_title.setText(screen.getName());

        } else if (isTimedScreen(screen)) {
            /**
             * 有计时器的tab:auctionType="2||3"
             */
            tv_timeCount.setVisibility(View.GONE);
            tv_timeCount_desc.setVisibility(View.GONE);
            // The countdown is stopped and its listener cleared, so these tabs never report a
            // timeout.
            tv_timeCount.stop();
            tv_timeCount.setClockListener(null);
            // 重新设置title
            tv_tab_title.setText(getPageTitle(position));
        } else if (screen.getAuctionType() == 999) {
            tv_timeCount.setVisibility(View.GONE);
            tv_timeCount_desc.setVisibility(View.GONE);
            // 重新设置title
            tv_tab_title.setText(getPageTitle(position));
        } else if (screen.getAuctionType() == 1000) {
            tv_timeCount.setVisibility(View.GONE);
            tv_timeCount_desc.setVisibility(View.GONE);
            tv_tab_title.setText(screen.getName());
            tv_tab_title.setTextColor(context.getResources().getColorStateList(
                    R.color.tablayout_item_selector2));

            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    if (!TextUtils.isEmpty(screen.getRuleUrl())) {
                        WebActivity.startWithTitle(context, screen.getRuleUrl(), "竞拍规则");
                    }
                }
            });
        } else {
            // Default branch keeps the countdown hidden but installs a listener, so a finished
            // countdown reports this tab's position.
            tv_timeCount.setVisibility(View.GONE);
            tv_timeCount_desc.setVisibility(View.GONE);
            tv_tab_title.setText(screen.getName());
            tv_tab_title.setTextColor(context.getResources().getColorStateList(R.color.tablayout_item_selector2));
            tv_timeCount.setClockListener(new CountView.ClockListener() {
                @Override
                public void onCountdownFinished() {
                    if (listener != null) {
                        listener.onTabTimeout(position);
                    }
                }

                @Override
                public void onNearlyFinished() {
                }
            });
        }
        // Runs after every branch, so for tabType 3 it overrides whatever title was set above.
        if (tabType == 3 && "寄卖".equals(screen.getName())) {
            tv_tab_title.setText("个人车源");
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return false;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no screens the title is empty; otherwise it is the screen's name.
        if (screens == null || screens.size() == 0)
            return "";
        return getScreenName(screens.get(position));
    }

    private boolean isTimedScreen(Screen screen) {
        return screen.getAuctionType() == 2 || screen.getAuctionType() == 3;
    }

    private String getScreenName(Screen screen) {
        if (screen == null) return "";
        // StringBuilder(String) throws on null, so the screen's name must be non-null here.
        String builder = new StringBuilder(screen.getName()).toString();
        return builder;
    }

    /**
     * Only replaces the list; the caller must call notifyDataSetChanged for the pager to rebuild.
     */
    public void setScreens(List<Screen> screens) {
        this.screens = screens;
    }

    public interface TabTimeoutListener {
        void onTabTimeout(int index);
    }
}
