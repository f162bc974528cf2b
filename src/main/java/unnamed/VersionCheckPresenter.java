/*
 * Asks the server for update information through BuyerApi and turns the answer into an update
 * dialog on a VersionCheckView. checkVersion registers this object as the callback. onStart shows
 * loading, and the reply or the error hides it. lastUpgradeType remembers the previous reply's
 * upgrade type, so a repeated type-2 answer escalates to the forced dialog. Any failure resets it
 * to -1.
 */
package unnamed;

import com.rennevel.aldalor.App;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.UpdateInfo;

public class VersionCheckPresenter extends RequestCallback {

    private VersionCheckView view;
    /**
     * -1 means there is no earlier successful reply. It can also be set from outside through
     * setLastUpgradeType.
     */
    private int lastUpgradeType = -1;
    private BuyerApi requestManager;
    private boolean enabled = true;

    @Override
    public void onSuccess(Object object) {
        Result<UpdateInfo> data = (Result<UpdateInfo>) object;
        handleUpdateResult(data);
    }

    public VersionCheckPresenter(VersionCheckView view) {
        this.view = view;
        requestManager = BuyerApi.getInstance();
    }

    public void checkVersion() {
        requestManager.checkVersion("CHECK_VERSION", this);
    }

    public void handleUpdateResult(Result<UpdateInfo> result) {
        view.showLoading(false);

        if (result == null) {
            return;
        }
        if (result.getResultCode() == 0) {
            // Type 1 always forces the update. Type 2 shows a non-cancelable dialog the first time
            // and forces the update when the previous reply was also 2. Type 3 shows a cancelable
            // dialog. Other values show nothing but are still stored below.
            switch (result.getResultData().upgradedType) {
                case 1: {
                    //强制更新
                    view.showForceUpdateDialog();
                    break;
                }
                case 2: {
                    if (lastUpgradeType == 2) {
                        view.showForceUpdateDialog();
                    } else {
                        view.showUpdateDialog(false, result.getResultData());
                    }
                    break;
                }
                case 3: {
                    view.showUpdateDialog(true, result.getResultData());

                    //可选更新
                    break;
                }
            }

            lastUpgradeType = result.getResultData().upgradedType;

        } else {
            // A non-zero result code is handled like a transport error: the forced dialog appears
            // and the server's message is shown as a toast.
            lastUpgradeType = -1;
            view.showForceUpdateDialog();
            ToastHelper.showToast(result.getResultMessage(), App.getApp().getApplicationContext());

        }
    }

    @Override
    public void onStart() {
        view.showLoading(true);
    }

    @Override
    public void onError(Throwable e, int responseCode, String errorMsg) {

        lastUpgradeType = -1;//重新重置
        view.showLoading(false);
        ErrorHandler.showError(e, responseCode, errorMsg);

        view.showForceUpdateDialog();
    }

    public void setLastUpgradeType(int lastUpgradeType) {
        this.lastUpgradeType = lastUpgradeType;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
