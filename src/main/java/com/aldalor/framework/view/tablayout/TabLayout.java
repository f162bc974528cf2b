package com.aldalor.framework.view.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Material TabLayout with the app's extras: tabs built from a PagerAdapter (with the adapter's
 * views as custom tab views), an indicator that shrinks to the text or has a fixed width, and the
 * selected title drawn larger.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    private boolean customView;
    private float maxTextRatio = 1f;
    private int scrollableTabMinWidth;
    private PagerAdapter tabAdapter;
    private DataSetObserver adapterObserver;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                applyTextRatio(tab, true);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                applyTextRatio(tab, false);
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /** true: tabs built by {@link #setTabAdapter} show the adapter's views; false: only titles. */
    public void setCustomView(boolean customView) {
        this.customView = customView;
    }

    /** true: the indicator is as wide as the tab's content instead of the whole tab. */
    public void setShrinkIndicator(boolean shrink) {
        setTabIndicatorFullWidth(!shrink);
    }

    /** true: the indicator follows the width of the tab's text. */
    public void setIndicatorWidth(boolean wrapText) {
        setTabIndicatorFullWidth(!wrapText);
    }

    /** Fixes the indicator to the given width in px, centred under each tab. */
    public void setTabCustomWith(int widthPx) {
        setSelectedTabIndicator(new FixedWidthIndicator(widthPx));
    }

    /** The selected tab's title is scaled by this ratio (1 = same size as the others). */
    public void setMaxTextRatio(float ratio) {
        this.maxTextRatio = ratio;
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            applyTextRatio(tab, tab.isSelected());
        }
    }

    public void setScrollableTabMinWidth(int minWidth) {
        this.scrollableTabMinWidth = minWidth;
        for (int i = 0; i < getTabCount(); i++) {
            getTabAt(i).view.setMinimumWidth(minWidth);
        }
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        if (scrollableTabMinWidth > 0) {
            tab.view.setMinimumWidth(scrollableTabMinWidth);
        }
        applyTextRatio(tab, tab.isSelected());
    }

    /**
     * Builds one tab per adapter item and rebuilds them whenever the adapter reports a change.
     * With customView the item view from {@code instantiateItem} is the tab's view, else the page
     * title is its text.
     */
    public void setTabAdapter(PagerAdapter adapter, boolean customView) {
        this.customView = customView;
        if (tabAdapter != null && adapterObserver != null) {
            tabAdapter.unregisterDataSetObserver(adapterObserver);
        }
        tabAdapter = adapter;
        if (adapter != null) {
            if (adapterObserver == null) {
                adapterObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        populateFromAdapter();
                    }

                    @Override
                    public void onInvalidated() {
                        populateFromAdapter();
                    }
                };
            }
            adapter.registerDataSetObserver(adapterObserver);
        }
        populateFromAdapter();
    }

    private void populateFromAdapter() {
        int selected = getSelectedTabPosition();
        removeAllTabs();
        if (tabAdapter == null) {
            return;
        }
        int count = tabAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = newTab().setText(tabAdapter.getPageTitle(i));
            if (customView) {
                FrameLayout holder = new FrameLayout(getContext());
                Object item = tabAdapter.instantiateItem(holder, i);
                holder.removeAllViews(); // the tab takes the item view as its own child
                if (item instanceof View) {
                    tab.setCustomView((View) item);
                }
            }
            addTab(tab, false);
        }
        if (count > 0) {
            selectTab(getTabAt(selected >= 0 && selected < count ? selected : 0));
        }
    }

    /** Selects the given tab; null clears the selection so the next selection is reported anew. */
    public void setSelectedTab(Tab tab) {
        selectTab(tab);
    }

    public void setCurItem(int position) {
        if (position >= 0 && position < getTabCount()) {
            selectTab(getTabAt(position));
        }
    }

    /** Drops every tab (the adapter's next change builds them again). */
    public void clearTabs() {
        removeAllTabs();
    }

    /** Same as {@link #clearTabs()}. */
    public void resetTabs() {
        clearTabs();
    }

    /** Stops following the adapter; called when the owner is destroyed. */
    public void release() {
        if (tabAdapter != null && adapterObserver != null) {
            tabAdapter.unregisterDataSetObserver(adapterObserver);
        }
        tabAdapter = null;
    }

    /** Moves the indicator back under the selected tab. */
    public void resetIndicator() {
        int position = getSelectedTabPosition();
        if (position >= 0) {
            setScrollPosition(position, 0f, true);
        }
    }

    private void applyTextRatio(Tab tab, boolean selected) {
        if (tab == null || tab.view == null || tab.getCustomView() != null) {
            return;
        }
        float scale = selected ? maxTextRatio : 1f;
        tab.view.setClipToPadding(false); // the scaled title reaches into the tab's padding
        for (int i = 0; i < tab.view.getChildCount(); i++) {
            View child = tab.view.getChildAt(i);
            if (child instanceof TextView) {
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }
    }

    /** An indicator of fixed width centred in the bounds the TabLayout gives it. */
    private static class FixedWidthIndicator extends Drawable {
        private final int width;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect rect = new Rect();

        FixedWidthIndicator(int width) {
            this.width = width;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            int w = Math.min(width, bounds.width());
            int left = bounds.centerX() - w / 2;
            rect.set(left, bounds.top, left + w, bounds.bottom);
            canvas.drawRect(rect, paint);
        }

        @Override
        public void setTintList(ColorStateList tint) {
            if (tint != null) {
                paint.setColor(tint.getDefaultColor());
            }
        }

        @Override
        public void setTint(int tintColor) {
            paint.setColor(tintColor);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
