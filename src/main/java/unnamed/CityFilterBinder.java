/*
 * Links a tab's city label to the regions held by that tab's fragment and opens a city picker for
 * it. bindCityView fills the label once from the fragment's regions and, on tap, starts a picker
 * chosen by tab index with request code 100, passing the current regions along. Results come back
 * to the activity, and onActivityResult forwards them to whichever tab fragment is current.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.auctionhall.filter.ChooseCityListActivityNew;
import com.aldalor.netauction.auctionhall.filter.NewSwitchCityActivity;

import java.io.Serializable;
import java.util.List;

public class CityFilterBinder extends BaseManager {

	private MainActivity mainActivity;

	public CityFilterBinder(Context context, MainActivity activity) {
		super(context, activity);
		mainActivity = activity;
	}

	public void bindCityView(final int index, TextView cityView) {
		// The label is filled only at bind time; later region changes show only if the label is
		// bound again or set elsewhere.
		cityView.setText(formatCityText(getSelectedRegions(index)));
		cityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				Intent intent;
				// Tabs 1 to 3 use the same picker with a different "from" tag; tab 2 switches its
				// tag to "cheyunbao" when its list fragment's selected tab is 1, and any other
				// index uses the switch-city screen.
				if (1 == index) {
					intent = new Intent(activity, ChooseCityListActivityNew.class);
					intent.putExtra("from", "auction");
					AppUtils.recordEvent(PreferenceKeys.Event.CITY_SELECT);
				} else if (2 == index) {
					intent = new Intent(activity, ChooseCityListActivityNew.class);
					intent.putExtra("from", "shouche");
					Fragment fragment = mainActivity.findTabFragment(index);
					if (fragment instanceof AuctionListFragment4) {
						int type = ((AuctionListFragment4) fragment).getSelectedTab();
						if (1 == type) { //车云宝
							intent.putExtra("from", "cheyunbao");
						}
					}
				} else if (3 == index) {
					intent = new Intent(activity, ChooseCityListActivityNew.class);
					intent.putExtra("from", "shouche");

				} else {
					AppUtils.recordEvent(PreferenceKeys.Event.CITY_SELECT);
					intent = new Intent(activity, NewSwitchCityActivity.class);
				}
				// Regions may be null when the tab fragment is missing or provides no regions; the
				// picker then receives a null extra.
				intent.putExtra("currentCitys", (Serializable) getSelectedRegions(index));
				activity.startActivityForResult(intent, 100);
			}
		});
	}

    private List<com.aldalor.netauction.core.model.Region> getSelectedRegions(final int index) {
		Fragment fragment = mainActivity.findTabFragment(index);
		if (fragment != null && fragment instanceof RegionProvider)
			return ((RegionProvider) fragment).getRegions();
		return null;
	}

    public static String formatCityText(final List<com.aldalor.netauction.core.model.Region> selectedRegions) {
		// Examples: a null or empty list gives "全国"; one region named "X市" gives "X", since
		// replace drops every "市"; one region with an empty name gives ""; three regions give
		// "城市(3)".
		if (selectedRegions == null || selectedRegions.size() == 0) {
			return "全国";
		} else if (selectedRegions.size() == 1) {
			return !TextUtils.isEmpty(selectedRegions.get(0).getCityName()) ? selectedRegions.get(0).getCityName().replace("市", "") : "";
		} else {
			return "城市(" + selectedRegions.size() + ")";
		}
	}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any result reaching here goes to the tab that is
		// current at that moment.
		Fragment fragment = mainActivity.findTabFragment(mainActivity.getCurrentTabIndex());
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	public interface RegionProvider {
        List<com.aldalor.netauction.core.model.Region> getRegions();
	}
}
