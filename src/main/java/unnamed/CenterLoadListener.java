/*
 * When the home screen's personal-centre request returns, the data is passed to updateCenter. That
 * happens only for a non-null result with code 0 and non-null data.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.MyCenter;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;

/**
 * 拍卖首页取到个人中心数据后，按消息 maxid 刷新标题栏“个人中心”图标的未读红点。
 */
public class CenterLoadListener extends RequestCallback<Result<MyCenter>> {

    private final MainAuctionActivity activity;

    public CenterLoadListener(MainAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Result<MyCenter> result) {
        // A failed or empty result is dropped silently, so the icon keeps its previous state.
        if (result != null && result.getResultCode() == 0 && result.getResultData() != null) {
            MainAuctionActivity.updateCenter(activity, result.getResultData());
        }
    }
}
