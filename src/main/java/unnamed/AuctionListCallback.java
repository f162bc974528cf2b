package unnamed;

import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.CommonFragment;

/**
 * 拍卖列表一页的请求：首次加载时显示加载框，失败时提示。列表本身由页面刷新。
 */
public class AuctionListCallback extends RequestCallback<Result<Object>> {
    private final CommonFragment fragment;
    private final boolean firstRefresh;

    public AuctionListCallback(CommonFragment fragment, boolean firstRefresh) {
        this.fragment = fragment;
        this.firstRefresh = firstRefresh;
    }

    @Override
    public void onStart() {
        if (firstRefresh) {
            CommonFragment.getLoadingDialog(fragment).show();
        }
    }

    @Override
    protected void onSuccess(Result<Object> result) {
        if (result == null || result.getResultCode() != 0) {
            ToastHelper.showToast(result != null && result.getResultMessage() != null ? result.getResultMessage() : "接口异常",
                    fragment.getActivity());
        }
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        ToastHelper.showToast("您的网络不太顺畅~", fragment.getActivity());
    }

    @Override
    public void onFinish() {
        CommonFragment.getLoadingDialog(fragment).dismiss();
    }
}
