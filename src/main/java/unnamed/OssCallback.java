/*
 * Three-way result callback for one OSS request of type T1 with result T2; OssUploader3 invokes
 * every method on the main thread.
 */
package unnamed;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface OssCallback<T1, T2> {

    void onProgress(T1 task, long current, long max);

    void onFailure(T1 task, ClientException clientException, ServiceException serviceException);

    void onSuccess(T1 task, T2 result);
}
