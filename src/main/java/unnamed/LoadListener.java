/*
 * Five callbacks that a hall screen implements to react to loading: reload, success, a server
 * error code, a failure, and clearing the empty views.
 */
package unnamed;

import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Result;

/**
 * 带场次的车辆大厅接收 FilterManager 的加载结果。
 */
public interface LoadListener {

    /** 重新加载当前场次。 */
    void loadData();

    /** 场次列表（及第一页车辆）加载成功。 */
    void onLoadSuccess(Result<AuctionCarList> result);

    /** 服务器返回了错误码。 */
    <T> void handleResult(Result<T> result);

    void onLoadError(Throwable error, int errorType, String msg);

    void removeEmptyViews();
}
