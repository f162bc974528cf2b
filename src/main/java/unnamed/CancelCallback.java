/*
 * Reacts to an unfollow request made from the followed-cars list. A loading dialog is shown on
 * start and closed on finish. On success the row at the given position is removed from the
 * fragment's list and the adapter is refreshed. On any other outcome the user sees a message
 * instead.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyAttentionFragment;

/**
 * 我的关注里取消关注一辆车的结果：成功后把这一行从列表中去掉并提示。
 */
public class CancelCallback extends RequestCallback<Result<Object>> {

    private final MyAttentionFragment fragment;
    private final int position;

    public CancelCallback(MyAttentionFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onStart() {
        // The fragment may not have a loading dialog, so every use is guarded. The dialog is read
        // twice through the static accessor.
        if (MyAttentionFragment.getLoadingDialog(fragment) != null) {
            MyAttentionFragment.getLoadingDialog(fragment).show();
        }
    }

    @Override
    protected void onSuccess(Result<Object> result) {
        // A detached fragment has no activity, so nothing is shown and the list is left as it is.
        if (fragment.getActivity() == null) {
            return;
        }
        // A null result or a non-zero code counts as failure. The server's message is preferred,
        // with the fixed text used when there is none.
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null && result.getResultMessage() != null
                    ? result.getResultMessage() : "取消关注失败", fragment.getActivity());
            return;
        }
        java.util.List auctions = MyAttentionFragment.getAuctions(fragment);
        // The position was captured when the request was sent, and the list may have changed
        // since. An out-of-range index removes nothing, but the adapter is still refreshed.
        if (position >= 0 && position < auctions.size()) {
            auctions.remove(position);
        }
        MyAttentionFragment.getAdapter(fragment).notifyDataSetChanged();
        ToastHelper.showToast("已取消关注", fragment.getActivity());
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ErrorHandler.showError(error, code, msg);
    }

    @Override
    public void onFinish() {
        if (MyAttentionFragment.getLoadingDialog(fragment) != null) {
            MyAttentionFragment.getLoadingDialog(fragment).dismiss();
        }
    }
}
