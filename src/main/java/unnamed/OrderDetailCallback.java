/*
 * Drives OrderDetailActivity's progress layout through one request: the spinner on start, then
 * either bound content or the default error page. Any bad result, including a null result or
 * missing data, ends on the error page, and a non-null bad result goes to
 * AppUtils.handleResultError first. On success the detail is stored on the activity before the
 * header and price lists are bound.
 */
package unnamed;

import com.aldalor.netauction.account.mycenter.activity.OrderDetailActivity;
import com.aldalor.netauction.core.model.OrderDetail;
import com.aldalor.netauction.core.model.Result;

/**
 * 订单详情的结果：显示订单头部和各项价格明细；失败时显示出错页（点击重新加载）。
 */
public class OrderDetailCallback extends RequestCallback<Result<OrderDetail>> {

    private final OrderDetailActivity activity;

    public OrderDetailCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        OrderDetailActivity.getProgressLayout(activity).showProgress();
    }

    @Override
    protected void onSuccess(Result<OrderDetail> result) {
        if (result == null || result.getResultCode() != 0 || result.getResultData() == null) {
            if (result != null) {
                AppUtils.handleResultError(result, activity);
            }
            OrderDetailActivity.getProgressLayout(activity).showDefaultError(true);
            return;
        }
        OrderDetail detail = result.getResultData();
        activity.orderDetail = detail;
        activity.bindHeader(detail);
        activity.bindPriceLists(detail);
        OrderDetailActivity.getProgressLayout(activity).showContent();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        OrderDetailActivity.getProgressLayout(activity).showDefaultError(true);
    }
}
