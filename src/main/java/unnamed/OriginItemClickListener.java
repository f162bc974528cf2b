/*
 * Toggles the checked flag of the clicked origin and refreshes the grid, for either of two
 * car-source settings activities. Each constructor fills one activity field. onItemClick uses the
 * first field when it is set and otherwise the second, reading that activity's origin list and
 * adapter through its static accessors.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * 车源订阅页点一个产地：切换它的选中状态。
 */
public class OriginItemClickListener implements AdapterView.OnItemClickListener {

    private com.aldalor.netauction.account.mycenter.carsource.CarSourceSettingActivity activity;
    private com.rennevel.aldalor.netauction.ui.auction.individualcenter.CarSourceSettingActivity legacyActivity;

    public OriginItemClickListener(com.aldalor.netauction.account.mycenter.carsource.CarSourceSettingActivity activity) {
        this.activity = activity;
    }

    public OriginItemClickListener(com.rennevel.aldalor.netauction.ui.auction.individualcenter.CarSourceSettingActivity activity) {
        this.legacyActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the field filled by the constructor that was used is non-null; when built with the
        // second activity, activity stays null and the else branch runs.
        if (activity != null) {
            com.aldalor.netauction.core.model.Origin origin = (com.aldalor.netauction.core.model.Origin)
                    com.aldalor.netauction.account.mycenter.carsource.CarSourceSettingActivity.getOrigins(activity).get(position);
            // The position indexes the activity's origin list directly, so that list must be in
            // the same order as the grid.
            origin.setChecked(!origin.isChecked());
            // notifyDataSetChanged makes the adapter rebind its views, which redraws the new
            // checked state.
            com.aldalor.netauction.account.mycenter.carsource.CarSourceSettingActivity.getAdapter(activity).notifyDataSetChanged();
        } else {
            com.rennevel.aldalor.netauction.bean.Origin origin = (com.rennevel.aldalor.netauction.bean.Origin)
                    com.rennevel.aldalor.netauction.ui.auction.individualcenter.CarSourceSettingActivity.getOrigins(legacyActivity).get(position);
            origin.setChecked(!origin.isChecked());
            com.rennevel.aldalor.netauction.ui.auction.individualcenter.CarSourceSettingActivity.getOriginAdapter(legacyActivity).notifyDataSetChanged();
        }
    }
}
