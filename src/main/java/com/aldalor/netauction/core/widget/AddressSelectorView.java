/*
 * Builds its whole layout in code: a 44dp tab row, a 1px divider and a 300dp ListView fed from the
 * cities field. selectedList keeps one picked item per level, and currentTab marks the level being
 * shown; rebuildTabs regenerates the tabs from these two fields after each change. The view keeps
 * no candidates per level, so the caller must call setCities in response to each tab callback.
 * Otherwise the list keeps showing the previous level's items.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rennevel.aldalor.netauction.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分级地址选择（省/市…）：上方一排标签显示各级已选的名称，下方列表显示当前级的候选项。
 * 选中一项后回调{@link OnAddressSelectedListener}（参数为从第一级到当前级已选的项和当前级序号），
 * 未到最后一级时切到下一级标签；切换标签时回调{@link OnTabSelectedListener}，由调用方用
 * {@link #setCities(List)}给出该级的候选项。
 */
public class AddressSelectorView extends LinearLayout {

    /**
     * 可选的地址项
     */
    public interface AddressItem {
        String getCityName();
    }

    /**
     * 选中某一级的地址项
     */
    public interface OnAddressSelectedListener {
        /**
         * @param selectedList 从第一级到tabIndex级已选的项
         * @param tabIndex     刚选中的级
         */
        void onAddressSelected(AddressSelectorView selector, List<AddressItem> selectedList, int tabIndex);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(AddressSelectorView selector, Tab tab);

        void onTabReselected(AddressSelectorView selector, Tab tab);
    }

    /**
     * 某一级的标签
     */
    public static class Tab {
        private final int index;
        private final TextView textView;

        Tab(int index, TextView textView) {
            this.index = index;
            this.textView = textView;
        }

        public int getIndex() {
            return index;
        }

        public CharSequence getText() {
            return textView.getText();
        }
    }

    private static final String TEXT_SELECT = "请选择";

    private final LinearLayout tabLayout;
    private final ListView listView;
    private final CityAdapter adapter = new CityAdapter();
    private final List<Tab> tabs = new ArrayList<>();
    /** 各级已选的项，长度不超过tabAmount */
    private final List<AddressItem> selectedList = new ArrayList<>();
    /**
     * This is the caller's list itself, not a copy; both the item click handler and the adapter
     * index into it.
     */
    private List<? extends AddressItem> cities = new ArrayList<>();
    private int tabAmount = 3;
    /**
     * Index of the highlighted level; rebuildTabs keeps it below tabs.size().
     */
    private int currentTab;
    private final int selectedColor;
    private final int normalColor = Color.parseColor("#333333");

    private OnAddressSelectedListener onItemClickListener;
    private OnTabSelectedListener onTabSelectedListener;

    public AddressSelectorView(Context context) {
        this(context, null);
    }

    public AddressSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selectedColor = ContextCompat.getColor(context, R.color.colorAccent);

        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        int padding = dp(12);
        tabLayout.setPadding(padding, 0, padding, 0);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(cities.get(position));
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(300)));

        // With nothing selected yet, this builds a single 请选择 tab at level 0.
        rebuildTabs();
    }

    /**
     * 级数（如省、市两级为2）
     */
    public void setTabAmount(int tabAmount) {
        // Clamped to at least 1, and then picks past the new last level are dropped. For example,
        // three picks with currentTab 2 and setTabAmount(2) leave two picks and currentTab 1. No
        // listener fires here.
        this.tabAmount = Math.max(1, tabAmount);
        while (selectedList.size() > this.tabAmount) {
            selectedList.remove(selectedList.size() - 1);
        }
        currentTab = Math.min(currentTab, this.tabAmount - 1);
        rebuildTabs();
    }

    /**
     * 当前级的候选项
     */
    public void setCities(List<? extends AddressItem> cities) {
        // A null list is replaced by an empty one so that getCount never sees null;
        // setSelection(0) scrolls back to the top for the new level.
        this.cities = cities == null ? new ArrayList<AddressItem>() : cities;
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    public void setOnItemClickListener(OnAddressSelectedListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    private void selectItem(AddressItem item) {
        int tabIndex = currentTab;
        // Drops the pick at this level and every deeper one. For example, choosing D at level 0
        // with [A, B, C] selected leaves just [D], with the two tabs D and 请选择.
        while (selectedList.size() > tabIndex) {
            selectedList.remove(selectedList.size() - 1);
        }
        selectedList.add(item);
        adapter.notifyDataSetChanged();
        rebuildTabs();
        if (onItemClickListener != null) {
            // The listener gets a copy, so changing it cannot alter selectedList. This call comes
            // after the tabs are rebuilt and before the next level's tab callback.
            onItemClickListener.onAddressSelected(this, new ArrayList<>(selectedList), tabIndex);
        }
        // On the last level no tab change happens, so the caller gets only onAddressSelected.
        // Otherwise the next tab always exists: selectedList now holds tabIndex + 1 items, so
        // rebuildTabs made tabIndex + 2 tabs.
        if (tabIndex + 1 < tabAmount) {
            selectTab(tabIndex + 1);
        }
    }

    private void selectTab(int index) {
        // Tapping the highlighted tab reports a reselect. Tapping an earlier tab only moves the
        // highlight; the later picks stay until a new item is chosen on that level.
        boolean reselected = index == currentTab;
        currentTab = index;
        updateTabColors();
        if (onTabSelectedListener != null) {
            if (reselected) {
                onTabSelectedListener.onTabReselected(this, tabs.get(index));
            } else {
                onTabSelectedListener.onTabSelected(this, tabs.get(index));
            }
        }
    }

    /**
     * 已选的各级显示名称，其后一级（若还有）显示“请选择”
     */
    private void rebuildTabs() {
        tabLayout.removeAllViews();
        tabs.clear();
        // Makes one tab per pick plus a 请选择 tab for the next level, capped at tabAmount. For
        // example, 3 levels with 1 pick give 2 tabs, and 3 picks give 3 tabs with no 请选择. count is
        // at least 1, so the clamp below never sets currentTab to -1.
        int count = Math.min(tabAmount, selectedList.size() + 1);
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setPadding(dp(8), 0, dp(8), 0);
            textView.setSingleLine(true);
            textView.setText(i < selectedList.size() ? selectedList.get(i).getCityName() : TEXT_SELECT);
            final int index = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabLayout.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // Tab objects are rebuilt on every call, so a Tab passed to a listener refers to views
            // that the next rebuild removes.
            tabs.add(new Tab(i, textView));
        }
        if (currentTab >= tabs.size()) {
            currentTab = tabs.size() - 1;
        }
        updateTabColors();
    }

    private void updateTabColors() {
        for (Tab tab : tabs) {
            tab.textView.setTextColor(tab.index == currentTab ? selectedColor : normalColor);
        }
    }

    private int dp(int value) {
        // The cast truncates toward zero; for example, 12dp at density 2.75 gives 33px, and 5dp at
        // density 1.5 gives 7px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public AddressItem getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(dp(20), 0, dp(20), 0);
                textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp(44)));
            }
            AddressItem item = getItem(position);
            textView.setText(item.getCityName());
            // Items are compared by identity, so an item is marked only if that same object was
            // picked at this level; equal items from a new setCities list stay unmarked. A level
            // with no pick yet marks nothing.
            boolean selected = currentTab < selectedList.size() && selectedList.get(currentTab) == item;
            textView.setTextColor(selected ? selectedColor : normalColor);
            return textView;
        }
    }
}
