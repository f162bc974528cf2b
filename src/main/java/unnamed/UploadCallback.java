package unnamed;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * 一次 OSS 上传的进度和结果回调：OssUploadClient 把它同时设为请求的进度回调和完成回调。
 */
public interface UploadCallback<Request extends OSSRequest, Result extends OSSResult>
        extends OSSProgressCallback<Request>, OSSCompletedCallback<Request, Result> {
}
