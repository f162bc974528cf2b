/*
 * Handles the bidding-detail response for a ConsignTask. On success with data, it sends a local
 * broadcast with the task's source, list position and bid price plus the refreshed bid info, end
 * time and overdue time. The action is "e_bid_success" when the task's isBid is set and
 * "e_delbid_success" otherwise.
 */
package unnamed;

import android.content.Intent;

import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.BidInformation;
import com.aldalor.netauction.core.model.Result;

class ConsignCallback extends RequestCallback {
    final ConsignTask task;

    ConsignCallback(ConsignTask task) {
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

    @Override
    public void onFailure(Throwable throwable, int resultCode, String message) {
        super.onFailure(throwable, resultCode, message);
    }

    /**
     * A non-zero result code or a null payload sends nothing. Failure and completion just fall
     * through to the base callback.
     */
    public void onBidResult(Result<BidInformation> result) {
        if (result.getResultCode() == 0) {
            BidInformation resultData = result.getResultData();
            if (resultData == null) {
                return;
            }
            Intent bidSuccess = new Intent(task.isBid ? "e_bid_success" : "e_delbid_success");
            bidSuccess.putExtra("where_from", task.whereFrom);
            bidSuccess.putExtra("position", task.position);
            bidSuccess.putExtra("bidprice", AppUtils.parseDouble(task.bidPrice));
            bidSuccess.putExtra("bidInfo", resultData.getBidInfo());
            bidSuccess.putExtra("endtime", resultData.getEndTime());
            bidSuccess.putExtra("overdueTime", resultData.getOverdueTime());
            LocalBroadcastHelper.getInstance(task.context).sendBroadcast(bidSuccess);
        }
    }
}
