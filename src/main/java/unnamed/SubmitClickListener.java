/*
 * Reads the button label and the entered price, then opens the activity's confirm dialog with a
 * title, a message and a bid flag. Cancel-proxy skips price checks and quotes whatever price text
 * is in the field. Every other label needs a positive price made only of digits, and an order that
 * is an Auction with status 501 turns the bid into a proxy bid.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.bean.OrderBase;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.AuctionActivity;

/**
 * 出价页的提交按钮：按按钮上的动作弹出确认框。bidFlag 交给确认框：
 * 0 出价（竞拍中），1 代理出价（待拍），2 取消代理。出价和代理出价要先输入金额。
 */
public class SubmitClickListener implements View.OnClickListener {

    public static final int FLAG_BID = 0;
    public static final int FLAG_PROXY_BID = 1;
    public static final int FLAG_CANCEL_PROXY = 2;

    private final AuctionActivity activity;

    public SubmitClickListener(AuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppSettings.hideSoftInput(activity);
        OrderBase order = AuctionActivity.getOrder(activity);
        String carId = order.getAuctioncarid();
        // The action comes from the button's visible text, so this listener must sit on a TextView
        // whose label matches the strings below.
        String action = ((TextView) v).getText().toString();
        String price = ((EditText) activity.findViewById(R.id.input_price_et)).getText().toString().trim();

        if ("取消代理".equals(action)) {
            AuctionActivity.showConfirmDialog(activity, carId, "取消代理",
                    "确定取消您" + price + "元的代理出价吗？", price, FLAG_CANCEL_PROXY);
            return;
        }
        boolean invalid;
        try {
            // isDigitsOnly rejects signs and decimals such as "12.5", <= 0 rejects "0", and the
            // parse is wrapped because a digit string too long for a long still throws.
            invalid = TextUtils.isEmpty(price) || !TextUtils.isDigitsOnly(price) || Long.parseLong(price) <= 0;
        } catch (NumberFormatException e) {
            invalid = true;
        }
        if (invalid) {
            ToastHelper.showToast("请输入正确的出价金额", activity);
            return;
        }
        boolean proxy = order instanceof Auction && ((Auction) order).getStatus() == 501;
        AuctionActivity.showConfirmDialog(activity, carId, proxy ? "代理出价" : "出价",
                "您的" + (proxy ? "代理出价" : "出价") + "为" + price + "元，确认提交吗？", price,
                proxy ? FLAG_PROXY_BID : FLAG_BID);
    }
}
