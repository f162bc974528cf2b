/*
 * Sends the token and files through ApiClient.changeImgFiles and translates the ApiCallback events
 * into DataCallback events.
 */
package unnamed;

import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;

public class ReportUploaderImpl implements ReportUploader {
    /**
     * callback is declared final so that the anonymous ApiCallback can capture it.
     */
    @Override
    public void uploadReport(String token, String files, final DataCallback callback) {
        ApiClient.getInstance().changeImgFiles(token, files, new ApiCallback<Result<ResultDetectReportDataBean>>() {
            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onFinish() {
                // The superclass onFinish runs before the caller is told that the request
                // finished.
                super.onFinish();
                callback.onFinish();
            }

            @Override
            public void onSuccess(Object data) {
                // A result code of 0 hands resultData to onSuccess; any other code, say 5, becomes
                // onError(5, resultMessage).
                Result result = (Result) data;
                if (result.getResultCode() == 0) {
                    callback.onSuccess(result.getResultData());
                } else {
                    callback.onError(result.getResultCode(), result.getResultMessage());
                }
            }
        });
    }
}
