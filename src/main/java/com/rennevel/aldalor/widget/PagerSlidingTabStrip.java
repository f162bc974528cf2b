/*
 * Puts caller-supplied tab views in an equal-weight horizontal row inside a scroll view and ties
 * them to a ViewPager. setViewPager registers an internal page listener that records position and
 * offset, scrolls the active tab toward the centre, redraws, and forwards each callback to the
 * optional delegate. onDraw slides a 2dp accent underline from the current tab toward the next one
 * by the scroll offset. Tab selection follows the pager's current item, and the shadow listener is
 * told only when "more content to the right" changes.
 */
package com.rennevel.aldalor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;

/**
 * ViewPager的顶部标签条：标签为调用方给的View（{@link #addTabView(View)}），点标签翻到对应页，
 * 翻页时下划线跟随移动并把当前标签滚进可见区域；标签超出宽度、右侧还有未显示的标签时
 * 经{@link ShadowListener}通知调用方显示阴影。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface ShadowListener {
        /**
         * @param show 右侧还有未显示的标签
         */
        void onShadowChanged(boolean show);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ShadowListener shadowListener;
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * A Boolean, so null can mean "nothing reported yet", which forces the next notifyShadow to
     * call the listener.
     */
    private Boolean lastShadow;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the row to at least the strip's width so weight-1 tabs share it;
        // setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw, where the
        // underline is painted.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The listener is added rather than replaced, so each call adds another one.
        pager.addOnPageChangeListener(new PageListener());
        // Until a pager is set, updateTabStates treats index 0 as selected.
        updateTabStates();
    }

    /**
     * 加一个标签，位置即页序号
     */
    public void addTabView(View tab) {
        // The index is taken before the tab is added, so the n-th tab added pages to item n; after
        // removeAllTabs, numbering restarts at 0.
        final int position = tabsContainer.getChildCount();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the row's width.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        updateTabStates();
    }

    public void removeAllTabs() {
        tabsContainer.removeAllViews();
        currentPosition = 0;
        currentPositionOffset = 0;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setShadowListenner(ShadowListener listener) {
        this.shadowListener = listener;
        // Clearing the last value makes the new listener receive the current state at once.
        lastShadow = null;
        notifyShadow();
    }

    private void updateTabStates() {
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == selected);
        }
    }

    private void scrollToChild(int position, float offset) {
        // Skips scrolling when the pager has more pages than there are tabs.
        if (position >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        // Centres the tab in the viewport, shifted toward the next tab by the offset. Example:
        // viewport 360, tab left 240 and width 120, offset 0.5 give 240 + 60 − 120 = 180; negative
        // targets become 0.
        int target = (int) (tab.getLeft() + offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    private void notifyShadow() {
        if (shadowListener == null) {
            return;
        }
        // canScrollHorizontally(1) is true while content extends past the right edge.
        boolean show = canScrollHorizontally(1);
        // lastShadow is non-null by the time the != is evaluated, so unboxing is safe and the
        // listener hears only real changes.
        if (lastShadow == null || lastShadow != show) {
            lastShadow = show;
            shadowListener.onShadowChanged(show);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolling and layout are the two events here that change what lies past the right edge.
        notifyShadow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        notifyShadow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // Clamps the index in case there are fewer tabs than the recorded page position.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Interpolates both edges toward the next tab. Example: current 0 to 100, next 100 to
            // 220, offset 0.25 give left 25 and right 130.
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            scrollToChild(position, positionOffset);
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStates();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, the strip snaps to the settled page with zero offset, so a
            // fractional offset from the last scroll callback does not remain.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
