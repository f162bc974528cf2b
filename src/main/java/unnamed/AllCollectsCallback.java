/*
 * Callback for fetching all followed auctions in one request. It shows the fragment's loading
 * dialog on start and hides it on finish. On success it replaces the fragment's list, sets
 * totalCount to its size, resets the page to 1 and refreshes the adapter.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyAttentionFragment;

import java.util.List;

/**
 * 一次取回全部关注的车：替换列表，总条数即列表长度。
 */
public class AllCollectsCallback extends RequestCallback<Result<List<Auction>>> {
    private final MyAttentionFragment fragment;

    public AllCollectsCallback(MyAttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        MyAttentionFragment.getLoadingDialog(fragment).show();
    }

    @Override
    protected void onSuccess(Result<List<Auction>> result) {
        // A null result or a non-zero code leaves the current list untouched and shows the server
        // message, or a fixed text when there is no result.
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null ? result.getResultMessage() : "接口异常", fragment.getActivity());
            return;
        }
        List<Auction> auctions = MyAttentionFragment.getAuctions(fragment);
        auctions.clear();
        // Null data still clears the list, so totalCount becomes 0.
        if (result.getResultData() != null) {
            auctions.addAll(result.getResultData());
        }
        fragment.totalCount = auctions.size();
        MyAttentionFragment.setCurrentPage(fragment, 1);
        MyAttentionFragment.getAdapter(fragment).notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ToastHelper.showToast("您的网络不太顺畅~", fragment.getActivity());
    }

    @Override
    public void onFinish() {
        MyAttentionFragment.getLoadingDialog(fragment).dismiss();
    }
}
