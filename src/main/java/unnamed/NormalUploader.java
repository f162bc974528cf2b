/*
 * Starts a single-request OSS upload for an UploadParams through the OssUploader3 singleton and
 * translates its callbacks. Progress becomes a whole percentage for the listener. Failure reaches
 * the listener with a fixed message. Success goes to the listener's onStart and to the
 * UploadReporter. OssUploader3 posts every callback through a main-looper Handler, so these
 * methods run on the main thread.
 */
package unnamed;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

public class NormalUploader {

    public static final String TAG = "bdi";

    /**
     * This is the shared OssUploader3 instance, built from the application context.
     */
    private final OssUploader3 uploader;
    private final UploadListener listener;

    private UploadReporter reporter;

    public NormalUploader(Context context, UploadListener listener, UploadReporter reporter) {
        this.listener = listener;
        uploader = OssUploader3.getInstance(context);
        this.reporter = reporter;
    }

    public OSSAsyncTask upload(UploadParams uploadParams) {
        // Null params start nothing and return null, so callers must check the returned task.
        if (null == uploadParams) {
            return null;
        }

        File file = new File(uploadParams.filePath);
        long length = file.length();
        Logger.error("使用普通上传--->" + uploadParams.objectKey);
        return startUpload(uploadParams);
    }

    private OSSAsyncTask startUpload(final UploadParams params){
        final OSSAsyncTask task;
        OssCallback<PutObjectRequest, PutObjectResult> callback = new OssCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onProgress(PutObjectRequest task, long current, long max) {
                // Percentage of bytes sent, e.g. 300 of 1200 gives 25; the listener receives this
                // rate together with the byte total max.
                int rate = (int) (current * 1.0f / max * 100);
                reportProgress(params.taskId, 0, rate);
                // The listener and the reporter are optional; each call is skipped when its target
                // is null.
                if (listener != null) {
                    listener.onProgress(params, rate, max);
                }
            }

            @Override
            public void onFailure(PutObjectRequest task, ClientException clientException, ServiceException serviceException) {
                reportFailure(params.taskId);
                if (listener != null) {
                    listener.onFailure(params, " normal 上传异常");
                }
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //上传成功汇报
                reportSuccess(params.taskId, request.getBucketName(), request.getObjectKey());
                if (listener != null) {
                    listener.onStart(params);
                }
                if (reporter != null) {
                    reporter.onUploadResult(TAG, params);
                }
            }
        };
        task = uploader.upload(params.bucketName, params.objectKey, params.filePath, callback);
        return task;
    }

    private void reportSuccess(String id, String bucketName, String objectKey) {
    }

    private void reportProgress(String id, int type, double progress) {
    }

    private void reportStart(String id) {
    }

    private void reportFailure(String id) {
    }

}
