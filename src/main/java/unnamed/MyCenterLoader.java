/*
 * Keeps one process-wide copy of the personal-center data and refreshes it through LoanRepository.
 * load wraps the caller's callback and forwards each stage unchanged. On a good result it stores
 * the data first, so getMyCenter already returns the new value when the caller's onSuccess runs.
 */
package unnamed;

import android.content.Context;

import com.rennevel.aldalor.netauction.bean.MyCenter;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.bean.User;

/**
 * 个人中心数据（保证金、智金、关注数、消息 maxid 等）的加载和缓存，首页和个人中心共用一份。
 */
public class MyCenterLoader {

    private static MyCenterLoader instance;

    private Context context;
    private User user;
    private MyCenter myCenter;

    private MyCenterLoader() {
    }

    /**
     * The single instance is made on the first call. Each call then replaces the stored context
     * and user with the latest caller's.
     */
    public static MyCenterLoader getInstance(Context context, User user) {
        if (instance == null) {
            instance = new MyCenterLoader();
        }
        // The application context is kept so the long-lived instance does not hold on to an
        // activity.
        instance.context = context.getApplicationContext();
        instance.user = user;
        return instance;
    }

    public MyCenter getMyCenter() {
        return myCenter;
    }

    /**
     * Returns the same cached value as getMyCenter, which is null until a load succeeds or
     * setMyCenter is called.
     */
    public MyCenter getCenter() {
        return myCenter;
    }

    public void setMyCenter(MyCenter myCenter) {
        this.myCenter = myCenter;
    }

    /**
     * 请求个人中心数据，成功（resultCode 为 0）时缓存，结果都交给 callback。
     */
    public void load(final RequestCallback callback) {
        LoanRepository.getInstance().request("auction.buyer.mycenter", null, new RequestCallback<Result<MyCenter>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            protected void onSuccess(Result<MyCenter> result) {
                // A failed or empty result leaves the previously cached data in place, and the
                // caller still receives it.
                if (result != null && result.getResultCode() == 0 && result.getResultData() != null) {
                    myCenter = result.getResultData();
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                callback.onError(error, code, msg);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }
}
