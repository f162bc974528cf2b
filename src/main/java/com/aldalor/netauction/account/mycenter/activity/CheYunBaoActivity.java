/*
 * Shows a CheYunbaoFragment full screen in immersive mode with the toolbar and shadow hidden.
 * bindCityView fills a TextView with a short summary of the fragment's regions and, on click,
 * opens ChooseCityListActivityNew with the current regions and request code 100. A successful
 * result for that code is passed on to the same fragment, which keeps the region state.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.filter.ChooseCityListActivityNew;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Region;

import java.io.Serializable;
import java.util.List;

import unnamed.ApplicationSetup;
import unnamed.CheYunbaoFragment;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class CheYunBaoActivity extends BaseActionBarActivity {

    /**
     * Kept so region reads and the city picker result both reach the fragment that was added in
     * onCreate.
     */
    private CheYunbaoFragment regionFragment;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CheYunBaoActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");

        super.onCreate(savedInstanceState);
        this.immersive = true;
        ApplicationSetup.prepare(this);
        setContentView(R.layout.activity_che_yun_bao);
        ApplicationSetup.setImmersive(this, true);
        hideToolbar();

        shadowView.setVisibility(View.GONE);
        // Takes the fragment instance from CheYunbaoFragment.updateTopBar and stores it before the
        // transaction so later region reads can use it.
        CheYunbaoFragment fragment = CheYunbaoFragment.updateTopBar();

        regionFragment = fragment;

        getSupportFragmentManager().beginTransaction().add(com.qozix.R.id.content, fragment).commit();

        this.initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * Returns the fragment's regions, or null while no fragment is stored.
     */
    private List<Region> applyRedTheme() {
        if (regionFragment != null) {
            return regionFragment.getRegions();
        }

        return null;
    }

    private void initViews() {
    }
    /**
     * Summarizes the regions: null or empty gives "全国", a single "上海市" gives "上海", a single region
     * with an empty city name gives "", and three regions give "城市(3)".
     */
    private String formatCityText(List<Region> mAreaRegion) {
        String areaStr = "";
        if (mAreaRegion == null || mAreaRegion.size() == 0) {
            areaStr = "全国";
        } else if (mAreaRegion.size() == 1) {
            if (TextUtils.isEmpty(mAreaRegion.get(0).getCityName())) {
                areaStr = "";
            } else {
                areaStr = mAreaRegion.get(0).getCityName().replace("市", "");
            }
        } else {
            areaStr = "城市(" + mAreaRegion.size() + ")";
        }

        return areaStr;

    }
    public void bindCityView(final TextView mTvCity) {
        mTvCity.setText(formatCityText(applyRedTheme()));

        mTvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                {
                    Intent i = new Intent(getContext(), ChooseCityListActivityNew.class);
                    i.putExtra("from", "cheyunbao");
                    // The cast requires the fragment's list to be Serializable at runtime, or it
                    // throws ClassCastException.
                    i.putExtra("currentCitys", (Serializable) applyRedTheme());
                    startActivityForResult(i, 100);
                }
            }
        });
    }

    /**
     * Forwards only successful results for request code 100; everything else is handled by the
     * superclass alone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {

                regionFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
