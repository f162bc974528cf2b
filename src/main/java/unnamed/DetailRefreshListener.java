/*
 * Click handler for the order detail error page: it switches the activity's progress layout to its
 * loading state, then calls the activity's onOrderChanged.
 */
package unnamed;

import android.view.View;

import com.aldalor.netauction.account.mycenter.activity.OrderDetailActivity;

/**
 * 订单详情加载失败后点击出错页：显示加载中并重新获取订单详情。
 */
public class DetailRefreshListener implements View.OnClickListener {

    private final OrderDetailActivity activity;

    public DetailRefreshListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderDetailActivity.getProgressLayout(activity).showProgress();
        activity.onOrderChanged();
    }
}
