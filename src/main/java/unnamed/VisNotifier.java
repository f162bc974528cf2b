/*
 * Tells VIS through ApiClient that an object has been uploaded, then records the outcome. A result
 * code of 0 sets the row's status to 6, informs the listener and sends a broadcast. Any other
 * code, or an error, sets status 9 and reports the failure to the listener. UploadRecoveryManager
 * later retries rows left at 9.
 */
package unnamed;

import android.content.Intent;

import com.rennevel.aldalor.core.model.DFSBean;
import com.aldalor.netauction.core.model.Result;

public class VisNotifier {

    public static final String TAG = "ard";
    private UploadNotifyListener listener;
    private DfsBeanManager dbHelper;

    public VisNotifier(UploadNotifyListener listener) {
        this.listener = listener;
        this.dbHelper = new DfsBeanManager();
    }

    public void notifyVis(final String tag, final int did,
                          final String bucketName, final String objectKey, final int isModify) {
        ApiClient.getInstance().callbackVis(tag, bucketName, objectKey, isModify,
                new ApiCallback<Result<Object>>() {
                    @Override
                    public void onSuccess(Object result) {
                        // A non-zero result code is routed into onError, so both failure paths
                        // share the status 9 write and the listener call.
                        if (((Result) result).getResultCode() != 0) {
                            onError(((Result) result).getResultCode(), ((Result) result).getResultMessage());
                            return;
                        }
                        // The status is written before the listener and the broadcast, so anyone
                        // reading the row in response sees 6.
                        updateUploadStatus(did, 6);
                        if (listener != null) {
                            listener.onNotifySuccess(did, objectKey);
                        }
                        // Sent by action string only, so any receiver registered for that action
                        // gets it.
                        AppGlobals.getContext().sendBroadcast(new Intent("com.rennevel.aldalor.thridlib.oss.present"));
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        updateUploadStatus(did, 9);
                        if (listener != null) {
                            listener.onNotifyFailure(did, objectKey, errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A missing row is skipped, but the log line is still written. Only status 6 is logged as
     * success; any other value is logged as failure.
     */
    private void updateUploadStatus(int did, int status) {
        DFSBean bean = dbHelper.findByDid(did);
        if (bean != null) {
            bean.setStatus(status);
            dbHelper.update(bean);
        }
        if (status == 6) {
            Logger.log(TAG + " OSS上传完成后通知VIS成功 -->" + did);
        } else {
            Logger.log(TAG + " OSS上传完成后通知VIS失败 -->" + did);
        }
    }
}
