/*
 * Wraps a RecyclerView in the pull-to-refresh base and adds automatic load-more, a footer loading
 * view and an empty view. createRefreshableView builds the list with a fault-tolerant linear
 * layout manager and a scroll listener. When scrolling stops near the end, that listener raises
 * loadingMore, shows the footer and calls a listener. loadingMore then blocks pull-to-refresh
 * until finishLoadMore or resetLoadingMore clears it. setAdapter hooks an observer that swaps the
 * empty view and the list, using a tab height measured in onSizeChanged. Pull readiness also
 * checks a reflected nested-scroll pair and a container top recorded on the first size change.
 */
package com.aldalor.framework.view.pullrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.aldalor.framework.R;
import com.aldalor.framework.view.pullrefresh.internal.LoadingLayout;

import java.lang.reflect.Field;

import unnamed.BaseRecyclerAdapter;

/**
 * 下拉刷新RecyclerView，支持自动加载更多及空视图
 */

public class PullToRefreshRecycleView extends PullToRefreshBase<RecyclerView> {

	/**
	 * Cached view with id coor_content, found by getContainer under the first child of the
	 * activity content view.
	 */
	private View coorContent;
	/**
	 * Top of that container as first seen in onSizeChanged; -1 means not recorded yet.
	 */
	private int containerTop = -1;
	/**
	 * Linear layout manager whose layout and scroll calls print and swallow
	 * IndexOutOfBoundsException instead of letting it propagate.
	 */
	public static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        /**
         * When the exception is caught, reports 0 pixels scrolled.
         */
        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            int scrollRange = 0;
            try {
                scrollRange = super.scrollVerticallyBy(dy, recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return scrollRange;
        }

        @Override
        public int scrollHorizontallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                return super.scrollHorizontallyBy(dy, recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return 0;
        }
	}

	/**
	 * Master switch for load-more; while false the scroll listener never fires either listener.
	 */
	private boolean autoLoadMoreEnable = false;
	/**
	 * Makes load-more checks run regardless of allChildrenMeasured.
	 */
	private boolean fixedLoadEnable;
	private int lastVisiblePosition;
	BaseRecyclerAdapter adapter = null;
	/**
	 * True between starting a load-more and finishLoadMore or resetLoadingMore; while set no new
	 * load starts and isAtTop reports false.
	 */
	private boolean loadingMore;

	private PullToRefreshRecycleView.LoadMoreListener loadMoreListener;
	private PullToRefreshRecycleView.LastSecondItemVisibleListener lastSecondItemVisibleListener;
	
	private View footerView;
	
	

	public PullToRefreshRecycleView(Context context) {
		super(context);
	}

	public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Converts arbitrary layout params so the empty view can be added to the FrameLayout wrapper:
	 * null gives MATCH_PARENT on both axes, LinearLayout params keep their gravity, anything else
	 * is centered.
	 */
	private FrameLayout.LayoutParams toFrameLayoutParams(ViewGroup.LayoutParams lp) {
		FrameLayout.LayoutParams flp;
		if (lp != null) {
			flp = new FrameLayout.LayoutParams(lp);
			if (lp instanceof LinearLayout.LayoutParams) {
				flp.gravity = ((LinearLayout.LayoutParams) lp).gravity;
			} else {
				flp.gravity = Gravity.CENTER;
			}
		} else {
			flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			flp.gravity = Gravity.CENTER;
		}
		return flp;
	}

