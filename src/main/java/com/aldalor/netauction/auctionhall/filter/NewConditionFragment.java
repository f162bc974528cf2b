/*
 * Drives a bar of five radio buttons, four that set a sort order and one for filtering, and
 * reports the resulting AuctionFilter to whichever host implements the two listener interfaces.
 * The fragment tag picks the mode: under the history tag the first button sorts like the others,
 * otherwise it has no arrow and opens a sort popup. onSortSelected keeps a direction flag per sort
 * button, swaps arrow icons and encodes column and direction into the sort type. Filter edits come
 * back through onActivityResult, which replaces the condition and notifies only when it differs.
 */
package com.aldalor.netauction.auctionhall.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.rennevel.aldalor.netauction.R;

import unnamed.AuctionFilter;
import unnamed.AuctionFilterUtils;
import unnamed.PageNames;
import unnamed.AuctionNavigator;
import unnamed.ClickTracker;

public class NewConditionFragment extends ConditionFragment implements
        View.OnClickListener {
    private RadioButton timeRadio, ageRadio;
    private RadioButton mileageRadio, scoreRadio, filterRadio;
    /**
     * Same order as sort indices 0 to 3, with the filter button last at index 4; both icon arrays
     * follow this order.
     */
    private RadioButton[] radioButtons;
    private AuctionFilter condition = new AuctionFilter();
    /**
     * Direction flag for sort buttons 0 to 3 only, true showing the normal icon; the filter button
     * has no entry, so the sort loop never touches it.
     */
    private boolean[] checkedStates;
    private ConditionSelectListener selectListener;
    private ConditionChangeListener conditionListener;
    private int[] normalIconIds;
    private int[] reversedIconIds;
    /**
     * Set by every sort tap and by the old-versus-new comparison in onActivityResult.
     */
    private boolean conditionChanged;
    // 向上图标
    private int upIconRes = R.drawable.icon_filter_up_blue;
    // 向右图标
    private int rightIconRes = R.drawable.radio_icon_right_filter;
    // 筛选图标
    private int filterIconRes = R.drawable.radio_icon_right_filter2;
    private String fragmentTag;
    // 排序方式
    private int selectedSortIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.auction_new_fragment_condition2;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A nested fragment reports to its parent fragment, otherwise to the activity; either
        // listener may be absent, and every call checks for null.
        Object host = getParentFragment() != null ? getParentFragment() : context;
        if (host instanceof ConditionSelectListener) {
            selectListener = (ConditionSelectListener) host;
        }
        if (host instanceof ConditionChangeListener) {
            conditionListener = (ConditionChangeListener) host;
        }
    }

    @Override
    protected void initListeners() {
        timeRadio.setOnClickListener(this);
        ageRadio.setOnClickListener(this);
        mileageRadio.setOnClickListener(this);
        scoreRadio.setOnClickListener(this);
        filterRadio.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * 设置button对应的文字和图片
     */
    @Override
    protected void initViews(View rootView) {
        timeRadio = (RadioButton) rootView.findViewById(R.id.radio_time);
        ageRadio = (RadioButton) rootView.findViewById(R.id.radio_age);
        mileageRadio = (RadioButton) rootView.findViewById(R.id.radio_mileage);
        scoreRadio = (RadioButton) rootView.findViewById(R.id.radio_score);
        filterRadio = (RadioButton) rootView.findViewById(R.id.radio_filter);
        radioButtons = new RadioButton[]{timeRadio, ageRadio, mileageRadio,
                scoreRadio, filterRadio};
        checkedStates = new boolean[]{true, true, true, true};
        fragmentTag = getTag();
        // The tag the fragment was added under decides the mode; it is compared as text with the
        // history string resource here, in onClick and in onSortSelected.
        if (fragmentTag.equals(getString(com.rennevel.aldalor.R.string.AuctionHistory))) {
            timeRadio.setText("\u53d1\u5e03\u65f6\u95f4");
            timeRadio.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(rightIconRes), null);
            timeRadio.setPadding(0, 0, AuctionNavigator.dpToPx(getResources(), 10), 0);
            // Icon arrays are indexed like radioButtons; the filter slot keeps its own icon in
            // both directions.
            normalIconIds = new int[]{rightIconRes, rightIconRes, rightIconRes,
                    rightIconRes, filterIconRes};
            reversedIconIds = new int[]{upIconRes, upIconRes, upIconRes,
                    upIconRes, filterIconRes};
        } else {
            timeRadio.setText("\u667a\u80fd\u6392\u5e8f");
            timeRadio.setPadding(0, 0, 0, 0);
            // An id of 0 leaves the first button without a right-hand drawable whenever its icon
            // is refreshed.
            normalIconIds = new int[]{0, rightIconRes, rightIconRes, rightIconRes,
                    filterIconRes};
            reversedIconIds = new int[]{0, upIconRes, upIconRes, upIconRes,
                    filterIconRes};
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * 点击本界面控件，统计筛选区的点击<br>
     */
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Both branches handle age, mileage, score and filter the same way; they differ only for
        // the first button, which sorts under the history tag and opens the popup otherwise.
        if (fragmentTag.equals(getString(com.rennevel.aldalor.R.string.AuctionHistory))) {
            condition.setFilterClicked(false);
            switch (v.getId()) {
                case R.id.radio_age:
                    AuctionNavigator.trackEvent("filter_sort_clicked",
                            PageNames.FilterSort.SORT_AGE);
                    onSortSelected(1);
                    break;
                case R.id.radio_filter:
                    condition.setFilterClicked(true);
                    // Checked only while the current condition differs from the default; the
                    // condition is then handed to the select listener.
                    filterRadio.setChecked(condition.isDefault() ? false : true);
                    if (selectListener != null) {
                        selectListener.onConditionSelect(condition);
                    }
                    break;
                case R.id.radio_mileage:
                    AuctionNavigator.trackEvent("filter_sort_clicked",
                            PageNames.FilterSort.SORT_MILEAGE);
                    onSortSelected(2);
                    break;
                case R.id.radio_score:
                    AuctionNavigator.trackEvent("filter_sort_clicked",
                            PageNames.FilterSort.SORT_SCORE);
                    onSortSelected(3);
                    break;
                case R.id.radio_time:
                    if (fragmentTag.equals(getString(com.rennevel.aldalor.R.string.AuctionHistory))) {
                        AuctionNavigator.trackEvent("filter_sort_clicked",
                                PageNames.FilterSort.SORT_PUBLISH_TIME);
                    } else {
                        AuctionNavigator.trackEvent("filter_sort_clicked",
                                PageNames.FilterSort.SORT_SMART);
                    }
                    onSortSelected(0);
                    break;
                default:
                    break;
            }
        } else {
            condition.setFilterClicked(false);
            switch (v.getId()) {
                case R.id.radio_age:
                    AuctionNavigator.trackEvent("filter_sort_clicked",
                            PageNames.FilterSort.SORT_AGE);
                    onSortSelected(1);
                    break;
                case R.id.radio_filter:
                    condition.setFilterClicked(true);
                    filterRadio.setChecked(condition.isDefault() ? false : true);
                    if (selectListener != null) {
                        selectListener.onConditionSelect(condition);
                    }
                    break;
                case R.id.radio_mileage:
                    AuctionNavigator.trackEvent("filter_sort_clicked",
                            PageNames.FilterSort.SORT_MILEAGE);
                    onSortSelected(2);
                    break;
                case R.id.radio_score:
                    AuctionNavigator.trackEvent("filter_sort_clicked",
                            PageNames.FilterSort.SORT_SCORE);
                    onSortSelected(3);
                    break;
                case R.id.radio_time:
                    if (fragmentTag.equals(getString(com.rennevel.aldalor.R.string.AuctionHistory))) {
                        AuctionNavigator.trackEvent("filter_sort_clicked",
                                PageNames.FilterSort.SORT_PUBLISH_TIME);
                    } else {
                        AuctionNavigator.trackEvent("filter_sort_clicked",
                                PageNames.FilterSort.SORT_SMART);
                    }
                    showSortPopup(timeRadio);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 当筛选界面关闭时，进行相关的条件更新<br>
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or empty results leave the condition untouched.
        if (resultCode == -1 && data != null) {
            AuctionFilter filter = (AuctionFilter) data.getSerializableExtra(AuctionFilter.class.getSimpleName());
            // Compared before the field is overwritten, since hasChanged needs the old condition.
            conditionChanged = AuctionFilterUtils.hasChanged(condition, filter);
            condition = filter;
            filterRadio.setChecked(!filter.isDefault());
            // Listeners hear only of real filter changes, whereas sort taps always notify.
            if (conditionListener != null && conditionChanged) {
                conditionListener.onConditionChange(condition);
            }
        }
    }

    /**
     * 按当前选中状态更新图标<br>
     */
    private void refreshIcon(RadioButton button, int resid) {
        // Keeps the button's current checked state and only swaps its right-hand icon.
        setIconState(button, resid, button.isChecked());
    }

    /**
     * 设置选中状态并将图标添加上去<br>
     */
    private void setIconState(RadioButton button, int resid, boolean checked) {
        button.setChecked(checked);
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
    }

    /**
     * Example: a tap on score (3) after another column resets every other flag to true with normal
     * icons, keeps score's flag true and sets sort type 4; a second tap on score flips the flag to
     * false, shows the up icon and sets 40.
     */
    private void onSortSelected(int selectedIndex) {
        conditionChanged = true;
        int length = checkedStates.length;
        for (int i = 0; i < length; i++) {
            if (i != selectedIndex) {
                checkedStates[i] = true;
                refreshIcon(radioButtons[i], normalIconIds[i]);
            } else {
                // The tapped button flips direction only on a repeat tap; a newly chosen button
                // keeps its flag, which is true because taps on other buttons reset it, and its
                // icon is left as it was.
                if (selectedSortIndex == selectedIndex) {
                    checkedStates[i] = !checkedStates[selectedIndex];
                    if (checkedStates[i]) {
                        refreshIcon(radioButtons[i], normalIconIds[i]);
                    } else {
                        refreshIcon(radioButtons[i], reversedIconIds[i]);
                    }
                }
            }
        }
        selectedSortIndex = selectedIndex;
        // The first button reverses the mapping under the history tag, true giving 10 and false
        // giving 1, while the hall tag always uses 0; with any other tag the sort type is left
        // unchanged.
        if (selectedIndex == 0) {
            // 智能排序和发布时间同一标签
            if (fragmentTag.equals(getString(com.rennevel.aldalor.R.string.AuctionHall))) {
                condition.setSortType(0);
            } else if (fragmentTag
                    .equals(getString(com.rennevel.aldalor.R.string.AuctionHistory))) {
                condition.setSortType(checkedStates[selectedIndex] ? (selectedIndex + 1)
                        * 10 : selectedIndex + 1);
            }
        } else {
            // Other buttons encode index plus one for the true direction and ten times that for
            // the other, so age gives 2 or 20.
            condition.setSortType(checkedStates[selectedIndex] ? selectedIndex + 1
                    : (selectedIndex + 1) * 10);
        }
        // Sent after every sort tap, without the change check used for filter results.
        if (conditionListener != null) {
            conditionListener.onConditionChange(condition);
        }
    }

    private void showSortPopup(View parent) {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.auction_intelligence_sort, null);
        // Focusable and outside-touchable, so a touch outside the popup dismisses it.
        PopupWindow window = new PopupWindow();
        window.setContentView(view);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(com.easemob.easeui.R.style.Anim_style);
        // Drops below the button, shifted right by half its declared layout width and down by 18
        // pixels.
        window.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
    }

    @Override
    public AuctionFilter getCondition() {
        return condition;
    }

    @Override
    public void setCondition(AuctionFilter condition) {
        // Replaces the condition without updating the filter button or notifying either listener.
        this.condition = condition;
    }

    /**
     * Implemented by the host to receive the condition when the filter button is tapped.
     */
    public interface ConditionSelectListener {
        void onConditionSelect(AuctionFilter condition);
    }

    /**
     * Implemented by the host to receive the condition after each sort tap and after a changed
     * filter result.
     */
    public interface ConditionChangeListener {
        void onConditionChange(AuctionFilter condition);
    }
}
