/*
 * Scrolls a content child (containing tab_layout and fragment_condition) by its top/bottom offset,
 * within [-computeTotalHeight, 0], so that the header parts above it can move out of view.
 * Pre-scrolls, unconsumed downward scrolls and flings all reach applyScrollOffset, which clamps
 * the offset and reports the pixels consumed; FooterFlingRunnable drives flings from an
 * OverScroller. onMeasureChild makes the child tall enough for this travel, resizes the container,
 * and publishes contentHeight. onLayoutChild parks the offset at 0 while the fragment content has
 * no height, and every pre-scroll is also forwarded to a BottomBarBehavior for bottomMenu.
 */
package com.aldalor.framework.view.behavior;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.aldalor.framework.R;

public class FooterAndHeaderScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior{

    private OverScroller scroller;
    private Runnable flingRunnable;
    /**
     * Set when an unconsumed downward scroll has moved the child, or when onLayoutChild parks the
     * offset; while it is true, onNestedPreScroll consumes nothing. Stopping a scroll clears it.
     */
    private boolean scrolledAway;
    private View tabLayout;
    private View fragmentCondition;
    private View appBarLayout;
    private View container;
    private View bottomMenu;
    /**
     * Last value returned by computeTotalHeight; it is -1 until the first call.
     */
    private int totalHeight = -1;
    /**
     * Static, so it is shared by all instances; each onMeasureChild pass for a laid-out app bar
     * overwrites it.
     */
    public static int contentHeight;
    /**
     * getStatusBarHeight returns this value when it is positive; otherwise it queries system
     * resources.
     */
    private static int statusBarHeight = -1;
    private BottomBarBehavior bottomBarBehavior;
    private View tabLayoutView;
    /**
     * Offset saved while the fragment content is hidden; 0 means there is nothing to restore.
     */
    private int savedTranslation;
    public FooterAndHeaderScrollingViewBehavior() {
        super();
        bottomBarBehavior = new BottomBarBehavior();
    }

