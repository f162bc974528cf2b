/*
 * Builds up auctions across pages of Auction results. AuctionCallback links each request to the
 * base list hooks: onStart calls onLoadMoreStart and onError calls onLoadError. A success calls
 * onRequestEnd first, then applies the page. Page 1 clears the list before its items are added. A
 * non-empty page is appended and page moves forward by one, while a failed result goes to
 * handleResultError.
 */
package com.aldalor.netauction.core.base;

import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.BaseRecyclerAdapter;

public abstract class BaseListMoreFragment extends BaseListFragment {
	
	protected List<Auction> auctions = new ArrayList<>();
	
	@Override
	protected abstract BaseRecyclerAdapter createAdapter();
	
	public  class AuctionCallback extends ApiCallback{
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object t) {
			handleResult((Result<ListData<Auction>>) t);
		}
		
		public void handleResult(Result<ListData<Auction>> result) {
			onRequestEnd();

			if (result.getResultCode() == 0) {
				onAuctionDataLoaded(result);
				if (page == 1) {
					auctions.clear();
				}

				List<Auction> list = result.getResultData().getList();
				if (list != null && list.size() > 0) {
					auctions.addAll(list);
                    // Fewer than 10 items marks the last page; on page 1 the loading item and
                    // footer are also hidden, since there is nothing more to load.
                    if (list.size() < 10) {
                    	if (page == 1) {
	                    	adapter.setLoadingVisible(false);
	                    	refreshView.hideFooter();
                    	}
                        adapter.refreshLoadingItem();
                    }else {
                    	adapter.refreshLoadingItem();
					}
					// Only a non-empty page advances page, so an empty or failed page leaves it
					// unchanged and the next load-more requests the same number.
					page++;
				} else {
					// An empty page 1 shows the empty view (the refresh view shows it once told that
					// the list changed and is empty). An empty later page only hides the loading item.
					if (page == 1) {
						adapter.notifyDataSetChanged();
					} else {
						adapter.setLoadingVisible(false);
					}
                    adapter.refreshLoadingItem();
				}
			} else {
				handleResultError(result, page);
			}
		}

		@Override
		public void onStart() {
			onLoadMoreStart();
		}

		@Override
		public void onError(Throwable throwable, int responseCode, String strMsg) {
			onLoadError(throwable, responseCode, strMsg);
		}
		
	};

}
