/*
 * Carries out follow actions against BuyerApi and reports back through a FollowView. Each request
 * shows loading on start and hides it on success or error. On result code 0 the view gets
 * setFollowState and a toast confirms the change; other codes go to AppUtils.showResultError and
 * thrown errors to ErrorHandler. onInput forwards a string to the API's sendBatch.
 */
package unnamed;

import com.rennevel.aldalor.App;
import com.aldalor.netauction.core.model.Result;

public class FollowPresenter implements FollowAction {

    /**
     * Holds BuyerApi.getInstance() taken at construction; clearFollow and onInput call through it.
     */
    private BuyerApi api;

    private FollowView view;

    public FollowPresenter(FollowView followView) {
        this.api = BuyerApi.getInstance();
        this.view = followView;
    }

    @Override
    public void follow(String transId, final int positon, final String logical) {
        // The logical flag is sent to the API unchanged and also picks the toast text once the
        // request succeeds.
        BuyerApi.getInstance().follow("Follow", logical, transId,
                new RequestCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Result) data);
                    }

                    @Override
                    public void onStart() {
                        view.showLoading(true);
                    }

                    @Override
                    public void onError(Throwable error, int code, String msg) {
                        view.showLoading(false);
                        ErrorHandler.showError(error, code, msg);
                    }

                    public void handleResult(Result result) {
                        view.showLoading(false);
                        if (result.getResultCode() == 0) {
                            // Passes the tapped card's position so the view can update just that
                            // card.
                            view.setFollowState(positon);
                            // Only the string 1 counts as adding a follow; any other value shows
                            // the cancel message.
                            String text = "1".equals(logical) ?
                                    "添加关注成功" : "取消关注成功";
                            ToastHelper.showToast(text, App.getApp());

                        } else {
                            AppUtils.showResultError(result, App.getApp());
                        }
                    }

                });
    }

    @Override
    public void clearFollow() {
        api.dropFollow("ClearFollow", new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResult((Result) data);
            }

            public void handleResult(Result result) {
                view.showLoading(false);
                if (result.getResultCode() == 0) {
                    // Position -1 is passed because clearing affects every card, not one.
                    view.setFollowState(-1);
                    ToastHelper.showToast("清除关注成功", App.getApp().getApplicationContext());
                }else{
                    AppUtils.showResultError(result, App.getApp());
                }
            }

            @Override
            public void onStart() {
                view.showLoading(true);
            }

            @Override
            public void onError(Throwable throwable, int i, String s) {
                view.showLoading(false);
                ErrorHandler.showError(throwable, i, s);
            }
        });
    }


    @Override
    public void onInput(String task) {
        // Passes the received string straight to sendBatch.
        api.sendBatch(task);
    }


}
