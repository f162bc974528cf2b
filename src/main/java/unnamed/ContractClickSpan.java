/*
 * Styles contract text as an underlined link and, when clicked, opens the order's contract in a
 * web page. The click reads the order detail from the activity at click time, so it uses whatever
 * detail is loaded then.
 */
package unnamed;

import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.aldalor.netauction.account.mycenter.activity.OrderDetailActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.OrderDetail;
import com.rennevel.aldalor.netauction.R;

import java.net.URL;

/**
 * 订单详情里《车辆买卖事宜代理合同》链接：打开订单的合同页面。
 */
public class ContractClickSpan extends ClickableSpan {

    private final OrderDetailActivity activity;

    public ContractClickSpan(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        OrderDetail detail = OrderDetailActivity.getOrderDetail(activity);
        // A missing detail and an empty contract address both show "暂无合同" and start nothing.
        if (detail == null || TextUtils.isEmpty(detail.getViewContract())) {
            ToastHelper.showToast("暂无合同", activity);
            return;
        }
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("title", "车辆买卖事宜代理合同");
        // The extra key is URL.class.getSimpleName(), which is "URL", so the web page must read
        // the address under that key.
        intent.putExtra(URL.class.getSimpleName(), detail.getViewContract());
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Applied after super so that the link color and underline override the default link
        // styling.
        ds.setColor(activity.getResources().getColor(R.color.linkcolor));
        ds.setUnderlineText(true);
    }
}
