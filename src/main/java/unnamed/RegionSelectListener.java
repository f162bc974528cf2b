/*
 * Turns a picked region array into display text and the activity's city id: element 0 is read as a
 * province, element 1 as a city.
 */
package unnamed;

import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.City;
import com.rennevel.aldalor.netauction.bean.Province;

/**
 * 地区选好后把“省 市”显示在所在地区一栏，并记下城市 id，供查询市场和提交时检查。
 */
public class RegionSelectListener implements RegionPickerPopup.OnRegionSelectListener {

    private final com.rennevel.aldalor.netauction.ui.account.CopyOfRegisterActivity activity;

    public RegionSelectListener(com.rennevel.aldalor.netauction.ui.account.CopyOfRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegionSelected(Object[] region) {
        // Fewer than two elements means no city was picked; neither the label nor the activity's
        // city changes.
        if (region == null || region.length < 2) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (region[0] instanceof Province) {
            text.append(((Province) region[0]).getName());
        }
        // An element of another type is skipped, so the label may show only the province and city
        // keeps its previous value.
        if (region[1] instanceof City) {
            text.append(" ").append(((City) region[1]).getName());
            activity.city = ((City) region[1]).getId();
        }
        TextView regionText = (TextView) activity.findViewById(R.id.select_region);
        if (regionText != null) {
            // trim drops the leading space when there is no province, e.g. a city alone gives
            // "Name", not " Name".
            regionText.setText(text.toString().trim());
        }
    }
}