    public FooterAndHeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        bottomBarBehavior = new BottomBarBehavior(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        // Example: a coordinator 1920 high, a target 1600 high and a child 2400 high give 320 <=
        // 2400, so the scroll is accepted if it is vertical and the fragment content has height.
        if((axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && hasFragmentContent(child) && (coordinatorLayout.getHeight() - target.getHeight()) <= child.getHeight()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean hasFragmentContent(View child){
        // A measured height of 0 counts as no content, as happens with a GONE view.
        View fragmentCondition = child.findViewById(R.id.fragment_condition);
        return fragmentCondition != null && fragmentCondition.getMeasuredHeight() != 0;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild) {
        this.scrolledAway = false;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        //do it with "consume all" behavior manually, by setting consume param.
        if(dyUnconsumed < 0) {
            // A negative dyUnconsumed means the target is already at its top and the user keeps
            // pulling down, so the remainder moves the child toward offset 0.
            consumeScroll(coordinatorLayout, child, dyUnconsumed, -computeTotalHeight(coordinatorLayout, child), 0);
            this.scrolledAway = true;
        } else {
            this.scrolledAway = false;
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        if(dy != 0){
            if(!this.scrolledAway) {
                // Writing consumed[1] makes the target scroll only the remainder. Example: with
                // offset -100, dy 30 and a total of 500, the target offset is -130, which lies
                // inside [-500, 0], so 30 is consumed.
                consumed[1] = consumeScroll(coordinatorLayout, child, dy, -computeTotalHeight(coordinatorLayout, child), 0);
            }
        }
        if(bottomMenu == null){
            bottomMenu = coordinatorLayout.getRootView().findViewById(R.id.bottomMenu);
        }
        if(bottomMenu != null){
            // The same dy is forwarded; BottomBarBehavior leaves the consumed array untouched.
            bottomBarBehavior.onNestedPreScroll(coordinatorLayout, bottomMenu, target, dx, dy, consumed);
        }
    }

    /**
     * compute the total height of the tab layout, the fragment content and the app bar, margins included.
     * @param child
     * @return
     */

    public final int computeTotalHeight(CoordinatorLayout coordinatorLayout, View child){
        // Precondition: all three views must exist, and the tab and fragment views must have
        // LinearLayout params, otherwise a null dereference or a failed cast throws.
        int containerTop = 0;

        tabLayoutView = child.findViewById(R.id.tab_layout);
        View fragmentCondition = child.findViewById(R.id.fragment_condition);
        View appBarLayout = coordinatorLayout.findViewById(R.id.appbar_layout);

        int tabLayoutHeight = 0;
        LinearLayout.LayoutParams tabLayoutLps  = (LinearLayout.LayoutParams) tabLayoutView.getLayoutParams();
        tabLayoutHeight = tabLayoutView.getMeasuredHeight();

        int fragmentHeight;
        LinearLayout.LayoutParams fragmentContentLps = (LinearLayout.LayoutParams)fragmentCondition.getLayoutParams();
        fragmentHeight = fragmentCondition.getMeasuredHeight();

        int appbarHeight;
        ViewGroup.MarginLayoutParams appBarLayoutLps = (ViewGroup.MarginLayoutParams) appBarLayout.getLayoutParams();
        appbarHeight = appBarLayout.getMeasuredHeight();
        // Example: fragment 600, app bar 300, margins 0 and status bar 72 give 828 for the tagged
        // coordinator; the other branch adds a tab height of 144 and omits the status bar, giving
        // 1044.
        if("AuctionHallFragment".equals(coordinatorLayout.getTag())){
            totalHeight = fragmentHeight + fragmentContentLps.bottomMargin + fragmentContentLps.topMargin +
                    appbarHeight + appBarLayoutLps.bottomMargin + appBarLayoutLps.topMargin - getStatusBarHeight();
        }else{
            totalHeight = tabLayoutHeight + tabLayoutLps.bottomMargin + tabLayoutLps.topMargin + fragmentHeight + fragmentContentLps.bottomMargin + fragmentContentLps.topMargin +
                    containerTop + appbarHeight + appBarLayoutLps.bottomMargin + appBarLayoutLps.topMargin;
        }
        return totalHeight;
    }

    final int consumeScroll(CoordinatorLayout coordinatorLayout, View child, int dy, int minOffset, int maxOffset) {
        // The new offset is the current offset minus dy, so a positive dy moves the child up,
        // toward minOffset.
        return applyScrollOffset(coordinatorLayout, child, getTopAndBottomOffset() - dy, minOffset, maxOffset);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final int childLpHeight = child.getLayoutParams().height;
        if (childLpHeight == -1 || childLpHeight == -2) {         // MATCH_PARENT or WRAP_CONTENT

            // These views are looked up again on each qualifying measure and kept in fields.
            tabLayout = child.findViewById(R.id.tab_layout);
            fragmentCondition = child.findViewById(R.id.fragment_condition);
            appBarLayout = parent.findViewById(R.id.appbar_layout);
            container = parent.findViewById(R.id.container);
            // Without an app bar, returning false leaves the measuring to CoordinatorLayout.
            if (appBarLayout == null) {
                return false;
            }

            // Copies the app bar's fitsSystemWindows to the child and requests another layout
            // pass.
            if (ViewCompat.getFitsSystemWindows(appBarLayout) && !ViewCompat.getFitsSystemWindows(child)) {
                ViewCompat.setFitsSystemWindows(child, true);

                // Now let's measure since we've changed the fit windows
                    if (ViewCompat.getFitsSystemWindows(child)) {
                        child.requestLayout();
                        return true;
                    }

            }

            // This runs only once the app bar has been laid out, so its measured height is valid.
            if (ViewCompat.isLaidOut(appBarLayout)) {
                int height = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A spec size of 0 falls back to the parent's current height.
                if (height == 0) {
                    height = parent.getHeight();
                }

                int tabLayoutHeight = 0;
                if(tabLayout != null) {
                    tabLayoutHeight = tabLayout.getMeasuredHeight();
                    if("AuctionHallFragment".equals(parent.getTag())){
                        // For a parent tagged AuctionHallFragment, this term becomes minus the
                        // status bar height and shrinks finalHeight.
                        tabLayoutHeight = 0 - getStatusBarHeight();
                    }
                }

                int fragmentContentHeight = 0;
                if(fragmentCondition != null){
                    fragmentContentHeight = fragmentCondition.getMeasuredHeight();
                }
                Resources res = parent.getResources();
                int bottomHeight =  res.getDimensionPixelOffset(R.dimen.bottom_menu_height);
                // Example: height 1920, app bar 300, fragment 600 and bottom menu 150 give 870.
                contentHeight = height - appBarLayout.getMeasuredHeight() - fragmentContentHeight - bottomHeight;

                int finalHeight;
                if(tabLayout != null && fragmentCondition != null) {
                    // The child grows beyond the visible height by the header parts it can scroll
                    // over; for example 1920 + 144 + 600 + 300 = 2964. The container must exist
                    // and have LinearLayout params.
                    finalHeight = height + tabLayoutHeight + fragmentContentHeight + appBarLayout.getMeasuredHeight();
                    LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) container.getLayoutParams();
                    lps.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    container.setLayoutParams(lps);
                } else {
                    // Without both header views, the child fills the space below the app bar, and
                    // the container is shorter by the bottom menu; for example 1620 - 150 = 1470.
                    finalHeight = height - appBarLayout.getMeasuredHeight();
                    LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) container.getLayoutParams();
                    lps.height = finalHeight - bottomHeight;
                    container.setLayoutParams(lps);
                }

                // Now measure ourselves with this modified height.
                parent.onMeasureChild(child, parentWidthMeasureSpec,
                        widthUsed, View.MeasureSpec.makeMeasureSpec(finalHeight,
                                childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT
                                        ? View.MeasureSpec.EXACTLY
                                        : View.MeasureSpec.AT_MOST),
                        heightUsed);
                return true;
            }
        }
        return false;
    }


    @Override
    protected void layoutChild(CoordinatorLayout parent, View child, int offset){
            super.layoutChild(parent, child, offset);
    }

    /**
     * Resets the offset to 0 while the fragment content has no height, and restores the
     * saved offset once the content is shown again.
     * @param parent
     * @param child
     * @param layoutDirection
     * @return
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection){
        // Only the first hidden layout saves the offset and sets scrolledAway, which also stops
        // pre-scroll consumption; later hidden layouts change nothing.
        if(!hasFragmentContent(child)){
            if(scrolledAway) {
            } else {
                savedTranslation = getTopAndBottomOffset();
                this.setTopAndBottomOffset(0);
                scrolledAway = true;
            }
        }else if(hasFragmentContent(child)){
            // A saved value of 0 skips the restore and leaves scrolledAway as it was.
            if(savedTranslation != 0){
                this.setTopAndBottomOffset(savedTranslation);
                savedTranslation = 0;
                scrolledAway = false;
            }
        }

        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        int currTranslation = getTopAndBottomOffset();
        // The velocity is negated because the offset decreases as content moves up; returning
        // false lets the target fling too.
        fling(coordinatorLayout, child, -computeTotalHeight(coordinatorLayout, child), 0 , -velocityY);
        return false;
    }

    /**
     * Flings the offset between minOffset and maxOffset.
     * @param parent
     * @param layout
     * @param minOffset
     * @param maxOffset
     * @param velocityY
     * @return true while the fling is still running
     */
    final boolean fling(CoordinatorLayout parent, View layout, int minOffset, int maxOffset, float velocityY) {
        // Removing the pending runnable keeps two flings from driving the offset at once.
        if (this.flingRunnable != null) {
            layout.removeCallbacks(this.flingRunnable);
            this.flingRunnable = null;
        }

        if(this.scroller == null) {
            this.scroller = new OverScroller(layout.getContext());
        }

        // The fling starts from the current offset, moves only along y, and is bounded to
        // [minOffset, maxOffset].
        this.scroller.fling(0, getTopAndBottomOffset(), 0, Math.round(velocityY), 0, 0, minOffset, maxOffset);
        if(this.scroller.computeScrollOffset()) {
            this.flingRunnable = new FooterFlingRunnable(parent, layout, minOffset, maxOffset);
            ViewCompat.postOnAnimation(layout, this.flingRunnable);
            return true;
        } else {
            this.onFlingFinished(parent, layout);
            return false;
        }
    }

    private static int getStatusBarHeight() {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }

        int result = 0;
        // Looks up the platform dimension by name; the result is 0 when it is not found.
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = Resources.getSystem().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    int clamp(int i, int min, int max) {
        // Example: clamp(-600, -500, 0) returns -500, and clamp(20, -500, 0) returns 0.
        return i < min ? min : (i > max ? max : i);
    }


    void onFlingFinished(CoordinatorLayout parent, View layout) {
    }

    class FooterFlingRunnable implements Runnable {
        private final CoordinatorLayout parent;
        private final View target;
        private final int minOffset;
        private final int maxOffset;

        FooterFlingRunnable(CoordinatorLayout parent, View target, int minOffset, int maxOffset) {
            this.parent = parent;
            this.target = target;
            this.minOffset = minOffset;
            this.maxOffset = maxOffset;
        }

        /**
         * Each frame applies the scroller's y through applyScrollOffset and reposts itself; when
         * the scroller finishes, it applies the final y once more and then calls the hook.
         */
        public void run() {
            if(this.target != null && FooterAndHeaderScrollingViewBehavior.this.scroller != null) {
                if(FooterAndHeaderScrollingViewBehavior.this.scroller.computeScrollOffset()) {
                    FooterAndHeaderScrollingViewBehavior.this.applyScrollOffset(this.parent, this.target, FooterAndHeaderScrollingViewBehavior.this.scroller.getCurrY(), minOffset, maxOffset);
                    ViewCompat.postOnAnimation(this.target, this);
                } else {
                    FooterAndHeaderScrollingViewBehavior.this.applyScrollOffset(this.parent, this.target, FooterAndHeaderScrollingViewBehavior.this.scroller.getCurrY(), minOffset, maxOffset);
                    FooterAndHeaderScrollingViewBehavior.this.onFlingFinished(this.parent, this.target);
                }

            }
        }
    }
    int applyScrollOffset(CoordinatorLayout parent, View child, int offset, int minOffset, int maxOffset) {
        // The offset moves only when the current offset already lies in [minOffset, maxOffset].
        // The result is the current offset minus the new one, positive when the child moves up.
        // Example: current 0, requested 40, range [-500, 0] clamps to 0, so 0 is returned.
        int currOffset = getTopAndBottomOffset();
        //a min offset of 0 means there is nothing to scroll.
        if(minOffset != 0 && (currOffset >= minOffset && currOffset <= maxOffset)) {
            int newOffset = this.clamp(offset, minOffset, maxOffset);
            if(currOffset != newOffset) {
                this.setTopAndBottomOffset(newOffset);
                int consumed = currOffset - newOffset;
                return consumed;
            }else return 0;
        }else return 0;



    }
}
