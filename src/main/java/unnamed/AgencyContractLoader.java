/*
 * Asks BuyerApi for the agency contract URL of the current transaction's order, tagged with the
 * calling context's class name. On result code 0 it appends the order id and opens the page in
 * WebActivity with a fixed title. Other codes go to AppUtils.showResultError and transport errors
 * go to ErrorHandler. setTransaction must be called before request, because both the request and
 * the success handler read the order id from it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;

/**
 * Fetches the agency (居间服务) contract of a deal's loan and shows it in a web page.
 */
public class AgencyContractLoader {

    private static final String CONTRACT_TYPE = "agency";

    private final Context context;
    private final Activity activity;
    private Transaction transaction;

    public AgencyContractLoader(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public void request() {
        BuyerApi.getInstance().getContractUrl(context.getClass().getName(), CONTRACT_TYPE, transaction.getOrderId(),
                new RequestCallback<Result<String>>() {
                    @Override
                    protected void onSuccess(Result<String> result) {
                        if (result.getResultCode() == 0) {
                            // The order id is read when the answer arrives, so replacing the
                            // transaction between request and answer puts the new order id in the
                            // URL.
                            String url = result.getResultData() + "&orderId=" + transaction.getOrderId();
                            WebActivity.startWithTitle(activity, url, "居间服务协议");
                        } else {
                            AppUtils.showResultError(result, context);
                        }
                    }

                    @Override
                    public void onError(Throwable error, int code, String msg) {
                        ErrorHandler.handleError(error, code, msg);
                    }
                });
    }
}
