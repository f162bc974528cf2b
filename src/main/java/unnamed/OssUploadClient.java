/*
 * Wraps one lazily created OSS client for uploading files; its credentials come from an STS fetch
 * each time the SDK asks for a token. normalUpload sends a file in a single PUT, and
 * resumableUpload uploads it in parts, keeping records in a local directory. Both target the
 * bucket read from preferences at call time. Both hand the same callback to the SDK as progress
 * listener and completion callback, and both return the async task.
 */
package unnamed;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.thridlib.oss.model.StsModel;

import java.io.File;

/**
 * OSS client of the report upload: the zip goes to the zip bucket fetched by BucketFetcher, signed
 * with the STS token of /xhttp/dtcorder/akOss, on the storage service of the detection API host
 * (AppGlobals.BASE_URL, set by the launcher's host fields). The callback gets both the progress
 * and the result of the request.
 */
public class OssUploadClient {
    private static final String TAG = "OssUploadClient";
    private static OssUploadClient instance;
    private OSS client;

    private OssUploadClient() {
        // The SDK calls this provider whenever it needs a token; a zero result code with data
        // becomes a federation token built from the four STS fields.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                try {
                    Result<StsModel> result = new StsFetcher().fetchSts(TAG);
                    if (result != null && result.getResultCode() == 0 && result.getResultData() != null) {
                        StsModel sts = result.getResultData();
                        return new OSSFederationToken(sts.accessKeyId, sts.accessKeySecret, sts.securityToken, sts.expiration);
                    }
                    // A failed or empty result is only logged, and null is returned; an exception
                    // during the fetch is logged and rethrown as ClientException.
                    Logger.error("STS鉴权临时获取token失败 " + (result == null ? "result is null" : result.getResultMessage()));
                } catch (Exception e) {
                    Logger.error("STS鉴权临时获取token失败" + e.getMessage());
                    throw new ClientException(e);
                }
                return null;
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        // Connect and socket timeouts are 30,000 ms, at most 5 requests run at once, and a failed
        // request is retried up to 3 times.
        conf.setConnectionTimeout(30 * 1000);
        conf.setSocketTimeout(30 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(3);
        // The endpoint is the value of AppGlobals.BASE_URL when the singleton is first built;
        // later changes to that field do not reach this client.
        client = new OSSClient(AppGlobals.getContext(), AppGlobals.BASE_URL, credentialProvider, conf);
    }

    /**
     * Synchronized so that concurrent first calls still create only one client.
     */
    public static synchronized OssUploadClient getInstance() {
        if (instance == null) {
            instance = new OssUploadClient();
        }
        return instance;
    }

    private String bucketName() {
        // Read on every request, so a bucket saved in preferences after the client is created
        // applies to the next upload.
        return AppPrefs.getInstance().getBucket().getZip();
    }

    /**
     * 普通上传（一次 PUT）
     */
    public OSSAsyncTask normalUpload(String objectKey, String uploadPath,
                                     UploadCallback<PutObjectRequest, PutObjectResult> callback) {
        PutObjectRequest put = new PutObjectRequest(bucketName(), objectKey, uploadPath);
        // The callback is registered both for progress and, through asyncPutObject, for the final
        // result.
        put.setProgressCallback(callback);
        return client.asyncPutObject(put, callback);
    }

    /**
     * 断点续传：分片记录放在 AppGlobals.RECORD_DIR，中断后再传同一文件从已传的分片接着传
     */
    public OSSAsyncTask resumableUpload(String objectKey, String uploadPath,
                                       UploadCallback<ResumableUploadRequest, ResumableUploadResult> callback) {
        File recordDir = new File(AppGlobals.RECORD_DIR);
        // The record directory is created on demand; the SDK keeps part records there so that a
        // repeated upload of the same file to the same key can continue.
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        ResumableUploadRequest request = new ResumableUploadRequest(bucketName(), objectKey, uploadPath,
                recordDir.getAbsolutePath());
        request.setProgressCallback(callback);
        return client.asyncResumableUpload(request, callback);
    }
}
