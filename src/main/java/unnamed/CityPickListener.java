/*
 * Applies a region chosen on either of two registration pages. Each constructor sets only its own
 * activity field, and onRegionSelected checks which one is set. The new page takes the id and
 * label in one call; the old page has its id, request field, stored name and label colour set one
 * by one.
 */
package unnamed;

import android.widget.TextView;

import com.aldalor.netauction.core.model.City;
import com.aldalor.netauction.core.model.Province;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.ui.account.RegisterActivity;

/**
 * 注册页选好所在城市：显示“省 市”，并把城市 id 记为注册资料的所在地区。没选到城市时不变。
 */
public class CityPickListener implements RegionPickerPopup.OnRegionSelectListener {

    private com.aldalor.netauction.account.register.RegisterActivity registerActivity;
    private RegisterActivity oldRegisterActivity;

    public CityPickListener(com.aldalor.netauction.account.register.RegisterActivity activity) {
        this.registerActivity = activity;
    }

    public CityPickListener(RegisterActivity activity) {
        this.oldRegisterActivity = activity;
    }

    @Override
    public void onRegionSelected(Object[] region) {
        // Expects at least two entries with a City at index 1. Anything else leaves the page
        // unchanged.
        if (region == null || region.length < 2 || !(region[1] instanceof City)) {
            return;
        }
        City city = (City) region[1];
        // A Province at index 0 adds its name with one space, such as "广东 深圳". Without one, only
        // the city name is shown.
        String name = region[0] instanceof Province
                ? ((Province) region[0]).getName() + " " + city.getName() : city.getName();
        // registerActivity is set only by the first constructor, so null here means the second
        // constructor was used.
        if (registerActivity != null) {
            com.aldalor.netauction.account.register.RegisterActivity.setRegion(registerActivity, city.getId(), name);
        } else {
            RegisterActivity.setCityId(oldRegisterActivity, city.getId());
            RegisterActivity.getRegisterParam(oldRegisterActivity).setBuyerRegion(city.getId());
            oldRegisterActivity.regionName = name;
            TextView regionText = RegisterActivity.getRegionText(oldRegisterActivity);
            regionText.setText(name);
            // The label is recoloured after a city is picked.
            regionText.setTextColor(oldRegisterActivity.getResources().getColor(R.color.register_content_black));
        }
    }
}
