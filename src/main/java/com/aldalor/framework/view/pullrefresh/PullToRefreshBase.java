/*
 * Wraps a child view, supplied by a subclass, in a vertical or horizontal LinearLayout with a
 * loading header before it and a footer after it, both hidden by negative padding. Touch handling
 * decides when a drag belongs to the pull rather than to the child. It then scrolls the whole
 * layout by half the finger travel and moves from PULL_TO_REFRESH to RELEASE_TO_REFRESH once the
 * revealed part outgrows the loading content. On release it either refreshes, animating to show
 * the loading content and then calling the listener, or animates back to 0. Callers end a refresh
 * with onRefreshComplete. All these paths share mode, state and currentMode.
 */
package com.aldalor.framework.view.pullrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aldalor.framework.view.pullrefresh.internal.LoadingLayout;

/**
 * 下拉刷新的基类：头部、可刷新的View、底部依次排在一个LinearLayout里，拉动时整体滚动，
 * 松手时超过头部高度就进入刷新状态并回调监听。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Finger travel per pixel of scroll: a 300 px drag scrolls 150 px. The same factor caps the
     * pull at half of this view's size.
     */
    static final float FRICTION = 2.0f;
    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    protected T refreshableView;
    private FrameLayout refreshableViewWrapper;

    private int touchSlop;
    /**
     * lastMotion holds the latest position of the drag and initialMotion the position at touch
     * down. pullEvent scrolls by their difference.
     */
    private float lastMotionX, lastMotionY;
    private float initialMotionX, initialMotionY;
    /**
     * True from the move that passes the slop in a pullable direction until up or cancel. While it
     * is true, every event goes to this view instead of the child.
     */
    private boolean isBeingDragged = false;

    private State state = State.RESET;
    private Mode mode = Mode.getDefault();
    /**
     * Which end the current or last pull came from. It picks the loading view, the sign of the
     * scroll and the listener callback.
     */
    private Mode currentMode;
    private AnimationStyle loadingAnimationStyle = AnimationStyle.getDefault();

    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    /**
     * Kept so that a new smooth scroll can cancel the one still running.
     */
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Constructors that take a mode or a style store it before init, which reads both.
     */
    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        this.mode = mode;
        this.loadingAnimationStyle = animStyle;
        init(context, null);
    }

    /**
     * The wrapper is added through super.addView, because this class's addView forwards children
     * into the refreshable view.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // Both loading views are always created. updateUIForMode decides which of them join the
        // layout.
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, null);
        footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END, null);
        updateUIForMode();
    }

    // ---------------------------------------------------------------------------------------------
    // 子类实现

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /**
     * Subclasses may override this. The layout starts invisible and becomes visible only when
     * setHeaderScroll reveals it.
     */
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        LoadingLayout layout = loadingAnimationStyle.createLoadingLayout(context, mode,
                getPullToRefreshScrollDirection(), attrs);
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    // ---------------------------------------------------------------------------------------------
    // 对外方法

    /** Height in px of the pull-down header (its loading view). */
    public void setHeaderHeight(int height) {
        // Does nothing until the header has layout params, which it gets when updateUIForMode adds
        // it for a mode that shows the header. The next size change resets the height through
        // refreshLoadingViewsSize.
        if (headerLayout.getLayoutParams() != null) {
            headerLayout.setHeight(height);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    /** Children declared in XML go into the refreshable view when it is a ViewGroup. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        // Setting the same mode is a no-op. A new mode rebuilds the header and footer placement
        // and resets currentMode.
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    public final State getState() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public final boolean isPullToRefreshEnabled() {
        return mode.permitsPullToRefresh();
    }

    public final boolean isPullToRefreshOverScrollEnabled() {
        return mode.permitsPullToRefresh();
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        // The two listener kinds exclude each other, so setting one clears the other.
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** Ends a refresh: the header goes back out of sight. */
    public final void onRefreshComplete() {
        // Acts only in REFRESHING or MANUAL_REFRESHING; otherwise the state is left as it is.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /** Shows the header and starts a refresh as if the user had pulled (the listener is called). */
    public final void setRefreshing(boolean doScroll) {
        // Ignored while already refreshing, so the listener is not called twice.
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    /** {@link #setRefreshing(boolean)} after the given delay. */
    public final void setRefreshing(final boolean doScroll, long delayMillis) {
        // The check is made again when the Runnable runs, so a refresh that started in the
        // meantime is not repeated.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(doScroll);
            }
        }, delayMillis);
    }

    /** Scrolls the whole layout so a header (negative) or footer (positive) of this size shows. */
    public final void setHeaderScroll(int value) {
        // Clamped to half of this view's size. With a height of 800 the range is -400 to 400, so
        // -600 becomes -400.
        int maximumPullScroll = getMaximumPullScroll();
        value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
        if (value < 0) {
            headerLayout.setVisibility(View.VISIBLE);
        } else if (value > 0) {
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.INVISIBLE);
            footerLayout.setVisibility(View.INVISIBLE);
        }
        // scrollTo moves this layout's content. A negative value brings the header in from the top
        // (or left) padding area, a positive one brings in the footer.
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
            scrollTo(0, value);
        } else {
            scrollTo(value, 0);
        }
    }

    /**
     * params[0] is the doScroll flag for the two refreshing states and is true when omitted. The
     * pull and release states only update the loading view chosen by currentMode.
     */
    public final void setState(State state, final boolean... params) {
        this.state = state;
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                (currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout).pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                (currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout).releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(params.length > 0 ? params[0] : true);
                break;
            case OVERSCROLLING:
                break;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // 触摸处理

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // DISABLED and MANUAL_REFRESH_ONLY never intercept, so the child gets every touch.
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        final int action = event.getActionMasked();
        // Up or cancel always ends a drag, and those events go on to the child.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // Once dragging has started, every later event is taken without checking again.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // While refreshing, moves are taken from the child so it does not scroll under the
                // shown loading view.
                if (isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    final float y = event.getY(), x = event.getX();
                    final float diff, oppositeDiff;
                    if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
                        diff = y - lastMotionY;
                        oppositeDiff = x - lastMotionX;
                    } else {
                        diff = x - lastMotionX;
                        oppositeDiff = y - lastMotionY;
                    }
                    final float absDiff = Math.abs(diff);
                    // The drag must exceed the touch slop and be longer along the scroll axis than
                    // across it. In a vertical view with a slop of 16, dy 20 and dx 5 qualifies,
                    // but dy 20 and dx 25 does not.
                    if (absDiff > touchSlop && absDiff > Math.abs(oppositeDiff)) {
                        // A positive diff pulls the header if the child is at its start; a
                        // negative diff pulls the footer if the child is at its end. initialMotion
                        // stays at the down position, so the first scroll already includes the
                        // slop distance.
                        if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            lastMotionY = y;
                            lastMotionX = x;
                            isBeingDragged = true;
                            currentMode = Mode.PULL_FROM_START;
                        } else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            lastMotionY = y;
                            lastMotionX = x;
                            isBeingDragged = true;
                            currentMode = Mode.PULL_FROM_END;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // The start of a possible drag is recorded only when the child sits at a pullable
                // end.
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = initialMotionX = event.getX();
                    isBeingDragged = false;
                }
                break;
            }
        }
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        // While refreshing, every event is consumed so the child stays still.
        if (isRefreshing()) {
            return true;
        }
        // A touch that starts at a screen edge is left alone.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    lastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = initialMotionX = event.getX();
                    // Returning true on down is what makes the later moves and the up arrive here.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // A release past the threshold refreshes only when a listener is set.
                    // Otherwise, or when the pull falls short, the layout resets and scrolls back.
                    if (state == State.RELEASE_TO_REFRESH
                            && (onRefreshListener != null || onRefreshListener2 != null)) {
                        setState(State.REFRESHING, true);
                        return true;
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * BOTH is ready when the child is at either end. DISABLED and MANUAL_REFRESH_ONLY are never
     * ready.
     */
    private boolean isReadyForPull() {
        switch (mode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    private void pullEvent() {
        final float initialMotionValue, lastMotionValue;
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
            initialMotionValue = initialMotionY;
            lastMotionValue = lastMotionY;
        } else {
            initialMotionValue = initialMotionX;
            lastMotionValue = lastMotionX;
        }
        final int newScrollValue;
        final LoadingLayout layout;
        // Footer pulls keep only positive travel and header pulls only negative travel, so
        // dragging back past the start gives 0 instead of the other loading view. For a header
        // pull that began at y 500 and is now at y 800: min(-300, 0) / 2 = -150.
        if (currentMode == Mode.PULL_FROM_END) {
            newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
            layout = footerLayout;
        } else {
            newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
            layout = headerLayout;
        }
        setHeaderScroll(newScrollValue);

        // With a content size of 100, a scroll of -80 sets PULL_TO_REFRESH and a later -150 sets
        // RELEASE_TO_REFRESH. Moving back to -80 returns to PULL_TO_REFRESH. RELEASE_TO_REFRESH is
        // entered only from PULL_TO_REFRESH.
        if (newScrollValue != 0 && !isRefreshing()) {
            int itemDimension = layout.getContentSize();
            // The fraction passed here is 1.5 for a scroll of 150 over a content size of 100.
            // Math.max avoids dividing by 0 before the content is measured.
            layout.onPull(Math.abs(newScrollValue) / (float) Math.max(itemDimension, 1));
            if (state != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // 状态切换

    private void onReset() {
        // Clears the drag flag and both loading views, then animates the scroll back to 0, which
        // hides both views.
        isBeingDragged = false;
        headerLayout.reset();
        footerLayout.reset();
        smoothScrollTo(0, null);
    }

    private void onRefreshing(boolean doScroll) {
        if (currentMode == null) {
            currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        }
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        layout.refreshing();
        if (doScroll) {
            // The target shows exactly the loading content, for example -100 for a 100 px header.
            // The listener runs only after the animation ends.
            int target = currentMode == Mode.PULL_FROM_END ? footerLayout.getContentSize()
                    : -headerLayout.getContentSize();
            smoothScrollTo(target, new Runnable() {
                @Override
                public void run() {
                    callRefreshListener();
                }
            });
        } else {
            // Without the scroll, the listener is called at once.
            callRefreshListener();
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            // currentMode tells OnRefreshListener2 the direction: a footer pull calls
            // onPullUpToRefresh, and every other mode calls onPullDownToRefresh.
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int newScrollValue, final Runnable onFinished) {
        // Cancelling the earlier animation stops its updates and, through its cancelled flag, its
        // end callback, so only the newest target and callback take effect.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        final int oldScrollValue = getPullToRefreshScrollDirection() == Orientation.VERTICAL ? getScrollY() : getScrollX();
        // When the scroll is already at the target, no animation runs. At 0, setHeaderScroll(0)
        // still hides both loading views, and the callback runs at once.
        if (oldScrollValue == newScrollValue) {
            if (newScrollValue == 0) {
                setHeaderScroll(0);
            }
            if (onFinished != null) {
                onFinished.run();
            }
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(oldScrollValue, newScrollValue);
        scrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after a cancel. The flag keeps a cancelled scroll's
                // callback from running.
                if (!cancelled && onFinished != null) {
                    onFinished.run();
                }
            }
        });
        scrollAnimator.start();
    }

    // ---------------------------------------------------------------------------------------------
    // 布局

    private int getMaximumPullScroll() {
        // Half the height for a vertical view, half the width for a horizontal one. The value is 0
        // before the first layout.
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL
                ? Math.round(getHeight() / FRICTION) : Math.round(getWidth() / FRICTION);
    }

    /** Puts the header before and the footer after the wrapper as the mode asks. */
    private void updateUIForMode() {
        LinearLayout.LayoutParams lp = getPullToRefreshScrollDirection() == Orientation.VERTICAL
                ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Each view is removed before it is re-added, so setMode can run again without adding a
        // view twice. The header goes to index 0 and the footer to the end, through super.addView.
        if (headerLayout.getParent() == this) {
            removeView(headerLayout);
        }
        if (mode.showHeaderLoadingLayout()) {
            super.addView(headerLayout, 0, lp);
        }
        if (footerLayout.getParent() == this) {
            removeView(footerLayout);
        }
        if (mode.showFooterLoadingLayout()) {
            super.addView(footerLayout, -1, lp);
        }
        refreshLoadingViewsSize();
        // BOTH has no single end, so currentMode defaults to the start until a drag chooses one.
        currentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
    }

    /** Hides the header and footer behind negative padding; each is as large as the pull can go. */
    private void refreshLoadingViewsSize() {
        // Loading views are 1.2 times the maximum pull. A height of 1000 gives a maximum of 500
        // and 600 px views with top padding of -600, so even a full pull reveals only 500 px of
        // the header.
        final int maximumPullScroll = (int) (getMaximumPullScroll() * 1.2f);
        int pLeft = getPaddingLeft(), pTop = getPaddingTop(), pRight = getPaddingRight(), pBottom = getPaddingBottom();
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
            // Before layout the size is 0, so the padding stays 0 and onSizeChanged applies the
            // real sizes later.
            if (mode.showHeaderLoadingLayout() && maximumPullScroll > 0) {
                headerLayout.setHeight(maximumPullScroll);
                pTop = -maximumPullScroll;
            } else {
                pTop = 0;
            }
            if (mode.showFooterLoadingLayout() && maximumPullScroll > 0) {
                footerLayout.setHeight(maximumPullScroll);
                pBottom = -maximumPullScroll;
            } else {
                pBottom = 0;
            }
        } else {
            if (mode.showHeaderLoadingLayout() && maximumPullScroll > 0) {
                headerLayout.getLayoutParams().width = maximumPullScroll;
                pLeft = -maximumPullScroll;
            } else {
                pLeft = 0;
            }
            if (mode.showFooterLoadingLayout() && maximumPullScroll > 0) {
                footerLayout.getLayoutParams().width = maximumPullScroll;
                pRight = -maximumPullScroll;
            } else {
                pRight = 0;
            }
        }
        setPadding(pLeft, pTop, pRight, pBottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change recomputes the loading view sizes and the negative padding.
        refreshLoadingViewsSize();
        // The wrapper takes exactly this view's size, so the refreshable view fills the screen.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshableViewWrapper.getLayoutParams();
        // Setting the weight to 0 makes the fixed size take effect as given.
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
            if (lp.height != h) {
                lp.height = h;
                lp.weight = 0;
            }
        } else if (lp.width != w) {
            lp.width = w;
            lp.weight = 0;
        }
        // Posted because onSizeChanged runs during a layout pass. The changed params take effect
        // in the next pass.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // 类型

    public enum Mode {
        /** 不能拉动刷新 */
        DISABLED,
        /** 从顶部下拉 */
        PULL_FROM_START,
        /** 从底部上拉 */
        PULL_FROM_END,
        /**
         * Pulls from either end. isReadyForPull accepts either end, and a drag's direction sets
         * currentMode.
         */
        BOTH,
        /** 只能调用setRefreshing刷新 */
        MANUAL_REFRESH_ONLY;

        static Mode getDefault() {
            return PULL_FROM_START;
        }

        public boolean permitsPullToRefresh() {
            // For these two modes, touch handling is off, so a refresh can only start from
            // setRefreshing.
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            // MANUAL_REFRESH_ONLY also places the footer in the layout, even though it cannot be
            // pulled.
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public enum AnimationStyle {
        /** 转动的进度圈 */
        TWEEN;

        static AnimationStyle getDefault() {
            return TWEEN;
        }

        public LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation scrollDirection,
                                                 TypedArray attrs) {
            return new LoadingLayout(context, mode, scrollDirection, attrs);
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
