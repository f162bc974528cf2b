/*
 * Handles a collect or uncollect request from the auction list. A loading dialog is shown on start
 * and closed on finish. On success the row's collected flag is set to the opposite of the state
 * sent with the request, and a matching toast is shown. Failures show the server message or a
 * fallback.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.CommonFragment;

/**
 * 拍卖列表里收藏/取消收藏一辆车的结果：成功后翻转该行的收藏状态并提示。
 * isCollect 为请求前的状态（0 未收藏）。
 */
public class CollectCallback extends RequestCallback<Result<Object>> {

    private final CommonFragment fragment;
    private final int position;
    private final int isCollect;

    public CollectCallback(CommonFragment fragment, int position, int isCollect) {
        this.fragment = fragment;
        this.position = position;
        this.isCollect = isCollect;
    }

    @Override
    public void onStart() {
        if (CommonFragment.getLoadingDialog(fragment) != null) {
            CommonFragment.getLoadingDialog(fragment).show();
        }
    }

    @Override
    protected void onSuccess(Result<Object> result) {
        // A detached fragment has no activity, so the row and the toasts are skipped.
        if (fragment.getActivity() == null) {
            return;
        }
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null && result.getResultMessage() != null
                    ? result.getResultMessage() : "操作失败", fragment.getActivity());
            return;
        }
        // The request flipped the old state: isCollect 0 gives collected, so the row gets 1 and
        // "收藏成功". Any non-zero value gives 0 and "已取消收藏".
        boolean collected = isCollect == 0;
        CommonFragment.setCollected(fragment, position, collected ? 1 : 0);
        ToastHelper.showToast(collected ? "收藏成功" : "已取消收藏", fragment.getActivity());
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ErrorHandler.showError(error, code, msg);
    }

    @Override
    public void onFinish() {
        if (CommonFragment.getLoadingDialog(fragment) != null) {
            CommonFragment.getLoadingDialog(fragment).dismiss();
        }
    }
}
