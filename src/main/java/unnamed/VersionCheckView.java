/*
 * View side of the version check, offering a cancelable update dialog and a forced one.
 */
package unnamed;

import com.aldalor.netauction.core.model.UpdateInfo;

public interface VersionCheckView extends ResultCallback2 {

    void showUpdateDialog(boolean isCancelable, UpdateInfo updateInfo);

    void showForceUpdateDialog();
}
