/*
 * Click handler for the Save button in the title bar of the credit application screen.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyCreditActivity;

/**
 * 标题栏右边的“保存”：保存已填的信息。
 */
public class SaveClickListener implements View.OnClickListener {

    private final ApplyCreditActivity activity;

    public SaveClickListener(ApplyCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All of the saving work is in the activity's static saveInfo.
        ApplyCreditActivity.saveInfo(activity);
    }
}
