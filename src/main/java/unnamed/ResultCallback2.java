/*
 * Callback receiving a typed result and showing or hiding loading.
 */
package unnamed;

import com.aldalor.netauction.core.model.Result;

/**
 * 处理响应结果和加载框状态的回调
 */
public interface ResultCallback2 {
    <T> void onResult(Result<T> result);

    void showLoading(boolean show);
}
