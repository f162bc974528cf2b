/*
 * Asks BuyerApi for a contract-signing URL for the user in AppContext and hands that URL, with a
 * fixed title, to the listener. start is the only public entry point. A loading dialog covers the
 * request and is dismissed on both success and error.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import android.content.Context;

import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.ZhiFenQi;

public class InstallmentPresenter {

    private Context context;
    private final LoadingDialog loadingDialog;
    /**
     * Receives the URL and title through onResult, and only when the request succeeds with result
     * code 0.
     */
    private ResultCallback3 listener;

    public InstallmentPresenter(Context context, ResultCallback3 listener) {
        this.loadingDialog = LoadingDialog.create(context);
        this.context = context;
        this.listener = listener;
    }
    public void start(){
        fetchInstallmentUrl();
    }

    private void fetchInstallmentUrl() {
        // The request is tagged with the calling context's class name and carries the current user
        // id held by AppContext.
        BuyerApi.getInstance().signZhifenqiContractUrl(context.getClass().getName(), AppContext.getInstance().getUserId(),
                new RequestCallback() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Throwable ex, int errorCode, String errorMsg) {
                        super.onError(ex, errorCode, errorMsg);
                        // On a transport error the listener is not called; the error is only shown
                        // to the user.
                        loadingDialog.dismiss();
                        ErrorHandler.showError(ex, errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((Result<ZhiFenQi>) result);
                    }

                    public void handleResult(Result<ZhiFenQi> result) {
                        loadingDialog.dismiss();
                        // Any non-zero result code shows the server error instead, and the
                        // listener is never notified.
                        if (result.getResultCode() == 0) {
                            String addressUrl = result.getResultData().getAddressUrl();
                            // This title is fixed and goes to the listener with the URL.
                            String title = "置分期";
                            listener.onResult(addressUrl, title);
                        } else {
                            AppUtils.showResultError(result, context);
                        }
                    }

                });
    }
}
