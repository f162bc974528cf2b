/*
 * Handles the bidding-detail response for an UrgentSellTask. On result code 0 with data, it
 * broadcasts "e_delbid_success" locally with the task's source and position plus the end time,
 * overdue time and buyout string.
 */
package unnamed;

import android.content.Intent;

import com.aldalor.netauction.core.model.BidInformation;
import com.aldalor.netauction.core.model.Result;

class UrgentSellCallback extends RequestCallback {
    final UrgentSellTask task;

    UrgentSellCallback(UrgentSellTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object result) {
        onBidResult((Result<BidInformation>) result);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    /**
     * Unlike ConsignCallback, the action here is fixed, and the intent carries the buyout string
     * instead of a bid price or bid info. An error code or null data sends nothing.
     */
    public void onBidResult(Result<BidInformation> result) {
        if (result.getResultCode() == 0) {
            BidInformation resultData = result.getResultData();
            if (resultData == null) {
                return;
            }
            Intent bidSuccess = new Intent("e_delbid_success");
            bidSuccess.putExtra("where_from", task.whereFrom);
            bidSuccess.putExtra("position", task.position);
            bidSuccess.putExtra("endtime", resultData.getEndTime());
            bidSuccess.putExtra("overdueTime", resultData.getOverdueTime());
            bidSuccess.putExtra("buyoutPriceJM", resultData.getBuyoutPriceJM());
            LocalBroadcastHelper.getInstance(task.context).sendBroadcast(bidSuccess);
        }
    }

    @Override
    public void onFailure(Throwable throwable, int resultCode, String message) {
        super.onFailure(throwable, resultCode, message);
    }
}