	@Override
	protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
		// Uses the tween loading layout, hidden until a pull makes it visible.
		LoadingLayout layout = AnimationStyle.TWEEN.createLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
		layout.setVisibility(View.INVISIBLE);
		return layout;
	}

	@Override
	public Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	private BaseRecyclerAdapter getAdapter() {
		return (BaseRecyclerAdapter) this.refreshableView.getAdapter();
	}
	private LinearLayoutManager layoutManager;
	/**
	 * Detaches the observer from the old adapter first so its later changes no longer toggle the
	 * empty view, then calls onChanged once to sync the empty view with the new adapter right
	 * away.
	 */
	public void setAdapter(final BaseRecyclerAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterAdapterDataObserver(dataObserver);
		this.adapter = adapter;
		refreshableView.setAdapter(adapter);
		if (adapter != null)
			adapter.registerAdapterDataObserver(dataObserver);
		dataObserver.onChanged();
	}

	protected RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
		RecyclerView recyclerView;
		// Inflated without a parent; the base class places the returned view itself.
		recyclerView = (RecyclerView) View.inflate(context, R.layout.recycleview_layout, null);
		recyclerView.setHasFixedSize(false);
		recyclerView.setVerticalScrollBarEnabled(false);
		// No item animator, so inserts and removals, including the footer, change instantly.
		recyclerView.setItemAnimator(null);
		layoutManager = new WrapContentLinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);

		// Inflated against the list only for layout params; it is attached later through the
		// adapter's showFooterView.
		footerView = LayoutInflater.from(context).inflate(R.layout.footer_layout, recyclerView, false);
		recyclerView.getRecycledViewPool().clear();
		footerView.setTag("footerLoadingView");

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			private int scrollDy;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Acts only once scrolling has come to rest, using the last dy seen, so only a
				// downward scroll (dy > 0) can trigger loading.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (allChildrenMeasured() || PullToRefreshRecycleView.this.fixedLoadEnable) {
						if (autoLoadMoreEnable && !loadingMore && scrollDy > 0) {
							int lastVisiblePosition = getLastVisiblePosition();
							// With 20 items, load-more fires only when position 19 is visible; the
							// list then scrolls so the last item is at the top and the listener is
							// told.
							if (loadMoreListener != null && lastVisiblePosition == getAdapter().getItemCount() - 1) {
								setLoadingMore(true);
								getAdapter().showFooterView(footerView);
								PullToRefreshRecycleView.this.lastVisiblePosition = lastVisiblePosition;
								layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
								loadMoreListener.onLoadMore();
							} else if (lastSecondItemVisibleListener != null && lastVisiblePosition >= getAdapter().getItemCount() - 3) {
								setLoadingMore(true);
								getAdapter().showFooterView(footerView);
								layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
								lastSecondItemVisibleListener.onLastSecondItemVisible();
							}
						}

					}
				}

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				scrollDy = dy;
			}
		});
		return recyclerView;
	}

	/**
	 * Shows the empty view and hides the list when the adapter has no items, otherwise the
	 * reverse; does nothing until both an adapter and an empty view are set.
	 */
	private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			if (getAdapter() == null || emptyView == null) {
				return;
			}

			if (getAdapter().getItemCount() == 0) {
				// This cast relies on setEmptyView having added the view with FrameLayout params.
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
				// Bottom margin is the tab layout height plus the extra margin, e.g. 48 + 16 = 64,
				// so the empty view is not covered by the tabs.
				layoutParams.bottomMargin = tabLayoutHeight;
				if (extraBottomMargin != 0) {
					layoutParams.bottomMargin += extraBottomMargin;
				}
				emptyView.setLayoutParams(layoutParams);
				emptyView.setVisibility(View.VISIBLE);
				refreshableView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				refreshableView.setVisibility(View.VISIBLE);
			}
		}
	};
	private View emptyView;

	/**
	 * Detaches the view from any current parent before adding it to the refreshable view wrapper,
	 * since a view can have only one parent.
	 */
	public void setEmptyView(View emptyView) {
		FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();

		if (emptyView != null) {
			emptyView.setClickable(true);
			ViewParent newEmptyViewParent = emptyView.getParent();
			if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
				((ViewGroup) newEmptyViewParent).removeView(emptyView);
			}
			FrameLayout.LayoutParams lp = toFrameLayoutParams(emptyView.getLayoutParams());
			if (lp != null)
				refreshableViewWrapper.addView(emptyView, lp);
			else
				refreshableViewWrapper.addView(emptyView);
		}

		this.emptyView = emptyView;
	}

	private int tabLayoutHeight;
	private int extraBottomMargin;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setLastSecondItemVisibleListener(LastSecondItemVisibleListener lastSecondItemVisibleListener) {
		this.lastSecondItemVisibleListener = lastSecondItemVisibleListener;
	}

	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * Always clears loadingMore; the footer is removed from both the layout manager and the
	 * adapter only when auto load is turned off or no more data exists, otherwise it stays for the
	 * next page.
	 */
	public void finishLoadMore(boolean autoLoadMoreEnable, boolean noMoreData) {
		setAutoLoadMoreEnable(autoLoadMoreEnable);
		if (!autoLoadMoreEnable || noMoreData) {
			refreshableView.getLayoutManager().removeView(footerView);
			getAdapter().removeFooterView(footerView);
		}
		loadingMore = false;
	}

	/**
	 * Clears the loading flag and sets auto load without touching the footer.
	 */
	public void resetLoadingMore(boolean isAutoLoadMore) {
		setAutoLoadMoreEnable(isAutoLoadMore);
		loadingMore = false;
	}
	public void showFooter() {
		getAdapter().showFooterView(footerView);
	}

	public void hideFooter() {
		getAdapter().hideFooterView(footerView);
	}

	/**
	 * Top means no adapter or no items, or, when not loading more, item 0 is the first visible
	 * item and its top edge is not above the list; the cast assumes a LinearLayoutManager.
	 */
	private boolean isAtTop() {
		RecyclerView.Adapter adapter = refreshableView.getAdapter();
		if (null == adapter || adapter.getItemCount() == 0) {
			return true;
		} else {
			if (loadingMore) {
				return false;
			} else {
				// 判断第一个item的top来决定是否拉刷新
				 if (((LinearLayoutManager) refreshableView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
				 return (refreshableView.getChildCount() > 0 ?
						 refreshableView.getChildAt(0).getTop() : 0) >= 0;
				 } else {
				 return false;
				 }
			}
		}
	}

	public void setAutoLoadMoreEnable(boolean autoLoadMoreEnable) {
		this.autoLoadMoreEnable = autoLoadMoreEnable;
	}

	@Override
	protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
		RecyclerView recyclerView = createRecyclerView(context, attrs);
		return recyclerView;
	}

	public void setIsFixedLoadEnble(boolean fixedLoadEnable) {
		this.fixedLoadEnable = fixedLoadEnable;
	}

	public void setExtraBottomMargin(int extraBottomMargin) {
		this.extraBottomMargin = extraBottomMargin;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// Index 1 of the reflected pair holds vertical consumption; any non-zero value blocks the
		// pull.
		if (getNestedScrollConsumed()[1] != 0) {
			return false;
		}
		// A container top that moved from its recorded value (for example a collapsed header) also
		// blocks the pull.
		if(getContainer()!=null && getContainer().getTop()!=containerTop){
			return false;
		}
		return isAtTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {

		if (getNestedScrollConsumed()[1] != 0) {
			return false;
		}

		// An empty list counts as ready; otherwise the last child must be the final adapter item
		// and its bottom must not extend past the list's bottom.
		View lastChild = this.refreshableView.getChildCount() > 0 ? this.refreshableView.getChildAt(this.refreshableView.getChildCount() - 1) : null;
		if (null == lastChild) {
			return true;
		} else {
			return isAdapterLastPositionVisible(lastChild)
					&& lastChild.getBottom() <= this.refreshableView.getBottom();
		}
	}

	private boolean isAdapterLastPositionVisible(View lastChild) {
		return this.refreshableView.getChildAdapterPosition(lastChild) >= this.refreshableView.getAdapter().getItemCount() - 1;
	}
	// 通过反射读取RecyclerView内部记录的嵌套滚动消耗值
	private int[] getNestedScrollConsumed() {
		// Zeroed fallback returned when the field cannot be read, so callers then treat
		// consumption as zero.
		int[] target = new int[2];
		try {
			Class<?> clazz = RecyclerView.class;
			Field field = null;
			// Reads RecyclerView's private mReusableIntPair and returns the live array itself, not
			// a copy.
			field = clazz.getDeclaredField("mReusableIntPair");
			if (field != null) {
				field.setAccessible(true);
				return (int[]) field.get(refreshableView);
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return target;
	}
	private View getContainer() {
		if (null == coorContent) {
			// Looked up on each call until found; once found the view stays cached.
			coorContent = ((ViewGroup) refreshableView.getRootView().findViewById(android.R.id.content)).getChildAt(0).findViewById(R.id.coor_content);
			if (null == coorContent) {
                return null;
			}
		}
		return coorContent;
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		View container = getContainer();
		// Records the container top only once, so later shifts can be detected by
		// isReadyForPullStart.
		if (null != container && containerTop == -1) {
			containerTop = container.getTop();
		}
		// The tab layout height feeds the empty view's bottom margin in the data observer.
		View tabLayout = ((ViewGroup) refreshableView.getRootView().findViewById(android.R.id.content)).getChildAt(0).findViewById(R.id.tab_layout);
		if (null != tabLayout) {
            tabLayoutHeight = tabLayout.getMeasuredHeight();
        }
	}
	
    private int getLastVisiblePosition() {
        int position;
        RecyclerView.LayoutManager lm = refreshableView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) refreshableView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (lm instanceof GridLayoutManager) {
            position = ((GridLayoutManager) refreshableView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) lm;
            int[] lastPositions = new int[manager.getSpanCount()];
            // Staggered grids report one last position per span; the largest is used, e.g. [7, 9]
            // gives 9.
            position = findMax(manager.findLastVisibleItemPositions(lastPositions));
        } else {
            // Other layout managers fall back to the last adapter position.
            position = lm.getItemCount() - 1;
        }
        return position;
    }

    private int findMax(int[] lastPositions) {
        // An empty array yields Integer.MIN_VALUE.
        int max = Integer.MIN_VALUE;
        for (int value : lastPositions) {
            if (value > max)
                max = value;
        }
        return max;
    }

    // 遍历子View的测量高度，结果始终为true
    private boolean allChildrenMeasured() {
    	for (int i = 0; i < refreshableView.getChildCount(); i++) {
    		refreshableView.getChildAt(i).getMeasuredHeight();
    	}
    	return true;
    }
    
	/**
	 * Called when load-more is enabled, no load-more listener applies and one of the last three
	 * items is visible.
	 */
	public interface LastSecondItemVisibleListener {
		public void onLastSecondItemVisible();
	}

	/**
	 * Called when load-more is enabled and the final item is visible after scrolling stops.
	 */
	public interface LoadMoreListener {
		public void onLoadMore();
	}

	public void setLoadingMore(boolean b) {
		this.loadingMore = b;
	}

	
}
