/*
 * Shows a row of condition tabs, each a LinearLayout whose first child is a TextView, kept in step
 * with a parallel conditions array. Selecting a tab marks it selected and flips its sort arrow
 * between descending and ascending. The other sortable tabs fall back to the default arrow. The
 * last tab is treated as the filter tab, and its selection is set separately.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConditionLayout extends LinearLayout {

    private int sortType;
    private CharSequence currentCondition;
    private Drawable ascArrow;
    private Drawable descArrow;
    private Drawable defaultArrow;
    private CharSequence[] conditions;

    public ConditionLayout(Context context) {
        super(context);
    }

    /**
     * Requires conditions to hold at least getChildCount() entries. The first tap on a new
     * condition shows descArrow with sortType 0, a second tap on it shows ascArrow with sortType
     * 1, and a third returns to descArrow and 0. The two fixed labels only get selection, never an
     * arrow, and never change currentCondition.
     */
    private void setSelectAndSortState(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            CharSequence cond = conditions[i];
            LinearLayout childCond = (LinearLayout) getChildAt(i);
            TextView condText = (TextView) childCond.getChildAt(0);
            if (i == index) {
                condText.setSelected(true);
                if (cond.equals("默认排序") || cond.equals("筛选")) {
                    continue;
                }
                // Both the drawable and the new sortType are computed from the old sortType, so
                // this line must stay before the update below.
                Drawable crtDrawable = (sortType == 0 && cond.equals(currentCondition) ? ascArrow : descArrow);
                sortType = (sortType == 0 && cond.equals(currentCondition) ? 1 : 0);
                condText.setCompoundDrawablesWithIntrinsicBounds(null, null, crtDrawable, null);
                currentCondition = cond;
            } else {
                condText.setSelected(false);
                if (cond.equals("默认排序") || cond.equals("筛选")) {
                    continue;
                }
                condText.setCompoundDrawablesWithIntrinsicBounds(null, null, defaultArrow, null);
            }
        }
    }

    public int getCurrentSortType() {
        return sortType;
    }

    public CharSequence getCurrentCondition() {
        return currentCondition;
    }
    
    public void setFilterSelectState(boolean state) {
    	// Assumes the last child is the filter tab.
    	LinearLayout filterTabLl = (LinearLayout) getChildAt(getChildCount()-1);
    	TextView condText = (TextView) filterTabLl.getChildAt(0);
    	condText.setSelected(state);
    }
}
