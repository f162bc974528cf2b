/*
 * Owns one OSSClient for the app and runs asynchronous PutObject uploads with it. The client gets
 * temporary STS credentials from StsFetcher through a federation credential provider, and it uses
 * fixed timeouts, concurrency and retry limits. upload attaches a progress callback and a
 * completion callback to each request. Each of these logs, then posts the matching OssCallback
 * method to the main thread through mainHandler, so callers may touch views from those callbacks.
 * The constructor also creates AppGlobals.RECORD_DIR if it does not exist.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.thridlib.oss.model.StsModel;

import java.io.File;

public class OssUploader3 {

    private final String tag = OssUploader3.class.getSimpleName();
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile OssUploader3 instance;
    private Context context;
    private OSS client;

    //UI线程的handler
    private Handler mainHandler;

    private OssUploader3(Context context) {
        this.context = context;
        // SDK debug logging follows the app's Logger switch and is decided once, at construction.
        if (Logger.isEnabled()) {
            OSSLog.enableLog();
        }
        // Bound to the main looper regardless of which thread first calls getInstance.
        mainHandler = new Handler(Looper.getMainLooper());
        createCacheDir();
        initClient();
    }

    public static OssUploader3 getInstance(Context context) {
        if (null == instance) {
            synchronized (OssUploader3.class) {
                if (null == instance) {
                    // The application context is stored, so the singleton does not hold on to an
                    // Activity.
                    instance = new OssUploader3(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * 创建缓存目录
     */
    private void createCacheDir() {
        File file = new File(AppGlobals.RECORD_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void initClient() {
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                try {
                    Result result = new StsFetcher().fetchSts(tag);
                    if (result != null) {
                        // Only result code 0 with non-null data yields a token; every other
                        // outcome is logged and falls through to return null.
                        if (result.getResultCode() == 0) {
                            StsModel stsModel = (StsModel) result.getResultData();
                            if (stsModel != null) {

                                return new OSSFederationToken(stsModel.accessKeyId, stsModel.accessKeySecret,
                                        stsModel.securityToken, stsModel.expiration);
                            } else {
                                Logger.error("STS鉴权临时获取token失败 stsModel is null");
                            }
                        } else {
                            Logger.error("STS鉴权临时获取token失败 " + result.getResultMessage());
                        }
                    } else {
                        Logger.error("STS鉴权临时获取token失败 result is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("STS鉴权临时获取token失败" + e.getMessage());
                    // The exception is rethrown as ClientException, the only checked type this
                    // method may throw, so the SDK sees it as a client-side failure.
                    throw new ClientException(e);
                }
                return null;
            }
        };

        ClientConfiguration conf = new ClientConfiguration();
        // Values are in milliseconds, so both timeouts are 30 seconds.
        conf.setConnectionTimeout(30 * 1000); // 连接超时
        conf.setSocketTimeout(30 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(3); // 失败后最大重试次数
        client = new OSSClient(context, AppGlobals.BASE_URL, credentialProvider, conf);
    }

    /**
     * Returns the SDK task immediately. A null callback only means that results are logged and not
     * delivered. Because OssCallback is used as a raw type, the request and result reach it typed
     * as Object.
     */
    public OSSAsyncTask upload(String bucketName, String objectKey, String filePath, final OssCallback callback) {
        // 创建上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                logProgress(request, currentSize, totalSize);
            }

            public void logProgress(PutObjectRequest request, long currentSize, long totalSize) {
                OSSLog.logDebug("normalUpload", " onProgress currentSize: " + currentSize + " totalSize: " + totalSize, false);
                notifyProgress(callback, request, currentSize, totalSize);
            }
        });
        // asyncPutObject runs the upload off the calling thread and reports back through the
        // completion methods below.
        OSSAsyncTask task = client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                logSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                logFailure(request, clientExcepion, serviceException);
            }

            public void logSuccess(PutObjectRequest request, PutObjectResult result) {
                OSSLog.logDebug("normalUpload", "success!");
                notifySuccess(callback, request, result);
            }

            public void logFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                OSSLog.logDebug("normalUpload", "onFailure!");
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    OSSLog.logError("ErrorCode", serviceException.getErrorCode());
                    OSSLog.logError("RequestId", serviceException.getRequestId());
                    OSSLog.logError("HostId", serviceException.getHostId());
                    OSSLog.logError("RawMessage", serviceException.getRawMessage());
                }
                // Failure is forwarded after logging, with both exception arguments exactly as
                // received; either one may be null.
                notifyFailure(callback, request, clientExcepion, serviceException);
            }
        });

        return task;
    }

    private void notifyFailure(final OssCallback callback, final Object request, final ClientException clientException, final ServiceException serviceException) {
        // Posting moves delivery to the main thread, and the null check on callback happens there,
        // at delivery time.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(request, clientException, serviceException);
                }
            }
        });
    }

    private void notifySuccess(final OssCallback callback, final Object request, final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(request, result);
                }
            }
        });
    }

    private void notifyProgress(final OssCallback callback, final Object request, final long currentSize, final long totalSize) {
        // Each progress event becomes a separate post, so frequent updates queue one Runnable per
        // event on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(request, currentSize, totalSize);
                }
            }
        });
    }
}
