/*
 * Passes the tapped row's position to the activity, which flips that city's selection. The view
 * and id are not used.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.rennevel.aldalor.netauction.ui.common.SwitchCityActivity;

/**
 * 切换城市页：点一个城市选中或取消选中它。
 */
public class CityItemClickListener implements AdapterView.OnItemClickListener {

    private final SwitchCityActivity activity;

    public CityItemClickListener(SwitchCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SwitchCityActivity.toggleCity(activity, position);
    }
}
